/*
 * Creates NameFormatVM from an ApplicationRepo and a UserSettingRepository. get() resolves them in
 * that order and forwards them to AppModule's provideNameFormatVM, with the static helper
 * rejecting null. No view model is held between calls.
 */
package com.dalnelia.tran.newcontacts.di;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.components.settings.name_format.NameFormatVM;
import com.dalnelia.tran.newcontacts.util.UserSettingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNameFormatVMFactory implements Factory<NameFormatVM> {
  /**
   * First argument to provideNameFormatVM, fetched only when get() runs.
   */
  private final Provider<ApplicationRepo> applicationRepoProvider;

  /**
   * Second argument, fetched after the ApplicationRepo because arguments are evaluated left to
   * right.
   */
  private final Provider<UserSettingRepository> userSettingRepoProvider;

  public AppModule_ProvideNameFormatVMFactory(
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepoProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.userSettingRepoProvider = userSettingRepoProvider;
  }

  @Override
  public NameFormatVM get() {
    return provideNameFormatVM(applicationRepoProvider.get(), userSettingRepoProvider.get());
  }

  public static AppModule_ProvideNameFormatVMFactory create(
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<UserSettingRepository> userSettingRepoProvider) {
    // Returns a new factory on every call; the two providers must be passed in constructor order.
    return new AppModule_ProvideNameFormatVMFactory(applicationRepoProvider, userSettingRepoProvider);
  }

  public static NameFormatVM provideNameFormatVM(ApplicationRepo applicationRepo,
      UserSettingRepository userSettingRepo) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNameFormatVM(applicationRepo, userSettingRepo));
  }
}
