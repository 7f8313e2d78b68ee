/*
 * Settings screen built from the preferences1 XML resource. A single PreferenceListener handles
 * clicks on the link and reset items. It also receives shared-preference changes, but only between
 * onResume and onPause. Four options (size, vibrations, sound and createFound) are disabled for
 * non-premium users and get a summary saying so. refreshView restarts the screen with its original
 * intent.
 */
package com.veldemex.Alchemy_Fusion_2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.veldemex.Alchemy_Fusion_2.game.GlobalModelApplication;

/**
 * The activity-level preference methods used here are deprecated on the platform, hence the
 * suppression.
 */
@SuppressWarnings("deprecation")
public class OldSettingsActivity extends PreferenceActivity {

    /**
     * One instance serves both preference clicks and shared-preference change events. It is
     * created with a reference to this activity.
     */
    private PreferenceListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences1);
        // Created before any lookup so that every preference found below shares the same handler.
        listener = new PreferenceListener(this);

        // Each key is looked up separately and skipped if the XML lacks it; a missing entry just
        // leaves that item without a handler.
        Preference prefO_app = findPreference("o_app");
        if (prefO_app != null) {
            prefO_app.setOnPreferenceClickListener(listener);
        }
        Preference prefFacebook = findPreference("facebook");
        if (prefFacebook != null) {
            prefFacebook.setOnPreferenceClickListener(listener);
        }
        Preference prefProp = findPreference("prop");
        if (prefProp != null) {
            prefProp.setOnPreferenceClickListener(listener);
        }
        Preference prefOcen = findPreference("ocen");
        if (prefOcen != null) {
            prefOcen.setOnPreferenceClickListener(listener);
        }
        Preference prefInne = findPreference("inne_app");
        if (prefInne != null) {
            prefInne.setOnPreferenceClickListener(listener);
        }

        // dodaj przycisk resetowania gry
        Preference resetGame = findPreference("resetGame");
        if (resetGame != null) {
            resetGame.setOnPreferenceClickListener(listener);
        }

        // Premium gate: for non-premium users the option stays visible but is disabled, with an
        // explanatory summary. Premium users keep the state and summary defined in the XML.
        ListPreference listPrefSize = (ListPreference) findPreference("change_size");
        if (listPrefSize != null) {
            if (!GlobalModelApplication.isPremiumUser()) {

                listPrefSize.setEnabled(false);
                listPrefSize.setSummary(this.getResources().getString(R.string.only_premium_users));
            }

        }

        // Same premium gate as the size list, applied to the vibration checkbox.
        CheckBoxPreference vibrationSwitch = (CheckBoxPreference) findPreference("vibrations");
        if (vibrationSwitch != null) {
            if (!GlobalModelApplication.isPremiumUser()) {
                vibrationSwitch.setEnabled(false);
                vibrationSwitch.setSummary(this.getResources().getString(R.string.only_premium_users));
            }

        }

        CheckBoxPreference soundSwitch = (CheckBoxPreference) findPreference("soundON");
        if (soundSwitch != null) {
            if (!GlobalModelApplication.isPremiumUser()) {
                soundSwitch.setEnabled(false);
                soundSwitch.setSummary(this.getResources().getString(R.string.only_premium_users));
            }

        }

        CheckBoxPreference createSwitch = (CheckBoxPreference) findPreference("createFound");
        if (createSwitch != null) {
            if (!GlobalModelApplication.isPremiumUser()) {
                createSwitch.setEnabled(false);
                createSwitch.setSummary(this.getResources().getString(R.string.only_premium_users));
            }

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered only while the screen is in the foreground. onPause removes this same
        // instance, so the field must not be replaced between the two calls.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);

    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Restarts the activity with the intent it was launched with, which rebuilds the preference
     * screen. finish is called first, and startActivity still launches the new copy.
     */
    public void refreshView() {
        Intent in1 = this.getIntent();

        finish();
        startActivity(in1);
    }


}
