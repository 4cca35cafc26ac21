package com.talranor.mapquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashSet;
import java.util.Set;

/** Test helpers: open screens as the launcher and the app do, and find a quiz's right answer. */
final class Screens {
    /**
     * The four answer buttons of both quiz screens.
     */
    static final int[] ANSWERS = {R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4};

    /** Robolectric's MediaPlayer plays a sound only once it has media info for it. */
    static void allowSounds() {
        // Each sound gets a duration of 200 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Starts cls through its MAIN/LAUNCHER entry of the manifest, as a launcher does. */
    static <T extends Activity> T launch(Class<T> cls) {
        // setPackage limits the query to this app's own entries, so a missing manifest entry fails
        // the test.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.equals(cls.getName())) {
                // The intent becomes explicit for the entry found, as a launcher sends it.
                main.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
                return Robolectric.buildActivity(cls, main).setup().get();
            }
        }
        throw new AssertionError(cls.getName() + " has no launcher entry");
    }

    /** Opens the screen that from has just started, which must be a cls. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Taking the intent removes it from the queue; if nothing was started it is null and the
        // next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The button that names the flag on show; image lists the flags in R.array.country order. */
    static Button rightButton(Activity quiz, int[] image) {
        ImageView flag = quiz.findViewById(R.id.imgflag);
        // Works only for a flag set from a resource id, which the drawable's shadow records.
        int shown = shadowOf(flag.getDrawable()).getCreatedFromResId();
        String[] names = quiz.getResources().getStringArray(R.array.country);
        for (int k = 0; k < image.length; k++) {
            if (image[k] == shown) {
                for (int id : ANSWERS) {
                    Button button = quiz.findViewById(id);
                    // names[k] is the name of flag image[k]; the first button with that text is
                    // the right one.
                    if (button.getText().toString().equals(names[k])) return button;
                }
            }
        }
        fail("no button names the flag on show");
        // Never reached: fail throws.
        return null;
    }

    /** Any button that does not name the flag on show. */
    static Button wrongButton(Activity quiz, int[] image) {
        // Fails through rightButton when no button names the flag; otherwise gives the first other
        // button.
        Button right = rightButton(quiz, image);
        for (int id : ANSWERS) {
            if (quiz.findViewById(id) != right) return quiz.findViewById(id);
        }
        return null;
    }

    /** The live threads of java.util.Timer. */
    static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" and a number.
            if (thread.getName().startsWith("Timer-")) timers.add(thread);
        }
        return timers;
    }

    /** Lets every timer that started after before fire once, then checks that each has ended. */
    static void assertTimersEnd(Set<Thread> before) throws InterruptedException {
        // Three seconds let timers scheduled within that delay fire; idling then runs what they
        // posted.
        Thread.sleep(3000);
        ShadowLooper.idleMainLooper();
        for (Thread timer : timerThreads()) {
            // Threads alive before belong to other screens or tests and are not checked.
            if (before.contains(timer)) continue;
            // Gives each timer up to one more second to end.
            timer.join(1000);
            assertFalse(timer.getName() + " still runs", timer.isAlive());
        }
    }
}
