/*
 * Full-screen pager activity that shows images one at a time and loads more items from the server
 * in pages of 100 positions. It lets the user download, favorite and rate an image, start a search
 * by tag, color or similarity, and run a timed slideshow. The pager adapter and its fragments call
 * back into this activity through the implemented interfaces: loadPage fetches a page when a
 * position is reached, showImageInfo sets the favorite and download buttons and requests details,
 * and recordPageLoad drives the slideshow timer. Paging and slideshow state is kept partly in
 * static fields (loadedPages, sharedImages, slideShowRunning), so it outlives a single instance.
 * Search choices end the activity with a result intent instead of searching here. onCreate must
 * run before the other methods, because most of them use the views and controllers it binds.
 */
package ru.pelvaFen.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.TreeSet;
import java.util.WeakHashMap;

import iphone.pelvaFen.R;
import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;

import java.util.concurrent.TimeUnit;
import unnamed.AppConfig;
import unnamed.DispatchRunnable;
import unnamed.PreviewImageTarget;
import unnamed.PageChangeListener;
import unnamed.RatingListener;
import unnamed.RequestParams;
import unnamed.PreviewCallback;
import okhttp3.OkHttpClient;
import unnamed.PreviewFragment;
import unnamed.ErrorMessage;
import unnamed.BackgroundExecutor;
import unnamed.ImageSource;
import unnamed.DownloadedCache;
import unnamed.AppReceiver;
import unnamed.Initializer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.bumptech.glide.RequestBuilder;
import unnamed.BaseActivity;
import unnamed.NetworkUtils;
import unnamed.RetryInterceptor;
import com.google.android.gms.ads.AdView;
import unnamed.PreviewHost;
import androidx.documentfile.provider.DocumentFile;
import unnamed.PageLoadCallback;
import unnamed.PreferenceStore;
import unnamed.FileNameUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.PreviewImageAction;
import unnamed.RetrofitFactory;
import unnamed.SilentCallback;
import unnamed.HttpClientHolder;
import unnamed.ScrollInterpolator;
import unnamed.DeviceUtils;
import unnamed.LikeSyncTask;
import unnamed.PreviewHandler;
import unnamed.FavoriteManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ColorResolver;
import unnamed.TaskRunnable;
import unnamed.ScreenUtils;
import unnamed.PreviewPageListener;
import unnamed.SlidingTouchListener;
import unnamed.TaggedHolder;
import unnamed.FixedSpeedScroller;
import unnamed.AdLoadRunnable;
import unnamed.TaggedHolder2;
import unnamed.UserProfile;
import unnamed.TouchListener;
import unnamed.BannerAdController;
import unnamed.StringUtils;
import unnamed.ShakeListener;
import unnamed.FileManager;
import unnamed.PositionTracker;
import unnamed.PreviewPagerAdapter;
import unnamed.ExceptionLogger;
import unnamed.ApiDefinitions;
import unnamed.WindowInsetsHelper;
import unnamed.DelayedTask;
import unnamed.DownloadListener;

public class PreviewImageActivity extends BaseActivity implements PageChangeListener, RatingListener, DownloadListener, PreviewHost, PreviewCallback {

    /**
     * List used when the activity is opened with type 1 or 2; in those modes onCreate finishes the
     * activity when this is null.
     */
    public static ArrayList sharedImages;
    /**
     * Static, so every instance sees it and it survives recreation; startSlideShow sets it only
     * after toggleControls has run, and stopSlideShow clears it.
     */
    public static boolean slideShowRunning;
    /**
     * Maps a page index to an inner map keyed by item position; loadPage skips pages present here
     * and getNextPosition scans every inner key to find how far the cache reaches.
     */
    public static HashMap loadedPages = new HashMap();
    /**
     * Items per server page: position p falls in page p / 100, and that page starts at offset (p /
     * 100) * 100.
     */
    public static final int PAGE_SIZE = 100;
    /**
     * Emptied in onCreate whenever the activity is recreated from a saved bundle.
     */
    public static final SparseArray savedStates = new SparseArray();
    public String downloadHost;
    public String currentSid;
    /**
     * A positive value overrides any count from the server in applyTotal; onCreate resets it to -1
     * for type 0.
     */
    public int fixedTotal = -1;
    /**
     * Page indexes already sent to the server, so loadPage queues each page only once per
     * activity.
     */
    public final SparseBooleanArray requestedPages = new SparseBooleanArray();
    /**
     * Set by applyTotal when the cached positions reach the total; while it is true, loadPage
     * sends nothing.
     */
    public boolean isCountKnown = false;
    public boolean loadingInProgress;
    public LinearLayout adsLayout;
    public ViewPager pager;
    public FloatingActionsMenu actionsMenu;
    public FloatingActionButton qrButton;
    public FloatingActionButton downloadButton;
    public FloatingActionButton originalDownloadButton;
    public FloatingActionButton instructionButton;
    public FloatingActionButton addFavoriteButton;
    public FloatingActionButton deleteFavoriteButton;
    public FloatingActionButton setWallpaperButton;
    public BannerAdView bannerView;
    public LinearLayout admobBanner;
    public AdRequest adRequest;
    public Toolbar toolbar;
    public AdLoadRunnable pendingAdRunnable;
    /**
     * Runs the delayed ad load; onPause and onStop remove the pending runnable from it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards loadBanner so only one ad load is queued; onPause and onStop reset it so the next
     * loadBanner call can queue again.
     */
    public boolean adLoadPending = false;
    /**
     * Bottom margins read from the layout on the first setBottomMargins call; -1 means not read
     * yet, so repeated calls add to the same base instead of stacking.
     */
    public int baseButtonMargin = -1;
    public int baseInfoMargin   = -1;
    public int basePanelPadding = -1;
    /**
     * Navigation bar height on API 34 and later, 0 otherwise; it is added to both bottom margins.
     */
    public int bottomInset;
    public SlidingUpPanelLayout slidingLayout;
    public SensorManager sensorManager;
    public int openType;
    public ImageView favoriteIcon;
    public ImageView downloadIcon;
    public RelativeLayout infoPanel;
    public View nameBox;
    public View authorBox;
    public View licenceBox;
    public HorizontalScrollView tagsScrollView;
    public LinearLayout tagsLayout;
    public int colorBoxOffset;
    public View razdelBox;
    public TextView razdelView;
    public Button infoButton;
    public RelativeLayout infoButtonBox;
    public Button similarButton;
    public TextView authorView;
    public TextView licenceView;
    public TextView likesView;
    public TextView downloadsView;
    public TextView nameView;
    public LinearLayout dataInfoBox;
    public LinearLayout errorBox;
    public ProgressBar infoProgress;
    public ImageSource imageInfoHolder;
    public int shownImageCount;
    public String startSid;
    public LinearLayout interfaceLayout;
    public boolean infoPending;
    public boolean panelExpanded;
    public LinearLayout colorsBox;
    public final AppReceiver adsReceiver = new AppReceiver(9, this);
    public View colorIcon;
    public int startPosition;
    public int itemCount;
    public String queryText;
    public int requestCategory;
    public String requestTag;
    public String requestColor;
    public RequestParams requestParams;
    public String requestFilter;
    public PreviewPagerAdapter pagerAdapter;
    /**
     * True while the toolbar and action buttons are shown; toggleControls hides them and
     * showControls restores them.
     */
    public boolean bottomBarVisible = true;
    public boolean touchStarted;
    public float slideFraction;
    public float touchStartY;
    public boolean hasTouchMoved;
    public final PreviewHandler infoProgressHandler = new PreviewHandler(this, 0);
    public ProgressBar loadingBar;
    public final PreviewImageAction fabListener = new PreviewImageAction(this, 0);
    public TextView titleView;
    public TextView ratingView;
    public ImageView ratingIcon;
    public final PreviewHandler slideshowHandler = new PreviewHandler(this, 1);
    /**
     * Seconds between slides, read from the slide_show_timer preference with a default of 3.
     */
    public int slideDelaySeconds;
    /**
     * Positions reported as loaded through recordPageLoad; pageTimes holds how long each took, in
     * milliseconds.
     */
    public final TreeSet loadedPageIndexes = new TreeSet();
    public final HashMap pageTimes = new HashMap();
    public BannerAdController adManager;
    public final PreviewHandler refreshHandler = new PreviewHandler(this, 2);
    public final Random random = new Random(System.currentTimeMillis());
    public int pageLoadLimit = 50;
    public int lastScrollState = 0;
    public final PreviewHandler scrollHandler = new PreviewHandler(this, 3);
    public boolean shakeEnabled;
    /**
     * Registered for the accelerometer in onCreate and onResume and removed in onPause;
     * shakeEnabled holds the shake preference read in onResume.
     */
    public final ShakeListener sensorListener = new ShakeListener(this, 1);

    public PowerManager.WakeLock wakeLock;
    public Vibrator vibrator;
    public int lastRequestType = 1;

    // Returns the position after the highest one found in the loaded pages.
    public static int getNextPosition() {
        // Starts at -1 so that an empty cache returns 0. Example: inner maps keyed 0..99 and
        // 100..249 leave 249 here, and 250 is returned.
        int nextPosition = -1;
        try {
            Collection values = loadedPages.values();
            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                HashMap pageMap = (HashMap) iterator.next();
                if (pageMap == null) continue;
                Iterator keys = pageMap.keySet().iterator();
                while (keys.hasNext()) {
                    Integer pos = (Integer) keys.next();
                    if (pos != null && pos > nextPosition) {
                        nextPosition = pos;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return nextPosition + 1;
    }

    public final void setBottomMargins(int offset) {
        try {
            // The offset is scaled by horizontal dpi over 160, so on a 320 dpi screen an offset of
            // 15 adds 30 pixels.
            int extraMargin = Math.round(this.getResources().getDisplayMetrics().xdpi / 160.0f * (float) offset);
            RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) this.actionsMenu.getLayoutParams();
            // The base is taken from the layout only once and reused afterwards, so two calls with
            // 15 still leave base + 30 + inset, not base + 60.
            int baseBtn = baseButtonMargin;
            if (baseBtn < 0) baseBtn = btnParams.bottomMargin;
            baseButtonMargin = baseBtn;
            // The action menu and the info button box get the same extra margin and bottom inset,
            // so they move together.
            btnParams.setMargins(btnParams.leftMargin, btnParams.topMargin, btnParams.rightMargin, baseBtn + extraMargin + bottomInset);
            this.actionsMenu.setLayoutParams(btnParams);
            RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) this.infoButtonBox.getLayoutParams();
            int baseInfo = baseInfoMargin;
            if (baseInfo < 0) baseInfo = infoParams.bottomMargin;
            baseInfoMargin = baseInfo;
            infoParams.setMargins(infoParams.leftMargin, infoParams.topMargin, infoParams.rightMargin, baseInfo + extraMargin + bottomInset);
            this.infoButtonBox.setLayoutParams(infoParams);
        } catch (Throwable throwable) {
            ExceptionLogger.log(throwable, throwable);
        }
    }

    public final void removeFromFavorites() {
        // Stays null when the fragment has no image, so updateFavoriteIcon below then changes
        // nothing.
        String sid = null;
        PreviewFragment currentFragment = this.getCurrentFragment();
        if (currentFragment != null) {
            if (currentFragment.imgObj != null) {
                FavoriteManager.removeFavorite(currentFragment.getActivity(), currentFragment.imgObj);
                sid = currentFragment.imgObj.getSid();
                // LikeSyncTask gets the image id; the broadcast carries the fragment's pager
                // position so a receiver can refresh that one item.
                new LikeSyncTask(sid, 0).execute(new Void[0]);
                Intent intent = new Intent("ru.pelvaFen.ACTION.UPDATED_ITEM");
                intent.putExtra("ru.pelvaFen.EXTRA.position", currentFragment.position);
                currentFragment.getActivity().sendBroadcast(intent);
            }
            // Exactly one of the add/delete buttons is shown.
            this.addFavoriteButton.setVisibility(View.VISIBLE);
            this.deleteFavoriteButton.setVisibility(View.GONE);
            this.addFavoriteButton.invalidate();
            this.deleteFavoriteButton.invalidate();
            this.updateFavoriteIcon(sid);
        }
    }

    public final void downloadImage(FloatingActionButton fab, boolean isFullSize) {
        PreviewFragment fragment = this.getCurrentFragment();
        if (fragment != null) {
            // The crop comes from the loaded image info; without that info the download uses 0.
            int crop = this.imageInfoHolder != null && this.imageInfoHolder.getInfo() != null
                    ? this.imageInfoHolder.getInfo().getCrop() : 0;
            String host = this.downloadHost;
            // Used by both branches: the network download reports through it, and the local branch
            // calls onSuccess on it directly.
            TaggedHolder2 downloadCallback = new TaggedHolder2(this, fab, isFullSize);
            if (fragment.getActivity() != null && fragment.imgObj != null
                    && !TextUtils.isEmpty(fragment.imgObj.getSid())) {
                fragment.imgObj.setCrop(crop);
                fragment.imgObj.setFullSize(isFullSize);
                DocumentFile selectedFile = FileManager.getDirectory(FonApplication.downloadPath)
                        .getFile(fragment.imgObj.getSid() + ".jpg");
                DocumentFile originalFile = FileManager.getDirectory(FonApplication.downloadPath)
                        .getFile(fragment.imgObj.getSid() + ".jpg");
                // A fresh download runs for a full-size request, when the download folder returns
                // no file object, or when neither file exists; otherwise the copy already on the
                // device is reused.
                if (isFullSize || originalFile == null
                        || !selectedFile.exists() && !originalFile.exists()) {
                    // A full-size request replaces an existing file, so the old one is deleted
                    // before downloading again.
                    if (isFullSize && originalFile != null && originalFile.exists()) {
                        originalFile.delete();
                    }
                    fragment.downloadImage(host, downloadCallback, true);
                } else {
                    // Reached only when selectedFile exists; the background task receives both
                    // files when originalFile is missing.
                    if (!originalFile.exists()) {
                        BackgroundExecutor.executor.execute(new TaskRunnable(selectedFile, 22, originalFile));
                    }
                    // The fragment's own crop replaces the one set above before the image is
                    // recorded in the downloaded cache.
                    int savedCrop = fragment.crop;
                    fragment.imgObj.setCrop(savedCrop);
                    DownloadedCache.add(fragment.getActivity(), fragment.imgObj);
                    Point screenSize = ScreenUtils.getScreenSize(fragment.getActivity());
                    // The file is already on the device: only report the download to the server.
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    // The report uses a client built only for this call, with a 90 s write timeout
                    // and a 120 s limit on the whole call.
                    clientBuilder.writeTimeout(90L, TimeUnit.SECONDS);
                    clientBuilder.callTimeout(120L, TimeUnit.SECONDS);
                    RetryInterceptor networkInterceptor = new RetryInterceptor(4);
                    clientBuilder.networkInterceptors().add(networkInterceptor);
                    RetryInterceptor interceptor = new RetryInterceptor(5);
                    clientBuilder.interceptors().add(interceptor);
                    OkHttpClient client = clientBuilder.build();
                    // Retrofit needs a base URL that ends in a slash, so one is appended when it
                    // is missing.
                    String baseUrl = AppConfig.apiBaseUrl.endsWith("/")
                            ? AppConfig.apiBaseUrl
                            : StringUtils.concat(new StringBuilder(), AppConfig.apiBaseUrl, "/");
                    ApiDefinitions.DownloadService service = (ApiDefinitions.DownloadService) RetrofitFactory
                            .create(ApiDefinitions.DownloadService.class, baseUrl, client);
                    String sid = fragment.imgObj.getSid();
                    int screenWidth = screenSize.x;
                    int screenHeight = screenSize.y;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("tip", "down");
                    UserProfile profile = FonApplication.instance.userInfo;
                    // The account fields are sent only for a signed-in profile; the install id,
                    // image id and screen size are always sent.
                    if (profile != null) {
                        params.put("email", profile.email);
                        params.put("auch", FonApplication.instance.userInfo.authToken);
                    }
                    params.put("user", FonApplication.instance.installId);
                    params.put("id", sid);
                    params.put("w", String.valueOf(screenWidth));
                    params.put("h", String.valueOf(screenHeight));
                    params.put("img", "no");
                    service.reportDownload(params).enqueue(new SilentCallback(20));
                    // The download counts as done at once, with originalFile, without waiting for
                    // the report's answer.
                    downloadCallback.onSuccess(originalFile);
                }
                // In both branches the preview bitmap is then reloaded from the preview path into
                // the current fragment.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(fragment.getContext()).asBitmap();
                Context ctx = fragment.getContext();
                int previewSize = FonApplication.previewSize;
                RequestBuilder<Bitmap> request = requestBuilder
                        .load(FileNameUtil.getPreviewPath(ctx, fragment.imgObj.getSid(), previewSize))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                request.into(new PreviewImageTarget(fragment));
            }
        }
    }

    public final void applyTotal(int totalCount) {
        // A positive fixedTotal always wins. Otherwise the larger of the highest cached position
        // plus one and the server count is used. Example: fixedTotal -1, cached positions up to
        // 249, totalCount 1000 gives 1000 items. If nothing is cached and totalCount is negative,
        // the clamp below makes it 0.
        int totalFilesFound = this.fixedTotal;
        int fromLoaded = getNextPosition();
        if (totalFilesFound <= 0) {
            totalFilesFound = Math.max(fromLoaded, totalCount);
        }
        // Once the cache holds every position, loadPage sends no more page requests for this
        // activity.
        this.isCountKnown = fromLoaded >= totalFilesFound;
        this.itemCount = Math.max(0, totalFilesFound);
        // refreshPager moves the current item back when the new count is smaller than the position
        // shown.
        this.refreshPager();
    }

    public final PreviewFragment getCurrentFragment() {
        int current = this.pager.getCurrentItem();
        // The adapter is asked for the item at the current position; anything that is not a
        // PreviewFragment, null included, gives null, so callers must check.
        Object item = this.pagerAdapter.instantiateItem((ViewGroup) this.pager, current);
        return item instanceof PreviewFragment ? (PreviewFragment) item : null;
    }

    /**
     * Called when a pager position finishes loading; elapsed is in milliseconds, because it is
     * compared with slideDelaySeconds * 1000.
     */
    public final void recordPageLoad(int pageIndex, long elapsed) {
        this.loadingInProgress = false;
        // The loading bar is hidden here only while a slideshow runs.
        if (slideShowRunning) {
            this.loadingBar.setVisibility(View.GONE);
        }
        this.loadedPageIndexes.add(pageIndex);
        this.pageTimes.put(pageIndex, elapsed);
        // The timer starts only once the position after the current one has loaded, and the load
        // time is deducted. Example: a 3 s delay and 1200 ms load time give an 1800 ms wait; 4000
        // ms gives 0.
        if (this.loadedPageIndexes.contains(pager.getCurrentItem() + 1)) {
            long remaining = slideDelaySeconds * 1000L - elapsed;
            if (remaining <= 0L) {
                this.scheduleNextSlide(0L);
            } else {
                this.scheduleNextSlide(remaining);
            }
        }
    }

    public final void onColorClicked(View colorBox) {
        // The tag of the tapped color box must be an Integer color; it goes back to the caller as
        // a color search.
        Integer colorValue = (Integer) colorBox.getTag();
        Intent result = new Intent();
        result.putExtra("isDoSearch", true);
        result.putExtra("type", "color");
        result.putExtra("color", colorValue);
        // -1 is RESULT_OK; the caller receives isDoSearch together with the search type and value.
        this.setResult(-1, result);
        super.finish();
    }

    public final void onSimilarClicked() {
        Intent result = new Intent();
        result.putExtra("isDoSearch", true);
        result.putExtra("type", "similar");
        // Uses the id of the image last passed to showImageInfo.
        result.putExtra("id", this.currentSid);
        this.setResult(-1, result);
        super.finish();
    }

    public final void onTagClicked(String[] tagArray, String rawTags, View tagView) {
        // The tapped view's tag is an index into tagArray. Example: tagArray {sea, sky}, rawTags
        // sea,sky and a tap on index 1 send the query sky %sea,sky%.
        int selectedIndex = (Integer) tagView.getTag();
        String searchTerm = tagArray[selectedIndex];
        Intent result = new Intent();
        result.putExtra("isDoSearch", true);
        result.putExtra("type", "text");
        result.putExtra("query", searchTerm + " %" + rawTags + "%");
        this.setResult(-1, result);
        super.finish();
    }

    public final void refreshPager() {
        if (this.pager != null && this.pager.getAdapter() != null) {
            // The adapter is asked for its count again, and then the current item is clamped.
            // Example: itemCount 0 gives maxPosition 0, so the pager goes to the first item.
            this.pager.getAdapter().notifyDataSetChanged();
            int maxPosition = Math.max(0, this.itemCount - 1);
            if (this.pager.getCurrentItem() > maxPosition) {
                this.pager.setCurrentItem(maxPosition, false);
            }
        }
    }

    // Replaces the pager's private scroller to control the page switch duration.
    public final void setScrollerDuration(int durationMs) {
        // Each call installs a new scroller; if the field lookup or the assignment fails, the
        // pager keeps its current scroller and speed.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            ScrollInterpolator interpolator = new ScrollInterpolator();
            FixedSpeedScroller customScroller = new FixedSpeedScroller(this.pager.getContext(), interpolator);
            customScroller.duration = durationMs;
            scrollerField.set(this.pager, customScroller);
        } catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException ignored) {
        }
    }

    public final void scheduleNextSlide(long delay) {
        // Nothing is queued unless a slideshow is running.
        if (!slideShowRunning) {
            return;
        }
        this.pager.getCurrentItem();
        // Removing queued message 1 first keeps at most one pending advance, so a later call
        // replaces the earlier delay instead of adding a second slide.
        this.slideshowHandler.removeMessages(1);
        this.slideshowHandler.sendEmptyMessageDelayed(1, delay);
    }

    public final void loadBanner() {
        try {
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            // Screen width in dp. Example: 1080 px at density 2.75 gives 392 dp.
            int widthDp = (int) ((float) dm.widthPixels / dm.density);
            BannerAdSize adSize;
            // Tablets get an inline banner 8% of the width tall and 6% as extra margin; phones get
            // a sticky banner and 22%. Example: 392 dp on a phone lifts the buttons by 86 units.
            if (FonApplication.isTablet) {
                int height = Math.round((float) widthDp * 0.08f);
                adSize = BannerAdSize.inlineSize(this, widthDp, height);
                this.setBottomMargins(Math.round((float) widthDp * 0.06f));
            } else {
                adSize = BannerAdSize.stickySize(this, widthDp);
                this.setBottomMargins(Math.round((float) widthDp * 0.22f));
            }
            String bannerCode;
            // The install banner code, when present, replaces the stored banner code list.
            if (FonApplication.bannerCodeInstall == null) {
                PreferenceStore prefs = new PreferenceStore(this);
                String defaultCode = BannerAdController.getDefaultBannerCode(this, 1);
                bannerCode = prefs.getString("banner_code_list", defaultCode);
            } else {
                bannerCode = FonApplication.bannerCodeInstall;
            }
            // The ad unit id and size are set on the view before the delayed load runs.
            this.bannerView = this.findViewById(R.id.yandex_banner);
            this.bannerView.setAdUnitId(bannerCode);
            this.bannerView.setAdSize(adSize);
            LinearLayout interfaceRef = this.interfaceLayout;
            // The load is posted 500 ms later, and only when none is pending.
            if (!this.adLoadPending) {
                this.adRequest = new AdRequest.Builder().build();
                this.pendingAdRunnable = new AdLoadRunnable(8, this, interfaceRef, false);
                this.adLoadPending = true;
                this.mainHandler.postDelayed(this.pendingAdRunnable, 500L);
            }
        } catch (Throwable ignored) {
        }
    }

    public final void startSlideShow() {
        // Page switches slow to 1500 ms during the show; stopSlideShow restores 600 ms.
        this.setScrollerDuration(1500);
        this.shownImageCount = 0;
        PowerManager powerMgr = (PowerManager) this.getSystemService("power");
        // Level 1 is PARTIAL_WAKE_LOCK, which keeps the CPU running; the timed acquire lets the
        // lock lapse by itself if the show is never stopped.
        this.wakeLock = powerMgr.newWakeLock(1, "Slideshow wakelock");
        this.wakeLock.acquire(600000L); // 10 minutes
        // toggleControls runs while slideShowRunning is still false, so it only hides the controls. If
        // the flag were set first, toggleControls would call stopSlideShow and end the show it is
        // starting. When the actions menu is expanded, toggleControls only collapses it and the controls
        // stay shown.
        this.toggleControls(null);
        slideShowRunning = true;
        // Read each time a show starts, so a changed preference applies to the next show.
        this.slideDelaySeconds = new PreferenceStore(this).getInt("slide_show_timer", 3);
        int currentPage = pager.getCurrentItem();
        // If the current position has already reported its load time, the first advance is
        // scheduled now with that time deducted; otherwise recordPageLoad schedules it when a
        // later position reports.
        if (this.loadedPageIndexes.contains(currentPage)) {
            long loadTime = (Long) this.pageTimes.get(currentPage);
            long remaining = slideDelaySeconds * 1000L - loadTime;
            if (remaining <= 0L) {
                this.scheduleNextSlide(0L);
            } else {
                this.scheduleNextSlide(remaining);
            }
        }
    }

    // Hides or shows the controls; a running slideshow is stopped.
    public void toggleControls(View sourceView) {
        // An expanded actions menu takes the tap: it only collapses, and nothing else changes.
        if (this.actionsMenu.isExpanded()) {
            this.actionsMenu.collapse();
            return;
        }
        this.loadingBar.setVisibility(View.GONE);
        if (slideShowRunning) {
            this.stopSlideShow();
        }
        if (this.bottomBarVisible) {
            // With the info panel open, the first tap only collapses it; the controls stay visible
            // until the next tap.
            if (this.slidingLayout.getPanelState() == PanelState.EXPANDED) {
                this.panelExpanded = false;
                this.slidingLayout.setPanelState(PanelState.COLLAPSED);
                return;
            }
            this.toolbar.setVisibility(View.GONE);
            TranslateAnimation slideDown = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                    (float) this.actionsMenu.getHeight());
            slideDown.setDuration(200L);
            slideDown.setFillAfter(true);
            this.actionsMenu.setVisibility(View.GONE);
            this.infoButton.setVisibility(View.GONE);
            this.similarButton.setVisibility(View.GONE);
            // The menu is reset without animation while it is hidden.
            this.actionsMenu.collapseImmediately();
            this.bottomBarVisible = false;
        } else {
            this.showControls();
        }
    }

    public final void stopSlideShow() {
        this.setScrollerDuration(600);
        slideShowRunning = false;
        // Dropping message 1 cancels any pending advance.
        this.slideshowHandler.removeMessages(1);
        try {
            // Releasing a wake lock that is no longer held throws, for example once the ten-minute
            // timeout has passed; the error is logged instead.
            if (this.wakeLock != null) {
                this.wakeLock.release();
            }
        } catch (Throwable ex) {
            ExceptionLogger.log(ex, ex);
        }
    }

    public final void updateFavoriteIcon(String sid) {
        // A null or empty id changes nothing.
        if (!TextUtils.isEmpty(sid)) {
            boolean liked = FavoriteManager.isFavorite(sid);
            if (liked) {
                this.favoriteIcon.setImageResource(R.drawable.ic_favorite_on);
            } else {
                this.favoriteIcon.setImageResource(ColorResolver.resolveAttr(this, R.attr.panel_icon_favorite));
            }
            // The likes text is changed only for images in the liked map; other images keep the
            // text already shown.
            ImgObj likedImage = FavoriteManager.likedImages.get(sid);
            if (likedImage != null && likedImage.is_liked()) {
                // A liked image shows at least one like. Example: like 5 with sync status 2 shows
                // 6; like 0 with another status shows 1; like 5 with another status shows 5.
                if (likedImage.getLike_sync_status() == 2) {
                    this.likesView.setText(String.valueOf(likedImage.getLike() + 1));
                } else {
                    int baseLikes = likedImage.getLike() == 0 ? likedImage.getLike() + 1 : likedImage.getLike();
                    this.likesView.setText(String.valueOf(baseLikes));
                }
            } else if (likedImage != null) {
                this.likesView.setText(String.valueOf(likedImage.getLike()));
            }
        }
    }

    public final void updateRating(ImgObj imgObj) {
        // A positive vote selects the voted icon.
        if (imgObj.getVote() > 0) {
            this.ratingIcon.setImageResource(R.drawable.ic_rating_voted);
        } else {
            this.ratingIcon.setImageResource(R.drawable.ic_rating_not_voted);
        }
        this.ratingView.setText(String.valueOf(imgObj.getTop()));
        // When the top value is zero the vote is shown instead, with one decimal: vote 4 shows
        // 4.0, with the separator of the default locale. With no vote either, 0 is shown.
        if (imgObj.getTop() == 0.0f && imgObj.getVote() > 0) {
            this.ratingView.setText(String.format("%.1f", (double) imgObj.getVote()));
        } else if (imgObj.getTop() == 0.0f && imgObj.getVote() == 0) {
            this.ratingView.setText("0");
        }
    }

    public final FragmentManager getPagerFragmentManager() {
        // The pager adapter is built with this manager in onCreate.
        return this.getSupportFragmentManager();
    }

    // The image whose info the panel shows: its rating.
    public final void setCurrentImage(ImgObj imgObj) {
        this.updateRating(imgObj);
    }

    @Override
    public final void showImageInfo(ImgObj imgObj, PreviewFragment fragment) {
        // Without an image nothing happens, and the buttons keep the previous image's state.
        if (imgObj == null) {
            return;
        }
        this.infoPending = false;
        // The panel is disabled and its data hidden until the info request answers;
        // infoProgressHandler gets a message one second later.
        this.infoPanel.setEnabled(false);
        this.infoProgressHandler.sendMessageDelayed(this.infoProgressHandler.obtainMessage(), 1000L);
        this.dataInfoBox.setVisibility(View.INVISIBLE);
        // Without a connection no info is requested, but the favorite and download buttons below
        // are still updated.
        if (NetworkUtils.isConnected(this)) {
            ApiDefinitions api = HttpClientHolder.getInstance().api;
            String sid = imgObj.getSid();
            HashMap<String, String> params = new HashMap<>();
            DeviceUtils.addDeviceParams(params);
            params.put("tip", "info");
            if (FonApplication.language != null && !FonApplication.language.isEmpty()) {
                params.put("lang", FonApplication.language);
            }
            // Optional parameters are added only when non-empty, and addSignature runs after all
            // other parameters are in the map.
            String res = AppConfig.getResolution(FonApplication.launchCount);
            if (res != null && !res.isEmpty()) {
                params.put("res", res);
            }
            if (sid != null && !sid.isEmpty()) {
                params.put("id", sid);
            }
            DeviceUtils.addSignature(params);
            // The response goes to a TaggedHolder made for this activity and this fragment.
            api.getImageInfo(params)
                    .enqueue(new TaggedHolder(10, this, fragment, false));
        }
        // The favorite buttons follow the stored favorite state for this id, and currentSid is
        // remembered for the similar search.
        boolean isLiked = FavoriteManager.isFavorite(imgObj.getSid());
        this.currentSid = imgObj.getSid();
        if (isLiked) {
            this.addFavoriteButton.setVisibility(View.GONE);
            this.deleteFavoriteButton.setVisibility(View.VISIBLE);
        } else {
            this.addFavoriteButton.setVisibility(View.VISIBLE);
            this.deleteFavoriteButton.setVisibility(View.GONE);
        }
        this.addFavoriteButton.invalidate();
        this.addFavoriteButton.invalidate();
        ImgObj downloadedImage = DownloadedCache.downloadedImages.get(imgObj.getSid());
        // For a downloaded image the plain download button is hidden; the original-size button
        // stays only when the stored copy is not full size and the API level is below 29.
        if (downloadedImage != null && downloadedImage.is_downloaded()) {
            // The instruction button is shown only when the is_show_instruction resource is true;
            // this method never hides it.
            if (FonApplication.instance.getApplicationContext().getResources().getBoolean(R.bool.is_show_instruction)) {
                this.instructionButton.setVisibility(View.VISIBLE);
            }
            this.downloadButton.setVisibility(View.GONE);
            if (imgObj.isFullSize() || Build.VERSION.SDK_INT >= 29) {
                this.originalDownloadButton.setVisibility(View.GONE);
            } else {
                this.originalDownloadButton.setVisibility(View.VISIBLE);
            }
        } else {
            this.downloadButton.setVisibility(View.VISIBLE);
            this.originalDownloadButton.setVisibility(View.VISIBLE);
        }
    }

    // Requests the page holding the given position unless it is loaded or already requested.
    @Override
    public final void loadPage(int position) {
        int pageSize = PAGE_SIZE;
        // Example: position 257 gives page 2 and offset 200.
        int pageIndex = position / pageSize;
        int offset = pageIndex * pageSize;
        // A page is requested at most once. Nothing is requested once the cache holds the whole
        // total, when the page is already in loadedPages, or when a request is in flight. The page
        // is marked before the call is queued, so repeated scrolling over the same position during
        // the request does not send a duplicate.
        if (!this.isCountKnown && loadedPages.get(pageIndex) == null
                && !this.requestedPages.get(pageIndex)) {
            this.requestedPages.put(pageIndex, true);
            // Null search fields are sent as empty strings.
            String query = this.queryText == null ? "" : this.queryText;
            String filter = this.requestFilter == null ? "" : this.requestFilter;
            String tag = this.requestTag == null ? "" : this.requestTag;
            String color = this.requestColor == null ? "" : this.requestColor;
            HashMap params = DeviceUtils.buildListParams(this.requestCategory, offset, 0, query,
                    filter, tag, color, "0", "0", "0");
            // PageLoadCallback receives the page index, the offset and this activity.
            HttpClientHolder.getInstance().api.getImages(params)
                    .enqueue(new PageLoadCallback(pageIndex, offset, this));
        }
    }

    @Override
    public final void onImageUpdated(ImgObj imgObj) {
        // imageInfoHolder and its info must already be set; the stored top and vote are updated
        // before the rating views.
        this.imageInfoHolder.getInfo().setTop(imgObj.getTop());
        this.imageInfoHolder.getInfo().setVote(imgObj.getVote());
        this.updateRating(imgObj);
    }

    @Override
    public final void onBackPressed() {
        // Each press undoes one thing, in this order: a running slideshow (the controls come
        // back), an expanded info panel, an expanded actions menu, then the fragment back stack;
        // the activity closes only when that stack is empty.
        if (slideShowRunning) {
            this.stopSlideShow();
            this.showControls();
        } else if (this.panelExpanded) {
            this.panelExpanded = false;
            this.slidingLayout.setPanelState(PanelState.COLLAPSED);
        } else if (this.actionsMenu.isExpanded()) {
            this.actionsMenu.collapse();
        } else if (this.getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            this.getFragmentManager().popBackStack();
        }
        // The wake lock release runs after every branch; its failure when the lock is no longer
        // held is ignored.
        try {
            if (wakeLock != null) wakeLock.release();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceStore prefs = new PreferenceStore(this);
        // The btn_downloading_position preference selects the alternate layout; both layouts must
        // contain every id bound below.
        if (prefs.getBoolean("btn_downloading_position", false)) {
            this.setContentView(R.layout.activity_preview_image_left);
        } else {
            this.setContentView(R.layout.activity_preview_image);
        }
        this.pager = this.findViewById(R.id.pager);
        this.toolbar = this.findViewById(R.id.toolbar);
        this.actionsMenu = this.findViewById(R.id.btn_actions);
        this.qrButton = this.findViewById(R.id.qrcod);
        this.downloadButton = this.findViewById(R.id.download);
        this.originalDownloadButton = this.findViewById(R.id.original_download);
        this.instructionButton = this.findViewById(R.id.fabInstruction);
        this.addFavoriteButton = this.findViewById(R.id.add_favorite);
        this.deleteFavoriteButton = this.findViewById(R.id.delete_favorite);
        this.setWallpaperButton = this.findViewById(R.id.ic_set_wallpaper);
        this.adsLayout = this.findViewById(R.id.ads_layout);
        this.admobBanner = this.findViewById(R.id.admob_banner);
        this.authorView = this.findViewById(R.id.info_author);
        this.licenceView = this.findViewById(R.id.info_licence);
        this.likesView = this.findViewById(R.id.info_likes);
        this.downloadsView = this.findViewById(R.id.info_down);
        this.nameView = this.findViewById(R.id.info_name);
        this.interfaceLayout = this.findViewById(R.id.llInterface);
        this.favoriteIcon = this.findViewById(R.id.ic_favorite);
        this.downloadIcon = this.findViewById(R.id.ic_download);
        this.infoPanel = this.findViewById(R.id.info_panel);
        this.nameBox = this.findViewById(R.id.box_info_name);
        this.authorBox = this.findViewById(R.id.box_info_author);
        this.licenceBox = this.findViewById(R.id.box_info_licence);
        this.tagsScrollView = this.findViewById(R.id.box_info_tags);
        this.tagsLayout = this.findViewById(R.id.ll_info_tags);
        this.razdelBox = this.findViewById(R.id.box_info_razdel);
        this.razdelView = this.findViewById(R.id.info_razdel);
        this.infoButton = this.findViewById(R.id.btn_info);
        this.infoButtonBox = this.findViewById(R.id.box_btn_info);
        this.similarButton = this.findViewById(R.id.btn_similar);
        this.slidingLayout = this.findViewById(R.id.sliding_layout);
        this.colorsBox = this.findViewById(R.id.box_colors);
        this.ratingIcon = this.findViewById(R.id.ic_rating);
        this.ratingView = this.findViewById(R.id.info_rating);
        this.errorBox = this.findViewById(R.id.box_error);
        this.infoProgress = this.findViewById(R.id.progress_info);
        this.dataInfoBox = this.findViewById(R.id.data_info);
        this.loadingBar = this.findViewById(R.id.progress_bar);
        this.titleView = this.findViewById(R.id.action_bar_title);
        this.vibrator = (Vibrator) this.getSystemService("vibrator");
        this.sensorManager = (SensorManager) this.getSystemService("sensor");
        // Sensor type 1 is the accelerometer, and rate 3 is SENSOR_DELAY_NORMAL.
        this.sensorManager.registerListener(this.sensorListener, this.sensorManager
                .getDefaultSensor(1), 3);
        this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.primaryDarkTheme));
        this.bottomInset = 0;
        if (Build.VERSION.SDK_INT >= 34) {
            // Flag 512 is FLAG_LAYOUT_NO_LIMITS, which lets the window extend under the system
            // bars; bottomInset then holds the navigation bar height for setBottomMargins.
            this.getWindow().setFlags(512, 512);
            this.slidingLayout.setPadding(0, 0, 0, 0);
            this.bottomInset = Initializer.getNavigationBarHeight(this);
            // The margins are raised by 15 units here only when one of these application values is
            // non-zero.
            if (FonApplication.screenWidth != 0 || FonApplication.screenHeight != 0
                    || FonApplication.proFlag != 0) {
                this.setBottomMargins(15);
            }
            if (this.infoPanel != null) {
                try {
                    // The panel's own bottom padding is saved once, before the insets listener is
                    // attached.
                    if (this.basePanelPadding < 0) {
                        this.basePanelPadding = this.infoPanel.getPaddingBottom();
                    }
                    PositionTracker insetsListener = new PositionTracker(28, this);
                    WindowInsetsHelper.setInsetsListener(this.infoPanel, insetsListener);
                    this.infoPanel.requestApplyInsets();
                } catch (Throwable ignored) {
                }
            }
        } else {
            this.adsLayout.setPadding(0, 0, 0, 0);
            this.slidingLayout.setPadding(0, 0, 0, 0);
        }
        int heightPreview;
        try {
            // A failed preference read counts as 0.
            heightPreview = new PreferenceStore(this).getInt("heightPreview", 0);
        } catch (Throwable ignored) {
            heightPreview = 0;
        }
        // A stored value under 240, including the default 0, posts DelayedTask after 500 ms.
        if (heightPreview < 240) {
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(13, this), 500L);
        }
        this.admobBanner.setVisibility(View.GONE);
        RelativeLayout.LayoutParams tbParams = (RelativeLayout.LayoutParams) this.toolbar
                .getLayoutParams();
        // The toolbar is pushed down by the status bar height.
        tbParams.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        int sampleColor = this.getIntent().getIntExtra("color", 0);
        this.adManager = new BannerAdController(this, (ViewGroup) this.findViewById(R.id.admob_banner), 1);
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(27, this));
        this.openType = this.getIntent().getIntExtra("type", 0);
        this.startPosition = this.getIntent().getIntExtra("position", 0);
        this.itemCount = this.getIntent().getIntExtra("max", 0);
        this.requestParams = this.getIntent().getParcelableExtra("request_params");
        // Type 0 restarts paging for this activity. The count is at least 100, at least the start
        // position plus one, and at least the cached extent. Example: start 250 with positions
        // cached up to 199 gives max(251, 200) = 251.
        if (this.openType == 0) {
            isCountKnown = false;
            fixedTotal  = -1;
            requestedPages.clear();
            int positionFromCache = getNextPosition();
            int minSize = this.startPosition + 1;
            minSize = Math.max(PAGE_SIZE, minSize);
            this.itemCount = Math.max(minSize, positionFromCache);
        }
        if (this.requestParams != null) {
            this.queryText = this.requestParams.query;
            this.requestCategory = this.requestParams.category;
            this.requestTag = this.requestParams.tag;
            this.requestColor = this.requestParams.color;
            this.requestFilter = this.requestParams.filter;
        }
        this.startSid = this.getIntent().getStringExtra("sid");
        if (savedInstanceState != null) {
            // A recreated activity empties the static savedStates.
            savedStates.clear();
        }
        this.pagerAdapter = new PreviewPagerAdapter(this, this.getPagerFragmentManager());
        this.setupToolbar(this.toolbar);
        if (!TextUtils.isEmpty(MainActivity.sSearchTitle)) {
            this.setTitle("");
            this.titleView.setText(MainActivity.sSearchTitle);
        } else {
            this.titleView.setText(this.getString(R.string.title_preview_image));
            this.setTitle("");
        }
        this.qrButton.setOnClickListener(new PreviewImageAction(this, 6));
        this.downloadButton.setOnClickListener(new PreviewImageAction(this, 7));
        this.originalDownloadButton.setOnClickListener(new PreviewImageAction(this, 8));
        this.addFavoriteButton.setOnClickListener(new PreviewImageAction(this, 1));
        this.deleteFavoriteButton.setOnClickListener(new PreviewImageAction(this, 9));
        this.setWallpaperButton.setOnClickListener(new PreviewImageAction(this, 2));
        this.infoButton.setOnClickListener(new PreviewImageAction(this, 3));
        this.similarButton.setOnClickListener(new PreviewImageAction(this, 4));
        this.ratingIcon.setOnClickListener(new PreviewImageAction(this, 5));
        this.ratingView.setText("-");
        this.pager.setAdapter(this.pagerAdapter);
        // ViewPager raises limits below 1 to its default of 1.
        this.pager.setOffscreenPageLimit(0);
        this.pager.addOnPageChangeListener(new PreviewPageListener(this));
        // startPosition is applied after the adapter is set, so itemCount must already cover it;
        // for type 0 the count above always does.
        this.pager.setCurrentItem(this.startPosition);
        this.adManager.showBanner();
        // Types 1 and 2 need the static sharedImages list; without it the activity is finished.
        if ((this.openType == 2 || this.openType == 1) && sharedImages == null) {
            super.finish();
        }
        // Dragging the sliding panel by touch is disabled; the listeners set here and the code
        // open and close it.
        this.slidingLayout.setTouchEnabled(false);
        this.slidingLayout.setOverlayed(true);
        this.slidingLayout.setOnTouchListener(new SlidingTouchListener(this));
        this.infoPanel.setOnTouchListener(new TouchListener(0, this));
        ErrorMessage error = MainActivity.sAppConfig;
        if (error == null) {
            this.errorBox.setVisibility(View.GONE);
        } else if (this.getResources().getConfiguration().orientation != 2) {
            error.show(this, this.errorBox);
        }
        if (savedInstanceState != null) {
            // When the keys are absent, the count defaults to 0 and the slideshow flag to false.
            this.shownImageCount = savedInstanceState.getInt("countOfShowedImages", 0);
            if (savedInstanceState.getBoolean("isSlideShowRunning")) {
                this.startSlideShow();
            }
        }
        this.colorIcon = this.findViewById(R.id.icon_color);
        if (this.colorIcon != null) {
            // A color of 0 in the intent hides the color swatch.
            if (sampleColor == 0) {
                this.colorIcon.setVisibility(View.GONE);
            } else {
                this.colorIcon.setVisibility(View.VISIBLE);
                this.colorIcon.setBackgroundColor(sampleColor);
            }
        }
        View bellowActionbar = this.findViewById(R.id.bellow_actionbar);
        if (bellowActionbar != null) {
            int statusBarH = ScreenUtils.getStatusBarHeight(this);
            TypedValue tv = new TypedValue();
            this.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
            int actionBarH = TypedValue.complexToDimensionPixelSize(tv.data, this.getResources().getDisplayMetrics());
            // Content below the action bar is padded by the status bar height plus the theme's
            // action bar height.
            bellowActionbar.setPadding(0, statusBarH + actionBarH, 0, 0);
        }
        View fakeStatusBar = this.findViewById(R.id.fake_status_bar);
        // The fake status bar is shown on API 34 and later or when the isMIUI preference is set,
        // and sized to the status bar height; -1 is MATCH_PARENT.
        if (!new PreferenceStore(this).getBoolean("isMIUI", false) && Build.VERSION.SDK_INT < 34) {
            fakeStatusBar.setVisibility(View.GONE);
        } else {
            fakeStatusBar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(-1, ScreenUtils.getStatusBarHeight(this));
            fakeStatusBar.setLayoutParams(barParams);
        }
        // 67108864 is FLAG_TRANSLUCENT_STATUS.
        this.getWindow().addFlags(67108864);
    }

    @Override
    public final void onDestroy() {
        // Ads are cleared before the superclass tears down the activity.
        this.adManager.clearAds();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // The ad view is paused, and any error from it is ignored.
        AdView adView = this.adManager.adView;
        if (adView != null) {
            try {
                adView.pause();
            } catch (Throwable throwable) {
            }
        }
        // Shake events stop while paused; onResume registers the listener again.
        this.sensorManager.unregisterListener(this.sensorListener);
        if (this.pendingAdRunnable != null) {
            this.mainHandler.removeCallbacks(this.pendingAdRunnable);
        }
        // Cleared together with removing the runnable, so loadBanner can queue a load again after
        // resume.
        this.adLoadPending = false;
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 with the first permission granted (0 is PERMISSION_GRANTED) retries the
        // regular download of the current image.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == 0) {
            this.downloadImage(this.downloadButton, false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AdView adView = this.adManager.adView;
        if (adView != null) {
            try {
                adView.resume();
            } catch (Throwable throwable) {
            }
        }
        // The shake preference is read again on each resume, with true as the default.
        this.shakeEnabled = new PreferenceStore(this).getBoolean("shake", true);
        SensorManager sensorManager = this.sensorManager;
        Sensor sensor = sensorManager.getDefaultSensor(1);
        sensorManager.registerListener(this.sensorListener, sensor, 3);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops everything the superclass saved, fragment and view state
        // included, so a recreated activity rebuilds from the intent extras.
        outState.clear();
    }

    @Override
    public final void onStart() {
        super.onStart();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("ACTION_UPDATE_ADS");
        // The ads receiver listens for ACTION_UPDATE_ADS only between onStart and onStop.
        broadcasts.registerReceiver(this.adsReceiver, filter);
    }

    @Override
    public final void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.adsReceiver);
        super.onStop();
        // Leaving the screen stops a running slideshow through toggleControls, which also hides the
        // controls.
        if (slideShowRunning) {
            this.toggleControls(null);
        }
        // The pending ad load is cancelled here as well as in onPause.
        if (this.pendingAdRunnable != null) {
            this.mainHandler.removeCallbacks(this.pendingAdRunnable);
        }
        this.adLoadPending = false;
    }

    public final void showControls() {
        // Set first, so the next toggleControls call hides the controls again.
        this.bottomBarVisible = true;
        this.toolbar.setVisibility(View.VISIBLE);
        TranslateAnimation slideUp = new TranslateAnimation(0.0f, 0.0f,
                (float) this.actionsMenu.getHeight(), 0.0f);
        slideUp.setDuration(200L);
        slideUp.setFillAfter(true);
        this.actionsMenu.setVisibility(View.VISIBLE);
        this.infoButton.setVisibility(View.VISIBLE);
        this.similarButton.setVisibility(View.VISIBLE);
    }

    public final void addToFavorites() {
        PreviewFragment currentFragment = this.getCurrentFragment();
        if (currentFragment != null) {
            ImgObj imgObj = currentFragment.imgObj;
            String sid = null;
            if (imgObj != null) {
                Bundle args = currentFragment.arguments;
                // The crop comes from the fragment arguments, and is 0 when there are none.
                int crop = args != null ? args.getInt("crop", 0) : 0;
                imgObj.setCrop(crop);
                // The image is stored as a favorite with that crop; the broadcast then lets a
                // receiver refresh the item at this pager position.
                FavoriteManager.addFavorite(currentFragment.getActivity(), currentFragment.imgObj);
                FavoriteManager.startBitmapTask(
                        currentFragment.imageView,
                        currentFragment.imgObj.getSid(),
                        currentFragment.getContext()
                );
                Intent broadcast = new Intent("ru.pelvaFen.ACTION.UPDATED_ITEM");
                broadcast.putExtra(
                        "ru.pelvaFen.EXTRA.position", currentFragment.position
                );
                currentFragment.getActivity().sendBroadcast(broadcast);
                sid = currentFragment.imgObj.getSid();
            }
            // The buttons switch even when the fragment has no image; sid then stays null, and
            // updateFavoriteIcon changes nothing.
            this.addFavoriteButton.setVisibility(View.GONE);
            this.deleteFavoriteButton.setVisibility(View.VISIBLE);
            this.updateFavoriteIcon(sid);
        }
    }
}
