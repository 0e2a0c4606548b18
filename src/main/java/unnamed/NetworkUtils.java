/*
 * Two static helpers. isConnected asks the ConnectivityManager whether the active network is
 * connected. loadColorList resolves a colour state list resource through AppCompatResources.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Connectivity checks, and the colour state lists of the tinted widgets.
 */
public final class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as offline, so the result is false
        // rather than a null dereference.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static ColorStateList loadColorList(Context context, int colorRes) {
        return AppCompatResources.getColorStateList(context, colorRes);
    }
}
