/*
 * Turns JSON response text from the app's server into the app's bean objects, with one static
 * method per kind of response and no state shared between calls except the public errorcode field.
 * Each method parses the whole string with org.json and checks an errorCode member first (result,
 * for banners), stopping at any value other than "0". It then copies each member it knows into a
 * matching bean setter, but only when that key is present. List responses become bean lists,
 * either stored on a fresh BaseInfo or returned directly; detail responses fill one bean plus its
 * comment and recommendation lists. Every method catches all exceptions, prints the stack trace
 * and returns what it had built so far, so a caller gets partial, empty or null data rather than
 * an exception.
 */
package com.ixnonix.utils;

import com.ixnonix.bean.AdBean;
import com.ixnonix.bean.BaskBabyItemBean;
import com.ixnonix.bean.BuyCommentBean;
import com.ixnonix.bean.BuyRecommendBean;
import com.ixnonix.bean.CheapBuyBean;
import com.ixnonix.bean.ClassListBean;
import com.ixnonix.bean.CollectBean;
import com.ixnonix.bean.CoursewareBean;
import com.ixnonix.bean.GroovyItemBean;
import com.ixnonix.bean.InformationsBean;
import com.ixnonix.bean.InformsJykBean;
import com.ixnonix.bean.LovePlayBean;
import com.ixnonix.bean.PlayCategoryBean;
import com.ixnonix.bean.PopuCityBean;
import com.ixnonix.bean.SearchTextBean;
import com.ixnonix.bean.StuInformationsBean;
import com.ixnonix.bean.TeacherInformationsBean;
import com.ixnonix.bean.VcategoryBean;
import com.ixnonix.bean.VideoBean;
import com.ixnonix.bean.VspecialBean;
import com.ixnonix.imgutils.AdDomain;
import com.ixnonix.node.BaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseJson {
	/**
	 * Shared process-wide flag written only by parseVideoBeans, which sets it to 1006 when a
	 * response carries errorCode "1006". No method in this class resets it, so once set it keeps
	 * that value until code elsewhere changes it, whatever later responses contain.
	 */
	public static int errorcode=0;
	/**
	 * 特价购买
	 * @param buf
	 * @return
	 */
	public static BaseInfo getCheapBuy(String buf) {
		// A fresh BaseInfo is made per call and returned on every path, so an error response or a
		// parse failure yields this object holding only the members that were set before parsing
		// stopped.
		BaseInfo baseInfo=new BaseInfo();
		try {
			// A malformed or null buf throws here and lands in the catch block, so the caller
			// receives an empty BaseInfo with no errorCode set at all, which differs from an error
			// response that does set it.
			JSONObject jsonObj = new JSONObject(buf);
			// The code is stored before it is tested so the caller can read it even on failure.
			// Any value other than the string "0" ends parsing with no lists set, while a body
			// with no errorCode member is treated as success and parsed normally.
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return baseInfo;
				}
			}
			// The discounts array is parsed before toprecoms, so if anything inside this branch
			// throws, the banner section below is never reached and the returned BaseInfo carries
			// no ad list.
			if (jsonObj.has("discounts")) {
				List<CheapBuyBean> mCheapBuyList= new ArrayList<CheapBuyBean>();
				// getJSONArray throws instead of returning null when the member is absent or not
				// an array, so a wrongly typed discounts value ends parsing through the catch
				// block.
				JSONArray array = jsonObj.getJSONArray("discounts");
				if(array ==null)
					return baseInfo;
				// Entries are mapped one for one in array order, so index i of the resulting list
				// matches index i of the discounts array unless a null entry is skipped.
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					// Server keys map onto differently named setters: title becomes the goods
					// name, praise the goods zan, collect the goods collect and content the goods
					// text. A missing key leaves that field at whatever the bean's constructor
					// gave it.
					CheapBuyBean mCheapBuyBean=new CheapBuyBean();
					if (subJson.has("picture"))
						mCheapBuyBean.setGoodsPicture(subJson.getString("picture"));
					if (subJson.has("content"))
						mCheapBuyBean.setGoodsText(subJson.getString("content"));	
					if (subJson.has("summary"))
						mCheapBuyBean.setGoodsSummary(subJson.getString("summary"));
					if (subJson.has("id"))
						mCheapBuyBean.setId(subJson.getString("id"));
					if (subJson.has("isrecom"))
						mCheapBuyBean.setIsrecom(subJson.getString("isrecom"));
					if (subJson.has("title"))
						mCheapBuyBean.setGoodsName(subJson.getString("title"));
					if (subJson.has("price"))
						mCheapBuyBean.setGoodsPrice(subJson.getString("price"));
					if (subJson.has("praise"))
						mCheapBuyBean.setGoodsZan(subJson.getString("praise"));
					if (subJson.has("cdate"))
						mCheapBuyBean.setCdate(subJson.getString("cdate"));
					if (subJson.has("collect"))
						mCheapBuyBean.setGoodsCollect(subJson.getString("collect"));
					if (subJson.has("method"))
						mCheapBuyBean.setMethod(subJson.getString("method"));
					mCheapBuyList.add(mCheapBuyBean);
				}
				// The list is attached even when the array was empty, so the caller gets an empty
				// list rather than nothing whenever discounts was present.
				baseInfo.setmCheapBuyList(mCheapBuyList);
				// currentPage is read only inside the discounts branch, so a response with
				// toprecoms and currentPage but no discounts leaves the page unset. getInt throws
				// for a value it cannot turn into an int, which also drops the banner section that
				// follows.
				if (jsonObj.has("currentPage"))
					baseInfo.setCurrPage(jsonObj.getInt("currentPage"));
			}
			// Top banner entries keep only picture and id, and they go into the same ad list slot
			// that getLovePlay fills from its own toprecoms member.
			if (jsonObj.has("toprecoms")) {
				List<AdBean> mAdList= new ArrayList<AdBean>();
				JSONArray array =jsonObj.getJSONArray("toprecoms");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					AdBean mAdBean=new AdBean();
					if (subJson.has("picture"))
						mAdBean.setPicture(subJson.getString("picture"));
					if (subJson.has("id"))
						mAdBean.setId(subJson.getString("id"));
					mAdList.add(mAdBean);
				}
				baseInfo.setmAdList(mAdList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after success, after a caught exception, or when neither discounts nor toprecoms
		// exists; in the last case only the errorCode, if any, is set.
		return baseInfo;
	}
	
	/**
	 * 特价购买详情
	 * @param buf
	 * @return
	 */
	public static BaseInfo getBuyDetails(String buf) {
		// Detail parser for one discount item: the three status strings come first, then comments,
		// then the item itself, then recommendations. A failure in any section leaves all later
		// sections unset.
		BaseInfo baseInfo=new BaseInfo();
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return baseInfo;
				}
			}
			// These three top-level values are copied as strings onto the BaseInfo before any list
			// is parsed, so they survive a later failure. isPraised goes to setDetailsZanNum,
			// isCollected to setDetailshouNum and commentSize to setDetailsCommentNum.
			if (jsonObj.has("isPraised"))
				baseInfo.setDetailsZanNum(jsonObj.getString("isPraised"));
			if (jsonObj.has("isCollected"))
				baseInfo.setDetailshouNum(jsonObj.getString("isCollected"));
			if (jsonObj.has("commentSize"))
				baseInfo.setDetailsCommentNum(jsonObj.getString("commentSize"));	
			// Each comment entry keeps the commenter's uid, name (uname) and head image (uhead)
			// along with the comment text, its own id, oid and cdate.
			if (jsonObj.has("comments")) {
				List<BuyCommentBean> mCommentList= new ArrayList<BuyCommentBean>();
				JSONArray array = jsonObj.getJSONArray("comments");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					BuyCommentBean mCommentBean=new BuyCommentBean();
					if (subJson.has("uid"))
						mCommentBean.setUid(subJson.getString("uid"));
					if (subJson.has("id"))
						mCommentBean.setId(subJson.getString("id"));
					if (subJson.has("oid"))
						mCommentBean.setOid(subJson.getString("oid"));
					if (subJson.has("cdate"))
						mCommentBean.setCdate(subJson.getString("cdate"));
					if (subJson.has("comment"))
						mCommentBean.setCommentText(subJson.getString("comment"));
					if (subJson.has("uname"))
						mCommentBean.setCommentName(subJson.getString("uname"));
					if (subJson.has("uhead"))
						mCommentBean.setCommentImg(subJson.getString("uhead"));
					mCommentList.add(mCommentBean);
				}
				// Stored in the detail comment slot, separate from the list that getBuyComments
				// fills, so the detail view and the paged comment list do not overwrite each other
				// on the BaseInfo.
				baseInfo.setmDetailsCommentList(mCommentList);
			}
			// getJSONObject throws when discount is not an object, which skips the recommendation
			// list that follows. Unlike the list mapping in getCheapBuy, this detail mapping
			// copies url and does not copy method.
			if (jsonObj.has("discount")) {
				JSONObject subJson = jsonObj.getJSONObject("discount");
				if (subJson == null)
					return baseInfo;
				CheapBuyBean mCheapBuyBean=new CheapBuyBean();
				if (subJson.has("picture"))
					mCheapBuyBean.setGoodsPicture(subJson.getString("picture"));
				if (subJson.has("content"))
					mCheapBuyBean.setGoodsText(subJson.getString("content"));	
				if (subJson.has("summary"))
					mCheapBuyBean.setGoodsSummary(subJson.getString("summary"));
				if (subJson.has("id"))
					mCheapBuyBean.setId(subJson.getString("id"));
				if (subJson.has("isrecom"))
					mCheapBuyBean.setIsrecom(subJson.getString("isrecom"));
				if (subJson.has("title"))
					mCheapBuyBean.setGoodsName(subJson.getString("title"));
				if (subJson.has("price"))
					mCheapBuyBean.setGoodsPrice(subJson.getString("price"));
				if (subJson.has("praise"))
					mCheapBuyBean.setGoodsZan(subJson.getString("praise"));
				if (subJson.has("cdate"))
					mCheapBuyBean.setCdate(subJson.getString("cdate"));
				if (subJson.has("collect"))
					mCheapBuyBean.setGoodsCollect(subJson.getString("collect"));
				if (subJson.has("url"))
					mCheapBuyBean.setUrl(subJson.getString("url"));
				baseInfo.setmBuyDetail(mCheapBuyBean);
			}
			// recomlits entries keep only picture, id and title. This is the last section, so any
			// earlier failure leaves the recommendation list unset.
			if (jsonObj.has("recomlits")) {
				List<BuyRecommendBean> mRecommendList= new ArrayList<BuyRecommendBean>();
				JSONArray array = jsonObj.getJSONArray("recomlits");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					BuyRecommendBean mRecommendtBean=new BuyRecommendBean();
					if (subJson.has("picture"))
						mRecommendtBean.setPicture(subJson.getString("picture"));
					if (subJson.has("id"))
						mRecommendtBean.setId(subJson.getString("id"));
					if (subJson.has("title"))
						mRecommendtBean.setTitle(subJson.getString("title"));
					mRecommendList.add(mRecommendtBean);
				}
				baseInfo.setmRecommendList(mRecommendList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}
	
	/**
	 * 特价购买收藏
	 * @param buf
	 * @return
	 */
	public static BaseInfo getCollectBuy(String buf) {
		// The list is created before parsing but is only handed to the BaseInfo when collects is
		// present, so a response without that member leaves the collect list slot untouched.
		BaseInfo baseInfo=new BaseInfo();
		List<CollectBean> mCollectList= new ArrayList<CollectBean>();
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return baseInfo;
				}
			}
			if (jsonObj.has("collects")) {
				JSONArray array = jsonObj.getJSONArray("collects");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					// Collect entries carry both their own id and the oid and otype of the
					// collected object, alongside the owning uid and the display fields.
					CollectBean mmCollectBean=new CollectBean();
					if (subJson.has("picture"))
						mmCollectBean.setPicture(subJson.getString("picture"));
					if (subJson.has("summary"))
						mmCollectBean.setSummary(subJson.getString("summary"));
					if (subJson.has("id"))
						mmCollectBean.setId(subJson.getString("id"));
					if (subJson.has("uid"))
						mmCollectBean.setUid(subJson.getString("uid"));
					if (subJson.has("title"))
						mmCollectBean.setTitle(subJson.getString("title"));
					if (subJson.has("price"))
						mmCollectBean.setPrice(subJson.getString("price"));
					if (subJson.has("oid"))
						mmCollectBean.setOid(subJson.getString("oid"));
					if (subJson.has("otype"))
						mmCollectBean.setOtype(subJson.getString("otype"));
					if (subJson.has("praise"))
						mmCollectBean.setPraise(subJson.getString("praise"));
					if (subJson.has("collect"))
						mmCollectBean.setCollect(subJson.getString("collect"));
					if (subJson.has("content"))
						mmCollectBean.setContent(subJson.getString("content"));
					mCollectList.add(mmCollectBean);
				}
				// currentPage is read only when collects exists, just as in getCheapBuy, so a page
				// number without a list is ignored.
				baseInfo.setmBuyCollectList(mCollectList);
				if (jsonObj.has("currentPage"))
					baseInfo.setCurrPage(jsonObj.getInt("currentPage"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}
	
	/**
	 * 特价购买 评论
	 * @param buf
	 * @return
	 */
	public static BaseInfo getBuyComments(String buf) {
		// Same comment field mapping as the detail parsers, but the result goes to the buy-comment
		// list slot together with the page number, which is read only when comments is present.
		BaseInfo baseInfo=new BaseInfo();
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return baseInfo;
				}
			}
			if (jsonObj.has("comments")) {
				List<BuyCommentBean> mBuyCommentList=new ArrayList<BuyCommentBean>();
				JSONArray array = jsonObj.getJSONArray("comments");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					BuyCommentBean mBuyCommentBean=new BuyCommentBean();
					if (subJson.has("uid"))
						mBuyCommentBean.setUid(subJson.getString("uid"));
					if (subJson.has("id"))
						mBuyCommentBean.setId(subJson.getString("id"));
					if (subJson.has("oid"))
						mBuyCommentBean.setOid(subJson.getString("oid"));
					if (subJson.has("cdate"))
						mBuyCommentBean.setCdate(subJson.getString("cdate"));
					if (subJson.has("comment"))
						mBuyCommentBean.setCommentText(subJson.getString("comment"));
					if (subJson.has("uname"))
						mBuyCommentBean.setCommentName(subJson.getString("uname"));
					if (subJson.has("uhead"))
						mBuyCommentBean.setCommentImg(subJson.getString("uhead"));
					mBuyCommentList.add(mBuyCommentBean);
				}
				// Attached after the loop, so a failure on entry n leaves this slot unset and
				// discards entries 0 to n-1 already parsed.
				baseInfo.setmBuyCommentList(mBuyCommentList);
				if (jsonObj.has("currentPage"))
					baseInfo.setCurrPage(jsonObj.getInt("currentPage"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}
	
/******************************************************百科甜媚******************************************************************/	

	public static BaseInfo getGroovy(String buf) {
		// Mirrors getCheapBuy's discount mapping on GroovyItemBean under the groovys key. picture,
		// title, praise and collect go to the gy_ prefixed setters, and there is no banner
		// section.
		BaseInfo baseInfo=new BaseInfo();
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return baseInfo;
				}
			}
			if (jsonObj.has("groovys")) {
				List<GroovyItemBean> mGroovyList= new ArrayList<GroovyItemBean>();
				JSONArray array = jsonObj.getJSONArray("groovys");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					GroovyItemBean mGroovyBean=new GroovyItemBean();
					if (subJson.has("picture"))
						mGroovyBean.setGy_adImg(subJson.getString("picture"));
					if (subJson.has("content"))
						mGroovyBean.setContent(subJson.getString("content"));	
					if (subJson.has("summary"))
						mGroovyBean.setSummary(subJson.getString("summary"));
					if (subJson.has("id"))
						mGroovyBean.setId(subJson.getString("id"));
					if (subJson.has("isrecom"))
						mGroovyBean.setIsrecom(subJson.getString("isrecom"));
					if (subJson.has("title"))
						mGroovyBean.setGy_text(subJson.getString("title"));
					if (subJson.has("price"))
						mGroovyBean.setPrice(subJson.getString("price"));
					if (subJson.has("praise"))
						mGroovyBean.setGy_zan(subJson.getString("praise"));
					if (subJson.has("cdate"))
						mGroovyBean.setCdate(subJson.getString("cdate"));
					if (subJson.has("collect"))
						mGroovyBean.setGy_shouc(subJson.getString("collect"));
					if (subJson.has("method"))
						mGroovyBean.setMethod(subJson.getString("method"));
					mGroovyList.add(mGroovyBean);
				}
				// An empty groovys array still produces an empty list here, and the page number is
				// read only inside this branch.
				baseInfo.setmGroovyList(mGroovyList);
				if (jsonObj.has("currentPage"))
					baseInfo.setCurrPage(jsonObj.getInt("currentPage"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}
	

	public static BaseInfo getGroovyDetails(String buf) {
		// Same section order as getBuyDetails: status strings, comments, the single groovy object,
		// then recomlits.
		BaseInfo baseInfo=new BaseInfo();
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return baseInfo;
				}
			}
			if (jsonObj.has("isPraised"))
				baseInfo.setDetailsZanNum(jsonObj.getString("isPraised"));
			if (jsonObj.has("isCollected"))
				baseInfo.setDetailshouNum(jsonObj.getString("isCollected"));
			if (jsonObj.has("commentSize"))
				baseInfo.setDetailsCommentNum(jsonObj.getString("commentSize"));	
			if (jsonObj.has("comments")) {
				List<BuyCommentBean> mCommentList= new ArrayList<BuyCommentBean>();
				JSONArray array = jsonObj.getJSONArray("comments");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					BuyCommentBean mCommentBean=new BuyCommentBean();
					if (subJson.has("uid"))
						mCommentBean.setUid(subJson.getString("uid"));
					if (subJson.has("id"))
						mCommentBean.setId(subJson.getString("id"));
					if (subJson.has("oid"))
						mCommentBean.setOid(subJson.getString("oid"));
					if (subJson.has("cdate"))
						mCommentBean.setCdate(subJson.getString("cdate"));
					if (subJson.has("comment"))
						mCommentBean.setCommentText(subJson.getString("comment"));
					if (subJson.has("uname"))
						mCommentBean.setCommentName(subJson.getString("uname"));
					if (subJson.has("uhead"))
						mCommentBean.setCommentImg(subJson.getString("uhead"));
					mCommentList.add(mCommentBean);
				}
				baseInfo.setmDetailsCommentList(mCommentList);
			}
			// The groovy detail adds video and url but has no summary, price or method; a
			// non-object groovy value throws and skips recomlits.
			if (jsonObj.has("groovy")) {
				JSONObject subJson = jsonObj.getJSONObject("groovy");
				if (subJson == null)
					return baseInfo;
				GroovyItemBean mGroovyBean=new GroovyItemBean();
				if (subJson.has("picture"))
					mGroovyBean.setGy_adImg(subJson.getString("picture"));
				if (subJson.has("content"))
					mGroovyBean.setContent(subJson.getString("content"));	
				if (subJson.has("id"))
					mGroovyBean.setId(subJson.getString("id"));
				if (subJson.has("isrecom"))
					mGroovyBean.setIsrecom(subJson.getString("isrecom"));
				if (subJson.has("title"))
					mGroovyBean.setGy_text(subJson.getString("title"));
				if (subJson.has("video"))
					mGroovyBean.setVideo(subJson.getString("video"));
				if (subJson.has("praise"))
					mGroovyBean.setGy_zan(subJson.getString("praise"));
				if (subJson.has("cdate"))
					mGroovyBean.setCdate(subJson.getString("cdate"));
				if (subJson.has("collect"))
					mGroovyBean.setGy_shouc(subJson.getString("collect"));
				if (subJson.has("url"))
					mGroovyBean.setUrl(subJson.getString("url"));
				// The single item goes to its own slot on BaseInfo, apart from the list slot that
				// getGroovy fills.
				baseInfo.setmGroovyItemBean(mGroovyBean);
			}
			if (jsonObj.has("recomlits")) {
				List<BuyRecommendBean> mRecommendList= new ArrayList<BuyRecommendBean>();
				JSONArray array = jsonObj.getJSONArray("recomlits");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					BuyRecommendBean mRecommendtBean=new BuyRecommendBean();
					if (subJson.has("picture"))
						mRecommendtBean.setPicture(subJson.getString("picture"));
					if (subJson.has("id"))
						mRecommendtBean.setId(subJson.getString("id"));
					if (subJson.has("title"))
						mRecommendtBean.setTitle(subJson.getString("title"));
					mRecommendList.add(mRecommendtBean);
				}
				baseInfo.setmRecommendList(mRecommendList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}
	
	/******************************************************晒宝贝******************************************************************/	

	public static BaseInfo getBaskBaby(String buf) {
		// sharebios entries carry the poster's uid, uname and uhead next to the content. The
		// comment member is copied as a single string, not parsed as a list.
		BaseInfo baseInfo=new BaseInfo();
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return baseInfo;
				}
			}
			if (jsonObj.has("sharebios")) {
				List<BaskBabyItemBean> mBaskBabyList= new ArrayList<BaskBabyItemBean>();
				JSONArray array = jsonObj.getJSONArray("sharebios");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					BaskBabyItemBean mBaskBabyBean=new BaskBabyItemBean();
					if (subJson.has("picture"))
						mBaskBabyBean.setBb_adImg(subJson.getString("picture"));
					if (subJson.has("content"))
						mBaskBabyBean.setContent(subJson.getString("content"));	
					if (subJson.has("uid"))
						mBaskBabyBean.setUid(subJson.getString("uid"));
					if (subJson.has("id"))
						mBaskBabyBean.setId(subJson.getString("id"));
					if (subJson.has("isrecom"))
						mBaskBabyBean.setIsrecom(subJson.getString("isrecom"));
					if (subJson.has("title"))
						mBaskBabyBean.setBb_title(subJson.getString("title"));
					if (subJson.has("uname"))
						mBaskBabyBean.setUname(subJson.getString("uname"));
					if (subJson.has("praise"))
						mBaskBabyBean.setBb_zan(subJson.getString("praise"));
					if (subJson.has("cdate"))
						mBaskBabyBean.setCdate(subJson.getString("cdate"));
					if (subJson.has("collect"))
						mBaskBabyBean.setBb_shouc(subJson.getString("collect"));
					if (subJson.has("uhead"))
						mBaskBabyBean.setUhead(subJson.getString("uhead"));
					if (subJson.has("comment"))
						mBaskBabyBean.setComment(subJson.getString("comment"));
					mBaskBabyList.add(mBaskBabyBean);
				}
				// The page number follows the list, inside the same branch, so it is read only
				// when sharebios is present.
				baseInfo.setmBaskBabyList(mBaskBabyList);
				if (jsonObj.has("currentPage"))
					baseInfo.setCurrPage(jsonObj.getInt("currentPage"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}
	
	/**
	 * 晒宝贝详情
	 * @param buf
	 * @return
	 */
	public static BaseInfo getBaskDetails(String buf) {
		// Unlike the other detail parsers, the single sharebio object is read before the comments,
		// so a malformed sharebio skips both comments and recommendations.
		BaseInfo baseInfo=new BaseInfo();
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return baseInfo;
				}
			}
			if (jsonObj.has("isPraised"))
				baseInfo.setDetailsZanNum(jsonObj.getString("isPraised"));
			if (jsonObj.has("isCollected"))
				baseInfo.setDetailshouNum(jsonObj.getString("isCollected"));
			if (jsonObj.has("commentSize"))
				baseInfo.setDetailsCommentNum(jsonObj.getString("commentSize"));	
			if (jsonObj.has("sharebio")) {
				JSONObject subJson = jsonObj.getJSONObject("sharebio");
				if (subJson == null)
					return baseInfo;
				BaskBabyItemBean mBabyBean=new BaskBabyItemBean();
				if (subJson.has("picture"))
					mBabyBean.setBb_adImg(subJson.getString("picture"));
				if (subJson.has("content"))
					mBabyBean.setContent(subJson.getString("content"));	
				if (subJson.has("id"))
					mBabyBean.setId(subJson.getString("id"));
				if (subJson.has("isrecom"))
					mBabyBean.setIsrecom(subJson.getString("isrecom"));
				if (subJson.has("title"))
					mBabyBean.setBb_title(subJson.getString("title"));
				if (subJson.has("praise"))
					mBabyBean.setBb_zan(subJson.getString("praise"));
				if (subJson.has("cdate"))
					mBabyBean.setCdate(subJson.getString("cdate"));
				if (subJson.has("collect"))
					mBabyBean.setBb_shouc(subJson.getString("collect"));
				if (subJson.has("uid"))
					mBabyBean.setVideo(subJson.getString("uid"));
				if (subJson.has("uname"))
					mBabyBean.setUname(subJson.getString("uname"));
				if (subJson.has("uhead"))
					mBabyBean.setUhead(subJson.getString("uhead"));
				baseInfo.setmBabyItemBean(mBabyBean);
			}
			// Comments use the same field mapping as getBuyDetails and are stored in the shared
			// detail comment slot.
			if (jsonObj.has("comments")) {
				JSONArray array = jsonObj.getJSONArray("comments");
				if(array !=null){
					List<BuyCommentBean> mCommentList= new ArrayList<BuyCommentBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						if (subJson == null)
							continue;
						BuyCommentBean mCommentBean=new BuyCommentBean();
						if (subJson.has("uid"))
							mCommentBean.setUid(subJson.getString("uid"));
						if (subJson.has("id"))
							mCommentBean.setId(subJson.getString("id"));
						if (subJson.has("oid"))
							mCommentBean.setOid(subJson.getString("oid"));
						if (subJson.has("cdate"))
							mCommentBean.setCdate(subJson.getString("cdate"));
						if (subJson.has("comment"))
							mCommentBean.setCommentText(subJson.getString("comment"));
						if (subJson.has("uname"))
							mCommentBean.setCommentName(subJson.getString("uname"));
						if (subJson.has("uhead"))
							mCommentBean.setCommentImg(subJson.getString("uhead"));
						mCommentList.add(mCommentBean);
					}
					baseInfo.setmDetailsCommentList(mCommentList);
				}
			}
			// Recommendations keep picture, id and title only, the same short form as the discount
			// and groovy details.
			if (jsonObj.has("recomlits")) {
				List<BuyRecommendBean> mRecommendList= new ArrayList<BuyRecommendBean>();
				JSONArray array = jsonObj.getJSONArray("recomlits");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					BuyRecommendBean mRecommendtBean=new BuyRecommendBean();
					if (subJson.has("picture"))
						mRecommendtBean.setPicture(subJson.getString("picture"));
					if (subJson.has("id"))
						mRecommendtBean.setId(subJson.getString("id"));
					if (subJson.has("title"))
						mRecommendtBean.setTitle(subJson.getString("title"));
					mRecommendList.add(mRecommendtBean);
				}
				baseInfo.setmRecommendList(mRecommendList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}
	
	/******************************************************点赞收藏******************************************************************/
	/**
	 * 点赞收藏
	 * @param buf
	 * @return
	 */
	public static String setZan(String buf) {
		// Returns "1" for any errorCode other than "0", and "0" otherwise. That includes a body
		// with no errorCode and one that fails to parse, so "0" alone does not show that the body
		// was read.
		String errorCode="0";
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return "1";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorCode;
	}
	
	/**
	 * 返回一个文件是否上传成功标志
	 */
	public static boolean isUploadSuccess(String buf) {
		// This defaults to true. A body without errorCode counts as a successful upload, while one
		// that fails to parse counts as a failed upload.
		boolean flag = true;
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				if(!"0".equals(jsonObj.getString("errorCode"))){
					flag = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	
	/******************************************************赏亲乐********************************************************************/	
	public static BaseInfo getLovePlay(String buf) {
		// Three independent sections (banners, categories and plays) each fill their own BaseInfo
		// slot. A section whose key is missing is skipped, but one that throws also skips every
		// later section.
		BaseInfo baseInfo=new BaseInfo();
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return baseInfo;
				}
			}
			if (jsonObj.has("toprecoms")) {
				List<AdBean> mAdList= new ArrayList<AdBean>();
				JSONArray array =jsonObj.getJSONArray("toprecoms");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					AdBean mAdBean=new AdBean();
					if (subJson.has("picture"))
						mAdBean.setPicture(subJson.getString("picture"));
					if (subJson.has("id"))
						mAdBean.setId(subJson.getString("id"));
					mAdList.add(mAdBean);
				}
				baseInfo.setmAdList(mAdList);
			}
			// Each category keeps only its id and category text; the list order is the server's
			// order.
			if (jsonObj.has("categorys")) {
				List<PlayCategoryBean> mCategoryList= new ArrayList<PlayCategoryBean>();
				JSONArray array = jsonObj.getJSONArray("categorys");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					PlayCategoryBean mCategoryBean=new PlayCategoryBean();
					if (subJson.has("id"))
						mCategoryBean.setId(subJson.getString("id"));
					if (subJson.has("category"))
						mCategoryBean.setCategory(subJson.getString("category"));
					mCategoryList.add(mCategoryBean);
				}
				baseInfo.setmCategoryList(mCategoryList);
			}
			if (jsonObj.has("plays")) {
				// Play entries carry the display fields plus type. Their comment member is a
				// single string stored through setMessage, not a comment list.
				List<LovePlayBean> mPlayList= new ArrayList<LovePlayBean>();
				JSONArray array = jsonObj.getJSONArray("plays");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					LovePlayBean mPlayBean=new LovePlayBean();
					if (subJson.has("picture"))
						mPlayBean.setPlayPic(subJson.getString("picture"));
					if (subJson.has("content"))
						mPlayBean.setContent(subJson.getString("content"));	
					if (subJson.has("summary"))
						mPlayBean.setSummary(subJson.getString("summary"));
					if (subJson.has("id"))
						mPlayBean.setId(subJson.getString("id"));
					if (subJson.has("title"))
						mPlayBean.setTitle(subJson.getString("title"));
					if (subJson.has("price"))
						mPlayBean.setPrice(subJson.getString("price"));
					if (subJson.has("praise"))
						mPlayBean.setPraise(subJson.getString("praise"));
					if (subJson.has("comment"))
						mPlayBean.setMessage(subJson.getString("comment"));
					if (subJson.has("cdate"))
						mPlayBean.setCdate(subJson.getString("cdate"));
					if (subJson.has("type"))
						mPlayBean.setType(subJson.getString("type"));
					if (subJson.has("collect"))
						mPlayBean.setCollect(subJson.getString("collect"));
					mPlayList.add(mPlayBean);
				}
				baseInfo.setmPlayList(mPlayList);
			}
			// The page number is read after all three sections and outside any branch, so it is
			// set whenever present and nothing before it failed.
			if (jsonObj.has("currentPage"))
				baseInfo.setCurrPage(jsonObj.getInt("currentPage"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}
	
public static BaseInfo getPlayDetails(String buf) {
		
		// Same shape as the other detail parsers, but comment entries also carry url, the play
		// object adds picattr, and recommendation entries carry the play fields including type.
		BaseInfo baseInfo=new BaseInfo();
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return baseInfo;
				}
			}
			if (jsonObj.has("isPraised"))
				baseInfo.setDetailsZanNum(jsonObj.getString("isPraised"));
			if (jsonObj.has("isCollected"))
				baseInfo.setDetailshouNum(jsonObj.getString("isCollected"));
			if (jsonObj.has("commentSize"))
				baseInfo.setDetailsCommentNum(jsonObj.getString("commentSize"));	
			// Comments are parsed before the play object, so their list survives a malformed play
			// member.
			if (jsonObj.has("comments")) {					
				List<BuyCommentBean> mCommentList= new ArrayList<BuyCommentBean>();						
				JSONArray array = jsonObj.getJSONArray("comments");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					BuyCommentBean mCommentBean=new BuyCommentBean();
					if (subJson.has("uid"))
						mCommentBean.setUid(subJson.getString("uid"));
					if (subJson.has("id"))
						mCommentBean.setId(subJson.getString("id"));
					if (subJson.has("oid"))
						mCommentBean.setOid(subJson.getString("oid"));
					if (subJson.has("cdate"))
						mCommentBean.setCdate(subJson.getString("cdate"));
					if (subJson.has("comment"))
						mCommentBean.setCommentText(subJson.getString("comment"));
					if (subJson.has("uname"))
						mCommentBean.setCommentName(subJson.getString("uname"));
					if (subJson.has("uhead"))
						mCommentBean.setCommentImg(subJson.getString("uhead"));
					if (subJson.has("url"))
						mCommentBean.setUrl(subJson.getString("url"));
					mCommentList.add(mCommentBean);
				}
				baseInfo.setmDetailsCommentList(mCommentList);
			}			
			// The single play keeps every field of the list mapping in getLovePlay and adds
			// picattr, which is copied as a plain string.
			if (jsonObj.has("play")) {
				JSONObject subJson = jsonObj.getJSONObject("play");
				if (subJson == null)
					return baseInfo;
				LovePlayBean mPalyBean=new LovePlayBean();
				if (subJson.has("picture"))
					mPalyBean.setPlayPic(subJson.getString("picture"));
				if (subJson.has("content"))
					mPalyBean.setContent(subJson.getString("content"));	
				if (subJson.has("summary"))
					mPalyBean.setSummary(subJson.getString("summary"));
				if (subJson.has("id"))
					mPalyBean.setId(subJson.getString("id"));
				if (subJson.has("title"))
					mPalyBean.setTitle(subJson.getString("title"));
				if (subJson.has("price"))
					mPalyBean.setPrice(subJson.getString("price"));
				if (subJson.has("praise"))
					mPalyBean.setPraise(subJson.getString("praise"));
				if (subJson.has("comment"))
					mPalyBean.setMessage(subJson.getString("comment"));
				if (subJson.has("cdate"))
					mPalyBean.setCdate(subJson.getString("cdate"));
				if (subJson.has("type"))
					mPalyBean.setType(subJson.getString("type"));
				if (subJson.has("collect"))
					mPalyBean.setCollect(subJson.getString("collect"));
				if (subJson.has("picattr"))
					mPalyBean.setPicattr(subJson.getString("picattr"));
				baseInfo.setmLovePlayBean(mPalyBean);
			}
			// This recommendation mapping is the richest of the detail parsers: besides picture,
			// id and title it copies content, summary, price, praise, comment, cdate, type and
			// collect.
			if (jsonObj.has("recomlits")) {
				List<BuyRecommendBean> mRecommendList= new ArrayList<BuyRecommendBean>();
				JSONArray arrayPlay = jsonObj.getJSONArray("recomlits");
				if(arrayPlay ==null)
					return baseInfo;
				for (int i = 0; i < arrayPlay.length(); i++) {
					JSONObject subJson = arrayPlay.getJSONObject(i);
					if (subJson == null)
						continue;
					BuyRecommendBean mRecommendtBean=new BuyRecommendBean();
					if (subJson.has("picture"))
						mRecommendtBean.setPicture(subJson.getString("picture"));
					if (subJson.has("id"))
						mRecommendtBean.setId(subJson.getString("id"));
					if (subJson.has("content"))
						mRecommendtBean.setContent(subJson.getString("content"));
					if (subJson.has("summary"))
						mRecommendtBean.setSummary(subJson.getString("summary"));
					if (subJson.has("comment"))
						mRecommendtBean.setIsrecom(subJson.getString("comment"));
					if (subJson.has("title"))
						mRecommendtBean.setTitle(subJson.getString("title"));
					if (subJson.has("price"))
						mRecommendtBean.setPrice(subJson.getString("price"));
					if (subJson.has("praise"))
						mRecommendtBean.setPraise(subJson.getString("praise"));
					if (subJson.has("comment"))
						mRecommendtBean.setComment(subJson.getString("comment"));
					if (subJson.has("cdate"))
						mRecommendtBean.setCdate(subJson.getString("cdate"));
					if (subJson.has("type"))
						mRecommendtBean.setType(subJson.getString("type"));
					if (subJson.has("collect"))
						mRecommendtBean.setCollect(subJson.getString("collect"));
					mRecommendList.add(mRecommendtBean);
				}
				baseInfo.setmRecommendList(mRecommendList);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}


/******************************************************课件列表********************************************************************/	
	public static BaseInfo getCoursewares(String buf) {
		// Three arrays, primarySpecials, middleSpecials and highSpecials, are mapped identically
		// into CoursewareBean lists and stored in three separate BaseInfo slots, in that order.
		BaseInfo baseInfo=new BaseInfo();
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return baseInfo;
				}
			}
			// A missing key leaves its slot unset. A key that throws leaves it and all later slots
			// unset, so a bad middleSpecials still leaves the primary list in place.
			if (jsonObj.has("primarySpecials")) {
				List<CoursewareBean> mCoursewareList= new ArrayList<CoursewareBean>();
				JSONArray array = jsonObj.getJSONArray("primarySpecials");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					// Each entry keeps picture, id, num and sname as strings; num is not converted
					// to a number.
					CoursewareBean mCoursewareBean=new CoursewareBean();
					if (subJson.has("picture"))
						mCoursewareBean.setPicture(subJson.getString("picture"));
					if (subJson.has("id"))
						mCoursewareBean.setId(subJson.getString("id"));
					if (subJson.has("num"))
						mCoursewareBean.setNum(subJson.getString("num"));
					if (subJson.has("sname"))
						mCoursewareBean.setSname(subJson.getString("sname"));
					mCoursewareList.add(mCoursewareBean);
				}
				baseInfo.setmCoursePrimaryList(mCoursewareList);
			}
			if (jsonObj.has("middleSpecials")) {
				List<CoursewareBean> mCoursewareList= new ArrayList<CoursewareBean>();
				JSONArray array = jsonObj.getJSONArray("middleSpecials");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					CoursewareBean mCoursewareBean=new CoursewareBean();
					if (subJson.has("picture"))
						mCoursewareBean.setPicture(subJson.getString("picture"));
					if (subJson.has("id"))
						mCoursewareBean.setId(subJson.getString("id"));
					if (subJson.has("num"))
						mCoursewareBean.setNum(subJson.getString("num"));
					if (subJson.has("sname"))
						mCoursewareBean.setSname(subJson.getString("sname"));
					mCoursewareList.add(mCoursewareBean);
				}
				baseInfo.setmCourseMiddleList(mCoursewareList);
			}
			if (jsonObj.has("highSpecials")) {
				List<CoursewareBean> mCoursewareList= new ArrayList<CoursewareBean>();
				JSONArray array = jsonObj.getJSONArray("highSpecials");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					CoursewareBean mCoursewareBean=new CoursewareBean();
					if (subJson.has("picture"))
						mCoursewareBean.setPicture(subJson.getString("picture"));
					if (subJson.has("id"))
						mCoursewareBean.setId(subJson.getString("id"));
					if (subJson.has("num"))
						mCoursewareBean.setNum(subJson.getString("num"));
					if (subJson.has("sname"))
						mCoursewareBean.setSname(subJson.getString("sname"));
					mCoursewareList.add(mCoursewareBean);
				}
				baseInfo.setmCourseHighList(mCoursewareList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}
	
	
	
	
	/**
	 * 章节列表
	 * @param buf
	 * @return
	 */
	public static BaseInfo getClassList(String buf) {
		// coursewares entries become ClassListBean with id, title, praise, cdate and collect.
		BaseInfo baseInfo=new BaseInfo();
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return baseInfo;
				}
			}
			if (jsonObj.has("coursewares")) {
				List<ClassListBean> mClassList= new ArrayList<ClassListBean>();
				JSONArray array = jsonObj.getJSONArray("coursewares");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					ClassListBean mBean=new ClassListBean();
					if (subJson.has("id"))
						mBean.setId(subJson.getString("id"));
					if (subJson.has("title"))
						mBean.setTitle(subJson.getString("title"));
					if (subJson.has("praise"))
						mBean.setPraise(subJson.getString("praise"));
					if (subJson.has("cdate"))
						mBean.setCdate(subJson.getString("cdate"));
					if (subJson.has("collect"))
						mBean.setCollect(subJson.getString("collect"));
					mClassList.add(mBean);
				}
				baseInfo.setmClassList(mClassList);
			}
			// currentPage is read outside the list branch, so it is set even when coursewares is
			// absent, unlike the discount and collect parsers.
			if (jsonObj.has("currentPage"))
				baseInfo.setCurrPage(jsonObj.getInt("currentPage"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}
	
	
		
	
	/**
	 * specials entries use the same four-field CoursewareBean mapping as getCoursewares but go
	 * into the single course list slot, with the page number read whether or not specials was
	 * present.
	 */
	public static BaseInfo getAllClass(String buf) {
		BaseInfo baseInfo=new BaseInfo();
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return baseInfo;
				}
			}
			if (jsonObj.has("specials")) {
				List<CoursewareBean> mClassList= new ArrayList<CoursewareBean>();
				JSONArray array = jsonObj.getJSONArray("specials");
				if(array ==null)
					return baseInfo;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					if (subJson == null)
						continue;
					CoursewareBean mCoursewareBean=new CoursewareBean();
					if (subJson.has("picture"))
						mCoursewareBean.setPicture(subJson.getString("picture"));
					if (subJson.has("id"))
						mCoursewareBean.setId(subJson.getString("id"));
					if (subJson.has("num"))
						mCoursewareBean.setNum(subJson.getString("num"));
					if (subJson.has("sname"))
						mCoursewareBean.setSname(subJson.getString("sname"));
					mClassList.add(mCoursewareBean);
				}
				baseInfo.setmCourseList(mClassList);
			}
			if (jsonObj.has("currentPage"))
				baseInfo.setCurrPage(jsonObj.getInt("currentPage"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}
	
	/**
	 * 推荐列表
	 * @param buf
	 * @return
	 */
	public static BaseInfo getMoreRecomments(String buf) {
		// recommends entries become BuyRecommendBean with the fuller field set but no type. This
		// response has no page number, and a missing recommends key leaves the recommendation list
		// unset.
		BaseInfo baseInfo=new BaseInfo();
		try {
			JSONObject jsonObj = new JSONObject(buf);
			if (jsonObj.has("errorCode")) {
				baseInfo.setErrorCode(jsonObj.getString("errorCode"));
				if(!"0".equals(jsonObj.getString("errorCode"))){
					return baseInfo;
				}
			}
			if (jsonObj.has("recommends")) {
				List<BuyRecommendBean> mRecommendList= new ArrayList<BuyRecommendBean>();
				JSONArray  arrayPlay= jsonObj.getJSONArray("recommends");
				// Without braces this if governs only the for loop, so setmRecommendList below
				// runs either way and passes the list, which stays empty if the loop never ran.
				if(arrayPlay !=null)
				for (int i = 0; i < arrayPlay.length(); i++) {
					JSONObject subJson = arrayPlay.getJSONObject(i);
					if (subJson == null)
						continue;
					BuyRecommendBean mRecommendtBean=new BuyRecommendBean();
					if (subJson.has("picture"))
						mRecommendtBean.setPicture(subJson.getString("picture"));
					if (subJson.has("id"))
						mRecommendtBean.setId(subJson.getString("id"));
					if (subJson.has("content"))
						mRecommendtBean.setContent(subJson.getString("content"));
					if (subJson.has("summary"))
						mRecommendtBean.setSummary(subJson.getString("summary"));
					if (subJson.has("title"))
						mRecommendtBean.setTitle(subJson.getString("title"));
					if (subJson.has("price"))
						mRecommendtBean.setPrice(subJson.getString("price"));
					if (subJson.has("praise"))
						mRecommendtBean.setPraise(subJson.getString("praise"));
					if (subJson.has("cdate"))
						mRecommendtBean.setCdate(subJson.getString("cdate"));
					if (subJson.has("collect"))
						mRecommendtBean.setCollect(subJson.getString("collect"));
					mRecommendList.add(mRecommendtBean);
				}
				baseInfo.setmRecommendList(mRecommendList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}
	
	
	//所有视频对应数据解析
		public static List<VideoBean> parseVideoBeans(String buf) {
			//编辑精选 专辑 课件 解析方法
			List<VideoBean> videoBeans = new ArrayList<VideoBean>();
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {
					// The 1006 code is recorded in the shared errorcode field before the general
					// check, which then still returns the empty list for it, as it does for any
					// code other than "0".
					if("1006".equals(jsonObj.getString("errorCode"))){
						errorcode=1006 ;
					}
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return videoBeans;
					}
				}
				// All three sections append to one flat list in the order toprecoms, videos,
				// coursewares, and nothing on a bean records which section it came from. For
				// example, 2 banners and 3 videos give indices 0 to 1 for the banners and 2 to 4
				// for the videos.
				if (jsonObj.has("toprecoms")) {	//广告轮播
					JSONArray arrayJson = jsonObj.getJSONArray("toprecoms");
					if(arrayJson !=null&&arrayJson.length()>0){
							for(int i = 0 ;i < arrayJson.length();i++){
								// Entries are not null-checked. A non-object entry makes
								// getJSONObject throw, and the returned list keeps every bean
								// added before it, including those from earlier sections.
								JSONObject subJson = arrayJson.getJSONObject(i);
								VideoBean videoBean = new VideoBean();
								if(subJson.has("picture"))
									videoBean.setPicture(subJson.getString("picture"));
								if(subJson.has("summary"))
									videoBean.setSummary(subJson.getString("summary"));
								if(subJson.has("id"))
									videoBean.setId(subJson.getString("id"));
								if(subJson.has("isrecom"))
									videoBean.setIsrecom(subJson.getString("isrecom"));
								if(subJson.has("sid"))
									videoBean.setSid(subJson.getString("sid"));
								if(subJson.has("title"))
									videoBean.setTitle(subJson.getString("title"));
								if(subJson.has("cdate"))
									videoBean.setCdate(subJson.getString("cdate"));
								if(subJson.has("url"))
									videoBean.setUrl(subJson.getString("url"));
								videoBeans.add(videoBean);
							}
					}
				}
				
				// Video entries add praise and collect to the banner field set; an empty array
				// adds nothing and moves on.
				if(jsonObj.has("videos")){		//编辑精选
					JSONArray arrayJson = jsonObj.getJSONArray("videos");
					if(arrayJson !=null&&arrayJson.length()>0){
						for(int i = 0 ;i < arrayJson.length();i++){
							JSONObject subJson = arrayJson.getJSONObject(i);
							VideoBean videoBean = new VideoBean();
							if(subJson.has("picture"))
								videoBean.setPicture(subJson.getString("picture"));
							if(subJson.has("summary"))
								videoBean.setSummary(subJson.getString("summary"));
							if(subJson.has("id"))
								videoBean.setId(subJson.getString("id"));
							if(subJson.has("isrecom"))
								videoBean.setIsrecom(subJson.getString("isrecom"));
							if(subJson.has("sid"))
								videoBean.setSid(subJson.getString("sid"));
							if(subJson.has("title"))
								videoBean.setTitle(subJson.getString("title"));
							if(subJson.has("cdate"))
								videoBean.setCdate(subJson.getString("cdate"));
							if(subJson.has("url"))
								videoBean.setUrl(subJson.getString("url"));
							if(subJson.has("praise"))
								videoBean.setPraise(subJson.getString("praise"));
							if(subJson.has("collect"))
								videoBean.setCollect(subJson.getString("collect"));
							videoBeans.add(videoBean);
						}
					}
				}
				// coursewares entries use exactly the same mapping as videos, so they are
				// indistinguishable in the returned list.
				if(jsonObj.has("coursewares")){		//专辑,课件搜
					JSONArray arrayJson = jsonObj.getJSONArray("coursewares");
					if(arrayJson !=null&&arrayJson.length()>0){
						for(int i = 0 ;i < arrayJson.length();i++){
							JSONObject subJson = arrayJson.getJSONObject(i);
							VideoBean videoBean = new VideoBean();
							if(subJson.has("picture"))
								videoBean.setPicture(subJson.getString("picture"));
							if(subJson.has("summary"))
								videoBean.setSummary(subJson.getString("summary"));
							if(subJson.has("id"))
								videoBean.setId(subJson.getString("id"));
							if(subJson.has("isrecom"))
								videoBean.setIsrecom(subJson.getString("isrecom"));
							if(subJson.has("sid"))
								videoBean.setSid(subJson.getString("sid"));
							if(subJson.has("title"))
								videoBean.setTitle(subJson.getString("title"));
							if(subJson.has("cdate"))
								videoBean.setCdate(subJson.getString("cdate"));
							if(subJson.has("url"))
								videoBean.setUrl(subJson.getString("url"));
							if(subJson.has("praise"))
								videoBean.setPraise(subJson.getString("praise"));
							if(subJson.has("collect"))
								videoBean.setCollect(subJson.getString("collect"));
							videoBeans.add(videoBean);
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return videoBeans;
		}

	//专辑---细分类,感悟解析
		public static List<VcategoryBean>  parseVcategoryBeans(String buf){			
			// jihe is an array of objects. Every member of each object, except toprecoms and
			// errorCode, must itself be an array, and each non-empty one becomes one VcategoryBean
			// holding one VspecialBean per entry. A member that is not an array makes getJSONArray
			// throw, which ends parsing and returns the groups built so far.
			List<VcategoryBean> vcategoryBeans = new ArrayList<VcategoryBean>();
			try {
				JSONObject jsonObj = new JSONObject(buf);	
				if (jsonObj.has("errorCode")) {									
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return vcategoryBeans;
					}
				}
								
				if (jsonObj.has("jihe")){							
					JSONArray arrayJson = jsonObj.getJSONArray("jihe");
					if(arrayJson != null && arrayJson.length()>0){
						for(int j = 0; j < arrayJson.length();j++){
							JSONObject jsonobjectOne = arrayJson.getJSONObject(j);
								// Groups follow the order that keys() yields, one object after
								// another. Unlike parseVKeJianBeans, this method does not sort the
								// result.
								Iterator<String> it = jsonobjectOne.keys();
								while (it.hasNext()) {
									String key = it.next();	
									if("toprecoms".equals(key) || "errorCode".equals(key)){
										continue;
									}
								JSONArray array = jsonobjectOne.getJSONArray(key);
								if(array != null && array.length()>0){	
									VcategoryBean vcategoryBean = new VcategoryBean();									
									List<VspecialBean> vspecialBeans = new ArrayList<VspecialBean>();		
									for(int i = 0; i < array.length();i++){						
									JSONObject  jsonobject = array.getJSONObject(i);							
										// category and categoryname are read from each entry onto
										// the shared group bean, so when entries disagree the last
										// entry that has the key wins. For example, entries with
										// category "4" and then "7" leave "7".
										if(jsonobject.has("category"))
											vcategoryBean.setCategory(jsonobject.getString("category"));
										if(jsonobject.has("categoryname"))
											vcategoryBean.setCategoryname(jsonobject.getString("categoryname"));
								
										// Each entry becomes one special with id, sname, summary
										// and picture, whatever category it carried.
										VspecialBean vspecialBean = new VspecialBean();
										if(jsonobject.has("id"))
											vspecialBean.setId(jsonobject.getString("id"));
										if(jsonobject.has("sname"))
											vspecialBean.setSname(jsonobject.getString("sname"));	
										if(jsonobject.has("summary"))
											vspecialBean.setSummary(jsonobject.getString("summary"));	
										if(jsonobject.has("picture"))
											vspecialBean.setPicture(jsonobject.getString("picture"));	
										vspecialBeans.add(vspecialBean);
										// The same list object is set on every pass, so the group
										// always refers to the list that keeps growing, and after
										// the loop it holds every entry.
										vcategoryBean.setVspecialBeans(vspecialBeans);										
									}
									// Empty member arrays are skipped, so every group here has at
									// least one special.
									vcategoryBeans.add(vcategoryBean);
								}
							}	
						}
					}
				}				
				
			} catch (Exception e) {
				e.printStackTrace();
			}			
			return vcategoryBeans;
		}
		
		//专辑---课件感悟解析
				public static List<VcategoryBean>  parseVKeJianBeans(String buf){			
					// Works on the top-level object rather than a jihe array. Each member except
					// toprecoms and errorCode must be an array, and each non-empty one becomes a
					// VcategoryBean.
					List<VcategoryBean> vcategoryBeans = new ArrayList<VcategoryBean>();
					try {
						JSONObject jsonObj = new JSONObject(buf);	
						if (jsonObj.has("errorCode")) {									
							if(!"0".equals(jsonObj.getString("errorCode"))){
								return vcategoryBeans;
							}
						}
										
							// A non-array member such as a page number or a string makes
							// getJSONArray throw, which skips the sort and returns the unsorted
							// groups built so far.
							Iterator<String> it = jsonObj.keys();
							while (it.hasNext()) {
								String key = it.next();	
								if("toprecoms".equals(key) || "errorCode".equals(key)){
									continue;
								}
							JSONArray array = jsonObj.getJSONArray(key);
							if(array != null && array.length()>0){	
								VcategoryBean vcategoryBean = new VcategoryBean();									
								List<VspecialBean> vspecialBeans = new ArrayList<VspecialBean>();		
								for(int i = 0; i < array.length();i++){						
								JSONObject  jsonobject = array.getJSONObject(i);							
										// The category number and name come from the member key,
										// not from the entries: primarySpecials gives "1",
										// middleSpecials "2" and highSpecials "3", each with a
										// fixed name. Any other key yields a group with no
										// category set. They are reassigned on each entry with the
										// same values.
										if("primarySpecials".equals(key))
										{
											vcategoryBean.setCategory("1");
											vcategoryBean.setCategoryname("小班");
										}
										if("middleSpecials".equals(key))
										{
											vcategoryBean.setCategory("2");
											vcategoryBean.setCategoryname("中班");
										}
										if("highSpecials".equals(key))
										{
											vcategoryBean.setCategory("3");
											vcategoryBean.setCategoryname("大班");
										}
							
								// The specials mapping matches parseVcategoryBeans exactly, so the
								// two methods produce interchangeable groups.
								VspecialBean vspecialBean = new VspecialBean();
								if(jsonobject.has("id"))
									vspecialBean.setId(jsonobject.getString("id"));
								if(jsonobject.has("sname"))
									vspecialBean.setSname(jsonobject.getString("sname"));	
								if(jsonobject.has("summary"))
									vspecialBean.setSummary(jsonobject.getString("summary"));	
								if(jsonobject.has("picture"))
									vspecialBean.setPicture(jsonobject.getString("picture"));	
								vspecialBeans.add(vspecialBean);
								vcategoryBean.setVspecialBeans(vspecialBeans);										
							}
											vcategoryBeans.add(vcategoryBean);
								}
							}	
							// Sorting uses VcategoryBean's own compareTo, so the output order does
							// not depend on the response's key order. For example, highSpecials
							// with 1 entry and primarySpecials with 2 give groups "3" and "1",
							// ordered by that compareTo.
							Collections.sort(vcategoryBeans);
					} catch (Exception e) {
						e.printStackTrace();
					}			
					return vcategoryBeans;
				}
		//视频播放详情解析 赏亲乐 + 编辑推荐
		public static VideoBean parseVideoBean(String buf) {
					
			// The bean stays null if buf cannot be parsed, because it is created only after the
			// JSONObject succeeds. A non-"0" errorCode instead returns an empty VideoBean, so
			// callers see null and empty as two different failures.
			VideoBean bean = null;
			try {
				JSONObject jsonObj = new JSONObject(buf);		
				bean = new VideoBean();		
				if(jsonObj.has("errorCode")){
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return bean;
					}
				}
				// videoType sits at the top level, next to the video or courseware object rather
				// than inside it.
				if(jsonObj.has("videoType"))
					bean.setVideoType(jsonObj.getString("videoType"));
				// video and courseware both write the same fields of this one bean. courseware is
				// read later, so when a response has both, its values replace those from video.
				// isCollected and isPraised are read from the top level, and only when one of
				// these objects is present.
				if(jsonObj.has("video")){
					JSONObject subJson = jsonObj.getJSONObject("video");
					if(subJson.has("picture"))
						bean.setPicture(subJson.getString("picture"));
					if(subJson.has("summary"))
						bean.setSummary(subJson.getString("summary"));
					if(subJson.has("commentSize"))
						bean.setCommentSize(subJson.getString("commentSize"));
					if(subJson.has("id"))
						bean.setId(subJson.getString("id"));
					if(subJson.has("isrecom"))
						bean.setIsrecom(subJson.getString("isrecom"));
					if(subJson.has("sid"))
						bean.setSid(subJson.getString("sid"));
					if(subJson.has("title"))
						bean.setTitle(subJson.getString("title"));
					if(subJson.has("cdate"))
						bean.setCdate(subJson.getString("cdate"));
					if(subJson.has("url"))
						bean.setUrl(subJson.getString("url"));
					if(jsonObj.has("isCollected"))
						bean.setIsCollected(jsonObj.getString("isCollected"));
					if(jsonObj.has("isPraised"))
						bean.setIsPraised(jsonObj.getString("isPraised"));
					if(subJson.has("commentSize"))
						bean.setCommentSize(subJson.getString("commentSize"));
					if(subJson.has("sname"))
						bean.setSname(subJson.getString("sname"));
				}
				
				if(jsonObj.has("videos")){
					List<BuyRecommendBean> recommendBeans = new ArrayList<BuyRecommendBean>();
					JSONArray arrayJson = jsonObj.getJSONArray("videos");
					if(arrayJson != null && arrayJson.length()>0){
						for(int i = 0 ; i< arrayJson.length();i++){
							JSONObject subJson = arrayJson.getJSONObject(i);
							BuyRecommendBean recommendBean = new BuyRecommendBean();
							// Each recommendation is stamped with the fixed flag type "5" before
							// its own fields are copied; the coursewares section below does the
							// same.
							recommendBean.setFlagType("5");
							if(subJson.has("picture"))
								recommendBean.setPicture(subJson.getString("picture"));
							if(subJson.has("summary"))
								recommendBean.setSummary(subJson.getString("summary"));
							if(subJson.has("id"))
								recommendBean.setId(subJson.getString("id"));
							if(subJson.has("isrecom"))
								recommendBean.setIsrecom(subJson.getString("isrecom"));
							if(subJson.has("title"))
								recommendBean.setTitle(subJson.getString("title"));
							if(subJson.has("cdate"))
								recommendBean.setCdate(subJson.getString("cdate"));
							if(subJson.has("sid"))
								recommendBean.setSid(subJson.getString("sid"));
							recommendBeans.add(recommendBean);
						}
					}
					// setRecommendBeans is called even when videos is an empty array, passing an
					// empty list. The coursewares section calls it again afterwards, so when both
					// keys are present the coursewares list is the last one passed.
					bean.setRecommendBeans(recommendBeans);
				}
				
				// Comment entries here carry no oid, and entries are not null-checked, so a
				// non-object entry throws and skips the courseware sections below.
				if(jsonObj.has("comments")){
					List<BuyCommentBean> commentBeans = new ArrayList<BuyCommentBean>();
					JSONArray arrayJson = jsonObj.getJSONArray("comments");
					if(arrayJson != null && arrayJson.length()>0){
						for(int i = 0; i < arrayJson.length();i++){
							JSONObject subJson = arrayJson.getJSONObject(i);
							BuyCommentBean commentBean = new BuyCommentBean();
							if(subJson.has("uid"))
								commentBean.setUid(subJson.getString("uid"));
							if(subJson.has("uname"))
								commentBean.setCommentName(subJson.getString("uname"));
							if(subJson.has("id"))
								commentBean.setId(subJson.getString("id"));
							if(subJson.has("cdate"))
								commentBean.setCdate(subJson.getString("cdate"));
							if(subJson.has("comment"))
								commentBean.setCommentText(subJson.getString("comment"));
							if(subJson.has("uhead"))
								commentBean.setCommentImg(subJson.getString("uhead"));
							commentBeans.add(commentBean);
						}
					}
					bean.setCommentsBeans(commentBeans);
				}
				
				// The courseware detail maps the same fields as the video detail onto the same
				// bean, so one VideoBean describes whichever item the response holds.
				if(jsonObj.has("courseware")){	//课件详情
					JSONObject subJson = jsonObj.getJSONObject("courseware");
					
					if(subJson.has("picture"))
						bean.setPicture(subJson.getString("picture"));
					if(subJson.has("summary"))
						bean.setSummary(subJson.getString("summary"));
					if(subJson.has("commentSize"))
						bean.setCommentSize(subJson.getString("commentSize"));
					if(subJson.has("id"))
						bean.setId(subJson.getString("id"));
					if(subJson.has("isrecom"))
						bean.setIsrecom(subJson.getString("isrecom"));
					if(subJson.has("sid"))
						bean.setSid(subJson.getString("sid"));
					if(subJson.has("title"))
						bean.setTitle(subJson.getString("title"));
					if(subJson.has("cdate"))
						bean.setCdate(subJson.getString("cdate"));
					if(subJson.has("url"))
						bean.setUrl(subJson.getString("url"));
					if(jsonObj.has("isCollected"))
						bean.setIsCollected(jsonObj.getString("isCollected"));
					if(jsonObj.has("isPraised"))
						bean.setIsPraised(jsonObj.getString("isPraised"));
					if(subJson.has("commentSize"))
						bean.setCommentSize(subJson.getString("commentSize"));
					if(subJson.has("sname"))
						bean.setSname(subJson.getString("sname"));
				}
				
				
				if(jsonObj.has("coursewares")){
					List<BuyRecommendBean> recommendBeans = new ArrayList<BuyRecommendBean>();
					JSONArray arrayJson = jsonObj.getJSONArray("coursewares");
					if(arrayJson != null && arrayJson.length()>0){
						for(int i = 0; i < arrayJson.length();i++){
							JSONObject subJson = arrayJson.getJSONObject(i);
							BuyRecommendBean recommendBean = new BuyRecommendBean();
							recommendBean.setFlagType("5");
							if(subJson.has("picture"))
								recommendBean.setPicture(subJson.getString("picture"));
							if(subJson.has("summary"))
								recommendBean.setSummary(subJson.getString("summary"));
							if(subJson.has("id"))
								recommendBean.setId(subJson.getString("id"));
							if(subJson.has("isrecom"))
								recommendBean.setIsrecom(subJson.getString("isrecom"));
							if(subJson.has("title"))
								recommendBean.setTitle(subJson.getString("title"));
							if(subJson.has("cdate"))
								recommendBean.setCdate(subJson.getString("cdate"));
							if(subJson.has("sid"))
								recommendBean.setSid(subJson.getString("sid"));
							recommendBeans.add(recommendBean);
						}
					}
					bean.setRecommendBeans(recommendBeans);
				}	
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		}
		

		public static List<VideoBean> getCollectVideos(String buf) {			
			// Returns null for a parse failure, an error code or a response without collects. A
			// list, possibly empty, comes back only when collects is present; it is built inside
			// the branch and returned from there.
			List<VideoBean> mList = null;
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {				
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return mList;
					}
				}
				if (jsonObj.has("collects")) {
					JSONArray array =jsonObj.getJSONArray("collects");
					mList = new ArrayList<VideoBean>();
					if(array == null)
						return mList;
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						// Collect entries keep the collected object's oid and otype next to the
						// video display fields and the owning uid.
						VideoBean bean=new VideoBean();
						if (subJson == null)
							continue;
						if (subJson.has("picture"))
							bean.setPicture(subJson.getString("picture"));
						if (subJson.has("summary"))
							bean.setSummary(subJson.getString("summary"));
						if (subJson.has("id"))
							bean.setId(subJson.getString("id"));
						if (subJson.has("uid"))
							bean.setUid(subJson.getString("uid"));
						if (subJson.has("sid"))
							bean.setSid(subJson.getString("sid"));
						if (subJson.has("title"))
							bean.setTitle(subJson.getString("title"));
						if (subJson.has("oid"))
							bean.setOid(subJson.getString("oid"));
						if (subJson.has("otype"))
							bean.setOtype(subJson.getString("otype"));
						if (subJson.has("praise"))
							bean.setPraise(subJson.getString("praise"));
						if (subJson.has("collect"))
							bean.setCollect(subJson.getString("collect"));
						mList.add(bean);
					}
					return mList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mList;
		}
		
		
		/**
		 * 视频更多列表
		 * @param buf
		 * @return
		 */
		public static BaseInfo getMoreVideos(String buf) {
			// vspecials and specials are each mapped to VideoBean lists and both passed to
			// setmVideoList. When a response has both, specials is passed last.
			BaseInfo baseInfo=new BaseInfo();
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {
					baseInfo.setErrorCode(jsonObj.getString("errorCode"));
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return baseInfo;
					}
				}
				if (jsonObj.has("vspecials")) {
					List<VideoBean> mVideosList= new ArrayList<VideoBean>();
					JSONArray  arrayPlay= jsonObj.getJSONArray("vspecials");
					// Without braces this if governs only the loop; setmVideoList below is called
					// either way.
					if(arrayPlay !=null)
					for (int i = 0; i < arrayPlay.length(); i++) {
						JSONObject subJson = arrayPlay.getJSONObject(i);
						if (subJson == null)
							continue;
						VideoBean mBean=new VideoBean();
						if (subJson.has("picture"))
							mBean.setPicture(subJson.getString("picture"));
						if (subJson.has("id"))
							mBean.setId(subJson.getString("id"));
						if (subJson.has("sname"))
							mBean.setSname(subJson.getString("sname"));
						if (subJson.has("summary"))
							mBean.setSummary(subJson.getString("summary"));
						mVideosList.add(mBean);
					}
					baseInfo.setmVideoList(mVideosList);
				}
				if (jsonObj.has("specials")) {
					List<VideoBean> mVideosList= new ArrayList<VideoBean>();
					JSONArray  arrayPlay= jsonObj.getJSONArray("specials");
					if(arrayPlay !=null)
					for (int i = 0; i < arrayPlay.length(); i++) {
						JSONObject subJson = arrayPlay.getJSONObject(i);
						if (subJson == null)
							continue;
						VideoBean mBean=new VideoBean();
						if (subJson.has("picture"))
							mBean.setPicture(subJson.getString("picture"));
						if (subJson.has("id"))
							mBean.setId(subJson.getString("id"));
						if (subJson.has("sname"))
							mBean.setSname(subJson.getString("sname"));
						if (subJson.has("num"))
							mBean.setSummary(subJson.getString("num"));
						mVideosList.add(mBean);
					}
					baseInfo.setmVideoList(mVideosList);
				}
				// The page number is read outside both branches, so it is set whenever the earlier
				// sections did not throw.
				if (jsonObj.has("currentPage"))
					baseInfo.setCurrPage(jsonObj.getInt("currentPage"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return baseInfo;
		}
		/**广告滚播**/
		public static  List<AdDomain> getBannerList(String buf){
			// Returns null when result is present and not "0", when data or banners is missing, or
			// when parsing fails before the list exists. This response is checked through result
			// rather than errorCode, and a body with neither goes on to read data.
			List<AdDomain> mList=null;
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("result")) {
					if(!"0".equals(jsonObj.getString("result"))){
						return mList;
					}
				}
				// getString throws rather than returning null for a missing member, so an absent
				// data goes to the catch block and leaves the result null. data is taken as text
				// and parsed again into its own object.
				String mstrDateString=jsonObj.getString("data");
				if(mstrDateString==null){
					return mList;
				}
				JSONObject jsonData = new JSONObject(mstrDateString);
				// banners is first read as text only to confirm it exists, then read a second time
				// as an array.
				String mstrLists=jsonData.getString("banners");
				if(mstrLists==null){
					return mList;
				}
				JSONArray array = jsonData.getJSONArray("banners");	
				mList = new ArrayList<AdDomain>();
				// The fallback is a single AdDomain with a fixed photo name, module "15", an empty
				// title and url, and no target. It is created only after data and banners were
				// both found, so a missing member still yields null rather than this entry.
				if(array == null||array.length()==0){
					// 无广告时使用默认图
					AdDomain bean=new AdDomain();
					bean.setPhotoname("20150821100056_0_f87937ee-cca3-4e7b-811f-0bcd25236d26.jpg");
					bean.setTitle("");
					bean.setModule("15");
					bean.setUrl("");
					mList.add(bean);
					return mList;
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject subJson = array.getJSONObject(i);
					// A bean is made before the null test and dropped for null entries. target is
					// copied only here, never in the fallback entry.
					AdDomain bean=new AdDomain();
					if (subJson == null)
						continue;
					if (subJson.has("photoname"))
						bean.setPhotoname(subJson.getString("photoname"));
					if (subJson.has("title"))
						bean.setTitle(subJson.getString("title"));
					if (subJson.has("module"))
						bean.setModule(subJson.getString("module"));
					if (subJson.has("url"))
						bean.setUrl(subJson.getString("url"));
					if (subJson.has("target"))
						bean.setTarget(subJson.getString("target"));
					mList.add(bean);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return mList;
		}
		
		/**
		 * 返回成功标志
		 */
		public static String Successfully(String buf) {
			// Same logic as setZan: "1" for a non-"0" errorCode, otherwise "0", including when the
			// body cannot be parsed.
			String errorCode="0";
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return "1";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return errorCode;
		}
		
		
		public static List<PopuCityBean> getSchools(String buf) {
			// Returns null on a parse failure, an error code or a missing schools key, and a list
			// otherwise. Each entry's name goes into the content field, the same PopuCityBean
			// shape used for grades, classes, subjects and cities.
			List<PopuCityBean> mSchoolList= null;
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return mSchoolList;
					}
				}
				if (jsonObj.has("schools")) {
					mSchoolList = new ArrayList<PopuCityBean>();
					JSONArray array = jsonObj.getJSONArray("schools");
					if(array == null)
						return mSchoolList;
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						if (subJson == null)
							continue;
						PopuCityBean mBean = new PopuCityBean();
						if (subJson.has("name"))
							mBean.setContent(subJson.getString("name"));
						if (subJson.has("id"))
							mBean.setId(subJson.getString("id"));
						mSchoolList.add(mBean);
					}
					return mSchoolList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mSchoolList;
		}

		public static List<PopuCityBean> getGrades(String buf) {
			// Same null-versus-list rules as getSchools, reading grades: name becomes the content
			// and id is kept as a string.
			List<PopuCityBean> mGradesList= null;
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return mGradesList;
					}
				}
				
				if (jsonObj.has("grades")) {
					mGradesList = new ArrayList<PopuCityBean>();
					JSONArray array = jsonObj.getJSONArray("grades");
					if(array == null)
						return mGradesList;
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						if (subJson == null)
							continue;
						PopuCityBean mBean = new PopuCityBean();
						if (subJson.has("name"))
							mBean.setContent(subJson.getString("name"));
						if (subJson.has("id"))
							mBean.setId(subJson.getString("id"));
						mGradesList.add(mBean);
					}
					return mGradesList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mGradesList;
			
		}
		

		public static List<PopuCityBean> getCLASS(String buf) {
			// Same null-versus-list rules as getSchools, reading classes with the same name and id
			// mapping.
			List<PopuCityBean> mClassList= null;
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return mClassList;
					}
				}
				if (jsonObj.has("classes")) {
					mClassList = new ArrayList<PopuCityBean>();
					JSONArray array = jsonObj.getJSONArray("classes");
					if(array == null)
						return mClassList;
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						if (subJson == null)
							continue;
						PopuCityBean mBean = new PopuCityBean();
						if (subJson.has("name"))
							mBean.setContent(subJson.getString("name"));
						if (subJson.has("id"))
							mBean.setId(subJson.getString("id"));
						mClassList.add(mBean);
					}
					return mClassList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mClassList;
			
		}
		
		public static List<PopuCityBean> getCITYS(String buf) {
			// Unlike the school and grade lists, this one starts non-null, so every path returns a
			// list, empty on error or parse failure.
			List<PopuCityBean> mCityList= new ArrayList<PopuCityBean>();
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return mCityList;
					}
				}
				// The response is an object keyed by city name. Only thirteen fixed names are
				// looked up, each making a bean whose content is the name and whose area is that
				// key's value read with getString. The output follows the order of these checks,
				// not the response, and keys outside the set are ignored.
				if (jsonObj.has("徐州市")) {
					PopuCityBean mBean = new PopuCityBean();
					mBean.setContent("徐州市");
					mBean.setArea(jsonObj.getString("徐州市")); 
					mCityList.add(mBean);
				}
				if (jsonObj.has("泰州市")) {
					PopuCityBean mBean = new PopuCityBean();
					mBean.setContent("泰州市");
					mBean.setArea(jsonObj.getString("泰州市")); 
					mCityList.add(mBean);
				}
				if (jsonObj.has("南京市")) {
					PopuCityBean mBean = new PopuCityBean();
					mBean.setContent("南京市");
					mBean.setArea(jsonObj.getString("南京市")); 
					mCityList.add(mBean);
				}
				if (jsonObj.has("常州市")) {
					PopuCityBean mBean = new PopuCityBean();
					mBean.setContent("常州市");
					mBean.setArea(jsonObj.getString("常州市")); 
					mCityList.add(mBean);
				}
				if (jsonObj.has("镇江市")) {
					PopuCityBean mBean = new PopuCityBean();
					mBean.setContent("镇江市");
					mBean.setArea(jsonObj.getString("镇江市")); 
					mCityList.add(mBean);
				}
				if (jsonObj.has("宿迁市")) {
					PopuCityBean mBean = new PopuCityBean();
					mBean.setContent("宿迁市");
					mBean.setArea(jsonObj.getString("宿迁市")); 
					mCityList.add(mBean);
				}
				if (jsonObj.has("苏州市")) {
					PopuCityBean mBean = new PopuCityBean();
					mBean.setContent("苏州市");
					mBean.setArea(jsonObj.getString("苏州市")); 
					mCityList.add(mBean);
				}
				if (jsonObj.has("无锡市")) {
					PopuCityBean mBean = new PopuCityBean();
					mBean.setContent("无锡市");
					mBean.setArea(jsonObj.getString("无锡市")); 
					mCityList.add(mBean);
				}
				if (jsonObj.has("连云港市")) {
					PopuCityBean mBean = new PopuCityBean();
					mBean.setContent("连云港市");
					mBean.setArea(jsonObj.getString("连云港市")); 
					mCityList.add(mBean);
				}
				if (jsonObj.has("盐城市")) {
					PopuCityBean mBean = new PopuCityBean();
					mBean.setContent("盐城市");
					mBean.setArea(jsonObj.getString("盐城市")); 
					mCityList.add(mBean);
				}
				if (jsonObj.has("扬州市")) {
					PopuCityBean mBean = new PopuCityBean();
					mBean.setContent("扬州市");
					mBean.setArea(jsonObj.getString("扬州市")); 
					mCityList.add(mBean);
				}
				if (jsonObj.has("淮安市")) {
					PopuCityBean mBean = new PopuCityBean();
					mBean.setContent("淮安市");
					mBean.setArea(jsonObj.getString("淮安市")); 
					mCityList.add(mBean);
				}
				if (jsonObj.has("南通市")) {
					PopuCityBean mBean = new PopuCityBean();
					mBean.setContent("南通市");
					mBean.setArea(jsonObj.getString("南通市")); 
					mCityList.add(mBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mCityList;
			
		}
		/*************个人信息 信息**********************************************************************************/	
		public static InformationsBean getInfos(String buf) {
			// Returns null on a parse failure, an error code or a missing teacher member. Once the
			// bean exists, a failure midway returns it with only the earlier fields set, and every
			// value, age included, is copied as a string.
			InformationsBean mBean=null;
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return mBean;
					}
				}
				if (jsonObj.has("teacher")) {
					JSONObject subJson = jsonObj.getJSONObject("teacher");
					if (subJson == null)
						return mBean;
					mBean=new InformationsBean();
					if(subJson.has("age"))
						mBean.setAge(subJson.getString("age"));
					if(subJson.has("id"))
						mBean.setId(subJson.getString("id"));
					if(subJson.has("birthday"))
						mBean.setBirthday(subJson.getString("birthday"));
					if(subJson.has("cdate"))
						mBean.setCdate(subJson.getString("cdate"));
					if(subJson.has("city"))
						mBean.setCity(subJson.getString("city"));
					if(subJson.has("company"))
						mBean.setCompany(subJson.getString("company"));
					if(subJson.has("email"))
						mBean.setEmail(subJson.getString("email"));
					if(subJson.has("entrytime"))
						mBean.setEntrytime(subJson.getString("entrytime"));
					if(subJson.has("gender"))
						mBean.setGender(subJson.getString("gender"));
					if(subJson.has("idNumber"))
						mBean.setIdNumber(subJson.getString("idNumber"));
					if(subJson.has("name"))
						mBean.setName(subJson.getString("name"));
					if(subJson.has("password"))
						mBean.setPassword(subJson.getString("password"));
					if(subJson.has("school"))
						mBean.setSchool(subJson.getString("school"));
					if(subJson.has("state"))
						mBean.setState(subJson.getString("state"));
					if(subJson.has("telnumber"))
						mBean.setTelnumber(subJson.getString("telnumber"));
					if(subJson.has("tsubjects"))
						mBean.setTsubjects(subJson.getString("tsubjects"));
					if(subJson.has("area"))
						mBean.setArea(subJson.getString("area"));					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mBean;
		}
		
		public static StuInformationsBean getStuInfos(String buf) {
			// Same rules as getInfos, applied to the student member. Besides the shared personal
			// fields it copies address, area, classes and grade, plus guardian, relationship and
			// the g-prefixed area, city, id number and phone.
			StuInformationsBean mBean=null;
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return mBean;
					}
				}
				if (jsonObj.has("student")) {
					JSONObject subJson = jsonObj.getJSONObject("student");
					if (subJson == null)
						return mBean;
					mBean=new StuInformationsBean();
					if(subJson.has("age"))
						mBean.setAge(subJson.getString("age"));
					if(subJson.has("id"))
						mBean.setId(subJson.getString("id"));
					if(subJson.has("birthday"))
						mBean.setBirthday(subJson.getString("birthday"));
					if(subJson.has("cdate"))
						mBean.setCdate(subJson.getString("cdate"));
					if(subJson.has("city"))
						mBean.setCity(subJson.getString("city"));
					if(subJson.has("email"))
						mBean.setEmail(subJson.getString("email"));
					if(subJson.has("entrytime"))
						mBean.setEntrytime(subJson.getString("entrytime"));
					if(subJson.has("gender"))
						mBean.setGender(subJson.getString("gender"));
					if(subJson.has("idNumber"))
						mBean.setIdNumber(subJson.getString("idNumber"));
					if(subJson.has("name"))
						mBean.setName(subJson.getString("name"));
					if(subJson.has("password"))
						mBean.setPassword(subJson.getString("password"));
					if(subJson.has("school"))
						mBean.setSchool(subJson.getString("school"));
					if(subJson.has("state"))
						mBean.setState(subJson.getString("state"));
					if(subJson.has("telnumber"))
						mBean.setTelnumber(subJson.getString("telnumber"));	
					if(subJson.has("address"))
						mBean.setAddress(subJson.getString("address"));
					if(subJson.has("area"))
						mBean.setArea(subJson.getString("area"));
					if(subJson.has("classes"))
						mBean.setClasses(subJson.getString("classes"));					
					if(subJson.has("garea"))
						mBean.setGarea(subJson.getString("garea"));
					if(subJson.has("gcity"))
						mBean.setGcity(subJson.getString("gcity"));
					if(subJson.has("gidNumber"))
						mBean.setGidNumber(subJson.getString("gidNumber"));
					if(subJson.has("gphone"))
						mBean.setGphone(subJson.getString("gphone"));
					if(subJson.has("grade"))
						mBean.setGrade(subJson.getString("grade"));		
					if(subJson.has("guardian"))
						mBean.setGuardian(subJson.getString("guardian"));
					if(subJson.has("relationship"))
						mBean.setRelationship(subJson.getString("relationship"));
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mBean;
		}
		
		/**
		 * Same as getInfos, returning TeacherInformationsBean.
		 */
		public static TeacherInformationsBean getTeacherInfos(String buf) {
			// Fields are copied in a different order from getInfos. The result is the same, since
			// each key feeds only its own setter.
			TeacherInformationsBean mBean=null;
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return mBean;
					}
				}
				if (jsonObj.has("teacher")) {
					JSONObject subJson = jsonObj.getJSONObject("teacher");
					if (subJson == null)
						return mBean;
					mBean=new TeacherInformationsBean();
					if(subJson.has("age"))
						mBean.setAge(subJson.getString("age"));
					if(subJson.has("id"))
						mBean.setId(subJson.getString("id"));
					if(subJson.has("birthday"))
						mBean.setBirthday(subJson.getString("birthday"));
					if(subJson.has("cdate"))
						mBean.setCdate(subJson.getString("cdate"));
					if(subJson.has("city"))
						mBean.setCity(subJson.getString("city"));
					if(subJson.has("email"))
						mBean.setEmail(subJson.getString("email"));
					if(subJson.has("entrytime"))
						mBean.setEntrytime(subJson.getString("entrytime"));
					if(subJson.has("gender"))
						mBean.setGender(subJson.getString("gender"));
					if(subJson.has("idNumber"))
						mBean.setIdNumber(subJson.getString("idNumber"));
					if(subJson.has("name"))
						mBean.setName(subJson.getString("name"));
					if(subJson.has("password"))
						mBean.setPassword(subJson.getString("password"));
					if(subJson.has("school"))
						mBean.setSchool(subJson.getString("school"));
					if(subJson.has("state"))
						mBean.setState(subJson.getString("state"));
					if(subJson.has("telnumber"))
						mBean.setTelnumber(subJson.getString("telnumber"));		
					if(subJson.has("company"))
						mBean.setCompany(subJson.getString("company"));
					if(subJson.has("tsubjects"))
						mBean.setTsubjects(subJson.getString("tsubjects"));
					if(subJson.has("area"))
						mBean.setArea(subJson.getString("area"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mBean;
		}
		
		
		public static List<InformsJykBean> getNotices(String buf) {
			// Always returns a list, empty on a parse failure, an error code or a missing notices
			// member. cdate goes to setDate and message to setMeg, and isread keeps the server's
			// string as it is.
			List<InformsJykBean> mInfoList= new ArrayList<InformsJykBean>();
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return mInfoList;
					}
				}
				if (jsonObj.has("notices")) {
					JSONArray array = jsonObj.getJSONArray("notices");
					if(array ==null)
						return mInfoList;
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						if (subJson == null)
							continue;
						InformsJykBean mBean=new InformsJykBean();
						if (subJson.has("cdate"))
							mBean.setDate(subJson.getString("cdate"));
						if (subJson.has("id"))
							mBean.setId(subJson.getString("id"));
						if (subJson.has("idNumber"))
							mBean.setIdNumber(subJson.getString("idNumber"));
						if (subJson.has("isread"))
							mBean.setIsread(subJson.getString("isread"));
						if (subJson.has("message"))
							mBean.setMeg(subJson.getString("message"));
						if (subJson.has("title"))
							mBean.setTitle(subJson.getString("title"));
						mInfoList.add(mBean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mInfoList;
		}
		
		
		public static List<PopuCityBean> getSubjects(String buf) {
			// Same null-versus-list rules as getSchools, but the display text comes from subject
			// rather than name.
			List<PopuCityBean> mSubjectsList= null;
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return mSubjectsList;
					}
				}
				
				if (jsonObj.has("subjects")) {
					mSubjectsList = new ArrayList<PopuCityBean>();
					JSONArray array = jsonObj.getJSONArray("subjects");
					if(array == null)
						return mSubjectsList;
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						if (subJson == null)
							continue;
						PopuCityBean mBean = new PopuCityBean();
						if (subJson.has("subject"))
							mBean.setContent(subJson.getString("subject"));
						if (subJson.has("id"))
							mBean.setId(subJson.getString("id"));
						mSubjectsList.add(mBean);
					}
					return mSubjectsList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mSubjectsList;
			
		}
		
		
		
		public static String getNoticeNum(String buf) {
			// Starts at "0", becomes "-1" for an error code, and is then replaced by noticeNum
			// whenever that member exists, even on an error. For example, errorCode "2" with
			// noticeNum "4" gives "4", errorCode "2" alone gives "-1", and an unparsable body
			// gives "0".
			String num="0";
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {					
					if (!"0".equals(jsonObj.getString("errorCode"))) {
						num="-1";
					}
				}
				if (jsonObj.has("noticeNum"))
					num = jsonObj.getString("noticeNum");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return num;
		}
		
		
		
		public static List<SearchTextBean> getKeyWorld(String buf) {
			// hotwords entries keep id, keyword and visitnum as strings. null means a parse
			// failure, an error code or no hotwords member, while an empty list means hotwords was
			// present but empty.
			List<SearchTextBean> mList=null;
			try {
				JSONObject jsonObj = new JSONObject(buf);
				if (jsonObj.has("errorCode")) {
					if(!"0".equals(jsonObj.getString("errorCode"))){
						return mList;
					}
				}
				if (jsonObj.has("hotwords")) {
					mList = new ArrayList<SearchTextBean>();
					JSONArray array = jsonObj.getJSONArray("hotwords");
					if(array == null)
						return mList;
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						if (subJson == null)
							continue;
						SearchTextBean mBean = new SearchTextBean();
						if (subJson.has("id"))
							mBean.setId(subJson.getString("id"));
						if (subJson.has("keyword"))
							mBean.setKeyword(subJson.getString("keyword"));
						if (subJson.has("visitnum"))
							mBean.setVisitnum(subJson.getString("visitnum"));
						mList.add(mBean);
					}
					return mList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mList;
		}
}
