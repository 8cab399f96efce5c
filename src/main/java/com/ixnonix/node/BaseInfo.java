/*
 * Holds decoded reply data for the app's screens as one serializable bag of fields: paging
 * numbers, error code and message, comment and like counts, and many bean lists and single beans.
 * Each getter and setter pair reads or replaces one field and does nothing else, so callers fill
 * only the fields their reply carries and the rest stay at their defaults. A static string maps
 * each city to its comma-separated districts.
 */
package com.ixnonix.node;

import com.ixnonix.bean.AdBean;
import com.ixnonix.bean.BaskBabyItemBean;
import com.ixnonix.bean.BuyCommentBean;
import com.ixnonix.bean.BuyRecommendBean;
import com.ixnonix.bean.CardSchoolsBean;
import com.ixnonix.bean.CheapBuyBean;
import com.ixnonix.bean.ClassListBean;
import com.ixnonix.bean.CollectBean;
import com.ixnonix.bean.CoursewareBean;
import com.ixnonix.bean.GroovyItemBean;
import com.ixnonix.bean.LovePlayBean;
import com.ixnonix.bean.PlayCategoryBean;
import com.ixnonix.bean.VideoBean;

import java.io.Serializable;
import java.util.List;

public class BaseInfo implements Serializable {
	/**
	 * Fixed, so serialized instances stay readable after the class changes as long as the fields
	 * remain compatible; changing this value makes earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = 894718139362429471L;
	/**
	 * Static, so it is shared by the class and is not written when an instance is serialized; the
	 * text is JSON-like with single-quoted keys and values, each value a comma-separated district
	 * list for one city.
	 */
	public static String str_CITYS = "{'徐州市':'鼓楼区,云龙区,九里区,贾汪区,泉山区,丰县,沛县,铜山县,睢宁县,新沂市,邳州市',"
			+"'泰州市':'海陵区,高港区,兴化市,靖江市,泰兴市,姜堰市',"
			+"'南京市':'玄武区,白下区,秦淮区,建邺区,鼓楼区,下关区,浦口区,栖霞区,雨花台区,江宁区,六合区,溧水县,高淳县',"
			+"'常州市':'天宁区,钟楼区,戚墅堰区,新北区,武进区,溧阳市,金坛市',"
			+"'镇江市':'京口区,润州区,丹徒区,丹阳市,扬中市,句容市',"
			+"'宿迁市':'宿城区,宿豫区,沭阳县,泗阳县,泗洪县',"
			+"'苏州市':'沧浪区,平江区,金阊区,虎丘区,吴中区,相城区,常熟市,张家港市,昆山市,吴江市,太仓市',"
			+"'无锡市':'崇安区,南长区,北塘区,锡山区,惠山区,滨湖区,江阴市,宜兴市',"
			+"'连云港市':'连云区,新浦区,海州区,赣榆县,东海县,灌云县,灌南县',"
			+"'盐城市':'亭湖区,盐都区,响水县,滨海县,阜宁县,射阳县,建湖县,东台市,大丰市',"
			+"'扬州市':'广陵区,邗江区,郊区,宝应县,仪征市,高邮市,江都市',"
			+"'淮安市':'清河区,楚州区,淮阴区,清浦区,涟水县,洪泽县,盱眙县,金湖县',"
			+"'南通市':'崇川区,港闸区,海安县,如东县,启东市,如皋市,通州市,海门市'}";;
	/**
	 * Both paging values start at 0 until a caller sets them.
	 */
	private int currPage = 0;
	private int pageSize = 0;
	/**
	 * Left null until set, so a reader must tell "no error recorded" from an empty string.
	 */
	private String errorCode;
	private String errorMsg;
	/**
	 * These three counts are kept as strings and are null until their setters run.
	 */
	private String DetailsCommentNum;
	private String DetailsZanNum;
	private String DetailshouNum;
	
	/**
	 * Every list and bean field starts null, not empty, so each getter returns null until its
	 * setter is called.
	 */
	private List<CheapBuyBean> mCheapBuyList = null;
	/**
	 * A single bean, unlike the list above it, although both hold the same bean type.
	 */
	private CheapBuyBean mBuyDetail = null;
	private List<CollectBean> mBuyCollectList = null;
	private List<GroovyItemBean> mGroovyList = null;
	private List<BaskBabyItemBean> mBaskBabyList = null;
	private List<BuyCommentBean> mBuyCommentList = null;
	/**
	 * Same element type as mBuyCommentList but kept apart; setting one never changes the other.
	 */
	private List<BuyCommentBean> mDetailsCommentList = null;
	private List<LovePlayBean> mPlayList = null;
	private List<PlayCategoryBean> mCategoryList = null;
	private GroovyItemBean mGroovyItemBean = null;
	private BaskBabyItemBean mBabyItemBean = null;
	private LovePlayBean mLovePlayBean = null;
	private List<BuyRecommendBean> mRecommendList = null;
	/**
	 * Four separate lists of the same bean type are held here and below, each read and written on
	 * its own.
	 */
	private List<CoursewareBean> mCoursePrimaryList = null;
	private List<CoursewareBean> mCourseMiddleList = null;
	private List<CoursewareBean> mCourseHighList = null;
	private List<CoursewareBean> mCourseList = null;
	private List<ClassListBean> mClassList = null;
	private List<VideoBean> mVideoList = null;
	private List<AdBean> mAdList = null;
	/**
	 * Serializing an instance also writes these lists and beans, so their types and the list
	 * implementations used must be serializable, or writing fails.
	 */
	private List<CardSchoolsBean> mSchoolList = null;
	
	
	
	public List<CardSchoolsBean> getmSchoolList() {
		return mSchoolList;
	}

	/**
	 * Stores the caller's list reference itself, so later changes made through that reference show
	 * through the getter.
	 */
	public void setmSchoolList(List<CardSchoolsBean> mSchoolList) {
		this.mSchoolList = mSchoolList;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<CheapBuyBean> getmCheapBuyList() {
		return mCheapBuyList;
	}

	public void setmCheapBuyList(List<CheapBuyBean> mCheapBuyList) {
		this.mCheapBuyList = mCheapBuyList;
	}

	/**
	 * Static accessor for the fixed serial version constant; it needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<GroovyItemBean> getmGroovyList() {
		return mGroovyList;
	}

	public void setmGroovyList(List<GroovyItemBean> mGroovyList) {
		this.mGroovyList = mGroovyList;
	}

	public List<BaskBabyItemBean> getmBaskBabyList() {
		return mBaskBabyList;
	}

	public void setmBaskBabyList(List<BaskBabyItemBean> mBaskBabyList) {
		this.mBaskBabyList = mBaskBabyList;
	}

	public List<BuyCommentBean> getmBuyCommentList() {
		return mBuyCommentList;
	}

	public void setmBuyCommentList(List<BuyCommentBean> mBuyCommentList) {
		this.mBuyCommentList = mBuyCommentList;
	}

	public List<CollectBean> getmBuyCollectList() {
		return mBuyCollectList;
	}

	public void setmBuyCollectList(List<CollectBean> mBuyCollectList) {
		this.mBuyCollectList = mBuyCollectList;
	}
	
	

	public CheapBuyBean getmBuyDetail() {
		return mBuyDetail;
	}

	public void setmBuyDetail(CheapBuyBean mBuyDetail) {
		this.mBuyDetail = mBuyDetail;
	}

	public List<BuyCommentBean> getmDetailsCommentList() {
		return mDetailsCommentList;
	}

	public void setmDetailsCommentList(List<BuyCommentBean> mDetailsCommentList) {
		this.mDetailsCommentList = mDetailsCommentList;
	}

	public String getDetailsCommentNum() {
		return DetailsCommentNum;
	}

	/**
	 * The field name starts with a capital letter and the parameter with a lowercase one, so the
	 * plain assignment reaches the field; giving both the same name would need this.
	 */
	public void setDetailsCommentNum(String detailsCommentNum) {
		DetailsCommentNum = detailsCommentNum;
	}

	public String getDetailsZanNum() {
		return DetailsZanNum;
	}

	/**
	 * Same capital-letter naming as the comment count, so this assignment also works without this.
	 */
	public void setDetailsZanNum(String detailsZanNum) {
		DetailsZanNum = detailsZanNum;
	}

	public String getDetailshouNum() {
		return DetailshouNum;
	}

	/**
	 * Same capital-letter naming as the other counts, so the plain assignment reaches the field.
	 */
	public void setDetailshouNum(String detailshouNum) {
		DetailshouNum = detailshouNum;
	}

	/**
	 * Single-bean fields such as this one are separate from the list fields of the same bean type,
	 * and setting one never touches the other.
	 */
	public GroovyItemBean getmGroovyItemBean() {
		return mGroovyItemBean;
	}

	public void setmGroovyItemBean(GroovyItemBean mGroovyItemBean) {
		this.mGroovyItemBean = mGroovyItemBean;
	}

	public BaskBabyItemBean getmBabyItemBean() {
		return mBabyItemBean;
	}

	public void setmBabyItemBean(BaskBabyItemBean mBabyItemBean) {
		this.mBabyItemBean = mBabyItemBean;
	}

	public List<LovePlayBean> getmPlayList() {
		return mPlayList;
	}

	public void setmPlayList(List<LovePlayBean> mPlayList) {
		this.mPlayList = mPlayList;
	}

	public List<PlayCategoryBean> getmCategoryList() {
		return mCategoryList;
	}

	public void setmCategoryList(List<PlayCategoryBean> mCategoryList) {
		this.mCategoryList = mCategoryList;
	}

	public LovePlayBean getmLovePlayBean() {
		return mLovePlayBean;
	}

	public void setmLovePlayBean(LovePlayBean mLovePlayBean) {
		this.mLovePlayBean = mLovePlayBean;
	}

	public List<CoursewareBean> getmCoursePrimaryList() {
		return mCoursePrimaryList;
	}

	public void setmCoursePrimaryList(List<CoursewareBean> mCoursePrimaryList) {
		this.mCoursePrimaryList = mCoursePrimaryList;
	}

	public List<CoursewareBean> getmCourseMiddleList() {
		return mCourseMiddleList;
	}

	public void setmCourseMiddleList(List<CoursewareBean> mCourseMiddleList) {
		this.mCourseMiddleList = mCourseMiddleList;
	}

	public List<CoursewareBean> getmCourseHighList() {
		return mCourseHighList;
	}

	public void setmCourseHighList(List<CoursewareBean> mCourseHighList) {
		this.mCourseHighList = mCourseHighList;
	}

	public List<ClassListBean> getmClassList() {
		return mClassList;
	}

	public void setmClassList(List<ClassListBean> mClassList) {
		this.mClassList = mClassList;
	}

	public List<CoursewareBean> getmCourseList() {
		return mCourseList;
	}

	public void setmCourseList(List<CoursewareBean> mCourseList) {
		this.mCourseList = mCourseList;
	}

	public List<BuyRecommendBean> getmRecommendList() {
		return mRecommendList;
	}

	public void setmRecommendList(List<BuyRecommendBean> mRecommendList) {
		this.mRecommendList = mRecommendList;
	}

	public List<AdBean> getmAdList() {
		return mAdList;
	}

	/**
	 * Like every setter here, this replaces the whole field; passing null makes the getter return
	 * null again.
	 */
	public void setmAdList(List<AdBean> mAdList) {
		this.mAdList = mAdList;
	}

	public List<VideoBean> getmVideoList() {
		return mVideoList;
	}

	public void setmVideoList(List<VideoBean> mVideoList) {
		this.mVideoList = mVideoList;
	}
}
