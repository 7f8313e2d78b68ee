/*
 * Drawing contract that Board and ConnectAnimation implement to paint onto a Canvas.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.graphics.Canvas;

public interface DrawableInterface
{
    void draw(Canvas canvas);
}
