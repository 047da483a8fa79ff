/*
 * Collects content provider operations and applies them to the contacts provider as one batch,
 * reporting whether the first result was an insert or an update. Callers add operations and then
 * call execute, which clears the queue afterwards, whether the batch succeeded or threw.
 */
package com.dalnelia.tran.newcontacts.providers

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract

import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp

class BatchOperation(private val mResolver: ContentResolver) {
    fun size(): Int {
        return mOperations.size
    }

    private val mOperations: ArrayList<ContentProviderOperation> = ArrayList()
    fun add(cpo: ContentProviderOperation){
        mOperations.add(cpo)
    }
    /**
     * An empty queue, or a batch that returns no results, reports an insert with an empty uri. A
     * thrown exception is returned as an error rather than rethrown.
     */
    fun execute(): ResultAp<ExecuteType, Exception> {
        if(mOperations.size > 0){
            try {
                val results = mResolver.applyBatch(ContactsContract.AUTHORITY, mOperations)
                if(results.isNotEmpty()){
                    // An insert yields a uri in its result, an update does not
                    val uri = results[0].uri
                    return if (uri != null) {
                        MySuccess(ExecuteType.InsertType(uri))
                    } else {
                        MySuccess(ExecuteType.UpdateType(Uri.EMPTY))
                    }
                }
            }catch (ex: Exception){
                return MyError(ex)
            } finally {
              mOperations.clear()
            }
        }
        return MySuccess(ExecuteType.InsertType(Uri.EMPTY))
    }
}
