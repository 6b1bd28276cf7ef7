/*
 * Builds the timer-trigger move layers for tablets. The background layers shift over the base x
 * move range, offset by each end rect's left distance from the base rect, and the digit base layer
 * moves over the same range without an offset. The bottom of the clock rect supplies endRangeY for
 * every action. The result is an empty list unless bit 0x1 is set.
 */
package com.huawei.aod.theme.triggers.digitalclock;

import android.graphics.Rect;

import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

/**
 * 平板数字时钟亮屏时刷行为初始配置
 */
class TabletTimerTriggerBuilder extends AbsTimerTriggerBuilder {
    @Override
    public List<Layer> buildLayers(int themeOption, boolean isDual, AodConfigInfo configInfo) {
        ArrayList<Layer> layers = new ArrayList<>();
        boolean needNormalLayer = (themeOption & 1) == 1;
        if (!needNormalLayer) {
            return layers;
        }

        // If the array is too short for the clock index, an empty Rect is used, which gives
        // endRangeY 0. Indexes 0 and 10 are read directly, and in dual mode also 14 and 15.
        int indexClockRect = isDual ? 26 : 17;
        Rect rectClock = (configInfo.mAodItemRect.length > indexClockRect)
                ? configInfo.mAodItemRect[indexClockRect] : new Rect();

        int endRangeY = rectClock.bottom;
        int rendRect = 0;
        if (isDual) {
            rendRect = 14;
        } else {
            rendRect = 10;
        }
        // For example, a base left of 100 and an end rect left of 160 give an endOffsetX of 60, so
        // a base range of 0 to 40 becomes 60 to 100 for layer 3.
        int endOffsetX = configInfo.mAodItemRect[rendRect].left - configInfo.mAodItemRect[0].left;
        layers.add(buildBackGroundColorAbi(3, mBaseMoveRangeMinX,
                mBaseMoveRangeMaxX, endOffsetX, endRangeY));
        if (isDual) {
            // In dual mode the second background uses the offset of rect 15, not rect 14.
            endOffsetX = configInfo.mAodItemRect[15].left - configInfo.mAodItemRect[0].left;
            layers.add(buildBackGroundColorAbi(7, mBaseMoveRangeMinX,
                    mBaseMoveRangeMaxX, endOffsetX, endRangeY));
        }
        layers.add(buildColorDigitalBaseAreaAbi(
                mBaseMoveRangeMinX, mBaseMoveRangeMaxX, endRangeY));
        return layers;
    }

    private static Layer buildBackGroundColorAbi(int layerIndex, int startRangeX, int endRangeX,
            int endOffset, int endRangeY) {
        ArrayList<Action> actions = new ArrayList<>();
        // The arguments after 2 are endRangeY and 0, then the start and end coordinates with y set
        // to 0; only x carries the offset.
        actions.add(new LayerAbiMoveAction(2, endRangeY, 0,
                startRangeX + endOffset, 0, endRangeX + endOffset, 0));

        return new Layer(layerIndex, 0, 255, 255, 255,
            null, actions);
    }

    private static Layer buildColorDigitalBaseAreaAbi(int startRangeX, int endRangeX, int endRangeY) {
        ArrayList<Action> actions = new ArrayList<>();
        actions.add(new LayerAbiMoveAction(2, endRangeY, 0,
                startRangeX, 0, endRangeX, 0));

        return new Layer(4, 1, 255,
            255, 255, null, actions);
    }
}
