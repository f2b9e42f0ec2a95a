/*
 * Holds the beats count as an observable. Writes are clamped into the 0 to 12 range from
 * Configuration.BEATS_COUNT, and listeners are told only when the stored value actually changes.
 * Each registered BeatsCountStateListener receives the current value, and getObserverClass names
 * that listener type for the Observable base.
 */
package com.minolin.metronome.state;

import com.minolin.metronome.configuration.BeatsCountConfiguration;
import com.minolin.metronome.configuration.Configuration;
import com.minolin.metronome.listeners.BeatsCountStateListener;
import com.minolin.metronome.utils.Observable;

public class BeatsCountState extends Observable<BeatsCountStateListener> {
    private final BeatsCountConfiguration configuration = Configuration.BEATS_COUNT;

	private int currentValue = configuration.getInitValue();

	private int getMax() {
		return configuration.getMax();
	}

	private int getMin() {
		return configuration.getMin();
	}

	public int getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(int currentValue) {
		int max = getMax();
		int min = getMin();
		// Out-of-range input is clamped: 15 becomes 12 and -1 becomes 0. If the clamped value
		// equals the stored one, no listener hears anything.
		if (currentValue > max)
			currentValue = max;
		else if (currentValue < min)
			currentValue = min;
		boolean changed = (this.currentValue != currentValue);
		if (changed) {
			this.currentValue = currentValue;
			setChanged();
			notifyObservers();
		}
	}

    @Override
	protected void notifyObservers(BeatsCountStateListener[] listeners) {
		for (BeatsCountStateListener listener : listeners)
			listener.onBeatsCountChanged(getCurrentValue());
	}

    @Override
	protected Class<BeatsCountStateListener> getObserverClass() {
		return BeatsCountStateListener.class;
	}
}
