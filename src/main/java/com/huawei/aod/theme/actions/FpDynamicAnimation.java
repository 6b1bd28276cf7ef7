/*
 * Action that pairs its type with one layer id, which dumpOpts passes on under the key "layerId",
 * and reports a fixed size of 12.
 */
package com.huawei.aod.theme.actions;

import android.os.Bundle;

import huawei.android.aod.Action;

public class FpDynamicAnimation extends Action {

    public static final int STRUCTION_LENGTH = 12;

    private int mLayerId;

    public FpDynamicAnimation(int actionType, int LayerId) {
        this.mActionType = actionType;
        this.mLayerId = LayerId;
    }

    @Override
    public Bundle dumpOpts() {
        // The layer id is added to the bundle the superclass builds.
        Bundle bundle = super.dumpOpts();
        bundle.putInt("layerId", mLayerId);
        return bundle;
    }

    @Override
    public int getActionSize() {
        return STRUCTION_LENGTH;
    }
}
