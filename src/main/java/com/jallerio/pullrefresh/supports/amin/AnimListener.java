/*
 * Callbacks for an animation's value updates, its end and its cancellation.
 */
package com.jallerio.pullrefresh.supports.amin;

public interface AnimListener {
	public void onUpdate(float currentValue);

	public void onAnimEnd();

	public void onAnimCencel();

}
