/*
 * Holds process-wide game state for all screens: the element database, the current player's name,
 * one boolean per element id saying whether that player found it, id lists passed between screens,
 * the language and the interstitial ad. onCreate builds the database first, sizes the found array
 * from it, then reads the player and refills the array, so setAvailableElements needs all three in
 * place. The chosen language becomes the JVM default and is pushed into each activity's resources
 * as it is created. Premium state is not stored here; each check asks Billing.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import billing.Billing;

/**
 * State shared by every screen: the element database, the current player and the elements that
 * player has found, the ids chosen in the list and hint screens, the language and the ads.
 */
public class GlobalModelApplication extends Application {
    /**
     * The product id sent to Billing both when buying and when checking ownership.
     */
    public static final String PREMIUM_PRODUCT_ID = "premium";

    /**
     * These fields are static, so they live for the whole process and every screen shares them.
     */
    public static boolean interstitialShown = false;
    public static InterstitialAd interstitial;
    public static long lastTimeOfInterstitial = 0;

    private Database database;
    private String playerName;
    private boolean[] availableElements;
    private List<Integer> elementsFromListIds = new ArrayList<>();
    private List<Integer> elementsFromHintsIds = new ArrayList<>();
    private boolean localeChanged = false;
    private Locale deviceLocale;
    private HintActivity hintActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        database = new Database();
        availableElements = new boolean[database.getNumberOfElements()];
        // This may be null when no profile has been stored yet.
        playerName = getSharedPreferences("profiles", Context.MODE_PRIVATE).getString("currentPlayerName", null);
        setAvailableElements();

        // Each screen takes the chosen language into its own resources as it is created.
        deviceLocale = Locale.getDefault();
        // Falls back to "default", meaning the device language captured just above, when no
        // language preference is set.
        changeLanguage(PreferenceManager.getDefaultSharedPreferences(this).getString("language", "default"));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Locale.getDefault() holds whatever changeLanguage set last, so a screen created
                // after a switch comes up in the new language.
                applyLocale(activity.getResources(), Locale.getDefault());
            }
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });

        // The interstitial is only built for non-premium users; for a premium user the field stays
        // unset, so loadInterstitial needs a non-premium start.
        if (!isPremiumUser()) {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            loadInterstitial();
        }
    }

    public static boolean isPremiumUser() {
        return Billing.getInstance().isPurchased(PREMIUM_PRODUCT_ID);
    }

    public void loadInterstitial() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * "default" is the device's own language; any other value is a language code such as "pl".
     */
    public void changeLanguage(String language) {
        // deviceLocale is captured before the first change, so "default" restores the device
        // language even after Locale.setDefault replaced it.
        Locale locale = "default".equals(language) ? deviceLocale : new Locale(language);
        Locale.setDefault(locale);
        applyLocale(getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private void applyLocale(Resources resources, Locale locale) {
        // Copies the current configuration so only the locale changes; updateConfiguration then
        // makes the resources load strings for that locale.
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Refills the shared array from the current player's saved list, whose first field may be
     * empty (",1,3"); the four basic elements are always found.
     */
    public void setAvailableElements() {
        // Clearing the array first makes switching players drop the previous player's finds.
        Arrays.fill(availableElements, false);
        for (int i = 0; i < 4; i++)
            availableElements[i] = true;
        String saved = getSharedPreferences(playerName, Context.MODE_PRIVATE).getString("availableElements", "");
        // For example, a saved ",1,7" splits into "", "1", "7"; the empty field is skipped, so ids
        // 0 to 3 and 7 end up true.
        for (String id : saved.split(",")) {
            // An id outside the database throws from the array index, and a non-number throws from
            // parseInt.
            if (!id.isEmpty())
                availableElements[Integer.parseInt(id)] = true;
        }
    }

    public boolean[] getAvailableElements() {
        // Returns the live array, not a copy, so callers read and change the shared state.
        return availableElements;
    }

    public Database getDatabase() {
        return database;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public List<Integer> getElementsFromListIds() {
        return elementsFromListIds;
    }

    public List<Integer> getElementsFromHintsIds() {
        return elementsFromHintsIds;
    }

    public boolean isLocaleChanged() {
        return localeChanged;
    }

    public void setLocaleChanged(boolean localeChanged) {
        this.localeChanged = localeChanged;
    }

    public void registerHintActivity(HintActivity hintActivity) {
        this.hintActivity = hintActivity;
    }
}
