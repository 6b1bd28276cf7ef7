/*
 * Static helpers that classify the device and its current screen state, and compute display
 * measurements. Device-class flags are read once, at class load, from system properties and from
 * HwFoldScreenManagerEx. They are set in declaration order, so each combined flag relies on the
 * fields declared above it. Orientation checks combine those flags with the current Configuration.
 * Fold display modes are queried again on each call, and a few answers come from reflective calls
 * that fall back to false or a default value when the class or method is absent. The window corner
 * radius walks a chain of property, notch and density fallbacks, and the folder-phone rectangle is
 * process-wide state written by setFolderPhoneRect and read by two getters.
 */
package com.huawei.aod.testutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.android.view.ExtDisplaySizeUtilEx;

import huawei.android.widget.columnsystem.HwColumnSystem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Common utils
 */
public class TempUtils {

    private static final String TAG = "Utils";
    private static final String HW_FOLD_SCREEN_SIZE = "ro.config.hw_fold_disp";
    /**
     * The fold property must have at least this many comma-separated fields; the field at index 8
     * holds the product flag that isFoldAbleDeviceFromProp compares.
     */
    public static final int FOLDED_SCREEN_SIZE_LENGTH = 9;

    private static final int INVALID_INT = -1;

    public static final int FLAG_BALI_PRODUCT = 1;

    /**
     * Computed once at class load: true only when the fold property's ninth field parses to 1.
     */
    public static final boolean IS_BAL_DEVICE = isFoldAbleDeviceFromProp(FLAG_BALI_PRODUCT);
    public static final boolean IS_FOLDABLE_DEVICE = HwFoldScreenManagerEx.isFoldable();
    /**
     * Foldables whose property flag is not 1; this gates the display-mode query in isGState.
     */
    public static final boolean IS_HORIZONTAL_FOLDABLE_PHONE = IS_FOLDABLE_DEVICE && !IS_BAL_DEVICE;

    /**
     * Empty defaults let getWindowCornerRadius detect a missing property with TextUtils.isEmpty
     * and move on to the next source.
     */
    private static final String FILLET_RADIUS_SIZE = SystemPropertiesEx.get(
            "ro.config.fillet_radius_size", "");
    private static final String MAIN_SCREEN_RADIUS_SIZE = SystemPropertiesEx.get(
            "hw_mc.launcher.main_screen_radius_size", "");
    private static final String DEVICE_TYPE = SystemPropertiesEx.get(
            "ro.build.characteristics", "");

    /**
     * Read once from the build characteristics; a value other than "tablet", "phone" or "default"
     * leaves both this and IS_PHONE false.
     */
    private static final boolean IS_TABLET = "tablet".equals(DEVICE_TYPE);
    private static final boolean IS_PHONE = "phone".equals(DEVICE_TYPE)
            || "default".equals(DEVICE_TYPE);

    /**
     * Fallback back-gesture hot-area width in dp, used when no custom dimension can be resolved.
     */
    private static final float DRAG_UP_X_ERR_DP = 15;
    private static final int ERROR_CODE = -1;
    /**
     * Null and false until setFolderPhoneRect is first called.
     */
    private static Rect sFolderPhoneRect = null;
    private static boolean sIsFolderPhone = false;
    private static final int DEFAULE_BASE_CORNER = 16;

    /**
     * convert dp to px
     * @param context Context of the app
     * @param dp value that using dp unit
     * @return pixels
     */
    public static int dp2px(Context context, float dp) {
        // Only values strictly above 1 are converted, and the result is truncated; e.g. 15 dp at
        // density 3.0 gives 45. A dp of 1 or less, or a null context, logs and returns 0.
        if ((context != null) && (Float.compare(dp,1.0f) > 0)) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,
                context.getResources().getDisplayMetrics());
        }
        Log.e(TAG, "dp2px parameters error.");
        return 0;
    }

    /**
     * mm to px
     *
     * @param context the activity
     * @param mm value that using mm unit
     * @return pixels
     */
    public static int mm2px(Context context, float mm) {
        // Same rule as dp2px: only mm strictly above 1 is converted to whole pixels; anything else
        // returns 0.
        if (context != null && Float.compare(mm,1.0f) > 0) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM,mm,
                context.getResources().getDisplayMetrics());
        }
        Log.e(TAG, "mm2px parameters error.");
        return 0;
    }


    /**
     * isRTL
     * @param context the activity
     * @return isRTL
     */
    public static boolean isRTL(Context context) {
        if(context == null){
            Log.w(TAG, "isRTL checked failed due to context is null!");
            return false;
        }
        // The RTL manifest flag and layout-direction lookup exist from API 17, so older releases
        // always report LTR.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        // The app must declare RTL support in its manifest; without it the locale is never
        // consulted.
        boolean enable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL)
                == ApplicationInfo.FLAG_SUPPORTS_RTL;
        if (!enable) {
            Log.w(TAG, "not support RTL!");
            return false;
        }
        // Uses the JVM default locale, not the locale of the context's configuration.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Get status bar height
     *
     * @param context the activity
     * @return status bar height
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks the dimension up by name in the framework package at runtime; an id of 0 means not
        // found, and the method then returns 0.
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Set folder screen physical area
     *
     * @param rect physical area of folder screen
     */
    public static void setFolderPhoneRect(Rect rect) {
        // The flag is never cleared once set, and the rectangle is kept as the same object the
        // caller passed in.
        sIsFolderPhone = true;
        sFolderPhoneRect = rect;
    }

    /**
     * Whether product type is folder phone
     *
     * @return is Folder phone or not
     */
    public static boolean isFolderPhone() {
        return sIsFolderPhone;
    }

    /**
     * Get the folder screen physical area set before; the state is not used
     *
     * @param state screen physical state
     * @return physical area of folder screen
     */
    public static Rect getScreenPhysicalRect(int state) {
        return sFolderPhoneRect;
    }

    /**
     * Whether in expand mode or not
     */
    public static boolean isExpandMode() {
        boolean result = false;
        try {
            // Reflective call that needs a public no-argument constructor and a public no-argument
            // method returning Boolean; each listed failure is logged and leaves the result false.
            Class<?> clazz = Class.forName("com.huawei.settingslib.HwUtils");
            Object myInstance = clazz.newInstance();
            Method methodIsExpandState = clazz.getMethod("isExpandState");
            result = (Boolean) methodIsExpandState.invoke(myInstance);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "get is expand mode fail, occurred ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "get is expand mode fail, occurred NoSuchMethodException");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "get is expand mode fail, occurred IllegalArgumentException");
        } catch (InstantiationException e) {
            Log.e(TAG, "get is expand mode fail, occurred InstantiationException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "get is expand mode fail, occurred IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "get is expand mode fail, occurred InvocationTargetException");
        }

        return result;
    }

    /**
     * Is a Cell phone or not
     */
    public static boolean isCellPhone() {
        return IS_PHONE;
    }

    /**
     * Whether is in Cell phone portrait mode or not
     */
    public static boolean isCellPhonePortrait(Context context) {
        if (context == null) {
            Log.e(TAG, "isCellPhonePortrait context is null");
            return false;
        }
        Resources resources =  context.getResources();
        if (resources == null) {
            Log.e(TAG , "isCellPhonePortrait resources is null");
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            Log.e(TAG , "isCellPhonePortrait configuration is null");
            return false;
        }
        // Undefined or square orientations are neither portrait nor landscape, so they yield false
        // here and in the landscape variants.
        return isCellPhone() && (configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * is tahiti configuration no expand landscape
     */
    public static boolean isTahitiNoExpandLandscape(Context context) {
        if (context == null) {
            Log.e(TAG, "isTahitiNoExpandLandscape context is null");
            return false;
        }
        Resources resources =  context.getResources();
        if (resources == null) {
            Log.e(TAG , "isTahitiNoExpandLandscape resources is null");
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            Log.e(TAG , "isTahitiNoExpandLandscape configuration is null");
            return false;
        }
        // The result depends only on isTahiti and landscape orientation; the display mode is not
        // read here.
        boolean isLand = isTahiti() && (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        return isLand;
    }

    /**
     * is tahiti configuration no expand portrait
     */
    public static boolean isTahitiNoExpandPortrait(Context context) {
        if (context == null) {
            Log.e(TAG, "isTahitiNoExpandPortrait context is null");
            return false;
        }
        Resources resources =  context.getResources();
        if (resources == null) {
            Log.e(TAG , "isTahitiNoExpandPortrait resources is null");
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            Log.e(TAG , "isTahitiNoExpandLandscape configuration is null");
            return false;
        }
        boolean portrait = isTahiti()
            && (configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
        return portrait;
    }

    /**
     * Whether is in Cell phone landscape mode or not
     */
    public static boolean isCellPhoneLandscape(Context context) {
        if (context == null) {
            Log.e(TAG, "isCellPhoneLandscape context is null");
            return false;
        }
        Resources resources =  context.getResources();
        if (resources == null) {
            Log.e(TAG , "isCellPhoneLandscape resources is null");
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            Log.e(TAG , "isCellPhoneLandscape configuration is null");
            return false;
        }
        return isCellPhone() && (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Is a Tahiti device or not
     *
     * @return  is a Tahiti device or not
     */
    public static boolean isTahiti() {
        try {
            // Same source as IS_FOLDABLE_DEVICE, but queried on each call and guarded against
            // linkage errors when the fold manager is absent at runtime.
            boolean isTahiti = HwFoldScreenManagerEx.isFoldable();
            Log.i(TAG, "isTahiti = " + isTahiti);
            return isTahiti;
        } catch (java.lang.NoClassDefFoundError | java.lang.NoSuchMethodError
            | java.lang.IllegalAccessError e) {
            Log.e(TAG, "isTahiti not supported");
        }
        return false;
    }


    /**
     * Whether is an tablet device or not
     */
    public static boolean isTabletDevice() {
        return IS_TABLET;
    }

    /**
     * Whether is in tablet portrait mode or not
     *
     * @param context The context of the application
     * @return isTablet
     */
    public static boolean isTabletPortrait(Context context) {
        if (context == null) {
            Log.e(TAG, "isTabletPortrait context is null");
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            Log.e(TAG , "isTabletPortrait resources is null");
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            Log.e(TAG , "isTabletPortrait configuration is null");
            return false;
        }
        return isTabletDevice() && (configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Get device width
     * @param context of the application
     * @return device width
     */
    public static int getDeviceWidth(Context context) {
        if (context == null) {
            Log.e(TAG , "context is null");
            return ERROR_CODE;
        }
        Resources resources =  context.getResources();
        if (resources == null) {
            Log.e(TAG , "resources is null");
            return ERROR_CODE;
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Width in pixels from the resources' current display metrics.
        return displayMetrics.widthPixels;
    }

    /**
     * Get column system column size which may different on tablets and phones
     *
     * @param context Context of the application
     * @param gridScene HwColumnSystem.GRID_XXX
     * @param columnGenre HwColumnSystem.COLUMN_XXX
     * @return size of column under certain grid type and column genre
     */
    public static int getColumnSize(Context context, int gridScene, int columnGenre) {
        // if not found, return invalid int value
        if (context == null) {
            Log.e(TAG , "context is null");
            return INVALID_INT;
        }
        // A new column system is built on each call for the given grid scene; the float column
        // width is truncated toward zero.
        final HwColumnSystem hwc = new HwColumnSystem(context, gridScene);
        return (int) hwc.getColumnWidth(columnGenre);
    }

    /**
     * Whether is an expanded tahiti device or not
     *
     * @return  is an expanded tahiti device or not
     */
    public static boolean isTahitiExpandDevice() {
        // Short-circuits so getDisplayMode is only called on devices that report foldable.
        if (!isTahiti()) {
            Log.w(TAG, "not tahiti device");
            return false;
        }
        boolean isTahitiExpand = false;
        try {
            int displayMode = HwFoldScreenManagerEx.getDisplayMode();
            // display mode 1: full (expanded) screen
            isTahitiExpand = (displayMode == 1);
            Log.i(TAG, "isTahitiExpand = " + isTahitiExpand);
        } catch (java.lang.NoClassDefFoundError | java.lang.NoSuchMethodError
                | java.lang.NoSuchFieldError | java.lang.IllegalAccessError
                | java.lang.SecurityException e) {
            Log.e(TAG, "isTahitiExpand not supported");
        }
        return isTahitiExpand;
    }

    /**
     * Whether is in tahiti portrait expand mode or not
     * @param context The context of the application
     * @return is in tahiti portrait expand mode
     */
    public static boolean isTahitiExpandPortrait(Context context) {
        boolean result = false;
        if (context == null) {
            Log.e(TAG, "isTahitiPortrait context is null");
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            Log.e(TAG, "isTahitiPortrait resources is null");
            return false;
        }
        // Unlike the no-expand checks, the configuration is dereferenced without a null test;
        // orientation is evaluated before the display-mode query.
        boolean isPortrait =
                (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        result = isTahitiExpandDevice() && isPortrait;
        return result;
    }

    /**
     * Whether  is in tahiti landscape expand mode or not
     * @param context The context of the application
     * @return is in tahiti landscape expand mode
     */
    public static boolean isTahitiExpandLand(Context context) {
        boolean result = false;
        if (context == null) {
            Log.e(TAG, "isTahitiLand context is null");
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            Log.e(TAG, "isTahitiLand resources is null");
            return false;
        }
        boolean isLand =
                (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        result = isTahitiExpandDevice() && isLand;
        return result;
    }

    /**
     * Whether is a tablet or not
     */
    public static boolean isTablet() {
        boolean result = false;
        try {
            // Same reflective pattern as isExpandMode, against a different class; any listed
            // failure yields false.
            Class<?> clazz = Class.forName("com.huawei.settings.common.Utils");
            Object myInstance = clazz.newInstance();
            Method methodIsTablet = clazz.getMethod("isTablet");
            result = (Boolean) methodIsTablet.invoke(myInstance);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "get is tablet fail, occurred ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "get is tablet fail, occurred NoSuchMethodException");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "get is tablet fail, occurred IllegalArgumentException");
        } catch (InstantiationException e) {
            Log.e(TAG, "get is tablet fail, occurred InstantiationException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "get is tablet fail, occurred IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "get is tablet fail, occurred InvocationTargetException");
        }

        return result;
    }

    /**
     * Whether is in G state or not
     *
     * @return isGState
     */
    public static boolean isGState() {
        // Defaults to 0, so non-horizontal foldables and failed queries all report false.
        int mode = 0;
        if (IS_HORIZONTAL_FOLDABLE_PHONE) {
            try {
                mode = HwFoldScreenManagerEx.getDisplayMode();
            } catch (IllegalStateException e) {
                Log.e(TAG, "fail to get DisplayMode");
            } catch (RuntimeException e) {
                Log.e(TAG, "fail to getDisplayMode");
            }
        }

        // display mode 7 is the G state
        return mode == 7;
    }

    /**
     *  get corner radius from a theme color attr id
     *
     * @param id the corner radius theme attr id
     * @param context Context of the application
     * @return float value of the corner radius, Float.MIN_VALUE means getting radius error
     */
    public static float getCornerRadiusByAttrId(int id, Context context) {
        if (id > 0 && context != null) {
            TypedValue value = new TypedValue();
            Resources.Theme theme = context.getTheme();
            // resolveRefs is true, so value.resourceId is the id the attribute finally points to,
            // which is then read as a dimension.
            if (theme.resolveAttribute(id, value, true)) {
                float cornerRadius = context.getResources().getDimension(value.resourceId);
                Log.i(TAG, "getCornerRadius : " + cornerRadius);
                return cornerRadius;
            }
        }
        Log.e(TAG, "getCornerRadiusByAttrId failed.");
        // Float.MIN_VALUE is the smallest positive float, not a negative number, so callers must
        // compare against it exactly rather than test for values of 0 or below.
        return Float.MIN_VALUE;
    }

    /**
     * Gets the radius of the window corner
     *
     * @param resources resources
     * @return float value of the image corner radius
     */
    public static float getWindowCornerRadius(Resources resources) {
        if (resources == null) {
            Log.e(TAG, "getWindowCornerRadius resources is null");
            return 0F;
        }
        String mainScreenRadiusStr = "";
        // The main-screen radius is only considered in display mode 2; otherwise, or when it is
        // empty, the fillet radius property is used.
        if (isMainDisplayMode()) {
            mainScreenRadiusStr = MAIN_SCREEN_RADIUS_SIZE;
        }
        String radiusStr = mainScreenRadiusStr;
        if (TextUtils.isEmpty(radiusStr)) {
            radiusStr = FILLET_RADIUS_SIZE;
            Log.i(TAG, "radiusStr : " + radiusStr);
        }
        // The -1 start guarantees the notch and default fallbacks run when neither property is
        // set.
        float screenRadius = -1.0f;
        if (!TextUtils.isEmpty(radiusStr)) {
            // An unparsable string becomes 0, which also falls through to the fallbacks below.
            screenRadius = string2Float(radiusStr, 0);
            DisplayMetrics metrics = resources.getDisplayMetrics();
            try {
                // Converts dp to pixels, then corrects for a user-changed dpi; e.g. "30" at
                // density 3.0 gives 90 px, times a density scale of 1 when both dpi properties
                // agree, giving 90.
                screenRadius = pxFromDp(screenRadius, metrics) * getDensityScale(metrics);
            } catch (NumberFormatException e) {
                Log.w(TAG, " get ro.config.fillet_radius_size config error");
            }
            Log.i(TAG, "screenRadius : " + screenRadius);
            // Left and right safe insets are subtracted from the radius; e.g. 90 with insets of 0
            // and 0 stays 90, and a result of 0 or less drops to the fallbacks.
            Rect notchSize = ExtDisplaySizeUtilEx.getDisplaySafeInsets();
            if (null != notchSize) {
                screenRadius = screenRadius - notchSize.left - notchSize.right;
                Log.i(TAG, "screenRadius - rect : " + screenRadius);
            }
        }
        if (Float.compare(screenRadius, 0.0f) <= 0) {
            // First fallback: the notch corner reported by HwNotchSizeUtil.
            screenRadius = HwNotchSizeUtil.getNotchCorner();
            Log.i(TAG, "getNotchCorner : " + screenRadius);
        }
        if (Float.compare(screenRadius, 0.0f) <= 0) {
            // Last fallback: 16 dp at the current density, e.g. 48 px at density 3.0.
            screenRadius = getDefaultScreenCorner(resources);
        }
        return screenRadius;
    }

    /**
     * Returns the given default when the text does not parse as a float.
     */
    private static float string2Float(String text, float defaultValue) {
        try {
            defaultValue = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            Log.e(TAG, "string2Float NumberFormatException");
        }
        return defaultValue;
    }

    private static int pxFromDp(float dp, DisplayMetrics metrics) {
        dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        // Rounds to the nearest pixel; e.g. 30 dp at density 2.75 is 82.5, which becomes 83.
        return Math.round(dp);
    }

    private static float getDefaultScreenCorner(Resources resources){
        return resources.getDisplayMetrics().density * DEFAULE_BASE_CORNER;
    }

    // display mode 2 is the main screen
    private static boolean isMainDisplayMode() {
        return HwFoldScreenManagerEx.getDisplayMode() == 2;
    }

    /**
     * Ratio of the physical LCD density to the user-selected dpi, e.g. 640 / 480 ≈ 1.333. A
     * persist.sys.dpi of 0 returns 1 instead of dividing by zero, and a missing property defaults
     * to the LCD density, giving 1.
     */
    private static float getDensityScale(DisplayMetrics metrics) {
        if (metrics == null) {
            return 1.0f;
        }
        int realLcdDensityInt = getRealLcdDensityByInt(metrics.densityDpi);
        int persistSysDpi = SystemPropertiesEx.getInt("persist.sys.dpi", realLcdDensityInt);
        if (persistSysDpi == 0) {
            return 1.0f;
        }
        return (float) realLcdDensityInt / persistSysDpi;
    }

    private static int getRealLcdDensityByInt(int density) {
        // Prefers ro.sf.real_lcd_density, then ro.sf.lcd_density, then the passed value.
        return SystemPropertiesEx.getInt("ro.sf.real_lcd_density",
            SystemPropertiesEx.getInt("ro.sf.lcd_density",density));
    }

    /**
     * get dpi scale
     *
     * @return dpi scale
     */
    public static float getDpiScale() {
        float dpiScale = 1;
        // Passing 0 means lcdDpi is 0 when neither density property exists, and the scale then
        // stays 1.
        int lcdDpi = getRealLcdDensityByInt(0);
        int dpi = SystemPropertiesEx.getInt("persist.sys.dpi",
            lcdDpi);
        // realDpi is only logged; it takes no part in the returned scale.
        int realDpi = SystemPropertiesEx.getInt("persist.sys.realdpi", dpi);
        if (lcdDpi != 0) {
            Log.i(TAG, "initDPIView: lcdDpi: " + lcdDpi + " dpi: " + dpi + " realdpi: " + realDpi);
            // The inverse of getDensityScale: user dpi over LCD dpi, e.g. 480 / 640 = 0.75.
            dpiScale = (float) dpi / (float) lcdDpi;
        }
        return dpiScale;
    }

    /**
     * Gets the width of the gesture navigation bar
     *
     * @param context Context of the application
     * @return value of the navigation bar width
     */
    public static int getGesNaviBackHotAreaWidth(Context context) {
        if (context == null) {
            Log.i(TAG, "context is null");
            return 0;
        }
        final float defaultWidth = DRAG_UP_X_ERR_DP;
        // The fallback is computed first, e.g. 15 dp at density 3.0 gives 45, and is returned on
        // every failure path below.
        int originalWidth = dp2px(context, defaultWidth);
        Log.i(TAG, "originalWidth = " + originalWidth);
        try {
            // The helper class is loaded through the context's own class loader; a null loader
            // skips the lookup.
            ClassLoader classLoader = context.getClass().getClassLoader();
            if (classLoader == null) {
                Log.i(TAG, "classLoader is null");
                return originalWidth;
            }
            Class<?> cls = classLoader.loadClass("com.huawei.utils.HwPartResourceUtils");
            Method getCustomResID = cls.getDeclaredMethod(
                "getDimenResourceIdForBasicPlatform", String.class);
            getCustomResID.setAccessible(true);
            String widthName = "gesture_nav_back_window_width";
            // Looks up a platform dimension id by name; anything other than an Integer result
            // keeps the fallback width.
            Object resIntID = getCustomResID.invoke(cls, widthName);
            if (!(resIntID instanceof Integer)) {
                return originalWidth;
            }
            int custWidth = context.getResources().getDimensionPixelSize((Integer) resIntID);
            Log.i(TAG, "custWidth = " + custWidth);
            return custWidth;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getGesNaviBackWidth Error: ClassNotFoundException .");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getGesNaviBackWidth Error: NoSuchMethodException .");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "getGesNaviBackWidth Error: IllegalAccessException .");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "getGesNaviBackWidth Error: IllegalArgumentException .");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "getGesNaviBackWidth Error: InvocationTargetException .");
        } catch (Exception e) {
            Log.e(TAG, "getGesNaviBackWidth Error: Exception .");
        }
        return originalWidth;
    }

    private static boolean isFoldAbleDeviceFromProp(final int flag) {
        String screenSize = SystemPropertiesEx.get(HW_FOLD_SCREEN_SIZE);
        Log.i(TAG, "isDoubleDisplayProduct screenSize = " + screenSize);
        if (TextUtils.isEmpty(screenSize)) {
            return false;
        }

        // E.g. a property with nine comma-separated fields whose ninth is "1" matches
        // FLAG_BALI_PRODUCT; with eight fields, or a non-numeric ninth field, the result is false.
        String[] array = screenSize.split(",");

        if (array.length < FOLDED_SCREEN_SIZE_LENGTH) {
            return false;
        }

        try {
            return Integer.parseInt(array[FOLDED_SCREEN_SIZE_LENGTH - 1]) == flag;
        } catch (NumberFormatException ex) {
            Log.e(TAG, "parse screen size error");
            return false;
        }
    }

}
