/*
 * Beats count limits: minimum 0, maximum 12, initial value 4.
 */
package com.minolin.metronome.configuration;

public class BeatsCountConfiguration extends NumberConfiguration {

    BeatsCountConfiguration() {
		super(0, 12, 4);
	}

}
