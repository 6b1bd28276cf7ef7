/*
 * A dual digit clock that adds four spacer image views, found by id, to DigitClockView. Its
 * overrides hook into superclass steps. During view setup it finds the spacers and may size them
 * to the clock number height. During margin updates it either hides them or gives each the same
 * start offset, and during background updates it hides them for styles with a background. It also
 * supplies a horizontal space width and a number-rect offset for certain theme types.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.aod.R;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

/**
 * 双数字时钟
 *
 */
public class DualDigitClockView extends DigitClockView {

    private static final String TAG = "DualDigitClockView";
    private static final float HALF_WIDTH = 2.0f;
    private static final int SPACE_MARGIN_NUM = 2;
    private static final int FOLD_PRODUCT_DUAL_CLOCK_NUMBER_OFFSET = 3;

    private ImageView mSpace1;
    private ImageView mSpace2;
    private ImageView mSpace3;
    private ImageView mSpace4;

    public DualDigitClockView(Context context) {
        super(context);
    }

    public DualDigitClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DualDigitClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DualDigitClockView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();
        mSpace1 = findViewById(R.id.space_1);
        mSpace2 = findViewById(R.id.space_2);
        mSpace3 = findViewById(R.id.space_3);
        mSpace4 = findViewById(R.id.space_4);

        if (shouldAdjustHeight()) {
            // Only the height argument carries the clock number height; the width argument is
            // Integer.MIN_VALUE for all four spacers.
            setClockElementSize(mSpace1, Integer.MIN_VALUE, mClockNumberHeight);
            setClockElementSize(mSpace2, Integer.MIN_VALUE, mClockNumberHeight);
            setClockElementSize(mSpace3, Integer.MIN_VALUE, mClockNumberHeight);
            setClockElementSize(mSpace4, Integer.MIN_VALUE, mClockNumberHeight);
        }
    }

    @Override
    protected void updateViewsMargin(Context context, HwThemeInfo themeInfo) {
        if (context == null) {
            return;
        }
        // When the inherited mHideSpaceOrMargin is set, the spacers are removed from layout
        // instead of given margins.
        if (mHideSpaceOrMargin) {
            setViewVisibility(mSpace1, View.GONE);
            setViewVisibility(mSpace2, View.GONE);
            setViewVisibility(mSpace3, View.GONE);
            setViewVisibility(mSpace4, View.GONE);
        } else {
            setViewMargin(context, mSpace1);
            setViewMargin(context, mSpace2);
            setViewMargin(context, mSpace3);
            setViewMargin(context, mSpace4);
        }
    }

    private void setViewVisibility(View view, int visibility) {
        // The null checks keep a layout without one of the spacer ids working.
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    private void setViewMargin(Context context, View view) {
        if (view == null) {
            return;
        }
        // The same offset dimension is passed as both arguments of setViewStartMargin.
        int marginStartOffset = context.getResources().getDimensionPixelSize(R.dimen.dual_numble_margin_start_offset);
        setViewStartMargin(view, marginStartOffset, marginStartOffset);
    }

    @Override
    protected void onUpdateBackground(boolean isUsedByLockPortrait, HwThemeInfo themeInfo, int rootColor) {
        if (themeInfo == null) {
            return;
        }
        // Styles with a background drop all four spacers from layout.
        if (UiUtils.isStyleHasBackground(themeInfo.getType())) {
            setViewVisibility(mSpace1, View.GONE);
            setViewVisibility(mSpace2, View.GONE);
            setViewVisibility(mSpace3, View.GONE);
            setViewVisibility(mSpace4, View.GONE);
        }
    }

    @Override
    protected float getSpaceWidth(Context context, HwThemeInfo themeInfo, boolean isShowTime, boolean isCenterType) {
        float spaceWidth = 0.0f;
        if (context == null || themeInfo == null) {
            return spaceWidth;
        }
        // Only theme types 10, 20 and 200 with the time shown get a nonzero width; every other
        // case returns 0.
        if ((themeInfo.getType() == 10
                || themeInfo.getType() == 20
                || themeInfo.getType() == 200) && isShowTime) {
            boolean isUsePorscheClock = UiUtils.isUsePorscheClock(themeInfo);
            // The basic width is two start offsets plus one start margin.
            float spaceWidthBasic = SPACE_MARGIN_NUM * context.getResources().getDimensionPixelSize(R.dimen.dual_numble_margin_start_offset)
                    + context.getResources().getDimensionPixelSize(R.dimen.dual_numble_margin_start);
            float numberWidth = context.getResources().getDimensionPixelSize(R.dimen.dual_numble_width);
            if (isUsePorscheClock) {
                numberWidth = context.getResources().getDimensionPixelSize(R.dimen.dual_numble_width_porsche);
            }
            // With offset 8, margin 20 and number width 60, the basic width is 36. Centered
            // without the alternate clock gives (36 + 60) / 2 = 48, and with it gives 60 / 2 = 30.
            // The non-centered case gives -60 / 2 = -30, using the alternate width when that flag
            // holds.
            if (isCenterType) {
                spaceWidth = (isUsePorscheClock ? numberWidth : spaceWidthBasic + numberWidth) / HALF_WIDTH;
            } else {
                spaceWidth = -numberWidth / HALF_WIDTH;
            }
        }
        return spaceWidth;
    }

    @Override
    protected int getClockNumberRectOffset() {
        // The theme is read from the global context on each call, not taken from the caller.
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
        int themeType = themeInfo.getType();
        boolean isABCProduct = CommonUtils.isABCProduct();
        // For ABC products with theme type 13 or 11 the offset is fixed at 3; every other case
        // uses the superclass offset.
        if (isABCProduct && (themeType == 13
                || themeType == 11)) {
            return FOLD_PRODUCT_DUAL_CLOCK_NUMBER_OFFSET;
        }
        return super.getClockNumberRectOffset();
    }
}
