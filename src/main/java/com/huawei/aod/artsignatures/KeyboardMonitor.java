/*
 * Watches the activity window's visible height through a global layout listener. Each change is
 * reported to a listener as a pixel difference plus a flag saying whether it counts as a keyboard
 * showing. The first layout only records the height, and later layouts compare against it.
 */
package com.huawei.aod.artsignatures;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.utils.ABCProductUtils;
import com.huawei.aod.utils.HwLog;

public class KeyboardMonitor {

    private static final String TAG = "KeyBoardMonitor";

    // 屏幕高度不变情况下，输入法弹出高度与屏幕高度的差值
    private static final int KEYBOARD_HEIGHT_DIFFERENCE = 200;

    // 平板上折叠态与展开态的高度差值
    private static final int TABLET_SCREEN_DIFFERENCE = TabletUtils.TABLET_SCREEN_DIFFERENCE;

    private int mPreviousHeight = 0;

    private Listener mKeyboardCallback;

    public KeyboardMonitor(Activity activity) {
        Window window = activity == null ? null : activity.getWindow();
        // Without a window, no layout listener is installed, so setKeyboardListener will never be
        // called back.
        if (window == null) {
            HwLog.error(TAG, "activity is null or activity is invisible.");
            return;
        }
        final View decorView = window.getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // 其中这里一个视图被加载之后就会执行onGlobalLayout()回调方法
            final Rect outRect = new Rect();
            decorView.getWindowVisibleDisplayFrame(outRect);
            // visibleHeight为页面可见部分高度
            int visibleHeight = outRect.height();
            HwLog.info(TAG, " visibleHeight is " + visibleHeight + ", mPreviousHeight is " + mPreviousHeight);
            if (mPreviousHeight == visibleHeight) {
                return;
            }
            // 加载之后页面可见部分高度一定不等于0/注意，这个方法会执行多次
            if (mPreviousHeight != 0) {
                if (mKeyboardCallback != null) {
                    // Positive when the visible area shrank: 2000 to 1200 gives 800 and a true
                    // flag, while the reverse gives -800 and false.
                    int diff = mPreviousHeight - visibleHeight;
                    mKeyboardCallback.keyboardChange(isKeyBoardChanged(diff), diff);
                }
            }
            // Updated even when no listener is set, so a listener added later measures from the
            // most recent height.
            mPreviousHeight = visibleHeight;
        });
    }

    private boolean isKeyBoardChanged(int diff) {
        // A shrink counts as a keyboard only if it exceeds 200 px and equals neither the tablet
        // screen difference nor the C-state difference.
        return diff > KEYBOARD_HEIGHT_DIFFERENCE && diff != TABLET_SCREEN_DIFFERENCE
                && !isABCProductHeightDiffInCState(diff);
    }

    // C态下屏幕切换产生的高度差值，不视为软键盘变化
    private static boolean isABCProductHeightDiffInCState(int diff) {
        return ABCProductUtils.isCState() && diff == 952;
    }

    public interface Listener {
        void keyboardChange(boolean show, int diff);
    }

    public void setKeyboardListener(Listener callback) {
        this.mKeyboardCallback = callback;
    }
}
