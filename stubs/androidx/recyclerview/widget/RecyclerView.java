// Stand-in for androidx.recyclerview's RecyclerView (not the real library, which cannot run beside
// the ViewCompat stand-in): a ViewGroup that creates and binds one item view per adapter position
// and lays them out in the grid its GridLayoutManager names, row by row. No recycling and no
// scrolling.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {
    public static final int VERTICAL = 1;

    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        // Creates and binds a view for every position at once and never rebinds, unlike the
        // library's RecyclerView, which creates views during layout for the positions on screen
        // and recycles them while scrolling.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    private int spanCount() {
        return layoutManager instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) layoutManager).getSpanCount()) : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / spanCount();
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (i % spanCount() == spanCount() - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Columns here always run left to right in a vertical grid; the library's grid can
            // also lay out horizontally or right to left.
            int left = getPaddingLeft() + (i % spanCount()) * child.getMeasuredWidth();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (i % spanCount() == spanCount() - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }
    }
}
