// Stand-in for androidx.lifecycle's LifecycleRegistryOwner (not the real library): only the member
// the callers use.
package androidx.lifecycle;

public interface LifecycleRegistryOwner extends LifecycleOwner {
    Lifecycle getLifecycle_2();
}
