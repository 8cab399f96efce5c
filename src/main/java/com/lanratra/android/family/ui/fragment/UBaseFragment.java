/*
 * Base fragment that manages a shared title bar, made of a left text or image, a centre title or
 * custom view and a right text or image, plus a processing overlay. Subclasses call init once
 * their view exists, and the helpers below then change the content and visibility of those bound
 * views. The setters for titles, images and the centre view call showTitleBar(true) first, so
 * setting any of them also reveals the bar. Every helper needs init to have run first, since the
 * fields start out null.
 */
package com.lanratra.android.family.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnonix.R;

public class UBaseFragment extends Fragment
{
    /**
     * The title bar container itself; its visibility is what hideTitleBar and showTitleBar change.
     */
    protected RelativeLayout layout;
    protected FrameLayout titleContainer;
    protected TextView titleTxt;
    protected TextView leftTxt;
    protected TextView rightTxt;
    /**
     * Overlay shown by showProgress while work is running.
     */
    private View mProcStatus;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }
    
    protected void init()
    {
        // The subclass layout must contain these ids, because all lookups go through this
        // fragment's own view.
        mProcStatus = getView().findViewById(R.id.layout_processing_status);
        layout = (RelativeLayout) getView().findViewById(R.id.layout_main_title_bar);
        titleContainer = (FrameLayout) getView().findViewById(R.id.container_title);
        titleTxt = (TextView) getView().findViewById(R.id.label_tv_title);
        leftTxt = (TextView) getView().findViewById(R.id.main_title_bar_left_txt);
        rightTxt = (TextView) getView().findViewById(R.id.main_title_bar_right_txt);
    }
    
    protected void hideTitleBar()
    {
        // INVISIBLE keeps the bar's space in the layout, unlike showTitleBar(false), which uses
        // GONE.
        layout.setVisibility(View.INVISIBLE);
    }
    
    protected void showTitleBar(boolean show)
    {
        if (show && !layout.isShown())
        {
            layout.setVisibility(View.VISIBLE);
        }
        if (!show && layout.getVisibility() != View.GONE)
        {
            layout.setVisibility(View.GONE);
        }
    }
    
    protected void showProgress(boolean show)
    {
        if (show)
        {
            // The listener returns true, so the overlay consumes every touch and the views beneath
            // it get none while it is shown.
            mProcStatus.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    v.performClick();
                    return true;
                }
            });
            
            mProcStatus.setVisibility(View.VISIBLE);
        }
        else
        {
            mProcStatus.setVisibility(View.GONE);
        }
    }
    
    protected void setBackgroundColor(int color)
    {
        layout.setBackgroundColor(color);
    }
    
    protected void setBackgroundResource(int resid)
    {
        layout.setBackgroundResource(resid);
    }
    
    public String getCenterTitle()
    {
        return (titleTxt.getText().toString());
    }
    
    protected void setCenterTitle(String title)
    {
        showTitleBar(true);
        // The centre shows either the text title or a custom view; this hides the container and
        // setCenterView hides the text.
        titleContainer.setVisibility(View.GONE);
        titleTxt.setText(title);
        titleTxt.setVisibility(View.VISIBLE);
    }
    
    protected void setCenterTitle(int resid)
    {
        setCenterTitle(getResources().getString(resid));
    }
    
    protected void setCenterView(View view)
    {
        showTitleBar(true);
        titleTxt.setVisibility(View.GONE);
        FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layParams.gravity = Gravity.CENTER;
        // Clears the previous view so the container holds only one custom centre view at a time.
        titleContainer.removeAllViews();
        titleContainer.addView(view, layParams);
        titleContainer.setVisibility(View.VISIBLE);
    }
    
    protected void showLeft(boolean show)
    {
        if (show && !leftTxt.isShown())
        {
            leftTxt.setVisibility(View.VISIBLE);
        }
        if (!show && leftTxt.getVisibility() != View.GONE)
        {
            leftTxt.setVisibility(View.GONE);
        }
    }
    
    protected void showRight(boolean show)
    {
        if (show && !rightTxt.isShown())
        {
            rightTxt.setVisibility(View.VISIBLE);
        }
        if (!show && rightTxt.getVisibility() != View.GONE)
        {
            rightTxt.setVisibility(View.GONE);
        }
    }
    
    protected void setLeftTitle(String title)
    {
        setLeftTitle(title, null);
    }
    
    protected void setLeftTitle(String title, View.OnClickListener listener)
    {
        showTitleBar(true);
        leftTxt.setText(title);
        leftTxt.setVisibility(View.VISIBLE);
        // Passing null removes any click handler set earlier.
        leftTxt.setOnClickListener(listener);
    }
    
    protected void setLeftImage(int resid)
    {
        setLeftImage(resid, null);
    }
    
    protected void setLeftImage(int resid, View.OnClickListener listener)
    {
        showTitleBar(true);
        Drawable leftimg = getResources().getDrawable(resid);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // minimum size first.
        leftimg.setBounds(0, 0, leftimg.getMinimumWidth(), leftimg.getMinimumHeight());
        leftTxt.setCompoundDrawables(leftimg, null, null, null);
        leftTxt.setVisibility(View.VISIBLE);
        leftTxt.setOnClickListener(listener);
    }
    
    protected void setRightTitle(String title, View.OnClickListener listener)
    {
        showTitleBar(true);
        // Clears any image set by setRightImage so the right item shows text only; setRightImage
        // in turn clears the text.
        rightTxt.setCompoundDrawables(null, null, null, null);
        rightTxt.setText(title);
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setOnClickListener(listener);
    }
    
    protected void setRightImage(int resid, View.OnClickListener listener)
    {
        showTitleBar(true);
        rightTxt.setText("");
        Drawable rightimg = getResources().getDrawable(resid);
        rightimg.setBounds(0, 0, rightimg.getMinimumWidth(), rightimg.getMinimumHeight());
        rightTxt.setCompoundDrawables(null, null, rightimg, null);
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setOnClickListener(listener);
    }
    
}
