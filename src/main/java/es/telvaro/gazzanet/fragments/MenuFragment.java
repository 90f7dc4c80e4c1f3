/*
 * Configures the drawer menu built by MenuBaseFragment, mostly by giving it a layout for each kind
 * of menu row. Taps on an item with a submenu go to an OnSubMenuOpenListener found when the
 * fragment attaches, and the drawer is then closed. A plain divider view is returned for each
 * section break, and the item whose URL is "tabs-portada" is treated as the initial one.
 */
package es.telvaro.gazzanet.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;

public class MenuFragment extends MenuBaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach and null when neither the activity nor the parent fragment implements the
     * interface.
     */
    private MenuFragment.OnSubMenuOpenListener mOnSubMenuOpenListener;

    public MenuFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MenuFragment.OnSubMenuOpenListener) {
            mOnSubMenuOpenListener = (MenuFragment.OnSubMenuOpenListener)activity;
        }

        // The parent fragment is checked after the activity, so when both implement the interface,
        // the parent becomes the listener.
        if (getParentFragment() instanceof MenuFragment.OnSubMenuOpenListener) {
            mOnSubMenuOpenListener = (MenuFragment.OnSubMenuOpenListener)getParentFragment();
        }
    }

    @Override
    public int getHeaderResource() {
        // Both header kinds share one layout, as do login and contacto, and normal and nivel2.
        return R.layout.menu_header_item;
    }

    @Override
    public int getHeader2Resource() {
        return R.layout.menu_header_item;
    }

    @Override
    public int getNormalResource() {
        return R.layout.menu_normal_item;
    }

    @Override
    public int getInfoResource() {
        return R.layout.menu_info_item;
    }

    @Override
    public int getLoginResource() {
        return R.layout.menu_contacto_item;
    }

    @Override
    public int getContactoResource() {
        return R.layout.menu_contacto_item;
    }

    @Override
    public int getHighlightResource() {
        return R.layout.menu_hightlight_item;
    }

    @Override
    public int getNivel2Resource() {
        return R.layout.menu_normal_item;
    }

    @Override
    public int getSeparatorResource() {
        return R.layout.menu_separator_item;
    }

    @Override
    protected boolean isMenuNavigable() {
        return true;
    }

    @Override
    protected void navigateSubMenu(Context context, MenuItem item) {
        // Without a listener the tap does nothing and the drawer stays open.
        if (mOnSubMenuOpenListener != null) {
            mOnSubMenuOpenListener.onOpenSubMenuClickListener(item);
            closeDrawer();
        }
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_menu;
    }

    @Override
    public View getTopHeaderView() {
        Activity currentActivity = getActivity();
        if(currentActivity != null ){
            LayoutInflater mInflater = currentActivity.getLayoutInflater();
            // Inflated with no parent, so the root's layout parameters from the XML aren't applied
            // until the base class adds the view somewhere; returns null when detached.
            return mInflater.inflate(R.layout.menu_top_header_item, null);

        }
        return null;
    }

    @Override
    public View getSubMenuTopHeaderView() {
        return null;
    }

    @Override
    public View getHighlightView(MenuItem item, View currentView) {
        return super.getHighlightView(item, currentView);
    }

    @Override
    public boolean isTheSameSection(MenuItem item, MenuItem nextItem) {
        // True only when item is non-null and the two element types differ, e.g. a header followed
        // by a normal item; nextItem must not be null.
        return item != null && item.getElementType() != nextItem.getElementType();
    }

    @Override
    public View getSectionView(int position, MenuItem item, View divider, ViewGroup parent) {
        if (getActivity() != null) {
            // The same divider layout is used whatever the position or item; the base
            // implementation is used only when no activity is attached.
            return View.inflate(getActivity(), R.layout.menu_divider_item, null);
        } else {
            return super.getSectionView(position, item, divider, parent);
        }
    }

    @Override
    protected boolean checkInitialItem(String url) {
        // url must not be null, and only an exact, case-sensitive match counts.
        return url.equals("tabs-portada");
    }

    public interface OnSubMenuOpenListener {
        void onOpenSubMenuClickListener(MenuItem item);
    }

    @Override
    public void onClick(View view) {

    }
}
