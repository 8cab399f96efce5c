/*
 * Runs the parent prize-draw screen. On start it requests the remaining draw count; when that
 * arrives, setNoticeUnReadList shows it as an image and chains the request for recent winners. The
 * public setNotice* methods take parsed response beans and update the screen, while the draw
 * button, record link and close buttons send requests through BaseConfig on the shared Volley
 * queue. Three fields carry state between these steps: drawcount gates the draw button and is
 * lowered locally after each result, lv exists only once a MyDialog has been created, and myDialog
 * holds the latest result popup.
 */
package com.ixnonix.actvity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixnonix.R;
import com.ixnonix.bean.GroupFlowerBean;
import com.ixnonix.bean.GroupFlowerListBean;
import com.ixnonix.imgutils.MarqueeTextView;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.Utils;
import com.lanratra.android.teacher.util.CustomDialog;
import com.lanratra.android.teacher.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParentGameActivity extends Activity {
	private ImageButton	back;
	private TextView hdjs_bt,cjjl_bt;
	private Context context = this;
	private Button button;
	private RequestQueue queue;
	/**
	 * Remaining draws. It starts at 0, so until the count arrives the draw button only shows the
	 * used-up message.
	 */
	private int drawcount;
	private MarqueeTextView pmd_Tv;
	private ImageView game_num;
	/**
	 * Latest draw-result popup, kept so buttonOnClick can cancel it; it stays null until
	 * setNoticeList shows one.
	 */
	private MyDialog myDialog;
	/**
	 * List view of a MyDialog, assigned in its onCreate. It is null before any dialog has been
	 * created, and afterwards it keeps pointing at the last dialog's list even after that dialog
	 * closes.
	 */
	private ListView lv;
	private Double parseDouble;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parentgame_view_layout);
		// One queue per activity, shared by every request this screen and its dialogs make.
		queue = Volley.newRequestQueue(context);
		initView();
		load();
	}
	
	private void load() {
		BaseConfig.getParentActivityNum(context, queue);
	}

	private void initView() {
		pmd_Tv = (MarqueeTextView) findViewById(R.id.pmd_text);
		game_num = (ImageView) findViewById(R.id.game_num);
		button = (Button) findViewById(R.id.button);
		hdjs_bt = (TextView) findViewById(R.id.hdjs_bt);
		cjjl_bt = (TextView) findViewById(R.id.cjjl_bt);
		back = (ImageButton) findViewById(R.id.back);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A count of 0 stops here without a request; any other value sends the draw with
				// the current count.
				if(drawcount==0){
					dialog("您的抽奖机会已经用完。");
				}else{
					BaseConfig.setParentActivity(context, queue, drawcount);
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//活动介绍
		hdjs_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.startActivity(context, ParentGameIntioduceActivity.class);
			}
		});
		
		//抽奖记录
		cjjl_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 puts MyDialog in record mode, which shows the list and requests the draw log
				// instead of revealing a prize layout.
				MyDialog dialog = new MyDialog(context, R.style.GameDialog,-1);
				dialog.show();
			}
		});
	}

	
	/**
	 * Handles the draw-count response. It first chains the marquee request, so winners load
	 * whether or not the count succeeded. The count is parsed through Double, so a value like 2.0
	 * becomes 2. Counts 0 to 3 pick a matching image; any other value leaves the image unchanged,
	 * though drawcount still takes the new value. A nonzero result shows the response description
	 * instead.
	 */
	public void setNoticeUnReadList(GroupFlowerBean fromJson) {
		BaseConfig.getParentActivityRun(context, queue);
		int result = fromJson.getResult();
		if (result == 0) {
			Double parseDouble = Double.parseDouble(fromJson.getData().get("drawcount").toString());
			drawcount = parseDouble.intValue();
			switch (drawcount) {
			case 0:
				game_num.setImageResource(R.drawable.game_zero);
				break;
			case 1:
				game_num.setImageResource(R.drawable.game_one);
				break;
			case 2:
				game_num.setImageResource(R.drawable.game_two);
				break;
			case 3:
				game_num.setImageResource(R.drawable.game_three);
				break;
			}
		}else{
			dialog(fromJson.getDescription());
		}
	}
	
	/**
	 * Shows a one-button message popup. The cancel button is hidden, so only the confirm button
	 * labelled 确认 is visible, and both buttons just dismiss.
	 */
	private void dialog(String str) {
		final CustomDialog dialog = new CustomDialog(context,R.style.cDialog);
		dialog.setContentView(R.layout.dialog_exit);
		Button bt_exit_determine = (Button) dialog.findViewById(R.id.bt_exit_determine);
		TextView tv_exit_dialogcontent = (TextView) dialog.findViewById(R.id.tv_exit_dialogcontent);
		tv_exit_dialogcontent.setText(str);
		bt_exit_determine.setText("确认");
		Button bt_exit_cancel = (Button) dialog.findViewById(R.id.bt_exit_cancel);
		bt_exit_cancel.setVisibility(View.GONE);
		bt_exit_cancel.setText("取消");
		bt_exit_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bt_exit_determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
	}
	
	//抽奖弹出框
	public class MyDialog extends Dialog {
		/**
		 * The draw result code that picks what the popup reveals, or -1 for the record list.
		 */
		private int lastNum;

		public MyDialog(Context context, int theme, int lastNum) {
			super(context, theme);
			this.lastNum = lastNum;
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Builds the popup when it is first shown. Codes 4003 to 4006 each reveal one of four
			// prize layouts, and any other code reveals none. -1 reveals the list and requests the
			// draw log, whose response fills lv through setNoticeListLog.
			View view = LayoutInflater.from(context).inflate(R.layout.parentgame_view_dialog, null);
			setContentView(view);
			// Read only after setContentView, which attaches the view with match-parent params; an
			// inflated view with a null root has no params before that.
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			// Integer division runs first, so on a 1080 by 1920 screen the popup becomes 1080/3*2
			// = 720 wide and 1920/5*3 = 1152 high.
			layoutParams.width = Utils.getScreenWidthPX(context)/3*2;
			layoutParams.height = Utils.getScreenHighPX(context)/5*3;
			LinearLayout layuout1 = (LinearLayout) view.findViewById(R.id.layout_1);
			LinearLayout layuout2 = (LinearLayout) view.findViewById(R.id.layout_2);
			LinearLayout layuout3 = (LinearLayout) view.findViewById(R.id.layout_3);
			LinearLayout layuout4 = (LinearLayout) view.findViewById(R.id.layout_4);
			LinearLayout ll_lv = (LinearLayout) view.findViewById(R.id.ll_lv);
			lv = (ListView) view.findViewById(R.id.lv);
			switch (lastNum) {
			case 4003:
				layuout1.setVisibility(View.VISIBLE);
				break;
			case 4004:
				layuout2.setVisibility(View.VISIBLE);
				break;
			case 4005:
				layuout3.setVisibility(View.VISIBLE);
				break;
			case 4006:
				layuout4.setVisibility(View.VISIBLE);
				break;
			case -1:
				ll_lv.setVisibility(View.VISIBLE);
				BaseConfig.setParentActivityLog(context, queue);
				break;
			}
			// Found through the dialog's window, which works only after setContentView; the close
			// button cancels the popup.
			final ImageButton ib = (ImageButton) findViewById(R.id.guanbi);
			ib.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
		}
	}

	/**
	 * Has the single-View signature a layout onClick attribute needs. It cancels the latest result
	 * popup if setNoticeList ever created one.
	 */
	public void buttonOnClick(View v) {
		if (null != myDialog) {
			myDialog.cancel();
		}
	}

	//抽奖结果
	public void setNoticeList(GroupFlowerBean fromJson) {
		// Handles the draw response. Result 4007, or a description containing 未参加, only shows a
		// message and keeps the count. Any other result opens MyDialog with that code and lowers
		// drawcount locally without asking the server: from 3 it becomes 2 and the image switches
		// to game_two. The image is updated only while the count stays at or above 0.
		int result = fromJson.getResult();
		if(result == 4007){
			dialog(fromJson.getDescription());
		}else if(fromJson.getDescription().toString().contains("未参加")){
			dialog(fromJson.getDescription());
		}else{
			myDialog = new MyDialog(context, R.style.GameDialog,result);
			myDialog.show();
			drawcount--;
			if(drawcount>=0){
			upDateNum(drawcount);
			}
		}
	}
	//更新抽奖次数
	private void upDateNum(int drawcount) {
		// The parameter shadows the field. Counts 0 to 3 map to their images, and values outside
		// that range leave the image as it was.
		switch (drawcount) {
		case 0:
			game_num.setImageResource(R.drawable.game_zero);
			break;
		case 1:
			game_num.setImageResource(R.drawable.game_one);
			break;
		case 2:
			game_num.setImageResource(R.drawable.game_two);
			break;
		case 3:
			game_num.setImageResource(R.drawable.game_three);
			break;
		}
		
	}
	
	//抽奖记录
	public void setNoticeListLog(GroupFlowerBean fromJson) {
		// Handles the draw-log response. A successful single map is wrapped in a one-element list
		// so the adapter shows one row, and it is shown only if a dialog has already created lv.
		// The description 未中奖 shows a toast instead, and other failures show nothing here.
		int result = fromJson.getResult();
		ConfigControl.setConfigControl(context, fromJson.getDescription());
		if (result == 0) {
			Map<String,Object> map = fromJson.getData();
			if(map != null){
				List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
				list.add(map);
				MyAdapter adapter = new MyAdapter(list);
				if(lv != null)
				lv.setAdapter(adapter);
			}
		}else if(fromJson.getDescription().toString().equals("未中奖")){
			Toast.makeText(context, "您暂未中奖", Toast.LENGTH_SHORT).show();
		}
	}
	//跑马灯
	public void setNoticeRun(GroupFlowerListBean fromJson) {
		// Handles the recent-winners response. On success it joins one sentence per entry into a
		// single marquee string; on failure it toasts the description.
		int result = fromJson.getResult();
		ConfigControl.setConfigControl(context, fromJson.getDescription());
		if (result == 0) {
			List<Map<String,Object>> list = fromJson.getData();
			if(list != null){
				StringBuffer sb = new StringBuffer();
				String username;
				String giftname;
				String giftlevel;
				String value;
				for (Map<String, Object> map : list) {
					username = map.get("username").toString();
					StringBuffer sb2 = new StringBuffer(username);
					// Masks characters 3 to 6 of names with length 3 or more. StringBuffer.replace
					// clamps the end to the length, so abcdefghijk becomes abc*****hijk and abcde
					// becomes abc*****; shorter names stay unchanged.
					if(username.length() >= 3)
					sb2.replace(3, 7, "*****");
					giftname = map.get("giftname").toString();
					giftlevel = map.get("giftlevel").toString();
					// The long run of trailing spaces separates consecutive entries as the text
					// scrolls.
					value = "  恭喜 用户 "+sb2.toString()+" 刚获得了 "+giftlevel+" : "+giftname+"!                           ";
					sb.append(value);
				}
				String string = sb.toString();
				pmd_Tv.setText(string+" ");
				// TextView runs a marquee only for single-line text with MARQUEE ellipsizing and
				// horizontal scrolling; focusable and clickable let the view take focus.
				pmd_Tv.setSingleLine(true);
				pmd_Tv.setFocusable(true);
				pmd_Tv.setClickable(true);
				pmd_Tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);  
				pmd_Tv.setHorizontallyScrolling(true);
				// If any MyDialog has created lv, that list is also given these winner entries.
				MyAdapter adapter = new MyAdapter(list);
				if(lv != null)
				lv.setAdapter(adapter);
			}
		}else{
			Toast.makeText(context, fromJson.getDescription(), Toast.LENGTH_SHORT).show();
		}
	}
	
	//列表适配器
	class MyAdapter extends BaseAdapter{
		/**
		 * Every row map must carry username, giftname, giftlevel, drawnum, lotterytime and
		 * exchange, since getView calls toString on each value.
		 */
		private List<Map<String,Object>> list;
		public MyAdapter(List<Map<String,Object>> list) {
			super();
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, and convertView is not reused.
			View view = LayoutInflater.from(context).inflate(R.layout.parentgame_item, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView time = (TextView) view.findViewById(R.id.time);
			TextView phone = (TextView) view.findViewById(R.id.phone);
			TextView text = (TextView) view.findViewById(R.id.text);
			TextView flag = (TextView) view.findViewById(R.id.flag);
			
			Map<String, Object> map = list.get(position);
			String username = map.get("username").toString();
			String giftname = map.get("giftname").toString();
			String giftlevel = map.get("giftlevel").toString();
			// Numbers are parsed through Double and truncated. A drawnum of 12345678901.0 becomes
			// the text 12345678901, and lotterytime becomes a long before DateUtil formats it.
			String drawnum = Integer.valueOf(Double.valueOf(Double.parseDouble(map.get("drawnum").toString())).intValue()).toString();
			Long lotterytime = Double.valueOf(Double.parseDouble(map.get("lotterytime").toString())).longValue();
			String date = DateUtil.getDate2(context, lotterytime);
			int exchange = Double.valueOf(Double.parseDouble(map.get("exchange").toString())).intValue();
			
			name.setText(username);
			time.setText(date+"");
			// Numbers longer than 7 digits have positions 3 to 6 replaced by five asterisks, so
			// 12345678901 shows as 123*****8901; shorter ones show unmasked.
			if(drawnum.length()>7){
				StringBuffer sb = new StringBuffer(drawnum+"");
				sb.replace(3, 7, "*****");
				phone.setText(sb.toString());
			}else{
				phone.setText(drawnum);
			}
			text.setText(giftlevel+":"+giftname);
			// exchange 0 and 1 select the orange or green flag with its icon; any other value
			// leaves the flag as the layout defines it.
			if(exchange == 0){
				flag.setText("未兑奖");
				flag.setTextColor(Color.rgb(253, 157, 6));
				flag.setCompoundDrawables(getResources().getDrawable(R.drawable.weiduijiang), null, null, null);
			}else if(exchange == 1){
				flag.setText("已兑奖");
				flag.setTextColor(Color.rgb(57, 178, 88));
				flag.setCompoundDrawables(getResources().getDrawable(R.drawable.yiduijiang), null, null, null);
			}
			return view;
		}
	}

	//活动介绍弹出框
	public class MyDialog2 extends Dialog {
		public MyDialog2(Context context, int theme) {
			super(context, theme);
			
		}

		public MyDialog2(Context context) {
			super(context);
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Shows the fixed activity description in a popup, with the same close button as
			// MyDialog.
			View view = LayoutInflater.from(context).inflate(
					R.layout.game_view_dialog, null);
			setContentView(view);
			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText("活动时间："+"\n2015.9.15-10.30"+"\n\n活动内容：" + "\n家长每天前三次发帖，或为任意老师发布的内容点赞或评论，均可以获得一次开宝箱机会（每日三次机会），有机会获得惊喜大奖。"
					+ "\n\n奖项设置："+ "\n特等奖1名：豪华儿童可坐电动汽车一辆"
					+ "\n一等奖100名：各奖超大号强力水枪一把"
					+ "\n二等奖200名：各奖精美成长绘本一本");

			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			// Integer division runs first, so a 1080 by 1920 screen gives 1080/4*3 = 810 wide and
			// 1920/7*5 = 1370 high.
			layoutParams.width = Utils.getScreenWidthPX(context)/4*3;
			layoutParams.height = Utils.getScreenHighPX(context)/7*5;
			
			final ImageButton ib = (ImageButton) findViewById(R.id.guanbi);
			ib.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
		}
	}

}
