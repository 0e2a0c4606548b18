package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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

    /** The fragment manager of the screen (getSupportFragmentManager). */
    public FragmentManager j() {
        return getSupportFragmentManager();
    }

    /** The toolbar's action bar (getSupportActionBar). */
    public ActionBar i() {
        return getSupportActionBar();
    }

    /** Makes the toolbar the action bar (setSupportActionBar). */
    public void s(Toolbar toolbar) {
        setSupportActionBar(toolbar);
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
