package com.veldemex.Alchemy_Fusion_2.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * One element tile: the picture in the square top and the name below it. Elements on the board are
 * playable and follow the finger; the copies in the scroll bar are not and leave moving to it.
 */
public class GameElement implements DrawableInterface, TouchableInterface {
    /**
     * Offset of the name's baseline from the tile's top, shared by all tiles; -1 until worked out.
     */
    public static int yTextPos = -1;

    private int gameId;
    private String name;
    private String shortName;
    private Rect elementRect;
    private Rect oldRect;
    private int bitmapId;
    private boolean playable;
    private boolean usable = true;
    private BitmapController bitmapController;
    private Palette palette;
    private float touchX, touchY;

    public GameElement(int gameId, String name, Rect elementRect, int bitmapId, boolean playable, BitmapController bitmapController, Palette palette) {
        this.gameId = gameId;
        this.name = name;
        this.elementRect = elementRect;
        this.oldRect = new Rect(elementRect);
        this.bitmapId = bitmapId;
        this.playable = playable;
        this.bitmapController = bitmapController;
        this.palette = palette;
    }

    public static GameElement copyElement(GameElement element) {
        GameElement copy = new GameElement(element.gameId, element.name, new Rect(element.elementRect),
                element.bitmapId, element.playable, element.bitmapController, element.palette);
        copy.usable = element.usable;
        copy.oldRect = new Rect(element.oldRect);
        return copy;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = bitmapController.getElementBitmap(bitmapId);
        int size = elementRect.width();
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(elementRect.left, elementRect.top, elementRect.right, elementRect.top + size), null);
        Paint paint = usable ? palette.getElementTextPaint() : palette.getUnusableElementTextPaint();
        if (yTextPos == -1) {
            // The name is centred in the band below the picture.
            Paint.FontMetrics metrics = paint.getFontMetrics();
            int band = (int) (size * (GameActivity.ELEMENT_HEIGHT_RATIO - 1));
            yTextPos = size + (int) ((band - metrics.ascent - metrics.descent) / 2);
        }
        canvas.drawText(getShortName(), elementRect.centerX(), elementRect.top + yTextPos, paint);
    }

    /**
     * The name, cut and ended with a dot when it is wider than the tile.
     */
    public String getShortName() {
        if (shortName == null) {
            Paint paint = palette.getElementTextPaint();
            int width = elementRect.width();
            if (paint.measureText(name) <= width)
                shortName = name;
            else
                shortName = name.substring(0, paint.breakText(name, true, width - paint.measureText("."), null)) + ".";
        }
        return shortName;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
            oldRect.set(elementRect);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && playable) {
            elementRect.offset((int) (event.getX() - touchX), (int) (event.getY() - touchY));
            touchX += (int) (event.getX() - touchX);
            touchY += (int) (event.getY() - touchY);
        }
    }

    /**
     * An element just pulled out of the scroll bar gets the gesture's moves without its down.
     */
    public void setBeginerStartXY(int x, int y) {
        touchX = x;
        touchY = y;
    }

    @Override
    public Rect getRect() {
        return elementRect;
    }

    public Rect getElementRect() {
        return elementRect;
    }

    public void setElementRect(Rect elementRect) {
        this.elementRect = elementRect;
    }

    public Rect getOldRect() {
        return oldRect;
    }

    public int getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }

    public int getBitmapId() {
        return bitmapId;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }
}
