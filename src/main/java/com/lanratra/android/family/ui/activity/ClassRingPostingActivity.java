/*
 * Lets the user compose a class-ring post from typed text and images picked on other screens, then
 * hands the post off as an event. The draft lives in the application object. Typed text is copied
 * to postContent whenever this screen is left, and onResume rebuilds the grid from the
 * application's chosen-image list plus one empty entry that acts as the add cell. Tapping the add
 * cell opens the camera/album screen, and tapping any other cell opens the image browser at that
 * index. Submitting checks the draft, builds a CacheTopic and posts it on the default EventBus,
 * while flag and a Timer block repeated submits for about three seconds.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonix.R;
import com.ixnonix.actvity.GroupActivity2;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.EventIdRender;
import com.lanratra.android.common.event.EventCacheTopicGroupReq;
import com.lanratra.android.common.persist.CacheTopic;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.adapter.ClassRingPostingAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ClassRingPostingActivity extends UBaseActivity{

	/**
	 * Held as a field so the anonymous listeners below can pass this activity wherever a Context
	 * is needed.
	 */
	private Context context = this;
	private GridView gv_posting;
	private ClassRingPostingAdapter adapter;
	private ArrayList<String> imageList;
	private MyKidApplication m_application;
	private TextView tv_bar_right;
	private EditText et_posting;
	private TextView right;
	private CustomDialog dialog;
	private User user;
	private InputMethodManager imm;
	
	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_classringposting);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m_application = (MyKidApplication) getApplication();
		user = m_application.getUser_2();
		imageList = new ArrayList<String>();
		// The adapter is built over imageList, onResume refills it through adapter.getImagelist(),
		// and the click handler measures imageList to find the add cell.
		adapter = new ClassRingPostingAdapter(context,imageList);
	}

	@Override
	public void find() {
		et_posting = (EditText) findViewById(R.id.et_posting);
		gv_posting = (GridView) findViewById(R.id.gv_posting);
		tv_bar_right = (TextView) findViewById(R.id.main_title_bar_right_txt);
		gv_posting.setAdapter(adapter);

	}

	@Override
	public void bind() {
		gv_posting.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void rend() {
		setLeftTitle(getString(R.string.cancel),listener);
		setRightTitle("发帖", listener);
	}


	@Override
	public void post() {
	}

	@Override
	public void destroy() {
	}

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The typed text is saved before another screen opens, so onResume can put it back
			// when the user returns.
			recordContent();
			// 加号
			if (position == imageList.size() - 1) {
				startActivity(new Intent(ClassRingPostingActivity.this,ClassRingCameraAlbumActivity.class));
			}else{
				Intent intent = new Intent();
				// NO_HISTORY keeps the browser off the back stack once the user moves on from it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtra("position", position);
				intent.setClass(context, ClassRingImageBrowserActivity.class);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * The text is stored on the application rather than on this activity, so onResume can restore
	 * it after the other screens return.
	 */
	private void recordContent(){
		m_application.postContent = et_posting.getText().toString()	;
	}
	
	/**
	 * Builds and shows the confirm-leave dialog used when a draft exists. Confirming discards the
	 * draft from the application and returns to the group screen, while cancelling only closes the
	 * dialog.
	 */
	private void cancelDialog() {
		dialog=new CustomDialog(this,R.style.cDialog);
		dialog.setContentView(R.layout.dialog_exit);	
     	Button bt_exit_determine = (Button) dialog.findViewById(R.id.bt_exit_determine);
		Button bt_exit_cancel = (Button) dialog.findViewById(R.id.bt_exit_cancel);
		bt_exit_determine.setText("退出");
		
		TextView tv_exit_dialogcontent = (TextView) dialog.findViewById(R.id.tv_exit_dialogcontent);
		tv_exit_dialogcontent.setText("退出此次编辑？");
		bt_exit_determine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both text and chosen images are cleared before leaving, otherwise the next visit
				// would reload this draft in onResume.
				m_application.clearPostContent();
				m_application.clearSysImgs();
				finish();
			Intent intent = new Intent();
			intent.putExtra("position", 1);
			intent.setClass(context, GroupActivity2.class);
			// CLEAR_TOP brings back an existing group screen and drops the screens above it,
			// instead of stacking another copy; position 1 is passed as an extra.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			}
		});
		
		bt_exit_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		// Show the dialog only when it is bound to this activity. Its context is the activity
		// wrapped in the dialog's theme.
		if (dialog!=null) {
			Context dcontext=dialog.getContext();
			if (((ContextWrapper) dcontext).getBaseContext().equals(context))
			dialog.show();// 显示
		}
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_txt:
			case R.id.main_title_bar_left_btn:		
					// A draft counts as empty only when no image is chosen and the text box is
					// empty; then the user leaves at once, otherwise confirmation is asked.
					if (m_application.getSysImgsChoosed().isEmpty()&&TextUtils.isEmpty(et_posting.getText())) {
						Intent intent = new Intent();
						intent.putExtra("position", 1);
						intent.setClass(context, GroupActivity2.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else
					cancelDialog();
				break;
			case R.id.main_title_bar_right_txt:
				imm.hideSoftInputFromWindow(et_posting.getWindowToken(), 0);
				if (!Utils.isNetworkConnected(context)) {
					Toast.makeText(context, "当前无网络，请检查后再试", Toast.LENGTH_SHORT).show();
					// 提示
				} else {
					String topicContent = "";
					if(TextUtils.isEmpty(et_posting.getText())){
						topicContent = "";
					}
					else {
						topicContent = et_posting.getText().toString();
					}
					// Drops null and empty paths, which removes the add-cell placeholder; three
					// images plus the placeholder give a list of three.
					List<String> m_imageList = fileMapToPhotos(imageList);
					//判断是否照片张数大于9张
					if (m_imageList != null) {
						// More than nine photos stops the submit; break leaves the switch with the
						// button re-enabled, so the user can trim the selection and try again.
						if (m_imageList.size() > 9) {
							Toast.makeText(context, "照片超出最大限制 9张，请筛选后重发！",
									Toast.LENGTH_SHORT).show();
							tv_bar_right.setClickable(true);
							tv_bar_right.setEnabled(true);
							break;
						}
					}
					// A post needs text or at least one photo; empty text together with zero
					// photos is rejected here.
					if ("".equals(topicContent)&&(m_imageList.size()==0)) {
						Toast.makeText(context, "请添加帖子内容！", Toast.LENGTH_SHORT).show();
						tv_bar_right.setClickable(true);
						tv_bar_right.setEnabled(true);
						break;
					}
					
					// flag guards against double submits: it is cleared here and set back only by
					// the timer task or the back key, so taps in between do nothing.
					if (flag) {
						flag = false;
						setTimer();
					User user = m_application.getUser_2();
					long groupId = user.getLastGroupId();
					long userId = user.getUserId();
					BaseConfig.showDialog(context);
					CacheTopic topic = new CacheTopic();
					// The topic carries the current time, the user's last group id, a freshly
					// rendered event id, the user id as holder and a submit count of zero, then
					// goes to whichever subscriber takes EventCacheTopicGroupReq.
					topic.setCreateDate(System.currentTimeMillis());
					topic.setGroupId(groupId);
					topic.setEventId(EventIdRender.render());
					topic.setHolderId(userId);
					topic.setSubmitNum(0);
					topic.setTopicContent(topicContent);
					topic.setTopicPhotos(m_imageList);
					EventCacheTopicGroupReq req = new EventCacheTopicGroupReq();
					req.setTopic(topic);
					EventBus.getDefault().post(req);
					 } 
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onPause() {
		super.onPause();
		// Keep the typed text for onResume, unless the screen is closing with its draft cleared.
		if (!isFinishing())
			recordContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		et_posting.setText(m_application.postContent);
		// The list is rebuilt from scratch each time, so removals made in the browser or album
		// screens show up; the trailing empty string keeps the add cell present even with no
		// images.
		adapter.getImagelist().clear();
		if(!m_application.getSysImgsChoosed().isEmpty()){
			for (String path : m_application.getSysImgsChoosed()) {
				adapter.getImagelist().add(path);
			}
		}
		adapter.getImagelist().add("");
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Re-arm the submit guard. Without a draft the key is passed on to the default
			// handling; with one it is kept, so the user stays while the dialog asks.
			flag = true;
			if (m_application.getSysImgsChoosed().isEmpty()&&TextUtils.isEmpty(et_posting.getText())) {
				Intent intent = new Intent();
				intent.putExtra("position", 1);
				intent.setClass(context, GroupActivity2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				cancelDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * True while a submit is allowed.
	 */
	private boolean flag = true;
	/**
	 * Milliseconds counted up by OneTask across its runs.
	 */
	private int time_num = 0;
	private OneTask task;
	/**
	 * Cancels any earlier task, then runs a new one 10 ms from now and every second after, on a
	 * new Timer thread.
	 */
	private void setTimer() {
		if(task!=null){
			task.cancel();
		}
		task = new OneTask();
		Timer timer = new Timer();
		timer.schedule(task, 10, 1000);
	}
	public class OneTask extends TimerTask{
		@Override
		public void run() {
			// Traced from time_num 0: the runs at 10, 1010 and 2010 ms raise it to 3000, so the
			// run near 3010 ms is the first to see more than 2000 and it re-enables submitting.
			if(time_num>2000){
				flag = true;
				task.cancel();
			}
			time_num += 1000;
		}
	}
	/**
	 * Copies only non-null, non-empty paths into a new list and leaves the input untouched; an
	 * empty input gives an empty list, not null.
	 */
	private List<String> fileMapToPhotos(List<String> imageList) {
		List<String> photos = new ArrayList<String>();
		for (String str : imageList) {
			if (str!=null&&!"".equals(str)) {
				photos.add(str);
			}
		}
		return photos;
	}
}
