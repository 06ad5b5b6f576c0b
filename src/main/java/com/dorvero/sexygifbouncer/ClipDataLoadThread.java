/*
 * Loads the files an incoming intent carries, off the UI thread. On API 16 and later, every clip
 * data item is loaded into the playlist; otherwise, or when there is no clip data, the intent's
 * single data URI is tried. The playlist view is then refreshed. The progress dialog, if any, is
 * dismissed even when loading threw.
 */
package com.dorvero.sexygifbouncer;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.os.Build;

import com.dorvero.app.res.StringKeys;

class ClipDataLoadThread extends Thread
{
	final GifBouncerActivity activity;

	private final Intent intent;
	private final ProgressDialog dialog;

	ClipDataLoadThread(final GifBouncerActivity activity_, final Intent intent_, final ProgressDialog dialog_)
	{
		super();

		activity = activity_;
		intent = intent_;
		dialog = dialog_;
	}

	@Override
	public void run()
	{
		try
		{
			boolean finished = false;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				// Check if clip data
				final ClipData clipData = intent.getClipData();
				if (clipData != null)
				{
					boolean success = true;
					boolean someChanged = false;
					for (int i = 0; i < clipData.getItemCount(); i++)
					{
						ClipData.Item item = clipData.getItemAt(i);
						if (item != null)
						{
							// A negative result counts as a failure and a positive one as a
							// change; zero is a success that changed nothing.
							int res = activity.loadMovie(item.getUri(), false, GifBouncerActivity.playMode);
							success &= (res >= 0);
							someChanged |= (res > 0);
						}
					}

					// The last entry is selected only when at least one item changed the playlist.
					if (someChanged && activity.playlist != null)
					{
						activity.playlist.selectLast();
					}

					if (!success)
					{
						activity.showError(StringKeys.error_loading_some_movies);
					}

					finished = true;
				}
			}

			if (!finished)
			{
				// Try loading at least something
				activity.tryLoadUri(intent.getData(), true);
			}

			activity.refreshPlaylist();
		}
		catch (Exception e)
		{
			// Ignore
		}

		try
		{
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
