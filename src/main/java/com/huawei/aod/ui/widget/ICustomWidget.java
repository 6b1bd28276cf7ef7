/*
 * Every method has a default, so a widget overrides only the hooks it uses.
 */
package com.huawei.aod.ui.widget;

import android.content.Context;

import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.FrameAnimation;

/**
 * View中定义的接口.
 */
public interface ICustomWidget {

    /**
     * Sets the AP display flag.
     *
     * @param isApDisplay boolean
     */
    default void setApDisplayFlag(boolean isApDisplay) {
    }

    /**
     * 是否反色.
     *
     * @param theme         theme
     * @param isDisplayOnAp boolean
     */
    default void setReverseThemeColor(HwThemeInfo theme, boolean isDisplayOnAp) {
    }

    /**
     * Reports success by default for widgets that have no content to refresh.
     */
    default boolean updateContent(HwThemeInfo theme, boolean isForPreView, boolean isShowWeek,
                                  boolean isLiteMode, boolean isDisplayOnNight) {
        return true;
    }

    /**
     * The context is ignored; this delegates with a null theme and all flags false, which
     * ForestLocationView, for example, answers with false.
     */
    default boolean updateContent(Context context) {
        return updateContent(null, false, false,
                false, false);
    }

    /**
     * setAnimationListener.
     *
     * @param iAnimationListener IAnimationListener
     */
    default void setAnimationListener(FrameAnimation.IAnimationListener iAnimationListener) {

    }
}
