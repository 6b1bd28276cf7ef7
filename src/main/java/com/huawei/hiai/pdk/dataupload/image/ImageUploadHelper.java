/*
 * Turns caller image data into cached upload batches and drains that cache to a cloud endpoint. It
 * can also ask the cloud to delete a device's data. processImageUploadRequest validates the input,
 * and converts bitmaps to JPEG-quality bytes when needed. It writes one cache batch, either for
 * all images at once or for each image in turn, then calls executeDataUpload repeatedly until that
 * call returns false. Each upload reads a group from DataCacheManager, checks the network, URL and
 * access token, and fills in device and app metadata. It then sends the group either synchronously
 * or on a shared fixed thread pool. The singleton comes from a lazy holder class.
 */
package com.huawei.hiai.pdk.dataupload.image;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hiai.pdk.cloudstrategy.CloudStrategyManager;
import com.huawei.hiai.pdk.dataupload.DataCacheManager;
import com.huawei.hiai.pdk.dataupload.DataUploadAuthManager;
import com.huawei.hiai.pdk.dataupload.DataUploadRequest;
import com.huawei.hiai.pdk.dataupload.DataUploadResultCode;
import com.huawei.hiai.pdk.dataupload.IDataUploadCallback;
import com.huawei.hiai.pdk.dataupload.bean.DataCacheBean;
import com.huawei.hiai.pdk.dataupload.bean.DataContentBean;
import com.huawei.hiai.pdk.dataupload.bean.DataDeleteBean;
import com.huawei.hiai.pdk.dataupload.bean.DataUploadBean;
import com.huawei.hiai.pdk.dataupload.bean.DataUploadConfig;
import com.huawei.hiai.pdk.unifiedaccess.AuthInfo;
import com.huawei.hiai.pdk.utils.BitmapUtil;
import com.huawei.hiai.pdk.utils.HiAILog;
import com.huawei.hiai.pdk.utils.NetworkUtil;
import com.huawei.hiai.pdk.utils.ProductTypeUtil;
import com.huawei.hiai.pdk.utils.RandomUtil;
import com.huawei.hiai.pdk.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image upload helper
 */
public class ImageUploadHelper {
    private static final String TAG = "ImageUploadHelper";

    private static final String UPLOAD_URL_SUFFIX = "/datahub/v1/gesture/upload";
    private static final String DELETE_URL_SUFFIX = "/datahub/v1/gesture/delete";

    private static final String PRODUCT_TYPE_PHONE = "phone";
    private static final String PRODUCT_TYPE_TABLET = "tablet";
    private static final String PRODUCT_TYPE_TV = "tv";
    private static final String PRODUCT_TYPE_DEFAULT = "default";

    /**  Device category is phone */
    private static final String DEVICE_CATEGORY_TYPE_PHONE = "phone";
    /**  Device category is pad */
    private static final String DEVICE_CATEGORY_TYPE_PAD = "pad";
    /**  Device category is hd */
    private static final String DEVICE_CATEGORY_TYPE_HD = "hd";

    private static final String SEPARATOR = "_";

    /**
     * Grs service name
     */
    private static final String UPLOAD_GRS_SERVICE_NAME = "dataReportService";

    /**
     * Grs service key
     */
    private static final String UPLOAD_GRS_SERVICE_KEY = "ROOT";

    /**
     * Grs service key for home vision devices
     */
    private static final String UPLOAD_GRS_SERVICE_KEY_TV = "ROOTTV";

    /**
     * Bitmap compression quality
     */
    private static final int BITMAP_QUALITY = 100;

    /**
     * Lengths of the random strings that prefix cache file names and correlative ids in
     * writeDataToCache.
     */
    private static final int CORRELATIVE_ID_LENGTH = 24;
    private static final int FILE_NAME_LENGTH = 32;
    /**
     * Upper bound on attempts for both the cloud delete request and each asynchronous upload.
     */
    private static final int RETRY_MAX_COUNT = 3;
    private static final int THREAD_POOL_SIZE = 16;

    /**
     * Runs asynchronous uploads. With 16 threads, several cache groups drained in quick succession
     * can upload in parallel.
     */
    private ExecutorService mFixedThreadPool = Executors.newFixedThreadPool(THREAD_POOL_SIZE);

    private ImageUploadHelper() {
    }

    /**
     * Single instance ImageUploadHelper
     *
     * @return ImageUploadHelper
     */
    public static ImageUploadHelper getInstance() {
        // The holder class is initialised on first access, so the instance and its thread pool are
        // created lazily.
        return ImageUploadHelperHolder.INSTANCE;
    }

    /**
     * Implementation dispatch image upload
     *
     * @param context Context
     * @param imageMainData image data
     * @param isValid is asynchronous flag, true asynchronous, false synchronous
     * @param dataUploadConfig upload config data
     * @param dataUploadCallback result callback
     */
    public void processImageUploadRequest(Context context, ImageMainData imageMainData, boolean isValid, DataUploadConfig dataUploadConfig,
                                          IDataUploadCallback dataUploadCallback) {
        // Each early exit sends one final onResult with ERROR_INVALID_UPLOAD_PARAMETER and writes
        // nothing to the cache.
        if (imageMainData == null) {
            HiAILog.e(TAG, "imageMainData is null.");
            onResultCallback(DataUploadResultCode.ERROR_INVALID_UPLOAD_PARAMETER, dataUploadCallback);
            return;
        }

        if (dataUploadConfig == null) {
            HiAILog.e(TAG, "dataUploadConfig is null.");
            onResultCallback(DataUploadResultCode.ERROR_INVALID_UPLOAD_PARAMETER, dataUploadCallback);
            return;
        }

        // Only valid entries come back. Invalid ones have already been reported through
        // onIntermediateResult, so the final result here is sent only when nothing usable remains.
        List<ImageMainData.ImageBytesBean> imageBytesBeanList = getImageBytesBeanList(imageMainData, dataUploadCallback);
        if (imageBytesBeanList.isEmpty()) {
            onResultCallback(DataUploadResultCode.ERROR_INVALID_UPLOAD_PARAMETER, dataUploadCallback);
            return;
        }

        // isCorrelative is true, add imageBytesBeanList data to cache and upload to cloud,then delete cache data.
        // isCorrelative is false, while loop,only add imageBytesBeanList one image data to cache and upload to
        // cloud, then delete cache data.
        if (imageMainData.isCorrelative()) {
            // Correlative mode writes all images as one batch sharing a single correlative id,
            // then drains the cache.
            writeDataToCache(imageBytesBeanList, dataUploadCallback);
            // Loops while uploads succeed or are handed off. In synchronous mode the first failed
            // upload stops the loop and leaves its group cached. In asynchronous mode each call
            // removes a group and returns true, so the loop usually ends when readData finds
            // nothing and ERROR_NO_DATA_UPLOAD is reported.
            while (executeDataUpload(context, dataUploadConfig, dataUploadConfig.getUploadMode(), isValid, dataUploadCallback)) {
                HiAILog.d(TAG, "isCorrelative is true, upload successfully when dataUpload was invoked");
            }
        } else {
            // Non-correlative mode gives each image its own batch, so each gets its own random
            // file name and a correlative id ending in _1. The cache is drained after every single
            // image.
            int imageBytesListSize = imageBytesBeanList.size();
            for (int i = 0; i < imageBytesListSize; i++) {
                List<ImageMainData.ImageBytesBean> newImageBytesBeanList = new ArrayList<>();
                newImageBytesBeanList.add(imageBytesBeanList.get(i));
                writeDataToCache(newImageBytesBeanList, dataUploadCallback);
                while (executeDataUpload(context, dataUploadConfig, dataUploadConfig.getUploadMode(), isValid, dataUploadCallback)) {
                    HiAILog.d(TAG, "isCorrelative is false, upload successfully when dataUpload was invoked");
                }
            }
        }
    }

    private List<ImageMainData.ImageBytesBean> getImageBytesBeanList(ImageMainData imageMainData, IDataUploadCallback dataUploadCallback) {
        ImageMainData.ImageDataTypeEnum imageDataTypeEnum = imageMainData.getImageDataTypeEnum();
        // A null type also fails both comparisons and yields an empty list.
        if (imageDataTypeEnum != ImageMainData.ImageDataTypeEnum.TYPE_BYTES
            && imageDataTypeEnum != ImageMainData.ImageDataTypeEnum.TYPE_BITMAP) {
            HiAILog.e(TAG, "imageDataTypeEnum is invalid");
            return new ArrayList<>(0);
        }

        List<ImageMainData.ImageBytesBean> imageBytesBeanList = new ArrayList<>();

        // imageDataTypeEnum is TYPE_BYTES, directly get list object
        if (imageDataTypeEnum == ImageMainData.ImageDataTypeEnum.TYPE_BYTES) {
            List<ImageMainData.ImageBytesBean> ImageBytesBeanTempList = imageMainData.getImageBytesBeanList();
            if (ImageBytesBeanTempList == null || ImageBytesBeanTempList.isEmpty()) {
                HiAILog.e(TAG, "imageBytesBeanList is invalid.");
                return new ArrayList<>(0);
            }

            for (ImageMainData.ImageBytesBean imageBytesBean : ImageBytesBeanTempList) {
                // A bad entry is skipped after an intermediate ERROR_INVALID_PARAMETER, and the
                // remaining entries are still processed.
                if (imageBytesBean == null) {
                    HiAILog.e(TAG, "imageBytesBean is null");
                    onIntermediateResultCallback(DataUploadResultCode.ERROR_INVALID_PARAMETER, dataUploadCallback);
                    continue;
                }
                byte[] imageBytes = imageBytesBean.getImageBytes();
                if (imageBytes == null || imageBytes.length == 0) {
                    HiAILog.e(TAG, "imageBytesBean bytes is invalid");
                    onIntermediateResultCallback(DataUploadResultCode.ERROR_INVALID_PARAMETER, dataUploadCallback);
                    continue;
                }
                imageBytesBeanList.add(imageBytesBean);
            }
        } else { // imageDataTypeEnum is TYPE_BITMAP,convert ImageBean list to ImageBytesBean list.
            List<ImageMainData.ImageBean> imageBeanList = imageMainData.getImageBeanList();
            if (imageBeanList == null || imageBeanList.isEmpty()) {
                HiAILog.e(TAG, "imageBeanList is invalid.");
                return new ArrayList<>(0);
            }
            // Bitmap mode needs a non-empty ImageBean list; failed conversions are dropped inside
            // getImageBytesFromImageBean.
            imageBytesBeanList.addAll(getImageBytesFromImageBean(imageBeanList, dataUploadCallback));
        }

        return imageBytesBeanList;
    }

    private List<ImageMainData.ImageBytesBean> getImageBytesFromImageBean(List<ImageMainData.ImageBean> imageBeanList, IDataUploadCallback dataUploadCallback) {
        int listSize = imageBeanList.size();
        // Keys are positions in imageBeanList, so a failed conversion leaves a gap. For three
        // beans where index 1 failed, the keys are {0, 2}, and the loop builds two byte beans
        // using labels and cost times from beans 0 and 2.
        Map<Integer, byte[]> imageBytesMap = convertBitmapToBytes(imageBeanList, dataUploadCallback);
        Set<Integer> imageBytesMapIndex = imageBytesMap.keySet();
        List<ImageMainData.ImageBytesBean> imageBytesBeanList = new ArrayList<>();
        for (int i = 0; i < listSize; i++) {
            if (!imageBytesMapIndex.contains(i)) {
                HiAILog.w(TAG, "image is invalid");
                continue;
            }
            ImageMainData.ImageBytesBean.Builder imageBytesBeanBuilder = new ImageMainData.ImageBytesBean.Builder();
            // Bytes come from the map, while label and cost time are read from the bean at the
            // same index.
            imageBytesBeanBuilder.setImageBytes(imageBytesMap.get(i))
                                 .setDataLabel(imageBeanList.get(i).getDataLabel())
                                 .setCostTime(imageBeanList.get(i).getCostTime());
            imageBytesBeanList.add(imageBytesBeanBuilder.build());
        }
        return imageBytesBeanList;
    }

    private Map<Integer, byte[]> convertBitmapToBytes(List<ImageMainData.ImageBean> imageBeanList, IDataUploadCallback dataUploadCallback) {
        Map<Integer, byte[]> imageBytesList = new HashMap<>(imageBeanList.size());
        int listSize = imageBeanList.size();
        for (int i = 0; i < listSize; i++) {
            ImageMainData.ImageBean imageBean = imageBeanList.get(i);
            // A recycled bitmap counts as invalid, just like a null bean or a null image.
            if (imageBean == null || imageBean.getImage() == null || imageBean.getImage().isRecycled()) {
                HiAILog.e(TAG, "imageBean or image is invalid");
                onIntermediateResultCallback(DataUploadResultCode.ERROR_UPLOAD_IMAGE_INVALID, dataUploadCallback);
                continue;
            }
            // Quality 100 asks for the least lossy compression the converter offers.
            byte[] imageBytes = BitmapUtil.convertBitmapToBytes(imageBean.getImage(), BITMAP_QUALITY);
            if (imageBytes == null || imageBytes.length == 0) {
                HiAILog.e(TAG, "imageByte is invalid");
                onIntermediateResultCallback(DataUploadResultCode.ERROR_UPLOAD_IMAGE_INVALID, dataUploadCallback);
            } else {
                // The caller's bitmap is recycled only after a successful conversion, so it cannot
                // be drawn afterwards. Bitmaps that failed to convert are left untouched.
                BitmapUtil.recycleBitmap(imageBean.getImage());
                imageBytesList.put(i, imageBytes);
            }
        }
        return imageBytesList;
    }

    private void writeDataToCache(List<ImageMainData.ImageBytesBean> imageBytesBeanList, IDataUploadCallback dataUploadCallback) {
        int imageBytesBeanListSize = imageBytesBeanList.size();
        // One random file name and one correlative id are shared by the whole batch. For three
        // images, the file names are name_1, name_2 and name_3, and every entry gets the
        // correlative id id_3, where 3 is the batch size.
        String fileName = RandomUtil.getRandomString(FILE_NAME_LENGTH);
        String correlativeId = RandomUtil.getRandomString(CORRELATIVE_ID_LENGTH);
        List<DataCacheBean> dataCacheBeanList = new ArrayList<>(imageBytesBeanListSize);
        int count = 0;

        for (int i = 0; i < imageBytesBeanListSize; i++) {
            count++;
            DataContentBean dataContentBean = new DataContentBean.Builder()
                                                                 .setFileName(fileName + SEPARATOR + count)
                                                                 .setDataLabel(imageBytesBeanList.get(i).getDataLabel())
                                                                 .setCorrelativeId(correlativeId + SEPARATOR + imageBytesBeanList.size())
                                                                 .setCostTime(imageBytesBeanList.get(i).getCostTime())
                                                                 .build();
            DataCacheBean dataCacheBean = new DataCacheBean.Builder()
                                                           .setDataValue(imageBytesBeanList.get(i).getImageBytes())
                                                           .setDataContentBean(dataContentBean)
                                                           .build();
            dataCacheBeanList.add(dataCacheBean);
        }

        // The whole batch goes to the cache in a single call, along with the caller's callback.
        DataCacheManager.getInstance().writeData(dataCacheBeanList, dataUploadCallback);
    }

    /**
     * Implementation delete cloud data
     *
     * @param context Context
     * @param dataUploadConfig upload config data
     * @param dataUploadCallback result callback
     */
    public void deleteCloudData(Context context, DataUploadConfig dataUploadConfig, IDataUploadCallback dataUploadCallback) {
        // Every early exit reports ERROR_INVALID_DELETE_PARAMETER and sends no request.
        if (dataUploadConfig == null) {
            HiAILog.e(TAG, "dataUploadConfig is null when deleteCloudData is invoked");
            onResultCallback(DataUploadResultCode.ERROR_INVALID_DELETE_PARAMETER, dataUploadCallback);
            return;
        }
        AuthInfo authInfo = dataUploadConfig.getAuthInfo();
        if (authInfo == null) {
            HiAILog.e(TAG, "authInfo is null when deleteCloudData is invoked");
            onResultCallback(DataUploadResultCode.ERROR_INVALID_DELETE_PARAMETER, dataUploadCallback);
            return;
        }

        String dataUploadUrl = getDataUploadUrl(dataUploadConfig);
        if (TextUtils.isEmpty(dataUploadUrl)) {
            HiAILog.e(TAG, "dataUploadUrl is null when deleteCloudData is invoked");
            onResultCallback(DataUploadResultCode.ERROR_INVALID_DELETE_PARAMETER, dataUploadCallback);
            return;
        }

        String deleteUrl = dataUploadUrl + DELETE_URL_SUFFIX;
        boolean isDeleteSuccess = false;

        // Makes up to three attempts and stops at the first success. The request bean is rebuilt
        // on each attempt from the same device id and category.
        for (int i = 0; i < RETRY_MAX_COUNT; i++) {
            DataDeleteBean dataDeleteBean = new DataDeleteBean.Builder()
                    .setDeviceId(authInfo.getDeviceId())
                    .setDeviceCategory(changeDeviceCategory(ProductTypeUtil.getProductType()))
                    .build();
            isDeleteSuccess = DataUploadRequest.deleteCloudData(context, deleteUrl, dataDeleteBean);
            if (isDeleteSuccess) {
                break;
            }
        }

        // Exactly one final result is sent, after the last attempt.
        onResultCallback(isDeleteSuccess ? DataUploadResultCode.SUCCESS_DELETE_DATA : DataUploadResultCode.ERROR_DELETE_DATA, dataUploadCallback);
    }

    private String getDataUploadUrl(DataUploadConfig dataUploadConfig) {
        // The private upload URL is higher than the GRS URL, otherwise use the GRS to get the address
        String dataUploadUrl = dataUploadConfig.getDataUploadUrl();
        if (!TextUtils.isEmpty(dataUploadUrl)) {
            return dataUploadUrl;
        }

        String grsKey = UPLOAD_GRS_SERVICE_KEY;
        if (ProductTypeUtil.isHomeVision()) {
            grsKey = UPLOAD_GRS_SERVICE_KEY_TV;
        }
        dataUploadUrl = CloudStrategyManager.getInstance().grsSyncProcess(UPLOAD_GRS_SERVICE_NAME, grsKey);
        return dataUploadUrl;
    }

    private String changeDeviceCategory(String productType) {
        // Unknown product types are passed through unchanged
        String cloudType = productType;
        // productType must be non-null, because a switch on a null String throws
        // NullPointerException. Phone and default map to phone, tablet maps to pad, and tv maps to
        // hd.
        switch (productType) {
            case PRODUCT_TYPE_PHONE:
            case PRODUCT_TYPE_DEFAULT:
                cloudType = DEVICE_CATEGORY_TYPE_PHONE;
                break;
            case PRODUCT_TYPE_TABLET:
                cloudType = DEVICE_CATEGORY_TYPE_PAD;
                break;
            case PRODUCT_TYPE_TV:
                cloudType = DEVICE_CATEGORY_TYPE_HD;
                break;
            default:
                break;
        }
        return cloudType;
    }

    /**
     * Execute data upload to cloud
     *
     * @param context Context
     * @param dataUploadConfig upload config data
     * @param uploadMode DataUper Mode - time mode, count mode
     * @param isValid is asynchronous flag, true asynchronous, false synchronous
     * @param dataUploadCallback result callback
     * @return whether data was uploaded (or handed over for asynchronous upload)
     */
    public boolean executeDataUpload(Context context, DataUploadConfig dataUploadConfig, DataUploadConfig.UploadMode uploadMode, boolean isValid,
                                  IDataUploadCallback dataUploadCallback) {
        if (dataUploadConfig == null) {
            HiAILog.e(TAG, "dataUploadConfig is null when executeDataUpload is invoked");
            onResultCallback(DataUploadResultCode.ERROR_INVALID_UPLOAD_PARAMETER, dataUploadCallback);
            return false;
        }

        // readData returns an Optional builder for the next cached group. When it is empty, this
        // call reports ERROR_NO_DATA_UPLOAD and returns false, which is how the drain loops
        // normally stop.
        DataUploadBean.Builder dataBuilder = (DataUploadBean.Builder) DataCacheManager.getInstance().readData(uploadMode).orElse(null);
        if (dataBuilder == null) {
            onResultCallback(DataUploadResultCode.ERROR_NO_DATA_UPLOAD, dataUploadCallback);
            return false;
        }

        // Uploads need either Wi-Fi that is not a hotspot connection, or a wired connection.
        // Mobile data alone fails this check, and the cached data is kept.
        boolean isNetwork = (NetworkUtil.isWifiConnected(context) && !NetworkUtil.isHotSpotConnected(context)) || NetworkUtil.isWiredConnected(context);
        if (!isNetwork) {
            HiAILog.w(TAG, "it's network problem when executeDataUpload is invoked");
            onResultCallback(DataUploadResultCode.ERROR_UPLOAD_NETWORK_EXCEPTION, dataUploadCallback);
            return false;
        }

        String dataUploadUrl = getDataUploadUrl(dataUploadConfig);
        if (TextUtils.isEmpty(dataUploadUrl)) {
            HiAILog.e(TAG, "dataUploadUrl is null when executeDataUpload is invoked");
            onResultCallback(DataUploadResultCode.ERROR_INVALID_UPLOAD_PARAMETER, dataUploadCallback);
            return false;
        }
        String uploadUrl = dataUploadUrl + UPLOAD_URL_SUFFIX;

        // A token is requested on every call, using the config's auth info and authentication URL.
        // An empty token stops the upload before any data leaves the cache.
        String accessToken = DataUploadAuthManager.getInstance()
                                 .getAccessToken(context, dataUploadConfig.getAuthInfo(), dataUploadConfig.getAuthenticationUrl());
        if (TextUtils.isEmpty(accessToken)) {
            HiAILog.e(TAG, "accessToken is null when executeDataUpload is invoked");
            onResultCallback(DataUploadResultCode.ERROR_TOKEN_EXCEPTION, dataUploadCallback);
            return false;
        }

        // Metadata from the config and the device is added to the cached group just before
        // sending, and the client time is taken at this moment.
        DataUploadBean dataUploadBean = dataBuilder.setDeviceId(dataUploadConfig.getAuthInfo().getDeviceId())
                                                   .setAppName(dataUploadConfig.getAppName())
                                                   .setAppVersion(dataUploadConfig.getAppVersion())
                                                   .setAlgorithmName(dataUploadConfig.getAlgorithmName())
                                                   .setAlgorithmVersion(dataUploadConfig.getAlgorithmVersion())
                                                   .setClientTime(System.currentTimeMillis())
                                                   .setDeviceCategory(changeDeviceCategory(ProductTypeUtil.getProductType()))
                                                   .setDeviceModel(SystemUtil.getSystemModel())
                                                   .setDeviceBrand(dataUploadConfig.getDeviceBrand())
                                                   .setChipPlatform(dataUploadConfig.getChipPlatform())
                                                   .setRomVersion(dataUploadConfig.getRomVersion())
                                                   .setOsVersion(dataUploadConfig.getOsVersion()).build();

        // isValid true selects the asynchronous path, which always returns true; false selects the
        // synchronous path, whose return value is the upload outcome.
        return isValid ? asyncUploadDataToCloud(context, uploadUrl, accessToken, dataUploadBean, dataUploadCallback) :
                syncUploadDataToCloud(context, uploadUrl, accessToken, dataUploadBean, dataUploadCallback);
    }

    private boolean asyncUploadDataToCloud(Context context, String uploadUrl, String accessToken, DataUploadBean dataUploadBean,
                                        IDataUploadCallback dataUploadCallback) {
        HiAILog.i(TAG, "Delete the data to be uploaded asynchronously from the cache.");
        // The group is removed from the cache before the upload runs. A group that still fails
        // after three attempts is only reported, and later reads do not see it.
        DataCacheManager.getInstance().deleteData(dataUploadBean.getUploadGroupCount());
        // Results for this upload are delivered on a pool thread, possibly after
        // processImageUploadRequest has returned.
        mFixedThreadPool.execute(() -> {
            boolean isUploadSuccess = false;
            for (int i = 0; i < RETRY_MAX_COUNT; i++) {
                isUploadSuccess = DataUploadRequest.uploadData(context, uploadUrl, accessToken, dataUploadBean);
                if (isUploadSuccess) {
                    break;
                }
            }
            if (!isUploadSuccess) {
                onResultCallback(DataUploadResultCode.ERROR_UPLOAD_DATA, dataUploadCallback);
            } else {
                onResultCallback(DataUploadResultCode.SUCCESS_UPLOAD_DATA, dataUploadCallback);
            }
        });

        return true;
    }

    private boolean syncUploadDataToCloud(Context context, String uploadUrl, String accessToken, DataUploadBean dataUploadBean,
                                       IDataUploadCallback dataUploadCallback) {
        boolean isUploadSuccess = DataUploadRequest.uploadData(context, uploadUrl, accessToken, dataUploadBean);
        if (isUploadSuccess) {
            // The group is deleted only after a successful upload, so a failed group stays cached
            // and is read again next time.
            DataCacheManager.getInstance().deleteData(dataUploadBean.getUploadGroupCount());
        }
        onResultCallback(isUploadSuccess ? DataUploadResultCode.SUCCESS_UPLOAD_DATA : DataUploadResultCode.ERROR_UPLOAD_DATA, dataUploadCallback);

        return isUploadSuccess;
    }

    private void onIntermediateResultCallback(DataUploadResultCode resultCode, IDataUploadCallback dataUploadCallback) {
        if (dataUploadCallback == null) {
            HiAILog.w(TAG, "mDataUploadCallback is null");
            return;
        }
        // The second argument is always null for both callback kinds sent from this class.
        dataUploadCallback.onIntermediateResult(resultCode, null);
    }

    private void onResultCallback(DataUploadResultCode resultCode, IDataUploadCallback dataUploadCallback) {
        if (dataUploadCallback == null) {
            HiAILog.w(TAG, "mDataUploadCallback is null");
            return;
        }
        dataUploadCallback.onResult(resultCode, null);
    }

    private static final class ImageUploadHelperHolder {
        private static final ImageUploadHelper INSTANCE = new ImageUploadHelper();
    }
}
