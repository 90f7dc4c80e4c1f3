/*
 * Detail screen that shows a news item by hosting another fragment as a child, instead of the list
 * the base detail fragment builds. The list hooks are stubbed out, so all content comes from
 * getNewFragment. initCMSItem decides between fetching the full item, showing an error, or
 * populating the content at once. The child is kept under a fixed tag so it can be found again.
 * Navigation and scroll callbacks are relayed to the outer listener, and font size changes reach
 * the child when it is also a detail fragment.
 */
package com.ue.projects.framework.uecoreeditorial.noticias;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

import java.util.ArrayList;

public abstract class RedireccionDetailFragment extends UECMSItemDetailFragment implements UECMSItemDetailFragment.OnUECMSItemDetailListener {
    private final static String TAG_CONTENT_FRAGMENT = "tag_content_fragment";


    /**
     * Child content fragment, either freshly created or found again by tag; changeFontSize,
     * onPause and onResume use it.
     */
    private Fragment fragment;

    public RedireccionDetailFragment() {
    }

    protected abstract boolean isFromPortal();
    protected abstract Fragment getNewFragment();
    public abstract void onClickOpenLink(final View view);

    @Override
    public int getCountBeforeElements() {
        return 0;
    }

    @Override
    protected void setCountBeforeElements(int count) {

    }

    @Override
    public int getCountBeforeTitleLine() {
        return 0;
    }

    @Override
    protected void setCountBeforeTitleLine(int count) {

    }

    /**
     * No list adapter is built; the content comes from the child fragment instead.
     */
    @Override
    protected UECMSItemDetailFragment.CMSArrayAdapter instanciateArrayAdapter() {
        return null;
    }

    @Override
    protected void fillListWith(RecyclerView.Adapter adapter) {

    }

    @Override
    protected void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position, CMSCell cmsCell) {

    }

    @Override
    public ArrayList<CMSCell> getCellsList() {
        return null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // Points the base class's content view at the container that holds the child fragment,
            // replacing whatever the base layout lookup set.
            contentView = view.findViewById(R.id.redireccion_fragment_content);

            // Tapping the error text lets the subclass open the item's link instead.
            final View textView = errorView.findViewById(R.id.ue_cms_item_link_error_text);
            if (textView != null) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.preventMultiClick(v);
                        onClickOpenLink(v);
                    }
                });
            }
        }

        return view;
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_redireccion;
    }

    @Override
    protected void populateCMSItem() {
        // Looking up by tag first reuses a child the manager already holds, for example after the
        // view is recreated, so a second copy is not added.
        Fragment fragmentFind = getChildFragmentManager().findFragmentByTag(TAG_CONTENT_FRAGMENT);

        if (fragmentFind == null) {
            Fragment fragmentShown = getNewFragment();
            fragment = fragmentShown;

            if (fragmentShown != null) {
                // commitAllowingStateLoss lets the replace run even after state was saved, at the
                // cost of the transaction possibly being lost on restore.
                getChildFragmentManager().beginTransaction().replace(R.id.redireccion_fragment_content, fragment, TAG_CONTENT_FRAGMENT).commitAllowingStateLoss();
                showContentView();
            } else {
                // A null from getNewFragment leaves nothing to show, so the error view is shown.
                showErrorView();
            }
        } else {
            fragment = fragmentFind;
            showContentView();
        }
    }

    @Override
    protected void initCMSItem() {
        // A lite item or a missing item is only fetched in full when it comes from the portal. The
        // HTML URL is converted to its JSON form before the task starts, and other sources go
        // straight to the error view.
        if (cmsItem != null) {
            if (cmsItem.isLiteVersion()) {
                if (isFromPortal()) {
                    final String urlItem = Utils.htmlToJsonNoticia(cmsItemURL);
                    launchCMSItemTask(urlItem);

                } else {
                    showErrorView();
                }
            } else {
                // A full item shows progress first, and populateCMSItem then switches to content
                // or error.
                showProgressView();
                populateCMSItem();
            }
        } else {
            if (isFromPortal()) {
                final String urlItem = Utils.htmlToJsonNoticia(cmsItemURL);
                launchCMSItemTask(urlItem);
            } else {
                showErrorView();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The child fragment manager delivers the child's callbacks once it is added; they are
        // invoked directly only for a child it doesn't hold.
        if (fragment != null && !fragment.isAdded()) {
            fragment.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (fragment != null && !fragment.isAdded()) {
            fragment.onResume();
        }
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    protected void showErrorView() {
        Utils.changeVisibility(getContext(), errorView, contentView, progressView);
    }

    @Override
    protected void showProgressView() {
        Utils.changeVisibility(getContext(), progressView, contentView, errorView );
    }

    @Override
    public void onNextClick() {
        if (mListener != null) {
            mListener.onNextClick();
        }
    }

    @Override
    public void onPreviousClick() {
        if (mListener != null) {
            mListener.onPreviousClick();
        }
    }

    @Override
    public void onNoticiaScroll(final int whereScrolled, final int whereScrolledTotal, int heightNotVisible, CMSItem cmsItem) {
        if (mListener != null) {
            mListener.onNoticiaScroll(whereScrolled, whereScrolledTotal, heightNotVisible, cmsItem);
        }
    }

    @Override
    public void onScrollEnd() {
        if (mListener != null) {
            mListener.onScrollEnd();
        }
    }

    @Override
    public void changeFontSize(int valor) {
        super.changeFontSize(valor);

        // Only a child that is itself a detail fragment takes the new size; other child types
        // ignore it.
        if (fragment instanceof UECMSItemDetailFragment) {
            ((UECMSItemDetailFragment)fragment).changeFontSize(valor);
        }
    }
}
