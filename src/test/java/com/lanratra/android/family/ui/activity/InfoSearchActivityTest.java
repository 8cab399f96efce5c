/*
 * Checks the search screen without signing in: results stay hidden until a search, a keyword
 * search fills the results list, and the delete icon empties the keyword field.
 */
package com.lanratra.android.family.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnonix.R;
import com.ixnonix.StandInTest;

import org.junit.Test;

public class InfoSearchActivityTest extends StandInTest {

	@Test
	public void searchShowsTheResultsAndDelClearsTheKeyword() throws Exception {
		InfoSearchActivity search = open(InfoSearchActivity.class);
		EditText keyword = (EditText) search.findViewById(R.id.et_search);
		// The results frame is gone before any search.
		assertEquals(View.GONE, search.findViewById(R.id.fl_result).getVisibility());

		keyword.setText("放假");
		search.findViewById(R.id.iv_search).performClick();
		ListView result = (ListView) search.findViewById(R.id.lv_result);
		assertEquals(View.VISIBLE, search.findViewById(R.id.fl_result).getVisibility());
		assertEquals(2, result.getAdapter().getCount());
		// Building row 0 through the adapter gives a bound view without waiting for layout.
		View row = result.getAdapter().getView(0, null, result);
		assertEquals("关于黄冈幼儿园2014年放假通知", text(row, R.id.tv_info_item_title));

		search.findViewById(R.id.iv_del).performClick();
		assertEquals("", keyword.getText().toString());
	}
}
