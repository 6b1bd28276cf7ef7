/*
 * Builds the show-time layers and extra flip triggers for the hollow-out clock. The layer hooks
 * for the default, move, touch and swing-watch cases go through buildHollowOutClockLayers and
 * differ only in whether the fingerprint layer may be added. The other layer hooks return new
 * empty lists, except buildSwingWatchRemoveLayers. buildTriggers adds flip-animation triggers for
 * bits 512 and 1024 to the base class's triggers; each trigger animates layer 12 through three
 * frames.
 */
package com.huawei.aod.theme.triggers.hollowoutclock;

import com.huawei.aod.theme.WorkMode;
import com.huawei.aod.theme.actions.ShowTimeOutAction;
import com.huawei.aod.theme.actions.TriggerHollowOutAnimAction;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.theme.layers.FpLayerBuilder;
import com.huawei.aod.theme.triggers.base.AbsShowTriggerBuilder;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwLog;

import huawei.android.aod.Action;
import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;
import huawei.android.aod.Trigger;

import java.util.ArrayList;
import java.util.List;

public class ShowTriggerBuilder extends AbsShowTriggerBuilder {

    private static final String TAG = "HollowOutShowTriggerBuilder";

    /**
     * First frame index of the three-index sequence, before the middle and end indexes from
     * HollowOutUtils.
     */
    private static final int HOLLOW_OUT_ANIM_START_IDX = 0;

    /**
     * Duration in milliseconds passed to each TriggerHollowOutAnimAction.
     */
    private static final int HOLLOW_OUT_ANIM_ONCE_DURATION_MS = 40;

    @Override
    public List<Layer> buildLayers(int feature, boolean isLandscape, int offTrigger, int onTrigger) {
        // offTrigger is passed on as showId and onTrigger as hideId. The fingerprint layer is
        // always allowed here.
        return buildHollowOutClockLayers(feature, offTrigger, onTrigger, true);
    }

    @Override
    public List<Layer> buildMoveLayers(int feature, boolean isLandscape, int offTrigger, int onTrigger, boolean hasFp) {
        return buildHollowOutClockLayers(feature, offTrigger, onTrigger, hasFp);
    }

    @Override
    public List<Layer> buildTouchLayers(int feature, boolean isLandscape, int offTrigger, int onTrigger, boolean hasFp) {
        return buildHollowOutClockLayers(feature, offTrigger, onTrigger, hasFp);
    }

    @Override
    public List<Layer> buildSwingWatchLayers(int feature, boolean isLandscape, int offTrigger, int onTrigger) {
        // Swing-watch never adds the fingerprint layer, whatever bit 2 holds.
        return buildHollowOutClockLayers(feature, offTrigger, onTrigger, false);
    }

    /**
     * 门语义图层
     * 不支持，暂返回空列表
     *
     * @return 空列表
     */
    @Override
    public List<Layer> buildSwingFaceMoveLayers(int feature, boolean isLandscape) {
        return new ArrayList<>();
    }

    /**
     * 靠近屏幕显示时图层
     * 不支持，暂返回空列表
     *
     * @return 空列表
     */
    @Override
    protected List<Layer> buildPresenceLayers(int feature, boolean isLandscape, int offTrigger, int onTrigger,
                                              boolean hasFp) {
        return new ArrayList<>();
    }

    /**
     * 屏幕左右滑动切换表盘移动图层
     * 不支持，暂返回空列表
     *
     * @return 空列表
     */
    @Override
    public List<Layer> buildTouchMoveLayers(int feature, boolean isLandscape) {
        return new ArrayList<>();
    }

    /**
     * 门语义或触摸翻转动画触发图层
     * 不支持，暂返回空列表
     *
     * @return 空列表
     */
    @Override
    protected List<Layer> buildSwingOrTouchFrameLayers(int feature, boolean isLandscape, int hideTrigger) {
        return new ArrayList<>();
    }

    /**
     * 眼控切换表盘镂空前翻转动画触发图层
     * 不支持，暂返回空列表
     */
    @Override
    protected List<Layer> buildEyeTrackingChangeFrameLayers(int feature, boolean isLandscape) {
        return new ArrayList<>();
    }

    /**
     * 触摸切换表盘镂空前翻转动画触发图层
     * 不支持，暂返回空列表
     */
    @Override
    protected List<Layer> buildTouchTrackingChangeFrameLayers(int feature, boolean isLandscape) {
        return new ArrayList<>();
    }

    /**
     * 门语义取消显示图层
     *
     * @param feature 镂空表盘支持功能
     * @param isLandscape 是否是横屏
     * @param showId 显示ID
     * @param hideId 消失ID
     * @return 门语义取消显示图层
     */
    @Override
    public List<Layer> buildSwingWatchRemoveLayers(int feature, boolean isLandscape, int showId, int hideId) {
        // Adds the same three clock layers as buildHollowOutClockLayers. The fingerprint layer
        // depends only on bit 2, with no needFp flag, and no charge-tips layer is added.
        List<Layer> layerList = new ArrayList<>();
        if ((feature & 1) == 1) {
            layerList.add(buildBackGroundPictureLayer(showId));  // 全局背景层
            layerList.add(buildAnimationTimeoutPlayer(showId));  // 镂空表盘动画
            layerList.add(buildBaseLayer(showId));   // 钟表基础层
        }

        if (WorkMode.isSupportFeature(feature, 2)) {
            layerList.add(FpLayerBuilder.buildLayerFpLogoShowTimeOut(hideId));
        }

        return layerList;
    }

    /**
     * 背景变化
     * 不支持，暂返回空列表
     *
     * @return 空列表
     */
    @Override
    protected List<Layer> buildBgChangeLayers(int feature, boolean isLandscape) {
        return new ArrayList<>();
    }

    /**
     * 侧滑变化
     * 不支持，暂返回空列表
     *
     * @return 空列表
     */
    @Override
    protected List<Layer> buildSidewaysChangeLayers(int feature, boolean isLandscape) {
        return new ArrayList<>();
    }

    /**
     * 构建镂空表盘显示图层
     *
     * @param feature 镂空表盘支持功能
     * @param showId 显示ID
     * @param hideId 消失ID
     * @param needFp 是否需要指纹
     * @return 镂空表盘显示图层
     */
    private List<Layer> buildHollowOutClockLayers(int feature, int showId, int hideId, boolean needFp) {
        // Appends background 31, animation 12 and clock base 4, all gated by bit 1 alone. Then
        // come the fingerprint layer and the charge-tips layer.
        List<Layer> layerList = new ArrayList<>();
        if (WorkMode.isSupportFeature(feature, 1)) {
            layerList.add(buildBackGroundPictureLayer(showId));  // 全局背景层
            layerList.add(buildAnimationTimeoutPlayer(showId));  // 镂空表盘动画
            layerList.add(buildBaseLayer(showId));   // 钟表基础层
        }

        // Needs both the caller's needFp and bit 2, and times out on hideId rather than showId.
        if (needFp && WorkMode.isSupportFeature(feature, 2)) {
            layerList.add(FpLayerBuilder.buildLayerFpLogoShowTimeOut(hideId));
        }

        if (WorkMode.isSupportFeature(feature, 16)) {
            // Charge tips times out on showId and does not depend on needFp.
            layerList.add(ChargeTipsLayerBuilder.buildLayerShowTimeOut(showId));
        }

        return layerList;
    }

    /**
     * Each of the three builders below wraps one ShowTimeOutAction(4, showId). They differ only in
     * layer id and the second Layer argument: 0 for 31 and 12, 1 for 4.
     */
    private Layer buildBackGroundPictureLayer(int showId) {
        List<Action> actions = new ArrayList<>();
        Action action = new ShowTimeOutAction(4, showId);
        actions.add(action);
        return new Layer(31, 0, 0, 0, 0, null, actions);
    }

    private Layer buildBaseLayer(int showId) {
        List<Action> actions = new ArrayList<>();
        Action action = new ShowTimeOutAction(4, showId);
        actions.add(action);
        return new Layer(4, 1, 0, 0, 0, null, actions);
    }

    private Layer buildAnimationTimeoutPlayer(int showId) {
        List<Action> actions = new ArrayList<>();
        Action action = new ShowTimeOutAction(4, showId);
        actions.add(action);
        return new Layer(12, 0, 0, 0, 0, null, actions);
    }

    @Override
    public List<Trigger> buildTriggers(int feature, AodConfigInfo info, boolean isParseAsset) {
        // Adds to the list returned by super, so that list must be modifiable.
        List<Trigger> triggers = super.buildTriggers(feature, info, isParseAsset);
        // Without bit 1, no flip trigger is added even if 512 or 1024 is set.
        if (!WorkMode.isSupportFeature(feature, 1)) {
            return triggers;
        }

        // 构建前翻翻转触发器
        if (WorkMode.isSupportFeature(feature, 512)) {
            HwLog.info(TAG, "add AOD_EVENT_SWING_ANI_PLAY trigger");
            // Bits 512 and 1024 are checked separately, so both triggers can be present. They
            // share animation id 21 and differ in event (21 or 22) and frame id (8 or 9).
            triggers.add(buildHollowOutTrigger(21, 21, 8));
        }

        // 构建后翻翻转触发器
        if (WorkMode.isSupportFeature(feature, 1024)) {
            HwLog.info(TAG, "add AOD_EVENT_TOUCH_ANI_PLAY trigger");
            triggers.add(buildHollowOutTrigger(22, 21, 9));
        }

        return triggers;
    }

    private Trigger buildHollowOutTrigger(int event, int animId, int frameId) {
        List<Layer> layerList = new ArrayList<>();
        layerList.add(buildHollowOutAniLayer(animId, frameId));
        Trigger trigger = new Trigger(event, 0);
        // Interval 0 here, unlike the 60-second work trigger. The trigger holds exactly one
        // animation layer.
        trigger.setmTriggerTrivals(0);
        trigger.setLayerList(layerList);
        return trigger;
    }

    private Layer buildHollowOutAniLayer(int animId, int frameId) {
        List<Action> actions = new ArrayList<>();
        // Frame indexes run 0, then the middle index, then the end index, all passed with the 40
        // ms duration.
        int[] frameIndexList = new int[]{
                HOLLOW_OUT_ANIM_START_IDX,
                HollowOutUtils.getMiddleFrameIndex(),
                HollowOutUtils.getEndFrameIndex()
        };
        actions.add(new TriggerHollowOutAnimAction(animId, frameId,
                HOLLOW_OUT_ANIM_ONCE_DURATION_MS, frameIndexList, 1,
                0,
                AnimationUtils.getFrameAnimReserved(false)));

        // Animates layer 12, the same id that the show timeout layer uses.
        return new Layer(12, 1, 0, 0, 0, null, actions);
    }
}
