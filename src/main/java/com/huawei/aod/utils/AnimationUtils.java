/*
 * Plays the always-on-display clock animations and pre-renders their frames into raw pixel files
 * under the app data directory. The runAnimation family builds frame drawables through AsyncTask
 * subclasses, or runs their stages inline, and raises a shared running flag that
 * updateAnimationRunningState later clears on a Timer. The save entry points set the static
 * sThemeInfo and sContext, recreate the target directories, and hand frames to executor workers.
 * Each worker writes a .temp file, renames it to .txt and counts down a CountDownLatch that a
 * lock-holding waiter thread awaits. Other helpers pick weather or interactive animation groups
 * and size bitmaps per theme type and product.
 */
package com.huawei.aod.utils;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.aod.AodResLockManager;
import com.huawei.aod.R;
import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.utils.LivePhotoUtils;
import com.huawei.aod.doze.AodApStateManager;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.features.ongoing.OngoingNtfController;
import com.huawei.aod.features.time.LocationManager;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.hollowout.utils.BitmapGenerator;
import com.huawei.aod.monitor.BatteryController;
import com.huawei.aod.monitor.weather.LocationInfo;
import com.huawei.aod.monitor.weather.WeatherConfig;
import com.huawei.aod.monitor.weather.WeatherDayInfo;
import com.huawei.aod.monitor.weather.WeatherInfo;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.SwitchTimeStyleActivity;
import com.huawei.aod.ui.widget.CustomAnimationDrawable;
import com.huawei.aod.ui.widget.CustomAnimationDrawableListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has static members only; the private constructor prevents instances. The static fields below are
 * shared by playback code on the UI thread and by save workers on the executor, so a value written
 * by one save call is the one every later worker reads.
 */
public class AnimationUtils {
    private static final int ANIMATION_FIRST_FRAME_INDEX = 1;

    private static final String WATCH_HOME_IS_CHILLING = "watch_home_is_chilling";

    private static final String WATCH_HOME_IS_SPORTING = "watch_home_is_sporting";

    private static final int IS_CHILLING = 1;

    private static final int IS_SPORTING = 1;

    private static final int FOLD_ROTATED_DEGREE = -90;

    // 动画文件保存目录
    public static final String ANIM_RES_DIRECTORY = "bitmap/animation_res/";

    // 缩放后的动画文件保存目录
    public static final String ANIM_RES_DIRECTORY_SCALED = "bitmap/animation_res_second/";

    // 双屏模式，动画文件保存目录
    public static final String ANIM_RES_DUAL_DIRECTORY = "bitmap/animation_res_dual/";

    // 双屏模式，缩放后的动画文件保存目录
    public static final String ANIM_RES_DUAL_DIRECTORY_SCALED = "bitmap/animation_res_dual_second/";

    public static final String SAVED_ANIM_RES_DIRECTORY = "bitmap/saved_animation_res/";

    public static final String SAVED_ANIM_RES_DUAL_DIRECTORY = "bitmap/saved_animation_res_dual/";

    /**
     * Length of the array returned by getBitmapByteCount. Slot 0 holds the single-layout size,
     * slot 1 the dual size, and slots 2 and 3 the scaled single and dual sizes used only by the
     * ABC product path.
     */
    private static final int TOTAL_BIG_DUAL_NUM = 4;

    private static final int DUR_TIME = 50;

    private static final int DUR_TIME_FISH = 50;

    /**
     * Directory that getResByIcon probes for "<res>_0.png" to confirm a weather frame set is
     * present on disk before using the configured group name.
     */
    private static final String WEATHER_RES_DIR = "/data/user_de/0/com.huawei.aod/downloadresource/weather/res/drawable-xxhdpi/";

    private static final String[] PNG_TYPES = { ".png", ".PNG" };

    private static final int DYNAMIC_SINGLE_WIDTH_DP = 192;

    private static final int DYNAMIC_SINGLE_HEIGHT_DP = 184;

    private static final int DYNAMIC_DUAL_WIDTH_DP = 200;

    private static final int DYNAMIC_DUAL_HEIGHT_DP = 168;

    /**
     * Frame index that splits the fish and butterfly styles. Frames 0 to 44 go to the bottom layer
     * and are stored as RGB_565; frames from 45 on go to the top layer and are stored in the
     * packed half-size form from transBitmapToBytesRGB4444.
     */
    private static final int DYNAMIC_DIGITAL_CLOCK_SIZE = 45;

    private static final int PSD_OUTER_DYNAMIC_STYLE_WIDTH = 480;

    private static final int PSD_OUTER_DYNAMIC_STYLE_HEIGHT = 480;

    private static final int LEM_OUTER_DYNAMIC_STYLE_WIDTH = 336;

    private static final int LEM_OUTER_DYNAMIC_STYLE_HEIGHT = 336;

    /**
     * Number of layer drawables that FrameAnimationListTask must return, and the divisor used in
     * its duration estimate.
     */
    private static final int CHINA_FISH_LAYER_SIZE = 2;

    private static final String ANIM_RES_FIRST = "0";

    public static final String MIN_FRAMES = "2";

    /**
     * Codes returned by getFrameAnimReserved for each screen rotation. In every rotation the "has
     * enter" value equals the matching "no enter" value plus one, so the lowest bit separates the
     * two cases.
     */
    private static final int NO_FRAME_ANIM_ROTATION_0 = 2;

    private static final int HAS_ENTER_ANIM_ROTATION_0 = 3;

    private static final int NO_ENTER_ANIM_ROTATION_90 = 4;

    private static final int HAS_ENTER_ANIM_ROTATION_90 = 5;

    private static final int NO_ENTER_ANIM_ROTATION_180 = 8;

    private static final int HAS_ENTER_ANIM_ROTATION_180 = 9;

    private static final int NO_ENTER_ANIM_ROTATION_270 = 16;

    private static final int HAS_ENTER_ANIM_ROTATION_270 = 17;

    /**
     * Tablet rotation indices run from 0 to ROTATION_MAX_INDEX. Index 1 keeps the base
     * directories; every other index is appended to the directory name, as in getTabletDirectory.
     */
    private static final int ROTATION_DEFAULT_INDEX = 1;

    private static final int ROTATION_MAX_INDEX = 3;

    private static final int STANDARD_INDEX = 3;

    /**
     * Count of layout variants, single (index 0) and dual (index 1), as told apart by isDual. It
     * also serves as the loop bound whenever both variants are written.
     */
    private static final int BIG_DUAL_NUM = 2;

    private static final int DEFAULT_WEATHER = 1;

    private static final String TAG = "AnimationUtils";

    /**
     * Separator between directory paths in the secure-setting value kept by saveResReadyDir and
     * read by getResReadyDir.
     */
    private static final String RES_READY_DIR_SEPARATOR = ";";

    private static final String ANIM_ROTATION_RES_DIRECTORY = "bitmap/animation_rotation_res/";

    private static final String ANIM_ROTATION_RES_DUAL_DIRECTORY = "bitmap/animation_rotation_res_dual/";

    private static final String ANIM_ROTATION_RES_DUAL_DIRECTORY_SCALED = "bitmap/animation_rotation_res_dual_second/";

    private static final String ANIM_ROTATION_RES_DIRECTORY_SCALED = "bitmap/animation_rotation_res_second/";

    public static final String ANIM_RES_DIRECTORY_LEM = "bitmap/animation_res_lem/";

    public static final String ANIM_RES_UP_DIRECTORY = "bitmap/animation_res_up/";

    public static final String SETTINGS_KEY_LAST_THEME_NAME = "lastThemeNameKey";

    public static final String SETTINGS_KEY_THEME_NAME = "themeNameKey";

    public static final String SETTINGS_A_DREAM_SAVED_RESOURCE = "aDreamSavedResource";

    public static final String SETTINGS_KEY_MUST_CHANGE_THEME_NAME = "AOD_MUST_CHANGE_THEME_NAME";

    public static final int DEFAULT_SUNSET = 18;

    public static final int DEFAULT_SUNRISE = 6;

    /**
     * Minimum age of saved weather data before triggerRefreshWeather asks for a refresh: 7 × 60 ×
     * 60 × 1000 = 25,200,000 ms.
     */
    private static final long TRIGGER_REFRESH_WEATHER_MIN_TIME = 7 * 60 * 60 * 1000L;

    private static final String HOUR_24_FORMAT = "yyyy-MM-dd HH:00:00";

    private static final String DAY_FORMAT = "yyyyMMdd";

    private static final String SPLASH = "/";

    // 动画资源准备好对应的资源目录名
    private static final String ANIM_FRAMES_RES_READY_DIR_KEY_NAME = "anim_frames_res_ready_dir";

    private static final int AVATAR_WIDTH = 170;

    private static final int AVATAR_HEIGHT = 170;

    private static final int PATTEN3_WIDTH = 272;

    private static final int PATTEN3_HEIGHT = 164;

    private static final int ANALOG_SINGLE_WIDTH = 200;

    private static final int ANALOG_DUAL_WIDTH = 128;

    private static final int DYNAMIC_MOONLIGHT_WIDTH_PX = 560;

    /**
     * While the screen is off, runAnimation treats a running flag older than this many
     * milliseconds as stale and clears it, so a lost end callback cannot block animations for
     * good.
     */
    private static final long MAX_ANIMATION_TIME = 6000L;

    private static final int DYNAMIC_MOONLIGHT_HEIGHT_PX = 840;

    private static final int ANALOG_SINGLE_WIDTH_TABLET = 240;

    private static final int ANALOG_DUAL_WIDTH_TABLET = 154;

    private static final int FOREST_ANIMATION_DURATION_PRESET = 66;

    private static final int FOREST_ANIMATION_DURATION_ONLINE = 55;

    /**
     * Rotation type meaning "fold-screen rotation" rather than a tablet orientation index.
     * getTabletDirectory leaves the directory unchanged for this value.
     */
    private static final int INVALID_VALUE = -1;

    private static final int BUFFER_LENGTH = 1024;

    public static final int MIN_DURATION_50MS = 50;

    public static final int MILLI_SECONDS_PER_SECOND = 1000;

    /**
     * Frames are first written under this suffix and then renamed to ANIM_RES_TILE, so a reader
     * never picks up a half-written .txt file.
     */
    public static final String ANIM_RES_SUFFIX_TEMP = ".temp";

    public static final String ANIM_RES_TILE = ".txt";

    public static final String PIC_NAME_SPLIT = "_";

    /**
     * Theme whose frames are being saved. Every save entry point sets it, and the worker lambdas
     * read it instead of their own argument; when it is null they fall back to the currently
     * chosen theme.
     */
    private static HwThemeInfo sThemeInfo;

    /**
     * Context used by the save workers; getsContext and the workers fall back to the global
     * context when it is null.
     */
    private static Context sContext;

    private static ExecutorService sExecutorService = GlobalContext.getExecutorService();

    /**
     * Timer that clears the running flag once a playback ends. It is volatile because updateTimer
     * replaces it, and the replacement may be read from another thread.
     */
    private static volatile Timer sTimer;

    // 写资源到data分区的超时时间
    private static final int RES_WRITE_TIMEOUT = CommonUtils.isABCProduct() ? 12000 : 1500;

    // 平板产品上自定义图片的尺寸不同
    public static final int DYNAMIC_PATTERN_USER_CUSTOM_PIC_HEIGHT_DP = TabletUtils.isTabletProduct() ? (192) : (160);
    /**
     * Height used by getFitBitmap when DiyUtils reports the updated custom-image size; otherwise
     * the older height constant above applies.
     */
    public static final int DYNAMIC_PATTERN_USER_CUSTOM_PIC_HEIGHT_DP_NEW = TabletUtils.isTabletProduct() ? (192) : (170);

    /**
     * Target width in dp for custom-picture frames; getFitBitmap converts it to pixels and aligns
     * it.
     */
    public static final int DYNAMIC_PATTERN_USER_CUSTOM_PIC_WIDTH_DP = TabletUtils.isTabletProduct() ? (284) : (240);

    // 每组保存的动画文件的最大数量
    private static final int SAVE_ANIM_FILE_COUNT_ONE_THREAD = 5;

    public static final String ANIM_RES_FILE = "animation";

    public static final int GIT_MAX_FRAMES = 60;

    public static final int GIT_MAX_FRAMES_FOR_CLIP = 120;

    // 自定义动图播放的最短总时长（毫秒）
    public static final int MAX_FRAME_TIME = 3000;

    /**
     * Duration in ms of each of the three translation stages that moveAnimation chains together.
     */
    public static final int SWING_AOD_MOVE_DURATION = 750;

    /**
     * Fraction of each layer's configured offset actually travelled by moveAnimation; for example,
     * an offset of 100 px moves the layer 80 px.
     */
    public static final float SWING_AOD_MOVE_RANGE_CONFIG = 0.8f;

    private AnimationUtils() {
    }

    /**
     * The overloads below fill in defaults and call each other: no listener, a synchronous run,
     * and no forced index bump.
     */
    public static void runAnimation(Context context, HwThemeInfo themeInfo, View v) {
        runAnimation(context, themeInfo, v, null);
    }

    public static void runAnimation(Context context, HwThemeInfo themeInfo, View v,
        FrameAnimation.IAnimationListener callback) {
        runAnimation(context, themeInfo, v, callback, false);
    }

    public static void runAnimation(Context context, HwThemeInfo themeInfo, View v,
        FrameAnimation.IAnimationListener callback, boolean async) {
        runAnimation(context, themeInfo, v, callback, async, false);
    }

    /**
     * Chooses one animation group from the comma-separated resource list, raises the running flag
     * and plays the group through a FrameAnimation task. When the screen is off, it refuses to
     * start while another animation is already marked running.
     */
    public static void runAnimation(Context context, HwThemeInfo themeInfo, View v,
        FrameAnimation.IAnimationListener callback, boolean async, boolean animationIndexChange) {
        if (context == null || themeInfo == null || v == null) {
            HwLog.error(TAG, "runAnimation() --> get null params!");
            return;
        }
        HwLog.info(TAG, "runAnimation isAsync: " + async);
        // This guard applies only while the screen is off. The start time recorded here is what
        // the 6000 ms staleness check compares against on the next call.
        if (!isScreenOn(context)) {
            if ((System.currentTimeMillis() - AodApStateManager.getInstance(context).getAnimationStartTime())
                > MAX_ANIMATION_TIME) {
                AodApStateManager.getInstance(context).setAnimationRunning(false);
            }
            boolean isAnimationRunning = AodApStateManager.getInstance(context).isAnimationRunning();
            if (isAnimationRunning) {
                HwLog.info(TAG, "runAnimation()  is animation running, return!");
                return;
            }
            AodApStateManager.getInstance(context).setAnimationStartTime(System.currentTimeMillis());
        }
        // Default choice is the first group. The branch below replaces it when several groups
        // rotate, when the theme is an avatar, or when the style is weather.
        String animationRes = themeInfo.getAnimationRes().split(",")[0];
        int animationIndex = 0;
        // Swing-frame styles also list several groups, but those groups are not rotated here, so
        // they always play the first group.
        if ((themeInfo.getAnimationRes().contains(",") && !SwingFrameStyleUtils.isSwingFrameStyle(themeInfo))
            || themeInfo.getIsAvatar() || "weather".equals(themeInfo.getStyleName())) {
            animationIndex = SwitchTimeStyleActivity.getAnimIndex();
            // A forced change never replays index 0 and moves straight to group 1, which assumes
            // that at least two groups exist.
            if (animationIndexChange && animationIndex == 0) {
                animationIndex++;
            }

            // Weather themes ignore the stored index. The group is re-chosen from the current
            // weather on every run, written back to the theme if it changed, and the stored index
            // is reset to 0.
            if (themeInfo.isWeatherAod()) {
                animationRes = themeInfo.getAnimationRes();
                String queryRes = getAnimResByWeather(themeInfo, context, true, null);
                HwLog.info(TAG, "runAnimation animRes=" + animationRes + ",queryRes=" + queryRes);
                if (!animationRes.equals(queryRes)) {
                    themeInfo.setAnimationRes(queryRes);
                    animationRes = queryRes;
                }
                SwitchTimeStyleActivity.setAnimIndex(0);
            } else {
                // The stored index is wrapped to the group count before the array access. The
                // value saved next is one past the group that just played.
                String[] animGroups = themeInfo.getAnimationRes().split(",");
                animationIndex = animationIndex % animGroups.length;
                animationRes = animGroups[animationIndex];
                SwitchTimeStyleActivity.setAnimIndex(animationIndex + 1);
            }
        }

        // The FrameAnimation task receives the resolved group name, not the full list, so it loads
        // only the frames named "<group>_0", "<group>_1", and so on.
        FrameAnimation task = new FrameAnimation(context, v, themeInfo, animationRes, callback);
        SwitchTimeStyleActivity.setAnimationRunning(true);
        // With async the task runs through execute. Otherwise its three stages are called in turn
        // on the calling thread, so that thread blocks while the frames load.
        if (async) {
            task.execute(themeInfo);
        } else {
            task.onPreExecute();
            task.onPostExecute(task.doInBackground(themeInfo));
        }
    }

    /**
     * Returns false when the service is missing or is not a PowerManager, so runAnimation then
     * applies its screen-off guard.
     */
    private static boolean isScreenOn(Context context) {
        PowerManager power = null;
        Object object = context.getSystemService(Context.POWER_SERVICE);
        if (object instanceof PowerManager) {
            power = (PowerManager) object;
        }

        return power != null && power.isInteractive();
    }

    /**
     * get animation following swing
     *
     * @param context Context
     * @param themeInfo HwThemeInfo
     * @param decorView ViewGroup
     * @param async boolean
     */
    public static void runAnimationSwingAod(Context context, HwThemeInfo themeInfo, ViewGroup decorView,
        boolean async) {
        // Swing style needs one background view and three foreground views in the decor view; the
        // call does nothing when any of the four ids is missing.
        if (context == null || themeInfo == null || decorView == null) {
            HwLog.error(TAG, "runAnimationSwingAod() --> get null params!");
            return;
        }

        View bg = decorView.findViewById(R.id.foreground_theme_image0);
        View fg1 = decorView.findViewById(R.id.foreground_theme_image1);
        View fg2 = decorView.findViewById(R.id.foreground_theme_image2);
        View fg3 = decorView.findViewById(R.id.foreground_theme_image3);

        if (bg == null || fg1 == null || fg2 == null || fg3 == null) {
            return;
        }
        // Layers 1 to 3 come from "<bgRes>_1", "<bgRes>_2" and "<bgRes>_3". The frame animation
        // later plays as the foreground of fg3, above these layers.
        setBackGroudView(context, themeInfo, bg, fg1, fg2);

        // When the frame animation ends, the parallax move is posted to the UI handler, because
        // ObjectAnimator must be started from a thread that has a Looper.
        CustomAnimationDrawableListener animCallback = new CustomAnimationDrawableListener() {
            @Override
            public void onAnimationStart() {
                HwLog.info(TAG, "SwingAodAnimationUtils onAnimationStart");
                super.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(CustomAnimationDrawable animationDrawable, View target) {
                HwLog.info(TAG, "SwingAodAnimationUtils onAnimationEnd");
                super.onAnimationEnd(animationDrawable, target);
                GlobalContext.getUIHandler().post(() -> moveAnimation(themeInfo, bg, fg1, fg2, fg3));
            }
        };

        String animationRes = themeInfo.getAnimationRes();
        FrameAnimationSwingTask task =
            new FrameAnimationSwingTask(context, fg3, animationRes, animCallback);
        SwitchTimeStyleActivity.setAnimationRunning(true);
        // In async mode the first frame is shown at once so that the view is not blank while the
        // background thread decodes the rest; the sync path skips this because onPostExecute
        // follows immediately.
        if (async) {
            task.setUpFirstFrame(themeInfo);
            task.execute(themeInfo);
        } else {
            task.onPostExecute(task.doInBackground(themeInfo));
        }
    }

    /**
     * Loads the three static layers and applies them only when all three drawables loaded, so that
     * a partial set never appears.
     */
    private static void setBackGroudView(Context context, HwThemeInfo themeInfo, View bg, View fg1, View fg2) {
        String bgRes1 = themeInfo.getBgRes() + "_" + "1";
        String bgRes2 = themeInfo.getBgRes() + "_" + "2";
        String bgRes3 = themeInfo.getBgRes() + "_" + "3";

        Drawable drawable1 = getAnimationDrawable(context, bgRes1, themeInfo);
        Drawable drawable2 = getAnimationDrawable(context, bgRes2, themeInfo);
        Drawable drawable3 = getAnimationDrawable(context, bgRes3, themeInfo);

        // Despite its name, this flag is true when all three views are non-null.
        boolean isViewNull = bg != null && fg1 != null && fg2 != null;
        if (isViewNull && drawable1 != null && drawable2 != null && drawable3 != null) {
            bg.setBackground(drawable1);
            fg1.setForeground(drawable2);
            fg2.setForeground(drawable3);
        }
    }

    /**
     * Moves the four layers horizontally in three chained stages: from 0 out to -offset, across to
     * +offset, and back to 0. Each layer uses its own offset, which gives the parallax effect.
     */
    public static void moveAnimation(HwThemeInfo themeInfo, View bg, View fg1, View fg2, View fg3) {
        if (themeInfo == null || bg == null || fg1 == null || fg2 == null || fg3 == null) {
            HwLog.error(TAG, "moveAnimation() --> get null params!");
            return;
        }

        // Offsets come from the theme as a comma list; only entries 0, 2, 4 and 6 of the checked
        // array are used, one per layer, each scaled by 0.8. For an entry of 50, the layer swings
        // between -40 and 40 px.
        String bgPx = themeInfo.getBgOffset();
        int[] bgOffsets = HorizontalStyle4Utils.checkBgOffset(bgPx.split(","));
        float bgPx0 = bgOffsets[0] * SWING_AOD_MOVE_RANGE_CONFIG;
        float bgPx1 = bgOffsets[2] * SWING_AOD_MOVE_RANGE_CONFIG;
        float bgPx2f = bgOffsets[4] * SWING_AOD_MOVE_RANGE_CONFIG;
        float bgPx3 = bgOffsets[6] * SWING_AOD_MOVE_RANGE_CONFIG;

        // Stage one: all four layers move together from rest to the negative offset.
        ObjectAnimator animator00 = ObjectAnimator.ofFloat(bg, View.TRANSLATION_X, 0f, -bgPx0);
        ObjectAnimator animator01 = ObjectAnimator.ofFloat(fg1, View.TRANSLATION_X, 0f, -bgPx1);
        ObjectAnimator animator02 = ObjectAnimator.ofFloat(fg2, View.TRANSLATION_X, 0f, -bgPx2f);
        ObjectAnimator animator03 = ObjectAnimator.ofFloat(fg3, View.TRANSLATION_X, 0f, -bgPx3);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator00).with(animator01).with(animator02).with(animator03);

        // Stage two starts after stage one and crosses from the negative to the positive offset,
        // twice the distance of each other stage.
        ObjectAnimator animator10 = ObjectAnimator.ofFloat(bg, View.TRANSLATION_X, -bgPx0, bgPx0);
        ObjectAnimator animator11 = ObjectAnimator.ofFloat(fg1, View.TRANSLATION_X, -bgPx1, bgPx1);
        ObjectAnimator animator12 = ObjectAnimator.ofFloat(fg2, View.TRANSLATION_X, -bgPx2f, bgPx2f);
        ObjectAnimator animator13 = ObjectAnimator.ofFloat(fg3, View.TRANSLATION_X, -bgPx3, bgPx3);

        animatorSet.play(animator10).with(animator11).with(animator12).with(animator13).after(animator00);

        // Stage three returns every layer to translation 0, leaving the views where they started.
        ObjectAnimator animator20 = ObjectAnimator.ofFloat(bg, View.TRANSLATION_X, bgPx0, 0f);
        ObjectAnimator animator21 = ObjectAnimator.ofFloat(fg1, View.TRANSLATION_X, bgPx1, 0f);
        ObjectAnimator animator22 = ObjectAnimator.ofFloat(fg2, View.TRANSLATION_X, bgPx2f, 0f);
        ObjectAnimator animator23 = ObjectAnimator.ofFloat(fg3, View.TRANSLATION_X, bgPx3, 0f);

        animatorSet.play(animator20).with(animator21).with(animator22).with(animator23).after(animator10);

        // 系统框架提供的插值器资源
        animatorSet.setInterpolator(android.view.animation.AnimationUtils.loadInterpolator(
            fg3.getContext().getApplicationContext(), 34078892));
        // AnimatorSet.setDuration applies to every child, so each stage lasts 750 ms and the whole
        // move takes 2250 ms.
        animatorSet.setDuration(SWING_AOD_MOVE_DURATION);
        // The end listener comes from AnimationUtilsContainer; its behaviour is defined there.
        animatorSet.addListener(getMoveAnimAdapter());
        animatorSet.start();
    }

    private static AnimatorListenerAdapter getMoveAnimAdapter() {
        return AnimationUtilsContainer.getMoveAnimAdapter();
    }

    /**
     * get animation for china fish
     *
     * @param context Context
     * @param themeInfo HwThemeInfo
     * @param layer1 bottom layer
     * @param layer2 top layer
     * @param callback animation call back
     * @param async call in background or main thread
     * @param mIsUnlocked If unlocked
     */
    public static void runAnimationFish(Context context, HwThemeInfo themeInfo, View layer1, View layer2,
        CustomAnimationDrawable.IAnimationListener callback, boolean async, boolean mIsUnlocked) {
        // The error tag here reads runAnimation, but this check guards the two-layer fish path.
        if (context == null || themeInfo == null || layer2 == null || layer1 == null) {
            HwLog.error(TAG, "runAnimation() --> get null params!");
            return;
        }
        // The locked state plays group 0 and the unlocked state plays group 1. The resource list
        // must therefore contain at least two comma-separated groups, or the split index throws.
        String animationRes;
        if (mIsUnlocked) {
            animationRes = themeInfo.getAnimationRes().split(",")[1];
        } else {
            animationRes = themeInfo.getAnimationRes().split(",")[0];
        }

        // Both layer views go to the task, which splits one frame sequence into a bottom drawable
        // (frames below 45) and a top drawable (the rest).
        FrameAnimationListTask task = new FrameAnimationListTask(context, layer1, layer2, animationRes, callback);
        SwitchTimeStyleActivity.setAnimationRunning(true);
        if (async) {
            // First frames are placed only when a layer has no background yet, so a replay starts
            // from what is already on screen without a reload.
            if (layer1.getBackground() == null || layer2.getBackground() == null) {
                task.setUpFirstFrame(themeInfo);
            }
            task.execute(themeInfo);
        } else {
            task.onPostExecute(task.doInBackground(themeInfo));
        }
    }

    /**
     * 保存资源准备好的处理消息时，调用此方法增加已准备好的资源目录
     *
     * @param context 上下文
     * @param toBeAdd 待添加的资源目录
     */
    public static synchronized void saveResReadyDir(Context context, List<String> toBeAdd) {
        // Adds directories to the comma-free list kept in a secure setting. It is synchronized
        // with getResReadyDir and clearResReadyDir so that the read-modify-write sequence cannot
        // interleave.
        if (toBeAdd == null || toBeAdd.isEmpty()) {
            return;
        }
        String readyMode = OsUtils.getSecureString(context, ANIM_FRAMES_RES_READY_DIR_KEY_NAME, "");
        StringBuffer modeBuf = new StringBuffer();
        for (String dir : toBeAdd) {
            // Entries already present are skipped by substring search on the stored value. For
            // example, stored "a;b" plus [b, c] gives "a;b;c".
            if (readyMode.contains(dir)) {
                continue;
            }
            modeBuf.append(dir).append(RES_READY_DIR_SEPARATOR);
        }

        // When every entry was already present, nothing is written.
        if (modeBuf.length() == 0) {
            return;
        }

        // 删除最后一个间隔符
        modeBuf.deleteCharAt(modeBuf.length() - 1);
        String newValue;
        // A blank stored value is replaced outright; otherwise the separator is placed between the
        // old value and the new block.
        if (StringUtils.isBlank(readyMode)) {
            newValue = modeBuf.toString();
        } else {
            // 增加间隔符
            newValue = readyMode + RES_READY_DIR_SEPARATOR + modeBuf;
        }
        HwLog.info(TAG, "addResReadyDir new value is " + newValue);
        OsUtils.putSecureString(context, ANIM_FRAMES_RES_READY_DIR_KEY_NAME, newValue);
    }

    /**
     * 返回准备好资源的目录列表
     *
     * @param context 上下文
     * @return 准备好资源的目录列表
     */
    public static synchronized List<String> getResReadyDir(Context context) {
        // An unset key reads as "", which produces an empty list rather than one blank entry.
        String readyMode = OsUtils.getSecureString(context, ANIM_FRAMES_RES_READY_DIR_KEY_NAME, "");
        HwLog.info(TAG, "getResReadyDir value is " + readyMode);
        List<String> readmeModes = new ArrayList<>(8);
        if (!StringUtils.isBlank(readyMode)) {
            readmeModes.addAll(Arrays.asList(readyMode.split(RES_READY_DIR_SEPARATOR)));
        }

        return readmeModes;
    }

    /**
     * 清空已生成准备好资源的数据库记录
     *
     * @param context 上下文
     */
    public static synchronized void clearResReadyDir(Context context) {
        HwLog.info(TAG, "clearResReadyDir old value is "
                + OsUtils.getSecureString(context, ANIM_FRAMES_RES_READY_DIR_KEY_NAME, ""));
        // saveAnimRes calls this before generating frames, so a stale record can never vouch for
        // directories that are about to be rewritten.
        OsUtils.putSecureString(context, ANIM_FRAMES_RES_READY_DIR_KEY_NAME, "");
    }

    /**
     * 更新动画运行状态
     *
     * @param duration 动画帧播完的时间，可初步认为是动画播放时间
     */
    public static void updateAnimationRunningState(long duration) {
        // Marks playback as running and schedules it to be cleared after duration ms, with a fresh
        // Timer for every call.
        SwitchTimeStyleActivity.setAnimationRunning(true);
        // The previous timer is cancelled first, so an earlier pending clear cannot reset the flag
        // while this newer animation is still playing.
        updateTimer();
        try {
            // A negative duration makes schedule throw IllegalArgumentException. In that case the
            // flag stays set, because only the task clears it.
            sTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    SwitchTimeStyleActivity.setAnimationRunning(false);
                }
            }, duration);
        } catch (IllegalArgumentException e) {
            HwLog.error(TAG, "updateAnimationRunningState()--> IllegalArgumentException");
        } catch (IllegalStateException e) {
            HwLog.error(TAG, "updateAnimationRunningState()--> IllegalStateException");
        } catch (RuntimeException e) {
            HwLog.error(TAG, "updateAnimationRunningState()--> RuntimeException");
        }
    }

    /**
     * Cancels and drops the current timer, then creates a new one. Creation sits inside a class
     * lock, so two concurrent callers cannot both create one.
     */
    private static void updateTimer() {
        if (sTimer != null) {
            sTimer.cancel();
            sTimer = null;
        }

        synchronized (AnimationUtils.class) {
            if (sTimer == null) {
                sTimer = new Timer();
            }
        }
    }

    /**
     * 保存动画资源
     *
     * @param themeInfo 主题整体信息
     * @param context 上下文
     */
    public static void saveAnimationRes(HwThemeInfo themeInfo, Context context) {
        // Convenience form that always saves asynchronously.
        if (themeInfo == null || context == null) {
            HwLog.error(TAG, "saveAnimationRes() --> get null params!");
            return;
        }

        saveAnimationRes(themeInfo, context, true);
    }

    /**
     * 保存动画资源
     *
     * @param themeInfo 主题整体信息
     * @param context 上下文
     * @param isAsync 是否异步保存
     */
    public static void saveAnimationRes(HwThemeInfo themeInfo, Context context, boolean isAsync) {
        // Entry point that regenerates frame files for a theme. It records the theme and context
        // for the workers, recreates the directories, then routes to the custom-picture, fast, or
        // original save path.
        if (themeInfo == null || context == null) {
            HwLog.error(TAG, "saveAnimationRes() --> get null params!");
            return;
        }

        // 保存主题信息用于后续的动画资源生成
        AnimationUtils.sThemeInfo = themeInfo;
        // Static state is set before any directory work, because the workers dispatched below read
        // sThemeInfo rather than the themeInfo argument.
        AnimationUtils.sContext = context;

        // Type 141 on dual-display products uses only the LEM outer directory; all other themes
        // clear and recreate the full directory set for this product.
        if (CommonUtils.isDualDisplayProduct() && themeInfo.getType() == 141) {
            prepareLemOuterResDirectory(context);
        } else {
            prepareResDirectory(context);
        }

        // 自定义图片表盘，动画处理在单独方法中进行
        if ("personalityPictureClock".equals(themeInfo.getStyleName())) {
            // Custom-picture clocks store frames decoded from the user's GIF or live photo and
            // return here, before the AP-solution check.
            saveUserCustomAnimRes(themeInfo, context);
            return;
        }

        // ap方案下不需要保存动画资源
        if (ApSolutionUtil.isSupportApSolution()) {
            HwLog.warn(TAG, "saveAnimationRes --> no need for ap solution");
            return;
        }

        // Total frames is the sum of the comma list. For example, "30,30" gives 60. A parse
        // failure keeps what was summed before it, so "30,x" gives 30.
        int animationNum = 0;
        try {
            String[] animationNums = themeInfo.getAnimationNum().split(",");
            int numLength = animationNums.length;
            for (int index = 0; index < numLength; index++) {
                animationNum += Integer.parseInt(animationNums[index]);
            }
        } catch (NumberFormatException exception) {
            HwLog.error(TAG, "saveAnimationRes NumberFormatException");
        }
        // 没有动画数目信息，则退出
        if (animationNum == 0) {
            // With zero frames nothing is saved, but the directories above have already been
            // cleared.
            return;
        }

        // ABC products take the batched path, which writes the current-state directories first and
        // also writes scaled copies.
        if (CommonUtils.isABCProduct()) {
            doFastSaveAnimationRes(themeInfo, context, animationNum);
        } else {
            doSaveAnimationRes(themeInfo, context, animationNum, isAsync);
        }
    }

    // 原始流程的保存动画逻辑
    private static void doSaveAnimationRes(HwThemeInfo themeInfo, Context context, int animationNum, boolean isAsync) {
        // The original path writes the regular set, then fold-rotation and tablet-rotation sets,
        // and finally records the avatar action.
        HwLog.info(TAG, "doSaveAnimationResAsync:" + themeInfo.getStyleName() + ", type:" + themeInfo.getType()
            + ", animationRes:" + themeInfo.getAnimationRes() + ", animationNum:" + themeInfo.getAnimationNum());
        // This reads the static theme set in saveAnimationRes, which is the same object as
        // themeInfo here. LEM outer themes skip the regular set.
        if (sThemeInfo.getType() != 141) {
            doSaveAnimationResInner(themeInfo, context, animationNum, isAsync);
        }

        // 可折叠设备，保存旋转动画资源
        if (ScreenParaUtils.isFoldableScreen()) {
            // Fold-screen rotation frames are always written on the executor, with INVALID_VALUE
            // as the rotation type that marks fold rotation.
            GlobalContext.getExecutorService().execute(() -> saveResource(
                themeInfo, context, animationNum, true, INVALID_VALUE));
        }

        // pad设备，保存旋转资源
        if (TabletUtils.isTabletProduct()) {
            // Tablet rotation sets are written on the calling thread for indices 0, 2 and 3; index
            // 1 was already covered by the regular set.
            saveResourceForTablet(themeInfo, context, animationNum);
        }

        // 保存头像表盘的动画运行时选中的动作
        if (themeInfo.getIsAvatar()) {
            // Stores the avatar action that was current when the frames were rendered, so that
            // playback can match it.
            AvatarSharepreferenceUtils.put("choosen_aod_avatar_action",
                AvatarHelper.getExistAvatarAction(themeInfo.getStyleName()));
        }
    }

    /**
     * Writes the regular set with rotation index 1, the default orientation, either on the
     * executor or on the caller's thread.
     */
    private static void doSaveAnimationResInner(HwThemeInfo themeInfo, Context context, int animationNum,
        boolean isAsync) {
        if (isAsync) {
            GlobalContext.getExecutorService().execute(
                () -> saveResource(themeInfo, context, animationNum, false, 1));
        } else {
            saveResource(themeInfo, context, animationNum, false, 1);
        }
    }

    private static void doFastSaveAnimationRes(HwThemeInfo themeInfo, Context context, int animationNum) {
        HwLog.info(TAG, "doFastSaveAnimationRes:" + themeInfo.getStyleName() + ", type:" + themeInfo.getType()
            + ", animationRes:" + themeInfo.getAnimationRes() + ", animationNum:" + themeInfo.getAnimationNum());
        // 保存动画原始资源、适配折叠屏的资源、缩放后的资源
        saveAnimRes(themeInfo, context, animationNum);

        // pad设备，保存旋转资源
        if (TabletUtils.isTabletProduct()) {
            // The batched path does not cover tablet rotation sets, so they are written here in
            // the old per-frame way.
            saveResourceForTablet(themeInfo, context, animationNum);
        }

        // 保存头像表盘的动画运行时选中的动作
        if (themeInfo.getIsAvatar()) {
            AvatarSharepreferenceUtils.put("choosen_aod_avatar_action",
                AvatarHelper.getExistAvatarAction(themeInfo.getStyleName()));
        }

        HwLog.info(TAG, "end doFastSaveAnimationRes.");
    }

    /**
     * 保存动画资源 Up
     *
     * @param themeInfo 主题整体信息
     * @param context 上下文
     */
    public static void saveAnimationResUp(HwThemeInfo themeInfo, Context context) {
        // Saves the upper-half frames of up/down styles into ANIM_RES_UP_DIRECTORY. It uses the
        // "Up" resource list and frame counts and leaves the regular directories untouched.
        if (themeInfo == null || context == null) {
            HwLog.error(TAG, "saveAnimationRes() --> get null params!");
            return;
        }
        // Set before dispatch, because multiThreadSaveUp's workers read these static fields.
        AnimationUtils.sThemeInfo = themeInfo;
        AnimationUtils.sContext = context;
        String cacheDir = context.getDataDir().getPath();
        File frames = new File(cacheDir, ANIM_RES_UP_DIRECTORY);
        // The directory is cleared and recreated before writing, so frames from an earlier theme
        // cannot remain past the new frame count.
        if (frames.exists()) {
            ZipUtil.clearFile(frames);
        }
        if (!frames.mkdirs()) {
            HwLog.error(TAG, "prepareResDirectory() --> file.mkdirs() failed!");
        }

        // Same summing rule as saveAnimationRes, applied to the "Up" frame counts.
        int animationNum = 0;
        try {
            String[] animationNums = themeInfo.getAnimationNumUp().split(",");
            int numLength = animationNums.length;
            for (int index = 0; index < numLength; index++) {
                animationNum += Integer.parseInt(animationNums[index]);
            }
        } catch (NumberFormatException exception) {
            HwLog.error(TAG, "saveAnimationRes NumberFormatException");
        }
        // 没有动画数目信息，则退出
        if (animationNum == 0) {
            return;
        }

        saveResourceUp(themeInfo, context, animationNum);
    }

    /**
     * Loads "<res>_0", "<res>_1", and so on until the first missing name, writing each frame to
     * the file with the same index. Only the first comma entry is not split out here: the whole Up
     * string is used as one name prefix.
     */
    private static void saveResourceUp(HwThemeInfo themeInfo, Context context, int animationNum) {
        String animationRes = themeInfo.getAnimationResUp();
        String cacheDir = context.getDataDir().getPath();

        int countDown = animationNum;

        // The latch counts the declared frame total. If fewer frames exist, the waiter holds the
        // lock until RES_WRITE_TIMEOUT expires.
        final CountDownLatch latch = new CountDownLatch(countDown);

        // The waiter is dispatched before the writers so that it takes the resource lock while the
        // frames are written.
        waitForAllResReady(context, latch);

        int index = 0;
        int animIndex = 0;

        AnimationRes drawableRes = isAtAnimationEnd(context, animationRes + "_" + 0, themeInfo);

        // isLast is true at the first missing index, so the numbering must be contiguous; a gap at
        // "_5" stops the set at 5 frames.
        while (!drawableRes.isLast) {
            multiThreadSaveUp(cacheDir, index, drawableRes.drawableId, drawableRes.drawable, latch);
            index++;
            animIndex++;
            drawableRes = isAtAnimationEnd(context, animationRes + "_" + animIndex, themeInfo);
        }
    }

    /**
     * Writes one upper-half frame on the executor using the static theme and context, in the same
     * temp-then-rename way as multiThreadSave.
     */
    private static void multiThreadSaveUp(String cacheDir, final int index, final int drawableRes, Drawable drawable,
            final CountDownLatch latch) {
        sExecutorService.execute(() -> {
            // 先写入temp后缀文件
            File file = getAnimResFile(cacheDir, ANIM_RES_UP_DIRECTORY, index, true);
            // getAnimResFile has already created the .temp file; the stream overwrites it.
            try (FileOutputStream bos = new FileOutputStream(file)) {
                if (sContext == null) {
                    sContext = GlobalContext.getContext();
                }
                if (sThemeInfo == null) {
                    sThemeInfo = ThemeParserUtils.getChosenThemeInfo(sContext);
                }
                // Upper frames are always ARGB_8888 at the theme's top width and height, 4 bytes
                // per pixel; for example, 200 × 100 gives 80,000 bytes.
                byte[] results = transBitmapToBytesUp(sContext, sThemeInfo, drawable, drawableRes,
                    Bitmap.Config.ARGB_8888);

                bos.write(results);
                bos.flush();
                // Renaming publishes the frame under its final .txt name only after the bytes are
                // flushed.
                File destFile = getAnimResFile(cacheDir, ANIM_RES_UP_DIRECTORY, index, false);
                if (!file.renameTo(destFile)) {
                    HwLog.warn(TAG, "saveAnimRes, rename to [" + destFile.getName() + "] failed!");
                }
            } catch (FileNotFoundException fileNotFoundException) {
                HwLog.error(TAG, "multiThreadSave() --> FileNotFoundException");
            } catch (IOException exception1) {
                HwLog.error(TAG, "multiThreadSave() --> IOException");
            } finally {
                // Counting down in finally makes sure a failed write still releases the waiter
                // instead of holding the lock until the timeout.
                latch.countDown();
            }
        });
    }

    /**
     * Writes tablet rotation sets for every index from 0 to ROTATION_MAX_INDEX except the default
     * index 1, which the regular save already wrote.
     */
    private static void saveResourceForTablet(HwThemeInfo themeInfo, Context context, int animationNum) {
        for (int index = ROTATION_DEFAULT_INDEX - 1; index <= ROTATION_MAX_INDEX; index++) {
            if (index != ROTATION_DEFAULT_INDEX) {
                saveResource(themeInfo, context, animationNum, false, index);
            }
        }
    }

    /**
     * 生成LEM外屏天气表盘动画资源
     *
     * @param context Context
     */
    public static void saveLemOuterWeatherAnimationRes(Context context) {
        // Builds a synthetic type-141 weather theme with the "cloud" group at 60 frames and saves
        // it through the normal path, which routes it to the LEM directory.
        HwThemeInfo info = new HwThemeInfo();
        info.setType(141);
        info.setFontColor(-1);
        info.setStyleName("weather");
        info.setIsWeatherAod(true);
        info.setAnimationable(true);
        info.setAnimationRes("cloud");
        info.setAnimationNum("60");
        info.setIsPreOnCloud(true);
        info.setPreseated(true);
        saveAnimationRes(info, context);
    }

    /**
     * 生成LEM外屏交互式表盘动画资源
     *
     * @param context Context
     */
    public static void saveLemOuterInteractiveAnimationRes(Context context) {
        // Same approach for the interactive outer clock: group "charging" at 150 frames.
        HwThemeInfo info = new HwThemeInfo();
        info.setType(141);
        info.setFontColor(-1);
        info.setStyleName("interactive");
        info.setAnimationable(true);
        info.setAnimationRes("charging");
        info.setAnimationNum("150");
        info.setIsPreOnCloud(true);
        info.setPreseated(true);
        saveAnimationRes(info, context);
    }

    /**
     * 具体保存动画资源方法
     *
     * @param themeInfo 主题style对应的整体信息
     * @param context 上下文
     * @param animationNum 动画总帧数
     * @param isRotation 是否为折叠屏旋转动画资源
     * @param rotationDegree pad下配置的旋转角度索引，-1代表折叠屏旋转
     */
    private static void saveResource(HwThemeInfo themeInfo, Context context, int animationNum, boolean isRotation,
            int rotationDegree) {
        // Loads every group's frames and writes them in order to one directory per layout variant,
        // with file numbers continuing across groups.
        String[] animationRes = themeInfo.getAnimationRes().split(",");
        String cacheDir = context.getDataDir().getPath();

        // Only type 1000 needs both single and dual variants. Other types stop after variant 0, so
        // the latch expects animationNum writes for them and twice that for type 1000.
        boolean isParseOnce = isParseOnce(themeInfo);
        int countDown = isParseOnce ? animationNum : animationNum * BIG_DUAL_NUM;

        final CountDownLatch latch = new CountDownLatch(countDown);

        // The waiter must start before the writers so that it holds the resource lock for the
        // whole write; it releases the lock when the count reaches zero or RES_WRITE_TIMEOUT
        // passes.
        waitForAllResReady(context, latch);

        for (int i = 0; i < BIG_DUAL_NUM; i++) {
            boolean isDual = isDual(i);
            // Fold rotation wins over tablet handling; tablets pick the directory by rotation
            // index, and all other products use the plain single or dual directory.
            String directory = isRotation
                ? getRotationDirectory(i)
                : (TabletUtils.isTabletProduct() ? getTabletDirectory(i, rotationDegree) : getDirectory(i));
            // LEM outer themes on dual-display products always write into the single LEM
            // directory, whatever the variant or rotation.
            if (CommonUtils.isDualDisplayProduct() && themeInfo.getType() == 141) {
                directory = ANIM_RES_DIRECTORY_LEM;
            }
            // The index is reset per variant but not per group, so groups "a" (30 frames) and "b"
            // (30 frames) become files 0 to 59.
            int index = 0;
            int animationRealNum = animationRes.length;
            // Weather themes store only their first group, which is the group runAnimation later
            // chooses by weather.
            if (themeInfo.isWeatherAod()) {
                animationRealNum = 1;
            }
            for (int resIndex = 0; resIndex < animationRealNum; resIndex++) {
                String animationRe = animationRes[resIndex];
                AnimationRes drawableRes = isAtAnimationEnd(context, animationRe + "_" + 0, themeInfo);

                int animIndex = 0;
                // Each frame is handed to a worker as soon as it loads. The total passed along
                // lets type-18 workers spot the last frame by index + 1 == animationNum.
                while (!drawableRes.isLast) {
                    multiThreadSave(cacheDir, directory, index, isDual, drawableRes.drawableId,
                        drawableRes.drawable, latch, isRotation, rotationDegree,
                        animationNum, false);
                    index++;
                    animIndex++;
                    drawableRes = isAtAnimationEnd(context, animationRe + "_" + animIndex, themeInfo);
                }
            }

            if (isParseOnce) {
                break;
            }
        }
    }

    /**
     * Same directory choice as saveResource, as a pure function of the theme type, rotation flags
     * and variant index.
     */
    private static String getAnimFileSaveDir(int themeType, boolean isRotating, int rotationType, int index) {
        String directory = isRotating
            ? getRotationDirectory(index)
            : (TabletUtils.isTabletProduct() ? getTabletDirectory(index, rotationType) : getDirectory(index));
        return CommonUtils.isDualDisplayProduct() && themeType == 141 ? ANIM_RES_DIRECTORY_LEM : directory;
    }

    /**
     * Scaled ABC directories depend only on rotation and variant, not on a tablet rotation index.
     */
    private static String getScaledAnimDir(boolean isRotating, boolean isDual) {
        return isRotating ? getRotationScaledDirectory(isDual) : getScaledDirectory(isDual);
    }

    /**
     * 异步方式保存动画动画帧资源到文件
     * 同时保存多套动画资源，可根据不同的场景进行显示
     *
     * 1.先生成当前状态下的动画资源
     * 2.待当前状态资源生成好后，再异步去生成动画的其他状态，以供切换到对应状态时使用
     *
     * @param themeInfo 表盘信息
     * @param context 上下文
     * @param animFramesTotalNum 动画帧总数
     */
    private static void saveAnimRes(HwThemeInfo themeInfo, Context context, int animFramesTotalNum) {
        // 各状态下对应的动画帧保存和通用信息列表
        List<AnimFramesSaveCommonInfo> commonInfoList = getSaveCommonInfos(themeInfo, context, animFramesTotalNum);

        // ABC products also get the up to four scaled info records from
        // getScaledAimFramesSaveCommonInfos.
        if (CommonUtils.isABCProduct()) {
            commonInfoList.addAll(getScaledAimFramesSaveCommonInfos(themeInfo, context, animFramesTotalNum));
        }
        // 当前状态动画资源保存目录列表
        List<String> currentStateAnimSaveDirs = getCurrentStateAnimSaveDirs();

        // Records whose directory matches the device's current state are written first, so the
        // frames needed now appear before the other states' frames.
        List<AnimFramesSaveCommonInfo> currentStateSaveList = new ArrayList<>();
        List<AnimFramesSaveCommonInfo> otherStateSaveList = new ArrayList<>();

        for (AnimFramesSaveCommonInfo commonInfo : commonInfoList) {
            if (currentStateAnimSaveDirs.contains(commonInfo.getDirectory())) {
                currentStateSaveList.add(commonInfo);
            } else {
                otherStateSaveList.add(commonInfo);
            }
        }
        // Only the two split lists are kept from here on.
        commonInfoList.clear();

        // 生成动画资源前，先把动画资源准备好工作记录删除
        clearResReadyDir(context);

        // The extra state lock is taken only when both lists have work, keeping the two stages
        // under one lock from the start of the first to the end of the second.
        boolean plantToSaveOtherStateAnimFrames = !currentStateAnimSaveDirs.isEmpty() && !otherStateSaveList.isEmpty();

        // The other-state runnable has no successor. The current-state runnable gets it as its
        // successor, which chains the two stages.
        Runnable runnable = getSaveAnimFramesToFileRunnable(context, otherStateSaveList, null,
            plantToSaveOtherStateAnimFrames);

        // 保存当前状态的动画资源文件，完成后再保存其他状态的动画资源文件
        Runnable saveCurrentStateAnimFramesRunnable = getSaveAnimFramesToFileRunnable(context, currentStateSaveList,
            runnable, plantToSaveOtherStateAnimFrames);

        // 没有当前状态的动画资源需要生成，则执行保存其他状态的动画资源文件
        if (currentStateSaveList.isEmpty()) {
            // When nothing matches the current state (for example, on non-ABC products, where the
            // state list is empty), the other-state stage runs on its own.
            GlobalContext.getExecutorService().execute(runnable);
        } else {
            // 异步保存当前状态的动画资源文件
            GlobalContext.getExecutorService().execute(saveCurrentStateAnimFramesRunnable);
        }
    }

    /**
     * 获取保存动画帧例程
     *
     * @param context 上下文
     * @param infoList 通用信息列表
     * @param nextRunnable 本例程处理完后再执行的例程
     * @param latchLocking 生成动画帧过程中，是否锁定动画帧生成结果
     * @return runnable
     */
    private static Runnable getSaveAnimFramesToFileRunnable(Context context, List<AnimFramesSaveCommonInfo> infoList,
        Runnable nextRunnable, boolean latchLocking) {
        // Runnable for one stage. It dispatches its frames in batches, while a waiter thread holds
        // the locks, records the directories as ready and starts nextRunnable.
        return () -> {
            // An empty stage still starts its successor, so a chain never stops early.
            if (infoList == null || infoList.isEmpty()) {
                if (nextRunnable != null) {
                    sExecutorService.execute(nextRunnable);
                }
                return;
            }
            // Every record in a stage shares the same declared frame total, so the first record
            // supplies it.
            AnimFramesSaveCommonInfo animFramesTotalNum = infoList.get(0);
            // The latch counts batches, not frames: one count per group of up to 5 files. For
            // example, 60 frames in 4 directories gives ceil(240 / 5) = 48.
            int maxIndex = getCountDownLatchCount(animFramesTotalNum.getAnimFramesTotalNum() * infoList.size());
            final CountDownLatch latch = new CountDownLatch(maxIndex);
            // The waiter is dispatched before the frames are loaded, so it holds the lock while
            // saveAnimFramesToFile runs.
            waitSaveResThreadFinished(context, latch, infoList, nextRunnable, latchLocking);
            saveAnimFramesToFile(infoList, latch);
        };
    }

    /**
     * 获取对应的动画资源通用信息
     *
     * @param themeInfo 表盘主题信息
     * @param context 上下文对象
     * @param animFramesTotalNum 动画帧总数
     * @return 表盘通用信息列表
     */
    private static List<AnimFramesSaveCommonInfo> getSaveCommonInfos(HwThemeInfo themeInfo, Context context,
        int animFramesTotalNum) {
        // Builds the non-scaled save records (regular and fold-rotation, single and optionally
        // dual) from one base record that later records copy.
        String[] animationRes = themeInfo.getAnimationRes().split(",");
        String cacheDir = context.getDataDir().getPath();
        HwLog.info(TAG, "getSaveCommonInfos animFramesTotalNum value is " + animFramesTotalNum);
        AnimFramesSaveCommonInfo baseInfo = new AnimFramesSaveCommonInfo();
        baseInfo.setThemeInfo(themeInfo);
        baseInfo.setAnimFramesTotalNum(animFramesTotalNum);
        baseInfo.setAnimRes(animationRes);
        baseInfo.setCacheDir(cacheDir);
        baseInfo.setScaled(false);
        // The base record is variant 0, single.
        baseInfo.setDual(isDual(0));

        // 四份通用信息资源
        List<AnimFramesSaveCommonInfo> infoList = new ArrayList<>(BIG_DUAL_NUM * BIG_DUAL_NUM);

        // Dual records are added only for type 1000, matching the dual rule in saveResource.
        boolean supportDual = isSupportDual(themeInfo.getType());

        // LEM外屏表盘不保存常规动画资源
        if (sThemeInfo.getType() != 141) {
            // Reads the static theme, which saveAnimationRes set to this same theme before this
            // point.
            infoList.addAll(getNotBalOuterClockSaveCommonInfo(baseInfo, supportDual));
        }

        // 可折叠设备，保存旋转动画资源
        if (ScreenParaUtils.isFoldableScreen()) {
            infoList.addAll(getFoldScreenSaveCommonInfo(baseInfo, supportDual));
        }

        return infoList;
    }

    /**
     * 获取非LEM外屏表盘的动画通用信息
     *
     * @param baseInfo 动画通用信息
     * @param supportDual 动画资源是否需要单双屏
     * @return 非LEM外屏表盘的动画通用信息
     */
    private static List<AnimFramesSaveCommonInfo> getNotBalOuterClockSaveCommonInfo(AnimFramesSaveCommonInfo baseInfo,
        boolean supportDual) {
        // Returns the default-orientation record, plus a dual copy for type 1000. The directory of
        // each is set from getAnimFileSaveDir with index 0 or 1.
        List<AnimFramesSaveCommonInfo> infoList = new ArrayList<>(BIG_DUAL_NUM);

        // 初始模式，则包含单双屏，无旋转
        baseInfo.setRotatingState(false);
        // Index 1 means the default orientation, so getTabletDirectory on tablets and getDirectory
        // elsewhere return the base directories.
        baseInfo.setRotationAngleType(ROTATION_DEFAULT_INDEX);
        baseInfo.setDirectory(
            getAnimFileSaveDir(baseInfo.getThemeInfo().getType(),
                baseInfo.isRotatingState(),
                baseInfo.getRotationAngleType(),
                0));
        infoList.add(baseInfo);

        // The copy shares the base's rotation settings and changes only the variant and directory.
        if (supportDual) {
            // 不支持双屏的动画表盘，不保存其动画双屏资源
            AnimFramesSaveCommonInfo copyBaseInfo = baseInfo.copy();
            copyBaseInfo.setDual(isDual(1));
            copyBaseInfo.setDirectory(
                getAnimFileSaveDir(copyBaseInfo.getThemeInfo().getType(),
                    copyBaseInfo.isRotatingState(),
                    copyBaseInfo.getRotationAngleType(),
                    1));
            infoList.add(copyBaseInfo);
        }

        return infoList;
    }

    /**
     * 获取折叠屏旋转状态的动画通用信息
     *
     * @param baseInfo 动画通用信息基本信息
     * @param supportDual 动画资源是否需要单双屏
     * @return 折叠屏旋转状态的动画通用信息
     */
    private static List<AnimFramesSaveCommonInfo> getFoldScreenSaveCommonInfo(AnimFramesSaveCommonInfo baseInfo,
        boolean supportDual) {
        // 可旋转模式，则包含单双屏，支持旋转
        List<AnimFramesSaveCommonInfo> commonInfoList = new ArrayList<>(BIG_DUAL_NUM);
        // Fold-rotation records use INVALID_VALUE as the rotation type and the rotation
        // directories for variant 0, plus variant 1 for type 1000.
        AnimFramesSaveCommonInfo copyBaseInfo = baseInfo.copy();
        copyBaseInfo.setRotatingState(true);
        copyBaseInfo.setRotationAngleType(INVALID_VALUE);
        copyBaseInfo.setDirectory(
            getAnimFileSaveDir(copyBaseInfo.getThemeInfo().getType(),
                copyBaseInfo.isRotatingState(),
                copyBaseInfo.getRotationAngleType(),
                0));
        commonInfoList.add(copyBaseInfo);

        if (supportDual) {
            // 不支持双屏的动画表盘，不保存其动画双屏资源
            AnimFramesSaveCommonInfo baseRotatingInfo = baseInfo.copy();
            baseRotatingInfo.setRotatingState(true);
            baseRotatingInfo.setRotationAngleType(INVALID_VALUE);
            baseRotatingInfo.setDual(isDual(1));
            baseRotatingInfo.setDirectory(
                getAnimFileSaveDir(baseRotatingInfo.getThemeInfo().getType(),
                    baseRotatingInfo.isRotatingState(),
                    baseRotatingInfo.getRotationAngleType(),
                    1));
            commonInfoList.add(baseRotatingInfo);
        }
        return commonInfoList;
    }

    /**
     * Rounds up, so a partial last batch still gets a count: 61 files give 13 counts.
     */
    private static int getCountDownLatchCount(int animFramesTotalNum) {
        int maxIndex = (int) Math.ceil((double) animFramesTotalNum / SAVE_ANIM_FILE_COUNT_ONE_THREAD);
        HwLog.info(TAG, "getCountDownLatchCount latchCount value is " + maxIndex);
        return maxIndex;
    }

    /**
     * Builds the ABC scaled records: single, dual (type 1000), rotating single, and rotating dual
     * (type 1000). Each takes its directory from updateScaledInfoDir.
     */
    private static List<AnimFramesSaveCommonInfo> getScaledAimFramesSaveCommonInfos(HwThemeInfo themeInfo,
        Context context, int animFramesTotalNum) {
        String[] animationRes = themeInfo.getAnimationRes().split(",");
        String cacheDir = context.getDataDir().getPath();
        HwLog.info(TAG, "getScaledAimFramesSaveCommonInfos animFramesTotalNum value is "
                + animFramesTotalNum);
        AnimFramesSaveCommonInfo scaledInfo = new AnimFramesSaveCommonInfo();
        scaledInfo.setThemeInfo(themeInfo);
        scaledInfo.setAnimFramesTotalNum(animFramesTotalNum);
        scaledInfo.setRotatingState(false);
        scaledInfo.setAnimRes(animationRes);
        scaledInfo.setCacheDir(cacheDir);
        // Scaled records keep rotation type 0 and change only the rotating flag, so their
        // directory comes from the rotation and variant alone.
        scaledInfo.setRotationAngleType(0);
        scaledInfo.setScaled(true);
        scaledInfo.setDual(false);
        updateScaledInfoDir(scaledInfo);
        List<AnimFramesSaveCommonInfo> infoList = new ArrayList<>(BIG_DUAL_NUM * BIG_DUAL_NUM);
        infoList.add(scaledInfo);

        boolean supportDual = isSupportDual(themeInfo.getType());
        if (supportDual) {
            AnimFramesSaveCommonInfo scaledDualInfo = scaledInfo.copy();
            scaledDualInfo.setDual(true);
            updateScaledInfoDir(scaledDualInfo);
            infoList.add(scaledDualInfo);
        }

        // The rotating copy is taken from the single record, so it is always single; the next
        // block adds its dual form.
        AnimFramesSaveCommonInfo rotatingScaledInfo = scaledInfo.copy();
        rotatingScaledInfo.setRotatingState(true);
        updateScaledInfoDir(rotatingScaledInfo);
        infoList.add(rotatingScaledInfo);

        if (supportDual) {
            AnimFramesSaveCommonInfo scaledDualInfo = rotatingScaledInfo.copy();
            scaledDualInfo.setDual(true);
            scaledDualInfo.setRotatingState(true);
            updateScaledInfoDir(scaledDualInfo);
            infoList.add(scaledDualInfo);
        }

        return infoList;
    }

    /**
     * Sets the record's directory from its rotation and variant flags; a null record is ignored.
     */
    private static void updateScaledInfoDir(AnimFramesSaveCommonInfo saveCommonInfo) {
        if (saveCommonInfo == null) {
            return;
        }

        String directory = getScaledAnimDir(saveCommonInfo.isRotatingState(), saveCommonInfo.isDual());
        saveCommonInfo.setDirectory(directory);
        HwLog.info(TAG, "get directory value is " + directory);
    }

    /**
     * Returns the two directories, single and dual, that match the ABC product's current state.
     * Non-ABC products and unknown states give an empty list, which makes saveAnimRes write
     * everything in one stage.
     */
    public static List<String> getCurrentStateAnimSaveDirs() {
        List<String> currentStateDir = new ArrayList<>(BIG_DUAL_NUM);
        if (!CommonUtils.isABCProduct()) {
            return currentStateDir;
        }
        // States 0 to 3 map to regular, rotation, scaled, and rotation-scaled directories.
        switch (ABCProductUtils.getCurrentState()) {
            case 0:
                currentStateDir.add(ANIM_RES_DIRECTORY);
                currentStateDir.add(ANIM_RES_DUAL_DIRECTORY);
                break;

            case 1:
                currentStateDir.add(ANIM_ROTATION_RES_DIRECTORY);
                currentStateDir.add(ANIM_ROTATION_RES_DUAL_DIRECTORY);
                break;

            case 2:
                currentStateDir.add(ANIM_RES_DIRECTORY_SCALED);
                currentStateDir.add(ANIM_RES_DUAL_DIRECTORY_SCALED);
                break;

            case 3:
                currentStateDir.add(ANIM_ROTATION_RES_DIRECTORY_SCALED);
                currentStateDir.add(ANIM_ROTATION_RES_DUAL_DIRECTORY_SCALED);
                break;

            default:
                break;
        }
        return currentStateDir;
    }

    /**
     * 保存动画帧到文件
     *
     * @param infoList 通用信息列表
     * @param latch 写入资源线程计数
     */
    private static void saveAnimFramesToFile(List<AnimFramesSaveCommonInfo> infoList, CountDownLatch latch) {
        // Walks every frame of the stage's groups once and fans each frame out to every record in
        // the stage. Workers save in batches of 5, and the last partial batch is sent at the end.
        if (infoList == null || infoList.isEmpty() || latch == null) {
            return;
        }
        // The group list and theme are taken from the first record; all records in a stage share
        // them.
        AnimFramesSaveCommonInfo commonInfo = infoList.get(0);
        // 天气表盘只取第一组动画资源
        int animPicGroupCount = commonInfo.getThemeInfo().isWeatherAod() ? 1 : commonInfo.getAnimRes().length;
        HwLog.info(TAG, "saveAnimFramesToFile animPicGroupCount is " + animPicGroupCount);
        Context context = getsContext();
        // The frame index runs across groups and becomes the file number, so group "a" (3 frames)
        // then "b" gives files 0, 1, 2, 3, and so on.
        int index = 0;
        int total = 0;
        List<AnimationRes> animFramesInfoList = new ArrayList<>();
        for (int animGroup = 0; animGroup < animPicGroupCount; animGroup++) {
            int animIndex = 0;
            String asdAnimRes = commonInfo.getAnimRes()[animGroup] + "_" + animIndex;
            HwLog.info(TAG, "saveAnimFramesToFile picName value is " + asdAnimRes);
            AnimationRes drawableRes = isAtAnimationEnd(context, asdAnimRes, commonInfo.getThemeInfo());
            // The index is stored on the loaded frame before fan-out, so every copy carries the
            // file number of this frame.
            drawableRes.animFramesIndex = index;
            // The loop stops at the first missing name in each group, so a gap cuts the group
            // short.
            while (!drawableRes.isLast) {
                total += dealSaveAnimFrames(infoList, latch, animFramesInfoList, drawableRes);
                index++;
                animIndex++;
                asdAnimRes = commonInfo.getAnimRes()[animGroup] + "_" + animIndex;
                drawableRes = isAtAnimationEnd(context, asdAnimRes, commonInfo.getThemeInfo());
                drawableRes.animFramesIndex = index;
            }
            HwLog.info(TAG, "saveAnimFramesToFile animIndex final value is " + animIndex);
        }
        HwLog.info(TAG, "saveAnimFramesToFile index final value is " + index);

        // Flushes the remaining batch. If the frames found do not fill the batches the latch
        // expects, the waiter is released only when RES_WRITE_TIMEOUT runs out.
        asySaveAnimFramesBitmapToFile(animFramesInfoList, latch);

        HwLog.info(TAG, "saveAnimFramesToFile total value is " + total);
    }

    /**
     * Appends one copy of the frame per record to the pending batch and dispatches the batch
     * whenever it already holds 5 items. It returns how many copies it made, one per record.
     */
    private static int dealSaveAnimFrames(List<AnimFramesSaveCommonInfo> infoList, CountDownLatch latch,
        List<AnimationRes> animFramesInfoList, AnimationRes normalDrawableRes) {
        int groupNum = 0;
        boolean isFirst = true;
        for (AnimFramesSaveCommonInfo info : infoList) {
            // The first record reuses the loaded frame; the others get copies with their own
            // Drawable instances, so parallel workers do not share one Drawable whose bounds each
            // sets.
            AnimationRes drawableRes = normalDrawableRes;
            if (!isFirst) {
                drawableRes = normalDrawableRes.copy();
            } else {
                isFirst = false;
            }

            drawableRes.commonInfo = info;

            // A full batch is dispatched when the sixth item arrives. The new item then starts the
            // next batch, so the batches sent here always hold exactly 5 items.
            if (animFramesInfoList.size() < SAVE_ANIM_FILE_COUNT_ONE_THREAD) {
                animFramesInfoList.add(drawableRes);
            } else {
                // The batch is copied into a new list before dispatch, because the shared list is
                // cleared right away and reused on this thread.
                List<AnimationRes> animFramesInfoListTemp = new ArrayList<>();
                animFramesInfoListTemp.addAll(animFramesInfoList.subList(0, SAVE_ANIM_FILE_COUNT_ONE_THREAD));
                asySaveAnimFramesBitmapToFile(animFramesInfoListTemp, latch);
                animFramesInfoList.clear();
                animFramesInfoList.add(drawableRes);
            }

            groupNum++;
        }

        return groupNum;
    }

    /**
     * 按动画组保存动画资源
     *
     * @param themeInfo 表盘主题信息
     * @param context 上下文
     */
    public static void saveAnimation4Res(HwThemeInfo themeInfo, Context context) {
        // Saves each comma-separated group into a directory chosen by the group's position: group
        // 0 into the single directory and group 1 into the dual one.
        if (themeInfo == null || context == null) {
            HwLog.error(TAG, "saveAnimationRes() --> get null params!");
            return;
        }

        sThemeInfo = themeInfo;
        sContext = context;
        // Only the regular directories, plus the fold, tablet and ABC directories when they apply,
        // are recreated; no LEM handling happens here.
        prepareResDirectory(context);

        // ap方案下不需要保存动画资源
        if (ApSolutionUtil.isSupportApSolution()) {
            HwLog.warn(TAG, "saveAnimationRes4 --> no need for ap solution");
            return;
        }

        int animationNum = 0;
        try {
            String[] animationNums = themeInfo.getAnimationNum().split(",");
            int numLength = animationNums.length;
            for (int index = 0; index < numLength; index++) {
                animationNum += Integer.parseInt(animationNums[index]);
            }
        } catch (NumberFormatException exception) {
            HwLog.error(TAG, "saveAnimation4Res NumberFormatException.");
        }

        if (animationNum == 0) {
            return;
        }

        // One latch count per declared frame, because each frame is one multiThreadSave call.
        final CountDownLatch latch = new CountDownLatch(animationNum);

        waitForAllResReady(context, latch);

        String[] animationRes = themeInfo.getAnimationRes().split(",");
        String cacheDir = context.getDataDir().getPath();

        // The position picks both directory and variant, so the list is expected to hold at most
        // two groups; getDirectory maps any index other than 0 to the dual directory.
        for (int i = 0; i < animationRes.length; i++) {
            String directory = getDirectory(i);
            boolean isDual = isDual(i);
            int index = 0;
            int anim = 0;
            String animationRe = animationRes[i] + "_" + 0;
            // File numbers restart at 0 for each group, because each group has its own directory.
            while (!isAtAnimationEnd(context, animationRe, themeInfo).isLast) {
                multiThreadSave(cacheDir, directory, index, isDual, isAtAnimationEnd(context, animationRe, themeInfo)
                    .drawableId, isAtAnimationEnd(context, animationRe, themeInfo).drawable,
                    latch, false, 1, animationNum, false);
                index += 1;
                anim++;
                animationRe = animationRes[i] + "_" + anim;
            }
        }
    }

    /**
     * Holds the global resource lock on an executor thread until every expected write has counted
     * down or RES_WRITE_TIMEOUT (12,000 ms on ABC products, 1,500 ms elsewhere) has passed.
     */
    private static void waitForAllResReady(Context context, CountDownLatch latch) {
        sExecutorService.execute(() -> {
            HwLog.info(TAG, "waitForAllResReady lock all res");
            AodResLockManager aodResLockManager = AodResLockManager.getInstance(context);
            aodResLockManager.lockRes();
            try {
                // The timed await returns after the timeout even when writes remain, so the lock
                // is released no matter what.
                latch.await(RES_WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                HwLog.error(TAG, "wait for writing done to release theme lock failed InterruptedException");
            } finally {
                aodResLockManager.releaseRes();
                HwLog.info(TAG, "res lock released");
            }
        });
    }

    /**
     * 保存资源线程执行结束时执行的例程，主要用于锁定资源，释放资源操作
     *
     * @param context 上下文
     * @param latch 保存动画帧资源线程计数
     * @param commonInfoList 当前保存的动画帧资源对应的通用信息列表
     * @param nextTask 动画帧保存完毕后，接着要执行的线程
     * @param latchLocking 是否锁定整个生成过程
     */
    private static void waitSaveResThreadFinished(Context context, CountDownLatch latch,
        List<AnimFramesSaveCommonInfo> commonInfoList, Runnable nextTask, boolean latchLocking) {
        // Waits for one stage's batches while holding the resource lock, and also the state lock
        // when latchLocking is set. It then starts the next stage, records the directories as
        // ready and releases the locks.
        sExecutorService.execute(() -> {
            HwLog.info(TAG, "fast save thread waitForAllResReady lock all res");
            AodResLockManager aodResLockManager = AodResLockManager.getInstance(context);
            aodResLockManager.lockRes();
            // 如有其他状态下的动画资源也在生成，则锁定整个生成过程
            if (latchLocking) {
                aodResLockManager.lockRes("anim_frames_res_lock_state");
            }
            try {
                latch.await(RES_WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                HwLog.error(TAG, "fast save thread wait for writing done to release theme lock failed"
                    + " InterruptedException");
            } finally {
                // The next stage is dispatched before this stage's locks are released, so with
                // latchLocking the state lock stays held until the successor's waiter can take it.
                if (nextTask != null) {
                    sExecutorService.execute(nextTask);
                }
                // The ready record is written even after a timeout, so it lists directories whose
                // writers were dispatched, whether or not every write finished in time.
                addResReadyDir(context, commonInfoList);
                // Both named releases run in finally. The state lock is always released, even when
                // this stage never took it.
                aodResLockManager.releaseRes("anim_frames_res_lock_state");
                aodResLockManager.releaseRes();
                HwLog.info(TAG, "fast save thread res lock released");
            }
        });
    }

    /**
     * 将通用信息中指定的动画保存路径记录到数据库中
     *
     * @param context 上下文
     * @param commonInfoList 通用信息列表
     */
    private static void addResReadyDir(Context context, List<AnimFramesSaveCommonInfo> commonInfoList) {
        // Collects each record's directory and saves the growing list after every addition;
        // saveResReadyDir skips entries that are already stored, so each directory is stored once.
        if (commonInfoList != null) {
            List<String> resReadyDir = new ArrayList<>(commonInfoList.size());

            for (AnimFramesSaveCommonInfo info : commonInfoList) {
                resReadyDir.add(info.getDirectory());
                saveResReadyDir(context, resReadyDir);
            }
        }
    }

    /**
     * Writes one frame on the executor: the bytes go to "<dir>animation<index>.temp", which is
     * then renamed to ".txt". The pixel format depends on the static theme's type and style.
     */
    private static void multiThreadSave(String cacheDir, final String directory, final int index,
            final boolean isDual, final int drawableRes, Drawable drawable, final CountDownLatch latch,
            final boolean isRotation, final int rotationDegree,
            final int animation, final boolean isScaled) {
        sExecutorService.execute(() -> {
            // 先写入temp后缀文件
            File file = getAnimResFile(cacheDir, directory, index, true);
            try (FileOutputStream bos = new FileOutputStream(file)) {
                // Workers can outlive the entry call that set the static fields, so both have
                // fallbacks: the global context and the currently chosen theme.
                if (sContext == null) {
                    sContext = GlobalContext.getContext();
                }
                if (sThemeInfo == null) {
                    sThemeInfo = ThemeParserUtils.getChosenThemeInfo(sContext);
                }
                byte[] results;
                // Type 18 is stored ARGB_8888, and the final frame (index + 1 == total) gets a
                // watermark. For example, with 60 frames, only file 59 is marked.
                if (sThemeInfo.getType() == 18) {
                    results = index + 1 == animation
                        ? transBitmapToBytes(sContext, sThemeInfo, isDual,
                            drawableRes, drawable, isRotation, rotationDegree, Bitmap.Config.ARGB_8888, true, isScaled)
                        : transBitmapToBytes(sContext, sThemeInfo, isDual,
                            drawableRes, drawable, isRotation, rotationDegree, Bitmap.Config.ARGB_8888,
                                false, isScaled);
                } else if ("chinaFishClock".equals(sThemeInfo.getStyleName())
                    || "chinaButterflyClock".equals(sThemeInfo.getStyleName())) {
                    // Fish and butterfly styles keep the bottom-layer frames 0 to 44 as RGB_565
                    // and pack later frames into the half-size 4444 form.
                    if (index < DYNAMIC_DIGITAL_CLOCK_SIZE) {
                        results = transBitmapToBytes(sContext, sThemeInfo, isDual,
                            drawableRes, drawable, isRotation, rotationDegree, Bitmap.Config.RGB_565, false, isScaled);
                    } else {
                        results = transBitmapToBytesRGB4444(sContext, sThemeInfo, isDual,
                            drawableRes, drawable, isRotation, rotationDegree);
                    }
                } else {
                    // LEM outer and dream styles need transparency and stay ARGB_8888; everything
                    // else is stored as RGB_565, 2 bytes per pixel.
                    if (sThemeInfo.getType() == 141) {
                        results = transBitmapToBytes(sContext, sThemeInfo, isDual,
                            drawableRes, drawable, isRotation, rotationDegree, Bitmap.Config.ARGB_8888,
                            false, isScaled);
                    } else if (ADreamUtils.isADreamStyle(sThemeInfo)) {
                        // 梦境类型保存为ARGB_8888
                        results = transBitmapToBytes(sContext, sThemeInfo, isDual,
                            drawableRes, drawable, isRotation, rotationDegree, Bitmap.Config.ARGB_8888,
                                false, isScaled);
                    } else {
                        results = transBitmapToBytes(sContext, sThemeInfo, isDual,
                            drawableRes, drawable, isRotation, rotationDegree, Bitmap.Config.RGB_565,
                                false, isScaled);
                    }
                }

                // An empty array from a null bitmap still produces an empty .txt file after the
                // rename.
                bos.write(results);
                bos.flush();
                File destFile = getAnimResFile(cacheDir, directory, index, false);
                // A failed rename leaves the .temp file in place and no .txt file for this index.
                if (!file.renameTo(destFile)) {
                    HwLog.warn(TAG, "saveAnimRes, rename to [" + destFile.getName() + "] failed!");
                }
            } catch (FileNotFoundException fileNotFoundException) {
                HwLog.error(TAG, "multiThreadSave() --> FileNotFoundException");
            } catch (IOException exception1) {
                HwLog.error(TAG, "multiThreadSave() --> IOException");
            } finally {
                // Counting down in finally makes sure every dispatched frame releases one latch
                // count, whether or not it was written.
                latch.countDown();
            }
        });
    }

    /**
     * 获取对应动画帧通用信息的位图字节数
     *
     * @param info 动画帧通用信息
     * @param animRes 动画帧封装
     * @return 位图byte[]
     */
    private static byte[] getAnimFramesBitmapBytes(AnimFramesSaveCommonInfo info, AnimationRes animRes) {
        // Batched counterpart of the format choice in multiThreadSave. The frame index, variant,
        // rotation and scaling come from the record and the frame instead of from separate
        // arguments.
        if (sContext == null) {
            sContext = GlobalContext.getContext();
        }
        if (sThemeInfo == null) {
            sThemeInfo = ThemeParserUtils.getChosenThemeInfo(sContext);
        }
        byte[] results;
        int sThemeInfoType = sThemeInfo.getType();
        String styleName = sThemeInfo.getStyleName();
        int index = animRes.animFramesIndex;
        boolean isDual = info.isDual();
        int resId = animRes.drawableId;
        Drawable drawable = animRes.drawable;
        boolean isRotating = info.isRotatingState();
        int degree = info.getRotationAngleType();
        int animFramesTotalNum = info.getAnimFramesTotalNum();
        boolean isScaled = info.isScaled();

        // Type 18 returns early so that the fish and ARGB checks below do not apply to it.
        if (sThemeInfoType == 18) {
            results = index + 1 == animFramesTotalNum
                ? transBitmapToBytes(sContext, sThemeInfo, isDual, resId, drawable, isRotating, degree,
                    Bitmap.Config.ARGB_8888, true, isScaled)
                : transBitmapToBytes(sContext, sThemeInfo, isDual, resId, drawable, isRotating, degree,
                    Bitmap.Config.ARGB_8888, false, isScaled);
            return results;
        }
        if ("chinaFishClock".equals(styleName) || "chinaButterflyClock".equals(styleName)) {
            // 前45帧用RGB_565保存，其余转为RGB4444
            if (index < DYNAMIC_DIGITAL_CLOCK_SIZE) {
                results = transBitmapToBytes(sContext, sThemeInfo, isDual, resId, drawable, isRotating, degree,
                    Bitmap.Config.RGB_565, false, isScaled);
            } else {
                results = transBitmapToBytesRGB4444(sContext, sThemeInfo, isDual, resId, drawable, isRotating,
                    degree);
            }
        } else {
            // Same rule as the per-frame path: LEM outer and dream styles keep alpha, others are
            // stored as RGB_565.
            if (sThemeInfoType == 141 || ADreamUtils.isADreamStyle(sThemeInfo)) {
                results = transBitmapToBytes(sContext, sThemeInfo, isDual, resId, drawable, isRotating, degree,
                    Bitmap.Config.ARGB_8888, false, isScaled);
            } else {
                results = transBitmapToBytes(sContext, sThemeInfo, isDual, resId, drawable, isRotating, degree,
                    Bitmap.Config.RGB_565, false, isScaled);
            }
        }

        return results;
    }

    /**
     * Runs one batch of at most 5 frames on an executor thread and counts the stage latch down
     * once, when the whole batch is done.
     */
    private static void asySaveAnimFramesBitmapToFile(List<AnimationRes> commonInfoList, CountDownLatch latch) {
        if (commonInfoList == null || commonInfoList.isEmpty()) {
            return;
        }

        sExecutorService.execute(() -> {
            try {
                HwLog.info(TAG, "start asySaveAnimFramesBitmapToFile. animFramesInfoList size is : "
                        + commonInfoList.size());
                if (sContext == null) {
                    sContext = GlobalContext.getContext();
                }
                // Each item carries its own record, so one batch can mix directories; file names
                // come from the record's directory and the item's frame index.
                for (AnimationRes animFramesInfo : commonInfoList) {
                    byte[] results = getAnimFramesBitmapBytes(animFramesInfo.commonInfo,
                            animFramesInfo);

                    // 先生成temp后缀文件，成功写入后，再重命名为txt文件
                    File tempFile = new File(animFramesInfo.commonInfo.getCacheDir(),
                            animFramesInfo.commonInfo.getDirectory() + ANIM_RES_FILE + animFramesInfo.animFramesIndex
                                    + ANIM_RES_SUFFIX_TEMP);
                    File destFile = new File(animFramesInfo.commonInfo.getCacheDir(),
                            animFramesInfo.commonInfo.getDirectory() + ANIM_RES_FILE + animFramesInfo.animFramesIndex
                                    + ANIM_RES_TILE);

                    // The temp file is written and then renamed to the .txt name, so the final
                    // file appears only once it is complete.
                    saveAnimFramesBitmapToFile(results, tempFile, destFile);
                }
                HwLog.info(TAG, "end asySaveAnimFramesBitmapToFile. animFramesInfoList size is : "
                        + commonInfoList.size());
            } finally {
                // One count per batch, which matches the ceil(total / 5) count set up in
                // getSaveAnimFramesToFileRunnable.
                latch.countDown();
            }
        });
    }

    /**
     * Falls back to the global context for callers that run before any save entry point has set
     * sContext.
     */
    private static Context getsContext() {
        return sContext != null ? sContext : GlobalContext.getContext();
    }

    /**
     * Writes the bytes to file and renames it to destFile. Errors are logged, not thrown, so one
     * bad frame does not stop the rest of its batch.
     */
    private static void saveAnimFramesBitmapToFile(byte[] results, File file, File destFile) {
        try (FileOutputStream bos = new FileOutputStream(file)) {
            bos.write(results);
            bos.flush();
            if (!file.renameTo(destFile)) {
                HwLog.warn(TAG, "saveAnimFramesBitmapToFile rename failed");
            }
        } catch (FileNotFoundException fileNotFoundException) {
            HwLog.error(TAG, "saveAnimFramesBitmapToFile() --> FileNotFoundException, fileName.");
        } catch (IOException exception) {
            HwLog.error(TAG, "saveAnimFramesBitmapToFile() --> IOException");
        }
    }

    /**
     * Builds "<directory>animation<index>" with the temp or final suffix under cacheDir, and
     * creates the file if it is absent. createNewFile returns false for an existing file, which
     * only logs an error; the caller's stream then overwrites it.
     */
    private static File getAnimResFile(String cacheDir, String directory, int index, boolean isTemp) {
        String fileName = directory + ANIM_RES_FILE + index + (isTemp ? ANIM_RES_SUFFIX_TEMP : ANIM_RES_TILE);
        File file = new File(cacheDir, fileName);
        try {
            if (!file.createNewFile()) {
                HwLog.error(TAG, "getAnimResFile()--> file.createNewFile() failed!");
            }
        } catch (IOException exception) {
            HwLog.error(TAG, "getAnimResFile faild IOException.");
        }
        return file;
    }

    /**
     * Saves frames for the custom-picture clock from the user's GIF frames (image type 1) or
     * live-photo frames (type 3), writing them into both variants' directories.
     */
    public static void saveUserCustomAnimRes(HwThemeInfo themeInfo, Context context) {
        if (themeInfo == null || context == null) {
            HwLog.warn(TAG, "saveUserCustomAnimRes");
            return;
        }
        int imageType = themeInfo.getInfoExtra().getImageType();
        Bitmap[] frames = null;
        // The cache keeps separate frame sets for the two entrances, and the flag picks which one
        // to read.
        boolean isDiyEntrance = DiyImgCacher.getInstance().getSaveDiyEntrance();
        HwLog.warn(TAG, "saveUserCustomAnimRes type = " + themeInfo.getType() + " isDiyEntrance =" + isDiyEntrance);
        // 1: gif动图，3: 动态照片
        if (imageType == 1) {
            frames = DiyImgCacher.getInstance().getDiyGifFrames(isDiyEntrance);
        }
        if (imageType == 3) {
            frames = DiyImgCacher.getInstance().getDiyLivePhotoFrames(isDiyEntrance);
        }
        // Any other image type leaves frames null, so nothing is saved.
        if (frames == null) {
            HwLog.warn(TAG, "saveUserCustomAnimRes no valid frames");
            return;
        }
        String animNum = themeInfo.getAnimationNum();
        int frameNum = LivePhotoUtils.parseIntSafely(animNum, 0);
        // The declared frame count must be available; for example, 40 decoded frames against a
        // declared 60 means the decode is not finished, so nothing is written yet.
        if (frames.length < frameNum) {
            HwLog.warn(TAG, "saveUserCustomAnimRes frames not ready " + frames.length + "->" + frameNum);
            return;
        }
        HwLog.info(TAG, "saveUserCustomAnimRes of imagetype " + imageType + ", frameNum " + frameNum);
        String cacheDir = context.getDataDir().getPath();
        // Both variants get the same fitted frames, each in its own directory.
        for (int i = 0; i < BIG_DUAL_NUM; i++) {
            saveUserCustomAnimResInner(frames, cacheDir, i, frameNum);
        }
    }

    /**
     * 保存自定义图片类型表盘动画帧的方法。
     *
     * @param frames 动图原始动画帧列表
     * @param cacheDir 动画帧存放路径
     * @param index 屏幕状态列表索引
     * @param frameNum 最终一组的动画帧数量
     */
    private static void saveUserCustomAnimResInner(Bitmap[] frames, String cacheDir, int index, int frameNum) {
        // Fits each frame into the custom-picture size and writes it, then writes a
        // 90-degree-rotated copy on fold screens and a rotated copy per non-default orientation on
        // tablets. Each bitmap is recycled after use.
        String directory = getDirectory(index);
        for (int i = 0; i < frameNum; i++) {
            // Each pass fits its frames again from the source frames, because the fitted bitmap of
            // the previous pass has already been recycled.
            Bitmap fitBitmap = getFitBitmap(frames[i]);
            String fileName = directory + ANIM_RES_FILE + i + ANIM_RES_TILE;
            writeUserCustomAnimRes(fitBitmap, new File(cacheDir, fileName), i);
            // ABC products also store a copy scaled by 1.2, numbered the same as the frame.
            if (CommonUtils.isABCProduct()) {
                saveUserCustomScaledAnimRes(fitBitmap, cacheDir, index, i, false);
            }
            recycleBitmap(fitBitmap);
        }
        if (ScreenParaUtils.isFoldableScreen()) {
            // 折叠屏另存一份旋转后的资源
            String directoryRotation = getRotationDirectory(index);
            for (int i = 0; i < frameNum; i++) {
                Bitmap fitBitmap = getFitBitmap(frames[i]);
                // Fold rotation turns the fitted frame by -90 degrees before writing it to the
                // rotation directory.
                Bitmap fitRotateBitmap = BitmapUtils.getTheRotatedBitmap(fitBitmap, FOLD_ROTATED_DEGREE);
                String fileName = directoryRotation + ANIM_RES_FILE + i + ANIM_RES_TILE;
                writeUserCustomAnimRes(fitRotateBitmap, new File(cacheDir, fileName), i);
                if (CommonUtils.isABCProduct()) {
                    saveUserCustomScaledAnimRes(fitRotateBitmap, cacheDir, index, i, true);
                }
                recycleBitmap(fitRotateBitmap);
            }
        }
        if (TabletUtils.isTabletProduct()) {
            // Tablet orientations 0, 2 and 3 each get frames rotated by the degree TabletUtils
            // gives for that index; index 1 uses the base directory written above.
            for (int rightRotation = 0; rightRotation <= ROTATION_MAX_INDEX; rightRotation++) {
                if (rightRotation != ROTATION_DEFAULT_INDEX) {
                    String directoryRightRotation = getTabletDirectory(index, rightRotation);
                    for (int i = 0; i < frameNum; i++) {
                        Bitmap inputBitmap = getFitBitmap(frames[i]);
                        Bitmap fitRightRotateBitmap = BitmapUtils.getTheRotatedBitmap(inputBitmap,
                            TabletUtils.getBitmapRotationDegree(rightRotation));
                        String fileNameRight = directoryRightRotation + ANIM_RES_FILE + i + ANIM_RES_TILE;
                        writeUserCustomAnimRes(fitRightRotateBitmap, new File(cacheDir, fileNameRight), i);
                        recycleBitmap(fitRightRotateBitmap);
                    }
                }
            }
        }
    }

    /**
     * Ignores null and already recycled bitmaps, so callers can pass any result safely.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Scales a fitted frame by 1.2 on each side, aligned by MultiDpiUtil, and writes it into the
     * scaled directory that matches the variant and rotation. For example, 480 × 340 becomes the
     * aligned form of 576 × 408.
     */
    private static void saveUserCustomScaledAnimRes(Bitmap fitBitmap, String cacheDir,
        int index, int frameNum, boolean isRotating) {
        if (fitBitmap == null) {
            return;
        }
        boolean isDual = isDual(index);
        String scaledDirectory = isRotating ? getRotationScaledDirectory(isDual) : getScaledDirectory(isDual);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(fitBitmap,
            MultiDpiUtil.getAlignWidth((int) (fitBitmap.getWidth() * 1.2f)),
            MultiDpiUtil.getAlignWidth((int) (fitBitmap.getHeight() * 1.2f)),
            true);
        // Despite its name, frameNum here is the frame's index, so scaled files are numbered like
        // the unscaled ones.
        String fileName = scaledDirectory + ANIM_RES_FILE + frameNum + ANIM_RES_TILE;
        writeUserCustomAnimRes(scaledBitmap, new File(cacheDir, fileName), frameNum);
        scaledBitmap.recycle();
    }

    /**
     * The actual encoding and writing happen in AnimationUtilsContainer.
     */
    private static void writeUserCustomAnimRes(Bitmap fitBitmap, File fileTarget, int index) {
        AnimationUtilsContainer.writeUserCustomAnimRes(fitBitmap, fileTarget, index);
    }

    /**
     * Draws a source frame centred on an RGB_565 canvas of the custom-picture size. The source is
     * mapped from pixels to dp and then to a fixed length, so its displayed size follows the
     * density rather than its raw pixels.
     */
    private static Bitmap getFitBitmap(Bitmap frame) {
        int width = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_USER_CUSTOM_PIC_WIDTH_DP));
        int height = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_USER_CUSTOM_PIC_HEIGHT_DP));
        // After the custom-image size update, the newer height constant applies; the width stays
        // the same.
        if (DiyUtils.isDiySizeUpdated(GlobalContext.getContext())) {
            height = MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_PATTERN_USER_CUSTOM_PIC_HEIGHT_DP_NEW));
        }
        // RGB_565 has no alpha, so any area outside the centred frame stays black.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(output);
        canvas.setDensity(MultiDpiUtil.SRC_DENSITY);
        Context context = GlobalContext.getContext();
        int orginWidth = frame.getWidth();
        int orginHeight = frame.getHeight();
        int adaptWidth = MultiDpiUtil.getFixedLength(DisplayUtil.px2dip(context, orginWidth));
        int adaptHeight = MultiDpiUtil.getFixedLength(DisplayUtil.px2dip(context, orginHeight));
        Rect srcRect = new Rect(0, 0, orginWidth, orginHeight);
        // Centring offsets can be negative when the adapted frame is larger than the canvas, in
        // which case the frame is clipped evenly on both sides.
        float left = (width - adaptWidth) / 2.0f;
        float top = (height - adaptHeight) / 2.0f;
        RectF targetRect = new RectF(left, top, left + adaptWidth, top + adaptHeight);

        // Source and canvas share one density, so drawBitmap does not rescale a second time on top
        // of the explicit rectangles.
        frame.setDensity(MultiDpiUtil.SRC_DENSITY);
        canvas.drawBitmap(frame, srcRect, targetRect, null);
        return output;
    }

    /**
     * Returns the byte sizes that frames will occupy per slot: single, dual, scaled single, and
     * scaled dual. It renders the first frame into each format and measures it; null inputs give
     * an all-zero array of 4.
     */
    public static int[] getBitmapByteCount(HwThemeInfo themeInfo, Context context) {
        if (themeInfo == null || context == null) {
            HwLog.error(TAG, "getBitmapByteCount() --> get null params!");
            return new int[BIG_DUAL_NUM * BIG_DUAL_NUM];
        }

        int[] bitmapByteCount = new int[BIG_DUAL_NUM * BIG_DUAL_NUM];
        // Custom pictures measure one fitted bitmap for both variants, then the 1.2-scaled size
        // for the ABC slots.
        if ("personalityPictureClock".equals(themeInfo.getStyleName())) {
            Bitmap bitmap = getPersonalityBitmap(themeInfo);
            for (int i = 0; i < BIG_DUAL_NUM; i++) {
                if (bitmap != null) {
                    bitmapByteCount[i] = bitmap.getByteCount();
                }
            }
            // ABC缩放动画类型
            fillScaledByteCount(bitmapByteCount, bitmap);
            recycleBitmap(bitmap);
            return bitmapByteCount;
        }

        String[] animationRes = themeInfo.getAnimationRes().split(",");
        // Only frame "<group0>_0" is measured; all frames of a set are assumed to render to the
        // same size.
        Drawable drawable = getDrawable(context, themeInfo, animationRes[0] + "_" + ANIM_RES_FIRST);
        // A missing first frame leaves both slots at 0, because getDrawableToBitmap returns null
        // for a null drawable.
        for (int i = 0; i < BIG_DUAL_NUM; i++) {
            boolean isDual = isDual(i);
            Bitmap bitmap = getDrawableToBitmap(themeInfo, context, drawable, isDual, false);
            if (bitmap != null) {
                bitmapByteCount[i] = bitmap.getByteCount();
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        // Slot 2 is the scaled single variant and slot 3 the scaled dual variant, measured with
        // the scaled flag so that the ABC magnification is included.
        if (CommonUtils.isABCProduct()) {
            for (int i = BIG_DUAL_NUM; i < TOTAL_BIG_DUAL_NUM; i++) {
                // ABC缩放动画类型
                boolean isDual = i != BIG_DUAL_NUM;
                Bitmap bitmap = getDrawableToBitmap(themeInfo, context, drawable, isDual, true);
                if (bitmap != null) {
                    bitmapByteCount[i] = bitmap.getByteCount();
                }

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        return bitmapByteCount;
    }

    /**
     * Fills slots 2 and 3 with the byte size of the bitmap scaled by 1.2 per side. Non-ABC
     * products, a short array, or a null bitmap leave those slots unchanged.
     */
    private static void fillScaledByteCount(int[] bitmapByteCount, Bitmap bitmap) {
        if (!CommonUtils.isABCProduct() || bitmapByteCount.length < TOTAL_BIG_DUAL_NUM) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        // ABC缩放动画类型
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
            MultiDpiUtil.getAlignWidth((int) (bitmap.getWidth() * 1.2f)),
            MultiDpiUtil.getAlignWidth((int) (bitmap.getHeight() * 1.2f)),
            true);

        for (int i = BIG_DUAL_NUM; i < TOTAL_BIG_DUAL_NUM; i++) {
            bitmapByteCount[i] = scaledBitmap.getByteCount();
        }

        recycleBitmap(scaledBitmap);
    }

    /**
     * Drawable lookup lives in AnimationUtilsContainer; this only forwards to it.
     */
    private static Drawable getDrawable(Context context, HwThemeInfo themeInfo, String resName) {
        return AnimationUtilsContainer.getDrawable(context, themeInfo, resName);
    }

    /**
     * Picks the pixel format that the save paths use for this type, so that the measured sizes
     * match the written files.
     */
    private static Bitmap getDrawableToBitmap(HwThemeInfo themeInfo, Context context, Drawable drawable, boolean isDual,
        boolean isScaled) {
        if (themeInfo == null || context == null || drawable == null) {
            HwLog.error(TAG, "getdrawableToBitmap() --> get null params!");
            return null;
        }

        Bitmap bitmap;
        int sThemeInfoType = themeInfo.getType();
        // Type 18, LEM outer type 141 and dream types render as ARGB_8888 and always unscaled;
        // other types use RGB_565 and honour the scaled flag.
        if (sThemeInfoType == 18 || sThemeInfoType == 141
            || ADreamUtils.isADreamType(sThemeInfoType)) {
            bitmap = drawableToBitmap(context, drawable, Bitmap.Config.ARGB_8888, themeInfo, isDual, false);
        } else {
            bitmap = drawableToBitmap(context, drawable, Bitmap.Config.RGB_565, themeInfo, isDual, isScaled);
        }

        return bitmap;
    }

    /**
     * Returns the aligned on-screen size of the first animation frame. It loads the frame from the
     * same source the save path would use, then applies the type-specific size rules in
     * getDrawablePoint.
     */
    public static Point getDrawableWidth(HwThemeInfo themeInfo, Context context) {
        Point point = new Point(0, 0);
        if (themeInfo == null || context == null) {
            return point;
        }

        // Custom pictures report (0, 0); hollow-out styles report a square whose side is the
        // generator's bitmap width.
        if ("personalityPictureClock".equals(themeInfo.getStyleName())) {
            return point;
        }

        // 镂空样式特殊处理
        if (HollowOutUtils.isHollowOutStyle(themeInfo)) {
            return new Point(BitmapGenerator.getBitmapWidth(), BitmapGenerator.getBitmapWidth());
        }

        String[] animationRes = themeInfo.getAnimationRes().split(",");
        String animationRe = animationRes[0] + "_" + ANIM_RES_FIRST;
        Drawable drawable;

        // Source order: pre-on-cloud, then brand-customized files, then preset avatar or packaged
        // resources, then downloaded files for all other themes.
        if (themeInfo.getIsPreOnCloud()) {
            drawable = PreOnCloudUtils.getDrawableFromPreCloudPath(context, themeInfo,
                    animationRe, themeInfo.getStyleName()).orElse(null);
        } else if (themeInfo.getBrandCustomized()) {
            drawable = BitmapUtils.getDrawableFromPath(animationRe, context,
                    false, false, themeInfo.getFestivalName());
        } else {
            if (themeInfo.getPreseated()) {
                if (themeInfo.getIsAvatar()) {
                    String actionName = AvatarHelper.getNewAvatarActionPath(themeInfo.getStyleName());
                    drawable = AvatarHelper.getDrawableFromAvatarPath(context, animationRe, actionName).orElse(null);
                } else {
                    // BRQ产品设置显示密度
                    if (CommonUtils.isBRQProduct()) {
                        // On BRQ products the shared display density is overwritten before the
                        // lookup. The change affects the Resources object itself, not only this
                        // call.
                        context.getResources().getDisplayMetrics().densityDpi = SensorHubAodControl.DESIRED_DPI;
                    }
                    int resId = context.getResources().getIdentifier(
                        animationRe, "drawable", "com.huawei.aod");
                    drawable = getDrawableForDensity(context, resId, SensorHubAodControl.DESIRED_DPI, null);
                }
            } else {
                drawable = BitmapUtils.getDrawableFromPath(animationRe, context,
                        false, true, themeInfo.getFestivalName());
            }
        }
        // A frame that fails to load gives (0, 0).
        return getDrawablePoint(themeInfo, drawable, point);
    }

    /**
     * Starts from the drawable's intrinsic size and lets later type rules override earlier ones,
     * then aligns both sides.
     */
    private static Point getDrawablePoint(HwThemeInfo themeInfo, Drawable drawable, Point point) {
        if (drawable == null) {
            return point;
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Type 13 uses a fixed 272 × 164 dp, except for online clocks, which keep their scaled
        // image size.
        if (themeInfo.getType() == 13 && !"onlineClock".equals(themeInfo.getStyleName())) {
            width = MultiDpiUtil.dp2Px(PATTEN3_WIDTH);
            height = MultiDpiUtil.dp2Px(PATTEN3_HEIGHT);
        }

        // For type 14, only the moonlight forest style and avatars get the product-specific fixed
        // size.
        if (themeInfo.getType() == 14) {
            if ("moonlightForestClock".equals(themeInfo.getStyleName()) || themeInfo.getIsAvatar()) {
                width = modifyFixWidth(width, themeInfo.getStyleName());
                height = modifyFixHeight(height, themeInfo.getStyleName());
            }
        }

        // 在线背景长宽是云端值的三分一.
        if (isOnlineNotAnalogClock(themeInfo) || isBrandOrCloudSuperWall(themeInfo)) {
            // Online and brand or cloud wallpapers store images at three times the display size,
            // so a 900 px side shows as dp2Px(300).
            width = MultiDpiUtil.dp2Px((int)(width / 3.0f));
            height = MultiDpiUtil.dp2Px((int)(height / 3.0f));
            if (TabletUtils.isTabletProduct()) {
                width = (int)(width * TabletUtils.getPictureEnlargeFactor(themeInfo)) ;
                height = (int)(height * TabletUtils.getPictureEnlargeFactor(themeInfo));
            }
        }

        // Preset type-16 wallpapers, and every type 23, use a fixed 270 × 248 dp; type 18 uses 293
        // × 181 dp.
        if (themeInfo.getType() == 16 && !themeInfo.getBrandCustomized() && !themeInfo.getIsPreOnCloud()) {
            width = MultiDpiUtil.dp2Px(270);
            height = MultiDpiUtil.dp2Px(248);
        }

        if (themeInfo.getType() == 18) {
            width = MultiDpiUtil.dp2Px(293);
            height = MultiDpiUtil.dp2Px(181);
        }

        if (themeInfo.getType() == 23) {
            width = MultiDpiUtil.dp2Px(270);
            height = MultiDpiUtil.dp2Px(248);
        }

        point.x = MultiDpiUtil.getAlignWidth(width);
        point.y = MultiDpiUtil.getAlignWidth(height);
        return point;
    }

    /**
     * Online clocks count here unless they are type 1000 analog or dream styles, which are sized
     * by their own rules.
     */
    private static boolean isOnlineNotAnalogClock(HwThemeInfo themeInfo) {
        return "onlineClock".equals(themeInfo.getStyleName())
            && (themeInfo.getType() != 1000) && !ADreamUtils.isADreamStyle(themeInfo);
    }

    /**
     * Type 16 counts only when brand-customized or pre-on-cloud; preset type-16 themes get the
     * fixed size instead.
     */
    private static boolean isBrandOrCloudSuperWall(HwThemeInfo themeInfo) {
        return themeInfo.getType() == 16
            && (themeInfo.getBrandCustomized() || themeInfo.getIsPreOnCloud());
    }

    /**
     * Renders one frame to a bitmap of the theme's target size, then applies hue, rotation and
     * watermark as needed. It returns the raw pixel bytes without any header, so the file size is
     * width × height × bytes per pixel.
     */
    private static byte[] transBitmapToBytes(Context context, HwThemeInfo themeInfo, Boolean isDual, final int drawRes,
            Drawable drawable, boolean isRotation, int rotationType,
            Bitmap.Config bitmapConfig, boolean isAddWaterMark, boolean isScaled) {
        // 预置动画资源按指定密度重新加载
        if (!isDrawableNoChange(themeInfo)) {
            // BRQ产品设置显示密度
            if (CommonUtils.isBRQProduct()) {
                // Same BRQ density override as in getDrawableWidth; it happens before the reload
                // at the fixed density.
                context.getResources().getDisplayMetrics().densityDpi = SensorHubAodControl.DESIRED_DPI;
            }
            // Preset packaged frames are reloaded from their resource id at the fixed density, so
            // every device renders them at the same source scale.
            drawable = getDrawableForDensity(context, drawRes, SensorHubAodControl.DESIRED_DPI, null);
        }

        Bitmap animBitmap = drawableToBitmap(context, drawable, bitmapConfig, themeInfo, isDual, isScaled);

        // 按选定颜色调整色相后保存
        if ("fluidFireAnalogClock".equals(themeInfo.getStyleName())) {
            HwLog.info(TAG, "SUB save for aod display " + themeInfo.getAnalogColor());
            // The fluid-fire analog style is recoloured to the user's chosen colour before it is
            // stored.
            animBitmap = ColorFilterGenerator.updateHue(animBitmap, themeInfo.getAnalogColor());
        }

        // Fold-rotation frames are turned -90 degrees; tablet frames are always turned by the
        // degree for their rotation index.
        if (ScreenParaUtils.isFoldableScreen()) {
            if (isRotation) {
                animBitmap = BitmapUtils.getTheRotatedBitmap(animBitmap, FOLD_ROTATED_DEGREE);
            }
        }
        if (TabletUtils.isTabletProduct()) {
            animBitmap = BitmapUtils.getTheRotatedBitmap(animBitmap, TabletUtils.getBitmapRotationDegree(rotationType));
        }

        // A failed render returns an empty array, which the caller still writes and renames.
        if (animBitmap == null) {
            return new byte[0];
        }

        // 给定帧添加水印图标
        if (isAddWaterMark) {
            animBitmap = WaterMaskUtils.addWaterMarkToBitmap(animBitmap);
        }
        // The buffer holds exactly getByteCount() bytes; for example, RGB_565 at 300 × 200 gives
        // 120,000 bytes.
        int length = animBitmap.getByteCount();
        final ByteBuffer buffer = ByteBuffer.allocate(length);
        animBitmap.copyPixelsToBuffer(buffer);

        byte[] bytes = buffer.array();
        HwLog.debug(TAG, "bytes.length:" + bytes.length);
        animBitmap.recycle();
        return bytes;
    }


    /**
     * Renders an upper-half frame at the theme's top width and height and returns its raw pixels.
     * Unlike transBitmapToBytes, it applies no scaling, rotation or mask.
     */
    private static byte[] transBitmapToBytesUp(Context context, HwThemeInfo themeInfo, Drawable drawable, int resId,
            Bitmap.Config bitmapConfig) {
        if (!isDrawableNoChange(themeInfo)) {
            drawable = getDrawableForDensity(context, resId, SensorHubAodControl.DESIRED_DPI, null);
        }

        // The target size is taken straight from the theme, not from the drawable, so the frame is
        // stretched to fill it.
        int width = themeInfo.getTopWidth();
        int height = themeInfo.getTopHeight();
        Bitmap animBitmap = Bitmap.createBitmap(width, height, bitmapConfig);
        HwLog.info(TAG,"drawableToBitmapUP width " + animBitmap.getWidth() + " height " + animBitmap.getHeight());

        Canvas canvas = new Canvas(animBitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        if (animBitmap == null) {
            return new byte[0];
        }

        final ByteBuffer buffer = ByteBuffer.allocate(animBitmap.getByteCount());
        animBitmap.copyPixelsToBuffer(buffer);

        byte[] bytes = buffer.array();
        HwLog.warn(TAG, "bytes.length:" + bytes.length);
        animBitmap.recycle();
        return bytes;
    }

    /**
     * True when frames come from files or special sources rather than packaged resources; only
     * when it is false are frames reloaded by id at the fixed density.
     */
    private static boolean isDrawableNoChange(HwThemeInfo themeInfo) {
        return !themeInfo.getPreseated() || themeInfo.getBrandCustomized()
            || themeInfo.getIsPreOnCloud() || themeInfo.getIsAvatar() || HollowOutUtils
            .isHollowOutStyle(themeInfo);
    }

    /**
     * Renders the frame as ARGB_8888, rotates it like transBitmapToBytes, and then packs it to 2
     * bytes per pixel through BitmapUtils.convertRgb.
     */
    private static byte[] transBitmapToBytesRGB4444(Context context, HwThemeInfo themeInfo, Boolean isDual,
            int resId, Drawable drawable, boolean isRotation, int rotationDegree) {
        // Reloads by id only for preset packaged themes; brand, pre-on-cloud and downloaded frames
        // are used as loaded.
        if (!themeInfo.getBrandCustomized() && !themeInfo.getIsPreOnCloud() && themeInfo.getPreseated()) {
            // BRQ产品设置显示密度
            if (CommonUtils.isBRQProduct()) {
                context.getResources().getDisplayMetrics().densityDpi = SensorHubAodControl.DESIRED_DPI;
            }
            drawable = getDrawableForDensity(context, resId, SensorHubAodControl.DESIRED_DPI , null);
        }

        Bitmap animBitmap = drawableToBitmap(context, drawable, Bitmap.Config.ARGB_8888, themeInfo, isDual, false);
        if (ScreenParaUtils.isFoldableScreen()) {
            if (isRotation) {
                animBitmap = BitmapUtils.getTheRotatedBitmap(animBitmap, FOLD_ROTATED_DEGREE);
            }
        }
        if (TabletUtils.isTabletProduct()) {
            animBitmap = BitmapUtils.getTheRotatedBitmap(animBitmap, TabletUtils.getBitmapRotationDegree(rotationDegree));
        }
        int length = animBitmap.getByteCount();
        final ByteBuffer buffer = ByteBuffer.allocate(length);
        animBitmap.copyPixelsToBuffer(buffer);

        byte[] bytes = buffer.array();
        // Output is half the input length: 4 bytes per ARGB pixel become 2, so 100 × 100 gives
        // 40,000 bytes in and 20,000 out.
        byte[] outBytes = new byte[length / 2];
        BitmapUtils.convertRgb(bytes, length, outBytes);
        HwLog.warn(TAG, "bytes.length:" + bytes.length);
        animBitmap.recycle();
        return outBytes;
    }

    /**
     * Returns the base single or dual directory for the default orientation or INVALID_VALUE. For
     * other indices the trailing slash is replaced by the index, so index 2 turns
     * "bitmap/animation_res/" into "bitmap/animation_res2/".
     */
    private static String getTabletDirectory(int index, int rotation) {
        String directory;
        if (index == 0) {
            directory = ANIM_RES_DIRECTORY;
        } else {
            directory = ANIM_RES_DUAL_DIRECTORY;
        }
        if (rotation != INVALID_VALUE) {
            if (rotation == ROTATION_DEFAULT_INDEX) {
                return directory;
            }
            // 非默认方向的目录名后追加旋转索引
            directory = directory.substring(0, directory.length() - 1) + rotation + File.separator;
        }
        return directory;
    }

    /**
     * 将Drawable绘制为位图
     *
     * @param context 上下文
     * @param drawable 源Drawable
     * @param bitmapConfig 位图格式
     * @param themeInfo 主题信息
     * @param isDual 是否是双屏
     * @param isScaled 是否为ABC产品对应的缩放动画资源
     * @return 位图
     */
    public static Bitmap drawableToBitmap(Context context, Drawable drawable, Bitmap.Config bitmapConfig,
        HwThemeInfo themeInfo, boolean isDual, boolean isScaled) {
        // Creates a bitmap of the theme's target size in the given format, magnifies it for ABC
        // scaled frames or for tablets, and draws the drawable stretched to fill it. Avatars also
        // get a mask drawn over the frame.
        if (drawable == null || bitmapConfig == null || themeInfo == null || context == null) {
            HwLog.error(TAG, "drawableToBitmap() --> get null params");
            return null;
        }

        int width = getAodStyleWidth(themeInfo, drawable, isDual);
        int height = getAodStyleHeight(themeInfo, drawable, isDual);

        // Size rules are kept in getAodStyleWidth and getAodStyleHeight so that measuring and
        // saving agree.
        Bitmap animBitmap = Bitmap.createBitmap(width, height, bitmapConfig);
        // 对画布上分辨率进行放大
        if (!TabletUtils.isTabletProduct() || "onlineClock".equals(themeInfo.getStyleName())
                || themeInfo.getType() == 18) {
            // Off tablets, and for online and type-18 themes on tablets, only ABC scaled frames
            // are magnified; other tablet themes always go through the tablet magnifier.
            if (CommonUtils.isABCProduct() && isScaled) {
                animBitmap = ABCProductUtils.calcuABCMagnifyBitmap(themeInfo, animBitmap);
                width = animBitmap.getWidth();
                height = animBitmap.getHeight();
            }
        } else {
            // After magnifying, width and height are re-read so that the drawable's bounds cover
            // the whole enlarged canvas.
            animBitmap = TabletUtils.calcuMagnifyBitmap(themeInfo, animBitmap);
            width = animBitmap.getWidth();
            height = animBitmap.getHeight();
        }
        HwLog.info(TAG, "drawableToBitmap width " + animBitmap.getWidth() + " height " + animBitmap.getHeight());

        Canvas canvas = new Canvas(animBitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        // The mask is drawn over the frame at the same bounds.
        if (themeInfo.getIsAvatar()) {
            Drawable mask = getDrawableForDensity(
                context, R.drawable.avatar_mask, SensorHubAodControl.DESIRED_DPI, null);
            mask.setBounds(0, 0, width, height);
            mask.draw(canvas);
        }

        return animBitmap;
    }

    /**
     * Nop and Noh products cap the height at 840 px, and always set 840 for the moonlight forest
     * style. Other non-tablet products give the moonlight forest style 240 dp, and tablets keep
     * the input.
     */
    private static int modifyFixHeight(int height, String styleName) {
        int fixHeight = height;
        if (CommonUtils.isNopProduct() || CommonUtils.isNohProduct()) {
            if ("moonlightForestClock".equals(styleName) || height > DYNAMIC_MOONLIGHT_HEIGHT_PX) {
                fixHeight = DYNAMIC_MOONLIGHT_HEIGHT_PX;
            }
        } else {
            if (!TabletUtils.isTabletProduct() && ("moonlightForestClock".equals(styleName))) {
                fixHeight = MultiDpiUtil.dp2Px(240);
            }
        }

        return fixHeight;
    }

    /**
     * Width counterpart of modifyFixHeight: 560 px on Nop and Noh products, 160 dp for the
     * moonlight forest style on other non-tablet products.
     */
    private static int modifyFixWidth(int width, String styleName) {
        int fixWidth = width;
        if (CommonUtils.isNopProduct() || CommonUtils.isNohProduct()) {
            if ("moonlightForestClock".equals(styleName) || width > DYNAMIC_MOONLIGHT_WIDTH_PX) {
                fixWidth = DYNAMIC_MOONLIGHT_WIDTH_PX;
            }
        } else {
            if (!TabletUtils.isTabletProduct() && ("moonlightForestClock".equals(styleName))) {
                fixWidth = MultiDpiUtil.dp2Px(160);
            }
        }

        return fixWidth;
    }

    /**
     * The first matching rule wins: LEM outer size (480 on PSD products, 336 otherwise),
     * hollow-out size, then the intrinsic width on tablets for most types, and finally the full
     * rule chain.
     */
    private static int getAodStyleWidth(HwThemeInfo themeInfo, Drawable drawable, boolean isDual) {
        if (CommonUtils.isDualDisplayProduct() && themeInfo.getType() == 141) {
            return CommonUtils.isPSDProduct() ? PSD_OUTER_DYNAMIC_STYLE_WIDTH : LEM_OUTER_DYNAMIC_STYLE_WIDTH;
        }
        if (HollowOutUtils.isHollowOutStyle(themeInfo)) {
            return BitmapGenerator.getHighDpiBitmapWidth();
        }

        // 平板上除在线表盘、模拟时钟和类型18外，动画尺寸取原尺寸
        if (TabletUtils.isTabletProduct() && !"onlineClock".equals(themeInfo.getStyleName())
                && (themeInfo.getType() != 1000)
                && (themeInfo.getType() != 18)) {
            return drawable.getIntrinsicWidth();
        }

        // Online, analog and type-18 themes reach the rule chain even on tablets.
        return doGetAodStyleWidth(themeInfo, drawable, isDual);
    }

    /**
     * Applies the width rules in order, with later ones overriding earlier ones, then aligns the
     * width and applies the fish and butterfly override and the tablet customisation.
     */
    private static int doGetAodStyleWidth(HwThemeInfo themeInfo, Drawable drawable, boolean isDual) {
        int width = drawable.getIntrinsicWidth();
        // Dream styles start from the theme's configured width instead of the drawable's.
        if (ADreamUtils.isADreamStyle(themeInfo)) {
            width = themeInfo.getWidth();
        }
        if (themeInfo.getType() == 13 && !"onlineClock".equals(themeInfo.getStyleName())) {
            width = MultiDpiUtil.dp2Px(PATTEN3_WIDTH);
        }

        if (themeInfo.getType() == 14) {
            if ("moonlightForestClock".equals(themeInfo.getStyleName())) {
                width = modifyFixWidth(width, themeInfo.getStyleName());
            }
        }

        // Analog type 1000 replaces the width with the single or dual clock size, which is smaller
        // for dual.
        width = getAodAnalogStyleWidth(themeInfo, isDual, width);

        // 在线背景类型需要对图片进行缩放
        if (isOnlineNotAnalogClock(themeInfo) || isBrandOrCloudSuperWall(themeInfo)) {
            width = MultiDpiUtil.dp2Px((int)(width / 3.0f));
            if (TabletUtils.isTabletProduct()) {
                width = (int)(width * TabletUtils.getPictureEnlargeFactor(themeInfo)) ;
            }
        }

        // These fixed sizes are in dp and override anything set above for their types.
        if (themeInfo.getType() == 16 && !themeInfo.getBrandCustomized() && !themeInfo.getIsPreOnCloud()) {
            width = MultiDpiUtil.dp2Px(270);
        }

        if (themeInfo.getType() == 201 && themeInfo.getIsAvatar()) {
            width = MultiDpiUtil.dp2Px(AVATAR_WIDTH);
        }

        if (themeInfo.getType() == 18) {
            width = MultiDpiUtil.dp2Px(293);
        }

        if (themeInfo.getType() == 23) {
            width = MultiDpiUtil.dp2Px(270);
        }

        // Alignment happens before the fish and butterfly override, which aligns its own value.
        width = MultiDpiUtil.getAlignWidth(width);

        width = getAodStyle1Width(themeInfo, isDual, width);

        return width;
    }

    /**
     * Type 1000 gets 200 dp single and 128 dp dual, or 240 dp and 154 dp on tablets; other types
     * keep the width they were given.
     */
    private static int getAodAnalogStyleWidth(HwThemeInfo themeInfo, boolean isDual, int width) {
        if (themeInfo.getType() == 1000) {
            if (TabletUtils.isTabletProduct()) {
                width = isDual ? MultiDpiUtil.dp2Px(ANALOG_DUAL_WIDTH_TABLET) : (MultiDpiUtil.dp2Px
                    (ANALOG_SINGLE_WIDTH_TABLET));
            } else {
                width = isDual ? MultiDpiUtil.dp2Px(ANALOG_DUAL_WIDTH) : MultiDpiUtil.dp2Px(ANALOG_SINGLE_WIDTH);
            }
        }
        return width;
    }

    /**
     * Type 101 fish and butterfly styles use 200 dp dual and 192 dp single widths; on tablets
     * TabletUtils may then adjust any type's width.
     */
    private static int getAodStyle1Width(HwThemeInfo themeInfo, boolean isDual, int width) {
        int width1 = width;
        if (themeInfo.getType() == 101) {
            if ("chinaFishClock".equals(themeInfo.getStyleName())
                || "chinaButterflyClock".equals(themeInfo.getStyleName())) {
                width1 = isDual
                    ? MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_DUAL_WIDTH_DP))
                    : MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_SINGLE_WIDTH_DP));
            }
        }

        if (TabletUtils.isTabletProduct()) {
            return TabletUtils.getCustomizedAodStyleWidth(themeInfo, width1);
        }

        return width1;
    }

    /**
     * Height counterpart of getAodStyleWidth with the same order of rules; analog type 1000 uses
     * its width constants for height too, so analog frames are square.
     */
    private static int getAodStyleHeight(HwThemeInfo themeInfo, Drawable drawable, boolean isDual) {
        if (CommonUtils.isDualDisplayProduct() && themeInfo.getType() == 141) {
            return CommonUtils.isPSDProduct() ? PSD_OUTER_DYNAMIC_STYLE_HEIGHT : LEM_OUTER_DYNAMIC_STYLE_HEIGHT;
        }
        if (HollowOutUtils.isHollowOutStyle(themeInfo)) {
            return BitmapGenerator.getHighDpiBitmapWidth();
        }

        if (TabletUtils.isTabletProduct() && !"onlineClock".equals(themeInfo.getStyleName())
                && (themeInfo.getType() != 1000)
                && (themeInfo.getType() != 18)) {
            return drawable.getIntrinsicHeight();
        }

        // The height is aligned once here; the extra alignments for fold screens and type 1000
        // apply the same function again.
        int height = MultiDpiUtil.getAlignWidth(getStylAllHeight(themeInfo, drawable.getIntrinsicHeight(), isDual));
        if (ScreenParaUtils.isFoldableScreen()) {
            height = MultiDpiUtil.getAlignWidth(height);
        }

        if (themeInfo.getType() == 1000) {
            height = MultiDpiUtil.getAlignWidth(height);
        }

        height = getDigitalVerticalStyle1Height(themeInfo, isDual, height);

        return height;
    }

    /**
     * Applies the height rules in order, with later ones overriding earlier ones; unlike the width
     * chain, avatars of type 201 are handled here too.
     */
    private static int getStylAllHeight(HwThemeInfo themeInfo, int intrinsicHeight, boolean isDual) {
        int height = intrinsicHeight;
        if (ADreamUtils.isADreamStyle(themeInfo)) {
            height = themeInfo.getHeight();
        }
        if (themeInfo.getType() == 13 && !"onlineClock".equals(themeInfo.getStyleName())) {
            height = MultiDpiUtil.dp2Px(PATTEN3_HEIGHT);
        }

        if (themeInfo.getType() == 14) {
            if ("moonlightForestClock".equals(themeInfo.getStyleName())) {
                height = modifyFixHeight(height, themeInfo.getStyleName());
            }
        }

        // The analog height reuses the width constants, so single frames are 200 × 200 dp and dual
        // frames 128 × 128 dp.
        if (themeInfo.getType() == 1000) {
            if (TabletUtils.isTabletProduct()) {
                height = isDual ? MultiDpiUtil.dp2Px(ANALOG_DUAL_WIDTH_TABLET) : (MultiDpiUtil.dp2Px(ANALOG_SINGLE_WIDTH_TABLET));
            } else {
                height = isDual ? MultiDpiUtil.dp2Px(ANALOG_DUAL_WIDTH) : MultiDpiUtil.dp2Px(ANALOG_SINGLE_WIDTH);
            }
        }

        // 在线背景类型需要对图片进行缩放
        if (isOnlineNotAnalogClock(themeInfo) || isBrandOrCloudSuperWall(themeInfo)) {
            height = MultiDpiUtil.dp2Px((int)(height / 3.0f));
            if (TabletUtils.isTabletProduct()) {
                height =  (int) (height * TabletUtils.getPictureEnlargeFactor(themeInfo));
            }
        }

        if (themeInfo.getType() == 16 && !themeInfo.getBrandCustomized() && !themeInfo.getIsPreOnCloud()) {
            height = MultiDpiUtil.dp2Px(248);
        }

        if (themeInfo.getType() == 201 && themeInfo.getIsAvatar()) {
            height = MultiDpiUtil.dp2Px(AVATAR_HEIGHT);
        }

        if (themeInfo.getType() == 18) {
            height = MultiDpiUtil.dp2Px(181);
        }

        if (themeInfo.getType() == 23) {
            height = MultiDpiUtil.dp2Px(248);
        }

        return height;
    }

    /**
     * Type 101 fish and butterfly styles use 168 dp dual and 184 dp single heights, then the
     * tablet customisation applies.
     */
    private static int getDigitalVerticalStyle1Height(HwThemeInfo themeInfo, boolean isDual, int height) {
        int height1 = height;
        if (themeInfo.getType() == 101) {
            if ("chinaFishClock".equals(themeInfo.getStyleName())
                    || "chinaButterflyClock".equals(themeInfo.getStyleName())) {
                height1 = isDual
                    ? MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_DUAL_HEIGHT_DP))
                    : MultiDpiUtil.getAlignWidth(MultiDpiUtil.dp2Px(DYNAMIC_SINGLE_HEIGHT_DP));
            }
        }

        if (TabletUtils.isTabletProduct()) {
            return TabletUtils.getCustomizedAodStyleHeight(themeInfo, height1);
        }

        return height1;
    }

    /**
     * Produces the first custom-picture frame fitted to size for measuring. It falls back to the
     * saved static background when the animated frames are missing, and returns null for other
     * styles or image types.
     */
    private static Bitmap getPersonalityBitmap(HwThemeInfo themeInfo) {
        Bitmap frame0 = null;
        if (!"personalityPictureClock".equals(themeInfo.getStyleName())) {
            return frame0;
        }
        int imageType = themeInfo.getInfoExtra().getImageType();
        // The entrance here is derived from the theme type, whereas saveUserCustomAnimRes reads it
        // from the cache's saved flag.
        boolean isDiyEntrance = DiyUtils.isDiyEntrance(themeInfo.getType());
        Context context = GlobalContext.getContext();
        if (imageType == 1) {
            Bitmap[] frames = DiyImgCacher.getInstance().getDiyGifFrames(isDiyEntrance);
            // A missing or empty frame array, or a null first frame, falls back to the stored
            // background image.
            Bitmap source = (frames == null || frames.length == 0 || frames[0] == null)
                ? BitmapUtils.getUserCustomBgFromPath(context, false)
                : frames[0];
            if (source != null) {
                frame0 = getFitBitmap(source);
            }
        }
        if (imageType == 3) {
            Bitmap firstFrame = DiyImgCacher.getInstance().getDiyLivePhotoFirstFrame(isDiyEntrance);
            if (firstFrame == null) {
                // 尝试获取静态背景图片
                firstFrame = BitmapUtils.getUserCustomBgFromPath(context, false);
            }
            if (firstFrame != null) {
                frame0 = getFitBitmap(firstFrame);
            }
        }

        return frame0;
    }
    /**
     * 判断是否已到动画最后一帧.<br>
     *
     * @param context 上下文
     * @param resName 图片文件名
     * @param themeInfo 主题style对应的整体信息
     * @return 动画帧封装
     */
    private static AnimationRes isAtAnimationEnd(Context context, String resName, HwThemeInfo themeInfo) {
        // Loads one named frame from the source that matches the theme and wraps it. isLast is set
        // when nothing loaded, and that is the signal every frame loop uses to stop.
        boolean isBrand = themeInfo.getBrandCustomized();
        boolean isPreSet = themeInfo.getPreseated();
        boolean isPreOnCloud = themeInfo.getIsPreOnCloud();
        String style = themeInfo.getStyleName();
        String festivalName = themeInfo.getFestivalName();
        AnimationRes resource = new AnimationRes();

        // Source precedence: hollow-out files, then non-preset downloads (with a PSD-specific path
        // on PSD products), pre-on-cloud, brand files, avatar action folders, and finally packaged
        // resources.
        if (HollowOutUtils.isHollowOutStyle(themeInfo)) {
            resource.drawable = BitmapUtils.getHollowDrawableFromPath(resName, context);
        } else if (!isPreSet) {
            if (CommonUtils.isPSDProduct()) {
                resource.drawable = BitmapUtils.getDrawableFromResPath(context, false,
                    resName, PsdProductUtils.getAnimPathForPSD(themeInfo.getType(), festivalName));
            } else {
                resource.drawable = BitmapUtils.getDrawableFromPath(resName, context, false,
                    true, festivalName);
            }
        } else if (isPreOnCloud) {
            resource.drawable = PreOnCloudUtils
                .getDrawableFromPreCloudPath(context, themeInfo, resName, style)
                .orElse(null);
        } else if (isBrand) {
            resource.drawable = BitmapUtils.getDrawableFromPath(resName, context,
                false, false, festivalName);
        } else if (themeInfo.getIsAvatar()) {
            String actionName = AvatarHelper.getNewAvatarActionPath(style);
            resource.drawable = AvatarHelper.getDrawableFromAvatarPath(context, resName, actionName).orElse(null);
        } else {
            // Only the packaged branch sets drawableId; the other branches leave it 0, so
            // reload-by-id callers use it only for preset themes.
            resource.drawableId = context.getResources().getIdentifier(
                resName, "drawable", "com.huawei.aod");
            resource.drawable = null;
            // getIdentifier returns 0 for an unknown name, which leaves drawable null and ends the
            // loop.
            if (resource.drawableId > 0) {
                resource.drawable = getDrawableForDensity(
                    context, resource.drawableId, SensorHubAodControl.DESIRED_DPI, null);
            }
        }
        resource.isLast = resource.drawable == null;
        return resource;
    }

    /**
     * 获取动画资源对应的Drawable
     *
     * @param context 上下文
     * @param resName 图片文件名
     * @param themeInfo 主题style对应的整体信息
     * @return Drawable
     */
    public static Drawable getAnimationDrawable(Context context, String resName, HwThemeInfo themeInfo) {
        // Loads one named drawable with the same source order as isAtAnimationEnd, minus the
        // hollow-out and PSD branches. It returns null when nothing is found or an argument is
        // null.
        if (context == null || resName == null || themeInfo == null) {
            HwLog.error(TAG, "runAnimationSwingAod() --> get null params!");
            return null;
        }
        Drawable drawable = null;
        boolean isBrand = themeInfo.getBrandCustomized();
        boolean isPreSet = themeInfo.getPreseated();
        boolean isPreOnCloud = themeInfo.getIsPreOnCloud();
        String style = themeInfo.getStyleName();
        String festivalName = themeInfo.getFestivalName();

        if (!isPreSet) {
            drawable = BitmapUtils.getDrawableFromPath(resName, context, false, true, festivalName);
        } else if (isPreOnCloud) {
            drawable = PreOnCloudUtils
                .getDrawableFromPreCloudPath(context, themeInfo, resName, style)
                .orElse(null);
        } else if (isBrand) {
            drawable = BitmapUtils.getDrawableFromPath(resName, context, false, false, festivalName);
        } else if (themeInfo.getIsAvatar()) {
            String actionName = AvatarHelper.getNewAvatarActionPath(style);
            drawable = AvatarHelper.getDrawableFromAvatarPath(context, resName, actionName).orElse(null);
        } else {
            int resId = context.getResources().getIdentifier(resName, "drawable", "com.huawei.aod");
            if (resId > 0) {
                drawable = getDrawableForDensity(context, resId, SensorHubAodControl.DESIRED_DPI, null);
            }
        }
        return drawable;
    }

    /**
     * 播放自定义动图背景动画
     *
     * @param infoExtra 主题扩展信息
     * @param frames 动画帧列表
     * @param imageView 显示动画的控件
     */
    public static void runUserCustomBgAnimation(ThemeInfoExtra infoExtra, Bitmap[] frames, ImageView imageView) {
        // Plays the user's decoded frames as a one-shot AnimationDrawable. The frame list is
        // repeated until it fills MAX_FRAME_TIME, and the running flag stays raised for the
        // estimated play time.
        if (infoExtra == null || frames == null || frames.length == 0 || imageView == null) {
            HwLog.warn(TAG, "runUserCustomBgAnimation params error");
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        int animationNum = infoExtra.getAnimationNum();
        int oneFrameDuration = infoExtra.getOneFrameDuration();
        int framesLength = frames.length;
        HwLog.info(TAG, "runUserCustomBgAnimation origin frames " + frames.length + ", animated num " + animationNum
            + ", oneFrameDuration " + oneFrameDuration);
        // A non-positive count, or one at or above the frame count, plays every frame.
        if (animationNum <= 0 || frames.length <= animationNum) {
            animationNum = framesLength;
        }
        // For example, 20 frames at 40 ms take 800 ms; since 800 < 3000, repeatCount is 3000 / 800
        // = 3, for 60 frames and 2400 ms in all.
        int onceDuration = animationNum * oneFrameDuration;
        // 单次播放时长不足最短总时长时重复播放
        int repeatCount;
        // A zero duration, or one that already reaches 3000 ms, plays once.
        if (onceDuration > 0 && onceDuration < MAX_FRAME_TIME) {
            repeatCount = MAX_FRAME_TIME / onceDuration;
        } else {
            repeatCount = 1;
        }
        HwLog.info(TAG, "runUserCustomBgAnimation onceDuration=" + onceDuration + ",repeatCount=" + repeatCount);
        AnimationDrawable animationDrawable = new AnimationDrawable();
        for (int repeat = 0; repeat < repeatCount; repeat++) {
            // The inner loop stops at the first null frame, so later frames in that pass are
            // skipped.
            for (int i = 0; i < animationNum && frames[i] != null; i++) {
                frames[i].setDensity(MultiDpiUtil.SRC_DENSITY);
                animationDrawable.addFrame(new BitmapDrawable(frames[i]), oneFrameDuration);
            }
        }
        // One-shot playback stops on the last added frame.
        animationDrawable.setOneShot(true);
        imageView.setImageDrawable(animationDrawable);
        animationDrawable.start();
        // The running-flag timeout uses the full frame array length times the frame duration.
        updateAnimationRunningState((long) frames.length * oneFrameDuration);
    }

    /**
     * 获取动画单帧时长
     *
     * @param themeInfo 主题信息
     * @return 单帧时长（毫秒）
     */
    public static int getAnimationDuration(HwThemeInfo themeInfo) {
        // Returns the per-frame time in ms: 35 for swing styles, 55 for online clocks, 66 for
        // moonlight forest and weather, the custom duration or 50 for custom pictures, and 50 for
        // everything else.
        int duration = MIN_DURATION_50MS;
        if (themeInfo == null) {
            return MIN_DURATION_50MS;
        }
        if (SwingFrameStyleUtils.isSwingFrameStyle(themeInfo)) {
            return 35;
        }
        boolean isForestOrWeather = "moonlightForestClock".equals(themeInfo.getStyleName())
            || themeInfo.isWeatherAod();
        boolean isOnline = "onlineClock".equals(themeInfo.getStyleName());
        boolean isCustomPicture = "personalityPictureClock".equals(themeInfo.getStyleName());
        ThemeInfoExtra infoExtra = themeInfo.getInfoExtra();
        // A missing extra or a non-positive value falls back to 50 ms.
        int customDuration = infoExtra != null && infoExtra.getOneFrameDuration() > 0
            ? infoExtra.getOneFrameDuration() : MIN_DURATION_50MS;
        // The online check comes first, although moonlight forest and online style names never
        // both match.
        if (isOnline) {
            duration = FOREST_ANIMATION_DURATION_ONLINE;
        } else if (isForestOrWeather) {
            duration = FOREST_ANIMATION_DURATION_PRESET;
        } else if (isCustomPicture) {
            duration = customDuration;
        }
        return duration;
    }

    /**
     * Carrier for one loaded frame: the loader result, the frame's file index across groups, and
     * the save record it is destined for.
     */
    private static class AnimationRes {
        // 动画文件id, 非预置表盘时为0
        private int drawableId;

        // 动画文件对应的Drawable
        private Drawable drawable;

        // 是否已超出动画的最后一帧
        private boolean isLast;

        // 动画帧在所有动画组中的索引
        private int animFramesIndex;

        // 动画帧对应的通用信息
        private AnimFramesSaveCommonInfo commonInfo;

        /**
         * Copies every field but gives the copy a new Drawable from the constant state, so each
         * save record renders its own instance; commonInfo is shared until the caller replaces it.
         */
        private AnimationRes copy() {
            AnimationRes newRes = new AnimationRes();
            newRes.drawable = this.drawable == null ? null :
                this.drawable.getConstantState().newDrawable();
            newRes.drawableId = this.drawableId;
            newRes.isLast = this.isLast;
            newRes.animFramesIndex = this.animFramesIndex;
            newRes.commonInfo = this.commonInfo;

            return newRes;
        }

    }

    /**
     * Loads a swing-style frame set in the background and plays it once as the foreground of one
     * target view. The target is held weakly so that the task does not keep a detached view alive.
     */
    private static class FrameAnimationSwingTask extends AsyncTask<HwThemeInfo, Void, CustomAnimationDrawable> {
        private CustomAnimationDrawable.IAnimationListener mCallback;

        private WeakReference<View> mTarget;

        private Context mContext;

        private String mAnimRes;

        /**
         * Computed in doInBackground but not read inside this class.
         */
        private long mDuration;

        FrameAnimationSwingTask(Context context, View target, String animRes,
            CustomAnimationDrawable.IAnimationListener callback) {
            // Keeps the application context rather than the passed one.
            mContext = context.getApplicationContext();
            mTarget = new WeakReference<>(target);
            mAnimRes = animRes;
            mCallback = callback;
        }

        @Override
        protected CustomAnimationDrawable doInBackground(HwThemeInfo... params) {
            // Loads frames "<res>_0" upward at 50 ms each until the first missing name; preset
            // packaged frames are reloaded by id at the fixed density.
            int index = 0;
            String animationRe = mAnimRes + "_" + index;
            HwThemeInfo themeInfo = params[0];
            CustomAnimationDrawable animationDrawable = new CustomAnimationDrawable();
            while (!isAtAnimationEnd(mContext, animationRe, themeInfo).isLast) {
                Drawable animFrame;
                // Brand, pre-on-cloud and non-preset frames use the drawable that was already
                // loaded, because they have no resource id.
                if (themeInfo.getBrandCustomized() || themeInfo.getIsPreOnCloud()
                    || !themeInfo.getPreseated()) {
                    animFrame = isAtAnimationEnd(mContext, animationRe, themeInfo).drawable;
                } else {
                    int resId = isAtAnimationEnd(mContext, animationRe, themeInfo).drawableId;
                    animFrame = getDrawableForDensity(mContext, resId, SensorHubAodControl.DESIRED_DPI, null);
                }

                if (animFrame != null) {
                    animationDrawable.addFrame(animFrame, DUR_TIME);
                }

                index++;
                animationRe = mAnimRes + "_" + index;
            }
            // After the loop, index equals the number of frames found, so the duration is (frames
            // - 1) × 50; for example, 30 frames give 1450 ms.
            index--;
            mDuration = (long) index * DUR_TIME;
            return animationDrawable;
        }

        @Override
        protected void onPostExecute(CustomAnimationDrawable customAnimationDrawable) {
            // onPostExecute runs on the UI thread after execute; in sync mode the caller calls it
            // directly on its own thread.
            if (customAnimationDrawable == null) {
                HwLog.error(TAG, "onPostExecute() --> get null params!");
                return;
            }
            // When the view has been collected, the listener still gets an end call, with a null
            // view, so the caller's follow-up move still runs.
            View v = mTarget.get();
            // target view has been gced
            if (v != null) {
                customAnimationDrawable.setOneShot(true);
                v.setForeground(customAnimationDrawable);
                customAnimationDrawable.setListener(mCallback);
                customAnimationDrawable.start();
            } else {
                if (mCallback != null) {
                    mCallback.onAnimationEnd(customAnimationDrawable, v);
                }
            }
        }

        /**
         * Shows frame 0 at once as the foreground before the background load finishes; it does
         * nothing when frame 0 is missing or the view is gone.
         */
        private void setUpFirstFrame(HwThemeInfo themeInfo) {
            String lastAnimationRe = mAnimRes + "_" + 0;
            // 没有第一帧则退出
            if (isAtAnimationEnd(mContext, lastAnimationRe, themeInfo).isLast) {
                return;
            }
            Drawable animFrame;
            if (themeInfo.getBrandCustomized() || themeInfo.getIsPreOnCloud()
                || !themeInfo.getPreseated()) {
                animFrame = isAtAnimationEnd(mContext, lastAnimationRe, themeInfo).drawable;
            } else {
                int resId = isAtAnimationEnd(mContext, lastAnimationRe, themeInfo).drawableId;
                animFrame = getDrawableForDensity(mContext, resId, SensorHubAodControl.DESIRED_DPI, null);
            }
            View target = mTarget.get();
            if (animFrame != null && target != null) {
                target.setForeground(animFrame);
            }
        }
    }

    /**
     * Loads the fish and butterfly frame set in the background, splits it into bottom and top
     * layer drawables, and plays both at once on two weakly held views.
     */
    private static class FrameAnimationListTask extends AsyncTask<HwThemeInfo, Void,
        List<CustomAnimationDrawable>> {
        private CustomAnimationDrawable.IAnimationListener mCallback;

        private WeakReference<View> mTarget;

        /**
         * Weak reference to the top-layer view, whose foreground receives the second drawable.
         */
        private WeakReference<View> mTargetFg;

        private Context mContext;

        private String mAnimRes;

        /**
         * Estimated playing time that onPostExecute passes to updateAnimationRunningState.
         */
        private long mDuration;

        FrameAnimationListTask(Context context, View target, View target2, String animRes,
                               CustomAnimationDrawable.IAnimationListener callback) {
            mContext = context.getApplicationContext();
            mTarget = new WeakReference<>(target);
            mTargetFg = new WeakReference<>(target2);
            mAnimRes = animRes;
            mCallback = callback;
        }

        /**
         * Returns exactly two drawables, bottom then top, even when no frames load, so
         * onPostExecute's size check passes with empty animations.
         */
        @Override
        protected List<CustomAnimationDrawable> doInBackground(HwThemeInfo... params) {
            List<CustomAnimationDrawable> customAnimationDrawableList = new ArrayList<>();
            int index = 0;
            String animationRe = mAnimRes + "_" + index;
            HwThemeInfo themeInfo = params[0];
            CustomAnimationDrawable animationDrawable = new CustomAnimationDrawable();
            CustomAnimationDrawable animationDrawableMax = new CustomAnimationDrawable();
            while (!isAtAnimationEnd(mContext, animationRe, themeInfo).isLast) {
                Drawable animFrame;
                if (themeInfo.getBrandCustomized() || themeInfo.getIsPreOnCloud()
                    || !themeInfo.getPreseated()) {
                    animFrame = isAtAnimationEnd(mContext, animationRe, themeInfo).drawable;
                } else {
                    int resId = isAtAnimationEnd(mContext, animationRe, themeInfo).drawableId;
                    animFrame = getDrawableForDensity(mContext, resId, SensorHubAodControl.DESIRED_DPI, null);
                }

                if (animFrame != null) {
                    // Frames 0 to 44 build the bottom layer and the rest build the top layer, each
                    // at 50 ms per frame.
                    if (index < DYNAMIC_DIGITAL_CLOCK_SIZE) {
                        animationDrawable.addFrame(animFrame, DUR_TIME_FISH);
                    } else {
                        animationDrawableMax.addFrame(animFrame, DUR_TIME_FISH);
                    }
                }

                index++;
                animationRe = mAnimRes + "_" + index;
            }
            customAnimationDrawableList.add(animationDrawable);
            customAnimationDrawableList.add(animationDrawableMax);
            // With 90 frames, index ends at 90, so the duration is (90 / 2 + 1) × 50 = 2300 ms.
            mDuration = (long) (index / CHINA_FISH_LAYER_SIZE + 1) * DUR_TIME_FISH;
            return customAnimationDrawableList;
        }

        @Override
        protected void onPostExecute(List<CustomAnimationDrawable> customAnimationDrawable) {
            // Fewer than two drawables is treated as invalid and nothing plays.
            if (customAnimationDrawable == null || customAnimationDrawable.size() < CHINA_FISH_LAYER_SIZE) {
                HwLog.error(TAG, "onPostExecute() --> get null params!");
                return;
            }
            View v = mTarget.get();
            View vF = mTargetFg.get();
            // target view has been gced
            if (v != null && vF != null) {
                // Both layers are one-shot and share the listener, so the listener receives two
                // end calls per run.
                customAnimationDrawable.get(0).setOneShot(true);
                customAnimationDrawable.get(1).setOneShot(true);
                v.setBackground(customAnimationDrawable.get(0));
                vF.setForeground(customAnimationDrawable.get(1));
                customAnimationDrawable.get(0).setListener(mCallback);
                customAnimationDrawable.get(1).setListener(mCallback);
                customAnimationDrawable.get(0).start();
                customAnimationDrawable.get(1).start();
                // Marks playback as running for the computed duration; the swing task does not
                // call this.
                updateAnimationRunningState(mDuration);
            } else {
                // With either view gone, nothing is shown, but both end callbacks still fire so
                // that listeners are not left waiting.
                if (mCallback != null) {
                    mCallback.onAnimationEnd(customAnimationDrawable.get(0), v);
                    mCallback.onAnimationEnd(customAnimationDrawable.get(1), vF);
                }
            }
        }

        /**
         * Places a resting frame on each layer before playback. In a 90-frame set, index 44 is the
         * last bottom-layer frame and index 89 the last frame overall.
         */
        private void setUpFirstFrame(HwThemeInfo themeInfo) {

            // A missing frame 44 skips only the bottom layer; the top layer is still attempted.
            String lastAnimationRe = mAnimRes + "_" + 44;
            // 底层使用第45帧作为首帧
            if (!isAtAnimationEnd(mContext, lastAnimationRe, themeInfo).isLast) {
                Drawable animFrame;
                if (themeInfo.getBrandCustomized() || themeInfo.getIsPreOnCloud()
                    || !themeInfo.getPreseated()) {
                    animFrame = isAtAnimationEnd(mContext, lastAnimationRe, themeInfo).drawable;
                } else {
                    int resId = isAtAnimationEnd(mContext, lastAnimationRe, themeInfo).drawableId;
                    animFrame = getDrawableForDensity(mContext, resId, SensorHubAodControl.DESIRED_DPI, null);
                }
                View target = mTarget.get();
                if (animFrame != null && target != null) {
                    target.setBackground(animFrame);
                }
            }

            // The top layer uses index 89. A set of fewer than 90 frames leaves the top layer as
            // it is.
            String lastAnimationRe2 = mAnimRes + "_" + 89;
            // 顶层使用第90帧作为首帧
            if (isAtAnimationEnd(mContext, lastAnimationRe2, themeInfo).isLast) {
                return;
            }
            Drawable animFrame2;
            if (themeInfo.getBrandCustomized() || themeInfo.getIsPreOnCloud()
                    || !themeInfo.getPreseated()) {
                animFrame2 = isAtAnimationEnd(mContext, lastAnimationRe2, themeInfo).drawable;
            } else {
                int resId = isAtAnimationEnd(mContext, lastAnimationRe2, themeInfo).drawableId;
                animFrame2 = getDrawableForDensity(mContext, resId, SensorHubAodControl.DESIRED_DPI, null);
            }
            View targetFg = mTargetFg.get();
            if (animFrame2 != null && targetFg != null) {
                targetFg.setForeground(animFrame2);
            }
        }
    }

    /**
     * 根据天气获取动画资源名称
     *
     * @param themeInfo 主题信息
     * @param context 上下文
     * @param isNeedRefreshWeather 是否重新获取位置信息并触发天气刷新
     * @param objLocation 位置信息
     * @return 天气对应动画资源名称
     */
    public static String getAnimResByWeather(HwThemeInfo themeInfo,
        Context context, boolean isNeedRefreshWeather, LocationInfo objLocation) {
        // Resets the frame count to 60 first; a matching weather config may override it through
        // getAnimResBySunset.
        themeInfo.setAnimationNum("60");
        // The default group is "cloudNight"; the fallbacks below switch to "cloud" in daytime.
        String animRes = "cloudNight";
        LocationInfo locationInfo = objLocation;
        // When a refresh is requested, the passed location is replaced by the current one, and a
        // refresh is requested if the stored weather is at least 7 hours old.
        if (isNeedRefreshWeather) {
            locationInfo = LocationManager.getInstance(context).getLocationInfo();
            // Without a location, only the fixed 06:00 to 18:00 clock rule decides between "cloud"
            // and "cloudNight".
            if (locationInfo == null) {
                HwLog.error(TAG, "getAnimResByWeather:locationInfo is null");
                return isDayTime() ?  "cloud" : animRes;
            }
            // Refreshing is asynchronous, so this call still decides from the stored data.
            triggerRefreshWeather(locationInfo, context);
        }
        // With a refresh requested, locationInfo is non-null past this point; with no refresh, the
        // caller must pass a non-null location.
        WeatherInfo currentWeatherInfo = locationInfo.currentWeatherInfo;
        // Order of use: current location's weather, then the home location's weather, then the
        // sunrise and sunset rule on whatever day info exists.
        if (currentWeatherInfo != null && currentWeatherInfo.getWeatherDayInfoList() != null) {
            animRes = getEffectiveWeather(currentWeatherInfo, themeInfo);
            // 无有效天气，取机主位置天气
            if (TextUtils.isEmpty(animRes)) {
                HwLog.info(TAG, "current invalid weather info");
                // Fallback to the home location's weather. This assumes homeWeatherInfo is set,
                // because getHomeEffectiveWeather reads it without a null check.
                animRes = getHomeEffectiveWeather(locationInfo.homeWeatherInfo, themeInfo);
                if (TextUtils.isEmpty(animRes)) {
                    HwLog.info(TAG, "current and home invalid weather info");
                    // When neither location gives a group, night is judged by the current
                    // location's day info, or by the fixed clock when that is null.
                    animRes = isInNight(currentWeatherInfo.weatherDayInfo) ? "cloudNight" : "cloud";
                }
            }
        } else if (locationInfo.homeWeatherInfo != null
                && locationInfo.homeWeatherInfo.getWeatherDayInfoList() != null) {
            // Without current weather, the home location's weather is used under the same rules.
            HwLog.info(TAG, "getAnimResByWeather:homeWeatherInfo");
            animRes = getHomeEffectiveWeather(locationInfo.homeWeatherInfo, themeInfo);
            if (TextUtils.isEmpty(animRes)) {
                HwLog.error(TAG, "home invalid weather info");
                animRes = isInNight(locationInfo.homeWeatherInfo.weatherDayInfo) ? "cloudNight" : "cloud";
            }
        } else {
            // No weather at all: the fixed 06:00 to 18:00 rule decides.
            HwLog.info(TAG, "getAnimResByWeather:homeWeatherInfo is null");
            animRes = isDayTime() ?  "cloud" : animRes;
        }
        return animRes;
    }

    /**
     * 触发天气刷新逻辑
     *
     * @param info 位置信息
     * @param context 上下文
     */
    private static void triggerRefreshWeather(LocationInfo info, Context context) {
        // Requests a refresh only when the stored weather was saved in the past and at least
        // 25,200,000 ms (7 hours) ago.
        WeatherInfo weatherInfo = info.currentWeatherInfo;
        if (weatherInfo == null) {
            HwLog.info(TAG, "triggerRefreshWeather fail");
            return;
        }
        long saveTime = weatherInfo.weatherSaveTime;
        long currentTime = System.currentTimeMillis();
        HwLog.info(TAG, "triggerRefreshWeather saveTime:" + saveTime + ",currentTime " + currentTime);
        // A save time at or after now is ignored, so a future timestamp never triggers a refresh.
        if (saveTime >= currentTime) {
            return;
        }

        if (currentTime - saveTime < TRIGGER_REFRESH_WEATHER_MIN_TIME) {
            return;
        }

        LocationManager.getInstance(context).triggerRefreshWeather(true);
    }

    /**
     * Finds today's entry by the device's local "yyyyMMdd" date and maps its icon to a group,
     * through the parsed weather configs when there are any and through the fixed table otherwise.
     */
    private static String getEffectiveWeather(WeatherInfo weatherInfo, HwThemeInfo themeInfo) {
        String animRes;
        WeatherDayInfo weatherDayInfo = weatherInfo.weatherDayInfo;

        // The date-keyed map is built in AnimationUtilsContainer.
        Map<String, WeatherDayInfo> dayInfoMap = getWeatherDayInfoMap(weatherInfo);

        // Today is taken in the device's time zone, which can differ from the forecast location's
        // zone near midnight.
        String day = getCurrentDayTime();
        if (dayInfoMap != null && dayInfoMap.containsKey(day)) {
            HwLog.info(TAG, "weather getAnimResByWeather:dayInfoMap");
            int weatherIcon = dayInfoMap.get(day).getWeatherIcon();
            WeatherDayInfo dayInfo = dayInfoMap.get(day);
            HwLog.info(TAG, "weather getAnimResByWeather:query weatherIcon=" + weatherIcon);
            // Configs are parsed with the static sContext, which must already be set; this happens
            // on every call.
            List<WeatherConfig> weatherConfigs = ThemeParserUtils.parserThemeConfigXml(sContext);
            if (weatherConfigs != null && weatherConfigs.size() > 0) {
                HwLog.info(TAG, "weather getResByIcon weatherConfigs =" + weatherConfigs.size());
                animRes = getResByIcon(weatherConfigs, dayInfo, themeInfo, weatherIcon);
            } else {
                animRes = getResByIcon(dayInfo, weatherIcon);
            }
        } else {
            // No entry for today gives "cloud" or "cloudNight" by the fixed day rule.
            HwLog.error(TAG, "weather invalid info");
            animRes = isDayTime() ?  "cloud" : "cloudNight";
        }

        return animRes;
    }

    /**
     * Same as getEffectiveWeather, except that "today" is taken in the home weather's time zone.
     */
    private static String getHomeEffectiveWeather(WeatherInfo weatherInfo, HwThemeInfo themeInfo) {
        HwLog.info(TAG, "weather getHomeEffectiveWeather");
        String animRes;

        WeatherDayInfo weatherDayInfo = weatherInfo.weatherDayInfo;

        Map<String, WeatherDayInfo> dayInfoMap = getWeatherDayInfoMap(weatherInfo);

        // For example, at 23:30 local time with a home zone eight hours ahead, the key is the next
        // day's date.
        String day = getHomeCurrentDayTime(weatherInfo);
        if (dayInfoMap != null && dayInfoMap.containsKey(day)) {
            HwLog.info(TAG, "getHomeEffectiveWeather getAnimResByWeather:dayInfoMap");
            int weatherIcon = dayInfoMap.get(day).getWeatherIcon();
            WeatherDayInfo dayInfo = dayInfoMap.get(day);
            HwLog.info(TAG, "getHomeEffectiveWeather getAnimResByWeather:query weatherIcon=" + weatherIcon);
            List<WeatherConfig> weatherConfigs = ThemeParserUtils.parserThemeConfigXml(sContext);
            if (weatherConfigs != null && weatherConfigs.size() > 0) {
                HwLog.info(TAG, "getHomeEffectiveWeather getResByIcon weatherConfigs =" + weatherConfigs.size());
                animRes = getResByIcon(weatherConfigs, dayInfo, themeInfo, weatherIcon);
            } else {
                animRes = getResByIcon(dayInfo, weatherIcon);
            }
        } else {
            HwLog.error(TAG, "getHomeEffectiveWeather invalid info");
            animRes = isDayTime() ?  "cloud" : "cloudNight";
        }

        return animRes;
    }

    private static Map<String, WeatherDayInfo> getWeatherDayInfoMap(WeatherInfo weatherInfo) {
        return AnimationUtilsContainer.getWeatherDayInfoMap(weatherInfo);
    }

    /**
     * Formatting with "yyyy-MM-dd HH:00:00" and parsing back drops minutes and seconds, so 14:37
     * becomes the epoch milliseconds of 14:00 local time.
     */
    private static String getCurrentTime() {
        // 获取整时时间
        long result = System.currentTimeMillis() / 1000;
        SimpleDateFormat sdf = new SimpleDateFormat(HOUR_24_FORMAT);
        try {
            result = sdf.parse(sdf.format(new Date())).getTime();
            HwLog.info(TAG, "getCurrentTime =" + result);
        } catch (ParseException e) {
            HwLog.info(TAG, "getCurrentTime ParseException");
        }
        return String.valueOf(result);
    }

    /**
     * Uses the weather's own time zone when it has one and the default zone otherwise, then
     * formats today as "yyyyMMdd" in that zone.
     */
    private static String getHomeCurrentDayTime(WeatherInfo weatherInfo) {
        TimeZone curTimeZone = weatherInfo.getTimeZone();
        Calendar calendar = Calendar.getInstance();
        if (curTimeZone != null) {
            calendar = Calendar.getInstance(curTimeZone);
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        TimeZone tz = calendar.getTimeZone();
        SimpleDateFormat dayFormat = new SimpleDateFormat(DAY_FORMAT);
        dayFormat.setTimeZone(tz);
        String day = dayFormat.format(calendar.getTime());
        HwLog.info(TAG, "getHomeCurrentDayTime day =" + day);
        return day;
    }

    /**
     * Formats the device-local date as "yyyyMMdd", the key format used by the day-info map.
     */
    private static String getCurrentDayTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(DAY_FORMAT);
        HwLog.info(TAG, "getCurrentDayTime =" + sdf.format(new Date()));
        return sdf.format(new Date());
    }

    /**
     * Fixed icon-to-group table, used when no weather config was parsed. Sunny and cloudy codes
     * pick a night variant through isInNight; the other listed codes map straight to one group,
     * for example 18 to "midRain"; unlisted codes go to getSnowRes.
     */
    private static String getResByIcon(WeatherDayInfo weatherDayInfo, int weatherIcon) {
        String animRes;
        switch (weatherIcon) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 30:
                animRes = isInNight(weatherDayInfo) ? "sunnyNight" : "sunny";
                break;
            case 5:
            case 11:
            case 37:
            case 56:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 97:
                animRes = "fog";
                break;
            case 6:
            case 7:
            case 8:
            case 31:
            case 32:
                animRes = isInNight(weatherDayInfo) ? "cloudNight" : "cloud";
                break;
            case 18:
                animRes = "midRain";
                break;
            case 12:
                animRes = "midRain";
                break;
            case 13:
            case 14:
            case 39:
            case 40:
            case 46:
            case 57:
                animRes = "lightRain";
                break;
            case 15:
            case 16:
            case 17:
            case 41:
            case 42:
            case 45:
                animRes = "rainLightning";
                break;
            case 48:
            case 49:
            case 50:
            case 51:
            case 59:
            case 60:
            case 61:
            case 83:
            case 81:
            case 84:
            case 82:
            case 87:
            case 88:
            case 89:
                animRes = "heavyRain";
                break;
            case 26:
            case 47:
            case 58:
            case 77:
            case 78:
            case 80:
            case 86:
            case 94:
            case 95:
            case 96:
                animRes = "midRain";
                break;
            case 79:
            case 85:
                animRes = "lightRain";
                break;
            case 53:
            case 54:
            case 55:
            case 63:
            case 64:
                animRes = "heavySnow";
                break;
            case 90:
            case 91:
            case 92:
            case 93:
                animRes = "rainLightning";
                break;
            case 52:
            case 62:
                animRes = "lightSnow";
                break;
            default:
                animRes = getSnowRes(weatherDayInfo, weatherIcon);
                break;
        }
        return animRes;
    }

    /**
     * Second half of the fixed table: snow codes and a few night-only codes. Any code not matched
     * in either table gives "cloud" or "cloudNight" by isInNight.
     */
    private static String getSnowRes(WeatherDayInfo weatherDayInfo, int weatherIcon) {
        String animRes;
        switch (weatherIcon) {
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 29:
            case 43:
            case 44:
            case 76:
            case 98:
                animRes = "lightSnow";
                break;
            case 22:
                animRes = "heavySnow";
                break;
            case 33:
            case 34:
                animRes = "sunnyNight";
                break;
            case 35:
            case 36:
                animRes = "cloudNight";
                break;
            case 38:
            case 75:
                animRes = "cloudNight";
                break;
            // Unknown icon codes do not fail; they give the cloud group for the current time of
            // day and log an error.
            default:
                if (isInNight(weatherDayInfo)) {
                    animRes = "cloudNight";
                    HwLog.error(TAG, "getAnimResByWeather:is invalid weatherIcon and is night");
                } else {
                    animRes = "cloud";
                    HwLog.error(TAG, "getAnimResByWeather:is invalid weatherIcon");
                }
                break;
        }
        return animRes;
    }

    /**
     * Picks the config whose icon matches and then its day or night group; a group whose "_0"
     * frame is missing on disk is dropped. When nothing remains, the config flagged as default is
     * used, then "cloud" or "cloudNight".
     */
    private static String getResByIcon(List<WeatherConfig> weatherConfigs, WeatherDayInfo weatherDayInfo,
        HwThemeInfo themeInfo, int weatherIcon) {
        String animRes = "";
        // The first matching config wins; later configs with the same icon are ignored.
        for (WeatherConfig weatherConfig : weatherConfigs) {
            if (weatherConfig.getWeatherIcon() == weatherIcon) {
                animRes = getAnimResBySunset(weatherDayInfo, themeInfo, weatherConfig);
                break;
            }
        }

        // 如果没有找对应的资源，或者对应的资源不存在，则加载默认的资源
        if (!TextUtils.isEmpty(animRes)) {
            // Only frame "_0.png" is checked, and only in the fixed weather directory.
            String animPath = WEATHER_RES_DIR + animRes + "_0" + PNG_TYPES[0];
            if (!new File(animPath).exists()) {
                HwLog.info(TAG, "weather do default when animRes does not exist in the directory " + animRes);
                animRes = "";
            }
        }

        // The default config's group is not checked on disk.
        if (TextUtils.isEmpty(animRes)) {
            for (WeatherConfig weatherConfig : weatherConfigs) {
                if (weatherConfig.getDefaultWeather() == DEFAULT_WEATHER) {
                    animRes = getAnimResBySunset(weatherDayInfo, themeInfo, weatherConfig);
                    HwLog.info(TAG, "weather getResByIcon default weather animRes = " + animRes);
                    break;
                }
            }
        }

        // Last resort, so a non-empty name is always returned.
        if (TextUtils.isEmpty(animRes)) {
            HwLog.info(TAG, "weather getResByIcon default weather");
            animRes = isInNight(weatherDayInfo) ? "cloudNight" : "cloud";
        }
        HwLog.info(TAG, "weather getResByIcon animRes =" + animRes);
        return animRes;
    }

    /**
     * Returns the night group when it is night and a night group is configured, otherwise the day
     * group. It also writes the matching frame count into the theme, which has side effects on
     * later saves.
     */
    private static String getAnimResBySunset(WeatherDayInfo weatherDayInfo, HwThemeInfo themeInfo,
        WeatherConfig weatherConfig) {
        String animRes;
        // A config without a night group uses its day group even at night.
        if (isInNight(weatherDayInfo) && !TextUtils.isEmpty(weatherConfig.getWeatherResource().getNightAnimRes())) {
            animRes = weatherConfig.getWeatherResource().getNightAnimRes();
            themeInfo.setAnimationNum(String.valueOf(weatherConfig.getWeatherResource().getNightAnimNum()));
        } else {
            animRes = weatherConfig.getWeatherResource().getAnimRes();
            themeInfo.setAnimationNum(String.valueOf(weatherConfig.getWeatherResource().getAnimNum()));
        }
        return animRes;
    }

    /**
     * 判断是否在夜晚
     *
     * @param weatherDayInfo 天气对应时间信息
     * @return boolean
     */
    public static boolean isInNight(WeatherDayInfo weatherDayInfo) {
        // Starts at night; only a confirmed daytime sets it to false.
        boolean isNight = true;
        // Without day info, the fixed 06:00 to 18:00 rule decides.
        if (weatherDayInfo == null) {
            return !isDayTime();
        }

        long sunRiseTimeInt = 0;
        long sunsetTimeInt = 0;
        // Sunrise and sunset are epoch milliseconds as text, converted to seconds; a bad value
        // leaves 0, which triggers the clock fallback.
        try {
            sunRiseTimeInt = Long.parseLong(weatherDayInfo.getSunRiseTime()) / 1000;
        } catch (NumberFormatException ex) {
            HwLog.error(TAG, "sunRiseTime NumberFormatException");
        }
        try {
            sunsetTimeInt = Long.parseLong(weatherDayInfo.getSunSetTime()) / 1000;
        } catch (NumberFormatException ex) {
            HwLog.error(TAG, "sunsetTime NumberFormatException");
        }
        long current = System.currentTimeMillis() / 1000;
        // Daytime means strictly between sunrise and sunset, so the exact second of sunrise counts
        // as night.
        if (sunRiseTimeInt > 0 && sunsetTimeInt > 0) {
            HwLog.info(TAG, "weather sunRiseTime effective");
            if (current > sunRiseTimeInt && current < sunsetTimeInt) {
                isNight = false;
            }
        } else {
            if (isDayTime()) {
                isNight = false;
            }
        }
        HwLog.info(TAG, "time isNight=" + isNight);
        return isNight;
    }

    /**
     * 判断当前是否为白天
     *
     * @return boolean
     */
    public static boolean isDayTime() {
        long beginTime;
        long endTime;
        // Builds 06:00:00 and 18:00:00 today in the default time zone and tests the current time
        // against them.
        long current = System.currentTimeMillis();
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTimeInMillis(current);
        beginCalendar.set(Calendar.HOUR_OF_DAY, DEFAULT_SUNRISE);
        beginCalendar.set(Calendar.MINUTE, 0);
        beginCalendar.set(Calendar.SECOND, 0);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(current);
        endCalendar.set(Calendar.HOUR_OF_DAY, DEFAULT_SUNSET);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.SECOND, 0);
        // With these constants, sunrise is before sunset, so the first branch always applies.
        if (beginCalendar.getTimeInMillis() <= endCalendar.getTimeInMillis()) {
            beginTime = beginCalendar.getTimeInMillis();
            endTime = endCalendar.getTimeInMillis();
        } else {
            if (current < beginCalendar.getTimeInMillis()) {
                beginCalendar.add(Calendar.DAY_OF_YEAR, -1);
            } else if (current >= beginCalendar.getTimeInMillis()) {
                endCalendar.add(Calendar.DAY_OF_YEAR, 1);
            } else {
                HwLog.debug(TAG, "no thing");
            }
            beginTime = beginCalendar.getTimeInMillis();
            endTime = endCalendar.getTimeInMillis();
        }
        // The start is exclusive and the end inclusive: exactly 06:00:00.000 is night, and
        // 18:00:00.000 is day.
        return current > beginTime && current <= endTime;
    }

    /**
     * 获取梦境交互式动画的资源
     *
     * @param context context
     * @return String
     */
    public static String getAnimResByADreamInteractive(Context context) {
        // The setting holds a JSON object keyed by hour. For example, at hour 7, {"7":"rain"}
        // gives "rain".
        String what = Settings.Secure.getString(context.getContentResolver(), "dream_settings_key");
        if (TextUtils.isEmpty(what)) {
            return null;
        }
        // The hour is taken from DateUtil's calendar, so the key is that clock's hour.
        long curTime = DateUtil.getCurrentCalendar().getTimeInMillis();
        int hour = DateUtil.getDigitHour(curTime);
        try {
            // A missing hour key or invalid JSON throws JSONException, which gives null.
            JSONObject jsonObject = new JSONObject(what);
            return jsonObject.getString(String.valueOf(hour));
        } catch (JSONException e) {
            HwLog.error(TAG, "getAnimResByADreamInteractive Exception");
            return null;
        }
    }

    /**
     * 当前时间是否到达整点
     *
     * @return boolean
     */
    public static boolean isIntegralPoint() {
        // True during the whole first minute of each hour, not only at second 0.
        long curTime = DateUtil.getCurrentCalendar().getTimeInMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTime);
        return calendar.get(Calendar.MINUTE) == 0;
    }

    /**
     * 处理AOD切换的主题信息，变更主题资源及重新生成动画资源
     *
     * @param changeResValue 变更主题更改的资源名称
     * @param oldTheme 切换前主题
     * @param objContext 上下文
     */
    public static void handleSwitchTheme(final String changeResValue, final String oldTheme, Context objContext) {
        // Applies a theme switch in a fixed order: record the names, regenerate the frames, then
        // publish sizes and resource names to the provider, and finally clear the forced-switch
        // flag.
        Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
            AnimationUtils.SETTINGS_KEY_THEME_NAME, changeResValue);
        // Switching away from "flashlight" does not overwrite the last-theme record.
        if (!"flashlight".equals(oldTheme)) {
            Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
                AnimationUtils.SETTINGS_KEY_LAST_THEME_NAME, oldTheme);
        }

        // Parses the new theme by name from the preference manager.
        HwThemeInfo newTheme = AodPreferenceManager.getInstance(objContext)
            .parseOnThemeStyle(false, changeResValue);

        // 提前暂存进各类资源
        AnimationUtils.saveAnimationRes(newTheme, objContext);
        // 记录当前保存的动画资源对应的表盘
        Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
            AnimationUtils.SETTINGS_A_DREAM_SAVED_RESOURCE, changeResValue);

        // Up/down dream styles also need upper-half frames in their own directory.
        if (ADreamUtils.isADreamUpDownStyle(newTheme)) {
            saveAnimationResUp(newTheme, objContext);
        }

        HwLog.info(TAG, "saveAnimationRes success:" + changeResValue);

        // Editor values are applied together in one call below.
        HwAodResProviderClient.EditorImpl editor = HwAodResProviderClient.getInstance(objContext).edit();
        // Byte counts assume 4 bytes per pixel; for example, a 300 × 400 theme gives 480,000
        // bytes.
        int bitmapByteCount = newTheme.getWidth() * newTheme.getHeight() * 4;
        //普通资源
        editor.putString("bgName", newTheme.getBgName());
        editor.putInt("bitmap_byte_count", bitmapByteCount);
        editor.putString("animation_res", newTheme.getAnimationRes());
        editor.putString("animation_num", newTheme.getAnimationNum());
        //上半屏资源
        bitmapByteCount = newTheme.getTopWidth() * newTheme.getTopHeight() * 4;
        editor.putInt("bitmap_byte_count_up", bitmapByteCount);
        editor.putString("animation_res_up", newTheme.getAnimationResUp());
        editor.putString("animation_num_up", newTheme.getAnimationNumUp());
        //表盘类型
        editor.putInt("style", newTheme.getType());

        // The provider values are written after the save calls have returned; asynchronous saves
        // may still be writing frames at this point.
        editor.partialApply();

        // 取消强制切换表盘标记
        Settings.Secure.putString(GlobalContext.getContext().getContentResolver(),
            AnimationUtils.SETTINGS_KEY_MUST_CHANGE_THEME_NAME, "");
    }

    /**
     * 根据LEM外屏交互式逻辑获取对应表盘动画运行时的状态
     *
     * @param themeInfo HwThemeInfo
     * @param context Context
     * @return String
     */
    public static String getAnimResByLemOuterInteractive(HwThemeInfo themeInfo, Context context) {
        // Combines the raw interactive state with two secure settings. The combined
        // "sporting_or_playing" and "chilling_or_relaxing" results are narrowed to one name each;
        // when the setting is unset, the default is 1, which gives "sporting" or "chilling".
        String interactiveRes = doGetAnimResByLemOuterInteractive(themeInfo, context);
        if ("sporting_or_playing".equals(interactiveRes)) {
            if (Settings.Secure.getInt(context.getContentResolver(), WATCH_HOME_IS_SPORTING, IS_SPORTING)
                == IS_SPORTING) {
                interactiveRes = "sporting";
            } else {
                interactiveRes = "playing";
            }
        }
        if ("chilling_or_relaxing".equals(interactiveRes)) {
            if (Settings.Secure.getInt(context.getContentResolver(), WATCH_HOME_IS_CHILLING, IS_CHILLING)
                == IS_CHILLING) {
                interactiveRes = "chilling";
            } else {
                interactiveRes = "relaxing";
            }
        }
        HwLog.info(TAG, "getAnimResByLemOuterInteractive: resName = " + interactiveRes);
        return interactiveRes;
    }

    private static String doGetAnimResByLemOuterInteractive(HwThemeInfo themeInfo, Context context) {
        // Every interactive group has 150 frames, so the count is reset on each call.
        themeInfo.setAnimationNum("150");
        BatteryController.BatteryStatus batteryStatus = BatteryController.getInstance(context).getBatteryStatus();
        long curTime = DateUtil.getCurrentCalendar().getTimeInMillis();
        int hour = DateUtil.getDigitHour(curTime);
        int dayOfWeek = DateUtil.getCurrentCalendar().get(Calendar.DAY_OF_WEEK);
        // Checks run in priority order, and the first true one wins: ongoing capsule, charging,
        // low battery, music, meal hour, night, sleeping in, sporting or playing, and otherwise
        // chilling. At 18:00, for example, "eating" wins over "sporting_or_playing".
        if (OngoingNtfController.getCapsuleStatus(context)) {
            return "ongoing";
        }
        if (checkIsPluggedIn(batteryStatus)) {
            return "charging";
        }
        if (checkIsLowBattery(batteryStatus)) {
            return "low_battery";
        }
        if (checkIsPlayMusic(context)) {
            return "playing_music";
        }
        if (checkIsEating(hour)) {
            return "eating";
        }
        if (checkIsSleeping(hour)) {
            return "sleeping";
        }
        if (checkIsSleepingIn(hour, dayOfWeek)) {
            return "sleeping_in";
        }
        if (checkIsSportingOrPlaying(hour, dayOfWeek)) {
            return "sporting_or_playing";
        }
        return "chilling_or_relaxing";
    }

    /**
     * Matches the whole 12:00 and 18:00 hours.
     */
    private static boolean checkIsEating(int hour) {
        return hour == 12 || hour == 18;
    }

    /**
     * Night is 22:00 to 05:59.
     */
    private static boolean checkIsSleeping(int hour) {
        return hour < 6 || hour >= 22;
    }

    /**
     * Weekends at any remaining hour, or weekdays from 18:00 on.
     */
    private static boolean checkIsSportingOrPlaying(int hour, int dayOfWeek) {
        return checkIsTodayWeekend(dayOfWeek) || hour >= 18;
    }

    /**
     * Uses Calendar's day constants, so it does not depend on the locale's first day of the week.
     */
    private static boolean checkIsTodayWeekend(int dayOfWeek) {
        return dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY;
    }

    /**
     * Operator precedence groups this as (hour >= 6 and hour < 8) or (hour == 8 on a weekend):
     * 06:00 to 07:59 every day, plus the 08:00 hour at weekends.
     */
    private static boolean checkIsSleepingIn(int hour, int dayOfWeek) {
        return hour >= 6
            && hour < 8 || hour == 8 && checkIsTodayWeekend(dayOfWeek);
    }

    /**
     * Reports whether any app is playing music; a missing service counts as no music.
     */
    private static boolean checkIsPlayMusic(Context context) {
        if (context == null) {
            HwLog.info(TAG, "checkIsPlayMusic: context == null");
            return false;
        }

        AudioManager audioManager = null;
        Object object = context.getSystemService(Context.AUDIO_SERVICE);
        if (object instanceof AudioManager) {
            audioManager = (AudioManager) object;
        }

        boolean isPlayMusic = audioManager != null && audioManager.isMusicActive();
        HwLog.info(TAG, "checkIsPlayMusic: is any music process?：" + isPlayMusic);
        return isPlayMusic;
    }

    /**
     * Low battery means a level of 20 or less; an unknown status counts as not low.
     */
    private static boolean checkIsLowBattery(BatteryController.BatteryStatus batteryStatus) {
        if (batteryStatus == null) {
            HwLog.info(TAG, "checkIsLowBattery: batteryStatus == null");
            return false;
        }

        return batteryStatus.getBatteryLevel() <= 20;
    }

    /**
     * An unknown status counts as not plugged in.
     */
    private static boolean checkIsPluggedIn(BatteryController.BatteryStatus batteryStatus) {
        if (batteryStatus == null) {
            HwLog.info(TAG, "checkIsPluggedIn: batteryStatus == null");
            return false;
        }
        return batteryStatus.isPluggedIn();
    }

    /**
     * 根据当前旋转方向，输出进入或者退出的动画保留值
     *
     * @param isEnterAnim boolean
     * @return int
     */
    public static int getFrameAnimReserved(boolean isEnterAnim) {
        // Without rotation support, the result is just 1 for enter and 0 for no enter.
        if (!RotationControl.isSupportRotation()) {
            return isEnterAnim ? 1 : 0;
        }

        // RotationControl's rotation index 0 to 3 selects the code pair; an index outside that
        // range gives 0.
        int rotationDegree = RotationControl.isSupportRotation() ? RotationControl.getRotation() : 0;
        switch (rotationDegree) {
            case 0:
                return isEnterAnim ? HAS_ENTER_ANIM_ROTATION_0 : NO_FRAME_ANIM_ROTATION_0;
            case 1:
                return isEnterAnim ? HAS_ENTER_ANIM_ROTATION_90 : NO_ENTER_ANIM_ROTATION_90;
            case 2:
                return isEnterAnim ? HAS_ENTER_ANIM_ROTATION_180 : NO_ENTER_ANIM_ROTATION_180;
            case 3:
                return isEnterAnim ? HAS_ENTER_ANIM_ROTATION_270 : NO_ENTER_ANIM_ROTATION_270;
            default:
                return 0;
        }
    }

    /**
     * Returns a drawable object associated with a particular resource ID.
     * Starting in API level 22, the Drawable object returned will be styled for the specified density.
     *
     * @param context Context
     * @param id The desired resource identifier, as generated by the aapt tool. This integer encodes the
     * package, type, and resource entry. The value 0 is an invalid identifier.
     * @param density The desired screen density indicated by the resource as found in DisplayMetrics. Value is either
     * 0, or a valid density scaling factor in the range [DisplayMetrics.DENSITY_LOW ... DisplayMetrics.DENSITY_HIGH].
     * If 0 is passed then no density based selection will occur.
     * @param theme The theme used to style the drawable attributes, may be null.
     * @return drawable
     */
    private static Drawable getDrawableForDensity(Context context, int id, int density, Resources.Theme theme) {
        // Returns null instead of throwing when the context has no resources or the id is unknown,
        // so frame loops treat the frame as missing.
        if (context == null || context.getResources() == null) {
            return null;
        }

        Drawable drawable = null;
        try {
            drawable = context.getResources().getDrawableForDensity(id, density, theme);
        } catch (Resources.NotFoundException exception) {
            HwLog.error(TAG, "exception resId = " + id);
        }
        return drawable;
    }

    /**
     * Index 0 is the single directory; any other index is the dual directory.
     */
    public static String getDirectory(int dualIndex) {
        String directory;
        if (dualIndex == 0) {
            directory = ANIM_RES_DIRECTORY;
        } else {
            directory = ANIM_RES_DUAL_DIRECTORY;
        }
        return directory;
    }

    /**
     * Fold-rotation counterpart of getDirectory, with the same index rule.
     */
    public static String getRotationDirectory(int dualIndex) {
        String directory;
        if (dualIndex == 0) {
            directory = ANIM_ROTATION_RES_DIRECTORY;
        } else {
            directory = ANIM_ROTATION_RES_DUAL_DIRECTORY;
        }
        return directory;
    }

    private static String getRotationScaledDirectory(boolean isDual) {
        return isDual ? ANIM_ROTATION_RES_DUAL_DIRECTORY_SCALED : ANIM_ROTATION_RES_DIRECTORY_SCALED;
    }

    private static String getScaledDirectory(boolean isDual) {
        return isDual ? ANIM_RES_DUAL_DIRECTORY_SCALED : ANIM_RES_DIRECTORY_SCALED;
    }

    /**
     * Every index other than 0 counts as dual.
     */
    private static boolean isDual(int dualIndex) {
        return dualIndex != 0;
    }

    /**
     * Only analog type 1000 keeps a separate dual frame set.
     */
    private static boolean isSupportDual(int styleType) {
        return styleType == 1000;
    }

    /**
     * Types other than 1000 save only variant 0, so their frame loops stop after one pass.
     */
    private static boolean isParseOnce(HwThemeInfo themeInfo) {
        return themeInfo.getType() != 1000;
    }

    /**
     * Clears and recreates every directory this product writes: single and dual always, plus
     * rotation, tablet and scaled directories when they apply. This runs before every regular
     * save, so old frames cannot remain.
     */
    private static void prepareResDirectory(Context context) {
        String cacheDir = context.getDataDir().getPath();
        // Directories sit under the app data directory, not the cache directory.
        File file = new File(cacheDir, ANIM_RES_DIRECTORY);
        if (file.exists()) {
            ZipUtil.clearFile(file);
        }
        if (!file.mkdirs()) {
            HwLog.error(TAG, "prepareResDirectory() --> file.mkdirs() failed!");
        }
        File dualFile = new File(cacheDir, ANIM_RES_DUAL_DIRECTORY);
        if (dualFile.exists()) {
            ZipUtil.clearFile(dualFile);
        }
        if (!dualFile.mkdirs()) {
            HwLog.error(TAG, "prepareResDirectory() --> dualFile.mkdirs() failed!");
        }

        // 可折叠设备，保存旋转动画资源
        if (ScreenParaUtils.isFoldableScreen()) {
            HwLog.info(TAG, "prepareResDirectory for rotation screen.");
            File rotationFile = new File(cacheDir, ANIM_ROTATION_RES_DIRECTORY);
            if (rotationFile.exists()) {
                ZipUtil.clearFile(rotationFile);
            }
            if (!rotationFile.mkdirs()) {
                HwLog.error(TAG, "prepareResDirectory() --> rotationFile.mkdirs() failed!");
            }
            File rotationDualFile = new File(cacheDir, ANIM_ROTATION_RES_DUAL_DIRECTORY);
            if (rotationDualFile.exists()) {
                ZipUtil.clearFile(rotationDualFile);
            }
            if (!rotationDualFile.mkdirs()) {
                HwLog.error(TAG, "prepareResDirectory() --> rotationDualFile.mkdirs() failed!");
            }
        }

        // pad设备，保存旋转资源
        if (TabletUtils.isTabletProduct()) {
            // Tablets clear the orientation directories 0, 2 and 3 for both variants.
            prepareTabletResDir(cacheDir);
        }

        // ABC产品
        if (CommonUtils.isABCProduct()) {
            // ABC products also clear the four scaled directories.
            prepareABCResDir(cacheDir);
        }
    }

    /**
     * LEM outer saves clear and recreate only the LEM directory.
     */
    private static void prepareLemOuterResDirectory(Context context) {
        String cacheDir = context.getDataDir().getPath();
        File file = new File(cacheDir, ANIM_RES_DIRECTORY_LEM);
        if (file.exists()) {
            ZipUtil.clearFile(file);
        }
        if (!file.mkdirs()) {
            HwLog.error(TAG, "prepareResDirectory() --> lemOuterFile.mkdirs() failed!");
        }
    }

    /**
     * Builds each non-default orientation directory by replacing the trailing slash with the
     * index, as getTabletDirectory does, then clears and recreates it.
     */
    private static void prepareTabletResDir(String cacheDir) {
        for (int rightRotation = 0; rightRotation <= ROTATION_MAX_INDEX; rightRotation++) {
            if (rightRotation != ROTATION_DEFAULT_INDEX) {
                String directoryRight =
                        ANIM_RES_DIRECTORY.substring(0, ANIM_RES_DIRECTORY.length() - 1) + rightRotation + File.separator;
                File rotationFile = new File(cacheDir, directoryRight);
                if (rotationFile.exists()) {
                    ZipUtil.clearFile(rotationFile);
                }
                if (!rotationFile.mkdirs()) {
                    HwLog.error(TAG, "prepareResDirectory() --> rotationFile.mkdirs() failed!");
                }
                String directoryRightDual =
                        ANIM_RES_DUAL_DIRECTORY.substring(0, ANIM_RES_DUAL_DIRECTORY.length() - 1) + rightRotation + File.separator;
                File rotationDualFile = new File(cacheDir, directoryRightDual);
                if (rotationDualFile.exists()) {
                    ZipUtil.clearFile(rotationDualFile);
                }
                if (!rotationDualFile.mkdirs()) {
                    HwLog.error(TAG, "prepareResDirectory() --> rotationDualFile.mkdirs() failed!");
                }
            }
        }
    }

    /**
     * Clears and recreates the scaled single and dual directories and their rotating counterparts.
     * Illegal arguments from the file calls are caught and logged.
     */
    private static void prepareABCResDir(String cacheDir) {
        try {
            File rotationFile = new File(cacheDir, ANIM_RES_DIRECTORY_SCALED);
            if (rotationFile.exists()) {
                ZipUtil.clearFile(rotationFile);
            }
            if (!rotationFile.mkdirs()) {
                HwLog.error(TAG, "prepareResDirectory() --> rotationFile.mkdirs() failed!");
            }
            File rotationDualFile = new File(cacheDir, ANIM_RES_DUAL_DIRECTORY_SCALED);
            if (rotationDualFile.exists()) {
                ZipUtil.clearFile(rotationDualFile);
            }
            if (!rotationDualFile.mkdirs()) {
                HwLog.error(TAG, "prepareResDirectory() --> rotationDualFile.mkdirs() failed!");
            }
            File rotationFileFull = new File(cacheDir, ANIM_ROTATION_RES_DIRECTORY_SCALED);
            if (rotationFileFull.exists()) {
                ZipUtil.clearFile(rotationFileFull);
            }
            if (!rotationFileFull.mkdirs()) {
                HwLog.error(TAG, "prepareResDirectory() --> rotationFile.mkdirs() failed!");
            }
            File rotationDualFileFull = new File(cacheDir, ANIM_ROTATION_RES_DUAL_DIRECTORY_SCALED);
            if (rotationDualFileFull.exists()) {
                ZipUtil.clearFile(rotationDualFileFull);
            }
            if (!rotationDualFileFull.mkdirs()) {
                HwLog.error(TAG, "prepareResDirectory() --> rotationDualFile.mkdirs() failed!");
            }
        } catch (IllegalArgumentException exception) {
            HwLog.warn(TAG, "IllegalArgumentException");
        }
    }

    /**
     * Replaces newPath with a recursive copy of oldPath. The destination is cleared first, so
     * missing or empty sources leave an empty destination.
     */
    public static void copyFolder(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            HwLog.warn(TAG, "copyFolder oldPath or newPath is invalid");
            return;
        }
        try {
            File newFile = new File(newPath);
            if (newFile.exists()) {
                ZipUtil.clearFile(newFile);
            }
            // When clearing left the directory in place, mkdirs is skipped and copying continues.
            if (!newFile.exists() && !newFile.mkdirs()) {
                HwLog.warn(TAG, "copyFolder cannot create directory.");
                return;
            }
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                HwLog.warn(TAG, "copyFolder oldFile not exists.");
                return;
            }
            // A null list means oldPath is not a readable directory, and nothing is copied.
            String[] fileList = oldFile.list();
            if (fileList == null || fileList.length < 1) {
                return;
            }
            copyFiles(oldPath, newPath, fileList);
        } catch (IllegalArgumentException exception) {
            HwLog.warn(TAG, "copyFolder IllegalArgumentException");
        } catch (Exception exception) {
            HwLog.warn(TAG, "copyFolder Exception");
        }
    }

    /**
     * Copies the listed entries in order, recursing into subdirectories and streaming files in
     * 1,024-byte chunks. Errors are logged, and they end the loop for the remaining entries.
     */
    private static void copyFiles(String oldPath, String newPath, String[] fileList) {
        try {
            for (String file : fileList) {
                File temp;
                // Handles a source path with or without a trailing separator.
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file);
                } else {
                    temp = new File(oldPath + File.separator + file);
                }

                // Subfolders recurse through copyFolder, so each destination subfolder is cleared
                // and recreated too.
                if (temp.isDirectory()) {
                    // 如果是子文件夹
                    copyFolder(oldPath + "/" + file, newPath + "/" + file);
                } else if (temp.exists() && temp.isFile() && temp.canRead()) {
                    try (FileInputStream input = new FileInputStream(temp);
                        FileOutputStream output = new FileOutputStream(newPath + "/" + temp.getName())) {
                        byte[] bytes = new byte[BUFFER_LENGTH];
                        int length;
                        // Reads until read returns -1, writing only the number of bytes read each
                        // time.
                        while ((length = input.read(bytes)) != -1) {
                            output.write(bytes, 0, length);
                        }
                    }
                } else {
                    // An entry that is neither a directory nor a readable file stops the loop, so
                    // later entries are not copied.
                    HwLog.warn(TAG, "copyFiles file not valid.");
                    return;
                }
            }
        } catch (FileNotFoundException exception) {
            HwLog.warn(TAG, "copyFiles FileNotFoundException");
        } catch (IOException exception) {
            HwLog.warn(TAG, "copyFiles IOException");
        } catch (IllegalArgumentException exception) {
            HwLog.warn(TAG, "copyFiles IllegalArgumentException");
        } catch (Exception exception) {
            HwLog.warn(TAG, "copyFiles Exception");
        }
    }
}
