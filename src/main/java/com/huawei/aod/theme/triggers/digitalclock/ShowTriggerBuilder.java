/*
 * Supplies the digital clock layers, each with a show timeout, for every show scenario of the base
 * show-trigger builder. Each scenario that shows content goes through buildDigitalClockLayers and
 * differs only in the arguments it passes, above all the last flag, which gates the fingerprint
 * logo layer. The remaining scenarios return new empty lists. Which layers are built follows the
 * theme option bits: the fingerprint layer uses animatorTimeOut, and all others use
 * digitalTimeOut.
 */
package com.huawei.aod.theme.triggers.digitalclock;

import com.huawei.aod.theme.actions.ShowTimeOutAction;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.theme.layers.FpLayerBuilder;
import com.huawei.aod.theme.layers.PdLayerBuilder;
import com.huawei.aod.theme.triggers.base.AbsShowTriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字时钟24小时在线显示内容配置
 */
class ShowTriggerBuilder extends AbsShowTriggerBuilder {

    @Override
    public List<Layer> buildLayers(int themeOption, boolean isDual, int digitalTimeOut, int animatorTimeOut) {
        // The default show passes true, so the fingerprint layer depends only on bit 0x2.
        return buildDigitalClockLayers(themeOption, isDual, digitalTimeOut, animatorTimeOut, true);
    }

    @Override
    public List<Layer> buildMoveLayers(int themeOption, boolean isDual, int digitalTimeOut, int animatorTimeOut,
            boolean isLandscape) {
        // isLandscape is passed as the fingerprint flag, so the fingerprint logo layer appears
        // only when isLandscape is true and bit 0x2 is set. The touch and presence scenarios below
        // work the same way.
        return buildDigitalClockLayers(themeOption, isDual, digitalTimeOut, animatorTimeOut, isLandscape);
    }

    @Override
    public List<Layer> buildTouchLayers(int themeOption, boolean isDual, int digitalTimeOut, int animatorTimeOut,
            boolean isLandscape) {
        return buildDigitalClockLayers(themeOption, isDual, digitalTimeOut, animatorTimeOut, isLandscape);
    }

    @Override
    public List<Layer> buildSwingWatchLayers(int themeOption, boolean isDual, int digitalTimeOut,
            int animatorTimeOut) {
        // The swing watch scenario never includes the fingerprint layer.
        return buildDigitalClockLayers(themeOption, isDual, digitalTimeOut, animatorTimeOut, false);
    }

    @Override
    public List<Layer> buildSwingFaceMoveLayers(int themeOption, boolean isDual) {
        // Returns a new empty list rather than null, so callers can iterate over it. The same
        // holds for the other empty overrides below.
        return new ArrayList<>();
    }

    @Override
    public List<Layer> buildPresenceLayers(int themeOption, boolean isDual, int digitalTimeOut,
            int animatorTimeOut, boolean isLandscape) {
        return buildDigitalClockLayers(themeOption, isDual, digitalTimeOut, animatorTimeOut, isLandscape);
    }

    @Override
    public List<Layer> buildTouchMoveLayers(int themeOption, boolean isDual) {
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildSwingOrTouchFrameLayers(int themeOption, boolean isDual, int timeOut) {
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildEyeTrackingChangeFrameLayers(int themeOption, boolean isDual) {
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildTouchTrackingChangeFrameLayers(int themeOption, boolean isLandscape) {
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildBgChangeLayers(int themeOption, boolean isDual) {
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildSidewaysChangeLayers(int themeOption, boolean isDual) {
        return new ArrayList<>();
    }

    @Override
    public List<Layer> buildSwingWatchRemoveLayers(int configIndex, boolean isLandscape,
            int digitalTimeOut, int animatorTimeOut) {
        // Arguments are mapped by position: configIndex is read as the theme option and
        // isLandscape as the dual flag, and the fingerprint layer is never included.
        return buildDigitalClockLayers(configIndex, isLandscape, digitalTimeOut, animatorTimeOut, false);
    }

    private List<Layer> buildDigitalClockLayers(int themeOption, boolean isDual,
            int digitalTimeOut, int animatorTimeOut, boolean isNeedFpAnimator) {
        ArrayList<Layer> layers = new ArrayList<>();

        // Layers are added in this order: background 3, background 7 in dual mode, digit base 4,
        // then the fingerprint, pd and charge layers.
        boolean needNormalLayer = (themeOption & 1) == 1;
        if (needNormalLayer) {
            layers.add(buildFirstBackGroundLayer(digitalTimeOut));
            if (isDual) {
                layers.add(buildSecondBackGroundLayer(digitalTimeOut));
            }
            layers.add(buildColorDigitalBaseLayer(digitalTimeOut));
        }

        boolean needFpLayer = (themeOption & 2) == 2;
        if (isNeedFpAnimator && needFpLayer) {
            layers.add(FpLayerBuilder.buildLayerFpLogoShowTimeOut(animatorTimeOut));
        }

        // The 0x21 mask requires both bit 0x1 and bit 0x20. For example, 0x21 and 0x33 qualify,
        // but 0x20 alone does not.
        boolean needPdLayer = (themeOption & 0x21) == 0x21;
        if (needPdLayer) {
            layers.add(PdLayerBuilder.buildLayerShowTimeOut(digitalTimeOut));
        }

        boolean needChargeLayer = (themeOption & 0x10) == 0x10;
        if (needChargeLayer) {
            layers.add(ChargeTipsLayerBuilder.buildLayerShowTimeOut(digitalTimeOut));
        }

        return layers;
    }

    private Layer buildFirstBackGroundLayer(int timeOut) {
        // A capacity of 1 matches the single show-timeout action added; the three layer helpers
        // differ only in layer index and second argument.
        ArrayList<Action> actions = new ArrayList<>(1);
        actions.add(new ShowTimeOutAction(4, timeOut));
        return new Layer(3, 0, 255, 255, 255,
            null, actions);
    }

    private Layer buildSecondBackGroundLayer(int timeOut) {
        ArrayList<Action> actions = new ArrayList<>(1);
        actions.add(new ShowTimeOutAction(4, timeOut));
        return new Layer(7, 0, 255, 255, 255,
            null, actions);
    }

    private Layer buildColorDigitalBaseLayer(int timeOut) {
        ArrayList<Action> actions = new ArrayList<>(1);
        actions.add(new ShowTimeOutAction(4, timeOut));
        return new Layer(4, 1, 255, 255, 255,
            null, actions);
    }
}
