/*
 * Creates ContactDetailRepoFlowImp objects from a provided ContactProviderRepo. The create method
 * stores the provider, get resolves it and passes the result to newInstance, and newInstance calls
 * the constructor so a repository can be built without any provider.
 */
package com.dalnelia.tran.newcontacts.repository.contact_details;

import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactDetailRepoFlowImp_Factory implements Factory<ContactDetailRepoFlowImp> {
  private final Provider<ContactProviderRepo> contactProviderRepoProvider;

  public ContactDetailRepoFlowImp_Factory(
      Provider<ContactProviderRepo> contactProviderRepoProvider) {
    this.contactProviderRepoProvider = contactProviderRepoProvider;
  }

  @Override
  public ContactDetailRepoFlowImp get() {
    // The provider is asked each time, so every call yields a new repository.
    return newInstance(contactProviderRepoProvider.get());
  }

  public static ContactDetailRepoFlowImp_Factory create(
      Provider<ContactProviderRepo> contactProviderRepoProvider) {
    return new ContactDetailRepoFlowImp_Factory(contactProviderRepoProvider);
  }

  /**
   * Lets callers that already hold a ContactProviderRepo skip the provider entirely.
   */
  public static ContactDetailRepoFlowImp newInstance(
      ContactProviderRepo contactProviderRepo) {
    return new ContactDetailRepoFlowImp(contactProviderRepo);
  }
}
