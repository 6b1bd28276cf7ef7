/*
 * Action for the resume-LPM-show trigger; it holds only its type and reports an action size of
 * zero.
 */
package com.huawei.aod.theme.actions;

import huawei.android.aod.Action;

/**
 * 触发恢复LPM显示
 */
public class TriggerResumeLpmShowAction extends Action {
    public TriggerResumeLpmShowAction(int type) {
        mActionType = type;
    }

    @Override
    public int getActionSize() {
        return 0;
    }
}
