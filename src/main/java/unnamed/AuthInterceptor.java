/*
 * Rewrites each request's host and port to the store's current host when one is set and parses,
 * keeping the scheme and path. It then records the outcome for that host: any response, even an
 * HTTP error, counts as success, while an IOException marks a failure and is rethrown.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each API call to the server host the user picked (if any) and records in the host store
 * whether that host answered.
 */
public final class AuthInterceptor implements Interceptor {

    public final Context context;
    public final HostStore cookieStore;

    public AuthInterceptor(Context context, HostStore cookieStore) {
        this.context = context;
        this.cookieStore = cookieStore;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String current = cookieStore.current();
        if (current != null) {
            // Adding the request's scheme lets HttpUrl parse a bare "host:port". A value that does
            // not parse leaves the request as it was.
            HttpUrl picked = HttpUrl.parse(request.url().scheme() + "://" + current);
            if (picked != null) {
                request = request.newBuilder()
                        .url(request.url().newBuilder().host(picked.host()).port(picked.port()).build()).build();
            }
        }
        String host = request.url().port() == HttpUrl.defaultPort(request.url().scheme())
                ? request.url().host() : request.url().host() + ":" + request.url().port();
        try {
            Response response = chain.proceed(request);
            cookieStore.recordHostSuccess(1L, host);
            return response;
        } catch (IOException e) {
            cookieStore.markHostFailed(host);
            throw e;
        }
    }
}
