/*
 * Empty common base so getParseParams can return GIF or live-photo state.
 */
package com.huawei.aod.diy.bean;

public class ImgParseParams {
    public ImgParseParams() {
    }
}
