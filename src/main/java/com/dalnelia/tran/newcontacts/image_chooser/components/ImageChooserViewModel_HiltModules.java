/*
 * Registers ImageChooserViewModel for Hilt's view-model lookup in two halves. BindsModule puts the
 * view model into a map keyed by its fully qualified class name, and KeyModule adds that same name
 * to a string key set.
 */
package com.dalnelia.tran.newcontacts.image_chooser.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ImageChooserViewModel_HiltModules {
  private ImageChooserViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key string and the one KeyModule.provide returns are identical, so the map entry and
     * the key-set entry name the same view model.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.dalnelia.tran.newcontacts.image_chooser.components.ImageChooserViewModel")
    public abstract ViewModel binds(ImageChooserViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dalnelia.tran.newcontacts.image_chooser.components.ImageChooserViewModel";
    }
  }
}
