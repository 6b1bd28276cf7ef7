/*
 * Supplies the two rows of the image-action dialog built by ButtonActionPopup. Each row gets its
 * own click listener that calls the supplied listener. Row 0 (clip) uses a disabled layout with no
 * click listener when clipping is off.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.aod.R;

public class CustomAdapter extends BaseAdapter {
    private static final int INDEX_CLIP_IMG = 0;
    private static final int INDEX_PICK_PHOTO = 1;
    private String[] mResStrings;
    private boolean mIsClipEnabled = true;
    private ButtonActionPopup.Listener mListener;
    private LayoutInflater mLayoutInflater;

    /**
     * Construction method
     *
     * @param context Context
     * @param items       Content
     */
    public CustomAdapter(Context context, String[] items, boolean isClipEnabled,
                         ButtonActionPopup.Listener listener) {
        // Copies the array so later changes by the caller do not alter the rows.
        mResStrings = items.clone();
        mIsClipEnabled = isClipEnabled;
        mListener = listener;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mResStrings.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh view on every call without reusing convertView. With a null root, the
        // layout's own root layout parameters are not applied.
        View viewItem = mLayoutInflater.inflate(R.layout.edit_img_dialog_item, null);

        // Row 0 is inflated again here. When clipping is disabled it uses the disabled layout and
        // gets no listener, so tapping it does nothing.
        if (position == INDEX_CLIP_IMG) {
            // Judge whether or not the dynamic images can support the clipping of turning
            viewItem = mLayoutInflater.inflate((!mIsClipEnabled) ? R.layout.edit_img_dialog_item_disabled
                    : R.layout.edit_img_dialog_item, null);
            if (mIsClipEnabled) {
                viewItem.setOnClickListener(v -> mListener.onClipImg());
            }
        }

        if (position == INDEX_PICK_PHOTO) {
            viewItem.setOnClickListener(v -> mListener.onPickImg());
        }

        final View textView = viewItem.findViewById(R.id.text_view);
        if (textView instanceof TextView) {
            ((TextView) textView).setText((position == INDEX_CLIP_IMG) ? mResStrings[INDEX_CLIP_IMG]
                    : mResStrings[INDEX_PICK_PHOTO]);
        }
        return viewItem;
    }
}
