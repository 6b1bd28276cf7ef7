/*
 * Shows a per-style tip bubble for the selected display style and remembers in shared preferences,
 * keyed by style name, whether each style's tip was already dismissed. A caller first runs one of
 * the title setters, which store the theme info and the text in mTitle. It then calls
 * showPupupWindow, which posts a delayed message on the main looper. When that message fires, the
 * handler asks isFirstShowPopupWindow whether this style still qualifies, and only then calls
 * toShowPupupWindow, which checks the title and window state and places the popup.
 * dismissPopupWindow closes it, records the style as shown and cancels a pending show.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.SwingConfig;
import com.huawei.aod.utils.SwingFrameStyleUtils;
import com.huawei.aod.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class AodSpecialStyleTipsController {
    private static final int OFFSET_Y = 8;
    private static final int OFFSET_X = 17;
    private static final int OFFSET_X_SURFACE = 15;
    private static final int IF_SHOW = 1;
    private static final int TIME_TO_SHOW_POPUP = 200;
    private static final int THREE = 3;
    private static final int TWO = 2;
    private static final String TAG = "AodSpecialStyleTipsController";
    private static final String FIRST_SHOW_POP = "aod_special_style_tips";
    /**
     * Styles whose shown state setShowPopRecord may store; the list is filled by an instance
     * initializer of an anonymous ArrayList subclass.
     */
    private static final List<String> POP_RECORD_LIST = new ArrayList<String>() {
        {
            add("colorDigitalClock");
            add("moonlightForestClock");
            add("dynamicSignature");
            add("artStyleMondrianClock");
            add("artStyleMemphisClock");
            add("artStyleMalpositionClock");
            add("artStyleMalpositionClock2");
            add("artStyleMalpositionClock3");
            add("blueGoldClock");
            add("purpleAmberClock");
            add("clearBlueClock");
            add("crushGreenClock");
            add("onlineClock");
            add("weather");
            add("longTakeClock");
            add("fullScreenPress");
            add("hollowOutClock");
        }
    };
    /**
     * Tip text chosen by the setters; toShowPupupWindow shows nothing when it is empty.
     */
    private String mTitle;
    private HwThemeInfo mHwThemeInfo;
    private View mContentView;
    private TextView mPopupTextView;
    private PopupWindow mPopupWindow;
    private boolean mIsClickDismiss = false;
    private Context mContext;
    private int mWindowWidth;
    private Rect mRect;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The first-show check runs when the message fires, not when it is posted, so it sees
            // the most recently set theme info and any record written during the delay.
            if (msg.what == IF_SHOW && isFirstShowPopupWindow()) {
                toShowPupupWindow();
            }
        }
    };

    /**
     * With a null context nothing is initialised and the other methods' null checks skip their
     * work.
     */
    public AodSpecialStyleTipsController(Context context) {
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
        mPopupWindow = new PopupWindow(mContentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
    }

    /**
     * Public, so a direct call skips both the delay and the first-show check that the handler
     * applies; a title setter must run first because mTitle is read here.
     */
    public void toShowPupupWindow() {
        if (mIsClickDismiss) {
            HwLog.info(TAG, "mIsClickDismiss : " + mIsClickDismiss);
            return;
        }
        if (ActivityManager.isUserAMonkey()) {
            //测试中不显示tips
            HwLog.info(TAG, "Monkey testing!");
            return;
        }
        if ((mContext instanceof Activity)
                && (((Activity) mContext).isFinishing()
                || ((Activity) mContext).isDestroyed())) {
            HwLog.warn(TAG, "activity does not exist");
            return;
        }
        if (mTitle.isEmpty() || mPopupTextView == null || mPopupWindow == null) {
            return;
        }
        // Integer math multiplies first: a 1440 px screen width gives a maximum of 1440 * 2 / 3 =
        // 960 px.
        mPopupTextView.setMaxWidth(mWindowWidth * TWO / THREE);//最大宽度窗口的2/3
        mPopupTextView.setText(mTitle);
        mPopupTextView.setGravity(Gravity.CENTER_VERTICAL);
        int offsetX;
        int offsetY;
        int popGravity;
        // With a nonzero right safe inset the margin is 15 dp plus the inset converted to actual
        // pixels; without one it is 17 dp.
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
            // Gravity is mirrored for right-to-left layouts, so the x offset is measured from the
            // left edge instead of the right.
            if (UiUtils.isRTL(mContext)) {
                popGravity = Gravity.TOP | Gravity.LEFT;
                mPopupWindow.showAtLocation(mContentView, popGravity, offsetX, offsetY);
            } else {
                popGravity = Gravity.TOP | Gravity.RIGHT;
                mPopupWindow.showAtLocation(mContentView, popGravity, offsetX, offsetY);
            }
        } catch (WindowManager.BadTokenException e) {
            HwLog.warn(TAG, "BadTokenException");
        }
    }

    public boolean getPopShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }

    /**
     * Stores a value only for styles in POP_RECORD_LIST, themes of type 18 or swing frame styles;
     * any other style leaves the preferences untouched.
     */
    public void setShowPopRecord(boolean flag) {
        if (mContext == null || mHwThemeInfo == null) {
            return;
        }
        String styleName = mHwThemeInfo.getStyleName();
        if (POP_RECORD_LIST.contains(styleName)
                || (mHwThemeInfo.getType() == 18)
                || (SwingFrameStyleUtils.isSwingFrameStyle(mHwThemeInfo))) {
            //如果是onlineClock类型，则判断festivalName是否为空，不为空则进行以下缓存操作
            //如果为空，则不进行缓存
            if (!FullScreenUtil.isFullScreenOnlineAod(mHwThemeInfo.getType())
                    && "onlineClock".equals(mHwThemeInfo
                    .getStyleName()) && TextUtils
                    .isEmpty(mHwThemeInfo.getFestivalName())) {
                // An onlineClock with no festival name and no full-screen online type stores
                // nothing, so its key stays absent and defaults to true when a festival name later
                // appears.
                return;
            }
            // commit writes synchronously, so the record is stored before the next first-show
            // check reads it.
            mContext.getSharedPreferences(FIRST_SHOW_POP, Context.MODE_PRIVATE)
                    .edit().putBoolean(styleName, flag).commit();
        }
    }

    /**
     * Returns false when no theme info is set. Example: an onlineClock with an empty festival name
     * whose type fails the first branch returns false without reading preferences.
     */
    private boolean isFirstShowPopupWindow() {
        if (mContext == null || mHwThemeInfo == null) {
            return false;
        }
        int type = mHwThemeInfo.getType();
        // These themes skip the style-name switch and depend only on the stored per-style flag.
        if (type == 18
                || FullScreenUtil.isFullScreenOnlineAod(type)
                || (SwingFrameStyleUtils.isSwingFrameStyle(mHwThemeInfo))) {
            return getFirstShowPop(mHwThemeInfo.getStyleName());
        }
        boolean isFirstShowPop = false;
        // Styles not listed here, including personalityPictureClock, which setTipsStr gives a
        // title, fall to default and do not show through the handler unless the type check above
        // matched.
        switch (mHwThemeInfo.getStyleName()) {
            case "moonlightForestClock":
            case "colorDigitalClock":
            case "dynamicSignature":
            case "purpleAmberClock":
            case "clearBlueClock":
            case "crushGreenClock":
            case "artStyleMalpositionClock":
            case "artStyleMalpositionClock2":
            case "artStyleMalpositionClock3":
            case "blueGoldClock":
            case "artStyleMondrianClock":
            case "artStyleMemphisClock":
            case "longTakeClock":
            case "fullScreenPress":
            case "weather":
            case "hollowOutClock":
                isFirstShowPop = getFirstShowPop(mHwThemeInfo.getStyleName());
                break;
            case "onlineClock":
                isFirstShowPop = !TextUtils
                        .isEmpty(mHwThemeInfo.getFestivalName()) && getFirstShowPop(mHwThemeInfo.getStyleName());
                break;
            default:
                isFirstShowPop = false;
        }
        return isFirstShowPop;
    }

    private boolean getFirstShowPop(String title) {
        // The style name is the key and the default is true, so each style's tip qualifies until
        // setShowPopRecord stores false for it.
        final SharedPreferences sp =
                mContext.getSharedPreferences(FIRST_SHOW_POP, Context.MODE_PRIVATE);
        return sp.getBoolean(title, true);
    }

    public void setShowTipsTitle(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            return;
        }
        mHwThemeInfo = hwThemeInfo;
        setTipsStr(hwThemeInfo);
    }

    /**
     * Sets a fixed full-screen tip text without the style switch; the handler's check still
     * decides by this theme's type and style name.
     */
    public void setFullScreenAodTipsTitle(HwThemeInfo hwThemeInfo){
        if (hwThemeInfo == null) {
            return;
        }
        mHwThemeInfo = hwThemeInfo;
        mTitle = mContext.getString(R.string.full_screen_aod_tips);
    }

    public void setHollowOutAodTipsTitle(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            return;
        }
        mHwThemeInfo = hwThemeInfo;
        mTitle = mContext.getString(R.string.hollow_out_aod_tips);
    }

    public void setSwingAodTipsTitle(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            return;
        }
        mHwThemeInfo = hwThemeInfo;
        // Tablet products get a separate swing tip string.
        mTitle = mContext.getString(TabletUtils.isTabletProduct() ? R.string.aod_swing_tips_tablet
                : R.string.aod_swing_tips);
    }

    /**
     * Leaves mHwThemeInfo unchanged, so the first-show check uses whichever theme was set before
     * and returns false if none was.
     */
    public void setAvatarTipsTitle() {
        mTitle = mContext.getString(R.string.aod_avatar_tips);
    }

    public void showPupupWindow() {
        // Cancels an earlier pending show, so repeated calls leave one message that fires 200 ms
        // after the last call.
        removeHandlerMessages();
        mHandler.sendEmptyMessageDelayed(IF_SHOW, TIME_TO_SHOW_POPUP);
    }

    public void setClickDismiss(boolean clickDismiss) {
        mIsClickDismiss = clickDismiss;
    }

    public void dismissPopupWindow() {
        if (mPopupWindow != null) {
            HwLog.debug(TAG, " dismissPopupWindow()");
            mPopupWindow.dismiss();
        }
        // Stores false for the current style so isFirstShowPopupWindow filters out later requests
        // for it.
        setShowPopRecord(false);
        removeHandlerMessages();
    }

    private void removeHandlerMessages() {
        if (mHandler != null) {
            mHandler.removeMessages(IF_SHOW);
        }
    }

    /**
     * Maps the style name to its tip string; unknown styles and an onlineClock without a festival
     * name get an empty title, which toShowPupupWindow treats as nothing to show.
     */
    private void setTipsStr(HwThemeInfo hwThemeInfo) {
        switch (hwThemeInfo.getStyleName()) {
            case "colorDigitalClock":
                mTitle = mContext.getString(R.string.style_explain);
                break;
            case "clearBlueClock":
            case "crushGreenClock":
            case "blueGoldClock":
            case "purpleAmberClock":
            case "artStyleMalpositionClock":
            case "artStyleMalpositionClock2":
            case "artStyleMalpositionClock3":
                mTitle = mContext.getString(R.string.aod_two_dimensional_space_tips);
                break;
            case "moonlightForestClock":
                // The swing variant of the text is used when SwingConfig reports glance support.
                mTitle = SwingConfig.isSupportGlance() ? mContext.getString(R.string.aod_fawns_tips_swing)
                        : mContext.getString(R.string.aod_fawns_tips);
                break;
            case "longTakeClock":
                mTitle = mContext.getString(R.string.tips_message);
                break;
            case "personalityPictureClock":
                mTitle = mContext.getString(R.string.aod_diy_tips);
                break;
            case "dynamicSignature":
                mTitle = mContext.getString(R.string.aod_art_signature_tips);
                break;
            case "onlineClock":
                mTitle = TextUtils.isEmpty(mHwThemeInfo.getFestivalName()) ? "" :
                        mContext.getString(R.string.aod_festival_tips_description);
                break;
            case "weather":
                mTitle = mContext.getString(R.string.weather_aod_tips);
                break;
            case "artStyleMondrianClock":
                mTitle = mContext.getString(R.string.aod_mondrian_tips);
                break;
            case "artStyleMemphisClock":
                mTitle = mContext.getString(R.string.aod_memphis_tips);
                break;
            default:
                mTitle = "";
                break;
        }
    }
}
