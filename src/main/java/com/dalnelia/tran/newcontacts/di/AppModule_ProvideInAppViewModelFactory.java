/*
 * Assembles InAppViewModel from an ApplicationRepo and a GooglePlayInAppRepository. get() resolves
 * both providers, application repo first, and passes them to AppModule's provideInAppViewModel.
 * The static helper refuses a null result, so callers of get() never see null.
 */
package com.dalnelia.tran.newcontacts.di;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.inapp.InAppViewModel;
import com.dalnelia.tran.newcontacts.repository.inapp.GooglePlayInAppRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideInAppViewModelFactory implements Factory<InAppViewModel> {
  /**
   * Source of the first argument to provideInAppViewModel.
   */
  private final Provider<ApplicationRepo> applicationRepoProvider;

  /**
   * Source of the second argument; it is requested after the ApplicationRepo because arguments are
   * evaluated left to right.
   */
  private final Provider<GooglePlayInAppRepository> googlePlayInAppRepositoryProvider;

  public AppModule_ProvideInAppViewModelFactory(
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<GooglePlayInAppRepository> googlePlayInAppRepositoryProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.googlePlayInAppRepositoryProvider = googlePlayInAppRepositoryProvider;
  }

  @Override
  public InAppViewModel get() {
    // Each call asks both providers again and reaches AppModule anew, since no result is stored.
    return provideInAppViewModel(applicationRepoProvider.get(), googlePlayInAppRepositoryProvider.get());
  }

  public static AppModule_ProvideInAppViewModelFactory create(
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<GooglePlayInAppRepository> googlePlayInAppRepositoryProvider) {
    // Builds a fresh factory around the two providers; argument order must match the
    // constructor's.
    return new AppModule_ProvideInAppViewModelFactory(applicationRepoProvider, googlePlayInAppRepositoryProvider);
  }

  public static InAppViewModel provideInAppViewModel(ApplicationRepo applicationRepo,
      GooglePlayInAppRepository googlePlayInAppRepository) {
    // Throws NullPointerException through checkNotNullFromProvides if AppModule returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideInAppViewModel(applicationRepo, googlePlayInAppRepository));
  }
}
