/*
 * Receives the billing result and records it in two static FonApplication fields as 1 or 0.
 */
package unnamed;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.MainActivity;

/** The subscriptions' answer at start (mode 17): a subscription removes the ads. */
public final class SubscriptionCallback implements BillingManager.PurchaseListener {
    public final int mode;
    public final MainActivity activity;

    public SubscriptionCallback(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onPurchaseResult(boolean purchased) {
        // A false result sets both fields to 0 but leaves the stored "noads" preference as it was.
        FonApplication.subscriptionState = FonApplication.adsPurchased = purchased ? 1 : 0;
        if (purchased) {
            // A purchase is stored as noads=1 before the activity refreshes its ads state.
            new PreferenceStore(activity).putInt("noads", 1);
            activity.refreshAdsState();
        }
    }
}
