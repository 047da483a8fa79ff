/*
 * Builds PhoneViewModel for Dagger from two providers, one for ApplicationRepo and one for
 * ContactDetailRepository. Unlike the no-argument factories, each create call makes a new factory.
 * Each get call asks both providers for a value and passes the values to newInstance in
 * constructor order.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.phone;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneViewModel_Factory implements Factory<PhoneViewModel> {
  private final Provider<ApplicationRepo> applicationRepoProvider;

  private final Provider<ContactDetailRepository> contactDetailRepoProvider;

  public PhoneViewModel_Factory(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ContactDetailRepository> contactDetailRepoProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.contactDetailRepoProvider = contactDetailRepoProvider;
  }

  @Override
  public PhoneViewModel get() {
    // The providers are queried on every get, so the scoping of each repository binding decides
    // whether view models share one repository instance.
    return newInstance(applicationRepoProvider.get(), contactDetailRepoProvider.get());
  }

  public static PhoneViewModel_Factory create(
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ContactDetailRepository> contactDetailRepoProvider) {
    return new PhoneViewModel_Factory(applicationRepoProvider, contactDetailRepoProvider);
  }

  public static PhoneViewModel newInstance(ApplicationRepo applicationRepo,
      ContactDetailRepository contactDetailRepository) {
    return new PhoneViewModel(applicationRepo, contactDetailRepository);
  }
}
