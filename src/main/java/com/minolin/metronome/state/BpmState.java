/*
 * Holds the BPM as an observable. Writes are clamped into the configured range, and
 * BpmStateListener observers are notified only on a real change. With evenOnly on, the bounds are
 * rounded inward to even numbers, so 1 to 300 becomes 2 to 300.
 */
package com.minolin.metronome.state;

import com.minolin.metronome.configuration.Configuration;
import com.minolin.metronome.listeners.BpmStateListener;
import com.minolin.metronome.utils.Observable;

public class BpmState extends Observable<BpmStateListener> {
	private int currentValue = Configuration.BPM.getInitValue();
	private boolean evenOnly = Configuration.BPM.isEvenOnly();
    private boolean isChanging = false;

	private int getMax() {
		int bpmMax = Configuration.BPM.getMax();
        // 300 - 300 % 2 = 300; an odd maximum such as 301 would drop to 300.
        return evenOnly ? bpmMax - bpmMax % 2 : bpmMax;
	}

	private int getMin() {
		int bpmMin = Configuration.BPM.getMin();
        // 1 + 1 % 2 = 2, so the lowest reachable BPM is 2.
        return evenOnly ? bpmMin + bpmMin % 2 : bpmMin;
	}

	public int getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(int currentValue) {
		int max = getMax();
		int min = getMin();
		// Only the bounds are adjusted for evenOnly; an odd value inside them is stored as given.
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

	public void setEvenOnly(boolean evenOnly) {
		this.evenOnly = evenOnly;
		// Rounds the current value up to even before clamping, whatever the new flag is: 121
		// becomes 122, while an even value stays unchanged and notifies nobody.
		setCurrentValue(currentValue + (currentValue % 2));
	}

	public boolean isEvenOnly() {
		return evenOnly;
	}

    @Override
	protected void notifyObservers(BpmStateListener[] listeners) {
		for (BpmStateListener listener : listeners)
			listener.onBpmChanged(getCurrentValue());
	}

    @Override
	protected Class<BpmStateListener> getObserverClass() {
		return BpmStateListener.class;
	}
}
