/*
 * Carries one data record between processes as an Android Parcelable. The outer object holds a
 * type string, a string key map and three nested Parcelable parts, each written in a fixed order
 * that the Parcel constructor reads back in the same order. IdsDataValues holds the payload: a
 * value of 160000 or more characters is copied into a MemoryFile, and only a duplicated file
 * descriptor, the byte length and a callback binder cross the Parcel. The receiver reads the bytes
 * back in getValue and then calls that callback, which runs on the sending side and closes its
 * MemoryFile. DatabusKeys, EntitiesCommonKeys and PublicDataNameSpace have only getters and are
 * filled through their Builders.
 */
package com.huawei.hiai.pdk.dataservice;

import android.os.MemoryFile;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.hiai.pdk.utils.HiAILog;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 功能说明：broadcast 和返回给应用的data字段，主体数据对象.
 *
 */
public class IdsMainData implements Parcelable {
    /**
     * Empty instance for callers that fill fields through the setters; CREATOR uses the protected
     * Parcel constructor instead.
     */
    public IdsMainData() {
    }

    /**
     * 数据结构类型
     */
    private String mDataType;

    /**
     * 索引键值对
     */
    private Map<String, String> mEntitiesKeys;

    /**
     * 向本地广播传输的索引键值对
     */
    private DatabusKeys mDatabusKeys;

    /**
     * 页面数据使用
     */
    private IdsDataValues mIdsDataValues;

    /**
     * 命名公共需求的索引键
     */
    private EntitiesCommonKeys mEntitiesCommonKeys;

    /**
     * 命名空间需求
     */
    private ArrayList<PublicDataNameSpace> mPublicDataNameSpaces;

    /**
     * The map is kept by reference, so later changes the caller makes to it show up in what
     * writeToParcel sends.
     */
    public void setEntitiesKeys(Map<String, String> entitiesKeys) {
        this.mEntitiesKeys = entitiesKeys;
    }

    public Map<String, String> getEntitiesKeys() {
        return mEntitiesKeys;
    }

    public void setDatabusKeys(DatabusKeys databusKeys) {
        this.mDatabusKeys = databusKeys;
    }

    public void setEntitiesCommonKeys(EntitiesCommonKeys entitiesCommonKeys) {
        this.mEntitiesCommonKeys = entitiesCommonKeys;
    }

    public EntitiesCommonKeys getEntitiesCommonKeys() {
        return mEntitiesCommonKeys;
    }

    public void setDataType(String mDataType) {
        this.mDataType = mDataType;
    }

    public DatabusKeys getDatabusKeys() {
        return mDatabusKeys;
    }

    public IdsDataValues getIdsDataValues() {
        return mIdsDataValues;
    }

    public void setIdsDataValues(IdsDataValues idsDataValues) {
        this.mIdsDataValues = idsDataValues;
    }

    public ArrayList<PublicDataNameSpace> getPublicDataNameSpaces() {
        return mPublicDataNameSpaces;
    }

    public void setPublicDataNameSpaces(ArrayList<PublicDataNameSpace> publicDataNameSpaces) {
        this.mPublicDataNameSpaces = publicDataNameSpaces;
    }

    /**
     * Rebuilds instances on the receiving side through the protected Parcel constructor.
     */
    public static final Creator<IdsMainData> CREATOR = new Creator<IdsMainData>() {
        @Override
        public IdsMainData createFromParcel(Parcel in) {
            return new IdsMainData(in);
        }

        @Override
        public IdsMainData[] newArray(int size) {
            return new IdsMainData[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them: type, key map, databus keys,
     * values, common keys. Changing one side without the other misreads every later field. Each
     * nested part is resolved with this class's loader, and a part written as null comes back as
     * null.
     */
    protected IdsMainData(Parcel in) {
        this.mDataType = in.readString();
        // The map comes back as a HashMap whatever Map type was written on the other side.
        this.mEntitiesKeys = in.readHashMap(getClass().getClassLoader());
        this.mDatabusKeys = in.readParcelable(getClass().getClassLoader());
        this.mIdsDataValues = in.readParcelable(getClass().getClassLoader());
        this.mEntitiesCommonKeys = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * Write order must mirror the Parcel constructor. writeParcelable also records each nested
     * part's class name so the reader can find its CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDataType);
        dest.writeMap(mEntitiesKeys);
        dest.writeParcelable(mDatabusKeys, flags);
        dest.writeParcelable(mIdsDataValues, flags);
        dest.writeParcelable(mEntitiesCommonKeys, flags);
    }

    public String getDataType() {
        return mDataType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 页面数据使用
     */
    public static class IdsDataValues implements Parcelable {
        private static final String TAG = "IdsDataValues";

        /**
         * 数据value
         */
        private String mValue;

        /**
         * 数据版本号
         */
        private int mDataVersion;

        /**
         * 更新时间
         */
        private long mLastUpdateTime;

        /**
         * 扩展字段
         */
        private String mExtensionJson;

        /**
         * 数据类型：101 为普通字符串，102 为共享内存
         */
        private int mDataType;

        /**
         * 共享内存数据长度
         */
        private int mDataLength;

        /**
         * 共享内存
         */
        private ParcelFileDescriptor mParcelFileDescriptor;

        /**
         * Sender-side shared memory created by setMemoryFile. Writing the parcel does not close
         * it. It is closed when the remote side fires the callback below, or at once when setup
         * fails.
         */
        private MemoryFile mMemoryFile;

        /**
         * 共享内存aidl回调
         */
        private IDataServiceMemoryFileCallback mMemoryFileCallback = new IDataServiceMemoryFileCallback.Stub() {
            @Override
            public void onResult() throws RemoteException {
                HiAILog.d(TAG, "IDataServiceMemoryFileCallback onResult");
                // Null on objects that never moved a value into shared memory, so such a call does
                // nothing.
                if (mMemoryFile != null) {
                    HiAILog.d(TAG, "onResult memory close");
                    mMemoryFile.close();
                }
            }
        };

        public IdsDataValues() {
        }

        /**
         * Mirrors writeToParcel. A 1 flag means a file descriptor follows. The binder is read in
         * both cases, and a null binder gives a null callback, which memoryFileResponse then
         * skips.
         */
        protected IdsDataValues(Parcel in) {
            this.mValue = in.readString();
            this.mDataVersion = in.readInt();
            this.mLastUpdateTime = in.readLong();
            this.mExtensionJson = in.readString();
            this.mDataType = in.readInt();
            this.mDataLength = in.readInt();
            if (in.readInt() == 1) {
                this.mParcelFileDescriptor = in.readFileDescriptor();
            }
            this.mMemoryFileCallback = IDataServiceMemoryFileCallback.Stub.asInterface(in.readStrongBinder());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mValue);
            dest.writeInt(mDataVersion);
            dest.writeLong(mLastUpdateTime);
            dest.writeString(mExtensionJson);
            dest.writeInt(mDataType);
            dest.writeInt(mDataLength);
            // Only the shared-memory path has a descriptor. The flag tells the reader whether one
            // follows, and a real callback binder goes only with it; otherwise null is written so
            // the reader's binder read stays aligned.
            if (mParcelFileDescriptor != null) {
                dest.writeInt(1);
                dest.writeFileDescriptor(mParcelFileDescriptor.getFileDescriptor());
                dest.writeStrongBinder(mMemoryFileCallback.asBinder());
            } else {
                dest.writeInt(0);
                dest.writeStrongBinder(null);
            }
        }

        /**
         * 获取数据值
         *
         * @return 数据值
         */
        public String getValue() {
            // Type 102 means the text is still in shared memory. It is read once into mValue, and
            // the type flips to 101 so later calls return the cached string instead of reading the
            // already closed stream again. Then the sender is told it may close its MemoryFile. A
            // RemoteException from that notice is only logged, and the text is still returned.
            if (mDataType == 102) {
                mValue = getMemoryFile(mParcelFileDescriptor, mDataLength);
                mDataType = 101;
                HiAILog.i(TAG, "big data");
                try {
                    memoryFileResponse();
                } catch (RemoteException e) {
                    HiAILog.e(TAG, "getValue memoryFileCallback RemoteException");
                }
            }
            return mValue;
        }

        /**
         * 获取数据扩展字段值
         *
         * @return 扩展字段值
         */
        public String getExtensionJson() {
            return mExtensionJson;
        }

        /**
         * 获取数据版本
         *
         * @return 数据版本
         */
        public int getDataVersion() {
            return mDataVersion;
        }

        /**
         * 获取数据更新时间戳
         *
         * @return 数据更新时间戳
         */
        public long getLastUpdateTime() {
            return mLastUpdateTime;
        }

        /**
         * 设置数据值，长度达到 160000 时改用共享内存传输
         *
         * @param value 数据值
         */
        public void setValue(final String value) {
            // The threshold counts UTF-16 chars, not bytes. Example: a 200000-char ASCII string
            // goes to shared memory with mDataLength 200000 and mValue null, while a 1000-char
            // string stays inline with type 101. A null value is stored inline as null.
            if (value != null && value.length() >= 160000) {
                HiAILog.i(TAG, "big data");
                mParcelFileDescriptor = setMemoryFile(value);
                // Shared memory could not be set up, so the whole string is sent inline as an
                // ordinary value.
                if (mParcelFileDescriptor == null) {
                    mDataType = 101;
                    mValue = value;
                    return;
                }
                // mValue is cleared so the large string is not also written inline by
                // writeToParcel.
                mDataType = 102;
                mValue = null;
            } else {
                mDataType = 101;
                mValue = value;
            }
        }

        /**
         * 设置数据版本
         *
         * @param dataVersion 数据版本
         */
        public void setDataVersion(final int dataVersion) {
            this.mDataVersion = dataVersion;
        }

        /**
         * 设置数据更新时间戳
         *
         * @param lastUpdateTime 数据更新时间
         */
        public void setLastUpdateTime(final long lastUpdateTime) {
            this.mLastUpdateTime = lastUpdateTime;
        }

        /**
         * 设置数据的扩展字段值
         *
         * @param extensionJson 数据的扩展字段
         */
        public void setExtensionJson(final String extensionJson) {
            this.mExtensionJson = extensionJson;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Encodes the text as UTF-8 and stores the byte count in mDataLength, which getMemoryFile
         * later uses as the exact read length. It then writes the bytes to a new MemoryFile and
         * returns a dup of its descriptor, a handle separate from the one the MemoryFile holds.
         * Returns null on any failure.
         */
        private ParcelFileDescriptor setMemoryFile(final String str) {
            byte[] shareData = new byte[0];
            try {
                shareData = str.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                HiAILog.e(TAG, "getMemoryFile UnsupportedEncodingException");
            }
            mDataLength = shareData.length;
            ParcelFileDescriptor readFileDescriptor = null;
            try {
                mMemoryFile = new MemoryFile("IdsDataValue", mDataLength);
                mMemoryFile.writeBytes(shareData, 0, 0, shareData.length);
                // getFileDescriptor is looked up by reflection. A missing method or failed invoke
                // is logged and leaves the result null.
                Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
                Object fileDescriptor = method.invoke(mMemoryFile);
                FileDescriptor tempFileDescriptor = (fileDescriptor instanceof FileDescriptor) ? (FileDescriptor) fileDescriptor : null;
                readFileDescriptor = ParcelFileDescriptor.dup(tempFileDescriptor);
            } catch (IOException e) {
                HiAILog.e(TAG, "getMemoryFile IOException");
            } catch (NoSuchMethodException e) {
                HiAILog.e(TAG, "getMemoryFile NoSuchMethodException");
            } catch (IllegalAccessException e) {
                HiAILog.e(TAG, "getMemoryFile IllegalAccessException");
            } catch (InvocationTargetException e) {
                HiAILog.e(TAG, "getMemoryFile InvocationTargetException");
            }
            // On failure the partly built MemoryFile is closed and cleared. The callback then has
            // nothing to close, and setValue falls back to inline text.
            if (readFileDescriptor == null && mMemoryFile != null) {
                mMemoryFile.close();
                mMemoryFile = null;
            }
            return readFileDescriptor;
        }

        /**
         * Reads up to length bytes from the descriptor's current position and decodes them as
         * UTF-8. A non-positive length, a null descriptor, no bytes read or an IOException each
         * give an empty string, never null.
         */
        private String getMemoryFile(final ParcelFileDescriptor parcelFileDescriptor, final int length) {
            HiAILog.d(TAG, "getMemoryFile is called");
            if (length <= 0) {
                HiAILog.e(TAG, "getMemoryFile invalid error");
                return "";
            }
            if (parcelFileDescriptor == null) {
                HiAILog.e(TAG, "getMemoryFile parcelFileDescriptor is null");
                return "";
            }
            ByteArrayOutputStream shareData = new ByteArrayOutputStream();
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            // Closing the stream at the end of the block also closes the underlying descriptor,
            // which is why getValue must not read a second time.
            try (FileInputStream fis = new FileInputStream(fileDescriptor)) {
                // Example: length 200000 gives an 8192-byte buffer, 24 full reads (196608 bytes)
                // and a last read of min(8192, 3392) = 3392, so no byte past length is asked for.
                // A short read just loops again, and end of stream stops the loop early.
                byte[] buffer = new byte[Math.min(length, 8192)];
                int remaining = length;
                int count;
                while (remaining > 0 && (count = fis.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
                    shareData.write(buffer, 0, count);
                    remaining -= count;
                }
                if (shareData.size() == 0) {
                    HiAILog.e(TAG, "getMemoryFile shareData error");
                    return "";
                }
            } catch (IOException e) {
                HiAILog.e(TAG, "getMemoryFile IOException");
                return "";
            }
            return new String(shareData.toByteArray(), StandardCharsets.UTF_8);
        }

        /**
         * The callback is null when the value arrived through a parcel that carried no descriptor.
         */
        private void memoryFileResponse() throws RemoteException {
            HiAILog.d(TAG, "memoryFileResponse is called");
            if (mMemoryFileCallback != null) {
                mMemoryFileCallback.onResult();
            }
        }

        public static final Creator<IdsDataValues> CREATOR = new Creator<IdsDataValues>() {
            @Override
            public IdsDataValues createFromParcel(Parcel in) {
                return new IdsDataValues(in);
            }

            @Override
            public IdsDataValues[] newArray(int size) {
                return new IdsDataValues[size];
            }
        };
    }

    /**
     * 向本地广播传输的索引键值对
     */
    public static class DatabusKeys implements Parcelable {
        private String mKey;

        /**
         * 扩展键1
         */
        private String mExkey1;

        /**
         * 扩展键2
         */
        private String mExkey2;

        /**
         * 扩展键3
         */
        private String mExkey3;

        /**
         * 扩展字段
         */
        private String mExSpecialJson;

        /**
         * 语言
         */
        private String mLang;

        /**
         * 归属地
         */
        private String mLocation;

        /**
         * A null builder leaves every field null; build() always passes its own non-null builder.
         */
        public DatabusKeys(Builder builder) {
            if (builder != null) {
                this.mKey = builder.mKey;
                this.mExkey1 = builder.mExkey1;
                this.mExkey2 = builder.mExkey2;
                this.mExkey3 = builder.mExkey3;
                this.mExSpecialJson = builder.mExSpecialJson;
                this.mLang = builder.mLang;
                this.mLocation = builder.mLocation;
            }
        }

        /**
         * Reads the seven strings in the same order writeToParcel writes them; both sides must
         * change together.
         */
        protected DatabusKeys(Parcel in) {
            this.mKey = in.readString();
            this.mExkey1 = in.readString();
            this.mExkey2 = in.readString();
            this.mExkey3 = in.readString();
            this.mExSpecialJson = in.readString();
            this.mLang = in.readString();
            this.mLocation = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mKey);
            dest.writeString(mExkey1);
            dest.writeString(mExkey2);
            dest.writeString(mExkey3);
            dest.writeString(mExSpecialJson);
            dest.writeString(mLang);
            dest.writeString(mLocation);
        }

        public String getKey() {
            return mKey;
        }

        public String getExkey1() {
            return mExkey1;
        }

        public String getExkey2() {
            return mExkey2;
        }

        public String getExkey3() {
            return mExkey3;
        }

        public String getExSpecialJson() {
            return mExSpecialJson;
        }

        public String getLang() {
            return mLang;
        }

        public String getLocation() {
            return mLocation;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each setter returns the builder for chaining, and fields never set stay null in the
         * built object.
         */
        public static class Builder {
            private String mKey;
            private String mExkey1;
            private String mExkey2;
            private String mExkey3;
            private String mExSpecialJson;
            private String mLang;
            private String mLocation;

            public Builder setKey(String mKey) {
                this.mKey = mKey;
                return this;
            }

            public Builder setExkey1(String mExkey1) {
                this.mExkey1 = mExkey1;
                return this;
            }

            public Builder setExkey2(String mExkey2) {
                this.mExkey2 = mExkey2;
                return this;
            }

            public Builder setExkey3(String mExkey3) {
                this.mExkey3 = mExkey3;
                return this;
            }

            public Builder setExSpecialJson(String mExSpecialJson) {
                this.mExSpecialJson = mExSpecialJson;
                return this;
            }

            public Builder setLang(String mLang) {
                this.mLang = mLang;
                return this;
            }

            public Builder setLocation(String mLocation) {
                this.mLocation = mLocation;
                return this;
            }

            public DatabusKeys build() {
                return new DatabusKeys(this);
            }
        }

        public static final Creator<DatabusKeys> CREATOR = new Creator<DatabusKeys>() {
            @Override
            public DatabusKeys createFromParcel(Parcel in) {
                return new DatabusKeys(in);
            }

            @Override
            public DatabusKeys[] newArray(int size) {
                return new DatabusKeys[size];
            }
        };
    }

    /**
     * 命名公共策略
     */
    public static class EntitiesCommonKeys implements Parcelable {
        private static final String TAG = EntitiesCommonKeys.class.getSimpleName();

        private String mKey;

        /**
         * 数据拥有者ID
         */
        private String mOwnerId;

        /**
         * 扩展键1
         */
        private String mExkey1;

        /**
         * 扩展键2
         */
        private String mExkey2;

        /**
         * 扩展键3
         */
        private String mExkey3;

        /**
         * 扩展字段
         */
        private String mExSpecialJson;

        /**
         * 语言
         */
        private String mLang;

        /**
         * 归属地
         */
        private String mLocation;

        /**
         * Copies every builder field by reference. A null builder yields an object whose eight
         * fields are all null.
         */
        public EntitiesCommonKeys(Builder builder) {
            if (builder != null) {
                this.mKey = builder.mKey;
                this.mOwnerId = builder.mOwnerId;
                this.mExkey1 = builder.mExkey1;
                this.mExkey2 = builder.mExkey2;
                this.mExkey3 = builder.mExkey3;
                this.mExSpecialJson = builder.mExSpecialJson;
                this.mLang = builder.mLang;
                this.mLocation = builder.mLocation;
            }
        }

        /**
         * Order must match writeToParcel, with the owner id second, right after the key.
         */
        protected EntitiesCommonKeys(Parcel in) {
            this.mKey = in.readString();
            this.mOwnerId = in.readString();
            this.mExkey1 = in.readString();
            this.mExkey2 = in.readString();
            this.mExkey3 = in.readString();
            this.mExSpecialJson = in.readString();
            this.mLang = in.readString();
            this.mLocation = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mKey);
            dest.writeString(mOwnerId);
            dest.writeString(mExkey1);
            dest.writeString(mExkey2);
            dest.writeString(mExkey3);
            dest.writeString(mExSpecialJson);
            dest.writeString(mLang);
            dest.writeString(mLocation);
        }

        public String getOwnerId() {
            return mOwnerId;
        }

        public String getKey() {
            return mKey;
        }

        public String getExkey1() {
            return mExkey1;
        }

        public String getExkey2() {
            return mExkey2;
        }

        public String getExkey3() {
            return mExkey3;
        }

        public String getLang() {
            return mLang;
        }

        public String getExSpecialJson() {
            return mExSpecialJson;
        }

        public String getLocation() {
            return mLocation;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Same chaining pattern as the DatabusKeys builder, plus the owner id; unset fields stay
         * null.
         */
        public static class Builder {
            private String mKey;
            private String mOwnerId;
            private String mExkey1;
            private String mExkey2;
            private String mExkey3;
            private String mExSpecialJson;
            private String mLang;
            private String mLocation;

            public Builder setKey(String mKey) {
                this.mKey = mKey;
                return this;
            }

            public Builder setOwnerId(String mOwnerId) {
                this.mOwnerId = mOwnerId;
                return this;
            }

            public Builder setExkey1(String mExkey1) {
                this.mExkey1 = mExkey1;
                return this;
            }

            public Builder setExkey2(String mExkey2) {
                this.mExkey2 = mExkey2;
                return this;
            }

            public Builder setExkey3(String mExkey3) {
                this.mExkey3 = mExkey3;
                return this;
            }

            public Builder setExSpecialJson(String mExSpecialJson) {
                this.mExSpecialJson = mExSpecialJson;
                return this;
            }

            public Builder setLang(String mLang) {
                this.mLang = mLang;
                return this;
            }

            public Builder setLocation(String mLocation) {
                this.mLocation = mLocation;
                return this;
            }

            public EntitiesCommonKeys build() {
                return new EntitiesCommonKeys(this);
            }
        }

        public static final Creator<EntitiesCommonKeys> CREATOR = new Creator<EntitiesCommonKeys>() {
            @Override
            public EntitiesCommonKeys createFromParcel(Parcel in) {
                return new EntitiesCommonKeys(in);
            }

            @Override
            public EntitiesCommonKeys[] newArray(int size) {
                return new EntitiesCommonKeys[size];
            }
        };
    }

    /**
     * 命名空间需求
     */
    public static class PublicDataNameSpace implements Parcelable {
        /**
         * 传入命名空间
         */
        private String mDataType;

        /**
         * 传入命名key的集合
         */
        private List<Map<String, String>> mKeys;

        /**
         * readArrayList returns the list of maps that writeList wrote, each element decoded with
         * this class's loader.
         */
        protected PublicDataNameSpace(Parcel in) {
            this.mDataType = in.readString();
            this.mKeys = in.readArrayList(getClass().getClassLoader());
        }

        /**
         * Reached only through Builder.build, which always passes a non-null builder.
         */
        private PublicDataNameSpace(Builder builder) {
            if (builder != null) {
                this.mDataType = builder.mDataType;
                this.mKeys = builder.mKeys;
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mDataType);
            dest.writeList(mKeys);
        }

        public String getDataType() {
            return mDataType;
        }

        public List<Map<String, String>> getKeys() {
            return mKeys;
        }

        /**
         * Two name spaces are equal when both data type and key list are equal, with null matching
         * null. List equality compares the maps element by element in order, and hashCode uses the
         * same two fields so equal objects hash alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PublicDataNameSpace)) {
                return false;
            }
            PublicDataNameSpace that = (PublicDataNameSpace) o;
            return Objects.equals(mDataType, that.mDataType) && Objects.equals(mKeys, that.mKeys);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mDataType, mKeys);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static class Builder {
            private String mDataType;
            private List<Map<String, String>> mKeys;

            public Builder setDataType(String dataType) {
                this.mDataType = dataType;
                return this;
            }

            public Builder setKeys(List<Map<String, String>> keys) {
                this.mKeys = keys;
                return this;
            }

            public PublicDataNameSpace build() {
                return new PublicDataNameSpace(this);
            }
        }

        public static final Creator<PublicDataNameSpace> CREATOR = new Creator<PublicDataNameSpace>() {
            @Override
            public PublicDataNameSpace createFromParcel(Parcel in) {
                return new PublicDataNameSpace(in);
            }

            @Override
            public PublicDataNameSpace[] newArray(int size) {
                return new PublicDataNameSpace[size];
            }
        };
    }
}
