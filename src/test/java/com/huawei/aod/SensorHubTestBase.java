package com.huawei.aod;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * A sensor-hub test class: the device set at class load and again before each test, and the
 * driver that plays the system's part.
 */
public abstract class SensorHubTestBase {
    SensorHubDriver mDriver;

    @BeforeClass
    public static void device() {
        SensorHubDriver.device();
    }

    @Before
    public void setUp() {
        mDriver = new SensorHubDriver();
    }
}
