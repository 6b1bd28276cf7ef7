/*
 * Maps integer feature types to boolean system-property keys and answers whether a feature should
 * be shown. It also provides view-styling helpers that act only on devices reporting one
 * screen-type system feature. isShow looks the type up in CUST_PROPS and reads the mapped
 * property, so an unknown type or an unset property yields true. The screen-type check runs once,
 * when the class is initialised, and its cached result gates each styling helper. On other devices
 * those helpers return at once and leave the view untouched. All members are static and the
 * constructor is private, so the class is used without instances.
 */
package com.huawei.aod.testutils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.app.PackageManagerEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CustUtils
 */
public class CustUtils {
    /**
     * type show huawei id
     */
    public static final int TYPE_SHOW_HUAWEI_ID = 0;

    /**
     * type support color temperature
     */
    public static final int TYPE_SUPPORT_COLOR_TEMPERATURE = 1;

    /**
     * type show sleep
     */
    public static final int TYPE_SHOW_SLEEP = 2;

    /**
     * type show dark mode
     */
    public static final int TYPE_SHOW_DARK_MODE = 3;

    /**
     * type support volume ring
     */
    public static final int TYPE_SUPPORT_VOLUME_RING = 4;

    /**
     * type support volume alarm
     */
    public static final int TYPE_SUPPORT_VOLUME_ALARM = 5;

    /**
     * type support volume call
     */
    public static final int TYPE_SUPPORT_VOLUME_CALL = 6;

    /**
     * type support volume assist
     */
    public static final int TYPE_SUPPORT_VOLUME_ASSIST = 7;

    /**
     * type support volume media
     */
    public static final int TYPE_SUPPORT_VOLUME_MEDIA = 9;

    /**
     * type select default volume
     */
    public static final int TYPE_SELECT_DEFAULT_VOLUME = 10;

    /**
     * type support do not disturb
     */
    public static final int TYPE_SUPPORT_DO_NOT_DISTURB = 11;

    /**
     * type support keypad sound
     */
    public static final int TYPE_SUPPORT_KEYPAD_SOUND = 12;

    /**
     * type show default app
     */
    public static final int TYPE_SHOW_DEFAULT_APP = 13;

    /**
     * type show external app settings
     */
    public static final int TYPE_SHOW_EXTERNAL_APP_SETTINGS = 14;

    /**
     * type show storage
     */
    public static final int TYPE_SHOW_STORAGE = 15;

    /**
     * type show app lock
     */
    public static final int TYPE_SHOW_APP_LOCK = 16;

    /**
     * type support pin screen
     */
    public static final int TYPE_SUPPORT_PIN_SCREEN = 17;

    /**
     * type support scheduled power on & off
     */
    public static final int TYPE_SUPPORT_SCHEDULED_POWER_ON_OFF = 18;

    /**
     * type show account
     */
    public static final int TYPE_SHOW_ACCOUNT = 19;

    /**
     * type show double clock
     */
    public static final int TYPE_SHOW_DOUBLE_CLOCKS = 20;

    /**
     * type show home city
     */
    public static final int TYPE_SHOW_HOME_CITY = 21;

    /**
     * type show privacy space
     */
    public static final int TYPE_SHOW_PRIVACY_SPACE = 22;

    /**
     * type show manual tips
     */
    public static final int TYPE_SHOW_MANUAL_TIPS = 23;

    /**
     * type show file strong box
     */
    public static final int TYPE_SHOW_FILE_STRONGBOX = 24;

    /**
     * type show search
     */
    public static final int TYPE_SHOW_SEARCH = 25;

    /**
     * type show theme
     */
    public static final int TYPE_SHOW_THEME = 26;

    /**
     * type show launcher mode
     */
    public static final int TYPE_SHOW_LAUNCHER_MODE = 27;

    /**
     * type show flow manager
     */
    public static final int TYPE_SHOW_FLOW_MANAGER = 28;

    /**
     * type show eyes protection
     */
    public static final int TYPE_SHOW_EYES_PROTECTION = 29;

    /**
     * type show operator name
     */
    public static final int TYPE_SHOW_OPERATOR_NAME = 30;

    /**
     * type show secure lock settings
     */
    public static final int TYPE_SHOW_SECURE_LOCK_SETTINGS = 31;

    /**
     * type show theme icon
     */
    public static final int TYPE_SHOW_THEME_ICON = 32;

    /**
     * show accessibility
     */
    public static final int TYPE_SHOW_ACCESSIBILITY = 33;

    /**
     * type support notification ringtone
     */
    public static final int TYPE_SUPPORT_NOTIFICATION_RINGTONE = 34;

    /**
     * support persion hot spot
     */
    public static final int TYPE_SUPPORT_PERSON_HOT_SPOT = 35;

    /**
     * show elder care mode
     */
    public static final int TYPE_SHOW_ELDER_CARE = 36;

    /**
     * huawei wallet
     */
    public static final String PACKAGE_NAME_HW_WALLET = "com.huawei.wallet";

    /**
     * software remove apk packageName list
     */
    public static final List<String> REMOVE_APP_PACKAGE_NAMES = new ArrayList<String>() {
        {
            // Plain package-name strings kept in insertion order. The list is built by an
            // anonymous ArrayList subclass's instance initializer and is public and not wrapped as
            // unmodifiable, so a caller that adds or removes entries changes it for every other
            // user of the class.
            add("com.huawei.notepad");
            add("com.android.email");
            add("com.android.phone");
            add("com.huawei.email");
            add("com.huawei.himovie");
            add("com.huawei.contacts");
            add("com.huawei.calendar");
            add("com.huawei.systemmanager");
            add("com.huawei.photos");
            add("com.android.mms");
            add("com.huawei.music");
        }
    };

    private static final String TAG = CustUtils.class.getSimpleName();

    /**
     * Initial capacity handed to the CUST_PROPS HashMap. It equals the number of entries put there
     * (types 0 to 7 and 9 to 36), but it is only a sizing hint and does not cap the map.
     */
    private static final int CUST_PROPS_COUNT = 36;
    /**
     * Property keys reached only through CUST_PROPS. Each names a boolean system property, and
     * when a property is absent the matching feature counts as shown. Changing a key string
     * changes which property a device must set to hide the feature.
     */
    private static final String KEY_SHOW_HUAWEI_ID = "hw_mc.settings.show_huawei_id";
    private static final String KEY_SUPPORT_COLOR_TEMPERATURE = "hw_mc.settings.support_color_temperature";
    private static final String KEY_SHOW_SLEEP = "hw_mc.settings.show_sleep";
    private static final String KEY_SHOW_DARK_MODE = "hw_mc.settings.show_dark_mode";
    private static final String KEY_SHOW_VOLUME_RING = "hw_mc.settings.support_volume_ring";
    private static final String KEY_SHOW_VOLUME_ALARM = "hw_mc.settings.support_volume_alarm";
    private static final String KEY_SHOW_VOLUME_CALL = "hw_mc.settings.support_volume_call";
    private static final String KEY_SHOW_VOLUME_ASSIST = "hw_mc.settings.support_volume_assist";
    private static final String KEY_SHOW_VOLUME_MEDIA = "hw_mc.settings.support_volume_media";
    private static final String KEY_SELECT_DEFAULT_VOLUME = "hw_mc.settings.select_default_volume";
    private static final String KEY_SUPPORT_DO_NOT_DISTURB = "hw_mc.settings.support_do_not_disturb";
    private static final String KEY_SUPPORT_KEYPAD_SOUND = "hw_mc.settings.support_keypad_sound";
    private static final String KEY_SHOW_DEFAULT_APP = "hw_mc.settings.show_default_app";
    private static final String KEY_SHOW_EXTERNAL_APP_SETTINGS = "hw_mc.settings.show_external_app_settings";
    private static final String KEY_SHOW_STORAGE = "hw_mc.settings.show_storage";
    private static final String KEY_SHOW_APP_LOCK = "hw_mc.settings.show_app_lock";
    private static final String KEY_SUPPORT_PIN_SCREEN = "hw_mc.settings.support_pin_screen";
    private static final String KEY_SUPPORT_SCHEDULED_POWER_ON_OFF = "hw_mc.settings.support_scheduled_power_on_off";
    private static final String KEY_SHOW_ACCOUNT = "hw_mc.settings.show_account";
    private static final String KEY_SHOW_DOUBLE_CLOCKS = "hw_mc.settings.show_double_clocks";
    private static final String KEY_SHOW_HOME_CITY = "hw_mc.settings.show_home_city";
    private static final String KEY_SHOW_PRIVACY_SPACE = "hw_mc.settings.show_privacy_space";
    private static final String KEY_SHOW_MANUAL_TIPS = "hw_mc.settings.show_manual_tips";
    private static final String KEY_SHOW_FILE_STRONGBOX = "hw_mc.settings.show_file_strongbox";
    private static final String KEY_SHOW_SEARCH = "hw_mc.settings.support_search";
    private static final String KEY_SHOW_THEME = "hw_mc.settings.show_theme";
    private static final String KEY_SHOW_LAUNCHER_MODE = "hw_mc.settings.show_launcher_mode";
    private static final String KEY_SHOW_FLOW_MANAGER = "hw_mc.settings.show_flow_manager";
    private static final String KEY_SHOW_EYES_PROTECTION = "hw_mc.settings.show_eyes_protection";
    private static final String KEY_SHOW_OPERATOR_NAME = "hw_mc.settings.show_operator_name";
    private static final String KEY_SHOW_SECURE_LOCK_SETTINGS = "hw_mc.settings.show_secure_lock_settings";
    private static final String KEY_SHOW_THEME_ICON = "hw_mc.settings.show_theme_icon";
    private static final String KEY_SHOW_ACCESSIBILITY = "hw_mc.settings.show_accessibility";
    private static final String KEY_SUPPORT_NOTIFICATION_RINGTONE = "hw_mc.settings.support_notification_ringtone";
    private static final String KEY_SUPPORT_PERSON_SPOT_POT = "hw_mc.settings.support_person_hot_spot";
    private static final String KEY_SHOW_ELDER_CARE = "hw_mc.settings.show_elder_care";

    /**
     * Lookup from each TYPE_ constant to its property key, filled once in an anonymous HashMap
     * subclass initializer. isShow treats any int not found here as shown without reading a
     * property. No entry exists for 8, so isShow(8) returns true. A new type needs both a constant
     * and a put here; without the put its property is never read.
     */
    private static final Map<Integer, String> CUST_PROPS = new HashMap<Integer, String>(CUST_PROPS_COUNT) {
        {
            put(TYPE_SHOW_HUAWEI_ID, KEY_SHOW_HUAWEI_ID);
            put(TYPE_SUPPORT_COLOR_TEMPERATURE, KEY_SUPPORT_COLOR_TEMPERATURE);
            put(TYPE_SHOW_SLEEP, KEY_SHOW_SLEEP);
            put(TYPE_SHOW_DARK_MODE, KEY_SHOW_DARK_MODE);
            put(TYPE_SUPPORT_VOLUME_RING, KEY_SHOW_VOLUME_RING);
            put(TYPE_SUPPORT_VOLUME_ALARM, KEY_SHOW_VOLUME_ALARM);
            put(TYPE_SUPPORT_VOLUME_CALL, KEY_SHOW_VOLUME_CALL);
            put(TYPE_SUPPORT_VOLUME_ASSIST, KEY_SHOW_VOLUME_ASSIST);
            put(TYPE_SUPPORT_VOLUME_MEDIA, KEY_SHOW_VOLUME_MEDIA);
            put(TYPE_SELECT_DEFAULT_VOLUME, KEY_SELECT_DEFAULT_VOLUME);
            put(TYPE_SUPPORT_DO_NOT_DISTURB, KEY_SUPPORT_DO_NOT_DISTURB);
            put(TYPE_SUPPORT_KEYPAD_SOUND, KEY_SUPPORT_KEYPAD_SOUND);
            put(TYPE_SHOW_DEFAULT_APP, KEY_SHOW_DEFAULT_APP);
            put(TYPE_SHOW_EXTERNAL_APP_SETTINGS, KEY_SHOW_EXTERNAL_APP_SETTINGS);
            put(TYPE_SHOW_STORAGE, KEY_SHOW_STORAGE);
            put(TYPE_SHOW_APP_LOCK, KEY_SHOW_APP_LOCK);
            put(TYPE_SUPPORT_PIN_SCREEN, KEY_SUPPORT_PIN_SCREEN);
            put(TYPE_SUPPORT_SCHEDULED_POWER_ON_OFF, KEY_SUPPORT_SCHEDULED_POWER_ON_OFF);
            put(TYPE_SHOW_ACCOUNT, KEY_SHOW_ACCOUNT);
            put(TYPE_SHOW_DOUBLE_CLOCKS, KEY_SHOW_DOUBLE_CLOCKS);
            put(TYPE_SHOW_HOME_CITY, KEY_SHOW_HOME_CITY);
            put(TYPE_SHOW_PRIVACY_SPACE, KEY_SHOW_PRIVACY_SPACE);
            put(TYPE_SHOW_MANUAL_TIPS, KEY_SHOW_MANUAL_TIPS);
            put(TYPE_SHOW_FILE_STRONGBOX, KEY_SHOW_FILE_STRONGBOX);
            put(TYPE_SHOW_SEARCH, KEY_SHOW_SEARCH);
            put(TYPE_SHOW_THEME, KEY_SHOW_THEME);
            put(TYPE_SHOW_LAUNCHER_MODE, KEY_SHOW_LAUNCHER_MODE);
            put(TYPE_SHOW_FLOW_MANAGER, KEY_SHOW_FLOW_MANAGER);
            put(TYPE_SHOW_EYES_PROTECTION, KEY_SHOW_EYES_PROTECTION);
            put(TYPE_SHOW_OPERATOR_NAME, KEY_SHOW_OPERATOR_NAME);
            put(TYPE_SHOW_SECURE_LOCK_SETTINGS, KEY_SHOW_SECURE_LOCK_SETTINGS);
            put(TYPE_SHOW_THEME_ICON, KEY_SHOW_THEME_ICON);
            put(TYPE_SHOW_ACCESSIBILITY, KEY_SHOW_ACCESSIBILITY);
            put(TYPE_SUPPORT_NOTIFICATION_RINGTONE, KEY_SUPPORT_NOTIFICATION_RINGTONE);
            put(TYPE_SUPPORT_PERSON_HOT_SPOT, KEY_SUPPORT_PERSON_SPOT_POT);
            put(TYPE_SHOW_ELDER_CARE, KEY_SHOW_ELDER_CARE);
        }
    };

    /**
     * Result isShow gives both for types missing from CUST_PROPS and as the fallback when the
     * mapped property is unset.
     */
    private static final boolean SHOW = true;
    private static final int SUPPORT_LCD_SCREEN = 0;
    /**
     * Border kinds accepted by addBlackBorder. Any other value, including 0, leaves the view's
     * background as it was.
     */
    public static final int BLACK_BORDER_TYPE_BUTTON = 90000;
    public static final int BLACK_BORDER_TYPE_SEARCH_VIEW = 90001;
    public static final int BLACK_BORDER_TYPE_EDIT_TEXT = 90002;
    public static final int BLACK_BORDER_TYPE_CARD = 90003;
    /**
     * An alpha of 1.0 is fully opaque. setTextFullyNotTransparent applies it to remove any
     * translucency the view had.
     */
    public static final float TEXT_ALPHA_SMART_BOOK = 1.0f;

    /**
     * Evaluated once during class initialisation, so the answer stays fixed for the life of the
     * process. Every styling helper below reads this cached value through isSmartScreen.
     */
    private static final boolean IS_SMART_SCREEN = PackageManagerEx
        .hasHwSystemFeature("com.huawei.hardware.screen.type.eink");
    /**
     * Read once at class initialisation, with SHOW as the fallback when the property is unset.
     */
    private static final boolean IS_SHOW_NEVER_SLEEP = SystemPropertiesEx.getBoolean("hw_mc.settings.show_never_sleep",
        SHOW);

    /**
     * Private so the class cannot be instantiated; callers use the static members only.
     */
    private CustUtils() {
    }

    /**
     * whether to show, read from property
     *
     * @param isType int
     * @return boolean
     */
    public static boolean isShow(int isType) {
        // Unknown types return SHOW before any property read, e.g. isShow(8) and isShow(-1) both
        // give true.
        if (!CUST_PROPS.containsKey(isType)) {
            return SHOW;
        }
        // Reads the mapped boolean property. For example, TYPE_SHOW_SLEEP reads
        // hw_mc.settings.show_sleep. When that property is unset the result is SHOW, so a feature
        // is hidden only when its property is set to a value read as false.
        return SystemPropertiesEx.getBoolean(CUST_PROPS.get(isType), SHOW);
    }

    /**
     * wheter smart screen enabled
     *
     * @return boolean
     */
    public static boolean isSmartScreen() {
        // Returns the value cached at class initialisation; the system feature is not queried
        // again here.
        return IS_SMART_SCREEN;
    }

    /**
     * color of preference arrow
     *
     * @param imageView image View
     */
    public static void setPreferenceArrowResource(ImageView imageView) {
        // Same gate as every helper in this class. Off the matching screen type, the arrow keeps
        // whatever drawable it already had.
        if (!isSmartScreen()) {
            return;
        }

        if (imageView != null) {
            Resources resources = imageView.getContext().getResources();
            // Loads the drawable through the image view's own context resources, so the caller
            // does not pass a Context. The drawable id is the same one used for the edit text
            // background and the button border.
            imageView.setImageDrawable(resources.getDrawable(R.drawable.astronaut_0));
        }
    }

    /**
     * set text fully not transparent
     *
     * @param textView TextView
     */
    public static void setTextFullyNotTransparent(TextView textView) {
        if (!isSmartScreen()) {
            return;
        }

        if (textView != null) {
            // View.setAlpha affects the whole view, background included, not only the text colour.
            textView.setAlpha(TEXT_ALPHA_SMART_BOOK);
        }
    }

    /**
     * set text color black
     *
     * @param textView TextView
     */
    public static void setTextColorBlack(TextView textView) {
        if (!isSmartScreen()) {
            return;
        }

        if (textView != null) {
            // setTextColor(int) installs a single colour for every state, replacing any colour
            // state list, so pressed or disabled text also renders black.
            textView.setTextColor(Color.BLACK);
        }
    }

    /**
     * set edit text color
     *
     * @param editText EditText
     */
    public static void setEditTextPressColor(EditText editText) {
        if (!isSmartScreen()) {
            return;
        }

        if (editText != null) {
            // Replaces the edit text's whole background with the same drawable id used for the
            // preference arrow and BLACK_BORDER_TYPE_BUTTON.
            editText.setBackgroundResource(R.drawable.astronaut_0);
        }
    }

    /**
     * add black border
     *
     * @param context    Context
     * @param view       View
     * @param borderType int
     */
    public static void addBlackBorder(Context context, View view, int borderType) {
        if (!isSmartScreen()) {
            return;
        }

        // Both arguments must be non-null; otherwise the call does nothing and raises no error.
        if (view != null && context != null) {
            // Zero is never a valid Android resource id, so it serves as the no-match marker for
            // the switch below.
            int drawableResourceId = 0;
            switch (borderType) {
                case BLACK_BORDER_TYPE_BUTTON:
                    drawableResourceId = R.drawable.astronaut_0;
                    break;
                case BLACK_BORDER_TYPE_SEARCH_VIEW:
                    drawableResourceId = R.drawable.astronaut_1;
                    break;
                case BLACK_BORDER_TYPE_EDIT_TEXT:
                    drawableResourceId = R.drawable.astronaut_2;
                    break;
                case BLACK_BORDER_TYPE_CARD:
                    drawableResourceId = R.drawable.astronaut_3;
                    break;
                default:
                    break;
            }
            // An unrecognised borderType, e.g. 90004, leaves drawableResourceId at 0. Returning
            // here avoids calling getDrawable with id 0, which would throw
            // Resources.NotFoundException.
            if (drawableResourceId == 0) {
                return;
            }
            // The drawable is resolved through the passed context and its theme, not through the
            // view's own context.
            view.setBackground(context.getDrawable(drawableResourceId));
        }
    }

    /**
     * set edit text hint color gray
     *
     * @param editText EditText
     */
    public static void setEditTextHintColorGray(EditText editText) {
        if (!isSmartScreen()) {
            return;
        }
        // A null edit text is ignored rather than raising an exception, matching the other
        // helpers.
        if (null == editText) {
            return;
        }
        Resources resources = editText.getResources();
        if (null == resources) {
            return;
        }
        // Resolves one colour value from the edit text's resources. setHintTextColor(int) then
        // applies it to the hint in every state.
        int hintTextColor = resources.getColor(R.color.id_fa_color_alert);
        editText.setHintTextColor(hintTextColor);
    }

    /**
     * set text view hint color gray
     *
     * @param textView TextView
     */
    public static void setTextViewHintColorGray(TextView textView) {
        if (!isSmartScreen()) {
            return;
        }
        // A null text view is ignored, and so is a view whose getResources returns null.
        if (null == textView) {
            return;
        }
        Resources resources = textView.getResources();
        if (null == resources) {
            return;
        }
        // Uses a different colour resource from setEditTextHintColorGray, so hints in plain text
        // views and in edit texts can differ.
        int hintTextColor = resources.getColor(R.color.id_fa_color_activated_dark);
        textView.setHintTextColor(hintTextColor);
    }
}
