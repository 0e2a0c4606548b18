/*
 * Shows favorite images as square grid tiles, each with a like toggle that starts checked.
 * bindItem loads a tile from the cached `<sid>.jpg` file when it exists and is non-empty, and
 * otherwise from a URL built from the sid and `FonApplication.updateCount`. Unchecking a toggle
 * removes the favorite, runs a sync task and posts a `HideAnimationEnd`; checking it adds the
 * favorite again. A click hands the whole item list to `PreviewImageActivity` through a static
 * field and starts it for result 101. Glide requests are cleared on bind and on recycle, so a
 * reused tile never keeps an old image.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import iphone.pelvaFen.R;

import java.io.File;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.PreviewImageActivity;

public final class FavoriteGridAdapter extends BaseListAdapter implements ItemListener, CustomIndicatorAdapter, CompoundButton.OnCheckedChangeListener {

    /**
     * Static and tied to the main looper, so callbacks from any adapter instance run on the UI
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final int columnWidth;
    public final String cacheDir;
    public final FavoritesFragment owner;
    public final FavoritesFragment fragment;

    public FavoriteGridAdapter(FragmentActivity context, FavoritesFragment owner, FavoritesFragment fragment) {
        super(context);
        this.owner = owner;
        this.fragment = fragment;
        // Resolved once here; bindItem looks for `<sid>.jpg` in this directory on every bind.
        this.cacheDir = DeviceUtils.getCacheDirPath(this.context);
        // RecyclerView throws if stable ids are changed after observers are registered; such a
        // failure is swallowed and ids stay unstable.
        try {
            setHasStableIds(true);
        } catch (Throwable ignore) {
        }

        int columns = context.getResources().getInteger(R.integer.count_column);
        int screenWidth = ScreenUtils.getScreenSize(context).x;
        // Integer division, for example 1080 px over 3 columns gives 360 px per tile, and leftover
        // pixels are dropped.
        columnWidth = screenWidth / columns;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_favorite_grid;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        FavoriteViewHolder tile = (FavoriteViewHolder) holder;
        ImgObj obj = (ImgObj) item;
        tile.item = obj;
        ImageView iv = tile.image;
        // Cancels any Glide load still aimed at this reused view before a new one starts.
        clearImage(iv);
        ToggleButton toggle = tile.favoriteToggle;
        // The listener is detached before setChecked(true), so the programmatic check does not
        // call onCheckedChanged and re-add the favorite.
        toggle.setOnCheckedChangeListener(null);
        RelativeLayout likeBox = tile.likeBox;
        likeBox.setVisibility(View.VISIBLE);
        iv.setVisibility(View.VISIBLE);
        toggle.setChecked(true);
        // With no item or no sid only the placeholder is shown; the listener is still attached,
        // but onCheckedChanged returns early because sid is null.
        if (obj == null || obj.getSid() == null) {
            iv.setImageResource(R.drawable.placeholder_tile);
            toggle.setTag(tile);
            toggle.setOnCheckedChangeListener(this);
            return;
        }
        iv.setImageResource(R.drawable.placeholder_tile);
        String name = obj.getSid() + ".jpg";
        File file = new File(this.cacheDir, name);
        int version = FonApplication.updateCount;
        String sid = obj.getSid();
        String imageUrl = FileNameUtil.getImageUrl(this.context, sid, version);
        Context context = iv.getContext();
        // Glide rejects requests for a finishing or destroyed activity, so the image load is
        // skipped and only the listener is wired.
        if (isActivityDestroyed(context)) {
            toggle.setTag(tile);
            toggle.setOnCheckedChangeListener(this);
            return;
        }
        // A zero-length file is treated as missing, so loading falls back to the network URL.
        if (file.exists() && file.length() > 0) {
            AppConfig.loadFromFile(
                    context,                // контекст
                    file,                   // файл изображения
                    imageUrl,
                    iv,                     // ImageView для загрузки
                    new TileLoadListener(7, tile),
                    AppConfig.getDefaultOptions(context),
                    true
            );
        } else {
            AppConfig.loadImage(context, imageUrl, tile.image, null, false, false, Integer.MIN_VALUE, Integer.MIN_VALUE, AppConfig.getDefaultOptions(context), true);
            iv.setVisibility(View.VISIBLE);
            likeBox.setVisibility(View.VISIBLE);
        }
        toggle.setTag(tile);
        toggle.setOnCheckedChangeListener(this);
    }

    /**
     * Tries Glide on the view, then on the application context, then clears the drawable. The
     * later steps run only if the first clear throws, and every failure is swallowed.
     */
    public static void clearImage(ImageView iv) {
        if (iv != null) {
            try {
                Glide.with(iv)
                        .clear(iv);
            } catch (Throwable ignore) {
                try {
                    Glide.with(iv.getContext().getApplicationContext())
                            .clear(iv);
                } catch (Throwable ignore2) {
                }
                try {
                    iv.setImageDrawable(null);
                } catch (Throwable ignore3) {
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View convertView) {
        FavoriteViewHolder tile = new FavoriteViewHolder(convertView);
        tile.image = convertView.findViewById(R.id.image);
        tile.root = convertView.findViewById(R.id.root_item);
        tile.likeBox = convertView.findViewById(R.id.box_like);
        tile.favoriteToggle = convertView.findViewById(R.id.tgl_favorite);
        tile.listener = this;
        // Width and height are both set to columnWidth, which makes each tile square.
        tile.root.getLayoutParams().height = columnWidth;
        tile.root.getLayoutParams().width = columnWidth;
        tile.image.setVisibility(View.VISIBLE);
        tile.likeBox.setVisibility(View.VISIBLE);
        return tile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object tag = buttonView.getTag();
        if (!(tag instanceof FavoriteViewHolder)) return;
        FavoriteViewHolder tile = (FavoriteViewHolder) tag;
        // A pending layout or a removed holder gives NO_POSITION (-1); the older
        // getAdapterPosition is tried next.
        int position = tile.getBindingAdapterPosition();
        if (position == -1) {
            position = tile.getAdapterPosition();
        }
        ImgObj obj = null;
        String sid = null;
        // The list entry at the position comes first. The holder's item is used only when the
        // position is out of range. A null list entry leaves obj null, so the method returns
        // below.
        if (position >= 0 && position < items.size()) {
            obj = (ImgObj) items.get(position);
            if (obj != null) {
                sid = obj.getSid();
            } else if (tile.item != null) {
                // элемент списка пуст: sid берётся из холдера, но obj остаётся null
                sid = tile.item.getSid();
            }
        } else if (tile.item != null) {
            obj = tile.item;
            sid = obj.getSid();
        }
        if (obj == null || sid == null) return;

        // Updates the shared ImgObj instance, so the list entry shows the new liked state.
        obj.setIs_liked(isChecked);

        if (isChecked) {
            FavoriteManager.addFavorite(context, obj);
            FavoriteManager.startBitmapTask(tile.image, sid, context);
        } else {
            FavoriteManager.removeFavorite(context, obj);
            new LikeSyncTask(sid, 0).execute();
            // Posted to the main handler rather than run here, so it runs after this
            // checked-change callback has finished.
            mainHandler.post(new HideAnimationEnd(this, 20, sid));
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; any other context counts as not
     * destroyed.
     */
    public static boolean isActivityDestroyed(Context context) {
        Activity activity = null;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (activity == null) {
            return false;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }

    @Override // ItemListener
    public void onItemClick(View view, int position) {
        // Set before the guards below, so even an ignored click replaces the shared list.
        PreviewImageActivity.sharedImages = items;
        if (this.fragment == null) return;
        if (position < 0 || position >= items.size()) return;
        Context context = this.fragment.getContext();
        Intent i = new Intent(context, PreviewImageActivity.class);
        i.putExtra("type", 1);
        i.putExtra("position", position);
        i.putExtra("max", fragment.adapter.items.size());
        fragment.startActivityForResult(i, 101);
    }

    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < items.size()) {
            ImgObj obj = (ImgObj) items.get(position);
            if (obj != null && obj.getSid() != null) {
                // The id comes from the sid hash, so it follows the image when it moves; items
                // without a sid use their position instead.
                return obj.getSid().hashCode();
            }
        }
        return position;
    }

    @Override
    public String getIndicatorText(int position) {
        // The indicator shows the zero-based position, so the first tile reads "0".
        return String.valueOf(position);
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        FavoriteViewHolder tile = (FavoriteViewHolder) holder;
        // The Glide request is released before the holder goes back to the recycled pool.
        clearImage(tile.image);
        super.onViewRecycled(holder);
    }


}
