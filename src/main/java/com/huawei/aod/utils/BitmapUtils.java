/*
 * Bitmap and drawable helpers for the AOD screens. They load theme, festival, weather and
 * hollow-out PNGs with the density forced to MultiDpiUtil.SRC_DENSITY, tint and flatten icons,
 * crop and scale images, and save bitmaps as PNG or JPEG, often by writing a temp file and then
 * renaming it. The loaders swap the shared Resources densityDpi and the static sDefaultDensityDpi
 * inside synchronized(BitmapUtils.class) and restore them afterwards. The settings icon is built
 * by getAodViewGroup, then getAodOriginBitmap, then createFullScreenAodImage or
 * createHalfScreenAodImage, and is saved by saveAodIconToSdcard.
 * transferAodIconPictureToEncodingString reads it back as Base64 under AOD_ICON_LOCK.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.OperationCanceledException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.huawei.aod.R;
import com.huawei.aod.algorithm.AodImgStyle;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.hollowout.utils.HollowOutBitmapUtils;
import com.huawei.aod.service.WatchFaceResService;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.ui.UriImage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Optional;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Bitmap工具类
 */
public class BitmapUtils {

    /**
     * drawable
     */
    private static final String DEF_TYPE_DRAWABLE = "drawable";

    /**
     日志标志
     */
    private static final String TAG = "BitmapUtils";

    /**
     * 调试开关
     */
    private static final boolean DEBUG = false;
    /**
     * Divisor that halves the leftover space to center one image on another. A 1000x600 image on a
     * 1000x1000 square gets an offset of (1000 - 600) / 2 = 200.
     */
    private static final int INT_CONST_NUM_2 = 2;
    /**
     * Appended to the package name to build the FileProvider authority in saveDarkenImage. It has
     * to match the authority the provider is registered under.
     */
    private static final String THEME_FILE_PROVIDER = ".theme.fileprovider";
    /**
     * Suffix added to photName for the darkened JPEG that saveDarkenImage writes into the cache
     * directory. For example, photName x gives x.darken.jpg.
     */
    private static final String DARKEN_IMAGE_FILE_NAME = ".darken.jpg";

    /**
     * Fallback directory when festival resources are requested but festivalResDir is empty. Paths
     * are built as directory + name + extension with no separator added, so the trailing slash is
     * required.
     */
    public static final String ONLINE_RES_DIR = "/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/";
    /**
     * Replaces the theme directory in getDrawableFromPath when ApFoldUtil reports the BAL fold
     * state and the sensor hub is supported. It also ends with a slash for plain concatenation.
     */
    public static final String OUTER_SCREEN_RES_DIR = "/data/user_de/0/com.huawei.aod/watch_face_resource/";
    /**
     * Directory that only getWeatherDrawableFromPath searches, for weather frames.
     */
    private static final String WEATHER_RES_DIR = "/data/user_de/0/com.huawei.aod/downloadresource/weather/res/drawable-xxhdpi/";
    private static final String PATH_DIVIDER = "/";
    /**
     * Joins the weather animation name and the frame index, so name x becomes x_0 before the
     * extension is added.
     */
    private static final String PIC_NAME_SPLIT = "_";
    /**
     * Column read from the content resolver row in getPictureDegreeByUri when the EXIF data gives
     * no usable rotation.
     */
    private static final String COLUMN_ORIENTATION = "orientation";
    /**
     * Fixed content URI that saveByteToFileWithContentProvider writes raw pixel bytes to.
     */
    private static final String URI_ENTER_AOD = "content://com.huawei.aod.style/file/baseEnterAod.png";
    /**
     * Settings.Secure keys read by setBgViewData. The x value is always used as the left edge. The
     * y value is only the default top, which the style switch may override.
     */
    private static final String BG_INIT_PICTURE_POSITION_X = "bg_init_picture_position_x";
    private static final String BG_INIT_PICTURE_POSITION_Y = "bg_init_picture_position_y";

    /**
     * Scratch fields holding the density values saved before a loader forces
     * MultiDpiUtil.SRC_DENSITY and restored after decoding. They are static and shared by every
     * loader, so every write to sDefaultDensityDpi happens inside synchronized(BitmapUtils.class).
     * Without that, two loaders could interleave, and one would restore the other's forced value
     * as if it were the original.
     */
    private static int sDefaultDensity = 0;
    private static int sDefaultDensityDpi = 0;
    // 缩略图压缩比例
    private static final float IMAGE_SCALE = 2f;
    /**
     * Upscale that getScaleMatrix applies to the rendered full-screen preview in the expanded fold
     * state, for a single clock that is not the vertical big-bold style.
     */
    private static final float FULL_SCREEN_FOLD_IMAGE_SCALE = 2.35f;
    /**
     * Preview upscale for dual clocks when the device is not in the expanded fold state.
     */
    private static final float FULL_SCREEN_DUAL_IMAGE_SCALE = 1.1f;
    /**
     * Preview upscale for dual clocks in the expanded fold state.
     */
    private static final float FULL_SCREEN_FOLD_DUAL_IMAGE_SCALE = 2f;
    /**
     * Preview upscale for the vertical big-bold clock style when not in the expanded fold state.
     */
    private static final float FULL_SCREEN_IMAGE_SCALE_BIG_BOLD_VERTICAL = 1.1f;
    /**
     * Preview upscale for the vertical big-bold clock style in the expanded fold state.
     */
    private static final float FULL_SCREEN_FOLD_IMAGE_SCALE_BIG_BOLD_VERTICAL = 1.9f;
    /**
     * Fraction of the preview height used as a negative top offset for the vertical big-bold
     * style, which shifts the scaled image upwards. A height of 2000 gives an offset of -200.
     */
    private static final float VERTICAL_BIG_BOLD_SMALL_PICTURE_TOP_OFFSET_PICTURE = -0.1f;
    /**
     * Replaces the factor above on sensor-hub big-fold products. A height of 2000 gives -240.
     */
    private static final float BIG_FOLD_VERTICAL_BIG_BOLD_SMALL_PICTURE_TOP_OFFSET_FACTOR = -0.12f;

    /**
     * Temp file names created in the bitmap save directory. saveBitmap writes the JPEG here first
     * and then renames it onto the final path.
     */
    private static final String FULL_SCREEN_BG_FILE_NAME_TMP = "full_screen_bitmap.tmp";
    private static final String HOLLOW_OUT_BG_FILE_NAME_TMP = "hollow_out_bg_bitmap.tmp";
    private static final String HOLLOW_OUT_NUM_BG_FILE_NAME_TMP = "hollow_out_num_bg_bitmap.tmp";
    /**
     * Temp names for the GIF and live-photo copies. saveOriginGif and saveOriginLivePhoto copy the
     * source bytes here and then rename the file.
     */
    private static final String PERSONALITY_GIF_TMP_NAME = "personality_gif.gif.tmp";
    private static final String PERSONALITY_LIVE_PHOTO_TMP_NAME = "personality_live_photo.jpg.tmp";
    /**
     * Width of the full-screen thumbnail canvas as a multiple of the shorter preview side. A
     * shorter side of 1000 gives a canvas 1100 wide.
     */
    private static final float FULL_SCREEN_WIDTH_SCALE = 1.1f;
    /**
     * Shrink divisor that getResolveBitmap uses in the expanded fold state. The icon ends at a
     * quarter of its input size instead of the half that IMAGE_SCALE gives.
     */
    private static final float IMAGE_SCALE_FOLD_EXPAND = 4f;
    /**
     * Default preview upscale: not expanded, single clock, not the vertical big-bold style.
     */
    private static final float FULL_SCREEN_IMAGE_SCALE = 1.2f;

    /**
     * Alpha written onto the frame picked from an AnimationDrawable, so the frame draws fully
     * opaque whatever alpha it held.
     */
    private static final int MAX_ALPHA = 255;

    /**
     * Allocation limit for imageDarkenExecute. 52428800 bytes is 50 MiB, roughly a 3620x3620
     * ARGB_8888 image at 4 bytes per pixel. Larger bitmaps are refused with an empty result.
     */
    private static final int MAX_IMAGE_BYTE_COUNT = 52428800;

    // 图片压缩质量，100表示不压缩
    private static final int QUALITY_HIGH = 100;

    /**
     * Quality for PNG saves and for the first Base64 attempt. PNG is lossless and ignores the
     * quality value. JPEG at 100 gives the least compression.
     */
    private static final int FULL_QUALITY = 100;

    // ARGB_8888转换为16位时字节数减半
    private static final int DEVIDE_RATIO = 2;
    /**
     * Divisor for the vertical midpoint. The black border paths start and end at height / 2.
     */
    private static final float FLOAT_DEVIDE = 2f;
    /**
     * Multiplier that turns an int expression into a float before dividing, so 3 * 1f / 2 gives
     * 1.5 rather than 1.
     */
    private static final float FLOAT_UNIT = 1f;
    /**
     * iconFlag value for which getDrawableFromIcon keeps the icon's own colors. Any other value
     * tints the icon with pixelColor.
     */
    private static final int COLOR_NOTIFICATION_FLAG = 0;

    /**
     * Marker the EXIF switch returns for any orientation other than 90, 180 or 270, including
     * normal. It makes getPictureDegree ask the content provider instead.
     */
    private static final int DEGREE_UNDEFINED = -1;
    private static final int DEGREE_0 = 0;
    private static final int DEGREE_90 = 90;
    private static final int DEGREE_180 = 180;
    private static final int DEGREE_270 = 270;
    /**
     * Start value for scales and the first retry count passed to safeTransBitmapToBase64.
     */
    private static final int INT_CONST_NUM_0 = 0;
    /**
     * Icon file names in the device-protected files directory. Before writing one,
     * saveAodIconToSdcard deletes the other, so a change of clock mode does not leave the stale
     * file behind.
     */
    private static final String AOD_SETTING_FILE_NAME = "aod_setting_icon.png";
    private static final String AOD_SETTING_FILE_NAME_DUAL = "aod_setting_icon_dual.png";
    /**
     * Settings.Secure key that holds the absolute path of the current icon file.
     * clearSdcardAodIcon sets it to an empty string.
     */
    private static final String AOD_SETTING_SHORTCUT_ICON = "settings_aod_shortcut_icon";

    /**
     * 模拟时钟图片索引：表盘、时针、分针、秒针
     */
    public static final int PLATE_PIC = 0;
    /**
     * Positions in the comma-separated analog resource list. In a list a,b,c,d, HOUR_PIC selects b
     * and MINUTE_PIC selects c.
     */
    public static final int HOUR_PIC = 1;
    public static final int MINUTE_PIC = 2;
    public static final int SECOND_PIC = 3;

    /**
     * 时钟位置图标边距(dp)
     */
    public static final int MARGIN_LEFT = 4;
    public static final int MARGIN_TOP = 7;

    /**
     * Keeps saveAodIconToSdcard writing the icon files and transferAodIconPictureToEncodingString
     * decoding them from running at the same time within this process. A read therefore does not
     * see a file that the other is half-way through writing.
     */
    private static final Lock AOD_ICON_LOCK = new ReentrantLock();

    /**
     * Extensions tried in order, lowercase first and then uppercase: for example x.png, then
     * x.PNG.
     */
    private static final String[] PNG_TYPES = {".png", ".PNG"};

    /**
     * Limit on the Base64 string length: 400 * 1024 = 409600 characters. safeTransBitmapToBase64
     * lowers the JPEG quality while the encoded string is longer than this.
     */
    private static final int BASE64_SIZE_THRESHOLD = 400 * 1024;
    /**
     * Minimum age in milliseconds of the LocationManager data before a refresh. A last update 1500
     * ms ago triggers a refresh; one 800 ms ago does not.
     */
    private static final long DUALCLOCK_UPDATE_INTERVAL = 1000;
    private static final int STATIC_BG_INDEX = 2;
    /**
     * Prefix of each saved live-photo frame file, giving live_0, live_1 and so on.
     * saveOriginLiveFrames also filters on this substring when it lists the cached frames.
     */
    public static final String LIVE_PRE_FIX = "live_";

    /**
     * Private, so the class is used only through its static methods.
     */
    private BitmapUtils() {
    }

    /**
     *
     * @param context Context
     * @param icon 通知icon对象
     * @param iconFlag 图片标识
     * @param appPkgName 包名
     * @param pixelColor 着色颜色
     * @return Optional<Drawable>
     */
    public static Optional<Drawable> getDrawableFromIcon(Context context,
        Icon icon, int iconFlag, String appPkgName, int pixelColor) {
        // A null context or icon gives an empty Optional, and the icon cache is not touched.
        if (context == null || icon == null) {
            HwLog.error(TAG, "getDrawableFromIcon context is null or icon is null");
            return Optional.empty();
        }
        ReflectUtil.updateIconCache(context, appPkgName); // 更新系统icon缓存
        Drawable drawable = null;
        try {
            HwLog.debug(TAG, "icon type: " + icon.getType());

            // A resource-backed icon whose resource is gone throws Resources.NotFoundException. It
            // is logged and drawable stays null, which later sends the method to the app-icon
            // fallback.
            drawable = icon.loadDrawable(context);
        } catch (Resources.NotFoundException e) {
            HwLog.error(TAG, "getDrawableFromIcon resource not found, icon is" + icon);
        }
        // An animated icon is reduced to one frame here, before the size check, so the width test
        // below applies to that frame. Other drawables pass through unchanged.
        drawable = getAnimationDrawable(drawable);
        // A null drawable, or one whose intrinsic width is not positive (a ColorDrawable reports
        // -1, for example), falls back to the launcher icon of appPkgName, untinted. If that
        // lookup fails too, the Optional is empty.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            HwLog.warn(TAG, "drawable is null or width/height is illegal, pkgName is"
                + appPkgName + ",colorFlag" + iconFlag);
            return Optional.ofNullable(getAppIcon(appPkgName, context));
        }
        // Tinting differs by type. A BitmapDrawable is redrawn into a new bitmap in pixelColor;
        // other drawables get a tint list. With pixelColor 0 the bitmap path returns empty, so the
        // method returns an empty Optional, while the tint-list path applies the transparent tint.
        if (iconFlag != COLOR_NOTIFICATION_FLAG) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable outLine = (BitmapDrawable) drawable;
                drawable = setBitmapDrawableTintColor(context, pixelColor, outLine).orElse(null);
            } else {
                drawable.setTintList(ColorStateList.valueOf(pixelColor));
            }
            HwLog.info(TAG, "getDrawableFromIcon not colorNotification, color:" + pixelColor);
        }
        return Optional.ofNullable(drawable);
    }

    /**
     * Recolors a bitmap icon into a new bitmap of the same size and config. SRC_IN keeps each
     * pixel's alpha and replaces its color, so an opaque red glyph tinted opaque white becomes an
     * opaque white glyph, and transparent pixels stay transparent. The source bitmap is neither
     * modified nor recycled. A color of 0 gives an empty Optional.
     */
    private static Optional<Drawable> setBitmapDrawableTintColor(Context context,
        int color, BitmapDrawable outLine) {
        if (color == Color.TRANSPARENT) {
            HwLog.warn(TAG, "setBitmapDrawableTintColor, color is 0");
            return Optional.empty();
        }
        Bitmap bitmap = outLine.getBitmap();
        if (bitmap == null) {
            HwLog.warn(TAG, "setBitmapDrawableTintColor, bitmap is null");
            return Optional.empty();
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap outputBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        PorterDuffColorFilter porterDuffColorFilter =
            new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(porterDuffColorFilter);
        Canvas canvas = new Canvas(outputBitmap);
        RectF rectF = setRectF(width, height);
        canvas.drawBitmap(bitmap, null, rectF, paint);
        Resources res = context.getResources();
        int density = res.getDisplayMetrics().densityDpi;
        // BitmapDrawable takes its target density from the Resources display metrics when it is
        // constructed. densityDpi is therefore set to MultiDpiUtil.SRC_DENSITY just for the
        // constructor and restored right after. Skipping the restore would leave the shared
        // Resources with the changed dpi.
        res.getDisplayMetrics().densityDpi = MultiDpiUtil.SRC_DENSITY;
        BitmapDrawable bitmapDrawable = new BitmapDrawable(res, outputBitmap);
        res.getDisplayMetrics().densityDpi = density;
        return Optional.of(bitmapDrawable);
    }

    /**
     * Destination rectangle equal to the output size, so drawBitmap copies the source 1:1 with no
     * scaling.
     */
    private static RectF setRectF(int width, int height) {
        return new RectF(0, 0, width, height);
    }

    /**
     * Collapses an AnimationDrawable into one frame. The last frame wins when it is at least as
     * wide as the first; otherwise the first frame is used. A first frame 48 wide and a last frame
     * 0 wide picks the first; both 48 wide picks the last. Null returns null, and non-animations
     * are returned as they are.
     */
    private static Drawable getAnimationDrawable(Drawable drawable)  {
        if (drawable == null) {
            HwLog.error(TAG, "getAnimationDrawable drawable is null");
            return null;
        }
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable frameDrawable = (AnimationDrawable) drawable;
            int frameNum = frameDrawable.getNumberOfFrames();
            // An animation with no frames is returned unchanged, and getDrawableFromIcon then
            // checks its own intrinsic width.
            if (frameNum < 1) {
                return drawable;
            }
            // 动图最后一帧显示
            Drawable lastDrawable = frameDrawable.getFrame(frameNum - 1);
            Drawable firstDrawable = frameDrawable.getFrame(0);
            int firstDrawableWidth = (firstDrawable != null) ? firstDrawable.getIntrinsicWidth() : 0;
            int lastDrawableWidth = (lastDrawable != null) ? lastDrawable.getIntrinsicWidth() : 0;
            HwLog.info(TAG, "getAnimationDrawable,firstDrawableWidth:"
                    + firstDrawableWidth + "lastDrawableWidth" + lastDrawableWidth);
            // A null frame counts as width 0, and a null last frame cannot pass this test.
            if ((lastDrawable != null) && lastDrawableWidth >= firstDrawableWidth) {
                lastDrawable.setAlpha(MAX_ALPHA);
                return lastDrawable;
            } else {
                if (firstDrawable != null) {
                    firstDrawable.setAlpha(MAX_ALPHA);
                    return firstDrawable;
                }
                // With both frames null, the code falls through and returns the AnimationDrawable
                // itself.
                HwLog.debug(TAG, "no thing");
            }
        }
        return drawable;
    }

    /**
     * Loads the app's launcher icon through its ApplicationInfo. An unknown package throws
     * NameNotFoundException and gives null, as do a missing PackageManager or ApplicationInfo.
     */
    private static Drawable getAppIcon(String appPkgName, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                HwLog.error(TAG, "getDrawableFromIcon packageManager is null");
                return null;
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appPkgName, 0);
            packageManager.getApplicationIcon(appPkgName);
            if (applicationInfo == null) {
                HwLog.error(TAG, "getDrawableFromIcon ApplicationInfo is null");
                return null;
            }
            return applicationInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            HwLog.error(TAG, "getDrawableFromIcon appIcon not found");
            return null;
        }
    }

    /**
     * 将位图像素数据通过ContentProvider写入文件
     *
     * @param bitmap 需要保存的位图
     * @return 是否保存成功
     */
    public static boolean saveByteToFileWithContentProvider(Bitmap bitmap) {
        // Writes the raw pixel bytes with no header, so the reader must know the width, height and
        // config to rebuild the image; they are only logged here. A 100x100 ARGB_8888 bitmap
        // writes 100 * 100 * 4 = 40000 bytes.
        boolean flag = false;
        if (bitmap == null) {
            HwLog.error(TAG, "saveByteToFileWithContentProvider,bitmap is null");
            return false;
        }
        int byteCount = bitmap.getByteCount();
        HwLog.info(TAG, "saveByteToFileWithContentProvider byteCount:" + byteCount + " width:" + bitmap.getWidth()
                + " height:" + bitmap.getHeight() + " config:" + bitmap.getConfig());

        // The buffer is sized to getByteCount, which is exactly what copyPixelsToBuffer fills. A
        // smaller buffer would make that call throw.
        ByteBuffer buffer = ByteBuffer.allocate(byteCount);
        bitmap.copyPixelsToBuffer(buffer);
        byte[] byteArray = buffer.array();
        try (OutputStream outputStream = GlobalContext.getContext().getContentResolver()
                .openOutputStream(Uri.parse(URI_ENTER_AOD))) {
            // flag turns true only after the whole array is written. A failure in openOutputStream
            // or write leaves it false, and the error is logged.
            outputStream.write(byteArray);
            flag = true;
            outputStream.flush();
        } catch (FileNotFoundException e) {
            HwLog.error(TAG, "saveByteToFileWithContentProvider FileNotFoundException.");
        } catch (IOException e) {
            HwLog.error(TAG, "saveByteToFileWithContentProvider IOException.");
        }
        return flag;
    }

    /**
     * 保存图片到Sdcard
     *
     * @param bitmap 需要保存的位图
     * @param filePath 需要保存到的文件路径
     */
    public static void savePicToSdcard(Bitmap bitmap, String filePath) {
        // Writes the bitmap as PNG to filePath, creating parent folders first. Failures are only
        // logged, so callers cannot tell whether the file was written. A recycled bitmap is
        // rejected up front because compressing it would throw.
        if (bitmap == null || bitmap.isRecycled()) {
            HwLog.error(TAG, "savePicToSdcard,bitmap is null");
            return;
        }
        File file = new File(filePath);
        File fileDir = file.getParentFile();
        // mkdirs creates every missing parent. Without it, FileOutputStream fails with
        // FileNotFoundException when the folder is new. A failed mkdirs is logged and the write is
        // still attempted.
        if (fileDir != null && !fileDir.exists()) {
            boolean result = fileDir.mkdirs();
            HwLog.info(TAG, "savePicToSdcard: mkdirs = " + result);
        }

        try (FileOutputStream outStream = new FileOutputStream(filePath)) {
            // PNG is lossless, so FULL_QUALITY has no effect here and the file keeps its alpha.
            bitmap.compress(Bitmap.CompressFormat.PNG, FULL_QUALITY, outStream);
            outStream.flush();
        } catch (FileNotFoundException e) {
            HwLog.error(TAG, "savePicToSdcard FileNotFoundException.");
        } catch (IOException e) {
            HwLog.error(TAG, "savePicToSdcard IOException.");
        } catch (IllegalStateException e) {
            HwLog.error(TAG, "savePicToSdcard Illegal State error.");
        }
    }

    /**
     * 图片的旋转将 图片进行旋转
     *
     * @param bitMap Bitmap
     * @param rotateDegree int
     * @return 旋转后的位图
     */
    public static Bitmap getTheRotatedBitmap(Bitmap bitMap, int rotateDegree) {
        // Returns a new rotated bitmap and recycles the input, so callers must not use bitMap
        // after a non-zero rotation. At 90 or 270 degrees the sides swap: 400x300 becomes 300x400.
        // Degree 0 returns the same object untouched, and null returns null.
        if (bitMap == null) {
            return null;
        }
        if (rotateDegree == DEGREE_0) {
            return bitMap;
        }
        // 旋转矩阵
        Matrix matrix = new Matrix();
        // postRotate turns the image about the origin. createBitmap then shifts the transformed
        // bounds so that the rotated content starts at 0,0.
        matrix.postRotate(rotateDegree);

        // 产生了新的图片
        Bitmap bmp2 = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), matrix, true);
        // Recycling happens only after the new bitmap exists. Recycling first would free the
        // pixels createBitmap reads from.
        if (!bitMap.isRecycled()) {
            bitMap.recycle();
        }
        return bmp2;
    }

    /**
     * 计算图片指定路径中图片文件是否存在。
     *
     * @param picName
     * @param context
     * @param isNeedConsiderFestival
     * @param festivalResDir festivalPath
     * @return boolean
     */
    public static boolean findDrawableFromPath(String picName, Context context, boolean isNeedConsiderFestival,
                                               String festivalResDir) {
        // Reports whether picName exists as .png or .PNG in the directory the festival flag
        // selects. That is the festival directory, or ONLINE_RES_DIR when festivalResDir is empty,
        // or the current theme path when the flag is false. Unlike getBitmapFromPath, it does not
        // apply the outer-screen override.
        if (context == null) {
            HwLog.error(TAG, "getDrawableFromPath() --> context is null");
            return false;
        }

        String resDir = ONLINE_RES_DIR;
        if (isNeedConsiderFestival) {
            resDir = TextUtils.isEmpty(festivalResDir) ? ONLINE_RES_DIR : FestivalUtils.getFestivalResDir(festivalResDir);
        } else {
            resDir = ThemeUtils.getRealThemePath(); // 主题文件路径
        }

        // Example: resDir /a/ and picName bg check /a/bg.png, then /a/bg.PNG. The result is false
        // only when neither exists.
        String realPath = resDir + picName + PNG_TYPES[0];
        File file = new File(realPath);
        if (!file.exists()) {
            realPath = resDir + picName + PNG_TYPES[1];
            file = new File(realPath);
            if (!file.exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取不同分辨率下的图片资源
     *
     * @param picName   String
     * @param context   Context
     * @param isDefault boolean
     * @param isNeedConsiderFestival boolean
     * @param ops       BitmapFactory.Options，可能会影响内存占用
     * @param festivalResDir festivalPath
     * @return Bitmap
     */
    public static Bitmap getBitmapFromPath(String picName, Context context, boolean isDefault,
                                           boolean isNeedConsiderFestival, BitmapFactory.Options ops, String festivalResDir) {
        // Directory order: the festival or theme path as in findDrawableFromPath, then the
        // watch-face path on special outer-screen AOD, which overrides both. A missing file with
        // isDefault true decodes the bundled digit_bg. With isDefault false, the FileInputStream
        // below throws FileNotFoundException, which is caught as an IOException, and null is
        // returned.
        if (context == null) {
            HwLog.error(TAG, "getBitmapFromPath() --> context is null");
            return null;
        }
        String resDir = ONLINE_RES_DIR;
        if (isNeedConsiderFestival) {
            resDir = TextUtils.isEmpty(festivalResDir) ? ONLINE_RES_DIR : FestivalUtils.getFestivalResDir(festivalResDir);
        } else {
            resDir = ThemeUtils.getRealThemePath(); // 主题文件路径
        }
        if (CommonUtils.isOuterScreenSpecialAod()) {
            resDir = WatchFaceResService.WATCH_FACE_THEME_NUM_PATH;
        }
        String realPath = resDir + picName + PNG_TYPES[0];
        File file = new File(realPath);
        if (!file.exists()) {
            realPath = resDir + picName + PNG_TYPES[1];
            file = new File(realPath);
            // Only this branch looks at isDefault. Reaching it means neither extension exists.
            if (!file.exists() && isDefault) {
                HwLog.error(TAG, "getBitmapFromPath(): file is not exist");
                Resources res = context.getResources();
                Bitmap bmp;
                // The class monitor guards the swap of the shared Resources densityDpi and the
                // static save field. While the dpi is forced, decodeResource uses
                // MultiDpiUtil.SRC_DENSITY as the target density; the restore then puts back the
                // device value.
                synchronized (BitmapUtils.class) {
                    sDefaultDensityDpi = res.getDisplayMetrics().densityDpi;
                    res.getDisplayMetrics().densityDpi = MultiDpiUtil.SRC_DENSITY;
                    bmp = BitmapFactory.decodeResource(res, R.drawable.digit_bg, ops);
                    res.getDisplayMetrics().densityDpi = sDefaultDensityDpi;
                }
                return bmp;
            }
        }
        Bitmap bmp = null;
        try (InputStream in = new FileInputStream(file)) {
            // A fresh TypedValue with its density set to MultiDpiUtil.SRC_DENSITY tells
            // decodeResourceStream the file is at that density. The forced densityDpi below sets
            // the same target, so the bitmap is decoded without density scaling, unless ops
            // already sets inDensity or inTargetDensity.
            TypedValue value = new TypedValue();
            sDefaultDensity = value.density;
            value.density = MultiDpiUtil.SRC_DENSITY;
            Resources res = context.getResources();
            synchronized (BitmapUtils.class) {
                sDefaultDensityDpi = res.getDisplayMetrics().densityDpi;
                res.getDisplayMetrics().densityDpi = MultiDpiUtil.SRC_DENSITY;
                // The finally block restores the dpi even when the decode throws
                // IllegalArgumentException. The outer catch then logs it, and the result is null.
                try {
                    bmp = BitmapFactory.decodeResourceStream(res, value, in, null, ops);
                } finally {
                    value.density = sDefaultDensity;
                    res.getDisplayMetrics().densityDpi = sDefaultDensityDpi;
                }
            }
        } catch (IOException e) {
            HwLog.error(TAG, "getBitmapFromPath() IOException");
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "getBitmapFromPath() IllegalArgumentException");
        }
        return bmp;
    }

    /**
     * 通过picName来加载位图
     *
     * @param picName 文件名称
     * @param context 上下文对象
     * @param isDefault default
     * @param isNeedConsiderFestival is or not
     * @param festivalResDir festivalPath
     * @return Drawable
     */
    public static Drawable getDrawableFromPath(String picName, Context context,
                                               boolean isDefault, boolean isNeedConsiderFestival, String festivalResDir) {
        // Chooses the directory and delegates to getDrawableFromResPath. Later checks override
        // earlier ones. The festival or theme path comes first. Then OUTER_SCREEN_RES_DIR applies
        // in the BAL fold state with sensor hub support. Last, the watch-face path applies for
        // special outer-screen AOD.
        if (context == null) {
            HwLog.error(TAG, "getDrawableFromPath() --> context is null");
            return null;
        }

        String resDir;
        if (isNeedConsiderFestival) {
            resDir = TextUtils.isEmpty(festivalResDir) ? ONLINE_RES_DIR : FestivalUtils.getFestivalResDir(festivalResDir);
        } else {
            resDir = ThemeUtils.getRealThemePath();
        }

        if (ApFoldUtil.isBalFoldState() && CommonUtils.getSupportSensorHub()) {
            resDir = OUTER_SCREEN_RES_DIR;
        }

        if (CommonUtils.isOuterScreenSpecialAod()) {
            resDir = WatchFaceResService.WATCH_FACE_THEME_NUM_PATH;
        }

        return getDrawableFromResPath(context, isDefault, picName, resDir);
    }

    public static Drawable getDrawableFromResPath(Context context, boolean isDefault, String picName,
                                                  String resDir) {
        // Loads resDir + picName + .png, falling back to .PNG. resDir is concatenated as it is and
        // needs a trailing separator: /a/ and bg give /a/bg.png, while /a and bg give /abg.png.
        if (context == null) {
            HwLog.error(TAG, "getDrawableFromPathInner failed, context is null");
            return null;
        }
        String realPath = resDir + picName + PNG_TYPES[0];
        File file = new File(realPath);
        if (!file.exists()) {
            realPath = resDir + picName + PNG_TYPES[1];
            file = new File(realPath);
            // With isDefault, the bundled digit_bg is loaded from the app resources at the device
            // density, not the forced one. Without it, the missing file makes FileInputStream
            // throw and null is returned.
            if (!file.exists() && isDefault) {
                HwLog.error(TAG, "getDrawableByPath(): file is not exist");
                return context.getResources().getDrawable(R.drawable.digit_bg);
            }
        }
        Drawable drawable = null;
        try (InputStream in = new FileInputStream(file)) {
            // Both the TypedValue density and the Resources densityDpi are set to
            // MultiDpiUtil.SRC_DENSITY for createFromResourceStream, so the file is read at that
            // density and rendered for that same density. The device dpi is put back while the
            // same monitor is still held.
            synchronized (BitmapUtils.class) {
                TypedValue value = new TypedValue();
                sDefaultDensity = value.density;
                value.density = MultiDpiUtil.SRC_DENSITY;
                Resources res = context.getResources();
                sDefaultDensityDpi = res.getDisplayMetrics().densityDpi;
                res.getDisplayMetrics().densityDpi = MultiDpiUtil.SRC_DENSITY;
                drawable = Drawable.createFromResourceStream(res, value, in, null);
                value.density = sDefaultDensity;
                res.getDisplayMetrics().densityDpi = sDefaultDensityDpi;
            }
        } catch (IOException e) {
            HwLog.error(TAG, "getDrawableFromPath(): IO exception occurred");
        }
        return drawable;
    }

    public static Drawable getWeatherDrawableFromPath(HwThemeInfo themeInfo, Context context, boolean isDefault) {
        // Loads frame 0 of the weather animation from WEATHER_RES_DIR: an animation name x gives
        // x_0.png, then x_0.PNG. The missing-file and density handling match
        // getDrawableFromResPath.
        if (themeInfo == null || context == null) {
            HwLog.error(TAG, "getDrawableFromPath() --> themeInfo or context is null");
            return null;
        }
        // 天气下载资源路径
        String realPath;
        File file;
        Drawable drawable = null;
        String picName = AnimationUtils.getAnimResByWeather(themeInfo, context, true, null) + PIC_NAME_SPLIT + 0;
        HwLog.info(TAG, "getWeatherDrawableFromPath() --> picName:" + picName);
        realPath = WEATHER_RES_DIR + picName + PNG_TYPES[0];
        file = new File(realPath);
        if (!file.exists()) {
            realPath = WEATHER_RES_DIR + picName + PNG_TYPES[1];
            file = new File(realPath);
            if (!file.exists() && isDefault) {
                HwLog.error(TAG, "getDrawableByPath(): file is not exist");
                return context.getResources().getDrawable(R.drawable.digit_bg);
            }
        }
        try (InputStream in = new FileInputStream(file)) {
            synchronized (BitmapUtils.class) {
                TypedValue value = new TypedValue();
                sDefaultDensity = value.density;
                value.density = MultiDpiUtil.SRC_DENSITY;
                Resources res = context.getResources();
                sDefaultDensityDpi = res.getDisplayMetrics().densityDpi;
                res.getDisplayMetrics().densityDpi = MultiDpiUtil.SRC_DENSITY;
                drawable = Drawable.createFromResourceStream(res, value, in, null);
                value.density = sDefaultDensity;
                res.getDisplayMetrics().densityDpi = sDefaultDensityDpi;
            }
        } catch (IOException e) {
            HwLog.error(TAG, "getDrawableFromPath(): IO exception occurred");
        }
        return drawable;
    }

    /**
     * 检查主题所需的图片资源是否缺失
     *
     * @param context   Context
     * @param themeInfo HwThemeInfo
     * @return boolean
     */
    public static boolean isDrawableDestroyed(Context context, HwThemeInfo themeInfo) {
        // Returns true when an image the theme needs is missing. isDigitalClockStyle checks digit
        // clocks. For analog clocks, every comma-separated name in both the single and dual lists
        // must load. Other names and null arguments return false.
        if (context == null || themeInfo == null) {
            HwLog.error(TAG, "isDrawableDestroyed() --> context or themeInfo is null");
            return false;
        }
        String name = themeInfo.getName();
        if (name != null && name.equals("digitclock")) {
            return isDigitalClockStyle(context, themeInfo);
        } else if (name != null && name.equals("analogclock")) {
            if (themeInfo.getAnalogSingleRes() != null) {
                String[] singleResources = themeInfo.getAnalogSingleRes().split(",");
                for (String singleResource : singleResources) {
                    // isDefault is false, so a missing file yields null. With true, the digit_bg
                    // fallback would hide the missing image.
                    if (getDrawableFromPath(singleResource, context, false, false, themeInfo.getFestivalName()) == null) {
                        return true;
                    }
                }
            }
            if (themeInfo.getAnalogDualRes() != null) {
                String[] dualResources = themeInfo.getAnalogDualRes().split(",");
                for (String dualResource : dualResources) {
                    if (getDrawableFromPath(dualResource, context, false, false, themeInfo.getFestivalName()) == null) {
                        return true;
                    }
                }
            }

        } else {
            HwLog.info(TAG, "isDrawableDestroyed()  --> do nothing");
        }

        return false;
    }

    /**
     * Returns true when the digit-clock images are missing. Hollow-out, personality picture, fish
     * and butterfly styles return false without any file check. Type 18 needs four files; other
     * types need just the bgRes image.
     */
    private static boolean isDigitalClockStyle(Context context, HwThemeInfo themeInfo) {
        String styleName = themeInfo.getStyleName();
        if (HollowOutUtils.isHollowOutStyle(themeInfo)) {
            return false;
        }
        if ("personalityPictureClock".equals(styleName)) {
            return false;
        }
        if ("chinaFishClock".equals(themeInfo.getStyleName())) {
            return false;
        }
        if ("chinaButterflyClock".equals(themeInfo.getStyleName())) {
            return false;
        }
        if ("staticFishClock".equals(themeInfo.getStyleName())) {
            return false;
        }
        if ("staticButterflyClock".equals(themeInfo.getStyleName())) {
            return false;
        }
        // Type 18 splits into numbered parts. A bgRes of bg needs bg_1, bg_2, bg_3 and bg_4, and
        // one missing part is enough to return true.
        if (themeInfo.getType() == 18) {
            String backgroundName = themeInfo.getBgRes() + "_1";
            String digitOneName = themeInfo.getBgRes() + "_2";
            String digitZeroName = themeInfo.getBgRes() + "_3";
            String pointName = themeInfo.getBgRes() + "_4";

            Drawable backgroundDrawable = getDrawableFromPath(backgroundName,
                    context, false, false, themeInfo.getFestivalName());
            Drawable digitOneDrawable = getDrawableFromPath(digitOneName,
                    context, false, false, themeInfo.getFestivalName());
            Drawable digitZeroDrawable = getDrawableFromPath(digitZeroName,
                    context, false, false, themeInfo.getFestivalName());
            Drawable pointDrawable = getDrawableFromPath(pointName,
                    context, false, false, themeInfo.getFestivalName());

            return backgroundDrawable == null || digitOneDrawable == null
                    || digitZeroDrawable == null || pointDrawable == null;

        }
        return getDrawableFromPath(themeInfo.getBgRes(),
                context, false, false, themeInfo.getFestivalName()) == null;
    }

    /**
     * 根据模拟时钟分辨率，获取插画图片名字
     *
     * @param themeInfo HwThemeInfo
     * @param type      图片类型（表盘、时针、分针、秒针）
     * @param context   Context
     * @return picName
     */
    public static String getAnalogPicNameByType(HwThemeInfo themeInfo, int type, Context context) {
        // Picks the dual list when MultiDpiUtil.isDual reports dual, splits it on commas and
        // returns the entry at index type; an unknown type falls back to the plate. For example,
        // list p,h,m,s with MINUTE_PIC gives m. The list must hold at least type + 1 entries, or
        // the indexing throws ArrayIndexOutOfBoundsException.
        if (themeInfo == null) {
            HwLog.info(TAG, "updateWithoutAnim themeInfo is null");
            return "";
        }
        String picName;
        String resource = MultiDpiUtil.isDual(context) ? themeInfo.getAnalogDualRes() : themeInfo.getAnalogSingleRes();
        String[] analogData = resource.split(",");
        switch (type) {
            case PLATE_PIC:
                picName = analogData[PLATE_PIC];
                break;
            case HOUR_PIC:
                picName = analogData[HOUR_PIC];
                break;
            case MINUTE_PIC:
                picName = analogData[MINUTE_PIC];
                break;
            case SECOND_PIC:
                picName = analogData[SECOND_PIC];
                break;
            default:
                picName = analogData[PLATE_PIC];
                break;
        }
        return picName;
    }

    /**
     * 根据模拟时钟分辨率，获取插画图片名字
     *
     * @param themeInfo HwThemeInfo
     * @param context   Context
     * @return picName
     */
    public static String[] getAnalogPicNames(HwThemeInfo themeInfo, Context context) {
        // Same list choice as getAnalogPicNameByType, but returns all the names in order. A null
        // themeInfo gives an empty array.
        if (themeInfo == null) {
            HwLog.info(TAG, "updateWithoutAnim themeInfo is null");
            return new String[0];
        }
        String resource = MultiDpiUtil.isDual(context) ? themeInfo.getAnalogDualRes() : themeInfo.getAnalogSingleRes();
        return resource.split(",");
    }

    /**
     * 将位图像素写入数组
     *
     * @param bitmap    Bitmap
     * @param buffer    目标数组
     * @param pos       写入位置的偏移量
     * @param colorType 写入的色彩模式，ARGB_8888时转换为16位
     * @return boolean
     */
    public static boolean fillBitmapToArray(Bitmap bitmap, byte[] buffer, int pos, Bitmap.Config colorType) {

        // Copies the bitmap's raw pixels into buffer starting at pos. colorType, not the bitmap's
        // own config, decides the output: ARGB_8888 packs each 4-byte pixel into 2 bytes through
        // convertRgb, and anything else copies the bytes as they are. A 10x10 ARGB_8888 bitmap has
        // 400 bytes and writes 200; with pos 100 the buffer needs 300 bytes.
        if (bitmap == null || buffer == null || pos < 0) {
            return false;
        }

        int byteCountBitmap = bitmap.getByteCount();
        int maxPos = (colorType == Bitmap.Config.ARGB_8888) ? pos + byteCountBitmap / DEVIDE_RATIO : pos + byteCountBitmap;
        int bufferLen = buffer.length;
        // Returns false unless pos plus the bytes to write is at most buffer.length. With pos 0
        // and 20000 bytes, the buffer needs 20000 bytes or more.
        if (maxPos > bufferLen) {
            return false;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(byteCountBitmap);
        // copyPixelsToBuffer fills the buffer in the bitmap's memory layout. For ARGB_8888 that is
        // R, G, B, A per pixel, the order convertRgb expects.
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] byteArray = byteBuffer.array();
        if (colorType == Bitmap.Config.ARGB_8888) {
            byte[] byte16Array = new byte[byteCountBitmap / DEVIDE_RATIO];
            convertRgb(byteArray, byteCountBitmap, byte16Array);
            byteArray = byte16Array;
        }
        // Writes byteArray.length bytes starting at pos. The check above has already confirmed
        // that this fits.
        System.arraycopy(byteArray, 0, buffer, pos, byteArray.length);
        return true;
    }

    /**
     * 根据View选择缩放裁剪策略
     *
     * @param originalBitmap Bitmap
     * @param dstWidth       目标宽
     * @param dstHeight      目标高
     * @param isFillScreen   是否铺满（不绘制黑边）
     * @return Bitmap
     */
    public static Bitmap getScaleBitmap(Bitmap originalBitmap, int dstWidth, int dstHeight,
                                        boolean isFillScreen) {
        // Center-crops originalBitmap to fill dstWidth x dstHeight in RGB_565. The scale is chosen
        // so the image covers the target, and the source window is the central part that maps onto
        // it. Unless isFillScreen is set, an oval border with black corners is drawn on top.
        // Invalid arguments return the input unchanged, and the input is not recycled.
        if (originalBitmap == null || dstWidth <= 0 || dstHeight <= 0) {
            HwLog.warn(TAG, "getScaleBitmap invalid params");
            return originalBitmap;
        }
        Rect left;
        Rect right = null;
        int srcWidth = originalBitmap.getWidth();
        int srcHeight = originalBitmap.getHeight();
        boolean isDstMore = false;
        float scale = INT_CONST_NUM_0;
        // Width-crop case: a source of 800x300 into a 400x600 target gives a scale of 600 / 300 =
        // 2 and keeps the central 200 px of width, from x 300 to 500. The height-crop case mirrors
        // it: 300x800 into 600x400 keeps y 300 to 500.
        if (srcWidth > dstWidth && srcHeight < dstHeight) { // 情况1：横向裁剪
            scale = dstHeight * FLOAT_UNIT / srcHeight;
            isDstMore = false;
        } else if (srcWidth < dstWidth && srcHeight > dstHeight) { // 情况2：纵向裁剪
            scale = dstWidth * FLOAT_UNIT / srcWidth;
            isDstMore = true;
        }

        // When both sides are larger, or both smaller, the scale is the larger ratio, so the image
        // covers the target. For 1000x500 into 400x400, xScale is 0.4 and yScale 0.8, so the scale
        // is 0.8 and the source window is 500x500, from x 250 to 750.
        if (srcWidth <= dstWidth && srcHeight <= dstHeight || srcWidth >= dstWidth && srcHeight >= dstHeight) {
            // 缩放，按大的裁剪
            float xScale = dstWidth * FLOAT_UNIT / srcWidth;
            float yScale = dstHeight * FLOAT_UNIT / srcHeight;
            scale = Math.max(xScale, yScale);
            isDstMore = xScale > yScale;
        }

        HwLog.info(TAG, "getScaleBitmap src " + srcWidth + "--" + srcHeight
            + ", dst " + dstWidth + "--" + dstHeight + ", scale" + scale);

        // This rectangle is the destination area, covering the whole output bitmap. The window
        // chosen below is the part of the source drawn into it.
        Rect src = new Rect(0, 0, dstWidth, dstHeight);

        // The window is dstWidth / scale wide and centered. With a 1000 wide source, a 400 target
        // and scale 0.8, it runs from (1000 - 500) / 2 = 250 to 750. When isDstMore is set, the
        // window instead spans the full width with a centered height of dstHeight / scale.
        left = new Rect((int) (srcWidth - dstWidth / scale) / 2, 0, (int) (srcWidth + dstWidth / scale) / 2, srcHeight);
        if (isDstMore) {
            right = new Rect(0, (int) (srcHeight - dstHeight / scale) / 2, srcWidth, (int) (srcHeight + dstHeight / scale) / 2);
        }
        Rect srcRect = isDstMore ? right : left;

        // RGB_565 has no alpha, so transparent source areas come out black.
        Bitmap outputBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(originalBitmap, srcRect, src, null);

        if (isFillScreen) {
            return outputBitmap;
        }
        // The border from ShapeUtils first goes through fillBlackAround and is then stretched over
        // the full output, blacking out everything outside the inscribed ellipse.
        Bitmap border = fillBlackAround(ShapeUtils.getBoarderShader(GlobalContext.getContext()));
        Rect borderRc = new Rect(0, 0, border.getWidth(), border.getHeight());
        Rect dst = new Rect(0, 0, dstWidth, dstHeight);
        canvas.drawBitmap(border, borderRc, dst, null);
        return outputBitmap;
    }

    /**
     * 按目标尺寸缩放Bitmap数组
     *
     * @param src    Bitmap[]
     * @param width  目标宽
     * @param height 目标高
     * @return Bitmap[]
     */
    public static Bitmap[] getRoundBitmaps(Bitmap[] src, int width, final int height) {
        // Fits each bitmap inside width x height, keeping its aspect ratio, through
        // getOriginalScaledBitmap, without recycling the sources. A null or empty array comes back
        // as it is, and a null element stays null.
        if (src == null || src.length == 0) {
            return src;
        }

        Bitmap[] dst = new Bitmap[src.length];
        for (int i = 0; i < src.length; i++) {
            dst[i] = getOriginalScaledBitmap(src[i], width, height, false);
        }

        return dst;
    }

    /**
     * 为Bitmap四周填充黑边
     *
     * @param bitmap 边框位图
     * @return Bitmap
     */
    public static Bitmap fillBlackAround(Bitmap bitmap) {
        // Copies the bitmap onto a new ARGB_8888 canvas and paints black over everything outside
        // the ellipse inscribed in its bounds, lower half first and then upper half. The input is
        // left unchanged. For a 200x100 bitmap the ellipse is centered at 100,50.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap borderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(borderBitmap);
        // Clears the new bitmap to fully transparent before the copy.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);

        Paint blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackPaint.setStyle(Paint.Style.FILL);
        blackPaint.setColor(Color.BLACK);
        shader2Rect(blackPaint, width, height, canvas);
        shader2Circle(blackPaint, width, height, canvas);

        return borderBitmap;
    }

    // 填充下半部分椭圆外侧的区域
    private static void shader2Rect(Paint borderPaint, int width, int height, Canvas canvas) {
        // Builds the region below the lower half of the ellipse. From the right midpoint, the arc
        // sweeps 180 degrees clockwise through the bottom to the left midpoint. The path then runs
        // down to the bottom-left corner, across to the bottom-right and back up, so filling it
        // blacks out the two lower corners.
        int sweepAngle = 180;
        Path line2Path = new Path();
        line2Path.moveTo(width, height * FLOAT_UNIT / (FLOAT_DEVIDE));
        // forceMoveTo true starts a new contour at the arc's start, the right midpoint, which is
        // also where moveTo left the pen.
        line2Path.arcTo(0, 0, width, height, 0, sweepAngle, true);
        line2Path.lineTo(0, height * FLOAT_UNIT / (FLOAT_DEVIDE));
        line2Path.lineTo(0, height);
        line2Path.lineTo(width, height);
        line2Path.lineTo(width, height * FLOAT_UNIT / (FLOAT_DEVIDE));
        line2Path.close();
        canvas.drawPath(line2Path, borderPaint);
    }

    // 填充上半部分椭圆外侧的区域
    private static void shader2Circle(Paint borderPaint, int width, int height, Canvas canvas) {
        // Mirror of shader2Rect for the top half. The arc starts at the left midpoint (180
        // degrees) and sweeps through the top to the right midpoint. The path then runs to the
        // top-right and top-left corners and back, blacking out the two upper corners.
        int startAngle = 180;
        int sweepAngle = 180;
        Path line1Path = new Path();
        line1Path.moveTo(0, height * FLOAT_UNIT / (FLOAT_DEVIDE));
        line1Path.arcTo(0, 0, width, height, startAngle, sweepAngle, true);
        line1Path.lineTo(width, height * FLOAT_UNIT / (FLOAT_DEVIDE));
        line1Path.lineTo(width, 0);
        line1Path.lineTo(0, 0);
        line1Path.lineTo(0, height * FLOAT_UNIT / (FLOAT_DEVIDE));
        line1Path.close();
        canvas.drawPath(line1Path, borderPaint);
    }

    /**
     * 根据控件的大小，等比缩放图片
     *
     * @param src           Bitmap
     * @param dstWidth      int
     * @param dstHeight     int
     * @param isRecyclesrc  是否回收原图
     * @return Bitmap
     */
    public static Bitmap getOriginalScaledBitmap(Bitmap src, int dstWidth,
                                                 int dstHeight, boolean isRecyclesrc) {
        // Scales src to fit inside dstWidth x dstHeight, keeping its aspect ratio, so one side
        // matches the target and the other is equal or smaller. The output is RGB_565, so alpha is
        // lost. Invalid arguments return src unchanged.
        if (src == null || dstWidth <= 0 || dstHeight <= 0) {
            HwLog.warn(TAG, "getScaleBitmap invalid params");
            return src;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        float scale;
        // A source wider than the target ratio divides by the width ratio; otherwise it divides by
        // the height ratio. 1000x500 into 400x400 has ratio 2 > 1 and scale 2.5, giving 400x200.
        // 300x600 into 400x400 has scale 1.5, giving 200x400.
        if (srcWidth * FLOAT_UNIT / srcHeight > dstWidth * FLOAT_UNIT / dstHeight) {
            scale = srcWidth * FLOAT_UNIT / dstWidth;
        } else {
            scale = srcHeight * FLOAT_UNIT / dstHeight;
        }

        // Casting to int truncates, so a 1000 wide source at scale 3 gives 333, not 333.3.
        int outWidth = (int) (srcWidth / scale);
        int outHeight = (int) (srcHeight / scale);
        HwLog.info(TAG, "getCropScaledBitmap src " + srcWidth + "--" + srcHeight + ", dst "
                + outWidth + "--" + outHeight + ", scaleRate" + scale);

        Rect srcRect = new Rect(0, 0, srcWidth, srcHeight);
        RectF dstRectF = new RectF(0, 0, outWidth, outHeight);

        Bitmap output = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        // A recycled source is not drawn, which leaves a blank output of the computed size.
        if (!src.isRecycled()) {
            canvas.drawBitmap(src, srcRect, dstRectF, null);
        }

        // Recycling after the draw lets callers hand over a bitmap they no longer need. With
        // isRecyclesrc false, the caller still owns src.
        if (isRecyclesrc) {
            src.recycle();
        }
        return output;
    }

    /**
     * 获取个性化资源
     *
     * @param context 上下文对象
     * @param isNotShutDown 是否读取原始图片
     * @return 图片对象
     */
    public static synchronized Bitmap getUserCustomBgFromPath(Context context, boolean isNotShutDown) {
        // Decodes the personality background. true reads the path that saveOriginBitmap writes;
        // false reads the path that saveUserCustomBg writes. The method is synchronized on the
        // class, the same monitor used by saveUserCustomBg and by the density swaps. A missing or
        // undecodable file gives null from decodeFile.
        if (context == null) {
            HwLog.error(TAG, "getUserCustomDrawableFromPath() --> context is null");
            return null;
        }

        String picPath;
        long currentTimeMills = System.currentTimeMillis();
        if (isNotShutDown) {
            picPath = SerializeUtil.getNormalPicSavePath(context);
        } else {
            picPath = SerializeUtil.getPersonalityPicPath(context);
        }
        Bitmap bmp = BitmapFactory.decodeFile(picPath);
        HwLog.info(TAG, "getUserCustomBgFromPath use " + (System.currentTimeMillis() - currentTimeMills));
        return bmp;
    }

    /**
     * 获取长曝光背景图
     *
     * @param context 上下文对象
     * @param isOriginPic 是否原始图
     * @return 图片对象
     */
    public static synchronized Bitmap getLongTakeBgFromPath(Context context, boolean isOriginPic) {
        // Returns the long-take background: true for the image saveLongTakeOriginBitmap writes,
        // false for the edited one saveLongTakeBg writes. If the file does not exist, null is
        // returned before the cache is consulted. Otherwise a bitmap already held by
        // LongTakeImgCacher is used; failing that, the file is decoded, and the result is stored
        // in the cacher.
        if (context == null) {
            HwLog.error(TAG, "getLongTakeBgFromPath() --> context is null");
            return null;
        }
        long currentTimeMills = System.currentTimeMillis();
        String picPath;
        Bitmap bmp;
        if (isOriginPic) {
            picPath = SerializeUtil.getLongTakeOriginPicPath(context);
        } else {
            picPath = SerializeUtil.getLongTakeUserEditPicPath(context);
        }
        if (!new File(picPath).exists()) {
            HwLog.info(TAG, "getLongTakeBgFromPath file not exist : " + picPath);
            return null;
        }
        if (isOriginPic) {
            if (LongTakeImgCacher.getInstance().getLongTakeOriginBmpFromFile() != null) {
                bmp = LongTakeImgCacher.getInstance().getLongTakeOriginBmpFromFile();
            } else {
                // While LongTakeImgCacher reports a save in progress, the bitmap held for that
                // save is returned instead of decoding the file on disk.
                if (LongTakeImgCacher.getInstance().isSavingForLongTakeOriginBmp()) {
                    bmp = LongTakeImgCacher.getInstance().getSavingOriginBmpCache();
                } else {
                    bmp = BitmapFactory.decodeFile(picPath);
                }
                // The result is stored in the cacher even when it is null.
                LongTakeImgCacher.getInstance().setLongTakeOriginBmpFromFile(bmp);
            }
        } else {
            if (LongTakeImgCacher.getInstance().getLongTakeNormalBmpFromFile() != null) {
                bmp = LongTakeImgCacher.getInstance().getLongTakeNormalBmpFromFile();
            } else {
                if (LongTakeImgCacher.getInstance().isSavingForLongTakeOriginBmp()) {
                    bmp = LongTakeImgCacher.getInstance().getSavingNormalBmpCache();
                } else {
                    bmp = BitmapFactory.decodeFile(picPath);
                }
                LongTakeImgCacher.getInstance().setLongTakeNormalBmpFromFile(bmp);
            }
        }
        HwLog.info(TAG, "getLongTakeBgFromPath use " + (System.currentTimeMillis() - currentTimeMills));
        return bmp;
    }


    /**
     * 保存个性化资源
     *
     * @param bmp 被储蓄图片对象
     * @param context 上下文对象
     */
    public static synchronized void saveUserCustomBg(Bitmap bmp, Context context) {
        // Saves bmp as PNG to the personality path that getUserCustomBgFromPath(false) reads.
        // Nulls are ignored and write failures are only logged. Because both methods are
        // synchronized, a decode in this process does not overlap this write.
        if (bmp == null || context == null) {
            return;
        }
        String savePath = SerializeUtil.getPersonalityPicPath(context);
        savePicToSdcard(bmp, savePath);
    }

    /**
     * 保存原始GIF图片到沙盒路径
     * @param context 上下文
     * @param normalGifPath 相册GIF地址（源）
     */
    public static void saveOriginGif(Context context, String normalGifPath) {
        // Copies the picked GIF byte by byte into a temp file in the bitmap save directory, then
        // renames it onto the GIF save path. The buffered streams keep the single-byte loop from
        // reaching the file system for every byte. A failed rename is only logged and leaves the
        // temp file in place; an empty save path skips the rename.
        if (context == null || TextUtils.isEmpty(normalGifPath)) {
            return;
        }
        String saveDir = SerializeUtil.getBitmapSaveDir(context);
        File temGif = new File(saveDir, PERSONALITY_GIF_TMP_NAME);
        try (InputStream input = new BufferedInputStream(new FileInputStream(normalGifPath));
                OutputStream out = new BufferedOutputStream(new FileOutputStream(temGif))) {
            int data;
            while ((data = input.read()) != -1) {
                out.write(data);
            }
            String gifPath = SerializeUtil.getGifSavePath(context);
            if (!TextUtils.isEmpty(gifPath) && !temGif.renameTo(new File(gifPath))) {
                HwLog.warn(TAG, "saveOriginGif rename failed");
            }
        } catch (FileNotFoundException e) {
            HwLog.warn(TAG, "saveOriginGif FileNotFoundException");
        } catch (IOException e) {
            HwLog.warn(TAG, "saveOriginGif IOException");
        }
    }

    /**
     * 保存原始图片到沙盒路径
     * @param context 上下文
     * @param originBitmap 原始图（用户相册选择的原图）
     */
    public static void saveOriginBitmap(Context context, Bitmap originBitmap) {
        // Saves the picked image as PNG to the path that getUserCustomBgFromPath(true) reads.
        // Unlike saveUserCustomBg, it does not take the class monitor.
        if (context == null || originBitmap == null) {
            return;
        }
        String savePath = SerializeUtil.getNormalPicSavePath(context);
        savePicToSdcard(originBitmap, savePath);
    }

    /**
     * 保存长曝光编辑态图片
     *
     * @param bmp 被储蓄图片对象
     * @param context 上下文对象
     */
    public static synchronized void saveLongTakeBg(Bitmap bmp, Context context) {
        // Saves the edited long-take image as PNG to the path that getLongTakeBgFromPath(false)
        // checks and decodes. It is synchronized with that reader.
        if (bmp == null || context == null) {
            return;
        }
        String savePath = SerializeUtil.getLongTakeUserEditPicPath(context);
        savePicToSdcard(bmp, savePath);
    }

    /**
     * 保存长曝光异构AOD图片
     *
     * @param bmp 被储蓄图片对象
     * @param context 上下文对象
     */
    public static synchronized void saveLongTakeHisiAod(Bitmap bmp, Context context) {
        // Saves bmp as PNG to the path from SerializeUtil.getLongTakeHisiAodPath. Nulls are
        // ignored and failures are only logged.
        if (bmp == null || context == null) {
            return;
        }
        String savePath = SerializeUtil.getLongTakeHisiAodPath(context);
        savePicToSdcard(bmp, savePath);
    }

    /**
     * 保存长曝光原始图片到沙盒路径
     * @param context 上下文
     * @param originBitmap 原始图（用户相册选择的原图）
     */
    public static void saveLongTakeOriginBitmap(Context context, Bitmap originBitmap) {
        // Saves the long-take origin image as PNG to the path that getLongTakeBgFromPath(true)
        // reads.
        if (context == null || originBitmap == null) {
            return;
        }
        String savePath = SerializeUtil.getLongTakeOriginPicPath(context);
        savePicToSdcard(originBitmap, savePath);
    }

    /**
     * 保存位图文件到指定路径
     *
     * @param bitmap          Bitmap
     * @param tempFile        File
     * @param destinationPath String
     * @return boolean
     */
    public static boolean saveBitmap(Bitmap bitmap, File tempFile, String destinationPath) {
        // Writes the bitmap as JPEG at quality 100 into tempFile, and moves it onto
        // destinationPath only after compress has written it. Returns false for a null or recycled
        // bitmap, an I/O failure or a failed rename. An empty destinationPath leaves the JPEG in
        // tempFile and still returns true. JPEG drops alpha.
        if (bitmap == null || tempFile == null || destinationPath == null) {
            HwLog.error(TAG, "Failed to save the bitmap.");
            return false;
        }
        if (bitmap.isRecycled()) {
            HwLog.error(TAG, "The value of mRecycled in bitmap is true.");
            return false;
        }

        try (FileOutputStream out = new FileOutputStream(tempFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY_HIGH, out);
            out.flush();
            if (!TextUtils.isEmpty(destinationPath)) {
                File finalFile = new File(destinationPath);
                // The old file is deleted first and the delete result is not checked; the rename
                // result decides success. renameTo works only within one file system, so tempFile
                // must be on the same one as the destination.
                if (finalFile.exists()) {
                    finalFile.delete();
                }
                if (!tempFile.renameTo(finalFile)) {
                    HwLog.warn(TAG, "saveBitmap rename failed " + tempFile + " " + tempFile.getPath());
                    return false;
                }
                HwLog.info(TAG, "saveBitmap rename success: " + finalFile.getName());
            }
        } catch (FileNotFoundException ex) {
            HwLog.error(TAG, "saveBitmap FileNotFoundException.");
            return false;
        } catch (IOException e) {
            HwLog.error(TAG, "saveBitmap IOException.");
            return false;
        }
        return true;
    }

    /**
     * 设备锁屏壁纸裁剪后保存
     *
     * @param context Context
     * @param bitmap  Bitmap
     * @param picName String
     */
    public static void saveFullScreenBgBitmap(Context context, Bitmap bitmap, String picName) {
        // picName is passed as the full destination path, not as a name inside the save directory.
        // The temp JPEG goes into the save directory first. The boolean result of saveBitmap is
        // dropped.
        if (context == null || bitmap == null || TextUtils.isEmpty(picName)) {
            HwLog.error(TAG, "saveFullScreenBgBitmap failed, invalid param");
            return;
        }
        String bitmapSaveDir = SerializeUtil.getBitmapSaveDir(context);
        File tempFile = new File(bitmapSaveDir, FULL_SCREEN_BG_FILE_NAME_TMP);
        saveBitmap(bitmap, tempFile, picName);
    }

    /**
     * 保存镂空壁纸裁剪后保存
     *
     * @param context Context
     * @param bitmap  Bitmap
     * @return boolean
     */
    public static boolean saveHollowOutBgBitmap(Context context, Bitmap bitmap) {
        // Saves to the hollow-out background file through a temp file. A null bitmap gives false
        // through saveBitmap, and the result shows whether the rename went through.
        String bitmapSaveDir = SerializeUtil.getBitmapSaveDir(context);
        File tempFile = new File(bitmapSaveDir, HOLLOW_OUT_BG_FILE_NAME_TMP);
        return saveBitmap(bitmap, tempFile, SerializeUtil.getHollowOutBgFileName(context));
    }

    /**
     * 保存镂空壁纸数字部分裁剪后保存
     *
     * @param context Context
     * @param bitmap  Bitmap
     */
    public static void saveHollowOutNumBgBitmap(Context context, Bitmap bitmap) {
        // Same temp-then-rename save, for the digit background file. The result is dropped.
        String bitmapSaveDir = SerializeUtil.getBitmapSaveDir(context);
        File tempFile = new File(bitmapSaveDir, HOLLOW_OUT_NUM_BG_FILE_NAME_TMP);
        saveBitmap(bitmap, tempFile, SerializeUtil.getHollowOutNumBgFileName(context));
    }

    /**
     * 将锁屏原图壁纸拷贝到与Sensorhub的共享路径
     */
    public static void copyHollowOutBgBitmapForSensorHub(Context context) {
        // Copies the saved hollow-out background file byte for byte to the path shared with the
        // sensor hub, replacing any file already there. A missing source is logged and nothing is
        // copied.
        File hollowOutBgPicFile = new File(SerializeUtil.getHollowOutBgFileName(context));
        if (!hollowOutBgPicFile.exists()) {
            HwLog.error(TAG, "HOLLOW_OUT_BG_FILE_NAME_TMP not exist");
            return;
        }
        File sensorhubFile = new File(SerializeUtil.getHollowOutSensorHubBgFileName(context));
        try {
            Files.copy(hollowOutBgPicFile.toPath(), sensorhubFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            HwLog.error(TAG, "copyHollowOutBgBitmapForSensorHub IOException");
            return;
        }
    }

    /**
     * Decodes the saved hollow-out background, derives the digit background from it through
     * HollowOutBitmapUtils, crops its width to MultiDpiUtil.getAlignWidth4Pixel and saves the
     * result. Each step is skipped when the step before gives null, so a missing file does
     * nothing.
     */
    public static void saveHollowNumBgBitmapForSensorHub(Context context) {
        String saved = SerializeUtil.getHollowOutBgFileName(context);
        Optional.ofNullable(BitmapFactory.decodeFile(saved))
                .map(HollowOutBitmapUtils::getHollowNumBackgroundBitmap)
                .ifPresent(bitmap -> {
                    // The crop keeps columns 0 up to alignWidth, counted from the left.
                    // createBitmap needs alignWidth to be positive and no larger than the width.
                    int alignWidth = MultiDpiUtil.getAlignWidth4Pixel(bitmap.getWidth());
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, alignWidth, bitmap.getHeight());
                    saveHollowOutNumBgBitmap(context, bitmap);
                });
    }

    /**
     * 按分辨率大小重新适配图片
     *
     * @param originBitmap 被适配图片
     * @return 适配图片
     */
    public static Bitmap getFitScreenDensityBitmap(Bitmap originBitmap) {
        // 获取上下文对象
        Context context = GlobalContext.getContext();
        // Redraws originBitmap into a new RGB_565 bitmap. Each side's length is converted from
        // pixels to dp with DisplayUtil.px2dip and then passed through
        // MultiDpiUtil.getFixedLength. The source is stretched to fill the new bitmap, loses its
        // alpha and is not recycled. Null gives null.
        if (originBitmap == null) {
            return null;
        }
        int originBitmapWidth = originBitmap.getWidth();
        int originBitmapHeight = originBitmap.getHeight();
        // 计算适配的高宽
        int fitWidth = MultiDpiUtil.getFixedLength(DisplayUtil.px2dip(context, originBitmapWidth));
        int fitHeight = MultiDpiUtil.getFixedLength(DisplayUtil.px2dip(context, originBitmapHeight));
        // 以适配的高宽生成图片容器
        Bitmap fitBitmap = Bitmap.createBitmap(fitWidth, fitHeight, Bitmap.Config.RGB_565);
        // 将原始图内容转入适配图
        Canvas canvas = new Canvas(fitBitmap);
        canvas.setDensity(MultiDpiUtil.SRC_DENSITY);
        Rect rectSrc = new Rect(0, 0, originBitmapWidth, originBitmapHeight);
        RectF rectDst = new RectF(0, 0, fitWidth, fitHeight);
        // Side effect: the caller's bitmap keeps MultiDpiUtil.SRC_DENSITY as its density after
        // this call.
        originBitmap.setDensity(MultiDpiUtil.SRC_DENSITY);
        canvas.drawBitmap(originBitmap, rectSrc, rectDst, null);
        // 返回适配图
        return fitBitmap;
    }

    /**
     * 将32位rgba转换为16位ARGB4444，依次取每四个byte中的高4位
     *
     * @param src    byte[] 原始数据
     * @param length int 原始数据长度
     * @param dst    byte[] 目标数据
     */
    public static void convertRgb(byte[] src, int length, byte[] dst) {
        // src holds R, G, B, A bytes per pixel, and only the high 4 bits of each byte are kept, so
        // 256 levels become 16. dst needs length / 2 bytes.
        int pos = 0;
        for (int i = 0; i <= length; i++) {
            // Only multiples of 4 from 4 upward get past this test, and each step packs the four
            // bytes just before i. With length 16, i takes 4, 8, 12 and 16 and fills dst[0..7].
            if (i % 4 != 0 || i <= 1) {
                continue;
            }

            // Packing example for bytes R=0xAB, G=0xCD, B=0xEF, A=0x12: tmp1 puts A's high nibble
            // over R's, giving 0x1A, and tmp2 puts G's over B's, giving 0xCE.
            int tmp1 = (src[i - 1] & 0xF0) | ((src[i - 4] & 0xF0) >> 4);
            int tmp2 = (src[i - 3] & 0xF0) | ((src[i - 2] & 0xF0) >> 4);

            // The low byte goes first, so read as a little-endian 16-bit value the pixel is
            // 0x1ACE, with nibbles A, R, G, B from high to low.
            dst[pos++] = (byte) (tmp2 & 0xFF);
            dst[pos++] = (byte) (tmp1 & 0xFF);
        }
    }

    /**
     * 保存动态照片帧图到缓存目录
     *
     * @param context Context
     */
    public static void saveOriginLiveFramesToCacheDir(Context context, int keyIndex) {
        // Writes the current live-photo frames from DiyImgCacher as PNG files named live_0, live_1
        // and so on, without an extension. They go into the cache directory for keyIndex, after
        // clearDir has reset it to an empty folder. saveOriginLiveFrames later moves that folder
        // to the save path.
        if (context == null) {
            return;
        }
        String livePhotoFramesSaveDir = SerializeUtil.getLivePhotoFramesSaveCacheDir(context, keyIndex);
        clearDir(livePhotoFramesSaveDir);
        HwLog.info(TAG, "saveOriginLiveFrames livePhotoSaveDir =" + livePhotoFramesSaveDir);
        // keyIndex 2 passes true to getDiyLivePhotoFrames; every other value passes false.
        boolean isIdle = (keyIndex == 2);
        Bitmap[] livePhotoFrames = DiyImgCacher.getInstance().getDiyLivePhotoFrames(isIdle);
        for (int index = 0; index < livePhotoFrames.length; index++) {
            String frameName = LIVE_PRE_FIX + index;
            File file = new File(livePhotoFramesSaveDir, frameName);
            try {
                Bitmap frameBitmap = livePhotoFrames[index];
                // A null or recycled frame is skipped without renumbering, so live_0, live_2 and
                // live_3 can be saved with live_1 missing.
                if (frameBitmap == null || frameBitmap.isRecycled()) {
                    HwLog.warn(TAG, "saveOriginLiveFrames livePhotoFrame of " + index + " has been recycled!!!");
                    continue;
                }
                // getCanonicalPath can throw IOException. It is caught per frame, so the remaining
                // frames are still written.
                savePicToSdcard(frameBitmap, file.getCanonicalPath());
            } catch (IOException e) {
                HwLog.info(TAG, "saveOriginLiveFrames IOException");
            }
        }
    }

    /**
     * 将缓存目录中的动态照片帧图转移到保存目录
     *
     * @param context Context
     */
    public static void saveOriginLiveFrames(Context context, int keyIndex) {
        // Moves the cache folder filled by saveOriginLiveFramesToCacheDir onto the live-photo save
        // folder, but only when it holds at least one file with live_ in its name. clearDir resets
        // the target, which is created if needed before the rename. A failed rename is only logged
        // and leaves the cache folder where it is.
        if (context == null) {
            return;
        }
        String cacheSaveDir = SerializeUtil.getLivePhotoFramesSaveCacheDir(context, keyIndex);
        File dir = new File(cacheSaveDir);
        // The filter matches live_ anywhere in the name, so live_0 and a_live_1 both count. A
        // missing cache folder gives null, and the move is skipped.
        File[] frameFiles = dir.exists() ? dir.listFiles((sDir, name) -> {
            if (sDir == null || TextUtils.isEmpty(name)) {
                return false;
            }
            return name.contains(LIVE_PRE_FIX);
        }) : null;
        boolean canBeTransferred = frameFiles != null && frameFiles.length > 0;
        HwLog.info(TAG, "saveOriginLiveFrames canBeTransferred " + canBeTransferred);
        if (canBeTransferred) {
            String livePhotoFramesSaveDir = SerializeUtil.getLivePhotoFramesSaveDir(context);
            clearDir(livePhotoFramesSaveDir);
            File toDir = new File(livePhotoFramesSaveDir);
            if (!toDir.exists() && !toDir.mkdirs()) {
                HwLog.warn(TAG, "saveOriginLiveFrames mkdir error");
            }
            // The whole cache folder is renamed, so any other files in it move along with the
            // frames.
            if (!dir.renameTo(toDir)) {
                HwLog.warn(TAG, "saveOriginLiveFrames rename failed");
            }
        } else {
            HwLog.warn(TAG, "saveOriginLiveFrames no cached frames to transfer, ignore");
        }
    }

    /**
     * 清空文件夹
     *
     * @param dir 文件夹名称
     */
    public static void clearDir(String dir) {
        // Resets dir to an empty folder. An existing path is handed to ZipUtil.clearFile, then
        // mkdir recreates it. mkdir creates only the last level and fails when the parent is
        // missing or the folder still exists; that failure is logged, not reported.
        if (TextUtils.isEmpty(dir)) {
            HwLog.error(TAG, "clearDir empty dir");
            return;
        }
        File file = new File(dir);
        if (file.exists()) {
            ZipUtil.clearFile(file);
        }
        boolean mkdir = file.mkdir();
        if (!mkdir) {
            HwLog.error(TAG, "clearDir() --> file.mkdir() failed!");
        }
    }

    /**
     * 保存原始动态照片到沙盒路径
     *
     * @param context Context
     * @param normalGifPath String
     */
    public static void saveOriginLivePhoto(Context context, String normalGifPath) {
        // Same temp-then-rename copy as saveOriginGif, using the live-photo temp name and
        // SerializeUtil.getLivePhotoSavePath as the target.
        if (context == null || TextUtils.isEmpty(normalGifPath)) {
            return;
        }
        String saveDir = SerializeUtil.getBitmapSaveDir(context);
        File temGif = new File(saveDir, PERSONALITY_LIVE_PHOTO_TMP_NAME);
        try (InputStream input = new BufferedInputStream(new FileInputStream(normalGifPath));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(temGif))) {
            int data;
            while ((data = input.read()) != -1) {
                out.write(data);
            }
            String livePhotoPath = SerializeUtil.getLivePhotoSavePath(context);
            if (!TextUtils.isEmpty(livePhotoPath) && !temGif.renameTo(new File(livePhotoPath))) {
                HwLog.warn(TAG, "saveOriginGif rename failed");
            }
        } catch (FileNotFoundException e) {
            HwLog.warn(TAG, "saveOriginGif FileNotFoundException");
        } catch (IOException e) {
            HwLog.warn(TAG, "saveOriginGif IOException");
        }
    }

    /**
     * 生成设置入口预览图
     *
     * @param context Context
     */
    public static void setSettingsEntryImage(Context context, HwThemeInfo hwThemeInfo) {
        // Regenerates the settings icon with canSync false, so getAodViewGroup skips the long-take
        // bitmap step.
        setSettingsEntryImage(context, hwThemeInfo, false);
    }

    /**
     * Nothing is drawn in the BAL fold state or on sensor-hub products without color. A null theme
     * falls back to the chosen theme. The icon is dual only when LocationManager reports a dual
     * clock and the theme is not a magazine AOD.
     */
    public static void setSettingsEntryImage(Context context, HwThemeInfo hwThemeInfo, boolean canSync) {
        if (context == null) {
            HwLog.error(TAG, "setSettingsEntryImage get null context");
            return;
        }
        if (ApFoldUtil.isBalFoldState()) {
            HwLog.error(TAG, "setSettingsEntryImage is bal fold state.");
            return;
        }
        if (CommonUtils.isSensorhubNoColorProduct()) {
            return;
        }
        HwThemeInfo themeInfo = hwThemeInfo;
        if (themeInfo == null) {
            themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        }
        LocationManager locationManager = LocationManager.getInstance(context);
        boolean dualClock = locationManager.isDualClock();
        boolean isDualClock = dualClock && !MagazineThemeUtil.isMagazineAod(themeInfo.getType());
        createSettingsEntryBitmap(context, themeInfo, isDualClock, canSync);
    }

    /**
     * Renders the theme preview into a bitmap, shrinks it into the settings icon and saves it
     * under AOD_ICON_LOCK, publishing its path in Settings.Secure. Any early return leaves the old
     * icon file as it was. Only IllegalArgumentException is caught, such as the one createBitmap
     * throws for a zero size.
     */
    private static void createSettingsEntryBitmap(Context context,
            HwThemeInfo themeInfo, boolean isDualClock, boolean canSync) {
        HwLog.error(TAG, "createSettingsEntryBitmap begin: " + themeInfo);
        try {
            // 从View获取位图
            ViewGroup previewView = getAodViewGroup(context, themeInfo, canSync);
            if (previewView == null) {
                return;
            }
            // Full-screen styles without a digit background, and ADream styles, have their layout
            // adjusted for the unfolded screen before rendering.
            if (FullScreenUtil.isFullScreenWithoutDigitBg(themeInfo) || ADreamUtils.isADreamStyle(themeInfo)) {
                adjustPreView(previewView, themeInfo);
            }
            Bitmap bitmap = getAodOriginBitmap(context, themeInfo, previewView);
            if (bitmap == null) {
                return;
            }
            // 生成新位图
            Bitmap bitmapIcon;
            // createFullScreenAodImage scales and centers full-screen and ADream styles, with
            // isFullScreen true. Other styles are letterboxed onto a black square.
            if (FullScreenUtil.isFullScreenAod(themeInfo) || ADreamUtils.isADreamStyle(themeInfo)) {
                bitmapIcon = createFullScreenAodImage(themeInfo, bitmap,
                        isDualClock, true);
            } else {
                bitmapIcon = createHalfScreenAodImage(bitmap);
            }
            if (bitmapIcon == null) {
                return;
            }
            // 保存Bitmap到指定的File中
            saveAodIconToSdcard(context, isDualClock, bitmapIcon);
            // 释放引用
            recycleBitmap(bitmapIcon);
            // The icon is saved before both bitmaps are recycled. recycleBitmap skips bitmaps the
            // image builders have already recycled.
            recycleBitmap(bitmap);
            HwLog.error(TAG, "setSettingsEntryImage finish");
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "setSettingsEntryImage IllegalArgumentException.");
        }
    }

    /**
     * Renders previewView into a bitmap at the screen size, after resolveScreenSize has
     * substituted the large-foldable size for full-screen styles.
     */
    private static Bitmap getAodOriginBitmap(
            Context context, HwThemeInfo themeInfo, ViewGroup previewView) {
        Point screenSize = UiUtils.getScreenSize(context);
        resolveScreenSize(screenSize, themeInfo);
        // 使用View的高宽来初始化位图对象
        Bitmap bitmap = UiUtils.createPreviewBitmapFromView(
                context, previewView, themeInfo, screenSize, false, true, 1);
        if (bitmap == null) {
            HwLog.error(TAG, "setSettingsEntryImage err bitmap is null.");
            return null;
        }
        return bitmap;
    }

    /**
     * Changes screenSize in place, and only for full-screen AOD on a large foldable screen.
     * Full-foldable products take the full-screen size and others the main-screen size; ABC
     * products override both with their own size. A rotation of 90 or 270 then swaps the sides, so
     * 1000x800 becomes 800x1000.
     */
    private static void resolveScreenSize(Point screenSize, HwThemeInfo themeInfo) {
        if (!FullScreenUtil.isFullScreenAod(themeInfo) || !ScreenParaUtils.isLargeFoldableScreen()) {
            return;
        }
        if (ScreenParaUtils.isFullFoldableScreen()) {
            screenSize.x = ScreenParaUtils.getPalauFullScreenWidth();
            screenSize.y = ScreenParaUtils.getPalauFullScreenHeight();
        } else {
            screenSize.x = ScreenParaUtils.getPalauMainScreenWidth();
            screenSize.y = ScreenParaUtils.getPalauMainScreenHeight();
        }
        if (CommonUtils.isABCProduct()) {
            screenSize.x = ABCProductUtils.getScreenWidth();
            screenSize.y = ABCProductUtils.getScreenHeight();
        }
        int rotation = RotationControl.getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            HwLog.info(TAG, "resolveScreenSize vertical state, swap width and height");
            // 竖屏时交换宽高
            int tempHeight = screenSize.x;
            screenSize.x = screenSize.y;
            screenSize.y = tempHeight;
        }
    }

    /**
     * Builds the theme view and lets BitmapTransManager fill in its images. The long-take bitmap
     * is also created from the background container, but only when AP solution is not supported,
     * canSync is true and the theme is a long-take theme. updateOnlineBgView and
     * createSettingsPreviewBitmap always pass false here.
     */
    private static ViewGroup getAodViewGroup(Context context, HwThemeInfo themeInfo, boolean canSync) {
        ViewGroup previewView = UiUtils.createThemeView(
                context, null, true, themeInfo, true, true, false, true);
        if (previewView == null) {
            HwLog.error(TAG, "setSettingsEntryImage err preView is null.");
            return null;
        }
        BitmapTransManager.updateViews(context, previewView, themeInfo, true, false, true);
        if (!ApSolutionUtil.isSupportApSolution()
                && canSync && LongTakeUtils.isLongTakeTheme(themeInfo)) {
            ViewGroup containerView = previewView.findViewById(R.id.background_container);
            LongTakeUtils.createHisiAodBitmap(context, containerView);
        }
        return previewView;
    }

    /**
     * Centers the bitmap on a black ARGB_8888 square whose side is the longer of its two sides.
     * For example, 1000x600 gives a 1000x1000 square with the image drawn at 0,200. The input is
     * recycled only on the null path.
     */
    private static Bitmap createHalfScreenAodImage(Bitmap bitmap) {
        // 画个填满背景的图
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int largest = Math.max(width, height);
        Bitmap bitmapIcon = Bitmap.createBitmap(largest, largest, Bitmap.Config.ARGB_8888);
        if (bitmapIcon == null) {
            HwLog.error(TAG, "setSettingsEntryImage err bitmapIcon is null.");
            recycleBitmap(bitmap);
            return null;
        }
        int x = (largest - width) / INT_CONST_NUM_2;
        int y = (largest - height) / INT_CONST_NUM_2;
        Canvas canvas = new Canvas(bitmapIcon);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bitmap, x, y, null);
        return bitmapIcon;
    }

    /**
     * 生成设置预览位图
     *
     * @param context      上下文对象
     * @param isFullScreen 是否为全屏预览
     * @return 位图对象
     */
    public static Bitmap createSettingsPreviewBitmap(Context context, boolean isFullScreen) {
        // Builds the preview icon for the settings page. It uses the chosen settings-entry theme
        // when the aod_switch secure setting is 1, and the default color digital style otherwise.
        // Unlike createSettingsEntryBitmap, it returns the icon instead of saving it, so the
        // caller owns it and must recycle it.
        if (context == null) {
            return null;
        }
        HwThemeInfo hwThemeInfo = null;
        LocationManager locationManager = LocationManager.getInstance(context);
        // 距上次更新超过间隔时刷新
        long currentTime = System.currentTimeMillis();
        // LocationManager is refreshed only when its data is older than DUALCLOCK_UPDATE_INTERVAL,
        // so isDualClock below reflects a recent state.
        long timeDiff = currentTime - locationManager.getLastUpdateTime();
        if (timeDiff > DUALCLOCK_UPDATE_INTERVAL) {
            locationManager.refresh();
        }
        boolean isAodOpened = OsUtils.getSecurityInt(context, "aod_switch", 0) == 1;
        if (isAodOpened) {
            hwThemeInfo = ThemeParserUtils.getThemeInfoChosenSettingsEntry(context);
        } else {
            hwThemeInfo = ThemeParserUtils.getColorDigitalStyle();
        }
        // 进行竖屏布局
        context.getResources().getConfiguration().orientation = Configuration.ORIENTATION_PORTRAIT;
        // The orientation set just above is written into the Configuration of the shared Resources
        // and is not restored. Later layouts through this context also see portrait.
        DisplayUtil.setInitializedToFalse();
        ViewGroup previewView = getAodViewGroup(context, hwThemeInfo, false);
        if (previewView == null) {
            return null;
        }

        // 全屏预览时调整模板
        if (isFullScreen) {
            adjustPreView(previewView, hwThemeInfo);
        }
        // 从View获取位图
        Bitmap bitmap = getAodOriginBitmap(context, hwThemeInfo, previewView);
        if (bitmap == null) {
            return null;
        }
        // 画个填满背景的图
        Bitmap bitmapIcon;
        // The dual flag follows the same rule as setSettingsEntryImage: a dual clock and not a
        // magazine theme.
        if (FullScreenUtil.isFullScreenAod(hwThemeInfo) || ADreamUtils.isADreamStyle(hwThemeInfo)) {
            bitmapIcon = createFullScreenAodImage(hwThemeInfo, bitmap, locationManager.isDualClock()
                    && !MagazineThemeUtil.isMagazineAod(hwThemeInfo.getType()), isFullScreen);
        } else {
            bitmapIcon = createHalfScreenAodImage(bitmap);
        }
        // 释放引用
        recycleBitmap(bitmap);
        // The rendered source is recycled here. Both builders return a separate bitmap, so the
        // returned icon stays valid.
        return bitmapIcon;
    }

    /**
     * Adapts the preview to the unfolded full-screen layout, and only for themes where
     * FullScreenUtil.isAdaptForUnFoldStateFullScreenAod holds. The view is measured at full-screen
     * size, the background image view gets the cropped dark wallpaper, and the two clocks are
     * pushed apart.
     */
    private static void adjustPreView(ViewGroup previewView, HwThemeInfo hwThemeInfo) {
        // 全屏预览和全时常非全屏模板适配
        ImageView imageView = previewView.findViewById(R.id.background_theme_image);
        if (imageView != null && FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(hwThemeInfo)) {
            measurePreview(previewView);
            imageView.setImageBitmap(
                    FullScreenUtil.cropBitmapForFullScreen(
                            FullScreenUtil.getCropPressDarkBitmap(false), false, false));
        }
        // 适配内屏时钟位置，左右分离
        if (FullScreenUtil.isAdaptForUnFoldStateFullScreenAod(hwThemeInfo)) {
            // The current clock gets an end margin and the home clock a start margin, each a
            // quarter of the full-screen width. A width of 2000 gives 500 px.
            adjustClockContainer(previewView, R.id.current_clock_container, false);
            adjustClockContainer(previewView, R.id.home_clock_container, true);
        }
    }

    /**
     * Measures previewView with EXACTLY specs at the full-screen size, or the ABC product size,
     * swapping the sides at a rotation of 90 or 270. The view's measured size then matches the
     * screen it is previewed for.
     */
    private static void measurePreview(ViewGroup previewView) {
        boolean isABCProduct = CommonUtils.isABCProduct();
        int screenWidth = isABCProduct ? ABCProductUtils.getScreenWidth()
                : ScreenParaUtils.getPalauFullScreenWidth();
        int screenHeight = isABCProduct ? ABCProductUtils.getScreenHeight()
                : ScreenParaUtils.getPalauFullScreenHeight();
        int rotation = RotationControl.getRotation();
        if (rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270) {
            // 竖屏时交换宽高
            int tempHeight = screenHeight;
            screenHeight = screenWidth;
            screenWidth = tempHeight;
        }
        previewView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY));
    }

    /**
     * Clears the container's padding and sets a start or end margin of a quarter of the
     * full-screen width. A missing view, or layout params without margins, leave it untouched.
     * setLayoutParams is needed so the view lays out again with the changed margin.
     */
    private static void adjustClockContainer(ViewGroup previewView, int clockId, boolean isLeft) {
        View currentClockContainer = previewView.findViewById(clockId);
        ViewGroup.LayoutParams lp = currentClockContainer != null ? currentClockContainer.getLayoutParams() : null;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            currentClockContainer.setPadding(0, 0, 0, 0);
            if (isLeft) {
                ((ViewGroup.MarginLayoutParams) lp).setMarginStart(ScreenParaUtils.getPalauFullScreenWidth() / 4);
            } else {
                ((ViewGroup.MarginLayoutParams) lp).setMarginEnd(ScreenParaUtils.getPalauFullScreenWidth() / 4);
            }
            currentClockContainer.setLayoutParams(lp);
        }
    }

    /**
     * Renders a full-screen preview and encodes it as a Base64 JPEG, lowering the quality until it
     * fits BASE64_SIZE_THRESHOLD. The preview bitmap is recycled inside. A failed render gives
     * null.
     */
    public static String getAodSmallPictueEncodingString(Context context) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = createSettingsPreviewBitmap(context, true);
        return safeTransBitmapToBase64(bitmap, FULL_QUALITY, INT_CONST_NUM_0);
    }

    /**
     * Tries qualities 100, 90, 80, 70, 60 and 50 for counts 0 to 5, recursing while the string is
     * longer than BASE64_SIZE_THRESHOLD. At count 6 the passed quality is 40, and one final encode
     * at 30 is returned whatever its size. The bitmap is recycled on every return, so callers must
     * not reuse it.
     */
    private static String safeTransBitmapToBase64(Bitmap bitmap, int quality, int count) {
        String result;
        HwLog.info(TAG, "safeTransBitmapToBase64: quality = " + quality + ", count = " + count);
        if (count > 5) {
            result = transBitmapToBase64(bitmap, quality - 10);
            HwLog.info(TAG, "safeTransBitmapToBase64: base64 string len = " + (result != null ? result.length() : -1));
            recycleBitmap(bitmap);
            return result;
        }
        result = transBitmapToBase64(bitmap, quality);
        HwLog.info(TAG, "safeTransBitmapToBase64: base64 string len = " + (result != null ? result.length() : -1));
        if (result != null && result.length() > BASE64_SIZE_THRESHOLD) {
            return safeTransBitmapToBase64(bitmap, quality - 10, count + 1);
        }
        recycleBitmap(bitmap);
        return result;
    }

    /**
     * Turns the rendered full-screen preview into an icon. Album styles take a square crop. Other
     * styles are scaled up by getScaleMatrix and, when isFullScreen is set, placed on a canvas min
     * side * 1.1 wide and min side tall. getResolveBitmap then shrinks the result. The input
     * bitmap is not recycled here.
     */
    private static Bitmap createFullScreenAodImage(HwThemeInfo hwThemeInfo,
            Bitmap bitmap, boolean isDualClock, boolean isFullScreen) {
        if (MagazineThemeUtil.isFullScreenPicAlbumAod(hwThemeInfo)) {
            return createFullScreenPicAlbumAodImage(bitmap);
        }

        Bitmap bitmapIcon;
        // 全屏时常
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 按比例放大
        boolean isVerticalClockStyle = BigBoldUtil.isVerticalClockStyle(hwThemeInfo);
        Matrix matrix = getScaleMatrix(isDualClock, isVerticalClockStyle);
        // Scaled copy. Example, not expanded with a single clock: 1000x2000 at 1.2 becomes
        // 1200x2400.
        bitmapIcon = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // 居中绘制到缩略图尺寸的画布
        if (isFullScreen) {
            int newWidth = bitmapIcon.getWidth();
            int length = Math.min(width, height);
            // Continuing the example: length is 1000, destWidth 1100 and leftOffset (1100 - 1200)
            // / 2 = -50. The scaled image is centered horizontally, and only its top 1000 rows fit
            // on the canvas.
            int destWidth = (int) (length * FULL_SCREEN_WIDTH_SCALE);
            int leftOffset = (destWidth - newWidth) / INT_CONST_NUM_2;
            // Vertical big-bold styles get a negative top offset that moves the image up. Other
            // styles start at the top.
            int topOffset = getTopOffset(isVerticalClockStyle, height);
            Bitmap destBitmap = Bitmap.createBitmap(destWidth, length, bitmap.getConfig());
            Canvas canvas = new Canvas(destBitmap);
            canvas.drawBitmap(bitmapIcon, leftOffset, topOffset, null);
            recycleBitmap(bitmapIcon);
            bitmapIcon = destBitmap;
        }

        // getResolveBitmap halves the result, to 550x500 in the example, or quarters it in the
        // expanded fold state. It also recycles its input.
        return getResolveBitmap(bitmapIcon);
    }

    /**
     * Chooses the uniform upscale. In the expanded fold state: 2 for dual, 1.9 for vertical
     * big-bold, 2.35 otherwise. In other states: 1.1 for dual, 1.1 for vertical big-bold, 1.2
     * otherwise. Dual clock takes precedence over the vertical style.
     */
    private static Matrix getScaleMatrix(boolean isDualClock, boolean isVerticalClockStyle) {
        float scale;
        // 展开状态下
        if (ScreenParaUtils.isFoldableProductExpandState()) {
            if (isDualClock) {
                scale = FULL_SCREEN_FOLD_DUAL_IMAGE_SCALE;
            } else {
                scale = isVerticalClockStyle ? FULL_SCREEN_FOLD_IMAGE_SCALE_BIG_BOLD_VERTICAL
                    : FULL_SCREEN_FOLD_IMAGE_SCALE;
            }
        } else {
            if (isDualClock) {
                scale = FULL_SCREEN_DUAL_IMAGE_SCALE;
            } else {
                scale = isVerticalClockStyle ? FULL_SCREEN_IMAGE_SCALE_BIG_BOLD_VERTICAL : FULL_SCREEN_IMAGE_SCALE;
            }
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return matrix;
    }

    /**
     * Returns a negative offset only for vertical big-bold styles: height times -0.1, or times
     * -0.12 on sensor-hub big-fold products, truncated toward zero. A height of 2500 gives -250 or
     * -300. Other styles get 0.
     */
    private static int getTopOffset(boolean isVerticalClockStyle, int height) {
        int topOffset = (int) (height * (VERTICAL_BIG_BOLD_SMALL_PICTURE_TOP_OFFSET_PICTURE));
        if (CommonUtils.isSensorHubBigFoldProduct()) {
            topOffset = (int) (height * (BIG_FOLD_VERTICAL_BIG_BOLD_SMALL_PICTURE_TOP_OFFSET_FACTOR));
        }
        return isVerticalClockStyle ? topOffset : DEGREE_0;
    }

    /**
     * Keeps the top-left square of the preview, with a side equal to the shorter side, so
     * 1000x2000 keeps rows 0 to 999. getResolveBitmap then shrinks and recycles that square. The
     * input is left to the caller.
     */
    private static Bitmap createFullScreenPicAlbumAodImage(Bitmap bitmap) {
        int length = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap destBitmap = Bitmap.createBitmap(length, length, bitmap.getConfig());
        Canvas canvas = new Canvas(destBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return getResolveBitmap(destBitmap);
    }

    /**
     * Shrinks the bitmap to half its size, or to a quarter in the expanded fold state, with
     * filtering. It recycles originalBitmap, so callers must pass a bitmap they no longer need.
     * For example, 1100x1000 becomes 550x500.
     */
    private static Bitmap getResolveBitmap(Bitmap originalBitmap) {
        // 缩小成icon
        Matrix matrix = new Matrix();
        float scaleRate = IMAGE_SCALE;
        if (ScreenParaUtils.isFoldableProductExpandState()) {
            scaleRate = IMAGE_SCALE_FOLD_EXPAND;
        }
        float scale = FLOAT_UNIT / scaleRate;
        matrix.postScale(scale, scale);
        Bitmap resolvedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
                originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);

        HwLog.info(TAG, "createFullScreenAodImage compressed:" + resolvedBitmap.getWidth()
                + "*" + resolvedBitmap.getHeight());
        recycleBitmap(originalBitmap);
        return resolvedBitmap;
    }

    /**
     * 一键换肤图像暗化
     *
     * @param context 上下文
     * @param photoUri 图像uri地址
     * @param photName 图像名称
     * @return bm转存uri地址
     */
    public static String imageDarkenExecute(Context context, String photoUri, String photName) {
        // Loads the image, darkens it with AodImgStyle.imageDarkening, saves it to the cache and
        // returns a content URI string readable by the package named photName. An empty photoUri
        // reads the lock-screen wallpaper file instead. Every failure returns an empty string.
        HwLog.info(TAG, "start image darkening process.");
        Bitmap bmp;
        if (TextUtils.isEmpty(photoUri)) {
            HwLog.warn(TAG, "image darking uri for file is empty");
            // The wallpaper file is read with a plain stream. decodeStream returns null for data
            // it cannot decode, and the null check below catches that.
            try (FileInputStream fin = new FileInputStream(FullScreenUtil.LOCK_WALLPAPER_PATH)) {
                bmp = BitmapFactory.decodeStream(fin);
            } catch (IOException e) {
                HwLog.error(TAG, "image darkening failed, unable to get wallpaper.");
                return "";
            }
        } else {
            Uri imageUri = Uri.parse(photoUri);
            Optional<Bitmap> bmpOptional = UriImage.getBitmapFromUri(context, imageUri);
            if (!bmpOptional.isPresent()) {
                HwLog.error(TAG, "image darkening failed, unable to get bitmap.");
                return "";
            }
            bmp = bmpOptional.get();
        }

        if (bmp == null) {
            HwLog.error(TAG, "image darkening failed, unable to get bitmap.");
            return "";
        }
        // getAllocationByteCount is the memory the pixels take. A 4000x3000 ARGB_8888 image is
        // 48000000 bytes, under the 52428800 limit; 4000x4000 is 64000000 and is refused.
        int bmpByteSize = bmp.getAllocationByteCount();
        HwLog.info(TAG, "original bitmap size = " + bmpByteSize
                + ",image height = " + bmp.getHeight() + ",image width = " + bmp.getWidth());

        if (bmpByteSize > MAX_IMAGE_BYTE_COUNT) {
            HwLog.error(TAG, "image darkening failed, bitmap too large.");
            return "";
        }

        Bitmap darkenBm = AodImgStyle.imageDarkening(bmp);
        HwLog.info(TAG, "image darkening success.");
        String darkenImgUri = saveDarkenImage(context, darkenBm, photName);
        HwLog.info(TAG, "save dark image uri: " + darkenImgUri);
        // Both bitmaps are recycled after saving. The returned URI points to the file, not to
        // either bitmap.
        bmp.recycle();
        darkenBm.recycle();

        return darkenImgUri;
    }

    /**
     * Writes the darkened bitmap as JPEG at quality 100 into the cache directory as photName +
     * .darken.jpg, then turns the file into a FileProvider URI and grants read access. photName is
     * both the file prefix and the package name that receives the grant, so it has to be the
     * receiving app's package name. clearCacheFile deletes these files along with the rest of the
     * cache.
     */
    private static String saveDarkenImage(Context context, Bitmap darkenBm, String photName){
        // darken image path
        if (darkenBm == null) {
            HwLog.error(TAG, "image darkening failed, target bitmap is null.");
            return "";
        }
        File darkenImageFile = new File(context.getCacheDir(), photName + DARKEN_IMAGE_FILE_NAME);
        try (FileOutputStream fout = new FileOutputStream(darkenImageFile)) {
            darkenBm.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
        } catch (IOException e) {
            HwLog.error(TAG, "save darken image failed, " + e.getMessage());
            return "";
        }

        // 生成文件uri并授权读取
        Uri darkenUri = FileProvider.getUriForFile(context,
                context.getPackageName() + THEME_FILE_PROVIDER,
                darkenImageFile);
        context.grantUriPermission(photName, darkenUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (TextUtils.isEmpty(darkenUri.toString())) {
            HwLog.error(TAG, "save darken image failed, unable to get uri");
            return "";
        }
        return darkenUri.toString();
    }

    /**
     * 获取AOD设置入口图标的Base64编码
     *
     * @param context Context
     * @return String
     */
    public static String transferAodIconPictureToEncodingString(Context context) {
        // Returns the settings icon as a Base64 JPEG. With the aod_switch setting off, it renders
        // a fresh preview instead. Otherwise it refreshes stale location data, regenerates the
        // icon file when the one for the current clock mode is missing, and decodes that file
        // under AOD_ICON_LOCK. A missing or undecodable file makes transBitmapToBase64 return
        // null, which is passed through.
        if (context == null) {
            return "";
        }

        boolean isAodOpened = OsUtils.getSecurityInt(context, "aod_switch", 0) == 1;
        if (!isAodOpened) {
            HwLog.info(TAG, "aod global switch not open.");
            return getAodSmallPictueEncodingString(context);
        }

        LocationManager locationManager = LocationManager.getInstance(context);
        // 距上次更新超过间隔时刷新
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - locationManager.getLastUpdateTime();
        if (timeDiff > DUALCLOCK_UPDATE_INTERVAL) {
            locationManager.refresh();
        }
        // 是否双时钟
        boolean isDualClock = locationManager.isDualClock();

        // Regeneration happens before the lock is taken here. saveAodIconToSdcard takes the same
        // lock, so the read below waits for any write still in progress.
        if (isNeedRefreshSettingsEntry(context, isDualClock)) {
            refreshSettingsEntryImage(context, isDualClock);
        } else {
            HwLog.error(TAG, "getAodIconData do nothing.");
        }

        String aodIcoPath = context.createDeviceProtectedStorageContext().getFilesDir().getAbsolutePath()
                + "/" + AOD_SETTING_FILE_NAME;
        if (isDualClock) {
            aodIcoPath = context.createDeviceProtectedStorageContext().getFilesDir().getAbsolutePath()
                    + "/" + AOD_SETTING_FILE_NAME_DUAL;
        }
        HwLog.info(TAG, "acquire AOD_ICON_LOCK in getAodIconData");
        // The lock is held only around the decode and encode, and is released in finally even when
        // decoding throws. IllegalArgumentException results in an empty string.
        AOD_ICON_LOCK.lock();
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(aodIcoPath);
            String data = transBitmapToBase64(bitmap, FULL_QUALITY);
            recycleBitmap(bitmap);
            return data;
        } catch (IllegalArgumentException e) {
            HwLog.warn(TAG, "get aod icon IllegalArgumentException");
        } finally {
            HwLog.info(TAG, "release AOD_ICON_LOCK in getAodIconData");
            AOD_ICON_LOCK.unlock();
        }
        return "";
    }

    /**
     * Same guards as setSettingsEntryImage, except that the theme always comes from the
     * settings-entry choice and canSync is false.
     */
    private static void refreshSettingsEntryImage(Context context, boolean isDualClock) {
        if (context == null) {
            HwLog.error(TAG, "refreshSettingsEntryImage get null context");
            return;
        }
        if (ApFoldUtil.isBalFoldState()) {
            HwLog.error(TAG, "refreshSettingsEntryImage is bal fold state.");
            return;
        }
        if (CommonUtils.isSensorhubNoColorProduct()) {
            return;
        }
        HwThemeInfo themeInfo = ThemeParserUtils.getThemeInfoChosenSettingsEntry(context);
        createSettingsEntryBitmap(context, themeInfo,
                isDualClock && !MagazineThemeUtil.isMagazineAod(themeInfo.getType()), false);
    }

    /**
     * 清除AOD图标
     *
     * @param context 上下文信息
     */
    public static void clearSdcardAodIcon(Context context) {
        // Deletes both icon files and clears the Settings.Secure path key. Optional.map turns a
        // null at any step into an empty Optional, so a missing device-protected files directory
        // ends as an empty string and the method returns early.
        if (context == null) {
            HwLog.error(TAG, "clearSdcardAodIcon, context is null");
            return;
        }

        String fileDir = Optional.of(context)
            .map(it -> it.createDeviceProtectedStorageContext())
            .map(it -> it.getFilesDir())
            .map(it -> it.getAbsolutePath())
            .orElse("");
        if (TextUtils.isEmpty(fileDir)) {
            HwLog.error(TAG, "clearSdcardAodIcon, get cache base path error");
            return;
        }

        String aodFilePath = fileDir + "/" + AOD_SETTING_FILE_NAME;
        File aodFile = new File(aodFilePath);
        if (aodFile.exists()) {
            boolean deleteIcon = aodFile.delete();
            HwLog.warn(TAG, "clearAodIcon delete aod_setting_icon fileDelete:" + deleteIcon);
        }
        String aodFilePathDual = fileDir + "/" + AOD_SETTING_FILE_NAME_DUAL;
        File aodFileDual = new File(aodFilePathDual);
        if (aodFileDual.exists()) {
            boolean deleteIconDual = aodFileDual.delete();
            HwLog.warn(TAG, "clearAodIcon delete aod_setting_icon_dual fileDelete:" + deleteIconDual);
        }
        // The key is cleared even when the deletes fail or there were no files.
        Settings.Secure.putString(context.getContentResolver(), AOD_SETTING_SHORTCUT_ICON, "");
    }

    /**
     * Under AOD_ICON_LOCK, deletes the icon file for the other clock mode, writes the new PNG and
     * then publishes its path in Settings.Secure. Deleting the other file stops
     * isNeedRefreshSettingsEntry from treating a stale icon as current after a mode change. The
     * key is written even when savePicToSdcard fails, because that method only logs.
     */
    private static void saveAodIconToSdcard(Context context, boolean isDualClock, Bitmap bitmapIcon) {
        // 从Bitmap对象构造一个文件
        String filePath = context.createDeviceProtectedStorageContext().getFilesDir().getAbsolutePath()
                + "/" + AOD_SETTING_FILE_NAME;
        String filePathDualClock = context.createDeviceProtectedStorageContext().getFilesDir().getAbsolutePath()
                + "/" + AOD_SETTING_FILE_NAME_DUAL;
        HwLog.info(TAG, "acquire AOD_ICON_LOCK in saveAodIconToSdcard");
        AOD_ICON_LOCK.lock();
        try {
            if (isDualClock) {
                File fileSingleClock = new File(filePath);
                if (fileSingleClock.exists()) {
                    boolean deleteIcon = fileSingleClock.delete();
                    HwLog.error(TAG, "saveAODIconToSdcard delete aod_setting_icon  fileDelete:" + deleteIcon);
                }
                savePicToSdcard(bitmapIcon, filePathDualClock);
                Settings.Secure.putString(context.getContentResolver(), AOD_SETTING_SHORTCUT_ICON, filePathDualClock);
            } else {
                File fileDualClock = new File(filePathDualClock);
                if (fileDualClock.exists()) {
                    boolean deleteIconDual = fileDualClock.delete();
                    HwLog.error(TAG, "saveAODIconToSdcard delete aod_setting_icon_dual  fileDelete:"
                        + deleteIconDual);
                }
                savePicToSdcard(bitmapIcon, filePath);
                Settings.Secure.putString(context.getContentResolver(), AOD_SETTING_SHORTCUT_ICON, filePath);
            }
        } finally {
            HwLog.info(TAG, "release AOD_ICON_LOCK in saveAodIconToSdcard");
            AOD_ICON_LOCK.unlock();
        }
    }

    /**
     * True when the file for the current mode is missing: dual mode checks the dual file and
     * single mode the single file. The other mode's file is not considered.
     */
    private static boolean isNeedRefreshSettingsEntry(Context context, boolean isDualClock) {
        String filePath = context.createDeviceProtectedStorageContext().getFilesDir().getAbsolutePath()
                + "/" + AOD_SETTING_FILE_NAME;
        String filePathDualClock = context.createDeviceProtectedStorageContext().getFilesDir().getAbsolutePath()
                + "/" + AOD_SETTING_FILE_NAME_DUAL;
        boolean fileExist = new File(filePath).exists();
        boolean fileDualExist = new File(filePathDualClock).exists();
        HwLog.warn(TAG, "isNeedRefreshSettingsEntry fileExist:" + fileExist + " fileDualExist:" + fileDualExist);
        // Truth table: dual with the dual file present gives false, and dual without it gives
        // true. Single with the single file present gives false, and single without it gives true.
        return !(isDualClock && fileDualExist) && (isDualClock || !fileExist);
    }

    /**
     * Compresses to JPEG at mQuality and encodes with Base64.DEFAULT, which inserts a line break
     * every 76 characters, so the string length includes those breaks. JPEG drops alpha. A null
     * bitmap gives null, and the bitmap is not recycled here.
     */
    private static String transBitmapToBase64(Bitmap bitmap, int mQuality) {
        String result = null;
        if (bitmap == null) {
            return result;
        }
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, baos);
            baos.flush();
            baos.close();
            byte[] src = baos.toByteArray();
            result = Base64.encodeToString(src, Base64.DEFAULT);
        } catch (IOException e) {
            HwLog.warn(TAG, "transBitmapToBase64 IOException");
        }
        return result;
    }

    /**
     * 更新在线主题背景视图位置
     *
     * @param context 上下文对象
     * @param themeInfo 主题
     */
    public static void updateOnlineBgView(Context context, HwThemeInfo themeInfo) {
        // Builds a preview view for the theme and records where its background image sits in the
        // theme's extra info. Only tablet online-clock styles are handled.
        if (context == null || themeInfo == null) {
            HwLog.error(TAG, "updateOnlineBgView failed, param is not valid");
            return;
        }
        ViewGroup previewView = getAodViewGroup(context, themeInfo, false);
        if (previewView == null) {
            return;
        }
        setOnlineBgView(context, themeInfo, previewView);
    }

    /**
     * Type 101 is measured by setOnlineBgViewVertical. Other types need the background image view
     * and a style that has a background; otherwise nothing is recorded.
     */
    private static void setOnlineBgView(Context context, HwThemeInfo themeInfo, ViewGroup previewView) {
        if ("onlineClock".equals(themeInfo.getStyleName()) && TabletUtils.isTabletProduct()) {
            View backgroundView;
            if (themeInfo.getType() == 101) {
                setOnlineBgViewVertical(context, themeInfo, previewView);
                return;
            } else {
                backgroundView = previewView.findViewById(R.id.background_theme_image);
            }
            if (backgroundView == null || !UiUtils.isStyleHasBackground(themeInfo.getType())) {
                return;
            }
            setBgViewData(context, themeInfo, backgroundView);
        }
    }

    /**
     * Records the background rectangle as left, top, right, bottom. Left always comes from the x
     * secure setting. Top starts from the y setting and is replaced by a dimension for the types
     * listed in the switch, chosen by dual or single layout where both exist.
     */
    private static void setBgViewData(Context context, HwThemeInfo themeInfo, View backgroundView) {
        boolean isDual = MultiDpiUtil.isDual(context);
        boolean animationable = themeInfo.getAnimationable() && CommonUtils.isSupportReconstruction();
        int top = Settings.Secure.getInt(context.getContentResolver(), BG_INIT_PICTURE_POSITION_Y, 0);

        switch (themeInfo.getType()) {
            case 11:
                if (animationable) {
                    top = context.getResources().getDimensionPixelSize(
                            R.dimen.horizoncal_s1_online_animation_background_start_distance);
                } else {
                    top = context.getResources().getDimensionPixelSize(
                            R.dimen.horizoncal_s1_online_background_start_distance);
                }
                break;
            case 14:
                top = context.getResources().getDimensionPixelSize(
                        R.dimen.dual_digit_clock_horizoncal_s4_background_image_top_distance);
                break;
            case 5001:
            case 5002:
            case 5003:
                if (isDual) {
                    top = context.getResources().getDimensionPixelSize(
                            R.dimen.dual_digit_clock_horizoncal_s3_background_image_top_distance);
                } else {
                    top = context.getResources().getDimensionPixelSize(
                            R.dimen.single_digit_clock_horizoncal_s3_background_image_top_distance);
                }
                break;
            case 3000:
                top = context.getResources().getDimensionPixelSize(
                        R.dimen.dual_digit_clock_horizoncal_s4_background_image_top_distance);
                break;
            case 103:
                top = context.getResources().getDimensionPixelSize(
                        R.dimen.digit_clock_vertical_s3_background_image_top_distance);
                break;
            case 13:
                if (isDual) {
                    top = context.getResources().getDimensionPixelSize(
                            R.dimen.dual_digit_clock_horizoncal_s3_background_image_top_distance);
                } else {
                    top = context.getResources().getDimensionPixelSize(
                            R.dimen.single_digit_clock_horizoncal_s3_background_image_top_distance);
                }
                break;
            default:
                break;
        }
        int left = Settings.Secure.getInt(context.getContentResolver(), BG_INIT_PICTURE_POSITION_X, 0);
        // Right and bottom add the view's current size: left 10, top 50 and a 300x200 view give
        // 10, 50, 310, 250.
        themeInfo.getInfoExtra().setBgViewLocation(new int[] {left, top,
            left + backgroundView.getWidth(), top + backgroundView.getHeight()});
    }

    /**
     * Uses the view's position on screen. In dual layout, the home background view is measured and
     * its width doubled: at 20,40 with size 100x80, the rectangle is 20, 40, 220, 120.
     */
    private static void setOnlineBgViewVertical(Context context, HwThemeInfo themeInfo, ViewGroup previewView) {
        boolean isDual = MultiDpiUtil.isDual(context);
        View backgroundView = isDual ? previewView.findViewById(R.id.view_china_bird_home_bg) :
                previewView.findViewById(R.id.view_single_clock_bg);
        if (backgroundView == null) {
            return;
        }
        int[] location = new int[2];
        backgroundView.getLocationOnScreen(location);
        int width = isDual ? backgroundView.getWidth() * 2 : backgroundView.getWidth();
        Rect rect = new Rect(location[0], location[1], location[0] + width,
            location[1] + backgroundView.getHeight());
        themeInfo.getInfoExtra().setBgViewLocation(new int[] {rect.left, rect.top, rect.right, rect.bottom});
    }

    /**
     * 释放位图
     *
     * @param bitmap 被释放位图对象
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Accepts null and is idempotent: null and already recycled bitmaps are skipped.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 计算图片相对屏幕的缩放比例
     *
     * @param options image information
     * @param screenSize screen size
     * @return  zoom ratio
     */
    public static float calculateSampleSize(BitmapFactory.Options options, Point screenSize) {
        // Returns how many times larger the image is than the screen on its deciding side, as a
        // float that is not rounded to a power of two. Null arguments or a non-positive screen
        // side give 1.
        if (options == null || screenSize == null) {
            return 1.0f;
        }
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        int dstWidth = screenSize.x;
        int dstHeight = screenSize.y;
        if (dstWidth <= 0 || dstHeight <= 0) {
            return 1.0f;
        }
        HwLog.info(TAG, "calculateSampleSize outWidth " + outWidth + ", outHeight " + outHeight
                + ", screenSize " + screenSize);
        float scale = 1.0f;
        // When one side is too big and the other fits, the result is the ratio of the big side.
        // 800x3000 on a 1000x2000 screen gives 1.5.
        if (outHeight > dstHeight && outWidth <= dstWidth) { // 情况1：横向裁剪
            scale = outHeight * 1.0f / dstHeight;
        } else if (outWidth > dstWidth && outHeight <= dstHeight) { // 情况2：纵向裁剪
            scale = outWidth * 1.0f / dstWidth;
        }

        // When both sides are larger, or both fit, the result is the larger ratio. 4000x3000 on
        // 1000x2000 gives max(4, 1.5) = 4; 500x400 gives max(0.5, 0.2) = 0.5, which is below 1.
        if ((outWidth <= dstWidth && outHeight <= dstHeight) || (outWidth >= dstWidth && outHeight >= dstHeight)) {
            // 缩放，按大的裁剪
            float xScale = outWidth * 1.0f / dstWidth;
            float yScale = outHeight * 1.0f / dstHeight;
            scale = Math.max(xScale, yScale);
        }

        return scale;
    }

    /**
     * Returns currThemePath + picName + .png if that file exists, else the .PNG variant, else
     * null. The theme path needs a trailing separator.
     */
    public static String getCustDrawablePath(Context context, String picName, String currThemePath) {
        if (context == null || picName == null) {
            return null;
        }
        String realPath;
        File file;
        if (TextUtils.isEmpty(currThemePath)) {
            HwLog.warn(TAG, "getCustDrawablePath : ThemePath is null!");
            return null;
        } else {
            realPath = currThemePath + picName + PNG_TYPES[0];
            file = new File(realPath);
            if (!file.exists()) {
                realPath = currThemePath + picName + PNG_TYPES[1];
                file = new File(realPath);
                if (!file.exists()) {
                    HwLog.error(TAG, "getCustDrawablePath(): file is not exist");
                    return null;
                }
            }

        }
        return realPath;
    }

    /**
     * Loads the file at src with the same forced source density as getDrawableFromResPath. A
     * missing file or an I/O error gives null.
     */
    public static Drawable getCustThemeDrawable(Context context, String src) {
        if (context == null || src == null) {
            return null;
        }
        File file = new File(src);
        if (!file.exists()) {
            return null;
        }
        Drawable drawable = null;
        try (InputStream in = new FileInputStream(file)) {
            synchronized (BitmapUtils.class) {
                TypedValue value = new TypedValue();
                sDefaultDensity = value.density;
                value.density = MultiDpiUtil.SRC_DENSITY;
                Resources res = context.getResources();
                sDefaultDensityDpi = res.getDisplayMetrics().densityDpi;
                res.getDisplayMetrics().densityDpi = MultiDpiUtil.SRC_DENSITY;
                drawable = Drawable.createFromResourceStream(res, value, in, null);
                value.density = sDefaultDensity;
                res.getDisplayMetrics().densityDpi = sDefaultDensityDpi;
            }
        } catch (IOException e) {
            HwLog.error(TAG, "getVmallThemeDrawable() IOException");
        }
        return drawable;
    }

    /**
     * 获取静态插画图标
     *
     * @param context Context
     * @param hwThemeInfo HwThemeInfo
     * @param isBackgroud isBackgroud
     * @return Drawable
     */
    public static Drawable getStaticBgFg(Context context, HwThemeInfo hwThemeInfo, boolean isBackgroud) {
        // Shortcut with isLeft false, which selects the right-hand images in dual layout.
        return getStaticBgFg(context, hwThemeInfo, isBackgroud, false);
    }

    /**
     * 获取静态插画图标
     *
     * @param context Context
     * @param hwThemeInfo HwThemeInfo
     * @param isBackgroud Backgroud or Foregroud
     * @param isLeft left or right for dualclock only
     * @return Drawable
     */
    public static Drawable getStaticBgFg(Context context,
            HwThemeInfo hwThemeInfo, boolean isBackgroud, boolean isLeft) {
        if (context == null || hwThemeInfo == null) {
            HwLog.warn(TAG, "null context or hwThemeInfo");
            return null;
        }
        String styleName = hwThemeInfo.getStyleName();
        String realPresetResName = getPresetStaticResName(
                context, styleName, isBackgroud, isLeft);
        // Preset themes, and themes with no festival, load the static image from the theme
        // directory when brand-customized (with digit_bg as fallback), or else from the app's own
        // drawables by name. Other themes load from the festival directory, also with the
        // fallback.
        if (hwThemeInfo.getPreseated() || TextUtils.isEmpty(hwThemeInfo.getFestivalName())) {
            Drawable drawable = hwThemeInfo.getBrandCustomized()
                    ? getDrawableFromPath(realPresetResName, context, true, false,
                    hwThemeInfo.getFestivalName()) : context.getResources().getDrawable(
                    context.getResources().getIdentifier(realPresetResName, DEF_TYPE_DRAWABLE,
                            "com.huawei.aod"));
            return drawable;
        } else {
            return getDrawableFromPath(realPresetResName, context, true, true,
                    hwThemeInfo.getFestivalName());
        }
    }

    /**
     * Maps the style to a bg,fg pair and returns one half. staticFishClock in single layout with
     * isBackgroud false gives static_fish_single_fg. In dual layout, isLeft chooses the left or
     * right pair. Other styles give an empty string.
     */
    private static String getPresetStaticResName(Context context,
            String styleName, boolean isBackgroud, boolean isLeft) {
        String realName = "";
        boolean isDual = MultiDpiUtil.isDual(context);
        if ("staticFishClock".equals(styleName)) {
            if (isDual) {
                realName = isLeft
                        ? "static_fish_dual_left_bg,static_fish_dual_left_fg"
                        : "static_fish_dual_right_bg,static_fish_dual_right_fg";
            } else {
                realName = "static_fish_single_bg,static_fish_single_fg";
            }
        } else if ("staticButterflyClock".equals(styleName)) {
            if (isDual) {
                realName = isLeft
                        ? "static_butterfly_dual_left_bg,static_butterfly_dual_left_fg"
                        : "static_butterfly_dual_right_bg,static_butterfly_dual_right_fg";
            } else {
                realName = "static_butterfly_single_bg,static_butterfly_single_fg";
            }
        } else {
            HwLog.warn(TAG, "static res undefined!");
            return realName;
        }
        if (!TextUtils.isEmpty(realName)) {
            String[] picNames = realName.split(",");
            if (picNames != null && picNames.length == 2) {
                return isBackgroud ? picNames[0] : picNames[1];
            }
        }
        return "";
    }

    /**
     * 获取图片的旋转角度
     *
     * @param mPhotoUri  URI
     * @param context context
     * @param originUri 图片原始的Uri
     * @return int
     */
    public static int getPictureDegree(String mPhotoUri, Context context, Uri originUri) {
        // Reads the rotation from EXIF, opening mPhotoUri as a file path. Only 90, 180 and 270 are
        // taken from EXIF. Normal, flipped, missing or unreadable orientations all fall back to
        // the orientation column of originUri, which defaults to 0.
        int degree;
        int orientation;

        try {
            ExifInterface exifInterface = new ExifInterface(mPhotoUri);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = DEGREE_90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = DEGREE_180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = DEGREE_270;
                    break;
                default:
                    degree = DEGREE_UNDEFINED;
                    break;
            }
        } catch (IOException e) {
            HwLog.warn(TAG, "read exif IOException");
            degree = DEGREE_UNDEFINED;
        }
        if (degree == DEGREE_UNDEFINED) {
            degree = getPictureDegreeByUri(context, originUri);
        }
        return degree;
    }

    /**
     * Queries originUri and reads the orientation column of the first row. Any exception, a
     * missing cursor or an empty result leaves 0. Try-with-resources closes the cursor.
     */
    private static int getPictureDegreeByUri(Context context, Uri originUri) {
        int degree = DEGREE_0;
        if (context == null) {
            return degree;
        }
        try (Cursor cursor = context.getContentResolver().query(originUri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(COLUMN_ORIENTATION);
                if (columnIndex > 0) {
                    degree = cursor.getInt(columnIndex);
                }
            }
        } catch (SQLiteException e) {
            HwLog.warn(TAG, "getPictureDegreeByUri get SQLiteException");
        } catch (OperationCanceledException e) {
            HwLog.warn(TAG, "getPictureDegreeByUri OperationCanceledException");
        } catch (IllegalStateException e) {
            HwLog.warn(TAG, "getPictureDegreeByUri get IllegalStateException");
        } catch (Exception e) {
            HwLog.warn(TAG, "getPictureDegreeByUri get Exception");
        }
        HwLog.info(TAG, "The picture by uri degree = " + degree);
        return degree;
    }

    /**
     * cutCorners
     *
     * @param bitmap Bitmap
     * @return Optional<Bitmap>
     */
    public static Optional<Bitmap> cutCorners(Bitmap bitmap) {
        // Copies the bitmap onto a transparent ARGB_8888 canvas and erases everything outside the
        // ellipse inscribed in its bounds, which leaves a circle for square input. The input is
        // not changed. A non-positive size gives empty.
        if (bitmap == null) {
            return Optional.empty();
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= 0 || h <= 0) {
            HwLog.warn(TAG, "cutCorners pic size invalid");
            return Optional.empty();
        }
        Bitmap bitmap_output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap_output);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint();
        // DST_OUT removes destination pixels wherever the path is drawn, so painting the corner
        // regions makes them transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Path path = new Path();
        path.moveTo(0, h / 2f);
        path.lineTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h / 2f);
        // A sweep of -180 from angle 0 goes counterclockwise from the right midpoint over the top
        // to the left midpoint. That closes the top-corner region bounded by the top edge.
        path.arcTo(0, 0, w, h, 0, -180, false);
        path.close();
        canvas.drawPath(path, paint);
        Path path1 = new Path();
        path1.moveTo(0, h / 2f);
        path1.lineTo(0, h);
        path1.lineTo(w, h);
        path1.lineTo(w, h / 2f);
        // A sweep of +180 goes clockwise through the bottom, giving the two lower corners.
        path1.arcTo(0, 0, w, h, 0, 180, false);
        path1.close();
        canvas.drawPath(path1, paint);
        return Optional.ofNullable(bitmap_output);
    }

    /**
     * 清理cache目录下的文件
     *
     * @param context Context
     */
    public static void clearCacheFile(Context context) {
        // Deletes the plain files directly inside the cache directory, including the darkened
        // images from saveDarkenImage. Subfolders and their contents stay. Failed deletes are
        // logged.
        if (context == null) {
            return;
        }
        File root = context.getCacheDir();
        File[] files = root.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }
                if (!file.delete()) {
                    HwLog.error(TAG, "clear cache file failed. there is dirty temp data!");
                }
            }
        }
    }

    /**
     * drawable转为bitmap
     *
     * @param isCurrent boolean
     * @return bitmap
     */
    public static Bitmap drawableToBitamp(boolean isCurrent) {
        // Draws the current or home location icon, loaded at MultiDpiUtil.SRC_DENSITY, into a new
        // bitmap of its intrinsic size. Opaque drawables get RGB_565; others get ARGB_8888 so
        // their transparency is kept.
        Context context = GlobalContext.getContext();
        Drawable drawable = context.getResources().getDrawableForDensity(
                isCurrent ? R.drawable.ic_current_location : R.drawable.ic_home_location, MultiDpiUtil.SRC_DENSITY, null);

        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 获取bitmap所占的宽度
     *
     * @param isCurrent boolean
     * @return int
     */
    public static int getBitmapWidth(boolean isCurrent) {
        // Width taken by the location icon plus its left margin: MARGIN_LEFT dp converted by
        // MultiDpiUtil.dp2ActualPx, plus the icon's intrinsic width at MultiDpiUtil.SRC_DENSITY. A
        // 12 px margin and a 48 px icon give 60.
        Context context = GlobalContext.getContext();
        Drawable drawable = context.getResources().getDrawableForDensity(
                isCurrent ? R.drawable.ic_current_location : R.drawable.ic_home_location, MultiDpiUtil.SRC_DENSITY, null);
        return MultiDpiUtil.dp2ActualPx(GlobalContext.getContext(), MARGIN_LEFT) + drawable.getIntrinsicWidth();
    }

    public static Drawable getHollowDrawableFromPath(String picName, Context context) {
        // Loads picName + .png from the hollow-out resource folder. Unlike the theme loaders, only
        // the lowercase extension is tried, and a missing file gives null with no fallback.
        if (context == null) {
            HwLog.error(TAG, "getDrawableFromPath() --> context is null");
            return null;
        }
        String realPath = HollowOutUtils.RES_DIR_PATH.toString() + File.separator + picName + ".png";
        File file = new File(realPath);
        if (!file.exists()) {
            HwLog.error(TAG, "getHollowDrawableFromPath error file is null");
            return null;
        }
        return picture2Drawable(file, context);
    }

    /**
     * Decodes the file at MultiDpiUtil.SRC_DENSITY for both source and target, swapping the shared
     * Resources densityDpi under the class monitor like the other loaders. An I/O error gives
     * null.
     */
    private static Drawable picture2Drawable(File file, Context context) {
        Drawable drawable = null;
        try (InputStream in = new FileInputStream(file)) {
            synchronized (BitmapUtils.class) {
                TypedValue value = new TypedValue();
                sDefaultDensity = value.density;
                value.density = MultiDpiUtil.SRC_DENSITY;
                Resources res = context.getResources();
                sDefaultDensityDpi = res.getDisplayMetrics().densityDpi;
                res.getDisplayMetrics().densityDpi = MultiDpiUtil.SRC_DENSITY;
                drawable = Drawable.createFromResourceStream(res, value, in, null);
                value.density = sDefaultDensity;
                res.getDisplayMetrics().densityDpi = sDefaultDensityDpi;
            }
        } catch (IOException e) {
            HwLog.error(TAG, "getDrawableFromPath(): IO exception occurred");
        }
        return drawable;
    }

    public static Bitmap getHollowBitmapFromPath(String picName, Context context) {
        // Bitmap counterpart of getHollowDrawableFromPath, with the same path rule.
        if (context == null) {
            HwLog.error(TAG, "getDrawableFromPath() --> context is null");
            return null;
        }
        String realPath = HollowOutUtils.RES_DIR_PATH.toString() + File.separator + picName + ".png";
        File file = new File(realPath);
        if (!file.exists()) {
            HwLog.error(TAG, "getHollowDrawableFromPath error file is null");
            return null;
        }
        return picture2Bitmap(file, context);
    }

    /**
     * With null options, decodeResourceStream takes the source density from the TypedValue and the
     * target from the forced densityDpi. Both are MultiDpiUtil.SRC_DENSITY, so the file is decoded
     * without density scaling.
     */
    private static Bitmap picture2Bitmap(File file, Context context) {
        Bitmap bmp = null;
        try (InputStream in = new FileInputStream(file)) {
            synchronized (BitmapUtils.class) {
                TypedValue value = new TypedValue();
                sDefaultDensity = value.density;
                value.density = MultiDpiUtil.SRC_DENSITY;
                Resources res = context.getResources();
                sDefaultDensityDpi = res.getDisplayMetrics().densityDpi;
                res.getDisplayMetrics().densityDpi = MultiDpiUtil.SRC_DENSITY;
                bmp = BitmapFactory.decodeResourceStream(res, value, in, null, null);
                value.density = sDefaultDensity;
                res.getDisplayMetrics().densityDpi = sDefaultDensityDpi;
            }
        } catch (IOException e) {
            HwLog.error(TAG, "getBitmapFromPath() IOException");
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "getBitmapFromPath() IllegalArgumentException");
        }
        return bmp;
    }

    /**
     * 染色
     *
     * @param bitmap 源位图
     * @param color 目标颜色
     * @return 目标位图
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        // Returns a new bitmap in which every pixel takes the given color and keeps its own alpha
        // (SRC_IN), leaving the source untouched. With an opaque color, a half-transparent red
        // pixel becomes half-transparent in that color.
        if (bitmap == null) {
            return bitmap;
        }
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();
        ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return dstBitmap;
    }

    /**
     * drawable转bitmap
     * @param drawable 源对象
     * @return 目标对象
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Draws the drawable at its intrinsic size into a new bitmap, ARGB_8888 unless the
        // drawable reports itself opaque. Drawables with no intrinsic size, such as a
        // ColorDrawable reporting -1, get a transparent 1x1 bitmap, because createBitmap rejects
        // zero or negative sizes.
        if (drawable == null) {
            return null;
        }
        // 取 drawable 的长宽
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // 绘制前需判断长或宽，若有小于1的情况直接返回1x1的Bitmap
        if (width <= 0 || height <= 0) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable's own bounds as a side effect, so a drawable shared with
        // a view keeps this size afterwards.
        drawable.setBounds(0, 0, width, height);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * 导出位图（调试用，当前不执行任何操作）
     *
     * @param context Context
     * @param bitmap Bitmap
     * @param dir String
     * @param name String
     */
    public static void dumpBitmapToSdcard(Context context, Bitmap bitmap, String dir, String name) {
    }
}
