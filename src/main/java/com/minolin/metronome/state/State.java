/*
 * The enum singleton INSTANCE carries the playing flag and the player and output settings. The
 * static fields hold the three observable states that MainActivity reads and subscribes to.
 * Defaults are: not playing, sample rate 44100, and step sizes 7 and 4. The setters store values
 * without any checks.
 */
package com.minolin.metronome.state;

public enum State {

    INSTANCE;

	// Observables
	public final static BpmState BPM = new BpmState();
    public final static BeatsCountState BEATS_COUNT = new BeatsCountState();
    public final static SubBeatsCountState SUB_BEATS_COUNT = new SubBeatsCountState();

	// INTERNAL STATE (default values)
	private boolean isPlaying = false;

	// PLAYER SETTINGS
	private int sampleRate = 44100;

	// OUTPUT SETTINGS
	private int stepSizeMmX = 7;
	private int stepSizeMmY = 4;

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setIsPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}


	public int getStepSizeMmY() {
		return stepSizeMmY;
	}

	public void setStepSizeMmY(int stepSizeMmY) {
		this.stepSizeMmY = stepSizeMmY;
	}

	public int getStepSizeMmX() {
		return stepSizeMmX;
	}

	public void setStepSizeMmX(int stepSizeMmX) {
		this.stepSizeMmX = stepSizeMmX;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

}
