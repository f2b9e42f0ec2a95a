/*
 * Sub-beats count limits: minimum 1, maximum 16, initial value 1.
 */
package com.minolin.metronome.configuration;

public class SubBeatsCountConfiguration extends NumberConfiguration {

    SubBeatsCountConfiguration() {
		super(1, 16, 1);
	}

}
