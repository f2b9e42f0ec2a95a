/*
 * Turns AudioTrack marker callbacks into beats: each reached marker marks the observable as
 * changed and calls onBeat on every registered BeatListener. Periodic position updates are
 * ignored.
 */
package com.minolin.metronome;

import android.media.AudioTrack;

import com.minolin.metronome.listeners.BeatListener;
import com.minolin.metronome.utils.Observable;

public class PlayerPositionListener extends Observable<BeatListener> implements AudioTrack.OnPlaybackPositionUpdateListener {

    @Override
    public void onMarkerReached(AudioTrack track) {
        this.setChanged();
        notifyObservers();
    }

    @Override
    protected void notifyObservers(BeatListener[] observers) {
        for (BeatListener observer : observers) {
            observer.onBeat();
        }
    }

    @Override
    protected Class<BeatListener> getObserverClass() {
        return BeatListener.class;
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {

    }
}
