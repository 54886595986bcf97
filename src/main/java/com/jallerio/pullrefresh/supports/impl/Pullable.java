/*
 * Exposes a scrollable view, reports whether it is at its start or end, and offers a way to scroll
 * it.
 */
package com.jallerio.pullrefresh.supports.impl;

import android.view.View;

public interface Pullable {

	/**
	 * 获得可滚动view对象
	 */
	public View getView();

	/**
	 * 判断是否滚动到了开始
	 * 
	 * @return 是否滚动到顶部
	 */
	public boolean canOverStart();

	/**
	 * 判断是否滚动到了底部
	 */
	public boolean canOverEnd();
	
	/**
	 * 让view滚动
	 */
	public void scrollAViewBy(int dest);
}
