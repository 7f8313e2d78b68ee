package com.veldemex.Alchemy_Fusion_2.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.veldemex.Alchemy_Fusion_2.R;

// obiekt tej klasy odpowiada za pełną animację ekranu wyniku udanego połączenia
public class ResultDialogAnimation implements DrawableInterface {
	
	// stałe
	private final int FADE_STEPS = 10; // czas przeznaczony na pełne rozjaśnienie ekranu
	private final int FULL_ALPHA_STEPS = 10; // czas, ile ma się wyświetlać ekran po pełnym rozjaśnieniu
	// następnie, analogicznie, zajmuje się powrotnym ściemnieniem ekranu, a następnie informuje o tym kontroler
	
	private final double MARGIN_RATIO = 0.04; // stosunek marginesu dokoła komunikatu do całej wysokości okna
	private final double GREEN_RATIO = 0.42; // stosunek wysokości zielonej kotwicy do całej wysokości okna
	
	
	private int currentStep; // aktualny krok animacji
	private Palette palette;
	
	private int currentPhase = 1; // aktualna faza animacji
	private int currentPhaseSteps; // liczba kroków, które zostaną przeznaczone na aktualną fazę
	
	private String connection; // komunikat, który ma być wyświetlony (nazwy elmentów łączenia i ich wynik)
	
	private int greenSpace; // wysokość kotwicy, czyli zielonego tła, gdzie umieszczony jest napis informujący o sukcesie
	private Rect fontBounds1 = new Rect(), fontBounds2 = new Rect(); // zmienna służąca do pobrania wielkości liter
	private int whiteSpace; // wysokość białego tła, gdzie umieszczony jest komunikat o wyniku połączenia
	
	private int margin; // pionowy margines wokół tekstu
	
	private Paint alphaPaint;
	private Paint textWhite, textDarkRegular;
	
	private GameActivity activity;
	private BitmapController bitmapController;
	private Rect targetRect; // prostokąt, gdzie ma zostać umieszczony komunikat
	private String name1, name2, name3;
	
	// konstruktor
	public ResultDialogAnimation(GameActivity activity, BitmapController bitmapController, Palette palette, Rect targetRect, String name1, String name2, String name3) {
		this.activity = activity;
		this.bitmapController = bitmapController;
		this.palette = palette;
		
		this.targetRect = targetRect;
		this.name1 = name1;
		this.name2 = name2;
		this.name3 = name3;
		
		// paint do przezroczystości grafiki tła
		alphaPaint = new Paint();
		alphaPaint.setAlpha(0);

		textWhite = palette.getConnectionResultTitlePaint();
		textDarkRegular = palette.getConnectionResultMessagePaintRegular();
		
		// The height of targetRect is split into margins above and below, the green band, and the
		// white band. For example, height 500 gives margin 20, green 210 and white 250.
		this.margin = (int) (targetRect.height() * MARGIN_RATIO);
		this.greenSpace = (int) (targetRect.height() * GREEN_RATIO);
		this.whiteSpace = targetRect.height() - greenSpace - margin*2;
		
		// The title text is half the green band height, e.g. 105 for a 210 band.
		textWhite.setTextSize(greenSpace / 2);
		// The height of "a" is used in drawFrame to center text vertically.
		textWhite.getTextBounds("a", 0, 1, fontBounds1);
		
		connection = name1 + " + " + name2 + " = " + name3;
		// zmiana wielkości czcionki na taką, żeby całość zmieściła się w bąbelku
		// w razie potrzeby zmniejszenie czcionki
		int fontSize = whiteSpace / 2;
		textDarkRegular.setTextSize(fontSize);
		// Shrinks by one pixel until the line fits the width less two margins on each side. For
		// example, it starts at 125 for a 250 white band.
		while (textDarkRegular.measureText(connection) > targetRect.width() - margin * 4) {
			fontSize--;
			textDarkRegular.setTextSize(fontSize);
		}
		textDarkRegular.getTextBounds("a", 0, 1, fontBounds2);
		
		currentPhaseSteps = FADE_STEPS;
	}


	/**
	 * Each call draws one frame. Fade-in takes 10 calls plus a switch frame, full alpha takes 10
	 * plus a switch frame, and fade-out takes 10. After that nothing is drawn, and
	 * endOfResultScreenAnimation is called on every later call.
	 */
	@Override
	public void draw(Canvas canvas) {		
		// faza 1: stopniowe pojawienie się
		if (currentPhase == 1) {
			if (currentStep >= currentPhaseSteps) {
				currentPhase++;
				currentStep = 0;
				
				currentPhaseSteps = FULL_ALPHA_STEPS;
				
				drawFrame(canvas, 255);
			} else {
				// The alpha climbs 25, 51, and so on up to 255 over ten calls.
				drawFrame(canvas, (currentStep+1)*255/FADE_STEPS);
				currentStep++;
			}
			
		// faza 2: pełna alfa
		} else if (currentPhase == 2) {
			if (currentStep >= currentPhaseSteps) {
				currentPhase++;
				currentStep = 0;
				
				currentPhaseSteps = FADE_STEPS;
				
				drawFrame(canvas, 255);
			} else {
				drawFrame(canvas, 255);
				currentStep++;
			}
		} else {
			// faza 3: stopniowe zniknięcie
			if (currentStep >= currentPhaseSteps) {
				// koniec animacji
				activity.endOfResultScreenAnimation(this);
			} else {
				// The alpha falls 229, 204, and so on down to 0.
				drawFrame(canvas, (FADE_STEPS - (currentStep+1))*255/FADE_STEPS);
				currentStep++;
			}
		}
	}
	
	
	// rysuje pojedynczą klatkę animacji z podaną przezroczystością
	private void drawFrame(Canvas canvas, int alpha) {
		// ustawienie przezroczystości wszystkich paintów
		alphaPaint.setAlpha(alpha);
		// These are the palette's shared paints, so the last alpha stays set on them after the
		// animation.
		textWhite.setAlpha(alpha);
		textDarkRegular.setAlpha(alpha);
		// drawable
		Bitmap frame = bitmapController.getBitmap(R.drawable._gra_ramka_wynik_polaczenia);
		canvas.drawBitmap(frame, new Rect(0, 0, frame.getWidth(), frame.getHeight()), targetRect, alphaPaint);
		// strings
		canvas.drawText(activity.getResources().getString(R.string.found_connections), targetRect.centerX(), targetRect.top + margin + fontBounds1.height() + (greenSpace - fontBounds1.height()) / 2, textWhite);
		canvas.drawText(connection, targetRect.centerX(), targetRect.top + margin + greenSpace + fontBounds2.height() + (whiteSpace - fontBounds2.height()) / 2, textDarkRegular);
	}
	
	
}
