/*
 * Wraps KeyModule's RelationViewModel key string in a Dagger Factory held as a single shared
 * instance. get and provide both delegate to KeyModule and null-check the result before returning
 * it.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.relation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RelationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RelationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if the module method returns null, because a @Provides result
    // must not be null.
    return Preconditions.checkNotNullFromProvides(RelationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final RelationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RelationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
