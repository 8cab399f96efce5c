/*
 * Feeds a two-level expandable list where each group is a class entry with a name and its own list
 * of students, and each child row shows a student's head picture and name. The group list and a
 * parallel outer list of child lists are filled by the add methods and emptied by the remove
 * methods; none of them notify the list view. Binding a group copies that group's own student list
 * into the outer list at the group's index, and every child lookup reads that outer list by group
 * index. Tapping a child passes its detail list to StudentsStatisticsItemActivity through a static
 * field and starts that activity.
 */
package com.ixnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.actvity.statistic.StudentsStatisticsItemActivity;
import com.ixnonix.node.StatisticsStudentNode;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class StudentStatisticsAdapter extends BaseExpandableListAdapter  {

    private LayoutInflater mInflater;
    
    /**
     * Group entries in display order; a group's position is its index here, and only
     * AddStudentListInfos and RemoveStudentAll change the list.
     */
    private List<StatisticsStudentNode.StatisticsStudent> StatisticsStudentList = new ArrayList<StatisticsStudentNode.StatisticsStudent>();
	
    /**
     * Kept parallel to the group list: getGroupView sets entry i to group i's own student list,
     * replacing whatever AddStudentItemListInfos put at that index.
     */
    private List<List<StatisticsStudentNode.StatisticsStudentItem>> StatisticsStudentItemsList = new ArrayList<List<StatisticsStudentNode.StatisticsStudentItem>>(); // 子item
    
    private Context context;
	
	private MyKidApplication m_application;

    /**
     * The context inflates rows, resolves colours and starts the detail activity; the application
     * turns head-file names into URLs.
     */
    public StudentStatisticsAdapter(Context context,MyKidApplication application) {
    	mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.context = context;
        this.m_application =application;
    }

	//封装一级item数据
    public void AddStudentListInfos(List<StatisticsStudentNode.StatisticsStudent> listNodes){
    	StatisticsStudentList.addAll(listNodes);
    }
    
    public void RemoveStudentAll(){
    	StatisticsStudentList.clear();
    }
    
    //封装二级item数据
    public void AddStudentItemListInfos(List<StatisticsStudentNode.StatisticsStudentItem> listNodes){
    	// Appends one whole child list as the entry for the next group index, so call order has to
    	// match group order.
    	StatisticsStudentItemsList.add(listNodes);
    }
    
    public void RemoveStudentItemAll(){
    	StatisticsStudentItemsList.clear();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads by position, so the entry for groupPosition must already exist, which it does once
        // that group has been added or bound.
        return StatisticsStudentItemsList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position within the group, so children in different groups share ids.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        // Views are inflated once per row and cached in a holder stored as the tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = mInflater.inflate(R.layout.activity_searchstudent_item, parent, false);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final StatisticsStudentNode.StatisticsStudentItem contact = StatisticsStudentItemsList.get(groupPosition).get(childPosition);
        // A null entry returns a null view instead of a bound row.
        if (contact == null) {
            convertView =null;
        } else {
        	String fileURL;
    		String strheadfile = contact.mstrheadfile;
    		// A non-empty head-file name is resolved to a full URL by the application with type 1;
    		// otherwise a fixed drawable URI is shown.
    		if(!StringUtil.isNullOrEmpty(strheadfile)){
    			fileURL = m_application.getFileURL(strheadfile, 1);
    		}else{
    			fileURL = "drawable://2130837716";
    		}
    		ToolImage.getInstance(parent.getContext()).displayImageForGroup(fileURL, holder.iv_icon);
            holder.tv_name.setText(contact.mstrstudentname);
            
            // The listener is set again on every bind, so a recycled row opens the student it
            // currently shows rather than an earlier one.
            StudentItem(convertView,contact);
        }
        return convertView;
    }
    
	/**
	 * Makes the row open the detail screen for this student, passing the picture and name as
	 * intent extras.
	 */
	private void StudentItem(View convertView,final StatisticsStudentNode.StatisticsStudentItem contact) {
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail list travels through a static field rather than the intent, so it
				// must be assigned before startActivity runs.
				StudentsStatisticsItemActivity.ParentItemsList = contact.StatisticsStudentParentItemsList;
				Intent intent = new Intent();
				intent.setClass(context.getApplicationContext(),StudentsStatisticsItemActivity.class);
				intent.putExtra("headpic", contact.mstrheadfile);
				intent.putExtra("studentname", contact.mstrstudentname);
				context.startActivity(intent);
			}
		});
	}

	@Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 while no child lists are stored, so the list can ask for counts before any
        // group has been bound.
        return (StatisticsStudentItemsList.size() == 0) ? 0 : StatisticsStudentItemsList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return StatisticsStudentList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return StatisticsStudentList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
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
        // The background is reset to white on every bind, so recycled views don't keep another
        // colour.
        convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        if (isExpanded) {
            holder.iv_arrow.setImageResource(R.drawable.icon_discover_addr_arrow_expand);
        } else {
            holder.iv_arrow.setImageResource(R.drawable.icon_discover_addr_arrow_normal);
        }
        holder.tv_clazz.setText(StatisticsStudentList.get(groupPosition).mstrclassName);
        holder.tv_num.setVisibility(View.VISIBLE);
        // Each bind stores this group's child list at index groupPosition, filling any missing
        // earlier entries with their own groups' lists, so the outer list matches the groups.
        while (StatisticsStudentItemsList.size() <= groupPosition) {
            StatisticsStudentItemsList.add(StatisticsStudentList.get(StatisticsStudentItemsList.size()).StatisticsStudentItemsList);
        }
        StatisticsStudentItemsList.set(groupPosition, StatisticsStudentList.get(groupPosition).StatisticsStudentItemsList);
        // The count label is the number of students followed by "人"; a class with 12 students
        // shows "12人".
        holder.tv_num.setText(StatisticsStudentItemsList.get(groupPosition).size()+"人");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

	private class ChildHolder {
        ImageView iv_icon;
        TextView tv_name;
    }

    private class GroupHolder {
        ImageView iv_arrow;
        TextView tv_clazz;
        TextView tv_num;
    }
    
}
