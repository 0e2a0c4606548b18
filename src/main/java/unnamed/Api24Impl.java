/*
 * Reports default-network changes to a listener: register asks the ConnectivityManager from
 * connectivity for default network callbacks, then each onAvailable passes true and each onLost
 * passes false to listener.onConnectivityChanged.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

// Connectivity monitor for API 24 and later, through a default network callback
// (TaggedHolder2's unreached connectivity role).
public class Api24Impl extends ConnectivityManager.NetworkCallback {

    public final SourceWrapper connectivity;
    public final HolderCallback listener;

    public Api24Impl(SourceWrapper connectivity, HolderCallback listener) {
        this.connectivity = connectivity;
        this.listener = listener;
    }

    /**
     * Nothing is reported until this has run.
     */
    public void register() {
        connectivity.get().registerDefaultNetworkCallback(this);
    }

    @Override
    public void onAvailable(Network network) {
        listener.onConnectivityChanged(true);
    }

    @Override
    public void onLost(Network network) {
        listener.onConnectivityChanged(false);
    }
}
