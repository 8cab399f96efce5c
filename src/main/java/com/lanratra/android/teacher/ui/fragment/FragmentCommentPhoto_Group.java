/*
 * Shows one class-group photo post and lets the user toggle a flower on it. onCreateView inflates
 * the layout, creates the HTTP client and looks up the widgets with the panel hidden, then
 * onActivityCreated reads the topic id from the arguments and loads the post, either a built-in
 * sample in debug mode or a GET from the server. showUI fills the widgets from the shared
 * groupShareItem and wires the flower and photo click handlers. The flower callbacks update that
 * same item and the counter, and an EventBus subscription keeps the comment count current.
 */
package com.lanratra.android.teacher.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.wspace.widget.imagemask.PorterShapeImageView;
import cc.zuv.android.wspace.widget.multiplelinesgridview.MultipleLinesGridView;
import cc.zuv.android.wspace.widget.ui.extextview.ExpandableTextView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.teacher.adapter.FragmentCommentPhoto_GroupAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.event.EnventGroupCommentFlower;
import com.lanratra.android.family.event.EnventSendCommentCount;
import com.lanratra.android.family.persist.CommentPohto;
import com.lanratra.android.family.persist.GroupFlowers;
import com.ixnonix.bean.GroupImageItem;
import com.lanratra.android.family.persist.GroupShareItem;
import com.lanratra.android.family.ui.fragment.FragmentGroupPublic;
import com.lanratra.android.family.ui.activity.ClassRingImagesViewerActivity;
import com.lanratra.android.teacher.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentCommentPhoto_Group extends Fragment {
	private static final Logger logger = LoggerFactory.getLogger(FragmentGroupPublic.class);

	/**
	 * Root panel, hidden in initView and shown only once showUI has data to display.
	 */
	private LinearLayout ll_grouppublic;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private PorterShapeImageView img_commentphoto_headportrait; // 头像
	private TextView tv_commentphoto_sharesname; // 分享者名字
	private TextView tv_commentphoto_sendtime; // 发布时间
	private TextView tv_commentphoto_greatcout; // 赞的数量
	private TextView tv_commentphoto_commentscount; // 评论数量
	private ExpandableTextView tv_commentphoto_groupInfo; // 分享内容
	private MultipleLinesGridView gv_commentphoto_photos; // 照片
	/**
	 * Post being shown; loadData replaces it and the flower callbacks change its flag, count and
	 * flower id in place.
	 */
	private GroupShareItem groupShareItem; // 当前的分享相册
	/**
	 * Read from the arguments in getParentDatats and used in the load URL and both flower URLs.
	 */
	private long topicid; // 当前相册id
	private FragmentCommentPhoto_GroupAdapter adapter; // 照片适配器
	/**
	 * Once set by the first expanding tap, later taps on that cell open the viewer instead of
	 * expanding again.
	 */
	private boolean releaseState = false; // 展开图片
	/**
	 * Set before a flower POST or DELETE and cleared in each callback, so repeated taps cannot
	 * send a second request while one is pending.
	 */
	private boolean greatState = false; // 点赞请求进行中
	/**
	 * Passed unchanged to the photo adapter; comes from the "isopen" argument, false if absent.
	 */
	private boolean isopen = false;

	@Override
	public void onAttach(Activity activity) {
		// Registration here is paired with unregistration in onDestroy so that onEventMainThread
		// receives comment-count events for the whole fragment lifetime.
		super.onAttach(activity);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.item_grouplayout_grouppublic, container, false);
		// The application and client must exist before onActivityCreated runs loadData, which
		// depends on both.
		m_application = ((MyKidApplication) getActivity().getApplication());
		m_smartclient = new SmartClient(m_application);
		initView(rootview);
		return rootview;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getParentDatats();
		loadData();
	}

	/**
	 * The fragment must be created with arguments. With none, getLong throws a
	 * NullPointerException. A missing "topicid" reads as 0.
	 */
	private void getParentDatats() {
		Bundle bundle = getArguments();
		topicid = bundle.getLong("topicid");
		isopen = bundle.getBoolean("isopen", false);
	}

	/**
	 * Both branches end in showUI. In debug mode the item is built locally and shown at once.
	 * Otherwise showUI runs later from the network callback.
	 */
	private void loadData() {
		if (m_application.isDebugMode()) {
			// Sample post with fixed counts (18 flowers, 23 comments) and eight identical photos,
			// so no server is needed.
			groupShareItem = new GroupShareItem();
			groupShareItem.setTopicid(1L);
			groupShareItem.setDisplayname("王老师");
			groupShareItem
					.setContents("今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒,今天小朋友出去玩，感觉萌萌哒");
			String format = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
			Date date = null;
			try {
				date = dateFormat.parse("2015-01-08 00:09:00");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			groupShareItem.setCreatetime(date.getTime());
			groupShareItem.setHeadfile("http://img.xiaba.cvimage.cn/4d908e7a4538f3202d480800.jpg");
			groupShareItem.setFlowers(18L);
			groupShareItem.setComments(23L);
			List<GroupImageItem> photos = new ArrayList<GroupImageItem>();
			for (int j = 0; j < 8; j++) {
				photos.add(new GroupImageItem(1, "http://www.jpppt.com/uploads/allimg/140705/1-140F5225415603.jpg"));
			}
			groupShareItem.setPhotos(photos);
			showUI();
		} else {
			// The group comes from the user's last group, so the topic is fetched within that
			// group.
			long groupId = m_application.getUser_2().getLastGroupId();
			String url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/groups/").append(groupId)
					.append("/topics/").append(topicid).toString();
			// Placeholder item so the field is not null while the request is pending; it is not
			// displayed.
			groupShareItem = new GroupShareItem();
			m_smartclient.get(url, new SmartCallback<CommentPohto>() {

				@Override
				public void onFailure(int statusCode, String message) {
					// On failure the error is only logged and the panel stays hidden.
					logger.error("CommentPhoto_Group failure : " + statusCode + "," + message);

				}

				@Override
				public void onSuccess(int statusCode, CommentPohto response) {
					// A response without data leaves the panel hidden.
					if (response.getData() != null) {
						groupShareItem = response.getData();
						showUI();
					}
				}
			}, CommentPohto.class);
		}

	}

	private void initView(View rootview) {
		ll_grouppublic = (LinearLayout) rootview.findViewById(R.id.ll_grouppublic);
		ll_grouppublic.setVisibility(View.GONE);

		img_commentphoto_headportrait = (PorterShapeImageView) rootview.findViewById(R.id.img_headportrait_public);
		tv_commentphoto_sharesname = (TextView) rootview.findViewById(R.id.tv_sharersNmae_public);
		tv_commentphoto_sendtime = (TextView) rootview.findViewById(R.id.tv_sendtime_public);
		tv_commentphoto_groupInfo = (ExpandableTextView) rootview.findViewById(R.id.expand_text_view);
		tv_commentphoto_greatcout = (TextView) rootview.findViewById(R.id.tv_greatcout_public);
		tv_commentphoto_commentscount = (TextView) rootview.findViewById(R.id.tv_commentscount_public);
		gv_commentphoto_photos = (MultipleLinesGridView) rootview.findViewById(R.id.gv_images_public);
	}

	/**
	 * Called once per load after groupShareItem holds real data. It reveals the panel and rebinds
	 * every widget and listener from that item.
	 */
	private void showUI() {
		ll_grouppublic.setVisibility(View.VISIBLE);
		String image;
		// An empty head-file name falls back to a bundled drawable URI. Otherwise the name is
		// turned into a full file URL by the application.
		if (StringUtils.NotEmpty(groupShareItem.getHeadfile())) {
			image = m_application.getFileURL(groupShareItem.getHeadfile(), 1);
		} else {
			image = "drawable://2130837756";
		}
		ToolImage.getInstance(getActivity()).displayImage(image, img_commentphoto_headportrait);
		tv_commentphoto_sharesname.setText(groupShareItem.getDisplayname());
		tv_commentphoto_sendtime.setText(DateUtil.getDate(getActivity(), groupShareItem.getCreatetime()));
		tv_commentphoto_groupInfo.setText("");
		tv_commentphoto_groupInfo.setText(groupShareItem.getContents());

		// Sets the icon from the server's flag so the first tap's branch matches what is shown.
		changeFlowerStyle(groupShareItem.isHasmyflower());
		tv_commentphoto_greatcout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel needs a known flower id (non-zero); sending needs none yet. Either way
				// greatState blocks a second request until the first callback returns.
				if (groupShareItem.isHasmyflower()) { // 已经赞了，需要取消点赞
					if (groupShareItem.getMyflowerid() != 0 && !greatState) {
						greatState = true;
						cancelFlower(topicid, groupShareItem.getMyflowerid());
					}
				} else { // 未赞，发送点赞
					if (groupShareItem.getMyflowerid() == 0 && !greatState) {
						greatState = true;
						setFlower(topicid);
					}
				}
			}
		});
		tv_commentphoto_greatcout.setText(String.valueOf(groupShareItem.getFlowers()));
		tv_commentphoto_commentscount.setText(String.valueOf(groupShareItem.getComments()));
		// A new adapter is built on each showUI call, and it receives isopen so it can decide how
		// many photos to show.
		adapter = new FragmentCommentPhoto_GroupAdapter(getActivity(), groupShareItem.getPhotos(), m_application, isopen);
		gv_commentphoto_photos.setAdapter(adapter);
		gv_commentphoto_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The eighth cell (position 7) acts as an expander only when there are more than
				// eight photos and the grid is not yet expanded. With 12 photos, the first tap
				// there expands the grid and a second tap opens the viewer at position 7. Every
				// other tap opens the viewer.
				if (position == 7 && groupShareItem.getPhotos() != null && groupShareItem.getPhotos().size() > 8 && !releaseState) {
					releaseState = true;
					adapter.setReleaseState(true);
					adapter.notifyDataSetChanged();
				} else {
					Intent intent = new Intent();
					// The viewer gets the whole item plus the tapped index, so it can page through
					// all photos starting from that one.
					intent.putExtra("groupShareItem", groupShareItem);
					intent.putExtra("position", position);
					intent.setClass(getActivity(), ClassRingImagesViewerActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});
	}

	/** 赞 */
	private void setFlower(long topicid) {
		// POSTs a flower for the topic. On success it marks the item as flowered, adds one to the
		// count (18 becomes 19) and stores the returned flower id, which cancelFlower needs later.
		String url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/topics/").append(topicid).append("/flowers")
				.toString();
		m_smartclient.post(url, new SmartCallback<GroupFlowers>() {

			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("setFlower failure : " + statusCode + "," + message);
				// Callbacks may arrive after the fragment is detached, so the toast is skipped
				// when there is no activity.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "点赞失败：" + message, Toast.LENGTH_SHORT).show();
				}
				greatState = false;
			}

			@Override
			public void onSuccess(int statusCode, GroupFlowers response) {
				if (response.getData() != null) {
					groupShareItem.setHasmyflower(true);
					changeFlowerStyle(true);
					long greatConut = groupShareItem.getFlowers();
					groupShareItem.setFlowers(greatConut + 1);
					tv_commentphoto_greatcout.setText(String.valueOf(greatConut + 1));
					groupShareItem.setMyflowerid(response.getData().getFlowerid());
					// Tells other subscribers the flower state changed, with 819 as the event's
					// tag and true for added.
					EventBus.getDefault().post(new EnventGroupCommentFlower(819, true));
				}
				// Cleared even when the response has no data, so the button is not locked.
				greatState = false;
			}
		}, GroupFlowers.class);
	}

	/** 取消赞 */
	private void cancelFlower(long topicid, long flowerid) {
		// DELETEs the given flower. On success it subtracts one from the count (19 becomes 18) and
		// resets the flower id to 0, which lets the next tap send a new flower.
		String url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/topics/").append(topicid).append("/flowers/")
				.append(flowerid).toString();
		m_smartclient.delete(url, new SmartCallback<Result>() {

			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("cancelFlower failure : " + statusCode + "," + message);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "取消点赞失败：" + message, Toast.LENGTH_SHORT).show();
				}
				greatState = false;
			}

			@Override
			public void onSuccess(int statusCode, Result response) {
				groupShareItem.setHasmyflower(false);
				changeFlowerStyle(false);
				long greatConut = groupShareItem.getFlowers();
				groupShareItem.setFlowers(greatConut - 1);
				groupShareItem.setMyflowerid(0L);
				tv_commentphoto_greatcout.setText(String.valueOf(greatConut - 1));
				greatState = false;
				// The same tag as in setFlower, with false for removed.
				EventBus.getDefault().post(new EnventGroupCommentFlower(819, false));
			}
		}, Result.class);
	}

	/** 改变赞的样式 */
	private void changeFlowerStyle(boolean flowerState) {
		// Skipped when detached, since the drawable is loaded through the activity's resources.
		if (getActivity() != null) {
			int i = flowerState ? R.drawable.icon_group_flower_checked : R.drawable.icon_group_flower_normal;
			Drawable draw_great = getActivity().getResources().getDrawable(i);
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
			// its minimum size or the icon would not appear.
			draw_great.setBounds(0, 0, draw_great.getMinimumWidth(), draw_great.getMinimumHeight());
			tv_commentphoto_greatcout.setCompoundDrawables(draw_great, null, null, null);
		}
	}

	/**
	 * EventBus calls this on the main thread. Only events whose obj is 819 update the comment
	 * counter; any other value is ignored.
	 */
	public void onEventMainThread(EnventSendCommentCount commentCount) {
		if (commentCount.getObj() == 819) {
			tv_commentphoto_commentscount.setText(String.valueOf(commentCount.getCommentCount()));
		}
	}
}
