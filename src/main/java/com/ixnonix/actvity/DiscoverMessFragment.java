/*
 * Hosts a two-page swiper, contacts on page 0 and messages on page 1, with a bar of two tab
 * buttons. Swiping and tapping a tab both end in setTXLShow() or setXXShow(). These repaint the
 * tab icons and text colours, change the title and move the pager, so tabs, title and page stay in
 * step however the user switches. One second after creation a broadcast with the message action is
 * sent, and the left title text closes the screen.
 */
package com.ixnonix.actvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.fragment.DiscoverAddressFragment;
import com.ixnonix.fragment.MessageFragment;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.ui.fragment.FragmentGroupAdapter;
import com.lanratra.android.teacher.ui.widget.TwinTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The click listener serves the back text and both tab buttons.
 */
public class DiscoverMessFragment extends FragmentActivity implements MyKidConfig,View.OnClickListener{
	private Context context = this;
	private MyKidApplication m_application;
	private FragmentGroupAdapter mAdapter;
	private ViewPager mPager;
	private boolean leftbuttonstate = false;
	private LinearLayout txl_button;
	private LinearLayout xx_button;
	private ImageView txl_pic;
	private ImageView xx_pic;
	private TextView txl_text;
	private TextView xx_text;
	private TwinTextView tb;
	private TextView title_tv;
	private TextView title_left;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_frag_view);
		// initView() must run before createView(), because the page listener calls the tab methods
		// that use the views looked up there.
		m_application = (MyKidApplication) getApplication();
		initView();
		createView();
		// The Handler is made on the main thread, so the broadcast is sent from there, 1000 ms
		// after onCreate.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				sendBroadcast(new Intent("com.lanratra.android.family.action.message"));
			}
		}, 1000);
	}

	private void createView() {
		DiscoverAddressFragment discoverAddressFragment = new DiscoverAddressFragment(context);
		MessageFragment messageFragment = new MessageFragment(context);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(discoverAddressFragment);
		fragments.add(messageFragment);
		// The list order sets the page index: 0 is the address fragment and 1 the message
		// fragment, matching the cases in onPageSelected and the two tab methods.
		mAdapter = new myAdapter(getSupportFragmentManager(), fragments);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Only positions 0 and 1 exist, since the adapter holds two fragments.
				switch (arg0) {
				case 0:
					setTXLShow();
					break;
				case 1:
					setXXShow();
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void initView() {
		title_tv = (TextView) findViewById(R.id.title_text);
		// The starting title matches page 0, the page the pager shows first.
		title_tv.setText("通讯录");
		txl_button = (LinearLayout) findViewById(R.id.txl_button);
		xx_button = (LinearLayout) findViewById(R.id.xx_button);
		title_left = (TextView) findViewById(R.id.main_title_bar_left_txt);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		txl_pic = (ImageView) findViewById(R.id.txl_img);
		xx_pic = (ImageView) findViewById(R.id.xx_img);
		txl_text = (TextView) findViewById(R.id.txl_text);// #666666 #1d89da
		xx_text = (TextView) findViewById(R.id.xx_text);
		txl_button.setOnClickListener(this);
		xx_button.setOnClickListener(this);
	}

	private void setTXLShow(){
		// The active tab gets a blue icon and #1d89da text, and the other tab a plain icon and
		// #666666 text; setXXShow() is the mirror image.
		Drawable d = getResources().getDrawable(R.drawable.tongxunlu_blue);
		txl_pic.setImageDrawable(d);
		txl_text.setTextColor(Color.parseColor("#1d89da"));
		Drawable d1 = getResources().getDrawable(R.drawable.xx_pic2);
		xx_pic.setImageDrawable(d1);
		xx_text.setTextColor(Color.parseColor("#666666"));
		title_tv.setText("通讯录");
		// When reached from a swipe, this sets the page that is already showing.
		mPager.setCurrentItem(0);
	}

	private void setXXShow(){
		Drawable d2 = getResources().getDrawable(R.drawable.txl_pic2);
		txl_pic.setImageDrawable(d2);
		txl_text.setTextColor(Color.parseColor("#666666"));
		Drawable d3 = getResources().getDrawable(R.drawable.xiaoxi_blue);
		xx_pic.setImageDrawable(d3);
		xx_text.setTextColor(Color.parseColor("#1d89da"));
		title_tv.setText("消息");
		mPager.setCurrentItem(1);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.main_title_bar_left_txt:
			finish();
			break;
		case R.id.txl_button:
			setTXLShow();
			break;
		case R.id.xx_button:
			setXXShow();
			break;
		default:
			break;
		}
	}

	/**
	 * Serves fragments straight from the list it was built with, so the page count equals the list
	 * size, two here.
	 */
	class myAdapter extends FragmentGroupAdapter {
		private List<Fragment> list;

		public myAdapter(FragmentManager fragmentManager, List<Fragment> list) {
			super(fragmentManager, list);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}



}
