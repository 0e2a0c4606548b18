package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The clients' interceptors. Modes 1 and 2 are application interceptors that try a call up to
 * three times while it fails with an I/O error (the clients themselves do not retry); the other
 * modes, also used as network interceptors, pass the call on once.
 */
public final class RetryInterceptor implements Interceptor {

    public final int mode;

    public RetryInterceptor(int mode) {
        this.mode = mode;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        switch (mode) {
            case 1:
            case 2:
                for (int attempt = 1; ; attempt++) {
                    try {
                        return chain.proceed(chain.request());
                    } catch (IOException e) {
                        if (attempt >= 3 || chain.call().isCanceled()) {
                            throw e;
                        }
                    }
                }
            default:
                return chain.proceed(chain.request());
        }
    }
}
