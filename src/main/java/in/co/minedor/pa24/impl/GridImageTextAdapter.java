/*
 * Binds a list of GridItem objects into views for an AdapterView, each showing an item's name and
 * image resource from the c_grid_item_image_text layout. getView reuses the supplied convertView
 * when there is one and inflates a fresh view otherwise, then writes the item's fields into it.
 */
package in.co.minedor.pa24.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GridItem;

import java.util.List;

public class GridImageTextAdapter extends BaseAdapter {
	private Context mContext;
	private List<GridItem> items;

	public GridImageTextAdapter(Context c, List<GridItem> items) {
		mContext = c;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v;
		if (convertView == null) {
			v = inflater.inflate(R.layout.c_grid_item_image_text, null);
		} else {
			v = convertView;
		}

		TextView labelTV = (TextView) v.findViewById(R.id.grid_item_label);
		labelTV.setText(items.get(position).name);	
		// The item's code travels with the view as the label's tag, readable later through getTag.
		labelTV.setTag(items.get(position).code);

		ImageView imageIV = (ImageView) v.findViewById(R.id.grid_item_image);
		imageIV.setImageResource(items.get(position).imageResource);

		return v;
	}

}
