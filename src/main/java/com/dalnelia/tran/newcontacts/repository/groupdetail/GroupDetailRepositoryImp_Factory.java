/*
 * Produces GroupDetailRepositoryImp objects from a provided ContactProviderRepo. The create method
 * holds the provider, get resolves it each time, and newInstance runs the constructor so the
 * repository can be built with or without a provider.
 */
package com.dalnelia.tran.newcontacts.repository.groupdetail;

import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupDetailRepositoryImp_Factory implements Factory<GroupDetailRepositoryImp> {
  private final Provider<ContactProviderRepo> contactProviderRepoProvider;

  public GroupDetailRepositoryImp_Factory(
      Provider<ContactProviderRepo> contactProviderRepoProvider) {
    this.contactProviderRepoProvider = contactProviderRepoProvider;
  }

  @Override
  public GroupDetailRepositoryImp get() {
    // Because get constructs directly, each call returns a distinct repository object.
    return newInstance(contactProviderRepoProvider.get());
  }

  public static GroupDetailRepositoryImp_Factory create(
      Provider<ContactProviderRepo> contactProviderRepoProvider) {
    return new GroupDetailRepositoryImp_Factory(contactProviderRepoProvider);
  }

  /**
   * Direct construction path that skips the provider.
   */
  public static GroupDetailRepositoryImp newInstance(ContactProviderRepo contactProviderRepo) {
    return new GroupDetailRepositoryImp(contactProviderRepo);
  }
}
