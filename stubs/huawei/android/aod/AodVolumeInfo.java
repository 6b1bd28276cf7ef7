/*
 * Stand-in for the vendor framework class huawei.android.aod.AodVolumeInfo (not available
 * off-device): the volume bar state handed to the sensor hub AOD.
 */
package huawei.android.aod;

public class AodVolumeInfo {
    public int volumeType;
    public int maxVolume;
    public int minVolume;
    public int currentVolume;
    public int protectVolume;

    @Override
    public String toString() {
        return "{type: " + volumeType + ", max: " + maxVolume + ", min: " + minVolume + ", current: "
                + currentVolume + ", protect: " + protectVolume + "}";
    }
}
