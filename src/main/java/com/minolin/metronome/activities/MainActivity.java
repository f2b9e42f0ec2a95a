/*
 * Runs the metronome's single screen. onCreate binds the text and pulse views and shows the
 * current BPM and beats text. It then registers a ChangeHandler plus this activity on the three
 * State observables, and this activity on the player's position listener. State changes arrive
 * through the listener callbacks, and each beat arrives through onBeat, which updates the count
 * and fades one pulse view picked from pulseMap. playPause flips the shared playing flag and
 * drives the player, and the lifecycle methods hide the notification while the screen is visible
 * and show it after onStop.
 */
package com.minolin.metronome.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.minolin.metronome.ChangeHandler;
import com.minolin.metronome.Container;
import com.minolin.metronome.MainActivityGestureDetector;
import com.minolin.metronome.R;
import com.minolin.metronome.listeners.BeatListener;
import com.minolin.metronome.listeners.BeatsCountStateListener;
import com.minolin.metronome.listeners.BpmStateListener;
import com.minolin.metronome.listeners.SubBeatsCountStateListener;
import com.minolin.metronome.state.State;
import com.minolin.metronome.utils.StringFormaters;

public class MainActivity extends Activity implements
		BpmStateListener, BeatListener, BeatsCountStateListener,
        SubBeatsCountStateListener {

	/**
	 * Application context set in onCreate and returned by getAppContext; it is null until the
	 * first onCreate runs.
	 */
	private static Context context;
	TextView bpmTextView;
    TextView bpmLabelTextView;
    TextView beatsTextView;
    TextView beatsLabelTextView;
    private CountTextView countTextView;
    View circleTopView;
    private View pulseLeft;
    private View pulseRight;
    /**
     * Indexed first by beats count, then by beat position minus one; pulseRight entries mark the
     * accented beats.
     */
    private View[][] pulseMap;
	private Dialog infoDialog;
    /**
     * Orientation saved before showInfoImage forces portrait, and restored by onInfoImageClick.
     */
    private int requestedOrientation;
    SharedPreferences preferences;
    public static final String FIRST_RUN_KEY = "firstrun";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setting screen always on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
    	MainActivity.context = getApplicationContext();
    	Container.setMainActivity(this);

        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.cue);
        
    	preferences = getPreferences(Context.MODE_PRIVATE);
    	requestedOrientation = getRequestedOrientation();

        //init views
        findViewById(R.id.mainActivityLayout).setOnTouchListener(new MainActivityGestureDetector(this));

        bpmTextView = findViewById(R.id.bpmTextView);
        bpmLabelTextView = findViewById(R.id.bpmLabelTextView);
        beatsTextView = findViewById(R.id.beatsTextView);
        beatsLabelTextView = findViewById(R.id.beatsLabelTextView);

        countTextView = new CountTextView(findViewById(R.id.countTextView));

        circleTopView = findViewById(R.id.circleTop);

        pulseLeft = findViewById(R.id.pulseLeft);
        pulseRight = findViewById(R.id.pulseRight);
        // Pulses stay invisible until onBeat raises their alpha and animates it back to zero.
        pulseLeft.setAlpha(0);
        pulseRight.setAlpha(0);

        // Initial values are written directly because the listeners fire only when a value
        // changes.
        bpmTextView.setText(String.valueOf(State.BPM.getCurrentValue()));
        beatsTextView.setText(getBeatsText());

		ChangeHandler changeListener = new ChangeHandler();
		State.BPM.addObserver(changeListener);
		State.BEATS_COUNT.addObserver(changeListener);
        State.SUB_BEATS_COUNT.addObserver(changeListener);

		State.BPM.addObserver(this);
		State.BEATS_COUNT.addObserver(this);
        State.SUB_BEATS_COUNT.addObserver(this);

        // Beat notifications come from the player's position listener, not from State.
        Container.PLAYER.getPositionListener().addObserver(this);
        
        // showing splash screen if is first run
        if (preferences.getBoolean(FIRST_RUN_KEY, true)) {
        	// The flag is committed before the dialog is shown, so the info image appears on the
        	// first launch only.
        	preferences.edit().putBoolean(FIRST_RUN_KEY, false).commit();
        	showInfoImage();
        }

        // Row n holds n beats, except row 0, which holds one. For example, row 6 accents beats 1
        // and 4 (3+3), and row 12 accents beats 1, 4, 7 and 10.
        View[] s00 = new View[] {pulseRight};
        View[] s01 = new View[] {pulseRight};
        View[] s02 = new View[] {pulseRight, pulseLeft};
        View[] s03 = new View[] {pulseRight, pulseLeft, pulseLeft};
        View[] s04 = new View[] {pulseRight, pulseLeft, pulseLeft, pulseLeft};
        View[] s05 = new View[] {pulseRight, pulseLeft, pulseLeft, pulseRight, pulseLeft};
        View[] s06 = new View[] {pulseRight, pulseLeft, pulseLeft, pulseRight, pulseLeft, pulseLeft};
        View[] s07 = new View[] {pulseRight, pulseLeft, pulseLeft, pulseLeft, pulseRight, pulseLeft, pulseLeft};
        View[] s08 = new View[] {pulseRight, pulseLeft, pulseLeft, pulseLeft, pulseRight, pulseLeft, pulseLeft, pulseLeft};
        View[] s09 = new View[] {pulseRight, pulseLeft, pulseLeft, pulseRight, pulseLeft, pulseLeft, pulseRight, pulseLeft, pulseLeft};
        View[] s10 = new View[] {pulseRight, pulseLeft, pulseLeft, pulseLeft, pulseRight, pulseLeft, pulseLeft, pulseLeft, pulseRight, pulseLeft};
        View[] s11 = new View[] {pulseRight, pulseLeft, pulseLeft, pulseLeft, pulseRight, pulseLeft, pulseLeft, pulseLeft, pulseRight, pulseLeft, pulseLeft};
        View[] s12 = new View[] {pulseRight, pulseLeft, pulseLeft, pulseRight, pulseLeft, pulseLeft, pulseRight, pulseLeft, pulseLeft, pulseRight, pulseLeft, pulseLeft};

        // Thirteen rows cover every beats count from 0 to 12 that BEATS_COUNT allows.
        pulseMap = new View[][] {s00, s01, s02, s03, s04, s05, s06, s07, s08, s09, s10, s11, s12};
	}
    
    private String getBeatsText() {

        return StringFormaters.beats();
	}

    /**
     * Undoes showInfoImage: it reshows the hidden texts, dismisses the dialog and restores the
     * saved orientation. infoDialog is only set by showInfoImage, so that method must have run
     * first.
     */
    public void onInfoImageClick(View view) {
		bpmTextView.setVisibility(View.VISIBLE);
        beatsTextView.setVisibility(View.VISIBLE);
        bpmLabelTextView.setVisibility(View.VISIBLE);
        beatsLabelTextView.setVisibility(View.VISIBLE);
		infoDialog.dismiss();
		setRequestedOrientation(requestedOrientation);
	}

	/**
	 * Locks portrait, hides the four text views and shows the info_image layout in a transparent
	 * dialog.
	 */
	public void showInfoImage() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		bpmTextView.setVisibility(View.INVISIBLE);
        beatsTextView.setVisibility(View.INVISIBLE);
        bpmLabelTextView.setVisibility(View.INVISIBLE);
        beatsLabelTextView.setVisibility(View.INVISIBLE);

		infoDialog = new Dialog(this);
		infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The dialog stays non-focusable while it is shown and the immersive flags are applied, so
		// showing it does not bring back the system bars. The flag is cleared afterwards so the
		// dialog can take input.
		infoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		View contentView = getLayoutInflater().inflate(R.layout.info_image, null);
		infoDialog.setContentView(contentView);
		infoDialog.show();
		
		infoDialog.getWindow().getDecorView().setSystemUiVisibility(
			    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
		
		infoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

    @Override
    public void onBpmChanged(int value) {
        bpmTextView.setText(String.valueOf(value));
    }

    /**
     * Reads the 1-based beat position from the player, shows it and fades the matching pulse over
     * one beat.
     */
    @Override
    public void onBeat() {
        int beatCount = Container.PLAYER.getBeatCount();

        countTextView.setText(beatCount);

        int bpm = State.BPM.getCurrentValue();
        int beats = State.BEATS_COUNT.getCurrentValue();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // One beat in milliseconds: at 120 BPM, 60 / 120 * 1000 = 500 ms.
        int outerDuration = (int) ((60f / bpm) * 1000);

        View currentPulse = pulseMap[beats][beatCount - 1];
        // The first beat starts brighter (0.8) than the others (0.3).
        currentPulse.setAlpha(beatCount == 1 ? 0.8f : 0.3f);
        currentPulse.animate().alpha(0).setInterpolator(new OvershootInterpolator()).setDuration(outerDuration).start();
    }

    /**
     * Toggles on the shared playing flag, then updates the notification in both cases.
     */
    public void playPause() {
		if (State.INSTANCE.isPlaying())
			pause();
		else
			play();

		Container.NOTIFICATION_MANAGER.update();
	}

	private void play() {
		State.INSTANCE.setIsPlaying(true);
		// The count shows 1 at once; with a beats count of 0, no count is shown at all.
		if (State.BEATS_COUNT.getCurrentValue() != 0)
			countTextView.setText(1);
		else
			countTextView.setEmptyText();
		Container.PLAYER.play();
	}

	private void pause() {
		State.INSTANCE.setIsPlaying(false);
		countTextView.setEmptyText();
		Container.PLAYER.pause();
	}

	public static Context getAppContext() {
		return MainActivity.context;
	}

	@Override
	public void onBeatsCountChanged(int value) {
        beatsTextView.setText(getBeatsText());
	}
	@Override
	public void onSubBeatsCountChanged(int value) {
        beatsTextView.setText(getBeatsText());
	}

	/**
	 * Super runs first, then playback is paused and the notification hidden, even if nothing was
	 * playing.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		pause();
		Container.NOTIFICATION_MANAGER.hide();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Container.NOTIFICATION_MANAGER.hide();
	}

	/**
	 * The notification is shown only while the activity is stopped; onStart and onDestroy hide it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Container.NOTIFICATION_MANAGER.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Container.NOTIFICATION_MANAGER.hide();
	}

	/**
	 * Wraps the count view so every write checks the beats count; with a count of 0 it clears the
	 * text.
	 */
	private class CountTextView {
		private final TextView delegate;

		public CountTextView(TextView delegate) {
			this.delegate = delegate;
		}

        public void setText(int count) {
            if (State.BEATS_COUNT.getCurrentValue() == 0)
                setEmptyText();
            else {
                delegate.setText(String.valueOf(count));
                // Count 1 is drawn in the label color, every other count in white.
                int color = 1 == count ? R.color.appLabel : R.color.white;
                delegate.setTextColor(getResources().getColor(color));
            }
        }

        public void setEmptyText() {
			delegate.setText("");
		}
	}
}
