/*
 * Runs the always-on display through a five-state machine driven by router messages 1 to 5. Enter
 * (3) and refresh (1) requests post a runnable to the UI handler. That runnable checks and
 * advances the state, then has BitmapTransManager add the transfer view on the virtual display's
 * context. Messages 4 and 2 then finish the step on the sensor hub and move to STARTED or UPDATED.
 * A refresh that meets an unfinished step is retried after 1.5 s, and message 5 returns to PAUSE.
 * init must run first, because it subscribes to the router.
 */
package com.huawei.aod;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.aod.HwAodManagerEx;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.framework.IMessageHandler;
import com.huawei.aod.framework.MessageRouter;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.utils.BigBoldUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.util.Optional;

public class AodDisplayManager extends AbsManager implements IMessageHandler {
    private static final String TAG = "AodDisplayManager";
    /**
     * The only message mHandler acts on. It is local to mHandler and separate from router message
     * 2.
     */
    private static final int MSG_REFRESH = 2; // delayed refresh message
    private static final int COUNT_INTI = 0;
    /**
     * Bounds retries per refresh request: the first delay sets the count to 1 and a retry sets it
     * to 2. A third attempt makes it 3, which is over the limit, so no message is sent.
     */
    private static final int MAX_REFRESH_DELAY_COUNT = 2;
    private static final long MSG_REFRESH_WAIT_MILLS = 1500L;
    private static final int AOD_STATE_START = 1;
    private static final int AOD_STATE_RESUME = 4;
    private static final int REFRESH_ENABLE = 1;
    private static final int REFRESH_DISABLE = 0;
    /**
     * Router message ids delivered to handleMessage below, which maps each id to one handler.
     */
    private static final Integer[] SUBSCRIBE_MESSAGES = new Integer[] {1, 2, 3, 4, 5};

    private static AodDisplayManager sInstance = null;
    /**
     * Delayed refresh attempts since the last fresh request; clearDelayedRefreshMsg sets it back
     * to 0.
     */
    private int mRefreshDelayCount = COUNT_INTI;
    /**
     * Volatile so that the public getters, which any thread may call, see transitions made inside
     * UI-handler runnables.
     */
    private volatile AodStatus mAodStatus = AodStatus.PAUSE;
    /**
     * Replays a delayed refresh with the flags packed into arg1 and arg2. It passes isDelayDo true
     * so the retry count keeps growing instead of restarting.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_REFRESH) {
                return;
            }
            HwLog.info(TAG, "handle MSG_REFRESH message");
            // If AodStateManager reports AOD is not ready to enter, the refresh is dropped and all
            // pending retries are cleared.
            if (!AodStateManager.getInstance(GlobalContext.getContext()).isAODReadyToEnter()) {
                HwLog.info(TAG, "addTransViewToWindow mHandler not ready.");
                clearDelayedRefreshMsg();
                return;
            }
            boolean needRefresh = msg.arg1 == REFRESH_ENABLE;
            boolean needRefreshTime = msg.arg2 == REFRESH_ENABLE;
            launchTransFromWindowView(false, needRefresh, needRefreshTime, true);
        }
    };
    private VirtualDisplayProvider mVirDisplayProvider;

    private AodDisplayManager(Context context) {
        super(context);
        mVirDisplayProvider = new VirtualDisplayProvider(context);
    }

    /**
     * The context is used only on the first call; a null context falls back to GlobalContext, and
     * only the application context is kept.
     */
    public static AodDisplayManager getInstance(Context context) {
        synchronized (AodDisplayManager.class) {
            if (sInstance == null) {
                synchronized (AodDisplayManager.class) {
                    Context finalContext = context == null ? GlobalContext.getContext() : context;
                    sInstance = new AodDisplayManager(finalContext.getApplicationContext());
                }
            }
            return sInstance;
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void init(Handler handler) {
        super.init(handler);
        // Subscribing here is what starts delivery of the five message ids.
        MessageRouter.getInstance().subscribe(TAG, this, SUBSCRIBE_MESSAGES);
    }

    @Override
    public void unInit() {
        // Releases the virtual display provider, stops router delivery and cancels queued retries.
        // mAodStatus keeps its current value.
        mVirDisplayProvider.onUnInit();
        MessageRouter.getInstance().unsubscribe(TAG);
        clearDelayedRefreshMsg();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case 1:
                handleRefreshAodMsg(msg);
                break;
            case 2:
                doRefresh(msg);
                break;
            case 3:
                handleEnterAodMsg();
                break;
            case 4:
                doEnterAod(msg);
                break;
            case 5:
                handleQuitAodMsg();
                break;
            default:
                HwLog.warn(getLogTag(), "message : " + msg.what + " not handled.");
                return false;
        }
        return true;
    }

    private void handleQuitAodMsg() {
        // Posted to the same handler as the enter and refresh runnables, so it runs after any of
        // them already queued.
        GlobalContext.getUIHandler().post(() -> {
            aodStatusChangeTo(AodStatus.PAUSE);
            clearDelayedRefreshMsg();
        });
    }

    /**
     * Completes a refresh only when isReadyToLaunch has moved the state to UPDATING. If a quit
     * reset it to PAUSE first, the result is discarded.
     */
    private void doRefresh(Message msg) {
        GlobalContext.getUIHandler().post(() -> {
            if (mAodStatus != AodStatus.UPDATING) {
                HwLog.warn(TAG, "do refresh aod abort for aod status is " + mAodStatus);
                return;
            }
            refreshAction(msg);
            aodStatusChangeTo(AodStatus.UPDATED);
        });
    }

    /**
     * Completes an enter only from STARTING, which isReadyToLaunch sets when it accepts an enter
     * request.
     */
    private void doEnterAod(Message msg) {
        GlobalContext.getUIHandler().post(() -> {
            if (mAodStatus != AodStatus.STARTING) {
                HwLog.warn(TAG, "do enter aod abort for aod status is " + mAodStatus);
                return;
            }
            enterAodAction(msg);
            aodStatusChangeTo(AodStatus.STARTED);
        });
    }

    private void handleEnterAodMsg() {
        // tablet initialize rotation when off.
        if (TabletUtils.isTabletProduct()) {
            HwLog.info(TAG, "initialize tablet rotation when screen off !");
            TabletUtils.initRotation();
        }

        // Fold screen initialize rotation when off.
        if (RotationControl.isSupportRotation() && !isAodManagerResumeState()) {
            HwLog.info(TAG, "initialize FullFold rotation when screen off !");
            RotationControl.initRotation();
        }
        BigBoldUtil.updateIsSupportKeyguardAnimation(mContext);
        // An enter asks for a content refresh but not a time refresh, and never counts as a
        // delayed retry.
        launchTransFromWindowView(true, true, false, false);
    }

    private void handleRefreshAodMsg(Message msg) {
        HwLog.warn(TAG, "handleRefreshAodMsg enter");
        // Taken before the state check, so it is also acquired for requests that are later delayed
        // or dropped.
        AODService.acquireWakeLock(mContext);
        boolean needRefresh = true;
        boolean needRefreshTime = true;
        Bundle extras = msg.getData();
        // Without a bundle, both flags stay true.
        if (extras != null) {
            needRefresh = extras.getBoolean("extra_force_refresh", true);
            needRefreshTime = extras.getBoolean("extra_time_refresh", true);
        }
        launchTransFromWindowView(false, needRefresh, needRefreshTime, false);
    }

    private void launchTransFromWindowView(
        boolean isEnterAod, boolean needRefresh, boolean needRefreshTime, boolean isDelayDo) {
        HwLog.info(TAG, "launchTransFromWindowView for isEnterAod " + isEnterAod);
        // With no virtual display context the request ends here and the state is left unchanged.
        Context context = getVirtualContext().orElse(null);
        if (context == null) {
            return;
        }
        // The state check runs inside the posted runnable, so it is serialised on the UI handler
        // with every other transition.
        Runnable runnable = () -> {
            if (!isReadyToLaunch(isEnterAod, isDelayDo, needRefresh, needRefreshTime)) {
                return;
            }
            BitmapTransManager.getInstance().addTransViewToWindow(context, isEnterAod,
                needRefresh, needRefreshTime);
        };
        GlobalContext.getUIHandler().post(runnable);
    }

    /**
     * An enter is accepted only from PAUSE. A refresh is dropped in PAUSE, delayed in STARTING or
     * UPDATING, and accepted in STARTED or UPDATED. For example, a refresh during STARTING
     * schedules a retry, and an accepted refresh moves the state to UPDATING and cancels the
     * retries.
     */
    private boolean isReadyToLaunch(boolean isEnterAod, boolean isDelayDo, boolean needRefresh,
        boolean needRefreshTime) {
        if (isEnterAod) {
            if (mAodStatus != AodStatus.PAUSE) {
                HwLog.warn(TAG, "request enter aod abort for aod status is " + mAodStatus);
                return false;
            }
            aodStatusChangeTo(AodStatus.STARTING);
            return true;
        }

        if (mAodStatus == AodStatus.PAUSE) {
            HwLog.warn(TAG, "request refresh aod abort for aod status is " + mAodStatus);
            clearDelayedRefreshMsg();
            return false;
        }

        if (mAodStatus != AodStatus.STARTED && mAodStatus != AodStatus.UPDATED) {
            sendUpdateViewHandleDelay(needRefresh, needRefreshTime, isDelayDo);
            HwLog.warn(TAG, "request refresh aod delayed for aod status is " + mAodStatus);
            return false;
        }
        aodStatusChangeTo(AodStatus.UPDATING);
        clearDelayedRefreshMsg();
        return true;
    }

    /**
     * Removing everything is enough, because only sendUpdateViewHandleDelay posts to mHandler, and
     * it posts only MSG_REFRESH.
     */
    private void clearDelayedRefreshMsg() {
        mHandler.removeCallbacksAndMessages(null);
        mRefreshDelayCount = COUNT_INTI;
    }

    private void sendUpdateViewHandleDelay(
        boolean needRefresh, boolean needRefreshTime, boolean isDelayDo) {
        // A fresh request restarts the count, so each new refresh gets its own two retries.
        if (!isDelayDo) {
            mRefreshDelayCount = COUNT_INTI;
        }

        // Replaces any queued retry, so only the latest flags are replayed.
        mHandler.removeMessages(MSG_REFRESH);
        mRefreshDelayCount ++;
        if (mRefreshDelayCount > MAX_REFRESH_DELAY_COUNT) {
            HwLog.warn(TAG, "sendUpdateViewHandleDelay reach max update delay count.");
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_REFRESH;
        msg.arg1 = needRefresh ? REFRESH_ENABLE : REFRESH_DISABLE;
        msg.arg2 = needRefreshTime ? REFRESH_ENABLE : REFRESH_DISABLE;
        mHandler.sendMessageDelayed(msg, MSG_REFRESH_WAIT_MILLS);
    }

    private void refreshAction(Message msg) {
        Bundle extras = msg.getData();
        boolean needRefresh = true;
        boolean needRefreshTime = true;
        if (extras != null) {
            needRefresh = extras.getBoolean("extra_force_refresh", true);
            needRefreshTime = extras.getBoolean("extra_time_refresh", true);
        }
        // A message without a ConfigManager in obj passes null on to AodStateManager.
        ConfigManager configManager = msg.obj instanceof ConfigManager ? (ConfigManager)msg.obj : null;
        AodStateManager.getInstance(getContext()).updateBitmapForSensorhub(
            needRefresh, needRefreshTime, configManager);
    }

    private void enterAodAction(Message msg) {
        ConfigManager configManager = msg.obj instanceof ConfigManager ? (ConfigManager)msg.obj : null;
        AodStateManager.getInstance(getContext()).setupAodViewForSensorhub(configManager);
    }

    private void aodStatusChangeTo(AodStatus status) {
        mAodStatus = status;
        HwLog.info(TAG, "aod status changed to:" + mAodStatus);
    }

    private enum AodStatus {
        PAUSE,          // idle status
        STARTING,       // prepare content for entering aod
        STARTED,        // aod has already been enter
        UPDATING,       // is updating aod content
        UPDATED         // aod has already updated
    }

    /**
     * True when the system AOD status is 1 or 4; static, so it does not depend on this manager's
     * state.
     */
    public static boolean isAodManagerResumeState() {
        int aodStatus = HwAodManagerEx.getAodStatus();
        return aodStatus == AOD_STATE_START || aodStatus == AOD_STATE_RESUME;
    }

    public boolean isAodPaused() {
        return mAodStatus == AodStatus.PAUSE;
    }

    public boolean isAodStatusAllowReleaseLock() {
        // False only between an accepted launch and its completing message 4 or 2.
        return mAodStatus != AodStatus.STARTING && mAodStatus != AodStatus.UPDATING;
    }

    public Optional<Context> getVirtualContext() {
        return mVirDisplayProvider == null ? Optional.empty() : mVirDisplayProvider.getContext();
    }

    public Optional<VirtualDisplay> getVirtualDisplay() {
        return mVirDisplayProvider == null ? Optional.empty() : mVirDisplayProvider.getVirtualDisplay();
    }

    public void recreateVirtualDisplay() {
        mVirDisplayProvider.recreateVirtualDisplay();
    }
}
