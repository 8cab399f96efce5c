/*
 * A base screen that subscribes to EventBus while it lives and, each time EventBannerPics arrives,
 * stops any running banner and builds a new NewBannerAdapter over a copy of the ad list, then
 * starts it.
 */
package com.ixnonix.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.ixnonix.R;
import com.ixnonix.imgutils.AdDomain;
import com.ixnonix.imgutils.NewBannerAdapter;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.event.EventBannerPics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 带广告条的主界面。广告列表（StaticData.adList）由 BaseConfig.RequsetBanner 取得，到达时发出
 * EventBannerPics，这里用 NewBannerAdapter 重建广告条。布局须含 R.id.ll_main_banner，其中有
 * ViewPager（R.id.vp）和 BannerPointsView。
 */
public abstract class MainActivity extends FragmentActivity {

	private NewBannerAdapter bannerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so banner events reach only a live
		// screen.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Halts the running adapter and drops it before the screen goes.
		stopBanner();
		super.onDestroy();
	}

	public void onEventMainThread(EventBannerPics event) {
		showBanner();
	}

	/**
	 * 按当前的广告列表重建广告条。页数不超过圆点数（BannerPointsView 按 BANNER_ACTIVITY_FLAG 建 3 或 4 个）。
	 */
	protected void showBanner() {
		stopBanner();
		List<AdDomain> ads = StaticData.adList;
		// Page count is the smaller of the ad count and the dot count: 5 ads and 4 dots give 4
		// pages; a null list on either side gives 0 and no banner.
		int count = ads == null || StaticData.points == null ? 0 : Math.min(ads.size(), StaticData.points.size());
		if (count == 0) {
			return;
		}
		// a copy: RequsetBanner clears and replaces StaticData.adList while the pager shows these
		ads = new ArrayList<AdDomain>(ads.subList(0, count));
		bannerAdapter = new NewBannerAdapter(this, (LinearLayout) findViewById(R.id.ll_main_banner), ads, false, this);
		bannerAdapter.start();
	}

	private void stopBanner() {
		if (bannerAdapter != null) {
			bannerAdapter.stop();
			bannerAdapter = null;
		}
	}
}
