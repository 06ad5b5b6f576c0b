/*
 * Represents one playlist entry identified by a Uri. It lazily opens a GifFrameCache decoder and a
 * thumbnail bitmap, and carries the per-item play mode plus fill zoom factor and scroll offsets
 * that PlaylistManager reads from and writes to JSON. loadSource and getThumbnail create their
 * resources on first request and cache them in fields. release frees both resources and nulls the
 * fields, so a later request builds them again. The uri and source fields are read and written
 * under the instance lock, while the zoom and play mode setters are plain field writes.
 */
package com.dorvero.sexygifbouncer.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class PlaylistItem
{
	private Context context = null;
	private Uri uri = null;
	private GifFrameCache source = null;
	private int bitmapSize = 0;
	private Bitmap thumbnail = null;

	private int playMode = 0;
	private float fillZoomFactor = 1.0F;
	/**
	 * Integer.MIN_VALUE is the same fallback PlaylistManager uses when a JSON entry lacks a scroll
	 * key, so a new item and a loaded one start alike.
	 */
	private float fillZoomScrollX = Integer.MIN_VALUE; 
	private float fillZoomScrollY = Integer.MIN_VALUE;

	private PlaylistItem ()
	{}

	public PlaylistItem (Context context, Uri uri, GifFrameCache source
		, int playMode, float fillZoomFactor, float fillZoomScrollX, float fillZoomScrollY)
	{
		super ();

		this.context = context;
		this.uri = uri;
		this.source = source;

		this.playMode = playMode;
		this.fillZoomFactor = fillZoomFactor;
		this.fillZoomScrollX = fillZoomScrollX;
		this.fillZoomScrollY = fillZoomScrollY;
	}

	public synchronized Uri getUri ()
	{
		return uri;
	}

	public GifFrameCache getSource (boolean load)
	{
		return loadSource (load, false);
	}

	/**
	 * With load false this only reports the stored source, which may be null, and never opens a
	 * decoder. forWallpaper is passed straight to AppUtils.openGifDecoder.
	 */
	public GifFrameCache loadSource (boolean load, boolean forWallpaper)
	{
		GifFrameCache result = null;

		synchronized (this)
		{
			result = source;
		}

		// The decoder is opened outside the lock. If another thread stored a source first, that
		// stored one is returned and the one opened here is released.
		if (load && (result == null))
		{
			// Not loaded yet
			result = AppUtils.openGifDecoder (context, uri, forWallpaper);
		}

		synchronized (this)
		{
			if (load && (source == null))
			{
				// We just loaded, save it
				source = result;
			}
			else
			{
				// Already loaded
				if (load && (result != null) && (result != source))
				{
					result.release ();
				}

				result = source;
			}
		}

		return result;
	}

	/**
	 * The 90 dp edge is converted to pixels once and kept in bitmapSize. The decoded bitmap is
	 * cached until release recycles it.
	 */
	public synchronized Bitmap getThumbnail ()
	{
		if (thumbnail == null)
		{
			if (bitmapSize <= 0)
			{
				final int BITMAP_SIZE_DP = 90;

				bitmapSize = AppUtils.dpToPx (context, BITMAP_SIZE_DP);  
			}

			thumbnail = AppUtils.decodeSampledBitmap (context, uri, bitmapSize, bitmapSize);
		} 

		return thumbnail;
	}

	/**
	 * Because this holds the instance lock, it cannot interleave with either locked block in
	 * loadSource. A later getSource(true) after release opens a fresh decoder.
	 */
	public synchronized void release ()
	{
		if (source != null)
		{
			source.release ();
			source = null;
		}

		if (thumbnail != null)
		{
			thumbnail.recycle ();
			thumbnail = null;
		}
	}

	// Accessors
	public int getPlayMode ()
	{
		return playMode;
	}

	public float getFillZoomFactor ()
	{
		return fillZoomFactor;
	}

	public float getFillZoomScrollX ()
	{
		return fillZoomScrollX;
	}

	public float getFillZoomScrollY ()
	{
		return fillZoomScrollY;
	}

	public void setPlayMode (int playMode)
	{
		this.playMode = playMode;
	}

	public void setFillZoomFactor (float fillZoomFactor)
	{
		this.fillZoomFactor = fillZoomFactor;
	} 

	public void setFillZoomScrollX (float fillZoomScrollX)
	{
		this.fillZoomScrollX = fillZoomScrollX;
	} 

	public void setFillZoomScrollY (float fillZoomScrollY)
	{
		this.fillZoomScrollY = fillZoomScrollY;
	}
}
