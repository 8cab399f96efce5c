/*
 * Binds a list of VideoBean items to video_item rows, showing title, summary, collect and praise
 * counts, and a picture loaded through ToolImage. Each bean's flagEdit value of 0, 1 or 2 decides
 * whether the selection marker and the highlighted background show. When flagEdit is nonzero,
 * tapping the row switches the bean between 1 and 2. cencel and alterZanBask let callers remove a
 * row or change a praise count, using a position passed as text; only alterZanBask refreshes the
 * list itself.
 */
package com.ixnonix.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.bean.VideoBean;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

@TargetApi(16)
public class KeJIanVideoCollectAdapter extends BaseAdapter {
	/**
	 * The list is shared with the caller, not copied. getCount treats null as empty, but getItem,
	 * RemoveAll and cencel dereference it directly.
	 */
	private List<VideoBean> videoBeans;
	/**
	 * This must be an Activity, because getView casts it to reach the application object.
	 */
	Context mParent;
	private MyKidApplication m_application;

	public List<VideoBean> getVideoBeans() {
		return videoBeans;
	}

	public void setVideoBeans(List<VideoBean> videoBeans) {
		this.videoBeans = videoBeans;
	}

	/**
	 * Clears the shared list in place without notifying, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void RemoveAll() {
		videoBeans.clear();
	}

	public KeJIanVideoCollectAdapter(List<VideoBean> videoBeans, Context mParent) {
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

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * Only the exact text "Cancels" removes anything. pos must parse as a decimal int or
	 * Integer.parseInt throws. No refresh follows, so the caller notifies.
	 */
	public void cencel(String pos, String cancelCollect) {
		if ("Cancels".equals(cancelCollect)) {
			// parseInt yields a primitive int, so List.remove(int) removes by index rather than by
			// matching an object.
			videoBeans.remove(Integer.parseInt(pos));
		}
	}

	/**
	 * str is the current count as text. "Zan" adds one, "Cancel" subtracts one, and the literal
	 * text "null" stores str unchanged. Any other flag returns without a refresh. For example, str
	 * "7" with "Zan" stores "8". mPos is parsed before str is checked for null.
	 */
	public void alterZanBask(String mPos, String str, String mflag) {
		VideoBean mBean = getItem(Integer.parseInt(mPos));
		if (str == null)
			return;

		if ("Zan".equals(mflag)) {
			mBean.setPraise(Integer.parseInt(str) + 1 + "");
		} else if ("Cancel".equals(mflag)) {
			mBean.setPraise(Integer.parseInt(str) - 1 + "");
		} else {
			if ("null".equals(mflag)) {
				mBean.setPraise(Integer.parseInt(str) + "");
			} else {
				return;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (0 == 0) {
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
		final VideoBean mBean = getItem(position);
		holderView.goodsName.setText(mBean.getTitle());
		holderView.goodsText.setText(mBean.getSummary());
		holderView.goodsCollect.setText(mBean.getCollect());
		holderView.goodsZan.setText(mBean.getPraise());

		// The cast throws ClassCastException unless the context given to the constructor is an
		// Activity.
		m_application = (MyKidApplication) ((Activity) mParent).getApplication();
		ToolImage.getInstance(parent.getContext()).displayImage(m_application.getHuiFileURL(mBean.getPicture(), 0),
				holderView.goodsPicture);

		// A flagEdit value outside 0 to 2 leaves the marker and background as the layout inflated
		// them.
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
		}

		// The click toggle is attached only in edit modes, so rows with flagEdit 0 get no
		// listener.
		if (mBean.getFlagEdit() != 0) {
			setCBoxOnClick(holderView, position, convertView);
		}
		return convertView;
	}

	private void setCBoxOnClick(final HolderView holdVioew, final int position, View convertView) {
		final VideoBean node = getItem(position);
		convertView.setOnClickListener(new View.OnClickListener() {
			// The counter belongs to this listener and starts at 0, so the first tap always sets
			// flagEdit to 2 whatever its current value. For example, a bean already at 2 stays 2
			// on the first tap and becomes 1 on the second.
			int i = 0;

			@Override
			public void onClick(View v) {

				if (i % 2 == 0) {
					node.setFlagEdit(2);
					holdVioew.collect_select.setBackgroundResource(R.drawable.biaji1);
					holdVioew.ll_bianji.setBackgroundResource(R.drawable.bianj_bg);
				} else {
					node.setFlagEdit(1);
					holdVioew.collect_select.setBackgroundResource(R.drawable.bianj);
					holdVioew.ll_bianji.setBackground(null);
				}
				i++;

			}
		});

	}

	class HolderView {
		private TextView goodsName, goodsText, goodsCollect, goodsZan;
		private ImageView goodsPicture, collect_select;
		private LinearLayout ll_bianji;
	}
}
