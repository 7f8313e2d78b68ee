package billing;

import android.app.Activity;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here: a purchase is never
 * paid and nothing is ever owned.
 */
public class Billing {

    public interface PurchaseListener {
        void onPurchaseFinished(String productId, boolean paid);
    }

    private static Billing instance = new Billing();

    public static Billing getInstance() {
        return instance;
    }

    public void purchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseFinished(productId, false);
    }

    public boolean isPurchased(String productId) {
        return false;
    }
}
