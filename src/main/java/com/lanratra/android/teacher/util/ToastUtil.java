/*
 * Static helpers that show a centered toast with an image and a message. showMyToast reuses the
 * platform toast made by makeText, clears its background and adds an image beside the text.
 * showBGToast builds its view from a custom layout with a caller-chosen background, image and
 * message.
 */
package com.lanratra.android.teacher.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonix.R;

public class ToastUtil {

	// 带文本图片的Toast
	public static void showMyToast(Context context, int resid, String message){
		Toast toast=Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout toastView=(LinearLayout)toast.getView();
		toastView.setBackgroundResource(R.drawable.bg_transparent);
		ImageView imageCodeProject = new ImageView(context);
		imageCodeProject.setImageResource(resid);
		// Index 0 puts the image ahead of the message text that makeText already placed in this
		// layout.
		toastView.addView(imageCodeProject, 0);
		toast.show();
	}
	
	// 带背景、文本图片的Toast
	public static void showBGToast(Context context, int bgresid, int resid, String message){
		Toast toast=new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The throwaway RelativeLayout lets the layout's root parameters be resolved without
		// attaching the view to anything, since attachToRoot is false.
		RelativeLayout toastView=(RelativeLayout) mInflater.inflate(R.layout.widget_customtoast, new RelativeLayout(context), false);
		toastView.setBackgroundResource(bgresid);
		ImageView imageCodeProject = (ImageView) toastView.findViewById(R.id.img_customtoast);
		imageCodeProject.setImageResource(resid);
		TextView tv_customtoast = (TextView) toastView.findViewById(R.id.tv_customtoast);
		tv_customtoast.setText(message);
		// A toast made with the constructor rather than makeText has no view of its own, so show
		// needs this call first.
		toast.setView(toastView);
		toast.show();
	}
}
