/*
 * Handles the settings screen: clicks on entries are sent by key to in-app activities, to external
 * links opened with a view intent, or to a dialog that resets progress. It also watches for
 * changes to the "language" preference and then has the global model change the locale and the
 * hosting settings activity redraw.
 */
package com.veldemex.Alchemy_Fusion_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.Preference;

import com.veldemex.Alchemy_Fusion_2.game.GlobalModelApplication;
import com.veldemex.Alchemy_Fusion_2.game.HintActivity;

import java.util.Arrays;

public class PreferenceListener implements Preference.OnPreferenceClickListener, 
	SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Used to start intents, read resources and reach the application context;
	 * onSharedPreferenceChanged casts it to SettingsActivity, or otherwise to OldSettingsActivity.
	 */
	private Activity activity;
	
	public PreferenceListener(Activity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The keys match the ones registered in SettingsFragment; a key with no branch does
		// nothing.
		if (preference.getKey().equals("o_app")) {
			Intent o_appIntent = new Intent(activity, AboutActivity.class);
			activity.startActivity(o_appIntent);
		} else if (preference.getKey().equals("privacy_policy")) {
			Intent privacyPolicyIntent = new Intent(activity, PrivacyPolicy.class);
			activity.startActivity(privacyPolicyIntent);
		} else if (preference.getKey().equals("facebook")) {
			// A view intent leaves the link to whichever installed app handles it.
			Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse("https://www.facebook.com/pages/Sample-Studio/100000000000000"));
    		activity.startActivity(intent);
		} else if (preference.getKey().equals("prop")) {
			Intent intentPropozycja = new Intent(activity, SuggestionActivity.class);
			activity.startActivity(intentPropozycja);
		} else if (preference.getKey().equals("ocen")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse("https://market.android.com/details?id=com.veldemex.Alchemy_Fusion_2"));
    		activity.startActivity(intent);
		} else if (preference.getKey().equals("inne_app")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://market.android.com/developer?pub=Sample+Studio"));
			activity.startActivity(intent);
		} else if (preference.getKey().equals("resetGame")) {
			// creating alert window asking to reset game progress
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
			alertDialogBuilder.setCancelable(true);
			alertDialogBuilder.setTitle(
					activity.getResources().getString(R.string.reset_game_progress));
			alertDialogBuilder.setMessage(
					activity.getResources().getString(R.string.reset_message));
			alertDialogBuilder.setInverseBackgroundForced(true);
			// Reset keeps the hint count across the wipe: it is read first, the player's file is
			// cleared, then the count is written back. With 7 hints saved, 7 survives; with none
			// saved, the default count is stored.
			alertDialogBuilder.setPositiveButton(activity.getResources().getString(R.string.yes), 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					String playerName = ((GlobalModelApplication) activity.getApplicationContext()).getPlayerName();
					SharedPreferences prefs = activity.getSharedPreferences(playerName, Context.MODE_PRIVATE);
					int numberOfHints = prefs.getInt("numberOfHints", HintActivity.DEFAULT_NUMBER_OF_HINTS);
					prefs.edit().clear().commit();
					prefs.edit().putInt("numberOfHints", numberOfHints).commit();
					// The in-memory array is reset in place so the running game matches the
					// cleared file, with only the first four elements available; this needs the
					// array to have at least four entries.
					boolean[] tab = ((GlobalModelApplication) activity.getApplicationContext())
							.getAvailableElements();
					Arrays.fill(tab, false);
					tab[0] = true;
					tab[1] = true;
					tab[2] = true;
					tab[3] = true;
				}
			});
			alertDialogBuilder.setNegativeButton(
					activity.getResources().getString(R.string.no), 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialogBuilder.create().show();
		}
		// Returns true for every key, marking the click as handled even when no branch matched.
		return true;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, 
			String key) {
		// Other keys are ignored; a missing language value is passed as "default", and the
		// locale-changed flag is set before the view is redrawn.
		if ("language".equals(key)) {
			((GlobalModelApplication) activity.getApplicationContext())
				.changeLanguage(sharedPreferences.getString(key, "default"));
			((GlobalModelApplication) activity.getApplicationContext()).setLocaleChanged(true);
			if (activity instanceof SettingsActivity) {
				((SettingsActivity) activity).refreshView();
			} else {
				((OldSettingsActivity) activity).refreshView();
			}
		}
	}
}
