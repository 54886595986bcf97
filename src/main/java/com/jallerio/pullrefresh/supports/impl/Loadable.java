/*
 * Contract for an object that reacts to overscroll and release, starts and stops a load, and
 * receives its PullRefreshLayout.
 */
package com.jallerio.pullrefresh.supports.impl;

import com.jallerio.pullrefresh.layout.PullRefreshLayout;

public interface Loadable {
	public boolean onStartrRelease(float overScrollerTop);

	public void startLoad();

	public void stopLoad();

	public void onScrollChange(final int top);

	public boolean onScroll(float overScrollerTop);

	public void setPullRefreshLayout(PullRefreshLayout iRefreshLayout);
}
