/*
 * Registers EmailViewModel for Hilt's view-model lookup. KeyModule adds the class's fully
 * qualified name to the key set, and BindsModule binds the injected instance into the map under
 * the identical string. If the class is renamed or moved, both strings must be edited in step.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.email;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.StringKey;

public final class EmailViewModel_HiltModules {
  private EmailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dalnelia.tran.newcontacts.screens.contactdetails.components.email.EmailViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Only the signature matters here: Dagger takes the given EmailViewModel and exposes it as a
     * ViewModel map entry.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalnelia.tran.newcontacts.screens.contactdetails.components.email.EmailViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(EmailViewModel vm);
  }
}
