/*
 * Implemented by preferences that restyle themselves when the integer card type changes.
 */
package com.huawei.aod.ui;

public interface ICardTypeChangeListener {
    void notifyCardTypeChange(int type);
}
