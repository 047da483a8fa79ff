/*
 * Hands Dagger GroupViewModel instances through one shared factory object, and each get call
 * builds a new view model that needs no dependencies.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.group;

import dagger.internal.Factory;

public final class GroupViewModel_Factory implements Factory<GroupViewModel> {
  @Override
  public GroupViewModel get() {
    return newInstance();
  }

  public static GroupViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GroupViewModel newInstance() {
    return new GroupViewModel();
  }

  /**
   * The holder defers building the shared factory until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final GroupViewModel_Factory INSTANCE = new GroupViewModel_Factory();
  }
}
