/*
 * Action that carries only its type; getActionSize returns mActionDataSize, which is private and
 * only ever 0.
 */
package com.huawei.aod.theme.actions;

import huawei.android.aod.Action;

public class SwitchPictureAction extends Action {

    private int mActionDataSize = 0;

    public SwitchPictureAction(int actionType) {
        mActionType = actionType;
    }

    @Override
    public int getActionSize() {
        return mActionDataSize;
    }
}
