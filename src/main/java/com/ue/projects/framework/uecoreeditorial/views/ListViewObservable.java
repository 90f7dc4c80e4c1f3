/*
 * Extends ListView to pass every scroll change to one registered listener and to detect when
 * scrolling stops after a touch is released or cancelled. On ACTION_UP or ACTION_CANCEL, the
 * current vertical offset is saved and a task is posted. That task re-reads the offset every 100
 * ms and calls onScrollEnd once two readings match; otherwise it reposts itself. The task is built
 * in the listener setter, the same place mListener is assigned, so the null check in onTouchEvent
 * also guarantees the task exists.
 */
package com.ue.projects.framework.uecoreeditorial.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewObservable extends ListView {

    private static final int CHECK_TIME = 100;

    private Runnable scrollEndTask;

    private OnListViewObservableEventListener mListener;

    /**
     * Vertical offset from the previous check; the next reading is compared against it to decide
     * whether scrolling has stopped.
     */
    private int lastPosition;

    public ListViewObservable(Context context) {
        super(context);
    }

    public ListViewObservable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewObservable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListViewObservable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnListViewObservableEventListener(OnListViewObservableEventListener listener) {
        this.mListener = listener;
        this.scrollEndTask = new Runnable() {
            @Override
            public void run() {
                int position = computeVerticalScrollOffset();
                // Example: the offset is 500 at release and 620 after 100 ms, so 620 is stored and
                // the check reposts. If it reads 620 again 100 ms later, onScrollEnd fires.
                if(lastPosition == position) {
                    mListener.onScrollEnd();
                } else {
                    lastPosition = computeVerticalScrollOffset();
                    postDelayed(scrollEndTask, CHECK_TIME);
                }
            }
        };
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
     * Schedules a delayed check of the scroll end and alerts the {@link OnListViewObservableEventListener} when it ends
     */
    private void startScrollCheckerTask () {
        this.lastPosition = computeVerticalScrollOffset();
        postDelayed(scrollEndTask, 100);
    }

    public interface OnListViewObservableEventListener {

        void onScrollChanged(int l, int t, int oldl, int oldt);
        void onScrollEnd();
    }
}
