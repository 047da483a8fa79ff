/*
 * Builds GroupScreenVM instances for Dagger: the factory keeps a provider of GroupRepository, and
 * each get() pulls a repository from it and passes it through newInstance to the view model's
 * constructor.
 */
package com.dalnelia.tran.newcontacts.screens.groups;

import com.dalnelia.tran.newcontacts.repository.groups.GroupRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupScreenVM_Factory implements Factory<GroupScreenVM> {
  private final Provider<GroupRepository> groupRepositoryProvider;

  public GroupScreenVM_Factory(Provider<GroupRepository> groupRepositoryProvider) {
    this.groupRepositoryProvider = groupRepositoryProvider;
  }

  @Override
  public GroupScreenVM get() {
    // The provider is asked again on every call, so whether view models share one repository
    // depends on how that provider is scoped.
    return newInstance(groupRepositoryProvider.get());
  }

  public static GroupScreenVM_Factory create(Provider<GroupRepository> groupRepositoryProvider) {
    return new GroupScreenVM_Factory(groupRepositoryProvider);
  }

  public static GroupScreenVM newInstance(GroupRepository groupRepository) {
    return new GroupScreenVM(groupRepository);
  }
}
