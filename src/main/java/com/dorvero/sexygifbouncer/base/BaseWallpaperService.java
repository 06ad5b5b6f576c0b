/*
 * Abstract wallpaper service that each GlWallpaperEngine uses as its outer instance and as its
 * view context.
 */
package com.dorvero.sexygifbouncer.base;

import android.service.wallpaper.WallpaperService;

public abstract class BaseWallpaperService extends WallpaperService {

}
