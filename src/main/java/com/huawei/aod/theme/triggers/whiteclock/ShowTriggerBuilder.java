/*
 * Supplies show-timeout layers for the white clock style. Every entry point that returns layers
 * delegates to buildWhiteClockLayers and differs only in the isNormalTheme flag it passes. The
 * vertical argument is never read. The frame-change, move and swing-face entry points return new
 * empty lists. Each layer is added by testing bits of part, so one part value can yield from zero
 * to five layers.
 */
package com.huawei.aod.theme.triggers.whiteclock;

import com.huawei.aod.theme.actions.ShowTimeOutAction;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.theme.layers.FpLayerBuilder;
import com.huawei.aod.theme.layers.OngoingNtyLayerBuilder;
import com.huawei.aod.theme.layers.PdLayerBuilder;
import com.huawei.aod.theme.triggers.base.AbsShowTriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ShowTriggerBuilder extends AbsShowTriggerBuilder {
    private static final String TAG = AbsShowTriggerBuilder.class.getName();

    @Override
    public List<Layer> buildLayers(int part, boolean vertical, int showTime, int fpShowTime) {
        // The plain build passes true, so the fingerprint layer follows the fingerprint bit alone.
        return buildWhiteClockLayers(part, showTime, fpShowTime, true);
    }

    @Override
    public List<Layer> buildMoveLayers(int part, boolean vertical, int showTime, int fpShowTime, boolean isNormalTheme) {
        return buildWhiteClockLayers(part, showTime, fpShowTime, isNormalTheme);
    }

    @Override
    public List<Layer> buildTouchLayers(int part, boolean vertical, int showTime, int fpShowTime, boolean isNormalTheme) {
        return buildWhiteClockLayers(part, showTime, fpShowTime, isNormalTheme);
    }

    @Override
    public List<Layer> buildSwingWatchLayers(int part, boolean vertical, int showTime, int fpShowTime) {
        // Swing watch builds, including the remove variant below, pass false, so they never
        // include the fingerprint timeout layer.
        return buildWhiteClockLayers(part, showTime, fpShowTime, false);
    }

    @Override
    public List<Layer> buildSwingFaceMoveLayers(int part, boolean vertical) {
        return new ArrayList<Layer>();
    }

    @Override
    public List<Layer> buildPresenceLayers(int part, boolean vertical, int showTime, int fpShowTime, boolean isNormalTheme) {
        return buildWhiteClockLayers(part, showTime, fpShowTime, isNormalTheme);
    }

    @Override
    public List<Layer> buildTouchMoveLayers(int part, boolean vertical) {
        return new ArrayList<Layer>();
    }

    @Override
    protected List<Layer> buildSwingOrTouchFrameLayers(int part, boolean vertical, int showTime) {
        return new ArrayList<Layer>();
    }

    @Override
    protected List<Layer> buildEyeTrackingChangeFrameLayers(int part, boolean vertical) {
        return new ArrayList<Layer>();
    }

    @Override
    protected List<Layer> buildTouchTrackingChangeFrameLayers(int part, boolean vertical) {
        return new ArrayList<Layer>();
    }

    @Override
    protected List<Layer> buildBgChangeLayers(int part, boolean vertical) {
        return new ArrayList<Layer>();
    }

    @Override
    protected List<Layer> buildSidewaysChangeLayers(int part, boolean vertical) {
        return new ArrayList<Layer>();
    }

    @Override
    public List<Layer> buildSwingWatchRemoveLayers(int part, boolean vertical, int showTime, int fpShowTime) {
        return buildWhiteClockLayers(part, showTime, fpShowTime, false);
    }

    /**
     * Layers are appended in the order of the checks below, so a clock layer, when present, always
     * comes first.
     */
    private List<Layer> buildWhiteClockLayers(int part,int showTime, int fpShowTime, boolean isNormalTheme) {
        List<Layer> layers = new ArrayList<Layer>();
        if ((part & 1) == 1) {
            // The clock layer carries a single ShowTimeOutAction using showTime. Only the
            // fingerprint layer uses fpShowTime.
            List<Action> actions = Arrays.asList(new Action[]{new ShowTimeOutAction(4, showTime)});
            layers.add(new Layer(4, 1, 0, 0, 0, null, new ArrayList<Action>(actions)));
        }
        // The fingerprint layer needs both bit 1 and a normal theme.
        if (isNormalTheme && (part & 2) == 2) {
            layers.add(FpLayerBuilder.buildLayerFpLogoShowTimeOut(fpShowTime));
        }
        // The mask 0x21 requires bit 0 and bit 5 together. For example, part 0x20 adds no layer
        // here, while 0x21 does.
        if ((part & 0x21) == 0x21) {
            layers.add(PdLayerBuilder.buildLayerShowTimeOut(showTime));
        }
        // Bit 4 adds the charge tips timeout layer.
        if ((part & 0x10) == 0x10) {
            layers.add(ChargeTipsLayerBuilder.buildLayerShowTimeOut(showTime));
        }
        // Bit 12 adds the ongoing notification timeout layer.
        if ((part & 0x1000) == 0x1000) {
            layers.add(OngoingNtyLayerBuilder.buildLayerShowTimeOut(showTime));
        }
        return layers;
    }
}
