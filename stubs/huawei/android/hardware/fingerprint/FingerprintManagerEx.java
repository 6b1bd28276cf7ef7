// Stand-in for the vendor framework's FingerprintManagerEx: geometry of an in-display fingerprint sensor, handed on to the hidden FingerprintManager.getSensorPropertiesInternal.
package huawei.android.hardware.fingerprint;

import android.app.ActivityThread;
import android.app.Application;
import android.graphics.Rect;
import android.hardware.biometrics.SensorLocationInternal;
import android.hardware.fingerprint.FingerprintManager;
import android.hardware.fingerprint.FingerprintSensorPropertiesInternal;

/**
 * In-display fingerprint sensor geometry, from the location of the device's under-display
 * (UDFPS) sensor: without one there is no position and the radii are 0 (not configured).
 */
public class FingerprintManagerEx {
    /**
     * The sensor area as {left, top, right, bottom} in pixels, or null without an in-display sensor.
     */
    public static int[] getHardwarePosition() {
        SensorLocationInternal location = inDisplaySensor();
        if (location == null) {
            return null;
        }
        Rect rect = location.getRect();
        return new int[] {rect.left, rect.top, rect.right, rect.bottom};
    }

    /**
     * Radius in pixels of the highlight spot lit under the finger (the sensor's); 0 when not configured.
     */
    public static int getHighLightspotRadius() {
        SensorLocationInternal location = inDisplaySensor();
        return location == null ? 0 : location.sensorRadius;
    }

    /**
     * Radius in pixels of the fingerprint logo drawn over the sensor (the sensor's); 0 when not configured.
     */
    public static int getFingerLogoRadius() {
        SensorLocationInternal location = inDisplaySensor();
        return location == null ? 0 : location.sensorRadius;
    }

    private static SensorLocationInternal inDisplaySensor() {
        Application app = ActivityThread.currentApplication();
        FingerprintManager manager = app == null ? null : app.getSystemService(FingerprintManager.class);
        if (manager != null) {
            for (FingerprintSensorPropertiesInternal sensor : manager.getSensorPropertiesInternal()) {
                if (sensor.isAnyUdfpsType()) {
                    return sensor.getLocation();
                }
            }
        }
        return null;
    }
}
