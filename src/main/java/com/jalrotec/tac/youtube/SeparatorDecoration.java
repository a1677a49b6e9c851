/*
 * Draws a horizontal line of a chosen color and dp thickness under RecyclerView items.
 * getItemOffsets reserves a gap below each item equal to the stroke width, and onDraw paints the
 * line centered in that gap.
 */
package com.jalrotec.tac.youtube;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SeparatorDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;

    public SeparatorDecoration(Context context, int color, float widthDp) {
        mPaint = new Paint();
        mPaint.setColor(color);
        // The dp width becomes pixels: 1 dp at density 2.0 gives a 2 px stroke, so each item gets
        // a 2 px bottom gap and the line sits 1 px below its bottom.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, context.getResources().getDisplayMetrics());
        mPaint.setStrokeWidth(width);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only items whose adapter position is below the current item count get the gap; onDraw
        // uses the same test, so lines are drawn only where space was reserved.
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() < state.getItemCount()) {
            outRect.set(0, 0, 0, (int) mPaint.getStrokeWidth());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int offset = (int) (mPaint.getStrokeWidth() / 2);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition() < state.getItemCount()) {
                c.drawLine(child.getLeft(), child.getBottom() + offset, child.getRight(), child.getBottom() + offset, mPaint);
            }
        }
    }
}
