/*
 * Process-wide singleton that maps each art-signature style code, 105 to 110, to a ParamBox. A
 * ParamBox pairs the style's settings object with its renderer. isLegalType builds boxes lazily,
 * and every public per-type method calls it first, so a legal type always has a box afterwards.
 * Unknown types yield empty strings, 0, false, null or empty collections. Each setter clears the
 * creator's render cache, so the next getBitmap or getBitmaps renders again. initFromCache
 * rebuilds the boxes from ArtSignatureCache at construction and on clear, and saveData writes one
 * type back.
 */
package com.huawei.aod.artsignatures;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;

import com.huawei.aod.R;
import com.huawei.aod.artsignatures.utils.ArtSignatureCache;
import com.huawei.aod.artsignatures.utils.ArtSignatureImageUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 艺术签名管理类
 *
 */
public class ArtSignatureManager {
    private static final String TAG = "ArtSignatureManager";

    /**
     * Keyed by style code. Entries are added only inside isLegalType and removed only by
     * initFromCache.
     */
    private SparseArray<ParamBox> mParamBoxSparseArray = new SparseArray<>();

    /**
     * addListener skips a listener that is already present by equals, so each listener is notified
     * at most once per tellChanged.
     */
    private List<ArtSignatureListener> mListeners = new ArrayList<>();

    /**
     * The cached settings are loaded here, so the first getInstance already reflects whatever
     * ArtSignatureCache holds.
     */
    private ArtSignatureManager() {
        initFromCache();
    }

    /**
     * The holder class is initialised only on the first getInstance call, which creates the
     * instance lazily once per class loader under JVM class-initialisation rules.
     */
    private static class ManagerHolder {
        private static final ArtSignatureManager INSTANCE = new ArtSignatureManager();
    }

    /**
     * Both fields are set once in the constructor. Boxes built by isLegalType never have null
     * members.
     */
    private static class ParamBox {
        private final ArtSignatureParam artSignatureParam;
        private final ArtSignatureCreator artSignatureCreator;

        private ParamBox(ArtSignatureParam artSignatureParam, ArtSignatureCreator artSignatureCreator) {
            this.artSignatureParam = artSignatureParam;
            this.artSignatureCreator = artSignatureCreator;
        }
    }

    /**
     * 获取艺术签名管理类的单例
     *
     * @return 艺术签名管理类的单例
     */
    public static ArtSignatureManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    /**
     * Doubles as a lazy factory. The first call for a known code builds a param from a resource
     * array plus a matching creator and stores them; later calls only find the key. For example,
     * on the first call for 109 the app language chooses between second_common and
     * second_common_english. That choice stays fixed until initFromCache clears the array and
     * rebuilds the box.
     */
    private boolean isLegalType(int type) {
        if (mParamBoxSparseArray.indexOfKey(type) >= 0) {
            return true;
        }
        ArtSignatureParam param;
        ArtSignatureCreator creator;
        switch (type) {
            case 106: // 圆形
                param = new ArtSignatureParam(R.array.circle);
                creator = new CircleCreator();
                break;
            case 107: // 涂鸦
                param = new ArtSignatureParam(R.array.graffiti);
                creator = new GraffitiCreator();
                break;
            case 108: // 第一套通用
                param = new ArtSignatureParam(R.array.first_common);
                creator = new CommonCreator();
                break;
            case 109: // 第二套通用
                if (CommonUtils.isChineseLanguage()) {
                    param = new ArtSignatureParam(R.array.second_common);
                } else {
                    param = new ArtSignatureParam(R.array.second_common_english);
                }
                creator = new CommonCreator();
                break;
            case 110: // 动态
                // Type 110 is chosen by region first: outside the China version one global array
                // is used, and inside it the language decides between two arrays.
                if (CommonUtils.isChinaVersion()) {
                    param = CommonUtils.isChineseLanguage() ? new ArtSignatureParam(R.array.dynamic)
                        : new ArtSignatureParam(R.array.dynamic_english);
                } else {
                    param = new ArtSignatureParam(R.array.dynamic_glob);
                }
                creator = new DynamicCreator();
                break;
            case 105: // 手写
                param = new ArtSignatureParam(R.array.handwriting);
                creator = new HandWritingCreator();
                break;
            default:
                return false;
        }
        mParamBoxSparseArray.put(type, new ParamBox(param, creator));
        return true;
    }

    /**
     * 获取type的输入框输入提示
     *
     * @param type 手写/涂鸦/第一套通用/第二套通用
     * @return 输入提示
     */
    public String getInputIntroduce(int type) {
        // isLegalType runs before get, so for any legal code the box exists and the chained call
        // cannot meet a missing entry.
        return isLegalType(type) ? mParamBoxSparseArray.get(type).artSignatureParam.getInputIntroduce() : "";
    }

    /**
     * 获取展示type最新的在输入框中的内容
     *
     * @param type 手写/涂鸦/第一套通用/第二套通用
     * @return 新的输入框内容
     */
    public String getInputText(int type) {
        return isLegalType(type) ? mParamBoxSparseArray.get(type).artSignatureParam.getInputText() : "";
    }

    /**
     * 获取保存下来的type的输入内容
     *
     * @param type 手写/涂鸦/第一套通用/第二套通用
     * @return 保存下来的输入内容
     */
    public String getSavedText(int type) {
        return isLegalType(type) ? mParamBoxSparseArray.get(type).artSignatureParam.getSavedText() : "";
    }

    /**
     * 获取最新的type选中的颜色值
     *
     * @param type 展示最新选中颜色的资源name
     * @return type的选中颜色资源name的值
     */
    public String getCurrentColor(int type) {
        return isLegalType(type) ? mParamBoxSparseArray.get(type).artSignatureParam.getCurrentColor() : "";
    }

    /**
     * 检查用户在EditText中输入的内容合法性
     *
     * @param type 手写/涂鸦/第一套通用/第二套通用
     * @param text EditText中输入的内容
     * @return 输入是否合法
     */
    public int setInputText(int type, String text) {
        // Validation happens before anything is stored, so rejected text leaves the saved input
        // and the render cache unchanged. An unknown type reports ILLEGAL_INPUT.
        if (!isLegalType(type)) {
            return ArtSignatureCreator.ILLEGAL_INPUT;
        }
        int checkResult = mParamBoxSparseArray.get(type).artSignatureCreator.isInputValid(text);
        if (checkResult != ArtSignatureCreator.VALID_INPUT) {
            return checkResult;
        }
        // Clearing after storing the text makes the next render use the new text rather than a
        // cached bitmap.
        mParamBoxSparseArray.get(type).artSignatureParam.setInputText(text);
        mParamBoxSparseArray.get(type).artSignatureCreator.clear();
        return ArtSignatureCreator.VALID_INPUT;
    }

    /**
     * 艺术签名是否支持单行显示的展示
     *
     * @param type 艺术签名的类别
     * @return true-支持单行显示 false-艺术签名支持双行显示
     */
    public boolean isSingleLine(int type) {
        return isLegalType(type)
            && mParamBoxSparseArray.get(type).artSignatureParam.isSingle();
    }

    /**
     * 返回选中的资源id
     *
     * @param type 手写/涂鸦/第一套通用/第二套通用
     * @return type选中的颜色id
     */
    public int getSelectedColorId(int type) {
        return isLegalType(type) ? mParamBoxSparseArray.get(type).artSignatureParam.getColorResourceId() : 0;
    }

    /**
     * 设置type选中的颜色的资源的id
     *
     * @param type 手写/涂鸦/第一套通用/第二套通用
     * @param colorResourceID 颜色id
     */
    public void setSelectedColorId(int type, int colorResourceID) {
        if (isLegalType(type)) {
            // This delegates to the param's setColorResourceName with the id and then drops cached
            // renders so the new colour takes effect.
            mParamBoxSparseArray.get(type).artSignatureParam.setColorResourceName(colorResourceID);
            mParamBoxSparseArray.get(type).artSignatureCreator.clear();
        }
    }

    /**
     * 是否支持展示对齐设置
     *
     * @param type 艺术签名的类别
     * @return true-支持 false-不支持
     */
    public boolean isSupportAlignment(int type) {
        return isLegalType(type) && mParamBoxSparseArray.get(type).artSignatureParam.isSupportAlignment();
    }

    /**
     * 获取选中的艺术签名的对齐方式
     *
     * @param type 艺术签名的类别
     * @return 返回选中的艺术签名的对齐方式
     */
    public String getSelectedAlignment(int type, boolean isReversed) {
        // The box is read after isLegalType has created it. Unknown types give an empty string.
        ParamBox paramBox = isLegalType(type) ? mParamBoxSparseArray.get(type) : null;
        return paramBox != null && paramBox.artSignatureParam != null
                ? paramBox.artSignatureParam.getSelectedAlignment(isReversed) : "";
    }

    /**
     * 清空艺术签名bitmap缓存
     *
     * @param type 艺术签名的类别
     */
    public void cleanBitmaps(int type) {
        // A box that isLegalType creates only now is not cleared.
        ParamBox paramBox = mParamBoxSparseArray.get(type);
        if (isLegalType(type) && paramBox != null && paramBox.artSignatureCreator != null) {
            paramBox.artSignatureCreator.clear();
        }
    }

    /**
     * 设置艺术签名的对齐方式
     *
     * @param type 艺术签名的类别
     * @param selectedAlignment 对齐方式的类型
     */
    public void setSelectedAlignment(int type, String selectedAlignment) {
        if (isLegalType(type)) {
            // Like the other setters, this changes the param first and clears the creator
            // afterwards, so no render can be cached between the two steps.
            mParamBoxSparseArray.get(type).artSignatureParam.setSelectedAlignment(selectedAlignment);
            mParamBoxSparseArray.get(type).artSignatureCreator.clear();
        }
    }

    /**
     * 是否支持艺术签名字体大小设置
     *
     * @param type 艺术签名的类别
     * @return true-支持艺术签名字体大小设置 false-不支持艺术签名字体大小设置
     */
    public boolean isSupportSizeChange(int type) {
        return isLegalType(type) && mParamBoxSparseArray.get(type).artSignatureParam.isSupportSizeChange();
    }

    /**
     * 获取艺术签名字体大小
     *
     * @param type 艺术签名的类别
     * @return 艺术签名字体大小
     */
    public float getSelectedFrontSize(int type) {
        return isLegalType(type) ? mParamBoxSparseArray.get(type).artSignatureParam.getSelectedFrontSize() : 0;
    }

    /**
     * 设置艺术签名字体大小
     *
     * @param type 艺术签名的类别
     * @param selectedFrontSize 艺术签名字体大小的宽度
     */
    public void setSelectedFrontSize(int type, float selectedFrontSize) {
        if (isLegalType(type)) {
            mParamBoxSparseArray.get(type).artSignatureParam.setSelectedFrontSize(selectedFrontSize);
            mParamBoxSparseArray.get(type).artSignatureCreator.clear();
        }
    }

    /**
     * 是否支持艺术签名字体粗细设置
     *
     * @param type 艺术签名的类别
     * @return true-支持艺术签名字体粗细设置 false-不支持艺术签名字体粗细设置
     */
    public boolean isSupportWeightChange(int type) {
        return isLegalType(type) && mParamBoxSparseArray.get(type).artSignatureParam.isSupportWeightChange();
    }

    /**
     * 获取艺术签名字体粗细
     *
     * @param type 艺术签名的类别
     * @return 艺术签名字体粗细
     */
    public int getSelectedFrontWeight(int type) {
        return isLegalType(type) ? mParamBoxSparseArray.get(type).artSignatureParam.getSelectedFrontWeight() : 0;
    }

    /**
     * 设置艺术签名字体粗细
     *
     * @param type 艺术签名的类别
     * @param selectedProgress 艺术签名字体粗细的百分比
     */
    public void setSelectedFrontWeight(int type, float selectedProgress) {
        if (isLegalType(type)) {
            // The progress value is rounded to an int weight: for example, 49.5f becomes 50 and
            // 49.4f becomes 49.
            mParamBoxSparseArray.get(type).artSignatureParam.setSelectedFrontWeight(Math.round(selectedProgress));
            mParamBoxSparseArray.get(type).artSignatureCreator.clear();
        }
    }

    /**
     * 获取日期文字颜色
     *
     * @param type 手写/涂鸦/第一套通用/第二套通用
     * @param isDateOverlap 日期是否与艺术签名重叠
     * @return type对应的内部文字颜色
     */
    public int getDateColor(int type, boolean isDateOverlap) {
        if (isLegalType(type)) {
            ParamBox paramBox = mParamBoxSparseArray.get(type);
            // Boxes of legal types are never null, so the 0 branch is defensive. The colour itself
            // depends on whether the date overlaps the signature.
            return paramBox == null ? 0 : paramBox.artSignatureParam.getDateColor(isDateOverlap);
        } else {
            return 0;
        }
    }

    /**
     * 获取与艺术签名互斥的通知图标颜色
     *
     * @param type 手写/涂鸦/第一套通用/第二套通用
     * @param useBlack 是否使用黑色
     * @return type对应口与签名的通知图标的颜色
     */
    public int getNotificationColor(int type, boolean useBlack) {
        if (isLegalType(type)) {
            // High text contrast overrides the style colour with white before the param is even
            // read.
            if (DisplayUtil.isHighTextContrast(GlobalContext.getContext())) {
                return Color.WHITE;
            }
            ParamBox paramBox = mParamBoxSparseArray.get(type);
            return paramBox == null || paramBox.artSignatureParam == null
                ? 0 : paramBox.artSignatureParam.getNotificationColor(useBlack);
        } else {
            return 0;
        }
    }

    /**
     * 重置艺术签名设置
     *
     * @param type 艺术签名的类别
     */
    public void aboundSettings(int type) {
        if (isLegalType(type)) {
            // A full reset clears three things: the param's settings, the render cache and,
            // through the live list returned by getDecorateHolders, every decoration.
            mParamBoxSparseArray.get(type).artSignatureParam.aboundSettings();
            mParamBoxSparseArray.get(type).artSignatureCreator.clear();
            mParamBoxSparseArray.get(type).artSignatureCreator.getDecorateHolders().clear();
        }
    }

    /**
     * 艺术签名是否回复默认
     *
     * @param type 艺术签名的类别
     * @return true-艺术签名恢复默认 false-艺术签名设置非默认
     */
    public boolean isLikeOriginal(int type) {
        // Both conditions are needed: default param settings and an empty decoration list. A style
        // with default settings but one decoration therefore reports false.
        return isLegalType(type)
                && mParamBoxSparseArray.get(type).artSignatureParam.isLikeOriginal()
                && mParamBoxSparseArray.get(type).artSignatureCreator.getDecorateHolders().isEmpty();
    }

    /**
     * 获取上下文中type类型的Bitmap
     *
     * @param activity 系统上下文
     * @param type 手写/涂鸦/第一套通用/第二套通用
     * @param canvasView 艺术签名的画布view
     * @return 上下文中type类型的Bitmap，不会为null
     */
    public List<Bitmap> getBitmaps(Activity activity, int type, View canvasView) {
        if (!isLegalType(type)) {
            HwLog.warn(TAG, "illegal type:" + type);
            return new ArrayList<>(0);
        }
        ParamBox paramBox = mParamBoxSparseArray.get(type);
        if (paramBox == null) {
            HwLog.warn(TAG, "param is miss type:" + type);
            return new ArrayList<>(0);
        }
        // The creator's result is copied, so callers can change the returned list without touching
        // the list the creator returned.
        return new ArrayList<>(paramBox.artSignatureCreator.getBitmaps(activity, canvasView, type));
    }

    /**
     * 通过相应参数，生成相应锁屏样式的wallpaper
     *
     * @param themeInfo 锁屏样式信息
     * @return 艺术签名锁屏的位图
     */
    public Bitmap getBitmap(HwThemeInfo themeInfo) {
        // A null themeInfo, an unknown type or missing resources all give null rather than a
        // bitmap.
        if (themeInfo == null || !isLegalType(themeInfo.getType())) {
            return null;
        }
        if (GlobalContext.getContext().getResources() == null) {
            return null;
        }
        ParamBox paramBox = mParamBoxSparseArray.get(themeInfo.getType());
        if (paramBox == null) {
            HwLog.warn(TAG, "box of type " + themeInfo.getType() + " is null");
            return null;
        }
        ArtSignatureParam artSignatureParam = paramBox.artSignatureParam;
        if (artSignatureParam == null) {
            HwLog.warn(TAG, "param is null");
            return null;
        }
        // The width limit is fixed, while the height limit depends on themeInfo. Both are passed
        // to the creator as the render bounds.
        int maxCreateImageWidth = ArtSignatureImageUtils.getMaxImageWidth();
        int maxCreateImageHeight = ArtSignatureImageUtils.getMaxImageHeight(themeInfo);
        return paramBox.artSignatureCreator
                .getBitmap(artSignatureParam, maxCreateImageWidth, maxCreateImageHeight);
    }

    /**
     * 获取AOD使用的各类型的艺术签名参数
     *
     * @param type 手写/涂鸦/第一套通用/第二套通用
     * @return AOD使用的参数封装类
     */
    public Optional<ArtSignatureParam> getArtSignatureShowParam(int type) {
        if (isLegalType(type)) {
            if (mParamBoxSparseArray.get(type) == null) {
                return Optional.empty();
            }
            // Optional.of needs a non-null value. That holds here because isLegalType always
            // builds the param with new.
            return Optional.of(mParamBoxSparseArray.get(type).artSignatureParam);
        }
        return Optional.empty();
    }

    /**
     * 选择艺术签名样式
     *
     * @param type 艺术签名的类别
     */
    public void onStyleClicked(int type) {
        if (isLegalType(type)) {
            mParamBoxSparseArray.get(type).artSignatureCreator.onStyleClicked();
        }
    }

    /**
     * 添加艺术签名装饰
     *
     * @param type 艺术签名的类别
     * @param vipImageId vip图片对应的id
     * @return 添加是否成功
     */
    public boolean addDecorate(int type, int vipImageId) {
        if (isLegalType(type)) {
            return mParamBoxSparseArray.get(type).artSignatureCreator.addDecorateHolder(vipImageId);
        }
        return false;
    }

    /**
     * 获取艺术签名界面申请的花样文件
     *
     * @param type 艺术签名的类别
     * @return DecorateHolder集合
     */
    public List<DecorateHolder> getDecorate(int type) {
        if (isLegalType(type)) {
            ParamBox paramBox = mParamBoxSparseArray.get(type);
            if (paramBox == null) {
                return new ArrayList<>(0);
            }
            // Unlike getBitmaps, this returns the creator's live decoration list, so changes a
            // caller makes go straight into the creator.
            return paramBox.artSignatureCreator.getDecorateHolders();
        }
        return new ArrayList<>(0);
    }

    /**
     * 获取艺术签名的预览View
     *
     * @param context 上下文
     * @param type 艺术签名的类别
     * @return 艺术签名的预览View
     */
    public Optional<View> getArtSignatureDisplayView(Context context, int type) {
        if (isLegalType(type)) {
            ParamBox paramBox = mParamBoxSparseArray.get(type);
            if (paramBox == null) {
                return Optional.empty();
            }
            // ofNullable turns a null view from the creator into an empty Optional.
            return Optional.ofNullable(
                paramBox.artSignatureCreator.getArtSignatureDisplayView(context));
        }
        return Optional.empty();
    }

    /**
     * 添加监听
     *
     * @param artSignatureListener 数据更新的监听
     */
    public void addListener(ArtSignatureListener artSignatureListener) {
        // Duplicates are detected with equals, so adding the same listener twice keeps one entry.
        if (!mListeners.contains(artSignatureListener)) {
            mListeners.add(artSignatureListener);
        }
    }

    /**
     * 告诉监听图片被改变了
     */
    void tellChanged() {
        // Iterating over a copy lets an onChanged callback add or remove listeners without a
        // ConcurrentModificationException on mListeners.
        List<ArtSignatureListener> copyList = new ArrayList<>(mListeners);
        for (ArtSignatureListener artSignatureListener : copyList) {
            artSignatureListener.onChanged();
        }
    }

    /**
     * 清空当前临时参数设置数据和监听数据
     *
     * @param artSignatureListener 数据更新的监听
     */
    public void clear(ArtSignatureListener artSignatureListener) {
        // Besides removing the listener, this reloads every box from the cache, which discards all
        // unsaved edits for every type.
        mListeners.remove(artSignatureListener);
        initFromCache();
    }

    /**
     * 清空所有临时参数设置数据和监听数据
     *
     * @param artSignatureListener 数据更新的监听
     */
    public void clearAll(ArtSignatureListener artSignatureListener) {
        // Only the listener is removed. Unlike clear, the boxes keep their current, possibly
        // unsaved, settings.
        if (artSignatureListener != null) {
            mListeners.remove(artSignatureListener);
        }
    }

    /**
     * 从缓存中初始化参数
     */
    private void initFromCache() {
        // Clearing first drops every box, so only what ArtSignatureCache holds survives. A cached
        // entry is applied only if its key has a decorations entry, is a legal type and has a
        // non-null param. isLegalType then builds a fresh default box, which copy overwrites.
        mParamBoxSparseArray.clear();
        Map<Integer, ArtSignatureParam> params = ArtSignatureCache.getInstance().getParams();
        Map<Integer, LinkedList<DecorateHolder>> decorates =
            ArtSignatureCache.getInstance().getDecorates();
        for (Map.Entry<Integer, ArtSignatureParam> entry : params.entrySet()) {
            if (entry == null) {
                HwLog.info(TAG, "is not Map.Entry");
                continue;
            }
            Integer key = entry.getKey();
            if (key == null) {
                HwLog.warn(TAG, "key is null");
                continue;
            }
            // A key without a decorations entry is skipped entirely, so its cached param is not
            // applied either.
            if (!decorates.containsKey(key)) {
                HwLog.warn(TAG, "decorate miss");
                continue;
            }
            // This call also creates the default box that the code below fills in.
            if (!isLegalType(key)) {
                HwLog.warn(TAG, "illegal type:" + key);
                continue;
            }
            ArtSignatureParam param = entry.getValue();
            LinkedList<DecorateHolder> decorate = decorates.get(key);
            if (param == null) {
                HwLog.warn(TAG, "param is null");
                continue;
            }
            ParamBox paramBox = mParamBoxSparseArray.get(key);
            if (paramBox == null || paramBox.artSignatureParam == null
                    || paramBox.artSignatureCreator == null) {
                continue;
            }
            paramBox.artSignatureParam.copy(param);
            // A null cached decoration list leaves the fresh box with no decorations, because
            // copyDecorateHolders ignores null.
            paramBox.artSignatureCreator.copyDecorateHolders(decorate);
        }
    }

    /**
     * 保存数据到缓存中
     *
     * @param type 艺术签名的类别
     */
    public void saveData(int type) {
        // Writes the current param and the creator's decoration list for one type to the cache.
        // Unknown types are ignored.
        if (isLegalType(type)) {
            ParamBox paramBox = mParamBoxSparseArray.get(type);
            ArtSignatureParam artSignatureParam = paramBox.artSignatureParam;
            LinkedList<DecorateHolder> decorateHolders = paramBox.artSignatureCreator.getDecorateHolders();
            ArtSignatureCache.getInstance().saveData(type, artSignatureParam, decorateHolders);
        }
    }
}
