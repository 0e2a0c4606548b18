/*
 * Runs the best-of check for the two periods, "best" (day) and "bestWeek". A period is skipped
 * unless it is enabled and its check date is not today. Otherwise the server is asked for that
 * period's best image, and a notification is shown when the image's sid differs from the last id
 * stored for that period. The check date is saved after every answer that is read. Any failed
 * period makes WorkManager retry the whole worker.
 */
package ru.pelvaFen.wallpapers.push;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import retrofit2.Response;
import unnamed.ApiDefinitions;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.ImageResponse;
import unnamed.PreferenceStore;
import unnamed.PushNotifications;
import unnamed.RetrofitFactory;
import unnamed.Settings;

/**
 * Best-of notifications: once a day for each subscribed period (day, week), asks the server for its
 * best image and tells the user when it is not the one last opened from a notification.
 */
public final class PushWorker extends Worker {

    public PushWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Retrofit rejects a base URL that lacks a trailing "/".
        String baseUrl = AppConfig.baseUrl.endsWith("/") ? AppConfig.baseUrl : AppConfig.baseUrl + "/";
        ApiDefinitions.BestImageApi service = RetrofitFactory.create(ApiDefinitions.BestImageApi.class, baseUrl, RetrofitFactory.httpClient);
        boolean failed = false;
        for (String type : new String[]{"best", "bestWeek"}) {
            if (!AppHelper.isWallpaperEnabled(context, type) || !AppHelper.isNotUpdatedToday(context, type)) {
                continue;
            }
            try {
                Response<ImageResponse> response = ("best".equals(type)
                        ? service.getBestDay(Settings.getAppId()) : service.getBestWeek(Settings.getAppId())).execute();
                ImageResponse body = response.body();
                // A bad answer marks the run as failed but still lets the other period be checked.
                if (!response.isSuccessful() || body == null || body.getImage() == null) {
                    failed = true;
                    continue;
                }
                String id = body.getImage().getSid();
                // An empty id, or one equal to the stored last id, shows no notification.
                if (!TextUtils.isEmpty(id) && !id.equals(new PreferenceStore(context).getString(AppHelper.getLastIdKey(type), ""))) {
                    PushNotifications.show(context, type);
                }
                // The date is saved even when no notification was shown, so the period is not
                // asked about again that day.
                AppHelper.saveCurrentDate(context, type);
            } catch (IOException e) {
                failed = true;
            }
        }
        // On a retry, the check above decides again for each period whether to query.
        return failed ? Result.retry() : Result.success();
    }
}
