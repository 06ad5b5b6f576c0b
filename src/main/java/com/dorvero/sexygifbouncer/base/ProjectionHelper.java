/*
 * Builds the 2D orthographic projection that places the textured quad for the current slide.
 * TextureDrawer calls setOrtho once to fill the whole matrix, then calls update every frame.
 * update recomputes scale, zoom and pan from the slide, image and view sizes, and rewrites only
 * the four entries that setOrtho2d sets.
 */
package com.dorvero.sexygifbouncer.base;

class ProjectionHelper {
	final TextureDrawer owner;

	/**
	 * Column-major 4x4 array, handed directly to glUniformMatrix4fv through getMatrix.
	 */
	private final float matrix[];
	float scaleX;
	float scaleY;
	float offsetX;
	float offsetY;
	float z;
	float aspectRatio;

	ProjectionHelper(final TextureDrawer owner) {
		this.owner = owner;
		matrix = new float[4 * 4];
		scaleX = 1f;
		scaleY = 1f;
		offsetX = 0f;
		offsetY = 0f;
		z = 1.0f;
		aspectRatio = 1f;
	}

    /**
     * Writes only the x/y scale and translation; every other entry keeps what setOrtho left.
     */
    public void setOrtho2d(float left, float right, float bottom, float top) {
		matrix[0] = 2f / (right - left);
		matrix[5] = 2f / (top - bottom);
		matrix[12] = -(right + left) / (right - left);
		matrix[13] = -(top + bottom) / (top - bottom);
	}

	public void setOrtho(float left, float right, float bottom, float top, float near, float far) {
		matrix[0] = 2f / (right - left);
		matrix[1] = 0f;
		matrix[2] = 0f;
		matrix[3] = 0f;

		matrix[4] = 0f;
		matrix[5] = 2f / (top - bottom);
		matrix[6] = 0f;
		matrix[7] = 0f;

		matrix[8] = 0f;
		matrix[9] = 0f;
		matrix[10] = -2f / (far - near);
		matrix[11] = 0f;

		matrix[12] = -(right + left) / (right - left);
		matrix[13] = -(top + bottom) / (top - bottom);
		matrix[14] = -(far + near) / (far - near);
		matrix[15] = 1f;
	}

    public float[] getMatrix() {
    	return (matrix);
    }

    public void update() {
		BounceController slide = owner.renderer.getSlide();
		if (slide != null) {
			scaleY = scaleX = 1f;
			if (slide.getWidth() > 0 && owner.imageWidth > 0) {
				scaleX = (float) slide.getWidth() / owner.imageWidth;
			}
			if (slide.getHeight() > 0 && owner.imageHeight > 0) {
				scaleY = (float) slide.getHeight() / owner.imageHeight;
			}

			// Example: a 1080x1920 slide with a 540x540 bitmap gives scaleX 2 and scaleY 3.556.
			// The else branch (with aspect 1) makes scaleX 0.5625 and scaleY 1, so the quad
			// reaches ±1.778 horizontally, overflowing the sides while filling the height.
			if (scaleX > scaleY) {
				aspectRatio = 1f;
				if (slide.getScaleY() > 0f) {
					aspectRatio = slide.getScaleX() / slide.getScaleY();
				}
				scaleY = aspectRatio * scaleY / scaleX;
				scaleX = 1f;
			} else {
				aspectRatio = 1f;
				if (slide.getScaleX() > 0f) {
					aspectRatio = slide.getScaleY() / slide.getScaleX();
				}
				scaleX = aspectRatio * scaleX / scaleY;
				scaleY = 1f;
			}

			// A positive fit scale widens the visible window on both axes, so the image is drawn
			// smaller.
			if (!slide.isScaleToFit()) {
				float k = slide.getFitScale();
				if (k > 0f) {
					scaleX *= k;
					scaleY *= k;
				}
			}

			// Zoom is clamped to at least 1, so it can only narrow the window.
			z = Math.max(1f, slide.getZoom());

			offsetX = 0f;
			offsetY = 0f;
			// Each offset becomes a fraction of the maximum pan or, when there is none, of half
			// the view size in pixels; X is negated and Y is not.
			if (slide.getMaxOffsetX() > 0f) {
				offsetX = -slide.getOffsetX() / slide.getMaxOffsetX();
			} else if (owner.renderer.viewWidth > 0) {
				offsetX = -slide.getOffsetX() * 2f / owner.renderer.viewWidth;
			}
			if (slide.getMaxOffsetY() > 0f) {
				offsetY = slide.getOffsetY() / slide.getMaxOffsetY();
			} else if (owner.renderer.viewHeight > 0) {
				offsetY = slide.getOffsetY() * 2f / owner.renderer.viewHeight;
			}

			// Pan is scaled by how far the scale differs from the zoom; for example, scaleX 0.5 at
			// z 1 halves offsetX.
			if (scaleX != z) {
				offsetX *= Math.abs(1f - scaleX / z);
			}
			if (scaleY != z) {
				offsetY *= Math.abs(1f - scaleY / z);
			}

			setOrtho2d(-scaleX / z + offsetX, scaleX / z + offsetX, -scaleY / z + offsetY, scaleY / z + offsetY);
		}
	}

}
