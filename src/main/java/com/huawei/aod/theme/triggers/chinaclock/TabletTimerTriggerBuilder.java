/*
 * Builds the tablet timer-trigger layers for the China clock. When bit 1 of aodShowMode is set, it
 * returns layers 9, 4 and 10, each with a LayerAbiMoveAction that bounds movement by a horizontal
 * range and a bottom edge taken from config.mAodItemRect; otherwise it returns an empty list.
 * isAlt picks rect indices 26/27 instead of 17/18.
 */
package com.huawei.aod.theme.triggers.chinaclock;

import android.graphics.Rect;

import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class TabletTimerTriggerBuilder extends AbsTimerTriggerBuilder {
    @Override
    public List<Layer> buildLayers(int aodShowMode, boolean isAlt, AodConfigInfo config) {
        ArrayList<Layer> layers = new ArrayList<>();
        if ((aodShowMode & 1) != 1) {
            return layers;
        }

        layers = getAbiMoveLayers(isAlt, config);

        return layers;
    }

    private ArrayList<Layer> getAbiMoveLayers(boolean isAlt, AodConfigInfo config) {
        int index = isAlt ? 26 : 17;
        Rect maxRect = new Rect();
        // If the array is too short, maxRect stays an empty Rect, so heightBottom is 0.
        if (config.mAodItemRect.length > index) {
            maxRect = config.mAodItemRect[index];
        }
        int heightBottom = maxRect.bottom;

        // 左右移动区域
        // 后景时钟
        int leftIndex = isAlt ? 27 : 18;
        int screenLeftAdjust = 0;
        if (config.mAodItemRect.length > leftIndex) {
            // The shift is the left edge of the rect at leftIndex relative to rect 0; for example,
            // 120 - 20 = 100 moves the range of layers 9 and 10 right by 100, while layer 4 keeps
            // the unshifted base range. If the rect at leftIndex is absent, the shift is 0 and all
            // three layers share the base range.
            screenLeftAdjust = config.mAodItemRect[leftIndex].left - config.mAodItemRect[0].left;
        }
        int foregroundLRLeft = mBaseMoveRangeMinX + screenLeftAdjust;
        int foregroundLRRight = mBaseMoveRangeMaxX + screenLeftAdjust;

        ArrayList<Layer> layers = new ArrayList<>();
        // 后景layer
        layers.add(buildStaticLayer(9, foregroundLRLeft, foregroundLRRight, heightBottom));
        // 主时钟layer
        layers.add(buildStaticLayer(4, mBaseMoveRangeMinX, mBaseMoveRangeMaxX,
            heightBottom));
        // 前景layer
        layers.add(buildStaticLayer(10, foregroundLRLeft, foregroundLRRight, heightBottom));
        return layers;
    }

    private Layer buildStaticLayer(int layerId, int left, int right, int bottom) {
        // Only type 2, the bottom bound and the left and right bounds vary; the remaining
        // arguments are fixed at 0.
        LayerAbiMoveAction layerAbiMoveAction = new LayerAbiMoveAction(2, bottom, 0, left,
            0, right, 0);
        ArrayList<Action> actions = new ArrayList<>(1);
        actions.add(layerAbiMoveAction);
        return new Layer(layerId, 2, 255, 255, 255, null, actions);
    }
}
