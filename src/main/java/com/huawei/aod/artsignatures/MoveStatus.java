/*
 * Drags a decoration. Each move shifts the holder's center from its last snapshot by the finger
 * offset, in fractions of the view size. On touch up, it reports a change, or runs the supplied
 * action as a tap if the center did not move.
 */
package com.huawei.aod.artsignatures;

import android.graphics.PointF;

import com.huawei.aod.utils.HwLog;

import java.util.List;

/**
 * 移动状态
 *
 */
public class MoveStatus extends BaseStatus {
    private static final float THREAD = 0.000001f;

    private static final float MAX = 1.0f;

    private static final float MIX = 0.0f;

    private static final String TAG = "MoveStatus";

    private boolean isMoved;

    @Override
    public void onMove(DecorateHolder holder, List<PointF> points, int width, int height) {
        super.onMove(holder, points, width, height);
        if (holder == null || points == null || points.size() != 2) {
            HwLog.warn(TAG, "onMove fail");
            return;
        }
        float offsetX = points.get(0).x - points.get(1).x;
        float offSetY = points.get(0).y - points.get(1).y;
        PointF lastCenter = holder.getLastCenter();
        // The pixel offset is divided by the view size and passed to clamp with bounds 1.0 and
        // 0.0: last x 0.5, points at 100 and 160, width 600 give 0.6.
        float x = clamp(lastCenter.x - offsetX / width, MAX, MIX);
        float y = clamp(lastCenter.y - offSetY / height, MAX, MIX);
        holder.setCurrentCenter(x, y);
        isMoved = isMoved(holder.getLastCenter(), holder.getCurrentCenter());
        ArtSignatureManager.getInstance().tellChanged();
    }

    private boolean isMoved(PointF startPoint, PointF lastPoint) {
        return (Math.abs(startPoint.x - lastPoint.x) > THREAD) || (Math.abs(startPoint.y - lastPoint.y) > THREAD);
    }

    @Override
    public void onUp(Runnable action) {
        super.onUp(action);
        // isMoved holds the result of the latest onMove only.
        if (isMoved) {
            ArtSignatureManager.getInstance().tellChanged();
        } else {
            if (action != null) {
                action.run();
            }
        }
    }
}
