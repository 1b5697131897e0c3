// Stand-in for androidx.core's LocationListenerCompat (not the real library).
package androidx.core.location;

import android.location.LocationListener;

public interface LocationListenerCompat extends LocationListener {
}
