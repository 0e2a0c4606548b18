package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import iphone.pelvaFen.R;

/**
 * MainActivity's base: the billing manager (remove ads, subscriptions) and the account screens
 * shown in R.id.container over the lists.
 */
public abstract class ActivityBase extends BaseActivity {
    public BillingManager billingManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billingManager = new BillingManager(this);
    }

    public void initSubscriptions(BillingManager.PurchaseListener callback) {
        billingManager.querySubscriptions(callback);
    }

    /** Shows the fragment in the container; Back returns to what was there. */
    public void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(tag).commit();
    }

    /** Takes the account screens out of the container. */
    public void resetContent() {
        popLastFragment();
    }
}
