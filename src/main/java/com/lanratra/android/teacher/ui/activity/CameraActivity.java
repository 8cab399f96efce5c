/*
 * Overrides only onPictureSaved of the family camera screen. The shared application object holds
 * both the pending uploads and the chosen images, so the album reads them from there after this
 * screen finishes.
 */
package com.lanratra.android.teacher.ui.activity;

import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.CacheUpload;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.ui.activity.ClassRingCameraActivty;

/**
 * Camera screen of the teacher album: a saved shot joins the album's class-ring pictures (to be
 * uploaded by the service) and the chosen images, and the album shows again.
 */
public class CameraActivity extends ClassRingCameraActivty {

	@Override
	protected void onPictureSaved(String path) {
		MyKidApplication application = (MyKidApplication) getApplication();
		User user = application.getUser_2();
		// With no signed-in user nothing is queued for upload, but the path is still added to the
		// selection below.
		if (user != null) {
			CacheUpload upload = new CacheUpload(0, path, "", IConfig.FILETYPE_COCIMAGE, System.currentTimeMillis());
			upload.setHolderId(user.getUserId());
			application.updateCacheUpload(upload);
		}
		application.addSelectedImage(path);
		finish();
	}
}
