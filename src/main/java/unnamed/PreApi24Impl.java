/*
 * After register, each connectivity broadcast makes it read the active network again and tell the
 * listener whether one is connected; the intent's extras are not used.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Connectivity monitor before API 24, through the CONNECTIVITY_ACTION broadcast
// (TaggedHolder2's unreached connectivity role).
public class PreApi24Impl extends BroadcastReceiver {

    public final Context context;
    public final SourceWrapper connectivity;
    public final HolderCallback listener;

    public PreApi24Impl(Context context, SourceWrapper connectivity, HolderCallback listener) {
        // The application context outlives any activity, so the registered receiver keeps no
        // screen alive.
        this.context = context.getApplicationContext();
        this.connectivity = connectivity;
        this.listener = listener;
    }

    public void register() {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = connectivity.get().getActiveNetworkInfo();
        // No active network reports false.
        listener.onConnectivityChanged(info != null && info.isConnected());
    }
}
