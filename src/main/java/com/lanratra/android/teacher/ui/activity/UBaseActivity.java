/*
 * Base activity that gives subclasses a shared title bar and a touch-blocking progress overlay.
 * prev drops the window title and fixes portrait orientation. init then sets the layout and looks
 * up the bar, its center text and container, the left and right labels, and the progress view by
 * fixed ids. The layout must contain those ids, and init must run before any other helper here,
 * since every helper dereferences those fields. Each title setter first forces the bar visible
 * through showTitleBar(true).
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnonix.R;

public abstract class UBaseActivity extends UViewRenderActivity {
    /**
     * Title bar root. This and the views below are null until init runs.
     */
    protected RelativeLayout layout;
    protected FrameLayout titleContainer;
    protected TextView titleTxt;
    protected TextView leftTxt;
    protected TextView rightTxt;

    /**
     * Full-screen processing overlay, shown and hidden by showProgress.
     */
    private View mProcStatus;

    @Override
    public void prev(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs in prev,
        // ahead of a subclass's init call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 类似onCreate()方法的使用
     */
    protected void init(int resid) {
        // A resid of 0 or less skips setContentView, letting a subclass that set its own content
        // still bind the title views.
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

    }

    /**
     * 隐藏标题栏 => 透明显示顶部
     */
    protected void hideTitleBar() {
        // INVISIBLE keeps the bar's space in the layout, unlike showTitleBar(false), which uses
        // GONE and collapses it.
        layout.setVisibility(View.INVISIBLE);
    }

    protected void showTitleBar(boolean show) {
        // isShown is also false when an ancestor is hidden, so this may set VISIBLE on a bar that
        // is already VISIBLE.
        if (show && !layout.isShown()) {
            layout.setVisibility(View.VISIBLE);
        }

        if (!show && layout.getVisibility() != View.GONE) {
            layout.setVisibility(View.GONE);
        }
    }

    protected void showProgress(boolean show) {
        if (show) {
            // Returning true consumes every touch, so views beneath the overlay get no input while
            // it is visible. A GONE overlay receives no touches, so the listener can stay attached
            // after hiding.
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

    protected void setBackgroundColor(int color) {
        layout.setBackgroundColor(color);
    }

    protected void setBackgroundResource(int resid) {
        layout.setBackgroundResource(resid);
    }

    /*-------------------------------------------------------------------------------------------
     * 标题相关 START
     *-------------------------------------------------------------------------------------------
     */
    public String getCenterTitle() {
        return titleTxt.getText().toString();
    }

    protected void setCenterTitle(String title) {
        showTitleBar(true);

        // The text title and the custom-view container are exclusive: this hides the container,
        // and setCenterView hides the text.
        titleContainer.setVisibility(View.GONE);
        titleTxt.setText(title);
        titleTxt.setVisibility(View.VISIBLE);
    }

    protected void setCenterTitle(int resid) {
        setCenterTitle(getResources().getString(resid));
    }

    protected void setCenterView(final View view) {
        showTitleBar(true);

        titleTxt.setVisibility(View.GONE);

        // Clearing first keeps at most one custom center view in the container.
        titleContainer.removeAllViews();
        titleContainer.addView(view);
        titleContainer.setVisibility(View.VISIBLE);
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

    protected void setLeftTitle(String title, View.OnClickListener listener) {
        showTitleBar(true);

        leftTxt.setText(title);
        leftTxt.setVisibility(View.VISIBLE);
        // A null listener, as setLeftTitle(String) passes, leaves the label with no click handler.
        leftTxt.setOnClickListener(listener);
    }

    protected void setLeftImage(final int resid) {
        setLeftImage(resid, null);
    }

    protected void setLeftImage(final int resid, final View.OnClickListener listener) {
        showTitleBar(true);

        Drawable leftimg = getResources().getDrawable(resid);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first.
        leftimg.setBounds(0, 0, leftimg.getMinimumWidth(), leftimg.getMinimumHeight());
        // Any text already on the left label stays next to the image, because neither left setter
        // clears the other.
        leftTxt.setCompoundDrawables(leftimg, null, null, null);
        leftTxt.setVisibility(View.VISIBLE);
        leftTxt.setOnClickListener(listener);
    }

    protected void setRightTitle(String title, View.OnClickListener listener) {
        showTitleBar(true);

        // On the right side, text and image replace each other: this clears the drawable, and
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
