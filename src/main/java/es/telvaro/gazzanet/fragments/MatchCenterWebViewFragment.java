/*
 * Shows the page at a menu item's URL in a WebView with back, refresh and forward buttons.
 * newInstance stores the item and an auto-load flag, onCreate reads them back, and onCreateView
 * configures the WebView and starts loading. The WebViewClient enables or disables the buttons as
 * each page starts and finishes, and the button listeners move through the WebView's history.
 */
package es.telvaro.gazzanet.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;

public class MatchCenterWebViewFragment extends BaseFragment {
    private static final String ARG_MENU_ITEM = "arg_menu_item";
    /**
     * Read into mIsActive in onCreate.
     */
    private static final String ARG_AUTO_LOAD = "arg_auto_load";

    private WebView mWebView;
    private ImageButton mBtnBack;
    private ImageButton mBtnRefresh;
    private ImageButton mBtnForward;

    private MenuItem mMenuItem;

    private boolean mIsActive;

    public MatchCenterWebViewFragment() {
        // Required empty public constructor
    }

    public static MatchCenterWebViewFragment newInstance(MenuItem menuItem, boolean isActive) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_MENU_ITEM, menuItem);
        args.putBoolean(ARG_AUTO_LOAD, isActive);
        MatchCenterWebViewFragment fragment = new MatchCenterWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if( args!=null ) {
            mMenuItem = args.getParcelable(ARG_MENU_ITEM);
            // The argument is read only while the flag is false, so once it is true it stays true
            // for this instance; the argument can't switch it back off.
            if( !mIsActive ) {
                mIsActive = args.getBoolean(ARG_AUTO_LOAD);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_match_center_webview, container, false);

        mWebView = view.findViewById(R.id.match_center_webview);
        mBtnBack = view.findViewById(R.id.btn_match_center_back);
        mBtnRefresh = view.findViewById(R.id.btn_match_center_refresh);
        mBtnForward = view.findViewById(R.id.btn_match_center_forward);

        // All three buttons start disabled and are only enabled by onPageFinished, so none can act
        // before a first page has loaded.
        mBtnBack.setEnabled(false);
        mBtnRefresh.setEnabled(false);
        mBtnForward.setEnabled(false);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // The client is set before loadUrl so that the first page's start and finish callbacks
        // already update the buttons.
        mWebView.setWebViewClient(mWebViewClient);

        mBtnBack.setOnClickListener(mOnBtnBackClickListener);
        mBtnRefresh.setOnClickListener(mOnBtnRefreshClickListener);
        mBtnForward.setOnClickListener(mOnBtnForwardClickListener);

        mWebView.loadUrl(mMenuItem.getUrl());

        return view;
    }

    /**
     * The client and listeners are created along with the fragment, before the views exist; they
     * only touch the buttons from callbacks, which run after onCreateView has assigned them.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Refresh is disabled while a page loads and enabled again when it finishes.
            mBtnRefresh.setEnabled(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mBtnRefresh.setEnabled(true);
            // Back and forward follow the history after every finished page: after following one
            // link, back is enabled and forward disabled; after going back, forward is enabled.
            if (mWebView.canGoBack()) {
                mBtnBack.setEnabled(true);
            } else {
                mBtnBack.setEnabled(false);
            }
            if (mWebView.canGoForward()) {
                mBtnForward.setEnabled(true);
            } else {
                mBtnForward.setEnabled(false);
            }
        }
    };
    /**
     * These act on the WebView directly, relying on onPageFinished to keep each button enabled
     * only when the move is possible.
     */
    private View.OnClickListener mOnBtnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mWebView.goBack();
        }
    };
    private View.OnClickListener mOnBtnRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mWebView.reload();
        }
    };
    private View.OnClickListener mOnBtnForwardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mWebView.goForward();
        }
    };
}
