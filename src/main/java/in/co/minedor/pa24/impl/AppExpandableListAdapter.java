/*
 * Adapts a SparseArray of Groups to an expandable list. Each group position is used directly as a
 * SparseArray key, so groups must be stored under keys 0 to size-1 with no gaps; otherwise get
 * returns null and the calls that read from it fail. Rows are inflated once and refilled on every
 * call, so recycled views never show stale data.
 */
package in.co.minedor.pa24.impl;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.Group;
import in.co.minedor.pa24.co.GroupChild;

/**
 * Two-level list of Groups (name and icon) and their children (name, value and description). A
 * group icon is a drawable name, resolved at display time.
 */
public class AppExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Kept by reference and read on every call, so the adapter always shows the map's current
     * contents.
     */
    private final SparseArray<Group> groups;
    private final Activity activity;
    private final LayoutInflater inflater;

    public AppExpandableListAdapter(Activity act, SparseArray<Group> groups) {
        this.activity = act;
        this.groups = groups;
        // The inflater is taken from the activity once and reused for every row.
        this.inflater = act.getLayoutInflater();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group must have a non-null children list, even when it has no entries.
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Group getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public GroupChild getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: child ids repeat across groups, and both kinds of id change
        // when items move, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the row layout's own parameters
            // without adding the row to the list yet.
            convertView = inflater.inflate(R.layout.c_expandable_group_item, parent, false);
        }
        Group group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.egi_tv_name)).setText(group.name);
        ImageView iconIV = (ImageView) convertView.findViewById(R.id.egi_iv_icon);
        // getIdentifier gives 0 for a name with no drawable; the row is then shown without icon.
        int iconResId = activity.getResources().getIdentifier(group.icon, "drawable", activity.getPackageName());
        if (iconResId == 0) {
            // Clearing the image matters because a recycled row may still show another group's
            // icon.
            iconIV.setImageDrawable(null);
        } else {
            iconIV.setImageResource(iconResId);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.c_expandable_child_item, parent, false);
        }
        GroupChild groupChild = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.eci_tv_name)).setText(groupChild.name);
        ((TextView) convertView.findViewById(R.id.eci_tv_value)).setText(groupChild.value);
        ((TextView) convertView.findViewById(R.id.eci_tv_description)).setText(groupChild.description);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children only display their values and cannot be selected.
        return false;
    }
}
