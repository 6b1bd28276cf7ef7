/*
 * Gathers the app's shared values in one holder that cannot be instantiated: intent and preference
 * key strings, int codes, delays and timeouts, layout grid sizes, status codes and byte masks.
 * Nested holders group reporting keys, sub-command values, device, screen and microphone states,
 * permission tags and deep-link targets. Almost every field is a compile-time constant, which
 * javac copies into each class that reads it, so changing a value here needs those classes
 * rebuilt. Numbers repeat across groups (11 and 12, for example, belong to two groups), so a value
 * alone does not tell which group it came from.
 */
package com.huawei.aod.testutils;

/**
 * CommonConstants 程序中通用常量类
 */
public class CommonConstants {
    /**
     * Category folder name; OTHER_FOLDERS below is the only other folder name this holder defines.
     */
    public static final String EU_FOLDERS = "EU";

    /**
     * 其他分类的文件
     */
    public static final String OTHER_FOLDERS = "Other";


    /**
     * 默认无名氏
     */
    public static final String EMPTY_NAME = "";

    /**
     * startservice 时候 启动前台服务
     */
    public static final int SERVICE_START_FOREGROUND = 0;
    /**
     * startservice 时候 启动后台服务
     */
    public static final int SERVICE_START_BACKGROUND = 1;

    /**
     * startservice 启动方式的键值
     */
    public static final String SERVICE_START_MODE = "service_start_mode";

    public static final String GATEWAY_ID = "gatewayId";

    /**
     * The private constructor stops the outer holder from being instantiated. Sid and
     * DeepLinkConstants declare private constructors too, while the other nested classes declare
     * none, so Java gives those a public default one.
     */
    private CommonConstants() {

    }

    public static final String TERMS_TYPE_CLUB = "terms_club";

    /**
     * TERMS_SERVICE_INVALID and SIGN_VERSION_INVALID are different strings, so a check against one
     * never matches the other.
     */
    public static final String TERMS_SERVICE_INVALID = "terms_service_invalid";

    /*********************************
     * intent传参
     *************************************/
    public static final String EXTRA_DEVICE_MODEL = "device_model";

    /**
     * intent传参
     */
    public static final String EXTRA_DEVICE_NAME = "device_name";


    public static final String FLAVOR_TYPE = "flavor_type";

    public static final String SIGN_VERSION_INVALID = "sign_version_invalid";

    /**
     * Readers and writers must share this constant rather than retype it, because the stored key
     * text is "isNeedCahche" and typing it from the field name would give a different key.
     */
    public static final String IS_NEED_CACHE = "isNeedCahche";

    public static final String NEED_SHOW_TIPS_KEY = "isNeedShowTips";

    public static final String FROM_OTHER_ACTIVITY = "isFromOtherActivity";

    public static final String MEETIME_PLUGIN_ID = "meetimePlugin";

    public static final String SMART_SCREEN_PLUGIN_ID = "homeVisionPlugin";

    public static final String PLUGIN_ID = "pluginId";

    /**
     * The text is HOST_PACKAGE_NAME followed by ".hdpartner", but the two are separate literals,
     * so renaming the host package means editing both.
     */
    public static final String PLUGIN_PACKAGE_NAME = "com.huawei.smarthome.hdpartner";

    public static final String VERSION = "version";

    public static final String ICON_STRING = "icon";

    /**
     * ICON_LENGTH equals the character count of ICON_STRING ("icon" has 4 characters), but the two
     * literals are not linked, so editing one leaves the other unchanged.
     */
    public static final int ICON_LENGTH = 4;

    public static final int REQUEST_PERMISSION_EXTERNAL_STORAGE = 0;

    /**
     * 消息中心默认子ID
     */
    public static final String MESSAGE_CENTER_DEFAULT_SUB_ID = "1000";

    /**
     * 未读消息总数
     */
    public static final String MESSAGE_UNREAD_TOTAL = "total";

    /**
     * 语言区域相关
     */
    public static final String LOCALE_CONNECTOR_STRING = "-r";
    /**
     * Joined with LOCALE_CONNECTOR_STRING, the language and country codes give the form "zh" +
     * "-r" + "TW" = "zh-rTW".
     */
    public static final String LOCALE_COUNTRY_TW = "TW";
    public static final String LOCALE_LANGUAGE_EN = "en";
    public static final String LOCALE_LANGUAGE_JA = "ja";
    public static final String LOCALE_LANGUAGE_ZH = "zh";
    /**
     * LOCALE_ZH_CN uses an underscore and a lower-case country, not the "-r" form above, so a
     * comparison against it must use the same text form.
     */
    public static final String LOCALE_ZH_CN = "zh_cn";



    /**
     * DEFAULT_INT_VALUE
     */
    public static final int DEFAULT_INT_VALUE = 2;

    /**
     * DEFAULT_INT_TWO
     */
    public static final int DEFAULT_INT_TWO = 2;

    /**
     * DEFAULT_INT_THREE
     */
    public static final int DEFAULT_INT_THREE = 3;

    /**
     * 除以二
     */
    public static final int DIVISOR_HALF = 2;

    /**
     * KeyIndex,
     */
    public static final int INVALID_KEY = -1;

    /**
     * 2006 falls in the block 2001 to 2009, whose values all differ: LONG_PRESS_DOWN,
     * LONG_PRESS_UP, CONNECT_START, POWER_STOP, LOOP_THREAD, this code, CONNECT_FAIL_TIMEOUT,
     * MOUSE_CLICK and CHECK_CONNECT. A new code added next to them must avoid those numbers.
     */
    public static final int SHOW_DIALOG = 2006;



    /**
     * 最小移动距离
     */
    public static final int FLING_MIN_DISTANCE = 20;

    /**
     * 键盘显示底部触摸时间
     */
    public static final long CLICK_TIMEOUT = 700;





    public static final String SIGN_AGREE = "sign_agreement";

    public static final String SIGN_DISAGREE = "sign_disagreement";

    /**
     * 协议有效
     */
    public static final String SIGN_VERSION_VALID = "sign_version_valid";

    /**
     * 未选择的标志
     */
    public static final int FLAG_SHOW_SIGN_DIALOG = 0;

    /**
     * 已同意or不再提醒的情况
     */
    public static final int FLAG_NOT_SHOW_SIGN_DIALOG = -1;

    /**
     * 默认的dailog主题
     */
    public static final int DEFAULT_DIALOG_THEME_ATTRIBUTE = 0;


    /**
     * Written as package:type/name, the single-string form that Resources.getIdentifier accepts.
     * DEFAULT_DIALOG_THEME_ATTRIBUTE above is 0, which Android treats as no resource id.
     */
    public static final String DEFAULT_DIALOG_THEME_STYLE = "androidhwext:style/Theme.Emui.Dialog.Alert";

    /**
     * Same text as the platform's ConnectivityManager.CONNECTIVITY_ACTION broadcast action.
     */
    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";


/**
 * 4000 and 4001 are paired only by name with REFRESH_SCREENSHOT_BTN_DELAY (15000) and
 * HIDDEN_SCREENSHOT_DELAY (5000) below; no code here ties a code to its delay.
 */
public static final int MSG_REFRESH_SCREENSHOT_BTN = 4000;

    public static final int MSG_HIDDEN_SCREENSHOT_IMAGE = 4001;

    /**
     * 刷新截屏按钮延迟
     */
    public static final int REFRESH_SCREENSHOT_BTN_DELAY = 15000;

    /**
     * 隐藏截屏图片延迟
     */
    public static final int HIDDEN_SCREENSHOT_DELAY = 5000;

    /**
     * DEFAULT_TIME
     */
    public static final long DEFAULT_TIME = 0;

    public static final String HAS_SHOWN_CONTROLLER_TYPE_GUIDE = "has_shown_controller_type_guide";

    /**
     * ENABLE_ALPHA
     */
    public static final float ENABLE_ALPHA = 1.0F;

    /**
     * DISABLE_ALPHA
     */
    public static final float DISABLE_ALPHA = 0.38F;

    /**
     * MESSAGE_INTERVAL_TIME
     */
    public static final long MESSAGE_INTERVAL_TIME = 100;

    public static final String FROM_DEVICE_CARD_CLICK = "isClick";

    public static final String HOST_PACKAGE_NAME = "com.huawei.smarthome";

    /************************************* common string, DO NOT modify *******************************************/

    public static final String CALLBACK_FAILED_STR = String.valueOf(-1L);

    /**
     * Like the field above it, this one is set by String.valueOf when the class initialises, so
     * -1L, -2L and -3L give "-1", "-2" and "-3". A method call is not a constant expression, so
     * these three cannot be switch case labels, and other classes read them at run time instead of
     * copying them in.
     */
    public static final String CALLBACK_ABNORMAL_STR = String.valueOf(-2L);

    public static final String CALLBACK_TIMEOUT_STR = String.valueOf(-3L);

    /************************************* bi common begin *******************************************/


    public static final class BiKey {

        /**
         * 闪退上报
         */
        public static final String KEY_APP_CRASH = "key_app_crash";
    }

    /**
     * key字段集合
     */
    public static final class BiJsonKey {

        /**
         * 版本号
         */
        public static final String KEY_APP_VER = "key_app_ver";

        /**
         * 耗时时长
         */
        public static final String KEY_DURATION = "key_duration";

        /**
         * 事件开关
         */
        public static final String KEY_ENABLED = "enabled";

        /**
         * 手机厂商
         */
        public static final String KEY_PHONE_MANUFACTURER = "key_phone_manufacturer";

        /**
         * 手机OS版本号，即手机系统版本号
         */
        public static final String KEY_PHONE_OS_VER = "key_phone_os_ver";

        /**
         * 手机类型
         */
        public static final String KEY_PHONE_TYPE = "key_phone_type";

        /**
         * 子操作行为标识
         */
        public static final String KEY_SUB_OPER_ID = "sub_oper_id";

        /**
         * 用户ID
         */
        public static final String KEY_USER_ID = "key_user_id";

        /**
         * 崩溃时间
         */
        public static final String KEY_CRASH_DATE = "key_crash_date";

        /**
         * 崩溃详细堆栈信息
         */
        public static final String KEY_THROWABLE_STACK_INFO = "key_throwable_stack_info";
    }

    /**
     * 手机端上报事件中取子事件行为值
     */
    public static final class BiSubCmd {

        /**
         * 设备删除
         */
        public static final String DEV_DELETE = "1";

        /**
         * 设备名称编辑
         */
        public static final String DEV_MODIFY_NAME = "2";
    }

    /**
     * 手机端上报事件时，sid字段值
     */
    public static final class Sid {

        public static final String DEVICE_STATE = "devicestate";

        public static final String NET_INFO = "netInfo";
        /**
         * The Sid texts mix cases ("devicestate" next to "netInfo" and "remotecontrol") and are
         * not normalised here, so they are sent exactly as written.
         */
        public static final String REMOTE_CONTROL = "remotecontrol";

        private Sid() {

        }
    }

    /**
     * OBTAINKEYEVENT延迟
     */
    public static final int TIME_ADS_DELAY = 5000;

    public static final int TIME_ADS_START = 2000;

    /**
     * x & 0xFF keeps only bits 0 to 7. Applied to a byte, it widens the byte without sign
     * extension; for example R_SHIFT1 (stored as -8) & 0xFF gives 248.
     */
    public static final int LOW_16_BIT_MASK = 0xFF;

    public static final int STEP_FIRST = 1;
    public static final int STEP_SECOND = 2;
    /**
     * Key paired by name with STEP_FIRST (1) and STEP_SECOND (2) just above; no step value here is
     * 0.
     */
    public static final String ADD_DEVICE_GUIDE_STEP = "add_device_guide_step";

    /**
     * Continues the grid model numbering after GRID_MODEL_BASE 0, GRID_MODEL_GIRD 1 and
     * GRID_MODEL_CARD 2. The four values are distinct, so a fifth model needs a value outside 0 to
     * 3.
     */
    public static final int GRID_MODEL_NEW = 3;

    /**
     * 分辨率不够4:3的布局
     */
    public static final int GRID_MODEL_BASE = 0;
    /**
     * pad设备布局
     */
    public static final int GRID_MODEL_GIRD = 1;
    /**
     * 花瓣布局
     */
    public static final int GRID_MODEL_CARD = 2;

    /**
     * 花瓣布局 列间距
     **/
    public static final int GRID_MODLE_CARD_GUTTER = 12;

    /**
     * 花瓣布局 间距
     **/
    public static final int GRID_MODLE_CARD_MARGIN = 12;

    /**
     * 列间距
     **/
    public static final int GRID_MODLE_BASE_GUTTER = 24;

    /**
     * 间距
     **/
    public static final int GRID_MODLE_TWELVE_MARGIN = 24;

    /**
     * 间距
     **/
    public static final int GRID_MODLE_EIGHT_MARGIN = 24;

    /**
     * 间距
     **/
    public static final int GRID_MODLE_FOUR_MARGIN = 24;

    /**
     * 花瓣布局 列间距
     **/
    public static final int GRID_MODLE_GARD_GUTTER = 12;

    /**
     * 可以近似为4:3的屏幕宽度
     */
    public static final int FOUR_GRID_SCREEN_WIDTH = 360;

    /**
     * 可以近似为8:3的屏幕宽度
     */
    public static final int EIGHT_GRID_SCREEN_WIDTH = 600;

    /**
     * 可以近似为12:3的屏幕宽度
     */
    public static final int TWELVE_GRID_SCREEN_WIDTH = 840;

    // 12栅格列数
    public static final int GRID_TWELVE_COLUMNS = 12;
    // 8栅格列数
    public static final int GRID_EIGHT_COLUMNS = 8;
    // 4栅格列数
    public static final int GRID_FOUR_COLUMNS = 4;

    public static final int POWER_TIMEOUT = 10000;

    /**
     * 广播失败
     */
    public static final int ADVERTISE_FAILED = 10;

    /**
     * 蓝牙未打开
     */
    public static final int ADVERTISE_FAILED_BLUETOOTH_DISABLE = 11;

    /**
     * 发现启动时设备MAC地址为空
     */
    public static final int ADVERTISE_FAILED_MAC_NULL = 12;

    /* 动画时长 */
    public static final long ANIMATION_DURATION = 500L;

    /* 不透明度 1.0为完全显示，0.0为透明 */
    public static final float ALPHA_VALUE_SHOW_END = 1.0f;

    /* 透明度起始值 */
    public static final float ALPHA_VALUE_SHOW_START = 0.0f;

    /**
     * Joins a host and a port, for example "<host>" + ":" + 6447 gives "<host>:6447" with
     * HI_ANALYTICS_HOST_PORT below.
     */
    public static final String HOST_PORT_COLON = ":";

    /**
     * url连接端口
     */
    public static final int HI_ANALYTICS_HOST_PORT = 6447;

    /**
     * 默认数值0
     */
    public static final int DEFAULT_NUMBER = 0;

    /**
     * 自定义长按手势监听
     */
    public static final int LONG_PRESS_DOWN = 2001;

    /**
     * 自定义长按手势监听
     */
    public static final int LONG_PRESS_UP = 2002;

    /**
     * 1001 lies outside the 2001 to 2009 block, so it does not clash with LONG_PRESS_DOWN (2001)
     * or LONG_PRESS_UP (2002), even though the names share the long-press wording.
     */
    public static final int TOUCH_LONG_PRESS = 1001;

    public static final int POWER_STOP = 2004;

    public static final int CONNECT_START = 2003;

    public static final int LOOP_THREAD = 2005;

    public static final int MOUSE_CLICK = 2008;

    public static final int CHECK_CONNECT = 2009;

    /**
     * 资源布局文件尺寸相关
     */
    public static final int HARMONY_BASE_GUTTER = 24;
    /**
     * HARMONY_BASE_GUTTER and HARMONY_BASE_MARGIN repeat the 24 of GRID_MODLE_BASE_GUTTER, and the
     * two HARMONY_CARD values repeat the card grid's 12. They are separate literals, so changing
     * one set leaves the other as it is.
     */
    public static final int HARMONY_BASE_MARGIN = 24;
    public static final int HARMONY_CARD_GUTTER = 12;
    public static final int HARMONY_CARD_MARGIN = 12;


    /**
     * The startup-source strings differ only after the "from" prefix, so exact equality, not a
     * prefix check, tells them apart.
     */
    public static final String STARTUP_EXEC_FROM_MINUS = "fromMinus";

    public static final String STARTUP_EXEC_FROM_SYSTEMUI = "fromSystemUi";

    public static final String STARTUP_EXEC_FROM_SHORTCUT = "fromShortcut";

    public static final String START_FROM_THIRD_APP = "isStartThirdApp";

    public static final int CONNECT_FAIL_TIMEOUT = 2007;

    /**
     * 2022 sits outside the 2001 to 2009 block and stays distinct from CONNECT_FAIL_TIMEOUT
     * (2007).
     */
    public static final int CONNECT_DMSDP_FAIL_TIMEOUT = 2022;

    public static final long CONNECT_INTERVAL_TIME = 3000;

    /**
     * The compiler folds 9 * 1000 to the int 9000, which then widens to long without overflow.
     */
    public static final long CHANGE_WIFI_TIMEOUT = 9 * 1000;

    public static final long SHOW_DIALOG_TIME = 1000;

    public static final int MIN_REMOVE_SIZE = 6;

    public static final long CONNECT_TIMEOUT = 30000;

    /**
     * 配置support标志
     */
    public static final String CONFIG_SUPPORT_FLAG = "1";

    /**
     * 镜像遥控统一配置不支持
     */
    public static final String CONFIG_MIRROR_REMOTE_SUPPORT_FLAG = "0";

    /**
     * 配网插件配网页面Intent Extra中的键值
     */
    public static final String RETRY_COUNT = "retryCount";

    /**
     * This is the String "3", not the int 3, so compare it with equals against text values.
     */
    public static final String NOT_SUPPORT_ERROR_CODE = "3";

    public static final int REQUEST_ENABLE_BT = 101;

    /**
     * 厂商类型
     */
    public static final String HISILICON_BLUETOOTH_TYPE = "1";

    /**
     * The vendor codes "1" and "0" are the same texts as CONFIG_SUPPORT_FLAG and
     * CONFIG_MIRROR_REMOTE_SUPPORT_FLAG, so a value alone does not show which field it was meant
     * for.
     */
    public static final String REALTEK_BLUETOOTH_TYPE = "0";


    public static final int DP_VALUE_SIX = 6;
    public static final int DP_VALUE_TWELVE = 12;
    public static final int DP_VALUE_SIXTEEN = 16;

    public static final int VIBRATION_TIME = 50;

    /**
     * -1 also appears as INVALID_KEY, FLAG_NOT_SHOW_SIGN_DIALOG, SET_DEFAULT_COLOR and
     * TvScreenStatus.SCREEN_STATUS_UNKNOW. They are separate fields, so pick the one whose meaning
     * fits rather than the shared number.
     */
    public static final int DEFAULT_INT_NEGATIVE_ONE = -1;

    public static final int DEFAULT_INT_ONE = 1;

    /**
     * The cast is needed because 0xE0 is 224, above the byte maximum of 127, so the stored value
     * is -32 with bits 11100000. In int arithmetic it widens to 0xFFFFFFE0, so masking an int with
     * it also keeps the int's high bits. R_SHIFT1 likewise stores 0xF8 as -8 (11111000).
     */
    public static final byte R_SHIFT2 = (byte) 0xE0;

    public static final byte R_SHIFT1 = (byte) 0xF8;

    /**
     * 0x07 (00000111) is the bitwise complement of R_SHIFT1's 11111000, and L_SHIFT2's 0x1f
     * (00011111) is the complement of R_SHIFT2's 11100000. Each pair therefore splits a byte into
     * two non-overlapping bit ranges whose OR is 0xFF.
     */
    public static final byte L_SHIFT1 = 0x07;

    public static final byte L_SHIFT2 = 0x1f;

    /**
     * KO_LEN, IV_LEN and KEY_LEN each hold 16 but are independent, so changing one does not change
     * the others.
     */
    public static final int KO_LEN = 16;

    public static final int IV_LEN = 16;

    public static final int KEY_LEN = 16;

    /**
     * Values 11 to 15 run consecutively through MSG_RETRIEVE_DATA. Because 11 and 12 also equal
     * ADVERTISE_FAILED_BLUETOOTH_DISABLE and ADVERTISE_FAILED_MAC_NULL, a single switch naming
     * codes from both groups would not compile (duplicate case labels).
     */
    public static final int MSG_SHOW_OPERATE_ERROR_DIALOG = 11;

    public static final int MSG_SHOW_STATUS_OFFLINE_DIALOG = 12;

    public static final int MSG_SHOW_STATUS_POWER_OFF_DIALOG = 13;

    /**
     * 开关机状态机重置消息值,设备断开/开/关机时会发
     */
    public static final int MSG_RESET = 14;

    /**
     * 开关机状态机获取开关机状态消息值
     */
    public static final int MSG_RETRIEVE_DATA = 15;

    /**
     * 0
     */
    public static final int NUM_ZERO = 0;


    /**
     * 普通的列数
     */
    public static final int NORMAL_COLUMN = 4;

    /**
     * Pad or matex系列的列数
     */
    public static final int PAD_PORT_OR_MATEX = 8;

    /**
     * 垂直间距默认16dp
     */
    public static final int NORMAL_VALUE = 16;

    /**
     * Pad左右间距
     */
    public static final int PAD_COLUMN = 12;

    /**
     * 手机左右间距
     */
    public static final int PHONE_MARGIN = 12;

    /**
     * A single-bit value (bit 22), so it can be OR-ed with FLAG_SHOW_WHEN_LOCKED (bit 19) without
     * overlap.
     */
    public static final int FLAG_DISMISS_KEYGUARD = 0x00400000;

    public static final int INDEX_ZERO = 0;

    public static final int FLAG_SHOW_WHEN_LOCKED = 0x00080000;

    /**
     * 设置默认颜色-1
     */
    public static final int SET_DEFAULT_COLOR = -1;


    /************按钮去抖用时**********/
    public static final long LONG_PRESS_TIMEOUT = 500;

    /**
     * 设备在线状态
     */
    public static class DeviceStatus {
        public static final String ONLINE = "online";
        public static final String OFFLINE = "offline";

    }

    /**
     * LauncherActivity
     */
    public static final String LAUNCHER_FLAG_KEY = "launcher_flag";
    public static final String LAUNCHER_FLAG_VALUE = "LAUNCHER";
    /**
     * Positive, so it cannot be mistaken for the platform's RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int LAUNCHER_RESULT_CODE = 1000;

    /**
     * 电视屏幕状态
     */
    public static class TvScreenStatus {

        /**
         * 未知状态
         */
        public static final int SCREEN_STATUS_UNKNOW = -1;

        /**
         * 灭屏
         */
        public static final int SCREEN_STATUS_OFF = 0;

        /**
         * 亮屏
         */
        public static final int SCREEN_STATUS_POWER_ON = 1;

        /**
         * 关机
         */
        public static final int SCREEN_STATUS_POWER_OFF = 2;

        /**
         * 电视下线
         */
        public static final int SCREEN_STATUS_OFFLINE = 3;
    }



    /**
     * 电视幕远程摄像头麦克风状态
     */
    public static class DeviceMicrophoneStatus {
        /**
         * 麦克风未连接
         */
        public static final String UNCONNECTED = "0";

        /**
         * 麦克风已连接
         */
        public static final String CONNECTED = "1";
    }

    /**
     * 权限过程中所需要页面
     */
    public static class PermissionTag {
        /**
         * 拨号权限
         */
        public static final String PHONE_PERMISSION = "phone_permission_tag";

        /**
         * 存储权限
         */
        public static final String STORAGE_PERMISSION = "storage_permission_tag";

        /**
         * 通讯录权限
         */
        public static final String CONTACT_PERMISSION = "contact_permission_tag";

        /**
         * 位置信息权限
         */
        public static final String LOCATION_PERMISSION = "location_permission_tag";

        /**
         * 麦克风权限
         */
        public static final String MIC_PERMISSION = "mic_permission_tag";

        /**
         * 相机权限
         */
        public static final String CAMERA_PERMISSION = "camera_permission_tag";

        /**
         * 应用安装权限
         */
        public static final String APPLICATION_INSTALL_PERMISSION = "application_install_permission_tag";

    }

    /**
     * Holds deep-link key strings next to fully qualified activity class names. The compiler does
     * not check those names, so moving or renaming an activity requires editing the matching text
     * here.
     */
    public static final class DeepLinkConstants {
        public static final String KIDS_MODE_KEY = "kidsMode";

        public static final String KIDS_MODE_SETTINGS_ACTIVITY =
            "com.huawei.kids.KidsModeSettingsActivity";

        public static final String REMOTE_CONTROL_KEY = "remoteControl";

        public static final String CONTROLLER_ACTIVITY =
            "com.huawei.homevision.launcher.activity.controller.InnerControllerActivity";

        public static final String SINK_ACTIVITY =
            "com.huawei.homevision.launcher.activity.cast.SinkActivity";

        public static final String MIRROR_CONTROL_KEY = "mirrorControl";

        /**
         * 连接本地设备的超时时间 ms
         */
        public static final int WAITING_LOCAL_CONNECTION_TIME = 1000;

        private DeepLinkConstants() {
        }
    }

    /**
     * 设备系列
     */
    public enum DeviceSeries {
        /**
         * 华为系列
         */
        HUAWEI_SERIES,
        /**
         * Ordinals follow declaration order, HUAWEI_SERIES 0 and HONOR_SERIES 1; inserting a
         * constant before HONOR_SERIES changes its ordinal() and any value saved from it.
         */
        HONOR_SERIES
    }
}
