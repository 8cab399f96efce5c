/*
 * Adapts a list of monitored posts (MontiorListInfo) for a list view: each row shows an avatar, a
 * name, a relative time and the content with every stored keyword in red. AddInfos appends both
 * posts and keywords (MontioKeyInfo). getView binds one post per row, but loops over the whole
 * keyword list for every row. Tapping a row opens ClassRingCommentActivity with the post's topic
 * id. The context must be an Activity whose application is MyKidApplication, because getView casts
 * it to reach the file URL helper.
 */
package com.ixnonix.actvity.publicopinionmonitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.imgutils.RoundImageView;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.ui.activity.ClassRingCommentActivity;
import com.lanratra.android.teacher.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MonitoringCommentAdapter extends BaseAdapter{
	private PublicMonitoringActivity mActivity;
	Context mParent;
	private MyKidApplication m_application;
	private List<MontiorListNode.MontiorListInfo> mItemList = new LinkedList<MontiorListNode.MontiorListInfo>();
	/**
	 * Keywords to highlight; they are not tied to row positions, and each row is checked against
	 * all of them.
	 */
	private List<MontiorListNode.MontioKeyInfo> mKeyList = new LinkedList<MontiorListNode.MontioKeyInfo>();
	   
	public List<MontiorListNode.MontiorListInfo> getmItemList() {
        return mItemList;
    }

    public void setmItemList(List<MontiorListNode.MontiorListInfo> mItemList) {
        this.mItemList = mItemList;
    }

    public MonitoringCommentAdapter(PublicMonitoringActivity activity, Context context){
		mActivity = activity;
		mParent = context;
	}
	/**
	 * 添加Item列表控件
	 * 
	 * @param listNodes
	 */
	public void AddInfos(List<MontiorListNode.MontiorListInfo> listNodes,List<MontiorListNode.MontioKeyInfo> listKeyNodes) {
		// Both lists are appended to; earlier contents stay.
		int iSize = listNodes.size();
		 int iKeySize = listKeyNodes.size();
		for (int i = 0; i < iSize; i++) {
			mItemList.add(listNodes.get(i));
		}
		for (int j = 0; j < iKeySize; j++) {
			mKeyList.add(listKeyNodes.get(j));
		}
	}

	public void RemoveAll() {
		// Only the posts are cleared, so keywords from earlier AddInfos calls stay and keep being
		// highlighted.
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
	
	public Object getItemKey(int position) {
		return mKeyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, so every view in it must be set again below.
		if (convertView == null) {
			LayoutInflater listContainer = LayoutInflater.from(mParent);
			convertView = listContainer.inflate(R.layout.item_montiorlist, null);

		}
		m_application = ((MyKidApplication) (((Activity) mParent).getApplication()));
		final MontiorListNode.MontiorListInfo node = (MontiorListNode.MontiorListInfo) getItem(position);
		//头像
		 String imageurl = "drawable://" + R.drawable.global_default_avatar;
		if (StringUtils.NotEmpty(node.mstrHeadfile)) {
		    imageurl = m_application.getFileURL(node.mstrHeadfile, 1);
		}

		ToolImage.getInstance(mParent).displayImage(imageurl, (RoundImageView) convertView.findViewById(R.id.tv_mheadpic));
		
		//姓名
		((TextView) convertView.findViewById(R.id.tv_mname)).setText(node.mstrDisplayname);
		//时间
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // mstrCreatetime is read as a number, formatted by DateUtil and parsed back at minute
            // precision; a non-numeric value throws into the catch below.
            Date atdate = df.parse(DateUtil.formatDateDT(Long.parseLong(node.mstrCreatetime)));
            Date nowdate = new Date();

            // The gap is picked by the largest fitting unit: 5,400,000 ms gives mins 90 and hours
            // 1, so the text reads 1小时前; 45 days gives month 1, so it reads 1月前.
            long temp = Math.abs(nowdate.getTime() - atdate.getTime());
            long hours = temp / 1000 / 60 / 60;
            long mins = temp / 60 / 1000;
            long days = temp / 1000 / 3600 / 24;
            long month = temp / 1000 / 3600 / 24 / 30;
            long years = temp / 1000 / 3600 / 24 / 365;
            // A gap of under a minute rounds down to 0 minutes and reads 刚刚.
            if (mins == 0)
                ((TextView) convertView.findViewById(R.id.tv_mtime)).setText("刚刚");
            else {
                if (mins > 0 && mins < 60) {
                    ((TextView) convertView.findViewById(R.id.tv_mtime)).setText(mins + "分钟前");
                } else if (hours >= 1 && hours < 24) {
                    ((TextView) convertView.findViewById(R.id.tv_mtime)).setText(hours + "小时前");
                } else if (days >= 1 && days < 30) {

                    ((TextView) convertView.findViewById(R.id.tv_mtime)).setText(days + "天前");
                } else if (month >= 1 && month < 12) {
                    ((TextView) convertView.findViewById(R.id.tv_mtime)).setText(month + "月前");
                } else {

                    ((TextView) convertView.findViewById(R.id.tv_mtime)).setText(years + "年前");
                }
            }
        } catch (Exception e) {
            // On failure the time text is left unchanged, so a recycled row keeps its earlier
            // text.
            System.out.println(e);
            e.printStackTrace();
        }
		
		//内容：高亮关键词
        SpannableString content = new SpannableString(node.mstrContents);
        for(int i=0;i<mKeyList.size();i++){
     	   MontiorListNode.MontioKeyInfo keynode = (MontiorListNode.MontioKeyInfo) getItemKey(i);
     	   String search = keynode.mstrKeyword;
     	   // Pattern.quote makes the keyword match literally, so characters such as . or * in it
     	   // are not treated as regex syntax.
     	   Pattern p = Pattern.compile(Pattern.quote(search));
            Matcher m = p.matcher(content);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                // Each match gets its own red span, so repeated or overlapping keywords all show.
                content.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
		
		((TextView) convertView.findViewById(R.id.tv_mcontent)).setText(content);
		
		// The listener is set again on each bind so a recycled row opens its current post, not an
		// earlier one.
		GetItem(node,convertView);
		return convertView;
	}
	
    /**
     * 点击事件
     */
    void GetItem(final MontiorListNode.MontiorListInfo item, View convertView) {

    	convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				 Intent intent = new Intent();
	                // The application context is used for the target class, but the activity is
	                // started from mParent.
	                intent.setClass(mParent.getApplicationContext(), ClassRingCommentActivity.class);
	                // A tap on a row whose mstrTopicid is empty or non-numeric does nothing.
	                long topicid;
	                try {
	                    topicid = Long.parseLong(item.mstrTopicid);
	                } catch (NumberFormatException e) {
	                    return;
	                }
	                // The topic id is passed as a long, while isshow and isshowShare are passed as
	                // the strings "true" and "false".
	                intent.putExtra("topicid", topicid);
	                intent.putExtra("commentphotostype", 819);
	                intent.putExtra("isshow", "true");
	                intent.putExtra("isshowShare", "false");
	                mParent.startActivity(intent);
			}
    		
    	}); 
           
    }

}
