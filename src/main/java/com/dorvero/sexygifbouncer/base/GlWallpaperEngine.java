/*
 * Wallpaper engine that renders through a GLSurfaceView bound to the wallpaper surface. Until the
 * first onSurfaceCreated builds that view, EGL-version, renderer, render-mode, surface-change and
 * visibility requests are queued as Runnable tasks. The first onSurfaceCreated creates the view,
 * replays the queue in call order and clears it. Each task calls the same engine method again,
 * which now finds glView set and acts directly; the lock is reentrant, so these nested calls don't
 * block.
 */
package com.dorvero.sexygifbouncer.base;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GlWallpaperEngine extends WallpaperService.Engine {
	final BaseWallpaperService service;

	/**
	 * When false, the surface and visibility callbacks bypass the GL view and fall through to
	 * WallpaperService.Engine.
	 */
	protected boolean useGl = true;
	private Object lock = new Object();

	/**
	 * Package-visible so VisibilityTask can pause or resume it; it stays null until the first
	 * surface is created.
	 */
	GLSurfaceView glView = null;
    private List pendingActions = new ArrayList();
    private int renderMode;

	public GlWallpaperEngine(BaseWallpaperService service) {
		service.super();
		this.service = service;
	}

	/**
	 * Looks up setEGLContextClientVersion by reflection. If that method is absent the request is
	 * dropped, and exceptions from invoke are ignored.
	 */
	public void setEglVersion(final int clientVersion) {
		synchronized (lock) {
			Method method = null;
			try {
				method = GLSurfaceView.class.getMethod("setEGLContextClientVersion", new Class[] { Integer.TYPE });
			} catch (NoSuchMethodException ignore) {
				return;
			}
			if (glView != null) {
				try {
					method.invoke(glView, new Object[] { clientVersion });
				} catch (IllegalAccessException ignore) {
	            } catch (InvocationTargetException ignore) {
	            }
			} else {
		        pendingActions.add(new EglVersionTask(this, clientVersion));
			}
		}
    }

	public void setRenderer(GLSurfaceView.Renderer renderer) {
		synchronized (lock) {
			if (glView != null) {
				glView.setRenderer(renderer);
				// A renderer set while the wallpaper is hidden pauses the view right away, so it
				// waits for a visible onVisibilityChanged.
				if (!isVisible()) {
	                glView.onPause();
	            }
			} else {
	            pendingActions.add(new RendererTask(this, renderer));
			}
		}
    }

	public void setRenderMode(int renderMode) {
		synchronized (lock) {
			if (glView != null) {
				glView.setRenderMode(renderMode);
			} else {
                this.renderMode = renderMode;
	            pendingActions.add(new RenderModeTask(this, renderMode));
			}
		}
    }

	/**
	 * Takes no lock, and a request made before the view exists is dropped rather than queued.
	 */
	public void requestRender() {
		if (glView != null) {
			glView.requestRender();
		}
    }

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (useGl) {
	        synchronized (lock) {
	            if (glView != null) {
	            	glView.surfaceChanged(holder, format, width, height);
	            } else {
	                pendingActions.add(new SurfaceChangeTask(this, holder, format, width, height));
	            }
			}
		} else {
			super.onSurfaceChanged(holder, format, width, height);
		}
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
		if (useGl) {
	        synchronized (lock) {
	            if (glView == null) {
	            	glView = new EngineGlView(this, service);
	            	// Tasks replay in the order they were queued and before glView.surfaceCreated.
	            	// GLSurfaceView needs the EGL version before the renderer, so callers must
	            	// request the version first.
	            	for (Runnable r : (List<Runnable>)pendingActions) {
						r.run();
					}
	            	pendingActions.clear();
	            }
	           	glView.surfaceCreated(holder);
	        }
		} else {
			super.onSurfaceCreated(holder);
		}
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
		if (useGl) {
	        synchronized (lock) {
	            if (glView != null) {
	                glView.surfaceDestroyed(holder);
	            }
	        }
		}
        // Runs in both modes, after the GL view has released the surface.
        super.onSurfaceDestroyed(holder);
    }

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);

		if (useGl) {
	        synchronized (lock) {
	            if (glView != null) {
	                if (visible) {
	                	glView.onResume();
	                } else {
	                	glView.onPause();
	                }
	            } else {
	                // Each queued visibility change is replayed in turn, so the last one decides
	                // the view's state.
	                pendingActions.add(new VisibilityTask(this, visible));
	            }
	        }
		}
	}
}
