package com.huawei.aod.testutils;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.aod.utils.HwLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Current Toast management class.
 *
 */
public final class ToastUtil {
    private static final int CHECK_REPEAT_TIME_THRESHOLD = 2000;

    private static final String TAG = "ToastUtil ";

    private static long sTimeStamp = 0;

    private static String sOldMsg = "";

    private ToastUtil() {
    }

    /**
     * System Toast.
     *
     * @param context  any context.
     * @param text     toast content.
     * @param duration toast display time.
     * @return the shown toast, or null.
     */
    public static Toast showToast(Context context, CharSequence text, int duration) {
        return showToast(context, text, duration, false);
    }

    /**
     * show a toast, optionally marking its window as a trusted overlay.
     *
     * @param context           any context.
     * @param text              toast context.
     * @param duration          toast display time.
     * @param isTrustedOverlay  if true set toast trusted.
     *
     * @return the shown toast, or null.
     */
    public static Toast showToast(Context context, CharSequence text, int duration,
                                  boolean isTrustedOverlay) {
        Toast toast = null;
        // The same text is shown again only once more than 2000 ms have passed since it was last
        // shown; a different text shows at once. The dedupe state is static and shared by every
        // caller.
        if (text != null && (!sOldMsg.equals(text.toString())
                || (System.currentTimeMillis() - sTimeStamp > CHECK_REPEAT_TIME_THRESHOLD))) {
            toast = makeToast(context, text, duration);
            sOldMsg = text.toString();
            sTimeStamp = System.currentTimeMillis();
            toast = showToastCore(toast, isTrustedOverlay);
        }
        return toast;
    }

    /**
     * System Toast.
     *
     * @param context  any context.
     * @param resId    string resource id of the toast content.
     * @param duration toast display time.
     * @return the shown toast, or null.
     */
    public static Toast showToast(Context context, int resId, int duration) {
        // A null context returns before the dedupe state is read or changed.
        if (context == null) {
            return null;
        }
        Resources res = context.getResources();
        // Resolved to a string so resource-based and text-based toasts share one duplicate check.
        String text = res.getString(resId);
        Toast toast = null;
        if (sOldMsg.equals(text)
                && (System.currentTimeMillis() - sTimeStamp <= CHECK_REPEAT_TIME_THRESHOLD)) {
            return null;
        }
        toast = makeToast(context, resId, duration);
        sOldMsg = text;
        sTimeStamp = System.currentTimeMillis();
        return showToastCore(toast, false);
    }

    /**
     * A null toast is passed back as is, without being shown.
     */
    private static Toast showToastCore(Toast toast, boolean isTrustedOverlay) {
        if (toast != null) {
            setToastTrustedOverlay(toast, isTrustedOverlay);
            toast.show();
        }
        return toast;
    }

    /**
     * set toast window as trusted overlay via reflection.
     *
     * @param toast       toast obj.
     * @param needTrusted if true need to set toast trusted.
     */
    private static void setToastTrustedOverlay(Toast toast, boolean needTrusted) {
        // Reflection is only attempted when a trusted overlay is requested.
        if (!needTrusted) {
            return;
        }
        Method getWindowParamsMethod = ReflectUtils
                .getMethod(Toast.class, "getWindowParams");
        Method setTrustedOverlayMethod = ReflectUtils
                .getMethod(WindowManager.LayoutParams.class, "setTrustedOverlay");

        // If either hidden method cannot be found, this is only logged and the toast is still
        // shown as an ordinary one.
        if (getWindowParamsMethod != null && setTrustedOverlayMethod != null) {
            try {
                Object windowParam = getWindowParamsMethod.invoke(toast);
                // setTrustedOverlay is only invoked when the returned params really are
                // WindowManager.LayoutParams.
                if (windowParam instanceof WindowManager.LayoutParams) {
                    setTrustedOverlayMethod.invoke((WindowManager.LayoutParams) windowParam);
                    HwLog.info(TAG, "setToastWindowParams setTrustedOverlay success");
                }
            } catch (IllegalAccessException e) {
                HwLog.error(TAG, "setToastWindowParams IllegalAccessException");
            } catch (InvocationTargetException e) {
                HwLog.error(TAG, "setToastWindowParams InvocationTargetException");
            }

        } else {
            HwLog.info(TAG, "setToastWindowParams setTrustedOverlay failed");
        }
    }

    /**
     * System Toast.
     *
     * @param context  any context.
     * @param text     toast content.
     * @param duration toast display time.
     * @return the created toast, or null.
     */
    public static Toast makeToast(Context context, CharSequence text,
                                          int duration) {
        Toast toast = null;
        // Null text or a null context yields null instead of a toast.
        if (text != null && context != null) {
            try {
                // 33947656: system theme resource id used for the toast
                toast = Toast.makeText(new ContextThemeWrapper(context,
                        33947656), text, duration);
            } catch (UnsupportedOperationException ue) {
                HwLog.error(TAG, "UnsupportedOperationException.");
            }
        }
        return toast;
    }

    /**
     * System Toast.
     *
     * @param context  any context.
     * @param resId    string resource id of the toast content.
     * @param duration toast display time.
     * @return the created toast, or null.
     */
    public static Toast makeToast(Context context, int resId, int duration) {
        if (context == null) {
            return null;
        }
        Toast toast = null;
        try {
            // 33947656: system theme resource id used for the toast
            toast = Toast.makeText(new ContextThemeWrapper(context,
                    33947656), resId, duration);
        } catch (UnsupportedOperationException ue) {
            // Failures are logged and turn into a null return; the toast is then simply not shown.
            HwLog.error(TAG, " UnsupportedOperationException");
        } catch (Resources.NotFoundException ne) {
            HwLog.error(TAG, " exception resId = " + resId);
        }
        return toast;
    }
}
