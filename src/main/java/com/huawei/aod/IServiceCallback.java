/*
 * Callback contract for being told that a service is being destroyed.
 */
package com.huawei.aod;

public interface IServiceCallback {
	public void onDestroyService();
}
