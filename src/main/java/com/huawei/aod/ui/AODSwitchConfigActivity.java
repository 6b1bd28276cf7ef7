package com.huawei.aod.ui;

import android.app.ActionBar;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.huawei.android.app.ActivityEx;
import com.huawei.aod.R;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.monitor.ScheduledAlarmMonitor;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.settings.AodSwitchConfigUtil;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.CustomPreference;
import com.huawei.aod.utils.ABCProductUtils;
import com.huawei.aod.utils.ADreamUtils;
import com.huawei.aod.utils.ActivityUtils;
import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.BigDataReporter;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.FestivalStateManager;
import com.huawei.aod.utils.FestivalUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwAnimationReflection;
import com.huawei.aod.utils.HwColumnSystemUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SwingConfig;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;
import com.huawei.uikit.hwtimepicker.widget.HwTimePicker;
import com.huawei.uikit.hwtimepicker.widget.HwTimePickerDialog;

import huawei.android.widget.HwToolbar;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Settings screen for the AOD switch, display modes and scheduled times.
 */
public class AODSwitchConfigActivity extends PreferenceActivity implements TimePickerDialog.OnTimeSetListener,
    HwTimePickerDialog.OnButtonClickCallback {
    private static final String TAG = "AODSwitchConfigActivity";
    /**
     * Keys of spacer preferences in the XML layouts; they are removed and re-added together with
     * the cards they separate, so each card's spacing follows the card.
     */
    private static final String AOD_CARD_DIVIDER1 = "card_divider1";
    private static final String AOD_CARD_DIVIDER2 = "card_divider2";
    private static final String AOD_FESTIVAL_CARD_DIVIDER3 = "card_divider3";
    private static final String CARD_DIVIDER4 = "card_divider4";
    private static final String CARD_DIVIDER5 = "card_divider5";
    private static final String CARD_DIVIDER6 = "card_divider6";
    /**
     * The divider under the all-day switch in the black-and-white layout;
     * updateScheduledSwitchState returns early when it is missing.
     */
    private static final String AOD_SCHEDULED_SWITCH_DIVIDER = "aod_scheduled_switch_divider";
    private static final String AOD_SCHEDULED_RADIOBUTTON = "aod_scheduled_radiobutton";
    private static final String AOD_SCHEDULED_SWITCH = "aod_scheduled_switch";
    private static final String AOD_PERIOD_TIMER_SCHEDULED_SWITCH = "aod_period_timer_scheduled_switch";
    /**
     * The two radio buttons that choose between outer screen only and both screens; they appear
     * only on the foldable products that CommonUtils checks.
     */
    private static final String AOD_ONLY_OUTER_SCREEN_KEY = "aod_only_outer_screen_radiobutton";
    private static final String AOD_INNER_AND_OUTER_SCREEN_KEY = "aod_inner_and_outer_screen_radiobutton";
    private static final String AOD_ALLDAY_RADIOBUTTON = "aod_allday_radiobutton";
    private static final String AOD_AWAKE_INTELLIGENT_RADIOBUTTON = "aod_awake_intelligent_radiobutton";
    private static final String AOD_ALLDAY_SWITCH = "aod_allday_switch";
    private static final String AOD_START_TIME = "aod_start_time";
    private static final String AOD_END_TIME = "aod_end_time";
    private static final String AOD_DIVIDER = "aod_divider";
    private static final String AOD_SCHEDULED_DIVIDER = "aod_scheduled_divider";
    private static final String AOD_INTRODUCTION_OLD_KEY = "aod_introduction_old";
    private static final String AOD_SUPPLEMENTARY_DIVIDER = "aod_supplementary_divider";
    private static final String AOD_SUPPLEMENTARY_NOTE = "aod_supplementary_note_category";
    private static final String AOD_WAYS_DISPLAY_NOTE = "aod_ways_display_title_category";
    private static final String AOD_FESTIVAL_SWITCH = "aod_festival_switch";
    private static final String AOD_APPLY_TO_CATEGORY_KEY = "aod_apply_to_note_category";
    private static final String FESTIVAL_ENABLE = "FestivalEnable";
    /**
     * Key of the category that holds the start and end time preferences; both layouts look it up
     * under this key.
     */
    private static final String TIMER_SWITCH = "scheduled";
    /**
     * Default passed to OsUtils.getSecurityInt so initInnerOuterScreenSwitchState can tell "never
     * stored" apart from the stored values 0 and 1.
     */
    private static final int INVALID_SWITCH_STATE = -2;
    private static final String SWITCH_OPEN = "1";
    private static final String SWITCH_CLOSE = "0";
    private static final String DISPLAY_MODE_LIST = "display_mode_list";
    private static final String WAYS_DISPLAY_AWAKE_MODE = "ways_display_awake_mode";
    /**
     * Festival refresh throttle: 5 * 60 * 1000 = 300000 ms, so the system UI call in the festival
     * listener runs at most once every five minutes.
     */
    private static final long REPEATE_INTERVAL_TIME = 5 * 60 * 1000;
    private static final int DISPLAY_TYPE_DEFAULT = -1;
    /**
     * Values stored under "user_selected_inner_outer_screen": 0 means outer screen only, 1 means
     * inner and outer screens.
     */
    private static final int USER_SELECTED_ONLY_OUTER_SCREEN = 0;
    private static final int USER_SELECTED_INNER_OUTER_SCREEN = 1;
    /**
     * Values stored under "user_selected_display_mode". onResume writes them back as the display
     * mode, so 0, 1 and 2 must match the display mode codes: 0 intelligent/tap, 1 scheduled, 2 all
     * day.
     */
    private static final int USER_SELECTED_SWITCH_TAP_SHOW = 0;
    private static final int USER_SELECTED_SWITCH_SCHEDULED_SHOW = 1;
    private static final int USER_SELECTED_SWITCH_ALL_DAY_SHOW = 2;
    /**
     * Column count passed to HwColumnSystemUtils to work out the side margins of the list on ABC
     * products.
     */
    private static final int THREE_OF_SCREEN = 3;
    private static final String TAP_MODE = "TapMode";
    private static final String TIME_START = "start";
    private static final String TIME_END = "end";
    private static final String COLON = ":";

    /**
     * Read once when the class loads, so every branch below that depends on it takes the same path
     * for the life of the process.
     */
    private static final boolean IS_SUPPORT_INTELLIGENT_DISPLAY =
        AodSwitchConfigUtil.IS_SUPPORT_INTELLIGENT_DISPLAY;

    /**
     * Application context set in onCreate; preference, alarm and report calls use it instead of
     * the activity.
     */
    private Context mContext;
    private PreferenceScreen mPreferenceScreen;
    private HwSwitchPreference mAODGlobalSwitchPref;
    private Preference mAODStartTimePref;
    private Preference mAODEndTimePref;
    private HwSwitchPreference mAODScheduledTimerSwitchPref;
    private SwitchPreference mAODAlldayTimerSwitchPref;
    private PreferenceCategory mAODTimerPreferenceCate;
    private Preference mAODDivider;
    private Preference mAodScheduledDivider;
    private Preference mAodSupplementaryDivider;
    private Preference mAodSupplementary;
    private Preference mAodWaysDisplaymentary;
    private Toast mToast;
    /**
     * Static, so the throttle holds across new instances of this activity in the same process.
     */
    private static long sLastUpdateFestivalTime = 0;
    private HwSwitchPreference mAODFestivalSwitchPref;
    private Preference mAODAlldayTimeSwitchDivider;
    private Preference mAodFestivalCardDivider3;
    private Preference mAodApplyToCategory;
    private Preference mAodCardDivider2;
    private Preference mAodCardDivider1;
    private Preference mAodCardDivider4;
    private Preference mAodCardDivider5;
    private Preference mAodCardDivider6;
    private PreferenceCategory mAodDisplayModeList;
    private Preference mDisplayModePref;
    private HwRadioButtonPreference mAODScheduledTimerPref;
    private HwRadioButtonPreference mAODAwakeIntelligentPref;
    private HwRadioButtonPreference mAODAlldayTimerPref;
    private HwRadioButtonPreference mOnlyOuterScreenPf;
    private HwRadioButtonPreference mInnerAndOuterScreenPf;
    /**
     * Store for all AOD settings. Display mode codes are 0 intelligent/tap, 1 scheduled and 2 all
     * day. Timer switch state is 1 for all day, 0 for scheduled and -1 once the radio-button modes
     * take over.
     */
    private AODPreferenceManager mAODPreferenceManager;
    private AodAwakeController mAodAwakeController;
    /**
     * Cached from mHwTimePickerDialog the first time a time preference is opened, so later opens
     * only reset its hour and minute.
     */
    private HwTimePicker mTimePicker;

    /**
     * Global switch handler: saves the shared global-switch data, shows or hides the dependent
     * preferences for the new state, and then sets the changed flag. The method returns true so
     * the switch keeps its new checked state.
     */
    @SuppressWarnings({"checkstyle:NestedIfDepth", "checkstyle:RightCurly"})
    private Preference.OnPreferenceChangeListener mGlobalSwitchPreferenceListener =
        new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference pref, Object newValue) {
            boolean enable = newValue instanceof Boolean && (Boolean) newValue;
            AodSwitchConfigUtil.handleAodGlobalSwitchChangeCommonData(mContext, mAODPreferenceManager, enable);
            updatePrefVisibility(enable);
            AodSwitchConfigUtil.updateGlobalSwitchChangedFlag(mAODPreferenceManager);
            return true;
        }
    };

    /**
     * Handler for the scheduled switch. Turning it on calls aodTimerSwitchClose, which stores
     * timer state 0 and sets the start and end alarms. Turning it off falls back to all day
     * through aodTimerSwitchOpen(false). The switches are then re-synced so the pair stays
     * mutually exclusive.
     */
    @SuppressWarnings({"checkstyle:NestedIfDepth", "checkstyle:RightCurly"})
    private Preference.OnPreferenceChangeListener mScheduledTimeSwitchPreferenceListener =
        new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference pref, Object newValue) {
            if ((newValue instanceof Boolean) && ((Boolean) newValue)) {
                aodTimerSwitchClose();
            } else {
                aodTimerSwitchOpen(false);
            }
            if (CommonUtils.IS_COLOR_AOD_ENABLE) {
                updateDisplayModeState();
            } else {
                updateScheduledSwitchState();
            }
            return true;
        }
    };

    /**
     * Handler for the all-day switch, the mirror of the scheduled switch handler: on selects all
     * day and off selects scheduled. A value that is not a Boolean is ignored, but true is still
     * returned.
     */
    @SuppressWarnings({"checkstyle:NestedIfDepth", "checkstyle:RightCurly"})
    private Preference.OnPreferenceChangeListener mAlldayTimerSwitchPreferenceListener =
        new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference pref, Object newValue) {
            if (newValue instanceof Boolean) {
                if ((Boolean) newValue) {
                    aodTimerSwitchOpen(false);
                } else {
                    aodTimerSwitchClose();
                }
                if (CommonUtils.IS_COLOR_AOD_ENABLE) {
                    updateDisplayModeState();
                } else {
                    updateScheduledSwitchState();
                }
            }
            return true;
        }
    };

    /**
     * The intelligent/tap radio button: stores mode 0, refreshes the radio group and, on the two
     * foldable product types, hides the inner/outer screen choice. That choice does not apply to
     * this mode.
     */
    private Preference.OnPreferenceClickListener mAODAwakeIntelligentListener =
        new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openIntelligentDisplay();
                updateDisplayModeState();
                if (CommonUtils.isAltaProduct() || CommonUtils.isSensorHubBigFoldProduct()) {
                    removePfIfNeed(mPreferenceScreen);
                    recordUserSelectedMode(USER_SELECTED_SWITCH_TAP_SHOW);
                }
                return true;
            }
        };

    /**
     * The two inner/outer screen radio buttons share updateInnerOuterScreenSwitchData; the
     * argument says whether the outer-screen-only option was picked.
     */
    private Preference.OnPreferenceClickListener mOnlyOuterScreenPfClickListener =
        new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                updateInnerOuterScreenSwitchData(true);
                return true;
            }
        };

    private Preference.OnPreferenceClickListener mInnerAndOuterScreenPfClickListener =
        new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                updateInnerOuterScreenSwitchData(false);
                return true;
            }
        };

    /**
     * The scheduled radio button. When the current theme allows only the intelligent mode, it
     * shows a tip, unchecks itself and returns false. Otherwise it stores the scheduled mode and,
     * on the foldable products, shows the inner/outer choice again and records the user's choice.
     */
    @SuppressWarnings({"checkstyle:NestedIfDepth", "checkstyle:RightCurly"})
    private Preference.OnPreferenceClickListener mScheduledTimePreferenceListener =
        new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (needShowOnlySupportIntelligentTips(mAODScheduledTimerPref)) {
                    return false;
                }
                aodTimerSwitchClose();
                updateDisplayModeState();
                if (CommonUtils.isAltaProduct() || CommonUtils.isSensorHubBigFoldProduct()) {
                    if (!mIsInnerAndOuterScreenPfShowing) {
                        addPfIfNeed(mPreferenceScreen);
                    }
                    recordUserSelectedMode(USER_SELECTED_SWITCH_SCHEDULED_SHOW);
                }
                return true;
            }
        };

    /**
     * The all-day radio button, the same flow as the scheduled one, with all day stored through
     * aodTimerSwitchOpen(false).
     */
    @SuppressWarnings({"checkstyle:NestedIfDepth", "checkstyle:RightCurly"})
    private Preference.OnPreferenceClickListener mAlldayTimerPreferenceListener =
        new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (needShowOnlySupportIntelligentTips(mAODAlldayTimerPref)) {
                    return false;
                }
                aodTimerSwitchOpen(false);
                updateDisplayModeState();
                if (CommonUtils.isAltaProduct() || CommonUtils.isSensorHubBigFoldProduct()) {
                    if (!mIsInnerAndOuterScreenPfShowing) {
                        addPfIfNeed(mPreferenceScreen);
                    }
                    recordUserSelectedMode(USER_SELECTED_SWITCH_ALL_DAY_SHOW);
                }
                return true;
            }
        };

    /**
     * Guard used by the scheduled and all-day radio buttons: when the theme allows only
     * intelligent display, it shows a toast and unchecks the button, and the caller then rejects
     * the click.
     */
    private boolean needShowOnlySupportIntelligentTips(CheckBoxPreference checkBoxPreference) {
        if (isOnlySupportIntelligent()) {
            showToast(getOnlySupportIntelligentTips());
            if (checkBoxPreference != null) {
                checkBoxPreference.setChecked(false);
            }
            return true;
        }
        return false;
    }

    /**
     * True when the chosen theme is full-screen AOD without all-day support, or when it has either
     * of the hollow-out or ADream styles. These themes offer only the intelligent mode.
     */
    private boolean isOnlySupportIntelligent() {
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(this);
        if ((FullScreenUtil.isFullScreenAod(themeInfo) && !AodConfig.isfullScreenAodAllDayShow())
            || HollowOutUtils.isHollowOutStyle(themeInfo)
            || ADreamUtils.isADreamStyle(themeInfo)) {
            return true;
        }
        return false;
    }

    /**
     * Picks the tip text from the wake-up features SwingConfig reports. Glance or presence gives
     * the smart tip, nudge alone gives the nudge tip, and anything else falls back to the tap tip.
     */
    private String getOnlySupportIntelligentTips() {
        if (SwingConfig.isSupportStyle()) {
            if (SwingConfig.isSupportGlance() || SwingConfig.isSupportPresence()) {
                return getString(R.string.aod_full_style_smart_tips);
            }
            if (CommonUtils.isOnlySupportNudge()) {
                return getString(R.string.aod_full_style_nudge_tips);
            }
        }
        return getString(R.string.aod_full_style_tap_tips);
    }

    /**
     * Reuses one Toast and only changes its text, so repeated taps replace the message on screen
     * instead of queuing new toasts.
     */
    private void showToast(String content) {
        if (mToast == null) {
            mToast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
        }
        mToast.show();
    }

    /**
     * Festival switch: stores state 1 or 0, reports event 223 with FestivalEnable set to "1" or
     * "0", and re-syncs the switch from the store afterwards.
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    private Preference.OnPreferenceChangeListener mFestivalSwitchPreferenceListener =
        new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (newValue instanceof Boolean) {
                    if ((Boolean) newValue) {
                        mAODPreferenceManager.setFestivalSwitchState(1);
                        // Clears the stored "saved_trans_date" secure string before the festival
                        // image is refreshed.
                        OsUtils.putSecureString(mContext, "saved_trans_date", "");
                        long updateCurrentTime = System.currentTimeMillis();
                        // The first condition covers a wall clock set backwards, where the
                        // difference would be negative. Example: last call at 1000000 ms and now
                        // at 1200000 ms gives a difference of 200000, which is not above 300000,
                        // so the call is skipped.
                        if (updateCurrentTime < sLastUpdateFestivalTime
                            || (updateCurrentTime - sLastUpdateFestivalTime) > REPEATE_INTERVAL_TIME) {
                            sLastUpdateFestivalTime = System.currentTimeMillis();
                            // Asks the system UI content provider to refresh the festival image.
                            // The provider is reached by URI and method name, with the string
                            // "null" as its argument.
                            getContentResolver().call(FestivalUtils.SYSTEMUI_CONTENT_URI, "openAodFestival",
                                "null", null);
                            HwLog.info(TAG, "call systemUI to update aod festival image");
                        }

                        // report festival switch opened
                        ArrayMap<String, String> festivalEnableArrayMap = new ArrayMap<>();
                        festivalEnableArrayMap.put(FESTIVAL_ENABLE, "1");
                        BigDataReporter.report(mContext, 223, festivalEnableArrayMap);
                    } else {
                        mAODPreferenceManager.setFestivalSwitchState(0);
                        // Switching the festival display off also tells FestivalStateManager to
                        // move back to the original style.
                        FestivalStateManager.getInstance(mContext).transFestivalToOriginStyle(false);

                        // report festival switch closed
                        ArrayMap<String, String> festivalDisableArrayMap = new ArrayMap<>();
                        festivalDisableArrayMap.put(FESTIVAL_ENABLE, "0");
                        BigDataReporter.report(mContext, 223, festivalDisableArrayMap);
                    }
                    // Re-reads the stored state, so the switch shows what was actually saved.
                    updateFestivalSwitchPref();
                }
                return true;
            }
        };

    /**
     * Set by whichever picker opens the dialog and read by effectPickScheduledTime to decide
     * whether the picked time is the start or the end. It must be set before the dialog can return
     * a time.
     */
    private boolean isStartTimeClicked = true;
    /**
     * Tracks whether the six inner/outer screen preferences are on screen, so the radio handlers
     * call addPfIfNeed only when they are hidden.
     */
    private boolean mIsInnerAndOuterScreenPfShowing = true;

    /**
     * In the color layout the whole group of dependent preferences is added or removed and the
     * radio or switch state is re-synced. The black-and-white layout only re-syncs the timer
     * switches here.
     */
    private void updatePrefVisibility(boolean enable) {
        if (CommonUtils.IS_COLOR_AOD_ENABLE) {
            if (enable) {
                updatePrefAsGlobalSwitchOpen(mPreferenceScreen);
            } else {
                updatePrefAsGlobalSwitchClose(mPreferenceScreen);
            }
            updateDisplayModeState();
        } else {
            updateScheduledSwitchState();
        }
    }

    /**
     * Runs in onCreate before the preferences load and fixes the stored display type from the
     * stored switch and mode. It writes 0 when AOD is off, when the mode is not tap (0), or when
     * intelligent display is unsupported. Only in tap mode does it write SwingConfig's display
     * mode type.
     */
    private void adjustIntelligentTapMode() {
        // Write back tap
        if (IS_SUPPORT_INTELLIGENT_DISPLAY) {
            int switchStatus = mAODPreferenceManager.getGlobalSwitchState();
            if (switchStatus == 0) { // AOD close
                mAODPreferenceManager.setDisplayType(0);

                return;
            }

            int nTapMode = mAODPreferenceManager.getDisplayMode();
            if (nTapMode != 0) {
                // not in tap mode
                mAODPreferenceManager.setDisplayType(0);
            } else {
                mAODPreferenceManager.setDisplayType(SwingConfig.getDisplayModeType());
            }
        } else {
            HwLog.info(TAG, "hw_mc.aod.support_display_style not config or config error.");
            mAODPreferenceManager.setDisplayType(0);
        }
    }

    /**
     * Selects all day. With intelligent display and a user choice (bIntelligentOpen false), it
     * stores mode 2, marks the timer -1 and resets the display type. Whatever branch runs, the
     * timer state then ends as 1.
     */
    protected void aodTimerSwitchOpen(boolean bIntelligentOpen) {
        if (IS_SUPPORT_INTELLIGENT_DISPLAY) {
            if (!bIntelligentOpen) {
                mAODPreferenceManager.setDisplayMode(2);
                mAODPreferenceManager.setTimerSwitchState(-1); // Timer switch invalid
                updateDisplayType();
                HwLog.info(TAG, "user switch to all day mode");
            }
        }
        mAODPreferenceManager.setTimerSwitchState(1);
        // openIntelligentDisplay passes true and reports its own event, so event 101 with TapMode
        // "1" is sent only for a real all-day choice.
        if (!bIntelligentOpen) {
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            arrayMap.put(TAP_MODE, SWITCH_OPEN);
            BigDataReporter.report(mContext, 101, arrayMap);
        }

        // All day needs no start or end alarm, so any pending scheduled alarm is cancelled.
        ScheduledAlarmMonitor.getInstance(mContext).cancelAlarm();
    }

    /**
     * Selects scheduled: stores mode 1 (with intelligent display), timer state 0, reports the
     * switch event and the current window, then sets both alarms from the stored times.
     */
    protected void aodTimerSwitchClose() {
        if (IS_SUPPORT_INTELLIGENT_DISPLAY) {
            mAODPreferenceManager.setDisplayMode(1);
            mAODPreferenceManager.setTimerSwitchState(-1); // Timer switch invalid
            updateDisplayType();
            HwLog.info(TAG, "user switch to scheduled mode");
        }

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put(TAP_MODE, SWITCH_CLOSE);
        BigDataReporter.report(mContext, 101, arrayMap);

        mAODPreferenceManager.setTimerSwitchState(0);

        // report start to end time
        ArrayMap<String, String> endAodArrayMap = new ArrayMap<>();
        // Minutes are not zero-padded, so a start of 22:05 is reported as "22:5" and 22:00 as
        // "22:0".
        endAodArrayMap.put(TIME_START, mAODPreferenceManager.getStartHour() + COLON
            + mAODPreferenceManager.getStartMinute());
        endAodArrayMap.put(TIME_END, mAODPreferenceManager.getEndHour() + COLON
            + mAODPreferenceManager.getEndMinute());
        BigDataReporter.report(mContext, 102, endAodArrayMap);

        ScheduledAlarmMonitor.getInstance(mContext).setStartAlarm();
        ScheduledAlarmMonitor.getInstance(mContext).setEndAlarm();
    }

    /**
     * Typed lookup that returns null when the key is missing or the preference has another class,
     * instead of throwing ClassCastException. Callers that call methods on the result right away
     * depend on the XML matching.
     */
    private <T extends Preference> T findPreferenceEx(CharSequence key, Class<T> clazz) {
        T t;
        Preference pref = findPreference(key);
        if (clazz.isInstance(pref)) {
            t = clazz.cast(pref);
        } else {
            t = null;
        }
        return t;
    }

    /**
     * Fixed theme resource id used for the black-and-white layout.
     */
    private static final int AOD_NEW_HWCOLORS_THEME = 33947657;

    /**
     * The color layout keeps the theme the framework asks for. The black-and-white layout ignores
     * the request and applies the fixed theme id above.
     */
    @Override
    public void setTheme(int resId) {
        if (CommonUtils.IS_COLOR_AOD_ENABLE) {
            super.setTheme(resId);
        } else {
            super.setTheme(AOD_NEW_HWCOLORS_THEME);
        }
    }

    /**
     * Finds every preference and attaches its listener. The color and black-and-white layouts map
     * different keys. For example, AOD_SCHEDULED_SWITCH is the scheduled switch in color mode and
     * the all-day switch in black-and-white mode, so the key and field pairs must stay in step
     * with each XML file.
     */
    private void initPreference() {
        mAODGlobalSwitchPref = findPreferenceEx("aod_switch", HwSwitchPreference.class);
        mAODGlobalSwitchPref.setOnPreferenceChangeListener(mGlobalSwitchPreferenceListener);
        // Wi-Fi-only tablets get a summary without a trailing period.
        if (TabletUtils.isTabletProduct() && TabletUtils.isWifiOnly()) {
            mAODGlobalSwitchPref.setSummary(getString(R.string.aod_description_without_period));
        }

        mAodWaysDisplaymentary = findPreference(AOD_WAYS_DISPLAY_NOTE);
        mAodSupplementaryDivider = findPreference(AOD_SUPPLEMENTARY_DIVIDER);
        mAodSupplementary = findPreference(AOD_SUPPLEMENTARY_NOTE);

        if (CommonUtils.IS_COLOR_AOD_ENABLE) {
            // set awake_intelligent(stationary state) radio button preference.
            mAODAwakeIntelligentPref = findPreferenceEx(AOD_AWAKE_INTELLIGENT_RADIOBUTTON,
                HwRadioButtonPreference.class);
            mAODAwakeIntelligentPref.setOnPreferenceClickListener(mAODAwakeIntelligentListener);

            // set all_day_show radio button preference.
            mAODAlldayTimerPref = findPreferenceEx(AOD_ALLDAY_RADIOBUTTON, HwRadioButtonPreference.class);
            mAODAlldayTimerPref.setOnPreferenceClickListener(mAlldayTimerPreferenceListener);

            // set scheduled_show radio button preference.
            mAODScheduledTimerPref = findPreferenceEx(AOD_SCHEDULED_RADIOBUTTON, HwRadioButtonPreference.class);
            mAODScheduledTimerPref.setOnPreferenceClickListener(mScheduledTimePreferenceListener);

            // set aod scheduled timer preference switch.
            mAODScheduledTimerSwitchPref = findPreferenceEx(AOD_SCHEDULED_SWITCH, HwSwitchPreference.class);
            mAODScheduledTimerSwitchPref.setOnPreferenceChangeListener(mScheduledTimeSwitchPreferenceListener);

            mAODAlldayTimerSwitchPref = findPreferenceEx(AOD_ALLDAY_SWITCH, SwitchPreference.class);
            mAODAlldayTimerSwitchPref.setOnPreferenceChangeListener(mAlldayTimerSwitchPreferenceListener);

            mAODTimerPreferenceCate = findPreferenceEx(TIMER_SWITCH, PreferenceCategory.class);
            mAodScheduledDivider = findPreference(AOD_SCHEDULED_DIVIDER);
            mAODStartTimePref = findPreferenceEx(AOD_START_TIME, Preference.class);
            mAODEndTimePref = findPreferenceEx(AOD_END_TIME, CustomPreference.class);
            mAodCardDivider1 = findPreference(AOD_CARD_DIVIDER1);
            mAodCardDivider2 = findPreference(AOD_CARD_DIVIDER2);
            mAodFestivalCardDivider3 = findPreference(AOD_FESTIVAL_CARD_DIVIDER3);
            mAODFestivalSwitchPref = findPreferenceEx(AOD_FESTIVAL_SWITCH, HwSwitchPreference.class);
            mAODFestivalSwitchPref.setOnPreferenceChangeListener(mFestivalSwitchPreferenceListener);
            // Order matters: initColorPreferenceDisplay calls removePfIfNeed, which removes the
            // preferences that initTimeSwitchPreference looks up. Those lookups must therefore
            // come first.
            initAllDayAndScheduledEnableState();
            initTimeSwitchPreference();
            initColorPreferenceDisplay();
        } else {
            mAODStartTimePref = findPreference(AOD_START_TIME);
            mAODEndTimePref = findPreferenceEx(AOD_END_TIME, Preference.class);
            mAODDivider = findPreference(AOD_DIVIDER);
            mAODTimerPreferenceCate = findPreferenceEx(TIMER_SWITCH, PreferenceCategory.class);
            mAODScheduledTimerSwitchPref = findPreferenceEx(AOD_PERIOD_TIMER_SCHEDULED_SWITCH, HwSwitchPreference.class);
            mAODScheduledTimerSwitchPref.setOnPreferenceChangeListener(mScheduledTimeSwitchPreferenceListener);
            mAODAlldayTimerSwitchPref = findPreferenceEx(AOD_SCHEDULED_SWITCH, SwitchPreference.class);
            mAODAlldayTimeSwitchDivider = findPreference(AOD_SCHEDULED_SWITCH_DIVIDER);
            mAODAlldayTimerSwitchPref.setOnPreferenceChangeListener(mAlldayTimerSwitchPreferenceListener);
            mAodDisplayModeList = findPreferenceEx(DISPLAY_MODE_LIST, PreferenceCategory.class);
            mDisplayModePref = findPreference(WAYS_DISPLAY_AWAKE_MODE);
            initWhiteBlackPreferenceDisplay();
        }
        initPowerConsumptionDesPreference();
    }

    /**
     * Full Style AOD does not support scheduled AOD
     */
    private void initAllDayAndScheduledEnableState() {
        // Despite its name, true here enables the all-day and scheduled buttons; they are disabled
        // only for themes limited to the intelligent mode.
        boolean isDisable = !isOnlySupportIntelligent();
        mAODAlldayTimerPref.setEnable(isDisable);
        mAODScheduledTimerPref.setEnable(isDisable);
    }

    /**
     * Looks up the inner/outer screen block: three dividers, the "apply to" title and the two
     * radio buttons, all hidden or shown together by removePfIfNeed and addPfIfNeed.
     */
    private void initTimeSwitchPreference() {
        mAodCardDivider4 = findPreference(CARD_DIVIDER4);
        mAodApplyToCategory = findPreference(AOD_APPLY_TO_CATEGORY_KEY);
        mAodCardDivider5 = findPreference(CARD_DIVIDER5);
        mOnlyOuterScreenPf = findPreferenceEx(AOD_ONLY_OUTER_SCREEN_KEY, HwRadioButtonPreference.class);
        mOnlyOuterScreenPf.setOnPreferenceClickListener(mOnlyOuterScreenPfClickListener);
        mAodCardDivider6 = findPreference(CARD_DIVIDER6);
        mInnerAndOuterScreenPf = findPreferenceEx(AOD_INNER_AND_OUTER_SCREEN_KEY, HwRadioButtonPreference.class);
        mInnerAndOuterScreenPf.setOnPreferenceClickListener(mInnerAndOuterScreenPfClickListener);
    }

    /**
     * Trims the color layout to what the device supports. With intelligent display the old
     * switches go and the radio buttons stay, minus any mode the config does not support. Without
     * it the radio buttons go and the switches stay.
     */
    private void initColorPreferenceDisplay() {
        mPreferenceScreen = getPreferenceScreen();
        if (IS_SUPPORT_INTELLIGENT_DISPLAY) {// support intelligent display.
            mPreferenceScreen.removePreference(mAODScheduledTimerSwitchPref);
            mPreferenceScreen.removePreference(mAODAlldayTimerSwitchPref);
            mPreferenceScreen.removePreference(mAodCardDivider1);
            mPreferenceScreen.removePreference(mAodCardDivider2);
            if (SwingConfig.isSupportGlance() || SwingConfig.isSupportPresence()) {
                // Of the two title overrides, the nudge-only title is set last, so it wins when
                // both conditions hold.
                mAODAwakeIntelligentPref.setTitle(R.string.aod_ways_display_awake_intelligent);
            }
            if (CommonUtils.isOnlySupportNudge()) {
                mAODAwakeIntelligentPref.setTitle(R.string.ways_display_awake_move_enter);
            }
            // Chooses the summary text from the wake-up features SwingConfig reports.
            int sumaryId = awakeIntelligentResId();
            mAODAwakeIntelligentPref.setSummary(sumaryId);
            if (TabletUtils.isTabletProduct()) {
                // Tablets keep only the intelligent option; removeAlldayScheduledPref also makes
                // it unselectable.
                removeAlldayScheduledPref(mPreferenceScreen);
            }
            if (!AodConfig.isAllDaySupport()) {
                removeAllDayPref(mPreferenceScreen);
            }

            if (!AodConfig.isAwakeScheduledSupport()) {
                removeScheduledPref(mPreferenceScreen);
            }

            // When only the intelligent option is left, its card type changes to 7 so it is drawn
            // as a single card.
            if (!AodConfig.isAllDaySupport() && !AodConfig.isAwakeScheduledSupport()) {
                mAODAwakeIntelligentPref.notifyCardTypeChange(7);
            }

            // The inner/outer block starts hidden; updateDisplayModeState shows it later if the
            // stored mode and product call for it.
            removePfIfNeed(mPreferenceScreen);
        } else {// not support intelligent display.
            if (mAodScheduledDivider != null) {
                mPreferenceScreen.removePreference(mAodScheduledDivider);
            }
            // Without intelligent display, the end time is the last card, so its card type changes
            // to 5.
            mPreferenceScreen.removePreference(mAODAwakeIntelligentPref);
            mPreferenceScreen.removePreference(mAODAlldayTimerPref);
            mPreferenceScreen.removePreference(mAODScheduledTimerPref);
            mPreferenceScreen.removePreference(mAodCardDivider1);
            if (mAODEndTimePref instanceof CustomPreference) {
                ((CustomPreference) mAODEndTimePref).notifyCardTypeChange(5);
            }
        }
        // Festival preferences are removed here when unsupported. updatePrefAsGlobalSwitchOpen
        // checks the same condition, so they are not added back.
        if (!FestivalUtils.isSupportFestivalDisplay(mContext)) {
            mPreferenceScreen.removePreference(mAODFestivalSwitchPref);
            mPreferenceScreen.removePreference(mAodFestivalCardDivider3);
        }
        // Layout tweaks to the list view happen after the preferences change.
        setLayoutParams();
    }

    @SuppressWarnings({"checkstyle:NestedIfDepth", "checkstyle:RightCurly"})
    private void setLayoutParams() {
        View listView = findViewById(android.R.id.list);
        if (listView instanceof ListView) {
            ((ListView) listView).setSelector(new ColorDrawable(0));
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayout.topMargin = (int) getResources().getDimension(R.dimen.list_margin_top);
                listView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Used for ABC HwColumn System
     */
    private void adaptListMarginToColumnSys() {
        if (!CommonUtils.isABCProduct()) {
            return;
        }
        View listView = findViewById(android.R.id.list);
        if (listView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        int columnMargin = HwColumnSystemUtils.getColumnSystemSpaceWidth(GlobalContext.getContext(), THREE_OF_SCREEN);
        marginLayoutParams.setMarginStart(columnMargin);
        marginLayoutParams.setMarginEnd(columnMargin);
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Hides the six inner/outer screen preferences and clears the tracking flag. Removing a
     * preference that is not present does nothing, so repeated calls are harmless.
     */
    private void removePfIfNeed(PreferenceScreen preferenceScreen) {
        mIsInnerAndOuterScreenPfShowing = false;
        preferenceScreen.removePreference(mAodCardDivider4);
        preferenceScreen.removePreference(mAodApplyToCategory);
        preferenceScreen.removePreference(mAodCardDivider5);
        preferenceScreen.removePreference(mOnlyOuterScreenPf);
        preferenceScreen.removePreference(mAodCardDivider6);
        preferenceScreen.removePreference(mInnerAndOuterScreenPf);
    }

    /**
     * Shows the inner/outer screen block only while AOD is on and only on Alta, sensor-hub
     * big-fold or ABC products. Otherwise the flag stays false and nothing is added.
     */
    private void addPfIfNeed(PreferenceScreen preferenceScreen) {
        if (mAODPreferenceManager.getGlobalSwitchState() == 0) {
            return;
        }
        if (CommonUtils.isAltaProduct() || CommonUtils.isSensorHubBigFoldProduct() || CommonUtils.isABCProduct()) {
            mIsInnerAndOuterScreenPfShowing = true;
            preferenceScreen.addPreference(mAodCardDivider4);
            preferenceScreen.addPreference(mAodApplyToCategory);
            preferenceScreen.addPreference(mAodCardDivider5);
            preferenceScreen.addPreference(mOnlyOuterScreenPf);
            preferenceScreen.addPreference(mAodCardDivider6);
            preferenceScreen.addPreference(mInnerAndOuterScreenPf);
        }
    }

    /**
     * On the two foldable product types, saves the chosen mode to "user_selected_display_mode",
     * which onResume copies back into the display mode. Alta products also force display type 2.
     */
    private void recordUserSelectedMode(int mode) {
        if (!CommonUtils.isAltaProduct() && !CommonUtils.isSensorHubBigFoldProduct()) {
            return;
        }
        if (CommonUtils.isAltaProduct()) {
            mAODPreferenceManager.setDisplayType(2);
        }
        HwLog.info(TAG, "recordUserSelectedMode mode=" + mode);
        OsUtils.putSecurityInt(mContext, "user_selected_display_mode", mode);
    }

    /**
     * Updates the display type first, then saves the choice and sets the two radio buttons by
     * hand, so only one of them is checked.
     */
    private void updateInnerOuterScreenSwitchData(boolean isOnlyOuterScreen) {
        HwLog.info(TAG, "updateInnerOuterScreenSwitchData isOnlyOuterScreen: " + isOnlyOuterScreen);
        updateDisplayTypeForInnerOuterScreen(isOnlyOuterScreen);
        if (isOnlyOuterScreen) {
            OsUtils.putSecurityInt(mContext, "user_selected_inner_outer_screen", USER_SELECTED_ONLY_OUTER_SCREEN);
            mOnlyOuterScreenPf.setChecked(true);
            mInnerAndOuterScreenPf.setChecked(false);
        } else {
            OsUtils.putSecurityInt(mContext, "user_selected_inner_outer_screen", USER_SELECTED_INNER_OUTER_SCREEN);
            mOnlyOuterScreenPf.setChecked(false);
            mInnerAndOuterScreenPf.setChecked(true);
        }
    }

    /**
     * updateDisplayTypeForInnerOuterScreen
     *
     * @param isOnlyOuterScreen true only display on outer_screen, false display both on outer_screen and inner_screen
     */
    private void updateDisplayTypeForInnerOuterScreen(boolean isOnlyOuterScreen) {
        if (!CommonUtils.isSensorHubBigFoldProduct()) {
            mAODPreferenceManager.setDisplayType(2);
            return;
        }
        boolean isOuterScreenTapMode = false;
        if (isOnlyOuterScreen && CommonUtils.isSensorHubBigFoldProductExpandState()) {
            isOuterScreenTapMode = true;
        }
        int value = 0;
        if (isOuterScreenTapMode) {
            value = ABCProductUtils.isCState() ? SwingConfig.getDisplayModeType() : 2;
        }
        mAODPreferenceManager.setDisplayType(value);
    }

    /**
     * Display type used when the user moves to all day or scheduled: 2 on Alta products, 0
     * elsewhere.
     */
    private void updateDisplayType() {
        int type = CommonUtils.isAltaProduct() ? 2 : 0;
        mAODPreferenceManager.setDisplayType(type);
    }

    /**
     * Black-and-white layout setup. Without intelligent display, the timer category is retitled in
     * upper case for the default locale and the display mode entry is dropped. With intelligent
     * display, an AodAwakeController manages the mode list and is released in onDestroy.
     */
    private void initWhiteBlackPreferenceDisplay() {
        mPreferenceScreen = getPreferenceScreen();
        if (!IS_SUPPORT_INTELLIGENT_DISPLAY) {// not support intelligent display.
            String awakeTitle = mContext.getResources().getString(R.string.ways_display_awake_title);
            mAODTimerPreferenceCate.setTitle(awakeTitle.toUpperCase(Locale.getDefault()));
            mAODTimerPreferenceCate.setLayoutResource(R.layout.pref_category_scheduled_title);

            // remove display mode preferences.
            mAodDisplayModeList.removePreference(mDisplayModePref);
        }

        // mPreferenceScreen is assigned at the start of this method, so this branch can use it.
        if (mPreferenceScreen != null && IS_SUPPORT_INTELLIGENT_DISPLAY) {
            // onResume is called on the controller right away, because it is created during
            // onCreate and would otherwise miss its first resume.
            mAodAwakeController = new AodAwakeController(this, mPreferenceScreen, mAODPreferenceManager);
            mAodAwakeController.onResume();
        }
    }

    /**
     * Summary priority: presence first, then glance (with or without nudge), then nudge together
     * with tap, then nudge only, and tap as the fallback.
     */
    private int awakeIntelligentResId() {
        int resid;
        if (SwingConfig.isSupportPresence()) {
            resid = R.string.aod_ways_display_awake_intelligent_near;
        } else if (SwingConfig.isSupportGlance()) {
            if (SwingConfig.isSupportNudge()) {
                resid = R.string.aod_ways_display_awake_intelligent_info;
            } else {
                resid = R.string.aod_ways_display_awake_intelligent_notice;
            }
        } else if (SwingConfig.isSupportNudge() && SwingConfig.isSupportTap()) {
            resid = R.string.ways_display_awake_tapinfo;
        } else if (CommonUtils.isOnlySupportNudge()) { // only support move
            resid = R.string.ways_display_awake_move_enter_tip;
        } else {
            resid = R.string.ways_display_awake_tapnotice; // default to tap.
        }
        return resid;
    }

    /**
     * Removes all day and scheduled with their dividers. The intelligent card becomes a standalone
     * card type 7 and can no longer be selected.
     */
    private void removeAlldayScheduledPref(PreferenceScreen preferenceScreen) {
        preferenceScreen.removePreference(mAodCardDivider1);
        preferenceScreen.removePreference(mAodCardDivider2);
        preferenceScreen.removePreference(mAODAlldayTimerPref); // remove all day show preference.
        preferenceScreen.removePreference(mAODScheduledTimerPref); // remove scheduled show preference.
        mAODAwakeIntelligentPref.notifyCardTypeChange(7);
        mAODAwakeIntelligentPref.setSelectable(false);
    }

    /**
     * Adds back the preferences that depend on the switch. addPreference appends at the end unless
     * the preference sets its own order, so the on-screen order depends on the order values in the
     * XML.
     */
    private void updatePrefAsGlobalSwitchOpen(PreferenceScreen preferenceScreen) {
        preferenceScreen.addPreference(mAodWaysDisplaymentary);

        if (IS_SUPPORT_INTELLIGENT_DISPLAY) {
            preferenceScreen.addPreference(mAODAwakeIntelligentPref);
            if (AodConfig.isAwakeScheduledSupport()) {
                preferenceScreen.addPreference(mAODScheduledTimerPref);
            }
            if (AodConfig.isAllDaySupport()) {
                preferenceScreen.addPreference(mAODAlldayTimerPref);
            }

            // Tablets lose the two mode buttons again right after they were added, matching
            // initColorPreferenceDisplay.
            if (TabletUtils.isTabletProduct()) {
                removeAlldayScheduledPref(preferenceScreen);
            }
        } else {
            preferenceScreen.addPreference(mAODScheduledTimerSwitchPref);
            preferenceScreen.addPreference(mAodCardDivider2);
            preferenceScreen.addPreference(mAODAlldayTimerSwitchPref);
        }

        preferenceScreen.addPreference(mAODTimerPreferenceCate);
        preferenceScreen.addPreference(mAodSupplementaryDivider);
        preferenceScreen.addPreference(mAodSupplementary);

        if (FestivalUtils.isSupportFestivalDisplay(mContext)) {
            preferenceScreen.addPreference(mAODFestivalSwitchPref);
            preferenceScreen.addPreference(mAodFestivalCardDivider3);
        }
    }

    /**
     * The opposite of updatePrefAsGlobalSwitchOpen. It also hides the inner/outer block, which
     * needs AOD to be on.
     */
    private void updatePrefAsGlobalSwitchClose(PreferenceScreen preferenceScreen) {
        preferenceScreen.removePreference(mAodWaysDisplaymentary);
        preferenceScreen.removePreference(mAodCardDivider1);
        preferenceScreen.removePreference(mAodCardDivider2);

        if (IS_SUPPORT_INTELLIGENT_DISPLAY) {
            preferenceScreen.removePreference(mAODAwakeIntelligentPref); // remove AWAKE INTELLIGENT preference.
            preferenceScreen.removePreference(mAODScheduledTimerPref); // remove scheduled show preference.
            preferenceScreen.removePreference(mAODAlldayTimerPref); // remove all day show preference.
            removePfIfNeed(preferenceScreen);
        } else {
            preferenceScreen.removePreference(mAODScheduledTimerSwitchPref);
            preferenceScreen.removePreference(mAODAlldayTimerSwitchPref);
        }

        preferenceScreen.removePreference(mAODTimerPreferenceCate);
        preferenceScreen.removePreference(mAodSupplementaryDivider);
        preferenceScreen.removePreference(mAodSupplementary);

        if (FestivalUtils.isSupportFestivalDisplay(mContext)) {
            preferenceScreen.removePreference(mAODFestivalSwitchPref);
            preferenceScreen.removePreference(mAodFestivalCardDivider3);
        }
    }

    /**
     * Drops the scheduled option and its divider when the config does not support scheduled
     * wake-up.
     */
    private void removeScheduledPref(PreferenceScreen preferenceScreen) {
        preferenceScreen.removePreference(mAodCardDivider1);
        preferenceScreen.removePreference(mAODScheduledTimerPref);
    }

    /**
     * Drops the all-day option and its divider when the config does not support all day.
     */
    private void removeAllDayPref(PreferenceScreen preferenceScreen) {
        preferenceScreen.removePreference(mAodCardDivider2);
        preferenceScreen.removePreference(mAODAlldayTimerPref);
    }

    /**
     * The supplementary note's summary carries a localized percentage; see getPercentString.
     */
    private void initPowerConsumptionDesPreference() {
        if (mAodSupplementary != null) {
            mAodSupplementary.setSummary(getPowerConsumptionDes());
        }
    }

    /**
     * Products that can turn AOD off during AI sleep get the text variant that also mentions sleep
     * mode.
     */
    private String getPowerConsumptionDes() {
        String percent = getPercentString();
        String rst;
        if (AodConfig.isSupportAiSleepCloseAodProduct()) {
            rst = getString(R.string.aod_supplementary_note_summary_charge_mode_with_sleep_mode_tips, percent);
        } else {
            rst = getString(R.string.aod_supplementary_note_summary_charge_mode, percent);
        }

        return rst;
    }

    /**
     * Builds "10" by formatting the digits 1 and 0 separately, so each digit uses the locale's
     * numerals, then adds the locale's percent sign. Example: "10%", "10 %" when the space flag is
     * set, or "%10" or "% 10" when the color layout uses the inverse order.
     */
    private String getPercentString() {
        StringBuilder buffer = new StringBuilder();
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
        buffer.append(numberFormat.format(1));
        buffer.append(numberFormat.format(0));
        char percent = DecimalFormatSymbols.getInstance(Locale.getDefault()).getPercent();

        if (CommonUtils.IS_COLOR_AOD_ENABLE && isPercentInverse()) {
            if (hasSpace()) {
                buffer.insert(0, " ");
            }
            buffer.insert(0, percent);
            return buffer.toString();
        }

        if (hasSpace()) {
            buffer.append(" ");
        }
        buffer.append(percent);
        return buffer.toString();
    }

    private boolean isPercentInverse() {
        return getResources().getBoolean(R.bool.percent_inverse);
    }

    /**
     * Reads a resource flag for a space between the number and the percent sign.
     */
    private boolean hasSpace() {
        return getResources().getBoolean(R.bool.shwo_space_between_num_percentage);
    }

    /**
     * Removes EXTRA_SHOW_FRAGMENT from the launch intent, the extra PreferenceActivity reads in
     * onCreate to open a fragment by name. Malformed parcel data can make this throw, so errors
     * are logged and ignored.
     */
    private void filterOutDangerousExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                intent.removeExtra(EXTRA_SHOW_FRAGMENT);
            } catch (BadParcelableException e) {
                HwLog.error(TAG, "removeExtra BadParcelableException");
            } catch (Exception e) {
                HwLog.error(TAG, "removeExtra Exception");
            }
        }
    }

    /**
     * Side-mode display settings are applied only in portrait.
     */
    private void initSideMode() {
        // only set side mode when the device is not landscape.
        if (DisplayUtil.isLandScreen(this)) {
            return;
        }

        DisplayUtil.setActionSideMode(this);
        DisplayUtil.setDisplaySideMode(this);
    }

    /**
     * Shows both times in the device's 12/24-hour format. When the start is later in the day than
     * the end, the end is shown in the next-day format. Example: start 22:00 and end 06:00 gives a
     * next-day end summary, while 08:00 to 20:00 does not.
     */
    private void updateSummary() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, mAODPreferenceManager.getStartHour());
        calendar.set(Calendar.MINUTE, mAODPreferenceManager.getStartMinute());
        mAODStartTimePref.setSummary(DateFormat.getTimeFormat(mContext).format(calendar.getTime()));

        calendar.set(Calendar.HOUR_OF_DAY, mAODPreferenceManager.getEndHour());
        calendar.set(Calendar.MINUTE, mAODPreferenceManager.getEndMinute());
        boolean isNextDay = false;

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.set(Calendar.HOUR_OF_DAY, mAODPreferenceManager.getStartHour());
        currentCalendar.set(Calendar.MINUTE, mAODPreferenceManager.getStartMinute());
        // Both calendars take today's date and get only hour and minute set, so this comparison is
        // a time-of-day comparison.
        if (currentCalendar.getTimeInMillis() > calendar.getTimeInMillis()) {
            isNextDay = true;
        }

        String context = DateFormat.getTimeFormat(mContext).format(calendar.getTime());
        if (isNextDay) {
            context = mContext.getResources().getString(R.string.next_day_summary_format,
                DateFormat.getTimeFormat(mContext).format(calendar.getTime()));
        }
        mAODEndTimePref.setSummary(context);
    }

    /**
     * Moves the screen to the stored global switch state. It is called from onResume and from the
     * settings observer, and returns early when the preferences are not set up yet.
     */
    private void updateSwitchStatus() {
        if (mPreferenceScreen == null || mAODGlobalSwitchPref == null) {
            HwLog.info(TAG, "updateSwitchStatus preferenceScreen or mAODGlobalSwitchPref is null");
            return;
        }
        if (mAODPreferenceManager.getGlobalSwitchState() == 1) {
            mAODGlobalSwitchPref.setChecked(true);

            if (CommonUtils.IS_COLOR_AOD_ENABLE) {
                updatePrefVisibility(true);
            } else {
                mPreferenceScreen.addPreference(mAODTimerPreferenceCate);
                mPreferenceScreen.addPreference(mAODDivider);
                if (IS_SUPPORT_INTELLIGENT_DISPLAY) {
                    mPreferenceScreen.addPreference(mAodDisplayModeList);
                }
                if (mAodSupplementaryDivider != null) {
                    mPreferenceScreen.addPreference(mAodSupplementaryDivider);
                }
                mPreferenceScreen.addPreference(mAodSupplementary);
            }

        } else {
            mAODGlobalSwitchPref.setChecked(false);

            if (CommonUtils.IS_COLOR_AOD_ENABLE) {
                // While AOD is off, users other than user 0 cannot turn the switch on from this
                // screen.
                if (OsUtils.getCurrentUser() != 0) {
                    mAODGlobalSwitchPref.setEnabled(false);
                }
                updatePrefVisibility(false);
            } else {
                mPreferenceScreen.removePreference(mAODTimerPreferenceCate);
                mPreferenceScreen.removePreference(mAODDivider);

                if (IS_SUPPORT_INTELLIGENT_DISPLAY) {
                    mPreferenceScreen.removePreference(mAodDisplayModeList);
                }
                if (mAodSupplementaryDivider != null) {
                    mPreferenceScreen.removePreference(mAodSupplementaryDivider);
                }
                mPreferenceScreen.removePreference(mAodSupplementary);
            }
        }
    }

    /**
     * Black-and-white layout sync. With intelligent display the switches are hidden and the time
     * rows follow display mode 1. Without it they follow timer state 0. Alarms are set only when
     * scheduled applies and AOD is on.
     */
    protected void updateScheduledSwitchState() {
        // Despite the variable's name, true means one of the needed preferences is missing, so the
        // sync is skipped.
        boolean isPrefValid = mAODAlldayTimerSwitchPref == null || mAODTimerPreferenceCate == null
            || mAODScheduledTimerSwitchPref == null || mAODAlldayTimeSwitchDivider == null;
        if (isPrefValid) {
            HwLog.warn(TAG, "updateScheduledSwitchState preference is null");
            return;
        }
        if (IS_SUPPORT_INTELLIGENT_DISPLAY) {
            mAODTimerPreferenceCate.removePreference(mAODAlldayTimerSwitchPref);
            mAODTimerPreferenceCate.removePreference(mAODAlldayTimeSwitchDivider);
            mAODTimerPreferenceCate.removePreference(mAODScheduledTimerSwitchPref);
            int displayMode = mAODPreferenceManager.getDisplayMode();
            if (displayMode == 2
                || displayMode == 0) {
                mAODTimerPreferenceCate.removePreference(mAODStartTimePref);
                mAODTimerPreferenceCate.removePreference(mAODEndTimePref);
            } else {
                mAODTimerPreferenceCate.addPreference(mAODStartTimePref);
                mAODTimerPreferenceCate.addPreference(mAODEndTimePref);
                if (mAODPreferenceManager.getGlobalSwitchState() == 1) {
                    ScheduledAlarmMonitor.getInstance(mContext).setStartAlarm();
                    ScheduledAlarmMonitor.getInstance(mContext).setEndAlarm();
                    HwLog.info(TAG, "scheduled mode ,we need to set StartAlarm and EndAlarm");
                }
            }
        } else {
            if (mAODPreferenceManager.getTimerSwitchState() == 1) {
                mAODAlldayTimerSwitchPref.setChecked(true);
                mAODScheduledTimerSwitchPref.setChecked(false);
                mAODTimerPreferenceCate.removePreference(mAODStartTimePref);
                mAODTimerPreferenceCate.removePreference(mAODEndTimePref);
            } else {
                mAODAlldayTimerSwitchPref.setChecked(false);
                mAODScheduledTimerSwitchPref.setChecked(true);
                mAODTimerPreferenceCate.addPreference(mAODStartTimePref);
                mAODTimerPreferenceCate.addPreference(mAODEndTimePref);
                if (mAODPreferenceManager.getGlobalSwitchState() == 1) {
                    ScheduledAlarmMonitor.getInstance(mContext).setStartAlarm();
                    ScheduledAlarmMonitor.getInstance(mContext).setEndAlarm();
                    HwLog.info(TAG, "global switch is open and timerswitch is closed,we need to set StartAlarm and EndAlarm");
                }
            }
        }
    }

    /**
     * Returns false for every name, so PreferenceActivity will not load any fragment by name for
     * this screen.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return false;
    }

    /**
     * The action bar Up button closes the screen; the super call then runs the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Setup order: strip the fragment extra before super.onCreate reads the intent, create the
     * store before anything reads it, fix the display type before the preferences load, and build
     * the action bar before initPreference. The observer is registered last, once the preferences
     * exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HwLog.info(TAG, "onCreate");
        // Clears the task stack through ActivityUtils before the activity is built.
        ActivityUtils.cleanTaskStack(this);
        // here need filter out dangerous extras
        filterOutDangerousExtras();
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        // The list draws no dividers; spacing comes from the divider preferences instead.
        getListView().setDivider(null);

        // Rotation is free on tablets, on half-fold products away from the foldable main screen,
        // and where RotationControl supports it; otherwise the screen is locked to portrait.
        if (TabletUtils.isTabletProduct()
            || (CommonUtils.isApHalfFoldProduct() && !ScreenParaUtils.isFoldableMainScreen())
            || RotationControl.isSupportRotation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mAODPreferenceManager = new AODPreferenceManager(mContext);

        adjustIntelligentTapMode();

        // The XML chosen here must match the keys initPreference looks up in the same branch.
        if (CommonUtils.IS_COLOR_AOD_ENABLE) {
            addPreferencesFromResource(R.xml.aod_settings_fragment);
        } else {
            addPreferencesFromResource(R.xml.aod_settings_fragment_bw);
        }
        initActionBar();
        initSideMode();
        initPreference();
        // Watches the secure "aod_switch" setting and its descendants, so a change elsewhere
        // updates this screen. It is unregistered in onDestroy.
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor(
            "aod_switch"), true, mSwitchObserver);

        UiUtils.initStatusBarHeight(GlobalContext.getContext());
        adaptListMarginToColumnSys();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityEx.overrideTransition(this, HwAnimationReflection.TRANSIT_ACTIVITY_OPEN);
    }

    /**
     * On full-fold products that support rotation, portrait is locked again when the display moves
     * to the foldable main screen and freed otherwise. List margins are then recalculated.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        HwLog.info(TAG, "onConfigurationChanged.");
        super.onConfigurationChanged(config);
        if (CommonUtils.isSupportRotationForFullFold()) {
            setRequestedOrientation(ScreenParaUtils.isFoldableMainScreen() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        adaptListMarginToColumnSys();
    }

    /**
     * The black-and-white layout inflates its own toolbar and puts it above the system
     * "button_bar" view. If that view is missing, setActionBar receives null and getActionBar
     * below may return null.
     */
    private void initActionBar() {
        View customActionBar;
        if (!CommonUtils.IS_COLOR_AOD_ENABLE) {
            LayoutInflater inflater = LayoutInflater.from(this);
            HwToolbar toolbar = null;
            customActionBar = inflater.inflate(R.layout.custom_actionbar_layout, null, false);
            // The view id is found by name in the android package, so it depends on the platform's
            // layout.
            final View buttonBarLayout = findViewById(getResources().getIdentifier("button_bar", "id", "android"));
            if (buttonBarLayout != null && buttonBarLayout.getParent() instanceof ViewGroup) {
                final ViewGroup parent = (ViewGroup) buttonBarLayout.getParent();
                parent.addView(customActionBar, 0);
                toolbar = (HwToolbar) customActionBar.findViewById(R.id.hw_toolbar);
            }
            setActionBar(toolbar);
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // set up back button
            actionBar.setDisplayHomeAsUpEnabled(true);
            // set up action bar title
            actionBar.setTitle(R.string.aod_switch_ways_display_title);
        }
    }

    // sync the display mode preferences with the stored state
    private void updateDisplayModeState() {
        // Color layout sync: radio buttons with intelligent display, the two switches without it.
        // Despite the variable's name, true means a preference is missing, so the sync is skipped.
        if (IS_SUPPORT_INTELLIGENT_DISPLAY) {
            boolean isPrefValid = mAODAwakeIntelligentPref == null || mAODAlldayTimerPref == null
                || mAODScheduledTimerPref == null;
            if (isPrefValid) {
                HwLog.warn(TAG, "updateDisplayModeState preference is null");
                return;
            }
            updateRadioPref();
        } else {
            boolean isPrefValid = mAODScheduledTimerSwitchPref == null || mAODAlldayTimerSwitchPref == null;
            if (isPrefValid) {
                HwLog.warn(TAG, "updateDisplayModeState preference is null");
                return;
            }
            updateSwitchPref();
        }
    }

    /**
     * Checks exactly one radio button for modes 0, 1 and 2 and shows the time rows only for
     * scheduled (1). In scheduled mode with AOD on, both alarms are set again. Any other mode is
     * only logged before initViewAndData runs.
     */
    private void updateRadioPref() {
        int mode = mAODPreferenceManager.getDisplayMode();

        if (mode == 0) {
            mAODAwakeIntelligentPref.setChecked(true);
            mAODAlldayTimerPref.setChecked(false);
            mAODScheduledTimerPref.setChecked(false);
            mAODTimerPreferenceCate.removePreference(mAODStartTimePref);
            mAODTimerPreferenceCate.removePreference(mAODEndTimePref);
        } else if (mode == 2) {
            mAODAlldayTimerPref.setChecked(true);
            mAODAwakeIntelligentPref.setChecked(false);
            mAODScheduledTimerPref.setChecked(false);
            mAODTimerPreferenceCate.removePreference(mAODStartTimePref);
            mAODTimerPreferenceCate.removePreference(mAODEndTimePref);
        } else if (mode == 1) {
            mAODScheduledTimerPref.setChecked(true);
            mAODAlldayTimerPref.setChecked(false);
            mAODAwakeIntelligentPref.setChecked(false);
            mAODTimerPreferenceCate.addPreference(mAODStartTimePref);
            mAODTimerPreferenceCate.addPreference(mAODEndTimePref);
            if (mAODPreferenceManager.getGlobalSwitchState() == 1) {
                ScheduledAlarmMonitor.getInstance(mContext).setStartAlarm();
                ScheduledAlarmMonitor.getInstance(mContext).setEndAlarm();
                HwLog.info(TAG, "scheduled mode ,we need to set StartAlarm and EndAlarm");
            }
        } else {
            HwLog.info(TAG, "displayMode: " + mode);
        }
        // initViewAndData runs even for an unknown mode, where it only logs a warning on the
        // foldable products.
        initViewAndData(mode);
    }

    /**
     * Mode 0, or any product other than the two foldable types, hides the inner/outer block and
     * records tap. Note that recordUserSelectedMode does nothing on other products. Modes 2 and 1
     * show the block, restore the screen choice and record that mode.
     */
    private void initViewAndData(int mode) {
        if (mode == 0
            || !(CommonUtils.isAltaProduct() || CommonUtils.isSensorHubBigFoldProduct())) {
            removePfIfNeed(mPreferenceScreen);
            recordUserSelectedMode(USER_SELECTED_SWITCH_TAP_SHOW);
        } else if (mode == 2) {
            addPfIfNeed(mPreferenceScreen);
            initInnerOuterScreenSwitchState();
            recordUserSelectedMode(USER_SELECTED_SWITCH_ALL_DAY_SHOW);
        } else if (mode == 1) {
            initInnerOuterScreenSwitchState();
            addPfIfNeed(mPreferenceScreen);
            recordUserSelectedMode(USER_SELECTED_SWITCH_SCHEDULED_SHOW);
        } else {
            HwLog.warn(TAG, "displayMode error mode:" + mode);
        }
    }

    // init inner and outside screen switch state
    @SuppressWarnings({"checkstyle:NestedIfDepth", "checkstyle:RightCurly"})
    private void initInnerOuterScreenSwitchState() {
        // Runs only on products with the inner/outer choice. A missing setting is first stored as
        // outer only, so first-time users start on that option.
        if (!CommonUtils.isAltaProduct() && !CommonUtils.isSensorHubBigFoldProduct() && !CommonUtils.isABCProduct()) {
            return;
        }
        int userSelectedInnerOuterSwitch = OsUtils.getSecurityInt(mContext,
            "user_selected_inner_outer_screen", INVALID_SWITCH_STATE);
        if (userSelectedInnerOuterSwitch == INVALID_SWITCH_STATE) {
            OsUtils.putSecurityInt(mContext, "user_selected_inner_outer_screen",
                USER_SELECTED_ONLY_OUTER_SCREEN);
            userSelectedInnerOuterSwitch = USER_SELECTED_ONLY_OUTER_SCREEN;
        }
        HwLog.info(TAG, "init switch sate : userSelectedInnerOuterSwitch=" + userSelectedInnerOuterSwitch);
        // Outer only changes the display type only while a sensor-hub big-fold device is unfolded:
        // SwingConfig's type in C state, otherwise 2. Both screens give type 0 on sensor-hub
        // big-fold products.
        if (userSelectedInnerOuterSwitch == USER_SELECTED_ONLY_OUTER_SCREEN) {
            mOnlyOuterScreenPf.setChecked(true);
            mInnerAndOuterScreenPf.setChecked(false);
            if (CommonUtils.isSensorHubBigFoldProductExpandState()) {
                int value = 2;
                if (ABCProductUtils.isCState()) {
                    value = SwingConfig.getDisplayModeType();
                }
                mAODPreferenceManager.setDisplayType(value);
            }
        } else {
            mOnlyOuterScreenPf.setChecked(false);
            mInnerAndOuterScreenPf.setChecked(true);
            if (CommonUtils.isSensorHubBigFoldProduct()) {
                mAODPreferenceManager.setDisplayType(0);
            }
        }
    }

    /**
     * Sync the timer switches and time preferences with the stored timer state.
     */
    @SuppressWarnings({"checkstyle:NestedIfDepth", "checkstyle:RightCurly"})
    private void updateSwitchPref() {
        // Timer state 1 checks the all-day switch, hides the time rows and makes the scheduled
        // switch card type 7. Any other state checks scheduled, shows the rows and uses card type
        // 3, and sets both alarms while AOD is on.
        if (mAODPreferenceManager.getTimerSwitchState() == 1) {
            mAODAlldayTimerSwitchPref.setChecked(true);
            mAODScheduledTimerSwitchPref.setChecked(false);
            mAODTimerPreferenceCate.removePreference(mAODStartTimePref);
            mAODTimerPreferenceCate.removePreference(mAODEndTimePref);
            mAODScheduledTimerSwitchPref.notifyCardTypeChange(7);
        } else {
            mAODScheduledTimerSwitchPref.setChecked(true);
            mAODAlldayTimerSwitchPref.setChecked(false);
            mAODTimerPreferenceCate.addPreference(mAODStartTimePref);
            mAODTimerPreferenceCate.addPreference(mAODEndTimePref);
            mAODScheduledTimerSwitchPref.notifyCardTypeChange(3);
            if (mAODPreferenceManager.getGlobalSwitchState() == 1) {
                ScheduledAlarmMonitor.getInstance(mContext).setStartAlarm();
                ScheduledAlarmMonitor.getInstance(mContext).setEndAlarm();
                HwLog.info(TAG, "global switch is open"
                    + " and timer switch is closed,we need to set StartAlarm and EndAlarm");
            }
        }
    }

    /**
     * Selects intelligent/tap: mode 0, then aodTimerSwitchOpen(true), which stores timer state 1
     * and cancels scheduled alarms without its own report. The display type becomes 2 on Alta
     * products and SwingConfig's type elsewhere. Event 101 is reported with TapMode "2".
     */
    private void openIntelligentDisplay() {
        mAODPreferenceManager.setDisplayMode(0);
        mAODPreferenceManager.setTimerSwitchState(-1); // Timer switch invalid
        aodTimerSwitchOpen(true);
        if (CommonUtils.isAltaProduct()) {
            mAODPreferenceManager.setDisplayType(2);
        } else {
            mAODPreferenceManager.setDisplayType(SwingConfig.getDisplayModeType());
        }
        HwLog.info(TAG, "user switch to tap mode");

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put(TAP_MODE, "2");
        BigDataReporter.report(mContext, 101, arrayMap);
    }

    /**
     * OnPositiveButtonClick function
     *
     * @param hwTimePicker HwTimePicker
     */
    @Override
    public void onPositiveButtonClick(HwTimePicker hwTimePicker) {
        // The OK button of the styled dialog sends the picked hour and minute to the same handler
        // the platform dialog uses.
        if (hwTimePicker == null) {
            HwLog.error(TAG, "onNegativeButtonClick hwTimePicker is null !");
            return;
        }
        int pickerHour = hwTimePicker.getHour();
        int pickerMinite = hwTimePicker.getMinute();
        HwLog.info(TAG, "onPositiveButtonClick pickTime=" + pickerHour
            + ":" + pickerMinite);

        effectPickScheduledTime(pickerHour, pickerMinite);
    }

    @Override
    public void onNegativeButtonClick(HwTimePicker hwTimePicker) {
        HwLog.info(TAG, "onNegativeButtonClick");
    }

    private HwTimePickerDialog mHwTimePickerDialog = null;

    /**
     * Creates one styled dialog the first time and reuses it. It loads the start or end time by
     * preference key, follows the system 12/24-hour setting, and shows the dialog only for the two
     * time keys.
     */
    private void showColorStyleTimePicker(Preference preference) {
        if (this.mHwTimePickerDialog == null) {
            mHwTimePickerDialog = HwTimePickerDialog.instantiate(AODSwitchConfigActivity.this,
                R.style.Theme_Emui_HwTimePickerDialog_Dark, AODSwitchConfigActivity.this);
        }

        // The picker is taken from the dialog once; if the dialog could not be created, nothing is
        // shown.
        if (mTimePicker == null) {
            if (this.mHwTimePickerDialog == null) {
                HwLog.error(TAG, "mHwTimePickerDialog is null !");
                return;
            }
            mTimePicker = this.mHwTimePickerDialog.getTimePicker();
        }

        if (mTimePicker != null) {
            if (AOD_START_TIME.equals(preference.getKey())) {
                isStartTimeClicked = true;
                mTimePicker.setCurrentTime(mAODPreferenceManager.getStartHour(),
                    mAODPreferenceManager.getStartMinute());
            } else if (AOD_END_TIME.equals(preference.getKey())) {
                isStartTimeClicked = false;
                mTimePicker.setCurrentTime(mAODPreferenceManager.getEndHour(),
                    mAODPreferenceManager.getEndMinute());
            } else {
                HwLog.error(TAG, "do nothing");
            }
            mTimePicker.setIs24HoursSystem(DateFormat.is24HourFormat(getBaseContext()));
        }

        // onPreferenceTreeClick calls this for every preference, so the key check keeps the dialog
        // from opening for other preferences.
        if (this.mHwTimePickerDialog != null
            && (AOD_START_TIME.equals(preference.getKey()) || AOD_END_TIME.equals(preference.getKey()))) {
            this.mHwTimePickerDialog.setTitle(mContext.getString(R.string.set_time));
            this.mHwTimePickerDialog.setCanceledOnTouchOutside(false);
            this.mHwTimePickerDialog.show();
        }
    }

    private TimePickerDialog mTimePickerDialog = null;
    /**
     * Builds a new platform dialog each time, starting from the stored start or end time. Other
     * keys return before anything is shown.
     */
    private void showWhiteBlackStyleTimePicker(Preference preference) {
        if (AOD_START_TIME.equals(preference.getKey())) {
            isStartTimeClicked = true;
            mTimePickerDialog = new TimePickerDialog(this, this,
                mAODPreferenceManager.getStartHour(), mAODPreferenceManager.getStartMinute(),
                    DateFormat.is24HourFormat(getBaseContext()));
        } else if (AOD_END_TIME.equals(preference.getKey())) {
            isStartTimeClicked = false;
            mTimePickerDialog = new TimePickerDialog(this, this,
                mAODPreferenceManager.getEndHour(), mAODPreferenceManager.getEndMinute(),
                    DateFormat.is24HourFormat(getApplication()));
        } else {
            HwLog.error(TAG, "do nothing");
            return;
        }

        mTimePickerDialog.setTitle(preference.getTitle());
        mTimePickerDialog.show();
        TimePicker timePicker = null;
        // The inner TimePicker is found by its android id name after show() creates the dialog's
        // views, and then gets this screen's horizontal padding. If the id is not found, the
        // default padding stays.
        int id = this.getResources().getIdentifier("timePicker", "id", "android");
        if (id > 0) {
            timePicker = mTimePickerDialog.findViewById(id);
        }
        if (timePicker != null) {
            /* reset the horizontal padding of the time picker */
            int padding = (int) getResources().getDimensionPixelSize(R.dimen.timePicker_padding_left_and_right);
            timePicker.setPadding(padding, timePicker.getPaddingTop(), padding, timePicker.getPaddingBottom());
        }
    }

    @SuppressWarnings({"checkstyle:NestedIfDepth", "checkstyle:RightCurly"})
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Every click passes through here. The picker methods filter by key, so only the two time
        // preferences open a dialog, and the framework handling still runs.
        HwLog.info(TAG, "onPreferenceTreeClick begin");
        if (preferenceScreen == null || preference == null) {
            HwLog.info(TAG, "onPreferenceTreeClick error: param is null");
            return false;
        }
        if (CommonUtils.IS_COLOR_AOD_ENABLE) {
            showColorStyleTimePicker(preference);
        } else {
            showWhiteBlackStyleTimePicker(preference);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Callback from the platform dialog in the black-and-white layout.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        HwLog.info(TAG, "blackwhite onTimeSet pickTime=" + hourOfDay + ":" + minute);
        effectPickScheduledTime(hourOfDay, minute);
    }

    /**
     * Rejects a start equal to the stored end, or an end equal to the stored start, with a toast
     * and no change, so the window never has zero length. Otherwise it saves the time, resets only
     * that alarm, reports event 203 or 204, and refreshes both summaries.
     */
    private void effectPickScheduledTime(int hourOfDay, int minute) {
        if (isStartTimeClicked) {
            if (hourOfDay == mAODPreferenceManager.getEndHour()
                && minute == mAODPreferenceManager.getEndMinute()) {
                Toast.makeText(this, getResources().getText(R.string.aod_scheduled_toast),
                    Toast.LENGTH_LONG).show();
                return;
            }

            mAODPreferenceManager.setStartHour(hourOfDay);
            mAODPreferenceManager.setStartMinute(minute);
            ScheduledAlarmMonitor.getInstance(mContext).setStartAlarm();
            ArrayMap<String, String> startMap = new ArrayMap<>();
            startMap.put(TIME_START, mAODPreferenceManager.getStartHour() + COLON
                + mAODPreferenceManager.getStartMinute());
            BigDataReporter.report(mContext, 203, startMap);
        } else {
            if (hourOfDay == mAODPreferenceManager.getStartHour()
                && minute == mAODPreferenceManager.getStartMinute()) {
                Toast.makeText(this, getResources().getText(R.string.aod_scheduled_toast),
                    Toast.LENGTH_LONG).show();
                return;
            }

            mAODPreferenceManager.setEndHour(hourOfDay);
            mAODPreferenceManager.setEndMinute(minute);
            ScheduledAlarmMonitor.getInstance(mContext).setEndAlarm();
            ArrayMap<String, String> endMap = new ArrayMap<>();
            endMap.put(TIME_END, mAODPreferenceManager.getEndHour() + COLON
                + mAODPreferenceManager.getEndMinute());
            BigDataReporter.report(mContext, 204, endMap);
        }

        updateSummary();
    }

    /**
     * The switch is refreshed only where festival display is supported; elsewhere its preference
     * was removed.
     */
    private void updateFestivalSwitchPref() {
        if (FestivalUtils.isSupportFestivalDisplay(mContext)) {
            mAODFestivalSwitchPref.setChecked(mAODPreferenceManager.getFestivalSwitchState()
                == 1);
        }
    }

    // add content observer to update switch status
    private ContentObserver mSwitchObserver = new ContentObserver(new Handler()) {
        // Runs on the main thread through the Handler created with this field, so updating
        // preferences here is allowed.
        @Override
        public void onChange(boolean selfChange) {
            updateSwitchStatus();
        }
    };

    /**
     * Builds a one-line dump of the SwingConfig wake-up flags and timings.
     */
    private String getAodSettingsConfig() {
        return "SwingConfig, isSupportNudge:" + SwingConfig.isSupportNudge()
            + " isSupportTap:" + SwingConfig.isSupportTap()
            + " isSupportGlance:" + SwingConfig.isSupportGlance()
            + " isSupportPresence:" + SwingConfig.isSupportPresence()
            + " isSupportStyle:" + SwingConfig.isSupportStyle()
            + " sAodDisplayTime:" + SwingConfig.getNudgeDisplayTime()
            + " sFpDisplayTime:" + SwingConfig.getFpDisplayTime()
            + " sGlanceProtectTime:" + SwingConfig.getGlanceProtectTime()
            + " sDisplayModeType:" + SwingConfig.getDisplayModeType();
    }

    /**
     * Old-style intro preference height: a third of the real screen height plus a bottom margin.
     * Example: 2400 px tall with a 48 px margin gives 848. A missing display size gives just the
     * margin.
     */
    private void updateIntroductionOldView() {
        Preference preference = findPreference(AOD_INTRODUCTION_OLD_KEY);
        if (!(preference instanceof IntroductionOldPreference)) {
            return;
        }
        if (mContext == null) {
            HwLog.warn(TAG, " context is null");
            return;
        }
        DisplayMetrics display = UiUtils.getDisplayRealMetrics(mContext);
        int height = display == null ? 0 : display.heightPixels;
        int margin = getResources().getDimensionPixelSize(R.dimen.introduction_marginbottom_old);
        ((IntroductionOldPreference) preference).setHeight(height / 3 + margin);
    }

    @Override
    public void onResume() {
        super.onResume();
        HwLog.info(TAG, "onResume begin");
        // In the balanced fold state the screen skips all refreshing and alarm setup.
        if (ApFoldUtil.isBalFoldState()) { // balance fold
            return;
        }
        // On the two foldable product types, unless the theme is full-screen AOD, the mode saved
        // by recordUserSelectedMode replaces the stored display mode, so the refresh below shows
        // the user's last pick. The default is 0.
        if ((CommonUtils.isAltaProduct() || CommonUtils.isSensorHubBigFoldProduct())
            && !FullScreenUtil.isFullScreenAod(ThemeParserUtils.getChosenThemeInfo(mContext))) {
            int userSelectedDisplayMode = OsUtils.getSecurityInt(mContext, "user_selected_display_mode", 0);
            if (mAODPreferenceManager != null
                && userSelectedDisplayMode != mAODPreferenceManager.getDisplayMode()) {
                mAODPreferenceManager.setDisplayMode(userSelectedDisplayMode);
            }
        }
        // Refresh order: switch visibility first, then the time summaries, then the
        // layout-specific mode sync.
        updateSwitchStatus();
        updateSummary();
        if (CommonUtils.IS_COLOR_AOD_ENABLE) {
            updateDisplayModeState();
            updateFestivalSwitchPref();
        } else {
            updateIntroductionOldView();
            updateScheduledSwitchState();
        }

        // Both alarms are set on every completed resume, whatever the mode; ScheduledAlarmMonitor
        // decides what each call does.
        ScheduledAlarmMonitor.getInstance(mContext).setStartAlarm();

        ScheduledAlarmMonitor.getInstance(mContext).setEndAlarm();

    }

    /**
     * Adds the close transition after finishing, matching the open transition used in onNewIntent.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityEx.overrideTransition(this, HwAnimationReflection.TRANSIT_ACTIVITY_CLOSE);
    }

    /**
     * Releases what onCreate and onResume set up: the alarm monitor registration, the
     * black-and-white awake controller, any open time dialog and the settings observer. It then
     * resets the density through MultiDpiUtil.
     */
    @Override
    public void onDestroy() {
        HwLog.info(TAG, "onDestroy begin");
        ScheduledAlarmMonitor.getInstance(mContext).unregister();

        if (!CommonUtils.IS_COLOR_AOD_ENABLE && IS_SUPPORT_INTELLIGENT_DISPLAY) {
            if (mAodAwakeController != null) {
                mAodAwakeController.onDestroy();
                mAodAwakeController = null;
            }
        }

        if (mTimePickerDialog != null) {
            mTimePickerDialog.dismiss();
        }
        if (mHwTimePickerDialog != null) {
            mHwTimePickerDialog.dismiss();
        }
        getContentResolver().unregisterContentObserver(mSwitchObserver);
        MultiDpiUtil.setDefaultDensityDpi(0);
        super.onDestroy();
    }

    /**
     * With AOD on, Back works as usual. With AOD off, finishAffinity also closes the activities
     * below this one in the task that share its affinity.
     */
    @Override
    public void onBackPressed() {
        HwLog.info(TAG, "onBackPressed begin");
        if (mAODGlobalSwitchPref.isChecked()) {
            super.onBackPressed();
        } else {
            finishAffinity();
        }
    }
}
