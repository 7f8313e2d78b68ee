/*
 * Animates two GameElements merging, advancing one step on each draw call. The constructor
 * snapshots both element rects and places averageRect at the midpoint of their top-left corners,
 * with element1's size. It then sets two targets centred on averageRect's left and right edges, so
 * the elements end up touching. Movement writes straight into each element's own rect, and frames
 * are fetched through the shared BitmapController cache by drawable id.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.veldemex.Alchemy_Fusion_2.R;

/**
 * Merge animation. In phase 1 both elements slide to sit side by side. In phase 2 they slide into
 * averageRect while the phaseOneFrames play, then endOfConnectionAnimation is called. Phase 3 plays
 * the phaseTwoFrames, one a step, then totalEndOfConnection is called.
 */
public class ConnectAnimation implements DrawableInterface
{
    private BitmapController bitmapController;
    public ConnectAnimation(GameActivity activity, BitmapController bitmapController, GameElement element1, GameElement element2, int animPhaseOneSteps)
    {
        this.activity = activity;
        this.bitmapController = bitmapController;
        this.element1 = element1;
        this.element2 = element2;
        this.phaseOneSteps = animPhaseOneSteps;
        this.originalRect1 = new Rect(element1.getElementRect());
        this.originalRect2 = new Rect(element2.getElementRect());
        // Example: element1 at (0,100) and element2 at (200,100), both 100 square, with an element
        // size of 100, give averageRect (100,100,200,200), targetRect1 (50,100,150,200) and
        // targetRect2 (150,100,250,200).
        this.averageRect = new Rect((element1.getElementRect().left+element2.getElementRect().left)/2,
                (element1.getElementRect().top+element2.getElementRect().top)/2,
                (element1.getElementRect().left+element2.getElementRect().left)/2 + element1.getElementRect().width(),
                (element1.getElementRect().top+element2.getElementRect().top)/2 + element1.getElementRect().height());
        this.targetRect1 = new Rect(averageRect.left - activity.getElementSize()/2, averageRect.top, averageRect.left + activity.getElementSize()/2, averageRect.bottom);
        this.targetRect2 = new Rect(averageRect.right - activity.getElementSize()/2, averageRect.top, averageRect.right + activity.getElementSize()/2, averageRect.bottom);
        // Phase 1 lasts the caller's step count; phases 2 and 3 take their lengths from the frame
        // arrays.
        currentPhaseSteps = animPhaseOneSteps;
    }

    //phase one - move elements
    //phase two - second anim
    //phase three - end animation
    private int currentStep;
    private int phaseOneSteps;
    private int phaseTwoSteps;
    private int[] phaseOneFrames = new int[] {
            R.drawable._laczenie_elementow_png,
            R.drawable._laczenie_elementow_png2,
            R.drawable._laczenie_elementow_png3,
            R.drawable._laczenie_elementow_png4,
            R.drawable._laczenie_elementow_png5,
            R.drawable._laczenie_elementow_png6,
            R.drawable._laczenie_elementow_png7,
            R.drawable._laczenie_elementow_png8,
            R.drawable._laczenie_elementow_png9,
            R.drawable._laczenie_elementow_png10
    };
    private int[] phaseTwoFrames = new int[] {
            R.drawable._laczenie_elementow_png11,
            R.drawable._laczenie_elementow_png12,
            R.drawable._laczenie_elementow_png13,
            R.drawable._laczenie_elementow_png14,
            R.drawable._laczenie_elementow_png15,
            R.drawable._laczenie_elementow_png16
    };
    private int currentPhase = 1;
    /**
     * Step count of the current phase, which move uses as the divisor for its per-step offset.
     */
    private int currentPhaseSteps;
    private int animPhaseOneSteps = 10;
    private int animPhaseTwoSteps = 6;
    private GameElement element1;
    private GameElement element2;
    private Rect originalRect1, originalRect2, targetRect1, targetRect2, averageRect;
    private GameActivity activity;
    private int currentFrame = 0;

    @Override
    public void draw(Canvas canvas)
    {
        if(currentPhase == 1)
        {
            // currentStep rises before moving, so phase 1 moves through steps 1 to n-1 and
            // switches on step n without a final move.
            currentStep++;
            if(currentStep >= currentPhaseSteps)
            {
                currentStep = 0;
                currentPhase++;
                // Phase 2 starts from the side-by-side targets and heads for averageRect, so both
                // elements converge on the same rect.
                originalRect1 = new Rect(targetRect1);
                originalRect2 = new Rect(targetRect2);
                targetRect1 = new Rect(averageRect);
                targetRect2 = new Rect(averageRect);
                currentPhaseSteps = phaseOneFrames.length;
            }
            else {
                move();
            }
        }
        else if(currentPhase == 2)
        {
            if(currentStep >= currentPhaseSteps)
            {
                // Hands the activity averageRect, the spot where the two elements met; phase 3
                // then restarts from step 0.
                activity.endOfConnectionAnimation(this, averageRect);
                currentPhase++;
                currentStep = 0;
                currentPhaseSteps = phaseTwoFrames.length;
            }
            else
            {
                move();
                Bitmap bitmap = bitmapController.getElementBitmap(phaseOneFrames[currentStep]);
                Rect sRect = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
                // The frame is drawn centred on averageRect in a box 4.7 times its width and 3.84
                // times its height; for a 100 square that box is 470 by 384.
                canvas.drawBitmap(bitmap, sRect, new Rect(averageRect.centerX() - (int)(averageRect.width()*2.35), averageRect.centerY() - (int)(averageRect.height()*1.92), averageRect.centerX() + (int)(averageRect.width()*2.35), averageRect.centerY() + (int)(averageRect.height()*1.92)), null);
                currentStep++;
            }

        }
        else {
            if(currentStep >= currentPhaseSteps)
            {
                // currentStep is not advanced here, so any further draw call makes this call
                // again.
                activity.totalEndOfConnection(this);
            }
            else {
                Bitmap bitmap = bitmapController.getElementBitmap(phaseTwoFrames[currentStep]);
                Rect sRect = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
                canvas.drawBitmap(bitmap, sRect, new Rect(averageRect.centerX() - (int)(averageRect.width()*2.35), averageRect.centerY() - (int)(averageRect.height()*1.92), averageRect.centerX() + (int)(averageRect.width()*2.35), averageRect.centerY() + (int)(averageRect.height()*1.92)), null);
                currentStep++;
            }
        }
    }
    /**
     * Linear interpolation from each original rect toward its target: the offset is (target -
     * original) / steps * currentStep, truncated to int. Example: left 0, target 50, 10 steps and
     * step 3 give 15. Only the targets' left and top are read, and right and bottom shift by the
     * same offset, so sizes never change.
     */
    private void move()
    {
        float xStep = (targetRect1.left - originalRect1.left) / (float) currentPhaseSteps;
        float yStep = (targetRect1.top - originalRect1.top) / (float) currentPhaseSteps;
        element1.getElementRect().left = originalRect1.left + (int)(xStep * currentStep);
        element1.getElementRect().right = originalRect1.right + (int)(xStep * currentStep);
        element1.getElementRect().top = originalRect1.top + (int)(yStep * currentStep);
        element1.getElementRect().bottom = originalRect1.bottom + (int)(yStep * currentStep);
        xStep = (targetRect2.left - originalRect2.left) / (float) currentPhaseSteps;
        yStep = (targetRect2.top - originalRect2.top) / (float) currentPhaseSteps;
        element2.getElementRect().left = originalRect2.left + (int)(xStep * currentStep);
        element2.getElementRect().right = originalRect2.right + (int)(xStep * currentStep);
        element2.getElementRect().top = originalRect2.top + (int)(yStep * currentStep);
        element2.getElementRect().bottom = originalRect2.bottom + (int)(yStep * currentStep);
    }
}
