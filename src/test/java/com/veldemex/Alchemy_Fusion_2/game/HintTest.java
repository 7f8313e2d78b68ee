/*
 * Checks the hint screen opened from canvas button 1 during a game. It covers revealing a new
 * element, listing the recipes of two unknown elements, having no hints left, and earning hints
 * through ads. Hint counts and the daily ad counter live in the Tester preferences. The game picks
 * up a newly unlocked element only when it resumes after the hint screen closes.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.veldemex.Alchemy_Fusion_2.R;
import com.veldemex.Alchemy_Fusion_2.ShopActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


public class HintTest extends GameTestBase {
    private ActivityController<HintActivity> hintController;
    private HintActivity hints;

    private void openHints() {
        // A touch down alone on button 1 opens the hint screen. A dropped element opens the
        // details screen instead.
        touch(MotionEvent.ACTION_DOWN, button(1).getRect().centerX(), button(1).getRect().centerY());
        hintController = next(game);
        hints = hintController.get();
    }

    private String text(int id) {
        return ((TextView) hints.findViewById(id)).getText().toString();
    }

    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTextView)).getText().toString();
    }

    @Test
    public void newElementJoinsStripOnReturn() {
        startGame();
        openHints();
        assertEquals(hints.getString(R.string.helpHint), dialogMessage());
        // A new player starts with 10 hints.
        assertEquals("10", text(R.id.numberOfHintsTextView));

        // One hint reveals a new element. With only the four basics found, that element is
        // Mountains, id 4.
        hints.findViewById(R.id.newElementButton).performClick();
        assertEquals("9", text(R.id.numberOfHintsTextView));
        assertEquals("Mountains", text(R.id.elementNameTextView));
        hintController.pause().stop().destroy();

        // Resuming the game rebuilds the strip with the newly available element.
        controller.pause().resume();
        assertTrue(stripNames().contains("Mountains"));
        assertTrue(app.getAvailableElements()[4]);
    }

    @Test
    public void twoConnectionsListsRecipesOfTwoUnknownElements() {
        startGame();
        openHints();
        hints.findViewById(R.id.twoConnectionsButton).performClick();
        ListView list = hints.findViewById(R.id.listView);
        // One hint lists two recipes, with results 4 and 5.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(4, ((int[]) list.getAdapter().getItem(0))[2]);
        assertEquals(5, ((int[]) list.getAdapter().getItem(1))[2]);
        assertEquals("9", text(R.id.numberOfHintsTextView));
        hintController.pause().stop().destroy();

        // After reopening, the bought list of two recipes is still shown.
        openHints();
        assertEquals(2, ((ListView) hints.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void noHintsLeftUnlocksNothing() {
        startGame();
        // Mode 0 is Context.MODE_PRIVATE.
        app.getSharedPreferences("Tester", 0).edit().putInt("numberOfHints", 0).commit();
        openHints();
        hints.findViewById(R.id.newElementButton).performClick();
        assertEquals("0", text(R.id.numberOfHintsTextView));
        // With no hints left, the button unlocks nothing and the count stays at 0.
        assertTrue(!app.getAvailableElements()[4]);
    }

    @Test
    public void adGivesHintThreeTimesADay() {
        startGame();
        // Stores a date one day back with no ad hints used, so the screen starts with the full
        // three.
        app.getSharedPreferences("Tester", 0).edit().putLong("today", System.currentTimeMillis() - 86400000L)
                .putInt("todayHintsForAd", 0).commit();
        openHints();
        for (int i = 1; i <= 3; i++) {
            hints.findViewById(R.id.hint_for_ad_button).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Before the i-th ad the dialog shows 4 - i left: 3, 2, then 1.
            assertEquals(hints.getString(R.string.hints_for_today) + (4 - i),
                    ((TextView) dialog.findViewById(R.id.hintsForTodayTextView)).getText().toString());
            dialog.findViewById(R.id.get_hint_ad_button).performClick();
            assertEquals(hints.getString(R.string.reward_message), dialogMessage());
            // Each ad adds one hint, giving 11, 12 and 13.
            assertEquals(Integer.toString(10 + i), text(R.id.numberOfHintsTextView));
        }
        hints.findViewById(R.id.hint_for_ad_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.get_hint_ad_button).performClick();
        // A fourth ad in the same day is refused, and the count stays at 13.
        assertEquals(hints.getString(R.string.no_ad_message), dialogMessage());
        assertEquals("13", text(R.id.numberOfHintsTextView));
        hintController.pause().stop().destroy();

        openHints();
        hints.findViewById(R.id.hint_for_ad_button).performClick();
        // Reopening the screen on the same day keeps the ads left at 0.
        assertEquals(hints.getString(R.string.hints_for_today) + 0,
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hintsForTodayTextView)).getText().toString());

        hints.findViewById(R.id.hint_for_ad_button).performClick();
        // The shop button in the same dialog starts ShopActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.get_hint_shop_button).performClick();
        assertEquals(ShopActivity.class.getName(), shadowOf(hints).getNextStartedActivity().getComponent().getClassName());
    }
}
