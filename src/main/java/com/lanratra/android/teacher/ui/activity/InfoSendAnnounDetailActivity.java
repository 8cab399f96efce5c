package com.lanratra.android.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.teacher.response.InfoSendAnnounDetails;
import com.lanratra.android.teacher.response.InfoSendAnnounGetList;
import com.lanratra.android.teacher.util.DateUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows one notice, looked up by the "noticeid" extra, under the current user's last school.
 */
public class InfoSendAnnounDetailActivity extends UBaseActivity implements MyKidConfig{
	private static final Logger logger = LoggerFactory.getLogger(InfoSendAnnounDetailActivity.class);
	private TextView tv_announdetail_title, tv_announdetail_from, tv_announdetail_time, tv_announdetail_content;
	private LinearLayout ll_announdetail_imgs;
	private Context context = this;
	private MyKidApplication m_application;
	private SmartClient m_smartclient;
	private User m_user;
	private long noticeid = 0 , schoolid = 0;

	@Override
	public void prev(Bundle savedInstanceState) {
		super.prev(savedInstanceState);
		init(R.layout.activity_infosendannoundetail);
		m_application = (MyKidApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
	}

	@Override
	public void find() {
		tv_announdetail_title = (TextView) findViewById(R.id.tv_announdetail_title);
		tv_announdetail_from = (TextView) findViewById(R.id.tv_announdetail_from);
		tv_announdetail_time = (TextView) findViewById(R.id.tv_announdetail_time);
		ll_announdetail_imgs = (LinearLayout) findViewById(R.id.ll_announdetail_imgs);
		tv_announdetail_content = (TextView) findViewById(R.id.tv_announdetail_content);
	}

	@Override
	public void bind() {
		
	}

	@Override
	public void rend() {
		String announType = getIntent().getStringExtra("announType");
		setCenterTitle(getTitle(announType));
		setLeftImage(R.drawable.ic_main_title_back);
		setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
		
		loadData();
	}
	
	@Override
	public void destroy() {

	}

	@Override
	public void post() {

	}

	private void loadData() {
		// In debug mode nothing is fetched, and the views keep their layout defaults.
		if(!m_application.isDebugMode()){
			m_user = (m_application.getUser_2() != null)?m_application.getUser_2():null;
			// With no user, schoolid falls back to 0, and a missing noticeid extra also gives 0.
			// The request is still sent with these values.
			schoolid = (m_user != null)?m_user.getLastSchoolId():0;
			noticeid = getIntent().getLongExtra("noticeid", 0);
			String url = new StringBuilder(String.valueOf(m_application.getApisServerURL())).append("/nsm/schools/").append(schoolid).append("/notices/").append(noticeid).toString();
			SmartParams params = new SmartParams();
			params.put("viewtype", "student");
			m_smartclient.get(url, params, new SmartCallback<InfoSendAnnounDetails>() {

				@Override
				public void onFailure(int statusCode, String message) {
					logger.error("InfoSendAnnounDetail failure : " + statusCode + "," + message);
				}

				@Override
				public void onSuccess(int statusCode, InfoSendAnnounDetails response) {
					// Title, sender name and contents must all be present. Otherwise nothing is
					// shown, including the unread button.
					if (response.getData() != null && response.getData().getTitle() != null 
							&& response.getData().getSenderdisplayname() != null 
							&& response.getData().getContents() != null){
						final InfoSendAnnounDetails.Data notice = response.getData();
						tv_announdetail_title.setText(notice.getTitle());
						tv_announdetail_from.setText(notice.getSenderdisplayname());
						tv_announdetail_time.setText(DateUtil.formatDateDM(notice.getCreatetime()));
						tv_announdetail_content.setText(notice.getContents());
						// Adds one full-width, height-wrapping ImageView per photo. loadData runs
						// only from rend, so the images are added once per activity instance.
						if(notice != null && notice.getPhotos() != null && notice.getPhotos().size() != 0){
							ll_announdetail_imgs.setVisibility(View.VISIBLE);
							for (InfoSendAnnounGetList.Photo photo : notice.getPhotos()) {
								String imgUrl = m_application.getFileURL(photo.getFilename());
								ImageView iv = new ImageView(InfoSendAnnounDetailActivity.this);
								iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								params.setMargins(0, 0, 0, 0);
								iv.setLayoutParams(params);
								ToolImage.getInstance(InfoSendAnnounDetailActivity.this).displayImage(imgUrl, iv);
								ll_announdetail_imgs.addView(iv);
							}
						}
						// Label for the unread count, e.g. "未读 (3)". It is also passed on as the
						// next screen's title.
						final String unread = "未读 ("+notice.getUnreadusercnt() + ")";
						setRightTitle(unread, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// When the unread count is zero, tapping does nothing.
								if(notice.getUnreadusercnt() != 0){
									Intent intent = new Intent(context,InfoSendAnnounUnReaderActivity.class);
									intent.putExtra("title", unread);
									intent.putExtra("noticeid", notice.getNoticeid());
									
									startActivity(intent);
								}
							}
						});
					}
				}
				
			}, InfoSendAnnounDetails.class);
		}
	}
	
	/**
	 * Only the left title-bar text closes the screen. Other views fall through to default.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_txt:
				finish();
				break;
				
			default:
				break;
			}
		}
	};
	
	private String getTitle(String announType){
		// "game" and "normal" each get their own title. Any other value, null included, gives an
		// empty title; calling equals on the literal avoids a null dereference.
		return "game".equals(announType)?"成长任务详情":"normal".equals(announType)?"公告通知详情":"";
	}
}
