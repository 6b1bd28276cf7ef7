/*
 * Gates entry to StyleListActivity on the secure setting "aod_switch". onCreate sets orientation,
 * layout, toolbar and side mode. onResume reads the switch each time the screen comes forward:
 * when it is 1 it forwards and finishes, otherwise it shows a dialog that cannot be cancelled. The
 * dialog's open button turns the global switch on, resets to the default big theme, then forwards
 * and finishes, while cancel only finishes. mSwitchDialog is the only state the methods share:
 * showSwitchOpenDialog creates it, and onResume and onDestroy dismiss it.
 */
package com.huawei.aod.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.huawei.android.app.ActivityEx;
import com.huawei.aod.R;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.fullfold.RotationControl;
import com.huawei.aod.settings.AODPreferenceManager;
import com.huawei.aod.settings.AodSwitchConfigUtil;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.utils.ActivityUtils;
import com.huawei.aod.utils.CommonUtils;
import com.huawei.aod.utils.DisplayUtil;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwAnimationReflection;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.MultiDpiUtil;
import com.huawei.aod.utils.OsUtils;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.ThemeParserUtils;
import com.huawei.aod.utils.UiUtils;

import huawei.android.widget.HwToolbar;

/**
 * Gate in front of the style gallery (StyleListActivity). If the "aod_switch" secure setting is
 * already 1 it forwards straight to the settings screen; otherwise it asks the user to turn the
 * switch on first.
 */
public class AODSettingsPreConfirmActivity extends Activity {
    private static final String TAG = "AODSettingsPreConfirmActivity";

    /**
     * Dialog asking the user to turn the switch on. It is null until first shown and set back to
     * null when dismissed while showing, which is how onResume decides whether to build another.
     */
    private AlertDialog mSwitchDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HwLog.info(TAG, "onCreate");
        ActivityUtils.cleanTaskStack(this);

        super.onCreate(savedInstanceState);
        // Records the current density for MultiDpiUtil; onDestroy resets it to 0, so the value
        // lives only as long as this activity.
        MultiDpiUtil.setDefaultDensityDpi(getResources().getDisplayMetrics().densityDpi);
        // Portrait is locked only when all three hold: not a tablet, either not an AP half-fold
        // product or on the foldable main screen, and rotation not supported. For example, a
        // half-fold product on a screen that is not the main one takes the else branch and leaves
        // orientation unspecified.
        if (!TabletUtils.isTabletProduct()
                && (!CommonUtils.isApHalfFoldProduct() || ScreenParaUtils.isFoldableMainScreen())
                && !RotationControl.isSupportRotation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        setContentView(R.layout.activity_aodsettings_pre_confirm);
        initActionBar();
        initSideMode();
        UiUtils.initStatusBarHeight(GlobalContext.getContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        HwLog.info(TAG, "onResume");
        // Read on every resume rather than once in onCreate, so a switch turned on while this
        // screen was in the background is seen here; a missing value reads as 0 and leads to the
        // dialog.
        int status = OsUtils.getSecurityInt(this, "aod_switch", 0);
        if (status == 1) {
            dismissSwitchDialog();
            startAodSettingsActivity();
            finish();
        } else if (mSwitchDialog == null || !mSwitchDialog.isShowing()) {
            showSwitchOpenDialog();
        }
    }

    @Override
    public void onDestroy() {
        HwLog.info(TAG, "onDestroy begin");
        dismissSwitchDialog();
        MultiDpiUtil.setDefaultDensityDpi(0);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityEx.overrideTransition(this, HwAnimationReflection.TRANSIT_ACTIVITY_OPEN);
    }

    @Override
    public void setTheme(int resId) {
        // Three outcomes: with color AOD and dark-mode AOD the requested theme is kept; with color
        // AOD but no dark mode, a no-action-bar style is used and the window may lay out into the
        // short-edge cutout; otherwise a fixed framework theme id replaces whatever was requested.
        if (CommonUtils.IS_COLOR_AOD_ENABLE) {
            if (CommonUtils.isDarkModeAodEnable()) {
                super.setTheme(resId);
            } else {
                super.setTheme(R.style.NoActionBarActivityStyle);
                this.getWindow().getAttributes().layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } else {
            // Framework theme resource
            super.setTheme(33947657);
        }
    }

    @Override
    public void finish() {
        HwLog.info(TAG, "finish begin");
        super.finish();
        // Runs after super.finish, so this close transition applies to every exit path, including
        // both dialog buttons and the forward in onResume.
        ActivityEx.overrideTransition(this, HwAnimationReflection.TRANSIT_ACTIVITY_CLOSE);
    }

    private void startAodSettingsActivity() {
        // Both failures are only logged, and every caller still calls finish afterwards, so a
        // failed start leaves the user out of this screen without reaching the style list.
        try {
            Intent intent = new Intent(this, StyleListActivity.class);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HwLog.error(TAG, "start AODSettingsActivity error: Activity not found");
        } catch (Exception e) {
            HwLog.error(TAG, "start AODSettingsActivity occur Exception");
        }
    }

    private void initActionBar() {
        setActionBar((HwToolbar) findViewById(R.id.hw_toolbar));
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle(R.string.aod_settings_title_new);
        }
    }

    private void initSideMode() {
        // Do not set side mode in landscape
        if (DisplayUtil.isLandScreen(this)) {
            return;
        }

        DisplayUtil.setDisplaySideMode(this);
    }

    private void showSwitchOpenDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The switch is turned on before the theme is reset, and both calls use the
                // application context rather than this activity.
                AODPreferenceManager preferenceManager = new AODPreferenceManager(GlobalContext.getContext());
                AodSwitchConfigUtil.handleAodGlobalSwitchChange(GlobalContext.getContext(),
                        preferenceManager, true);
                ThemeParserUtils.refreshToDefaultBigTheme(GlobalContext.getContext(),
                        preferenceManager, ApSolutionUtil.isSupportApSolution(), false);
                HwLog.info(TAG, "click open button.");
                // The style list is started before finish, so it opens as this activity closes;
                // onResume is not involved because this path ends the activity at once.
                startAodSettingsActivity();
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HwLog.info(TAG, "click cancel button.");
                finish();
            }
        });
        View openDialogView = LayoutInflater.from(this).inflate(R.layout.aod_detail_tips_dialog_layout, null);
        builder.setTitle(R.string.dialog_title);
        builder.setTitle(R.string.dialog_title);
        builder.setView(openDialogView);
        mSwitchDialog = builder.create();
        // Neither outside touches nor back dismiss the dialog, so the user must press open or
        // cancel, and both end the activity.
        mSwitchDialog.setCanceledOnTouchOutside(false);
        mSwitchDialog.setCancelable(false);
        mSwitchDialog.show();
    }

    private void dismissSwitchDialog() {
        if (mSwitchDialog != null && mSwitchDialog.isShowing()) {
            mSwitchDialog.dismiss();
            // Cleared so that the next onResume sees null and can show a fresh dialog.
            mSwitchDialog = null;
        }
    }
}
