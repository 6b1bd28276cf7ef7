/*
 * Feeds a horizontal RecyclerView a list of scaled bitmaps, optionally framed by a header view at
 * position 0 and a footer view at the last position. getItemCount and getItemViewType decide where
 * the header and footer sit. onCreateViewHolder wraps the supplied header or footer view, or
 * inflates an image row. onBindViewHolder sizes the header and footer to the widths stored by
 * updateHeadAndFoot and shows each entry's bitmap.
 */
package com.huawei.aod.ui.clip;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;

import java.util.List;

/**
 * The Adapter for CLipImg
 *
 */
public class ClipImgListAdapter extends RecyclerView.Adapter<ClipImgListAdapter.BaseViewHolder> {

    private static final int TYPE_NORMAL = 0;

    private static final int TYPE_HEADER = 1;

    private static final int TYPE_FOOTER = 2;

    private LayoutInflater mInflater;

    private List<ClipImgEntry> mClipImgEntries;

    private View mHeaderView;

    private int mHeadWidth;

    private int mFootWidth;

    private View mFooterView;

    private Context mContext;

    public ClipImgListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == TYPE_HEADER) {
            // Header and footer holders reuse the one view passed to setHeaderView or
            // setFooterView instead of inflating a new one.
            return new BaseViewHolder(mHeaderView);
        }
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(mFooterView);
        }
        View viewItem = mInflater.inflate(R.layout.clip_img_item, parent, false);
        holder = new ImageHolder(viewItem);

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // The width comes from the last updateHeadAndFoot call. The transparent spacer of that
            // width offsets the first image from the list edge.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(mHeadWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            return;
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(mFootWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;

            // Shifts by one when a header occupies position 0. For example, with a header,
            // position 1 maps to entry 0.
            ClipImgEntry entry = mClipImgEntries
                    .get(mHeaderView != null ? position - 1 : position);
            imageHolder.mColorImage.setImageBitmap(entry.getScaledBitmap());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero entries, so the header and footer can still show before
        // resetData is called.
        int count = (mClipImgEntries == null) ? 0 : mClipImgEntries.size();
        if (mHeaderView != null) {
            count++;
        }
        if (mFooterView != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        // The footer is always the last slot. For example, a header, three entries and a footer
        // give a count of 5, with the footer at position 4.
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /**
     * resetData
     *
     * @param clipImgEntries clipImg list
     */
    public void resetData(List<ClipImgEntry> clipImgEntries) {
        // Null or empty lists are ignored, so the previously shown entries stay.
        if (clipImgEntries == null || clipImgEntries.size() <= 0) {
            return;
        }
        this.mClipImgEntries = clipImgEntries;
        notifyDataSetChanged();
    }

    /**
     * updateHeadAndFoot
     *
     * @param headWidth  width of the head
     * @param footerWidth width of the foot
     */
    public void updateHeadAndFoot(int headWidth, int footerWidth) {
        // Only stores the widths and notifies nothing, so header and footer views already on
        // screen keep their old size until they are rebound.
        mHeadWidth = headWidth;
        mFootWidth = footerWidth;
    }

    private class ImageHolder extends BaseViewHolder {
        private final ImageView mColorImage;

        public ImageHolder(View viewItem) {
            super(viewItem);

            mColorImage = (ImageView) viewItem.findViewById(R.id.img_frame);
        }
    }

    /**
     * header foot for view
     */
    protected class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * setHeaderView
     *
     * @param headerView header view
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports the header as a new item at position 0, which shifts every entry down by one.
        notifyItemInserted(0);
    }

    /**
     * setFooterView
     *
     * @param footerView footer view
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // The footer is already counted once it is assigned, so getItemCount() - 1 is its index.
        notifyItemInserted(getItemCount() - 1);
    }

}
