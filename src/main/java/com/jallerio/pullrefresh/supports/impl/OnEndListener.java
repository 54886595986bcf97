/*
 * Single-method callback, onEnd, that signals something has finished.
 */
package com.jallerio.pullrefresh.supports.impl;

public interface OnEndListener {
	public void onEnd();
}
