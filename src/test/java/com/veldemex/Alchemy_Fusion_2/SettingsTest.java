/*
 * Drives the settings screen as a player would, opening it from the main menu, and checks where
 * each entry leads. The about, privacy policy, suggestion and link entries start intents that are
 * inspected or followed. Reset asks first and keeps the basic elements and the hint count.
 * Premium-only entries stay disabled for a free player. Drag speed and language changes show in
 * the next game. A game screen is destroyed before settings open again, so the next openGame
 * builds a fresh board.
 */
package com.veldemex.Alchemy_Fusion_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldemex.Alchemy_Fusion_2.game.GameTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SettingsTest extends GameTestBase {
    private SettingsActivity settings;

    /**
     * Returns to the menu first so it is in front, clicks the settings button, then returns the
     * entry with the given key.
     */
    private Preference openSettingsAt(String key) {
        settings = this.<SettingsActivity>open(backToMenu(), R.id.settingsButton).get();
        return preference(key);
    }

    private Preference preference(String key) {
        // SettingsActivity places its fragment in android.R.id.content, so it is looked up there.
        return ((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content)).findPreference(key);
    }

    private Intent click(Preference preference) {
        // Calls the click listener directly and returns the intent it started, or null if it
        // started none.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void aboutShowsNameAndVersion() {
        startWithPlayer("Tester");
        Intent intent = click(openSettingsAt("o_app"));
        AboutActivity about = this.<AboutActivity>launch(intent).get();
        assertEquals("Elements 1.0", ((TextView) about.findViewById(R.id.appNameTextView)).getText().toString());
    }

    @Test
    public void privacyPolicyShowsHtml() {
        startWithPlayer("Tester");
        Intent intent = click(openSettingsAt("privacy_policy"));
        PrivacyPolicy policy = this.<PrivacyPolicy>launch(intent).get();
        WebView webView = policy.findViewById(R.id.privacy_policy_web_view);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.startsWith("<h2>Privacy policy</h2>"));
    }

    @Test
    public void suggestionIsHandedToMailApp() {
        startWithPlayer("Tester");
        Intent intent = click(openSettingsAt("prop"));
        SuggestionActivity suggestion = this.<SuggestionActivity>launch(intent).get();
        suggestion.findViewById(R.id.sendButton).performClick();
        assertEquals(suggestion.getString(R.string.suggestion_empty), ShadowToast.getTextOfLatestToast());
        // Blank text must show the toast and start no activity.
        assertEquals(null, shadowOf(suggestion).getNextStartedActivity());

        ((EditText) suggestion.findViewById(R.id.suggestionEditText)).setText("Fire + Sand = Glass");
        suggestion.findViewById(R.id.sendButton).performClick();
        Intent mail = shadowOf(suggestion).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:suggestions@example.com", mail.getDataString());
        assertEquals("Fire + Sand = Glass", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void linksAreHandedOnAsViewIntents() {
        startWithPlayer("Tester");
        openSettingsAt("ocen");
        for (String key : new String[]{"facebook", "ocen", "inne_app"}) {
            Intent intent = click(preference(key));
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertTrue(intent.getDataString().startsWith("https://"));
        }
    }

    @Test
    public void resetAsksThenKeepsBasicElementsAndHints() {
        startGame();
        // Combining adds a find beyond the basics; found[9] is later checked to be cleared by the
        // reset.
        combine(pull("Water", 60, 250), pull("Fire", 220, 250));
        // The count is set to 7 rather than the default of 10 read below, so keeping it is
        // visible.
        app.getSharedPreferences("Tester", Context.MODE_PRIVATE).edit().putInt("numberOfHints", 7).commit();
        // The game is closed before settings open, as when a player leaves it for the menu.
        controller.pause().stop().destroy();

        click(openSettingsAt("resetGame"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.reset_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted before the stored state is checked.
        idle();

        boolean[] found = app.getAvailableElements();
        assertTrue(found[0] && found[1] && found[2] && found[3]);
        assertFalse(found[9]);
        assertEquals(7, app.getSharedPreferences("Tester", Context.MODE_PRIVATE).getInt("numberOfHints", 10));
        menu = backToMenu();
        openGame();
        assertEquals(Arrays.asList(), boardNames());
    }

    @Test
    public void premiumOnlySettingsAreDisabled() {
        startWithPlayer("Tester");
        openSettingsAt("change_size");
        // Every premium-only key is checked for both its disabled state and the premium summary;
        // drag speed is the free entry that stays enabled.
        for (String key : new String[]{"change_size", "vibrations", "soundON", "createFound"}) {
            assertFalse(preference(key).isEnabled());
            assertEquals(settings.getString(R.string.only_premium_users), preference(key).getSummary());
        }
        assertTrue(preference("drag_speed").isEnabled());
    }

    @Test
    public void dragSpeedSetsHowFarAnElementIsPulled() {
        startWithPlayer("Tester");
        ((ListPreference) openSettingsAt("drag_speed")).setValue("5");
        menu = backToMenu();
        openGame();
        // top is read once and reused after the game is reopened, so the strip must lay out the
        // same both times.
        int top = onStrip("Fire").getRect().top;
        touch(android.view.MotionEvent.ACTION_DOWN, onStrip("Fire").getRect().centerX(), top + 5);
        touch(android.view.MotionEvent.ACTION_MOVE, onStrip("Fire").getRect().centerX(), top + 13);
        assertEquals(Arrays.asList(), boardNames());
        controller.pause().stop().destroy();

        ((ListPreference) openSettingsAt("drag_speed")).setValue("1");
        menu = backToMenu();
        openGame();
        touch(android.view.MotionEvent.ACTION_DOWN, onStrip("Fire").getRect().centerX(), top + 5);
        touch(android.view.MotionEvent.ACTION_MOVE, onStrip("Fire").getRect().centerX(), top + 13);
        assertEquals(Arrays.asList("Fire"), boardNames());
    }

    @Test
    public void languageSwitchesMenuAndElementNames() {
        startWithPlayer("Tester");
        ((ListPreference) openSettingsAt("language")).setValue("pl");
        // Choosing a language finishes the settings screen and starts it again, so it is rebuilt
        // in that language.
        assertTrue(settings.isFinishing());
        assertEquals(SettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        menu = backToMenu();
        assertEquals("Graj", ((Button) menu.findViewById(R.id.gameStartButton)).getText().toString());
        openGame();
        // Both expected lists are in alphabetical order of the current language's names.
        assertEquals(Arrays.asList("Ogień", "Powietrze", "Woda", "Ziemia"), stripNames());
        controller.pause().stop().destroy();

        ((ListPreference) openSettingsAt("language")).setValue("en");
        menu = backToMenu();
        assertEquals("Play", ((Button) menu.findViewById(R.id.gameStartButton)).getText().toString());
        openGame();
        assertEquals(Arrays.asList("Air", "Earth", "Fire", "Water"), stripNames());
    }

    @Test
    public void oldSettingsScreenWorksTheSame() {
        startWithPlayer("Tester");
        // OldSettingsActivity is built directly, not opened from the menu, and must apply the same
        // premium and language rules.
        OldSettingsActivity old = Robolectric.buildActivity(OldSettingsActivity.class).setup().get();
        assertFalse(old.findPreference("soundON").isEnabled());
        ((ListPreference) old.findPreference("language")).setValue("pl");
        assertTrue(old.isFinishing());
        assertEquals("Graj", ((Button) backToMenu().findViewById(R.id.gameStartButton)).getText().toString());
        ((ListPreference) old.findPreference("language")).setValue("en");
    }
}
