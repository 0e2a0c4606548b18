package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens store pages and web links in other apps. */
public final class UrlIntents {

    /** A store page when given a package name, else the given link, as a VIEW intent. */
    public static Intent createUrlIntent(String url) {
        Uri uri = url.contains("://") ? Uri.parse(url) : Uri.parse("market://details?id=" + url);
        return new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The app's store page; without a store app, its web page. */
    public static void openMarket(Context context, String appId, boolean newTask) {
        try {
            context.startActivity(createUrlIntent(appId));
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + appId);
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
