/*
 * Shows a horizontal strip of color swatches and tracks which one is selected. Each row's view
 * carries its Entry as a tag. A tap clears the selection on the other entries, marks the tapped
 * one, rebinds all rows and reports the entry and its position to the registered
 * ColorChangeListener. resetData stores the caller's list itself, so caller and adapter share one
 * list. Because each position is its own view type, onCreateViewHolder knows the position and
 * gives the first and last rows extra margins for the display's safe insets.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;

import java.util.List;

/**
 * color style fluidFireAnalog
 *
 */
public class AnalogClockColorAdapter extends RecyclerView.Adapter<AnalogClockColorAdapter.ViewHolder> {

    private List<Entry> mDatas;

    private Context mContext;

    private LayoutInflater mInflater;

    private ColorChangeListener mListener;

    private static final String TAG = "AnalogAdapter";

    private static final int INDEX_ONE = 1;

    private View.OnClickListener mItemColorOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }
            // Stays 0 if no entry in the list equals the tapped one.
            int index = 0;
            Object tag = view.getTag();
            if (!(tag instanceof Entry)) {
                HwLog.info(TAG, "tag is not type of Entry");
                return;
            }
            Entry infoEntry = (Entry) tag;
            // Tapping the swatch that is already selected neither rebinds nor calls the listener.
            if (infoEntry.getIsSelected()) {
                HwLog.info(TAG, "color repeat do nothing");
                return;
            }
            // Only entries equal to the tag become selected; indexOf gives the first such
            // position.
            for (Entry entry : mDatas) {
                if (entry.equals(infoEntry)) {
                    index = mDatas.indexOf(infoEntry);
                    entry.setIsSelected(true);
                } else {
                    entry.setIsSelected(false);
                }
            }
            // Every row is rebound before the listener runs, so the strip shows the new selection
            // first.
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onColorChanged(infoEntry, index);
            }
        }
    };

    public AnalogClockColorAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public AnalogClockColorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        AdapterColorContainer view = (AdapterColorContainer) mInflater.inflate(R.layout.style_item_color, parent,
                false);
        updateFirstItemContainerMargin(view, position);
        updateLastItemContainerMargin(view, position);
        // One shared listener serves all rows; the tag set in onBindViewHolder tells it which
        // entry was tapped.
        view.setOnClickListener(mItemColorOnClickListener);
        return new AnalogClockColorAdapter.ViewHolder(view);
    }

    /**
     * onBindViewHolder
     *
     * @param holder AnalogClockColorAdapter.ViewHolder
     * @param position position of color
     */
    @Override
    public void onBindViewHolder(AnalogClockColorAdapter.ViewHolder holder, int position) {
        if (position < 0 || position >= mDatas.size()) {
            HwLog.warn(TAG, "position is out of range");
            return;
        }
        int colorRes = mDatas.get(position).getColorRes();
        // This tag is what the click listener reads back to find the entry.
        holder.itemView.setTag(mDatas.get(position));
        holder.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Labels are 1-based: position 0 is announced as the color title followed by 1.
        holder.itemView.setContentDescription(
            mContext.getString(R.string.preview_item_title_color) + (position + INDEX_ONE));
        holder.mContent.setImageResource(colorRes);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * resetData
     *
     * @param datas entitylist
     */
    public void resetData(List<Entry> datas) {
        // Null or empty input is ignored, keeping the previous list.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        // The list is held by reference, not copied.
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * setOnColorChangeListener 设置监听器
     *
     * @param listener ColorChangeListener
     */
    public void setOnColorChangeListener(ColorChangeListener listener) {
        mListener = listener;
    }

    /**
     * Selection state comes from AdapterColorInfo; this class adds only the drawable resource
     * shown in the swatch.
     */
    protected static class Entry extends AdapterColorInfo {
        private int colorRes;

        public Entry() {

        }

        public int getColorRes() {
            return colorRes;
        }

        public void setColorRes(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    /**
     * ColorChangeListener
     *
     */
    public interface ColorChangeListener {
        /**
         * onColorChanged
         *
         * @param info clock info
         * @param position position
         */
        void onColorChanged(AnalogClockColorAdapter.Entry info, int position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mContent;

        /**
         * ViewHolder
         *
         * @param view view of clock
         */
        public ViewHolder(View view) {
            super(view);
            mContent = view.findViewById(R.id.color_image);
        }
    }

    /**
     * Each position gets its own view type so the first and last items get their own margins.
     *
     * @param position position of the item
     */
    @Override
    public int getItemViewType(int position) {
        // No two positions share a type, so a row is never recycled into a different position.
        return position;
    }

    /**
     * Sets the first row's start margin to rv_padding_left plus the converted left safe inset;
     * other positions return unchanged.
     */
    private void updateFirstItemContainerMargin(ViewGroup containerView, int position) {
        if (position != 0) {
            return;
        }
        Rect rect = DisplayUtil.getDisplaySafeInsets();
        ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
            params.setMarginStart((int) mContext.getResources().getDimension(
                    R.dimen.rv_padding_left) + MultiDpiUtil.productStandardPxToActualPx(mContext, rect.left));
            containerView.setLayoutParams(params);
        }
    }

    /**
     * Sets the last row's end margin using the right inset; mDatas is non-null whenever rows are
     * created, since getItemCount returns 0 otherwise.
     */
    private void updateLastItemContainerMargin(ViewGroup containerView, int position) {
        boolean isLastIndex = (position == mDatas.size() - 1);
        if (!isLastIndex) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
        // Margins need RecyclerView.LayoutParams; any other params leave the view as inflated.
        if (!(layoutParams instanceof RecyclerView.LayoutParams)) {
            return;
        }
        Rect rect = DisplayUtil.getDisplaySafeInsets();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
        params.setMarginEnd((int) mContext.getResources().getDimension(
                R.dimen.rv_padding_left) + MultiDpiUtil.productStandardPxToActualPx(mContext, rect.right));
        containerView.setLayoutParams(layoutParams);
    }

}
