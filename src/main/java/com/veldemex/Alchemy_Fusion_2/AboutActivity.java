/*
 * Shows the app name followed by the installed package's version name in one text view. The
 * version is read from the package manager when the screen is created.
 */
package com.veldemex.Alchemy_Fusion_2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The app's name, its version and a line on what the game is.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // If the lookup throws, this stays empty, so the text becomes the name and a trailing
        // space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.appNameTextView)).setText(getString(R.string.app_name) + " " + version);
    }
}
