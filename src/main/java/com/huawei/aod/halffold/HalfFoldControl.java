/*
 * Converts layout rectangles and rotation values for the always-on display into coordinates for
 * the half-folded screen. Each transform reads the chosen theme through ThemeParserUtils and picks
 * offsets from its type, date flag and clock format. It then places the rectangle according to
 * whether the half rotation from RotationControl is ROTATION_270, which mirrors one axis relative
 * to the other orientation. The screen sizes are static constants read once when the class loads.
 * They are shared by all methods, which are stateless and recompute theme and rotation on every
 * call.
 */
package com.huawei.aod.halffold;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Surface;

import com.huawei.android.text.format.DateFormatEx;
import com.huawei.aod.R;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.utils.AodThemeConst;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SensorHubAodControl;
import com.huawei.aod.utils.SwingFrameStyleUtils;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HalfFoldControl {
    private static final String TAG = "HalfFoldControl";
    /**
     * Read once at class initialization and fixed for the life of the process; later changes to
     * screen parameters are not seen here.
     */
    private static final int BASE_WIDTH = ScreenParaUtils.getTheDefaultWidth();
    private static final int BASE_HEIGHT = SensorHubAodControl.getDisplayAreaHeight();
    /**
     * The full-screen width is used as the vertical extent and the full-screen height as the
     * horizontal extent in the transforms below, because the half-fold layout is rotated.
     */
    private static final int FULLSCREEN_WIDTH = ScreenParaUtils.getRotationFoldFullScreenWidth();
    private static final int FULLSCREEN_HEIGHT = ScreenParaUtils.getFoldFullScreenHeight();
    private static final int DEFAULT_SINGLE_CLOCK_LEFT_OFFSET_LARGE = 0;
    private static final int MAGAZINE_SINGLE_CLOCK_OFFSET = 5;
    private static final int DEFAULT_DUAL_CUR_CLOCK_TOP_OFFSET = 250;
    /**
     * Negative shifts move the rectangle right when the rotation is not 270, since the shift is
     * subtracted from left there, and move it left under 270.
     */
    private static final int DEFAULT_DUAL_CUR_CLOCK_LEFT_OFFSET_LARGE = -198;
    private static final int DEFAULT_DUAL_CLOCK_OFFSET = -164;
    private static final int DEFAULT_DUAL_HOM_CLOCK_TOP_OFFSET = 450;

    public static int getHalfRotation() {
        // half fold uses the same rotation source as full fold
        return RotationControl.getRotation();
    }

    /**
     * Builds the base display rectangle of BASE_WIDTH by BASE_HEIGHT, centred horizontally in
     * FULLSCREEN_HEIGHT. The theme picks topOffset and leftOffset through a first-match chain. The
     * defaults 100 and -500 survive only for dated themes of type 13, 193 or 153. The leftOffset
     * of -500 also survives for dated types 14, 16, 18, 23, 191, 192, 152, magazine half-screen
     * types, 201 and 15, which only change topOffset.
     */
    public static Rect fillBaseRectForHalfFold() {
        int left;
        int top;
        int right;
        int bottom;
        int topOffset = 100;
        int leftOffset = -500;
        Context context = GlobalContext.getContext();
        HwThemeInfo hwTheme = ThemeParserUtils.getChosenThemeInfo(context);
        boolean isDate = hwTheme.isShowDate();
        boolean isDual = MultiDpiUtil.isDual(context);

        // Checked before the generic no-date branch so that dual-display 192/152 themes get 415
        // instead of 350.
        if ((hwTheme.getType() == 192 || hwTheme.getType() == 152)
            && isDual && !isDate) {
            topOffset = 415;
            leftOffset = 0;
        } else if ((hwTheme.getType() == 192 || hwTheme.getType() == 152
            || MagazineThemeUtil.isHalfScreenMagazineAodType(hwTheme.getType())) && !isDate) {
            topOffset = 350;
            leftOffset = 0;
        } else if (hwTheme.getType() == 10 || hwTheme.getType() == 20) {
            topOffset = 0;
            leftOffset = 0;
        } else if (hwTheme.getType() == 1000) {
            topOffset = 250;
            leftOffset = 0;
        } else if (UiUtils.isArtSign(hwTheme.getType()) || AodThemeConst.isAodArtStyle(hwTheme.getType())) {
            topOffset = 270;
            leftOffset = 0;
        } else if (hwTheme.getType() == 101
            || hwTheme.getType() == 11) {
            topOffset = 200;
            leftOffset = 0;
        } else if (!isDate) {
            topOffset = 300;
            leftOffset = 0;
        } else if (hwTheme.getType() != 13 && hwTheme.getType() != 193) {
            // types 13 and 193 keep the default offsets
            if (hwTheme.getType() == 14 || hwTheme.getType() == 16 || hwTheme.getType() == 18
                || hwTheme.getType() == 23 || hwTheme.getType() == 191) {
                topOffset = 400;
            } else if (hwTheme.getType() == 192) {
                topOffset = 300;
            } else if (hwTheme.getType() == 152 ||
                          MagazineThemeUtil.isHalfScreenMagazineAodType(hwTheme.getType()) ||
                          hwTheme.getType() == 201) {
                topOffset = 250;
            } else if (hwTheme.getType() == 15) {
                topOffset = 400;
            } else if (hwTheme.getType() != 153) {
                topOffset = 300;
                leftOffset = 0;
            }
        }

        // Outside 270 the rectangle hangs from the top edge, pulled up by topOffset. For example,
        // a topOffset of 300 gives top -300 and bottom BASE_HEIGHT - 300. Under 270 it sits at the
        // bottom of FULLSCREEN_WIDTH, pushed down by topOffset, and leftOffset changes sign so the
        // shift mirrors.
        if (getHalfRotation() != Surface.ROTATION_270) {
            left = (FULLSCREEN_HEIGHT - BASE_WIDTH) / 2 - leftOffset;
            top = 0 - topOffset;
            right = left + BASE_WIDTH;
            bottom = top + BASE_HEIGHT;
        } else {
            left = (FULLSCREEN_HEIGHT - BASE_WIDTH) / 2 + leftOffset;
            top = FULLSCREEN_WIDTH - BASE_HEIGHT + topOffset;
            right = left + BASE_WIDTH;
            bottom = top + BASE_HEIGHT;
        }

        return new Rect(left, top, right, bottom);
    }

    /**
     * Mirrors a number-area rectangle for the half fold. The topOffset argument is applied
     * horizontally, together with rightShift. A null input logs a warning and yields an empty
     * Rect.
     */
    public static Rect transferHalfNumAreaRect(Rect originalRect, int topOffset) {
        if (originalRect == null) {
            HwLog.warn(TAG, "transferNumAreaRect Warning: originalRect is null");
            return new Rect();
        }
        int rightShift = 0;
        Context context = GlobalContext.getContext();
        HwThemeInfo hwTheme = ThemeParserUtils.getChosenThemeInfo(context);
        boolean isDate = hwTheme.isShowDate();
        // A 12-hour clock with an hour from 1 to 9 has one fewer hour digit, so the rectangle is
        // shifted by one digit width from resources. The shift is negated for right-to-left
        // layouts.
        if (isDate && isHalfNumType(hwTheme.getType()) && isThreeNumberClock(context)) {
            rightShift = context.getResources().getDimensionPixelSize(R.dimen.fold_single_numble_width);
            if (UiUtils.isRTL(context)) {
                rightShift = -rightShift;
            }
        } else if (isDate && isHalfNumType(hwTheme.getType())
            && MagazineThemeUtil.isHalfScreenMagazineAodType(hwTheme.getType())) {
            rightShift = MAGAZINE_SINGLE_CLOCK_OFFSET;
        }
        int left;
        int top;
        int right;
        int bottom;
        // Outside 270 the x range is mirrored inside BASE_WIDTH and top is kept. For example, with
        // BASE_WIDTH 1000, left 100, width 200, topOffset 10 and no shift, left becomes 690 and
        // right 890. Under 270 left is kept and shifted, and y is mirrored inside BASE_HEIGHT.
        if (getHalfRotation() != Surface.ROTATION_270) {
            left = BASE_WIDTH - originalRect.left - originalRect.width() - topOffset - rightShift;
            top = originalRect.top;
            right = left + originalRect.width();
            bottom = top + originalRect.height();
        } else {
            left = originalRect.left + topOffset + rightShift;
            top = BASE_HEIGHT - originalRect.bottom;
            right = left + originalRect.width();
            bottom = top + originalRect.height();
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * Formats the current time with "hh", a 12-hour field from 01 to 12, and reports true for 10,
     * 11 or 12. A parse failure logs a warning and counts as false.
     */
    private static boolean isLargeHour() {
        try {
            Date date = new Date();
            SimpleDateFormat spf = new SimpleDateFormat("hh");
            String dateString = spf.format(date);
            int hour = Integer.parseInt(dateString);
            if (hour >= 10) {
                return true;
            }
        } catch (NumberFormatException e) {
            HwLog.warn(TAG, "isLargeHour Warning: formate exception");
        }
        return false;
    }

    /**
     * True only for a 12-hour format whose current hour is 1 to 9, so the time has three digits.
     */
    private static boolean isThreeNumberClock(Context context) {
        return !DateFormatEx.is24HourFormat(context, OsUtils.getCurrentUser()) && !isLargeHour();
    }

    /**
     * Same mirroring as transferHalfNumAreaRect, but it also moves the rectangle vertically. The
     * vertical move applies only to dated half-number themes.
     */
    public static Rect transferHalfCurNumAreaRect(Rect originalRect, int leftRightShift) {
        if (originalRect == null) {
            HwLog.warn(TAG, "transferNumAreaRect Warning: originalRect is null");
            return new Rect();
        }
        int left;
        int top;
        int right;
        int bottom;
        int topOffset = 0;
        int leftShift = DEFAULT_SINGLE_CLOCK_LEFT_OFFSET_LARGE;
        Context context = GlobalContext.getContext();
        HwThemeInfo hwTheme = ThemeParserUtils.getChosenThemeInfo(context);
        boolean isDate = hwTheme.isShowDate();
        if (isDate && isHalfNumType(hwTheme.getType())) {
            // Both branches use the same 250 top offset; only the horizontal shift differs, -164
            // for a three-digit time and -198 otherwise.
            if (!DateFormatEx.is24HourFormat(context, OsUtils.getCurrentUser()) && !isLargeHour()) {
                topOffset = DEFAULT_DUAL_CUR_CLOCK_TOP_OFFSET;
                leftShift = DEFAULT_DUAL_CLOCK_OFFSET;
            } else {
                topOffset = DEFAULT_DUAL_CUR_CLOCK_TOP_OFFSET;
                leftShift = DEFAULT_DUAL_CUR_CLOCK_LEFT_OFFSET_LARGE;
            }
        }

       // Outside 270 a leftShift of -164 adds 164 to left and top moves up by 250. Under 270 left
       // drops by 164 and top moves down by 250.
       if (getHalfRotation() != Surface.ROTATION_270) {
            left = BASE_WIDTH - originalRect.left - originalRect.width() - leftRightShift - leftShift;
            top = originalRect.top - topOffset;
            right = left + originalRect.width();
            bottom = top + originalRect.height();
        } else {
            left = originalRect.left + leftRightShift + leftShift;
            top = BASE_HEIGHT - originalRect.bottom + topOffset;
            right = left + originalRect.width();
            bottom = top + originalRect.height();
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * Positions the home-time clock of a dual-clock layout. Unlike the current-time clock it uses
     * a fixed 450 top offset and -164 shift, whatever the hour format.
     */
    public static Rect transferHalfHomNumAreaRect(Rect originalRect, int leftRightShift) {
        HwLog.info(TAG, "transferDualHomNumAreaRect ");
        if (originalRect == null) {
            HwLog.warn(TAG, "transferNumAreaRect Warning: originalRect is null");
            return new Rect();
        }
        int left;
        int top;
        int right;
        int bottom;
        int topOffset = 0;
        int leftShift = 0;
        Context context = GlobalContext.getContext();
        HwThemeInfo hwTheme = ThemeParserUtils.getChosenThemeInfo(context);
        boolean isDate = hwTheme.isShowDate();
        if (isDate && isHalfNumType(hwTheme.getType())) {
            topOffset = DEFAULT_DUAL_HOM_CLOCK_TOP_OFFSET;
            leftShift = DEFAULT_DUAL_CLOCK_OFFSET;
        }

        if (getHalfRotation() != Surface.ROTATION_270) {
            left = BASE_WIDTH - originalRect.left - originalRect.width() - leftRightShift - leftShift;
            top = originalRect.top - topOffset;
            right = left + originalRect.width();
            bottom = top + originalRect.height();
        } else {
            left = originalRect.left + leftRightShift + leftShift;
            top = BASE_HEIGHT - originalRect.bottom + topOffset;
            right = left + originalRect.width();
            bottom = top + originalRect.height();
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * Treats the source rectangle as rotated by a quarter turn, so its height becomes the target
     * width, its width the target height, and its left edge the vertical position. The target is
     * centred horizontally in FULLSCREEN_HEIGHT.
     */
    public static Rect transferHalfAnalogClockRect(Rect originalRect, boolean isHorizontal, boolean isRTL,
        int analogPointerRadius, int topOffset) {
        if (originalRect == null) {
            HwLog.warn(TAG, "transferAnalogClockRect Warning: originalRect is null");
            return new Rect();
        }
        int targetX = originalRect.left;
        int targetWidth = originalRect.height();
        int targetHeight = originalRect.width();
        int leftOffset = 0;
        int left;
        int top;
        int right;
        int bottom;
        // For horizontal layouts the clock is moved off centre by half of pointer radius plus
        // width. For example, radius 40 and target width 200 give 120, negated to -120 for
        // right-to-left.
        if (isHorizontal) {
            leftOffset = analogPointerRadius + targetWidth;
            if (isRTL) {
                leftOffset = -leftOffset / 2;
            } else {
                leftOffset = leftOffset / 2;
            }
        }
        // Outside 270 the moved-off-centre amount is subtracted and top is the source left minus
        // topOffset. Under 270 the amount is added and y is mirrored inside FULLSCREEN_WIDTH, then
        // pushed down by topOffset.
        if (getHalfRotation() != Surface.ROTATION_270) {
            left = (FULLSCREEN_HEIGHT - targetWidth) / 2 - leftOffset;
            top = targetX - topOffset;
            right = left + targetWidth;
            bottom = top + targetHeight;
        } else {
            left = (FULLSCREEN_HEIGHT - targetWidth) / 2 + leftOffset;
            top = FULLSCREEN_WIDTH - targetX - targetHeight + topOffset;
            right = left + targetWidth;
            bottom = top + targetHeight;
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * Theme types whose number areas receive the dated half-fold shifts in the number-area
     * transforms.
     */
    private static boolean isHalfNumType(int num) {
        return num == 13 || num == 14 ||
            num == 15 || num == 16 ||
            num == 18 || num == 152 ||
            num == 153 || num == 191 ||
            num == 192 || num == 193 ||
            num == 21 || num == 201 ||
            num == 23;
    }

    /**
     * Centres a pattern rectangle horizontally in FULLSCREEN_HEIGHT, moved sideways by rightShift.
     * Its vertical position is moved by topOffset from the source edges. Offsets come from a
     * first-match chain over theme type, date, battery, animation and style name, with 270 and 0
     * as defaults.
     */
    public static Rect transferHalfPatternRect(Rect originalRect) {
        if (originalRect == null) {
            HwLog.warn(TAG, "transferPatternRect Warning: originalRect is null");
            return new Rect();
        }
        int left;
        int top;
        int right;
        int bottom;
        int rightShift = 0;
        int topOffset = 270;
        Context context = GlobalContext.getContext();
        HwThemeInfo hwTheme = ThemeParserUtils.getChosenThemeInfo(context);
        boolean date = hwTheme.isShowDate();
        boolean animationable = hwTheme.getAnimationable();
        // Calling equals on the literal keeps a null style name from throwing.
        boolean isOnlineClock = "onlineClock".equals(hwTheme.getStyleName());
        boolean isShowBattery = hwTheme.isShowBattery();
        // With a date and battery shown, the pattern goes 200 further than without the battery,
        // for 193, 13 and 153.
        if (hwTheme.getType() == 193 && date) {
            rightShift = 300;
            topOffset = isShowBattery ? 750 : 550;
        } else if ((hwTheme.getType() == 13
                       || hwTheme.getType() == 153)
            && date) {
            topOffset = isShowBattery ? 700 : 500;
            rightShift = 300;
        } else if ((hwTheme.getType() == 14
                       || hwTheme.getType() == 18
                       || hwTheme.getType() == 23
                       || hwTheme.getType() == 193)
            && date) {
            topOffset = 200;
            rightShift = 400;
        } else if ((hwTheme.getType() == 16 && isOnlineClock) && date) {
            topOffset = 200;
            rightShift = 300;
        } else if ((hwTheme.getType() == 16 && !animationable) && date) {
            rightShift = 300;
        } else if ((hwTheme.getType() == 16 && animationable) && date) {
            topOffset = 200;
            rightShift = 400;
        } else if (isUserCustom(hwTheme.getType()) && date) {
            topOffset = 200;
            rightShift = 400;
        } else if (MagazineThemeUtil.isHalfScreenMagazineAodType(hwTheme.getType())) {
            topOffset = 200;
            rightShift = 400;
        } else if (!UiUtils.isArtSign(hwTheme.getType()) && !SwingFrameStyleUtils.isSwingFrameStyle(hwTheme) &&
            !AodThemeConst.isAodArtStyle(hwTheme.getType()) &&
            hwTheme.getType() != 14) {
            // art and swing frame styles keep the default offsets
            if (isTopOffsetTwoHundredWithNoDate(hwTheme.getType())) {
                topOffset = 200;
            } else if (hwTheme.getType() == 193) {
                topOffset = 400;
            } else if (hwTheme.getType() == 192) {
                topOffset = 315;
            } else if (hwTheme.getType() != 16) {
                topOffset = 300;
            }
        }

        // Both dimensions go through getAlignWidth, so the height is aligned with the same rule as
        // the width.
        int alignWidth = MultiDpiUtil.getAlignWidth(originalRect.width());
        int alignHeight = MultiDpiUtil.getAlignWidth(originalRect.height());
        // For example, with rightShift 400 and a rotation other than 270, left is the centred
        // position minus 400 and top is the source top minus topOffset. Under 270, left gains 400
        // and top mirrors the source bottom inside FULLSCREEN_WIDTH plus topOffset.
        if (getHalfRotation() != Surface.ROTATION_270) {
            left = (FULLSCREEN_HEIGHT - alignWidth) / 2 - rightShift;
            top = originalRect.top - topOffset;
        } else {
            left = (FULLSCREEN_HEIGHT - alignWidth) / 2 + rightShift;
            top = FULLSCREEN_WIDTH - originalRect.bottom + topOffset;
        }
        right = left + alignWidth;
        bottom = top + alignHeight;
        return new Rect(left, top, right, bottom);
    }

    private static boolean isUserCustom(int type) {
        return type == 15 || type == 152 ||
            type == 191 ||
            type == 192 ||
            type == 201;
    }

    private static boolean isTopOffsetTwoHundredWithNoDate(int num) {
        return num == 101 || num == 11;
    }

    /**
     * Only x carries the step: it is negated unless the rotation is 270, and y stays 0.
     */
    public static Point getStepHalfDegree(int stepDegrees) {
        Point point = new Point();
        if (getHalfRotation() != Surface.ROTATION_270) {
            point.x = -stepDegrees;
        } else {
            point.x = stepDegrees;
        }
        return point;
    }

    /**
     * Both paths put minRangeLeft in x with y at 0; the null check only adds a warning.
     */
    public static Point getHalfFoldMinRange(int minRangeLeft, int minRangeRight, Rect rect) {
        if (rect == null) {
            HwLog.warn(TAG, "getMinRangeRotationDegree Warning: rect is null");
            return new Point(minRangeLeft, 0);
        }
        Point point = new Point();
        point.x = minRangeLeft;
        return point;
    }

    /**
     * Both paths put maxRangeLeft in x with y at 0; the null check only adds a warning.
     */
    public static Point getHalfFoldMaxRange(int maxRangeRight, int maxRangeLeft, Rect rect) {
        if (rect == null) {
            HwLog.warn(TAG, "getMaxRangeRotationDegree Warning: rect is null");
            return new Point(maxRangeLeft, 0);
        }
        Point point = new Point();
        point.x = maxRangeLeft;
        return point;
    }

    /**
     * Returns the rectangle's left edge as the minimum, or 0 when the rectangle is null.
     */
    public static int getAnalogHalfMinRange(Rect rect) {
        HwLog.info(TAG, "getAnalogMinRange ");
        if (rect == null) {
            HwLog.warn(TAG, "getAnalogMinRange Warning: rect is null");
            return 0;
        }
        return rect.left;
    }

}
