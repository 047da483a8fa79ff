/*
 * Builds WebsiteViewModel instances for Dagger. get asks the stored ApplicationRepo provider for a
 * value on each call and hands it to newInstance. create and newInstance let callers build the
 * factory, or the view model itself, directly.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.website;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebsiteViewModel_Factory implements Factory<WebsiteViewModel> {
  private final Provider<ApplicationRepo> applicationRepoProvider;

  public WebsiteViewModel_Factory(Provider<ApplicationRepo> applicationRepoProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
  }

  @Override
  public WebsiteViewModel get() {
    return newInstance(applicationRepoProvider.get());
  }

  public static WebsiteViewModel_Factory create(
      Provider<ApplicationRepo> applicationRepoProvider) {
    return new WebsiteViewModel_Factory(applicationRepoProvider);
  }

  public static WebsiteViewModel newInstance(ApplicationRepo applicationRepo) {
    return new WebsiteViewModel(applicationRepo);
  }
}
