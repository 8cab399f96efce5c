/*
 * Shows a teacher's growth points as a progress bar and a background picture, and lets the points
 * be exchanged for phone credit. onCreate loads the total through BaseConfig, and the reply
 * arrives in setNoticeUnReadList(), which stores it in point and draws it. Tapping the picture
 * with at least 100 points opens a confirm dialog. Confirming sends the exchange request, and
 * setNoticeList() takes that reply, lowers point and redraws. The point field is shared by the
 * click handler and both reply methods, and it stays null until the first successful load.
 */
package com.ixnonix.actvity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixnonix.R;
import com.ixnonix.bean.GroupFlowerBean;
import com.ixnonix.imgutils.MyProgressBar;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.Utils;
import com.lanratra.android.teacher.util.CustomDialog;

import java.io.InputStream;

public class GameActivity extends Activity{
	private MyProgressBar progressBar;
	private ImageView bg;
	private Context context = this;
	/**
	 * Boxed so that null means "not loaded yet"; the click handler checks for null before
	 * comparing.
	 */
	private Integer point;
	private RequestQueue queue;
	private CustomDialog dialog;
	/**
	 * Amount chosen in the last confirm dialog: 10 or 20, or 0 if the text names neither.
	 */
	private long num;
	private int drawableId;
	InputStream is;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view);
		num = 0;
		initView();
		load();
	}

	private void load() {
		// The queue made here is reused for the exchange request sent from the dialog.
		queue = Volley.newRequestQueue(context);
		BaseConfig.getTeacherActivityNum(context,queue);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		progressBar= (MyProgressBar) findViewById(R.id.progressBar);
		bg = (ImageView) findViewById(R.id.bg);
		bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: 150 points gives the 10 yuan prompt, 250 gives the 20 yuan prompt, and
				// 99 or fewer does nothing.
				if(point!=null && point>=100)
				if(point>=100 && point<200){
					dialog("确定兑换10元话费吗？");
				}else if(point>=200){
					dialog("确定兑换20元话费吗？");
				}
				
			}
		});
	}
	/**
	 * 
	 * @param s 对话框内容，含“确定兑换”时显示取消按钮
	 */
	private void dialog(final String s){

		// A new dialog is built on each call and kept in the field, so the cancel and confirm
		// listeners dismiss the latest one.
		dialog = new CustomDialog(context, R.style.cDialog);
		dialog.setContentView(R.layout.dialog_exit);
		Button bt_exit_determine = (Button) dialog
				.findViewById(R.id.bt_exit_determine);
		Button bt_exit_cancel = (Button) dialog
				.findViewById(R.id.bt_exit_cancel);
		bt_exit_cancel.setText("取消");
		bt_exit_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Only exchange prompts get a cancel button; info messages such as the success note show
		// just the confirm button.
		bt_exit_cancel.setVisibility(View.GONE);
		if(s.contains("确定兑换")){
			bt_exit_cancel.setVisibility(View.VISIBLE);
		}
		TextView tv_exit_dialogcontent = (TextView) dialog
				.findViewById(R.id.tv_exit_dialogcontent);
		tv_exit_dialogcontent.setText(s);
		bt_exit_determine.setText("确认");
		bt_exit_determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The amount comes from the dialog text: "10元" gives 10 and "20元" gives 20. The
				// amount also goes as the last argument, from which the points spent are counted.
				if(s.contains("确定兑换")){
					if(s.contains("10元")){
						num = 10;
					}else if(s.contains("20元")){
						num = 20;
					}else{
						num = 0;
					}
						// Info dialogs send nothing; for them confirm only closes the dialog.
						BaseConfig.setTeacherActivityNum(context,queue,num,(int) num);
				}
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * 初始化自定义对话框
	 */
	@SuppressWarnings("unused")
	private void setMyDialog() {
		MyDialog dialog1 = new MyDialog(context, R.style.GameDialog);
		dialog1.show();
	}

	public class MyDialog extends Dialog {

		public MyDialog(Context context, int theme) {
			super(context, theme);
		}

		public MyDialog(Context context) {
			super(context);
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.game_view_dialog, null);
			this.setContentView(view);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			// Divides before multiplying, so on a screen 1080 px wide the width is 1080 / 4 = 270,
			// times 3 = 810 px.
			lp.width = Utils.getScreenWidthPX(context) / 4 * 3;
			lp.height = Utils.getScreenHighPX(context) / 7 * 5;
			ImageButton ib = (ImageButton) findViewById(R.id.guanbi);
			ib.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
		}
	}

	/**
	 * 跳转到说明界面
	 * @param v
	 */
	public void setImgOnClick(View v){
		Utils.startActivity(context, ParentGameIntioduceActivity.class);
	}
	
	/**
	 * 家长请求我的成长值
	 * @param fromJson
	 */
	public void setNoticeUnReadList(GroupFlowerBean fromJson) {
		int result = fromJson.getResult();
		ConfigControl.setConfigControl(context,fromJson.getDescription());
		// 0 means points were returned and 4001 means there are none yet; any other result is only
		// passed to ConfigControl.
		if (result == 0) {
			// The point value may come as a decimal such as "150.0", so it is parsed as a double
			// and truncated to 150.
			Double  s = Double.parseDouble(fromJson.getData().get("point").toString());
			point = s.intValue();
			showImgView(point);
		}else if(result == 4001){
			setNoticeUnReadListLose();
		}
	}
	/**
	 * 兑换成长值
	 * @param fromJson
	 */
	public void setNoticeList(GroupFlowerBean fromJson,Integer chengzhang) {
		int result = fromJson.getResult();
		ConfigControl.setConfigControl(context,fromJson.getDescription());
		if (result == 0) {//兑换成功
			// Takes the amount handed back with the reply off the stored total, so point must
			// already have been loaded by setNoticeUnReadList().
			point = point-chengzhang;
			showImgView(point);
			dialog("兑换成功！7天内会有专人与您联系，请保持电话畅通。");
		}else{
			Toast.makeText(context, fromJson.getDescription(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 显示图片
	 */
	private void showImgView(Integer point){
		// Zero, negative or missing points leave the bar and the picture as they are.
		if(point!=null && point>0){
		progressBar.setProgress(point);
		BitmapFactory.Options opt = new BitmapFactory.Options();   
	    // RGB_565 uses two bytes per pixel instead of four, which halves the memory of the decoded
	    // background.
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;   
	    opt.inPurgeable = true;   
	    opt.inInputShareable = true; 
		// Eight bands pick the picture: up to 33, 66 and 99, exactly 100, then up to 133, 166 and
		// 199, and above 199. For example, 150 falls in the up-to-166 band.
		if(point<=33){
			is = this.getResources().openRawResource(R.drawable.activity_33);  
		}else if(point<=66){
			is = this.getResources().openRawResource(R.drawable.activity_66);  
		}else if(point<=99){
			is = this.getResources().openRawResource(R.drawable.activity_99);  
		}else if(point==100){
			is = this.getResources().openRawResource(R.drawable.activity_100);  
		}else if(point<=133){
			is = this.getResources().openRawResource(R.drawable.activity_133);  
		}else if(point<=166){
			is = this.getResources().openRawResource(R.drawable.activity_166);  
		}else if(point<=199){
			is = this.getResources().openRawResource(R.drawable.activity_199);  
		}else if(point>199){
			is = this.getResources().openRawResource(R.drawable.activity_200);  
		}
		// 使用decodeStream 实例化；   
		Bitmap bm = BitmapFactory.decodeStream(is,null,opt);   
		BitmapDrawable bd = new BitmapDrawable(this.getResources(),bm);   
		bg.setBackgroundDrawable(bd);
		}
	}
	/**
	 * 尚无成长值
	 */
	public void setNoticeUnReadListLose() {
		progressBar.setProgress(0);
		drawableId = R.drawable.activity_null;
		dialog("您还未获得任何成长值");
	}
}
