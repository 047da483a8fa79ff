/*
 * Provides the RemoveAccountVM key string from KeyModule as a Factory, backed by a single factory
 * object that is created lazily.
 */
package com.dalnelia.tran.newcontacts.components.settings.remove_account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoveAccountVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RemoveAccountVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides turns a null from the module into an immediate NullPointerException
    // rather than a null key.
    return Preconditions.checkNotNullFromProvides(RemoveAccountVM_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: INSTANCE is built once, safely across threads, the first time create loads this
   * class.
   */
  private static final class InstanceHolder {
    private static final RemoveAccountVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new RemoveAccountVM_HiltModules_KeyModule_ProvideFactory();
  }
}
