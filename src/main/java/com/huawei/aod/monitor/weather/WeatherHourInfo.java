/*
 * Mutable value for one forecast_24hour entry, holding the date-time text and icon id; copy()
 * builds an independent instance with both fields.
 */
package com.huawei.aod.monitor.weather;

/**
 * The info of the weather hour
 */
public class WeatherHourInfo {
    /**
     * Stored as given; an empty string when the JSON entry lacks the key.
     */
    private String forcaseDateTime;

    private int weatherIcon;

    public String getForcaseDateTime() {
        return forcaseDateTime;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setForcaseDateTime(final String forcaseDateTime) {
        this.forcaseDateTime = forcaseDateTime;
    }

    public void setWeatherIcon(final int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public WeatherHourInfo copy() {
        WeatherHourInfo result = new WeatherHourInfo();
        result.forcaseDateTime = forcaseDateTime;
        result.weatherIcon = weatherIcon;
        return result;
    }
}
