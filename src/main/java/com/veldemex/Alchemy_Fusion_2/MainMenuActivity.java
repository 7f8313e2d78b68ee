/*
 * Starting screen of the game. On creation it ensures a player profile exists, wires the menu
 * buttons and fonts, and starts the Mobile Ads SDK. Player state lives in the
 * GlobalModelApplication object, which every method here reads or updates. Button clicks route
 * through one onClick that opens the game, settings, profile or shop screen. onResume rebuilds the
 * layout after a locale change. Two profile callbacks either refresh the shown name or close the
 * menu.
 */
package com.veldemex.Alchemy_Fusion_2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.veldemex.Alchemy_Fusion_2.game.GameActivity;
import com.veldemex.Alchemy_Fusion_2.game.GlobalModelApplication;

public class MainMenuActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Asks for a profile only when the application holds no player name yet.
        if (((GlobalModelApplication) getApplicationContext()).getPlayerName() == null) {
            PlayerProfileActivity.createPlayerProfile(this);
        }

        setListeners();
        // Initializes the Mobile Ads SDK after the menu views and listeners are in place.
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

    }

    /**
     * Attaches this activity as click listener to the four menu buttons and applies the bold or
     * regular asset fonts. It also copies the application's player name into the label, so it has
     * to run after every setContentView.
     */
    private void setListeners() {
        Button buttonPlay = (Button) findViewById(R.id.gameStartButton);
        if (buttonPlay != null) {
            buttonPlay.setOnClickListener(this);
        }
        // Fonts are read from the assets on each call, and this method runs on both create and
        // resume.
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/PTSansBold.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/PTSans.ttf");
        buttonPlay.setTypeface(boldFont);
        Button buttonSettings = (Button) findViewById(R.id.settingsButton);
        if (buttonSettings != null) {
            buttonSettings.setOnClickListener(this);
        }
        buttonSettings.setTypeface(regularFont);
        Button changePlayer = (Button) findViewById(R.id.changePlayerButton);
        if (changePlayer != null) {
            changePlayer.setOnClickListener(this);
        }
        changePlayer.setTypeface(regularFont);

        Button shopButton = (Button) findViewById(R.id.shopButton);
        if (shopButton != null) {
            shopButton.setOnClickListener(this);
        }
        shopButton.setTypeface(regularFont);

        TextView playerName = (TextView) findViewById(R.id.playerName);
        if (playerName != null) {
            playerName.setText(((GlobalModelApplication) getApplicationContext()).getPlayerName());

        }
        playerName.setTypeface(boldFont);
    }


    @Override
    public void onClick(View v) {
        Intent i;
        // Dispatches by view id. Each case opens one activity, and clicks on ids not listed do
        // nothing.
        switch (v.getId()) {

            case R.id.gameStartButton:
                //save player name for future uses if changed
                TextView playerName = (TextView) findViewById(R.id.playerName);

                ((GlobalModelApplication) getApplicationContext()).setPlayerName(playerName.getText().toString());
                // The name is stored before the game starts, so GameActivity sees the name as
                // displayed.
                i = new Intent(this, GameActivity.class);
                startActivity(i);
                break;


            case R.id.settingsButton:
                i = new Intent(this, SettingsActivity.class);
                startActivity(i);
                break;
            case R.id.changePlayerButton:
                i = new Intent(this, PlayerProfileActivity.class);
                startActivity(i);
                break;
            case R.id.shopButton:
                i = new Intent(this, ShopActivity.class);
                startActivity(i);
                break;


        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a locale change the layout is inflated again so its text is reloaded from
        // resources. The flag is then cleared so this happens once per change.
        if (((GlobalModelApplication) getApplicationContext()).isLocaleChanged()) {
            this.setContentView(R.layout.main);
            setListeners();
            ((GlobalModelApplication) getApplicationContext()).setLocaleChanged(false);
        }
        // Runs on every resume, so a player name changed while this screen was paused shows up in
        // the label.
        setListeners();

    }

    /**
     * Refreshes the application's available elements for the current player, then shows that
     * player's name on the menu.
     */
    public void onCreateProfileSuccess() {
        ((GlobalModelApplication) getApplicationContext()).setAvailableElements();

        TextView playerName = (TextView) findViewById(R.id.playerName);
        playerName.setText(((GlobalModelApplication) getApplicationContext()).getPlayerName());
    }

    /**
     * Closes the menu rather than leaving it open without a player profile.
     */
    public void onCreateProfileFail() {

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }


}
