/*
 * Builds the forest clock's timer-trigger layers in two ways: buildLayers turns a given Rect into
 * move actions, and buildOverlapLayers places layers at absolute x/y taken from indexed rectangles
 * in AodConfigInfo. Both test feature bits: 0x01 adds the clock and pattern layers, 0x02 the
 * fingerprint picture, 0x10 charge tips, and 0x80 switches pattern ids. Both read the chosen
 * theme. Theme type 18 gets four pattern layers (26, 27, 28, then 29 or 30) instead of one (2 or
 * 12). Each private helper wraps one action in a new Layer.
 */
package com.huawei.aod.theme.triggers.forestclock;

import android.graphics.Rect;

import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.actions.LayerAbiMoveBezierAction;
import com.huawei.aod.theme.actions.LayerAbiMoveOverlapAction;
import com.huawei.aod.theme.layers.AodLayerConst;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.theme.layers.FpLayerBuilder;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ThemeParserUtils;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class TimerTriggerBuilder extends AbsTimerTriggerBuilder {
    private static final String TAG = "forestTimerTriggerBuilder";

    @Override
    public List<Layer> buildLayers(int feature, boolean isLandscape, Rect rect) {
        List<Layer> layers = new ArrayList<>();
        if ((feature & 0x01) == 0x01) {
            boolean supportPatternSwitch = (feature & 0x80) == 0x80;

            // A null theme takes the single-pattern-layer branch, like any type other than 18.
            HwThemeInfo hwThemeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
            if (hwThemeInfo != null && hwThemeInfo.getType() == 18) {
                buildInteractLayer(supportPatternSwitch, rect, layers);
            } else {
                // 添加模板层平移动作
                layers.add(buildPatternAbiMoveLayer(supportPatternSwitch ? 12 : 2, rect));
            }
            // 添加钟表基础层平移动作
            layers.add(buildBaseTimerLayer(rect));
        }
        if ((feature & 0x02) == 0x02) {
            layers.add(FpLayerBuilder.layerFpSwitchPicture());
        }
        if ((feature & 0x10) == 0x10) {
            layers.add(ChargeTipsLayerBuilder.buildLayerAbiMove());
        }

        return layers;
    }

    @Override
    protected List<Layer> buildOverlapLayers(int feature, boolean isPort, AodConfigInfo info) {
        List<Layer> layers = new ArrayList<>();
        boolean largeScreen = isPort;
        Rect patternLayerRect = new Rect();
        // isPort picks the index set: true uses rects 27, 26 and 9, false uses 18, 17 and 5.
        int patternRectIdx = largeScreen ? 27 : 18;
        int patternLayerTrivalsIdx = largeScreen ? 26 : 17;
        // If the array is too short, an empty Rect is used, so patternLayerPosX becomes 0.
        patternLayerRect = info.mAodItemRect.length > patternRectIdx ? info.mAodItemRect[patternRectIdx] : patternLayerRect;
        int calendarRectIdx = largeScreen ? 9 : 5;
        // The check uses patternRectIdx, which is larger than calendarRectIdx in both sets, so
        // passing it guarantees the calendar index exists.
        Rect calendarRect = info.mAodItemRect.length > patternRectIdx ? info.mAodItemRect[calendarRectIdx] : new Rect();
        int calendarTop = calendarRect.top;

        calendarTop = calendarTop - 96; // 钟表日历初始距离96
        if ((feature & 0x01) == 0x01) {
            int baseTimerHeight = info.mAodItemRect[0].bottom - info.mAodItemRect[0].top;
            int notifyLayerPosX = info.mAodItemRect[0].left;
            // Places the clock directly above the shifted calendar top. With a calendar top of
            // 1000, calendarTop is 904, and a clock rect from 200 to 500 gives notifyLayerPosY
            // 604.
            int notifyLayerPosY = calendarTop - baseTimerHeight;
            // Subtracts the trivals rect's left minus its top. Continuing the example, left 400
            // and top 100 give patternLayerY 304.
            int patternLayerY = notifyLayerPosY - (info.mAodItemRect[patternLayerTrivalsIdx].left - info.mAodItemRect[patternLayerTrivalsIdx].top);

            int patternLayerMaxTopPosY = info.mAodItemRect[patternRectIdx].bottom - info.mAodItemRect[patternRectIdx].top + patternLayerY;
            int patternLayerHeightOff = patternLayerMaxTopPosY - calendarTop;
            // Moves both layers up by the same amount so the pattern layer's bottom is no lower
            // than calendarTop. A pattern rect 700 tall puts its bottom at 1004, which is 100 past
            // 904, so patternLayerY becomes 204 and notifyLayerPosY 504.
            if (patternLayerHeightOff > 0) {
                patternLayerY -= patternLayerHeightOff;
                notifyLayerPosY -= patternLayerHeightOff;
            }
            int patternLayerPosX = patternLayerRect.left;

            boolean supportPatternSwitch = (feature & 0x80) == 0x80;

            HwThemeInfo info1 = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
            int type = info1 != null ? info1.getType() : 0;
            // Type 18 places all four pattern layers at the same point, with 30 replacing 29 when
            // bit 0x80 is set.
            if (type == 18) {
                // 添加模板层移动动作层
                layers.add(buildMoveOverlap(26, patternLayerPosX, patternLayerY));
                layers.add(buildMoveOverlap(27, patternLayerPosX, patternLayerY));
                layers.add(buildMoveOverlap(28, patternLayerPosX, patternLayerY));
                layers.add(buildMoveOverlap(supportPatternSwitch ? 30 : 29, patternLayerPosX, patternLayerY));
            } else {
                // 全面屏特殊处理
                if (FullScreenUtil.isFullScreenAod(info1)) {
                    // Drops the computed clock y in favour of a top from FullScreenUtil, and pins
                    // the pattern layer at y 0.
                    notifyLayerPosY = CommonUtils.isUseSpecialClockNum() ? FullScreenUtil.getADreamAodBaseTop(GlobalContext.getContext()) : FullScreenUtil.getFullScreenBaseTop(GlobalContext.getContext(), info1);
                    // 添加模板层移动动作层
                    layers.add(buildMoveOverlap(supportPatternSwitch ? 12 : 2, patternLayerPosX, 0));
                } else { // 普通处理
                    HwLog.info(TAG, "pos Y: " + patternLayerY + ", minP: " + info.mAodItemRect[patternLayerTrivalsIdx].top);
                    // Only type 16 clamps. When the pattern layer would sit above the trivals
                    // rect's top, its y snaps to that top and the clock's y to the same rect's
                    // left.
                    if (type == 16 && patternLayerY < info.mAodItemRect[patternLayerTrivalsIdx].top) {
                        patternLayerY = info.mAodItemRect[patternLayerTrivalsIdx].top;
                        notifyLayerPosY = info.mAodItemRect[patternLayerTrivalsIdx].left;
                    }
                    // 添加模板层移动动作层
                    layers.add(buildMoveOverlap(supportPatternSwitch ? 12 : 2, patternLayerPosX, patternLayerY));
                }
            }

            // 添加钟表移动层移动动作层
            layers.add(buildMoveOverlap(4, notifyLayerPosX, notifyLayerPosY));
        }

        return layers;
    }

    /**
     * 构建基础钟表图层
     *
     * @param rect 图层位置
     * @return 基础钟表图层
     */
    private Layer buildBaseTimerLayer(Rect rect) {
        Action action;
        List<Action> actions = new ArrayList<>();

        int top = rect.top;
        int bottom = rect.bottom;
        int left = rect.left;
        int right = rect.right;
        // Computed as right - top + left. A rect with left 10, top 20 and right 300 gives 290,
        // which becomes the action's middle coordinate.
        int layerHeight = right - top + left;

        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            // In bal fold state the rect is ignored for fixed values 0, 30 and 10. Without bezier
            // support, the fold state is not checked at all.
            if (ApFoldUtil.isBalFoldState()) {
                // bal折叠态使用固定位置
                action = new LayerAbiMoveBezierAction(
                        17,
                        4,
                        750,
                        0,
                        30,
                        10
                );
            } else {
                action = new LayerAbiMoveBezierAction(
                        17,
                        4,
                        750,
                        left,
                        layerHeight,
                        bottom
                );
            }
        } else {
            // Without bezier support, builds an action of type 2 with the same left, layerHeight
            // and bottom.
            action = new LayerAbiMoveAction(2, left, layerHeight, bottom);
        }
        actions.add(action);
        return new Layer(4, 1, 0, 0, 0, null, actions);
    }

    /**
     * Reads the chosen theme on every call, so buildInteractLayer queries it four times. Only top,
     * right and bottom are used.
     */
    private static Layer buildPatternAbiMoveLayer(int layerId, Rect rect) {
        HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
        Action action;

        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;

        // 全面屏或bal折叠态时top和bottom置0
        if (FullScreenUtil.isFullScreenAod(info) || ApFoldUtil.isBalFoldState()) {
            top = 0;
            bottom = 0;
        }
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
     * Appends 26, 27, 28, then 30 or 29, the same order buildOverlapLayers uses for type 18.
     */
    private void buildInteractLayer(boolean supportPatternSwtich, Rect rect, List<Layer> layers) {
        // 添加模板层平移动作
        layers.add(buildPatternAbiMoveLayer(26, rect));
        layers.add(buildPatternAbiMoveLayer(27, rect));
        layers.add(buildPatternAbiMoveLayer(28, rect));
        layers.add(buildPatternAbiMoveLayer(supportPatternSwtich ? 30 : 29, rect));
    }

    /**
     * Holds one LayerAbiMoveOverlapAction of type 18 at absolute x and y, and passes 0, 255, 255,
     * 255 where the move layers pass 1, 0, 0, 0.
     */
    private static Layer buildMoveOverlap(int layerId, int x, int y) {
        List<Action> actions = new ArrayList<>();
        actions.add(new LayerAbiMoveOverlapAction(18, x, y));
        return new Layer(layerId, 0, 255, 255, 255, null, actions);
    }

}
