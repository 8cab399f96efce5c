/*
 * Opens the discount home as a signed-in parent and checks its first load, a section switch and
 * two ways out of the list. The first getDiscounts request carries the Recommend method, page 1
 * and the user's uid and type. The buy_zuix tab sends a second request with Newest. A row opens
 * the details with its id, and buy_groovy opens the groupons screen.
 */
package com.ixnonix.actvity.CheapBuy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import java.util.Map;

import org.junit.Test;

public class CheapBuyActivityTest extends SignedInTest {
	@Test
	public void opensWithAdsSectionsAndDiscounts() throws Exception {
		signIn("parent");
		final CheapBuyActivity activity = open(CheapBuyActivity.class);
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
		// Index 1 only exists once the tab's load has gone out, so the request count is awaited
		// before it is read.
		await(() -> api.getRequests("mkzxapi/discount/getDiscounts").size() == 2);
		assertEquals("Newest", api.getRequests("mkzxapi/discount/getDiscounts").get(1).query.get("method"));

		// The row at position 1 is the discount with id 302, which reaches the details screen as
		// its id extra.
		list.performItemClick(list.getChildAt(0), 1, 1);
		Intent details = awaitStarted(BuyDetailsActivity.class);
		assertEquals("302", details.getStringExtra("id"));
		activity.findViewById(R.id.buy_groovy).performClick();
		awaitStarted(GroovyActivity.class);
	}
}
