/*
 * Holds the game elements in paint order. draw paints the list front to back, so the last entry
 * ends up on top, and moveToTop just moves an element to the end. Past 100 entries, it asks the
 * activity to remove the oldest.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class Board implements DrawableInterface
{
    private final int MAX_NUMBER_OF_ELEMENTS_ON_BOARD = 100;
    private List<GameElement> gameElements = new ArrayList<>();
    private GameActivity activity;

    public Board(GameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void draw(Canvas canvas)
    {
        for (GameElement gameElement: gameElements) {
            gameElement.draw(canvas);
        }
    }

    public void addElement(GameElement gameElement)
    {
        gameElements.add(gameElement);
        // At 101 entries, the oldest (index 0, the bottom of the paint order) goes to the
        // activity's removeElement rather than being dropped here.
        if(gameElements.size() > MAX_NUMBER_OF_ELEMENTS_ON_BOARD)
            activity.removeElement(gameElements.get(0));
    }

    public void moveToTop(GameElement gameElement)
    {
        // The element must be on the board; otherwise indexOf gives -1 and remove throws.
        gameElements.remove(gameElements.indexOf(gameElement));
        gameElements.add(gameElement);
    }

    public void clear()
    {
        gameElements.clear();
    }

    public void removeElement(GameElement element)
    {
        if(gameElements.contains(element))
        {
            gameElements.remove(gameElements.indexOf(element));
        }
    }

    public void markUnusable(int gameId)
    {
        for(GameElement element: gameElements)
        {
            if(element.getGameId() == gameId)
                element.setUsable(false);
        }
    }

    /**
     * Returns the board's own list, so changes made by callers alter what is drawn.
     */
    public List<GameElement> getGameElements()
    {
        return gameElements;
    }
}
