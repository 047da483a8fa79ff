/*
 * Registers RemoveAccountVM with Hilt's view model lookup in two parts that share the fully
 * qualified class-name string. BindsModule maps that string to the view model in a ViewModel map,
 * and KeyModule puts the same string into the key set.
 */
package com.dalnelia.tran.newcontacts.components.settings.remove_account;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.StringKey;

public final class RemoveAccountVM_HiltModules {
  private RemoveAccountVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key has to equal the string KeyModule returns, otherwise the key set and the map
     * disagree about this view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalnelia.tran.newcontacts.components.settings.remove_account.RemoveAccountVM")
    @HiltViewModelMap
    public abstract ViewModel binds(RemoveAccountVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must stay identical to the map key above, so any rename has to touch both.
      return "com.dalnelia.tran.newcontacts.components.settings.remove_account.RemoveAccountVM";
    }
  }
}
