package com.veldemex.Alchemy_Fusion_2.game;

import android.graphics.Canvas;
import android.graphics.Rect;

// obiekt tej klasy odpowiada za pojedynczą animację ruchu
public class MovementAnimation implements DrawableInterface {
	
	private int currentStep = 0; // aktualny krok animacji
	
	private GameActivity activity;
	
	private GameElement gameElement;
	private Rect targetRect;
	private int steps;
	
	private Rect originalRect;
	
	
	// konstruktor
	public MovementAnimation(GameActivity activity, GameElement gameElement, Rect targetRect, int steps) {
		this.activity = activity;
		
		this.gameElement = gameElement;
		this.targetRect = targetRect;
		this.steps = steps;
		
		// A copy is kept because the element's own rect is moved in place, and each step is
		// measured from this snapshot.
		originalRect = new Rect(gameElement.getElementRect());
	}
	

	// realizacja kolejnego kroku animacji
	@Override
	public void draw(Canvas canvas) {
		currentStep++;
		
		// wykonaj krok
		move();
		
		// jeśli ostatni krok pora dać o tym znać
		if (currentStep >= steps) {
			// This is called on every draw once the last step is reached, for as long as the
			// activity keeps drawing this object.
			activity.endOfMoveAnimation(this);
		}
	}
	
	
	// przesunięcie elementu o bieżący krok animacji
	private void move() {
		// The position is recomputed from the start each step rather than added to, so truncation
		// does not build up. For example, left 0 to 100 over 3 steps gives 33, 66, then about 100.
		// steps should be above zero.
		float xStepSize = (float) (targetRect.left - originalRect.left) / steps;
		float yStepSize = (float) (targetRect.top - originalRect.top) / steps;
		
		// right and bottom get the same offset, so the size is kept.
		gameElement.getElementRect().left = originalRect.left + (int) (currentStep * xStepSize);
		gameElement.getElementRect().right = originalRect.right + (int) (currentStep * xStepSize);
		gameElement.getElementRect().top = originalRect.top + (int) (currentStep * yStepSize);
		gameElement.getElementRect().bottom = originalRect.bottom + (int) (currentStep * yStepSize);
	}
}
