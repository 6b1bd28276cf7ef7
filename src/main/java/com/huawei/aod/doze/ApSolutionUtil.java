/*
 * Static helpers for the always-on display (AOD) doze mode. System properties are read once at
 * class load to pick the AOD solution (AP or sensor hub), the product board and demo builds. The
 * class pushes brightness and the two-bit move range to the power manager and HwAodManager through
 * reflection. It posts exit and update messages to a caller-supplied handler and reads and writes
 * AOD settings through OsUtils. It also loads the emoji wallpaper bitmap:
 * getEmojiCollisionAodAndDefault calls getEmojiCollisionAod, which runs EmojiCollisionAodRunnable
 * on the shared executor with a 2-second limit, then falls back to a file on disk.
 */
package com.huawei.aod.doze;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.doze.apbigdata.ApBigDataUtil;
import com.huawei.aod.monitor.BatteryController;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ThemeParserUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ApSolutionUtil {
    // set range for two-bit screen
    private static final int TWOBIT_SCREEN_LIMIT_BUFFER = 6;

    /**
     * Size of the array filled by View.getLocationOnScreen: index 0 is x and index 1 is y.
     */
    private static final int POSITION_LENGTH = 2;

    /**
     * Used only to reduce the index in the log line of setDozeScreenRamBit.
     */
    private static final int TWOBIT_DISPALY_TYPE = 3;

    /**
     * Number of entries in TOP_MARGIN_MOVE_RANGE_TWOBIT, used as the modulus that wraps the range
     * index.
     */
    private static final int DIVISOR_NUM = 3;

    // set position key
    private static final String TWO_BIT_RANGE_INDEX = "two_bit_range_index";

    private static final String TAG = ApSolutionUtil.class.getSimpleName();

    private static final String JSC_BOARD_NAME = "JSC";

    private static final String TINA_BOARD_NAME = "TINA";

    private static final String KATHY_BOARD_NAME = "KATHY";

    private static final String RNA_BOARD_NAME = "RNA";

    private static final String REX_BOARD_NAME = "REX";

    private static final String MNA_BOARD_NAME = "MNA";

    private static final String LNA_BOARD_NAME = "LNA";

    private static final String NAM_BOARD_NAME = "NAM";

    private static final String NLJ_BOARD_NAME = "NLJ";

    /**
     * Mode code sent alone as the whole parameter when a single clock is shown.
     */
    private static final int ALPM_SINGLE_CLOCK = 4;

    /**
     * Mode code placed in the low 16 bits of the parameter when a dual clock is shown, with the
     * start Y point above it.
     */
    private static final int ALPM_DUAL_CLOCK = 5;

    private static final int RESULT_ERR = -1;

    private static final String DISPLAY_INVERSION_ENABLED = "accessibility_display_inversion_enabled";

    /**
     * Shift that moves the start Y point into the upper 16 bits of the packed parameter.
     */
    private static final int MOVE_LEFT_16 = 16;

    private static final String AOD_DOZE_STATE = "aod_doze_state";

    private static final String AOD_STYLE_FULLSCREEN = "8";

    private static final String AOD_STYLE_HALFSCREEN = "9";

    private static final int AOD_STYLE_FEATURE = 1;

    private static final int AWAKEN_ON_PLUGIN_OPEN = 7;

    /**
     * Delay in milliseconds before the fast-finger exit message on dual-display products.
     */
    private static final int FAST_FINGER_AUTH_DELAY = 35;

    private static final String SHUT_DOWN_ACTION_PROPERTY = "sys.shutdown.requested";

    /**
     * Evaluated once at class load; true if either the vendor or the country property equals
     * "demo", ignoring case.
     */
    private static final boolean IS_DEMO_VERSION = "demo".equalsIgnoreCase(
        SystemPropertiesEx.get("ro.hw.vendor", "")) || "demo".equalsIgnoreCase(
        SystemPropertiesEx.get("ro.hw.country", ""));

    /**
     * Read once at class load, defaulting to 0. A value of 2 selects the AP solution and 1 selects
     * the sensor hub solution.
     */
    private static final int AOD_SOLUTION_SUPPORT = SystemPropertiesEx.getInt("ro.config.support_aod", 0);

    private static final int AOD_SOLUTION_SUPPORT_VALUE = 2;

    private static final boolean IS_SUPPORT_AP_SOLUTION = AOD_SOLUTION_SUPPORT == AOD_SOLUTION_SUPPORT_VALUE;

    private static final boolean IS_SUPPORT_SENSOR_HUB_SOLUTION = AOD_SOLUTION_SUPPORT == 1;

    private static final boolean IS_BUILD_VERSION_BIGGER_THAN_Q = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;

    /**
     * Uses a substring match on the upper-cased board, so any board containing RNA counts; fixed
     * for the life of the process.
     */
    private static final boolean IS_RNA_PRODUCT = SystemPropertiesEx.get("ro.product.board", "UNKOWN").toUpperCase(
        Locale.US).contains(RNA_BOARD_NAME);

    private static final boolean IS_REX_PRODUCT = SystemPropertiesEx.get("ro.product.board", "UNKOWN").toUpperCase(
        Locale.US).contains(REX_BOARD_NAME);

    /**
     * Longest time, in milliseconds, that setDozeScreenBrightnessZero blocks its caller.
     */
    private static final long SET_AOD_BRIGHTNESS_TIME_OUT = 80;

    private static final String KEY_KEYGUARD_TYPE = "keyguard_type";

    private static final String KEY_KEYGUARD_DISABLED = "keyguard_disabled";

    private static final String KEYGUARD_DISABLED_VALUE = "true";

    private static final String KEYGUARD_TYPE_SLIDING = "0";

    private static final String EMOJI_LIVE_WALLPAPER_PATH = "content://com.huawei.livewallpaper.emojiball"
        + "/get_aod_image";

    /**
     * Pause in milliseconds between attempts in getEmojiCollisionBg.
     */
    private static final long GET_EMOJI_IMAGE_RETRY_INTERVAL = 200L;

    /**
     * File decoded when the wallpaper provider yields no bitmap within the time limit.
     */
    private static final String EMOJI_LIVE_DEFAULT_WALLPAPER_PATH =
        "/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/aod_image_0.jpg";

    // for display inversion
    private static final boolean IS_SUPPORT_INVERSION_DISPLAY = false;

    // Ultra sonic feature of multi System
    private static final int ULTRASONIC_FEATURE = 2050;

    private static final String KEYGUARD_SYSTEM_SENSOR = "com.huawei.android.hardware.SystemSensorManagerEx";

    private static final String KEYGUARD_METHOD_NAME = "supportSensorFeature";

    /**
     * Start Y values for the two-bit move range, chosen by the range index modulo 3.
     */
    private static final int[] TOP_MARGIN_MOVE_RANGE_TWOBIT = {342, 435, 528};

    public static boolean isSupportApSolution() {
        return IS_SUPPORT_AP_SOLUTION;
    }

    public static boolean isSupportSensorHubSolution() {
        return IS_SUPPORT_SENSOR_HUB_SOLUTION;
    }

    public static boolean isSupportCombinedSolution() {
        return IS_SUPPORT_AP_SOLUTION && IS_SUPPORT_SENSOR_HUB_SOLUTION;
    }

    /**
     * set the two bit move range of the doze screen
     *
     * @param isDualClock boolean
     * @param index index
     */
    public static void setDozeScreenRamBit(boolean isDualClock, int index) {
        // set start y point
        int startYPoint = getTopMarginMoveRangeTwoBit(index) - TWOBIT_SCREEN_LIMIT_BUFFER;
        // Only the dual-clock case packs the start Y point. In the single-clock case startYPoint
        // is computed but only logged. Example: index 4 wraps to 1, giving 435 - 6 = 429, so the
        // dual-clock parameter is (429 << 16) + 5 = 28114949.
        int parameter;
        if (isDualClock) {
            parameter = (startYPoint << MOVE_LEFT_16) + ALPM_DUAL_CLOCK;
        } else {
            parameter = ALPM_SINGLE_CLOCK;
        }
        // check set result
        int setMoveRangeResult = setDozeScreenBrightness(parameter);
        // The log shows the index reduced modulo 3, which matches the range entry that was
        // actually used.
        HwLog.info(TAG, "indexSetTwoBitRange:" + (index % TWOBIT_DISPALY_TYPE) + " startYPoint："
            + startYPoint + " isDualClock:" + isDualClock + " setMoveRangeResult:" + setMoveRangeResult);
    }

    /**
     * set two bit range index
     *
     * @param context Context
     * @param index index
     */
    public static void setSetTwoBitRangeIndex(Context context, int index) {
        HwLog.info(TAG, "setSetTwoBitRangeIndex index = " + index);
        // Stored under two_bit_range_index, where getSetTwoBitRangeIndex reads it back with a
        // default of 0.
        OsUtils.putSecurityInt(context, TWO_BIT_RANGE_INDEX, index);
    }

    /**
     * get two bit range index
     *
     * @param context Context
     * @return index
     */
    public static int getSetTwoBitRangeIndex(Context context) {
        return OsUtils.getSecurityInt(context, TWO_BIT_RANGE_INDEX, 0);
    }

    public static int getTopMarginMoveRangeTwoBit(int index) {
        // For a non-negative index the entries cycle: 0→342, 1→435, 2→528, 3→342 again.
        int rangeIndex = index % DIVISOR_NUM;
        if (rangeIndex >= DIVISOR_NUM) {
            rangeIndex = DIVISOR_NUM - 1;
        }
        return TOP_MARGIN_MOVE_RANGE_TWOBIT[rangeIndex];
    }

    /**
     * set brightness of the screen
     *
     * @param brightness brightness
     * @return result of the call, or -1 on failure
     */
    public static int setDozeScreenBrightness(int brightness) {
        // The value is recorded for statistics before the call, so failed calls are counted too.
        // The same entry receives plain brightness levels and the packed move-range parameter.
        ApBigDataUtil.addBrightnessChangeCountAndLevel(brightness);
        try {
            // PowerManagerEx is looked up on each call, and setAodBrightness is invoked on a fresh
            // instance made by its no-argument constructor.
            Class<?> classType = Class.forName("com.huawei.android.os.PowerManagerEx");

            Method method = classType.getDeclaredMethod("setAodBrightness", int.class);
            method.setAccessible(true);
            Object object = method.invoke(classType.newInstance(), brightness);

            // A non-Integer return falls through to RESULT_ERR, so callers cannot tell a bad
            // return type apart from a reflection failure.
            if (object instanceof Integer) {
                return (Integer) object;
            }
        } catch (ReflectiveOperationException classCastException) {
            HwLog.error(TAG, "set setAodBrightness failed get exception1");
        } catch (Exception exception) {
            HwLog.error(TAG, "set setAodBrightness failed get exception2");
        }

        return RESULT_ERR;
    }

    /**
     * To decide the aod screen to be fullscreen or halfscreen, set the flag to HwAodManager
     *
     * @param context Context
     */
    public static void setFeatureConfig(Context context) {
        if (context == null) {
            return;
        }

        // Nothing is sent unless the device is configured for fullscreen 60 Hz AOD; both early
        // returns leave HwAodManager untouched.
        if (!AodConfig.isSupportFullscreenWork60hz()) {
            return;
        }

        try {
            String flag;
            // The chosen theme decides the flag: "8" for a fullscreen AOD theme, "9" otherwise.
            if (FullScreenUtil.isFullScreenAod(ThemeParserUtils.getChosenThemeInfo(context))) {
                flag = AOD_STYLE_FULLSCREEN;
            } else {
                flag = AOD_STYLE_HALFSCREEN;
            }

            Class<?> classType = Class.forName("huawei.android.aod.HwAodManager");

            Method method = classType.getDeclaredMethod("getInstance");
            // getInstance is static, so it is invoked with a null target to get the singleton that
            // receives setFeatureConfig.
            Object object = method.invoke(null);

            Method featureConfigMethod = classType.getDeclaredMethod("setFeatureConfig", int.class, String.class);
            Object rst = featureConfigMethod.invoke(object, AOD_STYLE_FEATURE, flag);

            HwLog.info(TAG, "call setFeatureConfig succeed rst = " + rst.toString());
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
            InvocationTargetException exception) {
            HwLog.error(TAG, "setFeatureConfig failed exception");
        } catch (Exception exception) {
            HwLog.error(TAG, "setFeatureConfig exception");
        }
    }

    /**
     * set the brightness of the doze screen to zero
     */
    public static void setDozeScreenBrightnessZero() {
        // supplyAsync without an executor runs the call on the common ForkJoinPool. If the 80 ms
        // wait times out, the reflective call keeps running there; only this thread stops waiting.
        // The value passed is the AWAKEN_ON_PLUGIN_OPEN constant.
        CompletableFuture<Integer> completableFuture = CompletableFuture.supplyAsync(
            () -> ApSolutionUtil.setDozeScreenBrightness(AWAKEN_ON_PLUGIN_OPEN));

        try {
            int light = completableFuture.get(SET_AOD_BRIGHTNESS_TIME_OUT, TimeUnit.MILLISECONDS);
            HwLog.info(TAG, "setDozeScreenBrightness 0 light:" + light);
        } catch (InterruptedException | ExecutionException | TimeoutException exception) {
            HwLog.warn(TAG, "setDozeScreenBrightness 0 exception");
        }
    }

    /**
     * check the point in the view
     *
     * @param event MotionEvent
     * @param view View
     * @param touchRange touchRange
     * @return true when in the view
     */
    public static boolean isTouchInView(MotionEvent event, View view, int touchRange) {
        if (view == null || event == null) {
            return false;
        }

        // Event coordinates are truncated to int and compared against the view's on-screen
        // rectangle.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int[] location = new int[POSITION_LENGTH];
        view.getLocationOnScreen(location);
        HwLog.info(TAG, "finger location {(" + location[0] + "," + location[1] + "),(" + (location[0] + view.getWidth())
            + "," + (location[1] + view.getHeight()) + ")}");
        // The rectangle is widened by touchRange on every side, with inclusive left/top and
        // exclusive right/bottom edges. Example: a view at (100,200) that is 50 wide and 40 high,
        // with touchRange 10, accepts x in [90,160) and y in [190,250).
        if ((location[0] - touchRange) <= x && x < (view.getWidth() + location[0] + touchRange)
            && (location[1] - touchRange) <= y && y < (view.getHeight() + location[1] + touchRange)) {
            return true;
        }

        return false;
    }

    /**
     * start runnable to quit aod
     *
     * @param handler Handler
     * @param msgOptReason int
     */
    public static void quitAod(Handler handler, int msgOptReason) {
        if (handler == null) {
            return;
        }

        // Pending exit messages are removed first, so repeated calls leave one exit queued
        // carrying the latest reason.
        handler.removeMessages(Constants.AOD_MSG_EXIT);
        Message msg = Message.obtain();
        msg.what = Constants.AOD_MSG_EXIT;
        Bundle data = new Bundle();
        // The reason travels in the message Bundle under AOD_MSG_OPT_REASON, not in arg1 or arg2.
        data.putInt(Constants.AOD_MSG_OPT_REASON, msgOptReason);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public static void quitFastFingerAod(Handler handler, int msgOptReason) {
        if (handler == null) {
            return;
        }

        // Removing pending exits also cancels an earlier delayed exit, so each call restarts the
        // delay with its own reason.
        handler.removeMessages(Constants.AOD_MSG_EXIT);
        Message msg = Message.obtain();
        msg.what = Constants.AOD_MSG_EXIT;
        Bundle data = new Bundle();
        data.putInt(Constants.AOD_MSG_OPT_REASON, msgOptReason);
        msg.setData(data);
        // Dual-display products use the fixed 35 ms delay; all others use the configured
        // fast-finger delay.
        if (CommonUtils.isDualDisplayProduct()) {
            handler.sendMessageDelayed(msg, FAST_FINGER_AUTH_DELAY);
        } else {
            handler.sendMessageDelayed(msg, AodConfig.getFastFingerAuthDelay());
        }
    }

    /**
     * judge user is enabled color invert
     *
     * @param context Context
     * @return true when enable color invert
     */
    public static boolean isEnableDisplayInversion(Context context) {
        // Only a setting value of exactly 1 counts as enabled; a missing value defaults to 0.
        return OsUtils.getSecurityInt(context, DISPLAY_INVERSION_ENABLED, 0) == 1;
    }

    /**
     * judge whether aod can be displayed
     *
     * @param context Context
     * @return true when can display aod
     */
    public static boolean isReadyToDisplayAod(Context context) {
        if (context == null) {
            return false;
        }

        // Since isSupportColorInversionDisplay returns the constant false, the result is simply
        // that inversion is not enabled. A null context gives false.
        return !(!isSupportColorInversionDisplay() && isEnableDisplayInversion(context));
    }

    /**
     * update aod
     *
     * @param handler Handler
     * @param msgOptReason int
     */
    public static void updateAod(Handler handler, int msgOptReason) {
        if (handler == null) {
            return;
        }

        // Coalesces updates the same way quitAod coalesces exits: an older queued update is
        // dropped before the new one is sent.
        handler.removeMessages(Constants.AOD_MSG_UPDATE);
        Message msg = Message.obtain();
        msg.what = Constants.AOD_MSG_UPDATE;
        Bundle data = new Bundle();
        data.putInt(Constants.AOD_MSG_OPT_REASON, msgOptReason);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * judge user awake on power mode
     *
     * @param context Context
     * @return true when in power plug mode
     */
    public static boolean isAwakeOnpluggedIn(Context context) {
        // Requires the system setting stay_on_while_plugged_in to equal AWAKEN_ON_PLUGIN_OPEN
        // exactly; other non-zero values return false.
        boolean awakeOnpluggedIn = OsUtils.getSystemInt(context, "stay_on_while_plugged_in",
            0) == AWAKEN_ON_PLUGIN_OPEN;
        if (awakeOnpluggedIn) {
            HwLog.info(TAG, "awakeOnpluggedIn " + awakeOnpluggedIn);
            // The battery status is refreshed before isUsbPlugin is read, so the result reflects
            // the current plug state rather than a cached one.
            BatteryController.getInstance(context).updateBatteryStatus(true);
            if (BatteryController.getInstance(context).getBatteryStatus().isUsbPlugin()) {
                return true;
            }
        }
        return false;
    }

    /**
     * put int into setting database
     *
     * @param context Context
     */
    public static void enterAodDozeState(Context context) {
        HwLog.info(TAG, "set aod doze state to 1.");
        // Written as 1 here and reset to 0 by quitAodDozeState; the two calls are meant to bracket
        // an AOD session.
        OsUtils.putSecurityInt(context, AOD_DOZE_STATE, 1);
    }

    /**
     * put int into setting database
     *
     * @param context Context
     */
    public static void quitAodDozeState(Context context) {
        HwLog.info(TAG, "set aod doze state to 0.");
        OsUtils.putSecurityInt(context, AOD_DOZE_STATE, 0);
    }

    /**
     * judge the handler have the message
     *
     * @param handler Handler
     * @param runnable Runnable
     * @return true when the handler has the callback
     */
    public static boolean hasCallbacks(Handler handler, Runnable runnable) {
        if (handler == null || runnable == null) {
            return false;
        }

        try {
            // The method is found by name through getMethod, which sees only public methods. A
            // null argument, a non-Boolean result or any reflective failure all give false.
            Method method = handler.getClass().getMethod("hasCallbacks", Runnable.class);
            method.setAccessible(true);
            Object object = method.invoke(handler, runnable);
            if (object instanceof Boolean) {
                return (boolean) object;
            }
        } catch (ReflectiveOperationException classCastException) {
            HwLog.error(TAG, "hasCallbacks ReflectiveOperationException.");
        }
        return false;
    }

    /**
     * initialization Theme Info
     *
     * @param context Context
     * @param aodPreferenceManager AODPreferenceManager
     */
    public static void initThemeInfo(Context context, AODPreferenceManager aodPreferenceManager) {
        if (context == null || aodPreferenceManager == null) {
            HwLog.warn(TAG, "initThemeInfo context or aodPreferenceManager is null");
            return;
        }

        // Only user 0 refreshes the theme. The refresh to the default big theme runs before
        // getChosenThemeInfo, whose result is discarded, so the read sees the refreshed theme.
        if (OsUtils.getCurrentUser() == 0) {
            ThemeParserUtils.refreshToDefaultBigTheme(context, aodPreferenceManager, true, false);
            ThemeParserUtils.getChosenThemeInfo(context);
        }
    }

    /**
     * judge the ap solution without color aod
     *
     * @return true
     */
    public static boolean isApNoColorProduct() {
        // True only on AP-solution devices where color AOD is turned off.
        return IS_SUPPORT_AP_SOLUTION && !CommonUtils.IS_COLOR_AOD_ENABLE;
    }

    /**
     * judge product is JSC
     *
     * @return true
     */
    public static boolean isJscProduct() {
        // The board property is re-read on each call; an empty board gives false, and any board
        // containing JSC after upper-casing matches.
        String boardId = SystemPropertiesEx.get("ro.product.board", "");
        return !TextUtils.isEmpty(boardId) && boardId.toUpperCase(Locale.US).contains(JSC_BOARD_NAME);
    }

    private static boolean isTinaProduct() {
        String boardId = SystemPropertiesEx.get("ro.product.board", "");
        return !TextUtils.isEmpty(boardId) && boardId.toUpperCase(Locale.US).contains(TINA_BOARD_NAME);
    }

    private static boolean isKathyProduct() {
        String boardId = SystemPropertiesEx.get("ro.product.board", "");
        return !TextUtils.isEmpty(boardId) && boardId.toUpperCase(Locale.US).contains(KATHY_BOARD_NAME);
    }

    public static boolean isNamProduct() {
        String boardId = SystemPropertiesEx.get("ro.product.board", "");
        if (!TextUtils.isEmpty(boardId)) {
            String upperBoardId = boardId.toUpperCase(Locale.US);
            // Either board name matches, so NLJ boards are treated the same as NAM boards.
            return upperBoardId.contains(NAM_BOARD_NAME) || upperBoardId.contains(NLJ_BOARD_NAME);
        }

        return false;
    }

    /**
     * judge product is RNA or REX
     *
     * @return true
     */
    public static boolean isRnaProduct() {
        // Unlike the other board checks, this uses the values cached at class load.
        return IS_RNA_PRODUCT || IS_REX_PRODUCT;
    }

    /**
     * judge product is MNA
     *
     * @return true
     */
    public static boolean isMnaProduct() {
        String boardId = SystemPropertiesEx.get("ro.product.board", "");
        return !TextUtils.isEmpty(boardId) && boardId.toUpperCase(Locale.US).contains(MNA_BOARD_NAME);
    }

    /**
     * judge product is LNA
     *
     * @return true
     */
    public static boolean isLnaProduct() {
        String boardId = SystemPropertiesEx.get("ro.product.board", "");
        return !TextUtils.isEmpty(boardId) && boardId.toUpperCase(Locale.US).contains(LNA_BOARD_NAME);
    }

    public static boolean isUltrasonicByMultiSystem(Context context) {
        try {
            // The sensor manager is built through reflection on every call, using the main looper,
            // then asked whether feature 2050 is supported.
            Constructor<?> constructor = Class.forName(KEYGUARD_SYSTEM_SENSOR).getDeclaredConstructor(Context.class,
                Looper.class);
            Object sensorManager = constructor.newInstance(context, Looper.getMainLooper());
            Class<?> sensorClass = sensorManager.getClass();
            Method method = sensorClass.getMethod(KEYGUARD_METHOD_NAME, int.class);
            method.setAccessible(true);
            Object result = method.invoke(sensorManager, ULTRASONIC_FEATURE);
            // A null or non-Boolean answer is treated as unsupported. The listed reflective
            // failures are logged and also give false.
            if (result == null || !(result instanceof Boolean)) {
                return false;
            }
            HwLog.info(TAG, "isUltrasonicByMultiSystem result:" + result);
            return (boolean) result;
        } catch (ClassNotFoundException classCastException) {
            HwLog.error(TAG, "isUltrasonicByMultiSystem ClassNotFoundException");
        } catch (NoSuchMethodException exception) {
            HwLog.error(TAG, "isUltrasonicByMultiSystem NoSuchMethodException");
        } catch (IllegalAccessException exception) {
            HwLog.error(TAG, "isUltrasonicByMultiSystem IllegalAccessException");
        } catch (InstantiationException exception) {
            HwLog.error(TAG, "isUltrasonicByMultiSystem InstantiationException");
        } catch (InvocationTargetException exception) {
            HwLog.error(TAG, "isUltrasonicByMultiSystem InvocationTargetException");
        }
        return false;
    }

    /**
     * judge product is true shutdown
     *
     * @return true when real shutdown
     */
    public static boolean isActualShutdown() {
        String property = SystemPropertiesEx.get(SHUT_DOWN_ACTION_PROPERTY, "");
        // Any non-empty value of sys.shutdown.requested counts as a real shutdown; the content of
        // the value is not inspected.
        return !TextUtils.isEmpty(property);
    }

    /**
     * judge product support screen down
     *
     * @param context Context
     * @return true when support screen down
     */
    public static boolean isSupportScreenDown(Context context) {
        // Requires an MNA or LNA board and also ultrasonic proximity support.
        return (isMnaProduct() || isLnaProduct()) && isUltrasonicProximity(context);
    }

    /**
     * judge product support ultrasonic proximity
     *
     * @param context Context
     * @return true when support ultrasonic proximity
     */
    public static boolean isUltrasonicProximity(Context context) {
        // Evaluation short-circuits left to right: the board checks and AodConfig come first, and
        // the reflective multi-system query runs only when all of them are false.
        return (isRnaProduct() || isNamProduct() || isTinaProduct() || isKathyProduct())
            || AodConfig.isUltrasonicProximity() || isUltrasonicByMultiSystem(context);
    }

    /**
     * judge version is bigger than Q
     *
     * @return true when version is bigger than Q
     */
    public static boolean isVersionBiggerThanQ() {
        return IS_BUILD_VERSION_BIGGER_THAN_Q;
    }

    /**
     * judge is demo version and disable the lock
     *
     * @param context Context
     * @return true
     */
    public static boolean isDemoVersionLockDisable(Context context) {
        if (context == null) {
            return false;
        }

        // Both conditions are needed: a demo build and a disabled sliding lock screen.
        if (IS_DEMO_VERSION && isLockscreenDisabled(context)) {
            return true;
        }

        return false;
    }

    private static boolean isLockscreenDisabled(Context context) {
        String keyguardType = OsUtils.getSecureString(context, KEY_KEYGUARD_TYPE);
        String keyguardDisabled = OsUtils.getSecureString(context, KEY_KEYGUARD_DISABLED);
        // The constants sit on the left of equals, so a missing (null) setting simply yields
        // false.
        return (KEYGUARD_TYPE_SLIDING.equals(keyguardType)) && (KEYGUARD_DISABLED_VALUE.equals(keyguardDisabled));
    }

    public static Bitmap getEmojiCollisionAod() {
        // Runs the retrying load on the shared executor so this thread blocks for at most about 2
        // seconds.
        Future<Bitmap> future = GlobalContext.getExecutorService().submit(new EmojiCollisionAodRunnable());
        try {
            // A timeout cancels the task, so the worker stops retrying after this returns null.
            return future.get(2, TimeUnit.SECONDS);
        } catch (ExecutionException exception) {
            // An ExecutionException means the task has already ended, so no cancel is needed
            // before returning null.
            HwLog.error(TAG, "getEmojiCollision ExecutionException");
        } catch (InterruptedException | TimeoutException exception) {
            future.cancel(true);
            HwLog.error(TAG, "getEmojiCollision InterruptedException or TimeoutException");
        }
        return null;
    }

    private static Bitmap getEmojiCollisionBg() {
        // This loop exits only on a decoded bitmap or when the thread is interrupted. It retries
        // every 200 ms while the provider is missing or returns undecodable data. Callers must go
        // through getEmojiCollisionAod, whose 2-second wait cancels the task.
        while (!Thread.currentThread().isInterrupted()) {
            // Try-with-resources closes each attempt's stream before the retry pause. A missing
            // provider raises FileNotFoundException, which is logged before the next attempt.
            try (InputStream inputStream = GlobalContext.getContext().getContentResolver().openInputStream(
                Uri.parse(EMOJI_LIVE_WALLPAPER_PATH))) {
                // A stream that cannot be decoded gives a null bitmap, which leads to another
                // attempt after the pause.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    HwLog.info(TAG, "getEmojiCollisionBg success");
                    return bitmap;
                }
            } catch (FileNotFoundException fileNotFoundException) {
                HwLog.error(TAG, "getEmojiCollisionBg file not exist");
            } catch (IOException e) {
                HwLog.error(TAG, "getEmojiCollisionBg IOException");
            }
            HwLog.info(TAG, "getEmojiCollisionBg retry");
            // SystemClock.sleep does not throw on interrupt; it finishes the pause and restores
            // the interrupt flag. A cancel therefore ends the loop within about 200 ms, at the
            // next loop check.
            SystemClock.sleep(GET_EMOJI_IMAGE_RETRY_INTERVAL);
        }
        return null;
    }

    /**
     * get the wall paper
     *
     * @return Bitmap
     */
    public static Bitmap getEmojiCollisionAodAndDefault() {
        // The provider is tried first with its 2-second limit. The fallback is decoded only when
        // that yields null, and decodeFile can still return null if the fallback file is absent or
        // cannot be decoded.
        Bitmap bitmap = getEmojiCollisionAod();
        HwLog.info(TAG, "processWallpaperBackground getEmojiCollisionAodAndDefault");
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(EMOJI_LIVE_DEFAULT_WALLPAPER_PATH);
        }
        return bitmap;
    }

    /**
     * judge whether color inversion display is supported
     *
     * @return true when color inversion display is supported
     */
    public static boolean isSupportColorInversionDisplay() {
        // A constant false, so every caller takes the branch where color inversion blocks AOD
        // display.
        return IS_SUPPORT_INVERSION_DISPLAY;
    }

    /**
     * Wraps getEmojiCollisionBg as a Callable so the executor returns a Future, whose timed get
     * and cancel(true) can interrupt the retry loop.
     */
    private static class EmojiCollisionAodRunnable implements Callable<Bitmap> {
        @Override
        public Bitmap call() {
            return getEmojiCollisionBg();
        }
    }
}
