/*
 * Builds the timer-trigger move layers for the tablet layout. Each background layer gets a
 * LayerAbiMoveAction whose horizontal range is the inherited base range shifted by a background
 * rect's left edge relative to rect 0. The layers then end with base layer 4 using the unshifted
 * range.
 */
package com.huawei.aod.theme.triggers.forestclock;

import android.graphics.Rect;

import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.ThemeParserUtils;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class TabletTimerTriggerBuilder extends AbsTimerTriggerBuilder {
    @Override
    public List<Layer> buildLayers(int bgType, boolean isChargeTipsShowing, AodConfigInfo aodConfigInfo) {
        List<Layer> layers = new ArrayList<>();

        if ((bgType & 1) != 1) {
            return layers;
        }

        Rect[] rect = aodConfigInfo.mAodItemRect;

        // Rect 26 is used while charge tips show, rect 17 otherwise. A short array falls back to a
        // new Rect, whose bottom is 0.
        int wallPaperIndex = isChargeTipsShowing ? 26 : 17;
        int wallPaperBottom =  rect.length > wallPaperIndex ?
                rect[wallPaperIndex].bottom : new Rect().bottom;

        boolean isLemOuter = (bgType & 0x80) == 0x80;

        int bgIndex = isChargeTipsShowing ? 27 : 18;
        // Example: rect[18].left 120 and rect[0].left 20 give offset 100, so a base range of
        // 0..300 becomes 100..400. Rect 0 is read unconditionally, so the array must be non-empty.
        int offset = (rect.length > bgIndex ? rect[bgIndex].left : new Rect().left)
                - aodConfigInfo.mAodItemRect[0].left;
        int bgLeft = mBaseMoveRangeMinX + offset;
        int bgRight = mBaseMoveRangeMaxX + offset;
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
        if (themeInfo != null && themeInfo.getType() == 18) {
            buildNormalBgLayer(layers, 26, bgLeft, bgRight, wallPaperBottom);
            buildNormalBgLayer(layers, 27, bgLeft, bgRight, wallPaperBottom);
            buildNormalBgLayer(layers, 28, bgLeft, bgRight, wallPaperBottom);
            buildNormalBgLayer(layers, isLemOuter ? 30 : 29, bgLeft, bgRight, wallPaperBottom);
        } else {
            buildNormalBgLayer(layers, isLemOuter ? 12 : 2, bgLeft, bgRight, wallPaperBottom);
        }
        // The base layer is added last in both branches and keeps the unshifted range.
        buildNormalBgLayer(layers, 4, mBaseMoveRangeMinX, mBaseMoveRangeMaxX, wallPaperBottom);
        return layers;
    }

    private void buildNormalBgLayer(List<Layer> layers, int layerId,
                                    int left, int right, int wallPaperBottom) {
        // Only the bottom and the left and right limits vary; the other coordinates are 0.
        LayerAbiMoveAction action = new LayerAbiMoveAction(2,
                wallPaperBottom, 0, left,
                0, right,
                0);
        List<Action> actions = new ArrayList<>();
        actions.add(action);

        layers.add(new Layer(layerId, 0, 0,
                0, 0, null, actions));
    }
}
