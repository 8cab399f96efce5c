/*
 * Shows a bottom-anchored dialog with three choices for a new profile picture: take a photo, pick
 * one from the gallery, or cancel. The photo choice passes the picture id (mylogoid) and image
 * type 801 to ProfileCameraActivity and closes the dialog. The gallery choice opens the system
 * image picker; onActivityResult turns the returned Uri into a file path through getRealFilePath
 * and passes it, with type 802 and the same id, to ProfileCutPicturesActivity. The dialog closes
 * once it has handed off to either activity. find needs the layout that prev sets, so it only
 * works after prev has run.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixnonix.R;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.ui.activity.ProfileCameraActivity;
import com.lanratra.android.family.ui.activity.ProfileCutPicturesActivity;

public class ProfileChangeLogoDialogActivity extends UViewRenderActivity {
	
	private Context 		context 				= this;
	private MyKidApplication application;
	private User 			user;
	private Button bt_mhp_takingpictures,bt_mhp_choosephotos,bt_mhp_cancel;  /*拍照按钮、选择照片按钮、取消按钮*/
	/**
	 * Starts empty, but getIntentData overwrites it with the launching intent's "mylogoid" extra,
	 * which is null when that extra is absent; the value is then forwarded unchanged to the next
	 * activity.
	 */
	private String mylogoid ="";/*标识ID*/
	private String localurl = "";/*修改头像的本地路径*/
    /**
     * onActivityResult tells results apart by these request codes and ignores results that carry
     * any other code.
     */
    private static final int CHOOSE_PICTURE = 2087; /*选择相册*/
    private static final int TAKE_PICTURE = 2088; /*拍照*/
    
    
	@Override
	public void prev(Bundle arg0) {
		// Android requires window features to be requested before content is added, so this call
		// must stay ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.activity_modifheadportrait);
		this.application = (MyKidApplication) this.getApplication();
		this.user        = this.application.getUser_2();
		//获取头像标识
		getIntentData();
	}


	@Override
	public void find() {
		bt_mhp_takingpictures = (Button)findViewById(R.id.bt_mhp_takingpictures);//拍照按钮
		bt_mhp_choosephotos   = (Button)findViewById(R.id.bt_mhp_choosephotos);//选择照片按钮
		bt_mhp_cancel		  = (Button)findViewById(R.id.bt_mhp_cancel);//取消按钮
	}


	@Override
	public void bind() {
		bt_mhp_takingpictures.setOnClickListener(listener);//拍照点击事件监听器
		bt_mhp_choosephotos.setOnClickListener(listener);//选择照片点击事件监听器
		bt_mhp_cancel.setOnClickListener(listener);//取消点击事件监听器
	}

	@Override
	public void rend() {
	}


	@Override
	public void destroy() {
	}
	
	@Override
	public void post() {
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.bt_mhp_takingpictures://拍照
					// With no user held by the application the click does nothing and the dialog
					// stays open.
					if(user!=null){
						/*传递相应的mylogo标识过去*/
						Intent intent = new Intent(context, ProfileCameraActivity.class);
						intent.putExtra("mylogoid", mylogoid);
						intent.putExtra("localimageType", 801);/*801 代表拍照图片*/
						startActivity(intent);
						// Finishing here removes the dialog from the back stack, so leaving the
						// camera screen does not return to it.
						finish();
					}
	
					break;
				case R.id.bt_mhp_choosephotos://选择照片
		               Intent intent = new Intent();
		   			   intent.setAction(Intent.ACTION_PICK);
		   			   intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		   			   intent.setType("image/*");
		   			   // The dialog stays open while the picker runs; the chosen image comes back
		   			   // through onActivityResult under CHOOSE_PICTURE.
		   			   startActivityForResult(intent, CHOOSE_PICTURE);
					break;
				case R.id.bt_mhp_cancel://取消
					//将对话框隐藏掉
					finish();
					break;
	
				default:
					break;
			}
		}
	};
	
	//获取意图里面的数据
	private void getIntentData(){
		this.mylogoid = getIntent().getStringExtra("mylogoid");
	}
	
	/**
	 * 选择照片、拍照回调
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    // A cancelled or failed pick has a result other than RESULT_OK, so nothing is forwarded
	    // and the dialog stays open.
	    if (resultCode == RESULT_OK) 
	    {
	        switch (requestCode) {
            case CHOOSE_PICTURE:
                Uri originalUri = data.getData(); 
                // 将 Uri 转换成实际的路径
                String localimageUrl =  getRealFilePath(context, originalUri);  
                // When the Uri cannot be resolved to a path, nothing is forwarded and the dialog
                // remains open.
                if(null != localimageUrl){
                	Intent intent = new Intent();
                	intent.putExtra("localimageType", 802);/*802 代表相册图片*/
                	intent.putExtra("mylogoid", mylogoid);
                	intent.putExtra("localimageUrl", localimageUrl);
                	intent.setClass(context, ProfileCutPicturesActivity.class);
                	startActivity(intent);
                	finish();
                }
                break;
            case TAKE_PICTURE:
            	 Intent intent = new Intent();
                 intent.putExtra("localimageUrl", localurl);
                 intent.putExtra("localimageType", 801); /*801 代表拍照图片*/
                 intent.putExtra("mylogoid", mylogoid);
                 intent.setClass(context, ProfileCutPicturesActivity.class);
                 startActivity(intent);
                 finish();
				break;

			default:
				break;
			}
	    }
	}
	
	  @Override
	    public void onAttachedToWindow() {
	        super.onAttachedToWindow();
	        // The decor view's layout params are the window's attributes, so editing them and
	        // calling updateViewLayout moves the window to the bottom at full width, with a height
	        // that fits its content.
	        View view = getWindow().getDecorView();  
	        WindowManager.LayoutParams lp = (WindowManager.LayoutParams)view.getLayoutParams();
	        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;  
	        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
	        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
	        this.getWindowManager().updateViewLayout(view, lp);  
	    }
	  
	  
	  /** 
	     * 从Uri获取文件绝对路径
	     */  
	    private String getRealFilePath(final Context context, final Uri uri) {  
	        // Returns null for a null Uri, an unrecognised scheme, or a content query that finds
	        // no DATA value.
	        if (null == uri)  
	            return null;  
	        final String scheme = uri.getScheme();  
	        String data = null;  
	        if (scheme == null)  
	            data = uri.getPath();  
	        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {  
	            data = uri.getPath();  
	        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {  
	            // Content Uris are resolved by asking the provider for the single DATA column and
	            // reading it from the first row, if there is one.
	            Cursor cursor = context.getContentResolver().query(uri,  
	                    new String[] { ImageColumns.DATA }, null, null, null);  
	            if (null != cursor) {  
	                if (cursor.moveToFirst()) {  
	                    int index = cursor.getColumnIndex(ImageColumns.DATA);  
	                    if (index > -1) {  
	                        data = cursor.getString(index);  
	                    }  
	                }  
	                // The cursor is closed whether or not a row or column was found; a null cursor
	                // needs no closing.
	                cursor.close();  
	            }  
	        }  
	        return data;  
	    }  
}
