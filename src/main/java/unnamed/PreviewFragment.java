/*
 * Shows one wallpaper preview page for a pager position and handles that page's menu, sharing and
 * download. onCreate reads the position, image object, request params and type from the arguments,
 * and onCreateView either starts loadPreview for the image's sid or asks the activity to load the
 * page. loadPreview sets a blurred or plain background, queues a decode of the next position's
 * blurred background, hides the image, and picks a URL format from screen size, the quality
 * preference and the preview mode before starting the load. The executor, bitmap cache and last
 * blurred bitmap are static, so every page shares them. An orientation toggle in one page is
 * posted through EventBus so the other pages switch mode and reload too.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import iphone.pelvaFen.R;
import ru.pelvaFen.FonApplication;
import ru.pelvaFen.db.entities.ImgObj;
import ru.pelvaFen.net.responses.FileLoader;
import ru.pelvaFen.ui.activities.PreviewImageActivity;
import ru.pelvaFen.ui.widgets.ProgressBarCircularIndeterminate;
import ru.pelvaFen.ui.widgets.TouchImageView;

public class PreviewFragment extends Fragment {

    /**
     * One worker thread for every instance, so queued blur decodes run one at a time in submission
     * order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * No sizeOf override, so the limit of 64 counts entries, not bytes. Keys have the form
     * bg_<sid>_<blurhash>_72x<height>. onLowMemory empties it.
     */
    public static final LruCache<String, Bitmap> bitmapCache = new LruCache<>(64);
    // Всего 1 бэкграунд, поэтому не проблема его хранить.
    public static volatile Bitmap blurredBitmap = null;
    public int loadAttempts = 0;
    public PreviewCallback previewCallback;
    public DownloadListener downloadListener;
    public ImgObj imgObj;
    /**
     * Absolute pager index, read from the arguments. Divided by PreviewImageActivity.PAGE_SIZE, it
     * selects the page map in loadedPages, whose entries are keyed by absolute position.
     */
    public int position;
    /**
     * Read from the arguments. Type 3 empties PreviewCache.items on a fresh creation, and types 1
     * and 2 hide the slideshow menu item.
     */
    public int type;
    public ProgressBarCircularIndeterminate progressBar;

    /**
     * loadPreview sends it message 1 after a 2 second delay. onPause, onDestroyView and
     * hideSpinner remove that message, and onDestroy drops every pending message.
     */
    public final MessageHandler messageHandler = new MessageHandler(6, this);
    public ProgressDialogFragment progressDialog;
    public WallpaperRepository wallpaperRepository;

    /**
     * Set together in loadPreview to the sid and cache key of the last requested background, and
     * reset to null when the view or fragment goes. Volatile makes these writes visible to other
     * threads, such as the executor thread that runs the task given this fragment.
     */
    public volatile String backgroundKey = null;
    public volatile String backgroundSid = null;
    public PreviewHost previewHost;
    public RelativeLayout rootLayout;

    public RequestParams requestParams;
    public Bundle arguments;
    // The crop the image info gives this image (kept with a download or a favourite).
    public int crop;


    public TouchImageView imageView;

    /**
     * Each of the three host interfaces is cast separately. A host that lacks one leaves only that
     * field null and the ClassCastException is logged, so users of these fields must null-check
     * them, as onImageShown and loadPreview do.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface
        try {
            previewCallback = (PreviewCallback) context;
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        try {
            downloadListener = (DownloadListener) context;
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        try {
            previewHost = (PreviewHost) context;
        } catch (ClassCastException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As a retained instance, onCreate runs once for the fragment's life, not on each activity
        // recreation.
        enableRetainInstance();

        if (!hasOptionsMenu()) {
            setHasOptionsMenu(true);
        }

        arguments = getArguments();
        if (this.arguments != null) {
            position = this.arguments.getInt("position", 0);
            imgObj = this.arguments.getParcelable("img_obj");
            requestParams = this.arguments.getParcelable("request_params");
            type = this.arguments.getInt("type");

        }
        // Only a fresh creation of type 3, not a restore from saved state, empties the shared
        // PreviewCache items.
        if (savedInstanceState == null) {
            if (type == 3) {
                PreviewCache.items.clear();
            }
        }

        // Registered here. onDestroyView and onStop unregister, and onResume registers again only
        // if needed.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so items are not added twice when this runs again or for another page's
        // fragment.
        menu.clear();
        inflater.inflate(R.menu.preview, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_preview, container, false);

        imageView = view.findViewById(R.id.image);
        progressBar = view.findViewById(R.id.progress);
        rootLayout = view.findViewById(R.id.root);
        setPlaceholderBackground();


        // The shorter screen side is stored whatever the orientation, so a 1080x2340 display
        // stores 1080.
        int width = Math.min(ScreenUtils.getDisplayMetrics(getActivity()).heightPixels, ScreenUtils.getDisplayMetrics(getActivity()).widthPixels);


        Initializer.setScreenWidth(getContext(), width);
        // Without an image object, imgObj stays null here, and an activity implementing
        // PageChangeListener is asked to load the page for this position.
        if (imgObj != null) {
            loadPreview(imgObj.getSid());
        } else if (getActivity() instanceof PageChangeListener) {
            ((PageChangeListener) getActivity()).loadPage(position);
        }

        // downloadImage depends on this repository, so it exists only once a view has been
        // created.
        wallpaperRepository = new WallpaperRepository();

        imageView.setOnTouchListener(new TouchListener(1, this));

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // A pending message 1 must not fire for a view that is gone. Clearing the background
        // targets means no request is recorded for this view any more.
        messageHandler.removeMessages(1);
        backgroundKey = null;
        backgroundSid = null;

        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }

    }

    /**
     * Only a retained fragment clears the dialog's dismiss message. After that, dismissing the
     * dialog sends no Message.
     */
    @Override
    public final void onDestroy() {
        if (progressDialog != null) {


            if (getRetainInstance()) {
                Dialog dialog = progressDialog.dialog;
                if (dialog != null) {
                    dialog.setDismissMessage(null);
                }
            }
        }


        if (messageHandler != null) {
            // A null token removes every pending message and callback, not only message 1.
            messageHandler.removeCallbacksAndMessages(null);
        }


        backgroundKey = null;
        backgroundSid = null;

        // The views are dropped so the fragment holds none of them. loadPreview,
        // setPlaceholderBackground and setBlurredBackground check for null and do nothing.
        imageView = null;
        rootLayout = null;
        progressBar = null;
        super.onDestroy();
    }

    /**
     * Always returns false, so the item is still offered to other handlers. Any error while
     * handling it is only logged.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == R.id.action_share) {

                // The URI is null when the shown drawable is not a BitmapDrawable, and then
                // nothing is shared. The file is written before the imgObj check.
                Uri picUri = createShareUri(imageView);
                if (picUri != null) {
                    if (imgObj == null) {
                        return false;
                    }
                    // The text is the download label, a space, then AppConfig.baseUrl followed by
                    // "Wall/" and the sid.
                    String url = getString(R.string.label_action_download) + " " + AppConfig.baseUrl + "Wall/" + imgObj.getSid();

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/*");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, picUri);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                    // The flag gives the receiving app read access to the content URI from
                    // FileProvider.
                    startActivity(sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));

                }
            } else if (item.getItemId() == R.id.action_slideshow) {
                if (getActivity() instanceof PreviewImageActivity) {

                    ((PreviewImageActivity) getActivity()).startSlideShow();

                }
            } else if (item.getItemId() == R.id.action_format_vertical) {

                // Phones only. Mode 0 becomes 1 with the horizontal icon, and any other mode
                // becomes 0. The event carries this position, so every other page switches and
                // reloads, while this page reloads itself on the next line.
                if (!getResources().getBoolean(R.bool.isTablet)) {

                    item.setVisible(true);
                    int previewMode = Initializer.getPreviewMode(getActivity());
                    if (previewMode == 0) {

                        Initializer.setPreviewMode(getActivity(), 1);
                        item.setIcon(R.drawable.ic_action_horizontal);
                        EventBus.getDefault().post(new OrientationEvent(1, position));
                    } else {
                        Initializer.setPreviewMode(getActivity(), 0);
                        item.setIcon(R.drawable.ic_action_format_vertical);
                        EventBus.getDefault().post(new OrientationEvent(0, position));
                    }

                    reloadCurrentImage();

                } else {

                    item.setVisible(true);
                }
            }
        } catch (Throwable throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable);

        }
        return false;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public final void onPause() {
        super.onPause();

        // The next loadPreview sends message 1 again.
        messageHandler.removeMessages(1);

    }


    @Override
    public final void onPrepareOptionsMenu(Menu menu) {


        // Types 1 and 2 have no slideshow.
        if (type == 1 || type == 2) {
            MenuItem slideshow = menu.findItem(R.id.action_slideshow);
            slideshow.setVisible(false);

        }
        MenuItem formatItem = menu.findItem(R.id.action_format_vertical);
        // The format item is shown only on phones, and its icon reflects the stored preview mode.
        // Tablets hide it.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            if (formatItem != null) {
                int previewMode = Initializer.getPreviewMode(getActivity());
                if (previewMode == 0) {
                    formatItem.setIcon(R.drawable.ic_action_format_vertical);
                } else {
                    formatItem.setIcon(R.drawable.ic_action_horizontal);
                }
                formatItem.setVisible(true);
            }

        } else {
            if (formatItem != null) {
                formatItem.setVisible(false);
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();

        // This restores the registration dropped in onStop. The isRegistered check matters because
        // EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public final void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * Компактная высота бэкграунда.
     */
    public final int getPreviewHeight() {
        // Gives the height of a 72-pixel-wide background with the screen's aspect ratio. For
        // example, 1080x2400 gives ratio 2.222 and height 160. With no activity the result is 72,
        // and a zero width falls back to ratio 1.777, giving 128. The result is never below 72.
        final FragmentActivity activity = getActivity();
        if (activity == null) return 72;

        final Point size = ScreenUtils.getRealSize(activity);
        final int w = size.x;

        final float ratio = w > 0 ? (float) size.y / w : 1.777F;
        return Math.max(72, Math.round(72 * ratio));
    }

    /**
     * Асинхронная загрузка bitmap.
     */
    public final void loadBlurredBackground(final ImgObj imgObj) {
        // Queues a blur decode for some other image, usually the next position. Nothing here
        // touches the views or backgroundKey. The key is built exactly as in loadPreview, so an
        // entry stored under it is what loadPreview looks up for that sid and height.
        if (imgObj == null) return;

        final String sid = imgObj.getSid();
        final String blur = imgObj.getBlurhash();

        // Without a sid or a blurhash there is nothing to decode.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(blur)) return;

        final int height = getPreviewHeight();
        final String key = "bg_" + sid + "_" + blur + "_" + 72 + "x" + height;


        final Bitmap cached = bitmapCache.get(key);
        // A recycled bitmap counts as missing and is decoded again.
        if (cached != null && !cached.isRecycled()) {
            return; // Already cached, no need to decode
        }

        BlurTask blurTask = new BlurTask(blur, height, key, 4);

        executor.execute(blurTask);
    }


    public final void loadPreview(String sid) {

        // Without an activity or a view nothing happens at all, not even the cancel of message 1.
        if (getActivity() != null && imageView != null) {
            final long start = SystemClock.uptimeMillis();
            messageHandler.removeMessages(1);


            // Only when the sid is that of this page's imgObj is its own blurred background used.
            // Otherwise the last shared blurredBitmap is reused below.
            if (imgObj != null && sid != null && sid.equals(imgObj.getSid())) {
                if (rootLayout != null) {

                    final String imageSid = imgObj.getSid();
                    final String blurhash = imgObj.getBlurhash();

                    if (!TextUtils.isEmpty(imageSid)) {
                        // An image without a blurhash gets the plain dark background.
                        if (TextUtils.isEmpty(blurhash)) {

                            setPlaceholderBackground();

                        } else {
                            final int height = getPreviewHeight();
                            final String key = "bg_" + imageSid + "_" + blurhash + "_" + 72 + "x" + height;


                            // Both are recorded before the cache lookup, so they name this request
                            // even when the bitmap comes later from the executor. A later call
                            // overwrites them.
                            backgroundSid = imageSid;
                            backgroundKey = key;

                            Bitmap cached = bitmapCache.get(key);
                            if (cached != null && !cached.isRecycled()) {

                                setBlurredBackground(cached);
                            } else {

                                setPlaceholderBackground();
                                // The placeholder stays until the decode is done. BlurLoadTask
                                // receives this fragment together with the key and sid it was
                                // started for.
                                executor.execute(new BlurLoadTask(this, blurhash, height, key, imageSid));
                            }
                        }
                    }
                }
            } else if (rootLayout != null) {
                // This fallback is used when the sid differs or imgObj is null. blurredBitmap is
                // static, so the background last set by any page shows here.
                Bitmap cached = PreviewFragment.blurredBitmap;
                if (cached != null && !cached.isRecycled()) {

                    try {
                        rootLayout.setBackground(new BitmapDrawable(getResources(), cached));
                    } catch (Throwable ignored) {
                        // In case of a recycled bitmap or OutOfMemory
                    }


                }
            }

            try {
                // Prefetches the background of the following position. If PAGE_SIZE were 20,
                // position 19 would look up position 20 in page 1. A missing page or entry passes
                // null, which loadBlurredBackground ignores, and any error is swallowed so the
                // prefetch never stops the main load.
                int nextPosition = position + 1;
                int page = nextPosition / PreviewImageActivity.PAGE_SIZE;

                HashMap<Integer, ImgObj> currentPage = (HashMap<Integer, ImgObj>) PreviewImageActivity.loadedPages.get(page);

                ImgObj nextImg = null;
                if (currentPage != null) {
                    nextImg = currentPage.get(nextPosition);
                }


                loadBlurredBackground(nextImg);

            } catch (Throwable ignored) {
            }


            final TouchImageView imageView = this.imageView;
            if (imageView != null) {
                try {
                    // Clearing Glide's request for this view keeps an older load from landing on
                    // top of the new one.
                    com.bumptech.glide.Glide.with(imageView).clear(imageView);
                } catch (Throwable ignored) {
                }

                imageView.setImageDrawable(null);


                // The image stays transparent until onImageShown fades it in. A laid-out view
                // becomes INVISIBLE to keep its size, and an unmeasured one becomes GONE.
                imageView.animate().cancel();
                imageView.setAlpha(0f);
                if (imageView.getWidth() != 0 && imageView.getHeight() != 0)
                    imageView.setVisibility(View.INVISIBLE);
                else imageView.setVisibility(View.GONE);


                Point point = ScreenUtils.getRealSize(getActivity());

                String format;
                // Quality 1 always picks the smaller format and quality 3 the larger one. Any
                // other value, including the default 0, lets the screen size decide.
                int quality = PreferenceStore.getInt(getContext(), "quality_preview", 0);
                // On large screens the longer side decides: 1024 or more gives urlHigh, anything
                // less gives urlMedium. Double tap stays enabled.
                if (ScreenUtils.isLargeScreen(getActivity())) {

                    if (quality == 1) {
                        format = AppConfig.urlMedium;
                    } else if (quality == 3) {
                        format = AppConfig.urlHigh;
                    } else if (Math.max(point.x, point.y) >= 1024) {
                        format = AppConfig.urlHigh;
                    } else {
                        format = AppConfig.urlMedium;
                    }

                    this.imageView.setDisableDoubleTap(false);
                } else {

                    int previewMode = Initializer.getPreviewMode(getContext());
                    // Mode 1 uses landscape formats, so a width of 1000 or more gives urlHigh.
                    if (previewMode == 1) {

                        if (quality == 1) {
                            format = AppConfig.urlMedium;
                        } else if (quality == 3 || point.x >= 1000) {
                            format = AppConfig.urlHigh;
                        } else {
                            format = AppConfig.urlMedium;
                        }
                        this.imageView.setDisableDoubleTap(false);
                    } else {
                        // Portrait mode uses the portrait URL sizes with double tap disabled.
                        if (quality == 1) {

                            format = AppConfig.urlPortraitSmall;

                        } else {
                            int height = point.y;
                            int width = point.x;


                            if (quality == 3) {

                                // height / width is integer division, so the ratio test passes
                                // only when the height is at least twice the width. 1080x2400
                                // gives 2 and passes, while 1080x2000 gives 1. With quality 3,
                                // 720x1500 picks XLarge, but with the default quality the same
                                // screen picks Large, since XLarge then needs 1920.
                                if (height / width >= 2 && height >= 1500) {
                                    format = AppConfig.urlPortraitXLarge;
                                } else if (height / width >= 2 && height >= 1400) {
                                    format = AppConfig.urlPortraitLarge;
                                } else if (height >= 1200) {
                                    format = AppConfig.urlPortraitMedium;
                                } else
                                    format = AppConfig.urlPortraitSmall;
                            } else {

                                if (height / width >= 2 && height >= 1920) {
                                    format = AppConfig.urlPortraitXLarge;
                                } else if (height / width >= 2 && height >= 1500) {
                                    format = AppConfig.urlPortraitLarge;
                                } else if (height >= 1400) {
                                    format = AppConfig.urlPortraitMedium;
                                } else
                                    format = AppConfig.urlPortraitSmall;

                            }
                        }
                        this.imageView.setDisableDoubleTap(true);
                    }

                }


                // Any earlier message 1 is removed, so only one is pending. hideSpinner cancels it
                // once the image is shown.
                final Message message = messageHandler.obtainMessage();
                message.what = 1;
                messageHandler.removeMessages(1);
                messageHandler.sendMessageDelayed(message, 2000);


                if (previewHost != null) {

                    // Requires the host to be a PreviewImageActivity. During a slideshow, message
                    // 101 is restarted so the delay counts from this load. A delay of 5 seconds
                    // gives 5200 ms.
                    PreviewImageActivity activity = (PreviewImageActivity) previewHost;

                    Handler refreshHandler = activity.refreshHandler;


                    if (PreviewImageActivity.slideShowRunning) {
                        refreshHandler.removeMessages(101);
                        refreshHandler.sendEmptyMessageDelayed(101, activity.slideDelaySeconds * 1000L + 200);
                    }
                }


                final long startTime = System.currentTimeMillis();
                // In a slideshow the image goes to tempd.png in the files directory through
                // FileLoader and ImageLoadCallback, not straight into the view. The format gets
                // the sid through String.format.
                if (PreviewImageActivity.slideShowRunning) {


                    FileLoader.load(new File(getActivity().getFilesDir(), "tempd.png"),
                            String.format(format, sid),
                            new ImageLoadCallback(this, sid, startTime));

                } else {


                    final String path = String.format(format, sid);

                    // Portrait mode loads sized to the screen when both dimensions are known. Mode
                    // 1 takes the scaled load at the end.
                    if (Initializer.getPreviewMode(getActivity()) == 0) {
                        int previewHeight = 0;



                        try {
                            PreferenceStore settingsStore = new PreferenceStore(getActivity());
                            previewHeight = settingsStore.getInt("heightPreview", 0);


                            // A stored height is used as is; otherwise it is measured and corrected for the system bars
                            if (previewHeight == 0) {
                                previewHeight = ScreenUtils.getScreenSize(getActivity()).y;

                                Point sizeReal = ScreenUtils.getRealSize(getActivity());

                                int realHeight = sizeReal.y;
                                int navBarH = DimenHelper.getNavigationBarHeight(getActivity());

                                int systemBarH = ScreenUtils.getStatusBarHeight(getActivity());

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    navBarH = Initializer.getNavigationBarInset(getActivity());
                                }
                                // The height is corrected only when the measured screen height
                                // differs from the real one. For a screen of 2200 against a real
                                // 2400, a navigation bar of 126 gives 2326. With no bar and a
                                // status bar of 80, it gives 2320 instead.
                                if (realHeight != previewHeight) {
                                    if (navBarH > 0) {

                                        previewHeight += navBarH;
                                    } else if (systemBarH > 0) {

                                        previewHeight = realHeight - systemBarH;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }


                        int previewWidth = 0;
                        try {
                            previewWidth = ScreenUtils.getScreenSize(getActivity()).x;
                        } catch (Throwable e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        // While FonApplication.isTablet is true, the width is zeroed, so the
                        // unsized load below is always taken.
                        if (FonApplication.isTablet) previewWidth = 0;


                        // A zero in either dimension takes the unsized load with Integer.MIN_VALUE
                        // sizes and listener mode 0. Otherwise the load is sized to the screen and
                        // uses listener mode 1.
                        if (previewWidth == 0 || previewHeight == 0) {
                            AppConfig.loadImage(getContext(), path, imageView, new ImageLoadListener(this, start, startTime, 0), true, false,
                                    Integer.MIN_VALUE, Integer.MIN_VALUE, AppConfig.getDefaultOptions(getContext()), true);

                        } else {
                            AppConfig.loadImage(
                                    getContext(),
                                    path,
                                    imageView,
                                    new ImageLoadListener(this, start, startTime, 1),
                                    false,
                                    true,
                                    previewWidth,
                                    previewHeight,
                                    AppConfig.getDefaultOptions(getContext()),
                                    true
                            );
                        }
                    } else {

                        // Preview mode 1 uses the scaled load with listener mode 2.
                        AppConfig.loadScaledImage(
                                getContext(),
                                path,
                                imageView,
                                new ImageLoadListener(this, start, startTime, 2)
                        );
                    }

                }
            }

        }
    }

    /**
     * Requires imgObj to be set, the activity to be a PreviewImageActivity and onCreateView to
     * have run, since wallpaperRepository is created there. When offline, a toast is shown and
     * nothing starts.
     */
    public final void downloadImage(String host, final LoadCallback callback, boolean forceSave) {

        if (getActivity() == null) {
            return;
        }
        if (!NetworkUtils.isConnected(getActivity())) {

            Toast.makeText(getActivity(), getString(R.string.no_connection), Toast.LENGTH_SHORT).show();

            return;
        }

        ScreenUtils.getRealSize(getActivity());
        boolean saveToStorage;

        ImageFileStore directory;
        String fileName;

        // When saving is enabled or forced, the file is <sid>.jpg in the download path. Otherwise
        // every download reuses .tmp.jpg in the cache directory.
        if (AppConfig.isSaveEnabled(getContext()) || forceSave) {

            saveToStorage = true;
            directory = FileManager.getDirectory(
                    FonApplication.downloadPath);
            fileName = imgObj.getSid() + ".jpg";
        } else {

            saveToStorage = false;
            directory = FileManager.getDirectory(DeviceUtils.getCacheDirPath(requireContext()));
            fileName = ".tmp.jpg";
        }
        DocumentFile file = directory.getFile(fileName);

        if (file != null && file.exists()) {
            try {
                // Retry once if the first delete fails
                if (!file.delete()) {
                    file.delete();
                }
            } catch (Throwable throwable) {
                ExceptionLogger.logError(throwable, throwable);
            }

        }

        // The flag is set on the fragment as well as on its dialog, since the dialog may not exist
        // yet.
        progressDialog = new ProgressDialogFragment();
        progressDialog.cancelable = true;
        Dialog dialog = progressDialog.dialog;
        if (dialog != null) {
            dialog.setCancelable(true);
        }

        ImgObj currentImg = imgObj;

        PreviewImageActivity activity = (PreviewImageActivity) getActivity();
        ImageSource infoHolder = activity.imageInfoHolder;
        // The title comes from the activity's image info, or is empty when there is none.
        progressDialog.imageTitle = infoHolder != null && infoHolder.getInfo() != null ? activity.imageInfoHolder.getInfo().title : "";
        if (getActivity() != null) {
            final FragmentManager fm = getActivity().getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(progressDialog, "");
            // commitAllowingStateLoss does not throw when the activity's state is already saved.
            // The added dialog is then not kept on restore.
            ft.commitAllowingStateLoss();
        }
        // Both listeners are set before downloadWallpaper starts so its callbacks find them.
        wallpaperRepository.messenger = new EventDispatcher(20, this);
        wallpaperRepository.listener = new SessionIntentHolder(this, saveToStorage, callback, file);

        try {
            if (StatsStore.getInstance(getContext()).downloadCount >= 3) {
                // From the third download on, the host is replaced by one of two entries from
                // getDown(), alternating every three downloads: counts 3 to 5 use index 0, 6 to 8
                // use index 1, 9 to 11 use index 0 again. Since the count is at least 3 here, the
                // index is never negative. Any error is logged and the original host is kept.
                host = FonApplication.reservation.getDown()[(StatsStore.getInstance(getContext()).downloadCount / 3 - 1) % 2];
            }
        } catch (Throwable t) {
            ExceptionLogger.logError(t, t);
        }

        // isFullSize of the image decides the size requested. The sid, directory and file name
        // match the file deleted above.
        wallpaperRepository.downloadWallpaper(
                getActivity(),
                //Image size
                currentImg.isFullSize(),
                host,
                imgObj.getSid(),
                directory,
                fileName,
                true,
                saveToStorage
        );

        // The cancel action is set only after the download has started. It gets the target file
        // and the caller's callback.
        progressDialog.cancelAction = new EventStoreTask(5, this, file, callback);

    }


    /**
     * Looks up this page's own position in loadedPages. If found, that entry replaces imgObj and
     * is reloaded. A missing page or entry leaves everything unchanged.
     */
    public final void reloadCurrentImage() {


        ImgObj next = null;
        int page = position / PreviewImageActivity.PAGE_SIZE;
        if (PreviewImageActivity.loadedPages.get(page) == null) {
            next = null;
        } else {
            next = (ImgObj) ((HashMap) PreviewImageActivity.loadedPages.get(page)).get(position);
        }

        if (next != null) {

            this.imgObj = next;
            loadPreview(this.imgObj.getSid());
        }
    }


    /**
     * Runs on the main thread. An event for this page's own position is ignored because the sender
     * already switched and reloaded. Other pages store the mode, where anything but 0 becomes 1,
     * and reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrientationEvent event) {

        if (event.position == position) {

        } else {
            if (event.mode == 0) {
                Initializer.setPreviewMode(getActivity(), 0);
                reloadCurrentImage();


            } else {

                Initializer.setPreviewMode(getActivity(), 1);
                reloadCurrentImage();
            }
        }
    }


    /**
     * Writes the shown bitmap to share/wall.png in the cache directory, replacing any earlier
     * file, and returns its content URI under the "<app>.fileprovider" authority. Returns null
     * when the drawable is not a BitmapDrawable or writing fails with an IOException.
     */
    public final Uri createShareUri(ImageView view) {
        Uri uri = null;
        if (view.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            try {
                File shareDir = new File(requireContext().getCacheDir(), "share");
                File shareFile = new File(shareDir, "wall.png");
                if (shareFile.exists()) {
                    try {
                        shareFile.delete();
                    } catch (Throwable ignored) {
                    }
                }
                shareFile.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(shareFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                uri = FileProvider.getUriForFile(requireContext(), getString(R.string.app) + ".fileprovider", shareFile);
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return uri;
    }

    /**
     * Each call gets its own one-thread executor, which is shut down right after the task is
     * queued. shutdown still lets SaveTask run, and the thread ends when it finishes. On any
     * error, the error is logged and a toast is shown.
     */
    public final void openImageUri(Uri imageUri) {
        if (getActivity() != null) {
            try {
                Context context = getContext();
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Handler mainHandler = new Handler(Looper.getMainLooper());

                executor.execute(new SaveTask(11, context, imageUri, mainHandler));
                executor.shutdown();

            } catch (Throwable e) {
                ExceptionLogger.logError(e, e);
                try {
                    CustomToast.showMessage(FonApplication.instance.getApplicationContext(), getContext().getString(R.string.error), Toast.LENGTH_SHORT).show();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
        }
    }


    public final void setPlaceholderBackground() {
        final View root = rootLayout;
        if (root != null) {
            try {
                // requireContext throws once the fragment is detached, and the catch then leaves
                // the background as it was.
                root.setBackgroundColor(requireContext().getColor(R.color.bg_pane_dark));
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Установка bitmap — без повторного декодирования.
     */
    public final void setBlurredBackground(final Bitmap bitmap) {
        // Nothing happens without a view or with a recycled bitmap. On success, the bitmap also
        // becomes the shared blurredBitmap, which loadPreview falls back to for a page whose sid
        // does not match.
        final View root = rootLayout;
        if (root != null && bitmap != null && !bitmap.isRecycled()) {
            try {
                root.setBackground(new BitmapDrawable(getResources(), bitmap));
                blurredBitmap = bitmap;
            } catch (Throwable ignored) {
                // В случае recycled или OutOfMemory
            }
        }
    }


    public final void enableRetainInstance() {
        // The instance keeps its fields, such as imgObj, progressDialog and wallpaperRepository,
        // across activity recreation. onDestroy is not called for that recreation.
        setRetainInstance(true);
    }

    // The image of this page has arrived: it fades in, the spinner goes, the screen learns the load time.
    public final void onImageShown(long startTime) {
        // This also cancels the pending message 1.
        hideSpinner();
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            // Completes the fade from the alpha of 0 set in loadPreview.
            imageView.animate().alpha(1f).setDuration(200L).start();
        }
        if (previewCallback != null) {
            previewCallback.recordPageLoad(position, System.currentTimeMillis() - startTime);
        }
    }

    public final void hideSpinner() {
        // Removing message 1 keeps the 2 second message from loadPreview from firing after the
        // image is shown.
        messageHandler.removeMessages(1);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the shared blurred bitmap and every cached one. Views keep the drawables they already
     * show, and later loads decode again.
     */
    @Override
    public final void onLowMemory() {
        super.onLowMemory();

        blurredBitmap = null;
        bitmapCache.evictAll();
    }
}
