/*
 * Hosts the sync adapter. Hilt injects applicationRepo before onBind, and onBind creates a new
 * SyncAdapter with it and returns that adapter's binder.
 */
package com.dalnelia.tran.newcontacts.services

import android.content.Intent
import android.os.IBinder
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SyncService : Hilt_SyncService() {

  @Inject
  lateinit var applicationRepo: ApplicationRepo
  override fun onBind(intent: Intent?): IBinder {
    return SyncAdapter(this, applicationRepo).syncAdapterBinder
  }
}
