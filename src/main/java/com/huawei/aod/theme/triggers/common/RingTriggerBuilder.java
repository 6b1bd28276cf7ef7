/*
 * Builds four volume triggers, types 11 to 14, each carrying a layer list whose actions drive the
 * volume bar and icon. A touch on the left group (layers 16 to 18) or the right group (layers 19
 * to 21) shows the bar and icon with a timeout and a volume timer end. The refresh trigger redraws
 * the background bar and the icon of both groups. The end trigger hides all layers and, when the
 * theme option asks for it, adds a TriggerResumeLpmShowAction. The helpers build new action and
 * layer lists on each call, so no list is shared between layers or triggers.
 */
package com.huawei.aod.theme.triggers.common;

import com.huawei.aod.theme.actions.HideAllLayerAction;
import com.huawei.aod.theme.actions.RefreshVolumeBarAction;
import com.huawei.aod.theme.actions.RefreshVolumeIconAction;
import com.huawei.aod.theme.actions.ShowTimeOutAction;
import com.huawei.aod.theme.actions.TriggerResumeLpmShowAction;
import com.huawei.aod.theme.actions.VolumeTimerEndAction;
import com.huawei.aod.theme.triggers.base.TriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;
import huawei.android.aod.Trigger;

import java.util.ArrayList;
import java.util.List;

public class RingTriggerBuilder implements TriggerBuilder {
    /**
     * BG_VOLUME_BAR and FG_VOLUME_BAR are the two flag values passed to buildVolumeBarShowAction.
     * Only BG_VOLUME_BAR changes its output; FG_VOLUME_BAR takes the common path.
     */
    private static final int BG_VOLUME_BAR = 1;

    private static final int FG_VOLUME_BAR = 1 << 1;

    /**
     * Second constructor argument of every Trigger built here.
     */
    private static final int SIZE_OF_DINIMITOR = 12;

    @Override
    public List<Trigger> buildTriggers(int themeOption, AodConfigInfo configInfo, boolean needDualInfo) {
        List<Trigger> triggers = new ArrayList<>();
        triggers.add(buildLeftVolumeTouchTrigger());
        triggers.add(buildRightVolumeTouchTrigger());
        triggers.add(buildVolumeRefreshTrigger());
        triggers.add(buildEndTrigger(themeOption));
        return triggers;
    }

    private Trigger buildLeftVolumeTouchTrigger() {
        Trigger leftVolumeTrigger = new Trigger(11, SIZE_OF_DINIMITOR);
        leftVolumeTrigger.setmTriggerTrivals(0);
        leftVolumeTrigger.setLayerList(leftVolumeTouchLayers());
        return leftVolumeTrigger;
    }

    private Trigger buildRightVolumeTouchTrigger() {
        Trigger rightVolumeTrigger = new Trigger(12, SIZE_OF_DINIMITOR);
        rightVolumeTrigger.setmTriggerTrivals(0);
        rightVolumeTrigger.setLayerList(rightVolumeTouchLayers());
        return rightVolumeTrigger;
    }

    private Trigger buildVolumeRefreshTrigger() {
        Trigger volumeRefreshTrigger = new Trigger(13, SIZE_OF_DINIMITOR);
        volumeRefreshTrigger.setmTriggerTrivals(0);
        volumeRefreshTrigger.setLayerList(volumeRefreshLayers());
        return volumeRefreshTrigger;
    }

    private Trigger buildEndTrigger(int themeOption) {
        Trigger endTrigger = new Trigger(14, SIZE_OF_DINIMITOR);
        endTrigger.setmTriggerTrivals(0);
        endTrigger.setLayerList(volumeEndLayers(themeOption));
        return endTrigger;
    }

    /**
     * For BG_VOLUME_BAR the list starts with a hide-all action and a bar refresh, then adds the
     * timeout and timer-end actions. Any other value yields only the last two. For example, BG
     * gives four actions and FG gives two.
     */
    private ArrayList<Action> buildVolumeBarShowAction(int barType) {
        ArrayList<Action> actions = new ArrayList<>();
        if (barType == BG_VOLUME_BAR) {
            actions.add(new HideAllLayerAction(12));
            actions.add(new RefreshVolumeBarAction(13));
        }
        actions.add(new ShowTimeOutAction(4, 0));
        actions.add(new VolumeTimerEndAction(15));
        return actions;
    }

    private ArrayList<Action> buildVolumeIconShowAction() {
        ArrayList<Action> actions = new ArrayList<>();
        actions.add(new RefreshVolumeIconAction(14));
        actions.add(new ShowTimeOutAction(4, 0));
        actions.add(new VolumeTimerEndAction(15));
        return actions;
    }

    // 左键触摸
    private ArrayList<Layer> leftVolumeTouchLayers() {
        // Layers 16, 17 and 18 get the background bar, foreground bar and icon actions, in that
        // order. The right group below mirrors this with layers 19, 20 and 21.
        ArrayList<Layer> layers = new ArrayList<>();
        layers.add(new Layer(16, 2, 255, 255, 255, null,
            buildVolumeBarShowAction(BG_VOLUME_BAR)));
        layers.add(new Layer(17, 2, 255, 255, 255, null,
            buildVolumeBarShowAction(FG_VOLUME_BAR)));
        // The icon layer gets an icon refresh in place of a hide-all, followed by the same timeout
        // and timer end.
        layers.add(new Layer(18, 2, 255, 255, 255, null, buildVolumeIconShowAction()));
        return layers;
    }

    // 右键触摸
    private ArrayList<Layer> rightVolumeTouchLayers() {
        ArrayList<Layer> layers = new ArrayList<>();
        layers.add(new Layer(19, 2, 255, 255, 255, null,
            buildVolumeBarShowAction(BG_VOLUME_BAR)));
        layers.add(new Layer(20, 2, 255, 255, 255, null,
            buildVolumeBarShowAction(FG_VOLUME_BAR)));
        layers.add(new Layer(21, 2, 255, 255, 255, null, buildVolumeIconShowAction()));
        return layers;
    }

    /**
     * The refresh actions skip the show timeout and keep only the redraw and the timer end.
     */
    private ArrayList<Action> buildRefreshBarAction() {
        ArrayList<Action> actions = new ArrayList<>();
        actions.add(new RefreshVolumeBarAction(13));
        actions.add(new VolumeTimerEndAction(15));
        return actions;
    }

    private ArrayList<Action> buildRefreshIconAction() {
        ArrayList<Action> actions = new ArrayList<>();
        actions.add(new RefreshVolumeIconAction(14));
        actions.add(new VolumeTimerEndAction(15));
        return actions;
    }

    private ArrayList<Layer> volumeRefreshLayers() {
        ArrayList<Layer> layers = new ArrayList<>();
        // Refresh covers the background bar and the icon layer of each group (16, 18, 19, 21) but
        // not the foreground bar layers 17 and 20.
        layers.add(new Layer(16, 2, 255, 255, 255, null, buildRefreshBarAction()));
        layers.add(new Layer(18, 2, 255, 255, 255, null, buildRefreshIconAction()));
        layers.add(new Layer(19, 2, 255, 255, 255, null, buildRefreshBarAction()));
        layers.add(new Layer(21, 2, 255, 255, 255, null, buildRefreshIconAction()));
        return layers;
    }

    private ArrayList<Action> buildVolumeEndActions(int themeOption) {
        ArrayList<Action> actions = new ArrayList<>();
        actions.add(new HideAllLayerAction(12));
        // Only bits 0x1 and 0x2 are tested. For example, themeOption 0x10 adds only the hide-all
        // action, while 0x1, 0x2 or 0x3 also adds the resume action.
        boolean needNormalLayer = (themeOption & 1) == 1;
        boolean needFpLayer = (themeOption & 2) == 2;
        if (needNormalLayer || needFpLayer) {
            actions.add(new TriggerResumeLpmShowAction(16));
        }
        return actions;
    }

    private ArrayList<Layer> volumeEndLayers(int themeOption) {
        ArrayList<Layer> layers = new ArrayList<>();
        // The end trigger works through layer 17 alone.
        layers.add(new Layer(17, 2, 255, 255, 255, null, buildVolumeEndActions(themeOption)));
        return layers;
    }
}
