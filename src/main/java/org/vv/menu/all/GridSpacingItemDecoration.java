/*
 * Sets item offsets in a RecyclerView that uses a GridLayoutManager, so the spacing between items,
 * and between items and the edges, comes out equal. Along the scroll axis, the first span group
 * gets spacing before it and every item gets spacing after it. Across the grid, each item's share
 * of the gaps comes from its span index and span size.
 */
package org.vv.menu.all;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {


    private int spacing;

    GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Both casts assume a GridLayoutManager and its LayoutParams; any other layout manager
        // makes this throw ClassCastException.
        GridLayoutManager gridLayoutManager= (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams layoutParams= (GridLayoutManager.LayoutParams) view.getLayoutParams();
        //（该item对应的position）
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        //（GridView一共有几列）
        int spanCount = gridLayoutManager.getSpanCount();


        if (gridLayoutManager.getOrientation() == OrientationHelper.VERTICAL) {//如果是竖直方向的GridView
            //（该item是不是GridView的这一列的第一个Item）
            int spanGroupIndex = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(childAdapterPosition, spanCount);
            {

                //1.top状态
                if (spanGroupIndex == 0) {
                    outRect.top = spacing;
                }
                //2.middle(包括bottom)状态
                outRect.bottom = spacing;
                //3.left和right状态
                //layoutParams.getSpanSize()The SpanSize property for this LayoutParams.
                //layoutParams.getSpanIndex()The Span Index for this LayoutParams
                if (layoutParams.getSpanSize() == spanCount) {
                    // An item spanning every column takes full spacing on both sides.
                    outRect.left = spacing;
                    outRect.right = spacing;
                } else {
                    //for spanSize<spancout
                    float leftProportion = (float) (spanCount - layoutParams.getSpanIndex()) / spanCount;
                    // With spanCount 3 and spacing 12, span-1 items at index 0, 1 and 2 get
                    // left/right pairs of 12/4, 8/8 and 4/12. Neighbours add up to 12, and both
                    // edges get 12.
                    outRect.left = (int) (leftProportion * spacing);
                    outRect.right = (int) ((float) spacing * (spanCount + layoutParams.getSpanSize()) / spanCount - outRect.left);
                }
            }

        } else {//如果是水平方向的GridView
            // Mirrors the vertical case with the axes swapped: group 0 gets left spacing, every
            // item gets right spacing, and top and bottom are split by span index.
            int spanGroupIndex = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(childAdapterPosition, spanCount);

            //1.行状态
            if (spanGroupIndex == 0) {
                outRect.left = spacing;
            }
            //2.right状态
            outRect.right = spacing;
            //3.top和bottom状态
            if (layoutParams.getSpanSize() == spanCount) {//整行的时候
                outRect.top = spacing;
                outRect.bottom = spacing;
            } else {
                float topProportion = (float) (spanCount - layoutParams.getSpanIndex()) / spanCount;
                outRect.top = (int) (topProportion * spacing);
                outRect.bottom = (int) ((float) spacing * (spanCount + layoutParams.getSpanSize()) / spanCount - outRect.top);
            }

        }


    }


}
