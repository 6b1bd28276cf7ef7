/*
 * Builds the ordered lists of Layer objects, each holding Action objects, that the always-on
 * display receives for the start, move, touch, swing, presence and swing-remove triggers of this
 * clock style. Each public method fixes an animation type and index and hands off to
 * buildForestClockLayers or buildInteractMoveLayers. Those check bits of bgType and the chosen
 * theme's type to decide which layer ids get show-timeout, frame-animation or move-range actions.
 * Theme data, animation counts, preferences and fold or rotation state are read from global
 * singletons on every call. The class declares no instance fields, so calls do not depend on each
 * other's order.
 */
package com.huawei.aod.theme.triggers.forestclock;

import android.content.Context;

import com.huawei.aod.AodStateManager;
import com.huawei.aod.AodThemeManager;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.actions.AnimationAction;
import com.huawei.aod.theme.actions.LayerAbiMoveBezierAction;
import com.huawei.aod.theme.actions.MoveRangeAction;
import com.huawei.aod.theme.actions.ShowTimeOutAction;
import com.huawei.aod.theme.actions.TriggerFrameAnimAction;
import com.huawei.aod.theme.actions.TriggerHollowOutAnimAction;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.theme.layers.FpLayerBuilder;
import com.huawei.aod.theme.layers.OngoingNtyLayerBuilder;
import com.huawei.aod.theme.triggers.base.AbsShowTriggerBuilder;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HorizontalStyle4Utils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.SwingFrameStyleUtils;
import com.huawei.aod.utils.ThemeParserUtils;

import huawei.android.aod.Action;
import huawei.android.aod.Layer;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ShowTriggerBuilder extends AbsShowTriggerBuilder {
    private static final String TAG = "ShowTriggerBuilder";

    /**
     * Used both as the start animation type and, by buildMoveLayers, as the anim index; anim 1
     * makes buildAnimationLayer add a timeout-only layer with no frames.
     */
    private static final int START_ANIMATION_TYPE = 1;

    private static final int KIRIN980_CYCLE_ANIM_COUNT = 1;

    /**
     * Zero used for the unused Layer position fields and as the show-timeout value when the
     * background image must always stay shown.
     */
    private static final int KIRIN980_CUR_INDEX = 0;

    private static final int KIRIN980_FRAM_COUNT2 = 0;

    private static final int FOREST_ANIMATION_STEP = 1;

    private static final int FOREST_ANIMATION_DURATION_66MS = 66;

    private static final int FOREST_ANIMATION_DURATION_50MS = 50;

    private static final int FOREST_ANIMATION_DURATION_LEM_OUTER_INTERACTIVE = 33;

    private static final int CYCLE_ANIM_COUNT = 2;

    private static final int SWING_ANIMATION_TYPE = 2;

    private static final int FOREST_ANIMATION_DURATION_ONLINE = 55;

    private static final int TWO_DIMENSION = 2;

    private static final int MAX_FRAME_COUNT = 60;

    /**
     * Upper bound in milliseconds for the stretched personality animation in
     * buildAnimationPlayPlayer.
     */
    private static final int MAX_FRAME_TIME = 3000;

    private static final int KIRIN980_ANIMATION_ID = 1;

    private static final int MOVE_TOUCH_ANIMATION_TYPE = 3;

    @Override
    public List<Layer> buildLayers(int bgType, boolean isChargeTipsShowing, int timeOutMs,
                                   int fpLogoShape) {
        // Start trigger: animType 1 with anim 0, so the lem-outer path plays the start frames, and
        // isSwing true lets the fingerprint logo layer be added.
        int animType = START_ANIMATION_TYPE;
        return buildForestClockLayers(bgType, timeOutMs, fpLogoShape, animType, true, KIRIN980_CUR_INDEX);
    }

    @Override
    public List<Layer> buildMoveLayers(int bgType,
                                       boolean isChargeTipsShowing, int timeOutMs, int fpLogoShape, boolean isShow) {
        // Anim index 1 makes the lem-outer path add only the timeout layer 12, with no frame
        // animation.
        int animType = MOVE_TOUCH_ANIMATION_TYPE;
        return buildForestClockLayers(bgType, timeOutMs, fpLogoShape,
                animType, isShow, START_ANIMATION_TYPE);
    }

    @Override
    public List<Layer> buildTouchLayers(int bgType, boolean isChargeTipsShowing, int timeOutMs,
                                        int fpLogoShape, boolean isShow) {
        // Anim index 2 is not 1, so the lem-outer path plays animation type 3 on layer 12.
        int animType = MOVE_TOUCH_ANIMATION_TYPE;
        return buildForestClockLayers(bgType, timeOutMs, fpLogoShape,
                animType, isShow, SWING_ANIMATION_TYPE);
    }

    @Override
    public List<Layer> buildSwingWatchLayers(int bgType,
                                             boolean isChargeTipsShowing, int timeOutMs, int fpLogoShape) {
        // isSwing false here, so the fingerprint logo layer is never added for this trigger, even
        // when bit 2 of bgType is set.
        int animType = SWING_ANIMATION_TYPE;
        return buildForestClockLayers(bgType, timeOutMs, fpLogoShape, animType,
                false, 3);
    }

    @Override
    public List<Layer> buildSwingFaceMoveLayers(int bgType, boolean isShow) {
        // 6 becomes the trigger value of every MoveRangeAction built for this list.
        return buildInteractMoveLayers(bgType, 6);
    }

    @Override
    public List<Layer> buildPresenceLayers(int bgType,
                                           boolean isChargeTipsShowing, int timeOutMs, int fpLogoShape, boolean isShow) {
        return buildForestClockLayers(bgType, timeOutMs, fpLogoShape,
                MOVE_TOUCH_ANIMATION_TYPE, isShow, SWING_ANIMATION_TYPE);
    }

    @Override
    public List<Layer> buildTouchMoveLayers(int bgType, boolean isShow) {
        // Same layers as the swing-face move list, but every MoveRangeAction gets trigger value 7.
        return buildInteractMoveLayers(bgType, 7);
    }

    @Override
    protected List<Layer> buildSwingOrTouchFrameLayers(int bgType, boolean isShow, int animation) {
        // Event 21 is passed through unchanged as the event of the single hollow-out animation
        // action.
        return buildSwingOrTouchAniLayer(bgType, 21, animation);
    }

    @Override
    protected List<Layer> buildEyeTrackingChangeFrameLayers(int bgType, boolean isShow) {
        // Returns a new empty list on each call, so callers may add to it without touching shared
        // state.
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildTouchTrackingChangeFrameLayers(int bgType, boolean isShow) {
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildBgChangeLayers(int bgType, boolean isShow) {
        return new ArrayList<>();
    }

    @Override
    protected List<Layer> buildSidewaysChangeLayers(int bgType, boolean isShow) {
        return new ArrayList<>();
    }

    /**
     * Returns an empty list unless bit 1 of bgType is set; otherwise it returns one layer 12
     * carrying a single hollow-out animation action.
     */
    private List<Layer> buildSwingOrTouchAniLayer(int bgType, int event, int animation) {
        List<Layer> layers = new ArrayList<>();
        if ((bgType & 1) == 1) {
            HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
            // startIndex, midIndex, endIndex
            int[] frameInfo = new int[] {
                    SwingFrameStyleUtils.getFrameAnimationStartIndex(themeInfo),
                    SwingFrameStyleUtils.getFrameAnimationMiddleIndex(themeInfo),
                    SwingFrameStyleUtils.getFrameAnimationEndIndex(themeInfo)};

            List<Action> actions = new ArrayList<>();
            // The three frame indices are read from the chosen theme just above and passed as one
            // array, along with the fixed values 35, 0 and 0.
            Action action = new TriggerHollowOutAnimAction(event,
                    animation,
                    35,
                    frameInfo,
                    0,
                    0,
                    AnimationUtils.getFrameAnimReserved(true));
            actions.add(action);

            Layer layer = new Layer(12, 1, KIRIN980_CUR_INDEX, KIRIN980_CUR_INDEX,
                    KIRIN980_CUR_INDEX, null, actions);
            layers.add(layer);
        }
        return layers;
    }

    /**
     * Unlike the other builders, reads the theme through getThemeInfoChosenSettingsEntry; a null
     * theme falls through to the single normal background layer.
     */
    private List<Layer> buildInteractMoveLayers(int bgType, int triggerId) {
        ArrayList<Layer> layers = new ArrayList<>();
        if ((bgType & 1) == 1) {
            HwThemeInfo themeInfo = ThemeParserUtils.getThemeInfoChosenSettingsEntry(
                    GlobalContext.getContext());
            // Bit 0x80 of bgType selects the lem-outer layer ids (30 instead of 29, 12 instead of
            // 2).
            boolean isLemOuter = (bgType & 0x80) == 0x80;

            if (themeInfo != null && themeInfo.getType() == 18) {
                buildInteractBackGroundMoveLayer(isLemOuter, themeInfo, layers, triggerId);
                buildInteractBaseMoveLayer(layers, triggerId);
            } else {
                buildNormalBackGroundMoveLayer(isLemOuter, layers, triggerId);
            }
        }
        return layers;
    }

    /**
     * Changes nothing unless the screen is full-foldable. With rotation support, pairs are swapped
     * only at rotation 0 or 2; without it, they are always swapped.
     */
    private void transBgOffset(int[] bgOffset) {
        if (!ScreenParaUtils.isFullFoldableScreen()) {
            return;
        }
        if (RotationControl.isSupportRotation()) {
            int rotation = RotationControl.getRotation();
            if (rotation == 0 || rotation == 2) {
                swapBgOffset(bgOffset);
            }
        } else {
            swapBgOffset(bgOffset);
        }
    }

    /**
     * Example: [10, 20, 30, 40] becomes [20, 10, 40, 30]. With an odd length, the last element
     * stays in place.
     */
    private void swapBgOffset(int[] bgOffset) {
        // 每两个一组，交换一次水平和垂直方向的偏移量
        for (int i = 0; i < bgOffset.length / TWO_DIMENSION; i++) {
            int temp = bgOffset[i * TWO_DIMENSION];
            bgOffset[i * TWO_DIMENSION] = bgOffset[i * TWO_DIMENSION + 1];
            bgOffset[i * TWO_DIMENSION + 1] = temp;
        }
    }

    /**
     * Reads eight values from the parsed offset array (pairs 0-1, 2-3, 4-5, 6-7). A shorter array
     * throws ArrayIndexOutOfBoundsException, and a null bgOffset string throws on split.
     */
    private void buildInteractBackGroundMoveLayer(boolean isLemOuter,
                                                  HwThemeInfo themeInfo, ArrayList<Layer> layers, int trigger) {
        String bgOffsetStr = themeInfo.getBgOffset();
        String[] bgOffsetFromXml = bgOffsetStr.split(",");
        int[] bgOffsetFromXmlInt = HorizontalStyle4Utils.checkBgOffset(bgOffsetFromXml);

        // Must run before the pairs are read, so each layer gets the axis-swapped range on
        // foldable screens.
        transBgOffset(bgOffsetFromXmlInt);

        Layer thirdLayer = buildMoveRangeLayer(26, trigger,
                bgOffsetFromXmlInt[0],
                bgOffsetFromXmlInt[1]);
        layers.add(thirdLayer);

        Layer fourthLayer = buildMoveRangeLayer(27, trigger,
                bgOffsetFromXmlInt[2],
                bgOffsetFromXmlInt[3]);
        layers.add(fourthLayer);

        Layer fifthLayer = buildMoveRangeLayer(28, trigger,
                bgOffsetFromXmlInt[4],
                bgOffsetFromXmlInt[5]);
        layers.add(fifthLayer);

        // The fourth pair goes to layer 30 in the lem-outer case and to layer 29 otherwise.
        int sixthLayerId = isLemOuter ? 30 : 29;
        Layer sixthLayer = buildMoveRangeLayer(sixthLayerId, trigger,
                bgOffsetFromXmlInt[6],
                bgOffsetFromXmlInt[7]);
        layers.add(sixthLayer);
    }

    private void buildInteractBaseMoveLayer(ArrayList<Layer> layers, int triggerId) {
        // The base layer 4 gets a fixed 0..0 range, so it is given a move action but no horizontal
        // travel.
        Layer baseLayer = buildMoveRangeLayer(4, triggerId,
                KIRIN980_FRAM_COUNT2, KIRIN980_CUR_INDEX);
        layers.add(baseLayer);
    }

    /**
     * The optional Bezier action is looked up by layer id in the chosen theme's map. It is null
     * when the theme, the map or the entry is missing, and MoveRangeAction is then built with
     * null.
     */
    private static Layer buildMoveRangeLayer(int layerId, int trigger, int minX, int maxX) {
        // 获取abi动画参数
        LayerAbiMoveBezierAction abiMoveBezierAction = Optional.ofNullable(
                ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()))
                .map(HwThemeInfo::getAbiMoveBezierLayerMap)
                .map(map -> map.getOrDefault(layerId, null))
                .orElse(null);
        List<Action> actionList = new ArrayList<>();
        actionList.add(new MoveRangeAction(20,
                trigger, minX, maxX, abiMoveBezierAction));
        return new Layer(layerId, 1, KIRIN980_CUR_INDEX,
                KIRIN980_CUR_INDEX, KIRIN980_CUR_INDEX, null, actionList);
    }

    private void buildNormalBackGroundMoveLayer(boolean isLemOuter, ArrayList<Layer> layers, int trigger) {
        // Without the type-18 layers, one background layer (12 for lem-outer, 2 otherwise) gets a
        // 0..0 move range.
        int layerId = isLemOuter ? 12 : 2;
        Layer firstLayer = buildMoveRangeLayer(layerId, trigger, KIRIN980_CUR_INDEX, KIRIN980_CUR_INDEX);
        layers.add(firstLayer);
    }

    @Override
    public List<Layer> buildSwingWatchRemoveLayers(int bgType, boolean isChargeTipsShowing,
                                                   int timeOutMs, int fpLogoShape) {
        List<Layer> layers = new ArrayList<>();
        // Computed before the bit-1 check because it also decides, further down, whether the
        // fingerprint logo layer is added.
        boolean isIrsAttach = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()).getType() == 18;
        if ((bgType & 1) == 1) {
            boolean isLemOuter = (bgType & 0x80) == 0x80;
            if (isIrsAttach) {
                // Passing -1 never equals START_ANIMATION_TYPE, so the attach layer always gets a
                // plain show-timeout action here.
                buildInteractBackgroundLayer(isLemOuter, layers, timeOutMs, -1);
            } else {
                if (isLemOuter) {
                    // Adds layer 2 only when the interactive-theme check passes, then always adds
                    // timeout layer 12.
                    buildLemOuterBackGroundPictureLayer(timeOutMs, layers);
                    Layer firstLayer = buildAnimationTimeoutPlayer(timeOutMs);
                    layers.add(firstLayer);
                } else {
                    buildBackGroundPictureLayer(timeOutMs, layers);
                }
            }

            // Base layer 4 is omitted when the lem background is shown while the display is
            // otherwise invisible.
            if (!AodStateManager.getInstance(GlobalContext.getContext())
                    .checkIsShowLemBgAsAodInvisible()) {
                Layer baseSecondLayer = buildBaseLayer(timeOutMs);
                layers.add(baseSecondLayer);
            }
        }

        // In this list the fingerprint logo depends on theme type 18, not on a swing flag as in
        // buildForestClockLayers.
        if (isIrsAttach && (bgType & 2) == 2) {
            layers.add(FpLayerBuilder.buildLayerFpLogoShowTimeOut(fpLogoShape));
        }

        // No charge-tips layer is added to this list, whatever the bits in bgType.
        if ((bgType & 0x1000) == 0x1000) {
            layers.add(OngoingNtyLayerBuilder.buildLayerShowTimeOut(timeOutMs));
        }
        return layers;
    }

    /**
     * Layers 26, 27 and 28 always get a show timeout. Example: a start trigger (animation 1) with
     * bit 0x80 set plays animation type 1 on layer 30; any other case gives layer 30 or 29 only a
     * timeout.
     */
    private void buildInteractBackgroundLayer(boolean isLemOuter, List<Layer> layers, int timeOutMs, int animation) {
        Layer irsLayer = buildShowTimeOutLayer(26, timeOutMs);
        layers.add(irsLayer);

        Layer irsLayerBgAlg = buildShowTimeOutLayer(27, timeOutMs);
        layers.add(irsLayerBgAlg);

        Layer irsLayerBgColor = buildShowTimeOutLayer(28, timeOutMs);
        layers.add(irsLayerBgColor);

        Layer attachLayer;
        if (animation == START_ANIMATION_TYPE && isLemOuter) {
            attachLayer = buildAnimationPlayPlayer(timeOutMs, animation, 30);
        } else {
            int layerId = isLemOuter ? 30 : 29;
            attachLayer = buildShowTimeOutLayer(layerId, timeOutMs);
        }
        layers.add(attachLayer);
    }

    /**
     * Builds a layer whose only action is a show timeout of type 4 with the given duration.
     */
    private Layer buildShowTimeOutLayer(int layerId, int timeOutMs) {
        List<Action> actionList = new ArrayList<>(1);
        actionList.add(new ShowTimeOutAction(4, timeOutMs));
        return new Layer(layerId, 1, KIRIN980_CUR_INDEX,
                KIRIN980_CUR_INDEX, KIRIN980_CUR_INDEX, null, actionList);
    }

    /**
     * animType selects the frames played, isSwing gates the fingerprint logo, and anim decides, in
     * the lem-outer path, whether frames play at all.
     */
    private List<Layer> buildForestClockLayers(int bgType, int timeOutMs, int fpLogoShape,
                                               int animType, boolean isSwing, int anim) {
        List<Layer> layers = new ArrayList<>();
        if ((bgType & 1) == 1) {
            boolean isLemOuter = (bgType & 0x80) == 0x80;

            // The theme type is read directly, so this path requires getChosenThemeInfo to return
            // a theme.
            int type = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()).getType();
            if (type == 18) {
                buildInteractBackgroundLayer(isLemOuter, layers, timeOutMs, animType);
            } else {
                handleGeneralLayers(isLemOuter, layers, timeOutMs, anim, animType, type);
            }

            if (!AodStateManager.getInstance(GlobalContext.getContext())
                    .checkIsShowLemBgAsAodInvisible()) {
                Layer baseSecondLayer = buildBaseLayer(timeOutMs);
                layers.add(baseSecondLayer);
            }
        }

        if (isSwing && (bgType & 2) == 2) {
            layers.add(FpLayerBuilder.buildLayerFpLogoShowTimeOut(fpLogoShape));
        }

        // Charge tips are added from bit 0x10 of bgType alone.
        if ((bgType & 0x10) == 0x10) {
            layers.add(ChargeTipsLayerBuilder.buildLayerShowTimeOut(timeOutMs));
        }
        if ((bgType & 0x1000) == 0x1000) {
            layers.add(OngoingNtyLayerBuilder.buildLayerShowTimeOut(timeOutMs));
        }
        return layers;
    }

    /**
     * Theme type 23 takes precedence over the lem-outer flag. Outside lem-outer, only background
     * layer 2 is added.
     */
    private void handleGeneralLayers(boolean isLemOuter, List<Layer> layers, int timeOutMs, int anim,
                                     int animType, int type) {
        if (type == 23) {
            buildSwingFrameStyleLayer(layers, timeOutMs, animType);
        } else if (isLemOuter) {
            buildLemOuterBackGroundPictureLayer(timeOutMs, layers);
            buildAnimationLayer(anim, layers, timeOutMs, animType);
        } else {
            buildBackGroundPictureLayer(timeOutMs, layers);
        }
    }

    /**
     * Frames are added only when the theme has more than one animation and this is the start
     * trigger; each frame lasts 50 ms and plays once. Otherwise layer 12 gets just the timeout.
     */
    private void buildSwingFrameStyleLayer(List<Layer> layers,
                                           int timeOutMs, int animType) {
        List<Action> actionList = new ArrayList<>();
        Action showTimeOutAction = new ShowTimeOutAction(4, timeOutMs);
        actionList.add(showTimeOutAction);

        int animationRate = FOREST_ANIMATION_DURATION_50MS;
        int repeatCount = 1;
        int curIndex;
        int frameCount;
        Context context = GlobalContext.getContext();
        int animationCount = AodThemeManager.getInstance(context).getAnimationCount();
        if (animationCount > 1 && animType == START_ANIMATION_TYPE) {
            curIndex = AodThemeManager.getInstance(context).getAnimationIndexFrom(animType);
            frameCount = AodThemeManager.getInstance(context).getAnimationFrameCount(animType);
            Action frameAnimationAction = new AnimationAction(8,
                    animType, animationRate, repeatCount, curIndex, frameCount);
            actionList.add(frameAnimationAction);
        }
        Layer layer = new Layer(12, 0,
                KIRIN980_CUR_INDEX, KIRIN980_CUR_INDEX, KIRIN980_CUR_INDEX, null,
                actionList);
        layers.add(layer);
    }

    /**
     * anim 1 yields a timeout-only layer 12; any other value plays animType frames on layer 12.
     */
    private void buildAnimationLayer(int anim, List<Layer> layers, int timeOutMs, int animType) {
        if (anim == 1) {
            Layer layer = buildAnimationTimeoutPlayer(timeOutMs);
            layers.add(layer);
        } else {
            Layer layer = buildAnimationPlayPlayer(timeOutMs, animType, 12);
            layers.add(layer);
        }
    }

    private Layer buildBaseLayer(int timeOutMs) {
        List<Action> actionList = new ArrayList<>();
        Action showTimeOutAction = new ShowTimeOutAction(4, timeOutMs);
        actionList.add(showTimeOutAction);
        return new Layer(4, 1, KIRIN980_CUR_INDEX,
                KIRIN980_CUR_INDEX, KIRIN980_CUR_INDEX, null, actionList);
    }

    /**
     * When the lem background image must always show, the timeout is 0 instead of timeOutMs; the
     * layer id is always 2.
     */
    private void buildBackGroundPictureLayer(int timeOutMs, List<Layer> layers) {
        List<Action> actionList;
        Action showTimeOutAction;
        int layerId;
        actionList = new ArrayList<>();
        if (AodStateManager.getInstance(GlobalContext.getContext())
                .checkIsLemBgImageAlwaysShow()) {
            showTimeOutAction = new ShowTimeOutAction(4,
                    KIRIN980_CUR_INDEX);
        } else {
            showTimeOutAction = new ShowTimeOutAction(4, timeOutMs);
        }
        actionList.add(showTimeOutAction);
        layerId = 2;
        Layer backgroupLayer = new Layer(layerId, 1, KIRIN980_CUR_INDEX,
                KIRIN980_CUR_INDEX, KIRIN980_CUR_INDEX, null, actionList);
        layers.add(backgroupLayer);
    }

    private Layer buildAnimationPlayPlayer(int timeOutMs,
                                           int animType, int layerId) {
        List<Action> actionList;
        actionList = new ArrayList<>();
        Action showTimeOutAction = new ShowTimeOutAction(4, timeOutMs);
        // The always-show preference replaces the timeout with 0, the same rule as in the
        // background layer.
        if (AodStateManager.getInstance(GlobalContext.getContext())
                .checkIsLemBgImageAlwaysShow()) {
            showTimeOutAction = new ShowTimeOutAction(4, KIRIN980_CUR_INDEX);
        }
        actionList.add(showTimeOutAction);

        Action animationAction;
        int duration = FOREST_ANIMATION_DURATION_50MS;
        Context context = GlobalContext.getContext();
        // A theme with exactly one animation always plays animation type 1, whatever animType the
        // caller passed.
        if (AodThemeManager.getInstance(context).getAnimationCount()
                == KIRIN980_ANIMATION_ID) {
            animType = START_ANIMATION_TYPE;
        }

        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        boolean isMoonlight = "moonlightForestClock".equals(themeInfo.getStyleName());
        // Default frame time is 50 ms; onlineClock uses 55 and moonlightForestClock uses 66,
        // before the fold-state override below.
        if ("onlineClock".equals(themeInfo.getStyleName())) {
            duration = FOREST_ANIMATION_DURATION_ONLINE;
        } else if (isMoonlight) {
            duration = FOREST_ANIMATION_DURATION_66MS;
        }

        // May replace the style-based value with 33 ms; a personality theme overrides the result
        // again below.
        duration = setLemOuterDuration(duration);

        int curIndex = AodThemeManager.getInstance(context).getAnimationIndexFrom(animType);
        int frameCount = AodThemeManager.getInstance(context).getAnimationFrameCount(animType);

        boolean isPersonality = "personalityPictureClock".equals(themeInfo.getStyleName());
        if (isPersonality) {
            HwLog.warn(TAG, "buildAnimationPlayPlayer personality frameCount =" + frameCount);
            duration = AodThemeManager.getInstance(context).getPersonalityAnimationFrameDuration(animType);
            // Repeats the animation a whole number of times within MAX_FRAME_TIME. Example: 20
            // frames at 40 ms is 800 ms, 3000 / 800 = 3, so frameCount becomes 60 (2400 ms). A
            // total of 0 or above 3000 leaves frameCount unchanged.
            int animationTime = frameCount * duration;
            if (animationTime > 0 && animationTime <= MAX_FRAME_TIME) {
                frameCount = frameCount * (MAX_FRAME_TIME / animationTime);
            }
            HwLog.warn(TAG, "buildAnimationPlayPlayer duration=" + duration + ", frameCount =" + frameCount);
        }

        AODPreferenceManager preferenceManager = new AODPreferenceManager(context);

        // The cycle path ignores the curIndex and frameCount computed above; getCycleAnim reads
        // animation 2 instead. The start type and personality themes always take the normal
        // single-play path.
        if (!isPersonality && animType != START_ANIMATION_TYPE
                && preferenceManager.shouldShowCycleAnim()) {
            boolean isKirin980ProductThrough =
                    "moonlightForestClock".equals(themeInfo.getStyleName())
                            || themeInfo.getIsAvatar();
            HwLog.debug(TAG, "buildAnimationPlayPlayer run cycle animation");
            animationAction = getCycleAnim(context, duration, isKirin980ProductThrough);
        } else {
            HwLog.debug(TAG, "buildAnimationPlayPlayer run normal animation");
            int repeatCount = 1;
            animationAction = new AnimationAction(8, animType,
                    duration, repeatCount, curIndex, frameCount);
        }
        actionList.add(animationAction);
        return new Layer(layerId, 0, KIRIN980_CUR_INDEX,
                KIRIN980_CUR_INDEX, KIRIN980_CUR_INDEX, null, actionList);
    }

    /**
     * Returns 33 only when both the bal fold state and the interactive-theme flag (default false)
     * hold; otherwise it returns the input unchanged.
     */
    private int setLemOuterDuration(int duration) {
        boolean isInteractiveTheme = GlobalContext.getContext()
                .getSharedPreferences("watch_face_config", 0)
                .getBoolean("is_interactive_theme", false);
        if (ApFoldUtil.isBalFoldState() && isInteractiveTheme) {
            duration = FOREST_ANIMATION_DURATION_LEM_OUTER_INTERACTIVE;
        }
        return duration;
    }

    /**
     * Adds background layer 2 under the same fold-state and interactive-theme check as
     * setLemOuterDuration; otherwise it adds nothing.
     */
    private void buildLemOuterBackGroundPictureLayer(int timeOutMs, List<Layer> layers) {
        boolean isInteractiveTheme = GlobalContext.getContext()
                .getSharedPreferences("watch_face_config", 0)
                .getBoolean("is_interactive_theme", false);
        if (ApFoldUtil.isBalFoldState() && isInteractiveTheme) {
            buildBackGroundPictureLayer(timeOutMs, layers);
        }
    }

    /**
     * Frames always come from animation 2. The Kirin980 branch needs both the product check and
     * the caller's flag, and uses KIRIN980_CYCLE_ANIM_COUNT with 0 for the fourth and last
     * arguments.
     */
    private Action getCycleAnim(Context context, int duration, boolean isKirin980Product) {
        int curIndex;
        int frameCount;
        Action animationAction;
        curIndex = AodThemeManager.getInstance(context)
                .getAnimationIndexFrom(2);
        frameCount = AodThemeManager.getInstance(context)
                .getAnimationFrameCount(2);
        if (CommonUtils.isKirin980Product() && isKirin980Product) {
            animationAction = new TriggerFrameAnimAction(19,
                    KIRIN980_ANIMATION_ID, KIRIN980_CYCLE_ANIM_COUNT, 0, duration,
                    KIRIN980_ANIMATION_ID, curIndex, frameCount, 0);
        } else {
            // The last argument is the frame count of animation 3, and the cycle count is
            // CYCLE_ANIM_COUNT.
            int picLen = AodThemeManager.getInstance(context).getAnimationFrameCount(3);
            animationAction = new TriggerFrameAnimAction(19,
                    KIRIN980_ANIMATION_ID, CYCLE_ANIM_COUNT, KIRIN980_ANIMATION_ID, duration,
                    KIRIN980_ANIMATION_ID, curIndex, frameCount, picLen);
        }
        return animationAction;
    }

    /**
     * Builds layer 12 with only a show-timeout action, which becomes 0 when the lem background
     * image always shows.
     */
    private Layer buildAnimationTimeoutPlayer(int timeOutMs) {
        Action showTimeOutAction;
        List<Action> actionList;
        actionList = new ArrayList<>();

        int layerId;
        layerId = 12;
        showTimeOutAction = new ShowTimeOutAction(4, timeOutMs);
        if (AodStateManager.getInstance(GlobalContext.getContext())
                .checkIsLemBgImageAlwaysShow()) {
            showTimeOutAction = new ShowTimeOutAction(4, KIRIN980_CUR_INDEX);
        }
        actionList.add(showTimeOutAction);
        return new Layer(layerId, 0, KIRIN980_CUR_INDEX,
                KIRIN980_CUR_INDEX, KIRIN980_CUR_INDEX, null, actionList);
    }

}
