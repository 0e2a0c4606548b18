package unnamed;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.net.responses.ImagesResponse;
import ru.pelvaFen.ui.activities.PreviewImageActivity;

/**
 * Answer to a page request of the preview pager: stores the page's images by position. A full
 * page lets the pager reach the next page; a short one is the end of the list, which fixes the
 * count.
 */
public final class PageLoadCallback implements Callback<ImagesResponse> {

    public final int page;
    public final int offset;
    public final PreviewImageActivity activity;

    public PageLoadCallback(int page, int offset, PreviewImageActivity activity) {
        this.page = page;
        this.offset = offset;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ImagesResponse> call, Response<ImagesResponse> response) {
        ImagesResponse body = response.body();
        List<ImgObj> images = body != null ? body.getImages() : null;
        HashMap<Integer, ImgObj> map = new HashMap<>();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                map.put(offset + i, images.get(i));
            }
        }
        if (!map.isEmpty()) {
            PreviewImageActivity.loadedPages.put(page, map);
        }
        int total = body != null ? body.getCount() : 0;
        if (map.size() < PreviewImageActivity.PAGE_SIZE || total > 0 && offset + map.size() >= total) {
            activity.applyTotal(total);
        } else {
            activity.itemCount = Math.max(activity.itemCount, offset + 2 * PreviewImageActivity.PAGE_SIZE);
            activity.refreshPager();
        }
    }

    @Override
    public void onFailure(Call<ImagesResponse> call, Throwable t) {
        // The page may be asked for again.
        activity.requestedPages.delete(page);
    }
}
