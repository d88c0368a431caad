/*
 * Robolectric tests for the launcher screen. Saved values in the FindDifferences preferences are
 * keyed Stars_ plus a level index, with key 12 holding the total; they are written before the
 * activity starts and read back after back presses. The one custom view under frameSelectionScreen
 * is tapped in an 800x1280 space and drawn to read its bitmaps and text. Through it the tests go
 * from the enter screen to the level carousel, browse with forward and rewind, and play a level.
 * Results from a level come back through Robolectric's activity shadow, and the controller is
 * paused after each test.
 */
package com.zendavia.find_diff_season_4;

import static com.zendavia.find_diff_season_4.Play.seen;
import static com.zendavia.find_diff_season_4.Play.until;
import static com.zendavia.find_diff_season_4.Play.letRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectionScreenActivityTest {
    private ActivityController<SelectionScreenActivity> controller;
    private SelectionScreenActivity activity;

    @After
    public void stopTicks() {
        // Pausing stops the screen's ticks so they do not outlive the test, so every test must
        // have called start().
        controller.pause();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FindDifferences", Context.MODE_PRIVATE);
    }

    /** Starts the launcher with these saved values: level index, value, level index, value… */
    private void start(int... savedStars) {
        SharedPreferences.Editor editor = prefs().edit();
        // Values come in pairs, so an odd count throws at savedStars[i + 1].
        for (int i = 0; i < savedStars.length; i += 2) {
            editor.putInt("Stars_" + savedStars[i], savedStars[i + 1]);
        }
        // commit writes at once, before the activity is built and reads the values.
        editor.commit();
        controller = Robolectric.buildActivity(SelectionScreenActivity.class).setup();
        activity = controller.get();
    }

    private View screen() {
        // The screen is the frame's first child; pausing removes it, as the pause test shows, so
        // it is looked up afresh each time.
        return ((FrameLayout) activity.findViewById(R.id.frameSelectionScreen)).getChildAt(0);
    }

    private boolean shows(String what) {
        return seen(screen()).contains(what);
    }

    private void tap(float x, float y) {
        Play.tap(screen(), x, y, 800, 1280);
    }

    private void enter() {
        // The Enter button sits at (400, 1190).
        tap(400, 1190);
        assertTrue(until(() -> shows("drawable/selection_screen")));
    }

    private boolean forwardTo(int level) {
        // (640, 1200) is forward; false means the level label did not show within five seconds,
        // which the tests use to prove a bound.
        tap(640, 1200);
        return until(() -> shows("Level: " + level + "/12"));
    }

    private boolean rewindTo(int level) {
        // (220, 1200) is rewind.
        tap(220, 1200);
        return until(() -> shows("Level: " + level + "/12"));
    }

    /** Presses Play, as the carousel's frames run on; returns the level's intent, or null. */
    private Intent play() {
        // (440, 1200) is Play.
        tap(440, 1200);
        // Frames are drawn while waiting because the level starts only after the carousel's frames
        // have run; the wait's result is ignored, so a locked level gives null below.
        until(() -> {
            Play.draw(screen());
            return shadowOf(activity).peekNextStartedActivityForResult() != null;
        });
        // Taking the started intent also removes it, so a later play() sees only a new start.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    /** Resumes the launcher and lets its new view be laid out before it is touched. */
    private void resume() {
        controller.resume();
        // The short wait lets the rebuilt view be laid out, so later taps are not scaled to a size
        // of 0.
        letRun(20);
    }

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Plays level 1 and comes back from it with this result, paused meanwhile as on a device. */
    private void returnFromLevel(Integer... starResults) {
        enter();
        Intent level = play();
        // The launcher is paused while the level would be in front, as on a device, before the
        // level's result comes back.
        controller.pause();
        Intent result = new Intent()
                .putIntegerArrayListExtra("star_results_array", new ArrayList<>(Arrays.asList(starResults)))
                .putExtra("TotalScrore", 0);
        // The result goes back with the intent play() returned, so level 1 must be open here.
        shadowOf(activity).receiveResult(level, Activity.RESULT_OK, result);
        resume();
    }

    private static int saved(int level) {
        // -99 marks a key never written, apart from the -1 and 0 the activity saves.
        return prefs().getInt("Stars_" + level, -99);
    }

    @Test
    public void startShowsEnterScreenWithLevelCountAndSavedScore() {
        // Level index 0 with 40 saved shows as level 1 with 40 of 100.
        start(0, 40);
        String enterScreen = seen(screen());
        assertTrue(enterScreen.contains("drawable/main_page"));
        assertFalse(enterScreen.contains("drawable/selection_screen"));

        enter();
        assertTrue(shows("Level: 1/12"));
        assertTrue(shows("Score: 40/100"));
    }

    @Test
    public void enterShowsPressedButtonThenCarousel() {
        start();
        tap(400, 1190);
        letRun(100);
        String pressed = seen(screen());
        assertTrue(pressed.contains("drawable/enter_button_1"));
        assertTrue(pressed.contains("drawable/main_page"));

        assertTrue(until(() -> shows("drawable/selection_screen")));
    }

    @Test
    public void forwardAndRewindBrowseLevelsWithinBounds() {
        start();
        enter();
        // Rewind cannot go below level 1.
        assertTrue(rewindTo(1) && !rewindTo(0));

        assertTrue(forwardTo(2));
        String second = seen(screen());
        // Level 2 has no saved value, so it shows as locked, with its own picture.
        assertTrue(second.contains("LOCKED!"));
        assertTrue(second.contains("drawable/cityscape_2_top"));
        assertTrue(rewindTo(1));
        assertTrue(shows("Score: 0/100"));

        for (int level = 2; level <= 12; level++) {
            assertTrue(forwardTo(level));
        }
        // Forward cannot go past the twelfth level, which stays shown.
        assertFalse(forwardTo(13));
        assertTrue(shows("drawable/cityscape_12_top"));
    }

    @Test
    public void playStartsOpenLevelWithTotalLessItsScoreButNotLockedOne() {
        start(0, 40, 3, 25);
        enter();
        Intent level = play();
        assertEquals(DifferencesScreenActivity.class.getName(), level.getComponent().getClassName());
        assertEquals(0, level.getIntExtra("LevelNumber", -1));
        // Worked: the saved values sum to 40 + 25 = 65, and the level gets 65 less its own 40,
        // which is 25.
        assertEquals(25, level.getIntExtra("TotalScrore", -1));

        assertTrue(forwardTo(2));
        // Level 2 is locked, so Play starts nothing.
        assertNull(play());
    }

    @Test
    public void totalCountsEveryLevelTheLastOneIncluded() {
        int[] stars = new int[24];
        for (int level = 0; level < 12; level++) {
            // Every level, indexes 0 to 11, saves 50, for a total of 600.
            stars[2 * level] = level;
            stars[2 * level + 1] = 50;
        }
        start(stars);
        enter();
        for (int level = 2; level <= 12; level++) {
            assertTrue(forwardTo(level));
        }
        // The last level gets 600 less its own 50, which is 550.
        assertEquals(550, play().getIntExtra("TotalScrore", -1));

        back();
        // Back writes the total, 600, under key 12.
        assertEquals(600, saved(12));
    }

    @Test
    public void backFromLevelWritesScoresOpensNextAndSumsTotal() {
        start();
        // Worked: this result leaves 80 on level 1 and 60 on level 2, opens level 3 at 0, and
        // saves the total 80 + 60 = 140.
        returnFromLevel(0, 1, 80, 60);
        assertEquals(60, saved(1));
        assertEquals(140, saved(12));
        assertTrue(shows("drawable/selection_screen"));
        assertTrue(shows("Score: 80/100"));
        assertTrue(forwardTo(2));
        assertTrue(shows("Score: 60/100"));
        assertTrue(forwardTo(3));
        assertTrue(shows("Score: 0/100"));

        back();
        assertEquals(140, saved(12));
    }

    @Test
    public void resultMergeKeepsValuesTheListLacks() {
        start();
        // Only level 1 takes a score from this shorter result, so the total is just its 80.
        returnFromLevel(0, 2, 80);
        back();
        assertEquals(80, saved(0));
        assertEquals(-1, saved(1));
        assertEquals(-1, saved(2));
        assertEquals(0, saved(3));
        assertEquals(80, saved(12));
    }

    @Test
    public void resultWithNoRoundPlayedChangesNothing() {
        start(0, 40);
        // This result leaves the saved 40 and the total of 40 as they were.
        returnFromLevel(0, 0);
        back();
        assertEquals(40, saved(0));
        assertEquals(-1, saved(1));
        assertEquals(40, saved(12));
    }

    @Test
    public void lockRulesOpenLevelOneAndLockAfterALockedTenthLevel() {
        // Worked: with 20 saved on index 5 and 50 on index 10, back opens index 0 at 0 and keeps
        // 20 on index 5; since index 9 is locked at -1, index 10 is locked too and loses its 50.
        start(5, 20, 10, 50);
        enter();
        back();
        assertEquals(0, saved(0));
        assertEquals(-1, saved(1));
        assertEquals(20, saved(5));
        assertEquals(-1, saved(9));
        assertEquals(-1, saved(10));
    }

    @Test
    public void backSavesAndReturnsToEnterScreenThenEndsTheApp() {
        start(0, 40);
        enter();
        // The first back saves and returns to the enter screen without finishing; a second back
        // ends the app.
        back();
        assertEquals(40, saved(0));
        assertEquals(-1, saved(1));
        assertTrue(shows("drawable/main_page"));
        assertFalse(activity.isFinishing());

        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnEnterScreenEndsTheAppThroughTheInterstitial() {
        start();
        // The InterstitialAd stub closes as soon as it is shown, so this back press finishes at
        // once.
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeRebuildTheCarouselWhereItWas() {
        start();
        enter();
        assertTrue(forwardTo(2));
        controller.pause();
        // Pausing removes the screen view from the frame.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.frameSelectionScreen)).getChildCount());

        resume();
        // Resume rebuilds the screen on level 2, and browsing still works.
        assertTrue(shows("Level: 2/12"));
        assertTrue(rewindTo(1));
    }
}
