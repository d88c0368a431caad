/*
 * Helpers that stand in for the player and the device in the tests. letRun and until move real
 * time and the main looper on together, and tap sends a touch scaled from a reference space. draw,
 * texts and seen draw a view once and read what it drew from Robolectric's legacy canvas.
 */
package com.zendavia.find_diff_season_4;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** What a user and the device do for the tests: let real time pass, tap, draw a frame. */
final class Play {
    private Play() {
    }

    /** Lets the tick threads run for ms of real time, then runs what they posted to the main looper. */
    static void letRun(int ms) {
        try {
            // The sleep gives threads outside the main looper real time to tick.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The main looper's clock then moves on by the same ms and runs whatever has come due, so
        // posted work sees the time pass too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets real time pass until the condition holds, five seconds at most; says whether it held. */
    static boolean until(BooleanSupplier condition) {
        // Checks at 20 ms steps, 250 in all; the condition is first tested only after one step has
        // run.
        for (int ms = 0; ms < 5000; ms += 20) {
            letRun(20);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Touches the view at (x, y) of a refWidth by refHeight reference space. */
    static void tap(View view, float x, float y, float refWidth, float refHeight) {
        // Only a down event, with times of 0, is sent, never an up. A view of width or height 0
        // gets the tap at 0. Example: x 400 of 800 on a 1080-wide view lands at 540.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                x * view.getWidth() / refWidth, y * view.getHeight() / refHeight, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    /**
     * Draws one frame of the view, as the device would, and returns what was drawn. The bitmap has
     * the full reference size, as Robolectric's legacy canvas copies pixels without its scale.
     */
    static ShadowLegacyCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 1280, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The shadow records each bitmap and text drawn to this canvas.
        return Shadow.extract(canvas);
    }

    /** The text of one frame of the view, a line for each drawText call. */
    static List<String> texts(View view) {
        return textOf(draw(view));
    }

    /** The bitmaps and the text of one frame of the view. */
    static String seen(View view) {
        ShadowLegacyCanvas canvas = draw(view);
        // The description names the bitmaps drawn, with their sizes and scales, and the drawn text
        // follows it, one line each.
        return canvas.getDescription() + "\n" + String.join("\n", textOf(canvas));
    }

    private static List<String> textOf(ShadowLegacyCanvas canvas) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
