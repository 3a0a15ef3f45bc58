/*
 * Checks through the system ActivityManager whether a package or a service class is running. Each
 * method scans a list of bounded size from the system and stops at the first match.
 */
package com.brilaria.kuaida.courier.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

public class AppUtils {
	/**
	 * 判断是否有以该包名为根Activity的任务在运行
	 */
	public static boolean isAppRunning(Context context, String packageName) {
		boolean flag = false;

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 tasks are checked, so a match past that cap reports false.
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);

		if (list.size() > 0) {
			for (ActivityManager.RunningTaskInfo info : list) {
				if (info.baseActivity.getPackageName().equals(packageName)) {
					flag = true;
					break;
				}
			}
		}

		return flag;
	}

    /**
     * 判断后台service是否在运行
     */
	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean flag = false;
		//获取Activity管理器对象
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am
				.getRunningServices(200);
		if (services.size() > 0) {
			for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
				// The comparison is an exact equals on the component's class name, so callers must
				// pass the fully qualified name. Up to 200 services are scanned.
				if (runningServiceInfo.service.getClassName().equals(
						serviceName)) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

}
