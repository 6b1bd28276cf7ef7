/*
 * Builds the movement layers for a rotating clock trigger. From the configured item rectangles it
 * derives minimum and maximum positions for a digital block and for its background, then adjusts
 * them for the product variant and for full-screen mode. Each range is wrapped in a layer that
 * carries one move action. buildLayers drives the whole path, and the range helpers return Point
 * objects that later steps shift in place, so correctRange, the offset helpers and
 * adaptRangeForABCProduct all act on the same four instances. Background layers are added before
 * foreground layer 4, which is always last.
 */
package com.huawei.aod.theme.triggers.forestclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.actions.LayerAbiMoveBezierAction;
import com.huawei.aod.theme.layers.AodLayerConst;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;
import com.huawei.aod.utils.ABCProductUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.PsdProductUtils;
import com.huawei.aod.utils.ThemeParserUtils;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class RotationTimerTriggerBuilder extends AbsTimerTriggerBuilder {

    @Override
    public List<Layer> buildLayers(int triggerId, boolean isMirrorLayer, AodConfigInfo configInfo) {
        List<Layer> layers = new ArrayList<>();
        // Nothing is built unless configInfo is present and bit 0 of triggerId is set; in that
        // case the list is returned empty, never null.
        if (configInfo != null && (triggerId & 1) == 1) {
            // Mirror layers read their rectangles from a different index pair (26 and 27 instead
            // of 17 and 18), and a short mAodItemRect array gives an empty Rect for the digital
            // block.
            int layerId = isMirrorLayer ? 26 : 17;
            Rect digitalRect = configInfo.mAodItemRect.length > layerId
                    ? configInfo.mAodItemRect[layerId] : new Rect();

            int backGroundLayerId = isMirrorLayer ? 27 : 18;
            HwThemeInfo hwThemeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
            Point minPoint = getMinRange(configInfo, hwThemeInfo, digitalRect);
            Point maxPoint = getMaxRange(configInfo, hwThemeInfo, digitalRect);
            Point bgMinPoint;
            // Background ranges come either from the horizontal-move helper, which is based on the
            // foreground ranges just computed, or from the digital rectangle's top and right edges
            // measured against the background rectangle.
            if (ABCProductUtils.isHorizontalMoveState()) {
                bgMinPoint = ABCProductUtils.getBgMinRange(minPoint, configInfo, isMirrorLayer);
            } else {
                bgMinPoint = getMinRangeRotationDegree(hwThemeInfo, digitalRect.top,
                        digitalRect.right, configInfo.mAodItemRect[backGroundLayerId]);
            }
            Point bgMaxPoint;
            if (ABCProductUtils.isHorizontalMoveState()) {
                bgMaxPoint = ABCProductUtils.getBgMaxRange(maxPoint, configInfo, isMirrorLayer);
            } else {
                bgMaxPoint = getMaxRangeRotationDegree(hwThemeInfo, digitalRect.right,
                        digitalRect.top, configInfo.mAodItemRect[backGroundLayerId]);
            }
            // Order matters here: the shift into non-negative coordinates runs before the
            // over-limit offsets, so those offsets act on points that are already corrected.
            correctRange(minPoint, maxPoint, bgMinPoint, bgMaxPoint);
            // 适配全屏
            if (!FullScreenUtil.isFullScreenAod(
                ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()))) {
                offsetMinRange(minPoint, bgMinPoint);
                offsetMaxRange(configInfo, backGroundLayerId, maxPoint, bgMaxPoint);
            }

            // The array holds the same Point references, so any adjustment made through it also
            // changes the points used below.
            Point[] rangePoints = {minPoint, maxPoint, bgMinPoint, bgMaxPoint};
            adaptRangeForABCProduct(rangePoints, configInfo, isMirrorLayer);
            Point rotationPoint = RotationControl.getStepRotationDegree(digitalRect.bottom);
            // Bit 7 of triggerId (0x80) picks the alternative layer id in both branches: 30
            // instead of 29, or 12 instead of 2.
            boolean hasForestEffectLayer = (triggerId & 0x80) == 128;
            // For theme type 18, four background layers share the unmodified background range;
            // otherwise the back layer gets a zeroed minimum and rotation point in full-screen or
            // bal fold state.
            if (hwThemeInfo != null && hwThemeInfo.getType() == 18) {
                layers.add(buildAbiMoveLayer(26, bgMinPoint, bgMaxPoint, rotationPoint));
                layers.add(buildAbiMoveLayer(27, bgMinPoint, bgMaxPoint, rotationPoint));
                layers.add(buildAbiMoveLayer(28, bgMinPoint, bgMaxPoint, rotationPoint));
                int forestEffectLayerId = hasForestEffectLayer ? 30 : 29;
                layers.add(buildAbiMoveLayer(forestEffectLayerId, bgMinPoint, bgMaxPoint, rotationPoint));
            } else {
                buildLemOuterBackLayer(layers, hwThemeInfo, bgMinPoint, bgMaxPoint, rotationPoint);
                int backLayerId = hasForestEffectLayer ? 12 : 2;
                layers.add(buildAbiMoveLayer(backLayerId, resolvePoint(hwThemeInfo, bgMinPoint),
                        bgMaxPoint, resolvePoint(hwThemeInfo, rotationPoint)));
            }

            Layer abiMoveLayer = buildAbiMoveLayer(4, minPoint, maxPoint, rotationPoint);
            layers.add(abiMoveLayer);
        }
        return layers;
    }

    /**
     * Both points are shifted by one common offset, derived from how far each exceeds its lower
     * limit, so foreground and background stay aligned while they move back into range; both
     * arguments are mutated.
     */
    private static void offsetMinRange(Point minPoint, Point bgMinPoint) {
        Point minPointLimit = RotationControl.getOverLimitMinRange(minPoint);
        Point bgMinPointLimit = RotationControl.getOverLimitMinRange(bgMinPoint);
        Point maxPoint = RotationControl.getMaxLimitOffset(minPointLimit, bgMinPointLimit);
        minPoint.offset(maxPoint.x, maxPoint.y);
        bgMinPoint.offset(maxPoint.x, maxPoint.y);
    }

    /**
     * Counterpart for the upper bound: limits are measured against item rectangle 0 for the
     * foreground and against the background layer's rectangle, and one shared offset moves both
     * maxima.
     */
    private static void offsetMaxRange(AodConfigInfo configInfo,
            int backGroundLayerId, Point maxPoint, Point bgMaxPoint) {
        Point maxPointLimit = RotationControl.getOverLimitMaxRange(maxPoint, configInfo.mAodItemRect[0]);
        Point bgMaxPointLimit = RotationControl
                .getOverLimitMaxRange(bgMaxPoint, configInfo.mAodItemRect[backGroundLayerId]);
        Point minPoint = RotationControl.getMinLimitOffset(maxPointLimit, bgMaxPointLimit);
        maxPoint.offset(minPoint.x, minPoint.y);
        bgMaxPoint.offset(minPoint.x, minPoint.y);
    }

    // 仅ABC产品非全屏时，将坐标平移至非负范围
    private void correctRange(Point minPoint, Point maxPoint, Point bgMinPoint, Point bgMaxPoint) {
        if (!CommonUtils.isABCProduct()) {
            return;
        }
        // 适配全屏
        if (FullScreenUtil.isFullScreenAod(ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()))) {
            return;
        }
        correctRange(minPoint, bgMinPoint);
        correctRange(maxPoint, bgMaxPoint);
    }

    /**
     * Steps both points together in increments of 30 until each coordinate is non-negative, which
     * keeps their difference intact. For example, x values -45 and 10 become -15 and 40, then 15
     * and 70. Each axis is handled on its own, and points that are already non-negative are left
     * untouched.
     */
    private void correctRange(Point minPoint, Point bgMinPoint) {
        int offset = 30;
        while (minPoint.x < 0 || bgMinPoint.x < 0) {
            minPoint.x += offset;
            bgMinPoint.x += offset;
        }
        while (minPoint.y < 0 || bgMinPoint.y < 0) {
            minPoint.y += offset;
            bgMinPoint.y += offset;
        }
    }

    private void buildLemOuterBackLayer(List<Layer> layers, HwThemeInfo hwThemeInfo, Point bgMinPoint,
            Point bgMaxPoint, Point rotationPoint) {
        Context context = GlobalContext.getContext();
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("watch_face_config", Context.MODE_PRIVATE);
        // The flag defaults to false when the preference has never been written, so no extra layer
        // is added in that case.
        boolean isInteractiveTheme = sharedPreferences.getBoolean("is_interactive_theme", false);
        if (ApFoldUtil.isBalFoldState() && isInteractiveTheme) {
            // This branch requires bal fold state, so resolvePoint returns a zero point here and
            // the minimum and rotation point are always (0,0).
            layers.add(buildAbiMoveLayer(2,
                    resolvePoint(hwThemeInfo, bgMinPoint), bgMaxPoint, resolvePoint(hwThemeInfo, rotationPoint)));
        }
    }

    private Point getMinRangeRotationDegree(HwThemeInfo hwThemeInfo, int top,
            int right, Rect digitalRect) {
        Point rangePoint;
        // Full-screen AOD uses one shared range calculation for both bounds; otherwise the
        // dedicated minimum variant is used.
        if (FullScreenUtil.isFullScreenAod(hwThemeInfo)) {
            rangePoint = RotationControl.getRangeRotationDegree(top, right, digitalRect);
        } else {
            rangePoint = RotationControl.getMinRangeRotationDegree(top, right, digitalRect);
        }
        return rangePoint;
    }

    private Point getMaxRangeRotationDegree(HwThemeInfo hwThemeInfo, int right,
            int top, Rect digitalRect) {
        Point rangePoint;
        // Uses the same full-screen switch as the minimum helper, here choosing the maximum
        // variant outside full screen.
        if (FullScreenUtil.isFullScreenAod(hwThemeInfo)) {
            rangePoint = RotationControl.getRangeRotationDegree(right, top, digitalRect);
        } else {
            rangePoint = RotationControl.getMaxRangeRotationDegree(top, right, digitalRect);
        }
        return rangePoint;
    }

    private Point resolvePoint(HwThemeInfo hwThemeInfo, Point point) {
        // In full-screen or bal fold state this returns a fresh (0,0) point instead of the given
        // one, so callers must not expect the argument instance back.
        if (FullScreenUtil.isFullScreenAod(hwThemeInfo) || ApFoldUtil.isBalFoldState()) {
            return new Point();
        }
        return point;
    }

    private static Layer buildAbiMoveLayer(int layerId, Point minPoint, Point maxPoint,
                                           Point rotationPoint) {
        ArrayList<Action> actionArrayList = new ArrayList<>();
        // A global flag chooses the action type. Both actions receive the same three points: the
        // Bezier action takes them as objects, and the plain action takes them unpacked into
        // coordinates with the rotation point first.
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            Action action = new LayerAbiMoveBezierAction(17, 4, 750,
                    minPoint, maxPoint, rotationPoint);
            actionArrayList.add(action);
        } else {
            Action action = new LayerAbiMoveAction(2,
                    rotationPoint.x, rotationPoint.y, minPoint.x, minPoint.y,
                    maxPoint.x, maxPoint.y);
            actionArrayList.add(action);
        }
        // Each layer carries exactly one move action.
        return new Layer(layerId, 1, 0, 0, 0, null, actionArrayList);
    }

    private Point getMinRange(AodConfigInfo configInfo, HwThemeInfo hwThemeInfo, Rect digitalRect) {
        Point minPoint;
        // Horizontal-move products derive the range from item rectangle 0, PSD horizontal move
        // starts at the origin, and all other cases pass remapped edge values.
        if (ABCProductUtils.isHorizontalMoveState()) {
            minPoint = ABCProductUtils.getMinRange(configInfo.mAodItemRect[0]);
        } else if (PsdProductUtils.isPsdHorizontalMove()) {
            minPoint = new Point(0, 0);
        } else {
            // Edges are remapped from the digital rectangle: with left 100, top 200 and right 500,
            // top becomes 100 and right becomes 500 - 200 + 100 = 400.
            int top = digitalRect.left;
            int right = digitalRect.right - digitalRect.top + digitalRect.left;
            minPoint = getMinRangeRotationDegree(hwThemeInfo, top, right, configInfo.mAodItemRect[0]);
        }
        return minPoint;
    }

    private Point getMaxRange(AodConfigInfo configInfo, HwThemeInfo hwThemeInfo, Rect digitalRect) {
        Point maxPoint;
        if (ABCProductUtils.isHorizontalMoveState()) {
            maxPoint = ABCProductUtils.getMaxRange(configInfo.mAodItemRect[0]);
        } else if (PsdProductUtils.isPsdHorizontalMove()) {
            maxPoint = PsdProductUtils.getPsdMaxRange(configInfo.mAodItemRect[0]);
        } else {
            // Uses the same two derived values as getMinRange but swapped, so in the earlier
            // example top is 400 and right is 100.
            int top = digitalRect.right - digitalRect.top + digitalRect.left;
            int right = digitalRect.left;
            maxPoint = getMaxRangeRotationDegree(hwThemeInfo, top, right, configInfo.mAodItemRect[0]);
        }
        return maxPoint;
    }
}
