/*
 * Collects AOD and fingerprint-icon usage statistics in one static ApBigData and sends them as a
 * single JSON event through HiViewEx. init must run first: until then every add method returns
 * without recording anything, and apReportQuitAod sends nothing. The two showing-flag methods turn
 * repeated show/hide calls into edges, saving a start time on the first show and adding the
 * elapsed milliseconds on the following hide. They also send start and stop tags through
 * BigDataReporter. apReportQuitAod converts the time totals to whole seconds and reports every
 * field.
 */
package com.huawei.aod.doze.apbigdata;

import android.content.Context;
import android.util.ArrayMap;

import com.huawei.android.app.HiViewEx;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.HwLog;

import org.json.JSONObject;

public class ApBigDataUtil {
    private static final String TAG = "ApBigDataUtil";

    /**
     * Only the reporting block takes this lock; the add methods change bigData without it.
     */
    private static final Object BIG_DATA_LOCK = new Object();

    private static final int MILLS_PER_SECOND = 1000;

    private static ApBigData bigData;

    /**
     * The edge-tracking state is separate from bigData, so show/hide edges are still tracked
     * before init, but addAodShowTime then drops the measured duration.
     */
    private static boolean sIsAodShowing = false;

    private static boolean sIsFpShowing = false;

    private static long sAodStartShowTime = 0;

    private static long sFpStartShowTime = 0;

    public static void init() {
        bigData = new ApBigData();
    }

    /**
     * Only a change of state has an effect: a repeated show call keeps the first start time. For
     * example, show at 1000 ms and hide at 6000 ms adds 5000 ms, and a hide with no show before it
     * does nothing.
     */
    public static void setAodShowingFlag(boolean isShowing, String brand) {
        long currentTime = System.currentTimeMillis();
        if (isShowing && !sIsAodShowing) {
            sIsAodShowing = true;
            sAodStartShowTime = currentTime;
            BigDataReporter.reportDubai("DUBAI_TAG_AOD_START", brand);
        }

        if (!isShowing && sIsAodShowing) {
            sIsAodShowing = false;
            addAodShowTime(currentTime - sAodStartShowTime);
            BigDataReporter.reportDubai("DUBAI_TAG_AOD_STOP", brand);
        }
    }

    /**
     * Same edge logic as the AOD flag, applied to the fingerprint icon with its own start time and
     * tags.
     */
    public static void setFpShowingFlag(boolean isShowing, String brand) {
        long currentTime = System.currentTimeMillis();
        if (isShowing && !sIsFpShowing) {
            sIsFpShowing = true;
            sFpStartShowTime = currentTime;
            BigDataReporter.reportDubai("DUBAI_TAG_UD_FP_START", brand);
        }

        if (!isShowing && sIsFpShowing) {
            sIsFpShowing = false;
            addFpShowTime(currentTime - sFpStartShowTime);
            BigDataReporter.reportDubai("DUBAI_TAG_UD_FP_STOP", brand);
        }
    }

    public static void addCoverTime(long time) {
        if (null == bigData) {
            return;
        }

        // Read-modify-write without a lock; two threads adding at once can lose one of the
        // additions.
        long value = bigData.getTotalCoverTime();
        bigData.setTotalCoverTime(time + value);
    }

    public static void addAnimationTime(long time) {
        if (null == bigData) {
            return;
        }

        long value = bigData.getAnimationShowTime();
        bigData.setAnimationShowTime(time + value);
    }

    public static void addAnimationCount() {
        if (null == bigData) {
            return;
        }

        int value = bigData.getAnimationCount();
        // Pre-increment stores the old value plus one, for example 4 becomes 5.
        bigData.setAnimationCount(++value);
    }

    public static void addAodShowTime(long time) {
        if (null == bigData) {
            return;
        }

        long value = bigData.getAodShowTotalTime();
        bigData.setAodShowTotalTime(time + value);
    }

    public static void addAodNudgeCount() {
        if (null == bigData) {
            return;
        }

        int value = bigData.getAodNudgeCount();
        bigData.setAodNudgeCount(++value);
    }

    public static void addAodTapCount() {
        if (null == bigData) {
            return;
        }

        int value = bigData.getAodTapCount();
        bigData.setAodTapCount(++value);
    }

    public static void addAodGlanceCount() {
        if (null == bigData) {
            return;
        }

        int value = bigData.getAodGlanceCount();
        bigData.setAodGlanceCount(++value);
    }

    public static void addFpShowTime(long time) {
        if (null == bigData) {
            return;
        }

        long value = bigData.getFpShowTotalTime();
        bigData.setFpShowTotalTime(time + value);
    }

    public static void addFpNudgeCount() {
        if (null == bigData) {
            return;
        }

        int value = bigData.getFpNudgeCount();
        bigData.setFpNudgeCount(++value);
    }

    public static void addFpTapCount() {
        if (null == bigData) {
            return;
        }

        int value = bigData.getFpTapCount();
        bigData.setFpTapCount(++value);
    }

    public static void addFpPickupCount() {
        if (null == bigData) {
            return;
        }

        int value = bigData.getFpPickupCount();
        bigData.setFpPickupCount(++value);
    }

    /**
     * The counter goes up by one while the level is replaced; the Dubai brightness report is sent
     * only after init, because of the null check above.
     */
    public static void addBrightnessChangeCountAndLevel(int level) {
        if (null == bigData) {
            return;
        }

        int value = bigData.getBrightnessChangeCount();
        bigData.setBrightnessChangeCount(++value);
        bigData.setBrightLevel(level);
        BigDataReporter.reportDubaiBrightLevelChange(level);
    }

    public static void apReportQuitAod(Context context) {
        // This check runs outside the lock, so nothing is reported when init has not been called.
        if (bigData == null) {
            return;
        }

        synchronized (BIG_DATA_LOCK) {
            ArrayMap<String, String> map = new ArrayMap<>();
            HwLog.info(TAG, "apReportQuitAod:" + bigData.toString());

            // Integer division truncates toward zero, so 2999 ms is reported as "1" and anything
            // under 1000 ms as "0".
            map.put("animationShowTime", String.valueOf(bigData.getAnimationShowTime() / MILLS_PER_SECOND));
            map.put("animationCount", String.valueOf(bigData.getAnimationCount()));

            map.put("aodShowTotalTime", String.valueOf(bigData.getAodShowTotalTime() / MILLS_PER_SECOND));
            map.put("aodNudge", String.valueOf(bigData.getAodNudgeCount()));
            map.put("aodTap", String.valueOf(bigData.getAodTapCount()));
            map.put("aodGlance", String.valueOf(bigData.getAodGlanceCount()));
            map.put("totalCoverTime", String.valueOf(bigData.getTotalCoverTime() / MILLS_PER_SECOND));

            map.put("fpShowTotalTime", String.valueOf(bigData.getFpShowTotalTime() / MILLS_PER_SECOND));
            map.put("fpNudge", String.valueOf(bigData.getFpNudgeCount()));
            map.put("fpTap", String.valueOf(bigData.getFpTapCount()));
            map.put("fpPickup", String.valueOf(bigData.getFpPickupCount()));

            map.put("brightnessChangeCount", String.valueOf(bigData.getBrightnessChangeCount()));
            map.put("brightLevel", String.valueOf(bigData.getBrightLevel()));
            // The map becomes one JSON object sent under a fixed event id, with app info taken
            // from the given context.
            HiViewEx.report(HiViewEx.byJson(990070216,
                    new JSONObject(map).toString()).putAppInfo(context));
            HwLog.warn(TAG, "HiViewEx reportWithIntArray succeed");
        }
    }
}
