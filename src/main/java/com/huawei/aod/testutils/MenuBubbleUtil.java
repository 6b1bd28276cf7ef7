/*
 * Keeps one shared popup bubble that shows a short text beside a number picker view, on behalf of
 * any caller. showBubbleAtNumberPickView turns a picker identifier and value into a string
 * resource and hands it to show. show clears any shown bubble and schedules showBubble on the
 * main-looper handler after a 200 ms delay. showBubble measures the bubble and places it beside
 * the target view. dismiss cancels a pending show as well as hiding a visible bubble.
 * mNumberPickViewValue keeps the last value seen, so a repeat call can leave a bubble that is
 * already showing alone.
 */
package com.huawei.aod.testutils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.aod.R;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Menu bubble util.
 */
public class MenuBubbleUtil {
    private static final String TAG = "MenuBubbleUtil";
    private final PopupWindow mPopupWindow;
    private final TextView mBubbleText;
    private final Handler mHandler;
    private final Map<Integer, Integer> mMcctValueMap;
    private int mNumberPickViewValue;
    private static final int SHOW_BUBBLE_DELAY = 200;

    private static final int D93_VALUE = 9300;
    private static final int K6500_VALUE = 6500;
    private static final int K7000_VALUE = 7000;

    private static final int LOCATION_ARRAY_SIZE = 2;
    private static final int LOCATION_INDEX_X = 0;
    private static final int LOCATION_INDEX_Y = 1;

    private MenuBubbleUtil() {
        View view = View.inflate(GlobalContext.getContext() , R.layout.full_screen_signature_widget, null);
        mBubbleText = view.findViewById(R.id.signature_view);
        mBubbleText.setBackgroundResource(R.drawable.astronaut_0);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup takes the size of its inflated
        // content.
        mPopupWindow = new PopupWindow(view, -2, -2);
        // Only the keys 6500, 9300 and 7000 have a text; any other colour-temperature value hides
        // the bubble.
        mMcctValueMap = new HashMap<>();
        mMcctValueMap.put(K6500_VALUE, R.string.open);
        mMcctValueMap.put(D93_VALUE, R.string.cancel);
        mMcctValueMap.put(K7000_VALUE, R.string.delete);
        // The handler is bound to the main looper, so the delayed showBubble runs on the UI thread
        // whatever thread calls show.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Get single Instance.
     */
    public static MenuBubbleUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Show bubble at number picker view.
     */
    public void showBubbleAtNumberPickView(View view, int value, String identify) {
        if (view == null || identify == null) {
            return;
        }
        // If the value has not changed, or the identifier is one of the two detail-adjust ones, a
        // bubble that is already showing is left as it is. For example, two calls with the
        // colour-temperature identifier and 6500 return early the second time.
        if (value == mNumberPickViewValue ||
                Objects.equals(identify, "Constants.IDENTIFY.DARK_DETAIL_ADJUST")
                || Objects.equals(identify, "Constants.IDENTIFY.BRIGHT_DETAIL_ADJUST")) {
            if (isShowing()) {
                return;
            }
        }
        // The value is recorded before the switch, so it is stored even when the branch below then
        // dismisses.
        mNumberPickViewValue = value;
        switch (identify) {
            case "Constants.IDENTIFY.COLOR_TEMP_VALUE":
                if (!mMcctValueMap.containsKey(value)) {
                    HwLog.info(TAG, "value map do not contains key: d, hide bubble");
                    dismiss();
                    return;
                }
                // get cannot return null here because containsKey was checked just above.
                show(view, GlobalContext.getContext().getString(mMcctValueMap.get(value)));
                break;
            case "Constants.IDENTIFY.DARK_DETAIL_ADJUST":
                HwLog.info(TAG, "tv menu item name is DarkDetailAdjust");
                show(view, GlobalContext.getContext().getString(R.string.delete));
                break;
            case "Constants.IDENTIFY.BRIGHT_DETAIL_ADJUST":
                HwLog.info(TAG, "tv menu item name is BrightDetailAdjust");
                show(view, GlobalContext.getContext().getString(R.string.cancel));
                break;
            default:
                // Any identifier not matched above hides the bubble.
                dismiss();
        }
    }

    /**
     * External call to show tips.
     *
     * @param targetView target view
     * @param tips The tips should show.
     */
    public void show(View targetView, String tips) {
        // A view with no window token is not attached to a window, so the popup has nothing to
        // anchor to.
        if (targetView == null || targetView.getWindowToken() == null) {
            HwLog.info(TAG, "invalid targetView");
            return;
        }
        if (isShowing()) {
            dismiss();
        }
        // Because the old bubble has already been dismissed, an empty tip works as a hide.
        if (TextUtils.isEmpty(tips)) {
            HwLog.info(TAG, "tips is empty");
            return;
        }
        // Dropping pending posts means several calls within 200 ms show only the last tip.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> showBubble(targetView, tips), SHOW_BUBBLE_DELAY);
    }

    private void showBubble(View targetView, String tips) {
        // Checked again because the view may have been detached during the delay.
        if (targetView == null || targetView.getWindowToken() == null) {
            HwLog.info(TAG, "invalid targetView");
            return;
        }
        int[] location = new int[LOCATION_ARRAY_SIZE];
        targetView.getLocationOnScreen(location);
        HwLog.info(TAG, "location x: %d, y: %d");
        mBubbleText.setText(tips);
        int targetViewHeight = targetView.getHeight();
        int targetViewWidth = targetView.getWidth();
        // A measure spec of 0 is UNSPECIFIED, so the content reports its natural height before the
        // popup is ever shown.
        mPopupWindow.getContentView().measure(0, 0);
        int popupWindowHeight = mPopupWindow.getContentView().getMeasuredHeight();
        HwLog.info(TAG, "show, " +
                "targetViewHeight: %d, targetViewWidth: %d, popupWindowHeight: %d");
        // showAsDropDown measures from the anchor's left edge, so an offset of the width plus the
        // dimension starts the bubble that far to the right of the anchor's right edge.
        int xoff = targetViewWidth + targetView.getResources().getDimensionPixelOffset(R.dimen.dual_numble_height_mid);
        // Center the bubble vertically on the target view
        int yoff = -(targetViewHeight / 2 + popupWindowHeight / 2);
        HwLog.info(TAG, "xOffset: %d, yOffset: %d");
        // The drop-down sits below the anchor's bottom edge before offsets apply. Example: anchor
        // 100 px high and bubble 40 px high give yoff = -70, so the bubble's top is 30 px below
        // the anchor's top and its centre lines up with the anchor's centre.
        mPopupWindow.showAsDropDown(targetView, xoff, yoff);
    }

    /**
     * Judge whether mPopupWindow is showing.
     *
     * @return whether mPopupWindow is showing.
     */
    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * Dismiss the tips.
     */
    public void dismiss() {
        // Removing callbacks first stops a show that is still waiting in its 200 ms delay from
        // appearing after dismiss.
        mHandler.removeCallbacksAndMessages(null);
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The instance is created when getInstance first touches this holder class, and class
     * initialization makes that creation happen only once.
     */
    private static class SingletonHolder {
        private static final MenuBubbleUtil INSTANCE = new MenuBubbleUtil();
    }
}
