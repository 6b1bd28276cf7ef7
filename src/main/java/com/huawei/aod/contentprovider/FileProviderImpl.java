/*
 * Resolves content URI paths to files under the app's data directory or its files directory, opens
 * them as ParcelFileDescriptors, and runs the file command of provider inserts. openFile strips
 * the first path segment and picks the base directory by the baseEnterAod prefix. It empties write
 * targets under that prefix and checks that canonical targets stay inside the data directory.
 * prepareFpResDirectory deletes and recreates a per-user directory through the recursive
 * clearFile, with all directories taken from GlobalContext.getContext().
 */
package com.huawei.aod.contentprovider;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProviderImpl {

    private static final String TAG = "FileProviderImpl";

    private static final String FP_DYN_RES_DIRECTORY = "fpDynBitmap";
    private static final String READ = "r";
    private static final String WRITE = "w";
    private static final String SPLASH = "/";
    private static final String FAKE_AOD_BASE = "baseEnterAod";
    private static final int SPLASH_CHAR = 47;

    /**
     * Expects the provider path already split on the separator, so index TYPE_PATH holds the
     * command; any command other than PREPARE_FP_DIR is ignored.
     */
    public static void fileOperation(String[] uriArray) {
        if (uriArray == null) {
            HwLog.error(TAG, "fileOperation get null path.");
            return;
        }
        String command = uriArray[Constant.TYPE_PATH];
        if (command.equals(Constant.PREPARE_FP_DIR)) {
            prepareFpResDirectory();
        }
    }

    /**
     * 提供读写操作
     * 模拟不同的路径形如
     * aod：// baseEnterAod/fpDynBitmap.../textture.svg
     * aod：// data/user_de/0/com.huawei.aod/fpDynBitmap.../textture.svg 然后拿走rootPath，
     * 得到相对路径，/baseEnterAod/fpDynBitmap.../textture.svg 或者 /fpDynBitmap.../textture.svg
     */
    public static ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        /* Parse the URI and open the relevant file */
        String path = uri.getEncodedPath();
        if (path == null) {
            throw new IllegalArgumentException("Failed to get path:" + uri);
        }
        // Searching from position 1 skips the leading character, and the substring after the found
        // SPLASH_CHAR drops the first segment; if none is found the index is -1 and substring(0)
        // keeps the whole path.
        int index = path.indexOf(SPLASH_CHAR, 1); // Index list starts at 1 not 0
        //get the source file path after strip off the dataSource root
        path = Uri.decode(path.substring(index + 1));

        // The mode is checked before any file is touched, so an invalid mode clears nothing.
        int modeBits = translateMode(mode);
        /* When opening a file, clear the file first */
        if (path.startsWith(FAKE_AOD_BASE)
                && (modeBits & ParcelFileDescriptor.MODE_WRITE_ONLY) == ParcelFileDescriptor.MODE_WRITE_ONLY) {
            // Only writes under the baseEnterAod prefix clear the old target, resolved against the
            // files directory, and only when it passes isFileValid; a directory there is deleted
            // with its contents.
            File file = new File(GlobalContext.getContext().getFilesDir(), path);
            if (isFileValid(file)) {
                clearFile(file);
            }
        }
        // A path whose canonical form lies outside the data directory makes getFileFromUri return
        // null instead of a file.
        return ParcelFileDescriptor.open(getFileFromUri(path), modeBits);
    }

    private static File getFileFromUri(String path) {
        return path.startsWith(FAKE_AOD_BASE) ? getAodFile(GlobalContext.getContext().getFilesDir(), path)
                : getAodFile(GlobalContext.getContext().getDataDir(), path);
    }

    private static File getAodFile(File base, String path) {
        File file = new File(base, path);
        try {
            return isFileValid(file) ? file.getCanonicalFile() : null;
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to get file:" + file);
        }
    }

    /**
     * Compares canonical paths, so segments such as .. are resolved before the prefix test; an
     * IOException becomes an IllegalArgumentException.
     */
    private static boolean isFileValid(File file) {
        try {
            // The app's own data dir (device-protected, /data/user_de/0/com.huawei.aod on user 0).
            return file.getCanonicalPath().startsWith(GlobalContext.getContext().getDataDir().getCanonicalPath());
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to check file:" + file);
        }
    }

    /**
     * w maps to write-only with truncate and create, so a write replaces existing content and
     * creates missing files; any other string, including rw, throws.
     */
    private static int translateMode(String mode) {
        int modeBits;
        if (mode.equals(READ)) {
            modeBits = ParcelFileDescriptor.MODE_READ_ONLY;
        } else if (mode.equals(WRITE)) {
            modeBits = ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_TRUNCATE
                    | ParcelFileDescriptor.MODE_CREATE;
        } else {
            throw new IllegalArgumentException("Invalid mode: " + mode);
        }
        return modeBits;
    }

    /**
     * Deletes the per-user directory and everything in it, then recreates it empty; a mkdirs
     * failure is only logged.
     */
    private static void prepareFpResDirectory() {
        String parent = GlobalContext.getContext().getDataDir().getPath();
        File file = new File(parent, getFpDynDirWithUser());
        clearFile(file);
        if (!file.mkdirs()) {
            HwLog.error(TAG, "prepareResDirectory() --> file.mkdirs() failed!");
        }
    }

    /**
     * User 0 gets fpDynBitmap/ and other users get the id appended, so user 10 gives
     * fpDynBitmap10/.
     */
    private static String getFpDynDirWithUser() {
        return ActivityManagerEx.getCurrentUser() == 0 ? (FP_DYN_RES_DIRECTORY + SPLASH)
                : (FP_DYN_RES_DIRECTORY + ActivityManagerEx.getCurrentUser() + SPLASH);
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory; null or missing
     * input returns quietly, failures are logged and not thrown, and a directory whose children
     * can't be listed is left in place.
     */
    private static void clearFile(File fileOrDirectory) {
        if (null == fileOrDirectory || !fileOrDirectory.exists()) {
            return;
        }

        if (fileOrDirectory.isFile()) {
            if (!fileOrDirectory.delete()) {
                HwLog.error(TAG, "clear file failed. there is dirty temp data!");
            }
            return;
        }
        String[] fileList = fileOrDirectory.list();
        if (fileList == null) {
            HwLog.error(TAG, "clear file error: get the folder child files failed!");
            return;
        }
        for (String child : fileList) {
            if (child != null) {
                clearFile(new File(fileOrDirectory.getAbsoluteFile() + SPLASH + child));
            }
        }
        if (!fileOrDirectory.delete()) {
            HwLog.error(TAG, "clear file failed. there is dirty temp data!");
        }
    }
}
