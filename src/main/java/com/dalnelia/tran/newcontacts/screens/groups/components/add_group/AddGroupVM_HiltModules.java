/*
 * Makes AddGroupVM available through Hilt's view model map. BindsModule binds the class as a
 * ViewModel into the map keyed by its fully qualified name, and KeyModule contributes that same
 * name to the key set, so the two string literals match.
 */
package com.dalnelia.tran.newcontacts.screens.groups.components.add_group;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.StringKey;

public final class AddGroupVM_HiltModules {
  /**
   * Private constructors here and in the nested modules block instantiation; the module methods
   * are abstract or static, so no instance is needed.
   */
  private AddGroupVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.dalnelia.tran.newcontacts.screens.groups.components.add_group.AddGroupVM")
    @HiltViewModelMap
    public abstract ViewModel binds(AddGroupVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dalnelia.tran.newcontacts.screens.groups.components.add_group.AddGroupVM";
    }
  }
}
