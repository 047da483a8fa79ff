/*
 * Exposes GroupScreenVM_HiltModules.KeyModule.provide() as a Dagger Factory of String, throwing if
 * the returned key is null.
 */
package com.dalnelia.tran.newcontacts.screens.groups;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GroupScreenVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static GroupScreenVM_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no fields, so one shared instance is enough; the holder class creates it
    // lazily on the first create() call.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(GroupScreenVM_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final GroupScreenVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new GroupScreenVM_HiltModules_KeyModule_ProvideFactory();
  }
}
