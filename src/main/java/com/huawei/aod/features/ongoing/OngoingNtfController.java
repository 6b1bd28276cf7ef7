/*
 * Tracks which notification packages are in the capsule state and picks one package to light the
 * status bar. setNtfPackageByList rebuilds both the capsule list and the chosen package name from
 * scratch on each call, and it may remove entries from the list it is given. updateNtfPackage does
 * the same rebuild after fetching the list from the notification client. The getters return the
 * cached results, falling back to an empty value if a setter stored null. getCapsuleStatus is a
 * separate static check that reads the notification list directly and leaves the cache untouched.
 */
package com.huawei.aod.features.ongoing;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.aod.AODNotificationClient;
import com.huawei.aod.doze.util.ApFoldUtil;
import com.huawei.aod.service.HwSystemUiAodBeans;
import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.List;

public class OngoingNtfController {
    private static final String TAG = OngoingNtfController.class.getSimpleName();
    /**
     * Created on the first getInstance call; the context passed on any later call is ignored.
     */
    private static OngoingNtfController ongoingNtfController;
    private Context mContext;
    private String mNtfPackageName = "";
    /**
     * The list is cleared and refilled in place, so a caller holding the list from getCapsuleList
     * sees it change on the next rebuild.
     */
    private List<String> capsuleList = new ArrayList<>();

    private OngoingNtfController(Context context) {
        mContext = context;
    }

    /**
     * 只向外提供一个获取实例的接口.
     *
     * @param context 上下文
     * @return OngoingNtfController an instance of OngoingNtfController
     */
    public static synchronized OngoingNtfController getInstance(Context context) {
        if (ongoingNtfController == null) {
            ongoingNtfController = new OngoingNtfController(context);
        }
        return ongoingNtfController;
    }

    /**
     * 获取点亮通知栏的NtfPackageName
     *
     * @return 上次的存放的NtfPackageName
     */
    public String getNtfPackageName() {
        // setNtfPackageName accepts null; this maps it back to an empty string for callers.
        if (mNtfPackageName == null) {
            return "";
        }
        return mNtfPackageName;
    }

    /**
     * 将接收到的NtfPackageName存放到缓存中
     *
     * @param ntfPackageName 接收到的NtfPackageName
     */
    public void setNtfPackageName(String ntfPackageName) {
        mNtfPackageName = ntfPackageName;
    }

    /**
     * 清除存放的NtfPackageName
     */
    private void removeNtfPackageName() {
        mNtfPackageName = "";
    }

    /**
     * 获取胶囊状态的通知栏packageName
     *
     * @return capsuleList 数组
     */
    public List<String> getCapsuleList() {
        if (capsuleList == null) {
            return new ArrayList<>();
        }
        return capsuleList;
    }

    /**
     * 存储的胶囊状态的packageName
     *
     * @param capsuleList 存储的胶囊状态的packageName
     */
    public void setCapsuleList(List<String> capsuleList) {
        this.capsuleList = capsuleList;
    }

    /**
     * 根据通知栏集合设置需要点亮状态栏的NtfPackageName
     *
     * @param notificationList 通知栏数据集合
     */
    public void setNtfPackageByList(List<HwSystemUiAodBeans> notificationList) {
        HwLog.info(TAG, "setNtfPackageByList");
        // Both caches are reset first, so a null or empty input leaves no package name and an
        // empty capsule list.
        removeNtfPackageName();
        capsuleList.clear();

        if (notificationList == null || notificationList.size() == 0) {
            HwLog.info(TAG, "notificationList is null or notificationList size is 0 :"
                    + (notificationList == null ? "null" : notificationList.size()));
            return;
        }

        // 倒序遍历，保留最前面的胶囊通知包名
        for (int i = notificationList.size() - 1; i >= 0; i--) {
            // Entries without an icon are skipped here, so they can be neither a capsule entry nor
            // the chosen package.
            if (notificationList.get(i) == null || notificationList.get(i).getIcon() == null) {
                continue;
            }
            // 根据数据判断是否需要点亮状态栏(始终显示)
            if (notificationList.get(i).isCapsule()) {
                // For [A capsule, B, C capsule] the loop adds C and then A, so capsuleList is [C,
                // A] and mNtfPackageName ends as A. A null package name is still added to the
                // list, but it is skipped by the isEmpty check below.
                capsuleList.add(notificationList.get(i).getPackageName());
                if (notificationList.get(i).getPackageName() != null) {
                    mNtfPackageName = notificationList.get(i).getPackageName();
                }
            }
        }
        // While ApFoldUtil reports the fold state, non-capsule notifications with an icon whose
        // package matches a capsule package are removed from the caller's list. Outside that
        // state, the list is left unchanged.
        for (String capsuleName : capsuleList) {
            if (!TextUtils.isEmpty(capsuleName)) {
                HwLog.info(TAG, "capsuleName: " + capsuleName);
                notificationList.removeIf((v) -> v != null && capsuleName.equals(v.getPackageName())
                        && ApFoldUtil.isBalFoldState() && v.getIcon() != null && !v.isCapsule());
            }
        }
        HwLog.info(TAG, "mNtfPackageName: " + mNtfPackageName);
    }

    /**
     * 从NotificationClient中获取所有通知，找出点亮通知栏的NtfPackageName并更新数据
     */
    public void updateNtfPackage() {
        HwLog.info(TAG, "updateNtfPackage");
        // Without a context the client can't be reached, so both caches keep their previous
        // values.
        if (mContext == null) {
            HwLog.info(TAG, "context is null");
            return;
        }
        // 从NotificationClient中获取所有通知
        List<HwSystemUiAodBeans> notificationList = AODNotificationClient
                .getInstance(mContext).getNotificationList();

        // 根据通知集合设置需要点亮状态栏的NtfPackageName
        setNtfPackageByList(notificationList);
    }

    /**
     * 获取胶囊状态
     *
     * @param context 上下文
     * @return 是否有胶囊状态的通知
     */
    public static boolean getCapsuleStatus(Context context) {
        List<HwSystemUiAodBeans> notificationList
                = AODNotificationClient.getInstance(context).getNotificationList();
        if (notificationList == null) {
            HwLog.info(TAG, "notificationLists is null");
            return false;
        }
        // 根据数据判断是否需要展示胶囊状态
        for (HwSystemUiAodBeans bean : notificationList) {
            // Unlike setNtfPackageByList, this ignores whether the bean has an icon. It can
            // therefore return true while the cached capsule list is empty.
            if (bean != null && bean.isCapsule()) {
                return true;
            }
        }
        return false;
    }
}
