/*
 * Holds one decoded GIF bitmap together with its cumulative end time in milliseconds, as stored by
 * GifFrameCache.
 */
package com.dorvero.sexygifbouncer.base;

import android.graphics.Bitmap;

class CachedFrame {
    final GifFrameCache cache;

    Bitmap bitmap;
    int time;
    
    public CachedFrame(GifFrameCache cache, Bitmap bitmap, int time) {
        this.cache = cache;
        this.bitmap = bitmap;
        this.time = time;
    }
}
