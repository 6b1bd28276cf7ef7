package com.huawei.aod.theme.triggers.base;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.Surface;

import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.actions.LayerAbiMoveBezierAction;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.utils.ABCProductUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.ThemeParserUtils;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;
import huawei.android.aod.Trigger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract time trigger squad construction class
 *
 */
public abstract class AbsTimerTriggerBuilder implements TriggerBuilder {
    private static final int NUMBER_TWO = 2;

    /**
     * Maximum offset value in x direction under basic displacement
     */
    protected int mBaseMoveRangeMaxX = 0;

    /**
     * Basic shift x-square minimum offset value
     */
    protected int mBaseMoveRangeMinX = 0;

    /**
     * Interval between timer firings, read once when the class loads: 30 seconds on BRQ products,
     * 60 seconds on all others.
     */
    private static final int TRIGGER_TRIVALS_SECS = CommonUtils.isBRQProduct() ? 30 : 60;

    @Override
    public List<Trigger> buildTriggers(int trigSrc, AodConfigInfo aodConfig, boolean isOverlap) {
        // Runs before buildLayers so the protected move-range fields already hold this screen's
        // values when subclasses build their layers.
        if (TabletUtils.isTabletProduct()) {
            setTabletBaseMoveRange(aodConfig);
        }

        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
        // In the balanced fold state, theme type 143 gets no triggers at all, not even the overlap
        // one.
        if (ApFoldUtil.isBalFoldState() && themeInfo.getType() == 143) {
            return new ArrayList<>();
        }

        Trigger trigger = new Trigger(5, 0);
        trigger.setmTriggerTrivals(TRIGGER_TRIVALS_SECS);

        // Copied into a new ArrayList because the default buildLayers returns
        // Collections.emptyList(), which cannot be added to.
        ArrayList<Layer> layers = new ArrayList<Layer>(buildLayers(trigSrc, isOverlap, aodConfig));

        // Bit 0x10 of trigSrc adds the charge tips layer after the subclass layers.
        if ((trigSrc & 0x10) == 0x10) {
            layers.add(ChargeTipsLayerBuilder.buildLayerAbiMove());
        }
        trigger.setLayerList(layers);
        List<Trigger> list = new ArrayList<Trigger>();
        list.add(trigger);

        // Must follow setLayerList, because the map is rebuilt from the trigger's layer list.
        initializeAbiMoveBezierLayerMap(trigger);

        // Bit 2 of trigSrc asks for a second trigger. It is added only when the overlap layers are
        // non-empty, so the result holds one or two triggers.
        if ((trigSrc & 2) == 2) {
            ArrayList<Layer> overlapLayers = new ArrayList<>(buildOverlapLayers(trigSrc, isOverlap, aodConfig));
            if (overlapLayers.size() != 0) {
                Trigger overlapTrigger = new Trigger(17, 0);
                overlapTrigger.setmTriggerTrivals(TRIGGER_TRIVALS_SECS);
                overlapTrigger.setLayerList(overlapLayers);
                list.add(overlapTrigger);
            }
        }
        return list;
    }

    /**
     * The initialization of LayerAbiMoveBezierAction action in layer into mAbiMoveBezierLayerMap
     *
     * @param trigger Trigger
     */
    private void initializeAbiMoveBezierLayerMap(Trigger trigger) {
        HwThemeInfo info = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
        if (info == null) {
            return;
        }
        HashMap<Integer, LayerAbiMoveBezierAction> layerMap = info.getAbiMoveBezierLayerMap();
        if (layerMap == null) {
            return;
        }
        // Cleared on every build, so the map only reflects the latest main trigger and never the
        // overlap trigger.
        layerMap.clear();
        for (Layer layer : trigger.getLayerList()) {
            if (layer == null) {
                continue;
            }
            int layerType = layer.getLayerType();
            for (Action action : layer.getActionList()) {
                if (action == null ||
                        action.getActionType() != 17) {
                    continue;
                }
                // Only the first type-17 Bezier action of each layer is kept. When two layers
                // share a layer type, the later one overwrites the earlier.
                if (action instanceof LayerAbiMoveBezierAction) {
                    layerMap.put(layerType, (LayerAbiMoveBezierAction) action);
                    break;
                }
            }
        }
    }

    /**
     * Sets the horizontal move range on tablets. Example: screen 1600 wide, no offset and time
     * width 500 give max 800 and min 300. With time width 1000, max 800 is too small, so min
     * becomes 0 and max becomes 2*800-1000 = 600.
     */
    private void setTabletBaseMoveRange(AodConfigInfo aodConfig) {
        int abiOffset =
                ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()).getType() == 14
                        ? TabletUtils.NEW_TIME_ABI_OFFSET : 0;
        int timeRectWidth = aodConfig.mAodItemRect[0].right - aodConfig.mAodItemRect[0].left
                - abiOffset;
        mBaseMoveRangeMaxX = (TabletUtils.getScreenWidth() - abiOffset) / 2;
        mBaseMoveRangeMinX = mBaseMoveRangeMaxX - timeRectWidth;
        if (mBaseMoveRangeMaxX < timeRectWidth) {
            mBaseMoveRangeMinX = 0;
            mBaseMoveRangeMaxX = mBaseMoveRangeMaxX - (timeRectWidth - mBaseMoveRangeMaxX);
        }
    }

    /**
     * Structuraltrial scheme
     *
     * @param trigSrc   Source of tigger
     * @param isOverlap isOverlap of aodconfig
     * @param top       Top coordinates of display range
     * @param right     Right boundary of display area
     * @param bottom    Display the bottom coordinates of the region
     * @return A collection of layers under this design solution
     */
    protected List<Layer> buildLayers(int trigSrc, boolean isOverlap, int top, int right, int bottom) {
        // Default yields no layers. Subclasses override one of the overloads.
        return Collections.emptyList();
    }

    /**
     * Structuraltrial scheme
     *
     * @param trigSrc   Source of tigger
     * @param isOverlap isOverlap of aodconfig
     * @param rect      Display area
     * @return A collection of layers under this design solution
     */
    protected List<Layer> buildLayers(int trigSrc, boolean isOverlap, Rect rect) {
        // The left edge of the rect is not passed on.
        return buildLayers(trigSrc, isOverlap, rect.top, rect.right, rect.bottom);
    }

    /**
     * Structuraltrial scheme
     *
     * @param trigSrc   Source of tigger
     * @param isOverlap isOverlap of aodconfig
     * @param aodConfig Enhance wallpaper parameters
     * @return A collection of layers under this design solution
     */
    protected List<Layer> buildLayers(int trigSrc, boolean isOverlap, AodConfigInfo aodConfig) {
        // Slot 26 holds the overlap display area and slot 17 the normal one. An empty Rect is used
        // when the array is too short.
        int index = isOverlap ? 26 : 17;
        return buildLayers(
                trigSrc,
                isOverlap,
                aodConfig.mAodItemRect.length > index ? aodConfig.mAodItemRect[index] : new Rect());
    }

    /**
     * Superimposed display of the layer building program
     *
     * @param trigSrc   Source of tigger
     * @param isOverlap isOverlap of aodconfig
     * @param aodConfig Enhance wallpaper parameters
     * @return The collection of layers to be used in the superimposed display program
     * Collections. emptyList()
     */
    protected List<Layer> buildOverlapLayers(int trigSrc, boolean isOverlap, AodConfigInfo aodConfig) {
        return Collections.emptyList();
    }

    /**
     * Shifts both points down by 128. Nothing happens if either point is null.
     */
    private static void adaptRangeForABCProduct(Point outMin, Point outMax) {
        if (outMin == null || outMax == null) {
            return;
        }
        outMin.y += 128;
        outMax.y += 128;
    }

    /**
     * ABC Product Display Point Range Adaptive
     *
     * @param outMin       Canvas minimum starting point
     * @param outMax       Maximum starting point of canvas
     * @param outBgMin     Minimum bottom canvas offset
     * @param outBgMax     Maximum Bottom Canvas Offset
     */

    protected void adaptRangeForABCProduct(Point outMin, Point outMax, Point outBgMin, Point outBgMax) {
        // Applies only in the M vertical state, to the time range and the background range alike.
        if (!ABCProductUtils.isMVerticalState()) {
            return;
        }
        adaptRangeForABCProduct(outMin, outMax);
        adaptRangeForABCProduct(outBgMin, outBgMax);
    }

    /**
     * range is the location range of time and background after offset
     *
     * @param range time and background offset value
     * @param aodConfig Enhance wallpaper parameters
     */
    protected void adaptRangeForABCProduct(Point[] range, AodConfigInfo aodConfig, boolean isOverlap) {
        // range must hold at least four points, in the order time min, time max, background min,
        // background max.
        int index = 4;
        if (!CommonUtils.isABCProduct() || range.length < index) {
            return;
        }
        Point outMin = range[0];
        Point outMax = range[1];
        Point outBgMin = range[2];
        Point outBgMax = range[3];
        adaptRangeForABCProduct(outMin, outMax, outBgMin, outBgMax);
        // Full-screen AOD zeroes the background range and skips the G vertical alignment.
        if (FullScreenUtil.isFullScreenAod(ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()))) {
            outBgMin.x = 0;
            outBgMin.y = 0;
            outBgMax.x = 0;
            outBgMax.y = 0;
            return;
        }
        adaptGVerticalState(range, aodConfig, isOverlap);
    }

    /**
     * In the G vertical state, moves each range vertically so it lines up with the top of its
     * rect. The span between min and max is kept.
     */
    private void adaptGVerticalState(Point[] range, AodConfigInfo aodConfig, boolean isOverlap) {
        if (!ABCProductUtils.isGVerticalState()) {
            return;
        }
        Point outMin = range[0];
        Point outMax = range[1];
        Point outBgMin = range[2];
        Point outBgMax = range[3];
        int index = isOverlap ? 27 : 18;
        Rect timeRect = aodConfig.mAodItemRect[0];
        Rect infoRect = aodConfig.mAodItemRect[index];
        int rotation = RotationControl.getRotation();
        if (rotation == Surface.ROTATION_90) {
            // Max is shifted before min because the delta is read from outMin.y; doing min first
            // would make the delta 0. Example: min 100, max 300, top 500 gives max 700, min 500.
            outMax.y += (timeRect.top - outMin.y);
            outMin.y += (timeRect.top - outMin.y);
            outBgMax.y += (infoRect.top - outBgMin.y);
            outBgMin.y += (infoRect.top - outBgMin.y);
        } else if (rotation == Surface.ROTATION_270) {
            // Mirror of the 90-degree case: min goes first because the delta is read from
            // outMax.y. Other rotations leave the points unchanged.
            outMin.y += (timeRect.top - outMax.y);
            outMax.y += (timeRect.top - outMax.y);
            outBgMin.y += (infoRect.top - outBgMax.y);
            outBgMax.y += (infoRect.top - outBgMax.y);
        }
    }
}
