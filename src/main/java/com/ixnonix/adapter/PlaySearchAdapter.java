/*
 * Binds a list of LovePlayBean entries to rows of R.layout.buy_list_item, showing the title,
 * summary, collect count, praise count and a picture loaded through ToolImage. The list is held by
 * reference. It can be swapped with setmList or emptied with RemoveAll, and callers then need
 * notifyDataSetChanged for the view to redraw. alterZan and altershouc rewrite one bean's counter
 * from string arguments and trigger the redraw themselves. getView casts the stored Context to
 * Activity to reach MyKidApplication, so the adapter must be built with an Activity.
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
import com.ixnonix.bean.LovePlayBean;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

public class PlaySearchAdapter extends BaseAdapter {
	/*
	 * 列表数据源
	 */
	private List<LovePlayBean> mList;
	Context mParent;
	private MyKidApplication m_application;
	public PlaySearchAdapter(List<LovePlayBean> list,Context parent) {
		this.mList = list;
		this.mParent = parent;
	}
	
	public List<LovePlayBean> getmList() {
		return mList;
	}
	public void setmList(List<LovePlayBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so a given bean's id changes when rows before it are removed.
		return position;
	}

	public void RemoveAll() {
		// Clears the caller's own list instance, because the adapter stores the same reference.
		mList.clear();
	}
	
	/**
	 * 处理点赞数量改变刷新列表
	 * @param mPos 索引
	 * @param count 数量
	 * @param mflag 标示
	 */
	public void alterZan(String mPos,String count,String mflag){
		// Both mPos and count are parsed as decimal strings, and a non-numeric value throws
		// NumberFormatException. Example: count "12" with flag "Zan" stores "13", "Cancel" stores
		// "11", and the literal string "null" stores "12". Any other flag leaves praise unchanged
		// but still redraws.
		LovePlayBean mBean = (LovePlayBean) getItem(Integer.parseInt(mPos));
		if ("Zan".equals(mflag)) {
			mBean.setPraise((Integer.parseInt(count)+1)+"");
		}else if("Cancel".equals(mflag)){
			mBean.setPraise((Integer.parseInt(count)-1)+"");
		}else if("null".equals(mflag)){
			mBean.setPraise((Integer.parseInt(count)+"")+"");
		}
		notifyDataSetChanged();
	}
	
	public void altershouc(String mPos,String count,String mflag){
		// Works like alterZan but on the collect counter, with the flags "Shou" (+1) and "Cancels"
		// (-1).
		LovePlayBean mBean = (LovePlayBean) getItem(Integer.parseInt(mPos));
		if ("Shou".equals(mflag)) {
			mBean.setCollect((Integer.parseInt(count)+1)+"");
		}else if("Cancels".equals(mflag)){
			mBean.setCollect((Integer.parseInt(count)-1)+"");
		}else if("null".equals(mflag)){
			mBean.setCollect((Integer.parseInt(count)+"")+"");
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderView = null;
		// a new item view is inflated on every call
		if (true) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.buy_list_item, null);
			
			holderView.goodsName = (TextView) convertView
					.findViewById(R.id.goodsName);
			holderView.goodsText = (TextView) convertView
					.findViewById(R.id.goodsText);
			holderView.goodsCollect = (TextView) convertView
					.findViewById(R.id.num_shou);
			holderView.goodsZan = (TextView) convertView
					.findViewById(R.id.num_zan);
			holderView.goodsPicture = (ImageView) convertView
					.findViewById(R.id.goodsPicture);
			convertView.setTag(holderView);

		}

		if (null == holderView) {
			holderView = (HolderView) convertView.getTag();
		}

		LovePlayBean mBean = (LovePlayBean) getItem(position);
		holderView.goodsName.setText(mBean.getTitle());
		holderView.goodsText.setText(mBean.getSummary());
		holderView.goodsCollect.setText(mBean.getCollect());
		holderView.goodsZan.setText(mBean.getPraise());
		
		// The constructor's Context must be an Activity, or this cast throws ClassCastException.
		m_application = (MyKidApplication) ((Activity) mParent).getApplication();
		// The application builds the full image URL from the bean's picture name with type 4.
		String urlPath = m_application.getHuiFileURL(mBean.getPlayPic(),4);
		ToolImage.getInstance(parent.getContext()).displayImage(urlPath,
				holderView.goodsPicture);

		return convertView;
	}
	
	/**
	 * Holds the row's views and is attached to the row as its tag.
	 */
	class HolderView {
		private TextView goodsName,goodsText,goodsCollect,goodsZan;
		private ImageView goodsPicture;
	}
}
