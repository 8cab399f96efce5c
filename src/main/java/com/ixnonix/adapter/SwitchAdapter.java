/*
 * Shows a list of switchable accounts, each with its display name and a chosen or not-chosen mark.
 * The context passed in is cast to an Activity on every getView, which refreshes the application
 * and current user before GetItem reads them. An item is marked chosen only when its group id
 * matches StaticData.groupid and its user type matches the application's; for "parent" items the
 * baby id must also match the current baby.
 */
package com.ixnonix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.node.SwitchNode;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.LinkedList;
import java.util.List;

public class SwitchAdapter extends BaseAdapter {
    Context mParent;
    /**
     * Backing list; AddListInfos appends and RemoveAll clears, neither notifying the list view.
     */
    private List<SwitchNode.SwitchInfo> mItemList = new LinkedList<SwitchNode.SwitchInfo>();
    private MyKidApplication m_application;
    private User m_user;
    /**
     * Baby id from StaticData, refreshed only when a user is present, so otherwise the previous
     * value stays in place.
     */
    private long m_babyid;
    
    public SwitchAdapter(Context mainActivity) {
        mParent = mainActivity;
    }

    public Activity getActivity(){
        return null;
    }

    public void AddListInfos(List<SwitchNode.SwitchInfo> listNodes){
        mItemList.addAll(listNodes);
    }
    
    public void RemoveAll(){
        mItemList.clear();
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(null == convertView){
            convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_switch, null);
        }
        // The cast needs an Activity context; the user read here is used by GetItem for the check
        // that follows.
        m_application=(MyKidApplication) ((Activity) mParent).getApplication();
        m_user=m_application.getUser_2();
        GetItem(position, convertView);
        return convertView;
    }

    List<String> mTipList = new LinkedList<String>();

    void GetItem(int position, View convertView){
    	SwitchNode.SwitchInfo item = (SwitchNode.SwitchInfo)getItem(position);
        
        TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
        tv_name.setText(item.mstrDisplayname);
        // The numeric group id is turned into a string to compare, so a groupid of 5 matches an
        // item whose mstrGroupid is "5".
        if((""+StaticData.groupid).equals(item.mstrGroupid)){
        	if(item.mstrUsertype.equals(m_application.getUserType())){
        		// Parent items need a baby match as well; any other matching user type is shown as
        		// chosen directly.
        		if("parent".equals(item.mstrUsertype)){
        			 if(m_user != null) m_babyid=StaticData.baby_id;
        			 // When the baby id is not positive or the application has no such baby,
        			 // neither image is set, so the row keeps the image its view already shows.
        			 if(m_babyid > 0 &&  m_application.getBaby(m_babyid)!=null){
        				 Baby baby= m_application.getBaby(m_babyid);
        				 // Baby ids are compared as strings, the item's text against the baby's id
        				 // in decimal.
        				 if(item.mstrBabyid.equals(""+baby.getBabyId())){
        					 ImageView iv_chosexiaoyi = (ImageView) convertView.findViewById(R.id.iv_chosexiaoyi);
                             iv_chosexiaoyi.setImageResource(R.drawable.choose);
        				 }else{
        					 ImageView iv_chosexiaoyi = (ImageView) convertView.findViewById(R.id.iv_chosexiaoyi);
                             iv_chosexiaoyi.setImageResource(R.drawable.chooseno);
        				 }
        			 }
        		}else{
        			ImageView iv_chosexiaoyi = (ImageView) convertView.findViewById(R.id.iv_chosexiaoyi);
                    iv_chosexiaoyi.setImageResource(R.drawable.choose);
        		}
        	}else{
        		ImageView iv_chosexiaoyi = (ImageView) convertView.findViewById(R.id.iv_chosexiaoyi);
                iv_chosexiaoyi.setImageResource(R.drawable.chooseno);
        	}
        }else{
        	ImageView iv_chosexiaoyi = (ImageView) convertView.findViewById(R.id.iv_chosexiaoyi);
            iv_chosexiaoyi.setImageResource(R.drawable.chooseno);
        }
    }
}
