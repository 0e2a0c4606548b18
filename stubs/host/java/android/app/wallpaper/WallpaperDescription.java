// Host stand-in (Robolectric, the app's host here): Robolectric 4.18.1's WallpaperManager shadow names this Android 16
// class in its methods, and android-all for SDK 35 has none, so WallpaperManager could not load. Nothing calls it on SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
