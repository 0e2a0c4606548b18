package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * The server address (the app's one server setting), the image URL formats, and the Glide calls
 * and settings the image screens share.
 */
public final class AppConfig {

    /** The wallpaper server. The system property "server.url" points it elsewhere (tests, the start runner). */
    public static String baseUrl = System.getProperty("server.url", "http://127.0.0.1:8080/");
    public static String apiBaseUrl = baseUrl;
    public static String SERVER_URL = baseUrl;

    // Preview image URLs; %s is the image's sid.
    public static String urlMedium = baseUrl + "?tip=img&size=medium&id=%s";
    public static String urlHigh = baseUrl + "?tip=img&size=high&id=%s";
    public static String urlPortraitSmall = baseUrl + "?tip=img&size=portrait_small&id=%s";
    public static String urlPortraitMedium = baseUrl + "?tip=img&size=portrait_medium&id=%s";
    public static String urlPortraitLarge = baseUrl + "?tip=img&size=portrait_large&id=%s";
    public static String urlPortraitXLarge = baseUrl + "?tip=img&size=portrait_xlarge&id=%s";

    /** The resolution folder picked in the settings, or null for "my screen" and "all sizes". */
    public static String getResolution(int launchCount) {
        return PermissionHelper.getResolution(launchCount);
    }

    /** The download counts and ratings are hidden in the simplified mode. */
    public static boolean isLikesHidden(Context context) {
        return PermissionHelper.isSimplifiedMode(context);
    }

    /** Whether a wallpaper that is set is also kept in the download folder. */
    public static boolean isSaveEnabled(Context context) {
        return PermissionHelper.isSaveWallEnabled(context);
    }

    public static RequestOptions getDefaultOptions(Context context) {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /** Loads a file or URL into view; listener, when it is a Glide RequestListener, is told the result. */
    public static void loadImage(Context context, Object model, ImageView view, Object listener) {
        into(Glide.with(context).load(model), view, listener);
    }

    /**
     * Loads url into view with options. width and height (Integer.MIN_VALUE = the original size)
     * override the target size; centerCrop crops to the view; fade keeps Glide's cross-fade.
     */
    public static void loadImage(Context context, String url, ImageView view, Object listener, boolean useCache,
                                 boolean centerCrop, int width, int height, RequestOptions options, boolean fade) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url).apply(options)
                .diskCacheStrategy(useCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .override(width, height);
        if (centerCrop) {
            request = request.centerCrop();
        }
        if (!fade) {
            request = request.dontAnimate();
        }
        into(request, view, listener);
    }

    /** Loads the cached file, keyed by its URL, into view. */
    public static void loadFromFile(Context context, File file, String url, ImageView view, Object listener,
                                    RequestOptions options, boolean fade) {
        RequestBuilder<Drawable> request = Glide.with(context).load(file).apply(options);
        into(fade ? request : request.dontAnimate(), view, listener);
    }

    /**
     * Loads url scaled to fit the view, or the screen while the view has no size yet (a view still GONE
     * before its first layout gets none, and Glide would wait for it).
     */
    public static void loadScaledImage(Context context, String url, ImageView view, Object listener) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url).fitCenter();
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            DisplayMetrics screen = context.getResources().getDisplayMetrics();
            request = request.override(screen.widthPixels, screen.heightPixels);
        }
        into(request, view, listener);
    }

    @SuppressWarnings("unchecked")
    private static void into(RequestBuilder<Drawable> request, ImageView view, Object listener) {
        if (listener instanceof RequestListener) {
            request = request.listener((RequestListener<Drawable>) listener);
        }
        request.into(view);
    }
}
