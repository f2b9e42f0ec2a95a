/*
 * Checks the ongoing notification the app posts while its activity is stopped: its title, channel
 * and two actions, and what the start/stop and quit actions do. It also checks that the
 * notification goes away when the activity starts again or the back button is pressed. Finally, it
 * checks that the listener service is declared and prints each post and removal.
 */
package com.minolin.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.minolin.metronome.state.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class NotificationTest extends AppTest {

    @Test
    public void stoppedActivityPostsOneOngoingNotificationUntilItStartsAgain() throws Exception {
        launch();
        // Pausing and stopping the activity is what posts the notification.
        controller.pause().stop();

        assertEquals(1, notifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("BPM: 120 | Beats: 4 # -", title());
        assertEquals(2, notification.actions.length);
        assertEquals("NPM_NOTIFICATION_CHANNEL_2", notification.getChannelId());
        // The ongoing flag stops the user from swiping it away.
        assertNotEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);

        // Starting the activity again removes it.
        controller.start();
        assertEquals(0, notifications().size());
    }

    @Test
    public void startStopActionTogglesTheClickAndRepostsTheNotification() throws Exception {
        launch();
        controller.pause().stop();

        // Action 0 starts playing and reposts with a pause icon; sending it again stops playing
        // and shows the play icon.
        send(0);
        assertTrue(State.INSTANCE.isPlaying());
        Notification reposted = notifications().getAllNotifications().get(0);
        assertEquals(R.drawable.ic_pause, reposted.actions[0].getIcon().getResId());

        send(0);
        assertFalse(State.INSTANCE.isPlaying());
        assertEquals(R.drawable.ic_play, notifications().getAllNotifications().get(0).actions[0].getIcon().getResId());
    }

    @Test
    public void quitActionRemovesTheNotificationAndFinishesTheActivity() throws Exception {
        launch();
        activity.playPause();
        controller.pause().stop();

        // Action 1 stops playing, removes the notification and finishes the activity.
        send(1);

        assertEquals(0, notifications().size());
        assertTrue(activity.isFinishing());
        assertFalse(State.INSTANCE.isPlaying());
    }

    @Test
    public void backPressStopsTheClickAndLeavesNoNotification() throws Exception {
        launch();
        activity.playPause();

        activity.onBackPressed();
        // After back, destroying the activity leaves no notification and nothing playing.
        controller.pause().stop().destroy();

        assertFalse(State.INSTANCE.isPlaying());
        assertEquals(0, notifications().size());
    }

    @Test
    public void notificationUpdatesOnlyWhileShown() throws Exception {
        launch();

        activity.playPause();
        // While the activity is in the foreground, playing posts nothing.
        assertEquals(0, notifications().size());

        controller.pause().stop();
        State.BPM.setCurrentValue(200);
        // show() keeps the title posted at stop, 120 BPM; only update() picks up the new 200.
        Container.NOTIFICATION_MANAGER.show();
        assertEquals("BPM: 120 | Beats: 4 # -", title());

        Container.NOTIFICATION_MANAGER.update();
        assertEquals("BPM: 200 | Beats: 4 # -", title());
    }

    @Test
    public void notificationListenerIsDeclaredAndPrintsPostsAndRemovals() throws Exception {
        // Reads the service's permission from the manifest through the package manager.
        String permission = context().getPackageManager()
                .getServiceInfo(new ComponentName(context(), NotificationListener.class), 0).permission;
        assertEquals("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE", permission);

        launch();
        controller.pause().stop();
        StatusBarNotification posted = notifications().getActiveNotifications()[0];
        // The service is built in the test rather than bound by the system, and its callbacks are
        // called by hand.
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured only for the two callbacks, and System.out is restored in finally.
        System.setOut(new PrintStream(printed, true));
        try {
            listener.onNotificationPosted(posted);
            listener.onNotificationRemoved(posted);
        } finally {
            System.setOut(out);
        }
        // Line separators are normalised to "\n" so the check holds on any platform.
        assertEquals("af\nadf\n", printed.toString().replace(System.lineSeparator(), "\n"));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private String title() {
        return notifications().getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE);
    }

    private void send(int action) throws Exception {
        // Fires the action's PendingIntent, then idles the main looper so its handler has run
        // before the test asserts.
        notifications().getAllNotifications().get(0).actions[action].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
