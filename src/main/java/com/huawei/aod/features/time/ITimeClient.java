/*
 * Declares the three fill operations of a time client: a clock bitmap buffer, time and date
 * config, and clock number rectangles.
 */
package com.huawei.aod.features.time;

import android.graphics.Rect;

import com.huawei.aod.ui.widget.ConfigManager;

import huawei.android.aod.AodConfigInfo;

public interface ITimeClient {

    boolean fillBitmapArray(byte[] buffer, ConfigManager configManager);

    boolean fillTimeAndDateConfigInfo(AodConfigInfo aodConfigInfo);

    boolean fillClockNumberRect(Rect[] outerClockNumberRectList, ConfigManager configManager);
}
