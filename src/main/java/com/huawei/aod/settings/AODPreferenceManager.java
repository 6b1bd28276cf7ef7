/*
 * Stores and reads the always-on-display settings through OsUtils: the global switch, display
 * mode, display type with its touch, fingerprint and glance times, the schedule times, and flags
 * for one-time migrations. The display mode and the scheduled switch depend on each other. When
 * SwingConfig.isSupportStyle() is true, the scheduled switch is stored as -1 and its on/off value
 * is derived from the display mode. getDisplayMode works the other way, taking its fallback from
 * the global and scheduled switches. The open*Display methods change the mode, scheduled switch,
 * display type and alarms together, and the suitFor*Ota and updatePrefForDataClone methods convert
 * stored values between the two schemes.
 */
package com.huawei.aod.settings;

import android.content.Context;
import android.os.Bundle;

import com.huawei.aod.AODService;
import com.huawei.aod.monitor.ScheduledAlarmMonitor;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.AodConst;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.CoverCfg;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.SwingConfig;

public class AODPreferenceManager {
    /**
     * Value written to the fresh-to-default flag once the style has been reset;
     * NOT_REFRESHED_TO_DEFAULT_STYLE is the value read back when the flag was never stored.
     */
    public static final int ALREADY_REFRESHED_TO_DEFAULT_STYLE = 1;

    public static final String AOD_SCHEDULED_SWITCH = "aod_scheduled_switch";

    public static final int NOT_REFRESHED_TO_DEFAULT_STYLE = 0;

    /**
     * Fallback for the scheduled switch inside getDisplayMode, so that an absent key matches none
     * of the 0, -2 or 1 cases there.
     */
    private static final int DEFAULT_DISPLAY_MODE = -1;

    /**
     * Fallback schedule hours when none are stored: start at 7 and end at 23.
     */
    private static final int DEFAULT_START_TIME = 7;

    private static final int DEFAULT_END_TIME = 23;

    /**
     * Fallback used to tell "never stored" apart from every real switch or mode value.
     */
    private static final int USER_UNSET = -2;

    private static final String TAG = "AODPreferenceManager";

    private static final String AOD_DISPLAY_TYPE = "aod_display_type";

    private static final String AOD_TOUCH_TIME = "aod_touch_time";

    private static final String FINGERPRINT_TOUCH_TIME = "fingerprint_touch_time";

    private static final String EYE_GLANCE_TIME = "eye_glance_time";

    private static final String SHOW_PIC_INDEX = "show_pic_index";

    private static final String FRESH_TO_DEFAULT_BIG_THEME = "fresh_to_default_big_theme";

    private static final String AOD_BLA_LON_OTA_STATE = "aod_bla_lon_ota_state";

    private static final String AOD_OVERSEA_PD_LAYA_OTA_STATE = "aod_oversea_pd_laya_ota_state";

    private static final String AOD_START_HOUR = "aod_start_hour";

    private static final String AOD_START_MINUTE = "aod_start_minute";

    private static final String AOD_END_HOUR = "aod_end_hour";

    private static final String AOD_END_MINUTE = "aod_end_minute";

    private static final String GLOBAL_SWITCH_CHANGED = "global_switch_changed";

    private static final String AOD_FESTIVAL_SWITCH = "aod_festival_switch";

    private static AODPreferenceManager sInstance;

    private Context mContext;
    /**
     * Fallback for aod_display_mode, recomputed by getDisplayMode only when the global switch is
     * 1, so the value from an earlier call is kept otherwise.
     */
    private int mAodDisplayModeDefault = 0;
    public AODPreferenceManager(Context context) {
        if (context == null) {
            return;
        }
        // Settings go through device-protected storage, so they can be used before the user
        // unlocks; with a null context mContext stays null.
        mContext = context.createDeviceProtectedStorageContext();
    }

    public int getGlobalSwitchState() {
        return (OsUtils.getSecurityInt(mContext, "aod_switch", 0));
    }

    /**
     * store the global AOD switch value
     *
     * @param switchValue the switch value
     */
    public void setGlobalSwitchState(int switchValue) {
        HwLog.info(TAG, "setGlobalSwitchState switch = " + switchValue);
        OsUtils.putSecurityInt(mContext, "aod_switch", switchValue);
    }

    public int getGlobalSwitchChangedFlag() {
        return OsUtils.getSecurityInt(mContext, GLOBAL_SWITCH_CHANGED, 0);
    }

    public void setGlobalSwitchChanged(int isChanged) {
        OsUtils.putSecurityInt(mContext, GLOBAL_SWITCH_CHANGED, isChanged);
    }

    public void setDisplayType(int displayType) {
        HwLog.info(TAG, "setDisplayType switch = " + displayType);
        OsUtils.putSecurityInt(mContext, AOD_DISPLAY_TYPE, displayType);
        // Any non-zero type loads the configured nudge, fingerprint and glance display times; type
        // 0 zeroes them, and the glance time is written only on devices that support glance.
        if (displayType != 0) {
            setAodTouchTime(SwingConfig.getNudgeDisplayTime());
            setFingerprintTouchTime(SwingConfig.getFpDisplayTime());
            if (SwingConfig.isSupportGlance()) {
                setEyeGlanceTime(SwingConfig.getGlanceProtectTime());
            }
        } else {
            setAodTouchTime(0);
            setFingerprintTouchTime(0);
            if (SwingConfig.isSupportGlance()) {
                setEyeGlanceTime(0);
            }
        }
    }

    public int getDisplayType() {
        return OsUtils.getSecurityInt(mContext, AOD_DISPLAY_TYPE, 0);
    }

    private void setAodTouchTime(int touchTime) {
        HwLog.info(TAG, "setAodTouchTime switch = " + touchTime);
        OsUtils.putSecurityInt(mContext, AOD_TOUCH_TIME, touchTime);
    }

    public int getAodTouchTime() {
        return OsUtils.getSecurityInt(mContext, AOD_TOUCH_TIME, 0);
    }

    private void setFingerprintTouchTime(int fingerprintTime) {
        HwLog.info(TAG, "setFingerprintTouchTime switch = " + fingerprintTime);
        OsUtils.putSecurityInt(mContext, FINGERPRINT_TOUCH_TIME, fingerprintTime);
    }

    public int getFingerprintTouchTime() {
        return OsUtils.getSecurityInt(mContext, FINGERPRINT_TOUCH_TIME, 0);
    }

    private void setEyeGlanceTime(int eyeGlanceTime) {
        HwLog.info(TAG, "setEyeGlanceTime switch = " + eyeGlanceTime);
        OsUtils.putSecurityInt(mContext, EYE_GLANCE_TIME, eyeGlanceTime);
    }

    public int getEyeGlanceTime() {
        return OsUtils.getSecurityInt(mContext, EYE_GLANCE_TIME, 0);
    }

    public boolean shouldShowCycleAnim() {
        int displayMode = getDisplayMode();
        // Modes 1 and 2 always animate, mode 0 animates only without glance support, and any other
        // stored value gives false.
        if (displayMode == 1 || displayMode == 2) {
            return true;
        } else if (displayMode == 0) {
            return !SwingConfig.isSupportGlance();
        }

        return false;
    }

    public int getDisplayMode() {

        // Both switches are read with distinct fallbacks, -2 and -1, so missing keys fall through
        // the checks below without matching them.
        int aodValue = OsUtils.getSecurityInt(mContext, "aod_switch", USER_UNSET);
        int emuiValue = OsUtils.getSecurityInt(mContext, AOD_SCHEDULED_SWITCH, DEFAULT_DISPLAY_MODE);
        // Example: aod_switch 1, scheduled switch 1 and no stored aod_display_mode give 2;
        // scheduled switch 0 or -2 gives 1 instead.
        if (aodValue == 1) {
            if (emuiValue == 0 || emuiValue == -2) {
                mAodDisplayModeDefault = 1;
            }
            if (emuiValue == 1) {
                mAodDisplayModeDefault = 2;
            }
        }
        return OsUtils.getSecurityInt(mContext, "aod_display_mode", mAodDisplayModeDefault);
    }

    public void setDisplayMode(int displayMode) {
        HwLog.info(TAG, "setDisplayMode value:" + displayMode);
        OsUtils.putSecurityInt(mContext, "aod_display_mode", displayMode);
    }

    /**
     * The two OTA state pairs are one-time flags: 0 means the migration has not been evaluated
     * yet, and 1 is written after the first attempt.
     */
    private void setBlaLonOtaState(int otaState) {
        HwLog.debug(TAG, "setBlaLonOtaState value:" + otaState);
        OsUtils.putSecurityInt(mContext, AOD_BLA_LON_OTA_STATE, otaState);
    }

    private int getBlaLonOtaState() {
        int blaLonOtaState = OsUtils.getSecurityInt(mContext, AOD_BLA_LON_OTA_STATE, 0);
        HwLog.info(TAG, "getBlaLonOtaState:" + blaLonOtaState);
        return blaLonOtaState;
    }

    private void setOverseaPdLayaOtaState(int otaState) {
        HwLog.debug(TAG, "setOverseaPdLayaOtaState value:" + otaState);
        OsUtils.putSecurityInt(mContext, AOD_OVERSEA_PD_LAYA_OTA_STATE, otaState);
    }

    private int getOverseaPdLayaOtaState() {
        int overseaPdLayaOtaState = OsUtils.getSecurityInt(mContext, AOD_OVERSEA_PD_LAYA_OTA_STATE, 0);
        HwLog.info(TAG, "getOverseaPdLayaOtaState:" + overseaPdLayaOtaState);
        return overseaPdLayaOtaState;
    }

    /**
     * set the picindex of the current used to settings
     *
     * @param picIndex the num of the pic index
     */
    public void setSignaturePicIndex(int picIndex) {
        HwLog.info(TAG, "setSignaturePicIndex index = " + picIndex);
        OsUtils.putSecurityInt(mContext, SHOW_PIC_INDEX, picIndex);
    }

    /**
     * get the picindex of the current used from settings
     *
     * @return the num of the pic index
     */
    public int getSignaturePicIndex() {
        return OsUtils.getSecurityInt(mContext, SHOW_PIC_INDEX, 0);
    }

    public void setFreshToDefaultStyle(int freshToDefaultBigTheme) {
        OsUtils.putSecurityInt(mContext, FRESH_TO_DEFAULT_BIG_THEME, freshToDefaultBigTheme);
    }

    public int getFreShToDefaultStyle() {
        return OsUtils.getSecurityInt(mContext, FRESH_TO_DEFAULT_BIG_THEME, NOT_REFRESHED_TO_DEFAULT_STYLE);
    }

    /**
     * quit the AOD service when the AOD switch is set off
     *
     * @param context the settings api context
     */
    public void quitAodWithSetSwitchOff(Context context) {
        if (context == null) {
            HwLog.warn(TAG, "quitAodAfterSetSwitchOff return with context null!");
            return;
        }

        HwLog.warn(TAG, "quitAodWithSetSwitchOff!");
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_QUIT_AOD_SCREEN_STATE", 1);
        AODService.quitAodService(context, bundle);
    }

    /**
     * get the timer switch state, derived from the display mode when styles are supported
     * and the stored value is -1
     * @return status
     */
    public int getTimerSwitchState() {
        // Reads with fallback 0 here, unlike getDisplayMode, so a missing key counts as off, not
        // as -1.
        int aodScheduledSwitch = OsUtils.getSecurityInt(mContext,
                AOD_SCHEDULED_SWITCH, 0);
        if (aodScheduledSwitch != -1) {
            HwLog.info(TAG, "getTimerSwitchState origin " + aodScheduledSwitch);
        }
        // A stored -1 under style support is converted: display mode 1 gives 0 and any other mode
        // gives 1. Without style support, -1 is returned unchanged.
        if (SwingConfig.isSupportStyle()
                && aodScheduledSwitch == -1) {
            int displayMode = getDisplayMode();
            if (displayMode != 1) {
                return 1;
            } else {
                return 0;
            }
        }
        return aodScheduledSwitch;
    }

    // when styles are supported, the stored value is always -1
    public void setTimerSwitchState(int state) {
        // This override covers callers such as suitForBlaLonSwitchOta that pass 0 or 1, so their
        // requested value is replaced on style-supporting devices.
        if (SwingConfig.isSupportStyle()) {
            HwLog.info(TAG, "setTimerSwitchState force change to AOD_SWITCH_USER_DEPRECATE");
            state = -1;
        }
        OsUtils.putSecurityInt(mContext, AOD_SCHEDULED_SWITCH, state);
    }

    /**
     * festival display switch state
     *
     * @param state switch state
     */
    public void setFestivalSwitchState(int state) {
        OsUtils.putSecurityInt(mContext, AOD_FESTIVAL_SWITCH, state);
    }

    public int getFestivalSwitchState() {
        // -1 is the value read back when the festival switch has never been stored.
        return OsUtils.getSecurityInt(mContext, AOD_FESTIVAL_SWITCH, -1);
    }

    /**
     * get schedule start hour
     *
     * @return return the schedule start hour
     */
    public int getStartHour() {
        return OsUtils.getSecurityInt(mContext, AOD_START_HOUR, DEFAULT_START_TIME);
    }

    /**
     * get schedule start minute
     *
     * @return return the schedule start minute
     */
    public int getStartMinute() {
        return OsUtils.getSecurityInt(mContext, AOD_START_MINUTE, 0);
    }

    /**
     * get schedule end hour
     *
     * @return return the schedule end hour
     */
    public int getEndHour() {
        return OsUtils.getSecurityInt(mContext, AOD_END_HOUR, DEFAULT_END_TIME);
    }

    /**
     * get schedule end minute
     *
     * @return return the schedule end minute
     */
    public int getEndMinute() {
        return OsUtils.getSecurityInt(mContext, AOD_END_MINUTE, 0);
    }

    public void setStartHour(int startHour) {
        OsUtils.putSecurityInt(mContext, AOD_START_HOUR, startHour);
    }

    public void setStartMinute(int startMinute) {
        OsUtils.putSecurityInt(mContext, AOD_START_MINUTE, startMinute);
    }

    public void setEndHour(int endHour) {
        OsUtils.putSecurityInt(mContext, AOD_END_HOUR, endHour);
    }

    public void setEndMinute(int endMinute) {
        OsUtils.putSecurityInt(mContext, AOD_END_MINUTE, endMinute);
    }

    public boolean shouldNotChangeAodStatusForTimeChange() {
        boolean isGlobalSwitchOn = getGlobalSwitchState() == 1;
        boolean isTimerSwitchOn =  getTimerSwitchState() == 1;
        // Time changes are ignored when AOD is off or the timer switch reads as on. Example:
        // global 1 and timer 0 give false, so the caller must react.
        boolean isTimeChangeNotNeedDeal = !isGlobalSwitchOn || isTimerSwitchOn;
        HwLog.info(TAG, "shouldNotChangeAodStatusForTimeChange: " + isTimeChangeNotNeedDeal + "," + isGlobalSwitchOn
                + "," + isTimerSwitchOn);
        return isTimeChangeNotNeedDeal;
    }

    public void suitForBlaLonSwitchOta() {
        // Runs only while the flag is still 0. Timer on becomes timer 0 with global 1, global on
        // alone becomes timer 1 with global 1, and all else turns both off.
        if (CommonUtils.isNeedOtaForSwitchByProduct() && getBlaLonOtaState() == 0) {
            boolean isTimerSwitchOn;
            isTimerSwitchOn = getTimerSwitchState() == 1;
            if (isTimerSwitchOn) {
                setTimerSwitchState(0);
                setGlobalSwitchState(1);
            } else {
                if (getGlobalSwitchState() == 1) {
                    setTimerSwitchState(1);
                    setGlobalSwitchState(1);
                } else {
                    setTimerSwitchState(0);
                    setGlobalSwitchState(0);
                }
            }

            HwLog.info(TAG, "ota for bla and lon finished");
        }
        // Set unconditionally, so products that do not need the migration are also marked done and
        // never re-check.
        setBlaLonOtaState(1);
    }

    public void suitForOverSeaPdLayaOta() {
        boolean isPdLaya = CoverCfg.isLYAPorscheProduct() || (CoverCfg.isPorscheOrUdProduct()
                && CommonUtils.IS_COLOR_AOD_ENABLE);
        // Only a switched-off global AOD is changed: it is turned on and the timer is set to 0,
        // which becomes -1 under style support.
        if (isPdLaya && CoverCfg.isOverSeaVersion() && getOverseaPdLayaOtaState() == 0) {
            if (getGlobalSwitchState() == 0) {
                setGlobalSwitchState(1);
                setTimerSwitchState(0);
            }

            HwLog.info(TAG, "ota for oversea pd laya finished");
        }
        // Marked done whether or not the conditions above matched, so the migration is attempted
        // at most once.
        setOverseaPdLayaOtaState(1);
    }

    public void updatePrefForDataClone() {
        // The display mode is read raw with -2 so that "never set by the user" can be told apart
        // from any stored mode; getDisplayMode would substitute a derived default.
        int timeSwitch = OsUtils.getSecurityInt(mContext,
                AOD_SCHEDULED_SWITCH, 0);
        int displayMode = OsUtils.getSecurityInt(mContext, "aod_display_mode", USER_UNSET);
        if (SwingConfig.isSupportStyle()) {
            // A stored -1 means the values already follow the style scheme, so there is nothing to
            // convert.
            if (timeSwitch == -1) {
                HwLog.info(TAG, "update from old to new return");
                return;
            }
            if (displayMode != USER_UNSET) {
                setTimerSwitchState(-1);
            } else {
                // if has never set any sub aod switch, set default intelligent display
                if (AodConst.DISPLAY_DEFAULT_CONFIG == 0 && !TabletUtils.isTabletProduct()) {
                    judgeDefaultDisplayMode(timeSwitch);
                } else {
                    setDisplayMode(0);
                }
                setTimerSwitchState(-1);
                HwLog.info(TAG, "user has never trigger any switch manually, set to tap show.");
            }
        } else {
            // Only values stored in the style scheme, with scheduled -1 and a stored mode, are
            // converted back: mode 1 maps to timer 0 and any other mode maps to timer 1.
            if (timeSwitch != -1 || displayMode == USER_UNSET) {
                HwLog.info(TAG, "update from new to old return");
                return;
            }
            if (displayMode == 1) {
                setTimerSwitchState(0);
            } else {
                setTimerSwitchState(1);
            }
        }
    }

    private void judgeDefaultDisplayMode(int timeSwitch) {
        // A configured default of 0, 1 or 2 is used directly; any other value falls back to the
        // old timer switch.
        int defaultDisplayMode = AodConfig.getDefaultDisplayMode();
        switch (defaultDisplayMode) {
            case 0:
                setDisplayMode(0);
                break;
            case 1:
                setDisplayMode(1);
                break;
            case 2:
                setDisplayMode(2);
                break;
            default:
                setDisplayModeforTimerSwitch(timeSwitch);
                break;
        }
    }

    /**
     * Clears the schedule alarms before loading the device's configured display type and its touch
     * times.
     */
    public void openIntelligentDisplay() {
        setDisplayMode(0);
        setTimerSwitchState(-1);
        ScheduledAlarmMonitor.getInstance(mContext).cancelAlarm();
        setDisplayType(SwingConfig.getDisplayModeType());
    }

    public void openScheduledDisplay() {
        setDisplayMode(1);
        setTimerSwitchState(-1);
        // Scheduled and all-day modes use display type 0, which also zeroes the touch, fingerprint
        // and glance times.
        setDisplayType(0);
        HwLog.info(TAG, "user switch to scheduled mode");
        // Both the start and end alarms are registered each time scheduled mode is chosen.
        ScheduledAlarmMonitor.getInstance(mContext).setStartAlarm();
        ScheduledAlarmMonitor.getInstance(mContext).setEndAlarm();
    }

    public void openAllDayDisplay() {
        setDisplayMode(2);
        setTimerSwitchState(-1);
        setDisplayType(0);
        HwLog.info(TAG, "user switch to all day mode");
    }

    private void setDisplayModeforTimerSwitch(int timeSwitch) {
        // Old timer 1 maps to all-day mode 2 and old timer 0 maps to scheduled mode 1; other
        // values leave the mode unstored.
        if (timeSwitch == 1) {
            setDisplayMode(2);
        } else if (timeSwitch == 0) {
            setDisplayMode(1);
        } else {
            HwLog.error(TAG, "updatePrefForDataClone do nothing");
        }
    }

    // get finger print global switch
    public int getGlobalFingerPrintMode() {
        // Returns the constant 1 without reading any stored setting.
        return 1;
    }
}
