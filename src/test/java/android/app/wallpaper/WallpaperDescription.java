package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this class from a newer Android than the SDK 35 jar
 * holds; without it WallpaperManager cannot load in tests.
 */
public final class WallpaperDescription {
}
