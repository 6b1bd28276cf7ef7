/*
 * Adjusts an always-on-display container view for the hollow-out style. handleHollowOutLayout
 * checks the style and dims the battery and notification views. Then, unless the preview animation
 * state is active, the process is the main one or the view is on the keyguard, it shrinks the
 * container to 47% and shifts it upward. The upward shift is measured once, after the first layout
 * pass, and kept in a static field so later calls apply it immediately. restoreHollowOutLayout
 * undoes the scale and shift and hides the background space view.
 */
package com.huawei.aod.hollowout;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.aod.R;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.ProcessUtils;
import com.huawei.aod.utils.UiUtils;

public class HollowOutLayoutManager {

    // 缩小时的大小
    private static final float SCALE_RATIO = 0.47f;

    // 电量和通知角标透明度
    private static final float BATTERY_ALPHA = 0.85f;
    private static final float NOTIFICATION_ALPHA = 0.85f;

    // 缓存计算出的Y轴平移距离
    private static int sTranslationY = 0;

    // 处理容器的应有布局
    public static void handleHollowOutLayout(HwThemeInfo hwThemeInfo, View containerView, boolean isKeyguard) {
        if (containerView == null) {
            return;
        }
        if (!HollowOutUtils.isHollowOutStyle(hwThemeInfo)) {
            return;
        }
        handleBatteryNotificationAlpha(containerView);

        // In PREVIEW or EDIT_TO_PREVIEW only the alpha is applied, and the container keeps its
        // current scale and position.
        if (HollowOutPreviewManager.getInstance().isNeedPlayAnim()) {
            return;
        }

        // Scaling happens only in a non-main process and off the keyguard; otherwise the container
        // stays full size.
        if (ProcessUtils.isMainProcess() || isKeyguard) {
            return;
        }
        handleHollowOutScale(containerView);
    }

    // 处理镂空放大缩小，需要放置成员中避免每次进入都去计算
    public static void handleHollowOutScale(View containerView) {
        if (containerView == null) {
            return;
        }
        // 没有记录过，说明是第一次进入，记录ty
        if (sTranslationY == 0) {
            // Hidden until the shift is known, because the scale below is applied at once and the
            // view would otherwise be drawn shrunk but unshifted.
            containerView.setVisibility(View.INVISIBLE);
            handleSpaceLayout(containerView);
            // Posted so that getTop and getHeight reflect the screen-high layout requested by
            // handleSpaceLayout.
            containerView.post(() -> {
                int translationDisNew = (int) (GlobalContext.getContext().getResources()
                    .getDimension(R.dimen.hollow_out_small_time_margin_to_top));
                // With the default centre pivot, the shift moves the centre to margin plus half
                // the scaled height, so the shrunk view's top lands at the margin. Example: top 0,
                // height 2000, margin 100 gives 100 + 470 = 570, and the shift is -1000 + 570 =
                // -430.
                int translationY = (int) translationDisNew + (int) (containerView.getHeight() / 2 * SCALE_RATIO);
                sTranslationY = -(containerView.getTop() + containerView.getHeight() / 2) + translationY;
                containerView.setTranslationY(sTranslationY);
                containerView.setVisibility(View.VISIBLE);
            });
        } else {
            handleSpaceLayout(containerView);
            containerView.setTranslationY(sTranslationY);
        }
        containerView.setScaleX(SCALE_RATIO);
        containerView.setScaleY(SCALE_RATIO);
    }

    /**
     * Makes the container as tall as the real screen and shows the space view with the
     * rounded-rectangle drawable. It does nothing if either the space view or the layout params
     * are missing.
     */
    private static void handleSpaceLayout(View containerView) {
        View backgroundSpaceView = containerView.findViewById(R.id.background_space);
        if (backgroundSpaceView == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        Point point = UiUtils.getScreenRealSize(GlobalContext.getContext());
        layoutParams.height = point.y;
        containerView.setLayoutParams(layoutParams);
        backgroundSpaceView.setBackgroundResource(R.drawable.hollow_out_round_rectangle_bg);
        backgroundSpaceView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses the scale and shift on the given view. The cached sTranslationY is kept for the
     * next scale call, and the layout height set by handleSpaceLayout is left as it is.
     */
    public static void restoreHollowOutLayout(View electricTimeView) {
        if (electricTimeView == null) {
            return;
        }
        electricTimeView.setScaleX(1);
        electricTimeView.setScaleY(1);
        electricTimeView.setTranslationY(0);

        View backgroundSpaceView = electricTimeView.findViewById(R.id.background_space);
        if (backgroundSpaceView != null) {
            backgroundSpaceView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies 0.85 alpha to whichever of the battery container and the notification line exist; it
     * runs for every hollow-out layout, including during preview.
     */
    public static void handleBatteryNotificationAlpha(View containerView) {
        if (containerView == null) {
            return;
        }
        View batteryContainer = containerView.findViewById(R.id.battery_view_container);
        if (batteryContainer != null) {
            batteryContainer.setAlpha(BATTERY_ALPHA);
        }
        View notificationLine = containerView.findViewById(R.id.notification_line);
        if (notificationLine != null) {
            notificationLine.setAlpha(NOTIFICATION_ALPHA);
        }
    }
}
