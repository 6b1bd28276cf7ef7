package com.huawei.aod.ui;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.aod.R;
import com.huawei.aod.algorithm.graphicsaod.ColorMatcher;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.loader.DiyImageLoaderManager;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.ui.widget.ArtScrollView;
import com.huawei.aod.ui.widget.ZoomImageView;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.LongTakeUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.ThemeParserUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

// Preview activity for the personality picture and long-take clocks: decoration and layout lists,
// color choice, and DIY cache updates.
public class PreviewPersonalityPictureActivity extends SwitchTimeStyleActivity
    implements ZoomImageView.OnScaleListener, ArtScrollView.OnScrollChangeListener {
    private DataManager.DiyData mDiyCache = new DataManager.DiyData();

    private DataManager.DiyData mDiyEntranceCache = new DataManager.DiyData();

    /**
     * Palette for the fixed colors. getColorData puts an auto-pick entry in front, so
     * mColorValues[i] gets color index i + 1; for example, mColorValues[4] becomes index 5 and
     * index 0 is always the auto-pick entry.
     */
    private int[] mColorValues = {R.color.diy_color1, R.color.diy_color2, R.color.diy_color3,
        R.color.diy_color4, R.color.diy_color5, R.color.diy_color6, R.color.diy_color7,
        R.color.diy_color8, R.color.diy_color9, R.color.diy_color10, R.color.diy_color11,
        R.color.diy_color12, R.color.diy_color13};

    private ZoomImageView mZoomImageView;

    private DiyLayoutAdapter mLayoutAdapter;

    private DiyLayoutAdapter mDecorationAdapter;

    private DiyColorAdapter mColorAdapter;

    private DiyImgCacher mDiyImgCacher;

    private ImageView mDecorationMaskView;

    /**
     * Builds the decoration items for the long-take clock
     *
     * @param hwThemeInfo Long take current theme info
     * @return decoration items, empty when not applicable
     */
    private List<AdapterItemInfo> getLongTakeDecorationData(HwThemeInfo hwThemeInfo) {
        // Long take only, and never on tablets. Callers get an empty list rather than null.
        if (!isLongTake(hwThemeInfo) || hwThemeInfo == null
            || TabletUtils.isTabletProduct()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getLongTakeDecorationData return");
            return new ArrayList<>(0);
        }

        ArrayList<AdapterItemInfo> arrayList = new ArrayList<>();

        int decor = getLongTakeSavedDecor(hwThemeInfo);

        boolean isLTChosen = "longTakeClock".equals(ThemeParserUtils.getStyleNameChosen(this));

        for (int currentDecor : LongTakeUtils.DECORATION_CANDI) {
            HwThemeInfo tempInfo;
            try {
                // Each candidate gets its own clone, so setting its decor does not change the
                // caller's theme info or the other items.
                Object deepCloneHwThemeInfo = hwThemeInfo.clone();
                if (!(deepCloneHwThemeInfo instanceof HwThemeInfo)) {
                    HwLog.error("PreviewPersonalityPictureActivity", "getTemplateData skip for " + currentDecor);
                    continue;
                }
                tempInfo = (HwThemeInfo) deepCloneHwThemeInfo;
                tempInfo.setDecor(currentDecor);
                boolean isChainSelect = currentDecor == tempInfo.getInfoExtra().getDecor();
                // An item is marked selected only when long take is also the chosen style.
                // isChainSelect alone only records a decor match.
                boolean isSelect = isChainSelect && isLTChosen;

                AdapterItemInfo adapterItemInfo = new AdapterItemInfo(isChainSelect, isSelect, tempInfo);
                // Confirmed marks the decor that was saved, which can differ from the selected
                // one.
                if (decor == currentDecor) {
                    adapterItemInfo.setIsConfirmed(true);
                }
                else {
                    adapterItemInfo.setIsConfirmed(false);
                }
                arrayList.add(adapterItemInfo);
            }
            catch (CloneNotSupportedException exception) {
                HwLog.error("PreviewPersonalityPictureActivity",
                    "getLongTakeDecorationData(): CloneNotSupportedException");
            }
        }
        // Must run after the list is built. It copies the selected decor into the preview theme
        // info, or falls back to the first item when nothing is selected.
        checkDecorRcvConfirmed(arrayList, isLTChosen);
        return arrayList;
    }

    private void checkDecorRcvConfirmed(ArrayList<AdapterItemInfo> arrayList, boolean isLTChosen) {
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        // The decor is written to the preview holder's theme info, not to the per-item clones.
        HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
        boolean hasSelected = false;
        Iterator<AdapterItemInfo> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            AdapterItemInfo itemInfo = iterator.next();
            if (itemInfo.getIsSelected()) {
                hasSelected = true;
                info.setDecor(itemInfo.getHwThemeInfo().getInfoExtra().getDecor());
                break;
            }
        }
        if (!hasSelected) {
            // nothing selected: fall back to the first decoration
            AdapterItemInfo firstInfo = arrayList.get(0);
            info.setDecor(1901);
            firstInfo.setIsSelected(true);
            firstInfo.setIsConfirmed(isLTChosen);
        }
    }

    /**
     * choose color
     * @param colorAdapterData colorAdapterData
     * @return currentColor
     */
    private AdapterColorInfo getCurrentColorInfo(List<AdapterColorInfo> colorAdapterData) {
        // The list must not be empty, or get(0) throws. getColorData always returns at least the
        // auto-pick entry.
        int size = colorAdapterData.size();
        for (int i = 0; i < size; i++) {
            AdapterColorInfo temp = colorAdapterData.get(i);
            if (temp.getIsSelected()) {
                return temp;
            }
        }
        // Nothing selected: fall back to the first entry, which is the auto-pick entry in lists
        // built by getColorData.
        return colorAdapterData.get(0);
    }

    /**
     * get data for color adapter
     *
     * @return list of AdapterColorInfo
     */
    private List<AdapterColorInfo> getColorData() {
        List<AdapterColorInfo> colorInfoList = new ArrayList<>();

        for (int i = 0, length = mColorValues.length; i < length; i++) {
            Drawable drawableLoaded = getResources().getDrawable(R.drawable.ic_color_drawable_item);
            int color = getResources().getColor(mColorValues[i]);
            // SRC_IN keeps the drawable's shape and alpha but replaces its pixels with the palette
            // color.
            drawableLoaded.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            AdapterColorInfo colorInfo = new AdapterColorInfo(false, isLongTake(mPreviewHolder.getHwThemeInfo())
                    ? "longTakeClock" : "personalityPictureClock", drawableLoaded, color, i + 1);
            colorInfoList.add(colorInfo);
        }
        // The auto-pick entry is inserted at position 0 with color index 0. In onItemColorChange,
        // index 0 starts doAutoColorPick instead of applying a fixed color.
        AdapterColorInfo firstColor = new AdapterColorInfo();
        firstColor.setColorDrawable(getResources().getDrawable(R.drawable.ic_color_drawable_item_diy));
        firstColor.setColorIndex(0);
        colorInfoList.add(0, firstColor);
        // Must run after the auto-pick entry is inserted, so that position 0 can serve as the
        // default selection.
        checkColorConfirmState(colorInfoList);
        return colorInfoList;
    }

    private void checkColorConfirmState(List<AdapterColorInfo> colorInfoList) {
        boolean isDefault = true;
        int mColor = mPreviewHolder.getHwThemeInfo().getInfoExtra().getFontColor();
        int infoSize = colorInfoList.size();
        // The first entry whose value equals the current font color is selected. If none matches,
        // position 0 is selected instead.
        for (int i = 0; i < infoSize; ++i) {
            AdapterColorInfo colorInfo = colorInfoList.get(i);
            if (mColor == colorInfo.getColorValue()) {
                colorInfo.setIsSelected(true);
                isDefault = false;
                break;
            }
        }
        if (isDefault) {
            colorInfoList.get(0).setIsSelected(true);
        }
    }

    private void onItemColorChange(AdapterColorInfo itemCurrent) {
        HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
        String styleName = info.getStyleName();
        if ("personalityPictureClock".equals(styleName)
            || "longTakeClock".equals(styleName)) {
            // Index 0 means auto-pick. It does nothing until the zoom view exists, because the
            // pick is posted to that view.
            if (itemCurrent.getColorIndex() == 0) {
                if (mZoomImageView == null) {
                    return;
                }
                doAutoColorPick(info);
            }
            else {
                int colorValue = itemCurrent.getColorValue();
                // A color value of 0 is treated as "no color" and ignored.
                if (colorValue == 0) {
                    return;
                }
                info.setFontColor(colorValue);
                info.setTimeColor(colorValue);
                info.getInfoExtra().setFontColor(colorValue);
                HwLog.info("PreviewPersonalityPictureActivity",
                    "onItemColorChange " + Integer.toHexString(info.getFontColor()));
                BitmapTransManager.updateViews(this, mPreviewHolder.getView(),
                    info, false, false,  false);
                if (mRecycleViewAdpter != null) {
                    mRecycleViewAdpter.notifyItemChanged(0);
                }
                refreshChildRcv(info);
                // Only the personality picture style writes the DIY cache. Long take updates the
                // views but not the cache.
                if ("personalityPictureClock".equals(styleName)) {
                    // The two leading -1 values and the null matrix leave the cached types and
                    // matrix untouched. Only the color index and value are stored.
                    modifyDiyCache(DiyUtils.isDiyEntrance(info.getType()), new DataManager.DiyData(-1,
                        -1, itemCurrent.getColorIndex(), colorValue, null));
                }
            }
        }
    }

    /**
     * diy cache
     *
     * @param isDiyEntrance whether the DIY entrance cache is updated
     * @param diy DIY data; -1 or null values are ignored
     */
    private void modifyDiyCache(boolean isDiyEntrance, DataManager.DiyData diy) {
        // A value of -1, or a null matrix, means "keep what the cache holds", so one call can
        // update only some fields. Because of this, a real -1 can never be written into the cache
        // through this method.
        DataManager.DiyData curDiyCache = isDiyEntrance ? mDiyEntranceCache : mDiyCache;

        if (diy.mSelectedType != -1) {
            curDiyCache.mSelectedType = diy.mSelectedType;
        }
        if (diy.mConfirmedType != -1) {
            curDiyCache.mConfirmedType = diy.mConfirmedType;
        }
        if (diy.mSelectedColorIndex != -1) {
            curDiyCache.mSelectedColorIndex = diy.mSelectedColorIndex;
        }
        if (diy.mSelectedColor != -1) {
            curDiyCache.mSelectedColor = diy.mSelectedColor;
        }
        if (diy.mMatrix != null) {
            curDiyCache.mMatrix = diy.mMatrix;
        }
    }

    private void doAutoColorPick(HwThemeInfo infoPass) {
        // The work is posted to the zoom view's queue, so the style is checked again inside the
        // task rather than at post time.
        mZoomImageView.post(() -> {
            Bitmap cachedBitmap = null;
            HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
            String styleName = info.getStyleName();
            if (!"personalityPictureClock".equals(styleName) && !isLongTake(infoPass)) {
                HwLog.info("PreviewPersonalityPictureActivity",
                    "doAutoColorPick cur selected theme info is not diy and not long take, return.");
                return;
            }
            // Frame sources in order: the long-take or DIY cached bitmap, then a crop taken from
            // the zoom view. A missing or recycled bitmap ends the pick.
            if (isLongTake(infoPass)) {
                cachedBitmap = LongTakeImgCacher.getInstance().getLongTakeNormalBmp();
            }
            else {
                cachedBitmap = DiyImgCacher.getInstance().getDiyNormalBmp(
                    DiyUtils.isDiyEntrance(info.getType()));
            }
            if (cachedBitmap == null) {
                HwLog.info("PreviewPersonalityPictureActivity", "onItemColorChange get frame from view");
                Optional<Bitmap> bmpOptional = getDiyColorPickFrame();
                if (bmpOptional.isPresent()) {
                    cachedBitmap = bmpOptional.get();
                }
            }
            if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                HwLog.info("PreviewPersonalityPictureActivity", "onItemColorChange no valid frame");
                return;
            }

            ColorMatcher setColor = new ColorMatcher();
            int color = setColor.computeColorMatchedForText(cachedBitmap, 20.0F);
            // A result of 0 means no usable text color, and the current colors are kept.
            if (color == 0) {
                return;
            }
            infoPass.setFontColor(color);
            infoPass.setTimeColor(color);
            infoPass.getInfoExtra().setFontColor(color);
            HwLog.info("PreviewPersonalityPictureActivity",
                "onItemColorChange " + Integer.toHexString(infoPass.getFontColor()));
            BitmapTransManager.updateViews(this, mPreviewHolder.getView(), infoPass,
                false, false, false);
            if (mRecycleViewAdpter != null) {
                mRecycleViewAdpter.notifyItemChanged(0);
            }
            refreshChildRcv(info);
            if ("personalityPictureClock".equals(styleName)) {
                // Color index 0 is stored so the cache records that the color was auto-picked.
                modifyDiyCache(DiyUtils.isDiyEntrance(infoPass.getType()), new DataManager.DiyData(-1,
                    -1, 0, color, null));
            }
        });
    }

    /**
     * Only long take has a decoration list. Its mask view is looked up again in the current
     * preview view before it is handed to the zoom view.
     */
    private void refreshChildRcv(HwThemeInfo info) {
        if (isLongTake(info)) {
            refreshChild(mDecorationAdapter);
            mDecorationMaskView = mPreviewHolder.getView().findViewById(R.id.decoration_mask_image);
            mZoomImageView.setDecorationMaskView(mDecorationMaskView);
        }
        refreshChild(mLayoutAdapter);
    }

    /**
     * Copies the preview theme's color and animation flag into every item, so the thumbnails match
     * the preview.
     */
    private void refreshChild(DiyLayoutAdapter adapter) {
        if (adapter == null) {
            return;
        }
        List<AdapterItemInfo> data = adapter.getDatas();
        if (data == null || data.size() == 0) {
            return;
        }
        HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
        int color = info.getFontColor();
        HwLog.info("PreviewPersonalityPictureActivity", "refreshChild theme:" + info);
        int size = data.size();
        for (int i = 0; i < size; i++) {
            HwThemeInfo themeInfo = data.get(i).getHwThemeInfo();
            themeInfo.setFontColor(color);
            themeInfo.setTimeColor(color);
            themeInfo.getInfoExtra().setFontColor(color);
            themeInfo.setAnimationable(info.getAnimationable());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each missing piece gives an empty Optional rather than null. A frame is produced only when
     * the user has set a picture.
     */
    private Optional<Bitmap> getDiyColorPickFrame() {
        HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
        if (info == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getDiyColorPickFrame theme info null");
            return Optional.empty();
        }
        ThemeInfoExtra extra = info.getInfoExtra();
        if (extra == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getDiyColorPickFrame extra info null");
            return Optional.empty();
        }
        if (!extra.isUserSetPicture()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getDiyColorPickFrame user not set");
            return Optional.empty();
        }
        if (mZoomImageView == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getDiyColorPickFrame zoom view is null");
            return Optional.empty();
        }

        Optional<Bitmap> resultOpt = mZoomImageView.getCropBitmapForColorPick();
        if (!resultOpt.isPresent()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "getDiyColorPickFrame diy pic is null");
            return Optional.empty();
        }
        HwLog.warn("PreviewPersonalityPictureActivity", "getDiyColorPickFrame");
        return BitmapUtils.cutCorners(resultOpt.get());
    }

    private void onChildTypeChange(AdapterItemInfo itemCurrent) {
        updateChildItem(itemCurrent);
    }

    /**
     * Keeps the date and battery flags of the layout and decoration thumbnails in line with the
     * preview. If the layout adapter is null, neither list is updated.
     */
    @Override
    protected void onDateOrNotificationChanged() {
        if (mLayoutAdapter == null) {
            return;
        }
        HwThemeInfo info = mPreviewHolder.getHwThemeInfo();
        String styleName = info.getStyleName();

        if (!"personalityPictureClock".equals(styleName)
            && !isLongTake(info)) {
            return;
        }
        boolean isChangedShowDate = info.isShowDate();
        boolean isChangedShowBattery = info.isShowBattery();

        List<AdapterItemInfo> data = mLayoutAdapter.getDatas();
        if (data != null) {
            int len = data.size();
            for (int i = 0; i < len; i++) {
                AdapterItemInfo itemInfo = data.get(i);
                HwThemeInfo hwInfo = itemInfo.getHwThemeInfo();
                hwInfo.setShowDate(isChangedShowDate);
                hwInfo.setShowBattery(isChangedShowBattery);
            }
        }
        mLayoutAdapter.notifyDataSetChanged();

        dateOrNotificationChangedForDecor(isChangedShowDate, isChangedShowBattery);

        if (mColorAdapter != null) {
            mColorAdapter.notifyDataSetChanged();
        }
    }

    private void dateOrNotificationChangedForDecor(boolean isChangedShowDate, boolean isChangedShowBattery) {
        if (mDecorationAdapter != null) {
            List<AdapterItemInfo> decorData = mDecorationAdapter.getDatas();
            if (decorData != null) {
                int decorsLen = decorData.size();
                for (int i = 0; i < decorsLen; i++) {
                    AdapterItemInfo itemInfo = decorData.get(i);
                    HwThemeInfo hwInfo = itemInfo.getHwThemeInfo();
                    hwInfo.setShowDate(isChangedShowDate);
                    hwInfo.setShowBattery(isChangedShowBattery);
                }
            }
            mDecorationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void startInfoChangeAnimation(HwThemeInfo toHwThemeInfo, boolean enableAnim) {
        if (toHwThemeInfo == null) {
            return;
        }
        // For these three types, the animation helper needs a bitmap of the current picture before
        // super starts the animation.
        if (toHwThemeInfo.getType() == 153
            || toHwThemeInfo.getType() == 173
            || toHwThemeInfo.getType() == 193) {
            int useType = toHwThemeInfo.getInfoExtra().getImageType();
            boolean isDiyEntrance = DiyUtils.isDiyEntrance(toHwThemeInfo.getType());
            Bitmap cachedBitmap = null;
            // When the type 3 loader is still working, the cached DIY bitmap is used; otherwise
            // the zoom view is snapshotted.
            if (useType == 3
                    && DiyImageLoaderManager.getLoader(useType, isDiyEntrance).isWorking()) {
                cachedBitmap = mDiyImgCacher.getDiyNormalBmp(isDiyEntrance);
            } else {
                cachedBitmap = getViewCachedBitmap(mZoomImageView);
            }
            mInfoChangeAnimHelper.setDiyBitmap(cachedBitmap);
        }
        super.startInfoChangeAnimation(toHwThemeInfo, enableAnim);
    }

    @Override
    protected void preHandleInfoChangeAnimation() {
        int fromType = mPreviewHolder.getHwThemeInfo().getType();

        // The circle mask position is updated only when the animation starts from one of these
        // three types.
        if (fromType == 153
            || fromType == 173
            || fromType == 193) {
            updateCircleMaskLocation(true);
        }
    }

    private void setAttrs(RecyclerView rcv) {
        if (rcv == null) {
            HwLog.warn("PreviewPersonalityPictureActivity", "setAttrs none");
            return;
        }
        // Horizontal lists of fixed size that never overscroll and do not take part in nested
        // scrolling.
        rcv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rcv.setNestedScrollingEnabled(false);
        rcv.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        rcv.setLayoutManager(layoutManager);
    }

    private void setViewSides(View view) {
        if (view == null) {
            return;
        }
        // The inset is added to the current start margin. Calling this twice on the same view adds
        // it twice.
        Rect safeRect = DisplayUtil.getDisplaySafeInsets();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
            // add the left safe inset of the display to the start margin
            relativeParams.setMarginStart(relativeParams.getMarginStart() + MultiDpiUtil
                .productStandardPxToActualPx(this, safeRect.left));
            view.setLayoutParams(relativeParams);
        }
    }

    private List<AdapterItemInfo> getChildLayoutDatas(HwThemeInfo hwThemeInfo) {
        // No child layouts on tablets or without theme info. Callers get an empty list.
        if (hwThemeInfo == null || TabletUtils.isTabletProduct()) {
            HwLog.warn("PreviewPersonalityPictureActivity", "get child layout data empty");
            return new ArrayList<>(0);
        }
        String[] childStyles = {"personalityPictureClockOne", "personalityPictureClockTwo",
            "personalityPictureClockThree"};
        List<AdapterItemInfo> layoutList = new ArrayList<>(childStyles.length);
        String styleName = ThemeParserUtils.getStyleNameChosen(this);
        boolean isLongTake = isLongTake(hwThemeInfo);
        int saveType = getDiySavedStyleNumber(styleName);
        boolean isPesonalPic = "personalityPictureClock".equals(styleName);
        boolean isLongTakeStyle = "longTakeClock".equals(styleName);
        int length = childStyles.length;
        for (int j = 0; j < length; j++) {
            try {
                Object cloned = hwThemeInfo.clone();
                if (!(cloned instanceof HwThemeInfo)) {
                    HwLog.warn("PreviewPersonalityPictureActivity", "getChildLayoutDatas skip for " + j);
                    continue;
                }
                HwThemeInfo info = (HwThemeInfo) cloned;
                boolean isDiyEntrance = DiyUtils.isDiyEntrance(info.getType());
                int diyType = DiyUtils.getDiyType(childStyles[j]);
                HwLog.warn("PreviewPersonalityPictureActivity", "getChildLayoutDatas diyType "
                    + diyType + ", info type " + info.getType());
                // Type order matters: the DIY type is set first, then mapped to its entrance type,
                // and long take overrides both.
                info.setType(diyType);
                if (isDiyEntrance) {
                    info.setType(DiyUtils.getDiyEntranceTypeFromDiy(diyType));
                }
                if (isLongTake) {
                    info.setType(LongTakeUtils.getLongTakeType(childStyles[j]));
                }
                ThemeInfoExtra extra = info.getInfoExtra();
                // The first constructor flag is a plain match on the child style name. The
                // selected flag also requires the parent style, long take or personality picture,
                // to be the chosen one.
                boolean isSelected = childStyles[j].equals(extra.getChildStyleName());
                boolean selectedDependOnFather = isLongTake ? isLongTakeStyle : isPesonalPic;
                isSelected = isSelected && selectedDependOnFather;
                AdapterItemInfo itemInfo = new AdapterItemInfo(childStyles[j]
                        .equals(extra.getChildStyleName()), isSelected, info);
                // Confirmation compares against the saved style number, not against the selection.
                setLayoutItemConfirmed(itemInfo, isLongTake, saveType, j, diyType);
                layoutList.add(itemInfo);
            }
            catch (CloneNotSupportedException e) {
                HwLog.warn("PreviewPersonalityPictureActivity", "getChildLayoutDatas exception for " + j);
            }
        }
        checkConfirmState(layoutList, isPesonalPic, isLongTakeStyle);
        return layoutList;
    }

    /**
     * Entrance items are never confirmed. Long take compares the saved value with the long-take
     * type of the child style, and other cases compare it with the DIY type.
     */
    private void setLayoutItemConfirmed(AdapterItemInfo itemInfo, boolean isLongTake,
        int saveType, int j, int diyType) {
        boolean isDiyEntrance = DiyUtils.isDiyEntrance(itemInfo.getHwThemeInfo().getType());
        String[] childStyles = {"personalityPictureClockOne", "personalityPictureClockTwo",
            "personalityPictureClockThree"};
        if (isDiyEntrance) {
            itemInfo.setIsConfirmed(false);
        }
        else if (isLongTake) {
            if (saveType == LongTakeUtils.getLongTakeType(childStyles[j])) {
                itemInfo.setIsConfirmed(true);
            }
            else {
                itemInfo.setIsConfirmed(false);
            }
        }
        else {
            if (saveType == diyType) {
                itemInfo.setIsConfirmed(true);
            }
            else if (saveType != diyType) {
                itemInfo.setIsConfirmed(false);
            }
            else {
                HwLog.warn("PreviewPersonalityPictureActivity", "getChildLayoutDatas : default");
            }
        }
    }

}
