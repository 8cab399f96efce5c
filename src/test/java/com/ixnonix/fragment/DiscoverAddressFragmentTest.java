/*
 * Checks the parent's contact book. Contacts arrive grouped, teachers first and then parents by
 * class. The message icon opens a chat with that contact's id and name, the call icon goes through
 * a confirm screen to a dial intent, and a drag on the list refreshes it.
 */
package com.ixnonix.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cc.zuv.android.wspace.widget.expandlist.PullToRefreshExpandableListView;

import com.ixnonix.R;
import com.ixnonix.SignedInTest;
import com.ixnonix.actvity.DiscoverMessFragment;
import com.lanratra.android.teacher.ui.activity.DiscoverCallDialogConfirmActivity;
import com.lanratra.android.teacher.ui.activity.DiscoverChatActivity;

import org.junit.Test;

public class DiscoverAddressFragmentTest extends SignedInTest {

	/**
	 * Builds a fresh child row from the adapter instead of reading the list's children, so rows of
	 * groups that were never expanded can still be read and clicked.
	 */
	private View child(ExpandableListView list, int group, int child) {
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	@Test
	public void contactsGroupedByClassOpenChatOrTheCallConfirm() throws Exception {
		signIn("parent");
		DiscoverMessFragment book = open(DiscoverMessFragment.class);
		PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) book.findViewById(R.id.lv_contact);
		final ExpandableListView list = pull.getAdapterView();
		// The adapter fills only after the contacts request answers, so the test waits for both
		// groups before reading rows.
		await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		ExpandableListAdapter contacts = list.getExpandableListAdapter();
		assertEquals("老师", text(contacts.getGroupView(0, true, null, list), R.id.tv_clazz));
		assertEquals("李老师", text(child(list, 0, 0), R.id.tv_name));
		assertEquals("家长：大一班", text(contacts.getGroupView(1, true, null, list), R.id.tv_clazz));
		assertEquals("张小丽妈妈", text(child(list, 1, 0), R.id.tv_name));

		child(list, 1, 0).findViewById(R.id.iv_mess).performClick();
		Intent chat = awaitStarted(DiscoverChatActivity.class);
		// getLongExtra returns the default 0 when no long extra is found, so a match shows the id
		// was put in as a long.
		assertEquals(10003, chat.getLongExtra("otherID", 0));
		assertEquals("张小丽妈妈", chat.getStringExtra("otherName"));

		child(list, 0, 0).findViewById(R.id.iv_call).performClick();
		Intent confirm = awaitStarted(DiscoverCallDialogConfirmActivity.class);
		DiscoverCallDialogConfirmActivity dialog = open(DiscoverCallDialogConfirmActivity.class, confirm);
		assertEquals("拨打电话 13900000000 ？", text(dialog.getWindow().getDecorView(), R.id.tv_exit_dialogcontent));
		dialog.findViewById(R.id.bt_exit_determine).performClick();
		Intent call = awaitStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000000", call.getDataString());

		// pulled down, the book asks the server again and stops refreshing once it answered
		final int asked = api.getRequests("nsm/users/10001/contacts").size();
		drag(pull, 10, 400);
		// The pull view's first child is its header, whose text tracks the refresh state.
		final TextView header = (TextView) pull.getChildAt(0);
		assertEquals("正在刷新...", header.getText().toString());
		await(() -> header.getText().toString().equals("下拉刷新"));
		assertEquals("3001", api.getRequests("nsm/users/10001/contacts").get(asked).query.get("groupid"));
	}
}
