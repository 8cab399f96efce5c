/*
 * Feeds video search results to an AdapterView as rows with title, summary, collect count, praise
 * count and picture. The caller updates counts through alterZan and altershouc, giving a decimal
 * position string, the current count and an action flag. Both methods write a recomputed string
 * into the bean and then redraw. getItem returns Object, so those methods and getView cast the
 * result to VideoBean. The constructor's context must be an Activity with a MyKidApplication.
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
import com.ixnonix.bean.VideoBean;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

public class VideoSearchAdapter extends BaseAdapter 
{
	private List<VideoBean> mList;
	private MyKidApplication m_application;
	Context mParent; 
	
	public VideoSearchAdapter(List<VideoBean> mList, Context mParent) {
		this.mList = mList;
		this.mParent = mParent;
	}

	public List<VideoBean> getmList() {
		return mList;
	}

	public void setmList(List<VideoBean> mList) {
		this.mList = mList;
	}

	@Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

	@Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    
	@Override
    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }
	
	public void RemoveAll() { 
    	mList.clear();
    }
	
    public void alterZan(String mPos,String praiseCount,String mflag)
    {
    	VideoBean mBean=(VideoBean) getItem(Integer.parseInt(mPos));
    	// The count comes from praiseCount, not the bean: "7" gives "8" for "Zan", "6" for
    	// "Cancel" and "7" for "null". An unknown flag changes nothing but still triggers
    	// notifyDataSetChanged. A null or non-numeric praiseCount with one of the three known
    	// flags throws NumberFormatException.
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
    	}
    	notifyDataSetChanged();
    }
    
	/**
	 * 收藏时数据更改
	 * @param mPos
	 * @param collectCount
	 * @param mflag
	 */
    public void altershouc(String mPos,String collectCount,String mflag)
    {
    	VideoBean mBean=(VideoBean) getItem(Integer.parseInt(mPos));
    	// Same scheme for collects, with flags "Shou" (+1) and "Cancels" (−1): collectCount "3"
    	// becomes "4" or "2", and "null" stores it unchanged.
    	if ("Shou".equals(mflag))
    	{
    	mBean.setCollect(String.valueOf(Integer
				.parseInt(collectCount) + 1));
    	}else if ("Cancels".equals(mflag))
    	{
    	mBean.setCollect(String.valueOf(Integer
					.parseInt(collectCount) - 1));
    	}else if ("null".equals(mflag))
    	{
    	mBean.setCollect(String.valueOf(Integer
					.parseInt(collectCount)));
    	}
    	notifyDataSetChanged();
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Each call inflates a new buy_list_item row and tags it, so the holder used below is
        // always the one just built.
        HolderView holderView = null;
        if (holderView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_list_item, null);
            holderView.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
            holderView.goodsText = (TextView) convertView.findViewById(R.id.goodsText);
            holderView.goodsCollect = (TextView) convertView.findViewById(R.id.num_shou);
            holderView.goodsZan = (TextView) convertView.findViewById(R.id.num_zan);
            holderView.goodsPicture = (ImageView) convertView.findViewById(R.id.goodsPicture);
            convertView.setTag(holderView);
        }

        if (holderView == null) {
            holderView = (HolderView) convertView.getTag();
        }

        VideoBean mBean = (VideoBean) getItem(position);
        holderView.goodsName.setText(mBean.getTitle());
        holderView.goodsText.setText(mBean.getSummary());
        holderView.goodsCollect.setText(mBean.getCollect());
        holderView.goodsZan.setText(mBean.getPraise());
        m_application =(MyKidApplication)((Activity) mParent).getApplication();
        // The argument 7 is passed through to getHuiFileURL to build the picture address that
        // ToolImage loads into the row.
        ToolImage.getInstance(parent.getContext()).displayImage(m_application.getHuiFileURL(mBean.getPicture(), 7),holderView.goodsPicture);
        return convertView;
    }

    class HolderView {
    	private TextView goodsName;
        private TextView goodsText;
        private TextView goodsCollect;
        private TextView goodsZan;
        private ImageView goodsPicture;
    }
}
