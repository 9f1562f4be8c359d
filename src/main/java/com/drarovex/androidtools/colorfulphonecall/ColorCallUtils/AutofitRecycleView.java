/*
 * Lays out its children in a grid whose column count follows the measured width. A single-column
 * GridLayoutManager is installed at construction, and each measure pass divides the width by a
 * column width read from the XML attribute android:columnWidth. Without that attribute the grid
 * stays at one column.
 */
package com.drarovex.androidtools.colorfulphonecall.ColorCallUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutofitRecycleView extends RecyclerView {
    private GridLayoutManager manager;
    private int columnWidth = -1;

    public AutofitRecycleView(Context context) {
        super( context ) ;
        init( context,null ) ;
    }

    public AutofitRecycleView(Context context, AttributeSet attrs) {
        super( context, attrs ) ;
        init( context,attrs ) ;
    }

    public AutofitRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr ) ;
        init( context,attrs ) ;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int[] attrsArray = new int[]{android.R.attr.columnWidth};
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // -1 means no width was given; onMeasure skips recounting for it and for zero.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }
        manager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(manager);

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // Integer division drops the remainder, and max keeps at least one span when the view
            // is narrower than a column: 1000 px over 300 gives 3, and 200 px over 300 gives 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            manager.setSpanCount(spanCount);
        }
    }
}
