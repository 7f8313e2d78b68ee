/*
 * Checks the element details screen, which opens when a board element is dropped on canvas button
 * 1. Each test starts as a returning player with a given found list and pulls one element onto the
 * board. It then reads the screen's name, the visibility of its basic and recipe layouts, and the
 * list of known recipes that use the element.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldemex.Alchemy_Fusion_2.R;

import org.junit.Test;


public class AboutElementTest extends GameTestBase {

    /**
     * Dropping the element on button 1 starts AboutElementActivity. next(game) then gives a
     * controller for the activity the game started.
     */
    private AboutElementActivity detailsOf(GameElement element) {
        drag(element, button(1).getRect().centerX(), button(1).getRect().centerY());
        return this.<AboutElementActivity>next(game).get();
    }

    private static String text(AboutElementActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void basicElementShowsBasicAndKnownRecipesUsingIt() {
        startGameAsReturningPlayer("0,1,2,3,4,9", 0);
        AboutElementActivity details = detailsOf(pull("Earth", 160, 250));
        assertEquals("Earth", text(details, R.id.elementNameTextView));
        assertEquals(View.VISIBLE, details.findViewById(R.id.basicElementLayout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.normalConnectionLayout).getVisibility());
        ListView uses = details.findViewById(R.id.listView);
        // With ids 0,1,2,3,4,9 found, one known recipe uses Earth. Index 2 of its row holds 4, the
        // result of Earth + Earth.
        assertEquals(1, uses.getAdapter().getCount());
        assertEquals(4, ((int[]) uses.getAdapter().getItem(0))[2]);
    }

    @Test
    public void lastRecipeOfTheTableIsListedAmongUses() {
        startGameAsReturningPlayer("0,1,2,3,74,799", 0);
        // Weapon lies past the visible part of the strip, so the strip is scrolled before the
        // pull.
        scrollStripTo("Weapon");
        ListView uses = detailsOf(pull("Weapon", 160, 250)).findViewById(R.id.listView);
        assertEquals(1, uses.getAdapter().getCount());
        // 799 is the last id of the 0 to 799 range. Finding it among the uses shows the final
        // table row is read.
        assertEquals(799, ((int[]) uses.getAdapter().getItem(0))[2]);
    }

    @Test
    public void foundElementShowsItsRecipe() {
        startGameAsReturningPlayer("0,1,2,3,4,9", 0);
        scrollStripTo("Steam");
        AboutElementActivity details = detailsOf(pull("Steam", 160, 250));
        assertEquals(View.GONE, details.findViewById(R.id.basicElementLayout).getVisibility());
        // A made element hides the basic layout and shows its own recipe as three names.
        assertEquals("Water + Fire = Steam", text(details, R.id.item1TextView) + " + "
                + text(details, R.id.item2textView) + " = " + text(details, R.id.item3textView));
    }
}
