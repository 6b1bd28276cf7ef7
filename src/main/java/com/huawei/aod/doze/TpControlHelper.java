package com.huawei.aod.doze;

import android.content.Context;
import android.graphics.Point;

import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.UiUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Touch panel raw control helper class.
 *
 */
public class TpControlHelper {
    private static final String TAG = TpControlHelper.class.getSimpleName();

    private static final int FEATURE_ID_ENABLE_TAP = 9;

    private static final int FEATURE_ID_TP_LOW_POWER = 10;

    private static final String ENTER_TP_LOW_POWER = "1";

    private static final String EXIT_TP_LOW_POWER = "0";

    private TpControlHelper() {
    }

    /**
     * Send the command to TP.
     *
     * @param featureId the class of info that will send to TP
     * @param command the command string sent to TP
     */
    private static void sendCommand(int featureId, String command) {
        // Every failure is logged and swallowed, so callers never learn whether the command
        // reached the touch panel.
        try {
            Class<?> clazz = Class.forName("huawei.android.aod.HwAodManager");
            Method getInstance = clazz.getDeclaredMethod("getInstance");
            // getInstance is static, so it is invoked with a null receiver.
            Object instance = getInstance.invoke(null);
            Method sendCommand =
                    clazz.getDeclaredMethod("sendCommandToTp", int.class, String.class);
            sendCommand.invoke(instance, featureId, command);
            HwLog.info(TAG, "call sendCommandToTp succeed");
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                InvocationTargetException e) {
            HwLog.error(TAG, " get exception 1.");
        } catch (Exception e) {
            HwLog.error(TAG, "sendCommandToTp exception 2.");
        }
    }

    /**
     * Enable tap event for all effective area of the touch panel.
     *
     * @param context the context of the aod service.
     */
    public static void enableTapArea(Context context) {
        // Only the no color products need this interface.
        if (!ApSolutionUtil.isApNoColorProduct()) {
            return;
        }

        // The command is sent on the background handler, and the null context check also runs
        // there.
        GlobalContext.getBackgroundHandler().post(() -> {
            if (context == null) {
                return;
            }
            HwLog.info(TAG, "call enableTapArea enable");
            Point dispSize = UiUtils.getScreenSize(context);
            final String commandParamsFormat = "%d %d %d %d";
            final String enableSingleCommand = 1 + " ";
            // For a 1080 x 2340 screen this gives "1 0 0 1080 2340". Locale.ENGLISH keeps the
            // digits ASCII.
            String command = String.format(
                    Locale.ENGLISH, enableSingleCommand + commandParamsFormat,
                    0, 0, dispSize.x, dispSize.y);
            sendCommand(FEATURE_ID_ENABLE_TAP, command);
        });
    }

    /**
     * Notify the touch panel that the aod window is ready.
     *
     * @param context the context of the aod service.
     */
    public static void aodWindowReady(Context context) {
        // Unlike the other senders, this runs on the caller's thread. It uses the same feature id
        // with a leading "2", for example "2 0 0 1080 2340".
        if (context == null) {
            return;
        }
        Point dispSize = UiUtils.getScreenSize(context);
        final String aodWindowReadyParamsFormat = "%d %d %d %d";
        final String aodWindowReadyCommand = 2 + " ";
        String command = String.format(
                Locale.ENGLISH, aodWindowReadyCommand + aodWindowReadyParamsFormat,
                0, 0, dispSize.x,  dispSize.y);
        sendCommand(FEATURE_ID_ENABLE_TAP, command);
    }

    /**
     * Enable or disable tp to enter low power mode according to proximity status.
     *
     * @param isNear the status of proximity sensor
     */
    public static void enableTpLowPowerForProximity(boolean isNear) {
        GlobalContext.getBackgroundHandler().post(() -> {
            // Sends "1" when the sensor reports near and "0" otherwise.
            String command = isNear ? ENTER_TP_LOW_POWER : EXIT_TP_LOW_POWER;
            sendCommand(FEATURE_ID_TP_LOW_POWER, command);
        });
    }
}
