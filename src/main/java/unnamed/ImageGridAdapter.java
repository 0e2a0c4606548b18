/*
 * Shows a paged grid of ImgObj tiles in a RecyclerView: items sit in pageMap under page keys of
 * 100 positions each, and the inner maps use absolute positions as keys. onBindViewHolder resets a
 * recycled cell to its placeholder state, asks the loader for missing pages, and shows a blurhash
 * preview decoded on the shared two-thread executor and cached in bitmapCache. It then starts the
 * full image load and wires the like toggle, rating and delete controls. Clicks hand pageMap, and
 * for viewTypes 1 and 2 a flat list of the items, to PreviewImageActivity through its static
 * fields. showPlaceholder, fadeInItem and recycleImage are the shared steps that switch a cell
 * between preview and image.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import iphone.pelvaFen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.ui.activities.MainActivity;
import ru.pelvaFen.ui.activities.PreviewImageActivity;

public final class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemListener, CustomIndicatorAdapter, CompoundButton.OnCheckedChangeListener {
    /**
     * Main-thread handler shared by all adapters.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static pool shared by every adapter instance, so at most two blurhash decodes run at once
     * across all grids.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(2);
    public final PagedGridFragment loader;
    public final PagedGridFragment callback;
    public final int viewType;
    public final int columnWidth;
    public final float itemWidth;
    public final LayoutInflater inflater;
    /**
     * Outer key is the page index (position / 100); inner key is the absolute adapter position,
     * not the offset within the page.
     */
    public final HashMap<Integer, HashMap<Integer, ImgObj>> pageMap;
    public final FragmentActivity host;
    public PositionTracker positionTracker;
    /**
     * Total number of cells RecyclerView shows; slots beyond the loaded pages are bound as empty
     * placeholders.
     */
    public int count;
    public final Context context;

    public final String downloadDir;
    public final RequestParams requestParams;

    /**
     * Without an overridden sizeOf, LruCache counts entries, so this holds up to 128 preview
     * bitmaps of any size, shared across instances.
     */
    public static final LruCache<String, Bitmap> bitmapCache = new LruCache<>(128);

    public ImageGridAdapter(FragmentActivity context,
                            PagedGridFragment loader,
                            RequestParams requestParams,
                            int viewType,
                            FragmentActivity host,
                            PagedGridFragment callback) {
        new Handler(Looper.getMainLooper());
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pageMap = new HashMap<>();
        this.viewType = viewType;
        this.host = host;
        this.loader = loader;
        this.callback = callback;
        this.requestParams = requestParams;
        this.downloadDir = DeviceUtils.getDownloadDir(context);

        // Works out the width of the list and divides it into square columns; e.g. a 1080 px
        // screen with count_column 3 gives columnWidth 360.
        Point size = ScreenUtils.getScreenSize(context);
        int widthList;

        if (context.getResources().getBoolean(R.bool.is_drawer_layout)) {
            widthList = size.x;
        } else {
            if (context.getResources().getBoolean(R.bool.isTablet)
                    && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // On a landscape tablet without the drawer layout, 250dp is taken off the screen
                // width before the columns are sized.
                widthList = size.x - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, this.context.getResources().getDisplayMetrics());
            } else {
                widthList = size.x;
            }
        }

        int columns = this.context.getResources().getInteger(R.integer.count_column);
        this.columnWidth = widthList / columns;
        // Used in onBindViewHolder to choose the narrow-cell layout when this dimension is wider
        // than a column.
        this.itemWidth = context.getResources().getDimension(R.dimen.width_item);


    }


    /**
     * Releases the Glide request bound to an image view; null is ignored.
     */
    public static void recycleImage(ImageView imageView) {
        if (imageView == null) return;

        Activity activity = null;
        Context ctx = imageView.getContext();
        // Unwraps ContextWrapper layers until an Activity is found or the chain ends; a
        // non-Activity context leaves activity null and goes to Glide.
        while (!(ctx instanceof Activity)) {
            if (ctx instanceof ContextWrapper) {
                ctx = ((ContextWrapper) ctx).getBaseContext();
            } else {
                break;
            }
        }
        if (ctx instanceof Activity) activity = (Activity) ctx;

        // Glide rejects requests tied to a destroyed activity, so in that case the drawable is
        // only cleared.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            // экран умер — просто убираем Drawable
            imageView.setImageDrawable(null);
            return;
        }

        try {
            Glide.with(imageView).clear(imageView);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onItemClick(View view, int position) {
        // Stores the page of the clicked cell in the shared request params before they are put
        // into the intent; e.g. position 257 gives page 2.
        final int page = position / 100; // 100 на страницу
        requestParams.page = page;

        Intent i = new Intent(context, PreviewImageActivity.class);
        i.putExtra("position", position);
        i.putExtra("max", count);
        i.putExtra("request_params", requestParams);

        // viewTypes 0 and 3 both map to preview type 0; viewType 4 adds no type extra.
        if (viewType == 1) i.putExtra("type", 1);
        else if (viewType == 2) i.putExtra("type", 2);
        if (viewType == 3 || viewType == 0) i.putExtra("type", 0);

        // Передаём страницы ImgObj
        PreviewImageActivity.loadedPages = this.pageMap; // Integer -> HashMap<Integer, ImgObj>
        // The favourites and downloads lists go to the preview whole, in the grid's order.
        if (viewType == 1 || viewType == 2) {
            ArrayList<ImgObj> images = new ArrayList<>();
            // Builds one entry per grid position, with null for any position whose page is not
            // loaded yet, so list indices match adapter positions.
            for (int p = 0; p < count; p++) {
                HashMap<Integer, ImgObj> items = pageMap.get(p / 100);
                images.add(items == null ? null : items.get(p));
            }
            PreviewImageActivity.sharedImages = images;
        }

        if (host != null) {
            // Assumes a non-null host is a MainActivity; any other FragmentActivity would throw
            // ClassCastException here.
            MainActivity mainActivity = (MainActivity) this.host;
            int searchColor = mainActivity.searchColor;
            if (searchColor!=0) {i.putExtra("color", searchColor);
            }
            // Request code 1002 lets MainActivity pick out the preview's result.
            mainActivity.startActivityForResult(i, 1002);
        } else {
            context.startActivity(i);
        }

        // Records the clicked position on the tracked fragment, presumably so the grid can return
        // to it.
        if (positionTracker != null) ((PagedGridFragment) positionTracker.target).clickedPosition = position;
    }

    @Override
    public final String getIndicatorText(int i) {
        // The indicator label is simply the position number.
        return String.valueOf(i);
    }


    /**
     * Puts the cell back into its placeholder state: preview fully visible and the real image
     * transparent but laid out, so a later fade only changes alpha.
     */
    public final void showPlaceholder(GridViewHolder holder) {
        View imageView = holder.image;
        // Pending animations are cancelled first so an earlier fade's end action cannot override
        // the state set below.
        imageView.animate().cancel();
        View previewImage = holder.preloading;
        previewImage.animate().cancel();
        try {
            recycleImage(holder.image);
        } catch (Throwable ignored) {
        }

        holder.image.setImageDrawable(null);

        holder.error.setVisibility(View.GONE);

        holder.boxLike.setVisibility(AppConfig.isLikesHidden(context) ? View.GONE : View.VISIBLE);

        previewImage.setAlpha(1f);
        previewImage.setVisibility(View.VISIBLE);
        imageView.setAlpha(0f);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getItemCount() {
        return count;
    }

    /**
     * Показывает загруженное изображение и скрывает превью.
     */
    public final void fadeInItem(GridViewHolder holder) {

        View imageView = holder.image;
        imageView.animate().cancel();
        View previewImage = holder.preloading;
        previewImage.animate().cancel();
        holder.error.setVisibility(View.GONE);
        holder.boxLike.setVisibility(
                AppConfig.isLikesHidden(context) ? View.GONE : View.VISIBLE
        );

        imageView.animate()
                .alpha(1f)
                .setDuration(0)
                .start();

        previewImage.animate()
                .alpha(0f)
                .setDuration(0)
                .withEndAction(new HideAnimationEnd(8, holder))
                .start();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Looks up the item by page and then by absolute position; a missing page or a missing
        // entry both give null.
        int currentPage = position / 100;
        HashMap<Integer, ImgObj> items = pageMap.get(currentPage);
        ImgObj item = (items == null) ? null : items.get(position);

        // Привязка holder-а
        final GridViewHolder holder = (GridViewHolder) viewHolder;

        final ImageView preloading = holder.preloading;
        View btnDelete = holder.btnDelete;
        View boxRate = holder.boxRate;
        View icRating = holder.icRating;
        ImageView icFileDownloaded = holder.icFileDownloaded;
        TextView info_rating = holder.infoRating;
        TextView countLike = holder.countLike;
        LinearLayout box_count_down = holder.boxCountDownloads;
        ToggleButton tgl_like = holder.tglFavorite;

        preloading.animate().cancel();
        holder.image.animate().cancel();
        holder.boxLike.animate().cancel();
        ImageView errorView = holder.error;

        errorView.animate().cancel();

        // Clears any Glide request still bound from an earlier bind before the views are reset.
        try {

            recycleImage(holder.image);
            recycleImage(preloading);
        } catch (Throwable ignored) {
        }

        // Tags are cleared so nothing started for the old item matches this cell; new keys are set
        // further down.
        holder.image.setTag(null);
        preloading.setTag(null);
        errorView.setVisibility(View.GONE);
        icFileDownloaded.setVisibility(View.GONE);


        preloading.setAlpha(1f);
        preloading.setVisibility(View.VISIBLE);
        preloading.setImageDrawable(null);


        holder.image.setAlpha(0f);
        holder.image.setVisibility(View.VISIBLE);
        holder.image.setImageDrawable(null);

        holder.boxLike.setVisibility(View.GONE);

        // Prefetches half a page ahead: position 160 checks page (210 / 100) = 2 and asks for
        // position 210 if that page is missing.
        int pageIndex = (position + 50) / 100;
        if (pageMap.get(pageIndex) == null) {
            loader.requestLoad(position + 50);
        }

        // размеры для блюр-превью
        final int width = columnWidth;
        // === 1. Пустой айтем → пробуем взять ЛЮБОЙ соседний blurhash или показать пустую ячейку ===
        if (item == null) {
            // Also asks for the page that holds this empty slot itself.
            loader.requestLoad(position);
            errorView.setVisibility(View.GONE);
            holder.boxLike.setVisibility(View.GONE);
            icFileDownloaded.setVisibility(View.GONE);
            // Пытаемся взять blurhash с текущей и двух предыдущих страниц
            String foundBlur = null;
            // Searches the current page, then up to two earlier ones, stopping below page 0, for
            // any blurhash to use as a neutral preview.
            for (int delta = 0; delta >= -2; delta--) {
                int p = position / 100 + delta;
                if (p < 0) break;

                HashMap<Integer, ImgObj> neighboring = pageMap.get(p);
                if (neighboring == null || neighboring.isEmpty()) continue;

                // Ищем хоть один заполненный элемент в странице p (примерно)
                // проверяем несколько вариантов, чтобы не брать ошибочно
                int offset = (position * 31) & 0x7fffffff;
                for (int t = 0; t < 12; t++) { // пробуем 12 случайных/соседних позиций в этой странице
                    // Probes 12 positions spaced by 17 within page p; e.g. position 205 on page 2
                    // has offset 6355, giving candidates 255, 272, 289 and so on.
                    int candIndex = p * 100 + ((offset + t * 17) % 100);
                    ImgObj cand = neighboring.get(candIndex);
                    if (cand != null && cand.getBlurhash() != null && !cand.getBlurhash().isEmpty()) {
                        foundBlur = cand.getBlurhash();
                        break;
                    }
                }
                if (foundBlur != null) break;

                // Если не нашли — просто берём любой заполненный элемент в этой странице (fallback)
                for (ImgObj cand : neighboring.values()) {
                    if (cand != null && cand.getBlurhash() != null && !cand.getBlurhash().isEmpty()) {
                        foundBlur = cand.getBlurhash();
                        break;
                    }
                }
                if (foundBlur != null) break;
            }

            // Показываем ячейку
            holder.image.setAlpha(0f);
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setTag(null);

            preloading.setAlpha(1f);
            preloading.setVisibility(View.VISIBLE);
            preloading.setImageDrawable(null);

            // Если нашли blurhash → декодим в фоне
            if (foundBlur != null) {
                // Preview side is width / 12 clamped to 16..32 px: a 360 px column gives 30, 120
                // px gives 16, 540 px gives 32.
                final int blurSize = Math.min(32, Math.max(16, width / 12));
                // Placeholder keys are made from position and size, not from the hash, so each
                // empty slot gets its own key.
                final String blurCacheKey = "ph_" + position + "_" + blurSize;

                preloading.setTag(blurCacheKey);

                executor.execute(new BlurhashDecodeTask(foundBlur, blurSize, blurCacheKey, holder, 0));
            }
            // Empty slots stop here, with no image load and no control wiring.
            return;
        }
        // === 2. Здесь item точно НЕ null ===
        holder.item = item;

        // The listener is removed before setChecked so that restoring the saved state does not
        // trigger onCheckedChanged and add or remove a favourite; it is re-attached near the end.
        tgl_like.setOnCheckedChangeListener(null);

        box_count_down.setVisibility(View.VISIBLE);

        if (!AppConfig.isLikesHidden(context)) {
            holder.countDown.setText(String.valueOf(item.getDown()));
            // A red rating badge marks items with no positive vote and no locally stored rating.
            if (item.getVote() <= 0 && RatingStore.getRating(item.getSid()) == 0.0) {
                icRating.setBackgroundResource(
                        R.drawable.custom_bg_warning_rating_red
                );
            } else {
                icRating.setBackgroundResource(
                        R.drawable.custom_bg_warning_rating
                );
            }


            // The local favourites store overrides the item's own flag when choosing the toggle
            // state and the shown count.
            ImgObj local = FavoriteManager.likedImages.get(item.getSid());

            if (local != null && local.is_liked()) {
                tgl_like.setChecked(local.is_liked());
                // Sync status 2 shows the server count plus one; otherwise a zero count is shown
                // as 1 so the user's own like is counted.
                if (local.getLike_sync_status() == 2) {
                    countLike.setText(String.valueOf(item.getLike() + 1));
                } else {
                    countLike.setText(String.valueOf(item.getLike() == 0 ? item.getLike() + 1 : item.getLike()));
                }
            } else {
                tgl_like.setChecked(false);
                countLike.setText(String.valueOf(item.getLike()));
            }

            boxRate.setOnClickListener(new ActionClickListener(this, 6, item));

            // When the "viewrate" preference is set, the rating text is hidden.
            if (!new PreferenceStore(context).getBoolean("viewrate", false)) {
                info_rating.setText(String.valueOf(item.getTop()));
                // Later checks override earlier text: top 0 with vote 4 shows "4.0" even if a
                // stored rating was set above.
                if (RatingStore.getRating(item.getSid()) != 0.0) {
                    info_rating.setText(
                            String.format(Locale.US, "%.1f", RatingStore.getRating(item.getSid()))
                    );
                }
                if (item.getTop() == 0.0f && item.getVote() > 0) {
                    double voteTop = item.getVote();
                    info_rating.setText(String.format(Locale.US, "%.1f", voteTop));
                } else if (item.getTop() == 0.0f && item.getVote() == 0) {
                    info_rating.setText("0");
                }

            } else {
                info_rating.setVisibility(View.GONE);
            }
        } else {
            holder.boxLike.setVisibility(View.GONE);
        }
        // Генерация key для кэша блюр-превью
        String blurHash = item.getBlurhash();

        // -------- BLUR PREVIEW в фоновом потоке --------
        if (blurHash != null && !blurHash.isEmpty()) {
            final int blurSize = Math.min(32, Math.max(16, width / 12));
            // Real previews are keyed by hash and size, so identical blurhashes share one cached
            // bitmap across positions.
            final String blurCacheKey = blurHash + "_" + blurSize;

            preloading.setTag(blurCacheKey);

            Bitmap cached = bitmapCache.get(blurCacheKey);
            // A recycled bitmap can still sit in the cache, so it is checked before reuse and
            // decoded again instead.
            if (cached != null && !cached.isRecycled()) {
                preloading.setImageBitmap(cached);
            } else {
                // декодируем в фоне при первом показе
                executor.execute(new BlurhashDecodeTask(blurHash, blurSize, blurCacheKey, holder, 1));
            }
        } else {
            // blurhash = null ⇒ показываем пустой блюр-лейаут
            preloading.setImageDrawable(null);
            preloading.setVisibility(View.VISIBLE);
        }


        String key = FileNameUtil.getImageUrl(
                context,
                item.getSid(),
                FonApplication.imageSize
        );

        // --- Подготовка ключа для тегов ---
        String viewKey = item.getSid() + "_" + key;
        holder.image.setTag(viewKey);

        // Favourites (1) and downloads (2) try the saved file sid.jpg in the download directory
        // first and fall back to the remote URL.
        if (viewType == 2 || viewType == 1) {
            String fileName = item.getSid() + ".jpg";
            File file = new File(downloadDir, fileName);

            SavedTileLoadListener imageLoadCallback = new SavedTileLoadListener(this, holder, viewKey);

            if (file.exists()) {

                // The listener for the remote URL is passed into the file listener as well,
                // together with the URL key.
                SavedTileLoadListener callback = new SavedTileLoadListener(
                        this,
                        holder,
                        viewKey,
                        key,
                        imageLoadCallback,
                        9,
                        false
                );

                AppConfig.loadImage(context, file, holder.image, callback);
            } else {

                AppConfig.loadImage(context, key, holder.image, imageLoadCallback);
            }
        } else {
            TileLoadListener imageLoadCallback = new TileLoadListener(this,
                    holder, viewKey, item);
            AppConfig.loadImage(context, key, holder.image, imageLoadCallback);


        }

        // --- Подключение кнопок/листенеров ---
        tgl_like.setTag(holder);
        tgl_like.setOnCheckedChangeListener(ImageGridAdapter.this);

        holder.boxTglFavorite.setOnClickListener(new ClickAction(17, holder));

        // Downloads (viewType 2) swap the like controls for a delete button; the other known types
        // hide delete.
        if (viewType == 2) {
            tgl_like.setVisibility(View.GONE);
            countLike.setVisibility(View.GONE);
            btnDelete.setOnClickListener(new DeleteClickListener(position, this, item));
        } else if (viewType == 1 || viewType == 0 ||
                viewType == 3 || viewType == 4) {
            btnDelete.setVisibility(View.GONE);
            tgl_like.setVisibility(View.VISIBLE);
            countLike.setVisibility(View.VISIBLE);

            // In a column narrower than width_item, the rating moves to the end and the downloads
            // counter is hidden; otherwise the rating is centred and downloads sit at the end.
            if (itemWidth > width) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) boxRate.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                box_count_down.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams rateParams = (RelativeLayout.LayoutParams) boxRate.getLayoutParams();
                rateParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                RelativeLayout.LayoutParams downloadsParams = (RelativeLayout.LayoutParams) box_count_down.getLayoutParams();
                downloadsParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                downloadsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                downloadsParams.addRule(RelativeLayout.CENTER_VERTICAL);
                box_count_down.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only toggles whose tag was set to a GridViewHolder in onBindViewHolder are handled.
        Object tag = buttonView.getTag();
        if (tag instanceof GridViewHolder) {
            GridViewHolder holder = (GridViewHolder) tag;

            ImgObj item = holder.item;
            TextView count = holder.countLike;
            // The item's flag is changed at once; the favourite store is updated next, before the
            // count is read back from it.
            item.setIs_liked(isChecked);

            final Context targetContext = context;
            if (isChecked) {
                FavoriteManager.addFavorite(targetContext, item);
                FavoriteManager.startBitmapTask(holder.image, item.getSid(), targetContext);
            } else {
                FavoriteManager.removeFavorite(targetContext, item);
                // Unliking also starts a LikeSyncTask for this sid with argument 0.
                new LikeSyncTask(item.getSid(), 0).execute();
            }

            ImgObj local = FavoriteManager.likedImages.get(item.getSid());
            // Recomputes the count with the same rules as onBindViewHolder, so the cell matches
            // what a later rebind would show.
            if (local == null || !local.is_liked()) {
                count.setText(String.valueOf(item.getLike()));
            } else {
                if (local.getLike_sync_status() == 2) {
                    count.setText(String.valueOf(item.getLike() + 1));
                } else {
                    count.setText(String.valueOf(item.getLike() == 0 ? item.getLike() + 1 : item.getLike()));
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.item_image_grid, parent, false);
        // Looks up every child view once, so bind only uses the holder's fields.
        GridViewHolder holder = new GridViewHolder(view);

        holder.btnDelete = view.findViewById(R.id.btn_delete);
        holder.image = view.findViewById(R.id.image);
        holder.preloading = view.findViewById(R.id.preloading);
        holder.error = view.findViewById(R.id.error);
        holder.countLike = view.findViewById(R.id.count_like);
        RelativeLayout root_item = holder.rootItem = view.findViewById(R.id.root_item);
        RelativeLayout box_like = holder.boxLike = view.findViewById(R.id.box_like);
        holder.boxCountDownloads = view.findViewById(R.id.box_count_downloads);
        holder.countDown = view.findViewById(R.id.count_down);
        holder.icRating = view.findViewById(R.id.ic_rating);
        holder.infoRating = view.findViewById(R.id.info_rating);
        holder.boxRate = view.findViewById(R.id.box_rate);
        holder.boxTglFavorite = view.findViewById(R.id.box_tgl_favorite);
        holder.icFileDownloaded = view.findViewById(R.id.ic_file_downloaded);
        holder.tglFavorite = view.findViewById(R.id.tgl_favorite);

        holder.adapter = this;

        // Makes the cell square at the computed column width.
        root_item.getLayoutParams().height = columnWidth;
        root_item.getLayoutParams().width = columnWidth;
        box_like.setVisibility(View.GONE);

        return holder;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Leaves a recycled cell in the same state as the placeholder reset: requests released,
        // tags and drawables cleared, the image transparent and the preview opaque.
        GridViewHolder grid = (GridViewHolder) holder;

        try {
            recycleImage(grid.image);
            recycleImage(grid.preloading);
        } catch (Throwable ignored) {
        }

        ImageView img = grid.image;
        ImageView preload = grid.preloading;

        // Animations are cancelled before clearing, so a running fade cannot bring back the old
        // alpha.
        img.animate().cancel();
        preload.animate().cancel();

        img.setTag(null);
        preload.setTag(null);

        img.setImageDrawable(null);
        preload.setImageDrawable(null);

        img.setAlpha(0f);
        preload.setAlpha(1f);

        super.onViewRecycled(holder);
    }

}
