/*
 * Handles check changes for two groups of three check boxes on the auto-wallpaper settings screen,
 * so that each group acts like a set of radio buttons. With mode 0 it picks the wallpaper source
 * and stores it under "SourceAutoWall" (favorite 0, downloaded 1, custom 2). It also stores the
 * activity's selected directory when that is non-empty. Any other mode picks the service type,
 * stores it under "type_of_service", copies it into the activity's serviceType, and refreshes the
 * interval text from stored preferences. Both paths end by asking the activity for a delayed
 * update, passing 100.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CompoundButton;

import iphone.pelvaFen.R;

import ru.pelvaFen.ui.activities.SettingsAutoWallpaperActivity;
import ru.pelvaFen.ui.dirmanager.FileManagerActivity;

public final class AutoWallpaperCheckListener
        implements CompoundButton.OnCheckedChangeListener {

    // 0 selects the wallpaper source, any other value selects the service type
    public final int mode;
    /**
     * Owning screen; its check boxes, listeners, selected directory and preferences are read and
     * written on every change.
     */
    public final SettingsAutoWallpaperActivity activity;

    public AutoWallpaperCheckListener(final SettingsAutoWallpaperActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {

            case 0: {

                int src;
                // The listener put back afterwards is the activity's sourceListener, not
                // necessarily this object, so the activity decides which instance stays attached.
                final AutoWallpaperCheckListener listener =
                        activity.sourceListener;
                // Listeners are detached before the setChecked calls below, so the programmatic
                // checks do not re-enter onCheckedChanged and recurse through the group.
                activity.favoriteCheck.setOnCheckedChangeListener(null);
                activity.downloadedCheck.setOnCheckedChangeListener(null);
                activity.customCheck.setOnCheckedChangeListener(null);
                if (compoundButton.getId() == R.id.ch_auto_wallpaper_favorite) {
                    src = 0;
                    activity.favoriteCheck.setChecked(true);
                    activity.downloadedCheck.setChecked(false);
                    activity.customCheck.setChecked(false);
                } else {
                    if (compoundButton.getId() == R.id.ch_auto_wallpaper_downloaded) {
                        src = 1;
                        activity.favoriteCheck.setChecked(false);
                        activity.downloadedCheck.setChecked(true);
                        activity.customCheck.setChecked(false);
                    } else {
                        if (compoundButton.getId() == R.id.ch_auto_wallpaper_custom) {
                            // Choosing custom also opens the file manager with request code 1,
                            // then marks only the custom box checked.
                            activity.startActivityForResult(new Intent(activity, FileManagerActivity.class), 1);
                            src = 2;
                            activity.favoriteCheck.setChecked(false);
                            activity.downloadedCheck.setChecked(false);
                            activity.customCheck.setChecked(true);
                        } else {
                            // An unrecognized id falls back to source 0 but leaves all three boxes
                            // as they were.
                            src = 0;
                        }
                    }
                }
                activity.favoriteCheck.setOnCheckedChangeListener(listener);
                activity.downloadedCheck.setOnCheckedChangeListener(listener);
                activity.customCheck.setOnCheckedChangeListener(listener);
                new PreferenceStore(activity).putInt("SourceAutoWall", src);


                // The directory is written only when non-empty, so a null or empty selectedDir
                // keeps the previously stored value.
                if (!TextUtils.isEmpty(activity.selectedDir)) {
                    new PreferenceStore(activity).putString("SourceDirAutoWall",
                            activity.selectedDir);
                }

                activity.scheduleDelayedUpdate(100);

            }
            break;
            default: {

                final AutoWallpaperCheckListener listener = activity.serviceListener;
                activity.workManagerCheck.setOnCheckedChangeListener(null);
                activity.alarmCheck.setOnCheckedChangeListener(null);
                activity.fonManagerCheck.setOnCheckedChangeListener(null);

                // Ids are compared with the activity's own views, and the stored codes do not
                // follow box order: fon manager 0, alarm 1, work manager 2.
                if (compoundButton.getId() == activity.fonManagerCheck.getId()) {

                    int type_of_service = 0;

                    new PreferenceStore(activity).putInt("type_of_service", type_of_service);

                    activity.fonManagerCheck.setChecked(true);
                    activity.workManagerCheck.setChecked(false);
                    activity.alarmCheck.setChecked(false);

                    activity.serviceType = type_of_service;
                } else {
                    if (compoundButton.getId() == activity.workManagerCheck.getId()) {

                        int type_of_service = 2;

                        new PreferenceStore(activity).putInt("type_of_service", type_of_service);

                        activity.workManagerCheck.setChecked(true);
                        activity.fonManagerCheck.setChecked(false);
                        activity.alarmCheck.setChecked(false);

                        activity.serviceType = type_of_service;

                    } else {
                        // If no id matches, nothing is stored and serviceType is unchanged, but
                        // listeners are still restored and the interval text is still refreshed.
                        if (compoundButton.getId() == activity.alarmCheck.getId()) {

                            int type_of_service = 1;

                            new PreferenceStore(activity).putInt("type_of_service", type_of_service);

                            activity.fonManagerCheck.setChecked(false);
                            activity.workManagerCheck.setChecked(false);
                            activity.alarmCheck.setChecked(true);

                            activity.serviceType = type_of_service;

                        }
                    }
                }
                activity.workManagerCheck.setOnCheckedChangeListener(listener);
                activity.alarmCheck.setOnCheckedChangeListener(listener);
                activity.fonManagerCheck.setOnCheckedChangeListener(listener);

                // A fresh store replaces activity.prefs before reading countAutoWall (default 15)
                // and valueAutoWall (default 0) for the interval text.
                activity.prefs = new PreferenceStore(activity);

                activity.setIntervalText(new AutoWallParams(activity.prefs.getInt("countAutoWall",
                        15), activity.prefs.getInt("valueAutoWall",
                        0)));
                activity.scheduleDelayedUpdate(100);
            }
            break;
        }
    }


}
