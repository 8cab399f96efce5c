/*
 * Runs the parent lucky draw. The screen shows a winners line and an image for the draws left.
 * Each click posts a draw and shows the prize dialog for the result, and a click with none left
 * shows a refusal dialog without a request. The answer is replaced between draws so the second
 * draw shows a different prize layout.
 */
package com.ixnonix.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ParentGameActivityTest extends SignedInTest {
	/**
	 * Gives the resource a shown image was created from, or 0 when the view has no drawable, so
	 * the draws-left image can be compared with game_two, game_one and game_zero.
	 */
	static int shownImage(ImageView view) {
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void parentSeesDrawsLeftAndWinnersAndDraws() throws Exception {
		signIn("parent");
		// With this answer the first draw's dialog shows layout_2.
		api.put("activity/parentluckydraw", "{\"result\":4004,\"description\":\"一等奖\"}");
		ParentGameActivity activity = open(ParentGameActivity.class);
		final TextView winners = (TextView) activity.findViewById(R.id.pmd_text);
		final ImageView draws = (ImageView) activity.findViewById(R.id.game_num);
		await(() -> winners.getText().toString().contains("恭喜 用户 138*****1234 刚获得了 一等奖 : 强力水枪!"));
		// The draws-left image starts at two, shown as game_two.
		assertEquals(R.drawable.game_two, shownImage(draws));

		activity.findViewById(R.id.button).performClick();
		await(() -> shownImage(draws) == R.drawable.game_one);
		String body = api.getRequests("activity/parentluckydraw").get(0).body;
		// The draw posts count 2, the number left before it, and the image then drops to game_one.
		assertTrue(body, body.contains("\"count\":\"2\""));
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.layout_2).getVisibility());
		api.put("activity/parentluckydraw", "{\"result\":4006,\"description\":\"四等奖\"}");
		// the last draw, a fourth prize, used: a further one is refused without asking the server
		activity.findViewById(R.id.button).performClick();
		await(() -> shownImage(draws) == R.drawable.game_zero);
		// Result 4006 shows layout_4 and hides ll_lv.
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.layout_4).getVisibility());
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_lv).getVisibility());
		activity.findViewById(R.id.button).performClick();
		assertEquals("您的抽奖机会已经用完。",
				text(ShadowDialog.getLatestDialog(), R.id.tv_exit_dialogcontent));
		// Three clicks but two requests: the refused third draw never reaches the server.
		assertEquals(2, api.getRequests("activity/parentluckydraw").size());

		activity.findViewById(R.id.hdjs_bt).performClick();
		Intent intro = nextStarted(activity);
		ParentGameIntioduceActivity page = open(ParentGameIntioduceActivity.class, intro);
		assertEquals("活动介绍", text(page, R.id.title_text));
		// Opened by a parent, the intro page shows the parent part, where GameActivityTest sees
		// the teacher part.
		assertEquals(View.VISIBLE, page.findViewById(R.id.parent).getVisibility());
	}
}
