/*
 * Checks two JSON readers. The discount reader fills the goods, page number and top ads from a
 * successful answer, and leaves the goods list null when the error code is not 0. The banner
 * reader parses the data field as a second JSON text, and returns null when that field is absent.
 */
package com.ixnonix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixnonix.bean.CheapBuyBean;
import com.ixnonix.imgutils.AdDomain;
import com.ixnonix.node.BaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Run with Robolectric so that the Android classes the readers touch are available.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseJsonTest {

	@Test
	public void readsDiscountsAndStopsAtAnErrorCode() {
		BaseInfo info = ParseJson.getCheapBuy("{\"errorCode\":\"0\",\"currentPage\":2,"
				+ "\"discounts\":[{\"id\":\"31\",\"title\":\"童书\",\"price\":\"12.5\",\"praise\":\"4\",\"collect\":\"1\"}],"
				+ "\"toprecoms\":[{\"id\":\"9\",\"picture\":\"a.jpg\"}]}");
		CheapBuyBean bean = info.getmCheapBuyList().get(0);
		assertEquals("童书", bean.getGoodsName());
		// The praise field comes back as the bean's zan value.
		assertEquals("4", bean.getGoodsZan());
		assertEquals(2, info.getCurrPage());
		assertEquals("a.jpg", info.getmAdList().get(0).getPicture());

		// With error code 1006 the discounts in the same answer are not read, so the goods list
		// stays null.
		info = ParseJson.getCheapBuy("{\"errorCode\":\"1006\",\"discounts\":[{\"id\":\"31\"}]}");
		assertEquals("1006", info.getErrorCode());
		assertNull(info.getmCheapBuyList());
	}

	@Test
	public void readsBannersFromTheDataText() {
		List<AdDomain> banners = ParseJson.getBannerList("{\"result\":0,"
				+ "\"data\":\"{\\\"banners\\\":[{\\\"photoname\\\":\\\"b1.jpg\\\",\\\"module\\\":\\\"3\\\",\\\"url\\\":\\\"\\\"}]}\"}");
		assertEquals(1, banners.size());
		assertEquals("b1.jpg", banners.get(0).getPhotoname());
		assertEquals("3", banners.get(0).getModule());
		assertNull(ParseJson.getBannerList("{\"result\":1006}"));
	}
}
