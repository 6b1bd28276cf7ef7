/*
 * Builds the timer-trigger layers for the China clock on regular screens. buildLayers gives each
 * clock layer a move action bounded by initRect: the animated set (24, 4, 25) always uses Bezier
 * moves, while the static set (9, 4, 10) uses Bezier or plain moves depending on
 * AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER; fingerprint and charge tips layers follow.
 * buildOverlapLayers instead computes fixed positions from the config rects and gives each clock
 * layer an overlap move to them.
 */
package com.huawei.aod.theme.triggers.chinaclock;

import android.graphics.Rect;

import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.actions.LayerAbiMoveBezierAction;
import com.huawei.aod.theme.actions.LayerAbiMoveOverlapAction;
import com.huawei.aod.theme.layers.AodLayerConst;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.theme.layers.FpLayerBuilder;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class TimerTriggerBuilder extends AbsTimerTriggerBuilder {
    private static final String TAG = TimerTriggerBuilder.class.getName();

    @Override
    public List<Layer> buildLayers(int aodShowMode, boolean isAlt, Rect initRect) {
        ArrayList<Layer> layers = new ArrayList<>();
        if ((aodShowMode & 1) == 1) {
            if ((aodShowMode & 0x80) == 128) {
                layers = getAnimationLayers(initRect);
            } else {
                layers = getStaticLayers(initRect);
            }
        }

        // The fingerprint layer is added even without bit 1, in which case it joins the initially
        // empty list.
        if ((aodShowMode & 2) == 2) {
            layers.add(FpLayerBuilder.layerFpSwitchPicture());
        }

        if ((aodShowMode & 0x10) == 16) {
            layers.add(ChargeTipsLayerBuilder.buildLayerAbiMove());
        }

        return layers;
    }

    @Override
    protected List<Layer> buildOverlapLayers(int aodShowMode, boolean isAlt, AodConfigInfo aodCfgInfo) {
        List<Layer> layers = new ArrayList<>();
        int baseTimeIndex = isAlt ? 27 : 18;
        Rect baseTimeRect = (aodCfgInfo.mAodItemRect.length > baseTimeIndex) ? aodCfgInfo.mAodItemRect[baseTimeIndex]
                : new Rect();

        int themeIndex = isAlt ? 9 : 5;
        Rect themeElementRect = (aodCfgInfo.mAodItemRect.length > themeIndex) ? aodCfgInfo.mAodItemRect[themeIndex]
                : new Rect();
        int separatorDistance = 96;
        // firstFrameY lies 96 above the top of the theme element rect (index 5, or 9 when isAlt).
        int firstFrameY = themeElementRect.top - separatorDistance;

        if ((aodShowMode & 1) == 1) {
            int bgElementRect = baseTimeRect.bottom - baseTimeRect.top;
            // Animation and static layers are placed so that their height, taken from the base
            // time rect, ends at firstFrameY. For example, top 600 gives firstFrameY 504, and a
            // height of 200 gives 304.
            int firstElementRectY = firstFrameY - bgElementRect;

            int themeRectIndex = isAlt ? 26 : 17;
            int originLeft = aodCfgInfo.mAodItemRect[0].left ;
            // Continuing the example: a rect at themeRectIndex with top 300 and left 50 gives (304
            // - 300) + 50 = 54.
            int originTop = (firstElementRectY - aodCfgInfo.mAodItemRect[themeRectIndex].top)
                    + aodCfgInfo.mAodItemRect[themeRectIndex].left;

            int firstAnimationIndex = aodCfgInfo.mAodItemRect[0].bottom - aodCfgInfo.mAodItemRect[0].top;
            // This is how far the clock layer, with the height of rect 0, would extend below
            // firstFrameY; height 400 gives 54 + 400 - 504 = -50, so no correction is made.
            int screenCenterOffset = originTop + firstAnimationIndex - firstFrameY;

            // 边界校正
            if (screenCenterOffset > 0) {
                // Both positions move up by the same amount, so afterwards originTop plus the rect
                // 0 height equals firstFrameY and the layers keep their relative offset.
                firstElementRectY -= screenCenterOffset;
                originTop -= screenCenterOffset;
            }

            // The overlap layers mirror buildLayers: animation layers 24 and 25 or static layers 9
            // and 10 share one position, and layer 4 uses its own.
            if ((aodShowMode & 0x80) == 128) {
                layers.add(buildMoveOverlap(24, baseTimeRect.left, firstElementRectY));
                layers.add(buildMoveOverlap(4, originLeft, originTop));
                layers.add(buildMoveOverlap(25, baseTimeRect.left, firstElementRectY));
            } else {
                layers.add(buildMoveOverlap(9, baseTimeRect.left, firstElementRectY));
                layers.add(buildMoveOverlap(4, originLeft, originTop));
                layers.add(buildMoveOverlap(10, baseTimeRect.left, firstElementRectY));
            }
        }
        return layers;
    }

    private static Layer buildMoveOverlap(int layerId, int left, int top) {
        ArrayList<Action> clockActions = new ArrayList<>();
        // Each overlap action has type 18 and carries only the target left and top.
        clockActions.add(new LayerAbiMoveOverlapAction(18, left, top));
        return new Layer(layerId, 0, 255, 255, 255, null,
            clockActions);
    }

    private static Layer buildAnimationSwitchPictureAndAbi(int top, int right, int bottom, int id) {
        ArrayList<Action> clockActions = new ArrayList<>();
        // Every Bezier move in this class uses the fixed arguments 17, 4 and 750, and only the
        // three coordinates vary.
        Action layerMove = new LayerAbiMoveBezierAction(17, 4, 750, top, right, bottom);
        clockActions.add(layerMove);
        return new Layer(id, 1, 0, 0, 0, null, clockActions);
    }

    private ArrayList<Layer> getAnimationLayers(Rect initRect) {
        ArrayList<Layer> layers = new ArrayList<>();

        // 后景动画layer
        int rectTop = initRect.top;
        int rectRight = initRect.right;
        int rectBottom = initRect.bottom;
        layers.add(buildAnimationSwitchPictureAndAbi(rectTop, rectRight, rectBottom, 24));

        // 主时钟layer
        ArrayList<Action> layer17clockActions = new ArrayList<>();
        // The clock layer passes left and (right - top + left) where the animation layers pass top
        // and right; for example, initRect (left 10, top 100, right 500, bottom 800) gives 10,
        // 410, 800 here versus 100, 500, 800 for layers 24 and 25.
        Action layer17ClockMove = new LayerAbiMoveBezierAction(17, 4, 750, initRect.left,
            initRect.right - rectTop + initRect.left, rectBottom);
        layer17clockActions.add(layer17ClockMove);

        layers.add(new Layer(4, 2, 255, 255, 255, null, layer17clockActions));

        // 前景动画layer
        layers.add(buildAnimationSwitchPictureAndAbi(rectTop, rectRight, rectBottom, 25));
        return layers;
    }

    private ArrayList<Layer> getStaticLayers(Rect initRect) {
        ArrayList<Layer> layers = new ArrayList<>();

        // 后景layer
        int rectTop = initRect.top;
        int rectRight = initRect.right;
        int rectBottom = initRect.bottom;
        // The flag switches only the action class; both options get the same three coordinates,
        // and the same choice is repeated for layers 4 and 10.
        Action layer9Move = AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER
                ? new LayerAbiMoveBezierAction(17, 4, 750, rectTop, rectRight, rectBottom)
                : new LayerAbiMoveAction(2, rectTop, rectRight, rectBottom);
        ArrayList<Action> layer9clockActions = new ArrayList<>(1);
        layer9clockActions.add(layer9Move);

        layers.add(new Layer(9, 2, 255, 255, 255, null, layer9clockActions));

        // 主时钟layer
        ArrayList<Action> layer17clockActions = new ArrayList<>();
        Action layer17ClockMove = AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER
                ? new LayerAbiMoveBezierAction(17, 4, 750, initRect.left, initRect.right - rectTop + initRect.left,
                rectBottom)
                : new LayerAbiMoveAction(2, initRect.left,
                initRect.right - rectTop + initRect.left, rectBottom);
        layer17clockActions.add(layer17ClockMove);

        layers.add(new Layer(4, 2, 255, 255, 255, null, layer17clockActions));

        // 前景layer
        Action layer10Move = AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER
                ? new LayerAbiMoveBezierAction(17, 4, 750, rectTop, rectRight, rectBottom)
                : new LayerAbiMoveAction(2, rectTop, rectRight, rectBottom);
        ArrayList<Action> layer10clockActions = new ArrayList<>(1);
        layer10clockActions.add(layer10Move);

        layers.add(new Layer(10, 2, 255, 255, 255, null, layer10clockActions));
        return layers;
    }
}
