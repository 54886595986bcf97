/*
 * Interface with three operations for an implementing screen: return its SwipeBackLayout, switch
 * swiping on or off, and call scrollToFinishActivity.
 */
package com.jallerio.swipeback;

public interface SwipeBackActivityBase {
	public SwipeBackLayout getSwipeBackLayout();
	public void setSwipeBackEnable(boolean enable);
	public void scrollToFinishActivity();
}
