/*
 * Adapts DigitClockView for a single-color bold clock by turning several base steps into no-ops:
 * the background, AM/PM and time-body translation. initAllViews clears the time body background to
 * transparent. setClockElementSize ignores the size arguments and only hides the separator on
 * vertical clocks. updateFirstNum shows the tens digit of col, using a drawable from TimeUtils.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.UiUtils;

public class SingleBigBoldDigitClockView extends DigitClockView {
    private static final String TAG = "SingleBigBoldDigitClockView";

    public SingleBigBoldDigitClockView(Context context) {
        super(context);
    }

    public SingleBigBoldDigitClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleBigBoldDigitClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SingleBigBoldDigitClockView(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void setClockElementSize(ImageView msgNumOne, int viewWidth, int viewHeight) {
        if (mIsVerticalClock && mClockSeparator != null) {
            mClockSeparator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateBackground(boolean isShowFlag, HwThemeInfo hwThemeInfo,
        int col, boolean isPortrait, boolean isForPreView, boolean flag) {
        // nothing to do
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        // A value of 0 is fully transparent ARGB, so any background the base class set on the time
        // body is removed.
        mTimeBody.setBackgroundColor(0);
    }

    @Override
    protected void setAmPmVisibility(boolean visible, Context context, int col,
        HwThemeInfo hwThemeInfo, boolean isLandscape) {
        //nothing to do
    }

    /**
     * A null theme leaves the digit unchanged, and in preview with localized numerals the digit is
     * hidden. col / 10 picks the tens digit, so col 23 gives 2 and col 9 gives 0. The
     * ConfigManager comes from the tag and may be null. setClockBitmap runs only when the drawable
     * is a BitmapDrawable.
     */
    @Override
    protected void updateFirstNum(int col, boolean isForPreView, boolean isPortrait,
        HwThemeInfo info, boolean isFoldState) {
        if (info == null) {
            return;
        }
        if (isForPreView && UiUtils.useLocalizedNum()) {
            mClockNum1.setVisibility(View.GONE);
            return;
        }
        final Object tag = getTag();
        ConfigManager configManager = null;
        if (tag instanceof ConfigManager) {
            configManager = (ConfigManager) tag;
        }
        Drawable digit = TimeUtils.getNumDrawable(getContext(), col / 10,
            isPortrait, info, configManager);
        mClockNum1.setImageDrawable(digit);
        if (digit instanceof BitmapDrawable) {
            setClockBitmap(mClockNum1, (BitmapDrawable) digit);
        }
    }

    @Override
    protected void setTimeBodyTrans(boolean isForPreView, HwThemeInfo info) {
        // nothing to do
    }
}
