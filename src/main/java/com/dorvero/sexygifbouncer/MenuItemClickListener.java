/*
 * Forwards popup menu clicks to the activity's onOptionsItemSelected, so popup and options menu
 * items share one handler and its return value.
 */
package com.dorvero.sexygifbouncer;

import android.view.MenuItem;
import android.widget.PopupMenu;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener
{
	final GifBouncerActivity activity;

	MenuItemClickListener(final GifBouncerActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		return activity.onOptionsItemSelected(item);
	}
}
