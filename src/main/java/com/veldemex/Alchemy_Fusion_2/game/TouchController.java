/*
 * Routes touch events to registered touchable objects: a down event picks the first registered
 * object whose rect contains the point, and later move and up events go to that same object until
 * release. New registrations are inserted at the front, so they win over older overlapping ones. A
 * quick second tap on the same game element asks GameActivity to double it, and on release a
 * dragged game element is tested against the other registered objects to delete it, open its info
 * or try a connection.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TouchController {
    private GameActivity gameActivity;
    //the last touched object waits to be informed of further onscreen movements
    private List<TouchableInterface> registeredForTouch;
    private TouchableInterface interestedObject = null;
    private long touchTime = 0;
    /**
     * Milliseconds allowed between two down events on the same game element for them to count as a
     * double tap.
     */
    private final int FAST_TAP_TIME = 300;
    /**
     * Updated on every hit, buttons included, so touching anything else between two taps breaks
     * the double tap.
     */
    private TouchableInterface lastTouched = null;

    public TouchController(GameActivity gameActivity) {
        registeredForTouch = new ArrayList<TouchableInterface>();
        this.gameActivity = gameActivity;
    }

    public void registerForTouch(TouchableInterface element) {
        //adding new - new is always more important
        registeredForTouch.add(0,element);
    }

    public void registerElementForTouch(TouchableInterface element) {
        //adding new - new is always more important
        registeredForTouch.add(0,element);
    }

    /**
     * Removes only the first matching entry.
     */
    public void deregisterForTouch(GameElement element) {
        if(registeredForTouch.contains(element)) {
            registeredForTouch.remove(registeredForTouch.indexOf(element));
        }
    }

    public void changeInterestedObject(TouchableInterface element) {
        interestedObject = element;
    }

    /**
     * On a down event returns interestedObject as a GameElement if it is one; every other path
     * returns null.
     */
    public GameElement onTouch(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            for (TouchableInterface element : registeredForTouch) {
                //does the touch land over one of the elements?
                if (element.getRect().contains((int) event.getX(), (int) event.getY())) {
                    //send him the info about the touch
                    interestedObject = element;
                    interestedObject.onTouch(event);
                    Date d = new Date();

                    // Counts only when the previous hit was this same game element and came within
                    // FAST_TAP_TIME.
                    if(interestedObject instanceof GameElement && interestedObject == lastTouched && d.getTime()-touchTime < FAST_TAP_TIME) {
                        gameActivity.doubleElement((GameElement)interestedObject);
                    }

                    lastTouched=interestedObject;
                    touchTime = d.getTime();

                    break;
                }
            }
            if(interestedObject instanceof GameElement) {
                return (GameElement) interestedObject;
            }
        } else if(event.getAction() == MotionEvent.ACTION_MOVE && interestedObject != null) {
            interestedObject.onTouch(event);
        } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if(interestedObject != null) {
                interestedObject.onTouch(event);
                // Runs after the object has had the up event and before interestedObject is
                // cleared, since it reads that object's final rect.
                checkForCollisions();
                interestedObject = null;
            }
        }
        return null;
    }

    private void checkForCollisions() {
        if(interestedObject == null)
            return;

        if(interestedObject instanceof GameElement) { //- for now only two GameElements can collide
            boolean createdConnection = false;
            // Checked in registration order, newest first: a delete (id 2) or info (id 1) button
            // ends the scan, the cancel button (id 3) is skipped, and only the first intersecting
            // game element goes to checkForConnection, so the result can depend on which object
            // was registered last.
            for(TouchableInterface e : registeredForTouch) {
                if(e==interestedObject)
                    continue;

                //check if any of the collidable objects intersect with the element
                if(Rect.intersects(interestedObject.getRect(), e.getRect())) {
                    if(e instanceof UIButton && ((UIButton) e).getButtonId() == 2) { //delete button
                        gameActivity.removeElementWithSound((GameElement)interestedObject);
                        break;
                    } else if(e instanceof UIButton && ((UIButton) e).getButtonId() == 1) { //more info button
                        gameActivity.openAboutElementActivity((GameElement)interestedObject);
                        break;
                    } else if(e instanceof UIButton && ((UIButton) e).getButtonId() == 3) { //cancel button
                        continue;
                    } else if(e instanceof GameElement && createdConnection == false) {
                        gameActivity.checkForConnection((GameElement)interestedObject, (GameElement)e);
                        createdConnection = true;
                    }
                }
            }
        }
    }
}
