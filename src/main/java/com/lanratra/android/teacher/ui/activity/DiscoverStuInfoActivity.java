/*
 * Shows one student's profile, fetched by the "stuId" intent extra within the current user's last
 * school, and offers actions built from that response. loadDatas sends an HTTP GET through
 * SmartClient. Its success callback fills the views and also a set of fields (parent id, name and
 * phone, relation, gender, icon) that the click handlers later put into intents for the photo
 * album, call confirmation, chat and edit screens. The edit screen is started for a result, and
 * onActivityResult reloads the profile. A progress indicator is shown at the start of each load
 * and cancelled on the invalid-parameter, failure and success paths.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonix.R;
import com.ixnonix.utils.ToolImage;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.response.NsmStudent;
import com.lanratra.android.teacher.util.StringUtil;
import com.lanratra.android.teacher.util.UIProgressUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoverStuInfoActivity extends UBaseActivity implements IConfig, MyKidConfig {
  private static final Logger logger = LoggerFactory.getLogger(DiscoverStuInfoActivity.class);
  private User m_user;
  private MyKidApplication m_application;
  private TextView tv_profile_name;
  private ImageView iv_icon;
  private TextView tv_gender;
  private TextView tv_phone;
  private TextView tv_name;
  private TextView tv_relation;
  private View ll_info_photos;
  private Button btn_call;
  private Button btn_mess;
  private SmartClient m_smartclient;
  /**
   * Request code for the edit screen; onActivityResult does not check it.
   */
  public static final int RESULT_CODE_EDIT = 0x101;

  /**
   * These hold defaults until the first successful response, so a click made earlier passes 0 or
   * empty strings.
   */
  private long stuId = 0L;
  private String icon = "";
  private long parentId = 0L;
  private String gender = "";
  private String phone = "";
  private String realName = "";
  private String paraentName = "";
  private String relation = "";

  @Override
  public void prev(Bundle savedInstanceState) {
    super.prev(savedInstanceState);
    init(R.layout.activity_discover_stu_manager_info);
    m_application = (MyKidApplication) this.getApplication();
    m_smartclient = new SmartClient(m_application);
    m_user = m_application.getUser_2();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void bind() {
    btn_call.setOnClickListener(new Listener());
    btn_mess.setOnClickListener(new Listener());
    // Opens the album of the student's parent, not of the student.
    ll_info_photos.setOnClickListener(new Listener());
  }

  @Override
  public void destroy() {
    logger.info("destroy");
  }

  @Override
  public void find() {
    tv_profile_name = (TextView) this.findViewById(R.id.tv_profile_name);
    iv_icon = (ImageView) this.findViewById(R.id.psimg_headportrait_profile);
    tv_gender = (TextView) this.findViewById(R.id.tv_gender);
    tv_phone = (TextView) this.findViewById(R.id.tv_phone);
    tv_name = (TextView) this.findViewById(R.id.tv_name);
    tv_relation = (TextView) this.findViewById(R.id.tv_relation);
    ll_info_photos = findViewById(R.id.ll_info_photos);
    btn_call = (Button) this.findViewById(R.id.btn_call);
    btn_mess = (Button) this.findViewById(R.id.btn_mess);
  }

  @Override
  public void post() {
  }

  @Override
  public void rend() {
    this.showTitleBar(true);
    this.setLeftImage(R.drawable.ic_main_title_back, new Listener());
    this.setLeftTitle(this.getString(R.string.label_action_mainbar_back), new Listener());
    this.setRightTitle(this.getString(R.string.discover_stu_manager_edit), new Listener());
    this.setCenterTitle(R.string.discover_stu_manager_title);
    loadDatas();
  }

  class Listener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.main_title_bar_left_btn:
        case R.id.main_title_bar_left_txt:
          DiscoverStuInfoActivity.this.finish();
          break;
        case R.id.ll_info_photos:
          logger.info("parentId=" + parentId);
          Intent intent_pohoto = new Intent(DiscoverStuInfoActivity.this, ProfileMyPhotoAlbumActivity.class);
          intent_pohoto.putExtra("userid", parentId);
          // Takes the group from the application's current user, not from the cached m_user.
          intent_pohoto.putExtra("groupid", m_application.getUser_2().getLastGroupId());
          intent_pohoto.putExtra("userlogo", icon);
          intent_pohoto.putExtra("displayname", paraentName);
          DiscoverStuInfoActivity.this.startActivity(intent_pohoto);
          break;
        case R.id.btn_call:
          Intent intent_call = new Intent(DiscoverStuInfoActivity.this, DiscoverCallDialogConfirmActivity.class);
          intent_call.putExtra("phoneNum", phone);
          DiscoverStuInfoActivity.this.startActivity(intent_call);
          break;
        case R.id.btn_mess:
          Intent intent_chat = new Intent(DiscoverStuInfoActivity.this, DiscoverChatActivity.class);
          intent_chat.putExtra("otherID", parentId);
          intent_chat.putExtra("otherName", paraentName);
          DiscoverStuInfoActivity.this.startActivity(intent_chat);
          break;
        case R.id.main_title_bar_right_txt:
          Intent intent_edit = new Intent(DiscoverStuInfoActivity.this, DiscoverStuInfoEditActivity.class);
          intent_edit.putExtra("gender", gender);
          intent_edit.putExtra("phone", phone);
          intent_edit.putExtra("realName", realName);
          intent_edit.putExtra("paraentName", paraentName);
          intent_edit.putExtra("relation", relation);
          intent_edit.putExtra("stuId", stuId);
          // The edit screen gets the displayed gender label, not the raw value from the server.
          DiscoverStuInfoActivity.this.startActivityForResult(intent_edit, RESULT_CODE_EDIT);
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reloads for any request code and any result, including a cancelled edit.
    loadDatas();
  }

  private void loadDatas() {
    logger.info("loadDatas");
    UIProgressUtil.showProgress(this, true);
    // Re-read from the launching intent on each load, so it overwrites the id stored from the
    // previous response.
    stuId = getIntent().getLongExtra("stuId", 0L);
    logger.info("onResume stuid=" + stuId);
    // Stays 0 without a user, and the request is then rejected below.
    long schoolId = 0L;
    if (m_user != null) {
      schoolId = m_user.getLastSchoolId();
    }
    logger.info(schoolId + "," + stuId);
    // Both ids must be positive: a missing extra gives stuId 0, which shows a toast and sends no
    // request.
    if (stuId > 0L && schoolId > 0L) {
      // For example, schoolId 7 and stuId 42 give the server base followed by
      // "/nsm/schools/7/students/42".
      String url = m_application.getApisServerURL() + "/nsm/schools/" + schoolId + "/students/" + stuId;
      SmartParams params = new SmartParams();
      m_smartclient.get(url, params, new SmartCallback<NsmStudent>() {
        @Override
        public void onFailure(int statusCode, String message) {
          // On failure the server message is shown and the fields keep their previous values.
          UIProgressUtil.cancelProgress();
          Toast.makeText(DiscoverStuInfoActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(int statusCode, NsmStudent result) {
          UIProgressUtil.cancelProgress();
          // A null body or null data cancels the progress indicator but changes nothing else.
          if (result != null && result.getData() != null) {
            NsmStudent.Data stu = result.getData();

            // A non-empty head file is turned into a URL by getFileURL with argument 1; otherwise
            // a fixed drawable URI string is used.
            icon = !StringUtil.isNullOrEmpty(stu.getHeadfile()) ? m_application.getFileURL(stu.getHeadfile(),
                1) : "drawable://2130838067";
            parentId = stu.getParentuserid();
            stuId = stu.getStudentid();
            phone = stu.getParentphone();
            realName = stu.getRealname();
            paraentName = stu.getParentname();
            relation = stu.getRelation();
            // "male" and "female" each map to their own label, and any other value, empty or null,
            // maps to a third label.
            if (!StringUtil.isNullOrEmpty(stu.getGender())) {
              if ("male".equals(stu.getGender())) {
                gender = "男";
              } else if ("female".equals(stu.getGender())) {
                gender = "女";
              } else {
                gender = "保密";
              }
            } else
              gender = "保密";
            ToolImage.getInstance(DiscoverStuInfoActivity.this).displayImage(icon, iv_icon);
            tv_profile_name.setText(realName);
            tv_gender.setText(gender);
            tv_phone.setText(phone);
            // An empty parent name or relation shows placeholder text, but the field stays empty
            // for the intents.
            tv_name.setText(!StringUtil.isNullOrEmpty(paraentName) ? paraentName : "暂无");
            tv_relation.setText(!StringUtil.isNullOrEmpty(relation) ? relation : "暂无");
            // The call button appears, labelled with the number, only when the parent phone is
            // non-empty.
            if (!StringUtil.isNullOrEmpty(stu.getParentphone())) {
              btn_call.setVisibility(View.VISIBLE);
              btn_call.setText(phone);
            } else {
              btn_call.setVisibility(View.GONE);
            }
            // no message button when the parent is the current user
            if (!StringUtil.isNullOrEmpty(stu.getParentphone())
                && !stu.getParentphone().equals(m_user.getUserMobile())) {
              btn_mess.setVisibility(View.VISIBLE);
            } else {
              btn_mess.setVisibility(View.GONE);
            }
          }
        }
      }, NsmStudent.class);
    } else {
      // Without valid ids, the user sees a toast and the progress indicator is cancelled.
      Toast.makeText(this, "参数非法", Toast.LENGTH_SHORT).show();
      UIProgressUtil.cancelProgress();
    }
  }
}
