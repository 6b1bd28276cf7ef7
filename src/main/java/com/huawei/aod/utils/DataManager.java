/*
 * Builds the list of always-on-display clock style items as one shared instance, and keeps scratch
 * state that the editing screens share. initDatas gathers items from parsed preset XML and from
 * online, festival, custom and flag-gated sources. It then puts a DIY entrance copy at the front,
 * drops long-take styles when they are not needed, and stores the result in mAllDatas. When asked,
 * it also splits that list into per-category lists, which getDatasByCategory serves. Beside this
 * it holds bitmaps, extracted color arrays, crop matrices and DIY selections, keyed by style name
 * or flag, until the revert methods null them.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.AdapterItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * Two groups of fields live here: the item lists that initDatas builds, and the per-style scratch
 * slots that callers set and read. The scratch slots are plain fields, so their values last only
 * as long as this single instance does.
 */
public class DataManager {
    /**
     * These five public keys are not read anywhere in this class; they are exposed for callers to
     * share.
     */
    public static final String KEY_STYLE_NAME = "style_name";

    public static final String KEY_IS_FROM_THEME = "is_from_theme";

    public static final String KEY_STYLE_CATEGORY = "Style_Category";

    public static final String KEY_IS_DIY_ENTRANCE = "is_diy_entrance";

    public static final String CLOCK_TYPE = "clock_type";

    /**
     * Starting value of both DiyData type fields until a caller stores a real type.
     */
    public static final int DEFAULT_SELECTED_TYPE = -1;

    private static final int DEFAULT_COLOR_INDEX = -1;

    private static final int DEFAULT_INDEX = -1;

    private static final String TAG = "DataManager";

    private static final String LANGUAGE_ZH = "zh";

    private static final String LANGUAGE_EN = "en";

    /**
     * Declared volatile so the unsynchronized first check in getInstance sees a fully built
     * instance once another thread has published it.
     */
    private static volatile DataManager sInstance;

    private AODPreferenceManager mAODPreferenceManager;

    /**
     * Replaced as a whole by initDatas, not cleared, so a list obtained earlier from getAllDatas
     * keeps the old items after a reload.
     */
    private List<AdapterItemInfo> mAllDatas = new ArrayList<>();

    /**
     * This list and the eight category lists below it are filled only by doClassify and are
     * cleared in place first. A reference returned by getDatasByCategory therefore stays the same
     * object across reloads.
     */
    private List<AdapterItemInfo> mDigitalClockDatas = new ArrayList<>();

    private List<AdapterItemInfo> mAnalogClockDatas = new ArrayList<>();

    private List<AdapterItemInfo> mArtStyleDatas = new ArrayList<>();

    private List<AdapterItemInfo> mArtSignatureDatas = new ArrayList<>();

    private List<AdapterItemInfo> mPersonalityPictureDatas = new ArrayList<>();

    private List<AdapterItemInfo> mOnlineThemeDatas = new ArrayList<>();

    private List<AdapterItemInfo> mFestivalThemeDatas = new ArrayList<>();

    private List<AdapterItemInfo> mFullScreenDatas = new ArrayList<>();

    private List<AdapterItemInfo> mInteractiveThemeDatas = new ArrayList<>();

    /**
     * Defaults to true until updatePictureWhenHandleApply changes it.
     */
    private boolean isUpdatePersonalityPicture = true;

    private Context mContext;

    /**
     * Main-style preview slots: the One fields hold the Mondrian main style and the Two fields
     * hold the Memphis one, each with a single and a dual layout; see setArtMainTemporaryBitmap.
     */
    private Bitmap mArtMainSingleBitmapOne;

    private Bitmap mArtMainSingleBitmapTwo;

    private Bitmap mArtMainDualBitmapOne;

    private Bitmap mArtMainDualBitmapTwo;

    /**
     * Twelve child-page slots, one per child style name and layout, written by
     * setArtChildTemporaryBitmap.
     */
    private Bitmap mArtChildMondrianSigleBitmapOne;

    private Bitmap mArtChildMondrianSingleBitmapTwo;

    private Bitmap mArtChildMondrianSingleBitmapThree;

    private Bitmap mArtChildMemphisSingleBitmapOne;

    private Bitmap mArtChildMemphisSingleBitmapTwo;

    private Bitmap mArtChildMemphisSingleBitmapThree;

    private Bitmap mArtChildMondrianDualBitmapOne;

    private Bitmap mArtChildMondrianDualBitmapTwo;

    private Bitmap mArtChildMondrianDualBitmapThree;

    private Bitmap mArtChildMemphisDualBitmapOne;

    private Bitmap mArtChildMemphisDualBitmapTwo;

    private Bitmap mArtChildMemphisDualBitmapThree;

    /**
     * Camera-color slots for the Mondrian child names. The six Memphis slots below follow the same
     * One/Two/Three, single/dual pattern.
     */
    private Bitmap mArtCameraColorSigleBitmapOne;

    private Bitmap mArtCameraColorSingleBitmapTwo;

    private Bitmap mArtCameraColorSingleBitmapThree;

    private Bitmap mArtCameraColorDualBitmapOne;

    private Bitmap mArtCameraColorDualBitmapTwo;

    private Bitmap mArtCameraColorDualBitmapThree;

    private Bitmap mMemphisCameraColorSigleBitmapOne;

    private Bitmap mMemphisCameraColorSingleBitmapTwo;

    private Bitmap mMemphisCameraColorSingleBitmapThree;

    private Bitmap mMemphisCameraColorDualBitmapOne;

    private Bitmap mMemphisCameraColorDualBitmapTwo;

    private Bitmap mMemphisCameraColorDualBitmapThree;

    /**
     * Three independent crop matrices. getMatrix and setMatrix choose one of them from the
     * isEntrance and isLongTake flags.
     */
    private Matrix mMatrix;

    private Matrix mEntranceMatrix;

    private Matrix mLongTakeMatrix;

    // style List修改背景图用
    private String mStyleListChangeStyleName;

    /**
     * Set together with the name and flag by changeStyleListBackgroud.
     */
    private Bitmap mStyleListChangedBitmap;

    /**
     * Boxed, so it stays null until changeStyleListBackgroud is first called.
     */
    private Boolean isStyleListChange;

    /**
     * Rewritten by every diyEntranceItemExist call: true when the personality picture file is
     * missing, false when it exists.
     */
    private boolean isFirstSetDiy = true;

    /**
     * Null before the first selection, and the empty string after revertArtChildTemporarySelected.
     */
    private String mArtChildMondrianSelected;

    private String mArtChildMemphisSelected;

    /**
     * Mondrian keeps one color array under its main name; Memphis keeps one for its main name and
     * one each for three child names.
     */
    private int[] mMondrianCameraColorDatas;

    private int[] mMemphisCameraColorDatas;

    private int[] mMemphisCameraColorDatasOnes;

    private int[] mMemphisCameraColorDatasTwos;

    private int[] mMemphisCameraColorDatasThrees;

    /**
     * Round-cake bitmaps, one per main style, set and read by the CameraColorRoundCake methods.
     */
    private Bitmap mMondrianCameraCakeBitmap;

    private Bitmap mMemphisCameraCakeBitmap;

    /**
     * Holds a private copy of the array passed to setChildStyleNames.
     */
    private String[] mChildStyleNames;

    /**
     * The regular DIY page and the DIY entrance keep separate DiyData objects, chosen by the
     * isEntrance flag in getDiyData and setDiyData.
     */
    private DiyData mDiyData;

    private DiyData mDiyEntranceData;

    /**
     * Plain flags set and read by callers; nothing in this class branches on them.
     */
    private boolean isDiyRefreshOnce = false;

    private boolean mIsApplyInLongTake = false;

    private boolean mIsApplyInInteractiveStyle = false;

    /**
     * Keeps the context given to the first getInstance call, and builds the preference manager
     * once from it.
     */
    private DataManager(Context context) {
        mContext = context;
        mAODPreferenceManager = new AODPreferenceManager(mContext);
    }

    /**
     * Long take takes precedence over entrance. With isEntrance=true and isLongTake=true,
     * mLongTakeMatrix is returned; with both false, mMatrix is returned.
     */
    public Matrix getMatrix(boolean isEntrance, boolean isLongTake) {
        if (isLongTake) {
            return mLongTakeMatrix;
        } else if (isEntrance) {
            return mEntranceMatrix;
        } else {
            return mMatrix;
        }
    }

    /**
     * Uses the same precedence as getMatrix, so the slot written is the one read back with the
     * same flags. Only the long-take assignment is logged.
     */
    public void setMatrix(Matrix matrix, boolean isEntrance, boolean isLongTake) {
        if (isLongTake) {
            mLongTakeMatrix = matrix;
            HwLog.info(TAG, " the longtakeMatrix: " + mLongTakeMatrix);
        } else if (isEntrance) {
            mEntranceMatrix = matrix;
        } else {
            mMatrix = matrix;
        }
    }

    /**
     * After this call getMatrix returns null for every flag combination until setMatrix runs
     * again.
     */
    public void revertMatrix() {
        mMatrix = null;
        mEntranceMatrix = null;
        mLongTakeMatrix = null;
    }

    /**
     * Maps each of the twelve child style names to its own slot. A null bitmap is stored and so
     * clears that slot; a null or unknown name changes nothing. Mondrian names go to the
     * mArtCameraColor fields.
     */
    public void setCameraColorTemporaryBitmap(Bitmap bitmap, String styleName) {
        if (styleName == null) {
            return;
        }
        switch (styleName) {
            case "artStyleMemphisClockOne":
                mMemphisCameraColorSigleBitmapOne = bitmap;
                break;
            case "artStyleMemphisClockTwo":
                mMemphisCameraColorSingleBitmapTwo = bitmap;
                break;
            case "artStyleMemphisClockThree":
                mMemphisCameraColorSingleBitmapThree = bitmap;
                break;
            case "artStyleMemphisClockOne_dual":
                mMemphisCameraColorDualBitmapOne = bitmap;
                break;
            case "artStyleMemphisClockTwo_dual":
                mMemphisCameraColorDualBitmapTwo = bitmap;
                break;
            case "artStyleMemphisClockThree_dual":
                mMemphisCameraColorDualBitmapThree = bitmap;
                break;
            case "artStyleMondrianClockOne":
                mArtCameraColorSigleBitmapOne = bitmap;
                break;
            case "artStyleMondrianClockTwo":
                mArtCameraColorSingleBitmapTwo = bitmap;
                break;
            case "artStyleMondrianClockThree":
                mArtCameraColorSingleBitmapThree = bitmap;
                break;
            case "artStyleMondrianClockOne_dual":
                mArtCameraColorDualBitmapOne = bitmap;
                break;
            case "artStyleMondrianClockTwo_dual":
                mArtCameraColorDualBitmapTwo = bitmap;
                break;
            case "artStyleMondrianClockThree_dual":
                mArtCameraColorDualBitmapThree = bitmap;
                break;
            default:
                break;
        }
    }

    /**
     * A null or unrecognized name falls back to the Mondrian single One slot. For example,
     * "artStyleMemphisClockFour" returns mArtCameraColorSigleBitmapOne, which may hold a bitmap
     * for a different style.
     */
    public Bitmap getCameraColorTemporaryBitmap(String styleName) {
        if (styleName == null) {
            return mArtCameraColorSigleBitmapOne;
        }
        switch (styleName) {
            case "artStyleMemphisClockOne":
                return mMemphisCameraColorSigleBitmapOne;
            case "artStyleMemphisClockTwo":
                return mMemphisCameraColorSingleBitmapTwo;
            case "artStyleMemphisClockThree":
                return mMemphisCameraColorSingleBitmapThree;
            case "artStyleMemphisClockOne_dual":
                return mMemphisCameraColorDualBitmapOne;
            case "artStyleMemphisClockTwo_dual":
                return mMemphisCameraColorDualBitmapTwo;
            case "artStyleMemphisClockThree_dual":
                return mMemphisCameraColorDualBitmapThree;
            case "artStyleMondrianClockOne":
                return mArtCameraColorSigleBitmapOne;
            case "artStyleMondrianClockTwo":
                return mArtCameraColorSingleBitmapTwo;
            case "artStyleMondrianClockThree":
                return mArtCameraColorSingleBitmapThree;
            case "artStyleMondrianClockOne_dual":
                return mArtCameraColorDualBitmapOne;
            case "artStyleMondrianClockTwo_dual":
                return mArtCameraColorDualBitmapTwo;
            case "artStyleMondrianClockThree_dual":
                return mArtCameraColorDualBitmapThree;
            default:
                return mArtCameraColorSigleBitmapOne;
        }
    }

    /**
     * Only the two main style names are accepted. A null bitmap is ignored, so these slots can
     * only be cleared through revertArtCameraColorBitmap.
     */
    public void setCameraColorRoundCakeBitmap(Bitmap bitmap, String styleName) {
        if (bitmap == null || styleName == null) {
            return;
        }
        if ("artStyleMondrianClock".equals(styleName)) {
            mMondrianCameraCakeBitmap = bitmap;
        } else if ("artStyleMemphisClock".equals(styleName)) {
            mMemphisCameraCakeBitmap = bitmap;
        } else {
            HwLog.info(TAG, "setCameraColorRoundCakeBitmap do nothing");
        }
    }

    /**
     * Returns null for a null name, for any name other than the two main styles, and for a main
     * style whose slot was never set.
     */
    public Bitmap getCameraColorRoundCakeBitmap(String styleName) {
        Bitmap bitmap = null;
        if (styleName == null) {
            return bitmap;
        }
        if ("artStyleMondrianClock".equals(styleName)) {
            bitmap = mMondrianCameraCakeBitmap;
        } else if ("artStyleMemphisClock".equals(styleName)) {
            bitmap = mMemphisCameraCakeBitmap;
        } else {
            HwLog.info(TAG, "getCameraColorRoundCakeBitmap do nothing");
        }
        return bitmap;
    }

    /**
     * Same twelve-name mapping as setCameraColorTemporaryBitmap, but into the child-page slots. A
     * null bitmap clears the matching slot.
     */
    public void setArtChildTemporaryBitmap(Bitmap bitmap, String styleName) {
        if (styleName == null) {
            return;
        }
        switch (styleName) {
            case "artStyleMemphisClockOne":
                mArtChildMemphisSingleBitmapOne = bitmap;
                break;
            case "artStyleMemphisClockTwo":
                mArtChildMemphisSingleBitmapTwo = bitmap;
                break;
            case "artStyleMemphisClockThree":
                mArtChildMemphisSingleBitmapThree = bitmap;
                break;
            case "artStyleMemphisClockOne_dual":
                mArtChildMemphisDualBitmapOne = bitmap;
                break;
            case "artStyleMemphisClockTwo_dual":
                mArtChildMemphisDualBitmapTwo = bitmap;
                break;
            case "artStyleMemphisClockThree_dual":
                mArtChildMemphisDualBitmapThree = bitmap;
                break;
            case "artStyleMondrianClockOne":
                mArtChildMondrianSigleBitmapOne = bitmap;
                break;
            case "artStyleMondrianClockTwo":
                mArtChildMondrianSingleBitmapTwo = bitmap;
                break;
            case "artStyleMondrianClockThree":
                mArtChildMondrianSingleBitmapThree = bitmap;
                break;
            case "artStyleMondrianClockOne_dual":
                mArtChildMondrianDualBitmapOne = bitmap;
                break;
            case "artStyleMondrianClockTwo_dual":
                mArtChildMondrianDualBitmapTwo = bitmap;
                break;
            case "artStyleMondrianClockThree_dual":
                mArtChildMondrianDualBitmapThree = bitmap;
                break;
            default:
                break;
        }
    }

    /**
     * Matching is by substring, so every child or dual variant counts.
     * "artStyleMemphisClockTwo_dual" becomes the Memphis selection. A name containing neither main
     * style name is ignored.
     */
    public void setArtChildTemporarySelected(String styleName) {
        if (styleName == null) {
            return;
        }
        if (styleName.contains("artStyleMondrianClock")) {
            mArtChildMondrianSelected = styleName;
        }
        if (styleName.contains("artStyleMemphisClock")) {
            mArtChildMemphisSelected = styleName;
        }
    }

    /**
     * Only an exact Memphis main style name returns the Memphis selection. Null and every other
     * name return the Mondrian selection.
     */
    public String getArtChildTemporarySelected(String mainStyle) {
        if (mainStyle == null) {
            return mArtChildMondrianSelected;
        }
        if (mainStyle.equals("artStyleMondrianClock")) {
            return mArtChildMondrianSelected;
        } else if (mainStyle.equals("artStyleMemphisClock")) {
            return mArtChildMemphisSelected;
        }
        return mArtChildMondrianSelected;
    }

    /**
     * Null or unknown names fall back to the Mondrian single One slot, as in the camera-color
     * getter.
     */
    public Bitmap getArtChildTemporaryBitmap(String styleName) {
        if (styleName == null) {
            return mArtChildMondrianSigleBitmapOne;
        }
        switch (styleName) {
            case "artStyleMemphisClockOne":
                return mArtChildMemphisSingleBitmapOne;
            case "artStyleMemphisClockTwo":
                return mArtChildMemphisSingleBitmapTwo;
            case "artStyleMemphisClockThree":
                return mArtChildMemphisSingleBitmapThree;
            case "artStyleMemphisClockOne_dual":
                return mArtChildMemphisDualBitmapOne;
            case "artStyleMemphisClockTwo_dual":
                return mArtChildMemphisDualBitmapTwo;
            case "artStyleMemphisClockThree_dual":
                return mArtChildMemphisDualBitmapThree;
            case "artStyleMondrianClockOne":
                return mArtChildMondrianSigleBitmapOne;
            case "artStyleMondrianClockTwo":
                return mArtChildMondrianSingleBitmapTwo;
            case "artStyleMondrianClockThree":
                return mArtChildMondrianSingleBitmapThree;
            case "artStyleMondrianClockOne_dual":
                return mArtChildMondrianDualBitmapOne;
            case "artStyleMondrianClockTwo_dual":
                return mArtChildMondrianDualBitmapTwo;
            case "artStyleMondrianClockThree_dual":
                return mArtChildMondrianDualBitmapThree;
            default:
                return mArtChildMondrianSigleBitmapOne;
        }
    }

    /**
     * Mondrian names write the One slots and Memphis names write the Two slots. A null bitmap or
     * name is ignored, so revertArtBitmap is the only way to clear them.
     */
    public void setArtMainTemporaryBitmap(Bitmap bitmap, String mainStyleName) {
        if (bitmap == null || mainStyleName == null) {
            return;
        }
        switch (mainStyleName) {
            case "artStyleMondrianClock":
                mArtMainSingleBitmapOne = bitmap;
                break;
            case "artStyleMondrianClock_dual":
                mArtMainDualBitmapOne = bitmap;
                break;
            case "artStyleMemphisClock":
                mArtMainSingleBitmapTwo = bitmap;
                break;
            case "artStyleMemphisClock_dual":
                mArtMainDualBitmapTwo = bitmap;
                break;
            default:
                break;
        }
    }

    /**
     * Null or an unknown name returns the Mondrian single slot.
     */
    public Bitmap getArtMainTemporaryBitmap(String mainStyleName) {
        if (mainStyleName == null) {
            return mArtMainSingleBitmapOne;
        }
        switch (mainStyleName) {
            case "artStyleMondrianClock":
                return mArtMainSingleBitmapOne;
            case "artStyleMondrianClock_dual":
                return mArtMainDualBitmapOne;
            case "artStyleMemphisClock":
                return mArtMainSingleBitmapTwo;
            case "artStyleMemphisClock_dual":
                return mArtMainDualBitmapTwo;
            default:
                return mArtMainSingleBitmapOne;
        }
    }

    /**
     * Returns the live list, not a copy. The next initDatas replaces the field with a new list, so
     * callers should fetch it again after a reload.
     */
    public List<AdapterItemInfo> getAllDatas() {
        return mAllDatas;
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null. Only the
     * first caller's context is used; later context arguments are ignored.
     */
    public static DataManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DataManager.class) {
                if (sInstance == null) {
                    sInstance = new DataManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Most categories return the stored list directly. Category 2 is computed on each call by
     * getArtStyleDatas and may be a fresh filtered list. Category 6 and any unlisted value fall
     * back to the personality picture list; for example, 6 and 42 both return
     * mPersonalityPictureDatas.
     */
    public List<AdapterItemInfo> getDatasByCategory(int category) {
        switch (category) {
            case 1:
                return mArtStyleDatas;
            case 2:
                return getArtStyleDatas();
            case 3:
                return mAnalogClockDatas;
            case 4:
                return mDigitalClockDatas;
            case 5:
                return mPersonalityPictureDatas;
            case 7:
                return mOnlineThemeDatas;
            case 8:
                return mFestivalThemeDatas;
            case 9:
                return mFullScreenDatas;
            case 10:
                return mInteractiveThemeDatas;
            default:
                return mPersonalityPictureDatas;
        }
    }

    /**
     * Filters the category 2 items by the device locale. For any language other than English or
     * Chinese, the result keeps only the items whose type matches the chosen theme or is 108 or
     * 109.
     */
    private List<AdapterItemInfo> getArtStyleDatas() {
        String language = Locale.getDefault().getLanguage();
        if (!LANGUAGE_EN.equals(language) && !LANGUAGE_ZH.equals(language)) {
            List<AdapterItemInfo> result = new ArrayList<>();
            // The chosen theme is read through GlobalContext, not mContext. An item's type is
            // compared with this value on every call, so changing the chosen theme changes the
            // result.
            int selectedType = ThemeParserUtils.getChosenThemeInfo(GlobalContext.getContext()).getType();
            for (AdapterItemInfo datas : mArtSignatureDatas) {
                int type = datas.getHwThemeInfo().getType();
                // Example: with selected type 105 and item types [105, 108, 110], the result keeps
                // 105 by this check and 108 by the next one, and drops 110.
                if (type == selectedType) {
                    result.add(datas);
                    continue;
                }
                if (type == 108 || type == 109) {
                    result.add(datas);
                }
            }
            HwLog.info(TAG, "getArtStyleDatas selectedType " + selectedType
                    + ", show data size " + result.size() + ", origin data size " + mArtSignatureDatas.size()
                    + ", language " + language);
            return result;
        } else {
            HwLog.info(TAG, "getArtStyleDatas size " + mArtSignatureDatas.size());
            // For English or Chinese, the stored list itself is returned, so changes made by the
            // caller affect the stored list.
            return mArtSignatureDatas;
        }
    }

    /**
     * initialize datas
     *
     * @param isClassifyDatas is classify datas
     */
    public void initDatas(boolean isClassifyDatas) {
        // The order of the steps matters. Sources are appended first, then the DIY entrance is
        // prepended by searching the whole list, and long-take items are filtered last.
        // Classification runs only after mAllDatas holds the final list.
        HwLog.info(TAG, "initDatas begin");
        List<AdapterItemInfo> datas = new ArrayList<>();
        addItemsFromXml(datas);
        // The preset fallback runs only when the XML produced no items at all. It adds the online
        // entry itself, because addItemsFromXml adds it only when its list is not empty.
        if (datas.size() == 0) {
            addPresetItems(datas);
        }
        // Online-applied, festival and custom items each add at most one entry, appended after the
        // presets in this order.
        applyOnlineItem(datas);
        applyFestivalItem(datas);
        addVmallCustomItemFromXml(datas);
        if (CommonUtils.getMdmEnableFlag(mContext)) {
            addMdmCustomItemFromXml(datas);
        }

        // Runs after every source is added, so it can find a personality picture clock item from
        // any of them and put its copy at index 0.
        addDiyEntranceItem(datas);

        // When long take is not needed, the list is rebuilt without long-take themes, including
        // any entrance copy that matches. Otherwise the long-take resources are decoded here.
        if (!LongTakeUtils.isNeedLongTake(mContext)) {
            List<AdapterItemInfo> datasFiltered = new ArrayList<>();
            datas.forEach(datasItem -> {
                if (!LongTakeUtils.isLongTakeTheme(datasItem.getHwThemeInfo())) {
                    datasFiltered.add(datasItem);
                }
            });
            datas = datasFiltered;
        } else {
            LongTakeUtils.decodeResourceForLongTake();
        }

        mAllDatas = datas;

        SerializeUtil.deSerialize(false, true);

        // With isClassifyDatas false, the category lists keep their previous contents and may no
        // longer match the new mAllDatas.
        if (isClassifyDatas) {
            doClassify(datas);
        }
        HwLog.info(TAG, "initDatas end");
    }

    /**
     * Adds one item at the end when ThemeParserUtils returns a theme; otherwise the list is left
     * unchanged.
     */
    private void addMdmCustomItemFromXml(List<AdapterItemInfo> datas) {
        if (datas == null) {
            return;
        }
        Optional<HwThemeInfo> themeInfo = ThemeParserUtils.getMdmThemeInfo(mContext);
        if (!themeInfo.isPresent()) {
            return;
        }
        AdapterItemInfo stylesItem = new AdapterItemInfo(false, false, themeInfo.get());
        datas.add(stylesItem);
    }

    /**
     * Decides from whether the personality picture file exists on disk, and records the answer in
     * isFirstSetDiy as a side effect.
     */
    public boolean diyEntranceItemExist() {
        // 判断个性图片是否存在，不存在返回false
        String personalityPicPath = SerializeUtil.getPersonalityPicPath(GlobalContext.getContext());
        boolean isFileExists = new File(personalityPicPath).exists();
        if (!isFileExists) {
            HwLog.warn(TAG, "user not set diy, don't need another entrance");
            isFirstSetDiy = true;
            return false;
        }
        isFirstSetDiy = false;
        return true;
    }

    /**
     * return first set diy flag
     *
     * @return isFirstSetDiy
     */
    public boolean getFisrtSetDiyFlag() {
        // Reflects only the last diyEntranceItemExist call; it is true before any call.
        return isFirstSetDiy;
    }

    /**
     * set diy refresh once flag
     *
     * @param isDiyRefreshedOnce isDiyRefreshedOnce
     */
    public void refreshDiyOnce(boolean isDiyRefreshedOnce) {
        isDiyRefreshOnce = isDiyRefreshedOnce;
    }

    /**
     * return diy refresh once flag
     *
     * @return isDiyRefreshOnce
     */
    public boolean getRefreshDiyOnce() {
        return isDiyRefreshOnce;
    }

    /**
     * Walks the list and stops at the first item that can be cloned into an entrance. An item
     * whose clone fails is skipped and the search goes on. Nothing is added when the picture file
     * is missing or no personality picture clock item exists.
     */
    private void addDiyEntranceItem(final List<AdapterItemInfo> datas) {
        if (!diyEntranceItemExist()) {
            return;
        }
        AdapterItemInfo itemInfo = null;
        HwThemeInfo themeInfo;
        for (int i = 0, size = datas.size(); i < size; i++) {
            themeInfo = datas.get(i).getHwThemeInfo();
            itemInfo = clonePersonalityPictureClockThemeInfo(themeInfo);
            if (itemInfo != null) {
                break;
            }
        }
        if (itemInfo == null) {
            return;
        }
        datas.add(0, itemInfo);
    }

    /**
     * Returns null unless the style is personalityPictureClock or if cloning throws. Otherwise it
     * returns a copy whose type comes from DiyUtils' entrance mapping, with white font and time
     * colors, battery and date shown, and animation off.
     */
    private AdapterItemInfo clonePersonalityPictureClockThemeInfo(HwThemeInfo hwThemeInfo) {
        final String TAG_PERSONALITY_PICTURE_CLOCK = "personalityPictureClock";
        AdapterItemInfo itemInfo = null;
        if (TAG_PERSONALITY_PICTURE_CLOCK.equals(hwThemeInfo.getStyleName())) {
            ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
            try {
                Object cloneObject = hwThemeInfo.clone();
                if (cloneObject instanceof HwThemeInfo) {
                    HwThemeInfo hwThemeInfoNew = (HwThemeInfo) cloneObject;

                    // 入口类型由diy类型转换而来
                    int type = DiyUtils.getDiyEntranceTypeFromDiy(hwThemeInfo.getType());
                    hwThemeInfoNew.setType(type);

                    // The copy gets its own new ThemeInfoExtra, which carries over only the child
                    // style name. This assumes the source item has an extra, since its child style
                    // name is read here.
                    ThemeInfoExtra themeInfoExtraNew = new ThemeInfoExtra();
                    themeInfoExtraNew.setChildStyleName(themeInfoExtra.getChildStyleName());
                    hwThemeInfoNew.setInfoExtra(themeInfoExtraNew);
                    hwThemeInfoNew.setAnimationable(false);
                    hwThemeInfoNew.setFontColor(Color.WHITE);
                    hwThemeInfoNew.setTimeColor(Color.WHITE);
                    hwThemeInfoNew.setShowBattery(true);
                    hwThemeInfoNew.setShowDate(true);

                    HwLog.warn(TAG, "addDiyEntranceItem type " + hwThemeInfoNew.getType());
                    itemInfo = new AdapterItemInfo(false, false, hwThemeInfoNew);
                }
            } catch (CloneNotSupportedException e) {
                HwLog.warn(TAG, "add diy entrance info error");
            }
        }
        return itemInfo;
    }

    /**
     * Clears the previous contents first, so repeated calls do not duplicate items, then appends
     * in list order. The same AdapterItemInfo objects end up in both mAllDatas and a category
     * list, so changing one item shows in both.
     */
    private void doClassify(final List<AdapterItemInfo> datas) {
        clearLegacyData();

        for (AdapterItemInfo data : datas) {
            int category = data.getHwThemeInfo().getCategory();
            switch (category) {
                case 1:
                    mArtStyleDatas.add(data);
                    break;
                case 2:
                    mArtSignatureDatas.add(data);
                    break;
                case 4:
                    mDigitalClockDatas.add(data);
                    break;
                case 3:
                    mAnalogClockDatas.add(data);
                    break;
                case 5:
                    mPersonalityPictureDatas.add(data);
                    break;
                case 7:
                    // Re-read for each category 7 item. The item is kept only while the chosen
                    // style is onlineClock and no festival name is stored under "festival_name",
                    // so a stored festival name hides the online item.
                    String styleName = ThemeParserUtils.getStyleNameChosen(mContext);
                    String showFestivalName =
                            AodPreferenceManager.getInstance(mContext).getThemeSharePreferences(mContext)
                                    .getString("festival_name", "");
                    if ("onlineClock".equals(styleName) && TextUtils.isEmpty(showFestivalName)) {
                        mOnlineThemeDatas.add(data);
                    }
                    break;
                case 8:
                    HwThemeInfo hwThemeInfo = data.getHwThemeInfo();
                    // All four conditions must hold: festival display supported, switch state 1,
                    // style onlineClock and a non-empty festival name. Otherwise the item stays
                    // only in mAllDatas.
                    if (FestivalUtils.isSupportFestivalDisplay(mContext)
                            && mAODPreferenceManager.getFestivalSwitchState() == 1
                            && "onlineClock".equals(hwThemeInfo.getStyleName())
                            && !TextUtils.isEmpty(hwThemeInfo.getFestivalName())) {
                        mFestivalThemeDatas.add(data);
                    }
                    break;
                case 9:
                    mFullScreenDatas.add(data);
                    break;
                case 10:
                    mInteractiveThemeDatas.add(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears in place rather than reassigning, which keeps earlier references from
     * getDatasByCategory valid.
     */
    private void clearLegacyData() {
        mArtStyleDatas.clear();
        mArtSignatureDatas.clear();
        mDigitalClockDatas.clear();
        mAnalogClockDatas.clear();
        mPersonalityPictureDatas.clear();
        mOnlineThemeDatas.clear();
        mFestivalThemeDatas.clear();
        mFullScreenDatas.clear();
        mInteractiveThemeDatas.clear();
    }

    /**
     * Used only when the XML gave nothing: an online entry when supported, followed by the color
     * digital clock.
     */
    private void addPresetItems(List<AdapterItemInfo> datas) {
        // add OnlineEntry
        addOnlineEntry(datas);
        // add DigitalClock
        HwThemeInfo digitalClock = ThemeParserUtils.getColorDigitalStyle();
        AdapterItemInfo stylesItem = new AdapterItemInfo(false, false, digitalClock);
        datas.add(stylesItem);
    }

    /**
     * Returns without adding anything, not even the online entry, when the preset list is null or
     * empty. A non-empty list puts the online entry first.
     */
    private void addItemsFromXml(List<AdapterItemInfo> datas) {
        List<HwThemeInfo> list = ThemeParserUtils.getPresetThemeInfos(mContext);
        if (list == null || list.size() == 0) {
            return;
        }
        HwLog.info(TAG, "preset theme info list size: " + list.size());

        addOnlineEntry(datas);
        for (int i = 0, len = list.size(); i < len; i++) {
            String styleName = list.get(i).getStyleName();
            // This style is diverted to addPorscheEntry and never reaches the checks below. That
            // helper adds it only on matching products and types.
            if ("porscheClock".equals(styleName)) {
                addPorscheEntry(datas, list.get(i));
                continue;
            }
            // Skips brand-customized items whose drawable BitmapUtils reports as destroyed.
            if (isFailDrawableDestroyCheck(list.get(i))) {
                continue;
            }
            // For these three styles the background and foreground types are set to 1 on the
            // parsed HwThemeInfo itself, before it is wrapped.
            if ("chinaBirdClock".equals(styleName)
                    || "chinaFishClock".equals(styleName)
                    || "chinaButterflyClock".equals(styleName)) {
                list.get(i).setBgType(1);
                list.get(i).setFgType(1);
            }
            AdapterItemInfo stylesItem = new AdapterItemInfo(false, false, list.get(i));
            datas.add(stylesItem);
        }
    }

    /**
     * Adds nothing when the parser returns null.
     */
    private void addVmallCustomItemFromXml(List<AdapterItemInfo> datas) {
        HwThemeInfo themeInfo = ThemeParserUtils.getVmallThemeInfo(mContext);
        if (themeInfo == null) {
            return;
        }
        AdapterItemInfo stylesItem = new AdapterItemInfo(false, false, themeInfo);
        datas.add(stylesItem);
    }

    /**
     * Only brand-customized items are checked. Every other item returns false here and is kept.
     */
    private boolean isFailDrawableDestroyCheck(HwThemeInfo hwThemeInfo) {
        if (hwThemeInfo.getBrandCustomized()) {
            return BitmapUtils.isDrawableDestroyed(mContext, hwThemeInfo);
        }
        return false;
    }

    private void addOnlineEntry(List<AdapterItemInfo> datas) {
        if (CommonUtils.isSupportOnlineAod(mContext)) {
            datas.add(createOnlineStyleAdapterItemInfo());
        }
    }

    /**
     * Adds the item only when both the product check and the type check pass; otherwise it is
     * dropped without a log.
     */
    private void addPorscheEntry(List<AdapterItemInfo> datas, HwThemeInfo themeInfo) {
        if (CoverCfg.isPorscheOrUdProduct()) {
            if (UiUtils.isPorscheStyle(themeInfo.getType())) {
                datas.add(new AdapterItemInfo(false, false, themeInfo));
            }
        }
    }

    /**
     * Adds nothing when createOnlineApplyAdapterItemInfo returns null.
     */
    private void applyOnlineItem(List<AdapterItemInfo> datas) {
        AdapterItemInfo adapterItemInfo = createOnlineApplyAdapterItemInfo();
        if (adapterItemInfo != null) {
            datas.add(adapterItemInfo);
        }
    }

    private void applyFestivalItem(List<AdapterItemInfo> datas) {
        AdapterItemInfo festivalItemInfo = createFestivalApplyAdapterItemInfo();
        if (festivalItemInfo != null) {
            datas.add(festivalItemInfo);
        }
    }

    /**
     * Returns null when festival display is unsupported or no festival theme is current.
     */
    private AdapterItemInfo createFestivalApplyAdapterItemInfo() {
        if (!FestivalUtils.isSupportFestivalDisplay(mContext)) {
            return null;
        }
        HwThemeInfo hwThemeInfo = FestivalStateManager.getInstance(mContext).getCurrentFestivalThemeInfo();

        if (hwThemeInfo != null) {
            return new AdapterItemInfo(false, false, hwThemeInfo);
        }

        return null;
    }

    /**
     * Builds a placeholder item with style name "onlineEntry", not taken from any parsed theme,
     * and marked as not preset.
     */
    private AdapterItemInfo createOnlineStyleAdapterItemInfo() {
        HwThemeInfo hwThemeInfo = new HwThemeInfo();
        hwThemeInfo.setName("OnlineDefaultClock");
        hwThemeInfo.setPreseated(false);
        hwThemeInfo.setStyleName("onlineEntry");
        return new AdapterItemInfo(false, false, hwThemeInfo);
    }

    /**
     * Re-parses the stored theme style first so the list is current. The loop keeps only the last
     * element's wrapper. For a list of three themes, only the third becomes an item; an empty or
     * null list gives null.
     */
    private AdapterItemInfo createOnlineApplyAdapterItemInfo() {
        AodPreferenceManager.getInstance(mContext).parseOnThemeStyle(false);
        List<HwThemeInfo> hwThemeInfos = AodPreferenceManager.getInstance(mContext).getHwThemeInfoList();
        if (hwThemeInfos != null && hwThemeInfos.size() > 0) {
            AdapterItemInfo adapterItemInfo = null;
            for (HwThemeInfo hwThemeInfo : hwThemeInfos) {
                adapterItemInfo = new AdapterItemInfo(false, false, hwThemeInfo);
            }
            return adapterItemInfo;
        }
        return null;
    }

    /**
     * remove online clock
     */
    public void removeOnlineApplyItem() {
        // Removes only the first category 7 item from mAllDatas and clears the online list. The
        // other category lists are left as they are.
        if (mAllDatas == null) {
            return;
        }
        int onlineClockIndex = -1;
        for (AdapterItemInfo adapterItemInfo : mAllDatas) {
            if (adapterItemInfo.getHwThemeInfo().getCategory() == 7) {
                // indexOf looks the item up by equality, so the index it returns is the first
                // entry equal to this item.
                onlineClockIndex = mAllDatas.indexOf(adapterItemInfo);
                break;
            }
        }
        if (onlineClockIndex >= 0) {
            mAllDatas.remove(onlineClockIndex);
            mOnlineThemeDatas.clear();
        }
    }

    /**
     * festival data match setting state
     *
     * @return data match right or wrong.
     */
    public boolean isFestivalDataMatch() {
        // Both names start empty, so when there are no festival items and no current festival, the
        // result is true.
        String showFestivalName = "";
        String currentFestivalName = "";
        if (mFestivalThemeDatas != null && !mFestivalThemeDatas.isEmpty()) {
            for (AdapterItemInfo adapterItemInfo : mFestivalThemeDatas) {
                HwThemeInfo hwThemeInfo = adapterItemInfo.getHwThemeInfo();
                String styleName = hwThemeInfo.getStyleName();
                String festivalName = hwThemeInfo.getFestivalName();
                if ("onlineClock".equals(styleName) && !TextUtils.isEmpty(festivalName)) {
                    showFestivalName = festivalName;
                    break;
                }
            }
        }

        // The current festival name is read only while festival display is supported and the
        // switch state is 1; otherwise it stays empty.
        if (FestivalUtils.isSupportFestivalDisplay(mContext)
                && mAODPreferenceManager.getFestivalSwitchState() == 1) {
            HwThemeInfo hwThemeInfo = FestivalStateManager.getInstance(mContext).getCurrentFestivalThemeInfo();
            if (hwThemeInfo != null) {
                currentFestivalName = hwThemeInfo.getFestivalName();
            }
        }
        // Example: the festival list shows "X" but the switch is off, so "X" is compared with ""
        // and the result is false. If the current theme's festival name is null, equals also
        // returns false.
        return showFestivalName.equals(currentFestivalName);
    }

    /**
     * Revert data for art detail activity when not saving.
     */
    public void revertArtBitmap() {
        // Clears only the four main-style slots. Child and camera-color slots need their own
        // revert methods.
        mArtMainSingleBitmapOne = null;
        mArtMainSingleBitmapTwo = null;
        mArtMainDualBitmapOne = null;
        mArtMainDualBitmapTwo = null;
    }

    /**
     * Revert data for art child page activity when not saving.
     */
    public void revertArtChildBitmap() {
        // Clears all twelve child-page slots, Mondrian and Memphis, single and dual.
        mArtChildMondrianSigleBitmapOne = null;
        mArtChildMondrianSingleBitmapTwo = null;
        mArtChildMondrianSingleBitmapThree = null;
        mArtChildMondrianDualBitmapOne = null;
        mArtChildMondrianDualBitmapTwo = null;
        mArtChildMondrianDualBitmapThree = null;

        mArtChildMemphisSingleBitmapOne = null;
        mArtChildMemphisSingleBitmapTwo = null;
        mArtChildMemphisSingleBitmapThree = null;
        mArtChildMemphisDualBitmapOne = null;
        mArtChildMemphisDualBitmapTwo = null;
        mArtChildMemphisDualBitmapThree = null;
    }

    /**
     * Revert art camera color bitmap.
     */
    public void revertArtCameraColorBitmap() {
        // Clears the twelve camera-color slots and also both round-cake bitmaps.
        mArtCameraColorDualBitmapThree = null;
        mArtCameraColorDualBitmapTwo = null;
        mArtCameraColorDualBitmapOne = null;
        mArtCameraColorSingleBitmapThree = null;
        mArtCameraColorSingleBitmapTwo = null;
        mArtCameraColorSigleBitmapOne = null;

        mMemphisCameraColorDualBitmapThree = null;
        mMemphisCameraColorDualBitmapTwo = null;
        mMemphisCameraColorDualBitmapOne = null;
        mMemphisCameraColorSingleBitmapThree = null;
        mMemphisCameraColorSingleBitmapTwo = null;
        mMemphisCameraColorSigleBitmapOne = null;
        mMondrianCameraCakeBitmap = null;
        mMemphisCameraCakeBitmap = null;
    }

    /**
     * Revert art camera color datas.
     */
    public void revertCameraColorDates() {
        // After this, getCameraColors returns null for every style name until
        // setCameraExtractColors runs again.
        mMondrianCameraColorDatas = null;
        mMemphisCameraColorDatas = null;
        mMemphisCameraColorDatasOnes = null;
        mMemphisCameraColorDatasTwos = null;
        mMemphisCameraColorDatasThrees = null;
    }

    /**
     * Revert art child selected.
     */
    public void revertArtChildTemporarySelected() {
        // Sets the selections to the empty string, not null, so getArtChildTemporarySelected then
        // returns "".
        mArtChildMemphisSelected = "";
        mArtChildMondrianSelected = "";
    }

    /**
     * Revert data for diy activity when not saving.
     */
    public void revertDiyBitmap() {
        // Clears both the regular and the entrance DiyData.
        mDiyData = null;
        mDiyEntranceData = null;
    }

    // 取色序列
    public void setCameraExtractColors(int length, int[] intArray, String styleName) {
        // An empty or null name is logged and ignored. Names other than the five listed fall to
        // the default branch and are dropped.
        if (TextUtils.isEmpty(styleName)) {
            HwLog.error(TAG, "setCameraExtractColors get null param");
            return;
        }
        switch (styleName) {
            case "artStyleMondrianClock":
                // Copies the first length values into a new array owned by this class. For
                // example, length 3 from a five-element array keeps elements 0 to 2. A source
                // shorter than length makes System.arraycopy throw.
                mMondrianCameraColorDatas = new int[length];
                System.arraycopy(intArray, 0, mMondrianCameraColorDatas, 0, length);
                break;
            case "artStyleMemphisClock":
                mMemphisCameraColorDatas = new int[length];
                System.arraycopy(intArray, 0, mMemphisCameraColorDatas, 0, length);
                break;
            case "artStyleMemphisClockOne":
                mMemphisCameraColorDatasOnes = new int[length];
                System.arraycopy(intArray, 0, mMemphisCameraColorDatasOnes, 0, length);
                break;
            case "artStyleMemphisClockTwo":
                mMemphisCameraColorDatasTwos = new int[length];
                System.arraycopy(intArray, 0, mMemphisCameraColorDatasTwos, 0, length);
                break;
            case "artStyleMemphisClockThree":
                mMemphisCameraColorDatasThrees = new int[length];
                System.arraycopy(intArray, 0, mMemphisCameraColorDatasThrees, 0, length);
                break;
            default:
                break;
        }
    }

    /**
     * Returns a clone, so callers cannot change the stored colors. Null is returned for an empty
     * name, an unknown name, or a style with no stored array.
     */
    public int[] getCameraColors(String styleName) {
        if (TextUtils.isEmpty(styleName)) {
            return null;
        }
        int[] intArray;
        switch (styleName) {
            case "artStyleMondrianClock":
                if (mMondrianCameraColorDatas == null) {
                    return null;
                }
                intArray = mMondrianCameraColorDatas.clone();
                break;
            case "artStyleMemphisClock":
                if (mMemphisCameraColorDatas == null) {
                    return null;
                }
                intArray = mMemphisCameraColorDatas.clone();
                break;
            case "artStyleMemphisClockOne":
                if (mMemphisCameraColorDatasOnes == null) {
                    return null;
                }
                intArray = mMemphisCameraColorDatasOnes.clone();
                break;
            case "artStyleMemphisClockTwo":
                if (mMemphisCameraColorDatasTwos == null) {
                    return null;
                }
                intArray = mMemphisCameraColorDatasTwos.clone();
                break;
            case "artStyleMemphisClockThree":
                if (mMemphisCameraColorDatasThrees == null) {
                    return null;
                }
                intArray = mMemphisCameraColorDatasThrees.clone();
                break;
            default:
                return null;
        }
        return intArray;
    }

    /**
     * set changed style from styleList
     *
     * @param isChanged isChanged
     * @param styleName styleName
     * @param bitmap    bitmap
     */
    public void changeStyleListBackgroud(Boolean isChanged, String styleName, Bitmap bitmap) {
        // Each call overwrites the flag, name and bitmap together, so the three always come from
        // the same call.
        HwLog.info(TAG, "changeStyleListBackgroud isChange=" + isChanged + ", styleName=" + styleName);
        isStyleListChange = isChanged;
        mStyleListChangeStyleName = styleName;
        mStyleListChangedBitmap = bitmap;
    }

    /**
     * return change style status
     *
     * @return isStyleListChange
     */
    public Boolean getIsStyleListChange() {
        // Returns null until the first changeStyleListBackgroud call, so unboxing it directly
        // would throw.
        return isStyleListChange;
    }

    /**
     * return change style bitmap
     *
     * @return mStyleListChangedBitmap
     */
    public Bitmap getStyleListChangeBitmap() {
        return mStyleListChangedBitmap;
    }

    /**
     * return change style name
     *
     * @return mStyleListChangeStyleName
     */
    public String getStyleListChangeStyleName() {
        return mStyleListChangeStyleName;
    }

    /**
     * set child styles when enter mainstyle
     *
     * @param childStyleName childStyleName
     */
    public void setChildStyleNames(String[] childStyleName) {
        // Copies element by element so later changes to the caller's array do not reach the stored
        // names. A null argument throws on the length read.
        mChildStyleNames = new String[childStyleName.length];
        for (int i = 0; i < childStyleName.length; i++) {
            mChildStyleNames[i] = childStyleName[i];
        }
    }

    /**
     * return child style name string array
     *
     * @return mChildStyleNames
     */
    public String[] getChildStyleNames() {
        if (mChildStyleNames == null) {
            return null;
        }
        // A clone is returned for the same reason the setter copies.
        return mChildStyleNames.clone();
    }

    /**
     * Stores the flag as given; it starts out true.
     */
    public void updatePictureWhenHandleApply(boolean isUpdatePersonalityPicture) {
        this.isUpdatePersonalityPicture = isUpdatePersonalityPicture;
    }

    public boolean isUpdatePictureWhenHandleApply() {
        return this.isUpdatePersonalityPicture;
    }

    /**
     * get theme info data for long take
     *
     * @return theme info
     */
    public Optional<HwThemeInfo> getLongTakeThemeInfo() {
        // Returns the first personality picture item with style longTakeClock, or empty if there
        // is none or the list is empty. Each item it looks at is logged.
        if (mPersonalityPictureDatas == null || mPersonalityPictureDatas.size() == 0) {
            return Optional.empty();
        }
        HwThemeInfo hwThemeInfo = null;
        for (int i = 0, len = mPersonalityPictureDatas.size(); i < len; i++) {
            HwThemeInfo themeInfo = mPersonalityPictureDatas.get(i).getHwThemeInfo();
            HwLog.info(TAG, "getLongTakeThemeInfo hwThemeInfo = " + themeInfo);
            if ("longTakeClock".equals(
                    themeInfo.getStyleName())) {
                hwThemeInfo = themeInfo;
                break;
            }
        }
        return Optional.ofNullable(hwThemeInfo);
    }

    /**
     * get theme info data for watch style
     *
     * @return theme info
     */
    public Optional<HwThemeInfo> getWatchThemeInfo() {
        // Searches the interactive list for the first watchYouInteractClock style.
        if (mInteractiveThemeDatas == null || mInteractiveThemeDatas.size() == 0) {
            return Optional.empty();
        }
        HwThemeInfo hwThemeInfo = null;
        for (int i = 0, len = mInteractiveThemeDatas.size(); i < len; i++) {
            HwThemeInfo themeInfo = mInteractiveThemeDatas.get(i).getHwThemeInfo();
            if ("watchYouInteractClock".equals(
                    themeInfo.getStyleName())) {
                hwThemeInfo = themeInfo;
                break;
            }
        }
        return Optional.ofNullable(hwThemeInfo);
    }

    /**
     * get theme info data for sausage style
     *
     * @return theme info
     */
    public Optional<HwThemeInfo> getSausageThemeInfo() {
        // Same search as getWatchThemeInfo, for the sausageMouthSadWatchYouInteractClock style.
        if (mInteractiveThemeDatas == null || mInteractiveThemeDatas.size() == 0) {
            return Optional.empty();
        }
        HwThemeInfo hwThemeInfo = null;
        for (int i = 0, len = mInteractiveThemeDatas.size(); i < len; i++) {
            HwThemeInfo themeInfo = mInteractiveThemeDatas.get(i).getHwThemeInfo();
            if ("sausageMouthSadWatchYouInteractClock".equals(
                    themeInfo.getStyleName())) {
                hwThemeInfo = themeInfo;
                break;
            }
        }
        return Optional.ofNullable(hwThemeInfo);
    }

    /**
     * get theme info data for diy page
     *
     * @param isEntrance if entrance
     * @return theme info
     */
    public Optional<HwThemeInfo> getDiyThemeInfo(boolean isEntrance) {
        // Among personality picture clock items, takes the first with an entrance type when
        // isEntrance is true, or the first with a second DIY type when it is false.
        if (mPersonalityPictureDatas == null || mPersonalityPictureDatas.size() == 0) {
            return Optional.empty();
        }
        HwThemeInfo hwThemeInfo = null;
        for (int i = 0, len = mPersonalityPictureDatas.size(); i < len; i++) {
            HwThemeInfo themeInfo = mPersonalityPictureDatas.get(i).getHwThemeInfo();
            HwLog.info(TAG, "getDiyThemeInfo hwThemeInfo = " + themeInfo);
            if ("personalityPictureClock".equals(
                    themeInfo.getStyleName())) {
                // && binds tighter than ||, so this reads (isEntrance and entrance type) or (not
                // isEntrance and second type), and the flag chooses which type test applies.
                if (isEntrance && DiyUtils.isDiyEntrance(themeInfo.getType())
                        || (!isEntrance && DiyUtils.isDiySecond(themeInfo.getType()))) {
                    hwThemeInfo = themeInfo;
                    break;
                }
            }
        }
        return Optional.ofNullable(hwThemeInfo);
    }

    /**
     * get diy theme data
     *
     * @return diy theme data
     */
    public HwThemeInfo getDiyTypeDatas() {
        // Returns the first item with a second DIY type, or null when there is none. On the way it
        // refreshes the entrance at slot 0 from that item.
        if (mPersonalityPictureDatas == null || mPersonalityPictureDatas.size() == 0) {
            return null;
        }
        HwThemeInfo hwThemeInfo = null;
        HwLog.info(TAG, "getDiyThemeInfo hwThemeInfo size =" + mPersonalityPictureDatas.size());
        Iterator<AdapterItemInfo> iterator = mPersonalityPictureDatas.iterator();
        while (iterator.hasNext()) {
            HwThemeInfo themeInfo = iterator.next().getHwThemeInfo();
            if (themeInfo != null && DiyUtils.isDiySecond(themeInfo.getType())) {
                hwThemeInfo = themeInfo;
                HwLog.info(TAG, "getDiyThemeInfo hwThemeInfo = " + hwThemeInfo);
                // Cloning gives null when this item's style is not personalityPictureClock or
                // clone throws. In that case the item is returned without touching slot 0.
                AdapterItemInfo itemInfo = clonePersonalityPictureClockThemeInfo(hwThemeInfo);
                if (itemInfo == null) {
                    HwLog.warn(TAG, "getDiyThemeInfo can not clone PictureClock.");
                    return hwThemeInfo;
                }
                // The replacement starts unselected and unconfirmed, whatever state the old
                // entrance item had.
                itemInfo.setIsSelected(false);
                itemInfo.setIsConfirmed(false);
                // Overwrites slot 0, when it holds the entrance, with a fresh unselected and
                // unconfirmed copy built from the DIY item. If cloning fails or there is no
                // entrance, the list is left as it was.
                HwThemeInfo entranceThemeInfo = mPersonalityPictureDatas.get(0).getHwThemeInfo();
                if (entranceThemeInfo != null && DiyUtils.isDiyEntrance(entranceThemeInfo.getType())) {
                    // Only the category list slot is replaced. mAllDatas still holds the previous
                    // entrance object.
                    mPersonalityPictureDatas.set(0, itemInfo);
                }
                break;
            }
        }
        return hwThemeInfo;
    }

    /**
     * reset diy entrance
     */
    public void resetDiyEntrance() {
        // Does nothing unless CommonUtils.SUPPORT_DIY_STYLE is set.
        if (!CommonUtils.SUPPORT_DIY_STYLE) {
            HwLog.warn(TAG, "resetDiyEntrance not support diy style, return.");
            return;
        }
        // Works only on slot 0, where initDatas puts the entrance and classification keeps list
        // order. It returns when the list is empty or slot 0 is null.
        if (mPersonalityPictureDatas.isEmpty() || mPersonalityPictureDatas.get(0) == null) {
            return;
        }
        HwThemeInfo hwThemeInfo = mPersonalityPictureDatas.get(0).getHwThemeInfo();
        if (hwThemeInfo != null && DiyUtils.isDiyEntrance(hwThemeInfo.getType())) {
            // Changes the entrance's HwThemeInfo in place. Because classification shares item
            // objects, the change also shows through mAllDatas unless getDiyTypeDatas has replaced
            // slot 0.
            hwThemeInfo.setFontColor(Color.WHITE);
            hwThemeInfo.setTimeColor(Color.WHITE);
            hwThemeInfo.setShowBattery(true);
            hwThemeInfo.setShowDate(true);
            hwThemeInfo.setAnimationable(false);
            ThemeInfoExtra themeInfoExtra = hwThemeInfo.getInfoExtra();
            if (themeInfoExtra != null) {
                themeInfoExtra.setUserSetPicture(false);
                themeInfoExtra.setShowDateAndTime(true);
                themeInfoExtra.setShowBatteryAndNotification(true);
                themeInfoExtra.setFontColor(Color.WHITE);
            }
            // The type is reset after the display fields, and only when resetDiyEntranceType finds
            // that its conditions hold.
            resetDiyEntranceType(hwThemeInfo);
        }
    }

    private void resetDiyEntranceType(HwThemeInfo entranceHwThemeInfo) {
        // Needs a second item to compare against; with one item or none, the entrance type is
        // kept.
        if (mPersonalityPictureDatas.size() <= 1) {
            return;
        }
        HwThemeInfo diyHwThemeInfo = mPersonalityPictureDatas.get(1).getHwThemeInfo();
        // When slot 1 exists and is not a personality picture clock, the entrance goes back to
        // type 17 and child style personalityPictureClockOne. When slot 1 is one, the current type
        // is kept.
        if (diyHwThemeInfo != null && !"personalityPictureClock".equals(
                diyHwThemeInfo.getStyleName())) {
            // 置回Entrance type
            entranceHwThemeInfo.setType(17);
            ThemeInfoExtra themeInfoExtra = entranceHwThemeInfo.getInfoExtra();
            if (themeInfoExtra != null) {
                themeInfoExtra.setChildStyleName("personalityPictureClockOne");
            }
        }
    }

    /**
     * get diy datas
     *
     * @param isEntrance if entrance
     * @return DiyData
     */
    public DiyData getDiyData(boolean isEntrance) {
        // The entrance and the regular page read separate slots. Either one is null until
        // setDiyData stores it, and again after revertDiyBitmap.
        if (isEntrance) {
            return mDiyEntranceData;
        }
        return mDiyData;
    }

    /**
     * set diy data
     *
     * @param isEntrance is entrance
     * @param diyData    diyData
     */
    public void setDiyData(boolean isEntrance, DiyData diyData) {
        // Stores the reference as given, into the slot chosen by isEntrance.
        if (isEntrance) {
            mDiyEntranceData = diyData;
        } else {
            mDiyData = diyData;
        }
    }

    /**
     * This flag and the long-take flag below are stored and returned as given; each starts false.
     */
    public boolean getIsApplyInInteractiveStyle() {
        return mIsApplyInInteractiveStyle;
    }

    public void setIsApplyInInteractiveStyle(boolean isApplyInInteractiveStyle) {
        mIsApplyInInteractiveStyle = isApplyInInteractiveStyle;
    }

    public boolean getIsApplyInLongTake() {
        return mIsApplyInLongTake;
    }

    public void setIsApplyInLongTake(boolean isApplyInLongTake) {
        mIsApplyInLongTake = isApplyInLongTake;
    }

    /**
     * diy data
     */
    public static class DiyData {
        // diy selected type
        public int mSelectedType = DEFAULT_SELECTED_TYPE;

        // diy confirmed type
        public int mConfirmedType = DEFAULT_SELECTED_TYPE;

        // the selected color index
        public int mSelectedColorIndex = DEFAULT_COLOR_INDEX;

        // selected color
        public int mSelectedColor = Color.WHITE;

        // cropped matrix
        public Matrix mMatrix = null;

        /**
         * Leaves every field at its declared default: both types and the color index -1, color
         * white and no matrix.
         */
        public DiyData() {
        }

        /**
         * Stores every argument directly, including the Matrix reference, which stays shared with
         * the caller.
         */
        public DiyData(int selectedType, int confirmedType, int colorIndex, int color, Matrix matrix) {
            mSelectedType = selectedType;
            mConfirmedType = confirmedType;
            mSelectedColorIndex = colorIndex;
            mSelectedColor = color;
            mMatrix = matrix;
        }

        // diy data toString
        @Override
        public String toString() {
            // The matrix is left out of the string, and the color is printed in hex without
            // padding; Color.WHITE prints as ffffffff.
            StringBuilder builder = new StringBuilder();
            builder.append("mSelectedType = ").append(mSelectedType).append(" ")
                    .append("mConfirmedType = ").append(mConfirmedType).append(" ")
                    .append("mSelectedColorIndex = ").append(mSelectedColorIndex).append(" ")
                    .append("mSelectedColor = ").append(Integer.toHexString(mSelectedColor));
            return builder.toString();
        }
    }
}
