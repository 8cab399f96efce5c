/*
 * Lists the device's image folders, each row showing the folder name, its image count and a
 * thumbnail taken from its first image, and opens a folder's images when a row is tapped. rend
 * wires the adapter and starts loadDatas. That method scans folders on a background thread, stores
 * the result in items and signals handler. handler copies items into the adapter on the main
 * thread and dismisses the progress indicator. onResume shows the selection count held by
 * MyKidApplication, and the confirm button jumps to the posting screen picked by cameratype.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.ui.ViewStack;

import com.ixnonix.R;
import com.lanratra.android.common.ui.adapter.ZuvAdapter;
import com.lanratra.android.common.ui.adapter.ZuvViewHolder;
import com.lanratra.android.common.ui.utility.ImageUtils;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.teacher.persist.FileTraversal;
import com.lanratra.android.teacher.util.ImageTools;
import com.lanratra.android.teacher.util.StringUtil;
import com.lanratra.android.teacher.util.UIProgressUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CameraAlbumSystemAlbumActivity extends UBaseActivity implements MyKidConfig {

    private static final Logger logger = LoggerFactory.getLogger(CameraAlbumSystemAlbumActivity.class);

    private ZuvAdapter<FileTraversal> adapter;

    /**
     * Replaced by the scanning thread. It is read on the main thread by handler and onItemClick,
     * where a row position indexes into it.
     */
    private List<FileTraversal> items;

    private ListView lv_dirs;

    private TextView tv_choose_num;

    private TextView tv_confirm;

    private MyKidApplication m_application;

    /**
     * Rows use the launcher icon while loading, for an empty URI and on failure, and cache in
     * memory and on disk.
     */
    private DisplayImageOptions options;

    private int cameratype;

    @Override
    public void prev(Bundle savedInstanceState) {
        super.prev(savedInstanceState);
        init(R.layout.activity_imgdir_list);

        m_application = (MyKidApplication) getApplication();

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true).cacheOnDisk(true).build();

        // Gives the adapter a non-null list before the first scan completes.
        items = new ArrayList<FileTraversal>();

    }

    @Override
    public void bind() {
        tv_confirm.setOnClickListener(new Listener());
    }

    @Override
    public void destroy() {

    }

    @Override
    public void find() {
        lv_dirs = (ListView) findViewById(R.id.lv_imgdir);
        tv_choose_num = (TextView) findViewById(R.id.tv_choose_num);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    public void post() {
    }

    @Override
    public void rend() {
        // Without the extra this defaults to 2305, as in CameraAlbumActivity.
        cameratype = getIntent().getIntExtra("cameratype", 2305);

        showTitleBar(true);
        setLeftImage(R.drawable.ic_main_title_back, new Listener());
        setLeftTitle(getString(R.string.label_action_mainbar_back), new Listener());
        setCenterTitle("系统相册");

        adapter = new ZuvAdapter<FileTraversal>(ViewStack.instance().currentActivity(), items,
                R.layout.activity_imgdir_item) {

            @Override
            public void convert(ZuvViewHolder viewholder, FileTraversal item, int position) {

                // A row whose folder has no non-empty first image map is skipped, and nothing is
                // bound to its views.
                if (null == item || null == item.getDirImgs() || item.getDirImgs().isEmpty()
                        || null == item.getDirImgs().get(0) || item.getDirImgs().get(0).isEmpty()) {
                    return;
                }

                viewholder.setText(R.id.tv_dir_name, item.getDirName());
                viewholder.setText(R.id.tv_dir_img_num, item.getDirImgs().size() + "张");
                Map<String, String> firstMap = item.getDirImgs().get(0);
                Set<String> ids = firstMap.keySet();
                String thumImgPath;
                // Each key of the first image map is parsed as a numeric id and looked up for a
                // thumbnail path. Every id with a non-empty path sets the cover, so the last such
                // id wins.
                if (null != ids && !ids.isEmpty()) {
                    for (String id : ids) {
                        thumImgPath = ImageUtils.ThumbnailsImagePathQuery(CameraAlbumSystemAlbumActivity.this, Long.parseLong(id));
                        if (StringUtil.isNullOrEmpty(thumImgPath))
                            continue;
                        viewholder.setImageResource(R.id.iv_cover, "file://" + thumImgPath,
                                options);
                    }
                }
            }

        };

        lv_dirs.setAdapter(adapter);
        lv_dirs.setOnItemClickListener(new Listener());

        loadDatas();

    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there; the message's
     * content is not used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            logger.info("刷新数据");
            // Clearing before addAll replaces the adapter's rows with the scanned folders instead
            // of appending to them.
            adapter.clear();
            adapter.addAll(items);
            adapter.notifyDataSetChanged();
            UIProgressUtil.cancelProgress();
        };
    };

    private void loadDatas() {
        // Shown before the thread starts and cancelled in handleMessage.
        UIProgressUtil.showProgress(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The folder scan runs off the UI thread. A refresh is always posted, so the
                // progress indicator is cancelled even when no folder is found.
                items = (List<FileTraversal>) ImageTools.LocalImgFileList(CameraAlbumSystemAlbumActivity.this);
                if (null == items)
                    items = new ArrayList<FileTraversal>();
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null selection leaves the count text unchanged.
        List<String> imgs = m_application.getSelectedImages();
        if (null != imgs)
            tv_choose_num.setText("选择了" + imgs.size() + "张");
    }

    /**
     * Holds no state, so each registration uses its own instance. It handles both row taps and the
     * clicks on the title bar and confirm button.
     */
    private class Listener implements AdapterView.OnItemClickListener, View.OnClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            Toast.makeText(CameraAlbumSystemAlbumActivity.this, "查看相册图片", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(CameraAlbumSystemAlbumActivity.this, CameraAlbumSystemAlbumChooseActivity.class);
            Bundle bundle = new Bundle();
            // The folder at the tapped position is passed as a Parcelable under "data". The index
            // matches the adapter because handler copied items into it in order.
            bundle.putParcelable("data", (Parcelable) items.get(arg2));
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.main_title_bar_left_btn:
            case R.id.main_title_bar_left_txt:
                finish();
                break;
            case R.id.tv_confirm:
                Intent intent = new Intent(CameraAlbumSystemAlbumActivity.this, getToClass(cameratype));
                intent.putExtra("cameratype", cameratype);
                // CLEAR_TOP brings an existing posting screen forward and closes the activities
                // above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Uses the same mapping as CameraAlbumActivity: 2305 maps to ClassRingPostingActivity, 2306
     * and 2308 map to InfoSendAnnounPostingActivity, and anything else returns null.
     */
    private Class<?> getToClass(int cameratype) {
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
}
