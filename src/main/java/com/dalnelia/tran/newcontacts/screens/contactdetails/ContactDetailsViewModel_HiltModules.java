/*
 * Registers ContactDetailsViewModel with Hilt's view-model lookup. KeyModule adds the class's
 * fully qualified name to the key set, and BindsModule maps that same name to the ViewModel
 * instance. The two strings must stay identical for the lookup to match.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.StringKey;

public final class ContactDetailsViewModel_HiltModules {
  private ContactDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dalnelia.tran.newcontacts.screens.contactdetails.ContactDetailsViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.dalnelia.tran.newcontacts.screens.contactdetails.ContactDetailsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ContactDetailsViewModel vm);
  }
}
