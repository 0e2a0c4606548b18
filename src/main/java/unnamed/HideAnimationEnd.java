package unnamed;

import android.view.View;

import ru.pelvaFen.db.entities.ImgObj;

/**
 * Runnables posted to a view or handler, picked by mode. 0: a radial view group lays its children
 * out again. 8: a grid tile's blurred preview is hidden once the image has faded in. 20: the
 * favourites grid drops the tile of an image that left the favourites. Other modes do nothing.
 */
public final class HideAnimationEnd implements Runnable {
    public final int mode;
    public final Object target;
    public final Object value;

    public HideAnimationEnd(int mode, Object target) {
        this(target, mode, null);
    }

    public HideAnimationEnd(Object target, Object value) {
        this(target, -1, value);
    }

    public HideAnimationEnd(Object target, int mode, Object value) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ((RadialViewGroup) target).refreshLayout();
                return;
            case 8:
                ((GridViewHolder) target).preloading.setVisibility(View.GONE);
                return;
            case 20: {
                FavoriteGridAdapter adapter = (FavoriteGridAdapter) target;
                for (int i = 0; i < adapter.items.size(); i++) {
                    ImgObj img = (ImgObj) adapter.items.get(i);
                    if (img != null && value.equals(img.getSid())) {
                        adapter.items.remove(i);
                        adapter.notifyItemRemoved(i);
                        return;
                    }
                }
                return;
            }
            default:
        }
    }
}
