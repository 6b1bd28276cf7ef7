package com.huawei.aod.hollowout;

/**
 * Two stable states and the two transitions between them.
 */
public enum HollowOutPreviewState {
    PREVIEW,
    PREVIEW_TO_EDIT,
    EDIT_TO_PREVIEW,
    EDIT,
}
