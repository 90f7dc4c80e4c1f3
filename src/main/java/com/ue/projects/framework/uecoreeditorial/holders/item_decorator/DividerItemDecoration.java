/*
 * Reserves a gap after every item but the last in getItemOffsets, then paints a band in onDraw,
 * which runs before the items are drawn, so the band lies under them. Both methods skip the same
 * positions. The Paint is set up once in the constructor and reused for every band.
 */
package com.ue.projects.framework.uecoreeditorial.holders.item_decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of the given colour and thickness between the rows of a list (orientation
 * LinearLayoutManager.VERTICAL) or between its columns (HORIZONTAL). The last item gets none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any value other than LinearLayoutManager.VERTICAL is handled as horizontal, both in the
     * offsets and in the drawing.
     */
    private final int mOrientation;
    private final int mHeight;
    private final Paint mPaint = new Paint();

    /**
     * @param colorRes colour resource of the line; -1 (no colour found) keeps the space but draws
     *                 nothing
     * @param height   thickness in pixels
     */
    public DividerItemDecoration(Context context, int orientation, int colorRes, int height) {
        mOrientation = orientation;
        mHeight = height;
        if (colorRes != -1) {
            mPaint.setColor(ContextCompat.getColor(context, colorRes));
        } else {
            // A new Paint is opaque black, so clearing only the alpha is what makes the band
            // invisible.
            mPaint.setAlpha(0);
        }
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get a gap and position 4 does not. NO_POSITION covers a
        // view with no adapter position, such as one being removed.
        if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
            outRect.setEmpty();
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The band starts past the bottom margin and follows the item's translation during
                // animations. A bottom of 200, a margin of 8 and a translationY of 0 give a band
                // from 208 to 208 + mHeight, across the parent's width inside its padding.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + mHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
