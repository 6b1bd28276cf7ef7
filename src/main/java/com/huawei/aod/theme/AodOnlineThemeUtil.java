/*
 * Maps theme records from the theme manager onto the integer theme types used locally, and reads
 * the display name of the "aod" module from the theme manager's content provider.
 * transferOnlineInfoType rewrites a HwThemeInfo's type in place, using its name, type and
 * background type. The values 212 and 21 it produces for magazine themes are the ones
 * MagazineThemeUtil tests for full-screen and half-screen magazine layouts. getAodNameFromThemeMgr
 * runs one query and signals its three outcomes through the returned value. Both methods are
 * static and share no state.
 */
package com.huawei.aod.theme;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.aod.utils.HwLog;

public class AodOnlineThemeUtil {
    private static final String TAG = "AodOnlineThemeUtil";

    private static final String THEME_AUTHORITY = "com.huawei.android.thememanager.ContentProvider";
    private static final Uri THEME_CONTENT_URI = Uri.parse("content://" + THEME_AUTHORITY + "/" + "moduleInfo");
    private static final String TABLE_NAME = "moduleInfo";

    private static final int DEFAULT_THEME_TYPE = 1;
    private static final int VERTICAL_THEME_TYPE_DIFF_SP_TYPE = 2;
    private static final int VERTICAL_THEME_TYPE = 3;
    private static final int ART_THEME_TYPE = 4;
    private static final int LINKAGE_ANIMATION_THEME_TYPE = 5;
    private static final int LONGTAKE_FULL_SCREEN_THEME_TYPE = 6;
    /**
     * Shares the value 6 with LONGTAKE_FULL_SCREEN_THEME_TYPE, but it is compared with the
     * background type rather than the theme type.
     */
    private static final int FRAME_SWING_BG_TYPE = 6;
    private static final int MAGAZINE_THEME_TYPE = 7;
    /**
     * Compared with the background type of type-7 themes, not with the theme type.
     */
    private static final int FULLSCREEN_MAGAZINE_BG_TYPE = 1;
    private static final int LONGTAKE_WEATHER_FULL_SCREEN_THEME_TYPE = 8;
    private static final int INTERACT_THEME_TYPE = 9;
    /**
     * Offsets added to a background type or theme type to produce a local type number.
     */
    private static final int CLOCK_TYPE_RANGE_10 = 10;
    private static final int CLOCK_TYPE_RANGE_100 = 100;
    public static final String HWTHEME_DIGITAL_CLOCK_STYLE = "digitclock";
    public static final String HWTHEME_ANALOG_CLOCK_STYLE = "analogclock";

    private AodOnlineThemeUtil() {
    }

    /**
     * 将在线主题的类型转换为本地使用的主题类型
     *
     * @param themeInfo themeInfo
     */
    public static void transferOnlineInfoType(HwThemeInfo themeInfo) {
        // A null info is left alone, with nothing mapped.
        if (themeInfo == null) {
            return;
        }
        // Digital clocks are remapped by incoming type. Traced for type 1: background type 2 gives
        // 12, which the next check turns into 13, and background type 5 gives 15.
        if (HWTHEME_DIGITAL_CLOCK_STYLE.equals(themeInfo.getName())) {
            if (themeInfo.getType() == DEFAULT_THEME_TYPE) {
                themeInfo.setType(themeInfo.getBgType() + CLOCK_TYPE_RANGE_10);
                if (themeInfo.getType() == 12) {
                    themeInfo.setType(13);
                }
            } else if (themeInfo.getType() == VERTICAL_THEME_TYPE) {
                // This branch is entered only for type 3, so it always gives 3 + 100 - 2 = 101.
                themeInfo.setType(themeInfo.getType() + CLOCK_TYPE_RANGE_100 - VERTICAL_THEME_TYPE_DIFF_SP_TYPE);
            } else if (themeInfo.getType() == ART_THEME_TYPE) {
                themeInfo.setType(103);
            } else if (themeInfo.getType() == LINKAGE_ANIMATION_THEME_TYPE) {
                themeInfo.setType(16);
            } else if (themeInfo.getType() == LONGTAKE_FULL_SCREEN_THEME_TYPE) {
                themeInfo.setType(19);
            } else if (themeInfo.getType() == LONGTAKE_WEATHER_FULL_SCREEN_THEME_TYPE) {
                themeInfo.setType(22);
            } else if (themeInfo.getType() == INTERACT_THEME_TYPE) {
                // Interactive themes split on background type: 6 gives 23, and any other value
                // gives 18.
                if (themeInfo.getBgType() == FRAME_SWING_BG_TYPE) {
                    themeInfo.setType(23);
                } else {
                    themeInfo.setType(18);
                }
            } else {
                // Any other incoming type, including 7, becomes background type plus 10. A digital
                // clock therefore never reaches the magazine mapping below.
                themeInfo.setType(themeInfo.getBgType() + CLOCK_TYPE_RANGE_10);
            }
        } else if (HWTHEME_ANALOG_CLOCK_STYLE.equals(themeInfo.getName())) {
            // Every analog clock becomes 1000, whatever its type or background type.
            themeInfo.setType(1000);
        } else if (themeInfo.getType() == MAGAZINE_THEME_TYPE) {
            // Reached only when the name is neither clock style. Type 7 with background type 1
            // becomes 212, and type 7 with any other background type becomes 21. All other types
            // are left unchanged.
            themeInfo.setType(themeInfo.getBgType() == FULLSCREEN_MAGAZINE_BG_TYPE ? 212 : 21);
        }
    }

    /**
     * 功能描述 : 从主题中心获取锁屏工程名字
     *
     * @param context context
     * @return 锁屏工程名字；无记录时为 null，查询失败时为空字符串
     */
    public static String getAodNameFromThemeMgr(Context context) {
        // A null context returns "" without querying.
        if (context == null) {
            return "";
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Projects one column, selects rows whose module_name is "aod" and passes no sort
            // order. Only the first row is read.
            cursor = resolver.query(THEME_CONTENT_URI, new String[]{"display_name_en"},
                    "module_name = ?", new String[]{"aod"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("display_name_en"));
            }
            // A null cursor or an empty result gives null, which callers can tell apart from the
            // "" failure value.
            return null;
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "IllegalArgumentException,fail to get previewPath");
        } finally {
            // The finally block runs on every exit, including the return inside try, so the cursor
            // is closed after its string has been read.
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}
