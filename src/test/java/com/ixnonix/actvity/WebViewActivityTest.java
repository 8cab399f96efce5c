/*
 * Checks that the web page screens load the address they are given. WebViewActivity takes title
 * and url extras and hides its own title bar. The two WebViewer screens take WEBVIEW.-prefixed
 * extras, and their loaded web view is found with loaded(), which also lets the test check where
 * that view sits.
 */
package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixnonix.R;
import com.ixnonix.StandInTest;

import org.junit.Test;

public class WebViewActivityTest extends StandInTest {
	/** The web view under root that was given a page. */
	static WebView loaded(View root) {
		// The search is depth first: it returns root when it is a WebView that has loaded a URL,
		// otherwise the first match among the children in order, or null. For a view that is not a
		// group, the loop condition fails at once.
		if (root instanceof WebView && shadowOf((WebView) root).getLastLoadedUrl() != null) {
			return (WebView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			WebView found = loaded(((ViewGroup) root).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void pagesLoadTheGivenAddress() throws Exception {
		String url = api.getUrl() + "syswebadmin/page.html";
		// as the shop's details and the settings open it
		Intent intent = new Intent(app, WebViewActivity.class);
		intent.putExtra("title", "麦萌家园");
		intent.putExtra("url", url);
		WebViewActivity page = open(WebViewActivity.class, intent);
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
		// The title is still shown somewhere in the window even though the title bar itself is
		// GONE.
		assertNotNull(shownText(page.getWindow().getDecorView(), "麦萌家园"));
		assertEquals(View.GONE, page.findViewById(R.id.layout_main_title_bar).getVisibility());

		// as a poster of the discover tab opens them
		for (Class<? extends Activity> type : new Class[] { com.lanratra.android.teacher.ui.activity.WebViewer.class,
				com.lanratra.android.family.ui.activity.WebViewer.class }) {
			// Both viewer classes go through the same checks.
			Intent poster = new Intent(app, type);
			poster.putExtra("WEBVIEW.TITLE", "亲子活动");
			poster.putExtra("WEBVIEW.URL", url);
			Activity viewer = open(type, poster);
			View bar = viewer.findViewById(R.id.layout_main_title_bar);
			WebView web = loaded(viewer.getWindow().getDecorView());
			assertEquals(url, shadowOf(web).getLastLoadedUrl());
			assertEquals("亲子活动", text(viewer, R.id.label_tv_title));
			// in the screen's column under the title bar, not inside the bar
			assertEquals(type.getName(), bar.getParent(), web.getParent());
		}
	}
}
