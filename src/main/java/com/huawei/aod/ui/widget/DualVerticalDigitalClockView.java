/*
 * Renders the digit images of a vertical dual clock and paints the background and foreground
 * patterns of its home and current location panels. updateFirstNum is where patterns get set: it
 * shows the tens digit, finds the panel views in an ancestor six levels up, stores them in four
 * fields, then picks one of four pattern routines by theme type, animation flag and style name.
 * Those fields are shared with updateBackground, whose posted animation reads them when it runs,
 * so it uses whatever views the latest updateFirstNum found. Resource names come from
 * comma-separated tables indexed by digit, side and layer.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.huawei.aod.R;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.SwitchTimeStyleActivity;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.BrandPresetThemeUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.UiUtils;
import com.huawei.aod.utils.VerticalClockUtils;

public class DualVerticalDigitalClockView extends DigitClockView {
    private static final String DRAWABLE_DEF_TYPE = "drawable";

    private static final int DUAL_BG_FG_INDEX_TWO = 2;

    private static final int DUAL_BG_FG_INDEX_THREE = 3;

    private static final int DUAL_BG_FG_INDEX_FOUR = 4;

    private static final int DUAL_BG_FG_INDEX_FIVE = 5;

    private static final int DUAL_BG_FG_INDEX_SIX = 6;

    private static final int DUAL_BG_FG_INDEX_SEVEN = 7;

    private static final int DUAL_BG_FG_INDEX_EIGHT = 8;

    private static final int DUAL_BG_FG_INDEX_NINE = 9;

    private static final int DUAL_BG_FG_INDEX_TEN = 10;

    private static final int DUAL_BG_FG_INDEX_ELEVEN = 11;

    private static final int CURRENT_BG_INDEX = 4;

    private static final int HOME_BG_INDEX = 2;

    private static final String TAG = "DualVerticalDigitalClockView";

    private static final int INVALID_VALUE = -1;

    /**
     * The panel views are filled in by updateFirstNum from an ancestor view and stay null until
     * then. For animated themes the current pair is replaced by the fish views.
     */
    private View mCurrentViewBg;

    private View mCurrentView;

    private View mHomeViewBg;

    private View mHomeView;

    /**
     * Lets the first animated-style update set patterns even while SwitchTimeStyleActivity reports
     * an animation running. It is cleared after that first set, so later updates wait until no
     * animation runs.
     */
    private boolean mIsFirstPlayAnimationFlag = true;

    public DualVerticalDigitalClockView(Context context) {
        super(context);
    }

    public DualVerticalDigitalClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DualVerticalDigitalClockView(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DualVerticalDigitalClockView(Context context, AttributeSet attrs,
                                        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initAllViews() {
        super.initAllViews();

        // Runs after the parent's setup, so the transparent color replaces any background the
        // parent gave the time body.
        mTimeBody.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void updateBackground(final boolean isForPreview, final HwThemeInfo hwThemeInfo,
                                    int align,
                                    boolean isNeedCache, boolean isNeedUpdate, boolean isUpdate) {
        // Only theme type 101 with all three flags true starts the animation. In every other case
        // this method does nothing, and the parent's background update is not called either.
        if (hwThemeInfo.getType() == 101
                && isUpdate && isNeedUpdate && hwThemeInfo.getAnimationable()) {
            // post defers the run to the view's message queue. The lambda reads mCurrentViewBg and
            // mCurrentView when it runs, not when it is posted.
            post(() -> AnimationUtils.runAnimationFish(getContext(),
                    hwThemeInfo, mCurrentViewBg, mCurrentView, null, false,
                    isForPreview));
        }
    }

    @Override
    protected void setUpClockViews(Context context, boolean isForPreview,
                                   HwThemeInfo hwThemeInfo, String[] timeArray, int dimen) {
        super.setUpClockViews(context, isForPreview, hwThemeInfo, timeArray, dimen);

        // for china styles which have localized display language, set the digit background color
        if (context != null && hwThemeInfo != null && UiUtils.useLocalizedNum() &&
                !BrandPresetThemeUtils.isNeedReducePreviewSizeStyle(hwThemeInfo.getType())) {
            // The color is applied after super, so it overrides what the parent set. Only digits
            // 1, 2, 4 and 5 receive it; mClockNum3 is left as the parent set it.
            Resources resources = getContext().getResources();
            // for online china styles, use the vertical digital clock style color
            // for preset china styles have localized language, then set white color
            int color = resources.getColor(R.color.vertical_digital_clock_color_style);
            if (!UiUtils.isOnlineStyle(hwThemeInfo.getStyleName())) {
                color = Color.WHITE;
                HwLog.info(TAG, "use white color for preset chine styles have localized language.");
            }
            mClockNum1.setBackgroundColor(color);

            mClockNum2.setBackgroundColor(color);

            mClockNum4.setBackgroundColor(color);

            mClockNum5.setBackgroundColor(color);
        }
    }

    @Override
    protected void updateFirstNum(int leftNum, boolean isForPreview,
                                  boolean isAodShow,
                                  HwThemeInfo hwThemeInfo,
                                  boolean isNeedSetTag) {
        // A null theme returns before the digit image changes, so the previous digit and patterns
        // stay on screen.
        if (hwThemeInfo == null) {
            HwLog.warn(TAG, "hwThemeInfo is null");
            return;
        }
        // The ConfigManager tag is optional; without it, getNumDrawable receives null.
        ConfigManager configManager = null;
        Object tag = getTag();
        if (tag instanceof ConfigManager) {
            configManager = (ConfigManager) tag;
        }
        // leftNum / 10 is the tens digit; for example 15 gives 1, which mClockNum1 shows.
        Drawable drawable = TimeUtils.getNumDrawable(getContext(), leftNum / 10, isAodShow,
                hwThemeInfo,
                configManager);
        mClockNum1.setImageDrawable(drawable);

        View taskViewL;
        // The panel views live in the sixth ancestor. If that ancestor is not a View, no pattern
        // is set and the four fields keep their previous values.
        ViewParent viewParent = getParent().getParent().getParent().getParent().getParent().getParent();
        if (viewParent instanceof View) {
            taskViewL = (View) getParent().getParent().getParent().getParent().getParent()
                    .getParent();
        } else {
            taskViewL = null;
        }
        if (taskViewL != null) {
            mHomeView = taskViewL.findViewById(R.id.view_china_bird_home);
            mHomeViewBg = taskViewL.findViewById(R.id.view_china_bird_home_bg);
            mCurrentView = taskViewL.findViewById(R.id.view_china_bird_current);
            mCurrentViewBg = taskViewL.findViewById(R.id.view_china_bird_current_bg);
            // Branch order matters: type 104 wins over the animation flag, and the static style
            // names are checked only for non-animated themes. Every other theme gets per-digit
            // patterns.
            if (hwThemeInfo.getType() == 104) {
                setOnlyBgPatterns(isNeedSetTag, hwThemeInfo);
            } else if (hwThemeInfo.getAnimationable()) {
                // Animated themes swap the current pair for the fish views, and updateBackground's
                // animation then uses these.
                mCurrentView = taskViewL.findViewById(R.id.view_china_fish_fg);
                mCurrentViewBg = taskViewL.findViewById(R.id.view_china_fish_bg);
                // Patterns are set only for these two style names, and only when no switch
                // animation is running or on this view's first such call. Other animated styles
                // get no pattern here.
                if (("chinaFishClock".equals(hwThemeInfo.getStyleName())
                        || "chinaButterflyClock".equals(hwThemeInfo.getStyleName()))
                        && (!SwitchTimeStyleActivity.isAnimationRunning()
                        || mIsFirstPlayAnimationFlag)) {
                    setVerticalDualBgFgPatterns(hwThemeInfo);
                    mIsFirstPlayAnimationFlag = false;
                }
            } else if ("staticFishClock".equals(hwThemeInfo.getStyleName())
                    || "staticButterflyClock".equals(hwThemeInfo.getStyleName())) {
                setVerticalDualStaticBgFgPatterns(hwThemeInfo);
            } else {
                setVerticalDualBgPatterns(leftNum, isNeedSetTag, hwThemeInfo);
            }
        }
    }

    @Override
    protected void setClockElementSize(ImageView view, int width, int height) {
    }

    @Override
    protected void setTimeBodyTrans(boolean isNeedUpdate, HwThemeInfo hwThemeInfo) {
    }

    @Override
    protected void updateViewsMargin(Context context, HwThemeInfo hwThemeInfo) {
        super.updateViewsMargin(context, hwThemeInfo);
        if (context != null && hwThemeInfo != null) {
            if (hwThemeInfo.getType() == 103) {
                // Type 103 resets the AM/PM end view's start margin to 0 after the parent has
                // applied its margins, overriding them.
                setViewStartMargin(mAmPmEnd, 0, 0);
            }
        } else {
            HwLog.warn(TAG, "null context or themeInfo");
        }
    }

    /**
     * Needs getBgRes to hold at least five comma-separated entries: entry 2 is the home background
     * and entry 4 the current one. Both drawables are loaded, but only one is applied: home when
     * isNeedSetTag is true, current otherwise.
     */
    private void setOnlyBgPatterns(boolean isNeedSetTag, HwThemeInfo hwThemeInfo) {
        String homeClockBg =
                hwThemeInfo.getBgRes().split(",")[DUAL_BG_FG_INDEX_TWO];
        String localClockBg =
                hwThemeInfo.getBgRes().split(",")[DUAL_BG_FG_INDEX_FOUR];
        Drawable homeClockBgDrawble;
        Drawable localClockBgDrawable;
        // The source choice is shared with the other pattern methods. A non-preset theme with a
        // festival name loads from a path with the fourth argument true. A brand-customized theme
        // loads from a path with that argument false. Anything else looks the name up as a
        // drawable resource in the app's own package.
        if (!hwThemeInfo.getPreseated() && !TextUtils.isEmpty(hwThemeInfo.getFestivalName())) {
            homeClockBgDrawble = BitmapUtils.getDrawableFromPath(homeClockBg, getContext(), true,
                    true, hwThemeInfo.getFestivalName());
            localClockBgDrawable = BitmapUtils.getDrawableFromPath(localClockBg, getContext(), true,
                    true, hwThemeInfo.getFestivalName());
        } else if (hwThemeInfo.getBrandCustomized()) {
            homeClockBgDrawble = BitmapUtils.getDrawableFromPath(
                    homeClockBg,
                    getContext(),
                    true,
                    false, hwThemeInfo.getFestivalName());
            localClockBgDrawable = BitmapUtils.getDrawableFromPath(localClockBg,
                    getContext(),
                    true, false,
                    hwThemeInfo.getFestivalName());
        } else {
            homeClockBgDrawble = getResources().getDrawable(
                    getResources().getIdentifier(homeClockBg,
                            DRAWABLE_DEF_TYPE, "com.huawei.aod"));
            localClockBgDrawable = getResources().getDrawable(
                    getResources().getIdentifier(localClockBg,
                            DRAWABLE_DEF_TYPE, "com.huawei.aod"));
        }
        if (isNeedSetTag) {
            mHomeViewBg.setBackground(homeClockBgDrawble);
        } else {
            mCurrentViewBg.setBackground(localClockBgDrawable);
        }
    }

    private void setVerticalDualBgFgPatterns(HwThemeInfo hwThemeInfo) {
        if (mCurrentView == null && mCurrentViewBg == null) {
            HwLog.error(TAG, "mCurrentView and mCurrentViewBg are both null!");
            return;
        }
        // The background name comes from the first table entry (argument true) and the foreground
        // name from the second.
        String nameBg = getPreset5ResName(true, hwThemeInfo);
        String nameFg = getPreset5ResName(false, hwThemeInfo);
        Drawable drawableBg;
        Drawable drawableFg;

        if (!hwThemeInfo.getPreseated() &&
                !TextUtils.isEmpty(hwThemeInfo.getFestivalName())) {
            drawableBg = BitmapUtils.getDrawableFromPath(nameBg, getContext(), true,
                    true, hwThemeInfo.getFestivalName());
            drawableFg = BitmapUtils.getDrawableFromPath(nameFg, getContext(), true,
                    true, hwThemeInfo.getFestivalName());
        } else if (hwThemeInfo.getBrandCustomized()) {
            drawableBg = BitmapUtils.getDrawableFromPath(nameBg, getContext(), true,
                    false, hwThemeInfo.getFestivalName());
            drawableFg = BitmapUtils.getDrawableFromPath(nameFg, getContext(), true,
                    false, hwThemeInfo.getFestivalName());
        } else {
            drawableBg = getResources().getDrawable(getResources().getIdentifier(nameBg,
                    DRAWABLE_DEF_TYPE, "com.huawei.aod"));
            drawableFg = getResources().getDrawable(getResources().getIdentifier(nameFg,
                    DRAWABLE_DEF_TYPE, "com.huawei.aod"));
        }

        // The background goes to mCurrentViewBg. The foreground is set as mCurrentView's
        // foreground layer, not as its background.
        mCurrentViewBg.setBackground(drawableBg);
        mCurrentView.setForeground(drawableFg);
    }

    private void setVerticalDualStaticBgFgPatterns(HwThemeInfo hwThemeInfo) {
        if (mHomeView == null || mHomeViewBg == null || mCurrentView == null
                || mCurrentViewBg == null) {
            HwLog.error(TAG, "home or current view is null,maybe both null!");
            return;
        }

        // Localized numerals show no static patterns, even when all four views exist.
        if (UiUtils.useLocalizedNum()) {
            HwLog.info(TAG, "use localized num without bg and fg!");
            return;
        }

        Drawable homeClockBgDrawble;
        Drawable homeClockFgDrawable;
        Drawable localClockBgDrawable;
        Drawable localClockFgDrawable;
        // The third argument selects background or foreground and the fourth selects home or
        // current, as the four assignments pair them.
        homeClockBgDrawble = BitmapUtils.getStaticBgFg(getContext(),
                hwThemeInfo, true, true);

        homeClockFgDrawable = BitmapUtils.getStaticBgFg(getContext(),
                hwThemeInfo, false, true);

        localClockBgDrawable = BitmapUtils.getStaticBgFg(getContext(),
                hwThemeInfo, true, false);

        localClockFgDrawable = BitmapUtils.getStaticBgFg(getContext(),
                hwThemeInfo, false, false);
        mHomeViewBg.setBackground(homeClockBgDrawble);
        mHomeView.setBackground(homeClockFgDrawable);
        mCurrentViewBg.setBackground(localClockBgDrawable);
        mCurrentView.setBackground(localClockFgDrawable);
    }

    private void setVerticalDualBgPatterns(int leftNum, boolean isNeedSetTag,
                                           HwThemeInfo hwThemeInfo) {
        // Localized numerals show no patterns; this is checked before the view nulls.
        if (UiUtils.useLocalizedNum()) {
            HwLog.info(TAG, "use localized num without bg and fg!");
            return;
        }
        // Continues if either panel exists. setBgFg later rechecks the pair it actually paints.
        if (mHomeView == null && mCurrentView == null) {
            HwLog.error(TAG, "mHomeView and mCurrentView are both null!");
            return;
        }
        String backgroundNameLeftBg = "";
        String homeClockBg = "";
        String backgroundNameRightBg = "";
        String localClockBg = "";
        // The four names form two pairs. With isNeedSetTag true a name comes from the dual1 group,
        // with false from dual2. With isNeedSetBg true it is the _bg entry, with false the _fg
        // entry. Online styles index by getBgType; all others index by the tens digit.
        if ("onlineClock".equals(hwThemeInfo.getStyleName())) {
            backgroundNameLeftBg = getOnlineResName(
                    hwThemeInfo,
                    leftNum,
                    true,
                    true);
            homeClockBg = getOnlineResName(
                    hwThemeInfo,
                    leftNum, false, true);

            backgroundNameRightBg = getOnlineResName(
                    hwThemeInfo,
                    leftNum, true, false);
            localClockBg = getOnlineResName(
                    hwThemeInfo,
                    leftNum, false, false);
        } else {
            backgroundNameLeftBg = getPresetResName(leftNum, true, true);
            homeClockBg = getPresetResName(leftNum, false, true);
            backgroundNameRightBg =
                    getPresetResName(leftNum,
                            true, false);
            localClockBg =
                    getPresetResName(leftNum,
                            false, false);
        }

        setBackgroundDrawable(backgroundNameLeftBg, homeClockBg,
                backgroundNameRightBg, localClockBg,
                isNeedSetTag, hwThemeInfo);
    }

    /**
     * isAodShow here receives updateFirstNum's isNeedSetTag. All four drawables are loaded, though
     * setBgFg applies only one pair of them.
     */
    private void setBackgroundDrawable(String backgroundNameLeftBg, String homeClockBg,
                                       String backgroundNameRightBg, String localClockBg,
                                       boolean isAodShow, HwThemeInfo hwThemeInfo) {
        Drawable drawableBg = null;
        Drawable drawableHomeClockBg = null;
        Drawable drawableFg = null;
        Drawable drawableLocalClockBg = null;
        if (!hwThemeInfo.getPreseated() && !TextUtils.isEmpty(hwThemeInfo.getFestivalName())) {
            drawableBg = BitmapUtils.getDrawableFromPath(backgroundNameLeftBg, getContext(), true,
                    true, hwThemeInfo.getFestivalName());
            drawableHomeClockBg = BitmapUtils.getDrawableFromPath(homeClockBg, getContext(), true,
                    true, hwThemeInfo.getFestivalName());
            drawableFg = BitmapUtils.getDrawableFromPath(backgroundNameRightBg, getContext(), true,
                    true, hwThemeInfo.getFestivalName());
            drawableLocalClockBg = BitmapUtils.getDrawableFromPath(localClockBg, getContext(), true,
                    true, hwThemeInfo.getFestivalName());

        } else if (hwThemeInfo.getBrandCustomized()) {
            drawableBg = BitmapUtils.getDrawableFromPath(
                    backgroundNameLeftBg,
                    getContext(),
                    true,
                    false, hwThemeInfo.getFestivalName());

            drawableHomeClockBg = BitmapUtils.getDrawableFromPath(homeClockBg,
                    getContext(),
                    true,
                    false, hwThemeInfo.getFestivalName());

            drawableFg = BitmapUtils.getDrawableFromPath(
                    backgroundNameRightBg,
                    getContext(),
                    true,
                    false, hwThemeInfo.getFestivalName());

            drawableLocalClockBg = BitmapUtils.getDrawableFromPath(localClockBg,
                    getContext(),
                    true,
                    false, hwThemeInfo.getFestivalName());
        } else {
            drawableBg = getResources().getDrawable(getResources().getIdentifier(
                    backgroundNameLeftBg,
                    DRAWABLE_DEF_TYPE, "com.huawei.aod"));
            drawableHomeClockBg = getResources().getDrawable(
                    getResources().getIdentifier(homeClockBg,
                            DRAWABLE_DEF_TYPE, "com.huawei.aod"));

            drawableFg = getResources().getDrawable(getResources().getIdentifier(
                    backgroundNameRightBg,
                    DRAWABLE_DEF_TYPE, "com.huawei.aod"));

            drawableLocalClockBg = getResources().getDrawable(
                    getResources().getIdentifier(localClockBg,
                            DRAWABLE_DEF_TYPE, "com.huawei.aod"));
        }
        setBgFg(drawableBg, drawableHomeClockBg, drawableFg,
                drawableLocalClockBg,
                isAodShow);
    }

    /**
     * isAodShow true paints the home pair and false the current pair. In left-to-right layouts,
     * home gets the dual1 pair (drawableBg, drawableHomeClockBg) and current gets the dual2 pair
     * (drawableFg, drawableLocalClockBg); right-to-left swaps them. For example, isAodShow false
     * in RTL puts the dual1 background on mCurrentViewBg.
     */
    private void setBgFg(Drawable drawableBg, Drawable drawableHomeClockBg,
                         Drawable drawableFg, Drawable drawableLocalClockBg,
                         boolean isAodShow) {
        if (isAodShow) {
            // Returns silently when the pair to paint is missing, leaving the other pair
            // untouched.
            if (mHomeViewBg == null || mHomeView == null) {
                return;
            }
            if (UiUtils.isRTL(getContext())) {
                mHomeViewBg.setBackground(drawableFg);
                mHomeView.setBackground(drawableLocalClockBg);
            } else {
                mHomeViewBg.setBackground(drawableBg);
                mHomeView.setBackground(drawableHomeClockBg);
            }
        } else {
            if (mCurrentViewBg == null || mCurrentView == null) {
                return;
            }
            if (UiUtils.isRTL(getContext())) {
                mCurrentViewBg.setBackground(drawableBg);
                mCurrentView.setBackground(drawableHomeClockBg);
            } else {
                mCurrentViewBg.setBackground(drawableFg);
                mCurrentView.setBackground(drawableLocalClockBg);
            }
        }
    }

    /**
     * The table holds three digit groups of four names, in the order dual1 bg, dual1 fg, dual2 bg,
     * dual2 fg. Example: leftNum 15 with isNeedSetBg true and isNeedSetTag false gives group 1,
     * slot 2, which is array[6] = pre_dual2_digit1_bg.
     */
    private String getPresetResName(int leftNum, boolean isNeedSetBg,
                                    boolean isNeedSetTag) {
        String[] array = ("pre_dual1_digit0_bg,pre_dual1_digit0_fg,"
                + "pre_dual2_digit0_bg,"
                + "pre_dual2_digit0_fg,pre_dual1_digit1_bg,pre_dual1_digit1_fg,"
                + "pre_dual2_digit1_bg,pre_dual2_digit1_fg,pre_dual1_digit2_bg,"
                + "pre_dual1_digit2_fg,pre_dual2_digit2_bg,pre_dual2_digit2_fg").split(",");
        switch (leftNum / 10) {
            case 0:
                if (isNeedSetTag) {
                    if (isNeedSetBg) {
                        return array[0];
                    } else {
                        return array[1];
                    }
                } else {
                    if (isNeedSetBg) {
                        return array[2];
                    } else {
                        return array[3];
                    }
                }
            case 1:
                if (isNeedSetTag) {
                    if (isNeedSetBg) {
                        return array[4];
                    } else {
                        return array[5];
                    }
                } else {
                    if (isNeedSetBg) {
                        return array[6];
                    } else {
                        return array[7];
                    }
                }
            case 2:
                if (isNeedSetTag) {
                    if (isNeedSetBg) {
                        return array[8];
                    } else {
                        return array[9];
                    }
                } else {
                    if (isNeedSetBg) {
                        return array[10];
                    } else {
                        return array[11];
                    }
                }
            default:
                break;
        }

        // Tens digits outside 0 to 2 fall back to the digit0 group, the same as case 0; for
        // example, leftNum 35 yields the same names as 5.
        if (isNeedSetTag) {
            if (isNeedSetBg) {
                return array[0];
            } else {
                return array[1];
            }
        } else {
            if (isNeedSetBg) {
                return array[2];
            } else {
                return array[3];
            }
        }
    }

    /**
     * Butterfly names are the default, and only chinaFishClock switches to fish names. isNeedSetFg
     * true returns the _44 entry, which setVerticalDualBgFgPatterns requests as its background
     * name.
     */
    private String getPreset5ResName(boolean isNeedSetFg, HwThemeInfo hwThemeInfo) {
        String name = "butterfly_dual_44,butterfly_dual_89";
        if ("chinaFishClock".equals(hwThemeInfo.getStyleName())) {
            name = "fish_dual_44,fish_dual_89";
        }

        String[] array = name.split(",");
        if (isNeedSetFg) {
            return array[0];
        } else {
            return array[1];
        }
    }

    /**
     * Maps leftNum through getBgType to a group index. The 44 names form 11 groups of four, so
     * valid indexes are 0 to 10, and 10 selects the digitless dual1_bg to dual2_fg group. Example:
     * index 3 with isNeedSetBg true and isNeedSetTag false gives 3*4+2 = 14, which is
     * dual2_digit3_bg.
     */
    private String getOnlineResName(HwThemeInfo hwThemeInfo, int leftNum, boolean isNeedSetBg,
                                    boolean isNeedSetTag) {
        String content = "";
        int index = VerticalClockUtils
                .getNumByBgFgType(leftNum, hwThemeInfo.getBgType());

        // INVALID_VALUE returns the empty content before the table is built.
        if (index == INVALID_VALUE) {
            return content;
        }
        String array =
                "dual1_digit0_bg,dual1_digit0_fg,dual2_digit0_bg,dual2_digit0_fg,dual1_digit1_bg,"
                        + "dual1_digit1_fg,dual2_digit1_bg,dual2_digit1_fg,dual1_digit2_bg,"
                        + "dual1_digit2_fg,dual2_digit2_bg,dual2_digit2_fg,dual1_digit3_bg,"
                        + "dual1_digit3_fg,dual2_digit3_bg,dual2_digit3_fg,dual1_digit4_bg,"
                        + "dual1_digit4_fg,dual2_digit4_bg,dual2_digit4_fg,dual1_digit5_bg,"
                        + "dual1_digit5_fg,dual2_digit5_bg,dual2_digit5_fg,dual1_digit6_bg,"
                        + "dual1_digit6_fg,dual2_digit6_bg,dual2_digit6_fg,dual1_digit7_bg,"
                        + "dual1_digit7_fg,dual2_digit7_bg,dual2_digit7_fg,"
                        + "dual1_digit8_bg,dual1_digit8_fg,dual2_digit8_bg,"
                        + "dual2_digit8_fg,dual1_digit9_bg,dual1_digit9_fg,"
                        + "dual2_digit9_bg,dual2_digit9_fg,dual1_bg,"
                        + "dual1_fg,dual2_bg,dual2_fg";
        String[] arrayStrings = array.split(",");

        // Index 11 gives 47, which is at least 44, so it is rejected before any array read, as is
        // any negative index.
        if (index * 4 + 3 >=
                arrayStrings.length || index < 0) {
            return content;
        }

        if (isNeedSetTag) {
            if (isNeedSetBg) {
                content = arrayStrings[index * 4];
            } else {
                content = arrayStrings[index * 4 + 1];
            }
        } else {
            if (isNeedSetBg) {
                content = arrayStrings[index * 4 + 2];
            } else {
                content = arrayStrings[index * 4 + 3];
            }
        }

        return content;
    }
}
