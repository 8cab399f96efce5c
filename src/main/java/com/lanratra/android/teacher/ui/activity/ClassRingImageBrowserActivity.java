/*
 * Reuses the family image browser, replacing only its image source with the application's shared
 * list of selected paths, the same list the camera screen adds to.
 */
package com.lanratra.android.teacher.ui.activity;

import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

/**
 * The browser over the images a teacher chose for a post or an announcement.
 */
public class ClassRingImageBrowserActivity extends
		com.lanratra.android.family.ui.activity.ClassRingImageBrowserActivity {

	@Override
	protected List<String> getImages() {
		return ((MyKidApplication) getApplication()).getSelectedImages();
	}
}
