// Stand-in for the vendor framework's UserHandleEx: hands on to the hidden members of android.os.UserHandle.
package com.huawei.android.os;

import android.os.UserHandle;

/**
 * User handles and ids.
 */
public class UserHandleEx {
    /** The user currently in the foreground. */
    public static final UserHandle CURRENT = UserHandle.CURRENT;

    /** The device owner, user 0. */
    public static final UserHandle OWNER = UserHandle.OWNER;

    public static int myUserId() {
        return UserHandle.myUserId();
    }
}
