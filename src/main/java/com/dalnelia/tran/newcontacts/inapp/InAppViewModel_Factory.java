/*
 * Builds InAppViewModel instances from an ApplicationRepo and a GooglePlayInAppRepository obtained
 * through providers. The create method stores the providers. The get method resolves both on each
 * call and hands them to newInstance, which is the single place the constructor is invoked and can
 * be called directly when the dependencies are already available.
 */
package com.dalnelia.tran.newcontacts.inapp;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.repository.inapp.GooglePlayInAppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppViewModel_Factory implements Factory<InAppViewModel> {
  private final Provider<ApplicationRepo> applicationRepoProvider;

  private final Provider<GooglePlayInAppRepository> googlePlayInAppRepositoryProvider;

  public InAppViewModel_Factory(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<GooglePlayInAppRepository> googlePlayInAppRepositoryProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.googlePlayInAppRepositoryProvider = googlePlayInAppRepositoryProvider;
  }

  @Override
  public InAppViewModel get() {
    // The providers are consulted on every call; whether the repositories are shared is decided by
    // their own bindings.
    return newInstance(applicationRepoProvider.get(), googlePlayInAppRepositoryProvider.get());
  }

  public static InAppViewModel_Factory create(Provider<ApplicationRepo> applicationRepoProvider,
      Provider<GooglePlayInAppRepository> googlePlayInAppRepositoryProvider) {
    return new InAppViewModel_Factory(applicationRepoProvider, googlePlayInAppRepositoryProvider);
  }

  public static InAppViewModel newInstance(ApplicationRepo applicationRepo,
      GooglePlayInAppRepository googlePlayInAppRepository) {
    return new InAppViewModel(applicationRepo, googlePlayInAppRepository);
  }
}
