/*
 * Runs the main play screen of an element-combining game. It sizes everything from the screen
 * width and a chosen number of elements per row, then builds a scrollbar of available elements, a
 * board of placed elements and four bottom buttons, all drawn by a GameView that a timer
 * invalidates about 30 times a second. Touches go through TouchController. Combining two board
 * elements runs a chain: checkForConnection stores the pair and starts a ConnectAnimation,
 * endOfConnectionAnimation calls connectElements, and the end callbacks remove finished animations
 * and clear the input lock. The shared availableElements array and per-player SharedPreferences
 * hold progress, which is saved after most changes and reloaded in onCreate.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.veldemex.Alchemy_Fusion_2.R;
import com.veldemex.Alchemy_Fusion_2.helper.UITimer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GameActivity extends Activity{
    /**
     * The timer period is derived from this as integer division: 1000/30 gives a 33 ms tick.
     */
    public final int FPS_RATE = 30;

    /**
     * Fraction of screen width used as a margin, e.g. 50 px on a 1000 px wide screen.
     */
    private final double MARGINS_RATIO = 0.05;
    /**
     * Height-to-width ratio of an element cell, used for row spacing in createElementsFromList.
     */
    public static final double ELEMENT_HEIGHT_RATIO = 1.25;
    /**
     * Every this many successful connections, one hint is added to the stored hint count and the
     * counter restarts at 0.
     */
    private final int NUMBER_OF_ELEMENTS_FOR_HINT = 15;

    /**
     * The rate prompt is tied to reaching this many available elements.
     */
    private final int NUMBER_OF_ELEMENTS_TO_SHOW_RATE_DIALOG = 30;
    /**
     * Multiplied by elementSize to get the gap below the bottom buttons.
     */
    private final double BUTTONS_VERTICAL_MARGIN_RATIO = 0.08;
    /**
     * Multiplied by screen width to get the height of the connection result window.
     */
    private final double CONNECT_RESULT_WINDOW_RATIO = 0.38;
    /**
     * After the first interstitial, totalEndOfConnection shows another only once this many minutes
     * have passed since the last one.
     */
    private final int INTERSTITIAL_INTERVAL_IN_MINUTES = 15;


    /**
     * Handler on the main thread that UITimer posts runMethod through, so gameView.invalidate runs
     * on the UI thread.
     */
    public Handler uiHandler = new Handler();

    private Rect buttonsRect;
    private Rect connectionResultRect;

    /**
     * Remembered by openAboutElementActivity so onResume can animate this element back when the
     * player returns.
     */
    private GameElement elementOnAboutElementScreen;

    /**
     * Everything the GameView draws: scrollbar, board, UI buttons and any running animations,
     * which are appended here and removed by their end callbacks.
     */
    private List<DrawableInterface> drawableElements = new ArrayList<>(); //lista wszystkich rysowanych objekotw
    private Board board;
    private ScrollBar scrollBar;
    private View gameView;
    private BitmapController bitmapController;
    private TouchController touchController;
    private Palette palette;
    private SoundManager soundManager;
    /**
     * Elements across the screen width; overwritten from preferences before elementSize is derived
     * from it.
     */
    private int elementsInRow = 5;
    /**
     * When false, checkForConnection skips recipes whose result is already available.
     */
    private boolean createAlreadyFound = true;
    private boolean soundsOn = false;
    private boolean vibrationsOn = false;
    /**
     * While true, onTouchEvent swallows all touches, so the player cannot move elements during an
     * animation.
     */
    private boolean animationInProgress = false;
    /**
     * These three flags record which child activity was opened, so onResume knows what to handle
     * on return; each is cleared when it is handled.
     */
    private boolean onAboutElementScreen = false;
    private boolean onHintsScreen = false;
    private boolean onListScreen = false;

    public UITimer timer;

    /**
     * Count of connections since the last hint reward, persisted so progress toward the next hint
     * survives restarts.
     */
    private int foundElements = 0;
    private boolean endOfGameScreenShown = false;
    private boolean firstTimeOnMain = true;
    private boolean rateDialogShown = false;
    private boolean mysteryOfEvolutionDialogShown;

    private int elementSize;
    private int screenWidth, screenHeight;

    /**
     * Set by checkForConnection and read by endOfConnectionAnimation once the ConnectAnimation
     * ends, so only one pending connection can be tracked at a time.
     */
    private GameElement elementToConnect1, elementToConnect2;
    private int connectionResult;
    /**
     * Indexed by element id and shared with the application object; true means the player has that
     * element.
     */
    private boolean[] availableElements;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same array instance the application holds, so changes made here are seen by other
        // screens using it.
        availableElements = ((GlobalModelApplication) getApplicationContext()).getAvailableElements();

        // Order matters: screen size and preferences must be known before calculateElementSize,
        // and elementSize before any rectangle or bitmap below.
        getScreenSize();
        bitmapController = new BitmapController(this);
        loadPreferences();
        elementSize = calculateElementSize();

        // Bottom strip holding the buttons. With elementSize 200 its height is
        // (int)(200*3*0.08+200) = 248 px above the screen bottom.
        buttonsRect = new Rect(0, screenHeight-(int)(elementSize*3*BUTTONS_VERTICAL_MARGIN_RATIO+elementSize), screenWidth, screenHeight);
        // Result window spanning the width minus margins, sitting one margin above the button
        // strip; on a 1000 px screen it is 380 px tall and 50 px inset.
        connectionResultRect = new Rect((int)(screenWidth*MARGINS_RATIO), buttonsRect.top-(int)(screenWidth*MARGINS_RATIO)-(int)(screenWidth*CONNECT_RESULT_WINDOW_RATIO),
                screenWidth-(int)(screenWidth*MARGINS_RATIO),  buttonsRect.top-(int)(screenWidth*MARGINS_RATIO));

        loadBitmaps();

        // Non-premium users get a banner ad layered over the game view in a RelativeLayout;
        // premium users get the game view alone.
        if(!GlobalModelApplication.isPremiumUser()) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        }

        gameView = new GameView(this, drawableElements, bitmapController, buttonsRect);
        if(!GlobalModelApplication.isPremiumUser()) {
            RelativeLayout layout = new RelativeLayout(this);
            layout.addView(gameView);
            layout.addView(adView);
            setContentView(layout);

            // Sends the AdMob network extra "npa" set to "1" with the banner request.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            adView.loadAd(adRequest);
        }
        else{
            setContentView(gameView);
        }


        Database dbThis = ((GlobalModelApplication) getApplicationContext()).getDatabase(); //baza elementów gry
        //panel gry
        palette = new Palette(this);
        // Scrollbar is one element tall and starts just under the smart banner's height, or at the
        // very top for premium users who have no banner.
        Rect scrollbarRect = new Rect(0, AdSize.SMART_BANNER.getHeightInPixels(this), screenWidth, AdSize.SMART_BANNER.getHeightInPixels(this)+elementSize);
        if(GlobalModelApplication.isPremiumUser())
            scrollbarRect = new Rect(0, 0, screenWidth, elementSize);
        scrollBar = new ScrollBar(this, bitmapController, availableElements, dbThis, palette, screenWidth, scrollbarRect, screenHeight);
        drawableElements.add(scrollBar);

        touchController = new TouchController(this);
        // Scrollbar is registered before the buttons and the board elements, since TouchController
        // is filled in this order.
        touchController.registerForTouch(scrollBar);

        // Buttons are created and added to drawableElements before the board is, and
        // createElementsFromList later looks them up there to find the top of the button row.
        createUIButtons(); //tworzenie przyciskow
        board = new Board(this);
        drawableElements.add(board);

        // Must come after board, touchController and palette exist, because restoring the board
        // builds and registers elements with them.
        loadGameState();

        soundManager = new SoundManager();
        soundManager.initSounds(this);
        soundManager.addSound(1, R.raw.ding);
        soundManager.addSound(2, R.raw.cling);
        soundManager.addSound(3, R.raw.slide);
        soundManager.addSound(4, R.raw.kosz);

        // Ticks every 33 ms and only invalidates gameView, so drawing rate is driven by this
        // timer, not by game events.
        timer = new UITimer(uiHandler, runMethod, 1000/FPS_RATE);
        timer.start();


        // The interstitial is shown on entry only if none has been shown yet in this process and
        // one has finished loading.
        if(!GlobalModelApplication.interstitialShown && !GlobalModelApplication.isPremiumUser() && GlobalModelApplication.interstitial.isLoaded()){
            showInterstitial();
        }

        // Per-player preferences file named after the player, the same store loadGameState and
        // saveGameState use.
        SharedPreferences preferences = getSharedPreferences(((GlobalModelApplication) getApplicationContext()).getPlayerName(), Context.MODE_PRIVATE);
        firstTimeOnMain = preferences.getBoolean("firstTimeOnMain", true);
        if(firstTimeOnMain) {
            showHelpDialog();
            // The flag is only lowered in memory here; it is persisted by the next saveGameState
            // or saveFlagsState.
            firstTimeOnMain = false;
        }

        //poznanie wersji dla ktorej wczytano elementy
        int lastVersionCode = preferences.getInt("lastVersion", 1);
        // Falls back to 1, matching the stored default, so a failed package lookup never clears
        // the board.
        int currentVersionCode = 1;
        try {
            currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //czyszczenie listy elementow wraz ze zmianą wersji
        if(currentVersionCode!=lastVersionCode) {
            removeAllElements();
            preferences.edit().putInt("lastVersion", currentVersionCode).commit();
        }
    }

    /**
     * Restarts the draw timer stopped in onPause, then handles whichever child screen the player
     * is returning from.
     */
    protected void onResume(){
        super.onResume();

        if(timer.isEnabled()==false)
            timer.start();

        if(onAboutElementScreen){
            onAboutElementScreen=false;
            // Animates the element back from its old position; if that position lies on the
            // scrollbar, it is pushed down by 1.5 elements so it lands on the board.
            Rect startRect = elementOnAboutElementScreen.getOldRect();

            if(Rect.intersects(startRect, scrollBar.getRect()))
                startRect.offset(0, (int) (elementSize*1.5));

            // Straight-line distance in pixels between the old and current top-left corners. For
            // 600 px this gives 20 steps of 30 px, and the animation is given 16 of them.
            int distance = (int) Math.sqrt((int) Math.pow(startRect.top-elementOnAboutElementScreen.getElementRect().top,2)
                    + (int) Math.pow(startRect.left-elementOnAboutElementScreen.getElementRect().left,2));
            int steps = distance/30;

            MovementAnimation createdMovementAnimation =  new MovementAnimation(this, elementOnAboutElementScreen, startRect,
                    (int)(steps*0.8));
            drawableElements.add(createdMovementAnimation);
            animationInProgress = true;
        }
        if(onHintsScreen){
            onHintsScreen = false;

            // Counted before the hint elements are added so the rate prompt fires only when this
            // return crosses the threshold, e.g. 28 before and 31 after.
            int before = calculateAvailableElements();
            List<Integer> hints = ((GlobalModelApplication) getApplicationContext()).getElementsFromHintsIds();
            for(int i : hints){
                createElementFromHint(i);
            }
            // Clears the application's list so the same hints are not granted again on a later
            // resume.
            hints.clear();

            if(!rateDialogShown)
                if(before<NUMBER_OF_ELEMENTS_TO_SHOW_RATE_DIALOG && calculateAvailableElements()>=NUMBER_OF_ELEMENTS_TO_SHOW_RATE_DIALOG){
                    showCustomDialog(R.string.positive, R.string.please_rate, R.string.negative);
                    rateDialogShown = true;
                }

            if(!endOfGameScreenShown)
                if(checkIfEndOfGame()){
                    endOfGameScreenShown = true;
                    showCustomDialog(R.string.koniecTitle, R.string.koniec, R.string.close);
                }

            saveGameState();
        }
        if(onListScreen){
            onListScreen = false;
            // Elements picked on the list screen are laid out on the board and the application's
            // list is cleared so they are placed only once.
            List<Integer> list = ((GlobalModelApplication) getApplicationContext()).getElementsFromListIds();
            createElementsFromList(list);
            list.clear();
            saveGameState();
        }
    }

    /**
     * Stops redrawing while hidden and persists the whole game state every time the activity
     * leaves the foreground.
     */
    protected void onPause(){
        super.onPause();

        if(timer.isEnabled())
            timer.stop();

        saveGameState();
    }

    protected void onDestroy(){
        super.onDestroy();

        bitmapController.removeAllBitmaps();
        // Resets this shared static back to -1 so the next activity instance does not inherit its
        // value.
        GameElement.yTextPos = -1;
    }

    /**
     * The activity finishes first, then an interstitial is offered if none has been shown yet in
     * this process.
     */
    public void onBackPressed(){

        super.onBackPressed();
        if(!GlobalModelApplication.interstitialShown)
            showInterstitial();
    }

    /**
     * Does nothing for premium users or when no ad has loaded; otherwise shows it, marks it shown,
     * starts loading the next one and records the time for the 15 minute interval.
     */
    private void showInterstitial() {
        if(!GlobalModelApplication.isPremiumUser() && GlobalModelApplication.interstitial.isLoaded()) {
            GlobalModelApplication.interstitial.show();
            GlobalModelApplication.interstitialShown = true;
            ((GlobalModelApplication) getApplicationContext()).loadInterstitial();
            GlobalModelApplication.lastTimeOfInterstitial = new Date().getTime();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    private void loadPreferences() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The row count is stored as a string; a non-numeric value throws here, and 0 would make
        // calculateElementSize divide by zero.
        elementsInRow = Integer.parseInt(sharedPref.getString("change_size", "5"));
        createAlreadyFound = sharedPref.getBoolean("createFound", true);
        soundsOn = sharedPref.getBoolean("soundON", false);
        vibrationsOn = sharedPref.getBoolean("vibrations", false);
    }

    /**
     * Preloads bitmaps at their drawn sizes: full-screen backgrounds, the button strip background
     * and sixteen element-sized frames.
     */
    private void loadBitmaps() {
        //load background image
        bitmapController.loadAndGetBitmap(R.drawable._gra_tlo, screenWidth, screenHeight);
        //load buttons background image
        bitmapController.loadAndGetBitmap(R.drawable._gra_tlo_przyciski, buttonsRect.width(), buttonsRect.height());
        //load result background
        bitmapController.loadAndGetBitmap(R.drawable._gra_ramka_wynik_polaczenia, screenWidth, screenHeight);

        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png2, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png3, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png4, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png5, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png6, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png7, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png8, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png9, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png10, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png11, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png12, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png13, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png14, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png15, elementSize, elementSize);
        bitmapController.loadAndGetBitmap(R.drawable._laczenie_elementow_png16, elementSize, elementSize);

    }

    /**
     * Restores counters and dialog flags, then rebuilds the board from its serialized string;
     * missing keys give a zero counter, false flags and an empty board.
     */
    private void loadGameState() {
        SharedPreferences preferences = getSharedPreferences(((GlobalModelApplication) getApplicationContext()).getPlayerName(), Context.MODE_PRIVATE);

        foundElements = preferences.getInt("foundElements", 0);
        endOfGameScreenShown = preferences.getBoolean("endOfGameScreenShown", false);
        rateDialogShown = preferences.getBoolean("rateDialogShown", false);

        stringToElementsOnBoard(preferences.getString("elementsOnBoard", ""));
    }

    /**
     * Writes only the counters and dialog flags, without the element lists, for use right after a
     * dialog is shown.
     */
    private void saveFlagsState(){
        SharedPreferences preferences = getSharedPreferences(((GlobalModelApplication) getApplicationContext()).getPlayerName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("foundElements", foundElements);
        editor.putBoolean("endOfGameScreenShown", endOfGameScreenShown);
        editor.putBoolean("firstTimeOnMain", firstTimeOnMain);
        editor.putBoolean("rateDialogShown", rateDialogShown);

        editor.commit();
    }

    /**
     * Writes the flags plus the available-element ids, their count and the board layout, all in
     * one commit.
     */
    private void saveGameState() {
        SharedPreferences preferences = getSharedPreferences(((GlobalModelApplication) getApplicationContext()).getPlayerName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("foundElements", foundElements);
        editor.putBoolean("endOfGameScreenShown", endOfGameScreenShown);
        editor.putBoolean("firstTimeOnMain", firstTimeOnMain);
        editor.putBoolean("rateDialogShown", rateDialogShown);

        //comma-separated ids of available elements
        int free = 4;//liczba elementów startowych
        StringBuilder sb = new StringBuilder("");
        for(int i=0; i<availableElements.length; i++) {
            if(availableElements[i]==true) {
                free++;
                // A comma is placed before every id except index 0.
                if (i != 0) sb.append(",");
                sb.append(i);
            }
        }
        editor.putString("availableElements", sb.toString());
        editor.putInt("numberOfAvailable", free);

        //elementy na boardzie
        editor.putString("elementsOnBoard", elementsOnBoardToString());
        editor.commit();
    }

    /**
     * Each board element becomes "id,left,top,right,bottom," and records are joined by ";", e.g.
     * "12,10,20,110,120,;7,0,0,100,100,".
     */
    private String elementsOnBoardToString(){
        StringBuilder sb = new StringBuilder("");
        boolean first = true;
        for(GameElement gameElement : board.getGameElements()){
            if(first) first = false;
            else sb.append(";");
            sb.append(gameElement.getGameId());
            sb.append(",");
            sb.append(gameElement.getRect().left);
            sb.append(",");
            sb.append(gameElement.getRect().top);
            sb.append(",");
            sb.append(gameElement.getRect().right);
            sb.append(",");
            sb.append(gameElement.getRect().bottom);
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Reverses elementsOnBoardToString. An empty string means an empty board. String.split drops
     * the trailing empty field left by each record's final comma, so each record yields exactly
     * five numbers.
     */
    private void stringToElementsOnBoard(String eleString){
        if("".equals(eleString)) return;
        String[] elements = eleString.split("[;]");
        Database dbThis = ((GlobalModelApplication) getApplicationContext()).getDatabase(); //baza elementów gry
        for(String str : elements){
            String[] data;
            data = str.split("[,]");
            int id = Integer.parseInt(data[0]);
            int left = Integer.parseInt(data[1]);
            int top = Integer.parseInt(data[2]);
            int right = Integer.parseInt(data[3]);
            int bottom = Integer.parseInt(data[4]);
            Rect rectangle = new Rect(left, top, right, bottom);

            // Name and image are looked up by the element id as an index into the database arrays,
            // so a stored id outside those arrays throws.
            GameElement gameElement = new GameElement(id, getResources().getString(dbThis.getNamesIds()[id]), rectangle, dbThis.getImagesIds()[id], false, bitmapController, palette);
            // Usability is recomputed from the current availableElements, not stored.
            gameElement.setUsable(checkIfUsable(id));
            gameElement.setPlayable(true);
            board.addElement(gameElement);
            // Each restored element is registered for touch and its bitmap usage counted, matching
            // what removeElement undoes.
            touchController.registerElementForTouch(gameElement);
            bitmapController.registerUsage(gameElement.getBitmapId());
        }
    }

    /**
     * Called when a scrollbar element is dragged out: the copy becomes playable, is centred on the
     * touch point and takes over the current touch so the drag continues on it.
     */
    public void createElementFromScrollbar(GameElement beginerElement, float x, float y){
        GameElement gameElement = GameElement.copyElement(beginerElement);
        gameElement.setPlayable(true);
        gameElement.setBeginerStartXY((int)x, (int)y);

        Rect elementRect = gameElement.getElementRect();
        elementRect.offsetTo((int)x-elementSize/2, (int)y-elementSize/2);

        Rect oldRect = gameElement.getOldRect();
        // The copy's old position is the scrollbar slot it came from, the position onResume
        // animates back to.
        oldRect.offsetTo(beginerElement.getElementRect().left, beginerElement.getElementRect().top);

        bitmapController.registerUsage(gameElement.getBitmapId());
        touchController.registerElementForTouch(gameElement);
        touchController.changeInterestedObject(gameElement);
        board.addElement(gameElement);
    }

    /**
     * Lays out the chosen elements starting one row below the top margin, at the left margin, each
     * shifted further right by one margin.
     */
    private void createElementsFromList(List<Integer> hints){
        int ve = (int)(elementSize*ELEMENT_HEIGHT_RATIO); //vertical element
        //poszukanie pozycji vertical-offsetu
        int offsetBeginAtY = 0;
        // Finds the first UIButton in drawableElements; its top edge minus one row height is the
        // lowest usable row position.
        for(DrawableInterface du : drawableElements)
            if(du instanceof UIButton){
                offsetBeginAtY = ((UIButton) du).getRect().top;
                break;
            }
        offsetBeginAtY -= ve;

        //rozpoczęcie na X=MARGINS_RATIO*screenWidth i Y=ve + MARGINS_RATIO*screenWidth
        int rows = (int)((offsetBeginAtY - 2*MARGINS_RATIO*screenWidth)/ve);
        int columns = 1; //obecnie

        int offsetX = 0, offsetY = 0;


        Rect rect;
        int Y = ve+(int)(screenWidth*MARGINS_RATIO);
        int X = (int)(screenWidth*MARGINS_RATIO);
        Database dbThis = ((GlobalModelApplication) getApplicationContext()).getDatabase(); //baza elementów gry
        for(int hint : hints) {
            rect = new Rect(X, Y, X+elementSize, Y+ve);
            rect.offset(offsetX, offsetY);

            // When an element would cross the right margin, it moves down one row and back to the
            // left margin; once the row counter passes the row count, placement returns to the
            // first row.
            if(rect.right > screenWidth-X){
                offsetY += ve;
                columns += 1;
                if(columns>rows) {
                    offsetY = 0;
                }
                rect.offsetTo(X, Y+offsetY);
                offsetX = X;
            }

            GameElement gameElement = new GameElement(hint, getResources().getString(dbThis.getNamesIds()[hint]), rect, dbThis.getImagesIds()[hint], false, bitmapController, palette);
            gameElement.setUsable(checkIfUsable(hint));
            gameElement.setPlayable(true);

            offsetX += X;

            board.addElement(gameElement);
            touchController.registerElementForTouch(gameElement);
            bitmapController.registerUsage(gameElement.getBitmapId());
        }
    }

    /**
     * Grants a hint element: it is marked available and added to the scrollbar only if it still
     * has an open recipe, and it does not go on the board.
     */
    private void createElementFromHint(int elementId) {
        Database dbThis = ((GlobalModelApplication) getApplicationContext()).getDatabase(); //baza elementów gry

        GameElement gameElement = new GameElement(elementId, getResources().getString(dbThis.getNamesIds()[elementId]), new Rect(0, 0, elementSize, elementSize), dbThis.getImagesIds()[elementId], false, bitmapController, palette);

        boolean usable = checkIfUsable(elementId);
        gameElement.setUsable(usable);
        gameElement.setPlayable(false);
        if(usable)
            scrollBar.insertNewElement(gameElement);
        availableElements[elementId] = true;

        // Marking a new element available can close the last open recipe of elements already on
        // the scrollbar, so those are collected first and then removed in a second pass.
        List<GameElement> toDelete = new ArrayList<>();
        for(GameElement element : scrollBar.getGameElements())
            if(!checkIfUsable(element.getGameId()))
                toDelete.add(element);

        for(GameElement element : toDelete)
            scrollBar.removeElement(element.getGameId());
    }

    /**
     * Creates the connection result at the given rectangle, shows the result window, adds the
     * result to the scrollbar if usable and removes both ingredients from the board.
     */
    public void connectElements(GameElement element1, GameElement element2, int connectedId, Rect elementRect){
        Database dbThis = ((GlobalModelApplication) getApplicationContext()).getDatabase(); //baza elementów gry

        boolean usable = checkIfUsable(connectedId);
        GameElement gameElement = new GameElement(connectedId, getResources().getString(dbThis.getNamesIds()[connectedId]), elementRect,
                dbThis.getImagesIds()[connectedId], false, bitmapController, palette);
        gameElement.setUsable(usable);
        gameElement.setPlayable(true);

        // The result window animation locks input until endOfResultScreenAnimation clears the
        // flag.
        ResultDialogAnimation resultDialogAnimation = new ResultDialogAnimation(this,
                bitmapController, palette, connectionResultRect,
                element1.getShortName(), element2.getShortName(), gameElement.getShortName());
        drawableElements.add(resultDialogAnimation);
        animationInProgress = true;


        board.addElement(gameElement);
        touchController.registerElementForTouch(gameElement);
        bitmapController.registerUsage(gameElement.getBitmapId());


        if(usable)
            scrollBar.insertNewElement(gameElement);
        // Set before the ingredients' usability checks below, since this recipe must count as used
        // when deciding whether each ingredient still has one.
        availableElements[connectedId] = true;

        if(!checkIfUsable(element1.getGameId())) {
            scrollBar.removeElement(element1.getGameId());
            // An ingredient with no open recipe leaves the scrollbar and its board copies are
            // marked unusable.
            board.markUnusable(element1.getGameId());
        }
        if(!checkIfUsable(element2.getGameId())) {
            scrollBar.removeElement(element2.getGameId());
            board.markUnusable(element2.getGameId());
        }
        // Each removal also saves game state, and a final save follows below.
        removeElement(element1);
        removeElement(element2);

        foundElements++;
        // After 15 connections the stored hint count rises by one, starting from HintActivity's
        // default when no value was stored yet.
        if(foundElements>=NUMBER_OF_ELEMENTS_FOR_HINT){
            SharedPreferences preferences = getSharedPreferences(((GlobalModelApplication) getApplicationContext()).getPlayerName(), Context.MODE_PRIVATE);
            int num = preferences.getInt("numberOfHints", HintActivity.DEFAULT_NUMBER_OF_HINTS);
            preferences.edit().putInt("numberOfHints", num+1).commit();
            foundElements = 0;
        }

        if(soundsOn){
            soundManager.stopSound();
            soundManager.playSound(1);
        }
        if(vibrationsOn){
            vibrate(1);
        }

        saveGameState();
    }

    /**
     * Called when the result window animation ends; removes it from drawing and releases the touch
     * lock.
     */
    public void endOfResultScreenAnimation(ResultDialogAnimation resultDialogAnimation){
        if(drawableElements.contains(resultDialogAnimation))
            drawableElements.remove(resultDialogAnimation);
        animationInProgress = false;
    }

    /**
     * Releases the touch lock, then may show the end-of-game dialog, the rate prompt and an
     * interstitial, persisting the flags right after each dialog.
     */
    public void totalEndOfConnection(ConnectAnimation connectAnimation){
        if(drawableElements.contains(connectAnimation))
            drawableElements.remove(connectAnimation);
        animationInProgress = false;

        if(!endOfGameScreenShown){
            if(checkIfEndOfGame()) {
                showCustomDialog(R.string.koniecTitle, R.string.koniec, R.string.close);
                endOfGameScreenShown = true;

                saveFlagsState();
            }
        }
        if(!rateDialogShown){
            // Here the prompt fires only when the count equals 30 exactly, unlike onResume, which
            // checks for crossing the threshold.
            if(calculateAvailableElements()==NUMBER_OF_ELEMENTS_TO_SHOW_RATE_DIALOG){
                showCustomDialog(R.string.positive, R.string.please_rate, R.string.negative);
                rateDialogShown = true;

                saveFlagsState();
            }
        }

        if(GlobalModelApplication.interstitialShown == false){
            showInterstitial();
            GlobalModelApplication.interstitialShown = true;
        }
        else{
            // Repeat interstitials need at least 15 minutes, 900000 ms, since the last one was
            // shown.
            if(new Date().getTime()-GlobalModelApplication.lastTimeOfInterstitial>=TimeUnit.MINUTES.toMillis(INTERSTITIAL_INTERVAL_IN_MINUTES)){
                showInterstitial();
            }
        }
    }

    /**
     * The connect animation has finished; the pair and result stored by checkForConnection are
     * combined at the given rectangle.
     */
    public void endOfConnectionAnimation(ConnectAnimation connectAnimation, Rect resultRect) {
        connectElements(elementToConnect1, elementToConnect2, connectionResult, resultRect);
    }

    /**
     * Removes the finished move animation, releases the touch lock and saves so the element's new
     * position is persisted.
     */
    public void endOfMoveAnimation(MovementAnimation movementAnimation) {

        if(drawableElements.contains(movementAnimation))
            drawableElements.remove(movementAnimation);
        animationInProgress = false;
        saveGameState();
    }

    /**
     * Splits an element into two: a copy is added to the board, then the original slides left and
     * the copy slides right by two thirds of an element, 133 px when elementSize is 200, over 10
     * steps.
     */
    public void doubleElement(GameElement element) {

        GameElement gameElement1 = GameElement.copyElement(element);

        Rect elementRect1 = new Rect(element.getElementRect());
        Rect elementRect2 = new Rect(gameElement1.getElementRect());

        elementRect1.offset(-(2*elementSize)/3, 0);
        elementRect2.offset((2*elementSize)/3, 0);

        board.addElement(gameElement1);
        touchController.registerElementForTouch(gameElement1);
        bitmapController.registerUsage(gameElement1.getBitmapId());

        MovementAnimation movementAnimation1 = new MovementAnimation(this, element, elementRect1, 10);
        drawableElements.add(movementAnimation1);
        animationInProgress = true;

        MovementAnimation movementAnimation2 = new MovementAnimation(this, gameElement1, elementRect2, 10);
        drawableElements.add(movementAnimation2);
        animationInProgress = true;

        if(soundsOn){
            soundManager.stopSound();
            soundManager.playSound(2);
        }
        if(vibrationsOn){
            vibrate(2);
        }
    }

    /**
     * Remembers the element and raises onAboutElementScreen before starting the detail screen, so
     * onResume animates it back on return.
     */
    public void openAboutElementActivity(GameElement selectedElement){
        Intent toAboutElement = new Intent(this, AboutElementActivity.class);
        int id = selectedElement.getGameId();
        toAboutElement.putExtra("elementId", id);

        onAboutElementScreen = true;
        elementOnAboutElementScreen = selectedElement;
        if(soundsOn){
            soundManager.stopSound();
            soundManager.playSound(3);
        }

        startActivity(toAboutElement);
    }

    /**
     * Each connection row is {first, second, result}; the pair matches in either order and only
     * the first accepted row starts an animation.
     */
    public void checkForConnection(GameElement element1, GameElement element2) {
        Database dbThis = ((GlobalModelApplication) getApplicationContext()).getDatabase(); //baza elementów gry

        int[][] connections = dbThis.getPolaczenia();
        for(int[] array : connections){
            if( (array [0]==element1.getGameId()&&array[1]==element2.getGameId())||(array [1]==element1.getGameId()&&array[0]==element2.getGameId()) ){
                // With createAlreadyFound off, a recipe whose result is already available is
                // skipped and the search goes on to later rows.
                if(!createAlreadyFound && availableElements[array[2]])
                    continue;
                elementToConnect1 = element1;
                elementToConnect2 = element2;
                connectionResult = array[2];

                ConnectAnimation connectAnimation = new ConnectAnimation(this, bitmapController, element1, element2, 10);
                drawableElements.add(connectAnimation);
                animationInProgress = true;

                break;
            }
        }
    }

    /**
     * True when the element appears as an ingredient in at least one recipe whose result is not
     * yet available; an element with no such recipe returns false.
     */
    public boolean checkIfUsable(int id){
        Database dbThis = ((GlobalModelApplication) getApplicationContext()).getDatabase(); //baza elementów gry
        int[][] connections = dbThis.getPolaczenia();

        for(int i=0; i<connections.length; i++) {
            //jezeli sa wednetrznie polaczone do nie wymieniony
            if((connections[i][0]==id||connections[i][1]==id)&&!availableElements[connections[i][2]])
                return true;
        }
        return false;
    }

    /**
     * True only when every entry is true.
     */
    private boolean checkIfEndOfGame(){
        for(boolean candidate : availableElements)
            if(!candidate)
                return false;

        return true;
    }

    private int calculateAvailableElements(){
        int sum=0;
        for(boolean candidate : availableElements)
            if(candidate)
                sum++;

        return sum;
    }

    /**
     * Places four buttons in the bottom strip with equal gaps. With width 1000 and elementSize 200
     * the gap is (1000-800)/5 = 40, giving buttons at 40, 280 and 520, and a half-width settings
     * button from 860 to 960.
     */
    private void createUIButtons(){
        int left = (screenWidth-4*elementSize)/5;
        int bottomOffset = (int)(BUTTONS_VERTICAL_MARGIN_RATIO*elementSize);

        Rect helpRect = new Rect(left, screenHeight-bottomOffset-elementSize, left+elementSize,  screenHeight-bottomOffset);
        Log.d("helpRect", helpRect.toString());
        UIButton createHelp = new UIButton(R.drawable._gra_przycisk_podpowiedzi, helpRect, 1, bitmapController) {
            public void onTouch(MotionEvent event) {
                //Button was tapped.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    // The hints screen is opened only on ACTION_DOWN, and the flag is set so
                    // onResume grants the chosen hints on return.
                    if(!GlobalModelApplication.interstitialShown)
                        showInterstitial();

                    Intent toHintsActivity = new Intent(getBaseContext(), HintActivity.class);
                    startActivity(toHintsActivity);
                    if(soundsOn){
                        soundManager.stopSound();
                        soundManager.playSound(3);
                    }
                    onHintsScreen = true;
                }
                //Let our parent do their action as well once the button tap has been accounted for.
                super.onTouch(event);
            }
        };
        touchController.registerForTouch(createHelp);
        drawableElements.add(createHelp);


        Rect removeRect = new Rect(2*left+elementSize, screenHeight-bottomOffset-elementSize, 2*left+2*elementSize,  screenHeight-bottomOffset);
        // This button has no touch override here, so its behaviour comes entirely from UIButton.
        UIButton remove = new UIButton(R.drawable._gra_przycisk_usun, removeRect, 2, bitmapController);
        touchController.registerForTouch(remove);
        drawableElements.add(remove);

        Rect listRect = new Rect(3*left+2*elementSize, screenHeight-bottomOffset-elementSize, 3*left+3*elementSize,  screenHeight-bottomOffset);
        UIButton list = new UIButton(R.drawable._gra_przycisk_lista, listRect, 3, bitmapController) {
            public void onTouch(MotionEvent event) {
                //Button was tapped.
                super.onTouch(event);
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    // Like the hints button, it acts only on ACTION_DOWN and sets the flag so
                    // onResume places the chosen elements.
                    if(GlobalModelApplication.interstitialShown == false){
                        showInterstitial();
                    }
                    Intent toList = new Intent(getBaseContext(), ListActivity.class);
                    startActivity(toList);
                    onListScreen = true;
                    if(soundsOn){
                        soundManager.stopSound();
                        soundManager.playSound(3);
                    }
                }
            }
        };
        touchController.registerForTouch(list);
        drawableElements.add(list);

        Rect settingsRect = new Rect(screenWidth-left-(int)(0.5*elementSize), screenHeight-bottomOffset-elementSize, screenWidth-left,  screenHeight-bottomOffset);
        Log.d("helpRect", settingsRect.width()+" , " + settingsRect.height());
        UIButton settings = new UIButton(R.drawable._gra_przycisk_ustawienia, settingsRect, 4, bitmapController) {
            public void onTouch(MotionEvent event) {
                //Button was tapped.
                super.onTouch(event);
                // Opens the menu on every touch event it receives, not only on ACTION_DOWN.
                openOptionsMenu();
            }
        };
        touchController.registerForTouch(settings);
        drawableElements.add(settings);

    }

    /**
     * Below API level 13 Display.getSize is unavailable, so the older getWidth and getHeight calls
     * are used.
     */
    private void getScreenSize(){
        int width, height;
        if (Build.VERSION.SDK_INT<13){
            Display display = getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
        }
        else{
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        }
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Integer division, so e.g. 1080 px across 5 elements gives 216 px, and any remainder is lost.
     */
    private int calculateElementSize(){
        return screenWidth/elementsInRow;
    }

    public void recalculateElements(int scrollBarWidth, int scrollBarHeight) {

    }

    /**
     * Touches are consumed but ignored during animations. A selected element is brought to the top
     * of the board and re-registered with the touch controller.
     */
    public boolean onTouchEvent(MotionEvent event){
        if(animationInProgress) return true;

        GameElement selected = touchController.onTouch(event);
        if(selected!=null){
            board.moveToTop(selected);
            touchController.deregisterForTouch(selected);
            touchController.registerElementForTouch(selected);
        }
        return true;
    }

    /**
     * Undoes what placing an element did: it leaves the board, touch handling and bitmap usage
     * count, and the state is saved right away.
     */
    public void removeElement(GameElement gameElement) {
        board.removeElement(gameElement);
        touchController.deregisterForTouch(gameElement);
        bitmapController.deregisterUsage(gameElement.getBitmapId());

        saveGameState();
    }

    public void removeElementWithSound(GameElement gameElement){
        removeElement(gameElement);
        if(soundsOn) {
            soundManager.stopSound();
            soundManager.playSound(4);
        }
    }

    /**
     * Deregisters every board element before clearing the board, so touch and bitmap bookkeeping
     * stays in step with the board.
     */
    public void removeAllElements(){
        for(GameElement gameElement : board.getGameElements()) {
            touchController.deregisterForTouch(gameElement);
            bitmapController.deregisterUsage(gameElement.getBitmapId());
        }
        board.clear();

        saveGameState();
    }


    /**
     * Pattern 1 vibrates 200 ms, pauses 200 ms and vibrates 200 ms again; any other value gives
     * one 300 ms pulse. The -1 repeat index plays the pattern once.
     */
    public void vibrate(int pattern){
        long[] patternMatrix;
        if(pattern==1){//stuk stuk
            patternMatrix = new long[]{0, 200, 200, 200};
        }
        else{//dzik
            patternMatrix = new long[]{0, 300};
        }

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(patternMatrix, -1);
    }


    /**
     * Used for both the rate prompt and the end-of-game message. The close button dismisses the
     * dialog; the rate button opens the app's store page and then dismisses it.
     */
    private void showCustomDialog(int titleId, int messageId, int buttonId){
        final View dialogView = getLayoutInflater().inflate(R.layout.rate_dialog_layout, null);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/PTSans.ttf");
        ((TextView)dialogView.findViewById(R.id.titleTextView)).setTypeface(font);

        ((TextView)dialogView.findViewById(R.id.titleTextView)).setText(getResources().getString(titleId));
        ((TextView)dialogView.findViewById(R.id.messageTextView)).setText(getResources().getString(messageId));

        // ZASTOSOWANIE UZNANEGO FORMATU. Pokazanie dialogView
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.show();

        ((Button)dialogView.findViewById(R.id.closeButton)).setText(getResources().getString(buttonId));
        ((Button)dialogView.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((Button)dialogView.findViewById(R.id.rateButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toLeaveRate = new Intent("android.intent.action.VIEW");
                Uri uri = Uri.parse("https://market.android.com/details?id=com.veldemex.Alchemy_Fusion_2");
                toLeaveRate.setData(uri);
                startActivity(toLeaveRate);
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the main help text in a cancelable dialog whose only button dismisses it.
     */
    private void showHelpDialog(){

        final View dialogView = getLayoutInflater().inflate(R.layout.help_dialog_layout, null);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/PTSansBold.ttf");
        ((TextView)dialogView.findViewById(R.id.titleTextView)).setTypeface(font);

        ((TextView)dialogView.findViewById(R.id.messageTextView)).setText(getResources().getString(R.string.help_main));

        // ZASTOSOWANIE UZNANEGO FORMATU. Pokazanie dialogView
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.show();

        ((Button)dialogView.findViewById(R.id.closeButton)).setText(getResources().getString(R.string.close));
        ((Button)dialogView.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //OPCJE

    public void openOptionsMenu() {
        // On screens larger than the large size class, the reported size is lowered to large while
        // the platform opens the menu, then restored straight after.
        Configuration config = getResources().getConfiguration();
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
            int originalScreenLayout = config.screenLayout;
            config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
            super.openOptionsMenu();
            config.screenLayout = originalScreenLayout;
        } else {
            super.openOptionsMenu();
        }
    }


    /**
     * Ids double as sort order and group numbers, so "clear screen" is listed before "help".
     */
    private static final int REMOVE_ALL_MENU_ID = Menu.FIRST;
    private static final int HELP_ID = Menu.FIRST + 1;


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is rebuilt from scratch each time it is prepared, so items never accumulate.
        menu.clear();

        menu.add(1, REMOVE_ALL_MENU_ID, REMOVE_ALL_MENU_ID, R.string.clear_screen);
        menu.add(2, HELP_ID, HELP_ID, R.string.game_help);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case REMOVE_ALL_MENU_ID:
                removeAllElements();
                break;
            case HELP_ID:
                showHelpDialog();
                break;
        }
        return true;
    }

    private Runnable runMethod = new Runnable() {
        @Override
        public void run() {
            gameView.invalidate();
        }
    };

    /**
     * Read by other game objects that size themselves from the same element size.
     */
    public int getElementSize(){
        return elementSize;
    }

    public int getElementsInRow() {
        return elementsInRow;
    }

    /**
     * Created only for non-premium users; for premium users it stays null.
     */
    public AdView adView;
}
