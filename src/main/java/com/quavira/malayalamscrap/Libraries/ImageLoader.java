/*
 * Resolves each request through three layers in turn: the memory map, then the file in cacheDir
 * named after the URL's hash code, then an HTTP download that fills that file. DisplayImage runs
 * on the UI thread and records which URL each view wants last. The worker and the posted UI step
 * both compare against that record, so a view reused for another URL never gets the older picture.
 */
package com.quavira.malayalamscrap.Libraries;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.quavira.malayalamscrap.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the web into ImageViews. The placeholder is shown at once; the download runs
 * on a background thread into a file cache in the app's cache folder, decoded bitmaps stay in a
 * memory cache, and a bitmap is set only if its view still waits for that URL.
 */
public class ImageLoader {

    /**
     * Written by worker threads and read on the UI thread, hence the concurrent map.
     */
    private final Map<String, Bitmap> memoryCache = new ConcurrentHashMap<String, Bitmap>();
    /**
     * Latest URL asked for each view; weak keys let views that are gone drop out.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executorService = Executors.newFixedThreadPool(5);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "ImageLoader");
        cacheDir.mkdirs();
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Recorded first so any earlier task for this view sees it has been superseded.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageResource(R.drawable.placeholder);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Skips the download when the view has since been asked for another URL.
                if (!url.equals(imageViews.get(imageView))) return;
                final Bitmap loaded = getBitmap(url);
                // Cached even if the view moved on, so a later request for the same URL is a
                // memory hit.
                if (loaded != null) memoryCache.put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because the view may have been
                        // reassigned during the download.
                        if (loaded != null && url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        // decodeFile returns null for a missing or unreadable file, which falls through to the
        // download.
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) return bitmap;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(file);
            Utils.CopyStream(is, os);
            os.close();
            is.close();
            conn.disconnect();
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception ex) {
            ex.printStackTrace();
            // Removes a partly written file so the next call downloads afresh instead of decoding
            // it.
            file.delete();
            return null;
        }
    }
}
