/*
 * Feeds a list of collected videos to an AdapterView, drawing each VideoBean as a row with title,
 * summary, collect and praise counts, a picture, and an edit-mode selector driven by the bean's
 * flagEdit value. Callers change the shared list through cencel and alterZanBask, passing the
 * position as a decimal string. In edit mode a click on a row toggles that bean between flagEdit 1
 * and 2, and on selection copies its summary and picture into static fields of
 * VideoCollectActivity. The constructor's context must be an Activity whose application is a
 * MyKidApplication, because getView casts it on every call.
 */
package com.ixnonix.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.actvity.audiovisual.VideoCollectActivity;
import com.ixnonix.bean.VideoBean;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VideoCollectAdapter extends BaseAdapter 
{
	/**
	 * List held by reference from the caller; getCount treats null as empty, but getItem,
	 * RemoveAll and the mutators expect it to be non-null.
	 */
	private List<VideoBean> videoBeans;
	private MyKidApplication m_application;
	Context mParent; 
	
	public List<VideoBean> getVideoBeans() {
		return videoBeans;
	}

	public void setVideoBeans(List<VideoBean> videoBeans) {
		this.videoBeans = videoBeans;
	}

	public VideoCollectAdapter(List<VideoBean> videoBeans, Context mParent) {
			this.videoBeans = videoBeans;
			this.mParent = mParent;
	}

	@Override
    public int getCount() {
        return videoBeans == null ? 0 : videoBeans.size();
    }

	@Override
    public VideoBean getItem(int position) {
        return videoBeans.get(position);
    }
    
	public void RemoveAll() { 
    	videoBeans.clear();
    }
    
	@Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell items apart.
        return 0;
    }
	
	/**
     * 取消收藏时移除对应位置的数据
     * @param pos
     * @param cancelCollect
     */
	public void cencel(String pos,String cancelCollect)
    {
        // Removes only when the flag is exactly "Cancels"; pos is parsed as a list index, so "2"
        // removes the third item and a non-numeric string throws NumberFormatException. No
        // notifyDataSetChanged is issued here.
        if ("Cancels".equals(cancelCollect)){
       videoBeans.remove(Integer.parseInt(pos));
        } 
    }

	/**
	 * 赞时数据更改
	 * @param mPos
	 * @param praiseCount
	 * @param mflag
	 */
    public void alterZanBask(String mPos,String praiseCount,String mflag)
    {
    	
    	// The new praise is computed from the praiseCount argument, not the bean's stored value:
    	// with "5", "Zan" stores "6", "Cancel" stores "4" and "null" stores "5". A null
    	// praiseCount leaves the bean untouched, and any other flag returns before
    	// notifyDataSetChanged, so the list is redrawn only after a change.
    	VideoBean mBean=getItem(Integer.parseInt(mPos));
    	if(praiseCount!=null)
    	{
    		if ("Zan".equals(mflag))
    		{
    		mBean.setPraise(String.valueOf(Integer
					.parseInt(praiseCount) + 1));
    		}else if ("Cancel".equals(mflag))
    		{
    		mBean.setPraise(String.valueOf(Integer
					.parseInt(praiseCount) - 1));
    		}else if ("null".equals(mflag))
    		{
    		mBean.setPraise(String.valueOf(Integer
					.parseInt(praiseCount)));
    		}else
    		{
    		return;
    		}
    		notifyDataSetChanged();	
    	}
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // holderView starts null, so each call inflates a fresh video_item row, fills a new
        // HolderView and tags it; the incoming convertView is replaced.
        HolderView holderView = null;
        if (holderView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, null);
            holderView.goodsName = (TextView) convertView.findViewById(R.id.goodsName_Video);
            holderView.goodsText = (TextView) convertView.findViewById(R.id.goodsText_Video);
            holderView.goodsCollect = (TextView) convertView.findViewById(R.id.num_shou_Video);
            holderView.goodsZan = (TextView) convertView.findViewById(R.id.num_zan_Video);
            holderView.goodsPicture = (ImageView) convertView.findViewById(R.id.goodsPicture_Video);
            holderView.collect_select = (ImageView) convertView.findViewById(R.id.collect_select_video);
            holderView.ll_bianji = (LinearLayout) convertView.findViewById(R.id.ll_bianji_video);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        VideoBean mBean = getItem(position);
        holderView.goodsName.setText(mBean.getTitle());
        holderView.goodsText.setText(mBean.getSummary());
        holderView.goodsCollect.setText(mBean.getCollect());
        holderView.goodsZan.setText(mBean.getPraise());
        // Fetched for each row; throws ClassCastException if mParent is not an Activity or its
        // application is not a MyKidApplication.
        m_application =(MyKidApplication)((Activity) mParent).getApplication();
        ToolImage.getInstance(parent.getContext()).displayImage(m_application.getHuiFileURL(mBean.getPicture(), 7),holderView.goodsPicture);
        // flagEdit 0 hides the selector, 1 shows the unselected bianj icon with no row background,
        // and 2 shows the biaji1 icon on the bianj_bg background; other values keep the freshly
        // inflated defaults.
        switch (mBean.getFlagEdit()) {
        case 0:
        	holderView.collect_select.setVisibility(View.GONE);
        	holderView.ll_bianji.setBackground(null);
			break;
        case 1:
        	holderView.collect_select.setVisibility(View.VISIBLE);
        	holderView.collect_select.setBackgroundResource(R.drawable.bianj);
        	holderView.ll_bianji.setBackground(null);
		    break;
        case 2:
        	holderView.collect_select.setVisibility(View.VISIBLE);
        	holderView.collect_select.setBackgroundResource(R.drawable.biaji1);
        	holderView.ll_bianji.setBackgroundResource(R.drawable.bianj_bg);
        	break;
		default:
			break;
		}
        // 编辑状态(非0)下设置选择点击事件
        if (mBean.getFlagEdit()!=0) {
        	setCBoxOnClick(holderView, position, convertView);
        }
        return convertView;
    }
    /**
     * Holds the row's subviews so the click listener can restyle them without looking them up
     * again.
     */
    class HolderView {
    	private TextView goodsName;
        private TextView goodsText;
        private TextView goodsCollect;
        private TextView goodsZan;
        private ImageView goodsPicture;
        private ImageView collect_select;
        private LinearLayout ll_bianji;
    }
    /**
     * Sets a listener on the whole row; each listener has its own click counter i starting at 0,
     * and a new one is made every time getView draws the row.
     */
    private void setCBoxOnClick(final HolderView holdVioew, final int position,View convertView) {
    	final  VideoBean node = getItem(position);
    	
    	convertView.setOnClickListener(new View.OnClickListener() {
    		int i = 0;

			@Override
			public void onClick(View v) {
			      // Even counts (first and third click) select the row: flagEdit 2, highlighted
			      // styling, and the bean's summary, a one-element picture list and the picture
			      // URL written to VideoCollectActivity's static fields. Odd counts return the row
			      // to flagEdit 1 and clear the background, leaving those statics as they were.
			      // The counter ignores the bean's current flag, so a row redrawn in state 2 stays
			      // at 2 on its next click.
			      if (i%2 == 0) {
			    	  node.setFlagEdit(2);
			    	  holdVioew.collect_select.setBackgroundResource(R.drawable.biaji1);
			    	  holdVioew.ll_bianji.setBackgroundResource(R.drawable.bianj_bg);
			    	  VideoCollectActivity.mstrcontent=node.getSummary();
			    	  List<String> list = new ArrayList<String>();
			    	  list.add(node.getPicture());
			    	  VideoCollectActivity.m_imageList=list;
			    	  VideoCollectActivity.mstrimagepicurl=node.getPicture();
			  	} else {
			  	      node.setFlagEdit(1);
			  	      holdVioew.collect_select.setBackgroundResource(R.drawable.bianj);
			  	      holdVioew.ll_bianji.setBackground(null);
			  	}  
			  	i++;
			  }
		});
    }
}
