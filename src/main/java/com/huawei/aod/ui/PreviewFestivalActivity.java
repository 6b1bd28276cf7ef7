/*
 * Reuses the inherited style-switching screen for a festival preview: onCreate empties the
 * preference screen and hides the preference list, introduction text and style list. When the
 * superclass hands over old and new item info through setChosenThemeInfo, an old theme whose style
 * is "onlineClock" and that has a festival name has its "saved_trans_date" secure setting reset
 * and is passed to FestivalStateManager to be turned into its festival style.
 */
package com.huawei.aod.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.aod.R;
import com.huawei.aod.utils.FestivalStateManager;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.OsUtils;

/**
 * Activity for festivalPreview
 */
public class PreviewFestivalActivity extends SwitchTimeStyleActivity {

    private static final String TAG = "PreviewFestivalActivity";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HwLog.info(TAG, "onConfigurationChanged.");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HwLog.info(TAG, "PreviewFestivalActivity onCreate");
        // The introduction view is looked up before the preferences are removed, and it is hidden
        // together with the two lists below.
        View introductionText = findViewById(R.id.introduction_text);
        // Removes every preference, so the inherited screen has no entries left to show.
        getPreferenceScreen().removeAll();

        View list = findViewById(android.R.id.list);
        View styleList = findViewById(R.id.style_list);
        setViewGone(list);
        setViewGone(introductionText);
        setViewGone(styleList);
    }

    /**
     * findViewById returns null when the id is not in the current layout, so a missing view is
     * skipped rather than hidden.
     */
    private void setViewGone(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
    }

    @Override
    protected void setChosenThemeInfo(AdapterItemInfo oldItemInfo, AdapterItemInfo newItemInfo) {
        // Returns with nothing changed when either item or the old item's theme info is missing;
        // newItemInfo is only checked here.
        if (oldItemInfo == null || newItemInfo == null || oldItemInfo.getHwThemeInfo() == null) {
            return;
        }
        String styleName = oldItemInfo.getHwThemeInfo().getStyleName();
        String festivalName = oldItemInfo.getHwThemeInfo().getFestivalName();
        // Only an online clock style with a non-empty festival name goes on, e.g. style
        // "onlineClock" with an empty festival name returns here.
        if (!"onlineClock".equals(styleName) || TextUtils.isEmpty(festivalName)) {
            return;
        }
        // The stored date is overwritten before the transform call, so the transform runs after
        // the reset.
        OsUtils.putSecureString(this, "saved_trans_date", "");
        FestivalStateManager.getInstance(this)
            .transOriginToFestivalStyle(oldItemInfo.getHwThemeInfo(), false);
    }
}
