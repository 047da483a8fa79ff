/*
 * Hands Dagger NoteViewModel instances through one shared factory object, and each get call builds
 * a new view model that needs no dependencies.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.note;

import dagger.internal.Factory;

public final class NoteViewModel_Factory implements Factory<NoteViewModel> {
  @Override
  public NoteViewModel get() {
    return newInstance();
  }

  public static NoteViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoteViewModel newInstance() {
    return new NoteViewModel();
  }

  /**
   * The holder defers building the shared factory until create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final NoteViewModel_Factory INSTANCE = new NoteViewModel_Factory();
  }
}
