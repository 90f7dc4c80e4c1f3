/*
 * Loads remote images with Picasso after passing each URL through
 * UEMaster.fixURLWithReplacementDomains. The loadImage overloads fill missing arguments with null
 * and all end in the seven-argument version. That version applies the optional resize and
 * placeholder and reports the outcome to an optional ImageListener. getImage is the blocking
 * variant that returns a Bitmap directly.
 */
package es.telvaro.gazzanet.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster;

import es.telvaro.gazzanet.interfaces.ImageListener;

import java.io.IOException;

public class UEImageLoader {

    /**
     * Picasso's get() loads synchronously, so this blocks the calling thread and throws
     * IOException when the download fails.
     */
    public static Bitmap getImage(Context ctx, String url) throws IOException {
        String fixedURL = UEMaster.fixURLWithReplacementDomains(url);
        return Picasso.get().load(fixedURL).get();
    }

    public static void loadImage(Context context, String imageURL, ImageView imageView) {
        loadImage(context, imageURL, imageView, null, (ImageListener) null);
    }

    public static void loadImage(Context context, String imageURL, ImageView imageView, Integer resize) {
        loadImage(context, imageURL, imageView, resize, (ImageListener) null);
    }

    public static void loadImage(Context context, String imageURL, ImageView imageView, final ImageListener imageListener) {
        loadImage(context, imageURL, imageView, null, imageListener);
    }

    public static void loadImage(Context context, String imageURL, ImageView imageView, Integer resize, final ImageListener imageListener) {
        loadImage(context, imageURL, imageView, resize, null, null, imageListener);
    }

    public static void loadImage(Context context, String imageURL, ImageView imageView, Integer resizeW, Integer resizeH, final ImageListener imageListener) {
        loadImage(context, imageURL, imageView, resizeW, resizeH, null, imageListener);
    }

    public static void loadImage(Context context, String imageURL, ImageView imageView, Integer resize, Drawable placeHolder, final ImageListener imageListener) {
        loadImage(context, imageURL, imageView, resize, null, placeHolder, imageListener);
    }

    public static void loadImage(Context context, String imageURL, ImageView imageView, Integer resizeW, Integer resizeH, Drawable placeHolder, final ImageListener imageListener) {

        String fixedImageURL = UEMaster.fixURLWithReplacementDomains(imageURL);
        // When the rewritten URL is empty, nothing is loaded and the listener is never called, so
        // the ImageView keeps its current content.
        if (!TextUtils.isEmpty(fixedImageURL)) {
            RequestCreator requestCreator = Picasso.get().load(fixedImageURL);
            if (resizeW != null) {
                // resizeH is only used together with resizeW; a missing height is passed as 0,
                // which Picasso treats as keeping the aspect ratio. For example, resizeW 300 with
                // no height scales the image to 300 wide.
                requestCreator.resize(resizeW, resizeH != null ? resizeH : 0);
            }
            if (placeHolder != null) {
                requestCreator.placeholder(placeHolder);
            }
            requestCreator.into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    if (imageListener != null) {
                        imageListener.onSuccess();
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (imageListener != null) {
                        imageListener.onError();
                    }
                }
            });
        }
    }
}
