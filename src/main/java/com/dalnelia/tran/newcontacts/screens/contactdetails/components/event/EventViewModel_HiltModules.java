/*
 * Lets Hilt locate EventViewModel. KeyModule puts the class's fully qualified name into the
 * view-model key set, and BindsModule stores the injected instance in the view-model map under
 * that same name. The two strings have to match exactly, so change them together if the class
 * moves.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.event;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.StringKey;

public final class EventViewModel_HiltModules {
  private EventViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dalnelia.tran.newcontacts.screens.contactdetails.components.event.EventViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This declaration has no body; the EventViewModel passed in becomes the ViewModel value for
     * the map entry.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalnelia.tran.newcontacts.screens.contactdetails.components.event.EventViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(EventViewModel vm);
  }
}
