/*
 * Declares a two-method binder interface. Both calls take a name string, an options Bundle and a
 * callback, and d also carries a list of Bundles.
 */
package com.google.android.play.core.install.protocol;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IInstallService extends IInterface {
  void d(
      String name,
      List<Bundle> bundles,
      Bundle options,
      IInstallServiceCallback callback)
      throws RemoteException;

  void e(String name, Bundle options, IInstallServiceCallback callback)
      throws RemoteException;
}
