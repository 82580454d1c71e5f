/*
 * Loads a remote image into an ImageView: a new thread downloads and decodes it, then
 * ThreadManager posts the bitmap back to the main thread, where a tag check drops results the view
 * no longer wants.
 */
package com.tellerel.sdk2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tellerel.sdk2.utils.log.LogU;

import java.io.InputStream;
import java.net.URL;

/**
 * 在工作线程下载图片，回到 UI 线程显示
 */
public class ImageUtils {
    public static void loadImage(final String url, final ImageView view) {
        if (TextUtils.isEmpty(url) || view == null) return;
        // Tagging the view with its url lets the UI-thread step skip this bitmap if the view was
        // given another url in the meantime.
        view.setTag(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // 复用的行可能已换了图片
                            if (url.equals(view.getTag())) view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Network or decode failures are only logged, so the view keeps whatever image
                    // it already had.
                    LogU.getInstance("ImageUtils").e(url + ": " + e.getMessage());
                }
            }
        }).start();
    }
}
