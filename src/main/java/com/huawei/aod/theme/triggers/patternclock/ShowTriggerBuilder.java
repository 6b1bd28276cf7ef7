/*
 * Assembles the display layers that the pattern clock theme shows for each kind of show event.
 * Most public builders call buildPatternClockLayers with an action mode: 0 for the plain show, 1
 * for move, 2 for touch and presence, and 3 for swing watch. That method tests aodState bits and
 * appends layers in a fixed order: background, animation, base, then the FpLayerBuilder,
 * PdLayerBuilder and ChargeTipsLayerBuilder layers. The animation content depends on ADreamUtils
 * style checks and on the chosen theme, which is read through GlobalContext and ThemeParserUtils
 * on every call. The change-frame builders add paired up and down ADream layers.
 */
package com.huawei.aod.theme.triggers.patternclock;

import android.content.Context;

import com.huawei.aod.AodThemeManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.actions.AnimationAction;
import com.huawei.aod.theme.actions.ShowTimeOutAction;
import com.huawei.aod.theme.actions.TriggerADreamAnimAction;
import com.huawei.aod.theme.actions.TriggerADreamAnimTouchAction;
import com.huawei.aod.theme.actions.TriggerADreamBgChangeAction;
import com.huawei.aod.theme.actions.TriggerADreamReboundShowAction;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.theme.layers.FpLayerBuilder;
import com.huawei.aod.theme.layers.PdLayerBuilder;
import com.huawei.aod.theme.triggers.base.AbsShowTriggerBuilder;
import com.huawei.aod.utils.ADreamUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LangUtils;
import com.huawei.aod.utils.ThemeParserUtils;

import huawei.android.aod.Action;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;

public class ShowTriggerBuilder extends AbsShowTriggerBuilder {
    /**
     * Upper bound in milliseconds on one pass of a personality clock animation. The frame list is
     * repeated until adding another full pass would go past this bound.
     */
    private static final int MAX_FRAME_TIME = 3000;

    /**
     * Default per-frame duration handed to the animation actions. It is replaced by 55 for the
     * onlineClock style and by the theme's dream duration for full-screen ADream styles.
     */
    private static final int PATTERN_ANIMATION_DURATION = 50;

    /**
     * Per-frame duration used instead of the default only when the chosen theme's style name is
     * exactly "onlineClock".
     */
    private static final int PATTERN_ANIMATION_DURATION_ONLINE = 55;

    private static final int PATTERN_ANIMATION_ID = 1;

    private static final int PATTERN_ANIMATION_STEP = 1;

    /**
     * Animation type passed to the AodThemeManager frame lookups and to AnimationAction. Adding 2
     * to it also gives action mode 3 for swing watch.
     */
    private static final int START_ANIMATION_TYPE = 1;

    private static final String TAG = "ShowTriggerBuilder";

    @Override
    public List<Layer> buildLayers(int aodState, boolean isChargeOrchestration, int aodBitmapId,
                                   int oneShotLayerPrio) {
        // The plain show always passes true for fast show, so an FpLayerBuilder layer appears
        // whenever bit 2 of aodState is set. It also uses action mode 0.
        return buildPatternClockLayers(aodState, aodBitmapId, oneShotLayerPrio, true, 0);
    }

    @Override
    public List<Layer> buildMoveLayers(int aodState, boolean isChargeOrchestration, int aodBitmapId,
                                       int oneShotLayerPrio, boolean isSupportFastShow) {
        // Mode 1 makes buildPatternClockLayers use the timeout-only animation layer instead of a
        // playing animation.
        return buildPatternClockLayers(aodState, aodBitmapId, oneShotLayerPrio, isSupportFastShow, 1);
    }

    @Override
    public List<Layer> buildTouchLayers(int aodState, boolean isChargeOrchestration, int aodBitmapId,
                                        int oneShotLayerPrio, boolean isSupportFastShow) {
        // Mode 2 maps to event type 25 in getEventTypeFromActionMode when the sideways rebound
        // action is built.
        return buildPatternClockLayers(aodState, aodBitmapId, oneShotLayerPrio, isSupportFastShow, 2);
    }

    @Override
    public List<Layer> buildSwingWatchLayers(int aodState, boolean isChargeOrchestration, int aodBitmapId,
                                             int oneShotLayerPrio) {
        // Passes false for fast show, so swing watch never gets the FpLayerBuilder layer. Its
        // mode, 1 + 2 = 3, keeps the play action for sideways styles.
        return buildPatternClockLayers(aodState, aodBitmapId, oneShotLayerPrio, false, START_ANIMATION_TYPE + 2);
    }

    @Override
    public List<Layer> buildSwingWatchRemoveLayers(int aodState, boolean isChargeOrchestration, int aodBitmapId,
                                                   int oneShotLayerPrio) {
        // Mirrors buildPatternClockLayers but adds no FpLayerBuilder layer. It also picks the
        // animation layer by style instead of by action mode.
        List<Layer> layers = new ArrayList<>();

        // add aod pattern layers
        if ((aodState & 1) == 1) {
            if ((aodState & 0x80) == 128 && ADreamUtils.isADreamStyle() && !ADreamUtils.isADreamStyle3()) {
                layers.add(buildBackGroundPictureLayer(aodBitmapId));
            }

            if ((aodState & 0x80) == 128 && ADreamUtils.isADreamUpDownStyle()) {
                layers.add(buildAnimationTimeoutPlayerUp(aodBitmapId));
            }

            if ((aodState & 0x80) == 128) {
                if (ADreamUtils.isSidewaysStyle()) {
                    // Mode 4 maps to event type 16 and is one of the two modes that let a sideways
                    // style add its rebound play action.
                    layers.add(buildAnimationPlayPlayer(aodBitmapId, 4));
                } else {
                    layers.add(buildAnimationTimeoutPlayer(aodBitmapId));
                }
            } else {
                // Without bit 0x80 only the background and base layers are shown. ADream style 3
                // skips the background in this case as well.
                if (!ADreamUtils.isADreamStyle3()) {
                    layers.add(buildBackGroundPictureLayer(aodBitmapId));
                }
            }
            layers.add(buildBaseLayer(aodBitmapId));
        }

        // add aod physical sensor layers
        if ((aodState & 0x21) == 33) {
            // Both bits 0x20 and 0x01 must be set. For example, 0x21 or 0x31 adds this layer,
            // while 0x20 alone does not.
            layers.add(PdLayerBuilder.buildLayerShowTimeOut(aodBitmapId));
        }

        // add aod charge layers
        if ((aodState & 0x10) == 16) {
            layers.add(ChargeTipsLayerBuilder.buildLayerShowTimeOut(aodBitmapId));
        }

        return layers;
    }

    @Override
    public List<Layer> buildSwingFaceMoveLayers(int aodState, boolean isChargeOrchestration) {
        // Swing face move and touch move add nothing for this theme, so those events show no
        // layers from here.
        return new ArrayList<>();
    }

    @Override
    public List<Layer> buildPresenceLayers(int aodState, boolean isChargeOrchestration, int aodBitmapId,
                                           int oneShotLayerPrio, boolean isSupportFastShow) {
        return buildPatternClockLayers(aodState, aodBitmapId, oneShotLayerPrio, isSupportFastShow, 2);
    }

    @Override
    public List<Layer> buildTouchMoveLayers(int aodState, boolean isChargeOrchestration) {
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildSwingOrTouchFrameLayers(int aodState, boolean isChargeOrchestration, int aodBitmapId) {
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildEyeTrackingChangeFrameLayers(int aodState, boolean isChargeOrchestration) {
        // Eye tracking and touch tracking ignore charge orchestration. Only the pattern bit and
        // the ADream style decide what they contain.
        return buildEyeTrackingChangeAniLayers(aodState);
    }

    @Override
    protected List<Layer> buildTouchTrackingChangeFrameLayers(int aodState, boolean isChargeOrchestration) {
        return buildTouchTrackingChangeAniLayers(aodState);
    }

    @Override
    protected List<Layer> buildBgChangeLayers(int aodState, boolean isChargeOrchestration) {
        List<Layer> layers = new ArrayList<>();
        if ((aodState & 1) == 1) {
            // The background change action and the smoke animation are added as a pair. They use
            // the same two layer values as the eye tracking up and down layers.
            layers.add(buildBgChangeLayer());
            layers.add(buildBgChangeSmokeLayer());
        }
        return layers;
    }

    @Override
    protected List<Layer> buildSidewaysChangeLayers(int aodState, boolean isChargeOrchestration) {
        List<Layer> layers = new ArrayList<>();
        if ((aodState & 1) == 1) {
            // The sideways change is one rebound action over the theme's frames, built with the
            // same frame split as buildAnimationPlayAction.
            layers.add(buildSidewaysChangeLayer());
        }
        return layers;
    }

    private List<Layer> buildEyeTrackingChangeAniLayers(int aodState) {
        List<Layer> layers = new ArrayList<>();

        // Only up-down ADream styles get the eye tracking pair. Every other style returns an empty
        // list.
        if ((aodState & 1) == 1 && ADreamUtils.isADreamUpDownStyle()) {
            layers.add(buildStyle1EyeTrackingChangeUpLayer());
            layers.add(buildStyle1EyeTrackingChangeDownLayer());
        }

        return layers;
    }

    private Layer buildStyle1EyeTrackingChangeUpLayer() {
        List<Action> actions = new ArrayList<>();
        // The up and down actions differ only in the second value (10 or 11) and the last value (0
        // or 1), and they sit on different layers.
        actions.add(new TriggerADreamAnimAction(
                22, 10, PATTERN_ANIMATION_DURATION, 1, 0,
                9, 0, 0, 0));

        return new Layer(34, 1, 0, 0, 0, null, actions);
    }

    private Layer buildStyle1EyeTrackingChangeDownLayer() {
        List<Action> actions = new ArrayList<>();
        actions.add(new TriggerADreamAnimAction(22, 11,
                PATTERN_ANIMATION_DURATION, 1, 0,
                9, 0, 0, 1));

        return new Layer(12, 1, 0, 0, 0, null, actions);
    }

    private Layer buildBgChangeLayer() {
        List<Action> actions = new ArrayList<>();

        Context context = GlobalContext.getContext();
        HwThemeInfo theme = ThemeParserUtils.getChosenThemeInfo(context);
        // The theme's up-animation count is parsed and passed as rebound - 1. For example, "5"
        // gives 4.
        int rebound = LangUtils.parseInt(theme.getAnimationNumUp(), 1);
        actions.add(new TriggerADreamBgChangeAction(24, ADreamUtils.getBgChangeIndex(), 0, rebound - 1));
        return new Layer(34, 1, 0, 0, 0, null, actions);
    }

    private Layer buildBgChangeSmokeLayer() {
        List<Action> actions = new ArrayList<>();

        Context context = GlobalContext.getContext();
        HwThemeInfo theme = ThemeParserUtils.getChosenThemeInfo(context);
        // The smoke animation runs from frame 0 over the theme's animation count, with the dream
        // duration and a step of 1.
        actions.add(new AnimationAction(
            8, 12, theme.getDreamDuration(), PATTERN_ANIMATION_STEP, 0,
            LangUtils.parseInt(theme.getAnimationNum(), 0)));

        return new Layer(12, 1, 0, 0, 0, null, actions);
    }

    private Layer buildSidewaysChangeLayer() {
        List<Action> actions = new ArrayList<>();

        Context context = GlobalContext.getContext();
        HwThemeInfo theme = ThemeParserUtils.getChosenThemeInfo(context);
        int frameNum = LangUtils.parseInt(theme.getAnimationNum(), 0);
        // Integer halving splits the frames into two ranges. With 20 frames, middleFrame is 10,
        // giving 0..9 and 10..19. With 21 frames, it gives 0..9 and 10..20. The last value is
        // fixed at 25, which equals the event type that mode 2 produces in
        // getEventTypeFromActionMode.
        int middleFrame = frameNum / 2;

        actions.add(new TriggerADreamReboundShowAction(
            25, 10, theme.getDreamDuration(),
            PATTERN_ANIMATION_STEP, 0, 0, middleFrame - 1, middleFrame, frameNum - 1, 25));

        return new Layer(12, 1, 0, 0, 0, null, actions);
    }

    private List<Layer> buildTouchTrackingChangeAniLayers(int aodState) {
        List<Layer> layers = new ArrayList<>();

        // Touch tracking requires ADream style 1, unlike eye tracking, which requires the up-down
        // style.
        if ((aodState & 1) == 1 && ADreamUtils.isADreamStyle1()) {
            layers.add(buildStyle1TouchTrackingChangeUpLayer());
            layers.add(buildStyle1TouchTrackingChangeDownLayer());
        }

        return layers;
    }

    private Layer buildStyle1TouchTrackingChangeUpLayer() {
        List<Action> actions = new ArrayList<>();
        actions.add(new TriggerADreamAnimTouchAction(
            23, 10, PATTERN_ANIMATION_DURATION, 1, 0,
            9, 0, 0, ADreamUtils.getFrameAnimOrientation(), 0));

        return new Layer(34, 1, 0, 0, 0, null, actions);
    }

    private Layer buildStyle1TouchTrackingChangeDownLayer() {
        List<Action> actions = new ArrayList<>();
        actions.add(new TriggerADreamAnimTouchAction(
            23, 11, PATTERN_ANIMATION_DURATION, 1, 0, 9, 0, 0,
            ADreamUtils.getFrameAnimOrientation(), 1));

        return new Layer(12, 1, 0, 0, 0, null, actions);
    }

    private List<Layer> buildPatternClockLayers(int aodState, int aodBitmapId, int oneShotLayerPrio,
                                                boolean isSupportFastShow, int actionMode) {
        List<Layer> layers = new ArrayList<>();

        // add aod pattern layers
        if ((aodState & 1) == 1) {
            // Bit 0x80 selects the animated variant. The optional ADream background and the
            // up-down "up" layer are added before the main animation layer.
            if ((aodState & 0x80) == 128) {
                if (ADreamUtils.isADreamStyle() && !ADreamUtils.isADreamStyle3()) {
                    layers.add(buildBackGroundPictureLayer(aodBitmapId));
                }

                if (ADreamUtils.isADreamUpDownStyle()) {
                    layers.add(buildAnimationTimeoutPlayerUp(aodBitmapId));
                }

                // Only the move mode uses the timeout-only layer. Modes 0, 2 and 3 go through
                // buildAnimationPlayPlayer, which may add a frame animation action.
                if (actionMode == 1) {
                    layers.add(buildAnimationTimeoutPlayer(aodBitmapId));
                } else {
                    layers.add(buildAnimationPlayPlayer(aodBitmapId, actionMode));
                }
            } else {
                if (!ADreamUtils.isADreamStyle3()) {
                    layers.add(buildBackGroundPictureLayer(aodBitmapId));
                }
            }
            // The base layer is added last among the pattern layers, so it follows the background
            // and animation layers in the list.
            layers.add(buildBaseLayer(aodBitmapId));
        }

        // add aod fp layers
        if (isSupportFastShow && (aodState & 2) == 2) {
            layers.add(FpLayerBuilder.buildLayerFpLogoShowTimeOut(oneShotLayerPrio));
        }

        // add aod physical sensor layers
        if ((aodState & 0x21) == 33) {
            layers.add(PdLayerBuilder.buildLayerShowTimeOut(aodBitmapId));
        }

        // add aod charge layers
        if ((aodState & 0x10) == 16) {
            layers.add(ChargeTipsLayerBuilder.buildLayerShowTimeOut(aodBitmapId));
        }

        return layers;
    }

    private Layer buildAnimationTimeoutPlayerUp(int aodBitmapId) {
        List<Action> actions = new ArrayList<>();
        actions.add(new ShowTimeOutAction(4, aodBitmapId));
        return new Layer(34, 0, 0, 0, 0, null, actions);
    }

    private Layer buildBaseLayer(int aodBitmapId) {
        List<Action> actions = new ArrayList<>();
        actions.add(new ShowTimeOutAction(4, aodBitmapId));
        return new Layer(4, 1, 0, 0, 0, null, actions);
    }

    private Layer buildAnimationTimeoutPlayer(int aodBitmapId) {
        List<Action> actions = new ArrayList<>();
        actions.add(new ShowTimeOutAction(4, aodBitmapId));
        return new Layer(12, 0, 0, 0, 0, null, actions);
    }

    private Layer buildAnimationPlayPlayer(int aodBitmapId, int actionMode) {
        List<Action> actions = new ArrayList<>();
        Action action = new ShowTimeOutAction(4, aodBitmapId);

        // For ADream style 3 in mode 0, the show timeout action is dropped, so the layer may
        // contain only the play action or nothing at all.
        if (!ADreamUtils.isADreamStyle3() || actionMode != 0) {
            actions.add(action);
        }

        Context context = GlobalContext.getContext();
        int startFrameIndex = AodThemeManager.getInstance(context).getAnimationIndexFrom(START_ANIMATION_TYPE);
        int frameCount = AodThemeManager.getInstance(context).getAnimationFrameCount(START_ANIMATION_TYPE);

        HwThemeInfo theme = ThemeParserUtils.getChosenThemeInfo(context);
        // The duration is chosen in three steps, and later steps override earlier ones. The style
        // name picks 50 or 55, a full-screen ADream style replaces that with the theme's dream
        // duration, and a personality clock replaces it with its own frame duration.
        int duration = "onlineClock".equals(theme.getStyleName())
            ? PATTERN_ANIMATION_DURATION_ONLINE : PATTERN_ANIMATION_DURATION;
        if (ADreamUtils.isADreamFullScreenAniStyle()) {
            duration = theme.getDreamDuration();
        }

        // personality clock: repeat the frames to fill up to MAX_FRAME_TIME
        if ("personalityPictureClock".equals(theme.getStyleName()) && frameCount != 0) {
            HwLog.warn(TAG, "buildAnimationPlayPlayer personality frameCount =" + frameCount);
            duration = AodThemeManager.getInstance(context).getPersonalityAnimationFrameDuration(START_ANIMATION_TYPE);
            int animaTotalTime = duration * frameCount;
            // Integer division decides how many passes fit. For example, 100 ms × 10 frames =
            // 1000, so 3000 / 1000 = 3 and frameCount becomes 30. With a 400 ms pass, the
            // multiplier is 7, giving 2800 ms. A pass longer than 3000 ms, or a non-positive
            // product, leaves frameCount unchanged.
            if (0 < animaTotalTime && animaTotalTime <= MAX_FRAME_TIME) {
                frameCount = frameCount * (MAX_FRAME_TIME / animaTotalTime);
            }
            HwLog.warn(TAG, "buildAnimationPlayPlayer duration=" + duration + ", frameCount =" + frameCount);
        }

        // Up-down styles never get a play action here. Sideways styles get one only in modes 3 and
        // 4, so in modes 0 and 2 their layer holds at most the timeout action.
        if (!ADreamUtils.isADreamUpDownStyle()
            && (!ADreamUtils.isSidewaysStyle() || actionMode == 3 || actionMode == 4)) {
            actions.add(buildAnimationPlayAction(duration, startFrameIndex, frameCount, actionMode, theme));
        }

        return new Layer(12, 0, 0, 0, 0, null, actions);
    }

    private Action buildAnimationPlayAction(int duration, int startFrameIndex, int frameCount, int actionMode,
                                            HwThemeInfo theme) {
        Action action;
        if (!ADreamUtils.isSidewaysStyle()) {
            // Non-sideways styles play the frame range found through AodThemeManager, which may
            // have been stretched for a personality clock.
            action = new AnimationAction(8, START_ANIMATION_TYPE,
                duration, PATTERN_ANIMATION_STEP, startFrameIndex, frameCount);
        } else {
            // Sideways styles ignore the computed duration and frame range. They rebuild a rebound
            // action from the theme's animation count and dream duration instead.
            int frameNum = LangUtils.parseInt(theme.getAnimationNum(), 0);
            int middleFrame = frameNum / 2;
            action = new TriggerADreamReboundShowAction(
                25, 10, theme.getDreamDuration(),
                PATTERN_ANIMATION_STEP, 0, 0, middleFrame - 1, middleFrame, frameNum - 1,
                getEventTypeFromActionMode(actionMode));
        }
        return action;
    }

    private Action buildADreamDownAniPlayAction(HwThemeInfo theme) {
        Action action = null;
        if (ADreamUtils.isADreamStyle1()) {
            action = new AnimationAction(
                8, START_ANIMATION_TYPE, 50, 1, 0, 10);
        }

        if (ADreamUtils.isADreamStyle3()) {
            action = new AnimationAction(8, START_ANIMATION_TYPE + 11,
                theme.getDreamDuration(), 1, 0, LangUtils.parseInt(theme.getAnimationNum(), 0));
        }
        return action;
    }

    private Layer buildBackGroundPictureLayer(int aodBitmapId) {
        List<Action> actions = new ArrayList<>(1);
        actions.add(new ShowTimeOutAction(4, aodBitmapId));
        if (ADreamUtils.isADreamStyle()) {
            // ADream styles put the background on layer value 33, and all other styles use 2.
            // TimerTriggerBuilder's background uses the same values.
            return new Layer(33, 0, 0, 0, 0, null, actions);
        }
        return new Layer(2, 0, 0, 0, 0, null, actions);
    }

    private int getEventTypeFromActionMode(int actionMode) {
        // Mode 2 gives 25, mode 4 gives 16, and every other mode (0, 1 or 3) keeps 15.
        int eventType = 15;
        if (actionMode == 2) {
            eventType = 25;
        }
        if (actionMode == 4) {
            eventType = 16;
        }
        return eventType;
    }
}
