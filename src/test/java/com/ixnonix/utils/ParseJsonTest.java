package com.ixnonix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixnonix.bean.CheapBuyBean;
import com.ixnonix.bean.VcategoryBean;
import com.ixnonix.imgutils.AdDomain;
import com.ixnonix.node.BaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParseJsonTest {

	@Test
	public void readsDiscountsAndStopsAtAnErrorCode() {
		BaseInfo info = ParseJson.getCheapBuy("{\"errorCode\":\"0\",\"currentPage\":2,"
				+ "\"discounts\":[{\"id\":\"31\",\"title\":\"童书\",\"price\":\"12.5\",\"praise\":\"4\",\"collect\":\"1\"}],"
				+ "\"toprecoms\":[{\"id\":\"9\",\"picture\":\"a.jpg\"}]}");
		CheapBuyBean bean = info.getmCheapBuyList().get(0);
		assertEquals("童书", bean.getGoodsName());
		assertEquals("4", bean.getGoodsZan());
		assertEquals(2, info.getCurrPage());
		assertEquals("a.jpg", info.getmAdList().get(0).getPicture());

		info = ParseJson.getCheapBuy("{\"errorCode\":\"1006\",\"discounts\":[{\"id\":\"31\"}]}");
		assertEquals("1006", info.getErrorCode());
		assertNull(info.getmCheapBuyList());
	}

	@Test
	public void ordersCoursewareGroupsByClass() {
		List<VcategoryBean> groups = ParseJson.parseVKeJianBeans("{\"errorCode\":\"0\","
				+ "\"highSpecials\":[{\"id\":\"3\",\"sname\":\"大班课\"}],\"primarySpecials\":[{\"id\":\"1\",\"sname\":\"小班课\"}],"
				+ "\"middleSpecials\":[{\"id\":\"2\",\"sname\":\"中班课\"}],\"toprecoms\":[]}");
		assertEquals(3, groups.size());
		assertEquals("小班", groups.get(0).getCategoryname());
		assertEquals("中班", groups.get(1).getCategoryname());
		assertEquals("大班课", groups.get(2).getVspecialBeans().get(0).getSname());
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
