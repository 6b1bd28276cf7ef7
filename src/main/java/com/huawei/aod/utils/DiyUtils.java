/*
 * Classifies AOD theme type codes into picture-clock ("DIY") families and maps between those codes
 * and style names. isDiySecond and isDiyEntrance cover two parallel triples of codes, and each
 * member of a triple pairs with the same "One", "Two" or "Three" style name, as do the long-take
 * codes 191 to 193. A one-time size-update flag is kept in SharedPreferences. On foldable screens,
 * the size of a stored animation file is compared with an expected byte count.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.aod.theme.HwThemeInfo;

import java.io.File;

public class DiyUtils {

    /**
     * Name of the SharedPreferences file that holds the size-update state. The state is 1 once
     * setDiySizeUpdated has run, and 0 when it was never written.
     */
    private static final String DIY_SIZE_UPDATE_PREFERENCE = "com.huawei.aod_diy_size_update";
    private static final String KEY_DIY_SIZE_UPDATE_STATE = "diy_size_update_state";
    private static final int DIY_SIZE_UPDATE_UNKNOWN = 0;
    private static final int DIY_SIZE_UPDATE_FINISH = 1;
    private static final String TAG = "DiyUtils";

    /**
     * The union of the isDiySecond and isDiyEntrance code sets.
     */
    public static boolean isDiyStyle(int style) {
        return style == 15
                || style == 152
                || style == 153
                || style == 17
                || style == 172
                || style == 173;
    }

    public static boolean isDiyEntrance(int type) {
        return type == 17
                || type == 172
                || type == 173;
    }

    public static boolean isDiySecond(int type) {
        return type == 15
                || type == 152
                || type == 153;
    }

    /**
     * True for codes 15 and 17, or for 191 when LongTakeUtils reports a long-take theme. These are
     * the codes that getDiyChildStyleName names "One".
     */
    public static boolean isSmallDigitDiy(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            return false;
        }
        int style = themeInfo.getType();
        return (DiyUtils.isDiyStyle(themeInfo.getType())
                && (style == 15
                || style == 17))
                || (LongTakeUtils.isLongTakeTheme(themeInfo)
                && style == 191);
    }

    /**
     * True for 152, 153, 172 and 173, or for 192 and 193 on a long-take theme. These are the "Two"
     * and "Three" codes.
     */
    public static boolean isBigDigitDiy(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            return false;
        }
        int style = themeInfo.getType();
        return (DiyUtils.isDiyStyle(themeInfo.getType())
                && (style == 152
                || style == 153
                || style == 172
                || style == 173))
                || (LongTakeUtils.isLongTakeTheme(themeInfo)
                && (style == 192 || style == 193));
    }

    /**
     * Obtain the adaptation style name.
     *
     * @param themeInfo the theme information.
     * @return the adaptation style name.
     *          Return an empty name if the theme information is not existed.
     */
    public static String getDiyChildStyleName(HwThemeInfo themeInfo) {
        String name = "";
        if (themeInfo == null) {
            return name;
        }
        // Each name covers one code from each triple plus its long-take counterpart. Codes outside
        // these nine give an empty name.
        switch (themeInfo.getType()) {
            case 15:
            case 17:
            case 191:
                name = "personalityPictureClockOne";
                break;
            case 152:
            case 172:
            case 192:
                name = "personalityPictureClockTwo";
                break;
            case 153:
            case 173:
            case 193:
                name = "personalityPictureClockThree";
                break;
            default:
                break;
        }

        return name;
    }

    /**
     * The reverse mapping always lands in the 15/152/153 triple, so an entrance code such as 172
     * comes back as 152. Empty and unknown names both give 15.
     */
    public static int getDiyType(String styleName) {
        if (TextUtils.isEmpty(styleName)) {
            return 15;
        }
        int styleType;
        switch (styleName) {
            case "personalityPictureClockThree":
                styleType = 153;
                break;
            case "personalityPictureClockTwo":
                styleType = 152;
                break;
            case "personalityPictureClockOne":
            default:
                styleType = 15;
                break;
        }
        return styleType;
    }

    public static boolean isDiySizeUpdated(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(DIY_SIZE_UPDATE_PREFERENCE, 0);
        int state = sp.getInt(KEY_DIY_SIZE_UPDATE_STATE, DIY_SIZE_UPDATE_UNKNOWN);
        return state == DIY_SIZE_UPDATE_FINISH;
    }

    /**
     * judge foldable screen whether need to convert to 170.
     *
     * @return boolean judge result
     */
    public static boolean isFoldableScreenNeed170() {
        if (!ScreenParaUtils.isFoldableScreen()) {
            return false;
        }
        // Looks for the rotation-0 "animation0.txt" under the app's data directory. If the file is
        // absent, or the screen is not foldable, the result is false.
        String filesDir = GlobalContext.getContext().getDataDir().getPath();
        String userDiyIndex = AnimationUtils.getRotationDirectory(0) + "animation0.txt";
        File indexFile = new File(filesDir, userDiyIndex);
        if (!indexFile.exists()) {
            return false;
        }
        long fileLength = indexFile.length();
        final int bitsPerChar = 2;
        // Expected byte count: the aligned pixel width times the aligned pixel height times 2. For
        // example, an aligned 200 by 300 gives 120000. Only an exact size match returns true.
        final long targetSize = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(HorizontalStyle4Utils.
                DYNAMIC_PATTERN_USER_CUSTOM_BG_WHDTH_DP))
                * MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(HorizontalStyle4Utils.
                DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP_NEW)) * bitsPerChar;
        HwLog.info(TAG, "isFoldableScreenNeed170 " + fileLength + " -- " + targetSize);
        return targetSize == fileLength;
    }

    public static void setDiySizeUpdated(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(DIY_SIZE_UPDATE_PREFERENCE, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_DIY_SIZE_UPDATE_STATE, DIY_SIZE_UPDATE_FINISH);
        // commit writes synchronously, and its success result is not checked. This class never
        // resets the flag.
        editor.commit();
    }

    /**
     * Maps 15 to 17, 152 to 172 and 153 to 173. Any other code, including entrance codes, gives
     * 17.
     */
    public static int getDiyEntranceTypeFromDiy(int diyType) {
        int type = 17;
        switch (diyType) {
            case 15:
                type = 17;
                break;
            case 152:
                type = 172;
                break;
            case 153:
                type = 173;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * judge is diy MediumDigit.
     *
     * @param info wallpaper info
     * @return isDiyMediumDigit
     */
    public static boolean isDiyMediumDigit(HwThemeInfo info) {
        if (info == null) {
            return false;
        }
        // True for the "Two" codes 152, 172 and 192, whether or not the theme is long-take, and
        // also for any theme CapsuleAdjustmentUtils reports as a new base style, provided the
        // device is not dual.
        return (info.getType() == 152
                || info.getType() == 172
                || info.getType() == 192
                || (CapsuleAdjustmentUtils.isNewBaseStyle(info)
                && !MultiDpiUtil.isDual(GlobalContext.getContext())));
    }
}
