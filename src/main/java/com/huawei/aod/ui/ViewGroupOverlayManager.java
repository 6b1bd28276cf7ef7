package com.huawei.aod.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.ImageView;

import com.huawei.aod.R;
import com.huawei.aod.utils.HwLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Manager class for copying view to ViewGroupOverlay by identifier
 *
 */
public class ViewGroupOverlayManager {
    private static final String TAG = "ViewGroupOverlayManager";

    private static final float SHOW_ALPHA = 1f;

    private static final float HIDE_ALPHA = 0f;

    private static final int LOCATION_LENGTH = 2;

    private ViewGroup mRootView;

    private ViewGroupOverlay mOverlay;

    private final Map<Integer, View> mViewsInOverlays = new HashMap<>();

    private Bitmap mDiyBitmap;

    /**
     * construct function
     *
     * @param rootView the root view of activity,
     *                 this object's ViewGroupOverlay will copy view(child view of rootView)
     */
    public ViewGroupOverlayManager(ViewGroup rootView) {
        mRootView = rootView;
        mOverlay = rootView.getOverlay();
    }

    /**
     * remove all copied view in this ViewGroupOverlay
     */
    public void clear() {
        HwLog.info(TAG, "clear overlay");
        // Both are cleared so tracked ids match overlay contents and ids can be copied again.
        mOverlay.clear();
        mViewsInOverlays.clear();
    }

    /**
     * add ImageView to ViewGroup
     *
     * @param imageView add param
     * @param ids       id for imageView, can get by getViewInOverlay()
     * @param needShow  if imageView need to show
     * @param rect      imageView's position and size
     */
    public void addView(ImageView imageView, int ids, boolean needShow, Rect rect) {
        if (imageView == null || rect == null) {
            return;
        }
        HwLog.info(TAG, "add view to overlay");
        View oldView = mViewsInOverlays.put(ids, imageView);
        if (oldView != null && oldView != imageView) {
            mOverlay.remove(oldView);
        }
        imageView.setAlpha(needShow ? SHOW_ALPHA : HIDE_ALPHA);
        // Removing first keeps the view in the overlay only once and re-adds it last, so it draws
        // above earlier overlay views.
        mOverlay.remove(imageView);
        mOverlay.add(imageView);
        imageView.measure(rect.right - rect.left, rect.bottom - rect.top);
        imageView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * let imageView be at the top of ViewGroupOverlay
     *
     * @param id id of the imageView we want to permute
     */
    public void bringToFront(int id) {
        if (!mViewsInOverlays.containsKey(id)) {
            return;
        }
        View target = mViewsInOverlays.get(id);
        // Re-adding moves the view to the end of the overlay's draw order, so it draws on top.
        mOverlay.remove(target);
        mOverlay.add(target);
    }

    /**
     * copy the view from rootView to overlay by id
     *
     * @param id        id of view needing to copy
     * @param needShow  if the imageView need to show after copying
     * @param isDiy     if the imageView is the diy background
     * @param isLiveGif if the imageView is live gif
     */
    public void copyViewToOverlay(final int id, final boolean needShow, final boolean isDiy,
                                  final boolean isLiveGif) {
        View target = mRootView.findViewById(id);
        if (target == null) {
            return;
        }
        // A zero width or height would make Bitmap.createBitmap throw, so hidden or unlaid-out
        // views are skipped.
        if (target.getVisibility() != View.VISIBLE
                || target.getWidth() <= 0 || target.getHeight() <= 0) {
            return;
        }
        // Each id is copied only once; later calls do nothing until clear() empties the map.
        if (mViewsInOverlays.containsKey(id)) {
            return;
        }
        ImageView copyTarget = new ImageView(mRootView.getContext());
        mViewsInOverlays.put(id, copyTarget);
        Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight()
                , Bitmap.Config.ARGB_8888);
        if (isDiy || isLiveGif) {
            // Diy and live gif copies show the bitmap last passed to setDiyBitmap instead of a
            // snapshot of the target.
            bitmap = mDiyBitmap;
        } else {
            Canvas canvas = new Canvas(bitmap);
            target.draw(canvas);
        }
        // Exact specs with the target's measured size, together with FIT_XY, stretch any bitmap to
        // the target's bounds.
        copyTarget.measure(View.MeasureSpec.makeMeasureSpec(target.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(target.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        copyTarget.setScaleType(ImageView.ScaleType.FIT_XY);
        copyTarget.setImageBitmap(bitmap);

        // set the dashed border drawable as foreground
        if (isDiy) {
            copyTarget.setForeground(mRootView.getContext().getResources()
                    .getDrawable(R.drawable.pic_diy_previewbox_dash_boarder_oval));
        }
        mOverlay.add(copyTarget);
        int visibility = target.getVisibility();
        // Hidden whenever needShow is false; otherwise diy and live gif copies are always shown.
        copyTarget.setAlpha(needShow ? ((isDiy || isLiveGif) ? SHOW_ALPHA
                : ((visibility == View.VISIBLE) ? SHOW_ALPHA : HIDE_ALPHA)) : HIDE_ALPHA);
        int[] location = new int[LOCATION_LENGTH];
        target.getLocationInWindow(location);
        // Placed at the target's window position, e.g. target at (40, 100) measuring 200x80 gives
        // bounds (40, 100, 240, 180).
        copyTarget.layout(location[0], location[1]
                , (location[0] + target.getMeasuredWidth())
                , (location[1] + target.getMeasuredHeight()));
    }

    /**
     * get object in overlay by it's id.
     *
     * @param id id, use it to get view
     * @return view in overlay
     */
    public View getViewInOverlay(int id) {
        if (mViewsInOverlays.containsKey(id)) {
            return mViewsInOverlays.get(id);
        } else {
            return null;
        }
    }

    /**
     * set diy Bitmap
     *
     * @param bitmap diy bitmap
     */
    public void setDiyBitmap(Bitmap bitmap) {
        mDiyBitmap = bitmap;
    }
}
