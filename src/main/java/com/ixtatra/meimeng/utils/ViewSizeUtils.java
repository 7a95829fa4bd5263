/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ixtatra.meimeng.utils;

public class ViewSizeUtils {
}
