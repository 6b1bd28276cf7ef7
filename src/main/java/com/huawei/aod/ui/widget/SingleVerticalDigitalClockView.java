/*
 * Draws a vertical single-digit DIY clock on top of DigitClockView, adding artwork views that live
 * outside this view's own hierarchy. updateFirstNum is the hub: it sets the tens digit image,
 * tints it from shared preferences on the outer screen, and locates the single-clock view and its
 * background four parents up. It then hands off to one of four pattern setters, chosen by theme
 * type, animation flag and style name. Each setter resolves drawables from one of three sources: a
 * festival path, a brand-customized path, or a drawable resource looked up by name.
 * updateBackground can later start the fish animation on those same two views, so it only has them
 * after updateFirstNum has found them. AM/PM and time-body transparency are turned off by empty
 * overrides.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.aod.R;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.SwitchTimeStyleActivity;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.BrandPresetThemeUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LayoutUtils;
import com.huawei.aod.utils.UiUtils;
import com.huawei.aod.utils.VerticalClockUtils;

public class SingleVerticalDigitalClockView extends DigitClockView {
    private static final String TAG = SingleVerticalDigitalClockView.class.getSimpleName();

    /**
     * Resource type passed to getIdentifier when a background or foreground name is resolved
     * inside the app package.
     */
    private static final String DRAWABLE = "drawable";

    /**
     * Value VerticalClockUtils.getNumByBgFgType returns when a digit has no online artwork;
     * getOnlineResName then yields an empty name.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * Used as the switch case for tens digit 2 in getPresetResName.
     */
    private static final int SINGLE_BG_FG_INDEX_TWO = 2;

    /**
     * Unused by the code in this file; only indexes two, four and five appear.
     */
    private static final int SINGLE_BG_FG_INDEX_THREE = 3;

    /**
     * Position of pre_single_digit2_bg in the preset name list; the matching foreground sits at
     * SINGLE_BG_FG_INDEX_FIVE.
     */
    private static final int SINGLE_BG_FG_INDEX_FOUR = 4;

    /**
     * Position of pre_single_digit2_fg in the preset name list.
     */
    private static final int SINGLE_BG_FG_INDEX_FIVE = 5;

    /**
     * DIY number bg fg value index is 2
     */
    private static final int VALUE_INDEX = 2;

    /**
     * DIY single digit clock view isFirstPlayAnimationFlag is true
     */
    private boolean mIsFirstPlayAnimationFlag = true;

    /**
     * DIY single digit clock view
     */
    private View mSingleClockView;

    /**
     * DIY single digit clock view bg
     */
    private View mSingleClockViewBg;

    public SingleVerticalDigitalClockView(Context context) {
        super(context);
    }

    public SingleVerticalDigitalClockView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SingleVerticalDigitalClockView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
    }

    public SingleVerticalDigitalClockView(Context context, AttributeSet attr, int style, int secondStyle) {
        super(context, attr, style, secondStyle);
    }

    /**
     * Element sizing is applied only on the outer-screen special AOD; otherwise the parent's
     * sizing never runs and the digit image views keep their layout sizes.
     */
    @Override
    protected void setClockElementSize(ImageView clock, int index, int type) {
        if (CommonUtils.isOuterScreenSpecialAod()) {
            super.setClockElementSize(clock, index, type);
        }
    }

    /**
     * The parent's background logic is never called. The fish animation starts only for theme type
     * 101 when the layout changed, the screen is landscape and the theme is animatable. post
     * defers it to the view's message queue, and it uses whatever views updateFirstNum last found,
     * possibly null.
     */
    @Override
    protected void updateBackground(boolean isPreview, HwThemeInfo hwThemeInfo, int flag, boolean isLocked,
                                    boolean layoutChange, boolean isLandscape) {
        if (hwThemeInfo.getType() == 101
                && layoutChange && isLandscape && hwThemeInfo.getAnimationable()) {
            post(() -> AnimationUtils.runAnimationFish(getContext(), hwThemeInfo, mSingleClockViewBg,
                mSingleClockView, null, false, isPreview));
        }
    }

    @Override
    protected void initAllViews() {
        // After the parent creates the views, the time body is made transparent, so it paints no
        // colour of its own behind the digits.
        super.initAllViews();
        mTimeBody.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * When the super clock is loaded, handle preset clocks
     *
     * @param context     context
     * @param isPreview   isPreview
     * @param hwThemeInfo hwThemeInfo
     * @param timeString  timeString
     * @param isLocked    isLocked
     */
    @Override
    protected void setUpClockViews(Context context, boolean isPreview, HwThemeInfo hwThemeInfo, String[] timeString,
                                   int isLocked) {
        // The parent sets up the clock first; the recolouring below happens only with localized
        // numerals and is skipped for styles flagged for reduced preview size.
        super.setUpClockViews(context, isPreview, hwThemeInfo, timeString, isLocked);
        if (context == null || hwThemeInfo == null || !UiUtils.useLocalizedNum()) {
            return;
        }
        if (BrandPresetThemeUtils.isNeedReducePreviewSizeStyle(hwThemeInfo.getType())) {
            return;
        }
        int color = hwThemeInfo.getFontColor();
        // Non-online (preset) styles are forced to white unless the device is in Bal fold state;
        // online styles keep the theme font colour.
        if (!UiUtils.isOnlineStyle(hwThemeInfo.getStyleName())) { // preset style
            if (!ApFoldUtil.isBalFoldState()) {
                color = Color.WHITE;
                HwLog.info(TAG, "use white color for preset chine styles have localized language.");
            }
        }
        // The colour is set as a background on the four digit views only; the separator keeps its
        // own.
        mClockNum1.setBackgroundColor(color);
        mClockNum2.setBackgroundColor(color);
        mClockNum4.setBackgroundColor(color);
        mClockNum5.setBackgroundColor(color);
    }

    /**
     * Control of number 1 during AOD
     *
     * @param number      number
     * @param isPreview   isPreview
     * @param layoutChange layoutChange
     * @param hwThemeInfo hwThemeInfo
     * @param verticalScreen verticalScreen
     */
    @Override
    protected void updateFirstNum(int number, boolean isPreview, boolean layoutChange, HwThemeInfo hwThemeInfo,
        boolean verticalScreen) {
        if (hwThemeInfo == null) {
            return;
        }

        // A ConfigManager is used only if it was stored as this view's tag; otherwise null goes to
        // TimeUtils.
        ConfigManager configManager = null;
        Object item = getTag();
        if (item instanceof ConfigManager) {
            configManager = (ConfigManager) item;
        }
        // number / 10 picks the tens digit, so 17 draws 1.
        Drawable nums = TimeUtils.getNumDrawable(getContext(), number / 10, layoutChange, hwThemeInfo, configManager);
        mClockNum1.setImageDrawable(nums);
        // On the outer screen the drawable just set is replaced by a bitmap tinted with the saved
        // clock_color string, which defaults to white when no value was stored.
        if (CommonUtils.isOuterScreenSpecialAod()) {
            final String spName = "watch_face_config";
            final String key = "clock_color";
            final String defaultValue = "#FFFFFF";

            SharedPreferences sharedPreferences = GlobalContext.getContext().getSharedPreferences(spName,
                    Context.MODE_PRIVATE);

            String colorStr = sharedPreferences.getString(key, defaultValue);
            Bitmap bitmap = BitmapUtils.drawableToBitmap(nums);
            bitmap = BitmapUtils.tintBitmap(bitmap, Color.parseColor(colorStr));
            mClockNum1.setImageBitmap(bitmap);
        }
        View view = null;
        // The artwork views are searched from the ancestor four levels up; if that ancestor is not
        // a View, the method stops before any pattern is applied and the cached views stay as they
        // were.
        if (getParent().getParent().getParent().getParent() instanceof View) {
            View parent = (View) getParent().getParent().getParent().getParent();
            view = parent;
        }
        if (view == null) {
            return;
        }

        mSingleClockView = view.findViewById(R.id.view_single_clock);
        mSingleClockViewBg = view.findViewById(R.id.view_single_clock_bg);
        // Type 104 gets a background only. Animatable themes go to the first-animation setter. The
        // two static style names get fixed artwork, and every other theme picks artwork by the
        // hour number.
        if (hwThemeInfo.getType() == 104) {
            setOnlyBgPatterns(hwThemeInfo);
        } else {
            if (hwThemeInfo.getAnimationable()) {
                setFistAnimationFgPatterns(hwThemeInfo);
            } else if (("staticFishClock".equals(hwThemeInfo.getStyleName()))
                || ("staticButterflyClock".equals(hwThemeInfo.getStyleName()))) {
                setVerticalStaticSingleBgFgPatterns(hwThemeInfo);
            } else {
                setVerticalSingleBgPatterns(number, hwThemeInfo);
            }
        }
    }

    /**
     * Acts only for the chinaFishClock and chinaButterflyClock styles. The first call always
     * applies the artwork; later calls apply it only while SwitchTimeStyleActivity reports no
     * running animation, because the flag stays false once cleared.
     */
    private void setFistAnimationFgPatterns(HwThemeInfo hwThemeInfo) {
        if ((!"chinaFishClock".equals(hwThemeInfo.getStyleName())) &&
                (!"chinaButterflyClock".equals(hwThemeInfo.getStyleName()))) {
            return;
        }
        if ((!SwitchTimeStyleActivity.isAnimationRunning()) || mIsFirstPlayAnimationFlag) {
            setVertical5SingleBgFgPatterns(hwThemeInfo);
            mIsFirstPlayAnimationFlag = false;
        }
    }

    /**
     * set DIY single pic digit clock by bg
     *
     * @param hwThemeInfo hwThemeInfo
     */
    private void setOnlyBgPatterns(HwThemeInfo hwThemeInfo) {
        // getBgRes is comma-separated but only the first name is used. A festival theme (not
        // preset, with a festival name) loads from a path with the festival flag set, a
        // brand-customized theme loads from a path without it, and otherwise a drawable resource
        // of that name is used.
        String[] res = hwThemeInfo.getBgRes().split(",");
        Drawable bgImageDrawable = null;
        if (!hwThemeInfo.getPreseated() && !TextUtils.isEmpty(hwThemeInfo.getFestivalName())) { // festival
            bgImageDrawable = BitmapUtils.getDrawableFromPath(res[0],
                    getContext(), true, true, hwThemeInfo.getFestivalName());
        } else if (hwThemeInfo.getBrandCustomized()) { // customize
            bgImageDrawable = BitmapUtils.getDrawableFromPath(res[0],
                    getContext(), true, false, hwThemeInfo.getFestivalName());
        } else { // default
            bgImageDrawable = getResources().getDrawable(getResources()
                    .getIdentifier(res[0], DRAWABLE, "com.huawei.aod"));
        }

        if (mSingleClockViewBg != null) {
            mSingleClockViewBg.setBackground(bgImageDrawable);
        }
    }

    /**
     * Set the corresponding background for the DIY single-digit clock when it is a style
     * that requires animation
     *
     * @param hwThemeInfo hwThemeInfo
     */
    private void setVertical5SingleBgFgPatterns(HwThemeInfo hwThemeInfo) {
        Drawable bgImage = null;
        Drawable fgImage = null;
        // The method stops early only when both views are missing; if just one is null, the
        // drawables are still loaded and the second check below discards them.
        if (mSingleClockView == null && mSingleClockViewBg == null) {
            HwLog.error(TAG, "mSingleClockView and mSingleClockViewBg are both null!");
            return;
        }
        // getPresetRes5Name returns the bg name for true and the fg name for false, so resBg and
        // resFg are the first and second entries of the style's pair.
        String resBg = getPresetRes5Name(true, hwThemeInfo);
        String resFg = getPresetRes5Name(false, hwThemeInfo);
        if (!hwThemeInfo.getPreseated() && !TextUtils.isEmpty(hwThemeInfo.getFestivalName())) { // festival
            bgImage = BitmapUtils.getDrawableFromPath(resBg, getContext(), true, true,
                    hwThemeInfo.getFestivalName());
            fgImage = BitmapUtils.getDrawableFromPath(resFg, getContext(), true, true,
                    hwThemeInfo.getFestivalName());
        } else if (hwThemeInfo.getBrandCustomized()) { // customize
            bgImage = BitmapUtils.getDrawableFromPath(resBg, getContext(), true, false,
                    hwThemeInfo.getFestivalName());
            fgImage = BitmapUtils.getDrawableFromPath(resFg, getContext(), true, false,
                    hwThemeInfo.getFestivalName());
        } else {
            bgImage = getResources().getDrawable(getResources()
                    .getIdentifier(resBg, DRAWABLE, "com.huawei.aod"));
            fgImage = getResources().getDrawable(getResources()
                    .getIdentifier(resFg, DRAWABLE, "com.huawei.aod"));
        }
        if (mSingleClockView == null || mSingleClockViewBg == null) {
            return;
        }
        mSingleClockViewBg.setBackground(bgImage);
        mSingleClockView.setForeground(fgImage);
    }

    /**
     * Set the corresponding background and foreground for the static DIY single-digit clock styles
     *
     * @param hwThemeInfo hwThemeInfo
     */
    private void setVerticalStaticSingleBgFgPatterns(HwThemeInfo hwThemeInfo) {
        // Unlike the other setters, this one checks both views before any work and exits if either
        // is missing.
        if (mSingleClockView == null || mSingleClockViewBg == null) {
            HwLog.error(TAG, "mSingleClockView or mSingleClockViewBg is null,maybe both null!");
            return;
        }
        // localize num, use static font, no need bg and fg
        if (UiUtils.useLocalizedNum()) {
            HwLog.info(TAG, "use localized num without bg and fg!");
            return;
        }
        Drawable bgImage = BitmapUtils.getStaticBgFg(getContext(), hwThemeInfo, true);
        Drawable fgImage = BitmapUtils.getStaticBgFg(getContext(), hwThemeInfo, false);
        mSingleClockViewBg.setBackground(bgImage);
        mSingleClockView.setForeground(fgImage);
    }

    /**
     * Set the corresponding background for the DIY single-digit clock by number
     *
     * @param number      number
     * @param hwThemeInfo hwThemeInfo
     */
    private void setVerticalSingleBgPatterns(int number, HwThemeInfo hwThemeInfo) {
        Drawable bgImage = null;
        Drawable fgImage = null;
        // localize num, use static font, no need bg and fg
        if (UiUtils.useLocalizedNum()) {
            HwLog.info(TAG, "use localized num without bg and fg!");
            return;
        }
        // Preset names depend only on the tens digit of number; onlineClock overrides them with
        // names from the theme's bg type. That lookup can return an empty string, which still goes
        // on to the drawable lookup below.
        String resBg = getPresetResName(number, true);
        String resFg = getPresetResName(number, false);
        if ("onlineClock".equals(hwThemeInfo.getStyleName())) {
            resBg = getOnlineResName(hwThemeInfo, number, true);
            resFg = getOnlineResName(hwThemeInfo, number, false);
        }

        if (!hwThemeInfo.getPreseated() && !TextUtils.isEmpty(hwThemeInfo.getFestivalName())) { // festival
            bgImage = BitmapUtils.getDrawableFromPath(resBg, getContext(), true, true,
                    hwThemeInfo.getFestivalName());
            fgImage = BitmapUtils.getDrawableFromPath(resFg, getContext(), true, true,
                    hwThemeInfo.getFestivalName());
        } else if (hwThemeInfo.getBrandCustomized()) { // customized
            bgImage = BitmapUtils.getDrawableFromPath(resBg, getContext(), true, false,
                    hwThemeInfo.getFestivalName());
            fgImage = BitmapUtils.getDrawableFromPath(resFg, getContext(), true, false,
                    hwThemeInfo.getFestivalName());
        } else {
            bgImage = getResources().getDrawable(getResources()
                    .getIdentifier(resBg, DRAWABLE, "com.huawei.aod"));
            fgImage = getResources().getDrawable(getResources()
                    .getIdentifier(resFg, DRAWABLE, "com.huawei.aod"));
        }
        if (mSingleClockView == null || mSingleClockViewBg == null) {
            return;
        }
        mSingleClockViewBg.setBackground(bgImage);
        mSingleClockView.setForeground(fgImage);
    }

    /**
     * Get preset resource name
     *
     * @param flag flag
     * @param isLocked isLocked
     * @return String
     */
    private String getPresetResName(int flag, boolean isLocked) {
        // Six names in bg, fg order for tens digits 0, 1 and 2; the boolean picks bg when true and
        // fg when false.
        String nameOfRes = "pre_single_digit0_bg,pre_single_digit0_fg,pre_single_digit1_bg,pre_single_digit1_fg,pre_single_digit2_bg,pre_single_digit2_fg";
        String[] files = nameOfRes.split(",");
        // Example: flag 23 gives result 2, so true returns files[4], pre_single_digit2_bg. Any
        // other result, such as 3 from flag 30, falls back to the digit-0 pair.
        int result = flag / 10;
        String psdName = null;
        switch (result) {
            case 0:
                psdName = isLocked ? files[0] : files[1];
                break;
            case 1:
                psdName = isLocked ? files[2] : files[3];
                break;
            case SINGLE_BG_FG_INDEX_TWO:
                psdName = isLocked ? files[SINGLE_BG_FG_INDEX_FOUR] : files[SINGLE_BG_FG_INDEX_FIVE];
                break;
            default:
                psdName = isLocked ? files[0] : files[1];
        }
        return psdName;
    }

    /**
     * Get preset-style resource name
     *
     * @param isLocked isLocked
     * @param hwThemeInfo hwThemeInfo
     * @return String
     */
    private String getPresetRes5Name(boolean isLocked, HwThemeInfo hwThemeInfo) {
        // Any style name other than chinaFishClock gets the butterfly pair; true returns the first
        // name and false the second.
        String nameOfRes = "chinaFishClock".equals(hwThemeInfo.getStyleName())
                ? "fish_single_44,fish_single_89"
                : "butterfly_single_44,butterfly_single_89";
        String[] files = nameOfRes.split(",");
        String psdName = null;
        psdName = isLocked ? files[0] : files[1];
        return psdName;
    }

    /**
     * Get online clock resource name
     *
     * @param hwThemeInfo hwThemeInfo
     * @param flag flag
     * @param isLocked isLocked
     * @return String
     */
    private String getOnlineResName(HwThemeInfo hwThemeInfo, int flag, boolean isLocked) {
        // VerticalClockUtils maps the number and bg type to an offset into a list of bg/fg pairs,
        // two names per entry.
        int bgFgType = hwThemeInfo.getBgType();
        int offset = VerticalClockUtils.getNumByBgFgType(flag, bgFgType);
        if (offset == INVALID_VALUE) {
            return "";
        }
        String nameOfRes = "single_digit0_bg,single_digit0_fg,single_digit1_bg,single_digit1_fg,single_digit2_bg,single_digit2_fg,single_digit3_bg,single_digit3_fg,single_digit4_bg,single_digit4_fg,single_digit5_bg,single_digit5_fg,single_digit6_bg,single_digit6_fg,single_digit7_bg,single_digit7_fg,single_digit8_bg,single_digit8_fg,single_digit9_bg,single_digit9_fg,single_bg,single_fg";
        String[] files = nameOfRes.split(",");
        String psdName = null;
        // Offsets 0 to 10 are valid: offset 3 gives files[6] or files[7], single_digit3_bg or
        // single_digit3_fg, and offset 10 gives single_bg or single_fg. Offset 11 or above, or any
        // negative offset, returns an empty name.
        if (offset * VALUE_INDEX + 1 >= files.length || offset < 0) {
            return "";
        }
        psdName = isLocked ? files[offset * VALUE_INDEX]
                : files[offset * VALUE_INDEX + 1];
        return psdName;
    }

    /**
     * Update the contents of the clock display
     *
     * @param info      Corresponding theme configuration file
     * @param isPreview Whether in preview interface
     * @return result of the super class update
     */
    @Override
    public boolean updateContent(HwThemeInfo info, boolean isPreview, boolean layoutChange, boolean isLandscape,
                                 boolean refresh) {
        // Only the psd clock parameters are refreshed after the parent update; no top-margin
        // change is made here.
        boolean result = super.updateContent(info, isPreview, layoutChange, isLandscape, refresh);
        LayoutUtils.updatePsdClockParams(this);
        return result;
    }

    /**
     * Set up para AM/PM
     *
     * @param context     context
     * @param amPmIds     amPmIds
     * @param hwThemeInfo hwThemeInfo
     */
    @Override
    protected void setAmPmVisibility(boolean is24Hour, Context context, int amPmIds, HwThemeInfo hwThemeInfo,
        boolean correctOpacity) {
    }

    /**
     * Left empty like setAmPmVisibility above, so the parent's time-body transparency handling
     * never runs for this view.
     */
    @Override
    protected void setTimeBodyTrans(boolean isTrans, HwThemeInfo hwThemeInfo) {
    }
}
