/*
 * Extends ScrollView to pass every scroll change to one listener, to let that listener block
 * scrollTo calls, and to report when scrolling stops after a touch ends. On ACTION_UP or
 * ACTION_CANCEL, the current scrollY is saved and a task is posted. That task re-reads scrollY
 * every 100 ms, reposts while the value keeps changing, and calls onScrollEnd once two readings
 * match.
 */
package com.ue.projects.framework.uecoreeditorial.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewObservable extends ScrollView {

    private static final int CHECK_TIME = 100;

    private Runnable scrollEndTask;

    private OnScrollViewObservableEventListener mListener;

    private int lastPosition;

    public ScrollViewObservable(Context context) {
        super(context);
    }

    public ScrollViewObservable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewObservable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollViewObservable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnScrollViewObservableEventListener(OnScrollViewObservableEventListener listener) {
        this.mListener = listener;
        this.scrollEndTask = new Runnable() {
            @Override
            public void run() {
                int position = getScrollY();
                // Example: scrollY is 800 at release and still 800 after 100 ms, so the scroll is
                // over and onScrollEnd fires. Had it read 850, that value would be stored and
                // checked again.
                if(lastPosition == position) {
                    if(mListener != null) {
                        mListener.onScrollEnd();
                    }
                } else {
                    lastPosition = getScrollY();
                    postDelayed(scrollEndTask, CHECK_TIME);
                }
            }
        };
    }

    @Override
    public void scrollTo(int x, int y) {
        // While the listener reports scrolling as disabled, the call returns without moving, so
        // the position stays unchanged. With no listener registered, scrollTo is never blocked.
        if(mListener != null && !mListener.isScrollEnabled()) {
            return;
        }

        super.scrollTo(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
            if(mListener != null) {
                startScrollCheckerTask();
            }
        }

        return super.onTouchEvent(ev);

    }

    /**
     * Schedules a delayed check of the scroll end and alerts the {@link OnScrollViewObservableEventListener} when it ends
     */
    private void startScrollCheckerTask () {
        this.lastPosition = getScrollY();
        postDelayed(scrollEndTask, 100);
    }

    public interface OnScrollViewObservableEventListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
        void onScrollEnd();
        /**
         * Queried on every scrollTo call, so a change in its answer takes effect on the next call.
         */
        boolean isScrollEnabled();
    }
}
