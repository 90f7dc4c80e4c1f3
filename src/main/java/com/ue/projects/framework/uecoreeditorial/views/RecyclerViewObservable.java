/*
 * Extends RecyclerView to pass scroll changes to one listener as absolute vertical positions and
 * to signal when scrolling stops after a touch is released or cancelled. RecyclerView reports only
 * deltas, so a running total of vertical scroll is kept by summing dy in onScrolled. The end check
 * polls this total every 100 ms and fires onScrollEnd once two consecutive readings are equal.
 */
package com.ue.projects.framework.uecoreeditorial.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that sends an alert when the scroll ends.
 */
public class RecyclerViewObservable extends RecyclerView {

    private static final int CHECK_TIME = 100;

    private Runnable scrollEndTask;

    private OnScrollRecyclerObservableEventListener mListener;

    /**
     * Running sum of every dy received in onScrolled, starting at 0. It is never read from the
     * layout, so it matches the real offset only while every scroll passes through onScrolled or
     * the value is corrected through setCurrentScroll.
     */
    private int currentScroll;
    private int lastPosition;

    public RecyclerViewObservable(Context context) {
        super(context);
    }

    public RecyclerViewObservable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewObservable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.currentScroll = 0;
    }

    public void setOnScrollRecyclerObservableEventListener(OnScrollRecyclerObservableEventListener listener) {
        this.mListener = listener;
        this.scrollEndTask = new Runnable() {
            @Override
            public void run() {
                int position = currentScroll;
                if(lastPosition == position) {
                    // mListener is rechecked here, as it may have been set to null while a check
                    // was pending.
                    if (mListener != null) {
                        mListener.onScrollEnd();
                    }
                } else {
                    lastPosition = currentScroll;
                    postDelayed(scrollEndTask, CHECK_TIME);
                }
            }
        };

    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mListener != null) {
            // The listener gets the new total as t and the previous one as oldt, with both
            // horizontal values fixed at 0. For example, a total of 300 and a dy of 40 give
            // onScrollChanged(0, 340, 0, 300). The field is updated only afterwards, so
            // getCurrentScroll inside the callback still returns 300.
            mListener.onScrollChanged(0, this.currentScroll + dy, 0, this.currentScroll);
        }
        this.currentScroll += dy;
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

    private void startScrollCheckerTask () {
        // Snapshot of the total, so the first check 100 ms later can tell whether any onScrolled
        // delta has arrived since the release.
        this.lastPosition = currentScroll;
        postDelayed(scrollEndTask, 100);
    }

    public interface OnScrollRecyclerObservableEventListener {

        void onScrollChanged(int l, int t, int oldl, int oldt);
        void onScrollEnd();
    }

    public int getCurrentScroll() {
        return currentScroll;
    }

    /**
     * Overwrites the running total; later deltas from onScrolled are added to this value, and the
     * end check compares against it.
     */
    public void setCurrentScroll(int currentScroll) {
        this.currentScroll = currentScroll;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

}
