// Stand-in for androidx.core's ContentInfoCompat (not the real library): holds a clip and its
// source.
package androidx.core.view;

import android.content.ClipData;

public final class ContentInfoCompat {
    public final ClipData clip;
    public final int source;

    public ContentInfoCompat(ClipData clip, int source) {
        this.clip = clip;
        this.source = source;
    }
}
