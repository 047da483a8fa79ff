/*
 * Supplies AddGroupVM objects to the Dagger graph. get() pulls a GroupRepository from the stored
 * provider and passes it to AppModule's provideAddGroupVM through the static helper, which also
 * rejects a null result.
 */
package com.dalnelia.tran.newcontacts.di;

import com.dalnelia.tran.newcontacts.repository.groups.GroupRepository;
import com.dalnelia.tran.newcontacts.screens.groups.components.add_group.AddGroupVM;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAddGroupVMFactory implements Factory<AddGroupVM> {
  /**
   * Kept as a provider rather than a resolved repository, so the repository is requested only when
   * get() runs, once per call.
   */
  private final Provider<GroupRepository> groupRepositoryProvider;

  public AppModule_ProvideAddGroupVMFactory(Provider<GroupRepository> groupRepositoryProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public AddGroupVM get() {
    return provideAddGroupVM(groupRepositoryProvider.get());
  }

  public static AppModule_ProvideAddGroupVMFactory create(
      Provider<GroupRepository> groupRepositoryProvider) {
    return new AppModule_ProvideAddGroupVMFactory(groupRepositoryProvider);
  }

  /**
   * Static route that needs no factory instance; checkNotNullFromProvides throws
   * NullPointerException if AppModule hands back null.
   */
  public static AddGroupVM provideAddGroupVM(GroupRepository groupRepository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAddGroupVM(groupRepository));
  }
}
