/*
 * Holds the app's server endpoint paths in mutable static fields and sends its Volley requests and
 * multipart uploads. Each path is stored without a host, and a matching getter prefixes
 * StaticData.BASE_URL at the moment it is called. Endpoints that take ids need their setter run
 * first, because the setter writes the finished path into a shared static field that the getter
 * then reads. The request methods build a JSON body or a plain GET, add a token Authorization
 * header, queue the request on the caller's RequestQueue, and parse the reply with Gson for the
 * calling activity, whose Context they cast to a fixed activity class. One static progress dialog
 * is shared by all of them, and the banner methods chain a flag lookup into RequsetBanner, which
 * replaces the shared ad lists and posts an EventBannerPics.
 */
package com.ixnonix.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cc.zuv.lang.StringUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixnonix.actvity.CodeActivity;
import com.ixnonix.actvity.GameActivity;
import com.ixnonix.actvity.GetBackPasswordActivity;
import com.ixnonix.actvity.KidRegisterActivity;
import com.ixnonix.actvity.NoticeActivity;
import com.ixnonix.actvity.ParentGameActivity;
import com.ixnonix.actvity.RegisterActivity;
import com.ixnonix.actvity.SetPasswordActivity;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.bean.AuthorizeBean;
import com.ixnonix.bean.CheckChildNameBean;
import com.ixnonix.bean.CodeBean;
import com.ixnonix.bean.FilePut;
import com.ixnonix.bean.GroupFlowerBean;
import com.ixnonix.bean.GroupFlowerListBean;
import com.ixnonix.bean.KidNameBean;
import com.ixnonix.bean.PhoneNumBean;
import com.ixnonix.bean.RegisterParentBean;
import com.ixnonix.bean.SaveChildrenInfoBean;
import com.ixnonix.bean.SigninBean;
import com.ixnonix.bean.VerificateInviCodeBean;
import com.ixnonix.imgutils.AdDomain;
import com.ixnonix.main.activity.SplashActivity;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.application.MainerApplication;
import com.lanratra.android.common.event.EventBannerPics;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.family.application.MyKidApplication;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 请求配置
 */
@SuppressWarnings("unused")
public class BaseConfig extends Service implements IConfig {

	/**
	 * Declared final, unlike every path field below, so this base cannot be reassigned at run
	 * time.
	 */
	public static final  String SERVER_INIT_URL ="http://203.0.113.10:20152";
	/**
	 * Shared log tag: every request method here logs responses with Log.d and errors with Log.e
	 * under this tag.
	 */
	public static final String TAG = "Volley";
	
	/**
	 * Host and port with a trailing slash. The field is mutable, but only TEST_IPSERVICE is
	 * derived from it.
	 */
	public static String IP = "api.server.example:20152/";
	/**
	 * Computed once when the class is initialised, so assigning IP later does not change this
	 * value.
	 */
	public static String TEST_IPSERVICE = "http://" + IP;
	/**
	 * Ends with a slash so that relative paths such as the jyk ones can be appended directly.
	 */
	public static String EDUCATION_CARD_IPSERVICE = "http://203.0.113.1:8080/";     //教育卡查询服务器

	/**
	 * These registration and login paths have no leading slash. The getters concatenate them onto
	 * StaticData.BASE_URL unchanged, so that base must supply the separator.
	 */
	public static String VerificationCodeURL = "register/getVerificationCode";                       //获取验证码
	public static String RegisterParentURL = "register/doUserRegister";                         //注册
	/**
	 * The getters read these fields by their default paths rather than their names.
	 * getVerificateInviCodeURL reads SigninURL (register/getVerificateInviCode),
	 * getCheckChildNameURL reads VerificateInviCodeURL (children/checkChildName), and
	 * getSaveChildrenInfoURL reads CheckChildNameURL (children/saveChildrenInfo).
	 */
	public static String SigninURL = "register/getVerificateInviCode";          					 //获取邀请码
	public static String VerificateInviCodeURL = "children/checkChildName";       				 //验证孩子姓名
	public static String CheckChildNameURL = "children/saveChildrenInfo";           				 //保存孩子基本信息
	/**
	 * Read by getAuthorizeURL. The login path below is read by getSigninURL, not SigninURL.
	 */
	public static String AuthorizeURL = "account/login/authorize";        						 //获取网关权限签名
	public static String SigninLoginURL = "account/login/signin";            	 				 //登录
	/**
	 * These three paths back requestPasswordResetSmsCode, verifyPasswordResetSmsCode and
	 * resetPasswordBySmsCode. Each of those requests sends the phone under the key mobilephone.
	 */
	public static String getBackPasswordSengPhoneNumURL = "account/login/requestPasswordResetSmsCode";  //获取找回密码手机验证码
	public static String verifyPasswordResetSmsCodeURL = "account/login/verifyPasswordResetSmsCode";  //验证手机号码
	public static String resetPasswordBySmsCodeURL = "account/login/resetPasswordBySmsCode";        //重置密码

	//广告		
	public static int OTYPE_HUIMAI     = 1;
	/**
	 * Six distinct type codes, 1 to 6. They are plain mutable ints rather than constants, so any
	 * comparison against them relies on nobody reassigning them.
	 */
	public static int OTYPE_MIAOQU      = 2;
	public static int OTYPE_SHAIBAO   = 3;
	public static int OTYPE_HUIWAN   = 4;
	public static int OTYPE_KEJIAN   = 5;
	public static int OTYPE_SHITINGHUI   = 6;

	/**
	 * Discount, comment and collect paths. Like the rest, they are relative and take no ids in the
	 * path.
	 */
	public static String DETAILS_ALL_URL = "mkzxapi/discount/getDiscountDetail";                    //获取打折详细信息
	public static String ZAN_URL = "mkzxapi/praise/praiseDiscount";
	public static String BUY_COLLECT_URL = "mkzxapi/collect/collectDiscount";   			 //打折收藏
	public static String COMMENT_URL = "mkzxapi/comment/publishDiscountComment";		     //发表评论
	public static String GET_COMMENT_URL = "mkzxapi/comment/getDiscountComments";		     //获取全部评论
	public static String BUY_CANCEL_COLLECTS = "mkzxapi/collect/cancelCollects";		     //取消收藏

	public static String DISCOUNS_URL = "mkzxapi/discount/getDiscounts";						 //打折信息
	/**
	 * Each suffix starts with '?', so it can only follow a path that has no query string of its
	 * own.
	 */
	public static String DISCOUNS_Recommend_URL = "?method=Recommend";                       //请求推荐URL
	public static String DISCOUNS_Newest_URL = "?method=Newest";							 //请求最新URL
	public static String DISCOUNS_Hottest_URL = "?method=Hottest";							 //请求最热URL
	public static String DISCOUNS_Collect_URL = "?method=Collect";							 //请求收藏URL
	public static String DISCOUNS_Discuss_URL = "?method=Discuss";							 //请求讨论URL
	public static String DISCOUNS_Search_URL = "?method=Search";							 //搜索URL

	public static String Search_URL         = "mkzxapi/hotword/getHotwords";                 //热词列表
	/**
	 * Ends with "currPage=", so the caller must append the page number directly, for example
	 * "...getRecommends?currPage=2".
	 */
	public static String MORE_RECOMMENTS    = "mkzxapi/play/getRecommends?currPage=";		 //相关推荐

	public static String GROOVY_URL 		= "mkzxapi/groovy/getGroovys";        			 //游戏列表
	public static String GROOVY_ZAN_URL     = "mkzxapi/praise/praiseGroovy";				 //赞
	public static String GROOVY_COLLECT_URL = "mkzxapi/collect/collectGroovy";     			 //收藏
	public static String GROOVY_DETAILS_ALL_URL = "mkzxapi/groovy/getGroovyDetail";			 //获取游戏详细信息
	public static String GROOVY_GET_COMMENT_URL = "mkzxapi/comment/getGroovyComments";       //获取全部评论
	public static String GROOVY_COMMENT_URL = "mkzxapi/comment/publishGroovyComment";        //游戏评论
    public static String GROOVYCONTENT_URL = "mkzxapi/groovy/detailhtml";                    //游戏详情页面	

	public static String BASKBABY_URL 			  = "mkzxapi/sharebio/getShareBios"; 		 //晒宝列表
	public static String BASKBABY_DETAILS_ALL_URL = "mkzxapi/sharebio/getShareBioDetail";          //详情页
	public static String BASKBABY_COMMENT_URL     = "mkzxapi/comment/publishShareBioComment";       //评论
	public static String BASKBABY_ZAN_URL         = "mkzxapi/praise/praiseShareBio";              //赞
	public static String BASKBABY_COLLECT_URL     = "mkzxapi/collect/collectShareBio";            //收藏
	public static String BASKBABY_GET_COMMENT_URL = "mkzxapi/comment/getShareBioComments";        //评论列表
	public static String SENDBASKBABY_URL         = "mkzxapi/sharebio/publishShareBioAndroid";        //发布晒宝

	/**
	 * Play-section paths. PLAYCONTENT_URL follows the same relative form.
	 */
	public static String PLAY_IP = "mkzxapi/play/getPlays";  		 //玩转列表
	public static String PLAY_DETAILS_ALL_URL    = "mkzxapi/play/getPlayDetail";   //获取详情页面各种数据
	public static String PLAY_ZAN_URL 			 = "mkzxapi/praise/praisePlay";    //点赞
	public static String PLAY_COLLECT_URL         = "mkzxapi/collect/collectPlay";   //收藏
	public static String PLAY_COMMENT_URL        = "mkzxapi/comment/publishPlayComment"; // 评论
	public static String PLAY_GET_COMMENT_URL    = "mkzxapi/comment/getPlayComments";   //获取最新评论列表
	public static String PLAY_GET_COLLECT_URL = "mkzxapi/collect/getPlayCollects"; 	 //获取收藏列表
	public static String PLAYCONTENT_URL      = "mkzxapi/play/detail";
		
	/**
	 * Course, courseware and special-topic paths, all relative to the same base.
	 */
	public static String CLASS_IP                = "mkzxapi/special/getSpecialsList";          //课表推荐
	public static String CLASS_List_IP           = "mkzxapi/courseware/getCoursewares";        //课件列表
	public static String CLASS_MORE_IP           = "mkzxapi/special/getSpecialsBySquad";       //课表更多
	public static String CLASS_COURSEWARE_IP     = "mkzxapi/courseware/getCoursewaresBySpecial";        //课表推荐列表
	public static String COURSEWAREDetail_Url     = "mkzxapi/courseware/getCoursewareDetail";  //课表详细信息
	public static String COURSEWAR_ZAN_URL          = "mkzxapi/praise/praiseCourseware";           //赞
	public static String COURSEWAR_COLLECT_URL      = "mkzxapi/collect/collectCourseware";         //收藏

	/**
	 * Video-topic paths, following the same relative convention as the sections above.
	 */
	public static String VPECIALS_URL               = "mkzxapi/vspecial/getNewVpecials";           //视频专题列表
	public static String VideosByVspecial_Url       = "mkzxapi/video/getVideosByVspecial";         //专题视频列表
	public static String VideoDetail_Url            = "mkzxapi/video/getVideoDetail";              //详细信息
	public static String VideoComment_Url           = "mkzxapi/comment/publishVideoComment";       //发布评论
	public static String VIDEO_GET_COMMENT_URL = "mkzxapi/comment/getVideoComments";            //获取最新评论列表
	public static String VIDEO_ZAN_URL        = "mkzxapi/praise/praiseVideo";                //赞
	public static String VIDEO_COLLECT_URL    = "mkzxapi/collect/collectVideo";              //收藏
	public static String VIDEO_SEARVH_URL     = "mkzxapi/video/getVideos";					  //查询列表	
	public static String VIDEO_MORE_IP        = "mkzxapi/vspecial/getVspecialsByCategory";   //按分类获取更多视频专题

	/**
	 * Education-card paths under jyk/. They carry no host, so whichever base they are joined to
	 * must end with a slash.
	 */
	public static String EDUCATION_TEACHER_IP    = "jyk/teacher/updateInfo";   	 //老师  资料更新
	public static String  EDUCATION_STUDENT_IP    = "jyk/student/updateInfo";   	 //学生  资料更新
	public static String GET_SCHOOL_IP           = "jyk/school/getSchools";    	 //请求学校列表
	public static String GET_GRADE_IP            = "jyk/grade/getGrades";      	 //请求年级列表
	public static String GET_CLASS_IP            = "jyk/classes/getClasses";   	 //请求班级列表
	public static String INFO_TEACHER_IP         = "jyk/teacher/getInfo";      	 //获取老师信息
	public static String  INFO_STUDENT_IP         = "jyk/student/getInfo";           //获取学生信息
	public static String NOYICE_IP               = "jyk/notice/getNotices";    	 //获取公告列表
	public static String NOTICE_UPDATE_IP        = "jyk/notice/updateNotice";  	 //公告设置已读与取消
	public static String SUBJECTS_IP             = "jyk/subject/getSubjects";  	 //请求课目
    public static String NOTICENUMBER_IP         = "jyk/notice/getNoticeNum";  	 //获取未读数目

    public static String ACTIVITY_URL = "/activity/activity";                  //获取班主任麦子数目

    /**
     * Posted to by setTeacherActivityNum through getACTIVITY_EXCHANGE.
     */
    public static String ACTIVITY_EXCHANGE = "activity/activity/exchange";      //兑奖

    /**
     * The four parent-activity paths map to the methods below. getParentActivityNum uses this one,
     * setParentActivity uses the EXCHANGE path, setParentActivityLog uses the FLAG path, and
     * getParentActivityRun uses the RUN path.
     */
    public static String PARENTACTIVITY_URL = "activity/luckydraw";             //获取家长个数  麦子个数

    public static String PARENTACTIVITY_EXCHANGE = "activity/parentluckydraw";  //点击大转盘

    public static String PARENTACTIVITY_FLAG = "activity/getDrawrecord";        //获奖记录

    public static String PARENTACTIVITY_RUN = "activity/lucyers";         		//幸运转盘

    /**
     * The group paths start empty and are filled only by their setGroup... setters. If a getter
     * runs before its setter, it returns StaticData.BASE_URL alone.
     */
    public static String GroupBaseURL = "";
	public static String GroupSendItemURL = "";
	public static String GroupDeleteItemURL = "";

	public static String GroupCommentURL = "";
	public static String GroupDeleteCommentURL = "";

	public static String GroupLikeUrl = "";
	public static String GroupDeleteLikeURL = "";

	public static String GroupImgsURL = "";

	public static String GroupItemURL = "";
	public static String GroupItemLikeURL = "";
	public static String GroupItemAllCommentURL ="";

	//通讯录
	public static String MailListBaseURL = "";

	/**
	 * The same rule applies to this block. Each field stays "" until its set... method runs, so
	 * calling set... before get... is required even for setters that take no arguments.
	 */
	public static String IsWhoURL = "";
	public static String ChooseClassURL = "";
	public static String MineAlbumURL = "";
	public static String ChooseShenFenURL = "";
	public static String ChangeNameURL = "";
	public static String InvitationFriendsURL = "";
	public static String FanKuisURL = "";
	public static String ChangePswURL = "";
	public static String ChangeNickNameURL = "";
	public static String GetYaMaURL = "";
	public static String SendYaMaURL = "";
	public static String ExitLogionURL = "";
	public static String SwitchShenFenURL = "";
	public static String VersionUpdateURL = "";
	public static String MineCollectionURL = "";
	public static String AddCollectionURL = "";
	public static String CancelCollectionURL = "";
	public static String AddZanURL = "";
	public static String CancelZanURL = "";
	public static String DeleteDataURL = "";
	public static String SchoolInfoURL = "";
	public static String ClassKaoQinInfoURL = "";
	public static String ChildKaoQinInfoURL = "";
	public static String ChildKaoQinDayInfoURL = "";

	/**
	 * Fixed path that RequsetBanner POSTs to. It needs no setter.
	 */
	public static String BannerGetURL          = "sysbanner/getAllBanners";

	/**
	 * Keyword-monitor paths, filled by the setMonitor... family from a user id, school id or
	 * keyword id.
	 */
	public static String MonitorURL = "";
	public static String AddMonitorURL = "";
	public static String DeleteMonitorURL = "";
	public static String MonitorTieZiURL = "";
	public static String MonitorcOMMENTURL = "";
	public static String SaveKeyMonitorURL = "";

	/**
	 * Statistics paths. Each is rebuilt with its query string every time its setter runs.
	 */
	public static String TeacherTongJiURL = "";
	public static String StudentTongJiURL = "";
	public static String GroupTongJiURL = "";
	public static String GroupTongJi2URL = "";
	public static String GongGaoTongJiURL = "";
	public static String GongGaoTongJi2URL = "";
	public static String KaoQingTongJiURL = "";
	public static String KaoQingTongJiGetSetURL = "";
	public static String KaoQingTongJiURLSetSet = "";
	public static String KaoQingTongJiGItemURL = "";

	public static String SchoolListURL = "";
	/**
	 * Fixed path read by the three setBanner...FlagUrl methods to fetch the activity-zone flag.
	 */
	public static String BannerFlagUrl         = "activity/getzone";

    /**
     * Filled by setNoticeURL and read by both getNoticeUnReadRequest variants.
     */
    public static String NoticeURL = "";

	private SmartClient m_smartclient;

	/**
	 * The only progress dialog this class tracks. Because it is static, one screen's showDialog
	 * and another screen's cancelDialog act on the same instance.
	 */
	private static MyPointDialog dialog;
	private static PlaneDialog progressDialog;
	private static PhoneNumBean phoneNumBean;
	private static RegisterParentBean parentBean;
	private static VerificateInviCodeBean codeBean;
	private static CheckChildNameBean kidNameBean;
	private static SaveChildrenInfoBean saveChildBean;
	private static AuthorizeBean authorizeBean;
	private static SigninBean signinBean;
	private static MainerApplication m_application;

	/**
	 * These setters overwrite a default path. The new path takes effect on the next getter call,
	 * because the getters join it with the base at call time.
	 */
	public static void setVerificationCodeURL(String verificationCodeURL){
		VerificationCodeURL = verificationCodeURL;
	}
	public static void setRegisterParentURL(String registerParentURL){
		RegisterParentURL = registerParentURL;
	}
	public static void setSigninURL(String signinURL){
		SigninURL = signinURL;
	}
	public static void setVerificateInviCodeURL(String verificateInviCodeURL){
		VerificateInviCodeURL = verificateInviCodeURL;
	}
	public static void setCheckChildNameURL(String checkChildNameURL){
		CheckChildNameURL = checkChildNameURL;
	}
	public static void setSaveChildrenInfoURL(String saveChildrenInfoURL){
		AuthorizeURL = saveChildrenInfoURL;
	}
	public static void setAuthorizeURL(String authorizeURL){
		SigninLoginURL = authorizeURL;
	}
	/**
	 * Builds the URL for the first password-reset step, which requests the SMS code.
	 */
	public static String getBackPasswordURL() {
		return StaticData.BASE_URL  + getBackPasswordSengPhoneNumURL;
	}
	public static String getVerifyPasswordResetSmsCodeURL() {
		return StaticData.BASE_URL  + verifyPasswordResetSmsCodeURL;
	}
	public static String getResetPasswordBySmsCodeURL() {
		return StaticData.BASE_URL  + resetPasswordBySmsCodeURL;
	}		
	/**
	 * Read by getTeacherActivityNum for the StringRequest GET.
	 */
	public static String getACTIVITY_URL() {
		return StaticData.BASE_URL  + ACTIVITY_URL;
	}

	public static String getACTIVITY_EXCHANGE() {
		return StaticData.BASE_URL  + ACTIVITY_EXCHANGE;//兑奖
	}
	public static String getPARENTACTIVITY_URL() {
		return StaticData.BASE_URL  + PARENTACTIVITY_URL;//获取家长个数  麦子个数
	}
	public static String getPARENTACTIVITY_EXCHANGE() {
		return StaticData.BASE_URL  + PARENTACTIVITY_EXCHANGE;//点击大转盘
	}
	public static String getPARENTACTIVITY_FLAG() {
		return StaticData.BASE_URL  + PARENTACTIVITY_FLAG;//获奖记录
	}	
	public static String getPARENTACTIVITY_RUN() {
		return StaticData.BASE_URL  + PARENTACTIVITY_RUN;//幸运转盘
	}	
	/**
	 * Example: groupid 5, pagenum 1, pagesize 20 gives
	 * "coc/groups/5/topics?time=0&direction=backward&pagenum=1&pagesize=20". A null groupid is
	 * concatenated as the text "null".
	 */
	public static void setGroupBaseURL(Long groupid,int pagenum, int pagesize){
		GroupBaseURL = "coc/groups/"+groupid+"/topics?time=0&direction=backward&pagenum="+pagenum+"&pagesize="+pagesize;
	}
	/**
	 * The POST target for a new topic in the group. It is the same path as the list URL, without
	 * the query string.
	 */
	public static void setGroupSendItemURL(Long groupid){
		GroupSendItemURL = "coc/groups/"+groupid+"/topics";
	}
	/**
	 * Both ids go into the path. getGroupDeleteItemURL returns this value joined with the base.
	 */
	public static void setGroupDeleteItemURL(Long groupid,Long topicid){
		GroupDeleteItemURL = "coc/groups/"+groupid+"/topics/"+topicid;
	}
	/**
	 * For the same topic, this produces the same path as setGroupItemAllCommentURL, but stores it
	 * in a different field.
	 */
	public static void setGroupCommentURL(String topicid){
		GroupCommentURL = "coc/topics/"+topicid+"/comments";
	}
	public static void setGroupDeleteComment(String topicid,Long commentid){
		GroupDeleteCommentURL = "coc/topics/"+topicid+"/comments/"+commentid;
	}
	/**
	 * Here topicid is an int, but the path is identical to the one setGroupItemLikeURL and
	 * setAddZanURL build, "coc/topics/{id}/flowers".
	 */
	public static void setGroupLikeUrl(int topicid){
		GroupLikeUrl = "coc/topics/" + topicid + "/flowers";
	}
	/**
	 * Must run before setGroupDeleteLikeRequst, which sends its DELETE to whatever this field last
	 * held.
	 */
	public static void setGroupDeleteLikeURL(int topicid,long flowerid){
		GroupDeleteLikeURL = "coc/topics/" + topicid + "/flowers/" + flowerid;
	}
	/**
	 * Read by setGroupItemURLRequst through getGroupImgsURL.
	 */
	public static void setGroupImgsURL(Long photoid){
		GroupImgsURL = "coc/photos/"+photoid;
	}
	/**
	 * Read by setGroupItemRequst through getGroupItemURL.
	 */
	public static void setGroupItemURL(Long groupid,String topicid){
		GroupItemURL = "coc/groups/"+groupid+"/topics/"+topicid;
	}
	public static void setGroupItemLikeURL(String topicid){
		GroupItemLikeURL = "coc/topics/"+topicid+"/flowers";
	}
	public static void setGroupItemAllCommentURL(String topicid){
		GroupItemAllCommentURL = "coc/topics/"+topicid+"/comments";
	}
	/***************通讯录***********************/
	public static void setMailListURL(){
		// Takes a snapshot of StaticData.userid and groupid at call time. If either changes later,
		// this must be called again before getMailListURL.
		MailListBaseURL = "users/"+StaticData.userid+"/contacts?groupid="+StaticData.groupid;
	}
	public static String getMailListURL(){
		return StaticData.BASE_URL  + MailListBaseURL;
	}
	/*****************我的************************/
	public static void setIsWhoURL(Long userid,Long babyid){
		// Example: userid 7 and babyid 3 give "nsm/users/7/babys/3".
		IsWhoURL = "nsm/users/"+userid+"/babys/"+babyid;
	}
	public static String getIsWhoURL(){
		return StaticData.BASE_URL  + IsWhoURL;
	}
	public static void setChooseClassURL(Long userid){
		ChooseClassURL = "nsm/users/"+userid+"/classes";
	}
	public static String getChooseClassURL(){
		return StaticData.BASE_URL  + ChooseClassURL;
	}
	/**
	 * Mixes a snapshot of StaticData.userid and groupid with the paging arguments. For example,
	 * pagenum 2 and pagesize 10 end the URL with "&pagenum=2&pagesize=10".
	 */
	public static void setMineAlbumURL(int pagenum,int pagesize){
		MineAlbumURL = "coc/albums?userid="+StaticData.userid+"&groupid="+StaticData.groupid+"&pagenum="+pagenum+"&pagesize="+pagesize;
	}
	public static String getMineAlbumURL(){
		return StaticData.BASE_URL  + MineAlbumURL;
	}
	/**
	 * The path is fixed, but the field starts empty, so this still has to run once before
	 * getChooseShenFenURL.
	 */
	public static void setChooseShenFenURL(){
		ChooseShenFenURL = "account/login/switchidentity";
	}
	public static String getChooseShenFenURL(){
		return StaticData.BASE_URL  + ChooseShenFenURL;
	}
	public static void setChangeNameURL(){
		ChangeNameURL = "children/users/updatename";
	}
	public static String getChangeNameURL(){
		return StaticData.BASE_URL  + ChangeNameURL;
	}
	/**
	 * The user id goes into the path. Run this before getInvitationFriendsURL.
	 */
	public static void setInvitationFriendsURL(Long userid){
		InvitationFriendsURL = "nsm/users/"+userid+"/homeinvites";
	}
	public static String getInvitationFriendsURL(){
		return StaticData.BASE_URL  + InvitationFriendsURL;
	}
	public static void setFanKuisURL(){
		FanKuisURL = "app/reports/suggestions";
	}
	public static String getFanKuisURL(){
		return StaticData.BASE_URL  + FanKuisURL;
	}
	
	public static void setChangePswURL(){
		ChangePswURL = "account/login/updatePassword";
	}
	public static String getChangePswURL(){
		return StaticData.BASE_URL  + ChangePswURL;
	}
	/**
	 * Writes the same account/users/update/{userid} path that setSendYaMaURL writes, but into a
	 * separate field.
	 */
	public static void setChangeNickNameURL(Long userid){
		ChangeNickNameURL = "account/users/update/"+userid;
	}
	public static String getChangeNickNameURL(){
		return StaticData.BASE_URL  + ChangeNickNameURL;
	}
	public static void setGetYaMaURL(){
		GetYaMaURL = "account/users/getVerificationCode";
	}
	public static String getGetYaMaURL(){
		return StaticData.BASE_URL  + GetYaMaURL;
	}
	public static void setSendYaMaURL(Long userid){
		SendYaMaURL = "account/users/update/"+userid;
	}
	public static String getSendYaMaURL(){
		return StaticData.BASE_URL  + SendYaMaURL;
	}
	public static void setExitLogionURL(){
		ExitLogionURL = "account/login/signout";
	}
	public static String getExitLogionURL(){
		return StaticData.BASE_URL  + ExitLogionURL;
	}
	public static void setSwitchShenFenURL(){
		SwitchShenFenURL = "account/login/identitylist";
	}
	public static String getSwitchShenFenURL(){
		return StaticData.BASE_URL  + SwitchShenFenURL;
	}
	/**
	 * Example: usertype "parent" and vcode 12 give
	 * "app/update/latest?apptype=parent&appvercode=12&ostype=android&osvercode=1". ostype and
	 * osvercode are always fixed.
	 */
	public static void setVersionUpdateURL(String usertype,int vcode){
		VersionUpdateURL = "app/update/latest?apptype="+usertype+"&appvercode="+vcode+"&ostype=android&osvercode=1";
	}
	public static String getVersionUpdateURL(){
		return StaticData.BASE_URL  + VersionUpdateURL;
	}

	/**
	 * All arguments are inserted into the query as given, with no encoding. Callers must pass
	 * values that are already URL-safe, because a space or '&' would change the query.
	 */
	public static void setMineCollectionURL(String type,String year,String month,String week,int pagenum,int pagesize){
		MineCollectionURL = "coc/favorphotos?viewtype="+type+"&year="+year+"&month="+month+"&week="+week+"&pagenum="+pagenum+"&pagesize="+pagesize;
	}
	public static String getMineCollectionURL(){
		return StaticData.BASE_URL  + MineCollectionURL;
	}
	//收藏
	public static void setAddCollectionURL(int picId){
		// The photo id travels as a query parameter, not in the path as it does in
		// setCancelCollectionURL.
		AddCollectionURL = "coc/favorphotos?photoid="+picId;
	}
	public static String getAddCollectionURL(){
		return StaticData.BASE_URL  + AddCollectionURL;
	}
	/**
	 * The id here is the favourite record's id, placed in the path.
	 */
	public static void setCancelCollectionURL(int favorphotoId){
		CancelCollectionURL = "coc/favorphotos/"+favorphotoId;
	}
	public static String getCancelCollectionURL(){
		return StaticData.BASE_URL  + CancelCollectionURL;
	}
	//赞
	public static void setAddZanURL(int picId){
		AddZanURL = "coc/topics/"+picId+"/flowers";
	}
	public static String getAddZanURL(){
		return StaticData.BASE_URL  + AddZanURL;
	}
	//取消赞
	public static void setCancelZanURL(int toppicId,int flowerid){
		// Both ids go into the path. Example: 9 and 4 give "coc/topics/9/flowers/4".
		CancelZanURL = "coc/topics/"+toppicId+"/flowers/"+flowerid;
	}
	public static String getCancelZanURL(){
		return StaticData.BASE_URL  + CancelZanURL;
	}
	//删除
	public static void setDeleteDataURL(int groupid,int toppicId){
		// Builds the same path shape as setGroupDeleteItemURL, but from int ids.
		DeleteDataURL = "coc/groups/"+groupid+"/topics/"+toppicId;
	}
	public static String getDeleteDataURL(){
		return StaticData.BASE_URL  + DeleteDataURL;
	}
	/**
	 * The school id goes into the path. A null Long becomes "nsm/schools/null".
	 */
	public static void setSchoolInfoURL(Long schoolid){
		SchoolInfoURL = "nsm/schools/"+schoolid;
	}
	public static String getSchoolInfoURL(){
		return StaticData.BASE_URL  + SchoolInfoURL;
	}
	/**
	 * The time string is appended raw after "?time=", so it must already be in the form the server
	 * expects.
	 */
	public static void setClassKaoQinInfoURL(Long schoolid,Long classid,String time){  
		ClassKaoQinInfoURL = "attend/schools/"+schoolid+"/classes/"+classid+"/attends/students/stat/day?time="+time;
	}
	public static String getClassKaoQinInfoURL(){
		return StaticData.BASE_URL  + ClassKaoQinInfoURL;
	}
	/**
	 * Example: ids 1, 2, 3 with pagenum 1 and pagesize 20 end in
	 * "/babys/3/historys?&pagenum=1&pagesize=20".
	 */
	public static void setChildKaoQinInfoURL(Long schoolid,Long classid,Long babyid,int pagenum,int pagesize){  
		ChildKaoQinInfoURL = "attend/schools/"+schoolid+"/classes/"+classid+"/attends/babys/"+babyid+"/historys?" +"&pagenum="+pagenum+"&pagesize="+pagesize;
	}
	public static String getChildKaoQinInfoURL(){
		return StaticData.BASE_URL  + ChildKaoQinInfoURL;
	}
	/**
	 * studentid is a String here while the other ids are Longs. All of them are simply
	 * concatenated into the path.
	 */
	public static void setChildKaoQinDayInfoURL(Long schoolid,Long classid,String studentid,String time){  
		ChildKaoQinDayInfoURL = "attend/schools/"+schoolid+"/classes/"+classid+"/attends/students/"+studentid+"/oneday?time="+time;
	}
	public static String getChildKaoQinDayInfoURL(){
		return StaticData.BASE_URL  + ChildKaoQinDayInfoURL;
	}

	public static String getBannerGetURL(){
		return StaticData.BASE_URL  + BannerGetURL;
	}
	//监控
	public static void setMonitorURL(Long userid){  
		// Read by getMonitorURL. It lists the keywords for one user.
		MonitorURL = "consensus/users/"+userid+"/keywords";
	}
	public static String getMonitorURL(){
		return StaticData.BASE_URL  + MonitorURL;
	}
	/**
	 * The path puts the school id before the user id, although the arguments arrive in the
	 * opposite order.
	 */
	public static void setAddMonitorURL(Long userid,Long schoolId){  
		AddMonitorURL = "consensus/schools/"+schoolId+"/users/"+userid+"/keyword";
	}
	public static String getAddMonitorURL(){
		return StaticData.BASE_URL  + AddMonitorURL;
	}
	/**
	 * The keyword id is a String and goes into the path unchanged.
	 */
	public static void setDeleteMonitorURL(String keyWordId){  
		DeleteMonitorURL = "consensus/keywords/"+keyWordId;
	}
	public static String getDeleteMonitorURL(){
		return StaticData.BASE_URL  + DeleteMonitorURL;
	}
	/**
	 * This and setMonitorCommentURL differ only in type=topic versus type=comment. Both take the
	 * same user id and paging.
	 */
	public static void setMonitorTieZiURL(Long userid,int pagenum,int pagesize){  
		MonitorTieZiURL = "consensus/users/"+userid+"/opinions?type=topic&pagenum="+pagenum+"&pagesize="+pagesize;
	}
	public static void setMonitorCommentURL(Long userid,int pagenum,int pagesize){  
		MonitorcOMMENTURL = "consensus/users/"+userid+"/opinions?type=comment&pagenum="+pagenum+"&pagesize="+pagesize;
	}
	public static String getMonitorTieZiURL(){
		return StaticData.BASE_URL  + MonitorTieZiURL;
	}
	public static String getMonitorCommentURL(){
		return StaticData.BASE_URL  + MonitorcOMMENTURL;
	}
	/**
	 * Read by getSaveKeyMonitorURL.
	 */
	public static void setSaveKeyMonitorURL(Long userid){  
		SaveKeyMonitorURL = "consensus/users/"+userid+"/validkeywords";
	}
	public static String getSaveKeyMonitorURL(){
		return StaticData.BASE_URL  + SaveKeyMonitorURL;
	}
	//统计对比
	public static void setTeacherTongJiURL(Long schoolid,String classid,String name){  
		TeacherTongJiURL = "nsm/schools/grades/teachers?schoolid="+schoolid+"&classid="+classid+"&teachername="+name;
	}
	/**
	 * The getter's name ends in "URLL". It reads TeacherTongJiURL.
	 */
	public static String getTeacherTongJiURLL(){
		return StaticData.BASE_URL  + TeacherTongJiURL;
	}
	public static void setStudentTongJiURL(Long schoolid,String classid,String name){  
		StudentTongJiURL = "nsm/schools/grades/students?schoolid="+schoolid+"&classid="+classid+"&studentname="+name;
	}
	public static String getStudentTongJiURL(){
		return StaticData.BASE_URL  + StudentTongJiURL;
	}
	/**
	 * These statistics setters take primitive long ids, which cannot be null. The Long-based
	 * setters render a null id as the text "null".
	 */
	public static void setGroupTongJiURL(long schoolid,String date){  
		GroupTongJiURL = "nsm/schools/grades/classgroups?schoolid="+schoolid+"&date="+date;
	}
	public static String getGroupTongJiURL(){
		return StaticData.BASE_URL  + GroupTongJiURL;
	}
	public static void setGroupTongJi2URL(long classid,String date){  
		GroupTongJi2URL = "nsm/schools/grades/classgroups/sysusers?classid="+classid+"&date="+date;
	}
	public static String getGroupTongJi2URL(){
		return StaticData.BASE_URL  + GroupTongJi2URL;
	}
	public static void setGongGaoTongJiURL(long schoolid,String date){  
		GongGaoTongJiURL = "nsm/schools/grades/notices?schoolid="+schoolid+"&date="+date;
	}
	public static String getGongGaoTongJiURL(){
		return StaticData.BASE_URL  + GongGaoTongJiURL;
	}
	public static void setGongGaoTongJi2URL(long classid,String date){  
		GongGaoTongJi2URL = "nsm/schools/grades/notices/sysusers?classid="+classid+"&date="+date;
	}
	public static String getGongGaoTongJi2URL(){
		return StaticData.BASE_URL  + GongGaoTongJi2URL;
	}
	public static void setKaoQingTongJiURL(Long schoolid,String date){  
		KaoQingTongJiURL = "nsm/schools/grades/attendance?schoolid="+schoolid+"&date="+date;
	}
	public static String getKaoQingTongJiURL(){
		return StaticData.BASE_URL  + KaoQingTongJiURL;
	}
	/**
	 * The date argument is sent as the year parameter, not as date.
	 */
	public static void setKaoQingTongJiGetSetURL(Long schoolid,String date){  
		KaoQingTongJiGetSetURL = "nsm/schools/attendance/set?schoolid="+schoolid+"&year="+date;
	}
	public static String getKaoQingTongJiGetSetURL(){
		return StaticData.BASE_URL  + KaoQingTongJiGetSetURL;
	}
	/**
	 * Both date and days are appended raw to the query.
	 */
	public static void setKaoQingTongJiURLSetSet(Long schoolid,String date,String days){  
		KaoQingTongJiURLSetSet = "nsm/schools/attendance/updateset?schoolid="+schoolid+"&date="+date+"&days="+days;
	}
	public static String getKaoQingTongJiURLSetSet(){
		return StaticData.BASE_URL  + KaoQingTongJiURLSetSet;
	}
	/**
	 * classid is a String, so it is inserted exactly as passed.
	 */
	public static void setKaoQingTongJiGItemURL(Long schoolid,String classid,String date){  
		KaoQingTongJiGItemURL = "nsm/schools/grades/attendance/students?schoolid="+schoolid+"&classid="+classid+"&date="+date;
	}
	public static String getKaoQingTongJiGItemURL(){
		return StaticData.BASE_URL  + KaoQingTongJiGItemURL;
	}
	/**
	 * Fixed path. It must still be set once before getSchoolListURLL, which reads it.
	 */
	public static void setSchoolListURL(){
		SchoolListURL = "educations/schools";
	}
	public static String getSchoolListURLL(){
		return StaticData.BASE_URL  + SchoolListURL;
	}
  	
	/**
	 * Shared by the login, splash and switch banner-flag requests.
	 */
	public static String getBannerFlagUrl(){
		return StaticData.BASE_URL  + BannerFlagUrl;
	}
	/**
	 * Takes a snapshot of StaticData.class_id and baby_id together with the given user id. Call it
	 * again whenever the selected class or child changes.
	 */
	public static void setNoticeURL(long userid){  
		NoticeURL = "nsm/users/"+userid+"/noticBoard?classid="+StaticData.class_id+"&babyid="+  (Utils.isNotEmpty(StaticData.baby_id+"") ?  StaticData.baby_id:"");
	}
	/**
	 * Both getNoticeUnReadRequest methods GET this URL, so setNoticeURL must have run first.
	 */
	public static String getNoticeURL(){
		return StaticData.BASE_URL  + NoticeURL;
	}
	/**
	 * 获取验证码
	 */
	public static String getVerificationCodeURL() {
		// Used by setVerificationCodeRequest for the registration SMS code.
		return StaticData.BASE_URL  + VerificationCodeURL;
	}
	
	/**
	 * 注册用户
	 */
	public static String getRegisterParentURL() {
		return StaticData.BASE_URL  + RegisterParentURL;
	}
	
	/**
	 * 获取邀请码
	 */
	public static String getVerificateInviCodeURL() {
		// Reads SigninURL, whose default path is register/getVerificateInviCode.
		return StaticData.BASE_URL  + SigninURL;
	}
	
	/**
	 * 验证孩子姓名
	 */
	public static String getCheckChildNameURL() {
		// Reads VerificateInviCodeURL, whose default path is children/checkChildName.
		return StaticData.BASE_URL  + VerificateInviCodeURL;
	}
	
	/**
	 * 保存孩子基本信息
	 */
	public static String getSaveChildrenInfoURL() {
		// Reads CheckChildNameURL, whose default path is children/saveChildrenInfo.
		return StaticData.BASE_URL  + CheckChildNameURL;
	}
	
	/**
	 * 获取说说列表
	 */
	public static String getGroupBaseURL() {
		// Returns only the base until setGroupBaseURL has filled GroupBaseURL.
		return StaticData.BASE_URL  + GroupBaseURL;
	}
	
		
	/**
	 * 发送说说信息
	 */
	public static String getGroupSendItemURL() {
		return StaticData.BASE_URL  + GroupSendItemURL;
	}
	
		
	/**
	 * 删除说说信息
	 */
	public static String getGroupDeleteItemURL() {
		return StaticData.BASE_URL  + GroupDeleteItemURL;
	}
	
	/**
	 * 评论说说信息
	 */
	public static String getGroupCommentURL() {
		return StaticData.BASE_URL  + GroupCommentURL;
	}
	
	/**
	 * 删除评论信息
	 */
	public static String getGroupDeleteCommentURL() {
		return StaticData.BASE_URL  + GroupDeleteCommentURL;
	}
	
	/**
	 * 给说说点赞
	 */
	public static String getGroupLikeUrl() {
		return StaticData.BASE_URL  + GroupLikeUrl;
	}
	
	/**
	 * 删除说说点赞信息
	 */
	public static String getGroupDeleteLikeURL() {
		return StaticData.BASE_URL  + GroupDeleteLikeURL;
	}
	
	/**
	 * 获取图片
	 */
	public static String getGroupImgsURL() {
		return StaticData.BASE_URL  + GroupImgsURL;
	}
	
	/**
	 * 获取单个说说
	 */
	public static String getGroupItemURL() {
		return StaticData.BASE_URL  + GroupItemURL;
	}
	
	/**
	 * 获取说说赞
	 */
	public static String getGroupItemLikeURL() {
		return StaticData.BASE_URL  + GroupItemLikeURL;
	}
	
	/**
	 * 获取说说全部评论
	 */
	public static String getGroupItemAllCommentURL() {
		return StaticData.BASE_URL  + GroupItemAllCommentURL;
	}
	
	/**
	 * 获取网关权限签名
	 */
	public static String getAuthorizeURL() {
		// Reads AuthorizeURL, whose default path is account/login/authorize.
		return StaticData.BASE_URL  + AuthorizeURL;
	}
	
	/**
	 * 登录
	 */
	public static String getSigninURL() {
		// Reads SigninLoginURL (account/login/signin), not SigninURL.
		return StaticData.BASE_URL  + SigninLoginURL;
	}
	
	/**
	 * 显示进度
	 * 
	 * @param context
	 */
	public static void showDialog(Context context) {
		// Cancelling first keeps a second call from leaving the earlier dialog on screen with no
		// reference left to close it.
		cancelDialog();
		// The dialog is built on the passed context, so that context has to be an Activity that
		// can show a window.
		dialog = new MyPointDialog(context);
		dialog.show();
	}
	
	/**
	 * 关闭 进度
	 * 
	 */
	public static void cancelDialog() {
		// The null check covers calls made before any showDialog, and isShowing skips a dialog
		// that is already closed. The field is not cleared afterwards.
		if(dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
	
	/**
	 * 获取验证码http request
	 */
	public static void setVerificationCodeRequest(final Context context, RequestQueue queue, String phonenum) {
		// The cast happens before the dialog opens or anything is queued. A context that is not a
		// RegisterActivity throws ClassCastException, and no request is made.
		final RegisterActivity register = (RegisterActivity)context;
		showDialog(context);
		Map<String, String> params = new HashMap<String, String>();
		// The body is {"mobilenum": phonenum}.
		params.put("mobilenum", phonenum);
		//请求
		JsonObjectRequest newMissRequest = new JsonObjectRequest(Method.POST, getVerificationCodeURL(), new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 输出返回的字符串
						Log.d(TAG, "response -> " + response.toString());
						// 以下是用Gson解析
						Gson gson = new Gson();
						// Volley runs this listener on the main thread. It hands the parsed
						// PhoneNumBean to the activity but does not call cancelDialog; only the
						// error path does.
						register.setVerificationBean(gson.fromJson(response.toString(), PhoneNumBean.class));
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
						// On failure the shared dialog is closed and nothing is passed back to the
						// activity.
						BaseConfig.cancelDialog();
					}
				});
		queue.add(newMissRequest);
	}
	
	/**
	 * 注册个人信息http request
	 */
	public static RegisterParentBean setRegisterParentRequest(final Context context, RequestQueue queue, String phone, String captcha, String name, String password) {

		showDialog(context);
		final RegisterActivity register = (RegisterActivity)context;
		// The body carries the result of Utils.MD5(password) in place of the entered password.
		String password_MD5 = Utils.MD5(password);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilenum", phone);
		params.put("captcha", captcha);
		params.put("username", name);
		params.put("password", password_MD5);
		
		//请求
		JsonObjectRequest newMissRequest = new JsonObjectRequest(Method.POST, getRegisterParentURL(), new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 输出返回的字符串
						Log.d(TAG, "response -> " + response.toString());
						// 以下是用Gson解析
						Gson gson = new Gson();
						// The parsed RegisterParentBean reaches the caller only through
						// setRegisterBean, once the response arrives.
						register.setRegisterBean(gson.fromJson(response.toString(), RegisterParentBean.class));
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				});
		queue.add(newMissRequest);
		return parentBean;
	}
	
	/**
	 * 验证邀请码http request
	 */
	public static void setVerificateInviCodeRequest(final Context context, RequestQueue queue, final String invitationcode) {
		// The context must be a CodeActivity, or the cast throws before the request is built.
		final CodeActivity codeActivity = (CodeActivity)context;
		Map<String, String> params = new HashMap<String, String>();
		params.put("invitationcode", invitationcode);
		showDialog(context);
		//请求
		JsonObjectRequest newMissRequest = new JsonObjectRequest(Method.POST, getVerificateInviCodeURL(), new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 输出返回的字符串
						Log.d(TAG, "response -> " + response.toString());
						// 以下是用Gson解析
						Gson gson = new Gson();
						codeActivity.setCodeBean(gson.fromJson(response.toString(), CodeBean.class));
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				}){
			 // Volley calls getHeaders when it sends the request, so StaticData.token is read at
			 // send time. "Token" is joined to the token with no separator.
			 @Override
		        public Map<String, String> getHeaders() throws AuthFailureError {
		            HashMap<String, String> headers = new HashMap<String, String>();
		            headers.put("Accept", "application/json");
		            headers.put("Content-Type", "application/json; charset=UTF-8");
		            headers.put("Authorization", "Token"+StaticData.token);
		            return headers;
		        }
		};
		queue.add(newMissRequest);
	}
	
	/**
	 * 验证孩子姓名http request
	 */
	public static void setCheckChildNameRequest(final Context context, RequestQueue queue, String childName, Long schoolId, String classId) {
		final KidRegisterActivity kidRegister = (KidRegisterActivity)context;
		// The "##0" pattern prints whole numbers with no fraction digits. For example, 42.0 is
		// printed as "42".
		DecimalFormat numFormat = new DecimalFormat("##0");
		Map<String, String> params = new HashMap<String, String>();
		params.put("childname", childName);
		// schoolId is unboxed first, so a null Long throws NullPointerException before the dialog
		// opens. The value then passes through a double, so digits are exact only up to 2^53.
		params.put("schoolid", numFormat.format(Double.valueOf(schoolId.longValue())));
		// classId is parsed as a number. "15" becomes "15", and "15.0" also becomes "15", while
		// non-numeric text throws NumberFormatException before anything is queued.
		params.put("classid", numFormat.format(Double.valueOf(classId)));
		
		showDialog(context);
		//请求
		JsonObjectRequest newMissRequest = new JsonObjectRequest(Method.POST, getCheckChildNameURL(), new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 输出返回的字符串
						Log.d(TAG, "response -> " + response.toString());
						// 以下是用Gson解析
						Gson gson = new Gson();
						// The reply is parsed as KidNameBean and passed to the
						// KidRegisterActivity.
						kidRegister.setKidNameBean(gson.fromJson(response.toString(), KidNameBean.class));
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				}){
			 @Override
		        public Map<String, String> getHeaders() throws AuthFailureError {
		            HashMap<String, String> headers = new HashMap<String, String>();
		            headers.put("Accept", "application/json");
		            headers.put("Content-Type", "application/json; charset=UTF-8");
		            headers.put("Authorization", "Token"+StaticData.token);
		            return headers;
		        }
		};
		queue.add(newMissRequest);
	}
	
	/**
	 * 保存孩子个人信息http request
	 */
	public static SaveChildrenInfoBean setSaveChildrenInfoRequest(final Context context, RequestQueue queue, long schollId, String classId, Long userid, Long childid, String childName, String birthyear, String birthmonth, String birthday, String relation, String gender ){

		final KidRegisterActivity kidRegister = (KidRegisterActivity)context;
		// The map holds Objects, so childid goes into the JSON as a number. The ids formatted
		// through numFormat go in as strings.
		Map<String, Object> params = new HashMap<String, Object>();
		DecimalFormat numFormat = new DecimalFormat("##0");
		// Same numeric normalisation as in setCheckChildNameRequest. A non-numeric classId throws
		// here, before showDialog runs.
		params.put("classid", numFormat.format(Double.valueOf(classId)));

		params.put("schoolid", numFormat.format(Double.valueOf(schollId)));
		// userid is unboxed, so a null value throws NullPointerException at this line.
		params.put("userid", numFormat.format(Double.valueOf(userid.longValue())));
		params.put("childid", childid);
		params.put("childname", childName);
		params.put("birthyear", birthyear);
		params.put("birthmonth", birthmonth);
		params.put("birthday", birthday);
		params.put("relation", relation);
		params.put("gender", gender);
		showDialog(context);
		//请求
		JsonObjectRequest newMissRequest = new JsonObjectRequest(Method.POST, getSaveChildrenInfoURL(), new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 输出返回的字符串
						Log.d(TAG, "response -> " + response.toString());
						// 以下是用Gson解析
						Gson gson = new Gson();
						// The save reply is parsed as the generic GroupFlowerBean and passed to
						// setKidRegister.
						kidRegister.setKidRegister(gson.fromJson(response.toString(), GroupFlowerBean.class));
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				}){
			 @Override
		        public Map<String, String> getHeaders() throws AuthFailureError {
		            HashMap<String, String> headers = new HashMap<String, String>();
		            headers.put("Accept", "application/json");
		            headers.put("Content-Type", "application/json; charset=UTF-8");
		            headers.put("Authorization", "Token"+StaticData.token);
		            return headers;
		        }
		};
		queue.add(newMissRequest);
		return saveChildBean;
	}

	/**
	 * 删除点赞信息
	 */
	public static void setGroupDeleteLikeRequst(final Context context, RequestQueue queue) {
		// Sends the current StaticData.groupid in the body alongside the DELETE.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupid", StaticData.groupid);
		// The target comes from GroupDeleteLikeURL, so setGroupDeleteLikeURL must have been called
		// with the topic and flower ids first.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE, getGroupDeleteLikeURL(),
				new JSONObject(params), new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The response is only logged; nothing is passed back to the caller.
				Log.d(TAG, "response -> " + response.toString());
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, error.getMessage(), error);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(request);
	}

	/**
	 * 获取图片
	 */
	public static void setGroupItemURLRequst(final Context context, RequestQueue queue) {
		// The two-argument StringRequest constructor issues a GET. The URL comes from
		// GroupImgsURL, which setGroupImgsURL fills.
		StringRequest mStringRequest = new StringRequest(getGroupImgsURL(),  new Listener<String> (){
			@Override
			public void onResponse(String response) {
				// 输出返回的字符串
				Log.d(TAG, "response -> " + response.toString());
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, error.getMessage(), error);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
	}

	/**
	 * 获取单个说说
	 */
	public static void setGroupItemRequst(final Context context, RequestQueue queue) {
		// A GET of GroupItemURL, which setGroupItemURL must have filled. The result is only
		// logged.
		StringRequest mStringRequest = new StringRequest(getGroupItemURL(),  new Listener<String> (){
			@Override
			public void onResponse(String response) {
				// 输出返回的字符串
				Log.d(TAG, "response -> " + response.toString());
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, error.getMessage(), error);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		// Calling start makes sure the queue's dispatchers are running, so the request is
		// processed even if the queue had not been started.
		queue.start();
	}


	/************************************
	 * 上传图片
	 ************************************/
	public static String upload(String url, File file) {
		// Uses StaticData.token as the default credential.
		return upload(url, file, StaticData.token);
	}
	
	public static String upload(String url, File file, String token) {
		
		// A null url or file returns null at once, before any connection is opened.
		if(url==null ||file==null )
			return null;
		String fileUrl = null;
		HttpClient httpClient = new DefaultHttpClient();
		// Allows 10 s to connect and 60 s between bytes of the reply.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 60 * 1000);
		HttpPut httpPut = new HttpPut(url);
		System.out.println("PUT_URL:" + url);
		// When the token is empty, the header is left out and the PUT is sent without
		// Authorization.
		if (StringUtils.NotEmpty(token)) {
			httpPut.addHeader("Authorization", "Token " + token);
		}
		try {
			String filename = file.getName();
			// The multipart body has two parts: a text part named "filename" holding the name, and
			// a file part whose part name is the file's own name.
			MultipartEntity multipartEntity = new MultipartEntity();
			
			StringBody fileNameStringBody = new StringBody(filename, Charset.forName("UTF-8"));
			multipartEntity.addPart("filename", fileNameStringBody);
			
			// The file is sent as application/octet-stream whatever its actual type.
			FileBody fileBody = new FileBody(file, filename, "application/octet-stream", "UTF-8");
			multipartEntity.addPart(filename, fileBody);
			httpPut.setEntity(multipartEntity);
			// This is a blocking call on the calling thread. On Android it must run off the main
			// thread, or it throws NetworkOnMainThreadException, which the catch below turns into
			// a null result.
			HttpResponse response = httpClient.execute(httpPut);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 returns null without reading the body.
			if (statusCode == 200) {
				String entity = EntityUtils.toString(response.getEntity(), "UTF-8");
				Gson gson = new Gson();
				// Only a result of 0 yields data.filename. A malformed body raises
				// JsonSyntaxException and yields null, and an empty body makes Gson return null,
				// so the next line throws into the outer catch.
				try {
					FilePut t = gson.fromJson(entity, FilePut.class);
					if (0 == t.getResult()) {
						fileUrl = t.getData().getFilename();
					}
				} catch (JsonSyntaxException e) {
				}
			}
		} catch (Exception e) {
			// Any I/O or runtime error is logged, closes the shared progress dialog even if
			// another screen opened it, and leaves fileUrl null.
			Log.e("EORROR", e.toString());
			cancelDialog();
		}
		return fileUrl;
	}

	/**
	 * 获取消息列表未读消息
	 */
	public static void getNoticeUnReadRequest(final Context context, RequestQueue queue) {
		// Requires a UserMainActivity context. setNoticeURL must have run, because the request
		// reads NoticeURL.
		final UserMainActivity commentActivity = (UserMainActivity)context;
		StringRequest mStringRequest = new StringRequest(getNoticeURL() , new Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 输出返回的字符串
				// 以下是用Gson解析
				Log.d(TAG, "response -> " + response.toString());
				Gson gson = new Gson();
				// The unread-notice reply is parsed as GroupFlowerBean. This method opens no
				// dialog and closes none.
				commentActivity.setNoticeUnReadList(gson.fromJson(response.toString(), GroupFlowerBean.class));
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, error.getMessage(), error);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}

	/**
	 * 获取消息列表未读消息
	 */
	public static void getNoticeUnReadRequest2(final Context context, RequestQueue queue) {
		// Same GET as getNoticeUnReadRequest, but it delivers the result to a NoticeActivity.
		final NoticeActivity commentActivity = (NoticeActivity)context;
		StringRequest mStringRequest = new StringRequest(getNoticeURL() , new Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 输出返回的字符串
				// 以下是用Gson解析
				Log.d(TAG, "response -> " + response.toString());
				Gson gson = new Gson();
				commentActivity.setNoticeUnReadList(gson.fromJson(response.toString(), GroupFlowerBean.class));
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, error.getMessage(), error);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}


	/**
	 * 获取验证码http request
	 */
	public static void requestPasswordResetSmsCode(Context context, RequestQueue queue, String phone_num) {
		// Requires a GetBackPasswordActivity. The body key here is mobilephone, whereas
		// registration uses mobilenum.
		final GetBackPasswordActivity register = (GetBackPasswordActivity)context;
		showDialog(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilephone", phone_num);
		//请求
		JsonObjectRequest newMissRequest = new JsonObjectRequest(Method.POST, getBackPasswordURL(), new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 输出返回的字符串
						Log.d(TAG, "response -> " + response.toString());
						// 以下是用Gson解析
						Gson gson = new Gson();
						// The reply goes to setVerificationBean, the same setter name the
						// registration flow uses.
						register.setVerificationBean(gson.fromJson(response.toString(), PhoneNumBean.class));
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				});
		queue.add(newMissRequest);		
	}				

	/**
	 * 验证验证码http request
	 */
	public static void verifyPasswordResetSmsCode(Context context, RequestQueue queue, String phone_num,String yzm) {
		// Second reset step: sends the phone with the SMS code under smscode.
		final GetBackPasswordActivity register = (GetBackPasswordActivity)context;
		showDialog(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilephone", phone_num);
		params.put("smscode", yzm);	
		//请求
		JsonObjectRequest newMissRequest = new JsonObjectRequest(Method.POST, getVerifyPasswordResetSmsCodeURL(), new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 输出返回的字符串
						Log.d(TAG, "response -> " + response.toString());
						// 以下是用Gson解析
						Gson gson = new Gson();
						// The verification outcome is parsed as PhoneNumBean and passed to
						// setVerifyPasswordResetSmsCode.
						register.setVerifyPasswordResetSmsCode(gson.fromJson(response.toString(), PhoneNumBean.class));
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				});
		queue.add(newMissRequest);		
	}	
	
	/**
	 * 重置密码http request
	 */
	public static void resetPasswordBySmsCode(Context context, RequestQueue queue, String phone_num,String yzm, String password) {
		// Requires a SetPasswordActivity. The new password is sent as passed, under newpassword,
		// with no MD5 step, unlike registration.
		final SetPasswordActivity register = (SetPasswordActivity)context;
		showDialog(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilephone", phone_num);
		params.put("smscode", yzm);
		params.put("newpassword", password);		
		//请求
		JsonObjectRequest newMissRequest = new JsonObjectRequest(Method.POST, getResetPasswordBySmsCodeURL(), new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 输出返回的字符串
						Log.d(TAG, "response -> " + response.toString());
						// 以下是用Gson解析
						Gson gson = new Gson();
						// The reset outcome is parsed as PhoneNumBean and passed to
						// setResetPasswordBySmsCode.
						register.setResetPasswordBySmsCode(gson.fromJson(response.toString(), PhoneNumBean.class));
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				});
		queue.add(newMissRequest);		
	}	
	
	/**
	 * 显示班主任所剩麦子
	 */
	public static void getTeacherActivityNum(Context context, RequestQueue queue) {
		// Requires a GameActivity. Unlike the registration calls, this method closes the dialog on
		// both success and failure.
		final GameActivity commentActivity = (GameActivity)context;
		showDialog(context);		
		StringRequest mStringRequest = new StringRequest(getACTIVITY_URL() , new Listener<String>() {
			@Override                                    
			public void onResponse(String response) {
				// 输出返回的字符串
				// 以下是用Gson解析
				Log.d(TAG, "response -> " + response.toString());
				Gson gson = new Gson();
				commentActivity.setNoticeUnReadList(gson.fromJson(response.toString(), GroupFlowerBean.class));
				// The dialog is closed after the result is handed over, so it stays up while the
				// activity processes the reply.
				BaseConfig.cancelDialog();	
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				BaseConfig.cancelDialog();	
				Log.e(TAG, error.getMessage(), error);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}
	
	
	/**
	 * 读取家长所剩麦子
	 */
	public static void getParentActivityNum(Context context, RequestQueue queue) {
		// Requires a ParentGameActivity. It opens the shared dialog and closes it on either
		// outcome.
		final ParentGameActivity commentActivity = (ParentGameActivity)context;
		showDialog(context);	
		StringRequest mStringRequest = new StringRequest(getPARENTACTIVITY_URL() , new Listener<String>() {
			@Override                                    
			public void onResponse(String response) {
				// 输出返回的字符串
				// 以下是用Gson解析
				Log.d(TAG, "response -> " + response.toString());
				Gson gson = new Gson();
				commentActivity.setNoticeUnReadList(gson.fromJson(response.toString(), GroupFlowerBean.class));		
				BaseConfig.cancelDialog();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				BaseConfig.cancelDialog();
				Log.e(TAG, error.getMessage(), error);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}

	
	/**
	 * 幸运转盘
	 */
	public static void getParentActivityRun(Context context, RequestQueue queue) {
		// Opens no progress dialog. The reply is parsed as a GroupFlowerListBean, not the
		// single-object bean the other calls use.
		final ParentGameActivity commentActivity = (ParentGameActivity)context;	
		StringRequest mStringRequest = new StringRequest(getPARENTACTIVITY_RUN() , new Listener<String>() {
			@Override                                    
			public void onResponse(String response) {
				// 输出返回的字符串
				// 以下是用Gson解析
				Log.d(TAG, "response -> " + response.toString());
				Gson gson = new Gson();
				commentActivity.setNoticeRun(gson.fromJson(response.toString(), GroupFlowerListBean.class));
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, error.getMessage(), error);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}

	
	
	/**
	 * 兑现麦子
	 */
	public static void setTeacherActivityNum(Context context, RequestQueue queue, final long num,final Integer point) {
		// Requires a GameActivity context. num and point are final so that the response listener
		// can read them.
		final GameActivity commentActivity = (GameActivity)context;		
		showDialog(context);
		Map<String, String> params = new HashMap<String, String>();
		// Concatenating with "" turns a null StaticData.phoneName into the text "null".
		params.put("username",StaticData.phoneName+"");		
		// The amount is sent as a decimal string. For example, 50 is sent as "50".
		params.put("money",num+"");	
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, getACTIVITY_EXCHANGE(),
				new JSONObject(params), new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d(TAG, "response -> " + response.toString());
				// 以下是用Gson解析
				Gson gson = new Gson();
				// point chooses the second argument: null gives 0, 0 gives 0, 10 gives 100, and
				// any other value, such as 5, gives 200.
				if(null != point){
                      commentActivity.setNoticeList(gson.fromJson(response.toString(), GroupFlowerBean.class), point==0 ? 0 :(int) (point==10 ? 100 :200));
				}else{
					 commentActivity.setNoticeList(gson.fromJson(response.toString(), GroupFlowerBean.class), 0);
				}
				BaseConfig.cancelDialog();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				BaseConfig.cancelDialog();
				Log.e(TAG, error.getMessage(), error);
			}
		}){
			@Override
			public Map getHeaders() throws AuthFailureError {
				HashMap headers = new HashMap();
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(request);		
	}
	
	/**
	 * 大转盘转动
	 */
	public static void setParentActivity(Context context, RequestQueue queue, final long num) {
		// Requires a ParentGameActivity. The spin count is sent under count.
		final ParentGameActivity commentActivity = (ParentGameActivity)context;		
		showDialog(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("username",StaticData.phoneName+"");		
		params.put("count",num+"");	
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, getPARENTACTIVITY_EXCHANGE(),
				new JSONObject(params), new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d(TAG, "response -> " + response.toString());
				// 以下是用Gson解析
				Gson gson = new Gson();
				// The spin result is parsed as GroupFlowerBean before the dialog is closed.
				commentActivity.setNoticeList(gson.fromJson(response.toString(), GroupFlowerBean.class));
				BaseConfig.cancelDialog();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				BaseConfig.cancelDialog();
				Log.e(TAG, error.getMessage(), error);
			}
		}){
			@Override
			public Map getHeaders() throws AuthFailureError {
				HashMap headers = new HashMap();
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(request);		
	}	
	
	
	/**
	 * 获奖记录
	 */
	public static void setParentActivityLog(Context context, RequestQueue queue) {
		// Opens no dialog. The award-record reply goes to setNoticeListLog.
		final ParentGameActivity commentActivity = (ParentGameActivity)context;
		StringRequest mStringRequest = new StringRequest(getPARENTACTIVITY_FLAG(), new Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 输出返回的字符串
				// 以下是用Gson解析
				Log.d(TAG, "response -> " + response.toString());
				Gson gson = new Gson();
				commentActivity.setNoticeListLog(gson.fromJson(response.toString(), GroupFlowerBean.class));
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, error.getMessage(), error);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();		
	}	

	/**
	 * 登录页读取广告区标志并加载广告图片，然后打开 next 并关闭登录页
	 */
	public static void setBannerLoginFlagUrl(final Context context, final RequestQueue queue,final MyKidApplication m_application, final Intent next) {
		// Any Activity works here, because the code only calls startActivity and finish.
		final Activity commentActivity = (Activity)context;
		StringRequest mStringRequest = new StringRequest(getBannerFlagUrl() , new Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 输出返回的字符串
				// 以下是用Gson解析
				Log.d(TAG, "response -> " + response.toString());
				Gson gson = new Gson();
				// Gson stores JSON numbers in the Object map as Double.
				GroupFlowerBean fromJson = gson.fromJson(response.toString(), GroupFlowerBean.class);

				// If data is null, no flag is stored and no banner reload is sent, but navigation
				// still happens below.
				Map<String, Object> data = fromJson.getData();
				if(data != null){
					// An activityzone of 3 arrives as 3.0. toString gives "3.0", which parses back
					// and truncates to 3; a value of 3.7 would also become 3.
					int value=Double.valueOf(Double.parseDouble(data.get("activityzone").toString())).intValue();
					StaticData.BANNER_ACTIVITY_FLAG = value;
					// RequsetBanner only queues its request. The lines below navigate at once, and
					// the banner lists arrive later through EventBannerPics.
					RequsetBanner(context,queue, m_application,StaticData.BANNER_ACTIVITY_FLAG);
				}
				  BaseConfig.cancelDialog();
				  // Starting next and then finishing removes the current screen from the back
				  // stack.
				  commentActivity.startActivity(next);
				  commentActivity.finish();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				BaseConfig.cancelDialog();
				Log.e(TAG, error.getMessage(), error);
				// Navigation also happens on error, so a failed flag lookup never leaves the user
				// on this screen.
				commentActivity.startActivity(next);
				commentActivity.finish();
				  
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();		
	}	

	
	
	/**
	 * 闪屏页读取广告区标志并加载广告图片
	 */
	public static void setBannerSplashFlagUrl(final Context context, final RequestQueue queue,final MyKidApplication m_application) {
		// Requires a SplashActivity, since both outcomes call its startMainActivity.
		final SplashActivity commentActivity = (SplashActivity)context;
		StringRequest mStringRequest = new StringRequest(getBannerFlagUrl() , new Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 输出返回的字符串
				// 以下是用Gson解析
				Log.d(TAG, "response -> " + response.toString());
				Gson gson = new Gson();
				GroupFlowerBean fromJson = gson.fromJson(response.toString(), GroupFlowerBean.class);
				Map<String, Object> data = fromJson.getData();
				if(data != null){
					int value=Double.valueOf(Double.parseDouble(data.get("activityzone").toString())).intValue();
					StaticData.BANNER_ACTIVITY_FLAG = value;
					RequsetBanner(context,queue, m_application,StaticData.BANNER_ACTIVITY_FLAG);
				}
				  BaseConfig.cancelDialog();
				  // The main screen is started whether or not data was present. Banner images can
				  // arrive after it opens.
				  commentActivity.startMainActivity();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				BaseConfig.cancelDialog();
				Log.e(TAG, error.getMessage(), error);
				commentActivity.startMainActivity();
				  
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(mStringRequest);
        queue.start();		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding. Every request member here is static and is called
		// without a service instance.
		return null;
	}

	
	

	/**
	 * 读取广告区标志并重新加载广告图片
	 */
	public static void setBannerSwitchFlagUrl(final Context context, final RequestQueue queue,final MyKidApplication m_application) {
		// Same flag lookup as the login and splash variants, but with no navigation afterwards. It
		// only updates the flag and reloads the banners.
		StringRequest mStringRequest = new StringRequest(getBannerFlagUrl() , new Listener<String>() {
			@Override
			public void onResponse(String response) {
				// 输出返回的字符串
				// 以下是用Gson解析
				Log.d(TAG, "response -> " + response.toString());
				Gson gson = new Gson();
				GroupFlowerBean fromJson = gson.fromJson(response.toString(), GroupFlowerBean.class);
				Map<String, Object> data = fromJson.getData();
				if(data != null){
					int value=Double.valueOf(Double.parseDouble(data.get("activityzone").toString())).intValue();
					StaticData.BANNER_ACTIVITY_FLAG = value;
	                 RequsetBanner(context,queue, m_application,StaticData.BANNER_ACTIVITY_FLAG);
				}
				  BaseConfig.cancelDialog();
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				BaseConfig.cancelDialog();
				Log.e(TAG, error.getMessage(), error);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
	            HashMap<String, String> headers = new HashMap<String, String>();
	            headers.put("Accept", "application/json");
	            headers.put("Content-Type", "application/json; charset=UTF-8");
	            headers.put("Authorization", "Token"+StaticData.token);
	            return headers;
	        }
		};
		queue.add(mStringRequest);
        queue.start();		
	}	
	
	
	
	/**
	 * 请求广告图片列表，完成后发送 EventBannerPics 事件
	 */
	public static void RequsetBanner(final Context context, final RequestQueue queue,final MyKidApplication m_application,int flag) {

		Map<String, String> params = new HashMap<String, String>();
		// usertype is read from StaticData when the request is built. The flag is sent as a
		// string, for example 2 becomes "2".
		params.put("usertype", StaticData.usertype);
		params.put("flag", flag+"");
		// 如果有参数就使用JsonObjectRequest，不需要参数使用StringRequest
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, getBannerGetURL(),
				new JSONObject(params), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d(TAG, "response -> " + response.toString());
				String strResult = response.toString();
				List<AdDomain> adList = ParseJson.getBannerList(strResult);
				List<String> picUrllist = new ArrayList<String>();

				if(adList.size()!=0){
					// Keeps picUrllist in the same order and length as adList, so index i in one
					// matches index i in the other.
					for(int i=0;i<adList.size();i++){
						picUrllist.add(m_application.getFileURL(adList.get(i).getPhotoname(), 0));
					}
				}
				
				// Clearing before reassigning empties the previous list objects, so any holder of
				// the old references sees empty lists rather than stale ads.
				StaticData.adpicUrlList.clear();
				StaticData.adList.clear();
				StaticData.adList = adList;
				StaticData.adpicUrlList = picUrllist;
				// Posted only after both lists have been replaced. The event carries no data, so
				// subscribers read StaticData.adList and adpicUrlList.
				EventBus.getDefault().post(new EventBannerPics());
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the ad lists are left as they were and no event is posted.
				Log.e(TAG, error.getMessage(), error);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Token"+StaticData.token);
				return headers;
			}
		};
		queue.add(request);
	}		

}
