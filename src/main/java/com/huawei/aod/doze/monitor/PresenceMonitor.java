/*
 * Listens to a vendor presence sensor and wakes the doze flow on every valid event, with no state
 * kept between events. Each event is checked for type and for two values. The values are logged
 * and reported as a big-data event with distance and manufacturer fields. Then a short wake lock
 * is taken and a presence message is posted to the main handler, replacing any one still queued.
 */
package com.huawei.aod.doze.monitor;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;

import com.huawei.aod.doze.Constants;
import com.huawei.aod.doze.DozeService;
import com.huawei.aod.monitor.AbsShotMonitor;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.util.Locale;

/**
 * presence sensor monitor
 *
 */
public class PresenceMonitor extends AbsShotMonitor implements IMonitor {
    /**
     * sensor id
     */
    private static final int SENSOR_TYPE_PRESENCE = 65583;

    /**
     * Both values[0], the distance, and values[1], the manufacturer code, must be present.
     */
    private static final int SENSOR_DATA_LENGTH = 2;
    private static final long WAKE_LOCK_TIMEOUT = 300;
    private static final String TAG = "PresenceMonitor";

    private final Handler mMainHandler;

    /**
     * constructor
     *
     * @param context application context
     * @param handler main work thread handler
     */
    public PresenceMonitor(Context context, Handler handler) {
        super(context);
        mMainHandler = handler;

        // getDefaultSensor with true returns the wake-up presence sensor, or null when the device
        // has none.
        mSensor = mSensorManager.getDefaultSensor(SENSOR_TYPE_PRESENCE, true);
    }

    @Override
    public boolean onSetup() {
        super.register();
        // Registration happens here; the false return is ignored by MonitorManager.
        return false;
    }

    @Override
    public void onShutdown() {
        super.unregister();
    }

    @Override
    protected void onSensorStateChange(SensorEvent event) {
        // A null event, a null sensor or another sensor type is dropped silently.
        if (event == null || event.sensor == null || event.sensor.getType() != SENSOR_TYPE_PRESENCE) {
            return;
        }
        if (event.values == null || event.values.length < SENSOR_DATA_LENGTH) {
            HwLog.error(TAG, "onSensorStateChange: invalid event values");
            return;
        }

        HwLog.info(TAG, String.format(Locale.ENGLISH, "onSensorStateChange: values[0]: %f, values[1]: %f",
                event.values[0], event.values[1]));
        // The manufacturer value is rounded to the nearest int, so 2.6f is reported as 3.
        bigDataReport(event.values[0], Math.round(event.values[1]));
        // The wake lock is taken before posting so the device stays awake until the handler runs.
        DozeService.acquireWakeLock(WAKE_LOCK_TIMEOUT);
        sendPresenceEvent();
    }

    @Override
    public void startMonitor() {
    }

    private void sendPresenceEvent() {
        // With no handler, the report and wake lock still happen but no message is sent.
        if (mMainHandler == null) {
            return;
        }
        Message message = Message.obtain();
        // Any presence message not yet handled is dropped, so several quick events collapse into
        // one.
        mMainHandler.removeMessages(Constants.AOD_MSG_PRESENCE);
        message.what = Constants.AOD_MSG_PRESENCE;
        mMainHandler.sendMessage(message);
    }

    private void bigDataReport(float distance, int manufactory) {
        ArrayMap<String, Object> keyValueMap = new ArrayMap<>();
        keyValueMap.put("DISTANCE", distance);
        keyValueMap.put("MANUFACTORY", manufactory);
        // The global context is used here rather than the context passed to the constructor.
        BigDataReporter.reportEvent(GlobalContext.getContext(), 227, keyValueMap);
    }
}
