/*
 * Builds SettingViewModel from an ApplicationRepo and a UserSettingRepository. get() resolves both
 * providers, application repo first, and hands them to AppModule's provideSettingVM, and the
 * static helper rejects a null result. The factory stores only the two providers.
 */
package com.dalnelia.tran.newcontacts.di;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.screens.settings.SettingViewModel;
import com.dalnelia.tran.newcontacts.util.UserSettingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSettingVMFactory implements Factory<SettingViewModel> {
  /**
   * First argument to provideSettingVM; resolved inside get(), not at construction.
   */
  private final Provider<ApplicationRepo> applicationRepoProvider;

  /**
   * Second argument, resolved after the ApplicationRepo because arguments are evaluated left to
   * right.
   */
  private final Provider<UserSettingRepository> userSettingRepoProvider;

  public AppModule_ProvideSettingVMFactory(
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepoProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.userSettingRepoProvider = userSettingRepoProvider;
  }

  @Override
  public SettingViewModel get() {
    return provideSettingVM(applicationRepoProvider.get(), userSettingRepoProvider.get());
  }

  public static AppModule_ProvideSettingVMFactory create(
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepoProvider) {
    // Creates a new factory per call; provider order must follow the constructor's.
    return new AppModule_ProvideSettingVMFactory(applicationRepoProvider, userSettingRepoProvider);
  }

  public static SettingViewModel provideSettingVM(ApplicationRepo applicationRepo,
      UserSettingRepository userSettingRepo) {
    // Throws NullPointerException via checkNotNullFromProvides when the module method returns
    // null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSettingVM(applicationRepo, userSettingRepo));
  }
}
