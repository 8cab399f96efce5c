package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixnonix.HomeSignIn;
import com.ixnonix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SharedActivityTest extends HomeSignIn {
	@Test
	public void sharingATopicReportsTheShareAnswer() throws Exception {
		signIn("parent");
		api.put("coc/groups/3001/topics", GroupActivity2Test.FEED);
		GroupActivity2 group = Robolectric.buildActivity(GroupActivity2.class).setup().get();
		View feed = group.findViewById(R.id.xlv_grouppublic);
		awaitText(feed, "今天去公园");
		feed.findViewById(R.id.img_button).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.more).performClick();
		Intent share = nextStarted(group);
		assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(api.getUrl() + "syswebadmin/share.html?topicid=9001", share.getStringExtra("redirecturl"));
		assertEquals("今天去公园", share.getStringExtra("content"));

		ActivityController<SharedActivity> controller = Robolectric.buildActivity(SharedActivity.class, share).setup();
		SharedActivity activity = controller.get();
		// a topic is not shared back into the class ring
		assertEquals(View.GONE, activity.findViewById(R.id.collect_shear_bjs).getVisibility());
		activity.findViewById(R.id.collect_shear_pys).performClick();
		assertEquals("没有安装微信，请先安装微信继续分享", ShadowToast.getTextOfLatestToast());
		controller.pause().resume();
		assertTrue(activity.isFinishing());
	}
}
