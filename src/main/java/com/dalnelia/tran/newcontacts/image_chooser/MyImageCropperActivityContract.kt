/*
 * Uses the Crop library as an activity result contract. The input pair is the source URI and the
 * destination URI. The result is the URI of the cropped image.
 */
package com.dalnelia.tran.newcontacts.image_chooser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import com.soundcloud.android.crop.Crop

class MyImageCropperActivityContract : ActivityResultContract<Pair<Uri, Uri>, Uri?>() {

    override fun createIntent(context: Context, uris: Pair<Uri, Uri>): Intent {
        // The crop is forced to a square and scaled down to at most 1500 pixels per side.
        return Crop.of(uris.first, uris.second).withMaxSize(1500, 1500).asSquare()
            .getIntent(context)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // Any result other than RESULT_OK, such as a cancel, returns null before the intent is
        // read.
        if (resultCode != Activity.RESULT_OK) return null
        // The cropped URI is read from the MediaStore.EXTRA_OUTPUT key, using the typed call on
        // Android 13 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent?.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            return intent?.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
        }
    }
}
