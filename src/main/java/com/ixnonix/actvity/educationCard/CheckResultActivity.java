/*
 * Shows the result of an education card lookup. EducationCardActivity fills the public static
 * fields (State, mCardName, mCardSex, mCardNumber, flagmType) from the server reply before it
 * starts this screen, and onCreate reads them once through getInfo, so they must be set before
 * launch. getInfo picks one of three panels by State. The header's right button builds a popup
 * menu on first use and asks the server for the notice count to show in it. Both Back and the left
 * header button open UserMainActivity and close this screen.
 */
package com.ixnonix.actvity.educationCard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.R;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.imgutils.RoundImageView;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.main.activity.HeadView;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.ToolImage;
import com.ixnonix.utils.Utf8StringRequest;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.HashMap;
import java.util.Map;

public class CheckResultActivity extends BaseActivity implements OnClickListener {
	public static int flagInfo;

	/**
	 * Static state shared across screens: EducationCardActivity.submitRequest writes it and
	 * getInfo reads it. flagmType also decides which basic info screen jbxx_btn opens. State
	 * starts empty, which falls into the branch that shows the card details.
	 */
	public static String mCardName, mCardSex, mCardNumber, State="",flagmType;// 当前卡姓名,卡性别

	private RoundImageView edu_head;
	private TextView edu_name, edu_sex, not_num,notice_meg,notice_add;
	private MyKidApplication m_application;
	private User m_user;
	private String uhead, noticeNum;
	private RelativeLayout HeadMain,relative_hd;
	/**
	 * Null until the header right button is first pressed; PopupMenu then builds it once and
	 * reuses it on later presses.
	 */
	private PopupWindow popupMenu;
	private Button btn_sfrz;


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {

		SetBodyView(R.layout.activity_education, "教育卡", false);
		SetHeadLeftText("");
		SetHeadRight(R.drawable.edusz);
		((TextView)findViewById(R.id.tv_right)).setPadding(0, 0, 10, 0);
		btn_sfrz = (Button) findViewById(R.id.btn_sfrz);
		btn_sfrz.setOnClickListener(this);
		findViewById(R.id.jbxx_btn).setOnClickListener(this);
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);
		HeadMain = (RelativeLayout) findViewById(R.id.HeadMain);

		edu_name = (TextView) findViewById(R.id.edu_name);
		edu_head = (RoundImageView) findViewById(R.id.edu_head);
		edu_sex = (TextView) findViewById(R.id.edu_sex);
		
		// Must run after the lookups above, because getInfo's last branch writes into edu_name,
		// edu_head and edu_sex.
		getInfo();
		
	}

	private void getInfo() {
		// State "3" shows only the shenhe panel and "2" shows only addInfo. Any other value,
		// including empty or null, shows showInfo filled with the card data. Each branch hides the
		// other two panels, so exactly one is visible.
		if("3".equals(State)){
			findViewById(R.id.shenhe).setVisibility(View.VISIBLE);
			findViewById(R.id.addInfo).setVisibility(View.GONE);
			findViewById(R.id.showInfo).setVisibility(View.GONE);
		}else if("2".equals(State)){
			findViewById(R.id.addInfo).setVisibility(View.VISIBLE);
			findViewById(R.id.shenhe).setVisibility(View.GONE);
			findViewById(R.id.showInfo).setVisibility(View.GONE);
		}else{
		
		m_application = (MyKidApplication) getApplication();
		m_user = m_application.getUser_2();
		
		edu_name.setText(mCardName);
		// A null logo URL becomes empty, so NotEmpty sends it to the fallback drawable URI instead
		// of to getFileURL.
		uhead = (m_user.getUserLogoURL() == null) ? "" : m_user.getUserLogoURL();
		
		String mylogo;
		if (StringUtils.NotEmpty(uhead)) {
			mylogo = m_application.getFileURL(uhead, 1);
		} else {
			mylogo = "drawable://2130837514";
		}
		ToolImage.getInstance(this).displayImageForGroup(mylogo, edu_head);
		
		// Only mCardSex "1" selects edu_nv. Every other value, null included, selects edu_nan.
		if ("1".equals(mCardSex)) {
			edu_sex.setBackgroundResource(R.drawable.edu_nv);
		}else{
			edu_sex.setBackgroundResource(R.drawable.edu_nan);
		}
		findViewById(R.id.showInfo).setVisibility(View.VISIBLE);
		findViewById(R.id.addInfo).setVisibility(View.GONE);
		findViewById(R.id.shenhe).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			// Rather than going back, this starts UserMainActivity and finishes, so this screen
			// does not stay on the stack.
			startActivity(new Intent(this, UserMainActivity.class));
			finish();
			break;
		case R.id.btn_sfrz:
			startActivity(new Intent(this, EducationCardActivity.class));
			break;
		case R.id.jbxx_btn:
			// EducationCardActivity.submitRequest sets flagmType to 孩子 or 老师. With any other value
			// the button opens nothing.
			if("孩子".equals(flagmType)){// 查看孩子
				startActivity(new Intent(this, BasicInfoStudentActivity.class));
				}else if("老师".equals(flagmType)){// 查看老师
					
			startActivity(new Intent(this, BasicInfoTeacherActivity.class));
				}
			break;
		case R.id.tv_right:
			PopupMenu();
			break;
		// notice_meg and notice_add live inside the popup. Their clicks arrive here because
		// PopupMenu registers this activity as their listener, so popupMenu already exists when
		// they fire.
		case R.id.notice_meg:
			startActivity(new Intent(this, InformActivity.class));
			popupMenu.dismiss();
			break;
		case R.id.notice_add:
			startActivity(new Intent(this, EducationCardActivity.class));
			popupMenu.dismiss();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens UserMainActivity and finishes before passing the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, UserMainActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@SuppressLint("NewApi")
	private void PopupMenu() {
		// Inflating, wiring and the notice count request happen only on the first call. Later
		// calls show the same popup again without asking for a new count.
		if (popupMenu == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(CheckResultActivity.LAYOUT_INFLATER_SERVICE);
			View mView = layoutInflater.inflate(R.layout.notice_popu, null);
			
			notice_meg = (TextView) mView.findViewById(R.id.notice_meg);
			notice_add = (TextView) mView.findViewById(R.id.notice_add);
			not_num = (TextView) mView.findViewById(R.id.not_num);
			relative_hd = (RelativeLayout)mView.findViewById(R.id.relative_hd);
			
			notice_meg.setOnClickListener(this);
			notice_add.setOnClickListener(this);
			popupMenu = new PopupWindow(mView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			
			getNoticeRequest();
		}
		
		
		// A background drawable together with outside touch lets a touch outside the popup dismiss
		// it.
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setFocusable(true);
		popupMenu.setOutsideTouchable(true);
		popupMenu.update();
		// Anchors the popup under the header view, 10 px lower. This showAsDropDown overload with
		// gravity needs API 19, hence the NewApi suppression.
		popupMenu.showAsDropDown((HeadView)this.findViewById(R.id.headview),0,10,Gravity.RIGHT|Gravity.TOP);

	}
	public void getNoticeRequest() {
		// Asks for the notice count. The progress dialog stays up until either the response or the
		// error listener cancels it.
		String strUrl = StaticData.BASE_URL + BaseConfig.NOTICENUMBER_IP;
		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String mResponse = response.toString();
						// A parsed value of "-1" leaves the badge untouched, and "0" keeps it
						// hidden. Any other value shows relative_hd with that text; for example, a
						// reply parsed to "5" shows a badge reading 5.
						if(!ParseJson.getNoticeNum(mResponse).equals("-1")){
							noticeNum = ParseJson.getNoticeNum(mResponse);
							if(!noticeNum.equals("0")){
							relative_hd.setVisibility(View.VISIBLE);
							not_num.setText(noticeNum);
							}
						}
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						BaseConfig.cancelDialog();
						Toast.makeText(CheckResultActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				// Every request in this screen asks for JSON and sends the stored token in the
				// Authorization header.
				headers.put("Authorization", "Token" + StaticData.token);

				return headers;
			}
		};
		// queue is the request queue inherited from BaseActivity. The request is added first and
		// the queue started after.
		queue.add(mStringRequest);
		queue.start();

	}
}
