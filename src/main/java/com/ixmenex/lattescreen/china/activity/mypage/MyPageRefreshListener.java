/*
 * A single callback that a page can implement to be told to refresh itself.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

public interface MyPageRefreshListener {
	void refresh();
}
