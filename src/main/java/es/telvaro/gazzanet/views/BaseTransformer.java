package es.telvaro.gazzanet.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the pager's page animations: each page is handed to onTransform with its position
 * relative to the current page (0 current, -1 one page to the left, 1 one page to the right).
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        // Pages further off get positions below -1 or above 1; the subclass decides how to draw
        // them.
        onTransform(page, position);
    }
}
