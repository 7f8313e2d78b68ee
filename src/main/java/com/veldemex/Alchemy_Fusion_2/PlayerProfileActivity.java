/*
 * Manages player profiles kept in the "profiles" preferences file, which holds a comma-separated
 * list of names under "profiles" and the active name under "currentPlayerName"; each profile's own
 * data sits in a preferences file named after that player. createPlayerProfile shows a dialog,
 * checks the name, updates the global model and both keys, and then calls back into the calling
 * activity. onCreate builds the list from getData and wires row clicks, which switch the active
 * player, and the remove button, which confirms and then runs removeProfile. setCurrentProfile
 * refreshes the header from the global model after each of these changes.
 */
package com.veldemex.Alchemy_Fusion_2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldemex.Alchemy_Fusion_2.game.GlobalModelApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerProfileActivity extends Activity {
	/**
	 * Name length bounds, both inclusive, checked against the trimmed name in the confirm handler.
	 */
	private final static int MIN_NAME_LENGTH = 3;
	private final static int MAX_NAME_LENGTH = 20;
	
	/**
	 * Created in onCreate; removeProfile and onCreateProfileSuccess call notifyDataSetChanged on
	 * it, so they need onCreate to have run first.
	 */
	private PlayerProfileListAdapter adapter;
	
	// list of arrays, each array in format: <nameOfProfile, averageProgress>
	private List<String[]> data = new ArrayList<String[]>();
	
	/**
	 * Static and given the activity, so both MainMenuActivity and this class can open it. The
	 * dialog can't be cancelled, so it closes only through its two buttons, and each one reports
	 * back to the caller when it is one of those two activity types.
	 */
	public static void createPlayerProfile(final Activity activity) {
		LayoutInflater li = activity.getLayoutInflater();
		final View dialogView = li.inflate(R.layout.create_new_profile_layout, null);
		// A failure to load the font is caught and printed, so the dialog still shows with the
		// default font.
		try {
			Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/PTSans.ttf");
			
			((TextView) dialogView.findViewById(R.id.titleTextView))
				.setTypeface(font);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		final Dialog dialog = new Dialog(activity, R.style.NewDialog);
		dialog.setContentView(dialogView);
		dialog.setCancelable(false);
		dialog.show();
		
		Button closeButton = (Button) dialogView.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (activity instanceof MainMenuActivity) {
					MainMenuActivity mma = (MainMenuActivity) activity;
					mma.onCreateProfileFail();
				} else if (activity instanceof PlayerProfileActivity) {
					PlayerProfileActivity ppa = (PlayerProfileActivity) activity;
					ppa.onCreateProfileFail();
				}
				dialog.dismiss();
			}
		});
		
		Button confirmButton = (Button) dialogView.findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditText nameEditText = (EditText) dialogView.findViewById(R.id.playerNameEditText);
				// Length is checked after trimming, so "  ab  " counts as 2 and is rejected. Only
				// names of 3 to 20 characters are accepted, and none that is taken or has the list's
				// separator or a path separator, because the name is also a preferences file name.
				String newPlayerName = nameEditText.getText().toString().trim();
				// With no profiles stored this reads "", which splits to [""]; a trimmed name of
				// at least 3 characters never equals that, so the first name is never seen as
				// taken.
				String storedProfiles = activity.getSharedPreferences("profiles", Context.MODE_PRIVATE)
						.getString("profiles", "");
				if (newPlayerName.length() > MAX_NAME_LENGTH) {
					Toast.makeText(
							activity.getApplicationContext(), 
							activity.getResources().getString(R.string.too_long_name), 
							Toast.LENGTH_SHORT).show();
					return;
				} else if (newPlayerName.length() < MIN_NAME_LENGTH) {
					Toast.makeText(
							activity.getApplicationContext(), 
							activity.getResources().getString(R.string.too_short_name), 
							Toast.LENGTH_SHORT).show();
					return;
				} else if (newPlayerName.matches(".*[,/].*")
						|| Arrays.asList(storedProfiles.split("[,]")).contains(newPlayerName)) {
					Toast.makeText(
							activity.getApplicationContext(), 
							activity.getResources().getString(R.string.name_not_allowed), 
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				GlobalModelApplication globalModel = (GlobalModelApplication) activity.getApplicationContext();
				// The global model gets the new name before the preferences are written, so the
				// callbacks below see it as the active player.
				globalModel.setPlayerName(newPlayerName);
				
				SharedPreferences profilePrefs = activity.getSharedPreferences("profiles", Context.MODE_PRIVATE);
				profilePrefs.edit().putString("currentPlayerName", newPlayerName).commit();
				// The null default marks the first profile: with nothing stored the list becomes
				// "anna", otherwise "anna" plus "," and "bob" gives "anna,bob".
				String profiles = profilePrefs.getString("profiles", null);
				if (profiles == null) {
					profiles = newPlayerName;
				} else {
					profiles += "," + newPlayerName;
				}
				profilePrefs.edit().putString("profiles", profiles).commit();
				
				// The callbacks run only after both keys are committed, so onCreateProfileSuccess
				// reloads a list that already holds the new name.
				if (activity instanceof MainMenuActivity) {
					MainMenuActivity mma = (MainMenuActivity) activity;
					mma.onCreateProfileSuccess();
				} else if (activity instanceof PlayerProfileActivity) {
					PlayerProfileActivity ppa = (PlayerProfileActivity) activity;
					ppa.onCreateProfileSuccess();
				}
				
				dialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_profile_activity_layout);
		
		// Reads only the global model, so it can run before the list is built.
		setCurrentProfile();

		Button newProfileButton = (Button) findViewById(R.id.createNewProfileButton);
		final PlayerProfileActivity activity = this;
		newProfileButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createPlayerProfile(activity);
			}
		});
		
		// creating a list with all the profiles
        ListView listView = (ListView) findViewById(R.id.listView);
        final GlobalModelApplication globalModel = (GlobalModelApplication) getApplicationContext();
		// The rows are copied into the existing field because the adapter wraps this same list
		// object; later refreshes change it in place and then call notifyDataSetChanged.
		for (String[] s: getData())
			data.add(s);
        
        adapter = new PlayerProfileListAdapter(activity, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes data directly, since the adapter shows the rows in the same
				// order.
				String[] s = data.get(position);
				String nameOfProfile = s[0];
				globalModel.setPlayerName(nameOfProfile);
				// Called after setPlayerName, so it runs with the chosen profile's name already
				// set.
				globalModel.setAvailableElements();
				
				setCurrentProfile();
				
				// Saves the choice so the active profile is known when the app next reads
				// "currentPlayerName".
				activity.getSharedPreferences("profiles", Context.MODE_PRIVATE).edit()
					.putString("currentPlayerName", nameOfProfile).commit();
			}
        });
        
        // remove current profile button
        Button removeProfileButton = (Button) findViewById(R.id.removeProfileButton);
        removeProfileButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater li = activity.getLayoutInflater();
				final View dialogView = li.inflate(R.layout.remove_profile_alert_layout, null);
				Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/PTSans.ttf");
				Typeface fontBold = Typeface.createFromAsset(activity.getAssets(), "fonts/PTSansBold.ttf");
				
				((TextView) dialogView.findViewById(R.id.titleTextView)).setTypeface(font);
				((TextView) dialogView.findViewById(R.id.playerNameTextView)).setTypeface(fontBold);
				((TextView) dialogView.findViewById(R.id.playerNameTextView))
					.setText(((GlobalModelApplication) activity
							.getApplicationContext()).getPlayerName());
				
				final Dialog dialog = new Dialog(activity, R.style.NewDialog);
				dialog.setContentView(dialogView);
				dialog.show();
				Button confirmButton = (Button) dialogView.findViewById(R.id.confirmButton);
				confirmButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// removeProfile does its own check for a last profile; the dialog closes
						// either way.
						removeProfile();
						dialog.dismiss();
					}
				});
				
				Button closeButton = (Button) dialogView.findViewById(R.id.closeButton);
				closeButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
	}
	
	/**
	 * Refuses with a toast when one profile or fewer is listed. Otherwise it clears the active
	 * player's own preferences, rewrites the name list without that name, drops its row and makes
	 * the first remaining row active. With "anna,bob,carl" and bob active, the list becomes
	 * "anna,carl" and anna becomes active.
	 */
	private void removeProfile() {
		if (data.size() > 1) {
			GlobalModelApplication globalModel = (GlobalModelApplication) getApplicationContext();
			// removing <key, value> pairs from preferences belonging to current profile
			SharedPreferences prefs = getSharedPreferences(globalModel.getPlayerName(), Context.MODE_PRIVATE);
			prefs.edit().clear().commit();
			
			// refreshing general preferences with profiles
			SharedPreferences sp = getSharedPreferences("profiles", Context.MODE_PRIVATE);
			String s = sp.getString("profiles", null);
			if (s != null) {
				String[] profiles = s.split("[,]");
				StringBuilder sb = new StringBuilder("");
				// The flag puts commas only between kept names, so there is no leading or trailing
				// separator.
				boolean firstIteration = true;
				for (String profileName: profiles) {
					if (!profileName.equals(globalModel.getPlayerName())) {
						if (firstIteration) {
							firstIteration = false;
						} else {
							sb.append(",");
						}
						sb.append(profileName);
					}
				}
				sp.edit().putString("profiles", sb.toString()).commit();
				
				// removing current profile item from list
				for (int i = 0; i < data.size(); i++) {
					String[] s2 = data.get(i);
					if (s2[0].equals(globalModel.getPlayerName())) {
						// The loop breaks right after the removal, so the shifted indexes are
						// never read.
						data.remove(s2);
						adapter.notifyDataSetChanged();
						break;
					}
				}
				
				// The list held more than one row and lost at most one, so index 0 exists.
				String newCurrentPlayerName = data.get(0)[0];
				globalModel.setPlayerName(newCurrentPlayerName);
				globalModel.setAvailableElements();
				sp.edit().putString("currentPlayerName", newCurrentPlayerName).commit();
				
				setCurrentProfile();
			}
		} else {
			Toast.makeText(getApplicationContext(), 
				getResources().getString(R.string.nothing_to_remove), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Reloads every row from preferences instead of appending one, which also refreshes each row's
	 * progress text.
	 */
	public void onCreateProfileSuccess() {
		List<String[]> list = getData();
		data.clear();
		for (String[] s: list)
			data.add(s);
		adapter.notifyDataSetChanged();
		((GlobalModelApplication) getApplicationContext()).setAvailableElements();
		setCurrentProfile();
	}
	
	/**
	 * Nothing to undo on cancel, because no preferences were changed.
	 */
	public void onCreateProfileFail() {}
	
	/**
	 * Builds one {name, "found / total"} row for each name in the stored list, in stored order.
	 * The found count is the number of comma-separated entries under "availableElements" in that
	 * profile's own file and is raised to 4 if lower. A missing key or one with 2 entries both
	 * show as 4; "a,b,c,d,e" shows 5. The total comes from the global database. With no list
	 * stored, the result is empty.
	 */
	private List<String[]> getData() {
		List<String[]> result = new ArrayList<String[]>();
		SharedPreferences sp = getSharedPreferences("profiles", Context.MODE_PRIVATE);
		String s = sp.getString("profiles", null);
		GlobalModelApplication globalModel = (GlobalModelApplication) getApplicationContext();
		if (s != null) {
			String[] profiles = s.split("[,]");
			String[] progress = new String[profiles.length];
			for (int i = 0; i < profiles.length; i++) {
				SharedPreferences sp2 = getSharedPreferences(profiles[i], Context.MODE_PRIVATE);
				s = sp2.getString("availableElements", null);
				int numberOfAvailableElements = 0;
				if (s != null) {
					String[] availableElements = s.split("[,]");
					for (int j = 0; j < availableElements.length; j++)
						numberOfAvailableElements++;
				}
				// A profile with no saved elements is shown with the same floor of 4 as one with
				// fewer than 4.
				if (numberOfAvailableElements < 4)
					numberOfAvailableElements = 4;
				progress[i] = Integer.toString(numberOfAvailableElements) + " / " +
					Integer.toString(globalModel.getDatabase().getNumberOfElements());
			}
			for (int i = 0; i < profiles.length; i++)
				result.add(new String[] {profiles[i], progress[i]});
		}
		return result;
	}
	
	/**
	 * Counts the true entries in the global model's boolean array and shows them as "count /
	 * total" under the active name. The views are checked for null, and if either is missing
	 * nothing is set.
	 */
	private void setCurrentProfile() {
		TextView playerNameTextView = (TextView) findViewById(R.id.playerNameTextView);
		TextView progressTextView = (TextView) findViewById(R.id.progressTextView);
		GlobalModelApplication globalModel = (GlobalModelApplication) getApplicationContext();
		int numberOfElements = globalModel.getDatabase().getNumberOfElements();
		boolean[] availableElements = globalModel.getAvailableElements();
		int numberOfAvailableElements = 0;
		for (boolean b: availableElements)
			if (b)
				numberOfAvailableElements++;
		if (playerNameTextView != null && progressTextView != null) {
			playerNameTextView.setText(globalModel.getPlayerName());
			progressTextView.setText(Integer.toString(numberOfAvailableElements) + " / " + 
					Integer.toString(numberOfElements));
		}
	}
}
