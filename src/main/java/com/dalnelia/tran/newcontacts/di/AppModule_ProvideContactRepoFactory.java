/*
 * Creates ContactProviderRepo from the Application and a UserSettingRepository. get() resolves
 * both providers and passes them in that order to AppModule's provideContactRepo. The static
 * helper rejects a null result, and no value is cached between calls.
 */
package com.dalnelia.tran.newcontacts.di;

import android.app.Application;

import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo;
import com.dalnelia.tran.newcontacts.util.UserSettingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideContactRepoFactory implements Factory<ContactProviderRepo> {
  /**
   * Supplies the first argument of provideContactRepo.
   */
  private final Provider<Application> applicationProvider;

  /**
   * Supplies the second argument; it is resolved after the Application because Java evaluates call
   * arguments left to right.
   */
  private final Provider<UserSettingRepository> userSettingRepoProvider;

  public AppModule_ProvideContactRepoFactory(Provider<Application> applicationProvider,
      Provider<UserSettingRepository> userSettingRepoProvider) {
    this.applicationProvider = applicationProvider;
    this.userSettingRepoProvider = userSettingRepoProvider;
  }

  @Override
  public ContactProviderRepo get() {
    // Both providers are queried anew on each call, so repeated get() calls reach AppModule each
    // time.
    return provideContactRepo(applicationProvider.get(), userSettingRepoProvider.get());
  }

  public static AppModule_ProvideContactRepoFactory create(
      Provider<Application> applicationProvider,
      Provider<UserSettingRepository> userSettingRepoProvider) {
    return new AppModule_ProvideContactRepoFactory(applicationProvider, userSettingRepoProvider);
  }

  public static ContactProviderRepo provideContactRepo(Application application,
      UserSettingRepository userSettingRepo) {
    // checkNotNullFromProvides throws NullPointerException if AppModule returns null for the
    // repository.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideContactRepo(application, userSettingRepo));
  }
}
