/*
 * Checks the practice screen Learn, opening it straight from an intent for a given topic rather
 * than through the launcher. The tests cover the order of a round and its restart, and the pairing
 * of names with flags. They also cover the release of sounds and timers on quick answers, key
 * handling, and how ImageRounded draws a flag.
 */
package com.talranor.mapquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View.MeasureSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules that the practice quiz rests on. */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {
    @Before
    public void setUp() {
        Screens.allowSounds();
    }

    /**
     * Builds the intent that Learn reads: a Bundle under the extra "MySubject" that holds the
     * topic under "topic".
     */
    private static Learn openTopic(int topic) {
        Bundle subject = new Bundle();
        subject.putInt("topic", topic);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Learn.class)
                .putExtra("MySubject", subject);
        return Robolectric.buildActivity(Learn.class, intent).setup().get();
    }

    @Test
    public void roundStartsAgainInNewOrderAfterItsLastFlag() {
        Learn oceania = openTopic(4);
        List<String> round = new ArrayList<>();
        // Eighteen right answers in a row on topic 4, recording each flag's name before it is
        // answered.
        for (int i = 0; i < 18; i++) {
            round.add(Screens.rightButton(oceania, oceania.image).getText().toString());
            Screens.rightButton(oceania, oceania.image).performClick();
        }
        String[] names = oceania.getResources().getStringArray(R.array.country);
        HashSet<String> topic = new HashSet<>();
        for (int k : oceania.arr_item[4]) topic.add(names[k]);
        // The recorded names must be exactly the topic's names, looked up from arr_item[4] through
        // the country array.
        assertEquals(topic, new HashSet<>(round));
        // After the last flag the index wraps to 0, and the score has counted all 18.
        assertEquals(0, oceania.current_index);
        assertEquals(oceania.getString(R.string.learn_correctness) + "18/18", oceania.tvResult.getText().toString());
        // The next round's arr_text must not be in the order just played.
        assertNotEquals(round, Arrays.asList(oceania.arr_text));
        Screens.rightButton(oceania, oceania.image).performClick();
        assertEquals(1, oceania.current_index);
    }

    @Test
    public void worldTopicPairsEveryNameWithItsOwnFlag() {
        Learn world = openTopic(5);
        List<String> names = Arrays.asList(world.getResources().getStringArray(R.array.country));
        // Topic 5 holds all 238 names of the country array.
        assertEquals(238, world.arr_text.length);
        assertEquals(new HashSet<>(names), new HashSet<>(Arrays.asList(world.arr_text)));
        for (int i = 0; i < world.arr_text.length; i++) {
            // Whatever order arr_text is in, each name's entry in arr_image must be the flag at
            // that name's index in the country array.
            assertEquals(world.image[names.indexOf(world.arr_text[i])], world.arr_image[i]);
        }
    }

    @Test
    public void quickAnswersReleaseEachSoundAndStopEachTimer() throws Exception {
        Learn learn = openTopic(0);
        // Timer threads already running are noted, so only the ones this test starts are checked.
        Set<Thread> before = Screens.timerThreads();
        Screens.rightButton(learn, learn.image).performClick();
        MediaPlayer first = learn.mpitem;
        Screens.rightButton(learn, learn.image).performClick();
        // The second answer comes at once, within the 200 ms that allowSounds gives each sound,
        // and the first answer's player must still have reached END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        Screens.assertTimersEnd(before);
        // Once the timers have fired, the info line is empty again.
        assertEquals("", learn.tvInfo.getText().toString());
    }

    @Test
    public void volumeKeysAreTakenAndBackFinishes() {
        Learn learn = openTopic(0);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(learn.onKeyDown(up.getKeyCode(), up));
        assertTrue(learn.onKeyDown(down.getKeyCode(), down));
        // Both volume keys are consumed, and the screen stays open.
        assertFalse(learn.isFinishing());
        learn.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(learn.isFinishing());
    }

    /** Lays view out at width, with the height it asks for, and draws it. */
    private static Bitmap drawAtWidth(ImageRounded view, int width) {
        // An exact width with an unspecified height lets the view choose its own height for that
        // width.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(width, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedFlagHasClearCornersAndKeepsItsColour() {
        Context context = RuntimeEnvironment.getApplication();
        ImageRounded view = new ImageRounded(context);
        view.setImageResource(R.drawable.fr);
        Bitmap drawn = drawAtWidth(view, 100);
        assertEquals(100, drawn.getHeight());
        // The source flag's top-left pixel serves as the reference colour.
        int flag = BitmapFactory.decodeResource(context.getResources(), R.drawable.fr).getPixel(0, 0);
        assertEquals(0, Color.alpha(drawn.getPixel(0, 0)));
        // Both (0, 0) and (8, 8) fall in the rounded-off corner and are fully clear, while (14, 8)
        // on the same row is already inside the flag.
        assertEquals(0, Color.alpha(drawn.getPixel(8, 8)));
        // Inside pixels must equal the source colour exactly, with no tint or blending.
        assertEquals(flag, drawn.getPixel(50, 50));
        assertEquals(flag, drawn.getPixel(14, 8));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wideFlagKeepsItsShape() {
        Bitmap flag = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        flag.eraseColor(Color.RED);
        int[] blueTop = new int[100 * 25];
        Arrays.fill(blueTop, Color.BLUE);
        flag.setPixels(blueTop, 0, 100, 0, 0, 100, 25);
        ImageRounded view = new ImageRounded(RuntimeEnvironment.getApplication());
        view.setImageBitmap(flag);
        Bitmap drawn = drawAtWidth(view, 200);
        // At width 200 the 2:1 shape gives a height of 100, so rows 20 and 75 map to source rows
        // 10 and 37.5, one in each half.
        assertEquals(100, drawn.getHeight());
        assertEquals(Color.BLUE, drawn.getPixel(100, 20));
        assertEquals(Color.RED, drawn.getPixel(100, 75));
        assertEquals(0, Color.alpha(drawn.getPixel(100, 95)));
    }
}
