// Stand-in for the delete drop target of the ccdyngridview drag-and-drop grid library; DynGridView hit-tests drops against it.
package net.pocketmagic.android.ccdyngridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DeleteZone extends ImageView {
	public DeleteZone(Context context) {
		super(context);
	}

	public DeleteZone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
