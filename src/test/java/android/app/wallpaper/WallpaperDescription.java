// Stands in for Android 16's WallpaperDescription: Robolectric's wallpaper shadow names it, SDK 35's android-all lacks it.
package android.app.wallpaper;

/**
 * Left empty; the tests only need the class to exist.
 */
public final class WallpaperDescription {
}
