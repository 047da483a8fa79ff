/*
 * Creates ChooseLanguageVM objects for injection by taking an ApplicationRepo from a provider and
 * passing it to the constructor. create wraps a provider; newInstance takes a repo the caller
 * already has.
 */
package com.dalnelia.tran.newcontacts.components.settings.language;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseLanguageVM_Factory implements Factory<ChooseLanguageVM> {
  private final Provider<ApplicationRepo> applicationRepoProvider;

  /**
   * Only stores the provider, so no repo is fetched until get runs.
   */
  public ChooseLanguageVM_Factory(Provider<ApplicationRepo> applicationRepoProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
  }

  @Override
  public ChooseLanguageVM get() {
    // Every call builds a new view model and asks the provider again, so whether the repo is
    // shared depends on that provider's scope.
    return newInstance(applicationRepoProvider.get());
  }

  public static ChooseLanguageVM_Factory create(
      Provider<ApplicationRepo> applicationRepoProvider) {
    return new ChooseLanguageVM_Factory(applicationRepoProvider);
  }

  public static ChooseLanguageVM newInstance(ApplicationRepo applicationRepo) {
    return new ChooseLanguageVM(applicationRepo);
  }
}
