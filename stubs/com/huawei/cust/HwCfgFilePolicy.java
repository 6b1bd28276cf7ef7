// Stand-in for the vendor customization-file policy (HwCfgFilePolicy): finds a config file across the partitions' config folders.
package com.huawei.cust;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks a config file or folder up in the config folders of the partitions, from the lowest
 * priority (system) to the highest (product).
 */
public class HwCfgFilePolicy {
    private static final String[] CFG_DIRS = {"/system/etc", "/vendor/etc", "/odm/etc", "/product/etc"};

    /**
     * Every existing file of that name, lowest priority first.
     *
     * @param fileName path relative to a config folder
     * @param type config type; 0 is the default
     */
    public static List<File> getCfgFileList(String fileName, int type) {
        List<File> files = new ArrayList<>();
        if (fileName == null) {
            return files;
        }
        for (String dir : CFG_DIRS) {
            File file = new File(dir, fileName);
            if (file.exists()) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * The file of that name with the highest priority, or null when there is none.
     */
    public static File getCfgFile(String fileName, int type) {
        List<File> files = getCfgFileList(fileName, type);
        return files.isEmpty() ? null : files.get(files.size() - 1);
    }
}
