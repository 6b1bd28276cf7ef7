/*
 * Base mover that holds a target view and a ProtectorParas and turns onMove into a call to one of
 * two hooks chosen by the parameter type. setPolicyParameter must run before onMove; until then
 * onMove only logs a warning. The hooks and the other policy setters do nothing here, so
 * subclasses override the ones they need.
 */
package com.huawei.aod.doze.protector;

import android.graphics.Rect;
import android.view.View;

import com.huawei.aod.utils.HwLog;

public class AbsBaseProtector implements IProtectorPolicy {
    private static final String TAG = AbsBaseProtector.class.getSimpleName();
    protected ProtectorParas mParas;
    protected View mTarget;

    AbsBaseProtector(View view) {
        mTarget = view;
    }

    @Override
    public void setPolicyParameter(ProtectorParas protectorParas) {
        // The parameters are stored before the hook runs, so an override of onSetParameter can
        // already read mParas.
        mParas = protectorParas;
        onSetParameter(protectorParas);
    }

    protected void onSetParameter(ProtectorParas protectorParas) {
    }

    @Override
    public void setNextMoveCoordinate(int coordinate) {
    }

    @Override
    public void onMove() {
        // Warns and returns when the target or the parameters are missing, so the hooks can rely
        // on both.
        if (mTarget == null || mParas == null) {
            HwLog.warn(getLogTag(), "onMove get invalid parameter mParas: " + mParas + ", mTarget: " + mTarget);
            return;
        }
        ProtectorParas.ProtectType type = mParas.getType();
        switch (type) {
            case TYPE_VERTICAL_MOVE:
                onVerticalMove();
                break;
            case TYPE_CONTENT_TRANSFER:
                onContentTransfer();
                break;
            default:
                HwLog.warn(getLogTag(), "onMove get unknown type: " + type.toString());
                break;
        }
    }

    @Override
    public void setFpViewLocation(Rect rect) {
    }

    @Override
    public void setFpViewVisible(int visible) {
    }

    @Override
    public void setMoveAlignment(int alignment) {
    }

    protected String getLogTag() {
        return TAG;
    }

    protected void onContentTransfer() {
    }

    protected void onVerticalMove() {
    }
}
