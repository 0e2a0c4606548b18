/*
 * Runs one of two background jobs, chosen by the constructor through mode. Mode 0 takes an image
 * record off the downloaded list, deleting the record when it can be deleted. It then notifies the
 * download registry and the caller's listener. Mode 1 parses two image-list strings, merges them,
 * registers and saves each downloaded image, and shows a progress dialog on SettingsActivity for
 * the duration. It then dismisses the dialog and starts SettingsTask.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import iphone.pelvaFen.R;

import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.SettingsActivity;

public final class ImageSyncTask extends AsyncTask<Void, Void, Void> {

    /**
     * Is 0 for the ImgObj constructor and 1 for the SettingsActivity constructor; target, source
     * and context are cast according to it.
     */
    public final int mode;
    /**
     * Holds an ImgObj in mode 0 and the images string in mode 1.
     */
    public final Object target;
    /**
     * Holds the ImageRemoveListener in mode 0 and the second image-list string in mode 1.
     */
    public final Object source;
    public final Context context;

    public ImageSyncTask(ImageRemoveListener listener, Context context, ImgObj imgObj) {
        super();
        this.mode = 0;
        this.target = imgObj;
        this.source = listener;
        this.context = context;
    }

    public ImageSyncTask(SettingsActivity context, String imagesJson, String downloadImagePath) {
        super();
        this.mode = 1;
        this.context = context;
        this.target = imagesJson;
        this.source = downloadImagePath;
    }

    @Override
    public final Void doInBackground(Void[] parts) {
        switch (mode) {
            case 0: {
                ImgObj imgObj = (ImgObj) target;
                // The record is marked not downloaded (is_downloaded 0, down_sync_status 2) before
                // the delete check, so it leaves the downloaded state either way.
                imgObj.updateDb("is_downloaded = ?, down_sync_status = ?", 0, 2);
                try {
                    if (!imgObj.canDelete()) {
                        // The column order differs from the first update, but the values match it:
                        // down_sync_status 1, is_downloaded 0.
                        imgObj.updateDb("down_sync_status = ?, is_downloaded = ?", 1, 0);
                    } else {
                        imgObj.deleteFromDb();
                    }
                } catch (Throwable e) {
                    // A failure here leaves the record in the state written by the first update.
                    e.printStackTrace();
                }
                break;
            }
            default: {
                ImageList imagesModel = ImageListParser.parse((String) target);
                ImageList downloadModel = ImageListParser.parse((String) source);
                ImgObj[] from = imagesModel.getItems();
                try {
                    // A merge failure is only logged, and the download list's items are still
                    // registered and saved below.
                    ImageListMerger.merge(from, downloadModel);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                ImgObj[] downImages = downloadModel.getItems();
                // A null or empty download list skips registration.
                if (downImages != null && downImages.length > 0) {
                    for (ImgObj img : downImages) {
                        // Each image has its own try, so one failed save does not stop the rest.
                        try {
                            DownloadRegistry.register(img);
                            img.save();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 1: {
                super.onPreExecute();
                final SettingsActivity activity = (SettingsActivity) context;
                // onPreExecute runs on the UI thread, so showing the waiting dialog on the
                // activity here is allowed.
                activity.progressHelper.show(activity, activity.getString(R.string.waiting));
                break;
            }
            default: {
                super.onPreExecute();
            }
        }
    }

    @Override
    public final void onPostExecute(Void param) {

        switch (mode) {
            case 0: {
                super.onPostExecute(param);
                ImageRemoveListener listener = (ImageRemoveListener) source;
                // The registry is notified before the listener, so the listener runs after that
                // notification.
                DownloadRegistry.notifyChanged(context);
                listener.onRemoved();
                break;
            }
            case 1: {
                super.onPostExecute(param);
                final SettingsActivity activity = (SettingsActivity) context;
                Dialog progressDialog = activity.progressHelper.dialog;
                // The dialog may not exist, so it is dismissed only when present, then the
                // follow-up SettingsTask starts with argument 1.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                new SettingsTask(activity, 1).execute();
                break;
            }
        }
    }
}
