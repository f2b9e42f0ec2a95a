/*
 * Receives the new sub-beats count after SubBeatsCountState changes its value.
 */
package com.minolin.metronome.listeners;

public interface SubBeatsCountStateListener {
	void onSubBeatsCountChanged(int value);
}
