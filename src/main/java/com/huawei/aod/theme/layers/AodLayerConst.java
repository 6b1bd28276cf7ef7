/*
 * Holds the shared int codes for the AOD theme: layer slot indexes, event codes, action type
 * codes, animation ids, rect and plant indexes, and default layer values. One feature flag is read
 * from a system property when the class loads. The other values are compile-time constants.
 * Callers pass these numbers when they build Action and Layer objects. For example,
 * ChargeTipsLayerBuilder gives ACTION_SHOW_TIMEOUT to ShowTimeOutAction and LAYER_IDX_CHARGE_TIPS
 * to Layer. The private constructor keeps the class as a constant holder only.
 */
package com.huawei.aod.theme.layers;

import com.huawei.android.os.SystemPropertiesEx;

/**
 * layer常量定义
 */
public class AodLayerConst {
    /**
     * Read once, when the class is initialised. If the property is missing, the default 0 is used,
     * so every feature bit is off. A change to the property later in the same process is not seen.
     */
    public static final int AOD_SUPPORT_FEATURE = SystemPropertiesEx.getInt(
            "hw_mc.aod.aod_support_feature", 0);
    /**
     * Bit mask tested against AOD_SUPPORT_FEATURE. A feature value of 3 gives 3 & 1 = 1, so
     * IS_SUPPORT_LAYER_MOVE_BEZIER is true. A value of 2 gives 0, so the flag is false, as it is
     * for the default 0.
     */
    public static final int AOD_LAYER_ABI_MOVE_BEZIER = 1;
    // 是否支持bezier移动
    public static final boolean IS_SUPPORT_LAYER_MOVE_BEZIER = ((AOD_SUPPORT_FEATURE & AOD_LAYER_ABI_MOVE_BEZIER)
            == AOD_LAYER_ABI_MOVE_BEZIER);

    /**
     * The LAYER_IDX_ constants run from 0 to 34 and no two are equal; give any new layer a value
     * not already used here.
     */
    public static final int LAYER_IDX_CLOCK_BG = 0;
    public static final int LAYER_IDX_PDLOGO = 1;
    public static final int LAYER_IDX_BACK_PICTURE = 2;
    public static final int LAYER_IDX_BG_COLOR1 = 3;
    public static final int LAYER_IDX_AODBASE = 4;
    public static final int LAYER_IDX_AODFP = 5; // aodfp
    public static final int LAYER_IDX_AODFP_ANIMATOR = 6; // aodfp的animator
    public static final int LAYER_IDX_BG_COLOR2 = 7; // 保护色bg2Bitmap对应layer
    public static final int LAYER_IDX_ANALOG_HANDS = 8; // 保护色模拟表盘指针对应layer
    public static final int LAYER_IDX_AODBASE_CHINA_BG1 = 9;
    public static final int LAYER_IDX_AODBASE_CHINA_BG2 = 10;
    public static final int LAYER_IDX_ANALOG_SECOND_HANDS = 11; // 模拟表盘秒针
    public static final int LAYER_IDX_ANIMATION = 12; // 自绘动画layer
    public static final int LAYER_IDX_PORSCHE = 13; // 模拟表盘兰博&保时捷logo layer

    public static final int LAYER_IDX_ANALOG_ANIMATION1 = 14; // 模拟表盘动画1
    public static final int LAYER_IDX_ANALOG_ANIMATION2 = 15; // 模拟表盘动画2

    // 左侧音量
    public static final int LAYER_IDX_LEFT_VOLUME_BAR_BG = 16;
    public static final int LAYER_IDX_LEFT_VOLUME_BAR_FG = 17;
    public static final int LAYER_IDX_LEFT_VOLUME_ICON = 18; // 左侧音量icon图层

    // 右侧音量
    public static final int LAYER_IDX_RIGHT_VOLUME_BAR_BG = 19;
    public static final int LAYER_IDX_RIGHT_VOLUME_BAR_FG = 20;
    public static final int LAYER_IDX_RIGHT_VOLUME_ICON = 21;

    /**
     * Both ChargeTipsLayerBuilder factories build their Layer at this index, so the show-timeout
     * layer and the ABI-move layer target the same slot.
     */
    public static final int LAYER_IDX_CHARGE_TIPS = 22;

    public static final int LAYER_IDX_AODBASE_CHINA_BG1_FISH = 24; // 对应FishType
    public static final int LAYER_IDX_AODBASE_CHINA_BG2_FISH = 25; // 对应FishType

    public static final int LAYER_IDX_INTERACT_BG1 = 26;
    public static final int LAYER_IDX_INTERACT_BG2 = 27;
    public static final int LAYER_IDX_INTERACT_BG3 = 28;
    public static final int LAYER_IDX_INTERACT_BG4 = 29;

    public static final int LAYER_IDX_INTERACT_ANIMATION_BG4 = 30;

    public static final int LAYER_IDX_INTERACT_HOLLOW_OUT = 31; //镂空wear图层

    public static final int LAYER_IDX_ONGOING_NTF = 32;

    public static final int LAYER_IDX_INTERACT_DREAM = 33; // 一梦以来

    /**
     * The largest layer index in this class; the event codes below start at 35, right after it.
     */
    public static final int LAYER_IDX_ANIMATION_UP = 34;

    // 一梦触达次数
    public static final int AOD_EVENT_TOUCH = 35;
    // 显示单双表盘内部使用event常量定义
    public static final int AOD_EVENT_TP_HOVER_UP = 36;
    /**
     * These event codes, 35 to 49, are a separate block from the event codes further down, which
     * use values from 2 to 34.
     */
    public static final int AOD_EVENT_FP_FINGER_UP = 37;
    public static final int AOD_EVENT_FP_AUTH_FAIL = 38;
    public static final int AOD_EVENT_DE_STOPED = 39;
    public static final int AOD_EVENT_RING_VOL_UP = 40;
    public static final int AOD_EVENT_RING_VOL_DOWN = 41;

    public static final int AOD_EVENT_END = 42;
    public static final int AOD_EVENT_DE_PAUSED = 43;
    public static final int AOD_EVENT_DE_RUNNING = 44;
    public static final int AOD_EVENT_MOTION_MOVE_LEAVE = 45;
    public static final int AOD_EVENT_TOUCH_UP = 46;
    public static final int AOD_EVENT_FACE_START = 47;
    public static final int AOD_EVENT_TP_PRESSURE = 48;
    public static final int AOD_EVENT_TP_RELEASE = 49;

    // trigger椭圆轨迹定义
    public static final int ABI_MOVE_ANIMATION_ID = 4;
    public static final int ABI_MOVE_DURATION = 750;

    public static final int PATTERN_ANIMATION_ID = 1;

    public static final int FADE_ANIMATION_ID = 5;
    // 镂空动画
    public static final int INTERACT_SWING_MOVE_ANIMATION_ID = 6;
    public static final int INTERACT_TOUCH_MOVE_ANIMATION_ID = 7;

    public static final int HOLLOW_OUT_SWING_MOVE_ANIMATION_ID = 8;
    public static final int HOLLOW_OUT_TOUCH_MOVE_ANIMATION_ID = 9;

    public static final int A_DREAM_ORDER_SHOW_UP_ANIMATION_ID = 10;
    public static final int A_DREAM_ORDER_SHOW_DOWN_ANIMATION_ID = 11;

    public static final int DEFATULT_FP_HEIGHT = 96;

    /**
     * The SINGLE_ and DUAL_ constants come in matching pairs, for example SINGLE_FP_LOGO 5 against
     * DUAL_FP_LOGO 9, and SINGLE_MOVE_RANGE_INDEX 17 against DUAL_MOVE_RANGE_INDEX 26. A caller
     * must pick from the set that matches its layout.
     */
    public static final int SINGLE_FP_LOGO = 5;
    public static final int SINGLE_COLOR_BG_RECT = 10;
    public static final int SINGLE_MOVE_RANGE_INDEX = 17;
    public static final int SINGLE_PATTERN_CLOCK_RECT = 18;
    public static final int SINGLE_ANALOG_PLANT_INDEX = 12;
    public static final int DUAL_FP_LOGO = 9;
    public static final int DUAL_COLOR_FIRST_BG_RECT = 14;
    public static final int DUAL_COLOR_SECOND_BG_RECT = 15;
    public static final int DUAL_MOVE_RANGE_INDEX = 26;
    public static final int DUAL_PATTERN_CLOCK_RECT = 27;
    public static final int DUAL_LEFT_ANALOG_PLANT_INDEX = 16;
    public static final int DUAL_RIGHT_ANALOG_PLANT_INDEX = 21;

    // 更新bitmap宽高类型
    public static final int ACTION_CLOCK_REFRESH = 0;
    // 左右移动类型
    public static final int ACTION_MOVE = 1;
    // 椭圆轨迹移动类型
    public static final int ACTION_ABI_MOVE = 2;
    // 随机更换图片类型
    public static final int ACTION_SWITCH_PICTURE = 3;
    // 动画播完后显示一段时间类型
    public static final int ACTION_SHOW_TIMEOUT = 4;
    // 非动画隐藏layer类型
    public static final int ACTION_HIDE = 5;
    // FP_ACTION_START_DYN_ANI = 6
    public static final int ACTION_FP_DYN_ANI = 6;
    // 淡入淡出动画
    public static final int ACTION_ANIMATION_CROSS_FADE = 7;
    // 顺序切换动画(一梦字体)
    public static final int ACTION_ANIMATION_ORDER_SHOW = 8;
    // 循环切换的动画
    public static final int ACTION_ANIMATION_CYCLE_SHOW = 9;
    // 震荡切换动画
    public static final int ACTION_ANIMATION_REBOUND_SHOW = 10;
    // 模拟表盘指针显示
    public static final int ACTION_ANALOG_HANDS_SHOW = 11;
    // 隐藏所有layer
    public static final int ACTION_HIDE_ALL_LAYER = 12;
    // 音量刷新进度条类型
    public static final int ACTION_RING_VOL_REFRESH_BAR = 13;
    // 音量刷新ICON类型
    public static final int ACTION_RING_VOL_REFRESH_ICON = 14;
    // 开启一个只用来停止更新音量进度条
    public static final int ACTION_START_TRIGGER_TIMER_VOL_END = 15;

    /**
     * The action type codes cover 0 to 25 with no repeats. This one is 17 and the next line is 16:
     * they are declared out of numeric order, so check the value, not the position, when adding a
     * new type.
     */
    public static final int ACTION_ANIMATION_ABI_MOVE_BEZIER = 17;
    public static final int ACTION_TRIGGER_RESUME_LPM_SHOW = 16;

    public static final int ACTION_MOVE_TO_POS = 18;

    // 触发帧动画类型
    public static final int ACTION_TRIGGER_FRAME_ANIM = 19;

    // 移动范围
    public static final int ACTION_MOVE_RANGE = 20;
    public static final int ACTION_ANI_DYN_PLAY = 21;

    //一梦以来timeout时候
    public static final int ACTION_A_DREAM_ORDER_SHOW = 22;
    /**
     * The a-dream action types take the last four codes, 22 through 25.
     */
    public static final int ACTION_A_DREAM_TOUCH_ORDER_SHOW = 23;
    public static final int ACTION_A_DREAM_BG_CHANGE = 24;
    public static final int ACTION_A_DREAM_REBOUND_ORDER_SHOW = 25;

    /**
     * These event constants are not sorted by value, so search by value before adding a new one.
     */
    public static final int AOD_EVENT_AOD_START = 2;

    // 显示单双表盘的event常量定义
    public static final int AOD_EVENT_RESUME_LPM_SHOW = 8;
    public static final int AOD_EVENT_FP_FINGER_DOWN = 7;
    public static final int AOD_EVENT_AOD_STOP = 3;
    public static final int AOD_EVENT_FP_OVERLAP = 17;
    public static final int AOD_EVENT_EXT_HALL_NEAR = 18;
    public static final int AOD_EVENT_CLOCK_WORK = 4;
    public static final int AOD_EVENT_MOTION_MOVE_ENTER = 9;
    public static final int AOD_EVENT_MOTION_PICK_UP = 10;
    public static final int AOD_EVENT_RING_VOL_LEFT_TRIGGER = 11;
    public static final int AOD_EVENT_RING_VOL_RIGHT_TRIGGER = 12;
    public static final int AOD_EVENT_RING_VOL_REFRESH = 13;
    public static final int AOD_EVENT_RING_VOL_END = 14;
    public static final int AOD_EVENT_SWING_WATCH = 15;
    public static final int AOD_EVENT_SWING_WATCH_REMOVE = 16;
    /**
     * Values 31 to 34 come after the codes 2 to 30 in this group.
     */
    public static final int AOD_EVENT_BL_CHANGE = 31;
    public static final int AOD_EVENT_SHOW_TIMEOUT = 32;
    public static final int AOD_EVENT_AOD_START_UPDATING = 33;
    public static final int AOD_EVENT_AOD_END_UPDATING = 34;
    public static final int AOD_EVENT_TP_HOVER_DOWN = 6;
    public static final int AOD_EVENT_ABI_TIMER = 5;
    public static final int AOD_EVENT_SWING_FACE_MOVE = 19;
    public static final int AOD_EVENT_TOUCH_MOVE = 20;

    // 提供祥瑞及背屏使用的event常量定义
    public static final int AOD_EVENT_SWING_ANI_PLAY = 21;
    /**
     * Value 22 here is an event code; it does not relate to LAYER_IDX_CHARGE_TIPS or
     * ACTION_A_DREAM_ORDER_SHOW, which also equal 22 but belong to other code groups.
     */
    public static final int AOD_EVENT_TOUCH_ANI_PLAY = 22;
    public static final int AOD_EVENT_TOUCH_TRACKING_CHANGE = 25;

    // AOD模式下使用的event常量定义
    public static final int AOD_EVENT_PS_NEAR = 28;
    public static final int AOD_EVENT_PS_FAR = 29;
    public static final int AOD_EVENT_PS_ABNORMAL_HANDLE = 30;

    // 一代人脸识别
    public static final int AOD_EVENT_FACE_TRACKING_CHANGE = 26;

    // 镂空屏中背屏使用的event常量定义
    public static final int AOD_EVENT_PRESENCE = 23;
    public static final int AOD_EVENT_EYE_TRACKING_CHANGE = 24;
    public static final int AOD_EVENT_TRIGGER_BG_CHANGE = 27;

    // trigger结束常量
    public static final int AOD_EVENT_TRIGGER_END = 28;

    /**
     * ChargeTipsLayerBuilder passes DEFAULT_BRIGHTNESS, DEFAULT_SATURATION and DEFAULT_GLBALPHA,
     * in that order, as the third to fifth Layer constructor arguments.
     */
    public static final int DEFAULT_SATURATION = 255;
    public static final int DEFAULT_BRIGHTNESS = 255;
    public static final int DEFAULT_PICTURE_RGB = 2;
    public static final int DEFAULT_GLBALPHA = 255;

    /**
     * Private so the class can't be instantiated; all members are static.
     */
    private AodLayerConst() {
    }
}
