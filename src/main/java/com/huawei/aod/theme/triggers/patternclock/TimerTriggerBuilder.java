/*
 * Builds the timer-driven layers that move the pattern clock. buildLayers uses the clock rectangle
 * to set up move actions for the background or animation layer and the base layer, then appends
 * the FpLayerBuilder, PdLayerBuilder and ChargeTipsLayerBuilder layers by aodState bits.
 * buildOverlapLayers places the clock and base layers above a notification area derived from the
 * config's item rectangles. Each move action is a Bezier action when
 * AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER is set and a plain move action otherwise.
 */
package com.huawei.aod.theme.triggers.patternclock;

import android.graphics.Rect;

import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.actions.LayerAbiMoveBezierAction;
import com.huawei.aod.theme.actions.LayerAbiMoveOverlapAction;
import com.huawei.aod.theme.layers.AodLayerConst;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.theme.layers.FpLayerBuilder;
import com.huawei.aod.theme.layers.PdLayerBuilder;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;
import com.huawei.aod.utils.ADreamUtils;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class TimerTriggerBuilder extends AbsTimerTriggerBuilder {
    private static final String TAG = "com.huawei.aod.theme.triggers.patternclock.TimerTriggerBuilder";

    @Override
    public List<Layer> buildLayers(int aodState, boolean isChargeOrchestration, Rect clockRect) {
        List<Layer> layers = new ArrayList<>();
        if ((aodState & 1) == 1) {
            int startPosY = clockRect.top; //start postion
            int posx = clockRect.right; //position x not change
            int endPosY = clockRect.bottom; //move y is bottom
            if (ADreamUtils.isADreamStyle())  {
                // ADream styles pass zero for both Y values, while x still comes from the clock's
                // right edge.
                startPosY = 0;
                endPosY = 0;
            }
            // Only non-ADream styles with bit 0x80 get the animated layer. All other cases,
            // including every ADream style, fall back to the background layer.
            if ((aodState & 0x80) == 128 &&
                    !ADreamUtils.isADreamStyle()) {
                if (ADreamUtils.isADreamUpDownStyle()) {
                    layers.add(buildAnimationSwitchPictureAndAbiUp(startPosY, posx, endPosY));
                }
                layers.add(buildAnimationSwitchPictureAndAbi(startPosY, posx, endPosY));

            } else {
                layers.add(buildLayerBackGroundPictureAbi(startPosY, posx, endPosY));
            }
            layers.add(buildBaseLayerClockRefreshAndAbi(clockRect));
        }

        if ((aodState & 2) == 2) {
            layers.add(FpLayerBuilder.layerFpSwitchPicture());
        }

        if ((aodState & 0x21) == 33) {
            layers.add(PdLayerBuilder.buildLayerPorscheAbiMove());
        }

        if ((aodState & 0x10) == 16) {
            layers.add(ChargeTipsLayerBuilder.buildLayerAbiMove());
        }

        return layers;
    }

    @Override
    protected List<Layer> buildOverlapLayers(int aodState, boolean isChargeOrchestration,
                                          AodConfigInfo information) {
        List<Layer> layers = new ArrayList<>();
        int clockIndex = isChargeOrchestration ? 27 : 18;
        Rect clockRect = information.mAodItemRect.length > clockIndex ? information.mAodItemRect[clockIndex] :
            new Rect();
        int peemBarIndex = isChargeOrchestration ? 9 : 5;
        // The guard checks the clock index, but the top edge is read from the rectangle at
        // peemBarIndex. The area reserved above it is 96 pixels.
        int clockTopY = (information.mAodItemRect.length > clockIndex ?
                information.mAodItemRect[peemBarIndex] : new Rect()).top;
        int layerNotificationTopY = clockTopY - 96;

        if ((aodState & 1) == 1 && !ADreamUtils.isADreamStyle()) {
            // clock layer overlap start postion posx
            int posx = clockRect.left;
            // clock layer postion Y
            int posy = layerNotificationTopY - (clockRect.bottom - clockRect.top);

            int layerClockId = isChargeOrchestration ? 26 : 17;
            // notification layer left x
            int notifRectPosX = information.mAodItemRect[0].left;
            // notif layer postion Y
            int notifRectPosY = posy - information.mAodItemRect[layerClockId].top
                    + information.mAodItemRect[layerClockId].left;
            int navigatorBarHeight = information.mAodItemRect[0].bottom
                    - information.mAodItemRect[0].top;

            // move both layers up if the notification layer passes the notification top
            int notYPosY = navigatorBarHeight + notifRectPosY - layerNotificationTopY;
            if (notYPosY > 0) {
                posy -= notYPosY;
                notifRectPosY -= notYPosY;
            }

            // add layers, order is background->animation->base
            if (ADreamUtils.isADreamStyle() && !ADreamUtils.isADreamStyle3()) {
                layers.add(buildMoveOverlap(33, posx, posy));
            }
            if ((aodState & 0x80) == 128) {
                if (ADreamUtils.isADreamUpDownStyle()) {
                    layers.add(buildMoveOverlap(34, posx, posy));
                }
                // The up-down layer, value 34, comes before the main animation layer, value 12.
                // Both use the same clock position.
                layers.add(buildMoveOverlap(12, posx, posy));
            } else {
                layers.add(buildMoveOverlap(2, posx, posy));
            }

            // The base layer uses the notification position rather than the clock position.
            layers.add(buildMoveOverlap(4, notifRectPosX, notifRectPosY));
        }

        return layers;
    }

    private static Layer buildBaseLayerClockRefreshAndAbi(Rect clockRect) {
        List<Action> actions = new ArrayList<>();
        int startPosY = clockRect.top; //start postion
        int posx = clockRect.right; //position x not change
        int endPosY = clockRect.bottom; //move y is bottom
        // The end x is right − top + left. For example, left 10, top 100 and right 300 give 210.
        int endPosX = posx - startPosY + clockRect.left;

        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            actions.add(new LayerAbiMoveBezierAction(17,
                4, 750, clockRect.left, endPosX, endPosY));
        } else {
            actions.add(new LayerAbiMoveAction(2,
                clockRect.left, endPosX, endPosY));
        }
        return new Layer(4, 0, 0, 0, 0, null, actions);
    }

    /**
     *  Background picture layer that moves with the clock.
     * */
    private static Layer buildLayerBackGroundPictureAbi(int startPosY, int posx, int endPosY) {
        List<Action> actions = new ArrayList<>();
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            actions.add(new LayerAbiMoveBezierAction(17, 4,
                750, startPosY, posx, endPosY));
        } else {
            actions.add(new LayerAbiMoveAction(2,
                startPosY, posx, endPosY));
        }
        if (ADreamUtils.isADreamStyle()) {
            return new Layer(33, 0, 0, 0, 0, null, actions);
        } else {
            return new Layer(2, 0, 0, 0, 0, null, actions);
        }
    }

    /**
     *  Animation layer that moves with the clock.
     * */
    private static Layer buildAnimationSwitchPictureAndAbi(int startPosY, int posx, int endPosY) {
        List<Action> actions = new ArrayList<>();
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            actions.add(new LayerAbiMoveBezierAction(17,
                4, 750, startPosY, posx, endPosY));
        } else {
            actions.add(new LayerAbiMoveAction(2,
                startPosY, posx, endPosY));
        }
        // The animation layer is the only layer here, apart from the up layer and the overlap
        // layers, that carries the three 255 values.
        return new Layer(12, 0, 255, 255, 255, null, actions);
    }

    private static Layer buildAnimationSwitchPictureAndAbiUp(int startPosY, int posx, int endPosY) {
        List<Action> actions = new ArrayList<>();
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            actions.add(new LayerAbiMoveBezierAction(17,
                4, 750, startPosY, posx, endPosY));
        } else {
            actions.add(new LayerAbiMoveAction(2,
                startPosY, posx, endPosY));
        }
        return new Layer(34, 0, 255, 255, 255, null, actions);
    }

    private static Layer buildMoveOverlap(int priority, int posx, int posy) {
        List<Action> actions = new ArrayList<>();
        actions.add(new LayerAbiMoveOverlapAction(18, posx, posy));
        // Every overlap layer gets the same three 255 values and a single overlap move to the
        // given point, whatever its priority.
        return new Layer(priority, 0, 255, 255, 255, null, actions);
    }
}
