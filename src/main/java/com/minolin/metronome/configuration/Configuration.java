/*
 * Shared static limit objects for BPM, beats count and sub-beats count, read by the state classes.
 */
package com.minolin.metronome.configuration;

public class Configuration {
	public final static BpmConfiguration BPM = new BpmConfiguration();
	public final static BeatsCountConfiguration BEATS_COUNT = new BeatsCountConfiguration();
	public final static SubBeatsCountConfiguration SUB_BEATS_COUNT = new SubBeatsCountConfiguration();
}
