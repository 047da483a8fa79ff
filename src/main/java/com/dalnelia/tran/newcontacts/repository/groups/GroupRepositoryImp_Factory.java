/*
 * Produces GroupRepositoryImp objects from a provided ContactProviderRepo. The create method
 * stores the provider, get resolves it per call, and newInstance calls the constructor, also
 * serving callers that pass the dependency themselves.
 */
package com.dalnelia.tran.newcontacts.repository.groups;

import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupRepositoryImp_Factory implements Factory<GroupRepositoryImp> {
  private final Provider<ContactProviderRepo> contactProviderRepoProvider;

  public GroupRepositoryImp_Factory(Provider<ContactProviderRepo> contactProviderRepoProvider) {
    this.contactProviderRepoProvider = contactProviderRepoProvider;
  }

  @Override
  public GroupRepositoryImp get() {
    // Every call constructs a new repository from whatever the provider returns at that moment.
    return newInstance(contactProviderRepoProvider.get());
  }

  public static GroupRepositoryImp_Factory create(
      Provider<ContactProviderRepo> contactProviderRepoProvider) {
    return new GroupRepositoryImp_Factory(contactProviderRepoProvider);
  }

  public static GroupRepositoryImp newInstance(ContactProviderRepo contactProviderRepoImp) {
    return new GroupRepositoryImp(contactProviderRepoImp);
  }
}
