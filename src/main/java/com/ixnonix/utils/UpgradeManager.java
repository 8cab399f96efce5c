/*
 * Checks a server-supplied version code against the installed one and shows a full-screen prompt.
 * On confirmation it downloads the package file to external storage and hands it to the system
 * installer. The constructor builds and shows the prompt at once; its button leads to Update,
 * which opens a progress dialog and starts UpdateAsyncTask. The task downloads on a background
 * thread and reports only through mHandler messages. Those messages update the dialog, launch the
 * installer or show the failure dialog. The cancel button and the task share the mIsCancel flag,
 * and progress comes from the shared miCurrentSize and miTotalSize counters.
 */
package com.ixnonix.utils;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonix.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeManager {
    /**
     * Status codes; miUpdateStatus starts as UPGRADEMANAGER_UNCONNECTED, and ShowExceptionDlg
     * picks its message by comparing it with UPGRADEMANAGER_FORCEUPDATE.
     */
    public static final int    UPGRADEMANAGER_UNCONNECTED  = -1; // 网络不通
    public static final int    UPGRADEMANAGER_NORMALUPDATE = 0;
    public static final int    UPGRADEMANAGER_FORCEUPDATE  = 3;

    String                     mstrAppvername              = "";
    String                     mstrAppvercode              = "";
    String                     mstrAppDescription          = "";
    public String              mstrFileurl                 = "";
    public String              mstrAppType                 = "";
    Context                    mContext;
    ProgressDialog             mProgressDlg;

    /**
     * Message codes for mHandler's what field (UPLOADING is declared further down); NOTUPDATE is
     * posted when no file URL was given.
     */
    public static final int    EXCEPTION                   = 2;
    public static final int    FINISH                      = 1;
    public static final int    CANCEL                      = 3;
    public static final int    NOTUPDATE                   = 4;
    private PopupWindow        popupMenu;
    public PopupWindow         mPopupIsUpYouXian;
    public static final int    UPLOADING                   = 0;
    public ProgressDialog      pBar;
    /**
     * Set by the progress dialog's cancel button and polled by the download loop after every
     * chunk; the loop clears it again when it honours it.
     */
    public boolean             mIsCancel                   = false ;
    int miUpdateStatus = UPGRADEMANAGER_UNCONNECTED;
    /**
     * Byte counters written by the background task and read by the handler to compute the
     * percentage; miCurrentSize is set to -1 on failure.
     */
    int miTotalSize ;
    int miCurrentSize;
    private NotificationCompat.Builder builder;
    private NotificationManager notifyMgr; 
    DialogInterface.OnClickListener mOnClickListener   = new DialogInterface.OnClickListener()
                                                        {

                                                            public void onClick(DialogInterface dialog,
                                                                    int which)
                                                            {
                                                                // Only raises the flag, so the download stops at its
                                                                // next read rather than at once.
                                                                mIsCancel = true;
                                                            }


                                                        };

    /**
     * Field initializers run in textual order before the constructor body, so SD_ROOT's directory
     * exists before SD_TEMPROOT builds on it; SD_TEMPAPK is the fixed path that every download
     * overwrites.
     */
    public final String        SD_ROOT                     = getRoot("/ixnonix/");
    public final String        SD_TEMPROOT                 = GetFolder(SD_ROOT + "/temp/");
    public final String        SD_TEMPAPK                  = SD_TEMPROOT + "temp.apk";

    /**
     * A Handler created with no looper argument binds to the thread that constructs this object,
     * so messages from the background task are handled there, where dialogs and activities may be
     * touched.
     */
    final Handler              mHandler                    = new Handler()
                                                        {
                                                            public void handleMessage(Message msg)
                                                            {
                                                                switch (msg.what) 
                                                                {
                                                                case UPLOADING:
                                                                	// Percent from the shared counters: 512 of 2048
                                                                	// bytes gives 0.25 * 100 = 25, against a dialog max
                                                                	// of 100.
                                                                	int iProgress = (int)((double)miCurrentSize / ((double)miTotalSize*1.0) * 100);
                                                                	mProgressDlg.setProgress(iProgress);
                                                                    break;
                                                                case FINISH:
                                                                	// Opens the downloaded file with the package-archive
                                                                	// MIME type so the system installer handles it, then
                                                                	// ends this process at once.
                                                                	Intent intent = new Intent(Intent.ACTION_VIEW);
                                                			        intent.setDataAndType(Uri.fromFile(new File(SD_TEMPAPK)), "application/vnd.android.package-archive");
                                                			        mContext.startActivity(intent);
                                                			        System.exit(0);
                                                                	break;
                                                                case EXCEPTION:
                                                                	ShowExceptionDlg();
                                                                	break;
                                                                case CANCEL:
                                                                	break;
                                                                }
                                                            }


                                                        };


    /**
     * Stores the server's version data and shows the prompt immediately; appversioncode must parse
     * as an int, or initPopupMenu throws NumberFormatException.
     */
    public UpgradeManager(Context context, String appversionname, String appversioncode, String appmessage,String appfileurl, String appType)
    {

        mstrAppvername = appversionname;
        mstrAppvercode = appversioncode;
        mstrAppDescription = appmessage;
        mstrFileurl = appfileurl;
        mstrAppType = appType;
        mContext = context;
        initPopupMenu();
    }

    private void initPopupMenu(){  
        LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =  mInflater.inflate(R.layout.activity_ppversionupdate, null);
        // Integer comparison of version codes: server 12 against installed 11 shows the upgrade
        // text and description, while an equal or lower code shows the up-to-date text.
        if(Integer.parseInt(mstrAppvercode)>Utils.getVersionCode(mContext)){
        	((TextView)view.findViewById(R.id.tv_nowversion)).setText("当前版本:"+Utils.getVersionName(mContext)+",可更新至版本:"+mstrAppvername+".");
        	((TextView)view.findViewById(R.id.tv_newversion)).setText(mstrAppDescription);
        }else{
        	((TextView)view.findViewById(R.id.tv_nowversion)).setText("当前版本:"+Utils.getVersionName(mContext)+",");
        	((TextView)view.findViewById(R.id.tv_newversion)).setText("已是最新版本，无需更新!");
        }
        
        RelativeLayout bottomLayout = (RelativeLayout)view.findViewById(R.id.rl_buju);
        // Alpha 170 out of 255 makes the bottom layout's background partly transparent.
        bottomLayout.getBackground().setAlpha(170);
        TextView tv_sure = (TextView)view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check is repeated on click, and with no newer version the button only closes
				// the popup.
				if(Integer.parseInt(mstrAppvercode)>Utils.getVersionCode(mContext)){
					if(Utils.isNetworkConnected(mContext)){
						// Both Utils checks must pass to download directly. If only the first
						// passes, the second popup from initPopupMenuShuJu replaces this one. With
						// no connection a toast is shown and the popup stays open.
						if(Utils.checkNetworkConnection(mContext)){
							Update();
							popupMenu.dismiss();
						}else{
							popupMenu.dismiss();
							initPopupMenuShuJu();
							
						}
					}else{
						Toast.makeText(mContext, "网络未连接！", Toast.LENGTH_SHORT).show();
					}
				}else{
					popupMenu.dismiss();
				}
			}
		});
        // Sized to the full display in pixels and focusable; a background drawable is set so that
        // touches outside can dismiss it.
        popupMenu = new PopupWindow(view,mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels, mContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.setFocusable(true); // 使其聚集
        popupMenu.setOutsideTouchable(true); // 设置允许在外点击消失
        popupMenu.update();
        popupMenu.showAtLocation(view, Gravity.NO_GRAVITY, 0,0);
    }
    
    /**
     * Second full-screen prompt, built the same way as the first; it is reached only when the
     * first network check in the click handler passes and the second fails.
     */
    private void initPopupMenuShuJu(){  
        LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =  mInflater.inflate(R.layout.activity_updatafloatwuxian, null);
        LinearLayout bottomLayout = (LinearLayout)view.findViewById(R.id.updata);
        bottomLayout.getBackground().setAlpha(170);
        view.findViewById(R.id.shaohougengxin).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes both popups and starts nothing.
				popupMenu.dismiss();
				mPopupIsUpYouXian.dismiss();
			}
		});
        view.findViewById(R.id.lijigengxin).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the download but leaves this popup open, with the progress dialog shown
				// over it.
				Update();
			}
		});
        mPopupIsUpYouXian = new PopupWindow(view,mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels, mContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
        mPopupIsUpYouXian.setBackgroundDrawable(new BitmapDrawable());
        mPopupIsUpYouXian.setFocusable(true); // 使其聚集
        mPopupIsUpYouXian.setOutsideTouchable(true); // 设置允许在外点击消失
        mPopupIsUpYouXian.update();
        mPopupIsUpYouXian.showAtLocation(view, Gravity.NO_GRAVITY, 0,0);
    }
    
    /**
     * Runs on the UI thread: it creates and shows the dialog, then starts the task, which reports
     * back only through mHandler.
     */
    void Update()
    {
        mProgressDlg = new ProgressDialog(mContext,
                ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDlg
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDlg.setMessage("正在升级");
        mProgressDlg.setMax(100);
        mProgressDlg.setButton(ProgressDialog.BUTTON_POSITIVE,
                               "取消", mOnClickListener);
        mProgressDlg.setCanceledOnTouchOutside(false);
        // Neither back nor outside touches close the dialog, so the positive button, which sets
        // mIsCancel, is the only way to stop a download.
        mProgressDlg.setCancelable(false);
        mProgressDlg.show();
        new UpdateAsyncTask().execute();
    }

    /**
     * Returns 1 when it ends by finishing, failing or finding no URL, and 0 when cancelled; the
     * parameters are not read.
     */
    public class UpdateAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            try{
                // An empty URL means nothing to fetch, so NOTUPDATE is posted and no connection is
                // opened.
                if (mstrFileurl.equals(""))
                {
                    Message msg = new Message();
                    msg.what = NOTUPDATE;
                    mHandler.sendMessage(msg);
                    return 1; // 退出此方法
                }
                String strPkgAddr = mstrFileurl;

                URL url = new URL(strPkgAddr);
                                                   
                HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                
                // The total for the percentage comes from the response's Content-Length.
                miTotalSize = urlConn.getContentLength();
                miCurrentSize = 0;
                
                BufferedInputStream bis = new BufferedInputStream(
                        urlConn.getInputStream());

               
                // Parent folders are created if the field initializers could not make them; an
                // existing file is kept and then truncated by the output stream below.
                File file = new File(SD_TEMPAPK);
                if(!file.exists()){
                	if(!file.getParentFile().exists()){
                		file.getParentFile().mkdirs();
                	} 
                	file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(SD_TEMPAPK);
                byte[] buf = new byte[256];
                int iSize = 0;
                // Reads 256-byte chunks; each chunk adds to miCurrentSize and posts one UPLOADING
                // message.
                while ((iSize = bis.read(buf)) != -1)
                {
                    fos.write(buf, 0, iSize);
                    miCurrentSize += iSize;
                    Message msg = new Message();
                    if (mIsCancel)
                    {
                        // Clearing the flag lets a later Update start fresh; the last progress is
                        // posted and the streams are closed, leaving the partial file in place.
                        mIsCancel = false;
                        msg.what = UPLOADING;
                        mHandler.sendMessage(msg);
                        fos.close();
                        bis.close();
                        urlConn.disconnect();
                        return 0;
                    }                          
                    msg.what = UPLOADING;
                    mHandler.sendMessage(msg);
                }
                fos.close();
                bis.close();
                urlConn.disconnect();

                // Posted only after all streams are closed, so the installer receives the complete
                // file.
                Message msg = new Message();
                msg.what = FINISH;
                mHandler.sendMessage(msg);
            } catch (Exception e)
            {
            	e.printStackTrace();
                // Any failure, including a malformed URL, an I/O error or unwritable storage, ends
                // here and shows the failure dialog through mHandler.
                miCurrentSize = -1;
                Message msg = new Message();
                msg.what = EXCEPTION;
                mHandler.sendMessage(msg);
            }
            return 1;
        }
        
        @Override
        protected void onPostExecute(Integer result) {
        	super.onPostExecute(result);
        }
    }
    
    /**
     * Prefers mounted external storage, otherwise the system root directory, then appends strRoot
     * and creates that folder. It does not touch mContext, so it works during field
     * initialization, before the constructor sets it.
     */
    public String getRoot(String strRoot)
    {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        File sdDir = null;
        if (sdCardExist)
        {
            sdDir = Environment.getExternalStorageDirectory();
        } else
            sdDir = Environment.getRootDirectory();

        String strDir = sdDir.toString() + strRoot;
        
        GetFolder(strDir);

        return strDir;
    }
    /**
     * Returns the path unchanged; mkdir creates only the last level, and its result is ignored.
     */
    public String GetFolder(String strFolder)
    {
        if (!new File(strFolder).exists())
            new File(strFolder).mkdir();
        return strFolder;
    }
    
    /**
     * Both branches show a single OK button that only closes the dialog; the force-update branch
     * also tells the user to restart.
     */
    void ShowExceptionDlg()
    {
        if (miUpdateStatus == UPGRADEMANAGER_FORCEUPDATE)
        {
            new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("升级失败")
                    .setMessage("程序升级异常,请退出后重新开启")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {

                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    }).show();
        } else
        {
            new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("升级失败")
                    .setMessage("程序升级异常")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {

                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    }).show();
        }
    }
}
