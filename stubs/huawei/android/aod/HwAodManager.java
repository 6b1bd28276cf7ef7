/*
 * Stand-in for the vendor framework service client huawei.android.aod.HwAodManager (not available
 * off-device). On a device it forwards the AOD configuration and bitmap to the sensor hub; here it
 * keeps what it receives (readable through the getters) and logs it, so a run shows what the app
 * handed on. Also reached by reflection (ReflectUtil, ApSolutionUtil, TpControlHelper): keep the
 * names and signatures of getInstance, setFeatureConfig, sendCommandToTp, pauseAodWithScreenState
 * and preHandleAnimationRes.
 */
package huawei.android.aod;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HwAodManager {
    /**
     * AOD states reported by {@link #getAodStatus()}.
     */
    public static final int AOD_STATE_STOP = 0;
    public static final int AOD_STATE_START = 1;
    public static final int AOD_STATE_PAUSE = 3;
    public static final int AOD_STATE_RESUME = 4;

    private static final String TAG = "HwAodManager";

    private static HwAodManager sInstance;

    private AodConfigInfo mAodConfig;
    private List<Trigger> mTriggers = new ArrayList<>();
    private byte[] mBitmap;
    private int mAodStatus = AOD_STATE_STOP;
    private int mUpdateCount;

    private HwAodManager() {
    }

    public static synchronized HwAodManager getInstance() {
        if (sInstance == null) {
            sInstance = new HwAodManager();
        }
        return sInstance;
    }

    /**
     * Takes the configuration of the next AOD session.
     */
    public synchronized void setAodConfig(AodConfigInfo configInfo) {
        mAodConfig = configInfo;
        Log.i(TAG, "setAodConfig " + configInfo);
    }

    /**
     * Takes the triggers (with their layers and actions) the sensor hub runs.
     */
    public synchronized void setAodTriggers(List<Trigger> triggers) {
        mTriggers = triggers == null ? new ArrayList<>() : new ArrayList<>(triggers);
        int layers = 0;
        int actions = 0;
        StringBuilder types = new StringBuilder();
        for (Trigger trigger : mTriggers) {
            types.append(trigger.getTriggerType()).append(' ');
            for (Layer layer : trigger.getLayerList()) {
                layers++;
                actions += layer.getActionList().size();
            }
        }
        Log.i(TAG, "setAodTriggers triggers: " + mTriggers.size() + " (types " + types.toString().trim()
                + "), layers: " + layers + ", actions: " + actions);
        for (Trigger trigger : mTriggers) {
            Log.d(TAG, "  " + trigger);
        }
    }

    /**
     * Takes the AOD bitmap buffer.
     *
     * @param bitmap          the packed bitmap buffer
     * @param updateOffset    first byte the sensor hub reloads
     * @param isUpdateBattery whether the battery area changed
     */
    public synchronized void setAodBitmap(byte[] bitmap, int updateOffset, boolean isUpdateBattery) {
        mBitmap = bitmap;
        int used = 0;
        if (bitmap != null) {
            for (byte value : bitmap) {
                used += value != 0 ? 1 : 0;
            }
        }
        Log.i(TAG, "setAodBitmap size: " + (bitmap == null ? 0 : bitmap.length) + " bytes, non-zero: " + used
                + ", updateOffset: " + updateOffset + ", updateBattery: " + isUpdateBattery);
    }

    /**
     * Starts the AOD with the configuration, triggers and bitmap received last.
     */
    public synchronized void start() {
        mAodStatus = mAodStatus == AOD_STATE_PAUSE ? AOD_STATE_RESUME : AOD_STATE_START;
        Log.i(TAG, "start, status: " + mAodStatus);
    }

    /**
     * Refreshes a running AOD with what was received last.
     */
    public synchronized void update(boolean isForceRefresh) {
        mUpdateCount++;
        Log.i(TAG, "update force: " + isForceRefresh + ", count: " + mUpdateCount + ", status: " + mAodStatus);
    }

    public synchronized void pauseAodWithScreenState(int screenState) {
        mAodStatus = AOD_STATE_PAUSE;
        Log.i(TAG, "pauseAodWithScreenState " + screenState);
    }

    /**
     * The display is going to sleep or waking up.
     */
    public synchronized void setPowerState(int powerState) {
        Log.i(TAG, "setPowerState " + powerState);
    }

    public synchronized void preHandleAnimationRes(boolean isStartAnimation) {
        Log.i(TAG, "preHandleAnimationRes " + isStartAnimation);
    }

    public synchronized int setFeatureConfig(int featureId, String value) {
        Log.i(TAG, "setFeatureConfig " + featureId + " = " + value);
        return 0;
    }

    public synchronized void sendCommandToTp(int featureId, String command) {
        Log.i(TAG, "sendCommandToTp " + featureId + ": " + command);
    }

    public synchronized void updateAodVolumeInfo(AodVolumeInfo volumeInfo) {
        Log.i(TAG, "updateAodVolumeInfo " + volumeInfo);
    }

    public synchronized int getAodStatus() {
        return mAodStatus;
    }

    public synchronized AodConfigInfo getAodConfig() {
        return mAodConfig;
    }

    public synchronized List<Trigger> getAodTriggers() {
        return new ArrayList<>(mTriggers);
    }

    public synchronized byte[] getAodBitmap() {
        return mBitmap;
    }
}
