// Stand-in for the vendor framework's FingerprintManagerEx: geometry of an in-display fingerprint sensor, absent on this host.
package huawei.android.hardware.fingerprint;

/**
 * In-display fingerprint sensor geometry. This host has no in-display sensor: there is no
 * position and the radii are 0 (not configured).
 */
public class FingerprintManagerEx {
    /**
     * The sensor area as {left, top, right, bottom} in pixels, or null without an in-display sensor.
     */
    public static int[] getHardwarePosition() {
        return null;
    }

    /**
     * Radius in pixels of the highlight spot lit under the finger; 0 when not configured.
     */
    public static int getHighLightspotRadius() {
        return 0;
    }

    /**
     * Radius in pixels of the fingerprint logo drawn over the sensor; 0 when not configured.
     */
    public static int getFingerLogoRadius() {
        return 0;
    }
}
