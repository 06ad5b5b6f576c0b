/*
 * Plays an animated image and places it on screen. The frame position advances with elapsed time
 * and, when bouncing is on, with device motion. processSensor turns accelerometer readings into a
 * velocity, held under lock, and flags bounces. needsRedraw calls advance, which scales elapsed
 * time by a dampened form of that velocity, drains the velocity and lets BounceMotion step the
 * position. draw then renders the frame at that position with the current scale and offset. layout
 * derives scale and margins from view size, source size, maxScale and zoom, and the offset limits
 * depend on those scales; an UpdateThread re-reads settings until stopped is set.
 */
package com.dorvero.sexygifbouncer.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.hardware.SensorEvent;
import android.os.SystemClock;

import com.dorvero.app.res.ColorRes;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class BounceController {
	/**
	 * Turns on bitmap filtering so the frame stays smooth when draw scales the canvas.
	 */
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.FILTER_BITMAP_FLAG);
	private boolean secondaryMode = false;
	private boolean scaleToFit = false;
	/**
	 * lastSource is what needsRedraw compares against to notice a swapped source.
	 */
	private GifFrameCache source = null, lastSource = null;
	/**
	 * Time position in milliseconds; it is truncated to int for frame lookup and drawing.
	 */
	private double position = 0;
	private double speed = 1.0;
	private boolean reversed = false;
	private long lastTime = 0;
	private long lastIdleTime = 0;
	/**
	 * Starts at -1 so the first hasProgressChanged call differs from any non-negative progress.
	 */
	private float lastProgress = -1;
	private int viewWidth = 0, viewHeight = 0;
	private float offsetX = 0, offsetY = 0;
	private float progressPercent = 0;
	private float lastOffsetX = 0, lastOffsetY = 0;
	/**
	 * scaleX/scaleY are view pixels per source pixel; marginX/marginY are in source pixels because
	 * they are applied after the canvas is scaled.
	 */
	private float scaleX = 1, scaleY = 1, marginX = 0, marginY = 0, zoom = 1,lastZoom=1;
	private boolean useAlphaLayer = false;
	private int lastFrame = -1;
	/**
	 * Written by the sensor callback and read by the render path, so every access goes through
	 * lock.
	 */
	private double velocity = 0, distance = 0, rawAccel = 0;
	private long lastSensorNanos = 0;
	/**
	 * Low-pass estimate of each accelerometer axis; readings are measured as deviations from it.
	 */
	private float[] smoothedAccel = new float[3];
	private Object lock = new Object();
	/**
	 * UpdateThread holds stateLock while it runs and leaves its loop once stopped is true.
	 */
	ReentrantLock stateLock = new ReentrantLock();
	volatile boolean stopped = false;
	private boolean bounceEnabled = false;
	private boolean movable = true;
	private boolean multiFrame = false;
	private int playMode = 0;
	private boolean backwardsModeEnabled = false;
	private double accelFactor = 1.0;
	/**
	 * Upper bound on the ratio between scaleX and scaleY, used by layout and getFitScale.
	 */
	private float maxScale = 1.35f; // Default max stretch
	private int bgColor = 0;
	
	// Bounce detection state, tracked across sensor events
	private boolean bounceTriggered = false;
	private long bounceStartTime = 0;
	private double bounceStartVelocity = 0;
	
	// Play mode motion model
	private BounceMotion motion = new BounceMotion();
	
	private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BounceController(Context context, GifFrameCache gif, int w, int h,
			boolean bounce, boolean fit, boolean secondary) {
		source = gif;
		secondaryMode = secondary;
		scaleToFit = fit;
		bounceEnabled = bounce;

		// Play mode:
		if (context != null) {
			// Without a context the play mode stays 0 and settings keep their field defaults until
			// the update thread refreshes them.
			playMode = AppUtils.getPlayMode(context);
			ConfigStore.init(context);
			refreshSettings();
		}

		// Seeds the low-pass filter so early deviations are measured against this start value
		// rather than zero.
		smoothedAccel[0] = 3.0f;
		smoothedAccel[1] = 3.0f;
		smoothedAccel[2] = 3.0f;
		setSize(w, h);

		bgPaint.setColor(AppUtils.getIntegerRes(context,
				ColorRes.progressBarBgColor, 0));
		progressPaint.setColor(AppUtils.getIntegerRes(context,
				ColorRes.progressBarProgressColor, 0));
		strokePaint.setColor(AppUtils.getIntegerRes(context,
				ColorRes.progressBarProgressColor, 0));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(0);

		startUpdateThread();
	}

	private BounceController() {
	}

	/**
	 * Pushes the current position into the source, records the frame index that needsRedraw
	 * compares against, and derives progressPercent as the offset in source pixels over source
	 * width; e.g. offsetX 200, scaleX 2, width 400 gives 25.
	 */
	private void updateFrame() {
		if (source != null) {
			source.setCurrentTime((int) position);
			lastFrame = source.findFrameIndex((int) position);

			if (scaleX <= 0 || scaleY <= 0) {
				setSize(viewWidth, viewHeight);
			}
			if (source.getWidth() > 0 && scaleX > 0) {
				progressPercent = 100.0f * (offsetX / scaleX)
						/ source.getWidth();
			}
		}
	}

	/**
	 * Keeps each offset within plus or minus its limit; signum keeps the side it was pushed to.
	 */
	private void clampOffset() {
		if (Math.abs(offsetX) > getMaxOffsetX()) {
			offsetX = Math.signum(offsetX) * getMaxOffsetX();
		}
		if (Math.abs(offsetY) > getMaxOffsetY()) {
			offsetY = Math.signum(offsetY) * getMaxOffsetY();
		}
	}

	/**
	 * Runs from the constructor and every cycle of UpdateThread. A sensor mode below 0 disables
	 * motion, and 1 or more enables multi-frame dampening. Sensitivity -3..3 maps to a velocity
	 * gain, and any other value gives 1.0.
	 */
	final void refreshSettings() {
		boolean movable, multi;
		
		int mode, sen;

		if (!secondaryMode) {
			mode = ConfigStore.getSensorMode();
			sen = ConfigStore.getSensitivity();
		} else {
			mode = ConfigStore.getLwpSensorMode();
			sen = ConfigStore.getLwpSensitivity();
		}
		
		movable = (mode >= 0);
		multi = (mode >= 1);

		switch (sen) {
		case -3:
			accelFactor = 0.333;
			break;
		case -2:
			accelFactor = 0.5;
			break;
		case -1:
			accelFactor = 0.75;
			break;
		case 1:
			accelFactor = 1.5;
			break;
		case 2:
			accelFactor = 2.0;
			break;
		case 3:
			accelFactor = 3.0;
			break;
		default:
			accelFactor = 1.0;
			break;
		}

		this.movable = movable;
		multiFrame = multi;

		// Play mode 2:
		backwardsModeEnabled = PreferenceReader.isPlaymodeBackwards();

		// Background color:
		bgColor = PreferenceReader.getBgColor();

		// Stretch enabled:
		float newMaxScale = !secondaryMode ? (PreferenceReader
				.isStretchImage() ? 1.35f : 1.0f) : (PreferenceReader
				.isLwpStretchImage() ? 1.35f : 1.0f);
		// A stretch change alters maxScale, so the layout is rebuilt with the current view size.
		if (maxScale != newMaxScale) {
			maxScale = newMaxScale;
			setSize(getWidth(), getHeight());
		}
	}

	private void startUpdateThread() {
		new UpdateThread(this).start();
	}

	/**
	 * Maps velocity to a playback rate on a log curve clamped to 0..1.9; d 0.002 gives ln 2 ≈
	 * 0.69, and about 0.0114 reaches the cap. Below 0.25 the rate is 0, and at most once per
	 * second the residual velocity is zeroed. Without multiFrame, any motion plays at rate 1.
	 */
	private double dampen(long time, double d) {
		double y = Math.log((d / 0.002d) + 1);
		y = y > 1.9d ? 1.9d : (y < 0 ? 0 : y);

		if (y < 0.25d) {
			if (time - lastIdleTime > 1000) {
				takeVelocity();
				lastIdleTime = time;
			}
			y = 0;
		}
		
		return (!multiFrame && y > 0) ? 1 : y;
	}

	/**
	 * Returns the next position. position, speed, lastTime and the velocity drain are committed only
	 * when canChangeState is true.
	 */
	private double advance(long time, long delay, boolean canChangeState) {
		double newPosition = position;
		double newSpeed = speed;

		if (source != null) {
			int duration = source.getTotalDuration();
			if (duration > 0) {
				// Wraps the step below duration/1.9; e.g. duration 1000 and delay 700 give 700 %
				// 526.3 ≈ 173.
				delay = (long) (delay % (duration / 1.9));
			}

			if (duration >= 0) {
				if (bounceEnabled && movable) {
					double v = getVelocity();
					double y = dampen(time, v);
					// The elapsed time is scaled by the dampened rate, so no motion (y 0) freezes
					// playback.
					newSpeed = delay * y;
					double dt = v * 0.005d * delay / 10d;
					
					// The drain is proportional to velocity and elapsed time, capped at the
					// advanced amount times 0.0005.
					if (dt > newSpeed * 0.005d / 10d) {
						dt = newSpeed * 0.005d / 10d;
					}
					
					if (canChangeState) {
						subtractVelocity(dt * y);
					}
				} else {
					newSpeed = delay;
				}
				
				// Advance the position according to the play mode
				motion.step(playMode, newPosition, newSpeed, duration, reversed);
				newPosition = motion.position;					
				reversed = motion.reversing;				
			}
		}

		if (canChangeState) {
			position = newPosition;
			speed = newSpeed;
			lastTime = time;
		}

		return newPosition;
	}

	/**
	 * The canvas is already scaled by draw, so the bar is drawn in source coordinates: background,
	 * outline, then a fill whose width is percent of the bar. Nothing is drawn below 1 or above 99
	 * percent.
	 */
	private void drawProgress(Canvas canvas) {
		if (canvas != null) {
			float percent = getProgress();
			if (percent >= 1 && percent <= 99) {
				RectF progressRect = getProgressRect(false);
				RectF bgProgressRect = getProgressRect(true);
				float roundRadius = (progressRect.bottom - progressRect.top) / 8;
				canvas.drawRoundRect(bgProgressRect, roundRadius, roundRadius,
						bgPaint);
				canvas.drawRoundRect(progressRect, roundRadius, roundRadius,
						strokePaint);
				progressRect.right = (percent * (progressRect.right - progressRect.left))
						/ 100.0f + progressRect.left;
				canvas.drawRoundRect(progressRect, roundRadius, roundRadius,
						progressPaint);
			}
		}
	}

	private RectF getProgressRect(boolean bgProgressRect) {
		// The bar is a third of the shorter view side long and 1/15 of that tall; e.g. a 1080x1920
		// view gives 356.4 by 23.76, and the background grows both by 11.88.
		float wd = Math.min(getWidth() * 0.33f, getHeight() * 0.33f);
		float ht = wd / 15.0f;
		if (bgProgressRect) {
			// Both sides grow by the same margin, based on the bar height
			wd += Math.max(2.0f, ht / 2.0f);
			ht += Math.max(2.0f, ht / 2.0f);
		}
		float left = (getWidth() / 2.0f) - (wd / 2.0f);
		float top = (getHeight() / 2.0f) - (ht / 2.0f);
		float scaleX = getScaleX(), scaleY = getScaleY();
		// Dividing by the scale converts view pixels into the scaled canvas space, so the bar
		// stays centred at a fixed screen size.
		if (scaleX > 0) {
			left /= scaleX;
			wd /= scaleX;
		}
		if (scaleY > 0) {
			top /= scaleY;
			ht /= scaleY;
		}
		return new RectF(left, top, left + wd, top + ht);
	}

	public void resetVelocity() {
		synchronized (lock) {
			rawAccel = 0;
			distance = 0;
			velocity = 0;
		}
	}

	/**
	 * Returns whether a sensor-detected bounce is pending and clears it.
	 */
	public boolean consumeBounce() {
		synchronized (lock) {
			boolean result = bounceTriggered;
			if (bounceTriggered) {
				// Fully reset state for next cycle
				bounceStartTime = 0;
				bounceTriggered = false;
			}
			return result;
		}
	}

	/**
	 * getFitScale returns 0 without a source, so the result is then false. With scaleToFit, layout
	 * already multiplies by the fit factor, so zoom is compared after the same multiplication.
	 */
	public boolean isAtFitZoom() {
		boolean result = false;

		float fitZoom = getFitScale();
		if (fitZoom >= 1) {
			float v = getZoom();
			if (scaleToFit)
				v *= fitZoom;

			result = (v >= fitZoom);
		}

		return result;
	}
	
	public boolean isMovable() {
		return movable;
	}

	/**
	 * Returns the velocity before the subtraction and floors the result at 0.
	 */
	public double subtractVelocity(double dv) {
		double result = 0;

		synchronized (lock) {
			result = velocity;
			velocity -= dv;
			velocity = (velocity < 0) ? 0 : velocity;
		}

		return result;
	}

	/**
	 * Stretches the frame delay as motion slows, dividing by the dampened rate floored at 0.25, so
	 * it grows at most fourfold; e.g. 100 ms becomes 53 at rate 1.9 and 400 at rate 0.
	 */
	public long getAdjustedDelay(long delay) {
		if (delay <= 0) { // No delay given, use a default one
			delay = 33;
		} else if (bounceEnabled && movable) {
			double dampened = dampen(SystemClock.uptimeMillis(),
					getVelocity());
			delay = Math.round(delay / ((dampened < 0.25d) ? 0.25d : dampened));
		}

		return delay;
	}

	public void shiftX(float dx) {
		offsetX += dx;
	}

	/**
	 * Steps to the first level above the current zoom among 1, the fit scale and, when fit*1.2 is
	 * at most 2, also 2, and wraps to 1 past the last. E.g. fit 1.5 cycles 1, 1.5, 2, 1. The
	 * secondary mode toggles between 1 and 1.5.
	 */
	public void fitZoom(float px, float py) {
		if (!secondaryMode) {
			float fitZoom = getFitScale();
			ArrayList<Float> zooms = new ArrayList<>();
			zooms.add(1f);
			zooms.add(fitZoom);

			if (fitZoom * 1.2 <= 2) {
				zooms.add(2f);
			}

			float newZoom = 1;
			for (float z : zooms) {
				if (getZoom() < z) {
					newZoom = z;
					break;
				}
			}

			setZoom(newZoom, px, py, true);
		} else {
			if (getZoom() < 1.5) {
				setZoom(1.5f, px, py, true);
			} else {
				setZoom(1, px, py, true);
			}
		}
	}

	/**
	 * The order matters: zoom feeds setSize, which recomputes the scales. The pivot shift is added
	 * in the old scale, then both offsets are rescaled by the scale ratio (2 to 4 doubles them)
	 * and clamped to the new limits.
	 */
	public void setZoom(float z, float px, float py, boolean zoomToPoint) {
		if (z > 0) {
			zoom = z;
			
			float lastScaleX = scaleX;
			float lastScaleY = scaleY;

			setSize(viewWidth, viewHeight);

			if (zoomToPoint) {
				offsetX += (getWidth() / 2) - px;
				offsetY += (getHeight() / 2) - py;
			}

			if (lastScaleX > 0) {
				offsetX = (scaleX / lastScaleX) * offsetX;
			}
			if (lastScaleY > 0) {
				offsetY = (scaleY / lastScaleY) * offsetY;
			}
			clampOffset();
		}
	}

	public void setPlayMode(int m) {
		playMode = m;
	}

	public void setSize(int w, int h) {
		layout(w, h, scaleToFit);
	}

	/**
	 * Scales each axis to the view, then caps the larger scale at maxScale times the smaller. With
	 * scaleToFit, both are raised by the capped ratio so the capped axis fills the view again.
	 * E.g. a 1080x1920 view and a 100x100 source give 10.8 and 19.2. The cap makes that 10.8 and
	 * 14.58, fit ≈ 1.317, and with fit 14.22 by 19.2. A zero source dimension keeps the previous
	 * scale on that axis.
	 */
	public void layout(int w, int h, boolean scaleToFit) {
		viewWidth = w;
		viewHeight = h;
		if (source != null) {
			if (source.getWidth() > 0) {			
				scaleX = (float) getWidth() / (float) source.getWidth();
			}
			if (source.getHeight() > 0) {
				scaleY = (float) getHeight() / (float) source.getHeight();
			}

			float fit = 1;
			if (scaleY > scaleX) {
				if (scaleY > scaleX * maxScale) {
					fit = scaleY / (scaleX * maxScale);
					scaleY = scaleX * maxScale;
				}
			} else if (scaleX > scaleY) {
				if (scaleX > scaleY * maxScale) {
					fit = scaleX / (scaleY * maxScale);
					scaleX = scaleY * maxScale;
				}
			}
			if (scaleToFit) {
				scaleX *= fit;
				scaleY *= fit;
			}

			scaleX *= zoom;
			scaleY *= zoom;

			// Margins centre the scaled image and are stored in source pixels to match the scaled
			// canvas.
			if (scaleX > 0) {
				marginX = Math.round((getWidth() - (source.getWidth() * scaleX))
						/ 2.0 / scaleX);
			}
			if (scaleY > 0) {
				marginY = Math.round((getHeight() - (source.getHeight() * scaleY))
						/ 2.0 / scaleY);
			}

			clampOffset();
		}
	}

	/**
	 * Any exception ends the frame without propagating. The frame is drawn at margin plus offset,
	 * converted to source pixels, and the progress bar is drawn in the same scaled space.
	 */
	public void draw(Canvas canvas) {
		try {
			updateFrame();

			if (source != null && canvas != null) {

				// A view's background shows through (DST); the wallpaper's surface keeps old frames,
				// so there the colour replaces them.
				canvas.drawColor(bgColor, secondaryMode ? PorterDuff.Mode.SRC : PorterDuff.Mode.DST);

				canvas.setDrawFilter(drawFilter);

				canvas.scale(scaleX, scaleY);

				if (useAlphaLayer) {
					// Alpha 160 of 255 makes the frame partly transparent.
					canvas.saveLayerAlpha(null, 160, 4);
				}

				float x = marginX, y = marginY;
				if (scaleX > 0) {
					x += offsetX / scaleX;
				}
				if (scaleY > 0) {
					y += offsetY / scaleY;
				}
				source.draw(canvas, x, y);
				drawProgress(canvas);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Each axis is low-passed with weight 0.95, and the deviation from that mean is the signal.
	 * The axis with the largest magnitude supplies the value, keeping its sign.
	 */
	public void processSensor(SensorEvent event) {
		float[] deviation = new float[3];
		long nanos = System.nanoTime();
		long deltaNanos = nanos - lastSensorNanos;
		long nowMillis = (long) (nanos / 1e6);

		smoothedAccel[0] = smoothedAccel[0] * 0.95f + event.values[0] * (1 - 0.95f);
		smoothedAccel[1] = smoothedAccel[1] * 0.95f + event.values[1] * (1 - 0.95f);
		smoothedAccel[2] = smoothedAccel[2] * 0.95f + event.values[2] * (1 - 0.95f);

		deviation[0] = event.values[0] - smoothedAccel[0];
		deviation[1] = event.values[1] - smoothedAccel[1];
		deviation[2] = event.values[2] - smoothedAccel[2];
		float val = deviation[0];
		if (Math.abs(deviation[1]) > Math.abs(val)) {
			val = deviation[1];
		}
		if (Math.abs(deviation[2]) > Math.abs(val)) {
			val = deviation[2];
		}
		synchronized (lock) {
			if (Math.abs(val) < 0.001) {
				rawAccel = 0;
			} else {
				rawAccel = val;
				// Only gaps under 500 ms count, so the first event after setSource clears
				// lastSensorNanos adds nothing. E.g. a 20 ms gap with deviation 5 gives 0.05.
				double accel = deltaNanos / 1e6 < 500.0
						? (deltaNanos * rawAccel) / 2 / 1e9 : 0;
				if (Math.abs(accel) < 0.001) {
					accel = 0;
				}
				// The squared term drops the sign, so sensor input only increases velocity; e.g.
				// 0.05 at gain 1 adds 0.00125.
				double vel = accelFactor * accel * accel / 2;
				// Once velocity is above 0.002, it keeps growing only while advance has run within
				// the last 50 ms.
				if (!(velocity > 0.002)
						|| SystemClock.uptimeMillis() - lastTime <= 50) {
					velocity += vel;
					distance += accel;
				}
				if (Math.abs(distance) < 0.001) {
					distance = 0;
				}
				// Bounce detection across multiple sensor events
				if (!bounceTriggered) {
					// Record the start of a potential bounce when
					// velocity first rises above the noise floor
					if (bounceStartTime <= 0 && velocity > 0.002) {
						bounceStartTime = nowMillis;
						bounceStartVelocity = velocity;
					}
					if (nowMillis - bounceStartTime <= 100) {
						// Within the detection window - check accumulated rise
						if (velocity - bounceStartVelocity > 0.06) {
							bounceTriggered = true;
							// The hold below is timed from the trigger.
							bounceStartTime = nowMillis;
						}
					} else {
						// Window expired, reset for next detection
						bounceStartTime = 0;
					}
				} else {
					// Clear the detected bounce once the hold time has passed
					if (nowMillis - bounceStartTime > 1500) {
						bounceStartTime = 0;
						bounceTriggered = false;
					}
				}
			}
		}
		lastSensorNanos = nanos;
	}

	public void setAlphaLayer(boolean b) {
		useAlphaLayer = b;
	}

	/**
	 * Commits one advance step. A redraw is needed when offset, zoom, source or progress changed,
	 * or when the new position falls in a different frame than the one last drawn. lastTime of 0
	 * makes the first step zero.
	 */
	public boolean needsRedraw() {
		long time = SystemClock.uptimeMillis();
		double steadyPosition = advance(time,
				lastTime > 0 ? (time - lastTime) : 0, true);

		boolean nChange = offsetX != lastOffsetX || offsetY != lastOffsetY
				|| zoom != lastZoom || source != lastSource || hasProgressChanged();
		boolean result = true;
		if (!nChange) {
			if (source == null) {
				result = false;
			} else {
				int frameIndex = source.findFrameIndex((int) steadyPosition);
				if (frameIndex == lastFrame) {
					result = false;
				}
			}
		}
		lastSource = source;
		lastOffsetX = offsetX;
		lastOffsetY = offsetY;
		lastZoom = zoom;

		return result;
	}

	/**
	 * Position and offsets are reset even when the new source is rejected. It is accepted only
	 * with positive dimensions and a non-negative duration.
	 */
	public boolean setSource(GifFrameCache source) {
		boolean result = false;
		position = 0;
		speed = 1;
		lastSensorNanos = 0;
		resetPosition();
		if (source != null && source.getWidth() > 0 && source.getHeight() > 0
				&& source.getTotalDuration() >= 0) {
			this.source = source;
			result = true;
		}
		return result;
	}

	public Bitmap getFrameBitmap() {
		Bitmap result = null;
		try {
			updateFrame();
			if (source != null) {
				result = source.getFrame((int) position);
			}
		} catch (Exception e) {
		}
		return result;
	}

	public void shiftY(float dy) {
		offsetY += dy;
	}

	public void setScaleToFit(boolean scaleToFit) {
		this.scaleToFit = scaleToFit;
	}

	public float getProgress() {
		float result = 0;
		if (source != null) {
			result = source.getProgress();
		}
		return result;
	}

	public void setOffsetX(float offsetX) {
		// Integer.MIN_VALUE is treated as "leave unchanged".
		if (offsetX != Integer.MIN_VALUE) {
			this.offsetX = offsetX;
		}
	}

	public void setOffsetY(float offsetY) {
		if (offsetY != Integer.MIN_VALUE) {
			this.offsetY = offsetY;
		}
	}

	/**
	 * Records the progress it saw, so a second call without new progress returns false.
	 */
	public boolean hasProgressChanged() {
		boolean result = false;
		float p = getProgress();
		if (p != lastProgress) {
			lastProgress = p;
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Returns the factor by which the capped axis falls short of filling the view: 1 when the
	 * aspect ratios differ by no more than maxScale, and 0 without a source; the earlier example
	 * gives about 1.317.
	 */
	public float getFitScale() {
		float result = 1;
		if (source == null) {
			result = 0;
		} else {
			float sx = 1, sy = 1;
			if (source.getWidth() > 0) {
				sx = (float) getWidth() / (float) source.getWidth();
			}
			if (source.getHeight() > 0) {
				sy = (float) getHeight() / (float) source.getHeight();
			}
			if (sy > sx) {
				if (sy > sx * maxScale) {
					result = sy / (sx * maxScale);
				}
			} else if (sx > sy) {
				if (sx > sy * maxScale) {
					result = sx / (sy * maxScale);
				}
			}
		}
		return result;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public float getMaxOffsetX() {
		float result = 0.0f;
		if (source != null) {
			// Half the gap between view and scaled image, made positive and then reduced by 2 px;
			// e.g. a 1080 view and a 1422 image give 171, so the limit is 169.
			result = Math
					.abs((float) Math.round((getWidth() - (source.getWidth() * scaleX)) / 2.0));
		}
		return result >= 2.0f ? result - 2.0f : result;
	}

	public float getMaxOffsetY() {
		float result = 0.0f;
		if (source != null) {
			result = Math
					.abs((float) Math.round((getHeight() - (source.getHeight() * scaleY)) / 2.0));
		}
		return result >= 2.0f ? result - 2.0f : result;
	}

	/**
	 * Offsets are kept while zoomed in or in scale-to-fit; either way they are re-clamped to the
	 * current limits.
	 */
	public void resetPosition() {
		if (!isZoomedIn()) {
			if (!scaleToFit) {
				offsetX = 0;
				offsetY = 0;
			}
			progressPercent = 0;
		}
		if (source != null) {
			clampOffset();
		}
	}

	public float getPercent() {
		return progressPercent;
	}

	public boolean atRightLimit() {
		return offsetX >= getMaxOffsetX();
	}

	public boolean atLeftLimit() {
		return offsetX <= -getMaxOffsetX();
	}

	public boolean atBottomLimit() {
		return offsetY >= getMaxOffsetY();
	}

	public boolean atTopLimit() {
		return offsetY <= -getMaxOffsetY();
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public boolean isZoomedIn() {
		return zoom > 1;
	}

	public float getZoom() {
		return zoom;
	}

	public int getPlayMode() {
		return playMode;
	}

	/**
	 * Cycles 0, 1, 2 (only when backwardsModeEnabled), then back to 0; unknown modes go to 0.
	 */
	public void togglePlayMode() {
		int newPlayMode = playMode;
		switch (playMode) {
		case 0:
			newPlayMode = 1;
			break;
		case 1:
			if (backwardsModeEnabled) {
				newPlayMode = 2;
			} else {
				newPlayMode = 0;
			}
			break;
		default:
			newPlayMode = 0;
			break;
		}
		setPlayMode(newPlayMode);
	}

	public boolean isScaleToFit() {
		return scaleToFit;
	}

	public int getWidth() {
		return viewWidth;
	}

	public int getHeight() {
		return viewHeight;
	}

	public int getBgColor() {
		return bgColor;
	}

	public double getVelocity() {
		synchronized (lock) {
			return velocity;
		}
	}

	/**
	 * Returns the velocity and zeroes it in one locked step.
	 */
	public double takeVelocity() {
		double result = 0;
		synchronized (lock) {
			result = velocity;
			velocity = 0;
		}
		return result;
	}
}
