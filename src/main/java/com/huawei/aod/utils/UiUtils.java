/*
 * Static helpers for the always-on-display clock UI. They map a theme's numeric type and mode
 * flags to a layout resource, size and decorate inflated clock views, draw digit and analog-clock
 * bitmaps, and crop rendered views into preview bitmaps. getLayoutByThemeInfo tries several phase
 * methods in turn, each returning -1 for types it does not own, until the final phase falls back
 * to default digital layouts. createThemeView inflates that layout and hands it to
 * updateBackgroundView, which sets margins and loads background images, while
 * createPreviewBitmapFromView measures a view to screen size, picks a crop rectangle by type and
 * scales it. The only mutable shared state is the cached status-bar and action-bar heights;
 * initStatusBarHeight fills them and the crop and margin code re-runs it whenever the status-bar
 * value reads 0.
 */
package com.huawei.aod.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.R;
import com.huawei.aod.artsignatures.utils.ArtSignatureImageUtils;
import com.huawei.aod.artsignatures.utils.DateViewPainter;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.doze.AodApStateManager;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.hollowout.HollowOutPreviewManager;
import com.huawei.aod.hollowout.utils.BitmapGenerator;
import com.huawei.aod.hollowout.utils.HollowOutBitmapUtils;
import com.huawei.aod.monitor.BatteryController;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.service.WatchFaceResService;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.ui.SwitchTimeStyleActivity;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.ui.widget.CustomHwSubHeader;
import com.huawei.aod.ui.widget.DateView;
import com.huawei.aod.ui.widget.LunarDateView;
import com.huawei.aod.ui.widget.TimeUtils;
import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every member is static and the private constructor blocks instances, so callers pass a Context
 * and an HwThemeInfo explicitly. Some decisions, such as whether the date is shown in the layout
 * pickers, are not taken from the passed theme but from the chosen theme returned by
 * ThemeParserUtils on the global context, so results can change when the selection changes even
 * for identical arguments.
 */
public class UiUtils {
    private static final String TAG = "UiUtils";
    private static final boolean DEBUG = true;
    public static final int SCALE = 40;
    private static final int MAX_MINUTE_PER_HOUR = 60;
    private static final int MAX_HOUR = 12;
    private static final int MAX_CIRCLE_ANGLE = 360;
    private static final int RECT_LEFT_POSITION = 0;
    private static final int RECT_TOP_POSITION = 1;
    private static final int RECT_WIDTH_POSITION = 2;
    private static final int RECT_HIGH_POSITION = 3;
    private static final int DECIMAL_BASE = 10;
    private static final int CONST_TWO_DECIMAL = 2;
    private static final String SPLIT_COMMA = ",";

    public static final int PREVIEW_TYPE_SETTINGS_PREVIEW_OR_SETTINGS_ENTRY = 1;
    private static final int PREVIEW_TYPE_INVALID_VALUE = -1;

    private static final String SUFFIX_COLON = "colon";

    private static final String PICTURE_NAME_SPLIT = "_";

    /**
     * Eight ARGB colours indexed directly by LocationInfo.getCurrentColorFlag() in
     * getCurrentColorValue for type 20 themes. Because there is no bounds check on that index, the
     * flag supplied by the location info must stay between 0 and 7 inclusive for a colour to be
     * picked.
     */
    private static final int[] TIME_COLOR_SINGLE = new int[]{
            0xffb3c5ff, 0xffcfe6e6, 0xffb6d9f2, 0xffb6d9f2,
            0xffb6d9f2, 0xffb6d9f2, 0xffb6d9f2, 0xffd9cef2
    };

    private static final String STATUS_BAR_HEIGHT = "status_bar_height";

    private static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    private static final int HIDE_NOTCH_CLOSE = 0;
    private static final int HIDE_NOTCH_OPEN = 1;

    /**
     * Density handed to getDrawableForDensity in drawOnlineStyleTextBitmap, so the download icon
     * is loaded at MultiDpiUtil's source density rather than the device density before it is
     * rescaled to the tile.
     */
    private static final int DESIRED_DPI = MultiDpiUtil.SRC_DENSITY;

    private static final int OFFSET_SCALE = 5;

    private static final int FOREST_OFFSET = 8;

    private static final int DELAY_100MS = 100;

    private static final int TYPE_NUMBER_RANGE = 100;

    private static final float ANIMATION_FACTOR = 1.0f;

    private static final String PREFIX_WEEK = "week_";
    private static final String PREFIX_MONTH = "month_";
    private static final String PREFIX_DATE_LOW = "date_low_";
    private static final String PREFIX_DATE_HIGH = "date_high_";
    private static final String PREFIX_IC_AOD = "ic_aod_";
    private static final String PREFIX_IC_AOD_DUAL = "ic_aod_dual_";
    private static final String PREFIX_IC_AOD_NUMBER = "ic_aod_number_";
    private static final String PREFIX_IC_AOD_DUAL_NUMBER = "ic_aod_dual_number_";
    private static final String STRING_DUAL = "_dual";

    public static final int INTERACT_BG1_INDEX = 1;
    public static final int INTERACT_BG2_INDEX = 2;
    public static final int INTERACT_BG3_INDEX = 3;
    public static final int INTERACT_BG4_INDEX = 4;

    public static final int INVALID_LAYOUT_ID_VALUE = -1;

    private static final int RECT_VALUE_STANDARD_SIZE = 4;
    private static final int INVALID_CASE_VALUE = -1;

    private static final int ACTIONBAR_DP = 56;
    private static int sActionBarHeight;
    private static int sStatusBarHeight;

    private static final float NUMBER_1 = 1.0f;
    private static final float NUMBER_2 = 2.0f;
    private static final int CONST_NUMBER_0 = 0;
    private static final int CONST_NUMBER_1 = 1;
    private static final int CONST_NUMBER_2 = 2;
    private static final int CONST_NUMBER_3 = 3;
    private static final int CONST_NUMBER_4 = 4;
    private static final int CONST_NUMBER_5 = 5;
    private static final int CONST_NUMBER_6 = 6;
    private static final int CONST_NUMBER_7 = 7;
    private static final int CONST_NUMBER_8 = 8;
    private static final int CONST_NUMBER_9 = 9;
    private static final int CONST_NUMBER_10 = 10;
    private static final int CONST_NUMBER_11 = 11;
    private static final int CONST_NUMBER_12 = 12;
    private static final int CONST_NUMBER_17 = 17;

    private static final String PROPERTY_ALPHA = "alpha";

    public static final int DRAWABLE_TYPE_MINUTE = 0;
    public static final int DRAWABLE_TYPE_PLATE = 1;
    public static final int DRAWABLE_TYPE_HOUR = 2;
    public static final int DRAWABLE_TYPE_SECOND = 3;

    private static final String SYSTEM_DIMEN_CLASSNAME = "com.android.internal.R$dimen";

    //Whether the phone has a notch
    public static final boolean IS_NOTCH_PROP = !SystemPropertiesEx.get("ro.config.hw_notch_size", "")
            .equals("");

    /**
     * Index 0 supplies the lowercase suffix for the file paths built in getThemInfoDrawable and
     * isFileExist; those existence checks therefore only ever look for files ending in that exact
     * suffix.
     */
    private static final String[] PNG_TYPES = {".png",".PNG"};

    private static final int ERROR_CODE = -1;

    private static final int INIT_LAYOUT_CAPACITY = 16;
    /**
     * Maps layout resource ids to readable names for logging through getLayoutName. An id absent
     * from the table logs as "unknown layout" rather than failing. SparseArray keeps the int keys
     * unboxed, and the initial capacity is only a sizing hint, so adding entries beyond it is
     * fine.
     */
    private static final SparseArray<String> ID_LAYOUT_NAME_TABLE = new SparseArray<>(INIT_LAYOUT_CAPACITY);

    static {
        // Both the runtime layout and its setting_ counterpart are registered, so log lines from a
        // settings preview and from the live display each name the exact layout that was inflated.
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_single_digital_clock, "R.layout.style_single_digital_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_single_digital_clock,
                "R.layout.setting_style_single_digital_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_single_analog_clock, "R.layout.style_single_analog_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_single_analog_clock,
                "R.layout.setting_style_single_analog_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_single_digital_clock_porsche,
                "R.layout.style_single_digital_clock_porsche");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_single_digital_clock_porsche,
                "R.layout.setting_style_single_digital_clock_porsche");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_dual_digital_clock_general,
                "R.layout.style_dual_digital_clock_general");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_dual_digital_clock_general,
                "R.layout.setting_style_dual_digital_clock_general");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_dual_digital_clock_china, "R.layout.style_dual_digital_clock_china");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_dual_digital_clock_china,
                "R.layout.setting_style_dual_digital_clock_china");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_dual_analog_clock, "R.layout.style_dual_analog_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_dual_analog_clock,
                "R.layout.setting_style_dual_analog_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_dual_digital_clock_porsche,
                "R.layout.style_dual_digital_clock_porsche");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_dual_digital_clock_porsche,
                "R.layout.setting_style_dual_digital_clock_porsche");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_dual_digital_clock_china_porsche,
                "R.layout.style_dual_digital_clock_china_porsche");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_dual_digital_clock_china_porsche,
                "R.layout.setting_style_dual_digital_clock_china_porsche");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_hollow_out_clock, "R.layout.style_hollow_out_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.style_single_forest_digital_clock,
                "R.layout.style_single_forest_digital_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_full_screen_clock,
                "R.layout.setting_style_full_screen_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_full_screen_vertical_big_bold_clock,
                "R.layout.setting_style_full_screen_vertical_big_bold_clock");
        ID_LAYOUT_NAME_TABLE.put(R.layout.setting_style_full_screen_clock,
                "R.layout.setting_style_full_screen_clock");
    }

    private static final String SEPARATOR = File.separator;
    /**
     * Built from File.separator pieces rather than a literal. WATCH_FACE_PRESET_THEME_DEST_PATH
     * appends a subfolder to it, and isFileExist then appends a file name plus the first PNG_TYPES
     * suffix to form the full path it checks.
     */
    private static final String AOD_DIR = SEPARATOR + "data"
            + SEPARATOR + "user_de" + SEPARATOR + "0" + SEPARATOR
            + "com.huawei.aod" + SEPARATOR;

    private static final String STRING_DRAWABLE = "drawable";

    private static final int TIME_NUMBER_TEN = 10;

    private static final String MDM_RESOURCE_PATH = "/data/themes/mdm";

    // public online picture path
    public static final String ONLINE_RES_DIR = "/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/";
    private static final String WATCH_FACE_PRESET_THEME_DEST_PATH = AOD_DIR + "watch_face_resource" + SEPARATOR;

    private static final String DUAL_ANALOG_DEFAULT_THEME_PLATE_NAME = "dual_dial_plate";
    private static final String DUAL_ANALOG_DEFAULT_THEME_HOUR_NAME = "dual_hour_hand";
    private static final String DUAL_ANALOG_DEFAULT_THEME_MINUTE_NAME = "dual_minute_hand";
    private static final String DUAL_ANALOG_DEFAULT_THEME_SECOND_NAME = "dual_second_hand";

    private static final String SINGLE_ANALOG_DEFAULT_THEME_PLATE_NAME = "single_dial_plate";
    private static final String SINGLE_ANALOG_DEFAULT_THEME_HOUR_NAME = "single_hour_hand";
    private static final String SINGLE_ANALOG_DEFAULT_THEME_MINUTE_NAME = "single_minute_hand";

    private static final String SINGLE_ANALOG_STYLE1_PLATE_NAME = "single_watch_style1_dial_plate";
    private static final String SINGLE_ANALOG_STYLE1_HOUR_NAME = "single_watch_style1_hour_hand";
    private static final String SINGLE_ANALOG_STYLE1_MINUTE_NAME = "single_watch_style1_minute_hand";

    private static final String SINGLE_ANALOG_STYLE2_PLATE_NAME = "single_watch_style2_dial_plate";
    private static final String SINGLE_ANALOG_STYLE2_HOUR_NAME = "single_watch_style2_hour_hand";
    private static final String SINGLE_ANALOG_STYLE2_MINUTE_NAME = "single_watch_style2_minute_hand";

    private static final String SINGLE_ANALOG_STYLE3_PLATE_NAME = "single_watch_style3_dial_plate";
    private static final String SINGLE_ANALOG_STYLE3_HOUR_NAME = "single_watch_style3_hour_hand";
    private static final String SINGLE_ANALOG_STYLE3_MINUTE_NAME = "single_watch_style3_minute_hand";

    private static final String SINGLE_ANALOG_STYLE4_PLATE_NAME = "single_watch_style4_dial_plate";
    private static final String SINGLE_ANALOG_STYLE4_HOUR_NAME = "single_watch_style4_hour_hand";
    private static final String SINGLE_ANALOG_STYLE4_MINUTE_NAME = "single_watch_style4_minute_hand";

    private static final String SINGLE_ANALOG_STYLE5_PLATE_NAME = "single_watch_style5_dial_plate";
    private static final String SINGLE_ANALOG_STYLE5_HOUR_NAME = "single_watch_style5_hour_hand";
    private static final String SINGLE_ANALOG_STYLE5_MINUTE_NAME = "single_watch_style5_minute_hand";

    public static final String SINGLE_ANALOG_STYLE6_PLATE_NAME = "single_watch_style6_dial_plate";
    public static final String SINGLE_ANALOG_STYLE6_HOUR_NAME = "single_watch_style6_hour_hand";
    public static final String SINGLE_ANALOG_STYLE6_MINUTE_NAME = "single_watch_style6_minute_hand";

    public static final String SINGLE_ANALOG_STYLE7_PLATE_NAME = "single_watch_style7_dial_plate";
    public static final String SINGLE_ANALOG_STYLE7_HOUR_NAME = "single_watch_style7_hour_hand";
    public static final String SINGLE_ANALOG_STYLE7_MINUTE_NAME = "single_watch_style7_minute_hand";

    private static final String DUAL_ANALOG_STYLE1_PLATE_NAME = "dual_watch_style1_dial_plate";
    private static final String DUAL_ANALOG_STYLE1_HOUR_NAME = "dual_watch_style1_hour_hand";
    private static final String DUAL_ANALOG_STYLE1_MINUTE_NAME = "dual_watch_style1_minute_hand";

    private static final String DUAL_ANALOG_STYLE2_PLATE_NAME = "dual_watch_style2_dial_plate";
    private static final String DUAL_ANALOG_STYLE2_HOUR_NAME = "dual_watch_style2_hour_hand";
    private static final String DUAL_ANALOG_STYLE2_MINUTE_NAME = "dual_watch_style2_minute_hand";

    private static final String DUAL_ANALOG_STYLE3_PLATE_NAME = "dual_watch_style3_dial_plate";
    private static final String DUAL_ANALOG_STYLE3_HOUR_NAME = "dual_watch_style3_hour_hand";
    private static final String DUAL_ANALOG_STYLE3_MINUTE_NAME = "dual_watch_style3_minute_hand";

    private static final String DUAL_ANALOG_STYLE4_PLATE_NAME = "dual_watch_style4_dial_plate";
    private static final String DUAL_ANALOG_STYLE4_HOUR_NAME = "dual_watch_style4_hour_hand";
    private static final String DUAL_ANALOG_STYLE4_MINUTE_NAME = "dual_watch_style4_minute_hand";

    private static final String DUAL_ANALOG_STYLE5_PLATE_NAME = "dual_watch_style5_dial_plate";
    private static final String DUAL_ANALOG_STYLE5_HOUR_NAME = "dual_watch_style5_hour_hand";
    private static final String DUAL_ANALOG_STYLE5_MINUTE_NAME = "dual_watch_style5_minute_hand";

    public static final String DUAL_ANALOG_STYLE6_PLATE_NAME = "dual_watch_style6_dial_plate";
    public static final String DUAL_ANALOG_STYLE6_HOUR_NAME = "dual_watch_style6_hour_hand";
    public static final String DUAL_ANALOG_STYLE6_MINUTE_NAME = "dual_watch_style6_minute_hand";

    public static final String DUAL_ANALOG_STYLE7_PLATE_NAME = "dual_watch_style7_dial_plate";
    public static final String DUAL_ANALOG_STYLE7_HOUR_NAME = "dual_watch_style7_hour_hand";
    public static final String DUAL_ANALOG_STYLE7_MINUTE_NAME = "dual_watch_style7_minute_hand";

    /**
     * Keys are adapter item ids 1 to 12 and values the matching theme info ids.
     * mapAdapterItemIdFromHwInfoId reads it backwards, so each value must occur exactly once for
     * the reverse lookup to be unambiguous; for example info id 5 maps back to item 2 and info id
     * 11 back to item 6.
     */
    private static final Map<Integer, Integer> THEME_STYLE_MAP = new HashMap<Integer, Integer>() {
        {
            put(CONST_NUMBER_1, CONST_NUMBER_1);
            put(CONST_NUMBER_2, CONST_NUMBER_5);
            put(CONST_NUMBER_3, CONST_NUMBER_6);
            put(CONST_NUMBER_4, CONST_NUMBER_7);

            put(CONST_NUMBER_5, CONST_NUMBER_8);
            put(CONST_NUMBER_6, CONST_NUMBER_11);
            put(CONST_NUMBER_7, CONST_NUMBER_2);
            put(CONST_NUMBER_8, CONST_NUMBER_3);

            put(CONST_NUMBER_9, CONST_NUMBER_4);
            put(CONST_NUMBER_10, CONST_NUMBER_9);
            put(CONST_NUMBER_11, CONST_NUMBER_10);
            put(CONST_NUMBER_12, CONST_NUMBER_12);
        }
    };

    /**
     * Identity mapping used instead of THEME_STYLE_MAP when CoverCfg.isPorscheOrUdProduct() is
     * true, so on those products adapter item ids and theme info ids coincide and the reverse
     * lookup returns its input.
     */
    private static final Map<Integer, Integer> THEME_STYLE_MAP_PORSCHE = new HashMap<Integer, Integer>() {
        {
            put(CONST_NUMBER_1, CONST_NUMBER_1);
            put(CONST_NUMBER_2, CONST_NUMBER_2);
            put(CONST_NUMBER_3, CONST_NUMBER_3);
            put(CONST_NUMBER_4, CONST_NUMBER_4);

            put(CONST_NUMBER_5, CONST_NUMBER_5);
            put(CONST_NUMBER_6, CONST_NUMBER_6);
            put(CONST_NUMBER_7, CONST_NUMBER_7);
            put(CONST_NUMBER_8, CONST_NUMBER_8);

            put(CONST_NUMBER_9, CONST_NUMBER_9);
            put(CONST_NUMBER_10, CONST_NUMBER_10);
            put(CONST_NUMBER_11, CONST_NUMBER_11);
            put(CONST_NUMBER_12, CONST_NUMBER_12);
        }
    };

    // Keys are watch face types: below 100 single clock, 1xx and 2xx dual clock.
    private static final Map<Integer, String> MINUTE_ANALOG_RES_NAMES_MAP = new HashMap<Integer,String>() {
        {
            put(13, SINGLE_ANALOG_DEFAULT_THEME_MINUTE_NAME);
            put(14, SINGLE_ANALOG_DEFAULT_THEME_MINUTE_NAME);
            put(7, SINGLE_ANALOG_STYLE1_MINUTE_NAME);
            put(8, SINGLE_ANALOG_STYLE2_MINUTE_NAME);
            put(9, SINGLE_ANALOG_STYLE3_MINUTE_NAME);
            put(10, SINGLE_ANALOG_STYLE4_MINUTE_NAME);
            put(11, SINGLE_ANALOG_STYLE5_MINUTE_NAME);
            put(27, SINGLE_ANALOG_STYLE6_MINUTE_NAME);
            put(28, SINGLE_ANALOG_STYLE7_MINUTE_NAME);

            // Dual keys come in pairs offset by 100, 1xx and 2xx, that share one resource name;
            // for example 107 and 207 both resolve to the style-1 dual minute hand, and 113, 114,
            // 213 and 214 all resolve to the default dual hand.
            put(113, DUAL_ANALOG_DEFAULT_THEME_MINUTE_NAME);
            put(114, DUAL_ANALOG_DEFAULT_THEME_MINUTE_NAME);
            put(214, DUAL_ANALOG_DEFAULT_THEME_MINUTE_NAME);
            put(213, DUAL_ANALOG_DEFAULT_THEME_MINUTE_NAME);
            put(107, DUAL_ANALOG_STYLE1_MINUTE_NAME);
            put(207, DUAL_ANALOG_STYLE1_MINUTE_NAME);
            put(108, DUAL_ANALOG_STYLE2_MINUTE_NAME);
            put(208, DUAL_ANALOG_STYLE2_MINUTE_NAME);
            put(109, DUAL_ANALOG_STYLE3_MINUTE_NAME);
            put(209, DUAL_ANALOG_STYLE3_MINUTE_NAME);
            put(110, DUAL_ANALOG_STYLE4_MINUTE_NAME);
            put(210, DUAL_ANALOG_STYLE4_MINUTE_NAME);
            put(111, DUAL_ANALOG_STYLE5_MINUTE_NAME);
            put(211, DUAL_ANALOG_STYLE5_MINUTE_NAME);
            put(127, DUAL_ANALOG_STYLE6_MINUTE_NAME);
            put(227, DUAL_ANALOG_STYLE6_MINUTE_NAME);
            put(128, DUAL_ANALOG_STYLE7_MINUTE_NAME);
            put(228, DUAL_ANALOG_STYLE7_MINUTE_NAME);
        }
    };

    /**
     * Same key set as the minute map. getAnalogResNameByType reads it for clockType 2; a type id
     * missing here yields an empty name at the caller rather than null.
     */
    private static final Map<Integer, String> HOUR_ANALOG_RES_NAMES_MAP = new HashMap<Integer,String>() {
        {
            put(13, SINGLE_ANALOG_DEFAULT_THEME_HOUR_NAME);
            put(14, SINGLE_ANALOG_DEFAULT_THEME_HOUR_NAME);
            put(7, SINGLE_ANALOG_STYLE1_HOUR_NAME);
            put(8, SINGLE_ANALOG_STYLE2_HOUR_NAME);
            put(9, SINGLE_ANALOG_STYLE3_HOUR_NAME);
            put(10, SINGLE_ANALOG_STYLE4_HOUR_NAME);
            put(11, SINGLE_ANALOG_STYLE5_HOUR_NAME);
            put(27, SINGLE_ANALOG_STYLE6_HOUR_NAME);
            put(28, SINGLE_ANALOG_STYLE7_HOUR_NAME);

            put(113, DUAL_ANALOG_DEFAULT_THEME_HOUR_NAME);
            put(114, DUAL_ANALOG_DEFAULT_THEME_HOUR_NAME);
            put(214, DUAL_ANALOG_DEFAULT_THEME_HOUR_NAME);
            put(213, DUAL_ANALOG_DEFAULT_THEME_HOUR_NAME);
            put(107, DUAL_ANALOG_STYLE1_HOUR_NAME);
            put(207, DUAL_ANALOG_STYLE1_HOUR_NAME);
            put(108, DUAL_ANALOG_STYLE2_HOUR_NAME);
            put(208, DUAL_ANALOG_STYLE2_HOUR_NAME);
            put(109, DUAL_ANALOG_STYLE3_HOUR_NAME);
            put(209, DUAL_ANALOG_STYLE3_HOUR_NAME);
            put(110, DUAL_ANALOG_STYLE4_HOUR_NAME);
            put(210, DUAL_ANALOG_STYLE4_HOUR_NAME);
            put(111, DUAL_ANALOG_STYLE5_HOUR_NAME);
            put(211, DUAL_ANALOG_STYLE5_HOUR_NAME);
            put(127, DUAL_ANALOG_STYLE6_HOUR_NAME);
            put(227, DUAL_ANALOG_STYLE6_HOUR_NAME);
            put(128, DUAL_ANALOG_STYLE7_HOUR_NAME);
            put(228, DUAL_ANALOG_STYLE7_HOUR_NAME);
        }
    };

    /**
     * Plate image names for clockType 1, keyed like the hand maps: single-clock types below 100
     * and dual types in the 1xx and 2xx ranges. Keys absent from it also end up as an empty string
     * in getAnalogResNameByType.
     */
    private static final Map<Integer, String> PLATE_ANALOG_RES_NAMES_MAP = new HashMap<Integer,String>() {
        {
            put(13, SINGLE_ANALOG_DEFAULT_THEME_PLATE_NAME);
            put(14, SINGLE_ANALOG_DEFAULT_THEME_PLATE_NAME);
            put(7, SINGLE_ANALOG_STYLE1_PLATE_NAME);
            put(8, SINGLE_ANALOG_STYLE2_PLATE_NAME);
            put(9, SINGLE_ANALOG_STYLE3_PLATE_NAME);
            put(10, SINGLE_ANALOG_STYLE4_PLATE_NAME);
            put(11, SINGLE_ANALOG_STYLE5_PLATE_NAME);
            put(27, SINGLE_ANALOG_STYLE6_PLATE_NAME);
            put(28, SINGLE_ANALOG_STYLE7_PLATE_NAME);

            put(113, DUAL_ANALOG_DEFAULT_THEME_PLATE_NAME);
            put(114, DUAL_ANALOG_DEFAULT_THEME_PLATE_NAME);
            put(214, DUAL_ANALOG_DEFAULT_THEME_PLATE_NAME);
            put(213, DUAL_ANALOG_DEFAULT_THEME_PLATE_NAME);
            put(107, DUAL_ANALOG_STYLE1_PLATE_NAME);
            put(207, DUAL_ANALOG_STYLE1_PLATE_NAME);
            put(108, DUAL_ANALOG_STYLE2_PLATE_NAME);
            put(208, DUAL_ANALOG_STYLE2_PLATE_NAME);
            put(109, DUAL_ANALOG_STYLE3_PLATE_NAME);
            put(209, DUAL_ANALOG_STYLE3_PLATE_NAME);
            put(110, DUAL_ANALOG_STYLE4_PLATE_NAME);
            put(210, DUAL_ANALOG_STYLE4_PLATE_NAME);
            put(111, DUAL_ANALOG_STYLE5_PLATE_NAME);
            put(211, DUAL_ANALOG_STYLE5_PLATE_NAME);
            put(127, DUAL_ANALOG_STYLE6_PLATE_NAME);
            put(227, DUAL_ANALOG_STYLE6_PLATE_NAME);
            put(128, DUAL_ANALOG_STYLE7_PLATE_NAME);
            put(228, DUAL_ANALOG_STYLE7_PLATE_NAME);
        }
    };

    private static final int COLOR_ONLINE_STYLE = 0xe5ffffff;

    private UiUtils() {
    }

    // This helper chooses which single digital clock layout the UI should use.
    // It considers the settings page, dynamic effects, half-fold state, and whether the date is shown.
    private static int getSingleDigitalLayout3(boolean isSetting, boolean isStaticMode, boolean isOnline, boolean isDynamic) {
        // The date flag comes from the chosen theme on the global context, not from any argument,
        // so identical arguments can return different layouts once another theme is chosen.
        boolean isShowDate = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()).isShowDate();
        if (isSetting == false && HalfFoldUtil.isHalfFoldState() && isShowDate == false) {
            return R.layout.style_single_digital_clock;
        } else if (isSetting == false && HalfFoldUtil.isHalfFoldState() && isShowDate) {
            return R.layout.style_single_half_fold_forest_digital_clock;
        } else if (isSetting == false && !HalfFoldUtil.isHalfFoldState()) {
            return R.layout.style_single_digital_clock;
        } else {
            // Reached only for the settings layout: the dynamic variants need the static flag off
            // and the dynamic flag on, with the online flag choosing the _online file; every other
            // combination gets the plain setting layout.
            if (!isStaticMode && isDynamic) {
                if (isOnline) {
                    return R.layout.setting_style_single_digital_clock3_dynamic_online;
                } else {
                    return R.layout.setting_style_single_digital_clock3_dynamic;
                }
            }
            return R.layout.setting_style_single_digital_clock3;
        }
    }

    /**
     * Shared by all the layout pickers below. Every call asks ThemeParserUtils for the chosen
     * theme, so the answer tracks the current selection rather than the HwThemeInfo the caller was
     * working with.
     */
    private static boolean isShowDate() {
        return ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()).isShowDate();
    }

    /**
     * Log-only lookup. SparseArray.get returns null for an unknown id, which TextUtils.isEmpty
     * treats as empty, so the fallback text is returned instead of null.
     */
    public static String getLayoutName(int aodLayoutResId) {
        String layoutName = ID_LAYOUT_NAME_TABLE.get(aodLayoutResId);
        return TextUtils.isEmpty(layoutName) ? "unknown layout" : layoutName;
    }

    /**
     * Both Boolean lookups are unboxed, so params must contain "isPreview" and "isShowStaticBg" or
     * a NullPointerException is thrown; they are read before the null theme check, so even a null
     * theme needs them. A null theme then returns -1 like an unknown type.
     */
    public static int getLayoutByThemeInfo(boolean isDualMode, boolean isDualChineseMode, HwThemeInfo themeInfo,
        Map<String, Object> params) {
        boolean isPreview = (Boolean) params.get("isPreview");
        boolean isShowStaticBg = (Boolean) params.get("isShowStaticBg");
        if (themeInfo == null) {
            return -1;
        }
        // Each phase handles a group of theme types and returns -1 when the type is not its own.
        int layoutResId = getLayoutByThemeInfoOnPhaseOne(isDualMode, isDualChineseMode, themeInfo, isPreview,
            isShowStaticBg);
        // The positive test works because layout ids are positive and the phases use -1 for types
        // they do not own. On no-colour sensor-hub products phase one answers for every type, so
        // the later phases never run there.
        if (layoutResId > 0) {
            return layoutResId;
        }
        int layoutResId2 = getLayoutByThemeInfoOnPhaseTwo(isDualMode, isDualChineseMode, themeInfo, isPreview,
            isShowStaticBg);
        if (layoutResId2 > 0) {
            return layoutResId2;
        }
        int layoutResId3 = getLayoutByThemeInfoOnPhaseThree(isDualMode, themeInfo, isPreview);
        if (layoutResId3 > 0) {
            return layoutResId3;
        }
        // Types 153 and 173 on a rotation screen get their own branch before the final phase. Dual
        // mode reuses the DIY-3 pickers, while single mode also unboxes "isForApDisplay" from
        // params, which must then be present.
        if (ScreenParaUtils.isRotationScreen() && (themeInfo.getType() == 153 || themeInfo.getType() == 173)) {
            if (isDualMode) {
                return isDualChineseMode ? getDualDigitalChinaDiyLayout3(isPreview)
                    : getDualDigitalGeneralDiyLayout3(isPreview);
            }
            boolean isForAp = (Boolean) params.get("isForApDisplay");
            boolean isShowDate2 = themeInfo.isShowDate();
            // In preview the AP-display flag chooses between the plain diy3 setting layout and its
            // _prev variant. At runtime the half-fold layout is used only when the device is half
            // folded and the theme shows the date; every other runtime case gets the plain single
            // digital clock.
            if (isPreview) {
                if (isForAp) {
                    return R.layout.setting_style_single_digital_clock_diy3;
                }
                return R.layout.setting_style_single_digital_clock_diy3_prev;
            } else if (!HalfFoldUtil.isHalfFoldState() || !isShowDate2) {
                return R.layout.style_single_digital_clock;
            } else {
                return R.layout.style_single_half_fold_forest_digital_clock;
            }
        } else {
            return getLayoutByThemeInfoOnPhaseFinal(isDualMode, isDualChineseMode, themeInfo, isPreview,
                isShowStaticBg);
        }
    }

    /**
     * Handles types 10, 20, 11, 13 and 5001 to 5003 and returns -1 for everything else. Its
     * isHiddenSolidClock parameter receives the caller's isShowStaticBg value, which then fills
     * the static-preview slot of the pickers.
     */
    private static int getLayoutByThemeInfoOnPhaseOne(boolean isDualMode, boolean isDualChineseMode,
        HwThemeInfo themeInfo, boolean isPreview, boolean isHiddenSolidClock) {
        int layoutResId;
        boolean isPorsche = true;
        boolean isUsePorscheClock;
        boolean suportReconstruction = false;
        // No-colour sensor-hub products return here for any theme type, choosing only between
        // single and dual and between the alternate font and the general digits, always with
        // runtime layouts.
        if (CommonUtils.isSensorhubNoColorProduct()) {
            return getNoColorLayout(isDualMode, isDualChineseMode);
        }
        boolean isEarthStyle = false;

        // Type 11 with the earth-background style name counts as requesting the alternate-font
        // clock even when the theme itself does not ask for that font.
        if (themeInfo.getType() == 11) {
            if ("digitAndEarthBackground".equals(themeInfo.getStyleName())) {
                isEarthStyle = true;
            }
        }

        // The alternate-font clock needs an eligible product, non-localized digits, and either the
        // earth style or a theme that asks for the font; if any of these fails, the general digit
        // layouts are used.
        if (!CoverCfg.isPorscheOrUdProduct() || useLocalizedNum() || (!isEarthStyle && !themeInfo.getIsUsePorscheFont(themeInfo)))
        {
            isUsePorscheClock = false;
        }
        else
        {
            isUsePorscheClock = true;
        }

        // Set for online themes and passed in the isOnline slot of the layout pickers, where it
        // selects the _online dynamic variants in previews.
        if ("onlineClock".equals(themeInfo.getStyleName())) {
            suportReconstruction = true;
        }
        // True only when the theme is animatable and reconstruction is supported. It fills the
        // isDynamic slot of the pickers, so dynamic preview layouts are chosen only in that case.
        if (!themeInfo.getAnimationable() || !CommonUtils.isSupportReconstruction()) {
            isPorsche = false;
        }else{
        	isPorsche = true;
        }
        switch (themeInfo.getType()) {
            case 5001:
            case 5002:
            case 5003:
                return R.layout.setting_style_full_screen_clock;
            // Types 10 and 20 always use static layouts: every flag after isPreview is false.
            // Tablets get the _simple family for both single and dual clocks.
            case 10:
            case 20:
                layoutResId = isDualMode ? isDualChineseMode
                    ? TabletUtils.isTabletProduct() ? getDualSimpleDigitalChinaLayout(isPreview, false, false, false)
                    : getDualDigitalChinaLayout(isPreview, false, false, false)
                    : TabletUtils.isTabletProduct() ? getDualSimpleDigitalGeneralLayout(isPreview, false, false, false)
                    : getDualDigitalGeneralLayout(isPreview, false, false, false)
                    : TabletUtils.isTabletProduct() ? getSimpleSingleDigitalLayout(isPreview, false, false, false)
                    : getSingleDigitalLayout(isPreview, false, false, false);
                break;
            // The ternary nests dual mode, then Chinese dual mode, then the alternate-font flag;
            // for example dual, not Chinese, alternate font resolves to
            // getDualDigitalPorscheLayout with the three computed flags.
            case 11:
                layoutResId = isDualMode ? isDualChineseMode
                    ? isUsePorscheClock ? getDualDigitalPorscheChinaLayout(isPreview, isHiddenSolidClock,
                    suportReconstruction, isPorsche)
                    : getDualDigitalChinaLayout(isPreview, isHiddenSolidClock, suportReconstruction, isPorsche)
                    : isUsePorscheClock ? getDualDigitalPorscheLayout(isPreview, isHiddenSolidClock,
                    suportReconstruction, isPorsche)
                    : getDualDigitalGeneralLayout(isPreview, isHiddenSolidClock, suportReconstruction, isPorsche)
                    : isUsePorscheClock ? getSinglePorscheDigitalLayout(isPreview, isHiddenSolidClock,
                    suportReconstruction, isPorsche)
                    : getSingleDigitalLayout(isPreview, isHiddenSolidClock, suportReconstruction, isPorsche);
                break;
            // Type 13 ignores the alternate-font flag and goes through the layout-3 pickers, whose
            // runtime branches also check the half-fold state and the chosen theme's date flag.
            case 13:
                layoutResId = isDualMode ? isDualChineseMode
                    ? getDualDigitalChinaLayout3(isPreview, isHiddenSolidClock, suportReconstruction, isPorsche)
                    : getDualDigitalGeneralLayout3(isPreview, isHiddenSolidClock, suportReconstruction, isPorsche)
                    : getSingleDigitalLayout3(isPreview, isHiddenSolidClock, suportReconstruction, isPorsche);
                break;
            default:
                layoutResId = -1;
                break;
        }
        return layoutResId;
    }

    /**
     * Chooses among full-screen layouts. Products reported by CommonUtils.isABCProduct() delegate
     * entirely. Dual mode then picks the UD-font layout, the unfolded-foldable layout or the plain
     * dual one, and single mode separates the vertical big-bold style before applying the UD-font
     * choice.
     */
    private static int getFullScreenLayout(boolean isDualMode, HwThemeInfo themeInfo) {
        boolean isUseUdFont = isUseUdFont(themeInfo);
        if (CommonUtils.isABCProduct()) {
            return getFullScreenLayoutForABC(isDualMode, isUseUdFont, themeInfo.getType());
        } else if (isDualMode) {
            return isUseUdFont ? R.layout.setting_dual_full_screen_clock_rs
                : ScreenParaUtils.isFoldableProductExpandState() ? R.layout.setting_fold_dual_full_screen_clock
                    : R.layout.setting_dual_full_screen_clock;
        } else if (BigBoldUtil.isVerticalClockStyle(themeInfo)) {
            return isUseUdFont ? R.layout.setting_style_full_screen_vertical_big_bold_clock_ud
                : R.layout.setting_style_full_screen_vertical_big_bold_clock;
        } else {
            return isUseUdFont ? R.layout.setting_style_full_screen_clock_ud
                : R.layout.setting_style_full_screen_clock;
        }
    }

    /**
     * On those products a single UD-font clock of type 2001 gets its own layout first; otherwise
     * ABCProductUtils.isAState() chooses between the rs layouts and the fold layouts for single
     * and dual clocks.
     */
    private static int getFullScreenLayoutForABC(boolean isDualMode, boolean isUseUdFont, int themeType) {
        if (!isDualMode && isUseUdFont && themeType == 2001) {
            return R.layout.setting_style_full_screen_clock_porsche;
        }
        if (ABCProductUtils.isAState()) {
            return isDualMode ? R.layout.setting_dual_full_screen_clock_rs_smallclockspacing
                : R.layout.setting_style_full_screen_clock_rs_abc;
        }
        return isDualMode ? R.layout.setting_fold_dual_full_screen_clock : R.layout.setting_fold_full_screen_clock;
    }

    /**
     * Every picker flag is false, so the runtime (non-setting) layout is returned here even when
     * the caller is building a preview.
     */
    private static int getNoColorLayout(boolean isDualMode, boolean isDualChineseMode) {
        boolean isUsePoscheStyle = isNoColorPorscheClock();
        if (isDualMode) {
            return isDualChineseMode ? isUsePoscheStyle ? getDualDigitalPorscheChinaLayout(false,
                false, false, false) : getDualDigitalChinaLayout(false, false, false, false)
                : isUsePoscheStyle ? getDualDigitalPorscheLayout(false, false, false, false)
                : getDualDigitalGeneralLayout(false, false, false, false);
        }
        return isUsePoscheStyle ? getSinglePorscheDigitalLayout(false, false, false, false)
            : getSingleDigitalLayout(false, false, false, false);
    }

    /**
     * Covers analog, vertical-2 small, hollow-out, forest, starry-sky, swing, vertical-1 and
     * vertical-2 types and returns -1 for any other. isSupport combines the theme's animation flag
     * with reconstruction support and gates the dynamic preview layouts.
     */
    private static int getLayoutByThemeInfoOnPhaseTwo(boolean isDualMode, boolean isDualChineseMode,
        HwThemeInfo themeInfo, boolean isPreview, boolean isHiddenSolidClock) {
        boolean isOnline = "onlineClock".equals(themeInfo.getStyleName());
        boolean isAvatar = themeInfo.getIsAvatar();
        boolean isSupport = themeInfo.getAnimationable() && CommonUtils.isSupportReconstruction();
        switch (themeInfo.getType()) {
            case 1000:
                return isDualMode ? getDualAnalogLayout(isPreview) : getSingleAnalogClockLayout(isPreview);
            case 1021:
                return isDualMode ? isDualChineseMode ? getDualVertical2DigitalChinaLayoutSmall(isPreview)
                    : getDualVertical2DigitalLayoutSmall(isPreview) : getSingleVertical2DigitalLayout(isPreview);
            case 3000:
                return R.layout.style_hollow_out_clock;
            case 14:
            case 201:
                // Frame count is the number of comma-separated entries in the animation list:
                // "a,b,c" gives 3. An empty string still splits into one element, so such a theme
                // gets the single-frame online layout in previews.
                int length = themeInfo.getAnimationNum().split(",").length;
                return isDualMode ? getDualForestDigitalLayout(
                    isPreview, isHiddenSolidClock, isOnline, length, isSupport, isAvatar)
                    : getSingleForestDigitalLayout(isPreview, isHiddenSolidClock, isOnline, length, isSupport, isAvatar);
            case 16:
                return isDualMode ? getDualStarrySkyDigitalLayout(isPreview, isHiddenSolidClock, isSupport)
                    : getSingleStarrySkyDigitalLayout(isPreview, isHiddenSolidClock, isSupport);
            case 18:
                return isDualMode ? getDualSwingAodDigitalLayout(isPreview)
                    : getSingleSwingAodDigitalLayout(isPreview);
            case 23:
                return isDualMode ? getDualSwingFrameLayout(isPreview)
                    : getSingleSwingFrameLayout(isPreview);
            // Type 101 picks the butterfly variants only when the style name equals
            // "chinaButterflyClock"; isSupport decides between the vertical-5 and the older
            // vertical layouts.
            case 101:
                return getVertical1Layout(isPreview,
                    "chinaButterflyClock".equals(themeInfo.getStyleName()), isDualMode, isDualChineseMode, isSupport);
            case 102:
                return isDualMode ? isDualChineseMode
                    ? getDualVertical2DigitalChinaLayout(isPreview) : getDualVertical2DigitalLayout(isPreview)
                    : getSingleVertical2DigitalLayout(isPreview);
            default:
                return -1;
        }
    }

    /**
     * Types 19, 22 and 2001 share the full-screen picker; 21 chooses between its preview,
     * half-fold and half-screen layouts; 212 picks the picture-album or centred date-time layout
     * from MagazineThemeUtil.
     */
    private static int getLayoutByThemeInfoOnPhaseThree(boolean isDualMode, HwThemeInfo themeInfo, boolean isPreview) {
        switch (themeInfo.getType()) {
            case 19:
            case 22:
            case 2001:
                return getFullScreenLayout(isDualMode, themeInfo);
            case 21:
                return isPreview ? R.layout.settings_style_single_half_screen_center_datetime_clock
                    : HalfFoldUtil.isHalfFoldState() ? R.layout.style_single_half_fold_forest_digital_clock
                    : R.layout.style_single_half_screen_center_datetime_clock;
            case 212:
                return MagazineThemeUtil.isFullScreenPicAlbumAod(themeInfo)
                    ? R.layout.settings_style_single_fullscreen_pic_album
                    : R.layout.settings_style_single_fullscreen_center_datetime_clock;
            default:
                return -1;
        }
    }

    /**
     * True only on an ultimate product with full-screen AOD support whose theme uses a full-screen
     * layout type. The full-screen layout pickers and the number sizing helpers branch on this
     * value.
     */
    public static boolean isUseUdFont(HwThemeInfo themeInfo) {
        return CoverCfg.isUltimateProduct() && CommonUtils.isSupportFullScreenAod() && FullScreenUtil
            .isUseFullScreenLayoutType(themeInfo);
    }

    /**
     * Last stop: vertical-3 and vertical-4, art signatures, type 200 and DIY or long-take types
     * are resolved here, and every other type falls to the default digital layouts, so this phase
     * never returns -1.
     */
    private static int getLayoutByThemeInfoOnPhaseFinal(boolean isDualMode, boolean isDualChineseMode,
        HwThemeInfo themeInfo, boolean isPreview, boolean isHiddenSolidClock) {
        String style = themeInfo.getStyleName();
        boolean isOnline = "onlineClock".equals(style);
        boolean isAnimationable = themeInfo.getAnimationable();
        boolean isSupport = false;
        if (isAnimationable && CommonUtils.isSupportReconstruction()) {
            isSupport = true;
        }
        switch (themeInfo.getType()) {
            case 103:
                // Child type 5 is passed as the last argument of the single vertical-3 picker,
                // which treats it like the online flag and so chooses the online variants.
                boolean isRawImgCtrl = themeInfo.getChildType() == 5;
                return isDualMode ? isDualChineseMode
                    ? getDualVertical3DigitalChinaLayout(isPreview, isHiddenSolidClock, isOnline, isSupport)
                    : getDualVertical3DigitalLayout(isPreview, isHiddenSolidClock, isOnline, isSupport) :
                    getSingleVertical3DigitalLayout(isPreview, isHiddenSolidClock, isOnline, isSupport, isRawImgCtrl);
            case 104:
                return isDualMode ? isDualChineseMode ? getDualVertical4DigitalChinaLayout(isPreview) :
                    getDualVertical4DigitalLayout(isPreview) : getSingleVertical4DigitalLayout(isPreview);
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
                return getSingleArtSignatureLayout(isDualMode, isPreview);
            // Type 200 asks isUsePorscheClock(themeInfo) for the font choice and, like types 10
            // and 20, passes only false flags after isPreview, so its previews are always static.
            case 200:
                return isDualMode ? isDualChineseMode
                    ? isUsePorscheClock(themeInfo) ? getDualDigitalPorscheChinaLayout(isPreview,
                    false, false, false) : getDualDigitalChinaLayout(isPreview, false, false, false)
                    : isUsePorscheClock(themeInfo) ? getDualDigitalPorscheLayout(isPreview,
                    false, false, false) : getDualDigitalGeneralLayout(isPreview, false, false, false)
                    : isUsePorscheClock(themeInfo) ? getSinglePorscheDigitalLayout(isPreview, false, false, false)
                    : getSingleDigitalLayout(isPreview, false, false, false);
            default:
                switch (themeInfo.getType()) {
                    case 15:
                    case 17:
                    case 152:
                    case 153:
                    case 172:
                    case 173:
                    case 191:
                    case 192:
                    case 193:
                        return getDiyOrLongTakeLayout(isDualMode, isPreview, themeInfo, isDualChineseMode);
                    default:
                        return isDualMode ? isDualChineseMode
                            ? getDualDigitalChinaLayout(isPreview, false, false, false)
                            : getDualDigitalGeneralLayout(isPreview, false, false, false)
                            : getSingleDigitalLayout(isPreview, false, false, false);
                }
        }
    }

    /**
     * Groups type ids: 15, 17 and 191 use the picture layouts, 152, 172 and 192 the DIY-2 digital
     * layouts, 153, 173 and 193 the DIY-3 layouts, and any other id falls back to the picture
     * layouts.
     */
    private static int getDiyOrLongTakeLayout(boolean isDualMode, boolean isPreview,
        HwThemeInfo themeInfo, boolean isDualChineseMode) {
        switch (themeInfo.getType()) {
            case 15:
            case 17:
            case 191:
                return isDualMode ? getDualPersonalityPictureLayout(isPreview)
                    : getSinglePersonalityPictureLayout(isPreview);
            case 152:
            case 172:
            case 192:
                return isDualMode ? isDualChineseMode ? getDualDigitalChinaDiyLayout2(isPreview)
                    : getDualDigitalDiyLayout2(isPreview) : getSingleDigitalDiyLayout2(isPreview);
            case 153:
            case 173:
            case 193:
                return isDualMode ? isDualChineseMode ? getDualDigitalChinaDiyLayout3(isPreview)
                    : getDualDigitalGeneralDiyLayout3(isPreview) : getSingleDigitalDiyLayout3(isPreview);
            default:
                return isDualMode ? getDualPersonalityPictureLayout(isPreview)
                    : getSinglePersonalityPictureLayout(isPreview);
        }
    }

	/**
	 * Shared pattern of the DIY pickers below: previews get the setting layout, and at runtime the
	 * half-fold date layout is used only when the device is half folded and the chosen theme shows
	 * the date; otherwise the normal runtime layout is returned.
	 */
	private static int getSingleDigitalDiyLayout3(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_single_digital_clock_diy3;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_single_half_fold_forest_digital_clock;
		}

		return R.layout.style_single_digital_clock;
	}

	private static int getDualDigitalGeneralDiyLayout3(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_dual_digital_clock_general_diy3;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		return R.layout.style_dual_digital_clock_general;
	}

	private static int getDualDigitalChinaDiyLayout3(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_dual_digital_clock_china_diy3;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		return R.layout.style_dual_digital_clock_china;
	}

	private static int getDualDigitalChinaDiyLayout2(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_dual_digital_clock_china_diy2;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		// Unlike the DIY-3 pickers, which fall back to the generic dual digital layouts, DIY-2
		// keeps its own runtime layout when the half-fold date condition does not hold.
		return R.layout.style_dual_digital_clock_china_diy2;
	}

	private static int getDualDigitalDiyLayout2(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_dual_digital_clock_general_diy2;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		return R.layout.style_dual_digital_clock_general_diy2;
	}

	private static int getSingleDigitalDiyLayout2(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_single_digital_clock_diy2;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_single_half_fold_forest_digital_clock;
		}

		return R.layout.style_single_digital_clock_diy2;
	}

	/**
	 * isRecons selects the vertical-5 layouts. The butterfly flag affects only the Chinese dual
	 * and the single variants, since plain dual mode has a single vertical-5 layout.
	 */
	private static int getVertical1Layout(boolean isPreview, boolean isButterflyStyle, boolean isDualMode,
			boolean isDualChineseMode, boolean isRecons) {
		if (isRecons) {
			if (isDualMode) {
				return isDualChineseMode ?
						isButterflyStyle ?
								getDualVertical5DigitalButterflyLayout(isPreview) :
								getDualVertical5DigitalChinaLayout(isPreview) :
						getDualVertical5DigitalLayout(isPreview);
			}

			return isButterflyStyle ?
					getSingleVertical5DigitalButterflyLayout(isPreview) :
					getSingleVertical5DigitalLayout(isPreview);
		}

		if (isDualMode) {
			return isDualChineseMode ?
					getDualVerticalDigitalChinaLayout(isPreview) :
					getDualVerticalDigitalLayout(isPreview);
		}

		return getSingleVerticalDigitalLayout(isPreview);
	}

	/**
	 * At runtime only the half-fold-with-date case gets the half-fold layout; all other runtime
	 * cases return the forest layout, so the code after the third check runs only for previews.
	 */
	private static int getSingleForestDigitalLayout(boolean isPreview, boolean isHiddenSolidClock, boolean isOnline,
			int gifNum, boolean isSupport, boolean isAvatar) {
		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && !isShowDate()) {
			return R.layout.style_single_forest_digital_clock;
		}

		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && isShowDate()) {
			return R.layout.style_single_half_fold_forest_digital_clock;
		}

		if (!isPreview && !(HalfFoldUtil.isHalfFoldState())) {
			return R.layout.style_single_forest_digital_clock;
		}

		// Dynamic preview layouts need a non-static preview and animation support. Avatars take
		// priority over online themes, and online themes with more than one GIF frame get the
		// multi-frame layout: gifNum 3 gives the _online file, gifNum 1 the _online_one file.
		if (!isHiddenSolidClock && isSupport) {
			if (isAvatar) {
				return R.layout.setting_style_single_avatar_digital_clock;
			}

			if (isOnline) {
				if (gifNum > 1) {
					return R.layout.setting_style_single_forest_digital_dynamic_clock_online;
				}

				return R.layout.setting_style_single_forest_digital_dynamic_clock_online_one;
			}

			return R.layout.setting_style_single_forest_digital_dynamic_clock;
		}

		return R.layout.setting_style_single_forest_digital_clock;
	}

	/**
	 * Dual counterpart of getSingleForestDigitalLayout with identical branch order; only the
	 * returned layouts differ.
	 */
	private static int getDualForestDigitalLayout(boolean isPreview, boolean isHiddenSolidClock, boolean isOnline,
			int gifNum, boolean isSupport, boolean isAvatar) {
		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && !isShowDate()) {
			return R.layout.style_dual_forest_digital_clock;
		}

		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		if (!isPreview && !(HalfFoldUtil.isHalfFoldState())) {
			return R.layout.style_dual_forest_digital_clock;
		}

		if (!isHiddenSolidClock && isSupport) {
			if (isAvatar) {
				return R.layout.setting_style_dual_avatar_digital_clock;
			}

			if (isOnline) {
				if (gifNum > 1) {
					return R.layout.setting_style_dual_forest_digital_dynamic_clock_online;
				}

				return R.layout.setting_style_dual_forest_digital_dynamic_clock_online_one;
			}

			return R.layout.setting_style_dual_forest_digital_dynamic_clock;
		}

		return R.layout.setting_style_dual_forest_digital_clock;
	}

	/**
	 * Swing pickers follow the DIY pattern: the preview layout first, then the half-fold date
	 * check, and otherwise the forest runtime layout shared with the forest styles.
	 */
	private static int getSingleSwingFrameLayout(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_single_forest_digital_swing_frame_aod;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_single_half_fold_forest_digital_clock;
		}

		return R.layout.style_single_forest_digital_clock;
	}

	private static int getDualSwingFrameLayout(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_dual_forest_digital_swing_frame_aod;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		return R.layout.style_dual_forest_digital_clock;
	}

	private static int getSingleSwingAodDigitalLayout(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_single_forest_digital_clock_swing_aod;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_single_half_fold_forest_digital_clock;
		}

		return R.layout.style_single_forest_digital_clock;
	}

	private static int getDualSwingAodDigitalLayout(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_dual_forest_digital_clock_swing_aod;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		return R.layout.style_dual_forest_digital_clock;
	}

	/**
	 * Runtime rule matches the forest pickers. Previews have a single dynamic layout, used when
	 * the preview is not static and animation is supported; otherwise the forest setting layout is
	 * reused.
	 */
	private static int getSingleStarrySkyDigitalLayout(boolean isPreview, boolean isHiddenSolidClock,
			boolean isSupport) {
		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && !isShowDate()) {
			return R.layout.style_single_forest_digital_clock;
		}

		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && isShowDate()) {
			return R.layout.style_single_half_fold_forest_digital_clock;
		}

		if (!isPreview && !(HalfFoldUtil.isHalfFoldState())) {
			return R.layout.style_single_forest_digital_clock;
		}

		if (!isHiddenSolidClock && isSupport) {
			return R.layout.setting_style_single_starrysky_digital_dynamic_clock;
		}

		return R.layout.setting_style_single_forest_digital_clock;
	}

	private static int getDualStarrySkyDigitalLayout(boolean isPreview, boolean isHiddenSolidClock, boolean isSupport) {
		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && !isShowDate()) {
			return R.layout.style_dual_forest_digital_clock;
		}

		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		if (!isPreview && !(HalfFoldUtil.isHalfFoldState())) {
			return R.layout.style_dual_forest_digital_clock;
		}

		if (!isHiddenSolidClock && isSupport) {
			return R.layout.setting_style_dual_starrysky_digital_dynamic_clock;
		}

		return R.layout.setting_style_dual_forest_digital_clock;
	}

	/**
	 * isLightOff fills the dynamic slot here. Runtime calls always end in the first three checks,
	 * so isHiddenSolidClock, isOnline and isLightOff matter only when isPreview is true.
	 */
	private static int getDualDigitalGeneralLayout(boolean isPreview, boolean isHiddenSolidClock, boolean isOnline,
			boolean isLightOff) {
		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && !isShowDate()) {
			return R.layout.style_dual_digital_clock_general;
		}

		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		if (!isPreview && !(HalfFoldUtil.isHalfFoldState())) {
			return R.layout.style_dual_digital_clock_general;
		}

		if (!isHiddenSolidClock && isLightOff) {
			if (isOnline) {
				return R.layout.setting_style_dual_digital_clock_general_dynamic_online;
			}

			return R.layout.setting_style_dual_digital_clock_general_dynamic;
		}

		return R.layout.setting_style_dual_digital_clock_general;
	}

    /**
     * The first argument plays the preview role of the other pickers: when false the runtime
     * layouts are returned. Otherwise the dynamic variants need the second argument false and the
     * fourth true, with the third choosing the online file.
     */
    private static int getDualDigitalGeneralLayout3(boolean isShowSecond, boolean isAnimationing, boolean isOnlineStyle,
        boolean isTwoClocks) {
        if (!isShowSecond && HalfFoldUtil.isHalfFoldState() && !isShowDate()) {
            return R.layout.style_dual_digital_clock_general;
        }
        if (!isShowSecond && HalfFoldUtil.isHalfFoldState() && isShowDate()) {
            return R.layout.style_dual_half_fold_forest_digital_clock;
        }
        if (!isShowSecond && !HalfFoldUtil.isHalfFoldState()) {
            return R.layout.style_dual_digital_clock_general;
        } else if (!isAnimationing && isTwoClocks) {
            if (isOnlineStyle) {
                return R.layout.setting_style_dual_digital_clock_general3_dynamic_online;
            }
            return R.layout.setting_style_dual_digital_clock_general3_dynamic;
        } else {
            return R.layout.setting_style_dual_digital_clock_general3;
        }
    }

    private static int getDualDigitalChinaLayout3(boolean isShowSecond, boolean isAnimationing, boolean isOnlineStyle,
        boolean isTwoClocks) {
        if (!isShowSecond && HalfFoldUtil.isHalfFoldState() && !isShowDate()) {
            return R.layout.style_dual_digital_clock_china;
        }
        if (!isShowSecond && HalfFoldUtil.isHalfFoldState() && isShowDate()) {
            return R.layout.style_dual_half_fold_forest_digital_clock;
        }
        if (!isShowSecond && !HalfFoldUtil.isHalfFoldState()) {
            return R.layout.style_dual_digital_clock_china;
        } else if (!isAnimationing && isTwoClocks) {
            if (isOnlineStyle) {
                return R.layout.setting_style_dual_digital_clock_china3_dynamic_online;
            }
            return R.layout.setting_style_dual_digital_clock_china3_dynamic;
        } else {
            return R.layout.setting_style_dual_digital_clock_china3;
        }
    }

    /**
     * 获取当前系统屏幕的宽和高
     *
     * @param context 上下文
     * @return 返回屏幕的尺寸的point对象
     */
    public static Point getScreenSize(Context context) {
        Point pointSize = new Point();
        if (context == null) {
            HwLog.error("UiUtils", "getScreenSize error: context is null.");
            return pointSize;
        }
        // Full foldable screens bypass WindowManager: width is the main-screen width, and height
        // is the real screen height on AP half-fold products or
        // ScreenParaUtils.getTheDefaultWidth() otherwise.
        if (ScreenParaUtils.isFullFoldableScreen()) {
            pointSize.x = ScreenParaUtils.getFoldMainScreenWidth();
            pointSize.y = CommonUtils.isApHalfFoldProduct() ? ScreenParaUtils.getRealScreenHeight() :
                ScreenParaUtils.getTheDefaultWidth();
        } else {
            Object displayObject = context.getSystemService(Context.WINDOW_SERVICE);
            if (!(displayObject instanceof WindowManager)) {
                HwLog.warn("UiUtils", "getScreenSize error: is not WindowManager");
                return pointSize;
            }
            WindowManager displaymanager = (WindowManager) displayObject;
            // getSize reports the area available to the app, which can exclude system decoration,
            // unlike getRealSize used in getScreenRealSize.
            displaymanager.getDefaultDisplay().getSize(pointSize);
            // Runs when the reported shape disagrees with the configured orientation; afterwards x
            // always holds the shorter and y the longer side. A 2400x1080 reading in portrait
            // becomes 1080x2400.
            if ((!isLandscape(context) && pointSize.x > pointSize.y)
                || (isLandscape(context) && pointSize.x < pointSize.y)) {
                // 翻转
                int temp = pointSize.x;
                pointSize.x = Math.min(pointSize.x, pointSize.y);
                pointSize.y = Math.max(temp, pointSize.y);
            }
        }
        return pointSize;
    }

    /**
     * 获取当前系统屏幕的RealSize
     *
     * @param context 上下文
     * @return 返回屏幕的尺寸
     */
    public static Point getScreenRealSize(Context context) {
        Point pointSize = new Point();
        if (context == null) {
            HwLog.error("UiUtils", "getScreenSize error: context is null.");
            return pointSize;
        }
        Object displayObject = context.getSystemService(Context.WINDOW_SERVICE);
        if (!(displayObject instanceof WindowManager)) {
            HwLog.warn("UiUtils", "getScreenRealSize  is not WindowManager");
            return pointSize;
        }
        WindowManager windowManager = (WindowManager) displayObject;
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return pointSize;
        }
        display.getRealSize(pointSize);
        if ((!isLandscape(context) && pointSize.x > pointSize.y)
            || (isLandscape(context) && pointSize.x < pointSize.y)) {
            // 翻转
            int temp = pointSize.x;
            pointSize.x = Math.min(pointSize.x, pointSize.y);
            pointSize.y = Math.max(temp, pointSize.y);
        }
        return pointSize;
    }

    /**
     * Only an Activity yields a width; any other context returns 0. A positive explicit window
     * width wins over the display's real width, and multi-window mode overrides both with the
     * configuration's screenWidthDp converted to pixels.
     */
    public static int getWindowWidth(Context context) {
        int windowWidth = 0;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            android.view.WindowManager.LayoutParams wl = window.getAttributes();
            windowWidth = wl.width;
            if (windowWidth <= 0) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = ((Activity) context).getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                display.getRealMetrics(displayMetrics);
                windowWidth = displayMetrics.widthPixels;
            }
            if (activity.isInMultiWindowMode()) {
                windowWidth = MultiDpiUtil.dp2Px(activity.getResources().getConfiguration().screenWidthDp);
                HwLog.info("UiUtils", "multiWindowMode, windowWidth: " + windowWidth);
            }
        }
        return windowWidth;
    }

    /**
     * Returns null rather than empty metrics when the context is null or the display service is
     * unavailable, so callers must check for null before reading sizes.
     */
    public static DisplayMetrics getDisplayRealMetrics(Context context) {
        if (context == null) {
            HwLog.error("UiUtils", "getDisplayRealMetrics error: context is null.");
            return null;
        }
        Object displayObject = context.getSystemService(Context.DISPLAY_SERVICE);
        if (!(displayObject instanceof DisplayManager)) {
            HwLog.warn("UiUtils", "getDisplayRealMetrics  is not DisplayManager");
            return null;
        }
        DisplayManager displaymanager = (DisplayManager) displayObject;
        Display display = displaymanager.getDisplay(Display.DEFAULT_DISPLAY);
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        return dm;
    }

    private static boolean isLandscape(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isStyleHasBackground(int style) {
        return BrandPresetThemeUtils.getHasBackgroundStyles().contains(style);
    }

    public static boolean isChinaBirdStyle(int style) {
        return BrandPresetThemeUtils.getChinaBirdStyles().contains(style);
    }

    /**
     * True only for themes without a preset background that are neither the online no-background
     * style nor type 10, and then only when the type is 200, localized digits are used, or the
     * product is a no-colour sensor-hub one.
     */
    public static boolean needWhiteBackground(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            return false;
        }
        // 有背景，在线，钟表，本地化数字，sensorhub无彩色显屏
        return !isStyleHasBackground(hwThemeInfo.getType()) && !isOnlineNoBackgroundStyle(hwThemeInfo)
            && !isDigitDefaultStyle(hwThemeInfo.getType()) && ((hwThemeInfo.getType() == 200
                || UiUtils.useLocalizedNum()) || CommonUtils.isSensorhubNoColorProduct());
    }

    /**
     * Only type 10 combined with the online style name qualifies; a null theme logs and returns
     * false.
     */
    public static boolean isOnlineNoBackgroundStyle(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            HwLog.error("UiUtils", "isOnlineNoBackgroundStyle() --> get null params");
            return false;
        }
        return hwThemeInfo.getType() == 10
            && "onlineClock".equals(hwThemeInfo.getStyleName());
    }

    public static boolean isOnlineStyle(String styleName) {
        if (styleName == null) {
            HwLog.error("UiUtils", "isOnlineStyle() --> get null params");
            return false;
        }
        return "onlineClock".equals(styleName);
    }

    /**
     * 叠加背景、有数字样式是否占满高度,适配预留虚拟导航栏
     *
     * @param scaleHeightWidth 缩放图片适配比例
     * @param type             预设主题样式
     * @return 预设主题样式是否占满高度
     */
    private static boolean fillHeightStyle(boolean scaleHeightWidth, int type) {
        // List previews of types in isFillHeight return false, so they are scaled by width instead
        // of height. Types 1000, 101 and 104 are not in that set, so they still count as
        // fill-height there.
        if (scaleHeightWidth && isFillHeight(type)) {
            return false;
        }
        // 叠加背景、有数字样式，部分样式占满高度，不给虚拟导航栏留空
        return type == 1000 ||
                type == 14 ||
                type == 201 ||
                type == 16 ||
                type == 18 ||
                type == 101 ||
                type == 3000 ||
                type == 104 ||
                type == 13 ||
                type == 5001 ||
                type == 5002 ||
                type == 5003 ||
                type == 23;
    }

    /**
     * 获取数字对应的图片
     *
     * @param onlyHour        要获取的数字
     * @param isTwoClockStyle 是否是双钟表
     * @return 数字对应的Drawable
     */
    public static Drawable getNumDrawableByThemeInfo(int onlyHour, boolean isTwoClockStyle, HwThemeInfo hwThemeInfo,
                                                     Context context, ConfigManager configManager) {
        if (context == null || hwThemeInfo == null || configManager == null) {
            HwLog.error("UiUtils", "getNumDrawableByThemeInfo() --> get null params");
            return null;
        }
        // Types 141 and 142 are drawn by DrawNumUtils unless the outer-screen special AOD is
        // active, in which case a named image is loaded through the resource-string path instead.
        if (hwThemeInfo.getType() == 141 || hwThemeInfo.getType() == 142) {
            if (CommonUtils.isOuterScreenSpecialAod()) {
                String numPic = getThemeInfoPicName(onlyHour, getThemeInfoResString(isTwoClockStyle, hwThemeInfo));
                return getThemInfoDrawable(hwThemeInfo, context, numPic);
            }
            return new BitmapDrawable(DrawNumUtils.getDrawnNum(context, hwThemeInfo, isTwoClockStyle,
                onlyHour));
        }

        HorizontalStyle4Utils horizontalStyle4Utils = configManager.getHorizontalStyle4Utils();
        // New base styles in single mode are drawn directly by DrawNumUtils; in dual mode they
        // continue to the checks below.
        if (CapsuleAdjustmentUtils.isNewBaseStyle(hwThemeInfo) && !isTwoClockStyle) {
            return new BitmapDrawable(DrawNumUtils.getDrawnNum(context, hwThemeInfo, isTwoClockStyle, onlyHour));
        }
        // Horizontal colour styles: a theme extra that hides date and time yields a transparent
        // digit; half-fold dual clocks use HorizontalStyle4Utils; half-fold single and AP
        // half-fold use DrawNumUtils; everything else is drawn by HorizontalStyle4Utils.
        if (isDigitalColorClockHorizontalStyle(hwThemeInfo)) {
            final ThemeInfoExtra infoExtra = hwThemeInfo.getInfoExtra();
            if (infoExtra != null && !infoExtra.isShowDateAndTime()) {
                return new BitmapDrawable(horizontalStyle4Utils.drawTransparentNumText());
            }
            if (HalfFoldUtil.isHalfFoldState()) {
                return isTwoClockStyle ? new BitmapDrawable(horizontalStyle4Utils.drawNumText(context,
                    onlyHour, true)) : new BitmapDrawable(DrawNumUtils.getDrawnNum(context, hwThemeInfo,
                    isTwoClockStyle, onlyHour));
            }
            if (ApFoldUtil.isHalfFoldState()) {
                return new BitmapDrawable(DrawNumUtils.getDrawnNum(context, hwThemeInfo, isTwoClockStyle,
                    onlyHour));
            }
            return new BitmapDrawable(horizontalStyle4Utils.drawNumText(context, onlyHour, isTwoClockStyle));
        } else if (AodThemeConst.isAodSignature(hwThemeInfo.getType())) {
            return new BitmapDrawable(new DateViewPainter(context).drawNumText(hwThemeInfo, onlyHour, isTwoClockStyle));
        } else {
            // Online dual themes other than type 101 in half-fold state are drawn by
            // HorizontalStyle4Utils; every other case falls through to the checks below.
            boolean isOnlineStyle = "onlineClock".equals(hwThemeInfo.getStyleName());
            if (HalfFoldUtil.isHalfFoldState() && isOnlineStyle && isTwoClockStyle
                && hwThemeInfo.getType() != 101) {
                return new BitmapDrawable(horizontalStyle4Utils.drawNumText(context, onlyHour, true));
            }
        }

        boolean drawDefaultNumber = false;
        int numberHolder = 0;
        // Non-online type 20 themes use the packaged ic_aod digit drawables resolved by
        // getDefaultStyleNumberDrawableId instead of the theme's resource string.
        if (hwThemeInfo.getType() == 20
                && !"onlineClock".equals(hwThemeInfo.getStyleName())) {
            numberHolder = getDefaultStyleNumberDrawableId(onlyHour, isTwoClockStyle);
        } else if (isDigitalColorClockVerticalStyle(hwThemeInfo)) {
            return new BitmapDrawable(DrawNumUtils.getDrawnNum(context, hwThemeInfo, isTwoClockStyle, onlyHour));
        } else if (isDigitalColorClockOtherHorizontalStyle(hwThemeInfo)) {
            // drawDefaultNumber is set only for dual clocks of types other than 10 and 11 when the
            // chosen theme shows the date, and it changes the result only in half-fold state.
            if (isShowDate() && hwThemeInfo.getType() != 10
                && hwThemeInfo.getType() != 11
                && isTwoClockStyle) {
                drawDefaultNumber = true;
            }
            if (HalfFoldUtil.isHalfFoldState() && drawDefaultNumber) {
                return new BitmapDrawable(horizontalStyle4Utils.drawNumText(context, onlyHour, true));
            }
            return new BitmapDrawable(DrawNumUtils.getDrawnNum(context, hwThemeInfo,
                isTwoClockStyle, onlyHour));
        } else {
            HwLog.debug("UiUtils", "getNumDrawableByThemeInfo no thing");
        }

        // A non-zero id comes only from the type 20 branch; everything else reaching here is
        // resolved by name from the theme's comma-separated resource string.
        if (numberHolder != 0) {
            return context.getResources().getDrawable(numberHolder);
        }
        // 根据新拆分出来的资源串获取对应资源文件
        String numPic = getThemeInfoPicName(onlyHour, getThemeInfoResString(isTwoClockStyle, hwThemeInfo));
        return getThemInfoDrawable(hwThemeInfo, context, numPic);
    }

    /**
     * Types treated as horizontal colour clocks, plus small-digit DIY themes.
     * getNumDrawableByThemeInfo checks this set before the vertical and other-horizontal sets.
     */
    private static boolean isDigitalColorClockHorizontalStyle(HwThemeInfo hwThemeInfo) {
        return hwThemeInfo.getType() == 14
            || hwThemeInfo.getType() == 3000
            || hwThemeInfo.getType() == 201
            || hwThemeInfo.getType() == 16
            || hwThemeInfo.getType() == 18
            || hwThemeInfo.getType() == 23
            || DiyUtils.isSmallDigitDiy(hwThemeInfo);
    }

    private static boolean isDigitalColorClockVerticalStyle(HwThemeInfo hwThemeInfo) {
        return hwThemeInfo.getType() == 102
            || hwThemeInfo.getType() == 1021
            || hwThemeInfo.getType() == 104;
    }

    private static boolean isDigitalColorClockOtherHorizontalStyle(HwThemeInfo hwThemeInfo) {
        // 无数字背景，使用默认数字资源图
        if (FullScreenUtil.isFullScreenWithoutDigitBg(hwThemeInfo)) {
            return true;
        }
        if (ADreamUtils.isADreamStyle(hwThemeInfo)){
            return true;
        }
        // Apart from the full-screen and ADream cases above, the type must be 10, 11, 13 or a
        // big-digit DIY and the style must not be online.
        return (hwThemeInfo.getType() == 10
            || hwThemeInfo.getType() == 11
            || hwThemeInfo.getType() == 13
            || DiyUtils.isBigDigitDiy(hwThemeInfo))
            && !"onlineClock".equals(hwThemeInfo.getStyleName());
    }

    /**
     * Brand-customized themes always load from a path. Otherwise online themes look in the
     * download folder and the outer-screen special AOD in the watch-face number folder; a file is
     * used only if it exists, and everything else resolves the name as a packaged drawable, which
     * must then exist.
     */
    private static Drawable getThemInfoDrawable(HwThemeInfo hwThemeInfo, Context context, String numPic) {
        if (hwThemeInfo.getBrandCustomized()) {
            return BitmapUtils.getDrawableFromPath(numPic, context, true,
                false, hwThemeInfo.getFestivalName());
        }
        boolean isOnlinePreset = "onlineClock".equals(hwThemeInfo.getStyleName());

        String path = isOnlinePreset ? "/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/"
            : ThemeUtils.getRealThemePath();
        boolean isOutSpecialAod = CommonUtils.isOuterScreenSpecialAod();
        if (isOutSpecialAod) {
            path = WatchFaceResService.WATCH_FACE_THEME_NUM_PATH;
        }
        File file = new File(path + numPic + PNG_TYPES[0]);

        // 通过新拆分出来的资源串获取对应资源文件
        // 在线样式或外屏特殊aod且文件存在时从文件读取，否则使用内置资源
        if ((isOnlinePreset || isOutSpecialAod) && file.exists()) {
            return BitmapUtils.getDrawableFromPath(numPic, context, true,
                true, hwThemeInfo.getFestivalName());
        } else {
            Resources resources = context.getResources();
            int drawNumId = resources.getIdentifier(numPic, "drawable", "com.huawei.aod");
            return resources.getDrawable(drawNumId);
        }
    }

    /**
     * 根据拆分出来的资源串获取数字对应的图片名
     */
    private static String getThemeInfoPicName(int onlyHour, String resStr) {
        String[] nums = resStr.split(",");
        if (onlyHour >= 1 && onlyHour <= 9) {
            return nums[onlyHour];
        } else if (onlyHour == 10) {
            // 冒号单独存在时使用第11项
            return nums.length == 11 ? nums[10] : nums[0];
        } else {
            return nums[0];
        }
    }

    /**
     * 获取以逗号分隔的数字资源名串
     *
     * @param isTwoClockStyle 是否使用双钟表资源
     * @param hwThemeInfo     主题信息
     * @return 数字资源名串
     */
    private static String getThemeInfoResString(boolean isTwoClockStyle, HwThemeInfo hwThemeInfo) {
        String resStr = isTwoClockStyle ? hwThemeInfo.getDigitalDualRes() : hwThemeInfo.getDigitalSingleRes();
        if ("".equals(resStr)) {
            boolean isOnlinePreset = "onlineClock".equals(hwThemeInfo.getStyleName());
            if (isOnlinePreset) {
                resStr = isTwoClockStyle
                    ? "dual_number_0,dual_number_1,dual_number_2,dual_number_3,dual_number_4,dual_number_5,dual_number_6,dual_number_7,dual_number_8,dual_number_9"
                    : "single_number_0,single_number_1,single_number_2,single_number_3,single_number_4,single_number_5,single_number_6,single_number_7,single_number_8,single_number_9";
            } else if (hwThemeInfo.getType() == 101) {
                // For animatable type 101 the same vertical-5 names serve both single and dual
                // clocks; the non-animatable case distinguishes them.
                if (hwThemeInfo.getAnimationable()) {
                    resStr = "pre_vertical5_number_0,pre_vertical5_number_1,pre_vertical5_number_2,pre_vertical5_number_3,pre_vertical5_number_4,pre_vertical5_number_5,pre_vertical5_number_6,pre_vertical5_number_7,pre_vertical5_number_8,pre_vertical5_number_9";
                } else {
                    resStr = isTwoClockStyle
                        ? "pre_vertical_dual_number_0,pre_vertical_dual_number_1,pre_vertical_dual_number_2,pre_vertical_dual_number_3,pre_vertical_dual_number_4,pre_vertical_dual_number_5,pre_vertical_dual_number_6,pre_vertical_dual_number_7,pre_vertical_dual_number_8,pre_vertical_dual_number_9"
                        : "pre_vertical_single_number_0,pre_vertical_single_number_1,pre_vertical_single_number_2,pre_vertical_single_number_3,pre_vertical_single_number_4,pre_vertical_single_number_5,pre_vertical_single_number_6,pre_vertical_single_number_7,pre_vertical_single_number_8,pre_vertical_single_number_9";
                }
            } else if (hwThemeInfo.getType() == 103) {
                resStr = getResStr(hwThemeInfo, isTwoClockStyle);
            } else {
                resStr = isTwoClockStyle
                    ? "dual_number_0,dual_number_1,dual_number_2,dual_number_3,dual_number_4,dual_number_5,dual_number_6,dual_number_7,dual_number_8,dual_number_9"
                    : "single_number_0,single_number_1,single_number_2,single_number_3,single_number_4,single_number_5,single_number_6,single_number_7,single_number_8,single_number_9";
            }
            if (CommonUtils.isOuterScreenSpecialAod() && !resStr.contains("single_colon")) {
                resStr += ",single_colon";
            }
        }
        return resStr;
    }

    /**
     * The child type selects one of five art-style name sets for type 103; child types other than
     * 2 to 5 use the stereoscopic1 set.
     */
    private static String getResStr(HwThemeInfo hwThemeInfo, boolean isTwoClockStyle) {
        String resStr;
        switch (hwThemeInfo.getChildType()) {
            case 2:
                resStr = isTwoClockStyle
                    ? "pic_art_style_stereoscopic2_dual_clock_number_0,pic_art_style_stereoscopic2_dual_clock_number_1,pic_art_style_stereoscopic2_dual_clock_number_2,pic_art_style_stereoscopic2_dual_clock_number_3,pic_art_style_stereoscopic2_dual_clock_number_4,pic_art_style_stereoscopic2_dual_clock_number_5,pic_art_style_stereoscopic2_dual_clock_number_6,pic_art_style_stereoscopic2_dual_clock_number_7,pic_art_style_stereoscopic2_dual_clock_number_8,pic_art_style_stereoscopic2_dual_clock_number_9"
                    : "pic_art_style_stereoscopic2_single_clock_number_0,pic_art_style_stereoscopic2_single_clock_number_1,pic_art_style_stereoscopic2_single_clock_number_2,pic_art_style_stereoscopic2_single_clock_number_3,pic_art_style_stereoscopic2_single_clock_number_4,pic_art_style_stereoscopic2_single_clock_number_5,pic_art_style_stereoscopic2_single_clock_number_6,pic_art_style_stereoscopic2_single_clock_number_7,pic_art_style_stereoscopic2_single_clock_number_8,pic_art_style_stereoscopic2_single_clock_number_9";
                break;
            case 3:
                resStr = isTwoClockStyle
                    ? "pic_art_style_stereoscopic3_dual_clock_number_0,pic_art_style_stereoscopic3_dual_clock_number_1,pic_art_style_stereoscopic3_dual_clock_number_2,pic_art_style_stereoscopic3_dual_clock_number_3,pic_art_style_stereoscopic3_dual_clock_number_4,pic_art_style_stereoscopic3_dual_clock_number_5,pic_art_style_stereoscopic3_dual_clock_number_6,pic_art_style_stereoscopic3_dual_clock_number_7,pic_art_style_stereoscopic3_dual_clock_number_8,pic_art_style_stereoscopic3_dual_clock_number_9"
                    : "pic_art_style_stereoscopic3_single_clock_number_0,pic_art_style_stereoscopic3_single_clock_number_1,pic_art_style_stereoscopic3_single_clock_number_2,pic_art_style_stereoscopic3_single_clock_number_3,pic_art_style_stereoscopic3_single_clock_number_4,pic_art_style_stereoscopic3_single_clock_number_5,pic_art_style_stereoscopic3_single_clock_number_6,pic_art_style_stereoscopic3_single_clock_number_7,pic_art_style_stereoscopic3_single_clock_number_8,pic_art_style_stereoscopic3_single_clock_number_9";
                break;
            case 4:
                resStr = isTwoClockStyle
                    ? "pic_art_style_bubble_clearblue_daul_clock_number_0,pic_art_style_bubble_clearblue_daul_clock_number_1,pic_art_style_bubble_clearblue_daul_clock_number_2,pic_art_style_bubble_clearblue_daul_clock_number_3,pic_art_style_bubble_clearblue_daul_clock_number_4,pic_art_style_bubble_clearblue_daul_clock_number_5,pic_art_style_bubble_clearblue_daul_clock_number_6,pic_art_style_bubble_clearblue_daul_clock_number_7,pic_art_style_bubble_clearblue_daul_clock_number_8,pic_art_style_bubble_clearblue_daul_clock_number_9"
                    : "pic_art_style_bubble_clearblue_single_clock_number_0,pic_art_style_bubble_clearblue_single_clock_number_1,pic_art_style_bubble_clearblue_single_clock_number_2,pic_art_style_bubble_clearblue_single_clock_number_3,pic_art_style_bubble_clearblue_single_clock_number_4,pic_art_style_bubble_clearblue_single_clock_number_5,pic_art_style_bubble_clearblue_single_clock_number_6,pic_art_style_bubble_clearblue_single_clock_number_7,pic_art_style_bubble_clearblue_single_clock_number_8,pic_art_style_bubble_clearblue_single_clock_number_9";
                break;
            case 5:
                resStr = isTwoClockStyle
                    ? "pic_art_style3_child5_dual_clock_number_0,pic_art_style3_child5_dual_clock_number_1,pic_art_style3_child5_dual_clock_number_2,pic_art_style3_child5_dual_clock_number_3,pic_art_style3_child5_dual_clock_number_4,pic_art_style3_child5_dual_clock_number_5,pic_art_style3_child5_dual_clock_number_6,pic_art_style3_child5_dual_clock_number_7,pic_art_style3_child5_dual_clock_number_8,pic_art_style3_child5_dual_clock_number_9"
                    : "pic_art_style3_child5_single_clock_number_0,pic_art_style3_child5_single_clock_number_1,pic_art_style3_child5_single_clock_number_2,pic_art_style3_child5_single_clock_number_3,pic_art_style3_child5_single_clock_number_4,pic_art_style3_child5_single_clock_number_5,pic_art_style3_child5_single_clock_number_6,pic_art_style3_child5_single_clock_number_7,pic_art_style3_child5_single_clock_number_8,pic_art_style3_child5_single_clock_number_9";
                break;
            default:
                resStr = isTwoClockStyle
                    ? "pic_art_style_stereoscopic1_dual_clock_number_0,pic_art_style_stereoscopic1_dual_clock_number_1,pic_art_style_stereoscopic1_dual_clock_number_2,pic_art_style_stereoscopic1_dual_clock_number_3,pic_art_style_stereoscopic1_dual_clock_number_4,pic_art_style_stereoscopic1_dual_clock_number_5,pic_art_style_stereoscopic1_dual_clock_number_6,pic_art_style_stereoscopic1_dual_clock_number_7,pic_art_style_stereoscopic1_dual_clock_number_8,pic_art_style_stereoscopic1_dual_clock_number_9"
                    : "pic_art_style_stereoscopic1_single_clock_number_0,pic_art_style_stereoscopic1_single_clock_number_1,pic_art_style_stereoscopic1_single_clock_number_2,pic_art_style_stereoscopic1_single_clock_number_3,pic_art_style_stereoscopic1_single_clock_number_4,pic_art_style_stereoscopic1_single_clock_number_5,pic_art_style_stereoscopic1_single_clock_number_6,pic_art_style_stereoscopic1_single_clock_number_7,pic_art_style_stereoscopic1_single_clock_number_8,pic_art_style_stereoscopic1_single_clock_number_9";
                break;
        }
        return resStr;
    }
    /**
     * Builds names such as ic_aod_dual_number_7 or, for 10, ic_aod_dual_colon; an unknown name
     * falls back to the 0 digit drawable through getResIdentifier.
     */
    private static int getDefaultStyleNumberDrawableId(int numberIndex, boolean isTwoClockStyle) {
        String namePrefix;
        String nameSuffix;
        if (isTwoClockStyle) {
            namePrefix = numberIndex == 10 ? "ic_aod_dual_" : "ic_aod_dual_number_";
            if (numberIndex == 10) {
                nameSuffix = "colon";
            } else {
                nameSuffix = "" + numberIndex;
            }
            return getResIdentifier(namePrefix + nameSuffix, "drawable", R.drawable.ic_aod_dual_number_0);
        }
        namePrefix = numberIndex == 10 ? "ic_aod_" : "ic_aod_number_";
        if (numberIndex == 10) {
            nameSuffix = "colon";
        } else {
            nameSuffix = "" + numberIndex;
        }
        return getResIdentifier(namePrefix + nameSuffix, "drawable", R.drawable.ic_aod_number_0);
    }

    /**
     * Starts with a full-width rectangle whose bottom is 0. If no type rule sets a bottom, null is
     * returned and the caller crops the whole view. The status-bar height is initialized first
     * because most rules add it to the top.
     */
    private static Rect getCropRectByType(Point size, ViewGroup rootView, Context context, HwThemeInfo theme) {
        if (getStatusBarHeight() <= 0) {
            initStatusBarHeight(GlobalContext.getContext());
        }
        Rect cropRect = getAllCropRect(rootView, context, theme, new Rect(0, 0, size.x, 0));
        if (cropRect.bottom == 0) {
            return null;
        }
        return cropRect;
    }

    /**
     * infoHeight is the laid-out height of base_view_area_parent, so the view must already be
     * measured and must contain that id. Rules are tested in order and the first match returns.
     */
    private static Rect getAllCropRect(ViewGroup rootView, Context context, HwThemeInfo theme, Rect cropRect) {
        int infoHeight = rootView.findViewById(R.id.base_view_area_parent).getHeight();
        int type = theme.getType();
        if (isCustomPicture(type)) {
            return getCustPicCropRect(context, theme, cropRect, infoHeight);
        }
        if (isDigitalDefault(type)) {
            return getDgtHorzCropRect(context, theme, cropRect);
        }
        if (FullScreenUtil.isFullScreenAodType(type) || ADreamUtils.isADreamType(type)) {
            return getFullScreenCropRect();
        }
        if (type == 11) {
            return getDgtHorzStyle1CropRect(context, theme, cropRect);
        }
        if (type == 13) {
            return getDgtHorzStyle3CropRect(context, theme, cropRect, infoHeight);
        }
        if (type == 14 || type == 201 || type == 18 || type == 23) {
            return getDgtHorzStyle4CropRect(context, theme, cropRect, infoHeight);
        }
        if (HollowOutUtils.isHollowOutStyle(theme)) {
            return getHollowOutCropRect(context, cropRect);
        }
        if (type == 16) {
            return getDgtHorzStyle5CropRect(context, cropRect, infoHeight);
        }
        if (type == 101) {
            return getDgtVerticalCropRec(context, theme, cropRect);
        }
        if (type == 102) {
            return getDgtVerticalStyle2CropRect(context, theme, cropRect);
        }
        if (type == 1021) {
            return getDgtVerticalStyle2SmallCropRect(context, theme, cropRect);
        }
        if (type == 103) {
            return getDgtVerticalStyle3(context, theme, cropRect);
        }
        if (type == 104) {
            return getDgtVerticalStyle4(context, cropRect);
        }
        if (isArtSignatures(type)) {
            return getArtSignCropRect(context, cropRect);
        }
        if (type == 1000) {
            return getAnalogCropRect(context, theme, cropRect);
        }
        if (type == 200) {
            return getPorscheDgtCropRect(context, theme, cropRect);
        }
        return cropRect;
    }

    private static boolean isCustomPicture(int aodIndex) {
        return aodIndex == 15 || aodIndex == 152 || aodIndex == 153 || aodIndex == 17 || aodIndex == 172 || aodIndex == 173 || aodIndex == 191 || aodIndex == 192 || aodIndex == 193 || MagazineThemeUtil.isHalfScreenMagazineAodType(aodIndex);
    }

    /**
     * Centres the widest art-signature image: screen 1080 and width 800 give left 140 and right
     * 940; top stays at 0 and the bottom comes from a dimension.
     */
    private static Rect getArtSignCropRect(Context context, Rect cropRect) {
        int actualW = ArtSignatureImageUtils.getMaxImageWidth();
        cropRect.left = (int) (((float) (getScreenSize(context).x - actualW)) / 2.0F);
        cropRect.right = (int) (((float) (getScreenSize(context).x + actualW)) / 2.0F);
        cropRect.bottom = (int) context.getResources().getDimension(R.dimen.art_signature_bottom);
        return cropRect;
    }

    /**
     * Keeps the full width and starts below the status and action bars; only the dual-window flag
     * changes the height dimension.
     */
    private static Rect getDgtVerticalStyle4(Context context, Rect cropRect) {
        int baseTopExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        cropRect.top = baseTopExtra;
        int dgtHeight = (int) context.getResources().getDimension(isDualWindow ? R.dimen.vertical4_dual_crop_height : R.dimen.vertical4_single_crop_height);
        cropRect.bottom = cropRect.top + dgtHeight;
        return cropRect;
    }

    /**
     * Single windows add an extra top margin; height depends on dual window and date. Centring
     * applies only when the screen is at least as wide as the clock, otherwise left and right stay
     * at 0 and screen width. Tablets replace all edges.
     */
    private static Rect getDgtVerticalStyle3(Context context, HwThemeInfo theme, Rect cropRect) {
        int baseTopExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        int screenWidth = getScreenSize(context).x;
        if (!isDualWindow) {
            baseTopExtra += (int) context.getResources().getDimension(R.dimen.vertical3_single_crop_margin_top);
        }
        cropRect.top = baseTopExtra;
        int dgtHeight = (int) context.getResources().getDimension(isDualWindow ? theme.isShowDate() ? R.dimen.vertical3_dual_crop_height : R.dimen.vertical3_dual_crop_height_without_date : theme.isShowDate() ? R.dimen.vertical3_single_crop_height_with_date : R.dimen.vertical3_single_crop_height_without_date);
        int digitalViewWidth = (int) (isDualWindow ? context.getResources().getDimension(R.dimen.vertical3_dual_crop_width) : context.getResources().getDimension(R.dimen.vertical3_single_crop_width));
        if (screenWidth >= digitalViewWidth) {
            cropRect.left = (int) (((float) (screenWidth - digitalViewWidth)) / 2.0F);
            cropRect.right = (int) (((float) (screenWidth + digitalViewWidth)) / 2.0F);
        }
        cropRect.bottom = cropRect.top + dgtHeight;
        if (TabletUtils.isTabletProduct()) {
            setTabletVertical3CropRect(context, theme, cropRect);
        }
        return cropRect;
    }

    /**
     * Same structure as the vertical-3 rule with vertical-2 dimensions, the single-window heights
     * taken from the small variants.
     */
    private static Rect getDgtVerticalStyle2SmallCropRect(Context context, HwThemeInfo theme, Rect cropRect) {
        int baseTopExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        int screenWidth = getScreenSize(context).x;
        if (!isDualWindow) {
            baseTopExtra += (int) context.getResources().getDimension(R.dimen.vertical2_single_crop_margin_top);
        }
        cropRect.top = baseTopExtra;
        int dgtHeight = (int) context.getResources().getDimension(isDualWindow ? theme.isShowDate() ? R.dimen.vertical2_dual_crop_height : R.dimen.vertical2_dual_crop_height_without_date : theme.isShowDate() ? R.dimen.vertical2_small_single_crop_height_with_date : R.dimen.vertical2_small_single_crop_height_without_date);
        int digitalViewWidth = (int) (isDualWindow ? context.getResources().getDimension(R.dimen.vertical2_dual_crop_width) : context.getResources().getDimension(R.dimen.vertical2_single_crop_width));
        if (screenWidth >= digitalViewWidth) {
            cropRect.left = (int) (((float) (screenWidth - digitalViewWidth)) / 2.0F);
            cropRect.right = (int) (((float) (screenWidth + digitalViewWidth)) / 2.0F);
        }
        cropRect.bottom = cropRect.top + dgtHeight;
        if (TabletUtils.isTabletProduct()) {
            setTabletVertical3CropRect(context, theme, cropRect);
        }
        return cropRect;
    }

    /**
     * Same structure as the small variant, using the regular vertical-2 single-window heights;
     * tablets again replace all edges.
     */
    private static Rect getDgtVerticalStyle2CropRect(Context context, HwThemeInfo theme, Rect cropRect) {
        int baseTopExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        int screenWidth = getScreenSize(context).x;
        if (!isDualWindow) {
            baseTopExtra += (int) context.getResources().getDimension(R.dimen.vertical2_single_crop_margin_top);
        }
        cropRect.top = baseTopExtra;
        int dgtHeight = (int) context.getResources().getDimension(isDualWindow ? theme.isShowDate() ? R.dimen.vertical2_dual_crop_height : R.dimen.vertical2_dual_crop_height_without_date : theme.isShowDate() ? R.dimen.vertical2_single_crop_height_with_date : R.dimen.vertical2_single_crop_height_without_date);
        int digitalViewWidth = (int) (isDualWindow ? context.getResources().getDimension(R.dimen.vertical2_dual_crop_width) : context.getResources().getDimension(R.dimen.vertical2_single_crop_width));
        if (screenWidth >= digitalViewWidth) {
            cropRect.left = (int) (((float) (screenWidth - digitalViewWidth)) / 2.0F);
            cropRect.right = (int) (((float) (screenWidth + digitalViewWidth)) / 2.0F);
        }
        cropRect.bottom = cropRect.top + dgtHeight;
        if (TabletUtils.isTabletProduct()) {
            setTabletVertical3CropRect(context, theme, cropRect);
        }
        return cropRect;
    }

    /**
     * Replaces all four edges: a centred fixed width, a top from the bars plus TabletUtils' extra
     * margin, and a height that depends on whether the date is shown.
     */
    private static void setTabletVertical3CropRect(Context context, HwThemeInfo theme, Rect cropRect) {
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        int screenWidth = getScreenSize(context).x;
        float mDistance = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_vertical_s3_crop_width);
        cropRect.left = (int) ((((float) screenWidth) - mDistance) / 2.0F);
        cropRect.right = (int) ((((float) screenWidth) + mDistance) / 2.0F);
        cropRect.top = topExtra + TabletUtils.getExtraSettingMarginTop(theme, 0);
        cropRect.bottom = cropRect.top + ((int) context.getResources().getDimension(theme.isShowDate() ? R.dimen.digit_clock_vertical_s3_crop_height : R.dimen.digit_clock_vertical_s3_crop_height_without_date));
    }

    /**
     * The top adds the DIY extra margin for single or dual windows, and magazine types always
     * count as single. Types 153, 173 and 193 delegate to the style-3 rule. Tablets override every
     * edge with fixed dimensions.
     */
    private static Rect getCustPicCropRect(Context context, HwThemeInfo theme, Rect cropRect, int defaultBottom) {
        int digitalViewHeight;
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDual = MultiDpiUtil.isDual(context) && !MagazineThemeUtil.isMagazineAod(theme.getType());
        cropRect.top = topExtra + (isDual ? getDiyBaseParentDualExtraMargin(context, theme.getType(), false) : getDiyBaseParentSingleExtraMargin(context, theme.getType(), false));
        int digitalEndMargin = 0;
        switch (theme.getType()) {
            case 15:
            case 17:
                digitalViewHeight = isDual ? R.dimen.dual_user_custom_pic_digital_clock_crop_height : R.dimen.single_user_custom_pic_digital_clock_crop_height;
                break;
            case 153:
            case 193:
                return getDgtHorzStyle3CropRect(context, theme, cropRect, defaultBottom);
            case 21:
            case 152:
            case 172:
                digitalViewHeight = isDual ? R.dimen.dual_user_custom_pic_digital_clock_crop_height_diy2 : R.dimen.single_user_custom_pic_digital_clock_crop_height_diy2;
                digitalEndMargin = (int) context.getResources().getDimension(R.dimen.single_digital_clock_extra_height_diy2);
                break;
            case 173:
                return getDgtHorzStyle3CropRect(context, theme, cropRect, defaultBottom);
            case 191:
                digitalViewHeight = isDual ? R.dimen.dual_user_custom_pic_digital_clock_crop_height : R.dimen.single_user_custom_pic_digital_clock_crop_height;
                break;
            case 192:
                digitalViewHeight = isDual ? R.dimen.dual_user_custom_pic_digital_clock_crop_height_diy2 : R.dimen.single_user_custom_pic_digital_clock_crop_height_diy2;
                digitalEndMargin = (int) context.getResources().getDimension(R.dimen.single_digital_clock_extra_height_diy2);
                break;
            default:
                digitalViewHeight = 0;
                break;
        }
        // From here digitalViewHeight switches from a resource id to pixels: a laid-out height
        // wins, so defaultBottom 400 with an end margin of 24 gives 424.
        if (defaultBottom > 0) {
            digitalViewHeight = defaultBottom + digitalEndMargin;
        } else {
            digitalViewHeight = (int) context.getResources().getDimension(digitalViewHeight);
        }
        cropRect.bottom = cropRect.top + digitalViewHeight;
        if (TabletUtils.isTabletProduct()) {
            int screenWidth = getScreenSize(context).x;
            float mDistance = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_usercust_crop_width);
            cropRect.left = (int) ((((float) screenWidth) - mDistance) / 2.0F);
            cropRect.right = (int) ((((float) screenWidth) + mDistance) / 2.0F);
            cropRect.top = getStatusBarHeight() + getActionBarHeight() + TabletUtils.getExtraSettingMarginTop(theme, 0);
            cropRect.bottom = cropRect.top + context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_usercust_crop_height);
        }
        return cropRect;
    }

    /**
     * A positive laid-out height is used directly, otherwise the single or dual moonlight
     * dimension. Only tablets narrow the width, through halfCalculat.
     */
    private static Rect getDgtHorzStyle5CropRect(Context context, Rect cropRect, int defaultBottom) {
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        cropRect.top = topExtra;
        int dgtHeight = isDualWindow ? R.dimen.dual_moonlight_forest_digital_clock_crop_height : R.dimen.single_moonlight_forest_digital_clock_crop_height;
        if (defaultBottom <= 0) {
            defaultBottom = (int) context.getResources().getDimension(dgtHeight);
        }
        cropRect.bottom = cropRect.top + defaultBottom;
        if (TabletUtils.isTabletProduct()) {
            int screenWidth = getScreenSize(context).x;
            int mDistance = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s4_crop_width);
            cropRect.left = halfCalculat(screenWidth, (float) mDistance, false);
            cropRect.right = halfCalculat(screenWidth, (float) mDistance, true);
        }
        return cropRect;
    }

    // Half of the sum (or difference) of the two values, rounded half-up to two decimals, then truncated.
    private static int halfCalculat(int screenWidth, float mDistance, boolean isShouldBothRight) {
        if (isShouldBothRight) {
            // BigDecimal built from strings avoids float error: width 1080 and distance 601 give
            // (1080 + 601) / 2 = 840.50, truncated by intValue to 840, while the left side 239.50
            // becomes 239.
            return new BigDecimal(String.valueOf(screenWidth)).add(new BigDecimal(String.valueOf(mDistance))).divide(new BigDecimal(String.valueOf(2.0F)), 2, 4).intValue();
        }
        return new BigDecimal(String.valueOf(screenWidth)).subtract(new BigDecimal(String.valueOf(mDistance))).divide(new BigDecimal(String.valueOf(2.0F)), 2, 4).intValue();
    }

    /**
     * Top sits 8 dp below the bars. Online themes with exactly three animation resources, such as
     * "a,b,c", shift the whole rectangle down by moonlight_online3_extra_height. Tablets then
     * replace every edge.
     */
    private static Rect getDgtHorzStyle4CropRect(Context context, HwThemeInfo theme, Rect cropRect, int defaultBottom) {
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        int dgtHeight = isDualWindow ? R.dimen.dual_moonlight_forest_digital_clock_crop_height : R.dimen.single_moonlight_forest_digital_clock_crop_height;
        if (defaultBottom <= 0) {
            defaultBottom = (int) context.getResources().getDimension(dgtHeight);
        }
        cropRect.top = topExtra + MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 8);
        cropRect.bottom = cropRect.top + defaultBottom;
        if ("onlineClock".equals(theme.getStyleName()) && theme.getAnimationRes().split(",").length == 3) {
            int extraHeight = (int) context.getResources().getDimension(R.dimen.moonlight_online3_extra_height);
            cropRect.top += extraHeight;
            cropRect.bottom += extraHeight;
        }
        if (TabletUtils.isTabletProduct()) {
            int screenWidth = getScreenSize(context).x;
            float distance = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s4_crop_width);
            cropRect.left = (int) ((((float) screenWidth) - distance) / 2.0F);
            cropRect.right = (int) ((((float) screenWidth) + distance) / 2.0F);
            int topExtra2 = getStatusBarHeight() + getActionBarHeight();
            int mStart = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s4_base_start_distance);
            cropRect.top = (topExtra2 + TabletUtils.getExtraSettingMarginTop(theme, 0)) - mStart;
            cropRect.bottom = cropRect.top + context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s4_crop_height);
        }
        return cropRect;
    }

    /**
     * Starts at the very top and spans the time margin plus the clock height; left and right keep
     * the initial full width.
     */
    private static Rect getHollowOutCropRect(Context context, Rect cropRect) {
        int timeMarginToTop = (int) context.getResources().getDimension(R.dimen.hollow_out_time_margin_to_top);
        int dgtHeight = (int) context.getResources().getDimension(R.dimen.hollow_out_digital_clock_crop_height);
        cropRect.top = 0;
        cropRect.bottom = timeMarginToTop + dgtHeight;
        return cropRect;
    }

    /**
     * Height varies with dual window, date and local calendar. Centring needs the screen to fit
     * both clock widths, then uses the width for the current window mode. Tablets replace all four
     * edges.
     */
    private static Rect getDgtVerticalCropRec(Context context, HwThemeInfo theme, Rect cropRect) {
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        int screenWidth = getScreenSize(context).x;
        int dgtHeight = isDualWindow ? theme.isShowDate() ? R.dimen.dual_vertical_date_height : R.dimen.dual_vertical_height : theme.isShowDate() ? LocalCalendar.isLocalCalenderOn(context) ? R.dimen.single_vertical_local_date_height : R.dimen.single_vertical_date_height : R.dimen.single_vertical_height;
        int singleDigitalViewWidth = (int) context.getResources().getDimension(R.dimen.single_vertical_clock_crop_width);
        int dualDigitalViewWidth = (int) context.getResources().getDimension(R.dimen.dual_vertical_clock_crop_width);
        if (screenWidth >= singleDigitalViewWidth && screenWidth >= dualDigitalViewWidth) {
            int digitalClockExpectWidth = isDualWindow ? dualDigitalViewWidth : singleDigitalViewWidth;
            if (isDualWindow) {
                cropRect.left = (int) (((float) (screenWidth - digitalClockExpectWidth)) / 2.0F);
                cropRect.right = (int) (((float) (screenWidth + digitalClockExpectWidth)) / 2.0F);
            } else {
                cropRect.left = (int) (((float) (screenWidth - singleDigitalViewWidth)) / 2.0F);
                cropRect.right = (int) (((float) (screenWidth + singleDigitalViewWidth)) / 2.0F);
            }
        }
        cropRect.top = topExtra;
        cropRect.bottom = cropRect.top + ((int) context.getResources().getDimension(dgtHeight));
        if (TabletUtils.isTabletProduct()) {
            float dgtClockCropWeight;
            if (isDualWindow) {
                dgtClockCropWeight = (float) context.getResources().getDimensionPixelSize(R.dimen.dual_digit_clock_vertical_s1_crop_width);
            } else {
                dgtClockCropWeight = (float) context.getResources().getDimensionPixelSize(R.dimen.digit_clock_vertical_s1_crop_width);
            }
            cropRect.left = (int) ((((float) screenWidth) - dgtClockCropWeight) / 2.0F);
            cropRect.right = (int) ((((float) screenWidth) + dgtClockCropWeight) / 2.0F);
            cropRect.top = getStatusBarHeight() + getActionBarHeight() + TabletUtils.getExtraSettingMarginTop(theme, 0);
            int tabletHeight = isDualWindow ? theme.isShowDate() ? R.dimen.dual_digit_clock_vertical_s1_crop_height : R.dimen.dual_digit_clock_vertical_s1_crop_height_without_date : theme.isShowDate() ? R.dimen.digit_clock_vertical_s1_crop_height : R.dimen.digit_clock_vertical_s1_crop_height_without_date;
            cropRect.bottom = cropRect.top + ((int) context.getResources().getDimension(tabletHeight));
        }
        return cropRect;
    }

    /**
     * A positive laid-out height replaces both the single and dual heights, and the bottom adds a
     * background offset. On tablets without date the deduction is scaled by 1.8, so 50 px becomes
     * 90 px and the crop is 40 px shorter.
     */
    private static Rect getDgtHorzStyle3CropRect(Context context, HwThemeInfo theme, Rect cropRect, int defaultBottom) {
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        int singleModeHeight = (int) context.getResources().getDimension(R.dimen.single_theme3_digital_clock_crop_height);
        int dualModeHeight = (int) context.getResources().getDimension(R.dimen.dual_theme3_digital_clock_crop_height);
        if (defaultBottom > 0) {
            dualModeHeight = defaultBottom;
            singleModeHeight = dualModeHeight;
        }
        int dgtOffsetTop = (int) context.getResources().getDimension(isDualWindow ? R.dimen.digital_clock_view_style3_dual_bg_margin_top : R.dimen.single_user_custom_pic_digital_clock_bg_margin_top_diy3);
        cropRect.top = topExtra;
        cropRect.bottom = (isDualWindow ? topExtra + dualModeHeight : topExtra + singleModeHeight) + dgtOffsetTop;
        if (TabletUtils.isTabletProduct()) {
            int screenWidth = getScreenSize(context).x;
            float horizontalCropWidth = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s3_crop_width);
            cropRect.left = (int) ((((float) screenWidth) - horizontalCropWidth) / 2.0F);
            cropRect.right = (int) ((((float) screenWidth) + horizontalCropWidth) / 2.0F);
            int topExtra2 = getStatusBarHeight() + getActionBarHeight();
            int mTopExtra = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s3__crop_top_extra);
            int dualTopExtra = isDualWindow ? (int) context.getResources().getDimension(R.dimen.digital_clock_view_style3_dual_crop_bias) : 0;
            if (!theme.isShowDate()) {
                mTopExtra = (int) (((double) mTopExtra) * 1.8d);
            }
            cropRect.top = topExtra2 + TabletUtils.getExtraSettingMarginTop(theme, dualTopExtra);
            cropRect.bottom = cropRect.top + (context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s3_crop_height) - mTopExtra);
        }
        return cropRect;
    }

    /**
     * Non-tablets keep the full width with a fixed height below the bars; tablets centre using the
     * style-3 crop width and the style-1 crop height.
     */
    private static Rect getDgtHorzStyle1CropRect(Context context, HwThemeInfo theme, Rect cropRect) {
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        int dgtHeight = (int) context.getResources().getDimension(R.dimen.single_theme1_digital_clock_crop_height);
        cropRect.top = topExtra;
        cropRect.bottom = topExtra + dgtHeight;
        if (TabletUtils.isTabletProduct()) {
            int screenWidth = getScreenSize(context).x;
            float distance = context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s3_crop_width);
            cropRect.left = (int) ((((float) screenWidth) - distance) / 2.0F);
            cropRect.right = (int) ((((float) screenWidth) + distance) / 2.0F);
            cropRect.top = getStatusBarHeight() + getActionBarHeight() + TabletUtils.getExtraSettingMarginTop(theme, 0);
            cropRect.bottom = cropRect.top + context.getResources().getDimensionPixelSize(R.dimen.digit_clock_horizoncal_s1_crop_height);
        }
        return cropRect;
    }

    /**
     * Tablets add an extra top margin. Height depends on dual window and date, and centring uses
     * the single or dual analog width when the screen fits both.
     */
    private static Rect getAnalogCropRect(Context context, HwThemeInfo theme, Rect cropRect) {
        boolean isDualWindow = MultiDpiUtil.isDual(context);
        boolean isTabletProduct = TabletUtils.isTabletProduct();
        int topExtra = getStatusBarHeight() + getActionBarHeight();
        int topExtraExtra = (int) (isDualWindow ? context.getResources().getDimension(R.dimen.dual_analog_clock_crop_extra_top) : context.getResources().getDimension(R.dimen.single_analog_clock_crop_extra_top));
        if (isTabletProduct) {
            topExtra += topExtraExtra;
        }
        int screenWidth = getScreenSize(context).x;
        int dgtHeight = (int) (isDualWindow ? theme.isShowDate() ? context.getResources().getDimension(R.dimen.dual_analog_clock_crop_height) : context.getResources().getDimension(R.dimen.dual_analog_clock_crop_height_without_date) : theme.isShowDate() ? context.getResources().getDimension(R.dimen.single_analog_clock_crop_height) : context.getResources().getDimension(R.dimen.single_analog_clock_crop_height_without_date));
        int singleDigitalViewWidth = (int) context.getResources().getDimension(R.dimen.single_analog_clock_crop_width);
        int dualDigitalViewWidth = (int) context.getResources().getDimension(R.dimen.dual_analog_clock_crop_width);
        if (screenWidth >= singleDigitalViewWidth && screenWidth >= dualDigitalViewWidth) {
            cropRect.left = (int) (((float) (screenWidth - (isDualWindow ? dualDigitalViewWidth : singleDigitalViewWidth))) / 2.0F);
            cropRect.right = (int) (((float) (screenWidth + (isDualWindow ? dualDigitalViewWidth : singleDigitalViewWidth))) / 2.0F);
        }
        cropRect.top = topExtra;
        cropRect.bottom = cropRect.top + dgtHeight;
        return cropRect;
    }

    /**
     * Ignores the rectangle built by the caller and returns a new one covering the whole real
     * screen.
     */
    private static Rect getFullScreenCropRect() {
        Rect cropRect = new Rect();
        cropRect.top = 0;
        cropRect.left = 0;
        cropRect.right = ScreenParaUtils.getRealScreenWidth();
        cropRect.bottom = ScreenParaUtils.getRealScreenHeight();
        return cropRect;
    }

    /**
     * Non-tablets get a centred width when the screen fits both clocks and a height chosen by dual
     * mode, date and local calendar. Tablets move the top up by start distance minus crop extra
     * and use crop-height dimensions.
     */
    private static Rect getDgtHorzCropRect(Context context, HwThemeInfo info, Rect rect) {
        int top = getStatusBarHeight() + getActionBarHeight();
        boolean horzDual = MultiDpiUtil.isDual(context);
        int screenWidth = getScreenSize(context).x;
        int singleClockWidth = (int) context.getResources().getDimension(R.dimen.single_digital_clock_crop_width);
        int doubleClockWidth = (int) context.getResources().getDimension(R.dimen.dual_digital_clock_crop_width);
        if (screenWidth >= singleClockWidth && screenWidth >= doubleClockWidth) {
            rect.left = (int) (horzDual ? (screenWidth - doubleClockWidth) / 2.0f
                    : (screenWidth - singleClockWidth) / 2.0f);
            rect.right = (int) (horzDual ? (screenWidth + doubleClockWidth) / 2.0f
                    : (screenWidth + singleClockWidth) / 2.0f);
        }
        int defaultClockHeight;
        if (horzDual) {
            defaultClockHeight = info.isShowDate() ? R.dimen.dual_digital_clock_date_height
                    : R.dimen.dual_digital_clock_height;
        } else {
            defaultClockHeight = info.isShowDate() ? LocalCalendar.isLocalCalenderOn(context)
                    ? R.dimen.single_digital_local_date_height : R.dimen.single_digital_date_height
                    : R.dimen.single_digital_height;
        }
        int clockHeight = (int) context.getResources().getDimension(defaultClockHeight);
        rect.top = top;
        rect.bottom = top + clockHeight;
        if (TabletUtils.isTabletProduct()) {
            top = getStatusBarHeight() + getActionBarHeight();
            int defaultClockMarginStartRes;
            int defaultClockCropRes;
            if (horzDual) {
                defaultClockMarginStartRes = R.dimen.dual_digit_clock_base_start_distance;
                defaultClockCropRes = R.dimen.dual_digital_clock_crop_top_extra;
            } else {
                defaultClockMarginStartRes = R.dimen.single_digit_clock_base_start_distance;
                defaultClockCropRes = R.dimen.single_digital_clock_crop_top_extra;
            }
            int defaultClockMarginStart = context.getResources()
                    .getDimensionPixelSize(defaultClockMarginStartRes);
            int defaultClockCropTopExtra = context.getResources()
                    .getDimensionPixelSize(defaultClockCropRes);
            int marginDistance = defaultClockMarginStart - defaultClockCropTopExtra;
            rect.top = top + TabletUtils.getExtraSettingMarginTop(info, 0) - marginDistance;

            int widthTemp;
            if (info.isShowDate()) {
                widthTemp = horzDual
                        ? R.dimen.dual_digital_clock_crop_height : R.dimen.single_digital_clock_crop_height;
            } else {
                widthTemp = horzDual
                        ? R.dimen.dual_digital_clock_crop_height_without_date
                        : R.dimen.single_digital_clock_crop_height_without_date;
            }
            rect.bottom = rect.top + context.getResources().getDimensionPixelSize(widthTemp);
        }
        return rect;
    }

    /**
     * Single and dual geometry are both computed, then horzDual selects one. Heights depend on the
     * alternate font and the date, and for single clocks also on the local calendar.
     */
    private static Rect getPorscheDgtCropRect(Context context, HwThemeInfo info, Rect rect) {
        int top = getStatusBarHeight() + getActionBarHeight();
        boolean horzDual = MultiDpiUtil.isDual(context);
        int screenWidth = getScreenSize(context).x;
        int singleTopY = top + (int) context.getResources().getDimension(R.dimen.single_digital_clock_top_margin);
        boolean isUsePorscheClock = isUsePorscheClock(info);
        int singleHeightId;
        if (isUsePorscheClock) {
            if (info.isShowDate()) {
                singleHeightId = LocalCalendar.isLocalCalenderOn(context)
                        ? R.dimen.single_digital_clock_bottom_local_date_height_porsche
                        : R.dimen.single_digital_clock_bottom_date_height_porsche;
            } else {
                singleHeightId = R.dimen.single_digital_clock_bottom_height_porsche;
            }
        } else {
            if (info.isShowDate()) {
                singleHeightId = LocalCalendar.isLocalCalenderOn(context)
                        ? R.dimen.single_digital_local_date_height : R.dimen.single_digital_date_height;
            } else {
                singleHeightId = R.dimen.single_digital_height;
            }
        }
        int doubleTopY = top + (int) context.getResources().getDimension(R.dimen.dual_digital_clock_top_margin);
        int doubleHeightId;
        if (isUsePorscheClock) {
            doubleHeightId = info.isShowDate()
                    ? R.dimen.dual_digital_clock_bottom_date_height_porsche
                    : R.dimen.dual_digital_clock_bottom_height_porsche;
        } else {
            doubleHeightId = info.isShowDate()
                    ? R.dimen.dual_digital_clock_date_height : R.dimen.dual_digital_clock_height;
        }
        int singleHeight = (int) context.getResources().getDimension(singleHeightId);
        int doubleHeight = (int) context.getResources().getDimension(doubleHeightId);

        int singleClockWidth = (int) context.getResources()
                .getDimension(R.dimen.single_digital_clock_width_porsche);
        int doubleClockWidth = (int) context.getResources()
                .getDimension(R.dimen.dual_digital_clock_width_porsche);
        if (screenWidth >= singleClockWidth && screenWidth >= doubleClockWidth) {
            rect.left = (int) (horzDual ? (screenWidth - doubleClockWidth) / 2.0f
                    : (screenWidth - singleClockWidth) / 2.0f);
            rect.right = (int) (horzDual ? (screenWidth + doubleClockWidth) / 2.0f
                    : (screenWidth + singleClockWidth) / 2.0f);
        }

        rect.top = horzDual ? doubleTopY : singleTopY;
        rect.bottom = horzDual ? doubleTopY + doubleHeight : singleTopY + singleHeight;
        return rect;
    }

    /**
     * get current preset style
     *
     * @param isDual boolean
     * @param isLocalKeepOn boolean
     * @param style int
     * @return int
     */
    public static int getCurrentStyle(boolean isDual, boolean isLocalKeepOn, int style) {
        int currentStyle;
        if (style == 13) {
            currentStyle = 14;
        } else {
            currentStyle = style;
        }
        // Without local keep-on the id is reduced modulo 40: 207 gives 7 and 47 also gives 7.
        if (!isLocalKeepOn) {
            return style % 40;
        }
        // Otherwise ids move between ranges: in dual mode 7 becomes 207 and 107 becomes 207; in
        // single mode 7 becomes 107 and 207 becomes 107. Dual leaves 100 and anything from 200 up
        // unchanged, single leaves 100 to 200 unchanged.
        if (isDual) {
            if (style < 100) {
                currentStyle = style + 200;
            } else if (style < 200 && style > 100) {
                currentStyle = style + 100;
            } else {
                HwLog.debug("UiUtils", "getCurrentStyle no thing");
            }
        } else {
            if (style < 100) {
                currentStyle = style + 100;
            } else if (style > 200) {
                currentStyle = style - 100;
            } else {
                HwLog.debug("UiUtils", "no thing");
            }
        }
        return currentStyle;
    }

    /**
     * Get analog clock bitmap
     *
     * @param context the context
     * @param calendar the time of current
     * @param isFold is horizontal fold screen
     * @param themeInfo current theme information
     * @param needDrawHand true if need to draw hands of analog clock, otherwise false
     * @return hwanalogclock bitmap
     */
    public static Bitmap drawAnalogClock(Context context, Calendar calendar, boolean isFold,
            HwThemeInfo themeInfo, boolean needDrawHand) {
        String time = TimeUtils.getTime(context, calendar);
        if (context == null || themeInfo == null || time == null) {
            HwLog.info("UiUtils", "drawAnalogClock error: context or themeInfo or time is null");
            return null;
        }
        // Colour AOD builds use 32-bit ARGB, other builds RGB_565, which uses half the memory per
        // pixel and has no alpha channel.
        Bitmap.Config bitmapFormat = (CommonUtils.IS_COLOR_AOD_ENABLE) ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        String[] analogPicNames = BitmapUtils.getAnalogPicNames(themeInfo, context);
        int density = CommonUtils.isLayaProduct() ? 640 : 480;
        String styleName = themeInfo.getStyleName();
        boolean isOnlineClockStyle = "onlineClock".equals(styleName);

        // The plate drawable's intrinsic size fixes the bitmap size, so the dial and every hand
        // are drawn in plate coordinates.
        Drawable analogPlateDrawable = getAnalogPlateDrawable(context, themeInfo, analogPicNames, isOnlineClockStyle);
        int width = analogPlateDrawable.getIntrinsicWidth();
        int height = analogPlateDrawable.getIntrinsicHeight();
        Rect rect = new Rect(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapFormat);
        bitmap.setDensity(density);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDensity(density);
        drawClockBackground(themeInfo, analogPlateDrawable, rect, canvas);
        // In the ApFoldUtil bal-fold state, month, date and weekday images are layered over the
        // dial before the hands so the hands stay on top.
        if (ApFoldUtil.isBalFoldState()) {
            drawMonthImage(themeInfo, context, canvas, bitmapFormat, density);
            drawDateHighImage(themeInfo, context, canvas, bitmapFormat, density);
            drawDateLowImage(themeInfo, context, canvas, bitmapFormat, density);
            drawWeekImage(themeInfo, context, canvas, bitmapFormat, density);
        }
        // Returning here leaves a dial-only bitmap; when hands are wanted they are drawn last.
        if (!needDrawHand) {
            return bitmap;
        }
        drawHourMinuteSecond(context, calendar, isFold, themeInfo, canvas);
        return bitmap;
    }

    /**
     * Each date image is skipped unless its PNG exists in the watch-face resource folder and
     * AnalogClockUtil supplies a rectangle string.
     */
    private static void drawMonthImage(HwThemeInfo themeInfo, Context context, Canvas canvas,
            Bitmap.Config bitmapFormat, int density) {
        String monthImgName  = "month_" + DateUtil.getDigitMonth();
        String monthRectInfo = AnalogClockUtil.getMonthRect();
        if (!isFileExist(monthImgName) || TextUtils.isEmpty(monthRectInfo)) {
            return;
        }
        Drawable drawable = getAnalogDrawable(context, themeInfo, false, monthImgName);
        Rect rect = getRect(monthRectInfo);
        drawWidget(drawable, rect, canvas, bitmapFormat, density);
    }

    private static void drawWeekImage(HwThemeInfo themeInfo, Context context, Canvas canvas,
            Bitmap.Config bitmapFormat, int density) {
        String weekImgName  = "week_" + DateUtil.getDigitWeek();
        String weekRectInfo = AnalogClockUtil.getWeekRect();

        if (!isFileExist(weekImgName) || TextUtils.isEmpty(weekRectInfo)) {
            return;
        }
        Drawable drawable = getAnalogDrawable(context, themeInfo, false, weekImgName);
        Rect rect = getRect(AnalogClockUtil.getWeekRect());
        drawWidget(drawable, rect, canvas, bitmapFormat, density);
    }

    private static void drawDateHighImage(HwThemeInfo themeInfo, Context context, Canvas canvas,
            Bitmap.Config bitmapFormat, int density) {
        int currentDate = DateUtil.getCurrentCalendar().get(Calendar.DATE);
        // getNumber(date, 1) gives the tens digit, so the 27th uses date_high_2 here and
        // date_low_7 in drawDateLowImage.
        String dateHighImgName  = "date_high_" + getNumber(currentDate, 1);
        String dateHighRectInfo = AnalogClockUtil.getDateHighRect();

        if (!isFileExist(dateHighImgName) || TextUtils.isEmpty(dateHighRectInfo)) {
            return;
        }
        Drawable drawable = getAnalogDrawable(context, themeInfo, false, dateHighImgName);
        Rect rect = getRect(AnalogClockUtil.getDateHighRect());
        drawWidget(drawable, rect, canvas, bitmapFormat, density);

    }

    private static void drawDateLowImage(HwThemeInfo themeInfo, Context context, Canvas canvas,
            Bitmap.Config bitmapFormat, int density) {
        int currentDate = DateUtil.getCurrentCalendar().get(Calendar.DATE);
        String dateLowImgName  = "date_low_" + getNumber(currentDate, 0);
        String dateLowRectInfo = AnalogClockUtil.getDateLowRect();

        if (!isFileExist(dateLowImgName) || TextUtils.isEmpty(dateLowRectInfo)) {
            return;
        }
        Drawable drawable = getAnalogDrawable(context, themeInfo, false, dateLowImgName);
        Rect rect = getRect(AnalogClockUtil.getDateLowRect());
        drawWidget(drawable, rect, canvas, bitmapFormat, density);
    }

    private static void drawWidget(Drawable drawable, Rect rect, Canvas canvas, Bitmap.Config bitmapFormat,
            int density) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, bitmapFormat);
        bitmap.setDensity(density);
        // The drawable is stretched to the parsed rectangle and drawn straight onto the clock
        // canvas.
        drawable.setBounds(rect);
        drawable.draw(canvas);
    }

    /**
     * Checks only the watch-face preset folder with the first PNG_TYPES suffix.
     */
    private static boolean isFileExist(String fileName) {
        String filePath = WATCH_FACE_PRESET_THEME_DEST_PATH + fileName + PNG_TYPES[0];
        if (!(new File(filePath)).exists()) {
            return false;
        }
        return true;
    }

    /**
     * Description: get rect from String
     *
     * @param rectStr String rect info, like: 66,28,291,24
     * @return Rect
     */
    public static Rect getRect(String rectStr) {
        Rect rect = null;
        if (TextUtils.isEmpty(rectStr)) {
            HwLog.warn("UiUtils", "getRect(), parameter info is null");
            return rect;
        }
        List<String> infoSplit = Arrays.asList(rectStr.trim().split(","));
        if (infoSplit.size() != 4) {
            HwLog.warn("UiUtils", "getRect() label, info format error");
            return rect;
        }
        int rectInfo[] = new int[4];
        // strict conversion of number
        for (int i = 0 ; i < 4 ; i++) {
            float curValue = LangUtils.parseFloat(infoSplit.get(i).trim(), 0.0f);
            rectInfo[i] = Math.round(curValue);
        }
        rect = new Rect();
        rect.left = rectInfo[0];
        rect.top = rectInfo[1];
        // The input is left, top, width, height: "66,28,291,24" gives right 357 and bottom 52.
        rect.right = rectInfo[0] + rectInfo[2];
        rect.bottom = rectInfo[1] + rectInfo[3];
        return rect;
    }

    /**
     * Extracts the decimal digit at a position counted from 0 for units: 27 with index 1 gives 2.7
     * % 10 = 2.7, truncated to 2; index 0 gives 7. A negative index returns -1.
     */
    private static int getNumber(int number, int index) {
        if (index < 0) {
            return -1;
        }
        return (int) ((number / (Math.pow(10, index))) % 10);
    }

    private static void drawHourMinuteSecond(Context context, Calendar calendar, boolean isFold,
            HwThemeInfo themeInfo, Canvas canvas) {
        String time = TimeUtils.getTime(context, calendar);
        int currentSecond = calendar.get(Calendar.SECOND);
        String styleName = themeInfo.getStyleName();
        boolean isOnlineClockStyle = "onlineClock".equals(styleName);
        String[] analogPicNames = BitmapUtils.getAnalogPicNames(themeInfo, context);
        Drawable analogPlateDrawable = getAnalogPlateDrawable(context, themeInfo, analogPicNames, isOnlineClockStyle);
        int plateWidth = analogPlateDrawable.getIntrinsicWidth();
        int plateHeight = analogPlateDrawable.getIntrinsicHeight();
        Drawable hourHandDrawable = getHourHandDrawable(context, themeInfo, analogPicNames, isOnlineClockStyle);
        setHourColorFilter(themeInfo, hourHandDrawable);
        int hourHandWidth = hourHandDrawable.getIntrinsicWidth();
        int hourHandHeight = hourHandDrawable.getIntrinsicHeight();
        float plateWCY = plateWidth / 2.0f;
        float plateHCY = plateHeight / 2.0f;
        // temp centres a hand horizontally on the plate, and moveY places the hand's row given by
        // the pivot resource on the plate centre. With a 400 px plate, a 20 px hand and pivot 150,
        // temp is 190 and moveY 50.
        float temp = plateWCY - hourHandWidth / 2.0f;
        int clockRotateCentreId = isFold ? AnalogClockUtil.DOUBLE_CLOCK_ROTATE_CENTER_VER_ID
                : AnalogClockUtil.SINGLE_CLOCK_ROTATE_CENTER_VER_ID;
        float moveY = (plateHCY) - context.getResources().getInteger(clockRotateCentreId);
        float hourDegree = 0;
        float minuteDegree = 0;

        // calculate timeMap
        int hour = LangUtils.parseInt(time.split(":|\\.")[0], 0);
        int minute = LangUtils.parseInt(time.split(":|\\.")[1], 0);

        // The hour angle includes the minute fraction: 3:30 gives (3 + 0.5) * 30 = 105 degrees,
        // and 15:30 the same because of % 12. The minute angle uses integer maths, 30 minutes
        // giving 180.
        hourDegree = ((float)((hour % 12) + (minute / 60.0f)) * 360f) / 12;
        hourDegree = (int) hourDegree;

        minuteDegree = 360 * minute / 60;
        minuteDegree = (int) minuteDegree;

        // Each hand sits between save and restore so its rotation and translation do not leak into
        // the next hand.
        canvas.save();

        // draw hour
        Rect rect = new Rect(0, 0, hourHandWidth, hourHandHeight);
        canvas.rotate(hourDegree, plateWCY, plateHCY);
        canvas.translate(temp, moveY);
        hourHandDrawable.setBounds(rect);
        hourHandDrawable.draw(canvas);

        canvas.restore();
        canvas.save();

        // draw minute
        Drawable geMinuteHandDrawable = geMinuteHandDrawable(context, themeInfo, analogPicNames, isOnlineClockStyle);
        canvas.rotate(minuteDegree, plateWCY, plateHCY);
        canvas.translate(temp, moveY);

        setMinuteColorFilter(themeInfo, geMinuteHandDrawable);
        geMinuteHandDrawable.setBounds(rect);
        geMinuteHandDrawable.draw(canvas);

        canvas.restore();
        // The second hand is drawn only when the theme shows seconds; the restore matching this
        // save happens inside drawSecondDrawable.
        if (themeInfo.getShowSecond()) {
            canvas.save();
            Drawable getSecondHandDrawable = getSecondHandDrawable(context, themeInfo, analogPicNames,
                    isOnlineClockStyle);
            // Integer maths gives 6 degrees per second, so 45 seconds rotates by 270.
            canvas.rotate(currentSecond * 360 / 60, plateWCY, plateHCY);
            drawSecondDrawable(canvas, temp, moveY, getSecondHandDrawable, rect);
        }
    }

    /**
     * Ends the save opened by drawHourMinuteSecond after translating and drawing.
     */
    private static void drawSecondDrawable(Canvas canvas, float dx, float dy,
            Drawable drawable, Rect rect) {
        canvas.translate(dx, dy);
        drawable.setBounds(rect);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * analogPicNames is ordered plate, hour, minute, second; a shorter array yields an empty name
     * for the missing entry.
     */
    private static Drawable getHourHandDrawable(Context context, HwThemeInfo themeInfo,
            String[] analogPicNames, boolean isOnlineClockStyle) {
        return getAnalogDrawable(context, themeInfo, isOnlineClockStyle,
                        analogPicNames.length > 1 ? analogPicNames[1] : "");
    }

    private static Drawable getAnalogPlateDrawable(Context context, HwThemeInfo themeInfo,
            String[] analogPicNames, boolean isOnlineClockStyle) {

        return getAnalogDrawable(context, themeInfo, isOnlineClockStyle,
                        analogPicNames.length > 0 ? analogPicNames[0] : "");
    }

    /**
     * Bal-fold state, non-preset festival themes and brand-customized themes load from a path; all
     * others look up a packaged drawable at a fixed density, so the image size does not follow the
     * device density.
     */
    private static Drawable getAnalogDrawable(Context context, HwThemeInfo themeInfo,
            boolean isOnlineClockStyle, String name) {
        int density = CommonUtils.isLayaProduct() ? 640 : 480;
        if (ApFoldUtil.isBalFoldState()) {
            return BitmapUtils.getDrawableFromPath(name, context, true,
                    isOnlineClockStyle, themeInfo.getFestivalName());
        } else if (!themeInfo.getPreseated() && !TextUtils.isEmpty(themeInfo.getFestivalName())) {
            return BitmapUtils.getDrawableFromPath(name, context, true,
                    isOnlineClockStyle, themeInfo.getFestivalName());
        } else if (themeInfo.getBrandCustomized()) {
            return BitmapUtils.getDrawableFromPath(name, context, true,
                    isOnlineClockStyle, themeInfo.getFestivalName());
        } else {
            return context.getResources().getDrawableForDensity(
                    context.getResources().getIdentifier(name, "drawable", "com.huawei.aod"), density, null);
        }
    }

    private static Drawable geMinuteHandDrawable(Context context, HwThemeInfo themeInfo,
            String[] analogPicNames, boolean isOnlineClockStyle) {
        return getAnalogDrawable(context, themeInfo, isOnlineClockStyle,
                        analogPicNames.length > 2 ? analogPicNames[2] : "");
    }

    private static Drawable getSecondHandDrawable(Context context, HwThemeInfo themeInfo,
            String[] analogPicNames, boolean isOnlineClockStyle) {
        return getAnalogDrawable(context, themeInfo, isOnlineClockStyle,
                        analogPicNames.length > 3 ? analogPicNames[3] : "");
    }

    /**
     * The fluid-fire style shifts hue by the theme's analog colour; type 143 tints with the font
     * colour using SRC_ATOP, which keeps the hand's alpha shape; others are drawn unfiltered.
     */
    private static void setHourColorFilter(HwThemeInfo themeInfo, Drawable drawable) {
        if ("fluidFireAnalogClock".equals(themeInfo.getStyleName())) {
            HwLog.info("UiUtils", "analogPicNames HOUR_PIC is " + themeInfo.getAnalogColor());
            drawable.setColorFilter(ColorFilterGenerator.adjustHue(themeInfo.getAnalogColor()));
        } else if (themeInfo.getType() == 143) {
            HwLog.info("UiUtils", "bal outer analog hour color " + themeInfo.getFontColor());
            drawable.setColorFilter(themeInfo.getFontColor(), PorterDuff.Mode.SRC_ATOP);
        } else {
            HwLog.info("UiUtils", "setHourColorFilter do nothing");
        }
    }

    private static void setMinuteColorFilter(HwThemeInfo themeInfo, Drawable drawable) {
        if ("fluidFireAnalogClock".equals(themeInfo.getStyleName())) {
            HwLog.info("UiUtils", "analogPicNames MINUTE_PIC is " + themeInfo.getAnalogColor());
            drawable.setColorFilter(ColorFilterGenerator.adjustHue(themeInfo.getAnalogColor()));
        } else if (themeInfo.getType() == 143) {
            HwLog.info("UiUtils", "bal outer analog minute color " + themeInfo.getFontColor());
            drawable.setColorFilter(themeInfo.getFontColor(), PorterDuff.Mode.SRC_ATOP);
        } else {
            HwLog.info("UiUtils", "setMinuteColorFilter do nothing");
        }
    }

    private static void drawClockBackground(HwThemeInfo themeInfo,
            Drawable analogPlateDrawable, Rect rect, Canvas canvas) {
        // Animatable themes clear the canvas instead of drawing the plate, leaving a transparent
        // dial; type 143 tints the plate only when sensor-hub support is absent.
        if (themeInfo.getAnimationable()) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        } else {
            analogPlateDrawable.setBounds(rect);
            if (themeInfo.getType() == 143
                    && !CommonUtils.getSupportSensorHub()) {
                analogPlateDrawable.setColorFilter(themeInfo.getFontColor(), PorterDuff.Mode.SRC_ATOP);
            }
            analogPlateDrawable.draw(canvas);
        }
    }

    /**
     * get analog clock png name
     *
     * @param clockType int
     * @param clockResId int
     * @return String
     */
    public static String getAnalogResNameByType(int clockType, int clockResId) {
        String analogRes = null;
        if (clockType == 1) {
            analogRes = PLATE_ANALOG_RES_NAMES_MAP.get(clockResId);
        } else if (clockType == 2) {
            analogRes = HOUR_ANALOG_RES_NAMES_MAP.get(clockResId);
        } else if (clockType == 3) {
            // Default dial types 113, 114, 213 and 214 have a dedicated second hand, other second
            // hands reuse the minute name. Any clockType other than 1, 2 or 3 is treated as
            // minute, and unknown ids give an empty string.
            if (clockResId == 113 || clockResId == 114
                    || clockResId == 214 || clockResId == 213) {
                analogRes = "dual_second_hand";
            } else {
                analogRes = MINUTE_ANALOG_RES_NAMES_MAP.get(clockResId);
            }
        } else {
            analogRes = MINUTE_ANALOG_RES_NAMES_MAP.get(clockResId);
        }
        return analogRes != null ? analogRes : "";
    }

    /**
     * get the current color value of the theme, taken from the location info's color flag for some styles
     *
     * @param locationInfo location info
     * @param themeInfo theme info
     * @return color value
     */
    public static int getCurrentColorValue(LocationInfo locationInfo, HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            HwLog.error("UiUtils", "getCurrentColorValue() --> get null params");
            return 0;
        }
        int currentColor = themeInfo.getFontColor();
        // High text contrast forces white before any type handling. Type 20 takes a colour from
        // TIME_COLOR_SINGLE using the location's colour flag, keeping the font colour without a
        // location; type 101 uses white for localized digits.
        if (DisplayUtil.isHighTextContrast(GlobalContext.getContext())) {
            return Color.WHITE;
        }
        switch (themeInfo.getType()) {
            case 20:
                if (locationInfo == null) {
                    return currentColor;
                }
                int currColorFlag = locationInfo.getCurrentColorFlag();
                currentColor = TIME_COLOR_SINGLE[currColorFlag];
                break;
            case 101:
                currentColor = useLocalizedNum() ? Color.WHITE : themeInfo.getFontColor();
                break;
            default :
                break;
        }

        return currentColor;
    }

    /**
     * Reads the status_bar_height id reflectively from the platform's internal R$dimen class and
     * resolves it in pixels; any reflection, parse or lookup failure yields 0.
     */
    private static int getSystemDimens(Context context) {
        Resources resources;
        int statusBarHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            String heightStr = clazz.getField("status_bar_height").get(null).toString();
            int resourceId = Integer.parseInt(heightStr);
            resources = context.getResources();
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        } catch (ClassNotFoundException e) {
            return 0;
        } catch (IllegalAccessException e) {
            return 0;
        } catch (NoSuchFieldException e) {
            return 0;
        } catch (NumberFormatException e) {
            return 0;
        } catch (Resources.NotFoundException e) {
            return 0;
        }
        HwLog.info("UiUtils", "getSystemDimens:" + statusBarHeight);
        return statusBarHeight;
    }

    /**
     * initializes the height of the status bar and the ActionBar.
     *
     * @param context: the context
     */
    public static void initStatusBarHeight(Context context) {
        if (context == null) {
            HwLog.error("UiUtils", "initStatusBarHeight() --> get null params");
            return;
        }
        // Fills both cached heights. The action-bar value is left as it was when the theme has no
        // actionBarSize attribute. Callers re-run this whenever getStatusBarHeight() reports 0.
        sStatusBarHeight = getSystemDimens(context);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            sActionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, metrics);
        }
    }

    /**
     * get the height of the status bar
     *
     * @return the height value
     */
    public static int getStatusBarHeight() {
        // Tablets lazily fill the cache from the global context; on other products 0 is returned
        // until initStatusBarHeight has run.
        if (TabletUtils.isTabletProduct() && sStatusBarHeight == 0) {
            sStatusBarHeight = getStatusBarHeight(GlobalContext.getContext());
        }
        return sStatusBarHeight;
    }

    /**
     * get the height of the status bar
     *
     * @param context: the context
     * @return the height value
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            HwLog.error("UiUtils", "getStatusBarHeight() --> get null context.");
            return 0;
        }
        return getSystemDimens(context);
    }

    /**
     * get the height of the ActionBar
     *
     * @return the height value
     */
    public static int getActionBarHeight() {
        // Tablets and the listed products use a fixed 56 dp converted to pixels; all others return
        // the value cached by initStatusBarHeight, which is 0 before it runs.
        if (TabletUtils.isTabletProduct() || CommonUtils.isAltaProduct()
                || CommonUtils.isSensorHubBigFoldProduct()) {
            return MultiDpiUtil.dp2Px(56);
        }
        if (CommonUtils.isAltaProduct()) {
            SharedPreferences spActionBar = GlobalContext.getContext()
                    .getSharedPreferences("actionBar_height", Context.MODE_PRIVATE);
            return spActionBar.getInt("actionBar_height",
                    getActionBarHeight(GlobalContext.getContext()));
        }
        return sActionBarHeight;
    }

    /**
     * Get the height of the action bar according to the context
     *
     * @param context: the context
     * @return the height value
     */
    public static int getActionBarHeight(Context context) {
        // Resolves actionBarSize against the given context's theme on each call and converts it
        // with the current display metrics; 0 when the attribute is missing.
        if (context == null) {
            HwLog.error("UiUtils", "getActionBarHeight() --> get null context.");
            return 0;
        }
        int actionBarHeight = 0;
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, metrics);
        }
        return actionBarHeight;
    }

    private static int getDualPersonalityPictureLayout(boolean isPreview) {
        if (isPreview) {
            return R.layout.setting_style_dual_personality_picture_clock;
        } else {
            // The half-fold date layout is used only when the device is half folded and the chosen
            // theme shows the date.
            if (!HalfFoldUtil.isHalfFoldState() || !isShowDate()) {
                return R.layout.style_dual_personality_picture_clock;
            }
            return R.layout.style_dual_half_fold_forest_digital_clock;
        }
    }

    private static int getSinglePersonalityPictureLayout(boolean isPreview) {
        if (isPreview) {
            return R.layout.setting_style_single_personality_picture_clock;
        } else {
            if (!HalfFoldUtil.isHalfFoldState() || !isShowDate()) {
                return R.layout.style_single_personality_picture_clock;
            }
            return R.layout.style_single_half_fold_forest_digital_clock;
        }
    }

    /**
     * AP display layouts by DIY type: 15 and 17 picture, 152 and 172 DIY-2, 153 and 173 DIY-3; any
     * other type logs a warning and uses the picture layout. isChinaStyle matters only for dual
     * clocks.
     */
    public static int getApPersonalityPictureLayout(boolean isDual, int type, boolean isChinaStyle) {
        if (type == 15 || type == 17) {
            if (isDual) {
                return R.layout.ap_style_dual_personality_picture_clock;
            }
            return R.layout.ap_style_single_personality_picture_clock;
        } else if (type == 152) {
            if (isDual) {
                if (isChinaStyle) {
                    return R.layout.ap_style_dual_digital_clock_china_diy2;
                }
                return R.layout.ap_style_dual_digital_clock_general_diy2;
            } else {
                return R.layout.ap_style_single_digital_clock_diy2;
            }
        } else if (type == 153) {
            if (isDual) {
                if (isChinaStyle) {
                    return R.layout.ap_style_dual_digital_clock_china_diy3;
                }
                return R.layout.ap_style_dual_digital_clock_general_diy3;
            } else {
                return R.layout.ap_style_single_digital_clock_diy3;
            }
        } else if (type != 172) {
            if (type == 173) {
                if (isDual) {
                    if (isChinaStyle) {
                        return R.layout.ap_style_dual_digital_clock_china_diy3;
                    }
                    return R.layout.ap_style_dual_digital_clock_general_diy3;
                } else {
                    return R.layout.ap_style_single_digital_clock_diy3;
                }
            }
            HwLog.warn("UiUtils", "unknown Diy type for user custom.");
            if (!isDual) {
                return R.layout.ap_style_single_personality_picture_clock;
            } else {
                return R.layout.ap_style_dual_personality_picture_clock;
            }
        } else if (isDual) {
            if (isChinaStyle) {
                return R.layout.ap_style_dual_digital_clock_china_diy2;
            }
            return R.layout.ap_style_dual_digital_clock_general_diy2;
        } else {
            return R.layout.ap_style_single_digital_clock_diy2;
        }
    }

    /**
     * Top margin for base_view_area: full-screen types 19, 22, 2001 and 5001 to 5003 ask
     * FullScreenUtil, vertical types use their own single or dual dimensions with 103 also
     * checking online style, and all other types get 0.
     */
    private static int getBaseAreaViewMarginTopByType(Context context, int type, HwThemeInfo theme) {
        if (context == null) {
            HwLog.error("UiUtils", "getBaseAreaViewMarginTopByType error: context is null");
            return 0;
        }
        boolean isDual = MultiDpiUtil.isDual(context);
        if (type != 19 && type != 22) {
            if (type == 101) {
                return (int) context.getResources().getDimension(R.dimen.vertical1_margin_top);
            }
            if (type != 102) {
                if (type != 103) {
                    if (type != 104) {
                        if (type != 1021) {
                            if (!(type == 2001 || type == 5001 || type == 5002)) {
                                if (type == 5003) {
                                    return FullScreenUtil.getFullScreenBaseTop(context, theme);
                                }
                                return 0;
                            }
                            return FullScreenUtil.getFullScreenBaseTop(context, theme);
                        }
                        return (int) (isDual ? context.getResources().getDimension(R.dimen.art2_small_dual_margin_top) : context.getResources().getDimension(R.dimen.art2_single_margin_top));
                    }
                    return (int) (isDual ? context.getResources().getDimension(R.dimen.art4_dual_margin_top) : context.getResources().getDimension(R.dimen.art4_single_margin_top));
                } else if ("onlineClock".equals(theme.getStyleName())) {
                    return (int) (isDual ? context.getResources().getDimension(R.dimen.art3_dual_margin_top_online) : context.getResources().getDimension(R.dimen.art3_single_margin_top_online));
                } else {
                    return (int) (isDual ? context.getResources().getDimension(R.dimen.art3_dual_margin_top) : context.getResources().getDimension(R.dimen.art3_single_margin_top));
                }
            } else {
                return (int) (isDual ? context.getResources().getDimension(R.dimen.art2_dual_margin_top) : context.getResources().getDimension(R.dimen.art2_single_margin_top));
            }
        }
        return FullScreenUtil.getFullScreenBaseTop(context, theme);
    }

    private static int getBaseViewMarginTopByType(Context context, int type, HwThemeInfo theme, boolean isApplying) {
        int extraAreaMargin;
        if (context == null) {
            HwLog.error("UiUtils", "getBaseViewMarginTopByType error: context is null");
            return 0;
        }
        // Dual windows use the dual table unless the type is a magazine AOD. Both tables start
        // from the status-bar plus action-bar gap, initialized here if the status bar still reads
        // 0.
        if (MultiDpiUtil.isDual(context) && !MagazineThemeUtil.isMagazineAod(type)) {
            extraAreaMargin = 1;
        } else {
            extraAreaMargin = 0;
        }
        if (getStatusBarHeight() <= 0) {
            initStatusBarHeight(context);
        }
        int topGap = getStatusBarHeight() + getActionBarHeight();
        HwLog.info("UiUtils", "getStatusBarHeight() " + getStatusBarHeight() + ", action bar " + getActionBarHeight());
        if (extraAreaMargin != 0) {
            return getDualBaseViewMarginTopByType(context, type, theme, topGap, isApplying);
        }
        return getSingleBaseViewMarginTopByType(context, type, theme, topGap, isApplying);
    }

    /**
     * Tablets ignore the type. Types 14 and 201 add 8 dp unless online with more than one
     * animation resource; types not listed go to the final helper, which returns the bare gap for
     * non-DIY types.
     */
    private static int getSingleBaseViewMarginTopByType(Context context, int type, HwThemeInfo theme, int topGap, boolean isApplying) {
        float margin;
        if (TabletUtils.isTabletProduct()) {
            return TabletUtils.getExtraSettingMarginTop(theme, 0) + topGap;
        }
        if (type == 10) {
            margin = context.getResources().getDimension(R.dimen.digital_color_clock_view_style_single_base_margin_top);
        } else if (type == 20) {
            margin = context.getResources().getDimension(R.dimen.digital_color_clock_view_style_single_base_margin_top);
        } else if (type == 1000) {
            margin = context.getResources().getDimension(R.dimen.analog_clock_view_style_single_base_margin_top);
        } else if (type != 1021) {
            if (type != 13) {
                if (type != 14) {
                    if (type == 102) {
                        margin = context.getResources().getDimension(R.dimen.digital_clock_view_vertical_style2_single_margin_top);
                    } else if (type == 103) {
                        margin = context.getResources().getDimension(R.dimen.digital_clock_view_vertical_style3_single_margin_top);
                    } else if (type == 200) {
                        margin = context.getResources().getDimension(R.dimen.porsche_singleclock_bg_margin_top);
                    } else if (type == 201) {
                        if ("onlineClock".equals(theme.getStyleName()) && theme.getAnimationRes().split(",").length > 1) {
                            margin = context.getResources().getDimension(R.dimen.forrest_online3_margin_top);
                        } else {
                            return topGap + MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 8);
                        }
                    } else {
                        return getSingleBaseViewMarginTopByTypeFinal(context, type, theme, topGap, isApplying);
                    }
                } else if (!"onlineClock".equals(theme.getStyleName()) || theme.getAnimationRes().split(",").length <= 1) {
                    return topGap + MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 8);
                } else {
                    margin = context.getResources().getDimension(R.dimen.forrest_online3_margin_top);
                }
            } else {
                margin = context.getResources().getDimension(R.dimen.digital_clock_view_style3_single_bg_margin_top);
            }
        } else {
            margin = context.getResources().getDimension(R.dimen.digital_clock_view_vertical_style2_single_margin_top);
        }
        return topGap + ((int) margin);
    }

    private static int getSingleBaseViewMarginTopByTypeFinal(Context context, int type, HwThemeInfo theme, int topGap, boolean isApplying) {
        if (type == 15 || type == 17 || type == 21 || type == 212 || type == 152 || type == 153 || type == 172 || type == 173 || type == 191 || type == 192 || type == 193) {
            return topGap + getDiyBaseParentSingleExtraMargin(context, theme.getType(), isApplying);
        }
        return topGap;
    }

    /**
     * Picture types get no extra margin. DIY-2 and half-screen magazine types use the container
     * margin. 153 and 173 use the diy3 margin when applying and the vertical-2 crop margin
     * otherwise; 193 always uses the crop margin.
     */
    private static int getDiyBaseParentSingleExtraMargin(Context context, int type, boolean isApplying) {
        float margin;
        if (type == 15 || type == 17 || type == 191) {
            return 0;
        }
        if (type == 152 || type == 172 || type == 192 || MagazineThemeUtil.isHalfScreenMagazineAodType(type)) {
            margin = context.getResources().getDimension(R.dimen.background_container_margin_top);
        } else if ((isApplying || !(type == 153 || type == 173)) && type != 193) {
            margin = context.getResources().getDimension(R.dimen.single_user_custom_pic_digital_clock_bg_margin_top_diy3);
        } else {
            margin = context.getResources().getDimension(R.dimen.vertical2_single_crop_margin_top);
        }
        return (int) margin;
    }

    /**
     * Same rules as the single variant with dual dimensions, except that type 21 joins the
     * container-margin group.
     */
    private static int getDiyBaseParentDualExtraMargin(Context context, int type, boolean isApplying) {
        float margin;
        if (type == 15 || type == 17 || type == 191) {
            return 0;
        }
        if (type == 152 || type == 172 || type == 192 || type == 21) {
            margin = context.getResources().getDimension(R.dimen.background_container_margin_top);
        } else if ((isApplying || !(type == 153 || type == 173)) && type != 193) {
            margin = context.getResources().getDimension(R.dimen.digital_clock_view_style3_dual_bg_margin_top);
        } else {
            margin = context.getResources().getDimension(R.dimen.vertical2_single_crop_margin_top);
        }
        return (int) margin;
    }

    /**
     * Type 13 uses the style-3 dual margin; DIY types delegate to the dual extra margin; online 14
     * and 201 with several animation resources use the online-3 margin, otherwise 8 dp; unlisted
     * types get the bare gap.
     */
    private static int getDualBaseViewMarginTopByType(Context context, int type, HwThemeInfo theme, int topGap, boolean isApplying) {
        float margin;
        if (TabletUtils.isTabletProduct()) {
            return TabletUtils.getExtraSettingMarginTop(theme, 0) + topGap;
        }
        if (type == 10) {
            margin = context.getResources().getDimension(R.dimen.digital_color_clock_view_style_dual_base_margin_top);
        } else if (type == 20) {
            margin = context.getResources().getDimension(R.dimen.digital_color_clock_view_style_dual_base_margin_top);
        } else if (type == 1000) {
            margin = context.getResources().getDimension(R.dimen.analog_clock_view_style_dual_base_margin_top);
        } else if (type != 13) {
            if (type == 15) {
                return topGap + getDiyBaseParentDualExtraMargin(context, theme.getType(), isApplying);
            } else if (type == 17) {
                return topGap + getDiyBaseParentDualExtraMargin(context, theme.getType(), isApplying);
            } else if (type == 152 || type == 172) {
                return topGap + getDiyBaseParentDualExtraMargin(context, theme.getType(), isApplying);
            } else if (type == 153 || type == 173) {
                return topGap + getDiyBaseParentDualExtraMargin(context, theme.getType(), isApplying);
            } else if (type == 200) {
                margin = context.getResources().getDimension(R.dimen.porsche_dualclock_bg_margin_top);
            } else if (type == 201 || type == 14) {
                if ("onlineClock".equals(theme.getStyleName()) && theme.getAnimationRes().split(",").length > 1) {
                    margin = context.getResources().getDimension(R.dimen.forrest_online3_margin_top);
                } else {
                    return topGap + MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), 8);
                }
            } else if (type != 191 && type != 192 && type != 193) {
                return topGap;
            } else {
                return topGap + getDiyBaseParentDualExtraMargin(context, theme.getType(), isApplying);
            }
        } else {
            margin = context.getResources().getDimension(R.dimen.digital_clock_view_style3_dual_bg_margin_top);
        }
        return topGap + ((int) margin);
    }

    public static Bitmap drawOnlineStyleTextBitmap(Context context) {
        if (context == null) {
            return null;
        }
        // Draws a square tile as tall as the switch-style list row, holding the download icon
        // above the title text. Pixel sizes are converted to dp and back through
        // MultiDpiUtil.getFixedLength before use.
        int switchRvHeight = context.getResources().getDimensionPixelSize(R.dimen.switch_style_rv_height);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.online_download_text_size);
        int width = MultiDpiUtil.getFixedLength(DisplayUtil.px2dip(context, switchRvHeight));
        int textSizeDp = MultiDpiUtil.getFixedLength(DisplayUtil.px2dip(context, textSize));
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap);
        TextPaint p = new TextPaint(1);
        p.setColor(-436207617);
        p.setTextSize((float) textSizeDp);
        CommonUtils.setHarmonyOsTtf(context, p, "sans-serif-regular");
        String downloadText = context.getResources().getString(R.string.online_style_title);
        float bodyLen = p.measureText(downloadText);
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        float halfWidth = width / 2.0f;
        // Start of the text when centred; zero or less means the text is at least as wide as the
        // tile, which selects the wrapped layout below.
        int offsetX = (int) (halfWidth - (bodyLen / 2.0f));
        // Baseline that centres the glyph box vertically: top is negative, so subtracting half of
        // bottom plus top moves the baseline below the midpoint.
        int offsetY = (int) (halfWidth - ((fontMetrics.bottom + fontMetrics.top) / 2.0f));
        Drawable drawable = context.getResources().getDrawableForDensity(R.drawable.ic_download_more, DESIRED_DPI, null);
        int iconSize = MultiDpiUtil.getFixedLength(DisplayUtil.px2dip(context, drawable.getIntrinsicWidth()));
        Bitmap bitmapDrawable = CommonUtils.drawableToBitmap(drawable, iconSize, iconSize);
        int innerHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
        int iconMargin = context.getResources().getDimensionPixelSize(R.dimen.download_more_text_offset);
        int bitmapIconOffset = (int) (halfWidth - (iconSize / 2.0f));
        HwLog.info("UiUtils", "fixedWidth = " + width + " fixedTextSize = " + textSizeDp + " baseX = " + offsetX + " baseY = " + offsetY);
        if (offsetX > 0) {
            // Icon above a single line of text, both centered vertically
            cv.drawBitmap(bitmapDrawable, (float) bitmapIconOffset, (float) ((width - innerHeight - iconSize - iconMargin) / 2), p);
            cv.drawText(downloadText, (float) offsetX, (float) (offsetY + ((iconSize + iconMargin) / 2)), p);
        } else {
            // Text too wide for one line: wrap it with a centered layout below the icon
            StaticLayout myStaticLayout = new StaticLayout(downloadText, p, cv.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
            int heightOffset = (width - myStaticLayout.getHeight() - iconSize - iconMargin) / 2;
            cv.drawBitmap(bitmapDrawable, (float) bitmapIconOffset, (float) heightOffset, p);
            cv.translate(0.0f, (float) (heightOffset + iconSize + iconMargin));
            myStaticLayout.draw(cv);
        }
        return bitmap;
    }

    /**
     * Overload that passes -1 as the small preview width; only the full-foldable path uses that
     * value.
     */
    public static Bitmap createPreviewBitmapFromView(Context context, ViewGroup sourceView, HwThemeInfo themeInfo, Point screenSize, boolean isApplying, boolean isListPreview) {
        return createPreviewBitmapFromView(context, sourceView, themeInfo, screenSize, isApplying, isListPreview, -1);
    }

    public static Bitmap createPreviewBitmapFromView(Context context, ViewGroup sourceView, HwThemeInfo themeInfo, Point screenSize, boolean isApplying, boolean isListPreview, int previewSmallWidth) {
        // Any missing argument or null child returns null. RTL direction is set before measuring;
        // full foldable screens go to PreviewBitmapCropper and others to createPreviewBitmap.
        if (context == null || sourceView == null || screenSize == null || themeInfo == null || checkInValidChildView(sourceView)) {
            return null;
        }
        setSourceViewLayoutDirection(context, sourceView);
        if (ScreenParaUtils.isFullFoldableScreen()) {
            return createPreviewBitmapFromViewEx(context, sourceView, themeInfo, screenSize, isApplying, isListPreview, previewSmallWidth);
        }
        return createPreviewBitmap(context, sourceView, themeInfo, screenSize, isApplying, isListPreview);
    }

    /**
     * Draws the laid-out view from its origin into a crop-sized bitmap, then scales it to 45
     * percent, so 1000x600 becomes 450x270; the intermediate bitmap is recycled.
     */
    private static Bitmap getHollowOutPreviewBitmap(View view, int cropWidth, int cropHeight) {
        Bitmap bitmapTemp = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmapTemp));
        Matrix matrix = new Matrix();
        matrix.postScale(0.45f, 0.45f);
        Bitmap bitmap = Bitmap.createBitmap(bitmapTemp, 0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight(), matrix, true);
        bitmapTemp.recycle();
        return bitmap;
    }

    private static Bitmap createPreviewBitmap(Context context, ViewGroup sourceView, HwThemeInfo themeInfo, Point screenSize, boolean isApplying, boolean isListPreview) {
        float dstWidth;
        float dstHeight;
        int viewSourceWidth = getScreenSize(context).x;
        int viewSourceHeight = getScreenSize(context).y;
        // Full-screen, hollow-out and ADream themes are laid out at the real or foldable screen
        // size, which also rewrites the caller's Point read later by getCropRectByType.
        if (FullScreenUtil.isFullScreenAod(themeInfo) || HollowOutUtils.isHollowOutStyle(themeInfo) || ADreamUtils.isADreamStyle(themeInfo)) {
            updateScreenSize(context, screenSize);
            viewSourceWidth = screenSize.x;
            viewSourceHeight = screenSize.y;
        }
        layoutSourceView(viewSourceWidth, viewSourceHeight, sourceView);
        Rect desCropRect = getCropRectByType(screenSize, sourceView, context, themeInfo);
        int desLeft = 0;
        int desTop = 0;
        int cropWidth = viewSourceWidth;
        int cropHeight = viewSourceHeight;
        if (desCropRect != null) {
            desLeft = desCropRect.left;
            desTop = desCropRect.top;
            cropWidth = desCropRect.right - desCropRect.left;
            cropHeight = desCropRect.bottom - desCropRect.top;
        }
        int sourceWidth = sourceView.getWidth();
        int sourceHeight = sourceView.getHeight();
        // The crop is clamped to the measured view so it cannot run past the right or bottom edge.
        int cropWidth2 = getCropWidth(desLeft, cropWidth, sourceWidth);
        int cropHeight2 = getCropHeight(desTop, cropHeight, sourceHeight);
        if (HollowOutUtils.isHollowOutStyle(themeInfo) && isListPreview) {
            return getHollowOutPreviewBitmap(sourceView, cropWidth2, cropHeight2);
        }
        if (FullScreenUtil.isFullScreenAod(themeInfo) || ADreamUtils.isADreamStyle(themeInfo)) {
            dstWidth = (float) cropWidth2;
            dstHeight = (float) cropHeight2;
        } else if (cropHeight2 > cropWidth2 || (!isApplying && fillHeightStyle(isListPreview, themeInfo.getType()))) {
            dstHeight = getDstHeight(context, isApplying, isListPreview);
            dstWidth = (((float) cropWidth2) * dstHeight) / ((float) cropHeight2);
        } else {
            dstWidth = getDstWidth(context, isApplying, isListPreview);
            dstHeight = (((float) cropHeight2) * dstWidth) / ((float) cropWidth2);
        }
        // One factor scales both axes, and a zero ratio is replaced by 1. The crop origin is
        // scaled with BigDecimal built from the float's string form, so left 140 at scale 0.5
        // becomes 70.
        float drawCanvasWidthScale = dstWidth / ((float) cropWidth2) == 0.0f ? 1.0f : dstWidth / ((float) cropWidth2);
        Bitmap bitmapTemp = createScaledBitmap((float) sourceWidth, (float) sourceHeight, drawCanvasWidthScale);
        drawScaledViewOnBitmap(bitmapTemp, sourceView, drawCanvasWidthScale);
        return createCropBitmap(new BigDecimal(desLeft).multiply(new BigDecimal(String.valueOf(drawCanvasWidthScale))).intValue(), new BigDecimal(desTop).multiply(new BigDecimal(String.valueOf(drawCanvasWidthScale))).intValue(), (int) dstWidth, (int) dstHeight, bitmapTemp);
    }

    /**
     * Writes into the passed Point, so the caller's screen size changes as well.
     */
    private static void updateScreenSize(Context context, Point screenSize) {
        if (ScreenParaUtils.isFoldableScreen()) {
            screenSize.x = ScreenParaUtils.getFoldableScreenWidth(context);
            screenSize.y = ScreenParaUtils.getFoldFullScreenHeight();
        } else {
            screenSize.x = getScreenRealSize(context).x;
            screenSize.y = getScreenRealSize(context).y;
        }
    }

    /**
     * Applying previews use the item width minus five stroke widths, so 300 and 2 give 290; list
     * previews use the capsule width; all others the introduction width.
     */
    private static float getDstWidth(Context context, boolean isApplying, boolean isListPreview) {
        float dstWidth = context.getResources().getDimension(R.dimen.rv_item_width);
        float dstLineWidth = context.getResources().getDimension(R.dimen.stroke_line_width);
        float dstCropWidth = context.getResources().getDimension(R.dimen.introduction_width);
        float dstCapsuleWidth = context.getResources().getDimension(R.dimen.style_list_item_width_crop);
        if (isApplying) {
            return dstWidth - (dstLineWidth * 5.0f);
        }
        if (isListPreview) {
            return dstCapsuleWidth;
        }
        return dstCropWidth;
    }

    /**
     * Same three cases as getDstWidth but for height; only the last case reads a height dimension.
     */
    private static float getDstHeight(Context context, boolean isApplying, boolean isListPreview) {
        float dstWidth = context.getResources().getDimension(R.dimen.rv_item_width);
        float dstLineWidth = context.getResources().getDimension(R.dimen.stroke_line_width);
        float dstCropHeight = context.getResources().getDimension(R.dimen.introduction_height);
        float dstCapsuleWidth = context.getResources().getDimension(R.dimen.style_list_item_width_crop);
        if (isApplying) {
            return dstWidth - (dstLineWidth * 5.0f);
        }
        if (isListPreview) {
            return dstCapsuleWidth;
        }
        return dstCropHeight;
    }

    private static void setSourceViewLayoutDirection(Context context, ViewGroup sourceView) {
        // RTL is set only when both the app flag and the locale ask for it; otherwise the view's
        // direction is left as it is.
        if (isRTL(context)) {
            // RTL is set before measuring so mirrored layouts are
            // captured in the bitmap.
            sourceView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    private static boolean checkInValidChildView(ViewGroup sourceView) {
        for (int i = 0; i < sourceView.getChildCount(); i++) {
            if (sourceView.getChildAt(i) == null) {
                HwLog.error("UiUtils", "checkInValidChildView(): sourceView.getChildCount(): null");
                return true;
            }
        }
        return false;
    }

    /**
     * Shrinks the region to end at the bitmap edge, so left 100 and width 1000 on a 1080-wide
     * bitmap becomes 980. A region still out of range makes createBitmap throw, which is logged
     * and gives null.
     */
    private static Bitmap createCropBitmap(int desLeft, int desTop, int cropWidth, int cropHeight, Bitmap bitmapTemp) {
        Bitmap bitmap = null;
        if (!(bitmapTemp == null || desLeft + cropWidth <= bitmapTemp.getWidth() || bitmapTemp.getWidth() - desLeft == cropWidth)) {
            cropWidth = bitmapTemp.getWidth() - desLeft;
        }
        if (!(bitmapTemp == null || desTop + cropHeight <= bitmapTemp.getHeight() || bitmapTemp.getHeight() - desTop == cropHeight)) {
            cropHeight = bitmapTemp.getHeight() - desTop;
        }
        try {
            bitmap = Bitmap.createBitmap(bitmapTemp, desLeft, desTop, cropWidth, cropHeight);
        } catch (IllegalArgumentException e) {
            HwLog.error("UiUtils", "createPreviewBitmapFromView failed createBitmap2");
        }
        return bitmap;
    }

    /**
     * The canvas is scaled before drawing so the view renders directly at preview size.
     */
    private static void drawScaledViewOnBitmap(Bitmap bitmapTemp, View sourceView, float scale) {
        Canvas canvas = new Canvas(bitmapTemp);
        canvas.scale(scale, scale);
        sourceView.draw(canvas);
    }

    /**
     * Sized to the full view times the scale; a zero or negative size makes createBitmap throw
     * IllegalArgumentException, caught to return null.
     */
    private static Bitmap createScaledBitmap(float width, float height, float scale) {
        int dstBitmapWidth = (int) (width * scale);
        int dstBitmapHeight = (int) (height * scale);
        try {
            return Bitmap.createBitmap(dstBitmapWidth, dstBitmapHeight, Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            HwLog.error("UiUtils", "createPreviewBitmapFromView failed createBitmap");
            return null;
        }
    }

    private static void layoutSourceView(int viewSourceWidth, int viewSourceHeight, ViewGroup sourceView) {
        // The view is forced to exactly the given size before
        // layout, so the crop rectangle is computed against that size.
        sourceView.measure(View.MeasureSpec.makeMeasureSpec(viewSourceWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(viewSourceHeight, View.MeasureSpec.EXACTLY));
        sourceView.layout(0, 0, sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight());
    }

    public static boolean isRTL(Context context) {
        if (context == null) {
            return false;
        }
        // Both the manifest RTL support flag and a right-to-left default locale are required.
        boolean isAppWithRTL = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL)
                == ApplicationInfo.FLAG_SUPPORTS_RTL;
        boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
        return isAppWithRTL && isRtl;
    }

    /**
     * set drawable auto mirror
     *
     * @param view view
     * @param <T> generic type
     */
    public static <T extends ImageView> void setDrawableAutoMirror(T view) {
        if (view == null) {
            HwLog.info("UiUtils", "setDrawableAutoMirror error: view is null");
            return;
        }
        // The drawable is marked auto-mirrored and reassigned to the view; a view without a
        // drawable is reassigned null.
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            drawable.setAutoMirrored(true);
        }
        view.setImageDrawable(drawable);
    }

    /**
     * Map adapteritem id from hwinfo id
     *
     * @param hwintInfoId HwintInfo id
     * @return adapteritem id
     */
    public static int mapAdapterItemIdFromHwInfoId(int hwintInfoId) {
        // Reverse lookup: scans the entries for the value equal to the info id and returns its
        // key, so info id 5 gives item 2 on the standard map. Ids 1 to 12 each occur once as a
        // value in both maps, so a match is always found; others pass through.
        if (hwintInfoId < 1 || hwintInfoId > 12) {
            return hwintInfoId;
        }
        int result = hwintInfoId;
        Set<Map.Entry<Integer, Integer>> entries;
        if (CoverCfg.isPorscheOrUdProduct()) {
            entries = THEME_STYLE_MAP_PORSCHE.entrySet();
        } else {
            entries = THEME_STYLE_MAP.entrySet();
        }
        for (Map.Entry<Integer, Integer> entry : entries) {
            HwLog.info("UiUtils", "AdapterItemId key= " + entry.getKey() + " and value= " + entry.getValue());
            result = entry.getKey();
            if (entry.getValue() == hwintInfoId) {
                break;
            }
        }
        return result;
    }

    /**
     * get style name from style id
     *
     * @param styleId styleId
     * @return name
     */
    public static String getStyleNameFromStyleId(int styleId) {
        String name;
        // Ids above 17 use the new-style table; lower ids use one of two brand tables chosen by
        // CoverCfg.isPorscheOrUdProduct().
        if (styleId > 17) {
            name = BrandPresetThemeUtils.getNewStyleThemeNameFromId().get(styleId);
        } else if (CoverCfg.isPorscheOrUdProduct()) {
            name = BrandPresetThemeUtils.getPorscheThemeNameFromId().get(styleId);
        } else {
            name = BrandPresetThemeUtils.getNoPorscheThemeNameFromId().get(styleId);
        }
        return name;
    }

    /**
     * Determine whether the selected clock is a porsche clock
     *
     * @param hwThemeInfo hwThemeInfo
     * @return boolean
     */
    public static boolean isUsePorscheClock(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            return false;
        }
        // No-colour eligible products always use it; otherwise the product must be eligible, the
        // theme must request the font, and digits must not be localized.
        if (isNoColorPorscheClock()) {
            return true;
        }
        return CoverCfg.isPorscheOrUdProduct() && hwThemeInfo.getIsUsePorscheFont(hwThemeInfo) && !useLocalizedNum();
    }

    /**
     * Is it a noColor clock
     *
     * @return isNoColor
     */
    public static boolean isNoColorPorscheClock() {
        return CommonUtils.isSensorhubNoColorProduct() && CoverCfg.isPorscheOrUdProduct()
                && !useLocalizedNum();
    }

    /**
     * Determine if the style uses a mechanical clock
     *
     * @param hwThemeInfo hwThemeInfo
     */
    public static boolean isSpecialPorscheStyle(HwThemeInfo hwThemeInfo) {
        return CoverCfg.isPorscheProduct() && hwThemeInfo != null
                && ("digitAndEarthBackground".equals(hwThemeInfo.getStyleName())
                    || "digitAndPorscheSpeedClock".equals(hwThemeInfo.getStyleName()));
    }

    /**
     * Determine whether the charging prompt is displayed when
     * the charging fold screen is displayed
     *
     * @return isShow
     */
    public static boolean isShowChargingUnfoldTips(Context context) {
        // Requires every condition: a supported product, wired charging (plugged in and not
        // wireless), the folded main screen and AOD time enabled.
        boolean isPluggedIn = BatteryController.getInstance(context).getBatteryStatus().isPluggedIn();
        boolean isPlugougedWireless = BatteryController.getInstance(context).getBatteryStatus().isPluggedWireless();
        boolean isNeedHintUnfold = ScreenParaUtils.isFoldableMainScreen();
        boolean isAodScreenOn = AodApStateManager.getInstance(context).isTimeEnable();
        return CommonUtils.isChargingUnfoldTipsProduct() && isPluggedIn && isNeedHintUnfold
                && isAodScreenOn && !isPlugougedWireless;
    }

    /**
     * Is the porsche logo displayed on the preview screen?
     *
     * @return isShow
     */
    public static boolean isShowPorscheLogo(HwThemeInfo hwThemeInfo) {
        // Needs an eligible product and a theme. Special styles hide the logo with localized
        // digits; otherwise the theme must request the logo and be preset.
        if (!CoverCfg.isPorscheProduct() || hwThemeInfo == null) {
            return false;
        }
        if (isSpecialPorscheStyle(hwThemeInfo) && useLocalizedNum()) {
            return false;
        }
        return hwThemeInfo.getIsShowPorscheLogo() && hwThemeInfo.getPreseated();
    }

    /**
     * Determine whether to use localized numbers
     *
     * @return useLocalizedNum
     */
    public static boolean useLocalizedNum() {
        // Languages whose digits are drawn from NumberFormat instead of images; only the default
        // locale's language code is checked, not the region.
        String language = Locale.getDefault().getLanguage();
        return "ar".equals(language) || "fa".equals(language) || "bn".equals(language)
                || "ne".equals(language) || "mr".equals(language) || "as".equals(language);
    }

    /**
     * Consistent with the am and pm layout positions in the settings-
     * date and time language, excluding Hebrew and Persian
     *
     * @return LeftAmPmNotMirrorLanguage
     */
    public static boolean isLeftAmPmNotMirrorLanguage() {
        String language = Locale.getDefault().getLanguage();
        return "ja".equals(language) || "ko".equals(language) || "si".equals(language)
                || "ta".equals(language) || "bo".equals(language) || "as".equals(language);
    }

    /**
     * Whether am and pm are laid out on the left
     *
     * @return AmPmLeftLanguage
     */
    public static boolean isAmPmLeftLanguage(Context context) {
        if (context == null) {
            HwLog.error("UiUtils", "isAmPmLeftLanguage() --> context is null!");
            return false;
        }
        return isLeftAmPmNotMirrorLanguage() || isRTL(context);
    }

    /**
     * Return the Number corresponding to the font drawable
     *
     * @param num num
     * @return drawable
     */
    public static Drawable getLocaleNumberDrawableByType(Context context, int num, boolean isDualClock,
            HwThemeInfo hwThemeInfo, boolean isUsePorscheClock, ConfigManager configManager) {
        if (context == null || hwThemeInfo == null || configManager == null) {
            return null;
        }
        // Small-digit and signature styles return an already drawn image; only when no painter
        // applies is the number rendered as text below.
        Optional<Drawable> optionalDrawable = getSmallDigitDrawable(context, num, isDualClock, hwThemeInfo,
                configManager);
        if (optionalDrawable.isPresent()) {
            return optionalDrawable.get();
        }

        int[] numberArray = getNumWidthAndHeight(context, num, isDualClock, hwThemeInfo, isUsePorscheClock);
        final int numberWidth = numberArray[0];
        final int numberHeight = numberArray[1];
        Bitmap bitmap = Bitmap.createBitmap(numberWidth, numberHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (isUsePorscheClock) {
            if (CoverCfg.isUltimateProduct()) {
                paint.setTypeface(Typefaces.get("/system/fonts/UltimateDesignFont.ttf"));
            } else {
                paint.setTypeface(Typefaces.get("/system/fonts/PorscheDesignFont.ttf"));
            }
        }
        // Styles without their own background draw the digit as a hole: a black fill plus DST_OUT
        // removes the painted text pixels, leaving a transparent digit on black.
        if (!isStyleHasBackground(hwThemeInfo.getType())
                && !isChinaBirdStyle(hwThemeInfo.getType())
                && !isDigitDefaultStyle(hwThemeInfo.getType())) {
            canvas.drawColor(Color.BLACK);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        setFontColor(hwThemeInfo, paint);
        int pixelSize = getNumSizeId(isDualClock, isUsePorscheClock, hwThemeInfo);
        paint.setTextSize(updateFontForNepal(context, context.getResources().getDimensionPixelSize(pixelSize),
                isDualClock, hwThemeInfo.getType()));
        if (isSingleFullScreenLocalized(isDualClock, hwThemeInfo)) {
            CommonUtils.setHarmonyOsTtf(context, paint, hwThemeInfo.getType(), hwThemeInfo);
        }

        // NumberFormat renders the digit in the current locale's script; 10 is replaced by the
        // locale's time colon.
        String mNumber = NumberFormat.getInstance(Locale.getDefault()).format(num);
        // 10 stands for the time colon
        if (num == 10) {
            mNumber = DateUtil.getTimeFormatColon(context);
        }
        float numWidth = paint.measureText(mNumber);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres horizontally by half the measured width and vertically by the font box: for a
        // 100 px tall bitmap with top -40 and bottom 10 the baseline is 50 + 15 = 65.
        canvas.drawText(mNumber, (int) (numberWidth / 2f - numWidth / 2f),
                (int) (numberHeight / 2f - (fm.bottom + fm.top) / 2f), paint);
        return new BitmapDrawable(bitmap);
    }

    private static boolean isSingleFullScreenLocalized(boolean isDualClock, HwThemeInfo hwThemeInfo) {
        return !isDualClock && FullScreenUtil.isFullScreenAod(hwThemeInfo) && useLocalizedNum();
    }

    private static void setFontColor(HwThemeInfo hwThemeInfo, Paint paint) {
        boolean isFullLayout = FullScreenUtil.isUseFullScreenLayoutType(hwThemeInfo);
        // 全屏根据无障碍高对比度切换字体颜色
        if (isFullLayout && DisplayUtil.isHighTextContrast(GlobalContext.getContext())) {
            paint.setColor(Color.WHITE);
            return;
        }
        // The theme font colour is used for full-screen layouts, new base styles, reduced-preview
        // styles, DIY, bal-fold state and long-take themes; everything else is white. The bitwise
        // | evaluates every operand.
        int type = hwThemeInfo.getType();
        boolean isDiyMedium = BrandPresetThemeUtils.isNeedReducePreviewSizeStyle(type)
                | (DiyUtils.isDiyStyle(type) || ApFoldUtil.isBalFoldState());
        isDiyMedium |= LongTakeUtils.isLongTakeTheme(hwThemeInfo);
        boolean isNeedSetColor = isFullLayout | CapsuleAdjustmentUtils.newBaseStyleType.contains(
                type) | isDiyMedium;
        if (isNeedSetColor) {
            paint.setColor(hwThemeInfo.getFontColor());
        } else {
            paint.setColor(Color.WHITE);
        }
    }

    private static int getNumSizeId(boolean isDualClock, boolean isUsePorscheClock, HwThemeInfo hwThemeInfo) {
        // Priority: outer types 141 and 142, single full-screen localized digits, then dual or
        // single with the alternate font; DIY-2 and new base styles choose the diy2 font size
        // otherwise.
        boolean isNeedUseDiy2Num = hwThemeInfo.getType() == 152
                || hwThemeInfo.getType() == 172
                || hwThemeInfo.getType() == 192;
        isNeedUseDiy2Num |= CapsuleAdjustmentUtils.newBaseStyleType.contains(hwThemeInfo.getType());
        int pixelSize;
        if (hwThemeInfo.getType() == 141) {
            pixelSize = R.dimen.bal_outer_num_font;
        } else if (hwThemeInfo.getType() == 142) {
            pixelSize = R.dimen.bal_outer_style2_num_font;
        } else if (isSingleFullScreenLocalized(isDualClock, hwThemeInfo)) {
            pixelSize = R.dimen.full_screen_num_font_horizontal_localized;
        } else if (isDualClock) {
            if (isUsePorscheClock) {
                pixelSize = CoverCfg.isUltimateProduct() ? R.dimen.dual_time_view_textSize_ud
                    : R.dimen.dual_time_view_textSize_porsche;
            } else {
                pixelSize = isNeedUseDiy2Num ? R.dimen.diy2_dual_num_font : R.dimen.dual_time_view_textSize;
            }
        } else {
            if (isUsePorscheClock) {
                pixelSize = CoverCfg.isUltimateProduct() ? R.dimen.single_time_view_textSize_ud
                    : R.dimen.single_time_view_textSize_porsche;
            } else {
                pixelSize = isNeedUseDiy2Num ? R.dimen.diy2_single_num_font : R.dimen.single_time_view_textSize;
            }
        }
        return pixelSize;
    }

    private static Optional<Drawable> getSmallDigitDrawable(Context context, int num, boolean isDualClock,
            HwThemeInfo hwThemeInfo, ConfigManager configManager) {
        // AP half-fold skips these painters. Online new-base styles and small-digit DIY use
        // HorizontalStyle4Utils, signatures DateViewPainter; an empty Optional tells the caller to
        // draw text.
        if (ApFoldUtil.isHalfFoldState()) {
            return Optional.empty();
        }
        HorizontalStyle4Utils horizontalStyle4Utils = configManager.getHorizontalStyle4Utils();
        if ((CapsuleAdjustmentUtils.newBaseStyleType.contains(hwThemeInfo.getType())
                && "onlineClock".equals(hwThemeInfo.getStyleName()))
                || DiyUtils.isSmallDigitDiy(hwThemeInfo)) {
            // 数字自定义增加个性化设置，不展示时间、日期
            ThemeInfoExtra infoExtra = hwThemeInfo.getInfoExtra();
            if (infoExtra != null && !infoExtra.isShowDateAndTime()) {
                return Optional.ofNullable(new BitmapDrawable(horizontalStyle4Utils.drawTransparentNumText()));
            }
            return Optional.ofNullable(new BitmapDrawable(
                horizontalStyle4Utils.drawNumText(context, num, isDualClock)));
        } else if (AodThemeConst.isAodSignature(hwThemeInfo.getType())) {
            DateViewPainter painter = new DateViewPainter(context);
            return Optional.ofNullable(new BitmapDrawable(painter.drawNumText(hwThemeInfo, num, isDualClock)));
        }
        return Optional.empty();
    }

    private static int[] getNumWidthAndHeight(Context context, int num, boolean isDualClock, HwThemeInfo hwThemeInfo,
            boolean isPorsche) {
        // Starts from default sizes; reduced-preview and new base styles then override by type,
        // with single new-base clocks moved to mid sizes. Dual clocks on full foldable screens
        // adjust height, and medium DIY width when a non-zero width is configured.
        int[] numWidthAndHeight = getNumWidthAndHeightDefault(context, num, isDualClock, hwThemeInfo, isPorsche);
        int numWidth = numWidthAndHeight[0];
        int numHeight = numWidthAndHeight[1];
        if (BrandPresetThemeUtils.isNeedReducePreviewSizeStyle(hwThemeInfo.getType())
                || CapsuleAdjustmentUtils.newBaseStyleType.contains(hwThemeInfo.getType())) {
            final int type = hwThemeInfo.getType();
            if (type == 103 || type == 104) {
                numWidth = isDualClock ? context.getResources()
                    .getDimensionPixelSize(R.dimen.vertical3_dual_num_width) : context.getResources()
                    .getDimensionPixelSize(R.dimen.vertical3_single_num_width);
                numHeight = isDualClock ? context.getResources()
                    .getDimensionPixelSize(R.dimen.vertical3_dual_num_height) : context.getResources()
                    .getDimensionPixelSize(R.dimen.vertical3_single_num_height);
            } else {
                if (type == 152
                           || type == 172
                           || type == 192) {
                    numWidth = isDualClock ? context.getResources()
                        .getDimensionPixelSize(R.dimen.dual_numble_width_mid) : context.getResources()
                        .getDimensionPixelSize(R.dimen.single_numble_width_mid);
                    numHeight = isDualClock ? context.getResources()
                        .getDimensionPixelSize(R.dimen.dual_numble_height_mid) : context.getResources()
                        .getDimensionPixelSize(R.dimen.single_numble_height_mid);
                } else {
                    numWidth = isDualClock ? context.getResources()
                        .getDimensionPixelSize(R.dimen.vertical2_dual_num_width) : context.getResources()
                        .getDimensionPixelSize(R.dimen.vertical2_single_num_width);
                    numHeight = isDualClock ? context.getResources()
                        .getDimensionPixelSize(R.dimen.vertical2_dual_num_height) : context.getResources()
                        .getDimensionPixelSize(R.dimen.vertical2_single_num_height);
                    if (CapsuleAdjustmentUtils.newBaseStyleType.contains(hwThemeInfo.getType())
                            && !isDualClock) {
                        numWidth = context.getResources().getDimensionPixelSize(R.dimen.single_numble_width_mid);
                        numHeight = context.getResources().getDimensionPixelSize(R.dimen.single_numble_height_mid);
                    }
                }
            }
        }
        if (isDualClock && ScreenParaUtils.isFullFoldableScreen()) {
            boolean isDiyMedium = DiyUtils.isDiyMediumDigit(hwThemeInfo);
            if (!isPorsche || ScreenParaUtils.isNeedAdjustClockNumHeight(true)) {
                numHeight = CommonUtils.getDualClockNumberHeight(isDiyMedium);
            }
            if (isDiyMedium) {
                int foldDualWidth = CommonUtils.getDiy2DualClockNumberWidth();
                if (foldDualWidth != 0) {
                    numWidth = foldDualWidth;
                }
            }
        }
        numWidthAndHeight[0] = numWidth;
        numWidthAndHeight[1] = numHeight;
        return numWidthAndHeight;
    }

    private static int[] getNumWidthAndHeightDefault(Context context, int num, boolean isDualClock,
            HwThemeInfo hwThemeInfo, boolean isPorsche) {
        // China-bird styles replace the default sizes; num 10 (the colon) switches to colon width
        // and height; tablet colour clocks of type 10 or 20 then override both with tablet
        // dimensions.
        int type = hwThemeInfo.getType();
        final int numWidth = getNumWidthResId(isDualClock, isPorsche, type);
        int[] chinaBirdWidthAndHeight = getChinaBirdWidthAndHeight(context, hwThemeInfo, isDualClock,
                context.getResources().getDimensionPixelSize(numWidth),
                    getNumHeight(context, isDualClock, isPorsche, type));
        int resultWidth = chinaBirdWidthAndHeight[0];
        int numHeight = chinaBirdWidthAndHeight[1];
        if (num == 10) {
            int numLeven2Width = getNum10WidthResId(isDualClock, isPorsche, numWidth, type);
            resultWidth = context.getResources().getDimensionPixelSize(numLeven2Width);
            numHeight = getNumber10Height(context, isDualClock, isPorsche, numHeight, type);
        }

        if (isTableProductDigitalColorClock(hwThemeInfo)) {
            if (num == 10) {
                int clockColonSize = isDualClock ? (isPorsche ? R.dimen.dual_numble_colon_width_porsche
                        : R.dimen.dual_numble_colon_width1)
                        : (isPorsche ? R.dimen.single_numble_colon_width_porsche
                                : R.dimen.single_numble_colon_simple_width_tablet);
                resultWidth = context.getResources().getDimensionPixelSize(clockColonSize);
                numHeight = isDualClock
                        ? (isPorsche ? context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height_porsche)
                        : context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height1))
                        : context.getResources().getDimensionPixelSize(R.dimen.single_numble_simple_height_tablet);
            } else {
                int clockNumberSize = isDualClock
                        ? (isPorsche ? R.dimen.dual_numble_width_porsche : R.dimen.dual_numble_simple_width_tablet)
                        : (isPorsche ? R.dimen.single_numble_width_porsche : R.dimen.single_numble_simple_width_tablet);
                resultWidth = context.getResources().getDimensionPixelSize(clockNumberSize);
                if (isDualClock) {
                    numHeight = (isPorsche
                            ? context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height_porsche)
                            : context.getResources().getDimensionPixelSize(R.dimen.dual_numble_simple_height_tablet));
                } else {
                    numHeight = context.getResources().getDimensionPixelSize(R.dimen.single_numble_simple_height_tablet);
                }
            }
        }
        return new int[]{resultWidth, numHeight};
    }

    private static int getNumWidthResId(boolean isDualClock, boolean isPorsche, int type) {
        int numWidth;
        if (type == 141) {
            numWidth = R.dimen.bal_outer_num_width;
        } else if (type == 142) {
            numWidth = R.dimen.bal_outer_style2_num_width;
        } else {
            numWidth = isDualClock ? (isPorsche ? R.dimen.dual_numble_width_porsche : R.dimen.dual_numble_width)
                    : (isPorsche ? getSingleClockSingleNumWidthPorsche(type) : R.dimen.single_numble_width);
        }
        return numWidth;
    }

    /**
     * 获取单屏专业版ABC四强图集数字宽度
     *
     * @param type 样式Id
     * @return 专业版单屏数字宽度
     */
    public static int getSingleClockSingleNumWidthPorsche(int type) {
        int numWidthResId = R.dimen.single_numble_width_porsche;
        if (type == 2001 && CommonUtils.isABCProduct()) {
            numWidthResId = R.dimen.full_screen_single_numble_width_porsche;
        }
        return numWidthResId;
    }

    /**
     * 获取单屏ABC四强图集数字宽度，不包含专业版数字宽度
     *
     * @param hwThemeInf 表盘信息
     * @return 单屏ABC四强图集数字宽度
     */
    public static int getSingleClockFullScreenFoldSingleNumWidth(HwThemeInfo hwThemeInf) {
        if (hwThemeInf == null) {
            return R.dimen.full_screen_fold_single_num_width;
        }
        if (hwThemeInf.getType() == 2001
                && isUseUdFont(hwThemeInf) && CommonUtils.isABCProduct()) {
            return R.dimen.full_screen_single_numble_width_porsche;
        }
        return R.dimen.full_screen_fold_single_num_width;
    }

    /**
     * 获取单屏ABC数字高度，不包含专业版数字高度
     *
     * @param isPorsche 是否使能专业版字体
     * @param type 当前样式Id值
     * @return 数字高度
     */
    public static int getSingleClockSingleNumHeight(boolean isPorsche, int type) {
        int numHeightResId = R.dimen.single_numble_height;
        if (type == 2001 && isPorsche && CommonUtils.isABCProduct()) {
            numHeightResId = R.dimen.full_screen_single_num_height_porsche;
        }
        return numHeightResId;
    }

    /**
     * 获取单屏ABC高度，不包含专业版数字高度
     *
     * @param hwThemeInf 表盘信息
     * @return 单屏ABC数字高度
     */
    public static int getSingleClockFullScreenFoldSingleNumHeight(HwThemeInfo hwThemeInf) {
        if (hwThemeInf == null) {
            return R.dimen.full_screen_fold_single_num_height;
        }
        if (hwThemeInf.getType() == 2001
                && isUseUdFont(hwThemeInf) && CommonUtils.isABCProduct()) {
            return R.dimen.full_screen_single_num_height_porsche;
        }
        return R.dimen.full_screen_fold_single_num_height;
    }

    private static int getNumHeight(Context context, boolean isDualClock, boolean isPorsche, int type) {
        int numHeight;
        if (type == 141) {
            numHeight = context.getResources().getDimensionPixelSize(R.dimen.bal_outer_num_height);
        } else if (type == 142) {
            numHeight = context.getResources().getDimensionPixelSize(R.dimen.bal_outer_style2_num_height);
        } else {
            numHeight = isDualClock
                    ? (isPorsche ? context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height_porsche)
                    : context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height))
                    : context.getResources().getDimensionPixelSize(getSingleClockSingleNumHeight(isPorsche, type));
        }
        return numHeight;
    }

    private static boolean isTableProductDigitalColorClock(HwThemeInfo hwThemeInfo) {
        return TabletUtils.isTabletProduct()
                && (hwThemeInfo.getType() == 10
                || hwThemeInfo.getType() == 20);
    }

    private static int getNumber10Height(Context context, boolean isDualClock, boolean isPorsche, int numHeight,
            int type) {
        if (type == 141) {
            numHeight = context.getResources().getDimensionPixelSize(R.dimen.bal_outer_colon_height);
        } else {
            numHeight = isDualClock
                    ? (isPorsche ? context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height_porsche)
                    : context.getResources().getDimensionPixelSize(R.dimen.dual_numble_height1))
                    : context.getResources().getDimensionPixelSize(getSingleClockSingleNumHeight(isPorsche, type));
        }
        return numHeight;
    }

    private static int[] getChinaBirdWidthAndHeight(Context context, HwThemeInfo hwThemeInfo, boolean isDualClock,
            int numWidth, int numHeight) {
        int[] numWidthAndHeight = new int[2];
        int resultWidth = numWidth;
        int resultHeight = numHeight;
        if (isChinaBirdStyle(hwThemeInfo.getType())) {
            resultWidth = isDualClock
                    ? context.getResources().getDimensionPixelSize(R.dimen.dual_vertical_numble_width)
                    : context.getResources().getDimensionPixelSize(R.dimen.single_vertical_numble_width);
            resultHeight = isDualClock
                    ? context.getResources().getDimensionPixelSize(R.dimen.dual_vertical_numble_height)
                    : context.getResources().getDimensionPixelSize(R.dimen.single_vertical_numble_height);
        }
        numWidthAndHeight[0] = resultWidth;
        numWidthAndHeight[1] = resultHeight;
        return numWidthAndHeight;
    }

    private static int updateFontForNepal(Context context, int pixelSize, boolean isDualClock, int type) {
        // 尼泊尼，数字变大
        if (!"ne".equals(Locale.getDefault().getLanguage())) {
            return pixelSize;
        }
        // Only dual clocks of types 10, 20 and 200 get the larger Nepali size; every other case
        // keeps pixelSize.
        if (type == 10 || type == 20
                || type == 200) {
            if (isDualClock) {
                int neDualClockTextSize =
                        context.getResources().getDimensionPixelSize(R.dimen.dual_time_view_textSize_ne);
                return neDualClockTextSize;
            } else {
                return pixelSize;
            }
        }
        return pixelSize;
    }

    /**
     * Create a View, return bitmap
     *
     * @param context    Context
     * @param view       View
     * @param bgColor    bgColor
     * @param bitmapConfig bitmapConfig
     * @return Bitmap
     */
    public static Bitmap createBitmapFromView(Context context, View view, int bgColor, Bitmap.Config bitmapConfig) {
        if (view == null || bitmapConfig == null) {
            return null;
        }
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        HwLog.info("UiUtils", "createBitmapFromView() viewWidth: " + viewWidth + ", viewHeight: " + viewHeight);
        // Needs a laid-out view with positive size, otherwise null. The canvas shifts down by
        // SensorHubAodControl's margin first; drawColor still fills the whole bitmap because it
        // ignores the translation.
        if (viewWidth > 0 && viewHeight > 0) {
            Bitmap bm = Bitmap.createBitmap(viewWidth, viewHeight, bitmapConfig);
            Canvas canvas = new Canvas(bm);
            int artSignatureDiff = SensorHubAodControl.getBaseMarginTopForNoColorPdtUpgrade(context);
            if (artSignatureDiff != 0) {
                canvas.translate(0, artSignatureDiff);
            }
            canvas.drawColor(bgColor);

            view.layout(0, 0, viewWidth, viewHeight);
            view.draw(canvas);
            return bm;
        }
        return null;
    }

    /**
     * 获取表盘数字view
     *
     * @param context        Context
     * @param parent         ViewGroup
     * @param isDualClock    boolean
     * @param hwThemeInfo    hwThemeInfo
     * @param isUsePorsche   boolean
     * @param isChangeFont   boolean
     * @param isEve          boolean
     * @param isComfort      boolean
     * @return clockView ViewGroup
     */
    public static ViewGroup createThemeView(Context context, ViewGroup parent, boolean isDualClock,
            HwThemeInfo hwThemeInfo, boolean isUsePorsche, boolean isChangeFont, boolean isEve,
            boolean isComfort) {
        // Delegates with false as the final isForApDisplay argument.
        return createThemeView(context, parent, isDualClock, hwThemeInfo, isUsePorsche, isChangeFont, isEve,
                isComfort, false);
    }

    public static ViewGroup createThemeView(Context context, ViewGroup parent, boolean lazyBinding,
            HwThemeInfo info, boolean allNotificationGone, boolean showBatteryAndNotification,
            boolean isAnimShown,
            boolean isShowStaticBg, boolean isForApDisplay) {
        if (context == null || info == null) {
            return null;
        }
        int layout = BitmapTransManager.getThemeLayout(context, info, true,
                isShowStaticBg, isForApDisplay);
        // BitmapTransManager chooses the layout; -1 means none and yields null.
        if (layout == -1) {
            return null;
        }

        HwLog.info("UiUtils", "createThemeView layout name: " + getLayoutName(layout)
                + ", theme type " + info.getType());
        // Inflated without attaching, so parent only supplies layout params and the caller decides
        // where the view goes.
        View resultView = LayoutInflater.from(context).inflate(layout, parent, false);
        if (!(resultView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup view = (ViewGroup) resultView;
        CapsuleAdjustmentUtils.revertBaseViewLayoutForOnlineTheme(context, info, view);
        BitmapTransManager.updateAltDecorate(context, view);

        if (allNotificationGone) {
            hideNotificationGroup(view);
        }

        if (showBatteryAndNotification || lazyBinding) {
            // set notification line & battery container gone
            setNtfAndBatteryGone(view);
        }

        // The half-fold post-animation state applies only to AP display with a non-static
        // background.
        boolean isAfterHalfFoldAnim = ApFoldUtil.isHalfFoldState() && !isShowStaticBg
                && isForApDisplay;
        if (isAfterHalfFoldAnim && BitmapTransManager.isSupportFoldView(info)) {
            if (BitmapTransManager.isTimeAlwaysShow(info)) {
                // 时间一直显示，其余隐藏
                hideAllGoneExceptTime(view);
            } else {
                hideTimeAndBattery(info, view);
            }
        }

        // Flags travel by name in a map; updateBackgroundView and its helpers unbox each key, so
        // all five must be set.
        Map<String, Boolean> viewUpdateMap = new HashMap<>();
        viewUpdateMap.put("isAnimShown", isAnimShown);
        viewUpdateMap.put("isShowStaticBg", isShowStaticBg);
        viewUpdateMap.put("isForApDisplay", isForApDisplay);
        viewUpdateMap.put("isForCrop", lazyBinding);
        viewUpdateMap.put("isFromAdapter", showBatteryAndNotification);
        updateBackgroundView(context, view, info, viewUpdateMap);

        if (isAfterHalfFoldAnim) {
            updateFoldView(context, view, info);
        }
        updateContainerSizeForLongTake(context, info, view, parent);
        updateLongTakeView(context, view, info, parent);
        return view;
    }

    private static void hideAllGoneExceptTime(ViewGroup view) {
        // set date views gone
        View currentDateView = view.findViewById(R.id.current_date_view);
        if (currentDateView != null) {
            currentDateView.setVisibility(View.GONE);
        }

        View localDateView = view.findViewById(R.id.local_date_view);
        if (localDateView != null) {
            localDateView.setVisibility(View.GONE);
        }

        // set notification line & battery views gone
        setNtfAndBatteryGone(view);
    }

    private static void updateContainerSizeForLongTake(Context context, HwThemeInfo info, View view,
            ViewGroup parent) {
        // Long-take themes force background_container to a square of long_take_container_size, but
        // only when it sits in a RelativeLayout.
        if (!LongTakeUtils.isLongTakeTheme(info) || view == null) {
            return;
        }
        View container = view.findViewById(R.id.background_container);
        if (container == null) {
            return;
        }
        LayoutParams params = container.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams paramsRelative = (RelativeLayout.LayoutParams)
                    container.getLayoutParams();
            int dimension = context.getResources().getDimensionPixelSize(
                    R.dimen.long_take_container_size);
            paramsRelative.width = dimension;
            paramsRelative.height = dimension;
            container.setLayoutParams(paramsRelative);
        }
    }

    private static void updateFoldView(Context context, ViewGroup view, HwThemeInfo info) {
        // base_view_area_parent must exist. With LinearLayout params it gets wrap width,
        // horizontal centring and a half-fold top margin by type; art signatures also clear the
        // enclosing LinearLayout's top margin. Preset background images then get a fixed width.
        View baseViewAreaParent = view.findViewById(R.id.base_view_area_parent);
        LayoutParams params = baseViewAreaParent.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams paramsLinear = (LinearLayout.LayoutParams) params;
            paramsLinear.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            paramsLinear.gravity = Gravity.CENTER_HORIZONTAL;
            if (BitmapTransManager.isSupportFoldView(info)) {
                paramsLinear.topMargin = (int) context.getResources()
                        .getDimension(R.dimen.art3_dual_margin_top);
                if (info.getType() == 201) {
                    paramsLinear.topMargin = (int) context.getResources()
                            .getDimension(R.dimen.art3_dual_margin_top)
                            + (int) context.getResources()
                            .getDimension(R.dimen.dual_time_body_height_mid);
                }
                // The extra is read without a null check, so fold-supported themes must carry one.
                if (!info.getInfoExtra().isShowDateAndTime() && info.getInfoExtra()
                        .isShowBatteryAndNotification()) {
                    paramsLinear.topMargin = (int) context.getResources()
                            .getDimension(R.dimen.art2_single_half_fold_margin_top);
                }
            } else {
                if (info.getType() == 20
                        || info.getType() == 10) {
                    paramsLinear.topMargin = (int) context.getResources()
                            .getDimension(R.dimen.digital_single_half_fold_margin_top);
                } else if (isArtSign(info.getType())) {
                    paramsLinear.topMargin = (int) context.getResources()
                            .getDimension(R.dimen.art2_single_half_fold_margin_top);
                } else if (info.getType() == 1000) {
                    paramsLinear.topMargin = (int) context.getResources()
                            .getDimension(R.dimen.art2_single_half_fold_margin_top);
                } else if (info.getType() == 1021) {
                    paramsLinear.topMargin = (int) context.getResources()
                            .getDimension(R.dimen.art_style_single_half_fold_margin_top);
                } else {
                    paramsLinear.topMargin = 0;
                }
            }
            baseViewAreaParent.setLayoutParams(paramsLinear);
            ViewParent viewParent = baseViewAreaParent.getParent();
            if (isArtSign(info.getType())
                    && viewParent != null && (viewParent instanceof LinearLayout)) {
                LinearLayout linerLayout = (LinearLayout) viewParent;
                LayoutParams linearLayoutParams = linerLayout.getLayoutParams();
                if (linearLayoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayoutParams;
                    layoutParams.topMargin = 0;
                    linerLayout.setLayoutParams(layoutParams);
                }
            }
        }
        updateImageWidth(context, view, info);
    }

    private static void updateImageWidth(Context context, ViewGroup view, HwThemeInfo info) {
        ImageView image = view.findViewById(R.id.background_theme_image);
        if (image == null) {
            return;
        }
        LayoutParams pictureParams = image.getLayoutParams();
        if (pictureParams instanceof LinearLayout.LayoutParams && info.getPreseated()) {
            LinearLayout.LayoutParams layerParams = (LinearLayout.LayoutParams) pictureParams;
            layerParams.width = (int) context.getResources()
                    .getDimension(R.dimen.preseat_width);
            image.setLayoutParams(layerParams);
        }
    }

    private static void hideTimeAndBattery(HwThemeInfo info, ViewGroup view) {
        // Hides the whole base area only when the extra shows neither date and time nor battery
        // and notification.
        if (info == null || info.getInfoExtra() == null) {
            return;
        }

        if (info.getInfoExtra().isShowDateAndTime()
                || info.getInfoExtra().isShowBatteryAndNotification()) {
            return;
        }
        View group = view.findViewById(R.id.base_view_area);
        if (group != null) {
            group.setVisibility(View.GONE);
        }
    }

    private static void setNtfAndBatteryGone(ViewGroup view) {
        View notification = view.findViewById(R.id.notification_line);

        if (notification != null) {
            notification.setVisibility(View.GONE);
        }
        View batteryContainer = view.findViewById(R.id.battery_view_container);
        if (batteryContainer != null) {
            batteryContainer.setVisibility(View.GONE);
        }
        View batteryParent = view.findViewById(R.id.battery_view);
        if (batteryParent != null) {
            batteryParent.setVisibility(View.GONE);
        }
    }

    // hide notification group view
    private static void hideNotificationGroup(ViewGroup view) {
        // INVISIBLE, unlike setNtfAndBatteryGone, so the line keeps its space in the layout.
        View notification = view.findViewById(R.id.notification_line);
        if (notification != null) {
            notification.setVisibility(View.INVISIBLE);
        }
    }

    private static void updateLongTakeView(Context context, ViewGroup view, HwThemeInfo info,
            ViewGroup parent) {
        if (context == null || view == null || info == null) {
            HwLog.error("UiUtils", "updateLongTakeView get null params");
            return;
        }

        // The guide animation layout is found from the parent's root. It stays INVISIBLE only for
        // long-take themes with decor 1901, a non-default picture and the first animation not yet
        // played; otherwise it is GONE.
        if (parent != null) {
            View root = parent.getRootView();
            View animationLayout = root.findViewById(R.id.guide_animation_layout);
            if (animationLayout != null) {
                if (LongTakeUtils.isLongTakeTheme(info)
                        && info.getDecor() == 1901
                        && !LongTakeUtils.getCurrentPicPath().equals("default")
                        && !LongTakeUtils.isFirstAnimationPlayed(context)) {
                    animationLayout.setVisibility(View.INVISIBLE);
                } else {
                    animationLayout.setVisibility(View.GONE);
                }
            }
        }

        int decor = info.getDecor();
        ImageView decoration = view.findViewById(R.id.decoration_theme_image);
        ImageView mask = view.findViewById(R.id.decoration_mask_image);
        if (decoration == null || mask == null) {
            return;
        }

        // Decorated long-take themes show both overlays; half-fold uses CENTER and centres the
        // image views, otherwise FIT_XY stretches them.
        if (LongTakeUtils.isLongTakeTheme(info) && LongTakeUtils.DECORATION_CANDI.contains(decor)) {
            ImageView.ScaleType scaleType = ApFoldUtil.isHalfFoldState() ? ScaleType.CENTER
                    : ScaleType.FIT_XY;
            decoration.setScaleType(scaleType);
            mask.setScaleType(scaleType);
            setMaskAndDecor(decor, mask, decoration);
            mask.setVisibility(View.VISIBLE);
            decoration.setVisibility(View.VISIBLE);
            if (ApFoldUtil.isHalfFoldState()) {
                // 设置长按动图容器为居中，而不是默认的左上角
                setViewGravityForLongTake(decoration);
                setViewGravityForLongTake(mask);
                setViewGravityForLongTake(view.findViewById(R.id.long_take_theme_image));
            }
        } else {
            decoration.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        }
    }

    private static void setViewGravityForLongTake(View view) {
        if (view == null) {
            return;
        }
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        }
    }

    private static void setMaskAndDecor(int type, ImageView mask, ImageView decoration) {
        LongTakeImgCacher imgCacher = LongTakeImgCacher.getInstance();

        // The index is the decor id minus 1901, so 1903 gives 2. Cached bitmaps are preferred,
        // else a non-empty file path is decoded; cached lists must hold at least index + 1
        // entries.
        int index = type - 1900 - 1;
        // get mask
        if (imgCacher.getMasks() != null && !imgCacher.getMasks().isEmpty()
                && imgCacher.getMasks().get(index) != null) {
            mask.setBackground(new BitmapDrawable(imgCacher.getMasks().get(index)));
        } else {
            String maskPath = LongTakeUtils.getLongTakeMaskPath(type);
            if (!maskPath.equals("")) {
                mask.setBackground(new BitmapDrawable(BitmapFactory.decodeFile(maskPath)));
            }
        }
        // get decoration
        if (imgCacher.getDecorations() != null && !imgCacher.getDecorations().isEmpty()
                && imgCacher.getDecorations().get(index) != null) {
            decoration.setBackground(new BitmapDrawable(imgCacher.getDecorations().get(index)));
        } else {
            String decorPath = LongTakeUtils.getLongTakeDecorationPath(type);
            if (!decorPath.equals("")) {
                decoration.setBackground(new BitmapDrawable(BitmapFactory.decodeFile(decorPath)));
            }
        }

    }


    public static void updateBackgroundView(Context context, ViewGroup view,
            HwThemeInfo info,
            Map viewUpdateMap) {

        if (context == null || view == null || info == null) {
            HwLog.error("UiUtils", "updateBackgroundView get null params");
            return;
        }

        // Unboxed values, so "isForApDisplay" and "isShowStaticBg" must be present in the map.
        boolean forApDisplay = (Boolean) viewUpdateMap.get("isForApDisplay");
        boolean isShowStaticBg = (Boolean) viewUpdateMap.get("isShowStaticBg");

        ImageView imageView = view.findViewById(R.id.background_theme_image);

        // In the half-open animation, long-take themes switch to long_take_theme_image and type
        // 201 to the avatar image; whichever view is current is the one loaded below.
        boolean isHalfOpenAnim = BitmapTransManager.isSupportFoldView(info) && !isShowStaticBg
                && forApDisplay;
        // in half fold state, switch to the long take image view
        if (LongTakeUtils.isLongTakeTheme(info) && isHalfOpenAnim
                && ApFoldUtil.isHalfFoldState()) {
            imageView.setVisibility(View.GONE);
            View longTakeImageView = view.findViewById(R.id.long_take_theme_image);
            imageView = longTakeImageView instanceof ImageView
                    ? (ImageView) longTakeImageView : imageView;
            imageView.setVisibility(View.VISIBLE);
        }
        if (info.getType() == 201
                && isHalfOpenAnim
                && ApFoldUtil.isHalfFoldState()) {
            imageView.setVisibility(View.GONE);
            View avatarImageView = view.findViewById(R.id.background_avatar_image);
            imageView = avatarImageView instanceof ImageView
                    ? (ImageView) avatarImageView : imageView;
            imageView.setVisibility(View.VISIBLE);
        }

        updateAvatarBusyBackground(view, info);

        int styleType = info.getType();

        // Themes with no background resource and no special type stop here after a margin update.
        if (checkNoUpdateBackgroundView(context, view, info, forApDisplay, imageView)) {
            return;
        }

        View baseView = view.findViewById(R.id.base_view_area_parent);
        View baseView1 = view.findViewById(R.id.base_view_area);

        // Order: base margin, base-area margin, signature, big-bold adjustments, then the bitmap.
        updateBaseMargin(context, styleType, baseView, info, forApDisplay);

        updateBaseAreaMargin(context, styleType, baseView1, info);


        setSignatureText(baseView1, context, info);

        adjustViewForBigBold(context, view, info);

        loadBitmap(context, view, info, viewUpdateMap, imageView);
    }

    private static void loadBitmap(Context context, ViewGroup view, HwThemeInfo info,
            Map viewUpdateMap, ImageView imageView) {
        boolean forApDisplay = (Boolean) viewUpdateMap.get("isForApDisplay");
        int styleType = info.getType();
        if (imageView != null) {
            // DIY and long-take themes on AP display animate unless the image type is 2; otherwise
            // the stored background bitmap is loaded. Type 18 also sets up its swing layers in
            // every case.
            if (DiyUtils.isDiyStyle(info.getType()) || LongTakeUtils.isLongTakeTheme(info)) {
                ThemeInfoExtra themeInfoExtra = info.getInfoExtra();
                if (forApDisplay && themeInfoExtra != null) {
                    if (themeInfoExtra.getImageType() != 2) {
                        AnimationUtils.runAnimation(context, info,
                            imageView, null, true);
                        return;
                    }
                }
                Bitmap bitmap = null;
                if (LongTakeUtils.isLongTakeTheme(info)) {
                    bitmap = BitmapUtils.getLongTakeBgFromPath(context, false);
                } else {
                    bitmap = BitmapUtils.getUserCustomBgFromPath(context, false);
                }
                HwLog.info("UiUtils", "updateBackgroundView forCrop "
                        + ((Boolean) viewUpdateMap.get("isForCrop")).booleanValue() + ", bitmap " + bitmap);
                ShapeUtils.updateListItemShape(context, view, info, forApDisplay);
                imageView.setVisibility(View.VISIBLE);
                // A missing extra is created before setBackGround, which reads it.
                if (info.getInfoExtra() == null) {
                    info.setInfoExtra(new ThemeInfoExtra(info));
                }
                setBackGround(info, bitmap, imageView, context);
            } else if (FullScreenUtil.isFullScreenWithoutDigitBg(info)
                    || ADreamUtils.isADreamStyle(info)) {
                fillFullScreenBackGround(context, info, viewUpdateMap,
                        imageView, forApDisplay);
            } else if (checkDrawVerticalTypeBackGround(context, imageView,
                    styleType, info.getStyleName())) {
                HwLog.info("UiUtils", "checkDrawVerticalTypeBackGround");
            } else if (HollowOutUtils.isHollowOutStyle(info)) {
                fillHollowOutBackGround(context, info, viewUpdateMap, imageView, forApDisplay);
            } else {
                fillBackground(context, info, imageView, viewUpdateMap);
            }
        }
        if (info.getType() == 18) {
            boolean isAnimShown = (Boolean) viewUpdateMap.get("isAnimShown");
            if (isAnimShown && info.getAnimationable()) {
                AnimationUtils.runAnimationSwingAod(context, info,
                        view, true);
            } else {
                setSwingAodBackground(context, info, view, isAnimShown);
            }
        }
    }

    private static void fillFullScreenBackGround(Context context, HwThemeInfo info,
            Map viewUpdateMap, ImageView imageView, boolean forApDisplay) {
        imageView.setVisibility(View.VISIBLE);
        SymbolStickFoldThemeUtil.setShowAodWhenApDisplay(
                forApDisplay && !(Boolean) viewUpdateMap.get("isShowStaticBg"));
        boolean needRoundCornerForBg = isNeedShowRoundCorner(info, forApDisplay,
                (Boolean) viewUpdateMap.get("isFromAdapter"));
        // Round corners need AP-solution support, notch hiding, full-screen AOD, AP display and a
        // call not from an adapter. Grayscale policy value 2 adds a mask foreground.
        if (needRoundCornerForBg) {
            imageView.setImageBitmap(getBitmapForRoundCorner(
                    FullScreenUtil.getCropPressDarkBitmap(false)));
        } else {
            imageView.setImageBitmap(getFullScreenBitmap(FullScreenUtil
                    .getCropPressDarkBitmap(false)));
        }
        if (AodConfig.getAodImageGrayscalePolicy() == 2) {
            imageView.setForeground(new ColorDrawable(
                    context.getColor(R.color.full_screen_mask)));
        }
    }

    private static Bitmap getFullScreenBitmap(Bitmap bitmap) {
        Bitmap bmp = bitmap;
        // Large foldable screens crop the bitmap through FullScreenUtil; others use it unchanged,
        // and null passes through.
        if (bitmap != null && ScreenParaUtils.isLargeFoldableScreen()) {
            bmp = FullScreenUtil.cropBitmapForFullScreen(bitmap, true, true);
        }
        return bmp;
    }

    private static boolean isNeedShowRoundCorner(HwThemeInfo info,
            boolean forApDisplay, boolean isFromAdapter) {
        // The secure setting must equal 1, the value named HIDE_NOTCH_OPEN above.
        boolean hasNotch = Settings.Secure.getInt(GlobalContext.getContext().getContentResolver(),
                "display_notch_status", 0) == 1;
        return ApSolutionUtil.isSupportApSolution()
                && FullScreenUtil.isFullScreenAod(info) && hasNotch && !isFromAdapter
                && forApDisplay;
    }

    private static Bitmap getBitmapForRoundCorner(Bitmap bitmap) {
        if (bitmap == null) {
            return bitmap;
        }

        // Copies the bitmap into RGB_565 and paints a black band as tall as the status bar across
        // the top; the source bitmap is not modified.
        Bitmap bitmapWithStatusbar = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvasWithStatusbar = new Canvas(bitmapWithStatusbar);
        canvasWithStatusbar.drawBitmap(bitmap, 0f, 0f, null);

        if (getStatusBarHeight() <= 0) {
            initStatusBarHeight(GlobalContext.getContext());
        }
        Bitmap statusBarBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                getStatusBarHeight(), Bitmap.Config.RGB_565);
        Canvas statusbarCanvas = new Canvas(statusBarBitmap);
        statusbarCanvas.drawColor(Color.BLACK);
        canvasWithStatusbar.drawBitmap(statusBarBitmap, 0f, 0f, null);

        return bitmapWithStatusbar;
    }

    private static void setSwingAodBackground(Context context, HwThemeInfo info,
            ViewGroup view, boolean isAnimShown) {
        if (context == null || info == null || view == null) {
            HwLog.error("UiUtils", "setSwingAodBackground() --> get null params!");
            return;
        }
        // Four layers use the background name with suffixes _1 to _4 and are applied only when all
        // four views and drawables exist. The move animation is posted when shown, or once when
        // InteractiveStyleUtils asks, clearing that flag.
        String bgInit = info.getBgRes();
        String bgFirst = bgInit + "_1";
        String bgFirstForeground = info.getBgRes() + "_2";
        String bgSecond = info.getBgRes() + "_3";
        String bgSecondForeground = info.getBgRes() + "_4";
        final Drawable bgDrawableInit = AnimationUtils.getAnimationDrawable(context, bgFirst, info);
        final Drawable bgDrawableFirst = AnimationUtils.getAnimationDrawable(context,
                bgFirstForeground, info);
        final Drawable bgDrawableSecond = AnimationUtils.getAnimationDrawable(context, bgSecond,
                info);
        final Drawable bgDrawableSecondForeground =
                AnimationUtils.getAnimationDrawable(context, bgSecondForeground, info);

        View initBackground = view.findViewById(R.id.foreground_theme_image0);
        View firstForeground = view.findViewById(R.id.foreground_theme_image1);
        View secondBackground = view.findViewById(R.id.foreground_theme_image2);
        View secondForeground = view.findViewById(R.id.foreground_theme_image3);
        if (initBackground != null && firstForeground != null
                && secondBackground != null && secondForeground != null) {
            boolean isSwingAnimationable =
                    bgDrawableInit != null && bgDrawableFirst != null
                            && bgDrawableSecond != null && bgDrawableSecondForeground != null;
            if (isSwingAnimationable) {
                initBackground.setBackground(bgDrawableInit);
                firstForeground.setForeground(bgDrawableFirst);
                secondBackground.setForeground(bgDrawableSecond);
                secondForeground.setForeground(bgDrawableSecondForeground);
            }
        }
        if (isAnimShown) {
            GlobalContext.getUIHandler().post(() -> AnimationUtils.moveAnimation(info,
                    initBackground, firstForeground,
                    secondBackground, secondForeground));
        } else if (InteractiveStyleUtils.getAnimation()) {
            GlobalContext.getUIHandler().post(() -> AnimationUtils.moveAnimation(info,
                    initBackground, firstForeground,
                    secondBackground, secondForeground));
            InteractiveStyleUtils.setAnimation(false);
        }
    }

    private static void setBackGround(HwThemeInfo info, Bitmap bitmap,
            ImageView imageView, Context context) {
        // User pictures use FIT_XY, or CENTER in half-fold for fold-supported themes. Without one,
        // long-take shows the edited picture or an add icon, and others a photo placeholder.
        if (bitmap != null && info.getInfoExtra().isUserSetPicture()) {
            ScaleType scaleType = ApFoldUtil.isHalfFoldState()
                    && BitmapTransManager.isSupportFoldView(info)
                    ? ScaleType.CENTER : ScaleType.FIT_XY;
            imageView.setScaleType(scaleType);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setScaleType(ScaleType.CENTER);
            if (LongTakeUtils.isLongTakeTheme(info)) {
                Bitmap imgBitmap = SerializeUtil.getDeskEditedPicForLongTake();
                if (imgBitmap != null) {
                    imageView.setImageBitmap(imgBitmap);
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(
                            R.drawable.ic_public_add));
                }
            } else {
                imageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_photo));
            }
        }
    }

    private static void updateAvatarBusyBackground(ViewGroup view, HwThemeInfo info) {
        if (!info.getIsAvatar()) {
            return;
        }
        final ImageView avatarBusy = view.findViewById(R.id.avatar_busy_background);
        final ImageView mask = view.findViewById(R.id.avatar_mask);
        // For avatars the mask starts visible. A path containing "10010001" shows the busy
        // background on AP-solution products and hides the mask; any other non-empty path hides
        // busy and shows the mask.
        if (mask != null) {
            mask.setVisibility(View.VISIBLE);
        }
        if (avatarBusy == null || mask == null || !info.getIsAvatar()) {
            return;
        }
        String avatarPath = AvatarHelper.getNewAvatarActionPath(info.getStyleName());
        if (!TextUtils.isEmpty(avatarPath)) {
            HwLog.info("UiUtils", "updateBackgroundView avatarPath " + avatarPath);
            if (avatarPath.contains("10010001")) {
                if (ApSolutionUtil.isSupportApSolution()) {
                    avatarBusy.setVisibility(View.VISIBLE);
                }
                mask.setVisibility(View.GONE);
            } else {
                avatarBusy.setVisibility(View.GONE);
                mask.setVisibility(View.VISIBLE);
            }
        }
    }

    private static boolean checkDrawVerticalTypeBackGround(Context context, ImageView backgroundView, int type,
            String itemName) {
        // Returns true for 102 and 1021 even when no bitmap is found. Lookup order: temporary
        // cache by item name, the saved file (with _dual in dual windows), then the default
        // bitmap, which is saved for next time.
        if (type != 102 && type != 1021) {
            return false;
        }
        String bitmapName;
        if (MultiDpiUtil.isDual(context)) {
            bitmapName = itemName + "_dual";
        } else {
            bitmapName = itemName;
        }
        Bitmap artBitmap = DataManager.getInstance(context).getArtMainTemporaryBitmap(itemName);
        if (artBitmap == null) {
            artBitmap = BitmapFactory.decodeFile(SerializeUtil.getArtItemBitmapPath(context, bitmapName));
        }
        if (artBitmap == null) {
            // fall back to the default bitmap and cache it for later use
            artBitmap = GetColorBitmapFormAlgorithm.getDefaultBitmap(context, bitmapName);
            BitmapUtils.savePicToSdcard(artBitmap,
                    SerializeUtil.getArtItemBitmapPath(GlobalContext.getContext(), bitmapName));
        }
        if (artBitmap != null) {
            backgroundView.setImageBitmap(artBitmap);
        }
        return true;
    }

    private static boolean checkNoUpdateBackgroundView(Context context, ViewGroup styleLayout, HwThemeInfo themeInfo,
            boolean isForApDisplay, ImageView backgroundView) {
        int type = themeInfo.getType();
        // An empty bgRes means no background unless the type is DIY, vertical, long-take,
        // full-screen or half-screen magazine.
        if ("".equals(themeInfo.getBgRes()) && !DiyUtils.isDiyStyle(type) && type != 102 && type != 1021
                && type != 103 && type != 101 && !LongTakeUtils.isLongTakeTheme(themeInfo)
                && !FullScreenUtil.isFullScreenAod(themeInfo)
                && !MagazineThemeUtil.isHalfScreenMagazineAodType(themeInfo.getType())) {
            HwLog.info("UiUtils", "updateBackgroundView() -->has no bgReg");
            updateBaseMargin(context, type, styleLayout.findViewById(R.id.base_view_area_parent), themeInfo,
                    isForApDisplay);
            if (backgroundView != null) {
                backgroundView.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    private static void fillHollowOutBackGround(Context context, HwThemeInfo themeInfo, Map params,
            ImageView backgroundView, boolean isForApDisplay) {
        boolean isAnimShown = (Boolean) params.get("isAnimShown");
        boolean isFromAdapter = (Boolean) params.get("isFromAdapter");
        Drawable drawable = null;
        // Animation runs through AnimationUtils. Otherwise non-adapter views show the side bitmap
        // at its own size and return, and adapter views load the cover image. The animated and
        // cover paths size the view to a square of BitmapGenerator's width.
        if (isAnimShown && HollowOutPreviewManager.getInstance().isNeedPlayAnim()) {
            if (ApSolutionUtil.isSupportApSolution()) {
                updateAnimationIndex(themeInfo, isForApDisplay);
                AnimationUtils.runAnimation(context, themeInfo, backgroundView, null, true);
            } else {
                AnimationUtils.runAnimation(context, themeInfo, backgroundView);
            }
        } else {
            if (!isFromAdapter) {
                Bitmap sideBitmap = HollowOutBitmapUtils.getSideBitmap(context);
                if (sideBitmap != null) {
                    backgroundView.setImageBitmap(sideBitmap);
                    ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
                    layoutParams.height = sideBitmap.getHeight();
                    layoutParams.width = sideBitmap.getWidth();
                    backgroundView.setLayoutParams(layoutParams);
                }
                return;
            }
            drawable = BitmapUtils.getHollowDrawableFromPath(HollowOutUtils.getCoverPicName(themeInfo), context);
        }
        ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
        layoutParams.height = BitmapGenerator.getBitmapWidth();
        layoutParams.width = BitmapGenerator.getBitmapWidth();
        backgroundView.setLayoutParams(layoutParams);
        setBackgroundImageDrawable(themeInfo, drawable, backgroundView);
    }

    private static void fillBackground(Context context, HwThemeInfo themeInfo, ImageView backgroundView, Map params) {
        boolean isAnimShown = (Boolean) params.get("isAnimShown");
        boolean isForApDisplay = (Boolean) params.get("isForApDisplay");
        boolean isShowStaticBg = (Boolean) params.get("isShowStaticBg");
        // Without animation, source priority is: festival for non-preset, brand customized
        // (downloaded weather themes separately), MDM, the custom theme path from
        // ThemeParserUtils, avatar (action path then theme path), then super symbol or simple
        // style.
        if (isAnimShown && themeInfo.getAnimationable()) {
            if (ApSolutionUtil.isSupportApSolution()) {
                updateAnimationIndex(themeInfo, isForApDisplay);
                AnimationUtils.runAnimation(context, themeInfo, backgroundView, null, true);
            } else {
                AnimationUtils.runAnimation(context, themeInfo, backgroundView);
            }
        } else {
            String bgRes = themeInfo.getBgRes();
            Drawable drawableFromPath;
            if (!themeInfo.getPreseated() && !TextUtils.isEmpty(themeInfo.getFestivalName())) {
                drawableFromPath = BitmapUtils.getDrawableFromPath(bgRes, context, true, true,
                        themeInfo.getFestivalName());
            } else if (themeInfo.getBrandCustomized()) {
                drawableFromPath = themeInfo.isWeatherAod() && themeInfo.getIsDownloaded()
                        ? BitmapUtils.getWeatherDrawableFromPath(themeInfo, context, true)
                        : BitmapUtils.getDrawableFromPath(bgRes, context, true, false, themeInfo.getFestivalName());
            } else if (themeInfo.isMdmCustomized()) {
                drawableFromPath = BitmapUtils.getCustThemeDrawable(context,
                        BitmapUtils.getCustDrawablePath(context, bgRes, "/data/themes/mdm" + File.separator));
            } else if (themeInfo.isVmallCustomized()) {
                drawableFromPath = BitmapUtils.getCustThemeDrawable(context,
                        BitmapUtils.getCustDrawablePath(context, bgRes,
                        ThemeParserUtils.getVmallThemePath() + File.separator));
            } else if (themeInfo.getIsAvatar()) {
                drawableFromPath = (Drawable) AvatarHelper.getDrawableFromAvatarPath(context,
                        "pattern_clock_background_avatar", AvatarHelper.getNewAvatarActionPath(themeInfo.getStyleName()))
                        .orElse((Drawable) AvatarHelper.getDrawableFromAvatarPath(context,
                        "pattern_clock_background_avatar", ThemeUtils.getRealThemePath()).orElse(null));
            } else {
                if (isForApDisplay && !isShowStaticBg && CommonUtils.isSuperSymbolTheme()) {
                    // the super symbol image is loaded with a short delay
                    GlobalContext.getUIHandler().postDelayed(() -> {
                        Drawable superSymbolDrawable = BitmapUtils.getCustThemeDrawable(context,
                                "/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/"
                                + Settings.Secure.getString(GlobalContext.getContext().getContentResolver(),
                                "super_symbol_aod_image"));
                        setBackgroundImageDrawable(themeInfo, superSymbolDrawable, backgroundView);
                    }, 100L);
                    return;
                }
                drawableFromPath = getSimpleStyleBg(context, themeInfo);
            }
            setBackgroundImageDrawable(themeInfo, drawableFromPath, backgroundView);
        }
    }

    private static Drawable getSimpleStyleBg(Context context, HwThemeInfo themeInfo) {
        String bgRes = themeInfo.getBgRes();
        // Full paths inside the download folder are decoded directly; other names resolve as
        // packaged drawables through a configuration copy with uiMode overwritten, so the lookup
        // does not depend on the device's current uiMode.
        if (!TextUtils.isEmpty(bgRes)
                && bgRes.contains("/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/")) {
            return BitmapUtils.getCustThemeDrawable(context, bgRes);
        }
        int identifier = context.getResources().getIdentifier(bgRes, "drawable", "com.huawei.aod");
        if (identifier > 0) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.uiMode = 16;
            return context.createConfigurationContext(configuration).getResources().getDrawable(identifier);
        }
        HwLog.error("UiUtils",
                "background res not existed for style:\t" + themeInfo.getName() + " with res id:\t" + bgRes);
        return null;
    }

    private static void setBackgroundImageDrawable(HwThemeInfo themeInfo, Drawable drawable, ImageView backgroundView) {
        // A null drawable logs and leaves the view unchanged. Tablets delegate placement;
        // half-fold half-screen magazine themes centre the image.
        if (drawable == null) {
            HwLog.error("UiUtils", "background drawable is null");
            return;
        }
        if (TabletUtils.isTabletProduct()) {
            TabletUtils.setBackGroundImageView(themeInfo, drawable, backgroundView);
            return;
        }
        if (ApFoldUtil.isHalfFoldState() && MagazineThemeUtil.isHalfScreenMagazineAodType(themeInfo.getType())) {
            backgroundView.setScaleType(ImageView.ScaleType.CENTER);
        }
        backgroundView.setImageDrawable(drawable);
    }

    private static void updateAnimationIndex(HwThemeInfo themeInfo, boolean isForApDisplay) {
        // On AP display, specific style names and avatars reset SwitchTimeStyleActivity's
        // animation index to 0 before their animation runs.
        if (isForApDisplay && ("moonlightForestClock".equals(themeInfo.getStyleName()) || themeInfo.getIsAvatar()
                || "weather".equals(themeInfo.getStyleName()))) {
            SwitchTimeStyleActivity.setAnimIndex(0);
        }
    }

    private static void updateBaseMargin(Context context, int type, View baseView, HwThemeInfo themeInfo,
            boolean isForApDisplay) {
        // Only LinearLayout params are changed, and the margin is recomputed on every call from
        // type and window mode.
        if (context != null && themeInfo != null && baseView != null) {
            if (needUpdateBaseMarginStyle(themeInfo, type, isForApDisplay)) {
                ViewGroup.LayoutParams layoutParams = baseView.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
                    linearParams.topMargin = getBaseViewMarginTopByType(context, type, themeInfo, isForApDisplay);
                    baseView.setLayoutParams(linearParams);
                }
            }
            return;
        }
        HwLog.info("UiUtils", "updateBaseMargin() --> get null params! context: " + context + " themeInfo: "
                + themeInfo + " view: " + baseView);
    }

    private static boolean needUpdateBaseMarginStyle(HwThemeInfo themeInfo, int type, boolean isForApDisplay) {
        // Type list for margin updates; art signatures 105 to 110 qualify only on AP display.
        return type == 11 || type == 13 || type == 14 || type == 201 || type == 16 || type == 18 || type == 23
                || DiyUtils.isDiyStyle(themeInfo.getType()) || type == 20 || type == 10 || type == 1000
                || type == 102 || type == 1021 || type == 103 || type == 104 || type == 200 || type == 101
                || needUpdateTopMargin(type, isForApDisplay) || LongTakeUtils.isLongTakeTheme(themeInfo)
                || MagazineThemeUtil.isHalfScreenMagazineAodType(type);
    }

    private static void updateBaseAreaMargin(Context context, int type, View baseAreaView, HwThemeInfo themeInfo) {
        // Vertical and full-screen-without-digit themes set base_view_area's margin when it is in
        // a RelativeLayout; baseAreaView must not be null for those types.
        if (type == 102 || type == 1021 || type == 103 || type == 104 || type == 101
                || FullScreenUtil.isFullScreenWithoutDigitBg(themeInfo)) {
            ViewGroup.LayoutParams layoutParams = baseAreaView.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                relativeParams.topMargin = getBaseAreaViewMarginTopByType(context, type, themeInfo);
                baseAreaView.setLayoutParams(relativeParams);
            }
        }
    }

    public static boolean isShowBatteryAndNotification(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            HwLog.error("UiUtils", "isShowBatteryAndNotification() --> get null params");
            return false;
        }
        // A theme without extras counts as showing battery and notification; the date-and-time
        // check below also defaults to true, while font colour and user picture default to 0 and
        // false.
        ThemeInfoExtra infoExtra = themeInfo.getInfoExtra();
        if (infoExtra == null) {
            return true;
        }
        return infoExtra.isShowBatteryAndNotification();
    }

    public static int getFontColor(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            HwLog.error("UiUtils", "getFontColor() --> get null params");
            return 0;
        }
        ThemeInfoExtra infoExtra = themeInfo.getInfoExtra();
        if (infoExtra == null) {
            return 0;
        }
        return infoExtra.getFontColor();
    }

    public static boolean isShowDateAndTime(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            HwLog.error("UiUtils", "isShowDateAndTime() --> get null params");
            return false;
        }
        ThemeInfoExtra infoExtra = themeInfo.getInfoExtra();
        if (infoExtra == null) {
            return true;
        }
        return infoExtra.isShowDateAndTime();
    }

    public static boolean isUserSetPicture(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            HwLog.error("UiUtils", "isUserSetPicture() --> get null params");
            return false;
        }
        ThemeInfoExtra infoExtra = themeInfo.getInfoExtra();
        if (infoExtra == null) {
            return false;
        }
        return infoExtra.isUserSetPicture();
    }

    private static Bitmap createPreviewBitmapFromViewEx(Context context, ViewGroup realGroup, HwThemeInfo themeInfo,
            Point centerPoint, boolean isDoubleClockAndHasWallPaper, boolean adaptiveType, int longSide) {
        // Forwards the applying and list flags as the cropper's adapter flags and the small width
        // as its type; the default -1 never adds extra crop height, since only type 1 does.
        PreviewBitmapCropper cropper = new PreviewBitmapCropper(context, realGroup, themeInfo, centerPoint,
                isDoubleClockAndHasWallPaper, adaptiveType, longSide);
        cropper.draw();
        return cropper.getTarget();
    }

    public static void showOrHidePorscheLogo(Context context, View porscheLogoView, boolean needAnimation,
            long duration, HwThemeInfo themeInfo) {
        // Invalid arguments only log. Eligible themes become visible at once or after an alpha
        // animation from 0 to 1 that sets VISIBLE at its end; others are hidden.
        if (context != null && porscheLogoView != null && duration >= 0L && themeInfo != null) {
            boolean showPorscheLogo = isShowPorscheLogo(themeInfo);
            if (CoverCfg.isPorscheProduct() && showPorscheLogo) {
                if (!needAnimation) {
                    porscheLogoView.setVisibility(View.VISIBLE);
                } else {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(porscheLogoView, "alpha",
                            new float[]{0.0F, 1.0F});
                    animator.setInterpolator(
                            android.view.animation.AnimationUtils.loadInterpolator(context, 34078724));
                    animator.setDuration(duration);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            porscheLogoView.setVisibility(View.VISIBLE);
                        }
                    });
                    animator.start();
                }
                return;
            }
            porscheLogoView.setVisibility(View.GONE);
            return;
        }
        HwLog.warn("UiUtils", " showOrHidePorscheLogo get invalid para. target: " + porscheLogoView
                + ", themeInfo: " + themeInfo);
    }

    public static boolean isDefaultMoveRange(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            HwLog.warn("UiUtils", " themeInfo is null.");
            return false;
        }
        String styleName = themeInfo.getStyleName();
        HwLog.info("UiUtils", "isDefaultMoveRange styleName: " + styleName);

        if ("colorDigitalClock".equals(styleName) || "porscheClock".equals(styleName) || "whiteDigitalClock".equals(styleName)) {
            HwLog.info("UiUtils", "isDefaultMoveRange is true.");
            return true;
        }
        return false;
    }

    public static int getSystemDimen(Context context, int resId) {
        if (context == null) {
            return 0;
        }
        TypedValue typedValue = new TypedValue();
        // Resolves a theme attribute to its resource and reads that resource's size in pixels.
        context.getTheme().resolveAttribute(resId, typedValue, true);
        return context.getResources().getDimensionPixelSize(typedValue.resourceId);
    }

    public static int getResIdentifier(String name, String defType, int defaultResId) {
        // getIdentifier returns 0 for an unknown name, which is replaced by the default id.
        int identifier = GlobalContext.getContext().getResources().getIdentifier(name, defType, "com.huawei.aod");
        if (identifier != 0) {
            return identifier;
        }
        return defaultResId;
    }

    public static void adjustViewForBigBold(Context context, View styleLayout, HwThemeInfo themeInfo) {
        // Only big-bold capable themes change: vertical styles also move the lunar date, and the
        // time body is always translated.
        if (context != null && themeInfo != null && styleLayout != null
                && BigBoldUtil.isSupportBigBoldClockStyle(themeInfo)) {
            if (BigBoldUtil.isVerticalClockStyle(themeInfo)) {
                updateLunarDateViewLayoutPosition(context, styleLayout);
            }
            BigBoldUtil.translateTimeBody(styleLayout.findViewById(R.id.time_body));
        }
    }

    private static void updateLunarDateViewLayoutPosition(Context context, View styleLayout) {
        DateView dateView = (DateView) styleLayout.findViewById(R.id.current_date_view);
        LunarDateView lunarDateView = (LunarDateView) styleLayout.findViewById(R.id.current_lunar_date_view);
        if (dateView != null && lunarDateView != null) {
            TextView signatureView = (TextView) styleLayout.findViewById(R.id.lock_screen_signature);
            ViewGroup.LayoutParams dateParams = dateView.getLayoutParams();
            ViewGroup.LayoutParams lunarParams = lunarDateView.getLayoutParams();
            // With no signature text the lunar date gets one set of relative rules, a top margin
            // and zero start margin, and the date view gains a rule; with text the rules are
            // swapped, the top margin cleared and a start margin set.
            if (signatureView == null || TextUtils.isEmpty(signatureView.getText())) {
                if (lunarParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lunarLayoutParams = (RelativeLayout.LayoutParams) lunarParams;
                    lunarLayoutParams.removeRule(6);
                    lunarLayoutParams.removeRule(17);
                    lunarLayoutParams.addRule(3, R.id.current_date_view);
                    lunarLayoutParams.addRule(14);
                }
                if (lunarParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lunarParams;
                    marginLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.full_screen_single_clock_lunar_date_margin_top);
                    marginLayoutParams.setMarginStart(0);
                }
                lunarDateView.setLayoutParams(lunarParams);
                if (dateParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) dateParams).addRule(14);
                }
                dateView.setLayoutParams(dateParams);
                return;
            }
            if (lunarParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lunarLayoutParams = (RelativeLayout.LayoutParams) lunarParams;
                lunarLayoutParams.removeRule(3);
                lunarLayoutParams.removeRule(14);
                lunarLayoutParams.addRule(6, R.id.current_date_view);
                lunarLayoutParams.addRule(17, R.id.current_date_view);
            }
            if (lunarParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) lunarParams;
                marginLayoutParams2.topMargin = 0;
                marginLayoutParams2.setMarginStart(context.getResources().getDimensionPixelSize(R.dimen.full_screen_single_clock_lunar_date_margin_start));
            }
            lunarDateView.setLayoutParams(lunarParams);
            if (dateParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) dateParams).removeRule(14);
            }
            dateView.setLayoutParams(dateParams);
        }
    }

    public static boolean isDisabledChangeStyle(Context context) {
        HwThemeInfo vmallThemeInfo;
        // Only colour AOD builds can be locked. MDM-enabled devices use the secure setting;
        // otherwise an Ecota version with a locking custom theme disables style changes.
        if (context == null || !CommonUtils.IS_COLOR_AOD_ENABLE) {
            return false;
        }
        if (CommonUtils.getMdmEnableFlag(context)) {
            return isMdmDisabledChangeStyle(context);
        }
        if (!CommonUtils.isEcotaVersion() || (vmallThemeInfo = ThemeParserUtils.getVmallThemeInfo(context)) == null || !vmallThemeInfo.isDisabledChangeStyle()) {
            return false;
        }
        return true;
    }

    public static boolean isMdmDisabledChangeStyle(Context context) {
        return context != null && CommonUtils.getMdmEnableFlag(context) && OsUtils.getSecurityInt(context, "aod_disable_changestyle", 0) == 1;
    }

    public static void showVmallToast(Context context) {
        if (context == null) {
            return;
        }
        Context wrapper = new ContextThemeWrapper(context, 33947656);
        Toast noStyleToast = Toast.makeText(wrapper, R.string.toast_disabled_change_style, Toast.LENGTH_LONG);
        // Looks up the platform's "message" text view inside the toast so its text can be centered.
        TextView toastTextView = (TextView) noStyleToast.getView().findViewById(wrapper.getResources().getIdentifier("message", "id", "android"));
        if (toastTextView != null) {
            toastTextView.setGravity(Gravity.CENTER);
        }
        noStyleToast.show();
    }

    public static void setSignatureText(View styleLayout, Context context, HwThemeInfo themeInfo) {
        TextView signatureView;
        // Only full-screen AOD layouts that contain a signature view are touched; an empty
        // signature hides it. High contrast overrides the colour, dual clocks get a fixed width,
        // and single clocks a measured one.
        if (styleLayout != null && context != null && themeInfo != null && FullScreenUtil.isFullScreenAod(themeInfo)
                && (signatureView = (TextView) styleLayout.findViewById(R.id.lock_screen_signature)) != null) {
            String lockScreenSignature = BigBoldUtil.getLockScreenSignature(context);
            if (TextUtils.isEmpty(lockScreenSignature)) {
                signatureView.setVisibility(View.GONE);
                return;
            }
            signatureView.setText(lockScreenSignature);
            signatureView.setTextColor(DisplayUtil.isHighTextContrast(context) ? -1 : themeInfo.getFontColor());
            signatureView.setVisibility(View.VISIBLE);
            if (TimeUtils.isDualClockStyle(themeInfo)) {
                signatureView.setWidth((int) context.getResources().getDimension(R.dimen.full_screen_dual_clock_signature_width));
            } else {
                updateSignatureView(styleLayout);
            }
        }
    }

    private static void updateSignatureView(View styleLayout) {
        TextView signatureView = (TextView) styleLayout.findViewById(R.id.lock_screen_signature);
        if (signatureView == null) {
            return;
        }
        if (TextUtils.isEmpty(signatureView.getText())) {
            signatureView.setVisibility(View.GONE);
            return;
        }
        View timeBodyView = styleLayout.findViewById(R.id.time_body);
        View dateView = styleLayout.findViewById(R.id.current_date_view);
        View lunarDateView = styleLayout.findViewById(R.id.current_lunar_date_view);
        // Width is the larger of the time body and date plus lunar date plus margin, each measured
        // unconstrained.
        if (timeBodyView != null && dateView != null && lunarDateView != null) {
            // Each view reports its natural size before it
            // has been laid out.
            int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            timeBodyView.measure(unspecifiedSpec, unspecifiedSpec);
            dateView.measure(unspecifiedSpec, unspecifiedSpec);
            lunarDateView.measure(unspecifiedSpec, unspecifiedSpec);
            signatureView.setWidth(Math.max(timeBodyView.getMeasuredWidth(), dateView.getMeasuredWidth() + lunarDateView.getMeasuredWidth() + styleLayout.getContext().getResources().getDimensionPixelSize(R.dimen.full_screen_single_clock_lunar_date_margin_start)));
        }
    }

    public static SpannableString getSpannableString(String src, int color) {
        if (src == null) {
            HwLog.warn("UiUtils", "getSpannableString text is null");
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(src);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 33);
        return spannableString;
    }

    public static String getCurrentTitle(List<CustomHwSubHeader> subHeaderList, int scrollY) {
        CustomHwSubHeader target = getTargetView(subHeaderList, scrollY);
        // Falls back to the style title when no header has scrolled past.
        if (target != null) {
            return target.getText();
        } else {
            return GlobalContext.getContext().getResources().getString(R.string.preview_item_title_style);
        }
    }

    private static CustomHwSubHeader getTargetView(List<CustomHwSubHeader> subHeaderList, int scrollY) {
        if (subHeaderList == null || subHeaderList.size() == 0) {
            return null;
        }
        // Headers are scanned in list order, so the result is the last visible header at or above
        // scrollY plus padding; bottoms 100, 400 and 900 with scrollY 420 and padding 16 give the
        // second.
        CustomHwSubHeader result = null;
        int padding = (int) GlobalContext.getContext().getResources().getDimension(R.dimen.padding_m);
        for (CustomHwSubHeader subHeader : subHeaderList) {
            if (subHeader == null || subHeader.getVisibility() != View.VISIBLE) {
                continue;
            }
            // stop at the first visible header that is not laid out yet or lies below the scroll position
            if (subHeader.getBottom() == 0 || scrollY + padding < subHeader.getBottom()) {
                break;
            }
            result = subHeader;
        }
        return result;
    }

    /**
     * hide keyboard with activity
     *
     * @param activity activity
     * @return is hide successful
     */
    public static boolean hideSoftInputWindow(Activity activity) {
        if (activity == null) {
            return false;
        }
        HwLog.info("UiUtils", activity + " hideSoftInputWindow");
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        Window window = activity.getWindow();

        // Hides only when the manager reports active input; returns whether hiding succeeded, and
        // false otherwise.
        boolean isKeyBoardActive = (imm != null) && (imm.isActive()) && (window != null);
        if (isKeyBoardActive) {
            View decorView = window.getDecorView();
            return imm.hideSoftInputFromWindow(decorView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    public static int getColorBackGroundResId(boolean isDualStyle, int pos) {
        // Positions 0 to 7 map to gradient drawables; any other value gets position 0's.
        switch (pos) {
            case 0:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_0 : R.drawable.single_clock_gradation_color_0;
            case 1:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_1 : R.drawable.single_clock_gradation_color_1;
            case 2:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_2 : R.drawable.single_clock_gradation_color_2;
            case 3:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_3 : R.drawable.single_clock_gradation_color_3;
            case 4:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_4 : R.drawable.single_clock_gradation_color_4;
            case 5:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_5 : R.drawable.single_clock_gradation_color_5;
            case 6:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_6 : R.drawable.single_clock_gradation_color_6;
            case 7:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_7 : R.drawable.single_clock_gradation_color_7;
            default:
                return isDualStyle ? R.drawable.dual_clock_gradation_color_0 : R.drawable.single_clock_gradation_color_0;
        }
    }

    /**
     * Clamps a span to a limit: start 100, size 900 and limit 960 give 860; getCropWidth applies
     * the same rule.
     */
    private static int getCropHeight(int start, int size, int limit) {
        return start + size > limit ? limit - start : size;
    }

    private static int getCropWidth(int start, int size, int limit) {
        return start + size > limit ? limit - start : size;
    }

    private static int getDualAnalogLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_analog_clock : R.layout.style_dual_analog_clock;
    }

    /**
     * Digital pickers share this shape: runtime returns the style_ layout, and settings return
     * dynamic variants only when not a static preview and dynamic, online choosing the _online
     * file.
     */
    private static int getDualDigitalChinaLayout(boolean isSettingLayout, boolean isStaticPreview, boolean isOnline,
            boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_dual_digital_clock_china;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_dual_digital_clock_china_dynamic_online;
            }
            return R.layout.setting_style_dual_digital_clock_china_dynamic;
        }
        return R.layout.setting_style_dual_digital_clock_china;
    }

    private static int getDualDigitalPorscheChinaLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_dual_digital_clock_china_porsche;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_dual_digital_clock_china_porsche_dynamic_online;
            }
            return R.layout.setting_style_dual_digital_clock_china_porsche_dynamic;
        }
        return R.layout.setting_style_dual_digital_clock_china_porsche;
    }

    private static int getDualDigitalPorscheLayout(boolean isSettingLayout, boolean isStaticPreview, boolean isOnline,
            boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_dual_digital_clock_porsche;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_dual_digital_clock_porsche_dynamic_online;
            }
            return R.layout.setting_style_dual_digital_clock_porsche_dynamic;
        }
        return R.layout.setting_style_dual_digital_clock_porsche;
    }

    private static int getDualSimpleDigitalChinaLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_dual_digital_clock_china_simple;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_dual_digital_clock_china_dynamic_online_simple;
            }
            return R.layout.setting_style_dual_digital_clock_china_dynamic_simple;
        }
        return R.layout.setting_style_dual_digital_clock_china_simple;
    }

    private static int getDualSimpleDigitalGeneralLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_dual_digital_clock_general_simple;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_dual_digital_clock_general_dynamic_online_simple;
            }
            return R.layout.setting_style_dual_digital_clock_general_dynamic_simple;
        }
        return R.layout.setting_style_dual_digital_clock_general_simple;
    }

    private static int getDualVertical2DigitalChinaLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical2_clock_china
                : R.layout.style_dual_vertical2_clock_china;
    }

    private static int getDualVertical2DigitalChinaLayoutSmall(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical2_clock_china_small
                : R.layout.style_dual_vertical2_clock_china_small;
    }

    private static int getDualVertical2DigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical2_clock : R.layout.style_dual_vertical2_clock;
    }

    private static int getDualVertical2DigitalLayoutSmall(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical2_clock_small
                : R.layout.style_dual_vertical2_clock_small;
    }

    /**
     * Unlike the other digital pickers, the online flag also changes the runtime layout here.
     */
    private static int getDualVertical3DigitalChinaLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic) {
        if (!isSettingLayout) {
            if (isOnline) {
                return R.layout.style_dual_vertical3_clock_china_online;
            }
            return R.layout.style_dual_vertical3_clock_china;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_dual_vertical3_clock_china_dynamic_online;
            }
            return R.layout.setting_style_dual_vertical3_clock_china_dynamic;
        }
        return R.layout.setting_style_dual_vertical3_clock_china;
    }

    private static int getDualVertical3DigitalLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic) {
        if (!isSettingLayout) {
            if (isOnline) {
                return R.layout.style_dual_vertical3_clock_online;
            }
            return R.layout.style_dual_vertical3_clock;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_dual_vertical3_clock_dynamic_online;
            }
            return R.layout.setting_style_dual_vertical3_clock_dynamic;
        }
        return R.layout.setting_style_dual_vertical3_clock;
    }

    private static int getDualVertical4DigitalChinaLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical4_clock_china
                : R.layout.style_dual_vertical4_clock_china;
    }

    private static int getDualVertical4DigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical4_clock : R.layout.style_dual_vertical4_clock;
    }

    private static int getDualVertical5DigitalButterflyLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical5_clock_butterfly
                : R.layout.style_dual_vertical5_clock_butterfly;
    }

    private static int getDualVertical5DigitalChinaLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical5_clock_china
                : R.layout.style_dual_vertical5_clock_china;
    }

    private static int getDualVertical5DigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical5_clock : R.layout.style_dual_vertical5_clock;
    }

    private static int getDualVerticalDigitalChinaLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical_clock_china
                : R.layout.style_dual_vertical_clock_china;
    }

    private static int getDualVerticalDigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_dual_vertical_clock : R.layout.style_dual_vertical_clock;
    }

    private static int getNum10WidthResId(boolean isDual, boolean isPorsche, int position, int clockType) {
        if (clockType == 141) {
            return R.dimen.bal_outer_colon_width;
        }
        // Type 141 has its own colon width; other types choose by dual mode and font.
        return isDual ? isPorsche ? R.dimen.dual_numble_colon_width_porsche : R.dimen.dual_numble_colon_width1
                : isPorsche ? R.dimen.single_numble_colon_width_porsche : R.dimen.single_numble_colon_width;
    }

    private static int getSimpleSingleDigitalLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_single_digital_clock_simple;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_single_digital_clock_dynamic_online_simple;
            }
            return R.layout.setting_style_single_digital_clock_dynamic_simple;
        }
        return R.layout.setting_style_single_digital_clock_simple;
    }

    private static int getSingleAnalogClockLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_single_analog_clock : R.layout.style_single_analog_clock;
    }

    private static int getSingleArtSignatureLayout(boolean isDual, boolean isSettingLayout) {
        if (isDual) {
            return isSettingLayout ? R.layout.settings_style_dual_art_signature : R.layout.style_dual_art_signature;
        }
        return isSettingLayout ? R.layout.settings_style_single_art_signature : R.layout.style_single_art_signature;
    }

    private static int getSingleDigitalLayout(boolean isSettingLayout, boolean isStaticPreview, boolean isOnline,
            boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_single_digital_clock;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_single_digital_clock_dynamic_online;
            }
            return R.layout.setting_style_single_digital_clock_dynamic;
        }
        return R.layout.setting_style_single_digital_clock;
    }

    private static int getSinglePorscheDigitalLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic) {
        if (!isSettingLayout) {
            return R.layout.style_single_digital_clock_porsche;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline) {
                return R.layout.setting_style_single_digital_clock_porsche_dynamic_online;
            }
            return R.layout.setting_style_single_digital_clock_porsche_dynamic;
        }
        return R.layout.setting_style_single_digital_clock_porsche;
    }

    private static int getSingleVertical2DigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_single_vertical2_digital_clock
                : R.layout.style_single_vertical2_digital_clock;
    }

    /**
     * Either online flag selects the online variants, including static settings previews.
     */
    private static int getSingleVertical3DigitalLayout(boolean isSettingLayout, boolean isStaticPreview,
            boolean isOnline, boolean isDynamic, boolean isOnlineStyle) {
        if (!isSettingLayout) {
            if (isOnline | isOnlineStyle) {
                return R.layout.style_single_vertical3_digital_clock_online;
            }
            return R.layout.style_single_vertical3_digital_clock;
        }
        if (!isStaticPreview && isDynamic) {
            if (isOnline | isOnlineStyle) {
                return R.layout.setting_style_single_vertical3_digital_clock_dynamic_online;
            }
            return R.layout.setting_style_single_vertical3_digital_clock_dynamic;
        }
        if (isOnline | isOnlineStyle) {
            return R.layout.setting_style_single_vertical3_digital_clock_online;
        }
        return R.layout.setting_style_single_vertical3_digital_clock;
    }

    private static int getSingleVertical4DigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_single_vertical4_digital_clock
                : R.layout.style_single_vertical2_digital_clock;
    }

    private static int getSingleVertical5DigitalButterflyLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_single_vertical5_digital_clock_butterfly
                : R.layout.style_single_vertical5_digital_clock_butterfly;
    }

    private static int getSingleVertical5DigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_single_vertical5_digital_clock
                : R.layout.style_single_vertical5_digital_clock;
    }

    private static int getSingleVerticalDigitalLayout(boolean isSettingLayout) {
        return isSettingLayout ? R.layout.setting_style_single_vertical_digital_clock
                : R.layout.style_single_vertical_digital_clock;
    }

    public static boolean isArtSign(int type) {
        return type == 105 || type == 106 || type == 107 || type == 108 || type == 109 || type == 110;
    }

    private static boolean isArtSignatures(int type) {
        return type == 105 || type == 106 || type == 107 || type == 108 || type == 109 || type == 110;
    }

    private static boolean isDigitDefaultStyle(int type) {
        return type == 10;
    }

    private static boolean isDigitalDefault(int type) {
        return type == 10 || type == 20;
    }

    /**
     * Used by fillHeightStyle to exempt list previews of these types.
     */
    private static boolean isFillHeight(int type) {
        return type == 13 || type == 5001 || type == 5002 || type == 5003 || type == 14 || type == 201 || type == 16
                || type == 3000 || type == 18 || type == 23;
    }

    public static boolean isPorscheStyle(int type) {
        return type == 200;
    }

    /**
     * True only when requested and the type is an art signature, 105 to 110.
     */
    private static boolean needUpdateTopMargin(int type, boolean isNeedUpdate) {
        return isNeedUpdate && type >= 105 && type <= 110;
    }

    /**
     * Single-use helper for full foldable screens: construct with the view and flags, call draw()
     * once, then read getTarget(). draw() measures to screen width and a type-dependent height,
     * computes crop and target sizes, renders scaled onto black, crops and rescales.
     */
    private static class PreviewBitmapCropper {
        private Context context;
        private ViewGroup sourceView;
        private HwThemeInfo themeInfo;
        private Point screenSize;
        private Bitmap target;
        private boolean isFromPreviewAdapter;
        private boolean isFromStyleListAdapter;
        private int startX;
        private int startY;
        private int cropWidth;
        private int cropHeight;
        private float dstWidth;
        private float dstHeight;

        /**
         * A value of 1 enables extra crop height on big-fold sensor-hub products; -1 comes from
         * the short overload.
         */
        private int preViewBitmapCropperType = -1;

        /**
         * PreviewBitmapCropper
         *
         * @param context context
         * @param sourceView sourceView
         * @param themeInfo themeInfo
         * @param screenSize screenSize
         * @param isFromPreviewAdapter isFromPreviewAdapter
         * @param isFromStyleListAdapter isFromStyleListAdapter
         * @param previewAodLayoutUtilsType previewAodLayoutUtilsType
         */
        public PreviewBitmapCropper(Context context, ViewGroup sourceView, HwThemeInfo themeInfo,
                                    Point screenSize, boolean isFromPreviewAdapter, boolean isFromStyleListAdapter,
                                    int previewAodLayoutUtilsType) {
            this.context = context;
            this.sourceView = sourceView;
            this.themeInfo = themeInfo;
            this.screenSize = screenSize;
            this.isFromPreviewAdapter = isFromPreviewAdapter;
            this.isFromStyleListAdapter = isFromStyleListAdapter;
            this.preViewBitmapCropperType = previewAodLayoutUtilsType;
        }

        public Bitmap getTarget() {
            return target;
        }

        /**
         * draw
         */
        public void draw() {
            int screenWidth = screenSize.x;
            // The height may differ from screenSize.y for half-screen, DIY and certain clock types
            // on some products.
            int screenHeight = getHeight(themeInfo, screenSize);

            int specW = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
            int specH = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY);
            sourceView.measure(specW, specH);
            sourceView.layout(0, 0, sourceView.getMeasuredWidth(), sourceView.getMeasuredHeight());

            if (!isFromPreviewAdapter && !isFromStyleListAdapter) {
                // outside the adapters the background container is drawn without its foreground
                View backgroundContainerView = sourceView.findViewById(R.id.background_container);
                if (backgroundContainerView != null) {
                    backgroundContainerView.setForeground(null);
                }
            }

            // Full-screen AOD keeps the whole screen at scale 1.
            if (FullScreenUtil.isFullScreenAod(themeInfo)) {
                startX = 0;
                startY = 0;
                cropWidth = screenSize.x;
                dstWidth = screenSize.x;
                cropHeight = screenSize.y;
                dstHeight = screenSize.y;
            } else {
                getCropWidthAndHeight(screenWidth, screenHeight);
                getDestWidthAndHeight();
            }

            // dstWidth over cropWidth drives the render; a 900 px crop to 300 px gives scale 1/3.
            float scale = dstWidth / cropWidth;
            if (scale == 0) {
                scale = 1.0f;
            }

            // The bitmap keeps the unscaled view size while content is drawn scaled, so only its
            // top-left part receives the view.
            Bitmap origin = Bitmap.createBitmap(sourceView.getWidth(), sourceView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(origin);
            c.drawColor(Color.BLACK);
            c.scale(scale, scale);
            sourceView.draw(c);

            Bitmap bitmapToDraw = origin;
            try {
                // The crop origin is scaled like the content; if the region does not fit, the
                // exception is logged and the whole bitmap is rescaled instead.
                bitmapToDraw = Bitmap.createBitmap(origin, (int) (startX * scale), (int) (startY * scale), (int) dstWidth,
                        (int) dstHeight, null, true);
            } catch (IllegalArgumentException e) {
                HwLog.error("UiUtils", " createAndCropBitmap error");
            }

            HwLog.info("UiUtils", " createScaledBitmap dstWidth:" + dstWidth + " dstHeight:" + dstHeight);
            target = Bitmap.createScaledBitmap(bitmapToDraw, (int) dstWidth, (int) dstHeight, true);
        }

        private void getCropWidthAndHeight(int screenWidth, int screenHeight) {
            // Defaults to the whole screen; a type rule narrows it and may lengthen the bottom,
            // then both sizes are clamped to the measured view.
            startX = 0;
            startY = 0;
            cropWidth = screenWidth;
            cropHeight = screenHeight;
            Rect rect = getCropRectByType(screenSize, sourceView, context, themeInfo);
            if (rect != null) {
                startX = rect.left;
                startY = rect.top;
                rect.bottom += getCropRectExtrasCropHeight(
                        this.preViewBitmapCropperType, themeInfo.getType());
                cropWidth = rect.right - rect.left;
                cropHeight = rect.bottom - rect.top;
            }
            if (startX + cropWidth > sourceView.getWidth()) {
                cropWidth = sourceView.getWidth() - startX;
            }
            if (startY + cropHeight > sourceView.getHeight()) {
                cropHeight = sourceView.getHeight() - startY;
            }
        }

        private static int getCropRectExtrasCropHeight(int previewViewBitmapCropperType, int themeInfoType) {
            if (!CommonUtils.isSensorHubBigFoldProduct()) {
                return 0;
            }
            // extra height only applies to cropper type 1 on a single screen
            if (previewViewBitmapCropperType != 1
                    || MultiDpiUtil.isDual(GlobalContext.getContext())) {
                return 0;
            }
            if (ABCProductUtils.isGHorizontalState()) {
                return 0;
            }
            int res = 0;
            Context context = GlobalContext.getContext();
            // Types 14 and 16 take the _20dp offset, and 18 the _12dp one.
            if (themeInfoType == 14
                    || themeInfoType == 16) {
                res = context.getResources().getDimensionPixelOffset(R.dimen.crop_rect_extras_crop_height_20dp);
            }

            if (themeInfoType == 18) {
                res = context.getResources().getDimensionPixelOffset(R.dimen.crop_rect_extras_crop_height_12dp);
            }
            return res;
        }

        private void getDestWidthAndHeight() {
            // from PreviewAdapter
            // 将目标尺寸分别设置为响应的固定尺寸
            final float previewLayoutWidth = context.getResources()
                    .getDimension(R.dimen.rv_item_width);
            final float previewBorderWidth = context.getResources()
                    .getDimension(R.dimen.stroke_line_width);
            final float previewBgWidth = previewLayoutWidth - previewBorderWidth * 5;

            // other callers
            final float diyStyleItemWidth = context.getResources()
                    .getDimension(R.dimen.introduction_width);
            final float diyStyleItemHeight = context.getResources()
                    .getDimension(R.dimen.introduction_height);

            // StyleListAdapter
            final float normalStyleListItemWidth = context.getResources()
                    .getDimension(R.dimen.style_list_item_width);

            if (cropHeight > cropWidth
                    || (!isFromPreviewAdapter && fillHeightStyle(this.isFromStyleListAdapter, themeInfo.getType()))) {
                if (isFromPreviewAdapter) {
                    dstHeight = previewBgWidth;
                } else if (isFromStyleListAdapter) {
                    dstHeight = normalStyleListItemWidth;
                } else {
                    dstHeight = diyStyleItemHeight;
                }
                dstWidth = cropWidth * dstHeight / cropHeight;
            } else {
                if (isFromPreviewAdapter) {
                    dstWidth = previewBgWidth;
                } else if (isFromStyleListAdapter) {
                    dstWidth = normalStyleListItemWidth;
                } else {
                    dstWidth = diyStyleItemWidth;
                }
                dstHeight = cropHeight * dstWidth / cropWidth;
            }
        }

        private static int getHeight(HwThemeInfo themeInfo, Point screenSize) {
            // Half-screen, DIY, long-take and magazine types use the real screen height on some
            // products; adjustable types may then take the real height on fold-rotation products
            // or a fixed height on ABC products, the later check winning.
            int height = screenSize.y;
            Set<Integer> halfScreenStyles = Stream.of(14, 201, 16, 18, 23)
                    .collect(Collectors.toSet());
            if ((halfScreenStyles.contains(themeInfo.getType()) || DiyUtils.isDiyStyle(themeInfo.getType())
                    || LongTakeUtils.isLongTakeTheme(themeInfo) || MagazineThemeUtil.isHalfScreenMagazineAodType(themeInfo.getType()))
                    && (CommonUtils.isTahProduct() || ScreenParaUtils.isFullFoldableScreen())) {
                height = ScreenParaUtils.getRealScreenHeight();
            }
            if (isShouldAdjustHeightClockType(themeInfo)) {
                if (CommonUtils.isFoldRotationProduct() && !ScreenParaUtils.isLowDensityTeton()) {
                    height = ScreenParaUtils.getRealScreenHeight();
                }
                if (CommonUtils.isABCProduct()) {
                    height = 2232;
                }
            }
            return height;
        }

        private static boolean isShouldAdjustHeightClockType(HwThemeInfo themeInfo) {
            return DiyUtils.isDiyStyle(themeInfo.getType())
                    || LongTakeUtils.isLongTakeTheme(themeInfo)
                    || themeInfo.getType() == 101
                    || themeInfo.getType() == 1000
                    || themeInfo.getType() == 102
                    || themeInfo.getType() == 1021
                    || themeInfo.getType() == 103
                    || themeInfo.getType() == 16
                    || themeInfo.getType() == 18
                    || themeInfo.getType() == 23
                    || MagazineThemeUtil.isHalfScreenMagazineAodType(themeInfo.getType());
        }
    }
}
