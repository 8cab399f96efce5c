/*
 * Adds nothing to the teacher-side ClassRingPostingAdapter; the constructor passes the context and
 * image paths straight through.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;

import java.util.List;

/**
 * The parent screens' compose grid: the same cells as the teacher one.
 */
public class ClassRingPostingAdapter extends com.lanratra.android.teacher.adapter.ClassRingPostingAdapter {

	public ClassRingPostingAdapter(Context context, List<String> imagelist) {
		super(context, imagelist);
	}
}
