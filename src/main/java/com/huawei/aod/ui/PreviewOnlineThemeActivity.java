/*
 * Reuses the inherited style-switching screen as a preview for an online theme: after the
 * superclass builds it, all preferences are removed and the preference list, introduction text and
 * style list are hidden, with missing views skipped.
 */
package com.huawei.aod.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.huawei.aod.R;
import com.huawei.aod.utils.HwLog;

/**
 * An Activity provider to modify parameters for online theme.
 */
public class PreviewOnlineThemeActivity extends SwitchTimeStyleActivity {

    private static final String TAG = "PreviewOnlineThemeActivity";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HwLog.info(TAG, "onConfigurationChanged.");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View introductionText = findViewById(R.id.introduction_text);
        // Removes every preference so the inherited screen shows no entries.
        getPreferenceScreen().removeAll();

        View list = findViewById(android.R.id.list);
        View styleList = findViewById(R.id.style_list);
        setViewGone(list);
        setViewGone(introductionText);
        setViewGone(styleList);
    }

    /**
     * A view absent from the layout comes back as null and is left alone.
     */
    private void setViewGone(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }
}
