/*
 * Hooks PermissionViewModel into Hilt's view model map. BindsModule binds the class into the map
 * keyed by its fully qualified name, while KeyModule contributes that identical name to a separate
 * key set.
 */
package com.dalnelia.tran.newcontacts.screens.permissions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.StringKey;

public final class PermissionViewModel_HiltModules {
  private PermissionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.dalnelia.tran.newcontacts.screens.permissions.PermissionViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(PermissionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dalnelia.tran.newcontacts.screens.permissions.PermissionViewModel";
    }
  }
}
