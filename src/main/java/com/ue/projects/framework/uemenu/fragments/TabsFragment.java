package com.ue.projects.framework.uemenu.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ue.projects.framework.uemenu.R;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the children of a menu item as tabs, one page each. The pages are built by the activity
 * through {@link OnTabsFragmentListener#OnTabsFragmentPageLoad(MenuItem)}, which is also told when
 * this fragment is attached and which tab is selected.
 */
public class TabsFragment extends Fragment {

    /**
     * Argument key of the menu item whose children are the tabs.
     */
    private static final String ARG_VIEW_ITEM = "viewitem";

    /**
     * Menu item whose children are the tabs; null leaves the pager empty.
     */
    protected MenuItem menuItem;
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;

    private OnTabsFragmentListener mListener;
    /**
     * True from the start of a drag until the pager is idle again; settling keeps it, so a page
     * reached by a swipe is not reported as clicked.
     */
    private boolean mDragging = false;

    public TabsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTabsFragmentListener) {
            mListener = (OnTabsFragmentListener) context;
        }
        // A menu item already set on the field is kept; the arguments are only a fallback.
        if (menuItem == null && getArguments() != null) {
            menuItem = getArguments().getParcelable(ARG_VIEW_ITEM);
        }
        // The activity hears of the attach only when there is both a listener and a menu item.
        if (mListener != null && menuItem != null) {
            mListener.onTabsFragmentAttached(menuItem);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Without a listener, pages load as empty fragments and tab changes go unreported.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutToLoad(), container, false);
        mTabLayout = view.findViewById(R.id.tabs_fragment_tablayout);
        mViewPager = view.findViewById(R.id.tabs_fragment_viewpager);

        // With no menu item there are no tabs.
        final List<MenuItem> tabs = menuItem != null ? menuItem.getChildren() : new ArrayList<MenuItem>();
        // This adapter drops the fragments of pages out of range and keeps only their state. The
        // behavior flag makes pages learn they are shown through setUserVisibleHint.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                // The adapter may call this again for a position whose page was dropped, so the
                // activity must be able to build a fresh screen each time.
                Fragment page = mListener != null ? mListener.OnTabsFragmentPageLoad(tabs.get(position)) : null;
                // A tab the activity builds no screen for gets an empty page.
                return page != null ? page : new Fragment();
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).getName();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mDragging = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mDragging = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // A page reached by swiping was not clicked; a tab tap or a code call was.
                notifyTabSelected(position, !mDragging);
            }
        });
        // Builds the tabs from the adapter's page titles, so the adapter must be set first.
        mTabLayout.setupWithViewPager(mViewPager);

        // With the default false, the bar stays visible for a single tab. When enabled, zero tabs
        // hides it as well.
        if (disableTabLayoutWithOneElement() && tabs.size() <= 1) {
            mTabLayout.setVisibility(View.GONE);
        }

        // Loading the first pages goes through the activity, which takes each loaded item as its
        // current tab; once they are loaded, the page actually shown is reported.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // The first page shown is always reported as not clicked.
                notifyTabSelected(mViewPager.getCurrentItem(), false);
            }
        });
        return view;
    }

    /**
     * Calls without a listener or item, or with a position outside the children, are ignored.
     */
    private void notifyTabSelected(int position, boolean clicked) {
        if (mListener != null && menuItem != null && position >= 0 && position < menuItem.getChildren().size()) {
            mListener.onTabSelected(menuItem.getChildren().get(position), clicked);
        }
    }

    /**
     * Layout inflated as this fragment's view; it must hold a TabLayout with id
     * tabs_fragment_tablayout and a ViewPager with id tabs_fragment_viewpager.
     */
    protected int getLayoutToLoad() {
        return R.layout.uemenu_tabs_fragment;
    }

    /**
     * Whether the tab bar is hidden when there is a single tab.
     */
    protected boolean disableTabLayoutWithOneElement() {
        return false;
    }

    /**
     * False when this fragment has no menu item.
     */
    public boolean isTheSameItem(MenuItem menuItem) {
        return this.menuItem != null && this.menuItem.equals(menuItem);
    }

    public interface OnTabsFragmentListener {

        /**
         * @param clicked false when the tab was reached by swiping or is the one shown first
         */
        void onTabSelected(MenuItem selectedItem, boolean clicked);

        /**
         * Called from onAttach on every attach, and only when this fragment has a menu item.
         */
        void onTabsFragmentAttached(MenuItem selectedItem);

        /**
         * @return the screen of the tab's page
         */
        Fragment OnTabsFragmentPageLoad(MenuItem selectedItem);
    }
}
