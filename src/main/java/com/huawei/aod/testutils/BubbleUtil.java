/*
 * Shows a single text bubble in a PopupWindow above a given view, centred on it. show hides any
 * visible bubble and cancels any pending one, then reads a stored display count and posts
 * showBubble to the main thread after a delay chosen by that count. showBubble measures the bubble
 * and computes the offsets. dismiss cancels pending posts and hides the bubble; all of them share
 * one lazily created instance and one Handler.
 */
package com.huawei.aod.testutils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.aod.R;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.SharedPreferencesUtils;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;

public class BubbleUtil {
    private static final String TAG = "BubbleUtil";

    /**
     * Delays used by show: 150 ms while the stored count is below BUBBLE_SHOW_TIMES_LIMIT, 1500 ms
     * from then on.
     */
    private static final int SHOW_HDMI_TIPS_DELAY = 1500;
    private static final int SHOW_HDMI_TIPS_DEFAULT_DELAY = 150;

    private static final String BUBBLE_HDMI_TIPS_SHOW_TIMES = "bubble_hdmi_2_1_tips_show_times";
    private static final int BUBBLE_SHOW_TIMES_LIMIT = 3;

    private static final int LOCATION_ARRAY_SIZE = 2;
    private static final int LOCATION_INDEX_X = 0;
    private static final int LOCATION_INDEX_Y = 1;
    private static final int HALF = 2;
    private final HwBubbleLayout mHwBubbleLayout;
    private final TextView mBubbleText;
    private final PopupWindow mPopupWindow;
    private final Handler mHandler;

    private BubbleUtil() {
        View view = View
            .inflate(GlobalContext.getContext(), R.layout.full_screen_signature_widget, null);
        mHwBubbleLayout = view.findViewById(R.id.bubble);
        mBubbleText = view.findViewById(R.id.signature_view);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bound to the main looper, so the delayed showBubble runs on the UI thread whatever
        // thread calls show.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static BubbleUtil getInstance() {
        // The holder class is initialised on the first call, so the layout is inflated then, once,
        // under the JVM's class-initialisation guarantee.
        return SingletonHolder.INSTANCE;
    }

    /**
     * should show HDMI 2.1 tips
     *
     * @param showTimes times should show HDMI tips now
     * @return should show hdmi tips or not
     */
    public static boolean shouldShowHdmiTips(Integer showTimes) {
        // isNtTaiShanDevice returns false, so this method returns true for any argument.
        if (isNtTaiShanDevice()) {
            HwLog.info(TAG, "no need to show hdmi2.1 tips");
            return false;
        }
        return true;
    }

    private static boolean isNtTaiShanDevice() {
        return false;
    }

    /**
     * show hdmi tips with target view's width value,
     *
     * @param targetView bubble tips should align with target view
     */
    public void show(View targetView) {
        if (targetView == null) {
            HwLog.info(TAG, "invalid targetViews");
            return;
        }
        if (isShowing()) {
            dismiss();
        }
        // Drops any showBubble still pending from an earlier call, so only the latest target is
        // shown.
        mHandler.removeCallbacksAndMessages(null);

        int showTimes = SharedPreferencesUtils.getInt(targetView.getContext(), " ",
                BUBBLE_HDMI_TIPS_SHOW_TIMES, 0);

        // The count read here only picks the delay: 0 gives 150 ms, 3 gives 1500 ms.
        mHandler.postDelayed(() -> showBubble(targetView, showTimes),
                showTimes < BUBBLE_SHOW_TIMES_LIMIT
                        ? SHOW_HDMI_TIPS_DEFAULT_DELAY
                        : SHOW_HDMI_TIPS_DELAY);
    }

    private void showBubble(View targetView, int showTimes) {
        // The window-token check skips a view that is no longer attached to a window when the
        // delay ends.
        if (targetView == null || targetView.getWindowToken() == null) {
            HwLog.info(TAG, "showBubble invalid targetView");
            return;
        }
        int[] targetViewLocation = new int[LOCATION_ARRAY_SIZE];
        targetView.getLocationOnScreen(targetViewLocation);
        HwLog.info(TAG, "location x: %d, y: %d");
        mBubbleText.setText(R.string.clip_dynamic_img_text);
        mHwBubbleLayout.setArrowDirection(HwBubbleLayout.ArrowDirection.BOTTOM);
        int targetViewHeight = targetView.getHeight();
        int targetViewWidth = targetView.getWidth();
        // Measuring with UNSPECIFIED gives the content's natural size before it is shown, which
        // the offsets below need.
        mPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int popupWindowHeight = mPopupWindow.getContentView().getMeasuredHeight();
        int popupWindowWidth = mPopupWindow.getContentView().getMeasuredWidth();
        HwLog.info(TAG, "show, targetViewHeight: %d, targetViewWidth: %d, "
                + "popupWindowHeight: %d, popupWindowWidth: %d");
        // showAsDropDown anchors at the view's bottom-left, and this shift centres the bubble:
        // popup 300 and view 100 give -100, and odd differences truncate toward zero.
        int x = -(popupWindowWidth - targetViewWidth) / HALF;
        // Lifts the bubble from below the view to above it with a gap: popup 80, view 40 and
        // dimension 12 give -132.
        int y = -(popupWindowHeight + targetViewHeight + targetView.getResources()
                .getDimensionPixelOffset(R.dimen.dual_numble_height_mid));
        HwLog.info(TAG, "xOffset: %d, yOffset: %d");
        mPopupWindow.showAsDropDown(targetView, x, y);
    }

    /**
     * whether the bubble is showing
     *
     * @return whether the bubble is showing
     */
    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * dismiss bubble tips, will do nothing when bubble is not showing
     */
    public void dismiss() {
        // Clearing pending posts first keeps a delayed show from appearing after dismiss.
        mHandler.removeCallbacksAndMessages(null);
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private static class SingletonHolder {
        private static final BubbleUtil INSTANCE = new BubbleUtil();
    }
}
