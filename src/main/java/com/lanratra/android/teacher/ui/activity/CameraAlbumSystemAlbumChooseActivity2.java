/*
 * Shows the image files of one folder in a grid, each with a checkbox, and keeps the chosen paths
 * in the application-wide selection held by MyKidApplication. prev reads the folder (an
 * ImageFloder) from the "data" extra and creates the empty items list. rend builds the adapter and
 * calls loadDatas, which lists and sorts the files on a background thread and then messages
 * mHandler to refill the adapter on the main thread and hide the progress. Checkbox changes add or
 * remove paths at once. The confirm text and the back key both close the screen only while at most
 * 4 images are selected.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.ui.ViewStack;

import com.ixnonix.R;
import com.lanratra.android.common.persist.ImageFloder;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.util.StringUtil;
import com.lanratra.android.teacher.util.UIProgressUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CameraAlbumSystemAlbumChooseActivity2 extends UBaseActivity
{
    private final static Logger logger = LoggerFactory.getLogger(CameraAlbumSystemAlbumChooseActivity2.class);
    
    /**
     * Created on the thread that builds the activity, so handleMessage runs there and the adapter
     * is only changed on the UI thread; the worker in loadDatas just sends message 0. On an empty
     * list the adapter is left as it was, but the progress shown by loadDatas is still cancelled.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            
            if (items == null || items.isEmpty()) {
            }
            else
            {
                adapter.clear();
                adapter.addAll(items);
                adapter.notifyDataSetChanged();
            }
            
            UIProgressUtil.cancelProgress();
        }
    };
    
    private MyKidApplication m_application;
    private GridView gv_imgs;
    private ImageFloder imageFloder;
    /**
     * Starts as an empty ArrayList in prev and is replaced by the worker thread with a fixed-size
     * Arrays.asList view of files. It stays the empty list when the folder is missing or has no
     * matching files.
     */
    private List<File> items;
    private ZuvAdapter<File> adapter;
    /**
     * Matching image files of the folder, newest first once sorted; null when listFiles fails.
     */
    private File[] files;
    private TextView tv_imgs_confirm;
    private DisplayImageOptions options;//用于显示图像的选项
    
    @Override
    public void prev(Bundle savedInstanceState) {
        super.prev(savedInstanceState);
        init(R.layout.activity_imgs_chooser);
        
        m_application = (MyKidApplication)getApplication();
        
        options = new DisplayImageOptions.Builder()
           .showImageOnLoading(R.drawable.icon_default_hp)
           .showImageForEmptyUri(R.drawable.icon_default_hp)
           .showImageOnFail(R.drawable.icon_default_hp)
           .bitmapConfig(Bitmap.Config.RGB_565)
           .imageScaleType(ImageScaleType.EXACTLY)
           .cacheInMemory(true).cacheOnDisk(true).build();
        
        items = new ArrayList<File>();
        
        Intent intent = this.getIntent();
        
        if(intent!=null){
            Bundle bundle = getIntent().getExtras();
            // The folder extra is optional; without it imageFloder stays null, the title falls
            // back to the default text and loadDatas lists nothing.
            if(bundle!=null && bundle.getSerializable("data")!=null){
                imageFloder = (ImageFloder) bundle.getSerializable("data");
            }
        }
    }

    @Override
    public void find() {
        gv_imgs = (GridView) findViewById(R.id.gv_imgs);
        tv_imgs_confirm = (TextView) findViewById(R.id.tv_imgs_confirm);
    }

    @Override
    public void bind() {
        tv_imgs_confirm.setOnClickListener(onClickListener);
    }

    /**
     * Uses items from prev and gv_imgs from find, so those must run first; the adapter must exist
     * before loadDatas, because the handler refills it.
     */
    @Override
    public void rend() {
        
        this.showTitleBar(true);
        
        this.setLeftImage(R.drawable.ic_main_title_back,new Listener());
        this.setLeftTitle(getString(R.string.label_action_mainbar_back),new Listener());
        
        this.setCenterTitle((imageFloder==null || StringUtil.isNullOrEmpty(imageFloder.getName()))? 
                "相册"
                : imageFloder.getName());
        
        adapter = new ZuvAdapter<File>(ViewStack.instance().currentActivity(),items,R.layout.item_cameraalbum) {
            
            @Override
            public void convert(ZuvViewHolder viewholder, File item, int position) {
                // A file that no longer exists leaves the reused cell as it was.
                if(item!=null && item.exists()){
                    viewholder.setImageResource(R.id.img_cameraalbum_localimg, 
                            ImageDownloader.Scheme.FILE.wrap(item.getAbsolutePath()),options);
                    
                    CheckBox cb = (CheckBox) viewholder.getView(R.id.cb_cameraalbum_check);
                    cb.setOnCheckedChangeListener(new Listener());
                    // The tag is set before setChecked because setChecked can fire
                    // onCheckedChanged, which reads the tag; a reused checkbox still tagged with
                    // an earlier file would otherwise add or remove that earlier path instead of
                    // this one.
                    cb.setTag(item.getAbsolutePath());
                    // The checked state comes from the shared selection, so boxes stay right when
                    // cells are reused or the screen is reopened.
                    cb.setChecked(m_application.getSelectedImages().contains(item.getAbsolutePath()));
                }
                
            }
        };
        
        gv_imgs.setAdapter(adapter);
        
        gv_imgs.setOnItemClickListener(new Listener());
        
        loadDatas();
    }

    @Override
    public void post() {
        
    }

    @Override
    public void destroy() {
        
    }
    
    private void loadDatas(){
        // Hidden only by mHandler, so the worker thread must send a message on every path through
        // run.
        UIProgressUtil.showProgress(ViewStack.instance().currentActivity());
        
        new Thread(new Runnable(){
            @Override
            public void run() {
                if(imageFloder!=null && !StringUtil.isNullOrEmpty(imageFloder.getDir())){
                    File selectedFolder = new File(imageFloder.getDir());
                    // listFiles returns null when the path is not a readable directory. In that
                    // case the handler is still messaged so the progress is hidden.
                    files = selectedFolder.listFiles(new FilenameFilter()
                    {
                        @Override
                        public boolean accept(File dir, String filename)
                        {
                            // Matching is on the end of the name and is case-sensitive: "a.jpg"
                            // and "b.jpeg" pass, "c.JPG" and "d.gif" do not.
                            return filename.endsWith("jpg") || 
                                    filename.endsWith("jpeg")||
                                    filename.endsWith("png");
                        }
                    });
                    //对文件进行排序
                    if (files != null && files.length > 0)
                    {
                        // Sorts newest first: with f1 modified at 100 and f2 at 200, diff is 100
                        // and compare returns 1, so f2 comes before f1. The long difference is
                        // reduced to -1, 0 or 1 rather than cast to int, which could flip its sign
                        // for large gaps.
                        Arrays.sort(files, new Comparator<File>(){
                            @Override
                            public int compare(File f1, File f2){
                                long diff = f2.lastModified() - f1.lastModified();
                                return diff > 0 ? 1 : diff == 0 ? 0 : -1;
                            }
                        });
                        
                        items = Arrays.asList(files);
                        if(items==null || items.isEmpty()){
                        }
                        else{
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }
                // Exactly one message goes out per load: when files were found it was sent above
                // and items is no longer empty here; when the folder was missing, unreadable or
                // had no matches, items is still the empty list from prev and this sends it.
                if(items==null || items.isEmpty()){
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * 事件控制类
     */
    private class Listener implements AdapterView.OnItemClickListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
            
        }

        @Override
        public void onClick(View v) {
            
            // The back arrow and the back text of the title bar both finish the screen; any other
            // id does nothing.
            switch (v.getId()) {
                case R.id.main_title_bar_left_btn:
                case R.id.main_title_bar_left_txt:
                    CameraAlbumSystemAlbumChooseActivity2.this.finish();
                    break;
    
                default:
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            
            // Only boxes tagged in convert carry a path. The path is added to or removed from the
            // application selection as soon as the box changes, with no limit checked here.
            if(buttonView!=null && buttonView.getTag()!=null){
                String imgPath = (String)buttonView.getTag();
                logger.info("imgPath="+imgPath);
                if(!StringUtil.isNullOrEmpty(imgPath)){
                    if(isChecked){
                        m_application.addSelectedImage(imgPath);
                    }
                    else
                        m_application.removeSelectedImage(imgPath);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        boolean flag = false;
        
        // A first back press with more than 4 selected images, e.g. 5, shows a toast and returns
        // false without calling super, so the screen stays open; with 4 or fewer the default back
        // handling runs. Repeated key events and other keys always get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            
            if(m_application.getSelectedImages().size()>4){
                
                Toast.makeText(CameraAlbumSystemAlbumChooseActivity2.this, 
                        "最多不能超过4张图", Toast.LENGTH_SHORT).show();
            }
            else{
                flag = super.onKeyDown(keyCode, event);
            }
        }
        else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Same limit as the back key: with 5 or more selected paths the confirm tap only shows
            // a toast.
            if(m_application.getSelectedImages().size()>4){
                
                Toast.makeText(CameraAlbumSystemAlbumChooseActivity2.this, 
                        "最多不能超过4张图", Toast.LENGTH_SHORT).show();
                    
            }
            else{
                CameraAlbumSystemAlbumChooseActivity2.this.finish();
            }
        }
    };
}
