package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app's Play Billing manager (remove ads, subscriptions): no billing service is
 * reached; every purchase and subscription answers unpaid unless a test sets `purchased`.
 */
public final class BillingManager {
    /** Only a test sets this. */
    public static boolean purchased;

    public interface PurchaseListener {
        void onPurchaseResult(boolean purchased);
    }

    public final Context context;

    public BillingManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void launchPurchase(Activity activity, PurchaseListener listener) {
        listener.onPurchaseResult(purchased);
    }

    public void querySubscriptions(PurchaseListener listener) {
        listener.onPurchaseResult(purchased);
    }
}
