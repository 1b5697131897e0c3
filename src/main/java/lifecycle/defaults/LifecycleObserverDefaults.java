/*
 * Supplies static no-op bodies for the six DefaultLifecycleObserver callbacks, from create through
 * destroy. Each takes the observer and the LifecycleOwner and ignores both, so calling one has no
 * effect and needs no particular order.
 */
package lifecycle.defaults;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObserverDefaults {
  public static void onCreateDefault(
      @NonNull DefaultLifecycleObserver observer, LifecycleOwner owner) {}

  public static void onStartDefault(@NonNull DefaultLifecycleObserver observer, LifecycleOwner owner) {}

  public static void onResumeDefault(@NonNull DefaultLifecycleObserver observer, LifecycleOwner owner) {}

  public static void onPauseDefault(@NonNull DefaultLifecycleObserver observer, LifecycleOwner owner) {}

  public static void onStopDefault(@NonNull DefaultLifecycleObserver observer, LifecycleOwner owner) {}

  public static void onDestroyDefault(
      @NonNull DefaultLifecycleObserver observer, LifecycleOwner owner) {}
}
