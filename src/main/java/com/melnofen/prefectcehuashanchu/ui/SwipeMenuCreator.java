/*
 * Single-method callback interface; create receives the SwipeMenu it acts on.
 */
package com.melnofen.prefectcehuashanchu.ui;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
