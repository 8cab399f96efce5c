/*
 * Displays one class-group topic post. It reads the topic id and open flag from the fragment
 * arguments, fetches the topic from the server (or builds sample data in debug mode), and fills
 * the header, text, like and comment counts and photo grid through showUI. The like counter
 * toggles through setFlower and cancelFlower, with greatState blocking a second request until the
 * first returns; each result is copied into StaticData.item and posted on EventBus. A menu on
 * iv_right offers sharing or deleting the post, and a successful delete finishes the host
 * activity. Comment counts arrive as EventBus events, so the fragment registers on attach and
 * unregisters on destroy.
 */
package com.lanratra.android.family.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.manager.WinMan;
import cc.zuv.android.wspace.widget.multiplelinesgridview.MultipleLinesGridView;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.actvity.SharedActivity;
import com.ixnonix.actvity.publicopinionmonitor.PublicMonitoringActivity;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.ToolImage;
import com.ixnonix.utils.Utils;
import com.ixnonix.view.TitlePopup;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.family.adapter.FragmentCommentPhoto_GroupAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.event.EnventGroupCommentFlower;
import com.lanratra.android.family.event.EnventSendCommentCount;
import com.lanratra.android.family.persist.CommentPohto;
import com.lanratra.android.family.persist.GroupFlowers;
import com.ixnonix.bean.GroupImageItem;
import com.lanratra.android.family.persist.GroupShareItem;
import com.lanratra.android.family.ui.activity.ClassRingImagesViewerActivity;
import com.lanratra.android.family.ui.activity.ProfileMyPhotoAlbumActivity;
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

public class FragmentCommentPhoto_Group extends UBaseFragment {

	private final static Logger logger = LoggerFactory.getLogger(FragmentGroupPublic.class);

	/**
	 * 头像
	 */
	private ImageView img_commentphoto_headportrait;

	/**
	 * 头像姓名（老师、xx家长）
	 */
	private TextView tv_commentphoto_sharesname;

	/**
	 * 评论时间
	 */
	private TextView tv_commentphoto_sendtime;

	/**
	 * 圈班内容
	 */
	private TextView tv_commentphoto_groupInfo;

	/**
	 * 大拇指数量
	 */
	private TextView tv_commentphoto_greatcout;

	/**
	 * 评论数量
	 */
	private TextView tv_commentphoto_commentscount;

	/**
	 * 显示图片
	 */
	private MultipleLinesGridView gv_commentphoto_photos;

	/**
	 * 适配器
	 */
	private FragmentCommentPhoto_GroupAdapter adapter;

	/**
	 * Application object, taken in onCreateView; it supplies the API base URL, file URLs, the
	 * debug flag and the current user.
	 */
	private MyKidApplication m_application;

	/**
	 * User read in onCreateView; its last group id is part of the delete URL, and the delete
	 * option only opens when it is non-null.
	 */
	private User m_user;

	/**
	 * HTTP client used for the topic load, the like and unlike requests and the delete request.
	 */
	private SmartClient m_smartclient;

	/**
	 * Set once the grid has been expanded past its first eight photos. After that, a tap on
	 * position 7 opens the viewer instead of expanding again.
	 */
	private boolean releaseState = false;
	/**
	 * True while a like or unlike request is in flight. Both callbacks of each request reset it,
	 * so a failed request does not leave the counter locked.
	 */
	private boolean greatState = false;// 点赞状态，交互完成之前不可点击

	/**
	 * The post being shown. It holds an empty item until the load returns, and the like callbacks
	 * update it in place so that later taps see the current state.
	 */
	private GroupShareItem groupShareItem;

	/**
	 * 布局中的静态控件
	 */

	private LinearLayout ll_grouppublic;
	/**
	 * 更多按钮
	 */
	private ImageView iv_right;
	/**
	 * Popuwindow
	 */
	private PopupWindow popuWindow;
	/**
	 * Inflater from the activity's system service, used to build the delete confirmation popup
	 * outside onCreateView.
	 */
	LayoutInflater inflater1;
	private View view;
	private Button bt_deletepost_delete, bt_deletepost_cancel;

	/**
	 * 提示语句
	 */
	private TextView tv_deletepost_hint;
	/**
	 * 点赞话题
	 */
	private long topicid;
	/**
	 * 是否开放
	 */
	private boolean isopen = false;

	/**
	 * Passed to TitlePopup as its last argument. It is set when the activity intent carries
	 * isshowShare equal to "false", and nothing here sets it back to false.
	 */
	private boolean isTrue = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registration here is paired with the unregister in onDestroy, so onEventMainThread
		// receives comment-count events for the whole fragment lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because initPopupWindow runs later from a click and has no inflater
		// parameter.
		inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The root layout starts with ll_grouppublic hidden (see initView), so nothing shows until
		// showUI has data.
		View rootview = inflater.inflate(R.layout.item_grouplayout_grouppublic, container, false);
		m_application = (MyKidApplication) getActivity().getApplication();
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();
		initView(rootview, container);
		return rootview;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments must be read before loadData, because the load URL and the like and delete
		// requests all use topicid.
		getParentDatats();
		loadData();
	}

	/**
	 * 获取话题id和开放模式
	 */
	private void getParentDatats() {
		Bundle bundle = getArguments();
		// If the key is missing, getLong returns 0. A topicid of 0 also keeps the delete option in
		// setImgButton from opening.
		topicid = bundle.getLong("topicid");
		isopen = bundle.getBoolean("isopen", false);
	}

	private void loadData() {
		// ============================如果是测试环境========================================
		if (m_application.isDebugMode()) {
			groupShareItem = new GroupShareItem();
			groupShareItem.setTopicid(1L);
			groupShareItem.setDisplayname("李老师");
			groupShareItem
					.setContents("\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2,\u4eca\u5929\u5c0f\u670b\u53cb\u51fa\u53bb\u73a9\uff0c\u611f\u89c9\u840c\u840c\u54d2");
			String format = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
			Date date = null;
			try {
				date = formatter.parse("2015-01-08 00:09:00");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Uses the parsed date; if parsing throws, the exception is only printed and date
			// stays null.
			groupShareItem.setCreatetime(date.getTime());
			groupShareItem.setHeadfile("http://img.xiaba.cvimage.cn/4d908e7a4538f3202d480800.jpg");
			groupShareItem.setFlowers(18L);
			groupShareItem.setComments(23L);
			List<GroupImageItem> photos = new ArrayList<GroupImageItem>();

			// 这部分暂时拿这些图片代替

			for (int j = 0; j < 8; j++) {
				photos.add(new GroupImageItem(1, "http://www.jpppt.com/uploads/allimg/140705/1-140F5225415603.jpg"));
			}
			groupShareItem.setPhotos(photos);
			showUI();
			return;
		}
		// 圈班的id
		long groupId = m_application.getUser_2().getLastGroupId();
		// Builds the topic URL as base + /coc/groups/{lastGroupId}/topics/{topicid}.
		String url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/groups/")
				.append(groupId).append("/topics/").append(topicid).toString();
		// An empty item is set before the request so the menu handlers have a non-null object even
		// if the response never arrives.
		groupShareItem = new GroupShareItem();
		m_smartclient.get(url, new SmartCallback<CommentPohto>() {
			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("GroupShare failure : " + statusCode + "," + message);
			}

			@Override
			public void onSuccess(int statusCode, CommentPohto response) {
				// A response without data leaves the view hidden, because showUI is never called.
				if (response.getData() != null) {
					groupShareItem = response.getData();
					showUI();
				}
			}
		}, CommentPohto.class);
	}

	private void initView(final View rootview, final ViewGroup container) {
		ll_grouppublic = (LinearLayout) rootview.findViewById(R.id.ll_grouppublic);
		ll_grouppublic.setVisibility(View.GONE);
		img_commentphoto_headportrait = (ImageView) rootview.findViewById(R.id.img_headportrait_public);
		tv_commentphoto_sharesname = (TextView) rootview.findViewById(R.id.tv_sharersNmae_public);
		tv_commentphoto_sendtime = (TextView) rootview.findViewById(R.id.tv_sendtime_public);
		tv_commentphoto_groupInfo = (TextView) rootview.findViewById(R.id.expandable_text);
		tv_commentphoto_greatcout = (TextView) rootview.findViewById(R.id.tv_greatcout_public);
		tv_commentphoto_commentscount = (TextView) rootview.findViewById(R.id.tv_commentscount_public);
		gv_commentphoto_photos = (MultipleLinesGridView) rootview.findViewById(R.id.gv_images_public);

		// The menu button is shown and wired only when the activity intent carries isshow equal to
		// "true". Otherwise iv_right stays null.
		if ("true".equals(getActivity().getIntent().getStringExtra("isshow"))) {
			((ImageView) rootview.findViewById(R.id.iv_right)).setVisibility(View.VISIBLE);
			iv_right = (ImageView) rootview.findViewById(R.id.iv_right);
			/**
			 * 分享按钮的监听
			 */
			iv_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the groupShareItem field as it is when the tap happens, so a tap
					// after loading shares or deletes the loaded post.
					setImgButton(v, container, groupShareItem, m_user.getLastGroupId(), topicid);
				}
			});
		}
	}

	private void setImgButton(View v, final ViewGroup parent, final GroupShareItem groupShareItem, final long groupid,
			final long topicid) {
		// 窗口弹出的默认宽高

		int widthPX = Utils.getScreenWidthPX(getActivity());
		int highPX = Utils.getScreenHighPX(getActivity());
		// Popup size is 80% of the screen width and 7% of the height. For example, 1080x1920 gives
		// 864 by 134 (1920*0.07 = 134.4, cut to 134).
		int width = (int) (widthPX * 0.8);
		int high = (int) (highPX * 0.07);
		if ("false".equals(getActivity().getIntent().getStringExtra("isshowShare"))) {
			isTrue = true;
		}
		TitlePopup titlePopup = new TitlePopup(getActivity(), width, high, isTrue);
		titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
		titlePopup.show(v);

		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(Button item, int position) {
				switch (position) {
				// Position 0 shares the post. The first photo's filename becomes the picture URL,
				// or an empty string when there are no photos, and the redirect points to the
				// share page for this topic id.
				case 0:
					String picUrl;
					if (groupShareItem.getPhotos() == null || groupShareItem.getPhotos().size() == 0) {
						picUrl = "";
					} else {
						GroupImageItem groupImageItem = groupShareItem.getPhotos().get(0);
						picUrl = groupImageItem.getFilename();
					}
					String redirecturl = new StringBuilder(String.valueOf(StaticData.BASE_URL))
							.append("syswebadmin/share.html?topicid=").append(groupShareItem.getTopicid()).toString();
					Intent intent = new Intent(getActivity(), SharedActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("type", "group");
					mBundle.putString("title", "");
					mBundle.putString("picurl", picUrl);
					mBundle.putString("content", groupShareItem.getContents());
					mBundle.putString("redirecturl", redirecturl);
					intent.putExtras(mBundle);
					// A static flag on SharedActivity is set before the start, because the intent
					// extras do not carry it.
					SharedActivity.isgroup = true;
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.activity_open, 0);
					break;
				// Position 1 opens the delete confirmation, but only when there is a user, a post
				// and a non-zero topic id.
				case 1:
					if (m_user != null && groupShareItem != null && topicid != 0) {
						initPopupWindow(parent, v, groupShareItem, m_user.getLastGroupId(), topicid);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	private void initPopupWindow(ViewGroup parent, View v, final GroupShareItem groupShareItem, final long groupid,
			final long topicid) {

		// A new view and popup are built on every call, and the button fields are rebound to the
		// newest popup.
		view = inflater1.inflate(R.layout.dialog_deletepost, parent, false);
		popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		popuWindow.setOutsideTouchable(true);
		bt_deletepost_delete = (Button) view.findViewById(R.id.bt_deletepost_delete);
		bt_deletepost_cancel = (Button) view.findViewById(R.id.bt_deletepost_cancel);
		tv_deletepost_hint = (TextView) view.findViewById(R.id.tv_deletepost_hint);
		tv_deletepost_hint.setText(R.string.deletepost);

		bt_deletepost_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				deletePost(groupShareItem, groupid, topicid);
				// Dismisses right away. The delete request keeps running, and its result is
				// reported by toast or by finishing the activity.
				popuWindow.dismiss();
			}
		});

		bt_deletepost_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popuWindow.isShowing()) {

					popuWindow.dismiss();

				}
			}

		});

		ColorDrawable cd = new ColorDrawable(R.color.transparent);
		popuWindow.setBackgroundDrawable(cd);

		// Measures the content with unspecified size so getMeasuredHeight is known before the
		// popup is shown.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		Rect rect = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int rheight = rect.bottom;
		WinMan winman = new WinMan(getActivity());
		int statusheight = winman.getStatusHeight();
		// Places the popup's top edge so its bottom meets the visible frame bottom plus the status
		// bar height. For example, bottom 1920, status 75 and height 300 gives y = 1695.
		popuWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, rheight + statusheight - height);
	}

	/**
	 * 删除帖子
	 */

	public void deletePost(final GroupShareItem groupShareItem, final long groupid, final long topicid) {
		// Sends a DELETE to base + /coc/groups/{groupid}/topics/{topicid}, the same path that
		// loadData reads from.
		String url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/groups/")
				.append(groupid).append("/topics/").append(topicid).toString();

		m_smartclient.delete(url, new SmartCallback<Result>() {
			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("GroupShare failure : " + statusCode + "," + message);
				// The callback may arrive after the fragment has left its activity, so the toast
				// is skipped when getActivity is null.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "帖子删除失败：" + message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Result response) {
				// Sets static fields on ProfileMyPhotoAlbumActivity and PublicMonitoringActivity
				// before closing this screen.
				ProfileMyPhotoAlbumActivity.RUSHHEMINEALBUM = "RUSHHEMINEALBUM";
				PublicMonitoringActivity.RUSHHE = "RUSHHE";
				Activity activity = getActivity();
				if (activity != null) {
					activity.finish();
				}
			}
		}, Result.class);

	}

	private void showUI() {
		ll_grouppublic.setVisibility(View.VISIBLE);
		// Falls back to an empty string when there is no head file, and displayImageForGroup
		// receives that value.
		String s = StringUtils.NotEmpty(groupShareItem.getHeadfile()) ? m_application.getFileURL(groupShareItem
				.getHeadfile(), 1) : "";
		ToolImage.getInstance(getActivity()).displayImageForGroup(s, img_commentphoto_headportrait);

		tv_commentphoto_sharesname.setText(groupShareItem.getDisplayname());
		tv_commentphoto_sendtime.setText(DateUtil.getDate(getActivity(), groupShareItem.getCreatetime()));
		tv_commentphoto_groupInfo.setText("");
		tv_commentphoto_groupInfo.setText(groupShareItem.getContents());

		// Sets the thumb icon from the server's flag before the click handler is attached, so the
		// icon and hasmyflower start out consistent.
		changeFlowerStyle(groupShareItem.isHasmyflower());
		tv_commentphoto_greatcout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击了大拇指
				if (groupShareItem.isHasmyflower()) { // 取消点赞
					// When the post is marked liked but has no flower id, there is no id for the
					// unlike URL, so the tap is ignored.
					if (groupShareItem.getMyflowerid() == 0) {
						return;
					}
					if (!greatState) {
						greatState = true;
						cancelFlower(topicid, groupShareItem.getMyflowerid());
					}

				} else { // 点赞
					// A not-liked post that still has a flower id is in a mixed state, so the tap
					// is ignored rather than sending a second like.
					if (groupShareItem.getMyflowerid() != 0) {
						return;
					}
					if (!greatState) {
						greatState = true;
						setFlower(topicid);
					}

				}

			}
		});
		tv_commentphoto_greatcout.setText(String.valueOf(groupShareItem.getFlowers()));

		tv_commentphoto_commentscount.setText(String.valueOf(groupShareItem.getComments()));

		adapter = new FragmentCommentPhoto_GroupAdapter(getActivity(), groupShareItem.getPhotos(), m_application,
				isopen);

		gv_commentphoto_photos.setAdapter(adapter);

		gv_commentphoto_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第8个Item项显示图片数量-8张，点击之后全部显示
				if (position == 7 && groupShareItem.getPhotos() != null && groupShareItem.getPhotos().size() > 8
						&& !releaseState) {// 点击了图片,并且图片数量超过8张
					releaseState = true;
					adapter.setReleaseState(true);
					adapter.notifyDataSetChanged();
				} else {

					Intent intent = new Intent();
					// The whole post goes to the viewer together with the tapped index, so the
					// viewer can page through all its photos.
					intent.putExtra("groupShareItem", groupShareItem);
					intent.putExtra("position", position); // 当前图片在gridview中的位置
					intent.setClass(getActivity(), ClassRingImagesViewerActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});
	}

	/**
	 * 点赞
	 */
	private void setFlower(long topicid) {
		// Sends a POST to base + /coc/topics/{topicid}/flowers; the response holds the new flower
		// id used later for unlike.
		String url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/topics/")
				.append(topicid).append("/flowers").toString();
		m_smartclient.post(url, new SmartCallback<GroupFlowers>() {
			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("setFlower failure : " + statusCode + "," + message);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "点赞失败：" + message, Toast.LENGTH_SHORT).show();
				}
				greatState = false;
			}

			@Override
			public void onSuccess(int statusCode, GroupFlowers response) {
				// Without data, nothing changes locally, but greatState is still cleared below.
				if (response.getData() != null) {
					groupShareItem.setHasmyflower(true);
					changeFlowerStyle(true);

					// Adds one to the count on top of the local value. For example, 18 becomes 19
					// in the item, the label and StaticData.item.
					long greatConut = groupShareItem.getFlowers();
					groupShareItem.setFlowers(greatConut + 1);
					tv_commentphoto_greatcout.setText(String.valueOf(greatConut + 1));
					groupShareItem.setMyflowerid(response.getData().getFlowerid());

					// StaticData.item is updated only when it is set, so the same post held there
					// shows the same like state.
					if (StaticData.item != null) {
						StaticData.item.setHasmyflower(true);
						StaticData.item.setFlowers(greatConut + 1);
						StaticData.item.setMyflowerid(response.getData().getFlowerid());
					}
					EventBus.getDefault().post(new EnventGroupCommentFlower(819, true));
				}
				greatState = false;
			}
		}, GroupFlowers.class);
	}

	/**
	 * 取消点赞
	 * 
	 * @param flowerid
	 */
	private void cancelFlower(long topicid, long flowerid) {
		// Sends a DELETE to base + /coc/topics/{topicid}/flowers/{flowerid} with the id saved by
		// setFlower or sent by the server.
		String url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/topics/")
				.append(topicid).append("/flowers/").append(flowerid).toString();
		m_smartclient.delete(url, new SmartCallback<Result>() {
			@Override
			public void onFailure(int statusCode, String message) {
				logger.error("GroupShare failure : " + statusCode + "," + message);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "取消点赞失败：" + message, Toast.LENGTH_SHORT).show();
				}
				greatState = false;
			}

			@Override
			public void onSuccess(int statusCode, Result response) {

				groupShareItem.setHasmyflower(false);
				changeFlowerStyle(false);

				// Subtracts one from the local count and clears the flower id to 0. For example,
				// 19 becomes 18, and the next tap takes the like branch.
				long greatConut = groupShareItem.getFlowers();
				groupShareItem.setFlowers(greatConut - 1);
				groupShareItem.setMyflowerid(0L);
				tv_commentphoto_greatcout.setText(String.valueOf(greatConut - 1));

				greatState = false;

				if (StaticData.item != null) {
					StaticData.item.setHasmyflower(false);
					StaticData.item.setFlowers(greatConut - 1);
					StaticData.item.setMyflowerid(0L);
				}

				EventBus.getDefault().post(new EnventGroupCommentFlower(819, false));
			}
		}, Result.class);

	}

	/**
	 * 大拇指改变状态
	 * 
	 * @param flowerState
	 */
	@SuppressWarnings("deprecation")
	private void changeFlowerStyle(boolean flowerState) {
		// Skipped after detach, because resources come from the activity and the network callbacks
		// may arrive late.
		if (getActivity() != null) {
			int i;
			if (flowerState) {
				i = R.drawable.dianzanxin;
			} else {
				i = R.drawable.dianzan2xin;
			}
			Drawable drawable = getActivity().getResources().getDrawable(i);
			// Bounds must be set by hand, because setCompoundDrawables does not apply the
			// drawable's intrinsic size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_commentphoto_greatcout.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * 吧带过来的数量设为评论数量
	 * 
	 * @param commentCount
	 *            评论数量
	 */
	public void onEventMainThread(EnventSendCommentCount commentCount) {
		// Only events whose obj is 819 are handled, the same value this fragment posts with its
		// like events.
		if (commentCount.getObj() == 819) {
			tv_commentphoto_commentscount.setText(String.valueOf(commentCount.getCommentCount()));
			// Writes the count into StaticData.item with no null check, unlike the like callbacks.
			StaticData.item.setComments(commentCount.getCommentCount());
		}
	}

}
