/*
 * A static entry point that forwards app, page, event and network-request records to
 * StatisticSdk.getInstance(...). initialize stores the context that the private page helpers use
 * and records the app start. onResume and onPause are called per activity. recordAppEnd releases
 * the SDK only when no foreground process with this package name is left. The class also holds the
 * upload policy and interval that setUploadPolicy sets and package code reads through
 * getIntervalRealtime.
 */
package com.minofen.statisticslib.core;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.minofen.statisticslib.builder.NetWorkRequestInfoBuilder;
import com.minofen.statisticslib.util.Constant;

import java.util.List;
import java.util.Map;

public class ZAagentManager {
	protected static final int UPLOAD_POLICY_REALTIME = 0;
	protected static final int UPLOAD_POLICY_WIFI_ONLY = 2;
	protected static final int UPLOAD_POLICY_BATCH = 3;
	protected static final int UPLOAD_POLICY_INTERVAL = 4;
	protected static final int UPLOAD_POLICY_DEVELOPMENT = 5;
	protected static final int UPLOAD_POLICY_WHILE_INITIALIZE = 6;

	/**
	 * 实时
	 * 
	 */
	public static final int UPLOAD_INTERVAL_REALTIME = 0;
	/**
	 * 一分钟
	 */
	public static final int UPLOAD_TIME_ONE = 1;
	/**
	 * 三分钟
	 */
	public static final int UPLOAD_TIME_THREAD = 3;
	/**
	 * 五分钟
	 */
	public static final int UPLOAD_TIME_FIVE = 5;
	/**
	 * 十分钟
	 */
	public static final int UPLOAD_TIME_TEN = 10;
	/**
	 * 十五分钟
	 */
	public static final int UPLOAD_TIME_FIFTEEN = 15;

	/**
	 * setUploadPolicy maps a null argument to UPLOAD_POLICY_INTERVA.
	 */
	public enum UploadPolicy {
		UPLOAD_POLICY_REALTIME, UPLOAD_POLICY_WIFI_ONLY, UPLOAD_POLICY_BATCH, UPLOAD_POLICY_INTERVA, UPLOAD_POLICY_DEVELOPMENT, UPLOAD_POLICY_WHILE_INITIALIZE
	}

	/**
	 * This stays null until setUploadPolicy is called.
	 */
	static UploadPolicy uploadPolicy;
	/**
	 * Starts at UPLOAD_TIME_THREAD, which is 3, and changes only through setUploadPolicy with a
	 * value from 0 to 60.
	 */
	private static int intervalRealtime = UPLOAD_TIME_THREAD;
	/**
	 * Set only by initialize. pageStart, pageEnd and recordAppStart read it, so they depend on
	 * initialize having run.
	 */
	private static Context context;

	private ZAagentManager() {
	}

	/**
	 * 设置统计模式及上报地址
	 * 
	 * @param mode
	 * @param host
	 */
	public static void setMode(int mode, String host) {
		Constant.setMode(mode);
		Constant.setZaSdkHost(host);
	}

	/**
	 * 设置数据上传策略，policy 为 null 时使用定时上传，默认间隔为3
	 * 
	 * @param policy
	 *            上传策略 {@code UPLOAD_POLICY_REALTIME, UPLOAD_POLICY_WIFI_ONLY, UPLOAD_POLICY_BATCH, UPLOAD_POLICY_INTERVA, UPLOAD_POLICY_DEVELOPMENT, UPLOAD_POLICY_WHILE_INITIALIZE }
	 * @param intervaltime
	 *            定时上传的间隔时间，可选值详见 UPLOAD_INTERVAL_REALTIME,UPLOAD_TIME_ONE,UPLOAD_TIME_THREAD,UPLOAD_TIME_FIVE,UPLOAD_TIME_TEN,UPLOAD_TIME_FIFTEEN
	 */
	public static void setUploadPolicy(UploadPolicy policy, int intervaltime) {
		if (policy == null) {
			uploadPolicy = UploadPolicy.UPLOAD_POLICY_INTERVA;
		} else {
			uploadPolicy = policy;
		}
		// A value outside 0 to 60 is ignored without an error and the previous interval is kept.
		// For example, passing 90 leaves 3, although the policy is still updated above.
		if (intervaltime >= 0 && intervaltime <= 60) {
			intervalRealtime = intervaltime;
		}
	}

	public static void OnNetworkRequestEvent(Context context, NetWorkRequestInfoBuilder builder) {
		StatisticSdk.getInstance(context).onNetworkRequest(builder);
	}

	public static void initialize(Context aContext, int appId) {
		// This must come before recordAppStart, because recordAppStart reads the static context
		// rather than taking a parameter.
		context = aContext;
		StatisticSdk.getInstance(aContext).init(appId);
		recordAppStart();
		Log.d("ZAagentManager", "recode APP initialize");
	}

	static int getIntervalRealtime() {
		return intervalRealtime;
	}

	private static void pageStart(String pageName) {
		StatisticSdk.getInstance(context).recordPageStart(pageName);
	}

	private static void pageEnd(String pageName) {
		// pageName is accepted but not used; recordPageEnd takes no argument.
		StatisticSdk.getInstance(context).recordPageEnd();
	}

	private static void recordAppStart() {
		StatisticSdk.getInstance(context).recordAppStart();
		Log.d("ZAagentManager", "recode recordAppStart");
	}

	public static void onResume(Context context) {
		StatisticSdk.getInstance(context).onResume(context);
		Log.d("ZAagentManager", "recode activity resume");
	}

	public static void onPause(Context context) {
		StatisticSdk.getInstance(context).onPause();
		Log.d("ZAagentManager", "recode activity pause");
	}

	/**
	 * This is called from an activity's onDestroy. If any running process whose name equals the
	 * package name has foreground importance, it returns without releasing the SDK. A null process
	 * list is treated as the app ending.
	 */
	public static void recordAppEnd(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			appEnd(context);
			return;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName))
				return;
		}
		appEnd(context);
	}

	private static void appEnd(Context context) {
		// Releases the SDK singleton for this context; later records go through getInstance again.
		StatisticSdk.getInstance(context).release();
		Log.d("ZAagentManager", "recode APP end");
	}

	private static void initEvent(Context context, String eventName, Map data) {
		StatisticSdk.getInstance(context).initEvent(eventName, data);
	}

	/**
	 * The data map is passed on unchanged and may be null; the touch handler in
	 * ZAStatisticsActivity passes null.
	 */
	public static void onEvent(Context context, String eventName, Map data) {
		initEvent(context, eventName, data);
		Log.d("ZAagentManager", "recode event");
	}
}
