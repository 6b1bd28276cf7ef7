/*
 * Loads always-on-display theme settings from a provider-backed preference store and caches the
 * clock style, font color, battery flag and per-segment animation frame counts for its getters.
 * getInstance builds one shared instance, and its constructor runs initPreferenceManager. That
 * method reads stored values, compares them with the chosen theme from ThemeParserUtils, and
 * writes refreshed animation sizes, byte counts and frame counts back through editors applied with
 * partialApply. One-time upgrade steps are gated by stored markers: theme_define moves from 1 to 2
 * or 3, and the secure setting shape_ota_state becomes 1 after personality or long-take
 * backgrounds are regenerated.
 */
package com.huawei.aod;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.huawei.aod.contentprovider.HwAodResProviderClient;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.utils.GifUtils;
import com.huawei.aod.diy.utils.LivePhotoUtils;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.ABCProductUtils;
import com.huawei.aod.utils.AnimationUtils;
import com.huawei.aod.utils.AodPreferenceManager;
import com.huawei.aod.utils.AodThemeConst;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.ColorFilterGenerator;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.ThemeParserUtils;

import java.io.IOException;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class AodThemeManager {
    private static final int CIRCLE_SHAPE = 1;
    /**
     * Number of slots in mAnimationFrameNums; parseAnimationNumAndDuration writes one entry per
     * comma-separated value into them.
     */
    private static final int FRAMES_NUMS_LENGTH = 3;
    /**
     * Together with NOH_NOP_WIDTH_INVALID, this marks a stored moonlightForestClock animation on
     * NOP or NOH products as stale. updateAnimRes recomputes it only when the stored width equals
     * that value and the stored byte count exceeds this one.
     */
    private static final int MAX_ANIMATION_ION_BYTES = 958464;
    private static final int NOH_NOP_WIDTH_INVALID = 568;
    private static final int SQUARE_SHAPE = 0;
    private static final String TAG = "AodThemeManager";
    /**
     * Fallback font color used when no font_color is stored, and substituted for a stored 0 on
     * preloaded themes.
     */
    private static final int THEME_DEFAULT_COLOR = -1;
    private static AodThemeManager sInstance;
    private int mAnimationCount = 0;
    /**
     * Frame count of each animation segment, filled from the comma-separated animation_num string;
     * getAnimationIndexFrom and getAnimationFrameCount index it from 1.
     */
    private int[] mAnimationFrameNums = new int[FRAMES_NUMS_LENGTH];
    /**
     * Style after CommonUtils.convertClockType; mOrigClockType keeps the raw stored style value.
     */
    private int mClockType = 2;
    private Context mContext;
    private int mFontColor = 0;
    private boolean mIsPreloadTheme = true;
    private boolean mIsProductCustomized = false;
    /**
     * Set only when saved per-style extras exist for the chosen theme; otherwise it keeps its
     * previous value, false at start.
     */
    private boolean mIsShowBatteryAndNotification = false;
    private int mOrigClockType = 2;
    /**
     * Per-frame duration in milliseconds, taken from animation_duration or, for
     * personalityPictureClock, derived from its GIF.
     */
    private int mPersonalityAnimationDuration;
    private HwAodResProviderClient mSharedPreferences;

    /**
     * Prefers the application context so the singleton does not keep a shorter-lived context, and
     * falls back to the given one when none is returned. Preferences are loaded at once, so
     * construction may also write to the store.
     */
    private AodThemeManager(Context context) {
        this.mContext = context.getApplicationContext();
        if (this.mContext == null) {
            this.mContext = context;
        }
        this.mSharedPreferences = HwAodResProviderClient.getInstance(this.mContext);
        initPreferenceManager();
    }

    /**
     * Lazily creates the single instance. Only the first caller's context is used; contexts passed
     * later are ignored.
     */
    public static synchronized AodThemeManager getInstance(Context context) {
        AodThemeManager aodThemeManager;
        synchronized (AodThemeManager.class) {
            if (sInstance == null) {
                sInstance = new AodThemeManager(context);
            }
            aodThemeManager = sInstance;
        }
        return aodThemeManager;
    }

    /**
     * Re-reads every cached value. The customized flag is read first so that
     * updateProductCustomized can skip writing it when it is already true.
     */
    public final void initPreferenceManager() {
        this.mIsProductCustomized = this.mSharedPreferences.getBoolean("product_customized", false);
        parseCommonInfoFromSharedPreferences();
        parseOuterAnalogInfoFromSharedPreferences();
        HwLog.info(TAG, "initPreferenceManager finished");
    }

    private void parseCommonInfoFromSharedPreferences() {
        // The default style depends on whether color AOD is enabled: 20 if so, else 10.
        this.mOrigClockType = this.mSharedPreferences.getInt("style", CommonUtils.IS_COLOR_AOD_ENABLE ? 20 : 10);
        this.mClockType = CommonUtils.convertClockType(this.mOrigClockType);
        this.mIsPreloadTheme = this.mSharedPreferences.getBoolean("preseted", true);
        this.mFontColor = this.mSharedPreferences.getInt("font_color", THEME_DEFAULT_COLOR);
        // A stored 0 on a preloaded theme is treated as unset and replaced by the default color;
        // getThemeFontColor repeats this check on read.
        if (this.mIsPreloadTheme && this.mFontColor == 0) {
            this.mFontColor = THEME_DEFAULT_COLOR;
        }
        String animationNums = this.mSharedPreferences.getString("animation_num", "");
        int personalityAnimationDuration = this.mSharedPreferences.getInt("animation_duration", 0);
        int drawableWidth = this.mSharedPreferences.getInt("drawable_width", 0);
        boolean isShowAnim = this.mSharedPreferences.getBoolean("is_animationable", false);
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(this.mContext);
        // In the folded state with a type 141 theme, the theme's own animation data wins over
        // stored values: its lem_ record is saved, and animation is forced on using its frame
        // counts.
        if (ApFoldUtil.isBalFoldState() && themeInfo.getType() == 141) {
            setLemOuterAnimRes(themeInfo);
            animationNums = themeInfo.getAnimationNum();
            isShowAnim = true;
        }
        // Order matters here. Frame counts are parsed first, then byte counts and animation
        // resources are refreshed, and the drawable size is written only when none was stored
        // (width 0). A missing resource aborts the remaining steps in this block, but not the rest
        // of the method.
        if (isShowAnim) {
            try {
                parseAnimationNumAndDuration(animationNums, personalityAnimationDuration);
                updateByteCount();
                updateAnimRes();
                if (drawableWidth == 0) {
                    updateDrawableWidth();
                }
            } catch (Resources.NotFoundException e) {
                HwLog.error(TAG, "initPreferenceManager NotFoundException.");
            }
        }
        setDateAndBatteryShowing();
        HwLog.info(TAG, "initPreferenceManager isShowAnim:" + isShowAnim + ", " + themeInfo.toString());
        // If the theme says it animates but the stored settings do not, the full animation record
        // is rewritten from the theme. Personality and online clocks are excluded.
        if (themeInfo.getAnimationable() && !isShowAnim && !"personalityPictureClock".equals(themeInfo.getStyleName()) && !"onlineClock".equals(themeInfo.getStyleName())) {
            updateAnimInfo(themeInfo);
        }
        otaForShape(themeInfo);
        updateProductCustomized(themeInfo);
    }

    /**
     * Stores the theme's animation flag, first byte count, frame counts and resources under
     * lem_-prefixed keys, separate from the main animation keys.
     */
    private void setLemOuterAnimRes(HwThemeInfo themeInfo) {
        HwAodResProviderClient.EditorImpl editor = this.mSharedPreferences.edit();
        editor.putBoolean("lem_is_animationable", themeInfo.getAnimationable());
        editor.putInt("lem_bitmap_byte_count", AnimationUtils.getBitmapByteCount(themeInfo, this.mContext)[0]);
        editor.putString("lem_animation_num", themeInfo.getAnimationNum());
        editor.putString("lem_animation_res", themeInfo.getAnimationRes());
        editor.partialApply();
    }

    /**
     * Only ever writes true, and only when the cached flag is still false and the chosen style is
     * one of the product-customized styles.
     */
    private void updateProductCustomized(HwThemeInfo themeInfo) {
        if (AodThemeConst.isProductCustomizedStyles(themeInfo.getStyleName()) && !this.mIsProductCustomized) {
            HwLog.info(TAG, "updateProductCustomized");
            HwAodResProviderClient.EditorImpl editor = this.mSharedPreferences.edit();
            editor.putBoolean("product_customized", true);
            editor.partialApply();
        }
    }

    /**
     * Writes the theme's whole animation record: flag, resources, frame counts, duration,
     * customized flag, drawable size and both byte counts. bg_res is written only when the theme
     * has one, so an earlier stored value is otherwise kept.
     */
    private void updateAnimInfo(HwThemeInfo themeInfo) {
        AnimationUtils.saveAnimationRes(themeInfo, this.mContext, false);
        HwAodResProviderClient.EditorImpl editor = this.mSharedPreferences.edit();
        editor.putBoolean("is_animationable", themeInfo.getAnimationable());
        editor.putString("animation_res", themeInfo.getAnimationRes());
        editor.putString("animation_num", themeInfo.getAnimationNum());
        editor.putInt("animation_duration", themeInfo.getAnimationDuration());
        editor.putBoolean("product_customized", themeInfo.getBrandCustomized());
        if (!TextUtils.isEmpty(themeInfo.getBgRes())) {
            editor.putString("bg_res", themeInfo.getBgRes());
        }
        Point point = AnimationUtils.getDrawableWidth(themeInfo, this.mContext);
        editor.putInt("drawable_width", point.x);
        editor.putInt("drawable_height", point.y);
        // Index 0 of the returned array feeds the single byte count and index 1 the dual one;
        // getBitmapByteCount is called once for each.
        editor.putInt("bitmap_byte_count", AnimationUtils.getBitmapByteCount(themeInfo, this.mContext)[0]);
        editor.putInt("bitmap_byte_count_dual", AnimationUtils.getBitmapByteCount(themeInfo, this.mContext)[1]);
        editor.partialApply();
        HwLog.info(TAG, "updateAnimInfo sharedPreferences apply");
    }

    /**
     * Deserializes the saved per-style extras and copies the chosen theme's saved date, battery
     * and layout settings onto it. If the style has no saved extras, nothing changes.
     */
    private void setDateAndBatteryShowing() {
        SerializeUtil.deSerialize(false, false);
        Map<String, ThemeInfoExtra> themeInfoExtraMap = SerializeUtil.getItemExtras();
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(this.mContext);
        ThemeInfoExtra infoExtra = themeInfoExtraMap.get(themeInfo.getStyleName());
        if (infoExtra != null) {
            ThemeInfoExtra curInfoExtra = themeInfo.getInfoExtra();
            curInfoExtra.setShowDateAndTime(infoExtra.isShowDateAndTime());
            curInfoExtra.setShowBatteryAndNotification(infoExtra.isShowBatteryAndNotification());
            curInfoExtra.setBgViewLocation(infoExtra.getBgViewLocation());
            curInfoExtra.setBaseViewLocation(infoExtra.getBaseViewLocation());
            // fluidFireAnalogClock also takes its saved font color, and its analog color is
            // derived as a hue from that color.
            boolean isScienceHue = "fluidFireAnalogClock".equals(themeInfo.getStyleName());
            if (isScienceHue) {
                curInfoExtra.setFontColor(infoExtra.getFontColor());
            }
            themeInfo.setInfoExtra(curInfoExtra);
            themeInfo.setShowDate(infoExtra.isShowDateAndTime());
            themeInfo.setShowBattery(infoExtra.isShowBatteryAndNotification());
            this.mIsShowBatteryAndNotification = infoExtra.isShowBatteryAndNotification();
            if (isScienceHue) {
                themeInfo.setFontColor(infoExtra.getFontColor());
                themeInfo.setAnalogColor(ColorFilterGenerator.fontColorToHue(infoExtra.getFontColor()));
            }
            // Personality and long-take clocks use their saved font color as both font and time
            // color, and their type is derived from the saved child style. Long-take clocks also
            // restore their decor.
            if ("personalityPictureClock".equals(themeInfo.getStyleName())) {
                themeInfo.setFontColor(infoExtra.getFontColor());
                themeInfo.setTimeColor(infoExtra.getFontColor());
                themeInfo.setType(DiyUtils.getDiyType(infoExtra.getChildStyleName()));
            }
            if ("longTakeClock".equals(themeInfo.getStyleName())) {
                themeInfo.setFontColor(infoExtra.getFontColor());
                themeInfo.setTimeColor(infoExtra.getFontColor());
                themeInfo.setType(LongTakeUtils.getLongTakeType(infoExtra.getChildStyleName()));
                themeInfo.setDecor(infoExtra.getDecor());
            }
        }
    }

    /**
     * Runs the shape conversion at most once: a shape_ota_state of 1 means it is done. Only
     * personalityPictureClock and long-take themes are converted. The state is set to 1 even when
     * no image type matches, but stays unchanged when the theme or its saved extras are missing,
     * so a later call tries again.
     */
    public void otaForShape(HwThemeInfo themeInfo) {
        if (this.mSharedPreferences == null) {
            HwLog.warn(TAG, "otaForShape mSharedPreferences is null");
            return;
        }
        if (this.mContext == null) {
            HwLog.warn(TAG, "otaForShape mContext is null");
        }
        if (OsUtils.getSecurityInt(this.mContext, "shape_ota_state", 0) == 1) {
            HwLog.debug(TAG, "otaForShape shapeOtaState is CIRCLE_SHAPE");
        } else if (themeInfo == null) {
            HwLog.warn(TAG, "otaForShape themeInfo is null");
        } else if ("personalityPictureClock".equals(themeInfo.getStyleName()) || LongTakeUtils.isLongTakeTheme(themeInfo)) {
            // Reads the cached extras without deserializing them; within initPreferenceManager,
            // setDateAndBatteryShowing has already loaded them.
            ThemeInfoExtra infoExtra = SerializeUtil.getItemExtras().get(themeInfo.getStyleName());
            if (infoExtra == null) {
                HwLog.warn(TAG, "otaForShape infoExtra is null");
                return;
            }
            HwLog.info(TAG, "otaForShape start. styleName: " + themeInfo.getStyleName() + ", infoExtra: " + infoExtra);
            themeInfo.setInfoExtra(infoExtra);
            // Type 2 takes the still-background path, 1 the GIF path and 3 the live-photo path.
            int imageType = infoExtra.getImageType();
            if (imageType == 2) {
                shapeOtaForNormal(themeInfo);
            } else if (imageType == 1) {
                // If the theme's frame count is missing, unparsable or not positive
                // (parseIntSafely falls back to 0), the count saved in the extras is used instead
                // before the assets are regenerated.
                if (LivePhotoUtils.parseIntSafely(themeInfo.getAnimationNum(), 0) <= 0) {
                    themeInfo.setAnimationNum(infoExtra.getAnimationNum() + "");
                }
                shapeOtaForGif(themeInfo);
            } else if (imageType == 3) {
                if (LivePhotoUtils.parseIntSafely(themeInfo.getAnimationNum(), 0) <= 0) {
                    themeInfo.setAnimationNum(infoExtra.getAnimationNum() + "");
                }
                shapeOtaForLivePhoto(themeInfo);
            } else {
                HwLog.info(TAG, "otaForShape no image type matched");
            }
            OsUtils.putSecurityInt(this.mContext, "shape_ota_state", 1);
            HwLog.info(TAG, "otaForShape finish");
        }
    }

    /**
     * Regenerates live-photo assets at the personality background size. Every saved frame is
     * rounded and cached in DiyImgCacher, and the first frame, scaled, becomes the custom
     * background. The original frames then go through both saveOriginLiveFrames helpers, and the
     * animation resources are saved. Nothing happens if no frames are found.
     */
    private void shapeOtaForLivePhoto(HwThemeInfo themeInfo) {
        ThemeInfoExtra infoExtra = themeInfo.getInfoExtra();
        Bitmap[] frames = LivePhotoUtils.parseSavedLivePhotoFrames(this.mContext, infoExtra, null, 0, true, false);
        if (frames.length == 0) {
            HwLog.warn(TAG, "shapeOtaForLivePhoto no saved frames");
            return;
        }
        // The cast truncates getDimension, while the GIF path uses getDimensionPixelSize, which
        // rounds, so the two sizes can differ by a pixel.
        int width = (int) this.mContext.getResources().getDimension(R.dimen.setting_style_personality_bg_width);
        int height = (int) this.mContext.getResources().getDimension(R.dimen.setting_style_personality_bg_height);
        Bitmap[] bitmaps = BitmapUtils.getRoundBitmaps(frames, width, height);
        DiyImgCacher.getInstance();
        DiyImgCacher.setDiyLivePhotoFrames(bitmaps, false);
        BitmapUtils.saveUserCustomBg(BitmapUtils.getScaleBitmap(frames[0], width, height, false), this.mContext);
        BitmapUtils.saveOriginLiveFramesToCacheDir(this.mContext, 1);
        BitmapUtils.saveOriginLiveFrames(GlobalContext.getContext(), 1);
        AnimationUtils.saveAnimationRes(themeInfo, this.mContext);
    }

    /**
     * Decodes the GIF at the personality background size and saves only its first frame, scaled,
     * as the custom background, then saves the animation resources. A null or empty result stops
     * it early.
     */
    private void shapeOtaForGif(HwThemeInfo themeInfo) {
        ThemeInfoExtra infoExtra = themeInfo.getInfoExtra();
        String gifFileName = infoExtra.getGifPath();
        int width = this.mContext.getResources().getDimensionPixelSize(R.dimen.setting_style_personality_bg_width);
        int height = this.mContext.getResources().getDimensionPixelSize(R.dimen.setting_style_personality_bg_height);
        Bitmap[] frames = GifUtils.gifToBitmaps(infoExtra, gifFileName, width, height, 0, false);
        if (frames == null || frames.length == 0) {
            HwLog.warn(TAG, "shapeOtaForGif no saved frames");
            return;
        }
        Bitmap bg = BitmapUtils.getScaleBitmap(frames[0], width, height, false);
        BitmapUtils.saveUserCustomBg(bg, this.mContext);
        AnimationUtils.saveAnimationRes(themeInfo, this.mContext);
    }

    /**
     * Reloads the saved background and rescales it to a square whose side is the personality
     * background width, or the long-take container size for long-take themes. It then adjusts the
     * image to screen density and saves it back to the slot it came from.
     */
    private void shapeOtaForNormal(HwThemeInfo themeInfo) {
        Bitmap bg;
        boolean isLongTakeTheme = LongTakeUtils.isLongTakeTheme(themeInfo);
        if (isLongTakeTheme) {
            bg = BitmapUtils.getLongTakeBgFromPath(this.mContext, true);
        } else {
            bg = BitmapUtils.getUserCustomBgFromPath(this.mContext, true);
        }
        // One dimension is used for both width and height, so the result is square.
        int widthAndHeight = R.dimen.setting_style_personality_bg_width;
        if (LongTakeUtils.isLongTakeTheme(themeInfo)) {
            widthAndHeight = R.dimen.long_take_container_size;
        }
        Resources res = this.mContext.getResources();
        Bitmap bg2 = BitmapUtils.getFitScreenDensityBitmap(BitmapUtils.getScaleBitmap(bg, res.getDimensionPixelSize(widthAndHeight), this.mContext.getResources().getDimensionPixelSize(widthAndHeight), isLongTakeTheme));
        if (LongTakeUtils.isLongTakeTheme(themeInfo)) {
            BitmapUtils.saveLongTakeBg(bg2, this.mContext);
        } else {
            BitmapUtils.saveUserCustomBg(bg2, this.mContext);
        }
    }

    /**
     * Recomputes the drawable size for the chosen theme. personalityPictureClock and type 1000
     * themes are skipped and keep their stored size.
     */
    private void updateDrawableWidth() {
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(this.mContext);
        if ("personalityPictureClock".equals(themeInfo.getStyleName()) || themeInfo.getType() == 1000) {
            HwLog.error(TAG, "updateDrawableWidth do nothing");
            return;
        }
        HwAodResProviderClient.EditorImpl editor = this.mSharedPreferences.edit();
        Point point = AnimationUtils.getDrawableWidth(themeInfo, this.mContext);
        editor.putInt("drawable_width", point.x);
        editor.putInt("drawable_height", point.y);
        editor.partialApply();
        HwLog.info(TAG, "updateDrawableWidth sharedPreferences commit");
    }

    /**
     * Runs only while theme_define is 1 (its default) and the theme is not type 141. After writing
     * both byte counts and saving animation resources, it sets theme_define to 2 so this refresh
     * does not repeat. Online and personality clocks return early and keep theme_define at 1.
     */
    private void updateByteCount() {
        int themeDefine = this.mSharedPreferences.getInt("theme_define", 1);
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(this.mContext);
        if (themeDefine == 1 && themeInfo.getType() != 141) {
            String styleName = themeInfo.getStyleName();
            if ("onlineClock".equals(styleName) || "personalityPictureClock".equals(styleName)) {
                HwLog.error(TAG, "updateByteCount");
                return;
            }
            HwAodResProviderClient.EditorImpl editor = this.mSharedPreferences.edit();
            editor.putInt("bitmap_byte_count", AnimationUtils.getBitmapByteCount(themeInfo, this.mContext)[0]);
            editor.putInt("bitmap_byte_count_dual", AnimationUtils.getBitmapByteCount(themeInfo, this.mContext)[1]);
            editor.putInt("theme_define", 2);
            editor.partialApply();
            HwLog.info(TAG, "updateByteCount sharedPreferences apply");
            AnimationUtils.saveAnimationRes(themeInfo, this.mContext);
        }
    }

    private void updateAnimRes() {
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(this.mContext);
        // Type 1000 themes have their animation resources saved once, marked by theme_define 3.
        // updateByteCount runs first and may already have moved the marker to 2, which still
        // passes this check.
        if (themeInfo.getType() == 1000 && this.mSharedPreferences.getInt("theme_define", 1) != 3) {
            HwLog.debug(TAG, "updateAnimRes in");
            AnimationUtils.saveAnimationRes(themeInfo, this.mContext);
            HwAodResProviderClient.EditorImpl editor = this.mSharedPreferences.edit();
            editor.putInt("theme_define", 3);
            editor.partialApply();
            HwLog.info(TAG, "updateAnimRes sharedPreferences apply");
        }
        // On NOP or NOH products, a type 14 moonlightForestClock whose stored width is 568 and
        // whose byte count is above the limit is recomputed from the theme. The byte count
        // defaults to 1, so a missing value never passes the limit test.
        if ((CommonUtils.isNopProduct() || CommonUtils.isNohProduct()) && themeInfo.getType() == 14 && "moonlightForestClock".equals(themeInfo.getStyleName())) {
            HwLog.info(TAG, "updateAnimRes MOON_LIGHT_DIGITAL");
            int curWidth = this.mSharedPreferences.getInt("drawable_width", 0);
            int curByteCount = this.mSharedPreferences.getInt("bitmap_byte_count", 1);
            if (curWidth == NOH_NOP_WIDTH_INVALID && curByteCount > MAX_ANIMATION_ION_BYTES) {
                AnimationUtils.saveAnimationRes(themeInfo, this.mContext);
                HwAodResProviderClient.EditorImpl editor = this.mSharedPreferences.edit();
                Point point = AnimationUtils.getDrawableWidth(themeInfo, this.mContext);
                editor.putInt("drawable_width", point.x);
                editor.putInt("drawable_height", point.y);
                editor.putInt("bitmap_byte_count", AnimationUtils.getBitmapByteCount(themeInfo, this.mContext)[0]);
                editor.putInt("bitmap_byte_count_dual", AnimationUtils.getBitmapByteCount(themeInfo, this.mContext)[1]);
                HwLog.info(TAG, "updateAnimRes MOON_LIGHT_DIGITAL finish");
                editor.partialApply();
            }
        }
        // ABC products write byte counts through the theme preferences obtained from
        // AodPreferenceManager rather than mSharedPreferences. In the C state, array indices 2 and
        // 3 replace 0 and 1.
        if (CommonUtils.isABCProduct()) {
            int[] byteCountArray = AnimationUtils.getBitmapByteCount(themeInfo, this.mContext);
            HwAodResProviderClient.EditorImpl themeEditor = AodPreferenceManager.getInstance(this.mContext).getThemeSharePreferences(this.mContext).edit();
            themeEditor.putInt("bitmap_byte_count", ABCProductUtils.isCState() ? byteCountArray[2] : byteCountArray[0]);
            themeEditor.putInt("bitmap_byte_count_dual", ABCProductUtils.isCState() ? byteCountArray[3] : byteCountArray[1]);
            themeEditor.partialApply();
        }
    }

    /**
     * Fills mAnimationFrameNums from a comma-separated list; for example, "10,20" gives a count of
     * 2 with entries 10 and 20, and later slots keep their earlier values. An empty list, or a
     * personality clock with zero duration, is first recomputed by updateAnimationNum, which may
     * also replace mPersonalityAnimationDuration.
     */
    private void parseAnimationNumAndDuration(String num, int duration) {
        HwLog.info(TAG, "parseAnimationNumAndDuration animation num=" + num + ", duration = " + duration);
        boolean isPersonality = "personalityPictureClock".equals(ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()).getStyleName());
        this.mPersonalityAnimationDuration = duration;
        if ("".equals(num) || (this.mPersonalityAnimationDuration == 0 && isPersonality)) {
            num = updateAnimationNum();
        }
        int index = 0;
        try {
            String[] frameNumTexts = num.split(",");
            // The count is set before parsing, so after a NumberFormatException it keeps the
            // number of entries while every frame count is 0. For example, an empty string splits
            // into one empty entry, giving a count of 1 and all zeros.
            this.mAnimationCount = frameNumTexts.length;
            for (int i = 0; i < frameNumTexts.length; i++) {
                this.mAnimationFrameNums[i] = Integer.parseInt(frameNumTexts[i]);
            }
        } catch (NumberFormatException e) {
            // On a malformed entry, reset every frame count.
            while (true) {
                int[] frameNums = this.mAnimationFrameNums;
                if (index < frameNums.length) {
                    frameNums[index] = 0;
                    index++;
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Returns the frame list to use and stores it as animation_num. For personalityPictureClock it
     * loads the saved GIF, derives a per-frame duration and a capped frame count, and marks the
     * theme animatable. Without saved extras it uses 50 ms and 2 frames, and on an IOException it
     * returns an empty string. Other themes return the theme's own animation number.
     */
    private String updateAnimationNum() {
        String num;
        HwThemeInfo themeInfo = ThemeParserUtils.getChosenThemeInfo(this.mContext);
        if ("personalityPictureClock".equals(themeInfo.getStyleName())) {
            SerializeUtil.deSerialize(false, false);
            Map<String, ThemeInfoExtra> themeInfoExtraMap = SerializeUtil.getItemExtras();
            if (themeInfoExtraMap.get(themeInfo.getStyleName()) != null) {
                themeInfo.setInfoExtra(themeInfoExtraMap.get(themeInfo.getStyleName()));
                try {
                    GifDrawable gifDrawable = new GifDrawable(themeInfo.getInfoExtra().getGifPath());
                    int orignalFrames = gifDrawable.getNumberOfFrames();
                    this.mPersonalityAnimationDuration = getGifOneframeDuration(orignalFrames, gifDrawable);
                    // Frame count and duration are both read before the drawable is recycled; only
                    // those plain values are used afterwards.
                    gifDrawable.recycle();
                    num = String.valueOf(getAnimationFrames(this.mPersonalityAnimationDuration, orignalFrames));
                } catch (IOException e) {
                    num = "";
                    HwLog.error(TAG, "updateAnimationNum() --> IOException");
                }
            } else {
                this.mPersonalityAnimationDuration = 50;
                num = "2";
            }
            themeInfo.setAnimationable(true);
            themeInfo.setOneAnimationDuration(this.mPersonalityAnimationDuration);
            HwLog.info(TAG, "updateAnimationNum frames=" + num + ", duration=" + this.mPersonalityAnimationDuration);
        } else {
            num = themeInfo.getAnimationNum();
        }
        HwAodResProviderClient.EditorImpl editor = this.mSharedPreferences.edit();
        editor.putString("animation_num", num);
        editor.partialApply();
        HwLog.info(TAG, "updateAnimationNum sharedPreferences apply");
        return num;
    }

    /**
     * Average frame duration of the GIF in ms, floored at 50 and capped at 3000. For example, 2000
     * ms over 20 frames gives 100, while 300 ms over 10 frames gives 30 and so 50. With no frames,
     * the default 50 is returned without reading the duration.
     */
    private int getGifOneframeDuration(int orignalFrames, GifDrawable gifDrawable) {
        int oneFrameDuration = 50;
        if (orignalFrames > 0) {
            int orignalDuration = gifDrawable.getDuration();
            int orignalOneFrameDuration = orignalDuration / orignalFrames;
            HwLog.warn(TAG, "getGifOneframeDuration orignalFrames =" + orignalFrames + ",orignal duration =" + orignalOneFrameDuration);
            if (orignalOneFrameDuration >= 50) {
                oneFrameDuration = orignalOneFrameDuration;
            }
            if (oneFrameDuration > 3000) {
                return 3000;
            }
        }
        return oneFrameDuration;
    }

    /**
     * Limits playback to about 3000 ms and 60 frames. At 100 ms × 40 frames the product reaches
     * 3000, so frames = 3000 / 100 = 30. At 50 ms × 20 frames the count stays 20, and at 50 ms ×
     * 100 frames it becomes 60. Integer division rounds down, and the result never exceeds the
     * original count.
     */
    private int getAnimationFrames(int oneFrameDuration, int originalFrames) {
        int frames = originalFrames;
        if (oneFrameDuration * originalFrames >= 3000) {
            frames = 3000 / oneFrameDuration;
        }
        if (frames > originalFrames) {
            frames = originalFrames;
        }
        if (frames > 60) {
            return 60;
        }
        return frames;
    }

    /**
     * Number of segments found in the last parsed animation_num, including a failed parse.
     */
    public int getAnimationCount() {
        return this.mAnimationCount;
    }

    /**
     * Sums the frame counts of the segments before the 1-based index, giving that segment's first
     * frame. With counts 10,20,30, index 3 gives 30 and index 1 gives 0.
     */
    public int getAnimationIndexFrom(int index) {
        int frameCount = 0;
        for (int i = 0; i < index - 1; i++) {
            frameCount += this.mAnimationFrameNums[i];
        }
        return frameCount;
    }

    /**
     * index is 1-based; 0 or a value above 3 throws ArrayIndexOutOfBoundsException.
     */
    public int getAnimationFrameCount(int index) {
        return this.mAnimationFrameNums[index - 1];
    }

    /**
     * Returns the one stored per-frame duration; the index does not affect the result.
     */
    public int getPersonalityAnimationFrameDuration(int index) {
        return this.mPersonalityAnimationDuration;
    }

    /**
     * Acts only in the folded state on a sensorhub dual-display product. It copies aod_type from
     * the local watch_face_config preferences (default 141) into the provider as
     * outer_screen_aod_type, along with a fixed list of dial plate, hour hand and minute hand
     * resource names.
     */
    private void parseOuterAnalogInfoFromSharedPreferences() {
        if (!ApFoldUtil.isBalFoldState() || !CommonUtils.isSensorhubDualDisplayProduct()) {
            return;
        }
        int outScreenAodType = GlobalContext.getContext().getSharedPreferences("watch_face_config", 0).getInt("aod_type", 141);
        HwAodResProviderClient.EditorImpl editor = this.mSharedPreferences.edit();
        editor.putInt("outer_screen_aod_type", outScreenAodType);
        editor.putString("outer_screen_analog_single_res", "single_dial_plate,single_hour_hand,single_minute_hand");
        editor.partialApply();
    }

    public int getThemeClockStyle() {
        return this.mClockType;
    }

    public int getThemeOrigClockStyle() {
        return this.mOrigClockType;
    }

    public boolean getThemeShowBatteryAndNtf() {
        return this.mIsShowBatteryAndNotification;
    }

    /**
     * Applies the same preloaded-theme 0 replacement as parsing, and stores the replaced value so
     * later reads skip the check.
     */
    public int getThemeFontColor() {
        if (this.mIsPreloadTheme && this.mFontColor == 0) {
            HwLog.info(TAG, "after upgrade, getThemeFontColor with mFontColor: " + this.mFontColor);
            this.mFontColor = THEME_DEFAULT_COLOR;
        }
        return this.mFontColor;
    }
}
