/*
 * Runs the screen where the player spends hint points. One button reveals the lowest-id element
 * not yet available, and another adds a recipe for each of up to two still-locked elements to a
 * listed set of recipe hints. The hint count, the saved recipe list and the daily allowance of ad
 * rewards are kept in SharedPreferences named after the player. loadState fills that state in
 * onCreate, and verifyHintConnection then drops recipes whose result is already available before
 * the list adapter is built. A rewarded video ad is loaded at creation and reloaded after each
 * close; a granted reward adds one hint and uses up one of the day's ad rewards.
 */
package com.veldemex.Alchemy_Fusion_2.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.veldemex.Alchemy_Fusion_2.R;
import com.veldemex.Alchemy_Fusion_2.ShopActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HintActivity extends Activity implements View.OnClickListener, RewardedVideoAdListener {

    /**
     * Each entry is {first ingredient id, -1, result id}; slot 1 is set to -1 on every add in this
     * class. The ListView adapter wraps this same list object, so any change needs
     * adapter.notifyDataSetChanged().
     */
    private List<int[]> listConnection;// lista polaczen podpowiedzianych
    private int numberOfHints;
    private Database database;
    private boolean firstTimeOnHint = true;
    private ListView listView;
    /**
     * Indexed by element id, where true means the player already has that element. The array comes
     * from the application object, so setting an entry here changes the shared availability too.
     */
    private boolean[] availableElements;
    /**
     * Used as the SharedPreferences file name, so every saved value here is per player.
     */
    private String playerName;
    public static final int DEFAULT_NUMBER_OF_HINTS = 10;

    public static final int HINTS_FOR_AD_TODAY = 3;
    /**
     * Ad rewards still allowed for the current day; loadState resets it to HINTS_FOR_AD_TODAY when
     * the calendar day changes.
     */
    private int todayHintsForAd = HINTS_FOR_AD_TODAY;
    /**
     * Epoch milliseconds of the moment the daily ad allowance was last reset.
     */
    private long today;
    private ElementCombinationRowAdapter adapter;
    /**
     * When true, saveState skips writing the ad allowance and the day stamp.
     */
    private boolean timeTravel = false;
    /**
     * Holds the get-hint dialog while it is shown; its dismiss listener sets this back to null.
     */
    public Dialog hintDialog;

    private RewardedVideoAd mRewardedVideoAd;

    public HintActivity() {
        listConnection = new ArrayList<int[]>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hint_activity_layout);

        // The listener is attached before the first load so that the load and reward callbacks
        // reach this activity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // The application object must be read before loadState, because loadState opens the
        // preferences file named by playerName.
        database = ((GlobalModelApplication) getApplicationContext()).getDatabase();
        availableElements = ((GlobalModelApplication) getApplicationContext()).getAvailableElements();
        playerName = ((GlobalModelApplication) getApplicationContext()).getPlayerName();
        // Order matters: loadState fills listConnection, verifyHintConnection prunes it, and only
        // then is the adapter created over that list.
        loadState();
        verifyHintConnection();
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/PTSansBold.ttf");
        Typeface tf_description = Typeface.createFromAsset(getAssets(), "fonts/PTSans.ttf");
        TextView nazwa = (TextView) findViewById(R.id.elementNameTextView);
        nazwa.setTypeface(tf_description);
        TextView napisLiczbaPodpowiedzi = (TextView) findViewById(R.id.numberOfHintsText);
        napisLiczbaPodpowiedzi.setTypeface(tf_description);
        TextView liczbaPodpowiedzi = (TextView) findViewById(R.id.numberOfHintsTextView);
        if (liczbaPodpowiedzi != null) {
            liczbaPodpowiedzi.setText(Integer.toString(numberOfHints));
            liczbaPodpowiedzi.setTypeface(font);
        }

        Button przycisk1Button = (Button) findViewById(R.id.newElementButton);
        if (przycisk1Button != null) {
            przycisk1Button.setOnClickListener(this);
            przycisk1Button.setTypeface(tf_description);
        }

        Button przycisk2Button = (Button) findViewById(R.id.twoConnectionsButton);
        if (przycisk2Button != null) {
            przycisk2Button.setOnClickListener(this);
            przycisk2Button.setTypeface(tf_description);
        }

        Button przyciskHelpButton = (Button) findViewById(R.id.helpButton);
        if (przyciskHelpButton != null) {
            przyciskHelpButton.setOnClickListener(this);
        }

        ImageButton hintForAdButton =(ImageButton) findViewById(R.id.hint_for_ad_button);
        hintForAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGetHintDialog();
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        if (listView != null) {
            // The adapter receives the live listConnection, not a copy made here, so later add and
            // remove calls show up after notifyDataSetChanged.
            adapter = new ElementCombinationRowAdapter(this, listConnection, database);
            listView.setAdapter(adapter);

        }
    }

    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
        // Only the help flag is written here; the hint count and recipe list are saved by
        // saveState at the moment they change.
        SharedPreferences settings = getSharedPreferences(playerName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("firstTimeOnHint", firstTimeOnHint);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
        ((GlobalModelApplication) getApplicationContext()).registerHintActivity(null);
    }

    @Override
    protected void onResume() {
        // The activity is registered with the application object only while resumed; onDestroy
        // registers null in its place.
        mRewardedVideoAd.resume(this);
        super.onResume();
        ((GlobalModelApplication) getApplicationContext()).registerHintActivity(this);
    }

    /**
     * Refreshes the hint counter from numberOfHints without touching the list.
     */
    public void updateUI() {
        TextView liczbaPodpowiedzi = (TextView) findViewById(R.id.numberOfHintsTextView);
        if (liczbaPodpowiedzi != null) {
            liczbaPodpowiedzi.setText(Integer.toString(numberOfHints));
        }
    }

    /**
     * Called from onRewarded after the extra hint has been stored. It shows the reward message,
     * uses up one of today's ad rewards, and persists everything through saveState before
     * refreshing the counter.
     */
    public void getReward()
    {
        showInfoDialog(getResources().getString(R.string.reward_title),
                getResources().getString(R.string.reward_message));
        todayHintsForAd--;
        saveState();
        updateUI();
    }
    /**
     * Writes the hint count and the serialized recipe list, plus the ad allowance and day stamp
     * unless timeTravel is set. commit() writes synchronously.
     */
    private void saveState() {
        SharedPreferences settings = getSharedPreferences(playerName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("numberOfHints", numberOfHints);
        String savedConnectionsString = connectionListToString();
        editor.putString("savedConnections", savedConnectionsString);
        if (!timeTravel) {
            editor.putInt("todayHintsForAd", todayHintsForAd);
            editor.putLong("today", today);
        }
        editor.commit();
    }

    /**
     * Restores the per-player state. A stored day stamp later than the current clock sets the
     * allowance to 0. If the current whole-day count is greater than the stored one, the allowance
     * is refilled and the stamp moved to now. For example, a stored day count of 19000 and a
     * current count of 19001 gives 3 again.
     */
    private void loadState() {
        SharedPreferences settings = getSharedPreferences(playerName, Context.MODE_PRIVATE);
        numberOfHints = settings.getInt("numberOfHints", DEFAULT_NUMBER_OF_HINTS);
        // An empty default splits into one empty piece, which has fewer than two parts, so no
        // entries are added.
        String savedConnectionsString = settings.getString("savedConnections", "");
        stringToConnectionList(savedConnectionsString);
        firstTimeOnHint = settings.getBoolean("firstTimeOnHint", true);
        // The help dialog appears on the first visit only; the cleared flag reaches storage in
        // onPause.
        if (firstTimeOnHint == true) {
            showHelpDialog();
            firstTimeOnHint = false;
        }
        todayHintsForAd = settings.getInt("todayHintsForAd", HINTS_FOR_AD_TODAY);
        // With no stored stamp, the default is now, so a first run starts with the full allowance
        // for the current day.
        today = settings.getLong("today", System.currentTimeMillis());
        if (today > System.currentTimeMillis()){
            todayHintsForAd = 0;
        }
        else {
            // toDays counts whole days since the epoch in UTC, so the refill happens at UTC
            // midnight rather than local midnight.
            if (TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()) > TimeUnit.MILLISECONDS.toDays(today)) {
                todayHintsForAd = HINTS_FOR_AD_TODAY;
                today = System.currentTimeMillis();
                saveState();
            }
        }


    }

    /**
     * Removes every recipe whose result the player already has. The i-- keeps the index on the
     * entry that shifted into the removed slot. For example, with [a, b] and a removed, b moves to
     * 0, and i goes back to -1 and then to 0.
     */
    private void verifyHintConnection() {
        for (int i = 0; i < listConnection.size(); ++i) {
            if (availableElements[listConnection.get(i)[2]] == true) {
                listConnection.remove(i);
                i--;
            }
        }
    }

    // zapisuje polaczenia w formacie X,Y[;T,W] gdzie X, T to ID pierwszego skladnika,
    // a Y, W to ID wyniku polaczenia; przecinki oddzielaja skladniki polaczenia,
    // a srednik kolejne polaczenia listy
    private String connectionListToString() {
        // An empty list yields an empty string. Entries {3,-1,7} and {1,-1,9} give "3,7;1,9", and
        // slot 1 is not written.
        String elementy = "";
        if (listConnection.size() > 0) {
            boolean firstConnection = true;

            Iterator<int[]> pozycja = listConnection.iterator();
            StringBuilder bufor = new StringBuilder("");
            while (pozycja.hasNext()) {
                if (firstConnection == true)
                    firstConnection = false;
                else
                    bufor.append(";");
                int[] temp = pozycja.next();
                bufor.append(temp[0]);
                bufor.append(",");
                bufor.append(temp[2]);
            }

            elementy = bufor.toString();
        }
        return elementy;
    }

    // tworzy liste polaczen z napisu wygenerowanego za pomoca funkcji connectionListToString
    private void stringToConnectionList(String elementy) {
        // Both split patterns are single-character regex classes. A piece that is not a number
        // makes Integer.parseInt throw NumberFormatException.
        String[] przedzialy = elementy.split("[;]");
        for (int i = 0; i < przedzialy.length; i++) {
            String[] skladniki = przedzialy[i].split("[,]");
            if (skladniki.length >= 2) {
                // Rebuilds the three-slot layout with -1 in the middle, matching what onClick
                // adds.
                int[] przedzial = new int[]{Integer.parseInt(skladniki[0]), -1,
                        Integer.parseInt(skladniki[1])};
                listConnection.add(przedzial);

            }
        }
    }

    /**
     * Returns the position of the first entry whose result id equals index, or -1 when there is
     * none.
     */
    private int isOnList(int index) {
        for (int i = 0; i < listConnection.size(); ++i)
            if (listConnection.get(i)[2] == index)
                return i;
        return -1;
    }

    /**
     * indexlastHint is an element id used directly as an index into the database's name and image
     * resource arrays.
     */
    private void setHintElementImages(int indexlastHint) {
        TextView nazwa = (TextView) findViewById(R.id.elementNameTextView);
        ImageView obrazek = (ImageView) findViewById(R.id.elementImageView);
        if (nazwa != null) {
            nazwa.setText(getResources().getString(database.getNamesIds()[indexlastHint]));
            nazwa.setVisibility(View.VISIBLE);
        }
        if (obrazek != null) {
            obrazek.setImageResource(database.getImagesIds()[indexlastHint]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helpButton:
                showHelpDialog();
                break;

            // Scans ids upward and acts on the first element not yet available. It records that
            // element in the application's hint list, marks it available, shows its name and
            // image, removes its recipe hint if listed, and spends one hint. If every element is
            // available, nothing is spent.
            case R.id.newElementButton:
                if (numberOfHints <= 0)
                    return;

                List<Integer> hintElements = ((GlobalModelApplication) getApplicationContext()).
                        getElementsFromHintsIds();
                for (int i = 0; i < availableElements.length; ++i) {
                    if (availableElements[i] == false) {

                        hintElements.add(i);
                        setHintElementImages(i);
                        availableElements[i] = true;// pierwiastek dostepny
                        // usuwanie polaczenia z listy podpowiedzi
                        for (int a = 0; a < listConnection.size(); ++a) {
                            if (listConnection.get(a)[2] == i) {
                                listConnection.remove(a);
                                break;
                            }
                        }
                        --numberOfHints;
                        adapter.notifyDataSetChanged();
                        saveState();
                        break;
                    }
                }
                break;
            // Collects the two lowest ids that are locked and have no listed recipe, then walks
            // the database recipes in order. The first recipe producing each of them is added, and
            // resetting first or second to -1 keeps a second recipe for the same result from being
            // added. For example, with availability [T,F,F,F] and id 2 already listed, first=1 and
            // second=3.
            case R.id.twoConnectionsButton:
                if (numberOfHints <= 0)
                    return;

                int first = -1;
                int second = -1;

                for (int i = 0; i < availableElements.length; ++i) {
                    if (availableElements[i] == false) {
                        if(isOnList(i)==-1) {
                            if (first == -1) {
                                first = i;
                            } else {
                                second = i;
                                break;
                            }
                        }
                    }
                }
                for (int[] tab : database.getPolaczenia()) {
                    if (tab[2] == first) {
                        int[] temp = {tab[0], -1, tab[2]};
                        listConnection.add(temp);
                        first = -1;//usuwam go z sprawdzania
                    } else if (tab[2] == second) {
                        int[] temp = {tab[0], -1, tab[2]};
                        listConnection.add(temp);
                        second = -1;//usuwam go z sprawdzania
                    }
                    // Once both targets are matched, or none were found, the scan stops.
                    // numberOfHints drops by one below whatever the scan added.
                    if (first == -1 && second == -1) {
                        break;
                    }
                }
                --numberOfHints;
                adapter.notifyDataSetChanged();
                // Scrolls to the last row, where the entries just added were appended.
                listView.setSelection(adapter.getCount() - 1);
                saveState();
                break;
        }
        // Runs after every handled click, including help, so the counter matches numberOfHints.
        TextView liczbaPodpowiedzi = (TextView) findViewById(R.id.numberOfHintsTextView);
        if (liczbaPodpowiedzi != null) {
            liczbaPodpowiedzi.setText(Integer.toString(numberOfHints));
        }
    }
    private void showHelpDialog() {
        // Builds the help dialog each time it is called; the close button only dismisses it.
        View view = getLayoutInflater().inflate(R.layout.help_dialog_layout, null);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/PTSansBold.ttf");
        TextView infoTitle = (TextView) view.findViewById(R.id.titleTextView);
        infoTitle.setTypeface(font);
        TextView infoMessage = (TextView) view.findViewById(R.id.messageTextView);
        infoMessage.setText(getResources().getString(R.string.helpHint));
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        Button cancelButton = (Button) view.findViewById(R.id.closeButton);
        cancelButton.setText(getResources().getString(R.string.close));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Offers two ways to get hints: the shop button opens ShopActivity, and the ad button plays
     * the rewarded video. The dialog is dismissed in both cases.
     */
    private void showGetHintDialog() {
        final GlobalModelApplication globalModelApplication = (GlobalModelApplication) getApplicationContext();
        View view = getLayoutInflater().inflate(R.layout.dialog_get_hint, null);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/PTSans.ttf");
        TextView title = (TextView) view.findViewById(R.id.titleTextView);
        title.setTypeface(font);

        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        hintDialog = dialog;

        Button shopButton = (Button) view.findViewById(R.id.get_hint_shop_button);
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShopActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        TextView todayHintsTextView = (TextView) view.findViewById(R.id.hintsForTodayTextView);
        // The count shown is the remaining allowance at the moment the dialog opens.
        todayHintsTextView.setText(getResources().getString(R.string.hints_for_today) +
                Integer.toString(todayHintsForAd) );
        Button getHintButtonAd = (Button) view.findViewById(R.id.get_hint_ad_button);
        getHintButtonAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad plays only if today's allowance is left and an ad has finished loading;
                // otherwise an explanatory dialog appears instead.
                if(todayHintsForAd == 0 || mRewardedVideoAd.isLoaded() == false)
                {
                    showInfoDialog(getResources().getString(R.string.no_ad),
                            getResources().getString(R.string.no_ad_message));
                }
                else
                {
                    mRewardedVideoAd.show();
                }

                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hintDialog  = null;
            }
        });
    }

    /**
     * Generic one-button message dialog used for reward and no-ad notices.
     */
    private void showInfoDialog(String title, String message) {
        View view = getLayoutInflater().inflate(R.layout.dialog_inform, null);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/PTSans.ttf");
        TextView infoTitle = (TextView) view.findViewById(R.id.titleTextView);
        infoTitle.setTypeface(font);
        infoTitle.setText(title);
        TextView description = (TextView) view.findViewById(R.id.messageTextView);
        description.setText(message);
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        Button closeButton = (Button) view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void loadRewardedVideoAd() {
        Bundle extras = new Bundle();
        // The AdMob "npa" extra set to "1" asks for non-personalized ads.
        extras.putString("npa", "1");
        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", request);
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Loads the next ad as soon as one closes, so the ad button can find a loaded ad next
        // time.
        loadRewardedVideoAd();

    }
    /**
     * Adds the hint and writes it with apply(), which is asynchronous. getReward then saves again
     * with commit() along with the reduced allowance.
     */
    @Override public void onRewarded(RewardItem reward) {
        Log.d("nagroda","nagroda");
        ++numberOfHints;
        SharedPreferences settings = getSharedPreferences(playerName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("numberOfHints", numberOfHints);
        editor.apply();
        getReward();

    }

    /**
     * Load failures are ignored; isLoaded() stays false, so the ad button shows the no-ad dialog.
     */
    @Override public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override public void onRewardedVideoAdLoaded() {
    }

    @Override public void onRewardedVideoAdOpened() {}

    @Override public void onRewardedVideoStarted() {}

    @Override
    public void onRewardedVideoCompleted() {

    }

}
