/*
 * Shows one color swatch per entry of the list passed to setData and keeps exactly the tapped
 * entry marked as selected. Every position is its own view type, so onCreateViewHolder ties each
 * holder to one fixed AdapterColorInfo, stores it as the view's tag and widens the first and last
 * items by a dimension plus the display's safe insets. A click is ignored while the image loader
 * is working; otherwise it marks the tapped entry selected and all others unselected, passes it to
 * the listener and redraws every item. setData and setColorChangeListener must be called before
 * items are created or clicked.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;
import com.huawei.aod.diy.loader.DiyImageLoaderManager;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;

import java.util.List;
import java.util.function.Consumer;

public class DiyColorAdapter extends RecyclerView.Adapter<DiyColorAdapter.ViewHolder> {
    private static final String TAG = "DiyColorAdapter";

    /**
     * Turns a 0-based position into the 1-based number in accessibility labels, and gives the last
     * index as size minus one.
     */
    private static final int INDEX_ONE = 1;

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private List<AdapterColorInfo> mDatas;

    private Consumer<AdapterColorInfo> mColorChangeListener;

    /**
     * Set when a holder is created for an already selected entry, on each accepted click, or
     * through setCurrentColorInfo; nothing here clears it.
     */
    private AdapterColorInfo mCurrentColorInfo;

    /**
     * Both values are passed to DiyImageLoaderManager.getLoader in the click handler; nothing in
     * this class reassigns them.
     */
    private int mImagerType = 2;

    private boolean mIsDiyEntrance = false;

    public DiyColorAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type equals the position (see getItemViewType) and is clamped into 0..count-1,
        // e.g. with 3 entries a type of 5 becomes 2.
        int count = mDatas.size();
        if (viewType >= count) {
            viewType = count - 1;
        }
        if (viewType < 0) {
            viewType = 0;
        }
        AdapterColorInfo adapterColorInfo = mDatas.get(viewType);
        AdapterColorContainer container = (AdapterColorContainer) mLayoutInflater.inflate(
                R.layout.style_item_color, parent, false);
        // The click listener reads this tag back to find which entry was tapped.
        container.setTag(adapterColorInfo);
        updateFirstItemContainerMargin(container, viewType);
        updateLastItemContainerMargin(container, viewType);
        container.setOnClickListener(mItemOnClickListener);
        // Records the selected entry only when its holder is first created, so the adapter starts
        // out knowing the preselected color.
        if (adapterColorInfo.getIsSelected()) {
            mCurrentColorInfo = adapterColorInfo;
        }
        // The holder keeps the entry from creation time, and onBindViewHolder draws that entry
        // rather than mDatas.get(position); this matches only because each position has its own
        // view type.
        return new ViewHolder(container, adapterColorInfo);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder == null || position < 0 || position >= mDatas.size()) {
            HwLog.warn(TAG, "onBindViewHolder invalid params");
            return;
        }

        // 颜色图片
        View colorImage = holder.mItemView.findViewById(R.id.color_image);
        colorImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Position 0 is read out as the automatic color pick; any other position gets the title
        // plus its 1-based number, e.g. position 2 is announced with "3".
        if (position == 0) {
            colorImage.setContentDescription(mContext.getString(R.string.auto_pick_color));
        } else {
            colorImage.setContentDescription(mContext.getString(R.string.preview_item_title_color) + (position + INDEX_ONE));
        }
        if (colorImage instanceof ImageView) {
            Drawable drawable = holder.mAdapterColorInfo.getColorDrawable();
            ((ImageView) colorImage).setImageDrawable(drawable);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setData(List<AdapterColorInfo> datas) {
        mDatas = datas;
    }

    /**
     * Only the last position, e.g. index 4 of 5 entries, gets an end margin of the small padding
     * dimension plus the right safe inset converted by MultiDpiUtil.
     */
    private void updateLastItemContainerMargin(AdapterColorContainer itemContainer, int position) {
        if (position != (mDatas.size() - INDEX_ONE)) {
            return;
        }
        ViewGroup.LayoutParams lp = itemContainer.getLayoutParams();
        if (!(lp instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) lp;
        Rect rect = DisplayUtil.getDisplaySafeInsets();
        layoutParams.setMarginEnd((int) mContext.getResources().getDimension(R.dimen.rv_padding_left_small)
                + MultiDpiUtil.productStandardPxToActualPx(mContext, rect.right));
        itemContainer.setLayoutParams(layoutParams);
    }

    /**
     * Mirror of the last-item rule: only position 0 gets a start margin built from the left safe
     * inset.
     */
    private void updateFirstItemContainerMargin(AdapterColorContainer itemContainer, int position) {
        if (position != 0) {
            return;
        }
        ViewGroup.LayoutParams lp = itemContainer.getLayoutParams();
        if (!(lp instanceof RecyclerView.LayoutParams)) {
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) lp;
        Rect rect = DisplayUtil.getDisplaySafeInsets();
        layoutParams.setMarginStart((int) mContext.getResources().getDimension(R.dimen.rv_padding_left_small)
                + MultiDpiUtil.productStandardPxToActualPx(mContext, rect.left));
        itemContainer.setLayoutParams(layoutParams);
    }

    // 点击item
    private View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            // Taps are dropped while the loader for this image type is busy, so the selection
            // cannot change during a load.
            if (DiyImageLoaderManager.getLoader(mImagerType, mIsDiyEntrance).isWorking()) {
                HwLog.warn(TAG, "LivePhoto loading, onClick not use!");
                return;
            }
            Object entry = v.getTag();
            if (!(entry instanceof AdapterColorInfo)) {
                return;
            }
            AdapterColorInfo adapterColorInfo = (AdapterColorInfo) entry;
            // Tapping the already selected swatch does nothing, so the listener is not fired again
            // for the same color.
            if (adapterColorInfo.getIsSelected()) {
                return;
            }
            mCurrentColorInfo = adapterColorInfo;
            // Selection is decided by equals, so if two entries compare equal both end up marked
            // selected.
            for (AdapterColorInfo d : mDatas) {
                if (d.equals(adapterColorInfo)) {
                    d.setIsSelected(true);
                } else {
                    d.setIsSelected(false);
                }
            }
            mColorChangeListener.accept(adapterColorInfo);
            // A full refresh is needed because the previously selected item, anywhere in the list,
            // must redraw as unselected.
            DiyColorAdapter.this.notifyDataSetChanged();
        }
    };

    public void setColorChangeListener(Consumer<AdapterColorInfo> c) {
        mColorChangeListener = c;
    }

    public AdapterColorInfo getCurrentColorInfo() {
        return mCurrentColorInfo;
    }

    public void setCurrentColorInfo(AdapterColorInfo adapterColorInfo) {
        mCurrentColorInfo = adapterColorInfo;
    }

    /**
     * A distinct type per position lets onCreateViewHolder recover the position and bind a holder
     * to one entry.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // 自定义View，带有item容器的ViewGroup
        ViewGroup mItemView;

        AdapterColorInfo mAdapterColorInfo;

        public ViewHolder(ViewGroup itemView, AdapterColorInfo adapterColorInfo) {
            super(itemView);
            mItemView = itemView;
            mAdapterColorInfo = adapterColorInfo;
        }
    }
}
