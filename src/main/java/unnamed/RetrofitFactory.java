package unnamed;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services with Gson on a given OkHttp client; their callbacks run on the main
 * thread.
 */
public final class RetrofitFactory {

    /** The plain client that one-off services derive theirs from (newBuilder()). */
    public static final OkHttpClient httpClient = new OkHttpClient();

    public static <T> T create(Class<T> service, String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
