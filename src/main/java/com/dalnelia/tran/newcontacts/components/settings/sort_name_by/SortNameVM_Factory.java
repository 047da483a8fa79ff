/*
 * Creates SortNameVM objects for injection by pulling an ApplicationRepo and a
 * UserSettingRepository from their providers and passing them, in that order, to the constructor.
 * create packages two providers into a reusable factory, while newInstance builds straight from
 * instances the caller supplies.
 */
package com.dalnelia.tran.newcontacts.components.settings.sort_name_by;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.util.UserSettingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SortNameVM_Factory implements Factory<SortNameVM> {
  private final Provider<ApplicationRepo> applicationRepoProvider;

  private final Provider<UserSettingRepository> userSettingRepositoryProvider;

  /**
   * Holds the providers only; nothing is fetched from them until get.
   */
  public SortNameVM_Factory(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.userSettingRepositoryProvider = userSettingRepositoryProvider;
  }

  @Override
  public SortNameVM get() {
    // Each call asks both providers again and constructs a new view model, so reuse of the
    // repositories depends entirely on the providers' scopes.
    return newInstance(applicationRepoProvider.get(), userSettingRepositoryProvider.get());
  }

  public static SortNameVM_Factory create(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepositoryProvider) {
    return new SortNameVM_Factory(applicationRepoProvider, userSettingRepositoryProvider);
  }

  public static SortNameVM newInstance(ApplicationRepo applicationRepo,
      UserSettingRepository userSettingRepository) {
    return new SortNameVM(applicationRepo, userSettingRepository);
  }
}
