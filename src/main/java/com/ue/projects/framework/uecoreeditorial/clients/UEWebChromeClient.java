package com.ue.projects.framework.uecoreeditorial.clients;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.ue.projects.framework.uecoreeditorial.interfaces.UEVideoFullscreenListener;

/**
 * Chrome client that lets a video of a WebView go full screen: the player's view is laid over the
 * whole window until the page leaves full screen. The listener, when given, is told both changes.
 */
public class UEWebChromeClient extends WebChromeClient {

    private final Activity mActivity;
    private final UEVideoFullscreenListener mFullscreenListener;

    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;

    public UEWebChromeClient(Activity activity, UEVideoFullscreenListener fullscreenListener) {
        mActivity = activity;
        mFullscreenListener = fullscreenListener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mCustomView != null || mActivity == null) {
            // Already full screen, or nowhere to show it.
            callback.onCustomViewHidden();
            return;
        }
        // Both are kept so onHideCustomView can remove this same view and report back through this
        // same callback.
        mCustomView = view;
        mCustomViewCallback = callback;
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The listener is optional. Without one, full screen still works and only the notification
        // is skipped.
        if (mFullscreenListener != null) {
            mFullscreenListener.setVideoFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // mCustomView is only set when mActivity was non-null, so past this check the activity can
        // be used.
        if (mCustomView == null) {
            return;
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mCustomView);
        // Cleared before the WebView is told, so the next onShowCustomView is accepted instead of
        // refused.
        mCustomView = null;
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
        if (mFullscreenListener != null) {
            mFullscreenListener.setVideoFullscreen(false);
        }
    }
}
