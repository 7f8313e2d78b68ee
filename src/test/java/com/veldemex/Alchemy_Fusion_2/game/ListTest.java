/*
 * Checks the found-elements list opened from canvas button 3. It covers the help message, the
 * found and total counts, alphabetical rows of five, search, filter modes kept per player, and
 * ticking elements to put them on the board. shown flattens every adapter row into its five name
 * cells, so orders and counts are read from that flat list.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldemex.Alchemy_Fusion_2.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListTest extends GameTestBase {
    private ActivityController<ListActivity> listController;
    private ListActivity list;

    private void openList() {
        UIButton button = button(3);
        // A touch down on button 3 opens the list screen.
        touch(MotionEvent.ACTION_DOWN, button.getRect().centerX(), button.getRect().centerY());
        listController = next(game);
        list = listController.get();
    }

    /** The names shown, row by row; an empty slot shows "". */
    private List<String> shown() {
        ListView listView = list.findViewById(R.id.listView);
        ListAdapter adapter = listView.getAdapter();
        List<String> names = new ArrayList<>();
        for (int row = 0; row < adapter.getCount(); row++) {
            // Passing null builds a fresh row view each time, so no state carries over from a
            // reused view.
            View view = adapter.getView(row, null, listView);
            for (int id : new int[]{R.id.textView, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5})
                names.add(((TextView) view.findViewById(id)).getText().toString());
        }
        return names;
    }

    @Test
    public void listShowsFoundElementsSortedInRowsOfFiveAndSearches() {
        startGameAsReturningPlayer("0,1,2,3,4,9", 0);
        openList();
        assertEquals(list.getString(R.string.helpList),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTextView)).getText().toString());
        // 6 found of 800 in total.
        assertEquals("6", ((TextView) list.findViewById(R.id.firstNumberTextView)).getText().toString());
        assertEquals("800", ((TextView) list.findViewById(R.id.secondNumberTextView)).getText().toString());
        // Six names fill two rows of five, and the four unused slots show "".
        assertEquals(Arrays.asList("Air", "Earth", "Fire", "Mountains", "Steam", "Water", "", "", "", ""), shown());

        ((EditText) list.findViewById(R.id.searchEditText)).setText("st");
        // Steam matches "st" even though it starts with a capital, so the search ignores case.
        assertEquals(Arrays.asList("Steam", "", "", "", ""), shown());
        list.findViewById(R.id.clearButton).performClick();
        // Clearing the search brings back both rows, 10 cells.
        assertEquals(10, shown().size());
    }

    @Test
    public void filterIsKeptPerPlayer() {
        startGameAsReturningPlayer(allFoundBut(9), 0);
        openList();

        // Filter option 1 leaves Fire and Water, the parents of the only missing recipe.
        shadowOf(clickFilter()).clickOnItem(1);
        assertEquals(Arrays.asList("Fire", "Water", "", "", ""), shown());
        shadowOf(clickFilter()).clickOnItem(2);
        // Option 2 shows 797, the 799 found elements minus Fire and Water.
        assertEquals(799 - 2, countShown());
        listController.pause().stop().destroy();

        openList();
        // The chosen mode is saved as filterMode in the player's own file and applied again when
        // the list reopens.
        assertEquals(2, app.getSharedPreferences("Tester", Context.MODE_PRIVATE).getInt("filterMode", 0));
        assertEquals(799 - 2, countShown());
    }

    @Test
    public void tickedElementsArePutOnBoardOnReturn() {
        startGame();
        openList();
        ListView listView = list.findViewById(R.id.listView);
        View row = listView.getAdapter().getView(0, null, listView);
        // The clicks tick two cells and toggle one cell on and then off. The board later gets
        // Earth and Water.
        row.findViewById(R.id.imageView3).performClick();
        row.findViewById(R.id.imageView7).performClick();
        row.findViewById(R.id.imageView).performClick();
        row.findViewById(R.id.imageView).performClick();
        // A newly built row still shows the ticks, so they are kept in the adapter's data and not
        // only in the old view.
        row = listView.getAdapter().getView(0, null, listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView12).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imageView11).getVisibility());
        listController.pause().stop().destroy();

        controller.pause().resume();
        assertEquals(Arrays.asList("Earth", "Water"), boardNames());
        // Placing the ticked elements empties the pending list, so they are not added a second
        // time.
        assertTrue(app.getElementsFromListIds().isEmpty());
    }

    private AlertDialog clickFilter() {
        list.findViewById(R.id.filterButton).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private int countShown() {
        int count = 0;
        for (String name : shown())
            if (!name.isEmpty())
                count++;
        return count;
    }
}
