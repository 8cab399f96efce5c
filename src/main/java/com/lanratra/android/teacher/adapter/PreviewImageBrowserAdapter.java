/*
 * Subclasses the family package's pager of the same name unchanged, passing the image list and
 * local flag straight to it.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;

import java.util.List;

/**
 * The teacher preview screen's pager: the same pages as the parent one.
 */
public class PreviewImageBrowserAdapter extends com.lanratra.android.family.adapter.PreviewImageBrowserAdapter {

	public PreviewImageBrowserAdapter(Context context, List<String> imagelist, boolean isLocal) {
		super(context, imagelist, isLocal);
	}
}
