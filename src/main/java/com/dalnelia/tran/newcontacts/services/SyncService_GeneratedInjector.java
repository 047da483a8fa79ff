package com.dalnelia.tran.newcontacts.services;

/**
 * ServiceC implements this, so SyncService is injected by the service component.
 */
public interface SyncService_GeneratedInjector {
  void injectSyncService(SyncService syncService);
}
