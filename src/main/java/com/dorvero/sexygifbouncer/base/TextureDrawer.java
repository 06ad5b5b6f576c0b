/*
 * Draws the current slide's frame bitmap as one textured quad with OpenGL ES 2.0. The constructor
 * makes GL calls, so it must run with a current context; WallpaperRenderer builds it in
 * onSurfaceCreated. It fills direct buffers, links a two-shader program, and creates one texture
 * that it leaves bound. Each draw updates the clear colour, uploads the latest bitmap, has
 * ProjectionHelper recompute the matrix from the new size, then draws two triangles.
 */
package com.dorvero.sexygifbouncer.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TextureDrawer {
	final WallpaperRenderer renderer;

	private final ProjectionHelper matrix;
	
    private final FloatBuffer vertexBuffer;
    private final ShortBuffer indexBuffer;
    private final FloatBuffer texCoordBuffer;

    private final int coordsPerVertex = 2;
    /**
     * Two counter-clockwise triangles, 0-1-2 and 0-2-3, so back-face culling keeps both.
     */
    private short drawOrder[] = { 0, 1, 2, 0, 2, 3 };
    /**
     * Bytes between vertices: 2 floats times 4 bytes is 8.
     */
    private final int vertexStride = coordsPerVertex * 4;

    private final String vertexShaderSource =
    		"attribute vec2 a_TexCoordinate;" +
    		"varying vec2 v_TexCoordinate;" +
    		"uniform mat4 uMVPMatrix;" +
    		"attribute vec4 vPosition;" +
    		"void main() {" +
    		"  gl_Position = uMVPMatrix * vPosition;" +
    		"  v_TexCoordinate = a_TexCoordinate;" +
    		"}";

    private final int program;

    private final String fragmentShaderSource =
    		"precision mediump float;" +
    		"uniform sampler2D u_Texture;" +
    		"varying vec2 v_TexCoordinate;" +
    		"void main() {" +
    		"  gl_FragColor = (texture2D(u_Texture, v_TexCoordinate));" +
    		"}";

    /**
     * Both start at 1 and take the bitmap's size on every upload; ProjectionHelper divides by
     * them.
     */
    int imageWidth = 1;
    int imageHeight = 1;
	float[] bgColor = {1f, 1f, 1f, 0.627451f};
	private int textureUniform;
	private int mvpUniform;
	private int positionAttrib;
	private int texCoordAttrib;
	final int textureId[] = new int[1];

	/**
	 * Creates a shader, loads its source, compiles it and returns its handle.
	 */
	private int compileShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);

		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);

		return shader;
	}

    public TextureDrawer(WallpaperRenderer renderer, Context context) {
    	this.renderer = renderer;
    	matrix = new ProjectionHelper(this);
        // Corners run top-left, bottom-left, bottom-right, top-right. The v coordinate is 0 at the
        // top vertices, so the bitmap's first row appears at the top.
        float quadVertices[] = { -1f,  1f, -1f, -1f, 1f, -1f, 1f,  1f, };
        float quadUv[] =       { 0f,   0f,  0f,   1f, 1f,  1f, 1f,  0f, };

        // initialize vertex array
        ByteBuffer bb = ByteBuffer.allocateDirect(quadVertices.length * 4);
        // GL reads a direct buffer in native byte order, so the buffer must use it.
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(quadVertices);
        vertexBuffer.position(0);

        // Room for 8 shorts, enough for the 6 indices.
        ByteBuffer bb2 = ByteBuffer.allocateDirect(quadVertices.length * 2);
        bb2.order(ByteOrder.nativeOrder());
        indexBuffer = bb2.asShortBuffer();
        indexBuffer.put(drawOrder);
        indexBuffer.position(0);

        // initialize texture coordinate buffer
        ByteBuffer dlb = ByteBuffer.allocateDirect(quadUv.length * 4);
        dlb.order(ByteOrder.nativeOrder());
        texCoordBuffer = dlb.asFloatBuffer();
        texCoordBuffer.put(quadUv);
        texCoordBuffer.position(0);

        // compile vertex shader
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);

        // compile fragment shader
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);

		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		// Pins the texture-coordinate attribute to location 0; the binding takes effect at link
		// time, so it must come before glLinkProgram.
		GLES20.glBindAttribLocation(program, 0, "a_TexCoordinate");
		GLES20.glLinkProgram(program);

		initTexture();

		textureUniform = GLES20.glGetUniformLocation(program, "u_Texture");
		texCoordAttrib = GLES20.glGetAttribLocation(program, "a_TexCoordinate");

		texCoordBuffer.position(0);
		// Texture coordinates are pointed at and enabled once here and never disabled; draw
		// rebinds only the positions.
		GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);

        GLES20.glUseProgram(program);

		positionAttrib = GLES20.glGetAttribLocation(program, "vPosition");
		mvpUniform = GLES20.glGetUniformLocation(program, "uMVPMatrix");

		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);

		// With near 1 and far -1 this produces an identity matrix, whose x/y entries update later
		// overwrites.
		matrix.setOrtho(-1f, 1f, -1f, 1f, 1f, -1f);
    }

    private void initTexture() {
		GLES20.glGenTextures(1, textureId, 0);
		// A zero name means generation failed, and the texture is then left unconfigured.
		if (textureId[0] != 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
            // Set filtering
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

            // Set wrapping mode
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
	}

	public void draw() {
		BounceController slide = renderer.getSlide();
		if (slide != null) {
			int slideBgColor = slide.getBgColor();

			// The clear colour reaches GL only when the slide's colour changes;
			// renderer.clearColor caches the last one sent.
			if (slideBgColor != renderer.clearColor) {
				renderer.clearColor = slideBgColor;
				renderer.setClearColor(slideBgColor);
			}
		}
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		if (slide != null) {
			Bitmap bitmap = slide.getFrameBitmap();
			if (bitmap != null) {
				imageWidth = bitmap.getWidth();
				imageHeight = bitmap.getHeight();
				// Uploads into the texture left bound by initTexture; a null bitmap keeps the
				// previous frame and size.
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
			}
		}

		// Runs after the size update so the projection matches the bitmap just uploaded.
		matrix.update();

		GLES20.glEnableVertexAttribArray(positionAttrib);
		GLES20.glVertexAttribPointer(positionAttrib, coordsPerVertex, GLES20.GL_FLOAT, false,
				vertexStride, vertexBuffer);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1i(textureUniform, 0);

		GLES20.glUniformMatrix4fv(mvpUniform, 1, false, matrix.getMatrix(), 0);

		GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

		GLES20.glDisableVertexAttribArray(positionAttrib);
	}

}
