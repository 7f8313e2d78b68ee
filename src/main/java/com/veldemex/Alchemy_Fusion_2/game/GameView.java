package com.veldemex.Alchemy_Fusion_2.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.veldemex.Alchemy_Fusion_2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Paints the board background and the button strip, then every drawable object in list order.
 * Touches are left to GameActivity.onTouchEvent.
 */
public class GameView extends View {
    private List<DrawableInterface> drawableElements;
    private BitmapController bitmapController;
    private Rect buttonsRect;

    public GameView(Context context, List<DrawableInterface> drawableElements, BitmapController bitmapController, Rect buttonsRect) {
        super(context);
        this.drawableElements = drawableElements;
        this.bitmapController = bitmapController;
        this.buttonsRect = buttonsRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap background = bitmapController.getBitmap(R.drawable._gra_tlo);
        canvas.drawBitmap(background, new Rect(0, 0, background.getWidth(), background.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
        Bitmap buttons = bitmapController.getBitmap(R.drawable._gra_tlo_przyciski);
        canvas.drawBitmap(buttons, new Rect(0, 0, buttons.getWidth(), buttons.getHeight()), buttonsRect, null);
        // Animations remove themselves from the list while they are drawn, so a copy is walked.
        for (DrawableInterface drawable : new ArrayList<>(drawableElements))
            drawable.draw(canvas);
    }
}
