/*
 * Tells whether a service of the given class is among the running services the ActivityManager
 * reports, matching on the fully qualified class name.
 */
package com.garsator.util;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceChecker {

	public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
