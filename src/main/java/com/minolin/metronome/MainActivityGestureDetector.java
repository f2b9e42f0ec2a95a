/*
 * Turns touches on a view into tempo and meter edits, or into a play/pause tap. Distances from the
 * touch-down point are converted into millimetre steps. A change in vertical steps adjusts BPM;
 * otherwise a change in horizontal steps adjusts the beat count with one finger, or the sub-beat
 * count with more. The first kind of change in a gesture stays locked in change until the finger
 * lifts. A touch that never crossed a step boundary counts as a tap.
 */
package com.minolin.metronome;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.minolin.metronome.activities.MainActivity;
import com.minolin.metronome.state.State;

public class MainActivityGestureDetector implements View.OnTouchListener {

    final MainActivity activity;
    private float touchStartY;
    private float touchStartX;
    private int prevStepsY;
    private int prevStepsX;
    private boolean wasMove;

    /**
     * Which value the current gesture edits; cleared on touch-down and touch-up.
     */
    private final Change change = new Change();


    public MainActivityGestureDetector(MainActivity activity) {
        this.activity = activity;
        this.touchStartY = 0;
        prevStepsY = 0;
        this.wasMove = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Pointer-down and pointer-up events carry extra bits from getAction(), so they match none
        // of these cases and are ignored.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = motionEvent.getY();
                touchStartX = motionEvent.getX();

                wasMove = false;

                change.clear();

                prevStepsY = 0;
                prevStepsX = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                int currentStepsX = getSteps(motionEvent.getX() - touchStartX, State.INSTANCE.getStepSizeMmX());
                int currentStepsY = getSteps(motionEvent.getY() - touchStartY, State.INSTANCE.getStepSizeMmY());

                // Y wins when both step counts change in one event; prevStepsX is still updated
                // below, so that X step is dropped.
                if (currentStepsY != prevStepsY) {
                    wasMove = true;
                    movementAboutYaxis(motionEvent, currentStepsY);
                }
                else if(currentStepsX != prevStepsX) {
                    wasMove = true;
                    movementAboutXaxis(motionEvent, currentStepsX);
                }

                prevStepsX = currentStepsX;
                prevStepsY = currentStepsY;

                break;

            case MotionEvent.ACTION_UP:
                // Only a touch with no step change in any move event toggles playback.
                if (!wasMove) {
                    onSingleTouch(motionEvent);
                }

                change.clear();
                break;
        }

        return true;
    }

    private int getSteps(float distance, int stepSizeMm) {
        // Pixels are converted to millimetres using the display metrics, truncated, then
        // integer-divided by the step size; at 10 px per mm with a 5 mm step, a drag of -120 px is
        // -12 mm, which is -2 steps.
        return (int) (distance / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, activity.getResources().getDisplayMetrics())) / stepSizeMm;
    }

    private void movementAboutXaxis(MotionEvent event, int currentSteps) {
        if (event.getPointerCount() == 1) {
            // One finger locks the gesture to BEATS and more fingers lock it to SUB_BEATS; if it
            // is already locked to BPM, horizontal moves change nothing.
            change.setIfNone(Changes.BEATS);
        }
        else {
            change.setIfNone(Changes.SUB_BEATS);
        }

        // Each event changes the count by at most 1, however many steps were crossed at once.
        int delta = (int) Math.signum(currentSteps - this.prevStepsX);


        if (change.is(Changes.BEATS)) {
            State.BEATS_COUNT.setCurrentValue(State.BEATS_COUNT.getCurrentValue() + delta);
        }
        else if (change.is(Changes.SUB_BEATS)) {
            State.SUB_BEATS_COUNT.setCurrentValue(State.SUB_BEATS_COUNT.getCurrentValue() + delta);
        }
    }

    private void movementAboutYaxis(MotionEvent event, int currentSteps) {
        change.setIfNone(Changes.BPM);

        if (change.is(Changes.BPM)) {
            int coef = 1;

            int pointerCount = event.getPointerCount();

            if (pointerCount > 1) {
                // Two fingers change BPM by 10 per step and three by 20.
                coef = (pointerCount - 1) * 10;
            }

            // A single finger moves by 2 when BPM must be even, so an even value stays even.
            if (coef == 1 && State.BPM.isEvenOnly()) {
                coef = 2;
            }

            // The sign is flipped so that dragging up, toward smaller y, raises BPM.
            int delta = (int) Math.signum(currentSteps - this.prevStepsY) * -1;

            State.BPM.setCurrentValue(State.BPM.getCurrentValue() + (coef * delta));
        }
    }

    public void onSingleTouch(MotionEvent event) {
        activity.playPause();
    }


    private enum Changes {
        NONE, BPM, BEATS, SUB_BEATS
    }

    /**
     * Only clear and setIfNone are synchronized; set and is are not.
     */
    private class Change {
        private Changes current = Changes.NONE;

        public synchronized void clear() {
            set(Changes.NONE);
        }

        public void set(Changes current) {
            this.current = current;
        }

        public synchronized void setIfNone(Changes other) {
            if (this.current == Changes.NONE) {
                set(other);
            }
        }

        public boolean is(Changes other) {
            return this.current == other;
        }
    }
}
