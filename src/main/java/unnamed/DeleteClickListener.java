package unnamed;

import android.view.View;

import java.io.File;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * The delete button of a tile in the downloads grid: the image's file goes, its row is updated
 * (ImageSyncTask mode 0), and then the grid shows the downloads without it.
 */
public final class DeleteClickListener implements View.OnClickListener, ImageRemoveListener {
    public final int position;
    public final ImageGridAdapter adapter;
    public final ImgObj item;

    public DeleteClickListener(int position, ImageGridAdapter adapter, ImgObj item) {
        this.position = position;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        new File(adapter.downloadDir, item.getSid() + ".jpg").delete();
        new ImageSyncTask(this, adapter.context, item).execute();
    }

    @Override
    public void onRemoved() {
        DownloadedCache.downloadedImages.remove(item.getSid());
        if (adapter.loader.getView() != null) {
            adapter.loader.loadContent(1);
        }
    }
}
