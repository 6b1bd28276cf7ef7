// Stand-in for the vendor framework's UserSwitchObserverEx: the hidden android.app.UserSwitchObserver.
package com.huawei.android.app;

import android.app.UserSwitchObserver;

/**
 * Receives user-switch callbacks; subclasses override what they need.
 */
public class UserSwitchObserverEx extends UserSwitchObserver {
}
