/*
 * Adds nothing to GroupPublicAdapter: the constructor forwards the context, the list of
 * GroupShareItem topics and the application, so all row behaviour comes from the base class.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;

import com.ixnonix.adapter.GroupPublicAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.persist.GroupShareItem;

import java.util.List;

/**
 * The class feed's list adapter: the topic rows of GroupPublicAdapter.
 */
public class FragmentGroupPublicAdapter extends GroupPublicAdapter {

	public FragmentGroupPublicAdapter(Context context, List<GroupShareItem> groupShareList,
			MyKidApplication application) {
		super(context, groupShareList, application);
	}
}
