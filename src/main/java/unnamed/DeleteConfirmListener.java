package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * Dialog answers by mode: 0 deletes a downloaded image (target the list adapter, data the image),
 * 1 picks a download server (target the fragment, data a Context; item 0 is automatic),
 * 2 asks to stop battery optimization for the app (target an Activity, data the package name).
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int mode;
    public final Object data;

    public DeleteConfirmListener(Object target, int mode, Object data) {
        this.target = target;
        this.mode = mode;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                ImageListAdapter adapter = (ImageListAdapter) target;
                ImgObj img = (ImgObj) data;
                new File(FileUriProvider.getDownloadDirectory(), img.getSid() + ".jpg").delete();
                if (img.canDelete()) {
                    img.deleteFromDb();
                } else {
                    img.setIs_downloaded(false);
                    img.updateDb("is_downloaded = ?", 0);
                }
                adapter.items.remove(img);
                adapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                HostStore hostStore = HostStoreHolder.get((Context) data).hostStore;
                hostStore.select(which == 0 ? null : hostStore.servers.get(which - 1));
                break;
            }
            default: {
                Context context = (Context) target;
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + data));
                context.startActivity(intent);
                break;
            }
        }
        dialog.dismiss();
    }
}
