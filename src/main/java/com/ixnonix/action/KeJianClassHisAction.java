/*
 * Keeps the same per-user history and playlist data in the KEJIAN_-prefixed tables, with its own
 * single instance, separate from the records of the other history action class. Reads map cursor
 * rows to ClassHisBean by column position, and existence checks count the rows matching userid and
 * vid. Upserts call those checks before choosing update or insert. Each method checks
 * DBTools.getInstance() for null and logs exceptions instead of throwing them.
 */
package com.ixnonix.action;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.ixnonix.bean.ClassHisBean;
import com.ixnonix.utils.db.DBTools;

import java.util.ArrayList;
import java.util.List;

public class KeJianClassHisAction {

	private static final String TAG = "KeJianClassHisAction";
	/**
	 * Created once at class load; the private constructor leaves getInstance as the only way to
	 * reach it.
	 */
	private static KeJianClassHisAction instance = new KeJianClassHisAction();
	/**
	 * Both tables are expected to hold the five columns id, userid, sid, title and vid, read by
	 * position below.
	 */
	private final String tableName = "KEJIAN_T_MOBILE_HISTORY";
	private final String tableName_playlist = "KEJIAN_T_MOBILE_PLAYLIST";
	private KeJianClassHisAction() {
	}

	public static KeJianClassHisAction getInstance() {
		return instance;
	}
	/**
	 * Gives null, never an empty list, when there are no rows, the query throws or DBTools is
	 * missing.
	 */
	public List<ClassHisBean> getClassHisBeans(String userid){
		List<ClassHisBean> list = null;
		// The indices 0 to 4 used in the loop depend on this exact column order.
		String[] col = {
				"id",
				"userid",
				"sid",
				"title",
				"vid",
				};
		String sel = "userid = ?";
		
		String[] params = {userid};
		Cursor fcsr = null;
		int num = 0;
		try{	
			if (DBTools.getInstance() != null) {
				fcsr = DBTools.getInstance().query(tableName, col, sel, params, null, null, null);
				Log.i(TAG, "query "+tableName+" successful! ");
			}
		}catch(Exception e){
			Log.w(TAG, "query "+tableName+" failed! "+e.toString());
		}
		if (fcsr != null)
			num = fcsr.getCount();
		// num is still 0 when the cursor is null, so one test handles both a missing cursor and
		// zero rows, closing the cursor if one exists.
		if (num <= 0) {
			if (fcsr != null)
				fcsr.close();
			return list;
		}
		list = new ArrayList<ClassHisBean>();
		
		// Each moveToNext advances from before-first to row i; the loop bound is the row count
		// taken earlier, so it never moves past the last row.
		for (int i = 0; i < num; i++) {
			fcsr.moveToNext();
			ClassHisBean bean = new ClassHisBean();
			bean.setHisId(fcsr.getString(0));
			bean.setHisUserId(fcsr.getString(1));
			bean.setHisSid(fcsr.getString(2));
			bean.setHisTxt(fcsr.getString(3));
			bean.setHisVid(fcsr.getString(4));
			list.add(bean);
		}
		fcsr.close();
		return list;
		
	}
	
	/**
	 * Reads the playlist table with the same null-on-empty rule and column mapping.
	 */
	public List<ClassHisBean> getPlayLists(String userid){
		List<ClassHisBean> list = null;
		String[] col = {
				"id",
				"userid",
				"sid",
				"title",
				"vid",
				};
		String sel = "userid = ?";
		
		String[] params = {userid};
		Cursor fcsr = null;
		int num = 0;
		try{	
			if (DBTools.getInstance() != null) {
				fcsr = DBTools.getInstance().query(tableName_playlist, col, sel, params, null, null, null);
				Log.i(TAG, "query "+tableName_playlist+" successful! ");
			}
		}catch(Exception e){
			Log.w(TAG, "query "+tableName_playlist+" failed! "+e.toString());
		}
		if (fcsr != null)
			num = fcsr.getCount();
		if (num <= 0) {
			if (fcsr != null)
				fcsr.close();
			return list;
		}
		list = new ArrayList<ClassHisBean>();
		
		for (int i = 0; i < num; i++) {
			fcsr.moveToNext();
			ClassHisBean bean = new ClassHisBean();
			bean.setHisId(fcsr.getString(0));
			bean.setHisUserId(fcsr.getString(1));
			bean.setHisSid(fcsr.getString(2));
			bean.setHisTxt(fcsr.getString(3));
			bean.setHisVid(fcsr.getString(4));
			list.add(bean);
		}
		fcsr.close();
		return list;
	}
	
	/**
	 * Counts history rows matching both userid and vid; any failure leaves num at 0 and so returns
	 * false.
	 */
	public boolean isExits(String userid,String vid ){
		boolean isexits = false;
		String[] col = {
				"userid",
				"sid",
				"title",
				"vid",
				};
	
		String sel = "userid = ? and vid = ?";
		
		String[] params = {userid,vid};
		Cursor fcsr = null;
		int num = 0;
		try{	
			if (DBTools.getInstance() != null) {
				fcsr = DBTools.getInstance().query(tableName, col, sel, params, null, null, null);
				Log.i(TAG, "query "+tableName+" successful! ");
			}
		}catch(Exception e){
			Log.w(TAG, "query "+tableName+" failed! "+e.toString());
		}
		// The cursor is closed immediately because only getCount is needed.
		if (fcsr != null) {
			num = fcsr.getCount();
			fcsr.close();
		}
		if (num > 0){
			isexits = true;
		}
		return isexits;
	}
	/**
	 * Playlist version used by insertPlayList; the log lines name the history table even though
	 * the query reads the playlist table.
	 */
	public boolean isExitsPlay(String userid,String vid ){
		boolean isexits = false;
		String[] col = {
				"userid",
				"sid",
				"title",
				"vid",
				};
	
		String sel = "userid = ? and vid = ?";
		
		String[] params = {userid,vid};
		Cursor fcsr = null;
		int num = 0;
		try{	
			if (DBTools.getInstance() != null) {
				fcsr = DBTools.getInstance().query(tableName_playlist, col, sel, params, null, null, null);
				Log.i(TAG, "query "+tableName+" successful! ");
			}
		}catch(Exception e){
			Log.w(TAG, "query "+tableName+" failed! "+e.toString());
		}
		if (fcsr != null) {
			num = fcsr.getCount();
			fcsr.close();
		}
		if (num > 0){
			isexits = true;
		}
		return isexits;
	}
	
	/**
	 * getHisId is called before the try block, so a null bean makes this throw
	 * NullPointerException.
	 */
	public void removeCalssHisBean(ClassHisBean bean ){
		String sel = "id = ?"; 
		
		String id = bean.getHisId();
		String[] params = {id};
		try{	
			if (DBTools.getInstance() != null) {
				DBTools.getInstance().delRecord(tableName, sel, params);
				Log.i(TAG, "query "+tableName+" successful! ");
			}
		}catch(Exception e){
			Log.w(TAG, "query "+tableName+" failed! "+e.toString());
		}
	}
	
	public void removePlayList(String id){

		String sel = "id = ?"; 
		
		String[] params = {id};
		try{	
			if (DBTools.getInstance() != null) {
				DBTools.getInstance().delRecord(tableName_playlist, sel, params);
				Log.i(TAG, "query "+tableName_playlist+" successful! ");
			}
		}catch(Exception e){
			Log.w(TAG, "query "+tableName_playlist+" failed! "+e.toString());
		}
	}
	/**
	 * Matches on title alone, so playlist rows of every user with that title are deleted.
	 */
	public void removePlayListName(String title){

		String sel = "title = ?"; 
		
		String[] params = {title};
		try{	
			if (DBTools.getInstance() != null) {
				DBTools.getInstance().delRecord(tableName_playlist, sel, params);
				Log.i(TAG, "query "+tableName_playlist+" successful! ");
			}
		}catch(Exception e){
			Log.w(TAG, "query "+tableName_playlist+" failed! "+e.toString());
		}
	}
	
	/**
	 * Removes all of one user's history rows.
	 */
	public void clearCalssHisBean(String userid){
		String sel = "userid = ?"; 
		
		String id = userid;
		String[] params = {id};
		try{	
			if (DBTools.getInstance() != null) {
				DBTools.getInstance().delRecord(tableName, sel, params);
				Log.i(TAG, "query "+tableName+" successful! ");
			}
		}catch(Exception e){
			Log.w(TAG, "query "+tableName+" failed! "+e.toString());
		}
	}
	/**
	 * Removes all of one user's playlist rows.
	 */
	public void clearPlayList(String userid){
		final String sel = "userid = ?"; 
		
		String id = userid;
		String[] params = {id};
		try{	
			if (DBTools.getInstance() != null) {
				DBTools.getInstance().delRecord(tableName_playlist, sel, params);
				Log.i(TAG, "query "+tableName_playlist+" successful! ");
			}
		}catch(Exception e){
			Log.w(TAG, "query "+tableName_playlist+" failed! "+e.toString());
		}
	}
	
	/**
	 * Upsert keyed on the pair userid and vid; a null bean returns without touching the database.
	 */
	public void updateClassHisBean(ClassHisBean bean){
		if (bean == null)
			return;
		String id = bean.getHisUserId();
		String vid = bean.getHisVid();
		// id is left out of the values, so an update keeps the row's id and an insert depends on
		// how the table fills id.
		ContentValues value = new ContentValues();
		DBTools dbtool = DBTools.getInstance();
		final String sel = "userid = ? and vid = ?";
		String[] Args = new String[] {id,vid};
		value.put("userid", id);
		value.put("sid", bean.getHisSid());
		value.put("title", bean.getHisTxt());
		value.put("vid", vid);
		try{
			if (dbtool != null){
				// If isExits fails and returns false, this falls through to insertRecord.
				if (isExits(id, vid)) {
					dbtool.updateRecord(tableName, value, sel, Args);
				}else{
					dbtool.insertRecord(tableName, value);
				}
			}
			// Reached whenever nothing threw, including when dbtool was null and no write
			// happened.
			Log.i(TAG, String.format("UpdateDataToDB %s success! ", tableName));
		}catch(Exception e){
			Log.w(TAG, String.format("UpdateDataToDB %s failed! %s", tableName, e.toString()));
		}
	}
	
	/**
	 * Same upsert for the playlist table, using isExitsPlay; here any Exception is caught and
	 * logged.
	 */
	public void insertPlayList(ClassHisBean bean){
		if (bean == null)
			return;
		String id = bean.getHisUserId();
		String vid = bean.getHisVid();
		ContentValues value = new ContentValues();
		DBTools dbtool = DBTools.getInstance();
		final String sel = "userid = ? and vid = ?";
		String[] Args = new String[] {id,vid};
		value.put("userid", id);
		value.put("sid", bean.getHisSid());
		value.put("title", bean.getHisTxt());
		value.put("vid", vid);
		try{
			if (dbtool != null){
				if (isExitsPlay(id, vid)) {
					dbtool.updateRecord(tableName_playlist, value, sel, Args);
				}else{
					dbtool.insertRecord(tableName_playlist, value);
				}
			}
			Log.i(TAG, String.format("UpdateDataToDB %s success! ", tableName_playlist));
		}catch(Exception e){
			Log.w(TAG, String.format("UpdateDataToDB %s failed! %s", tableName_playlist, e.toString()));
		}
	}
}
