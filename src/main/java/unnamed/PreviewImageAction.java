package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import iphone.pelvaFen.R;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.PreviewImageActivity;
import ru.pelvaFen.ui.activities.SetWallActivity;

// Обработчик нажатий на кнопки экрана просмотра изображения
public final class PreviewImageAction implements View.OnClickListener {

    /**
     * Selects the branch in onClick. 0 to 8 are named cases, and any other value removes the image
     * from favorites.
     */
    public final int actionId; // Действие
    public final PreviewImageActivity activity;

    public PreviewImageAction(PreviewImageActivity activiry, int action) {
        this.actionId = action;
        this.activity = activiry;
    }

    @Override
    public final void onClick(View v) {
        // Each case reads the activity's current state at click time, not at construction.
        switch (actionId) {
            case 0:
                activity.onColorClicked(v);
                break;
            case 1:
                activity.addToFavorites();
                break;
            // Setting the wallpaper needs storage permission. Without it only a warning toast is
            // shown.
            case 2: {
                // Установка изображения на обои
                if (StoragePermission.check(activity)) {
                    PreviewPageFragment fragment = activity.getCurrentFragment();
                    if (fragment != null) {
                        String imageUrl = activity.imageUrl;
                        BaseActivity host = fragment.getActivity();
                        Context context = fragment.getContext();
                        if (host != null && fragment.imgObj != null && context != null) {
                            // The local file is named after the image sid, e.g. sid "abc" gives
                            // "abc.jpg" in the images directory.
                            StorageFile file = StorageDir.from(FonApplication.imagesDir)
                                    .child(fragment.imgObj.getSid() + ".jpg");
                            if (file != null) {
                                boolean appStorage = PermissionHelper.useAppStorage(context);
                                // The uri is built before the existence check and is used only
                                // when the file already exists.
                                Uri uri = FileUris.toUri(host, file, true, appStorage);
                                if (file.exists()) {
                                    // Depending on the device, the wallpaper is applied in place
                                    // or SetWallActivity is opened with the fragment's crop mode.
                                    if (DeviceUtils.canSetWallpaperDirectly(context)) {
                                        fragment.applyWallpaper(uri);
                                    } else {
                                        int cropMode = fragment.cropMode;
                                        Intent intent = new Intent(host, SetWallActivity.class);
                                        intent.setData(uri);
                                        intent.putExtra("crop", cropMode);
                                        intent.putExtra("downActivity", false);
                                        host.startActivity(intent);
                                    }
                                    // Only a PreviewImageActivity host has the floating menu, so
                                    // other hosts skip this step.
                                    if (host instanceof PreviewImageActivity) {
                                        FloatingActionsMenu menu = ((PreviewImageActivity) host).fabMenu;
                                        if (menu.k) {
                                            menu.a(true);
                                        }
                                    }
                                } else {
                                    // Файла ещё нет: сначала загружаем изображение
                                    StorageFile target = appStorage
                                            ? StorageDir.from(FonApplication.imagesDir)
                                                    .child(fragment.imgObj.getSid() + ".jpg")
                                            : StorageDir.from(CacheDirs.getTempDir(context)).child(".tmp.jpg");
                                    // With app storage the download goes straight to the sid-named
                                    // file. Otherwise it goes to a single ".tmp.jpg" in the temp
                                    // directory, which every download reuses.
                                    fragment.loadImage(imageUrl,
                                            new ImageLoadCallback(fragment, target, appStorage, context), appStorage);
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
                activity.panelOpened = true;
                // The flag is set before the panel state changes.
                activity.slidingPanel.setPanelState(PanelState.EXPANDED);
                break;
            case 4:
                activity.onSimilarClicked();
                break;
            // Only id, vote and top are copied into a new ImgObj. The dialog mode is 1 when the
            // image already has a positive vote, otherwise 0.
            case 5: {
                // Оценка изображения
                ImageDetails imageInfo = activity.imageInfo;
                if (imageInfo != null) {
                    ImageData image = imageInfo.getImage();
                    ImgObj obj = new ImgObj();
                    obj.setId(image.getId());
                    obj.setVote(image.getVote());
                    obj.setTop(image.getTop());
                    (image.getVote() > 0 ? VoteDialog.newInstance(obj, 1) : VoteDialog.newInstance(obj, 0))
                            .show(activity.getSupportFragmentManager(), "dialog");
                }
                break;
            }
            // Without loaded image details this is reported as a missing connection.
            case 6: {
                // Показ QR-кода
                ImageDetails imageInfo = activity.imageInfo;
                if (imageInfo != null && imageInfo.getImage() != null) {
                    ImageData image = activity.imageInfo.getImage();
                    // The QR dialog gets only the image id, passed as the "img_obj" argument.
                    ImgObj obj = new ImgObj();
                    obj.setId(image.getId());
                    QrCodeDialog dialog = new QrCodeDialog();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("img_obj", obj);
                    dialog.setArguments(bundle);
                    dialog.show(activity.getSupportFragmentManager(), "dialog");
                } else {
                    Toast.makeText(activity, activity.getString(R.string.no_connection),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 7:
                if (StoragePermission.check(activity)) {
                    // Case 7 downloads the current image with flag false. Case 8 downloads the
                    // original with flag true.
                    activity.download(activity.currentImage, false);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.warning_no_permission),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 8:
                if (StoragePermission.check(activity)) {
                    activity.download(activity.originalImage, true);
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
