/*
 * Supplies LoginViewModel instances to Dagger by taking an ApplicationRepo from the injected
 * provider on every get() call and passing it to the constructor through newInstance.
 */
package com.dalnelia.tran.newcontacts.screens.login;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<ApplicationRepo> applicationRepoProvider;

  public LoginViewModel_Factory(Provider<ApplicationRepo> applicationRepoProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
  }

  @Override
  public LoginViewModel get() {
    // The repository is looked up at call time rather than when the factory is built, so it is
    // resolved only when a view model is actually made.
    return newInstance(applicationRepoProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<ApplicationRepo> applicationRepoProvider) {
    return new LoginViewModel_Factory(applicationRepoProvider);
  }

  public static LoginViewModel newInstance(ApplicationRepo applicationRepo) {
    return new LoginViewModel(applicationRepo);
  }
}
