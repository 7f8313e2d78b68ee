/*
 * Shows a buy button that is enabled only while premium is not yet purchased. A click asks the
 * shared Billing instance to buy the premium product and passes this activity as the listener. The
 * result callback asks Billing for the purchase state again, updates the button, and shows a
 * closable info dialog saying whether the payment went through.
 */
package com.veldemex.Alchemy_Fusion_2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldemex.Alchemy_Fusion_2.game.GlobalModelApplication;

import billing.Billing;

/**
 * Offers premium, which removes the ads and unlocks the premium-only settings. The purchase goes
 * through the store's billing service.
 */
public class ShopActivity extends Activity implements Billing.PurchaseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        Button buyButton = (Button) findViewById(R.id.buyPremiumButton);
        // Billing is asked again on each create, so a screen opened after buying shows the button
        // disabled.
        buyButton.setEnabled(!GlobalModelApplication.isPremiumUser());
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Billing.getInstance().purchase(ShopActivity.this, GlobalModelApplication.PREMIUM_PRODUCT_ID, ShopActivity.this);
            }
        });
    }

    @Override
    public void onPurchaseFinished(String productId, boolean paid) {
        // The button follows Billing's record, not the paid flag; the flag only picks the dialog
        // text.
        findViewById(R.id.buyPremiumButton).setEnabled(!GlobalModelApplication.isPremiumUser());
        if (paid)
            showInfoDialog(R.string.purchase_done_title, R.string.purchase_done_message);
        else
            showInfoDialog(R.string.purchase_failed_title, R.string.purchase_failed_message);
    }

    private void showInfoDialog(int titleId, int messageId) {
        View view = getLayoutInflater().inflate(R.layout.dialog_inform, null);
        ((TextView) view.findViewById(R.id.titleTextView)).setText(titleId);
        ((TextView) view.findViewById(R.id.messageTextView)).setText(messageId);
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.setContentView(view);
        // Because the dialog is cancelable, Back closes it as well as the close button.
        dialog.setCancelable(true);
        dialog.show();
        view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
