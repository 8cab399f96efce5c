/*
 * Stores per-user viewing history and a playlist in two database tables, reached through the
 * shared DBTools singleton, and exposes them through a single eagerly created instance. Reads copy
 * each cursor row into a ClassHisBean by column position. Existence checks only count the rows
 * matching both userid and vid. Writes are upserts: the matching existence check runs first, then
 * an update or an insert follows. Database failures are logged rather than returned, so callers
 * see null, false or no effect.
 */
package com.ixnonix.action;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.ixnonix.bean.ClassHisBean;
import com.ixnonix.utils.db.DBException;
import com.ixnonix.utils.db.DBTools;

import java.util.ArrayList;
import java.util.List;

public class ClassHisAction {

	private static final String TAG = "ClassHisAction";
	/**
	 * Built when the class loads, and the constructor is private, so getInstance always returns
	 * this one object.
	 */
	private static ClassHisAction instance = new ClassHisAction();
	/**
	 * History and playlist tables are read with the same five columns (id, userid, sid, title,
	 * vid), so both tables must have all of them.
	 */
	private final String tableName = "T_MOBILE_HISTORY";
	private final String tableName_playlist = "T_MOBILE_PLAYLIST";
	private ClassHisAction() {
	}

	public static ClassHisAction getInstance() {
		return instance;
	}

	/**
	 * Returns null, not an empty list, when DBTools is unavailable, the query throws or no row
	 * matches, so callers must check for null.
	 */
	public List<ClassHisBean> getClassHisBeans(String userid){
		List<ClassHisBean> list = null;
		// This order fixes the indices read below (0 id, 1 userid, 2 sid, 3 title, 4 vid), so
		// reordering it means changing every getString index.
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
		// This one test covers both a null cursor (num stays 0) and an empty result, and it closes
		// any open cursor before returning null.
		if (num <= 0) {
			if (fcsr != null)
				fcsr.close();
			return list;
		}
		list = new ArrayList<ClassHisBean>();
		
		// A fresh cursor sits before the first row, so each moveToNext lands on row i; with 3 rows
		// the loop moves three times and stops on the last row.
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
	 * Same contract and column mapping as getClassHisBeans, applied to the playlist table.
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
	 * True only when at least one history row matches both userid and vid; a query failure or
	 * missing DBTools gives false, which updateClassHisBean treats as a reason to insert.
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
		// Only the row count is used, so the cursor is closed at once and the selected columns do
		// not matter.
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
	 * Playlist counterpart used by insertPlayList, with the same false-on-failure behaviour.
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
			// With no braces, only the query depends on this null check; the log line after it
			// runs in either case.
			if (DBTools.getInstance() != null)
				fcsr = DBTools.getInstance().query(tableName_playlist, col, sel, params, null, null, null);
				Log.i(TAG, "query "+tableName+" successful! ");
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
	 * The id is read outside the try block, so a null bean throws NullPointerException to the
	 * caller instead of being logged.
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
	 * The selection holds no userid, so this deletes every playlist row with this title for all
	 * users.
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
	 * Deletes every history row belonging to this user; no other table is touched.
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
	//update
	public void updateClassHisBean(ClassHisBean bean){
		// A null bean is ignored silently.
		if (bean == null)
			return;
		String id = bean.getHisUserId();
		String vid = bean.getHisVid();
		// The id column is never put, so an update keeps the row's existing id and an insert
		// leaves id to the table definition.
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
				// The check and the write are separate statements, so a failed check leads to an
				// insert.
				if (isExits(id, vid)) {
					dbtool.updateRecord(tableName, value, sel, Args);
				}else{
					dbtool.insertRecord(tableName, value);
				}
			}
			// Logged as success even when dbtool is null and nothing was written.
			Log.i(TAG, String.format("UpdateDataToDB %s success! ", tableName));
		}catch(Exception e){
			Log.w(TAG, String.format("UpdateDataToDB %s failed! %s", tableName, e.toString()));
		}
	}
	
	//update
		public void insertPlayList(ClassHisBean bean){
			// Upsert keyed on userid and vid into the playlist table, mirroring
			// updateClassHisBean, except that only DBException is caught, so any other exception
			// reaches the caller.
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
			}catch(DBException e){
				Log.w(TAG, String.format("UpdateDataToDB %s failed! %s", tableName_playlist, e.toString()));
			}
		}
	

}
