package com.ixtatra.meimeng.swiperemove;

/**
 * Fills a {@link SwipeMenu} with its items.
 *
 */
public interface SwipeMenuCreator {

    /**
     * Called with the menu to fill; items go into that menu, nothing returned.
     */
    void create(SwipeMenu menu);

}
