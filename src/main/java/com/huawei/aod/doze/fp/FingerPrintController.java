/*
 * Controls the fingerprint icon shown during AOD. onCreate reads the enable flags from
 * AodApStateManager, finds the icon view, sizes it and sets its bottom margin from the hardware
 * sensor coordinates, then shows it. Doze state is entered when either the in-screen or the
 * out-of-screen fingerprint is enabled, and onDestroy leaves it under the same condition.
 * showFingerView switches visibility, redraws the bitmap only when the AOD mode changed or more
 * than a minute has passed, and passes the old and new visibility to registered listeners. Most
 * methods do nothing, or return null or false, while the fingerprint is disabled or the views are
 * missing.
 */
package com.huawei.aod.doze.fp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.aod.R;
import com.huawei.aod.doze.AodApStateManager;
import com.huawei.aod.doze.ApSolutionUtil;
import com.huawei.aod.features.FeaturePainter;
import com.huawei.aod.features.fingerprint.ColorFingerprintPainter;
import com.huawei.aod.utils.HwLog;
import com.huawei.aod.utils.ReflectUtil;
import com.huawei.aod.utils.ScreenParaUtils;

import huawei.android.hardware.fingerprint.FingerprintManagerEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FingerPrintController implements IFingerController {
    private static final String TAG = "FingerPrintController";

    private static final String CUR_SCREEN_HEIGHT = "persist.sys.rog.height";

    /**
     * Adding 0.5 before each int cast rounds positive values to the nearest pixel instead of
     * truncating.
     */
    private static final float FINGER_SCALE = 0.5f;

    private static final int COORDINATE_LENGTH = 4;

    private static final int HARF = 2;

    private static final int FOURTH_ELEMENT_IN_ARRAY = 3;

    private static final int INIT_CAPACITY = 2;

    /**
     * 60 seconds; within this window the icon is redrawn only when the AOD mode changes.
     */
    private static final long UPDATE_INTERVAL_MS = 60 * 1000;

    private static final int NUM_TWO = 2;

    /**
     * Combined with mLastFingerUpdateTime starting at 0, the first updateFingerIcon always
     * repaints, because the elapsed time is then the full epoch milliseconds.
     */
    private static final int INITIALIZE_MODE = -1;

    private Context mContext;

    private ViewGroup mContainer;

    private ImageView mFingerIconView;

    private boolean mIsFpEnabled = false;

    private boolean mIsOutScreenFpEnabled = false;

    private long mLastFingerUpdateTime = 0;

    /**
     * Incremented before the modulo, so the icons cycle 1, 2, 3, 0, 1 starting from index 1.
     */
    private int mFingerIconIndex = 0;

    private AodApStateManager mAodStateManager;

    private int mCurrentAodMode = INITIALIZE_MODE;

    /**
     * Guarded by synchronizing on the list itself in add, clear and notify.
     */
    private final List<IOnViewStatusChange> mListener = new ArrayList<IOnViewStatusChange>(INIT_CAPACITY);

    public interface IOnViewStatusChange {
        void onVisibilityChange(int oldVisibility, int newVisibility);
    }

    public FingerPrintController(Context context, AodApStateManager manager) {
        mContext = context;
        mAodStateManager = manager;
    }

    @Override
    public void onCreate(ViewGroup container) {
        // The view is bound and shown only when fingerprint is enabled and a container is given;
        // otherwise mFingerIconView stays null and the view methods do nothing.
        mIsFpEnabled = mAodStateManager.getFpEnable();
        if (mIsFpEnabled && container != null) {
            mContainer = container;
            mFingerIconView = container.findViewById(R.id.fp_icon);
            initFingerIconPosition();

            // init as visible
            showFingerView(true);
        }

        mIsOutScreenFpEnabled = mAodStateManager.getOutScreenFpEnable();

        // Must match the condition in onDestroy so that each enterAodDozeState is paired with a
        // quitAodDozeState.
        if (mIsFpEnabled || mIsOutScreenFpEnabled) {
            ApSolutionUtil.enterAodDozeState(mContext);
        }
    }

    private void initFingerIconPosition() {
        if (mFingerIconView == null) {
            HwLog.warn(TAG, "initFingerIconPosition get null fp view.");
            return;
        }

        long consumeTime = SystemClock.uptimeMillis();
        // Only index 1 (top) and index 3 (bottom) of the four hardware coordinates are used; the
        // horizontal values are ignored.
        final int[] coordinate = FingerprintManagerEx.getHardwarePosition();
        long elapsed = SystemClock.uptimeMillis() - consumeTime;
        HwLog.info(TAG, "initFingerIconPosition tmpCoord[]: " + Arrays.toString(coordinate)
                + ", consumed: " + elapsed + " ms.");

        if (coordinate != null && coordinate.length == COORDINATE_LENGTH) {
            HwLog.info(TAG, "coordinate is " + Arrays.toString(coordinate));
            int top = coordinate[1];
            int bottom = coordinate[FOURTH_ELEMENT_IN_ARRAY];
            consumeTime = SystemClock.uptimeMillis();
            int fpRadius = ReflectUtil.getFingerprintLogoRadius();
            elapsed = SystemClock.uptimeMillis() - consumeTime;
            HwLog.info(TAG, "initFingerIconPosition fpRadius: " + fpRadius
                    + ", FingerprintManagerEx.getFingerLogoRadius consumed: " + elapsed + " ms.");
            // A radius of zero or less leaves the layout unchanged.
            if (fpRadius <= 0) {
                HwLog.warn(TAG, "initFingerIconPosition finger LogoRadius config invalid.");
                return;
            }

            int realHeight = ScreenParaUtils.getRealScreenHeight();
            // When the property is unset it falls back to the real height, which makes scale 1.0.
            int heightResolution = SystemPropertiesEx.getInt(CUR_SCREEN_HEIGHT, realHeight);
            HwLog.info(TAG, "initFingerIconPosition curHeight:" + heightResolution + ", realScreenHeight:" + realHeight);

            // Example: real height 2340, property 1560 gives scale 0.667; with top 2000 and bottom
            // 2200, logoHeight is 133 and sensorCenter is 1333 + 66 = 1399; with radius 100 the
            // scaled radius is 67, so bottomMargin is 1560 - 1399 - 67 = 94 and the icon is 134 x
            // 134.
            float scale = heightResolution / (float) realHeight;
            int logoHeight = (int) (scale * (bottom - top) + FINGER_SCALE);
            int sensorCenter = (int) (scale * top + FINGER_SCALE) + logoHeight / HARF;

            int fpRadiusAfterScale = (int) (fpRadius * scale + FINGER_SCALE);
            int bottomMargin = heightResolution - sensorCenter - fpRadiusAfterScale;
            ViewGroup.LayoutParams params = mFingerIconView.getLayoutParams();
            // Only margin-capable layout params are changed; any other type leaves size and
            // position as inflated.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.bottomMargin = bottomMargin;
                marginParams.height = fpRadiusAfterScale * NUM_TWO;
                marginParams.width = fpRadiusAfterScale * NUM_TWO;
                mFingerIconView.setLayoutParams(marginParams);
            }
        } else {
            HwLog.warn(TAG, "finger position config null or invalid.");
        }
    }

    @Override
    public boolean isInterestingEvent(MotionEvent event) {
        // True only for a DOWN or UP event inside the icon bounds while fingerprint is enabled;
        // moves and other actions are ignored.
        return ApSolutionUtil.isTouchInView(event, mFingerIconView, 0)
                && mIsFpEnabled && event != null &&
                (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_DOWN);
    }

    @Override
    public void showFingerView(boolean show) {
        HwLog.info(TAG, "showFingerView " + show + ", mIsFpEnabled: " + mIsFpEnabled);
        if (!mIsFpEnabled) {
            return;
        }
        if (mContainer == null || mFingerIconView == null) {
            return;
        }

        // Captured before the change so listeners get both values; they are notified even when the
        // visibility stays the same, for example VISIBLE to VISIBLE.
        int oldVisibility = mFingerIconView.getVisibility();
        if (show) {
            updateFingerIcon();
            mFingerIconView.setVisibility(View.VISIBLE);
        } else {
            mFingerIconView.setVisibility(View.INVISIBLE);
        }

        onFingerViewVisibilityChanged(oldVisibility, mFingerIconView.getVisibility());
    }

    @Override
    public void hideFpForAuth() {
        if (!mIsFpEnabled) {
            return;
        }
        if (mContainer == null || mFingerIconView == null) {
            return;
        }

        // Unlike showFingerView(false), this hides the icon without notifying the visibility
        // listeners.
        mFingerIconView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isFpEnabled() {
        return mIsFpEnabled;
    }

    @Override
    public Rect getFpViewLocation() {
        if (!mIsFpEnabled || mFingerIconView == null) {
            return null;
        }

        // Screen coordinates plus the current view size; the result has zero size if the view has
        // not been laid out yet.
        int[] point = new int[2];
        mFingerIconView.getLocationOnScreen(point);
        int x = point[0];
        int y = point[1];
        Rect location = new Rect(x, y, x + mFingerIconView.getWidth(),
                y + mFingerIconView.getHeight());
        HwLog.info(TAG, "getFpViewLocation location: " + location);
        return location;
    }

    @Override
    public boolean isVisible() {
        return mIsFpEnabled && mFingerIconView != null &&
                mFingerIconView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void addViewStatusListener(IOnViewStatusChange listener) {
        // Null and duplicate listeners are ignored, so each listener is called at most once per
        // change.
        if (listener == null) {
            return;
        }
        synchronized (mListener) {
            if (!mListener.contains(listener)) {
                mListener.add(listener);
            }
        }
    }

    @Override
    public void onDestroy() {
        synchronized (mListener) {
            mListener.clear();
        }
        if (mIsFpEnabled || mIsOutScreenFpEnabled) {
            ApSolutionUtil.quitAodDozeState(mContext);
        }
        // After this, showFingerView and hideFpForAuth do nothing, but mFingerIconView is kept, so
        // isVisible and getFpViewLocation still read the old view.
        mContainer = null;
    }

    @Override
    public ImageView getFingerIconView() {
        return mFingerIconView;
    }

    private void updateFingerIcon() {
        if (mFingerIconView == null) {
            return;
        }
        long timeMs = System.currentTimeMillis();
        long duration = timeMs - mLastFingerUpdateTime;
        int mode = mAodStateManager.getAodMode();
        HwLog.debug(TAG, "updateFingerIcon new mode: " + mode +
                ", current mode: " + mCurrentAodMode + ", refreshInterval: " + duration);
        // A redraw happens if the mode differs from the last one drawn or more than 60 s have
        // passed; the time and mode are recorded only when a redraw happens.
        if (!(mCurrentAodMode != mode || duration > UPDATE_INTERVAL_MS)) {
            return;
        } else {
            mLastFingerUpdateTime = timeMs;
            mCurrentAodMode = mode;
        }
        // A new painter is built for each redraw using the current mode.
        FeaturePainter painter = new ColorFingerprintPainter(mContext, mode);
        Bitmap icon = painter.getFpIconByIndex(++mFingerIconIndex % 4);
        mFingerIconView.setImageBitmap(icon);
    }

    private void onFingerViewVisibilityChanged(int oldVisibility, int newVisibility) {
        synchronized (mListener) {
            // Listeners run while the list lock is held, so a listener that registers another
            // listener from another thread would wait for this loop to finish.
            for (IOnViewStatusChange listener : mListener) {
                listener.onVisibilityChange(oldVisibility, newVisibility);
            }
        }
    }
}
