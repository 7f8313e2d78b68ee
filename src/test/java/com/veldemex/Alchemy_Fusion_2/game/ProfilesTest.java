/*
 * Checks player profiles: each name keeps its own found elements and board, and switching or
 * restarting restores the right one. It also covers name checks and removal, which asks first and
 * keeps the last profile. The profile list is a comma-separated string under "profiles", stored
 * next to currentPlayerName. Each player's progress lives in a preferences file named after the
 * player. The last test reads a stored found list whose first field is empty.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldemex.Alchemy_Fusion_2.PlayerProfileActivity;
import com.veldemex.Alchemy_Fusion_2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class ProfilesTest extends GameTestBase {

    @Test
    public void profilesKeepSeparateProgressAcrossSwitchAndRestart() {
        startGame();
        // Making Steam gives Tester five found elements.
        combine(pull("Water", 60, 250), pull("Fire", 220, 250));
        controller.pause().stop().destroy();

        PlayerProfileActivity profiles = this.<PlayerProfileActivity>open(backToMenu(), R.id.changePlayerButton).get();
        assertEquals("Tester", text(profiles, R.id.playerNameTextView));
        // "5 / 800" is the four basics plus Steam, out of 800.
        assertEquals("5 / 800", text(profiles, R.id.progressTextView));

        profiles.findViewById(R.id.createNewProfileButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.playerNameEditText)).setText("Bob");
        dialog.findViewById(R.id.confirmButton).performClick();
        ListView list = profiles.findViewById(R.id.listView);
        // The new profile joins the list, and row 0 is still Tester with 5 found; index 1 of a row
        // holds its progress text.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("5 / 800", ((String[]) list.getAdapter().getItem(0))[1]);
        // Creating a profile switches to it, and Bob starts with the four basics.
        assertEquals("Bob", text(profiles, R.id.playerNameTextView));
        assertEquals("4 / 800", text(profiles, R.id.progressTextView));
        // The app-wide found array now holds Bob's progress, which has no Steam.
        assertFalse(app.getAvailableElements()[9]);

        menu = backToMenu();
        assertEquals("Bob", text(menu, R.id.playerName));
        openGame();
        // Bob's board is empty, so Tester's board is not shared.
        assertEquals(Arrays.asList(), boardNames());
        assertFalse(stripNames().contains("Steam"));
        controller.pause().stop().destroy();

        // Clicking row 0 switches back to Tester and reloads Tester's progress.
        list.performItemClick(null, 0, 0);
        assertEquals("Tester", text(profiles, R.id.playerNameTextView));
        assertTrue(app.getAvailableElements()[9]);

        // After a restart the current player and the found array are read back from storage.
        restartApp();
        assertEquals("Tester", app.getPlayerName());
        assertTrue(app.getAvailableElements()[9]);
        menu = backToMenu();
        openGame();
        // Tester's board still holds the Steam made at the start.
        assertEquals(Arrays.asList("Steam"), boardNames());
    }

    @Test
    public void removingAsksFirstAndKeepsTheLastProfile() {
        startWithPlayer("Alice");
        PlayerProfileActivity profiles = this.<PlayerProfileActivity>open(backToMenu(), R.id.changePlayerButton).get();
        profiles.findViewById(R.id.createNewProfileButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.playerNameEditText)).setText("Bob");
        dialog.findViewById(R.id.confirmButton).performClick();
        // A duplicate name, a name with a comma and a name with a slash are each refused.
        for (String name : new String[] {"Bob", "Al,ice", "AC/DC"}) {
            profiles.findViewById(R.id.createNewProfileButton).performClick();
            dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.playerNameEditText)).setText(name);
            dialog.findViewById(R.id.confirmButton).performClick();
            assertEquals(profiles.getString(R.string.name_not_allowed), ShadowToast.getTextOfLatestToast());
            // Closing the refused dialog lets the next loop turn open a fresh one.
            dialog.findViewById(R.id.closeButton).performClick();
        }
        // Only the two accepted names are stored, in the order they were created.
        assertEquals("Alice,Bob", app.getSharedPreferences("profiles", Context.MODE_PRIVATE).getString("profiles", null));

        profiles.findViewById(R.id.removeProfileButton).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The confirmation names the current player, Bob, as the one to remove.
        assertEquals("Bob", ((TextView) dialog.findViewById(R.id.playerNameTextView)).getText().toString());
        dialog.findViewById(R.id.confirmButton).performClick();
        // After the removal the app switches to the remaining profile.
        assertEquals("Alice", text(profiles, R.id.playerNameTextView));
        assertEquals("Alice", app.getSharedPreferences("profiles", Context.MODE_PRIVATE).getString("profiles", null));

        profiles.findViewById(R.id.removeProfileButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        // With one profile left, confirming only shows a toast, and Alice stays.
        assertEquals(profiles.getString(R.string.nothing_to_remove), ShadowToast.getTextOfLatestToast());
        assertEquals("Alice", app.getPlayerName());
    }

    @Test
    public void storedListWithEmptyFirstFieldIsRead() {
        app.getSharedPreferences("profiles", Context.MODE_PRIVATE).edit()
                .putString("profiles", "Ann").putString("currentPlayerName", "Ann").commit();
        // The stored found list ",5,9" begins with an empty field.
        app.getSharedPreferences("Ann", Context.MODE_PRIVATE).edit().putString("availableElements", ",5,9").commit();
        restartApp();
        boolean[] found = app.getAvailableElements();
        int count = 0;
        for (boolean b : found)
            if (b)
                count++;
        // Six are found: the basics 0 to 3, which are set even though the list leaves them out,
        // plus 5 and 9. The empty field adds nothing.
        assertEquals(6, count);
        assertTrue(found[0] && found[3] && found[5] && found[9]);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
