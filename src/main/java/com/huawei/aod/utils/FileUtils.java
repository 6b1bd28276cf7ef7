/*
 * Static helpers for files on the device: checking free external storage, copying a content Uri or
 * a file path to a destination, checking that a file's canonical path lies under one of two
 * allowed roots, staging a shared Uri as a cache file, deleting or replacing directory trees,
 * hashing a file with SHA-256 and reading one key from a properties file. getFilePath creates an
 * empty cache file, then saveFileFromUri streams the Uri into it through copy, which caps the byte
 * count, and compares the file length with the bytes copied. Both copy methods first hand an
 * existing destination to ZipUtil.clearFile and create missing parent directories. Most failures
 * are logged and turned into a false, empty or default result; isFileValid instead rethrows an
 * IOException as IllegalArgumentException.
 */
package com.huawei.aod.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.huawei.android.util.NoExtAPIException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.Properties;

/**
 * Tools: File
 *
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    // Minimum available storage
    private static final int MIN_AVAILABLE_STORAGE = 10 * 1024 * 1024;

    /**
     * Chunk size for the read-write loops in copyFileFromUri and copyFileFromFile; the
     * Uri-to-cache path in copy uses its own 4096-byte buffer.
     */
    private static final int BUFFER_LENGTH = 1024;

    /**
     * Byte cap checked inside copy: 55 * 1024 * 1024 = 57671680 bytes.
     */
    private static final long EMAIL_CONTENT_ATTACHMENT_LIMIT_SIZE = (55 * 1024 * 1024);

    private static final String AOD_BASE_PATH = "/data/user_de/0/com.huawei.aod";

    private FileUtils() {
    }

    /**
     * Check Storage is full
     *
     * @return true(full), false(not full)
     */
    public static boolean isStorageFull() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat;
        try {
            // StatFs throws IllegalArgumentException for a path it cannot stat; that case is
            // reported as not full rather than failing the caller.
            stat = new StatFs(path.getPath());
        } catch (IllegalArgumentException e) {
            HwLog.warn(TAG, "isStorageFull : IllegalArgumentException");
            return false;
        }
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();

        // Free bytes are block size times free blocks; for example 4096 * 2000 = 8192000, which is
        // below the 10485760-byte minimum, so the method returns true.
        long size = blockSize * availableBlocks;
        HwLog.debug(TAG, "Current data storage available size: " + size);

        return size < MIN_AVAILABLE_STORAGE;
    }

    /**
     * Check file is Existed
     *
     * @param fileName String
     * @return true(existed), false(not existed)
     */
    public static boolean isPathExisted(String fileName) {
        File file = new File(fileName);

        return file.exists();
    }

    /**
     * Copy file from resource to results
     *
     * @param context  Context
     * @param destPath String
     * @param uri      Uri
     */
    public static void copyFileFromUri(Context context, String destPath, Uri uri) {
        // Invalid input is only logged; the method returns nothing, so callers cannot tell a
        // skipped or failed copy from a finished one.
        if (context == null || uri == null || TextUtils.isEmpty(destPath)) {
            HwLog.warn(TAG, "copyFileFromUri has parameter is invalid");
            return;
        }

        try {
            File destFile = new File(destPath);
            if (destFile.exists()) {
                ZipUtil.clearFile(destFile);
            }
            File fileParentDir = destFile.getParentFile();
            // mkdirs runs only when the parent is missing; if it cannot be created, nothing is
            // written.
            if (fileParentDir != null && !fileParentDir.exists() && !fileParentDir.mkdirs()) {
                HwLog.warn(TAG, "copyFileFromUri cannot create directory.");
                return;
            }

            try (InputStream inStream = context.getContentResolver().openInputStream(uri);
                 FileOutputStream outStream = new FileOutputStream(destPath)) {

                byte[] buffer = new byte[BUFFER_LENGTH];
                int len;
                // The loop stops on any read result of zero or less, which includes the -1
                // end-of-stream value.
                while ((len = inStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, len);
                }
            }
        } catch (java.io.FileNotFoundException e) {
            HwLog.warn(TAG, "copyFileFromUri FileNotFoundException");
        } catch (IOException e) {
            HwLog.warn(TAG, "copyFileFromUri IOException");
        } catch (IllegalArgumentException e) {
            HwLog.warn(TAG, "copyFileFromUri IllegalArgumentException");
        } catch (Exception e) {
            HwLog.warn(TAG, "copyFileFromUri Exception");
        }
    }

    /**
     * Copy file from source to results
     *
     * @param destPath String
     * @param srcPath  String
     */
    public static void copyFileFromFile(String destPath, String srcPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            HwLog.warn(TAG, "copyFileFromFile has parameter is invalid");
            return;
        }

        try {
            File srcFile = new File(srcPath);
            // A bad source is logged and the copy stops before the destination is touched.
            if (!srcFile.exists() || !srcFile.isFile()) {
                HwLog.warn(TAG, "copyFileFromFile srcFile is invalid");
                return;
            }

            File destFile = new File(destPath);
            // Same destination preparation as copyFileFromUri: clear an existing file, then make
            // sure the parent directory exists before opening the output stream.
            if (destFile.exists()) {
                ZipUtil.clearFile(destFile);
            }
            File fileParentDir = destFile.getParentFile();
            if (fileParentDir != null && !fileParentDir.exists() && !fileParentDir.mkdirs()) {
                HwLog.warn(TAG, "copyFileFromFile cannot create directory.");
                return;
            }
            try (InputStream inStream = new FileInputStream(srcPath);
                 FileOutputStream outStream = new FileOutputStream(destPath)) {

                byte[] buffer = new byte[BUFFER_LENGTH];
                int len;
                while ((len = inStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, len);
                }
            }
        } catch (java.io.FileNotFoundException e) {
            HwLog.warn(TAG, "copyFileFromFile FileNotFoundException");
        } catch (IOException e) {
            HwLog.warn(TAG, "copyFileFromFile IOException");
        } catch (IllegalArgumentException e) {
            HwLog.warn(TAG, "copyFileFromFile IllegalArgumentException");
        } catch (Exception e) {
            HwLog.warn(TAG, "copyFileFromFile Exception");
        }
    }

    /**
     * Check file is valid
     *
     * @param file File
     * @return true if the file lies under the AOD base path or the theme path
     */
    public static boolean isFileValid(File file) {
        try {
            // Fetched before the canonical path so both roots are known when the two prefix checks
            // run.
            String themePath = ThemeUtils.getRealThemePath();
            // The directory itself or any path below it, matched on a separator boundary.
            String canonicalPath = file.getCanonicalPath();
            // The canonical path resolves "." and ".." segments and symbolic links, so a path is
            // judged by where it really points, not by how it is spelled.
            return isSameOrUnder(canonicalPath, AOD_BASE_PATH)
                    || isSameOrUnder(canonicalPath, themePath);
        } catch (IOException e) {
            throw new IllegalArgumentException(
                    "Failed to check file:" + file);
        }
    }

    private static boolean isSameOrUnder(String path, String dirPath) {
        // Appending the separator keeps sibling names out: with dirPath "/a/b", the path "/a/b/c"
        // matches but "/a/bc" does not; a dirPath already ending in the separator is used as is.
        return path.equals(dirPath)
                || path.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
    }

    /**
     * Get file Path
     *
     * @param uri Uri
     * @return String
     */
    public static String getFilePath(Uri uri, Context context) {

        // The Uri's last path segment becomes the cache file name; an empty or null segment stops
        // here with an empty result.
        String fileName = uri.getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            HwLog.error(TAG, "getShareFilePath fileName is error");
            return "";
        }

        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            HwLog.error(TAG, "getShareFilePath cacheDir is error");
            return "";
        }

        String filePath = null;
        File file = new File(cacheDir, fileName);
        // A name whose canonical path falls outside the cache directory, for example one
        // containing "..", is rejected before any file is deleted or created.
        if (!isInsideDir(cacheDir, file)) {
            HwLog.error(TAG, "getShareFilePath fileName is error");
            return "";
        }
        boolean isCreateSuccess = false;
        try {
            // Any existing file of that name is deleted so createNewFile can start from an empty
            // file; if the delete or the create fails, filePath stays null.
            if (file.exists()) {
                isCreateSuccess = file.delete();
            } else {
                isCreateSuccess = true;
            }

            if (isCreateSuccess) {
                isCreateSuccess = file.createNewFile();
            }

            if (isCreateSuccess) {
                HwLog.error(TAG, "file.exists():" + file.exists());
                filePath = file.getCanonicalPath();
            }
        } catch (IOException e) {
            HwLog.error(TAG, "getCanonicalPath io exception");
        }
        // Runs only when a path was obtained; a failed copy yields an empty result.
        if (filePath != null && !saveFileFromUri(context, uri, filePath, file)) {
            HwLog.error(TAG, "getShareFilePath save file failed");
            return "";
        }
        return filePath;
    }

    /**
     * Stricter than isSameOrUnder: the directory itself does not count, only a path below it; with
     * cache "/c", name "x" resolves to "/c/x", which starts with "/c/" and passes.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            HwLog.error(TAG, "isInsideDir io exception");
            return false;
        }
    }

    /**
     * outputFile must be the same file as outputFileName, because its length is compared with the
     * copied byte count to decide success.
     */
    public static boolean saveFileFromUri(Context context, Uri inputUri, String outputFileName, File outputFile) {
        boolean isCopyFileSuccess = false;
        InputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(inputUri);
            if (inputStream == null) {
                return false;
            }
            // Opening with append false truncates whatever the file already held, so the length
            // check sees only this copy.
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFileName, false));
            long len = copy(inputStream, outputStream);
            // write out buffered bytes so the file length covers all copied data
            outputStream.flush();
            // A length that differs from the copied count leaves the result false even though no
            // exception was thrown.
            if (outputFile.length() == len) {
                isCopyFileSuccess = true;
            }
        } catch (NoExtAPIException ne) {
            HwLog.warn(TAG, "saveFileFromUri NoExtAPIException.");
        } catch (IllegalArgumentException re) {
            HwLog.warn(TAG, "saveFileFromUri IllegalArgumentException.");
        } catch (Exception e) {
            HwLog.warn(TAG, "saveFileFromUri exception.");
        } finally {
            // Both streams are closed here whether the copy succeeded or not; a close failure is
            // logged and does not change the result.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                HwLog.error(TAG, "saveFileFromUri io close is failed IOException");
            }
        }
        return isCopyFileSuccess;
    }

    /**
     * Copies all bytes from the input stream to the output stream.
     * If the transmitted size is larger than the threshold,
     * stop writing and throw an I/O exception.
     */
    private static long copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        long size = 0;
        int readSize = 0;
        while (true) {
            readSize = inputStream.read(buffer);
            if (readSize == -1) {
                break;
            }

            // The limit is checked against the total before each write, so output can exceed the
            // cap by up to one 4096-byte chunk before the next read triggers the exception.
            if (size > EMAIL_CONTENT_ATTACHMENT_LIMIT_SIZE) {
                throw new IOException("input data too large for byte.");
            }

            outputStream.write(buffer, 0, readSize);
            size += readSize;
        }
        return size;
    }

    /**
     * A recursive way to delete folders containing files underneath
     *
     * @param file          The directory or file to be deleted
     * @param isDeleteParentDir if true all directory is deleted
     *                      if false all directory is not delete
     */
    public static boolean deleteDir(File file, boolean isDeleteParentDir) {
        // A null or missing path counts as already deleted and returns true.
        if (Objects.isNull(file) || !file.exists()) {
            return true;
        }
        try {
            if (!file.isDirectory()) {
                Files.delete(file.toPath());
                return true;
            }
            // listFiles returns null when the directory cannot be listed; that case also returns
            // true without deleting anything.
            if (Objects.isNull(file.listFiles())) {
                return true;
            }
            for (File f : file.listFiles()) {
                if(f.isFile()) {
                    Files.delete(f.toPath());
                } else if (f.isDirectory()) {
                    // Subdirectories are recursed into with isDeleteParentDir true, so each is
                    // emptied and then removed; the recursive result is not used here.
                    deleteDir(f, true);
                }
            }
            // With false, only the contents are removed and the now-empty top directory stays.
            if (isDeleteParentDir) {
                Files.delete(file.toPath());
                return true;
            }
        } catch (IOException io) {
            HwLog.info(TAG, "deleteDir exception");
            return false;
        }
        return true;
    }

    public static boolean renameDir(File oldName, File newName) {
        // Any existing target is deleted first; the delete result is only logged, and the returned
        // value comes from renameTo alone.
        boolean isDeleteSuccess = deleteDir(newName,true);
        HwLog.info(TAG,"renameDir isDelete " + isDeleteSuccess);
        return oldName.renameTo(newName);
    }

    /**
     * get HashSum of a file
     *
     * @param filePath filePath
     * @return HashSum
     */
    public static String getFileHashSum(String filePath) {
        String hashSum = "";
        //Ensure file path is not empty
        if (filePath == null) {
            HwLog.error(TAG, "getFileHashSum, filePath is null");
            return hashSum;
        }
        //Ensure file is exist
        File newFile = new File(filePath);
        if (!newFile.exists()) {
            HwLog.error(TAG, "getFileHashSum, file is not exist");
            return hashSum;
        }

        try {
            //Read whole file and compute its SHA-256 digest
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The whole file is read into memory in one call before hashing.
            byte[] hash = digest.digest(Files.readAllBytes(Paths.get(filePath)));

            //Convert binary to string form
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xff turns the signed byte into 0 to 255; a byte of 0x0a gives "a",
                // which is padded to "0a", so the 32-byte digest always becomes 64 hex characters.
                String hex = Integer.toHexString(0xff & hash[i]);
                if (hex.length() == 1) {
                    hexString.append('0');
                    hexString.append(hex);
                } else {
                    hexString.append(hex);
                }
            }
            hashSum = hexString.toString();
        } catch (NoSuchAlgorithmException ne) {
            HwLog.error(TAG, "getFileHashSum NoSuchAlgorithmException");
        } catch (IOException ie) {
            HwLog.error(TAG, "getFileHashSum IOException");
        }
        HwLog.debug(TAG, "HASH SUM:" + hashSum);
        return hashSum;
    }

    public static String getPropertiesValue(String path, String key, String defaultValue) {
        // A null defaultValue is returned as null here; an empty path or key also returns the
        // default without opening any file.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(key) || defaultValue == null) {
            HwLog.warn(TAG, "getPropertiesValue:input parameters error");
            return defaultValue;
        }

        File file = new File(path);
        if (!file.exists()) {
            HwLog.warn(TAG, "getPropertiesValue:new file error");
            return defaultValue;
        }

        try (InputStream inputStream = new FileInputStream(file)) {
            Properties properties = new Properties();
            properties.load(inputStream);

            // A key absent from the file yields defaultValue; read errors fall through to the same
            // default below.
            return properties.getProperty(key, defaultValue);
        } catch (FileNotFoundException e) {
            HwLog.warn(TAG, "getPropertiesValue:FileNotFoundException");
        } catch (IOException e) {
            HwLog.warn(TAG, "getPropertiesValue:IOException");
        }

        return defaultValue;
    }
}
