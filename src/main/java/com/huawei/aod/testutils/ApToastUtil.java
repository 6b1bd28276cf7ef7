package com.huawei.aod.testutils;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.huawei.aod.utils.HwLog;

/**
 * util for toast
 *
 */
public final class ApToastUtil {
    private static final String TAG = "ToastUtil ";

    // 连续弹出相同Toast的间隔，小于这个值则不弹
    private static final int CHECK_REPEAT_TIME_THRESHOLD = 2000;

    /**
     * Shared by both showToast overloads, so a resource string and a literal with the same text
     * throttle each other.
     */
    private static String sOldMsg = "";

    private static long sTimeStamp;

    private ApToastUtil() {
    }

    /**
     * show toast
     *
     * @param context An Android context
     * @param text    An text string
     * @param duration Show time
     * @return A toast
     */
    public static Toast showToast(Context context, CharSequence text, int duration) {
        return showToast(context, text, duration, false);
    }

    /**
     * show toast
     *
     * @param context An Android context
     * @param text    An text string
     * @param duration Show time
     * @param showNow  not used
     * @return The Toast
     */
    public static Toast showToast(Context context, CharSequence text, int duration, boolean showNow) {
        Toast toast = null;
        // 当和上一次Toast内容不同，或间隔时间大于阈值时显示
        if (text != null && (!sOldMsg.equals(text.toString())
            || (System.currentTimeMillis() - sTimeStamp) > CHECK_REPEAT_TIME_THRESHOLD)) {
            toast = makeToast(context, text, duration);
            // 每次成功调用弹Toast， 则更新最后的text和Timestamp值
            sOldMsg = text.toString();
            sTimeStamp = System.currentTimeMillis();
            return showToastCore(toast, showNow);
        } else {
            return null;
        }
    }

    /**
     * show toast
     *
     * @param context    An Android context
     * @param resourceId Resource id
     * @param duration   Show time
     * @return The toast
     */
    public static Toast showToast(Context context, int resourceId, int duration) {
        if (context == null) {
            return null;
        }

        // An unknown id throws Resources.NotFoundException here; only makeToast catches it.
        String text = context.getResources().getString(resourceId);
        Toast toast = null;
        // 当和上一次Toast内容不同，或间隔时间大于阈值时显示
        if (!sOldMsg.equals(text) || (System.currentTimeMillis() - sTimeStamp) > CHECK_REPEAT_TIME_THRESHOLD) {
            toast = makeToast(context, resourceId, duration);
            // 每次成功调用弹Toast， 则更新该值
            sOldMsg = text;
            sTimeStamp = System.currentTimeMillis();
            return showToastCore(toast, false);
        } else {
            return null;
        }
    }

    // 显示toast的核心方法
    private static Toast showToastCore(Toast toast, boolean showNow) {
        // A null toast is passed through, so callers get null.
        if (toast != null) {
            toast.show();
        }
        return toast;
    }

    /**
     * Make toast
     *
     * @param context  An Android context
     * @param text     An text string
     * @param duration Show time
     * @return The toast
     */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        Toast toast = null;
        // Null text or context yields null without calling Toast.
        if (text != null && context != null) {
            try {
                // toast theme resource
                toast = Toast.makeText(new ContextThemeWrapper(context, 33947656), text, duration);
            } catch (UnsupportedOperationException e) {
                HwLog.error(TAG, "UnsupportedOperationException.");
            }
        }
        return toast;
    }

    /**
     * Make toast
     *
     * @param context    An Android context
     * @param resourceId Resource id of the message
     * @param duration   Show time
     * @return A toast
     */
    public static Toast makeToast(Context context, int resourceId, int duration) {
        if (context == null) {
            return null;
        }

        Toast toast = null;
        try {
            toast =
                Toast.makeText(new ContextThemeWrapper(context, 33947656), resourceId, duration);
        } catch (UnsupportedOperationException e) {
            HwLog.error(TAG, " UnsupportedOperationException");
        } catch (Resources.NotFoundException e) {
            HwLog.error(TAG, " exception resId = " + resourceId);
        }
        return toast;
    }
}
