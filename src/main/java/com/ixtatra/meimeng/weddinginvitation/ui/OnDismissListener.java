/*
 * Single-method callback interface whose argument is an untyped Object.
 */
package com.ixtatra.meimeng.weddinginvitation.ui;

public interface OnDismissListener {
    // window 消失监听器
    public void onDismiss(Object obj);
}
