/*
 * Keeps a horizontally scrolling row of element icons, sorted by name with the locale's collator,
 * and draws only the window from leftIndex to rightIndex. Drags move every element rect through
 * performMovement and moveBar, and after release each draw keeps applying a decaying inertia
 * speed. As the window slides, bitmap usage is registered with BitmapController for elements
 * entering it and deregistered for those leaving, so the window indices and these registrations
 * must change together. A drag that goes down far enough hands the element under the finger to
 * GameActivity.createElementFromScrollbar, while insertNewElement and removeElement keep the row
 * sorted and contiguous.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ScrollBar implements DrawableInterface, TouchableInterface {
    //buffer size - the number of elements that are always outside of the screen and can be added to the screen without more bitmaps
    private final int BUFFER_SIZE =1;
    /**
     * Multiplies only the fractional drag carried over from the previous move event, not the new
     * finger movement.
     */
    private final float SCROLL_SPEED = 1;
    /**
     * Each frame the inertia speed loses 1/25 of itself, e.g. 50 becomes 48 and then 46.08;
     * movement is cast to int, so the bar stops visibly moving once the speed drops under 1.
     */
    private final int INERTION_STEPS = 25;
    private int dragSpeed =2;
    private GameActivity gameActivity;
    private List<GameElement> gameElements;
    //element index on the leftmost and rightmost part of the scrollbar
    private int leftIndex, rightIndex;

    private Database database;
    private BitmapController bitmapController;
    private Palette palette;
    private Rect scrollBarRect;
    private int screenWidth;
    private int numberOfDrawnElements;
    /**
     * startX and startY hold the previous event's position, so each move uses the step since the
     * last event; transferX and transferY keep the fractional pixels cut off by the int movement;
     * inertionSpeed is the last step, reused each frame after release.
     */
    private float startX, startY, transferX=0, transferY=0, inertionSpeed;
    private boolean inertionInProgress=false;
    /**
     * Stays 30 when the drag_speed preference is outside 1 to 5; otherwise the constructor
     * replaces it with a value based on screen height.
     */
    private float NEW_ELEMENT_TRESHOLD = 30;
    /**
     * Threshold = screenHeight * ratio, truncated to int, e.g. a screen 2000 px high with drag
     * speed 2 gives 2000 * 0.01 = 20 px.
     */
    private final double[] NEW_ELEMENTS_DRAG_RATIOS =new double[]{0.006, 0.01, 0.015, 0.02, 0.025};


    public ScrollBar(GameActivity gameActivity, BitmapController bitmapController, boolean[] scrollBarStartState, Database database, Palette palette, int screenWidth, Rect scrollBarRect, int screenHeight) {
        gameElements = new ArrayList<GameElement>();
        this.bitmapController = bitmapController;
        this.database = database;
        this.palette=palette;
        this.gameActivity = gameActivity;
        this.screenWidth = screenWidth;
        this.scrollBarRect = scrollBarRect;


        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(gameActivity);
        // The preference is stored as a string; a non-numeric value makes parseInt throw
        // NumberFormatException.
        dragSpeed =Integer.parseInt(sp.getString("drag_speed", "2"));
        switch(dragSpeed) {
            case 1:
                NEW_ELEMENT_TRESHOLD = (int) (screenHeight*NEW_ELEMENTS_DRAG_RATIOS[0]);
                break;
            case 2:
                NEW_ELEMENT_TRESHOLD = (int) (screenHeight*NEW_ELEMENTS_DRAG_RATIOS[1]);
                break;
            case 3:
                NEW_ELEMENT_TRESHOLD = (int) (screenHeight*NEW_ELEMENTS_DRAG_RATIOS[2]);
                break;
            case 4:
                NEW_ELEMENT_TRESHOLD = (int) (screenHeight*NEW_ELEMENTS_DRAG_RATIOS[3]);
                break;
            case 5:
                NEW_ELEMENT_TRESHOLD = (int) (screenHeight*NEW_ELEMENTS_DRAG_RATIOS[4]);
                break;
        }
        // The visible row plus one buffer element on each side, e.g. 6 per row gives 8.
        numberOfDrawnElements = gameActivity.getElementsInRow()+2*BUFFER_SIZE;

        setScrollBarStartState(scrollBarStartState);
    }

    //fills the scrollbar with the usable unlocked elements and sets the visible index range

    public void setScrollBarStartState(boolean[] scrollBarStartState) {
        // index counts only accepted elements, so the rects are laid out without gaps even where
        // ids are skipped.
        int index=0;
        for(int i=0;i<scrollBarStartState.length;i++) {
            // An id enters the bar only if its start-state flag is set and GameActivity reports it
            // usable; the flag array index is the game id.
            if(scrollBarStartState[i] && gameActivity.checkIfUsable(i)) {
                String s = gameActivity.getResources().getString(database.getNamesIds()[i]);
                Rect scrollBarElementRect = new Rect(scrollBarRect.left + gameActivity.getElementSize()*index,
                        scrollBarRect.top,
                        scrollBarRect.left + gameActivity.getElementSize()*(index+1),
                        scrollBarRect.top + (int)(gameActivity.getElementSize()*GameActivity.ELEMENT_HEIGHT_RATIO));
                int drawableBitmapId = database.getImagesIds()[i];
                GameElement e = new GameElement(i, s, scrollBarElementRect, drawableBitmapId, false, bitmapController, palette);
                gameElements.add(e);

                index++;
            }
        }
        // Sorting relays the rects in name order starting from the first element's left edge,
        // which here is scrollBarRect.left.
        sortGameElementsList();

        leftIndex = 0;
        // The window covers elementsInRow + 1 elements when enough exist, the extra one being the
        // buffer; e.g. 5 per row and 20 elements gives 0..5, 3 elements gives 0..2, and an empty
        // list gives -1, so nothing is registered or drawn.
        rightIndex = gameActivity.getElementsInRow()<gameElements.size()?gameActivity.getElementsInRow():gameElements.size()-1;

        for(int i=leftIndex;i<=rightIndex;i++) {
            bitmapController.registerUsage(gameElements.get(i).getBitmapId());
        }
    }

    /**
     * Adds a non-playable copy of an element unless one with the same game id is already in the
     * bar; the list must be non-empty, because the last element's rect is read.
     */
    public void insertNewElement(GameElement newElement) {

        for (GameElement e : gameElements) {
            if (e.getGameId() == newElement.getGameId()) {
                return; //no changes needed
            }
        }

        GameElement copiedElement = GameElement.copyElement(newElement);
        int lastRight = gameElements.get(gameElements.size()-1).getRect().right;
        // This rect only fixes the height and a provisional place; sortGameElementsList then
        // overwrites left and right by sorted position.
        Rect scrollBarElementRect = new Rect(scrollBarRect.left + lastRight,
                scrollBarRect.top,
                scrollBarRect.left + lastRight + gameActivity.getElementSize(),
                scrollBarRect.top + (int)(gameActivity.getElementSize()*GameActivity.ELEMENT_HEIGHT_RATIO));
        copiedElement.setElementRect(scrollBarElementRect);
        copiedElement.setPlayable(false);
        gameElements.add(copiedElement);

        // While the list is shorter than a full window plus buffers, the window grows with it so
        // the new element can be shown.
        if(gameElements.size()<gameActivity.getElementsInRow()+2*BUFFER_SIZE)
            rightIndex++;

        sortGameElementsList();

        for(int i=leftIndex;i<=rightIndex;i++) { //check whether the new element landed in the visible range
            if(gameElements.get(i).getGameId() == copiedElement.getGameId()) {
                bitmapController.registerUsage(copiedElement.getBitmapId()); //allows for destroying the scrollbar clone when unused
                //screen full - the last previously active one will have to be deleted
                if(gameElements.size() >= gameActivity.getElementsInRow()+2*BUFFER_SIZE) {
                    if(rightIndex<gameElements.size()-1) {
                        bitmapController.deregisterUsage(gameElements.get(rightIndex+1).getBitmapId());
                    }
                }
            }
        }
    }

    /**
     * Runs once per draw, so inertia speed and decay are per frame; reaching a border in
     * performMovement clears inertionInProgress.
     */
    private void onFrameUpdate() {
        if(inertionInProgress) {
            performMovement(inertionSpeed);
            inertionSpeed-=inertionSpeed/INERTION_STEPS;
        }
    }

    /**
     * Removes the first element with the given game id and shifts every later one left by one
     * element width to close the gap.
     */
    public void removeElement(int gameId) {
        boolean found = false;
        GameElement removed = null;
        for(int i=0;i<gameElements.size();i++){
            if(!found) {
                if (gameElements.get(i).getGameId() == gameId) {
                    found = true;
                    removed = gameElements.get(i);
                    gameElements.remove(i);
                    // Stepping back keeps the loop from skipping the element that moved into the
                    // removed slot.
                    i--;
                }
            }
            else {
                gameElements.get(i).getElementRect().offset(-gameActivity.getElementSize(), 0);
            }
        }

        if(gameElements.size()>0) {
            //at the end of scrollbar - move everything to the right to fill the space
            if (gameElements.get(gameElements.size() - 1).getElementRect().right < screenWidth) {
                // Example: a last right edge of 900 on a 1080 screen gives 180; with the first
                // element at -100 the full shift would put it at 80, so the shift is cut to 100
                // and the first element lands at 0.
                int rightMove = screenWidth - gameElements.get(gameElements.size() - 1).getElementRect().right;
                //not enough room - only shift until the first element reaches the left border
                if (gameElements.get(0).getElementRect().left + rightMove > 0) {
                    rightMove = Math.abs(gameElements.get(0).getElementRect().left);
                }
                if (leftIndex > 0) {
                    leftIndex--;
                }
                moveBar(rightMove);
            }
        }

        if(removed!=null)
            bitmapController.deregisterUsage(removed.getBitmapId()); //removing clone -> may be deleted

        // Shrinks the window when fewer elements remain than a visible row plus one buffer, e.g. 5
        // per row and 6 elements becoming 5 moves rightIndex from 5 to 4; the next check pulls
        // rightIndex back if it now points past the end.
        if(gameElements.size() < gameActivity.getElementsInRow()+BUFFER_SIZE)
            rightIndex--;
        if(gameElements.size() == rightIndex)
            rightIndex--;
    }

    @Override
    public void draw(Canvas canvas) {
        onFrameUpdate();
        for(int i=leftIndex;i<=rightIndex;i++) {
            gameElements.get(i).draw(canvas);
        }
    }

    private void sortGameElementsList() {
        if(gameElements.size() == 0) {
            return;
        }

        // Captured before sorting so the scroll offset survives: whichever element ends up first
        // takes this left edge.
        int leftmost = gameElements.get(0).getElementRect().left;

        Locale currentLocale =  gameActivity.getResources().getConfiguration().locale;
        final Collator collator = Collator.getInstance(currentLocale);
        if(!gameElements.isEmpty()) {
            Collections.sort(gameElements, new Comparator<GameElement>() {
                @Override
                public int compare(GameElement e1, GameElement e2) {
                    return collator.compare(e1.getName(), e2.getName());
                }
            });
        }

        for (int i=0;i< gameElements.size();i++) {
            // Only left and right are rewritten; top and bottom stay. Example: leftmost -200 and
            // size 100 put index 3 at 100..200.
            gameElements.get(i).getElementRect().left = leftmost + i*gameActivity.getElementSize();
            gameElements.get(i).getElementRect().right = leftmost + (i+1)*gameActivity.getElementSize();
        }
    }

    //touching the scrollbar moves it horizontally

    @Override
    public void onTouch(MotionEvent event) {
        // A new touch stops any inertia and drops the carried fractions.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
            transferX=0;
            transferY=0;
            inertionInProgress =false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Each step is measured from the previous event plus the fraction carried from it;
            // e.g. 3.7 moves 3 and carries 0.7, and a next step of 2.5 becomes 3.2, moving 3 and
            // carrying about 0.2.
            float currentDragX = event.getX() - startX  + SCROLL_SPEED *transferX;
            float currentDragY = event.getY() - startY  + transferY;
            transferX = currentDragX - (int)currentDragX;
            transferY = currentDragY - (int)currentDragY;

            if(currentDragY >= currentDragX) { //dragging downwards pulls a new element out of the scrollbar
                // The comparison above is signed, so a leftward step (negative X) counts as
                // downward once its Y part alone reaches the threshold; the horizontal move below
                // happens in every case.
                if(currentDragY >= NEW_ELEMENT_TRESHOLD) {
                    GameElement newGameElement = findElementOnPosition(event.getX(), event.getY());
                    if (newGameElement != null) {
                        gameActivity.createElementFromScrollbar(newGameElement, event.getX(), event.getY());
                    }
                }
            }

            performMovement(currentDragX);
            // The last step becomes the starting inertia speed used after release.
            inertionSpeed = currentDragX;
            startX = event.getX();
            startY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release only switches inertia on; onFrameUpdate applies it from the next draw.
            inertionInProgress = true;
        }
    }

    /**
     * Finds the slot from the point's distance to the first element's left edge, relying on the
     * contiguous layout, then confirms with the rect, which also checks Y. Example: first left
     * -250, size 100 and x 170 give slot 4, whose rect spans 150..250.
     */
    private GameElement findElementOnPosition(float posX, float posY) {
        if(gameElements.isEmpty())
            return null;
        int index = (int)((posX-gameElements.get(0).getElementRect().left)/(gameActivity.getElementSize()));
        GameElement element;
        if(index<gameElements.size()) {
            element = gameElements.get(index);
            if(element.getElementRect().contains((int)posX,(int)posY)) {
                return element;
            }
        }
        return null;
    }

    /**
     * Moves the whole bar by deltaX while keeping the drawn window over the screen: when an edge
     * of the window would come into view the window slides one element per call, moving its bitmap
     * registrations with it, and at either end of the list the bar is clamped and inertia stops.
     */
    private void performMovement(float deltaX) {
        if(gameElements.size()==0)
            return;

        //the leftmost visible element would reach the left border
        if(gameElements.get(leftIndex).getElementRect().left + deltaX >= 0) {
            if(leftIndex-1>=0) {
                leftIndex--;
                //register the bitmap of the element that becomes visible
                bitmapController.registerUsage(gameElements.get(leftIndex).getBitmapId());
                //deregister the right element's bitmap - it is no longer visible
                bitmapController.deregisterUsage(gameElements.get(rightIndex).getBitmapId());
                rightIndex--;
                moveBar((int)deltaX);
            }
            //the border is reached
            else {
                // Here leftIndex is 0, so moving by minus its left edge puts the first element
                // exactly at x = 0.
                moveBar(-gameElements.get(leftIndex).getElementRect().left);
                inertionInProgress = false;
            }
        } else if(gameElements.get(rightIndex).getElementRect().right + deltaX <= screenWidth) {
            if(rightIndex+1<=gameElements.size()-1) {
                //release the leftmost element's bitmap first
                bitmapController.deregisterUsage(gameElements.get(leftIndex).getBitmapId());
                leftIndex++;
                rightIndex++;
                //register so we see this element
                bitmapController.registerUsage(gameElements.get(rightIndex).getBitmapId());
                moveBar((int)deltaX);
            }
            else {
                // Aligns the last element's right edge with the screen edge, but only if the first
                // element then stays at or left of 0, that is when the row is wider than the
                // screen; a shorter row is left where it is.
                int rightMove =  screenWidth - gameElements.get(rightIndex).getElementRect().right;
                if (gameElements.get(0).getElementRect().left + rightMove <=0) {
                    moveBar(rightMove);
                }
                inertionInProgress = false;
            }
        }
        else {
            moveBar((int) deltaX);
        }
    }

    /**
     * Shifts every element, not just the visible ones, so off-screen rects stay contiguous for
     * slot lookups and the next sort.
     */
    private void moveBar(int deltaX) {
        for(GameElement e: gameElements) {
            e.getElementRect().offset(deltaX,0);
        }
    }

    @Override
    public Rect getRect() {
        return scrollBarRect;
    }

    /**
     * Returns the list itself, so callers see and can change the bar's live contents.
     */
    public List<GameElement> getGameElements() {
        return gameElements;
    }

}
