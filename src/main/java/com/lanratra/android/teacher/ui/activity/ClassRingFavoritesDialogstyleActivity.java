/*
 * Shows a bottom-anchored, full-width action sheet for one image whose path arrives as the "img"
 * extra, offering to save it or cancel. prev sets up the window and reads img, turning it through
 * MyKidApplication.getFileURL into imgurl. The save button opens a dialog prefilled with a path
 * under the DCIM folder of external storage, and its confirm button copies the image's file from
 * the ImageLoader disk cache to the entered path. Saving therefore works only for an image the
 * loader has already cached under imgurl.
 */
package com.lanratra.android.teacher.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.zuv.android.fileio.StorageUtil;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClassRingFavoritesDialogstyleActivity extends UViewRenderActivity
{
    private final static Logger logger = LoggerFactory
            .getLogger(ClassRingFavoritesDialogstyleActivity.class);
    
    private MyKidApplication m_application;
    
    //图片地址
    private String img;
    /**
     * Key under which the image is looked up in the ImageLoader disk cache; derived from img in
     * getIntentData.
     */
    private String imgurl;
    
    // dialog布局
    private Button bt_cancel_c;
    private Button bt_save_c;
    
    @Override
    public void prev(Bundle savedInstanceState)
    {
        // requestWindowFeature has to come before setContentView, as Android rejects feature
        // requests once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.getWindow().setGravity(Gravity.BOTTOM);
        // The buttons looked up in find come from this layout, so it must be set before find runs.
        setContentView(R.layout.dialog_favorites);

        m_application = (MyKidApplication) getApplication();

        getIntentData();
    }

    @Override
    public void bind()
    {
        bt_save_c.setOnClickListener(listener);
        bt_cancel_c.setOnClickListener(listener);
    }

    @Override
    public void find()
    {
        bt_save_c = (Button) findViewById(R.id.bt_save_c);
        bt_cancel_c = (Button) findViewById(R.id.bt_cancel_c);
    }

    @Override
    public void rend()
    {
        
    }

    @Override
    public void destroy()
    {
    }
    
    @Override
    public void post()
    {
        
    }

    // ---------------------------------------------
    
    private View.OnClickListener listener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            // 保存图片
            case R.id.bt_save_c:
                proc_save_img();
                break;
            case R.id.bt_cancel_c:
                finish();
                break;
            default:
                break;
            }
        }
    };
    
    // ---------------------------------------------
    
    private void getIntentData(){
        Intent intent = getIntent();
        
        if(intent!=null){
            img = intent.getStringExtra("img");
        }
        
        
        // Called even when the intent carried no img, so getFileURL may be handed null.
        imgurl = m_application.getFileURL(img);
    }
    
    // 保存图片到本地
    private void proc_save_img()
    {
        View  sv_et = LayoutInflater.from(this).inflate(R.layout.activity_classring_img_save,
                new LinearLayout(this), false);
        
        final EditText et_path = (EditText) sv_et.findViewById(R.id.et_path);
        
        // No default path is offered when img is empty or its only slash is its first character,
        // e.g. "/x"; the user then types the whole path.
        if(StringUtil.isNullOrEmpty(img) || img.lastIndexOf("/")==0){
        }
        else{
            String defaultImgRoot = StorageUtil.getExtRoot()+File.separator+"DCIM";
            File f = new File(defaultImgRoot);
            if(!f.exists()){
                f.mkdirs();
            }
            // Takes the text after the last slash: "a/b/photo" gives ".../DCIM/photo.jpg" after
            // the check below, and "a/b/p.jpg" gives ".../DCIM/p.jpg". A name with no slash is
            // used whole.
            String defaultPath = defaultImgRoot+File.separator+img.substring(img.lastIndexOf("/")+1);
            // The suffix is added only when ".jpg" appears nowhere in the path, so "x.png" becomes
            // "x.png.jpg" while "x.jpg.bak" is left as is.
            if(!defaultPath.contains(".jpg")){
                defaultPath = defaultPath+".jpg";
            }
            
            et_path.setText(defaultPath);
        }
        
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("保存图片");
        dialog.setView(sv_et);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                
                // An empty entry only shows a toast; the dialog is already dismissed and the
                // activity stays open.
                String path = et_path.getText().toString();
                if(StringUtil.isNullOrEmpty(path)){
                    Toast.makeText(ClassRingFavoritesDialogstyleActivity.this, 
                            "请输入保存路径", Toast.LENGTH_SHORT).show();
                }
                else{
                    // With no img, confirming does nothing at all.
                    if(StringUtils.NotEmpty(img)){
                        
                        File file = new File(path);
                        
                        FileInputStream fis = null;
                        FileOutputStream fos = null;
                        
                        try
                        {
                            // 获得缓存文件
                            File sFile_img = ImageLoader.getInstance().getDiskCache()
                                    .get(imgurl);
                            // A missing cache entry is turned into an IOException so it ends in
                            // the same failure toast as a path that can't be written.
                            if (sFile_img == null)
                                throw new IOException("image not in disk cache");
    
                            if (!file.exists())
                                file.createNewFile();
    
                            fis = new FileInputStream(sFile_img);
                            fos = new FileOutputStream(file);
    
                            // Copies in 1 KB chunks until read returns -1 at end of stream; an
                            // existing target file is overwritten from the start.
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = fis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
    
                            Toast.makeText(ClassRingFavoritesDialogstyleActivity.this, 
                                    "保存成功", Toast.LENGTH_SHORT).show();
                            
                            logger.info("保存文件成功");
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(ClassRingFavoritesDialogstyleActivity.this, 
                                    "保存失败,请检查路径是否正确", Toast.LENGTH_SHORT).show();
                        }
                        finally{
                            // Both streams are closed whether or not the copy failed; an error on
                            // close shows the failure toast, even after a success toast.
                            try {
                                if(fis!=null){
                                    fis.close();
                                }
                                if(fos!=null){
                                    fos.close();
                                }
                            } catch (Exception e) {
                                logger.error(e.getMessage(), e);
                                Toast.makeText(ClassRingFavoritesDialogstyleActivity.this, 
                                        "保存失败,请检查路径是否正确", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancelling the dialog also closes this activity, while a save leaves it open.
                dialog.dismiss();
                ClassRingFavoritesDialogstyleActivity.this.finish();
            }
        });
        dialog.create().show();
    }
    
    @Override
    public void onAttachedToWindow() 
    {
        super.onAttachedToWindow();
        View view = getWindow().getDecorView();
        // Reshapes the window once attached: anchored bottom-left, full screen width and only as
        // tall as its content, so it sits like a sheet at the bottom of the screen.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(view, lp);
    }
    
}
