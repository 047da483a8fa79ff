/*
 * Fulfils the image chooser contract by handing the call straight to the injected ImageProvider
 * and returning its result with no mapping or caching.
 */
package com.dalnelia.tran.newcontacts.repository.image_chooser

import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.providers.ImageProvider

import javax.inject.Inject

class ImageChooserRepositoryImp @Inject constructor(val imageProvider: ImageProvider)
    : ImageChooserRepository {
    override suspend fun getRecentImages(): ResultAp<List<Map<String, String>> , Exception>
    = imageProvider.getRecentImages()
}
