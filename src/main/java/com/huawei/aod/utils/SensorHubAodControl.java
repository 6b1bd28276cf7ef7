package com.huawei.aod.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.huawei.aod.AodThemeManager;
import com.huawei.aod.R;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.features.FeaturePainter;
import com.huawei.aod.features.fingerprint.ColorFingerprintPainter;
import com.huawei.aod.features.fingerprint.FingerprintPainter;
import com.huawei.aod.features.fingerprint.FpConfig;
import com.huawei.aod.features.time.ITimeClient;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.features.time.TimeClient;
import com.huawei.aod.features.time.TimeConfigManager;
import com.huawei.aod.features.time.TimePainter;
import com.huawei.aod.features.time.TimeUtils;
import com.huawei.aod.framework.client.ClientManager;
import com.huawei.aod.framework.client.IClient;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.halffold.HalfFoldControl;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.layers.AodLayerConst;
import com.huawei.aod.theme.layers.AodLayerManager;
import com.huawei.aod.ui.widget.ConfigManager;

import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.HwAodManager;
import huawei.android.aod.Trigger;
import huawei.android.hardware.fingerprint.FingerprintManagerEx;

import java.util.List;

/**
 * Glue between the drawn AOD views and the sensor hub. The bitmap buffer holds the base area
 * (the snapshot of the theme view), then the strip of the ten clock digits, then the fingerprint
 * frames when the fingerprint bit is set. The config carries the time data, the item rects and the
 * work mode, and the triggers come from the chosen style's builders. Both go to the framework AOD
 * manager.
 */
public class SensorHubAodControl {
    /**
     * Density the AOD drawables are loaded at.
     */
    public static final int DESIRED_DPI = MultiDpiUtil.SRC_DENSITY;

    /**
     * Height of the battery row, the last row of the base area.
     */
    public static final int BATTERY_AREA_HEIGHT_PX = MultiDpiUtil.dp2Px(24);

    private static final String TAG = "SensorHubAodControl";

    private static final int COORDINATE_LENGTH = 4;

    /**
     * Fingerprint sensor area on screen from the hardware position (left, top, right, bottom);
     * empty when the sensor is not in the screen.
     */
    private static final Rect FP_SENSOR_RECT = getFpSensorRect();

    /**
     * Vertical centre of the in-screen fingerprint sensor.
     */
    public static final int FP_CENTER_Y = FP_SENSOR_RECT.centerY();

    private static final int AOD_MODE_FINGERPRINT = 0x2;

    private static final int POWER_STATE_GOING_TO_SLEEP = 1;

    private static final int POWER_STATE_WAKING_UP = 2;

    private static final int SCREEN_STATE_ON = 2;

    private static final int BYTES_ARGB_8888 = 4;

    private static final int BYTES_RGB_565 = 2;

    private static final int PAGE_SIZE = 4096;

    private static AodConfigInfo sConfigInfo = new AodConfigInfo();

    private static boolean sIsClientsReady = false;

    private static int sUpdateOffset = 0;

    private static boolean sIsUpdateBattery = false;

    private static int sBatteryAreaByteOffset = 0;

    private static int sBaseWidth = 0;

    private static int sBaseHeight = 0;

    private static int sFoldScreenMode = 0;

    private SensorHubAodControl() {
    }

    /**
     * Starts a fresh config for the next bitmap and makes sure the feature clients are set up.
     */
    public static synchronized void paraInit() {
        sConfigInfo = new AodConfigInfo();
        sUpdateOffset = 0;
        sIsUpdateBattery = false;
        getTimeClient(GlobalContext.getContext());
    }

    /**
     * Packs the base bitmap of configManager, the clock digits and, with the fingerprint bit in
     * aodMode, the fingerprint frames into one buffer. The base bitmap is recycled on the way.
     *
     * @return the buffer, empty when there is nothing to draw
     */
    public static synchronized byte[] getDrawAODBitmapArray(Context context, int aodMode,
            ConfigManager configManager) {
        ITimeClient timeClient = getTimeClient(context);
        Bitmap baseBitmap = configManager == null ? null : configManager.getBaseBitmap();
        if (timeClient == null || baseBitmap == null || baseBitmap.isRecycled()) {
            HwLog.warn(TAG, "getDrawAODBitmapArray no time client or base bitmap");
            return new byte[0];
        }
        // The sizes follow how TimeConfigManager packs the areas: hollow-out keeps 4 bytes per
        // pixel, every other style 2.
        boolean isHollowOut = HollowOutUtils.isHollowOutStyle();
        boolean isDigit = TimeUtils.isDigitClock(context);
        int pixDepth = isHollowOut ? BYTES_ARGB_8888 : BYTES_RGB_565;
        sBaseWidth = baseBitmap.getWidth();
        sBaseHeight = baseBitmap.getHeight();
        int baseBytes = sBaseWidth * sBaseHeight * pixDepth;
        int numberBytes = isDigit ? new TimeConfigManager(context).getClockNumberByteCount(
                CommonUtils.IS_COLOR_AOD_ENABLE && !isHollowOut, configManager) : 0;
        FeaturePainter fpPainter = null;
        if ((aodMode & AOD_MODE_FINGERPRINT) != 0) {
            fpPainter = CommonUtils.IS_COLOR_AOD_ENABLE ? new ColorFingerprintPainter(context, aodMode)
                    : new FingerprintPainter(context);
        }
        int fpOffset = baseBytes + numberBytes;
        int fpBytes = fpPainter == null ? 0 : fpPainter.getFpByteCount();
        // Whole pages, with at least one byte spare after the fingerprint frames.
        byte[] buffer = new byte[((fpOffset + fpBytes) / PAGE_SIZE + 1) * PAGE_SIZE];
        sBatteryAreaByteOffset = Math.max(0, sBaseHeight - BATTERY_AREA_HEIGHT_PX) * sBaseWidth * pixDepth;

        timeClient.fillBitmapArray(buffer, configManager);
        if (fpPainter != null && !fpPainter.draw(buffer, fpOffset)) {
            HwLog.warn(TAG, "getDrawAODBitmapArray fingerprint frames not drawn");
        }
        HwLog.info(TAG, "getDrawAODBitmapArray base " + sBaseWidth + "x" + sBaseHeight + ", base bytes: "
                + baseBytes + ", number bytes: " + numberBytes + ", fp bytes: " + fpBytes + ", buffer: "
                + buffer.length);
        return buffer;
    }

    /**
     * Sets which part of the next buffer the sensor hub reloads.
     *
     * @param offset            first byte that changed
     * @param needUpdateBattery whether the battery area changed
     */
    public static synchronized void updateNotificationPara(int offset, boolean needUpdateBattery) {
        sUpdateOffset = offset;
        sIsUpdateBattery = needUpdateBattery;
    }

    /**
     * Byte offset of the battery row in the buffer drawn last.
     */
    public static synchronized int getBatteryAreaByteOffset() {
        return sBatteryAreaByteOffset;
    }

    /**
     * Fills the config for the buffer, builds the triggers of the chosen style and hands config,
     * triggers and buffer to the AOD manager: a start when entering, an update otherwise.
     */
    public static synchronized void enableSensorHub(int aodMode, int fingerPrintMode, byte[] bitmapArray,
            boolean isForceRefresh, boolean isEnter, ConfigManager configManager) {
        if (bitmapArray == null || bitmapArray.length == 0 || configManager == null) {
            HwLog.warn(TAG, "enableSensorHub nothing to show");
            return;
        }
        Context context = GlobalContext.getContext();
        AodConfigInfo config = sConfigInfo;
        config.mAODWorkMode = aodMode;
        config.mFingerPrintMode = fingerPrintMode;
        config.mFoldScreenMode = sFoldScreenMode;
        ITimeClient timeClient = getTimeClient(context);
        if (timeClient != null) {
            timeClient.fillTimeAndDateConfigInfo(config);
            timeClient.fillClockNumberRect(config.mAodItemRect, configManager);
        }
        fillBaseRect(context, config, configManager);
        fillMoveRangeRects(context, config, configManager);
        if ((aodMode & AOD_MODE_FINGERPRINT) != 0) {
            int fpIndex = config.mDualClock != 0 ? AodLayerConst.DUAL_FP_LOGO : AodLayerConst.SINGLE_FP_LOGO;
            int left = FP_SENSOR_RECT.centerX() - FpConfig.FP_IMAGE_WIDTH / 2;
            int top = FP_CENTER_Y - FpConfig.FP_IMAGE_HEIGHT / 2;
            config.mAodItemRect[fpIndex] = new Rect(left, top, left + FpConfig.FP_IMAGE_WIDTH,
                    top + FpConfig.FP_IMAGE_HEIGHT);
        }
        List<Trigger> triggers = AodLayerManager.getTriggerUtilFromXml(config);

        HwAodManager aodManager = HwAodManager.getInstance();
        aodManager.setAodConfig(config);
        aodManager.setAodTriggers(triggers);
        aodManager.setAodBitmap(bitmapArray, sUpdateOffset, sIsUpdateBattery);
        if (isEnter) {
            aodManager.start();
        } else {
            aodManager.update(isForceRefresh);
        }
        HwLog.info(TAG, "enableSensorHub mode: " + aodMode + ", enter: " + isEnter + ", triggers: "
                + triggers.size() + ", buffer: " + bitmapArray.length);
    }

    /**
     * Slot 0 holds where the base area sits on the screen.
     */
    private static void fillBaseRect(Context context, AodConfigInfo config, ConfigManager configManager) {
        Rect[] rects = config.mAodItemRect;
        if (TabletUtils.isTabletProduct()) {
            TabletUtils.fillBaseRect(rects);
        } else if (ApFoldUtil.isBalFoldState()) {
            rects[0] = RotationControl.fillBaseRectForDualDisplayFoldState();
        } else if (ScreenParaUtils.isFullFoldableScreen()) {
            rects[0] = HalfFoldUtil.isHalfFoldState() ? HalfFoldControl.fillBaseRectForHalfFold()
                    : RotationControl.fillBaseRectForFullFold();
        } else {
            int left = (ScreenParaUtils.getRealScreenWidth() - sBaseWidth) / 2;
            int top = PatternClockUtil.getGeneralInitBaseTop(context, configManager);
            rects[0] = new Rect(left, top, left + sBaseWidth, top + sBaseHeight);
        }
    }

    /**
     * The move range slot holds the base's vertical move as (default, min, max, step), the pattern
     * slot where the pattern background sits; the timer trigger builders read both.
     */
    private static void fillMoveRangeRects(Context context, AodConfigInfo config, ConfigManager configManager) {
        boolean isDual = config.mDualClock != 0;
        int styleType = AodThemeManager.getInstance(context).getThemeOrigClockStyle();
        int fpTop = FP_CENTER_Y - FpConfig.FP_IMAGE_HEIGHT / 2;
        config.mAodItemRect[isDual ? AodLayerConst.DUAL_MOVE_RANGE_INDEX : AodLayerConst.SINGLE_MOVE_RANGE_INDEX] =
                AnalogClockUtil.getAnalogOffsetRect(isDual, styleType, 0, fpTop, context, configManager);
        config.mAodItemRect[isDual ? AodLayerConst.DUAL_PATTERN_CLOCK_RECT : AodLayerConst.SINGLE_PATTERN_CLOCK_RECT] =
                PatternClockUtil.getBackgroundPositionRect(styleType, context, configManager);
    }

    /**
     * The time client listed in R.array.config_client_components; the clients are set up on first
     * use.
     */
    private static ITimeClient getTimeClient(Context context) {
        if (context == null) {
            return null;
        }
        ClientManager clientManager = ClientManager.getInstance(context);
        if (!sIsClientsReady) {
            clientManager.init(context, GlobalContext.getBackgroundHandler());
            sIsClientsReady = true;
        }
        IClient client = clientManager.getClient(TimeClient.class);
        return client instanceof ITimeClient ? (ITimeClient) client : null;
    }

    /**
     * Follows location and weather changes and refreshes the location info, which decides
     * whether the dual clock is shown.
     */
    public static void initDualLocationInfo(Context context) {
        if (context == null) {
            return;
        }
        LocationManager locationManager = LocationManager.getInstance(context);
        locationManager.listen();
        locationManager.refresh();
        HwLog.info(TAG, "initDualLocationInfo dual clock: " + locationManager.isDualClock());
    }

    /**
     * Fold display mode the next config carries.
     */
    public static synchronized void setFoldScreenMode(int displayMode) {
        HwLog.info(TAG, "setFoldScreenMode " + displayMode);
        sFoldScreenMode = displayMode;
    }

    public static void setPowerStateGoingToSleep() {
        HwAodManager.getInstance().setPowerState(POWER_STATE_GOING_TO_SLEEP);
    }

    /**
     * The screen comes on: tell the AOD manager and stop following location changes.
     */
    public static void setPowerStateWakingUp() {
        HwAodManager.getInstance().setPowerState(POWER_STATE_WAKING_UP);
        LocationManager.getInstance(GlobalContext.getContext()).stopListen();
    }

    public static void pauseSensorHubAOD() {
        HwAodManager.getInstance().pauseAodWithScreenState(SCREEN_STATE_ON);
    }

    public static void preHandleAnimationRes() {
        ReflectUtil.preHandleAnimationRes(true);
    }

    /**
     * Height of the AOD display area: the sub-screen base height in the bal fold state, the fixed
     * height otherwise.
     */
    public static int getDisplayAreaHeight() {
        return ApFoldUtil.isBalFoldState() ? ScreenParaUtils.getDualDisplaySubBaseHeight()
                : getFixDisplayAreaHeight();
    }

    /**
     * Height of the clock, date, battery and notification area, which is also the buffer height
     * TimePainter reports.
     */
    public static int getFixDisplayAreaHeight() {
        return TimePainter.getClockWidthNtfAreaHeight();
    }

    /**
     * Config the AOD bitmaps are drawn in: ARGB_8888 where TimeConfigManager packs 4-byte pixels
     * (hollow-out, and colour AOD digits it converts), RGB_565 where it copies 2-byte pixels.
     */
    public static Bitmap.Config getBitmapConfig(Context context) {
        boolean isArgb = HollowOutUtils.isHollowOutStyle(ThemeParserUtils.getChosenThemeInfo(context))
                || (CommonUtils.IS_COLOR_AOD_ENABLE && TimeUtils.isDigitClock(context));
        return isArgb ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
    }

    /**
     * Upgraded sensor hub products without colour AOD keep the base at the colour layouts' top
     * margin, so snapshots and number rects move down by it. 0 elsewhere.
     */
    public static int getBaseMarginTopForNoColorPdtUpgrade(Context context) {
        if (context == null || !CommonUtils.isSensorhubNoColorProduct()) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(
                R.dimen.digital_color_clock_view_style_single_base_margin_top);
    }

    /**
     * Top of the band the Porsche logo moves in: one fingerprint icon height above the icon.
     */
    public static int getPorscheProtectStart() {
        return FP_CENTER_Y - FpConfig.FP_IMAGE_HEIGHT * 3 / 2;
    }

    /**
     * Bottom of the Porsche logo band: the top of the fingerprint icon.
     */
    public static int getPorscheProtectEnd() {
        return FP_CENTER_Y - FpConfig.FP_IMAGE_HEIGHT / 2;
    }

    private static Rect getFpSensorRect() {
        int[] coordinate = FingerprintManagerEx.getHardwarePosition();
        if (coordinate == null || coordinate.length != COORDINATE_LENGTH) {
            return new Rect();
        }
        return new Rect(coordinate[0], coordinate[1], coordinate[2], coordinate[3]);
    }
}
