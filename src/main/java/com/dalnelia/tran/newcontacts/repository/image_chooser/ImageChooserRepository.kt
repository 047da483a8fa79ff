/*
 * Suspending contract that returns recent images as string-keyed maps, or an Exception.
 */
package com.dalnelia.tran.newcontacts.repository.image_chooser

import com.dalnelia.tran.newcontacts.base_fp.ResultAp

interface ImageChooserRepository {
    suspend fun getRecentImages() : ResultAp<List<Map<String, String>> , Exception>
}
