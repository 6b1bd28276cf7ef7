// Stand-in for the vendor framework's FileUtilsEx: hands on to the hidden android.os.FileUtils.
package com.huawei.android.os;

import android.os.FileUtils;

/**
 * File mode bits and permission changes.
 */
public class FileUtilsEx {
    public static int getSIRWXU() {
        return FileUtils.S_IRWXU;
    }

    public static int getSIRWXG() {
        return FileUtils.S_IRWXG;
    }

    public static int getSIROTH() {
        return FileUtils.S_IROTH;
    }

    /**
     * Sets the mode and, when uid or gid is not negative, the owner of a file.
     *
     * @return 0 on success, else the errno
     */
    public static int setPermissions(String path, int mode, int uid, int gid) {
        return FileUtils.setPermissions(path, mode, uid, gid);
    }
}
