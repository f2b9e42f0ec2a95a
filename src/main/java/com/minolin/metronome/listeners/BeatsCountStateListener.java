/*
 * Receives the new beats count after BeatsCountState changes its value.
 */
package com.minolin.metronome.listeners;

public interface BeatsCountStateListener {
	void onBeatsCountChanged(int value);
}
