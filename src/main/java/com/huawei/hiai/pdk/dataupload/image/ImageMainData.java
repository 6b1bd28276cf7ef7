package com.huawei.hiai.pdk.dataupload.image;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Image main data container
 */
public class ImageMainData {
    /**
     * Implementation image data type
     *
     */
    public enum ImageDataTypeEnum {
        /**
         * Image data type is bitmap
         */
        TYPE_BITMAP,
        /**
         * Image data type is bytes
         */
        TYPE_BYTES
    }

    /**
     * TYPE_BYTES makes the upload helper read mImageBytesBeanList and TYPE_BITMAP makes it read
     * mImageBeanList; the other list is ignored. Left null when never set, and the helper then
     * rejects the request.
     */
    private ImageDataTypeEnum mImageDataTypeEnum;

    /**
     * Is correlative data: true correlative data, false non correlative data
     */
    private boolean isCorrelative;
    /**
     * Both lists are stored by reference, not copied, so changes the caller makes after build()
     * are seen by a later upload.
     */
    private List<ImageBytesBean> mImageBytesBeanList;
    private List<ImageBean> mImageBeanList;

    /**
     * build() always passes its own builder, so the null branch only matters for direct calls; it
     * leaves the type and lists null and the flag false.
     */
    private ImageMainData(Builder builder) {
        if (builder == null) {
            return;
        }
        mImageDataTypeEnum = builder.mImageDataTypeEnum;
        // False unless setIsCorrelative(true) was called. False means each image is cached and
        // uploaded on its own; true means all images share one correlative id and go up as one
        // group.
        isCorrelative = builder.mIsCorrelative;
        mImageBytesBeanList = builder.mImageBytesBeanList;
        mImageBeanList = builder.mImageBeanList;
    }

    /**
     * Gets image data type
     *
     * @return image data type
     */
    public ImageDataTypeEnum getImageDataTypeEnum() {
        return mImageDataTypeEnum;
    }

    /**
     * Is correlative data: true correlative data, false non correlative data
     *
     * @return Is correlative data
     */
    public boolean isCorrelative() {
        return isCorrelative;
    }

    /**
     * Get image bytes list
     *
     * @return Image bytes list
     */
    public List<ImageBytesBean> getImageBytesBeanList() {
        return mImageBytesBeanList;
    }

    /**
     * Get image bitmap list
     *
     * @return Image bitmap list
     */
    public List<ImageBean> getImageBeanList() {
        return mImageBeanList;
    }

    /**
     * Image data container
     *
     */
    public static class ImageBytesBean {
        /**
         * Sent as given; the upload helper skips beans whose array is null or has length 0.
         */
        private byte[] mImageBytes;
        private String mDataLabel;
        /**
         * Milliseconds, per the builder; 0 when unset.
         */
        private long mCostTime;
        /**
         * Not read by the upload helper when it writes the cache, so it is not part of the
         * uploaded record.
         */
        private String mImageId;

        /**
         * A null builder leaves the bytes, label and id null and the cost time 0.
         */
        private ImageBytesBean(Builder builder) {
            if (builder == null) {
                return;
            }

            mImageBytes = builder.mImageBytes;
            mDataLabel = builder.mDataLabel;
            mCostTime = builder.mCostTime;
            mImageId = builder.mImageId;
        }

        /**
         * Gets image bytes
         *
         * @return image bytes
         */
        public byte[] getImageBytes() {
            // Returns the stored array itself, so writes by the caller reach this bean.
            return mImageBytes;
        }

        /**
         * Gets image data label
         *
         * @return image data label
         */
        public String getDataLabel() {
            return mDataLabel;
        }

        /**
         * Gets image data uses cost time
         *
         * @return image data uses cost time
         */
        public long getCostTime() {
            return mCostTime;
        }

        /**
         * Gets customized image data id
         *
         * @return image data id
         */
        public String getImageId() {
            return mImageId;
        }

        /**
         * Any field left unset stays null or 0; build() never rejects a bean.
         */
        public static class Builder {
            private byte[] mImageBytes;
            private String mDataLabel;
            private long mCostTime;
            private String mImageId;

            /**
             * Sets image bytes
             *
             * @param imageBytes image bytes
             * @return image bytes builder
             */
            public Builder setImageBytes(byte[] imageBytes) {
                mImageBytes = imageBytes;
                return this;
            }

            /**
             * Sets image data label
             *
             * @param dataLabel image data label
             * @return image data label builder
             */
            public Builder setDataLabel(String dataLabel) {
                mDataLabel = dataLabel;
                return this;
            }

            /**
             * Sets image data uses cost time
             *
             * @param costTime image data uses cost time,unit ms
             * @return image data uses cost time builder
             */
            public Builder setCostTime(long costTime) {
                mCostTime = costTime;
                return this;
            }

            /**
             * Sets customized image data id
             *
             * @param imageId image data id
             * @return customized image data id builder
             */
            public Builder setImageId(String imageId) {
                mImageId = imageId;
                return this;
            }

            /**
             * Constructs ImageBytesBean
             *
             * @return image bytes bean
             */
            public ImageBytesBean build() {
                return new ImageBytesBean(this);
            }
        }
    }

    /**
     * Image data container
     *
     */
    public static class ImageBean {
        /**
         * The upload helper recycles this bitmap after compressing it, so it cannot be drawn
         * afterwards. A bitmap that is already recycled is rejected and reported as
         * ERROR_UPLOAD_IMAGE_INVALID.
         */
        private Bitmap mImage;
        private String mDataLabel;
        private long mCostTime;
        private String mImageId;

        /**
         * A null builder leaves the bitmap, label and id null and the cost time 0.
         */
        private ImageBean(Builder builder) {
            if (builder == null) {
                return;
            }

            mImage = builder.mImage;
            mDataLabel = builder.mDataLabel;
            mCostTime = builder.mCostTime;
            mImageId = builder.mImageId;
        }

        /**
         * Gets image bitmap
         *
         * @return image bitmap
         */
        public Bitmap getImage() {
            return mImage;
        }

        /**
         * Gets image data label
         *
         * @return image data label
         */
        public String getDataLabel() {
            return mDataLabel;
        }

        /**
         * Gets image data uses cost time
         *
         * @return image data uses cost time
         */
        public long getCostTime() {
            return mCostTime;
        }

        /**
         * Gets customized image data id
         *
         * @return customized image data id
         */
        public String getImageId() {
            return mImageId;
        }

        /**
         * Any field left unset stays null or 0; build() never rejects a bean.
         */
        public static class Builder {
            private Bitmap mImage;
            private String mDataLabel;
            private long mCostTime;
            private String mImageId;

            /**
             * Sets image data
             *
             * @param image image data
             * @return image data builder
             */
            public Builder setImage(Bitmap image) {
                mImage = image;
                return this;
            }

            /**
             * Sets image label
             *
             * @param dataLabel image data label
             * @return image data label builder
             */
            public Builder setDataLabel(String dataLabel) {
                mDataLabel = dataLabel;
                return this;
            }

            /**
             * Sets image data uses cost time
             *
             * @param costTime image data uses cost time,unit ms
             * @return image data uses cost time builder
             */
            public Builder setCostTime(long costTime) {
                mCostTime = costTime;
                return this;
            }

            /**
             * Sets customized image data id
             *
             * @param imageId image data id
             * @return customized image data id builder
             */
            public Builder setImageId(String imageId) {
                mImageId = imageId;
                return this;
            }

            /**
             * Constructs ImageBean
             *
             * @return image bean
             */
            public ImageBean build() {
                return new ImageBean(this);
            }
        }
    }

    /**
     * Image main data container builder
     *
     */
    public static class Builder {
        private ImageDataTypeEnum mImageDataTypeEnum;

        /**
         * Is correlative data: true correlative data, false non correlative data
         */
        private boolean mIsCorrelative;
        private List<ImageBytesBean> mImageBytesBeanList;
        private List<ImageBean> mImageBeanList;

        public Builder() {
        }

        /**
         * Sets image data type
         *
         * @param imageDataTypeEnum image main data type
         * @return image main data type builder
         */
        public Builder setImageDataType(ImageDataTypeEnum imageDataTypeEnum) {
            // Leaving the type unset makes the upload helper answer with
            // ERROR_INVALID_UPLOAD_PARAMETER.
            mImageDataTypeEnum = imageDataTypeEnum;
            return this;
        }

        /**
         * Is correlative data: true correlative data, false non correlative data
         *
         * @param isCorrelative  whether data is correlative
         * @return image main data correlative builder
         */
        public Builder setIsCorrelative(boolean isCorrelative) {
            mIsCorrelative = isCorrelative;
            return this;
        }

        /**
         * Sets image bytes
         *
         * @param imageBytesBeanList imageBytes list
         * @return image main data bytes list
         */
        public Builder setImageBytesBeanList(List<ImageBytesBean> imageBytesBeanList) {
            // Only read when the type is TYPE_BYTES.
            mImageBytesBeanList = imageBytesBeanList;
            return this;
        }

        /**
         * Sets bitmap image
         *
         * @param imageBeanList bitmap image list
         * @return image main data bitmap list
         */
        public Builder setImageBeanList(List<ImageBean> imageBeanList) {
            // Only read when the type is TYPE_BITMAP. These beans are converted to byte beans
            // before caching.
            mImageBeanList = imageBeanList;
            return this;
        }

        /**
         * Image main data container constructs
         *
         * @return Image main data container
         */
        public ImageMainData build() {
            return new ImageMainData(this);
        }
    }
}
