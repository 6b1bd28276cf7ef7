package com.huawei.aodalgo;

/**
 * res resouse
 *
 */
public final class R {
    private R() {
    }
}
