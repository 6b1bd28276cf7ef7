/*
 * Mutable holder for one always-on-display theme. It carries the theme's identity (name, style
 * name, type, id), resources for digital and analog clocks, colors, animation resources and
 * timing, layout geometry, and a set of customization flags. An instance starts from defaults set
 * by field initializers, the constructor and initDefValues, and is then filled through setters.
 * AodOnlineThemeUtil rewrites its type in place, and MagazineThemeUtil reads its type, magazine
 * type and margin. clone makes a shallow copy, so the extra-info object and the bezier-action map
 * are shared with the copy.
 */
package com.huawei.aod.theme;

import android.text.TextUtils;

import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.theme.actions.LayerAbiMoveBezierAction;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.CoverCfg;
import com.huawei.aod.utils.FullScreenUtil;
import com.huawei.aod.utils.ProcessUtils;

import java.util.HashMap;

/**
 * HwThemeInfo
 */
public class HwThemeInfo implements Cloneable {
    private boolean mIsInteract;
    private String mBgOffset;
    private boolean isWeatherAod;
    private String mAnimResUp;
    private String mAnimNumUp;
    /**
     * Geometry values that initDefValues sets to zero. Nothing in this class checks them or
     * relates them to each other.
     */
    private int width;
    private int height;
    private int topWidth;
    private int topHeight;
    private int startPointX;
    private int startPointY;
    private int topStartPointX;
    private int topStartPointY;
    private String bgName;
    private String mStyleName = "";
    /**
     * Empty by default. AodOnlineThemeUtil compares it with digitclock and analogclock to choose a
     * type mapping.
     */
    private String mName = "";
    /**
     * Starts at 0. transferOnlineInfoType overwrites it, for example with 212 or 21, which
     * MagazineThemeUtil treats as magazine types.
     */
    private int mType = 0;
    private int mChildType = 1;
    /**
     * Input to the type mapping. It is added to 10 for most digital clocks, tested against 6 for
     * interactive themes and tested against 1 for type-7 themes.
     */
    private int mBgType = 0;
    private int mFgType; // 前景类型
    private boolean mIsPreset = false;
    private String mDigitalSingleRes = "";
    private String mDigitalDualRes = "";
    private String mAnalogSingleRes = "";
    private String mAnalogDualRes = "";
    private String mItemStyleName = "";
    private int mId;
    private String mBgRes = "";
    private String mSingleBgFg = "";
    private String mDualBgFg = "";
    private int mFontColor = 0;
    private int mTimeColor = 0;
    /**
     * Starts at -1, and the constructor sets -1 again.
     */
    private int mAnalogColor = -1;
    private int mCategory = 0;
    private boolean mIsDefaultChosen = false;
    private boolean mIsBrandCustomized = false; // 是否为品牌定制类型
    private boolean mIsVmallCustomized = false;
    private boolean mIsMdmCustomized = false;
    private boolean mIsDisabledChangeStyle = false;
    /**
     * These two flags have no initializer. The constructor copies them from mInfoExtra, and they
     * do not follow a later setInfoExtra call.
     */
    private boolean mIsShowDate;
    private boolean mIsShowBattery;
    private boolean mIsAnimationable = false;
    private String mAnimRes = "";
    private String mAnimNum = "";
    private int mAnimDuration = 0;
    private int mByteCount = 0;
    private int mByteCountDual = 0;
    private boolean mIsShowSecond = false;
    private int mClipStartIndex = 0;
    private boolean mIsShowPorscheLogo = false;
    private boolean mIsUsePorscheFont = false;
    private boolean mIsSuperWallPaper = false; // 是否为动效壁纸
    private String mFestivalName = "";
    private boolean mIsPreOnCloud = false;
    private boolean mIsDownloaded;
    private boolean mIsAvatar = false;

    /**
     * Created during field initialization, which runs before the constructor body, so the
     * constructor can already read its date and battery flags.
     */
    private ThemeInfoExtra mInfoExtra = new ThemeInfoExtra();

    /**
     * Has no initializer and stays null until setClockSize is called.
     */
    private String mClockSize;
    /**
     * 0 and 10 are the values MagazineThemeUtil distinguishes for full-screen magazine themes.
     */
    private int mMagazineType;
    /**
     * Null until set. MagazineThemeUtil parses it as a flattened Rect string.
     */
    private String mThemeMargin;
    private int mDreamDuration;// 连续放映时长
    private boolean mIsSupportExtraWallpaper;// 是否支持附加壁纸
    private int mDecoration = -1;// 识别时钟装饰信息
    /**
     * Final and created once. The getter hands out this same map, and clone copies the reference,
     * so a clone and its source change one map.
     */
    private final HashMap<Integer, LayerAbiMoveBezierAction> mAbiMoveBezierLayerMap = new HashMap<>();

    /**
     * Sets the default flags and animation values, seeds the date and battery flags from the
     * default extra object, and finishes through initDefValues.
     */
    public HwThemeInfo() {
        mAnalogColor = -1;
        mIsDefaultChosen = false;
        mIsBrandCustomized = false;
        mIsVmallCustomized = false;
        mIsMdmCustomized = false;
        mIsDisabledChangeStyle = false;
        // Reads defaults from the extra object created by the field initializer above.
        mIsShowDate = mInfoExtra.isShowDateAndTime();
        mIsShowBattery = mInfoExtra.isShowBatteryAndNotification();
        mIsAnimationable = false;
        mAnimRes = "";
        mAnimNum = "";
        mAnimDuration = 0;
        mByteCount = 0;
        mIsSupportExtraWallpaper = false;
        // Sets the remaining defaults, including the process-dependent download flag.
        initDefValues();
    }

    /**
     * Resets the up-animation resources, geometry, background name and dream duration to zero or
     * empty. mIsDownloaded is the only field here whose value depends on runtime state.
     */
    private void initDefValues() {
        mByteCountDual = 0;
        mIsShowSecond = false;
        mClipStartIndex = 0;
        mIsShowPorscheLogo = false;
        mIsUsePorscheFont = false;
        mIsSuperWallPaper = false;
        mFestivalName = "";
        mIsPreOnCloud = false;
        // True in the main process and false otherwise, until setIsDownloaded changes it.
        mIsDownloaded = ProcessUtils.isMainProcess();
        mIsAvatar = false;
        isWeatherAod = false;
        mIsInteract = false;
        mBgOffset = "";
        mAnimResUp = "";
        mAnimNumUp = "";
        width = 0;
        height = 0;
        topWidth = 0;
        topHeight = 0;
        startPointX = 0;
        startPointY = 0;
        topStartPointX = 0;
        topStartPointY = 0;
        bgName = "";
        mDreamDuration = 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isWeatherAod() {
        return isWeatherAod;
    }

    public int getDecor() {
        return mDecoration;
    }

    /**
     * Stores any int without a range check. The default stays -1 until this is called.
     */
    public void setDecor(int harm) {
        mDecoration = harm;
    }

    public void setIsWeatherAod(boolean weatherAod) {
        isWeatherAod = weatherAod;
    }

    /**
     * 功能描述 : 获取当前AodTheme的Id
     *
     * @return 当前AodTheme的Id
     */
    public int getId() {
        return mId;
    }

    /**
     * 功能描述 : 设置AodTheme的Id
     *
     * @param id 设置AodTheme Id
     */
    public void setId(int id) {
        mId = id;
    }

    /**
     * Returns the local type once transferOnlineInfoType has run, or the raw online type before
     * that.
     */
    public int getType() {
        return mType;
    }

    public int getChildType() {
        return mChildType;
    }

    public int getFontColor() {
        return mFontColor;
    }

    public int getTimeColor() {
        return mTimeColor;
    }

    /**
     * 功能描述 : 设置是否为超壁纸
     *
     * @param sw 动效壁纸
     */
    public void setIsSuperWallPaper(boolean sw) {
        mIsSuperWallPaper = sw;
    }

    /**
     * 功能描述 : 判断具体主题是否为超壁纸
     *
     * @return true or false
     */
    public boolean getIsSuperWallPaper() {
        return mIsSuperWallPaper;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setAnalogColor(int analogColor) {
        mAnalogColor = analogColor;
    }

    public int getAnalogColor() {
        return mAnalogColor;
    }

    public boolean getPreseated() {
        return mIsPreset;
    }

    public void setPreseated(boolean isPreseated) {
        mIsPreset = isPreseated;
    }

    public boolean getDefaultChosen() {
        return mIsDefaultChosen;
    }

    public void setDefaultChosen(boolean isDefaultChosen) {
        mIsDefaultChosen = isDefaultChosen;
    }

    /**
     * setType 设置主题类型
     *
     * @param type 主题类型
     */
    public void setType(int type) {
        // Used by AodOnlineThemeUtil for the in-place remap. No value is validated.
        mType = type;
    }

    public void setChildType(int type) {
        mChildType = type;
    }

    public void setFontColor(int color) {
        mFontColor = color;
    }

    public void setTimeColor(int color) {
        mTimeColor = color;
    }

    public void setStyleName(String styleName) {
        mStyleName = styleName;
    }

    public String getStyleName() {
        return mStyleName;
    }

    public void setDigitalSingleRes(String res) {
        mDigitalSingleRes = res;
    }

    public String getDigitalSingleRes() {
        return mDigitalSingleRes;
    }

    public void setDigitalDualRes(String res) {
        mDigitalDualRes = res;
    }

    public String getDigitalDualRes() {
        return mDigitalDualRes;
    }

    public void setBgRes(String res) {
        mBgRes = res;
    }

    /**
     * Must be set before transferOnlineInfoType runs, because several of its branches read the
     * background type.
     */
    public void setBgType(int bgType) {
        mBgType = bgType;
    }

    public int getBgType() {
        return mBgType;
    }

    public void setFgType(int foregroundType) {
        mFgType = foregroundType;
    }

    public int getFgType() {
        return mFgType;
    }

    public String getBgRes() {
        return mBgRes;
    }

    public void setSingleBgFg(String res) {
        mSingleBgFg = res;
    }

    public String getSingleBgFg() {
        return mSingleBgFg;
    }

    public void setDualBgFg(String res) {
        mDualBgFg = res;
    }

    public String getDualBgFg() {
        return mDualBgFg;
    }

    public void setAnalogSingleRes(String res) {
        mAnalogSingleRes = res;
    }

    public void setItemSyleName(String itemStyleName) {
        mItemStyleName = itemStyleName;
    }

    public String getItemSyleName() {
        return mItemStyleName;
    }

    public void setAnalogDualRes(String res) {
        mAnalogDualRes = res;
    }

    public String getAnalogSingleRes() {
        return mAnalogSingleRes;
    }

    public String getAnalogDualRes() {
        return mAnalogDualRes;
    }

    public int getCategory() {
        return mCategory;
    }

    public void setCategory(int category) {
        mCategory = category;
    }

    public boolean getBrandCustomized() {
        return mIsBrandCustomized;
    }

    public void setBrandCustomized(boolean isBrandCustomized) {
        mIsBrandCustomized = isBrandCustomized;
    }

    /**
     * Returns the live object, so changes made through it affect this info.
     */
    public ThemeInfoExtra getInfoExtra() {
        return mInfoExtra;
    }

    /**
     * Replaces only the reference. mIsShowDate and mIsShowBattery keep the values copied in the
     * constructor.
     */
    public void setInfoExtra(ThemeInfoExtra extra) {
        mInfoExtra = extra;
    }

    public boolean isVmallCustomized() {
        return mIsVmallCustomized;
    }

    public void setVmallCustomized(boolean vmallCustomized) {
        mIsVmallCustomized = vmallCustomized;
    }

    public boolean isMdmCustomized() {
        return mIsMdmCustomized;
    }

    public void setMdmCustomized(boolean mdmCustomized) {
        mIsMdmCustomized = mdmCustomized;
    }

    public boolean isDisabledChangeStyle() {
        return mIsDisabledChangeStyle;
    }

    public void setDisabledChangeStyle(boolean disabled) {
        mIsDisabledChangeStyle = disabled;
    }

    public boolean isShowDate() {
        return mIsShowDate;
    }

    public boolean isShowBattery() {
        return mIsShowBattery;
    }

    /**
     * Takes a boxed Boolean that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public void setShowDate(Boolean show) {
        mIsShowDate = show;
    }

    public void setShowBattery(boolean show) {
        mIsShowBattery = show;
    }

    public boolean getAnimationable() {
        return mIsAnimationable;
    }

    public void setAnimationable(boolean animationable) {
        mIsAnimationable = animationable;
    }

    public String getAnimationRes() {
        return mAnimRes;
    }

    public void setAnimationRes(String res) {
        mAnimRes = res;
    }

    public void setAnimationNum(String num) {
        mAnimNum = num;
    }

    public String getAnimationNum() {
        return mAnimNum;
    }

    public void setOneAnimationDuration(int duration) {
        mAnimDuration = duration;
    }

    public int getAnimationDuration() {
        return mAnimDuration;
    }

    public void setByteCount(int byteCount) {
        mByteCount = byteCount;
    }

    public int getByteCount() {
        return mByteCount;
    }

    public void setByteCountDual(int byteCount) {
        mByteCountDual = byteCount;
    }

    public int getByteCountDual() {
        return mByteCountDual;
    }

    public void setShowSecond(boolean show) {
        mIsShowSecond = show;
    }

    public boolean getShowSecond() {
        return mIsShowSecond;
    }

    public int getClipStartIndex() {
        return mClipStartIndex;
    }

    public void setClipStartIndex(int startIndex) {
        mClipStartIndex = startIndex;
    }

    public void setIsShowPorscheLogo(boolean isShow) {
        mIsShowPorscheLogo = isShow;
    }

    public boolean getIsShowPorscheLogo() {
        return mIsShowPorscheLogo;
    }

    public void setFestivalName(String festivalName) {
        mFestivalName = festivalName;
    }

    public String getFestivalName() {
        return mFestivalName;
    }

    public void setIsPreOnCloud(boolean isPreOnCloud) {
        mIsPreOnCloud = isPreOnCloud;
    }

    public boolean getIsPreOnCloud() {
        return mIsPreOnCloud;
    }

    public void setIsAvatar(boolean isAvatar) {
        mIsAvatar = isAvatar;
    }

    public boolean getIsAvatar() {
        return mIsAvatar;
    }

    public void setIsDownloaded(boolean isDownloaded) {
        mIsDownloaded = isDownloaded;
    }

    public boolean getIsDownloaded() {
        return mIsDownloaded;
    }

    public void setIsInteract(boolean isInteract) {
        mIsInteract = isInteract;
    }

    public boolean getIsInteract() {
        return mIsInteract;
    }

    public void setBgOffset(String offset) {
        mBgOffset = offset;
    }

    public String getBgOffset() {
        return mBgOffset;
    }

    public void setIsUsePorscheFont(boolean isUsePorscheFont) {
        mIsUsePorscheFont = isUsePorscheFont;
    }

    /**
     * description: 判断是否使用保时捷字体；旗舰产品支持全屏息屏且使用全屏布局时始终使用
     *
     * @param themeInfo 主题信息
     * @return 是否使用保时捷字体
     */
    public boolean getIsUsePorscheFont(HwThemeInfo themeInfo) {
        // The full-screen layout check is made on the argument, not on this object. The checks run
        // left to right and stop at the first false. When all three hold, the stored flag is
        // ignored and true is returned.
        if (CoverCfg.isUltimateProduct() && CommonUtils.isSupportFullScreenAod()
                && FullScreenUtil.isUseFullScreenLayoutType(themeInfo)) {
            return true;
        }
        // Reached on any product or layout that fails the checks above.
        return mIsUsePorscheFont;
    }

    public String getClockSize() {
        return mClockSize;
    }

    public void setClockSize(String clockSize) {
        mClockSize = clockSize;
    }

    public int getMagazineType() {
        return mMagazineType;
    }

    public void setMagazineType(int magazineType) {
        mMagazineType = magazineType;
    }

    /**
     * May return null, because the field has no initializer.
     */
    public String getThemeMargin() {
        return mThemeMargin;
    }

    public void setThemeMargin(String margin) {
        mThemeMargin = margin;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTopWidth() {
        return topWidth;
    }

    public void setTopWidth(int topWidth) {
        this.topWidth = topWidth;
    }

    public int getTopHeight() {
        return topHeight;
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public int getStartPointX() {
        return startPointX;
    }

    public void setStartPointX(int startPointX) {
        this.startPointX = startPointX;
    }

    public int getStartPointY() {
        return startPointY;
    }

    public void setStartPointY(int startPointY) {
        this.startPointY = startPointY;
    }

    public int getTopStartPointX() {
        return topStartPointX;
    }

    public void setTopStartPointX(int topStartPointX) {
        this.topStartPointX = topStartPointX;
    }

    public int getTopStartPointY() {
        return topStartPointY;
    }

    public void setTopStartPointY(int topStartPointY) {
        this.topStartPointY = topStartPointY;
    }

    public String getBgName() {
        return bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public void setAnimationNumUp(String num) {
        mAnimNumUp = num;
    }

    public String getAnimationNumUp() {
        return mAnimNumUp;
    }

    public String getAnimationResUp() {
        return mAnimResUp;
    }

    public void setAnimationResUp(String res) {
        mAnimResUp = res;
    }

    public void setDreamDuration(int durations) {
        mDreamDuration = durations;
    }

    public void setIsSupportExtraWallpaper(boolean isSupport) {
        mIsSupportExtraWallpaper = isSupport;
    }

    public int getDreamDuration() {
        return mDreamDuration;
    }

    public boolean isSupportExtraWallpaper() {
        return mIsSupportExtraWallpaper;
    }

    /**
     * Returns the internal map itself, so callers add and remove layer actions on this instance
     * directly.
     */
    public HashMap<Integer, LayerAbiMoveBezierAction> getAbiMoveBezierLayerMap() {
        return mAbiMoveBezierLayerMap;
    }

    /**
     * toString
     *
     * @return 主题名称，类型等
     */
    @Override
    public String toString() {
        // Covers only name, style, type, category and three flags. Resources, colors and geometry
        // are left out.
        return "ThemeInfo{" + "name=" + getName() + ", style=" + getStyleName() + ", type=" + getType() + ", category=" + getCategory() + ", isPreset=" + getPreseated() + ", isBrandCustomized=" + getBrandCustomized() + ", isAnimationable=" + getAnimationable() + "}";
    }

    /**
     * 对比主题是否相同
     *
     * @param md 主题信息
     * @return true 和当前ThemeInfo相同
     */
    public boolean isSameTheme(HwThemeInfo md) {
        // A null argument never matches.
        if (md == null) {
            return false;
        }

        // TextUtils.equals treats two nulls as equal, so infos with null names and matching style
        // and type count as the same. Id, resources and flags are not compared.
        return TextUtils.equals(this.mName, md.mName)
                && TextUtils.equals(this.mStyleName, md.mStyleName)
                && this.mType == md.mType;
    }
}
