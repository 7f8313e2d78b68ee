/*
 * Builds the settings screen from an XML preference resource and sends clicks on its action
 * entries to one shared PreferenceListener. For users who are not premium, four settings are
 * disabled and their summary is replaced with a notice that they are only for premium users. Every
 * lookup is checked for null, so a key missing from the XML is skipped.
 */
package com.veldemex.Alchemy_Fusion_2;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.veldemex.Alchemy_Fusion_2.game.GlobalModelApplication;

public class SettingsFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences1);
		
		// One listener serves every entry and is bound to the hosting activity, which the fragment
		// already has during onCreate.
		PreferenceListener listener = new PreferenceListener(getActivity());
		
		Preference o_appPreference = findPreference("o_app");
		if (o_appPreference != null) {
			o_appPreference.setOnPreferenceClickListener(listener);
		}
		
		Preference facebookPreference = findPreference("facebook");
		if (facebookPreference != null) {
			facebookPreference.setOnPreferenceClickListener(listener);
		}
		
		Preference propPreference = findPreference("prop");
		if (propPreference != null) {
			propPreference.setOnPreferenceClickListener(listener);
		}
		
		// PreferenceListener has no branch for this key, so a click on it is consumed and does
		// nothing.
		Preference consentPreference = findPreference("consent");
		if (consentPreference != null) {
			consentPreference.setOnPreferenceClickListener(listener);
		}
		
		Preference ocenPreference = findPreference("ocen");
		if (ocenPreference != null) {
			ocenPreference.setOnPreferenceClickListener(listener);
		}
		
		Preference inne_appPreference = findPreference("inne_app");
		if (inne_appPreference != null) {
			inne_appPreference.setOnPreferenceClickListener(listener);
		}
		
		Preference privacyPolicyPreference = findPreference("privacy_policy");
		if (privacyPolicyPreference != null) {
			privacyPolicyPreference.setOnPreferenceClickListener(listener);
		}
		
		Preference resetGamePreference = findPreference("resetGame");
		if (resetGamePreference != null) {
			resetGamePreference.setOnPreferenceClickListener(listener);
		}
		
		// The cast assumes the XML declares this key as a ListPreference; another type throws
		// ClassCastException.
		ListPreference changeSizePreference = 
				(ListPreference) findPreference("change_size");
		// For premium users the setting stays enabled and keeps the summary from the XML.
		if (changeSizePreference != null && !GlobalModelApplication.isPremiumUser()) {
			changeSizePreference.setEnabled(false);
			changeSizePreference.setSummary(getResources().getString(R.string.only_premium_users));
		}
		
		// Same premium gating, this time for a checkbox entry.
		CheckBoxPreference vibrationsPreference = 
				(CheckBoxPreference) findPreference("vibrations");
		if (vibrationsPreference != null && !GlobalModelApplication.isPremiumUser()) {
			vibrationsPreference.setEnabled(false);
			vibrationsPreference.setSummary(getResources().getString(R.string.only_premium_users));
		}
		
		// Same premium gating for the sound checkbox.
		CheckBoxPreference soundCheckBoxPreference = 
				(CheckBoxPreference) findPreference("soundON");
		if (soundCheckBoxPreference != null && !GlobalModelApplication.isPremiumUser()) {
			soundCheckBoxPreference.setEnabled(false);
			soundCheckBoxPreference.setSummary(getResources().getString(R.string.only_premium_users));
		}
		
		// Same premium gating for the dialog checkbox.
		CheckBoxPreference dialogCheckBoxPreference = 
				(CheckBoxPreference) findPreference("createFound");
		if (dialogCheckBoxPreference != null && !GlobalModelApplication.isPremiumUser()) {
			dialogCheckBoxPreference.setEnabled(false);
			dialogCheckBoxPreference.setSummary(getResources().getString(R.string.only_premium_users));
		}
	}
	
	/**
	 * Adds nothing beyond the superclass call.
	 */
	@Override
	public void onDestroy() {
    	super.onDestroy();
    }
}
