/*
 * Shows images from URLs: loadImage tags the view with its URL, serves a cached bitmap at once, or
 * sets the placeholder and starts a download on a two-thread pool of daemon threads. A downloaded
 * bitmap is cached and then posted to the main thread, where it is applied only if the view's tag
 * still equals the URL. The public load methods all use the default placeholder.
 */
package com.meta.android.mpg.mix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.meta.android.mpg.foundation.internal.ResourceHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads an image URL into an ImageView off the main thread. The view shows the placeholder until
 * the image arrives; a view reused for another URL meanwhile keeps the newer one.
 */
public final class ImageLoader {
    /**
     * LruCache counts entries here, not bytes, so it holds at most 32 bitmaps whatever their size.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);
    /** Downloads run apart from the SDK's worker, so a slow image never holds up a login. */
    private static final Executor DOWNLOADS = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "meta-image");
            thread.setDaemon(true);
            return thread;
        }
    });

    private ImageLoader() {
    }

    public static void load(ImageView view, String url) {
        loadImage(view, url, ResourceHelper.getDrawableId("mpg_image_place_holder"));
    }

    public static void loadIcon(ImageView view, String url) {
        load(view, url);
    }

    public static void loadImage(ImageView view, String url) {
        load(view, url);
    }

    public static void loadImage(ImageView view, String url, int placeholder, Object... options) {
        loadImage(view, url, placeholder);
    }

    private static void loadImage(final ImageView view, final String url, int placeholder) {
        if (view == null) {
            return;
        }
        // The tag is set before anything else, so a later call on the same view replaces the URL
        // an earlier download checks against.
        view.setTag(url);
        // A null URL skips the cache, because LruCache does not accept null keys.
        Bitmap cached = url == null ? null : CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // A placeholder id of 0 leaves the view's current image in place.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // A null or empty URL ends after the placeholder, with no download.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        DOWNLOADS.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                // Cached before posting, so another view asking for the same URL meanwhile is
                // served from memory.
                CACHE.put(url, bitmap);
                HandlerUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares against the current tag: if the view was given another URL
                        // while this one downloaded, this bitmap is dropped for that view.
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null on any error, including a stream BitmapFactory cannot decode, and the caller
     * then leaves the placeholder showing.
     */
    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both connect and read give up after 10 seconds, so a stuck server holds a pool
            // thread for at most about 20 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            LogUtil.e("image load failed", url, e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                // The connection is closed on success and failure alike.
                connection.disconnect();
            }
        }
    }
}
