/*
 * Initial loader for the player screen. Off the UI thread it fetches the playlist, applies the
 * launch bundle and records the current movie. On the UI thread it then refreshes the UI, builds
 * gesture and scale detectors and routes touches on the given view to both. It also opens the
 * movie, starts the periodic update task and may show the showcase. The progress dialog is
 * dismissed right after the UI work is posted, not after it runs.
 */
package com.dorvero.sexygifbouncer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.annotation.SuppressLint;

import com.dorvero.sexygifbouncer.base.ConfigStore;
import com.dorvero.sexygifbouncer.base.PlaylistManager;

import java.util.concurrent.TimeUnit;

class LoadThread extends Thread
{
	final GifBouncerActivity activity;

	private final Bundle bundle;
	private final ProgressDialog dialog;
	private final View view;

	LoadThread(final GifBouncerActivity activity_, final Bundle bundle_, final ProgressDialog dialog_, final View view_)
	{
		super();

		activity = activity_;

		bundle = bundle_;
		dialog = dialog_;
		view = view_;
	}

	@Override
	public void run()
	{
		try
		{
			activity.playlist = PlaylistManager.getInstance(activity.activity);

			activity.loadFromIntent(bundle);

			activity.currentMovie = activity.getCurrentMovie();

			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					activity.refreshUi();

					try
					{
						// Each detector is built in its own try block, so a failure leaves only
						// that one null while the other still works.
						activity.gestureDetector = new GestureDetector(activity.activity, new TouchGestureListener(activity));
					}
					catch (Exception e)
					{
						// Ignore
					}

					try
					{
						activity.scaleDetector = new ScaleGestureDetector(activity.activity, new ScaleGestureListener(activity));
					}
					catch (Exception e)
					{
						// Ignore
					}

					if (view != null)
					{
						view.setOnTouchListener(new View.OnTouchListener()
						{
							@SuppressLint("ClickableViewAccessibility")
							@Override
							public boolean onTouch(View v, MotionEvent event)
							{
								// Reset idle timeout
								activity.setIdleTimeout(12000);

								// Both detectors always receive the event, because |= does not
								// short-circuit; the touch counts as consumed if either one
								// handles it.
								boolean res = false;

								if (activity.scaleDetector != null)
								{
									res |= activity.scaleDetector.onTouchEvent(event);
								}

								if (activity.gestureDetector != null)
								{
									res |= activity.gestureDetector.onTouchEvent(event);
								}

								return res;
							}
						});
					}

					activity.lastShakeTime = SystemClock.uptimeMillis();

					activity.openMovie(null);

					if (activity.executor != null)
					{
						// updateTask first runs 400 ms from now, then again 400 ms after each run
						// ends.
						activity.executor.scheduleWithFixedDelay(activity.updateTask, 400, 400, TimeUnit.MILLISECONDS);
					}

					// Show the showcase if it has not been shown yet
					if (!ConfigStore.isShowcase())
					{
						activity.showShowcase();
					}
				}
			});

			if (dialog != null)
			{
				dialog.dismiss();
			}
		}
		catch (Exception e)
		{
			// Ignore
		}
	}
}
