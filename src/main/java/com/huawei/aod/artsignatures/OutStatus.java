/*
 * Touch up just runs the given action, without calling the base onUp.
 */
package com.huawei.aod.artsignatures;

/**
 * 退出缩放/点击
 *
 */
public class OutStatus extends BaseStatus {
    @Override
    public void onUp(Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
