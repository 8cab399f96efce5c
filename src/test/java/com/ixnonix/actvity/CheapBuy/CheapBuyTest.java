package com.ixnonix.actvity.CheapBuy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.ScreenTest;

import java.util.Map;

import org.junit.Test;

public class CheapBuyTest extends ScreenTest {

	@Test
	public void showsADiscountWithPraiseCollectCommentsAndRecommendations() throws Exception {
		signIn();
		// as the discount list opens a row
		BuyDetailsActivity.FLAG_DETAILS = 10;
		BuyDetailsActivity details = open(BuyDetailsActivity.class, new Intent().putExtra("id", "301").putExtra("postion", "0"));
		awaitText((TextView) details.findViewById(R.id.details_goodsName), "儿童绘本套装");
		assertEquals("10001", api.getRequests("mkzxapi/discount/getDiscountDetail").get(0).query.get("uid"));
		assertEquals("3条", text(details, R.id.details_num_comment));
		LinearLayout comments = (LinearLayout) details.findViewById(R.id.ll_comment);
		assertEquals(2, comments.getChildCount());
		assertEquals("孩子很喜欢", ((TextView) comments.getChildAt(0).findViewById(R.id.dts_comment_text)).getText().toString());
		GridView related = (GridView) details.findViewById(R.id.gv_detailsRecommend);
		assertEquals(2, related.getCount());

		click(details, R.id.details_shou);
		awaitRequest("mkzxapi/collect/collectDiscount", 1);
		await(backgroundIs(details.findViewById(R.id.details_shou), R.drawable.img_shou1));
		click(details, R.id.details_shou);
		awaitRequest("mkzxapi/collect/collectDiscount", 2);
		await(backgroundIs(details.findViewById(R.id.details_shou), R.drawable.img_shou));

		click(details, R.id.send_comment);
		assertEquals("评论内容不能为空！", toast());
		type(details, R.id.edit_comment, "很实用");
		click(details, R.id.send_comment);
		awaitToast("评论成功!");
		Map<String, String> sent = api.getRequests("mkzxapi/comment/publishDiscountComment").get(0).query;
		assertEquals("很实用", sent.get("comment"));
		assertEquals("301", sent.get("oid"));
		awaitRequest("mkzxapi/discount/getDiscountDetail", 2);

		click(details, R.id.btn_moreComments);
		MoreCommentActivity more = follow(details, MoreCommentActivity.class);
		final ListView list = (ListView) more.findViewById(R.id.buy_moreComment);
		awaitCount(list, 3);
		assertEquals("301", api.getRequests("mkzxapi/comment/getDiscountComments").get(0).query.get("oid"));

		shadowOf(related).performItemClick(1);
		assertEquals("303", awaitRequest("mkzxapi/discount/getDiscountDetail", 3).query.get("id"));
		click(details, R.id.btn_Recomments);
		MoreRecommentActivity recommended = follow(details, MoreRecommentActivity.class);
		ListView recommendations = (ListView) recommended.findViewById(R.id.buy_moreComment);
		awaitCount(recommendations, 2);
		assertEquals("Discount", api.getRequests("mkzxapi/play/getRecommends").get(0).query.get("type"));
		shadowOf(recommendations).performItemClick(0);
		assertEquals("302", awaitStarted(recommended).getStringExtra("recomment_oid"));

		click(details, R.id.details_zan);
		assertEquals("301", awaitRequest("mkzxapi/praise/praiseDiscount", 1).query.get("oid"));
		await(backgroundIs(details.findViewById(R.id.details_zan), R.drawable.img_zan1));
	}
}
