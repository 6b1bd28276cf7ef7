/*
 * Classifies themes as magazine layouts by their local type: 212 for full screen and 21 for half
 * screen, the values AodOnlineThemeUtil produces for magazine themes. Full-screen ones are further
 * split by magazine type. getPicAlbumLayoutOffset turns the margin string of a full-screen
 * picture-album theme into a Rect.
 */
package com.huawei.aod.theme;

import android.content.Context;
import android.graphics.Rect;

import com.huawei.aod.utils.HwLog;

import java.util.Optional;

public class MagazineThemeUtil {
    private static final String TAG = "MagazineThemeUtil";

    private static final int MAGAZINE_TYPE_FASHION_STYLE = 0;

    public static final int MAGAZINE_TYPE_PICTURE_ALBUM_STYLE1 = 10;

    public static boolean isFullScreenPicAlbumAod(HwThemeInfo info) {
        // A null info gives false before any getter is called.
        return info != null && isFullScreenMagazineAod(info.getType()) &&
                isPicAlbumAod(info.getMagazineType());
    }

    public static boolean isFullScreenFashionAod(HwThemeInfo info) {
        return info != null && MagazineThemeUtil.isFullScreenMagazineAod(info.getType())
                && info.getMagazineType() == MAGAZINE_TYPE_FASHION_STYLE;
    }

    public static boolean isMagazineAod(int type) {
        return MagazineThemeUtil.isFullScreenMagazineAod(type) || isHalfScreenMagazineAodType(type);
    }

    public static boolean isFullScreenMagazineAod(int type) {
        return type == 212;
    }

    public static boolean isHalfScreenMagazineAodType(int type) {
        return type == 21;
    }

    public static Rect getPicAlbumLayoutOffset(Context context, HwThemeInfo info) {
        // Each failure path returns a new empty Rect rather than null, so callers can use the
        // result directly.
        if (context == null || !isFullScreenPicAlbumAod(info)) {
            HwLog.error(TAG, "getPicAlbumLayoutOffset error");
            return new Rect();
        }
        // Rect.unflattenFromString returns null for text it cannot parse, and the Optional routes
        // that case into the logged fallback.
        Optional<Rect> optRect = Optional.ofNullable(Rect.unflattenFromString(info.getThemeMargin()));
        if (!optRect.isPresent()) {
            HwLog.error(TAG, "rect error, theme margin:" + info.getThemeMargin());
            return new Rect();
        }
        return optRect.get();
    }

    private static boolean isPicAlbumAod(int magazineType) {
        return magazineType == MAGAZINE_TYPE_PICTURE_ALBUM_STYLE1;
    }
}
