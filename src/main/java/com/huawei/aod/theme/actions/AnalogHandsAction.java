/*
 * Action that carries only its type and reports a fixed size of 92 through getActionSize.
 */
package com.huawei.aod.theme.actions;

import huawei.android.aod.Action;

public class AnalogHandsAction extends Action {

    public static final int STRUCTION_LENGTH = 92;

    public AnalogHandsAction(int actionType) {
        this.mActionType = actionType;
    }

    @Override
    public int getActionSize() {
        return STRUCTION_LENGTH;
    }
}
