/*
 * BPM limits: 1 to 300, initial value 120, with even-only values switched on.
 */
package com.minolin.metronome.configuration;

public class BpmConfiguration extends NumberConfiguration {

	private final boolean evenOnly;

    BpmConfiguration() {
		super(1, 300, 120);
		this.evenOnly = true;
	}

	public boolean isEvenOnly() {
		return evenOnly;
	}

}
