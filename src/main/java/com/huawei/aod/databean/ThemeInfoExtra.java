package com.huawei.aod.databean;

import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.utils.AodThemeConst;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The current page data entity class, the current state of any page changes, and the data will change
 *
 */
public class ThemeInfoExtra implements Externalizable {
    private static final long serialVersionUID = 1L;

    /**
     * writeExternal and readExternal always move exactly this many floats, so mMatrixArray must
     * hold at least nine values.
     */
    private static final int MATRIX_VALUE_COUNT = 9;

    private static final int BASE_VIEW_LOCATION_SIZE = 4;

    private static final int BG_VIEW_LOCATION_SIZE = 4;

    private static final int BASE_VIEW_LOCATIONS_INDEX_TWO = 2;

    private static final int BASE_VIEW_LOCATIONS_INDEX_THREE = 3;

    private static final int BG_VIEW_LOCATIONS_INDEX_TWO = 2;

    private static final int BG_VIEW_LOCATIONS_INDEX_THREE = 3;

    private static final int DEFAULT_VALUE = -1;

    private int mDecoration;

    private String mBgRes;

    private String mBgOffset;

    // The resource style id must meet the conditions as follows:
    // 1. If there are child style under the style, the mStyleName will differ from the child style.
    // 2. If there are no child style under the style, mStyleName must be the same as mChildStyleName.
    private String mStyleName;

    // Currently used sub styles, if there is no sub style then it has the same name as mStyleName
    private String mChildStyleName;

    /**Under the year, month and day column, modify the default font color ID for the marker.
     * The default value of -1 indicates that the default font color is not modified.
     */
    private int mFontColor;

    // Whether the date and time, and the battery and notification column are shown.
    // Both are hidden for signature types, type 1000 and art styles.
    private boolean mIsShowDateAndTime;

    private boolean mIsShowBatteryAndNotification;

    // User-set images
    private boolean mIsUserSetPicture;

    /**
     * Currently picked up painting ink screen color, match with the enumeration type of painting color.
     * If there is no color match, the value will be “” by default.
     */
    private String mArtColorName;
    /**
     * Basic info of the view:
     * [0] = left of the position of the base view
     * [1] = position of the base view at the top
     * [2] = position of base view right
     * [3] = position of the base view bottom
     */
    private int[] mBaseViewLocations;

    /**
     * Auxiliary information of the view:
     * [0] = position of auxiliary views at the left
     * [1] = top position of the auxiliary view
     * [2] = auxiliary view right position
     * [3] = auxiliary view bottom position
     */
    private int[] mBgViewLocations;

    /**
     * Watermark type, 2 by default.
     */
    private int mImageType;
    private String mGifPath;
    private String mNormalPicPath;
    private String mLivePhotoPath;
    private float[] mMatrixArray;
    private long mOffset;   // Video offset
    private long mVideoLength;
    /**
     * Size of the original video, kept for restoring and scaling the image
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mFramesNum;   // GIF format total number of frames
    private int mAnimationum; // GIF format animation
    private int mOneFrameDuration; // Gif single frame duration
    private long mVideoDuration; // live photo video total time
    private int mShapeIndex; // Click the index of the shape

    /**
     * Construct function.
     */
    public ThemeInfoExtra() {
        mStyleName = "";
        mFontColor = -1;
        mChildStyleName = "";
        mIsShowDateAndTime = true;
        mIsShowBatteryAndNotification = true;
        mIsUserSetPicture = false;
        mArtColorName = "";
        mBaseViewLocations = new int[BASE_VIEW_LOCATION_SIZE];
        mBgViewLocations = new int[BG_VIEW_LOCATION_SIZE];
        mImageType = 2;
        // Path defaults are the four-character text "null", not a null reference, so writeUTF can
        // still write them.
        mGifPath = "null";
        mNormalPicPath = "null";
        mLivePhotoPath = "null";
        mMatrixArray = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
        mDecoration = -1;
        mBgRes = "";
        mBgOffset = "";
    }

    /**
     * Starts from the same defaults as the no-argument constructor. A null theme keeps them, so
     * both date/time and battery/notification stay shown.
     */
    public ThemeInfoExtra(HwThemeInfo hwThemeInfo) {
        mStyleName = "";
        mFontColor = -1;
        mChildStyleName = "";
        mIsShowDateAndTime = true;
        mIsShowBatteryAndNotification = true;
        mIsUserSetPicture = false;
        mArtColorName = "";
        mBaseViewLocations = new int[BASE_VIEW_LOCATION_SIZE];
        mBgViewLocations = new int[BG_VIEW_LOCATION_SIZE];
        mImageType = 2;
        mGifPath = "null";
        mNormalPicPath = "null";
        mLivePhotoPath = "null";
        mMatrixArray = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
        mDecoration = -1;
        mBgRes = "";
        mBgOffset = "";
        if (hwThemeInfo == null) {
            return;
        }
        int type = hwThemeInfo.getType();
        // The online clock style always shows both rows, whatever its type. Every other style
        // hides both when it is a signature type, type 1000, or an art style for its category.
        if ("onlineClock".equals(hwThemeInfo.getStyleName())) {
            mIsShowDateAndTime = true;
            mIsShowBatteryAndNotification = true;
        } else {
            int category = hwThemeInfo.getCategory();
            mIsShowDateAndTime = !AodThemeConst.isAodSignature(type) && type != 1000 && !AodThemeConst
                    .isAodArtStyle(type, category);
            // Both flags use the same condition, so they are equal after this constructor. The
            // setters can change them separately later.
            mIsShowBatteryAndNotification = !AodThemeConst.isAodSignature(type) && type != 1000 && !AodThemeConst
                    .isAodArtStyle(type, category);
        }
    }

    public boolean isUserSetPicture() {
        return mIsUserSetPicture;
    }

    public void setUserSetPicture(boolean userSetPicture) {
        mIsUserSetPicture = userSetPicture;
    }

    public String getUserArtColorName() {
        return mArtColorName;
    }

    public void setUserArtColorName(String name) {
        mArtColorName = name;
    }

    public int getDecor() {
        return mDecoration;
    }

    public String getBgRes() {
        return mBgRes;
    }

    public String getBgOffset() {
        return mBgOffset;
    }

    public void setDecor(int d) {
        mDecoration = d;
    }

    public void setBgRes(String res) {
        mBgRes = res;
    }

    public void setBgOffset(String offset) {
        mBgOffset = offset;
    }

    public String getChildStyleName() {
        return mChildStyleName;
    }

    public void setChildStyleName(String childStyleName) {
        this.mChildStyleName = childStyleName;
    }

    public String getStyleName() {
        return mStyleName;
    }

    public void setStyleName(String styleName) {
        this.mStyleName = styleName;
    }

    public int getFontColor() {
        return mFontColor;
    }

    public void setFontColor(int color) {
        this.mFontColor = color;
    }

    public boolean isShowDateAndTime() {
        return mIsShowDateAndTime;
    }

    public void setShowDateAndTime(boolean showDateAndTime) {
        this.mIsShowDateAndTime = showDateAndTime;
    }

    public boolean isShowBatteryAndNotification() {
        return mIsShowBatteryAndNotification;
    }

    public void setShowBatteryAndNotification(boolean isShowBatteryAndNotification) {
        this.mIsShowBatteryAndNotification = isShowBatteryAndNotification;
    }

    /**
     * Returns a copy, so callers cannot change the stored positions. If the field is null, a fresh
     * zero-filled array of four is returned instead.
     */
    public int[] getBaseViewLocation() {
        if (mBaseViewLocations != null) {
            return mBaseViewLocations.clone();
        } else {
            return new int[BASE_VIEW_LOCATION_SIZE];
        }
    }

    /**
     * Stores a copy and ignores null. Callers must pass at least four values, because
     * writeExternal and readExternal index slots 0 to 3 directly.
     */
    public void setBaseViewLocation(int[] baseViewLocation) {
        if (baseViewLocation != null) {
            this.mBaseViewLocations = baseViewLocation.clone();
        }
    }

    public int[] getBgViewLocation() {
        if (mBgViewLocations != null) {
            return mBgViewLocations.clone();
        } else {
            return new int[BG_VIEW_LOCATION_SIZE];
        }
    }

    public void setBgViewLocation(int[] bgViewLocation) {
        if (bgViewLocation != null) {
            this.mBgViewLocations = bgViewLocation.clone();
        }
    }

    public int getImageType() {
        return mImageType;
    }

    public void setImageType(int imageType) {
        this.mImageType = imageType;
    }

    public String getGifPath() {
        return mGifPath;
    }

    public void setGifPath(String gifPath) {
        this.mGifPath = gifPath;
    }

    public String getNormalPicPath() {
        return mNormalPicPath;
    }

    public void setNormalPicPath(String picPath) {
        this.mNormalPicPath = picPath;
    }

    public String getLivePhotoPath() {
        return mLivePhotoPath;
    }

    public void setLivePhotoPath(String livePhotoPath) {
        this.mLivePhotoPath = livePhotoPath;
    }

    public float[] getMatrixArray() {
        return mMatrixArray.clone();
    }

    /**
     * Stores a copy and ignores null. The array must hold at least MATRIX_VALUE_COUNT values,
     * because serialization indexes slots 0 to 8 directly.
     */
    public void setMatrixArray(float[] matrixArray) {
        if (matrixArray == null) {
            return;
        }
        this.mMatrixArray = matrixArray.clone();
    }

    public long getOffset() {
        return mOffset;
    }

    public void setOffset(long offset) {
        this.mOffset = offset;
    }

    public long getVideoLength() {
        return mVideoLength;
    }

    public void setVideoLength(long videoLength) {
        this.mVideoLength = videoLength;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public void setVideoWidth(int width) {
        this.mVideoWidth = width;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.mVideoHeight = videoHeight;
    }

    public int getFramesNum() {
        return mFramesNum;
    }

    public void setFramesNum(int framesNum) {
        this.mFramesNum = framesNum;
    }

    public int getAnimationNum() {
        return mAnimationum;
    }

    public void setAnimationNum(int animationum) {
        this.mAnimationum = animationum;
    }

    public int getOneFrameDuration() {
        return mOneFrameDuration;
    }

    public void setOneFrameDuration(int onefrmaeDuration) {
        this.mOneFrameDuration = onefrmaeDuration;
    }

    public long getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.mVideoDuration = videoDuration;
    }

    public int getShapeIndex() {
        return mShapeIndex;
    }

    public void setShapeIndex(int shapeIndex) {
        this.mShapeIndex = shapeIndex;
    }

    /**
     * Override writeExternal function.
     *
     * @param out {@link ObjectOutput}
     * @throws IOException if an I/O error occurs
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // A null stream writes nothing and returns normally.
        if (out == null) {
            return;
        }
        // The field order here is the stream format and must match readExternal exactly. New
        // fields can go only at the end, after mBgOffset, where the reader treats them as
        // optional. writeUTF cannot write a null String, so every String field must be non-null
        // here.
        out.writeUTF(mStyleName);
        out.writeUTF(mChildStyleName);
        out.writeUTF(mArtColorName);
        out.writeUTF(mGifPath);
        out.writeUTF(mNormalPicPath);
        out.writeBoolean(mIsShowDateAndTime);
        out.writeBoolean(mIsShowBatteryAndNotification);
        out.writeBoolean(mIsUserSetPicture);
        out.writeInt(mBaseViewLocations[0]);
        out.writeInt(mBaseViewLocations[1]);
        out.writeInt(mBaseViewLocations[BASE_VIEW_LOCATIONS_INDEX_TWO]);
        out.writeInt(mBaseViewLocations[BASE_VIEW_LOCATIONS_INDEX_THREE]);
        out.writeInt(mBgViewLocations[0]);
        out.writeInt(mBgViewLocations[1]);
        out.writeInt(mBgViewLocations[BG_VIEW_LOCATIONS_INDEX_TWO]);
        out.writeInt(mBgViewLocations[BG_VIEW_LOCATIONS_INDEX_THREE]);
        out.writeInt(mImageType);
        for (int i = 0; i < MATRIX_VALUE_COUNT; i++) {
            out.writeFloat(mMatrixArray[i]);
        }
        out.writeUTF(mLivePhotoPath);
        out.writeInt(mVideoWidth);
        out.writeInt(mVideoHeight);
        out.writeLong(mOffset);
        out.writeLong(mVideoLength);
        out.writeInt(mFramesNum);
        out.writeInt(mAnimationum);
        out.writeInt(mOneFrameDuration);
        out.writeLong(mVideoDuration);
        out.writeInt(mShapeIndex);
        // These four trailing fields are read back only while bytes remain. A stream that ends
        // before them still loads, with the constructor defaults.
        out.writeInt(mFontColor);
        out.writeInt(mDecoration);
        out.writeUTF(mBgRes);
        out.writeUTF(mBgOffset);
    }

    /**
     * Override readExternal function.
     *
     * @param in  {@link ObjectInput}
     * @throws IOException if an I/O error occurs
     * @throws ClassNotFoundException this exception is thrown when the application tries to load in a
     * class using its string name, but no definition for the class with the specified name could be found
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // A null stream leaves every field at its constructor default.
        if (in == null) {
            return;
        }
        // Reads in the same order writeExternal writes; a change on one side must be mirrored on
        // the other.
        mStyleName = in.readUTF();
        mChildStyleName = in.readUTF();
        mArtColorName = in.readUTF();
        mGifPath = in.readUTF();
        mNormalPicPath = in.readUTF();
        mIsShowDateAndTime = in.readBoolean();
        mIsShowBatteryAndNotification = in.readBoolean();
        mIsUserSetPicture = in.readBoolean();
        // Values go into the existing arrays rather than new ones, so these arrays must already
        // have at least four slots, and mMatrixArray at least nine.
        mBaseViewLocations[0] = in.readInt();
        mBaseViewLocations[1] = in.readInt();
        mBaseViewLocations[BASE_VIEW_LOCATIONS_INDEX_TWO] = in.readInt();
        mBaseViewLocations[BASE_VIEW_LOCATIONS_INDEX_THREE] = in.readInt();
        mBgViewLocations[0] = in.readInt();
        mBgViewLocations[1] = in.readInt();
        mBgViewLocations[BG_VIEW_LOCATIONS_INDEX_TWO] = in.readInt();
        mBgViewLocations[BG_VIEW_LOCATIONS_INDEX_THREE] = in.readInt();
        mImageType = in.readInt();
        for (int i = 0; i < MATRIX_VALUE_COUNT; i++) {
            mMatrixArray[i] = in.readFloat();
        }
        mLivePhotoPath = in.readUTF();
        mVideoWidth = in.readInt();
        mVideoHeight = in.readInt();
        mOffset = in.readLong();
        mVideoLength = in.readLong();
        mFramesNum = in.readInt();
        mAnimationum = in.readInt();
        mOneFrameDuration = in.readInt();
        mVideoDuration = in.readLong();
        mShapeIndex = in.readInt();
        // Compatible with old versions without adding mFontColor information
        if (in.available() > 0) {
            // If the stream ends here, the later checks also find nothing left. mFontColor and
            // mDecoration then stay -1, and mBgRes and mBgOffset stay "".
            mFontColor = in.readInt();
        }
        //Adding decoration information in compatible version
        if (in.available() > 0) {
            mDecoration = in.readInt();
        }
        //Adding res and offset information in compatible version
        if (in.available() > 0) {
            mBgRes = in.readUTF();
        }
        if (in.available() > 0) {
            mBgOffset = in.readUTF();
        }
    }

    /**
     * Appends each value followed by a space, e.g. {1.0f, 2.0f} gives "1.0 2.0 ".
     */
    private String printmMatrixArray(float[] floatArray) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < floatArray.length; i++) {
            sb.append(floatArray[i]).append(" ");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "ThemeInfoExtra{" +
                "mStyleName=" + mStyleName +
                ", mShowDate=" + mIsShowDateAndTime +
                ", mNormalPicPath=" + mNormalPicPath +
                ", mGifPath = " + mGifPath +
                ", mLivePhotoPath = " + mLivePhotoPath +
                ", mUserSetPicture=" + mIsUserSetPicture +
                ", mChildStyleName=" + mChildStyleName +
                ", mArtColorName=" + mArtColorName +
                ", mImageType=" + mImageType +
                ", mFramesNum " + mFramesNum +
                ", mAnimationum=" + mAnimationum +
                ", mOneFrameDuration=" + mOneFrameDuration +
                ", mMatrixArray = " + printmMatrixArray(mMatrixArray) + ", " +
                "mShapeIndex " + mShapeIndex +
                "mFontColor=" + Integer.toHexString(mFontColor) +
                "}";
    }
}
