/*
 * Keeps process-wide state in one Application subclass that screens reach through getters and
 * setters. onCreate must run first: it reads manifest meta-data and the package version, loads
 * server URLs and the exception record from preferences, probes the active network, and builds the
 * store, notifier and image loader that later methods use. User, baby, class, school, contact,
 * topic and inform data go straight through DbHelper. Pending messages and unread counts live only
 * in memory. Last messages and uploads are kept in synchronized lists that also write through to
 * the store. Many queries take the cached current user's id as holder.
 */
package com.lanratra.android.common.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.CacheAnnouncement;
import com.lanratra.android.common.persist.CacheTopic;
import com.lanratra.android.common.persist.CacheUpload;
import com.lanratra.android.common.persist.Clazz;
import com.lanratra.android.common.persist.ContactItem;
import com.lanratra.android.common.persist.DbHelper;
import com.lanratra.android.common.persist.Grade;
import com.lanratra.android.common.persist.MessageItem;
import com.lanratra.android.common.persist.MessageLast;
import com.lanratra.android.common.persist.PushInform;
import com.lanratra.android.common.persist.School;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.ui.MainerNotificationManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The application's state: the app's settings (manifest meta-data ZUV_APP_TYPE, ZUV_APP_MODE,
 * ZUV_DISPATCH_URL, ZUV_DISP_DEV_URL), the servers the dispatch gave (kept in the SHARE_PREF_
 * preferences), the session, the network, and the local store (SQLite DB_FILE through DbHelper):
 * users, babies, classes, schools, contacts, messages, cached topics and uploads. The uploads and
 * last messages of the user are also held in memory from logon to logout.
 */
public abstract class MainerApplication extends Application implements IConfig {

	private static final Logger logger = LoggerFactory.getLogger(MainerApplication.class);

	/**
	 * Public lists that screens fill themselves; RemoveAllActivity and RemoveAllActivity2 finish
	 * every entry and then empty the list.
	 */
	public List<Activity> mActivityList = new ArrayList<Activity>();
	public List<Activity> mActivityList2 = new ArrayList<Activity>();
	public String postContent;

	private String m_posttitle;
	/**
	 * Image paths shared between screens; the add methods keep entries unique, and the getters
	 * return these same lists rather than copies.
	 */
	private final List<String> m_selectedimages = new ArrayList<String>();
	private final List<String> m_sysimgs = new ArrayList<String>();

	private DbHelper m_db;
	private SharedPreferences m_prefs;
	private MainerNotificationManager m_notifier;

	/**
	 * Set once from manifest meta-data and package info in onCreate, and never changed afterwards.
	 */
	private String m_apptype;
	private boolean m_debugmode;
	private String m_dispurl;
	private String m_dispdevurl;
	private int m_vercode;
	private String m_vername;

	/**
	 * Each starts as the dispatch URL until setServerURL has stored the dispatched servers.
	 */
	private String m_apisurl;
	private String m_authurl;
	private String m_fileurl;

	/**
	 * Session values held only in memory; none of them are written to preferences, so they start
	 * empty in every new process.
	 */
	private String m_token;
	private long m_ttl;
	private String m_usertype = "";
	private boolean m_userlogined;
	/**
	 * Cache for getUser_2; it is loaded lazily and replaced only by setUser.
	 */
	private User m_user;
	private boolean m_pushlogined;
	private boolean m_connected;
	private boolean m_wifi;
	private boolean m_mobile;

	/**
	 * Loaded from preferences at start; setException changes only these fields, saveException only
	 * the preferences.
	 */
	private String m_exceptionfile;
	private boolean m_exceptiondone;

	/**
	 * Each list is guarded by synchronizing on the list itself.
	 */
	private final List<CacheUpload> m_cacheuploads = new ArrayList<CacheUpload>();
	private final List<MessageLast> m_messagelasts = new ArrayList<MessageLast>();
	/**
	 * Kept only in memory; no method here writes these messages to the store.
	 */
	private final List<MessageItem> m_cachemessages = new ArrayList<MessageItem>();
	/**
	 * Both unread maps are guarded by the m_cacheunread monitor, including m_cacheinformunread.
	 */
	private final Map<Byte, Integer> m_cacheunread = new HashMap<Byte, Integer>();
	private final Map<Integer, Integer> m_cacheinformunread = new HashMap<Integer, Integer>();

	/**
	 * Subclass supplies the bitmap that notifierShow sets before every notification.
	 */
	public abstract Bitmap getNotifierLargeIcon();

	/**
	 * Subclass maps a function type to the component a notification opens; it is asked again on
	 * each notifierShow.
	 */
	public abstract ComponentName getNotifierComponent(byte functype);

	@Override
	public void onCreate() {
		super.onCreate();
		logger.info("create");
		Bundle meta = null;
		// If the package lookup fails, the version stays 0 and null and meta falls back to an
		// empty Bundle, so every setting below takes its default.
		try {
			meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			m_vercode = info.versionCode;
			m_vername = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			logger.error("package : " + e);
		}
		if (meta == null) {
			meta = new Bundle();
		}
		m_apptype = meta.getString(META_ZUV_APP_TYPE, APP_TYPE_FAMILY);
		// True only when the mode entry equals APP_MODE_DEBUG; a missing entry gives false.
		m_debugmode = APP_MODE_DEBUG.equals(meta.getString(META_ZUV_APP_MODE));
		m_dispurl = meta.getString(META_ZUV_DISPATCH_URL, SERVER_INIT_URL);
		m_dispdevurl = meta.getString(META_ZUV_DISP_DEV_URL, SERVER_DEV_INIT_URL);

		m_prefs = getSharedPreferences(SHARE_PREF_FILENAME, Context.MODE_PRIVATE);
		// Before any dispatch result is stored, all three servers fall back to the dispatch URL
		// read just above.
		m_apisurl = m_prefs.getString(SHARE_PREF_PARAM_APIS, m_dispurl);
		m_authurl = m_prefs.getString(SHARE_PREF_PARAM_AUTH, m_dispurl);
		m_fileurl = m_prefs.getString(SHARE_PREF_PARAM_FILE, m_dispurl);
		m_exceptionfile = m_prefs.getString(SHARE_PREF_PARAM_EXCEPTIONFILE, null);
		m_exceptiondone = m_prefs.getBoolean(SHARE_PREF_PARAM_EXCEPTIONDONE, false);

		NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// m_connected is set first because wifi and mobile can only be true while connected; with
		// no active network all three are false.
		m_connected = network != null && network.isConnected();
		setNetState(m_connected && network.getType() == ConnectivityManager.TYPE_WIFI,
				m_connected && network.getType() == ConnectivityManager.TYPE_MOBILE);

		// The store and notifier must exist before any user, message, upload or notification
		// method runs, or those calls fail on a null field.
		m_db = new DbHelper(this, DB_FILE);
		m_notifier = new MainerNotificationManager(this);

		// The image loader is set up once for the process, caching in memory and on disk by
		// default.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
	}

	/* ---------------- 应用 ---------------- */
	public String getAppType() {
		return m_apptype;
	}

	public boolean isDebugMode() {
		return m_debugmode;
	}

	public int getAppVerCode() {
		return m_vercode;
	}

	public String getAppVerName() {
		return m_vername;
	}

	public String getDispServerURL() {
		return m_dispurl;
	}

	public String getDispDevServerURL() {
		return m_dispdevurl;
	}

	/* ---------------- 服务器 ---------------- */
	public void setServerURL(String apis, String auth, String file, String pushhost, int pushport) {
		// Apis, auth and file URLs update memory and preferences. The push host and port go only
		// to preferences, which the push getters read back on every call.
		m_apisurl = apis;
		m_authurl = auth;
		m_fileurl = file;
		m_prefs.edit().putString(SHARE_PREF_PARAM_APIS, apis).putString(SHARE_PREF_PARAM_AUTH, auth)
				.putString(SHARE_PREF_PARAM_FILE, file).putString(SHARE_PREF_PARAM_PUSHHOST, pushhost)
				.putInt(SHARE_PREF_PARAM_PUSHPORT, pushport).apply();
	}

	public String getApisServerURL() {
		return m_apisurl;
	}

	public String getAuthServerURL() {
		return m_authurl;
	}

	public String getFileServerURL() {
		return m_fileurl;
	}

	public String getPushServerHost() {
		// Falls back to the built-in constant until setServerURL has stored a host.
		return m_prefs.getString(SHARE_PREF_PARAM_PUSHHOST, PUSH_INIT_HOST);
	}

	public int getPushServerPort() {
		return m_prefs.getInt(SHARE_PREF_PARAM_PUSHPORT, PUSH_INIT_PORT);
	}

	/**
	 * The download URL of a file the file server holds, or null for no file.
	 */
	public String getFileURL(String filename) {
		// Null or empty names give null; for the name abc it gives the file server URL followed by
		// /file/abc.
		return filename == null || filename.length() == 0 ? null : m_fileurl + "/file/" + filename;
	}

	public String getFileURL(String filename, int type) {
		// For abc with type 2 this yields the file server URL plus /file/abc?type=2; a null from
		// the base form passes through unchanged.
		String url = getFileURL(filename);
		return url == null ? null : url + "?type=" + type;
	}

	public String getHuiFileURL(String filename, int type) {
		// Same empty-name rule as getFileURL, but under the /hui/ path, and the type is always
		// appended.
		return filename == null || filename.length() == 0 ? null : m_fileurl + "/hui/" + filename + "?type=" + type;
	}

	public String getVideoURL(String filename) {
		return filename == null || filename.length() == 0 ? null : m_fileurl + "/video/" + filename;
	}

	/* ---------------- 网络 ---------------- */
	public boolean isConnected() {
		return m_connected;
	}

	public void setConnected(boolean connected) {
		// Changes only this flag; wifi and mobile keep their values until setNetState is called.
		m_connected = connected;
	}

	public boolean isWifi() {
		return m_wifi;
	}

	public boolean isMobile() {
		return m_mobile;
	}

	public void setNetState(boolean wifi, boolean mobile) {
		m_wifi = wifi;
		m_mobile = mobile;
	}

	/* ---------------- 会话 ---------------- */
	public String getToken() {
		return m_token;
	}

	public long getTtl() {
		return m_ttl;
	}

	public void setToken(String token, long ttl) {
		m_token = token;
		m_ttl = ttl;
	}

	public String getUserType() {
		return m_usertype;
	}

	public void setUserType(String usertype) {
		// Null is stored as the empty string, so getUserType never returns null.
		m_usertype = usertype == null ? "" : usertype;
	}

	public boolean isUserLogined() {
		return m_userlogined;
	}

	public void setUserLogined(boolean logined) {
		m_userlogined = logined;
	}

	public boolean isPushLogined() {
		return m_pushlogined;
	}

	public void setPushLogined(boolean logined) {
		m_pushlogined = logined;
	}

	/* ---------------- 用户 ---------------- */
	public DbHelper getDbHelper() {
		return m_db;
	}

	/**
	 * The current user: the one last saved (at start, the one saved active, else after a logout
	 * the one stored first). It is one object that the screens share, so a change that one screen
	 * saves shows on the others.
	 */
	public User getUser_2() {
		if (m_user == null) {
			// Rows with active set sort first and only one row is read. With no users m_user stays
			// null, so the query runs again on the next call.
			List<User> users = m_db.findAllByWhere(User.class, null, "active DESC", "1");
			m_user = users.isEmpty() ? null : users.get(0);
		}
		return m_user;
	}

	public long getUserId_2() {
		User user = getUser_2();
		// Returns 0 when there is no user, so holder-scoped queries then match holder 0.
		return user == null ? 0 : user.getUserId();
	}

	public String getUserAccount() {
		User user = getUser_2();
		return user == null ? null : user.getUserAccount();
	}

	public User getUser(long userid) {
		return m_db.findFirst(User.class, "userId=?", userid);
	}

	public User getUserByAccount(String account) {
		return m_db.findFirst(User.class, "userAccount=?", account);
	}

	public User getUserByMobile(String mobile) {
		return m_db.findFirst(User.class, "userMobile=?", mobile);
	}

	public void setUser(User user) {
		if (user != null) {
			// Clears active on every other user first, so the next start's active DESC lookup
			// picks this one.
			if (user.isActive()) {
				m_db.update(User.class, "active=0", "userId<>?", user.getUserId());
			}
			// After saving with userId as key, m_user points to this object, so getUser_2 returns
			// it without reading the store.
			m_db.save(user, "userId");
			m_user = user;
		}
	}

	/* ---------------- 孩子, 班级, 学校 ---------------- */
	public Baby getBaby(long babyid) {
		return m_db.findFirst(Baby.class, "babyId=?", babyid);
	}

	public List<Baby> getBabies(long holderid) {
		return m_db.find(Baby.class, "holderId=?", holderid);
	}

	public void updateBaby(Baby baby) {
		m_db.save(baby, "babyId");
	}

	public void setBabyList(List<Baby> babies) {
		for (Baby baby : babies) {
			// Deletes any row with this baby id before saving, so a repeated id is replaced;
			// babies absent from the list stay in the store.
			m_db.delete(Baby.class, "babyId=?", baby.getBabyId());
			m_db.save(baby);
		}
	}

	public List<Clazz> getClazzes(long holderid) {
		return m_db.find(Clazz.class, "holderId=?", holderid);
	}

	public void updateClazz(Clazz clazz) {
		// Saved with holderId and classId as keys, the same pair setGradeList uses with gradeId.
		m_db.save(clazz, "holderId", "classId");
	}

	public void setClazzList(List<Clazz> clazzes) {
		for (Clazz clazz : clazzes) {
			updateClazz(clazz);
		}
	}

	public void setGradeList(List<Grade> grades) {
		for (Grade grade : grades) {
			m_db.save(grade, "holderId", "gradeId");
		}
	}

	public School getSchool(long schoolid) {
		// Scoped to the current user as holder, so another user's copy of the same school is never
		// returned.
		return m_db.findFirst(School.class, "holderId=? AND schoolId=?", getUserId_2(), schoolid);
	}

	public Map<Long, School> getSchoolMap() {
		Map<Long, School> map = new HashMap<Long, School>();
		for (School school : m_db.find(School.class, "holderId=?", getUserId_2())) {
			// Later rows with the same school id overwrite earlier ones in the map.
			map.put(school.getSchoolId(), school);
		}
		return map;
	}

	public void updateSchool(School school) {
		m_db.save(school, "holderId", "schoolId");
	}

	/* ---------------- 联系人 ---------------- */
	/**
	 * @param anygroup
	 *            when the user is not in that group, take him from any group of the holder
	 */
	public ContactItem getContactItem(long holderid, long groupid, long userid, boolean anygroup) {
		ContactItem contact = m_db.findFirst(ContactItem.class, "holderId=? AND groupId=? AND userId=?", holderid,
				groupid, userid);
		// The fallback takes the first row for that user under the holder, whatever its group.
		if (contact == null && anygroup) {
			contact = m_db.findFirst(ContactItem.class, "holderId=? AND userId=?", holderid, userid);
		}
		return contact;
	}

	public void updateContactItem(ContactItem contact) {
		m_db.save(contact, "holderId", "groupId", "userId");
	}

	/* ---------------- 消息 ---------------- */
	public void addMessageItem(MessageItem item) {
		// Saved without key columns, unlike the other save calls here.
		m_db.save(item);
	}

	/**
	 * Messages waiting for the push server's answer.
	 */
	public void updateCacheMessage(MessageItem item) {
		synchronized (m_cachemessages) {
			// Removing by event id first keeps at most one entry per event; the monitor is
			// re-entrant, so the nested call can lock it again.
			removeCacheMessage(item.getEventId());
			m_cachemessages.add(item);
		}
	}

	public MessageItem getCacheMessage(String eventid) {
		synchronized (m_cachemessages) {
			for (MessageItem item : m_cachemessages) {
				// Linear search where the first match wins; cost grows with the number of pending
				// messages.
				if (item.getEventId().equals(eventid)) {
					return item;
				}
			}
		}
		return null;
	}

	public List<MessageItem> getCacheMessage(long holderid) {
		List<MessageItem> list = new ArrayList<MessageItem>();
		synchronized (m_cachemessages) {
			for (MessageItem item : m_cachemessages) {
				if (item.getHolderId() == holderid) {
					list.add(item);
				}
			}
		}
		return list;
	}

	public void removeCacheMessage(String eventid) {
		synchronized (m_cachemessages) {
			// Same thread takes the list's monitor again inside getCacheMessage, which Java
			// allows.
			MessageItem item = getCacheMessage(eventid);
			if (item != null) {
				m_cachemessages.remove(item);
			}
		}
	}

	/**
	 * The last message with that user, of the current user.
	 */
	public MessageLast getMessageLast(long userid) {
		// Matches both the other user and the current holder, so entries of other logged-in
		// accounts are skipped.
		long holderid = getUserId_2();
		synchronized (m_messagelasts) {
			for (MessageLast last : m_messagelasts) {
				if (last.getUserId() == userid && last.getHolderId() == holderid) {
					return last;
				}
			}
		}
		return null;
	}

	public List<MessageLast> getMessageLastList(long holderid) {
		List<MessageLast> list = new ArrayList<MessageLast>();
		synchronized (m_messagelasts) {
			for (MessageLast last : m_messagelasts) {
				if (last.getHolderId() == holderid) {
					list.add(last);
				}
			}
		}
		return list;
	}

	/**
	 * Keeps the newest first.
	 */
	public void updateMessageLast(MessageLast last) {
		synchronized (m_messagelasts) {
			for (MessageLast item : m_messagelasts) {
				if (item.getUserId() == last.getUserId() && item.getHolderId() == last.getHolderId()) {
					// Breaking right after remove matters: continuing the loop would make the
					// iterator throw ConcurrentModificationException.
					m_messagelasts.remove(item);
					break;
				}
			}
			// Inserting at index 0 moves a replaced entry to the front, so the list stays ordered
			// newest first.
			m_messagelasts.add(0, last);
		}
		// The store write happens outside the lock, so readers are not blocked while it runs.
		m_db.save(last, "holderId", "userId");
	}

	/**
	 * @param save
	 *            also write them to the store
	 */
	public void setMessageLastList(List<MessageLast> lasts, boolean save) {
		synchronized (m_messagelasts) {
			m_messagelasts.clear();
			// The given order is kept as is; later updateMessageLast calls put the newest entries
			// in front of it.
			m_messagelasts.addAll(lasts);
		}
		// With save false this loops over an empty list, so the store is left untouched.
		for (MessageLast last : save ? lasts : new ArrayList<MessageLast>()) {
			m_db.save(last, "holderId", "userId");
		}
	}

	/**
	 * @param save
	 *            also delete them from the store
	 */
	public void clearMessageLastList(boolean save) {
		synchronized (m_messagelasts) {
			if (save) {
				// Only entries currently in memory are deleted from the store; rows that were
				// never loaded remain.
				for (MessageLast last : m_messagelasts) {
					m_db.delete(MessageLast.class, "holderId=? AND userId=?", last.getHolderId(), last.getUserId());
				}
			}
			m_messagelasts.clear();
		}
	}

	/* ---------------- 上传 ---------------- */
	public CacheUpload getCacheUpload(String filepath) {
		synchronized (m_cacheuploads) {
			for (CacheUpload upload : m_cacheuploads) {
				// Matches on the exact file path, the same key updateCacheUpload and the store
				// use.
				if (upload.getFilePath().equals(filepath)) {
					return upload;
				}
			}
		}
		return null;
	}

	/**
	 * A file of the user not yet uploaded.
	 */
	public CacheUpload getUnCacheUpload(long holderid) {
		synchronized (m_cacheuploads) {
			for (CacheUpload upload : m_cacheuploads) {
				// An upload counts as pending while its file name is null or empty; the first such
				// entry of the holder is returned.
				if (upload.getHolderId() == holderid && (upload.getFileName() == null || upload.getFileName().length() == 0)) {
					return upload;
				}
			}
		}
		return null;
	}

	public List<CacheUpload> getCacheUploadList(long holderid, int filetype) {
		List<CacheUpload> list = new ArrayList<CacheUpload>();
		synchronized (m_cacheuploads) {
			for (CacheUpload upload : m_cacheuploads) {
				if (upload.getHolderId() == holderid && upload.getFileType() == filetype) {
					list.add(upload);
				}
			}
		}
		return list;
	}

	public void updateCacheUpload(CacheUpload upload) {
		synchronized (m_cacheuploads) {
			// Replaces any entry with the same file path; the new one is appended at the end of
			// the list.
			CacheUpload old = getCacheUpload(upload.getFilePath());
			if (old != null) {
				m_cacheuploads.remove(old);
			}
			m_cacheuploads.add(upload);
		}
		m_db.save(upload, "filePath");
	}

	public void removeCacheUpload(String filepath) {
		synchronized (m_cacheuploads) {
			CacheUpload old = getCacheUpload(filepath);
			if (old != null) {
				m_cacheuploads.remove(old);
			}
		}
		// Deletes from the store even when the path was not in memory.
		m_db.delete(CacheUpload.class, "filePath=?", filepath);
	}

	/**
	 * @param save
	 *            also write them to the store
	 */
	public void setCacheUploadList(List<CacheUpload> uploads, boolean save) {
		synchronized (m_cacheuploads) {
			m_cacheuploads.clear();
			m_cacheuploads.addAll(uploads);
		}
		// Same pattern as setMessageLastList: save false iterates an empty list, leaving the store
		// as it was.
		for (CacheUpload upload : save ? uploads : new ArrayList<CacheUpload>()) {
			m_db.save(upload, "filePath");
		}
	}

	/**
	 * @param save
	 *            also delete them from the store
	 */
	public void clearCacheUpload(boolean save) {
		synchronized (m_cacheuploads) {
			if (save) {
				for (CacheUpload upload : m_cacheuploads) {
					// Only in-memory uploads are removed from the store before the list is
					// cleared.
					m_db.delete(CacheUpload.class, "filePath=?", upload.getFilePath());
				}
			}
			m_cacheuploads.clear();
		}
	}

	/* ---------------- 动态, 通知草稿 ---------------- */
	public List<CacheTopic> getCacheTopic(long holderid) {
		// Read straight from the store each call; topics have no in-memory cache.
		return m_db.find(CacheTopic.class, "holderId=?", holderid);
	}

	public void updateCacheTopic(CacheTopic topic) {
		m_db.save(topic, "eventId");
	}

	public void removeCacheTopic(String eventid) {
		m_db.delete(CacheTopic.class, "eventId=?", eventid);
	}

	public void updateCacheAnnouncement(CacheAnnouncement announcement) {
		m_db.save(announcement, "eventId");
	}

	/* ---------------- 未读 ---------------- */
	/**
	 * @param type
	 *            1 topics, 2 topic comments and flowers, 3 informs
	 */
	public void putCacheUnread(byte type, int num) {
		synchronized (m_cacheunread) {
			// Replaces the count for the type instead of adding to it.
			m_cacheunread.put(type, num);
		}
	}

	public void increCacheUnread(byte type) {
		synchronized (m_cacheunread) {
			Integer num = m_cacheunread.get(type);
			// A missing type starts at 1, and an existing count of 2 becomes 3.
			m_cacheunread.put(type, num == null ? 1 : num + 1);
		}
	}

	public void clearCacheUnread() {
		synchronized (m_cacheunread) {
			m_cacheunread.clear();
			// Both maps are cleared under one lock, so readers never see only one of them emptied.
			m_cacheinformunread.clear();
		}
	}

	public void increCacheInformUnread(int informtype) {
		// Locks m_cacheunread, not the inform map, to match clearCacheUnread's lock.
		synchronized (m_cacheunread) {
			Integer num = m_cacheinformunread.get(informtype);
			m_cacheinformunread.put(informtype, num == null ? 1 : num + 1);
		}
	}

	/**
	 * Marks the inform read and counts the unread informs of that type again.
	 */
	public void initCacheInformNoticeUnread(int informtype, int informid) {
		// Marks the inform read first, so the recount below no longer includes it.
		initPushInformCacheUnread(informid);
		synchronized (m_cacheunread) {
			m_cacheinformunread.put(informtype,
					m_db.find(PushInform.class, "holderId=? AND readed=0 AND type=?", getUserId_2(), informtype).size());
		}
	}

	/**
	 * Marks the inform read and counts the unread informs again.
	 */
	public void initPushInformCacheUnread(int informid) {
		long holderid = getUserId_2();
		// Marks the inform read, then recounts every unread inform of the holder and stores the
		// total under type 3.
		m_db.update(PushInform.class, "readed=1", "holderId=? AND infromId=?", holderid, informid);
		putCacheUnread((byte) 3, m_db.find(PushInform.class, "holderId=? AND readed=0", holderid).size());
	}

	/* ---------------- 文件 ---------------- */
	public String getUserAudioFilePath() {
		return getUserFolder("audio") + "/" + System.currentTimeMillis() + ".amr";
	}

	public String getUserImageFilePath() {
		return getUserFolder("image") + "/" + System.currentTimeMillis() + ".jpg";
	}

	private String getUserFolder(String name) {
		// When external storage gives null, the internal files dir is used instead.
		File root = getExternalFilesDir(null);
		// For user 42 and image this is USER_PATH/42/image under that root; with no user the id
		// part is 0.
		File folder = new File(root == null ? getFilesDir() : root, USER_PATH + "/" + getUserId_2() + "/" + name);
		// Missing folders are created on every call before the path is returned.
		folder.mkdirs();
		return folder.getPath();
	}

	public String getExceptionFile() {
		return m_exceptionfile;
	}

	public boolean isExceptionDone() {
		return m_exceptiondone;
	}

	public void setException(String file, boolean done) {
		// Changes memory only; call saveException as well to keep the values across restarts.
		m_exceptionfile = file;
		m_exceptiondone = done;
	}

	public void saveException(String file, boolean done) {
		// Writes preferences only; the in-memory fields keep their values until setException is
		// called.
		m_prefs.edit().putString(SHARE_PREF_PARAM_EXCEPTIONFILE, file).putBoolean(SHARE_PREF_PARAM_EXCEPTIONDONE, done).apply();
	}

	/* ---------------- 通知栏 ---------------- */
	public void notifierShow(int notifierid, String title, String text, byte functype) {
		// The large icon is refreshed before each notification, so a subclass may return a
		// different bitmap each time.
		m_notifier.setLargeIcon(getNotifierLargeIcon());
		m_notifier.notify(notifierid, title, text, getNotifierComponent(functype));
	}

	public void notifierCancel(int notifierid) {
		m_notifier.cancel(notifierid);
	}

	public void notifierCancelAll() {
		m_notifier.cancelAll();
	}

	/* ---------------- 界面间共享 ---------------- */
	public List<String> getSelectedImages() {
		// Returns the live list; callers that change it change what every screen sees.
		return m_selectedimages;
	}

	public void addSelectedImage(String path) {
		// Duplicate paths are ignored, so each path appears at most once.
		if (!m_selectedimages.contains(path)) {
			m_selectedimages.add(path);
		}
	}

	public void removeSelectedImage(String path) {
		// Removes the path if present; nothing happens when it is absent.
		m_selectedimages.remove(path);
	}

	public boolean containsSelectedImage(String path) {
		return m_selectedimages.contains(path);
	}

	public void clearSelectedImages() {
		m_selectedimages.clear();
	}

	public List<String> getSysImgsChoosed() {
		return m_sysimgs;
	}

	public void addSysImg(String path) {
		if (!m_sysimgs.contains(path)) {
			m_sysimgs.add(path);
		}
	}

	public void removeSysImg(String path) {
		m_sysimgs.remove(path);
	}

	public boolean containsSysImgs(String path) {
		return m_sysimgs.contains(path);
	}

	public void clearSysImgs() {
		m_sysimgs.clear();
	}

	public String getPostContent() {
		// The same value is also reachable through the public postContent field.
		return postContent;
	}

	public void setPostContent(String content) {
		postContent = content;
	}

	public void clearPostContent() {
		postContent = null;
	}

	public String getPostTitle() {
		return m_posttitle;
	}

	public void setPostTitle(String title) {
		m_posttitle = title;
	}

	public void clearPostTitle() {
		m_posttitle = null;
	}

	public void RemoveAllActivity() {
		for (Activity activity : mActivityList) {
			// Each activity is finished first, and then the list is emptied so no finished
			// activity stays referenced.
			activity.finish();
		}
		mActivityList.clear();
	}

	public void RemoveAllActivity2() {
		for (Activity activity : mActivityList2) {
			// Same as RemoveAllActivity, applied to the second list.
			activity.finish();
		}
		mActivityList2.clear();
	}
}
