/*
 * Action that carries only its type; getActionSize reports 0, as it holds no other data.
 */
package com.huawei.aod.theme.actions;

import huawei.android.aod.Action;

public class HideAllLayerAction extends Action {

    public HideAllLayerAction(int actionType) {
        mActionType = actionType;
    }

    @Override
    public int getActionSize() {
        return 0;
    }
}
