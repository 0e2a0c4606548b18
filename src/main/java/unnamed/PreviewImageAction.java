/*
 * Dispatches clicks on the image-preview screen's buttons to the PreviewImageActivity, one
 * instance per button, with an action id fixed at construction. Most ids call straight into the
 * activity. Id 2 sets the current fragment's image as wallpaper, opening an already downloaded
 * file or downloading it first. Ids 5 and 6 open the rating and QR dialogs from the loaded image
 * info, and ids 7 and 8 download after a storage-permission check.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import iphone.pelvaFen.R;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.PreviewImageActivity;
import ru.pelvaFen.ui.activities.SetWallActivity;

// Обработчик нажатий на кнопки экрана просмотра изображения
public final class PreviewImageAction implements View.OnClickListener {

    /**
     * Ids 0 to 8 have their own branches; any other value removes the image from favorites.
     */
    public final int actionId; // Действие
    public final PreviewImageActivity activity;

    public PreviewImageAction(PreviewImageActivity activity, int action) {
        this.actionId = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                activity.onColorClicked(v);
                break;
            case 1:
                activity.addToFavorites();
                break;
            case 2: {
                // Установка изображения на обои
                if (StoragePermission.check(activity)) {
                    PreviewFragment fragment = activity.getCurrentFragment();
                    if (fragment != null) {
                        String downloadHost = activity.downloadHost;
                        FragmentActivity host = fragment.getActivity();
                        Context context = fragment.getContext();
                        // A missing fragment, host activity, image or context ends the click
                        // silently, with no toast.
                        if (host != null && fragment.imgObj != null && context != null) {
                            // The downloaded image is looked up as the image sid plus .jpg in the
                            // download directory, e.g. sid 123 gives 123.jpg.
                            DocumentFile file = FileManager.getDirectory(FonApplication.downloadPath)
                                    .getFile(fragment.imgObj.getSid() + ".jpg");
                            if (file != null) {
                                boolean appStorage = PermissionHelper.useAppStorage(context);
                                Uri uri = file.getUri();
                                if (file.exists()) {
                                    // When the wallpaper can be set directly, the fragment opens
                                    // the file URI itself; otherwise SetWallActivity gets the URI,
                                    // the fragment's crop mode and downActivity false.
                                    if (DeviceUtils.canSetWallpaperDirectly(context)) {
                                        fragment.openImageUri(uri);
                                    } else {
                                        int cropMode = fragment.crop;
                                        Intent intent = new Intent(host, SetWallActivity.class);
                                        intent.setData(uri);
                                        intent.putExtra("crop", cropMode);
                                        intent.putExtra("downActivity", false);
                                        host.startActivity(intent);
                                    }
                                    // The floating menu is collapsed only after an existing file
                                    // was handed on, and only when the host is the preview
                                    // activity.
                                    if (host instanceof PreviewImageActivity) {
                                        FloatingActionsMenu menu = ((PreviewImageActivity) host).actionsMenu;
                                        if (menu.isExpanded()) {
                                            menu.collapseImmediately();
                                        }
                                    }
                                } else {
                                    // Файла ещё нет: сначала загружаем изображение
                                    DocumentFile target = appStorage
                                            ? FileManager.getDirectory(FonApplication.downloadPath)
                                                    .getFile(fragment.imgObj.getSid() + ".jpg")
                                            : FileManager.getDirectory(DeviceUtils.getCacheDirPath(context)).getFile(".tmp.jpg");
                                    // The download target depends on the storage mode: with app
                                    // storage it is the final sid.jpg file, otherwise a .tmp.jpg
                                    // file in the cache directory. The SessionIntentHolder carries
                                    // that target, the mode and the context on to the download.
                                    fragment.downloadImage(downloadHost,
                                            new SessionIntentHolder(fragment, target, appStorage, context), appStorage);
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.warning_no_permission),
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 3:
                // Раскрываем нижнюю панель
                activity.panelExpanded = true;
                activity.slidingLayout.setPanelState(PanelState.EXPANDED);
                break;
            case 4:
                activity.onSimilarClicked();
                break;
            case 5: {
                // Оценка изображения
                ImageSource imageInfo = activity.imageInfoHolder;
                // Unlike the QR branch, missing image info shows no toast here.
                if (imageInfo != null && imageInfo.getInfo() != null) {
                    ImageInfo image = imageInfo.getInfo();
                    // A fresh ImgObj carries only sid, vote and top; a positive vote opens the
                    // rating dialog in mode 1, and a zero or negative vote opens it in mode 0.
                    ImgObj obj = new ImgObj();
                    obj.setSid(image.getSid());
                    obj.setVote(image.getVote());
                    obj.setTop(image.getTop());
                    (image.getVote() > 0 ? RatingDialogFragment.newInstance(obj, 1) : RatingDialogFragment.newInstance(obj, 0))
                            .show(activity.getSupportFragmentManager(), "dialog");
                }
                break;
            }
            case 6: {
                // Показ QR-кода
                ImageSource imageInfo = activity.imageInfoHolder;
                if (imageInfo != null && imageInfo.getInfo() != null) {
                    ImageInfo image = activity.imageInfoHolder.getInfo();
                    // The QR dialog gets only the image's sid, passed as the "img_obj" argument.
                    ImgObj obj = new ImgObj();
                    obj.setSid(image.getSid());
                    QrCodeDialog dialog = new QrCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("img_obj", obj);
                    dialog.setArguments(bundle);
                    dialog.show(activity.getSupportFragmentManager(), "dialog");
                } else {
                    // Missing image info is reported as no connection.
                    Toast.makeText(activity, activity.getString(R.string.no_connection),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 7:
                if (StoragePermission.check(activity)) {
                    // Both download branches share the permission check: the plain button passes
                    // false, and the original button passes true with its own button view.
                    activity.downloadImage(activity.downloadButton, false);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.warning_no_permission),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 8:
                if (StoragePermission.check(activity)) {
                    activity.downloadImage(activity.originalDownloadButton, true);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.warning_no_permission),
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                activity.removeFromFavorites();
                break;
        }
    }
}
