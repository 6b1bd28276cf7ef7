package com.huawei.aod.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.StringJoiner;

/**
 * Art style helpers.
 */
public final class ArtStyleUtils {
    private static final String TAG = "ArtStyleUtils";

    private static final String COLOR_SEPARATOR = ",";

    private ArtStyleUtils() {
    }

    /**
     * Reads the colours taken from a camera picture for an art style. The file sits in the app's
     * files directory and holds the colour ints in decimal, separated by commas.
     *
     * @param context context
     * @param fileName file name in the files directory
     * @return the colours, empty when the file is missing or unreadable
     */
    public static int[] getCameraColorDataFromFile(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return new int[0];
        }
        File file = new File(context.getFilesDir(), fileName);
        if (!file.isFile()) {
            HwLog.info(TAG, "getCameraColorDataFromFile no data: " + fileName);
            return new int[0];
        }
        try {
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            if (content.isEmpty()) {
                return new int[0];
            }
            String[] items = content.split(COLOR_SEPARATOR);
            int[] colors = new int[items.length];
            for (int i = 0; i < items.length; i++) {
                colors[i] = Integer.parseInt(items[i].trim());
            }
            return colors;
        } catch (IOException | NumberFormatException e) {
            HwLog.warn(TAG, "getCameraColorDataFromFile read fail: " + fileName);
            return new int[0];
        }
    }

    /**
     * Writes the colours in the form getCameraColorDataFromFile reads.
     *
     * @param context context
     * @param fileName file name in the files directory
     * @param colors the colours
     */
    public static void saveCameraColorDataToFile(Context context, String fileName, int[] colors) {
        StringJoiner content = new StringJoiner(COLOR_SEPARATOR);
        for (int color : colors) {
            content.add(String.valueOf(color));
        }
        try {
            Files.write(new File(context.getFilesDir(), fileName).toPath(),
                content.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            HwLog.warn(TAG, "saveCameraColorDataToFile write fail: " + fileName);
        }
    }
}
