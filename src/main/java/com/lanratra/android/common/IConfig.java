/*
 * Shared constants for storage paths, manifest meta-data keys, API error codes and messages,
 * scheduling delays and intervals, server endpoints, shared-preference keys, image limits and
 * object or inform type codes. Every field in an interface is implicitly public, static and final,
 * so callers read them as compile-time constants.
 */
package com.lanratra.android.common;

public interface IConfig {
	/**
	 * The five storage paths below all sit under HOME_PATH ("/zuv"), each as a fixed subdirectory.
	 */
	String DB_PATH = "/zuv/db";
	String CRASH_PATH = "/zuv/crash";
	String USER_PATH = "/zuv/usr";
	String CACHE_PATH = "/zuv/cache";
	String UPDATE_PATH = "/zuv/update";
	
	/**
	 * Same value as SHARE_PREF_FILENAME, so the database file and the preferences file share the
	 * name "router".
	 */
	String DB_FILE = "router";
	
	String META_ZUV_APP_TYPE = "ZUV_APP_TYPE";
	String META_ZUV_APP_MODE = "ZUV_APP_MODE";
	String META_ZUV_APP_LOG = "ZUV_APP_LOG";
	String META_ZUV_DISPATCH_URL = "ZUV_DISPATCH_URL";
	String META_ZUV_APP_DBVER = "ZUV_APP_DBVER";
	String META_ZUV_DISP_DEV_URL = "ZUV_DISP_DEV_URL";
	String API_PAGENUM_TAG = "pagenum";
	
	/**
	 * Success is code 0; the network, request, format, encoding and timeout codes run
	 * consecutively from 20481 to 20485, each paired with a user-facing message.
	 */
	int API_ERRCODE_SUCCESS = 0;
	String API_ERRMSG_SUCCESS = "操作成功";
	
	int API_ERRCODE_TOKEN_INVALID = 1006;
	String API_ERRMSG_TOKEN_INVALID = "会话失效,正在重新登录,请稍后...";
	
	int ERRCODE_NETWORK_UNAVALLABLE = 20481;
	String ERRMSG_NETWORK_UNAVALLABLE = "无可用网络,请检查网络设置后再试.";
	
	int ERRCODE_REQUEST_FAILURE = 20482;
	String ERRMSG_REQUEST_FAILURE = "网络请求失败,请稍后重试.";
	
	int ERRCODE_FORMAT_INVALID = 20483;
	String ERRMSG_FORMAT_INVALID = "JSON格式转换错误.";
	
	int ERRCODE_ENCODE_INVALID = 20484;
	String ERRMSG_ENCODE_INVALID = "不支持的字符集.";
	
	int ERRCODE_REQUEST_TIMEOUT = 20485;
	String ERRMSG_REQUEST_TIMEOUT = "网络不给力,请稍后再试.";
	
	String HOME_PATH = "/zuv";
	String APP_TYPE_FAMILY = "parent";
	String APP_TYPE_TEACHER = "teacher";
	String APP_TYPE_MASTER = "master";
	
	String APP_MODE_DEBUG = "debug";
	String APP_MODE_RELEASE = "release";
	
	/**
	 * Message types are single bytes; values 6 to 8 are unassigned, so PUBLIC jumps to 0x9.
	 */
	byte MESSAGE_TYPE_NULL = 0x0;
	byte MESSAGE_TYPE_TEXT = 0x1;
	byte MESSAGE_TYPE_AUDIO = 0x2;
	byte MESSAGE_TYPE_IMAGE = 0x3;
	byte MESSAGE_TYPE_VIDEO = 0x4;
	byte MESSAGE_TYPE_CARD = 0x5;
	byte MESSAGE_TYPE_PUBLIC = 0x9;
	
	int CACHEUPLOAD_DELAY = 30;
	int CACHEUPLOAD_INTERVAL = 15;
	
	int CACHEMESSAGE_DELAY = 30;
	int CACHEMESSAGE_INTERVAL = 15;
	
	int CACHETOPIC_DELAY = 30;
	int CACHETOPIC_INTERVAL = 20;
	
	int CONNECTIVITY_DELAY = 20;
	int CONNECTIVITY_INTERVAL = 120;
	
	int KEEPALIVE_DELAY = 30;
	int KEEPALIVE_INTERVAL = 40;
	
	int MAX_PAGENUM_4_CACHE = 4;
	
	int USER_ROLE_FAMILY = 1;
	int USER_ROLE_TEACHER = 2;
	int USER_ROLE_MASTER = 3;
	
	String SERVER_INIT_URL = "http://gslbp.school-portal.example:20151";
	String SERVER_DEV_INIT_URL = "http://dev-gslbp.school-portal.example:20151";
	String USER_ACCOUNT_MARGIK = "20150101";
	String PUSH_INIT_HOST = "203.0.113.10";
	int PUSH_INIT_PORT = 8200;
	
	int FILETYPE_USERLOGO = 1;
	int FILETYPE_COCIMAGE = 2;
	int FILETYPE_IMFILE = 3;
	
	String SHARE_PREF_FILENAME = "router";
	String SHARE_PREF_PARAM_APIS = "apis";
	String SHARE_PREF_PARAM_AUTH = "auth";
	String SHARE_PREF_PARAM_PUSHHOST = "pushhost";
	String SHARE_PREF_PARAM_PUSHPORT = "pushport";
	String SHARE_PREF_PARAM_FILE = "file";
	String SHARE_PREF_PARAM_EXCEPTIONFILE = "exceptionfile";
	String SHARE_PREF_PARAM_EXCEPTIONDONE = "exceptiondone";
	
	int CAMERA_IMAGE_WIDTH = 1280;
	int CAMERA_IMAGE_HEIGHT = 720;
	int CAMERA_IMAGE_QUALITY = 100;
	
	int FAMILY_TOPIC_IMAGE_MAXNUM = 9;
	
	int TEACHER_TOPIC_IMAGE_MAXNUM = 16;
	int TEACHER_INFORM_IMAGE_MAXNUM = 4;
	
	//动态图片压缩最大720X1280
	float IMAGE_COMPRESS_MAX_WIDTH = 720f;
	float IMAGE_COMPRESS_MAX_HEIGHT = 1280f;
	/**
	 * 240*1024 evaluates to 245760, the byte-size cap paired with the 720x1280 dimension limits
	 * above.
	 */
	int IMAGE_COMPRESS_MAX_SIZE = 240*1024;
	
	byte STAT_MAP_KEY_TOPIC_INSERT_CNT = 0x1;
	byte STAT_MAP_KEY_TOPIC_ATTACH_CNT = 0x2;
	byte STAT_MAP_KEY_INFORM_INSERT_CNT = 0x3;
	
	/**
	 * Kept as strings, not ints: topic tips clear with "2" and message tips with "1".
	 */
	String CLEAR_UNREAD_TOPIC_TIP = "2";
	String CLEAR_UNREAD_MESS_TIP = "1";
	
	/**
	 * Object codes group by hex high nibble: 0x0_ for topics (1 to 3), 0x1_ for photos (0x11 to
	 * 0x13, i.e. 17 to 19), 0x2_ for informs and attendance (33, 34).
	 */
	int OBJ_TOPIC = 1; //动态Id
	int OBJ_TOPIC_COMMENT = 2; //动态评论Id
	int OBJ_TOPIC_FLOWER = 3; //动态快乐花Id
	
	int OBJ_PHOTO = 0x11; //风采Id
	int OBJ_PHOTO_COMMENT = 0x12; //风采评论Id
	int OBJ_PHOTO_FLOWER = 0x13; //风采快乐花Id
	
	int OBJ_INFORM = 0x21; //园通知Id
	int OBJ_ATTEND = 0x22; //考勤Id
	
	int INFORM_TYPE_NORMAL = 0x0; 
	int INFORM_TYPE_ATTEND = 0x1; 
	int INFORM_TYPE_PLAN = 0x2; 
	int INFORM_TYPE_CWARE = 0x3;  
	int INFORM_TYPE_CBOOK = 0x4; 
	int INFORM_TYPE_GAME = 0x5; 
	
	String ACTION_SERVICE_MESSAGE = "com.lanratra.android.common.action.message";
	}
