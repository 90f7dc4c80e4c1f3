/*
 * Shows a menu item's address in a WebView inside the app. newInstance puts the item in the
 * arguments bundle. onAttach tells a host that implements WebFragment.OnWebFragmentListener about
 * the item. onCreate copies it into mMenuItem, and onCreateView sets up the WebView, loads the
 * item's URL and shows a progress view while each page loads.
 */
package es.telvaro.gazzanet.fragments.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.fragments.WebFragment;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.fragments.BaseFragment;

/**
 * Menu section ("embeddedWebview") showing the item's url in a WebView inside the app.
 */
public class EmbeddedWebView extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the menu item; onAttach and onCreate both read it
     * back with this key.
     */
    private static final String ARG_MENU_ITEM = "arg_menu_item";

    private WebView mWebView;
    private View mProgressView;
    /**
     * Stays null when the fragment has no arguments or the arguments hold no item; onCreateView
     * then loads nothing.
     */
    private MenuItem mMenuItem;

    public EmbeddedWebView() {
        // Required empty public constructor
    }

    /**
     * @param isActive whether the section replaces one already shown; the page loads either way
     */
    public static EmbeddedWebView newInstance(MenuItem menuItem, boolean isActive) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_MENU_ITEM, menuItem);
        EmbeddedWebView fragment = new EmbeddedWebView();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mMenuItem = args.getParcelable(ARG_MENU_ITEM);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the arguments here instead of mMenuItem because onAttach runs before onCreate, so
        // the field is not yet set. The host is told only when the item is present.
        if (context instanceof WebFragment.OnWebFragmentListener && getArguments() != null) {
            MenuItem menuItem = getArguments().getParcelable(ARG_MENU_ITEM);
            if (menuItem != null) {
                ((WebFragment.OnWebFragmentListener) context).onWebFragmentAttached(menuItem);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_embedded_webview, container, false);
        mWebView = view.findViewById(R.id.embedded_webview);
        mProgressView = view.findViewById(R.id.progress_view);

        // JavaScript and DOM storage are turned on so that pages relying on scripts or web storage
        // work in the embedded view.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView, and its callbacks
        // show the progress view from the start of each page until that page finishes.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressView.setVisibility(View.GONE);
            }
        });

        if (mMenuItem != null && mMenuItem.getUrl() != null) {
            mWebView.loadUrl(mMenuItem.getUrl());
        }
        return view;
    }
}
