package lifecycle.defaults;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

public final class LifecycleOwnerDefaults {
  @NonNull
  public static Lifecycle getLifecycleDefault(LifecycleRegistryOwner owner) {
    // Delegates to getLifecycle, which the owner must return non-null to honour the annotation.
    return owner.getLifecycle();
  }
}
