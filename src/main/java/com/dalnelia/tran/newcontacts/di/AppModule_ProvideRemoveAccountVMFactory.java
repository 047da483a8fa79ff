/*
 * Supplies RemoveAccountVM from an ApplicationRepo and a ContactProviderRepo, the latter being the
 * type the contact-repo factory builds. get() resolves the two providers in order and passes them
 * to AppModule's provideRemoveAccountVM. The static helper rejects a null result.
 */
package com.dalnelia.tran.newcontacts.di;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.components.settings.remove_account.RemoveAccountVM;
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRemoveAccountVMFactory implements Factory<RemoveAccountVM> {
  /**
   * First argument to the module method, requested once per get() call.
   */
  private final Provider<ApplicationRepo> applicationRepoProvider;

  /**
   * Second argument, requested after the ApplicationRepo since Java evaluates arguments left to
   * right.
   */
  private final Provider<ContactProviderRepo> contactProviderRepoProvider;

  public AppModule_ProvideRemoveAccountVMFactory(
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ContactProviderRepo> contactProviderRepoProvider) {
    this.applicationRepoProvider = applicationRepoProvider;
    this.contactProviderRepoProvider = contactProviderRepoProvider;
  }

  @Override
  public RemoveAccountVM get() {
    // Nothing is cached here, so each call reaches AppModule again.
    return provideRemoveAccountVM(applicationRepoProvider.get(), contactProviderRepoProvider.get());
  }

  public static AppModule_ProvideRemoveAccountVMFactory create(
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ContactProviderRepo> contactProviderRepoProvider) {
    return new AppModule_ProvideRemoveAccountVMFactory(applicationRepoProvider, contactProviderRepoProvider);
  }

  public static RemoveAccountVM provideRemoveAccountVM(ApplicationRepo applicationRepo,
      ContactProviderRepo contactProviderRepo) {
    // Throws NullPointerException through checkNotNullFromProvides when AppModule returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRemoveAccountVM(applicationRepo, contactProviderRepo));
  }
}
