/*
 * Supplies the WebsiteViewModel key string as a Dagger Factory. get and provide both return
 * KeyModule.provide() after a null check, and create always hands back the one shared instance
 * held by the lazily loaded InstanceHolder class.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.website;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebsiteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WebsiteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WebsiteViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final WebsiteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebsiteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
