package lifecycle.defaults;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

public final class LifecycleOwnerDefaults {
  @NonNull
  public static Lifecycle getLifecycleDefault(LifecycleRegistryOwner this_) {
    // Delegates to getLifecycle_2, which the owner must return non-null to honour the annotation.
    return this_.getLifecycle_2();
  }
}
