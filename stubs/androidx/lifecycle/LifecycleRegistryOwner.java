// Stand-in for androidx.lifecycle's LifecycleRegistryOwner (not the real library, which lies in
// lifecycle-runtime's AAR beside lifecycle-common's jar, in the same package): the callers use only
// the getLifecycle that it takes from LifecycleOwner.
package androidx.lifecycle;

public interface LifecycleRegistryOwner extends LifecycleOwner {
}
