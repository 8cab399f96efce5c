/*
 * Shows a list of teach plans for the user's most recent school and class, fetched over HTTP, and
 * opens the lesson-plan screen for a tapped row. onCreateView builds the SmartClient, reads the
 * user and wires a ZuvAdapter over the shared items list. onActivityCreated and onResume then call
 * initData. In debug mode initData fills items with placeholder rows; otherwise it requests the
 * plans and hands the result to the adapter. initData dereferences m_application and itemadapter,
 * so it relies on onCreateView having run first.
 */
package com.lanratra.android.teacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.TeachPlan;
import com.lanratra.android.teacher.response.NsmSchoolTeachplans;
import com.lanratra.android.teacher.ui.activity.InformLessonPlanByTeachPlanActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FragmentInformTeachPlan extends Fragment {
	private static final Logger logger = LoggerFactory.getLogger(FragmentInformTeachPlan.class);

	private MyKidApplication m_application;
	private User m_user;
	private SmartClient m_smartclient;

	private ListView listcontainer;
	private ZuvAdapter<TeachPlan> itemadapter;
	/**
	 * Created with the fragment rather than with its view, so the list outlives view recreation;
	 * the adapter and the click handler are both given this same instance.
	 */
	private List<TeachPlan> items = new ArrayList<TeachPlan>();

	public FragmentInformTeachPlan() {
		logger.info("construct");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_application = (MyKidApplication) getActivity().getApplication();
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();

		View view = inflater.inflate(R.layout.fragment_layout_teachplan, container, false);

		listcontainer = (ListView) view.findViewById(R.id.layout_lv_teachplan_container);
		// Each row shows the book chapter on top; below it come the formatted start date and the
		// subject name. A start time of zero or less leaves the date empty, so that line starts
		// with a space.
		itemadapter = new ZuvAdapter<TeachPlan>(getActivity(), items, R.layout.item_inform_teachplanlist) {

			@Override
			public void convert(ZuvViewHolder viewholder, TeachPlan item, int position) {
				long starttime = item.getStarttime();
				String monthtime = ((starttime > 0) ? getDateFormat(starttime) : "");
				viewholder.setText(R.id.id_tv_top, item.getBookchapter());
				viewholder.setText(R.id.id_tv_bottom, (monthtime + " " + item.getSubjectname()));
			}
		};
		listcontainer.setAdapter(itemadapter);
		listcontainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				logger.info("pos : " + position);
				TeachPlan item = items.get(position);
				if (null != item) {
					Intent intent = new Intent(getActivity(), InformLessonPlanByTeachPlanActivity.class);
					// The target screen receives the plan id under ITEMID and the chapter title
					// under ITEMNAME.
					intent.putExtra("ITEMID", item.getTeachplanid());
					intent.putExtra("ITEMNAME", item.getBookchapter());
					startActivity(intent);
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so on first display initData runs twice: once from
		// onActivityCreated and once here.
		initData();
	}

	private void initData() {
		if (m_application.isDebugMode()) {
			// i runs from 1 to 7, giving seven rows with ids 1 to 7 and fixed chapter and subject
			// text; the method returns before any network request is made.
			for (int i = 1; i < 8; i++) {
				TeachPlan item = new TeachPlan();
				item.setTeachplanid(i);
				item.setBookchapter("第一章");
				item.setSubjectname("美术");
				items.add(item);
			}
			return;
		}
		// A missing user, or a school or class id of zero, skips the request entirely and leaves
		// the list as it was.
		if (null != m_user && m_user.getLastSchoolId() != 0 && m_user.getLastClassId() != 0) {
			SmartParams params = new SmartParams();
			params.put("viewtype", "dayofnoplan");
			params.put("classid", m_user.getLastClassId());
			// For school 12 and class 34 this requests <apis server>/nsm/schools/12/teachplans/
			// with classid=34 and viewtype=dayofnoplan.
			String url = m_application.getApisServerURL() + "/nsm/schools/" + m_user.getLastSchoolId() + "/teachplans/";
			m_smartclient.get(url, params, new SmartCallback<NsmSchoolTeachplans>() {
				public void onSuccess(int statusCode, NsmSchoolTeachplans result) {
					// A response with no data or no plan list leaves the adapter untouched instead
					// of clearing it.
					if (null != result.getData() && null != result.getData().getTeachplans()) {
						itemadapter.replaceAll(result.getData().getTeachplans());
					}
				}

				public void onFailure(int statusCode, final String message) {
					logger.error("NsmSchoolTextbooks failure : " + statusCode + "," + message);
					// The callback can arrive after the fragment is detached, when getActivity()
					// returns null and no toast can be shown.
					if (null != getActivity()) {
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
					}
				}
			}, NsmSchoolTeachplans.class);
		}
	}

	private String getDateFormat(long date) {
		// Formats in the device's default time zone, giving a two-digit month and day followed by
		// the short weekday name in Chinese; a new formatter is built on each call.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 E", Locale.CHINESE);
		return sdf.format(new Date(date));
	}
}
