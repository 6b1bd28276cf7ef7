/*
 * Stand-in for the vendor framework class huawei.android.aod.AodConfigInfo (not available
 * off-device): the configuration one sensor hub AOD session runs with. Only the fields the app
 * reads or writes.
 */
package huawei.android.aod;

import android.graphics.Rect;

import java.util.Arrays;

public class AodConfigInfo {
    /**
     * Number of item rects of the AOD panel table; the highest slot the app addresses is 32 (the
     * dual-clock intelligent display config).
     */
    private static final int AOD_ITEM_RECT_COUNT = 33;

    /**
     * Item rects of the panel table: slot 0 the base area on screen, 1 to 25 the clock number and
     * dial cells, the rest panel settings. All start empty.
     */
    public Rect[] mAodItemRect = new Rect[AOD_ITEM_RECT_COUNT];

    public int mAODWorkMode;

    public int mFingerPrintMode;

    public int mDisplayMode;

    public int mFoldScreenMode;

    public int mDualClock;

    public long mCurrentTime;

    public int mTimeZone;

    public int mSecondTimeZone;

    public int mTimeFormat;

    public int mCurrentColorFlag;

    public int mHomeColorFlag;

    public int mBufferWidth;

    public int mBufferHeight;

    public int mClockTextWidth;

    public int mClockTextArrayAreaHeight;

    public AodConfigInfo() {
        for (int i = 0; i < mAodItemRect.length; i++) {
            mAodItemRect[i] = new Rect();
        }
    }

    @Override
    public String toString() {
        return "{workMode: " + mAODWorkMode + ", fpMode: " + mFingerPrintMode + ", displayMode: " + mDisplayMode
                + ", foldMode: " + mFoldScreenMode + ", dualClock: " + mDualClock + ", time: " + mCurrentTime
                + ", timeZone: " + mTimeZone + "/" + mSecondTimeZone + ", timeFormat: " + mTimeFormat
                + ", colorFlag: " + mCurrentColorFlag + "/" + mHomeColorFlag + ", buffer: " + mBufferWidth + "x"
                + mBufferHeight + ", clockText: " + mClockTextWidth + "x" + mClockTextArrayAreaHeight
                + ", itemRects: " + Arrays.toString(mAodItemRect) + "}";
    }
}
