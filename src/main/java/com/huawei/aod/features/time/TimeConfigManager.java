/*
 * Renders the clock digit images into bitmaps and packs them, after a base AOD picture, into one
 * byte array. fillNormalBaseArea copies the base bitmap's pixels to the start of the destination
 * and records its width and height in mBaseViewSize. fillNumArea inflates the digit layout on the
 * virtual display context, sizes each digit from the ConfigManager clock rect, stacks the digits
 * vertically and writes them right after the base area. The digit offset comes from mBaseViewSize,
 * so fillNormalBaseArea must run before fillNumArea on the same instance. getClockNumberByteCount
 * renders the same strip only to report its size, and getClockNumberSize returns the digit size
 * from the latest render.
 */
package com.huawei.aod.features.time;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.VirtualDisplay;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.aod.AodDisplayManager;
import com.huawei.aod.R;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.hollowout.utils.HollowOutBitmapUtils;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.Size;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SensorHubAodControl;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class TimeConfigManager {
    private static final String TAG = "TimeConfigManager";

    private static final boolean DEBUG = false;

    /**
     * Rotation applied to each digit bitmap on a full foldable screen or in the BAL fold state
     * when RotationControl does not support rotation.
     */
    private static final int FOLD_ROTATED_DEGREE = -90;

    /**
     * Bytes per pixel in RGB565, and also the stride fillNumArea uses to find where the base area
     * ends when the style is not hollow-out.
     */
    private static final int PIX_DEPTH_FOR_RGB565 = 2;

    /**
     * The converted RGB565 buffer is sized at the source byte count divided by this; e.g. a 100x50
     * ARGB_8888 bitmap has 20000 bytes and gets a 10000-byte buffer.
     */
    private static final int BYTE_SCALE = 2;

    /**
     * Only the initial capacity of TRANSPARENT_AOD_TYPE; the ArrayList grows past it as the
     * initializer adds 39 entries.
     */
    private static final int RANSPARENT_AOD_TYPE_NUMBER = 32;

    // The ids of the clock numberImage view.
    private static final int[] SINGLE_CLOCK_NUMBER_ARRAY_IDS = new int[]{
            R.id.image_0, R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4,
            R.id.image_5, R.id.image_6, R.id.image_7, R.id.image_8, R.id.image_9
    };

    private Context mContext;

    /**
     * Width and height of the digit 0 view after layout; every per-digit bitmap is created at this
     * size.
     */
    private Point mClockNumberSize = new Point();

    /**
     * Set from the base bitmap in transBitmapToByteArray and later read to compute the byte offset
     * where the digit area begins.
     */
    private Point mBaseViewSize = new Point();

    public TimeConfigManager(Context context) {
        mContext = context;
    }

    /**
     * On a null or empty destination nothing is written and configBmp is left alone; otherwise
     * configBmp is recycled and must not be reused by the caller.
     */
    public void fillNormalBaseArea(byte[] destArray, boolean isUseRGB565, Bitmap configBmp) {
        if (destArray == null || destArray.length == 0) {
            HwLog.error(TAG, "fillNormalBaseArea get null destination array.");
            return;
        }
        transBitmapToByteArray(destArray, isUseRGB565, configBmp);
    }

    /**
     * Bytes written are capped by the expected base size, the destination length and the available
     * source bytes; e.g. a 400x200 bitmap in RGB565 mode (not hollow-out) gives baseBitmapSize
     * 160000, a 320000-byte ARGB source is reduced to 160000, and with a 200000-byte destination
     * 160000 bytes are copied, leaving 40000 for digits.
     */
    private void transBitmapToByteArray(byte[] destArray, boolean isUseRGB565, Bitmap bmp1) {
        if (bmp1 == null || bmp1.isRecycled()) {
            return;
        }

        // hollow-out style uses ARGB_8888 (4 bytes per pixel)
        int pixDepth = HollowOutUtils.isHollowOutStyle() ? 4 : PIX_DEPTH_FOR_RGB565;
        // Recorded before any copying so the digit offset in fillNumArea matches this bitmap even
        // when the destination is too small to hold it all.
        updateBaseViewInfo(bmp1);
        int baseBitmapSize = mBaseViewSize.x * mBaseViewSize.y * pixDepth;
        HwLog.info(TAG, "transBitmapToByteArray baseViewWidth: " + mBaseViewSize.x + ", baseViewHeight: "
                + mBaseViewSize.y + ", baseBitmapSize: " + baseBitmapSize + ", dest.length: " + destArray.length);

        // Keeps the copy inside both the destination and the base area so it never runs into the
        // digit region.
        int size = Math.min(baseBitmapSize, destArray.length);
        int bytes = bmp1.getByteCount();
        ByteBuffer baseAodArea = ByteBuffer.allocate(bytes);
        bmp1.copyPixelsToBuffer(baseAodArea);
        byte[] array = baseAodArea.array();
        // The pixels are already in the buffer, so the bitmap can be freed here.
        if (!bmp1.isRecycled()) {
            bmp1.recycle();
        }

        // Hollow-out style always keeps the raw 4-byte pixels, even when RGB565 is requested.
        if (isUseRGB565 && !HollowOutUtils.isHollowOutStyle()) {
            byte[] byteArray = new byte[bytes / BYTE_SCALE];
            BitmapUtils.convertRgb(array, bytes, byteArray);
            int transSize = Math.min(size, byteArray.length);
            for (int i = 0; i < transSize; i++) {
                destArray[i] = byteArray[i];
            }
        } else {
            int transSize = Math.min(size, array.length);
            for (int i = 0; i < transSize; i++) {
                destArray[i] = array[i];
            }
        }
    }

    private void updateBaseViewInfo(Bitmap baseBmp) {
        mBaseViewSize.x = baseBmp.getWidth();
        mBaseViewSize.y = baseBmp.getHeight();
    }

    /**
     * The digit strip is generated fresh on each call; nothing is written when there is no virtual
     * context or the inflated layout is not a ViewGroup.
     */
    public void fillNumArea(byte[] destArray, boolean isUseRGB565, ConfigManager configManager) {
        Optional<Bitmap> clockBitmap = genClockNumberBitmap(configManager);
        if (!clockBitmap.isPresent()) {
            HwLog.warn(TAG, "fillNumArea getCurrentClockView return null.");
            return;
        }

        Bitmap numberBitmap = clockBitmap.get();
        BitmapUtils.dumpBitmapToSdcard(mContext, numberBitmap, "bitmap/temp", "numbers.png");

        int bytesAll = numberBitmap.getByteCount();
        HwLog.info(TAG, "fillNumArea bytesAll: " + bytesAll);
        ByteBuffer numArea = ByteBuffer.allocate(bytesAll);
        numberBitmap.copyPixelsToBuffer(numArea);
        if (!numberBitmap.isRecycled()) {
            numberBitmap.recycle();
        }

        byte[] array = numArea.array();
        // Picks the same pixel format the base area used, so the offset stride matches the bytes
        // that precede it.
        if (HollowOutUtils.isHollowOutStyle()) {
            fillNumAreaArgb8888(destArray, array);
        } else if (isUseRGB565) {
            byte[] byteArray = new byte[bytesAll / BYTE_SCALE];
            BitmapUtils.convertRgb(array, bytesAll, byteArray);
            fillNumArea(destArray, byteArray);
        } else {
            fillNumArea(destArray, array);
        }
    }

    /**
     * The offset is base width times height times 2; e.g. a 400x200 base starts digits at byte
     * 160000, and digit bytes beyond the destination's end are dropped.
     */
    private void fillNumArea(byte[] destArray, byte[] numArray) {
        int basicAodSize = mBaseViewSize.y * mBaseViewSize.x * PIX_DEPTH_FOR_RGB565;
        for (int i = 0; i < numArray.length; i++) {
            if (basicAodSize + i >= destArray.length) {
                break;
            }

            destArray[basicAodSize + i] = numArray[i];
        }
    }

    /**
     * Same as the RGB565 variant but with a 4-byte stride, matching the hollow-out base area.
     */
    private void fillNumAreaArgb8888(byte[] destArray, byte[] numArray) {
        int basicAodSize = mBaseViewSize.x * mBaseViewSize.y * 4;
        HwLog.info(TAG, "fillHollowOutNumArea, basicAodSize=" + basicAodSize);
        for (int i = 0; i < numArray.length; i++) {
            if (basicAodSize + i >= destArray.length) {
                break;
            }

            destArray[basicAodSize + i] = numArray[i];
        }
    }

    /**
     * Builds the whole strip just to measure it and returns 0 when it cannot be built; the halving
     * for RGB565 matches the buffer size fillNumArea converts into.
     */
    public int getClockNumberByteCount(boolean isUseRGB565, ConfigManager configManager) {
        Optional<Bitmap> numberBitmap = genClockNumberBitmap(configManager);
        if (!numberBitmap.isPresent()) {
            HwLog.warn(TAG, "getClockNumberByteCount getCurrentClockView return null.");
            return 0;
        }

        int bytesAll = numberBitmap.get().getByteCount();
        if (isUseRGB565) {
            return bytesAll / 2;
        }
        return bytesAll;
    }

    /**
     * Order matters: digit images and sizes are set first, then the tree is laid out, then digit 0
     * is measured, and only then are the digits drawn at that size.
     */
    private Optional<Bitmap> genClockNumberBitmap(ConfigManager configManager) {
        AodDisplayManager displayManager = AodDisplayManager.getInstance(mContext);
        Optional<Context> virtualContext = displayManager.getVirtualContext();
        if (!virtualContext.isPresent()) {
            return Optional.empty();
        }
        Context context = virtualContext.get();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent, so it has no size until layoutView lays it out against the
        // virtual display.
        View singleNumView = layoutInflater.inflate(R.layout.clocknum_view, null);
        ViewGroup clockNumView = singleNumView instanceof ViewGroup ? (ViewGroup) singleNumView : null;
        if (clockNumView == null) {
            HwLog.warn(TAG, "genClockNumberBitmap get null singleNumView.");
            return Optional.empty();
        }

        HwLog.info(TAG, "genClockNumberBitmap start");
        updateClockViewData(context, clockNumView, configManager);

        // The view layout must be after updateClockViewData,
        // otherwise the sizes of the numbers may not adapt.
        layoutView(clockNumView);
        updateNumSize(clockNumView, mClockNumberSize);
        int bgColor = getBackgroundColor(context);
        // With a transparent background, the layout's own background is hidden so it does not show
        // behind the digits.
        if (bgColor == Color.TRANSPARENT) {
            clockNumView.getBackground().setAlpha(0);
        }
        Bitmap bitmap = loadBitmapFromView(clockNumView, bgColor);
        HwLog.info(TAG, "genClockNumberBitmap finished" + ", bgColor: "
                + Integer.toHexString(bgColor).toUpperCase(Locale.ENGLISH));
        return Optional.ofNullable(bitmap);
    }

    // Theme types whose clock numbers are drawn on a transparent background.
    private static final List<Integer> TRANSPARENT_AOD_TYPE = new ArrayList<Integer>(RANSPARENT_AOD_TYPE_NUMBER) {
        { // init
            // Only membership matters: getBackgroundColor checks a theme type with contains, so
            // order and duplicates have no effect.
            add(5001);
            add(5002);
            add(5003);
            add(3000);
            add(2001);
            add(19);
            add(22);
            add(11);
            add(13);
            add(14);
            add(16);
            add(18);
            add(15);
            add(152);
            add(153);
            add(17);
            add(172);
            add(173);
            add(201);
            add(102);
            add(1021);
            add(103);
            add(104);
            add(105);
            add(106);
            add(107);
            add(108);
            add(109);
            add(110);
            add(191);
            add(192);
            add(193);
            add(21);
            add(212);
            add(10);
            add(20);
            add(101);
            add(141);
            add(23);
        }
    };

    /**
     * White unless the theme is an online no-background style or its type is listed; a sensorhub
     * no-color product forces white regardless, e.g. type 19 gives transparent on other products
     * but white there.
     */
    private int getBackgroundColor(Context context) {
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        int type = themeInfo.getType();
        int bgColor = (!UiUtils.isOnlineNoBackgroundStyle(themeInfo) && !TRANSPARENT_AOD_TYPE.contains(type))
                ? Color.WHITE : Color.TRANSPARENT;
        return !CommonUtils.isSensorhubNoColorProduct() ? bgColor : Color.WHITE;
    }

    /**
     * Only digit 0 is measured; if it is missing, size keeps its previous values, which start at
     * 0x0.
     */
    private void updateNumSize(ViewGroup clockNumView, Point size) {
        ImageView numView = (ImageView) clockNumView.findViewById(SINGLE_CLOCK_NUMBER_ARRAY_IDS[0]);
        if (numView != null) {
            size.x = numView.getWidth();
            size.y = numView.getHeight();
            HwLog.info(TAG, "updateNumSize: " + size);
        }
    }

    /**
     * Reflects only the most recent render; before any render it is 0x0.
     */
    Size getClockNumberSize() {
        return new Size(mClockNumberSize.x, mClockNumberSize.y);
    }

    /**
     * Stacks the digit bitmaps top to bottom: height is the sum and width the widest, e.g. ten
     * 60x90 digits give a 60x900 strip; at least one digit view must exist, since getAsInt throws
     * on an empty stream.
     */
    private Bitmap loadBitmapFromView(View clockNumView, int bgColor) {
        Bitmap.Config config = SensorHubAodControl.getBitmapConfig(mContext);
        List<Bitmap> numberImages = loadAllNumberImages(clockNumView, bgColor, config);
        int height = numberImages.stream().mapToInt(Bitmap::getHeight).sum();
        int width = numberImages.stream().mapToInt(Bitmap::getWidth).max().getAsInt();
        Bitmap toReturn = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(toReturn);
        int y = 0;
        // Each digit starts at the summed heights of those before it, and its bitmap is recycled
        // once drawn into the strip.
        for (Bitmap number : numberImages) {
            canvas.drawBitmap(number, new Rect(0, 0, number.getWidth(), number.getHeight()),
                    new Rect(0, y, number.getWidth(), y + number.getHeight()), null);
            y += number.getHeight();
            number.recycle();
        }
        return toReturn;
    }

    /**
     * Every digit bitmap uses digit 0's size whatever the digit's own size, and is filled with
     * bgColor first so transparent pixels take the chosen background.
     */
    private List<Bitmap> loadAllNumberImages(View clockNumView, int bgColor, Bitmap.Config config) {
        int viewWidth = mClockNumberSize.x;
        int viewHeight = mClockNumberSize.y;
        List<Bitmap> numberImages = new ArrayList<>(SINGLE_CLOCK_NUMBER_ARRAY_IDS.length);
        for (int id : SINGLE_CLOCK_NUMBER_ARRAY_IDS) {
            View view = clockNumView.findViewById(id);
            if (view == null) {
                continue;
            }
            Bitmap bmp = Bitmap.createBitmap(viewWidth, viewHeight, config);
            Canvas bmpCanvas = new Canvas(bmp);
            bmpCanvas.drawColor(bgColor);
            // Width is forced to the shared digit width while the view keeps its own height before
            // drawing.
            view.layout(0, 0, viewWidth, view.getHeight());
            view.draw(bmpCanvas);
            // Fold rotation and tablet rotation are applied in sequence, so a product meeting both
            // conditions is rotated twice.
            boolean isFoldBal = ScreenParaUtils.isFullFoldableScreen() || ApFoldUtil.isBalFoldState();
            if (isFoldBal) {
                bmp = RotationControl.isSupportRotation() ? BitmapUtils.getTheRotatedBitmap(
                        bmp, RotationControl.getBitmapRotationDegree()) : BitmapUtils.getTheRotatedBitmap(
                        bmp, FOLD_ROTATED_DEGREE);
            }
            if (TabletUtils.isTabletProduct()) {
                bmp = BitmapUtils.getTheRotatedBitmap(
                        bmp, TabletUtils.getBitmapRotationDegree());
            }
            numberImages.add(bmp);
        }
        return numberImages;
    }

    /**
     * For each index, gets the number drawable and sizes its ImageView; bitmap drawables are
     * scaled to the second rect from getDigitalClockRect, except in hollow-out style, which swaps
     * in a transparent number bitmap at its own size.
     */
    private void updateClockViewData(Context context, ViewGroup clockNumView,
            ConfigManager configManager) {
        boolean isDualClock = LocationManager.getInstance(context).isDualClock();
        HwThemeInfo hwThemeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        for (int index = 0; index < SINGLE_CLOCK_NUMBER_ARRAY_IDS.length; index++) {
            Drawable drawable = com.huawei.aod.ui.widget.TimeUtils.getNumDrawable(context, index, isDualClock,
                    hwThemeInfo, configManager);
            if (drawable == null) {
                continue;
            }
            ImageView numView = (ImageView) clockNumView.findViewById(SINGLE_CLOCK_NUMBER_ARRAY_IDS[index]);
            // The rect array needs at least two entries, since only index 1 is used for the target
            // size.
            Rect[] rect = configManager.getDigitalClockRect();
            int dstWidth = rect[1].right - rect[1].left;
            int dstHeight = rect[1].bottom - rect[1].top;
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (HollowOutUtils.isHollowOutStyle()) {
                    bitmap = HollowOutBitmapUtils.getTransparentNumBitmap(index);
                }
                if (bitmap != null) {
                    if (!HollowOutUtils.isHollowOutStyle()) {
                        HwLog.info(TAG, "scale bitmap, originWidth: " + bitmap.getWidth() + ", originHeight: "
                                + bitmap.getHeight() + " dstWidth: " + dstWidth + ", dstHeight: " + dstHeight);
                        bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
                    }
                    // A null here returns from the method, so later digits are left unset instead
                    // of skipped one by one.
                    if (bitmap == null) {
                        return;
                    }
                    setViewSize(numView, bitmap.getWidth(), bitmap.getHeight());
                    numView.setImageBitmap(bitmap);
                    tintBmpColor(numView, bitmap);
                }
            } else {
                // Non-bitmap drawables on tablets are rasterized and scaled to the rect; elsewhere
                // they keep their intrinsic size.
                int intrinsicHeight = drawable.getIntrinsicHeight();
                int intrinsicWidth = drawable.getIntrinsicWidth();
                if (TabletUtils.isTabletProduct()) {
                    Bitmap bitmap = CommonUtils.drawableToBitmap(drawable, intrinsicWidth, intrinsicHeight);
                    if (bitmap == null) {
                        HwLog.warn(TAG, "table product bitmap is null");
                        return;
                    }
                    bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
                    setViewSize(numView, bitmap.getWidth(), bitmap.getHeight());
                    numView.setImageBitmap(bitmap);
                } else {
                    setViewSize(numView, intrinsicWidth, intrinsicHeight);
                    numView.setImageDrawable(drawable);
                }
            }
        }
    }

    // On the outer screen special AOD, tint the number with the clock color saved in preferences.
    private void tintBmpColor(ImageView numView, Bitmap bitmap) {
        if (CommonUtils.isOuterScreenSpecialAod()) {
            SharedPreferences sp = GlobalContext.getContext().getSharedPreferences("watch_face_config",
                    Context.MODE_PRIVATE);
            // Falls back to white when no color is stored; a malformed stored string makes
            // parseColor throw IllegalArgumentException. The tinted bitmap replaces the image set
            // just before.
            int color = Color.parseColor(sp.getString("clock_color", "#FFFFFF"));
            numView.setImageBitmap(BitmapUtils.tintBitmap(bitmap, color));
        }
    }

    /**
     * Expects the view to already have layout params, which views inside the inflated ViewGroup
     * get from their parent.
     */
    private void setViewSize(View numView, int width, int height) {
        ViewGroup.LayoutParams layoutParams = numView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        numView.setLayoutParams(layoutParams);
    }

    private void layoutView(View clockNumView) {
        AodDisplayManager displayManager = AodDisplayManager.getInstance(mContext);
        Optional<VirtualDisplay> virtualDisplay = displayManager.getVirtualDisplay();
        // Without a virtual display the tree is never laid out, so the digit views keep zero size.
        if (!virtualDisplay.isPresent()) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        virtualDisplay.get().getDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        HwLog.info(TAG, "layoutView screenWidth = " + screenWidth + " screenHeight = " + screenHeight);
        if (clockNumView != null) {
            // Lays out at full screen size, measures at exactly the screen width and at most the
            // screen height, then lays out again at the measured size so the children get their
            // final positions.
            clockNumView.layout(0, 0, screenWidth, screenHeight);
            clockNumView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
            clockNumView.layout(0, 0, clockNumView.getMeasuredWidth(), clockNumView.getMeasuredHeight());
        }
    }
}
