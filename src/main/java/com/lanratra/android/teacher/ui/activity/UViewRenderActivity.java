/*
 * Fixes every screen's setup into one template of steps that subclasses fill in. Because the steps
 * run in a fixed order, views looked up in find are ready for bind and rend, and post starts only
 * after the first contents are drawn.
 */
package com.lanratra.android.teacher.ui.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens: onCreate runs prev (window and content), find (views), bind
 * (listeners), rend (contents) and post (title and requests) in that order; onDestroy runs destroy.
 */
public abstract class UViewRenderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prev is the first subclass step, so the content view it sets exists before find looks
		// views up in it.
		prev(savedInstanceState);
		find();
		bind();
		rend();
		post();
	}

	@Override
	protected void onDestroy() {
		// Subclass cleanup runs before super.onDestroy, while the activity is still fully alive.
		destroy();
		super.onDestroy();
	}

	public abstract void prev(Bundle savedInstanceState);

	public abstract void find();

	public abstract void bind();

	public abstract void rend();

	public abstract void post();

	public abstract void destroy();
}
