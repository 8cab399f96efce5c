/*
 * Horizontal row of indicator dots, built only by the XML constructor. It clears or creates the
 * shared StaticData.points list, then adds 3 or 4 grey MyPointView children depending on
 * StaticData.BANNER_ACTIVITY_FLAG, and registers each one in that list.
 */
package com.ixnonix.imgutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;

import java.util.ArrayList;

public class BannerPointsView extends LinearLayout {
	int point_num=0;
	private Context context;
	public BannerPointsView(Context context) {
		// This constructor skips initPoint and leaves context null, so it creates no dots.
		super(context, null);
	}
	public BannerPointsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setWeightSum(1.0f);
		initPoint();
	}
	/**
	 * 初始化小圆点
	 * */
	private void initPoint(){
		int widthPX = Utils.getScreenWidthPX(context);
		// Width 1 with weight 0.2 out of a weight sum of 1 gives each dot a fifth of the row, so 3
		// dots fill 60%.
		LayoutParams ll = new LayoutParams(1,ViewGroup.LayoutParams.MATCH_PARENT,0.2f);
		if(StaticData.points!=null){
			StaticData.points.clear();
		}else{
			StaticData.points = new ArrayList<MyPointView>();
		}
		// Any flag value other than 0 or 1 leaves point_num at 0, so no dots are added.
		if(StaticData.BANNER_ACTIVITY_FLAG==0){
			point_num =3;
		}else if(StaticData.BANNER_ACTIVITY_FLAG==1){
			point_num =4;
		}
		for(int i = 0;i<point_num;i++){
			MyPointView point = new MyPointView(context);
			point.setLayoutParams(ll);
			point.setColor("#cdcdcd");
			// Integer division: a 1080 px wide screen gives a dot size of 15.
			point.setPointW(widthPX/70);
			addView(point);
			StaticData.points.add(point);
		}		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
}
