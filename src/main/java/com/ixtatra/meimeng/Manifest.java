/*
 * Declares two permission name strings as constants under Manifest.permission; one is scoped to
 * this app's package.
 */
package com.ixtatra.meimeng;

public final class Manifest {
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    public static final String JPUSH_MESSAGE = "com.ixtatra.meimeng.permission.JPUSH_MESSAGE";
  }
}
