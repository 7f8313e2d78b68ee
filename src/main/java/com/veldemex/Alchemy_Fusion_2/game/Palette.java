package com.veldemex.Alchemy_Fusion_2.game;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.veldemex.Alchemy_Fusion_2.R;

/**
 * Holds the Paint objects used for game drawing. ResultDialogAnimation changes size and alpha on
 * the returned objects, so those changes reach every other user.
 */
public class Palette {
	
	// stałe stanowiące stosunek rozmiaru tekstu na szerokość elementu (tekst powinien być na tyle mniejszy, żeby swobodnie mieścił się w elemencie)
	public static final double ELEMENT_TEXT_SIZE_RATIO = 0.9;
	
	// obiekty do rysowania grafiki animacyjnej
	private Paint elementTextPaint, unusableElementTextPaint, connectionResultTitlePaint, connectionResultMessagePaintRegular, connectionResultMessagePaintBold;
	
	
	// konstruktor - tworzy zasoby takie jak czcionki i przetwarza niektóre stałe na konkretne piksele
	public Palette(GameActivity activity) {
		// The typefaces are loaded from assets each time a Palette is built.
		Typeface PTSans = Typeface.createFromAsset(activity.getAssets(), "fonts/PTSans.ttf");
		Typeface PTSansBold = Typeface.createFromAsset(activity.getAssets(), "fonts/PTSansBold.ttf");
		
		// paint tekstu dla elementu
		elementTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		elementTextPaint.setColor(activity.getResources().getColor(R.color.game_green));
		elementTextPaint.setTextAlign(Paint.Align.CENTER);
		// The text size is a quarter of the element size times 0.9, e.g. element size 200 px gives
		// 45 px.
		float elementTextSize = (float) (activity.getElementSize() * 0.25 * ELEMENT_TEXT_SIZE_RATIO);
		elementTextPaint.setTextSize(elementTextSize);
		elementTextPaint.setTypeface(PTSans);
		
		// paint tekstu dla elementu, którego nie można w żaden sposób połączyć
		unusableElementTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		// This paint differs from elementTextPaint only in its color.
		unusableElementTextPaint.setColor(activity.getResources().getColor(R.color.game_red));
		unusableElementTextPaint.setTextAlign(Paint.Align.CENTER);
		unusableElementTextPaint.setTextSize(elementTextSize);
		unusableElementTextPaint.setTypeface(PTSans);

		// paint tekstu dla nagłówka okna wyniku powodzenia połączenia
		connectionResultTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		// No text size is set here; ResultDialogAnimation sets it from its own layout.
		connectionResultTitlePaint.setColor(activity.getResources().getColor(R.color.white));
		connectionResultTitlePaint.setTextAlign(Paint.Align.CENTER);
		connectionResultTitlePaint.setTypeface(PTSans);
		
		// paint czcionki zwykłej zawartości okna wyniku powodzenia połączenia
		connectionResultMessagePaintRegular = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		connectionResultMessagePaintRegular.setColor(activity.getResources().getColor(R.color.game_dark_gray));
		connectionResultMessagePaintRegular.setTextAlign(Paint.Align.CENTER);
		connectionResultMessagePaintRegular.setTypeface(PTSans);
		
		// paint czcionki pogrubionej zawartości okna wyniku powodzenia połączenia
		connectionResultMessagePaintBold = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		connectionResultMessagePaintBold.setColor(activity.getResources().getColor(R.color.game_dark_gray));
		connectionResultMessagePaintBold.setTextAlign(Paint.Align.CENTER);
		connectionResultMessagePaintBold.setTypeface(PTSansBold);
	}
	
	// gettery
	public Paint getElementTextPaint() {
		return elementTextPaint;
	}
	public Paint getUnusableElementTextPaint() {
		return unusableElementTextPaint;
	}
	public Paint getConnectionResultTitlePaint() {
		return connectionResultTitlePaint;
	}
	public Paint getConnectionResultMessagePaintRegular() {
		return connectionResultMessagePaintRegular;
	}
	public Paint getConnectionResultMessagePaintBold() {
		return connectionResultMessagePaintBold;
	}
	
}
