/*
 * Supplies GooglePlayInAppRepositoryImp objects to Dagger. The repository takes no dependencies,
 * so a single stateless factory instance is shared.
 */
package com.dalnelia.tran.newcontacts.repository.inapp;

import dagger.internal.Factory;

public final class GooglePlayInAppRepositoryImp_Factory implements Factory<GooglePlayInAppRepositoryImp> {
  @Override
  public GooglePlayInAppRepositoryImp get() {
    return newInstance();
  }

  public static GooglePlayInAppRepositoryImp_Factory create() {
    // The holder class delays building that shared factory until create() first runs. JVM class
    // initialization makes this lazy setup thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static GooglePlayInAppRepositoryImp newInstance() {
    return new GooglePlayInAppRepositoryImp();
  }

  private static final class InstanceHolder {
    private static final GooglePlayInAppRepositoryImp_Factory INSTANCE = new GooglePlayInAppRepositoryImp_Factory();
  }
}
