// Stand-in for the vendor UI kit time picker dialog: an AlertDialog holding an HwTimePicker.
package com.huawei.uikit.hwtimepicker.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class HwTimePickerDialog extends AlertDialog {
    private final HwTimePicker mTimePicker;

    private final OnButtonClickCallback mCallback;

    private HwTimePickerDialog(Context context, int themeResId, OnButtonClickCallback callback) {
        super(context, themeResId);
        mCallback = callback;
        mTimePicker = new HwTimePicker(getContext());
        setView(mTimePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this::onButtonClick);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), this::onButtonClick);
    }

    /**
     * Creates the dialog.
     *
     * @param context context
     * @param themeResId dialog theme
     * @param callback told which button closed the dialog, with the picker
     * @return the dialog, not yet shown
     */
    public static HwTimePickerDialog instantiate(Context context, int themeResId, OnButtonClickCallback callback) {
        return new HwTimePickerDialog(context, themeResId, callback);
    }

    public HwTimePicker getTimePicker() {
        return mTimePicker;
    }

    private void onButtonClick(DialogInterface dialog, int which) {
        if (mCallback == null) {
            return;
        }
        if (which == BUTTON_POSITIVE) {
            mCallback.onPositiveButtonClick(mTimePicker);
        } else {
            mCallback.onNegativeButtonClick(mTimePicker);
        }
    }

    /**
     * Button clicks of the dialog.
     */
    public interface OnButtonClickCallback {
        void onPositiveButtonClick(HwTimePicker timePicker);

        void onNegativeButtonClick(HwTimePicker timePicker);
    }
}
