/*
 * Plain holder for one weather resource entry: a name, plus an animation resource, description and
 * number for day and a matching set for night. It has no logic; unset strings stay null and unset
 * numbers stay 0.
 */
package com.huawei.aod.monitor.weather;

/**
 * weather resource class.
 *
 */
public class WeatherResource {
    private String name;

    private int animNum;

    private String animRes;

    private String animDesc;

    /**
     * Night values are kept apart from the day ones and set on their own; nothing here falls back
     * to the day values when the night ones are unset.
     */
    private String nightAnimRes;

    private String nightAnimDesc;

    private int nightAnimNum;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAnimNum() {
        return this.animNum;
    }

    public void setAnimNum(int animNum) {
        this.animNum = animNum;
    }

    public String getAnimRes() {
        return this.animRes;
    }

    public void setAnimRes(String animRes) {
        this.animRes = animRes;
    }

    public String getAnimDesc() {
        return this.animDesc;
    }

    public void setAnimDesc(String animDesc) {
        this.animDesc = animDesc;
    }

    public String getNightAnimRes() {
        return nightAnimRes;
    }

    public void setNightAnimRes(String nightAnimRes) {
        this.nightAnimRes = nightAnimRes;
    }

    public String getNightAnimDesc() {
        return nightAnimDesc;
    }

    public void setNightAnimDesc(String nightAnimDesc) {
        this.nightAnimDesc = nightAnimDesc;
    }

    public int getNightAnimNum() {
        return nightAnimNum;
    }

    public void setNightAnimNum(int nightAnimNum) {
        this.nightAnimNum = nightAnimNum;
    }
}
