/*
 * Contract for an object that reacts to overscroll and release, starts and stops a refresh, and
 * receives its PullRefreshLayout.
 */
package com.jallerio.pullrefresh.supports.impl;

import com.jallerio.pullrefresh.layout.PullRefreshLayout;

public interface Refreshable {
	public boolean onStartrRelease(float overScrollerTop);

	public void startRefresh();

	public void stopRefresh();

	public void onScrollChange(final int top);

	public boolean onScroll(float overScrollerTop);

	public void setPullRefreshLayout(PullRefreshLayout iRefreshLayout);
}
