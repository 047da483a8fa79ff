/*
 * Produces EmailViewModel objects for Dagger, drawing an ApplicationRepo and a
 * ContactDetailRepository from separate providers. get() resolves both at call time and forwards
 * them to newInstance(), which calls the constructor. create() is the static entry point that
 * wraps the two providers.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.email;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmailViewModel_Factory implements Factory<EmailViewModel> {
  private final Provider<ApplicationRepo> applicationRepoProvider;

  private final Provider<ContactDetailRepository> contactDetailRepositoryProvider;

  public EmailViewModel_Factory(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ContactDetailRepository> contactDetailRepositoryProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.contactDetailRepositoryProvider = contactDetailRepositoryProvider;
  }

  @Override
  public EmailViewModel get() {
    // A fresh view model comes from every call because no result is kept. The argument order must
    // track the EmailViewModel constructor's parameter order.
    return newInstance(applicationRepoProvider.get(), contactDetailRepositoryProvider.get());
  }

  public static EmailViewModel_Factory create(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ContactDetailRepository> contactDetailRepositoryProvider) {
    return new EmailViewModel_Factory(applicationRepoProvider, contactDetailRepositoryProvider);
  }

  /**
   * Builds the view model straight from dependencies the caller already has, without touching any
   * provider.
   */
  public static EmailViewModel newInstance(ApplicationRepo applicationRepo,
      ContactDetailRepository contactDetailRepository) {
    return new EmailViewModel(applicationRepo, contactDetailRepository);
  }
}
