/*
 * Creates AddressViewModel objects for Dagger from two providers, one for ApplicationRepo and one
 * for ContactDetailRepository. get() pulls a value from each provider at call time and passes both
 * to newInstance(), which simply runs the constructor. create() wraps the providers into a
 * factory.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.address;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressViewModel_Factory implements Factory<AddressViewModel> {
  private final Provider<ApplicationRepo> applicationRepoProvider;

  private final Provider<ContactDetailRepository> contactDetailRepositoryProvider;

  public AddressViewModel_Factory(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ContactDetailRepository> contactDetailRepositoryProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.contactDetailRepositoryProvider = contactDetailRepositoryProvider;
  }

  @Override
  public AddressViewModel get() {
    // Nothing is cached, so each call gives a new view model. The argument order follows the
    // AddressViewModel constructor and must change with it.
    return newInstance(applicationRepoProvider.get(), contactDetailRepositoryProvider.get());
  }

  public static AddressViewModel_Factory create(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ContactDetailRepository> contactDetailRepositoryProvider) {
    return new AddressViewModel_Factory(applicationRepoProvider, contactDetailRepositoryProvider);
  }

  /**
   * Can be used directly when both dependencies are already in hand, bypassing the providers.
   */
  public static AddressViewModel newInstance(ApplicationRepo applicationRepo,
      ContactDetailRepository contactDetailRepository) {
    return new AddressViewModel(applicationRepo, contactDetailRepository);
  }
}
