/*
 * Registers SearchViewModel with Hilt's view model map: BindsModule maps its fully qualified class
 * name to the view model as a ViewModel, and KeyModule adds that identical name to the key set.
 */
package com.dalnelia.tran.newcontacts.screens.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.StringKey;

public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.dalnelia.tran.newcontacts.screens.search.SearchViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SearchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Same literal as the @StringKey in BindsModule, so the set entry and the map key match.
      return "com.dalnelia.tran.newcontacts.screens.search.SearchViewModel";
    }
  }
}
