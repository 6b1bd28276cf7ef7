// Stand-in for the vendor framework's ContextEx: hands on to the hidden Context.startServiceAsUser.
package com.huawei.android.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

/**
 * Context calls for a given user.
 */
public class ContextEx {
    public static ComponentName startServiceAsUser(Context context, Intent service, UserHandle user) {
        return context.startServiceAsUser(service, user);
    }
}
