/*
 * Each instance reads its list's query from the arguments newInstance set, and loads page 0 when
 * first resumed with a view. Tiles bound further down ask for their pages through requestLoad.
 * Each answer lands in the adapter's pageMap keyed by page, with its items keyed by absolute
 * position. A failed first load or refresh shows the error state, while a failed extra page only
 * frees its slot for a later request.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.net.responses.ImagesResponse;

/**
 * The grid of one list of wallpapers: a tab of a section (mode "new" or "rzr"), a search ("sch",
 * "color") or the premium list, in pages of 100 from the server (tip=list); type 2 shows the
 * downloads kept on the device instead. SectionPagerAdapter makes one per tab with newInstance.
 */
public class PagedGridFragment extends ImageGridFragment implements RatingListener {
    /**
     * Static, so shared by every grid; set once any grid has shown its first result.
     */
    public static boolean firstLoadDone;
    public static boolean serverDialogShownGlobally;
    /** The tab: 0 new, 1 by rating, 2 popular, 3 random. */
    public int loadMode;
    public boolean delayedLoad;
    public int clickedPosition = -1;
    public boolean serverDialogShown;
    /** Flag 0: a page of this grid failed to load. */
    public final SparseBooleanArray flags = new SparseBooleanArray();
    public int type;
    public int nrzr;
    public String mode;
    public String query;
    public String rzr;
    public String color;
    public String minHeight;
    public String sort;
    public String minRate;
    /**
     * Set at the start of loadContent, before any answer arrives, so a later onResume does not
     * start a second load.
     */
    public boolean loaded;
    public ImageGridAdapter adapter;

    public static PagedGridFragment newInstance(int type, int tab, String mode, String query, String rzr, String color,
                                           int nrzr, String minHeight, String sort, String minRate) {
        // Arguments in a Bundle are kept by the fragment manager and handed back when the fragment
        // is recreated, which plain constructor fields would not survive.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("tab", tab);
        args.putString("mode", mode);
        args.putString("query", query);
        args.putString("rzr", rzr);
        args.putString("color", color);
        args.putInt("nrzr", nrzr);
        args.putString("minHeight", minHeight);
        args.putString("sort", sort);
        args.putString("minRate", minRate);
        PagedGridFragment fragment = new PagedGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        type = args.getInt("type");
        loadMode = args.getInt("tab");
        mode = args.getString("mode", "");
        query = args.getString("query", "");
        rzr = args.getString("rzr", "");
        color = args.getString("color", "");
        nrzr = args.getInt("nrzr");
        minHeight = args.getString("minHeight", "0");
        sort = args.getString("sort", "0");
        minRate = args.getString("minRate", "0");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab in view loads at once, whatever delay its creation set.
        if (!loaded && getView() != null) {
            loadContent(0);
        }
    }

    @Override
    public void setupAdapter() {
        adapter = new ImageGridAdapter(getActivity(), this, new RequestParams(query, nrzr, rzr, color, mode), type,
                getActivity(), this);
        // Mode 0 leaves insets alone; the tracker only carries this grid as the target of taps.
        adapter.positionTracker = new PositionTracker(0, this);
        recyclerView.setAdapter(adapter);
    }

    /** A tile at this position is bound: its page is queued unless it was asked for. */
    public void requestLoad(int position) {
        // Downloads are all placed in pageMap at once, so there is nothing to fetch.
        if (type != 2) {
            loadPage(position);
        }
    }

    @Override
    public void loadContent(int refreshKind) {
        loaded = true;
        loadedPages.clear();
        // Drops queued requests for further pages so none of the old list's pages is fetched into
        // the new one.
        loadHandler.removeMessages(1);
        if (refreshKind == 0) {
            stateViews.showProgress();
        }
        if (type == 2) {
            // Downloads are split into pages of 100 keyed by absolute position: 250 images give
            // pages 0 and 1 of 100 each and page 2 holding positions 200 to 249.
            List<ImgObj> images = new ArrayList<>(DownloadedCache.downloadedImages.values());
            adapter.pageMap.clear();
            for (int i = 0; i < images.size(); i++) {
                HashMap<Integer, ImgObj> page = adapter.pageMap.get(i / 100);
                if (page == null) {
                    adapter.pageMap.put(i / 100, page = new HashMap<>());
                }
                page.put(i, images.get(i));
            }
            adapter.count = images.size();
            adapter.notifyDataSetChanged();
            onContentLoaded(refreshKind);
            return;
        }
        // Page 0 is marked as asked for before the request, so bound tiles do not queue it again.
        loadedPages.put(0, 0);
        fetch(0, refreshKind);
    }

    /** Fetches a further page (LoadHandler message 1). */
    public void requestPage(int page) {
        fetch(page, -1);
    }

    /** refreshKind -1 adds a page; 0 (first load) and 1 (pull to refresh) replace the list. */
    public void fetch(final int page, final int refreshKind) {
        // The premium page (type 4) asks for the premium wallpapers (list type 4), a tab for its order.
        HashMap<String, String> params = DeviceUtils.buildListParams(nrzr, page * 100, type == 4 ? 4 : loadMode, query, mode, rzr,
                color, minHeight, sort, minRate);
        // The offset is page times 100, so page 3 asks from item 300.
        HttpClientHolder.getInstance().api.getImages(params).enqueue(new Callback<ImagesResponse>() {
            @Override
            public void onResponse(Call<ImagesResponse> call, Response<ImagesResponse> response) {
                ImagesResponse body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // An HTTP error or empty body goes through the same failure path, with the
                    // status code in the exception.
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                onPage(page, refreshKind, body);
            }

            @Override
            public void onFailure(Call<ImagesResponse> call, Throwable t) {
                // Freeing the page lets a later bind ask for it again.
                loadedPages.remove(page);
                flags.put(0, true);
                // Only a first load or refresh changes the screen, and only while the view exists;
                // an extra page fails silently.
                if (refreshKind >= 0 && getView() != null) {
                    stateViews.showError();
                    refreshState();
                    new Handler(Looper.getMainLooper()).post(new DispatchRunnable(21, PagedGridFragment.this));
                }
            }
        });
    }

    public void onPage(int page, int refreshKind, ImagesResponse body) {
        if (getView() == null) {
            return;
        }
        if (refreshKind >= 0) {
            // A first load or refresh starts from an empty map so the old list's pages do not
            // remain.
            adapter.pageMap.clear();
        }
        List<ImgObj> images = body.getImages() != null ? body.getImages() : new ArrayList<ImgObj>();
        HashMap<Integer, ImgObj> items = new HashMap<>();
        for (int i = 0; i < images.size(); i++) {
            items.put(page * 100 + i, images.get(i));
        }
        adapter.pageMap.put(page, items);
        // The server count wins when larger. Adding page 2 with 40 items to a count of 200 with
        // server count 0 gives 240; a refresh ignores the old count, so a shorter new list shrinks
        // it.
        adapter.count = Math.max(body.getCount(), refreshKind >= 0 ? page * 100 + images.size()
                : Math.max(adapter.count, page * 100 + images.size()));
        adapter.notifyDataSetChanged();
        if (refreshKind >= 0) {
            onContentLoaded(refreshKind);
        }
    }

    @Override
    public void onContentLoaded(int refreshKind) {
        firstLoadDone = true;
        if (adapter.count == 0) {
            showEmptyState();
        } else {
            stateViews.showContent();
        }
        refreshState();
    }

    @Override
    public void showEmptyState() {
        stateViews.showEmpty();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadContent(1);
    }

    /** The rating dialog's vote was taken: the tile shows it. */
    @Override
    public void onImageUpdated(ImgObj img) {
        for (HashMap<Integer, ImgObj> page : adapter.pageMap.values()) {
            for (java.util.Map.Entry<Integer, ImgObj> entry : page.entrySet()) {
                // Keys are adapter positions, so only the changed tile is redrawn; the loops do
                // not stop at a match, so every tile with this sid is updated.
                if (entry.getValue() != null && img.getSid().equals(entry.getValue().getSid())) {
                    entry.getValue().setVote(img.getVote());
                    entry.getValue().setTop(img.getTop());
                    adapter.notifyItemChanged(entry.getKey());
                }
            }
        }
    }
}
