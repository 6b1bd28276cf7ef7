package com.huawei.aod.ui.clip;

import android.app.Activity;

/**
 * Empty Open Source Activity
 */
public class EmptyLicenseActivity extends Activity {
}
