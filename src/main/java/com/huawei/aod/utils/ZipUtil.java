/*
 * Extracts a zip archive into a cache directory, with limits on the number of entries, on entry
 * paths and on bytes written per entry. unZipFileToCache checks the destination with validatePath
 * and deletes it with clearFile. It then hands each accepted entry to unZipEntry, which creates
 * directories through mkThemeDir or copies file data through unZipSingleFile and copyToFile. Any
 * failure stops the whole extraction, and entries already written stay on disk.
 */
package com.huawei.aod.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * ZipUtils, unZip
 *
 */
public class ZipUtil {
    /**
     * 100M
     */
    public static final int TOO_BIG = 1024 * 1024 * 100;
    /**
     * 4000
     */
    public static final int TOO_MANY = 4000;
    /**
     * Read size for copyToFile, and also the margin that keeps each written entry at or under
     * TOO_BIG bytes.
     */
    private static final int BUFFER_SIZE = 4096;
    private static final String PERIOD_SPLASH = "../";
    private static final String SPLASH = "/";

    private static final String TAG = "ZipUtil";

    /**
     * unZipFileToCache
     *
     * @param filePathCompressed filePathCompressed
     * @param desDir             desDir
     * @param filter             filter
     */
    public static void unZipFileToCache(String filePathCompressed, String desDir,
                                        FilenameFilter filter) {
        // desDir must be canonical and end in a slash, because each entry path below is built by
        // plain string concatenation with it.
        Optional<File> desDirFile = validatePath(desDir);
        if (!desDirFile.isPresent()) {
            HwLog.error(TAG, "unZipFileToCache desDir not validate");
            return;
        }
        File desDirObj = desDirFile.get();
        // The old directory is removed together with its contents; directories are recreated later
        // from each entry's own path.
        if (desDirObj.exists()) {
            clearFile(desDirObj);
        }
        int numEntries = 0;
        try (ZipFile zipFile = new ZipFile(filePathCompressed)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                // The count rises before an entry is read, so the 4001st entry ends the run, and
                // filtered entries count too.
                numEntries++;
                if (numEntries > TOO_MANY) {
                    HwLog.error(TAG, "unZipFileToCache Too many files to unzip");
                    return;
                }
                Object obj = entries.nextElement();
                if (!(obj instanceof ZipEntry)) {
                    continue;
                }
                ZipEntry zipEn = (ZipEntry) obj;
                String zipEntryName = zipEn.getName();
                // A null filter accepts every entry; otherwise the filter gets the destination
                // directory and the raw entry name.
                if (filter == null || filter.accept(desDirObj, zipEntryName)) {
                    if (zipEntryName != null && zipEntryName.contains(PERIOD_SPLASH)) {
                        // Reject entries that could escape the destination directory (zip slip).
                        HwLog.warn(TAG, "Entry name contains illegal path, exit unzip.");
                        return;
                    }
                    String zippedFilePath = desDir + zipEntryName;
                    // The path is used as decoded by ZipFile. A false result, from a failed
                    // directory or copy, stops all remaining entries.
                    if (!unZipEntry(zipFile, zipEn, zippedFilePath)) {
                        return;
                    }
                }
            }
        } catch (IOException ioException) {
            HwLog.error(TAG, "unZipFileToCache exception IOException");
        } catch (Exception exception) {
            HwLog.error(TAG, "unZipFileToCache exception Exception");
        }
    }

    /**
     * Accepts a path only if it equals its canonical form plus one slash. For example "/a/b/"
     * passes when "/a/b" is canonical, while "/a/b" or "/a/./b/" fail. An empty path or a resolve
     * error also gives an empty result.
     */
    private static Optional<File> validatePath(String path) {
        if (TextUtils.isEmpty(path)) {
            HwLog.error(TAG, "validatePath path is null");
            return Optional.empty();
        }
        File desDir = new File(path);
        try {
            String canonicalPath = desDir.getCanonicalPath();
            if (path.equals(canonicalPath + SPLASH)) {
                return Optional.of(desDir);
            } else {
                return Optional.empty();
            }
        } catch (IOException ioException) {
            HwLog.error(TAG, "validatePath exception IOException");
            return Optional.empty();
        }
    }

    /**
     * clearFile
     *
     * @param desDir desDir
     */
    public static void clearFile(File desDir) {
        // Deletes depth-first, removing children before their directory; null or missing input
        // does nothing. Failed deletions are only logged, so part of the tree may remain.
        if ((desDir == null) || (!desDir.exists())) {
            return;
        }
        if (desDir.isFile()) {
            if (!desDir.delete()) {
                HwLog.error(TAG, "clear file failed. there is dirty temp data!");
            }
            return;
        }
        String[] children = desDir.list();
        if (children == null) {
            HwLog.error(TAG, "clear file error: get the folder child files failed!");
            return;
        }
        for (String child : children) {
            if (child == null) {
                continue;
            }
            File file = new File(desDir.getAbsoluteFile() + SPLASH + child);
            clearFile(file);
        }
        if (!desDir.delete()) {
            HwLog.error(TAG, "clear file failed. there is dirty temp data!");
        }
    }

    /**
     * Returns false when a directory cannot be made or a file cannot be written, and removes a
     * partly written file where it can.
     */
    private static boolean unZipEntry(ZipFile file, ZipEntry zipEn, String desFileName) throws IOException {
        File desFile = new File(desFileName);
        if (zipEn.isDirectory()) {
            return mkThemeDir(desFile);
        } else {
            boolean unZipSingleFile = unZipSingleFile(file, zipEn, desFile);
            if (!unZipSingleFile) {
                if (desFile.exists() && desFile.delete()) {
                    HwLog.debug(TAG, "unZipEntry delete");
                }
            }
            return unZipSingleFile;
        }
    }

    /**
     * Replaces any existing file and creates missing parent directories before streaming. It
     * returns true only when copyToFile finished without throwing.
     */
    private static boolean unZipSingleFile(ZipFile file, ZipEntry zipEn,
                                                 File desFile) {
        boolean result = false;
        if (desFile.exists() && desFile.delete()) {
            HwLog.info(TAG, "desFile.delete");
        }
        File dir = desFile.getParentFile();
        if (dir != null) {
            if (!mkThemeDir(dir)) {
                return false;
            }
        }
        // copyToFile reports write errors as IllegalStateException. A false result here comes from
        // a failed write, from opening or closing the entry stream, or from another exception.
        try {
            try (InputStream inputStream = file.getInputStream(zipEn)) {
                copyToFile(inputStream, desFile);
            }
            result = true;
        } catch (IOException | IllegalStateException exception) {
            HwLog.error(TAG, "unZipSingleFile exception IOException or IllegalStateException");
        } catch (Exception exception) {
            HwLog.error(TAG, "unZipSingleFile exception Exception");
        }
        return result;
    }

    /**
     * The loop reads again only while count + 4096 still fits. With TOO_BIG = 104857600, the last
     * read starts at count 104853504 or below, so the file never exceeds 104857600 bytes. Data
     * past that is not written, and the copy still counts as success.
     */
    private static void copyToFile(InputStream fis, File desFile) {
        if (desFile.exists() && desFile.delete()) {
            HwLog.debug(TAG, "copyToFile delete");
        }
        try (FileOutputStream baos = new FileOutputStream(desFile)) {
            int count = 0;
            byte[] bytesToRead = new byte[BUFFER_SIZE];
            while ((count + BUFFER_SIZE) <= TOO_BIG) {
                int except = fis.read(bytesToRead);
                if (except < 0) {
                    break;
                }
                baos.write(bytesToRead, 0, except);
                count += except;
            }
            // Flush and sync force the bytes to storage before the stream closes.
            baos.flush();
            baos.getFD().sync();
        } catch (IOException exception) {
            HwLog.error(TAG, "copyToFile IOException");
            // The error is made unchecked so that unZipSingleFile can turn it into a false result.
            throw new IllegalStateException(exception);
        }
    }

    /**
     * An existing path counts as success, whether it is a file or a directory; mkdirs also creates
     * missing parents.
     */
    private static boolean mkThemeDir(File tfile) {
        if (tfile == null) {
            return false;
        }
        if (tfile.exists()) {
            return true;
        }
        return tfile.mkdirs();
    }
}
