/*
 * Sends usage statistics through the HiViewEx event service and power tag logs through HwLogEx.
 * Callers pass a small event id from the constants below; the report methods add it to
 * BASE_EVENT_ID to form the full id. An optional key-value map is sent as JSON, while an empty map
 * sends a bare event that carries only app info. The exit reason strings are values callers put
 * into those maps, and the DUBAI tags go to the two dubai methods, which do nothing unless the AP
 * solution is supported. Each send logs and swallows its own exceptions, so reporting never
 * interrupts the caller.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.huawei.android.app.HiEventEx;
import com.huawei.android.app.HiViewEx;
import com.huawei.android.util.HwLogEx;
import com.huawei.aod.doze.ApSolutionUtil;

import org.json.JSONObject;

public class BigDataReporter {
    public static final int NOT_SUPPORT_FOLD = -1;

    public static final int THEME_SOURCE_PRESET = 0;
    public static final int THEME_SOURCE_PACKAGE = 1;
    public static final int THEME_SOURCE_ONLINE = 2;
    private static final String TAG = "BigDataReporter";

    // 全局开关的手动变更
    public static final int REPORTER_GLOBAL_SWITCH_MANUAL_CHANGE = 100;
    public static final int REPORTER_TIMER_SWITCH_MANUAL_CHANGE = 101;
    public static final int REPORTER_TIMER_SWITCH_TIME_RANGE = 102;

    // 定时打开关闭统计
    public static final int REPORTER_SCHEDULED_START_ALARM = 201;
    public static final int REPORTER_SCHEDULED_END_ALARM = 202;

    // 进入/退出页面
    public static final int BASE_EVENT_ID = 990070000;
    /**
     * These are offsets added to BASE_EVENT_ID, so entering AOD reports as 990070000 + 205 =
     * 990070205.
     */
    public static final int REPORTER_ENTER_AOD = 205;
    public static final int REPORTER_QUIT_AOD = 206;
    public static final int AP_REPORTER_QUIT_AOD = 216;
    public static final int REPORTER_ENTER_AOD_VIEW = 212;

    // 跳页面
    public static final int REPORTER_PAGE_JUMP = 214;

    // 裁剪视频
    public static final int REPORTER_CLIP_VIDEO = 215;

    // 裁剪大小
    public static final int REPORTER_SCALE_PIC = 217;

    // 退出页面原因
    public static final String SCREEN_OFF = "SCREEN_OFF";
    /**
     * Exit reasons are plain strings put into report maps, together with SCREEN_OFF above.
     */
    public static final String TAP_TRIGGER = "TAP_TRIGGER";
    public static final String PICK_UP = "PICK_UP";
    public static final String TELEPHONY_TRIGGER = "TELEPHONY_TRIGGER";
    public static final String NUDGE_TRIGGER = "NUDGE_TRIGGER";
    public static final String TIME_OUT = "TIME_OUT";
    public static final String LOW_BATTERY = "LOW_BATTERY";
    public static final String SCHEDULED_START = "SCHEDULED_START";
    public static final String SCHEDULED_END = "SCHEDULED_END";
    public static final String QUIT_AOD = "QUIT_AOD";
    public static final String PROXIMITY_COVERED = "PROXIMITY_COVERED";
    public static final String PROXIMITY_FAR_AWAY = "PROXIMITY_FAR_AWAY";
    public static final String FP_START_AUTH = "FP_START_AUTH";
    public static final String FP_AUTH_FAILED = "FP_AUTH_FAILED";
    public static final String PRESENCE = "PRESENCE";

    // 应用风格类型改变
    public static final int REPORTER_SET_STYLE_TYPE = 210;
    // 应用网络主题
    public static final int REPORTER_APPLY_ONLINE_THEME = 213;

    // 定时开启关闭时间范围设置
    public static final int REPORTER_SET_START_TIME = 203;
    public static final int REPORTER_SET_END_TIME = 204;

    public static final int REPORTER_STYLE_DESCRIPTION = 218;
    public static final int REPORTER_RESTORE_ORIGINAL = 219;
    public static final int REPORTER_CLICK_PHOTO = 220;
    public static final int REPORTER_PHOTO_SOURCE = 221;
    public static final int REPORTER_EXTRACT_COLOR = 222;
    public static final int REPORTER_FESTIVAL_SWITCH_MANUAL_CHANGE = 223;
    public static final int REPORTER_AOD_SHARE = 224;
    public static final int REPORTER_CLICK_CLOUD_STYLE_DELETE_ICON = 225;
    public static final int REPORTER_CLICK_CLOUD_STYLE_DELETE_DIALOG = 226;
    public static final int REPORTER_START_ON_PRESENCE = 227;

    /**
     * Tags meant for reportDubai; the brightness tag is the one reportDubaiBrightLevelChange
     * writes under.
     */
    public static final String DUBAI_TAG_UD_FP_START = "DUBAI_TAG_UD_FP_START";
    public static final String DUBAI_TAG_UD_FP_STOP = "DUBAI_TAG_UD_FP_STOP";
    public static final String DUBAI_TAG_AOD_START = "DUBAI_TAG_AOD_START";
    public static final String DUBAI_TAG_AOD_STOP = "DUBAI_TAG_AOD_STOP";
    public static final String DUBAI_TAG_AOD_BRIGHTNESS = "DUBAI_TAG_AOD_BRIGHTNESS";

    /**
     * report data
     *
     * @param context application context.
     * @param eventId event id..
     * @param reportMsg report message.
     */
    public static void report(Context context, int eventId, ArrayMap<String, String> reportMsg) {
        try {
            // A null map is dropped with a warning and an empty map sends an event with only app
            // info; otherwise the map becomes a JSON string such as {"reason":"TIME_OUT"} under
            // the same computed id.
            if (reportMsg == null) {
                HwLog.warn(TAG, "HiViewEx report msg is null");
                return;
            }
            if (reportMsg.size() == 0) {
                HiEventEx event = new HiEventEx(BASE_EVENT_ID + eventId);
                event.putAppInfo(context);
                HiViewEx.report(event);
            } else {
                HiViewEx.report(HiViewEx.byJson(BASE_EVENT_ID + eventId, new JSONObject(reportMsg).toString())
                        .putAppInfo(context));
            }
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException is caught separately only to log a different message; both
            // branches then return silently.
            HwLog.error(TAG, "HiViewEx report fail and error");
        } catch (Exception e) {
            HwLog.error(TAG, "HiViewEx report type:" + eventId + "Report fail and error.");
        }
    }

    /**
     * Same flow as report, but map values may be any object JSONObject can wrap; a null map logs
     * at error level and send failures log at warn level, the reverse of report.
     */
    public static void reportEvent(Context context, int eventId, ArrayMap<String, Object> reportMsg) {
        try {
            if (reportMsg == null) {
                HwLog.error(TAG, "HiViewEx report msg is null");
            } else {
                if (reportMsg.size() == 0) {
                    HiEventEx event = new HiEventEx(BASE_EVENT_ID + eventId);
                    event.putAppInfo(context);
                    HiViewEx.report(event);
                } else {
                    HiViewEx.report(HiViewEx.byJson(BASE_EVENT_ID + eventId, new JSONObject(reportMsg).toString())
                            .putAppInfo(context));
                }
            }
        } catch (IllegalArgumentException e) {
            HwLog.warn(TAG, "HiViewEx report fail and error");
        } catch (Exception e) {
            HwLog.warn(TAG, "HiViewEx report type:" + eventId + "Report fail and error.");
        }
    }

    public static void reportDubai(String tag, String msg) {
        if (!ApSolutionUtil.isSupportApSolution()) {
            return;
        }

        // Writes "reason=" followed by msg under the given tag; it is skipped when the AP solution
        // is unsupported or the tag is empty, while a null msg is written as the text null.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        try {
            HwLogEx.dubaie(tag, "reason=" + msg);
        } catch (Exception e) {
            HwLog.error(TAG, "reportDubai Exception.");
        }
    }

    public static void reportDubaiBrightLevelChange(int level) {
        // Same AP solution gate but with no tag check; level 3, for example, is written as
        // "level=3" under the brightness tag.
        if (!ApSolutionUtil.isSupportApSolution()) {
            return;
        }

        try {
            HwLogEx.dubaie(DUBAI_TAG_AOD_BRIGHTNESS, "level=" + level);
        } catch (Exception e) {
            HwLog.error(TAG, "reportDubaiBrightLevelChange Exception.");
        }
    }
}
