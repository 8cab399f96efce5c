/*
 * Shows the user's cached upload photos in a grid whose first tile opens the camera, lets the user
 * tick photos into a selection held by MyKidApplication, and then moves on to a posting screen
 * chosen by cameratype. rend builds the adapter over an empty list and needs find to have run
 * first. onResume schedules loadData one second later, which fills the grid with the current
 * user's cached uploads and puts a placeholder entry at index 0 for the camera tile. Checkbox
 * changes write to the shared selection, and changBottomButtonState reads it back to update the
 * count and the preview button. Leaving or completing is refused with a toast while more than four
 * images are selected.
 */
package com.lanratra.android.teacher.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.ui.ViewStack;
import cc.zuv.lang.StringUtils;

import com.ixnonix.R;
import com.lanratra.android.common.event.EventUploadFileRes;
import com.lanratra.android.common.persist.CacheUpload;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.ui.activity.ClassRingImgMenuDialogActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraAlbumActivity extends UBaseActivity implements MyKidConfig {
    public static final int IMAGE_CODE = 0x111;
    private static final int REQUEST_SELCT_CONLLECTION = 0x1233;
    /**
     * Read from the launching intent in rend and passed on to the camera, system album, preview
     * and posting screens.
     */
    private int cameratype;

    private GridView gv_cameraalbum;

    private TextView tv_cameraalbum_checkcount;

    private TextView tv_cameraalbum_preview;

    private LinearLayout ll_cameraalbum__complete;

    /**
     * Captured as this when the activity object is built, so the listeners and toasts can use it.
     */
    private Context context = this;

    private MyKidApplication m_application;

    private DisplayImageOptions options;

    /**
     * Replaced wholesale by loadData and onActivityResult; after either one, index 0 holds the
     * placeholder entry.
     */
    private List<CacheUpload> photoList;

    private ZuvAdapter<CacheUpload> madapter;

    private User user;

    /**
     * File path of the most recently long-pressed photo, which proc_showMenu hands to the menu
     * dialog.
     */
    private String img;

    @Override
    public void prev(Bundle savedInstanceState) {
        super.prev(savedInstanceState);
        init(R.layout.activity_classringcameraalbum);
        m_application = (MyKidApplication) getApplication();
        user = m_application.getUser_2();
        setCenterTitle(R.string.cameraalbum);
        setLeftImage(R.drawable.ic_main_title_back);
        setLeftTitle(getString(R.string.label_action_mainbar_back), listener);
        // The right title text has the id main_title_bar_right_txt, which the shared listener uses
        // to open the system album screen.
        setRightTitle("系统相册", listener);
    }

    @Override
    public void find() {
        gv_cameraalbum = (GridView) findViewById(R.id.gv_cameraalbum);
        tv_cameraalbum_checkcount = (TextView) findViewById(R.id.tv_cameraalbum_checkcount);
        tv_cameraalbum_preview = (TextView) findViewById(R.id.tv_cameraalbum_preview);
        ll_cameraalbum__complete = (LinearLayout) findViewById(R.id.ll_cameraalbum__complete);
    }

    @Override
    public void bind() {
        gv_cameraalbum.setOnItemClickListener(onItemClickListener);
        gv_cameraalbum.setOnItemLongClickListener(onItemLongClickListener);
        tv_cameraalbum_preview.setOnClickListener(listener);
        ll_cameraalbum__complete.setOnClickListener(listener);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void post() {

    }

    /**
     * One click handler for the title bar, the preview text and the complete bar, which picks its
     * action from the clicked view's id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.main_title_bar_left_btn:
            case R.id.main_title_bar_left_txt:
                // The limit check is strictly greater than 4, so exactly four selected images is
                // allowed: five selected shows the toast and the screen stays open.
                if (m_application.getSelectedImages().size() > 4) {
                    Toast.makeText(context, "最多不能超过4张图", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }

                break;
            case R.id.main_title_bar_right_txt:
                Intent intent_chooser = new Intent(context, CameraAlbumSystemAlbumActivity2.class);
                intent_chooser.putExtra("cameratype", cameratype);
                startActivity(intent_chooser);
                break;
            case R.id.ll_cameraalbum__complete:
                if (m_application.getSelectedImages().size() > 4) {
                    Toast.makeText(context, "最多不能超过4张图", Toast.LENGTH_SHORT).show();
                } else {
                    // With FLAG_ACTIVITY_CLEAR_TOP, an instance of the target that is already in
                    // the task is brought forward and the activities above it, this one included,
                    // are closed.
                    Intent intent = new Intent(context, getToClass(cameratype));

                    intent.putExtra("cameratype", cameratype);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                break;

            case R.id.tv_cameraalbum_preview:
                Intent intent1 = new Intent(context, ClassRingPreviewImageBrowserActivity.class);
                intent1.putExtra("cameratype", cameratype);
                // NO_HISTORY keeps the preview off the back stack once the user leaves it.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent1);
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void rend() {
        // Shared by every grid tile: the default icon appears while loading, for an empty URI and
        // on failure. RGB_565 uses two bytes per pixel instead of four, and EXACTLY scales to the
        // target view size.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_hp)
                .showImageForEmptyUri(R.drawable.icon_default_hp).showImageOnFail(R.drawable.icon_default_hp)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        getIntentData();

        photoList = new ArrayList<CacheUpload>();
        // Starts on an empty list; real items arrive when loadData calls replaceAll.
        madapter = new ZuvAdapter<CacheUpload>(ViewStack.instance().currentActivity(), photoList,
                R.layout.item_cameraalbum) {

            @Override
            public void convert(ZuvViewHolder viewHolder, final CacheUpload cacheUpload, final int position) {
                // Position 0 is the camera tile. It gets a fixed drawable URI and no checkbox,
                // whatever the placeholder entry contains.
                if (position == 0) {
                    viewHolder.setImageResource(R.id.img_cameraalbum_localimg,
                            "drawable://2130837777", options);
                    viewHolder.getView(R.id.cb_cameraalbum_check).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.cb_cameraalbum_check).setVisibility(View.VISIBLE);
                    viewHolder.setImageResource(R.id.img_cameraalbum_localimg,
                            StringUtils.NotEmpty(cacheUpload.getFilePath())
                                    ? ImageDownloader.Scheme.FILE.wrap(cacheUpload.getFilePath())
                                    : "drawable://2130837839", options);
                    viewHolder.setOnCheckedListener(R.id.cb_cameraalbum_check,
                            new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Ticking adds this photo's path to the application-wide selection and
                            // unticking removes it. The count and preview button are then
                            // refreshed from that selection.
                            if (isChecked) {
                                m_application.addSelectedImage(cacheUpload.getFilePath());
                            } else {
                                m_application.removeSelectedImage(cacheUpload.getFilePath());
                            }
                            changBottomButtonState();
                        }
                    });
                    // The checked state comes from the shared selection rather than from the
                    // recycled view, so a reused row shows the right tick.
                    boolean state = m_application.containsSelectedImage(cacheUpload.getFilePath());
                    viewHolder.setChecked(R.id.cb_cameraalbum_check, state);
                }
            }

        };
        gv_cameraalbum.setAdapter(madapter);
    }

    private void getIntentData() {
        // Without the extra this defaults to 2305, which getToClass maps to
        // ClassRingPostingActivity.
        cameratype = getIntent().getIntExtra("cameratype", 2305);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The camera tile opens CameraActivity with no history. Any other tile opens the image
            // viewer for that photo's path.
            if (position == 0) {
                Intent intent = new Intent(context, CameraActivity.class);
                intent.putExtra("cameratype", cameratype);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            } else {

                Intent intent = new Intent(CameraAlbumActivity.this, ClassRingImgShowActivity.class);
                intent.putExtra("img", ((CacheUpload) parent.getItemAtPosition(position)).getFilePath());
                startActivity(intent);
            }

        }
    };

    /**
     * 图片长按事件
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // A long press on the camera tile does nothing. Returning true either way consumes the
            // long click, so the normal item click does not also fire.
            if (position != 0) {
                img = ((CacheUpload) parent.getItemAtPosition(position)).getFilePath();
                proc_showMenu();
            }
            return true;
        }
    };

    /**
     * 
     * 方法描述： 显示图片菜单
     */
    private void proc_showMenu() {
        Intent intent = new Intent(this, ClassRingImgMenuDialogActivity.class);
        intent.putExtra("img", img);
        // An OK result returns under REQUEST_SELCT_CONLLECTION, and onActivityResult then reloads
        // the grid.
        startActivityForResult(intent, REQUEST_SELCT_CONLLECTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SELCT_CONLLECTION && resultCode == Activity.RESULT_OK) {
            // Rebuilds from the cache list in the order it is returned, without the reversal
            // loadData applies, and puts the placeholder back at index 0.
            photoList = m_application.getCacheUploadList(user.getUserId(), 2);
            photoList.add(0, new CacheUpload(-1, "", "", 0, 0L));
            madapter.replaceAll(photoList);
            madapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        if (user != null) {
            photoList = m_application.getCacheUploadList(user.getUserId(), 2);
            // For example, [a, b, c] becomes [c, b, a]; after the placeholder is inserted the grid
            // shows [camera, c, b, a].
            Collections.reverse(photoList); // 倒序排列
        }
        // The placeholder is matched by its position only: convert and both item listeners treat
        // index 0 as the camera tile.
        photoList.add(0, new CacheUpload(-1, "", "", 0, 0L));
        madapter.replaceAll(photoList);
        madapter.notifyDataSetChanged();
    }

    /**
     * 记录选择的照片
     */
    private List<String> selectedImages;

    @Override
    protected void onResume() {
        super.onResume();
        // 这里延迟1秒加载图片。
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                loadData();
            }
        }, 1000);

        changBottomButtonState();
    }

    /**
     * 方法描述：选择图片的数量
     */
    private void changBottomButtonState() {

        // A null selection counts as 0, which disables the preview text and greys it out.
        selectedImages = m_application.getSelectedImages();
        int count = 0;
        if (selectedImages != null) {
            count = selectedImages.size();
        }
        tv_cameraalbum_checkcount.setText(String.valueOf(count));
        if (count > 0) {
            tv_cameraalbum_preview.setEnabled(true);
            tv_cameraalbum_preview.setTextColor(getResources().getColor(R.color.preview_black_txtcolor));
        } else {
            tv_cameraalbum_preview.setEnabled(false);
            tv_cameraalbum_preview.setTextColor(getResources().getColor(R.color.preview_grey_txtcolor));
        }
    }

    public void onEventMainThread(EventUploadFileRes res) {

        // A result code of 1 shows a toast and reloads the grid so it includes the newly written
        // file; other codes are ignored.
        if (res.getResultCode() == 1) {
            Toast.makeText(context, "写入完成", Toast.LENGTH_SHORT).show();
            loadData();
        }
    }

    /**
     * 根据不同类型跳转到不同页面
     */
    private Class<?> getToClass(int cameratype) {
        // 2305 maps to ClassRingPostingActivity, 2306 and 2308 both map to
        // InfoSendAnnounPostingActivity, and any other value returns null.
        Class<?> clas = null;
        switch (cameratype) {
        case 2305: {
            clas = ClassRingPostingActivity.class;
            break;
        }
        case 2306: {
            clas = InfoSendAnnounPostingActivity.class;
            break;
        }
        case 2308: {
            clas = InfoSendAnnounPostingActivity.class;
            break;
        }
        default:

            break;
        }
        return clas;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKey = false;
        // Only the first down event of the back key is checked. When the check blocks, super is
        // skipped so the activity does not close.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && m_application.getSelectedImages().size() > 4) {
            Toast.makeText(context, "最多不能超过4张图", Toast.LENGTH_SHORT).show();
        } else {
            isKey = super.onKeyDown(keyCode, event);
        }
        return isKey;
    }
}
