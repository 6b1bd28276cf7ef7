/*
 * Holds the shared parameters for saving animation frame images: theme info, cache and output
 * directories, dual and rotation state, frame count, scaling flag and animation resource names.
 * copy() builds a new instance through the setters. The copy therefore refers to the same
 * HwThemeInfo object and the same animRes array as the source.
 */
package com.huawei.aod.utils;

import com.huawei.aod.theme.HwThemeInfo;

/**
 * 保存图片通用数据
 */
public class AnimFramesSaveCommonInfo {
    private HwThemeInfo themeInfo;
    private String cacheDir;
    private String directory;
    private boolean isDual;
    private boolean isRotatingState;
    private int rotationAngleType;
    private int animFramesTotalNum;
    private boolean isScaled;
    /**
     * Stored and returned as the very array passed in, so callers and this object see the same
     * elements.
     */
    private String[] animRes;

    public HwThemeInfo getThemeInfo() {
        return themeInfo;
    }

    public void setThemeInfo(HwThemeInfo themeInfo) {
        this.themeInfo = themeInfo;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public boolean isDual() {
        return isDual;
    }

    public void setDual(boolean dual) {
        isDual = dual;
    }

    public boolean isRotatingState() {
        return isRotatingState;
    }

    public void setRotatingState(boolean rotatingState) {
        isRotatingState = rotatingState;
    }

    public int getRotationAngleType() {
        return rotationAngleType;
    }

    public void setRotationAngleType(int rotationAngleType) {
        this.rotationAngleType = rotationAngleType;
    }

    public int getAnimFramesTotalNum() {
        return animFramesTotalNum;
    }

    public void setAnimFramesTotalNum(int animFramesTotalNum) {
        this.animFramesTotalNum = animFramesTotalNum;
    }

    public boolean isScaled() {
        return isScaled;
    }

    public void setScaled(boolean scaled) {
        isScaled = scaled;
    }

    public String[] getAnimRes() {
        return animRes;
    }

    public void setAnimRes(String[] animRes) {
        this.animRes = animRes;
    }

    /**
     * 拷贝
     *
     * @return 拷贝的数据
     */
    public AnimFramesSaveCommonInfo copy() {
        // Primitive and String fields are independent in the copy. Changing their values on one
        // instance does not affect the other.
        AnimFramesSaveCommonInfo info = new AnimFramesSaveCommonInfo();
        info.setThemeInfo(getThemeInfo());
        info.setCacheDir(getCacheDir());
        info.setDirectory(getDirectory());
        info.setDual(isDual());
        info.setRotatingState(isRotatingState());
        info.setRotationAngleType(getRotationAngleType());
        info.setAnimFramesTotalNum(getAnimFramesTotalNum());
        info.setScaled(isScaled());
        // The array is not duplicated. Changing an element through either instance shows in both;
        // call setAnimRes with a new array to separate them.
        info.setAnimRes(getAnimRes());
        return info;
    }
}
