// Stand-in for the grid listener interface of the ccdyngridview drag-and-drop grid library.
package net.pocketmagic.android.ccdyngridview;

import android.view.View;

public interface f {
	/** Cell tapped; v is the cell view, tagged with the item's Uri. */
	void a(View v, int position, int id);
	void b(View v, int position, int id);
	/** Item dragged from position from and dropped on the cell at position to. */
	void a(int from, int to);
	/** Item at position dropped on the DeleteZone. */
	void b(int position, int id);
	void a();
	void b();
	void c();
	void d();
	void e();
	void f();
}
