/*
 * Declares an empty class with no fields or methods.
 */
package com.ixtatra.meimeng.weddinginvitation.bean;

public class ListViewItem {
}
