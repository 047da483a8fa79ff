/*
 * Turns the Application into an ImageProvider. get() resolves the Application provider and passes
 * it to AppModule's provideImageProviderRepo, and the static helper rejects a null result.
 */
package com.dalnelia.tran.newcontacts.di;

import android.app.Application;

import com.dalnelia.tran.newcontacts.providers.ImageProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideImageProviderRepoFactory implements Factory<ImageProvider> {
  /**
   * Read afresh on each get(); the factory caches nothing between calls.
   */
  private final Provider<Application> applicationProvider;

  public AppModule_ProvideImageProviderRepoFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ImageProvider get() {
    return provideImageProviderRepo(applicationProvider.get());
  }

  public static AppModule_ProvideImageProviderRepoFactory create(
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideImageProviderRepoFactory(applicationProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException when AppModule returns null.
   */
  public static ImageProvider provideImageProviderRepo(Application application) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideImageProviderRepo(application));
  }
}
