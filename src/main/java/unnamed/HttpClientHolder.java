/*
 * Lazily builds one process-wide OkHttpClient and the Retrofit API interface on top of it, both
 * reached through getInstance. The client has 30-second timeouts, no automatic retry on connection
 * failure and a 10 MiB disk cache under the app's files directory. Its application interceptors
 * are a RetryInterceptor(1) followed by an AuthInterceptor, and a RetryInterceptor(0) is the
 * network interceptor. On API 25 and below it replaces the default trust with a key store built
 * from three bundled root certificates. The constructor also initializes DimenHelper screen
 * metrics before creating the API.
 */
package unnamed;

import android.os.Build;

import iphone.pelvaFen.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import ru.pelvaFen.FonApplication;

public final class HttpClientHolder {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final RetryInterceptor retryInterceptor = new RetryInterceptor(2);
    /**
     * volatile lets the unlocked read in getInstance see a fully constructed holder once another
     * thread has published it.
     */
    public static volatile HttpClientHolder instance;
    public static final Object lock = new Object();
    public final ApiDefinitions api;
    public final OkHttpClient httpClient;

    public HttpClientHolder() {
        RetryInterceptor networkInterceptor = new RetryInterceptor(0);
        RetryInterceptor retryingInterceptor = new RetryInterceptor(1);
        FonApplication application = FonApplication.instance;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.writeTimeout(30L, unit);
        builder.connectTimeout(30L, unit);
        builder.readTimeout(30L, unit);
        // Automatic reconnect retries are turned off, so any retrying is left to the interceptors
        // added below.
        builder.retryOnConnectionFailure(false);
        builder.interceptors().add(retryingInterceptor);
        AuthInterceptor authInterceptor = new AuthInterceptor(application, HostStoreHolder.get(application).hostStore);
        // Added after retryingInterceptor, so it comes later in the same list.
        builder.interceptors().add(authInterceptor);
        // OkHttp runs network interceptors for each network exchange, after the cache, while
        // application interceptors run once per call in the order they were added.
        builder.networkInterceptors().add(networkInterceptor);
        try {
            File cacheDir = application.getFilesDir();
            // 10 × 1024 × 1024 = 10,485,760 bytes. If creating the cache fails, the error is only
            // printed and the client is built without a cache.
            builder.cache(new Cache(new File(cacheDir, "http"), 10L * 1024 * 1024));
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // On API 25 and below, trust the bundled root certificates
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            try {
                // If any step throws, the exception is only printed and the builder keeps its
                // default TLS settings, because sslSocketFactory is the last call in this block.
                X509TrustManager trustManager = createTrustManager(application);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                builder.sslSocketFactory(sslSocketFactory, trustManager);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        this.httpClient = builder.build();
        DimenHelper.initScreen(application);
        DimenHelper.loadMetrics(application);
        String baseUrl = PermissionHelper.baseUrl;
        this.api = RetrofitFactory.create(ApiDefinitions.class, baseUrl, this.httpClient);
    }

    /**
     * The key store holds only these three roots, so with this trust manager only chains that end
     * at one of them verify. Returns null when the factory yields anything other than exactly one
     * X509TrustManager.
     */
    public static X509TrustManager createTrustManager(FonApplication application) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        InputStream caInput1 = application.getResources().openRawResource(R.raw.isrgrootx1);
        Certificate ca1 = cf.generateCertificate(caInput1);
        caInput1.close();

        InputStream caInput2 = application.getResources().openRawResource(R.raw.baltimore_root);
        Certificate ca2 = cf.generateCertificate(caInput2);
        caInput2.close();

        InputStream caInput3 = application.getResources().openRawResource(R.raw.usertrust_root);
        Certificate ca3 = cf.generateCertificate(caInput3);
        caInput3.close();

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null input creates an empty key store; it must be initialized like this
        // before setCertificateEntry can be called.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("isrg", ca1);
        keyStore.setCertificateEntry("baltimore", ca2);
        keyStore.setCertificateEntry("usertrust", ca3);

        String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(defaultAlgorithm);
        tmf.init(keyStore);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        if (trustManagers.length == 1 && (trustManagers[0] instanceof X509TrustManager)) {
            return (X509TrustManager) trustManagers[0];
        } else {
            InitLogger.logError(Arrays.toString(trustManagers), "Unexpected trust managers: ");
            return null;
        }
    }

    public static HttpClientHolder getInstance() {
        // Double-checked locking: the fast path returns without locking once the holder exists,
        // and the second read inside the lock stops two threads from both building a client.
        HttpClientHolder result = instance;
        if (result != null) {
            return result;
        } else {
            synchronized (lock) {
                result = instance;
                if (result == null) {
                    result = new HttpClientHolder();
                    instance = result;
                }
                return result;
            }
        }
    }
}
