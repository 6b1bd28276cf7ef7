/*
 * On touch down, removes the touched holder from the list when a list is given, then notifies the
 * manager of a change.
 */
package com.huawei.aod.artsignatures;

import java.util.List;

/**
 * 删除状态
 *
 */
public class DeleteStatus extends BaseStatus {
    @Override
    public void onDown(List<DecorateHolder> holders, DecorateHolder holder) {
        super.onDown(holders, holder);
        if (holders != null) {
            holders.remove(holder);
        }
        ArtSignatureManager.getInstance().tellChanged();
    }
}
