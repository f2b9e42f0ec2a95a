/*
 * Handles the play/pause and quit intents, whose actions are prefixed with the application ID, and
 * forwards them to the current MainActivity held in Container.
 */
package com.minolin.metronome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NPMBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_PLAY_PAUSE = BuildConfig.APPLICATION_ID + ".PLAY_PAUSE";
    public static final String ACTION_QUIT = BuildConfig.APPLICATION_ID + ".QUIT";

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case ACTION_PLAY_PAUSE:
                Container.getMainActivity().playPause();
                // The notification is refreshed after the toggle so that it shows the new play
                // state.
                Container.NOTIFICATION_MANAGER.update();
                break;

            case ACTION_QUIT:
                // The notification is hidden before the activity handles back.
                Container.NOTIFICATION_MANAGER.hide();
                Container.getMainActivity().onBackPressed();
        }
    }
}
