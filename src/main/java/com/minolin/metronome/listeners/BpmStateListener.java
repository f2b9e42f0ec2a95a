/*
 * Receives the new BPM after BpmState changes its stored value.
 */
package com.minolin.metronome.listeners;

public interface BpmStateListener {
	void onBpmChanged(int value);
}
