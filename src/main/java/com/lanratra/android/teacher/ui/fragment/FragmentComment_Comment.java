/*
 * Shows the comments on one photo or topic and the names of users who gave it flowers, and lets
 * the current user post comments and delete their own. onCreateView reads the target type and id
 * from the arguments, then starts two GET requests (flowers and comments). Each callback sets one
 * flag, greareState or commentState, and changCommentUI combines the two flags to show or hide
 * parts of the layout. Posting and deleting edit the adapter in place and broadcast the new count
 * on EventBus. Flower toggles arrive as EnventGroupCommentFlower events and edit the flowers list
 * locally. In debug mode, sample comments replace the network calls.
 */
package com.lanratra.android.teacher.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.teacher.adapter.CommentBoxAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.event.EnventGroupCommentFlower;
import com.lanratra.android.family.event.EnventSendCommentCount;
import com.lanratra.android.teacher.persist.Comment;
import com.lanratra.android.family.persist.CommentItem;
import com.lanratra.android.teacher.persist.GroupCommentFlowersDisplayNames;
import com.lanratra.android.teacher.persist.GroupSendPostComment;
import com.lanratra.android.teacher.util.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentComment_Comment extends UBaseFragment{

	private static final Logger logger = LoggerFactory.getLogger(FragmentComment_Comment.class);
	private InputMethodManager imm;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User user;
	/**
	 * Only the id that matches commentphotostype is set by getParentData; the other one stays 0.
	 */
	private long topicid = 0,photoid = 0;
	/**
	 * Only page 0 is requested, holding up to 100 comments; pagenum is not changed anywhere here.
	 */
	private int pagenum = 0,pagesize = 100,commentphotostype;

	private ImageView img_comment_line,img_comment_send;
	private ListView lv_comment_comment;		//  评论列表
	private LinearLayout ll_comment;
	private TextView tv_comment_names;	//  点赞的老师名称
	private List<CommentItem> list;
	private CommentBoxAdapter adapter;
	private List<GroupCommentFlowersDisplayNames.Flower> flowers;
	private EditText et_comment_send;
	/**
	 * greareState means at least one flower and commentState means at least one comment;
	 * changCommentUI reads them to decide what is visible.
	 */
	private boolean greareState = false,commentState = false;
	private ScrollView scv_crc;
	private CustomDialog dialog;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registering here is paired with unregistering in onDestroy, so flower events are
		// delivered for the whole time the fragment is attached.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_application = (MyKidApplication) getActivity().getApplication();
		m_smartclient = new SmartClient(m_application);
		user = m_application.getUser_2();
		View rootview = inflater.inflate(R.layout.fragment_layout_comment, container, false);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		initView(rootview);
		// This must run before getFlowerNames and loadData, because both build their URLs from
		// commentphotostype and the id it stores.
		getParentData();
		getFlowerNames();
		loadData();
		return rootview;
	}

	// 819: 帖子, 1092: 照片
	private void getParentData() {
		Bundle bundle = getArguments();
		// Bundle.getInt returns 0 when the key is absent, so neither case matches and both ids
		// stay 0.
		commentphotostype = bundle.getInt("commentphotostype");
		switch (commentphotostype)
		{
			// Type 1092 selects the /coc/photos/ endpoints and 819 selects /coc/topics/, as in
			// every URL switch below.
			case 1092:
				photoid = bundle.getLong("photoid");
				break;
			case 819:
				topicid = bundle.getLong("topicid");
				break;
			default:break;
		}
	}

	private void initView(View rootview) {
		// The scroll view, send box and send button are looked up in the activity's view
		// hierarchy, not in rootview, so the hosting activity's layout must contain them.
		scv_crc = (ScrollView) getActivity().findViewById(R.id.scv_crc);
		ll_comment = (LinearLayout) rootview.findViewById(R.id.ll_comment);
		tv_comment_names = (TextView) rootview.findViewById(R.id.tv_comment_names);
		lv_comment_comment = (ListView) rootview.findViewById(R.id.lv_comment_comment);
		img_comment_line = (ImageView) rootview.findViewById(R.id.img_comment_line);
		et_comment_send = (EditText) getActivity().findViewById(R.id.et_comment_send);
		img_comment_send = (ImageView) getActivity().findViewById(R.id.img_comment_send);

		lv_comment_comment.setOnItemClickListener(onItemClickListener);
		// Sending is driven only by the activity's send button; the fragment holds no send control
		// of its own.
		img_comment_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				postComment();
			}
		});
	}

	private void loadData() {
		// In debug mode 20 identical sample items fill the list and the adapter is set at once, so
		// no request or flag update happens.
		list = new ArrayList<CommentItem>();
		if (m_application.isDebugMode()) {
			for (int i = 0; i < 20; i++) {
				list.add(new CommentItem(i, 123, "李小盟", "http://img.taopic.com/uploads/allimg/121009/235036-12100Z1454791.jpg", "小朋友今天出去玩感觉棒棒的！！！", System.currentTimeMillis()));
			}
			adapter = new CommentBoxAdapter(getActivity(), list, m_application);
			lv_comment_comment.setAdapter(adapter);
		} else {
			String url = "";
			switch (commentphotostype)
			{
				case 1092:
					url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/photos/").append(photoid).append("/comments").toString();
					break;
				case 819:
					url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/topics/").append(topicid).append("/comments").toString();
					break;
				default:break;
			}

			SmartParams params = new SmartParams();
			params.put("pagenum", pagenum);
			params.put("pagesize", pagesize);
			params.put("isasc", true);
			// The empty list stays in place if the request fails or returns no data, which keeps
			// later posts and deletes working on a non-null list.
			list = new ArrayList<CommentItem>();
			m_smartclient.get(url, params, new SmartCallback<Comment>() {
				@Override
				public void onFailure(int statusCode, String description) {
					logger.error("comment failure : " + statusCode + "," + description);
					Toast.makeText(m_application, "加载帖子失败:" + description, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, Comment comment) {
					// When data or comments are null nothing changes: no adapter is set and the
					// flags keep their previous values.
					if (comment.getData() != null && comment.getData().getComments() != null) {
						Comment.Data data = comment.getData();
						list = data.getComments();
						adapter = new CommentBoxAdapter(getActivity(), list, m_application);
						lv_comment_comment.setAdapter(adapter);
						// The flag comes from the server list; for example, 3 comments give true
						// and 0 give false.
						commentState = list != null && list.size() > 0;
						changCommentUI();
					}
				}
			}, Comment.class);
		}
	}

	private void postComment() {
		if (m_application.isDebugMode()) {
			tv_comment_names.setText("李小萌");
		} else {
			String mcomment = et_comment_send.getText().toString();
			// Blank input is rejected with a toast before any request is sent.
			if (StringUtils.IsEmpty(mcomment)) {
				Toast.makeText(getActivity(), "输入内容为空, 请检查后再发送. ", Toast.LENGTH_SHORT).show();
			} else {
				String url = "";
				switch (commentphotostype)
				{
					case 1092:
						url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/photos/").append(photoid).append("/comments").toString();
						break;
					case 819:
						url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/topics/").append(topicid).append("/comments").toString();
						break;
					default:break;
				}

				SmartParams params = new SmartParams();
				params.put("contents", mcomment);
				m_smartclient.post(url, params, new SmartCallback<GroupSendPostComment>() {
					@Override
					public void onSuccess(int statusCode, GroupSendPostComment response) {
						if (response.getData() != null) {
							long commentid = response.getData().getCommentid();
							String message = "";
							// The text for the new row is read again from the send box when the
							// response arrives, and is empty if the box was cleared by then.
							if (!TextUtils.isEmpty(et_comment_send.getText())) {
								message = et_comment_send.getText().toString();
							}
							// The adapter is still null when the initial load failed or returned
							// no comments, so one is created over the current list before
							// inserting.
							if (adapter == null) {
								adapter = new CommentBoxAdapter(lv_comment_comment.getContext(), list, m_application);
								lv_comment_comment.setAdapter(adapter);
							}
							// The new comment is added at the top, using the server's commentid
							// and the current time.
							adapter.addheadCommentItem(new CommentItem(commentid, user.getUserId(), user.getUserRealName()+(m_application.isParent() ? "" : "老师"), user.getUserLogoURL(), message, System.currentTimeMillis()));
							adapter.notifyDataSetChanged();
							et_comment_send.setText("");
							et_comment_send.clearFocus();
							// The event carries 819 for topics and 1092 for anything else,
							// together with the list's current size.
							EventBus.getDefault().post(new EnventSendCommentCount(commentphotostype == 819 ? 819 : 1092, list != null ? list.size() : 0));
							imm.hideSoftInputFromWindow(et_comment_send.getWindowToken(), 0);
							commentState = true;
							changCommentUI();
							// Scrolling by the scroll view's own height moves the view toward the
							// end, where the comment block is shown.
							scv_crc.scrollTo(0,scv_crc.getHeight());
						}
					}

					@Override
					public void onFailure(int statusCode, String description) {
						logger.error("postComment failure : " + statusCode + "," + description);
						Toast.makeText(getActivity(), "评论发送失败:" + description, Toast.LENGTH_SHORT).show();
					}
				}, GroupSendPostComment.class);
			}
		}
	}

	private void getFlowerNames() {
		if (!m_application.isDebugMode()) {
			flowers = new ArrayList<GroupCommentFlowersDisplayNames.Flower>();
			String url = "";
			switch (commentphotostype)
			{
				case 1092:
					url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/photos/").append(photoid).append("/flowers").toString();
					break;
				case 819:
					url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/topics/").append(topicid).append("/flowers").toString();
					break;
				default:break;
			}
			m_smartclient.get(url, new SmartCallback<GroupCommentFlowersDisplayNames>() {
				@Override
				public void onSuccess(int statusCode, GroupCommentFlowersDisplayNames response) {
					// A null response, null data or null flower list leaves the names text and
					// greareState unchanged.
					if (response != null && response.getData() != null && response.getData().getFlowers() != null) {
						flowers = response.getData().getFlowers();
						getFlowrsDispalayName(flowers);
						greareState = flowers.size() > 0;
						changCommentUI();
					}
				}
				@Override
				public void onFailure(int statusCode, String description) {
					logger.error("getFlowerNames failure : " + statusCode + "," + description);
					Toast.makeText(getActivity(), "获取点赞失败:" + description, Toast.LENGTH_SHORT).show();
				}
			}, GroupCommentFlowersDisplayNames.class);
		}
	}

	private void getFlowrsDispalayName(List<GroupCommentFlowersDisplayNames.Flower> flowers) {
		StringBuffer sb = new StringBuffer();
		// Each name is followed by a space, so the flowers "A" and "B" become "A B ".
		for (GroupCommentFlowersDisplayNames.Flower flower : flowers)
		{
			sb.append(flower.getDisplayname());
			sb.append(" ");
		}
		tv_comment_names.setText(sb.toString());
	}

	public void onEventMainThread(EnventGroupCommentFlower flowerState) {
		// Only the type from the event is compared with this fragment's type; the photo or topic
		// id is not checked.
		if (this.commentphotostype == flowerState.getObj()) {
			boolean state = flowerState.isFlower();
			if (state == false) {
				GroupCommentFlowersDisplayNames.Flower myFlower = null;
				// When the flower is withdrawn, the loop keeps the last entry whose userid matches
				// the current user, and only that entry is removed. If no entry matches, nothing
				// is removed.
				for (GroupCommentFlowersDisplayNames.Flower flower : flowers) {
					if (flower.getUserid() == user.getUserId() && flowers.contains(flower)) {
						myFlower = flower;
					}
				}
				if (flowers.contains(myFlower)) {
					flowers.remove(myFlower);
				}
			} else {
				// The locally added entry uses 0 for its ids and the user's name, with "老师" for staff
				// (parents' screens use this fragment too), as for new comments.
				flowers.add(new GroupCommentFlowersDisplayNames.Flower(0, user.getUserId(), user.getUserRealName()+(m_application.isParent() ? "" : "老师"), 0));
			}
			getFlowrsDispalayName(flowers);
			// Recomputed after each local change; for example, removing the only flower makes it
			// false and hides the names row.
			greareState = flowers != null && flowers.size() > 0 ? true : false;
			changCommentUI();
		}
	}

	// 点击自己发表的评论可将其删除
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The dialog opens only for comments whose author id equals the logged-in user's id;
			// taps on other comments are ignored.
			CommentItem commentItem = (CommentItem) parent.getItemAtPosition(position);
			if (commentItem != null && user != null) {
				if (commentItem.getUserid() == user.getUserId()) {//这里要判断老师id 相符删除评论
					deleteCommentDialog(commentItem);
				}
			}
		}
	};

	private void deleteCommentDialog(final CommentItem commentItem) {

		// Kept in a field so that both button listeners can cancel the same dialog instance.
		dialog = new CustomDialog(getActivity(), R.style.cDialog);
		dialog.setContentView(R.layout.dialog_exit);

		Button bt_exit_determine = (Button) dialog.findViewById(R.id.bt_exit_determine);
		Button bt_exit_cancel = (Button) dialog.findViewById(R.id.bt_exit_cancel);
		TextView tv_exit_dialogcontent = (TextView) dialog.findViewById(R.id.tv_exit_dialogcontent);

		tv_exit_dialogcontent.setText(R.string.deletecomment);

		bt_exit_determine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The delete request is only started here; the dialog closes right away, and the
				// result is reported later by toast.
				deleteComment(commentItem);
				dialog.cancel();

			}
		});

		bt_exit_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});

		dialog.show();
	}

	//删除评论
	private void deleteComment(final CommentItem commentItem) {
		// If commentItem is null, commentid stays 0 and that 0 ends up in the URL path.
		long commentid = 0;
		if (commentItem != null) {
			commentid = commentItem.getCommentid();
		}
		String url = "";
		switch (commentphotostype)
		{
			case 1092:
				url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/photos/").append(photoid).append("/comments/").append(commentid).toString();
				break;
			case 819:
				url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/coc/topics/").append(topicid).append("/comments/").append(commentid).toString();
				break;
			default:break;
		}
		m_smartclient.delete(url, new SmartCallback<Result>() {
			@Override
			public void onFailure(int statusCode, String description) {
				logger.error("GroupShare failure : " + statusCode + "," + description);
				Toast.makeText(getActivity(), "评论删除失败:" + description, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Result result) {
				Toast.makeText(getActivity(), "评论删除成功", Toast.LENGTH_SHORT).show();
				// The row is removed from the local list by object equality, the adapter is
				// refreshed, and the new size is broadcast just as after a post.
				list.remove(commentItem);
				adapter.notifyDataSetChanged();
				commentState = list != null && list.size() > 0;
				EventBus.getDefault().post(new EnventSendCommentCount(commentphotostype == 819 ? 819 : 1092, list != null ? list.size() : 0));
				changCommentUI();
			}
		}, Result.class);
	}

	private void changCommentUI() {
		// The block is shown when either flag is set, but the divider and names row appear only
		// with flowers. Comments without flowers show the list alone; with neither, the whole
		// block is gone.
		if (greareState == true || commentState == true) {
			ll_comment.setVisibility(View.VISIBLE);
			if (greareState == true) {
				img_comment_line.setVisibility(View.VISIBLE);
				tv_comment_names.setVisibility(View.VISIBLE);
			}else{
				img_comment_line.setVisibility(View.GONE);
				tv_comment_names.setVisibility(View.GONE);
			}
		} else {
			ll_comment.setVisibility(View.GONE);
		}
	}
}
