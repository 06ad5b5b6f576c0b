/*
 * GLSurfaceView renderer that holds the current slide and a TextureDrawer. It rebuilds the drawer
 * on each new surface and hands every frame to it.
 */
package com.dorvero.sexygifbouncer.base;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WallpaperRenderer implements FrameRenderer {
	private TextureDrawer quad = null;
	private BounceController currentSlide = null;
	int viewWidth = 0;
	int viewHeight = 0;
	int clearColor = 0;

	private final Context context;

	public WallpaperRenderer(Context context) {
		this.context = context;
		ConfigStore.init(context);
	}
	
	/**
	 * Uses the RGB channels only, with opaque alpha; for example, 0xFF8000 gives 1.0, about 0.502
	 * and 0.
	 */
	void setClearColor(int color) {
		GLES20.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f,
				Color.blue(color) / 255f, 1.0f);
	}
	
	public synchronized BounceController getSlide() {
		return currentSlide;
	}

	public synchronized void setSlide(BounceController slide) {
		currentSlide = slide;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Exceptions thrown while drawing are swallowed, so the frame is skipped instead of
		// propagating the error.
		try {
			if (quad != null) quad.draw();
		} catch (Exception e) {
			// Ignore
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Sizes are clamped to at least 1, so viewWidth and viewHeight are positive once set.
		if (width <= 0) {
			width = 1;
		}
		if (height <= 0) {
			height = 1;
		}
		viewWidth = width;
		viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A new context starts with default state, so the cached clear colour and the drawer's GL
		// objects are recreated here.
		setClearColor(clearColor);
		quad = new TextureDrawer(this, context);
	}
}
