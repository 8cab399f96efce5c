/*
 * FrameLayout with one constructor for code and one for XML inflation, each keeping the Context in
 * a field; the one-argument form passes null attributes.
 */
package com.ixnonix.imgutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class mFrameLayout extends FrameLayout {
    private Context context;

    public mFrameLayout(Context context) {
        super(context, null);
        this.context=context;
    }

    public mFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

}
