/*
 * Produces SettingViewModel instances for Dagger. It keeps providers for an ApplicationRepo and a
 * UserSettingRepository, and each get() takes one value from each and hands them to newInstance,
 * which calls the two-argument constructor.
 */
package com.dalnelia.tran.newcontacts.screens.settings;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.util.UserSettingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingViewModel_Factory implements Factory<SettingViewModel> {
  private final Provider<ApplicationRepo> applicationRepoProvider;

  private final Provider<UserSettingRepository> userSettingRepoProvider;

  public SettingViewModel_Factory(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepoProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.userSettingRepoProvider = userSettingRepoProvider;
  }

  @Override
  public SettingViewModel get() {
    // The application repo is fetched before the settings repository, matching the constructor's
    // parameter order; neither value is cached in the factory.
    return newInstance(applicationRepoProvider.get(), userSettingRepoProvider.get());
  }

  public static SettingViewModel_Factory create(
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepoProvider) {
    // Static entry point that only stores the two providers.
    return new SettingViewModel_Factory(applicationRepoProvider, userSettingRepoProvider);
  }

  public static SettingViewModel newInstance(ApplicationRepo applicationRepo,
      UserSettingRepository userSettingRepo) {
    return new SettingViewModel(applicationRepo, userSettingRepo);
  }
}
