package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import ru.pelvaFen.ui.activities.PreviewImageActivity;

/**
 * The app's broadcast receivers, picked by mode. 0: an image changed in the preview, so the grid
 * rebinds it ("ru.pelvaFen.EXTRA.position", or every tile without one). 5: an error to show on the
 * screen ("error" extra). 7: the favourites or downloads count changed, so the side menu rebinds
 * both badge rows. 9: the ads settings changed, so the preview drops its banner when ads are off.
 */
public final class AppReceiver extends BroadcastReceiver {
    public final int mode;
    public final Object target;

    public AppReceiver(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0: {
                RecyclerView.Adapter adapter = ((ImageGridFragment) target).recyclerView.getAdapter();
                int position = intent.getIntExtra("ru.pelvaFen.EXTRA.position", -1);
                if (adapter == null) {
                    return;
                }
                if (position >= 0 && position < adapter.getItemCount()) {
                    adapter.notifyItemChanged(position);
                } else {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 5:
                ((BaseActivity) target).showError(intent.getStringExtra("error"));
                return;
            case 7:
                ((MenuFragment) target).refreshCountItem();
                ((MenuFragment) target).refreshFavoriteItem();
                return;
            case 9: {
                BannerAdController adManager = ((PreviewImageActivity) target).adManager;
                if (adManager != null && !adManager.shouldShowAd()) {
                    adManager.clearAds();
                }
                return;
            }
            default:
        }
    }
}
