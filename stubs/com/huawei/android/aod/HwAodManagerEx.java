/*
 * Stand-in for the vendor framework class com.huawei.android.aod.HwAodManagerEx (not available
 * off-device): static access to the AOD manager, handing on to the huawei.android.aod.HwAodManager
 * stand-in.
 */
package com.huawei.android.aod;

import huawei.android.aod.AodVolumeInfo;
import huawei.android.aod.HwAodManager;

public class HwAodManagerEx {
    private HwAodManagerEx() {
    }

    public static int getAodStatus() {
        return HwAodManager.getInstance().getAodStatus();
    }

    public static void updateAodVolumeInfo(AodVolumeInfo volumeInfo) {
        HwAodManager.getInstance().updateAodVolumeInfo(volumeInfo);
    }
}
