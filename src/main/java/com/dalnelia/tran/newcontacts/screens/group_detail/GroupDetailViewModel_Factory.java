/*
 * Creates GroupDetailViewModel objects from three Dagger providers: a SavedStateHandle, the user
 * settings repository and the group detail repository. On every call, get takes a value from each
 * provider and passes them to newInstance, which calls the constructor in the same order. create
 * builds a factory from the providers.
 */
package com.dalnelia.tran.newcontacts.screens.group_detail;

import androidx.lifecycle.SavedStateHandle;

import com.dalnelia.tran.newcontacts.repository.groupdetail.GroupDetailRepository;
import com.dalnelia.tran.newcontacts.util.UserSettingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupDetailViewModel_Factory implements Factory<GroupDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<UserSettingRepository> userSettingRepoProvider;

  private final Provider<GroupDetailRepository> groupDetailRepositoryProvider;

  public GroupDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UserSettingRepository> userSettingRepoProvider,
      Provider<GroupDetailRepository> groupDetailRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.userSettingRepoProvider = userSettingRepoProvider;
    this.groupDetailRepositoryProvider = groupDetailRepositoryProvider;
  }

  @Override
  public GroupDetailViewModel get() {
    // Nothing is cached here, so two calls to get give two distinct view models.
    return newInstance(savedStateHandleProvider.get(), userSettingRepoProvider.get(), groupDetailRepositoryProvider.get());
  }

  public static GroupDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UserSettingRepository> userSettingRepoProvider,
      Provider<GroupDetailRepository> groupDetailRepositoryProvider) {
    return new GroupDetailViewModel_Factory(savedStateHandleProvider, userSettingRepoProvider, groupDetailRepositoryProvider);
  }

  /**
   * Parameter order matches the GroupDetailViewModel constructor, with the saved state first.
   */
  public static GroupDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      UserSettingRepository userSettingRepo, GroupDetailRepository groupDetailRepository) {
    return new GroupDetailViewModel(savedStateHandle, userSettingRepo, groupDetailRepository);
  }
}
