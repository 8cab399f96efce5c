/*
 * Holds process-wide mutable state in public static fields that other classes read and write
 * directly: the logged-in user's identity and token data, the selected school, class and child,
 * lists of groups, ads and images, and unread counters. Nothing here is synchronized or persisted,
 * so every value returns to its initial one whenever the process restarts.
 */
package com.ixnonix.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.ixnonix.bean.ClassBean;
import com.ixnonix.bean.KidsBean;
import com.ixnonix.imgutils.AdDomain;
import com.ixnonix.imgutils.MyPointView;
import com.lanratra.android.family.persist.GroupShareItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StaticData {

    public static String phoneName = "";  // 当前手机名

    /**
     * SUCCESS is a String, so it must be compared with equals rather than ==.
     */
    public static final String SUCCESS = "0";
    public static long baby_id = 0;
    public static String school_name = "";
    public static long school_id = 0;
    public static String class_id = "0";

    /**
     * unreads and points start null, unlike the other lists, so readers must check them before
     * use.
     */
    public static List<Map<String, Object>> unreads;
    public static List<ClassBean> classList = new ArrayList<ClassBean>();
    public static long groupid = -1;
    public static List<KidsBean> kidsList = new ArrayList<KidsBean>();
    public static String roleid = "";
    public static String nonce = "";
    public static String expiretime = "";
    public static long userid = 0;
    public static String token = "";
    public static String tokentime = "";
    public static String userName = "";
    public static String passWord = "";
    public static List<String> bitmapList = new ArrayList<String>();
    public static List<com.ixnonix.bean.GroupShareItem> topic_items = new ArrayList<com.ixnonix.bean.GroupShareItem>();
    public static GroupShareItem item;
    public static String usertype = "";
    public static String babyName = "";
    public static String userscores = "";
    public static String relionship = "";
    public static String userNickName = "";
    public static String userRealname = "";
    public static String userHeadpic = "";
    public static List<Long> groupids = new ArrayList<Long>();
    public static int TYPE = 0;
    public static int AUTO_LOGIN = 0;
    public static int BANNER_FLAG = 1;
    public static int readertype = 2;
    /**
     * bits holds decoded drawables, so its entries stay in memory for as long as the list keeps
     * them.
     */
    public static List<BitmapDrawable> bits = new ArrayList<BitmapDrawable>();
    public static List<MyPointView> points;
    public static String BabyClassName = "";
    public static int baby_index = -1;

    public static String BASE_URL = BaseConfig.TEST_IPSERVICE;// 这里是测试服务器
    public static boolean TOKEN_FLAG = true;

    public static boolean LOGIN_FLAG = true;
    public static int BANNER_ACTIVITY_FLAG = 1;

    public static List<AdDomain> adList = new ArrayList<AdDomain>();
    public static List<String> adpicUrlList = new ArrayList<String>();

    public static boolean HAVE_UNREAD = false;
    /**
     * A Context in a static field stays reachable for the life of the process.
     */
    public static Context LoginContext;

    public static boolean SEND_BACK_FLAG = false;

    public static int notice_read_num = 0;
    public static int plan_read_num = 0;
    public static int cookbook_read_num = 0;
    public static int game_read_num = 0;
}
