/*
 * Creates NameFormatVM objects for injection by pulling an ApplicationRepo and a
 * UserSettingRepository from their providers and passing both to the constructor in that order.
 * create wraps a pair of providers into a reusable factory; newInstance takes ready instances and
 * skips the providers.
 */
package com.dalnelia.tran.newcontacts.components.settings.name_format;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.util.UserSettingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NameFormatVM_Factory implements Factory<NameFormatVM> {
  private final Provider<ApplicationRepo> applicationRepoProvider;

  private final Provider<UserSettingRepository> userSettingRepositoryProvider;

  /**
   * Only keeps both providers, so neither repository is requested until get.
   */
  public NameFormatVM_Factory(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
  }

  @Override
  public NameFormatVM get() {
    // Both providers are queried on every call, so each get returns a new view model, and any
    // sharing of the repositories depends on the providers' scopes.
    return newInstance(applicationRepoProvider.get(), userSettingRepositoryProvider.get());
  }

  public static NameFormatVM_Factory create(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider) {
    return new NameFormatVM_Factory(applicationRepoProvider, userSettingRepositoryProvider);
  }

  public static NameFormatVM newInstance(ApplicationRepo applicationRepo,
      UserSettingRepository userSettingRepository) {
    return new NameFormatVM(applicationRepo, userSettingRepository);
  }
}
