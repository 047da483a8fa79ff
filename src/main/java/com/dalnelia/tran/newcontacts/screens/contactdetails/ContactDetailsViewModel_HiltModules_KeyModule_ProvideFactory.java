/*
 * Exposes KeyModule.provide() as a Dagger Factory of String, so the view model's key can join the
 * key set. One stateless instance is shared through a lazily initialized holder class.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContactDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ContactDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The check throws if the module method ever returns null, which keeps a null key out of the
    // set.
    return Preconditions.checkNotNullFromProvides(ContactDetailsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ContactDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContactDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
