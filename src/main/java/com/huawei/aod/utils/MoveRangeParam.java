/*
 * Computes three vertical pixel limits for the chosen theme: a minimum base move range and a
 * minimum and maximum pattern move range. invoke must run before the getters, which otherwise
 * return 0. It reads the base view rectangle from ConfigManager, the chosen theme, and the base
 * top and translation from HorizontalStyle4Utils, then returns this so calls can chain. Results
 * depend on the theme's style name, animation flag and avatar flag.
 */
package com.huawei.aod.utils;

import android.graphics.Rect;

import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ConfigManager;

public class MoveRangeParam {
    private static final String SPLIT_COMMA = ",";
    private static final int DYNAMIC_PATTERN_WIDTH_DP_ONLINE = 150;
    private static final int MIN_BASE_MOVE_RANGE_DP_ONLINE_ONE = 264;
    private static final int MIN_BASE_MOVE_RANGE_DP_ONLINE_THREE = 182;
    private static final int TEXT_MARGIN_PATTERN = 16;
    private static final int NUMBER_3 = 3;
    private ConfigManager configManager;
    private int minBaseMoveRange;
    private int minPatternMoveRange;
    private int maxPatternMoveRange;

    public MoveRangeParam(ConfigManager manager) {
        configManager = manager;
    }

    public int getMinBaseMoveRange() {
        return minBaseMoveRange;
    }

    public int getMinPatternMoveRange() {
        return minPatternMoveRange;
    }

    public int getMaxPatternMoveRange() {
        return maxPatternMoveRange;
    }

    /**
     * Order matters here. The rectangle or fallback value is set first and the animation
     * correction may overwrite it. Only then are the base translation and the avatar margin
     * subtracted, so both reductions apply to whichever value won.
     */
    public MoveRangeParam invoke(boolean isMoveUp) {
        minBaseMoveRange = 0;
        Rect baseViewRect = configManager.getBaseViewRect();
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
        int baseTop = HorizontalStyle4Utils.getBaseTop();
        boolean isValidRect = CommonUtils.isValidRect(baseViewRect);
        boolean special = "moonlightForestClock".equals(themeInfo.getStyleName())
                || "weather".equals(themeInfo.getStyleName());
        // The base rectangle's top is used only when the rectangle is valid and the style is
        // neither of the two named ones. Otherwise the value is 248dp + baseTop + 16dp; at scale
        // 3.0 with baseTop 100 that is 744 + 100 + 48 = 892.
        if (isValidRect && !special) {
            minBaseMoveRange = baseViewRect.top;
        } else {
            minBaseMoveRange = MultiDpiUtil.dp2Px(248)
                    + baseTop + MultiDpiUtil.dp2Px(TEXT_MARGIN_PATTERN);
        }
        minPatternMoveRange = baseTop;
        maxPatternMoveRange = MultiDpiUtil.dp2Px(248) + baseTop;
        if (CommonUtils.isSupportReconstruction() && themeInfo.getAnimationable()) {
            correctForAnimation(themeInfo, baseTop);
        }
        minBaseMoveRange -= HorizontalStyle4Utils.getBaseTranslationPx();
        if (themeInfo.getIsAvatar()) {
            minBaseMoveRange -= MultiDpiUtil.dp2Px(TEXT_MARGIN_PATTERN);
        }
        return this;
    }

    /**
     * Avatar themes keep the values from invoke. Other themes switch to 240dp spacing. The online
     * clock style instead uses 182dp/150dp when its animation resource lists exactly three
     * comma-separated entries, and 264dp/248dp otherwise, each measured from baseTop.
     */
    private void correctForAnimation(HwThemeInfo themeInfo, int baseTop) {
        if (themeInfo.getIsAvatar()) {
            return;
        }
        minBaseMoveRange = MultiDpiUtil.dp2Px(240)
                + baseTop + MultiDpiUtil.dp2Px(TEXT_MARGIN_PATTERN);
        maxPatternMoveRange = minPatternMoveRange + MultiDpiUtil.dp2Px(240);
        if ("onlineClock".equals(themeInfo.getStyleName())) {
            String[] frameStrs = themeInfo.getAnimationRes().split(SPLIT_COMMA);
            if (frameStrs.length == NUMBER_3) {
                minBaseMoveRange = baseTop + MultiDpiUtil.dp2Px(MIN_BASE_MOVE_RANGE_DP_ONLINE_THREE);
                maxPatternMoveRange = minPatternMoveRange + MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_WIDTH_DP_ONLINE);
            } else {
                minBaseMoveRange = baseTop + MultiDpiUtil.dp2Px(MIN_BASE_MOVE_RANGE_DP_ONLINE_ONE);
                maxPatternMoveRange = minPatternMoveRange + MultiDpiUtil.dp2Px(248);
            }
        }
    }
}
