/*
 * Supplies GroupScreenVM from a GroupRepository, the same input the add-group factory takes. get()
 * resolves the repository provider and hands it to AppModule's provideGroupScreenVM through a
 * static helper that rejects null.
 */
package com.dalnelia.tran.newcontacts.di;

import com.dalnelia.tran.newcontacts.repository.groups.GroupRepository;
import com.dalnelia.tran.newcontacts.screens.groups.GroupScreenVM;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideGroupScreenVMFactory implements Factory<GroupScreenVM> {
  /**
   * Queried once per get() call; this class stores no repository or view model.
   */
  private final Provider<GroupRepository> groupRepositoryProvider;

  public AppModule_ProvideGroupScreenVMFactory(Provider<GroupRepository> groupRepositoryProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public GroupScreenVM get() {
    return provideGroupScreenVM(groupRepositoryProvider.get());
  }

  public static AppModule_ProvideGroupScreenVMFactory create(
      Provider<GroupRepository> groupRepositoryProvider) {
    return new AppModule_ProvideGroupScreenVMFactory(groupRepositoryProvider);
  }

  /**
   * Throws NullPointerException via checkNotNullFromProvides if AppModule returns null.
   */
  public static GroupScreenVM provideGroupScreenVM(GroupRepository groupRepository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGroupScreenVM(groupRepository));
  }
}
