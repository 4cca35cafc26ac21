/*
 * Drives whole screens: each is started through its launcher entry, and the next is opened from
 * the intent the previous one started. The first test goes from the topic grid into a practice
 * round and answers right, then wrong, then moves on. The second plays level 0 to a pass, then
 * relaunches the level picker to check that bt1 now opens a level-1 game.
 */
package com.talranor.mapquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The app's start: each launcher entry opened as a launcher does, and the path a player takes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        // Runs before each test so that the quiz screens' sounds can start.
        Screens.allowSounds();
    }

    @Test
    public void topicGridOpensPracticeQuiz() {
        ListTopic topics = Screens.launch(ListTopic.class);
        GridView grid = topics.findViewById(R.id.gridView1);
        String[] continents = topics.getResources().getStringArray(R.array.continent);
        // Six cells, one for each entry of the continent array, named in the same order.
        assertEquals(6, grid.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.item_text);
            assertEquals(continents[i], name.getText().toString());
        }

        // Tapping the cell at position 4 must open Learn with that position as its topic.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Learn learn = Screens.follow(topics, Learn.class);
        assertEquals(4, learn.iTopic);

        Screens.rightButton(learn, learn.image).performClick();
        assertEquals(learn.getString(R.string.learn_inf_correct), learn.tvInfo.getText().toString());
        // The score reads correct answers over questions tried, so one right answer gives 1/1.
        assertEquals(learn.getString(R.string.learn_correctness) + "1/1", learn.tvResult.getText().toString());

        // The right name is read before the wrong tap, since the feedback line must repeat it.
        String answer = Screens.rightButton(learn, learn.image).getText().toString();
        Screens.wrongButton(learn, learn.image).performClick();
        assertEquals(View.INVISIBLE, learn.findViewById(R.id.LinearLayoutHoi).getVisibility());
        assertEquals(View.VISIBLE, learn.findViewById(R.id.LinearLayoutSai).getVisibility());
        assertEquals(learn.getString(R.string.learn_answer_is) + answer, learn.tvThongbao.getText().toString());
        // A wrong answer still counts as a question tried, so the score moves to 1/2.
        assertEquals(learn.getString(R.string.learn_correctness) + "1/2", learn.tvResult.getText().toString());

        learn.btnext.performClick();
        assertEquals(View.VISIBLE, learn.findViewById(R.id.LinearLayoutHoi).getVisibility());
        // Two questions are now done, so the index points at the third.
        assertEquals(2, learn.current_index);
        // rightButton fails the test unless one of the four buttons names the new flag.
        Screens.rightButton(learn, learn.image);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelPickerPlaysAndUnlocksNextLevel() throws Exception {
        Level level = Screens.launch(Level.class);
        for (int id : new int[] {R.id.btplay0, R.id.btplay1, R.id.btplay2, R.id.btplay3, R.id.btplay4}) {
            assertTrue(level.findViewById(id).isShown());
        }
        assertEquals(View.VISIBLE, level.img1.getVisibility());
        level.bt1.performClick();
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(level.getString(R.string.inf_level_lock), shadowOf(locked).getMessage().toString());
        // A locked level shows the message and starts no screen.
        assertNull(shadowOf(level).getNextStartedActivity());

        level.bt0.performClick();
        PlayGame game = Screens.follow(level, PlayGame.class);
        assertEquals(0, game.ilevel);
        assertEquals(10, game.maxItmCnt);
        Thread.sleep(700); // the clock's first tick
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 10; i++) {
            Screens.rightButton(game, game.image).performClick();
        }
        AlertDialog passed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.play_inf_pass), shadowOf(passed).getTitle().toString());
        // Only the text before the seconds placeholder is compared, with the count placeholder set
        // to 10, since the elapsed time is not fixed.
        assertTrue(shadowOf(passed).getMessage().toString().startsWith(
                game.getString(R.string.play_inf_pass_content).replace("ccc", "10").split("sss")[0]));
        passed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button closes the game screen.
        assertTrue(game.isFinishing());

        Level again = Screens.launch(Level.class);
        // The pass is kept between the two Level launches: img1 is now gone and img2 is shown, and
        // bt1 opens a game of 20 questions with the zlevel1 image.
        assertEquals(View.GONE, again.img1.getVisibility());
        assertEquals(View.VISIBLE, again.img2.getVisibility());
        again.bt1.performClick();
        PlayGame next = Screens.follow(again, PlayGame.class);
        assertEquals(20, next.maxItmCnt);
        assertEquals(R.drawable.zlevel1, shadowOf(next.imglevel.getDrawable()).getCreatedFromResId());
        // No toast appears anywhere along the path.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
