/*
 * Holds the drag, scale and rotate state of one decoration image: its drawable entry name, a
 * center point in fractions of the view size, a scale factor, half the drawable's diagonal, and
 * angle snapshots. The status classes read these values during a gesture and write back the new
 * center, scale and angle. The last-center and last- and start-angle fields are snapshots, so a
 * move is applied relative to where the gesture began. Sizes are recomputed from the drawable on
 * every call, and the geometry is written and read by hand through Externalizable.
 */
package com.huawei.aod.artsignatures;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.huawei.aod.utils.GlobalContext;
import com.huawei.aod.utils.HwLog;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DecorateHolder implements Externalizable {
    private static final long serialVersionUID = -781921887383762476L;

    private static final String TAG = "DecorateHolder";

    private static final float HALF_OF_ONE = 0.5f;

    private static final float INIT_SCALE = 2.1666667f;

    /**
     * Read once when the class is initialized, so GlobalContext must already hold a context before
     * DecorateHolder is first used.
     */
    private static final String PKG_NAME = GlobalContext.getContext().getPackageName();

    // 装饰图资源的名字
    private String mResourceName;

    // 装饰图中点的位置
    private PointF mCurrentCenter = new PointF(HALF_OF_ONE, HALF_OF_ONE);

    // 用于move事件中，根据down的点与之前点的偏移量设置当前点的值
    private PointF mLastCenter = new PointF();

    // 装饰图缩放比例
    private float mScale = INIT_SCALE;

    // 装饰图初始半径
    private float mInitRadius;

    // 装饰图当前角度
    private float mCurrentAngle;

    // 上一个动作角度
    private float mLastAngle;

    // Down时点的角度
    private float mStartAngle;

    // 状态
    private BaseStatus mStatus = new OutStatus();

    /**
     * Per-index offset added to both center coordinates so successive decorations do not stack
     * exactly; index 2 starts at 0.5 + 2 * 0.065 = 0.63.
     */
    private static final float SHIFT = 0.065f;

    /**
     * Public no-argument constructor required by Externalizable, which creates the object with it
     * and then calls readExternal.
     */
    public DecorateHolder() {
    }

    public DecorateHolder(int resId, int index) {
        Context context = GlobalContext.getContext();
        mResourceName = context.getResources().getResourceEntryName(resId);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        int halfWidth = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int halfHeight = drawable == null ? 0 : drawable.getIntrinsicHeight();
        // The two values are the full intrinsic width and height, so the radius is half the
        // diagonal: a 60 by 80 drawable gives 0.5 * 100 = 50, and a missing drawable gives 0.
        mInitRadius = HALF_OF_ONE * (float) Math.hypot(halfWidth, halfHeight);
        mCurrentCenter.x += index * SHIFT;
        mCurrentCenter.y += index * SHIFT;
    }

    public DecorateHolder(BaseStatus status) {
        // A status other than OutStatus is only logged and is still stored; this constructor
        // leaves the resource name unset, the center at 0.5, 0.5 and the initial radius at 0.
        if (!(status instanceof OutStatus)) {
            HwLog.error(TAG, "status is not out status, it may lead to some terrible result");
        }
        mStatus = status;
    }

    public int getWidth() {
        Context context = GlobalContext.getContext();
        Drawable drawable = ContextCompat.getDrawable(context, getResourceId());
        // Reloads the drawable on each call and truncates width times scale: 60 px at the initial
        // scale 2.1666667 gives 130, and a missing drawable gives 0.
        return (int) ((drawable == null ? 0 : drawable.getIntrinsicWidth()) * mScale);
    }

    public int getHeight() {
        Context context = GlobalContext.getContext();
        Drawable drawable = ContextCompat.getDrawable(context, getResourceId());
        return (int) ((drawable == null ? 0 : drawable.getIntrinsicHeight()) * mScale);
    }

    public int getResourceId() {
        Context context = GlobalContext.getContext();
        // Resolves the stored entry name back to an id in this package; Resources.getIdentifier
        // returns 0 when no such drawable exists.
        return context.getResources().getIdentifier(mResourceName, "drawable", PKG_NAME);
    }

    void setCurrentCenter(float x, float y) {
        mCurrentCenter.set(x, y);
    }

    public PointF getCurrentCenter() {
        return mCurrentCenter;
    }

    public void setLastCenter() {
        mLastCenter.set(mCurrentCenter);
    }

    PointF getLastCenter() {
        return mLastCenter;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public float getScale() {
        return mScale;
    }

    float getInitRadius() {
        return mInitRadius;
    }

    void setCurrentAngle(float angle) {
        mCurrentAngle = angle;
    }

    public float getCurrentAngle() {
        return mCurrentAngle;
    }

    public void setLastAngle() {
        // Snapshots the current angle; RotateAndScaleStatus adds it back onto the angle change of
        // the next rotation.
        mLastAngle = mCurrentAngle;
    }

    float getLastAngle() {
        return mLastAngle;
    }

    public void setStartAngle(float angle) {
        mStartAngle = angle;
    }

    float getStartAngle() {
        return mStartAngle;
    }

    public void setStatus(BaseStatus status) {
        this.mStatus = status;
    }

    public BaseStatus getStatus() {
        return mStatus;
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        if (objectOutput == null) {
            HwLog.warn(TAG, "writeExternal fail as objectOutput is null");
            return;
        }
        // Writes one UTF string and then nine floats, and readExternal must read them in exactly
        // this order; the status is not written.
        objectOutput.writeUTF(mResourceName);
        objectOutput.writeFloat(mCurrentCenter.x);
        objectOutput.writeFloat(mCurrentCenter.y);
        objectOutput.writeFloat(mLastCenter.x);
        objectOutput.writeFloat(mLastCenter.y);
        objectOutput.writeFloat(mScale);
        objectOutput.writeFloat(mInitRadius);
        objectOutput.writeFloat(mCurrentAngle);
        objectOutput.writeFloat(mLastAngle);
        objectOutput.writeFloat(mStartAngle);
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException {
        if (objectInput == null) {
            HwLog.warn(TAG, "readExternal fail as objectInput is null");
            return;
        }
        mResourceName = objectInput.readUTF();
        // Java evaluates constructor arguments left to right, so the first float read becomes x
        // and the second y, matching the write order; the status keeps the OutStatus from the
        // field initializer.
        mCurrentCenter = new PointF(objectInput.readFloat(), objectInput.readFloat());
        mLastCenter = new PointF(objectInput.readFloat(), objectInput.readFloat());
        mScale = objectInput.readFloat();
        mInitRadius = objectInput.readFloat();
        mCurrentAngle = objectInput.readFloat();
        mLastAngle = objectInput.readFloat();
        mStartAngle = objectInput.readFloat();
    }
}
