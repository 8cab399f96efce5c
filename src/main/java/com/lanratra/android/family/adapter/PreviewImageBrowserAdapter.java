/*
 * Forwards the context, image paths and isLocal flag to ImageBrowserAdapter and adds no behaviour
 * of its own.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;

import java.util.List;

/**
 * Pages through the chosen images on the preview screen: the image browser's pages, taps and
 * long presses.
 */
public class PreviewImageBrowserAdapter extends ImageBrowserAdapter {

	public PreviewImageBrowserAdapter(Context context, List<String> imagelist, boolean isLocal) {
		super(context, imagelist, isLocal);
	}
}
