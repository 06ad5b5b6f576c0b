package com.dorvero.sexygifbouncer.base;

/**
 * Motion model for GIF frame movement.
 * 
 * Controls how a time position advances through 
 * the play modes (bounce, forward, reverse).
 */
public class BounceMotion {
	public double position = 0.0;
	public boolean reversing = false;
	
	/**
	 * Advance position by {@code delta} ms within bounds [0, totalDuration].
	 * 
	 * @param mode play mode (1 forward, 2 reverse, otherwise bounce)
	 * @param currentPos current position in ms
	 * @param delta time to advance in ms
	 * @param totalDuration total GIF duration in ms
	 * @param isReversing current direction (only relevant for bounce mode)
	 */
	public void step(int mode, double currentPos, double delta,
			int totalDuration, boolean isReversing) {
		position = currentPos;
		reversing = isReversing;
		
		switch (mode) {
			case 1:
				position += delta;
				break;
			case 2:
				position -= delta;
				if (totalDuration > 0) {
					while (position < 0)
						position += totalDuration;
				}
				break;
			default:
				if (!reversing)
					position += delta;
				else
					position -= delta;
				
				// Past either end, adds a random overshoot of up to a tenth of delta before
				// reflecting.
				if (position < 0 || position >= totalDuration) {
					position += Math.signum(position) * 0.1d * delta * Math.random();
				}
				
				if (position < 0) {
					position = Math.abs(position);
					reversing = false;
				} else if (position >= totalDuration) {
					// Reflects off the end, e.g. duration 1000 and 1030 give 970, then reverse.
					position = totalDuration * 2 - position;
					reversing = true;
				}
				break;
		}
		
		// Forward mode relies on this wrap. Exactly totalDuration wraps to 0, and a zero duration
		// pins to 0.
		if (totalDuration > 0)
			position = position % totalDuration;
		else
			position = 0;
	}
}
