/*
 * Shows a pager of three feature pages with a dot indicator, then moves on to the login screen.
 * prev builds one FragmentFeature for each layout id in PAGE_RES, hands them to
 * FragmentFeatureAdapter on the ViewPager, and binds the CirclePageIndicator to that pager at page
 * 0. procStart takes a View, so it can act as a click handler. It waits 100 ms, opens
 * UserLogonActivity and finishes this activity, so Back does not return here.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import cc.zuv.android.wspace.widget.viewpagerindicator.CirclePageIndicator;

import com.ixnonix.R;
import com.lanratra.android.teacher.ui.fragment.FragmentFeature;
import com.lanratra.android.teacher.ui.fragment.FragmentFeatureAdapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeatureActivity extends UViewRenderFragmentActivity {

    private static final Logger logger = LoggerFactory.getLogger(FeatureActivity.class);
    /**
     * The order of this array is the page order, and each id adds one page.
     */
    private int[] PAGE_RES = new int[] { R.layout.fragment_layout_feature1,
                                R.layout.fragment_layout_feature5, R.layout.fragment_layout_feature6 };

    private CirclePageIndicator mIndicator;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;

    /**
     * requestWindowFeature must be called before setContentView, which is why the window setup
     * comes first here.
     */
    @Override
    public void prev(Bundle savedInstanceState) {
        // 请求窗体特性，去除TITLE部分
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_feature);

        logger.info("prev");
        //initial FragmentFeature
        final List<FragmentFeature> fragments = new ArrayList<FragmentFeature> ();

        for (int id : PAGE_RES) {
            fragments.add(new FragmentFeature(id));
        }

        mIndicator = (CirclePageIndicator) findViewById(R.id.id_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_pager);
        mAdapter = new FragmentFeatureAdapter(getSupportFragmentManager(), fragments);
        // The adapter is set before the indicator is attached, because the indicator needs a pager
        // that already has an adapter.
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager, 0);
    }

    @Override
    public void find() {

    }

    @Override
    public void bind() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void post() {

    }

    @Override
    public void rend() {

    }

    public void procStart(View view) {
        // 延迟启动
        Handler handler = new Handler();
        // The Handler is bound to the calling UI thread, so the Runnable runs there after about
        // 100 ms.
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                // 跳转界面
                Intent intent = new Intent(FeatureActivity.this, UserLogonActivity.class);
                FeatureActivity.this.startActivity(intent);
                // 结束启动界面
                FeatureActivity.this.finish();
            }
        }, 100);
    }
}
