/*
 * Hands Dagger ImmViewModel instances through one shared factory object, and each get call builds
 * a new view model that needs no dependencies.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.imm;

import dagger.internal.Factory;

public final class ImmViewModel_Factory implements Factory<ImmViewModel> {
  @Override
  public ImmViewModel get() {
    return newInstance();
  }

  public static ImmViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ImmViewModel newInstance() {
    return new ImmViewModel();
  }

  /**
   * The holder defers building the shared factory until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final ImmViewModel_Factory INSTANCE = new ImmViewModel_Factory();
  }
}
