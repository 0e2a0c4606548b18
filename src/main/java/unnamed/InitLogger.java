package unnamed;

import android.util.Log;

import com.yandex.mobile.ads.common.InitializationListener;

/**
 * Logging: a static error log, and (as an object, mode 19) the listener told when Yandex Mobile
 * Ads has started (FonApplication.initYandexAds), which only logs it.
 */
public final class InitLogger implements InitializationListener {
    public final int mode;

    public InitLogger(int mode) {
        this.mode = mode;
    }

    @Override
    public void onInitializationCompleted() {
        Log.d("Fon", "Yandex Mobile Ads initialised");
    }

    public static void logError(String message, String prefix) {
        Log.e("Fon", prefix + message);
    }
}
