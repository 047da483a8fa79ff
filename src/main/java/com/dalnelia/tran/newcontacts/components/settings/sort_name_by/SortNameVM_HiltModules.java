/*
 * Registers SortNameVM with Hilt's view model registry using its fully qualified class name.
 * BindsModule puts the instance into a string-keyed ViewModel map, and KeyModule contributes the
 * same name to the key set.
 */
package com.dalnelia.tran.newcontacts.components.settings.sort_name_by;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.StringKey;

public final class SortNameVM_HiltModules {
  private SortNameVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keep this key identical to KeyModule's returned string so both entries name the same view
     * model.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalnelia.tran.newcontacts.components.settings.sort_name_by.SortNameVM")
    @HiltViewModelMap
    public abstract ViewModel binds(SortNameVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Has to match the map key above exactly, so a rename of the class or package must change
      // both.
      return "com.dalnelia.tran.newcontacts.components.settings.sort_name_by.SortNameVM";
    }
  }
}
