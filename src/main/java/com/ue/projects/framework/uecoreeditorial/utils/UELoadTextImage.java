package com.ue.projects.framework.uecoreeditorial.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.widget.TextView;

import com.ue.projects.framework.uecoreeditorial.UECoreManager;

/**
 * Loads the image of an HTML img tag shown in a TextView. Executed with (String source,
 * LevelListDrawable placeholder): the bitmap is added to the placeholder as level 1 and the text is
 * set again so the TextView lays it out.
 */
public class UELoadTextImage extends AsyncTask<Object, Void, Bitmap> {

    private final TextView mTextView;
    /**
     * Set in doInBackground and read in onPostExecute; AsyncTask runs these in that order.
     */
    private LevelListDrawable mDrawable;

    public UELoadTextImage(TextView textView) {
        mTextView = textView;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        String source = (String) params[0];
        mDrawable = (LevelListDrawable) params[1];
        try {
            // getImage blocks while it downloads, which is why it runs here and not on the main
            // thread.
            return UECoreManager.Companion.getInstance().getImageLoaderInterface().getImage(source);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives null, which onPostExecute treats as nothing to show, so the
            // placeholder stays.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && mDrawable != null) {
            BitmapDrawable image = new BitmapDrawable(mTextView.getResources(), bitmap);
            mDrawable.addLevel(1, 1, image);
            // The bounds take the bitmap's own pixel size, with no scaling to the TextView.
            mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            mDrawable.setLevel(1);
            // Setting the same text again makes the TextView lay out the resized drawable.
            mTextView.setText(mTextView.getText());
        }
    }
}
