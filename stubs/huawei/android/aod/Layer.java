/*
 * Stand-in for the vendor framework class huawei.android.aod.Layer (not available off-device):
 * one drawing layer of the sensor hub AOD and the actions applied to it.
 */
package huawei.android.aod;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Layer {
    private final int mLayerType;
    private final int mFlag;
    private final int mBrightness;
    private final int mSaturation;
    private final int mGlobalAlpha;
    private final Rect mLayerRect;
    private final List<Action> mActionList;

    /**
     * @param layerType   layer index (AodLayerConst.LAYER_IDX_*)
     * @param flag        layer flag type
     * @param brightness  brightness 0..255
     * @param saturation  saturation 0..255
     * @param globalAlpha global alpha 0..255
     * @param layerRect   area of the layer, null for the whole layer source
     * @param actions     actions of the layer, copied
     */
    public Layer(int layerType, int flag, int brightness, int saturation, int globalAlpha, Rect layerRect,
            List<Action> actions) {
        mLayerType = layerType;
        mFlag = flag;
        mBrightness = brightness;
        mSaturation = saturation;
        mGlobalAlpha = globalAlpha;
        mLayerRect = layerRect;
        mActionList = actions == null ? new ArrayList<>() : new ArrayList<>(actions);
    }

    public int getLayerType() {
        return mLayerType;
    }

    public List<Action> getActionList() {
        return mActionList;
    }

    @Override
    public String toString() {
        return "{layer: " + mLayerType + ", flag: " + mFlag + ", brightness: " + mBrightness + ", saturation: "
                + mSaturation + ", alpha: " + mGlobalAlpha + (mLayerRect == null ? "" : ", rect: " + mLayerRect)
                + ", actions: " + mActionList + "}";
    }
}
