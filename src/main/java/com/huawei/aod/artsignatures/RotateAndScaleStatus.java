/*
 * Rotate-and-scale gesture on a decoration. The second point's distance from the holder's center
 * sets the scale. Its angle around the center, offset by the start and last angle snapshots, sets
 * the rotation.
 */
package com.huawei.aod.artsignatures;

import android.graphics.PointF;

import com.huawei.aod.artsignatures.utils.ArtSignatureImageUtils;
import com.huawei.aod.utils.HwLog;

import java.util.List;

/**
 * 旋转和缩放状态
 *
 */
public class RotateAndScaleStatus extends BaseStatus {
    private static final String TAG = "RotateAndScaleStatus";

    private static final float MAX = 4.0f;

    private static final float MIX = 1.0f;

    @Override
    public void onMove(DecorateHolder holder, List<PointF> points, int width, int height) {
        super.onMove(holder, points, width, height);
        if (holder == null || points == null || points.size() != 2) {
            HwLog.warn(TAG, "onMove fail");
            return;
        }
        PointF currentCenter = holder.getCurrentCenter();
        // Center fractions are converted to pixels so they match the touch points.
        float cX = currentCenter.x * width;
        float cY = currentCenter.y * height;
        PointF p1 = points.get(1);
        double moveRadius = Math.hypot(Math.abs(p1.x - cX), Math.abs(p1.y - cY));
        // Distance over the initial radius, passed to clamp with bounds 4.0 and 1.0: a radius of
        // 50 and a distance of 150 give a scale of 3.
        holder.setScale(clamp((float) (moveRadius / holder.getInitRadius()), MAX, MIX));
        holder.setCurrentAngle(ArtSignatureImageUtils.calculateAngle(p1.x, p1.y, cX, cY)
                - holder.getStartAngle() + holder.getLastAngle());
        ArtSignatureManager.getInstance().tellChanged();
    }

    @Override
    public void onUp(Runnable action) {
        super.onUp(action);
        ArtSignatureManager.getInstance().tellChanged();
    }
}
