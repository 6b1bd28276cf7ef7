/*
 * Lays out a single-digit variant of DigitClockView by overriding how start margins are spread
 * across the digit, separator and mask views, choosing dimensions by theme type, fold state and
 * digit visibility. updateContent first lets the parent draw, then for live medium DIY or
 * half-screen magazine themes pushes the whole view down by the value from singleDigitMarginTop
 * before LayoutUtils finishes the layout. On large sensor-hub fold products, the digit rectangle
 * also gets a fixed offset unless the chosen theme is full screen.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.aod.R;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.utils.ADreamUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HorizontalStyle4Utils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LayoutUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.ThemeParserUtils;

public class SingleDigitClockView extends DigitClockView {
    /**
     * Log tag.
     */
    private static final String TAG = SingleDigitClockView.class.getSimpleName();

    /**
     * fold screen crease with product number offset
     */
    private static final int FOLD_PRODUCT_NUMBER_OFFSET = 2;

    /**
     * All four constructors only delegate to DigitClockView; the class has no instance fields, so
     * every view and flag used below belongs to the parent.
     */
    public SingleDigitClockView(Context context) {
        super(context);
    }

    public SingleDigitClockView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SingleDigitClockView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
    }

    public SingleDigitClockView(Context context, AttributeSet attr, int style, int secondStyle) {
        super(context, attr, style, secondStyle);
    }

    /**
     * Update the spacing and margins of each view when loading content
     */
    @Override
    protected void updateViewsMargin(Context context, HwThemeInfo hwThemeInfo) {
        // With no context no dimension can be read, so the method returns before touching any
        // margin and also skips the outer-screen call to the parent.
        if (context == null) {
            return;
        }

        // When spacing is hidden, digits 2, 4, 5 and the separator get zero start margins so the
        // digits sit flush; the two mask views are left as they were in this branch.
        if (mHideSpaceOrMargin) {
            setViewStartMargin(mClockNum2, 0, 0);
            setViewStartMargin(mClockSeparator, 0, 0);
            setViewStartMargin(mClockNum4, 0, 0);
            setViewStartMargin(mClockNum5, 0, 0);
        } else {
            // Medium DIY digits and theme type 141 use the mid-size dimension set; every other
            // theme goes through adaptViewMargin.
            if (DiyUtils.isDiyMediumDigit(hwThemeInfo) || (hwThemeInfo != null
                && hwThemeInfo.getType() == 141)) {
                int largeMarginStartSecond = context.getResources()
                        .getDimensionPixelSize(R.dimen.single_numble_margin_start_mid);
                int lemLargeMarginStartSecond = context.getResources()
                        .getDimensionPixelSize(R.dimen.lem_single_numble_margin_start_mid);
                int marginWidthSecond = largeMarginStartSecond;
                // In the bottom layout the lem dimension replaces the mid one, and the same
                // replacement is repeated for digit 5 below.
                if (CommonUtils.isUseBottomLayout(context)) {
                    marginWidthSecond = lemLargeMarginStartSecond;
                }
                setViewStartMargin(mClockNum2, marginWidthSecond, 0);

                int marginStart3 = context.getResources().getDimensionPixelSize(R.dimen.single_numble_margin_start2);
                setViewStartMargin(mClockSeparator, marginStart3, 0);
                int marginStart4 = context.getResources().getDimensionPixelSize(R.dimen.single_numble_margin_start2);
                setViewStartMargin(mClockNum4, marginStart4, 0);

                int largeMarginStartFift = context.getResources()
                        .getDimensionPixelSize(R.dimen.single_numble_margin_start_mid);
                int marginWidthFift = largeMarginStartFift;
                if (CommonUtils.isUseBottomLayout(context)) {
                    marginWidthFift = lemLargeMarginStartSecond;
                }
                setViewStartMargin(mClockNum5, marginWidthFift, 0);

                int maskMarginStart = context.getResources()
                        .getDimensionPixelSize(R.dimen.single_numble_margin_start3);
                // The start mask receives the dimension as its third argument and the end mask as
                // its second, so the two masks mirror each other around the digits.
                setViewStartMargin(mStartMask, 0, maskMarginStart);
                setViewStartMargin(mEndMask, maskMarginStart, 0);
            } else {
                adaptViewMargin(context, hwThemeInfo);
            }

        }

        // On the outer-screen special AOD the parent's margin logic runs last, so any margin it
        // sets replaces the one chosen above.
        if (CommonUtils.isOuterScreenSpecialAod()) {
            super.updateViewsMargin(context, hwThemeInfo);
        }
    }

    /**
     * Works out margins for the ordinary themes: digit 2 and digit 5 share the normal or small
     * start gap, while the separator and digit 4 always take the second dimension.
     */
    private void adaptViewMargin(Context context, HwThemeInfo hwThemeInfo) {
        /*
         * normal
         */
        int marginStart1 = context.getResources().getDimensionPixelSize(R.dimen.single_numble_margin_start);

        /*
         * Full screen and Aiwen pendant
         */
        boolean isWallPaper = FullScreenUtil.isFullScreenAod(hwThemeInfo) || ADreamUtils.isADreamStyle(hwThemeInfo);

        /*
         * Full-screen、a folding screen in the unfolded state
         */
        if (isWallPaper && ScreenParaUtils.isFoldableProductExpandState()) {
            // Full-screen or wallpaper-style themes on an unfolded foldable swap to the small
            // dimension; digit 5 makes the same swap further down.
            marginStart1 = context.getResources().getDimensionPixelSize(R.dimen.single_numble_margin_start_small);
        }

        /*
         * Half-folded
         */
        int hour1VisWidth = marginStart1;
        // If mClockNum1 is GONE, digit 2 becomes the leftmost visible view and gets no leading
        // gap. For example, in half-fold state it gets 0 instead of the normal dimension. Digit 5
        // never drops to 0.
        if (ApFoldUtil.isHalfFoldState() && mClockNum1.getVisibility() == View.GONE) {
            hour1VisWidth = 0;
        }

        /*
         * Aiwen pendant
         */
        if (isWallPaper && mClockNum1.getVisibility() == View.GONE) {
            hour1VisWidth = 0;
        }
        setViewStartMargin(mClockNum2, hour1VisWidth, 0);
        int marginStart3 = context.getResources().getDimensionPixelSize(R.dimen.single_numble_margin_start2);
        setViewStartMargin(mClockSeparator, marginStart3, 0);
        int marginStart4 = context.getResources().getDimensionPixelSize(R.dimen.single_numble_margin_start2);
        setViewStartMargin(mClockNum4, marginStart4, 0);
        int marginStart5 = context.getResources().getDimensionPixelSize(R.dimen.single_numble_margin_start);
        if (isWallPaper && ScreenParaUtils.isFoldableProductExpandState()) {
            marginStart5 = context.getResources().getDimensionPixelSize(R.dimen.single_numble_margin_start_small);
        }
        setViewStartMargin(mClockNum5, marginStart5, 0);
        int maskMarginStart = context.getResources().getDimensionPixelSize(R.dimen.single_numble_margin_start3);
        setViewStartMargin(mStartMask, 0, maskMarginStart);
        setViewStartMargin(mEndMask, maskMarginStart, 0);
    }

    /**
     * The parent's return value is passed through unchanged; the extra work only moves and relays
     * out this view.
     */
    @Override
    public boolean updateContent(HwThemeInfo info, boolean isPreview, boolean isCurrThemeType, boolean layoutChange,
            boolean verticalScreen) {
        boolean isLandscape = super.updateContent(info, isPreview, isCurrThemeType, layoutChange, verticalScreen);
        if (!isPreview
            && (DiyUtils.isDiyMediumDigit(info) || MagazineThemeUtil.isHalfScreenMagazineAodType(info.getType()))) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
                // The offset is added to the top margin the parent left on the RelativeLayout
                // params, not assigned over it; other parent layout types are left alone.
                rlp.topMargin += singleDigitMarginTop(getContext(), info.getType());
                setLayoutParams(rlp);
            }
        }
        // Both LayoutUtils calls run on every path, after any top-margin change, so they see the
        // final layout params.
        LayoutUtils.updateClockContent(this, info);
        LayoutUtils.updatePsdClockParams(this);
        return isLandscape;
    }

    /**
     * state if single digit style in magazine theme layout to adjust the position
     *
     * @param context Context
     * @param themeType int
     * @return int
     */
    public static int singleDigitMarginTop(Context context, int themeType) {
        // Without a context the DIY size flag cannot be read, so the older default height is
        // returned.
        if (context == null) {
            HwLog.warn(TAG, "singleDigitMarginTop null");
            return MultiDpiUtil.dp2Px(HorizontalStyle4Utils.DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP);
        }
        boolean isDiySizeUpdated = DiyUtils.isDiySizeUpdated(context);
        HwLog.info(TAG, "isDiySizeUpdate: " + isDiySizeUpdated);
        // A half-screen magazine type alone is enough to pick the NEW height, even if the DIY size
        // was never updated.
        boolean isDiySingleDigitUpdated =
                MagazineThemeUtil.isHalfScreenMagazineAodType(themeType) || isDiySizeUpdated;
        int marginTopInDp = HorizontalStyle4Utils.DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP;
        if (isDiySingleDigitUpdated) {
            marginTopInDp = HorizontalStyle4Utils.DYNAMIC_PATTERN_USER_CUSTOM_BG_HEIGHT_DP_NEW;
        }
        return MultiDpiUtil.dp2Px(marginTopInDp);
    }

    /**
     * The check reads the globally chosen theme through GlobalContext, not the theme passed to
     * updateContent. A large sensor-hub fold product with a non-full-screen theme returns 2, and
     * anything else defers to the parent.
     */
    @Override
    protected int getClockNumberRectOffset() {
        if (CommonUtils.isSensorHubBigFoldProduct() && !FullScreenUtil
                .isFullScreenAod(ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()))) {
            // fold screen product, single digit needs an offset due to the crease
            return FOLD_PRODUCT_NUMBER_OFFSET;
        }
        return super.getClockNumberRectOffset();
    }
}
