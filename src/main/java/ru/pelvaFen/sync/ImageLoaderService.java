/*
 * Downloads queued images one at a time on the work queue and saves each one to the download
 * folder as "<sid>.jpg". After a successful write, its ImgObj row is flagged as downloaded. A
 * failed or empty answer ends the job quietly, so the row is left unchanged.
 */
package ru.pelvaFen.sync;

import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import ru.pelvaFen.FonApplication;
import unnamed.AppConfig;
import unnamed.DeviceUtils;
import unnamed.RetrofitFactory;
import unnamed.WorkQueueService;

/**
 * Downloads images in the background, one after another. Type 0: a new favourite is saved to the
 * download folder as "<sid>.jpg" (when favourites are also kept on the device) and its row marked
 * downloaded.
 */
public final class ImageLoaderService extends WorkQueueService {
    public static final ImageLoaderService instance = new ImageLoaderService();

    public static void enqueue(int type, String sid, Object extra) {
        instance.enqueueWork(new Intent().putExtra("type", type).putExtra("sid", sid));
    }

    @Override
    public void handleWork(Intent intent) {
        String sid = intent.getStringExtra("sid");
        File file = new File(DeviceUtils.getDownloadDir(FonApplication.instance), sid + ".jpg");
        // The image is fetched from the server's "down" endpoint by its sid.
        Request request = new Request.Builder().url(AppConfig.baseUrl + "?tip=down&id=" + sid).build();
        try (Response response = RetrofitFactory.httpClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // No file is written and no row is updated, so the image keeps its earlier
                // downloaded state.
                return;
            }
            // Creates the download folder on first use, so the FileOutputStream can open the file.
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            ru.pelvaFen.db.entities.ImgObj row = new ru.pelvaFen.db.entities.ImgObj();
            row.setSid(sid);
            // This runs "UPDATE ImgObj SET is_downloaded = ? WHERE sid = ?" with the arguments [1,
            // sid]. Only the row is touched; the blank object itself is never saved.
            row.updateDb("is_downloaded = ?", 1);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
