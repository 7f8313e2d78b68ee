/*
 * Lets TouchController hit-test objects by rect and forward touch events to them.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.graphics.Rect;
import android.view.MotionEvent;

public interface TouchableInterface {
    void onTouch(MotionEvent event);
    Rect getRect();
}
