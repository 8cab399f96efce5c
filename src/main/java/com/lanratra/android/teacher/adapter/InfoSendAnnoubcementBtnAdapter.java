/*
 * Gives DiscoverAdapter a fixed list of three icon-and-label items built in the constructor; all
 * display comes from the parent.
 */
package com.lanratra.android.teacher.adapter;

import android.content.Context;

import com.ixnonix.R;
import com.lanratra.android.family.persist.DiscoverIndexItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 发通知页的三个入口按钮，顺序即点击位置：0 亲子游戏，1 发课件，2 其他通知。
 */
public class InfoSendAnnoubcementBtnAdapter extends DiscoverAdapter {

	public InfoSendAnnoubcementBtnAdapter(Context context) {
		// Copying into an ArrayList makes the list resizable, unlike the fixed-size view that
		// Arrays.asList returns.
		super(context, new ArrayList<DiscoverIndexItem>(Arrays.asList(
				new DiscoverIndexItem(R.drawable.game_zero, R.string.info_sendannoun_familygame),
				new DiscoverIndexItem(R.drawable.play, R.string.info_sendannoun_courseware),
				new DiscoverIndexItem(R.drawable.fabu_n, R.string.info_sendannoun_otherannoun))));
	}
}
