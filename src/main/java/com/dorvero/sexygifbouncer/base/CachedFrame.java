package com.dorvero.sexygifbouncer.base;

import android.graphics.Bitmap;

/**
 * Holds one decoded frame; time is the cumulative playback time in ms at which this frame ends.
 */
class CachedFrame {
    final GifFrameCache cache;

    Bitmap bitmap;
    int time;
    
    public CachedFrame(GifFrameCache instance, Bitmap bmp, int tim) {
        cache = instance;
        bitmap = bmp;
        time = tim;
    }
}
