/*
 * Checks the shop and what premium changes. Billing is swapped through its private static field:
 * PaidBilling reports a purchase as paid and from then on as owned. After each test a plain
 * Billing is put back, so a purchase does not carry into the next test. With the plain store the
 * purchase fails and ads stay; with PaidBilling the game has no ad container and no interstitial.
 * A further test turns sound and vibration on through the default preferences and checks that a
 * combination then plays and vibrates.
 */
package com.veldemex.Alchemy_Fusion_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.veldemex.Alchemy_Fusion_2.game.GameTestBase;
import com.veldemex.Alchemy_Fusion_2.game.GlobalModelApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import billing.Billing;

/**
 * The shop, and what premium changes: ads, and the settings only premium users may change.
 */
public class ShopTest extends GameTestBase {

    /** A store that takes the payment, which only a test may arrange. */
    private static class PaidBilling extends Billing {
        /**
         * Starts false, so isPurchased reports the product as not owned until purchase runs.
         */
        private boolean bought;

        @Override
        public void purchase(Activity activity, String productId, PurchaseListener listener) {
            bought = true;
            // Calls back at once with paid set to true, which makes ShopActivity show the done
            // dialog.
            listener.onPurchaseFinished(productId, true);
        }

        @Override
        public boolean isPurchased(String productId) {
            return bought;
        }
    }

    private static void setBilling(Billing billing) throws ReflectiveOperationException {
        // The singleton is replaced through its private static field named instance.
        Field instance = Billing.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, billing);
    }

    @After
    public void unpaidStore() throws ReflectiveOperationException {
        setBilling(new Billing());
    }

    private String buyPremium() {
        ShopActivity shop = this.<ShopActivity>open(backToMenu(), R.id.shopButton).get();
        shop.findViewById(R.id.buyPremiumButton).performClick();
        // The dialog title shows which result ShopActivity received.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTextView)).getText().toString();
    }

    @Test
    public void purchaseDoesNotGoThroughAndAdsStay() {
        menu = startWithPlayer("Tester");
        assertEquals(app.getString(R.string.purchase_failed_title), buyPremium());
        assertFalse(GlobalModelApplication.isPremiumUser());

        openGame();
        ViewGroup content = game.findViewById(android.R.id.content);
        // For a free player, the content's first child is a group whose second child is the
        // banner.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(1) instanceof AdView);
        assertTrue(GlobalModelApplication.interstitialShown);
    }

    @Test
    public void paidPurchaseMakesThePlayerPremium() throws ReflectiveOperationException {
        setBilling(new PaidBilling());
        menu = startWithPlayer("Tester");
        assertEquals(app.getString(R.string.purchase_done_title), buyPremium());
        assertTrue(GlobalModelApplication.isPremiumUser());

        openGame();
        ViewGroup content = game.findViewById(android.R.id.content);
        assertFalse(content.getChildAt(0) instanceof ViewGroup);
        // Without the banner layout, the strip starts at the very top, at y 0.
        assertEquals(0, onStrip("Fire").getRect().top);
        assertFalse(GlobalModelApplication.interstitialShown);
    }

    @Test
    public void soundsAndVibrationFollowTheSettings() {
        startGame();
        combine(pull("Water", 60, 250), pull("Fire", 220, 250));
        SoundPool sounds = field(field(game, "soundManager"), "mSoundPool");
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // With both settings off, a combination neither plays the sound nor vibrates.
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.ding));
        assertFalse(shadowOf(vibrator).isVibrating());
        controller.pause().stop().destroy();

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("soundON", true).putBoolean("vibrations", true).commit();
        openGame();
        combine(pull("Water", 60, 250), pull("Fire", 220, 250));
        sounds = field(field(game, "soundManager"), "mSoundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.ding));
        // A vibration pattern of four values was passed.
        assertEquals(4, shadowOf(vibrator).getPattern().length);
    }
}
