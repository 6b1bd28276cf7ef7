/*
 * Shared integer codes for readiness stages, callback flags (DIY screen or entrance) and image
 * types; values repeat across groups, so compare within one group.
 */
package com.huawei.aod.diy;

public class DiyConstants {
    public static final int ALL_FRAMES_READY = 1;
    public static final int FIRST_FRAME_READY = 0;
    public static final int FLAG_DIY = 1;
    public static final int FLAG_DIY_ENTRANCE = 2;
    public static final int ALL_GIF_FRAMES_READY = 3;
    public static final int IMAGE_TYPE_NORMAL = 2;
    public static final int IMAGE_TYPE_GIF = 1;
    public static final int IMAGE_TYPE_LIVE_PHOTO = 3;
}
