/*
 * Renders SimpleListItem rows for a ListView in one of two modes chosen at construction. Section
 * mode inflates a fresh view on every call, using a header layout for section items and the given
 * layout for other items. Plain mode reuses convertView and caches child lookups in a ViewHolder
 * stored as the view's tag. A background resource id of zero keeps the layout's own background.
 */
package in.co.minedor.pa24.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.common.AppValidate;

import java.util.List;

public class SimpleListItemArrayAdapter extends ArrayAdapter<SimpleListItem> {
	Context context;
	int layoutResourceId;
	int bgColorResourceId;
	boolean isSectionList;

	public SimpleListItemArrayAdapter(Context context,
			int layoutResourceId, int bgColorResourceId, boolean isSectionList,
			List<SimpleListItem> items) {
		super(context, layoutResourceId, items);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.bgColorResourceId = bgColorResourceId;
		this.isSectionList = isSectionList;
	}
	
	/**
	 * Leaves bgColorResourceId at 0 and isSectionList false, so rows use plain recycled mode with
	 * no background override.
	 */
	public SimpleListItemArrayAdapter(Context context,
			int layoutResourceId, List<SimpleListItem> items) {
		super(context, layoutResourceId, items);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}
	
	/**
	 * Ignores convertView because header and item rows use different layouts, so a recycled view
	 * could be the wrong kind.
	 */
	public View getViewForSectionList(int position, View convertView, ViewGroup parent) {
		SimpleListItem simpleListItem = getItem(position);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		View v = null;
		if(simpleListItem.isSection) {
			v = mInflater.inflate(R.layout.c_listitem_section, null);
			
			TextView mSectionName = (TextView) v.findViewById(R.id.textview_listitem_section);
			mSectionName.setText(simpleListItem.name);
			
			// Headers get no click or long-click handling of their own.
			v.setOnClickListener(null);
			v.setOnLongClickListener(null);
			v.setLongClickable(false);
		} else {
			v = mInflater.inflate(layoutResourceId, null);
			
			TextView mItemName = (TextView) v.findViewById(R.id.textview_listitem_name);		
			mItemName.setText(simpleListItem.name);
						
			// Description, footer and icon are written only when non-empty; otherwise the freshly
			// inflated layout's defaults stay.
			if (AppValidate.isNotEmpty(simpleListItem.description)) {
				TextView mItemDesc = (TextView) v.findViewById(R.id.textview_listitem_desc);
				mItemDesc.setText(simpleListItem.description);
			}
			
			if (AppValidate.isNotEmpty(simpleListItem.footer)) {
				TextView txtFooter = (TextView) v.findViewById(R.id.textview_listitem_footer);
				txtFooter.setText(simpleListItem.footer);
			}
			
			if (AppValidate.isNotEmpty(simpleListItem.icon)) {
				ImageView imageView = (ImageView) v.findViewById(R.id.imageview_listitem_icon);
				// icon holds a drawable resource id as a decimal string; a non-numeric value
				// throws NumberFormatException.
				imageView.setImageResource(Integer.valueOf(simpleListItem.icon));
			}
			
			if (bgColorResourceId != 0) {
				View rect = v.findViewById(R.id.relativelayout_listitem_rect);
				rect.setBackgroundResource(bgColorResourceId);
			} //End of if (bgColorResourceId != 0)
		}
		return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		if(isSectionList) {
			v = getViewForSectionList(position, convertView, parent);
		} else {
			ViewHolder holder = null;				
			SimpleListItem simpleListItem = getItem(position);
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Inflates and caches lookups only for a new view; a recycled view brings its holder
	        // in the tag.
	        if (convertView == null) {
	        	v = mInflater.inflate(layoutResourceId, null);
	            holder = new ViewHolder();
	            holder.txtDesc = (TextView) v.findViewById(R.id.textview_listitem_desc);
	            holder.txtTitle = (TextView) v.findViewById(R.id.textview_listitem_name);
	            holder.imageView = (ImageView) v.findViewById(R.id.imageview_listitem_icon);
	            holder.txtFooter = (TextView) v.findViewById(R.id.textview_listitem_footer);
	            v.setTag(holder);
	        } else {
	            holder = (ViewHolder) v.getTag();
	        }
	        
			holder.txtDesc.setText(simpleListItem.description);
			holder.txtTitle.setText(simpleListItem.name);
			
			// Footer and icon are reset in their else branches because a recycled view still shows
			// the previous row's values.
			if (AppValidate.isNotEmpty(simpleListItem.footer)) {
				holder.txtFooter.setText(simpleListItem.footer);
			} else {
				holder.txtFooter.setText("");
			}
			
			if (AppValidate.isNotEmpty(simpleListItem.icon)) {
				holder.imageView.setImageResource(Integer.valueOf(simpleListItem.icon));
			} else {
				holder.imageView.setImageResource(R.drawable.default_image);
			}
			
			if (bgColorResourceId != 0) {
				View rect = v.findViewById(R.id.relativelayout_listitem_rect);			
				rect.setBackgroundResource(bgColorResourceId);
			} //End of if (bgColorResourceId != 0)
		}
		return v;
	}
	
	/**
	 * Cached child views stored in the row's tag, so reuse skips findViewById.
	 */
	private class ViewHolder {
		TextView txtTitle, txtDesc, txtFooter;
		ImageView imageView;
	}
}
