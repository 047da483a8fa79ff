/*
 * Hands Dagger RelationViewModel instances through one shared factory object, and each get call
 * builds a new view model that needs no dependencies.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.relation;

import dagger.internal.Factory;

public final class RelationViewModel_Factory implements Factory<RelationViewModel> {
  @Override
  public RelationViewModel get() {
    return newInstance();
  }

  public static RelationViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RelationViewModel newInstance() {
    return new RelationViewModel();
  }

  /**
   * The holder defers building the shared factory until create first reads INSTANCE, and JVM class
   * loading makes that first creation happen only once.
   */
  private static final class InstanceHolder {
    private static final RelationViewModel_Factory INSTANCE = new RelationViewModel_Factory();
  }
}
