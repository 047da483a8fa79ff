/*
 * Provides the UserSettingRepository type that the contact-repo, my-contact, name-format and
 * setting factories take as input. get() resolves the Application provider and passes it to
 * AppModule's provideSharePreference, with the static helper rejecting a null result.
 */
package com.dalnelia.tran.newcontacts.di;

import android.app.Application;

import com.dalnelia.tran.newcontacts.util.UserSettingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSharePreferenceFactory implements Factory<UserSettingRepository> {
  /**
   * Resolved anew on each get(); the factory caches no repository.
   */
  private final Provider<Application> applicationProvider;

  public AppModule_ProvideSharePreferenceFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserSettingRepository get() {
    return provideSharePreference(applicationProvider.get());
  }

  public static AppModule_ProvideSharePreferenceFactory create(
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideSharePreferenceFactory(applicationProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if AppModule returns null.
   */
  public static UserSettingRepository provideSharePreference(Application application) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSharePreference(application));
  }
}
