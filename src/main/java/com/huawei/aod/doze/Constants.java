package com.huawei.aod.doze;

/**
 * Constant value
 */
public class Constants {
    /**
     * 进入AOD消息
     */
    public static final int AOD_MSG_ENTER = 1;

    /**
     * 退出AOD消息
     */
    public static final int AOD_MSG_EXIT = 2;

    /**
     * 更新消息
     */
    public static final int AOD_MSG_UPDATE = 3;

    /**
     * 亮屏消息
     */
    public static final int AOD_MSG_SCREEN_ON = 4;

    /**
     * 接近光事件消息
     */
    public static final int AOD_MSG_PROXIMITY = 5;

    /**
     * Pickup消息
     */
    public static final int AOD_MSG_PICK_UP = 6;

    /**
     * 光感消息
     */
    public static final int AOD_MSG_LIGHT_CHANGE = 7;

    /**
     * 通话空闲消息
     */
    public static final int AOD_MSG_TELEPHONY_IDLE = 8;

    /**
     * 用户点击屏幕的消息
     */
    public static final int AOD_MSG_TAP = 9;

    /**
     * 激光接近通知消息
     */
    public static final int AOD_MSG_LASER_PROXIMITY = 10;

    /**
     * 激光接近取消注册通知消息
     */
    public static final int AOD_MSG_LASER_UNGISTER_PROXIMITY = 11;

    /**
     * 低头检测通知消息
     */
    public static final int AOD_MSG_HEAD_DOWN_PROXIMITY = 12;

    /**
     * 户外光感通知消息
     */
    public static final int AOD_MSG_BAL_OUTER_LIGHT_CHANGE = 13;

    /**
     * 折叠状态变更消息
     */
    public static final int AOD_MSG_FOLD_CHANGE = 14;

    /**
     * 设置亮度消息
     */
    public static final int AOD_MSG_SET_BRIGHTNESS = 15;

    /**
     * Presence 变化
     */
    public static final int AOD_MSG_PRESENCE = 16;

    /**
     * 显示AOD消息
     */
    public static final int SHOW_AOD_MSG = 17;

    /**
     * 挂起AOD消息
     */
    public static final int SUSPEND_AOD_MSG = 18;

    /**
     * charging connect event
     */
    public static final int AOD_MSG_POWER_CONNECT = 19;

    /**
     * charging disconnect event
     */
    public static final int AOD_MSG_POWER_DISCONNECT = 20;

    /**
     * Bundle opt reason string
     */
    public static final String AOD_MSG_OPT_REASON = "aod_msg_opt_reason";

    /**
     * 无原因
     */
    public static final int OPT_REASON_UNKNOWN = -1;

    /**
     * 皮套事件
     */
    public static final int OPT_REASON_COVER_EVENT = 1;

    /**
     * 低电量事件
     */
    public static final int OPT_REASON_BATTERY_LOW_EVENT = 2;

    /**
     * 关闭AOD事件
     */
    public static final int OPT_REASON_CLOSE_AOD_BASE_EVENT = 3;

    /**
     * 远程锁定
     */
    public static final int OPT_REASON_REMOTE_LOCKED = 4;

    /**
     * 电池信息更新事件
     */
    public static final int OPT_REASON_UPDATE_BATTERY_EVENT = 5;

    /**
     * 指纹授权
     */
    public static final int OPT_REASON_AUTHORIZATION_FP = 6;

    /**
     * 通话空闲
     */
    public static final int OPT_REASON_TELEPHONY_IDLE = 7;

    /**
     * screen on event
     */
    public static final int OPT_REASON_SCREEN_ON = 8;
    /**
     * 光感未遮挡
     */
    public static final int PROXIMITY_UNCOVERED = 0;

    /**
     * 光感遮挡
     */
    public static final int PROXIMITY_COVERED = 1;
}
