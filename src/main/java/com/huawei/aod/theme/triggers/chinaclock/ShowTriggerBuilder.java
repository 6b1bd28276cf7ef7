/*
 * Builds the layer lists that the show trigger of the China-clock theme hands out for its
 * different show cases. Six entry points (show, move, touch, presence, swing-watch and
 * swing-watch-remove) delegate to buildChinaClockLayers and differ only in whether a fingerprint
 * layer may be added; the other seven overrides return new empty lists, and none of them reads
 * isAlt. Bits of aodShowMode decide the content: 1 gates the clock layers, 0x80 picks the animated
 * set over the static set, 2 adds the fingerprint layer and 0x10 adds charge tips. Layers come out
 * in insertion order, with clock layers first.
 */
package com.huawei.aod.theme.triggers.chinaclock;

import android.content.Context;

import com.huawei.aod.AodThemeManager;
import com.huawei.aod.theme.actions.AnimationAction;
import com.huawei.aod.theme.actions.ShowTimeOutAction;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.theme.layers.FpLayerBuilder;
import com.huawei.aod.theme.triggers.base.AbsShowTriggerBuilder;
import com.huawei.aod.utils.GlobalContext;

import huawei.android.aod.Action;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class ShowTriggerBuilder extends AbsShowTriggerBuilder {
    /**
     * Animation type used for layer 24; both the theme manager lookups and the AnimationAction get
     * this value, so the frame range and the played animation refer to the same type.
     */
    private static final int CHINA_ANIMATION_TYPE_BG = 1;

    private static final int CHINA_ANIMATION_TYPE_FG = 2;

    /**
     * Passed as the duration argument of every AnimationAction built here, together with a step of
     * CHINA_ANIMATION_STEP.
     */
    private static final int CHINA_ANIMATION_DURATION_FISH = 50;

    private static final int CHINA_ANIMATION_STEP = 1;

    @Override
    public List<Layer> buildLayers(int aodShowMode, boolean isAlt, int showTimeout, int fpLocation) {
        // The plain show case always allows the fingerprint layer, but it still appears only when
        // bit 2 of aodShowMode is set.
        return buildChinaClockLayers(aodShowMode, showTimeout, fpLocation, true);
    }

    @Override
    public List<Layer> buildMoveLayers(int aodShowMode, boolean isAlt, int showTimeout, int fpLocation, boolean needFp) {
        return buildChinaClockLayers(aodShowMode, showTimeout, fpLocation, needFp);
    }

    @Override
    public List<Layer> buildTouchLayers(int aodShowMode, boolean isAlt, int showTimeout, int fpLocation, boolean needFp) {
        return buildChinaClockLayers(aodShowMode, showTimeout, fpLocation, needFp);
    }

    @Override
    public List<Layer> buildSwingWatchLayers(int aodShowMode, boolean isAlt, int showTimeout, int fpLocation) {
        // Swing-watch never adds the fingerprint layer, even when bit 2 is set.
        return buildChinaClockLayers(aodShowMode, showTimeout, fpLocation, false);
    }

    @Override
    public List<Layer> buildSwingFaceMoveLayers(int aodShowMode, boolean isAlt) {
        // A new empty list on each call means this case contributes no layers, and the caller gets
        // a list it can change.
        return new ArrayList<>();
    }

    @Override
    public List<Layer> buildPresenceLayers(int aodShowMode, boolean isAlt, int showTimeout, int fpLocation, boolean needFp) {
        return buildChinaClockLayers(aodShowMode, showTimeout, fpLocation, needFp);
    }

    @Override
    public List<Layer> buildTouchMoveLayers(int aodShowMode, boolean isAlt) {
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildSwingOrTouchFrameLayers(int aodShowMode, boolean isAlt, int showTimeout) {
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildEyeTrackingChangeFrameLayers(int aodShowMode, boolean isAlt) {
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildTouchTrackingChangeFrameLayers(int aodShowMode, boolean isAlt) {
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildBgChangeLayers(int aodShowMode, boolean isAlt) {
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildSidewaysChangeLayers(int aodShowMode, boolean isAlt) {
        return new ArrayList<>();
    }

    @Override
    public List<Layer> buildSwingWatchRemoveLayers(int aodShowMode, boolean isAlt, int showTimeout, int fpLocation) {
        // Same result as buildSwingWatchLayers: clock and charge tips layers only, never the
        // fingerprint layer.
        return buildChinaClockLayers(aodShowMode, showTimeout, fpLocation, false);
    }

    /**
     * Builds the clock layers plus the optional fingerprint and charge tips layers.
     *
     * @param aodShowMode display mode bits
     * @param showTimeout show timeout
     * @param fpLocation fingerprint location
     * @param needFp whether the fingerprint layer may be added
     * @return layers list
     */
    private List<Layer> buildChinaClockLayers(int aodShowMode, int showTimeout, int fpLocation, boolean needFp) {
        ArrayList<Layer> layers = new ArrayList<>();
        // Without bit 1, no clock layer is added and only the fingerprint and charge tips layers
        // can appear; for example, 0x12 with needFp true gives [fingerprint, charge tips].
        if ((aodShowMode & 1) == 1) {
            // With 0x80 the list starts with 24, 4, 25, so clock layer 4 sits between the two
            // animation layers; otherwise it starts with 9, 4, 10. For example, 0x81 gives [24, 4,
            // 25].
            if ((aodShowMode & 0x80) == 128) {
                // play layer 24
                layers.add(buildAnimationPlayPlayer(showTimeout, 24, CHINA_ANIMATION_TYPE_BG));

                // show layer 4 + layer 2
                ArrayList<Action> layerTimeRefreshActions = new ArrayList<>(1);
                layerTimeRefreshActions.add(new ShowTimeOutAction(4, showTimeout));

                // Layer 4 is built with the same arguments in both branches, so the clock layer
                // does not change when animation is switched on.
                layers.add(new Layer(4, 2, 255, 255, 255, null, layerTimeRefreshActions));

                // play layer 25, animation
                layers.add(buildAnimationPlayPlayer(showTimeout, 25, CHINA_ANIMATION_TYPE_FG));

            } else {
                // show layer 9 + layer 2
                ShowTimeOutAction showStaticForegroundActions = new ShowTimeOutAction(4, showTimeout);
                // Each layer gets its own action list and its own ShowTimeOutAction, all with type
                // 4 and the same showTimeout.
                ArrayList<Action> layerShowStaticForegroundActions = new ArrayList<>(1);
                layerShowStaticForegroundActions.add(showStaticForegroundActions);

                layers.add(new Layer(9, 2, 255, 255, 255, null, layerShowStaticForegroundActions));

                // show layer 4 + layer 2
                ArrayList<Action> layerTimeRefreshActions = new ArrayList<>(1);
                layerTimeRefreshActions.add(new ShowTimeOutAction(4, showTimeout));

                layers.add(new Layer(4, 2, 255, 255, 255, null, layerTimeRefreshActions));

                // show layer 10 + layer 2
                ShowTimeOutAction showStaticBackgroundActions = new ShowTimeOutAction(4, showTimeout);
                ArrayList<Action> layerShowStaticBackgroundActions = new ArrayList<>(1);
                layerShowStaticBackgroundActions.add(showStaticBackgroundActions);

                layers.add(new Layer(10, 2, 255, 255, 255, null, layerShowStaticBackgroundActions));
            }
        }

        // show fp
        if (needFp && ((aodShowMode & 2) == 2)) {
            // needFp false suppresses this layer even when bit 2 is set.
            layers.add(FpLayerBuilder.buildLayerFpLogoShowTimeOut(fpLocation));
        }

        // show charge tips
        if ((aodShowMode & 0x10) == 16) {
            // Charge tips depend only on bit 0x10, not on bit 1 or needFp, and are always appended
            // last.
            layers.add(ChargeTipsLayerBuilder.buildLayerShowTimeOut(showTimeout));
        }

        return layers;
    }

    /**
     * Builds a layer that shows with a timeout and plays the animation of the given type.
     *
     * @param showTimeout show timeout
     * @param layerId layer id
     * @param type animation type
     * @return Layer
     */
    private Layer buildAnimationPlayPlayer(int showTimeout, int layerId, int type) {
        ArrayList<Action> actions = new ArrayList<>();
        actions.add(new ShowTimeOutAction(4, showTimeout));

        // set animation
        Context context = GlobalContext.getContext();
        // The theme manager supplies the start from getAnimationIndexFrom and the end position
        // from getAnimationFrameCount for the given type; the context is fetched from
        // GlobalContext on every call.
        int startIndex = AodThemeManager.getInstance(context).getAnimationIndexFrom(type);
        int endIndex = AodThemeManager.getInstance(context).getAnimationFrameCount(type);
        actions.add(new AnimationAction(8, type, CHINA_ANIMATION_DURATION_FISH,
            CHINA_ANIMATION_STEP, startIndex, endIndex));
        // Unlike clock layer 4, animation layers pass 0 for the second to fifth constructor
        // arguments.
        return new Layer(layerId, 0, 0, 0, 0, null, actions);
    }
}
