/*
 * Maps the pixel geometry of a scrolled strip of frame thumbnails onto video time and frame
 * indices. The constructor reads the item width and derives a milliseconds-per-pixel factor. The
 * owner then passes in the list start position and the selection bar edges through
 * setListStartPosition and setSelectArea, and calls countSelectFrames to turn them into a first
 * and last frame index and a selected duration. countPointerIndex reuses that result to place a
 * pointer inside the selection, and results go to the registered DataChangeListener.
 */
package com.huawei.aod.ui.clip;

import android.content.Context;

import com.huawei.aod.R;
import com.huawei.aod.databean.ThemeInfoExtra;
import com.huawei.aod.utils.HwLog;

/**
 * clip select data
 *
 */
public class ClipSelectData {
    /**
     * initial select picture num
     */
    public static final int SELECT_INITIAL_LENGTH = 2;
    /**
     * Number of item widths that span the time window in initTimeToDistance once the clip has more
     * frames than this.
     */
    public static final int MAX_SELECT_IMG = 6;
    public static final float MIN_FRAME_SECOND = 0.1f;
    public static final int SINGLE_FRAME_MAX_DURATION = 3000;
    private static final String TAG = "ClipData";
    public static final float FLOAT_UNIT = 1.0f;
    public static final float MIN_FRAME_TIME = 100;
    /**
     * Upper bound in milliseconds on the time that MAX_SELECT_IMG item widths represent in
     * initTimeToDistance.
     */
    public static final int MAX_FRAME_TIME = 3000;
    /**
     * width of one clip item in pixels
     */
    private int mDistanceUnit;
    private ThemeInfoExtra mInfoExtra;
    private int mListStartPosition;
    /**
     * time per pixel of distance
     */
    private float mTimeToDistance;
    /**
     * Selection edges in pixels: index 0 is the start and index SELECT_INITIAL_LENGTH - 1 is the
     * end, both measured against mListStartPosition.
     */
    private int[] mSelectArea = new int[SELECT_INITIAL_LENGTH];
    /**
     * First and last selected frame index, written by countSelectFrames; the last index is raised
     * to the first and then capped at framesNum - 1.
     */
    protected int[] mSelectFrame = new int[SELECT_INITIAL_LENGTH];
    private DataChangeListener mDataChangeListener;
    private float mSelectTime;
    /**
     * Average milliseconds per frame (video duration / frame count), rewritten on each
     * countSelectFrames run that has frames.
     */
    private float mOneDurationTime;

    public float getOneDurationTime() {
        return mOneDurationTime;
    }

    public void setOneDurationTime(float oneDurationTime) {
        mOneDurationTime = oneDurationTime;
    }

    /**
     * timeToDistance
     *
     * @return timeToDistance
     */
    public float getTimeToDistance() {
        return mTimeToDistance;
    }

    public ThemeInfoExtra getInfoExtra() {
        return mInfoExtra;
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        mDataChangeListener = dataChangeListener;
    }

    /**
     * infoExtra must be non-null because initTimeToDistance dereferences it; the item width is
     * read first because the factor divides by it.
     */
    public ClipSelectData(Context context, ThemeInfoExtra infoExtra) {
        mDistanceUnit = context.getResources().getDimensionPixelSize(R.dimen.clip_img_item_width);
        mInfoExtra = infoExtra;
        initTimeToDistance();
    }

    /**
     * Example with a 100 px item width: 10 frames over 6000 ms exceed MAX_SELECT_IMG, and the
     * duration exceeds MAX_FRAME_TIME, giving 3000 / (6 * 100) = 5 ms per pixel; 4 frames over
     * 2000 ms give 2000 / 4 / 100 = 5 ms per pixel.
     */
    private void initTimeToDistance() {
        if (mInfoExtra.getFramesNum() > MAX_SELECT_IMG) {
            if (mInfoExtra.getVideoDuration() > MAX_FRAME_TIME) {
                mTimeToDistance = MAX_FRAME_TIME / ((float) MAX_SELECT_IMG * mDistanceUnit);
            } else {
                mTimeToDistance = mInfoExtra.getVideoDuration() * FLOAT_UNIT
                        / MAX_SELECT_IMG / mDistanceUnit;
            }
        } else {
            // the clip has too few pictures,mTimeToDistance include the blank from first and last
            // clip,so it must calc by selectNum
            mTimeToDistance = mInfoExtra.getVideoDuration() * FLOAT_UNIT
                    / mInfoExtra.getFramesNum() / mDistanceUnit;
        }
        HwLog.info(TAG, "timeToDistance = " + mTimeToDistance);
    }

    public void setSelectArea(int left, int right) {
        mSelectArea[0] = left;
        mSelectArea[SELECT_INITIAL_LENGTH - 1] = right;
    }

    public void setListStartPosition(int listStartPosition) {
        mListStartPosition = listStartPosition;
    }

    /**
     * Returns early without touching state when there are no frames, which also keeps the
     * per-frame division below from dividing by zero. Distances are taken as absolute values, so
     * an edge left of the list start still maps to a positive time.
     */
    public void countSelectFrames(boolean isNotify, boolean isMoving) {
        if (mInfoExtra == null || mInfoExtra.getFramesNum() == 0) {
            HwLog.warn(TAG, "mInfoExtra is empty");
            return;
        }
        float start = Math.abs(mTimeToDistance * (mSelectArea[0]- mListStartPosition));
        float end = Math.abs(mTimeToDistance * (mSelectArea[SELECT_INITIAL_LENGTH - 1] - mListStartPosition));
        float oneDurationTime = mInfoExtra.getVideoDuration() * FLOAT_UNIT / mInfoExtra.getFramesNum();
        setOneDurationTime(oneDurationTime);
        mSelectTime = end - start;
        // An empty selection is reported as one frame's duration rather than zero.
        if (mSelectTime == 0) {
            mSelectTime = oneDurationTime;
        }
        // Example: start 300, end 900, frame 300 gives frames 1 and 3. 900 % 300 == 0 then drops
        // the end to 2, so frames 1..2 cover exactly 600.
        mSelectFrame[0] = (int) Math.floor(start / oneDurationTime);
        mSelectFrame[SELECT_INITIAL_LENGTH - 1] = (int) Math.floor(end / oneDurationTime);

        // if the end lies exactly on a frame boundary, the frame starting there is dropped
        if (end % oneDurationTime == 0) {
            --mSelectFrame[SELECT_INITIAL_LENGTH - 1];
        }

        if (mSelectFrame[SELECT_INITIAL_LENGTH - 1] < mSelectFrame[0]) {
            mSelectFrame[SELECT_INITIAL_LENGTH - 1] = mSelectFrame[0];
        }

        if (mSelectFrame[SELECT_INITIAL_LENGTH - 1] > mInfoExtra.getFramesNum() - 1) {
            mSelectFrame[SELECT_INITIAL_LENGTH - 1] = mInfoExtra.getFramesNum() - 1;
        }
        // isNotify lets countPointerIndex refresh the frames silently; isMoving is passed through
        // unchanged.
        if (isNotify && mDataChangeListener != null) {
            mDataChangeListener.onSelectDataChanged(isMoving);
        }
    }

    /**
     * Recomputes the selection without notifying. It then converts the pointer's distance from the
     * list start into a frame index using the info's own one-frame duration rather than the
     * averaged one, and clamps that index into the selected range. Example: 5 ms per pixel, a 120
     * px offset and 200 ms frames give floor(600 / 200) = 3; with frames 4..6 selected, the index
     * is raised to 4.
     */
    public void countPointerIndex(int listStart) {
        HwLog.info(TAG, "position,listStart = " + listStart + "," + mListStartPosition);
        int oneFrameDuration = mInfoExtra.getOneFrameDuration();
        countSelectFrames(false, false);
        int pointerIndex = (int) Math.floor(
            (double) (mTimeToDistance * Math.abs(listStart - mListStartPosition)) / oneFrameDuration);

        if (pointerIndex < mSelectFrame[0]) {
            pointerIndex = mSelectFrame[0];
        } else if (pointerIndex > mSelectFrame[SELECT_INITIAL_LENGTH - 1]) {
            pointerIndex = mSelectFrame[SELECT_INITIAL_LENGTH - 1];
        } else {
            HwLog.warn(TAG, "pointerIndex:" + pointerIndex + ","
                    + mSelectFrame[0] + "," + mSelectFrame[SELECT_INITIAL_LENGTH - 1]);
        }
        if (mDataChangeListener != null) {
            mDataChangeListener.onPointerToPosition(pointerIndex);
        }
    }

    public void initData() {
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataInit();
        }
    }

    public interface DataChangeListener {
        /**
         * onSelectDataChanged
         *
         * @param isMoving isMoving
         */
        void onSelectDataChanged(boolean isMoving);

        /**
         * onPointerToPosition
         *
         * @param pointerIndex pointer index
         */
        void onPointerToPosition(int pointerIndex);

        /**
         * onDataInit
         */
        void onDataInit();

        /**
         * onSelectDataChanging
         */
        void onSelectDataChanging();
    }

    public void isDataChanging() {
        if (mDataChangeListener != null) {
            mDataChangeListener.onSelectDataChanging();
        }
    }

    public float getSelectTime() {
        return mSelectTime;
    }
}
