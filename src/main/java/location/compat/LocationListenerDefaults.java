/*
 * Supplies static no-op bodies for three LocationListenerCompat callbacks: status change, provider
 * enabled and provider disabled. Each ignores its arguments and returns nothing.
 */
package location.compat;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.location.LocationListenerCompat;

public final class LocationListenerDefaults {
  public static void onStatusChangedDefault(
      @NonNull LocationListenerCompat listener, String provider, int status, @Nullable Bundle extras) {}

  public static void onProviderEnabledDefault(
      @NonNull LocationListenerCompat listener, String provider) {}

  public static void onProviderDisabledDefault(
      @NonNull LocationListenerCompat listener, String provider) {}
}
