/*
 * Shows one layout preview per AdapterItemInfo, where each holder pairs the inflated item
 * container with a theme preview view built by UiUtils.createThemeView for that position's
 * HwThemeInfo. On bind, a background image for the preview is picked from caches or saved files
 * depending on whether the theme is the DIY entrance, the long take clock, an interactive style or
 * another style; BitmapTransManager then updates the preview and a bitmap rendered from it is
 * shown in the item's preview image. A click records the entry as current and, if it was not
 * already selected, makes it the only selected entry, hands it to the child type listener and
 * refreshes the list. refreshDatas copies the date and battery flags from a stored theme onto
 * every entry's theme.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;
import com.huawei.aod.diy.DiyImgCacher;
import com.huawei.aod.diy.utils.LongTakeImgCacher;
import com.huawei.aod.framework.BitmapTransManager;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.BitmapUtils;
import com.huawei.aod.utils.DataManager;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.DiyUtils;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.InteractiveStyleUtils;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.SerializeUtil;
import com.huawei.aod.utils.UiUtils;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

public class DiyLayoutAdapter extends RecyclerView.Adapter<DiyLayoutAdapter.LayoutViewHolder> {
    private static final String TAG = "DiyLayoutAdapter";

    private static final int INDEX_ONE = 1;

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private List<AdapterItemInfo> mDatas;

    /**
     * Used only to pick the accessibility title and in click logging.
     */
    private final boolean mIsDecor;

    private Consumer<AdapterItemInfo> mChildTypeChangeListener;

    /**
     * Set on every click, even one on the already selected item, and through setCurrentitemInfo.
     */
    private AdapterItemInfo mCurrentItemInfo;

    /**
     * Read once in the constructor and passed to the preview renderer as the target size.
     */
    private Point mScreenSize;

    public DiyLayoutAdapter(Context context, boolean isDecor) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mScreenSize = UiUtils.getScreenSize(context);
        this.mIsDecor = isDecor;
    }

    public AdapterItemInfo getCurrentItemInfo() {
        return mCurrentItemInfo;
    }

    public void setCurrentitemInfo(AdapterItemInfo adapterItemInfo) {
        mCurrentItemInfo = adapterItemInfo;
    }

    @NonNull
    @Override
    public LayoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type equals position and is clamped into 0..count-1, e.g. type 7 with 4 entries
        // becomes 3.
        int count = mDatas.size();
        if (viewType >= count) {
            viewType = count - 1;
        }
        if (viewType < 0) {
            viewType = 0;
        }
        ViewGroup itemViewGroup = (ViewGroup) mLayoutInflater.inflate(
                R.layout.style_item_layout, parent, false);
        updateFirstItemContainerMargin((AdapterItemContainer) itemViewGroup, viewType);
        updateLastItemContainerMargin((AdapterItemContainer) itemViewGroup, viewType);
        itemViewGroup.setOnClickListener(mItemOnClickListener);
        // The holder keeps this theme object, which is the same instance held by the list entry,
        // so later changes made by refreshDatas are seen on the next bind.
        HwThemeInfo hwThemeInfo = mDatas.get(viewType).getHwThemeInfo();
        ViewGroup themeView = UiUtils.createThemeView(mContext, parent, true,
                hwThemeInfo, false, true, false, true);
        return new LayoutViewHolder(itemViewGroup, themeView, hwThemeInfo);
    }

    @Override
    public void onBindViewHolder(@NonNull LayoutViewHolder holder, int position) {
        if (holder == null || position < 0 || position >= mDatas.size()) {
            HwLog.warn(TAG, "onBindViewHolder invalid params");
            return;
        }

        // 整个item
        holder.mItemView.setTag(mDatas.get(position));
        holder.mItemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Decor lists are announced as templates, others as layouts, followed by the 1-based
        // position, e.g. position 0 reads as the title plus "1".
        int strID = mIsDecor ? R.string.title_templates : R.string.preview_item_title_layout;
        String templateTitle = mContext.getString(strID);
        holder.mItemView.setContentDescription(templateTitle + (position + INDEX_ONE));

        // This image is the background inside the theme preview, not the item's final preview
        // image.
        ImageView previewImage = (ImageView) holder.mThemePreview.findViewById(R.id.background_theme_image);
        HwThemeInfo hwThemeInfo = holder.mHwThemeInfo;
        // 更新自定义布局视图
        if (DiyUtils.isDiyEntrance(hwThemeInfo.getType())) {
            Bitmap bitmap = DiyImgCacher.getInstance().getDiyNormalBmp(true);
            if (bitmap != null) {
                previewImage.setVisibility(View.VISIBLE);
                previewImage.setImageBitmap(bitmap);
            } else {
                previewImage.setVisibility(View.VISIBLE);
                previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                previewImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo));
            }
        } else {
            if ("longTakeClock".equals(hwThemeInfo.getStyleName())) {
                onBindForLongTake(previewImage);
            } else if (InteractiveStyleUtils.isInteractiveStyle(hwThemeInfo)) {
                HwLog.info(TAG, "isInteractiveStyle");
            } else {
                // Other styles fall back from the cached normal bitmap to the user's saved
                // background file, and then to the photo icon.
                Bitmap bitmap = DiyImgCacher.getInstance().getDiyNormalBmp(false);
                if (bitmap != null) {
                    previewImage.setVisibility(View.VISIBLE);
                    previewImage.setImageBitmap(bitmap);
                } else {
                    Bitmap userCustomBitmap = BitmapUtils.getUserCustomBgFromPath(mContext, false);
                    previewImage.setVisibility(View.VISIBLE);
                    if (userCustomBitmap == null) {
                        previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        previewImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_photo));
                    } else {
                        previewImage.setImageBitmap(userCustomBitmap);
                    }
                }
            }

        }

        // 更新预览视图并生成预览图
        BitmapTransManager.updateViews(mContext, holder.mThemePreview, hwThemeInfo,
                true, false, true);
        // Must run after updateViews so that the rendered bitmap reflects the updated preview.
        updateItem(holder, hwThemeInfo);
    }

    /**
     * Fallback chain for the long take clock: cached bitmap, then the saved long take background,
     * then the desktop edited picture, and finally a centered add icon.
     */
    private void onBindForLongTake(ImageView previewImage) {
        Bitmap bitmap = LongTakeImgCacher.getInstance().getLongTakeNormalBmp();
        if (bitmap != null) {
            previewImage.setVisibility(View.VISIBLE);
            previewImage.setImageBitmap(bitmap);
        } else {
            Bitmap userCustomBitmap = BitmapUtils.getLongTakeBgFromPath(mContext, false);
            previewImage.setVisibility(View.VISIBLE);
            if (userCustomBitmap == null) {
                Bitmap editedBitmap = SerializeUtil.getDeskEditedPicForLongTake();
                if (editedBitmap != null) {
                    previewImage.setImageBitmap(editedBitmap);
                } else {
                    previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    previewImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_public_add));
                }
            } else {
                previewImage.setImageBitmap(userCustomBitmap);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setData(List<AdapterItemInfo> datas) {
        mDatas = datas;
    }

    public List<AdapterItemInfo> getDatas() {
        return mDatas;
    }

    /**
     * Only the last position gets an end margin of the regular padding dimension plus the right
     * safe inset converted by MultiDpiUtil.
     */
    private void updateLastItemContainerMargin(AdapterItemContainer itemContainer, int position) {
        if (position != (mDatas.size() - INDEX_ONE)) {
            return;
        }
        ViewGroup.LayoutParams lp = itemContainer.getLayoutParams();
        if (!(lp instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) lp;
        Rect rect = DisplayUtil.getDisplaySafeInsets();
        layoutParams.setMarginEnd((int) mContext.getResources().getDimension(R.dimen.rv_padding_left)
                + MultiDpiUtil.productStandardPxToActualPx(mContext, rect.right));
        itemContainer.setLayoutParams(layoutParams);
    }

    /**
     * Only position 0 gets a start margin built the same way from the left safe inset.
     */
    private void updateFirstItemContainerMargin(AdapterItemContainer itemContainer, int position) {
        if (position != 0) {
            return;
        }
        ViewGroup.LayoutParams lp = itemContainer.getLayoutParams();
        if (!(lp instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) lp;
        Rect rect = DisplayUtil.getDisplaySafeInsets();
        layoutParams.setMarginStart((int) mContext.getResources().getDimension(R.dimen.rv_padding_left)
                + MultiDpiUtil.productStandardPxToActualPx(mContext, rect.left));
        itemContainer.setLayoutParams(layoutParams);
    }

    /**
     * Renders the preview into a bitmap and shows it; when rendering fails or the view is not an
     * ImageView, the item keeps its previous image.
     */
    private void updateItem(LayoutViewHolder holder, HwThemeInfo hwThemeInfo) {
        Bitmap bmp = getBitmap(holder, hwThemeInfo);
        View view = holder.mItemView.findViewById(R.id.preview_image);
        if (bmp == null || !(view instanceof ImageView)) {
            return;
        }
        // Tagging the bitmap with the screen's density makes it draw at its pixel size without
        // density scaling.
        bmp.setDensity(mContext.getResources().getDisplayMetrics().densityDpi);
        ((ImageView) view).setImageBitmap(bmp);
    }

    /**
     * Returns null after logging the theme type when rendering throws; IllegalStateException is
     * itself a RuntimeException, so its catch only gives a separate log message.
     */
    private Bitmap getBitmap(LayoutViewHolder holder, HwThemeInfo hwThemeInfo) {
        Bitmap bmp = null;
        try {
            bmp = UiUtils.createPreviewBitmapFromView(mContext, holder.mThemePreview,
                    hwThemeInfo, mScreenSize, true, false);
        } catch (IllegalStateException e) {
            HwLog.error(TAG, "IllegalStateException" + hwThemeInfo.getType());
        } catch (RuntimeException e) {
            HwLog.error(TAG, "RuntimeException" + hwThemeInfo.getType());
        }
        return bmp;
    }

    // 点击item
    private View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            Object entry = v.getTag();
            if (!(entry instanceof AdapterItemInfo)) {
                return;
            }
            AdapterItemInfo entryInfo = (AdapterItemInfo) entry;
            // The current item is updated before the selected check, so even a repeat tap on the
            // selected item refreshes it.
            mCurrentItemInfo = entryInfo;
            // 相同的布局不会更新
            if (entryInfo.getIsSelected()) {
                return;
            }
            HwLog.info(TAG, "child item click, isDecor: " + mIsDecor
                    + ", type: " + entryInfo.getHwThemeInfo().getType()
                    + ", decor: " + entryInfo.getHwThemeInfo().getDecor());
            // Selection uses equals, so entries that compare equal are all marked selected.
            for (AdapterItemInfo d : mDatas) {
                if (d.equals(entryInfo)) {
                    d.setIsSelected(true);
                } else {
                    d.setIsSelected(false);
                }
            }
            // 更改子布局
            mChildTypeChangeListener.accept(entryInfo);
            // A full refresh redraws both the newly selected item and the one that lost its
            // selection.
            DiyLayoutAdapter.this.notifyDataSetChanged();
        }
    };

    public void setChildTypeChangeListener(Consumer<AdapterItemInfo> c) {
        this.mChildTypeChangeListener = c;
    }

    /**
     * The first entry decides the source: the stored long take theme if its style name is
     * "longTakeClock", otherwise the stored DIY theme for newType. An empty list or a missing
     * stored theme leaves everything unchanged. No notify call is made here, so redrawing is up to
     * the caller.
     */
    public void refreshDatas(int newType) {
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        AdapterItemInfo compare = mDatas.get(0);
        HwThemeInfo info = compare.getHwThemeInfo();
        Optional<HwThemeInfo> hwThemeInfo;
        if (info != null && info.getStyleName().equals("longTakeClock")) {
            hwThemeInfo = DataManager.getInstance(mContext).getLongTakeThemeInfo();
        } else {
            hwThemeInfo = DataManager.getInstance(mContext).getDiyThemeInfo(
                    DiyUtils.isDiyEntrance(newType));
        }
        if (!hwThemeInfo.isPresent()) {
            HwLog.warn(TAG, "refreshDatas no prev diy style");
            return;
        }
        HwThemeInfo newInfo = hwThemeInfo.get();
        // Only the date and battery visibility flags are copied; every other field of each theme
        // is kept.
        for (int loop = 0; loop < mDatas.size(); ++loop) {
            HwThemeInfo t = mDatas.get(loop).getHwThemeInfo();
            t.setShowDate(newInfo.isShowDate());
            t.setShowBattery(newInfo.isShowBattery());
        }
    }

    /**
     * A distinct type per position lets onCreateViewHolder build a theme preview for that specific
     * entry.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class LayoutViewHolder extends RecyclerView.ViewHolder {
        // 自定义View，带有item容器的ViewGroup
        ViewGroup mItemView;

        // 预览子布局
        ViewGroup mThemePreview;

        HwThemeInfo mHwThemeInfo;

        public LayoutViewHolder(ViewGroup itemView, ViewGroup theme,
                                HwThemeInfo hwThemeInfo) {
            super(itemView);
            mItemView = itemView;
            mThemePreview = theme;
            mHwThemeInfo = hwThemeInfo;
        }
    }
}
