/*
 * Wraps KeyModule's NameFormatVM key string in a Factory and hands out a single factory object
 * that is created on first use.
 */
package com.dalnelia.tran.newcontacts.components.settings.name_format;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NameFormatVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NameFormatVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if the module ever yields null instead of passing it on.
    return Preconditions.checkNotNullFromProvides(NameFormatVM_HiltModules.KeyModule.provide());
  }

  /**
   * The nested class delays creating INSTANCE until create is first called; the JVM runs that
   * setup once, safely across threads.
   */
  private static final class InstanceHolder {
    private static final NameFormatVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new NameFormatVM_HiltModules_KeyModule_ProvideFactory();
  }
}
