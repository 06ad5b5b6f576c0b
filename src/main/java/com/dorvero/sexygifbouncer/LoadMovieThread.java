package com.dorvero.sexygifbouncer;

import com.dorvero.sexygifbouncer.base.AppUtils;
import com.dorvero.sexygifbouncer.base.GifFrameCache;
import com.dorvero.sexygifbouncer.base.PlaylistItem;

/**
 * Loads the current playlist source off the UI thread while holding touchLock.
 */
class LoadMovieThread extends Thread
{
	final GifBouncerActivity activity;

	final PlaylistItem previousItem;
	GifFrameCache source;

	LoadMovieThread(final GifBouncerActivity activity_, final PlaylistItem previousItem_)
	{
		super();

		activity = activity_;
		previousItem = previousItem_;
		source = null;
	}

	@Override
	public void run()
	{
		if (activity.touchLock != null)
		{
			activity.touchLock.lock();
		}

		try
		{
			// Removes invalid current items until a valid source is found or the playlist is empty.
			do
			{
				source = activity.getCurrentSource();

				if (!AppUtils.isValidGif(source) && activity.playlist != null)
				{
					activity.playlist.remove(activity.getCurrentMovie());
				}
			}
			while (!AppUtils.isValidGif(source) && !activity.playlist.isEmpty());

			// View updates run on the UI thread. touchLock is released once this runnable is
			// posted, not when it runs.
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (activity.playlist != null)
						{
							activity.playlist.releaseItem(previousItem);
						}

						if (activity.gifHelper != null)
						{
							activity.gifHelper.loadGif(source);
							activity.gifHelper.setAlphaLayer(false);
						}

						activity.resetZoom();
						activity.refreshPlayMode();
						
						activity.updateBounceButton();
					}
					catch (Exception e)
					{
						// Ignore
					}
				}
			});
		}
		catch (Exception e)
		{
			// Ignore
		}
		finally
		{
			// Also reached after an Error such as running out of memory.
			if (activity.touchLock != null)
			{
				activity.touchLock.unlock();
			}
		}
	}
}
