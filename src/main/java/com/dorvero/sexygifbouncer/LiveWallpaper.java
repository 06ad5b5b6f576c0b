/*
 * Live wallpaper service whose engines are BouncerWallpaperEngine instances, each given the
 * application context.
 */
package com.dorvero.sexygifbouncer;

import android.service.wallpaper.WallpaperService;

public class LiveWallpaper extends com.dorvero.sexygifbouncer.base.BaseWallpaperService
{
	@Override
	public WallpaperService.Engine onCreateEngine()
	{
		return new BouncerWallpaperEngine(this, getApplicationContext());
	}
}
