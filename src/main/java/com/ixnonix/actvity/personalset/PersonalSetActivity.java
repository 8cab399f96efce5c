package com.ixnonix.actvity.personalset;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixnonix.R;
import com.ixnonix.actvity.WebViewActivity;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.ExitLogionNode;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.ui.activity.ProfileCopyRightsActivity;
import com.lanratra.android.family.ui.activity.ProfileExitDialogStyleActivity;
import com.lanratra.android.teacher.util.ToastUtil;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置界面
 */
public class PersonalSetActivity extends BaseActivity {
	//缓存大小
	private  TextView mTvhuancSize;
	/**
	 * Created only in initPopupMenu. The cancel button and mHandler call dismiss on it, so both
	 * assume initPopupMenu has run.
	 */
	private PopupWindow popupMenu;
	private MyKidApplication m_application;
	/**
	 * Built from the application in onCreate; procCleanCache uses it to empty the image disk
	 * cache.
	 */
	private SmartClient m_smartclient;
	/**
	 * Start time of the current burst of help taps. Its starting value of 0 makes the first tap
	 * always begin a new burst.
	 */
	private long lasttime = 0;
	/**
	 * Taps counted after the first one of a burst; at three the web page opens.
	 */
	private int totalcnt = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_personalset,"设置",false);
		SetHeadLeftText("");
		this.SetBackGroundColor(Color.parseColor("#ffffff"));
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		initView();
	}
	private void initView(){
		mTvhuancSize = (TextView)findViewById(R.id.tv_huancun);
		// The size is computed here when the view is set up and again after each clean.
		mTvhuancSize.setText(getCacheSize());
		findViewById(R.id.rl_changepsw).setOnClickListener(this.clickListener);//修改密码
		findViewById(R.id.rl_aboutwomen).setOnClickListener(this.clickListener);//关于麦萌
		findViewById(R.id.rl_fankui).setOnClickListener(this.clickListener);//意见反馈
		findViewById(R.id.rl_help).setOnClickListener(this.clickListener);//帮助中心
		findViewById(R.id.rl_huancun).setOnClickListener(this.clickListener);//清除缓存
		findViewById(R.id.btn_tuichu).setOnClickListener(this.clickListener);//退出当前用户
		findViewById(R.id.tv_left).setOnClickListener(this.clickListener);//返回
	}
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		public void onClick(View paramView)
		{
			switch (paramView.getId()) {
			case R.id.tv_left:
				PersonalSetActivity.this.finish();
				break;
			case R.id.rl_changepsw:
				Intent intent = new Intent();
				intent.setClass(PersonalSetActivity.this, ChangepswActivity.class);
				startActivity(intent);
				//修改密码
				break;
			case R.id.rl_huancun:
				//清除缓存
				procCleanCache();
				break;
			case R.id.rl_aboutwomen:
				// context comes from BaseActivity.
				startActivity(new Intent(context, ProfileCopyRightsActivity.class));
				break;
			case R.id.rl_fankui:
				//意见反馈
				Intent intent1 = new Intent();
				intent1.setClass(PersonalSetActivity.this, FanKuiActivity.class);
				startActivity(intent1);
				break;
			case R.id.rl_help:
				//帮助中心：两秒内连续点击多次时打开网页
				long now = System.currentTimeMillis();
				// Example: taps at 0, 500, 900 and 1500 ms give totalcnt 0, 1, 2, 3, so the fourth
				// tap opens the page. A tap at 2100 ms resets to 0, because the window is measured
				// from the burst's first tap, not the previous one.
				if(now - lasttime < 2000) {
					totalcnt++;
				} else {
					totalcnt = 0;
					lasttime = now;
				}
				if(totalcnt >= 3) {
					Intent webViewIntent = new Intent(PersonalSetActivity.this, WebViewActivity.class);
					webViewIntent.putExtra("title", "麦萌家园");
					webViewIntent.putExtra("url", "http://www.kidhome.example");
					startActivity(webViewIntent);
				}
				break;
			case R.id.btn_tuichu:
				//退出当前用户
				startActivity(new Intent(context, ProfileExitDialogStyleActivity.class));
				break;
			default:
				break;
			}}};
			
			
			
			/**
			 * 将缓存目录中的所有文件大小相加
			 */
			public String getCacheSize() {
				long lsize = 0;
				// Only files directly inside this folder are added; subfolders are not walked.
				File file = StorageUtils.getOwnCacheDirectory(context, "/zuv/cache");
				if (file.isDirectory()) {
					File[] fileArray = file.listFiles();
					for (File subFile : fileArray) {
						lsize += subFile.length();
					}
				}
				double dSize = 0;
				if (lsize > 0) {
					// 注意：这里 1MB = 1024 * 1024 B = 1048576 B
					dSize = lsize / 1048576.0;
				}
				// Locale.CHINA fixes the decimal separator as a dot.
				return String.format(Locale.CHINA, "%.2fM", dSize);
			}
			/**
			 * 执行清除动作
			 */
			private void procCleanCache() {
				ToastUtil.showBGToast(context, R.drawable.profile_dialog_bg, R.drawable.profile_dialog_isclosed, "开始清除...");
				// The size shown afterwards is read from the folder as soon as the clear call
				// returns.
				m_smartclient.clearImageDiskCache();
				mTvhuancSize.setText(getCacheSize());
				ToastUtil.showBGToast(context, R.drawable.profile_dialog_bg, R.drawable.profile_dialog_isclosed, "清除完成.");
			}
			private void initPopupMenu() {
				View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_ppexitlogion, null);
				RelativeLayout bottomLayout = (RelativeLayout)v.findViewById(R.id.rl_buju);
				// Alpha 170 of 255 leaves the bottom area's background about two-thirds opaque.
				bottomLayout.getBackground().setAlpha(170);
				
				
				((TextView) v.findViewById(R.id.btv_sure))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//完成
						BaseConfig.setExitLogionURL();
						// The endpoint is set just before Requset reads it back; the window stays
						// open until mHandler sees result 0.
						Requset(context, queue);
					}
				});
				
				((TextView) v.findViewById(R.id.tv_cancelo))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//取消
						popupMenu.dismiss();
					}
				});
				// The window takes the full display size in pixels and is focusable, so it covers
				// the screen and takes input until dismissed.
				popupMenu = new PopupWindow(v, getApplicationContext().getResources()
						.getDisplayMetrics().widthPixels, getApplicationContext()
						.getResources().getDisplayMetrics().heightPixels, true);
				popupMenu.setBackgroundDrawable(new BitmapDrawable());
				popupMenu.setFocusable(true);
				popupMenu.setOutsideTouchable(true);
				popupMenu.update();
				popupMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			
			
			
		/**
		 * 接收处理
		 */
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					ExitLogionNode notifyclassnode = new ExitLogionNode();
					// Every decoded reply is reported through ConfigControl and a toast, and only
					// result 0 closes the popup; an undecodable reply changes nothing.
					if(msg.obj != null && notifyclassnode.DecodeJson((String)msg.obj)) {
						ConfigControl.setConfigControl(PersonalSetActivity.this, notifyclassnode.mInfo.miResult);
						Toast.makeText(PersonalSetActivity.this, notifyclassnode.mInfo.strDescription, Toast.LENGTH_SHORT).show();
						//根据结果返回执行操作
						if (notifyclassnode.mInfo.miResult == 0) {
							popupMenu.dismiss();
						}
					}
					break;
				}
			}
		};
		/**
		 * Posts {"username": StaticData.userName} with the token from StaticData rather than from
		 * the application. Both listeners close the dialog opened here, and only a success reaches
		 * mHandler.
		 */
		public void Requset(Context context,RequestQueue queue) {
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", StaticData.userName);
			BaseConfig.showDialog(context);
			
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, 
					BaseConfig.getExitLogionURL(),
					new JSONObject(params), 
	            new Response.Listener<JSONObject>() { 
	                @Override 
	                public void onResponse(JSONObject response) { 
	                    Log.d("Volley", "response -> " + response.toString()); 
	                    String strResult = response.toString(); 
	                    Message message = new Message(); 
	                    message.what = 0; 
	                    message.obj = strResult; 
	                    // The reply is handed over as text in a what 0 message, the only code
	                    // mHandler handles.
	                    mHandler.sendMessage(message); 
	                    BaseConfig.cancelDialog(); 
	                } 
	            }, new Response.ErrorListener() { 
	                @Override 
	                public void onErrorResponse(VolleyError error) { 
	                    Log.e("Volley", error.getMessage(), error); 
	                    BaseConfig.cancelDialog(); 
	                } 
	            }) { 
	            @Override 
	            public Map<String, String> getHeaders() throws AuthFailureError { 
	                HashMap<String, String> headers = new HashMap<String, String>(); 
	                headers.put("Accept", "application/json"); 
	                headers.put("Content-Type", "application/json; charset=UTF-8"); 
	                headers.put("Authorization", "Token" + StaticData.token); 
	                return headers; 
	            } 
	         
	        }; 

	        queue.add(jsonObjReq); 
			
		}
}
