/*
 * GLSurfaceView that renders into the wallpaper engine's surface rather than its own, because
 * getHolder hands back the engine's SurfaceHolder once engine is set.
 */
package com.dorvero.sexygifbouncer.base;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

class EngineGlView extends GLSurfaceView {
	final GlWallpaperEngine engine;
	
	EngineGlView(GlWallpaperEngine engine, Context context) {
		super(context);
		this.engine = engine;
	}

	@Override
	public SurfaceHolder getHolder() {
		// GLSurfaceView's constructor calls this before engine is set.
		return engine == null ? super.getHolder() : engine.getSurfaceHolder();
	}
}
