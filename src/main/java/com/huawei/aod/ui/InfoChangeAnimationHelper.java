/*
 * Animates the switch when the date or notification area of the screen is shown or hidden. Listed
 * views are copied into an overlay held by ViewGroupOverlayManager and the real views are made
 * transparent. The copies' alpha, translationY and sometimes translationX are then animated toward
 * where the real views now sit on screen. startAnimation builds the AnimatorSet through
 * getInfoChangeAnimator, which runs prepareOverlay itself. A normal end clears the overlay and
 * restores the real views' alpha. The three id lists drive copying, hiding, restoring and
 * animating, while the theme type from setHwThemeInfo decides how the wallpaper is handled.
 */
package com.huawei.aod.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.huawei.aod.R;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.CapsuleAdjustmentUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;

import java.util.ArrayList;

/**
 *  zoomIn/out info change animation helper class
 */

public class InfoChangeAnimationHelper {
    private static final String TAG = "InfoChangeAnimationHelper";
    private static final String ALPHA_PROPERTY = "alpha";
    private static final String TRANS_Y_PROPERTY = "translationY";
    private static final String TRANS_X_PROPERTY = "translationX";
    private static final String STYLE_NAME_ROBOT = "digitAndRobotBackground";
    private static final String STYLE_NAME_FLOWER = "digitAndFlowerBackground";

    /**
     * getLocationOnScreen fills a two-slot array with x at index 0 and y at index 1.
     */
    private static final int LOCATION_LENGTH = 2;
    private View mRootView;
    private AnimatorSet mAnimatorSet;
    private String mStyleName = "";
    /**
     * Frame animation taken from the wallpaper view and stopped while it is copied;
     * runThemeImageAnimation restarts it after a normal end.
     */
    private AnimationDrawable mThemeBackgroundDrawable;
    private static final long ANIMATION_DURATION = 500L;
    private static final float NORMAL_ANIMATION_ALPHA = 1.0f;
    private static final float INTERACT_ANIMATION_ALPHA = 0.7f;
    /**
     * ARGB black whose alpha byte is 0x4D (77 of 255, about 30% opaque).
     */
    private static final int MASK_COLOR = 0x4D000000;
    /**
     * Set by startPrepareAnimation and cleared in onAnimationStart; while true, an end callback
     * does not clean up the overlay.
     */
    private boolean mIsStartingAnimation = false;
    /**
     * RUNNING is set in onAnimationStart, PAUSE in onAnimationCancel, and STOP only on a normal
     * end.
     */
    private AnimationState mAnimationState = AnimationState.STOP;
    /**
     * Created once per helper and reused as the overlay mask on every updateAnimMask call.
     */
    private ImageView mMaskView;
    private HwThemeInfo mHwThemeInfo;
    private Bitmap mDiyBitmap;
    private ViewGroupOverlayManager mOverlayManager;
    private Listener mChangeImgPickListener;
    // 界面元素主类型为时间
    private final ArrayList<Integer> mOtherViewIds = new ArrayList<>(10);
    // 界面元素主类型为数据
    private final ArrayList<Integer> mDataViewIds = new ArrayList<>(4);
    // 界面元素为通知
    private final ArrayList<Integer> mNotificationIds = new ArrayList<>(1);
    /**
     * Static, so it is shared by every instance; getTransAnimators reads it to decide which view
     * also moves horizontally.
     */
    private static AnimationType mAnimationType;

    public InfoChangeAnimationHelper(ViewGroup rootView) {
        init(rootView);
    }

    /**
     * Each list is cleared before it is filled, so the ids appear once even if init runs again.
     */
    private void init(ViewGroup rootView) {
        mOverlayManager = new ViewGroupOverlayManager(rootView);
        mRootView = rootView;
        mMaskView = new ImageView(mRootView.getContext());
        mOtherViewIds.clear();
        mOtherViewIds.add(R.id.background_theme_image);
        mOtherViewIds.add(R.id.background_container);
        mOtherViewIds.add(R.id.decoration_mask_image);
        mOtherViewIds.add(R.id.decoration_theme_image);
        mOtherViewIds.add(R.id.gesture_note);
        mOtherViewIds.add(R.id.change_img_pick_new);
        mOtherViewIds.add(R.id.current_digital_clock);
        mOtherViewIds.add(R.id.home_digital_clock);
        mOtherViewIds.add(R.id.current_location_view);
        mOtherViewIds.add(R.id.home_location_view);
        mOtherViewIds.add(R.id.view_single_clock);
        mOtherViewIds.add(R.id.view_china_bird_home);
        mOtherViewIds.add(R.id.view_china_bird_current);
        mOtherViewIds.add(R.id.art_signature_text_view);

        mDataViewIds.clear();
        mDataViewIds.add(R.id.current_date_view);
        mDataViewIds.add(R.id.current_lunar_date_view);
        mDataViewIds.add(R.id.local_date_view);
        mDataViewIds.add(R.id.home_date_view);
        mDataViewIds.add(R.id.dual_location_view);
        mDataViewIds.add(R.id.fold_home_location_view);
        mDataViewIds.add(R.id.fold_current_location_view);

        mNotificationIds.clear();
        mNotificationIds.add(R.id.battery_view_container);
    }

    /**
     * Example: isCloseChanged=true and isDateHide=true gives SHOW_DATE; isCloseChanged=false and
     * isNotificationViewHide=false gives HIDE_NOTIFICATION. The result is also kept in the static
     * field for later translation animators.
     */
    public static AnimationType getAnimationType(boolean isCloseChanged, boolean isDateHide,
            boolean isNotificationViewHide) {
        if (isCloseChanged) {
            mAnimationType = isDateHide ? AnimationType.SHOW_DATE : AnimationType.HIDE_DATE;
        } else {
            mAnimationType = isNotificationViewHide
                    ? AnimationType.SHOW_NOTIFICATION
                    : AnimationType.HIDE_NOTIFICATION;
        }
        return mAnimationType;
    }

    // 获取壁纸底部位置
    private int getBackgroundBottom(View panelContainer) {
        if (panelContainer == null) {
            return 0;
        }

        // “手势导航”内容单独处理
        View noteText = mRootView.findViewById(R.id.note_text);
        if (noteText != null && noteText.getVisibility() == View.VISIBLE) {
            return getYLocationOnScreen(noteText);
        }

        // 底部黑色面板底部或者右移盒子底部
        View view = panelContainer.findViewById(R.id.back_board);
        view = view == null? panelContainer.findViewById(R.id.style_introduction_text) : view;
        view = view == null? panelContainer : view;
        return getYLocationOnScreen(view);
    }

    /**
     * 更新其他界面元素下蒙层范围
     *
     * @param decorationView 壁纸下蒙层
     * @param panelContainer 中下区域
     */
    public void updateAnimMask(View decorationView, View panelContainer) {
        if (decorationView == null || panelContainer == null) {
            HwLog.info(TAG, "updateAnimMask is null or panelContainer is null");
            return;
        }
        View animMaskContainer = mRootView.findViewById(R.id.background_mask);
        if (animMaskContainer == null) {
            return;
        }

        // 此处需重置蒙层位置和尺寸保证每次偏移正确
        animMaskContainer.setAlpha(0);
        int[] location = new int[LOCATION_LENGTH];
        decorationView.getLocationOnScreen(location);
        int top = location[1] + decorationView.getHeight();
        int bottom = getBackgroundBottom(panelContainer);
        mMaskView.setBackgroundColor(MASK_COLOR);
        Rect maskRect = new Rect(0, top, decorationView.getMeasuredWidth(), bottom);
        mOverlayManager.addView(mMaskView, R.id.background_mask, true, maskRect);
        // Keeps the change-image button above the new mask so it stays visible and reachable.
        mOverlayManager.bringToFront(R.id.change_img_pick_new);
        mChangeImgPickListener.changeImgPickUpdate(mOverlayManager
                    .getViewInOverlay(R.id.change_img_pick_new));
    }

    /**
     * 将界面元素复制到overlay内
     *
     * @param isShow 是否为隐显动画，否则是切换动画
     */
    private void copyViewsToOverlay(boolean isShow) {
        for (Integer id : mOtherViewIds) {
            // 换图按钮只在非DIY、非长镜头且按钮可见时拷贝
            boolean isNoInterface = isDiy() || isLongTake() || !isChangeButtonVisibility();
            if (id == R.id.change_img_pick_new && isNoInterface) {
                continue;
            }
            if (isNeedUseOvelay(id)) {
                continue;
            }
            if (id == R.id.background_theme_image) {
                if (isDiy() || isLongTake()) {
                    mOverlayManager.setDiyBitmap(mDiyBitmap);
                    mOverlayManager.copyViewToOverlay(R.id.background_container,
                            true, isDiy(), isLongTake());
                } else {
                    copyThemeImageToOverlay(id);
                }
            } else {
                if ((id == R.id.decoration_mask_image
                            || id == R.id.decoration_theme_image)
                            && isLongTake()) {
                    mOverlayManager.copyViewToOverlay(id, isShow, false, false);
                }
                mOverlayManager.copyViewToOverlay(id, isShow, false, false);
            }
        }
        copyDataViewToOverlay(isShow);
        copyNotificationViewToOverlay(isShow);
    }

    /**
     * Uses the same test as copyThemeImageToOverlay, so hideRealViews hides the wallpaper only
     * when it was copied. Example: clock at y 400 and image at y 300 gives false, and the original
     * wallpaper stays shown.
     */
    private boolean isNeedCopyTheme() {
        View imageView = mRootView.findViewById(R.id.background_theme_image);
        View clock = mRootView.findViewById(R.id.current_digital_clock);
        if (!(imageView instanceof ImageView) || clock == null) {
            return false;
        }
        int backY = getYLocationOnScreen(clock);
        int themeY = getYLocationOnScreen(imageView);
        // 右移、左移背景图位置会在时间点以上，移除壁纸copy
        return themeY > backY;
    }

    private int getXLocationOnScreen(View view) {
        if (view == null) {
            return 0;
        }
        int[] location = new int[LOCATION_LENGTH];
        view.getLocationOnScreen(location);
        return location[0];
    }

    private int getYLocationOnScreen(View view) {
        if (view == null) {
            return 0;
        }
        int[] location = new int[LOCATION_LENGTH];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Copies the wallpaper only when its top is below the clock's top. An AnimationDrawable
     * background is stopped and kept so it can be restarted after the animation ends.
     */
    private void copyThemeImageToOverlay(int id) {
        View imageView = mRootView.findViewById(id);
        View clock = mRootView.findViewById(R.id.current_digital_clock);
        if (!(imageView instanceof ImageView) || clock == null) {
            return;
        }
        int backY = getYLocationOnScreen(clock);
        int themeY = getYLocationOnScreen(imageView);
        // 右移、左移背景图位置会在时间点以上，移除壁纸copy
        if (themeY <= backY) {
            return; 
        }
        Drawable background = imageView.getBackground();
        if (background instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) background;
            drawable.stop();
            mThemeBackgroundDrawable = drawable;
        }
        mOverlayManager.copyViewToOverlay(R.id.background_theme_image, true, false, false);
    }

    /**
     * 拷贝数据元素
     */
    private void copyDataViewToOverlay(boolean isShow) {
        for (Integer id : mDataViewIds) {
            mOverlayManager.copyViewToOverlay(id, isShow, false, false);
        }
    }

    /**
     * 拷贝通知元素
     */
    private void copyNotificationViewToOverlay(boolean isShow) {
        for (Integer id : mNotificationIds) {
            mOverlayManager.copyViewToOverlay(id, isShow, false, false);
        }
    }

    // 是否为中间页面副界面
    private boolean isChangeButtonVisibility() {
        View changeButton = mRootView.findViewById(R.id.change_img_container);
        return changeButton != null && changeButton.getVisibility() == View.VISIBLE;
    }

    /**
     * Two theme type codes count as DIY; with no theme info set, the theme is never DIY.
     */
    private boolean isDiy() {
        if (mHwThemeInfo == null) {
            return false;
        }
        return mHwThemeInfo.getType() == 153
                   || mHwThemeInfo.getType() == 173;
    }

    private boolean isLongTake() {
        if (mHwThemeInfo == null) {
            return false;
        }
        return mHwThemeInfo.getType() == 193;
    }

    /**
     * 动画设置透明度动画
     *
     * @param endAlpha 结束时透明度
     * @return 返回动画集
     */
    private ArrayList<Animator> getAlphaAnimators(float endAlpha) {
        ArrayList<Integer> animViewIds = new ArrayList<>();
        animViewIds.addAll(mDataViewIds);
        animViewIds.addAll(mNotificationIds);
        if (!MultiDpiUtil.isDual(mRootView.getContext())
                    && CapsuleAdjustmentUtils.isNewBaseStyle(mHwThemeInfo)) {
            animViewIds.add(R.id.current_digital_clock);
        }
        prepareOverlay(false);
        ArrayList<Animator> alphaAnimatorSet = new ArrayList<>();
        for (Integer id : animViewIds) {
            View realView = mRootView.findViewById(id);
            View overlayView = mOverlayManager.getViewInOverlay(id);
            // 检查在已存在对应的overlay View中查找alpha
            if (realView == null || overlayView == null) {
                continue;
            }
            float startAlpha = overlayView.getAlpha() * endAlpha;
            float targetAlpha = realView.getVisibility() != View.VISIBLE ? 0 : endAlpha;
            ObjectAnimator animator = ObjectAnimator.ofFloat(overlayView, ALPHA_PROPERTY,
                    startAlpha, targetAlpha);
            animator.setDuration(ANIMATION_DURATION);
            alphaAnimatorSet.add(animator);
        }
        return alphaAnimatorSet;
    }

    // 计算电量、日期、大字图标的位移偏移量，计算公式：目标View上下左右位置-过渡View上下左右位置
    private ArrayList<Animator> getTransAnimators() {
        ArrayList<Integer> animViewIds = new ArrayList<>();
        animViewIds.addAll(mOtherViewIds);
        animViewIds.addAll(mDataViewIds);
        animViewIds.addAll(mNotificationIds);
        ArrayList<Animator> transAnimatorSet = new ArrayList<>();
        for (Integer id : animViewIds) {
            View realView = mRootView.findViewById(id);
            View overlayView = mOverlayManager.getViewInOverlay(id);

            // 检查在已存在对应的overlay View中查找translation
            if (realView == null || overlayView == null
                || realView.getVisibility() != View.VISIBLE
                || (id == R.id.current_digital_clock
                     && !MultiDpiUtil.isDual(mRootView.getContext())
                     && CapsuleAdjustmentUtils.isNewBaseStyle(mHwThemeInfo))) {
                continue;
            }
            int endTransY = getYLocationOnScreen(realView)
                    - getYLocationOnScreen(overlayView)
                    + (int) overlayView.getTranslationY();
            ObjectAnimator animator = ObjectAnimator.ofFloat(overlayView, TRANS_Y_PROPERTY,
                    overlayView.getTranslationY(), endTransY);
            animator.setDuration(ANIMATION_DURATION);

            // 遮挡物在overlay外部，主窗口内同款动画
            if (isNeedUseOvelay(id)) {
                animator = ObjectAnimator.ofFloat(realView, TRANS_Y_PROPERTY,
                        realView.getTranslationY(), endTransY);
            }

            if (id == R.id.local_date_view && realView.getVisibility() == View.VISIBLE
                && (mAnimationType == AnimationType.SHOW_NOTIFICATION
                    || mAnimationType == AnimationType.HIDE_NOTIFICATION)) {
                transAnimatorSet.add(getXAnimator(realView, overlayView));
            }
            if (id == R.id.battery_view_container && realView.getVisibility() == View.VISIBLE
                && (mAnimationType == AnimationType.SHOW_DATE
                    || mAnimationType == AnimationType.HIDE_DATE)) {
                transAnimatorSet.add(getXAnimator(realView, overlayView));
            }
            transAnimatorSet.add(animator);
        }
        return transAnimatorSet;
    }

    /**
     * Same formula as the vertical case, applied to screen X and translationX.
     */
    private ObjectAnimator getXAnimator(View realView, View overlayView) {
        int endTransX = getXLocationOnScreen(realView)
                - getXLocationOnScreen(overlayView)
                + (int) overlayView.getTranslationX();
        ObjectAnimator animator = ObjectAnimator.ofFloat(overlayView, TRANS_X_PROPERTY,
                overlayView.getTranslationX(), endTransX);
        animator.setDuration(ANIMATION_DURATION);
        return animator;
    }

    /**
     * 动画设置动画
     *
     * @param category 样式类型
     * @return 返回动画集
     */
    private AnimatorSet getInfoChangeAnimator(int category) {
        float endAlpha = NORMAL_ANIMATION_ALPHA;
        if (category == 10) { // 交互界面，比例较小
            endAlpha = INTERACT_ANIMATION_ALPHA;
        }
        ArrayList<Animator> animators = new ArrayList<>();
        animators.addAll(getAlphaAnimators(endAlpha));
        animators.addAll(getTransAnimators());
        // 系统框架提供的插值曲线资源
        Interpolator interpolator = AnimationUtils.loadInterpolator(mRootView.getContext(),
            34078893);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }

    /**
     * For date types, returns the first data view found in list order. Otherwise, or if none is
     * found, returns the battery container, which may be null.
     */
    public View getMainAnimationView(AnimationType animationType) {
        if (animationType == AnimationType.SHOW_DATE || animationType == AnimationType.HIDE_DATE) {
            for (Integer id : mDataViewIds) {
                View view = mRootView.findViewById(id);
                if (view == null) {
                    continue;
                }
                return view;
            }
        }
        return mRootView.findViewById(R.id.battery_view_container);
    }

    /**
     * 启动壁纸动画
     */
    private void runThemeImageAnimation() {
        if (mThemeBackgroundDrawable == null) {
            return;
        }
        if (STYLE_NAME_FLOWER.equals(mStyleName) || STYLE_NAME_ROBOT.equals(mStyleName)) {
            mThemeBackgroundDrawable.run();
        }
    }

    public void setStyleName(String styleName) {
        mStyleName = styleName;
    }

    public void setHwThemeInfo(HwThemeInfo hwThemeInfo) {
        mHwThemeInfo = hwThemeInfo;
    }

    public void setDiyBitmap(Bitmap diyBitmap) {
        mDiyBitmap = diyBitmap;
    }

    /**
     * A cancelled animation (PAUSE) does not count as animating.
     */
    public boolean isAnimating() {
        return mAnimationState == AnimationState.RUNNING;
    }

    /**
     * 隐藏原确定被动画遮挡的元素
     */
    private void hideRealViews() {
        ArrayList<Integer> maskViews = new ArrayList<>();
        maskViews.addAll(mOtherViewIds);
        maskViews.addAll(mDataViewIds);
        maskViews.addAll(mNotificationIds);
        // 不需要拷贝壁纸时保留原壁纸显示
        if (!isNeedCopyTheme()) {
            // The cast makes this call remove(Object) and drop the id value; an int argument would
            // remove by index instead.
            maskViews.remove((Integer) R.id.background_theme_image);
        }
        for (Integer id : maskViews) {
            if (isNeedUseOvelay(id)) {
                continue;
            }
            View target = mRootView.findViewById(id);
            if (target != null) {
                target.setAlpha(0);
            }
        }
        if (isDiy() || isLongTake()) { // 壁纸层级拷贝在其他动画元素上
            View view = mRootView.findViewById(R.id.background_zoom_image);
            if (view != null) {
                view.setAlpha(0);
            }
        }
    }

    /**
     * True only for the art signature view under two theme type codes. Such a view is neither
     * copied nor hidden, and it is moved in the real tree.
     */
    private boolean isNeedUseOvelay(int id) {
        if (mHwThemeInfo == null) {
            return false;
        }
        return id == R.id.art_signature_text_view
                && (mHwThemeInfo.getType() == 108
                    || mHwThemeInfo.getType() == 109);
    }

    /**
     * 打开被隐藏的元素
     */
    private void showRealViews() {
        ArrayList<Integer> maskViews = new ArrayList<>();
        maskViews.addAll(mOtherViewIds);
        maskViews.addAll(mDataViewIds);
        maskViews.addAll(mNotificationIds);
        maskViews.add(R.id.background_mask);
        for (Integer id : maskViews) {
            View target = mRootView.findViewById(id);
            if (target != null) {
                target.setAlpha(1);
            }
        }
        mChangeImgPickListener.changeImgPickUpdate(null);
        if (isDiy() || isLongTake()) { // 壁纸层级拷贝在其他动画图层上
            View view = mRootView.findViewById(R.id.background_zoom_image);
            if (view != null) {
                view.setAlpha(1);
            }
        }
    }

    /**
     * Order matters: real views are hidden, copies are made, and then the mask and the change
     * button are raised so the button ends up above the mask. The listener must be set before this
     * runs.
     */
    public void prepareOverlay(boolean isShow) {
        hideRealViews();
        copyViewsToOverlay(isShow);
        mOverlayManager.bringToFront(R.id.background_mask);
        mOverlayManager.bringToFront(R.id.change_img_pick_new);
        mChangeImgPickListener.changeImgPickUpdate(mOverlayManager
                    .getViewInOverlay(R.id.change_img_pick_new));
    }

    private void onAnimationEnd() {
        mOverlayManager.clear();
        showRealViews();
    }

    /**
     * 取消动画
     *
     * @param styleName 样式名称
     */
    public void cancelAnimation(String styleName) {
        if (mAnimationState == AnimationState.RUNNING && mAnimatorSet != null) {
            mAnimatorSet.cancel();
            if (styleName == null) {
                return;
            }
            if (!styleName.equals(mStyleName)) {
                onAnimationEnd();
            }
        }
        HwLog.info(TAG, "Animation is canceled");
    }

    enum AnimationState {
        RUNNING,
        PAUSE,
        STOP
    }

    enum AnimationType {
        HIDE_DATE,
        SHOW_DATE,
        SHOW_NOTIFICATION,
        HIDE_NOTIFICATION
    }

    /**
     * 开启动画
     */
    public void startAnimation(HwThemeInfo themeInfo) {
        String styleName = themeInfo.getStyleName();
        if (styleName == null) {
            return;
        }
        if (mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
        }
        if (mAnimationState == AnimationState.RUNNING && mAnimatorSet != null) {
            mAnimatorSet.cancel();
            if (!styleName.equals(mStyleName)) {
                onAnimationEnd();
            }
        }
        mStyleName = styleName;

        mAnimatorSet = getInfoChangeAnimator(themeInfo.getCategory());
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimationState = AnimationState.PAUSE;
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancel or a pending start means the overlay must stay in place, so nothing is
                // restored here.
                if (mAnimationState == AnimationState.PAUSE || mIsStartingAnimation) {
                    return;
                }
                mAnimationState = AnimationState.STOP;
                InfoChangeAnimationHelper.this.onAnimationEnd();
                runThemeImageAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mAnimationState = AnimationState.RUNNING;
                mIsStartingAnimation = false;
            }
        });
        mAnimatorSet.start();
    }

    /**
     * 开始prepareOverlay
     */
    public void startPrepareAnimation() {
        mIsStartingAnimation = true;
    }

    /**
     * Must be set before updateAnimMask, prepareOverlay or any animation end, since each of them
     * calls it without a null check.
     */
    public void setChangeImgPickListener(Listener listener) {
        mChangeImgPickListener = listener;
    }

    public long getAnimationDuration() {
        return ANIMATION_DURATION;
    }

    /**
     * Receives the overlay copy of the change-image button, or null once the real views are
     * restored.
     */
    public interface Listener {
        void changeImgPickUpdate(View view);
    }
}
