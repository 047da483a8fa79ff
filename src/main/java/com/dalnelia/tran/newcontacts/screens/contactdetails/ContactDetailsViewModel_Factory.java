/*
 * Builds ContactDetailsViewModel instances for Dagger and Hilt from four injected providers: a
 * SavedStateHandle, an ApplicationRepo, a ContactDetailRepository and a ContactDetailRepoFlow.
 * get() resolves each provider and passes the results to newInstance(), which calls the
 * constructor. create() is the static way to wrap the providers. Each get() yields a new view
 * model, so its lifetime is left to whatever view-model store calls this factory.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails;

import androidx.lifecycle.SavedStateHandle;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepoFlow;
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactDetailsViewModel_Factory implements Factory<ContactDetailsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApplicationRepo> applicationRepoProvider;

  private final Provider<ContactDetailRepository> contactDetailRepoProvider;

  private final Provider<ContactDetailRepoFlow> contactDetailRepoFlowProvider;

  public ContactDetailsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ContactDetailRepository> contactDetailRepoProvider,
      Provider<ContactDetailRepoFlow> contactDetailRepoFlowProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationRepoProvider = applicationRepoProvider;
    this.contactDetailRepoProvider = contactDetailRepoProvider;
    this.contactDetailRepoFlowProvider = contactDetailRepoFlowProvider;
  }

  @Override
  public ContactDetailsViewModel get() {
    // The providers are resolved left to right in constructor-parameter order. If the
    // ContactDetailsViewModel constructor is reordered or gains a parameter, this call and
    // newInstance() must change with it. The four types all differ, so a mismatch fails to compile
    // rather than silently misbinding.
    return newInstance(savedStateHandleProvider.get(), applicationRepoProvider.get(), contactDetailRepoProvider.get(), contactDetailRepoFlowProvider.get());
  }

  public static ContactDetailsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ContactDetailRepository> contactDetailRepoProvider,
      Provider<ContactDetailRepoFlow> contactDetailRepoFlowProvider) {
    return new ContactDetailsViewModel_Factory(savedStateHandleProvider, applicationRepoProvider, contactDetailRepoProvider, contactDetailRepoFlowProvider);
  }

  /**
   * Lets callers that already hold all four dependencies build the view model directly, with no
   * providers involved.
   */
  public static ContactDetailsViewModel newInstance(SavedStateHandle savedStateHandle,
      ApplicationRepo applicationRepo, ContactDetailRepository contactDetailRepo,
      ContactDetailRepoFlow contactDetailRepoFlow) {
    return new ContactDetailsViewModel(savedStateHandle, applicationRepo, contactDetailRepo, contactDetailRepoFlow);
  }
}
