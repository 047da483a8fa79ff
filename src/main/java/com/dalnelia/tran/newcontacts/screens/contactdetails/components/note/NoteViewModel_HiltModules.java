/*
 * Registers NoteViewModel with Hilt under its fully qualified class name. BindsModule puts the
 * injected instance into a string-keyed view model map, and KeyModule adds the same name to a key
 * set.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.note;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.StringKey;

public final class NoteViewModel_HiltModules {
  private NoteViewModel_HiltModules() {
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
    @StringKey("com.dalnelia.tran.newcontacts.screens.contactdetails.components.note.NoteViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(NoteViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dalnelia.tran.newcontacts.screens.contactdetails.components.note.NoteViewModel";
    }
  }
}
