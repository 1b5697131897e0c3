/*
 * Provides a shared instance whose onReceiveContent hands the content to ViewCompat.a and then
 * returns the same object unchanged.
 */
package view.content;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

public final class ContentReceiver implements OnReceiveContentViewBehavior {
  public static final ContentReceiver instance = new ContentReceiver();

  @Override
  public final ContentInfoCompat onReceiveContent(ContentInfoCompat content) {
    ViewCompat.a(content);
    return content;
  }
}
