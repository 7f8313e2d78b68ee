/*
 * Binds each list row, an int[5] of element ids where -1 marks an empty slot, to the five cells of
 * the list_row layout. For each cell it sets the name, the image, a green or red frame depending
 * on usability, and a tick when the id is in the application's selected-ids list. Usability is
 * computed once in the constructor from the application's connections table and discovered
 * elements. Each frame's tag stores its element id as a string. A click parses the tag and passes
 * the id to the activity's onElementTouch, which toggles the selection and refreshes the adapter.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldemex.Alchemy_Fusion_2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter that connects data with it's interface
 */
public class ListRowAdapter extends ArrayAdapter<int[]> implements View.OnClickListener {
	
	/**
	 * Kept as ListActivity, not a plain Context, so frame clicks can be routed to onElementTouch.
	 */
	private final ListActivity context;
	private Database database;

	/**
	 * These four arrays are parallel: index j gives the image, frame, name and tick views of the
	 * j-th cell in a row.
	 */
	private final int[] imageViewsIds = { R.id.imageView2, R.id.imageView4, R.id.imageView6, R.id.imageView8, R.id.imageView10 };
	private final int[] frameViewsIds = { R.id.imageView, R.id.imageView3, R.id.imageView5, R.id.imageView7, R.id.imageView9 };
	private final int[] nameViewsIds = { R.id.textView, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5 };
	private final int[] ticks = { R.id.imageView11, R.id.imageView12, R.id.imageView13, R.id.imageView14, R.id.imageView15 };
	// tablice zawierające identyfikatory zasobów

	private boolean[] usableElements;

	public ListRowAdapter(ListActivity context, List<int[]> idsList, Database database) {
		super(context, R.layout.list_row, idsList);
		this.context = context;
		this.database = database;
		calculateUsability();
	}

	@Override
	public View getView(int row_number, View convertView, ViewGroup parent) {
		// A recycled row still shows its previous data, so every view below is reset on each call.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_row, null);

		// stworzenie obiektu informującego o tym, jakie identyfikatory
		// elementów zostały umieszczone w poszczególnych wierszach
		final int[] idsAssignedForGivenRow = getItem(row_number);
		
		List<Integer> elementsFromListIds = ((GlobalModelApplication) context.getApplicationContext()).getElementsFromListIds();
		
		for (int j = 0; j < 5; ++j) {
			TextView textView = (TextView) convertView.findViewById(nameViewsIds[j]);
			ImageView imageView = (ImageView) convertView.findViewById(imageViewsIds[j]);
			ImageView frame = (ImageView) convertView.findViewById(frameViewsIds[j]);
			ImageView tick = (ImageView) convertView.findViewById(ticks[j]);
			
			// The -1 check keeps empty slots from showing a tick.
			if (idsAssignedForGivenRow[j] != -1 && elementsFromListIds.contains(idsAssignedForGivenRow[j])) {
				tick.setVisibility(View.VISIBLE);
			} else {
				tick.setVisibility(View.GONE);
			}
			
			frame.setOnClickListener(this);

			// checkIfUsable returns false for -1, so empty slots get a red frame first and are
			// hidden further down.
			if (checkIfUsable(idsAssignedForGivenRow[j])) {
				textView.setTextColor(context.getResources().getColor(R.color.game_green));
				frame.setImageResource(R.drawable._gra_zielona_ramka);
			} else {
				textView.setTextColor(context.getResources().getColor(R.color.game_red));
				frame.setImageResource(R.drawable._gra_czerwona_ramka);
			}

			if (textView != null) {
				if (idsAssignedForGivenRow[j] == -1)
					textView.setText("");
				else {
					textView.setText(context.getResources().getString(database.getNamesIds()[idsAssignedForGivenRow[j]]));
				}
			}
			if (imageView != null && frame != null) {
				// puste miejsce w wierszu (-1) jest ukrywane
				if (idsAssignedForGivenRow[j] == -1) {
					// Clearing the resource stops a recycled cell from keeping the previous
					// element's picture.
					imageView.setImageResource(0); // czyli zerowanie
					frame.setImageResource(0);
					frame.setVisibility(ImageView.INVISIBLE);
					imageView.setVisibility(ImageView.INVISIBLE);
				} else {
					imageView.setImageResource(database.getImagesIds()[idsAssignedForGivenRow[j]]);
					frame.setVisibility(ImageView.VISIBLE);
					imageView.setVisibility(ImageView.VISIBLE);
				}
				// tag ramki przechowuje identyfikator elementu, odczytywany
				// przy kliknięciu
				frame.setTag(Integer.toString(idsAssignedForGivenRow[j]));

			}
		}
		return convertView;
	}

	// metoda sprawdzająca, czy element może jeszcze dać nieodkryty wynik
	// połączenia. Do metody może trafić pusty wiersz -1
	public boolean checkIfUsable(int id) {
		// Empty slots arrive as -1, which would be an invalid array index.
		if (id == -1)
			return false;
		return usableElements[id];
	}

	// ustala, jakie elementy są dostępne, tzn. które mogą być wykorzystane w
	// kombinacji z innymi
	private void calculateUsability() {
		int[][] polaczenia = ((GlobalModelApplication) context.getApplicationContext()).getDatabase().getPolaczenia();

		boolean[] availableElements = ((GlobalModelApplication) context.getApplicationContext()).getAvailableElements();
		usableElements = new boolean[availableElements.length];
		Arrays.fill(usableElements, false);

		// sprawdzenie, czy odkryte elementy mogą jeszcze dać nieodkryty
		// wynik połączenia
		for (int i = 0; i < availableElements.length; ++i) {

			if (i == 547) {
				Log.d("text", "text");
			}

			int y;
			if (i < 4)
				y = 0;
			else
				y = i - 4;

			// For i >= 4 the scan starts at row i - 4; for example, element 10 is checked from row
			// 6 onward.
			for (; y < polaczenia.length; ++y) {
				if (polaczenia[y][0] == i || polaczenia[y][1] == i) {
					// Each row is {ingredient, ingredient, result}. Element i is usable if it is
					// an ingredient of a scanned row whose result is undiscovered. For example,
					// row {2, 5, 9} with 9 undiscovered marks 2 and 5.
					if (availableElements[polaczenia[y][2]] == false) { // czyli
																		// wynik
																		// nie
																		// jest
																		// odkryty
						usableElements[i] = true;
					}
				}
			}
		}
	}

	// metoda kopiująca listę tablic int
	private List<int[]> copyList(List<int[]> oldList) {
		List<int[]> newList = new ArrayList<int[]>();
		// Each array is copied into a new one, so edits to the returned list do not touch the
		// arrays in oldList.
		for (int i = 0; oldList.size() > i; ++i) {
			int[] temp = new int[oldList.get(i).length];
			System.arraycopy(oldList.get(i), 0, temp, 0, oldList.get(i).length);
			newList.add(temp);
		}
		return newList;
	}

	@Override
	public void onClick(View view) {
		// The tag was stored as a String in getView, so it is cast and parsed back to an int id.
		String str = (String) view.getTag();
		context.onElementTouch(Integer.parseInt(str));
	}
}
