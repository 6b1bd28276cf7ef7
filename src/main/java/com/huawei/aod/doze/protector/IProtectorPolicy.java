/*
 * Contract for a mover: setters supply parameters, a start coordinate, an alignment and
 * fingerprint-icon state, and onMove performs one move.
 */
package com.huawei.aod.doze.protector;

import android.graphics.Rect;

public interface IProtectorPolicy {
    void setNextMoveCoordinate(int coordinate);

    void setPolicyParameter(ProtectorParas protectorParas);

    void onMove();

    void setFpViewVisible(int visible);

    void setFpViewLocation(Rect rect);

    void setMoveAlignment(int topOrBottom);
}
