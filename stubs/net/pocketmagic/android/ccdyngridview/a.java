// Stand-in for the drag controller of the ccdyngridview drag-and-drop grid library; while one is set, DynGridView drags on long press.
package net.pocketmagic.android.ccdyngridview;

import android.content.Context;

public class a {
	public a(Context context) {}
}
