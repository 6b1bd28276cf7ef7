/*
 * Carries a package name, an integer color flag, an Icon and a capsule flag across process
 * boundaries as a Parcelable; IHwSystemuiNotificationManager returns lists of it from
 * getNotificationList. writeToParcel and CREATOR must keep the same field order (int, string,
 * typed Icon, boolean), or the reader misreads every field after the first difference.
 */
package com.huawei.aod.service;

import android.graphics.drawable.Icon;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.aod.utils.HwLog;

public class HwSystemUiAodBeans implements Parcelable {
    private static final String TAG = "HwSystemUiAodBeans";

    public static final Creator<HwSystemUiAodBeans> CREATOR = new Creator<HwSystemUiAodBeans>() {
        @Override
        public HwSystemUiAodBeans createFromParcel(Parcel parcel) {
            // A null parcel yields an empty bean instead of an exception: color flag 0, capsule
            // false, and null package name and icon.
            if (parcel == null) {
                return new HwSystemUiAodBeans();
            }
            HwSystemUiAodBeans hwSystemUiAodBeans = new HwSystemUiAodBeans();
            hwSystemUiAodBeans.mColorFlag = parcel.readInt();
            hwSystemUiAodBeans.mPackageName = parcel.readString();
            // Pairs with writeTypedObject, which writes a presence marker before the icon, so a
            // null icon comes back as null.
            hwSystemUiAodBeans.mIcon = parcel.readTypedObject(Icon.CREATOR);
            hwSystemUiAodBeans.mIsCapsule = parcel.readBoolean();
            return hwSystemUiAodBeans;
        }

        @Override
        public HwSystemUiAodBeans[] newArray(int size) {
            return new HwSystemUiAodBeans[size];
        }
    };

    private String mPackageName;

    private int mColorFlag;

    private Icon mIcon;

    private boolean mIsCapsule;

    public void setIcon(Icon icon) {
        mIcon = icon;
    }

    public Icon getIcon() {
        return mIcon;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getColorFlag() {
        return mColorFlag;
    }

    public void setColorFlag(int colorFlag) {
        mColorFlag = colorFlag;
    }

    public boolean isCapsule() {
        return this.mIsCapsule;
    }

    public void setCapsule(boolean mIsCapsule) {
        this.mIsCapsule = mIsCapsule;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With a null destination nothing at all is written.
        if (dest == null) {
            HwLog.warn(TAG, "writeToParcel dest is null !!!");
            return;
        }
        dest.writeInt(mColorFlag);
        dest.writeString(mPackageName);
        dest.writeTypedObject(mIcon, flags);
        dest.writeBoolean(mIsCapsule);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("mPackageName='").append(mPackageName).append("'");
        sb.append(", mIcon=").append(mIcon);
        sb.append(", mColorFlag=").append(mColorFlag);
        sb.append(", mIsCapsule").append(mIsCapsule);
        sb.append("}");
        return sb.toString();
    }
}
