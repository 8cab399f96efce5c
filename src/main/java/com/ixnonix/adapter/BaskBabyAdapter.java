/*
 * Backs a list of shared-baby posts. Each row shows the title, collect count, like count and
 * poster name from a BaskBabyItemBean, plus a round avatar and one picture loaded through
 * ToolImage. The bean list is held by reference. alterZanBask and altershoucBask change the counts
 * in place on the bean at a given index, then call notifyDataSetChanged so the list redraws
 * through getView. getView casts the Context to Activity to reach MyKidApplication, which builds
 * the image URLs, so the adapter must be built with an Activity.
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

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.bean.BaskBabyItemBean;
import com.ixnonix.imgutils.RoundImageView;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

/**
 * 晒宝贝列表对应的适配器
 *
 */
public class BaskBabyAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so RemoveAll also clears the caller's list; getCount treats a
	 * null list as zero rows.
	 */
	private List<BaskBabyItemBean> mList;
	Context mParent;
	private MyKidApplication m_application;
	/**
	 * Kept across getView calls; each call overwrites it with the last picture name of the current
	 * row before it is used.
	 */
	private String showPic;
	public BaskBabyAdapter(List<BaskBabyItemBean> mList,Context mParent) {
		this.mList = mList;
		this.mParent = mParent;
	}

	public List<BaskBabyItemBean> getmList() {
		return mList;
	}

	public void setmList(List<BaskBabyItemBean> mList) {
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
		return position;
	}

	/**
	 * 清空数组集合适配器
	 */
	public void RemoveAll() {
		this.mList.clear();
	}
	/**
	 * 点赞操作
	 */
	public void alterZanBask(String mPos,String num,String mflag) {
		// mPos is a row index as decimal text and num is the count to start from; both go through
		// Integer.parseInt, so non-numeric text throws NumberFormatException. A null mPos or num
		// changes nothing but still refreshes the list.
		if(mPos != null){
			BaskBabyItemBean mBean = (BaskBabyItemBean) this.getItem(Integer.parseInt(mPos));
			if(num != null){
				// "Zan" stores num+1 and "Cancel" stores num-1, so num "5" gives "6" or "4". The
				// literal text "null" stores num unchanged, and any other flag leaves the bean as
				// it was.
				if("Zan".equals(mflag)){
					mBean.setBb_zan(String.valueOf(Integer.parseInt(num)+1));
				}else if("Cancel".equals(mflag)){
					mBean.setBb_zan(String.valueOf(Integer.parseInt(num)-1));
				}else if("null".equals(mflag)){
					mBean.setBb_zan(String.valueOf(Integer.parseInt(num)));
				}
			}
		}
		// Runs even when no bean changed, so the list always rebinds from the beans.
		notifyDataSetChanged();
	}
	/**
	 * 收藏操作
	 */
	public void altershoucBask(String mPos,String num,String mflag) {
		// Same rules as alterZanBask, applied to the collect count: "Shou" adds one, "Cancels"
		// subtracts one and "null" keeps num, so num "3" with "Cancels" stores "2".
		if(mPos != null){
			BaskBabyItemBean mBean = (BaskBabyItemBean) this.getItem(Integer.parseInt(mPos));
			if(num != null){
				if("Shou".equals(mflag)){
					mBean.setBb_shouc(String.valueOf(Integer.parseInt(num)+1));
				}else if("Cancels".equals(mflag)){
					mBean.setBb_shouc(String.valueOf(Integer.parseInt(num)-1));
				}else if("null".equals(mflag)){
					mBean.setBb_shouc(String.valueOf(Integer.parseInt(num)));
				}
			}
		}
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// 每次都重新加载条目布局
		if (holderView == null) {
			holderView = new HolderView();
			// Inflated without a parent, replacing the convertView passed in, so each row gets
			// fresh child views.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.baskbaby_list_item, null);
			holderView.bb_text = (TextView) convertView.findViewById(R.id.b_baby_text);
			holderView.bb_shouc = (TextView) convertView.findViewById(R.id.b_baby_shou);
			holderView.bb_zan = (TextView) convertView.findViewById(R.id.b_baby_zan);
			holderView.bb_name = (TextView) convertView.findViewById(R.id.b_baby_name);
			holderView.bb_adImg = (ImageView) convertView.findViewById(R.id.task_baby_adpic);
			holderView.RoundedImageView = (RoundImageView) convertView.findViewById(R.id.task_baby_img);
			convertView.setTag(holderView);
		}
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}

		BaskBabyItemBean mBean = (BaskBabyItemBean) this.getItem(position);
		holderView.bb_text.setText(mBean.getBb_title());
		holderView.bb_shouc.setText(mBean.getBb_shouc());
		holderView.bb_zan.setText(mBean.getBb_zan());
		holderView.bb_name.setText(mBean.getUname());

		// Only the last comma-separated entry survives the loop: "a.jpg,b.jpg" leaves showPic as
		// "b.jpg".
		String [] pics=mBean.getBb_adImg().split(",");
		for(int i=0;i<pics.length;i++){
			showPic=pics[i];
		}

		// Precondition: mParent must be an Activity, or this cast throws ClassCastException.
		m_application = (MyKidApplication) ((Activity) mParent).getApplication();
		String strUrl="";
		// With no head image name, the avatar uses a fixed drawable URI instead of a file URL from
		// the application.
		if (StringUtils.NotEmpty(mBean.getUhead()))
			strUrl = m_application.getFileURL(mBean.getUhead(), 1);
		else
			strUrl = "drawable://2130837514";
		ToolImage
				.getInstance(mParent)
				.displayImageForGroup(strUrl,(RoundImageView)convertView.findViewById(R.id.task_baby_img));
		// Shows only the last listed picture, because showPic was set by the loop above.
		ToolImage.getInstance(mParent).displayImageForGroup(m_application.getHuiFileURL(showPic, 5),holderView.bb_adImg);
		return convertView;
	}
	class HolderView {
		private TextView bb_text, bb_shouc, bb_zan,bb_name;
		private RoundImageView RoundedImageView;
		private ImageView bb_adImg;
	}

}
