/*
 * A loading dialog: the constructor fixes its style, and onCreate inflates the loading layout and
 * starts a frame animation, so the animation is already running when the dialog first appears.
 */
package com.ixnonix.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.ixnonix.R;

public class PlaneDialog extends Dialog {

	private Context context;
	private AnimationDrawable animationDrawable;

	public PlaneDialog(Context context, int theme) {
		super(context, R.style.PlaneDialogStyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading_view);
		
		ImageView iv = (ImageView) findViewById(R.id.imgddd);
		iv.setImageResource(R.drawable.loading_animation_views);
		// The cast holds only if the drawable resource is an animation list; turning one-shot off
		// makes it loop until the dialog goes away.
		animationDrawable = (AnimationDrawable) iv.getDrawable();
		animationDrawable.setOneShot(false);
		animationDrawable.start();

	}
}
