/*
 * Action with its own type and size fields, which the overridden type accessors read and write.
 * The typed constructor sets the size to 160. The empty constructor leaves both at 0, and
 * afterwards only the type can change.
 */
package com.huawei.aod.theme.actions;

import huawei.android.aod.Action;

public class TimeRefreshAction extends Action {

    public static final int STRUCTION_LENGTH = 160;

    private int mActionType;

    private int mActionSize;

    public TimeRefreshAction() {
    }

    public TimeRefreshAction(int actionsType) {
        mActionType = actionsType;
        mActionSize = STRUCTION_LENGTH;
    }

    @Override
    public void setActionType(int actionType) {
        mActionType = actionType;
    }

    @Override
    public int getActionSize() {
        return mActionSize;
    }

    @Override
    public int getActionType() {
        return mActionType;
    }
}
