/*
 * Produces ContactRepositoryImp objects backed by a ContactProviderRepo. The create method stores
 * the provider, get resolves it on each call, and newInstance performs the construction for both
 * the provider path and direct callers.
 */
package com.dalnelia.tran.newcontacts.repository.contacts;

import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactRepositoryImp_Factory implements Factory<ContactRepositoryImp> {
  private final Provider<ContactProviderRepo> contactProviderRepoProvider;

  public ContactRepositoryImp_Factory(Provider<ContactProviderRepo> contactProviderRepoProvider) {
    this.contactProviderRepoProvider = contactProviderRepoProvider;
  }

  @Override
  public ContactRepositoryImp get() {
    // A fresh repository is constructed on every get, even if the provider returns the same
    // ContactProviderRepo.
    return newInstance(contactProviderRepoProvider.get());
  }

  public static ContactRepositoryImp_Factory create(
      Provider<ContactProviderRepo> contactProviderRepoProvider) {
    return new ContactRepositoryImp_Factory(contactProviderRepoProvider);
  }

  /**
   * Bypasses the provider for callers that already have the dependency.
   */
  public static ContactRepositoryImp newInstance(ContactProviderRepo contactProviderRepo) {
    return new ContactRepositoryImp(contactProviderRepo);
  }
}
