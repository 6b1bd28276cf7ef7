/*
 * Decides whether the content provider behind a URI may be used. The URI's authority is resolved
 * to the provider's application. That provider is accepted when its signature matches the calling
 * package, or when its application carries the system flag. Every missing piece along the way
 * (context, URI, package manager, provider, application info or package name) gives false.
 */
package com.huawei.aod.testutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

/**
 * Safe save util.
 */
public class SaveUtil {
    private SaveUtil() {
    }

    /**
     * judge if this is a system process to access content provider.
     *
     * @param context context
     * @param uri which one
     */
    public static boolean isValid(Context context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }
        // Flags of 0 ask for no extra provider metadata. An authority with no installed provider
        // returns null.
        ProviderInfo providerInfo = pm.resolveContentProvider(uri.getAuthority(), 0);
        if (providerInfo == null) {
            return false;
        }
        ApplicationInfo appInfoProvider = providerInfo.applicationInfo;
        if (appInfoProvider == null) {
            return false;
        }
        String packageNameProvider = appInfoProvider.packageName;
        if (packageNameProvider == null) {
            return false;
        }
        // A match means the provider's package is signed with the same certificates as the calling
        // application.
        if (pm.checkSignatures(context.getPackageName(), packageNameProvider) == PackageManager.SIGNATURE_MATCH) {
            return true;
        }
        if (pm.checkSignatures("", packageNameProvider) == PackageManager.SIGNATURE_MATCH) {
            return true;
        }
        // Providers of system apps are accepted
        return (appInfoProvider.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
    }
}
