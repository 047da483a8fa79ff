/*
 * Builds MyContactViewModel from three inputs: an ApplicationRepo, a UserSettingRepository and a
 * ContactRepository. get() resolves the providers in that order and passes them positionally to
 * AppModule's provideMyContactViewModel. The static helper rejects a null result, and nothing is
 * cached, so every get() call reaches the module again.
 */
package com.dalnelia.tran.newcontacts.di;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.repository.contacts.ContactRepository;
import com.dalnelia.tran.newcontacts.screens.contacts.MyContactViewModel;
import com.dalnelia.tran.newcontacts.util.UserSettingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideMyContactViewModelFactory implements Factory<MyContactViewModel> {
  /**
   * First argument to the module method.
   */
  private final Provider<ApplicationRepo> applicationRepoProvider;

  /**
   * Second argument; it is requested after the ApplicationRepo because Java evaluates arguments
   * left to right.
   */
  private final Provider<UserSettingRepository> userSettingRepoProvider;

  /**
   * Third argument, resolved last; the static helper names it myContactViewRepository.
   */
  private final Provider<ContactRepository> contactRepositoryProvider;

  public AppModule_ProvideMyContactViewModelFactory(
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepoProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.userSettingRepoProvider = userSettingRepoProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
  }

  @Override
  public MyContactViewModel get() {
    // Swapping provider positions here would pass the wrong object, since the module method takes
    // them by position.
    return provideMyContactViewModel(applicationRepoProvider.get(), userSettingRepoProvider.get(), contactRepositoryProvider.get());
  }

  public static AppModule_ProvideMyContactViewModelFactory create(
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepoProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    return new AppModule_ProvideMyContactViewModelFactory(applicationRepoProvider, userSettingRepoProvider, contactRepositoryProvider);
  }

  public static MyContactViewModel provideMyContactViewModel(ApplicationRepo applicationRepo,
      UserSettingRepository userSettingRepo, ContactRepository myContactViewRepository) {
    // Throws NullPointerException via checkNotNullFromProvides when AppModule returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMyContactViewModel(applicationRepo, userSettingRepo, myContactViewRepository));
  }
}
