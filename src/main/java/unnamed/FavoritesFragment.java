package unnamed;

import android.content.Intent;

/**
 * The favourites grid (the menu's Favourites row): the images liked on this device, in the
 * FavoriteGridAdapter; back from the preview it shows the list as it is then.
 */
public class FavoritesFragment extends ImageGridFragment {
    public FavoriteGridAdapter adapter;

    @Override
    public void setupAdapter() {
        adapter = new FavoriteGridAdapter(getActivity(), this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadContent(int refreshKind) {
        adapter.items.clear();
        adapter.items.addAll(FavoriteManager.likedImages.values());
        adapter.notifyDataSetChanged();
        onContentLoaded(refreshKind);
    }

    @Override
    public void onContentLoaded(int refreshKind) {
        if (adapter.items.isEmpty()) {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && getView() != null) {
            loadContent(1);
        }
    }
}
