/*
 * Stand-in for the vendor framework class huawei.android.aod.Trigger (not available off-device):
 * an AOD event of the sensor hub with the layers it changes.
 */
package huawei.android.aod;

import java.util.ArrayList;
import java.util.List;

public class Trigger {
    private final int mTriggerType;
    private final int mTriggerDenominator;
    private int mTriggerTrivals;
    private List<Layer> mLayerList = new ArrayList<>();

    /**
     * @param triggerType        event that fires the trigger (AodLayerConst.AOD_EVENT_*)
     * @param triggerDenominator divisor the event value is scaled by, 0 when unused
     */
    public Trigger(int triggerType, int triggerDenominator) {
        mTriggerType = triggerType;
        mTriggerDenominator = triggerDenominator;
    }

    /**
     * Sets the interval in seconds at which a timer trigger repeats, 0 for a one-shot event.
     */
    public void setmTriggerTrivals(int triggerTrivals) {
        mTriggerTrivals = triggerTrivals;
    }

    public void setLayerList(List<Layer> layers) {
        mLayerList = layers == null ? new ArrayList<>() : layers;
    }

    public List<Layer> getLayerList() {
        return mLayerList;
    }

    public int getTriggerType() {
        return mTriggerType;
    }

    @Override
    public String toString() {
        return "{trigger: " + mTriggerType + ", denominator: " + mTriggerDenominator + ", trivals: "
                + mTriggerTrivals + ", layers: " + mLayerList + "}";
    }
}
