/*
 * Computes the moving layers for the half-fold timer trigger. Each layer gets one move action
 * between a start point and an end point, at a speed from HalfFoldControl. The points come from
 * HalfFoldControl ranges over item rectangles in AodConfigInfo. Theme type, date display, rotation
 * value 3 and flag bit 0x80 then shift them horizontally by fixed amounts. Branches are tested in
 * order and the first match wins; each matched branch moves its clock layer or layers first and
 * layer 4 last, reusing the same Point objects.
 */
package com.huawei.aod.theme.triggers.forestclock;

import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.halffold.HalfFoldControl;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.theme.actions.LayerAbiMoveAction;
import com.huawei.aod.theme.actions.LayerAbiMoveBezierAction;
import com.huawei.aod.theme.layers.AodLayerConst;
import com.huawei.aod.theme.triggers.base.AbsTimerTriggerBuilder;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

/**
 * build the trigger beans of half fold state
 *
 */

class HalfFoldTimerTriggerBuilder extends AbsTimerTriggerBuilder {
    /**
     * Divisor for centring in the magazine branch; the other branches write the literal 2.
     */
    private static final int NUMBER_TWO = 2;

    /**
     * Returns an empty list when aodConfigInfo is null, when bit 1 of modFlags is clear, or when
     * no theme branch below matches.
     */
    @Override
    public List<Layer> buildLayers(int modFlags, boolean isDoSi, AodConfigInfo aodConfigInfo) {
        List<Layer> layers = new ArrayList<>();
        if (aodConfigInfo == null) {
            return layers;
        }
        //show the time
        if ((modFlags & 1) == 1) {
            // isDoSi selects indexes 26 and 27, otherwise 17 and 18. A too-short array falls back
            // to an empty Rect. For example, length 20 with isDoSi true gives a zero Rect, so
            // every range below is computed from zeros.
            Rect rect = aodConfigInfo.mAodItemRect.length > (isDoSi ? 26 : 17)
                    ? aodConfigInfo.mAodItemRect[isDoSi ? 26 : 17] : new Rect();
            Rect rect2 = aodConfigInfo.mAodItemRect.length > (isDoSi ? 27 : 18)
                    ? aodConfigInfo.mAodItemRect[isDoSi ? 27 : 18] : new Rect();
            HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());

            // The Rect fields are used as plain inputs here. With left 100, top 50 and right 400,
            // the range is taken over 100 and 400 - 50 + 100 = 450, bounded by item rect 0.
            Point startPoint = HalfFoldControl.getHalfFoldMinRange(rect.left,
                    rect.right - rect.top + rect.left, aodConfigInfo.mAodItemRect[0]);
            Point endPoint = HalfFoldControl.getHalfFoldMaxRange(rect.left,
                    rect.right - rect.top + rect.left, aodConfigInfo.mAodItemRect[0]);
            // This second pair is bounded by rect2 and is used only by the no-date branch that
            // follows.
            Point secStartP = HalfFoldControl.getHalfFoldMinRange(rect.top, rect.right, rect2);
            Point secEndP = HalfFoldControl.getHalfFoldMaxRange(rect.top, rect.right, rect2);
            // Themes without a date move along secStartP/secEndP; every later branch uses
            // startPoint/endPoint.
            if (!info.isShowDate()) {
                // The speed is derived from rect.bottom, and every branch recomputes it the same
                // way.
                Point speed = HalfFoldControl.getStepHalfDegree(rect.bottom);
                // Bit 0x80 swaps layer 2 for 12, and for type 18 swaps 29 for 30.
                boolean isYC = (modFlags & 0x80) == 0x80;
                // Type 18 moves four layers along the same path; other types move a single layer.
                if (info.getType() == 18) {
                    layers.add(buildAbiMoveLayer(26,
                            secStartP, secEndP, speed));
                    layers.add(buildAbiMoveLayer(27,
                            secStartP, secEndP, speed));
                    layers.add(buildAbiMoveLayer(28,
                            secStartP, secEndP, speed));
                    layers.add(buildAbiMoveLayer(isYC ? 30
                            : 29, secStartP, secEndP, speed));
                } else {
                    layers.add(buildAbiMoveLayer(isYC ? 12
                            : 2, secStartP, secEndP, speed));
                }
                // alignX is half the width difference, for example (600 - 400) / 2 = 100, and only
                // layer 4 is shifted by it.
                int alignX = (rect2.width()
                        - aodConfigInfo.mAodItemRect[0].width()) / 2;
                secStartP.offset(alignX, 0);
                secEndP.offset(alignX, 0);
                layers.add(buildAbiMoveLayer(4, secStartP, secEndP, speed));

            } else if (info.getType() == 14
                    || (info.getType() == 16 && info.getAnimationable())
                    || info.getType() == 18
                    || info.getType() == 23) {
                // This branch reads the rotation from HalfFoldControl; the later branches ask
                // RotationControl instead.
                int hRotation = HalfFoldControl.getHalfRotation();
                // The sign is reversed here: the first layers get +alignX, and the -alignX applied
                // after the branch cancels it for layer 4.
                int alignX = (aodConfigInfo.mAodItemRect[0].width()
                        - rect2.width()) / 2;
                Point speed = HalfFoldControl.getStepHalfDegree(rect.bottom);
                startPoint.offset(alignX, 0);
                endPoint.offset(alignX, 0);
                // Example with start x 0, alignX 50 and type 14: the first layers start at 450.
                // Layer 4 then starts at 450 - 900 - 50 = -500.
                if (hRotation == 3) {
                    startPoint.offset(400, 0);
                    if (info.getType() == 16) {
                        startPoint.offset(-100, 0);
                    }
                    if ("onlineClock".equals(info.getStyleName())) {
                        endPoint.offset(-100, 0);
                    }
                    boolean isYC = (modFlags & 0x80) == 0x80;
                    if (info.getType() == 18) {
                        layers.add(buildAbiMoveLayer(26,
                                startPoint, endPoint, speed));
                        layers.add(buildAbiMoveLayer(27,
                                startPoint, endPoint, speed));
                        layers.add(buildAbiMoveLayer(28,
                                startPoint, endPoint, speed));
                        layers.add(buildAbiMoveLayer(
                                isYC ? 30
                                        : 29,
                                startPoint, endPoint, speed));
                    } else {
                        layers.add(buildAbiMoveLayer(
                                isYC ? 12
                                        : 2,
                                startPoint, endPoint, speed));
                    }
                    startPoint.offset(-900, 0);
                    endPoint.offset(-900, 0);
                } else {
                    // Otherwise the first layers move 500 and 1100 to the left. The +900 that
                    // follows leaves layer 4 at start +400 and end -200 relative to the range.
                    startPoint.offset(-500, 0);
                    endPoint.offset(-1100, 0);
                    boolean isYC = (modFlags & 0x80) == 0x80;
                    if (info.getType() == 18) {
                        layers.add(buildAbiMoveLayer(26,
                                startPoint, endPoint, speed));
                        layers.add(buildAbiMoveLayer(27,
                                startPoint, endPoint, speed));
                        layers.add(buildAbiMoveLayer(28,
                                startPoint, endPoint, speed));
                        layers.add(buildAbiMoveLayer(
                                isYC ? 30
                                        : 29,
                                startPoint, endPoint, speed));
                    } else {
                        layers.add(buildAbiMoveLayer(
                                isYC ? 12
                                        : 2,
                                startPoint, endPoint, speed));
                    }
                    startPoint.offset(900, 0);
                    endPoint.offset(900, 0);
                }
                startPoint.offset(-alignX, 0);
                endPoint.offset(-alignX, 0);
                layers.add(buildAbiMoveLayer(4, startPoint, endPoint,
                        speed));
            } else if (!info.getAnimationable() && info.isShowDate()
                    && info.getType() == 16) {
                // Here alignX is added only to layer 4, after the ±800 shift.
                int alignX = (rect2.width()
                        - aodConfigInfo.mAodItemRect[0].width()) / 2;
                Point speed = HalfFoldControl.getStepHalfDegree(rect.bottom);
                // With rotation 3, layer 2 gets start +500 and end +300. Layer 4 then sits at
                // start -300 + alignX and end -500 + alignX.
                if (RotationControl.getRotation() == 3) {
                    startPoint.offset(500, 0);
                    endPoint.offset(300, 0);
                    layers.add(buildAbiMoveLayer(2, startPoint, endPoint, speed));
                    startPoint.offset(-800, 0);
                    endPoint.offset(-800, 0);
                } else {
                    startPoint.offset(-200, 0);
                    endPoint.offset(-700, 0);
                    layers.add(buildAbiMoveLayer(2, startPoint, endPoint, speed));
                    startPoint.offset(800, 0);
                    endPoint.offset(800, 0);
                }
                startPoint.offset(alignX, 0);
                endPoint.offset(alignX, 0);
                layers.add(buildAbiMoveLayer(4, startPoint, endPoint, speed));
            } else if (!info.getAnimationable() && info.isShowDate()
                    && info.getType() == 15) {
                int alignX = (rect2.width()
                        - aodConfigInfo.mAodItemRect[0].width()) / 2;
                Point speed = HalfFoldControl.getStepHalfDegree(rect.bottom);
                if (RotationControl.getRotation() == 3) {
                    startPoint.offset(700, 0);
                    endPoint.offset(300, 0);
                    // With bit 0x80 at rotation 3, layer 12 ends up with start +800 and end +600
                    // before the -900 shift.
                    if ((modFlags & 0x80) == 0x80) {
                        startPoint.offset(100, 0);
                        endPoint.offset(300, 0);
                        layers.add(buildAbiMoveLayer(12, startPoint, endPoint, speed));
                    } else {
                        layers.add(buildAbiMoveLayer(2, startPoint, endPoint, speed));
                    }
                    startPoint.offset(-900, 0);
                    endPoint.offset(-900, 0);
                } else {
                    startPoint.offset(-200, 0);
                    endPoint.offset(-600, 0);
                    if ((modFlags & 0x80) == 0x80) {
                        // With bit 0x80, only the end point moves back right, giving start -200
                        // and end -400 for layer 12.
                        endPoint.offset(200, 0);
                        layers.add(buildAbiMoveLayer(12, startPoint, endPoint, speed));
                    } else {
                        layers.add(buildAbiMoveLayer(2, startPoint, endPoint, speed));
                    }
                    startPoint.offset(900, 0);
                    endPoint.offset(900, 0);
                }
                startPoint.offset(alignX, 0);
                endPoint.offset(alignX, 0);
                layers.add(buildAbiMoveLayer(4, startPoint, endPoint, speed));
            } else if ((info.getType() == 201
                    || info.getType() == 191)
                    && info.isShowDate()) {
                int alignX = (rect2.width()
                        - aodConfigInfo.mAodItemRect[0].width()) / 2;
                Point speed = HalfFoldControl.getStepHalfDegree(rect.bottom);
                // At rotation 3 the start is +700 and the end +400. Bit 0x80 adds a further 200 to
                // the start only, giving 900 and 400 for layer 12.
                if (RotationControl.getRotation() == 3) {
                    startPoint.offset(700, 0);
                    endPoint.offset(400, 0);
                    if ((modFlags & 0x80) == 0x80) {
                        //yangbettary
                        int rotateOffset = 200;
                        startPoint.offset(rotateOffset, 0);
                        layers.add(buildAbiMoveLayer(12, startPoint, endPoint, speed));
                    } else {
                        layers.add(buildAbiMoveLayer(2, startPoint, endPoint, speed));
                    }
                    startPoint.offset(-900, 0);
                    endPoint.offset(-900, 0);
                } else {
                    startPoint.offset(-200, 0);
                    endPoint.offset(-600, 0);
                    if ((modFlags & 0x80) == 0x80) {
                        layers.add(buildAbiMoveLayer(12, startPoint, endPoint, speed));
                    } else {
                        layers.add(buildAbiMoveLayer(2, startPoint, endPoint, speed));
                    }
                    startPoint.offset(900, 0);
                    endPoint.offset(900, 0);
                }
                startPoint.offset(alignX, 0);
                endPoint.offset(alignX, 0);
                layers.add(buildAbiMoveLayer(4, startPoint, endPoint, speed));
            } else if (!info.getAnimationable() && info.isShowDate()
                    && UiUtils.isArtSign(info.getType())) {
                int alignX = (rect2.width()
                        - aodConfigInfo.mAodItemRect[0].width()) / 2;
                Point speed = HalfFoldControl.getStepHalfDegree(rect.bottom);
                // No rotation offsets apply here: the first layer moves over the raw range, and
                // layer 4 is shifted only by alignX.
                if ((modFlags & 0x80) == 0x80) {
                    //yangbettary
                    layers.add(buildAbiMoveLayer(12, startPoint, endPoint, speed));
                } else {
                    layers.add(buildAbiMoveLayer(2, startPoint, endPoint, speed));
                }
                startPoint.offset(alignX, 0);
                endPoint.offset(alignX, 0);
                layers.add(buildAbiMoveLayer(4, startPoint, endPoint, speed));
            } else if (MagazineThemeUtil.isHalfScreenMagazineAodType(info.getType())) {
                Point speed = HalfFoldControl.getStepHalfDegree(rect.bottom);
                int alignX = (rect2.width()
                        - aodConfigInfo.mAodItemRect[0].width()) / NUMBER_TWO;
                int rotation = RotationControl.getRotation();
                // At rotation 3 the start is +950 and the end +1000, and bit 0x80 adds 200 to
                // both. Otherwise both move -100, then -200 more with 0x80, or the end alone moves
                // -400 more without it.
                if (rotation == 3) {
                    startPoint.offset(950, 0);
                    endPoint.offset(1000, 0);
                    if ((modFlags & 0x80) == 0x80) {
                        //yangbettary
                        int rotateOffset = 200;
                        startPoint.offset(rotateOffset, 0);
                        endPoint.offset(rotateOffset, 0);
                        layers.add(buildLayerWithAbiMoveAction(12,
                                startPoint, endPoint, speed));
                    } else {
                        layers.add(buildLayerWithAbiMoveAction(2,
                                startPoint, endPoint, speed));
                    }
                    startPoint.offset(-900, 0);
                    endPoint.offset(-900, 0);
                } else {
                    startPoint.offset(-100, 0);
                    endPoint.offset(-100, 0);
                    if ((modFlags & 0x80) == 0x80) {
                        //yangbettary
                        int rotateOffset = -200;
                        startPoint.offset(rotateOffset, 0);
                        endPoint.offset(rotateOffset, 0);
                        layers.add(buildLayerWithAbiMoveAction(12,
                                startPoint, endPoint, speed));
                    } else {
                        endPoint.offset(-400, 0);
                        layers.add(buildLayerWithAbiMoveAction(2,
                                startPoint, endPoint, speed));
                    }
                    startPoint.offset(900, 0);
                    endPoint.offset(900, 0);
                }
                startPoint.offset(alignX, 0);
                endPoint.offset(alignX, 0);
                layers.add(buildLayerWithAbiMoveAction(4, startPoint,
                        endPoint, speed));
            }
        }

        return layers;
    }

    /**
     * Same move action as buildAbiMoveLayer, but the second Layer argument is 0 instead of 1. The
     * next three arguments are 255 only for layer 12, and 0 for every other layer.
     */
    private static Layer buildLayerWithAbiMoveAction(int layerId, Point startPoint, Point endPoint,
            Point speed) {
        ArrayList<Action> actions = new ArrayList<>();
        // The Bezier action receives the Point objects with period 750. The fallback action
        // receives ints read at this call, so it is unaffected by the later offsets applied to the
        // points.
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            int peroid = 750;
            actions.add(new LayerAbiMoveBezierAction(17, 4,
                    peroid, startPoint, endPoint, speed));
        } else {
            actions.add(new LayerAbiMoveAction(2, speed.x, speed.y,
                    startPoint.x, startPoint.y, endPoint.x, endPoint.y));
        }
        if (layerId == 12) {
            return new Layer(layerId, 0, 255, 255, 255, null, actions);
        }
        return new Layer(layerId, 0, 0, 0, 0, null, actions);
    }

    /**
     * The Layer is always built with second argument 1 and zeros for the next three arguments,
     * whatever the layerId.
     */
    private static Layer buildAbiMoveLayer(int layerId, Point startPoint, Point endPoint, Point speed) {
        ArrayList<Action> actions = new ArrayList<>();
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            int peroid = 750;
            actions.add(new LayerAbiMoveBezierAction(17, 4,
                    peroid, startPoint, endPoint, speed));
        } else {
            actions.add(new LayerAbiMoveAction(2, speed.x, speed.y,
                    startPoint.x, startPoint.y, endPoint.x, endPoint.y));
        }
        return new Layer(layerId, 1, 0, 0, 0, null, actions);
    }
}
