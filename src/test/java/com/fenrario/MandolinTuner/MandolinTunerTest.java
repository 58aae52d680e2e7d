/*
 * Robolectric tests drive the launcher activity Main and the MandolinTuner activity it starts,
 * checking vibration, started intents, the interstitial ad and MediaPlayer states. Each test gets
 * Main through the package's launch intent. tuner() reaches MandolinTuner only by clicking start
 * and replaying the intent that Main fired. A shadow create listener records every MediaPlayer the
 * app makes in players, so the last entry is always the newest player. The ad stub posts its close
 * to the main looper, so tests idle that looper before checking whether an activity is finishing.
 */
package com.fenrario.MandolinTuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/** The app's features, each reached from the launcher activity that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class MandolinTunerTest {

	/**
	 * Both store buttons must send exactly this data string.
	 */
	private static final String STORE = "market://search?q=pub:\"Example Studio\"";

	/**
	 * Players are kept in creation order; JUnit builds a fresh instance per test, so the list
	 * starts empty each time.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void recordPlayers() {
		// Every source gets a 1000 ms duration and no preparation delay, so the shadow player
		// accepts the app's raw resources.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	private static Main main() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher is not Main.
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		// setup() runs create, start and resume, so listeners and the ad are in place before any
		// click.
		return Robolectric.buildActivity(Main.class, launch).setup().get();
	}

	private static ActivityController<MandolinTuner> tuner() {
		Main main = main();
		main.findViewById(R.id.start).performClick();
		// getNextStartedActivity consumes the intent that Main sent, so the tuner starts from the
		// app's own intent.
		return Robolectric.buildActivity(MandolinTuner.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** Runs the press and checks that it vibrated for 50 ms. */
	private static void assertVibrates(Runnable press) {
		// Clears any earlier vibration so that a stale 50 ms cannot pass the check.
		ShadowVibrator.reset();
		press.run();
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
	}

	private static boolean touch(View button, int action) {
		// Calls the button's own touch listener directly, so its boolean return (consumed or not)
		// can be asserted; the event's times and coordinates are all zero.
		return shadowOf(button).getOnTouchListener().onTouch(button, MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static InterstitialAd ad(Activity activity) {
		// Reads the activity's private field named ad, so renaming that field breaks these tests.
		return ReflectionHelpers.getField(activity, "ad");
	}

	private MediaPlayer play(MandolinTuner tuner, int string) {
		View button = tuner.findViewById(string);
		touch(button, MotionEvent.ACTION_DOWN);
		touch(button, MotionEvent.ACTION_UP);
		// Assumes the press created a new player, which is then the last one recorded.
		return players.get(players.size() - 1);
	}

	@Test
	public void startVibratesAndOpensTheTuner() {
		Main main = main();
		assertVibrates(() -> main.findViewById(R.id.start).performClick());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MandolinTuner.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void storeButtonsVibrateAndOpenThePublisherSearch() {
		Main main = main();
		for (int id : new int[] {R.id.wb, R.id.more}) {
			assertVibrates(() -> main.findViewById(id).performClick());
			Intent store = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals(STORE, store.getDataString());
		}
	}

	@Test
	public void backOnMainFinishesAndShowsTheInterstitialWithoutLoadingAnother() {
		Main main = main();
		InterstitialAd ad = ad(main);
		// Main loaded the ad during setup; back shows it, which clears loaded, and idling runs the
		// posted close that finishes Main. Loaded staying false proves that closing does not load
		// another ad.
		assertTrue(ad.isLoaded());
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertFalse(ad.isLoaded());
	}

	@Test
	public void eachStringPlaysItsOwnNoteLoopingAndReleasesTheOneBefore() {
		ActivityController<MandolinTuner> controller = tuner();
		MandolinTuner tuner = controller.get();
		// Each pair is a string button and the raw note it must play.
		int[][] strings = {{R.id.g, R.raw.g}, {R.id.d, R.raw.d}, {R.id.a, R.raw.a}, {R.id.e, R.raw.e}};
		// The newest player at this point, which the first press must release.
		MediaPlayer before = players.get(players.size() - 1);
		for (int[] string : strings) {
			View button = tuner.findViewById(string[0]);
			assertTrue(touch(button, MotionEvent.ACTION_DOWN));
			assertEquals(R.drawable.transparent2, shadowOf(button.getBackground()).getCreatedFromResId());
			// The reset inside assertVibrates runs after the DOWN press, so only UP can produce
			// this vibration.
			assertVibrates(() -> assertTrue(touch(button, MotionEvent.ACTION_UP)));
			assertEquals(R.drawable.transparent, shadowOf(button.getBackground()).getCreatedFromResId());
			MediaPlayer note = players.get(players.size() - 1);
			assertEquals(string[1], shadowOf(note).getSourceResId());
			assertTrue(note.isPlaying());
			assertTrue(note.isLooping());
			// END means the previous note was released when the new one started.
			assertEquals(State.END, shadowOf(before).getState());
			before = note;
		}
		// MOVE is not consumed.
		assertFalse(touch(tuner.findViewById(R.id.g), MotionEvent.ACTION_MOVE));
		// Tearing the activity down must release the last note as well.
		controller.pause().stop().destroy();
		assertEquals(State.END, shadowOf(before).getState());
	}

	@Test
	public void stopEndsTheNoteAndLeavesAnIdlePlayerThatTheNextNoteReleases() {
		MandolinTuner tuner = tuner().get();
		for (int string : new int[] {R.id.g, R.id.d, R.id.a, R.id.e}) {
			MediaPlayer note = play(tuner, string);
			// Stop releases the note and leaves a fresh player in IDLE; the next play must release
			// that idle player in turn.
			assertVibrates(() -> tuner.findViewById(R.id.stop).performClick());
			assertEquals(State.END, shadowOf(note).getState());
			MediaPlayer idle = players.get(players.size() - 1);
			assertEquals(State.IDLE, shadowOf(idle).getState());
			assertTrue(play(tuner, string).isPlaying());
			assertEquals(State.END, shadowOf(idle).getState());
		}
	}

	@Test
	public void backKeyShowsTheAdEndsTheNoteAndFinishesButNotOnRepeat() {
		MandolinTuner tuner = tuner().get();
		MediaPlayer note = play(tuner, R.id.a);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// A repeat count of 1 marks an auto-repeat, which must be ignored: nothing finishes, the
		// note keeps playing and the ad stays unshown.
		tuner.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, 0, 1));
		assertFalse(tuner.isFinishing());
		assertTrue(note.isPlaying());
		assertTrue(ad(tuner).isLoaded());

		// With a repeat count of 0 the press counts, and idling runs the ad's posted close.
		tuner.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tuner.isFinishing());
		assertEquals(State.END, shadowOf(note).getState());
		assertFalse(ad(tuner).isLoaded());
	}

	@Test
	public void volumeKeysRaiseAndLowerTheMusicStream() {
		MandolinTuner tuner = tuner().get();
		AudioManager audio = (AudioManager) tuner.getSystemService(Context.AUDIO_SERVICE);
		// Starting at 5 shows that each volume key moves the music stream by exactly one step.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		tuner.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		tuner.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
