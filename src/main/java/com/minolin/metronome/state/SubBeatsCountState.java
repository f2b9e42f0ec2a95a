/*
 * Holds the sub-beats count as an observable. Writes are clamped into the 1 to 16 range from
 * Configuration.SUB_BEATS_COUNT, and observers are told only when the stored value differs. Each
 * SubBeatsCountStateListener receives the current value, and MainActivity responds by redrawing
 * its beats text.
 */
package com.minolin.metronome.state;

import com.minolin.metronome.configuration.Configuration;
import com.minolin.metronome.configuration.SubBeatsCountConfiguration;
import com.minolin.metronome.listeners.SubBeatsCountStateListener;
import com.minolin.metronome.utils.Observable;

public class SubBeatsCountState extends Observable<SubBeatsCountStateListener> {
    private final SubBeatsCountConfiguration configuration = Configuration.SUB_BEATS_COUNT;

    private int currentValue = configuration.getInitValue();
	private boolean isChanging = false;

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
		// Clamping example: 0 becomes 1 and 20 becomes 16. Setting 16 twice notifies only the
		// first time.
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
	protected void notifyObservers(SubBeatsCountStateListener[] listeners) {
		for (SubBeatsCountStateListener listener : listeners)
			listener.onSubBeatsCountChanged(getCurrentValue());
	}

    @Override
	protected Class<SubBeatsCountStateListener> getObserverClass() {
		return SubBeatsCountStateListener.class;
	}
}
