/*
 * Robolectric tests that drive one level of the spot-the-difference screen as a player would.
 * start() launches the level with a level index and a total score, then waits for both pictures to
 * finish zooming in. Taps go through Play in the pictures' 480x320 reference space, and frame()
 * draws the views to read back their bitmaps and text. Each test sets the controller and activity
 * fields, and the @After method pauses the controller, so every test must start the activity.
 * Dialogs are found as Robolectric's latest dialog and pressed by their place in an 800x1280
 * space.
 */
package com.zendavia.find_diff_season_4;

import static com.zendavia.find_diff_season_4.Play.draw;
import static com.zendavia.find_diff_season_4.Play.letRun;
import static com.zendavia.find_diff_season_4.Play.seen;
import static com.zendavia.find_diff_season_4.Play.texts;
import static com.zendavia.find_diff_season_4.Play.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class DifferencesScreenActivityTest {
    /** Centres of the five differences of level 3 (index 2) in its 480x320 pictures, from the CSV. */
    private static final int[][] LEVEL_3 = {{71, 147}, {161, 200}, {251, 253}, {341, 106}, {431, 159}};
    /**
     * Centres of the five differences of level 12 (index 11), in the same 480x320 space, used to
     * finish the last level and see the level number wrap.
     */
    private static final int[][] LEVEL_12 = {{74, 208}, {164, 61}, {254, 114}, {344, 167}, {434, 220}};

    private ActivityController<DifferencesScreenActivity> controller;
    private DifferencesScreenActivity activity;

    @After
    public void stopTimer() {
        // Pausing stops the level's timer, as the pause test checks, so its ticks do not run on
        // past the test.
        controller.pause();
    }

    /** Starts the level as the launcher does, and lets the pictures zoom in. */
    private void start(int levelNumber, int totalScore) {
        // LevelNumber is a zero-based index, so 2 opens the pictures and banner of level 3.
        Intent launch = new Intent().putExtra("LevelNumber", levelNumber).putExtra("TotalScrore", totalScore);
        controller = Robolectric.buildActivity(DifferencesScreenActivity.class, launch).setup();
        activity = controller.get();
        // The zoom moves on in real time, so this polls with until() for up to five seconds.
        assertTrue(until(() -> zoomedIn(top()) && zoomedIn(bottom())));
    }

    /** Whether the picture view draws its picture at full size, its zoom-in done. */
    private static boolean zoomedIn(View picture) {
        // While the zoom runs, the canvas description holds "scaled by" and a factor, as the start
        // test sees; a full-size frame shows the picture without it.
        String frame = seen(picture);
        return frame.contains("drawable/cityscape") && !frame.contains("scaled by");
    }

    private View child(int layout) {
        // The picture or results view is taken as the group's last child; top() and bottom() cast
        // it, so any other last child fails with ClassCastException.
        ViewGroup group = activity.findViewById(layout);
        return group.getChildAt(group.getChildCount() - 1);
    }

    private DifferencesScreenActivity.TopView top() {
        return (DifferencesScreenActivity.TopView) child(R.id.frameLayout1);
    }

    private DifferencesScreenActivity.BottomView bottom() {
        return (DifferencesScreenActivity.BottomView) child(R.id.frameLayout2);
    }

    private View results() {
        return child(R.id.resultsLayout);
    }

    private ProgressBar timer() {
        return activity.findViewById(R.id.progressBar1);
    }

    /** Draws a frame of the screen, pictures first, as the device would. */
    private List<String> frame() {
        // The pictures are drawn before the results view, the order resultsDialog relies on to
        // find the level complete; only the results view's text is returned.
        draw(top());
        draw(bottom());
        return texts(results());
    }

    private static void tapPicture(View picture, int[] point) {
        // Points in the 480x320 picture space are scaled by Play.tap to the view's laid-out size.
        Play.tap(picture, point[0], point[1], 480, 320);
    }

    private void miss() {
        // (5, 5) lies outside the differences of level 3, so it counts as a miss there, as the
        // miss tests expect.
        tapPicture(top(), new int[] {5, 5});
    }

    private void hint() {
        // The hint button is taken to be at the centre of the results view, in an 800x120 space.
        Play.tap(results(), 400, 60, 800, 120);
    }

    private void findAll(int[][] differences) {
        // All taps go to the top picture; a hit there also shows in the bottom picture's points,
        // as the hit test checks.
        for (int[] difference : differences) {
            tapPicture(top(), difference);
        }
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private View dialogView(int layout) {
        // The dialog's custom view is the first child of its frame layout, and that view is what
        // gets tapped and drawn.
        return ((ViewGroup) dialog().findViewById(layout)).getChildAt(0);
    }

    /** Draws the frame that finds the level complete, then waits for the results dialog. */
    private View resultsDialog() {
        frame();
        // The dialog is polled for rather than checked at once, as it may only show after posted
        // work runs.
        assertTrue(until(() -> dialog() != null && dialog().isShowing()));
        return dialogView(R.id.frameLayoutResultsDialog);
    }

    private View hintsDialog() {
        assertTrue(until(() -> dialog() != null && dialog().isShowing()));
        return dialogView(R.id.frameLayoutHintsDialog);
    }

    /** Taps a dialog button at its 800x1280 place and draws the dialog until the button closes it. */
    private void press(View dialogView, int y) {
        // The dialog is held before the tap, because dialog() always gives the latest dialog and
        // one shown later would take its place.
        Dialog dialog = dialog();
        Play.tap(dialogView, 400, y, 800, 1280);
        assertTrue(until(() -> {
            if (dialog.isShowing()) {
                // The press takes effect over drawn frames, so the view is drawn on each poll
                // while the dialog still shows.
                draw(dialogView);
            }
            return !dialog.isShowing();
        }));
    }

    /** Presses Next level in the results dialog and finds that level's pictures and number. */
    private void nextLevelShows(int level) {
        // 670 is the Next level button's height in the results dialog; in the tests below, 800
        // replays and 930 goes back.
        press(resultsDialog(), 670);
        // level here is the 1-based number used in the drawable names and the banner.
        assertTrue(until(() -> seen(top()).contains("drawable/cityscape_" + level + "_top")));
        assertTrue(texts(results()).contains(" LEVEL " + level));
    }

    private void pressBack() {
        // Only a key-down is sent, and the tests expect the activity to act on it alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startShowsLevelPicturesTimerAndBanner() {
        // The level is built here rather than by start(), to catch the pictures while they still
        // zoom in.
        Intent launch = new Intent().putExtra("LevelNumber", 2).putExtra("TotalScrore", 0);
        controller = Robolectric.buildActivity(DifferencesScreenActivity.class, launch).setup();
        activity = controller.get();
        draw(top());
        letRun(200);
        // 200 ms in, the top picture is drawn scaled by a factor below one.
        assertTrue(seen(top()).contains("drawable/cityscape_3_top scaled to 320 x 178 scaled by (0."));

        assertTrue(until(() -> zoomedIn(top()) && zoomedIn(bottom())));
        assertTrue(seen(bottom()).contains("drawable/cityscape_3_bottom"));
        // The timer counts up to 6000 and moves on by itself in real time.
        assertEquals(6000, timer().getMax());
        int progress = timer().getProgress();
        letRun(200);
        assertTrue(timer().getProgress() > progress);
        assertTrue(texts(results()).contains(" LEVEL 3"));
        // The AdView stub's loadAd only gives the banner a background, so a background shows that
        // the banner's ad was requested.
        assertNotNull(activity.findViewById(R.id.adView_Rooms).getBackground());
    }

    @Test
    public void hitScoresOnceAndFramesBothPictures() {
        start(2, 0);
        tapPicture(top(), LEVEL_3[0]);
        // One hit adds one frame to the top picture, and the bottom picture holds the same list of
        // frames.
        assertEquals(1, top().pointsArray.size());
        assertEquals(top().pointsArray, bottom().pointsArray);
        // Each difference found is worth 20 points.
        assertTrue(frame().containsAll(Arrays.asList("20", "FOUND 1/5")));
        letRun(100);
        assertTrue(seen(top()).contains("drawable/fireworks_star_1"));

        // Tapping the same difference on the other picture adds no frame and no points.
        tapPicture(bottom(), LEVEL_3[0]);
        assertEquals(1, bottom().pointsArray.size());
        assertTrue(frame().containsAll(Arrays.asList("20", "FOUND 1/5")));
    }

    @Test
    public void missTakesFivePointsShowsCrossAndMovesTimer() {
        start(2, 0);
        // A first hit makes the score 20, so the miss can be seen to take 5: 20 - 5 = 15.
        tapPicture(bottom(), LEVEL_3[1]);
        int progress = timer().getProgress();
        miss();
        letRun(20);
        // A miss moves the timer on by at least 665 of its 6000 steps at once.
        assertTrue(timer().getProgress() >= progress + 665);
        assertTrue(frame().contains("15"));
        assertTrue(seen(top()).contains("drawable/red_cross"));
    }

    @Test
    public void missPenaltyStopsAtFiveAndNeverGoesBelowZero() {
        start(2, 0);
        // A miss at score 0 leaves the score at 0.
        miss();
        assertTrue(frame().contains("0"));
        tapPicture(top(), LEVEL_3[2]);
        // After the 20-point hit, four misses at 5 each would reach 0, yet the frame must show 5.
        for (int i = 0; i < 4; i++) {
            miss();
        }
        assertTrue(frame().contains("5"));
    }

    @Test
    public void missesNearTheEndJumpByHalfTheRestAndNeverReachTheEnd() {
        start(2, 0);
        // Twenty misses push the timer toward its end, yet it must stay short of 6000 while
        // reaching at least 5990.
        for (int i = 0; i < 20; i++) {
            miss();
        }
        letRun(20);
        assertTrue(timer().getProgress() >= 5990);
        assertTrue(timer().getProgress() < 6000);
    }

    @Test
    public void hintFramesAnUnfoundDifferenceInRedWithoutScoring() {
        start(2, 0);
        tapPicture(top(), LEVEL_3[0]);
        // The hint marks one unfound difference as found on both pictures and adds it to
        // hintsArray; the score stays 20 while the count goes to 2/5.
        hint();
        assertEquals(1, top().hintsArray.size());
        RectF hinted = top().hintsArray.get(0);
        assertTrue(top().pointsArray.contains(hinted) && bottom().pointsArray.contains(hinted));
        assertEquals(2, bottom().pointsArray.size());
        assertTrue(frame().containsAll(Arrays.asList("20", "FOUND 2/5")));

        ShadowLegacyCanvas bottomFrame = draw(bottom());
        // The last round rectangle drawn on the bottom picture is the hinted frame, drawn in red.
        assertEquals(hinted, bottomFrame.getLastDrawnRoundRect().rect);
        assertEquals(Color.RED, bottomFrame.getLastDrawnRoundRect().paint.getColor());
    }

    @Test
    public void noHintOnceAllDifferencesAreFound() {
        start(2, 0);
        findAll(LEVEL_3);
        // The frame is drawn first so the completed level is seen before the hint is pressed; the
        // hint then adds nothing.
        frame();
        hint();
        assertTrue(top().hintsArray.isEmpty());
    }

    @Test
    public void allFoundShowsResultsAndNextLevelLoadsNextPictures() {
        start(2, 50);
        // Worked: the hint finds one difference without points, and tapping it again in findAll
        // scores nothing, so four hits give 80 and the total is 50 + 80 = 130.
        hint();
        findAll(LEVEL_3);
        List<String> shown = texts(resultsDialog());
        assertTrue(shown.containsAll(Arrays.asList("Level Score : 80", "Total Score : 130")));
        // The level must have taken under ten seconds.
        assertTrue(shown.stream().anyMatch(line -> line.matches("Time Elapsed : 00:00:0\\d")));

        // Index 2 is level 3, so Next level shows level 4.
        nextLevelShows(4);
    }

    @Test
    public void nextLevelAfterTheLastPictureWrapsToTheFirst() {
        // Index 11 is the last level, 12, and Next level goes back to level 1.
        start(11, 0);
        findAll(LEVEL_12);
        nextLevelShows(1);
    }

    @Test
    public void replayPlaysTheLevelAgainAndTakesItsScoreBack() {
        start(2, 50);
        hint();
        findAll(LEVEL_3);
        // 800 is Replay: the level starts again with its 80 points taken back, so five hits then
        // give 100 and a total of 50 + 100 = 150, not 230.
        press(resultsDialog(), 800);
        assertTrue(until(() -> zoomedIn(top()) && zoomedIn(bottom())));
        assertTrue(seen(top()).contains("drawable/cityscape_3_top"));

        findAll(LEVEL_3);
        assertTrue(texts(resultsDialog()).containsAll(Arrays.asList("Level Score : 100", "Total Score : 150")));
    }

    @Test
    public void backFromResultsEndsTheLevelWithItsScores() {
        start(2, 50);
        findAll(LEVEL_3);
        // 930 is the results dialog's back button; the activity finishes with RESULT_OK, its
        // results list and the total 50 + 100 = 150.
        press(resultsDialog(), 930);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Arrays.asList(2, 2, 100), result.getIntegerArrayListExtra("star_results_array"));
        assertEquals(150, result.getIntExtra("TotalScrore", -1));
    }

    @Test
    public void outOfTimeOffersMoreTimeWhichPutsTheTimerAtHalf() {
        start(2, 0);
        for (int i = 0; i < 20; i++) {
            miss();
        }
        // Twenty misses leave the timer a few steps from its end, so it runs out while hintsDialog
        // waits; 570 is the more-time button, which sets the timer to 3000, half of 6000.
        press(hintsDialog(), 570);
        int progress = timer().getProgress();
        assertTrue(progress >= 3000 && progress < 3100);
    }

    @Test
    public void backKeyOffersRetryThenExit() {
        start(2, 0);
        // One hit is made so the retry can be seen to clear it.
        tapPicture(top(), LEVEL_3[0]);
        View played = top();
        pressBack();
        // 700 is Retry: it puts in new picture views with no frames and restarts the timer near 0.
        press(hintsDialog(), 700);
        assertNotSame(played, top());
        assertTrue(top().pointsArray.isEmpty());
        assertTrue(timer().getProgress() < 100);

        pressBack();
        // A frame is drawn before the second dialog is pressed; 830 is Exit, which finishes with a
        // results list of only 2 and 2.
        frame();
        press(hintsDialog(), 830);
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList(2, 2), shadowOf(activity).getResultIntent().getIntegerArrayListExtra("star_results_array"));
    }

    @Test
    public void pauseStopsTheTimerAndResumeRestartsIt() {
        start(2, 0);
        controller.pause();
        // The first wait lets any tick already under way land before the progress is read.
        letRun(50);
        int progress = timer().getProgress();
        letRun(200);
        assertEquals(progress, timer().getProgress());

        controller.resume();
        letRun(200);
        // After resume the timer moves on again.
        assertTrue(timer().getProgress() > progress);
    }
}
