/*
 * Builds and posts one ongoing media-style notification that shows the current BPM and beats and
 * offers play/pause and quit actions, while tracking whether it is shown. show() posts only from
 * HIDDEN, update() flips the state to HIDDEN and calls show() to rebuild with fresh values, and
 * hide() cancels and returns to HIDDEN. Each build reads State.INSTANCE for the icon and title,
 * releases and replaces the media session, and on Android O and later registers the channel. Every
 * call gets its Context from Container.getMainActivity().
 */
package com.minolin.metronome;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadata;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.minolin.metronome.activities.MainActivity;
import com.minolin.metronome.state.State;
import com.minolin.metronome.utils.StringFormaters;

public class NPMNotificationManager {

    /**
     * On Android O and later a notification posted to this id is only shown once the channel
     * exists, which createBuilder ensures on every build.
     */
    private static final String CHANNEL_ID = "NPM_NOTIFICATION_CHANNEL_2";
    /**
     * One fixed id, so each notify replaces the same notification in place rather than stacking
     * new ones.
     */
    private static final int NOTIFICATION_ID = 1;
    private NotificationManager notificationManager;
    private NotificationState notificationState;
    /**
     * Kept in a field only so the next build can release it before creating a new one.
     */
    private MediaSessionCompat mediaSessionCompat;
    public NPMNotificationManager() {
         this.notificationState = NotificationState.HIDDEN;
    }

    public void show() {
        synchronized (notificationState) {
            // Repeated show() calls while SHOWN do nothing, so they cannot rebuild or re-alert.
            if (notificationState == NotificationState.HIDDEN) {
                NotificationCompat.Builder notification = createBuilder();
                NotificationManagerCompat.from(getContext()).notify(NOTIFICATION_ID, notification.build());
                notificationState = NotificationState.SHOWN;
            }
        }
    }

    public void update() {
        synchronized (notificationState) {
            if (notificationState == NotificationState.SHOWN) {
                // Setting HIDDEN first is what lets show() pass its check; the rebuilt
                // notification reuses NOTIFICATION_ID and so replaces the old one with current
                // values.
                notificationState = NotificationState.HIDDEN;
                show();
            }
        }
    }

    public void hide() {
        synchronized (notificationState) {
            if (notificationState == NotificationState.SHOWN) {
                // cancelAll removes every notification this app has posted, not only
                // NOTIFICATION_ID.
                NotificationManagerCompat.from(getContext()).cancelAll();
                notificationState = NotificationState.HIDDEN;
            }
        }
    }

    private NotificationCompat.Builder createBuilder() {
        Context context = getContext();
        // The icon reflects play state at build time, pause while playing and play otherwise, so
        // it only follows a state change after update() rebuilds.
        int playPauseIconId = State.INSTANCE.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play;

        // Each rebuild replaces the session, so the previous one is released.
        if (mediaSessionCompat != null) {
            mediaSessionCompat.release();
        }
        mediaSessionCompat = new MediaSessionCompat(context, "tag");
        disableProgressBar(mediaSessionCompat);
        // The compact view shows actions 0 and 1, which are the two addAction calls below in
        // order: play/pause first, then quit; setOngoing keeps the user from swiping it away and
        // setOnlyAlertOnce keeps updates silent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_notification_large))
                .setContentTitle(buildContentTitle())
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1)
                        .setMediaSession(mediaSessionCompat.getSessionToken()))
                .setShowWhen(false)
                .setSound(null)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(createContentIntent())
                .addAction(playPauseIconId, "Start/Stop", createPlayPauseIntent())
                .addAction(R.drawable.ic_close, "QUIT", createQuitIntent());

        // Channels exist only from API 26; the channel's null sound is set because on those
        // versions the channel's settings, not the builder's setSound, decide the sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.setSound(null, null);
            notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        return builder;
    }

    /**
     * MediaMetadata is API 21, so below Lollipop the session keeps no metadata; otherwise its
     * duration is set to -1.
     */
    private void disableProgressBar(MediaSessionCompat mediaSessionCompat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
            metadataBuilder.putLong(MediaMetadata.METADATA_KEY_DURATION, -1L);
            mediaSessionCompat.setMetadata(MediaMetadataCompat.fromMediaMetadata(metadataBuilder.build()));
        }
    }

    /**
     * Yields "<bpm label>: <BPM value> | <beats label>: <StringFormaters.beats()>", with both
     * labels read from string resources.
     */
    private String buildContentTitle() {
        return getContext().getString(R.string.bpm) +
                ": " +
                State.BPM.getCurrentValue()
                + " | " +
                getContext().getString(R.string.beats) +
                ": " +
                StringFormaters.beats();
    }

    private PendingIntent createContentIntent(){

        Intent notificationIntent = new Intent(getContext(),MainActivity.class);
        // Tapping the notification clears the existing task and starts MainActivity as a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_UPDATE_CURRENT keeps a single pending intent and refreshes it on each rebuild.
        return PendingIntent.getActivity(getContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createPlayPauseIntent() {
        Intent intent = new Intent(getContext(), NPMBroadcastReceiver.class);
        intent.setAction(NPMBroadcastReceiver.ACTION_PLAY_PAUSE);
        // Both broadcast intents use request code 0 but differ in action, so the system keeps them
        // as two distinct PendingIntents.
        return PendingIntent.getBroadcast(getContext(), 0, intent, 0);

    }

    private PendingIntent createQuitIntent() {
        Intent intent = new Intent(getContext(), NPMBroadcastReceiver.class);
        intent.setAction(NPMBroadcastReceiver.ACTION_QUIT);
        return PendingIntent.getBroadcast(getContext(), 0, intent, 0);
    }

    private Context getContext() {
        return Container.getMainActivity();
    }

    public enum NotificationState {
        SHOWN,
        HIDDEN
    }
}
