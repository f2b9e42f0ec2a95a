/*
 * Drives MainActivity with synthetic touches on its root layout and checks the settings state and
 * the views. touch() turns a finger count and whole steps into one MotionEvent, with distances in
 * millimetres scaled by the state's step sizes, and tap() and drag() build gestures from it. The
 * last two tests use reflection to reach into the player, firing its beat listener and swapping
 * its audio track.
 */
package com.minolin.metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minolin.metronome.state.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainActivityTest extends AppTest {

    /**
     * Pixel origin of every synthetic gesture.
     */
    private static final float X0 = 200;
    private static final float Y0 = 300;

    @Test
    public void helpDialogShowsOnFirstLaunchOnlyAndClosesOnClick() throws Exception {
        launch();
        Dialog help = ShadowDialog.getLatestDialog();

        assertTrue(help.isShowing());
        // While help shows, these labels stay invisible and the screen is locked to portrait.
        assertEquals(View.INVISIBLE, view(R.id.bpmLabelTextView).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.beatsTextView).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0).performClick();

        assertFalse(help.isShowing());
        for (int id : new int[] {R.id.bpmTextView, R.id.bpmLabelTextView, R.id.beatsTextView, R.id.beatsLabelTextView}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
        // Closing help unlocks the orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        launch();
        // A second launch opens no new dialog, so the latest one is still the closed dialog.
        assertSame(help, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, view(R.id.bpmLabelTextView).getVisibility());
    }

    @Test
    public void tapStartsAndStopsTheClick() throws Exception {
        launch();

        tap();
        assertTrue(State.INSTANCE.isPlaying());
        // Starting shows beat 1 at once; stopping clears the count.
        assertEquals("1", text(R.id.countTextView));

        tap();
        assertFalse(State.INSTANCE.isPlaying());
        assertEquals("", text(R.id.countTextView));
    }

    @Test
    public void verticalDragStepsTempoByFingerCount() throws Exception {
        launch();

        // Up is negative y. One finger moves 2 BPM (120 to 122), two fingers move 10 (122 to 132),
        // and three fingers move 20 down (132 to 112).
        drag(1, 0, -1);
        assertEquals("122", text(R.id.bpmTextView));
        drag(2, 0, -1);
        assertEquals(132, State.BPM.getCurrentValue());
        drag(3, 0, 1);
        assertEquals("112", text(R.id.bpmTextView));
    }

    @Test
    public void horizontalOneFingerDragChangesBeats() throws Exception {
        launch();

        drag(1, 1, 0);
        assertEquals("5 # -", text(R.id.beatsTextView));

        // From 1 beat, one step left gives 0 beats, shown as "-".
        State.BEATS_COUNT.setCurrentValue(1);
        drag(1, -1, 0);
        assertEquals("- # -", text(R.id.beatsTextView));
    }

    @Test
    public void horizontalTwoFingerDragChangesSubBeats() throws Exception {
        launch();

        drag(2, 1, 0);

        // Two fingers moving right raise sub beats from 1 to 2, shown after the "#".
        assertEquals(2, State.SUB_BEATS_COUNT.getCurrentValue());
        assertEquals("4 # 2", text(R.id.beatsTextView));
    }

    @Test
    public void gestureTakesOneStepPerEventOnItsFirstKindWithVerticalFirst() throws Exception {
        launch();

        touch(MotionEvent.ACTION_DOWN, 1, 0, 0);
        // A move of three steps up and one right counts as a single vertical step: BPM rises by 2
        // and beats stay put.
        touch(MotionEvent.ACTION_MOVE, 1, 1, -3);
        assertEquals(122, State.BPM.getCurrentValue());
        assertEquals(4, State.BEATS_COUNT.getCurrentValue());

        // The gesture stays vertical, so a later horizontal move leaves beats alone, and lifting
        // after a drag doesn't toggle playing.
        touch(MotionEvent.ACTION_MOVE, 1, 3, -3);
        touch(MotionEvent.ACTION_UP, 1, 3, -3);
        assertEquals(4, State.BEATS_COUNT.getCurrentValue());
        assertFalse("a drag is no tap", State.INSTANCE.isPlaying());
    }

    @Test
    public void beatShowsThePlayersBeatAndFlashesItsPulse() throws Exception {
        launch();
        // beatCount is private, so it is set by reflection and the marker callback is called by
        // hand.
        Field beatCount = Player.class.getDeclaredField("beatCount");
        beatCount.setAccessible(true);
        TextView counter = (TextView) view(R.id.countTextView);

        beatCount.setInt(Container.PLAYER, 1);
        Container.PLAYER.getPositionListener().onMarkerReached(null);
        assertEquals("1", counter.getText().toString());
        // Beat 1 is drawn in the label colour with the right pulse at 0.8 alpha; beat 3 is drawn
        // in white with the left pulse at 0.3.
        assertEquals(activity.getColor(R.color.appLabel), counter.getCurrentTextColor());
        assertEquals(0.8f, view(R.id.pulseRight).getAlpha(), 0.001);

        beatCount.setInt(Container.PLAYER, 3);
        Container.PLAYER.getPositionListener().onMarkerReached(null);
        assertEquals("3", counter.getText().toString());
        assertEquals(activity.getColor(R.color.white), counter.getCurrentTextColor());
        assertEquals(0.3f, view(R.id.pulseLeft).getAlpha(), 0.001);
    }

    @Test
    public void playerSetsTheBeatMarkerOnEachMainBeatItWrites() throws Exception {
        launch();
        // The test thread polls this list while the player adds markers, so it must be a
        // thread-safe list.
        final List<Integer> markers = new CopyOnWriteArrayList<>();
        Field track = Player.class.getDeclaredField("audioTrack");
        track.setAccessible(true);
        // Kept so the finally block can put the device track back.
        Object deviceTrack = track.get(Container.PLAYER);
        // Replaces the player's track with one that records each marker position before passing it
        // on.
        track.set(Container.PLAYER, new NPAudioTrack(new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 8000, AudioTrack.MODE_STREAM), 8000) {
            @Override
            public int setNotificationMarkerPosition(int markerPositionFrames) {
                markers.add(markerPositionFrames);
                return super.setNotificationMarkerPosition(markerPositionFrames);
            }
        });
        try {
            activity.playPause();
            // Waits up to about 5 seconds, 1 ms at a time, for three markers.
            for (int i = 0; markers.size() < 3 && i < 5000; i++) {
                Thread.sleep(1);
            }
        } finally {
            // Stops playing and restores the track even if waiting throws.
            activity.playPause();
            track.set(Container.PLAYER, deviceTrack);
        }
        // 4 beats at 120 BPM: 22050 frames a beat.
        assertEquals(Arrays.asList(1, 22051, 44101), markers.subList(0, 3));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap() {
        touch(MotionEvent.ACTION_DOWN, 1, 0, 0);
        touch(MotionEvent.ACTION_UP, 1, 0, 0);
    }

    /** One gesture that moves the given fingers by whole steps in one event. */
    private void drag(int fingers, int stepsX, int stepsY) {
        touch(MotionEvent.ACTION_DOWN, 1, 0, 0);
        touch(MotionEvent.ACTION_MOVE, fingers, stepsX, stepsY);
        // Lifting uses one finger at the end point, so only the move carries the finger count.
        touch(MotionEvent.ACTION_UP, 1, stepsX, stepsY);
    }

    private void touch(int action, int fingers, int stepsX, int stepsY) {
        // Pixels per millimetre on the test display.
        float mm = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, activity.getResources().getDisplayMetrics());
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Fingers sit 40 px apart. Each is offset by steps × step size plus half a millimetre,
            // so the distance falls inside a step rather than on its edge. signum keeps the
            // direction, and zero steps give no offset.
            coords[i].x = X0 + i * 40 + Math.signum(stepsX) * (Math.abs(stepsX) * State.INSTANCE.getStepSizeMmX() + 0.5f) * mm;
            coords[i].y = Y0 + Math.signum(stepsY) * (Math.abs(stepsY) * State.INSTANCE.getStepSizeMmY() + 0.5f) * mm;
        }
        // Event and down times are 0, pressure and size are 1, and the source is a touchscreen.
        MotionEvent event = MotionEvent.obtain(0, 0, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        view(R.id.mainActivityLayout).dispatchTouchEvent(event);
        // The event is recycled once dispatched, since obtain() takes it from a pool.
        event.recycle();
    }
}
