/*
 * Plays level 0 to its end dialog, taps the positive button, then checks what the game writes to
 * external storage and which intent it starts. External storage is marked as mounted before each
 * test so that the write can go through.
 */
package com.talranor.mapquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Sharing the result from PlayGame's end dialogs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    @Before
    public void setUp() {
        Screens.allowSounds();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Plays level 0 to its end dialog, missing the first try of the first misses questions. */
    private static PlayGame playToEnd(int misses) {
        PlayGame game = PlayGameTest.playLevelZero();
        for (int i = 0; i < 10; i++) {
            // The wrong tap comes before the right one, so that question no longer scores; with
            // misses set to 2, the round ends at 8/10.
            if (i < misses) Screens.wrongButton(game, game.image).performClick();
            Screens.rightButton(game, game.image).performClick();
        }
        return game;
    }

    @Test
    public void passDialogSharesJpegOfTheGameScreen() throws Exception {
        PlayGame game = playToEnd(0);
        // With no misses the pass dialog is on show, and its positive button shares.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        File shot = new File(Environment.getExternalStorageDirectory(), "bfq/flaggame.jpg");
        byte[] jpeg = Files.readAllBytes(shot.toPath());
        // The file must begin with the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        View screen = game.findViewById(R.id.FrameLayoutpg);
        // A zero width would mean the screen was never laid out, which would make the size match
        // meaningless.
        assertTrue(screen.getWidth() > 0);
        assertEquals(screen.getWidth(), picture.getWidth());
        // The picture matches the FrameLayoutpg view at its laid-out size.
        assertEquals(screen.getHeight(), picture.getHeight());

        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(game.getString(R.string.inf_share_to), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(shot), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // After sharing, the game screen finishes and shows the play_share_content toast.
        assertTrue(game.isFinishing());
        assertEquals(game.getString(R.string.play_share_content), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingWrittenOpensNoChooser() throws Exception {
        // A plain file where the bfq folder should be: the picture can't be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "bfq").createNewFile());
        // Two misses end on the complete dialog, whose positive button is tapped in the same way.
        PlayGame game = playToEnd(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // No chooser starts when the picture cannot be written, yet the screen still finishes.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(game.isFinishing());
    }
}
