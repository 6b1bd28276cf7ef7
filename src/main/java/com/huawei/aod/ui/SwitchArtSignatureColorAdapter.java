/*
 * Reuses the color list from SwitchArtColorAdapter for signature previews. Every color change,
 * including one named "art_camera", goes to takeBitmapDirectFromAlgorithm on the signature
 * activity. Nothing happens when the activity or the entry is null.
 */
package com.huawei.aod.ui;

class SwitchArtSignatureColorAdapter extends SwitchArtColorAdapter {
    private static final String TAG = "SwitchArtSignatureColorAdapter";
    private PreviewArtSignatureActivity mActivity;

    SwitchArtSignatureColorAdapter(PreviewArtSignatureActivity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onColorChanged(AdapterColorInfo adapterColorInfo) {
        if (mActivity == null || adapterColorInfo == null) {
            return;
        }
        mActivity.takeBitmapDirectFromAlgorithm(adapterColorInfo.getColorName());
    }
}
