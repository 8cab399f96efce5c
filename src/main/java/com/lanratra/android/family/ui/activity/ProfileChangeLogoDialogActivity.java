/*
 * Bottom-anchored, full-width picker with three choices for a new profile picture: take a photo,
 * choose one from the gallery, or cancel. Taking a photo opens ProfileCameraActivity with type
 * 801, and only when a user is loaded. Choosing starts a pick request, and onActivityResult turns
 * the returned uri into a file path. That path goes to ProfileCutPicturesActivity with type 802.
 * Each successful route finishes this screen.
 */
package com.lanratra.android.family.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;

public class ProfileChangeLogoDialogActivity extends UViewRenderActivity {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int CHOOSE_PICTURE = 2087;
	private static final int TAKE_PICTURE = 2088;
	private MyKidApplication application;
	private Context context = this;
	private String mylogoid = "";
	/**
	 * Set in rend from the application's image path and sent only in the TAKE_PICTURE branch.
	 */
	private String localurl = "";
	private Button bt_mhp_takingpictures, bt_mhp_choosephotos, bt_mhp_cancel;
	private User user;
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_mhp_takingpictures:
				// With no user loaded, this button does nothing and the screen stays open.
				if (user != null) {
					// 打开自定义拍照界面
					Intent openCameraIntent = new Intent(context,
							ProfileCameraActivity.class);
					openCameraIntent.putExtra("mylogoid", mylogoid);
					openCameraIntent.putExtra("localimageType", 801);
					startActivity(openCameraIntent);
					finish();
				}
				break;
			case R.id.bt_mhp_choosephotos:
				Intent openAlbumIntent = new Intent();
				openAlbumIntent.setAction(Intent.ACTION_PICK);
				openAlbumIntent
						.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				openAlbumIntent.setType("image/*");
				startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);

				break;
			case R.id.bt_mhp_cancel:
				finish();
				break;
			}
		}
	};

	@Override
	public void prev(Bundle savedInstanceState) {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_modifheadportrait);

		RelativeLayout bottomLayout = (RelativeLayout) this
				.findViewById(R.id.rl_bacground);
		// The alpha runs from 0 to 255, so 20 leaves the background at about 8% opacity.
		bottomLayout.getBackground().setAlpha(20);

		application = (MyKidApplication) this.getApplication();
		user = application.getUser_2();

		getIntentData();
	}

	@Override
	public void find() {
		bt_mhp_takingpictures = (Button) findViewById(R.id.bt_mhp_takingpictures);
		bt_mhp_choosephotos = (Button) findViewById(R.id.bt_mhp_choosephotos);
		bt_mhp_cancel = (Button) findViewById(R.id.bt_mhp_cancel);
	}

	@Override
	public void bind() {

		bt_mhp_takingpictures.setOnClickListener(listener);
		bt_mhp_choosephotos.setOnClickListener(listener);
		bt_mhp_cancel.setOnClickListener(listener);
	}

	@Override
	public void rend() {
		this.localurl = application.getUserImageFilePath();
	}

	@Override
	public void destroy() {

	}

	@Override
	public void post() {

	}

	private void getIntentData() {
		this.mylogoid = getIntent().getStringExtra("mylogoid");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, and the picker stays open.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case CHOOSE_PICTURE:
				Uri originalUri = data.getData();
				String localimageUrl = getRealFilePath(context,
						originalUri);

				// When the uri cannot be resolved to a path, nothing opens and the picker remains.
				if (localimageUrl != null) {
					// 跳到剪切
					Intent intent1 = new Intent();
					intent1.putExtra("localimageType", 802);
					intent1.putExtra("mylogoid", mylogoid);
					intent1.putExtra("localimageUrl", localimageUrl);
					intent1.setClass(context,
							ProfileCutPicturesActivity.class);
					startActivity(intent1);
					finish();
				}
				break;
			case TAKE_PICTURE:
				Intent intent = new Intent();
				intent.putExtra("localimageUrl", localurl);
				intent.putExtra("localimageType", 801);
				intent.putExtra("mylogoid", mylogoid);
				intent.setClass(context, ProfileCutPicturesActivity.class);
				startActivity(intent);
				finish();
				break;
			}

		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 获取当前Activity所在的窗体
		Window window = getWindow();
		// 获取当前Activity所在窗体的根视图DecorView
		View decorView = window.getDecorView();
		// 设置宽、高、重心
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) decorView
				.getLayoutParams();
		// 设置显示在左下方
		params.gravity = Gravity.LEFT | Gravity.BOTTOM;
		// 设置宽为占满全屏
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 更新设置
		getWindowManager().updateViewLayout(decorView, params);
	}

	private String getRealFilePath(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}

		final String scheme = uri.getScheme();
		String data = null;

		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) // 从文件保存位置访问
		{
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) // 从图库中访问
		{
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null,
					null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					// getColumnIndex returns -1 when the column is missing from the result.
					if (index > -1) {
						data = cursor.getString(index);

					}
				}
				cursor.close();
			}
		}

		return data;
	}
}
