/*
 * Callback that ArtSignatureManager.tellChanged invokes on every registered listener.
 */
package com.huawei.aod.artsignatures;

public interface ArtSignatureListener {
    /**
     * 监听数据变化，重新创建新的
     */
    void onChanged();
}
