/*
 * Turns KeyModule's SortNameVM key string into a Factory and serves one shared factory object that
 * is created on first use.
 */
package com.dalnelia.tran.newcontacts.components.settings.sort_name_by;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SortNameVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SortNameVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module fails here with NullPointerException instead of reaching consumers.
    return Preconditions.checkNotNullFromProvides(SortNameVM_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is created only when create first loads this nested class, and the JVM makes that
   * one-time setup safe across threads.
   */
  private static final class InstanceHolder {
    private static final SortNameVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new SortNameVM_HiltModules_KeyModule_ProvideFactory();
  }
}
