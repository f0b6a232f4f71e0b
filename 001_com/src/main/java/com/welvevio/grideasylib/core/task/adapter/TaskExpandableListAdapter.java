/*
 * Shows a two-level list: string group headers, each owning a list of TaskChildVO entries that
 * give an icon resource, a title and a flag for a trailing arrow. groupList and childList are
 * parallel, with the group at index i owning childList.get(i), so childList needs an entry for
 * every group index or the child count lookup throws. Group and child rows are recycled through
 * holder objects kept in each view's tag.
 */
package com.welvevio.grideasylib.core.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.task.vo.TaskChildVO;

import java.util.List;

public class TaskExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;

	private List<String> groupList;

	/**
	 * One inner list per group, in group order; only references are stored, so changes the caller
	 * makes show up after the next refresh.
	 */
	private List<List<TaskChildVO>> childList;

	public TaskExpandableListAdapter(Context context,
			List<String> groupList, List<List<TaskChildVO>> childList) {
		this.context = context;
		this.groupList = groupList;
		this.childList = childList;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);

	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are the group index, and child ids are the index within the child's own group.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupholder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.task_list_group_item, null);
			groupholder = new GroupHolder();
			groupholder.titileTextView = (TextView) convertView
					.findViewById(R.id.titileTextView);
			groupholder.arrowImageView = (ImageView) convertView
					.findViewById(R.id.arrowImageView);
			convertView.setTag(groupholder);
		} else {
			groupholder = (GroupHolder) convertView.getTag();
		}
		groupholder.titileTextView.setText(groupList.get(groupPosition));

		// Each bind picks the arrow drawable from isExpanded, one for expanded and one for
		// collapsed, so recycled headers always match their current state.
		if (isExpanded) {// ture is Expanded or false is not isExpanded
			groupholder.arrowImageView
					.setImageResource(R.drawable.icon_bg_xia);
		} else {
			groupholder.arrowImageView
					.setImageResource(R.drawable.icon_bg_sxi);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TaskChildVO date = childList.get(groupPosition)
				.get(childPosition);
		ChildHolder childHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.task_list_child_item, null);
			childHolder = new ChildHolder();
			childHolder.titileTextView = (TextView) convertView
					.findViewById(R.id.titileTextView);
			childHolder.iconImageView = (ImageView) convertView
					.findViewById(R.id.iconImageView);
			childHolder.numberTextView = (TextView) convertView
					.findViewById(R.id.numberTextView);
			childHolder.arrowImageView = (ImageView) convertView
					.findViewById(R.id.arrowImageView);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		// getPictureId() is passed straight through as a drawable resource id.
		childHolder.iconImageView.setImageResource(date.getPictureId());
		childHolder.titileTextView.setText(date.getTitle());
		// The number view is hidden on every bind and no text is set on it here.
		childHolder.numberTextView.setVisibility(View.INVISIBLE);
		// isShow() decides the trailing arrow; INVISIBLE still keeps its space, so titles stay
		// aligned across rows.
		if(date.isShow()){
			childHolder.arrowImageView.setVisibility(View.VISIBLE);
		}else{
			childHolder.arrowImageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports as selectable, so child clicks are delivered for all rows.
		return true;
	}

	static class ChildHolder {
		TextView titileTextView;
		TextView numberTextView;
		ImageView iconImageView;
		ImageView arrowImageView;
	}

	static class GroupHolder {
		TextView titileTextView;
		ImageView arrowImageView;
	}
}
