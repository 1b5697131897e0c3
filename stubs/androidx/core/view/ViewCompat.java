// Stand-in for androidx.core's ViewCompat (not the real library): a(content) remembers the content
// it got in lastContent and gives it back.
package androidx.core.view;

public final class ViewCompat {
    public static ContentInfoCompat lastContent;

    public static ContentInfoCompat a(ContentInfoCompat content) {
        lastContent = content;
        return content;
    }
}
