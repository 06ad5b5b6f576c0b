/*
 * Ends the main activity, first showing the interstitial ad if one exists, is loaded and has not
 * been shown. While the ad is still loading, it posts mainActivity.adLoadCheck on the UI handler
 * every 250 ms until 7000 ms have passed since adLoadStartTime. After that, or with no ad or
 * handler, it clears the ad, dismisses the progress dialog, resets orientation and finishes.
 */
package com.dorvero.sexygifbouncer;

import com.dorvero.sexygifbouncer.base.AppUtils;

class MainExitTask implements Runnable {
	final ActivityMain mainActivity;
	
	MainExitTask(ActivityMain _mainActivity) {
		mainActivity = _mainActivity;
	}
	
	@Override
	public void run() {
		boolean exit = false;
		
		if (null != ActivityMain.interstitialAd && !mainActivity.adShown) {
			try {
				if (ActivityMain.interstitialAd.isLoaded()) {
					// Exit immediately in any case
					ActivityMain.dismissQuietly(mainActivity.adProgressDialog);
					 
					ActivityMain.interstitialAd.show();								
					
					mainActivity.finish();
				} else {
					// Keep trying to load the ad unless it is too long
					if ((AppUtils.elapsedRealtime() - mainActivity.adLoadStartTime) <= 7000L && null != ActivityMain.uiHandler) {
						ActivityMain.uiHandler.postDelayed(mainActivity.adLoadCheck, 250);
					} else {
						exit = true;
					}
				}
			} catch (Exception ex) {
				// Any failure while checking or showing the ad falls through to a plain exit.
				exit = true;
			}
		} else {
			exit = true;
		}

		if (exit) {
			// Exit straight away							
			ActivityMain.interstitialAd = null;
			ActivityMain.dismissQuietly(mainActivity.adProgressDialog);
			mainActivity.resetOrientation();
			mainActivity.finish();
		}				
	}
}
