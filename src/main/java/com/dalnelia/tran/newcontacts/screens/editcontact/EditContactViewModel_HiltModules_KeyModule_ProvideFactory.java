/*
 * Exposes the EditContactViewModel key string as a Dagger Factory. get forwards to provide, which
 * null-checks KeyModule.provide() and throws on null. create always returns one shared instance,
 * built when InstanceHolder is first loaded.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditContactViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EditContactViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EditContactViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EditContactViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditContactViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
