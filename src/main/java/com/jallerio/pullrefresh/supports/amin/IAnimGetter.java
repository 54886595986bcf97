/*
 * Builds an Animator that moves between two x positions, with an interpolator, a listener and
 * optional values.
 */
package com.jallerio.pullrefresh.supports.amin;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

public interface IAnimGetter {
	public Animator createMoveToAnim(final int fromX, final int toX,
			final Interpolator interpolator, final AnimListener listener,
			float... animwhenValues);
}
