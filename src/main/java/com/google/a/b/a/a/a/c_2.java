package com.google.a.b.a.a.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface for the install service; method order matches transaction codes 1 and 2.
 */
public interface c_2 extends IInterface {
  void d(
      String name,
      List<Bundle> bundles,
      Bundle options,
      e_2 callback)
      throws RemoteException;

  void e(String name, Bundle options, e_2 callback)
      throws RemoteException;
}
