/*
 * Builds the moving timer layers used while the device is half-folded. The method returns an empty
 * list when the config is null or bit 0x01 of the trigger bitmap is clear. Otherwise it reads the
 * timer rect and the background rect, picking one of two index pairs by alternatePosition, and
 * gets start, end and step points from HalfFoldControl. It then shifts the two range points
 * horizontally according to the theme type and rotation and adds a first layer. After shifting
 * them again, it adds a layer of type 4. Each shift adds to the ones made before it, so the order
 * of the offsets matters.
 */
package com.huawei.aod.theme.triggers.patternclock;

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

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

class HalfFoldTimerTriggerBuilder extends AbsTimerTriggerBuilder {

    @Override
    public List<Layer> buildLayers(int triggerBitmap, boolean alternatePosition, AodConfigInfo config) {
        // The list stays empty on either early return, so callers get no layers rather than null.
        List<Layer> layers = new ArrayList<>();
        if (config == null) {
            return layers;
        }
        if ((triggerBitmap & 0x01) != 0x01) {
            return layers;
        }

        // Rect 26 is used for the alternate position and 17 otherwise. An array that is too short
        // yields an empty Rect, whose coordinates are all zero.
        int index = alternatePosition ? 26 : 17;
        Rect timerMinRect = config.mAodItemRect.length > index ? config.mAodItemRect[index] : new Rect();
        // The background rect follows the same pattern, using 27 or 18, so it always pairs with
        // the timer rect chosen above.
        Rect bgRect = config.mAodItemRect.length > (alternatePosition ? 27 : 18)
                ? config.mAodItemRect[alternatePosition ? 27 : 18] : new Rect();
        // Both range points take the timer rect's top and right plus the background rect. The
        // offsets below change these two Point objects in place.
        Point minPos = HalfFoldControl.getHalfFoldMinRange(timerMinRect.top, timerMinRect.right, bgRect);
        Point maxPos = HalfFoldControl.getHalfFoldMaxRange(timerMinRect.top, timerMinRect.right, bgRect);
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
        int indexBg = alternatePosition ? 27 : 18;
        // This is the width gap between the background rect and item rect 0. For example, widths
        // 400 and 300 give 100, and half of that (50) is added later.
        int bgIconDistanceBias = bgRect.width() - config.mAodItemRect[0].width();
        // The step point depends only on the timer rect's bottom and is shared unchanged by every
        // layer built here.
        Point stepPos = HalfFoldControl.getStepHalfDegree(timerMinRect.bottom);

        // The rotation is read once, so every branch below compares against the same value.
        int nRotationCheck = RotationControl.getRotation();
        // When the theme hides the date, no theme-specific shift applies. Only the half-gap offset
        // separates the two layers.
        if (!themeInfo.isShowDate()) {
            if ((triggerBitmap & 0x80) == 0x80) {
                layers.add(buildLayerWithAbiMoveAction(12, minPos, maxPos, stepPos));
            } else {
                layers.add(buildLayerWithAbiMoveAction(2, minPos, maxPos, stepPos));
            }
            // the foreground layer is shifted by half the width difference to the background
            int xOffset = bgIconDistanceBias / 2;
            minPos.offset(xOffset, 0);
            maxPos.offset(xOffset, 0);
            layers.add(buildLayerWithAbiMoveAction(4, minPos, maxPos, stepPos));
        } else if (themeInfo.getType() == 13) {
            if (nRotationCheck == 3) {
                minPos.offset(150, 0);
                maxPos.offset(-150, 0);
                if ((triggerBitmap & 0x80) == 0x80) {
                    layers.add(buildLayerWithAbiMoveAction(12, minPos, maxPos, stepPos));
                } else {
                    layers.add(buildLayerWithAbiMoveAction(2, minPos, maxPos, stepPos));
                }
                minPos.offset(-800, 0);
                maxPos.offset(-800, 0);
            } else {
                // For other rotations, the first layer uses min -700 and max -1100. Adding 800
                // back leaves the second layer at +100+g and -300+g.
                minPos.offset(-700, 0);
                maxPos.offset(-1100, 0);
                if ((triggerBitmap & 0x80) == 0x80) {
                    layers.add(buildLayerWithAbiMoveAction(12, minPos, maxPos, stepPos));
                } else {
                    layers.add(buildLayerWithAbiMoveAction(2, minPos, maxPos, stepPos));
                }
                minPos.offset(800, 0);
                maxPos.offset(800, 0);
            }
            int xOffset = bgIconDistanceBias / 2;
            minPos.offset(xOffset, 0);
            maxPos.offset(xOffset, 0);
            layers.add(buildLayerWithAbiMoveAction(4, minPos, maxPos, stepPos));
        } else if (themeInfo.getType() == 152
                || MagazineThemeUtil.isHalfScreenMagazineAodType(themeInfo.getType())) {
            // For type 152 at rotation 3 with bit 0x80 set, min gets +600+200 = +800 and max gets
            // +400+200 = +600. After -900 the second layer starts from -100 and -300 before the
            // half gap is added.
            if (nRotationCheck == 3) {
                if (MagazineThemeUtil.isHalfScreenMagazineAodType(themeInfo.getType())) {
                    minPos.offset(950, 0);
                    maxPos.offset(1000, 0);
                } else {
                    minPos.offset(600, 0);
                    maxPos.offset(400, 0);
                }
                if ((triggerBitmap & 0x80) == 0x80) {
                    maxPos.offset(200, 0);
                    minPos.offset(200, 0);
                    layers.add(buildLayerWithAbiMoveAction(12, minPos, maxPos, stepPos));
                } else {
                    layers.add(buildLayerWithAbiMoveAction(2, minPos, maxPos, stepPos));
                }
                minPos.offset(-900, 0);
                maxPos.offset(-900, 0);
            } else {
                // For other rotations without bit 0x80, min ends at -100 and max at -100-400 =
                // -500. Adding 900 gives +800 and +400 for the second layer.
                minPos.offset(-100, 0);
                maxPos.offset(-100, 0);
                if ((triggerBitmap & 0x80) == 0x80) {
                    maxPos.offset(-200, 0);
                    minPos.offset(-200, 0);
                    layers.add(buildLayerWithAbiMoveAction(12, minPos, maxPos, stepPos));
                } else {
                    maxPos.offset(-400, 0);
                    layers.add(buildLayerWithAbiMoveAction(2, minPos, maxPos, stepPos));
                }
                minPos.offset(900, 0);
                maxPos.offset(900, 0);
            }
            int xOffset = bgIconDistanceBias / 2;
            minPos.offset(xOffset, 0);
            maxPos.offset(xOffset, 0);
            layers.add(buildLayerWithAbiMoveAction(4, minPos, maxPos, stepPos));
        } else if (themeInfo.getType() == 192) {
            if (nRotationCheck == 3) {
                minPos.offset(700, 0);
                maxPos.offset(400, 0);
                if ((triggerBitmap & 0x80) == 0x80) {
                    layers.add(buildLayerWithAbiMoveAction(12, minPos, maxPos, stepPos));
                } else {
                    layers.add(buildLayerWithAbiMoveAction(2, minPos, maxPos, stepPos));
                }
                minPos.offset(-900, 0);
                maxPos.offset(-900, 0);
            } else {
                minPos.offset(-200, 0);
                maxPos.offset(-600, 0);
                if ((triggerBitmap & 0x80) == 0x80) {
                    layers.add(buildLayerWithAbiMoveAction(12, minPos, maxPos, stepPos));
                } else {
                    layers.add(buildLayerWithAbiMoveAction(2, minPos, maxPos, stepPos));
                }
                minPos.offset(900, 0);
                maxPos.offset(900, 0);
            }
            int xOffset = bgIconDistanceBias / 2;
            minPos.offset(xOffset, 0);
            maxPos.offset(xOffset, 0);
            layers.add(buildLayerWithAbiMoveAction(4, minPos, maxPos, stepPos));
        } else if (themeInfo.getType() == 193) {
            if (nRotationCheck == 3) {
                minPos.offset(200, 0);
                maxPos.offset(-300, 0);
                if ((triggerBitmap & 0x80) == 0x80) {
                    layers.add(buildLayerWithAbiMoveAction(12, minPos, maxPos, stepPos));
                } else {
                    layers.add(buildLayerWithAbiMoveAction(2, minPos, maxPos, stepPos));
                }
                minPos.offset(-800, 0);
                maxPos.offset(-800, 0);
            } else {
                minPos.offset(-700, 0);
                maxPos.offset(-1100, 0);
                if ((triggerBitmap & 0x80) == 0x80) {
                    layers.add(buildLayerWithAbiMoveAction(12, minPos, maxPos, stepPos));
                } else {
                    layers.add(buildLayerWithAbiMoveAction(2, minPos, maxPos, stepPos));
                }
                minPos.offset(800, 0);
                maxPos.offset(800, 0);
            }
            int xOffset = bgIconDistanceBias / 2;
            minPos.offset(xOffset, 0);
            maxPos.offset(xOffset, 0);
            layers.add(buildLayerWithAbiMoveAction(4, minPos, maxPos, stepPos));
        } else if (themeInfo.getType() == 153) {
            if (nRotationCheck == 3) {
                minPos.offset(200, 0);
                maxPos.offset(-200, 0);
                if ((triggerBitmap & 0x80) == 0x80) {
                    layers.add(buildLayerWithAbiMoveAction(12, minPos, maxPos, stepPos));
                } else {
                    layers.add(buildLayerWithAbiMoveAction(2, minPos, maxPos, stepPos));
                }
                minPos.offset(-800, 0);
                maxPos.offset(-800, 0);
            } else {
                minPos.offset(-700, 0);
                maxPos.offset(-1100, 0);
                if ((triggerBitmap & 0x80) == 0x80) {
                    layers.add(buildLayerWithAbiMoveAction(12, minPos, maxPos, stepPos));
                } else {
                    layers.add(buildLayerWithAbiMoveAction(2, minPos, maxPos, stepPos));
                }
                minPos.offset(800, 0);
                maxPos.offset(800, 0);
            }
            int xOffset = bgIconDistanceBias / 2;
            minPos.offset(xOffset, 0);
            maxPos.offset(xOffset, 0);
            layers.add(buildLayerWithAbiMoveAction(4, minPos, maxPos, stepPos));
        } else {
            // Any other theme type that shows the date adds the first layer at the unshifted range
            // points.
            if ((triggerBitmap & 0x80) == 0x80) {
                layers.add(buildLayerWithAbiMoveAction(12, minPos, maxPos, stepPos));
            } else {
                layers.add(buildLayerWithAbiMoveAction(2, minPos, maxPos, stepPos));
            }
            // Integer division truncates toward zero, so a gap of -3 gives an offset of -1.
            int xOffset = bgIconDistanceBias / 2;
            minPos.offset(xOffset, 0);
            maxPos.offset(xOffset, 0);
            layers.add(buildLayerWithAbiMoveAction(4, minPos, maxPos, stepPos));
        }

        return layers;
    }

    /**
     * Wraps one move action in a new layer. If Bezier movement is supported, the Bezier action
     * gets the start, end and step points in that order. Otherwise the plain move action gets the
     * step point first, then the start and end coordinates. Layer type 12 is built with the three
     * values 0xFF and every other type with 0x00.
     */
    private static Layer buildLayerWithAbiMoveAction(int layerType, Point pos1, Point pos2, Point pos3) {
        ArrayList<Action> actions = new ArrayList<>();
        if (AodLayerConst.IS_SUPPORT_LAYER_MOVE_BEZIER) {
            actions.add(new LayerAbiMoveBezierAction(17, 4, 750, pos1, pos2, pos3));
        } else {
            actions.add(new LayerAbiMoveAction(2, pos3.x, pos3.y, pos1.x, pos1.y, pos2.x, pos2.y));
        }
        if (layerType == 12) {
            return new Layer(layerType, 0, 0xFF, 0xFF, 0xFF, null, actions);
        }
        return new Layer(layerType, 0, 0x00, 0x00, 0x00, null, actions);
    }
}
