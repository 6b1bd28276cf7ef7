/*
 * Declares an activity with no behavior of its own beyond Activity.
 */
package com.huawei.aod.ui;

import android.app.Activity;

public class EmptyLicenseActivity extends Activity {
}
