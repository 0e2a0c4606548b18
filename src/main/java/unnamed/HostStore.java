package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The download hosts (mirrors of the server) and the one the user picked, if any. A host that
 * fails moves to the end of the list; the picked host is kept across launches.
 */
public final class HostStore {

    public final ArrayList<String> servers = new ArrayList<>();
    public final SharedPreferences preferences;

    public HostStore(Context context) {
        preferences = context.getSharedPreferences("servers", Context.MODE_PRIVATE);
        servers.add(Uri.parse(AppConfig.baseUrl).getEncodedAuthority());
    }

    /** The host the user picked, or null for automatic. */
    public synchronized String current() {
        String host = preferences.getString("current", null);
        return servers.contains(host) ? host : null;
    }

    public synchronized void setCurrent(String host) {
        preferences.edit().putString("current", host).apply();
    }

    public void select(String host) {
        setCurrent(host);
    }

    public synchronized void setServers(List<String> hosts) {
        servers.clear();
        servers.addAll(hosts);
    }

    /** The hosts to try in turn: the picked one first. */
    public synchronized List<String> getHosts() {
        ArrayList<String> hosts = new ArrayList<>(servers);
        String current = current();
        if (current != null) {
            hosts.remove(current);
            hosts.add(0, current);
        }
        return hosts;
    }

    public synchronized void markHostFailed(String host) {
        if (servers.remove(host)) {
            servers.add(host);
        }
    }

    public synchronized void recordHostSuccess(long count, String host) {
        if (servers.remove(host)) {
            servers.add(0, host);
        }
    }
}
