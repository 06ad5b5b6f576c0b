// Stand-in for DynGridView of the ccdyngridview drag-and-drop grid library: a tap reports the cell;
// a long press starts a drag whose drop moves the item to another cell or, over the DeleteZone, removes it.
package net.pocketmagic.android.ccdyngridview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import java.util.ArrayList;

public class DynGridView extends GridView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private f listener;
	private DeleteZone deleteView;
	private a dragController;
	private int dragFrom = INVALID_POSITION;

	public DynGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}

	public void setDynGridViewListener(f listener) {
		this.listener = listener;
	}

	public void setDeleteView(DeleteZone view) {
		deleteView = view;
		showDeleteView(false);
	}

	public void setDragController(a controller) {
		dragController = controller;
	}

	public void setSwipeEnabled(boolean enabled) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null)
			listener.a(view, position, (int) id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (dragController == null)
			return false;
		dragFrom = position;
		showDeleteView(true);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragFrom != INVALID_POSITION || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (dragFrom != INVALID_POSITION && action == MotionEvent.ACTION_UP)
			drop((int) ev.getX(), (int) ev.getY());
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragFrom = INVALID_POSITION;
			showDeleteView(false);
		}
		return super.onTouchEvent(ev);
	}

	private void drop(int x, int y) {
		ArrayList<i> items = ((h) getAdapter()).items;
		int from = dragFrom;
		int[] grid = new int[2];
		int[] zone = new int[2];
		getLocationOnScreen(grid);
		if (deleteView != null) {
			deleteView.getLocationOnScreen(zone);
			Rect rect = new Rect(zone[0], zone[1], zone[0] + deleteView.getWidth(), zone[1] + deleteView.getHeight());
			if (rect.contains(grid[0] + x, grid[1] + y)) {
				if (listener != null)
					listener.b(from, (int) getAdapter().getItemId(from));
				items.remove(from);
				((h) getAdapter()).notifyDataSetChanged();
				return;
			}
		}
		int to = pointToPosition(x, y);
		if (to == INVALID_POSITION || to == from)
			return;
		if (listener != null)
			listener.a(from, to);
		// Moved, not swapped, as the playlist does: [a, b, c] from 0 to 2 gives [b, a, c].
		if (from < to) {
			items.add(to, items.get(from));
			items.remove(from);
		} else {
			items.add(to, items.remove(from));
		}
		((h) getAdapter()).notifyDataSetChanged();
	}

	private void showDeleteView(boolean shown) {
		if (deleteView != null)
			deleteView.setVisibility(shown ? VISIBLE : INVISIBLE);
	}
}
