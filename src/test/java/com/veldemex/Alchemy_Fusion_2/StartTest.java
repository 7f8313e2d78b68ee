/*
 * Drives the app's first screen through three cases: a profile already stored, a first start that
 * asks for a name, and closing that first-start dialog. The stored-profile case also draws the
 * menu window into a PNG under target/start and prints every visible text, so the menu can be
 * looked at by eye. Its assertions then check the same collected texts. Each case starts the menu
 * through helpers from AppTest and reads its results from views, toasts, dialogs and shared
 * preferences.
 */
package com.veldemex.Alchemy_Fusion_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start. Run alone (README) it writes a picture of the main menu and prints its texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void storedProfileShowsMenuWithPlayerName() throws Exception {
        // Both the profile list and the current name are committed synchronously before
        // restartApp, so the restarted app reads them. With no stored profile the menu opens the
        // first-start name dialog instead, as the next test shows.
        app.getSharedPreferences("profiles", Context.MODE_PRIVATE).edit()
                .putString("profiles", "Alice").putString("currentPlayerName", "Alice").commit();
        restartApp();
        MainMenuActivity menu = startMenu();

        View screen = menu.getWindow().getDecorView();
        // The bitmap takes its size from the laid-out decor view. Drawing the view onto a Canvas
        // over that bitmap captures what the window shows, with the NATIVE graphics mode set on
        // the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start/main-menu.png").getAbsoluteFile();
        // mkdirs creates target/start when it is missing. Its result is not checked, so a folder
        // that already exists is fine.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("Screen: " + png);
        System.out.println("Texts: " + texts);

        assertEquals("Alice", ((TextView) menu.findViewById(R.id.playerName)).getText().toString());
        // containsAll ignores order and any extra texts, so the menu may show more than these five
        // labels.
        assertTrue(texts.containsAll(List.of("Alice", "Play", "Settings", "Change player", "Shop")));
        // A stored profile must not bring up the name dialog, so no dialog has been shown at all.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstStartAsksForProfileAndChecksName() {
        MainMenuActivity menu = startMenu();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText name = dialog.findViewById(R.id.playerNameEditText);

        // "  Al  " has six characters yet is rejected as too short, so the name is trimmed to "Al"
        // before its length is checked.
        name.setText("  Al  ");
        dialog.findViewById(R.id.confirmButton).performClick();
        assertEquals(menu.getString(R.string.too_short_name), ShadowToast.getTextOfLatestToast());
        name.setText("An overly long player name");
        dialog.findViewById(R.id.confirmButton).performClick();
        assertEquals(menu.getString(R.string.too_long_name), ShadowToast.getTextOfLatestToast());
        // Rejected names leave the dialog open, so the player can type again.
        assertTrue(dialog.isShowing());

        name.setText(" Bob ");
        dialog.findViewById(R.id.confirmButton).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals("Bob", ((TextView) menu.findViewById(R.id.playerName)).getText().toString());
        // The trimmed name is also stored as the current player in the "profiles" preferences.
        assertEquals("Bob", app.getSharedPreferences("profiles", Context.MODE_PRIVATE).getString("currentPlayerName", null));
    }

    @Test
    public void closingFirstProfileDialogClosesMenu() {
        MainMenuActivity menu = startMenu();
        ShadowDialog.getLatestDialog().findViewById(R.id.closeButton).performClick();
        // Closing the first-start dialog without giving a name finishes the menu activity.
        assertTrue(menu.isFinishing());
    }

    /**
     * Depth-first walk that adds the text of each shown TextView. isShown skips views that are
     * hidden themselves or through an ancestor. Buttons and EditTexts extend TextView, so their
     * labels are collected too.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown())
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
