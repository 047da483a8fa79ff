/*
 * Produces EditContactViewModel objects for Dagger from four providers: a SavedStateHandle plus
 * the application, contact-detail and group repositories. get reads each provider once per call
 * and passes the values to newInstance in constructor order. create wraps the same four providers
 * in a new factory, and newInstance can also be called directly with ready-made arguments.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact;

import androidx.lifecycle.SavedStateHandle;

import com.dalnelia.tran.newcontacts.account.ApplicationRepo;
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepository;
import com.dalnelia.tran.newcontacts.repository.groups.GroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditContactViewModel_Factory implements Factory<EditContactViewModel> {
  /**
   * Hilt supplies the SavedStateHandle from its view-model component, so the handle belongs to the
   * particular view model being built rather than being shared across them.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApplicationRepo> applicationRepoProvider;

  private final Provider<ContactDetailRepository> contactDetailRepoProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  public EditContactViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ContactDetailRepository> contactDetailRepoProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationRepoProvider = applicationRepoProvider;
    this.contactDetailRepoProvider = contactDetailRepoProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public EditContactViewModel get() {
    // Providers are read left to right in constructor order. An exception from any one of them
    // stops construction before the later providers are touched.
    return newInstance(savedStateHandleProvider.get(), applicationRepoProvider.get(), contactDetailRepoProvider.get(), groupRepositoryProvider.get());
  }

  public static EditContactViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApplicationRepo> applicationRepoProvider,
      Provider<ContactDetailRepository> contactDetailRepoProvider,
      Provider<GroupRepository> groupRepositoryProvider) {
    return new EditContactViewModel_Factory(savedStateHandleProvider, applicationRepoProvider, contactDetailRepoProvider, groupRepositoryProvider);
  }

  public static EditContactViewModel newInstance(SavedStateHandle savedStateHandle,
      ApplicationRepo applicationRepo, ContactDetailRepository contactDetailRepo,
      GroupRepository groupRepository) {
    return new EditContactViewModel(savedStateHandle, applicationRepo, contactDetailRepo, groupRepository);
  }
}
