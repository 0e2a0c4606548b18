/*
 * Downloads one wallpaper image on a background thread, trying hosts from a pool in turn, and
 * writes it to storage, reporting progress and the result back on the UI thread. Each attempt in
 * doInBackground builds a query URL, fetches it with OkHttp, streams a JPEG body into a
 * destination chosen by API level, permission and store type, and records the host's failure or
 * success in the shared host store. repository.cancelled is shared state: it stops the retry and
 * copy loops, suppresses progress updates, is passed to the listener on abort, and is reset in
 * onPostExecute.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import iphone.pelvaFen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.pelvaFen.FonApplication;

public final class WallpaperDownloadTask extends AsyncTask<Void, ProgressInfo, Boolean> {

    public final WallpaperRepository repository;
    public final String appVersion;
    public final Context context;
    /**
     * When true the URL asks for res=max and no screen dimensions are sent.
     */
    public final boolean fullResolution;
    /**
     * Attempts index this list modulo its size, so an empty list throws ArithmeticException on the
     * first attempt.
     */
    public final List hosts;
    public final ImageFileStore target;
    public final String fileName;
    /**
     * When false the query ends with add=no.
     */
    public final boolean addEnabled;
    /**
     * Counts attempts, not hosts; with 3 hosts and 5 retries the hosts used are 0, 1, 2, 0, 1.
     * Zero or less skips the loop and the task returns false.
     */
    public final int retryCount;
    /**
     * Lets the Android 10 and later content Uri path be used even when
     * PermissionHelper.hasPermission is false.
     */
    public final boolean fallbackModeAllowed;
    public final String wallpaperId;

    public WallpaperDownloadTask(WallpaperRepository repo, int retries, List hostPool,
                          Context ctx,
                          String wpId, String ver,
                          boolean fullRes, boolean addFlag,
                          ImageFileStore store,
                          String fileNameSet,
                          boolean allowFallback) {
        this.repository           = repo;
        this.retryCount           = retries;
        this.hosts                = hostPool;
        this.context              = ctx;
        this.wallpaperId          = wpId;
        this.appVersion           = ver;
        this.fullResolution       = fullRes;
        this.addEnabled           = addFlag;
        this.target               = store;
        this.fileName             = fileNameSet;
        this.fallbackModeAllowed  = allowFallback;
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        boolean success = false;

        String outputFile = this.fileName;
        ImageFileStore store = this.target;
        Context ctx = this.context;

        // Each iteration tries one host and returns true as soon as an attempt stores a complete
        // file; otherwise it moves to the next host.
        for (int attempt = 0; attempt < this.retryCount; attempt++) {
            if (this.isCancelled()) {
                // Returns false here, since a successful attempt has already returned inside the
                // loop.
                return success;
            }
            // repository.cancelled acts as a stop flag. It is set on cancellation mid-stream, and
            // once set no further host is tried.
            if (this.repository.cancelled) {
                break;
            }
            // Example: with hosts [a, b], attempt 3 uses b.
            String currentHost = (String) this.hosts.get(attempt % this.hosts.size());
            InputStream stream = null;
            OutputStream rawOutput = null;
            DocumentFile handle = null;
            Uri rawUri = null;

            // Build the download URL
            String baseUrl;
            try {
                // Swaps only the authority of the fixed base URL for the current host, keeping its
                // scheme and path; if building fails, the host is marked failed and the loop moves
                // on.
                baseUrl = Uri.parse(PermissionHelper.baseUrl).buildUpon().encodedAuthority(currentHost).build().toString();
            } catch (Throwable throwable) {
                HostStoreHolder.get(ctx).hostStore.markHostFailed(currentHost);
                continue;
            }
            StringBuilder sb = new StringBuilder(baseUrl);

            sb.append("?tip=down&q=");
            PreferenceStore appPrefs = new PreferenceStore(ctx);
            int quality = appPrefs.getInt("quality_wallpaper", 1);
            // The stored quality is sent one higher, so the default 1 becomes q=2.
            sb.append(quality + 1);
            sb.append("&");
            if (FonApplication.instance.userInfo != null) {
                sb.append("email=").append(FonApplication.instance.userInfo.email).append("&auch=").append(FonApplication.instance.userInfo.authToken).append("&");
            }
            sb.append("user=").append(FonApplication.instance.installId);
            sb.append("&id=").append(this.wallpaperId);
            sb.append("&ver=").append(this.appVersion);
            sb.append("&app=").append(ctx.getString(R.string.app));
            // This trailing '&' lets the optional resolution and add parameters follow directly;
            // when both are absent the URL simply ends with '&'.
            sb.append("&");

            if (this.fullResolution) {
                sb.append("res=max&");
            } else {
                // Measured screen width and height take precedence; the resolution string is sent
                // only when either dimension is zero, and nothing is sent if it is also null or
                // empty.
                String size = PermissionHelper.getResolution(FonApplication.launchCount);
                int displayW = DimenHelper.getScreenWidth(FonApplication.instance);
                int displayH = DimenHelper.getScreenHeight(FonApplication.instance);
                if (displayH != 0 && displayW != 0) {
                    ErrorLogger.appendDimensions(sb,
                            "wd=", displayW,
                            "&hd=", displayH);
                    sb.append("&");
                } else if (size != null && !size.isEmpty()) {
                    sb.append("res=");
                    sb.append(size);
                    sb.append("&");
                }
            }

            if (!this.addEnabled) {
                sb.append("add=no");
            }

            String downloadUrl = sb.toString();

            // Configure HTTP client
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.writeTimeout(90L, TimeUnit.SECONDS);
            builder.followRedirects(false);
            builder.interceptors().add(new RetryInterceptor(5));
            OkHttpClient client = builder.build();

            // Build the request
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(downloadUrl);
            requestBuilder.addHeader("Content-Type", "image/png");
            Request request = requestBuilder.build();

            Call call = client.newCall(request);

            try {
                Response response = call.execute();

                try {
                    String contentType = response.header("Content-Type");
                    // Only a 200 whose Content-Type starts with image/jpeg, in any letter case, is
                    // accepted; any other reply marks the host failed and the next attempt begins.
                    if (response.code() == 200 && contentType != null && contentType.toLowerCase().startsWith("image/jpeg")
                    ) {
                        if (response.body() != null) {
                            // Optional header; it travels through ProgressInfo and becomes the
                            // progress dialog's title.
                            String imageSize = response.header("Image-size");

                            // Open the destination file for writing
                            try {
                                // Fetched first on every path; the document path below deletes it
                                // and may replace it, and when no content Uri exists this handle
                                // decides success.
                                handle = store.getOrCreateFile(outputFile);

                                File file = new File(FileUriProvider.getDownloadDirectory() + "/" + outputFile);

                                // On Android 10 and later, with permission or fallback mode,
                                // writing goes through a content Uri: a new one if the file is
                                // absent from the download directory, the existing file's Uri
                                // otherwise. If no Uri results, rawOutput stays null and the host
                                // is marked failed.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                        && (PermissionHelper.hasPermission(ctx) || this.fallbackModeAllowed)) {
                                    if (!file.exists()) {
                                        rawUri = FileUriProvider.createUri(ctx, outputFile);
                                    } else {
                                        rawUri = FileUriProvider.getFileUri(ctx, file);
                                    }

                                    if (rawUri != null) {
                                        ContentResolver resolver = ctx.getContentResolver();

                                        rawOutput = resolver.openOutputStream(rawUri);
                                    }
                                } else {
                                    // The previously opened handle is deleted; a document tree writes through a new one
                                    DocumentFile existing = handle;
                                    if (existing != null && existing.exists()) {
                                        existing.delete();
                                    }

                                    // For a StorageVolume store a fresh JPEG document is created
                                    // in its folder and becomes the handle.
                                    if (store instanceof StorageVolume) {
                                        StorageVolume volume = (StorageVolume) store;
                                        handle = volume.getFolder().createFile("image/jpeg", outputFile);
                                    }

                                    // A DirectoryFileStore is written as a plain file after
                                    // creating its directory; other stores write through a
                                    // read-write descriptor on handle's Uri, but only when the
                                    // store returned a handle at first.
                                    if (store instanceof DirectoryFileStore) {
                                        DirectoryFileStore dirStore = (DirectoryFileStore) store;
                                        File dir = dirStore.getDirectory();
                                        dir.mkdirs();
                                        rawOutput = new FileOutputStream(new File(dir, outputFile));
                                    } else if (existing != null) {
                                        ContentResolver resolver = ctx.getContentResolver();
                                        Uri fileUri = handle.getUri();
                                        ParcelFileDescriptor pfd = resolver.openFileDescriptor(fileUri, "rw");
                                        rawOutput = new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
                                    }
                                }

                                // No destination could be opened; this counts as a host failure
                                // even though the response itself was good.
                                if (rawOutput == null) {
                                    HostStoreHolder.get(ctx).hostStore.markHostFailed(currentHost);
                                } else {
                                    stream = response.body().byteStream();

                                    // Copies in 10 KiB chunks and publishes the same ProgressInfo
                                    // after each one; the first publish, before any bytes, carries
                                    // only the total and the image size.
                                    byte[] buffer = new byte[10 * 1024];
                                    int bytesRead;
                                    // OkHttp reports -1 when the length is unknown; the completion
                                    // check below then accepts any non-zero byte count.
                                    long totalSize = response.body().contentLength();
                                    long totalRead = 0;

                                    ProgressInfo progress = new ProgressInfo();
                                    progress.total = totalSize;
                                    progress.imageSize = imageSize;
                                    this.publishProgress(progress);

                                    // Checking cancelled before each read means a stop requested
                                    // elsewhere ends the copy without reading another chunk.
                                    while (!this.repository.cancelled &&
                                            (bytesRead = stream.read(buffer)) != -1) {
                                        rawOutput.write(buffer, 0, bytesRead);
                                        totalRead += bytesRead;

                                        progress.downloaded = totalRead;
                                        this.publishProgress(progress);
                                        if (this.isCancelled()) {
                                            // Setting cancelled makes the completion check fail, so
                                            // the partial file is deleted, and the next iteration
                                            // ends the loop.
                                            this.repository.cancelled = true;
                                            break;
                                        }
                                    }

                                    rawOutput.flush();
                                    rawOutput.close();
                                    // Nulled after closing so the finally block does not close it
                                    // a second time.
                                    rawOutput = null;

                                    // Complete means not cancelled, at least one byte read, and
                                    // either an unknown length or an exact match. Example:
                                    // 1,990,000 of 2,000,000 bytes fails, and the partial file is
                                    // deleted.
                                    if (!this.repository.cancelled && (
                                            totalRead > 0L) && (
                                            totalSize <= 0L || totalRead == totalSize)
                                    ) {
                                        // Success also needs a destination: a content Uri on
                                        // Android 10 and later, or a handle whose file still
                                        // exists. Otherwise the host is marked failed and nothing
                                        // is deleted.
                                        if (!(
                                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && rawUri != null || handle != null && handle.exists())
                                        ) {
                                            HostStoreHolder.get(ctx).hostStore.markHostFailed(currentHost);
                                        } else {
                                            HostStoreHolder.get(ctx).hostStore.recordHostSuccess(1L, currentHost);
                                            // Registration and the media scan happen only when
                                            // there is a handle; errors are printed and do not
                                            // undo success.
                                            if (handle != null) {
                                                try {
                                                    Settings.registerFile(ctx, handle);
                                                    if (handle.isFile() && store instanceof DirectoryFileStore) {
                                                        DirectoryFileStore dirStore = (DirectoryFileStore) store;
                                                        File downloadedFile = new File(dirStore.getDirectory(), outputFile);
                                                        // Only DirectoryFileStore files are scanned, since
                                                        // only they have a known path on disk.
                                                        MediaScannerClient scanner = new MediaScannerClient(ctx, downloadedFile.getAbsolutePath(), "image/jpeg");
                                                        scanner.connection.connect();
                                                    }
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            success = true;
                                        }
                                    } else {
                                        // An incomplete or cancelled download deletes what was
                                        // written, preferring the content Uri, then marks the host
                                        // failed.
                                        try {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && rawUri != null) {
                                                FileUriProvider.deleteUri(ctx, rawUri);
                                            } else if (handle != null && handle.exists()) {
                                                handle.delete();
                                            }
                                        } catch (Throwable e) {
                                            // Cleanup failures are ignored
                                        }

                                        HostStoreHolder.get(ctx).hostStore.markHostFailed(currentHost);
                                    }
                                }
                            } catch (Throwable throwable) {
                                // Any exception while opening or copying gets the same cleanup and
                                // host failure as an incomplete download, and the loop moves on.
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && rawUri != null) {
                                        FileUriProvider.deleteUri(ctx, rawUri);
                                    } else if (handle != null && handle.exists()) {
                                        handle.delete();
                                    }
                                } catch (Throwable throwable2) {
                                    // Cleanup failures are ignored
                                }

                                HostStoreHolder.get(ctx).hostStore.markHostFailed(currentHost);
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (Throwable throwable) {
                                        // Close failures are ignored
                                    }
                                }

                                // Still non-null only if an exception struck after the output was
                                // opened and before the close above.
                                if (rawOutput != null) {
                                    try {
                                        rawOutput.close();
                                    } catch (Throwable throwable) {
                                        // Close failures are ignored
                                    }
                                }
                            }
                        } else {
                            HostStoreHolder.get(ctx).hostStore.markHostFailed(currentHost);
                        }
                    } else {
                        HostStoreHolder.get(ctx).hostStore.markHostFailed(currentHost);
                    }
                } catch (Throwable throwable) {
                    // Acts like try-with-resources: the response is closed on any throwable, a
                    // close failure is added as suppressed, and the original is rethrown to the
                    // outer catch.
                    try {
                        response.close();
                    } catch (Throwable throwable2) {
                        throwable.addSuppressed(throwable2);
                    }

                    throw throwable;
                }

                response.close();
                // Returning here ends the task with true; otherwise the loop goes on to the next
                // attempt.
                if (success) {
                    return success;
                }
            } catch (Throwable throwable) {
                // Covers errors from execute and anything rethrown above; success is reset in case
                // it was set before the throw.
                success = false;
                HostStoreHolder.get(ctx).hostStore.markHostFailed(currentHost);
            }
        }

        // Reached only when every attempt failed or cancelled stopped the loop.
        success = false;

        return success;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // Runs on the UI thread. The listener receives the cancelled flag along with the failure.
        if (this.repository.listener != null) {
            if (result) {
                this.repository.listener.onComplete();
            } else {
                // False with cancelled false means every attempt failed; true means cancellation
                // stopped the download.
                this.repository.listener.onAbort(this.repository.cancelled);
            }
        }

        // Reset after the listener has seen it, so the flag does not carry into the next download.
        this.repository.cancelled = false;
    }

    @Override
    public final void onProgressUpdate(ProgressInfo... values) {
        super.onProgressUpdate(values);

        EventDispatcher bus = this.repository.messenger;

        // Updates are ignored once cancelled is set.
        if (bus != null && !this.repository.cancelled) {
            ProgressInfo info = values[0];
            long total = info.total;
            long downloaded = info.downloaded;

            // The messenger's target is cast to PreviewFragment, so any other target throws
            // ClassCastException.
            ProgressDialogFragment dialog = ((PreviewFragment) bus.target).progressDialog;

            if (dialog != null && dialog.getView() != null) {
                // Switches the dialog from its waiting state to percent and size display.
                dialog.indeterminateProgress.setVisibility(View.GONE);
                dialog.percentText.setVisibility(View.VISIBLE);
                dialog.waitingView.setVisibility(View.GONE);
                dialog.sizeText.setVisibility(View.VISIBLE);
                // An unknown length (-1) shows a full bar at 100% instead of dividing by it.
                if (total <= 0L) {
                    dialog.percentText.setText("100%");
                    dialog.progressBar.setProgress(100);
                } else {
                    // Example: 512,000 of 2,048,000 bytes gives 25%.
                    int percent = (int) (downloaded * 100L / total);
                    dialog.progressBar.setProgress(percent);
                    int totalK = (int) total / 1024;
                    // Totals up to 1024 KiB use formatBytes, larger ones formatMegabytes;
                    // 2,048,000 bytes is 2000 KiB, so megabytes.
                    if (totalK <= 1024) {
                        dialog.sizeText.setText(dialog.formatBytes(downloaded) + " / " + dialog.formatBytes(total));
                    } else {
                        dialog.sizeText.setText(dialog.formatMegabytes(downloaded) + " / " + dialog.formatMegabytes(total));
                    }
                    dialog.percentText.setText(percent + "%");
                }

                dialog.percentText.invalidate();
            }

            // Runs even when the progress views are not attached yet.
            if (!TextUtils.isEmpty(info.imageSize)) {
                String imageSize = info.imageSize;
                ProgressDialogFragment dialog2 = ((PreviewFragment) bus.target).progressDialog;

                if (dialog2 != null) {
                    // Stored before the null check, so the title is kept even when titleText does
                    // not exist yet.
                    dialog2.titleMessage = imageSize;
                    if (dialog2.titleText == null) {
                        return;
                    }

                    if (!TextUtils.isEmpty(imageSize)) {
                        dialog2.titleText.setText(dialog2.titleMessage);
                    } else {
                        dialog2.titleText.setText(dialog2.defaultTitle);
                    }
                }
            }
        }
    }
}
