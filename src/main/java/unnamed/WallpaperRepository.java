/*
 * Reaches the wallpaper API over HTTP in two ways. requestWithFailover sends one download request
 * synchronously, walks the stored host list and records each host's success or failure in the
 * HostStore. downloadWallpaper puts a preferred host first and hands the hosts and request details
 * to a WallpaperDownloadTask, reporting onAbort(false) to the listener when there are no hosts.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import iphone.pelvaFen.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Response;

import ru.pelvaFen.FonApplication;

public final class WallpaperRepository {

    public final ApiDefinitions.WallpaperApi api;
    public boolean cancelled;
    public DownloadCallback listener;
    public EventDispatcher messenger;

    public WallpaperRepository() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.writeTimeout(90, TimeUnit.SECONDS);
        builder.callTimeout(120L, TimeUnit.SECONDS);
        builder.interceptors().add(new RetryInterceptor(4));
        builder.networkInterceptors().add(new RetryInterceptor(5));
        final OkHttpClient client = builder.build();

        final String url;
        // Retrofit requires a base URL that ends in a slash, so one is appended when missing.
        if (AppConfig.baseUrl.endsWith("/"))
            url = AppConfig.baseUrl;
        else
            url = StringUtils.concat(new StringBuilder(), AppConfig.baseUrl, "/");

        api = RetrofitFactory.create(ApiDefinitions.WallpaperApi.class, url, client);
    }

    /**
     * Blocks the calling thread for each attempt and returns the first response that is not a
     * server error, or null when there are no hosts or every attempt failed.
     */
    public static Response<ResponseBody> requestWithFailover(Context ctx, String wallId, int width, int height) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("tip", "down");

        if (FonApplication.instance.userInfo != null) {
            params.put("email", FonApplication.instance.userInfo.email);
            params.put("auch", FonApplication.instance.userInfo.authToken);
        }

        String versionName;
        try {
            // The ver parameter carries the numeric versionCode as a string, or "0" if the package
            // info cannot be read.
            versionName = String.valueOf(FonApplication.instance.getPackageManager().getPackageInfo(FonApplication.instance.getPackageName(), 0).versionCode);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            versionName = "0";
        }

        // The stored quality is sent plus one, so the default 1 goes out as "2".
        params.put("q", String.valueOf(new PreferenceStore(ctx).getInt("quality_wallpaper", 1) + 1));
        params.put("ver", versionName);
        params.put("user", DeviceUtils.getDeviceId(ctx));
        params.put("id", wallId);

        // Size is sent only when both sides are non-zero; a 0 in either leaves out both wd and hd.
        if (width != 0 && height != 0) {
            params.put("wd", String.valueOf(width));
            params.put("hd", String.valueOf(height));
        }

        params.put("app", ctx.getString(R.string.app));
        params.put("add", "no");

        HostStoreHolder holder = HostStoreHolder.get(ctx);

        HostStore store = holder.hostStore;

        List<String> hosts = store.getHosts();

        if (hosts == null || hosts.isEmpty())
            return null;

        // Hosts are tried in turn, each up to five times; server errors mark a host as failed.
        int maxRetries = hosts.size() * 5;
        for (int i = 0; i < maxRetries; i++) {
            // The modulo cycles the hosts: with hosts A and B there are 10 attempts, in the order
            // A, B, A, B and so on.
            String host = hosts.get(i % hosts.size());
            try {

                // The base URL keeps its scheme and path, and only the authority is swapped for
                // the current host.
                Uri uri = Uri.parse(AppConfig.baseUrl);
                uri = uri.buildUpon().authority(host).build();
                String url = uri.toString();

                if (!url.endsWith("/"))
                    url += "/";

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.writeTimeout(90, TimeUnit.SECONDS);
                builder.retryOnConnectionFailure(false);
                builder.interceptors().add(new RetryInterceptor(4));
                OkHttpClient client = builder.build();

                ApiDefinitions.WallpaperApi hostApi = RetrofitFactory.create(ApiDefinitions.WallpaperApi.class, url, client);

                Response<ResponseBody> response = hostApi.fetch(params).execute();

                if (response.isSuccessful()) {
                    store.recordHostSuccess(1L, host);
                    return response;
                }

                if (response.code() >= 500) {

                    store.markHostFailed(host);

                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // The body of a discarded server-error response is closed so its
                        // connection is released.
                        responseBody.close();
                    }

                } else {
                    // Any other unsuccessful code, such as 404, counts as a success for the host
                    // and is returned as is; only codes of 500 and above move on to the next
                    // attempt.
                    store.recordHostSuccess(1L, host);
                    return response;
                }

            } catch (Throwable throwable) {
                store.markHostFailed(host);
            }
        }
        return null;
    }

    public final void downloadWallpaper(final Context ctx, final boolean fullResolution, final String preferredHost, String wallpaperId,
                                     ImageFileStore store, final String fileName, final boolean addEnabled, boolean fallbackModeAllowed) {

        final HostStoreHolder holder = HostStoreHolder.get(ctx);

        List<String> hosts = holder.hostStore.getHosts();

        if (hosts == null || hosts.isEmpty()) {
            if (listener != null)
                listener.onAbort(false);
            return;
        }

        // The given host is moved to the front so that it is tried first.
        if (!TextUtils.isEmpty(preferredHost)) {
            // remove returns true only when the trimmed host is in the list, so an unknown
            // preferred host is not added; with hosts a, b, c and " c " the order becomes c, a, b.
            if (hosts.remove(preferredHost.trim()))
                hosts.add(0, preferredHost.trim());
        }

        // The host count is passed to the task as its retry count, 3 for three hosts.
        int retries = hosts.size();

        String versionName;
        try {
            versionName = String.valueOf(FonApplication.instance.getPackageManager().getPackageInfo(FonApplication.instance.getPackageName(), 0).versionCode);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            versionName = "0";
        }

        new WallpaperDownloadTask(this, retries, hosts,
                ctx, wallpaperId, versionName, fullResolution,
                addEnabled, store, fileName, fallbackModeAllowed)
                .execute();

    }
}
