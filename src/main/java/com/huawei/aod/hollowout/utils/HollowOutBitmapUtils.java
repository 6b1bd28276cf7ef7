/*
 * Builds the bitmaps for the hollow-out clock and signature: black layers with holes through which
 * the wallpaper shows, plus a lightly whitened copy of a wallpaper layer. The static block runs
 * once on first use. It computes the four digit-cell origins and the background rectangle from
 * screen width and dimension resources, then fills a cache of ten digit bitmaps that
 * getTransparentNumBitmap hands out. doHollowOut is the shared step: getHollowNumBackgroundBitmap
 * crops the wallpaper and passes a mask of white cells, renderNewSide passes a signature texture,
 * and generateTransparentNumBitmap passes a drawn digit over an empty image.
 */
package com.huawei.aod.hollowout.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.aod.R;
import com.huawei.aod.hollowout.HollowOutPreviewManager;
import com.huawei.aod.ui.widget.DigitClockView.TimeBit;
import com.huawei.aod.utils.DrawNumUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ReflectUtil;
import com.huawei.aod.utils.ScreenParaUtils;

import java.util.EnumMap;
import java.util.Map;

public class HollowOutBitmapUtils {
    private static final String TAG = HollowOutBitmapUtils.class.getSimpleName();

    /**
     * Alpha is (int) 38.25 = 38 of 255, with full white RGB; drawn over an image it lifts every
     * pixel about 15% toward white.
     */
    private static final int FIFTEEN_PERCENT_WHITE = Color.argb((int) (0.15f * 255), 255, 255, 255);

    private static final int NUM_CNT = 10;

    private static final int SHRINK_PIX = 2;

    /**
     * Used to shrink each digit cell by SHRINK_PIX on both sides, so a 200 px wide cell becomes
     * 196 px.
     */
    private static final int DOUBLE_SHRINK_PIX = 2 * SHRINK_PIX;

    /**
     * Top-left corner of each of the four digit cells in screen pixels, filled once in the static
     * block; the hours sit on the top row and the minutes on the row below.
     */
    private static final EnumMap<TimeBit, Point> POSITION_MAP = new EnumMap<>(TimeBit.class);

    /**
     * Index n holds the hollowed bitmap for digit n (0..9), built once in the static block and
     * returned as the same instance on every call.
     */
    private static final Bitmap[] TRANSPARENT_NUM_BUFFER = new Bitmap[NUM_CNT];

    public static final int NUM_WIDTH;

    public static final int NUM_HEIGHT;

    /**
     * Screen-space area behind the four digits; getHollowNumBackgroundBitmap crops the wallpaper
     * to exactly this rectangle.
     */
    private static final Rect BASE_BACKGROUND_RECT;

    static {
        Context context = GlobalContext.getContext();
        NUM_WIDTH = MultiDpiUtil.getStandardPx(context, R.dimen.single_numble_width_hollow_out);
        NUM_HEIGHT = MultiDpiUtil.getStandardPx(context, R.dimen.single_numble_height_hollow_out);

        int screenWidth = ScreenParaUtils.getRealScreenWidth();
        int timeLeftRightSpace = MultiDpiUtil.getStandardPx(context, R.dimen.hollow_out_time_left_right_space);
        int timeMarginToTop = MultiDpiUtil.getStandardPx(context, R.dimen.hollow_out_time_margin_to_top);
        int timeUpDownSpace = MultiDpiUtil.getStandardPx(context, R.dimen.hollow_out_time_up_down_space);

        // Centres the two-digit row on screen. With width 1080, gap 40 and NUM_WIDTH 200, the left
        // column starts at round((1080 - 440) / 2) = 320.
        int xHourLeft = Math.round((screenWidth - (timeLeftRightSpace + 2 * NUM_WIDTH)) / 2f);
        // The right column starts half the gap right of centre: round((1080 + 40) / 2) = 560,
        // which equals 320 + 200 + 40.
        int xHourRight = Math.round((screenWidth + timeLeftRightSpace) / 2f);
        int yHour = timeMarginToTop;
        // The minute row starts one digit height plus the vertical gap below the hour row.
        int yMinute = timeMarginToTop + NUM_HEIGHT + timeUpDownSpace;

        POSITION_MAP.put(TimeBit.HOUR_HIGH, new Point(xHourLeft, yHour));
        POSITION_MAP.put(TimeBit.HOUR_LOW, new Point(xHourRight, yHour));
        POSITION_MAP.put(TimeBit.MINUTE_HIGH, new Point(xHourLeft, yMinute));
        POSITION_MAP.put(TimeBit.MINUTE_LOW, new Point(xHourRight, yMinute));

        // Spans both columns and the gap between them, e.g. 2 * 200 + 40 = 440 before alignment.
        int baseBackgroundWidth = 2 * NUM_WIDTH + timeLeftRightSpace;
        baseBackgroundWidth = MultiDpiUtil.getAlignWidth4Pixel(baseBackgroundWidth);
        // Shifts left by half of any width change from alignment, keeping the rect centred on
        // xHourLeft..xHourLeft + 2 * NUM_WIDTH + timeLeftRightSpace.
        int baseBgLeftX = xHourLeft + (2 * NUM_WIDTH + timeLeftRightSpace - baseBackgroundWidth) / 2;
        // Height covers both rows and the gap between them, so the rect bounds all four cells.
        BASE_BACKGROUND_RECT = new Rect(baseBgLeftX, timeMarginToTop, baseBgLeftX + baseBackgroundWidth,
                timeMarginToTop + timeUpDownSpace + 2 * NUM_HEIGHT);
        HwLog.info(TAG, "POSITION_MAP = " + POSITION_MAP);
        // Runs after NUM_WIDTH and NUM_HEIGHT are set; each entry draws one digit and cuts it out
        // once, so later lookups do no drawing.
        for (int i = 0; i < NUM_CNT; i++) {
            TRANSPARENT_NUM_BUFFER[i] = generateTransparentNumBitmap(i);
        }
    }

    private HollowOutBitmapUtils() {
    }

    /**
     * 给壁纸多色层添加一层15%白色的颜色层
     *
     * @param input bitmap
     * @return Bitmap
     */
    public static Bitmap maskWhite(Bitmap input) {
        // Null input is logged and returned as it is, so callers receive null back.
        if (input == null) {
            HwLog.error(TAG, "maskWhite param null");
            return input;
        }
        // Draws into a new ARGB_8888 bitmap of the same size, so the input bitmap is left
        // unmodified.
        Bitmap iconsBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas iconsCanvas = new Canvas(iconsBitmap);
        int iconsId = iconsCanvas.saveLayer(new RectF(0, 0, input.getWidth(), input.getHeight()),
                null);
        iconsCanvas.drawBitmap(input, 0, 0, null);
        // drawColor uses source-over by default, so the translucent white blends over the pixels
        // drawn just before rather than replacing them.
        iconsCanvas.drawColor(FIFTEEN_PERCENT_WHITE);
        iconsCanvas.restoreToCount(iconsId);
        return iconsBitmap;
    }

    /**
     * 用rwholeImg从黑色底层中抠除对应区域，再与desImg取暗混合
     *
     * @param rwholeImg 原图
     * @param desImg    目标图
     * @return 镂空结果
     */
    protected static Bitmap doHollowOut(Bitmap rwholeImg, Bitmap desImg) {
        // If either argument is null, the first argument is returned as given, so the caller gets
        // rwholeImg rather than a composite.
        if (rwholeImg == null || desImg == null) {
            HwLog.error(TAG, "doHollowOut param null");
            return rwholeImg;
        }
        int width = rwholeImg.getWidth();
        int height = rwholeImg.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(result);
        int layerId = canvas.saveLayer(new RectF(0, 0, width, height), paint);
        // Starts with an opaque black layer; any area not cut out below stays black in the result.
        canvas.drawColor(0xFF000000);

        // DST_OUT keeps the black only where rwholeImg is transparent, so rwholeImg's opaque
        // pixels become holes in proportion to their alpha.
        PorterDuffXfermode porterDuffXfermodeDstOut = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        paint.setXfermode(porterDuffXfermodeDstOut);
        canvas.drawBitmap(rwholeImg, 0, 0, paint);
        paint.setXfermode(null);

        // DARKEN keeps the darker of the two: on remaining black the result stays black, and
        // inside a hole (transparent destination) desImg shows through, giving desImg seen through
        // rwholeImg's shape.
        PorterDuffXfermode porterDuffXfermodeDarken = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        paint.setXfermode(porterDuffXfermodeDarken);
        canvas.drawBitmap(desImg, 0, 0, paint);
        paint.setXfermode(null);
        // Restoring the saved layer composites it onto result; without it the drawing would not be
        // committed to the returned bitmap.
        canvas.restoreToCount(layerId);
        return result;
    }

    /**
     * 获取镂空签名区域的完整主图
     *
     * @param context 上下文
     * @return Bitmap
     */
    public static Bitmap getSideBitmap(Context context) {
        // Text and font size come from the preview manager's current state, so the output follows
        // whatever signature it holds at call time.
        String signature = HollowOutPreviewManager.getInstance().getSignatureText();
        int fontSizeDp = HollowOutPreviewManager.getInstance().getSignatureFontSizeDp();
        HwLog.info(TAG, "getSideBitmap signature = " + signature + "fontSizeDp = " + fontSizeDp);
        return renderNewSide(signature, fontSizeDp, context);
    }

    /**
     * by signature
     *
     * @param signature  String
     * @param fontSizeDp int
     * @return Bitmap
     */
    private static Bitmap renderNewSide(String signature, int fontSizeDp, Context context) {
        // The signature texture is the cut-out shape; its opaque pixels become the holes.
        Bitmap signatureBitmap = BitmapGenerator.getMaskGenerator()
                .generateSignTexture(signature, fontSizeDp);
        HwLog.info(TAG, "signature size = " + signatureBitmap.getWidth() + ", " + signatureBitmap.getHeight());
        // Without a cached wallpaper there is nothing to show through the signature, so null is
        // returned.
        Bitmap realWallPaper = BitmapGenerator.getWallpaperMgr().getCacheWallPaper(context);
        Bitmap realDiff = null;
        if (realWallPaper == null) {
            HwLog.error(TAG, "renderNewSide, realWallPaper is null");
            return null;
        }
        try {
            // Crops a square (width and height both getHighDpiBitmapWidth) centred horizontally
            // and starting getHighDpiBgTopPx from the top. If the crop falls outside the
            // wallpaper, createBitmap throws and realDiff stays null.
            realDiff = Bitmap.createBitmap(realWallPaper,
                    (ScreenParaUtils.getRealScreenWidth() - BitmapGenerator.getHighDpiBitmapWidth()) / 2,
                    BitmapGenerator.getHighDpiBgTopPx(),
                    BitmapGenerator.getHighDpiBitmapWidth(),
                    BitmapGenerator.getHighDpiBitmapWidth());
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "wallpaper size = " + realWallPaper.getWidth() + ", " + realWallPaper.getHeight()
                    + "screenWidth = " + ScreenParaUtils.getRealScreenWidth()
                    + "HighDpiBgTopPx = " + BitmapGenerator.getHighDpiBgTopPx() + "HighDpiBitmapWidth = "
                    + BitmapGenerator.getHighDpiBitmapWidth() + ", " + e.getMessage());
        }
        // With a null realDiff, doHollowOut returns the signature texture itself instead of a
        // composite.
        return doHollowOut(signatureBitmap, realDiff);
    }

    /**
     * 获取缓存的镂空数字图
     *
     * @param number 数字
     * @return 镂空的数字
     */
    public static Bitmap getTransparentNumBitmap(int number) {
        // Only 0..9 map to cached entries; any other value is logged and yields null.
        if (number >= 0 && number < NUM_CNT) {
            return TRANSPARENT_NUM_BUFFER[number];
        }
        HwLog.error(TAG, "getTransparentNumBitmap, number out of bound, number=" + number);
        return null;
    }

    /**
     * 镂空显示的数字
     *
     * @param number 数字
     * @return 镂空的数字
     */
    private static Bitmap generateTransparentNumBitmap(int number) {
        if (number >= 0 && number < NUM_CNT) {
            Bitmap origin = DrawNumUtils.getHollowOutDrawnNum(GlobalContext.getContext(), number);
            // An empty transparent bitmap is used as the see-through image, so the digit shape
            // becomes a transparent hole in opaque black.
            Bitmap diff = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
            return doHollowOut(origin, diff);
        }
        HwLog.error(TAG, "generateTransparentNumBitmap, number out of bound, number=" + number);
        return null;
    }

    /**
     * 按照时间控件的区域获取镂空原图
     *
     * @param wallPaperIn 壁纸
     * @return 镂空背景
     */
    public static Bitmap getHollowNumBackgroundBitmap(Bitmap wallPaperIn) {
        if (wallPaperIn == null || wallPaperIn.isRecycled() || BASE_BACKGROUND_RECT == null) {
            HwLog.error(TAG, "wallPaperIn=" + wallPaperIn + ", BASE_BACKGROUND_RECT=" + BASE_BACKGROUND_RECT);
            return null;
        }
        // Crops the wallpaper to BASE_BACKGROUND_RECT; createBitmap throws
        // IllegalArgumentException if that rect extends past the wallpaper bounds.
        Bitmap src = Bitmap.createBitmap(wallPaperIn, BASE_BACKGROUND_RECT.left, BASE_BACKGROUND_RECT.top, BASE_BACKGROUND_RECT.width(), BASE_BACKGROUND_RECT.height());
        // The mask matches the crop's size and marks the four digit cells in white.
        Bitmap dst = getHollowOutAreaBitmap(GlobalContext.getContext(), src);
        // The mask is the cut-out shape and the crop is the fill, so the wallpaper shows only
        // inside the digit cells and everything else is black.
        return doHollowOut(dst, src);
    }

    /**
     * 获取镂空区域目标图
     *
     * @param context 上下文
     * @param rSrc    参照裁图
     * @return 返回镂空目标图
     */
    private static Bitmap getHollowOutAreaBitmap(Context context, Bitmap rSrc) {
        if (context == null || rSrc == null) {
            HwLog.error(TAG, "getHollowOutAreaBitmap() --> get null params");
            return null;
        }
        Bitmap rDst = Bitmap.createBitmap(rSrc.getWidth(), rSrc.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rDst);

        // Each cell is drawn SHRINK_PIX smaller on every side than a digit, e.g. 200 becomes 196.
        int width = NUM_WIDTH - DOUBLE_SHRINK_PIX;
        int height = NUM_HEIGHT - DOUBLE_SHRINK_PIX;

        // Copies the point so the shared map entry is not altered; this corner minus SHRINK_PIX
        // becomes the local origin for all cells.
        Point point = new Point(POSITION_MAP.get(TimeBit.HOUR_HIGH));
        int pointX = point.x - SHRINK_PIX;
        int pointY = point.y - SHRINK_PIX;

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // Translates each screen position into the mask's coordinates. With the earlier numbers,
        // HOUR_HIGH lands at x = 2 and HOUR_LOW at 560 - 318 = 242, each 196 px wide.
        for (Map.Entry<TimeBit, Point> entry : POSITION_MAP.entrySet()) {
            Point newPoint = new Point(entry.getValue());
            newPoint.x -= pointX;
            newPoint.y -= pointY;
            canvas.drawRect(newPoint.x, newPoint.y, newPoint.x + width, newPoint.y + height, paint);
        }
        ReflectUtil.clearPaintCache();
        return rDst;
    }

    /**
     * 获取镂空实际背景区域，相对于时间控件
     *
     * @return Rect
     */
    public static Rect getBaseBackgroundRect() {
        // Returns the shared Rect itself, so changes a caller makes to it also change the
        // rectangle used for later crops.
        return BASE_BACKGROUND_RECT;
    }

    /**
     * 获取HOUR_HIGH, HOUR_LOW, MINUTE_HIGH, MINUTE_LOW的绘制位置
     *
     * @return EnumMap
     */
    public static EnumMap<TimeBit, Point> getPositionMap() {
        // Returns the live static map; changing its points moves the cells that
        // getHollowOutAreaBitmap draws.
        return POSITION_MAP;
    }
}
