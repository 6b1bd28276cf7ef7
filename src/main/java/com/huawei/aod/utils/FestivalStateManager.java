/*
 * Switches the always-on display between the user's own style and a downloaded festival theme, and
 * keeps what it needs to switch back. adjustFestivalDateChange and adjustAvatarHourChange act only
 * while the screen is not interactive or casting is screen-off, and only when the base
 * display-mode bit is set. At midnight the first calls transFestivalTheme, which calls
 * transOriginToFestivalStyle when today has a festival theme and transFestivalToOriginStyle
 * otherwise. On entering a festival, the outgoing style names, signature layout values and
 * animation folders are saved to secure settings or disk; leaving the festival restores them.
 * Parsed festival themes are cached per festival name in the singleton.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.huawei.aod.AODService;
import com.huawei.aod.AodStateManager;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.theme.AodOnlineThemeUtil;
import com.huawei.aod.theme.HwThemeInfo;

import java.util.Calendar;
import java.util.HashMap;

public class FestivalStateManager {
    private static final int CALENDAR_HOUR_0 = 0;

    private static final int CALENDAR_MINUTE_0 = 0;

    private static final String SPLASH = "/";

    private static FestivalStateManager sInstance;

    private static final String TAG = "FestivalStateManager";

    private Context mContext;

    /**
     * Cache of parsed festival themes keyed by festival name such as "mid_autumn"; only
     * parseOnFestivalThemeStyle fills it and nothing here clears it, so an entry is reused only
     * while its unpacked folder still passes the unzip check.
     */
    private HashMap<String, HwThemeInfo> mFestivalThemeMap = new HashMap<>();

    /**
     * Stays null when the constructor got a null context or the service lookup failed; both adjust
     * methods then treat the screen as not interactive.
     */
    private PowerManager mPowerManager = null;

    private FestivalStateManager(Context context) {
        if (context == null) {
            HwLog.error(TAG, "FestivalStateManager construct, context is null");
            return;
        }

        // Prefers the application context, which lives as long as the process, and falls back to
        // the given context when that is null.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }

        Object object = mContext.getSystemService(Context.POWER_SERVICE);
        if (object instanceof PowerManager) {
            mPowerManager = (PowerManager) object;
        }
    }

    /**
     * Synchronized lazy creation; later calls ignore their argument, so the first caller's context
     * is the one the instance keeps.
     */
    public static synchronized FestivalStateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FestivalStateManager(context);
        }
        return sInstance;
    }

    /**
     * Returns true only when a switch was made, at exactly 00:00 while the screen is not
     * interactive or casting is screen-off, and the base mode bit is set. Example: at 00:00 the
     * current Calendar is passed on with fromUI true; at 00:01, or while the screen is on, it
     * returns false without touching settings.
     */
    public boolean adjustFestivalDateChange() {
        if (mPowerManager == null || !mPowerManager.isInteractive()
                || AodStateManager.getInstance(mContext).isCastScreenOff()) {
            if (!isCurrAodBaseShow()) {
                return false;
            }

            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            if (hour == CALENDAR_HOUR_0 && minute == CALENDAR_MINUTE_0) {
                return transFestivalTheme(calendar, true);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Works at minute 0 of every hour under the same screen and mode guards. For an avatar theme
     * it takes a wake lock, regenerates the animation resources and returns true. At 14:30, or
     * with a non-avatar theme, it returns false.
     */
    public boolean adjustAvatarHourChange() {
        if (mPowerManager == null || !mPowerManager.isInteractive()
                || AodStateManager.getInstance(mContext).isCastScreenOff()) {
            if (!isCurrAodBaseShow()) {
                return false;
            }

            Calendar calendar = Calendar.getInstance();
            int minute = calendar.get(Calendar.MINUTE);

            if (minute == CALENDAR_MINUTE_0) {
                HwThemeInfo currentThemeInfo = ThemeParserUtils.getChosenThemeInfo(mContext);
                if (!currentThemeInfo.getIsAvatar()) {
                    return false;
                }
                AODService.acquireWakeLock(mContext);
                AnimationUtils.saveAnimationRes(currentThemeInfo, mContext, false);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A null calendar means now. The date key joins the year, the 1-based month and the day with
     * underscores and no zero padding; MONTH needs the +1 because Calendar counts months from 0.
     */
    public boolean transFestivalTheme(Calendar calendar, boolean fromUI) {
        Calendar calendarInstance = calendar;
        if (calendarInstance == null) {
            calendarInstance = Calendar.getInstance();
        }
        String date = calendarInstance.get(Calendar.YEAR) + FestivalUtils.SHORT_DIVIDER_LINE
                + (calendarInstance.get(Calendar.MONTH) + 1) + FestivalUtils.SHORT_DIVIDER_LINE
                + calendarInstance.get(Calendar.DAY_OF_MONTH);
        // recordApplyOtherStyle stores an opt-out date, and it blocks the festival switch only on
        // that same day. Once the date differs the value is cleared, so transOriginToFestivalStyle
        // may switch again.
        if (!date.equals(OsUtils.getSecureString(mContext, "saved_trans_date"))) {
            OsUtils.putSecureString(mContext, "saved_trans_date", "");
        }

        // A festival theme for today wins; with none, any festival theme still applied is
        // reverted.
        HwThemeInfo currentFestivalThemeInfo = getCurrentFestivalThemeInfo();
        if (currentFestivalThemeInfo != null) {
            return transOriginToFestivalStyle(currentFestivalThemeInfo, fromUI);
        }
        return transFestivalToOriginStyle(fromUI);
    }

    /**
     * From a non-festival style with no opt-out for today, it saves what is needed to go back and
     * applies the festival theme. From a different festival theme it just swaps themes and keeps
     * the origin saved earlier. It returns false when the same festival is already applied, or
     * when the user opted out while on a non-festival style.
     */
    public boolean transOriginToFestivalStyle(HwThemeInfo currentFestivalThemeInfo,
            boolean fromUI) {
        if (currentFestivalThemeInfo == null) {
            HwLog.error(TAG, "transOriginToFestivalStyle, currentFestivalThemeInfo is null");
            return false;
        }
        String savedOldDate = OsUtils.getSecureString(mContext, "saved_trans_date");
        HwThemeInfo currentTheme = ThemeParserUtils.getChosenThemeInfo(mContext);
        String styleName = currentTheme.getStyleName();
        String festivalName = currentTheme.getFestivalName();

        // First branch: the current theme is not a festival theme (festival themes are onlineClock
        // with a festival name) and no opt-out date is stored.
        if (!("onlineClock".equals(styleName) && !TextUtils.isEmpty(festivalName))
                && TextUtils.isEmpty(savedOldDate)) {
            if (fromUI) {
                // A wake lock is taken before the switch work only when fromUI is true, as it is
                // on the midnight tick path.
                AODService.acquireWakeLock(mContext);
            }

            if (("personalityPictureClock".equals(styleName))
                    && currentTheme.getAnimationable()) {
                // Animated picture styles have their live animation folders copied to the saved
                // folders before the festival theme replaces them; transFestivalToOriginStyle
                // copies them back.
                copyAnimationRes(true);
            }

            if (AodThemeConst.isAodSignature(currentTheme.getType())) {
                // Signature styles keep layout values in theme preferences that the festival theme
                // will overwrite, so those values are moved to secure settings first.
                saveSignatureData();
            }

            ThemeParserUtils.setChosenThemeInfo(currentFestivalThemeInfo);
            AodPreferenceManager.getInstance(mContext).setSharePreferences(
                    currentFestivalThemeInfo, mContext, false);

            // This must run before style_name is overwritten below, or the user's online style
            // name would be lost; transFestivalToOriginStyle restores it.
            if ("onlineClock".equals(styleName)) {
                String onlineStyleName = OsUtils.getSecureString(mContext,
                        "style_name");
                OsUtils.putSecureString(mContext, "saved_online_style_name",
                        onlineStyleName);
            }
            // transFestivalToOriginStyle uses this origin style name to find the theme to go back
            // to.
            OsUtils.putSecureString(mContext, "saved_style_name", styleName);
            OsUtils.putSecureString(mContext, "style_name",
                    "onlineClock");
            BitmapUtils.setSettingsEntryImage(mContext, currentFestivalThemeInfo);
            HwLog.info(TAG, "transform from origin style to festival style success, "
                    + "origin style name:" + styleName);
            return true;
        } else {
            // Only a switch from one festival theme to a different festival gets past this test.
            // The same festival, or an opt-out while on a plain style, returns false.
            if (!("onlineClock".equals(styleName) && !TextUtils
                    .isEmpty(festivalName) && !festivalName
                    .equals(currentFestivalThemeInfo.getFestivalName()))) {
                return false;
            }

            if (fromUI) {
                AODService.acquireWakeLock(mContext);
            }

            // saved_style_name and the other saved data are left untouched, so leaving the
            // festival still restores the user's original style.
            ThemeParserUtils.setChosenThemeInfo(currentFestivalThemeInfo);
            AodPreferenceManager.getInstance(mContext).setSharePreferences(
                    currentFestivalThemeInfo, mContext, false);
            BitmapUtils.setSettingsEntryImage(mContext, currentFestivalThemeInfo);
            HwLog.info(TAG, "transform from festival style to other festival style success");
            return true;
        }
    }

    /**
     * true backs up the live single and dual animation folders into the saved ones; false copies
     * them back the other way. Both pairs are copied together so they stay in step.
     */
    private void copyAnimationRes(boolean isCopyAnimationRes) {
        String dataPath = mContext.getDataDir().getPath();
        String animationResPath = dataPath + "/bitmap/animation_res/";
        String savedAnimationResPath = dataPath + "/bitmap/saved_animation_res/";
        String animationResDualPath = dataPath + "/bitmap/animation_res_dual/";
        String savedAnimationResDualPath = dataPath + "/bitmap/saved_animation_res_dual/";
        if (isCopyAnimationRes) {
            AnimationUtils.copyFolder(animationResPath, savedAnimationResPath);
            AnimationUtils.copyFolder(animationResDualPath, savedAnimationResDualPath);
        } else {
            AnimationUtils.copyFolder(savedAnimationResPath, animationResPath);
            AnimationUtils.copyFolder(savedAnimationResDualPath, animationResDualPath);
        }
    }

    /**
     * Copies bitmap_length, date_top and dynamic_pic_height from theme preferences into secure
     * settings under saved_ keys, defaulting to 1 and empty when they are missing.
     */
    private void saveSignatureData() {
        HwAodResProviderClient sharedPreferences = AodPreferenceManager.getInstance(mContext)
                .getThemeSharePreferences(mContext);
        int bitMapLength = sharedPreferences
                .getInt("bitmap_length", 1);
        String datePos = sharedPreferences
                .getString("date_top", "");
        String dynamicImageHeight = sharedPreferences
                .getString("dynamic_pic_height", "");
        OsUtils.putSecurityInt(mContext, "saved_bitmap_length", bitMapLength);
        OsUtils.putSecureString(mContext, "saved_date_top", datePos);
        OsUtils.putSecureString(mContext, "saved_dynamic_pic_height", dynamicImageHeight);
    }

    /**
     * Writes the saved signature values back into theme preferences in one partialApply. It then
     * resets the saved_ keys to their defaults so a later save starts fresh.
     */
    private void restoreSignatureData() {
        int savedBitMapLength = OsUtils
                .getSecurityInt(mContext, "saved_bitmap_length", 1);
        String savedDatePos = OsUtils
                .getSecureString(mContext, "saved_date_top");
        String saveDynamicImageHeight = OsUtils
                .getSecureString(mContext, "saved_dynamic_pic_height");
        HwAodResProviderClient sharedPreferences = AodPreferenceManager
                .getInstance(mContext).getThemeSharePreferences(mContext);
        HwAodResProviderClient.EditorImpl editor = sharedPreferences.edit();
        editor.putInt("bitmap_length", savedBitMapLength);
        editor.putString("date_top", savedDatePos);
        editor.putString("dynamic_pic_height", saveDynamicImageHeight);
        editor.partialApply();
        OsUtils.putSecurityInt(mContext, "saved_bitmap_length", 1);
        OsUtils.putSecureString(mContext, "saved_date_top", "");
        OsUtils.putSecureString(mContext, "saved_dynamic_pic_height", "");
    }

    /**
     * Returns false unless the applied theme is a festival theme. Otherwise it finds the origin
     * theme from saved_style_name: the preset with that style name, or the parsed online theme
     * when the origin was onlineClock. Any miss falls back to the default style.
     */
    public boolean transFestivalToOriginStyle(boolean fromUI) {
        HwThemeInfo festivalTheme = ThemeParserUtils.getChosenThemeInfo(mContext);
        String styleName = festivalTheme.getStyleName();
        String festivalName = festivalTheme.getFestivalName();
        if (!("onlineClock".equals(styleName)
                && !TextUtils.isEmpty(festivalName))) {
            return false;
        }

        if (fromUI) {
            AODService.acquireWakeLock(mContext);
        }

        String saveStyleName = OsUtils.getSecureString(mContext, "saved_style_name");
        HwThemeInfo originTheme = null;
        if (!"onlineClock".equals(saveStyleName)) {
            DataManager.getInstance(mContext).initDatas(false);
            for (HwThemeInfo themeInfo : ThemeParserUtils.getPresetThemeInfos(mContext)) {
                if (themeInfo.getStyleName().equals(saveStyleName)) {
                    originTheme = themeInfo;
                    break;
                }
            }
        } else {
            originTheme = AodPreferenceManager.getInstance(mContext)
                    .parseOnThemeStyle(false);
        }

        // This is also reached when the saved name matches no preset or the online parse gives
        // nothing.
        if (originTheme == null) {
            originTheme = ThemeParserUtils.getDefaultStyle(mContext);
        }

        ThemeParserUtils.setChosenThemeInfo(originTheme);
        AodPreferenceManager.getInstance(mContext).setSharePreferences(originTheme,
                mContext, false);
        // The restore is keyed on the origin theme's type, matching the save in
        // transOriginToFestivalStyle, which was keyed on the outgoing theme's type.
        if (AodThemeConst.isAodSignature(originTheme.getType())) {
            restoreSignatureData();
        }

        OsUtils.putSecureString(mContext, "saved_style_name", "");
        // For an online origin, the online style name saved earlier is put back and its slot
        // cleared. Otherwise style_name takes the resolved theme's style name, which is the
        // default style's when the lookup failed.
        if ("onlineClock".equals(saveStyleName)) {
            String saveOnlineStyleName = OsUtils
                    .getSecureString(mContext, "saved_online_style_name");
            OsUtils.putSecureString(mContext, "style_name",
                    saveOnlineStyleName);
            OsUtils.putSecureString(mContext, "saved_online_style_name", "");
        } else {
            OsUtils.putSecureString(mContext, "style_name",
                    originTheme.getStyleName());
        }

        // Animation folders are restored only in the case that backed them up on the way in.
        if (("personalityPictureClock".equals(saveStyleName))
                && originTheme.getAnimationable()) {
            copyAnimationRes(false);
        }
        HwLog.info(TAG, "transform from festival style to saved style success, "
                + "saved style name:" + saveStyleName);
        BitmapUtils.setSettingsEntryImage(mContext, originTheme);
        return true;
    }

    /**
     * Maps the second element of DateUtil's result to a festival name through FestivalUtils,
     * giving null when the array is short or the key is unknown. A cached theme is reused only
     * while its unpacked folder still passes the unzip check; otherwise it is parsed again.
     */
    public HwThemeInfo getCurrentFestivalThemeInfo() {
        String[] result = DateUtil.getFestivalsAndSolarTerms(mContext, false);
        if (result == null || result.length < 2) {
            return null;
        }
        String lunar = result[1];
        String festivalName = FestivalUtils.getFestivalName(lunar);
        if (TextUtils.isEmpty(festivalName)) {
            return null;
        }

        String zipDstPath = FestivalUtils.getFestivalThemeDstPath(festivalName);
        if (mFestivalThemeMap.containsKey(festivalName)
                && AodPreferenceManager.isThemeUnzipSuccess(zipDstPath)) {
            return mFestivalThemeMap.get(festivalName);
        } else {
            return parseOnFestivalThemeStyle(festivalName);
        }
    }

    /**
     * Builds a festival theme from its unpacked folder. It returns null when style changes are
     * disabled, the folder is not unpacked, the parsed name is empty or validation fails. On
     * success it tags the theme with the festival name and category 8 and caches it.
     */
    public HwThemeInfo parseOnFestivalThemeStyle(String festivalName) {
        if (UiUtils.isDisabledChangeStyle(mContext)) {
            return null;
        }

        String zipDstPath = FestivalUtils.getFestivalThemeDstPath(festivalName);
        if (!AodPreferenceManager.isThemeUnzipSuccess(zipDstPath)) {
            HwLog.info(TAG, "parseOnFestivalThemeStyle resource not exist, festivalName"
                    + festivalName);
            return null;
        }

        HwThemeInfo themeInfo = new HwThemeInfo();
        AodPreferenceManager.parseThemeXml(themeInfo, zipDstPath);

        if (themeInfo.getName() == null || themeInfo.getName().isEmpty()) {
            HwLog.error(TAG, "parseOnFestivalThemeStyle error.");
            return null;
        }

        AodOnlineThemeUtil.transferOnlineInfoType(themeInfo);
        if (!AodPreferenceManager.isParseOnThemeStyleRight(themeInfo)) {
            return null;
        }

        AodPreferenceManager.initThemeDrawable(themeInfo);

        themeInfo.setFestivalName(festivalName);
        themeInfo.setCategory(8);
        mFestivalThemeMap.put(festivalName, themeInfo);
        return themeInfo;
    }

    /**
     * True when the lowest bit of the current user's display mode is set; both adjust methods act
     * only then.
     */
    private boolean isCurrAodBaseShow() {
        return (AodStateManager.getInstance(mContext).getAodMode(
                OsUtils.getCurrentUser()) & 1) == 1;
    }
}
