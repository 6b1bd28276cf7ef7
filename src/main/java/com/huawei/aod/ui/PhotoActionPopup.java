/*
 * Builds a dialog offering two photo sources, camera first and gallery second, listed through
 * CustomPhotoAdapter. The caller's Listener is wrapped so each choice is forwarded first and then
 * reported with its source value. The dialog can be closed only by its cancel button.
 */
package com.huawei.aod.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.ArrayMap;

import com.huawei.aod.R;
import com.huawei.aod.utils.BigDataReporter;

import java.util.Optional;

/**
 * Photo action popup, used to create popup to allow user choose one action.
 * Currently, only support two actions. Take photo and pick from gallery.
 */
public class PhotoActionPopup {

    /**
     * Holds only a static factory, so no instance is needed.
     */
    private PhotoActionPopup() {}

    public interface Listener {

        /**
         * Photo chosen to be taken by new camera
         */
        void onTakePhotoChosen();

        /**
         * Photo chosen to be picked from gallery
         */
        void onPickFromGalleryChosen();
    }

    /**
     * Report key whose value is "0" for camera and "1" for gallery.
     */
    private static final String PHOTO_SOURCE = "PhotoSource";

    private static final String PHOTO_SOURCE_CAMERA = "0";

    private static final String PHOTO_SOURCE_GALLERY = "1";

    // Contain ID of the list item and caption
    private static final class ChoiceListItem {

        private final int mId;

        private final String mCaption;

        ChoiceListItem(int id, String caption) {
            mId = id;
            mCaption = caption;
        }

        @Override
        public String toString() {
            return mCaption;
        }

        public int getId() {
            return mId;
        }
    }

    /**
     * Returns an empty Optional when the context or the listener is null.
     */
    public static Optional<AlertDialog> createAlertDialog(Context context,
                                                          Listener listener) {
        if (context == null || listener == null) {
            return Optional.empty();
        }
        final String cameraStr =
                context.getString(R.string.preview_select_photo_from_camera);
        final String galleryStr =
                context.getString(R.string.preview_select_photo_from_gallery);
        CustomPhotoAdapter adapter =
                new CustomPhotoAdapter(context, new String[] {cameraStr, galleryStr},
                        new Listener() {
                // One map is shared by both callbacks, so each choice overwrites the same key
                // before it is reported.
                ArrayMap<String, String> arrayMap = new ArrayMap<>();

                @Override
                public void onTakePhotoChosen() {
                    listener.onTakePhotoChosen();
                    arrayMap.put(PHOTO_SOURCE, PHOTO_SOURCE_CAMERA);
                    BigDataReporter.report(context, 221,
                        arrayMap);
                }

                @Override
                public void onPickFromGalleryChosen() {
                    listener.onPickFromGalleryChosen();
                    arrayMap.put(PHOTO_SOURCE, PHOTO_SOURCE_GALLERY);
                    BigDataReporter.report(context, 221,
                        arrayMap);
                }
            });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Item clicks get no dialog listener here; choices reach the caller only through the
        // wrapper given to the adapter.
        builder.setAdapter(adapter, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        // Color 0 is fully transparent, so pressed rows show no highlight.
        dialog.getListView().setSelector(new ColorDrawable(0));
        // Touches outside the dialog and the back key do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return Optional.ofNullable(dialog);
    }
}
