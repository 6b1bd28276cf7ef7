/*
 * Shows the time as four transparent digit images laid over a background built from a saved
 * wallpaper bitmap. initAllViews has to run first, because it binds and sizes the digit and area
 * views that setUpClockViews fills. setUpClockViews splits the hour and minute into digits and
 * sets their bitmaps, skipping repeated times through the cached previousTime. getNumberRect
 * reports the four digit positions, and updateContent adds an extra top offset for DIY
 * medium-digit themes outside preview.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.aod.R;
import com.huawei.aod.hollowout.utils.HollowOutBitmapUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HorizontalStyle4Utils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LangUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.SerializeUtil;

import java.io.File;
import java.util.Arrays;

/**
 * The digit clock view is used to display hollow out time.
 *
 */
public class HollowOutDigitClockView extends DigitClockView {
    private static final String TAG = HollowOutDigitClockView.class.getSimpleName();

    private ImageView timeArea;
    /**
     * Holds the last time that was rendered successfully; null until the first success.
     */
    private String[] previousTime;

    public HollowOutDigitClockView(Context context) {
        super(context);
    }

    public HollowOutDigitClockView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HollowOutDigitClockView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    /**
     * Only four digit slots are bound (1, 2, 4 and 5), so no colon view exists here. The area is
     * two digits wide plus the colon width and two digits tall plus the colon height; with 60x80
     * digits and a 20x10 colon, it is 140x170.
     */
    protected void initAllViews() {
        // Init hour high position.
        mClockNum1 = (ImageView) findViewById(R.id.clock_image_1);
        // Init hour low position.
        mClockNum2 = (ImageView) findViewById(R.id.clock_image_2);
        // Init minute high position.
        mClockNum4 = (ImageView) findViewById(R.id.clock_image_4);
        // Init minute low position.
        mClockNum5 = (ImageView) findViewById(R.id.clock_image_5);
        setClockElementSize(mClockNum1, mClockNumberWidth, mClockNumberHeight);
        setClockElementSize(mClockNum2, mClockNumberWidth, mClockNumberHeight);
        setClockElementSize(mClockNum4, mClockNumberWidth, mClockNumberHeight);
        setClockElementSize(mClockNum5, mClockNumberWidth, mClockNumberHeight);
        timeArea = (ImageView) findViewById(R.id.clock_area);
        setClockElementSize(timeArea, mClockNumberWidth * 2 + mColonWidth,
                mClockNumberHeight * 2 + mColonHeight);
    }

    /**
     * The view must already have layout params, because they are changed in place and then set
     * again so that the new size is applied.
     */
    protected void setClockElementSize(ImageView clockView, int digitClockWidth, int digitClockHeight) {
        ViewGroup.LayoutParams params = clockView.getLayoutParams();
        params.width = digitClockWidth;
        params.height = digitClockHeight;
        clockView.setLayoutParams(params);
    }

    @Override
    protected void setUpClockViews(Context context, boolean isForPreview,
                                   HwThemeInfo theme, String time[], int style) {
        if (context == null || theme == null) {
            return;
        }
        // Arrays.equals is also true when both arrays are null, so a repeated minute costs no
        // bitmap work.
        if (Arrays.equals(previousTime, time)) {
            return;
        }
        if (mClockNum1 != null && mClockNum2 != null
                && mClockNum4 != null && mClockNum5 != null) {
            // Needs time entries 0 and 1; an unparsable entry becomes 0. Example: {"09","45"}
            // gives the digits 0, 9, 4 and 5.
            int hour = LangUtils.parseInt(time[0], 0);
            int minute = LangUtils.parseInt(time[1], 0);
            // Hour high
            int hourHigh = hour / 10;
            // Hour low
            int hourLow = hour % 10;
            // Minute high
            int minuteHigh = minute / 10;
            // Minute low
            int minuteLow = minute % 10;
            HwLog.info(TAG, "setup hollowOut digitClock");
            Bitmap wallPaper = getWallpaper();
            // Returns before previousTime is updated, so the next call tries again once the
            // wallpaper file exists.
            if (wallPaper == null) {
                HwLog.error(TAG, "setUpClockViews wallPaper is null");
                return;
            }
            try {
                Bitmap hourHighBitmap = HollowOutBitmapUtils.getTransparentNumBitmap(hourHigh);
                mClockNum1.setImageBitmap(hourHighBitmap);
                Bitmap hourLowBitmap = HollowOutBitmapUtils.getTransparentNumBitmap(hourLow);
                mClockNum2.setImageBitmap(hourLowBitmap);
                Bitmap minuteHighBitmap = HollowOutBitmapUtils.getTransparentNumBitmap(minuteHigh);
                mClockNum4.setImageBitmap(minuteHighBitmap);
                Bitmap minuteLowBitmap = HollowOutBitmapUtils.getTransparentNumBitmap(minuteLow);
                mClockNum5.setImageBitmap(minuteLowBitmap);
                Bitmap hollowBgBitmap = getHollowBackgroundBitmap(wallPaper);
                timeArea.setImageBitmap(hollowBgBitmap);
                HwLog.info(TAG, "hollowBitmap size=" + hollowBgBitmap.getWidth() + ", " + hollowBgBitmap.getHeight());
                // A copy is cached, so a caller reusing or changing its array cannot make the next
                // comparison match falsely.
                previousTime = time.clone();
            } catch (IllegalArgumentException e) {
                // A failure leaves previousTime unchanged, so the same time is rendered again on
                // the next call.
                HwLog.error(TAG, "draw hollow num failed," + e.getMessage());
            }
        } else {
            HwLog.info(TAG, "clock num imageView is null");
        }
    }

    /**
     * Crops the hollow background from its top-left corner to the width returned by
     * getAlignWidth4Pixel for its width, keeping the full height.
     */
    private Bitmap getHollowBackgroundBitmap(Bitmap wallPaper) {
        Bitmap result = HollowOutBitmapUtils.getHollowNumBackgroundBitmap(wallPaper);
        return Bitmap.createBitmap(result, 0, 0,
                MultiDpiUtil.getAlignWidth4Pixel(result.getWidth()), result.getHeight());
    }

    /**
     * Picks the sensor-hub or the normal hollow-out background file. It returns null when the file
     * is missing or BitmapFactory cannot decode it.
     */
    private Bitmap getWallpaper() {
        Bitmap wallPaper = null;
        // Comparing from Boolean.valueOf(true) treats a null tag or a non-Boolean tag as false.
        if (Boolean.valueOf(true).equals(getTag(R.id.is_for_sensor_hub))) {
            HwLog.info(TAG, "is_for_sensor_hub");
            String fileName = SerializeUtil.getHollowOutSensorHubBgFileName(GlobalContext.getContext());
            if (new File(fileName).exists()) {
                HwLog.info(TAG, "HollowOutSensorHubBgFile exists");
                wallPaper = BitmapFactory.decodeFile(fileName);
            }
        } else {
            String fileName = SerializeUtil.getHollowOutBgFileName(GlobalContext.getContext());
            if (new File(fileName).exists()) {
                HwLog.info(TAG, "getHollowOutBgFileName exists");
                wallPaper = BitmapFactory.decodeFile(fileName);
            }
        }
        return wallPaper;
    }

    @Override
    public boolean updateContent(
            HwThemeInfo theme, boolean isForPreview, boolean isShowWeek, boolean isCarveTime,
            boolean isDisplayOnNight) {
        boolean ret = super.updateContent(theme, isForPreview, isShowWeek, isCarveTime,
                isDisplayOnNight);
        // Runs after super.updateContent and adds the offset on top of whatever top margin the
        // params hold at that moment.
        if (!isForPreview && DiyUtils.isDiyMediumDigit(theme)) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams newLp = (RelativeLayout.LayoutParams) lp;
                newLp.topMargin += singleDigitMarginTop(getContext());
                setLayoutParams(newLp);
            }
        }
        return ret;
    }

    /**
     * Converts a dp height to pixels. A null context falls back to the older constant; otherwise
     * the newer constant is used when the DIY size has been updated.
     */
    private static int singleDigitMarginTop(Context context) {
        if (context == null) {
            HwLog.warn(TAG, "singleDigitMarginTop null");
            return MultiDpiUtil.dp2Px(HorizontalStyle4Utils.DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP);
        }
        boolean isDiySizeUpdate = DiyUtils.isDiySizeUpdated(context);
        HwLog.info(TAG, "isDiySizeUpdate: " + isDiySizeUpdate);
        return MultiDpiUtil.dp2Px(isDiySizeUpdate
                ? HorizontalStyle4Utils.DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP_NEW
                : HorizontalStyle4Utils.DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP);
    }

    /**
     * Fills indices 0 to 3 with the four digits and leaves out the colon, so rects needs at least
     * four slots.
     */
    @Override
    protected void getNumberRect(Rect[] rects) {
        calcRect(mClockNum1, rects, 0);
        calcRect(mClockNum2, rects, 1);
        calcRect(mClockNum4, rects, 2);
        calcRect(mClockNum5, rects, 3);
    }
}
