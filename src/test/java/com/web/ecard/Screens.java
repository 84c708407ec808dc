package com.web.ecard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

/** Follows the app from screen to screen the way a user's taps take it. */
final class Screens {

    /** Starts the activity that the given one started last, with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws ClassNotFoundException {
        // Idling first lets a click's posted work start its activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is taken from the intent rather than from expected, so landing on the wrong
        // screen fails at the cast.
        Class<? extends Activity> started = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return expected.cast(Robolectric.buildActivity(started, intent).setup().get());
    }

    /** Lets background work (the database read, the scanner) finish and its results reach the screen. */
    static void settle() throws InterruptedException {
        // The wait is at most 20 × 50 ms, about one second of real time. Work that takes longer
        // fails the tests.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
