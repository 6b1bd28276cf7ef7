/*
 * Builds the show-trigger layer lists for the analog clock. Most public variants delegate to
 * buildAnaLogClockLayers with a trigger type of 0, 1, 2 or 3 and an Fp-visibility flag; the rest
 * return empty lists. That method adds base, animation, hands and second-hand layers under bit
 * 0x1, then an Fp logo layer and a charge tips layer for their bits. The remove variant rebuilds
 * only the clock layers, always with the out animation. Base and hands layers ask AodStateManager
 * whether lem bg image is always shown and then swap in a timeout of 0.
 */
package com.huawei.aod.theme.triggers.anologclock;

import android.content.Context;

import com.huawei.aod.AodStateManager;
import com.huawei.aod.AodThemeManager;
import com.huawei.aod.theme.actions.AnalogHandsAction;
import com.huawei.aod.theme.actions.AnimationAction;
import com.huawei.aod.theme.actions.ShowTimeOutAction;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.theme.layers.FpLayerBuilder;
import com.huawei.aod.theme.triggers.base.AbsShowTriggerBuilder;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.ThemeParserUtils;

import huawei.android.aod.Action;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class ShowTriggerBuilder extends AbsShowTriggerBuilder {
    /**
     * This value replaces the caller's timeout on the base and hands layers when lem bg image is
     * always shown.
     */
    private static final int SCREEN_ON_ALWAYS_TIME_OUT = 0;

    private static final int ANALOG_ANIMATION_ID = 1;

    private static final int ANALOG_ANIMATION_STEP = 1;

    private static final int ANALOG_ANIMATION_DURATION = 50;

    /**
     * The duration is 55 for the style named "onlineClock" and 50 otherwise.
     */
    private static final int ANALOG_ANIMATION_DURATION_ONLINE = 55;

    @Override
    public List<Layer> buildLayers(int themeType, boolean secondsEnabled, int statusBarTimeOut,
            int fpLogoTimeOut) {

        // The plain show path always allows the Fp layer and uses trigger type 0, so animation
        // layers are of the load-in kind.
        return buildAnaLogClockLayers(themeType, secondsEnabled, statusBarTimeOut, fpLogoTimeOut, true,
                0);
    }

    @Override
    public List<Layer> buildMoveLayers(int themeType, boolean secondsEnabled, int statusBarTimeOut, int fpLogoTimeOut,
            boolean isShowFpLayer) {
        // Trigger type 1 is the only one for which addAnalogAnimation picks the out layers.
        return buildAnaLogClockLayers(themeType, secondsEnabled, statusBarTimeOut, fpLogoTimeOut, isShowFpLayer,
                1);
    }

    @Override
    public List<Layer> buildTouchLayers(int themeType, boolean secondsEnabled,
            int statusBarTimeOut, int fpLogoTimeOut, boolean isShowFpLayer) {
        return buildAnaLogClockLayers(themeType, secondsEnabled, statusBarTimeOut, fpLogoTimeOut, isShowFpLayer,
                2);
    }

    @Override
    public List<Layer> buildSwingFaceMoveLayers(int themeType, boolean secondsEnabled) {
        return new ArrayList<Layer>();
    }

    @Override
    public List<Layer> buildSwingWatchLayers(int themeType, boolean secondsEnabled,
            int statusBarTimeOut, int fpLogoTimeOut) {
        // Swing watch passes false, so no Fp layer is added even with bit 0x2.
        return buildAnaLogClockLayers(themeType, secondsEnabled, statusBarTimeOut, fpLogoTimeOut, false,
                3);
    }

    @Override
    public List<Layer> buildTouchMoveLayers(int themeType, boolean secondsEnabled) {
        return new ArrayList<Layer>();
    }

    @Override
    public List<Layer> buildPresenceLayers(int themeType, boolean secondsEnabled,
            int statusBarTimeOut, int fpLogoTimeOut, boolean isShowFpLayer) {
        // Presence reuses trigger type 2, so it returns the same list as buildTouchLayers for the
        // same arguments.
        return buildAnaLogClockLayers(themeType, secondsEnabled, statusBarTimeOut, fpLogoTimeOut, isShowFpLayer,
                2);
    }

    @Override
    public List<Layer> buildSwingWatchRemoveLayers(int themeType, boolean isSecondEnabled, int timeOut,
            int fpLogoTimeOut) {
        // This matches buildAnaLogClockLayers with type 1 but leaves out the Fp and charge layers.
        // For example, themeType 0x81 with seconds gives 4, 14, 15, 8, 11, and themeType without
        // bit 0x1 gives an empty list.
        ArrayList<Layer> swingAnalogClockRemoveLayers = new ArrayList<>();
        if ((themeType & 1) == 1) {
            swingAnalogClockRemoveLayers.add(buildBaseLayer(timeOut));
            if ((themeType & 0x80) == 128) {
                swingAnalogClockRemoveLayers.add(buildAnalogAnimationOutLayer(false, timeOut));
                if (isSecondEnabled) {
                    swingAnalogClockRemoveLayers.add(buildAnalogAnimationOutLayer(true, timeOut));
                }
            }
            swingAnalogClockRemoveLayers.add(buildHandsLayer(timeOut));
            if (isSecondEnabled) {
                swingAnalogClockRemoveLayers.add(buildSecondHandsLayer(timeOut));
            }
        }
        return swingAnalogClockRemoveLayers;
    }

    @Override
    protected List<Layer> buildSwingOrTouchFrameLayers(int themeType, boolean secondsEnabled, int timeOut) {
        // This and the following frame and change hooks all return a new empty list for this
        // style.
        return new ArrayList<Layer>();
    }

    @Override
    protected List<Layer> buildEyeTrackingChangeFrameLayers(int themeType,
            boolean secondsEnabled) {
        return new ArrayList<Layer>();
    }

    @Override
    protected List<Layer> buildTouchTrackingChangeFrameLayers(int themeType, boolean secondsEnabled) {
        return new ArrayList<Layer>();
    }

    @Override
    protected List<Layer> buildBgChangeLayers(int themeType, boolean isSecondEnabled) {
        return new ArrayList<Layer>();
    }

    @Override
    protected List<Layer> buildSidewaysChangeLayers(int sidewaysState, boolean secondsEnabled) {
        return new ArrayList<Layer>();
    }

    private List<Layer> buildAnaLogClockLayers(int themeType, boolean isSecondEnabled, int timeOut,
            int fpLogoTimeOut, boolean isShowFpLatyer, int aodTriggerType) {
        // The order is fixed: base, animation, hands, second hands, Fp logo, charge tips. For
        // example, themeType 0x13 without seconds and with Fp allowed gives base 4, hands 8, Fp,
        // charge.
        ArrayList<Layer> analogClockLayers = new ArrayList<>();
        if ((themeType & 1) == 1) {
            analogClockLayers.add(buildBaseLayer(timeOut));
            if ((themeType & 0x80) == 128) {
                addAnalogAnimation(aodTriggerType, analogClockLayers, timeOut, isSecondEnabled);
            }
            analogClockLayers.add(buildHandsLayer(timeOut));
            if (isSecondEnabled) {
                analogClockLayers.add(buildSecondHandsLayer(timeOut));
            }
        }
        // The Fp layer needs both the flag argument and bit 0x2, and it uses fpLogoTimeOut rather
        // than timeOut.
        if (isShowFpLatyer && (themeType & 2) == 2) {
            analogClockLayers.add(FpLayerBuilder.buildLayerFpLogoShowTimeOut(fpLogoTimeOut));
        }
        // The charge tips layer does not depend on bit 0x1 and always uses timeOut.
        if ((themeType & 0x10) == 16) {
            analogClockLayers.add(ChargeTipsLayerBuilder.buildLayerShowTimeOut(timeOut));
        }
        return analogClockLayers;
    }

    private void addAnalogAnimation(int aodTriggerType, ArrayList<Layer> analogClockLayers,
            int timeOut, boolean isSecondEnabled) {
        // Type 1 gets out layers that carry only a timeout; every other type gets load-in layers
        // that also run an AnimationAction.
        if (aodTriggerType == 1) {
            analogClockLayers.add(buildAnalogAnimationOutLayer(false, timeOut));
            if (isSecondEnabled) {
                analogClockLayers.add(buildAnalogAnimationOutLayer(true, timeOut));
            }
        } else {
            analogClockLayers.add(buildAnalogAnimationLayer(false, timeOut));
            if (isSecondEnabled) {
                analogClockLayers.add(buildAnalogAnimationLayer(true, timeOut));
            }
        }
    }

    private Layer buildBaseLayer(int timeOut) {
        ArrayList<Action> actions = new ArrayList<>(1);
        Context context = GlobalContext.getContext();
        AodStateManager aodStateManager = AodStateManager.getInstance(context);
        // The manager is looked up on each call, so the always-show state is read fresh every time
        // a layer is built.
        if (aodStateManager.checkIsLemBgImageAlwaysShow()) {
            actions.add(new ShowTimeOutAction(4,
                    SCREEN_ON_ALWAYS_TIME_OUT));
        } else {
            actions.add(new ShowTimeOutAction(4, timeOut));
        }
        // Second argument 2 is used for every layer built directly in this class.
        return new Layer(4,
                2, 255,
                255, 255, null, actions);
    }

    private Layer buildHandsLayer(int timeOut) {
        ArrayList<Action> handsActions = new ArrayList<>();
        Context context = GlobalContext.getContext();
        AodStateManager aodStateManager = AodStateManager.getInstance(context);
        if (aodStateManager.checkIsLemBgImageAlwaysShow()) {
            handsActions.add(new ShowTimeOutAction(4,
                    SCREEN_ON_ALWAYS_TIME_OUT));
        } else {
            handsActions.add(new ShowTimeOutAction(4, timeOut));
        }
        // The hands action follows the timeout action, so this layer carries two actions in that
        // order.
        handsActions.add(new AnalogHandsAction(11));
        return new Layer(8, 2,
                255, 255, 255, null, handsActions);
    }

    private Layer buildSecondHandsLayer(int timeOut) {
        ArrayList<Action> secondHandsActions = new ArrayList<>();
        // Unlike the base and hands layers, the second-hand layer always uses timeOut and ignores
        // the always-show state.
        secondHandsActions.add(new ShowTimeOutAction(4, timeOut));
        secondHandsActions.add(new AnalogHandsAction(11));
        return new Layer(11, 2,
                255, 255, 255, null, secondHandsActions);
    }

    private Layer buildAnalogAnimationLayer(boolean isNeedSecond, int timeOut) {
        ArrayList<Action> animationLoadInActions = new ArrayList<>();
        animationLoadInActions.add(new ShowTimeOutAction(4, timeOut));
        Context context = GlobalContext.getContext();
        // The start frame and frame count for animation id 1 come from AodThemeManager and feed
        // the AnimationAction with step 1.
        int frameId = AodThemeManager.getInstance(context).getAnimationIndexFrom(ANALOG_ANIMATION_ID);
        int frameCount = AodThemeManager.getInstance(context).getAnimationFrameCount(ANALOG_ANIMATION_ID);
        String styleName = ThemeParserUtils.getChosenThemeInfo(context).getStyleName();
        int duration = "onlineClock".equals(styleName)
                ? ANALOG_ANIMATION_DURATION_ONLINE
                : ANALOG_ANIMATION_DURATION;
        animationLoadInActions.add(new AnimationAction(8,
                ANALOG_ANIMATION_ID, duration, ANALOG_ANIMATION_STEP, frameId,
                frameCount));
        // The layer id is 14, or 15 when isNeedSecond.
        int layerId = 14;
        if (isNeedSecond) {
            layerId = 15;
        }
        return new Layer(layerId, 2, 255, 255, 255, null, animationLoadInActions);
    }

    private Layer buildAnalogAnimationOutLayer(boolean isNeedSecond, int timeOut) {
        ArrayList<Action> animationLoadInActions = new ArrayList<>();
        // The out layers reuse ids 14 and 15 but hold only the timeout action, with no frame data
        // or theme lookup.
        animationLoadInActions.add(new ShowTimeOutAction(4, timeOut));
        int layerId = 14;
        if (isNeedSecond) {
            layerId = 15;
        }

        return new Layer(layerId, 2, 255, 255, 255, null,
                animationLoadInActions);
    }
}
