/*
 * Produces ChooseLanguageVM from an ApplicationRepo, the type the application-util factory also
 * binds. Each get() resolves the repository provider, then calls AppModule's
 * provideChooseLanguageVM through a static helper that refuses null.
 */
package com.dalnelia.tran.newcontacts.di;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.components.settings.language.ChooseLanguageVM;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideChooseLanguageVMFactory implements Factory<ChooseLanguageVM> {
  /**
   * Read only inside get(), so the ApplicationRepo is not fetched when the factory is built.
   */
  private final Provider<ApplicationRepo> applicationRepoProvider;

  public AppModule_ProvideChooseLanguageVMFactory(
      Provider<ApplicationRepo> applicationRepoProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
  }

  @Override
  public ChooseLanguageVM get() {
    return provideChooseLanguageVM(applicationRepoProvider.get());
  }

  /**
   * Wraps the given provider in a new factory on every call; no instance is shared here.
   */
  public static AppModule_ProvideChooseLanguageVMFactory create(
      Provider<ApplicationRepo> applicationRepoProvider) {
    return new AppModule_ProvideChooseLanguageVMFactory(applicationRepoProvider);
  }

  /**
   * A null from AppModule becomes a NullPointerException instead of reaching the view model's
   * consumer.
   */
  public static ChooseLanguageVM provideChooseLanguageVM(ApplicationRepo applicationRepo) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideChooseLanguageVM(applicationRepo));
  }
}
