/*
 * Syncs contacts for an account. The framework calls onPerformSync on a background thread; it
 * loads the account's auth data, with a second lookup as fallback, wraps the account in a
 * ContactProviderRepo, and hands that repo to syncContact2. Failures come back through a callback,
 * which logs them and adds counts to syncResult. An HTTP 401 also posts a notification that opens
 * ControllerActivity for that account.
 */
package com.dalnelia.tran.newcontacts.services

import android.Manifest
import android.accounts.Account
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dalnelia.tran.newcontacts.ControllerActivity
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.HttpStatusException
import com.dalnelia.tran.newcontacts.base_fp.tryMore
import com.dalnelia.tran.newcontacts.models.UserAuthenData
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.util.Util

/**
 * Passing true twice turns on auto-initialization and allows parallel syncs, so onPerformSync may
 * run on several threads at once.
 */
class SyncAdapter(
  context: Context?,
  private val applicationRepo: ApplicationRepo,
) : AbstractThreadedSyncAdapter(context, true, true) {
  override fun onPerformSync(
    account: Account,
    extras: Bundle,
    authority: String,
    provider: ContentProviderClient,
    syncResult: SyncResult,
  ) {
    Util.verboseLog("SyncAdapter ${account.name} $extras $authority ${provider.localContentProvider}")
    // If neither lookup yields auth data, repo is null, syncContact2 is skipped, and the sync ends
    // with no stats recorded.
    val repo: UserAuthenData? = Util.getUserAuthenData(context, account).tryMore { Util.getUserAuthenData2(context, account) }
    val contactRepo = ContactProviderRepo(applicationRepo.application, account = account)

    repo?.syncContact2(contactRepo) { throwable ->
      Util.verboseLog("**************************************************")
      Util.verboseLog(throwable)
      if (throwable is HttpStatusException) {
        // A null message becomes 0, which matches no case and is not above 500, so nothing
        // happens. For 503 the else branch logs "Server 503", while 500 itself is not logged.
        when (val error = throwable.message?.toInt() ?: 0) {
          401 -> {
            context.createNotificationWithBackStack(account)
            // The sync framework treats auth exceptions as a hard error and does not retry them by
            // itself.
            syncResult.stats.numAuthExceptions += 1
          }
          else -> {
            if (error > 500) {
              Util.verboseLog("Server $error")
            }
          }
        }
      } else {
        // Non-HTTP failures count as I/O errors, a soft error the framework may retry. HTTP
        // statuses other than 401 add no stat.
        syncResult.stats.numIoExceptions += 1
      }
      // Runs for every failure, whether or not it was an HTTP error.
      Util.shouldRecordException(throwable)
    }
  }
}

/**
 * Posts a tappable notification for the account and creates its channel first on API 26 and above.
 */
private fun Context.createNotificationWithBackStack(account: Account) {
  val channelId = getString(R.string.noti_channel_id)
  // Create the NotificationChannel, but only on API 26+ because
  // the NotificationChannel class is new and not in the support library
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    val name = getString(R.string.app_name)
    val descriptionText = getString(R.string.noti_channel_description)
    val importance = NotificationManager.IMPORTANCE_DEFAULT
    val mChannel = NotificationChannel(channelId, name, importance).apply { description = descriptionText }
    // Register the channel with the system. You can't change the importance
    // or other notification behaviors after this.
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.createNotificationChannel(mChannel)
  }

  // ControllerActivity receives the custom action and the account_name extra, which tell it what
  // to open and for which account.
  val deepLinkIntent = Intent(this, ControllerActivity::class.java).apply {
    action = "com.thtai.updatepassword"
    putExtra("account_name", account.name)
  }
  // Create the TaskStackBuilder
  val deepLinkPendingIntent: PendingIntent? = TaskStackBuilder.create(this).run {
    // Puts the manifest-declared parents of ControllerActivity below it, so Back from the
    // notification goes up through them.
    addNextIntentWithParentStack(deepLinkIntent)

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      TODO("VERSION.SDK_INT < M")
    } else {
      // Get the PendingIntent containing the entire back stack
      this.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
  }
  // The channel id must match the channel created above. Secret visibility hides the notification
  // on the lock screen, and auto-cancel removes it once tapped.
  val builder = NotificationCompat.Builder(this, channelId)
      .setSmallIcon(R.drawable.ic_launcher_foreground)
      .setContentTitle(getString(R.string.update_app_pass_title))
      // Set the intent that fires when the user taps the notification.
      .setContentIntent(deepLinkPendingIntent)
      .setContentText(getString(R.string.update_app_pass_content))
      .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
      .setPriority(NotificationCompat.PRIORITY_DEFAULT)
      .setVisibility(NotificationCompat.VISIBILITY_SECRET)
      .setAutoCancel(true)

  // Without the POST_NOTIFICATIONS grant the function returns silently. Otherwise the fixed id 123
  // makes each new 401 replace the earlier notification rather than stack.
  with(NotificationManagerCompat.from(this)) {
    if (ActivityCompat.checkSelfPermission(
        this@createNotificationWithBackStack,
            Manifest.permission.POST_NOTIFICATIONS
        ) != PackageManager.PERMISSION_GRANTED
    ) {
      return
    }
    // notificationId is a unique int for each notification that you must define
    notify(123, builder.build())
  }
}
