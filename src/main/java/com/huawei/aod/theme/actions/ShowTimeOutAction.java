/*
 * Action that holds a single timeout value, added to the superclass bundle under the key "timeOut"
 * and printed by toString; getActionSize reports 4.
 */
package com.huawei.aod.theme.actions;

import android.os.Bundle;

import huawei.android.aod.Action;

import java.util.Locale;

public class ShowTimeOutAction extends Action {

    public static final int STRUCTION_LENGTH = 4;

    private int mTimeOut;

    public ShowTimeOutAction(int actionType, int timeout) {
        mActionType = actionType;
        mTimeOut = timeout;
    }

    @Override
    public Bundle dumpOpts() {
        Bundle bundle = super.dumpOpts();
        // The key is "timeOut" with a capital O, while toString labels the same value "timeout".
        bundle.putInt("timeOut", mTimeOut);
        return bundle;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "{action: %d, timeout: %d}", mActionType, mTimeOut);
    }

    @Override
    public int getActionSize() {
        return STRUCTION_LENGTH;
    }
}
