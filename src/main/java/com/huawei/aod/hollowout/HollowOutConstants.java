/*
 * Shared file-name pieces for the hollow-out background images: one suffix and three base names
 * for the plain, number and sensor hub backgrounds.
 */
package com.huawei.aod.hollowout;

public class HollowOutConstants {
    public static final String IMG_SUFFIX = ".png";
    public static final String HOLLOW_OUT_BG_FILE_NAME = "hollow_out_bg_bitmap";
    public static final String HOLLOW_OUT_NUM_BG_FILE_NAME = "hollow_out_num_bg_bitmap";
    public static final String HOLLOW_OUT_SENSOR_HUB_BG_FILE_NAME = "hollow_out_sensor_hub_bg_bitmap";

    private HollowOutConstants() {
    }

}
