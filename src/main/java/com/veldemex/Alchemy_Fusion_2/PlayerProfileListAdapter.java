/*
 * Shows each profile as a row with two text fields, filled from a {name, progress} array such as
 * the ones PlayerProfileActivity builds, and reuses recycled row views when the list passes them
 * in.
 */
package com.veldemex.Alchemy_Fusion_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class PlayerProfileListAdapter extends ArrayAdapter<String[]> {
	
	public PlayerProfileListAdapter(Context context, List<String[]> data) {
		super(context, R.layout.player_profile_row, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A new row is inflated only when there is no recycled view to reuse.
		if (v == null) {
			LayoutInflater li = LayoutInflater.from(getContext());
			v = li.inflate(R.layout.player_profile_row, null);
		}
		
		// Index 0 holds the name and index 1 the progress text.
		String[] data = getItem(position);
		
		TextView nameTextView = (TextView) v.findViewById(R.id.playerName);
		TextView progressTextView = (TextView) v.findViewById(R.id.progress);
		if (nameTextView != null && progressTextView != null) {
			nameTextView.setText(data[0]);
			progressTextView.setText(data[1]);
		}
		
		return v;
	}
}
