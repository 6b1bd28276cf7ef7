/*
 * Builds the move layers for the tablet analog clock timer trigger, and returns an empty list
 * unless bit 1 of flags is set. It reads rectangles from config.mAodItemRect, using other indices
 * for the dual-screen style, and turns their left edges into horizontal move ranges measured from
 * rect 0. Every layer comes from buildAnalogAbiMove, which wraps one LayerAbiMoveAction whose y
 * value is the bottom of the clock rectangle.
 */
package com.huawei.aod.theme.triggers.anologclock;

import android.graphics.Rect;

import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

// 平板腕表的定时触发器配置
class TabletTimerTriggerBuilder extends AbsTimerTriggerBuilder {
    @Override
    public List<Layer> buildLayers(int flags, boolean isDualStyle, AodConfigInfo config) {
        List<Layer> layers = new ArrayList<>();
        if ((flags & 1) != 1) {
            return layers;
        }

        int layerIndex = 17; // 模拟钟位置坐标
        if (isDualStyle) {
            layerIndex = 26; // 模拟钟平板双联屏位置坐标
        }
        // An index past the end of the array falls back to an empty Rect, so bottom becomes 0.
        Rect coord = config.mAodItemRect.length > layerIndex ? config.mAodItemRect[layerIndex] : new Rect();
        int bottom = coord.bottom;
        // 黑底移动模拟钟黑圈
        layers.add(buildAnalogAbiMove(4, mBaseMoveRangeMinX, mBaseMoveRangeMaxX, bottom));
        int baseIndexIconRect = 12; // 高亮时间坐标
        if (isDualStyle) {
            baseIndexIconRect = 16; // 平板双联屏 高亮时间坐标
        }
        Rect baseHighLight = config.mAodItemRect.length > baseIndexIconRect
                ? config.mAodItemRect[baseIndexIconRect] : new Rect();
        int baseHighLightLeft = baseHighLight.left;
        baseHighLightLeft = baseHighLightLeft - config.mAodItemRect[0].left;

        // The range is shifted by the highlight's left edge relative to rect 0. For example,
        // highlight left 300 and rect 0 left 100 give 200, so a base range of 0..40 becomes
        // 200..240.
        int rangeMinX = mBaseMoveRangeMinX + baseHighLightLeft;
        int rangeMaxX = mBaseMoveRangeMaxX + baseHighLightLeft;

        int rangeMinXDual = 0;
        int rangeMaxXDual = 0;
        if (isDualStyle) {
            Rect t2Rect = config.mAodItemRect.length > 21 ? config.mAodItemRect[21] : new Rect(); // 平板索引
            int t2RectLeft = t2Rect.left;
            int basePadding = 0;
            // basePadding ends up as minus rect 0's left, so the dual range is also relative to
            // rect 0, but it is based on rect 21's left.
            basePadding = basePadding - config.mAodItemRect[0].left;
            rangeMinXDual = mBaseMoveRangeMinX + t2RectLeft + basePadding;
            rangeMaxXDual = mBaseMoveRangeMaxX + t2RectLeft + basePadding;
        }

        // 彩底高亮时间付
        if ((flags & 0x80) == 0x80) {
            // Bit 0x80 adds layer 14, and layer 15 in the dual style, ahead of the layers 8 and 11
            // added below.
            layers.add(buildAnalogAbiMove(14, rangeMinX, rangeMaxX, bottom));
            if (isDualStyle) {
                layers.add(buildAnalogAbiMove(15, rangeMinXDual, rangeMaxXDual, bottom));
            }
        }

        // 高亮时间和高亮秒
        layers.add(buildAnalogAbiMove(8, rangeMinX, rangeMaxX, bottom));
        if (isDualStyle) {
            layers.add(buildAnalogAbiMove(11, rangeMinXDual, rangeMaxXDual, bottom));
        }

        return layers;
    }

    private Layer buildAnalogAbiMove(int layerId, int start, int end, int y) {
        List<Action> actions = new ArrayList<>();
        // The action gets flag 2, the y value, then start and end, with zeros in the remaining
        // slots.
        actions.add(new LayerAbiMoveAction(2, y, 0, start, 0, end, 0));
        // Only layer 4 gets flag type 1; every other id gets 0.
        if (layerId == 4) { // 黑底
            return new Layer(layerId, 1, 255, 255, 255, null, actions);
        } else {
            return new Layer(layerId, 0, 255, 255, 255, null, actions);
        }
    }
}
