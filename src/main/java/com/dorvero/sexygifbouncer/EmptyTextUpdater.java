package com.dorvero.sexygifbouncer;

import android.view.View;

import com.dorvero.app.res.IdRes;

class EmptyTextUpdater implements Runnable
{
	final GifBouncerActivity activity;

	EmptyTextUpdater(final GifBouncerActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public void run()
	{
		final boolean newLoadingState = activity.isPlaylistEmpty();

		// The view is touched only when the state changes.
		if (activity.emptyTextShown != newLoadingState)
		{
			final View ui = activity.findViewById(IdRes.playlistEmptyText);
			if (ui != null)
			{
				// emptyTextShown is updated only when the view exists, so a missing view is retried on
				// the next run.
				activity.emptyTextShown = newLoadingState;
				if (newLoadingState)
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
	}
}
