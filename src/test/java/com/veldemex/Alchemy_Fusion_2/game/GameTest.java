/*
 * Plays the main game screen by touch and by drawn frames. It covers pulling elements from the
 * strip, combining pairs, copying and deleting, dropping on canvas buttons, keeping the board
 * across restarts, and the dialogs at the end of the game and at counted milestones. Results are
 * read from the board and strip lists, the drawable list, the player's preferences and the latest
 * dialog. Animations only move when frames draws the view, so each combination is followed by
 * enough frames to finish it.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.TextView;

import com.veldemex.Alchemy_Fusion_2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class GameTest extends GameTestBase {

    @Test
    public void stripShowsBasicElementsSortedAndPullsCopiesOntoBoard() {
        startGame();
        assertEquals(Arrays.asList("Air", "Earth", "Fire", "Water"), stripNames());

        GameElement fire = pull("Fire", 100, 250);
        assertEquals(Arrays.asList("Fire"), boardNames());
        // The copy is 64 wide and 80 tall, with left = x - 32 and top = y - 32. For a drop at
        // (100, 250) that gives 68, 218, 132, 298.
        assertEquals(new Rect(68, 218, 132, 298), fire.getRect());
        // The strip is unchanged because the board gets a copy rather than the strip element.
        assertEquals(Arrays.asList("Air", "Earth", "Fire", "Water"), stripNames());

        drag(fire, 200, 300);
        // A drag shifts the rect by the finger's movement. From the centre (100, 258) to (200,
        // 300) is +100 and +42, giving left 168 and top 260.
        assertEquals(new Rect(168, 260, 232, 340), fire.getRect());
    }

    @Test
    public void waterOnFireMakesSteam() {
        startGame();
        GameElement fire = pull("Fire", 60, 250);
        GameElement water = pull("Water", 220, 250);

        drag(water, fire.getRect().centerX(), fire.getRect().centerY());
        // After 25 frames the result banner is among the game's drawables. Its connection text
        // names both ingredients and the result.
        frames(25);
        ResultDialogAnimation banner = null;
        for (DrawableInterface drawable : (List<DrawableInterface>) field(game, "drawableElements"))
            if (drawable instanceof ResultDialogAnimation)
                banner = (ResultDialogAnimation) drawable;
        assertEquals("Water + Fire = Steam", field(banner, "connection"));
        // The description of the canvas drawn over the next 60 frames includes the combination
        // animation image.
        assertTrue(shadowOf(frames(60)).getDescription().contains("drawable/_laczenie_elementow_png16"));

        assertEquals(Arrays.asList("Steam"), boardNames());
        assertTrue(stripNames().contains("Steam"));
        // Steam's id is 9, and its flag is now set in the app-wide found array.
        assertTrue(app.getAvailableElements()[9]);
        // The ingredients stay on the strip; only their board copies are used up.
        assertTrue(stripNames().containsAll(Arrays.asList("Fire", "Water")));
    }

    @Test
    public void earthOnEarthMakesMountainsAndOtherPairsStay() {
        startGame();
        GameElement water = pull("Water", 60, 300);
        GameElement air = pull("Air", 220, 300);
        combine(air, water);
        // Air on Water has no recipe, so both stay on the board in pull order.
        assertEquals(Arrays.asList("Water", "Air"), boardNames());

        GameElement earth = pull("Earth", 60, 180);
        GameElement earth2 = pull("Earth", 220, 180);
        combine(earth2, earth);
        // Earth on Earth replaces both copies with Mountains, which is added after the earlier
        // pair.
        assertEquals(Arrays.asList("Water", "Air", "Mountains"), boardNames());
    }

    @Test
    public void lastRecipeDropsParentsAndEndsGame() {
        // With every id but 9 found, the strip holds only Fire and Water, the parents of the one
        // recipe still missing.
        startGameAsReturningPlayer(allFoundBut(9), 0);
        assertEquals(Arrays.asList("Fire", "Water"), stripNames());

        combine(pull("Water", 60, 250), pull("Fire", 220, 250));
        // Making the last element empties the strip and shows the end-of-game message.
        assertEquals(Arrays.asList(), stripNames());
        assertEquals(game.getString(R.string.koniec),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTextView)).getText().toString());
    }

    @Test
    public void fifteenthCombinationGivesHintAndThirtiethElementAsksForRating() {
        // The found ids are 0 to 3 plus 10 to 34, which makes 29 elements. The combination count
        // starts at 14.
        StringBuilder found = new StringBuilder("0,1,2,3");
        for (int i = 10; i < 35; i++)
            found.append(",").append(i);
        startGameAsReturningPlayer(found.toString(), 14);
        // Water lies beyond the first five element widths, so it has to be scrolled into view.
        assertFalse(onStrip("Water").getRect().right <= game.getElementSize() * 5);
        scrollStripTo("Water");

        combine(pull("Water", 60, 250), pull("Water", 220, 250));
        assertEquals(Arrays.asList("Lake"), boardNames());
        // The 15th combination adds one hint to the default of 10, giving 11.
        assertEquals(11, app.getSharedPreferences("Tester", Context.MODE_PRIVATE).getInt("numberOfHints", 10));
        // Lake is the 30th found element, and it brings up the rating request.
        assertEquals(game.getString(R.string.please_rate),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTextView)).getText().toString());
    }

    @Test
    public void doubleTapCopiesAndDeleteButtonRemoves() {
        startGame();
        GameElement fire = pull("Fire", 160, 250);
        Rect rect = new Rect(fire.getRect());
        // Two down/up pairs at the same point, close together in time, form a double tap. The
        // frames then place the copy.
        touch(MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
        touch(MotionEvent.ACTION_UP, rect.centerX(), rect.centerY());
        touch(MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
        touch(MotionEvent.ACTION_UP, rect.centerX(), rect.centerY());
        frames(12);
        assertEquals(Arrays.asList("Fire", "Fire"), boardNames());
        // The copy is placed so that it does not overlap the original.
        assertFalse(Rect.intersects(board().get(0).getRect(), board().get(1).getRect()));

        UIButton delete = button(2);
        // Dropping an element on button 2 removes it from the board.
        drag(board().get(0), delete.getRect().centerX(), delete.getRect().centerY());
        assertEquals(Arrays.asList("Fire"), boardNames());
    }

    @Test
    public void dropOnHintButtonOpensDetailsAndElementSlidesBack() {
        startGame();
        GameElement earth = pull("Earth", 160, 250);
        Rect start = new Rect(earth.getRect());
        UIButton hint = button(1);
        drag(earth, hint.getRect().centerX(), hint.getRect().centerY());

        Intent details = shadowOf(game).getNextStartedActivity();
        assertEquals(AboutElementActivity.class.getName(), details.getComponent().getClassName());
        // 2 is Earth's id, passed to the details screen as an extra.
        assertEquals(2, details.getIntExtra("elementId", -1));

        // Resuming the game after the details screen lets the element slide back, and 30 frames
        // bring it to its starting rect.
        controller.pause().resume();
        frames(30);
        assertEquals(start, earth.getRect());
    }

    @Test
    public void boardIsKeptAcrossLeavingAndClearedByNewVersion() {
        startGame();
        pull("Fire", 60, 250);
        pull("Air", 220, 300);
        // Destroying the activity and opening a new one shows that the board outlives the
        // activity.
        controller.pause().stop().destroy();

        openGame();
        assertEquals(Arrays.asList("Fire", "Air"), boardNames());
        // Fire was dropped at x 60, so the restored rect keeps left 28 and top 218.
        assertEquals(new Rect(28, 218, 92, 298), board().get(0).getRect());
        controller.pause().stop().destroy();

        // A stored lastVersion of 0 makes the next open clear the board.
        app.getSharedPreferences("Tester", Context.MODE_PRIVATE).edit().putInt("lastVersion", 0).commit();
        openGame();
        assertEquals(Arrays.asList(), boardNames());
    }

    @Test
    public void firstVisitShowsHelpAndSettingsButtonOpensMenu() {
        startGame();
        // The first visit shows the main help message in a dialog.
        assertEquals(game.getString(R.string.help_main),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTextView)).getText().toString());
        pull("Fire", 60, 250);

        UIButton settings = button(4);
        // A touch down on button 4 alone opens the options menu.
        touch(MotionEvent.ACTION_DOWN, settings.getRect().centerX(), settings.getRect().centerY());
        assertTrue(shadowOf(game).getOptionsMenu().findItem(android.view.Menu.FIRST).isVisible());
        // Choosing the Menu.FIRST item clears the board.
        shadowOf(game).clickMenuItem(android.view.Menu.FIRST);
        assertEquals(Arrays.asList(), boardNames());
    }

    @Test
    public void elementsOnBoardAreDrawnWithTheirNames() {
        startGame();
        GameElement fire = pull("Fire", 60, 250);
        frames(1);
        // Drawing a frame sets the static text position away from -1.
        assertNotEquals(-1, GameElement.yTextPos);
        assertEquals("Fire", fire.getShortName());
    }
}
