package com.ixnonix.actvity.CheapBuy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixnonix.HomeSignIn;
import com.ixnonix.R;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CheapBuyActivityTest extends HomeSignIn {
	@Test
	public void opensWithAdsSectionsAndDiscounts() throws Exception {
		signIn("parent");
		final CheapBuyActivity activity = Robolectric.buildActivity(CheapBuyActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_buy);
		awaitText(list, "儿童绘本套装");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buyPager).getVisibility());
		Map<String, String> query = api.getRequests("mkzxapi/discount/getDiscounts").get(0).query;
		assertEquals("Recommend", query.get("method"));
		assertEquals("1", query.get("currPage"));
		assertEquals("10001", query.get("uid"));
		assertEquals("parent", query.get("usertype"));

		activity.findViewById(R.id.buy_zuix).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return api.getRequests("mkzxapi/discount/getDiscounts").size() == 2;
			}
		});
		assertEquals("Newest", api.getRequests("mkzxapi/discount/getDiscounts").get(1).query.get("method"));

		list.performItemClick(list.getChildAt(0), 1, 1);
		Intent details = nextStarted(activity);
		assertEquals(BuyDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("302", details.getStringExtra("id"));
		activity.findViewById(R.id.buy_groovy).performClick();
		assertEquals(GroovyActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}
}
