/*
 * Gathers the app's shared values in one holder: HTTP and service result codes, account, scan,
 * network and connection state codes, preference and intent keys, broadcast action strings,
 * product and model identifiers, tab and layout indices, and a few sizing and format values. Every
 * member is a public static final primitive or String set from a literal, so each is a
 * compile-time constant that javac copies into the classes that read it, and changing a value
 * means recompiling those classes too. The class keeps no state and has no methods, so there is no
 * call order to respect. Several names share one value, such as -1 or 200, so code that compares
 * raw numbers cannot tell those names apart.
 */
package com.huawei.aod.testutils;

/**
 * No constructor is written, so Java supplies a public no-argument one; an instance can be created
 * but carries nothing, and members are read through the class name.
 */
public class Constants {
    public static final String EMPTY_STRING = "";
    public static final String RESOURCE_PACKAGE_NAME = "com.huawei.hdpartner";
    public static final int NUM_ONE = 1;
    public static final String VOIP_FLAG = "voip_";
    /**
     * -1 is what String.indexOf and List.indexOf return when nothing is found, so their results
     * can be compared with this directly.
     */
    public static final int INVALID_INDEX = -1;
    public static final int TOKEN_EXPIRE = 106;
    public static final String EXTRA_VMALL_URL = "extra_vmall_url";
    /**
     * Holds the same 200, the standard HTTP OK status, as HTTP_REQUEST_SUCCESS further down, so
     * either name compares equal to a successful response code.
     */
    public static final int HTTP_REQUEST_SUCESS = 200;
    /**
     * 201 is the standard HTTP Created status.
     */
    public static final int HTTP_CREAT_SUCESS = 201;
    public static final float HILINK_HIV_SUPPORT_64KB = 1.2f;
    public static final String LOCAL = "local";
    /**
     * The account states use 0 for the initial state, positive values 1 and 2 for login success
     * and login in progress, and a distinct negative value for each other state, so a sign check
     * separates the two groups.
     */
    public static final int HW_ACCOUNT_STATE_INIT = 0;
    public static final int HW_ACCOUNT_STATE_HMS_LOGIN_SUCCESS = 1;
    public static final int HW_ACCOUNT_STATE_HMS_LOGGING_IN = 2;
    public static final int HW_ACCOUNT_STATE_ST_CHECK_FAILD = -2;
    public static final int HW_ACCOUNT_STATE_NO_HW_ACCOUNT_APK = -4;
    public static final int HW_ACCOUNT_STATE_DUPLICATE_LOGIN = -6;
    public static final int HW_ACCOUNT_STATE_CLEAR_DATA = -8;
    public static final int HW_ACCOUNT_STATE_LOGOUT = -7;
    public static final int HW_ACCOUNT_STATE_PSW_CHANGED = -5;
    public static final int HW_ACCOUNT_FORCE_LOGIN = -9;
    /**
     * Shares -1 with INVALID_INDEX, NO_SCAN, VIDEO_CALL_TAB, NO_NETWORK and COMM_FAILED, so a
     * stored -1 alone does not show which of these was meant.
     */
    public static final int NO_CONNECTTION = -1;

    public static final String ROLE_OWNER = "owner";

    public static final int HTTP_REQUEST_SUCCESS = 200;
    public static final String UI_TYPE_PLUGIN = "PLUGIN";
    public static final String UI_TYPE_H5 = "H5";

    public static final String TYPE = "type";
    public static final String LOCALE = "locale";
    /**
     * CN and HK are uppercase and the language code bo is lowercase, the same cases that
     * java.util.Locale returns from getCountry and getLanguage.
     */
    public static final String LOCALE_COUNTRY_CN = "CN";
    public static final String LOCALE_COUNTRY_CN_LOWER = "cn";
    public static final String LOCALE_COUNTRY_HK = "HK";
    public static final String LOCALE_LANGUAGE_BO = "bo";
    public static final String COOKIES = "cookies";
    public static final String ADD_DEVICE_FROM_CONTROL_OFF = "from_tv_control_off";
    public static final String ADD_DEVICE_GUIDE_FROM = "add_device_guide_from";
    public static final String ROLE_FAMILY = "family";
    public static final String KEY_IS_USER_CHANGE = "is_user_change";
    /**
     * Lowercase text identical to what Boolean.toString gives; Boolean.parseBoolean reads it back
     * ignoring case and treats any other text as false.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    public static final int ERROR_CODE_AT_INVALID = 200201;
    public static final int HOME_NOT_EXIST = 201803;
    public static final String HOME_TITLE = "home_title";
    /**
     * Typed long, like FAST_DOUBLE_CLICK_DURATION, so it can be compared with long time values
     * without a cast.
     */
    public static final long MEE_TIME_CLICK_DURATION = 2500L;

    public static final int TAB_COUNT = 1;

    public static final int MEMBER_ALREADY_EXIXST = 205002;
    public static final int ROOM_NOT_EXIST = 202005;
    public static final String IS_NEED_SHOW_WELCOME_PAGE = "is_need_show_welcome_page";
    public static final String IS_FIRST_START_APP = "is_first_start_app";
    public static final String NPS_CONFIG_FILE = "NPS_CONFIG_FILE";
    public static final String NPS_PRIVACY = "nps_privacy";
    public static final String IS_SHOW_AGAIN = "isShowAgain";
    public static final String PARA_ACTIVESTATE = "activeState";


    public static final String KEY_HMS_PUSH_TOKEN = "push_token";
    public static final String HMS_GET_SIGN_IN_RESULT = "hms_get_sign_in_result";
    public static final String SERVICE_DENIAL = "service_denial";

    /**
     * Broadcast action strings are matched by their exact text, so a sender and any receiver
     * filter must use the same full value; the literal continues on the next line.
     */
    public static final String ACTION_SCANTYPE_CHANGED =
            "com.huawei.smarthome.SMART_SCANTYPE_CHANGED";
    /**
     * 401 is the standard HTTP Unauthorized status.
     */
    public static final int UNAUTHORIZED = 401;
    public static final String KEY_CURRENT_DEVICE_ID = "key_current_device_id";
    public static final String KEY_CURRENT_DEVICE_COMMID = "key_current_device_commid";
    public static final String KEY_CURRENT_DEVICE_UDID = "key_current_device_udid";
    public static final String KEY_DEVICE_ID_FROM_OHTER_APP = "key_device_id_from_ohter_app";
    public static final String VIBRATION = "vibration";
    public static final String SOUND_EFFECT = "sound_effect";
    public static final int DEVICE_IS_CONTROLING = -41;
    public static final String KEY_REMOTE_CONTROL_VIBRATE = "key_remote_control_vibrate";
    public static final String KEY_REMOTE_CONTROL_LOCK_SCREEN = "key_current_control_lock_screen";


    /**
     * The commercial cloud takes index 0 and the gray cloud index 1, giving two adjacent positions
     * for code that chooses between them by index.
     */
    public static final int GRAY_CLOUD_INDEX = 1;
    public static final int COMMERCIAL_CLOUD_INDEX = 0;
    /**
     * Negative, unlike HOME_TAB 0, DISCOVER_TAB 1 and MINE_TAB 2, so it lies outside the
     * non-negative tab positions.
     */
    public static final int VIDEO_CALL_TAB = -1;

    public static final int BI_REMOTE_ASSISTANCE = 1;
    public static final int BI_HOUSE_KEEPING = 2;
    public static final int BI_VIDEO_CALL = 3;

    public static final String PRIVATE_POLICY_INFO = "smarthome_privacy_statement";
    public static final String USER_AGREEMENT_INFO = "user_agreement";
    public static final String PRIVACY_INFORMATION = "privacy_information";
    public static final String SECURITY_INFORMATION = "security_information";
    public static final String OPEN_SOURCE_INFO = "openSource";

    public static final String COOKIES_INFO = "cookies";
    public static final String FORUM_KEY = "forum_key";
    public static final String SID_HWACCOUNT = "hwaccount";
    public static final String MODEL_KANT_350B = "KANT-350B";
    public static final String MODEL_KANT_350C = "KANT-350C";
    public static final String MODEL_KANT_359 = "KANT-359";
    public static final String MODEL_KANT_369 = "KANT-369";

    /**
     * Product ids are four-character strings compared as text, so leading zeros such as those in
     * 001T and 0072 are kept.
     */
    public static final String PRODID_SMART_SPEAKER = "001T";
    public static final String PRODID_HOME_VISION = "003V";
    public static final String PRODID_HOME_VISION_PLATO = "V001";
    public static final String PRODID_HOME_VISION_KANT = "V004";
    public static final String PRODID_HOME_VISION_HEGEL = "0072";

    public static final String PRODID_HOME_VISION_THAL = "V0A2";
    public static final String PRODID_HOME_VISION_FREG = "V0A4";
    public static final String PRODID_HOME_VISION_DESC_250 = "V0B2";
    public static final String PRODID_HOME_VISION_DESC_260 = "V0B3";
    public static final String PRODID_HOME_VISION_DESC_270 = "V0B4";
    public static final String PRODID_HOME_VISION_DESC_250S = "V0B5";
    public static final String PRODID_HOME_VISION_DESC_260S = "V0B6";
    public static final String PRODID_HOME_VISION_DESC_250SZ = "V0B7";
    public static final String PRODID_HOME_VISION_DESC_260SZ = "V0B8";
    public static final String PRODID_HOME_VISION_DESC_250SY = "V0B9";
    public static final String PRODID_HOME_VISION_DESC_260SY = "V0BA";
    public static final String PRODID_HOME_VISION_SOKR_790A = "V0B1";
    public static final String PRODID_HOME_VISION_LOK = "W001";

    public static final int DEFAULT_STYLE_ATTRIBUTE = 0;
    public static final int SMARTHOME_NOTICE_VERSION = 1006;
    public static final int CODE_STATUS_APP_UPDATE = 1008;
    public static final int DEFAULT_INI_HUNDRED = 100;
    public static final String JOIN_USER_EXPERIENCE = "join";
    /**
     * The anchored pattern reads, with no separators, a four-digit year, a month 01 to 12, a day
     * given as one digit 1 to 9, two digits starting 0, 1 or 2, or 30 or 31, a literal T, an hour,
     * a minute 00 to 59, a second 00 to 59 and a literal Z. For the hour, 19 matches the first
     * branch and 23 the second, while 24 matches neither. Doubled backslashes in the Java literal
     * leave one backslash before d for the regex engine.
     */
    public static final String TIME_FORMAT_STYLE = "^\\d{4}([0][1-9]|(1[0-2]))([1-9]|([012]\\d)|(3[01]))[T](([0-1]{1}[0-9]{1})|([2]{1}[0-3]{1}))([0-5]{1}[0-9]{1})(([0-5]{1}[0-9]{1}))[Z]$";
    public static final String SMARTHOME_NOTICE = "smarthome_notice";

    public static final String REMOTE_CONTROLLER_TYPE = "infrared";
    public static final String DEVICE_SSID_VERSION_ONE = "1";
    public static final String REMOTE_CONTROLLER_ICON = "com.huawei.android.remotecontroller.icon";
    public static final String LAUNCHER_FROM_SCREEN = "launcher_from_screen";

    /**
     * Equals Android's Build.VERSION_CODES.P, so a comparison with Build.VERSION.SDK_INT gives the
     * same result as using that constant.
     */
    public static final int VERSION_CODES_P = 28;
    public static final int GRID_MODLE_GIRD = 1;
    public static final int GRID_MODLE_CARD = 2;
    public static final int GRID_MODLE_NEW = 3;
    public static final String USER_REJECT_SERVICE = "user.reject.service";
    public static final String LANGUAGE_CONNECTOR_STRING = "-";

    /**
     * The scan results span -6 to 4 with each value used once, so every code maps back to exactly
     * one name.
     */
    public static final int NO_SCAN = -1;
    public static final int SCAN_AP_COAP = 0;
    public static final int SCAN_HILINK_NOT_REGESTER = 1;
    public static final int SCAN_HILINK_NOT_LOGIN = 4;
    public static final int SCAN_HILINK = 3;
    public static final int SCAN_OTHER_HILINK = -2;
    public static final int SCAN_NO_CONNECTTION = -3;
    public static final int SCAN_MOBILE = -4;
    public static final int SCAN_5G_WIFI = -5;
    public static final int SCAN_5G_HILINK_NOT_REGESTER = 2;
    public static final int SCAN_IOT_OR_MQTT_NOT_LOGIN = -6;

    public static final int REQUEST_CODE_FOR_CLUB_NOTICE = 3999;
    public static final int RESULT_CODE_FOR_CLUB_NOTICE_OK = 3997;
    public static final int RESULT_CODE_FOR_CLUB_NOTICE_CANCEL = 3998;
    /**
     * Repeats the 3999 of REQUEST_CODE_FOR_CLUB_NOTICE, so a code of 3999 compares equal to both
     * names.
     */
    public static final int RESULT_CODE_FOR_CLUB_NOTICE_REJECT = 3999;

    /**
     * Fully qualified class names kept as plain text, in the form Intent.setClassName accepts;
     * moving or renaming those classes does not change these strings.
     */
    public static final String DEVICE_SETTING_ACTIVITY = "com.huawei.hdpartner.activity.DeviceSettingActivity";
    public static final String MAIN_ACTIVITY = "com.huawei.hdpartner.activity.MainActivity";
    public static final String SET_LANGUAGE = "set_language";
    public static final String OPEN_RESOURCE_PERMISSION = "open_res_permission";
    public static final String LOG_REPORT_TO_DEVICE_FAILURE_KEY = "log_report_to_device_failure_key";

    public static final String PRIVACY_STATEMENT_ID = "10056";
    public static final String USER_AGREEMENT_ID = "168";
    /**
     * 4000 is one above the club notice codes 3997 to 3999, so it stays distinct from each of
     * them.
     */
    public static final int REQUEST_CODE_FOR_REJECT_CLUB_NOTICE = 4000;
    public static final String PRIVATE_POLICY_INFO_CLUB = "smarthome_privacy_statement_club";
    public static final String USER_AGREEMENT_INFO_CLUB = "user_agreement_club";

    public static final int DISCOVER_TAB = 1;
    public static final int MINE_TAB = 2;
    public static final String MINE_ACTIVITY = "com.huawei.hdpartner.launchersdkaddon.ui.activity.MineActivity";

    public static final String HOTLINE = "hotline";
    public static final String VMALL_USER_AGENT = "SmartPhone1.1";


    public static final int SHARE_NOT_TO_SELF = 100310032;

    public static final int HILINK_DONT_SUPPORT_64KB = -46;
    public static final int HILINK_DONT_SUPPORT_MANY = -47;
    public static final String HILINK_CSRF_EXPIRE = "com.huawei.smarthome.HILINK_CSRF_EXPIRE";

    public static final int COMM_CLOUDDEAL_ERROR = 9999;
    public static final int DEVICE_OFFLINE_ERRCODE = 11;
    public static final String BRIDGE = "020";
    /**
     * Connection types run 0 to 5 with no gaps or repeats; the mobile and Wi-Fi values 0 and 1 are
     * the same as TYPE_MOBILE and TYPE_WIFI at the end of the class.
     */
    public static final int CONNECTTION_MOBILE = 0;
    public static final int CONNECTTION_WIFI = 1;
    public static final int CONNECTTION_HILINK_NOT_CONFIGURE = 2;
    public static final int CONNECTTION_HILINK = 3;
    public static final int CONNECTTION_HILINK_NOT_REGISTER = 4;
    public static final int CONNECTTION_OTHER_HILINK = 5;
    public static final String ACTION_UP_AUTH_FAILD =
            "com.huawei.smarthome.UP_AUTH_FAILD";

    public static final String HILINK_LOGIN_ERR_REASON = "hilink_login_err_reason";

    public static final String MSG_OK = "OK";
    public static final String MSG_ERROR = "Error";

    public static final String ACTION_CONTROL_DEVICE_OFFLINE =
            "com.huawei.smarthome.permission.CONTROL_DEVICE_OFFLINE";
    /**
     * Differs from NETWORK_STATE_NO, which is -10, and from COMM_NO_NETWORK, which is -3, so these
     * no-network codes cannot stand in for each other.
     */
    public static final int NO_NETWORK = -1;

    public static final int NETWORK_STATE_NORMAL = 0;
    public static final int NETWORK_STATE_NO = -10;
    public static final int NETWORK_STATE_ERROR = -11;

    public static final String ACTION_BACKGROUND_NETWORK_CHANGE =
            "com.huawei.smarthome.ACTION_BACKGROUND_NETWORK_CHANGE";

    public static final int NETWORK_CLOUD = 0;
    public static final int NETWORK_CLOUD_HILINK = 1;
    public static final int NETWORK_HILINK = 2;
    /**
     * Nine-digit codes like this still fit in int, whose maximum is 2147483647.
     */
    public static final int REFRESH_TOKEN_EXPIRED = 400040002;

    public static final String KEY_HILINK_DEVICE_ENTITY = "key_hilink_device_entity";

    public static final String FLAVOR_BETA = "beta";
    public static final String FLAVOR_OVERSEA = "oversea";

    public static final int HOME_TAB = 0;
    /**
     * At 600 this is less than a quarter of MEE_TIME_CLICK_DURATION, which is 2500.
     */
    public static final long FAST_DOUBLE_CLICK_DURATION = 600L;

    /**
     * 10 is the capacity an ArrayList built without a size takes on its first add, and the 16
     * below is the default capacity of StringBuilder and HashMap; DEFAULT_CAPACITY further down
     * repeats 10.
     */
    public static final int DEFAULT_INITIAL_CAPACITY = 10;
    public static final int BUFFER_INITIAL_CAPACITY = 16;

    /**
     * COMM_SUCSESS further down also holds 0, so both names test the same outcome; the failure
     * codes are negative, with -1 for failed, -2 for timeout and -3 for no network.
     */
    public static final int COMM_SUCCESS = 0;
    public static final int COMM_TIMEOUT = -2;
    public static final int COMM_NO_NETWORK = -3;
    public static final int SHARE_NOT_FOUND_CLOUD_ACCOUNT = 100310036;

    /**
     * Defining string types
     */
    public static final String SIMPLE_DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * UTF-8 support is required on every Java platform, so Charset.forName accepts this name;
     * StandardCharsets.UTF_8 gives the same charset without the checked exception of the
     * name-based String.getBytes.
     */
    public static final String DEFAULT_CHARSET_NAME = "UTF-8";

    public static final int NOT_FOUND = 404;
    public static final int UP_AUTH_FAILED = 200259;
    public static final int COMM_SUCSESS = 0;
    public static final int COMM_FAILED = -1;
    public static final int DEVICE_IS_UPGRADING = -42;
    public static final int SHARE_NOT_FOUND_ACCOUNT = 100310040;
    public static final int SHARE_NOT_FOUND_ACCOUNT_FREQUENT_OPERATION = 100310038;
    public static final int DEVICE_DELETE_ERROR = 50921476;

    public static final int DEFAULT_INT_FOUR = 4;
    public static final int DEFAULT_INT_FIVE = 5;
    public static final int DEFAULT_INT_ZERO = 0;

    /**
      * the constant of HashCode
      */
    public static final int HASHCODE_CONSTANTS_INT = 31;

    /**
     * Constants no value requirements
     */
    public static final int DEFAULT_CAPACITY = 10;
    /**
     * Both this and the next value are 0, the same as DEFAULT_INT_ZERO and the default Java gives
     * an int field, so an int field that is never set already holds this value.
     */
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_INIT_VALUE = 0;
    public static final String SAFETY_TEST = "sec_detect";

    // Connection mode
    public static final int TYPE_WIFI = 1;
    /**
     * With TYPE_WIFI just above, these values match ConnectivityManager.TYPE_MOBILE and TYPE_WIFI
     * in Android.
     */
    public static final int TYPE_MOBILE = 0;
}
