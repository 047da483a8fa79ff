/*
 * Creates SearchRepositoryImp objects for Dagger. get() fetches a ContactProviderRepo from its
 * Provider and hands it to the constructor. create() wraps a provider, while newInstance() serves
 * callers that already hold the dependency.
 */
package com.dalnelia.tran.newcontacts.repository.search;

import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchRepositoryImp_Factory implements Factory<SearchRepositoryImp> {
  private final Provider<ContactProviderRepo> contactProviderRepoProvider;

  public SearchRepositoryImp_Factory(Provider<ContactProviderRepo> contactProviderRepoProvider) {
    this.contactProviderRepoProvider = contactProviderRepoProvider;
  }

  @Override
  public SearchRepositoryImp get() {
    // Nothing is cached here, so every get() builds a new repository.
    return newInstance(contactProviderRepoProvider.get());
  }

  public static SearchRepositoryImp_Factory create(
      Provider<ContactProviderRepo> contactProviderRepoProvider) {
    return new SearchRepositoryImp_Factory(contactProviderRepoProvider);
  }

  public static SearchRepositoryImp newInstance(ContactProviderRepo contactProviderRepo) {
    return new SearchRepositoryImp(contactProviderRepo);
  }
}
