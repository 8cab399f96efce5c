/*
 * Runs the app's long-lived background Android service: it keeps a push-socket session to the push
 * server alive, passes that session's messages into the app, and handles the app's network
 * requests that arrive as EventBus events. Push work (connect, logon, heartbeat, message, read
 * receipt, disconnect, destroy) is queued as Callable tasks on one single-thread executor. Each
 * task calls runTask when it ends, which starts the next one, so only one runs at a time, and a
 * TaskTracker counts how many are still outstanding. Scheduled executors and an AlarmManager
 * broadcast drive the keepalive, an internet-reachability probe and retries of cached uploads and
 * topics. HTTP calls go through SmartClient, whose callbacks post result events back on the bus,
 * while user, token and cache state lives in MainerApplication and StaticData. onCreate must run
 * initial, register and startup in that order, and onDestroy undoes them.
 */
package com.lanratra.android.common.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cc.zuv.android.fileio.FileIoUtil;
import cc.zuv.android.manager.DevMan;
import cc.zuv.android.manager.TeleMan;
import cc.zuv.android.manager.WifiMan;
import cc.zuv.android.manager.WinMan;
import cc.zuv.android.remote.core.Arrays;
import cc.zuv.lang.StringUtils;
import cc.zuv.utility.DigestCoder;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ConfigControl;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.EventIdRender;
import com.lanratra.android.common.IConfig;
import com.lanratra.android.common.application.MainerApplication;
import com.lanratra.android.common.event.EventCacheAnnouncementReq;
import com.lanratra.android.common.event.EventCacheAnnouncementRes;
import com.lanratra.android.common.event.EventCacheTopicChangeReq;
import com.lanratra.android.common.event.EventCacheTopicChangeRes;
import com.lanratra.android.common.event.EventCacheTopicGroupReq;
import com.lanratra.android.common.event.EventCheckVersionReq;
import com.lanratra.android.common.event.EventCheckVersionRes;
import com.lanratra.android.common.event.EventConnectivityChange;
import com.lanratra.android.common.event.EventContactManUpdateReq;
import com.lanratra.android.common.event.EventContactManUpdateRes;
import com.lanratra.android.common.event.EventFindPassSmsReq;
import com.lanratra.android.common.event.EventFindPassSmsRes;
import com.lanratra.android.common.event.EventLoadSchoolData;
import com.lanratra.android.common.event.EventLoadUserData;
import com.lanratra.android.common.event.EventMessageReadedClear;
import com.lanratra.android.common.event.EventMessageReceive;
import com.lanratra.android.common.event.EventMessageSendReq;
import com.lanratra.android.common.event.EventMessageSendRes;
import com.lanratra.android.common.event.EventMessageSended;
import com.lanratra.android.common.event.EventNotifySelectBaby;
import com.lanratra.android.common.event.EventNotifySelectClazz;
import com.lanratra.android.common.event.EventNotifySelectSchool;
import com.lanratra.android.common.event.EventPushAttend;
import com.lanratra.android.common.event.EventPushInform;
import com.lanratra.android.common.event.EventPushTopic;
import com.lanratra.android.common.event.EventPushTopicAttach;
import com.lanratra.android.common.event.EventRefreshTokenReq;
import com.lanratra.android.common.event.EventUpdateContactReq;
import com.lanratra.android.common.event.EventUpdateContactRes;
import com.lanratra.android.common.event.EventUpdateDispatchReq;
import com.lanratra.android.common.event.EventUpdateDispatchRes;
import com.lanratra.android.common.event.EventUploadFileReq;
import com.lanratra.android.common.event.EventUploadFileRes;
import com.lanratra.android.common.event.EventUserAuthorizeReq;
import com.lanratra.android.common.event.EventUserAuthorizeRes;
import com.lanratra.android.common.event.EventUserChgPassBySmsReq;
import com.lanratra.android.common.event.EventUserChgPassBySmsRes;
import com.lanratra.android.common.event.EventUserChgPassReq;
import com.lanratra.android.common.event.EventUserChgPassRes;
import com.lanratra.android.common.event.EventUserLogonReq;
import com.lanratra.android.common.event.EventUserLogonRes;
import com.lanratra.android.common.event.EventUserLogoutReq;
import com.lanratra.android.common.event.EventUserLogoutRes;
import com.lanratra.android.common.persist.Baby;
import com.lanratra.android.common.persist.CacheAnnouncement;
import com.lanratra.android.common.persist.CacheTopic;
import com.lanratra.android.common.persist.CacheUpload;
import com.lanratra.android.common.persist.Clazz;
import com.lanratra.android.common.persist.ContactItem;
import com.lanratra.android.common.persist.Grade;
import com.lanratra.android.common.persist.MessageItem;
import com.lanratra.android.common.persist.MessageLast;
import com.lanratra.android.common.persist.PushAttend;
import com.lanratra.android.common.persist.PushInform;
import com.lanratra.android.common.persist.PushTopic;
import com.lanratra.android.common.persist.PushTopicAttach;
import com.lanratra.android.common.persist.School;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.common.persist.Version;
import com.lanratra.android.common.response.Result;
import com.lanratra.android.common.response.impl.AccountLoginAuthorize;
import com.lanratra.android.common.response.impl.AccountLoginRequestSmscode;
import com.lanratra.android.common.response.impl.AccountLoginSignin;
import com.lanratra.android.common.response.impl.AccountLoginToken;
import com.lanratra.android.common.response.impl.AccountUserGet;
import com.lanratra.android.common.response.impl.AppUpdateLatest;
import com.lanratra.android.common.response.impl.GslbServers;
import com.lanratra.android.common.response.impl.NsmSchoolsClazzesGet;
import com.lanratra.android.common.response.impl.NsmSchoolsGet;
import com.lanratra.android.common.response.impl.NsmUsersBabysGet;
import com.lanratra.android.common.response.impl.NsmUsersClazzesGet;
import com.lanratra.android.common.response.impl.NsmUsersContacts;
import com.lanratra.android.common.response.impl.NsmUsersShoolsGet;
import com.lanratra.android.common.response.impl.PushCommon;
import com.lanratra.android.common.smarthttp.SmartCallback;
import com.lanratra.android.common.smarthttp.SmartClient;
import com.lanratra.android.common.smarthttp.SmartParams;
import com.lanratra.android.common.ui.listener.PhoneStateChangeListener;
import com.lanratra.android.common.ui.receiver.ConnectivityReceiver;
import com.lanratra.android.common.ui.utility.ImageUtils;
import com.lanratra.android.family.service.MyKidService;
import com.lanratra.engine.protocol.SeqRender;
import com.lanratra.engine.push.client.PushClientEngine;
import com.lanratra.engine.push.client.PushClientListener;
import com.lanratra.engine.push.client.PushClientSession;
import com.lanratra.engine.push.message.ActiveRes;
import com.lanratra.engine.push.message.KickoffReq;
import com.lanratra.engine.push.message.KickoffRes;
import com.lanratra.engine.push.message.MessageReq;
import com.lanratra.engine.push.message.MessageRes;
import com.lanratra.engine.push.message.ReadedReq;
import com.lanratra.engine.push.message.ReadedRes;
import com.lanratra.engine.push.message.TimeRes;
import com.lanratra.engine.push.message.UnReadMsgCntRes;
import com.lanratra.engine.push.message.UnReadMsgListRes;
import com.lanratra.engine.push.message.UserLogonReq;
import com.lanratra.engine.push.message.UserLogonRes;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 软件主服务
 */
public class MainerService extends Service implements IConfig
{
	private static final Logger logger = LoggerFactory.getLogger(MainerService.class);

	/**
	 * True while a task has been handed to the executor and has not yet called runTask. It is read
	 * and written only inside the m_taskrunner lock, and addTask uses it to choose between
	 * submitting at once and queueing.
	 */
	private boolean m_running = false;
	/**
	 * Push-socket state, kept apart from m_application.isConnected(), which holds internet
	 * reachability from the connectivity probe. onOpen, onClose and ConnectTask set it, and
	 * ConnectTask skips connecting while it is true.
	 */
	private boolean m_connected = false;
	/**
	 * Wall-clock time of the last traffic received from the push server. KeepAlive compares it
	 * with the current time to decide whether to force a disconnect and reconnect.
	 */
	private long m_connectstamp = 0;

	/**
	 * Static handle to the running instance for other classes. It is assigned in onCreate, so it
	 * is null until the service has been created.
	 */
	private static MainerService context;

	public static MainerService getContext()
	{
		return context;
	}

	/**
	 * Returning null means the service cannot be bound and is only ever started.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * initial must come first, because register reads m_connectivityreceiver, m_telephonymanager
	 * and m_application, which initial creates. The heartbeat action name also depends on the
	 * application's app type. startup then queues the first connect and starts the timers.
	 */
	@Override
	public void onCreate()
	{
		logger.info("create");
		context = this;
		queue = Volley.newRequestQueue(context);
		initial(); // 初始化
		register(); // 注册
		startup(); // 启动
	}

	/**
	 * Timers are stopped before the disconnect and destroy tasks are queued, and then the
	 * receivers and the bus subscription are removed. The queued tasks still run on the task
	 * executor after this method returns.
	 */
	@Override
	public void onDestroy()
	{
		logger.info("destory");
		// do destory job
		shutdown(); // 关闭
		unregister(); // 取消
	}

	/**
	 * START_STICKY asks the system to recreate the service after it is killed. The intent is
	 * ignored because all the work starts in onCreate.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return START_STICKY;
	}

	/**
	 * The task executor, queue, submitter and tracker are built here, before onCreate, so addTask
	 * is usable from the first startup call. The executor has a single thread, and that is what
	 * keeps push tasks strictly one after another.
	 */
	public MainerService()
	{
		logger.info("construct");
		m_executorservice = Executors.newSingleThreadExecutor();
		m_taskrunner = new ArrayList<Callable<Boolean>>();
		m_tasksubmitter = new TaskSubmitter(this);
		m_tasktracker = new TaskTracker(this);
	}

	/**
	 * 初始化
	 */
	private void initial()
	{
		// Builds the collaborators that register and startup use. The push engine is given the
		// inner listener, so every push callback lands in PushClientAndroidListener. The connect
		// stamp starts at creation time, so KeepAlive's 12-minute check counts from here.
		logger.info("initial");
		m_telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		m_connectivityreceiver = new ConnectivityReceiver();
		m_phonestatelistener = new PhoneStateChangeListener();
		m_application = (MainerApplication) getApplication();
		m_smartclient = new SmartClient(m_application);
		m_clientengine = new PushClientEngine(new PushClientAndroidListener(), false, false);
		m_clientsession = PushClientSession.Instance();
		m_connected = false;
		m_connectstamp = System.currentTimeMillis();
	}

	/**
	 * 启动服务
	 */
	private void startup()
	{
		// Queues the first push connect, then starts the reachability probe, the 40-second alarm
		// heartbeat and the cache retry timers. The executor-based keepalive is not started here;
		// it starts on a connectivity-active event.
		logger.info("startup");
		submitConnectTask();
		startup_connectivity();
		startup_keepalive_am(); // AlarmManager Timer
		startup_cache();
	}

	/**
	 * 注册监听器
	 */
	private void register()
	{
		// The heartbeat receiver listens for an action built from the app type, which must match
		// the intent built in startup_keepalive_am. Each app type therefore gets its own alarm
		// action. The phone listener watches only data-connection state.
		logger.info("register");
		EventBus.getDefault().register(this);
		IntentFilter if_connupdate = new IntentFilter();
		if_connupdate.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(m_connectivityreceiver, if_connupdate);
		IntentFilter if_keepalive = new IntentFilter();
		if_keepalive.addAction("ACTION_HEARTBEAT_" + m_application.getAppType());
		this.registerReceiver(keepalive_recevier, if_keepalive);
		m_telephonymanager.listen(m_phonestatelistener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}

	/**
	 * 取消监听器
	 */
	private void unregister()
	{
		// Mirrors register. unregisterReceiver throws if a receiver was never registered, so this
		// must only follow a completed register.
		logger.info("unregister");
		this.unregisterReceiver(m_connectivityreceiver);
		this.unregisterReceiver(keepalive_recevier);
		m_telephonymanager.listen(m_phonestatelistener, PhoneStateListener.LISTEN_NONE);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 关闭服务
	 */
	private void shutdown()
	{
		// All timers stop first so no keepalive or retry adds tasks afterwards. Disconnect is then
		// queued ahead of destroy, and the single-thread queue runs them in that order.
		logger.info("shutdown");
		shutdown_connectivity();
		shutdown_keepalive_am();
		shutdown_keepalive();
		shutdown_cache();
		submitDisconnTask();
		submitDestoryTask();
	}

	/* ---- AlarmManager KeepAlive Timer ---- */
	private AlarmManager mAlarmManager;
	/**
	 * Kept so that shutdown_keepalive_am cancels exactly the PendingIntent that was registered.
	 */
	private PendingIntent mPendingIntentBeatHart;

	public void startup_keepalive_am()
	{
		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("ACTION_HEARTBEAT_" + m_application.getAppType());
		// FLAG_UPDATE_CURRENT reuses the same PendingIntent identity for this action. Repeated
		// startups therefore replace the alarm instead of adding a second one.
		mPendingIntentBeatHart = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 启动AlarmManager并设置定时器,每40秒触发AlarmManager心跳广播
		long HEARTBEAT_INTERVAL = 40 * 1000;
		// With a 40000 ms interval, the first alarm fires about 40 s after the current elapsed
		// time and then roughly every 40 s after that. setInexactRepeating lets the system batch
		// alarms, so the spacing can drift. ELAPSED_REALTIME_WAKEUP wakes the device, which a
		// plain executor timer cannot do while the device sleeps.
		long triggerAtTime = SystemClock.elapsedRealtime() + HEARTBEAT_INTERVAL;
		mAlarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, HEARTBEAT_INTERVAL,
				mPendingIntentBeatHart);
	}

	/**
	 * Guards the case where startup_keepalive_am never ran.
	 */
	public void shutdown_keepalive_am()
	{
		if (mAlarmManager != null && mPendingIntentBeatHart != null)
		{
			mAlarmManager.cancel(mPendingIntentBeatHart);
		}
	}

	/**
	 * Plays a tone on the system stream at full volume. Type 1 uses a fixed tone code and any
	 * other type plays a short beep.
	 */
	public void Beep(int type)
	{
		ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
		if (type == 1)
		{
			toneGenerator.startTone(97);
		} else
		{
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
		}
	}

	/**
	 * 启动、关闭服务
	 */
	public void startup_keepalive()
	{
		// A new scheduler is built only when none is live, so repeated connectivity-active events
		// do not stack keepalive timers. It first runs after 30 s and then every 40 s. It calls
		// the same KeepAlive as the alarm receiver, so both paths can fire while the device is
		// awake.
		if (m_keepaliveservice == null || m_keepaliveservice.isShutdown() || m_keepaliveservice.isTerminated())
		{
			shutdown_keepalive();
			m_keepaliveservice = Executors.newSingleThreadScheduledExecutor();
			m_keepaliveservice.scheduleAtFixedRate(keepalive, 30, 40, TimeUnit.SECONDS);
		}
	}

	/**
	 * shutdownNow interrupts a KeepAlive that is running. Setting the field to null makes the next
	 * startup_keepalive create a fresh scheduler.
	 */
	public void shutdown_keepalive()
	{
		if (m_keepaliveservice != null)
		{
			m_keepaliveservice.shutdownNow();
			m_keepaliveservice = null;
		}
	}

	public void startup_connectivity()
	{
		// The reachability probe runs first after 20 s and then every 120 s. The same guard keeps
		// at most one probe timer alive.
		if (m_connectivityservice == null || m_connectivityservice.isShutdown() || m_connectivityservice.isTerminated())
		{
			shutdown_connectivity();
			m_connectivityservice = Executors.newSingleThreadScheduledExecutor();
			m_connectivityservice.scheduleAtFixedRate(connectivity, 20, 120, TimeUnit.SECONDS);
		}
	}

	public void shutdown_connectivity()
	{
		if (m_connectivityservice != null)
		{
			m_connectivityservice.shutdownNow();
			m_connectivityservice = null;
		}
	}

	public void startup_cache()
	{
		// Three threads run two fixed-rate jobs: pending uploads every 15 s and unsent topics
		// every 20 s, both starting after 30 s. This method does not call shutdown first, because
		// the guard already covers a stopped pool.
		if (m_cacheservice == null || m_cacheservice.isShutdown() || m_cacheservice.isTerminated())
		{
			m_cacheservice = Executors.newScheduledThreadPool(3);
			m_cacheservice.scheduleAtFixedRate(cache_upload, 30, 15, TimeUnit.SECONDS);
			m_cacheservice.scheduleAtFixedRate(cache_topic, 30, 20, TimeUnit.SECONDS);
		}
	}

	public void shutdown_cache()
	{
		if (m_cacheservice != null)
		{
			// shutdown, unlike shutdownNow, lets a retry that is already running finish, while
			// later periodic runs stop.
			m_cacheservice.shutdown();
			m_cacheservice = null;
		}
	}

	/**
	 * KeepAlive
	 */
	private BroadcastReceiver keepalive_recevier = new BroadcastReceiver()
	{
		// The alarm path into KeepAlive; as a broadcast receiver it runs on the main thread.
		@Override
		public void onReceive(Context context, Intent intent)
		{
			KeepAlive();
		}
	};

	/**
	 * Time of the previous KeepAlive that ran while a user was logged in. KeepAlive compares it
	 * with m_connectstamp.
	 */
	private long m_last_keepalive = 0;
	/**
	 * The executor path into KeepAlive, which runs on the keepalive scheduler thread.
	 */
	public Runnable keepalive = new Runnable()
	{
		@Override
		public void run()
		{
			KeepAlive();
		}
	};

	public RequestQueue queue;

	/* --------------- 任务支持调度 -------------- */
	private ExecutorService m_executorservice;
	/**
	 * Pending tasks in first-in, first-out order; index 0 is the next one runTask submits. Its
	 * monitor also guards m_running and m_taskfuture.
	 */
	private List<Callable<Boolean>> m_taskrunner;
	/**
	 * Future of the task most recently handed to the executor. It is null when the queue is idle
	 * or the last submission failed.
	 */
	private Future<Boolean> m_taskfuture;
	private TaskSubmitter m_tasksubmitter;
	/**
	 * Counts tasks added but not yet finished. submitActiveTask sends a heartbeat only when this
	 * count is zero.
	 */
	private TaskTracker m_tasktracker;
	/* --------------- 定时服务调度 -------------- */
	private ScheduledExecutorService m_keepaliveservice;
	private ScheduledExecutorService m_connectivityservice;
	/**
	 * Scheduler that runs cache_upload and cache_topic.
	 */
	private ScheduledExecutorService m_cacheservice;
	/* ---------------- 公共属性 ---------------- */
	private MainerApplication m_application;
	private PushClientEngine m_clientengine;
	private PushClientSession m_clientsession;
	private SmartClient m_smartclient;
	private PhoneStateListener m_phonestatelistener;
	private BroadcastReceiver m_connectivityreceiver;
	private TelephonyManager m_telephonymanager;

	/*****************************************************************************
	 *
	 * 定时任务定义
	 *
	 *****************************************************************************/
	public void KeepAlive()
	{
		// Called by both the alarm and the keepalive scheduler. When a user is logged in, it may
		// force a reconnect and then queues connect, logon and heartbeat. Separately, it asks for
		// a token refresh when the token is close to expiry.
		long now = System.currentTimeMillis();
		logger.info("keepalive : " + now);
		if (m_application.isUserLogined()) // 已登录过, 保持push连接
		{
			logger.info("Push KeepAlive running (connected=" + m_application.isConnected() + ") ...");
			// Forces a disconnect in two cases: nothing has come from the push server for over 12
			// minutes (720000 ms), or the previous logged-in KeepAlive ran more than 80000 ms
			// after the last server traffic. Example: with the stamp at t=0 and the previous
			// keepalive at t=90 s, 90000 > 80000, so the session is dropped and the tasks queued
			// next reconnect it.
			if (now - m_connectstamp > 12 * 60 * 1000 || (m_last_keepalive - m_connectstamp > 8 * 10 * 1000))
			{
				submitDisconnTask();
			}
			// Queues a connect if the socket is down and a push logon if the user is not yet
			// push-logged-in. Any disconnect queued just above sits ahead of them in the queue.
			submitUserLogonTask();
			m_last_keepalive = now;
			// The heartbeat is queued last, so it is added only if the tracker has already dropped
			// to zero. While connect or logon is still pending, this tick sends no heartbeat.
			submitActiveTask();
		}
		// getTtl holds the token expiry in ms, and a refresh is requested once expiry is within 40
		// s. Example: now=1,000,000 and ttl=1,030,000 gives 1,030,000 < 1,040,000, so
		// EventRefreshTokenReq is posted. This check runs whether or not a user is logged in, as
		// long as a token is stored.
		if (StringUtils.NotEmpty(m_application.getToken()) && m_application.getTtl() < (now + 1000 * 40)) // 提前40秒刷新
		{
			logger.info("Apis KeepAlive running...");
			EventBus.getDefault().post(new EventRefreshTokenReq());
		}
	}

	/**
	 * Probes internet reachability with an HTTP HEAD request to a fixed public site, using 10 s
	 * connect and read timeouts. The result goes into the application's connected flag, not into
	 * the push m_connected flag. Only status 200 counts as connected; any other status sets the
	 * flag to false.
	 */
	private Runnable connectivity = new Runnable()
	{
		@Override
		public void run()
		{
			logger.info("Connectivity running (connected=" + m_application.isConnected() + ") ...");
			String url = "http://www.baidu.com";
			HttpClient httpclient = new DefaultHttpClient();
			final HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpConnectionParams.setSoTimeout(httpParameters, 10000);
			HttpHead httpHead = new HttpHead(url);
			try
			{
				HttpResponse response = httpclient.execute(httpHead);
				int status = response.getStatusLine().getStatusCode();
				logger.info("Connectivity : " + status);
				m_application.setConnected(status == 200);
			} catch (ClientProtocolException e)
			{
				// A protocol exception leaves the previous connected value unchanged, unlike the
				// I/O failure below.
				logger.error("不支持协议", e);
			} catch (IOException e)
			{
				logger.error("读写错误", e);
				m_application.setConnected(false);
			}
		}
	};

	/**
	 * Retries one pending upload per run. It waits while the user has the Wi-Fi limit set and only
	 * mobile data is up. Otherwise it takes the single record getUnCacheUpload returns and posts
	 * it as a one-file EventUploadFileReq, which the upload handler processes and records in the
	 * cache.
	 */
	private Runnable cache_upload = new Runnable()
	{
		@Override
		public void run()
		{
			logger.debug("cache_upload");
			long userid = m_application.getUserId_2();
			User user = m_application.getUser_2();
			if (m_application.isMobile() && !m_application.isWifi() && user != null && user.isWifiLimit())
			{
				logger.debug("User " + user.getUserAccount() + " Enable Wifi Limit");
			} else
			{
				CacheUpload item = m_application.getUnCacheUpload(userid);
				if (item == null)
				{
					logger.debug("User " + (user == null ? null : user.getUserAccount()) + " No CacheUpload");
				} else
				{
					List<String> files = Arrays.asList(new String[] { item.getFilePath() });
					// renderStamp supplies a new event id for each retry.
					EventUploadFileReq req = new EventUploadFileReq(userid, EventIdRender.renderStamp(), files,
							item.getFileType());
					EventBus.getDefault().post(req);
				}
			}
		}
	};

	/**
	 * Resends cached outgoing chat messages through EventMessageSendReq. Because of the break, at
	 * most the first message in the list is posted per run and the rest wait for later runs.
	 */
	public Runnable cache_message = new Runnable()
	{
		@Override
		public void run()
		{
			logger.debug("cache_message");
			long userid = m_application.getUserId_2();
			List<MessageItem> list = m_application.getCacheMessage(userid);
			if (list != null && list.size() != 0)
			{
				for (MessageItem item : list)
				{
					logger.debug("cache_message : " + item.getEventId());
					EventMessageSendReq req = new EventMessageSendReq(item);
					EventBus.getDefault().post(req);
					break;
				}
			}
		}
	};

	/**
	 * Resends one cached topic per run through EventCacheTopicChangeReq. Only topics with a
	 * non-zero submit count are picked, meaning ones the topic handler already tried and counted
	 * as failed. A topic that is cached but never attempted is left alone.
	 */
	private Runnable cache_topic = new Runnable()
	{
		@Override
		public void run()
		{
			logger.debug("cache_topic");
			long userid = m_application.getUserId_2();
			List<CacheTopic> list = m_application.getCacheTopic(userid);
			if (list != null && list.size() != 0)
			{
				for (CacheTopic item : list)
				{
					logger.debug("cache_topic : " + item.getEventId());
					if (item.getSubmitNum() != 0)
					{ // 曾经提交过
						EventCacheTopicChangeReq req = new EventCacheTopicChangeReq(item);
						EventBus.getDefault().post(req);
						break;
					}
				}
			}
		}
	};

	/*****************************************************************************
	 *
	 * 属性函数
	 *
	 *****************************************************************************/
	/** get/set */
	public MainerApplication getMainerApplication()
	{
		return m_application;
	}

	public PushClientEngine getEngine()
	{
		return m_clientengine;
	}

	public PushClientSession getClientSession()
	{
		return m_clientsession;
	}

	public boolean isConnected()
	{
		return m_connected;
	}

	public void setConnected(boolean connected)
	{
		m_connected = connected;
	}

	public void setConnTimeStamp()
	{
		m_connectstamp = System.currentTimeMillis();
	}

	public ExecutorService getExecutorService()
	{
		return m_executorservice;
	}

	public TaskSubmitter getTaskSubmitter()
	{
		return m_tasksubmitter;
	}

	public TaskTracker getTaskTracker()
	{
		return m_tasktracker;
	}

	public List<Callable<Boolean>> getTaskList()
	{
		return m_taskrunner;
	}

	public Future<Boolean> getFutureTask()
	{
		return m_taskfuture;
	}

	/**
	 * Checks for duplicates by runtime class name only, so two MessageTasks carrying different
	 * messages count as the same. It walks m_taskrunner without taking its lock.
	 */
	public boolean containTask(Callable<Boolean> callable)
	{
		boolean result = false;
		String clsname = callable.getClass().getName();
		for (Callable<Boolean> c : m_taskrunner)
		{
			String cname = c.getClass().getName();
			logger.debug("containTask : -- " + cname);
			if (clsname != null && clsname.equals(cname))
			{
				result = true;
				break;
			}
		}
		return result;
	}

	/*****************************************************************************
	 *
	 * 任务队列执行,提交
	 *
	 *****************************************************************************/
	public void runTask()
	{
		logger.debug("runTask...");
		// Every task calls this at the end of its call, on the executor thread, to start the next
		// task. It clears m_running and then submits the head of the queue, if there is one. If
		// the executor refuses that task, the task will never call runTask itself, so its count is
		// dropped here at once.
		synchronized (m_taskrunner)
		{
			m_running = false;
			m_taskfuture = null;
			if (!m_taskrunner.isEmpty())
			{
				Callable<Boolean> callable = m_taskrunner.get(0);
				logger.debug("runTask : " + callable.getClass().getName());
				m_taskrunner.remove(0);
				m_running = true;
				m_taskfuture = m_tasksubmitter.submit(callable);
				if (m_taskfuture == null)
				{
					m_tasktracker.decrease();
				}
			}
		}
		// Accounts for the task that is finishing now, which was counted once in addTask.
		m_tasktracker.decrease();
		logger.debug("runTask...done");
	}

	private void addTask(Callable<Boolean> callable)
	{
		String clsname = callable.getClass().getName();
		logger.debug("addTask : " + clsname);
		// The count goes up before locking, so submitActiveTask sees the pending work as soon as
		// the task is accepted.
		m_tasktracker.increase();
		synchronized (m_taskrunner)
		{
			// A task is submitted directly only when nothing is queued and nothing is running.
			// Otherwise it is appended and picked up by the running task's runTask. Checking
			// m_running keeps the queue as the only path while a task is in flight, so first-in,
			// first-out order holds.
			if (m_taskrunner.isEmpty() && !m_running)
			{
				m_running = true;
				// submit returns null when the executor is shut down or terminated. The count is
				// undone here because no runTask will follow.
				m_taskfuture = m_tasksubmitter.submit(callable);
				if (m_taskfuture == null)
				{
					m_tasktracker.decrease();
				}
			} else
			{
				m_taskrunner.add(callable);
			}
		}
		logger.debug("addTask : " + clsname + " done");
	}

	/**
	 * Skips the connect task while the push flag says connected. This method is synchronized on
	 * the service, like the other two private submitters, but the order of tasks comes from the
	 * m_taskrunner lock inside addTask.
	 */
	private synchronized void submitConnectTask()
	{
		if (!isConnected())
		{
			addTask(new ConnectTask());
		}
	}

	private synchronized void submitDisconnTask()
	{
		addTask(new DisconnTask());
	}

	private synchronized void submitDestoryTask()
	{
		addTask(new DestoryTask());
	}

	/**
	 * A heartbeat is added only when the tracker reads zero, so at most one is queued and it never
	 * waits behind other push work. A tick that finds tasks pending sends no heartbeat.
	 */
	public void submitActiveTask()
	{
		if (getTaskTracker().count() == 0)
		{
			addTask(new ActiveTask());
		}
	}

	/**
	 * Always queues a connect check first, so the logon task lands behind it. The logon is queued
	 * only when the application is not push-logged-in and a current user exists; it carries the
	 * stored account, encoded password and app version code. isPushLogined turns true only when
	 * UserLogonRes arrives, so every tick before that response queues another logon.
	 */
	public void submitUserLogonTask()
	{
		submitConnectTask();
		User user = m_application.getUser_2();
		if (!m_application.isPushLogined() && user != null)
		{
			String account = user.getUserAccount();
			String encpass = user.getUserEncpass();
			int vercode = m_application.getAppVerCode();
			// Maps the user type to a numeric push role: parent 1, teacher 2, schadmin 4, edurole
			// 7.
			if (m_application.getUserType().equals("parent"))
			{
				userrole = 1;
			} else if (m_application.getUserType().equals("teacher"))
			{
				userrole = 2;
			} else if (m_application.getUserType().equals("schadmin"))
			{
				userrole = 4;
			} else if (m_application.getUserType().equals("edurole"))
			{
				userrole = 7;
			}
			// userrole is a field and is not reset on entry. It stays 0 until one of the four
			// types has matched, and 0 means no logon is queued.
			if (userrole != 0)
			{
				UserLogonReq userlogon = new UserLogonReq(account, encpass, String.valueOf(vercode), userrole);
				addTask(new UserLogonTask(userlogon));
			}
		}
	}

	/**
	 * First tries to get the push session logged in. The message task is queued only if push is
	 * logged in at this moment. Otherwise nothing is sent now, and the message stays in the
	 * outgoing cache filled by EventMessageSendReq.
	 */
	public void submitMessageTask(MessageReq message)
	{
		submitUserLogonTask();
		if (m_application.isPushLogined())
		{
			addTask(new MessageTask(message));
		}
	}

	/**
	 * Follows the same rule as submitMessageTask: the read receipt for fromid is sent only if push
	 * is logged in right now.
	 */
	public void submitReadedTask(String fromid)
	{
		submitUserLogonTask();
		if (m_application.isPushLogined())
		{
			addTask(new ReadedTask(fromid));
		}
	}

	/**
	 * Last push role computed by submitUserLogonTask; it is package-private and carries over
	 * between calls.
	 */
	int userrole;

	/*****************************************************************************
	 *
	 * Thread支持类
	 *
	 *****************************************************************************/
	/**
	 * 
	 * 任务提交器
	 */
	public class TaskSubmitter
	{
		/**
		 * Wraps executor submission so callers get null instead of an exception when the executor
		 * is stopped or the task is null. addTask and runTask rely on that null to undo the count.
		 */
		final MainerService m_service;

		public TaskSubmitter(MainerService service)
		{
			m_service = service;
		}

		public Future<Boolean> submit(Callable<Boolean> task)
		{
			Future<Boolean> result = null;
			if (!m_service.getExecutorService().isTerminated() && !m_service.getExecutorService().isShutdown() && task != null)
			{
				result = m_service.getExecutorService().submit(task);
			}
			return result;
		}
	}

	/**
	 * 
	 * 任务计数器
	 */
	public class TaskTracker
	{
		/**
		 * Counter of outstanding push tasks. increase and decrease lock the tracker reached
		 * through the service, which is this same object, and change m_count there.
		 */
		final MainerService m_service;
		public int m_count;

		public TaskTracker(MainerService service)
		{
			m_service = service;
			m_count = 0;
		}

		public void increase()
		{
			synchronized (m_service.getTaskTracker())
			{
				m_service.getTaskTracker().m_count++;
				logger.info("--> Incremented task count to " + m_count);
			}
		}

		public void decrease()
		{
			synchronized (m_service.getTaskTracker())
			{
				m_service.getTaskTracker().m_count--;
				logger.info("--> Decremented task count to " + m_count);
			}
		}

		/**
		 * Reads m_count without the lock; submitActiveTask only compares the value with zero.
		 */
		public int count()
		{
			int count = 0;
			count = m_service.getTaskTracker().m_count;
			return count;
		}
	}

	/**
	 * 
	 * 事件监听
	 */
	public class PushClientAndroidListener implements PushClientListener
	{
		/**
		 * Receives the push engine's callbacks. Every server reply except TimeRes refreshes the
		 * connect stamp that KeepAlive watches. onOpen and onClose keep the stored session and the
		 * connected flags in step with the socket.
		 */
		final MainerService m_service;

		public PushClientAndroidListener()
		{
			m_service = MainerService.this;
		}

		public void onError(IoSession session, Throwable cause)
		{
			/** 错误消息 */
			logger.error("Error:" + cause.getMessage());
		}

		/**
		 * On close, the session is dropped and both the socket flag and the push logon flag are
		 * cleared. The next KeepAlive therefore queues both a connect and a logon.
		 */
		public void onClose(IoSession session)
		{
			/** 关闭连接 */
			m_service.getClientSession().setSession(null);
			m_service.setConnected(false);
			m_application.setPushLogined(false);
		}

		/**
		 * Marks the socket as up but not push-logged-in. Logging in still needs a UserLogonTask
		 * and a successful UserLogonRes.
		 */
		public void onOpen(IoSession session)
		{
			/** 打开连接 */
			m_service.getClientSession().setSession(session);
			m_service.setConnected(true);
		}

		/**
		 * Handles an incoming chat message: it is stored through procMessage, a read receipt for
		 * the sender is queued, and the returned MessageRes echoes the sequence number and sender
		 * as the acknowledgement.
		 */
		public MessageRes onReceive(IoSession session, MessageReq entity)
		{
			/** 消息请求 */
			m_service.setConnTimeStamp();
			logger.info("普通消息请求 : " + entity.getSeqNo() + "," + entity.getFromId() + "," + entity.getCreateTime());
			int seqno = entity.getSeqNo();
			String fromid = entity.getFromId();
			int time = entity.getCreateTime();
			byte[] msgdata = entity.getMsgData();
			byte type = entity.getType();
			procMessage(String.valueOf(seqno), fromid, time, type, msgdata);
			submitReadedTask(fromid);
			return new MessageRes(seqno, entity.getFromId());
		}

		/**
		 * Kick-off requests are only logged and acknowledged with their sequence; no state changes
		 * here.
		 */
		public KickoffRes onReceive(IoSession session, KickoffReq entity)
		{
			/** 踢出请求 */
			m_service.setConnTimeStamp();
			logger.info("踢出消息请求 : " + entity.getUserId() + "," + entity.getReason());
			return new KickoffRes(entity.getSeq());
		}

		/**
		 * Offline messages arrive as a list, and each item goes through procMessage. The item's
		 * fromAvatar field is what gets passed as the sequence and event id. The returned
		 * ReadedReq names the list's sender.
		 */
		public ReadedReq onReceive(IoSession session, UnReadMsgListRes entity)
		{
			/** 离线消息请求 */
			m_service.setConnTimeStamp();
			logger.info("离线消息请求 : " + (int) entity.getSeq() + "," + entity.getFromId());
			String fromid = entity.getFromId();
			List<UnReadMsgListRes.Item> list = entity.getList();
			if (list != null && list.size() > 0)
			{
				for (UnReadMsgListRes.Item item : list)
				{
					String seqno = item.fromAvatar;
					int time = item.createTime;
					byte type = item.type;
					byte[] msgdata = item.msgData;
					procMessage(seqno, item.fromId, time, type, msgdata);
				}
			}
			return new ReadedReq(fromid);
		}

		/**
		 * Server acknowledgement for a sent message. Its sequence number becomes the event id in
		 * EventMessageSended, which looks up the cached MessageItem. That lookup matches only when
		 * the item's event id was the numeric value used as seqno in EventMessageSendReq.
		 */
		@Override
		public void onReceive(IoSession session, MessageRes entity)
		{
			/** 消息响应 */
			m_service.setConnTimeStamp();
			logger.info("普通消息响应 : " + entity.getSeqNo() + "," + entity.getFromId());
			EventBus.getDefault().post(
					new EventMessageSended(String.valueOf(entity.getSeqNo()), 1, "发送成功"));
		}

		public void onReceive(IoSession session, ActiveRes entity)
		{
			/** 心跳消息响应 */
			m_service.setConnTimeStamp();
			logger.info("心跳消息响应 : " + (int) entity.getSeq());
		}

		/**
		 * Result 0 means the logon was accepted. Only then is the push-logged-in flag set, which
		 * submitMessageTask and submitReadedTask require.
		 */
		public void onReceive(IoSession session, UserLogonRes entity)
		{
			/** 登录消息响应 */
			m_service.setConnTimeStamp();
			int result = entity.getResult();
			logger.info("登录消息响应 : " + result + "," + entity.getServerTime());
			if (result == 0)
			{
				m_application.setPushLogined(true);
			}
		}

		public void onReceive(IoSession session, ReadedRes entity)
		{
			/** 已读消息响应 */
			m_service.setConnTimeStamp();
			logger.info("已读消息响应 : " + (int) entity.getSeq());
		}

		public void onReceive(IoSession session, UnReadMsgCntRes entity)
		{
			/** 未读消息总数响应 */
			m_service.setConnTimeStamp();
			logger.info("未读消息总数响应 : " + (int) entity.getSeq());
		}

		/**
		 * Turns raw message fields into an incoming, unread MessageItem and posts
		 * EventMessageReceive, whose handler stores the item and shows a notification.
		 */
		private void procMessage(String seqno, String fromid, int time, byte type, byte[] msgdata)
		{
			// Accepts any non-empty payload, except that audio (type 2) needs more than 4 bytes
			// because the first 4 are the duration header. Shorter or null payloads are dropped
			// without any event.
			if (msgdata != null && ((msgdata.length > 0 && type != 2) || (msgdata.length > 4 && type == 2)))
			{
				MessageItem item = new MessageItem();
				item.setComed(true);
				item.setReaded(false);
				item.setEventId(seqno);
				item.setHolderId(m_application.getUserId_2());
				// fromid must be numeric, since Long.parseLong throws NumberFormatException
				// otherwise.
				item.setUserId(Long.parseLong(fromid));
				// Server time is in seconds. The long literal makes the product a long, so
				// 3,000,000 s becomes 3,000,000,000 ms instead of overflowing int, whose maximum
				// is 2,147,483,647.
				item.setTime(time * 1000L);
				item.setType(type);
				item.setSequence(seqno);
				String data = null;
				// Types 1, 3, 4 and 9 carry UTF-8 text; type 9 is parsed as JSON later. Any type
				// other than these and 2 ends up with null data.
				if (type == 1 || type == 3 || type == 4 || type == 9)
				{
					data = getUTF8String(msgdata);
				} else if (type == 2)
				{
					// 前4字节为音频时长,其余为音频数据
					byte[] tdata = new byte[4];
					System.arraycopy(msgdata, 0, tdata, 0, 4);
					// Reads the duration big-endian, so header bytes 00 00 00 0C give 12. The
					// value is stored in extra as a decimal string.
					int timelen = bytesToInt2(tdata, 0);
					item.setExtra(String.valueOf(timelen));
					byte[] adata = new byte[msgdata.length - 4];
					System.arraycopy(msgdata, 4, adata, 0, msgdata.length - 4);
					// The audio bytes after the header are written to a file path supplied by the
					// application. The item's data then holds that path rather than the bytes.
					data = m_application.getUserAudioFilePath();
					FileIoUtil.writeFile(adata, data);
				}
				item.setData(data);
				EventBus.getDefault().post(new EventMessageReceive(item));
			}
		}

		/**
		 * Server time sync: a positive time in seconds is applied to the system clock. Unlike the
		 * other replies, it does not refresh the connect stamp. Any exception from setting the
		 * clock is ignored.
		 */
		@Override
		public void onReceive(IoSession session, TimeRes entity)
		{
			/** 授时响应 */
			logger.info("授时响应 : " + (int) entity.getSeq());
			int time = entity.getServerTime();
			if (time > 0)
			{
				try
				{
					SystemClock.setCurrentTimeMillis(time * 1000L);
				} catch (Exception e)
				{

				}
			}
		}
	}

	/*****************************************************************************
	 *
	 * Thread任务定义
	 *
	 *****************************************************************************/
	/**
	 * ConnectTask,DisconnTask, DestoryTask, ActiveTask, MessageTask
	 */
	private class ConnectTask implements Callable<Boolean>
	{
		final MainerService m_service;

		public ConnectTask()
		{
			m_service = MainerService.this;
		}

		@Override
		public Boolean call()
		{
			logger.debug("connecttask-begin");
			// Connects only while the push flag is false and then sets the flag to true. onOpen
			// and onClose also update the flag from socket events.
			if (!m_service.isConnected())
			{
				String pushhost = m_service.getMainerApplication().getPushServerHost();
				int pushport = m_service.getMainerApplication().getPushServerPort();
				// Host and port are stored in the engine before connecting, from the server
				// address the application currently holds.
				m_service.getEngine().setHostPort(pushhost, pushport);
				boolean connected = m_service.getEngine().connect(pushhost, pushport);
				logger.info("connecttask-connected(" + pushhost + "," + pushport + ") : " + connected);
				m_service.setConnected(true);
			}
			logger.debug("connecttask-end");
			// Every task ends with runTask, which starts the next queued task. A task that
			// returned without it would leave the queue stalled and the tracker above zero, which
			// would also block heartbeats.
			m_service.runTask();
			return true;
		}
	}

	private class DisconnTask implements Callable<Boolean>
	{
		final MainerService m_service;

		public DisconnTask()
		{
			m_service = MainerService.this;
		}

		@Override
		public Boolean call()
		{
			logger.debug("disconntask-begin");

			if (m_service.getEngine() != null && m_service.getClientSession() != null)
			{
				// Closes the stored session through the engine. This task does not touch the
				// connected flags itself.
				m_service.getEngine().disconn(m_service.getClientSession().getSession());
			}
			logger.debug("disconntask-end");
			m_service.runTask();
			return true;
		}
	}

	private class DestoryTask implements Callable<Boolean>
	{
		final MainerService m_service;

		public DestoryTask()
		{
			m_service = MainerService.this;
		}

		@Override
		public Boolean call()
		{
			logger.debug("destorytask-begin");

			if (m_service.getEngine() != null)
			{
				// Shuts the engine down. In shutdown it is queued after DisconnTask, so it runs
				// once the disconnect task has finished.
				m_service.getEngine().destory();
			}
			logger.debug("destorytask-end");
			m_service.runTask();
			return true;
		}
	}

	private class ActiveTask implements Callable<Boolean>
	{
		final MainerService m_service;

		public ActiveTask()
		{
			m_service = MainerService.this;
		}

		@Override
		public Boolean call()
		{
			logger.debug("activetask-begin");

			// Sends a heartbeat only when both the service flag and the session report connected.
			// Otherwise the engine reconnects instead, so a heartbeat tick doubles as a reconnect
			// attempt.
			if (m_service.isConnected() && m_service.getClientSession() != null && m_service.getClientSession().isConnected())
			{
				logger.debug("activetask-sendactive");
				m_service.getClientSession().active();
			} else
			{
				logger.debug("activetask-reconnect");
				boolean connected = m_service.getEngine().reconn();
				logger.debug("activetask-reconnect(" + m_service.getEngine().getHostPort() + ") : " + connected);
			}
			logger.debug("activetask-end");
			m_service.runTask();
			return true;
		}
	}

	private class UserLogonTask implements Callable<Boolean>
	{
		final MainerService m_service;
		UserLogonReq m_userlogon;

		private UserLogonTask(UserLogonReq userlogon)
		{
			m_service = MainerService.this;
			m_userlogon = userlogon;
		}

		@Override
		public Boolean call()
		{
			logger.debug("userlogontask-begin");

			// Sends the logon only on a connected session. If the socket is down the task ends
			// without sending, and a later KeepAlive queues another logon.
			if (m_service.getClientSession() != null && m_service.getClientSession().isConnected())
			{
				m_service.getClientSession().sendUserLogon(m_userlogon);
			}
			logger.debug("userlogontask-end");
			m_service.runTask();
			return true;
		}
	}

	private class MessageTask implements Callable<Boolean>
	{
		final MainerService m_service;
		MessageReq m_message;

		private MessageTask(MessageReq message)
		{
			m_service = MainerService.this;
			m_message = message;
		}

		@Override
		public Boolean call()
		{
			logger.debug("messagetask-begin");

			// A message task on a disconnected session sends nothing. The MessageItem remains in
			// the application's outgoing cache.
			if (m_service.getClientSession() != null && m_service.getClientSession().isConnected())
			{
				m_service.getClientSession().sendMessage(m_message);
			}
			logger.debug("messagetask-end");
			m_service.runTask();
			return true;
		}
	}

	private class ReadedTask implements Callable<Boolean>
	{
		final MainerService m_service;
		String m_fromid;

		private ReadedTask(String fromid)
		{
			m_service = MainerService.this;
			m_fromid = fromid;
		}

		@Override
		public Boolean call()
		{
			logger.debug("readedtask-begin");

			if (m_service.getClientSession() != null && m_service.getClientSession().isConnected())
			{
				m_service.getClientSession().readed(m_fromid);
			}
			logger.debug("readedtask-end");
			m_service.runTask();
			return true;
		}
	}

	/**
	 * Loads the schools a user administers. doInBackground only starts the asynchronous GET and
	 * returns false at once, so all the real work happens in the callback.
	 */
	private class GetInfoTask extends AsyncTask<Void, Void, Boolean>
	{
		private long uid;
		private String errorMsg = "";

		public GetInfoTask(long userid)
		{
			this.uid = userid;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			String url = m_application.getApisServerURL() + "/nsm/users/" + uid + "/masterschools";

			m_smartclient.get(url, new SmartCallback<NsmUsersShoolsGet>()
			{
				@Override
				public void onSuccess(int statusCode, NsmUsersShoolsGet result)
				{
					if (result.getData() != null)
					{
						List<NsmUsersShoolsGet.Item> list = result.getData().getSchools();
						if (list != null && list.size() > 0)
						{
							User user = m_application.getUser_2();
							boolean active;
							boolean needselect = true;
							long lastschoolid = 0;
							for (NsmUsersShoolsGet.Item item : list) {
								lastschoolid = item.getSchoolid();
								// A school is marked active when its id equals the user's last
								// school id, and any such match clears needselect.
								if (user.getLastSchoolId() == lastschoolid){
									active = true;
								}else {
									active = false;
								}
								School school = new School();
								school.setSchoolId(lastschoolid);
								school.setSchoolName(item.getName());
								school.setTeacherGroupId(item.getTeachergroupid());
								school.setParentGroupId(item.getParentgroupid());
								school.setHolderId(user.getUserId());
								school.setActive(active);
								if (active){
                                    needselect = false;
                                }
								m_application.updateSchool(school);
							}
//							school设置
							if (user.getLastSchoolId() !=0&& !needselect) {
								// Keeps the existing choice when the user has a last school and
								// that school appears in the list.
								return;
							}
							logger.info("需要更新学校");
							// Otherwise the last school in the list becomes the default. When
							// there is more than one school, the UI is asked 2 s later, on a timer
							// thread, to let the user choose.
							user.setLastSchoolId(lastschoolid);
							m_application.setUser(user);
//							提示选择
							if (list.size() > 1) {
								new Timer().schedule(new TimerTask() {
									@Override
									public void run() {
										EventBus.getDefault().post(new EventNotifySelectSchool());
																			}
								}, 2000);
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, String message)
				{
					logger.error("failure : " + statusCode + "," + message);
				}
			}, NsmUsersShoolsGet.class);
			// Returns before the request completes; onPostExecute only passes the value on.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
		}
	}

	/**
	 * Uploads one file and records the server file name in the upload cache. The CacheUpload keeps
	 * the original path even when a compressed copy is sent, so callers can key results by the
	 * path they submitted.
	 */
	class UploadCaller implements Callable<CacheUpload>
	{
		private CacheUpload cacheupload = new CacheUpload();

		UploadCaller(long userid, String path, int type)
		{
			cacheupload.setCreateDate(System.currentTimeMillis());
			cacheupload.setFilePath(path);
			cacheupload.setHolderId(userid);
			cacheupload.setFileType(type);
			System.out.println(userid + " | " + path + " | " + type);
		}

		@Override
		public CacheUpload call() throws Exception
		{
			// Files over 245760 bytes (240 KiB) are compressed into a new image path, passing
			// 1280x720 and the same byte limit as arguments. If compression reports failure, the
			// original file is uploaded.
			String filepath = cacheupload.getFilePath();
			// 文件压缩
            if (new File(filepath).length()>245760L)
            {
                String newfilepath = m_application.getUserImageFilePath();
				if (ImageUtils.compress(filepath, newfilepath, 1280, 720, 245760)) {
                    filepath = newfilepath;
                }
			}
			File file = new File(filepath);
			// The query carries the file type and the byte length of the file actually sent,
			// measured after any compression.
			String url = m_application.getFileServerURL() + "/file/?filetype=" + this.cacheupload.getFileType() + "&filelen="
					+ file.length();
			// The token goes with the upload. The returned name is stored even when empty, and
			// callers treat an empty name as a failed upload.
			String filename = m_smartclient.upload(url, file, m_application.getToken());
			cacheupload.setFileName(filename);
			m_application.updateCacheUpload(cacheupload);
			return cacheupload;
		}
	}

	/*****************************************************************************
	 *
	 * Event消息处理
	 *
	 *****************************************************************************/
	public void onEventBackgroundThread(EventConnectivityChange event)
	{
		// Handles network up and down on a background thread, and is skipped entirely in debug
		// mode. Network state is saved first so that cache_upload's Wi-Fi check sees it.
		logger.info("EventConnectivityChange");
		if (event != null && !m_application.isDebugMode())
		{
			boolean isactive = event.isActive();
			boolean ismobile = event.isMobile();
			boolean iswifi = event.isWifi();
			m_application.setNetState(iswifi, ismobile);
			if (isactive)
			{ // 开启网络
				// The probe runs at once on its own thread instead of waiting up to 120 s for its
				// timer. Logon is then queued and the three timer groups restarted, each guarded
				// against duplicates.
				new Thread(connectivity).start();
				submitUserLogonTask();
				startup_connectivity();
				startup_keepalive();
				startup_cache();
			} else
			{ // 关闭网络
				// Marks the network offline immediately, queues a disconnect and stops the probe,
				// keepalive and cache timers. The AlarmManager heartbeat is not cancelled here.
				m_application.setConnected(false);
				submitDisconnTask();
				shutdown_connectivity();
				shutdown_keepalive();
				shutdown_cache();
			}
		}
	}

	public void onEventMainThread(EventRefreshTokenReq event)
	{
		// Refreshes the API token using the account and app type, except in debug mode.
		// ConfigControl receives the server's result code on success and the HTTP status on
		// failure.
		logger.info("EventRefreshTokenReq");
		if (event != null && !m_application.isDebugMode())
		{
			SmartParams params = new SmartParams();
			params.put("username", m_application.getUserAccount());
			params.put("usertype", m_application.getAppType());
			String url = m_application.getAuthServerURL() + "/account/login/token";
			m_smartclient.post(url, params, new SmartCallback<AccountLoginToken>()
			{
				@Override
				public void onSuccess(int statusCode, AccountLoginToken result)
				{
					if (result.getData() != null)
					{
						ConfigControl.setConfigControl(getApplicationContext(), result.getResult());
						String token = result.getData().getAccesstoken();
						long ttl = result.getData().getEmpiretime();
						// The new token is accepted only if it is non-empty and its expiry is
						// still in the future, so a stale response cannot overwrite the stored
						// token.
						if (StringUtils.NotEmpty(token) && ttl > System.currentTimeMillis())
						{ // make sure
							StaticData.token = token;
							m_application.setToken(token, ttl);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, String message)
				{
					ConfigControl.setConfigControl(getApplicationContext(), statusCode);
					logger.error("failure : " + statusCode + "," + message);
				}
			}, AccountLoginToken.class, false, false);
		}

	}

	// 调度
	public void onEventMainThread(EventUpdateDispatchReq event)
	{
		// Runs only while StaticData.TOKEN_FLAG is set. After checking the credentials, it either
		// answers at once (offline or debug), goes straight to authorization (background), or
		// first asks the GSLB service for server addresses.
		if (StaticData.TOKEN_FLAG)
		{
			logger.info("EventUpdateDispatchReq");
			if (event == null || StringUtils.IsEmpty(event.getAccount()) || StringUtils.IsEmpty(event.getEncpass()))
			{
				EventBus.getDefault().post(
						new EventUpdateDispatchRes(0, "参数错误"));
			} else
			{
				String preaccount = event.getAccount();
				boolean presimulate = event.isSimulate();

				final String encpass = event.getEncpass();
				final boolean background = event.isBackground();

				m_application.getDispServerURL();
				// A 19-character account that ends in the fixed eight-character suffix is treated
				// as a simulated login. The suffix is cut off, leaving the first 11 characters as
				// the account, and simulate is forced on.
				if ((preaccount.length() == 19) && (preaccount.endsWith("20150101")))
				{
					m_application.getDispDevServerURL();
					preaccount = preaccount.substring(0, preaccount.lastIndexOf("20150101"));
					presimulate = true;
				}
				final String account = preaccount;
				final boolean simulate = presimulate;
				// When offline, success is reported straight away so the flow can go on to offline
				// logon against stored credentials.
				if (!m_application.isConnected())
				{
					EventBus.getDefault().post(
							new EventUpdateDispatchRes(1, "请求成功", account, encpass, background,
									simulate));
				} else
				{
					if (background)
					{
						// Background logins skip the address lookup and go straight to
						// authorization with the current server addresses.
						EventBus.getDefault().post(new EventUserAuthorizeReq(account, encpass, background, simulate));
					} else
					{
						if (m_application.isDebugMode())
						{
							EventBus.getDefault().post(
									new EventUpdateDispatchRes(1, "请求成功", account, encpass, background,
											simulate));
						} else
						{
							SmartParams params = new SmartParams();
							params.put("username", account);
							params.put("apptype", m_application.getAppType());
							params.put("appvercode", m_application.getAppVerCode());
							String url = BaseConfig.TEST_IPSERVICE + "gslb/servers";
							m_smartclient.get(url, params, new SmartCallback<GslbServers>()
							{
								@Override
								public void onSuccess(int statusCode, GslbServers result)
								{
									if (result.getData() != null)
									{
										ConfigControl.setConfigControl(getApplicationContext(), result.getResult());
										String auth = result.getData().getAuthURL();
										String apis = result.getData().getApisURL();
										String file = result.getData().getFileURL();
										String pushhost = result.getData().getPushHost();
										int pushport = result.getData().getPushPort();
										// Server addresses are replaced only when all four URL and
										// host values are non-empty and the port is positive.
										// Success is posted in either case, so a partial answer
										// keeps the previous servers.
										if (StringUtils.NotEmpty(auth) && StringUtils.NotEmpty(apis) && StringUtils.NotEmpty(file)
												&& StringUtils.NotEmpty(pushhost) && pushport > 0)
										{
											m_application.setServerURL(apis, auth, file, pushhost, pushport);
										}
										EventBus.getDefault().post(
												new EventUpdateDispatchRes(1, "请求成功", account,
														encpass, background, simulate));
										// BASE_URL is rebuilt after the success event is posted,
										// from whichever API URL is now in effect.
										StaticData.BASE_URL = m_application.getApisServerURL() + "/";
									}
								}

								@Override
								public void onFailure(int statusCode, String message)
								{
									ConfigControl.setConfigControl(getApplicationContext(), statusCode);
									logger.error("failure : " + statusCode + "," + message);
									EventBus.getDefault().post(
											new EventUpdateDispatchRes(0, message, account, encpass, background, simulate));
								}
							}, GslbServers.class, null, false, false);
						}
					}
				}
			}
		}
	}

	/**
	 * 验证登录
	 */
	public void onEventMainThread(EventUserAuthorizeReq event)
	{
		// Second login step: asks the auth server for a nonce and the user type. Offline and debug
		// modes reply at once with a fixed nonce, so the logon step has one to check.
		if (StaticData.TOKEN_FLAG)
		{
			logger.info("EventUserAuthorizeReq");
			if (event == null || StringUtils.IsEmpty(event.getAccount()) || StringUtils.IsEmpty(event.getEncpass()))
			{
				EventBus.getDefault().post(new EventUserAuthorizeRes(0, "参数错误"));
			} else
			{
				final String account = event.getAccount();
				final String encpass = event.getEncpass();
				final boolean background = event.isBackground();
				final boolean simulate = event.isSimulate();
				if (!m_application.isConnected())
				{
					EventBus.getDefault().post(
							new EventUserAuthorizeRes(1, "请求成功", account, encpass, "1000",
									background, simulate));
				} else
				{
					if (m_application.isDebugMode())
					{
						EventBus.getDefault().post(
								new EventUserAuthorizeRes(1, "请求成功", account, encpass, "1000",
										background, simulate));
					} else
					{
						SmartParams params = new SmartParams();
						params.put("username", account);
						// The request sends a fixed user type and app type rather than the app's
						// own. The user type the server returns is stored for later steps.
						params.put("usertype", "publics");
						params.put("apptype", "teacher");
						String url = m_application.getAuthServerURL() + "/account/login/authorize";
						logger.info("2,authorize");
						m_smartclient.post(url, params, new SmartCallback<AccountLoginAuthorize>()
						{
							@Override
							public void onSuccess(int statusCode, AccountLoginAuthorize result)
							{
								if (result.getData() != null)
								{
									ConfigControl.setConfigControl(getApplicationContext(), result.getResult());
									String nonce = result.getData().getNonce();
									String usertype = result.getData().getUsertype();
									m_application.setUserType(usertype);
									// Background logins chain straight into EventUserLogonReq even
									// when the nonce is empty; that handler's own non-empty nonce
									// check then rejects it. Foreground logins report back and
									// need a non-empty nonce to succeed.
									if (background)
									{
										EventBus.getDefault().post(
												new EventUserLogonReq(nonce, account, encpass, background, simulate));
									} else if (StringUtils.NotEmpty(nonce))
									{
										EventBus.getDefault().post(
												new EventUserAuthorizeRes(1, "请求成功", account, encpass,
														nonce, background, simulate));
									} else
									{
										EventBus.getDefault().post(
												new EventUserAuthorizeRes(0, "返回数据错误", account, encpass,
														null, background, simulate));
									}
								}
							}

							@Override
							public void onFailure(int statusCode, String message)
							{
								ConfigControl.setConfigControl(getApplicationContext(), statusCode);
								logger.error("failure : " + statusCode + "," + message);
								EventBus.getDefault().post(
										new EventUserAuthorizeRes(0, message, account, encpass, null, background, simulate));
							}
						}, AccountLoginAuthorize.class, null, false, false);
					}
				}
			}
		}
	}

	/**
	 * 用户登录
	 */
	public void onEventMainThread(EventUserLogonReq event)
	{
		if (StaticData.LOGIN_FLAG)
		{
			// LOGIN_FLAG is cleared on entry, so further logon events are ignored until the flag
			// is set true again. Each logon attempt below therefore runs at most once per arming.
			StaticData.LOGIN_FLAG = false;
			logger.info("EventUserLogonReq");
			if (event == null || StringUtils.IsEmpty(event.getAccount()) || StringUtils.IsEmpty(event.getEncpass())
					|| StringUtils.IsEmpty(event.getNonce()))
			{
				EventBus.getDefault().post(new EventUserLogonRes(0, "参数错误"));
			} else
			{
				final String account = event.getAccount();
				final String encpass = event.getEncpass();
				final String nonce = event.getNonce();
				final boolean background = event.isBackground();
				final boolean simulate = event.isSimulate();
				// Offline logon compares the encoded password with the stored user for this
				// account and restores that user's token and id. It neither sets the user-logined
				// flag nor queues push tasks.
				if (!m_application.isConnected())
				{
					User user = m_application.getUserByAccount(account);
					if (user != null && encpass.equals(user.getUserEncpass()))
					{
						user.setActive(true);
						user.setSimulate(simulate);
						StaticData.token = user.getUserToken();
						StaticData.userid = user.getUserId();
						m_application.setUser(user);
						EventBus.getDefault().post(
								new EventUserLogonRes(1, "登录成功", false, background));
					} else
					{
						EventBus.getDefault().post(
								new EventUserLogonRes(0, "登陆失败,请检查网络", false, background));
					}
				} else if (m_application.isDebugMode())
				{
					// Debug logon uses a fixed built-in account. It is created on first use with
					// needchgpass set to true, so the UI asks for a password change.
					long dftuserid = 999999l;
					String dftaccount = "123";
					String dftpassword = DigestCoder.getHexString(DigestCoder.Digest("MD5", "123"));
					String dftmobile = "10000000000";
					boolean needchgpass = false;
					User user = m_application.getUser(dftuserid);
					if (user == null)
					{
						user = new User();
						user.setUserId(dftuserid);
						user.setUserAccount(dftaccount);
						user.setUserEncpass(dftpassword);
						user.setUserMobile(dftmobile);
						needchgpass = true;
					}
					if (account.equals(user.getUserAccount()) && encpass.equals(user.getUserEncpass()))
					{
						user.setNeedChgPass(needchgpass);
						user.setActive(true);
						user.setFreshman(false);
						user.setSimulate(simulate);
						m_application.setUser(user);
						m_application.setUserLogined(true);
						submitConnectTask();
						submitUserLogonTask();
						if (!background)
						{
							EventBus.getDefault().post(
									new EventUserLogonRes(1, "登录成功", needchgpass, background));
						}
					} else
					{
						EventBus.getDefault().post(
								new EventUserLogonRes(0, "账号或密码错误,请检查错误", background));
					}
				} else
				{
					// calculate servie
					String key = account + ":" + nonce + ":" + encpass;
					// The credential is the MD5 hex of the account, nonce and encoded password
					// joined by colons. The encoded password is therefore not sent directly, and
					// each nonce gives a different credential.
					String cred = DigestCoder.getHexString(DigestCoder.Digest("MD5", key));
					// login
					SmartParams params = new SmartParams();
					StaticData.phoneName = account;
					params.put("username", account);
					params.put("usertype", m_application.getUserType());
					params.put("apptype", "unkown");
					params.put("ostype", "android");
					params.put("credentials", cred);
					params.put("extattr1", "");
					params.put("extattr2", "");
					params.put("extattr3", "");
					params.put("extattr4", "");
					params.put("iostoken", "");
					String url = m_application.getAuthServerURL() + "/account/login/signin";
					logger.info("3,signin");
					m_smartclient.post(url, params, new SmartCallback<AccountLoginSignin>()
					{
						@Override
						public void onSuccess(int statusCode, AccountLoginSignin result)
						{
							if (result.getData() != null)
							{
								ConfigControl.setConfigControl(getApplicationContext(), result.getResult());
								long userid = result.getData().getUserid();
								String token = result.getData().getAccesstoken();
								String mobile = result.getData().getMobilephone();
								String logourl = result.getData().getHeadfile();
								boolean chgpass = result.getData().isChangepasswd();
								long ttl = result.getData().getExpiretime();
								String realname = result.getData().getRealname();
								String nickname = result.getData().getNickname();
								String gender = result.getData().getGender();
								int credit = result.getData().getCredits();
								final long groupid = result.getData().getGroupid();
								final long schoolid = result.getData().getSchoolid();
								final long babyid = result.getData().getBabyid();
								String babyname = result.getData().getBabyname();
								String babyLogo = result.getData().getBabyheadfile();
								//班级
								String classname = result.getData().getClassname();
								long classid = result.getData().getClassid();
								String relation = result.getData().getRelation();
								String usertype = result.getData().getUsertype();
								if (Utils.isNotEmpty(classname)) {
                                    StaticData.BabyClassName = classname;
                                }
								// StaticData globals are filled from the response on every
								// successful HTTP reply, before the validity check below.
								StaticData.token = token;
								StaticData.userid = userid;
								StaticData.groupid = groupid;
								StaticData.school_id = schoolid;
								StaticData.baby_id = babyid;
								StaticData.class_id = String.valueOf(classid);
								StaticData.babyName = babyname;
								StaticData.usertype = usertype;
								StaticData.userRealname = realname;
								StaticData.userName = account;
								// A logon counts only when it has a positive user id, a non-empty
								// token and an expiry still in the future. Otherwise a data-error
								// result is posted.
								if (userid > 0 && StringUtils.NotEmpty(token) && ttl > System.currentTimeMillis())
								{ // make sure

									User user = m_application.getUser(userid);
									if (user == null)
									{
										user = new User();
									}
									user.setUserId(userid);
									user.setUserAccount(account);
									user.setUserEncpass(encpass);
									user.setUserMobile(mobile);
									user.setUserLogoURL(logourl);
									user.setNeedChgPass(chgpass);
									user.setUserRealName(realname);
									user.setUserNickName(nickname);
									user.setUserGender(gender);
									user.setUserCredits(credit);
									user.setUserToken(token);
									user.setActive(true);
									user.setFreshman(false);
									user.setAutoLogin(true);
									user.setSimulate(simulate);
									user.setLastBabyId(babyid);
									user.setLastClassId(classid);
									user.setLastGroupId(groupid);
									user.setLastSchoolId(schoolid);
									m_application.setUser(user);
									// The baby record is looked up by the id just stored in
									// StaticData, created if missing, and refreshed from the
									// sign-in response.
									Baby baby = m_application.getBaby(StaticData.baby_id);
									if (baby == null) {
										baby = new Baby();
									}
									if (baby != null)
									{
										baby.setLogoURL(babyLogo);
										baby.setBabyId(StaticData.baby_id);
										baby.setBabyName(babyname);
										baby.setClassId(classid);
										baby.setGroupId(groupid);
										baby.setRelation(relation);
										baby.setSchoolId(schoolid);
										m_application.updateBaby(baby);
									}
									m_application.setToken(token, ttl);
									m_application.setUserLogined(true);
									// The HTTP client is rebuilt after the token is stored, so
									// later requests are built from the updated application state.
									m_smartclient = new SmartClient(m_application);
									// Push connect and logon are queued only now that the
									// user-logined flag is set, and that flag also lets KeepAlive
									// maintain the session.
									submitConnectTask();
									submitUserLogonTask();
									if (!background)
									{
										EventBus.getDefault().post(new EventLoadUserData(userid, 1));
										EventBus.getDefault().post(
												new EventUserLogonRes(1, "登录成功", chgpass, background));
										// MyKidService is stopped and started again for the newly
										// logged-in user. Only foreground logons do this.
										MainerService.this.stopService(new Intent("com.lanratra.android.family.action.message", null, context,
												MyKidService.class));
										MainerService.this.startService(new Intent("com.lanratra.android.family.action.message", null, context,
												MyKidService.class));

									}
								} else
								{
									EventBus.getDefault().post(
											new EventUserLogonRes(0, "返回数据错误", background));
								}
							}
						}

						@Override
						public void onFailure(int statusCode, String message)
						{
							ConfigControl.setConfigControl(getApplicationContext(), statusCode);
							logger.error("failure : " + statusCode + "," + message);
							EventBus.getDefault().post(new EventUserLogonRes(0, message, background));
						}
					}, AccountLoginSignin.class, null, false, false);
				}
			}
		}
	}

	/**
	 * 用户登出
	 */
	public void onEventMainThread(EventUserLogoutReq event)
	{
		logger.info("EventUserLogoutReq");
		if (event == null)
		{
			EventBus.getDefault().post(new EventUserLogoutRes(0, "参数错误"));
		} else
		{
			// Logout cancels notifications and queues a push disconnect before anything else, so
			// the socket is closed whatever the sign-out request returns.
			m_application.notifierCancelAll();
			submitDisconnTask();
			if (m_application.isDebugMode())
			{
				EventBus.getDefault().post(new EventUserLogoutRes(1, "注销成功"));
			} else
			{
				if (event.isForce())
				{ // 强制注销
					// A forced logout also turns off auto-login and deactivates the stored user
					// locally, before the server replies.
					User user = m_application.getUser_2();
					if (user != null)
					{
						user.setAutoLogin(false);
						user.setActive(false);
						m_application.setUser(user);
					}
				}
				SmartParams params = new SmartParams();
				params.put("username", m_application.getUserAccount());
				params.put("apptype", m_application.getAppType());
				String url = m_application.getAuthServerURL() + "/account/login/signout";
				m_smartclient.post(url, params, new SmartCallback<Result>()
				{
					@Override
					public void onSuccess(int statusCode, Result result)
					{
						// Only a successful sign-out clears the token and the user-logined flag
						// and posts EventLoadUserData with action 2, which clears the per-user
						// caches. No EventUserLogoutRes is posted on this path.
						User user = m_application.getUser_2();
						m_application.setUser(user);
						m_application.setToken(null, 0);
						m_application.setUserLogined(false);
						EventBus.getDefault().post(new EventLoadUserData(user.getUserId(), 2));
					}

					@Override
					public void onFailure(int statusCode, String message)
					{
						logger.error("failure : " + statusCode + "," + message);
					}
				}, Result.class);
			}
		}
	}

	public void onEventMainThread(EventUserChgPassReq event)
	{
		logger.info("EventUserChgPassReq");
		if (event == null || StringUtils.IsEmpty(event.getOldPass()) || StringUtils.IsEmpty(event.getNewPass()))
		{
			EventBus.getDefault().post(new EventUserChgPassRes(0, "参数错误"));
		} else
		{
			final String oldpass = event.getOldPass();
			// The new password is MD5-hex encoded before use. The old one is passed as given and
			// compared with the stored encoded password, so callers must supply it already
			// encoded.
			final String newpass = DigestCoder.getHexString(DigestCoder.Digest("MD5", event.getNewPass()));
			if (m_application.isDebugMode())
			{
				User user = m_application.getUser_2();
				if (user != null)
				{
					if (!oldpass.equals(user.getUserEncpass()))
					{
						EventBus.getDefault().post(new EventUserChgPassRes(0, "原有密码错误"));
					} else
					{
						user.setUserEncpass(newpass);
						m_application.setUser(user);
						EventBus.getDefault().post(new EventUserChgPassRes(1, "修改成功"));
					}
				} else
				{
					EventBus.getDefault().post(new EventUserChgPassRes(0, "用户尚未登录,不能修改密码"));
				}
			} else
			{
				SmartParams params = new SmartParams();
				params.put("username", m_application.getUserAccount());
				params.put("oldpassword", oldpass);
				params.put("newpassword", newpass);
				String url = m_application.getAuthServerURL() + "/account/login/updatePassword";
				m_smartclient.post(url, params, new SmartCallback<Result>()
				{
					@Override
					public void onSuccess(int statusCode, Result result)
					{
						// The stored user's encoded password is updated only after the server
						// accepts the change.
						User user = m_application.getUser_2();
						user.setUserEncpass(newpass);
						m_application.setUser(user);
						EventBus.getDefault().post(new EventUserChgPassRes(1, "修改成功"));
					}

					@Override
					public void onFailure(int statusCode, String message)
					{
						ConfigControl.setConfigControl(getApplicationContext(), statusCode);
						logger.error("failure : " + statusCode + "," + message);
						EventBus.getDefault().post(new EventUserChgPassRes(0, message));
					}
				}, Result.class);
			}
		}
	}

	public void onEventMainThread(EventFindPassSmsReq event)
	{
		// Requests a password-reset SMS code, and debug mode answers with a fixed code. The code
		// the server returns is passed back to the caller in the result event.
		logger.info("EventFindPassSmsReq");
		if (event == null || StringUtils.IsEmpty(event.getMobile()))
		{
			EventBus.getDefault().post(new EventFindPassSmsRes(0, "参数错误"));
		} else
		{
			final String mobile = event.getMobile();
			if (m_application.isDebugMode())
			{
				String smscode = "1234";
				EventBus.getDefault().post(new EventFindPassSmsRes(1, "发送成功", mobile, smscode));
			} else
			{
				SmartParams params = new SmartParams();
				params.put("mobilephone", mobile);
				params.put("usertype", m_application.getAppType());
				params.put("apptype", m_application.getAppType());
				String url = m_application.getAuthServerURL() + "/account/login/requestPasswordResetSmsCode";
				m_smartclient.post(url, params, new SmartCallback<AccountLoginRequestSmscode>()
				{
					@Override
					public void onSuccess(int statusCode, AccountLoginRequestSmscode result)
					{
						if (result.getData() != null)
						{
							String smscode = result.getData().getSmscode();
							EventBus.getDefault().post(
									new EventFindPassSmsRes(1, "发送成功", mobile, smscode));
						} else
						{
							EventBus.getDefault().post(new EventFindPassSmsRes(0, "短信发送失败"));
						}
					}

					@Override
					public void onFailure(int statusCode, String message)
					{
						ConfigControl.setConfigControl(getApplicationContext(), statusCode);
						logger.error("failure : " + statusCode + "," + message);
						EventBus.getDefault().post(new EventFindPassSmsRes(0, message));
					}
				}, AccountLoginRequestSmscode.class);
			}
		}
	}

	public void onEventMainThread(EventUserChgPassBySmsReq event)
	{
		logger.info("EventUserChgPassBySmsReq");
		// Runs only with an event and a non-empty new password, and the inner check also requires
		// the mobile number. In debug mode the stored user is updated and no result event is
		// posted.
		if (event != null && !StringUtils.IsEmpty(event.getNewPass()))
		{
			if (event == null || StringUtils.IsEmpty(event.getMobile()) || StringUtils.IsEmpty(event.getNewPass()))
			{
				EventBus.getDefault().post(new EventUserChgPassBySmsRes(0, "参数错误"));
			} else
			{
				String smscode = event.getSmsCode();
				final String mobile = event.getMobile();
				// Encoded the same way as in EventUserChgPassReq, so the stored value matches what
				// logon compares against.
				final String newpass = DigestCoder.getHexString(DigestCoder.Digest("MD5", event.getNewPass()));
				if (m_application.isDebugMode())
				{
					User user = m_application.getUserByMobile(mobile);
					if (user != null)
					{
						user.setUserEncpass(newpass);
						user.setUseGesture(false);
						m_application.setUser(user);
					}
				} else
				{
					SmartParams params = new SmartParams();
					params.put("mobilephone", mobile);
					params.put("usertype", m_application.getAppType());
					params.put("smscode", smscode);
					params.put("newpassword", newpass);
					String url = m_application.getAuthServerURL() + "/account/login/resetPasswordBySmsCode";
					m_smartclient.post(url, params, new SmartCallback<Result>()
					{
						@Override
						public void onSuccess(int statusCode, Result result)
						{
							// After a reset, the local user is deactivated and auto-login and
							// gesture unlock are turned off. The next start therefore needs a full
							// login with the new password.
							User user = m_application.getUserByMobile(mobile);
							if (user != null)
							{
								user.setUserEncpass(newpass);
								user.setActive(false);
								user.setAutoLogin(false);
								user.setUseGesture(false);
								m_application.setUser(user);
							}
							EventBus.getDefault().post(new EventUserChgPassBySmsRes(1, "修改成功"));
						}

						@Override
						public void onFailure(int statusCode, String message)
						{
							ConfigControl.setConfigControl(getApplicationContext(), statusCode);
							logger.error("failure : " + statusCode + "," + message);
							EventBus.getDefault().post(new EventUserChgPassBySmsRes(0, message));
						}
					}, Result.class);
				}
			}
		}
	}

	public void onEventBackgroundThread(EventUploadFileReq event)
	{
		logger.info("EventUploadFileReq");
		// Runs on a background thread because it blocks until every upload finishes. It needs an
		// event id, a non-zero user id and at least one path.
		if (event == null || event.getEventId() == null || event.getUserId() == 0 || event.getFilePaths() == null
				|| event.getFilePaths().size() == 0)
		{
			EventBus.getDefault().post(new EventUploadFileRes(0, "参数错误"));
		} else
		{
			long userid = event.getUserId();
			String eventid = event.getEventId();
			int filetype = event.getFileType();
			List<String> filepaths = event.getFilePaths();
			int filenum = filepaths.size();
			logger.info("userid=" + userid + ",eventid=" + eventid + ",filetype=" + filetype + ",filenum=" + filenum);
			Map<String, String> resultmap = new HashMap<String, String>();
			// Reconciles each path with the upload cache. A new file that exists gets a pending
			// record, a record whose file has vanished is removed, and a record that already has a
			// server name is reused without uploading.
			for (String path : filepaths)
			{
				CacheUpload cache = m_application.getCacheUpload(path);
				if (cache == null)
				{ // insert new
					if (new File(path).exists())
					{
						CacheUpload _upload = new CacheUpload();
						_upload.setCreateDate(System.currentTimeMillis());
						_upload.setHolderId(userid);
						_upload.setFileType(filetype);
						_upload.setFilePath(path);
						m_application.updateCacheUpload(_upload);
					}
				} else
				{
					if (!new File(path).exists())
					{ // invalid
						m_application.removeCacheUpload(path);
						new File(path).delete();
					} else if (StringUtils.NotEmpty(cache.getFileName()))
					{
						resultmap.put(path, cache.getFileName());
					}
				}
			}
			// Debug mode reports each path with its local file name as the server name.
			if (m_application.isDebugMode())
			{
				for (String path : filepaths)
				{
					if (!resultmap.containsKey(path))
					{
						resultmap.put(path, new File(path).getName());
					}
				}
				EventBus.getDefault().post(new EventUploadFileRes(eventid, resultmap, 1, "上传成功"));
			} else
			{
				// Each remaining path gets its own UploadCaller on a cached pool. The completion
				// service returns them as they finish, and take() is called exactly once per
				// submitted caller.
				ExecutorService exec = Executors.newCachedThreadPool();
				CompletionService<CacheUpload> execcomp = new ExecutorCompletionService<CacheUpload>(exec);
				logger.info("submit");
				int callernum = 0;
				for (String path : filepaths)
				{
					if (!resultmap.containsKey(path))
					{
						execcomp.submit(new UploadCaller(userid, path, filetype));
						callernum++;
					}
				}
				logger.info("future");
				boolean iscompleted = true;
				for (int i = 0; i < callernum; i++)
				{
					try
					{
						CacheUpload result = execcomp.take().get();
						if (result != null)
						{
							String filename = result.getFileName();
							// iscompleted stays true only while every result has a non-empty name,
							// and once false it stays false. Example: three uploads returning a
							// name, an empty name and a name give errcode 0, with all three
							// entries still in the map.
							if (iscompleted && StringUtils.NotEmpty(filename))
							{
								iscompleted = true;
							} else
							{
								iscompleted = false;
							}
							resultmap.put(result.getFilePath(), filename);
						}
					} catch (InterruptedException e)
					{
						logger.error("Upload file interrupt error");
					} catch (ExecutionException e)
					{
						logger.error("Upload file execution error");
						iscompleted = false;
					}
				}
				logger.info("shutdown");
				// Shutting down lets the pool's threads end; every caller has already been taken
				// by this point.
				exec.shutdown();
				int errcode = iscompleted ? 1 : 0;
				String s = iscompleted ? "上传成功" : "上传失败";
				EventBus.getDefault().post(new EventUploadFileRes(eventid, resultmap, errcode, s));
			}
		}
	}

	public void onEventMainThread(EventLoadUserData event)
	{
		// Action 2 (logout) clears the per-user caches. Any other action loads them for the
		// current user, fetches role-specific data and sends a device report.
		logger.info("EventLoadUserData");
		if (event != null && event.getUserId() != 0)
		{
			if (2 == event.getAction())
			{ // 注销
				m_application.clearCacheUpload(false);
				m_application.clearMessageLastList(false);
				m_application.clearCacheUnread();
			} else
			{ // 登录
				User user = m_application.getUser_2();
				if (user != null && user.getUserId() != 0)
				{
					long userid = event.getUserId();
					// Cached uploads and the last-message list come from the database, filtered by
					// holder id.
					List<CacheUpload> uploads = m_application.getDbHelper().findAllByWhere(CacheUpload.class,
							"holderId=" + userid);
					m_application.setCacheUploadList(uploads, false);
					List<MessageLast> lasts = m_application.getDbHelper().findAllByWhere(MessageLast.class,
							"holderId=" + userid);
					m_application.setMessageLastList(lasts, false);
					List<PushInform> informs = m_application.getDbHelper().findAllByWhere(PushInform.class,
							"holderId=" + userid + " AND readed=0");
					// Unread counters are keyed by a category byte: 3 for informs, 1 for topics
					// and 2 for topic attachments. EventMessageReceive increments the same keys.
					m_application.putCacheUnread((byte) 3, informs == null ? 0 : informs.size());
					List<PushTopic> topics = m_application.getDbHelper().findAllByWhere(PushTopic.class,
							"holderId=" + userid + " AND readed=0");
					m_application.putCacheUnread((byte) 1, topics == null ? 0 : topics.size());
					List<PushTopicAttach> attachs = m_application.getDbHelper().findAllByWhere(PushTopicAttach.class,
							"holderId=" + userid + " AND readed=0");
					m_application.putCacheUnread((byte) 2, attachs == null ? 0 : attachs.size());

					if ("parent".equalsIgnoreCase(m_application.getUserType()))
					{ // parent
						// 获取children信息
						if (m_application.isDebugMode())
						{
							long babyid;
							long groupid;
							List<Baby> mList = new ArrayList<Baby>();
							long lastbabyid = 0;
							long lastgroupid = 0;
							// Debug data for a parent: two babies with ids 1001 and 1002 in one
							// group, and the last one becomes the user's current baby.
							for (int i = 1; i < 3; i++)
							{
								babyid = 1000 + i;
								groupid = 2001;
								Baby baby = new Baby();
								baby.setBabyId(babyid);
								baby.setGroupId(groupid);
								baby.setBabyName("周" + i);
								baby.setMale(i % 2 == 1);
								baby.setRelation("");
								baby.setSchoolId(3001);
								baby.setHolderId(userid);
								baby.setActive(user.getLastBabyId() == babyid);
								lastbabyid = babyid;
								lastgroupid = groupid;
								mList.add(baby);
							}
							m_application.setBabyList(mList);
							user.setLastBabyId(lastbabyid);
							user.setLastGroupId(lastgroupid);
							m_application.setUser(user);
						} else
						{
							// do get
							String url = m_application.getApisServerURL() + "/nsm/users/" + userid + "/babys";
							m_smartclient.get(url, new SmartCallback<NsmUsersBabysGet>()
							{
								@Override
								public void onSuccess(int statusCode, NsmUsersBabysGet result)
								{
									if (result.getData() != null)
									{
										List<NsmUsersBabysGet.Item> list = result.getData().getBabys();
										if (list != null && list.size() > 0)
										{
											User user = m_application.getUser_2();
											boolean active;
											boolean needselect = true;
											long lastbabyid = 0, laststuid = 0, lastclassid = 0, lastgradeid = 0, lastschoolid = 0, lastgroupid = 0;
											// For each baby, a contact refresh for its group and a
											// school load are posted and the baby is saved.
											// Siblings that share a group or school cause repeated
											// requests.
											for (NsmUsersBabysGet.Item item : list)
											{
												lastbabyid = item.getBabyid();
												laststuid = item.getStudentid();
												lastclassid = item.getClassid();
												lastgradeid = item.getGradeid();
												lastschoolid = item.getSchoolid();
												lastgroupid = item.getGroupid();
												if (user.getLastBabyId() == lastbabyid) {
													active = true;
												}else {
                                                    active = false;
                                                }
												//更新联系人
												EventBus.getDefault().post(new EventContactManUpdateReq(lastgroupid,userid));
												//更新schooldata
												EventBus.getDefault().post(new EventLoadSchoolData(lastschoolid,1));
												//更新sqlite数据库
												Baby baby = new Baby();
												baby.setBabyId(lastbabyid);
												baby.setGroupId(lastgroupid);
												baby.setBabyName(item.getBabyname());
												baby.setMale("male".equalsIgnoreCase(item.getBabygender()));
												baby.setRelation(item.getRelation());
												baby.setStudentId(laststuid);
												baby.setClassId(lastclassid);
												baby.setGradeId(lastgradeid);
												baby.setSchoolId(lastschoolid);
												baby.setClassName(item.getClassname());
												baby.setGradeName(item.getGradename());
												baby.setSchoolName(item.getSchoolname());
												baby.setLogoURL(item.getHeadfile());
												baby.setHolderId(user.getUserId());
												baby.setActive(active);
												if (active){
                                                    needselect = false;
                                                }
												m_application.updateBaby(baby);
											}
//											baby设置
											if (user.getLastBabyId() != 0 && user.getLastGroupId() != 0 && !needselect) {
												// Keeps the current baby when the user already has a
												// baby and a group and one of the listed babies
												// matched. Otherwise the last listed baby becomes
												// current, and with several babies the UI is asked
												// after 1 s to choose.
												return;
											}
											logger.info("需要更新孩子");
											user.setLastBabyId(lastbabyid);
											user.setLastStudentId(laststuid);
											user.setLastClassId(lastclassid);
											user.setLastGradeId(lastgradeid);
											user.setLastSchoolId(lastschoolid);
											user.setLastGroupId(lastgroupid);
											m_application.setUser(user);
//											提示选择孩子
											if (list.size() > 1) {
												new Timer().schedule(new TimerTask() {
													@Override
													public void run() {
														EventBus.getDefault().post(new EventNotifySelectBaby());
																			}
												}, 1000);
											}
										}
									}
								}

								@Override
								public void onFailure(int statusCode, String message)
								{
									logger.error("failure : " + statusCode + "," + message);
								}
							}, NsmUsersBabysGet.class);
						}
					} else if ("teacher".equalsIgnoreCase(m_application.getUserType()) || "schadmin".equalsIgnoreCase(m_application.getUserType()))
					{ // teacher, schadmin
						// 获取class信息
						if (!m_application.isDebugMode())
						{
							// do get
							String url = m_application.getApisServerURL() + "/nsm/users/" + userid + "/classes";
							m_smartclient.get(url, new SmartCallback<NsmUsersClazzesGet>()
							{
								@Override
								public void onSuccess(int statusCode, NsmUsersClazzesGet result)
								{
									if (result.getData() != null)
									{
										List<NsmUsersClazzesGet.Item> list = result.getData().getClasses();
										if (list != null && list.size() > 0)
										{
											User user = m_application.getUser_2();
											boolean active;
											boolean needselect = true;
											long lastclassid = 0, lastgradeid = 0, lastschoolid = 0, lastgroupid = 0;
											// The group id list in StaticData is emptied before
											// the classes are processed.
											StaticData.groupids.clear();
											for (NsmUsersClazzesGet.Item item : list)
											{
												lastclassid = item.getClassid();
												lastgradeid = item.getGradeid();
												lastschoolid = item.getSchoolid();
												lastgroupid = item.getGroupid();
												// A class is active when it equals the user's last
												// class. That flag and the early return below decide
												// whether the current selection is kept.
												if (user.getLastClassId() == lastclassid) {
													active = true;
												}else {
                                                    active = false;
                                                }
												//更新联系人
												EventBus.getDefault().post(new EventContactManUpdateReq(lastgroupid,userid));
												//更新schooldata
												EventBus.getDefault().post(new EventLoadSchoolData(lastschoolid,1));
												//更新sqlite数据库
												Clazz clazz = new Clazz();
												clazz.setGroupId(lastgroupid);
												clazz.setRoleName(item.getRolename());
												clazz.setClassId(lastclassid);
												clazz.setClassName(item.getClassname());
												clazz.setGradeId(lastgradeid);
												clazz.setGradeName(item.getGradename());
												clazz.setSchoolId(lastschoolid);
												clazz.setSchoolName(item.getSchoolname());
												clazz.setHolderId(user.getUserId());
												clazz.setActive(active);
												if (active) {
                                                    needselect = false;
                                                    // the class kept from the sign-in: its grade comes only from this list
                                                    user.setLastGradeId(lastgradeid);
                                                }
												m_application.updateClazz(clazz);
											}
//											班级设置
											if (user.getLastClassId() !=0&&user.getLastGroupId() != 0 && !needselect) {
												return;
											}
											logger.info("需要更新班级");
											// With no kept selection, the last class in the list
											// becomes current. When there are several, a class
											// chooser is requested after 1 s.
											user.setLastClassId(lastclassid);
											user.setLastGradeId(lastgradeid);
											user.setLastSchoolId(lastschoolid);
											user.setLastGroupId(lastgroupid);
											m_application.setUser(user);
//											提示选择班级
											if (list.size() > 1) {
												new Timer().schedule(new TimerTask() {
													@Override
													public void run() {
														EventBus.getDefault().post(new EventNotifySelectClazz());
																			}
												}, 1000);
											}
										}
									}
								}

								@Override
								public void onFailure(int statusCode, String message)
								{
									logger.error("failure : " + statusCode + "," + message);
								}
							}, NsmUsersClazzesGet.class);
						}
					} else if ("schadmin".equalsIgnoreCase(m_application.getUserType())){
						if (!m_application.isDebugMode()) {
							GetInfoTask task = new GetInfoTask(userid);
							task.execute();
						}
					}else if ("edurole".equalsIgnoreCase(m_application.getUserType()))
					{ // edurole
						// 获取用户通讯录
						String url = m_application.getApisServerURL() + "/nsm/users/" + StaticData.userid + "/contacts" +"?groupid="+StaticData.groupid;
						// For edurole, contacts are fetched for the ids held in StaticData rather
						// than the event's user id. They are stored with role numbers schadmin 3,
						// teacher 2, parent 1 and edurole 0.
						m_smartclient.get(url, new SmartCallback<NsmUsersContacts>()
						{
							@Override
							public void onSuccess(int statusCode, NsmUsersContacts result)
							{
								if (result.getData() != null)
								{
									if (result != null && result.getData() != null && result.getData().getUsers() != null)
									{
										List<NsmUsersContacts.Item> users = result.getData().getUsers();
										for (NsmUsersContacts.Item user_item : users)
										{
											ContactItem contact = new ContactItem();
											contact.setUserDisplay(user_item.getDisplayname());
											contact.setUserId(user_item.getUserid());
											contact.setHolderId(StaticData.userid);
											contact.setGroupId(StaticData.groupid);
											contact.setUserLogoURL(user_item.getHeadfile());
											contact.setUserMobile(user_item.getMobilephone());
											if (user_item.getUsertype().equals("schadmin"))
											{
												contact.setUserRole(3);
											} else if (user_item.getUsertype().equals("teacher"))
											{
												contact.setUserRole(2);
											} else if (user_item.getUsertype().equals("parent"))
											{
												contact.setUserRole(1);
											} else if (user_item.getUsertype().equals("edurole"))
											{
												contact.setUserRole(0);
											}
											contact.setUserLetter(user_item.getPyshortname());
											m_application.updateContactItem(contact);
										}
										EventBus.getDefault().post(new EventContactManUpdateRes(1, "操作成功"));
									} else
									{
										EventBus.getDefault().post(new EventContactManUpdateRes(0, "请重试"));
									}
								}
							}

							@Override
							public void onFailure(int statusCode, String message)
							{
								logger.error("failure : " + statusCode + "," + message);
							}
						}, NsmUsersContacts.class);
					}

					// device info
					DevMan devman = new DevMan(this);
					// Device, telephony, Wi-Fi and window details are gathered for the device
					// report, which is sent on every login load.
					TeleMan teleman = new TeleMan(this);
					WifiMan wifiman = new WifiMan(this);
					WinMan winman = new WinMan(this);

					// sendDeviceInfo
					String url = m_application.getApisServerURL() + "/app/reports/devinfos";
					SmartParams params = new SmartParams();
					params.put("userid", userid);
					params.put("apptype", m_application.getAppType());
					params.put("appvercode", m_application.getAppVerCode());
					params.put("appvername", m_application.getAppVerName());
					params.put("devicecode", teleman.getDeviceID());
					params.put("emulatecode", devman.getAndroidID());
					params.put("deviceinfo", devman.getDeviceInfo());
					params.put("vendorinfo", devman.getVendorInfo());
					params.put("systeminfo", devman.getVersionInfo());
					params.put("screeninfo", winman.getScreenInfo());
					params.put("netcardmac", wifiman.getMacAddress());
					params.put("netcardip", wifiman.getIpAddress());
					String exfile = m_application.getExceptionFile();
					// A saved exception file is attached as debuginfo only while it has not yet
					// been reported. A successful post marks it done, so it is sent once.
					if (!m_application.isExceptionDone() && StringUtils.NotEmpty(exfile))
					{
						File file = new File(exfile);
						if (file.exists())
						{
							String content = readFile(file);
							if (StringUtils.NotEmpty(content))
							{
								params.put("debuginfo", content);
							}
						}
					}
					m_smartclient.post(url, params, new SmartCallback<Result>()
					{
						@Override
						public void onSuccess(int statusCode, Result result)
						{
							logger.error("success : " + statusCode);
							m_application.setException(null, true);
							m_application.saveException(null, true);
						}

						@Override
						public void onFailure(int statusCode, String message)
						{
							logger.error("failure : " + statusCode + "," + message);
						}
					}, Result.class);
				}
			}
		}
	}

	public void onEventMainThread(EventLoadSchoolData event)
	{
		logger.info("EventLoadSchoolData");
		// Loads school data for a login, meaning any action except 2. Logout does nothing here,
		// and debug mode skips the requests.
		if (event != null && event.getSchoolId() != 0)
		{
			if (2 == event.getAction())
			{
				// 注销
			} else
			{
				// 上线
				if (!m_application.isDebugMode())
				{
					long schoolid = event.getSchoolId();
					final long holderid = m_application.getUserId_2();
					// School admins also get the school's grade and class tree, flattened into two
					// lists that replace the stored ones.
					if ("schadmin".equalsIgnoreCase(m_application.getUserType()))
					{
						String url = m_application.getApisServerURL() + "/nsm/schools/" + schoolid + "/classes";
						m_smartclient.get(url, new SmartCallback<NsmSchoolsClazzesGet>()
						{
							@Override
							public void onSuccess(int statusCode, NsmSchoolsClazzesGet result)
							{
								if (result.getData() != null)
								{
									List<NsmSchoolsClazzesGet.GradeItem> gradelist = result.getData().getGrades();
									if (gradelist != null && gradelist.size() > 0)
									{
										List<Grade> grades = new ArrayList<Grade>();
										List<Clazz> classes = new ArrayList<Clazz>();
										for (NsmSchoolsClazzesGet.GradeItem gradeitem : gradelist)
										{
											long gradeid = gradeitem.getGradeid();
											String gradename = gradeitem.getGradename();
											Grade grade = new Grade();
											grade.setHolderId(holderid);
											grade.setSchoolId(schoolid);
											grade.setGradeId(gradeid);
											grade.setGradeName(gradename);
											grades.add(grade);
											List<NsmSchoolsClazzesGet.ClazzItem> classlist = gradeitem.getClasses();
											if (classlist != null && classlist.size() > 0)
											{
												for (NsmSchoolsClazzesGet.ClazzItem clazzitem : classlist)
												{
													Clazz clazz = new Clazz();
													clazz.setHolderId(holderid);
													clazz.setSchoolId(schoolid);
													clazz.setGradeId(gradeid);
													clazz.setGradeName(gradename);
													clazz.setClassId(clazzitem.getClassid());
													clazz.setGroupId(clazzitem.getGroupid());
													clazz.setClassName(clazzitem.getClassname());
													classes.add(clazz);
												}
											}
										}
										m_application.setGradeList(grades);
										m_application.setClazzList(classes);
									}
								}
							}

							@Override
							public void onFailure(int statusCode, String message)
							{
								logger.error("failure : " + statusCode + "," + message);
							}
						}, NsmSchoolsClazzesGet.class);
					}
					// Fetches school details for these three roles. Only the list entry whose id
					// matches the requested school is stored.
					if ("schadmin".equalsIgnoreCase(m_application.getUserType()) || "parent".equalsIgnoreCase(m_application.getUserType())
							|| "teacher".equalsIgnoreCase(m_application.getUserType()))
					{
						String url = m_application.getApisServerURL() + "/nsm/schools/" + schoolid;
						m_smartclient.get(url, new SmartCallback<NsmSchoolsGet>()
						{
							@Override
							public void onSuccess(int statusCode, NsmSchoolsGet result)
							{
								if (result.getData() != null)
								{
									List<NsmSchoolsGet.Item> schoollist = result.getData().getSchools();
									if (schoollist != null && schoollist.size() > 0)
									{
										for (NsmSchoolsGet.Item item : schoollist)
										{
											if (item.getSchoolid() == schoolid)
											{
												School school = m_application.getSchool(schoolid);
												if (school == null)
												{
													school = new School();
												}
												school.setSchoolId(schoolid);
												school.setSchoolName(item.getName());
												school.setSchoolAddr(item.getAddress());
												school.setSchoolSite(item.getSiteurl());
												school.setSchoolPhone(item.getPhone());
												school.setWholeGroupId(item.getWholegroupid());
												school.setParentGroupId(item.getParentgroupid());
												school.setTeacherGroupId(item.getTeachergroupid());
												school.setHolderId(holderid);
												List<NsmSchoolsGet.FeatureItem> features = item.getFeatures();
												if (features != null && features.size() > 0)
												{
													for (NsmSchoolsGet.FeatureItem feature : features)
													{
														String apptype = feature.getApptype();
														boolean enable = feature.isEnableflag();
														String name = feature.getName();
														// Feature flags count only for entries whose app
														// type matches this app. An entry for another app
														// type leaves the flag as stored.
														if (apptype != null && apptype.equalsIgnoreCase(m_application.getAppType()))
														{
															if ("parentcontact".equalsIgnoreCase(name))
															{
																school.setShowParentContact(enable);
															}
															if ("teachplan".equalsIgnoreCase(name))
															{
																school.setShowTeachPlan(enable);
															}
															if ("coccomment".equalsIgnoreCase(name))
															{
																school.setShowCocComment(enable);
															}
														}
													}
												} else
												{
													// A school with no feature list shows all three
													// features.
													school.setShowParentContact(true);
													school.setShowTeachPlan(true);
													school.setShowCocComment(true);
												}
												m_application.updateSchool(school);
											}
										}
									}
								}
							}

							@Override
							public void onFailure(int statusCode, String message)
							{
								logger.error("failure : " + statusCode + "," + message);
							}
						}, NsmSchoolsGet.class);
					}
				}
			}
		}
	}

	public void onEventMainThread(EventMessageSendReq event)
	{
		// Sends a chat message: it is recorded as the latest unsent message, stored in the
		// outgoing cache, built into a MessageReq and queued on the push session.
		logger.info("EventMessageSend");
		if (event == null || event.getMessage() == null || StringUtils.IsEmpty(event.getMessage().getEventId()))
		{
			EventBus.getDefault().post(
					new EventMessageSendRes(0, "参数错误"));
		} else
		{
			MessageItem item = event.getMessage();
			String eventid = item.getEventId();
			byte type = item.getType();
			String data = item.getData();
			String extra = item.getExtra();
			MessageLast last = new MessageLast();
			last.setUserId(item.getUserId());
			last.setHolderId(item.getHolderId());
			last.setType(type);
			last.setData(item.getData());
			last.setSended(false);
			last.setComed(false);
			last.setTime(item.getTime());
			m_application.updateMessageLast(last);
			m_application.updateCacheMessage(item);
			// The sequence number comes from the event id when that is numeric, so the server
			// acknowledgement can find the cached item again. Otherwise a generated number is
			// used.
			int seqno = SeqRender.message_rend();
			try
			{
				seqno = Integer.parseInt(eventid);
			} catch (NumberFormatException ignore)
			{
			}
			MessageReq req = new MessageReq();
			req.setSeqNo(seqno);
			req.setFromId(String.valueOf(item.getHolderId()));
			req.setToId(String.valueOf(item.getUserId()));
			// Creation time is sent in whole seconds.
			req.setCreateTime((int) (System.currentTimeMillis() / 1000));
			req.setType(type);
			if (type == 1)
			{ // text
				req.setMsgData(getUTF8Bytes(data));
			} else if (type == 3 || type == 4)
			{ // image & video
				// Image and video are refused here, after the item has already been cached above.
				EventBus.getDefault().post(
						new EventMessageSendRes(eventid, 0, "发送失败,请检查消息类型"));
				return;
			} else if (type == 2)
			{ // audio
				// Audio duration defaults to 10 when extra is empty or not a number.
				int timelen = 10;
				if (StringUtils.NotEmpty(extra))
				{
					try
					{
						timelen = Integer.parseInt(extra);
					} catch (NumberFormatException ignored)
					{
					}
				}
				if (new File(data).exists())
				{
					try
					{
						// 前4字节为音频时长,其余为音频数据
						byte[] filesec = intToBytes2(timelen);
						byte[] filedata = FileIoUtil.readFile(data);
						if (filedata != null && filedata.length > 0)
						{
							// The payload is a 4-byte big-endian duration followed by the file
							// bytes. Example: 7 s of a 100-byte file gives 104 bytes starting 00
							// 00 00 07, which procMessage on the receiving side reads back with
							// bytesToInt2.
							byte[] mdata = new byte[filedata.length + 4];
							System.arraycopy(filesec, 0, mdata, 0, 4);
							System.arraycopy(filedata, 0, mdata, 4, filedata.length);
							req.setMsgData(mdata);
						}
					} catch (Exception e)
					{
						EventBus.getDefault().post(
								new EventMessageSendRes(eventid, 0, "文件读取失败,请检查路径是否正确"));
						return;
					}
				}
			}
			submitMessageTask(req);
		}
	}

	public void onEventMainThread(EventMessageSended event)
	{
		logger.info("EventMessageSended");
		if (event == null || StringUtils.IsEmpty(event.getEventId()))
		{
			EventBus.getDefault().post(
					new EventMessageSendRes(0, "参数错误"));
		} else
		{
			String eventid = event.getEventId();
			// The event id is the sequence number from the server acknowledgement, and the
			// matching cached message moves to history marked as sent. A success result is posted
			// even when no cached item matched.
			MessageItem item = m_application.getCacheMessage(eventid);
			if (item != null)
			{
				item.setSended(true);
				m_application.addMessageItem(item);
				m_application.removeCacheMessage(eventid);
			}
			EventBus.getDefault().post(
					new EventMessageSendRes(eventid, 1, "发送成功"));
		}
	}

	public void onEventMainThread(EventCacheAnnouncementReq event)
	{
		// Publishes a school notice. It waits for every photo upload to finish before posting the
		// notice.
		logger.info("EventCacheAnnouncementReq");
		if (event == null || event.getCacheAnnouncement() == null || StringUtils.IsEmpty(event.getCacheAnnouncement().getEventId()))
		{
			EventBus.getDefault().post(new EventCacheTopicChangeRes(0, "参数错误"));
		} else
		{
			CacheAnnouncement announcement = event.getCacheAnnouncement();
			final String eventid = announcement.getEventId();
			final long userid = announcement.getHolderId();
			final long schoolid = announcement.getSchoolId();
			if (m_application.isDebugMode())
			{
				EventBus.getDefault().post(new EventCacheAnnouncementRes(eventid, 1, "发布成功"));
			} else
			{
				List<String> filepaths = announcement.getAnnounPhotos();
				// At most 4 photos are allowed, and more are refused before anything is cached.
				if (filepaths.size() > 4)
				{
					EventBus.getDefault().post(
							new EventCacheTopicChangeRes(eventid, 0, "最多只能发布4张图片"));
				} else
				{
					m_application.updateCacheAnnouncement(announcement);
					Map<String, String> resultmap = new HashMap<String, String>();
					for (String path : filepaths)
					{
						CacheUpload cache = m_application.getCacheUpload(path);
						if (cache != null)
						{
							if (StringUtils.NotEmpty(cache.getFileName()))
							{
								resultmap.put(path, cache.getFileName());
							}
						}
					}
					ExecutorService exec = Executors.newCachedThreadPool();
					CompletionService<CacheUpload> execcomp = new ExecutorCompletionService<CacheUpload>(exec);
					logger.info("submit");
					int callernum = 0;
					for (String path : filepaths)
					{
						// Every photo path is uploaded here, including ones with a cached name,
						// and the fresh name then replaces the cached one in resultmap.
						execcomp.submit(new UploadCaller(userid, path, 2));
						callernum++;
					}
					logger.info("future");
					boolean iscompleted = true;
					for (int i = 0; i < callernum; i++)
					{
						try
						{
							CacheUpload result = execcomp.take().get();
							if (result != null)
							{
								String filename = result.getFileName();
								if (iscompleted && StringUtils.NotEmpty(filename))
								{
									iscompleted = true;
								} else
								{
									iscompleted = false;
								}
								resultmap.put(result.getFilePath(), filename);
							}
						} catch (InterruptedException e)
						{
							logger.error("Upload file interrupt error");
						} catch (ExecutionException e)
						{
							logger.error("Upload file execution error");
							iscompleted = false;
						}
					}
					logger.info("shutdown");
					exec.shutdown();
					// The notice is posted only when every upload returned a name. The values of
					// resultmap become the photo list, in map order.
					if (iscompleted)
					{
						List<Photo> photos = new ArrayList<Photo>();
						List<Long> coursewares = new ArrayList<Long>();
						for (String filename : resultmap.values())
						{
							photos.add(new Photo(filename));
						}
						// The three shared id lists are emptied and refilled from the current
						// school in StaticData, so each holds at most one id.
						teacherIds.clear();
						parentIds.clear();
						allIds.clear();
						Map<Long, School> map = m_application.getSchoolMap();
						if (map != null)
						{
							School school_item = map.get(StaticData.school_id);
							if (school_item != null)
							{
								teacherIds.add(school_item.getTeacherGroupId());
								parentIds.add(school_item.getParentGroupId());
								allIds.add(school_item.getWholeGroupId());
							}
						}
						SmartParams params = new SmartParams();
						int type = announcement.getType();
						// Notice type: 0 normal, 1 plan, 2 cookbook, 3 game. Any other value sends
						// no notice type.
						if (type == 0)
						{
							params.put("noticetype", "normal");
						} else if (type == 1)
						{
							params.put("noticetype", "plan");
						} else if (type == 2)
						{
							params.put("noticetype", "cookbook");
						} else if (type == 3)
						{
							params.put("noticetype", "game");
						}
						params.put("format", announcement.getAnnounType());
						params.put("title", announcement.getAnnounTitle());
						params.put("contents", announcement.getAnnounContent());
						params.put("photos", photos);
						params.put("coursewares", coursewares);
						// School admins address the groups chosen by StaticData.readertype: 1
						// teachers, 2 parents, 3 the whole school. Other roles address the single
						// StaticData group.
						if (m_application.getUserType().equals("schadmin"))
						{
							if (StaticData.readertype == 1)
							{
								params.put("recvgroupids", teacherIds);
							} else if (StaticData.readertype == 2)
							{
								params.put("recvgroupids", parentIds);
							} else if (StaticData.readertype == 3)
							{
								params.put("recvgroupids", allIds);
							}
						} else
						{
							params.put("recvgroupid", StaticData.groupid);
						}
						if (m_application.getUserType().equals("edurole"))
						{
							params.put("isedu", "true");
						}
						params.put("readertype", 3);
						String url = m_application.getApisServerURL() + "/nsm/schools/" + schoolid + "/notices";
						m_smartclient.post(url, params, new SmartCallback<Result>()
						{
							@Override
							public void onSuccess(int statusCode, Result result)
							{
								m_application.removeCacheTopic(eventid);
								EventBus.getDefault().post(
										new EventCacheAnnouncementRes(eventid, 1, "发布成功"));
							}

							@Override
							public void onFailure(int statusCode, String message)
							{
								logger.error("failure : " + statusCode + "," + message);
								EventBus.getDefault().post(new EventCacheAnnouncementRes(eventid, 0, message));
							}
						}, Result.class);
					} else
					{
						EventBus.getDefault().post(new EventCacheAnnouncementRes(eventid, 0, "发送失败"));
					}
				}
			}
		}
	}

	public void onEventBackgroundThread(EventCacheTopicChangeReq event)
	{
		// Publishes a topic to a group. It runs on a background thread because the uploads and the
		// final post are synchronous, and cache_topic reposts these events to retry.
		logger.info("EventCacheTopicChangeReq");
		if (event == null || event.getTopic() == null || StringUtils.IsEmpty(event.getTopic().getEventId())
				|| event.getTopic().getTopicPhotos() == null)
		{
			EventBus.getDefault().post(new EventCacheTopicChangeRes(0, "参数错误"));
		} else
		{
			CacheTopic topic = event.getTopic();
			final String eventid = topic.getEventId();
			final long userid = topic.getHolderId();
			if (m_application.isDebugMode())
			{
				EventBus.getDefault().post(new EventCacheTopicChangeRes(eventid, 1, "发布成功"));
			} else
			{
				List<String> filepaths = topic.getTopicPhotos();
				// The photo limit is 16, or 9 for the parent app type.
				int image_num_limit = 16;
				if ("parent".equalsIgnoreCase(m_application.getAppType()))
				{
					image_num_limit = 9;
				}
				if (filepaths.size() > image_num_limit)
				{
					EventBus.getDefault().post(new EventCacheTopicChangeRes(eventid, 0, "最多只能发布" + image_num_limit + "张图片"));
				} else
				{
					// The topic is cached before uploading, so a failure can be retried by
					// cache_topic.
					m_application.updateCacheTopic(topic);
					Map<String, String> resultmap = new HashMap<String, String>();
					for (String path : filepaths)
					{
						CacheUpload cache = m_application.getCacheUpload(path);
						if (cache != null)
						{
							if (StringUtils.NotEmpty(cache.getFileName()))
							{
								resultmap.put(path, cache.getFileName());
							}
						}
					}
					ExecutorService exec = Executors.newCachedThreadPool();
					CompletionService<CacheUpload> execcomp = new ExecutorCompletionService<CacheUpload>(exec);
					logger.info("submit");
					int callernum = 0;
					for (String path : filepaths)
					{
						// Only paths without a cached server name are uploaded, and a failed
						// upload leaves its path out of resultmap.
						if (!resultmap.containsKey(path))
						{
							execcomp.submit(new UploadCaller(userid, path, 2));
							callernum++;
						}
					}
					logger.info("future");
					for (int i = 0; i < callernum; i++)
					{
						try
						{
							CacheUpload result = execcomp.take().get();
							if (result != null)
							{
								String filename = result.getFileName();
								if (StringUtils.NotEmpty(filename))
								{
									resultmap.put(result.getFilePath(), filename);
								}
							}
						} catch (InterruptedException e)
						{
							logger.error("Upload file interrupt error");
						} catch (ExecutionException e)
						{
							logger.error("Upload file execution error");
						}
					}
					logger.info("shutdown");
					exec.shutdown();
					// Posts only when every path has a name. Example: 5 photos with 2 cached and 3
					// uploaded, one of which fails, give 4 entries, fewer than 5, so the submit
					// count rises and the timer retries.
					if (filepaths.size() <= resultmap.size())
					{
						// send
						List<Photo> photos = new ArrayList<Photo>();
						for (String filename : resultmap.values())
						{
							photos.add(new Photo(filename));
						}
						SmartParams params = new SmartParams();
						params.put("userid", userid);
						params.put("contents", topic.getTopicContent());
						params.put("photos", photos);
						String url = m_application.getApisServerURL() + "/coc/groups/" + topic.getGroupId() + "/topics";
						// postc blocks and returns a Result, where code 0 means success.
						Result result = m_smartclient.postc(url, params);
						if (result.getResult() == 0)
						{
							m_application.removeCacheTopic(eventid);
							TimerTask task = new TimerTask()
							{
								@Override
								public void run()
								{
									EventBus.getDefault().post(new EventCacheTopicChangeRes(eventid, 1, "发布成功"));
								}
							};
							Timer timer = new Timer();
							// Success is announced 1 s later on a timer thread.
							timer.schedule(task, 1000);
						} else
						{
							logger.error("failure : " + result.getResult() + "," + result.getDescription());
							topic.setSubmitNum(topic.getSubmitNum() + 1);
							m_application.updateCacheTopic(topic);
							EventBus.getDefault().post(new EventCacheTopicChangeRes(eventid, 0, result.getDescription()));
						}
					} else
					{
						// tried once: the cached-topic timer sends it again
						topic.setSubmitNum(topic.getSubmitNum() + 1);
						m_application.updateCacheTopic(topic);
						EventBus.getDefault().post(
								new EventCacheTopicChangeRes(eventid, 0, "网络不给力,部分图片发送失败,请重试"));
					}
				}
			}
		}
	}

	public void onEventBackgroundThread(EventCacheTopicGroupReq event)
	{
		// Works like the topic handler, but posts to the group in StaticData.groupid. The topic is
		// not cached first, failed uploads do not raise the submit count, and the dialog is closed
		// whichever way the upload check goes.
		logger.info("EventCacheTopicChangeReq");
		if (event == null || event.getTopic() == null || StringUtils.IsEmpty(event.getTopic().getEventId())
				|| event.getTopic().getTopicPhotos() == null)
		{
			EventBus.getDefault().post(new EventCacheTopicChangeRes(0, "参数错误"));
		} else
		{
			CacheTopic topic = event.getTopic();
			final String eventid = topic.getEventId();
			final long userid = topic.getHolderId();
			if (m_application.isDebugMode())
			{
				EventBus.getDefault().post(new EventCacheTopicChangeRes(eventid, 1, "发布成功"));
			} else
			{
				List<String> filepaths = topic.getTopicPhotos();
				int image_num_limit = 16;
				if ("parent".equalsIgnoreCase(m_application.getAppType()))
				{
					image_num_limit = 9;
				}
				if (filepaths.size() > image_num_limit)
				{
					EventBus.getDefault().post(
							new EventCacheTopicChangeRes(eventid, 0, "最多只能发布" + image_num_limit
									+ "张图片"));
				} else
				{
					Map<String, String> resultmap = new HashMap<String, String>();
					for (String path : filepaths)
					{
						CacheUpload cache = m_application.getCacheUpload(path);
						if (cache != null)
						{
							if (StringUtils.NotEmpty(cache.getFileName()))
							{
								resultmap.put(path, cache.getFileName());
							}
						}
					}
					ExecutorService exec = Executors.newCachedThreadPool();
					CompletionService<CacheUpload> execcomp = new ExecutorCompletionService<CacheUpload>(exec);
					logger.info("submit");
					int callernum = 0;
					for (String path : filepaths)
					{
						if (!resultmap.containsKey(path))
						{
							execcomp.submit(new UploadCaller(userid, path, 2));
							callernum++;
						}
					}
					logger.info("future");
					for (int i = 0; i < callernum; i++)
					{
						try
						{
							CacheUpload result = execcomp.take().get();
							if (result != null)
							{
								String filename = result.getFileName();
								if (StringUtils.NotEmpty(filename))
								{
									resultmap.put(result.getFilePath(), filename);
								}
							}
						} catch (InterruptedException e)
						{
							logger.error("Upload file interrupt error");
						} catch (ExecutionException e)
						{
							logger.error("Upload file execution error");
						}
					}
					logger.info("shutdown");
					exec.shutdown();
					if (filepaths.size() <= resultmap.size())
					{
						// send
						List<Photo> photos = new ArrayList<Photo>();
						for (String filename : resultmap.values())
						{
							photos.add(new Photo(filename));
						}
						SmartParams params = new SmartParams();
						params.put("userid", userid);
						params.put("contents", topic.getTopicContent());
						params.put("photos", photos);
						String url = m_application.getApisServerURL() + "/coc/groups/" + StaticData.groupid + "/topics";
						Result result = m_smartclient.postc(url, params);
						if (result.getResult() == 0)
						{
							m_application.removeCacheTopic(eventid);
							TimerTask task = new TimerTask()
							{
								@Override
								public void run()
								{
									EventBus.getDefault().post(new EventCacheTopicChangeRes(eventid, 1, "发布成功"));
								}
							};
							Timer timer = new Timer();
							timer.schedule(task, 1000);
						} else
						{
							logger.error("failure : " + result.getResult() + "," + result.getDescription());
							topic.setSubmitNum(topic.getSubmitNum() + 1);
							m_application.updateCacheTopic(topic);
							EventBus.getDefault().post(new EventCacheTopicChangeRes(eventid, 0, result.getDescription()));
						}
						BaseConfig.cancelDialog();
					} else
					{
						EventBus.getDefault().post(
								new EventCacheTopicChangeRes(eventid, 0, "网络不给力,部分图片发送失败,请重试"));
						BaseConfig.cancelDialog();
					}
				}
			}
		}
	}

	public void onEventMainThread(EventMessageReceive event)
	{
		// Stores every received message. It then handles type 9 as a JSON system push and every
		// other type as a chat notification.
		logger.info("EventMessageReceive");
		if (event != null && event.getMessage() != null)
		{
			MessageItem item = event.getMessage();
			m_application.addMessageItem(item);
			long fromuserid = item.getUserId();
			long holderid = item.getHolderId();
			byte type = item.getType();
			String data = item.getData();
			if (type == 9)
			{ // system msg
				if (!StringUtils.IsEmpty(data))
				{
					PushCommon pushcommon = null;
					try
					{
						// Malformed JSON is logged and ignored, and an obj of zero also leads to
						// no action.
						pushcommon = new Gson().fromJson(data, PushCommon.class);
					} catch (JsonSyntaxException ex)
					{
						logger.error("PushCommon Error Json Format : " + data);
					}
					if (pushcommon != null && pushcommon.getObj() != 0)
					{
						if (pushcommon.getData() != null)
						{
							PushCommon.Data pushdata = pushcommon.getData();
							long fuid = pushdata.getFuid();
							String funame = pushdata.getFuname();
							String fuicon = pushdata.getFuicon();
							long gid = pushdata.getGid();
							long tid = pushdata.getTid();
							long nid = pushdata.getNid();
							long pid = pushdata.getPid();
							long aid = pushdata.getAid();
							String ntitle = pushdata.getNoticetitle();
							String content = pushdata.getContent();
							int ntype = pushdata.getNoticetype();
							String pfile = pushdata.getPhotofile();
							long cdate = pushdata.getCrttime();
							long sid = pushdata.getStuid();
							String sname = pushdata.getStuname();
							long babyid = pushdata.getBabyid();
							boolean isenter = pushdata.isIsenter();
							long stamp = pushdata.getTimestamp();
							long hid = m_application.getUserId_2();
							int pdisp = pushcommon.getDisp();
							String ptitle = pushcommon.getTitle();
							String pmsg = pushcommon.getMsg();
							// A notification is shown only when disp is 1 and both title and
							// message are present, independently of the type-specific handling
							// below.
							if (pdisp == 1 && StringUtils.NotEmpty(pmsg) && StringUtils.NotEmpty(ptitle))
							{
								m_application.notifierShow((int) fromuserid, ptitle, pmsg, (byte) 0);
							}
							int obj = pushcommon.getObj();
							switch (obj)
							{
							// obj selects the record: 1 topic; 2, 3, 18 and 19 topic attachments;
							// 33 informs; 34 attendance. Each is saved and its unread counter
							// bumped, except attendance, which has no counter.
							case 1: // topic
								PushTopic pt = new PushTopic(fuid, gid, tid, pfile, cdate, hid);
								m_application.getDbHelper().save(pt);
								m_application.increCacheUnread((byte) 1);
								EventBus.getDefault().post(new EventPushTopic());
								break;
							case 2: // topic attach
							case 3:
							case 18:
							case 19:
								PushTopicAttach pta = new PushTopicAttach(obj, fuid, funame, fuicon, gid, tid, content, pid, pfile, cdate, hid);
								m_application.getDbHelper().save(pta);
								m_application.increCacheUnread((byte) 2);
								EventBus.getDefault().post(new EventPushTopicAttach());
								break;
							case 33: // inform
								PushInform pi = new PushInform(fuid, funame, fuicon, gid, nid, ntitle, content, ntype, pfile, cdate, hid);
								m_application.getDbHelper().save(pi);
								m_application.increCacheUnread((byte) 3);
								m_application.increCacheInformUnread(ntype);
								EventBus.getDefault().post(new EventPushInform());
								break;
							case 34: // attend
								PushAttend pa = new PushAttend(fuid, funame, fuicon, aid, sid, sname, babyid, isenter, stamp, hid);
								m_application.getDbHelper().save(pa);
								EventBus.getDefault().post(new EventPushAttend());
								break;
							default:
								break;
							}
						}
					}
				}
			} else
			{ // normal msg
				String title = "新消息";
				User user = m_application.getUser_2();
				if (user != null)
				{
					// The notification title is the sender's display name in the user's last
					// group, when that contact is known.
					long groupid = user.getLastGroupId();
					ContactItem contact = m_application.getContactItem(holderid, groupid, fromuserid, true);
					if (contact != null)
					{
						title = contact.getUserDisplay();
					}
				}
				String text = "";
				if (type == 1)
				{
					text = data;
				} else if (type == 2)
				{
					text = "音频";
				} else if (type == 4)
				{
					text = "视频";
				} else if (type == 3)
				{
					text = "图片";
				}
				MessageLast last = new MessageLast();
				last.setUserId(fromuserid);
				last.setHolderId(holderid);
				last.setType(item.getType());
				last.setData(item.getData());
				last.setTime(item.getTime());
				last.setComed(item.isComed());
				MessageLast l = m_application.getMessageLast(fromuserid);
				// The unread count continues from the stored last message. Example: with two
				// unread before, this one makes 3, and the notification text gets a count prefix.
				int i = (l == null ? 1 : l.getUnreadNum() + 1);
				last.setUnreadNum(i);
				m_application.updateMessageLast(last);
				if (i > 1)
				{
					text = "(" + i + "条)" + text;
				}
				// The notification id is the sender id cast to int, matching notifierCancel in
				// EventMessageReadedClear.
				m_application.notifierShow((int) fromuserid, title, text, type);
			}
		}
	}

	public void onEventMainThread(EventMessageReadedClear event)
	{
		logger.info("EventMessageReadedClear");
		long userid = event.getUserId();
		if (event != null && userid != 0 && !m_application.isDebugMode())
		{
			MessageLast last = m_application.getMessageLast(userid);
			if (last != null)
			{
				// Clears the sender's unread count, marks every stored message from that user as
				// read, and removes that user's notification.
				last.setUnreadNum(0);
				m_application.updateMessageLast(last);
				m_application.getDbHelper().update(MessageItem.class, "readed=1", "userId=" + userid);
				m_application.notifierCancel((int) userid);
			}
		}
	}

	public void onEventMainThread(EventUpdateContactReq event)
	{
		// Refreshes one contact from the auth server and reports whether its display name or
		// avatar changed. Debug mode answers that nothing changed.
		logger.info("EventUpdateContactReq");
		long userid = event.getUserId();
		final long groupid = event.getGroupId();
		final long holderid = event.getHolderId();
		if (event != null && userid != 0 && groupid != 0 && holderid != 0)
		{
			if (m_application.isDebugMode())
			{
				EventBus.getDefault().post(new EventUpdateContactRes(userid, false));
			} else
			{
				String url = m_application.getAuthServerURL() + "/account/users/" + userid;
				SmartParams params = new SmartParams();
				params.put("groupid", groupid);
				m_smartclient.get(url, params, new SmartCallback<AccountUserGet>()
				{
					@Override
					public void onSuccess(int statusCode, AccountUserGet result)
					{
						if (result.getData() != null)
						{
							String userrole = result.getData().getUsertype();
							String displayname = result.getData().getDisplayname();
							String headfile = result.getData().getHeadfile();
							String mobile = result.getData().getMobilephone();

							// needupdate is true for a new contact or for a changed display name
							// or avatar. A changed mobile number is saved but not reported.
							boolean needupdate = false;
							ContactItem contact = m_application.getContactItem(holderid, groupid, userid, true);
							if (contact == null)
							{
								needupdate = true;
							} else
							{
								if (displayname != null)
								{
									if (!displayname.equals(contact.getUserDisplay()))
									{
										needupdate = true;
									}
								}
								if (headfile != null)
								{
									if (!headfile.equals(contact.getUserLogoURL()))
									{
										needupdate = true;
									}
								}
							}
							if (contact == null)
							{
								contact = new ContactItem();
							}
							contact.setUserId(userid);
							contact.setGroupId(groupid);
							contact.setHolderId(holderid);
							if (StringUtils.NotNulL(displayname))
							{
								contact.setUserDisplay(displayname);
							}
							if (StringUtils.NotNulL(headfile))
							{
								contact.setUserLogoURL(headfile);
							}
							if (StringUtils.NotNulL(mobile))
							{
								contact.setUserMobile(mobile);
							}
							if (StringUtils.NotNulL(userrole))
							{
								// Role: parent 1, teacher 2, anything else 3.
								contact.setUserRole("parent".equalsIgnoreCase(userrole) ? 1 : "teacher".equalsIgnoreCase(userrole) ? 2
										: 3);
							}
							m_application.updateContactItem(contact);
							EventBus.getDefault().post(new EventUpdateContactRes(userid, needupdate));
						}
					}

					@Override
					public void onFailure(int statusCode, String message)
					{
						logger.error("failure : " + statusCode + "," + message);
						EventBus.getDefault().post(new EventUpdateContactRes(userid, false));
					}
				}, AccountUserGet.class);
			}
		}
	}

	public void onEventBackgroundThread(EventContactManUpdateReq event)
	{
		// Syncs a group's contacts synchronously on a background thread. It requires positive
		// group and holder ids.
		logger.info("EventContactManUpdateReq");
		if (event != null && event.getGroupId() > 0 && event.getHolderId() > 0)
		{
			final long holderid = event.getHolderId();
			final long groupid = event.getGroupId();
			if (m_application.isDebugMode())
			{
				EventBus.getDefault().post(new EventContactManUpdateRes(0, "请重试"));
			} else
			{
				SmartParams params = new SmartParams();
				// getUser_2 must return a user here. The request carries the current user id,
				// while the URL uses the holder id.
				long userid = m_application.getUser_2().getUserId();
				params.put("userid", userid);
				params.put("groupid", groupid);
				String url = m_application.getApisServerURL() + "/nsm/users/" + holderid + "/contacts";
				logger.info("更新通讯录 URL:"+url);
				NsmUsersContacts result = m_smartclient.getc(url, params, NsmUsersContacts.class);
				if (result != null && result.getData() != null && result.getData().getUsers() != null)
				{
					List<NsmUsersContacts.Item> users = result.getData().getUsers();
					for (NsmUsersContacts.Item user : users)
					{
						ContactItem contact = new ContactItem();
						contact.setUserDisplay(user.getDisplayname());
						contact.setUserId(user.getUserid());
						contact.setHolderId(holderid);
						contact.setGroupId(groupid);
						contact.setUserLogoURL(user.getHeadfile());
						contact.setUserMobile(user.getMobilephone());
						// Role: schadmin 3, teacher 2, parent 1, edurole 0. Any other type keeps
						// ContactItem's default.
						if (user.getUsertype().equals("schadmin"))
						{
							contact.setUserRole(3);
						} else if (user.getUsertype().equals("teacher"))
						{
							contact.setUserRole(2);
						} else if (user.getUsertype().equals("parent"))
						{
							contact.setUserRole(1);
						} else if (user.getUsertype().equals("edurole"))
						{
							contact.setUserRole(0);
						}
						contact.setUserLetter(user.getPyshortname());
						m_application.updateContactItem(contact);
					}
					EventBus.getDefault().post(new EventContactManUpdateRes(1, "操作成功"));
				} else
				{
					EventBus.getDefault().post(new EventContactManUpdateRes(0, "请重试"));
				}
			}
		}
	}

	public void onEventMainThread(EventCheckVersionReq event)
	{
		// Checks for a newer app build. Debug mode always reports a failure result.
		logger.info("EventCheckVersionReq");
		if (event != null)
		{
			if (m_application.isDebugMode())
			{
				EventBus.getDefault().post(new EventCheckVersionRes(0, "请重试"));
			} else
			{
				// params
				SmartParams params = new SmartParams();
				params.put("apptype", m_application.getAppType());
				params.put("appvercode", m_application.getAppVerCode());
				params.put("ostype", "android");
				params.put("osvercode", 1);
				String url = m_application.getApisServerURL() + "/app/update/latest";
				m_smartclient.get(url, params, new SmartCallback<AppUpdateLatest>()
				{
					@Override
					public void onSuccess(int statusCode, AppUpdateLatest result)
					{
						Version ver = result.getData();
						if (ver != null)
						{
							EventBus.getDefault().post(new EventCheckVersionRes(1, "成功", ver));
						} else
						{
							EventBus.getDefault().post(new EventCheckVersionRes(0, "请重试"));
						}
					}

					@Override
					public void onFailure(int statusCode, String message)
					{
						logger.error("failure : " + statusCode + "," + message);
						EventBus.getDefault().post(new EventCheckVersionRes(0, "请重试"));
					}
				}, AppUpdateLatest.class, false);
			}
		}
	}

	/**
	 * Returns null for null or empty input. It falls back to the platform charset only if UTF-8 is
	 * unsupported.
	 */
	private String getUTF8String(byte[] data)
	{
		String s = null;
		if (data != null && data.length != 0)
		{
			try
			{
				s = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e)
			{
				s = new String(data);
			}
		}
		return s;
	}

	/**
	 * Returns null for null or empty text, with the same charset fallback as getUTF8String.
	 */
	private byte[] getUTF8Bytes(String data)
	{
		byte[] bs = null;
		if (!StringUtils.IsEmpty(data))
		{
			try
			{
				bs = data.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e)
			{
				bs = data.getBytes();
			}
		}
		return bs;
	}

	/**
	 * Little-endian: 300 (0x12C) gives 2C 01 00 00.
	 */
	public static byte[] intToBytes(int value)
	{
		byte[] src = new byte[4];
		src[3] = (byte) ((value >> 24) & 0xFF);
		src[2] = (byte) ((value >> 16) & 0xFF);
		src[1] = (byte) ((value >> 8) & 0xFF);
		src[0] = (byte) (value & 0xFF);
		return src;
	}

	/**
	 * Big-endian, the order used for the audio duration header: 300 gives 00 00 01 2C.
	 */
	public static byte[] intToBytes2(int value)
	{
		byte[] src = new byte[4];
		src[0] = (byte) ((value >> 24) & 0xFF);
		src[1] = (byte) ((value >> 16) & 0xFF);
		src[2] = (byte) ((value >> 8) & 0xFF);
		src[3] = (byte) (value & 0xFF);
		return src;
	}

	/**
	 * Inverse of intToBytes. It reads 4 bytes from offset and throws if fewer remain.
	 */
	public static int bytesToInt(byte[] src, int offset)
	{
		int value;
		value = (int) ((src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8) | ((src[offset + 2] & 0xFF) << 16) | ((src[offset + 3] & 0xFF) << 24));
		return value;
	}

	/**
	 * Inverse of intToBytes2, used by procMessage to read the audio duration header.
	 */
	public static int bytesToInt2(byte[] src, int offset)
	{
		int value;
		value = (int) (((src[offset] & 0xFF) << 24) | ((src[offset + 1] & 0xFF) << 16) | ((src[offset + 2] & 0xFF) << 8) | (src[offset + 3] & 0xFF));
		return value;
	}

	/**
	 * Returns null on any read error.
	 */
	public static String readFile(File file)
	{
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader(file));
			String str = null;
			while ((str = reader.readLine()) != null)
			{
				// Lines are rejoined with CRLF whatever the file used, so a non-empty result
				// always ends with CRLF.
				sb.append(str).append("\r\n");
			}
			reader.close();
		} catch (IOException e)
		{
			return null;
		} finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				} catch (IOException ignored)
				{
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Wraps one uploaded server file name for the photos parameter of notice and topic posts.
	 */
	public static class Photo
	{
		String filename;

		public Photo(String _filename)
		{
			this.filename = _filename;
		}

		public String getFilename()
		{
			return filename;
		}

		public void setFilename(String filename)
		{
			this.filename = filename;
		}
	}

	/**
	 * Instance fields reused by every announcement; the announcement handler clears and refills
	 * them just before building its request.
	 */
	List<Long> teacherIds = new ArrayList<Long>();
	List<Long> parentIds = new ArrayList<Long>();
	List<Long> allIds = new ArrayList<Long>();
}
