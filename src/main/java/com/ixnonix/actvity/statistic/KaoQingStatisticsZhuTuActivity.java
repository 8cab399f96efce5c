/*
 * Draws the classes' attendance rates as a bar chart from the static list, which the caller fills
 * before starting the activity. onCreate hands that list to CashFlowView and asks for a redraw.
 */
package com.ixnonix.actvity.statistic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixnonix.R;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.node.KaoQingStatisticsNode;
import com.ixnonix.view.CashFlowView;

import java.util.ArrayList;

/**
 * The attendance rates of the classes as a bar chart. The caller sets list before starting it.
 */
public class KaoQingStatisticsZhuTuActivity extends BaseActivity {

	/**
	 * Static, so every instance shares it and it keeps its contents across launches until a caller
	 * replaces or changes it; it is empty until filled.
	 */
	public static ArrayList<KaoQingStatisticsNode.KaoQingStatisticsInfo> list = new ArrayList<KaoQingStatisticsNode.KaoQingStatisticsInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_kaoqingstatisticzhutu, "考勤统计图", false);
		SetHeadLeftText("");
		SetBackGroundColor(Color.parseColor("#ffffff"));
		findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		CashFlowView cashFlowView = (CashFlowView) findViewById(R.id.cashflowview);
		cashFlowView.setCashFlow(list);
		cashFlowView.invalidate();
	}
}
