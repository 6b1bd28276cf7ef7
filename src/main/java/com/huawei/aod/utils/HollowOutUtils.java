/*
 * Resolves where the cover image for the theme whose type code is 3000 lives and whether it is on
 * disk, and derives frame indexes from that theme's animation count. getCoverPicPath joins the
 * resource directory, the cover name and ".png". getCoverPicName builds the cover name from the
 * theme's animation resource and getMiddleFrameIndex, and keeps it in a static cache.
 * getHollowOutThemeInfoIndex computes the theme's position among preset themes once and reuses it.
 * resourceIsReady chains these steps and checks that the resulting file exists.
 */
package com.huawei.aod.utils;

import android.text.TextUtils;

import com.huawei.aod.theme.HwThemeInfo;

import java.io.File;
import java.nio.file.Path;
import java.util.Optional;
import java.util.stream.Collectors;

public class HollowOutUtils {
    public static final int DEFAULT_MIDDLE_FRAME_INDEX = 15;
    public static final int DEFAULT_END_FRAME_INDEX = 30;
    public static final String HOLLOW_OUT_FONT_PATH = "fonts/AlfaSlabOne-Regular.ttf";
    public static final String DEFAULT_COVER_PIC_NAME = "hollow_15";
    /**
     * Initialised when the class loads: the files directory's sibling "bitmap", then its child
     * "bitmap_res". GlobalContext must already hold a context by then.
     */
    public static final Path RES_DIR_PATH = GlobalContext.getContext().getFilesDir().toPath().resolveSibling(
            "bitmap").resolve("bitmap_res");
    /**
     * Set to true after the first lookup, so a stored index of -1 means "computed, not found"
     * instead of being recomputed.
     */
    private static boolean sIsHollowOutThemeIndexInitialized = false;
    private static int sHollowOutThemeIndex = -1;
    /**
     * Once it is non-empty, getCoverPicName returns it for any theme argument.
     */
    private static String sCoverPicName;
    private static final String TAG = HollowOutUtils.class.getSimpleName();

    public static boolean isHollowOutStyle(HwThemeInfo themeInfo) {
        if (themeInfo == null) {
            return false;
        }

        return 3000 == themeInfo.getType();
    }

    public static boolean isHollowOutStyle() {
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext());
        return isHollowOutStyle(themeInfo);
    }

    public static String getHollowOutResDir() {
        return RES_DIR_PATH.toString() + File.separator;
    }

    public static boolean resourceIsReady() {
        Optional<HwThemeInfo> opThemeInfo = ThemeParserUtils.getThemeInfo(GlobalContext.getContext(),
                3000);
        if (!opThemeInfo.isPresent()) {
            return false;
        }
        // Readiness means only that the cover PNG exists. Example: animation resource "hollow"
        // with 30 frames gives <resDir>/hollow_15.png.
        final boolean isReady = new File(getCoverPicPath(opThemeInfo.get())).exists();
        HwLog.debug(TAG, "resourceIsReady = " + isReady);
        return isReady;
    }

    public static String getCoverPicName(HwThemeInfo themeInfo) {
        if (!TextUtils.isEmpty(sCoverPicName)) {
            return sCoverPicName;
        }

        if (!isHollowOutStyle(themeInfo)) {
            HwLog.warn(TAG, "getCoverPicName themeInfo isn't hollowOut style");
            return DEFAULT_COVER_PIC_NAME;
        }

        int middleFrameIndex = getMiddleFrameIndex();
        String fileName = themeInfo.getAnimationRes();
        // A comma-separated resource list falls back to the default name, and that result is not
        // cached.
        if (fileName.contains(",")) {
            return DEFAULT_COVER_PIC_NAME;
        }
        // Example: animation resource "hollow" and animation count "30" give "hollow_15".
        sCoverPicName = fileName + "_" + middleFrameIndex;

        HwLog.debug(TAG, "CoverPicName = " + sCoverPicName);

        return sCoverPicName;
    }

    public static String getCoverPicPath(HwThemeInfo themeInfo) {
        return getHollowOutResDir() + getCoverPicName(themeInfo) + ".png";
    }

    public static int getMiddleFrameIndex() {
        // Takes half the parsed animation count, using integer division. "30" gives 15. "1", an
        // empty string or an unparsable count gives 0, which is then replaced by 15. With no theme
        // of type 3000 the result is also 15.
        int middleFrameIndex = ThemeParserUtils.getThemeInfo(GlobalContext.getContext(),
                3000).map(
                        (themeInfo) -> LangUtils.parseInt(themeInfo.getAnimationNum(), 0) / 2).orElse(
                                DEFAULT_MIDDLE_FRAME_INDEX);
        return middleFrameIndex != 0 ? middleFrameIndex : DEFAULT_MIDDLE_FRAME_INDEX;
    }

    public static int getEndFrameIndex() {
        // Takes the parsed count minus one, so "30" gives 29. An empty or unparsable count parses
        // as 1 and gives 0, and "1" also gives 0; both are then replaced by 30. With no theme of
        // type 3000 the result is 30.
        int endFrameIndex = ThemeParserUtils.getThemeInfo(GlobalContext.getContext(),
                3000).map(
                        (themeInfo) -> LangUtils.parseInt(themeInfo.getAnimationNum(), 1) - 1).orElse(
                                DEFAULT_END_FRAME_INDEX);
        return endFrameIndex != 0 ? endFrameIndex : DEFAULT_END_FRAME_INDEX;
    }

    public static int getHollowOutThemeInfoIndex() {
        if (!sIsHollowOutThemeIndexInitialized) {
            // Position of the first type-3000 theme among preset themes of category 10, counted in
            // list order, or -1 if none. Computed once and never refreshed.
            sHollowOutThemeIndex = ThemeParserUtils.getPresetThemeInfos(GlobalContext.getContext()).stream().filter(
                            themeInfo -> themeInfo.getCategory() == 10).map(
                                    HwThemeInfo::getType).collect(Collectors.toList()).indexOf(
                                            3000);
            sIsHollowOutThemeIndexInitialized = true;
        }
        return sHollowOutThemeIndex;
    }

    public static boolean isHollowOutStyleExist() {
        return getHollowOutThemeInfoIndex() >= 0;
    }
}
