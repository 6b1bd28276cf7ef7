/*
 * Static helpers for the AOD screen's animations and weather. One builds a listener that only logs
 * when a move animation starts and ends. One writes a bitmap's raw pixels to a file. One picks how
 * to load an animation drawable from the theme's flags, and one indexes a weather forecast by
 * observation date. The methods share no state apart from the log tag, and each can be called on
 * its own in any order.
 */
package com.huawei.aod.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.huawei.aod.monitor.weather.WeatherDayInfo;
import com.huawei.aod.monitor.weather.WeatherInfo;
import com.huawei.aod.theme.HwThemeInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.stream.Collectors;

public class AnimationUtilsContainer {

    private static final String TAG = AnimationUtils.class.getSimpleName();

    /**
     * A new adapter is built on each call; it only logs and then defers to the base adapter, so
     * attaching it changes nothing about the animation itself.
     */
    public static AnimatorListenerAdapter getMoveAnimAdapter() {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                HwLog.info(TAG, "move onAnimationEnd");
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                HwLog.info(TAG, "move onAnimationStart");
                super.onAnimationStart(animation);
            }
        };
    }

    /**
     * The file gets the bitmap's bare pixel bytes, with no header, size or format, so a reader
     * must already know the width, height and config. screenOrientation only appears in the log.
     * Failures are logged and swallowed, so the caller is never told that the write failed.
     */
    public static void writeUserCustomAnimRes(Bitmap bm, File destFile, int screenOrientation) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(destFile)) {
            // The buffer is sized to getByteCount so the copy fills it exactly; for example, a
            // 100x100 ARGB_8888 bitmap gives 40000 bytes.
            ByteBuffer buffer = ByteBuffer.allocate(bm.getByteCount());
            bm.copyPixelsToBuffer(buffer);
            byte[] bytes = buffer.array();
            HwLog.info(TAG, "writeUserCustomAnimRes saveUserCustomAnimRes bytes.length:" + bytes.length
                    + " of " + screenOrientation);
            fileOutputStream.write(bytes);
        } catch (FileNotFoundException e) {
            HwLog.error(TAG, "saveUserCustomAnimRes() --> FileNotFoundException");
        } catch (IOException e) {
            HwLog.error(TAG, "saveUserCustomAnimRes() --> IOException");
        }
    }

    /**
     * The checks run in a fixed order and the first match wins. A hollow-out style overrides the
     * cloud, brand, preset and avatar flags. The cloud and avatar branches turn an empty Optional
     * into null, so callers must handle a null drawable.
     */
    public static Drawable getDrawable(Context context, HwThemeInfo themeInfo, String animPath) {
        Drawable drawable;
        if (HollowOutUtils.isHollowOutStyle(themeInfo)) {
            drawable = BitmapUtils.getHollowDrawableFromPath(animPath, context);
        } else if (themeInfo.getIsPreOnCloud()) {
            drawable = PreOnCloudUtils.getDrawableFromPreCloudPath(context, themeInfo,
                    animPath, themeInfo.getStyleName()).orElse(null);
        } else if (themeInfo.getBrandCustomized()) {
            drawable = BitmapUtils.getDrawableFromPath(animPath, context, false, false,
                    themeInfo.getFestivalName());
        } else if (!themeInfo.getPreseated()) {
            if (CommonUtils.isPSDProduct()) {
                String psdAnimPath = PsdProductUtils.getAnimPathForPSD(themeInfo.getType(),
                        themeInfo.getFestivalName());
                drawable = BitmapUtils.getDrawableFromResPath(context, false, animPath, psdAnimPath);
            } else {
                drawable = BitmapUtils.getDrawableFromPath(animPath, context, false, true,
                        themeInfo.getFestivalName());
            }
        } else if (themeInfo.getIsAvatar()) {
            String newAnimPath = AvatarHelper.getNewAvatarActionPath(themeInfo.getStyleName());
            drawable = AvatarHelper.getDrawableFromAvatarPath(context, animPath, newAnimPath).orElse(null);
        } else {
            // Preset, non-avatar themes resolve animPath as a drawable resource name in the app
            // package, decoded at the sensor hub's desired DPI.
            drawable = context.getResources().getDrawableForDensity(context.getResources().getIdentifier(
                    animPath, "drawable", "com.huawei.aod"), SensorHubAodControl.DESIRED_DPI, null);
        }
        return drawable;
    }

    /**
     * Returns null when the list is null or when collecting throws IllegalStateException. When two
     * entries share a date, the merge function keeps the first; for example, two entries for the
     * same day map to the earlier list element.
     */
    public static Map<String, WeatherDayInfo> getWeatherDayInfoMap(WeatherInfo weatherInfo) {
        Map<String, WeatherDayInfo> weatherMap = null;
        try {
            if (weatherInfo.getWeatherDayInfoList() != null) {
                HwLog.info(TAG, "weather weatherDayInfoList "
                        + weatherInfo.getWeatherDayInfoList().size());
                weatherMap = weatherInfo.getWeatherDayInfoList().stream().collect(
                        Collectors.toMap(WeatherDayInfo::getObservationDate, weatherDayInfo -> weatherDayInfo,
                                (key1, key2) -> key1));
            }
        } catch (IllegalStateException e) {
            HwLog.info(TAG, "list2Map Exception");
        }
        return weatherMap;
    }
}
