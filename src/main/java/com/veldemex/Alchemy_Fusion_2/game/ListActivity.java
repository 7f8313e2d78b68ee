package com.veldemex.Alchemy_Fusion_2.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldemex.Alchemy_Fusion_2.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Klasa odpowiedzialna za Activity listy znanych elementów. Obsługuje
 * wyszukiwanie, filtrowanie oraz zaznaczanie elementów na liście.
 */
public class ListActivity extends Activity {

	private Database database;
	private boolean[] availableElements; // tablica przechowująca informację
											// jakie elementy są aktualnie
											// odkryte
	private boolean[] usableElements; // tablica przechowująca informację jakie
										// elementy są aktualnie dostępne (mogą
										// być utworzone w dowolnej kombinacji)
	private List<Integer> elementsToShow = new ArrayList<Integer>(); // lista identyfikatorów
																	// elementów
																	// wywnioskowana
																	// na
																	// podstawie
																	// pola
																	// wyszukiwania
	private List<int[]> finalData = new ArrayList<int[]>(); // lista identyfikatorów elementów przekształcona na listę tablic, z każdej tablicy będzie korzystał jeden rzędnik
	private ListRowAdapter adapter; // jest to adapter do wyświetlania grup pięciu
								// elementów
	private boolean firstTimeOnList = true; // wartość logiczna określające czy użytkownik jest na tym ekranie po raz pierwszy. Jeśli tak, wyświetla się pomoc.
	/**
	 * It is the position chosen in R.array.filterValues, so that array must keep the order listed
	 * below. It is saved per player under "filterMode".
	 */
	private int filterMode = 0; // filtr (żaden, tylko zielone, tylko czerwone), określa, które elementy są pokazywane
	
	// 0 - wszystkie
	// 1 - dostępne
	// 2 - niedostępne
	

	// metoda pozwalająca ściągnąć informację o zapisanych w danym pliku ID
	// odkrytych elementów i wyświetlająca tylko te, które mają oznaczenie true
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity_layout);
		
		
		database = ((GlobalModelApplication) getApplicationContext()).getDatabase();
		availableElements = ((GlobalModelApplication) this.getApplicationContext()).getAvailableElements();
		
		// This must run before the list is built, because applyFilter reads usableElements.
		calculateUsability();
		
		// Preferences are stored in a file named after the player, so each player has their own
		// filter and help flag.
		SharedPreferences settings = getSharedPreferences(((GlobalModelApplication) this.getApplicationContext()).getPlayerName(), 0);
		filterMode = settings.getInt("filterMode", 0);
		
		resetElementsToShowList();
		sortElementsToShowList();

		TextView firstNumberView = (TextView) findViewById(R.id.firstNumberTextView);
		TextView secondNumberView = (TextView) findViewById(R.id.secondNumberTextView);

		if (firstNumberView != null && secondNumberView != null) {
			// Shown as the discovered count over the total, e.g. 120 and 560.
			firstNumberView.setText(Integer.toString(getNumberOfAvailableElements()));
			secondNumberView.setText(Integer.toString(availableElements.length));
		}

		final ListView listView = (ListView) findViewById(R.id.listView);
		if (listView != null) {
			// getFinalData also applies the saved filter, so the first render already respects it.
			getFinalData();
			adapter = new ListRowAdapter(this, finalData, database);
			listView.setAdapter(adapter);
		}

		final EditText searchEditText = (EditText) findViewById(R.id.searchEditText);
		if (searchEditText != null) {
			// dodaję listenera, który będzie odpowiedzialny za reagowanie na
			// zmiany w polu wyszukiwania
			searchEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) { }

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

				@Override
				public void afterTextChanged(Editable s) {
					searchForElements();
				}
			});
		}
		
		final Button clearButton = (Button) findViewById(R.id.clearButton);
		if (clearButton != null) {
			clearButton.setOnClickListener(new View.OnClickListener() { // dodaję obsługę kliknięcia buttona
						@Override
						public void onClick(View v) {
							// Clearing the text fires afterTextChanged, which reruns the search
							// with an empty pattern and notifies the adapter.
							searchEditText.setText("");
							resetElementsToShowList();
							getFinalData(); 
							// przeliczam listę przekształconą z identyfikatorów na tablice 5 identyfikatorów
						}
					});
		}

		final Button filterButton = (Button) findViewById(R.id.filterButton);
		if (filterButton != null) {
			filterButton.setOnClickListener(new View.OnClickListener() { // dodaję obsługę kliknięcia buttona
						@Override
						public void onClick(View v) {
							showFilterDialog();
						}
					});
		}
		
		final Button helpButton = (Button) findViewById(R.id.helpButton);
		if (helpButton != null) {
			helpButton.setOnClickListener(new View.OnClickListener() { // dodaję obsługę kliknięcia buttona
						@Override
						public void onClick(View v) {
							showHelpDialog();
						}
					});
		}
		
		// sprawdzam, czy użytkownik odwiedza ten ekran po raz pierwszy i, jeśli to się stanie, informuję go o przeznaczeniu listy
		firstTimeOnList = settings.getBoolean("firstTimeOnList", true);
		// This is set to false straight away and written in onPause, so the help shows by itself
		// only until the screen is first paused.
		if (firstTimeOnList == true) {
			showHelpDialog();
			firstTimeOnList = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences settings = getSharedPreferences(((GlobalModelApplication) this.getApplicationContext()).getPlayerName(), 0);
		settings.edit().putBoolean("firstTimeOnList", firstTimeOnList).commit();
	}

	// metoda zmieniająca stan zaznaczenia danego elementu
	public void onElementTouch(int id) {
		GlobalModelApplication globalModel = (GlobalModelApplication) this.getApplicationContext();
		// The shared list is used as a set of selected ids, and a touch toggles membership.
		if (globalModel.getElementsFromListIds().contains(id) == true) {
			// This removes by position, because remove(id) with an int argument would be taken as
			// an index, not a value.
			globalModel.getElementsFromListIds().remove(globalModel.getElementsFromListIds().indexOf(id));
		} else {
			globalModel.getElementsFromListIds().add(id);
		}
		// Redraws the rows so the tick marks follow the selection.
		adapter.notifyDataSetChanged();
	}
	
	private void showFilterDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setSingleChoiceItems(R.array.filterValues, filterMode, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int item) {
		    	filterMode = item;
		    	SharedPreferences settings = getSharedPreferences(((GlobalModelApplication) ListActivity.this.getApplicationContext()).getPlayerName(), 0);
				settings.edit().putInt("filterMode", filterMode).commit();
				// Resetting before searching matters: applyFilter drops ids from elementsToShow,
				// so the list is rebuilt from all discovered elements before the new filter runs.
				// The search then narrows it again if a pattern is typed.
				elementsToShow.clear();
				resetElementsToShowList();
				searchForElements();
				getFinalData();
				adapter.notifyDataSetChanged();
		        dialog.dismiss();
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// metoda przywracająca listę wszystkich odkrytych elementów
	private void resetElementsToShowList() {
		// Collects every discovered id in id order, then sorts by name.
		elementsToShow.clear();
		for (int i = 0; i < availableElements.length; ++i) {
			if (availableElements[i]) {
				elementsToShow.add(i);
			}
		}
		sortElementsToShowList();
	}

	// metoda wyszukująca elementy zaczynające się od takich liter, jakie
	// zostały wpisane. Filtr wielkości liter nie jest uwzględniany
	private void searchForElements() {
		String pattern = null;

		final EditText searchEditText = (EditText) findViewById(R.id.searchEditText);
		if (searchEditText != null) {
			pattern = searchEditText.getText().toString();
		}

		// With no search field there is nothing to match, and the list is left unchanged.
		if (pattern == null)
			return;

		// jeśli pattern składa się wyłącznie ze spacji to nic nie szukamy, czyli jakby pattern był pusty
		pattern = pattern.trim();
		if (pattern.length() == 0) {
			elementsToShow.clear();
			resetElementsToShowList();
			getFinalData(); // przeliczam listę przekształconą z identyfikatorów na tablice 5 identyfikatorów
			adapter.notifyDataSetChanged(); // informuję, że zawartość wierszy uległa zmianie
			return;
		}
		
		elementsToShow.clear();
		for (int i = 0; i < availableElements.length; ++i) {
			if (availableElements[i] == true) {
				String name = getResources().getString(database.getNamesIds()[i]);
				// This is a case-insensitive prefix match on the display name: "wa" matches
				// "Water" but not "Sea water".
				if (name.toLowerCase().startsWith(pattern.toLowerCase())) {
					elementsToShow.add(i);
				}
			}
		}

		sortElementsToShowList();
		getFinalData(); // przeliczam listę przekształconą z identyfikatorów na tablice 5 identyfikatorów
		adapter.notifyDataSetChanged(); // informuję, że zawartość wierszy uległa zmianie
	}
	
	/**
	 * Keeps only the ids that match filterMode according to usableElements, and replaces
	 * elementsToShow with the result. The list stays narrowed until it is rebuilt. Mode 0 keeps
	 * everything.
	 */
	private void applyFilter() {
		List<Integer> filtered = new ArrayList<Integer>();
		for (int i = 0; i < elementsToShow.size(); ++i) { 
			if ((filterMode == 1 && usableElements[elementsToShow.get(i)] == false) || (filterMode == 2 && usableElements[elementsToShow.get(i)] == true)) continue;
			filtered.add(elementsToShow.get(i));
		}
		elementsToShow = filtered;
	}
	
	// pozwala zamienić elementy na listę tablic identyfikatorów, co ułatwia korzystanie z listy
	private void getFinalData() {
		// finalData is the same list the adapter was built on, so it is cleared and refilled in
		// place rather than replaced.
		finalData.clear();
		applyFilter();
		
		// Packs the ids into rows of five and pads the last row with -1. For example, 12 ids give
		// rows of 5 and 5, then 2 ids followed by three -1.
		int temp[] = new int[5];
		Arrays.fill(temp, -1);
		int i = 0;
		while (i < elementsToShow.size()) {
			// A full row is stored only when the 6th, 11th and later ids arrive; the last row is
			// added after the loop, unless there are no ids at all.
			if (i != 0 && i % 5 == 0) {
				finalData.add(temp);
				temp = new int[5];
				Arrays.fill(temp, -1);
			}
			temp[i % 5] = elementsToShow.get(i);
			i++;
		}
		
		if (i == 0) return;
		finalData.add(temp);
	}

	// ustala, jakie elementy są dostępne, tzn. które mogą być wykorzystane w kombinacji z innymi
	private void calculateUsability() {
		// An element counts as usable when a combination with it in column 0 or 1 has a result in
		// column 2 that is not discovered yet. Every id is checked, discovered or not.
		int[][] polaczenia = ((GlobalModelApplication) this.getApplicationContext()).getDatabase().getPolaczenia();

		boolean[] availableElements = ((GlobalModelApplication) this.getApplicationContext()).getAvailableElements();
		usableElements = new boolean[availableElements.length];
		Arrays.fill(usableElements, false);

		// sprawdzenie, czy odkryte elementy mogą jeszcze dać nieodkryty wynik połączenia
		for (int i = 0; i < availableElements.length; ++i) {
			if (i == 547) { Log.d("text", "text"); }
			int y;
			// The scan starts at row i - 4, or row 0 for i below 4. For example, element 10 is
			// looked for only from row 6 on, so earlier rows never mark it usable.
			if (i < 4) y = 0;
			else y = i - 4;
			for (; y < polaczenia.length; ++y) {
				if (polaczenia[y][0] == i || polaczenia[y][1] == i) {
					if (availableElements[polaczenia[y][2]] == false) { // czyli wynik nie jest odkryty
						usableElements[i] = true;
					}
				}
			}
		}
	}

	// metoda sortująca listę elementów alfabetycznie według nazw
	// w bieżącym języku
	private void sortElementsToShowList() {
		// Collator orders names by the current locale's rules rather than by char codes.
		final Collator collator = Collator.getInstance(getResources().getConfiguration().locale);
		if (elementsToShow.isEmpty() == false) { // zabezpieczenie przed pustą listą wartości
			Collections.sort(elementsToShow, new Comparator<Integer>() {
				@Override
				public int compare(Integer aInt, Integer bInt) {
					// Names are looked up from string resources on every comparison.
					return (collator.compare(getResources().getString(database.getNamesIds()[aInt]), getResources().getString(database.getNamesIds()[bInt])));
				}
			});
		}
	}

	// pozwala sprawdzić, ile elementów jest dostępnych
	private int getNumberOfAvailableElements() {
		int counter = 0;
		for (boolean bool : availableElements) {
			if (bool)
				counter++;
		}
		return counter;
	}

	// informacje o przeznaczeniu ekranu listy
	private void showHelpDialog() {
		View dialogView = this.getLayoutInflater().inflate( R.layout.help_dialog_layout, null);
		
		Typeface PTSansBold = Typeface.createFromAsset(this.getAssets(), "fonts/PTSansBold.ttf");
		
		((TextView) dialogView.findViewById(R.id.titleTextView)).setTypeface(PTSansBold);
		((TextView) dialogView.findViewById(R.id.messageTextView)).setText(this.getResources().getString(R.string.helpList));
		
		final Dialog dialog = new Dialog(this, R.style.NewDialog);
		dialog.setContentView(dialogView);
		// The back key also closes the dialog.
		dialog.setCancelable(true);
		dialog.show();

		((Button) dialogView.findViewById(R.id.closeButton)).setText(this.getResources().getString(R.string.close));
		((Button) dialogView.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
}
