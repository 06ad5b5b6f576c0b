// Stand-in for the ads SDK's banner view (not available here): no network, it shows nothing.
package com.dorvero.sexygifbouncer.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context)
	{
		super(context);
	}
}
