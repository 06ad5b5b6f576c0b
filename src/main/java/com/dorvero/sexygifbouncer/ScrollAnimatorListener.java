/*
 * Applies an animated float as horizontal shifts. Each update moves by the change since the last
 * applied total, then posts a 100 ms delayed task.
 */
package com.dorvero.sexygifbouncer;

import android.animation.ValueAnimator;

class ScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
	final GifBouncerActivity activity;

	float lastValue;

	ScrollAnimatorListener(final GifBouncerActivity activity_)
	{
		activity = activity_;
		lastValue = 0;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		if (animation != null)
		{
			Float value = (Float) animation.getAnimatedValue();

			float actualValue = (value - lastValue);
			if (activity.gifHelper != null)
			{
				if (activity.gifHelper.isAtLeftEdge() || activity.gifHelper.isAtRightEdge())
				{
					// At a horizontal edge, only a tenth is applied: 15 becomes
					// 1.5.
					actualValue *= 0.1f;
				}
			}
			// Only the applied amount is added. Going from 0 to 15 at an edge makes lastValue 1.5,
			// so the next step includes the 13.5 left over.
			lastValue += actualValue;

			activity.shiftBy(actualValue, 0);

			activity.postDelayedTask(100);
		}
	}
}
