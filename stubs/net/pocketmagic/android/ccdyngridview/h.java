// Stand-in for the adapter of the ccdyngridview drag-and-drop grid library: each cell shows an item's thumbnail in its frame, tagged with its Uri.
package net.pocketmagic.android.ccdyngridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import java.util.ArrayList;

/**
 * Builds a new ImageView for each cell, sized and padded from its item, showing any unrecycled
 * thumbnail and tagged with the item's Uri.
 */
public class h extends BaseAdapter {
	final Context context;
	final ArrayList<i> items;

	@SuppressWarnings("unchecked")
	public h(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		i item = items.get(position);
		ImageView view = new ImageView(context);
		view.setLayoutParams(new AbsListView.LayoutParams(item.width, item.height));
		view.setPadding(item.padding, item.padding, item.padding, item.padding);
		view.setBackgroundResource(item.background);
		if (item.image != null && !item.image.isRecycled())
			view.setImageBitmap(item.image);
		view.setTag(item.uri);
		return view;
	}
}
