/*
 * Lists NameFormatVM in Hilt's view model registry under its fully qualified class name.
 * BindsModule adds the instance to a string-keyed ViewModel map, and KeyModule adds the same name
 * to the key set.
 */
package com.dalnelia.tran.newcontacts.components.settings.name_format;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.StringKey;

public final class NameFormatVM_HiltModules {
  private NameFormatVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key and the string returned by KeyModule must stay identical, or the two entries refer
     * to different names.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalnelia.tran.newcontacts.components.settings.name_format.NameFormatVM")
    @HiltViewModelMap
    public abstract ViewModel binds(NameFormatVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Matches the map key above character for character, so a rename has to update both.
      return "com.dalnelia.tran.newcontacts.components.settings.name_format.NameFormatVM";
    }
  }
}
