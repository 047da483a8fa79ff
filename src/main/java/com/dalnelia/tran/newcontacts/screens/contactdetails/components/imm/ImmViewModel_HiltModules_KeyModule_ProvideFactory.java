/*
 * Wraps KeyModule's ImmViewModel key string in a Dagger Factory held as one shared instance. get
 * and provide both delegate to KeyModule and null-check the result before returning it.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.imm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImmViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ImmViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if the module method returns null, because a @Provides result
    // must not be null.
    return Preconditions.checkNotNullFromProvides(ImmViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ImmViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ImmViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
