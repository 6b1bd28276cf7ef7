/*
 * Supplies the take-photo and pick-from-gallery rows of a photo dialog. Each row's click listener
 * calls the matching PhotoActionPopup.Listener method. A fresh row view is inflated for every
 * call.
 */
package com.huawei.aod.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.aod.R;
import com.huawei.aod.utils.HwLog;

import java.util.Optional;

public class CustomPhotoAdapter extends BaseAdapter {
    private static final String TAG = "CustomPhotoAdapter";

    private static final int INDEX_TAKE_PHOTO = 0;

    private static final int INDEX_PICK_FROM_GALLERY = 1;

    private String[] mResStrings;

    private PhotoActionPopup.Listener mListener;

    private LayoutInflater mLayoutInflater;

    /**
     * Constructor overriding
     *
     * @param context        Context
     * @param items          Items
     * @param photoPopupUtil Popup util
     */
    public CustomPhotoAdapter(Context context, String[] items, PhotoActionPopup.Listener photoPopupUtil) {
        // Copies the array so later changes by the caller do not alter the rows.
        mResStrings = items.clone();
        mListener = photoPopupUtil;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mResStrings.length;
    }

    @Override
    public Optional<Object> getItem(int position) {
        // Narrows the return type to Optional and always returns empty; rows are identified by
        // position.
        return Optional.empty();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null root, the layout's own root layout parameters are not applied, and
        // convertView is never reused.
        View viewItem = mLayoutInflater.inflate(R.layout.edit_img_dialog_item, null);
        if (position == INDEX_TAKE_PHOTO) {
            viewItem.setOnClickListener(v -> mListener.onTakePhotoChosen());
        } else if (position == INDEX_PICK_FROM_GALLERY) {
            viewItem.setOnClickListener(v -> mListener.onPickFromGalleryChosen());
        } else {
            // Positions beyond 1 get no click listener and only log.
            HwLog.info(TAG, "do nothing");
        }
        final View textView = viewItem.findViewById(R.id.text_view);
        if (textView instanceof TextView) {
            ((TextView) textView).setText((position == INDEX_TAKE_PHOTO) ? mResStrings[INDEX_TAKE_PHOTO]
                    : mResStrings[INDEX_PICK_FROM_GALLERY]);
        }
        return viewItem;
    }
}
