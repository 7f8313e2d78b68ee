/*
 * Draws a bitmap, fetched from BitmapController by its id, and exposes its rectangle and a numeric
 * button id. It ignores touch events itself; its effect comes from code that reads getButtonId,
 * such as TouchController's collision check when an element is dropped over it.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

public class UIButton implements DrawableInterface, TouchableInterface {
    private Rect elementRect;
    private int bitmapId;
    private int buttonId;
    private BitmapController bitmapController;

    public UIButton(int bitmapId, Rect elementRect, int buttonId, BitmapController bitmapController) {
        this.bitmapId = bitmapId;
        this.elementRect = elementRect;
        this.buttonId = buttonId;
        this.bitmapController = bitmapController;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = bitmapController.getElementBitmap(bitmapId);
        // The whole bitmap is used as the source and scaled to fill elementRect.
        canvas.drawBitmap(bitmap,new Rect(0,0,bitmap.getWidth(), bitmap.getHeight()),elementRect,null);
    }

    @Override
    public Rect getRect() {
        return elementRect;
    }

    @Override
    public void onTouch(MotionEvent event) {

    }

    public int getButtonId() {
        return buttonId;
    }
}
