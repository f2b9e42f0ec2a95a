/*
 * Beat callback; MainActivity implements it to update the count and pulse.
 */
package com.minolin.metronome.listeners;

public interface BeatListener {
	void onBeat();
}
