/*
 * Lists recommended items of four kinds held in BuyRecommendBean records. Each
 * collecting_list_item row shows a title, text, collect and praise counts and a picture. The
 * bean's flag type decides how the row is drawn: type 1 also shows a price, type 3 takes one name
 * from a comma-separated picture list, and each type passes its own second argument to
 * MyKidApplication's picture URL builder. alterZan and altershouc change counts in the shared list
 * and refresh the view, and RemoveAll empties the list. The Context must be an Activity with a
 * MyKidApplication.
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
import com.ixnonix.bean.BuyRecommendBean;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

public class MoreRecommentAdapter extends BaseAdapter{
	private List<BuyRecommendBean> mList;
	Context mParent;
	private MyKidApplication m_application;
	/**
	 * Holds the picture name chosen for the latest type 3 row. It is written and read only inside
	 * getView.
	 */
	private String showOnePic;

	public MoreRecommentAdapter(List<BuyRecommendBean> mList, Context pa) {
		this.mList = mList;
		this.mParent = pa;
	}
	/**
	 * @return the mList
	 */
	public List<BuyRecommendBean> getmList() {
		return mList;
	}

	/**
	 * @param mList
	 *            the mList to set
	 */
	public void setmList(List<BuyRecommendBean> mList) {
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
	
	public static void flagSelect(){
		
	}
	
	public void RemoveAll(){
		mList.clear();
	}

	/**
	 * pos is parsed and its item fetched before count is checked, so a bad pos throws even when
	 * count is null. With a null count nothing changes and no refresh happens. Otherwise "Zan"
	 * adds one, "Cancel" subtracts one and "null" stores count as given; for example, count "10"
	 * with "Cancel" stores "9".
	 */
	public void alterZan(String pos,String count,String zair){
		BuyRecommendBean bg=(BuyRecommendBean)getItem(Integer.parseInt(pos));
		if (count!=null) {
			if ("Zan".equals(zair)) {
				bg.setPraise(String.valueOf(Integer.parseInt(count)+1));
			}else if ("Cancel".equals(zair)) {
				bg.setPraise(String.valueOf(Integer.parseInt(count)-1));
			}else if ("null".equals(zair)) {
				bg.setPraise(String.valueOf(Integer.parseInt(count)));
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Uses the same scheme for the collect count with "Shou" and "Cancels"; for example, count "0"
	 * with "Cancels" stores "-1".
	 */
	public void altershouc(String pos,String count,String shou){
		BuyRecommendBean bg=(BuyRecommendBean)getItem(Integer.parseInt(pos));
		if (count!=null) {
			if ("Shou".equals(shou)) {
				bg.setCollect(String.valueOf(Integer.parseInt(count)+1));
			}else if ("Cancels".equals(shou)) {
				bg.setCollect(String.valueOf(Integer.parseInt(count)-1));
			}else if ("null".equals(shou)) {
				bg.setCollect(String.valueOf(Integer.parseInt(count)));
			}
			notifyDataSetChanged();
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (holderView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.collecting_list_item, null);
			holderView.collect_goodsName=(TextView)convertView.findViewById(R.id.collect_goodsName);
			holderView.collect_goodsText=(TextView)convertView.findViewById(R.id.collect_goodsText);
			holderView.collect_goodsPrice=(TextView)convertView.findViewById(R.id.collect_goodsPrice);
			holderView.collect_goodsCollect=(TextView)convertView.findViewById(R.id.collect_num_shou);
			holderView.collect_select=(ImageView)convertView.findViewById(R.id.collect_select);
			holderView.collect_goodsZan=(TextView)convertView.findViewById(R.id.collect_num_zan);
			holderView.collect_times=(TextView)convertView.findViewById(R.id.collect_times);
			holderView.collect_goodsPic = (ImageView) convertView.findViewById(R.id.collect_goodsPic);
			convertView.setTag(holderView);
		}
		if (holderView == null) {
			holderView = (HolderView) convertView.getTag();
		}
		// The price is hidden on every row first, so only type 1 rows, which make it visible
		// below, show one.
		holderView.collect_goodsPrice.setVisibility(View.GONE);
		BuyRecommendBean bg = (BuyRecommendBean) getItem(position);
		holderView.collect_goodsName.setText(bg.getTitle());
		// Rows without a summary fall back to the content text.
		if (bg.getSummary()==null) {
			holderView.collect_goodsText.setText(bg.getContent());
		}else {
			holderView.collect_goodsText.setText(bg.getSummary());
		}
		holderView.collect_goodsCollect.setText(bg.getCollect());
		holderView.collect_goodsZan.setText(bg.getPraise());
		holderView.collect_goodsPic.setScaleType(ImageView.ScaleType.FIT_XY);
		m_application = (MyKidApplication) ((Activity) mParent).getApplication();
		// A flag type other than 1 to 4 loads no picture, so the image view stays as it was
		// inflated.
		if ("1".equals(bg.getFlagType())) {
			holderView.collect_goodsPrice.setVisibility(View.VISIBLE);
			// The price is shown as the yuan sign followed by the price string; for example, "25"
			// is shown as "¥25".
			holderView.collect_goodsPrice.setText("¥"+bg.getPrice());
			ToolImage.getInstance(mParent).displayImage(m_application.getHuiFileURL(bg.getPicture(), 2), holderView.collect_goodsPic);
		}else if ("2".equals(bg.getFlagType())) {
			ToolImage.getInstance(mParent).displayImage(m_application.getHuiFileURL(bg.getPicture(), 3), holderView.collect_goodsPic);
		}else if ("3".equals(bg.getFlagType())) {
			// picture holds a comma-separated list; the last entry is shown
			String [] strPic = bg.getPicture().split(",");
			// For "a.png,b.png" the loop ends with showOnePic set to "b.png". A null picture
			// string throws NullPointerException at split.
			for(int j=0; j<strPic.length; j++){
				showOnePic=strPic[j];
			}
			ToolImage.getInstance(mParent).displayImage(m_application.getHuiFileURL(showOnePic, 5), holderView.collect_goodsPic);
		}else if ("4".equals(bg.getFlagType())) {
			ToolImage.getInstance(mParent).displayImage(m_application.getHuiFileURL(bg.getPicture(), 4), holderView.collect_goodsPic);
		}  
		return convertView;
	}
	class HolderView{
		private TextView collect_goodsName;
		private TextView collect_goodsText;
		private TextView collect_goodsPrice;
		private TextView collect_goodsCollect;
		private TextView collect_goodsZan;
		private TextView collect_times;
		private ImageView collect_goodsPic;
		private ImageView collect_select;
	}
}
