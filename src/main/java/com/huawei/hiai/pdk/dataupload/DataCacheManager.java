/*
 * Buffers file bytes in memory as write-order groups and hands them out as zipped upload batches.
 * writeData validates each incoming list, stores it as one group, and evicts the oldest groups
 * when the cache would pass 2097152 bytes. readData checks the upload mode, then zips either
 * everything or the oldest groups that fit under the upload cap. Reading does not empty the cache:
 * the caller passes the returned group count to deleteData after a successful upload, or calls
 * clearCacheData. Per-file bytes keyed by file name, a queue of group byte totals and a parallel
 * queue of content beans move together.
 */
package com.huawei.hiai.pdk.dataupload;

import android.text.TextUtils;

import com.huawei.hiai.pdk.dataupload.bean.DataCacheBean;
import com.huawei.hiai.pdk.dataupload.bean.DataContentBean;
import com.huawei.hiai.pdk.dataupload.bean.DataUploadBean;
import com.huawei.hiai.pdk.dataupload.bean.DataUploadConfig;
import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.pdk.utils.ZipUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;

/**
 * 数据写入缓存管理
 * 单例
 *
 */
public class DataCacheManager {
    private static final String TAG = "DataCacheManager";
    /**
     * Per-file cap of 100 * 1024 = 102400 bytes; a larger file is skipped with
     * ERROR_SINGLE_IMAGE_TOO_LARGE.
     */
    private static final int FILE_DATA_SIZE_UPPER_BOUND = 100 * 1024;
    /**
     * In POWER_CONSUMPTION mode readData returns nothing until the buffered total reaches this
     * many bytes.
     */
    private static final int UPLOAD_DATA_SIZE_LOWER_BOUND = 734003;
    /**
     * Caps both one writeData batch and one readData batch; because no group can exceed it, a
     * partial read always includes at least the oldest group.
     */
    private static final int UPLOAD_DATA_SIZE_UPPER_BOUND = 838860;
    /**
     * Whole-cache cap of 2097152 bytes; a write that would pass it evicts the oldest groups first.
     */
    private static final int CACHE_DATA_SIZE_UPPER_BOUND = 2 * 1024 * 1024;

    /**
     * File bytes keyed by file name; a later file with the same name replaces the earlier bytes
     * here.
     */
    private Map<String, byte[]> mDataValueMap;
    /**
     * Byte total of each group, oldest first, at the same index as that group's beans in
     * mDataContentQueue.
     */
    private LinkedList<Integer> mDataValueLengthQueue;
    /**
     * Sum of all entries in mDataValueLengthQueue, kept in step by writeData, deleteCacheData and
     * clearCacheData.
     */
    private int mDataValueLength;
    private LinkedList<Queue<DataContentBean>> mDataContentQueue;

    private DataCacheManager() {
        mDataValueMap = new HashMap<>();
        mDataValueLengthQueue = new LinkedList<>();
        mDataValueLength = 0;
        mDataContentQueue = new LinkedList<>();
    }

    /**
     * Single instance, built on first use through the holder class at the end of the file.
     */
    public static DataCacheManager getInstance() {
        return DataCacheManager.InstanceHolder.INSTANCE;
    }

    /**
     * 接收需要上传的数据，并缓存
     *
     * @param dataCacheBeanList [in]需要上传的数据，其中DataCacheBean不能为空
     *                          DataContentBean不能为空，单个图片不超过100k，总图片大小不超过约800k
     * @param dataUploadCallback [in]中间状态回调函数
     */
    public void writeData(List<DataCacheBean> dataCacheBeanList, IDataUploadCallback dataUploadCallback) {
        if (dataCacheBeanList == null || dataCacheBeanList.isEmpty()) {
            HiAILog.e(TAG, "dataCacheBeanList is invalid");
            onIntermediateResultCallback(dataUploadCallback, DataUploadResultCode.ERROR_INVALID_PARAMETER);
            return;
        }

        List<DataCacheBean> validDataCacheBeanList = new ArrayList<>(dataCacheBeanList.size());
        int validDataCacheBeanListLength = 0;
        // Beans are taken in order, and once one would push the batch past 838860 bytes the loop
        // stops, so that bean and every later one are left out, even smaller ones. Example: with
        // 100000-byte files, eight fit (800000) and the ninth would make 900000, so the loop stops
        // there.
        for (DataCacheBean eachDataCacheBean : dataCacheBeanList) {
            if (!isDataCacheBeanValid(eachDataCacheBean, dataUploadCallback)) {
                continue;
            }

            if (eachDataCacheBean.getDataValue().length + validDataCacheBeanListLength > UPLOAD_DATA_SIZE_UPPER_BOUND) {
                HiAILog.w(TAG, "the total data volume in dataCacheBeanList is too large");
                onIntermediateResultCallback(dataUploadCallback, DataUploadResultCode.ERROR_TOTAL_IMAGE_TOO_LARGE);
                break;
            }

            validDataCacheBeanListLength += eachDataCacheBean.getDataValue().length;
            validDataCacheBeanList.add(eachDataCacheBean);
        }

        // Eviction runs before the new group is added and frees enough space for the existing
        // cache plus this batch to fit under 2097152 bytes. The caller gets
        // ERROR_CACHE_DATA_TOO_LARGE, but the batch is still stored.
        if (mDataValueLength + validDataCacheBeanListLength > CACHE_DATA_SIZE_UPPER_BOUND) {
            deleteOversizeCacheData(validDataCacheBeanListLength);
            onIntermediateResultCallback(dataUploadCallback, DataUploadResultCode.ERROR_CACHE_DATA_TOO_LARGE);
        }

        List<DataContentBean> dataContentBeanList = new ArrayList<>(validDataCacheBeanList.size());
        for (DataCacheBean eachValidDataCacheBean : validDataCacheBeanList) {
            DataContentBean eachDataContentBean = eachValidDataCacheBean.getDataContentBean();
            mDataValueMap.put(eachDataContentBean.getFileName(), eachValidDataCacheBean.getDataValue());
            dataContentBeanList.add(eachDataContentBean);
        }

        // A batch with no valid beans adds no group, so the group queues only hold groups that
        // were really stored.
        if (validDataCacheBeanListLength != 0) {
            mDataValueLengthQueue.add(validDataCacheBeanListLength);
            mDataValueLength += validDataCacheBeanListLength;
            mDataContentQueue.add(new LinkedList<>(dataContentBeanList));
        }

        HiAILog.i(TAG, "after writeData, mDataValueMap size is:" + mDataValueMap.size()
                + ", mDataValueLength is:" + mDataValueLength
                + ", mDataContentQueue size is:" + mDataContentQueue.size());
    }

    private void onIntermediateResultCallback(IDataUploadCallback dataUploadCallback, DataUploadResultCode resultCode) {
        if (dataUploadCallback == null) {
            HiAILog.w(TAG, "dataUploadCallback is null");
            return;
        }
        dataUploadCallback.onIntermediateResult(resultCode, null);
    }

    /**
     * Each invalid bean is reported through the callback and skipped, and writeData carries on
     * with the rest.
     */
    private boolean isDataCacheBeanValid(DataCacheBean dataCacheBean,
                                         IDataUploadCallback dataUploadCallback) {
        if (dataCacheBean == null || dataCacheBean.getDataContentBean() == null) {
            HiAILog.e(TAG, "dataCacheBean is invalid");
            onIntermediateResultCallback(dataUploadCallback, DataUploadResultCode.ERROR_INVALID_PARAMETER);
            return false;
        }

        DataContentBean dataContentBean = dataCacheBean.getDataContentBean();
        if (dataContentBean == null || TextUtils.isEmpty(dataContentBean.getFileName())) {
            HiAILog.e(TAG, "dataContentBean is invalid");
            onIntermediateResultCallback(dataUploadCallback, DataUploadResultCode.ERROR_INVALID_PARAMETER);
            return false;
        }

        if (dataCacheBean.getDataValue().length > FILE_DATA_SIZE_UPPER_BOUND) {
            HiAILog.w(TAG, "the size of a single file is too large, " + dataCacheBean.getDataValue().length);
            onIntermediateResultCallback(dataUploadCallback, DataUploadResultCode.ERROR_SINGLE_IMAGE_TOO_LARGE);
            return false;
        }
        return true;
    }

    /**
     * Adds up the oldest group sizes until the remaining cache plus the incoming bytes fits, then
     * removes the groups up to and including that one. Example: groups of 800000, 700000 and
     * 500000 (2000000 in all) with 400000 incoming; after the first, 2400000 - 800000 = 1600000
     * fits, so i = 0 and one group is dropped.
     */
    private void deleteOversizeCacheData(int dataValueLength) {
        HiAILog.i(TAG, "delete oversize cache data");

        int deleteCount = 0;
        int queueSize = mDataValueLengthQueue.size();
        int deletedTotalLength = 0;
        for (int i = 0; i < queueSize; i++) {
            deletedTotalLength += mDataValueLengthQueue.get(i);
            if (mDataValueLength + dataValueLength - deletedTotalLength <= CACHE_DATA_SIZE_UPPER_BOUND) {
                deleteCount = i;
                break;
            }
        }

        deleteCount++;
        deleteCacheData(deleteCount);
    }

    /**
     * Removes the oldest groups from all three structures together, which keeps their indexes
     * aligned; removeFirst throws NoSuchElementException if the count is larger than the number of
     * queued groups.
     */
    private void deleteCacheData(int deleteCount) {
        for (int i = 0; i < deleteCount; i++) {
            for (DataContentBean eachDataContentBean : mDataContentQueue.removeFirst()) {
                mDataValueMap.remove(eachDataContentBean.getFileName());
            }
            mDataValueLength -= mDataValueLengthQueue.removeFirst();
        }
    }

    /**
     * 读取需要上传的数据
     *
     * @param model [in] 上传模式（UploadMode.EFFICIENCY和UploadMode.POWER_CONSUMPTION两种，为空默认值POWER_CONSUMPTION模式）
     * @return Optional<DataUploadBean.Builder> 需要上传的数据
     */
    public Optional<DataUploadBean.Builder> readData(DataUploadConfig.UploadMode model) {
        // Nothing is removed here; the returned group count is what deleteData needs once the
        // upload succeeds.
        if (!isNeedUploadData(model)) {
            HiAILog.i(TAG, "no data needs to be uploaded");
            return Optional.empty();
        }

        // When the whole cache fits in one upload, every group is sent.
        if (mDataValueLength <= UPLOAD_DATA_SIZE_UPPER_BOUND) {
            HiAILog.i(TAG, "upload all data");
            return readAllData();
        }

        Map<String, byte[]> dataValueMap = new HashMap<>();
        List<DataContentBean> dataContentBeanList = new ArrayList<>();

        int getCount = 0;
        int queueSize = mDataValueLengthQueue.size();
        int getLength = 0;
        // Finds the first group whose addition passes 838860 bytes; getCount is its index, so only
        // the groups before it are sent. The total exceeds the cap on this path, so the loop
        // always breaks. Example: groups of 400000, 300000 and 200000 add up to 400000, 700000 and
        // then 900000, so getCount is 2 and 700000 bytes go out.
        for (int i = 0; i < queueSize; i++) {
            getLength += mDataValueLengthQueue.get(i);
            if (getLength > UPLOAD_DATA_SIZE_UPPER_BOUND) {
                getCount = i;
                break;
            }
        }

        int cumulativeDataValueLength = 0;
        for (int i = 0; i < getCount; i++) {
            cumulativeDataValueLength += mDataValueLengthQueue.get(i);
            for (DataContentBean eachDataContentBean : mDataContentQueue.get(i)) {
                dataValueMap.put(eachDataContentBean.getFileName(), mDataValueMap.get(eachDataContentBean.getFileName()));
                dataContentBeanList.add(eachDataContentBean);
            }
        }

        HiAILog.i(TAG, "readData, dataValueMap size is:" + dataValueMap.size()
                + ", cumulativeDataValueLength is:" + cumulativeDataValueLength
                + ", dataContent size is:" + getCount);

        // Only the chosen groups' file bytes are zipped, and setUploadGroupCount carries getCount
        // back for deleteData.
        return Optional.ofNullable(new DataUploadBean.Builder()
                .setDataValue(ZipUtil.zipData(dataValueMap))
                .setDataContentList(dataContentBeanList)
                .setUploadGroupCount(getCount));
    }

    /**
     * A null mode counts as POWER_CONSUMPTION. EFFICIENCY sends as soon as any file is cached,
     * POWER_CONSUMPTION waits for at least 734003 bytes, and any other mode returns false.
     */
    private boolean isNeedUploadData(DataUploadConfig.UploadMode model) {
        if (model == null) {
            HiAILog.i(TAG, "model is empty, the default value is used");
            model = DataUploadConfig.UploadMode.POWER_CONSUMPTION;
        }

        if (DataUploadConfig.UploadMode.EFFICIENCY.equals(model) && !mDataValueMap.isEmpty()) {
            return true;
        }

        if (DataUploadConfig.UploadMode.POWER_CONSUMPTION.equals(model)
                && mDataValueLength >= UPLOAD_DATA_SIZE_LOWER_BOUND) {
            return true;
        }
        return false;
    }

    /**
     * The byte map is copied before zipping. The group count is the number of queued groups, so
     * passing it to deleteData clears the whole cache.
     */
    private Optional<DataUploadBean.Builder> readAllData() {
        List<DataContentBean> dataContentBeanList = new ArrayList<>();
        int queueSize = mDataContentQueue.size();
        for (int i = 0; i < queueSize; i++) {
            for (DataContentBean eachDataContentBean : mDataContentQueue.get(i)) {
                dataContentBeanList.add(eachDataContentBean);
            }
        }

        return Optional.ofNullable(new DataUploadBean.Builder()
                .setDataValue(ZipUtil.zipData(new HashMap<>(mDataValueMap)))
                .setDataContentList(dataContentBeanList)
                .setUploadGroupCount(queueSize));
    }

    /**
     * 根据步长删除需要上传的数据
     *
     * @param deleteCount [in] 需要删除上传数据本地缓存的正整数步长，与上传成功后返回的和请求上传数据对应的步长，该步长就是组号
     */
    public void deleteData(int deleteCount) {
        HiAILog.i(TAG, "deleteData");
        // A zero or negative count is ignored, and a count at or past the number of groups clears
        // everything, which also keeps removeFirst off an empty queue.
        if (deleteCount <= 0) {
            HiAILog.e(TAG, "deleteCount is invalid");
            return;
        }

        if (deleteCount >= mDataContentQueue.size()) {
            clearCacheData();
            return;
        }

        deleteCacheData(deleteCount);

        HiAILog.i(TAG, "after deleteData, mDataValueMap size is:" + mDataValueMap.size()
                + ", mDataValueLength is:" + mDataValueLength
                + ", mDataContentQueue size is:" + mDataContentQueue.size());
    }

    /**
     * 删除所有的本地缓存数据
     */
    public void clearCacheData() {
        HiAILog.i(TAG, "clearCacheData");
        mDataValueMap.clear();
        mDataValueLengthQueue.clear();
        mDataValueLength = 0;
        mDataContentQueue.clear();
    }

    private static final class InstanceHolder {
        private static final DataCacheManager INSTANCE = new DataCacheManager();
    }
}
