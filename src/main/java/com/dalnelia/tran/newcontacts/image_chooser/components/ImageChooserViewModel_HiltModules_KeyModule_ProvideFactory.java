/*
 * Exposes KeyModule's view-model key string as a Factory. Every call to create returns one shared
 * stateless instance, which the holder class builds lazily the first time it is touched.
 */
package com.dalnelia.tran.newcontacts.image_chooser.components;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImageChooserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ImageChooserViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so a null key can never
    // enter the set.
    return Preconditions.checkNotNullFromProvides(ImageChooserViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ImageChooserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ImageChooserViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
