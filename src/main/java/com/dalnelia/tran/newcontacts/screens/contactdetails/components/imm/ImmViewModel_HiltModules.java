/*
 * Registers ImmViewModel with Hilt under its fully qualified class name. One module binds the
 * injected instance into a string-keyed view model map, and the other adds the same name to a key
 * set.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.imm;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.StringKey;

public final class ImmViewModel_HiltModules {
  private ImmViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key text matches the string KeyModule returns, so both entries name the same view
     * model.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalnelia.tran.newcontacts.screens.contactdetails.components.imm.ImmViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ImmViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dalnelia.tran.newcontacts.screens.contactdetails.components.imm.ImmViewModel";
    }
  }
}
