/*
 * Checks the timed quiz PlayGame and the settings store DatabaseHandler. The game tests reach
 * level 0 through the level picker as a player would, then tap answers found by the helper. The
 * store tests build DatabaseHandler directly and read values by id.
 */
package com.talranor.mapquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.Set;

/** The rules that the timed levels and the settings store rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {
    @Before
    public void setUp() {
        Screens.allowSounds();
    }

    /**
     * Also used by ShareTest. It opens the level picker from the launcher, taps bt0, and opens the
     * game screen that this starts.
     */
    static PlayGame playLevelZero() {
        Level level = Screens.launch(Level.class);
        level.bt0.performClick();
        return Screens.follow(level, PlayGame.class);
    }

    @Test
    public void wrongTapTurnsRedAndTheQuestionNoLongerScores() {
        PlayGame game = playLevelZero();
        Button wrong = Screens.wrongButton(game, game.image);
        wrong.performClick();
        // A wrong tap turns that button red and shows the incorrect message, but the question
        // stays at index 0.
        assertEquals(Color.RED, wrong.getCurrentTextColor());
        assertEquals(game.getString(R.string.play_incorrect), game.tvInfo.getText().toString());
        assertEquals(0, game.current_index);
        Screens.rightButton(game, game.image).performClick();
        // A question missed once scores nothing even when it is then answered right, so the score
        // is still 0/10. The next question's buttons are back to black.
        assertEquals(game.getString(R.string.play_correctness) + "0/10", game.tvResult.getText().toString());
        assertEquals(Color.BLACK, wrong.getCurrentTextColor());
        Screens.rightButton(game, game.image).performClick();
        assertEquals(game.getString(R.string.play_correctness) + "1/10", game.tvResult.getText().toString());
    }

    @Test
    public void quickTapsAndBackReleaseEachSoundAndStopEveryTimer() throws Exception {
        Set<Thread> before = Screens.timerThreads();
        Level level = Screens.launch(Level.class);
        level.bt0.performClick();
        Intent next = shadowOf(level).getNextStartedActivity();
        // Keeping the controller lets the test drive pause, stop and destroy after back.
        ActivityController<PlayGame> screen = Robolectric.buildActivity(PlayGame.class, next).setup();
        PlayGame game = screen.get();
        Screens.wrongButton(game, game.image).performClick();
        MediaPlayer wrongSound = game.mpitem;
        Screens.rightButton(game, game.image).performClick();
        // The right tap comes while the wrong tap's sound is playing, and the wrong tap's player
        // must have been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(wrongSound).getState());
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.pause().stop().destroy();
        Screens.assertTimersEnd(before);
    }

    @Test
    public void scoreEqualToTheBarFailsAndContinueStartsAfresh() throws Exception {
        PlayGame game = playLevelZero();
        Thread.sleep(700); // the clock's first tick
        ShadowLooper.idleMainLooper();
        String clock = game.tvTgian.getText().toString();
        // The clock reads play_times, then the seconds, then "(s)", so the seconds lie between
        // that prefix and '('.
        String seconds = clock.substring(game.getString(R.string.play_times).length(), clock.indexOf('('));
        for (int i = 0; i < 10; i++) {
            // Missing the first try of the first two questions leaves 8 correct out of 10.
            if (i < 2) Screens.wrongButton(game, game.image).performClick();
            Screens.rightButton(game, game.image).performClick();
        }
        assertEquals(8, game.q_true);
        AlertDialog complete = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.play_inf_complete), shadowOf(complete).getTitle().toString());
        // The complete dialog fills the count placeholder with 8/10 and the seconds placeholder
        // with the clock's value.
        assertEquals(game.getString(R.string.play_complete_ques).replace("ccc", "8/10").replace("sss", seconds),
                shadowOf(complete).getMessage().toString());
        // This result leaves the value stored at id 11 at 0.
        assertEquals(0, new DatabaseHandler(game).checkID(11));

        complete.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // Continue keeps the same screen and resets the count and the index. After one tick it
        // also resets the clock and the score line.
        assertFalse(game.isFinishing());
        assertEquals(0, game.q_true);
        assertEquals(0, game.current_index);
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
        assertEquals(game.getString(R.string.play_times) + "0(s)", game.tvTgian.getText().toString());
        assertEquals(game.getString(R.string.play_correctness) + "0/10", game.tvResult.getText().toString());
        Screens.rightButton(game, game.image).performClick();
        assertEquals(1, game.q_true);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstOpenDefaultsFollowTheCountry() {
        Context context = RuntimeEnvironment.getApplication();
        Locale before = Locale.getDefault();
        try {
            // The defaults depend on the default locale at the time the database is first created.
            Locale.setDefault(new Locale("vi", "VN"));
            DatabaseHandler vn = new DatabaseHandler(context);
            assertEquals(0, vn.checkID(1));
            for (int id : new int[] {2, 11, 12, 13, 14, 99}) assertEquals(0, vn.checkID(id));
            vn.close();
            // Deleting the database file makes the next DatabaseHandler create it afresh, now
            // under Locale.US, where id 1 reads 1.
            context.deleteDatabase("vmq_Config");
            Locale.setDefault(Locale.US);
            assertEquals(1, new DatabaseHandler(context).checkID(1));
        } finally {
            // The default locale applies to the whole process, so it is restored for the tests
            // that follow.
            Locale.setDefault(before);
        }
    }

    @Test
    public void upgradeStartsTheSettingsAfresh() {
        DatabaseHandler settings = new DatabaseHandler(RuntimeEnvironment.getApplication());
        settings.updateID(11, 1);
        // onUpgrade is called directly, and a value set before it must be back to 0.
        settings.onUpgrade(settings.getWritableDatabase(), 1, 2);
        assertEquals(0, settings.checkID(11));
    }
}
