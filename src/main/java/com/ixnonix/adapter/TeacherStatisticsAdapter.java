/*
 * Feeds a two-level expandable list where each group is a class entry with a name and its own list
 * of teachers, and each child row shows a teacher's head picture, name and phone number. The group
 * list and a parallel outer list of child lists are filled by the add methods and emptied by the
 * remove methods; none of them notify the list view. Binding a group copies that group's own
 * teacher list into the outer list at the group's index, and every child lookup reads that outer
 * list by group index. Child rows have no click handling here.
 */
package com.ixnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.node.StatisticsTeacherNode;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherStatisticsAdapter extends BaseExpandableListAdapter  {
	
	private LayoutInflater mInflater;
	
	/**
	 * Group entries in display order; a group's position is its index, and only
	 * AddTeacherListInfos and RemoveTeacherAll change the list.
	 */
	private List<StatisticsTeacherNode.StatisticsTeacher> StatisticsTeacherList = new ArrayList<StatisticsTeacherNode.StatisticsTeacher>();
	
	/**
	 * Kept parallel to the group list: getGroupView sets entry i to group i's own teacher list,
	 * replacing what AddTeacherItemListInfos put there.
	 */
	private List<List<StatisticsTeacherNode.StatisticsTeacherItem>> StatisticsTeacherItemsList = new ArrayList<List<StatisticsTeacherNode.StatisticsTeacherItem>>(); // 子item
	
	private Context context;
	
	private MyKidApplication m_application;
	
	/**
	 * The context inflates rows and resolves colours; the application turns head-file names into
	 * URLs.
	 */
	public TeacherStatisticsAdapter(Context context,MyKidApplication application) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.m_application =application;
	}
	
	//封装一级item数据
    public void AddTeacherListInfos(List<StatisticsTeacherNode.StatisticsTeacher> listNodes){
    	StatisticsTeacherList.addAll(listNodes);
    }
    
    public void RemoveTeacherAll(){
    	StatisticsTeacherList.clear();
    }
    
    //封装二级item数据
    public void AddTeacherItemListInfos(List<StatisticsTeacherNode.StatisticsTeacherItem> listNodes){
    	// Appends a whole child list as the entry for the next group index, so calls must follow
    	// group order.
    	StatisticsTeacherItemsList.add(listNodes);
    }
    
    public void RemoveTeacherItemAll(){
    	StatisticsTeacherItemsList.clear();
    }

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The entry for groupPosition exists only after that group has been added or bound.
		return StatisticsTeacherItemsList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the position inside the group only, so it repeats across groups.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
        // Rows are inflated once and their views cached in a holder tag for recycling.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = mInflater.inflate(R.layout.activity_searchstudent_child_item, parent, false);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final StatisticsTeacherNode.StatisticsTeacherItem contact = StatisticsTeacherItemsList.get(groupPosition).get(childPosition);
        // A null entry returns a null view instead of a bound row.
        if (contact == null) {
            convertView =null;
        } else {
        	String fileURL;
    		String strheadfile = contact.mstrheadfile;
    		// A non-empty head-file name is resolved by the application with type 1; otherwise a
    		// fixed drawable URI is shown.
    		if(!StringUtil.isNullOrEmpty(strheadfile)){
    			fileURL = m_application.getFileURL(strheadfile, 1);
    		}else{
    			fileURL = "drawable://2130837716";
    		}
    		ToolImage.getInstance(parent.getContext()).displayImageForGroup(fileURL, holder.iv_icon);
            holder.tv_name.setText(contact.mstrteachername);
            holder.tv_phone.setText(contact.mstrphone);
        }
        return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 while no child lists are stored, so counts can be asked for before any group
		// is bound.
		return (StatisticsTeacherItemsList.size() == 0) ? 0 : StatisticsTeacherItemsList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return StatisticsTeacherList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return StatisticsTeacherList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = mInflater.inflate(R.layout.activity_searchstudentparent, parent, false);
            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.tv_clazz = (TextView) convertView.findViewById(R.id.tv_clazz);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Background and arrow are reset on every bind, because a recycled view may carry another
        // group's state.
        convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        if (isExpanded) {
            holder.iv_arrow.setImageResource(R.drawable.icon_discover_addr_arrow_expand);
        } else {
            holder.iv_arrow.setImageResource(R.drawable.icon_discover_addr_arrow_normal);
        }
        holder.tv_clazz.setText(StatisticsTeacherList.get(groupPosition).mstrclassName);
        holder.tv_num.setVisibility(View.VISIBLE);
        // Each bind stores this group's list at its own index, filling any earlier gaps with
        // those groups' lists, so the size read next is always this group's.
        while (StatisticsTeacherItemsList.size() <= groupPosition) {
            StatisticsTeacherItemsList.add(StatisticsTeacherList.get(StatisticsTeacherItemsList.size()).StatisticsTeacherItemsList);
        }
        StatisticsTeacherItemsList.set(groupPosition, StatisticsTeacherList.get(groupPosition).StatisticsTeacherItemsList);
        // The label is the teacher count plus "人", for example "3人" for three teachers.
        holder.tv_num.setText(StatisticsTeacherItemsList.get(groupPosition).size()+"人");
        return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private class ChildHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_phone;
    }

    private class GroupHolder {
        ImageView iv_arrow;
        TextView tv_clazz;
        TextView tv_num;
    }
}
