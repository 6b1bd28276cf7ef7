/*
 * Plain mutable holder linking a weather icon id and a resource key to a style name, category,
 * description, default weather value and a WeatherResource. It has no logic: each field is only
 * stored and returned through its getter and setter.
 */
package com.huawei.aod.monitor.weather;

/**
 * weather adapter data
 *
 */
public class WeatherConfig {
    private int category;

    private String desc;

    private String styleName;

    // weather icon id
    private int weatherIcon;

    /**
     * The reference is stored and returned as passed, so callers share the same WeatherResource
     * object.
     */
    private WeatherResource weatherResource;

    // resource index
    private int resKey;

    /**
     * Like the other int fields, reads 0 until its setter is called.
     */
    private int defaultWeather;

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(final String styleName) {
        this.styleName = styleName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(final String desc) {
        this.desc = desc;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(final int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(final int category) {
        this.category = category;
    }

    public int getResKey() {
        return resKey;
    }

    public void setResKey(final int resKey) {
        this.resKey = resKey;
    }

    public int getDefaultWeather() {
        return defaultWeather;
    }

    public void setDefaultWeather(final int defaultWeather) {
        this.defaultWeather = defaultWeather;
    }

    public WeatherResource getWeatherResource() {
        return weatherResource;
    }

    public void setWeatherResource(final WeatherResource weatherResource) {
        this.weatherResource = weatherResource;
    }
}
