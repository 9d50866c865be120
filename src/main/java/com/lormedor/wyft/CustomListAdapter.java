/*
 * Binds three parallel lists to rows of pack_list_row. For a position, getView takes the icon
 * resource, the name and the points text at that same index, so the three lists must keep the same
 * length and order.
 */
package com.lormedor.wyft;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row of the packs list: the ok/no icon, the pack's name and its required points line.
 */
public class CustomListAdapter extends ArrayAdapter<String> {

	private final Activity context;
	private final ArrayList<String> itemname;
	private final ArrayList<Integer> imgid;
	private final ArrayList<String> required_points;

	public CustomListAdapter(Activity context, ArrayList<String> itemname, ArrayList<Integer> imgid, ArrayList<String> required_points) {
		super(context, R.layout.pack_list_row, itemname);
		this.context = context;
		this.itemname = itemname;
		this.imgid = imgid;
		this.required_points = required_points;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row passed in as view is reused as it is, and only a null one is inflated.
		// Every field is then set again, so no earlier row's values remain.
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.pack_list_row, parent, false);
		}
		((ImageView) view.findViewById(R.id.icon)).setImageResource(imgid.get(position));
		((TextView) view.findViewById(R.id.item)).setText(itemname.get(position));
		((TextView) view.findViewById(R.id.textView1)).setText(required_points.get(position));
		return view;
	}
}
