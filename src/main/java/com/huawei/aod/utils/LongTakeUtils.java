package com.huawei.aod.utils;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.hiai.nlu.sdk.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Long take for utils
 *
 */
public class LongTakeUtils {
    private static final String FIRST_ANIMATION_PLAYED = "first_animation_played";

    private static final String TAG = "LongTakeUtils";

    /**
     * default path of current picture
     */
    public static final String CURRENT_PIC_PATH_DEFAULT = "default";

    /**
     * static picture id
     */
    public static final String CURRENT_PIC_PATH_STATIC = "staticWallpaper";

    /**
     * long take theme base id
     */
    public static final int DECORATION_CODE_BASE = 1900;

    /**
     * long take theme types id list
     */
    public static final List<Integer> DECORATION_CANDI = new ArrayList<Integer>() {
        {
            add(1901);
            add(1902);
            add(1903);
            add(1904);
        }
    };

    /**
     * long take childTheme types id list
     */
    public static final List<Integer> TYPE_CANDI = new ArrayList<Integer>() {
        {
            add(191);
            add(192);
            add(193);
        }
    };

    /**
     * theme path
     */
    public static final String THEME_PATH = File.separator + "data" + File.separator + "skin";
    /**
     * current path of preview wallpaper
     */
    public static final String PREVIEW_WALLPAPER_PATH = THEME_PATH + File.separator + "wallpaper"
            + File.separator + "home_wallpaper_0.jpg";

    /**
     * Decoration parent path
     */
    private static final String DECORATION_PARENT_PATH = ThemeUtils.getRealThemePath();

    private static final String DECORATION_PATH_HEAD = DECORATION_PARENT_PATH + "decoration";

    private static final String FILE_LIVE_WALLPAPER_DES_PATH = THEME_PATH + File.separator + "livepaper.xml";

    /**
     * Any value other than "tablet", including an empty property, counts as a phone.
     */
    private static final boolean IS_PHONE = !"tablet".equals(
            SystemPropertiesEx.get("ro.build.characteristics", ""));

    /**
     * Either fold property being non-empty marks the device as foldable.
     */
    private static final boolean IS_FOLD_ABLE = !SystemPropertiesEx.get("ro.config.hw_fold_disp").isEmpty()
            || !SystemPropertiesEx.get("persist.sys.fold.disp.size").isEmpty();


    private static final String AOD_HALF_FOLD_LAYOUT = "aod_half_fold_layout";

    private static final String LONG_TAKE_SP = "long_take_sp";

    private static final String NO_PROMPT_AFTER_APPLY = "no_prompt_after_apply";

    private static final int META_PHONE = 1;

    private static final int META_FOLD_PHONE = 16;

    private static final String FIRST_APPLY_TIPS = "first_apply_tips";

    private static final float FLOAT_INDEX = 1.0f;

    private static final int DEFAULT_FOLD_SCREE_WIDTH = 2200;

    private static final int DEFAULT_FOLD_SCREE_HEIGHT = 2480;

    private static final float DPI_DIVIDER = 160.0f;
    /**
     * Must stay declared before DEFAULT_DENSITY: static fields initialise in textual order, so
     * reading LCD_DENSITY_DPI earlier would see 0.
     */
    private static final int LCD_DENSITY_DPI = getLcdDensityDpi();
    /**
     * Pixels per dp at the AOD density. For example, 480 dpi gives 3.0. With no density property
     * the dpi is 0, this is 0, and getFitScreen returns 0.
     */
    private static final float DEFAULT_DENSITY = (float) LCD_DENSITY_DPI / DPI_DIVIDER;
    private static String currentPicPath = "";
    private static float[] infoExtraMatrixAdjust = null;
    private static boolean isJumpToPreview = false;

    /**
     * set long take offset for current sp, this offset is real width offset
     */
    public static void setOffsetForLongTakeApply(Context context, int offsetForLongTakeApply) {
        // commit() writes synchronously, so a reader in another process sees the value once this
        // returns.
        context.getSharedPreferences(LONG_TAKE_SP
                , Context.MODE_PRIVATE).edit().putInt("offsetForLongTakeApply", offsetForLongTakeApply).commit();
    }

    /**
     * get long take offset from current sp, this offset is real width offset
     */
    public static int getOffsetForLongTakeApply(Context context) {
        // MODE_MULTI_PROCESS makes the read reload the file, picking up a value written by another
        // process.
        return context.getSharedPreferences(
                LONG_TAKE_SP, Context.MODE_MULTI_PROCESS).getInt("offsetForLongTakeApply", 0);
    }

    /**
     * Get the flag, whether is from decorationSetting or apply
     *
     * @return the flag, whether is from decorationSetting or apply
     */
    public static boolean getIsJumpToPreview() {
        return isJumpToPreview;
    }

    /**
     * Set the flag, whether is from decorationSetting or apply
     *
     * @param isJump the flag, whether is from decorationSetting or apply
     */
    public static void setIsJumpToPreview(boolean isJump) {
        isJumpToPreview = isJump;
    }

    /**
     * long take theme aod preview mask path
     *
     * @param themeType the type of the long take theme
     * @return the mask path
     */
    public static String getLongTakePreviewMask(int themeType) {
        // The theme type minus 1900 gives the file index. For example, 1901 gives
        // DECORATION_PATH_HEAD + "1_AODpreviewmask.png".
        return DECORATION_PATH_HEAD + (themeType - DECORATION_CODE_BASE) + "_AODpreviewmask.png";
    }

    /**
     * get the path of current wallpaper
     *
     * @return path of current wallpaper
     */
    public static String getCurrentPicPath() {
        return currentPicPath;
    }

    /**
     * set the path of current wallpaper
     *
     * @param currentPicPath path of current wallpaper
     */
    public static void setCurrentPicPath(String currentPicPath) {
        HwLog.info(TAG, "CurrentPicPath: " + currentPicPath);
        LongTakeUtils.currentPicPath = currentPicPath;
        // Any path other than the static wallpaper or the preview wallpaper drops the cached
        // displayed desk. The path must not be null, since equals is called on it.
        if (!((currentPicPath).equals(CURRENT_PIC_PATH_STATIC)
                || (currentPicPath).equals(PREVIEW_WALLPAPER_PATH))) {
            LongTakeImgCacher.getInstance().setCurrentDisplayedDesk(null);
        }
    }

    /**
     * long take child theme types from string to int
     *
     * @param childStyleName childStyleName
     * @return child theme type ID
     */
    public static int getLongTakeType(String childStyleName) {
        // A null or empty name, and any unknown name, map to 191. This is the reverse of
        // getLongTakeChildStyleName.
        if (TextUtils.isEmpty(childStyleName)) {
            return 191;
        }

        int childThemeType;
        switch (childStyleName) {
            case "personalityPictureClockTwo":
                childThemeType = 192;
                break;
            case "personalityPictureClockThree":
                childThemeType = 193;
                break;
            case "personalityPictureClockOne":
            default:
                childThemeType = 191;
                break;
        }
        return childThemeType;
    }

    /**
     * long take theme aod preview decoration path
     *
     * @param themeType the type of the long take theme
     * @return the decoration path
     */
    public static String getLongTakeDecorationPathHead(int themeType) {
        return DECORATION_PATH_HEAD + (themeType - DECORATION_CODE_BASE) + "_";
    }

    /**
     * long take theme aod decoration path
     *
     * @param themeType the type of the long take theme
     * @return the decoration path
     */
    public static String getLongTakeDecorationPath(int themeType) {
        String resPath = getLongTakeDecorationPathHead(themeType) + "AODdecor.png";
        // An empty string, not null, signals a missing file. Callers test for "".
        if (new File(resPath).exists()) {
            return resPath;
        } else {
            return "";
        }
    }

    /**
     * long take theme aod preview mask path
     *
     * @param themeType themeType
     * @return the mask path
     */
    public static String getLongTakeMaskPath(int themeType) {
        String resPath = DECORATION_PATH_HEAD + (themeType - DECORATION_CODE_BASE) + "_AODmask.png";
        if (new File(resPath).exists()) {
            return resPath;
        } else {
            return "";
        }
    }

    /**
     * get intent decoration
     *
     * @param decoration int decoration
     * @return the decoration, or the first decoration id if it is unknown
     */

    public static int getLongTakeDecoration(int decoration) {
        // Any id outside 1901 to 1904 falls back to 1901.
        if (!DECORATION_CANDI.contains(decoration)) {
            return 1901;
        }
        return decoration;
    }

    /**
     * get long take child theme name
     *
     * @param hwThemeInfo hwThemeInfo
     * @return String longTakeChildThemeName
     */
    public static String getLongTakeChildStyleName(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            return "";
        }
        String longTakeChildThemeName;
        switch (hwThemeInfo.getType()) {
            case 191:
                longTakeChildThemeName = "personalityPictureClockOne";
                break;
            case 192:
                longTakeChildThemeName = "personalityPictureClockTwo";
                break;
            case 193:
                longTakeChildThemeName = "personalityPictureClockThree";
                break;
            // Types outside 191 to 193 give an empty name, not a default child style.
            default:
                longTakeChildThemeName = "";
                break;
        }
        return longTakeChildThemeName;
    }

    /**
     * Judge whether is long take theme.
     *
     * @param hwThemeInfo theme info of the theme
     * @return is long take theme or not
     */
    public static boolean isLongTakeTheme(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            HwLog.warn(TAG, "isLongTake hwThemeInfo is null");
            return false;
        }
        String styleName = hwThemeInfo.getStyleName();
        // Decided by style name only. The int overload checks the type against TYPE_CANDI instead.
        return "longTakeClock".equals(styleName);
    }

    /**
     * Judge whether is long take theme type
     *
     * @param type , type of current theme
     * @return is longTakeTheme or not
     */
    public static boolean isLongTakeTheme(int type) {
        return TYPE_CANDI.contains(type);
    }

    /**
     * Judge Is NeedPrompt After Apply In LongTake.
     *
     * @param context the context of the activity
     * @return is need prompt or not
     */
    public static boolean isNeedPromptAfterApplyInLongTake(Context context) {
        // The stored value is true while a prompt is still wanted. It defaults to true until
        // setNoPromptAfterApplyInLongTake writes false.
        return context.getSharedPreferences(
                LONG_TAKE_SP, Context.MODE_PRIVATE).getBoolean(NO_PROMPT_AFTER_APPLY, true);
    }

    /**
     * set flag to hide Notice After Apply
     *
     * @param context the context of the activity
     */
    public static void setNoPromptAfterApplyInLongTake(Context context) {
        context.getSharedPreferences(
                LONG_TAKE_SP, Context.MODE_PRIVATE).edit().putBoolean(NO_PROMPT_AFTER_APPLY, false).commit();
    }

    /**
     * get flag is first apply tips
     *
     * @param context the context of the activity
     * @return false for tips has been showed
     */
    public static boolean isFirstApplyTips(Context context) {
        // Defaults to true until setFirstApplyTips stores false.
        return context.getSharedPreferences(LONG_TAKE_SP, Context.MODE_PRIVATE)
                .getBoolean(FIRST_APPLY_TIPS, true);
    }

    /**
     * set flag is first apply tips
     *
     * @param context the context of the activity
     */
    public static void setFirstApplyTips(Context context) {
        context.getSharedPreferences(LONG_TAKE_SP, Context.MODE_PRIVATE)
                .edit().putBoolean(FIRST_APPLY_TIPS, false).commit();
    }

    /**
     * Judge is the animation has been play
     *
     * @param context the context of the activity
     * @return has been play or not
     */
    public static boolean isFirstAnimationPlayed(Context context) {
        // Defaults to false until setFirstAnimationPlayed stores true.
        return context.getSharedPreferences(
                LONG_TAKE_SP, Context.MODE_PRIVATE).getBoolean(FIRST_ANIMATION_PLAYED, false);
    }

    /**
     * set flag of the animation has been played
     *
     * @param context the context of the activity
     */
    public static void setFirstAnimationPlayed(Context context) {
        context.getSharedPreferences(
                LONG_TAKE_SP, Context.MODE_PRIVATE).edit().putBoolean(FIRST_ANIMATION_PLAYED, true).commit();
    }

    /**
     * Snapshot super_wallpaper bitmap and save it as the hisi aod image
     *
     * @param context context
     * @param view    view
     */
    public static void createHisiAodBitmap(Context context, ViewGroup view) {
        // The container size is converted to AOD pixels, so the saved square matches the AOD
        // screen density.
        int width = context.getResources().getDimensionPixelSize(R.dimen.long_take_container_size);
        width = getFitScreen(context, width);
        HwLog.info(TAG, "createHisiAodBitmap width: " + width);
        // Measure and layout must run before draw, or the view draws at its old size. Exact specs
        // force a width x width square.
        LongTakeUtils.layoutSourceView(width, width, view);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException exception) {
            HwLog.error(TAG, "createPreviewBitmapFromView failed createBitmap");
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        BitmapUtils.saveLongTakeHisiAod(bitmap, context);
    }

    private static void layoutSourceView(int width, int height, ViewGroup view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Convert a size to fit the aod screen density.
     *
     * @param context context
     * @param size    size
     * @return size fitted to the aod density
     */
    public static int getFitScreen(Context context, float size) {
        float density = context.getResources().getDisplayMetrics().density;
        int persistDisplayValue = SystemPropertiesEx.getInt("persist.sys.dpi", 0);
        float density2 = persistDisplayValue == 0
                ? FLOAT_INDEX : (float) persistDisplayValue / LCD_DENSITY_DPI;
        // Converts px to dp with the current density, then back to px at the AOD density, then
        // scales by persist.sys.dpi over the AOD dpi. For example, size 480 at density 3.0 is 160
        // dp, which is 480 px at 480 dpi; with persist.sys.dpi 400 that becomes 400. The cast
        // truncates.
        return (int) ((size * FLOAT_INDEX / density) * DEFAULT_DENSITY * density2);
    }

    private static int getLcdDensityDpi() {
        int originLcdDpi = SystemPropertiesEx.getInt("ro.sf.lcd_density", 0);
        int aodLcdDpi = SystemPropertiesEx.getInt("ro.config.aod_density", 0);
        LogUtil.i(TAG, "getLcdDensity : originLcdDpi = " + originLcdDpi + " aodLcdDpi = " + aodLcdDpi);
        // An AOD density above 0 wins. Otherwise ro.sf.real_lcd_density is used, falling back to
        // ro.sf.lcd_density, and 0 if neither is set.
        return aodLcdDpi > 0 ? aodLcdDpi : SystemPropertiesEx.getInt(
                "ro.sf.real_lcd_density", originLcdDpi);
    }

    /**
     * get is need long take
     *
     * @param context context
     * @return is need long take
     */
    public static boolean isNeedLongTake(Context context) {
        boolean isOpenSuperWallpaper = false;

        if (context == null) {
            HwLog.info(TAG, "isNeedLongTake() return with context null!");
            return false;
        }

        // Without the first decoration file on disk, long take is never offered, whatever the
        // theme manager declares.
        String resDecorPath = getLongTakeDecorationPath(DECORATION_CANDI.get(0));
        if (resDecorPath.equals("")) {
            return false;
        }

        // An uninstalled theme manager counts as supported and skips the ability check.
        if (CommonUtils.isThemeUninstalled(context)) {
            return true;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(
                    "com.huawei.android.thememanager", PackageManager.GET_META_DATA);
            int aodAbility = 0;
            if (applicationInfo != null && applicationInfo.metaData != null) {
                aodAbility = applicationInfo.metaData.getInt("aod_super_wallpaper_ability");
            }
            HwLog.info(TAG, "aod_super_wallpaper_ability: " + aodAbility);
            // Tablets always get false. A foldable phone needs ability bit 16 and any other phone
            // needs bit 1. For example, ability 17 enables both and ability 16 enables only the
            // foldable case.
            if (IS_PHONE && IS_FOLD_ABLE) {
                boolean isSupportfold =
                        (aodAbility & META_FOLD_PHONE) == META_FOLD_PHONE;
                HwLog.info(TAG, "support fold: " + isSupportfold);
                isOpenSuperWallpaper = isSupportfold;
            } else if (IS_PHONE) {
                boolean isSupportPhone =
                        (aodAbility & META_PHONE) == META_PHONE;
                HwLog.info(TAG, "support phone: " + isSupportPhone);
                isOpenSuperWallpaper = isSupportPhone;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            HwLog.error(TAG, "isNeedLongTake(): NameNotFoundException");
            isOpenSuperWallpaper = false;
        }
        return isOpenSuperWallpaper;
    }

    /**
     * set info extra matrix for desk crop
     *
     * @param matrixAdjust float array
     */
    public static void setInfoExtraMatrixAdjust(float[] matrixAdjust) {
        infoExtraMatrixAdjust = matrixAdjust;
    }

    /**
     * get info extra matrix for desk crop
     *
     * @return float array
     */
    public static float[] getInfoExtraMatrixAdjust() {
        return infoExtraMatrixAdjust;
    }

    /**
     * modify size of current wallpaper for oldPic
     *
     * @param context context
     * @param source  source
     * @param extra   ThemeInfoExtra
     * @return Bitmap
     */
    public static Bitmap modifySizeForOldPic(final Context context, Bitmap source, ThemeInfoExtra extra) {
        Optional<Point> size = getSize(context);
        if (!size.isPresent()) {
            HwLog.warn(TAG, "cropBitmapForDesk(): can't get screen width and height");
            return source;
        }
        int desHeight = size.get().x;
        int desWidth = size.get().y;
        // A source already at screen size in either orientation is returned as is. No matrix is
        // adjusted and nothing is cropped.
        if ((source.getWidth() == desHeight && source.getHeight() == desWidth) ||
                (source.getWidth() == desWidth && source.getHeight() == desHeight)) {
            return source;
        }
        if (extra != null && extra.getMatrixArray() != null) {
            float[] matrixArray = extra.getMatrixArray();

            // Same cover scale as cropBitmapForDesk, so the matrix matches the bitmap that
            // cropBitmapForDesk returns.
            float resizeScale = Math.max((float) desHeight / source.getWidth(),
                    (float) desWidth / source.getHeight());
            // Indices follow android.graphics.Matrix value order: 0 and 4 are the x and y scale, 2
            // and 5 the x and y translation. Scale is divided and translation multiplied by the
            // same factor.
            matrixArray[0] /= resizeScale;
            matrixArray[4] /= resizeScale;
            matrixArray[2] *= resizeScale;
            matrixArray[5] *= resizeScale;
            // The adjusted array is kept for later reads through getInfoExtraMatrixAdjust.
            setInfoExtraMatrixAdjust(matrixArray);
        }
        return cropBitmapForDesk(context, source);
    }

    /**
     * crop bitmap for Desk.png
     *
     * @param context context
     * @param source  bitmap
     * @return Bitmap bitmap
     */
    public static Bitmap cropBitmapForDesk(final Context context, Bitmap source) {
        HwLog.info(TAG + ":cropBitmap", "cropBitmap start ");
        Optional<Point> size = getSize(context);
        if (!size.isPresent()) {
            HwLog.warn(TAG, "cropBitmapForDesk(): can't get screen width and height");
            return source;
        }
        int desWidth = size.get().x;
        int desHeight = size.get().y;
        if (source == null) {
            HwLog.warn(TAG, "cropBitmapForDesk(): source is null !");
            return source;
        }

        // Taking the larger ratio makes the scaled bitmap cover the screen in both dimensions. The
        // crop below then centres it. For example, a 1000x2000 source on a 1080x2340 screen scales
        // by max(1.08, 1.17) = 1.17 to 1170x2340, then crops from x = 585 - 540 = 45, y = 0.
        float resizeScale = Math.max((float) desWidth / source.getWidth(),
                (float) desHeight / source.getHeight());
        source = scaleBitmap(source, resizeScale);
        return Bitmap.createBitmap(source, source.getWidth() / 2 - desWidth / 2,
                source.getHeight() / 2 - desHeight / 2,
                desWidth, desHeight);
    }

    /**
     * get the fold screen size from the ro.config.hw_fold_disp property
     */
    public static Point getFoldScreenSize() {
        Point foldSize = new Point(DEFAULT_FOLD_SCREE_WIDTH, DEFAULT_FOLD_SCREE_HEIGHT);
        String value = SystemPropertiesEx.get("ro.config.hw_fold_disp", null);
        if (value == null) {
            HwLog.info(TAG, "get property value == null ");
            return foldSize;
        }
        // Needs at least six comma-separated fields; fields 4 and 5 are read as width and height.
        // Fewer fields or a missing property keep the 2200x2480 default.
        String[] tValues = value.split(",");
        if (tValues.length < 6) {
            HwLog.info("getFoldScreenSize", "get property error ");
            return foldSize;
        }

        String valueTmpW = tValues[4].trim();
        String valueTmpH = tValues[5].trim();
        foldSize.x = Integer.parseInt(valueTmpW);
        foldSize.y = Integer.parseInt(valueTmpH);
        HwLog.info(TAG, "w = " + valueTmpW + ", h = " + valueTmpH);
        return foldSize;
    }

    private static Optional<Point> getSize(Context context) {
        Point displaySize = new Point();
        // A foldable device always uses the size from the fold property, not the current display
        // size.
        if (HwFoldScreenManagerEx.isFoldable()) {
            return Optional.of(getFoldScreenSize());
        }
        if (context.getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager) {
            Display display =
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Real size includes system decoration areas, so the crop matches the full panel.
            display.getRealSize(displaySize);
            return Optional.of(displaySize);
        }
        // Empty only when the window service is not a WindowManager. Callers then return their
        // source bitmap unchanged.
        return Optional.empty();
    }

    /**
     * scale bitmap by ratio
     *
     * @param source bitmap
     * @param ratio  float
     * @return Bitmap bitmap
     */
    private static Bitmap scaleBitmap(Bitmap source, float ratio) {
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(source, 0, 0,
                source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Change object's unit from px to dp.
     *
     * @param px int
     * @return dp int
     */
    public static int pxToDp(int px) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest. For example, 100 px at
        // density 3.0 gives 33.8, which becomes 34.
        return (int) (px / scale + 0.5f);
    }

    /**
     * simple mode
     *
     * @param context context
     * @return boolean
     */
    public static boolean isSimpleMode(Context context) {
        try {
            // A missing setting counts as not in simple mode.
            int mode = Settings.System.getInt(context.getContentResolver(), "new_simple_mode");
            HwLog.info(TAG, "new_simple_mode : " + mode);
            if (mode != 0) {
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
            HwLog.info(TAG, "get new_simple_mode err");
        }
        return false;
    }

    /**
     * get the static desk wallpaper, null without storage permission or bitmap drawable
     */
    public static Bitmap getDeskStaticWallpaper(Context context, WallpaperManager wallpaperManager) {
        Bitmap bitmap = null;
        // Without storage read permission, null is returned before the wallpaper manager is
        // touched.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            return bitmap;
        }

        Drawable wallpaperImg = wallpaperManager.getDrawable();
        // Only bitmap drawables yield a bitmap; any other drawable type gives null.
        if (wallpaperImg instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) wallpaperImg).getBitmap();
        }
        return bitmap;
    }

    /**
     * Judge whether the live wallpaper is a system one or the one named in the live wallpaper config
     */
    public static boolean isValidLiveWallpaperComponent(WallpaperInfo wpinfo) {
        if (wpinfo == null || wpinfo.getPackageName() == null || wpinfo.getServiceName() == null) {
            return false;
        }
        String paperPkgName = wpinfo.getPackageName();
        HwLog.info(TAG, " getPackageName paperPkgName:" + paperPkgName);
        // System wallpaper packages pass by package name alone. Others must match the live
        // wallpaper config.
        if (paperPkgName.equals("com.huawei.android.thememanager") || paperPkgName.startsWith("com.huawei.livewallpaper")
                || paperPkgName.startsWith("com.huawei.commonwallpaper")) {
            return true;
        }
        List<String> configFactoryKeys = new ArrayList<>();
        configFactoryKeys.add("pkgname");
        configFactoryKeys.add("classname");
        Map<String, String> configFactoryInfos = pickTextFromConfig(
                FILE_LIVE_WALLPAPER_DES_PATH, configFactoryKeys);
        // Both package and service name must match the config. A missing file or tag gives null
        // from the map, so the check is false.
        return wpinfo.getPackageName().equals(
                configFactoryInfos.get("pkgname"))
                && wpinfo.getServiceName().equals(
                configFactoryInfos.get("classname"));
    }

    /**
     * get live wallpaper
     *
     * @param context context
     * @param wpinfo  wallpaperinfo
     * @return bitmap
     */
    public static Bitmap getDeskLiveWallpaper(Context context, WallpaperInfo wpinfo) {
        if (context == null || wpinfo == null) {
            return null;
        }
        return readPreviewWallpaper();
    }

    private static Bitmap readPreviewWallpaper() {
        HwLog.info(TAG, " readPreviewWallpaper begin");
        Bitmap bitmap = null;
        try (InputStream inputStream = new FileInputStream(new File(PREVIEW_WALLPAPER_PATH))) {
            // An empty file leaves the bitmap null. Any read or decode exception also ends in
            // null.
            int length = inputStream.available();
            if (length > 0) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            HwLog.info(TAG, " readPreviewWallpaper length = " + length);
        } catch (FileNotFoundException e) {
            HwLog.error(TAG, "readPreviewWallpaper invalid file path");
        } catch (Exception e) {
            HwLog.error(TAG, " readPreviewWallpaper length = null ");
        }
        return bitmap;
    }

    private static Map<String, String> pickTextFromConfig(String path, List<String> configFactoryKeys) {
        InputStream inputStream = null;
        File file = new File(path);
        XmlPullParser parser = null;
        String key;
        Map<String, String> list = new HashMap<>();
        try {
            inputStream = new FileInputStream(file);
            parser = Xml.newPullParser();
            // A null encoding lets the parser detect it from the document.
            parser.setInput(inputStream, null);
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    key = parser.getName();
                    if (configFactoryKeys.contains(key)) {
                        // nextText consumes the element text up to its end tag. A key seen twice
                        // keeps its last value.
                        list.put(key, parser.nextText());
                    }
                }
                eventType = parser.next();
            }
        } catch (IOException e) {
            HwLog.error(TAG, "getXmlPathForCustom IOException");
        } catch (Exception e) {
            HwLog.error(TAG, "getXmlPathForCustom throw Exception");
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                // Clearing the input drops the parser's reference to the closed stream.
                // XmlResourceParser instances are left alone.
                if (parser != null
                        && !XmlResourceParser.class.isInstance(parser)) {
                    parser.setInput(null);
                }
            } catch (XmlPullParserException e) {
                HwLog.error(TAG, "getXmlPathForCustom close stream XmlPullParserException");
            } catch (IOException e) {
                HwLog.error(TAG, "getXmlPathForCustom close stream IOException");
            }
        }
        return list;
    }

    private static void goIntentSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HwLog.info(TAG, "go to permission settings error");
        }
    }

    /**
     * get the motion stream decoration path
     *
     * @param decoration theme decoration id
     * @param index      motion stream index
     * @return the path of single png
     **/
    public static String getMotionPath(int decoration, int index) {
        String resPath;
        switch (decoration) {
            // Only decoration 1901 has motion frames; every other id returns "". For example,
            // index 3 gives DECORATION_PATH_HEAD + "1_motion_decor3.png".
            case 1901:
                resPath = DECORATION_PATH_HEAD + (decoration - DECORATION_CODE_BASE) + "_motion_decor" + index + ".png";
                break;
            default:
                return "";
        }
        if (new File(resPath).exists()) {
            return resPath;
        }
        return "";
    }

    /**
     * decode resource for long take to view cache pool.
     */
    public static void decodeResourceForLongTake() {
        ArrayList<Bitmap> masks = new ArrayList<>();
        ArrayList<Bitmap> decorations = new ArrayList<>();
        String resPath;
        // Masks and decorations are parallel to DECORATION_CANDI: position i holds decoration 1901
        // + i. A null is added for a missing file so positions stay aligned.
        for (int decoration : DECORATION_CANDI) {
            resPath = getLongTakeMaskPath(decoration);
            if (resPath.equals("")) {
                masks.add(null);
            } else {
                masks.add(BitmapFactory.decodeFile(resPath));
            }

            resPath = getLongTakeDecorationPath(decoration);
            if (resPath.equals("")) {
                decorations.add(null);
            } else {
                decorations.add(BitmapFactory.decodeFile(resPath));
            }
        }
        LongTakeImgCacher.getInstance().setMasks(masks);
        LongTakeImgCacher.getInstance().setDecorations(decorations);
    }

    /**
     * write the half fold layout flag, only for long take or half screen magazine themes
     */
    public static void setAodHalfFoldLayout(boolean flag) {
        // Only long take themes, or half-screen magazine AOD types, write the flag. Any other
        // chosen theme leaves the global setting unchanged.
        if (!"longTakeClock".equals(ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()).getStyleName())
                && !MagazineThemeUtil.isHalfScreenMagazineAodType(
                ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()).getType())) {
            return;
        }
        // Stored as 1 or 0 in Settings.Global under aod_half_fold_layout.
        Settings.Global.putInt(GlobalContext.getContext().getContentResolver(), AOD_HALF_FOLD_LAYOUT, flag ? 1 : 0);
        HwLog.info(TAG, "setAodHalfFoldLayout flag=" + flag);
    }
}
