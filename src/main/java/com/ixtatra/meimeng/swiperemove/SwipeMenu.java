package com.ixtatra.meimeng.swiperemove;

/**
 * Menu type named by this package's SwipeMenuCreator; the implementation is the
 * prefectcehuashanchu one.
 */
public class SwipeMenu extends com.melnofen.prefectcehuashanchu.ui.SwipeMenu {
}
