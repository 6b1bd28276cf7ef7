/*
 * Shows a row of decorative images listed in R.array.decorates and reports the resource id of the
 * one that is tapped. The constructor reads that array once into resourceIds. onCreateViewHolder
 * uses the position, passed in as the view type, to set edge margins. onBindViewHolder loads the
 * drawable for the position and installs a click listener that forwards the id to the
 * AdapterListener.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.MultiDpiUtil;

import java.util.LinkedList;
import java.util.List;

class SwitchArtDecorateAdapter extends RecyclerView.Adapter<SwitchArtDecorateAdapter.DecorateHolder> {
    private static final int INDEX_ONE = 1;
    private final List<Integer> resourceIds = new LinkedList<>();
    private Context context;
    private LayoutInflater inflater;
    private AdapterListener listener;

    SwitchArtDecorateAdapter(Context context, AdapterListener listener) {
        this.listener = listener;
        this.context = context;
        inflater = LayoutInflater.from(context);

        // add resource
        Resources res = context.getResources();
        // Without resources, the id list stays empty and the adapter shows no items.
        if (res == null) {
            return;
        }
        // The finally block recycles the TypedArray even when reading fails. An entry that is not
        // a resource reference is stored as 0.
        TypedArray decoratesArray = res.obtainTypedArray(R.array.decorates);
        try {
            for (int i = 0; i < decoratesArray.length(); ++i) {
                resourceIds.add(decoratesArray.getResourceId(i, 0));
            }
        } finally {
            decoratesArray.recycle();
        }
    }

    @Override
    public SwitchArtDecorateAdapter.DecorateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.style_item_decorate, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int padding = (int) context.getResources().getDimension(R.dimen.rv_padding_left);
            int margin = (int) context.getResources().getDimension(R.dimen.rv_item_decorate_margin);
            // The first item starts after the converted left inset plus rv_padding_left, and every
            // other item uses rv_item_decorate_margin as its spacing. The last position also gets
            // an end margin of rv_padding_left plus the right inset. With a single resource, both
            // edge margins apply to the same view.
            if (viewType == 0) {
                Rect insets = DisplayUtil.getDisplaySafeInsets();
                ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(
                        MultiDpiUtil.productStandardPxToActualPx(context, insets.left) + padding);
            } else {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(margin);
            }
            if (viewType == resourceIds.size() - INDEX_ONE) {
                Rect insets = DisplayUtil.getDisplaySafeInsets();
                ((ViewGroup.MarginLayoutParams) layoutParams).setMarginEnd(
                        padding + MultiDpiUtil.productStandardPxToActualPx(context, insets.right));
            }
            itemView.setLayoutParams(layoutParams);
        }
        return new SwitchArtDecorateAdapter.DecorateHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SwitchArtDecorateAdapter.DecorateHolder holder, int position) {
        if (position >= 0 && position < resourceIds.size()) {
            final int resourceId = resourceIds.get(position);
            Drawable drawable = ContextCompat.getDrawable(context, resourceId);
            holder.image.setImageDrawable(drawable);
            // The listener receives the id captured for this position, not one read at click time.
            holder.image.setOnClickListener((view) -> {
                listener.onClicked(resourceId);
            });
            holder.image.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Items are numbered from 1, so position 0 is announced with the decorative element
            // label followed by "1".
            holder.image.setContentDescription(
                    context.getString(R.string.preview_item_signature_decorative_element) + (position + 1));
        }
    }

    @Override
    public int getItemCount() {
        return resourceIds.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    interface AdapterListener {
        void onClicked(int resourceId);
    }

    static class DecorateHolder extends RecyclerView.ViewHolder {
        private final ImageView image;

        DecorateHolder(View item) {
            super(item);
            image = item.findViewById(R.id.decorate_image);
        }
    }
}
