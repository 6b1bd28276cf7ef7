/*
 * Shows a one-time tip bubble near the top corner of the screen, driven by a handler on the main
 * looper. A caller asks for the tip with showPupupWindow. That method checks a stored boolean and,
 * if the tip is not yet recorded as shown, posts a message that fires after a short delay. The
 * handler then runs toShowPupupWindow, which checks several conditions before placing the popup.
 * dismissPopupWindow closes the popup, stores false under the same key so later requests are
 * skipped, and clears pending messages, while setClickDismiss sets a flag that blocks showing even
 * when a message fires.
 */
package com.huawei.aod;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.UiUtils;

public class AodSettingsTipsController {
    private static final int OFFSET_Y = 8;
    private static final int OFFSET_X = 3;
    private static final int OFFSET_X_SURFACE = 1;
    private static final int SHOW_TIPS = 1;
    private static final int TIME_TO_SHOW_POPUP = 200;
    private static final int THREE = 3;
    private static final int TWO = 2;
    private static final String TAG = "AodSettingsTipsController";
    private static final String SETTINGS_TIPS_SHOW_POP = "aod_settings_access_tips";
    private static final String FIRST_SHOW = "first_show";
    private TextView mPopupTextView;
    private View mContentView;
    private PopupWindow mPopupWindow;
    private boolean mIsClickDismiss = false;
    private Context mContext;
    private int mWindowWidth;
    private Rect mRect;

    /**
     * Bound to the main looper, so the popup is created and shown on the UI thread whichever
     * thread calls showPupupWindow.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_TIPS) {
                toShowPupupWindow();
            }
        }
    };

    /**
     * With a null context nothing is initialised, and the null checks in the other methods make
     * every later call return without showing or storing anything.
     */
    public AodSettingsTipsController(Context context) {
        if (context != null) {
            this.mContext = context;
            initPopupWindow(context);
        }
    }

    private void initPopupWindow(Context context) {
        //初始化窗口数据
        mWindowWidth = UiUtils.getScreenSize(context).x;
        mRect = DisplayUtil.getDisplaySafeInsets();
        LayoutInflater inflater = LayoutInflater.from(context);
        mContentView = inflater.inflate(R.layout.aod_special_style_tips, null);
        mPopupTextView = mContentView.findViewById(R.id.aod_special_style_text);
        // The last argument false makes the popup non-focusable, so it does not take key focus
        // from the activity underneath.
        mPopupWindow = new PopupWindow(mContentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
    }


    /**
     * Reached only from the delayed handler message and does not recheck the stored flag; a
     * dismiss between posting and firing is handled by the message removal in dismissPopupWindow.
     */
    private void toShowPupupWindow() {
        if (mIsClickDismiss) {
            HwLog.info(TAG, "mIsClickDismiss : " + mIsClickDismiss);
            return;
        }
        if (ActivityManager.isUserAMonkey()) {
            //测试中不显示tips
            HwLog.info(TAG, "Monkey testing!");
            return;
        }
        // A finishing or destroyed activity has no usable window for the popup, so it returns
        // early.
        if ((mContext instanceof Activity)
                && (((Activity) mContext).isFinishing()
                || ((Activity) mContext).isDestroyed())) {
            HwLog.warn(TAG, "activity does not exist");
            return;
        }
        if (mPopupTextView == null || mPopupWindow == null) {
            return;
        }
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 2 / 3 = 720 px, whereas 2 / 3 alone would be 0.
        mPopupTextView.setMaxWidth(mWindowWidth * TWO / THREE);//最大宽度窗口的2/3
        mPopupTextView.setText(mContext.getString(R.string.aod_switch_config_tips));
        mPopupTextView.setGravity(Gravity.CENTER_VERTICAL);
        int offsetY;
        int popGravity;
        int offsetX;
        // A nonzero right safe inset is converted to actual pixels and added to a 1 dp margin;
        // without one a plain 3 dp margin is used.
        if (mRect.right != 0) {
            offsetX = MultiDpiUtil.dp2Px(OFFSET_X_SURFACE) +
                    MultiDpiUtil.productStandardPxToActualPx(mContext, mRect.right);
        } else {
            offsetX = MultiDpiUtil.dp2Px(OFFSET_X);
        }
        // The bubble's top sits at status bar plus action bar height, moved up by 8 dp.
        offsetY = UiUtils.getActionBarHeight(mContext) + UiUtils.getStatusBarHeight(mContext) -
                MultiDpiUtil.dp2Px(OFFSET_Y);
        try {
            // Right-to-left layouts mirror the position to the top left, so the x offset is then
            // measured from the left edge instead of the right.
            if (UiUtils.isRTL(mContext)) {
                popGravity = Gravity.TOP | Gravity.LEFT;
                mPopupWindow.showAtLocation(mContentView, popGravity, offsetX, offsetY);
            } else {
                popGravity = Gravity.TOP | Gravity.RIGHT;
                mPopupWindow.showAtLocation(mContentView, popGravity, offsetX, offsetY);
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            HwLog.warn(TAG, "BadTokenException:");
        }
    }

    public boolean getPopShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }

    /**
     * apply writes asynchronously; storing false marks the tip as shown for every later
     * showPupupWindow call.
     */
    public void setShowPopRecord(boolean flag) {
        if (mContext == null) {
            return;
        }
        mContext.getSharedPreferences(SETTINGS_TIPS_SHOW_POP, Context.MODE_PRIVATE)
                .edit().putBoolean(FIRST_SHOW, flag).apply();
    }

    private boolean isFirstShowPopupWindow() {
        if (mContext == null) {
            return false;
        }
        final SharedPreferences sp = mContext.getSharedPreferences(SETTINGS_TIPS_SHOW_POP, Context.MODE_PRIVATE);
        // The key defaults to true, so the tip counts as not yet shown until setShowPopRecord
        // stores a value.
        return sp.getBoolean(FIRST_SHOW, true);
    }

    public void showPupupWindow() {
        if (isFirstShowPopupWindow()) {
            // Removing any pending message first keeps at most one show scheduled; repeated calls
            // within 200 ms restart the delay.
            mHandler.removeMessages(SHOW_TIPS);
            mHandler.sendEmptyMessageDelayed(SHOW_TIPS, TIME_TO_SHOW_POPUP);
        } else {
            HwLog.warn(TAG, "not first show tips");
        }
    }

    public void setClickDismiss(boolean clickDismiss) {
        mIsClickDismiss = clickDismiss;
    }

    public void dismissPopupWindow() {
        if (mPopupWindow != null) {
            HwLog.debug(TAG, " dismissPopupWindow()");
            mPopupWindow.dismiss();
        }
        setShowPopRecord(false);
        // Passing null removes every callback and message on this handler, including a show still
        // waiting to fire.
        mHandler.removeCallbacksAndMessages(null);
    }
}
