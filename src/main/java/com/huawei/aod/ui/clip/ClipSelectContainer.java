/*
 * Hosts a horizontal strip of clip frames with a draggable selection window, a dimming mask and a
 * playback pointer, and keeps a ClipSelectData in step with all three. The constructor inflates
 * the views and wires this container as both the selection and pointer listener, then
 * resetListData sizes the window, restores the last scroll and selection from shared preferences,
 * and posts the pointer, mask and data setup until after layout. List scrolls and selection drags
 * feed new pixel positions into the bound data and recount the selected frames. The static helpers
 * manage two key sets in one preferences file: unsuffixed temporary positions and "_saved" applied
 * copies.
 */
package com.huawei.aod.ui.clip;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.aod.R;
import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ScreenParaUtils;
import com.huawei.aod.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * to make a selected area and list view; control select's change
 *
 */
public class ClipSelectContainer extends FrameLayout
        implements ClipSelectView.SelectAreaChangeListener, ClipPointerView.PointerChangedListener {
    private static final String TAG = "ClipContainer";
    private static final String CLIP_PREFERENCE = "com.huawei.aod_clip_data";
    private static final String OFFSET = "offset";
    private static final String FIRST_ITEM_POSITION = "firstItemPosition";
    private static final String SELECT_VIEW_START = "selectViewStart";
    private static final String SELECT_VIEW_END = "selectViewEnd";
    /**
     * Keys without this suffix hold the temporary positions written by saveTempPosition; keys with
     * it hold the copies made by saveApplyPosition.
     */
    private static final String SUFFIX = "_saved";
    private static final String CLIP_IMAGE_URI = "clipImageUri";
    /**
     * A negative frame count means no explicit count was given; resetListData then sizes the
     * window to fit every entry and adds no header or footer.
     */
    private static final float DEFAULT_DISPLAY_FRAME_DURING = -1;
    private static final int CONST_NUMBER_2 = 2;
    // max number of frames shown inside the select area
    private static final int MAX_SELECT_FRAME_NUM = 6;
    // lower bound of the minimum select duration
    private static final float MIN_SELECT_DURATION = 100.0F;

    private Context mContext;
    private ClipSelectView mClipSelectView;
    private ClipMaskView mMaskView;
    private ClipPointerView mPointer;
    private RecyclerView mImgList;
    private ClipImgListAdapter mListAdapter;
    private ClipLayoutManager mClipLayoutManager;
    private List<ClipImgEntry> mClipImgEntries = new ArrayList<>();
    private ClipSelectData mSelectData;
    /**
     * Pixel width of the widest selection, counting the drag handle at both ends.
     */
    private int mSelectAreaMaxWidth;
    /**
     * Negative until resetListData stores a frame count; getListStartAndEnd also uses it to know
     * whether the list has a header and footer.
     */
    private float mDisPlayNum = DEFAULT_DISPLAY_FRAME_DURING;
    private int mSingleImgWidth;
    /**
     * Width of the drag handle at each end of the select view; it is subtracted to find the inner
     * selection edges.
     */
    private int mHotWidth;

    /**
     * Full-screen width on a fully unfolded foldable, otherwise the screen width; every centering
     * calculation here uses it.
     */
    private int mWindowWidth;
    private boolean mIsRtL;
    /**
     * Chooses which preference keys are read back: true reads the temporary keys, false reads the
     * "_saved" ones.
     */
    private boolean mIsNewFile;

    public ClipSelectContainer(Context context) {
        this(context, null);
    }

    /**
     * bindData must be called before resetListData or any list scroll, because both of them use
     * mSelectData without a null check.
     */
    public ClipSelectContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = getContext();
        mIsRtL = UiUtils.isRTL(mContext);
        mWindowWidth = UiUtils.getScreenSize(GlobalContext.getContext()).x;
        if (ScreenParaUtils.isFullFoldableScreen()) {
            mWindowWidth = ScreenParaUtils.getFoldFullScreenWidth();
        }
        mHotWidth = getResources().getDimensionPixelOffset(R.dimen.clip_select_bar_hot_width);
        mSingleImgWidth = getResources().getDimensionPixelOffset(R.dimen.clip_img_item_width);
        // Inflation must come before the findViewById calls and initListView, which all look up
        // views from this layout.
        LayoutInflater.from(context).inflate(R.layout.clip_select_list, this, true);
        mClipSelectView = findViewById(R.id.clip_select_view);
        mClipSelectView.setAreaChangeListener(this);
        mMaskView = findViewById(R.id.clip_mask);
        mPointer = findViewById(R.id.iv_scroll_Bar);
        mPointer.setListener(this);
        initListView();
    }

    private void initListView() {
        mListAdapter = new ClipImgListAdapter(mContext);
        mListAdapter.resetData(mClipImgEntries);
        mImgList = findViewById(R.id.img_list);
        mImgList.setOverScrollMode(OVER_SCROLL_NEVER);
        mImgList.setNestedScrollingEnabled(false);
        mImgList.setHasFixedSize(false);
        mClipLayoutManager = new ClipLayoutManager(mContext);
        mClipLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Auto-measure is switched off on the custom layout manager, so the strip's size comes
        // from this view's layout and not from its items.
        mClipLayoutManager.setAutoMeasureEnabled(false);
        mImgList.setLayoutManager(mClipLayoutManager);
        mImgList.setAdapter(mListAdapter);

        // Each scroll redraws the mask, moves the data's list start to the new first-frame edge,
        // recounts the selected frames and sends the pointer back to the start of the selection.
        mImgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateMaskView();
                mSelectData.setListStartPosition(getListStartAndEnd()[0]);
                mSelectData.countSelectFrames(true, false);
                mPointer.resetToStart();
            }
        });
    }

    /**
     * reset list and mask view
     *
     * @param clipEntries clipped data
     * @param frameNum    display frames number
     */
    public void resetListData(List<ClipImgEntry> clipEntries, float frameNum) {
        // Empty or null input returns early and leaves the previous entries, sizes and layout in
        // place.
        if (clipEntries == null || clipEntries.size() == 0) {
            HwLog.warn(TAG, "data empty");
            return;
        }
        mClipImgEntries = clipEntries;
        mDisPlayNum = frameNum;
        int size = clipEntries.size();
        HwLog.warn(TAG, "clipEntries size:" + size);
        // More than six entries caps the window at six frames. For example, with a 100 px item and
        // 20 px handles the width is 6*100 + 20*2 = 640, and a header and footer are added so the
        // list can scroll under the window.
        boolean maxAreaWidthCanDisPlayAll = (size > MAX_SELECT_FRAME_NUM);
        if (maxAreaWidthCanDisPlayAll) {
            mSelectAreaMaxWidth =
                    mSingleImgWidth * MAX_SELECT_FRAME_NUM + mHotWidth * CONST_NUMBER_2;
            adapterUpdateHeadAndFoot();
        } else {
            // With no frame count the window fits every entry with no padding items, e.g. 4
            // entries give 4*100 + 40 = 440 px.
            if (frameNum < 0) {
                mSelectAreaMaxWidth = size * mSingleImgWidth + mHotWidth * CONST_NUMBER_2;
            } else {
                // A fractional frame count is rounded after scaling, e.g. 3.5 frames give
                // round(350) + 40 = 390 px.
                mSelectAreaMaxWidth =
                        Math.round(frameNum * mSingleImgWidth) + mHotWidth * CONST_NUMBER_2;
                adapterUpdateHeadAndFoot();
            }
        }
        // The order matters: data first, then the saved scroll, then the select view, which reads
        // mSelectAreaMaxWidth and writes the select area into the data.
        mListAdapter.resetData(mClipImgEntries);
        scrollToLastPosition();
        initSelectView();
        // Posting defers this until after layout, so the pointer borders, mask and data start from
        // measured view positions.
        post(() -> {
            HwLog.warn(TAG, "post ui update");
            resetPointer();
            updateMaskView();
            mSelectData.initData();
        });
    }

    /**
     * Adds empty header and footer views so the first and last frames can scroll to the inner
     * edges of the centered window. With a 1080 px window, a 640 px area and 20 px handles each
     * padding item is (1080-640)/2 + 20 = 240 px, which lines up with the area's inner edge at 220
     * + 20.
     */
    private void adapterUpdateHeadAndFoot() {
        View headView = new View(mContext);
        mListAdapter.setHeaderView(headView);
        View footView = new View(mContext);
        mListAdapter.setFooterView(footView);
        int width = (mWindowWidth - mSelectAreaMaxWidth) / CONST_NUMBER_2 + mHotWidth;
        mListAdapter.updateHeadAndFoot(width, width);
    }

    private void initPointer(int left) {
        // Only margin-based layout params can take a start margin; any other kind leaves the
        // pointer where it is.
        if (mPointer.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mPointer.getLayoutParams();
            layoutParams.setMarginStart(left);
            mPointer.setLayoutParams(layoutParams);
        }
    }

    private void initSelectView() {
        if (mClipSelectView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams =
                    (LayoutParams) mClipSelectView.getLayoutParams();
            // The selection is centered: half the leftover width on each side is both its initial
            // start and the lower bound of the move area, so with the numbers above the handles
            // may move between 220 and 860.
            int selectMoveWidth = mWindowWidth - mSelectAreaMaxWidth;
            int selectStartInitPosition = selectMoveWidth / 2;
            int selectStartMaxMove = selectStartInitPosition;
            mClipSelectView.setMoveArea(selectStartMaxMove,
                    selectStartMaxMove + mSelectAreaMaxWidth);

            // A saved area is reused only when it fits inside the move range. With nothing saved,
            // getLastSelectedArea returns {0, 0}, which fails the check whenever the move range
            // starts after 0.
            int[] location = getLastSelectedArea();
            if (location[1] <= selectStartMaxMove + mSelectAreaMaxWidth
                    && location[0] >= selectStartMaxMove) {
                layoutParams.width = location[1] - location[0];
                if (mIsRtL) {
                    // In right-to-left layouts the start margin is measured from the right edge,
                    // so it is the window width minus the saved right edge.
                    layoutParams.setMarginStart(mWindowWidth - location[1]);
                } else {
                    layoutParams.setMarginStart(location[0]);
                }
                layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                selectStartInitPosition = location[0];
            } else {
                // With no usable saved area the selection takes the full maximum width, keeping
                // the gravity from the layout.
                layoutParams.width = mSelectAreaMaxWidth;
            }
            mClipSelectView.setLayoutParams(layoutParams);

            // The data gets the inner edges, inside the handles: 220 + 20 = 240 and 220 + 640 - 20
            // = 840 for the full-width case.
            int left = selectStartInitPosition + mHotWidth;
            int right = selectStartInitPosition + layoutParams.width - mHotWidth;
            if (mIsRtL) {
                // In right-to-left layouts the arguments are swapped, so the data's start is the
                // right-hand edge.
                mSelectData.setSelectArea(right, left);
                mSelectData.setListStartPosition(right);
            } else {
                mSelectData.setSelectArea(left, right);
                mSelectData.setListStartPosition(left);
            }
            mSelectData.countSelectFrames(false, false);
            initPointer(left);
        }

        // The minimum selection length is the largest of one frame's duration, the data's
        // one-duration time and 100; setMinTimeDuration turns it into pixels.
        setMinTimeDuration(Math.max(mSelectData.getInfoExtra().getOneFrameDuration(),
                Math.max(mSelectData.getOneDurationTime(), MIN_SELECT_DURATION)));
    }

    /**
     * Stores the data model that every scroll, drag and pointer callback updates; it must be set
     * before resetListData.
     */
    public void bindData(ClipSelectData data) {
        mSelectData = data;
    }

    private void updateMaskView() {
        // Lights the region between the selection edges and shades the parts of the strip between
        // them and the list start and end.
        int[] position = getListStartAndEnd();
        int start = mClipSelectView.getSelectAreaStart();
        int end = mClipSelectView.getSelectAreaEnd();
        mMaskView.updateLightArea(position[0], start, end, position[1]);
    }

    /**
     * get position of recyclerview
     *
     * @return start and last position of view
     */
    private int[] getListStartAndEnd() {
        // Finds the pixel edges where the frames begin and end. When the list has padding items,
        // it works back from the first visible item by one item width per position. For example,
        // first = 3 with that item's right edge at 150 and a 100 px item width gives start = 150 -
        // 300 = -150 in left-to-right layouts. The end is the list width, or the left edge of the
        // last item once it is visible.
        int[] result = new int[2];
        if (mClipImgEntries.size() > MAX_SELECT_FRAME_NUM || mDisPlayNum >= 0) {
            int first = mClipLayoutManager.findFirstVisibleItemPosition();
            int last = mClipLayoutManager.findLastVisibleItemPosition();
            if (isListPositionValid(first) && isListPositionValid(last)) {
                View firstItemView = mClipLayoutManager.findViewByPosition(first);
                int start = 0;
                int end = 0;
                // Mirrored for right-to-left: the start works forward from the first item's left
                // edge, and the end stays 0 unless the last item's right edge is visible.
                if (mIsRtL) {
                    int position = (firstItemView == null) ? mImgList.getWidth()
                            : mClipLayoutManager.getDecoratedLeft(firstItemView);
                    if (last == mClipLayoutManager.getItemCount() - 1) {
                        View lastItemView = mClipLayoutManager.findViewByPosition(last);
                        if (lastItemView != null) {
                            end = mClipLayoutManager.getDecoratedRight(lastItemView);
                        }
                    }
                    start = position + first * mSingleImgWidth;
                } else {
                    int position =
                            (firstItemView == null) ? 0 : mClipLayoutManager.getDecoratedRight(
                                    firstItemView);
                    end = mImgList.getWidth();
                    if (last == mClipLayoutManager.getItemCount() - 1) {
                        View lastItemView = mClipLayoutManager.findViewByPosition(last);
                        if (lastItemView != null) {
                            end = mClipLayoutManager.getDecoratedLeft(lastItemView);
                        }
                    }
                    start = position - first * mSingleImgWidth;
                }
                result[0] = start;
                result[1] = end;
            } else {
                // Positions outside the adapter range fall back to the list's own bounds, ordered
                // by layout direction.
                HwLog.info(TAG, "first,last:" + first + "," + last);
                result[0] = mIsRtL ? mImgList.getRight() : mImgList.getLeft();
                result[1] = mIsRtL ? mImgList.getLeft() : mImgList.getRight();
            }
        } else {
            // Without padding items all frames fit inside the list, so its bounds are the frame
            // edges.
            result[0] = mIsRtL ? mImgList.getRight() : mImgList.getLeft();
            result[1] = mIsRtL ? mImgList.getLeft() : mImgList.getRight();
        }
        return result;
    }

    private boolean isListPositionValid(int first) {
        // Rejects -1, which the layout manager returns when nothing is visible, and any position
        // past the adapter's item count.
        return first >= 0 && mListAdapter != null && first < mListAdapter.getItemCount();
    }

    private void resetPointer() {
        // The pointer is limited to the current selection edges and then placed at the start.
        mPointer.setBorder(mClipSelectView.getSelectAreaStart(),
                mClipSelectView.getSelectAreaEnd());
        mPointer.resetToStart();
    }

    /**
     * Called while a handle is dragged: the mask follows the drag, the pointer is hidden, and list
     * scrolling stays locked until onAreaChanged unlocks it.
     */
    @Override
    public void onAreaChanging() {
        updateMaskView();
        if (mPointer.getVisibility() == View.VISIBLE) {
            mPointer.setVisibility(View.INVISIBLE);
        }
        mClipLayoutManager.setScrollable(false);
        mSelectData.isDataChanging();
    }

    /**
     * refreshData must run before countSelectFrames so the recount uses the new edges; the pointer
     * is then re-bounded and scrolling unlocked.
     */
    @Override
    public void onAreaChanged() {
        HwLog.info(TAG, "onAreaChanged");
        refreshData();
        mSelectData.countSelectFrames(true, true);
        resetPointer();
        mClipLayoutManager.setScrollable(true);
    }

    /**
     * disable touching view when animation
     */
    public void onStartAnimation() {
        // Each view is null-checked, so this can be called at any point in the view's life.
        if (mClipSelectView != null) {
            mClipSelectView.setMoveEnable(false);
        }
        if (mClipLayoutManager != null) {
            mClipLayoutManager.setScrollable(false);
        }
    }

    /**
     * Undoes onStartAnimation, turning handle dragging and list scrolling back on.
     */
    public void onStopAnimation() {
        if (mClipSelectView != null) {
            mClipSelectView.setMoveEnable(true);
        }
        if (mClipLayoutManager != null) {
            mClipLayoutManager.setScrollable(true);
        }
    }

    /**
     * while resume, enable touch and reset views when changed or when forced
     */
    public void onResume(boolean isConfigurationChange) {
        // Layouts are reset only when the view reports a change or the caller forces it for a
        // configuration change; touch is turned back on either way.
        if (mPointer != null) {
            mPointer.setMoveEnable(true);
            if (mPointer.isPositionChanged() || isConfigurationChange) {
                mPointer.resetLayout();
            }
        }
        if (mClipSelectView != null) {
            mClipSelectView.setMoveEnable(true);
            if (mClipSelectView.isAreaChanged() || isConfigurationChange) {
                mClipSelectView.resetLayout();
            }
        }
    }

    /**
     * onPause, disable touch event
     */
    public void onPause() {
        // Pairs with onResume: it stops dragging of both the handles and the pointer.
        if (mClipSelectView != null) {
            mClipSelectView.setMoveEnable(false);
        }
        if (mPointer != null) {
            mPointer.setMoveEnable(false);
        }
    }

    private void refreshData() {
        // Copies the select view's current edges and the list's frame start into the data in one
        // step.
        mSelectData.setSelectArea(mClipSelectView.getSelectAreaStart(),
                mClipSelectView.getSelectAreaEnd());
        mSelectData.setListStartPosition(getListStartAndEnd()[0]);
    }

    private void setMinTimeDuration(float duration) {
        // Does nothing without a select view or data, or for a duration of zero or less. The pixel
        // width is the duration divided by the data's time-per-pixel ratio, cut to an int, e.g.
        // 600 / 10.5 gives 57.
        if (mClipSelectView != null && mSelectData != null && duration > 0) {
            int min = (int) (duration / mSelectData.getTimeToDistance());
            mClipSelectView.setMinWidth(min);
        }
    }

    /**
     * Exposes the pointer view so callers can drive or inspect it directly.
     */
    public ClipPointerView getPointer() {
        return mPointer;
    }

    @Override
    public void onPointerChanged(int distance) {
        // Pointer moves are passed as a distance to the data, which computes the matching index;
        // they are dropped until bindData is called.
        if (mSelectData != null) {
            mSelectData.countPointerIndex(distance);
        }
    }

    public boolean isNewFile() {
        // Read by getLastSelectedArea and scrollToLastPosition to pick the temporary or "_saved"
        // keys.
        return mIsNewFile;
    }

    public void setIsNewFile(boolean isNewFile) {
        this.mIsNewFile = isNewFile;
    }

    /**
     * save clip list view offset, first item position and select view start and end position to
     * shared preference
     */
    public void saveTempPosition() {
        // Nothing is written if there is no laid-out child; earlier values stay in the file.
        if (mClipSelectView == null) {
            HwLog.warn(TAG, "select view is null");
            return;
        }
        View view = mClipLayoutManager.getChildAt(0);
        if (view == null) {
            HwLog.warn(TAG, "first view is null");
            return;
        }
        // The offset is taken from the first child's outer edge, measured from the right in
        // right-to-left layouts and from the left otherwise.
        int offset = mIsRtL ? mWindowWidth - view.getRight() : view.getLeft();
        int firstItemPosition = mClipLayoutManager.getPosition(view);
        SharedPreferences sharedPreferences =
                getContext().getSharedPreferences(CLIP_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(OFFSET, offset);
        editor.putInt(FIRST_ITEM_POSITION, firstItemPosition);
        // The raw left and right of the select view, including both handles, are stored;
        // initSelectView later reads them back as location[0] and location[1].
        editor.putInt(SELECT_VIEW_START, mClipSelectView.getLeft());
        editor.putInt(SELECT_VIEW_END, mClipSelectView.getRight());
        // commit writes synchronously, so the values are on disk before this method returns.
        editor.commit();
    }

    /**
     * to get select view start and end position
     *
     * @return a int array [start, end]
     */
    private int[] getLastSelectedArea() {
        // Reads both edges from the key set chosen by isNewFile and returns {0, 0} unless both are
        // present.
        int[] pos = new int[2];
        String suffix = isNewFile() ? "" : SUFFIX;
        SharedPreferences sharedPreferences =
                getContext().getSharedPreferences(CLIP_PREFERENCE, Context.MODE_PRIVATE);
        int start = sharedPreferences.getInt(SELECT_VIEW_START + suffix, Integer.MIN_VALUE);
        int end = sharedPreferences.getInt(SELECT_VIEW_END + suffix, Integer.MIN_VALUE);
        if (start != Integer.MIN_VALUE && end != Integer.MIN_VALUE) {
            pos[0] = start;
            pos[1] = end;
        } else {
            HwLog.warn(TAG, "select view start or end error");
        }
        return pos;
    }

    /**
     * scroll to the previous position according to saved data
     */
    private void scrollToLastPosition() {
        // Restores the scroll only when both the position and the offset were stored; otherwise
        // the list keeps its current scroll.
        String suffix = isNewFile() ? "" : SUFFIX;
        SharedPreferences sharedPreferences =
                getContext().getSharedPreferences(CLIP_PREFERENCE, Context.MODE_PRIVATE);
        int offset = sharedPreferences.getInt(OFFSET + suffix, Integer.MIN_VALUE);
        int position = sharedPreferences.getInt(FIRST_ITEM_POSITION + suffix, Integer.MIN_VALUE);
        if (offset != Integer.MIN_VALUE && position != Integer.MIN_VALUE) {
            mClipLayoutManager.scrollToPositionWithOffset(position, offset);
        } else {
            HwLog.warn(TAG, "offset or position error");
        }
    }

    /**
     * copy the temporary positions to the saved positions
     */
    public static void saveApplyPosition(Context context) {
        // Copies all four temporary values to their "_saved" keys. A missing temporary value is
        // copied as Integer.MIN_VALUE, which the readers treat as unset.
        if (context == null) {
            HwLog.warn(TAG, "context is null");
            return;
        }
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(CLIP_PREFERENCE, Context.MODE_PRIVATE);
        int offset = sharedPreferences.getInt(OFFSET, Integer.MIN_VALUE);
        int position = sharedPreferences.getInt(FIRST_ITEM_POSITION, Integer.MIN_VALUE);
        int start = sharedPreferences.getInt(SELECT_VIEW_START, Integer.MIN_VALUE);
        int end = sharedPreferences.getInt(SELECT_VIEW_END, Integer.MIN_VALUE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(OFFSET + SUFFIX, offset);
        editor.putInt(FIRST_ITEM_POSITION + SUFFIX, position);
        editor.putInt(SELECT_VIEW_START + SUFFIX, start);
        editor.putInt(SELECT_VIEW_END + SUFFIX, end);
        editor.commit();
    }

    /**
     * reset the temporary positions to default
     */
    public static void setTempPositionToDefault(Context context) {
        // Writing Integer.MIN_VALUE makes the readers treat each temporary value as absent, so the
        // next new-file load falls back to the centered, full-width selection.
        if (context == null) {
            HwLog.warn(TAG, "context is null");
            return;
        }
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(CLIP_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(OFFSET, Integer.MIN_VALUE);
        editor.putInt(FIRST_ITEM_POSITION, Integer.MIN_VALUE);
        editor.putInt(SELECT_VIEW_START, Integer.MIN_VALUE);
        editor.putInt(SELECT_VIEW_END, Integer.MIN_VALUE);
        editor.commit();
    }

    public static boolean isClipPostionReturnDefault(Context context) {
        // True only when neither the temporary nor the saved selection start has been stored; a
        // null context gives false.
        if (context == null) {
            HwLog.warn(TAG, "context is null");
            return false;
        }
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(CLIP_PREFERENCE, Context.MODE_PRIVATE);
        int start = sharedPreferences.getInt(SELECT_VIEW_START, Integer.MIN_VALUE);
        int startSaved = sharedPreferences.getInt(SELECT_VIEW_START + SUFFIX, Integer.MIN_VALUE);
        return start == Integer.MIN_VALUE && startSaved == Integer.MIN_VALUE;
    }

    /**
     * save image uri for select
     *
     * @param context context
     * @param imageUri uri of image which is chosen
     */
    public static void saveLivePhotoImageUri(Context context, Uri imageUri) {
        // Stores the URI's string form under a single key, replacing any earlier value; a null
        // context or URI writes nothing.
        if (context == null || imageUri == null) {
            HwLog.warn(TAG, "context is null");
            return;
        }
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(CLIP_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CLIP_IMAGE_URI, imageUri.toString());
        editor.commit();
    }

    public static Uri getLivePhotoImageUri(Context context) {
        // Parses whatever string is stored under the URI key; a null context returns null.
        if (context == null) {
            HwLog.warn(TAG, "context is null");
            return null;
        }
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(CLIP_PREFERENCE, Context.MODE_PRIVATE);
        String uri = sharedPreferences.getString(CLIP_IMAGE_URI, "");
        return Uri.parse(uri);
    }
}
