/*
 * Lists the user's classes and lets them pick one as the current class. prev builds the HTTP
 * client and reads the user from the application. rend sets the title and calls loadData, which
 * fills mList, stores it in the application and hands it to the adapter. Tapping a row marks it
 * selected and opens a confirm dialog. Confirming writes the class's ids to the user, saves it,
 * updates StaticData and opens ContainerActivity. mList is shared by the loader, the click handler
 * and the dialog, so list positions must match the adapter's data.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnonix.R;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.persist.Clazz;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.response.impl.NsmUsersClazzesGet;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.family.ui.activity.ContainerActivity;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.teacher.adapter.UserChooseBabyAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 选择当前班级的Activity，班级列表从服务端加载（调试模式下使用本地生成的数据）。
 */

public class UserChooseClassesActivity extends UBaseActivity implements MyKidConfig {
    private static final Logger logger = LoggerFactory.getLogger(UserChooseClassesActivity.class);

    private MyKidApplication m_application;
    private SmartClient m_smartclient;

    /**
     * Read once in prev. The confirm handler changes its ids and saves it back through setUser.
     */
    private User m_user;

    private UserChooseBabyAdapter adapter;
    private ListView lv_ucb;

    /**
     * Replaced with a fresh list on each loadData call. In the network path it stays empty until
     * the request succeeds.
     */
    private List<Clazz> mList;

    @Override
    public void prev(Bundle savedInstanceState) {
        super.prev(savedInstanceState);
        logger.info("prev");

        init(R.layout.activity_firstchoosechild);

        m_application = (MyKidApplication) getApplication();
        m_smartclient = new SmartClient(m_application);

        m_user = m_application.getUser_2();
    }

    @Override
    public void destroy() {
        logger.info("destroy");
    }

    @Override
    public void find() {
        adapter = new UserChooseBabyAdapter(this);
        lv_ucb = (ListView) findViewById(R.id.lv_ucb);
    }

    @Override
    public void bind() {
        lv_ucb.setAdapter(adapter);
        lv_ucb.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void rend() {
        setCenterTitle(R.string.label_choose_classes);

        loadData();
    }

    @Override
    public void post() {

    }

    private void loadData() {
        mList = new ArrayList<Clazz>();

        if (m_application.isDebugMode()) {
            long lastclazzid = 0L;
            long lastgradeid = 0L;
            long lastschoolid = 0L;
            long lastgroupid = 0L;

            // Runs for i = 1 and 2, giving two sample classes: ids 1001 and 1002, grades 1201 and
            // 1202, group 2001.
            for (int i = 1; i < 3; i++) {
                long classid = 1000 + i;    
                long gradeid = 1200 + i;
                long schoolid = 1300 + i;
                long groupid = 2001;
                Clazz baby = new Clazz();
                baby.setGroupId(groupid);

                baby.setGradeId(gradeid);
                baby.setSchoolId(schoolid);
                baby.setClassId(classid);
                // This overrides the value set two lines up, so every sample class carries school
                // id 3001, while lastschoolid still records 1301 or 1302.
                baby.setSchoolId(3001);
                baby.setHolderId(m_user.getUserId());

                // A sample class is active only when the user's last class id equals 1001 or 1002.
                baby.setActive(m_user.getLastClassId() == classid);

                lastclazzid = classid;
                lastgradeid = gradeid;
                lastschoolid = schoolid;
                lastgroupid = groupid;

                mList.add(baby);
            }

            m_application.setClazzList(mList);

            // After the loop the last* values hold the final entry's numbers (1002, 1202, 1302,
            // 2001). They are written to the user and saved before the list is shown.
            m_user.setLastBabyId(lastclazzid);
            m_user.setLastGradeId(lastgradeid);
            m_user.setLastSchoolId(lastschoolid);
            m_user.setLastGroupId(lastgroupid);
            m_application.setUser(m_user);

            adapter.setData(mList);
            adapter.notifyDataSetChanged();

            return;
        }

        // With a user id of 42 this builds <apis server URL>/nsm/users/42/classes.
        String url = new StringBuilder().append(m_application.getApisServerURL()).append("/nsm/users/").append(m_user.getUserId())
                .append("/classes").toString();

        m_smartclient.get(url, new SmartCallback<NsmUsersClazzesGet>() {

            @Override
            public void onSuccess(int statusCode, NsmUsersClazzesGet result) {

                // Missing data returns early, leaving the adapter empty and the application's
                // class list unchanged.
                if (result.getData() == null || result.getData().getClasses() == null) {
                    return;
                }

                List<NsmUsersClazzesGet.Item> list = result.getData().getClasses();

                if (list == null || list.size() <= 0) {
                    return;
                }

                // The user is read again here, and this copy supplies the active flag and the
                // holder id.
                User user = m_application.getUser_2();
                long lastclassid;
                long lastgradeid;
                long lastschoolid;
                long lastgroupid;
                boolean isActive;

                // Unlike the debug path, this fills names and the role name and does not change
                // the user's last ids.
                for (NsmUsersClazzesGet.Item item : list) {
                    lastclassid = item.getClassid();
                    lastgradeid = item.getGradeid();
                    lastschoolid = item.getSchoolid();
                    lastgroupid = item.getGroupid();

                    // Marks the row whose class id matches the class the user last chose.
                    isActive = user.getLastClassId() == lastclassid;

                    Clazz clazz = new Clazz();

                    clazz.setGroupId(lastgroupid);
                    
                    clazz.setRoleName(item.getRolename());

                    clazz.setClassId(lastclassid);
                    clazz.setClassName(item.getClassname());

                    clazz.setGradeId(lastgradeid);
                    clazz.setGradeName(item.getGradename());

                    clazz.setSchoolId(lastschoolid);
                    clazz.setSchoolName(item.getSchoolname());

                    clazz.setHolderId(user.getUserId());
                    clazz.setActive(isActive);

                    mList.add(clazz);
                }

                m_application.setClazzList(mList);

                adapter.setData(mList);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, String message) {
                // Failure is only logged, so the list stays empty and nothing can be tapped.
                logger.error("NsmUsersBabysGet failure : " + statusCode + "," + message);
            }
        }, NsmUsersClazzesGet.class);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // selectMap is keyed by position, and only the tapped one is true. With three rows,
            // tapping position 1 gives {0:false, 1:true, 2:false}.
            for (int i = 0; i < mList.size(); i++) {
                adapter.selectMap.put(i, (position == i) ? true : false);
            }
            adapter.notifyDataSetChanged();
            // The dialog opens on every tap, and cancelling it keeps the new selection mark.
            showChooseChildDialog(position);
        }
    };

    private void showChooseChildDialog(final int position) {
        final CustomDialog dialog = new CustomDialog(this, R.style.cDialog);
        dialog.setContentView(R.layout.dialog_choosechild);

        TextView tv_choosechild_msg = (TextView) dialog.findViewById(R.id.tv_choosechild_msg);
        Button bt_choosechild_cancel = (Button) dialog.findViewById(R.id.bt_choosechild_cancel);
        Button bt_choosechild_determine = (Button) dialog.findViewById(R.id.bt_choosechild_determine);

        // Captured as final so the confirm handler below uses the class that was tapped.
        final Clazz clazz = mList.get(position);
        tv_choosechild_msg.setText("你选择的班级是: " + clazz.getClassName());

        bt_choosechild_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        bt_choosechild_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long classid = clazz.getClassId();
                long gradeid = clazz.getGradeId();
                long schoolid = clazz.getSchoolId();
                long groupid = clazz.getGroupId();

                // The class, grade, school and group ids all come from the chosen entry and are
                // saved together through setUser.
                m_user.setLastClassId(classid);
                m_user.setLastGradeId(gradeid);
                m_user.setLastSchoolId(schoolid);
                m_user.setLastGroupId(groupid);

                m_application.setUser(m_user);
                // the class that the home screen shows and its requests carry
                StaticData.class_id = String.valueOf(classid);
                // The class name is stored next to the class id so later screens can show it.
                StaticData.BabyClassName = clazz.getClassName();

                dialog.cancel();

                Intent intent = new Intent(UserChooseClassesActivity.this, ContainerActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the container
                // does not return to the chooser.
                finish();
            }
        });

        dialog.show();
    }
}
