/*
 * Color categories, each holding a fixed integer index from GRAY at 2 to PURPLE at 10.
 */
package com.huawei.aod.algorithm.graphicsaod;

/**
 * 颜色类别
 */
public enum ColorType {
    GRAY(2),
    WHITE(3),
    RED(4),
    ORANGE(5),
    YELLOW(6),
    GREEN(7),
    CYAN(8),
    BLUE(9),
    PURPLE(10);

    int index;

    ColorType(int i) {
        index = i;
    }
}
