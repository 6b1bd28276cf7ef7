// Stand-in for the vendor framework's HiEventEx: one statistics event (id, JSON payload, app info).
package com.huawei.android.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * An event for HiViewEx.report.
 */
public class HiEventEx {
    private final int mEventId;
    private String mPayload;
    private String mPackageName;
    private String mVersionName;

    public HiEventEx(int eventId) {
        mEventId = eventId;
    }

    HiEventEx(int eventId, String json) {
        mEventId = eventId;
        mPayload = json;
    }

    /**
     * Adds the package name and version of the reporting app.
     *
     * @return this event
     */
    public HiEventEx putAppInfo(Context context) {
        if (context == null) {
            return this;
        }
        mPackageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(mPackageName, 0);
            mVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mVersionName = null;
        }
        return this;
    }

    @Override
    public String toString() {
        return "HiEvent{id=" + mEventId + ", package=" + mPackageName + ", version=" + mVersionName
                + ", payload=" + mPayload + "}";
    }
}
