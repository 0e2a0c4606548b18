/*
 * Downloads a URL into a file on a shared background thread and reports the outcome to a callback
 * on the main thread. A non-success status or a missing body is turned into an IOException, so it
 * reaches the same onFileFailed path as network and disk errors.
 */
package ru.pelvaFen.net.responses;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into a file on a background thread; the callback is told on the main thread.
 */
public final class FileLoader {

    public interface Callback {
        void onFileLoaded(File file);

        void onFileFailed(Throwable error);
    }

    /**
     * A single thread, so downloads run one at a time in the order they were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final OkHttpClient client = new OkHttpClient();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void load(final File file, final String url, final Callback callback) {
        executor.execute(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                // FileOutputStream truncates an existing file, so an earlier copy is overwritten
                // rather than appended to.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                // Posted only after both streams are closed, so the file is complete when
                // onFileLoaded runs.
                mainHandler.post(() -> callback.onFileLoaded(file));
            } catch (Throwable t) {
                mainHandler.post(() -> callback.onFileFailed(t));
            }
        });
    }
}
