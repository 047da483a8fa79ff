/*
 * Provides HttpFeatures, which needs no inputs, so a single shared factory serves every caller.
 * get() delegates straight to AppModule's provideHttpFeatures, checked for null.
 */
package com.dalnelia.tran.newcontacts.di;

import com.dalnelia.tran.newcontacts.http.HttpFeatures;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideHttpFeaturesFactory implements Factory<HttpFeatures> {
  @Override
  public HttpFeatures get() {
    return provideHttpFeatures();
  }

  public static AppModule_ProvideHttpFeaturesFactory create() {
    // Always returns the one holder-created instance instead of allocating a new factory.
    return InstanceHolder.INSTANCE;
  }

  public static HttpFeatures provideHttpFeatures() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideHttpFeatures());
  }

  /**
   * The JVM initializes this nested class only on first access, which makes creation lazy and
   * thread-safe without locking.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideHttpFeaturesFactory INSTANCE = new AppModule_ProvideHttpFeaturesFactory();
  }
}
