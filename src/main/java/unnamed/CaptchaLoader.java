package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import ru.pelvaFen.FonApplication;

/**
 * Fetches a new captcha image for this install from the server and hands it to the listener on
 * the main thread (null when it could not be loaded).
 */
public final class CaptchaLoader {

    public interface Listener {
        void onCaptchaLoaded(Bitmap captcha);
    }

    public Listener listener;

    public final void load() {
        final Listener target = listener;
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder()
                .url(AppConfig.baseUrl + "?tip=captcha&user=" + FonApplication.instance.installId).build();
        HttpClientHolder.getInstance().httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> target.onCaptchaLoaded(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Bitmap captcha = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                response.close();
                handler.post(() -> target.onCaptchaLoaded(captcha));
            }
        });
    }
}
