/*
 * Opens ImageChooserActivity and reads the image URI it returns.
 */
package com.dalnelia.tran.newcontacts.image_chooser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract

class ImageChooserActivityContract : ActivityResultContract<Map<String, String>, Uri?>() {
    /**
     * The input map is not read, and the intent carries no extras.
     */
    override fun createIntent(context: Context, input: Map<String, String>): Intent {
        return Intent(context, ImageChooserActivity::class.java)
    }

    /**
     * resultCode is not checked; the result is null only when the intent or its image extra is
     * missing.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // Android 13 added a typed getParcelableExtra; older releases cast the untyped result.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("image", Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            (intent?.getParcelableExtra("image") as Uri?)
        }
    }
}
