/*
 * Uses the family history rows and layout unchanged; it only gives the type its own name.
 */
package com.ixnonix.adapter;

import android.content.Context;

/**
 * One student's attendance records of one day; the rows are those of the family history list.
 */
public class InformAttendPersonalHistoryAdapter extends InformAttendFamilyHistoryAdapter {

	public InformAttendPersonalHistoryAdapter(Context mparent) {
		super(mparent);
	}
}
