/*
 * One-method callback, notified without arguments when the background changes.
 */
package com.huawei.aod.hollowout;

public interface HollowOutListener {
    /**
    * 镂空图片在外部改变的回调
    * */
    void onBgChangedOutside();
}
