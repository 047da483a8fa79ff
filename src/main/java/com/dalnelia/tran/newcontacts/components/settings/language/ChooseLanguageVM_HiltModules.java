/*
 * Registers ChooseLanguageVM with Hilt's view model lookup in two parts that use the same fully
 * qualified class-name string. BindsModule puts the view model into a string-keyed ViewModel map,
 * and KeyModule adds that string to the key set.
 */
package com.dalnelia.tran.newcontacts.components.settings.language;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.StringKey;

public final class ChooseLanguageVM_HiltModules {
  private ChooseLanguageVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keep this key equal to the string KeyModule returns, or the map entry and the key set entry
     * stop matching.
     */
    @Binds
    @IntoMap
    @StringKey("com.dalnelia.tran.newcontacts.components.settings.language.ChooseLanguageVM")
    @HiltViewModelMap
    public abstract ViewModel binds(ChooseLanguageVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // A change to the class name or package needs the same change here and in the map key above.
      return "com.dalnelia.tran.newcontacts.components.settings.language.ChooseLanguageVM";
    }
  }
}
