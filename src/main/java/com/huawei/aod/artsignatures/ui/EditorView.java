/*
 * Lets the user pick, drag, rotate, scale or delete decorations laid over this view by touch.
 * drawDecorate loads the holder list for a selection and redraws. On each press, getStatus
 * hit-tests the holders from the end of the list and gives the one hit a status object for
 * rotate-and-scale, delete or move. When nothing is hit it returns a detached holder with an out
 * status instead. Move and release events then go to that status, along with the list, the chosen
 * holder, the press and current points and the view size. Holder centers are kept as fractions of
 * the view width and height, and each hit test rotates the touch point about the holder center by
 * the holder's angle before checking an unrotated rectangle.
 */
package com.huawei.aod.artsignatures.ui;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.aod.artsignatures.ArtSignatureManager;
import com.huawei.aod.artsignatures.DecorateCreator;
import com.huawei.aod.artsignatures.DecorateHolder;
import com.huawei.aod.artsignatures.DeleteStatus;
import com.huawei.aod.artsignatures.MoveStatus;
import com.huawei.aod.artsignatures.OutStatus;
import com.huawei.aod.artsignatures.RotateAndScaleStatus;
import com.huawei.aod.artsignatures.utils.ArtSignatureImageUtils;
import com.huawei.aod.ui.widget.ICustomWidget;
import com.huawei.aod.utils.HwLog;

import java.util.ArrayList;
import java.util.List;

/**
 * editor view
 *
 */
public class EditorView extends View implements ICustomWidget {
    private static final String TAG = "EditorView";

    /**
     * Half the side, in pixels, of the square touch area around a corner handle, so a handle
     * counts as hit within 50 px of its corner on each axis.
     */
    private static final int HALF_ICON_SIZE = 50;

    /**
     * Converts the holder angle, kept in radians, to the degrees that Matrix.rotateM takes; the
     * value is 180/π.
     */
    private static final float RADIAN_TO_DEGREE = 57.29578f;

    /**
     * Views more transparent than this refuse touches; for example, alpha 0.05 is below 0.1, so
     * the event is not handled.
     */
    private static final float DEFAULT_ALPHA = 0.1f;

    private static final float HALF_OF_ONE = 0.5f;

    /**
     * This and BASIC_SIZE are the lengths of a 4x4 column-major matrix and a 4-element vector as
     * used by android.opengl.Matrix.
     */
    private static final int TOTAL_SIZE = 16;

    private static final int BASIC_SIZE = 4;

    /**
     * Handed to the status on release; it stays null if setListener is never called.
     */
    private Runnable mRunnable = null;

    /**
     * Holders for the current selection; getStatus reorders this list in place so that the last
     * holder touched ends up last.
     */
    private List<DecorateHolder> mMaps = new ArrayList<>(0);

    /**
     * Press position, left unchanged through the gesture so each move is measured from the press
     * rather than from the previous move.
     */
    private PointF mStartLoc = new PointF();

    private PointF mCurrentLoc = new PointF();

    /**
     * Holder chosen on press; the move and up branches use it without a check, relying on a press
     * having set it.
     */
    private DecorateHolder mCurrentMap;

    public EditorView(Context context) {
        super(context);
    }

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * draw item
     *
     * @param selectedId item index
     */
    public void drawDecorate(int selectedId) {
        ArtSignatureManager manager = ArtSignatureManager.getInstance();
        // Replaces the whole list rather than merging, so a holder picked from the old list is no
        // longer part of it.
        mMaps = manager.getDecorate(selectedId);
        invalidate();
    }

    /**
     * call back;
     *
     * @param listener listener
     */
    public void setListener(Runnable listener) {
        mRunnable = listener;
    }

    /**
     * touch event
     *
     * @param event MotionEvent
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base view handles the event first, but its return value is ignored and this method
        // decides whether the event is consumed.
        super.onTouchEvent(event);
        if (event == null) {
            HwLog.warn(TAG, "event is null");
            return false;
        }
        if (getVisibility() != View.VISIBLE || getAlpha() < DEFAULT_ALPHA) {
            HwLog.warn(TAG, "event not interest as invisible");
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mStartLoc.set(event.getX(), event.getY());
                // Besides picking the status, getStatus may move the hit holder to the end of the
                // list.
                mCurrentMap = getStatus();
                // save pre status: center and angle
                mCurrentMap.setLastCenter();
                mCurrentMap.setLastAngle();

                // save start angle which touched
                float centerX = mCurrentMap.getCurrentCenter().x * getWidth();
                float centerY = mCurrentMap.getCurrentCenter().y * getHeight();
                float startAngle = ArtSignatureImageUtils.calculateAngle(mStartLoc.x, mStartLoc.y,
                        centerX, centerY);
                // Angle of the press around the center, kept so a rotate-and-scale status can
                // measure how far the finger turns.
                mCurrentMap.setStartAngle(startAngle);
                mCurrentMap.getStatus().onDown(mMaps, mCurrentMap);
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentLoc.set(event.getX(), event.getY());
                // Index 0 is the press and index 1 the current point, so the status can work out
                // the offset since the press.
                List<PointF> list = new ArrayList<>(2);
                list.add(mStartLoc);
                list.add(mCurrentLoc);
                mCurrentMap.getStatus().onMove(mCurrentMap, list, getWidth(), getHeight());
                break;
            case MotionEvent.ACTION_UP:
                mCurrentMap.getStatus().onUp(mRunnable);
                break;
            // Other actions, such as ACTION_CANCEL, are consumed without calling the status or
            // redrawing.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Returns the first holder, going from last to first, whose scale, delete or move area
     * contains the press. The checks run in that order, so a corner handle wins over the body
     * beneath it. A hit holder moves to the end of the list unless DecorateCreator reports
     * sorting, so it is tested first on the next press. On a miss, the returned holder has an
     * OutStatus and is never added to the list.
     */
    private DecorateHolder getStatus() {
        DecorateHolder holder = null;
        for (int i = mMaps.size() - 1; i >= 0; i--) {
            holder = mMaps.get(i);
            if (isScale(holder)) {
                holder.setStatus(new RotateAndScaleStatus());
                break;
            }
            if (isDelete(holder)) {
                holder.setStatus(new DeleteStatus());
                break;
            }
            if (isMove(holder)) {
                holder.setStatus(new MoveStatus());
                break;
            }
            // Reset so that a miss on the final holder checked yields null rather than that
            // holder.
            holder = null;
        }
        // if click none  of decorates, set holder = null
        // holder is out side bitmap
        if (holder != null) {
            if (!DecorateCreator.isIsSortingDecorateHolderList()) {
                mMaps.remove(holder);
                mMaps.add(holder);
            }
            return holder;
        } else {
            return new DecorateHolder(new OutStatus());
        }
    }

    /**
     * Handle square centered on the holder's bottom-right corner, which is the center plus half
     * the holder size. Example: center x 500 px and width 200 give a corner at 600 and a hit range
     * of 550 to 650.
     */
    private boolean isScale(DecorateHolder holder) {
        float centerX = holder.getCurrentCenter().x * getWidth() + holder.getWidth() * HALF_OF_ONE;
        float centerY = holder.getCurrentCenter().y * getHeight() + holder.getHeight() * HALF_OF_ONE;
        RectF r = new RectF((int) (centerX - HALF_ICON_SIZE), (int) (centerY - HALF_ICON_SIZE),
                (int) (centerX + HALF_ICON_SIZE), (int) (centerY + HALF_ICON_SIZE));
        return isClickInRect(holder, mStartLoc, r);
    }

    /**
     * Same square, but at the top-left corner, which is the center minus half the holder size.
     */
    private boolean isDelete(DecorateHolder holder) {
        float centerX = holder.getCurrentCenter().x * getWidth() - holder.getWidth() * HALF_OF_ONE;
        float centerY = holder.getCurrentCenter().y * getHeight() - holder.getHeight() * HALF_OF_ONE;
        RectF r = new RectF((int) (centerX - HALF_ICON_SIZE), (int) (centerY - HALF_ICON_SIZE),
                (int) (centerX + HALF_ICON_SIZE), (int) (centerY + HALF_ICON_SIZE));
        return isClickInRect(holder, mStartLoc, r);
    }

    /**
     * The holder's full bounds: its top-left corner plus its width and height.
     */
    private boolean isMove(DecorateHolder holder) {
        float centerX = holder.getCurrentCenter().x * getWidth() - holder.getWidth() * HALF_OF_ONE;
        float centerY = holder.getCurrentCenter().y * getHeight() - holder.getHeight() * HALF_OF_ONE;
        RectF r = new RectF((int) centerX, (int) centerY, (int) (centerX + holder.getWidth()),
                (int) (centerY + holder.getHeight()));
        return isClickInRect(holder, mStartLoc, r);
    }

    /**
     * Moves the point so the holder center is the origin, rotates it about the z axis by the
     * holder's angle, shifts it back and tests it against the unrotated rectangle, so the hit
     * areas turn with the holder. At angle 0 the matrix is the identity and the point is tested
     * unchanged.
     */
    private boolean isClickInRect(DecorateHolder holder, PointF point, RectF rect) {
        float[] resultMatrix = new float[TOTAL_SIZE];
        float[] originMatrix = new float[TOTAL_SIZE];
        Matrix.setIdentityM(originMatrix, 0);
        Matrix.rotateM(resultMatrix, 0, originMatrix, 0,
                holder.getCurrentAngle() * RADIAN_TO_DEGREE, 0, 0, 1);
        // Only x and y are set; z and w stay 0, so the multiply applies the rotation alone with no
        // translation.
        float[] result = new float[BASIC_SIZE];
        float[] raw = new float[BASIC_SIZE];
        float centerX = holder.getCurrentCenter().x * getWidth();
        float centerY = holder.getCurrentCenter().y * getHeight();
        raw[0] = point.x - centerX;
        raw[1] = point.y - centerY;
        Matrix.multiplyMV(result, 0, resultMatrix, 0, raw, 0);
        return rect.contains(result[0] + centerX, result[1] + centerY);
    }
}
