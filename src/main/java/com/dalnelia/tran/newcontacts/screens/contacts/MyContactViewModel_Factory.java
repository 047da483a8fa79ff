/*
 * Creates MyContactViewModel objects from three Dagger providers: the application repository, the
 * user settings repository and the contact repository. On every call, get pulls one value from
 * each provider and passes them, in that order, to newInstance, which calls the constructor.
 * create builds the factory from the same three providers.
 */
package com.dalnelia.tran.newcontacts.screens.contacts;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.repository.contacts.ContactRepository;
import com.dalnelia.tran.newcontacts.util.UserSettingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyContactViewModel_Factory implements Factory<MyContactViewModel> {
  private final Provider<ApplicationRepo> applicationRepoProvider;

  private final Provider<UserSettingRepository> userSettingRepoProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  public MyContactViewModel_Factory(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepoProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.userSettingRepoProvider = userSettingRepoProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
  }

  @Override
  public MyContactViewModel get() {
    // Each provider is queried anew here, so whether the view model receives shared or fresh
    // repositories depends on how those providers are scoped, not on this factory.
    return newInstance(applicationRepoProvider.get(), userSettingRepoProvider.get(), contactRepositoryProvider.get());
  }

  public static MyContactViewModel_Factory create(
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepoProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    return new MyContactViewModel_Factory(applicationRepoProvider, userSettingRepoProvider, contactRepositoryProvider);
  }

  /**
   * Argument order must match the MyContactViewModel constructor.
   */
  public static MyContactViewModel newInstance(ApplicationRepo applicationRepo,
      UserSettingRepository userSettingRepo, ContactRepository contactRepository) {
    return new MyContactViewModel(applicationRepo, userSettingRepo, contactRepository);
  }
}
