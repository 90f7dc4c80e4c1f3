package com.ue.projects.framework.uecoreeditorial.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Image loading supplied by the application. Width and height are the target size in pixels.
 */
public interface ImageLoaderInterface {

    /**
     * Downloads an image synchronously; must not run on the main thread.
     */
    Bitmap getImage(String url) throws IOException;

    /**
     * Overloads without width or height leave the target size to the implementation.
     */
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, String url, ImageView imageView, int width);

    void loadImage(Context context, String url, ImageView imageView, AsyncLoadInterface asyncLoadInterface);

    /**
     * asyncLoadInterface is told whether the image could be loaded into the view.
     */
    void loadImage(Context context, String url, ImageView imageView, int width, AsyncLoadInterface asyncLoadInterface);

    /**
     * The fullest form, with both target dimensions in pixels and the outcome callback.
     */
    void loadImage(Context context, String url, ImageView imageView, int width, int height, AsyncLoadInterface asyncLoadInterface);
}
