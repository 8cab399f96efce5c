/*
 * Base for fragment-hosting activities, with the same title-bar and progress-overlay helpers as
 * the plain base activity. It differs in a few ways: prev passes the activity to the application's
 * activity_manager and leaves orientation unset, and init also looks up a tab page indicator.
 * setCenterTitle2 makes that indicator visible. init must run before any helper because they all
 * dereference the views it finds, and the layout it sets must contain those ids. The center-title
 * setters here never touch the title container.
 */
package com.lanratra.android.teacher.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.viewpagerindicator.PageIndicator;
import cc.zuv.android.wspace.widget.viewpagerindicator.TabPageIndicator;

import com.ixnonix.R;
import com.lanratra.android.family.application.MyKidApplication;

public abstract class UBaseFragemtActivity extends UViewRenderFragmentActivity {
    protected RelativeLayout layout;
    protected FrameLayout titleContainer;
    protected TextView titleTxt;
    protected TextView leftTxt;
    protected TextView rightTxt;

    private View mProcStatus;

    /**
     * Held only so prev can reach the application's activity_manager.
     */
    private MyKidApplication m_application;

    private PageIndicator indicator;

    @Override
    public void prev(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        m_application = (MyKidApplication) getApplication();
        // Runs on every prev call for a subclass, so each such activity is passed to
        // pushOneActivity once per creation.
        m_application.activity_manager.pushOneActivity(this);
    }

    /**
     * 类似onCreate()方法的使用
     */
    protected void init(int resid) {
        // A resid of 0 or less skips setContentView, for subclasses that set content themselves
        // before calling init.
        if (resid > 0) {
            setContentView(resid);
        }

        // init title
        mProcStatus = findViewById(R.id.layout_processing_status);

        layout = (RelativeLayout) findViewById(R.id.layout_main_title_bar);
        titleContainer = (FrameLayout) findViewById(R.id.container_title);
        titleTxt = (TextView) findViewById(R.id.label_tv_title);
        leftTxt = (TextView) findViewById(R.id.main_title_bar_left_txt);
        rightTxt = (TextView) findViewById(R.id.main_title_bar_right_txt);
        // The view with this id is cast to TabPageIndicator, so setCenterTitle2 needs the layout
        // to hold one.
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
    }

    /**
     * 隐藏标题栏 => 透明显示顶部
     */
    protected void hideTitleBar() {
        // INVISIBLE keeps the bar's space, while showTitleBar(false) collapses it with GONE.
        layout.setVisibility(View.INVISIBLE);
    }

    protected void showTitleBar(boolean show) {
        if (show && !layout.isShown()) {
            layout.setVisibility(View.VISIBLE);
        }

        if (!show && layout.getVisibility() != View.GONE) {
            layout.setVisibility(View.GONE);
        }
    }

    protected void showProgress(boolean show) {
        if (show) {
            // Returning true swallows every touch, blocking input to views under the overlay while
            // it shows.
            mProcStatus.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            mProcStatus.setVisibility(View.VISIBLE);
        } else {
            mProcStatus.setVisibility(View.GONE);
        }
    }

    /*-------------------------------------------------------------------------------------------
     * 标题相关 START
     *-------------------------------------------------------------------------------------------
     */
    public String getCenterTitle() {
        return titleTxt.getText().toString();
    }

    /**
     * Unlike the plain base activity, this leaves titleContainer as the layout set it.
     */
    protected void setCenterTitle(String title) {
        showTitleBar(true);

        titleTxt.setText(title);
        titleTxt.setVisibility(View.VISIBLE);
    }

    protected void setCenterTitle2() {
        // The text title is not hidden, so both can show at once. The cast is needed because the
        // field is declared as PageIndicator.
        showTitleBar(true);
        ((View) indicator).setVisibility(View.VISIBLE);
    }

    protected void setCenterTitle(int resid) {
        setCenterTitle(getResources().getString(resid));
    }

    protected void showLeft(boolean show) {
        if (show && !leftTxt.isShown()) {
            leftTxt.setVisibility(View.VISIBLE);
        }

        if (!show && leftTxt.getVisibility() != View.GONE) {
            leftTxt.setVisibility(View.GONE);
        }
    }

    protected void showRight(boolean show) {
        if (show && !rightTxt.isShown()) {
            rightTxt.setVisibility(View.VISIBLE);
        }

        if (!show && rightTxt.getVisibility() != View.GONE) {
            rightTxt.setVisibility(View.GONE);
        }
    }

    protected void setLeftTitle(String title) {
        setLeftTitle(title, null);
    }

    /**
     * A null listener, as the one-argument overload passes, leaves the label without a click
     * handler.
     */
    protected void setLeftTitle(String title, View.OnClickListener listener) {
        showTitleBar(true);

        leftTxt.setText(title);
        leftTxt.setVisibility(View.VISIBLE);
        leftTxt.setOnClickListener(listener);
    }

    protected void setLeftImage(final int resid) {
        setLeftImage(resid, null);
    }

    protected void setLeftImage(final int resid, final View.OnClickListener listener) {
        showTitleBar(true);

        Drawable leftimg = getResources().getDrawable(resid);
        // Bounds must be set before setCompoundDrawables, which uses them as given.
        leftimg.setBounds(0, 0, leftimg.getMinimumWidth(), leftimg.getMinimumHeight());
        leftTxt.setCompoundDrawables(leftimg, null, null, null);
        leftTxt.setVisibility(View.VISIBLE);
        leftTxt.setOnClickListener(listener);
    }

    protected void setRightTitle(String title, View.OnClickListener listener) {
        showTitleBar(true);

        // Text and image replace each other on the right: this clears the drawable, and
        // setRightImage clears the text.
        rightTxt.setCompoundDrawables(null, null, null, null);
        rightTxt.setText(title);
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setOnClickListener(listener);
    }

    protected void setRightImage(final int resid, final View.OnClickListener listener) {
        showTitleBar(true);

        rightTxt.setText("");
        Drawable rightimg = getResources().getDrawable(resid);
        rightimg.setBounds(0, 0, rightimg.getMinimumWidth(), rightimg.getMinimumHeight());
        rightTxt.setCompoundDrawables(null, null, rightimg, null);
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setOnClickListener(listener);
    }
    /*-------------------------------------------------------------------------------------------
     * 标题相关 END
     *-------------------------------------------------------------------------------------------
     */
}
