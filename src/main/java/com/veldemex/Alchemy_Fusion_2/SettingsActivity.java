package com.veldemex.Alchemy_Fusion_2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Settings screen: shows SettingsFragment and, while in front, handles preference changes through
 * one PreferenceListener.
 */
public class SettingsActivity extends Activity {

    private PreferenceListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
        listener = new PreferenceListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Restarts with the same intent so the screen is rebuilt in the current language.
     */
    public void refreshView() {
        Intent in1 = this.getIntent();

        finish();
        startActivity(in1);
    }
}
