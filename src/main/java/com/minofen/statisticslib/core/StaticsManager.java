/*
 * Drives the statistics pipeline. onInit creates the DataManager, the shared observer presenter
 * and the poll manager, records the device id and a per-launch lifecycle UUID, and saves the
 * device info. Activity and page callbacks delegate to DataManager, while resume and pause start
 * and stop a polling schedule whose timeout triggers onSend. onSend runs on a new thread, sorts
 * the stored log entries into device, network and user-action groups and passes each group to its
 * upload manager. onInit must run before any other callback, because dataManager and statiPollMgr
 * are created only there.
 */
package com.minofen.statisticslib.core;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.minofen.security.ZASecurity;
import com.minofen.statisticslib.core.upload.UploadDeviceInfoManager;
import com.minofen.statisticslib.core.upload.UploadNetworkRequestInfoManager;
import com.minofen.statisticslib.core.upload.UploadUserActionManager;
import com.minofen.statisticslib.model.DeviceInfo;
import com.minofen.statisticslib.model.PageAction;
import com.minofen.statisticslib.presenter.ObserverPresenter;
import com.minofen.statisticslib.util.FileUtil;
import com.minofen.statisticslib.util.NetWorkUtil;
import com.minofen.statisticslib.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StaticsManager implements StaticsInterface, ObserverPresenter.ScheduleListener {


    /**
     * Static, so it is shared by every StaticsManager; onInit replaces it and onRelease destroys
     * it.
     */
    private static ObserverPresenter mObserverPresenter;

    private Context mContext;
    private StatiPollMgr statiPollMgr;
    private static final String LOG_TAG = StatiPollMgr.class.getSimpleName();
    private static DeviceInfo deviceInfo;
    /**
     * Public static so DataManager can stamp records with it; set in onInit and null before that.
     */
    public static String deviceId;
    /**
     * Empty until onInit runs; DataManager reuses it for the app-start record so that record
     * carries the launch id.
     */
    private static String appStartLifeCycleUuid = "";
    private DataManager dataManager;

    public StaticsManager(Context context) {
        mContext = context;
    }

    @Override
    public boolean onInit(int appId, String appSecret, String path) {
        dataManager = new DataManager();
        mObserverPresenter = ObserverPresenter.getInstance(this);
        if (mObserverPresenter != null) {
            mObserverPresenter.init(mContext);
        }
        if (mObserverPresenter != null) {
            mObserverPresenter.onStart(mContext);
        }
        statiPollMgr = new StatiPollMgr(this);
        deviceId = ZASecurity.getDeviceId(mContext);
        // A new UUID on each onInit call; onRecordAppStart must follow onInit for its record to
        // carry this id rather than the empty default.
        appStartLifeCycleUuid = UUID.randomUUID().toString();
        HandleDevice();
        return true;
    }

    private void HandleDevice() {
        // Device info is built and saved again on every onInit call.
        deviceInfo = Util.getDeviceInfo(mContext, deviceId);
        FileUtil.saveDeviceInfo(new Gson().toJson(deviceInfo));

    }

    @Override
    public void onRelease() {
        if (mObserverPresenter != null) {
            mObserverPresenter.destroy();
        }
        // Stops polling and then sends once more, so records stored so far are handed to the
        // uploaders.
        stopSchedule();
        onSend();
    }

    @Override
    public void onRecordAppStart() {
        DataManager.storeAppAction(PageAction.Event_Type_StartApp, mContext);
    }

    @Override
    public void onRecordAppEnd() {
        DataManager.storeAppAction(PageAction.Event_Type_WillTerminate, mContext);
        onRelease();//停止服务保存数据发送数据
    }


    @Override
    public void onPageStart(String eventInClassName) {
        // The second vararg is null; onInitPage reads only the first element.
        onInitPage(eventInClassName, null);
    }

    @Override
    public void onPageEnd() {
        // storeEvent must come before storePage, which clears the event list after writing.
        dataManager.storeEvent();
        dataManager.storePage();
    }

    @Override
    public void onResume(Context activity) {
        // A null activity is ignored entirely: the schedule is not started and no session is
        // opened.
        if (activity == null) {
            return;
        }
        startSchedule();
        // initSession casts the Context to Activity, so callers must pass an Activity here.
        onInitSession(activity);
    }

    @Override
    public void onPause() {
        // storeEvent prefers the page record, so while a page is open, events attach there rather
        // than to this session.
        dataManager.storeEvent();
        // Throws if no session was opened by onResume since the last pause.
        dataManager.storeSession();
        if (mObserverPresenter != null) {
            mObserverPresenter.onStop(mContext);
        }
        stopSchedule();

    }

    @Override
    public void onInitSession(Context context) {
        dataManager.initSession(context);

    }

    @Override
    public void onInitPage(String... params) {
        // params[0] is required; a call with no arguments throws ArrayIndexOutOfBoundsException.
        dataManager.initPage(params[0]);
    }

    @Override
    public void onInitEvent(String eventKey, Map map) {
        dataManager.onEvent(eventKey, map);
    }


    @Override
    public void onSend() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the calling thread, so onSend and onRelease return before any upload
                // starts.
                List<String> files = FileUtil.getAllLog();
                List<String> userActions = new ArrayList<>();
                List<String> netRequest = new ArrayList<>();
                if (files.size() > 0) {
                    for (String file : files) {
                        // Classification is by substring: an entry containing both device and
                        // network takes the device path, because device is checked first.
                        if (file.contains("device")) {
                            // Device entries are reported one at a time, while network and
                            // user-action entries go out as batches.
                            UploadDeviceInfoManager.getInstance(mContext).report(file);
                        } else if (file.contains("network")) {
                            netRequest.add(file);
                        } else {
                            userActions.add(file);
                        }
                    }

                    if (netRequest.size() > 0) {
                        UploadNetworkRequestInfoManager.getInstance(mContext).report(netRequest);
                    }
                    if (userActions.size() > 0) {

                        UploadUserActionManager.getInstance(mContext).report(userActions);
                    }
                }
            }
        }).start();
    }


    public void startSchedule() {


        // Development and realtime policies pass 1000; the interval policy passes
        // getIntervalRealtime() times 10000, e.g. 3 gives 30000; any other policy passes 60000 on
        // Wi-Fi and 300000 otherwise.
        if ((ZAagentManager.uploadPolicy == ZAagentManager.UploadPolicy.UPLOAD_POLICY_DEVELOPMENT) || (ZAagentManager.uploadPolicy == ZAagentManager.UploadPolicy.UPLOAD_POLICY_REALTIME)) {
            statiPollMgr.start(1 * 1000);
        } else if (ZAagentManager.uploadPolicy == ZAagentManager.UploadPolicy.UPLOAD_POLICY_INTERVA) {
            statiPollMgr.start(ZAagentManager.getIntervalRealtime() * 10 * 1000);
        } else {
            if (NetWorkUtil.isWifi(mContext)) {
                statiPollMgr.start(1*60*1000);
            } else {
                statiPollMgr.start(5*60*1000);
            }
        }
    }


    /**
     * Each timeout triggers a full onSend, each on its own new thread.
     */
    void onScheduleTimeOut() {
        Log.d(LOG_TAG, "onScheduleTimeOut  is sendData");
        onSend();
    }

    public void stopSchedule() {
        Log.d(LOG_TAG, "stopSchedule()");
        statiPollMgr.stop();
    }

    @Override
    public void onStart() {
        Log.d(LOG_TAG, "startSchedule");
        startSchedule();
    }

    @Override
    public void onStop() {
        stopSchedule();
    }

    @Override
    public void onReStart() {
        // Stopping and starting again re-evaluates the upload policy and the Wi-Fi state for the
        // new period.
        stopSchedule();
        startSchedule();
    }

    public static String getAppStartLifeCycleUuid() {
        return appStartLifeCycleUuid;
    }


}
