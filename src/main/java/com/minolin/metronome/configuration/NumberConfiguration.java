/*
 * Immutable minimum, maximum and initial value; subclasses fix the numbers through package-private
 * constructors, so only this package creates instances.
 */
package com.minolin.metronome.configuration;

class NumberConfiguration {
	private final int min;
	private final int max;
	private final int initValue;

	protected NumberConfiguration(int min, int max, int initValue) {
		this.min = min;
		this.max = max;
		this.initValue = initValue;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public int getInitValue() {
		return initValue;
	}

}
