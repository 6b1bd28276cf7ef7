/*
 * Stand-in for the vendor framework class huawei.android.aod.Action (not available off-device):
 * one step a sensor hub AOD layer performs when its trigger fires. Only the members the app uses.
 */
package huawei.android.aod;

import android.os.Bundle;

/**
 * Base action: carries its type; subclasses add their options to {@link #dumpOpts()}.
 */
public class Action {
    private static final String ACTION_TYPE = "actionType";

    protected int mActionType;

    public int getActionType() {
        return mActionType;
    }

    public void setActionType(int actionType) {
        mActionType = actionType;
    }

    /**
     * Size in bytes of the options this action sends; the bare type carries none.
     */
    public int getActionSize() {
        return 0;
    }

    /**
     * Options of this action as the framework serialises them.
     */
    public Bundle dumpOpts() {
        Bundle bundle = new Bundle();
        bundle.putInt(ACTION_TYPE, getActionType());
        return bundle;
    }

    @Override
    public String toString() {
        return "{action: " + getActionType() + "}";
    }
}
