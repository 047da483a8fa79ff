/*
 * Creates AddGroupVM objects for Dagger. get() fetches a GroupRepository from the stored provider
 * and hands it to newInstance, which calls the constructor; the static create() and newInstance
 * let callers build the factory or the view model without going through get().
 */
package com.dalnelia.tran.newcontacts.screens.groups.components.add_group;

import com.dalnelia.tran.newcontacts.repository.groups.GroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddGroupVM_Factory implements Factory<AddGroupVM> {
  private final Provider<GroupRepository> groupRepositoryProvider;

  public AddGroupVM_Factory(Provider<GroupRepository> groupRepositoryProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public AddGroupVM get() {
    return newInstance(groupRepositoryProvider.get());
  }

  public static AddGroupVM_Factory create(Provider<GroupRepository> groupRepositoryProvider) {
    return new AddGroupVM_Factory(groupRepositoryProvider);
  }

  public static AddGroupVM newInstance(GroupRepository groupRepository) {
    return new AddGroupVM(groupRepository);
  }
}
