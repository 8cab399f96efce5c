package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.ixnonix.HomeSignIn;
import com.ixnonix.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GroupActivity2Test extends HomeSignIn {
	static final String FEED = "{\"result\":0,\"description\":\"操作成功\",\"data\":{\"totalcnt\":1,\"topics\":[{\"topicid\":9001,"
			+ "\"userid\":10002,\"displayname\":\"李老师\",\"headfile\":\"\",\"comments\":2,\"flowers\":3,\"contents\":\"今天去公园\","
			+ "\"createtime\":1443628800000,\"photos\":[{\"filename\":\"park.jpg\"}]}]}}";

	@Test
	public void showsTheClassFeed() throws Exception {
		signIn("parent");
		api.put("coc/groups/3001/topics", FEED);
		GroupActivity2 activity = Robolectric.buildActivity(GroupActivity2.class).setup().get();
		View feed = activity.findViewById(R.id.xlv_grouppublic);
		awaitText(feed, "今天去公园");
		assertNotNull(shownText(feed, "李老师"));
		assertEquals("班级圈", ((TextView) activity.findViewById(R.id.label_tv_title)).getText().toString());
		Map<String, String> query = api.getRequests("coc/groups/3001/topics").get(0).query;
		assertEquals("0", query.get("pagenum"));
		assertEquals("10", query.get("pagesize"));
	}
}
