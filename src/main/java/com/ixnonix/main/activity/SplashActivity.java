/*
 * Runs the launch sequence, and on every resume it asks the server for the latest app version. It
 * either offers an update or moves on through procNext, which shows the feature screen on first
 * launch and otherwise logs in with saved credentials. Login is a chain of EventBus requests:
 * dispatch, then authorize, then logon. Each response is handled in an onEventMainThread method
 * that posts the next request on success, or shows a toast and finishes on failure. A downloaded
 * update is installed only if its package name and signatures match the running app, and any
 * declined, failed or rejected update falls back to procNext.
 */
package com.ixnonix.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.android.fileio.FileIoUtil;
import cc.zuv.android.fileio.StorageUtil;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixnonix.R;
import com.ixnonix.actvity.UserLoginActivity;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.event.EventUpdateDispatchReq;
import com.lanratra.android.common.event.EventUpdateDispatchRes;
import com.lanratra.android.common.event.EventUserAuthorizeReq;
import com.lanratra.android.common.event.EventUserAuthorizeRes;
import com.lanratra.android.common.event.EventUserLogonReq;
import com.lanratra.android.common.event.EventUserLogonRes;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.persist.Version;
import com.lanratra.android.common.response.impl.AppUpdateLatest;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartFileCallback;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.service.MyKidService;
import com.lanratra.android.teacher.ui.activity.FeatureActivity;
import com.lanratra.android.teacher.util.CustomDialog;
import com.lanratra.android.teacher.util.FileIntent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashActivity extends Activity {

	private static final Logger logger = LoggerFactory
			.getLogger(SplashActivity.class);

	private Context context = SplashActivity.this;

	private SmartClient m_smartclient;

	private MyKidApplication m_application;

	/**
	 * Cleared once the update dialog has been offered, so a later resume of the same instance goes
	 * to procNext even if the server still reports a newer version.
	 */
	boolean falg = true;

	private User m_user;

	private CustomDialog dialog_checkversion;
	private CustomDialog dialog_progress;
	/** 进度条 */
	private ProgressBar pb_updataprogress;

	private TextView tv_updataprogress_msg;

	private int num = 0;

	private boolean freshman = false;

	private Timer timer;

	/**
	 * The what value shared by onProgress and mhandler; handleMessage ignores any other code.
	 */
	private static final int PROGRESS = 873;
	/** 临时储存进度值 */
	private int temp = 0;

	/**
	 * Created on the thread that constructs the activity, so handleMessage runs there and the
	 * progress text is changed only on that thread, whatever thread the download callbacks use.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == PROGRESS) {
				tv_updataprogress_msg.setText("完成" + msg.obj + "%");
			}

		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_view);
		Intent intent = new Intent("com.lanratra.android.family.action.message", null, context,
				MyKidService.class);
        startService(intent);
		m_application = (MyKidApplication) this.getApplication();
		// This is the same bookkeeping as BaseActivity, which this class does not extend:
		// finishing entries are removed through the iterator before this activity is added.
		Iterator<Activity> it = m_application.mActivityList.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		m_application.mActivityList.add(this);
		m_smartclient = new SmartClient(m_application);
		m_user = m_application.getUser_2();
		// Registration must come before any request is posted, or the onEventMainThread responses
		// would not reach this activity; onDestroy undoes it.
		EventBus.getDefault().register(this);

		m_application.activity_manager.pushOneActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on every resume, because the check below runs again each time. The response
		// handlers set AUTO_LOGIN back to 1.
		StaticData.AUTO_LOGIN = 0;
		StaticData.TOKEN_FLAG = true;
		procCheckVer();

	}

	private void procCheckVer() {
		SmartParams params = new SmartParams();
		params.put("apptype", m_application.getAppType());
		params.put("appvercode", m_application.getAppVerCode());
		params.put("ostype", "android");
		params.put("osvercode", 1);

		String url = BaseConfig.TEST_IPSERVICE + "app/update/latest";

		m_smartclient.get(url, params,
				new SmartCallback<AppUpdateLatest>() {
					@Override
					public void onSuccess(int statusCode, AppUpdateLatest result) {
						if (result.getData() != null) {
							Version ver = result.getData();

							if (ver != null) {
								int newvercode = ver.getAppvercode();
								int curvercode = m_application.getAppVerCode();

								// Example: server code 12 against installed 11 with falg still
								// true shows the dialog. Equal codes, a lower server code or a
								// second pass go to procNext.
								if (newvercode > curvercode && falg) {
									falg = false;
									procNewVerUpdate(ver);

								} else {
									procNext();
								}
							} else {
								procNext();
							}
						} else {
							procNext();
						}
					}

					@Override
					public void onFailure(int statusCode, String message) {
						logger.error("failure : " + statusCode + "," + message);
						// A failed check is treated like having no update, so the launch
						// continues.
						procNext();
					}
				}, AppUpdateLatest.class, null, false, false);
	}

	/**
	 * 读取保存的账号密码，有则自动登录，否则进入登录界面
	 */
	private void initUser() {

		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String username = sp.getString("username", "");
		String password = sp.getString("password", "");

		// Both values must be non-empty; a saved username without a password still leads to the
		// login screen.
		if (Utils.isNotEmpty(username) && Utils.isNotEmpty(password)) {
			StaticData.LOGIN_FLAG = true;
			Login(username, password);
			System.out.println("自动登录中...");
		} else {
			System.out.println("进入登陆界面中...");

			Utils.startActivity(context, UserLoginActivity.class);
			finish();

		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * @desc 跳转到主页面
	 */
	public void startMainActivity() {

		Utils.startActivity(context, UserMainActivity.class);
		finish();

	}

	private void Login(String username, String password) {

		// Only the MD5 of the password goes into the request. Each response carries the account
		// and encoded password on to the next step.
		String s = Utils.MD5(password);
		EventBus.getDefault().post(
				new EventUpdateDispatchReq(username, s));

	}

	/**
	 * First login step. ConfigControl always sees the message first. On code 1 the account,
	 * encoded password and the background and simulate flags pass unchanged into the authorize
	 * request. Any other code stops the chain, calls BaseConfig.cancelDialog, shows a toast and
	 * finishes.
	 */
	public void onEventMainThread(EventUpdateDispatchRes res) {

		int code = res.getResultCode();
		String msg = res.getResultMsg();
		String account = res.getAccount();
		String encpass = res.getEncpass();
		boolean background = res.isBackground();
		boolean simulate = res.isSimulate();

		ConfigControl.setConfigControl(context, msg);
		StaticData.AUTO_LOGIN = 1;
		if (code == 1) {

			EventBus.getDefault().post(
					new EventUserAuthorizeReq(account, encpass, background,simulate));

		} else {

			if(timer!=null){
				timer.cancel();
			}

			BaseConfig.cancelDialog();

			Toast.makeText(getApplicationContext(),
					"登录失败:" + msg, Toast.LENGTH_SHORT).show();
			// Unless ConfigControl has already opened the login screen for this message
			if (StaticData.TOKEN_FLAG && !msg.contains("\u672a\u6fc0\u6d3b")) {
				Utils.startActivity(context, UserLoginActivity.class);
			}
			finish();

		}
	}

	/**
	 * Second step: on code 1 the nonce from this response joins the account and encoded password
	 * in the logon request. Unlike the first step, AUTO_LOGIN is set only on failure and
	 * BaseConfig.cancelDialog is not called.
	 */
	public void onEventMainThread(EventUserAuthorizeRes res) {

		int code = res.getResultCode();
		String msg = res.getResultMsg();
		String account = res.getAccount();
		String encpass = res.getEncpass();
		String nonce = res.getNonce();
		boolean background = res.isBackground();
		boolean simulate = res.isSimulate();

		ConfigControl.setConfigControl(context, msg);

		if (code == 1) {
			EventBus.getDefault().post(
					new EventUserLogonReq(nonce, account, encpass,background,simulate));

		} else {
			StaticData.AUTO_LOGIN = 1;

			if(timer!=null){
				timer.cancel();
			}

			Toast.makeText(getApplicationContext(),
					"登录失败:" + msg, Toast.LENGTH_SHORT).show();
			// Unless ConfigControl has already opened the login screen for this message
			if (StaticData.TOKEN_FLAG && !msg.contains("\u672a\u6fc0\u6d3b")) {
				Utils.startActivity(context, UserLoginActivity.class);
			}
			finish();

		}
	}

	/**
	 * Last step: for a background logon only ConfigControl is told. Otherwise a failure shows a
	 * toast, and on success or failure BaseConfig.setBannerSplashFlagUrl is called with a new
	 * Volley queue. This handler itself neither finishes the activity nor opens another screen.
	 */
	public void onEventMainThread(EventUserLogonRes res) {

		int code = res.getResultCode();
		String msg = res.getResultMsg();
		res.isNeedChgPass();
		boolean background = res.isBackground();

		ConfigControl.setConfigControl(context, msg);

		if(!background){
			StaticData.AUTO_LOGIN = 1;
			if (code != 1) {
				if(timer!=null){
					timer.cancel();
				}
				Toast.makeText(getApplicationContext(),
						"登录失败:" + msg, Toast.LENGTH_SHORT).show();
			}
			RequestQueue queue = Volley.newRequestQueue(context);
			BaseConfig.setBannerSplashFlagUrl(context, queue, m_application);
		}


	}

	/**
	 * 首次进入时跳转到功能介绍页，否则初始化用户
	 */
	private void procNext() {

		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		// The flag defaults to true, so a fresh install counts as a first launch.
		boolean firstIn = sp.getBoolean("firstIn", true);
		if(firstIn){

			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("firstIn", false);
			// commit writes synchronously, so the flag is stored before the feature screen opens
			// and the next launch goes to initUser.
			edit.commit();

			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					startActivity(new Intent(context, FeatureActivity.class));
					finish();
				}
			}, 1000);

		}else{
			initUser();
		}

	}

	private void procNewVerUpdate(final Version ver) {

		StringBuffer sb = new StringBuffer();
		sb.append("发现新版本: v ");
		sb.append(ver.getAppvername());
		sb.append(" (build ");
		sb.append(ver.getAppvercode());
		sb.append("), 是否更新?");
		sb.append("\n" + ver.getDescription());

		dialog_checkversion = new CustomDialog(this, R.style.cDialog);
		dialog_checkversion.setContentView(R.layout.dialog_checkversion);
		TextView tv_version_msg = (TextView) dialog_checkversion
				.findViewById(R.id.tv_version_msg);
		Button bt_version_cancel = (Button) dialog_checkversion
				.findViewById(R.id.bt_version_cancel);
		Button bt_version_updata = (Button) dialog_checkversion
				.findViewById(R.id.bt_version_updata);

		// Neither back nor an outside touch closes the dialog, so the user must press one of the
		// two buttons, and each one continues the sequence.
		dialog_checkversion.setCancelable(false);
		dialog_checkversion.setCanceledOnTouchOutside(false);

		tv_version_msg.setText(sb.toString());

		// 取消
		bt_version_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_checkversion.dismiss();
				// declined: go on as without a newer version
				procNext();
			}
		});

		// 更新
		bt_version_updata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This must run before procDownloadFile, which shows dialog_progress and whose
				// callbacks write to the bar and text set up here.
				showupdataProgress();
				procDownloadFile(ver);
				dialog_checkversion.dismiss();
			}
		});

		dialog_checkversion.show();

	}

	private void showupdataProgress() {
		dialog_progress = new CustomDialog(this, R.style.cDialog);
		dialog_progress.setContentView(R.layout.dialog_updata_progress);
		dialog_progress.setCancelable(false);
		dialog_progress.setCanceledOnTouchOutside(false);

		tv_updataprogress_msg = (TextView) dialog_progress
				.findViewById(R.id.tv_updataprogress_msg);
		pb_updataprogress = (ProgressBar) dialog_progress
				.findViewById(R.id.pb_updataprogress);

		tv_updataprogress_msg.setText("完成" + 0 + "%");

	}

	/**
	 * 
	 * @see 下载最新版本
	 * @param ver
	 *            新版本信息
	 */
	private void procDownloadFile(final Version ver) {

		dialog_progress.show();

		// Example: for version code 12 the file is saved as zuv-, then the app type, then -12.apk
		// in this folder. makeFolder creates the folder first.
		String path = StorageUtil.getAvaRoot() + "/zuv/update";
		String name = "zuv-" + m_application.getAppType() + "-"
				+ ver.getAppvercode() + ".apk";
		FileIoUtil.makeFolder(path);
		final File file = new File(path, name);

		String url = ver.getAppurl();
		logger.info("URL: " + url + ", File: " + file.getPath());
		m_smartclient.file(url, file, new SmartFileCallback() {
			private long length = 0;

			@Override
			public void onFailure(String result) {
				Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_SHORT).show();
				dialog_progress.dismiss();
				procNext();
			}

			@Override
			public void onSuccess(File result) {
				// The progress dialog is closed before the package check, and only an existing
				// file goes on to be checked.
				dialog_progress.dismiss();

				if (result != null) {
					if (result.exists()) {
						// A file that fails the check is deleted, and the launch continues as if
						// no update existed.
						if (isSignedAsInstalled(result)) {
							startActivityForResult(FileIntent.getInstallIntent(result), 611);
						} else {
							logger.error("package check failed: " + result.getPath());
							result.delete();
							procNext();
						}
					}
				}

			}

			@Override
			public void onLength(long length) {
				// The total size becomes the bar's maximum and is kept for the percentage in
				// onProgress.
				pb_updataprogress.setMax((int) length);
				this.length = length;
			}

			@Override
			public void onProgress(long size) {
				pb_updataprogress.setProgress((int) size);
				// Example: 5,120 of 10,240 bytes gives 50. Only even percentages that differ from
				// temp are posted, so 50 is sent once and 51 is skipped. temp starts at 0 because
				// showupdataProgress already shows 0%.
				long incr = (size * 100) / length;
				// 每 2% 通知一次进度
				if (incr % 2 == 0) {
					if (temp != (int) incr) {
						mhandler.obtainMessage(PROGRESS, (int) incr).sendToTarget();
						temp = (int) incr;
					}
				}
			}
		}, false);
	}

	/**
	 * 校验下载的安装包与当前应用包名及签名一致
	 */
	private boolean isSignedAsInstalled(File apk) {
		// The archive is checked first: a missing archive, no signatures or a different package
		// name rejects it without looking at the installed package.
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element, so both must hold
			// matching signatures in the same order.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If the running package cannot be found, the archive is rejected.
			return false;
		}
	}
}
