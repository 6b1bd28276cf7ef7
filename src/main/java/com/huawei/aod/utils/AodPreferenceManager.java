/*
 * Singleton that turns a chosen always-on-display clock theme into stored configuration. A theme
 * can come from a downloaded archive, a preset super-wallpaper style, an MDM policy or a vmall
 * preset, and each becomes an HwThemeInfo. For downloaded themes, parseOnThemeStyle unzips the
 * archive under USER_DIR for user 0 and reads theme.xml with a pull parser through parseXml and
 * parseAttributes. It then checks the clock type against device flags, fills the digit or analog
 * resource-name lists and caches the result in the static sHwThemeInfoList. The apply paths write
 * through setSharePreferences, which fills a HwAodResProviderClient editor, increments the
 * aod_theme_version counter read by initialize, reinitialises AodThemeManager and then saves
 * animation resources. Most entry points do nothing unless the current user is 0.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Xml;

import com.huawei.aod.AodThemeManager;
import com.huawei.aod.artsignatures.utils.ArtSignatureImageUtils;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.AodOnlineThemeUtil;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import com.huawei.aod.ui.widget.ConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 管理AOD主题的存储、解析与应用
 */
public class AodPreferenceManager {
    /**
     * 当前主题在适配列表里面的位置ID
     */
    public static final String ADAPTERITEM_POSITION_ID = "adapteritem_position_id";

    /**
     * 已经恢复到默认主题
     */
    public static final int ALREADY_REFRESHED_TO_DEFAULT_THEME_MODE = 1;

    /**
     * 模拟字体颜色
     */
    private static final String ANALOG_COLOR = "analog_color";

    /**
     * 指针模式-双时钟资源名称
     */
    private static final String ANALOG_DUAL_RES = "analog_dual_res";

    /**
     * 指针模式-单时钟资源名称
     */
    private static final String ANALOG_SINGLE_RES = "analog_single_res";

    /**
     * 背景/前景图形是否存在动画
     */
    private static final String ANIMATIONABLE = "animationable";

    /**
     * 动画时长
     */
    public static final String ANIMATION_DURATION = "animation_duration";

    /**
     * 动画帧数
     */
    public static final String ANIMATION_NUM = "animation_num";

    /**
     * 动画帧数-上部分
     */
    public static final String ANIMATION_NUM_UP = "animation_num_up";

    /**
     * 动画资源
     */
    public static final String ANIMATION_RES = "animation_res";

    /**
     * 动画资源-上部分
     */
    public static final String ANIMATION_RES_UP = "animation_res_up";

    /**
     * 动画帧数
     */
    private static final String ANIM_NUM = "anim_num";

    /**
     * 动画帧数,上部分
     */
    private static final String ANIM_NUM_UP = "anim_num_up";

    /**
     * 动画资源
     */
    private static final String ANIM_RES = "anim_res";

    /**
     * 动画资源-上部分
     */
    private static final String ANIM_RES_UP = "anim_res_up";

    /**
     * 是否支持动画
     */
    public static final String AOD_ANIMATIONABLE = "aod_animationable";

    /**
     * 当前主题是否支持动画-否
     */
    public static final int AOD_ANIMATIONABLE_DISABLE = 0;

    /**
     * 当前主题是否支持动画-是
     */
    public static final int AOD_ANIMATIONABLE_ENABLE = 1;

    /**
     * 默认时钟样式值
     */
    public static final int AOD_CLOCK_DEFAULT = -1;

    /**
     * 云端下载的表盘
     */
    public static final int AOD_CLOCK_ONLINE = 0;

    /**
     * 预置的表盘
     */
    public static final int AOD_CLOCK_PRESET = 1;

    /**
     * 记录当前显示模式
     */
    public static final String AOD_CURRENT_DISPLAY_MODE = "aod_current_display_mode";

    /**
     * 记录当前屏幕方向
     */
    public static final String AOD_CURRENT_ORIENTATION = "aod_current_orientation";

    /**
     * 数字模式-背景图片资源名称
     */
    private static final String AOD_PATTERN_BG_RES = "digit_bg";

    /**
     * 主题模式标记
     */
    public static final String AOD_THEME_MODE = "aod_theme_mode";

    /**
     * 白天默认一种壁纸
     */
    public static final String A_DREAM_DEFAULT = "default";

    /**
     * a dream固定名称，用于区分
     */
    public static final String A_DREAM_DISTINGUISH = "adream";

    /**
     * XML中a dream的名称属性
     */
    public static final String A_DREAM_NAME = "name";

    /**
     * 夜晚默认一种壁纸
     */
    public static final String A_NIGHT_DREAM_DEFAULT = "nightDefault";

    /**
     * 主题备份解压路径
     */
    private static final String BACKUP_DIR = "com.huawei.aod/backuptheme/";

    /**
     * 背景图片标识
     */
    public static final String BG_NAME = "bgName";

    /**
     * 背景position偏移量
     */
    private static final String BG_OFFSET = "bgOffset";

    /**
     * 背景图区域位置
     */
    private static final String BG_VIEW_LOCATION = "pattern_bg_view_rect";

    /**
     * bitmap长度
     */
    public static final String BITMAP_LENGTH = "bitmap_length";

    /**
     * 动画帧所占用内存大小
     */
    public static final String BYTE_COUNT = "bitmap_byte_count";

    /**
     * 动画帧所占用内存大小-下部分
     */
    public static final String BYTE_COUNT_DUAL = "bitmap_byte_count_dual";

    /**
     * 动画帧所占用内存大小-上部分
     */
    public static final String BYTE_COUNT_UP = "bitmap_byte_count_up";

    /**
     * 裁剪起始索引
     */
    public static final String CLIP_START_INDEX = "clip_start_index";

    /**
     * 是否预置主题
     */
    public static final String CLOCK_PRESETED = "preseted";

    /**
     * 时钟大小
     */
    private static final String CLOCK_SIZE = "clock_size";

    /**
     * XML文件clock类型标识
     */
    public static final String CLOCK_STYLE = "style";

    /**
     * 主题的名字，即资源文件的存放名称
     */
    private static final String CLOCK_STYLE_NAME = "name";

    /**
     * 日期左边位置
     */
    public static final String DATE_LEFT = "date_left";

    /**
     * 日期顶部位置
     */
    public static final String DATE_TOP = "date_top";

    /**
     * 白天默认资源名称
     */
    public static final String DEFAULT_A_DAY_DREAM_RESOURCES = "enjoyFlowers";

    /**
     * 夜晚默认的资源名称
     */
    public static final String DEFAULT_A_NIGHT_DREAM_RESOURCES = "moon";

    /**
     * 数字模式-双图时钟资源名称
     */
    private static final String DIGIT_DUAL_RES = "digit_dual_res";

    /**
     * 数字模式-单图时钟资源名称
     */
    private static final String DIGIT_SINGLE_RES = "digit_single_res";

    /**
     * 禁用更换动态表盘标识
     */
    public static final String DISABLED_CHANGE_STYLE = "disabled_changeStyle";

    /**
     * 资源下载目录
     */
    private static final String DOWNLOAD_DIR = "com.huawei.aod/downloadtheme/";

    /**
     * 表盘高度
     */
    public static final String DRAWABLE_HEIGHT = "drawable_height";

    /**
     * 表盘高度-上半部分
     */
    public static final String DRAWABLE_HEIGHT_UP = "drawable_height_up";

    /**
     * 表盘宽度
     */
    public static final String DRAWABLE_WIDTH = "drawable_width";

    /**
     * 表盘宽度-上半部分
     */
    public static final String DRAWABLE_WIDTH_UP = "drawable_width_up";

    /**
     * 动画时长
     */
    private static final String DREAM_DURATION = "dreamDuration";

    /**
     * 数字模式下，双图模式-冒号名称
     */
    private static final String DUAL_COLON_NAME = "dual_colon";

    /**
     * 数字模式下，双图模式-数字0名称
     */
    private static final String DUAL_DIGITAL_0_NAME = "dual_number_0";

    /**
     * 数字模式下，双图模式-数字1名称
     */
    private static final String DUAL_DIGITAL_1_NAME = "dual_number_1";

    /**
     * 数字模式下，双图模式-数字2名称
     */
    private static final String DUAL_DIGITAL_2_NAME = "dual_number_2";

    /**
     * 数字模式下，双图模式-数字3名称
     */
    private static final String DUAL_DIGITAL_3_NAME = "dual_number_3";

    /**
     * 数字模式下，双图模式-数字4名称
     */
    private static final String DUAL_DIGITAL_4_NAME = "dual_number_4";

    /**
     * 数字模式下，双图模式-数字5名称
     */
    private static final String DUAL_DIGITAL_5_NAME = "dual_number_5";

    /**
     * 数字模式下，双图模式-数字6名称
     */
    private static final String DUAL_DIGITAL_6_NAME = "dual_number_6";

    /**
     * 数字模式下，双图模式-数字7名称
     */
    private static final String DUAL_DIGITAL_7_NAME = "dual_number_7";

    /**
     * 数字模式下，双图模式-数字8名称
     */
    private static final String DUAL_DIGITAL_8_NAME = "dual_number_8";

    /**
     * 数字模式下，双图模式-数字9名称
     */
    private static final String DUAL_DIGITAL_9_NAME = "dual_number_9";

    /**
     * 图片高度
     */
    public static final String DYNAMIC_PIC_HEIGHT = "dynamic_pic_height";

    /**
     * 节假日主题名称
     */
    public static final String FESTIVAL_NAME = "festival_name";

    /**
     * a dream 手电筒资源名称
     */
    public static final String FLASHLIGHT_A_DREAM_RESOURCES = "flashlight";

    /**
     * Folded screen display type
     */
    public static final String FOLD_SCREEN_DISPLAY_MODE = "fold_screen_display_mode";

    /**
     * 字体颜色
     */
    private static final String FONT_COLOR = "font_color";

    /**
     * 标识恢复到默认主题的模式
     */
    public static final String FRESH_TO_DEFAULT_THEME_MODE = "fresh_to_default_theme_mode";

    /**
     * full screen follow theme type
     */
    public static final String FULLSCREEN_FOLLOW_THEME_TYPE = "fullscreen_follow_theme_type";

    /**
     * 全屏跟随壁纸显示样式设置
     */
    public static final String FULLSCREEN_FOLLOW_UNLOCK_WALLPAPER_TYPE = "fullscreen_follow_unlock_wallpaper_type";

    /**
     * 全屏显示样式
     */
    public static final String FULL_SCREEN_DISPLAY_STYLE = "fullscreen_display_style";

    /**
     * xml里面的属性，是否有秒针
     */
    private static final String HAS_SECOND = "hassecond";

    /**
     * 高度
     */
    private static final String HEIGHT = "height";

    /**
     * 自定义时钟-背景色
     */
    private static final String HWTHEME_BACKGROUND = "background";

    /**
     * 自定义时钟-字体颜色
     */
    private static final String HWTHEME_FONT_COLOR = "fontcolor";

    /**
     * 自定义时钟-前景色
     */
    private static final String HWTHEME_FOREGROUND = "foreground";

    /**
     * 时钟类型
     */
    public static final String HWTHEME_STYLE = "style";

    /**
     * 自定义时钟-时间颜色
     */
    private static final String HWTHEME_TIME_COLOR = "timecolor";

    /**
     * 数字,指针的样式区分
     */
    private static final String HWTHEME_TYPE = "clock";

    /**
     * 未知的在线时钟样式
     */
    public static final String HWTHEME_UNKNOWN_CLOCK_STYLE = "OnlineDefaultClock";

    /**
     * 是否互动样式
     */
    public static final String INTERACT_STYLE = "interact_style";

    /**
     * 是否支持动画
     */
    public static final String IS_ANIMATIONABLE = "is_animationable";

    /**
     * xml属性，是否互动样式
     */
    private static final String IS_INTERACT = "isInteract";

    /**
     * 标识锁屏幕的动画状态
     */
    public static final String IS_LEM_OUTER_INTERACTIVE = "is_lem_outer_interactive";

    /**
     * 标记管控策略是否生效
     */
    public static final String IS_MDM_POLICY_ENABLE = "is_mdm_enable";

    /**
     * 超级壁纸的图片缩放标志位
     */
    public static final String KEY_WALLPAPER_SCALE = "wallpaper_scale";

    /**
     * 标识锁屏幕的动画帧数
     */
    public static final String LEM_ANIMATION_NUM = "lem_animation_num";

    /**
     * 标识锁屏幕的动画资源
     */
    public static final String LEM_ANIMATION_RES = "lem_animation_res";

    /**
     * 标识锁屏幕的动画所占内存
     */
    public static final String LEM_BYTE_COUNT = "lem_bitmap_byte_count";

    /**
     * 标识锁屏幕的动画资源是否可播放
     */
    public static final String LEM_IS_ANIMATIONABLE = "lem_is_animationable";

    /**
     * 记录长曝光主题当前的显示模式
     */
    public static final String LONG_TAKE_CURRENT_DISPLAY_MODE = "long_take_current_display_mode";

    /**
     * 长曝光类型主题的水印样式
     */
    public static final String LONG_TAKE_DECOR = "long_take_decor";

    /**
     * 杂志锁屏类型
     */
    private static final String MAGAZINE_TYPE = "magazine_type";

    /**
     * 未恢复到默认主题
     */
    public static final int NOT_REFRESHED_TO_DEFAULT_THEME_MODE = 0;

    /**
     * 预置在云端的标识
     */
    public static final String PRESET_ON_CLOUD = "pre_on_cloud";

    /**
     * 预置主题,双图模式-冒号名称
     */
    private static final String PRE_DUAL_COLON_NAME = "pre_dual_colon";

    /**
     * 预置主题,双图模式-数字0名称
     */
    private static final String PRE_DUAL_DIGITAL_0_NAME = "pre_dual_number_0";

    /**
     * 预置主题,双图模式-数字1名称
     */
    private static final String PRE_DUAL_DIGITAL_1_NAME = "pre_dual_number_1";

    /**
     * 预置主题,双图模式-数字2名称
     */
    private static final String PRE_DUAL_DIGITAL_2_NAME = "pre_dual_number_2";

    /**
     * 预置主题,双图模式-数字3名称
     */
    private static final String PRE_DUAL_DIGITAL_3_NAME = "pre_dual_number_3";

    /**
     * 预置主题,双图模式-数字4名称
     */
    private static final String PRE_DUAL_DIGITAL_4_NAME = "pre_dual_number_4";

    /**
     * 预置主题,双图模式-数字5名称
     */
    private static final String PRE_DUAL_DIGITAL_5_NAME = "pre_dual_number_5";

    /**
     * 预置主题,双图模式-数字6名称
     */
    private static final String PRE_DUAL_DIGITAL_6_NAME = "pre_dual_number_6";

    /**
     * 预置主题,双图模式-数字7名称
     */
    private static final String PRE_DUAL_DIGITAL_7_NAME = "pre_dual_number_7";

    /**
     * 预置主题,双图模式-数字8名称
     */
    private static final String PRE_DUAL_DIGITAL_8_NAME = "pre_dual_number_8";

    /**
     * 预置主题,双图模式-数字9名称
     */
    private static final String PRE_DUAL_DIGITAL_9_NAME = "pre_dual_number_9";

    /**
     * 预置主题,单图模式-冒号名称
     */
    private static final String PRE_SINGLE_COLON_NAME = "pre_single_colon";

    /**
     * 预置主题,单图模式-数字0名称
     */
    private static final String PRE_SINGLE_DIGITAL_0_NAME = "pre_single_number_0";

    /**
     * 预置主题,单图模式-数字1名称
     */
    private static final String PRE_SINGLE_DIGITAL_1_NAME = "pre_single_number_1";

    /**
     * 预置主题,单图模式-数字2名称
     */
    private static final String PRE_SINGLE_DIGITAL_2_NAME = "pre_single_number_2";

    /**
     * 预置主题,单图模式-数字3名称
     */
    private static final String PRE_SINGLE_DIGITAL_3_NAME = "pre_single_number_3";

    /**
     * 预置主题,单图模式-数字4名称
     */
    private static final String PRE_SINGLE_DIGITAL_4_NAME = "pre_single_number_4";

    /**
     * 预置主题,单图模式-数字5名称
     */
    private static final String PRE_SINGLE_DIGITAL_5_NAME = "pre_single_number_5";

    /**
     * 预置主题,单图模式-数字6名称
     */
    private static final String PRE_SINGLE_DIGITAL_6_NAME = "pre_single_number_6";

    /**
     * 预置主题,单图模式-数字7名称
     */
    private static final String PRE_SINGLE_DIGITAL_7_NAME = "pre_single_number_7";

    /**
     * 预置主题,单图模式-数字8名称
     */
    private static final String PRE_SINGLE_DIGITAL_8_NAME = "pre_single_number_8";

    /**
     * 预置主题,单图模式-数字9名称
     */
    private static final String PRE_SINGLE_DIGITAL_9_NAME = "pre_single_number_9";

    /**
     * 预置主题，垂直双图模式-数字0名称
     */
    private static final String PRE_VERTICAL_DUAL_DIGITAL_0_NAME = "pre_vertical_dual_number_0";

    /**
     * 预置主题，垂直双图模式-数字1名称
     */
    private static final String PRE_VERTICAL_DUAL_DIGITAL_1_NAME = "pre_vertical_dual_number_1";

    /**
     * 预置主题，垂直双图模式-数字2名称
     */
    private static final String PRE_VERTICAL_DUAL_DIGITAL_2_NAME = "pre_vertical_dual_number_2";

    /**
     * 预置主题，垂直双图模式-数字3名称
     */
    private static final String PRE_VERTICAL_DUAL_DIGITAL_3_NAME = "pre_vertical_dual_number_3";

    /**
     * 预置主题，垂直双图模式-数字4名称
     */
    private static final String PRE_VERTICAL_DUAL_DIGITAL_4_NAME = "pre_vertical_dual_number_4";

    /**
     * 预置主题，垂直双图模式-数字5名称
     */
    private static final String PRE_VERTICAL_DUAL_DIGITAL_5_NAME = "pre_vertical_dual_number_5";

    /**
     * 预置主题，垂直双图模式-数字6名称
     */
    private static final String PRE_VERTICAL_DUAL_DIGITAL_6_NAME = "pre_vertical_dual_number_6";

    /**
     * 预置主题，垂直双图模式-数字7名称
     */
    private static final String PRE_VERTICAL_DUAL_DIGITAL_7_NAME = "pre_vertical_dual_number_7";

    /**
     * 预置主题，垂直双图模式-数字8名称
     */
    private static final String PRE_VERTICAL_DUAL_DIGITAL_8_NAME = "pre_vertical_dual_number_8";

    /**
     * 预置主题，垂直双图模式-数字9名称
     */
    private static final String PRE_VERTICAL_DUAL_DIGITAL_9_NAME = "pre_vertical_dual_number_9";

    /**
     * 预置主题，垂直单图模式-数字0名称
     */
    private static final String PRE_VERTICAL_SINGLE_DIGITAL_0_NAME = "pre_vertical_single_number_0";

    /**
     * 预置主题，垂直单图模式-数字1名称
     */
    private static final String PRE_VERTICAL_SINGLE_DIGITAL_1_NAME = "pre_vertical_single_number_1";

    /**
     * 预置主题，垂直单图模式-数字2名称
     */
    private static final String PRE_VERTICAL_SINGLE_DIGITAL_2_NAME = "pre_vertical_single_number_2";

    /**
     * 预置主题，垂直单图模式-数字3名称
     */
    private static final String PRE_VERTICAL_SINGLE_DIGITAL_3_NAME = "pre_vertical_single_number_3";

    /**
     * 预置主题，垂直单图模式-数字4名称
     */
    private static final String PRE_VERTICAL_SINGLE_DIGITAL_4_NAME = "pre_vertical_single_number_4";

    /**
     * 预置主题，垂直单图模式-数字5名称
     */
    private static final String PRE_VERTICAL_SINGLE_DIGITAL_5_NAME = "pre_vertical_single_number_5";

    /**
     * 预置主题，垂直单图模式-数字6名称
     */
    private static final String PRE_VERTICAL_SINGLE_DIGITAL_6_NAME = "pre_vertical_single_number_6";

    /**
     * 预置主题，垂直单图模式-数字7名称
     */
    private static final String PRE_VERTICAL_SINGLE_DIGITAL_7_NAME = "pre_vertical_single_number_7";

    /**
     * 预置主题，垂直单图模式-数字8名称
     */
    private static final String PRE_VERTICAL_SINGLE_DIGITAL_8_NAME = "pre_vertical_single_number_8";

    /**
     * 预置主题，垂直单图模式-数字9名称
     */
    private static final String PRE_VERTICAL_SINGLE_DIGITAL_9_NAME = "pre_vertical_single_number_9";

    /**
     * 标识品牌定制样式
     */
    public static final String PRODUCT_CUSTOMIZED = "product_customized";

    /**
     * 保存的BitMap长度
     */
    public static final String SAVED_BITMAP_LENGTH = "saved_bitmap_length";

    /**
     * 保存的日期顶部位置
     */
    public static final String SAVED_DATE_TOP = "saved_date_top";

    /**
     * 保存的动态图片区域高度
     */
    public static final String SAVED_DYNAMIC_PIC_HEIGHT = "saved_dynamic_pic_height";

    /**
     * 保存的在线主题时钟样式
     */
    public static final String SAVED_ONLINE_STYLE_NAME = "saved_online_style_name";

    /**
     * 保存的时钟样式
     */
    public static final String SAVED_STYLE_NAME = "saved_style_name";

    /**
     * 保存的日期偏移值
     */
    public static final String SAVED_TRANS_DATE = "saved_trans_date";

    /**
     * 记录shape熄灭OTA状态
     */
    public static final String SHAPE_OTA_STATE = "shape_ota_state";

    /**
     * 单图模式-冒号资源文件名称
     */
    private static final String SINGLE_COLON_NAME = "single_colon";

    /**
     * 单图模式-数字0样式名称
     */
    private static final String SINGLE_DIGITAL_0_NAME = "single_number_0";

    /**
     * 单图模式-数字1样式名称
     */
    private static final String SINGLE_DIGITAL_1_NAME = "single_number_1";

    /**
     * 单图模式-数字2样式名称
     */
    private static final String SINGLE_DIGITAL_2_NAME = "single_number_2";

    /**
     * 单图模式-数字3样式名称
     */
    private static final String SINGLE_DIGITAL_3_NAME = "single_number_3";

    /**
     * 单图模式-数字4样式名称
     */
    private static final String SINGLE_DIGITAL_4_NAME = "single_number_4";

    /**
     * 单图模式-数字5样式名称
     */
    private static final String SINGLE_DIGITAL_5_NAME = "single_number_5";

    /**
     * 单图模式-数字6样式名称
     */
    private static final String SINGLE_DIGITAL_6_NAME = "single_number_6";

    /**
     * 单图模式-数字7样式名称
     */
    private static final String SINGLE_DIGITAL_7_NAME = "single_number_7";

    /**
     * 单图模式-数字8样式名称
     */
    private static final String SINGLE_DIGITAL_8_NAME = "single_number_8";

    /**
     * 单图模式-数字9样式名称
     */
    private static final String SINGLE_DIGITAL_9_NAME = "single_number_9";

    /**
     * 斜杠分隔符
     */
    private static final String SPLASH = "/";

    /**
     * 资源分隔符
     */
    public static final String SPLIT_COMMA = ",";

    /**
     * 起始点X
     */
    private static final String START_POINT_X = "startPointX";

    /**
     * 起始点Y
     */
    private static final String START_POINT_Y = "startPointY";

    /**
     * 样式名
     */
    public static final String STYLE_NAME = "style_name";

    /**
     * 日志标签
     */
    private static final String TAG = "AodPreferenceManager";

    /**
     * theme.xml文件名称
     */
    private static final String THEME_FILE_NAME = "theme.xml";

    /**
     * 主题外边界
     */
    private static final String THEME_MARGIN = "theme_margin";

    /**
     * 压缩资源包中，顶部XML解释的锚定值
     */
    private static final String TOP_HEIGHT = "topHeight";

    /**
     * 压缩资源包中，顶部XML解释的锚定值
     */
    private static final String TOP_START_POINT_X = "topStartPointX";

    /**
     * 压缩资源包中，顶部XML解释的锚定值
     */
    private static final String TOP_START_POINT_Y = "topStartPointY";

    /**
     * 压缩资源包中，顶部XML解释的锚定值
     */
    private static final String TOP_WIDTH = "topWidth";

    /**
     * aod数据主目录
     */
    private static final String USER_DIR = "/data/user_de/";

    /**
     * 主题垂直方向的前景色与背景色的类型
     */
    public static final String VERTICAL_BG_FG_TYPE = "bg_fg_type";

    /**
     * 标识vmall定制样式
     */
    public static final String VMALL_CUSTOMIZED = "vmall_customized";

    /**
     * 宽度
     */
    private static final String WIDTH = "width";

    /**
     * 单例锁
     */
    private static final Object LOCK = new Object();

    /**
     * 保存在线主题数据
     */
    private static List<HwThemeInfo> sHwThemeInfoList = new CopyOnWriteArrayList<>();

    /**
     * 单例
     */
    private static AodPreferenceManager sInstance;

    /**
     * Context used by the instance methods for Settings, provider and utility calls. It is set
     * once in the constructor and holds the application context when one is available, so the
     * long-lived singleton keeps that rather than the caller's context.
     */
    private Context mContext;

    /**
     * Private so that instances are created only through getInstance, which keeps a single shared
     * object per process.
     */
    private AodPreferenceManager(Context context) {
        mContext = context.getApplicationContext();
        // If getApplicationContext yields null, the caller's own context is kept instead, so
        // mContext is non-null whenever the argument was.
        if (mContext == null) {
            mContext = context;
        }
    }

    /**
     * 获取该类的唯一实例
     *
     * @param context 上下文
     * @return AodPreferenceManager实例
     */
    public static AodPreferenceManager getInstance(Context context) {
        // LOCK makes the null check and the assignment atomic, so concurrent first calls create
        // exactly one instance. The context of the first caller is the one kept; a later call with
        // a different context still receives the instance bound to the first one.
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new AodPreferenceManager(context);
            }
        }
        // sInstance is assigned only inside the locked block and is never reset in this class, so
        // every caller gets back the same object.
        return sInstance;
    }

    /**
     * 初始化
     *
     * @param context 上下文即可
     */
    public void initialize(Context context) {
        /* 主题版本号在每次保存主题配置后递增 */
        int currentVersion = OsUtils.getSecurityInt(mContext, "aod_theme_version", 0);
        // The version logged here is the counter that setSharePreferences and
        // setSharePreferencesForDefBigThemeInit increment after every save, so 0 means no theme
        // has been saved yet.
        HwLog.info(TAG, "initialize for currentVersion is : " + currentVersion);

        // Both conditions must hold to skip the reset: a stored clock name and a positive version.
        // A stored name with version 0 still falls through to the default theme. The context must
        // be non-null, because getThemeSharePreferences returns null for a null context and its
        // result is dereferenced here.
        if (getThemeSharePreferences(context).getString(CLOCK_STYLE_NAME, null) != null && currentVersion > 0) {
            /* 已有主题配置，则直接返回 */
            return;
        }

        // The cached online theme is dropped before the user check, so even a non-owner user's
        // call empties the list that getHwThemeInfoList returns.
        if (sHwThemeInfoList != null) {
            /* 清空已缓存的在线主题 */
            sHwThemeInfoList.clear();
        }

        // Only user 0 applies the default theme; for any other user the method ends here with the
        // cache already cleared.
        if (OsUtils.getCurrentUser() != 0) {
            return;
        }

        // Delegates to ThemeParserUtils.getDefaultStyle and refreshes the status bar height.
        // Reached only on first use, when no name or version has been stored yet.
        updateToDefaultThemes(context);
    }

    /**
     * 点击切换主题
     *
     * @param context 上下文即可
     * @param styleName 主题名字
     */
    public void updateOnlineThemes(Context context, String styleName) {
        // Theme switching is done only for user 0 and needs a non-null context; otherwise the call
        // is ignored without any side effect.
        if (context == null || OsUtils.getCurrentUser() != 0) {
            return;
        }

        // Products that match CommonUtils.isSensorhubNoColorProduct cannot take online themes, so
        // the request is logged and dropped.
        if (CommonUtils.isSensorhubNoColorProduct()) {
            HwLog.info(TAG, "updateOnlineThemes not support online for no color product");
            return;
        }

        // When the stored theme forbids style changes, the user is shown the vmall toast and
        // nothing is applied. parseOnThemeStyle checks the same condition and returns null.
        if (UiUtils.isDisabledChangeStyle(context)) {
            UiUtils.showVmallToast(context);
            return;
        }

        /* 超级壁纸主题 */
        boolean isSupportSuperWallpaper = CommonUtils.isSuperWallPaper(context);
        // On super-wallpaper devices a matching preset is tried first. If it is applied, the
        // online archive is not parsed at all; if not, the flow falls through to the normal online
        // parse below.
        if (isSupportSuperWallpaper) {
            // The helper also clears the block-online-module-info flag, so both branches of this
            // if leave that flag false before any parsing.
            boolean isPreStuffSucc = updateOnlineThemeInSuperWallpaper(context);
            if (isPreStuffSucc) {
                return;
            }
        } else {
            // Clears the same flag that updateOnlineThemeInSuperWallpaper clears, for devices
            // without super-wallpaper support.
            CommonUtils.setBlockOnlineModuleInfoFlag(false);
        }

        // The style name is stored before parsing, but the parse below does not read it:
        // parseOnThemeStyle(true) passes no superStyleName, so the name comes from theme.xml.
        updateStyleName(styleName);
        // Passing true makes the parse first back up and unzip the downloaded archive. A null
        // result means one of these: style changes are disabled, the theme directory is missing,
        // the unzip failed, theme.xml had no name, or the type is unsupported on this device. In
        // that case only the status bar height is refreshed.
        HwThemeInfo hwThemeInfo = parseOnThemeStyle(true);
        if (hwThemeInfo != null) {
            // The extra-wallpaper flag comes from the is_support_extra_wallpaper attribute read in
            // parseAttributesOnFinalPhase.
            CommonUtils.setExtraWallpaperFlag(hwThemeInfo.isSupportExtraWallpaper());
            // The background origin is stored for this clock type before persisting, so the
            // preference write below sees the new position.
            initBackgroundPicPosition(context, hwThemeInfo.getType());
            // The serialized extras are loaded before the new entry is added, so that
            // SerializeUtil.serialize inside doPersistenceOperation writes the loaded entries
            // together with this one rather than only the new item.
            SerializeUtil.deSerialize(true, true);
            // The extra info is attached to the theme before persisting; setOwnerSharePreference
            // reads getInfoExtra to store the background view location.
            ThemeInfoExtra themeInfoExtra = new ThemeInfoExtra(hwThemeInfo);
            hwThemeInfo.setInfoExtra(themeInfoExtra);
            SerializeUtil.addItem(hwThemeInfo.getStyleName(), themeInfoExtra);

            // Records that a style other than the festival one was chosen, before the new theme
            // becomes the chosen theme.
            FestivalUtils.recordApplyOtherStyle(mContext);
            // The parsed theme is set as the chosen theme before it is persisted, so code reading
            // the chosen theme during the write already sees it.
            ThemeParserUtils.setChosenThemeInfo(hwThemeInfo);

            // Serializes the extras, writes the preferences and updates the settings entry image,
            // in an order that depends on whether this is a tablet.
            doPersistenceOperation(context, hwThemeInfo);
            // The parsed type is converted to a clock type and reported as the ClockType field of
            // a big-data event. Reporting happens only after a successful parse and persist.
            int clockType = CommonUtils.convertClockType(hwThemeInfo.getType());
            ArrayMap<String, String> bigDataInfo = new ArrayMap<>();
            bigDataInfo.put("ClockType", String.valueOf(clockType));
            BigDataReporter.report(mContext, 213, bigDataInfo);
            // Runs last, after the theme is stored, so that any display-mode change it makes
            // applies to the new theme.
            changeFullScreenIntelligentDisplay(context, hwThemeInfo);
        }
        // Runs whether or not the parse succeeded, but not after any of the early returns above.
        UiUtils.initStatusBarHeight(context);
    }

    /**
     * Chooses which style name to save under STYLE_NAME. The name from the theme manager wins; the
     * caller's argument is the fallback; if neither is usable, the stored value is left unchanged.
     */
    private void updateStyleName(String styleName) {
        /* 优先使用主题管理器中的AOD样式名 */
        String styleNameFromMgr = AodOnlineThemeUtil.getAodNameFromThemeMgr(mContext);
        // A name equal to "default" in any letter case counts as no name from the theme manager,
        // so the caller's styleName is used instead.
        if (!TextUtils.isEmpty(styleNameFromMgr) && !"default".equalsIgnoreCase(styleNameFromMgr)) {
            /* 保存样式名 */
            OsUtils.putSecureString(mContext, STYLE_NAME, styleNameFromMgr);
            HwLog.info(TAG, "updateOnlineThemes from theme provider: " + styleNameFromMgr);
        } else if (!TextUtils.isEmpty(styleName)) {
            OsUtils.putSecureString(mContext, STYLE_NAME, styleName);
            HwLog.info(TAG, "updateOnlineThemes from caller: " + styleName);
        } else {
            // Both sources were empty; STYLE_NAME keeps whatever value it had before.
            HwLog.warn(TAG, "updateOnlineThemes invalid style name");
        }
    }

    /**
     * Both branches perform the same persistence steps; only their order differs. Tablets also
     * refresh the online background view, and they do that and write the entry image after
     * serializing but before the preferences are written.
     */
    private void doPersistenceOperation(Context context, HwThemeInfo hwThemeInfo) {
        // On other products the preferences are written before setSettingsEntryImage, so the entry
        // image is produced after the new theme is stored.
        if (TabletUtils.isTabletProduct()) {
            BitmapUtils.updateOnlineBgView(context, hwThemeInfo);
            BitmapUtils.setSettingsEntryImage(context, hwThemeInfo);
            SerializeUtil.serialize();
            setSharePreferences(hwThemeInfo, context, false);
        } else {
            SerializeUtil.serialize();
            setSharePreferences(hwThemeInfo, context, false);
            BitmapUtils.setSettingsEntryImage(context, hwThemeInfo);
        }
    }

    /**
     * For full-screen long-take and a-dream themes, FULL_SCREEN_DISPLAY_STYLE is switched to
     * follow the theme. Under some conditions the display mode is forced to intelligent. For other
     * themes only the current value is logged.
     */
    private void changeFullScreenIntelligentDisplay(Context context, HwThemeInfo hwThemeInfo) {
        /* a dream和长曝光主题切换时，全屏显示样式跟随主题，并在需要时切换到智能显示 */
        if (FullScreenUtil.isFullscreenLongTake(hwThemeInfo.getType()) || ADreamUtils.isADreamStyle(hwThemeInfo)) {
            OsUtils.putSecureString(context, FULL_SCREEN_DISPLAY_STYLE, FULLSCREEN_FOLLOW_THEME_TYPE);
            AODPreferenceManager aodPreferenceManager = new AODPreferenceManager(context);
            // The switch to intelligent display happens only when the current display mode is not
            // 0 and the device is not configured to show the full-screen AOD all day.
            if (aodPreferenceManager.getDisplayMode() != 0 && !AodConfig.isfullScreenAodAllDayShow()) {
                aodPreferenceManager.openIntelligentDisplay();
                // On these two product families the user's chosen display mode is also reset to 0,
                // so it matches the intelligent mode just opened.
                if (CommonUtils.isAltaProduct() || CommonUtils.isSensorHubBigFoldProduct()) {
                    OsUtils.putSecurityInt(context, "user_selected_display_mode", 0);
                }
            }
        }
        // Logged for every theme, including themes the branch above did not change.
        HwLog.info(TAG, "updateFullScreenDisPlayStyle is: "
            + OsUtils.getSecureString(context, FULL_SCREEN_DISPLAY_STYLE));
    }

    /**
     * Tries to apply the theme manager's current style as a preset super wallpaper. Returns true
     * only when preSetSuperWallpaper applied one; in that case the caller skips the online parse.
     */
    private boolean updateOnlineThemeInSuperWallpaper(Context context) {
        String styleNameFromMgr = AodOnlineThemeUtil.getAodNameFromThemeMgr(context);
        boolean isPreStuffSucc = false;
        CommonUtils.setBlockOnlineModuleInfoFlag(false);
        HwLog.info(TAG, "updateOnlineThemes from theme manager:" + styleNameFromMgr);
        // With no style name from the theme manager nothing is tried and the result stays false.
        if (styleNameFromMgr != null) {
            // When the name is a key in the big-theme map and the mapped style is a preset that is
            // not on the cloud, the mapped style is applied with canApplyAnyway true. This skips
            // the super-wallpaper check in preSetSuperWallpaper.
            if (BrandPresetThemeUtils.getBigThemeStyles().containsKey(styleNameFromMgr) &&
                CommonUtils.isPresetNotCloudThemeInfo(BrandPresetThemeUtils.getBigThemeStyles().get(styleNameFromMgr),
                    context)) {
                HwLog.info(TAG, " updateOnlineThemes hash map contains.");
                isPreStuffSucc = preSetSuperWallpaper(BrandPresetThemeUtils.getBigThemeStyles().get(styleNameFromMgr),
                    context, true);
            } else if (CommonUtils.isPresetNotCloudThemeInfo(styleNameFromMgr, context)) {
                HwLog.info(TAG, " updateOnlineThemes isPresetNotCloudThemeInfo.");
                // The name itself is a preset that is not on the cloud. With canApplyAnyway false,
                // preSetSuperWallpaper also requires that preset to be marked as a super
                // wallpaper.
                isPreStuffSucc = preSetSuperWallpaper(styleNameFromMgr, context, false);
            } else {
                HwLog.info(TAG, " updateOnlineThemes is not preset super wallpaper.");
            }
        }
        return isPreStuffSucc;
    }

    /**
     * 按需应用MDM管控样式
     */
    public void applyMdmThemeIfNeeded(Context context, boolean aodGlobalSwitch, boolean disabledChangeStyle,
        int aodDisplayMode) {
        // MDM policies are applied only for user 0 with a non-null context.
        if (context == null || OsUtils.getCurrentUser() != 0) {
            return;
        }
        // Nothing happens unless the MDM flag is set and colour AOD is enabled; the policy marker
        // below is not written in that case either.
        if (!CommonUtils.getMdmEnableFlag(context) || !CommonUtils.IS_COLOR_AOD_ENABLE) {
            /* 配置不支持 */
            return;
        }
        // The global AOD switch follows the policy: 1 when aodGlobalSwitch is true, 0 otherwise.
        AODPreferenceManager aodPreferenceManager = new AODPreferenceManager(context);
        if (aodGlobalSwitch) {
            aodPreferenceManager.setGlobalSwitchState(1);
        } else {
            aodPreferenceManager.setGlobalSwitchState(0);
        }
        // Marks the policy as active. removeMdmThemes and setThemeModeSetting read this key with a
        // default of 1, so they treat a missing key as active too.
        OsUtils.putSecurityInt(context, IS_MDM_POLICY_ENABLE, 1);
        // Maps the policy's display mode: 0 is intelligent, 1 scheduled, 2 all day, and any other
        // value falls back to intelligent.
        initMdmDisplayMode(context, aodDisplayMode);
        // Data is reinitialised and the DIY component disabled before the MDM theme is looked up,
        // so that lookup runs against the refreshed data.
        DataManager.getInstance(context).initDatas(true);
        PackageSupport.disableDiyComponent();
        Optional<HwThemeInfo> hwThemeInfo = ThemeParserUtils.getMdmThemeInfo(context);
        if (hwThemeInfo.isPresent()) {
            // The policy's disabledChangeStyle is stored on the theme. updateMdmThemes then
            // persists its extras, and setBaseOwnerSharePreference saves it under
            // DISABLED_CHANGE_STYLE.
            hwThemeInfo.get().setDisabledChangeStyle(disabledChangeStyle);
            // getInstance returns this same singleton, so this is the same as calling
            // updateMdmThemes on the current object.
            getInstance(context).updateMdmThemes(context, hwThemeInfo);
            HwLog.info(TAG, "applyMdmThemeIfNeeded success");
        } else {
            // Without an MDM theme, only getChosenThemeInfo is called and its return value is
            // discarded. The switch state and display mode set above remain in place.
            ThemeParserUtils.getChosenThemeInfo(context);
            HwLog.info(TAG, "applyMdmThemeIfNeeded back to default style if needed");
        }
    }

    /**
     * 恢复管控状态，去除管控样式
     */
    public void removeMdmThemes(Context context) {
        // Removal is ignored for a null context or any user other than 0, and this is logged.
        if (context == null || OsUtils.getCurrentUser() != 0) {
            HwLog.info(TAG, " removeMdmThemes error");
            return;
        }
        if (!CommonUtils.IS_COLOR_AOD_ENABLE) {
            return;
        }
        // A missing key reads as 1, so removal goes ahead unless the marker was explicitly set to
        // 0, for example by an earlier removeMdmThemes call.
        boolean isCarrierPolicyEnable = OsUtils.getSecurityInt(context, IS_MDM_POLICY_ENABLE, 1) == 1;
        if (!isCarrierPolicyEnable) {
            /* 管控策略不生效 */
            HwLog.info(TAG, " removeMdmThemes aod mdm policy does not take effect.");
            return;
        }

        /* 移除标签，恢复状态 */
        OsUtils.putSecurityInt(context, IS_MDM_POLICY_ENABLE, 0);
        // Clearing the marker first means a second call to removeMdmThemes returns at the check
        // above instead of resetting the state again.
        PackageSupport.disableDiyComponent();
        DataManager.getInstance(context).initDatas(true);
        // Passing 0 selects intelligent display, undoing the policy's display mode.
        initMdmDisplayMode(context, 0);
        AODPreferenceManager aodPreferenceManager = new AODPreferenceManager(context);
        // The global switch returns to the product default: off when
        // AodConst.DISPLAY_DEFAULT_CONFIG is 0, on otherwise.
        if (AodConst.DISPLAY_DEFAULT_CONFIG == 0) {
            aodPreferenceManager.setGlobalSwitchState(0);
        } else {
            aodPreferenceManager.setGlobalSwitchState(1);
        }
        // Restores the default AOD style through ThemeParserUtils. This class does not persist it
        // here.
        ThemeParserUtils.getDefaultAodStyle(context);
        HwLog.info(TAG, "removeMdmThemes success");
    }

    /**
     * Translates a policy display mode into the matching AODPreferenceManager call. A null context
     * is ignored.
     */
    private void initMdmDisplayMode(Context context, int aodDisplayMode) {
        if (context == null) {
            return;
        }
        AODPreferenceManager aodPreferenceManager = new AODPreferenceManager(context);
        // Worked cases: 0 opens intelligent display, 1 scheduled and 2 all day; for example 5 or
        // -1 also open intelligent display and are logged.
        if (aodDisplayMode == 0) {
            aodPreferenceManager.openIntelligentDisplay();
        } else if (aodDisplayMode == 1) {
            aodPreferenceManager.openScheduledDisplay();
        } else if (aodDisplayMode == 2) {
            aodPreferenceManager.openAllDayDisplay();
        } else {
            /* 参数越界，默认使用智能的策略 */
            aodPreferenceManager.openIntelligentDisplay();
            HwLog.info(TAG, " initMdmDisplayMode aodDisplayMode error " + aodDisplayMode);
        }
    }

    /**
     * 处理管控切换样式
     */
    public void updateMdmThemes(Context context, Optional<HwThemeInfo> hwThemesInfo) {
        // An empty Optional or null context leaves everything unchanged.
        if (context == null || !hwThemesInfo.isPresent()) {
            return;
        }
        // Extras are serialized only for themes that lock the style. The load-add-save order keeps
        // entries already stored by SerializeUtil.
        if (hwThemesInfo.get().isDisabledChangeStyle()) {
            SerializeUtil.deSerialize(true, true);
            ThemeInfoExtra themeInfoExtra = new ThemeInfoExtra(hwThemesInfo.get());
            hwThemesInfo.get().setInfoExtra(themeInfoExtra);
            SerializeUtil.addItem(hwThemesInfo.get().getStyleName(), themeInfoExtra);
            SerializeUtil.serialize();
        }
        // The MDM theme becomes the chosen theme before its preferences are written, as in the
        // online path.
        ThemeParserUtils.setChosenThemeInfo(hwThemesInfo.get());
        HwLog.info(TAG, " updateMdmThemes themeInfo " + hwThemesInfo.get().isMdmCustomized());
        // fromDefaultInit is false, so the animation byte counts are computed from the resources
        // instead of read from the theme object.
        setSharePreferences(hwThemesInfo.get(), context, false);
        /* 保存样式名 */
        OsUtils.putSecureString(context, STYLE_NAME, hwThemesInfo.get().getStyleName());
        // The settings entry image is regenerated after the preferences are stored.
        BitmapUtils.setSettingsEntryImage(context, hwThemesInfo.get());
        UiUtils.initStatusBarHeight(context);
    }

    /**
     * 处理管控切换样式，不更新设置入口图片
     */
    public void updateMdmThemesSettingsEntry(Context context, Optional<HwThemeInfo> hwThemesInfo) {
        // Same steps as updateMdmThemes, except that the settings entry image is not regenerated.
        if (context == null || !hwThemesInfo.isPresent()) {
            return;
        }
        if (hwThemesInfo.get().isDisabledChangeStyle()) {
            SerializeUtil.deSerialize(true, true);
            ThemeInfoExtra themeInfoExtra = new ThemeInfoExtra(hwThemesInfo.get());
            hwThemesInfo.get().setInfoExtra(themeInfoExtra);
            SerializeUtil.addItem(hwThemesInfo.get().getStyleName(), themeInfoExtra);
            SerializeUtil.serialize();
        }
        ThemeParserUtils.setChosenThemeInfo(hwThemesInfo.get());
        HwLog.info(TAG, " updateMdmThemesSettingsEntry themeInfo " + hwThemesInfo.get().isMdmCustomized());
        setSharePreferences(hwThemesInfo.get(), context, false);
        /* 保存样式名 */
        OsUtils.putSecureString(context, STYLE_NAME, hwThemesInfo.get().getStyleName());
        UiUtils.initStatusBarHeight(context);
    }

    /**
     * Applies a preset theme by style name without unzipping anything. Returns true when the
     * preset was found and applied, false otherwise.
     */
    private boolean preSetSuperWallpaper(String styleName, Context context, boolean canApplyAnyway) {
        if (styleName == null || context == null) {
            HwLog.info(TAG, " preSetSuperWallpaper context is null");
            return false;
        }
        // Linear search of the preset list by exact, case-sensitive style name; the first match
        // wins.
        List<HwThemeInfo> infos = ThemeParserUtils.getPresetThemeInfos(context);
        HwThemeInfo styleNameInfo = null;
        for (HwThemeInfo hwThemeInfo : infos) {
            if (styleName.equals(hwThemeInfo.getStyleName())) {
                styleNameInfo = hwThemeInfo;
                break;
            }
        }

        // Applied only when the preset exists, is not marked as stored on the cloud, and either
        // the caller allows it regardless or the preset is itself a super wallpaper.
        if (styleNameInfo != null && (canApplyAnyway || styleNameInfo.getIsSuperWallPaper()) &&
            !styleNameInfo.getIsPreOnCloud()) {
            FestivalUtils.recordApplyOtherStyle(context);
            ThemeParserUtils.setChosenThemeInfo(styleNameInfo);
            // getInstance returns this singleton, so the write goes through the same
            // setSharePreferences used by the online path, with fromDefaultInit false.
            getInstance(context).setSharePreferences(styleNameInfo, context, false);
            // Unlike the online path, the background origin is stored after the preferences rather
            // than before.
            initBackgroundPicPosition(context, styleNameInfo.getType());
            /* 保存样式名 */
            OsUtils.putSecureString(context, STYLE_NAME, styleName);
            // The entry image is built from the preset theme after its name has been saved under
            // STYLE_NAME.
            BitmapUtils.setSettingsEntryImage(context, styleNameInfo);
            HwLog.info(TAG, "add one big theme styles " + styleName);
            return true;
        }
        HwLog.info(TAG, "updateToDefaultBigTheme is not preset super wallpaper");
        return false;
    }

    /**
     * Stores the default background origin for a clock type in two Settings.Secure keys. Nothing
     * is written if the computed rectangle is not valid.
     */
    private void initBackgroundPicPosition(Context context, int type) {
        if (context == null) {
            HwLog.info(TAG, " initBackgroundPicPosition context is null");
            return;
        }
        // The rectangle is computed with a ConfigManager built from mContext, while the settings
        // are written through the caller's context.
        Rect bgPicPosition = PatternClockUtil.getBackgroundPositionRect(type, context, new ConfigManager(mContext));
        // Only the left and top of the rectangle are kept; for example a rectangle (40, 120, 1040,
        // 1320) stores x 40 and y 120.
        if (CommonUtils.isValidRect(bgPicPosition)) {
            Settings.Secure.putInt(context.getContentResolver(), "bg_init_picture_position_x",
                bgPicPosition.left);
            Settings.Secure.putInt(context.getContentResolver(), "bg_init_picture_position_y",
                bgPicPosition.top);
            HwLog.info(TAG, " initBackgroundPicPosition " + bgPicPosition.left + " " + bgPicPosition.top);
        }
    }

    /**
     * 应用Vmall预置样式
     */
    public void applyVmallThemeIfNeeded(Context context) {
        // Vmall presets are applied only for user 0 with a non-null context.
        if (context == null || OsUtils.getCurrentUser() != 0) {
            return;
        }

        // A missing version reads as an empty string, so the comparison below cannot hit a null.
        String ecotaVersion = OsUtils.getSecureString(context, "ecota_version_aod");
        if (ecotaVersion == null) {
            ecotaVersion = "";
        }
        // Once the current ECOTA version is stored, later calls return here, so a given package
        // version is applied at most once.
        if (AodConst.ECOTA_VERSION.equals(ecotaVersion)) {
            /* 检查ECOTA包版本号，已经应用过就不再重复应用*/
            return;
        }

        // Without colour AOD, the version is recorded anyway, so the check is not repeated on
        // every call.
        if (!CommonUtils.IS_COLOR_AOD_ENABLE) {
            OsUtils.putSecureString(context, "ecota_version_aod", AodConst.ECOTA_VERSION);
            return;
        }

        // The vmall theme is looked up first. Then, if the device uses the sensor hub solution
        // with AOD on, application waits until the screen is interactive.
        HwThemeInfo hwThemeInfo = ThemeParserUtils.getVmallThemeInfo(context);
        if (hwThemeInfo != null) {
            AODPreferenceManager aodPreferenceManager = new AODPreferenceManager(context);
            Object powerObject = context.getSystemService(Context.POWER_SERVICE);
            // If the power service is not a PowerManager, the method returns without recording the
            // version, so the next call tries again.
            if (!(powerObject instanceof PowerManager)) {
                HwLog.warn(TAG, "applyVmallThemeIfNeeded is not PowerManager");
                return;
            }
            PowerManager powerManager = (PowerManager)powerObject;
            // Also returns before recording the version; the vmall theme is applied on a later
            // call made while the screen is on.
            if (ApSolutionUtil.isSupportSensorHubSolution() &&
                aodPreferenceManager.getGlobalSwitchState() == 1 && !powerManager.isInteractive()) {
                HwLog.info(TAG, "applyVmallThemeIfNeeded wait to apply until screen is on");
                return;
            }
            // The AOD switch is turned on only when the user never changed it and it is currently
            // off, so a user's explicit choice is kept.
            if (aodPreferenceManager.getGlobalSwitchChangedFlag() == 0 &&
                aodPreferenceManager.getGlobalSwitchState() == 0) {
                aodPreferenceManager.setGlobalSwitchState(1);
            }
            // getInstance returns this same object; updateVmallThemes looks the vmall theme up
            // again instead of reusing hwThemeInfo.
            getInstance(context).updateVmallThemes(context);
        } else {
            // No vmall theme exists, so getChosenThemeInfo is called and its result discarded. The
            // version is still recorded after this branch.
            ThemeParserUtils.getChosenThemeInfo(context);
            HwLog.info(TAG, "applyVmallThemeIfNeeded back to default style if needed");
        }
        /* 存储ECOTA包版本号*/
        OsUtils.putSecureString(context, "ecota_version_aod", AodConst.ECOTA_VERSION);
    }

    /**
     * 处理Vmall切换样式
     *
     * @param context 上下文即可
     */
    public void updateVmallThemes(Context context) {
        // A null context is ignored.
        if (context == null) {
            return;
        }

        // Without a vmall theme nothing is changed, including the chosen theme.
        HwThemeInfo hwThemeInfo = ThemeParserUtils.getVmallThemeInfo(context);
        if (hwThemeInfo == null) {
            return;
        }

        HwLog.warn(TAG, "updateVmallThemes apply vmall theme");
        // Extras are serialized only for themes that lock the style, using the same load, add and
        // save order as the MDM path.
        if (hwThemeInfo.isDisabledChangeStyle()) {
            SerializeUtil.deSerialize(true, true);
            ThemeInfoExtra themeInfoExtra = new ThemeInfoExtra(hwThemeInfo);
            hwThemeInfo.setInfoExtra(themeInfoExtra);
            SerializeUtil.addItem(hwThemeInfo.getStyleName(), themeInfoExtra);
            SerializeUtil.serialize();
        }
        // Chosen theme, preferences and STYLE_NAME are written in the same order as in
        // updateMdmThemes, followed by the entry image and the status bar height.
        ThemeParserUtils.setChosenThemeInfo(hwThemeInfo);
        setSharePreferences(hwThemeInfo, context, false);
        /* 保存样式名 */
        OsUtils.putSecureString(context, STYLE_NAME, hwThemeInfo.getStyleName());
        BitmapUtils.setSettingsEntryImage(context, hwThemeInfo);
        UiUtils.initStatusBarHeight(context);
    }

    /**
     * 处理Vmall切换样式，不更新设置入口图片
     */
    public void updateVmallThemesSettingsEntry(Context context) {
        // Same steps as updateVmallThemes, except that the settings entry image is not
        // regenerated.
        if (context == null) {
            return;
        }

        HwThemeInfo hwThemeInfo = ThemeParserUtils.getVmallThemeInfo(context);
        if (hwThemeInfo == null) {
            return;
        }

        HwLog.warn(TAG, "updateVmallThemesSettingsEntry apply vmall theme");
        if (hwThemeInfo.isDisabledChangeStyle()) {
            SerializeUtil.deSerialize(true, true);
            ThemeInfoExtra themeInfoExtra = new ThemeInfoExtra(hwThemeInfo);
            hwThemeInfo.setInfoExtra(themeInfoExtra);
            SerializeUtil.addItem(hwThemeInfo.getStyleName(), themeInfoExtra);
            SerializeUtil.serialize();
        }
        ThemeParserUtils.setChosenThemeInfo(hwThemeInfo);
        setSharePreferences(hwThemeInfo, context, false);
        /* 保存样式名 */
        OsUtils.putSecureString(context, STYLE_NAME, hwThemeInfo.getStyleName());
        UiUtils.initStatusBarHeight(context);
    }

    /**
     * 处理云端删除样式
     *
     * @param context 上下文即可
     */
    public void deleteOnlineThemes(Context context) {
        // Only user 0 reacts to a cloud deletion.
        if (OsUtils.getCurrentUser() != 0) {
            return;
        }

        // The cached online theme is dropped, so getHwThemeInfoList returns an empty list until
        // the next parse.
        if (sHwThemeInfoList != null) {
            /* 清空已缓存的在线主题 */
            sHwThemeInfoList.clear();
        }

        // A missing CLOCK_PRESETED reads as true, so the default is restored only when the stored
        // theme is known not to be preset. A deleted online theme never replaces a preset one. The
        // context must be non-null because the client is dereferenced.
        boolean isPreseated =
            getThemeSharePreferences(context).getBoolean(CLOCK_PRESETED, true);
        if (!isPreseated) {
            updateToDefaultThemes(context);
        }
    }

    /**
     * Restores the default style and refreshes the status bar height; a null context is ignored.
     */
    private void updateToDefaultThemes(Context context) {
        if (context == null) {
            return;
        }
        ThemeParserUtils.getDefaultStyle(context);
        UiUtils.initStatusBarHeight(context);
    }

    /**
     * 获取ThemeSharePreference
     *
     * @param context 上下文即可
     * @return HwAodResProviderClient
     */
    public HwAodResProviderClient getThemeSharePreferences(Context context) {
        // Returns null for a null context. Callers here dereference the result directly, so they
        // must pass a non-null context.
        if (context == null) {
            HwLog.error(TAG, "getThemeSharePreferences error: context is null");
            return null;
        }
        // The returned client is the instance supplied by HwAodResProviderClient.getInstance; its
        // edit method provides the editor used by setOwnerSharePreference.
        return HwAodResProviderClient.getInstance(context);
    }

    /**
     * 解析压缩包到固定路径
     *
     * @param isOnline 是否是 online 下载
     * @return 当前AOD主题
     */
    public HwThemeInfo parseOnThemeStyle(boolean isOnline) {
        // Parses with no forced style name, so the name and the a-dream tag selection come from
        // theme.xml and the themeNameKey setting.
        return parseOnThemeStyle(isOnline, null);
    }

    /**
     * 解析压缩包到固定路径
     *
     * @param isOnline 是否是 online 下载
     * @param superStyleName 指定的主题名，为空时从theme.xml读取
     * @return 当前AOD主题
     */
    public HwThemeInfo parseOnThemeStyle(boolean isOnline, String superStyleName) {
        // A locked style blocks parsing entirely; callers treat the null as "nothing to apply".
        if (UiUtils.isDisabledChangeStyle(mContext)) {
            return null;
        }

        // The theme owner directory returned by getThemeUserOwnerDir must exist before anything is
        // unzipped or parsed.
        if (!isCurrentThemePathExisted()) {
            HwLog.info(TAG, "parseOnThemeStyle current theme path does not exist.");
            return null;
        }

        // Paths are fixed to user 0. DOWNLOAD_DIR already ends in a slash, so adding SPLASH gives
        // a double slash before theme.xml; java.io.File collapses it, so the file still resolves.
        String filePath = USER_DIR + 0 + SPLASH + DOWNLOAD_DIR;
        String backupPath = USER_DIR + 0 + SPLASH + BACKUP_DIR;
        String downloadThemeXml = filePath + SPLASH + THEME_FILE_NAME;
        String backupThemeXml = backupPath + SPLASH + THEME_FILE_NAME;

        // true only for an offline parse whose downloaded theme.xml is missing; the backup
        // directory is then read instead.
        boolean isSourceThemeXmlUsed = false;
        // The online path first runs preBackup on the theme.xml pair, then unzips the archive from
        // the owner directory into filePath and requires theme.xml and drawable-xxhdpi to be
        // present.
        if (isOnline) {
            preBackup(downloadThemeXml, backupThemeXml);
            ZipUtil.unZipFileToCache(getThemeUserOwnerDir(), filePath, null);
            // A missing theme.xml or drawable-xxhdpi folder aborts the parse before hwThemeInfo is
            // created or the cache is touched.
            if (!isThemeUnzipSuccess(filePath)) {
                HwLog.error(TAG, "parseOnThemeStyle unzip error");
                return null;
            }
        } else {
            isSourceThemeXmlUsed = !new File(downloadThemeXml).exists();
        }

        // A forced superStyleName becomes the initial name. parseXml passes it to setADreamInfo as
        // the tag to select, and a style attribute in the XML can still overwrite it.
        HwThemeInfo hwThemeInfo = new HwThemeInfo();
        if (!TextUtils.isEmpty(superStyleName)) {
            hwThemeInfo.setName(superStyleName);
        }

        // parseThemeXml returns without changes if the chosen directory has no theme.xml; the
        // empty-name check below then rejects the result.
        parseThemeXml(hwThemeInfo, isSourceThemeXmlUsed ? backupPath : filePath);
        // On super-symbol products the background resource is replaced after parsing, so a bgRes
        // from the XML does not survive.
        resetSuperSymbolThemeRes(hwThemeInfo);
        // A theme without a name is rejected here; initThemeDrawable below calls getName().equals
        // and relies on it being set.
        if (TextUtils.isEmpty(hwThemeInfo.getName())) {
            return null;
        }

        // The online type is adjusted before validation, so isParseOnThemeStyleRight checks the
        // adjusted type.
        AodOnlineThemeUtil.transferOnlineInfoType(hwThemeInfo);

        // Device support is checked after the type transfer; unsupported themes return null and
        // leave the cached list unchanged.
        if (isParseOnThemeStyleRight(hwThemeInfo) == false) {
            return null;
        }

        // Full-screen long-take themes take their font colour from AodConfig, replacing any
        // fontcolor attribute from the XML.
        if (FullScreenUtil.isFullscreenLongTake(hwThemeInfo.getType())) {
            hwThemeInfo.setFontColor(AodConfig.getAodThemeFontColor(GlobalContext.getContext()));
        }
        // Resource-name lists are filled only after validation, so a rejected theme gets none.
        initThemeDrawable(hwThemeInfo);
        // The cache holds at most one online theme: it is cleared and the new theme added with
        // category 7.
        sHwThemeInfoList.clear();
        hwThemeInfo.setCategory(7);
        sHwThemeInfoList.add(hwThemeInfo);
        // After a successful online parse, the theme.xml pair is passed to
        // FileUtils.copyFileFromFile again, with the same argument order preBackup uses.
        if (isOnline) {
            FileUtils.copyFileFromFile(backupThemeXml, downloadThemeXml);
        }

        HwLog.info(TAG, "parseOnThemeStyle finished: " + hwThemeInfo);
        return hwThemeInfo;
    }

    /**
     * Calls FileUtils.copyFileFromFile on the theme.xml pair only when backuptheme/theme.xml does
     * not exist yet.
     */
    private static void preBackup(String downloadThemeXml, String backupThemeXml) {
        // Checks only the backup file; whether the downloaded theme.xml exists is not tested
        // before the copy call.
        boolean isBackedUp = new File(backupThemeXml).exists();
        if (!isBackedUp) {
            FileUtils.copyFileFromFile(backupThemeXml, downloadThemeXml);
        }
    }

    /**
     * 校验解析出的主题类型是否被当前设备支持
     *
     * @param info 当前信息
     * @return true-通过校验
     */
    public static boolean isParseOnThemeStyleRight(HwThemeInfo info) {
        // Returns false only for a type the device cannot show. A null info is passed through, and
        // callers handle null on their own.
        if (info == null) {
            /* 输入为null，直接放行*/
            return true;
        } else if (info.getType() == 101 && info.getBgType() != info.getFgType()) {
            /* 竖向时钟要求前景与背景类型一致 */
            HwLog.error(TAG, "parseOnThemeStyle error: vertical clock, but foreground = "
                + info.getFgType() + " background = " + info.getBgType());
            return false;
        } else if ((info.getType() == 101 || info.getType() == 104) && !CommonUtils.SUPPORT_CHINESE_STYLE) {
            /* 设备不支持中国风样式 */
            return false;
        } else if (info.getType() != 18 && info.getType() != 23 || CommonUtils.SUPPORT_INTERACT_ONLINE) {
            // && binds tighter than ||. Types 18 and 23 therefore pass only with
            // SUPPORT_INTERACT_ONLINE, types 14 and 201 only with SUPPORT_FOREST_STYLE, and other
            // types pass. Example: 101 with equal foreground and background types on a device that
            // supports Chinese styles reaches here and returns true; 18 without interact support
            // returns false.
            return (info.getType() != 14 && info.getType() != 201) || CommonUtils.SUPPORT_FOREST_STYLE;
        }
        return false;
    }

    /**
     * 当前主题路径是否已经存在
     *
     * @return true-主题路径存在
     */
    private boolean isCurrentThemePathExisted() {
        // The directory is fixed to user 0, whoever the current user is.
        return new File(getThemeUserOwnerDir()).exists();
    }

    /**
     * 是否下载解压成功
     *
     * @param filePath 解压路径
     * @return false-解压失败
     */
    public static boolean isThemeUnzipSuccess(String filePath) {
        // Success means theme.xml exists directly under filePath.
        String themeXmlPath = filePath + SPLASH + THEME_FILE_NAME;
        File file = new File(themeXmlPath);
        if (!file.exists()) {
            return false;
        }

        // The unzip also counts only if res/drawable-xxhdpi exists. Other density folders are not
        // checked.
        String xhdpiResPath = filePath + SPLASH + "res" + SPLASH + "drawable-xxhdpi";
        File xhdpiFile = new File(xhdpiResPath);
        return xhdpiFile.exists();
    }

    /**
     * 解析theme.xml
     *
     * @param themeInfo 当前类型对象
     * @param filePath theme.xml的路径
     */
    public static void parseThemeXml(HwThemeInfo themeInfo, String filePath) {
        // A null themeInfo is ignored; a missing theme.xml leaves themeInfo untouched, including
        // its preset flag and style name.
        if (themeInfo == null) {
            return;
        }

        // filePath is expected without theme.xml; both USER_DIR paths from parseOnThemeStyle
        // follow this.
        String themeXmlPath = filePath + SPLASH + THEME_FILE_NAME;
        File file = new File(themeXmlPath);
        if (!file.exists()) {
            HwLog.info(TAG, "parseThemeXml base path does not exist.");
            return;
        }

        // From here on, the theme is marked as not preset and gets the "onlineClock" style name
        // before parsing. The XML cannot change the style name, because parseAttributes never sets
        // it.
        themeInfo.setPreseated(false);
        /* 默认是该样式 */
        themeInfo.setStyleName("onlineClock");
        // Kept outside try so that the finally block can close the stream after any of the caught
        // exceptions.
        InputStream ips = null;
        try {
            ips = new FileInputStream(file);
            XmlPullParser xmlParser = Xml.newPullParser();
            // A null encoding lets the pull parser detect the charset from the document.
            xmlParser.setInput(ips, null);
            // Attributes are written into themeInfo as they are parsed, so an exception leaves
            // whatever was read before it in place.
            parseXml(themeInfo, xmlParser);
        } catch (FileNotFoundException e) {
            HwLog.error(TAG, "parseThemeXml : FileNotFoundException");
        } catch (XmlPullParserException e) {
            HwLog.error(TAG, "parseThemeXml : XmlPullParserException");
        } catch (IOException e) {
            HwLog.error(TAG, "parseThemeXml : IOException");
        } catch (IllegalArgumentException e) {
            // Raised by Color.parseColor for a malformed colour. The attributes after it on that
            // tag, and any later tags, are not read.
            HwLog.error(TAG, "parseThemeXml : IllegalArgumentException");
        } finally {
            // ips is null only if the FileInputStream could not be opened, and then nothing needs
            // closing.
            if (ips != null) {
                try {
                    ips.close();
                } catch (IOException closeStreamException) {
                    HwLog.error(TAG, "parseThemeXml:- IOE while closing stream");
                }
            }
        }
    }

    /**
     * Fills themeInfo from XML events. With no tag selected, every start tag's attributes are
     * merged in document order, later tags overwriting earlier ones. With a tag selected, only
     * events inside the first element of that name are read, until its end tag.
     */
    private static void parseXml(HwThemeInfo themeInfo, XmlPullParser xmlParser)
        throws XmlPullParserException, IOException {
        // Moves to the first event, normally the root start tag; setADreamInfo inspects that root
        // for the a-dream attributes.
        int type = xmlParser.next();
        boolean isSelected = false;
        // The selector is the given style name, the a-dream time default, or the stored
        // themeNameKey, as chosen by setADreamInfo; an empty result means no selection.
        String startTag = setADreamInfo(xmlParser, themeInfo.getName());
        while (type != XmlPullParser.END_DOCUMENT) {
            // Without a selector only START_TAG events are parsed, so text and end events are
            // skipped.
            if (TextUtils.isEmpty(startTag)) {
                if (type == XmlPullParser.START_TAG) {
                    parseAttributes(themeInfo, xmlParser);
                }
            } else {
                // When the selected start tag is found, the parser advances one event before
                // isSelected is set. Attribute reading therefore starts with the next event, and
                // the selected tag's own attributes are not read.
                if (!isSelected && startTag.equals(xmlParser.getName()) && type == XmlPullParser.START_TAG) {
                    type = xmlParser.next();
                    isSelected = true;
                }

                // Parsing stops at the first end tag with the selected name, so nothing after the
                // selected element is read.
                if (isSelected && startTag.equals(xmlParser.getName()) && type == XmlPullParser.END_TAG) {
                    return;
                }

                // Inside the selection, parseAttributes runs on every event, not only on start
                // tags.
                if (isSelected) {
                    parseAttributes(themeInfo, xmlParser);
                }
            }

            // Advancing at the bottom also covers the extra step taken at selection, so each loop
            // pass looks at a fresh event.
            type = xmlParser.next();
        }
    }

    /**
     * Picks the tag name parseXml selects. When no style name is given and the root has
     * name="adream", a day or night default is computed. A stored themeNameKey then takes
     * precedence, and the outcome is written back to that setting.
     */
    private static String setADreamInfo(XmlPullParser xmlParser, String styleName) throws XmlPullParserException {
        String startTag = styleName;
        // The a-dream default is considered only when the parser is on a start tag and no style
        // name was passed in.
        if (xmlParser.getEventType() == XmlPullParser.START_TAG && TextUtils.isEmpty(startTag)) {
            String aDreamType = xmlParser.getAttributeValue(null, A_DREAM_NAME);
            /* 白天默认主题名字a DREAM default */
            String defaultName = xmlParser.getAttributeValue(null, A_DREAM_DEFAULT);
            String nightName = xmlParser.getAttributeValue(null, A_NIGHT_DREAM_DEFAULT);
            if (A_DREAM_DISTINGUISH.equals(aDreamType)) {
                startTag = getADreamDefault(defaultName, nightName);
            }
        }
        // A non-empty stored themeNameKey replaces any non-empty computed tag. Example: 22:00 with
        // no night attribute gives "moon", which is stored; a later parse at 10:00 computes a day
        // name but still selects "moon" while the key is set.
        if (!TextUtils.isEmpty(startTag)
            && !TextUtils.isEmpty(Settings.Secure.getString(GlobalContext.getContext().getContentResolver(),
            "themeNameKey"))) {
            startTag = Settings.Secure.getString(GlobalContext.getContext().getContentResolver(),
                "themeNameKey");
        } else if (!TextUtils.isEmpty(startTag)) {
            // The first non-empty selection is stored so that later parses keep selecting the same
            // tag.
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                "themeNameKey", startTag);
        } else {
            // With no selection the key is cleared, so the next a-dream parse computes its default
            // from the time again.
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                "themeNameKey", "");
        }
        return startTag;
    }

    /**
     * Night runs from 21:00 to 05:59. Example: hour 5 returns nightName or "moon"; hour 6 returns
     * defaultName or "enjoyFlowers".
     */
    private static String getADreamDefault(String defaultName, String nightName) {
        int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String dreamStyle = DEFAULT_A_DAY_DREAM_RESOURCES;
        if (time >= 21 || time < 6) {
            dreamStyle = nightName == null ? DEFAULT_A_NIGHT_DREAM_RESOURCES : nightName;
        } else {
            dreamStyle = defaultName == null ? DEFAULT_A_DAY_DREAM_RESOURCES : defaultName;
        }
        // Both branches above give a non-null value, so this returns dreamStyle; the day default
        // stands only as the null fallback.
        return dreamStyle != null ? dreamStyle : DEFAULT_A_DAY_DREAM_RESOURCES;
    }

    /**
     * 解析Xml属性信息
     *
     * @param themeInfo 主题数据对象
     * @param xmlParser Xml解析器
     * @exception IllegalArgumentException 颜色值格式错误
     */
    public static void parseAttributes(HwThemeInfo themeInfo, XmlPullParser xmlParser) throws IllegalArgumentException {
        // Each attribute is applied only when present, so absent attributes keep the values from
        // earlier tags or the defaults set by parseThemeXml. is_support_extra_wallpaper is the
        // exception.
        if (themeInfo == null || xmlParser == null) {
            return;
        }

        // The style attribute sets the name that parseOnThemeStyle requires to be non-empty and
        // initThemeDrawable compares with "digitclock".
        String attr = xmlParser.getAttributeValue(null, CLOCK_STYLE);
        if (attr != null) {
            themeInfo.setName(attr);
        }

        String hwThemeType = xmlParser.getAttributeValue(null, HWTHEME_TYPE);
        // Only unsigned digit strings are accepted, so a value such as "-1" is ignored and the
        // earlier type is kept.
        if (hwThemeType != null && TextUtils.isDigitsOnly(hwThemeType)) {
            themeInfo.setType(Integer.parseInt(hwThemeType));
        }

        String fontCorlor = xmlParser.getAttributeValue(null, HWTHEME_FONT_COLOR);
        if (fontCorlor != null) {
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException otherwise; parseThemeXml catches that exception.
            themeInfo.setFontColor(Color.parseColor(fontCorlor));
        }

        String timeColor = xmlParser.getAttributeValue(null, HWTHEME_TIME_COLOR);
        if (timeColor != null) {
            themeInfo.setTimeColor(Color.parseColor(timeColor));
        }

        String background = xmlParser.getAttributeValue(null, HWTHEME_BACKGROUND);
        if ((background != null) && TextUtils.isDigitsOnly(background)) {
            // A numeric background type also sets the background resource to "digit_bg"; a
            // non-numeric value changes neither.
            themeInfo.setBgType(Integer.parseInt(background));
            themeInfo.setBgRes(AOD_PATTERN_BG_RES);
        }

        // The foreground type is compared with the background type in isParseOnThemeStyleRight for
        // vertical clocks.
        String foreground = xmlParser.getAttributeValue(null, HWTHEME_FOREGROUND);
        if ((foreground != null) && TextUtils.isDigitsOnly(foreground)) {
            themeInfo.setFgType(Integer.parseInt(foreground));
        }

        String isAnimationable = xmlParser.getAttributeValue(null, ANIMATIONABLE);
        if (isAnimationable != null) {
            // Boolean.parseBoolean is true only for "true", ignoring case; any other value turns
            // animation off.
            themeInfo.setAnimationable(Boolean.parseBoolean(isAnimationable));
        }

        String animationRes = xmlParser.getAttributeValue(null, ANIM_RES);
        if (animationRes != null) {
            themeInfo.setAnimationRes(animationRes);
        }

        String animationNum = xmlParser.getAttributeValue(null, ANIM_NUM);
        if (animationNum != null) {
            // The frame count is stored as text, as read from the XML; its format is not checked
            // here.
            themeInfo.setAnimationNum(animationNum);
        }

        // Reads the a-dream layout, upper-animation, background-name and duration attributes.
        parseADreamAttribute(themeInfo, xmlParser);

        String hasSecond = xmlParser.getAttributeValue(null, HAS_SECOND);
        if (hasSecond != null) {
            themeInfo.setShowSecond(Boolean.parseBoolean(hasSecond));
        }

        // Reads the remaining attributes last; these include the extra-wallpaper flag, which is
        // written even when absent.
        parseAttributesOnFinalPhase(themeInfo, xmlParser);
    }

    /**
     * On super-symbol products the background is forced to the first image of the unpacked
     * download directory, whatever bgRes the XML gave.
     */
    private static void resetSuperSymbolThemeRes(HwThemeInfo themeInfo) {
        if (CommonUtils.isSuperSymbolTheme()) {
            themeInfo.setBgRes("/data/user_de/0/com.huawei.aod/downloadtheme/res/drawable-xxhdpi/aod_image_0.jpg");
        }
    }

    /**
     * Reads the layout attributes first, then the upper animation resources, the background name
     * and the duration; a non-numeric duration is ignored.
     */
    private static void parseADreamAttribute(HwThemeInfo themeInfo, XmlPullParser xmlParser) {
        parseADreamLocations(themeInfo, xmlParser);
        String animationResUp = xmlParser.getAttributeValue(null, ANIM_RES_UP);
        if (animationResUp != null) {
            themeInfo.setAnimationResUp(animationResUp);
        }

        String animationNumUp = xmlParser.getAttributeValue(null, ANIM_NUM_UP);
        if (animationNumUp != null) {
            themeInfo.setAnimationNumUp(animationNumUp);
        }

        String bgName = xmlParser.getAttributeValue(null, BG_NAME);
        if (bgName != null) {
            themeInfo.setBgName(bgName);
        }

        String dreamDuration = xmlParser.getAttributeValue(null, DREAM_DURATION);
        if (dreamDuration != null && TextUtils.isDigitsOnly(dreamDuration)) {
            themeInfo.setDreamDuration(LangUtils.parseInt(dreamDuration, 0));
        }
    }

    /**
     * Eight numeric geometry attributes, each accepted only as an unsigned digit string and
     * converted with LangUtils.parseInt using 0 as the fallback.
     */
    private static void parseADreamLocations(HwThemeInfo themeInfo, XmlPullParser xmlParser) {
        String width = xmlParser.getAttributeValue(null, WIDTH);
        if (width != null && TextUtils.isDigitsOnly(width)) {
            themeInfo.setWidth(LangUtils.parseInt(width, 0));
        }

        String height = xmlParser.getAttributeValue(null, HEIGHT);
        if (height != null && TextUtils.isDigitsOnly(height)) {
            themeInfo.setHeight(LangUtils.parseInt(height, 0));
        }
        String topWidth = xmlParser.getAttributeValue(null, TOP_WIDTH);
        if (topWidth != null && TextUtils.isDigitsOnly(topWidth)) {
            themeInfo.setTopWidth(LangUtils.parseInt(topWidth, 0));
        }
        String topHeight = xmlParser.getAttributeValue(null, TOP_HEIGHT);
        if (topHeight != null && TextUtils.isDigitsOnly(topHeight)) {
            themeInfo.setTopHeight(LangUtils.parseInt(topHeight, 0));
        }
        String startPointX = xmlParser.getAttributeValue(null, START_POINT_X);
        if (startPointX != null && TextUtils.isDigitsOnly(startPointX)) {
            themeInfo.setStartPointX(LangUtils.parseInt(startPointX, 0));
        }
        String startPointY = xmlParser.getAttributeValue(null, START_POINT_Y);
        if (startPointY != null && TextUtils.isDigitsOnly(startPointY)) {
            themeInfo.setStartPointY(LangUtils.parseInt(startPointY, 0));
        }
        String topStartPointX = xmlParser.getAttributeValue(null, TOP_START_POINT_X);
        if (topStartPointX != null && TextUtils.isDigitsOnly(topStartPointX)) {
            themeInfo.setTopStartPointX(LangUtils.parseInt(topStartPointX, 0));
        }
        String topStartPointY = xmlParser.getAttributeValue(null, TOP_START_POINT_Y);
        if (topStartPointY != null && TextUtils.isDigitsOnly(topStartPointY)) {
            themeInfo.setTopStartPointY(LangUtils.parseInt(topStartPointY, 0));
        }
    }

    /**
     * Last group of attributes: clock size and background offset are kept as text, the magazine
     * type as a number, then the theme margin and the interaction and extra-wallpaper flags.
     */
    private static void parseAttributesOnFinalPhase(HwThemeInfo themeInfo, XmlPullParser xmlParser) {
        String clockSize = xmlParser.getAttributeValue(null, CLOCK_SIZE);
        if (clockSize != null) {
            themeInfo.setClockSize(clockSize);
        }

        String magazineType = xmlParser.getAttributeValue(null, MAGAZINE_TYPE);
        if (!TextUtils.isEmpty(magazineType) && TextUtils.isDigitsOnly(magazineType)) {
            // An empty string passes TextUtils.isDigitsOnly, so the non-empty test is what keeps
            // Integer.valueOf from seeing "".
            themeInfo.setMagazineType(Integer.valueOf(magazineType));
        }

        String themeMargin = xmlParser.getAttributeValue(null, THEME_MARGIN);
        // An empty margin attribute is treated like a missing one and leaves the earlier value.
        if (!TextUtils.isEmpty(themeMargin)) {
            HwLog.info(TAG, "parseAttributesOnFinalPhase, theme margin:" + themeMargin);
            themeInfo.setThemeMargin(themeMargin);
        }

        String bgOffset = xmlParser.getAttributeValue(null, BG_OFFSET);
        if (bgOffset != null) {
            themeInfo.setBgOffset(bgOffset);
        }

        String isInteract = xmlParser.getAttributeValue(null, IS_INTERACT);
        if (isInteract != null) {
            themeInfo.setIsInteract(Boolean.parseBoolean(isInteract));
        }

        // Unlike the other attributes, this one is written even when absent, as false. With no tag
        // selected in parseXml, the value therefore comes from the last start tag that was parsed.
        String isSupportExtraWallpaper =
            xmlParser.getAttributeValue(null, "is_support_extra_wallpaper");
        themeInfo.setIsSupportExtraWallpaper(Boolean.parseBoolean(isSupportExtraWallpaper));
    }

    /**
     * 创建水平显示单图资源
     *
     * @param info 当前类型数据对象
     * @return 资源名称
     */
    public static StringBuilder createHorizontalDigitalSingleRes(HwThemeInfo info) {
        // Builds eleven comma-separated names, digits 0 to 9 followed by the colon. Example for a
        // preset theme: "pre_single_number_0,...,pre_single_number_9,pre_single_colon". A null
        // info gives an empty builder.
        StringBuilder digitalSingleRes = new StringBuilder();
        if (info == null) {
            return digitalSingleRes;
        }

        // Preset themes use the pre_ names; themes parsed from theme.xml have been set to not
        // preset, so they take the plain names.
        if (info.getPreseated()) {
            digitalSingleRes.append(PRE_SINGLE_DIGITAL_0_NAME).append(SPLIT_COMMA)
                .append(PRE_SINGLE_DIGITAL_1_NAME).append(SPLIT_COMMA)
                .append(PRE_SINGLE_DIGITAL_2_NAME).append(SPLIT_COMMA)
                .append(PRE_SINGLE_DIGITAL_3_NAME).append(SPLIT_COMMA)
                .append(PRE_SINGLE_DIGITAL_4_NAME).append(SPLIT_COMMA)
                .append(PRE_SINGLE_DIGITAL_5_NAME).append(SPLIT_COMMA)
                .append(PRE_SINGLE_DIGITAL_6_NAME).append(SPLIT_COMMA)
                .append(PRE_SINGLE_DIGITAL_7_NAME).append(SPLIT_COMMA)
                .append(PRE_SINGLE_DIGITAL_8_NAME).append(SPLIT_COMMA)
                .append(PRE_SINGLE_DIGITAL_9_NAME).append(SPLIT_COMMA)
                .append(PRE_SINGLE_COLON_NAME);
        } else {
            digitalSingleRes.append(SINGLE_DIGITAL_0_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_1_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_2_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_3_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_4_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_5_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_6_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_7_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_8_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_9_NAME).append(SPLIT_COMMA)
                .append(SINGLE_COLON_NAME);
        }
        return digitalSingleRes;
    }

    /**
     * 构造水平双图资源名
     *
     * @param info 当前数据类型对象
     * @return 最终的资源名称
     */
    public static StringBuilder createHorizontalDigitalDualRes(HwThemeInfo info) {
        // Same layout as the single-image list but with dual names, giving eleven entries ending
        // in the colon; a null info gives an empty builder.
        StringBuilder digitalDualRes = new StringBuilder();
        if (info == null) {
            return digitalDualRes;
        }

        if (info.getPreseated()) {
            digitalDualRes.append(PRE_DUAL_DIGITAL_0_NAME).append(SPLIT_COMMA)
                .append(PRE_DUAL_DIGITAL_1_NAME).append(SPLIT_COMMA)
                .append(PRE_DUAL_DIGITAL_2_NAME).append(SPLIT_COMMA)
                .append(PRE_DUAL_DIGITAL_3_NAME).append(SPLIT_COMMA)
                .append(PRE_DUAL_DIGITAL_4_NAME).append(SPLIT_COMMA)
                .append(PRE_DUAL_DIGITAL_5_NAME).append(SPLIT_COMMA)
                .append(PRE_DUAL_DIGITAL_6_NAME).append(SPLIT_COMMA)
                .append(PRE_DUAL_DIGITAL_7_NAME).append(SPLIT_COMMA)
                .append(PRE_DUAL_DIGITAL_8_NAME).append(SPLIT_COMMA)
                .append(PRE_DUAL_DIGITAL_9_NAME).append(SPLIT_COMMA)
                .append(PRE_DUAL_COLON_NAME);
        } else {
            digitalDualRes.append(DUAL_DIGITAL_0_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_1_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_2_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_3_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_4_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_5_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_6_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_7_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_8_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_9_NAME).append(SPLIT_COMMA)
                .append(DUAL_COLON_NAME);
        }
        return digitalDualRes;
    }

    /**
     * 构造垂直显示单图数字
     *
     * @param info 当前类型数据对象
     * @return 最终数字单图资源
     */
    public static StringBuilder createVerticalDigitalSingleRes(HwThemeInfo info) {
        // The vertical list has only the ten digits and no colon entry. Non-preset themes reuse
        // the horizontal single digit names.
        StringBuilder digitalSingleRes = new StringBuilder();
        if (info == null) {
            return digitalSingleRes;
        }

        if (info.getPreseated()) {
            digitalSingleRes.append(PRE_VERTICAL_SINGLE_DIGITAL_0_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_SINGLE_DIGITAL_1_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_SINGLE_DIGITAL_2_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_SINGLE_DIGITAL_3_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_SINGLE_DIGITAL_4_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_SINGLE_DIGITAL_5_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_SINGLE_DIGITAL_6_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_SINGLE_DIGITAL_7_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_SINGLE_DIGITAL_8_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_SINGLE_DIGITAL_9_NAME);
        } else {
            digitalSingleRes.append(SINGLE_DIGITAL_0_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_1_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_2_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_3_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_4_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_5_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_6_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_7_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_8_NAME).append(SPLIT_COMMA)
                .append(SINGLE_DIGITAL_9_NAME);
        }
        return digitalSingleRes;
    }

    /**
     * 构造垂直数字资源
     *
     * @param info 当前类型数据对象
     * @return 最终数字双图资源
     */
    public static StringBuilder createVerticalDigitalDualRes(HwThemeInfo info) {
        // Ten vertical dual digit names for preset themes. Non-preset themes reuse the horizontal
        // dual digit names, without a colon.
        StringBuilder digitalDualRes = new StringBuilder();
        if (info == null) {
            return digitalDualRes;
        }

        if (info.getPreseated()) {
            digitalDualRes.append(PRE_VERTICAL_DUAL_DIGITAL_0_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_DUAL_DIGITAL_1_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_DUAL_DIGITAL_2_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_DUAL_DIGITAL_3_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_DUAL_DIGITAL_4_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_DUAL_DIGITAL_5_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_DUAL_DIGITAL_6_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_DUAL_DIGITAL_7_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_DUAL_DIGITAL_8_NAME).append(SPLIT_COMMA)
                .append(PRE_VERTICAL_DUAL_DIGITAL_9_NAME);
        } else {
            digitalDualRes.append(DUAL_DIGITAL_0_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_1_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_2_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_3_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_4_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_5_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_6_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_7_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_8_NAME).append(SPLIT_COMMA)
                .append(DUAL_DIGITAL_9_NAME);
        }
        return digitalDualRes;
    }

    /**
     * 根据主题类型初始化时钟资源名称
     *
     * @param hwThemeInfo hwThemeInfo对象
     */
    public static void initThemeDrawable(HwThemeInfo hwThemeInfo) {
        // Fills either the digit lists or the analog lists, never both, depending on the clock
        // name and type.
        if (hwThemeInfo == null) {
            return;
        }

        // Digit lists are used for the "digitclock" name, magazine types and a-dream types.
        // getName() must be non-null here, or equals throws.
        if (hwThemeInfo.getName().equals("digitclock") ||
            MagazineThemeUtil.isMagazineAod(hwThemeInfo.getType()) || ADreamUtils.isADreamType(
            hwThemeInfo.getType())) {
            StringBuilder digitalSingleRes, digitalDualRes;
            // Types 101 and 104 take the vertical lists; every other digit theme takes the
            // horizontal lists with the colon.
            if (hwThemeInfo.getType() != 101 && hwThemeInfo.getType() != 104) {
                digitalSingleRes = createHorizontalDigitalSingleRes(hwThemeInfo);
                digitalDualRes = createHorizontalDigitalDualRes(hwThemeInfo);
            } else {
                digitalSingleRes = createVerticalDigitalSingleRes(hwThemeInfo);
                digitalDualRes = createVerticalDigitalDualRes(hwThemeInfo);
            }
            // The builders are stored as plain strings; setBaseOwnerSharePreference later saves
            // them under DIGIT_SINGLE_RES and DIGIT_DUAL_RES.
            hwThemeInfo.setDigitalSingleRes(digitalSingleRes.toString());
            hwThemeInfo.setDigitalDualRes(digitalDualRes.toString());
        } else {
            // Both helpers write both lists, so the second call decides the result: the single
            // list keeps type 13 names and the dual list ends with the type 213 names, replacing
            // the 113 names set first.
            initThemeDrawableForSingleAnalog(hwThemeInfo);
            initThemeDrawableForDualAnalog(hwThemeInfo);
        }
    }

    /**
     * 指针双图模式下，组装相关的资源名称
     *
     * @param hwThemeInfo 对象信息
     */
    public static void initThemeDrawableForDualAnalog(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            return;
        }

        // Names are joined in part order 1, 2, 0, with part 3 appended only when the theme shows a
        // second hand; without it the list has three entries.
        StringBuilder analogDualRes = new StringBuilder();
        analogDualRes.append(UiUtils.getAnalogResNameByType(1, 213)).append(",")
            .append(UiUtils.getAnalogResNameByType(2, 213)).append(",")
            .append(UiUtils.getAnalogResNameByType(0, 213));
        if (hwThemeInfo.getShowSecond()) {
            analogDualRes.append(",").append(UiUtils.getAnalogResNameByType(3, 213));
        }
        hwThemeInfo.setAnalogDualRes(analogDualRes.toString());

        // The single list is rebuilt with the same type and part order as in
        // initThemeDrawableForSingleAnalog, so it ends up with the same value.
        StringBuilder analogSingleRes = new StringBuilder();
        analogSingleRes.append(UiUtils.getAnalogResNameByType(1, 13)).append(",")
            .append(UiUtils.getAnalogResNameByType(2, 13)).append(",")
            .append(UiUtils.getAnalogResNameByType(0, 13));
        if (hwThemeInfo.getShowSecond()) {
            analogSingleRes.append(",").append(UiUtils.getAnalogResNameByType(3, 13));
        }
        hwThemeInfo.setAnalogSingleRes(analogSingleRes.toString());
    }

    /**
     * 指针单图模式下，组装相关的资源名称
     *
     * @param hwThemeInfo 时钟主题对象
     */
    public static void initThemeDrawableForSingleAnalog(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo == null) {
            HwLog.info(TAG, "initThemeDrawableForSingleAnalog hwThemeInfo null");
            return;
        }

        // Part order 1, 2, 0, plus 3 only when a second hand is shown, for type 13.
        StringBuilder analogSingleRes = new StringBuilder();
        analogSingleRes.append(UiUtils.getAnalogResNameByType(1, 13)).append(",")
            .append(UiUtils.getAnalogResNameByType(2, 13)).append(",")
            .append(UiUtils.getAnalogResNameByType(0, 13));
        if (hwThemeInfo.getShowSecond()) {
            analogSingleRes.append(",").append(UiUtils.getAnalogResNameByType(3, 13));
        }
        hwThemeInfo.setAnalogSingleRes(analogSingleRes.toString());

        // The dual list uses type 113 here. initThemeDrawable calls initThemeDrawableForDualAnalog
        // afterwards, which replaces it.
        StringBuilder analogDualRes = new StringBuilder();
        analogDualRes.append(UiUtils.getAnalogResNameByType(1, 113)).append(",")
            .append(UiUtils.getAnalogResNameByType(2, 113)).append(",")
            .append(UiUtils.getAnalogResNameByType(0, 113));
        if (hwThemeInfo.getShowSecond()) {
            analogDualRes.append(",").append(UiUtils.getAnalogResNameByType(3, 113));
        }
        hwThemeInfo.setAnalogDualRes(analogDualRes.toString());
    }

    /**
     * 存储数据
     *
     * @param themeInfo 主题数据对象
     * @param context 上下文
     * @param fromDefaultInit 为true时直接使用主题中已有的动画内存大小
     */
    public void setSharePreferences(HwThemeInfo themeInfo, Context context, boolean fromDefaultInit) {
        // Null theme or context writes nothing and leaves the version counter unchanged.
        if (themeInfo == null || context == null) {
            return;
        }

        // Only user 0 may store themes, matching the user checks in the public apply methods.
        if (OsUtils.getCurrentUser() != 0) {
            HwLog.error(TAG, "not the owner user, return.");
            return;
        }
        // The editor values are committed before the version is increased, so anything that reacts
        // to the new version reads the committed theme.
        setOwnerSharePreference(themeInfo, context, fromDefaultInit);

        /* 每次保存主题配置后，version自增1 */
        int versionCode =
            OsUtils.getSecurityInt(context, "aod_theme_version", 0) + 1;
        // Each save raises aod_theme_version by one, for example from 4 to 5; initialize skips the
        // default reset once it is positive.
        OsUtils.putSecurityInt(context, "aod_theme_version", versionCode);
        // AodThemeManager reloads its preferences after the write and before animation resources
        // are saved.
        AodThemeManager.getInstance(context).initPreferenceManager();
        // Passing false means animation resources are saved unless the theme is not animatable or
        // the personality picture case applies.
        onPostSetSharePreference(themeInfo, context, fromDefaultInit, false);
    }

    /**
     * 存储数据，可跳过动画资源的保存
     */
    public void setSharePreferencesForDefBigThemeInit(HwThemeInfo themeInfo, Context context, boolean fromDefaultInit,
        boolean isSkipAni) {
        // Same steps as setSharePreferences, except that isSkipAni can skip saving animation
        // resources after the write.
        if (themeInfo == null || context == null) {
            return;
        }

        if (OsUtils.getCurrentUser() != 0) {
            HwLog.error(TAG, "not the owner user, return.");
            return;
        }
        setOwnerSharePreference(themeInfo, context, fromDefaultInit);

        /* 每次保存主题配置后，version自增1 */
        int versionCode =
            OsUtils.getSecurityInt(context, "aod_theme_version", 0) + 1;
        OsUtils.putSecurityInt(context, "aod_theme_version", versionCode);
        AodThemeManager.getInstance(context).initPreferenceManager();
        onPostSetSharePreference(themeInfo, context, fromDefaultInit, isSkipAni);
    }

    private void onPostSetSharePreference(HwThemeInfo themeInfo, Context context, boolean fromDefaultInit,
        boolean isSkipAni) {
        // The online-module info is updated first, whether or not animation is skipped. Preset,
        // vmall, festival and MDM themes all count as preset or customized.
        if (CommonUtils.isSupportOnlineAod(context)) {
            boolean isPresetOrCustomized = themeInfo.getPreseated() || themeInfo.isVmallCustomized() ||
                !TextUtils.isEmpty(themeInfo.getFestivalName()) || themeInfo.isMdmCustomized();
            CommonUtils.setOnlineAodModuleInfo(context, isPresetOrCustomized);
        }

        // With isSkipAni the animation files are not saved, although setAnimationSharePreference
        // has already stored their parameters.
        if (isSkipAni) {
            return;
        }
        // Nothing is saved for non-animatable themes, nor for the personality picture clock during
        // a default initialisation.
        if (!themeInfo.getAnimationable() || (fromDefaultInit && "personalityPictureClock".equals(
            themeInfo.getStyleName()))) {
            return;
        }
        // The fish and butterfly clocks are saved with saveAnimation4Res; every other animatable
        // style goes through saveAnimationRes.
        if ("chinaFishClock".equals(themeInfo.getStyleName())
            || "chinaButterflyClock".equals(themeInfo.getStyleName())) {
            AnimationUtils.saveAnimation4Res(themeInfo, context);
        } else {
            AnimationUtils.saveAnimationRes(themeInfo, context, false);
        }
        // Up-down a-dream styles also save their upper animation, after the main one.
        if (ADreamUtils.isADreamUpDownStyle(themeInfo)) {
            AnimationUtils.saveAnimationResUp(themeInfo, context);
        }
    }

    /**
     * 主用户下的存储AOD配置数据到数据库
     *
     * @param themeInfo 对应的数据结构
     * @param context 上下文
     */
    private void setOwnerSharePreference(HwThemeInfo themeInfo, Context context, boolean fromDefaultInit) {
        // All editor writes below stay pending until the single commit at the end.
        // getThemeSharePreferences must not return null here, which setSharePreferences ensures by
        // rejecting a null context.
        HwAodResProviderClient.EditorImpl editor = getThemeSharePreferences(context).edit();

        /* 首先执行一个基本的数据类型的存储 */
        setBaseOwnerSharePreference(editor, themeInfo);

        /* 存储AOD的动画参数 */
        setAnimationSharePreference(editor, themeInfo, fromDefaultInit, context);

        /* 保存背景图区域位置 */
        if (themeInfo.getInfoExtra() != null) {
            // Stored only when extras are attached, as in the online, MDM and vmall paths. For
            // example {0, 100, 1080, 900} is stored as "0,100,1080,900".
            editor.putString(BG_VIEW_LOCATION, arrayToString(themeInfo.getInfoExtra().getBgViewLocation()));
        }
        // theme_define is set to 3 on every save from this class.
        editor.putInt("theme_define", 3);
        // A theme's own bgRes wins. Only the personality picture clock gets a fixed fallback;
        // other themes without bgRes leave the stored bg_res as it was.
        if (!TextUtils.isEmpty(themeInfo.getBgRes())) {
            editor.putString("bg_res", themeInfo.getBgRes());
        } else if ("personalityPictureClock".equals(themeInfo.getStyleName())) {
            editor.putString("bg_res", "pattern_clock_background_personality");
        }

        // Analog resource lists are stored only for the "analogclock" name; other themes leave the
        // old analog values.
        if ("analogclock".equals(themeInfo.getName())) {
            editor.putString(ANALOG_SINGLE_RES, themeInfo.getAnalogSingleRes());
            editor.putString(ANALOG_DUAL_RES, themeInfo.getAnalogDualRes());
        }

        // Only a-dream types store the background name chosen from the XML bgName attribute.
        if (ADreamUtils.isADreamType(themeInfo.getType())) {
            editor.putString(BG_NAME, themeInfo.getBgName());
        }

        // Signature picture information is added to the same editor, so it is committed with the
        // rest.
        if (AodThemeConst.isAodSignature(themeInfo.getType())) {
            ArtSignatureImageUtils.setSignaturePictureInfoForOwner(editor);
        }

        // DIY styles on foldable screens store the current fold display mode. On two product
        // families the mode and orientation (1 portrait, 0 otherwise) are also written to secure
        // settings.
        if (DiyUtils.isDiyStyle(themeInfo.getType()) && ScreenParaUtils.isFoldableScreen()) {
            int mode = FoldDisplayModeManager.getInstance(context).getFoldDisplayMode();
            editor.putInt(FOLD_SCREEN_DISPLAY_MODE, mode);
            if (CommonUtils.isApHalfFoldProduct() || CommonUtils.isSensorHubBigFoldProduct()) {
                OsUtils.putSecurityInt(context, AOD_CURRENT_DISPLAY_MODE, mode);
                OsUtils.putSecurityInt(context, AOD_CURRENT_ORIENTATION,
                    RotationUtils.isCurrentPortrait() ? 1 : 0);
            }
        }

        // The watermark decor is stored only for long-take themes.
        if (LongTakeUtils.isLongTakeTheme(themeInfo)) {
            editor.putInt(LONG_TAKE_DECOR, themeInfo.getDecor());
        }
        // These three calls take the context rather than the editor, so their settings are written
        // before the editor commit.
        FullScreenUtil.setFullScreenAodConfig(themeInfo, context);
        FullScreenUtil.setFollowKeyguardStyleConfig(themeInfo, context);
        FullScreenUtil.setAodBatterySwitch(context, themeInfo);
        // commit writes all pending editor values at once after every put above has been made.
        editor.commit();
    }

    private void setAnimationSharePreference(HwAodResProviderClient.EditorImpl editor, HwThemeInfo themeInfo,
        boolean fromDefaultInit, Context context) {
        // Non-animatable themes store none of these keys, so the old animation values remain;
        // IS_ANIMATIONABLE is stored as false separately.
        if (themeInfo.getAnimationable()) {
            editor.putString(ANIMATION_RES, themeInfo.getAnimationRes());
            editor.putString(ANIMATION_NUM, themeInfo.getAnimationNum());
            editor.putInt(ANIMATION_DURATION, themeInfo.getAnimationDuration());
            // The drawable size depends on the theme and the context, and is stored as width and
            // height.
            Point displayPoint = AnimationUtils.getDrawableWidth(themeInfo, context);
            editor.putInt(DRAWABLE_WIDTH, displayPoint.x);
            editor.putInt(DRAWABLE_HEIGHT, displayPoint.y);
            HwLog.info(TAG,
                "setSharePreferences drawable width:" + displayPoint.x + " height:" + displayPoint.y);
            // During a default initialisation the byte counts already held by the theme are
            // trusted. Otherwise index 0 of getBitmapByteCount gives the single count and index 1
            // the dual count.
            if (fromDefaultInit) {
                editor.putInt(BYTE_COUNT, themeInfo.getByteCount());
                editor.putInt(BYTE_COUNT_DUAL, themeInfo.getByteCountDual());
            } else {
                // getBitmapByteCount is called once for each index, so the count is computed
                // twice.
                editor.putInt(BYTE_COUNT, AnimationUtils.getBitmapByteCount(themeInfo, context)[0]);
                editor.putInt(BYTE_COUNT_DUAL, AnimationUtils.getBitmapByteCount(themeInfo, context)[1]);
            }

            if (ADreamUtils.isADreamUpDownStyle(themeInfo)) {
                editor.putString(ANIMATION_RES_UP, themeInfo.getAnimationResUp());
                editor.putString(ANIMATION_NUM_UP, themeInfo.getAnimationNumUp());
                editor.putInt(DRAWABLE_WIDTH_UP, themeInfo.getTopWidth());
                editor.putInt(DRAWABLE_HEIGHT_UP, themeInfo.getTopHeight());
                // Four bytes per pixel of the upper frame: for example topWidth 300 and topHeight
                // 200 give 300 × 200 × 4 = 240000.
                editor.putInt(BYTE_COUNT_UP, themeInfo.getTopHeight() * themeInfo.getTopWidth() * 4);
            }
        }
    }

    /**
     * Writes the fields stored for every theme, whatever its type. ADAPTERITEM_POSITION_ID is
     * reset to 0 on every save.
     */
    private void setBaseOwnerSharePreference(HwAodResProviderClient.EditorImpl editor, HwThemeInfo themeInfo) {
        editor.putString(CLOCK_STYLE_NAME, themeInfo.getName());
        editor.putInt(HWTHEME_STYLE, themeInfo.getType());
        // The adapter position is reset to 0 on every save, whatever the previous value.
        editor.putInt(ADAPTERITEM_POSITION_ID, 0);
        editor.putBoolean(CLOCK_PRESETED, themeInfo.getPreseated());
        editor.putString(DIGIT_SINGLE_RES, themeInfo.getDigitalSingleRes());
        editor.putString(DIGIT_DUAL_RES, themeInfo.getDigitalDualRes());
        editor.putInt(FONT_COLOR, themeInfo.getFontColor());
        editor.putInt(VERTICAL_BG_FG_TYPE, themeInfo.getBgType());
        editor.putInt(ANALOG_COLOR, themeInfo.getAnalogColor());
        // The same STYLE_NAME key is also written to secure settings by the apply paths; here it
        // goes to the theme provider.
        editor.putString(STYLE_NAME, themeInfo.getStyleName());
        editor.putBoolean(PRODUCT_CUSTOMIZED, themeInfo.getBrandCustomized());
        editor.putBoolean(VMALL_CUSTOMIZED, themeInfo.isVmallCustomized());
        editor.putBoolean("mdmCustomized", themeInfo.isMdmCustomized());
        editor.putBoolean(DISABLED_CHANGE_STYLE, themeInfo.isDisabledChangeStyle());
        editor.putBoolean(IS_ANIMATIONABLE, themeInfo.getAnimationable());
        editor.putInt(CLIP_START_INDEX, themeInfo.getClipStartIndex());
        editor.putString(FESTIVAL_NAME, themeInfo.getFestivalName());
        editor.putBoolean(PRESET_ON_CLOUD, themeInfo.getIsPreOnCloud());
        editor.putBoolean(INTERACT_STYLE, themeInfo.getIsInteract());
    }

    /**
     * Joins the values with commas and no spaces, for example {1, 2, 3} gives "1,2,3"; an empty
     * array gives "". src must not be null.
     */
    private String arrayToString(int[] src) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < src.length; i++) {
            builder.append(src[i]);
            if (i != src.length - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * 获取AOD主题数据
     *
     * @return 数组
     */
    public List<HwThemeInfo> getHwThemeInfoList() {
        // Returns the live shared static list, not a copy; later parses or deletions clear or
        // replace its contents.
        return sHwThemeInfoList;
    }

    /**
     * 初始化主题模式标记和是否支持动画属性
     *
     * @param context 上下文
     */
    public static void initThemeMode(Context context) {
        // A null context is logged and ignored, leaving the one-shot flag unset.
        if (context == null) {
            HwLog.warn(TAG, "initThemeInfo context or aodPreferenceManager is null");
            return;
        }
        // A missing key reads as 0, the "not refreshed" value, so the first call on a device
        // proceeds.
        int freshRecordVersionCode = OsUtils.getSecurityInt(context,
            FRESH_TO_DEFAULT_THEME_MODE, 0);
        // Any value other than 0 means this already ran, so the mode is set at most once until the
        // flag is reset.
        if (freshRecordVersionCode != NOT_REFRESHED_TO_DEFAULT_THEME_MODE) {
            return;
        }
        /* 标识恢复到默认主题 */
        OsUtils.putSecurityInt(context, FRESH_TO_DEFAULT_THEME_MODE,
            ALREADY_REFRESHED_TO_DEFAULT_THEME_MODE);
        // The flag is set before the settings are computed, so a failure in setThemeModeSetting
        // does not lead to repeated attempts.
        setThemeModeSetting(context);
    }

    /**
     * 设置主题的模式标志位和是否可动画主题
     *
     * @param context 上下文
     */
    public static void setThemeModeSetting(Context context) {
        // Reads the stored theme through the singleton's provider client; the context must be
        // non-null, because the client is dereferenced.
        AodPreferenceManager aodPreferenceManager = AodPreferenceManager.getInstance(context);
        HwAodResProviderClient hwAodResProviderClient = aodPreferenceManager.getThemeSharePreferences(context);
        // Default values decide the missing cases: the theme counts as preset, as not vmall, as
        // not a festival style and as not animatable.
        boolean isPresetedTheme = hwAodResProviderClient.getBoolean(CLOCK_PRESETED, true);
        boolean isVmallCustomized = hwAodResProviderClient.getBoolean(VMALL_CUSTOMIZED, false);
        boolean isFestivalStyle = !TextUtils.isEmpty(hwAodResProviderClient.getString(FESTIVAL_NAME,
            ""));
        // A missing MDM marker reads as 1, so without the key the theme mode becomes 1 as well.
        boolean isMdmPolicyEnable = OsUtils.getSecurityInt(context, IS_MDM_POLICY_ENABLE, 1) == 1;
        boolean isAnimationable = hwAodResProviderClient.getBoolean(IS_ANIMATIONABLE, false);
        int themeMode;
        // Any of preset, vmall, festival or active MDM gives mode 1. Example: a downloaded theme
        // with MDM marked 0 gives mode 0.
        if (isPresetedTheme || isVmallCustomized || isFestivalStyle || isMdmPolicyEnable) {
            themeMode = ALREADY_REFRESHED_TO_DEFAULT_THEME_MODE;
        } else {
            themeMode = NOT_REFRESHED_TO_DEFAULT_THEME_MODE;
        }
        // AOD_THEME_MODE reuses the two refresh constants as its values, 1 or 0.
        OsUtils.putSecurityInt(context, AOD_THEME_MODE, themeMode);
        int animationAble = isAnimationable ? AOD_ANIMATIONABLE_ENABLE : AOD_ANIMATIONABLE_DISABLE;
        // The animation flag is stored as 1 or 0, matching the two AOD_ANIMATIONABLE constants.
        OsUtils.putSecurityInt(context, AOD_ANIMATIONABLE, animationAble);
    }

    /**
     * Fixed to user 0, like the USER_DIR paths in parseOnThemeStyle. This directory is the unzip
     * source and the existence check used by isCurrentThemePathExisted.
     */
    private String getThemeUserOwnerDir() {
        return "/data/themes/0/com.huawei.aod";
    }
}
