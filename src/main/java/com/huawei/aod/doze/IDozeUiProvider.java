package com.huawei.aod.doze;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.aod.doze.protector.ProtectorParas;
import com.huawei.aod.ui.widget.ConfigManager;

/**
 * AOD UI
 */
public interface IDozeUiProvider {
    /**
     * common refresh
     */
    int REFRESH_REASON_COMMON = 1;

    /**
     * refresh on time tick
     */
    int REFRESH_REASON_TIME_TICK = 2;

    /**
     * refresh on entering aod
     */
    int REFRESH_REASON_ON_ENTER = 3;

    /**
     * Called when the aod view is created
     *
     * @param context context
     * @param dozeView dozeView
     * @param foldContainers foldContainers
     */
    void onViewCreated(Context context, ViewGroup dozeView, ViewGroup[] foldContainers);

    /**
     * onHalfFoldRefresh.
     *
     * @param dozeView dozeView
     * @param foldContainers foldContainers
     */
    void onHalfFoldRefresh(ViewGroup dozeView, ViewGroup[] foldContainers);

    /**
     * refresh on time tick
     *
     * @param time time
     * @param reason reason
     */
    void onTimeTick(String time, int reason);

    /**
     * refresh from resetThemeFontColor
     *
     * @param context context
     * @param dozeView dozeView
     * @param childContainers mChildContainers
     * @param needMask needMask
     */
    void resetThemeFontColor(Context context, ViewGroup dozeView, ViewGroup[] childContainers, boolean needMask);

    /**
     * Handles aod destroy
     */
    void onViewDestroy();

    /**
     * Do when aod is go to play animation
     */
    void onPlayAnimation();

    /**
     * Do when aod show is end
     */
    void onPlayAnimationEnd();

    /**
     * get ProtectorPara
     *
     * @param configManager configManager
     * @return ProtectorParas
     */
    ProtectorParas getProtectorPara(ConfigManager configManager);

    /**
     * get chargingUnfoldTips ProtectorPara
     *
     * @return ProtectorParas
     */
    ProtectorParas getChargingUnfoldTipsProtectorPara();

    /**
     * get clock set ProtectorPara
     *
     * @return ProtectorParas
     */
    ProtectorParas getPorscheProtectorPara();

    /**
     * onBatteryChange
     */
    void onBatteryChange();

    /**
     * onNewNotification
     */
    void onNewNotification();
}
