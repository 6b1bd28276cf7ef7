/*
 * Builds the always-on-display view tree for the current theme, redraws its widgets on later
 * events, and supplies the ranges the screen protector uses to shift content. onViewCreated picks
 * a theme (the outer-screen theme in the bal fold state, otherwise the chosen theme), works on a
 * clone of it, merges any stored extras, and then inflates the view once, handing the parent view
 * and the base area back through the two-slot targets array. Later callbacks such as time ticks,
 * notifications, battery changes and animation requests find widgets by id in that parent view and
 * ask each custom widget to redraw from the stored theme. An atomic flag, checked together with a
 * static flag on SwitchTimeStyleActivity, stops a second frame animation from starting while one
 * is running, and the animation listener or onPlayAnimationEnd clears it.
 */
package com.huawei.aod.doze;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.aod.AodThemeManager;
import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.protector.ProtectorParas;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.features.fingerprint.FpConfig;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.monitor.BatteryController;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.SwitchTimeStyleActivity;
import com.huawei.aod.ui.widget.ConfigManager;
import com.huawei.aod.ui.widget.ICustomWidget;
import com.huawei.aod.ui.widget.NotificationGroupView;
import com.huawei.aod.utils.AnalogClockUtil;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.AodConfig;
import com.huawei.aod.utils.AvatarHelper;
import com.huawei.aod.utils.BigBoldUtil;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.FestivalStateManager;
import com.huawei.aod.utils.FrameAnimation;
import com.huawei.aod.utils.FrameAnimationListener;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.PatternClockUtil;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SensorHubAodControl;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * UI provider implements.
 */
public class UiProviderImpl implements IDozeUiProvider {
    private static final String TAG = UiProviderImpl.class.getSimpleName();

    /**
     * With this start value, the first tick measures the time since boot plus one millisecond
     * rather than the time since a redraw.
     */
    private static final long INVALID_LAST_VIEW_UPDATE_POINT = -1L;

    /**
     * Minimum number of milliseconds between full "refresh" redraws, unless the tick reason is 2
     * or 3.
     */
    private static final int UPDATE_INTERVAL = 1000;

    /**
     * Step that getProtectorParas uses for products where isApNoColorProduct is true, whatever
     * step the caller computed.
     */
    private static final int AOD_JM_MOVE_STEP = 6;

    /**
     * Added to the two-bit top margin to get the end of the two-bit protector range.
     */
    private static final int TWOBIT_TOP_TO_BOTTOM_DISTANCE = 132;

    /**
     * Widget id groups passed to updateViews; an id whose view is missing or does not implement
     * ICustomWidget is skipped.
     */
    private static final int[] NOTIFICATION_WIDGETS = new int[]{R.id.notification_line};

    private static final int[] BATTERY_WIDGETS = new int[]{R.id.battery_view, R.id.battery_view_container};

    private static final int[] ANALOG_WIDGETS = new int[]{R.id.current_analog_clock, R.id.home_analog_clock};

    private static final int[] CLOCK_WIDGETS = new int[]{
            R.id.current_analog_clock, R.id.home_analog_clock, R.id.current_digital_clock,
            R.id.home_digital_clock, R.id.current_date_view, R.id.current_lunar_date_view,
            R.id.home_date_view, R.id.dual_location_view, R.id.local_date_view, R.id.fold_home_location_view,
            R.id.fold_current_location_view
    };

    /**
     * onViewCreated rejects a targets array of any other length; slot 0 receives the parent view
     * and slot 1 receives the base area.
     */
    private static final int TARGETS_VIEW_LENGTH = 2;

    /**
     * Returned by maxRectRange when the chosen theme uses the default move range.
     */
    private static final int DEFAULT_MAX_MOVE_RANG = 700;

    /**
     * Fill value for the pattern rect when the style is not a pattern clock; its left of -1 fails
     * the "> 0" test in maxRectRange, so the clock rect decides the range.
     */
    private static final int INVALID_RECT_VALUE = -1;

    /**
     * Converted from dp to pixels once, when the class loads.
     */
    private static final int CHARING_UNFOLD_TIPS_HEIGHT = MultiDpiUtil.dp2Px(18);

    private static final int CHARING_UNFOLD_TIPS_HEIGHT_DOUBLE = MultiDpiUtil.dp2Px(42);

    private static final int CHARING_UNFOLD_TIPS_MOVE_RANGE = MultiDpiUtil.dp2Px(92);

    /**
     * Half-fold margins in dp: the range starts this far from the top and ends FOLD_LAYOUT_END dp
     * above the bottom.
     */
    private static final int FOLD_LAYOUT_START = 35;

    private static final int FOLD_LAYOUT_END = 50;

    private Context mContext;

    private ViewGroup mBaseParentView;

    private ViewGroup mBaseView;

    /**
     * Elapsed-realtime stamp of the last full refresh; volatile so that onTimeTick sees the latest
     * write from any thread.
     */
    private volatile long mLastViewUpdatePoint = INVALID_LAST_VIEW_UPDATE_POINT;

    // marks whether an animation is currently running
    private AtomicBoolean mIsAnimationRunning = new AtomicBoolean(false);

    /**
     * One listener is shared by the analog widget animation and the background animation, so
     * either one ending clears the same running flag.
     */
    private FrameAnimation.IAnimationListener mAnimationListener = new AnimationListener();

    /**
     * Last avatar action applied to the busy background; because it starts at 0, the first call
     * changes views unless the current action is also 0.
     */
    private int mLastAvatarAction;

    /**
     * Clone of the theme taken in onViewCreated; later calls set the info extra, animation
     * resource, decor and font colour on this object.
     */
    private HwThemeInfo mThemeInfo;

    public UiProviderImpl(Context context) {
        mContext = context;
    }

    @Override
    public void onViewCreated(Context context, ViewGroup rootView, ViewGroup[] targets) {
        // Exits before mThemeInfo is set, so later callbacks see whatever theme the last
        // successful call stored.
        if (rootView == null || targets == null || targets.length != TARGETS_VIEW_LENGTH) {
            HwLog.warn(TAG, "onViewCreated() get invalid parameters.");
            return;
        }

        HwThemeInfo hwThemeInfo;
        // In the bal fold state the theme is built from the outer screen's style type and colour
        // instead of the user's chosen theme.
        if (ApFoldUtil.isBalFoldState()) {
            int outerAodStyleType = ApFoldUtil.getBalOuterStyleType(context);
            String outerAodStyleColor = ApFoldUtil.getBalOuterStyleColor(context);
            HwLog.info(TAG, "bal outer screen outerAodStyleType:" + outerAodStyleType
                    + " outerAodStyleColor:" + outerAodStyleColor);
            hwThemeInfo = ApFoldUtil.getBalThemeInfo(outerAodStyleType, outerAodStyleColor);
        } else {
            hwThemeInfo = ThemeParserUtils.getChosenThemeInfo(mContext);
        }
        // If clone returns another type, mThemeInfo keeps its previous value; on
        // CloneNotSupportedException the original instance is used directly.
        try {
            Object mainTemp = hwThemeInfo.clone();
            if (mainTemp instanceof  HwThemeInfo) {
                mThemeInfo = (HwThemeInfo) mainTemp;
            }
        } catch (CloneNotSupportedException e) {
            mThemeInfo = hwThemeInfo;
            HwLog.error(TAG, "CloneNotSupportedException");
        }

        // DIY and long-take themes reload the serialized extras and look them up by style name;
        // when no entry exists the theme is left as it was.
        if (DiyUtils.isDiyStyle(mThemeInfo.getType()) || LongTakeUtils.isLongTakeTheme(mThemeInfo)) {
            SerializeUtil.deSerialize(false, false);
            ThemeInfoExtra infoExtra =
                    (ThemeInfoExtra) SerializeUtil.getItemExtras().getOrDefault(mThemeInfo.getStyleName(), null);
            if (infoExtra != null) {
                mThemeInfo.setInfoExtra(infoExtra);
                // image type 2 is a user custom picture without animation
                if (infoExtra.getImageType() != 2 && !mThemeInfo.getAnimationable()) {
                    mThemeInfo.setAnimationable(true);
                }

                // Only long-take themes take their decor from the extras.
                if (LongTakeUtils.isLongTakeTheme(mThemeInfo)) {
                    mThemeInfo.setDecor(infoExtra.getDecor());
                }
            }
        }
        // Runs before the view is inflated so that the inflated view uses the weather-matched
        // animation resource.
        if (mThemeInfo.isWeatherAod()) {
            setAnimResByWeather(mThemeInfo);
        }
        ThemeParserUtils.updateShowPicIndex();
        BatteryController.getInstance(mContext).updateBatteryChargeMode();
        // Comes last because the view is inflated from mThemeInfo, which the steps above have just
        // finished adjusting.
        getBaseView(rootView, targets);
    }

    /**
     * Replaces the animation resource, and refreshes the settings entry image, only when the
     * weather lookup returns a different resource; origAnimRes must be non-null for the
     * comparison.
     */
    private void setAnimResByWeather(HwThemeInfo mainThemeInfo) {
        String origAnimRes = mainThemeInfo.getAnimationRes();
        String queryAnimRes = AnimationUtils.getAnimResByWeather(mainThemeInfo, mContext, true, null);
        HwLog.info(TAG, "setAnimResByWeather animationRes =" + origAnimRes + ",queryAnimRes=" + queryAnimRes);
        if (!origAnimRes.equals(queryAnimRes)) {
            mainThemeInfo.setAnimationRes(queryAnimRes);
            BitmapUtils.setSettingsEntryImage(mContext, mainThemeInfo);
        }
    }

    /**
     * Inflates at most once: if a parent view already exists it returns at once and leaves both
     * slots of targets unfilled. The running flags are reset before inflating so that a fresh view
     * can start its animation.
     */
    private void getBaseView(ViewGroup rootView, ViewGroup[] targets) {
        if (mBaseParentView != null) {
            return;
        }
        resetRunningFlag();
        mBaseParentView = UiUtils.createThemeView(mContext, rootView, false, mThemeInfo,
                false, false, true, false, true);

        boolean transFont = true;
        BitmapTransManager.updateViews(mContext, mBaseParentView, mThemeInfo, false, true,
                true, transFont);
        targets[0] = mBaseParentView;

        // If inflation fails, slot 0 is null and slot 1 receives null as well.
        if (mBaseParentView != null) {
            mBaseView = mBaseParentView.findViewById(R.id.base_view_area_parent);
        }
        targets[1] = mBaseView;
    }

    /**
     * Unlike getBaseView, this always re-inflates and replaces the stored views. It also clears
     * the animation state in AodApStateManager and shows the notification line again. targets must
     * have at least two slots, because the length is not checked here.
     */
    @Override
    public void onHalfFoldRefresh(ViewGroup rootView, ViewGroup[] targets) {
        resetRunningFlag();
        AodApStateManager.getInstance(mContext).setAnimationRunning(false);
        mBaseParentView = UiUtils.createThemeView(mContext, rootView, false, mThemeInfo,
                false, false, true, false, true);
        boolean transFont = true;
        BitmapTransManager.updateViews(mContext, mBaseParentView, mThemeInfo, false, true,
                true, transFont);
        updateNotificationViewVisible();
        targets[0] = mBaseParentView;

        if (mBaseParentView != null) {
            mBaseView = mBaseParentView.findViewById(R.id.base_view_area_parent);
        }
        targets[1] = mBaseView;
    }

    /**
     * Returns the start, end and step for shifting content. In the bal fold state the offsets are
     * fixed per style; otherwise they come from the analog clock offset rect widened by
     * maxRectRange. The half-fold state then overrides start and end: with a full screen height H,
     * start becomes dp2Px(35) and the end becomes H minus dp2Px(50).
     */
    @Override
    public ProtectorParas getProtectorPara(ConfigManager configManager) {
        boolean isDual;
        int styleType;
        if (ApFoldUtil.isBalFoldState()) {
            styleType = ApFoldUtil.getBalOuterStyleType(mContext);
            isDual = false;
        } else {
            isDual = MultiDpiUtil.isDual(mContext);
            styleType = AodThemeManager.getInstance(mContext).getThemeOrigClockStyle();
        }
        // Top edge of the fingerprint image, found by taking half the image height off the centre;
        // for example, a centre of 2000 and a height of 200 give 1900.
        final int fpTop = SensorHubAodControl.FP_CENTER_Y - FpConfig.FP_IMAGE_HEIGHT / 2;

        Rect rectPattern = new Rect(INVALID_RECT_VALUE, INVALID_RECT_VALUE,
                INVALID_RECT_VALUE, INVALID_RECT_VALUE);
        // Only pattern clock styles replace the invalid rect, so every other style reaches
        // maxRectRange with a left of -1.
        if (isPatternClockStyle(styleType)) {
            rectPattern = PatternClockUtil.getBackgroundPositionRect(styleType, mContext, configManager);
        }

        Rect moveRect;
        int moveRange;
        int moveStep;
        if (ApFoldUtil.isBalFoldState()) {
            int top;
            moveStep = AodConfig.getAbiMoveStepFold();
            // Only left and top are used from these fixed values: left becomes the start and top
            // becomes the range. Style 143 also forces a step of 1.
            if (styleType == 142) {
                moveRect = new Rect(10, 0, 0, 0);
                top = 152;
            } else if (styleType == 143) {
                moveRect = new Rect(2, 0, 0, 0);
                top = 24;
                moveStep = 1;
            } else {
                moveRect = new Rect(24, 0, 0, 0);
                top = 152;
            }
            moveRange = top;
        } else {
            moveRect = AnalogClockUtil.getAnalogOffsetRect(isDual, styleType,
                     0, fpTop, mContext, configManager);
            moveRange = maxRectRange(moveRect, rectPattern);
            moveStep = AodConfig.getAbiMoveStep();
        }

        int start = moveRect.left;

        if (ApFoldUtil.isHalfFoldState()) {
            int moveBottom = ScreenParaUtils.getPalauFullScreenHeight();
            // Overwrites both the start and the range computed above, but the step chosen earlier
            // is kept.
            start = MultiDpiUtil.dp2Px(FOLD_LAYOUT_START);
            int end = moveBottom - MultiDpiUtil.dp2Px(FOLD_LAYOUT_END);
            moveRange = end;
        }

        ProtectorParas protectorParas = getProtectorParas(isDual, start, moveRange, moveStep);
        HwLog.info(TAG, "getProtectorPara moveRect:" + moveRect
                + " rectPattern: " + rectPattern + ", " + protectorParas);
        return protectorParas;
    }

    /**
     * For no-colour products, a dual layout ignores the start and range it is given and uses the
     * two-bit window from topMargin to topMargin + 132; a single layout keeps them. Both of these
     * cases move in steps of 6. Every other product uses the values it is given unchanged.
     */
    private ProtectorParas getProtectorParas(boolean isDual, int start, int moveRange, int moveStep) {
        ProtectorParas protectorParas = new ProtectorParas();
        int setTwoBitRangeIndex = ApSolutionUtil.getSetTwoBitRangeIndex(mContext);
        int topMarginMoveRangeTwoBit = ApSolutionUtil.getTopMarginMoveRangeTwoBit(setTwoBitRangeIndex);
        int twoBitEnd = topMarginMoveRangeTwoBit + TWOBIT_TOP_TO_BOTTOM_DISTANCE;
        if (ApSolutionUtil.isApNoColorProduct()) {
            if (isDual) {
                protectorParas.setStart(topMarginMoveRangeTwoBit);
                protectorParas.setEnd(twoBitEnd);
            } else {
                protectorParas.setStart(start);
                protectorParas.setEnd(moveRange);
            }
            protectorParas.setStep(AOD_JM_MOVE_STEP);
        } else {
            protectorParas.setStart(start);
            protectorParas.setEnd(moveRange);
            protectorParas.setStep(moveStep);
        }
        return protectorParas;
    }

    /**
     * Reads the chosen theme rather than mThemeInfo when deciding on the default range of 700. On
     * a full foldable screen the pattern rect's axes are swapped, so the test uses its top and the
     * span uses its width. Example without the swap: rectM.left 100 and rectP (50, 300, 250, 800)
     * give 100 + 800 - 300 = 600. With rectP left at -1 and rectM (100, 20, 400, y), the result is
     * 100 + 400 - 20 = 480.
     */
    private int maxRectRange(Rect rectM, Rect rectP) {
        HwThemeInfo chosenThemeInfo = ThemeParserUtils.getChosenThemeInfo(mContext);
        if (UiUtils.isDefaultMoveRange(chosenThemeInfo)) {
            return DEFAULT_MAX_MOVE_RANG;
        }
        Rect range;
        if (ScreenParaUtils.isFullFoldableScreen()) {
            range = new Rect(rectP.top, rectP.left, rectP.bottom, rectP.right);
        } else {
            range = new Rect(rectP.left, rectP.top, rectP.right, rectP.bottom);
        }
        if (range.left > 0) {
            return rectM.left + range.bottom - range.top;
        } else {
            return rectM.left + rectM.right - rectM.top;
        }
    }

    /**
     * Start and end come straight from SensorHubAodControl, with the general configured step.
     */
    @Override
    public ProtectorParas getPorscheProtectorPara() {
        ProtectorParas protectorParas = new ProtectorParas();
        protectorParas.setStart(SensorHubAodControl.getPorscheProtectStart());
        protectorParas.setEnd(SensorHubAodControl.getPorscheProtectEnd());
        protectorParas.setStep(AodConfig.getAbiMoveStep());
        return protectorParas;
    }

    /**
     * With a screen height H, the band runs from H - 110dp (18 + 92) to H - 42dp, which gives 68dp
     * of travel.
     */
    @Override
    public ProtectorParas getChargingUnfoldTipsProtectorPara() {
        ProtectorParas protectorParas = new ProtectorParas();
        protectorParas.setStart(ScreenParaUtils.getPalauFullScreenHeight()
                - CHARING_UNFOLD_TIPS_HEIGHT - CHARING_UNFOLD_TIPS_MOVE_RANGE);
        protectorParas.setEnd(ScreenParaUtils.getPalauFullScreenHeight() - CHARING_UNFOLD_TIPS_HEIGHT_DOUBLE);
        protectorParas.setStep(AodConfig.getAbiMoveStep());
        return protectorParas;
    }

    @Override
    public void onTimeTick(String action, int lastTimeTickState) {
        // without the base parent view there are no views to update
        if (mBaseParentView == null) {
            HwLog.warn(TAG, "onTimeTick get null base parent view.");
            return;
        }
        // On each tick this rescales the base area and sets its top margin to 95% of the
        // full-screen base top; for example, 400 px becomes 380.
        if (BigBoldUtil.isSupportKeyguardAnimation()) {
            View view = mBaseParentView.findViewById(R.id.base_view_area);
            if (view != null) {
                BigBoldUtil.scaleBaseView(mContext, view, null, false);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                    float oriTop = (float) FullScreenUtil.getFullScreenBaseTop(mContext, mThemeInfo);
                    layoutParams.topMargin = (int) (0.95f * oriTop);
                    view.setLayoutParams(layoutParams);
                }
            }
        }
        long updateInterval = SystemClock.elapsedRealtime() - mLastViewUpdatePoint;
        HwLog.info(TAG, "onTimeTick get action: " + action + ", reason: "
                + lastTimeTickState + ", updateInterval: " + updateInterval);
        // A "refresh" redraws only if more than one second has passed or the reason is 2 or 3;
        // otherwise it falls through to the warning branch.
        if ("refresh".equals(action) && (updateInterval > UPDATE_INTERVAL
                || lastTimeTickState == 3
                || lastTimeTickState == 2)) {
            boolean transFont = true;
            // In the bal fold state or the reverse-colour state the private copy is drawn, so the
            // font colour set by resetThemeFontColor is kept. Otherwise the chosen theme is read
            // again.
            final HwThemeInfo chosenThemeInfo = ApFoldUtil.isBalFoldState()
                    ? mThemeInfo
                    : FullScreenUtil.isFullScreenAodNeedReverseColor(mContext)
                    ? mThemeInfo
                    : ThemeParserUtils.getChosenThemeInfo(mContext);
            BitmapTransManager.updateViews(mContext, mBaseParentView, chosenThemeInfo, false, false,
                    false, transFont);
            updateNotificationViewVisible();
            // The stamp is taken after the redraw, so the interval is measured from when this
            // refresh finished.
            mLastViewUpdatePoint = SystemClock.elapsedRealtime();
            // Replays the animation for avatar themes when adjustAvatarHourChange returns true,
            // and on every refresh for weather themes; onPlayAnimation still skips it if one is
            // running.
            if ((mThemeInfo.getIsAvatar() && FestivalStateManager.getInstance(mContext).adjustAvatarHourChange())
                    || mThemeInfo.isWeatherAod()) {
                onPlayAnimation();
            }
        } else if ("refresh_with_animation".equals(action)) {
            HwLog.info(TAG, "updateViews DIGITAL_WIDGETS.");
            updateViews(CLOCK_WIDGETS);
            onBatteryChange();
            onPlayAnimation();
            hidLastFireFrame();
        } else {
            HwLog.warn(TAG, "onTimeTick get unknown action: " + action + ", or skip refresh.");
        }
    }

    @Override
    public void onNewNotification() {
        // Themes that hide battery and notifications skip the redraw entirely.
        if (!UiUtils.isShowBatteryAndNotification(mThemeInfo)) {
            HwLog.info(TAG, "onNewNotification no need to update");
            return;
        }
        updateViews(NOTIFICATION_WIDGETS);
        updateNotificationViewVisible();
    }

    /**
     * Does nothing when no view has been inflated.
     */
    private void updateNotificationViewVisible() {
        if (mBaseParentView == null) {
            return;
        }
        View notificationView = mBaseParentView.findViewById(R.id.notification_line);
        if (notificationView instanceof NotificationGroupView) {
            ((NotificationGroupView) notificationView).setNotificationViewVisible(true);
        }
    }

    @Override
    public void onBatteryChange() {
        if (!UiUtils.isShowBatteryAndNotification(mThemeInfo)) {
            HwLog.info(TAG, "onBatteryChange no need to update");
            return;
        }
        updateViews(BATTERY_WIDGETS);
    }

    /**
     * Clears both the local flag and the static flag on SwitchTimeStyleActivity, so the next
     * request can start an animation.
     */
    @Override
    public void onPlayAnimationEnd() {
        mIsAnimationRunning.set(false);
        SwitchTimeStyleActivity.setAnimationRunning(false);
    }

    /**
     * Plays nothing when the theme is not animatable or when either running flag is set. The local
     * flag is set before starting so that a request arriving during the start is ignored. Type
     * 1000 animates the analog clock widgets through the shared listener; in dual mode the flag is
     * cleared at once so it cannot block later requests. Other types animate the background image.
     */
    @Override
    public void onPlayAnimation() {
        boolean needToPlayAnimation = mThemeInfo.getAnimationable();
        boolean isPlaying = mIsAnimationRunning.get() || SwitchTimeStyleActivity.isAnimationRunning();
        HwLog.info(TAG, "onPlayAnimation mIsAnimationRunning:" + needToPlayAnimation
                + ", " + isPlaying + ", " + mIsAnimationRunning.get());
        if (!needToPlayAnimation || isPlaying) {
            return;
        }
        mIsAnimationRunning.set(true);
        if (mThemeInfo.getType() == 1000) {
            updateViews(ANALOG_WIDGETS, true, true, mAnimationListener);
            if (MultiDpiUtil.isDual(mContext)) {
                mIsAnimationRunning.set(false);
            }
        } else {
            if (DiyUtils.isDiyStyle(mThemeInfo.getType()) || LongTakeUtils.isLongTakeTheme(mThemeInfo)) {
                ThemeInfoExtra infoExtra = mThemeInfo.getInfoExtra();
                // A user picture with image type 2 has no frames, so the flag set above has to be
                // cleared before returning.
                if (infoExtra != null && infoExtra.getImageType() == 2) {
                    HwLog.warn(TAG, "onPlayAnimation user custom picture is not animation.");
                    mIsAnimationRunning.set(false);
                    return;
                }
            }
            View backgroundView = mBaseParentView.findViewById(R.id.background_theme_image);
            if (mThemeInfo.getType() == 201
                    && ApFoldUtil.isHalfFoldState()) {
                // when half folded the avatar animation runs on the avatar background
                View foldScreenAvatarBgView = mBaseParentView.findViewById(R.id.background_avatar_image);
                if (foldScreenAvatarBgView instanceof ImageView) {
                    backgroundView = foldScreenAvatarBgView;
                }
            }
            // Brings the busy background and mask up to date before the avatar frames start.
            updateAvatarBusyBg();
            AnimationUtils.runAnimation(mContext, mThemeInfo, backgroundView, mAnimationListener,
                    true, true);
        }
    }

    /**
     * Keeps the running flag in step with the frame animation before passing each event on to the
     * base listener.
     */
    private class AnimationListener extends FrameAnimationListener {
        @Override
        public void onAnimationStart() {
            mIsAnimationRunning.set(true);
            super.onAnimationStart();
        }

        @Override
        public void onAnimationEnd(View view) {
            mIsAnimationRunning.set(false);
            super.onAnimationEnd(view);
        }
    }

    /**
     * Clears both running flags; called before each inflation.
     */
    private void resetRunningFlag() {
        mIsAnimationRunning.set(false);
        SwitchTimeStyleActivity.setAnimationRunning(false);
    }

    /**
     * Changes views only when the avatar action has changed since the last call, and the stored
     * action is updated even if the two image views are missing. A path containing the marker
     * string shows the busy background and hides the mask; any other path, including an empty one,
     * does the reverse.
     */
    private void updateAvatarBusyBg() {
        if (mThemeInfo == null || mBaseParentView == null) {
            HwLog.warn(TAG, "updateAvatarBusyBg mThemeInfo or mBaseParentView is null");
            return;
        }
        if (!mThemeInfo.getIsAvatar()) {
            HwLog.info(TAG, "updateAvatarBusyBg is not avatar style name");
            return;
        }
        int curAvatarAction = AvatarHelper.getCurrentAvatarAction();
        if (mLastAvatarAction != curAvatarAction) {
            mLastAvatarAction = curAvatarAction;
            ImageView avatarBusyBg = mBaseParentView.findViewById(R.id.avatar_busy_background);
            ImageView avatarMask = mBaseParentView.findViewById(R.id.avatar_mask);
            if (avatarBusyBg != null && avatarMask != null) {
                String avatarPath = AvatarHelper.getNewAvatarActionPath(mThemeInfo.getStyleName());
                HwLog.info(TAG, "updateAvatarBusyBg avatarPath " + avatarPath);
                if (!TextUtils.isEmpty(avatarPath) && avatarPath.contains("10010001")) {
                    avatarBusyBg.setVisibility(View.VISIBLE);
                    avatarMask.setVisibility(View.GONE);
                } else {
                    avatarBusyBg.setVisibility(View.GONE);
                    avatarMask.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Clears the local flag and the animation state in AodApStateManager, but keeps
     * mBaseParentView, so a later onViewCreated returns early in getBaseView without filling
     * targets.
     */
    @Override
    public void onViewDestroy() {
        mIsAnimationRunning.set(false);
        AodApStateManager.getInstance(mContext).setAnimationStartTime(0);
        AodApStateManager.getInstance(mContext).setAnimationRunning(false);
    }

    /**
     * Plain redraw: no animation and a null listener.
     */
    private void updateViews(int[] widgetIds) {
        updateViews(widgetIds, false, false, null);
    }

    /**
     * Returns without doing anything if the context, theme or parent view is missing. Each
     * matching widget receives a new ConfigManager as its tag and the given listener, null in the
     * plain overload, before redrawing from mThemeInfo.
     */
    private void updateViews(int[] widgetIds, boolean isAnimation, boolean playOnce,
                             FrameAnimation.IAnimationListener animationListener) {
        if (mContext == null || mThemeInfo == null || mBaseParentView == null) {
            HwLog.warn(TAG, "updateViews get null params");
            return;
        }
        for (int viewId : widgetIds) {
            View view = mBaseParentView.findViewById(viewId);
            if (view instanceof ICustomWidget) {
                view.setTag(new ConfigManager(mContext));
                ((ICustomWidget) view).setAnimationListener(animationListener);
                ((ICustomWidget) view).updateContent(mThemeInfo, true, false, isAnimation, playOnce);
            }
        }
    }

    /**
     * Acts only for the fluid fire analog style and only when SwitchTimeStyleActivity reports no
     * running animation. It then clears the leftover bitmap on the clock image views. In dual mode
     * both clock views must exist, or neither is cleared; otherwise only the current clock is
     * cleared.
     */
    private void hidLastFireFrame() {
        HwThemeInfo chosenThemeInfo = ThemeParserUtils.getChosenThemeInfo(mContext);
        if (chosenThemeInfo == null) {
            return;
        }

        boolean isFireStyle = "fluidFireAnalogClock".equals(chosenThemeInfo.getStyleName());
        boolean isDual = LocationManager.getInstance(mContext).isDualClock();
        HwLog.info(TAG, "hidLastFireFrame isDual: " + isDual);
        if (!isFireStyle || SwitchTimeStyleActivity.isAnimationRunning()
                || mBaseParentView == null) {
            return;
        }
        View currentView = mBaseParentView.findViewById(R.id.current_analog_clock);
        View homeView = mBaseParentView.findViewById(R.id.home_analog_clock);

        ImageView currentImageView = currentView != null && currentView instanceof ImageView
                ? (ImageView) currentView : null;
        ImageView homeImageView = homeView != null && homeView instanceof ImageView
                ? (ImageView) homeView : null;

        if (isDual) {
            if (currentImageView != null && homeImageView != null) {
                currentImageView.setImageBitmap(null);
                homeImageView.setImageBitmap(null);
            }
        } else if (currentImageView != null){
            currentImageView.setImageBitmap(null);
        }
    }

    /**
     * With isNeedAnim, the black text colour resource is used; otherwise the configured AOD font
     * colour is used. The colour is stored on the private theme copy, and the reverse-colour views
     * under rootView are redrawn with it. Nothing happens until onViewCreated has produced a view.
     */
    @Override
    public void resetThemeFontColor(Context context, ViewGroup rootView, ViewGroup[] targets,
            boolean isNeedAnim) {
        if (mThemeInfo == null || mContext == null || mBaseParentView == null) {
            return;
        }
        int fontColor = isNeedAnim
                ? context.getColor(R.color.full_screen_text_black_color)
                : AodConfig.getAodThemeFontColor(context);
        mThemeInfo.setFontColor(fontColor);
        BitmapTransManager.updateReverseColorViews(context, rootView, mThemeInfo, isNeedAnim);
    }

    /**
     * Returns true only for style types 11 and 13.
     */
    private boolean isPatternClockStyle(int styleType) {
        return styleType == 11 || styleType == 13;
    }
}
