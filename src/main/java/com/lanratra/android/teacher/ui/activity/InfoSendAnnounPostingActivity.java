/*
 * Lets a teacher or school admin compose a post with a title, text and up to four photos, and
 * hands it off over EventBus for sending. prev reads the launch type and sets
 * StaticData.readertype from the user role. For education-role users it also wires a school
 * picker, which fetches a list over Volley and shows it in a popup through mHandler. find adds
 * teacher/parent audience toggles for school admins. The draft title and content live in the
 * application object: record saves them before leaving for the image screens, and onResume
 * restores them along with the selected images. Sending runs GetInfoTask, which posts an
 * EventCacheAnnouncementReq; the matching EventCacheAnnouncementRes closes the screen.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixnonix.R;
import com.ixnonix.adapter.GongGaoClassAdapter;
import com.ixnonix.bean.GongGaoSelectClassNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.EventIdRender;
import com.lanratra.android.common.event.EventCacheAnnouncementReq;
import com.lanratra.android.common.event.EventCacheAnnouncementRes;
import com.lanratra.android.common.persist.CacheAnnouncement;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.teacher.adapter.ClassRingPostingAdapter;
import com.lanratra.android.teacher.util.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class InfoSendAnnounPostingActivity extends UBaseActivity implements MyKidConfig{
	private EditText et_sendannoun_title;
	private EditText et_sendannoun_content;
	private GridView gv_sendannoun_posting;
	private TextView tv_bar_right;

	private InputMethodManager imm;

	private GradientDrawable drawable, drawable2;

	private Button toSchool;
	private Button toTeacher;
	private Button toParent;
	
	private ListView mListViewclass;

	private Context context = this;
	private User m_user;
	private MyKidApplication m_application;
	/**
	 * Guards against double sends: cleared when a send starts, and set back to true by OneTask
	 * after a delay.
	 */
	private boolean send_flag = true;
	private OneTask task;
	public RequestQueue queue;
	private CustomDialog dialog;

	private int cameratype;
	private int type = 0;
	private String userType;
	
	/**
	 * "-1" is the value stored when the all-schools row is picked; GetInfoTask parses it with
	 * Long.parseLong for education-role users.
	 */
	public String SchoolId="-1";
	
	private PopupWindow popupMenu;

	/**
	 * Runs on the main thread, so the Volley response is turned into the popup here; what 0
	 * carries the raw response body, and a null body or failed decode shows no popup.
	 */
	Handler mHandler = new Handler(){
	    public void handleMessage(Message msg) {   
	         super.handleMessage(msg);   
	        switch(msg.what){
	        case 0:
	        	GongGaoSelectClassNode m_SelectSchoolNode=new GongGaoSelectClassNode();
				if(null != msg.obj&& m_SelectSchoolNode.DecodeJson((String)msg.obj)){
					initPopupMenu(m_SelectSchoolNode.lists);
				}
	        	break;
	        default:
	            break;   
	        }   
	     }
	};

	private GongGaoClassAdapter classAdapter;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_infosendannounposting);
		
		queue = Volley.newRequestQueue(context);
		// The launching Intent must carry extras with "type"; the value (0 to 3) selects the
		// screen title in rend and the audience controls in find.
		type = getIntent().getExtras().getInt("type");

		m_application = (MyKidApplication) getApplication();
		userType = m_application.getUserType();
        setLeftImage(R.drawable.ic_main_title_back);
        setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
		// Teachers get reader type 2 and school admins 3. Only a user who is neither, but has the
		// education role, gets type 3 plus the school picker.
		if(userType.equals("teacher")){
			StaticData.readertype = 2;
		}else if(userType.equals("schadmin")){
			StaticData.readertype = 3;
		}else if(m_application.isEdurole()){
			StaticData.readertype = 3;

			findViewById(R.id.ll_toclass).setVisibility(View.VISIBLE);
			toSchool = (Button) findViewById(R.id.toSchool);
			toSchool.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BaseConfig.setSchoolListURL();
					RequsetSchool( context, queue);
				}
			});
		}
		// Registration lets onEventMainThread receive the send result; destroy unregisters.
		EventBus.getDefault().register(this);
	}
	/**
	 * Shows the shared progress dialog and sends a request to the school-list URL with JSON
	 * headers and the application's token. Success forwards the body to mHandler as what 0;
	 * success and error both close the dialog.
	 */
	public void RequsetSchool( Context context, RequestQueue queue) {
		 BaseConfig.showDialog(context);
	      StringRequest mStringRequest = new StringRequest(BaseConfig.getSchoolListURLL(),
	          new Response.Listener<String>() {
	            public void onResponse(String response) {
	              Log.d("Volley", "response -> " + response.toString());
	              String strResult =   response.toString() ;
	              Message message = new Message();
	              message.what = 0;
	              message.obj = strResult;
	              mHandler.sendMessage(message);
	              BaseConfig.cancelDialog();
	            }
	          }, new Response.ErrorListener() {
	            @Override
	            public void onErrorResponse(VolleyError error) {
	              Log.e("Volley", error.getMessage(), error);
	              BaseConfig.cancelDialog();
	            }
	          }){
	          @Override
	          public Map<String, String> getHeaders() throws AuthFailureError {
	            HashMap<String, String> headers = new HashMap<String, String>();
	            headers.put("Accept", "application/json");
	            headers.put("Content-Type", "application/json; charset=UTF-8");
	            headers.put("Authorization", "Token" + m_application.getToken());
	            return headers;
	          }
	        };

	        queue.add(mStringRequest);
	        // The queue was created in prev, so this call only makes sure it is running before the
	        // request is processed.
	        queue.start();

	}
	/**
	 * Builds a screen-sized popup listing schools. Picking a row stores its miId as SchoolId and
	 * shows its name on toSchool; the all-schools row resets SchoolId to "-1". Either choice
	 * dismisses the popup.
	 */
	private void initPopupMenu(final List<GongGaoSelectClassNode.SelectClassInfo> mList){

		View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_gonggaoclasslist, null);
		RelativeLayout bottomLayout = ((RelativeLayout) v.findViewById(R.id.rl_buju));
		// Alpha 170 out of 255 leaves the backdrop partly see-through.
		bottomLayout.getBackground().setAlpha(170);
		mListViewclass=(ListView) v.findViewById(R.id.classlistview);
		
		classAdapter=new GongGaoClassAdapter(this,mList);
		mListViewclass.setAdapter(classAdapter);
		classAdapter.notifyDataSetChanged();
		mListViewclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				GongGaoSelectClassNode.SelectClassInfo item = mList.get(position);
				SchoolId = item.miId+"";
				toSchool.setText(item.mstrSchoolname);
				popupMenu.dismiss();
			}
		});
		
		LinearLayout ll_allxuan=(LinearLayout) v.findViewById(R.id.ll_allxuan);
		ll_allxuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SchoolId = "-1";
				toSchool.setText("所有学校");
				popupMenu.dismiss();
			}
		});
		
		// Width and height come from the display metrics, so the popup covers the whole screen;
		// the background drawable lets outside touches dismiss it.
		popupMenu= new PopupWindow(v, getApplicationContext().getResources().getDisplayMetrics().widthPixels, getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		popupMenu.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	@Override
	public void find() {
		et_sendannoun_title = (EditText) findViewById(R.id.et_sendannoun_title);
		et_sendannoun_content = (EditText) findViewById(R.id.et_sendannoun_posting);
		gv_sendannoun_posting = (GridView) findViewById(R.id.gv_sendannoun_posting);
		tv_bar_right = (TextView) findViewById(R.id.main_title_bar_right_txt);
		setRightTitle("发送", listener);
		if(type == 0 && userType.equals("schadmin")){
			toTeacher = (Button) findViewById(R.id.toTeacher);
			toParent = (Button) findViewById(R.id.toParent);
			toTeacher.setVisibility(View.VISIBLE);
			toParent.setVisibility(View.VISIBLE);
			drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setGradientType(GradientDrawable.RECTANGLE);
			// The eight values are x/y radius pairs for the four corners, each 20 pixels.
			drawable.setCornerRadii(new float[] { 20, 20, 20, 20, 20, 20, 20, 20 });
			drawable.setStroke(2, Utils.getBaseColor()); // 边框粗细及颜色
			drawable.setColor(Color.WHITE); // 边框内部颜色
			// drawable is the outlined look for an unselected toggle and drawable2 the filled look
			// for a selected one.
			drawable2 = new GradientDrawable();
	    	drawable2.setGradientType(GradientDrawable.RECTANGLE);
			drawable2.setCornerRadii(new float[] { 20, 20, 20, 20, 20, 20, 20, 20 });
			drawable2.setColor(Utils.getBaseColor()); // 边框内部颜色
			toTeacher.setTextColor(Utils.getBaseColor());
			toParent.setTextColor(Utils.getBaseColor());
			toTeacher.setBackgroundDrawable(drawable);
			toParent.setBackgroundDrawable(drawable);
			
			toTeacher.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flags map to reader types as: both 3, teacher only 1, parent only 2, neither
					// 0. Starting with both selected, one tap here gives teacher false and parent
					// true, so 2.
					teacher_flag = !teacher_flag;
					if(teacher_flag && parent_flag){
						StaticData.readertype = 3;
					}else if(teacher_flag && !parent_flag){
						StaticData.readertype = 1;
					}else if(!teacher_flag && parent_flag){
						StaticData.readertype = 2;
					}else if(!teacher_flag && !parent_flag){
						StaticData.readertype = 0;
					}
					if(teacher_flag){
						toTeacher.setBackgroundDrawable(drawable2);
						toTeacher.setTextColor(Color.WHITE);
					}else{
						toTeacher.setBackgroundDrawable(drawable);
						toTeacher.setTextColor(Utils.getBaseColor());
					
					}
				}

			});
		
			toParent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same mapping as the teacher toggle, mirrored for the parent flag.
					parent_flag = !parent_flag;
					if(teacher_flag && parent_flag){
						StaticData.readertype = 3;
					}else if(parent_flag && !teacher_flag){
							StaticData.readertype = 2;
					}else if(!parent_flag && teacher_flag){
						StaticData.readertype = 1;
					}else if(!parent_flag && !teacher_flag){
						StaticData.readertype = 0;
					}
					if(parent_flag){
						toParent.setBackgroundDrawable(drawable2);
						toParent.setTextColor(Color.WHITE);
					}else{
						toParent.setBackgroundDrawable(drawable);
						toParent.setTextColor(Utils.getBaseColor());
					
					}
				}
			});
		}else if(type == 2 && userType.equals("schadmin")){
			StaticData.readertype = 3;
		}
	}
	/**
	 * Both start true, so users without the toggles always pass the flag part of the send check,
	 * and readertype alone decides.
	 */
	private boolean teacher_flag = true;
	private boolean parent_flag = true;
	@Override 
	public void bind() {
		gv_sendannoun_posting.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void destroy() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void post() {

	}

	@Override
	public void rend() {
		// Sets the centre title from type 0 to 3; any other type leaves it unset. imageList is
		// handed to the grid adapter, and onResume refills the adapter's list.
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		cameratype = getIntent().getIntExtra("cameratype", 0);
		if (type==0) {
			setCenterTitle("发布公告");
		}else if (type==1) {
			setCenterTitle("发布教学计划");
		}else if (type==2) {
			setCenterTitle("发布今日菜谱");
		}else if (type==3) {
			setCenterTitle("发布成长任务");
		}
		imageList = new ArrayList<String>();
		adapter = new ClassRingPostingAdapter(context, imageList);
		gv_sendannoun_posting.setAdapter(adapter);
	}
	
	/**
	 * Cancels any earlier cooldown task, then schedules a new OneTask to run first after 10 ms and
	 * then every 1000 ms.
	 */
	private void setTimer(){
		if(task != null){
			task.cancel();
		}
		task = new OneTask();        
		new Timer().schedule(task, 10,1000);
	}
	/**
	 * Called on the main thread when the send result arrives. A result code other than 1 is only
	 * logged; every result sets SEND_BACK_FLAG, shows its message and closes the screen.
	 */
	public void onEventMainThread(EventCacheAnnouncementRes res) {
		if(res.getResultCode() != 1){
			Log.i("useCache","[errorMsg]:" + res.getResultMsg());
		}
		StaticData.SEND_BACK_FLAG = true;
		Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
		finish();
	}
	
	private int getTitle(int cameratype){
		int strid = 0;
		switch (cameratype) {
		case 2306:
			strid = R.string.info_sendannoun_familygame;
			break;
		case 2307:
			strid = R.string.info_sendannoun_courseware;
			break;
		case 2308:
			strid = R.string.info_sendannoun_otherannoun;
			break;
		}
		return strid;
	}
	/**
	 * Maps the three recognised cameratype codes to type labels; any other code yields "", which
	 * is stored as the announcement type.
	 */
	private String getAnnounType(int cameratype){
		String str = "";
		switch (cameratype) {
		case 2306:
			str = "game";
			break;
		case 2307:
			str = "courseware";
			break;
		case 2308:
			str = "normal";
			break;
		}
		return str;
	}
	
	/**
	 * Keeps only non-null, non-empty entries, which drops the "" add tile that onResume appends.
	 * For example, [a, b, ""] becomes [a, b], so counts reflect real photos.
	 */
	private List<String> fileMapToPhotos (List<String> imageList) {
		List<String> photos = new ArrayList<String>();
		for (String str : imageList) {
			if(str != null && !"".equals(str)){
				photos.add(str);
			}
		}
		return photos;
	}
	
	private ArrayList<String> imageList;
	private ClassRingPostingAdapter adapter;

	public class OneTask extends TimerTask {
		@Override
		public void run() {
			// Starting from time_num 0, runs at about 10 ms, 1010 ms, 2010 ms and 3010 ms raise it
			// to 1000, 2000 and 3000. The fourth run sees 3000 > 2000 and re-enables sending,
			// roughly three seconds after a send. task here is the outer field, the current
			// cooldown task.
			if(time_num > 2000){
				send_flag = true;
				task.cancel();
			}
			time_num = time_num + 1000;
		}
	}

	private int time_num = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves at once when there are no images and both fields are empty; otherwise it
		// asks for confirmation. Returning true reports every key as handled, so no key gets its
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(m_application.getSelectedImages().isEmpty() && TextUtils.isEmpty(et_sendannoun_title.getText()) && TextUtils.isEmpty(et_sendannoun_content.getText())){
				finish();
			}else{
				cancelDialog();
			}
		}
		return true;
	}
	/**
	 * Confirming clears the saved draft title and content in the application, so onResume does not
	 * restore them later. Cancelling only closes the dialog and keeps the edits.
	 */
	private void cancelDialog() {
		dialog = new CustomDialog(context, R.style.cDialog);
		dialog.setContentView(R.layout.dialog_exit);
		Button bt_exit_determine = (Button) dialog.findViewById(R.id.bt_exit_determine);
		Button bt_exit_cancel = (Button) dialog.findViewById(R.id.bt_exit_cancel);
		TextView tv_exit_dialogcontent = (TextView) dialog.findViewById(R.id.tv_exit_dialogcontent);
		tv_exit_dialogcontent.setText("退出此次编辑？");
		bt_exit_determine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_application.clearPostTitle();
				m_application.clearPostContent();
				finish();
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

	private class GetInfoTask extends AsyncTask<Void, Void, Boolean> {
		private Context context;
		private String errorMsg = "";
		public GetInfoTask(Context context) {
			this.context = context;
		}
		protected void onPreExecute() {
			super.onPreExecute();
			BaseConfig.showDialog(context);
		}
		/**
		 * Runs off the UI thread. More than four real photos returns false and nothing is posted;
		 * otherwise it builds the announcement from the form, posts it and returns true.
		 */
		protected Boolean doInBackground(Void... arg0) {
			Boolean b = null;
			List<String> m_imageList = fileMapToPhotos(imageList);
			if(m_imageList != null && (m_imageList.size() > 4 )){
				b = false;
			}else{
				List<Long> announCourseware = new ArrayList<Long>();
				m_user = m_application.getUser_2();
				if(null != m_user){
					CacheAnnouncement m_cache = new CacheAnnouncement();
					m_cache.setAnnounType(getAnnounType(cameratype));
					if(m_application.isEdurole()){
						// Education-role users send to the picked school id; others send to
						// StaticData.school_id.
						m_cache.setSchoolId(Long.parseLong(SchoolId));
					}else{
						m_cache.setSchoolId(StaticData.school_id);
					}
					
					// The single recipient group is the user's last group id.
					m_cache.setRecvgroupids(new long[]{m_user.getLastGroupId()});
					m_cache.setHolderId(StaticData.userid);
					m_cache.setEventId(String.valueOf(EventIdRender.render()));
					if(m_application.getUserType().equals("teacher")){
						// Teachers get the class name appended, so a title "Trip" becomes "Trip
						// (Class A)".
						m_cache.setAnnounTitle(et_sendannoun_title.getText().toString() + "  (" + StaticData.BabyClassName + ")");
					}else{
						m_cache.setAnnounTitle(et_sendannoun_title.getText().toString());
					}
					m_cache.setAnnounContent(et_sendannoun_content.getText().toString());
					m_cache.setSubmitNum(0);
					m_cache.setAnnounCourseware(announCourseware);
					m_cache.setAnnounPhotos(m_imageList);
					m_cache.setCreateDate(System.currentTimeMillis());
					m_cache.setType(StaticData.TYPE);
					EventCacheAnnouncementReq req = new EventCacheAnnouncementReq();
					req.setCacheAnnouncement(m_cache);
					// The request goes out on EventBus, and the reply arrives as
					// EventCacheAnnouncementRes in onEventMainThread. The stored draft is cleared
					// once posted.
					EventBus.getDefault().post(req);
					m_application.clearPostTitle();
					m_application.clearPostContent();
				}
				b = true;
			}
			return b;
		}
		/**
		 * Only the false case needs feedback here; on true, the screen waits for the result event
		 * to close.
		 */
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			BaseConfig.cancelDialog();
			if(!result){
				Toast.makeText(context, "照片超出最大限制 4张，请筛选后重发！", Toast.LENGTH_SHORT).show();
				// Re-enables the send label so the user can retry after removing photos.
				tv_bar_right.setClickable(true);
				tv_bar_right.setEnabled(true);
			}
		}
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The title bar's back label uses the same leave-or-confirm rule as the back key.
			case R.id.main_title_bar_left_txt:
				if(m_application.getSelectedImages().isEmpty() && TextUtils.isEmpty(et_sendannoun_title.getText()) && TextUtils.isEmpty(et_sendannoun_content.getText())){
					finish();
				}else{
					cancelDialog();
				}
				break;
			case R.id.main_title_bar_right_txt:
				// Hides the keyboard before any toast or send.
				imm.hideSoftInputFromWindow(et_sendannoun_content.getWindowToken(), 0);
				if(!Utils.isNetworkConnected(context)){
					Toast.makeText(context, "当前无网络，请检查后再试", Toast.LENGTH_SHORT).show();
				}else{

					// Sending needs a non-zero reader type and at least one audience flag set.
					if (StaticData.readertype != 0 && (teacher_flag||parent_flag)) {
						if (TextUtils.isEmpty(et_sendannoun_title.getText())) {
							Toast.makeText(context, "请填写公告标题", Toast.LENGTH_SHORT).show();
							tv_bar_right.setClickable(true);
							tv_bar_right.setEnabled(true);
						}else if(TextUtils.isEmpty(et_sendannoun_content.getText()) && fileMapToPhotos(imageList).size() == 0){
							Toast.makeText(context, "请设置公告内容", Toast.LENGTH_SHORT).show();
							tv_bar_right.setClickable(true);
							tv_bar_right.setEnabled(true);
						}else{
							// While send_flag is false during the cooldown, further taps are
							// ignored silently.
							if(send_flag){
								send_flag = false;
								setTimer();
								GetInfoTask task = new GetInfoTask(context);
								task.execute();
							}
						}
					}else{
						Toast.makeText(context, "请选择至少一种发送类型", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};
	
    @Override
    protected void onResume() {
        super.onResume();
        // Restores drafts saved by record; "" means nothing was saved.
        if(!"".equals(m_application.getPostTitle())){
        	et_sendannoun_title.setText(m_application.getPostTitle());
        }
        if(!"".equals(m_application.getPostContent())){
        	et_sendannoun_content.setText(m_application.getPostContent());
        }
        // Rebuilds the grid list as the selected image paths followed by a trailing "" tile that
        // opens the camera/album screen.
        adapter.getImagelist().clear();
		if(!m_application.getSelectedImages().isEmpty()){
			for (String path : m_application.getSelectedImages()) {
				 adapter.getImagelist().add(path);
			}
		}
		adapter.getImagelist().add("");
		adapter.notifyDataSetChanged();
    }
    
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
    	@Override
    	public void onItemClick(AdapterView<?> parent, View view,
    			int position, long id) {
    		record();
    		// The last position is the add tile; any other position opens the image browser at
    		// that index. NO_HISTORY keeps the browser off the back stack.
    		if (adapter.getCount() == 0 || position != adapter.getCount() -1) {
    			//跳转看大图
    			Intent intent = new Intent();
                intent.setClass(context,ClassRingImageBrowserActivity.class);
                intent.putExtra("cameratype", cameratype);
                intent.putExtra("type", type);
				intent.putExtra("position", position);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
			}else {
				//跳转拍照选择页
				Intent intent = new Intent();
				intent.putExtra("cameratype", cameratype);
				intent.putExtra("type", type);
				intent.setClass(context, CameraAlbumActivity.class);
				startActivity(intent);
			}
    	}
    };
   
    /**
     * Saves the draft to the application before another screen opens. Empty fields are not
     * written, so clearing a field leaves the earlier saved text in place.
     */
    private void record(){
    	if(StringUtils.NotEmpty(et_sendannoun_title.getText().toString())){
    		m_application.setPostTitle(et_sendannoun_title.getText().toString());
    	}
    	if(StringUtils.NotEmpty(et_sendannoun_content.getText().toString())){
    		m_application.setPostContent(et_sendannoun_content.getText().toString());
    	}
    }
   
}
