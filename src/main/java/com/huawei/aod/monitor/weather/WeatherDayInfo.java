/*
 * Mutable value for one day of weather, filled by WeatherClockHelper either as today's entry or as
 * a daily list entry. copy() returns a field-by-field copy that shares the same immutable Strings,
 * so changing a field on one instance never affects the other.
 */
package com.huawei.aod.monitor.weather;

/**
 * The info of the weather
 */
public class WeatherDayInfo {
    private int weatherIcon;

    /**
     * Eight-digit date derived from sunrise millis; set only for daily list entries, so it is null
     * on today's entry.
     */
    private String observationDate;

    /**
     * Millisecond count kept as decimal text.
     */
    private String observationTime;

    /**
     * Text of day_index from the JSON; null on today's entry, which never sets it.
     */
    private String dayIndex;

    // get the weather native description, such as "多云"
    private String weatherNativeDes;

    // get the sunrise time
    private String sunRiseTime;

    // get the sunset time
    private String sunSetTime;

    public String getDayIndex() {
        return dayIndex;
    }

    public String getWeatherNativeDes() {
        return weatherNativeDes;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public String getObservationTime() {
        return observationTime;
    }

    public String getObservationDate() {
        return observationDate;
    }

    public String getSunRiseTime() {
        return sunRiseTime;
    }

    public String getSunSetTime() {
        return sunSetTime;
    }

    public void setDayIndex(final String dayIndex) {
        this.dayIndex = dayIndex;
    }

    public void setObservationTime(final String observationTime) {
        this.observationTime = observationTime;
    }

    public void setObservationDate(final String observationDate) {
        this.observationDate = observationDate;
    }

    public void setWeatherNativeDes(final String weatherNativeDes) {
        this.weatherNativeDes = weatherNativeDes;
    }

    public void setWeatherIcon(final int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public void setSunRiseTime(final String sunRiseTime) {
        this.sunRiseTime = sunRiseTime;
    }

    public void setSunSetTime(final String sunSetTime) {
        this.sunSetTime = sunSetTime;
    }

    /**
     * The new instance is independent: setters on it leave this one unchanged.
     */
    public WeatherDayInfo copy() {
        WeatherDayInfo result = new WeatherDayInfo();
        result.dayIndex = dayIndex;
        result.observationTime = observationTime;
        result.observationDate = observationDate;
        result.sunRiseTime = sunRiseTime;
        result.sunSetTime = sunSetTime;
        result.weatherIcon = weatherIcon;
        result.weatherNativeDes = weatherNativeDes;
        return result;
    }
}
