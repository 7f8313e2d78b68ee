/*
 * Shared helpers for game tests that drive GameActivity only through onTouchEvent and its view's
 * draw, with no real timer. A test first calls startGame or startGameAsReturningPlayer, which set
 * menu, controller and game. The other helpers read those fields and, through field, the game's
 * private board, scrollBar, drawableElements and gameView. Touch helpers build gestures out of
 * down, move and up events. frames moves animations forward by drawing, and combine pairs a drag
 * with 80 frames.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.veldemex.Alchemy_Fusion_2.AppTest;
import com.veldemex.Alchemy_Fusion_2.MainMenuActivity;
import com.veldemex.Alchemy_Fusion_2.R;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game through GameActivity's own touch handling and its own drawing.
 */
public abstract class GameTestBase extends AppTest {
    /**
     * Lifecycle controller of the open game. Tests pause, resume or destroy the game through it,
     * and openGame replaces it.
     */
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;
    /**
     * Menu that games are opened from. Tests reassign it after going back to the menu.
     */
    protected MainMenuActivity menu;

    protected void startGame() {
        // Creates a new player named Tester, whose preferences file the tests read back.
        menu = startWithPlayer("Tester");
        openGame();
    }

    /** A player who played before: the given preferences are stored when the app starts. */
    protected void startGameAsReturningPlayer(String availableElements, int foundElements) {
        // Writes the profile list and the player's own file before restartApp, so the restarted
        // app loads them.
        app.getSharedPreferences("profiles", Context.MODE_PRIVATE).edit()
                .putString("profiles", "Tester").putString("currentPlayerName", "Tester").commit();
        app.getSharedPreferences("Tester", Context.MODE_PRIVATE).edit()
                .putString("availableElements", availableElements).putInt("foundElements", foundElements)
                .putBoolean("firstTimeOnMain", false).commit();
        restartApp();
        menu = startMenu();
        openGame();
    }

    protected void openGame() {
        controller = open(menu, R.id.gameStartButton);
        game = controller.get();
    }

    protected List<GameElement> board() {
        Board board = field(game, "board");
        return board.getGameElements();
    }

    protected List<String> boardNames() {
        List<String> names = new ArrayList<>();
        for (GameElement element : board())
            names.add(element.getName());
        return names;
    }

    protected List<String> stripNames() {
        ScrollBar scrollBar = field(game, "scrollBar");
        List<String> names = new ArrayList<>();
        for (GameElement element : scrollBar.getGameElements())
            names.add(element.getName());
        return names;
    }

    protected GameElement onStrip(String name) {
        ScrollBar scrollBar = field(game, "scrollBar");
        for (GameElement element : scrollBar.getGameElements())
            if (element.getName().equals(name))
                return element;
        // Fails with a readable message instead of returning null.
        throw new AssertionError(name + " is not on the strip");
    }

    protected GameElement onBoard(String name) {
        for (GameElement element : board())
            if (element.getName().equals(name))
                return element;
        throw new AssertionError(name + " is not on the board");
    }

    /** The canvas button: 1 hint, 2 delete, 3 list, 4 settings. */
    protected UIButton button(int buttonId) {
        // Canvas buttons are drawables rather than views, so they are found by id in the game's
        // drawable list.
        for (DrawableInterface drawable : (List<DrawableInterface>) field(game, "drawableElements"))
            if (drawable instanceof UIButton && ((UIButton) drawable).getButtonId() == buttonId)
                return (UIButton) drawable;
        throw new AssertionError();
    }

    /** Every element's id but one, as the game stores found elements. */
    protected static String allFoundBut(int missing) {
        // Builds the list 0 to 799 with one id left out. For 9 it runs 0,...,8,10,...,799, which
        // is 799 ids.
        StringBuilder all = new StringBuilder("0");
        for (int i = 1; i < 800; i++)
            if (i != missing)
                all.append(",").append(i);
        return all.toString();
    }

    protected void touch(int action, float x, float y) {
        // The down time is 0 and the meta state is 0. Each event gets the current uptime, so taps
        // sent back to back fall close together in time.
        game.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    protected void drag(GameElement element, float x, float y) {
        Rect rect = element.getRect();
        // Pressing at the centre lands inside the element. The single move jumps straight to the
        // target, so the rect shifts by the target minus the centre.
        touch(MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Pulls a copy of a strip element down and drops it at (x, y); returns the copy. */
    protected GameElement pull(String name, float x, float y) {
        Rect rect = onStrip(name).getRect();
        // A press 10 pixels below the strip element's top followed by a 30-pixel move downward
        // takes a copy off the strip. Sideways moves scroll the strip instead, as scrollStripTo
        // uses.
        touch(MotionEvent.ACTION_DOWN, rect.centerX(), rect.top + 10);
        touch(MotionEvent.ACTION_MOVE, rect.centerX(), rect.top + 40);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // The copy is the last element added to the board.
        return board().get(board().size() - 1);
    }

    /** Drags the strip to the left until the element is on the screen. */
    protected void scrollStripTo(String name) {
        // The visible strip width is the element size times the number of elements in a row.
        int width = game.getElementSize() * game.getElementsInRow();
        // Air is a basic element, so its top gives a y inside the strip.
        int y = onStrip("Air").getRect().top + 10;
        touch(MotionEvent.ACTION_DOWN, width - 10, y);
        // Each move goes 20 pixels further left. The loop stops once the element's right edge is
        // inside the visible width.
        for (int x = width - 30; onStrip(name).getRect().right > width; x -= 20)
            touch(MotionEvent.ACTION_MOVE, x, y);
        // Releasing at x 0 ends the scroll gesture.
        touch(MotionEvent.ACTION_UP, 0, y);
    }

    /** Draws the game screen as its timer does, once a frame; returns the canvas drawn on. */
    protected Canvas frames(int count) {
        View view = field(game, "gameView");
        Canvas canvas = new Canvas(Bitmap.createBitmap(game.getWindow().getDecorView().getWidth(),
                game.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++)
            view.draw(canvas);
        return canvas;
    }

    protected void combine(GameElement dragged, GameElement target) {
        drag(dragged, target.getRect().centerX(), target.getRect().centerY());
        // 80 frames let the combination animation finish before the board is read.
        frames(80);
    }
}
