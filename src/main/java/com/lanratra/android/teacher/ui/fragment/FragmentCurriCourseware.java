/*
 * Lists up to four school-recommended coursewares for one textbook chapter and plays one when its
 * button is tapped. The host must set bookId and chapterId before the view is created, because
 * onCreateView calls loadDatas, which needs both ids to be positive and the user to have a school
 * and a class. The success callback inflates one row per courseware into ll_courseware. Tapping a
 * row first sends a header request for the video, then opens a media intent. In debug mode, sample
 * items go only into the items field and no rows are built.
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

import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.Courseware;
import com.lanratra.android.teacher.response.NsmSchoolCoursewares;
import com.lanratra.android.teacher.util.FileIntent;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 课件
 */
public class FragmentCurriCourseware extends UBaseFragment implements MyKidConfig,IConfig {

	private static final Logger logger = LoggerFactory.getLogger(FragmentCurriCourseware.class);
	/**
	 * Used with pagenum 0, so only the first four recommended coursewares are requested and shown.
	 */
	private static final int DEFAULT_PAGE_SIZE = 4;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;
	private long bookId,chapterId;
	private long teachplanId = 0;
	
	private LayoutInflater mInflater;
	
	private View rootlayout;
	private LinearLayout ll_courseware;
	
	/**
	 * Filled only by the debug branch; the success callback declares its own local list and adds
	 * views directly instead.
	 */
	private List<Courseware> items = new ArrayList<Courseware>();
		
	public long getTeachplanId() {
		return teachplanId;
	}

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_application = (MyKidApplication) getActivity().getApplication();
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();
		mInflater = inflater;
		rootlayout = inflater.inflate(R.layout.fragment_layout_curri_courseware,container,false);
		ll_courseware = (LinearLayout) rootlayout.findViewById(R.id.ll_courseware);
		initView(rootlayout);
		loadDatas();
		return rootlayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	

	private void initView(View messageLayout) {
		
	}
	
	// load data from server, or sample data in debug mode
	private void loadDatas() {
		if(m_application.isDebugMode())
		{
			for (int i = 1; i < 8; i++) 
			{
				Courseware item = new Courseware();
				item.setCoursewareid(i);
				item.setChaptername("第" + i + "章");
				item.setWarename("课件" + i);
				item.setThumbfile("drawable://" + R.drawable.curri_test_cw_img1);
				item.setWarefile("http://courseware-lanratra.oss-cn-beijing.aliyuncs.com/test.m3u8");
				items.add(item);
			}
		}
		else
		{				
			getRecommendCourseWares();
		}
	}

	//学校推荐的课件列表
	private void getRecommendCourseWares() {
		// Any missing precondition makes this return without a request or message, which leaves
		// the container empty.
		if (m_user == null || m_user.getLastSchoolId() == 0 || m_user.getLastClassId() == 0 || bookId <= 0 || chapterId <= 0) {
			return;
		}
		long schoolId = m_user.getLastSchoolId();
		// Only the school id is in the path; the book and chapter are sent as query parameters
		// below.
		String url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/nsm/schools/").append(schoolId).append("/rccoursewares/book").toString();
		SmartParams params = new SmartParams();
		params.put("bookid", bookId);
		params.put("chapterid", chapterId);
		params.put("pagenum", 0);
		params.put("pagesize", DEFAULT_PAGE_SIZE);
		
		m_smartclient.get(url, params,new SmartCallback<NsmSchoolCoursewares>() {
			@Override
			public void onSuccess(int statusCode, NsmSchoolCoursewares result) {
				// A null or empty result keeps whatever rows are already shown.
				if (result != null && result.getData() != null && result.getData().getCoursewares() != null && !result.getData().getCoursewares().isEmpty()) 
				{
					List<Courseware> items = result.getData().getCoursewares();
					// Clearing the container first means a second successful load replaces the
					// rows instead of duplicating them.
					ll_courseware.removeAllViews();
					for (final Courseware item : items) {
						// The throwaway LinearLayout with attachToRoot false gives the row
						// LinearLayout layout params without attaching it there; it is added to
						// ll_courseware at the end of the loop.
						View couresewareItemView = mInflater.inflate(R.layout.item_curri_courseitem, new LinearLayout(getActivity()),false);
						TextView player_preview_title = (TextView) couresewareItemView.findViewById(R.id.player_preview_title);
						ImageView player_preview_content = (ImageView) couresewareItemView.findViewById(R.id.player_preview_content);
						ImageView player_preview_button = (ImageView) couresewareItemView.findViewById(R.id.player_preview_button);
						
						player_preview_title.setText(item.getWarename());
						// Stored thumbnail and ware paths are turned into full URLs by the
						// application before use.
						String imageurl = m_application.getFileURL(item.getThumbfile());
						ToolImage.getInstance(getActivity()).displayImage(imageurl, player_preview_content);
						final String videourl = m_application.getVideoURL(item.getWarefile());
						player_preview_button.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The header request decides which URL to play: a non-empty result
								// description replaces videourl.
								m_smartclient.getheader(videourl, null, new SmartCallback<Result>() {
									@Override
									public void onFailure(int statusCode, String description) {
										// A failed header request still opens the original video
										// URL, so tapping always tries to play something.
										Intent intent = FileIntent.getMediaIntent(videourl);
										startActivity(intent);
									}
									@Override
									public void onSuccess(int statusCode, Result result) {
										String vu = videourl;
										if (result != null) {
											if (StringUtils.NotEmpty(result.getDescription())) {
												vu = result.getDescription();
											}
										}
										Intent intent = FileIntent.getMediaIntent(vu);
										startActivity(intent);
									}
								});
							}
						});
						ll_courseware.addView(couresewareItemView);
					}
				}
			}
			@Override
			public void onFailure(int statusCode, String description) {
				logger.error("NsmSchoolTextbooks failure : " + statusCode + "," + description);
				Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
			}
		},NsmSchoolCoursewares.class);
	}	
}
