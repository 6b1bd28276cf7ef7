/*
 * Downloads avatar action packages one at a time in a started service. onStartCommand reads a
 * first action id, a target directory and an underscore-separated list of pending actions, then
 * queues a single polling loop on the shared executor. Every 10 seconds, while mStartGetAvatar is
 * set, the loop asks AvatarHelper for the current action. Result code 0 unzips the package,
 * advances the id and counter and removes the first pending entry from the list kept in
 * AvatarSharepreferenceUtils. Code 1 waits on a content observer with a 30-second timeout, and
 * onChange does the same bookkeeping; other outcomes stop the service, and the loop ends once
 * mRunThread is cleared.
 */
package com.huawei.aod;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.AvatarSharepreferenceUtils;
import com.huawei.aod.utils.FileUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.SafeIntentUtil;
import com.huawei.aod.utils.ZipUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AodAvatarService extends Service {

    private static final String TAG = "AodAvatarService";

    /**
     * First colon-separated field of the observer uri's last segment that marks a failed change;
     * matched ignoring case.
     */
    private static final String AVATAR_OBSERVER_FAIL = "fail";

    /**
     * Pause between polling rounds, 10 000 ms.
     */
    private static final long AVATAR_THREAD_TIMEOUT = 10 * 1000;

    private Context mContext;

    /**
     * Action id to request next; advanced after each successful download and wrapped by
     * handleAvatarInfo.
     */
    private int mCurrentScreenId = 0;

    /**
     * Successful downloads so far, compared with mNeedDownloadAvatarActionNum to decide when to
     * stop.
     */
    private int mGetAvatarInfoNum = 0;

    private String mAodDir = "";

    /**
     * Actions still to download, joined by underscores; each success drops the first entry, and
     * the result is saved to preferences.
     */
    private String mNotDownloadedAction = "";

    /**
     * Volatile because the executor thread reads it while main-thread code clears it;
     * onStartCommand sets it again.
     */
    private volatile boolean mRunThread = true;

    /**
     * Gate for the next request: cleared when a request is issued and set again only after a
     * successful parse, so a round with a pending wait issues nothing.
     */
    private volatile boolean mStartGetAvatar = true;

    /**
     * True while a polling loop is queued or running. Guarded by this service instance.
     */
    private boolean mLoopRunning = false;

    /**
     * Stays 3 when the start intent has no pending list; otherwise it becomes the number of
     * entries in that list.
     */
    private int mNeedDownloadAvatarActionNum = 3;

    /**
     * Main-looper handler holding the pending timeout; null when no observer wait is running.
     */
    private Handler mTimeOutHandler;

    /**
     * Built with a Handler on the thread that constructs the service, so onChange runs there. It
     * queries AvatarHelper again for the awaited id and, on code 0, repeats the bookkeeping of
     * updateAvatarInfo.
     */
    private ContentObserver mAvatarObserver = new ContentObserver((new Handler())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            String uriString = "";
            // Captured before any increment, so the parse and log use the action that was being
            // waited on.
            final int avatarAction = mCurrentScreenId;
            checkAvatarException(uri);
            Bundle avatarInfo = AvatarHelper.getInfo(mContext, avatarAction);
            if (avatarInfo != null) {
                int code = avatarInfo.getInt("RESULT", -1);
                HwLog.info(TAG, "enter AvatarObserver onChange code = " + code);
                if (code == 0) {
                    uriString = avatarInfo.getString("uri");
                    parseData(uriString, mAodDir, avatarAction);
                    mCurrentScreenId++;
                    mGetAvatarInfoNum++;
                    HwLog.info(TAG, "enter AvatarObserver onChange avatarUri:" + uriString
                            + " avatarAction: " + avatarAction
                            + " mCurrentScreenId:" + mCurrentScreenId
                            +" mGetAvatarInfoNum:"+ mGetAvatarInfoNum);
                    // Reopens the gate so the next polling round requests the following action.
                    mStartGetAvatar = true;
                    updateNotDownloadedAction();
                } else {
                    HwLog.info(TAG, "updata Avatar info mAvatarObserver code is not 0");
                    stopAvatarService();
                }
            } else {
                HwLog.warn(TAG, "enter AvatarObserver onChange avatarInfo null");
                if (mAvatarObserver != null) {
                    getContentResolver().unregisterContentObserver(mAvatarObserver);
                }
                stopAvatarService();
            }
            // Every change ends the wait: the observer is unregistered and the timeout removed,
            // whatever the result.
            dealAvatarTimeOut();
        }
    };

    /**
     * Ends an observer wait; nulling the handler records that no timeout is pending any more.
     */
    private void dealAvatarTimeOut() {
        HwLog.info(TAG, "dealAvatarTimeOut");
        if (mAvatarObserver != null) {
            getContentResolver().unregisterContentObserver(mAvatarObserver);
        }
        if (mTimeOutHandler != null) {
            mTimeOutHandler.removeCallbacks(mTimeOutRunnable);
            mTimeOutHandler = null;
        }
    }

    /**
     * used for getting avatar timeout
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            HwLog.info(TAG, "Avatar mTimeOutRunnable ");
            dealAvatarTimeOut();
            stopAvatarService();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        HwLog.info(TAG, "AodAvatarService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mCurrentScreenId = SafeIntentUtil.getIntExtra(intent, "current_screen_id", 0);
        mAodDir = SafeIntentUtil.getStringExtra(intent, "aod_dir");
        mNotDownloadedAction = SafeIntentUtil.getStringExtra(intent, "not_downloaded_action");

        // For example, a list "x_y" sets the target to 2; an empty list keeps the earlier target.
        if (!TextUtils.isEmpty(mNotDownloadedAction)) {
            mNeedDownloadAvatarActionNum = mNotDownloadedAction.split("_").length;
        }
        HwLog.info(TAG, "AodAvatarService onStartCommand"
                + " currentScreenId:" + mCurrentScreenId
                + " aodDir:" + mAodDir
                + " notDownloadedAction:" + mNotDownloadedAction);
        // Both flags are reset so a new start resumes the loop after an earlier stop. A start
        // queues a loop on the shared executor only when none is running.
        mRunThread = true;
        mStartGetAvatar = true;
        synchronized (this) {
            if (!mLoopRunning) {
                mLoopRunning = true;
                GlobalContext.getExecutorService().execute(() -> avatarThread());
            }
        }
        return START_NOT_STICKY;
    }

    private void avatarThread() {
        // Checked before each round, so after a stop the loop ends within one sleep of 10 s.
        while (keepLooping()) {
            try {
                HwLog.info(TAG, "avatarThread run mStartGetAvatar：" + mStartGetAvatar);
                if (mStartGetAvatar) {
                    HwLog.info(TAG, "handleAvatarInfo");
                    handleAvatarInfo();
                }
                // An interrupt only cuts the current sleep short; the loop continues while
                // keepLooping returns true.
                Thread.sleep(AVATAR_THREAD_TIMEOUT);
            } catch (InterruptedException ex) {
                HwLog.error(TAG, "avatarThread InterruptedException");
            }
        }
    }

    /**
     * Synchronized with the block in onStartCommand: either the old loop sees mRunThread true and
     * goes on, or it has already cleared mLoopRunning and the new start queues a fresh loop, so at
     * most one loop runs.
     */
    private synchronized boolean keepLooping() {
        if (!mRunThread) {
            mLoopRunning = false;
        }
        return mRunThread;
    }

    // Requests the next avatar action, wrapping the screen id back to the first action
    private void handleAvatarInfo() {
        // Cleared before the request, so no second request is made while a code-1 wait is open.
        mStartGetAvatar = false;
        // When the count reaches the target, for example 3 of 3, the service stops instead of
        // requesting more.
        if (mGetAvatarInfoNum < mNeedDownloadAvatarActionNum) {
            // Ids past 10010004 wrap to 10010001; for example, 10010005 becomes 10010001.
            if (mCurrentScreenId > 10010004) {
                mCurrentScreenId = 10010001;
            }
            HwLog.info(TAG, " mGetAvatarInfoNum: " + mGetAvatarInfoNum + " mCurrentScreenId: " + mCurrentScreenId);
            updateAvatarInfo(mCurrentScreenId, mAodDir);
        } else {
            stopAvatarService();
        }
    }

    private void updateAvatarInfo(int avatarAction, String avatarDir) {
        // Code 0 parses at once, code 1 waits for the observer with a timeout, and any other code
        // stops the service. A null bundle also stops the service.
        Bundle avatarInfo = AvatarHelper.getInfo(this, avatarAction);
        HwLog.info(TAG, "getAvatarInfo avatarInfo = " + avatarInfo + " avatarAction: " + avatarAction);
        if (avatarInfo != null) {
            int code = avatarInfo.getInt("RESULT", -1);
            HwLog.info(TAG, "getAvatarInfo code = " + code);
            if (code == 0) {
                String uriString = avatarInfo.getString("uri");
                String newVersion = avatarInfo.getString("VERSION");
                HwLog.info(TAG, " getAvatarInfo version:" + newVersion
                        + " screneId:" + avatarAction
                        + " version:" + newVersion
                        + " avatarAction:" + avatarAction);
                parseData(uriString, avatarDir, avatarAction);
                mCurrentScreenId++;
                mGetAvatarInfoNum++;
                mStartGetAvatar = true;
                updateNotDownloadedAction();
            } else if (code == 1) {
                // The timeout handler exists before the observer is registered, so a change that
                // arrives at once finds a timeout to cancel.
                mTimeOutHandler = new Handler(Looper.getMainLooper());
                // 30 000 ms for a change notification before mTimeOutRunnable stops the service.
                mTimeOutHandler.postDelayed(mTimeOutRunnable, 30000L);
                if (mAvatarObserver != null) {
                    // notifyForDescendants is true, so changes on child uris of this path also
                    // reach onChange, whose last segment checkAvatarException reads.
                    getContentResolver().registerContentObserver(
                            Uri.parse("content://com.huawei.hms.contentprovider/com.huawei.hms.avatar.avatarProvider/AvatarChange"),
                            true, mAvatarObserver);
                }
            } else {
                HwLog.info(TAG, "updateAvatarInfo else do nothing");
                stopAvatarService();
            }
        } else {
            stopAvatarService();
        }
    }

    /**
     * Drops the first pending entry and saves the rest; for example, "x_y_z" becomes "y_z". When
     * nothing is left, the saved directory value is cleared as well.
     */
    private void updateNotDownloadedAction() {
        List<String> notDownloadedActionList = null;
        if (!TextUtils.isEmpty(mNotDownloadedAction)) {
            notDownloadedActionList = Arrays.asList(mNotDownloadedAction.split("_"));
        }
        if (notDownloadedActionList != null && notDownloadedActionList.size() > 0) {
            ArrayList<String> temp = new ArrayList<>(notDownloadedActionList);
            // Copied because Arrays.asList returns a fixed-size list that rejects remove.
            temp.remove(0);
            mNotDownloadedAction = String.join("_", temp);
        } else {
            mNotDownloadedAction = "";
        }
        HwLog.info(TAG, "updateNotDownloadedAction notDownloadedAction:" + mNotDownloadedAction);
        if (TextUtils.isEmpty(mNotDownloadedAction)) {
            AvatarSharepreferenceUtils.put("not_downloaded_complete_avatar_dir", "");
        }
        AvatarSharepreferenceUtils.put("not_downloaded_complete_avatar_action", mNotDownloadedAction);
    }

    private void parseData(String uri, String avatarDir, int avatarAction) {
        HwLog.info(TAG, "enter parseData = " + uri);
        // A null or empty uri skips the unzip, but the callers still advance the id and the count.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        updateNewAvatarDir(uri, avatarDir, avatarAction);
    }

    private void updateNewAvatarDir(String uri, String avatarDir, int avatarAction) {
        // Resolves the content uri to a file path and unzips it into the per-action directory
        // built from avatarDir.
        String filePath = FileUtils.getFilePath(Uri.parse(uri), mContext);
        String avatarActionPath = AvatarHelper.spliceNewAvatarActionPath("avatar2", avatarDir,
                avatarAction);
        HwLog.info(TAG, "updateNewAvatarDir filePath:" + filePath + " aodActionPath:" + avatarActionPath);
        ZipUtil.unZipFileToCache(filePath, avatarActionPath, null);
    }

    private void checkAvatarException(Uri uri) {
        if (uri == null) {
            HwLog.warn(TAG, "checkAvatarException uri == null");
            return;
        }
        String uriString = uri.toString();
        // For a uri ending in "/fail:..." the last segment is "fail:...", whose first colon field
        // matches AVATAR_OBSERVER_FAIL.
        String statusInfo = uriString.substring(uriString.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(statusInfo)) {
            HwLog.warn(TAG, "checkAvatarException statusInfo is empty");
            return;
        }
        String[] statusInfoItem = statusInfo.split(":");
        if (statusInfoItem == null) {
            HwLog.warn(TAG, "checkAvatarException statusItem is empty");
            return;
        }
        // On failure only the observer is unregistered; onChange still goes on to query
        // AvatarHelper for the result.
        if (statusInfoItem.length > 0 && AVATAR_OBSERVER_FAIL.equalsIgnoreCase(statusInfoItem[0])) {
            if (mAvatarObserver != null) {
                getContentResolver().unregisterContentObserver(mAvatarObserver);
            }
            return;
        }
        HwLog.info(TAG, "checkAvatarException uri = " + uri);
    }

    private void stopAvatarService() {
        HwLog.info(TAG, "stopAvatarService");
        // Clearing the flag ends the polling loop at its next check; stopService then leads to
        // onDestroy.
        mRunThread = false;
        Intent avatarService = new Intent(this, AodAvatarService.class);
        stopService(avatarService);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HwLog.info(TAG, "AodAvatarService onDestroy");
        // Both flags are cleared so the executor loop exits, any open wait is ended, and the
        // observer is then unregistered and nulled so it cannot be registered again.
        mStartGetAvatar = false;
        mRunThread = false;
        dealAvatarTimeOut();
        super.onDestroy();
        if (mAvatarObserver != null) {
            getContentResolver().unregisterContentObserver(mAvatarObserver);
            mAvatarObserver = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        HwLog.info(TAG, "AodAvatarService onBind");
        // Binding is not supported; the service works only when started.
        return null;
    }
}
