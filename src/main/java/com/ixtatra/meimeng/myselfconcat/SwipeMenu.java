package com.ixtatra.meimeng.myselfconcat;

/**
 * Menu type named by this package's SwipeMenuCreator; the implementation is the
 * prefectcehuashanchu one.
 */
public class SwipeMenu extends com.melnofen.prefectcehuashanchu.ui.SwipeMenu {
}
