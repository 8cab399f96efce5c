/*
 * Shows a confirm-delete dialog for one local picture path taken from the intent extra "img". Both
 * buttons finish the activity; only delete, and only with a path present, runs deleteImage and
 * sets RESULT_OK, so a cancel leaves the caller's result unset. deleteImage clears the picture
 * from disk, from the media store by its DATA column, and from the application's upload cache,
 * chosen images and selected images.
 */
package com.lanratra.android.family.ui.activity;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixnonix.R;
import com.lanratra.android.family.application.MyKidApplication;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The menu of a long-pressed album picture ("img", a file path): deleting it removes the file,
 * its media store entry, its upload record and its place in the choices, and answers RESULT_OK so
 * that the album reloads.
 */
public class ClassRingImgMenuDialogActivity extends UViewRenderActivity {

	private static final Logger logger = LoggerFactory.getLogger(ClassRingImgMenuDialogActivity.class);

	private MyKidApplication m_application;
	private String img;
	private Button bt_deletepost_delete, bt_deletepost_cancel;

	@Override
	public void prev(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_deletepost);
		m_application = (MyKidApplication) getApplication();
		// May be null; the click handler then skips deletion and just closes.
		img = getIntent().getStringExtra("img");
	}

	@Override
	public void find() {
		bt_deletepost_delete = (Button) findViewById(R.id.bt_deletepost_delete);
		bt_deletepost_cancel = (Button) findViewById(R.id.bt_deletepost_cancel);
		((TextView) findViewById(R.id.tv_deletepost_hint)).setText(R.string.deletephoto);
	}

	@Override
	public void bind() {
		bt_deletepost_delete.setOnClickListener(listener);
		bt_deletepost_cancel.setOnClickListener(listener);
	}

	@Override
	public void rend() {
	}

	@Override
	public void post() {
	}

	@Override
	public void destroy() {
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.bt_deletepost_delete && img != null) {
				deleteImage();
				// Set before finish so the result reaches the caller.
				setResult(RESULT_OK);
			}
			finish();
		}
	};

	private void deleteImage() {
		logger.info("删除照片:" + img);
		new File(img).delete();
		// Matches only the media store row whose DATA column equals the path, so other pictures'
		// entries stay.
		getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Images.Media.DATA + "=?", new String[] { img });
		m_application.removeCacheUpload(img);
		m_application.removeSysImg(img);
		m_application.removeSelectedImage(img);
	}
}
