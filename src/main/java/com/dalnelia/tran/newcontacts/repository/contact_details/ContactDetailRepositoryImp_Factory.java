/*
 * Creates ContactDetailRepositoryImp objects that depend on a ContactProviderRepo. The create
 * method wraps the provider, get resolves it on every call and delegates to newInstance, and
 * newInstance is the single place the constructor runs.
 */
package com.dalnelia.tran.newcontacts.repository.contact_details;

import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactDetailRepositoryImp_Factory implements Factory<ContactDetailRepositoryImp> {
  private final Provider<ContactProviderRepo> contactProviderRepoProvider;

  public ContactDetailRepositoryImp_Factory(Provider<ContactProviderRepo> contactProviderRepoProvider) {
    this.contactProviderRepoProvider = contactProviderRepoProvider;
  }

  @Override
  public ContactDetailRepositoryImp get() {
    // Each call builds a new repository; sharing one instance would have to come from a scoped
    // binding elsewhere.
    return newInstance(contactProviderRepoProvider.get());
  }

  public static ContactDetailRepositoryImp_Factory create(
      Provider<ContactProviderRepo> contactProviderRepoProvider) {
    return new ContactDetailRepositoryImp_Factory(contactProviderRepoProvider);
  }

  /**
   * Usable directly when a ContactProviderRepo is already available.
   */
  public static ContactDetailRepositoryImp newInstance(
      ContactProviderRepo contactProviderRepo) {
    return new ContactDetailRepositoryImp(contactProviderRepo);
  }
}
