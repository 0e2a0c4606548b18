package unnamed;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.google.android.ump.ConsentInformation;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.ui.activities.MainActivity;

/**
 * MainActivity's listener in three roles: the search view closing hides the filter panel and its
 * overlay; the remove-ads purchase's answer (a purchase turns the ads off, otherwise the switch
 * goes back off; BillingManager answers unpaid); the consent update's success starts the AdMob banner when ads may be requested.
 */
public final class CloseListener implements SearchView.OnCloseListener, BillingManager.PurchaseListener,
        ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final MainActivity activity;

    public CloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        if (activity.searchSettingsLayout != null) {
            activity.searchSettingsLayout.setVisibility(View.GONE);
        }
        if (activity.blackOverlay != null) {
            activity.blackOverlay.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void onPurchaseResult(boolean purchased) {
        if (purchased) {
            // The remove-ads purchase is the no-ads pro state (read at every start by FonApplication).
            FonApplication.proFlag = FonApplication.adsState = 1;
            new PreferenceStore(activity).putInt("no_ads_pro_", 1);
            activity.updateBannerState();
            activity.invalidateOptionsMenu();
        } else if (activity.removeAdsSwitch != null) {
            activity.removeAdsSwitch.setChecked(false);
        }
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (activity.consentInformation != null && activity.consentInformation.canRequestAds() && !activity.adsLoading
                && !activity.isFinishing()) {
            activity.adsLoading = true;
            FonApplication.initAdMob(activity.getApplicationContext());
            activity.adsBannerHelper.adStateListener = new AdsCallback(activity);
            activity.adsBannerHelper.showBanner();
        }
    }
}
