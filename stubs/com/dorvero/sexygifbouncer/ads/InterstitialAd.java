// Stand-in for the ads SDK's interstitial ad (not available here): no network, no ad is ever had.
package com.dorvero.sexygifbouncer.ads;

import android.content.Context;

public class InterstitialAd
{
	// No ad can be loaded, so there is never an interstitial to show.
	public static InterstitialAd load(Context context)
	{
		return null;
	}

	public boolean isLoaded()
	{
		return false;
	}

	public void show()
	{
	}
}
