/*
 * Builds a dialog offering two image actions, clipping the image or picking a photo from the
 * gallery, with rows rendered by CustomAdapter. It returns empty when the context or listener is
 * null. Only the cancel button closes the dialog.
 */
package com.huawei.aod.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.huawei.aod.R;

import java.util.Optional;

public class ButtonActionPopup {
    private static final String TAG = "ButtonActionPopup";

    public static final int ID_CLIP_IMG = 1;

    public static final int ID_PICK_PHOTO = 2;

    private ButtonActionPopup() {
    }

    public static Optional<AlertDialog> createAlertDialog(Context context, final Listener listener, boolean isClipEnabled) {
        if ((context == null) || (listener == null)) {
            return Optional.empty();
        }
        // The order matters: CustomAdapter treats position 0 as clip and position 1 as pick.
        String[] itemTemps = new String[2];
        itemTemps[0] = context.getString(R.string.clip_dynamic_img_text);
        itemTemps[1] = context.getString(R.string.preview_select_photo_from_gallery);
        // The wrapper forwards each call to the caller's listener. Clicks are handled on the row
        // views, so the builder gets no item listener.
        CustomAdapter adapter = new CustomAdapter(context, itemTemps, isClipEnabled, new Listener() {
            @Override
            public void onClipImg() {
                listener.onClipImg();
            }

            @Override
            public void onPickImg() {
                listener.onPickImg();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setAdapter(adapter, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        // A transparent selector removes the list's pressed highlight.
        alertDialog.getListView().setSelector(new ColorDrawable(0));
        // Touching outside or pressing back does not close the dialog; only the cancel button
        // does.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        return Optional.ofNullable(alertDialog);
    }

    /**
     * Pairs an id with a caption; toString returns the caption.
     */
    public static final class ChoiceItem {
        private final int mId;
        private final String mCaption;

        ChoiceItem(int id, String caption) {
            mId = id;
            mCaption = caption;
        }

        public String toString() {
            return mCaption;
        }

        public int getId() {
            return mId;
        }
    }

    public interface Listener {
        void onClipImg();

        void onPickImg();
    }
}
