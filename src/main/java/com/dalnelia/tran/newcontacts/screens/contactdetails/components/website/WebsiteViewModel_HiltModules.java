/*
 * Registers WebsiteViewModel with Hilt's view-model lookup through two Dagger modules. BindsModule
 * puts the view model into a ViewModel map keyed by its fully qualified class name, and KeyModule
 * adds that same name to a key set. The two strings are written separately, so they must be kept
 * identical.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.website;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.StringKey;

public final class WebsiteViewModel_HiltModules {
  private WebsiteViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.dalnelia.tran.newcontacts.screens.contactdetails.components.website.WebsiteViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(WebsiteViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {

      return "com.dalnelia.tran.newcontacts.screens.contactdetails.components.website.WebsiteViewModel";
    }
  }
}
