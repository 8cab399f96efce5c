/*
 * Gives screens a shared frame: onCreate loads a base layout with a header and an empty body,
 * drops finishing activities from the application's list, registers this one and creates a Volley
 * queue for subclasses. A subclass calls SetBodyView after super.onCreate to put its own layout
 * into the body and set the header title. The other header methods look up the HeadView by id on
 * every call and delegate to it, so they work only after onCreate has set the base layout.
 */
package com.ixnonix.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixnonix.R;
import com.ixnonix.utils.FloatLabeledEditText;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.Iterator;
import java.util.List;

public class BaseActivity extends Activity {

	private MyKidApplication m_application;

	/**
	 * Holds the activity itself, so subclasses can pass it wherever a Context is needed.
	 */
	public Context context = BaseActivity.this;

	public Toast toast;

	public List<FloatLabeledEditText> edits;
	// volley 队列
	public RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		// A new queue is made for every created activity, and subclasses reach it through the
		// public field.
		queue = Volley.newRequestQueue(context);

		m_application = (MyKidApplication) this.getApplication();

		// Entries are removed through the iterator rather than the list to avoid a
		// ConcurrentModificationException. Activities already finishing are dropped before this
		// one is added.
		Iterator<Activity> it = m_application.mActivityList.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		m_application.mActivityList.add(this);

		m_application.activity_manager.pushOneActivity(this);
	}

	/**
	 * Inflating with a null root means the layout_ attributes on the body layout's root are
	 * ignored, and it gets the LinearLayout's default params. removeAllViews makes a second call
	 * replace the body rather than stack on it. The title is set even when isHeadHide is true, so
	 * the hidden header still holds it if ShowHead is called later.
	 */
	public void SetBodyView(int iLayOutResID, String title, boolean isHeadHide) {
		LinearLayout ll_bodymain = (LinearLayout) findViewById(R.id.ll_main);
		String serviceName = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(serviceName);
		View v = inflater.inflate(iLayOutResID, null);
		ll_bodymain.removeAllViews();
		ll_bodymain.addView(v);
		ll_bodymain.setVisibility(View.VISIBLE);
		if (isHeadHide) {
			HiddenHead();
		}
		SetTitle(title);
	}

	/**
	 * 设置标题文字
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		TextView title_tv = (TextView) findViewById(R.id.title_text);
		title_tv.setText(title);
	}

	/**
	 * 用户类型不是 publics 时显示班级名称。
	 */
	public void setClassName() {
		// getUserType must not return null, since equals is called on it. For the publics type the
		// view is left as the layout defines it.
		boolean publics = m_application.getUserType().equals("publics");

		if (!publics) {
			TextView class_name = (TextView) findViewById(R.id.class_name);
			class_name.setVisibility(View.VISIBLE);
			class_name.setText(Utils.isNotEmpty(StaticData.BabyClassName) ? StaticData.BabyClassName
					: "");
		}
	}

	/**
	 * 设置左上角文字
	 * 
	 * @param title
	 */
	public void setLeftText(String title) {
		TextView title_tv = (TextView) findViewById(R.id.main_title_bar_left_txt);
		title_tv.setVisibility(View.VISIBLE);
		title_tv.setText(title);
	}

	public void SetBackGroundColor(int iColor) {
		View ll_base = findViewById(R.id.ll_base);
		ll_base.setBackgroundColor(iColor);
	}

	public void HiddenHead() {
		View Headview = findViewById(R.id.headview);
		Headview.setVisibility(View.GONE);
	}

	public void ShowHead() {
		View Headview = findViewById(R.id.headview);
		Headview.setVisibility(View.VISIBLE);
	}

	public void SetTitle(String strTitle) {
		// The cast requires the view with this id in the base layout to be a HeadView. Every
		// header method below repeats this lookup instead of keeping a reference.
		HeadView heada = (HeadView) findViewById(R.id.headview);
		heada.SetTitle(strTitle);
	}

	public void SetHeadLeft(int iResID) {
		HeadView heada = (HeadView) findViewById(R.id.headview);
		heada.SetLeftImg(iResID);
	}

	public void SetHeadRight(int iResID) {
		HeadView heada = (HeadView) findViewById(R.id.headview);
		heada.SetRightImg(iResID);
	}

	public void SetHeadToRight(int iResID) {
		HeadView heada = (HeadView) findViewById(R.id.headview);
		heada.SetToRightImg(iResID);
	}

	public void SetHeadRightText(String strTitle) {
		HeadView heada = (HeadView) findViewById(R.id.headview);
		heada.SetRightTitle(strTitle);
	}

	public void SetHeadLeftText(String strTitle) {
		HeadView heada = (HeadView) findViewById(R.id.headview);
		heada.SetLeftTitle(strTitle);
	}

	public void SetOnClickHeadLeft(View.OnClickListener listener) {
		HeadView heada = (HeadView) findViewById(R.id.headview);
		heada.SetLeftOnClickListener(listener);
	}

	public void SetOnClickHeadRight(View.OnClickListener listener) {
		HeadView heada = (HeadView) findViewById(R.id.headview);
		heada.SetRightOnClickListener(listener);
	}

	public void SetOnClickHeadToRight(View.OnClickListener listener) {
		HeadView heada = (HeadView) findViewById(R.id.headview);
		heada.SetToRightOnClickListener(listener);
	}

	public void ShowTopBtn() {
		HeadView heada = (HeadView) findViewById(R.id.headview);
		heada.ShowTopButtom();
	}

	// 显示Head界面统计按钮
	public void ShowHeadRight() {
		HeadView heada = (HeadView) findViewById(R.id.headview);
		heada.ShowRightImg();
	}

	// 显示Head界面时间按钮
	public void ShowHeadCenterLl(String date) {
		HeadView heada = (HeadView) findViewById(R.id.headview);
		heada.ShowCenterTxt(date);
	}

}
