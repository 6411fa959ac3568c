/*
 * Feeds an ExpandableListView from a list of ExpandListGroup objects, each holding its own list of
 * ExpandListChild rows. The list view asks for counts, items and views by position. Each view
 * method reads the group or child at that position and fills a recycled or newly inflated row
 * layout. The adapter keeps the caller's list itself rather than a copy, so addItem and any
 * outside change to that list both alter what the adapter reports.
 */
package smje.gppl.smje_isd.makv2.akan.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import smje.gppl.smje_isd.makv2.R;

public class ExpandListAdapter extends BaseExpandableListAdapter {

	private ArrayList<ExpandListGroup> groups;
	private Context context;
	
	public ExpandListAdapter(Context context, ArrayList<ExpandListGroup> groups) {
		this.context = context;
		this.groups = groups;
	}
	/**
	 * Finds the group using equals and appends it to the end if it is absent, then adds the child
	 * to that group's item list; this relies on getItems returning a list.
	 */
	public void addItem(ExpandListChild child, ExpandListGroup group) {
		if (!groups.contains(group)) {
			groups.add(group);
		}
		int index = groups.indexOf(group);
		ArrayList<ExpandListChild> ch = groups.get(index).getItems();
		ch.add(child);
		groups.get(index).setItems(ch);
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<ExpandListChild> chList = groups.get(groupPosition).getItems();
		return chList.get(childPosition);
	}

	/**
	 * The id is the child's position within its group, so the same id refers to whichever child
	 * currently sits at that slot.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		ExpandListChild child = (ExpandListChild) getChild(groupPosition, childPosition);
		// Inflates only when the list offers no recycled row; a reused row still shows old data
		// until it is overwritten below, so every field must be set on each call.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.expandlist_child_item, null);
		}
		
		TextView subject = convertView.findViewById(R.id.tvSubject);
		subject.setText(child.getSubject().toString());
		// Both text views get the child's tag, so it can be read back from either view.
		subject.setTag(child.getTag());
		
		TextView longDesc = convertView.findViewById(R.id.tvDesc);
		longDesc.setText(child.getLongDesc().toString());
		longDesc.setTag(child.getTag());
		
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		ArrayList<ExpandListChild> chList = groups.get(groupPosition).getItems();
		return chList.size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		ExpandListGroup group = (ExpandListGroup) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.expandlist_group_item, null);
		}
		
		TextView bigLabel = convertView.findViewById(R.id.tvGroup);
		bigLabel.setText(group.getLabel());
		
		TextView smallLabel = convertView.findViewById(R.id.tvsublabel);
		smallLabel.setText(group.getSublabel());
		
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
