/*
 * Exposes the ChooseLanguageVM key string from KeyModule as a Factory, through one shared factory
 * object that is created lazily.
 */
package com.dalnelia.tran.newcontacts.components.settings.language;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChooseLanguageVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChooseLanguageVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // consumers never get a null key.
    return Preconditions.checkNotNullFromProvides(ChooseLanguageVM_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the JVM builds INSTANCE once, safely across threads, when create first touches
   * this class.
   */
  private static final class InstanceHolder {
    private static final ChooseLanguageVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChooseLanguageVM_HiltModules_KeyModule_ProvideFactory();
  }
}
