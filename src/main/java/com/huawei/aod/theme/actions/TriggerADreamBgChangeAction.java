/*
 * Packages a background change as an Action. The constructor stores the action type and three
 * indexes, dumpOpts adds them to the bundle from the base Action, and toString prints the same
 * four values.
 */
package com.huawei.aod.theme.actions;

import android.os.Bundle;

import huawei.android.aod.Action;

import java.util.Locale;

/**
 * 触发一梦以来的背景切换action
 */
public class TriggerADreamBgChangeAction extends Action {
    private static final String CUR_INDEX = "curIndex";
    private static final String INDEX_FROM = "indexFrom";
    private static final String INDEX_END = "indexEnd";

    private final int mCurIndex;
    private final int mIndexFrom;
    private final int mIndexEnd;

    public TriggerADreamBgChangeAction(int type, int curIndex, int indexFrom, int indexEnd) {
        mActionType = type;
        mCurIndex = curIndex;
        mIndexFrom = indexFrom;
        mIndexEnd = indexEnd;
    }

    @Override
    public Bundle dumpOpts() {
        // The base bundle is built first so these keys sit next to whatever the base Action
        // writes; putInt replaces any earlier value under the same key.
        Bundle bundle = super.dumpOpts();
        bundle.putInt(CUR_INDEX, mCurIndex);
        bundle.putInt(INDEX_FROM, mIndexFrom);
        bundle.putInt(INDEX_END, mIndexEnd);
        return bundle;
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the %d digits as ASCII whatever the device locale is.
        return String.format(Locale.ENGLISH,
                "{action: %d, curIndex: %d indexFrom: %d, indexEnd: %d}",
                mActionType, mCurIndex, mIndexFrom, mIndexEnd);
    }
}
