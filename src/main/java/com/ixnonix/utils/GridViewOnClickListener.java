/*
 * Maps the position of a tapped grid cell to the screen it opens. The same position means
 * different things depending on the user's role and on StaticData.BANNER_ACTIVITY_FLAG. Roles are
 * checked in order: public first, then the edu role, then all other users. Other users get a
 * separate layout for flag 0 and for flag 1. Under flag 1 a game cell sits at position 3 and
 * pushes the later cells down by one. Every notice cell passes the unread state and notice_flag 1.
 * Any position with no matching case does nothing.
 */
package com.ixnonix.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnonix.actvity.Courseare.KeJianActivity;
import com.ixnonix.actvity.DiscoverMessFragment;
import com.ixnonix.actvity.GameActivity;
import com.ixnonix.actvity.GroupActivity2;
import com.ixnonix.actvity.NoticeActivity;
import com.ixnonix.actvity.ParentGameActivity;
import com.ixnonix.actvity.audiovisual.AudioVisualActivity;
import com.ixnonix.actvity.personalset.CheckWorkAttendanceActivity;
import com.ixnonix.actvity.personalset.InformAttendFamilyHistoryActivity;
import com.ixnonix.actvity.publicopinionmonitor.PublicMonitoringActivity;
import com.lanratra.android.family.application.MyKidApplication;

public class GridViewOnClickListener implements AdapterView.OnItemClickListener {

	private Context context;
	/**
	 * The role checks are made on this object at each click, so they reflect the role at tap time
	 * rather than at construction.
	 */
	private MyKidApplication m_application;
	
	public GridViewOnClickListener(Context context,MyKidApplication m_application) {
		this.m_application = m_application;
		this.context = context;
	}
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		// The public check runs first, so a user for whom isEdurole is also true still gets this
		// mapping. Position 0 has no case here, so tapping it does nothing.
		if (m_application.isPublics()) {// 公众
			switch (position) {
			case 1:		
				Utils.startActivity(context, KeJianActivity.class);
				break;
			case 2:
				Utils.startActivity(context, AudioVisualActivity.class);
				break;
			
			default:
				break;
			}
		} else if (m_application.isEdurole()) {// 教研员
			// The edu-role layout has only cells 0 to 2, and any other position falls out of the
			// switch without effect.
			switch (position) {
			case 0:
				Utils.startActivity(context, DiscoverMessFragment.class);
				break;
			case 1:
				Intent intent_l = new Intent(context, NoticeActivity.class);
				// The key is the literal text "StaticData.HAVE_UNREAD", not the field's value, so
				// NoticeActivity must read the extra under exactly this string.
				intent_l.putExtra("StaticData.HAVE_UNREAD", StaticData.HAVE_UNREAD);
				intent_l.putExtra("notice_flag", 1);
				context.startActivity(intent_l);

				break;
			case 2:
				Utils.startActivity(context, AudioVisualActivity.class);
				break;
			}
		} else {// 其他
			// Any flag value other than 0 or 1 makes every tap in this branch do nothing.
			if(StaticData.BANNER_ACTIVITY_FLAG == 0){
				// The school admin layout under flag 0 is: 0 GroupActivity2, 1
				// DiscoverMessFragment, 2 notice, 3 KeJianActivity, 4 AudioVisualActivity, 5
				// PublicMonitoringActivity.
				if (m_application.isSchadmin()) {// 校长
					switch (position) {
						case 0:
							Utils.startActivity(context, GroupActivity2.class);
							break;
						case 1:
							Utils.startActivity(context, DiscoverMessFragment.class);
							break;
						case 2:
							Intent intent = new Intent(context, NoticeActivity.class);
							intent.putExtra("StaticData.HAVE_UNREAD", StaticData.HAVE_UNREAD);
							intent.putExtra("notice_flag", 1);
							context.startActivity(intent);
							break;
						case 3:
							Utils.startActivity(context, KeJianActivity.class);
							break;
						case 4:
							Utils.startActivity(context, AudioVisualActivity.class);
							break;
						case 5:
							//公共监督
							if(m_application.isSchadmin()){
								//公共监督是针对校长的权限
								Utils.startActivity(context, PublicMonitoringActivity.class);
							}
							break;
						default:
							break;
					}
				} else {
					switch (position) {
					case 0:
							Utils.startActivity(context, GroupActivity2.class);
						break;
					case 1:
						Utils.startActivity(context, DiscoverMessFragment.class);
						break;

					case 2:
						Intent intent_noti = new Intent(context, NoticeActivity.class);
						intent_noti.putExtra("StaticData.HAVE_UNREAD", StaticData.HAVE_UNREAD);
						intent_noti.putExtra("notice_flag", 1);
						context.startActivity(intent_noti);
						break;
					
					case 3:
						Utils.startActivity(context, KeJianActivity.class);
						break;
					case 4: 
						Utils.startActivity(context, AudioVisualActivity.class);
						break;
					case 5: 
						// The attendance screen is chosen by comparing the getUserType string.
						// "parent" opens the family history screen and "teacher" opens the work
						// attendance screen. Any other type opens nothing. Using "parent".equals
						// also avoids a NullPointerException when getUserType returns null.
						if ("parent".equals(m_application.getUserType())) {// 家长
							Utils.startActivity(context, InformAttendFamilyHistoryActivity.class);
						}else if ("teacher".equals(m_application.getUserType())) {// 老师
							Utils.startActivity(context, CheckWorkAttendanceActivity.class);
						}
						break;
					default:
						break;
					}
				}
			}else if(StaticData.BANNER_ACTIVITY_FLAG == 1){
				// With flag 1 the game cell takes position 3, so the later cells shift down by
				// one. For example, tapping 4 opens KeJianActivity here but AudioVisualActivity
				// under flag 0, and public monitoring moves from 5 to 6.
				if (m_application.isSchadmin()) {// 校长
					switch (position) {
						case 0:
							Utils.startActivity(context, GroupActivity2.class);
							break;
						case 1:
							Utils.startActivity(context, DiscoverMessFragment.class);
							break;
						case 2:
							Intent intent = new Intent(context, NoticeActivity.class);
							intent.putExtra("StaticData.HAVE_UNREAD", StaticData.HAVE_UNREAD);
							intent.putExtra("notice_flag", 1);
							context.startActivity(intent);
							break;
						case 3:
							// Teachers are checked before parents. A user for whom neither check
							// is true opens nothing from the game cell.
							if (m_application.isTeacher()) {// 教师
								// 课程游戏
								Utils.startActivity(context, GameActivity.class);
							} else if (m_application.isParent()) {// 家长
								// 课程游戏
								Utils.startActivity(context, ParentGameActivity.class);
							}
							break;
						case 4:
							Utils.startActivity(context, KeJianActivity.class);
							break;
						case 5: 
							Utils.startActivity(context, AudioVisualActivity.class);
							break;
						case 6:
							//公共监督
							if(m_application.isSchadmin()){
								//公共监督是针对校长的权限
								Utils.startActivity(context, PublicMonitoringActivity.class);
							}
							break;
						default:
							break;
					}
				} else {
					switch (position) {
					case 0:
						Utils.startActivity(context, GroupActivity2.class);
						break;
					case 1:
						Utils.startActivity(context, DiscoverMessFragment.class);
						break;

					case 2:
						Intent intent_noti = new Intent(context, NoticeActivity.class);
						intent_noti.putExtra("StaticData.HAVE_UNREAD", StaticData.HAVE_UNREAD);
						intent_noti.putExtra("notice_flag", 1);
						context.startActivity(intent_noti);
						break;
					
					case 3:
						if (m_application.isTeacher()) {// 教师
							// 课程游戏
							Utils.startActivity(context, GameActivity.class);
						} else if (m_application.isParent()) {// 家长
							// 课程游戏
							Utils.startActivity(context, ParentGameActivity.class);
						}
						break;
					case 4:
						Utils.startActivity(context, KeJianActivity.class);
						break;
					case 5: 
						Utils.startActivity(context, AudioVisualActivity.class);
						break;
					case 6: 
						// Unlike the flag 0 layout, this one picks the attendance screen with
						// isParent and isTeacher instead of the getUserType strings. The parent
						// check runs first.
						if (m_application.isParent()) {// 家长
							Utils.startActivity(context, InformAttendFamilyHistoryActivity.class);
						}else if (m_application.isTeacher()) {// 老师
							Utils.startActivity(context, CheckWorkAttendanceActivity.class);
						}
						break;
					default:
						break;
					}
				}
			}
		}
    }
}
