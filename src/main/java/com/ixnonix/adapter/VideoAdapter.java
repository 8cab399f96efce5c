/*
 * Shows a list of videos whose rows are horizontal scroll views: the main panel is as wide as the
 * screen, so swiping left reveals an add or cancel button. Tapping the panel opens
 * VideoDetailActivity, handing it the bean through static fields. The button toggles whether the
 * video is in the play list kept for uid by the ClassHisAction singleton. One touch listener is
 * shared by all rows: it remembers the row swiped open in mScrollView and scrolls it back on the
 * next touch down.
 */
package com.ixnonix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonix.R;
import com.ixnonix.action.ClassHisAction;
import com.ixnonix.actvity.audiovisual.VideoDetailActivity;
import com.ixnonix.bean.ClassHisBean;
import com.ixnonix.bean.VideoBean;
import com.ixnonix.utils.ToolImage;
import com.ixnonix.utils.Utils;
import com.lanratra.android.family.application.MyKidApplication;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

    /**
     * Held by reference, so RemoveAll clears the caller's own list, and setVideoBeans swaps it
     * without notifying the list view.
     */
    private List<VideoBean> videoBeans;
    /**
     * Width equals the screen width and height fills the parent; it is applied to every row's main
     * panel.
     */
    private LinearLayout.LayoutParams mParams;
    private Context context;
    private DeleteButtonOnclickImpl mDelOnclickImpl;
    private ScrollViewScrollImpl mScrollImpl;
    /**
     * Set true when a touch down only closes an open row.
     */
    public boolean mLockOnTouch = false;
    /**
     * The row currently swiped open, or null when none is open.
     */
    public HorizontalScrollView mScrollView;
    /**
     * Overwritten on each bind with whether the bound video is in the play list.
     */
    private boolean flagAdd;
    private MyKidApplication m_application;
    
    private String uid;
    private int mScreenWidth;

    public VideoAdapter(List<VideoBean> videoBeans, String uid,final Context context) {
        this.videoBeans = videoBeans;
        this.uid=uid;
        this.context = context;
        // The context must be an Activity to read the screen width.
        Display display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        this.mScreenWidth = displayMetrics.widthPixels;
        mParams = new LinearLayout.LayoutParams(mScreenWidth,LinearLayout.LayoutParams.MATCH_PARENT);
        this.mDelOnclickImpl = new DeleteButtonOnclickImpl();
        this.mScrollImpl = new ScrollViewScrollImpl();
    }
    
    public List<VideoBean> getVideoBeans() {
		return videoBeans;
	}

	public void setVideoBeans(List<VideoBean> videoBeans) {
		this.videoBeans = videoBeans;
	}

	public void RemoveAll(){
    	videoBeans.clear();
    }

    @Override
    public int getCount() {
        return videoBeans == null ? 0 : videoBeans.size();
    }

    @Override
    public VideoBean getItem(int position) {
        return videoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }
    

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final VideoBean mBean = getItem(position);
        HolderView holderView = null;
        // rows are never recycled; a fresh row is inflated every time
        if (true) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_add_item, null);
            holderView.mllView = (LinearLayout) convertView.findViewById(R.id.mllView);
            holderView.goodsName = (TextView) convertView.findViewById(R.id.goodsName_Video);
            holderView.goodsText = (TextView) convertView.findViewById(R.id.goodsText_Video);
            holderView.goodsCollect = (TextView) convertView.findViewById(R.id.num_shou_Video);
            holderView.goodsZan = (TextView) convertView.findViewById(R.id.num_zan_Video);
            holderView.goodsPicture = (ImageView) convertView.findViewById(R.id.goodsPicture_Video);
            holderView.btnDel = (Button) convertView.findViewById(R.id.item_delete);
            holderView.ll_bianji_video = (LinearLayout) convertView.findViewById(R.id.ll_bianji_video);
            
            
            // Making the panel exactly screen-wide pushes the button past the right edge until the
            // row is scrolled.
            holderView.ll_bianji_video.setLayoutParams(mParams);
            // The root of the row layout is the HorizontalScrollView itself, which the shared
            // swipe listener scrolls.
            holderView.scrollView = (HorizontalScrollView) convertView;
            holderView.scrollView.setOnTouchListener(mScrollImpl);
            convertView.setTag(holderView);

        } else {
            holderView = (HolderView) convertView.getTag();
        }

        holderView.goodsName.setText(mBean.getTitle());
        holderView.goodsText.setText(mBean.getSummary());
        holderView.goodsCollect.setText(mBean.getCollect());
        holderView.goodsZan.setText(mBean.getPraise());
		holderView.pos = position;
        holderView.mClickBean = mBean;
        // Both the scroll view and the button carry the holder, so listeners recover the row's
        // bean and position from the view they receive.
        holderView.scrollView.setTag(holderView);
        holderView.btnDel.setTag(holderView);
        
        m_application=(MyKidApplication) ((Activity) context).getApplication();
        // The picture name is turned into a URL by the application with type 7.
        ToolImage.getInstance(parent.getContext()).displayImage(m_application.getHuiFileURL(mBean.getPicture(),7),holderView.goodsPicture);
        
        holderView.ll_bianji_video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The detail screen reads the bean and the Wi-Fi flag from static fields, so they
				// are set before it starts.
				VideoDetailActivity.videoBean=mBean;
				VideoDetailActivity.isShowWifi=true;
				Utils.startActivity(context, VideoDetailActivity.class);
			}
		});
        
        // The label follows the stored state: "添加" (add) when uid has no entry for this video id,
        // "取消" (cancel) when it has.
        flagAdd = ClassHisAction.getInstance().isExitsPlay(uid, mBean.getId());
        if(!flagAdd){
        	holderView.btnDel.setText("添加");
        }else{
        	holderView.btnDel.setText("取消");
        }
        
        holderView.btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HolderView mv = (HolderView) v.getTag();
				
				// The label is flipped first, then the stored state decides the action: an
				// existing entry is removed by title, otherwise a new entry is inserted with
				// title, uid, sid and video id.
				if(mv.btnDel.getText().equals("添加")){
					mv.btnDel.setText("取消");
				}else{
					mv.btnDel.setText("添加");
				}
				boolean mflagAdd = ClassHisAction.getInstance().isExitsPlay(uid, mv.mClickBean.getId());
				if(mflagAdd){
					ClassHisAction.getInstance().removePlayListName(mBean.getTitle());
				}else{
					ClassHisAction.getInstance().insertPlayList(new ClassHisBean(mBean.getTitle(), uid, mBean.getSid(), mBean.getId()));
				}
			}
		});
        return convertView;
    }

    /**
     * Shows a toast with the row position and plays a fade-in on the row; the listener callbacks
     * do nothing.
     */
    private class DeleteButtonOnclickImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            HolderView holder = (HolderView) v.getTag();
            Toast.makeText(context, "添加第" + holder.pos + "项", Toast.LENGTH_SHORT).show();
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            holder.scrollView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
        }
    }

    /**
     * One instance serves every row, so startX and mScrollView are shared across rows.
     */
    private class ScrollViewScrollImpl implements View.OnTouchListener {
        private float startX = 0;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            // A touch down while another row is open scrolls that row back left, forgets it and
            // consumes the event, so this gesture does nothing else.
            case MotionEvent.ACTION_DOWN:
                if (null != mScrollView) {
                    scrollView(mScrollView, View.FOCUS_LEFT);
                    mScrollView = null;
                    mLockOnTouch = true;
                    return true;
                }
                startX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                HorizontalScrollView tmpView = (HorizontalScrollView) v;
                // Only a left swipe of more than 50 pixels opens the row: down at 300 and up at
                // 240 gives 300 > 290, so the row pages right; up at 260 gives 300 > 310, which is
                // false, so nothing happens.
                if (startX > event.getX() + 50) {
                    startX = 0;
                    scrollView(tmpView, View.FOCUS_RIGHT);
                    mScrollView = tmpView;
                }
                break;
            }
            // Returning false lets the scroll view handle its own scrolling for the remaining
            // events.
            return false;
        }
    }

    /**
     * The scroll is posted to the view's queue so it runs after the current touch handling
     * finishes; FOCUS_LEFT closes a row and FOCUS_RIGHT opens it.
     */
    public void scrollView(final HorizontalScrollView view, final int parameter) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.pageScroll(parameter);
            }
        });
    }

    /**
     * Per-row holder; pos and mClickBean are reassigned on each bind so click handlers act on the
     * row's current video.
     */
    class HolderView {
        private LinearLayout mllView;
        private TextView goodsName;
        private TextView goodsText;
        private TextView goodsCollect;
        private ImageView goodsPicture;
        private TextView goodsZan;
        private Button btnDel;
        private HorizontalScrollView scrollView;
        private LinearLayout ll_bianji_video;
        private int pos;
        private VideoBean mClickBean;
    }
}
