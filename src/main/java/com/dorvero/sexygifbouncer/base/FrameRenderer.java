/*
 * Marker interface that adds nothing to GLSurfaceView.Renderer and is implemented by
 * WallpaperRenderer.
 */
package com.dorvero.sexygifbouncer.base;

import android.opengl.GLSurfaceView;

public interface FrameRenderer extends GLSurfaceView.Renderer {
}
