/*
 * Turns the smart-display settings stored in one Rect of config.mAodItemRect into screen-on
 * triggers, while subclasses supply the layer content through abstract hooks. buildTriggers reads
 * that Rect via getConfig and routes to intelligent mode when its left field holds the move, touch
 * or swing bit; otherwise flag 0x80 chooses the animated builder and its absence the static one.
 * Each path builds types 2 and 8 from the base layers, adds gesture triggers from the matching
 * hooks, appends charge-tip and ongoing-notification layers, and ends in addOtherFpTrigger.
 * Timeouts come from the Rect's top and bottom and from SwingConfig. buildTrigger copies the list
 * it is given.
 */
package com.huawei.aod.theme.triggers.base;

import android.graphics.Rect;

import com.huawei.aod.hollowout.HollowOutPreviewManager;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.layers.ChargeTipsLayerBuilder;
import com.huawei.aod.theme.layers.FpLayerBuilder;
import com.huawei.aod.theme.layers.OngoingNtyLayerBuilder;
import com.huawei.aod.utils.ADreamUtils;
import com.huawei.aod.utils.AodThemeConst;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HollowOutUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.SwingConfig;
import com.huawei.aod.utils.SwingFrameStyleUtils;
import com.huawei.aod.utils.ThemeParserUtils;

import huawei.android.aod.AodConfigInfo;
import huawei.android.aod.Layer;
import huawei.android.aod.Trigger;

import java.util.ArrayList;
import java.util.List;

/**
 * 亮屏触发器构造器，子类需要重写buildLayers(…)方法以定制触发器中的层数据
 *
 */
public abstract class AbsShowTriggerBuilder implements TriggerBuilder {
    /**
     * Fingerprint display time used when SwingConfig reports zero or less.
     */
    private static final int DEFAULT_SHOW_TIMEOUT = 2;

    // 保持单联屏和双联屏布局一致的情况下，我们的dtsi文件添加了以下结构，设置智能息屏显的值
    // 单联屏dtsi文件，位于: mAodItemRect[23]
    private static final int SINGLE_LMT_CONFIG_INDEX = 23;
    // 双联屏dtsi文件，位于：mAodItemRect[32]
    private static final int DUAL_LMT_CONFIG_INDEX = 32;

    // 黑屏移动
    private static final int LMT_MODE_MOVE = 1;
    // 碰屏
    private static final int LMT_MODE_TOUCH = 2;
    // 三角翻转
    private static final int LMT_MODE_SWING = 4;
    // 体征
    private static final int LMT_MODE_PRESENCE = 8;

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Trigger> buildTriggers(int flags, AodConfigInfo config, boolean isDualStyle) {
        // A missing or short mAodItemRect yields an empty Rect whose left is 0, so no intelligent
        // mode is chosen and flag 0x80 decides.
        Rect lmtConfig = getConfig(config, isDualStyle);
        if (isIntelligentDisplayMode(lmtConfig)) {
            // 智能息屏显
            return buildIntelligentDisplayModeTriggers(flags, lmtConfig, isDualStyle);
        } else {
            // 普通息屏显
            if ((flags & 0x80) == 0x80) {
                // 动态息屏显
                return buildNonIntelligentDisplayModeAnimationTriggers(flags, lmtConfig, isDualStyle);
            } else {
                // 静态息屏显
                return buildNonIntelligentDisplayModeStaticTriggers(flags, lmtConfig, isDualStyle);
            }
        }
    }

    /**
     * 构建智能息屏显模式下的触发器，智能息屏显由移动、碰屏、三角翻转组成，以“|”标记
     *
     * @param flags         flags
     * @param lmtConfig     lmtConfig
     * @param isDualStyle   isDualStyle
     * @return List<Trigger>
     */
    private List<Trigger> buildIntelligentDisplayModeTriggers(int flags, Rect lmtConfig, boolean isDualStyle) {
        int baseTimeout = getBaseDisplayTimeout(lmtConfig);
        int fpLogoTimeout = getFpDisplayTimeout();
        List<Trigger> triggers = new ArrayList<>();
        List<Layer> layers = buildLayers(flags, isDualStyle, baseTimeout, fpLogoTimeout);
        // Type 2 is skipped when the start event is disabled, unless flags carry both 0x2000 and
        // 0x100.
        if (((flags & 0x2000) != 0 && (flags & 0x100) != 0) || !isDisableStartEvent()) {
            triggers.add(buildTrigger(2, layers));
        }
        triggers.add(buildTrigger(8, layers));
        // 分别构建各个智能息屏模型的触发器
        boolean hasOtherTouch = false;
        boolean hasOtherMove = false;
        if ((flags & 1) == 1) {
            // getFpDisplayTimeout never returns less than 1, so baseTimeout is what actually gates
            // the move and touch triggers.
            if (isLmtMoveConfig(lmtConfig) && baseTimeout > 0 && fpLogoTimeout > 0) {
                hasOtherMove = true;
                // Move layers get fingerprint content unless is1PdtSupportAod3Platform is true,
                // whereas touch layers always get true.
                boolean isFpEnabled = !AodThemeConst.is1PdtSupportAod3Platform();
                layers = buildMoveLayers(flags, isDualStyle, baseTimeout, fpLogoTimeout, isFpEnabled);
                triggers.add(buildTrigger(9, layers));
            }
            boolean isSupportInteract = isSupportInteract();
            if (isLmtTouchConfig(lmtConfig) && baseTimeout > 0 && fpLogoTimeout > 0) {
                hasOtherTouch = true;
                layers = buildTouchLayers(flags, isDualStyle, baseTimeout, fpLogoTimeout, true);
                triggers.add(buildTrigger(6, layers));
                // Trigger 20 is also skipped on tablets; isNeedInteractTrigger already excludes
                // the hollow-out, swing-frame and ADream styles.
                if (isNeedInteractTrigger(isSupportInteract) && !TabletUtils.isTabletProduct()) {
                    layers = buildTouchMoveLayers(flags, isDualStyle);
                    triggers.add(buildTrigger(20, layers));
                }
                if (isSupportInteract && SwingFrameStyleUtils.isSwingFrameStyle()) {
                    layers = buildSwingOrTouchFrameLayers(flags, isDualStyle, 9);
                    triggers.add(buildTrigger(22, layers));
                }
                if (isSupportInteract && ADreamUtils.isADreamUpDownStyle() && !ADreamUtils.isADreamStyle3()) {
                    layers = buildTouchTrackingChangeFrameLayers(flags, isDualStyle);
                    triggers.add(buildTrigger(25, layers));
                }
                // ADream style 3 gets trigger 27 with background-change layers instead of the
                // up-down trigger 25 above.
                if (isSupportInteract && ADreamUtils.isADreamStyle3()) {
                    layers = buildBgChangeLayers(flags, isDualStyle);
                    triggers.add(buildTrigger(27, layers));
                }
                if (isSupportInteract && ADreamUtils.isSidewaysStyle()) {
                    layers = buildSidewaysChangeLayers(flags, isDualStyle);
                    triggers.add(buildTrigger(25, layers));
                }
            }
            // The swing timeout is taken from the Rect's bottom and is 0 unless the swing bit is
            // set.
            int swingTimeout = getSwingDisplayTimeout(lmtConfig);
            if (isLmtSwingConfig(lmtConfig) && swingTimeout > 0 && fpLogoTimeout > 0) {
                // Trigger 15 gets swing layers built with zero offsets, and trigger 16 gets layers
                // built with swingTimeout.
                layers = buildSwingWatchLayers(flags, isDualStyle, 0, 0);
                triggers.add(buildTrigger(15, layers));
                layers = buildSwingWatchRemoveLayers(flags, isDualStyle, swingTimeout, fpLogoTimeout);
                triggers.add(buildTrigger(16, layers));
                if (isNeedInteractTrigger(isSupportInteract)) {
                    layers = buildSwingFaceMoveLayers(flags, isDualStyle);
                    triggers.add(buildTrigger(19, layers));
                }
                if (isSupportInteract && SwingFrameStyleUtils.isSwingFrameStyle()) {
                    layers = buildSwingOrTouchFrameLayers(flags, isDualStyle, 8);
                    triggers.add(buildTrigger(21, layers));
                }
                if (isSupportInteract && ADreamUtils.isADreamUpDownStyle() && !ADreamUtils.isADreamStyle3()) {
                    layers = buildEyeTrackingChangeFrameLayers(flags, isDualStyle);
                    triggers.add(buildTrigger(24, layers));
                }
            }
            // Presence needs both config bit 8 and device support, and it passes fpLogoTimeout as
            // both timeouts.
            if (isLmtPresenceConfig(lmtConfig) && SwingConfig.isSupportPresence() && fpLogoTimeout > 0) {
                layers = buildPresenceLayers(flags, isDualStyle, fpLogoTimeout, fpLogoTimeout, true);
                triggers.add(buildTrigger(23, layers));
            }
        }
        if ((flags & 0x10) == 0x10) {
            layers.add(ChargeTipsLayerBuilder.buildLayerShowTimeOut(baseTimeout));
        }
        if ((flags & 0x1000) == 0x1000) {
            layers.add(OngoingNtyLayerBuilder.buildLayerShowTimeOut(baseTimeout));
        }

        boolean needLogo = false;
        if ((flags & 2) == 2) {
            needLogo = true;
        }
        // needLogo, from bit 2, together with whether touch or move triggers were built decides
        // which fingerprint-only triggers get appended.
        return addOtherFpTrigger(triggers, hasOtherTouch, hasOtherMove, needLogo);
    }

    /**
     * Interactive triggers need a chosen interactive theme and none of the hollow-out, swing-frame
     * or ADream styles.
     */
    private boolean isNeedInteractTrigger(boolean isSupportInteract) {
        return isSupportInteract && !HollowOutUtils.isHollowOutStyle()
                && !SwingFrameStyleUtils.isSwingFrameStyle() && !ADreamUtils.isADreamStyle();
    }

    private boolean isSupportInteract() {
        HwThemeInfo hwThemeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
        // With no chosen theme, the theme is treated as not interactive.
        return hwThemeInfo != null && hwThemeInfo.getIsInteract();
    }

    private List<Trigger> buildNonIntelligentDisplayModeAnimationTriggers(int flags, Rect lmtConfig,
                                                                          boolean isDualStyle) {
        int baseTimeout = getBaseDisplayTimeout(lmtConfig);
        int fpLogoTimeout = getFpDisplayTimeout();
        List<Trigger> triggers = new ArrayList<>();
        List<Layer> layers = buildLayers(flags, isDualStyle, baseTimeout, fpLogoTimeout);
        // Unlike intelligent mode, here no flag bits can override the disabled start event.
        if (!isDisableStartEvent()) {
            triggers.add(buildTrigger(2, layers));
        }
        triggers.add(buildTrigger(8, layers));
        // 分别构建各个智能息屏模型的触发器
        boolean hasOtherTouch = false;
        boolean hasOtherMove = false;
        if ((flags & 1) == 1) {
            // In this mode, move and touch depend on SwingConfig device support rather than the
            // Rect bits, and the timeouts are not checked.
            boolean isSupportNudge = SwingConfig.isSupportNudge();
            if (isSupportNudge) {
                boolean isFpEnabled = !AodThemeConst.is1PdtSupportAod3Platform();
                hasOtherMove = true;
                layers = buildMoveLayers(flags, isDualStyle, baseTimeout, fpLogoTimeout, isFpEnabled);
                triggers.add(buildTrigger(9, layers));
            }
            if (SwingConfig.isSupportTap()) {
                hasOtherTouch = true;
                layers = buildTouchLayers(flags, isDualStyle, baseTimeout, fpLogoTimeout, true);
                triggers.add(buildTrigger(6, layers));
            }
        }
        // 电量提示层
        if ((flags & 0x10) == 0x10) {
            layers.add(ChargeTipsLayerBuilder.buildLayerShowTimeOut(baseTimeout));
        }
        if ((flags & 0x1000) == 0x1000) {
            layers.add(OngoingNtyLayerBuilder.buildLayerShowTimeOut(baseTimeout));
        }

        boolean needLogo = false;
        if ((flags & 2) == 2) {
            needLogo = true;
        }
        return addOtherFpTrigger(triggers, hasOtherTouch, hasOtherMove, needLogo);
    }

    private List<Trigger> buildNonIntelligentDisplayModeStaticTriggers(int flags, Rect lmtConfig,
                                                                       boolean isDualStyle) {
        int baseTimeout = getBaseDisplayTimeout(lmtConfig);
        int fpLogoTimeout = getFpDisplayTimeout();
        List<Trigger> triggers = new ArrayList<>();
        List<Layer> layers = buildLayers(flags, isDualStyle, baseTimeout, fpLogoTimeout);
        // Static mode always adds type 2, whatever isDisableStartEvent returns.
        triggers.add(buildTrigger(2, layers));
        triggers.add(buildTrigger(8, layers));
        // 电量提示层
        if ((flags & 0x10) == 0x10) {
            layers.add(ChargeTipsLayerBuilder.buildLayerShowTimeOut(baseTimeout));
        }
        if ((flags & 0x1000) == 0x1000) {
            layers.add(OngoingNtyLayerBuilder.buildLayerShowTimeOut(baseTimeout));
        }
        boolean needLogo = false;
        if ((flags & 2) == 2) {
            needLogo = true;
        }
        // No gesture triggers exist in static mode, so the fingerprint fallbacks depend only on
        // needLogo and the device checks.
        return addOtherFpTrigger(triggers, false, false, needLogo);
    }

    private Trigger buildTrigger(int triggerType, List<Layer> layers) {
        Trigger trigger = new Trigger(triggerType, 0);
        // Every trigger built here has interval 0, and its layer list is a copy, separate from the
        // caller's list.
        trigger.setmTriggerTrivals(0);
        trigger.setLayerList(new ArrayList<>(layers));
        return trigger;
    }

    private boolean isIntelligentDisplayMode(Rect config) {
        return isLmtMoveConfig(config) || isLmtTouchConfig(config) || isLmtSwingConfig(config);
    }

    private boolean isLmtMoveConfig(Rect config) {
        return (config.left & LMT_MODE_MOVE) == LMT_MODE_MOVE;
    }

    private boolean isLmtTouchConfig(Rect config) {
        return (config.left & LMT_MODE_TOUCH) == LMT_MODE_TOUCH;
    }

    private boolean isLmtSwingConfig(Rect config) {
        return (config.left & LMT_MODE_SWING) == LMT_MODE_SWING;
    }

    private boolean isLmtPresenceConfig(Rect config) {
        return (config.left & LMT_MODE_PRESENCE) == LMT_MODE_PRESENCE;
    }

    private int getBaseDisplayTimeout(Rect config) {
        int baseDisplayTimeout = config.top;
        // A left of 0 means no mode bits, so the timeout becomes 0, as do negative values. For
        // example, left 3 with top 5 gives 5, and left 0 with top 5 gives 0.
        if (config.left == 0 || baseDisplayTimeout < 0) {
            baseDisplayTimeout = 0;
        }
        return baseDisplayTimeout;
    }

    private int getFpDisplayTimeout() {
        int fpDisplayTimeout = SwingConfig.getFpDisplayTime();
        fpDisplayTimeout = (fpDisplayTimeout > 0 ? fpDisplayTimeout : DEFAULT_SHOW_TIMEOUT);
        return fpDisplayTimeout;
    }

    private int getSwingDisplayTimeout(Rect config) {
        int swingDisplayTimeout = config.bottom;
        // For example, left 4 with bottom 3 gives 3, while left 2 with bottom 3 gives 0.
        if (!isLmtSwingConfig(config) || swingDisplayTimeout < 0) {
            swingDisplayTimeout = 0;
        }
        return swingDisplayTimeout;
    }

    private Rect getConfig(AodConfigInfo config, boolean isDualStyle) {
        Rect lmtConfig;
        int rectIndex = SINGLE_LMT_CONFIG_INDEX;
        if (isDualStyle) {
            rectIndex = DUAL_LMT_CONFIG_INDEX;
        }
        // Covers a null array as well as a short one.
        if (config.mAodItemRect != null && config.mAodItemRect.length > rectIndex) {
            lmtConfig = config.mAodItemRect[rectIndex];
        } else {
            lmtConfig = new Rect();
        }

        return lmtConfig;
    }

    private List<Layer> buildFpLogoTouchLayers(int fpLogoTimeout) {
        int fpDisplayTimeout = fpLogoTimeout;
        // Callers pass getFpDisplayTimeout, which is already positive, so the fallback only
        // matters for other inputs.
        fpDisplayTimeout = (fpDisplayTimeout > 0 ? fpDisplayTimeout : DEFAULT_SHOW_TIMEOUT);
        List<Layer> layers = new ArrayList<>();
        layers.add(FpLayerBuilder.buildLayerFpLogoShowTimeOut(fpDisplayTimeout));
        return layers;
    }

    private List<Trigger> addOtherFpTrigger(List<Trigger> triggers, boolean hasOtherTouch,
                                            boolean hasOtherMove, boolean needLogo) {
        // 判断增加碰屏触发器
        if (!hasOtherTouch && needLogo) {
            List<Layer> layers = buildFpLogoTouchLayers(getFpDisplayTimeout());
            triggers.add(buildTrigger(6, layers));
        }
        // 判断增加移动触发器
        if (!hasOtherMove && needLogo && AodThemeConst.isSupportNudgeDisplayFpLogo()
                && CommonUtils.isFpEnabled(GlobalContext.getContext())) {
            HwLog.info("AbsShowTriggerBuilder", " addOtherFpTrigger move enter");
            List<Layer> layers = buildFpLogoTouchLayers(getFpDisplayTimeout());
            triggers.add(buildTrigger(9, layers));
        }
        // Trigger 10 is added whenever needLogo holds and either platform check passes, regardless
        // of the gesture triggers.
        if (needLogo && (AodThemeConst.is1PdtSupportAod3Platform()
                || AodThemeConst.is2PdtNotSupportNudgeDisplayFpLogo())) {
            List<Layer> layers = buildFpLogoTouchLayers(getFpDisplayTimeout());
            triggers.add(buildTrigger(10, layers));
        }
        return triggers;
    }

    /**
     * Supplies the base layers that every mode shares between triggers 2 and 8.
     */
    protected abstract List<Layer> buildLayers(int flags, boolean isDualStyle, int baseTimeout, int fpLogoTimeout);

    protected abstract List<Layer> buildMoveLayers(int flags, boolean isDualStyle, int baseTimeout, int fpLogoTimeout,
                                                   boolean isFpEnabled);

    protected abstract List<Layer> buildTouchLayers(int flags, boolean isDualStyle, int baseTimeout, int fpLogoTimeout,
                                                    boolean isFpEnabled);

    protected abstract List<Layer> buildSwingWatchLayers(int flags, boolean isDualStyle, int startXOffset,
                                                         int startYOffset);

    protected abstract List<Layer> buildSwingWatchRemoveLayers(int flags, boolean isDualStyle, int swingTimeout,
                                                               int fpLogoTimeout);

    protected abstract List<Layer> buildPresenceLayers(int flags, boolean isDualStyle, int baseTimeout,
                                                       int fpLogoTimeout, boolean isFpEnabled);

    protected abstract List<Layer> buildSwingOrTouchFrameLayers(int flags, boolean isDualStyle, int triggerType);

    protected abstract List<Layer> buildTouchMoveLayers(int flags, boolean isDualStyle);

    protected abstract List<Layer> buildSwingFaceMoveLayers(int flags, boolean isDualStyle);

    protected abstract List<Layer> buildEyeTrackingChangeFrameLayers(int flags, boolean isDualStyle);

    protected abstract List<Layer> buildTouchTrackingChangeFrameLayers(int flags, boolean isDualStyle);

    protected abstract List<Layer> buildBgChangeLayers(int flags, boolean isDualStyle);

    protected abstract List<Layer> buildSidewaysChangeLayers(int flags, boolean isDualStyle);

    public static boolean isDisableStartEvent() {
        // Because of the short-circuit ||, CommonUtils is consulted only when the
        // HollowOutPreviewManager call returns false.
        return HollowOutPreviewManager.getInstance().getIsReEnterByDateChangeAndSet(false)
                || CommonUtils.isDisableStartEvent();
    }
}
