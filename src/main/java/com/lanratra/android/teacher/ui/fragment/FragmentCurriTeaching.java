/*
 * Shows a teacher's own lesson plan for a teaching outline, and recommended lesson plans for a
 * book chapter, fetching both over HTTP each time the fragment resumes. The host sets teachplanId,
 * bookId and chapterId through the setters before onResume; an id that is zero or negative makes
 * the matching request return without loading anything. onCreateView inflates the layout and
 * caches the views that the SmartClient callbacks later fill. Each filled row keeps its response
 * item as its view tag, and Listener reads that tag to open InformLessonPlanDetailActivity. In
 * debug mode, placeholder rows are shown and no request is made.
 */
package com.lanratra.android.teacher.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonix.R;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.response.NsmSchoolMyCurris;
import com.lanratra.android.teacher.response.NsmSchoolRecommCurris;
import com.lanratra.android.teacher.ui.activity.InformLessonPlanDetailActivity;
import com.lanratra.android.teacher.util.UIProgressUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentCurriTeaching extends UBaseFragment implements MyKidConfig, IConfig {

	private static final Logger logger = LoggerFactory.getLogger(FragmentCurriTeaching.class);

	/**
	 * These are assigned in onCreateView, so loadDatas and both request methods depend on
	 * onCreateView having run first.
	 */
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;
	/**
	 * Kept from onCreateView so the recommendation callback can inflate rows long after the view
	 * was built.
	 */
	private LayoutInflater mInflater;
	private LinearLayout rootLayout;

	// 教案大纲
	private long teachplanId;
	// 课程表 课节
	private long bookId, chapterId;

	/**
	 * Sent as the recommendation page size; the debug branch hard-codes its own count of 4
	 * separately.
	 */
	private static final int DEFAULT_PAGE_SIZE = 4;

	// 我的教案
	private View ll_mycurri;
	/**
	 * Children of the my-lesson-plan block, written only by getMyCurri's success callback.
	 */
	private TextView tv_title_my;
	private TextView tv_author_my;
	private ImageView iv_heart_my;
	private TextView tv_heartnum_my;
	private TextView tv_commentnum_my;

	// 推荐课程
	private LinearLayout ll_recommend;

	public long getTeachplanId() {
		return teachplanId;
	}

	/**
	 * Ids default to 0, which makes the matching request in loadDatas skip itself, so set them
	 * before the fragment resumes.
	 */
	public void setTeachplanId(long teachplanId) {
		this.teachplanId = teachplanId;
	}

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public long getChapterId() {
		return chapterId;
	}

	public void setChapterId(long chapterId) {
		this.chapterId = chapterId;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		logger.info("onAttach");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mInflater = inflater;
		// The cast assumes the host's application object is a MyKidApplication.
		m_application = (MyKidApplication) getActivity().getApplication();
		m_smartclient = new SmartClient(m_application);

		// The user is read once per view creation, so a later change of user is seen only after
		// the view is rebuilt.
		m_user = m_application.getUser_2();

		// attachToRoot is false because the fragment machinery attaches the returned view to the
		// container itself.
		rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_layout_curri_teaching, container, false);

		// 我的教案
		ll_mycurri = rootLayout.findViewById(R.id.ll_mycurri);
		// Looked up inside ll_mycurri so these bind to this block's children, since recommendation
		// rows use the same ids.
		tv_title_my = (TextView) ll_mycurri.findViewById(R.id.tv_title);
		tv_author_my = (TextView) ll_mycurri.findViewById(R.id.tv_author);
		iv_heart_my = (ImageView) ll_mycurri.findViewById(R.id.iv_heart);
		tv_heartnum_my = (TextView) ll_mycurri.findViewById(R.id.tv_heartnum);
		tv_commentnum_my = (TextView) ll_mycurri.findViewById(R.id.tv_commentnum);

		// 推荐教案
		ll_recommend = (LinearLayout) rootLayout.findViewById(R.id.ll_recommend);

		return rootLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		logger.info("onResume");

		// Runs on every resume, so returning from the detail screen reloads the flower and comment
		// counts.
		loadDatas(rootLayout);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void loadDatas(View rootLayout) {

		if (m_application.isDebugMode()) {

			ll_mycurri.setVisibility(View.VISIBLE);

			// Cleared first so that repeated resumes do not stack duplicate rows.
			ll_recommend.removeAllViews();
			for (int i = 0; i < 4; ++i) {
				// The throwaway LinearLayout parent only supplies layout params; these rows get no
				// tag, so Listener ignores clicks on them.
				View item = mInflater.inflate(R.layout.fragment_layout_curri_teaching_item, new LinearLayout(getActivity()), false);
				ll_recommend.addView(item);
			}

			return;
		}

		// 获取我的教案
		getMyCurri();

		// 获取推荐教案
		getRecommendCurris();
	}

	// 获取我的教案
	private void getMyCurri() {

		logger.info("获取我的教案");

		// The request needs a logged-in user, a last school and an outline id; otherwise the block
		// keeps whatever state it had before.
		if (m_user == null || m_user.getUserId() <= 0 || m_user.getLastSchoolId() <= 0 || teachplanId <= 0) {
			return;
		}

		long userId = m_user.getUserId();
		long schoolId = m_user.getLastSchoolId();
		int pagenum = 0;
		// A page of one from page 0, because only the first returned plan is displayed.
		int pagesize = 1;

		String url = m_application.getApisServerURL() + "/nsm/schools/" + schoolId + "/mylessonplans";

		SmartParams params = new SmartParams();
		params.put("viewtype", "teachplan");
		params.put("teachplanid", teachplanId);
		params.put("userid", userId);
		params.put("pagenum", pagenum);
		params.put("pagesize", pagesize);

		m_smartclient.get(url, params, new SmartCallback<NsmSchoolMyCurris>() {

			@Override
			public void onFailure(int statusCode, String message) {
				// Shows the server's message and dismisses any progress indicator; the block's
				// previous contents are left as they were.
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				UIProgressUtil.cancelProgress();
			}

			@Override
			public void onSuccess(int statusCode, NsmSchoolMyCurris result) {
				UIProgressUtil.cancelProgress();

				// Each level of the response may be null. A missing or empty list hides the block
				// instead of showing stale data.
				if (result != null && result.getData() != null && result.getData().getLessonplans() != null && !result.getData().getLessonplans().isEmpty()) {

					List<NsmSchoolMyCurris.Item> lessonplans = result.getData().getLessonplans();
					NsmSchoolMyCurris.Item item = lessonplans.get(0);

					ll_mycurri.setVisibility(View.VISIBLE);
					tv_title_my.setText(item.getChapter());
					tv_author_my.setVisibility(View.GONE);
					iv_heart_my.setImageResource(item.getFlowerscnt() > 0 ? R.drawable.icon_group_flower_checked : R.drawable.icon_group_flower_normal);
					tv_heartnum_my.setText(String.valueOf(item.getFlowerscnt()));
					tv_commentnum_my.setText(String.valueOf(item.getCommentscnt()));

					// The tag carries the item to Listener, which handles this view through its
					// R.id.ll_mycurri case.
					ll_mycurri.setTag(item);
					ll_mycurri.setOnClickListener(new Listener());
				} else {

					ll_mycurri.setVisibility(View.GONE);
				}
			}

		}, NsmSchoolMyCurris.class);
	}

	// 获取推荐教案
	private void getRecommendCurris() {

		logger.info("获取推荐教案");

		// Unlike getMyCurri, no user id is needed here, but both bookId and chapterId must be
		// positive.
		if (m_user == null || m_user.getLastSchoolId() <= 0 || bookId <= 0 || chapterId <= 0) {
			return;
		}

		long schoolId = m_user.getLastSchoolId();
		int pagenum = 0;
		int pagesize = DEFAULT_PAGE_SIZE;

		String url = m_application.getApisServerURL() + "/nsm/schools/" + schoolId + "/rclessonplans/book";

		SmartParams params = new SmartParams();
		params.put("bookid", bookId);
		params.put("chapterid", chapterId);
		params.put("pagenum", pagenum);
		params.put("pagesize", pagesize);

		m_smartclient.get(url, params, new SmartCallback<NsmSchoolRecommCurris>() {

			@Override
			public void onFailure(int statusCode, String message) {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				UIProgressUtil.cancelProgress();
			}

			@Override
			public void onSuccess(int statusCode, NsmSchoolRecommCurris result) {
				UIProgressUtil.cancelProgress();

				// Old rows are removed before the result is checked, so an empty result leaves the
				// list blank and shows a toast, while a failure leaves the old rows in place.
				ll_recommend.removeAllViews();

				if (result != null && result.getData() != null && result.getData().getLessonplans() != null && !result.getData().getLessonplans().isEmpty()) {

					List<NsmSchoolRecommCurris.Item> lessonplans = result.getData().getLessonplans();

					for (NsmSchoolRecommCurris.Item item : lessonplans) {

						// Inflated with a null parent, so layout params from the item's root
						// element are not applied.
						View recommendItemView = mInflater.inflate(R.layout.fragment_layout_curri_teaching_item, null);

						TextView tv_title_recommend = (TextView) recommendItemView.findViewById(R.id.tv_title);
						TextView tv_author_recommend = (TextView) recommendItemView.findViewById(R.id.tv_author);
						ImageView iv_heart_recommend = (ImageView) recommendItemView.findViewById(R.id.iv_heart);
						TextView tv_heartnum_recommend = (TextView) recommendItemView.findViewById(R.id.tv_heartnum);
						TextView tv_commentnum_recommend = (TextView) recommendItemView.findViewById(R.id.tv_commentnum);

						tv_title_recommend.setText(item.getChapter());
						tv_author_recommend.setText(item.getAuthorname());
						iv_heart_recommend.setImageResource(item.getFlowerscnt() > 0 ? R.drawable.icon_group_flower_checked : R.drawable.icon_group_flower_normal);
						tv_heartnum_recommend.setText(String.valueOf(item.getFlowerscnt()));
						tv_commentnum_recommend.setText(String.valueOf(item.getCommentscnt()));

						recommendItemView.setTag(item);
						// Listener dispatches on view id, so this row is handled only if the item
						// layout's root carries the id fragment_layout_curri_teaching_item.
						recommendItemView.setOnClickListener(new Listener());

						ll_recommend.addView(recommendItemView);
					}
				} else {

					Toast.makeText(getActivity(), "暂无推荐教案", Toast.LENGTH_SHORT).show();
				}
			}

		}, NsmSchoolRecommCurris.class);
	}

	/**
	 * One click handler serves both kinds of row. The view id decides which response Item type the
	 * tag is cast to.
	 */
	private class Listener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Untagged views, such as the debug placeholder rows, are ignored.
			if (v == null || v.getTag() == null) {
				return;
			}

			Object obj = v.getTag();

			switch (v.getId()) {

			case R.id.fragment_layout_curri_teaching_item:
				NsmSchoolRecommCurris.Item item_recom = (NsmSchoolRecommCurris.Item) obj;
				Intent intent_recom = new Intent(getActivity(), InformLessonPlanDetailActivity.class);
				// Both cases pass the outline id as CATALOGID. The plan's id and type come from
				// the tagged item.
				intent_recom.putExtra("CATALOGID", teachplanId);
				intent_recom.putExtra("ITEMID", item_recom.getLessonplanid());
				intent_recom.putExtra("ITEMTYPE", item_recom.getLessonplantype());
				startActivity(intent_recom);
				return;

			// A click on a view with any other id matches no case and does nothing.
			case R.id.ll_mycurri:
				NsmSchoolMyCurris.Item item_my = (NsmSchoolMyCurris.Item) obj;
				Intent intent_my = new Intent(getActivity(), InformLessonPlanDetailActivity.class);
				intent_my.putExtra("CATALOGID", teachplanId);
				intent_my.putExtra("ITEMID", item_my.getLessonplanid());
				intent_my.putExtra("ITEMTYPE", item_my.getLessonplantype());
				startActivity(intent_my);
				return;

			}
		}
	}
}
