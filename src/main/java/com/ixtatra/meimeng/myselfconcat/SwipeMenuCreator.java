/*
 * Callback that fills a SwipeMenu passed to create.
 */
package com.ixtatra.meimeng.myselfconcat;

public interface SwipeMenuCreator {
    
    public void create(SwipeMenu menu);

}
