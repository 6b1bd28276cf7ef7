/*
 * Builds the hollow-out clock's post-wake layers. Bit 1 adds background layer 31 with no actions,
 * plus move actions for pattern layer 12 and clock base layer 4. Bit 2 adds the fingerprint
 * picture and bit 16 adds charge tips. The incoming rect is zeroed first, so every move action
 * built here carries zero coordinates.
 */
package com.huawei.aod.theme.triggers.hollowoutclock;

import android.graphics.Rect;

import com.huawei.aod.theme.WorkMode;
import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.actions.LayerAbiMoveBezierAction;
import com.huawei.aod.theme.actions.LayerAbiMoveOverlapAction;
import com.huawei.aod.theme.layers.AodLayerConst;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.theme.layers.FpLayerBuilder;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;

import huawei.android.aod.Action;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class TimerTriggerBuilder extends AbsTimerTriggerBuilder {

    private static final String TAG = "hollowOutTimerTriggerBuilder";

    /**
     * 亮屏后布局层
     *
     * @param feature 镂空表盘支持功能
     * @param isLandscape 是否是横屏
     * @return 亮屏后布局层
     */
    @Override
    public List<Layer> buildLayers(int feature, boolean isLandscape, Rect rect) {
        List<Layer> layerList = new ArrayList<>();

        // Writes into the caller's Rect object, so the caller also sees all four sides set to 0
        // after the call.
        rect.top = 0;
        rect.bottom = 0;
        rect.left = 0;
        rect.right = 0;

        if (WorkMode.isSupportFeature(feature, 1)) {
            layerList.add(buildBackGroundPictureLayer());
            layerList.add(buildPatternAbiMoveLayer(12, rect));
            layerList.add(buildBaseTimerLayer(rect));
        }

        if (WorkMode.isSupportFeature(feature, 2)) {
            layerList.add(FpLayerBuilder.layerFpSwitchPicture());
        }

        if (WorkMode.isSupportFeature(feature, 16)) {
            layerList.add(ChargeTipsLayerBuilder.buildLayerAbiMove());
        }

        return layerList;
    }

    /**
     * 钟表背景层
     */
    private Layer buildBackGroundPictureLayer() {
        // Has an empty action list; it only puts layer 31 into the list.
        return new Layer(31, 0, 0, 0, 0, null, new ArrayList<Action>());
    }

    /**
     * 生成镂空表钟表位置平移图层
     *
     * @return 镂空表钟位置平移图层
     */
    private Layer buildBaseTimerLayer(Rect rect) {
        List<Action> actions = new ArrayList<>();

        int top = rect.top;
        int bottom = rect.bottom;
        int left = rect.left;
        int right = rect.right;
        // Uses the same right - top + left formula as the forest clock. After the zeroing in
        // buildLayers, the result is 0.
        int layerHeight = right - top + left;

        Action action;
        // Unlike the forest clock's version, there is no fold-state check here.
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            action = new LayerAbiMoveBezierAction(
                    17,
                    4,
                    750,
                    left,
                    layerHeight,
                    bottom
            );
        } else {
            action = new LayerAbiMoveAction(2, left, layerHeight, bottom);
        }
        actions.add(action);
        return new Layer(4, 1, 0, 0, 0, null, actions);
    }

    /**
     * Passes top, right and bottom, in that order, as the action's coordinates; left is not used.
     */
    private static Layer buildPatternAbiMoveLayer(int layerId, Rect rect) {
        Action action;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;

        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            action = new LayerAbiMoveBezierAction(17,
                    4,
                    750,
                    top,
                    right,
                    bottom);
        } else {
            action = new LayerAbiMoveAction(2, top, right, bottom);
        }
        List<Action> actions = new ArrayList<>(1);
        actions.add(action);
        return new Layer(layerId, 1, 0, 0, 0, null, actions);
    }

    /**
     * Builds one layer holding a type-18 LayerAbiMoveOverlapAction at absolute x and y, with 0,
     * 255, 255, 255 as the other Layer arguments.
     */
    private static Layer buildMoveOverlap(int layerId, int x, int y) {
        List<Action> actions = new ArrayList<>();
        actions.add(new LayerAbiMoveOverlapAction(18, x, y));
        return new Layer(layerId, 0, 255, 255, 255, null, actions);
    }
}
