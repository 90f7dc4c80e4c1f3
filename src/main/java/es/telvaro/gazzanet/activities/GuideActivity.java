/*
 * Pages through three string resources in a ViewPager, one inflated TextView per page. The adapter
 * adds each page view to the container when it is created and removes it when it is destroyed,
 * using the view itself as the page key. The close button finishes the activity.
 */
package es.telvaro.gazzanet.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import es.telvaro.gazzanet.R;

/**
 * Guide shown on first launch (and from the "guia" menu item): a few pages of text and a close
 * button.
 */
public class GuideActivity extends AppCompatActivity {

    /**
     * Array order is page order; adding an entry adds a page, since the adapter counts this array.
     */
    private static final int[] PAGES = {R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself as the key, so a page matches its key
                // only when they are the same object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated without attaching because instantiateItem must add the page itself; the
                // layout's root has to be a TextView for the cast.
                TextView page = (TextView) LayoutInflater.from(container.getContext())
                        .inflate(R.layout.guide_page_item, container, false);
                page.setText(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object is the view returned by instantiateItem, so it can be removed
                // directly.
                container.removeView((View) object);
            }
        });

        findViewById(R.id.guide_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
