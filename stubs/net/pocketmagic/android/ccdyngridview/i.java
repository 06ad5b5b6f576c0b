// Stand-in for the grid item of the ccdyngridview drag-and-drop grid library: one thumbnail and its Uri.
package net.pocketmagic.android.ccdyngridview;

import android.graphics.Bitmap;
import android.net.Uri;

public class i {
	final int width, height, padding, background, id;
	final Bitmap image;
	final Uri uri;

	public i(String label, int width, int height, int padding, int background, int favOn, int favOff,
			boolean favState, boolean showFav, Bitmap image, Uri uri, int id) {
		this.width = width;
		this.height = height;
		this.padding = padding;
		this.background = background;
		this.image = image;
		this.uri = uri;
		this.id = id;
	}
}
