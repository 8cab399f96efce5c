/*
 * Lets the user write a class-ring post with text and up to 16 photos, then sends it. The photo
 * grid is rebuilt in onResume from the application's selected images, plus one empty trailing
 * cell. Tapping that last cell opens CameraAlbumActivity, and tapping a photo opens
 * ClassRingImageBrowserActivity. The draft text is saved in the application by record() before
 * either trip, and onResume restores it. Sending builds a CacheTopic, posts it on the EventBus and
 * returns to ContainerActivity; cancelling or going back with a draft asks for confirmation first.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.lanratra.android.common.EventIdRender;
import com.lanratra.android.common.event.EventCacheTopicChangeReq;
import com.lanratra.android.common.persist.CacheTopic;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.ui.activity.ContainerActivity;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.teacher.adapter.ClassRingPostingAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ClassRingPostingActivity extends UBaseActivity implements
		MyKidConfig {
	private Context context = this;
	private MyKidApplication m_application;
	private EditText et_posting; // 圈子发帖内容
	private GridView gv_posting; // 缩略图
	private List<String> imageList; // 缩略图文件名
	private InputMethodManager imm; // 隐藏系统键盘
	private TextView tv_bar_right; // 发送图标
	private User user;
	private ClassRingPostingAdapter adapter;
	private CustomDialog dialog;

	// 导航条按钮监听事件
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_btn: // 左上角点击
			case R.id.main_title_bar_left_txt: // 左上角点击
				if (m_application.getSelectedImages().isEmpty() && TextUtils.isEmpty(et_posting.getText())) {
					Intent intent = new Intent();
					intent.putExtra("position", 1);
					intent.setClass(context,ContainerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					cancelDialog();
				}
				break;
			case R.id.main_title_bar_right_txt: // 右上角点击
				// The send text is disabled first so a second tap cannot post the same topic
				// twice, and each validation failure below turns it back on.
				imm.hideSoftInputFromWindow(et_posting.getWindowToken(), 0); // 关闭键盘
				tv_bar_right.setClickable(false);//设置不可用  
				tv_bar_right.setEnabled(false);
				if (user != null) {
					String topicContent = "";
					if (!TextUtils.isEmpty(et_posting.getText())) {
						topicContent = et_posting.getText().toString();
					}
					// Null and empty paths are dropped, so an empty placeholder entry is never
					// sent as a photo.
					List<String> m_imageList = fileMapToPhotos(imageList);
					// For example, 17 photos are refused here and 16 pass.
					if (m_imageList != null && m_imageList.size() > 16) { // 图片不能超过16张
						Toast.makeText(context, "照片超出最大限制 16张，请筛选后重发！",
								Toast.LENGTH_SHORT).show();
						tv_bar_right.setClickable(true);//恢复可用  
						tv_bar_right.setEnabled(true);
						return;
					}
					// A post needs text or at least one photo; when both are empty it is refused.
					if ("".equals(topicContent) && m_imageList.size() == 0) {
						Toast.makeText(context, "请添加帖子内容！", Toast.LENGTH_SHORT).show();
						tv_bar_right.setClickable(true);//恢复可用  
						tv_bar_right.setEnabled(true);
						return;
					}
					// A new topic starts with submitNum 0, the current time in milliseconds, the
					// user's last group and a fresh id from EventIdRender. It is handed off as an
					// EventCacheTopicChangeReq on the default EventBus rather than sent from here.
					CacheTopic topic = new CacheTopic();
					topic.setCreateDate(System.currentTimeMillis());
					topic.setGroupId(user.getLastGroupId());
					topic.setEventId(EventIdRender.render());
					topic.setHolderId(user.getUserId());
					topic.setSubmitNum(0);
					topic.setTopicContent(topicContent);
					topic.setTopicPhotos(m_imageList);
					EventCacheTopicChangeReq req = new EventCacheTopicChangeReq();
					req.setTopic(topic);
					EventBus.getDefault().post(req);
					// The draft is cleared only after posting. CLEAR_TOP then returns to an
					// existing ContainerActivity, with position 1 passed as an extra.
					m_application.clearPostContent();
					Intent intent = new Intent();
					intent.putExtra("position", 1);
					intent.setClass(context, ContainerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void find() {
		et_posting = (EditText) findViewById(R.id.et_posting);
		gv_posting = (GridView) findViewById(R.id.gv_posting);
		tv_bar_right = (TextView) findViewById(R.id.main_title_bar_right_txt);
	}

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_classringposting);
		m_application = (MyKidApplication) getApplication();
		user = m_application.getUser_2();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void rend() {
		setLeftTitle(getString(R.string.cancel), listener);
		setRightTitle(getString(R.string.changepassword_determine), listener);
		// imageList starts empty; onResume fills the grid later and depends on the adapter created
		// here.
		imageList = new ArrayList<String>();
		adapter = new ClassRingPostingAdapter(context, imageList);
		gv_posting.setAdapter(adapter);
	}

	@Override
	public void bind() {
		gv_posting.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void post() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores draft text that record() saved before the user left for the camera or the image
		// browser.
		if (!"".equals(m_application.getPostContent())) {
			et_posting.setText(m_application.getPostContent());
		}
		// The grid list is rebuilt from scratch on every resume, so additions and removals made on
		// other screens show up here. The empty string appended last is the cell that opens the
		// camera, so a grid with 3 photos has 4 items.
		adapter.getImagelist().clear();
		if (!m_application.getSelectedImages().isEmpty()) {
			for (String path : m_application.getSelectedImages()) {//本地图片绝对路径
				adapter.getImagelist().add(path);
			}
		}
		adapter.getImagelist().add("");
		adapter.notifyDataSetChanged();
	}

	// 点击缩略图事件
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The text is saved first because both branches leave this screen.
			record();
			// The last position is the trailing empty cell. With 4 items, position 3 opens
			// CameraAlbumActivity, and positions 0 to 2 open the browser at that index.
			if (adapter.getCount() != 0
					&& position == (adapter.getCount() - 1)) {
				Intent intent = new Intent();
				intent.setClass(context, CameraAlbumActivity.class);
				intent.putExtra("cameratype", 2305);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, ClassRingImageBrowserActivity.class);
				intent.putExtra("cameratype", 2305);
				intent.putExtra("position", position);
				// NO_HISTORY keeps the browser off the back stack once the user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			}
		}
	};

	private List<String> fileMapToPhotos(List<String> imageList) {
		List<String> photos = new ArrayList<String>();
		for (String str : imageList) {
			if (str != null && !"".equals(str)) {
				photos.add(str);
			}
		}
		return photos;
	}

	// 返回键：无内容直接返回，否则弹出确认框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the left title button: it leaves directly when there is neither a
		// selected image nor text, and asks for confirmation otherwise.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (m_application.getSelectedImages().isEmpty()
					&& TextUtils.isEmpty(et_posting.getText())) {
				Intent intent = new Intent();
				intent.putExtra("position", 1);
				intent.setClass(context, ContainerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				cancelDialog();
			}
		}
		return true;
	}

	private void cancelDialog() {
		// A new dialog is built on each call. Confirming clears the saved draft and returns to
		// ContainerActivity, while cancelling just closes the dialog.
		dialog = new CustomDialog(this, R.style.cDialog);
		dialog.setContentView(R.layout.dialog_exit);
		Button bt_exit_determine = (Button) dialog
				.findViewById(R.id.bt_exit_determine);
		Button bt_exit_cancel = (Button) dialog
				.findViewById(R.id.bt_exit_cancel);
		TextView tv_exit_dialogcontent = (TextView) dialog
				.findViewById(R.id.tv_exit_dialogcontent);
		tv_exit_dialogcontent.setText("退出此次编辑？");
		bt_exit_determine.setOnClickListener(new View.OnClickListener() { // 确定按钮
					@Override
					public void onClick(View v) {
						m_application.clearPostContent(); // 清空发框中的信息
						Intent intent = new Intent();
						intent.putExtra("position", 1);
						intent.setClass(context, ContainerActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});

		bt_exit_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	// 记录发帖的数据
	private void record() {
		// The text is stored only when StringUtils.NotEmpty accepts it; otherwise the saved draft
		// is left as it was.
		if (StringUtils.NotEmpty(et_posting.getText().toString())) {
			m_application.setPostContent(et_posting.getText().toString());
		}
	}

}
