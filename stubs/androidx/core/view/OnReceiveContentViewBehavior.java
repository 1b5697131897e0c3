// Stand-in for androidx.core's receive-content callback (not the real library).
package androidx.core.view;

public interface OnReceiveContentViewBehavior {
    ContentInfoCompat onReceiveContent(ContentInfoCompat content);
}
