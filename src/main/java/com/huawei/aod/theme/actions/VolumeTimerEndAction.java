/*
 * Action that marks the end of volume updates; it holds only its type and reports an action size
 * of zero.
 */
package com.huawei.aod.theme.actions;

import huawei.android.aod.Action;

/**
 * 音量停止更新action
 *
 */
public class VolumeTimerEndAction extends Action {
    public VolumeTimerEndAction(int type) {
        mActionType = type;
    }

    @Override
    public int getActionSize() {
        return 0;
    }
}
