/*
 * Builds the ApplicationRepo binding from the Application. get() resolves the Application provider
 * and forwards it to AppModule's provideApplicationUtil, and the static helper rejects a null
 * result.
 */
package com.dalnelia.tran.newcontacts.di;

import android.app.Application;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideApplicationUtilFactory implements Factory<ApplicationRepo> {
  /**
   * Resolved on every get(); nothing here caches the ApplicationRepo, so each call reaches
   * AppModule again.
   */
  private final Provider<Application> applicationProvider;

  public AppModule_ProvideApplicationUtilFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ApplicationRepo get() {
    return provideApplicationUtil(applicationProvider.get());
  }

  public static AppModule_ProvideApplicationUtilFactory create(
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideApplicationUtilFactory(applicationProvider);
  }

  /**
   * Throws NullPointerException through checkNotNullFromProvides when the module method returns
   * null.
   */
  public static ApplicationRepo provideApplicationUtil(Application application) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApplicationUtil(application));
  }
}
