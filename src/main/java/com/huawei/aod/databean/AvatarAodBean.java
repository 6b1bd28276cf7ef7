/*
 * Holds three strings describing an avatar resource package: a base directory, an AOD directory
 * and a version, each readable and replaceable through getters and setters. The two-argument
 * constructor delegates to the full one with a fixed base directory, while the no-argument
 * constructor leaves every field null.
 */
package com.huawei.aod.databean;

/**
 * Avatar AOD lock screen resource package information class
 *
 */
public class AvatarAodBean {
    private String avatarDir;

    private String avatarAodDir;

    private String avatarVersion;

    /**
     * Stores the three values exactly as given, with no check for null or empty strings.
     */
    public AvatarAodBean(String avatarDir, String avatarAodDir, String avatarVersion) {
        this.avatarDir = avatarDir;
        this.avatarAodDir = avatarAodDir;
        this.avatarVersion = avatarVersion;
    }

    /**
     * Construction function with only two parameters
     *
     * @param avatarAodDir 3d content dir
     * @param avatarVersion 3d version
     */
    public AvatarAodBean(String avatarAodDir, String avatarVersion) {
        this("avatar2", avatarAodDir, avatarVersion);
    }

    public AvatarAodBean() {
    }

    public String getAvatarDir() {
        return this.avatarDir;
    }

    public void setAvatarDir(String avatarDir) {
        this.avatarDir = avatarDir;
    }

    public String getAvatarAodDir() {
        return this.avatarAodDir;
    }

    public void setAvatarAodDir(String avatarAodDir) {
        this.avatarAodDir = avatarAodDir;
    }

    public String getAvatarVersion() {
        return this.avatarVersion;
    }

    public void setAvatarVersion(String avatarVersion) {
        this.avatarVersion = avatarVersion;
    }
}
