package com.ixtatra.meimeng;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the live activities so that they can be finished together: all but one screen, or all of
 * them on exit.
 */
public class SysApplication {
	private static final SysApplication instance = new SysApplication();
	private static final List<Activity> exceptionList = new ArrayList<Activity>();
	private final List<Activity> activityList = new ArrayList<Activity>();

	private SysApplication() {
	}

	public static SysApplication getInstance() {
		return instance;
	}

	/** Nobody removes activities, so finished ones are dropped here. */
	public void addActivity(Activity activity) {
		prune(activityList);
		activityList.add(activity);
	}

	/** Screens that must also be closed when the app exits. */
	public static void addExceptionActivyt(Activity activity) {
		prune(exceptionList);
		exceptionList.add(activity);
	}

	/** Finishes every listed activity whose class is not keep. */
	public void finishOtherActivity(Class<?> keep) {
		Iterator<Activity> it = activityList.iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			if (a.getClass() != keep) {
				a.finish();
				it.remove();
			}
		}
	}

	/** Finishes all activities. */
	public void exit(Activity activity) {
		finishAll(activityList);
		finishAll(exceptionList);
		activity.finish();
	}

	private static void finishAll(List<Activity> list) {
		for (Activity a : list) {
			a.finish();
		}
		list.clear();
	}

	private static void prune(List<Activity> list) {
		Iterator<Activity> it = list.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
	}
}
