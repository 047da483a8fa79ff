/*
 * Wraps AddGroupVM_HiltModules.KeyModule.provide() as a stateless Factory of String, with a null
 * check on the returned key.
 */
package com.dalnelia.tran.newcontacts.screens.groups.components.add_group;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddGroupVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AddGroupVM_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one lazily created instance from InstanceHolder instead of a new object, since
    // the factory has no fields.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AddGroupVM_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AddGroupVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddGroupVM_HiltModules_KeyModule_ProvideFactory();
  }
}
