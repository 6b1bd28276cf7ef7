/*
 * Keeps two process-wide maps keyed by resource id, one of signature parameters and one of
 * decoration holder lists, and persists both to one serialized file under a serialize folder in
 * the app's data directory. The singleton's constructor and refreshData reload the maps from that
 * file, keeping only entries whose key and value types match. saveData updates one id in memory
 * and then rewrites the whole file, writing the parameter map before the decorate map, the same
 * order in which loading reads them back. Loading and saving run under one static lock. A separate
 * static slot holds a shared StringBuilder whose text is read on demand.
 */
package com.huawei.aod.artsignatures.utils;

import android.content.Context;

import com.huawei.aod.SecureObjectInputStream;
import com.huawei.aod.artsignatures.ArtSignatureParam;
import com.huawei.aod.artsignatures.DecorateHolder;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 个性签处理缓存数据
 */
public class ArtSignatureCache {
    private static final String TAG = "ArtSignatureCache";

    private static final String SERIALIZE_DIR = "serialize";
    private static final String SERIALIZE_FILE_NAME = "art_signature_serialize_file";
    /**
     * Lock shared by saveData and loadData, so a file write and a reload never interleave on the
     * file or on the two maps.
     */
    private static final Object OBJECT = new Object();
    /**
     * Mutated in place by load and save; getParams returns this same instance, so callers see
     * later reloads and saves.
     */
    private static HashMap<Integer, ArtSignatureParam> sParams = new HashMap<>();
    /**
     * Same in-place rule as sParams: getDecorates hands out this instance, not a copy.
     */
    private static HashMap<Integer, LinkedList<DecorateHolder>> sDecorates = new HashMap<>();

    /**
     * Stores whatever reference syncDynamicSegmentStr was given; later appends by its owner show
     * up in getDynamicSegmentStr.
     */
    private static StringBuilder sWords;

    /**
     * Holder idiom: the instance, and with it the first loadData, is created on the first
     * getInstance call, and class initialization runs it once.
     */
    private static class ClassHolder {
        private static final ArtSignatureCache INSTANCE = new ArtSignatureCache();
    }

    private ArtSignatureCache() {
        // The first read of the file happens here, so the maps are filled before any caller can
        // reach them.
        loadData();
    }

    /** 单例方法 */
    public static ArtSignatureCache getInstance() {
        return ClassHolder.INSTANCE;
    }

    /**
     * 刷新个性化签名的变量数据
     */
    public void refreshData() {
        loadData();
    }

    /**
     * 保存数据
     * @param resId 保存的key
     * @param param 实体值
     * @param decorates 保存的对象
     */
    public void saveData(int resId, ArtSignatureParam param, LinkedList<DecorateHolder> decorates) {
        // The maps are updated before the file is written, so the file holds every id saved so
        // far, including this one; if the write fails, memory keeps the new entry and the file
        // stays as it was.
        synchronized (OBJECT) {
            Context ctx = GlobalContext.getContext();
            File file = new File(getDataFilePath(ctx));
            sParams.put(resId, param);
            sDecorates.put(resId, decorates);
            // Opening with FileOutputStream truncates the file, so each save replaces the whole
            // file rather than appending.
            try (FileOutputStream fos = new FileOutputStream(file);
                 ObjectOutputStream objectOutputStream = new ObjectOutputStream(fos)) {
                objectOutputStream.writeObject(sParams);
                objectOutputStream.writeObject(sDecorates);
            } catch (IOException e) {
                HwLog.warn(TAG, "save: IOException");
            }
        }
    }

    /**
     * load保存内容
     */
    private void loadData() {
        synchronized (OBJECT) {
            Context ctx = GlobalContext.getContext();
            File file = new File(getDataFilePath(ctx));
            // With no file yet, as on first run, the maps keep their current contents.
            if (!file.exists()) {
                HwLog.warn(TAG, "not save before");
                return;
            }
            try (FileInputStream fis = new FileInputStream(file);
                 SecureObjectInputStream objectInputStream = new SecureObjectInputStream(fis)) {
                Object paramObject = objectInputStream.readObject();
                if (paramObject instanceof Map<?, ?>) {
                    updateParams((Map<?, ?>) paramObject);

                }
                // The second read depends on saveData writing sParams first and sDecorates second.
                Object decorateObject = objectInputStream.readObject();
                if (decorateObject instanceof Map<?, ?>) {
                    updateDecorates((Map<?, ?>) decorateObject);
                }
            } catch (IOException e) {
                // Errors are only logged; a map already replaced by updateParams before the
                // failure keeps its new contents.
                HwLog.warn(TAG, "load: IOException");
            } catch (ClassNotFoundException e) {
                HwLog.warn(TAG, "load: ClassNotFoundException");
            }
        }
    }

    /**
     * 获取参数
     * @return HashMap
     */
    public Map<Integer, ArtSignatureParam> getParams() {
        return sParams;
    }

    /**
     * 获取对象
     * @return HashMap
     */
    public Map<Integer, LinkedList<DecorateHolder>> getDecorates() {
        return sDecorates;
    }

    /**
     * Clears first, so only matching entries survive; for example, an entry with a String key or a
     * non-parameter value is dropped.
     */
    private void updateParams(Map<?, ?> params) {
        sParams.clear();
        if (params == null) {
            HwLog.info(TAG, "is not map");
            return;
        }
        HwLog.info(TAG, "Param length:" + params.size());
        for (Object object : params.entrySet()) {
            if (!(object instanceof Map.Entry<?, ?>)) {
                HwLog.info(TAG, "is not entry");
                continue;
            }
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            HwLog.info(TAG, key.getClass() + "/" + value.getClass());
            if (key instanceof Integer && value instanceof ArtSignatureParam) {

                sParams.put((Integer) key, (ArtSignatureParam) value);
            }
        }
        HwLog.info(TAG, "Param length:" + sParams.size());
    }

    /**
     * Each list is copied into a fresh LinkedList holding only DecorateHolder elements; an entry
     * whose key is not an Integer is dropped after the copy.
     */
    private void updateDecorates(Map<?, ?> decorates) {
        sDecorates.clear();
        if (decorates == null) {
            return;
        }
        for (Object object : decorates.entrySet()) {
            if (!(object instanceof Map.Entry<?, ?>)) {
                continue;
            }
            Map.Entry entry = (Map.Entry) object;
            Object value = entry.getValue();
            if (!(value instanceof LinkedList<?>)) {
                continue;
            }
            LinkedList<DecorateHolder> holders = new LinkedList<>();
            for (Object holder : (LinkedList<?>) value) {
                if (!(holder instanceof DecorateHolder)) {
                    continue;
                }
                holders.add((DecorateHolder) holder);
            }
            Object key = entry.getKey();
            if (key instanceof Integer) {
                sDecorates.put((Integer) key, holders);
            }
        }
    }

    /**
     * 获取文件路径
     * @param ctx 上下文
     * @return 文件路径
     */
    private static String getDataFilePath(Context ctx) {
        String path = ctx.getDataDir().getPath();
        File dir = new File(path, SERIALIZE_DIR);
        // Yields an empty path when the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdir()) {
            return "";
        }
        File file = new File(dir, SERIALIZE_FILE_NAME);
        return file.getPath();
    }

    /**
     * 同步信息
     * @param words 信息
     */
    public static void syncDynamicSegmentStr(StringBuilder words) {
        // Stores the reference without copying.
        ArtSignatureCache.sWords = words;
    }

    /**
     * 获取动态分段的信息
     * @return 信息
     */
    public static String getDynamicSegmentStr() {
        // Returns "" until a builder has been synced, otherwise the builder's current text.
        StringBuilder words = ArtSignatureCache.sWords;
        if (words == null) {
            return "";
        }
        return words.toString();
    }
}
