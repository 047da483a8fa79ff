/*
 * Creates RemoveAccountVM objects for injection by taking an ApplicationRepo and a
 * ContactProviderRepo from their providers and passing them to the constructor in that order.
 * create binds two providers into a factory that can be reused; newInstance accepts objects the
 * caller already has and never touches a provider.
 */
package com.dalnelia.tran.newcontacts.components.settings.remove_account;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoveAccountVM_Factory implements Factory<RemoveAccountVM> {
  private final Provider<ApplicationRepo> applicationRepoProvider;

  private final Provider<ContactProviderRepo> contactProviderRepoProvider;

  /**
   * Stores the providers without calling them, so building the factory fetches no repositories.
   */
  public RemoveAccountVM_Factory(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ContactProviderRepo> contactProviderRepoProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.contactProviderRepoProvider = contactProviderRepoProvider;
  }

  @Override
  public RemoveAccountVM get() {
    // Queries both providers on every call, so each get yields a new view model; whether the repos
    // are reused depends on how those providers are scoped.
    return newInstance(applicationRepoProvider.get(), contactProviderRepoProvider.get());
  }

  public static RemoveAccountVM_Factory create(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ContactProviderRepo> contactProviderRepoProvider) {
    return new RemoveAccountVM_Factory(applicationRepoProvider, contactProviderRepoProvider);
  }

  public static RemoveAccountVM newInstance(ApplicationRepo applicationRepo,
      ContactProviderRepo contactProviderRepo) {
    return new RemoveAccountVM(applicationRepo, contactProviderRepo);
  }
}
