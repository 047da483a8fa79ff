/*
 * Registers EditContactViewModel with Hilt using two Dagger modules. BindsModule maps the fully
 * qualified class name to the view model in the ViewModel map, and KeyModule adds that same name
 * to the key set. The order of the annotations on binds has no effect; the two strings are what
 * must agree.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class EditContactViewModel_HiltModules {
  private EditContactViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel")
    public abstract ViewModel binds(EditContactViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {

      return "com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel";
    }
  }
}
