/*
 * Screensaver dream that shows the current playlist item full screen, with an optional clock and
 * an empty-playlist message. onAttachedToWindow builds the layout, loads the clock dim animations
 * and puts the view controller in daydream mode. onDreamingStarted then fetches the playlist
 * again, reloads the item, applies the clock preferences and may schedule the clock move task,
 * which onDreamingStopped cancels. Views and helpers are looked up at runtime and may be null, so
 * each use checks them first.
 */
package com.dorvero.sexygifbouncer;

import android.annotation.TargetApi;
import android.os.Handler;
import android.service.dreams.DreamService;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextClock;

import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.IntegerRes;
import com.dorvero.app.res.LayoutRes;
import com.dorvero.sexygifbouncer.base.ConfigStore;
import com.dorvero.sexygifbouncer.base.GifFrameCache;
import com.dorvero.sexygifbouncer.base.GifViewController;
import com.dorvero.sexygifbouncer.base.PlaylistItem;
import com.dorvero.sexygifbouncer.base.PlaylistManager;
import com.dorvero.sexygifbouncer.base.PreferenceReader;
import com.dorvero.sexygifbouncer.base.ViewGif;

@TargetApi(17)
public class DayDream extends DreamService
{
	private PlaylistManager playlist = null;

	ViewGif viewGif = null;
	private GifViewController viewGifHelper = null;
	TextClock clock = null;
	Animation dimAnimation = null;
	Animation undimAnimation = null;
	int dimLevel = 0;
	int dimStep = 0;
	int clockTargetX = 0;
	int clockTargetY = 0;

	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * service.
	 */
	Handler handler = new Handler();
	/**
	 * One instance is kept for the service's lifetime, so removeCallbacks in onDreamingStopped
	 * matches what onDreamingStarted posted.
	 */
	final Runnable clockMoveTask = new ClockMoveRunnable(this);

	private PlaylistItem getCurrentItem()
	{
		return (playlist != null ? playlist.getCurrent() : null);
	}

	/**
	 * Loads the current item's source into the view while the progress bar is shown. Any exception
	 * is swallowed so the dream keeps running. itemToRelease is only passed to releaseItem, and
	 * onDreamingStarted passes null.
	 */
	private void loadItem(final PlaylistItem itemToRelease)
	{
		try
		{
			final ProgressBar pbar = (ProgressBar)findViewById(IdRes.progressBar);
			if (null != pbar)
			{
				pbar.setVisibility(View.VISIBLE);
				pbar.bringToFront();
			}

			if (null != viewGifHelper)
			{
				// The alpha layer is switched on before the new source is loaded and switched off
				// right after loadGif.
				viewGifHelper.setAlphaLayer(true);
			}

			final PlaylistItem currentItem = getCurrentItem();
			GifFrameCache source = (null != currentItem ? currentItem.getSource(true) : null);

			if (playlist != null)
			{
				playlist.releaseItem(itemToRelease);
			}

			if (null != viewGifHelper)
			{
				viewGifHelper.loadGif(source);
				viewGifHelper.setAlphaLayer(false);

				if (null != currentItem)
				{
					viewGifHelper.setPlayMode(currentItem.getPlayMode());
					final float fillZoomFactor = currentItem.getFillZoomFactor();
					// A factor below 1.0 leaves zoom and offsets alone; a factor of 1.5 is applied
					// as the zoom, together with the item's saved scroll offsets.
					if (fillZoomFactor >= 1.0f)
					{
						viewGifHelper.setZoom(fillZoomFactor, 0.0f, 0.0f, false);
						viewGifHelper.setOffsetX(currentItem.getFillZoomScrollX());
						viewGifHelper.setOffsetY(currentItem.getFillZoomScrollY());
					}
				}
			}

			if (null != pbar)
			{
				pbar.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			// Ignore
		}
	}

	private boolean isPlaylistEmpty()
	{
		// A missing playlist is treated as empty.
		return ((playlist != null) ? playlist.isEmpty() : true);
	}

	private void updateEmptyText()
	{
		final View ui = findViewById(IdRes.playlistEmptyText);
		if (ui != null)
		{
			if (isPlaylistEmpty())
			{
				ui.setVisibility(View.VISIBLE);
				ui.bringToFront();
			}
			else
			{
				ui.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		ConfigStore.init(this);

		// In a non-interactive dream, touch input wakes the device instead of reaching the views.
		setInteractive(false);
		setFullscreen(true);

		playlist = PlaylistManager.getInstance(this);

		dimAnimation = AnimationUtils.loadAnimation(this, IntegerRes.daydream_clock_dim);
		undimAnimation = AnimationUtils.loadAnimation(this, IntegerRes.daydream_clock_undim);
		// Only the dim animation gets a listener; the undim animation is loaded without one.
		if (dimAnimation != null)
		{
			dimAnimation.setAnimationListener(new ClockAnimationListener(this));
		}

		setContentView(LayoutRes.dream_layout);

		viewGif = (ViewGif) findViewById(IdRes.viewGif);
		clock = (TextClock) findViewById(IdRes.textClock);

		// viewGifHelper stays null when the layout has no such view, and every later use checks
		// for that.
		if (null != viewGif)
		{
			viewGifHelper = viewGif.getViewGifHelper();
		}
		if (null != viewGifHelper)
		{
			viewGifHelper.setDaydreamMode(true);
		}
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	@Override
	public void onDreamingStarted()
	{
		super.onDreamingStarted();

		playlist = PlaylistManager.getInstance(this);

		// Reload current item
		loadItem(null);

		// Update clock
		if (null != clock)
		{
			// Clock visibility is re-read from the preference each time dreaming starts.
			if (PreferenceReader.isDreamClock())
			{
				clock.setVisibility(View.VISIBLE);
				clock.bringToFront();
			}
			else
			{
				clock.setVisibility(View.GONE);
			}
		}

		updateEmptyText();

		// The move task first runs 30 000 ms after dreaming starts.
		if (PreferenceReader.isDreamClockMove() && handler != null)
		{
			handler.postDelayed(clockMoveTask, 30 * 1000);
		}
	}

	@Override
	public void onDreamingStopped()
	{
		super.onDreamingStopped();

		if (handler != null)
		{
			// Removing the pending task keeps the clock move from running after the dream ends.
			handler.removeCallbacks(clockMoveTask);
		}
	}
}
