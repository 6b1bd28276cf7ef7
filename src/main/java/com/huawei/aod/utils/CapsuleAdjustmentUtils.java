package com.huawei.aod.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.theme.HwThemeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * While the single screen does not display date and time,
 * add empty space to the top of the mobile phone according to the FULL's time and calendar background image.
 *
 */
public class CapsuleAdjustmentUtils {
    private static final int NUM_0 = 0;
    private static final String TAG = "CapsuleAdjustmentUtils";

    /**
     * Public and mutable. Both isNewBaseStyle overloads and revertBaseViewLayoutForOnlineTheme
     * test membership here, so editing it changes all three.
     */
    public static final List<Integer> newBaseStyleType = new ArrayList<Integer>() {
        {
            add(14);
            add(201);
            add(16);
            add(18);
            add(23);
        }
    };

    /**
     * True when the type is listed and either the style is not ONLINE_CLOCK, or it is online with
     * type 18 or a swing frame style.
     */
    public static boolean isNewBaseStyle(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            return false;
        }
        int type = themeInfo.getType();
        if (!newBaseStyleType.contains(type)) {
            return false;
        }
        if (!BrandPresetThemeUtils.ONLINE_CLOCK.equals(themeInfo.getStyleName())) {
            return true;
        }
        return themeInfo.getType() == 18 || SwingFrameStyleUtils.isSwingFrameStyle(themeInfo);
    }

    /**
     * For online styles this overload accepts type 23 where the HwThemeInfo overload calls
     * SwingFrameStyleUtils.
     */
    public static boolean isNewBaseStyle(int type, String styleName) {
        if (!newBaseStyleType.contains(type)) {
            return false;
        }
        if (!BrandPresetThemeUtils.ONLINE_CLOCK.equals(styleName)) {
            return true;
        }
        return type == 18 || type == 23;
    }

    /**
     * Determine whether the new style needs to be adjusted and get the offset.
     *
     * @return the base translation in px if the new style needs the adjustment, otherwise 0
     */
    public static int adjustForSingleNoDate() {
        Context context = GlobalContext.getContext();
        if (context == null) {
            return NUM_0;
        }
        HwThemeInfo hwThemeInfo = ThemeParserUtils.getChosenThemeInfo(context);
        int style = hwThemeInfo.getType();
        // Both flags default to true when there is no extra. Since the final mask needs the date
        // hidden, a theme without extras always gets 0.
        boolean enableDate = true;
        boolean enableNotification = true;
        ThemeInfoExtra extra = hwThemeInfo.getInfoExtra();
        if (extra != null) {
            enableDate = extra.isShowDateAndTime();
            enableNotification = extra.isShowBatteryAndNotification();
        }

        boolean isNeedAdjust = isNewBaseStyle(style, hwThemeInfo.getStyleName())
            || AodThemeConst.isAodSignature(style);
        isNeedAdjust |= DiyUtils.isSmallDigitDiy(hwThemeInfo);
        // The OR conditions pick eligible styles first, then the AND masks cancel them. Example: a
        // signature style on a single screen with date off and notification on gets the base
        // translation; turning the date on gives 0.
        isNeedAdjust &= !(MultiDpiUtil.isDual(context));
        isNeedAdjust &= !enableDate && enableNotification;
        HwLog.info(TAG, "adjustForSingleNoDate isNeedAdjust: " + isNeedAdjust);
        return isNeedAdjust ? HorizontalStyle4Utils.getBaseTranslationPx() : NUM_0;
    }

    /**
     * Replace the base view with the old base style layout for online themes of new base style types.
     *
     * @param context 上下文
     * @param themeInfo 主题信息
     * @param baseView 底view
     */
    public static void revertBaseViewLayoutForOnlineTheme(Context context, HwThemeInfo themeInfo, View baseView) {
        if (context == null || themeInfo == null || baseView == null) {
            return;
        }
        if (LocationManager.getInstance(context).isDualClock()) {
            return;
        }
        if (!newBaseStyleType.contains(themeInfo.getType())) {
            return;
        }
        if (!BrandPresetThemeUtils.ONLINE_CLOCK.equals(themeInfo.getStyleName())) {
            return;
        }
        // The layout is replaced only for listed, online themes that isNewBaseStyle(themeInfo)
        // rejects; types 18 and swing frame styles keep the new base view.
        if (themeInfo.getType() == 18 || SwingFrameStyleUtils.isSwingFrameStyle(themeInfo)) {
            return;
        }
        RelativeLayout frameLayout = baseView.findViewById(R.id.base_view_container);
        if (frameLayout != null) {
            // Clearing first leaves the old layout as the only child. It is inflated with a null
            // root, so the params passed to addView are what size and centre it.
            frameLayout.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            frameLayout.addView(LayoutInflater.from(context).inflate(R.layout.old_base_style, null), params);
        }
    }
}
