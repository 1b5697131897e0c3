// Stand-in for androidx.recyclerview's GridLayoutManager (not the real library, which cannot run
// beside the ViewCompat stand-in): keeps the span count (columns of a vertical grid) that the
// RecyclerView stand-in lays its items out by.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
